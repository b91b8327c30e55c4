/*
 * Singleton that counts, one tick per second, the seconds spent for an AppTiming task. It keeps
 * the count in preferences under a key made of the current date and the task's ids, so a new day
 * starts from zero. startTiming must come first: it sets the task and the view, and its reset
 * creates the main-looper Handler that scheduleNext posts to. Once the count reaches a non-zero
 * mustTime, it calls the task's backUrl JavaScript function once, zeroes the stored count and
 * stops scheduling further ticks.
 */
package info.myun.ddhy.Web;

import android.os.Handler;
import android.util.Log;

import com.tencent.smtt.sdk.WebView;

import info.myun.ddhy.APP;
import info.myun.ddhy.Bean.AppTiming;
import info.myun.ddhy.util.DateUtils;
import info.myun.ddhy.util.JsonUtil;
import info.myun.ddhy.util.NetworkUtil;
import info.myun.ddhy.util.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class WebTimingBusiness extends BaseWebBusiness {

    private static final String TAG = "WebTimingBusiness";
    private AppTiming timing;
    /**
     * The preferences entry is the source of truth: each tick reloads it before adding one, then
     * saves it back.
     */
    private int elapsedCount;

    /**
     * Ensures the report is sent at most once per startTiming; reset clears it.
     */
    private boolean mustReported;
    private static WebTimingBusiness instance;
    /**
     * Created lazily in reset on the application's main looper, so ticks run on the UI thread.
     */
    private Handler handler;

    private WebTimingBusiness() {
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static WebTimingBusiness getInstance() {
        if (instance == null) {
            synchronized (WebTimingBusiness.class) {
                if (instance == null) {
                    instance = new WebTimingBusiness();
                }
            }
        }
        return instance;
    }

    public void destory() {
        reset();
    }

    private Runnable timingTask = new Runnable() {

        @Override
        public void run() {
            try {
                boolean netConnect = NetworkUtil.isNetWorkConnected(APP.getApplication());
                boolean mobileConnect = NetworkUtil.isMobileConnected(APP.getApplication());

                // The key is the concatenation of appId, cycleSysNoMust and cycleSysNoSuggest, and
                // loadCount and saveCount prefix it with TAG and the current date string.
                loadCount(timing.getAppId() + timing.getCycleSysNoMust() + timing.getCycleSysNoSuggest());
                elapsedCount++;

                Log.e(TAG, "WebTimingBusiness-isRun=" + true);
                Log.e(TAG, "WebTimingBusiness-netConnect1=" + netConnect);
                Log.e(TAG, "WebTimingBusiness-netConnect2=" + mobileConnect);
                Log.e(TAG, "WebTimingBusiness-currentTime=" + elapsedCount);

            } catch (Exception e) {

            }

            // This sits outside the try, so the tick's count is saved even if the network checks
            // threw.
            saveCount(timing.getAppId() + timing.getCycleSysNoMust() + timing.getCycleSysNoSuggest());
            // Example: with mustTime 60 and 59 stored, the tick loads 59, increments to 60, saves
            // it and reports Duration 60. A mustTime of 0 never reports and keeps ticking.
            if ((elapsedCount >= timing.getMustTime())&&timing.getMustTime()!=0) {
                if (!mustReported) {
                    mustReported = true;
                    reportTiming(timing.getAppSysNo(), 1, elapsedCount, timing.getCycleSysNoMust());
                    // No scheduleNext follows in this branch, so ticking ends here until
                    // startTiming is called again.
                    resetCount(timing.getAppId() + timing.getCycleSysNoMust() + timing.getCycleSysNoSuggest());
                }

            } else if (elapsedCount >= timing.getSuggestTime() && timing.getSuggestTime()!=0) {

                // The suggest branch only reschedules, the same as the else branch.
                scheduleNext(1000);
            } else {
                scheduleNext(1000);
            }
        }
    };

    public void startTiming(AppTiming task, WebView webView) {
        this.mWebView = webView;
        this.timing = task;
        // reset sets elapsedCount from the stored count, so timing resumes from what was already
        // counted today for this key.
        reset();
        // A delay of 0 runs the first tick as soon as the looper gets to it.
        scheduleNext(0);
    }

    private void loadCount(String key) {
        elapsedCount = PreferenceUtils.getInt(APP.getApplication(), TAG + DateUtils.getCurrentDateStr() + key, 0);
    }

    private void saveCount(String key) {
        PreferenceUtils.setInt(APP.getApplication(), TAG + DateUtils.getCurrentDateStr() + key, elapsedCount);
    }

    private void resetCount(String key) {
        PreferenceUtils.setInt(APP.getApplication(), TAG + DateUtils.getCurrentDateStr() + key, 0);
    }

    private void reportTiming(int appSysNo, int taskType, int duration, String mustCycleSysNo) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("AppSysNo", appSysNo);
        hashMap.put("TaskType", taskType);
        hashMap.put("Duration", duration);
        // cycleSysNoMust must be a decimal integer string, or parseInt throws a
        // NumberFormatException.
        hashMap.put("CycleSysNo", Integer.parseInt(mustCycleSysNo));

        // Sends, for example, {"AppSysNo":5,"TaskType":1,"Duration":60,"CycleSysNo":7} to the
        // backUrl function through BaseWebBusiness.callJs.
        callJs(this.timing.getBackUrl(), JsonUtil.toJson(hashMap));
    }

    private void scheduleNext(long delay) {
        handler.postDelayed(timingTask, delay);
    }

    private void reset() {
        try {
            // Zeroing first and then loading means that, when no stored entry exists, the count
            // starts at the default 0.
            elapsedCount = 0;
            // An exception here, such as from a null timing, skips the rest of reset, including
            // creating the handler.
            loadCount(timing.getAppId() + timing.getCycleSysNoMust() + timing.getCycleSysNoSuggest());
            saveCount(timing.getAppId() + timing.getCycleSysNoMust() + timing.getCycleSysNoSuggest());
            if (handler != null) {
                handler.removeCallbacks(timingTask);
                // Passing null removes every pending message and callback, not just timingTask.
                handler.removeCallbacksAndMessages(null);
            } else {
                handler = new Handler(APP.getApplication().getMainLooper());
            }
            mustReported = false;
        } catch (Exception e) {
        }

    }
}
