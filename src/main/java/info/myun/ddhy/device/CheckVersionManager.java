/*
 * Polls for an app update every 30 seconds on the main thread of the context passed to
 * startCheckVersion, which must be an Activity because runVersionCheck casts it. startCheckVersion
 * stores the context, error callback and checker, then posts retryRunnable once. Each run hands
 * the checker a listener, and only its noUpGrade branch posts retryRunnable again, so any other
 * outcome ends the loop. When the Activity is finishing or destroyed, the shared fields are
 * cleared so a later startCheckVersion can begin again.
 */
package info.myun.ddhy.device;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.steven.updatetool.a0;
import com.steven.updatetool.u;

import info.myun.ddhy.APP;
import info.myun.ddhy.AppConfig;
import info.myun.ddhy.ui.main.MainActivity;

public class CheckVersionManager {

    private static final String TAG = "CheckVersionManager";

    private Context context;
    private Handler handler;
    private VersionErrorCallback errorCallback;
    private a0 versionChecker;
    private Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
             runVersionCheck();
        }
    };

    private static CheckVersionManager instance = null;

    public static CheckVersionManager getInstance() {
        if (null == instance) {
            synchronized (CheckVersionManager.class) {
                if (instance == null) {
                    instance = new CheckVersionManager();
                }
            }
        }
        return instance;
    }



    /**
     * Ignored while handler is non-null, so repeat calls do not start a second polling loop. The
     * first check runs 30 s after this call, not at once.
     */
    public void startCheckVersion(Context context,VersionErrorCallback callback,a0 check) {
        if (handler==null){
            this.context = context;
            this.errorCallback = callback;
            this.versionChecker = check;
            handler = new Handler(context.getMainLooper());
            handler.postDelayed(retryRunnable, 30 * 1000);
        }

    }


    private void runVersionCheck(){
        if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
            // 页面已关闭：停止轮询并放开页面，下次 startCheckVersion 重新开始
            handler = null;
            context = null;
            errorCallback = null;
            return;
        }
        versionChecker.setDebug(true);
        versionChecker.showUpdateDialog((Activity) context, AppConfig.api_url + "/basic/checkAppVersionNew", 27, "release", new u() {
            @Override
            public void errorMessage(String s) {
                // Runs the error handling on the polling handler's thread. No retry is posted
                // here, so an error stops polling. When context is the MainActivity, all
                // activities are removed 2000 ms after the toast.
                handler.post(() -> {
                    if (errorCallback != null) {
                        //错误回调
                        errorCallback.ErrorMessageCallBack(s);
                    }
                    Toast.makeText(context, "升级失败请稍后再试！", Toast.LENGTH_SHORT).show();

                    Handler mainHandle = new Handler(context.getMainLooper());
                    mainHandle.postDelayed(() -> {
                        if (context instanceof MainActivity) {
                            APP.getApplication().removeALLActivity();
                        }
                    }, 2000);
                });
            }

            @Override
            public void noUpGrade() {
                // Queues the next check 30 s later. Any exception from posting is swallowed.
                try {
                    handler.postDelayed(retryRunnable, 30 * 1000);
                }catch (Exception e){
                }
            }

            @Override
            public void readyToUpGrade() {
            }

            @Override
            public void upGradeSuccess() {
            }

            @Override
            public void cancelUpGrade() {
            }
        });
    }

    public interface VersionErrorCallback{
        public void ErrorMessageCallBack(String s);
    }


}
