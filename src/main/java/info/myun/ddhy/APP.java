package info.myun.ddhy;

import android.app.Activity;
import android.app.Application;

import info.myun.im.IMConfig;
import info.myun.im.IMConfigProvider;

import java.util.ArrayList;
import java.util.List;

public class APP extends Application implements IMConfigProvider {

    private static APP application;

    public static IMConfig imConfig;

    private final List<Activity> activityList = new ArrayList<>();

    public static APP getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        imConfig = onCreateIMConfig();
    }

    @Override
    public IMConfig onCreateIMConfig() {
        return new IMConfig(AppConfig.URL_API);
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * 关闭所有页面
     */
    public void removeALLActivity() {
        for (Activity activity : new ArrayList<>(activityList)) {
            activity.finish();
        }
        activityList.clear();
    }
}
