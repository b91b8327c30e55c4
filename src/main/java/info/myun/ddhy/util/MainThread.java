/*
 * Process-wide singleton holding a Handler bound to the main Looper. It is created once, on the
 * first getInstance call, through holder-class initialization.
 */
package info.myun.ddhy.util;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

public class MainThread {

    @NonNull
    private Handler handler;

    private static class SingletonHolder {
        private static MainThread INSTANCE = new MainThread();
    }

    @NonNull
    public static MainThread getInstance() {
        return MainThread.SingletonHolder.INSTANCE;
    }

    public void post(@NonNull Runnable runnable) {
        // On the main thread the runnable runs immediately; from any other thread it is queued
        // behind earlier posts.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    /**
     * Unlike post, this always queues, even when called on the main thread.
     */
    public void postDelayed(@NonNull Runnable runnable, long delay) {
        handler.postDelayed(runnable, delay);
    }

    public void removeCallbacks(@NonNull Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    private MainThread() {
        handler = new Handler(Looper.getMainLooper());
    }
}
