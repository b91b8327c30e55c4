/*
 * Base observer that moves each change onto the main thread. dispatchChange posts a task to a
 * main-Looper Handler, which later calls onChange with the same name and data, in posting order.
 */
package info.myun.ddhy.notify;

import android.os.Handler;
import android.os.Looper;

public abstract class ObserverBase<T> implements ChangeDispatcher {
    private Handler handler;

    public ObserverBase() {
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public <T> void dispatchChange(String name, T data) {
        handler.post(new DispatchTask(name,data));
    }

    private final class DispatchTask implements Runnable {

        private String name;
        private Object data;

        public DispatchTask(String name, Object data) {
            this.name = name;
            this.data = data;
        }

        @Override
        public void run() {
            onChange(name,data);
        }
    }

    public abstract void onChange(String name, Object data);

}
