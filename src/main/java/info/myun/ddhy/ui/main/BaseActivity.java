/*
 * Base activity that adds itself to the application's activity list and subscribes one observer to
 * the names a subclass returns, forwarding each notification to onChange. onDestroy undoes both
 * before calling super. It can also require a second back press before leaving.
 */
package info.myun.ddhy.ui.main;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import info.myun.ddhy.APP;
import info.myun.ddhy.notify.ObserverBase;
import info.myun.ddhy.notify.ObserverHub;

public class BaseActivity extends AppCompatActivity {

    protected Context context = this;

    private boolean enableDoubleBack = false;

    private long lastBackTime = 0;

    /**
     * One instance per activity, so removeObserver in onDestroy matches the object that was
     * registered in onCreate.
     */
    private final ObserverBase<Object> observer = new ObserverBase<Object>() {
        @Override
        public void onChange(String name, Object data) {
            BaseActivity.this.onChange(name, data);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        APP.getApplication().addActivity(this);
        for (String type : getObserverEventType()) {
            ObserverHub.getInstance().registerObserver(type, observer);
        }
    }

    @Override
    protected void onDestroy() {
        // getObserverEventType is called again here, so subclasses must return the same names both
        // times, or some registrations stay behind.
        for (String type : getObserverEventType()) {
            ObserverHub.getInstance().removeObserver(type, observer);
        }
        APP.getApplication().removeActivity(this);
        super.onDestroy();
    }

    /**
     * 需要接收的通知类型，通知经 NotifyCenter 发出，在主线程回调 onChange
     */
    protected String[] getObserverEventType() {
        return new String[0];
    }

    protected void onChange(String action, Object data) {
    }

    /**
     * 开启后，两秒内连按两次返回键才退出
     */
    public void setEnableDoubleBack(boolean enable) {
        this.enableDoubleBack = enable;
    }

    @Override
    public void onBackPressed() {
        if (enableDoubleBack) {
            long now = System.currentTimeMillis();
            // The first press, or any press more than 2000 ms after the previous one, only records
            // the time and shows the hint. Two presses 1500 ms apart exit on the second; 2500 ms
            // apart, the second shows the hint again.
            if (now - lastBackTime > 2000) {
                lastBackTime = now;
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        super.onBackPressed();
    }
}
