/*
 * Application object that holds static references to itself and to the IM configuration, both null
 * until onCreate runs. At launch it starts the call module, the install-attribution SDK and push
 * registration. It gives the IM library its configuration and answers charge requests by routing
 * them to the main screen. It also keeps a list of open activities so that all of them can be
 * finished at once.
 */
package info.myun.ddhy;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import info.myun.ddhy.ui.main.MainAction;
import info.myun.ddhy.ui.main.MainActivity;
import info.myun.im.ChargeHandler;
import info.myun.im.IMCallModule;
import info.myun.im.IMConfig;
import info.myun.im.IMConfigProvider;
import info.myun.module.openinstall.OpenInstallManager;

import java.util.ArrayList;
import java.util.List;

public class APP extends Application implements IMConfigProvider, ChargeHandler {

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
        // Passing this object as the charge handler is how startChargePage below becomes reachable
        // through the IM configuration.
        imConfig = new IMConfig(AppConfig.URL_API).setChargeHandler(this);
        // 通话页的权限申请要在每个页面创建时登记，所以从应用启动就开始跟踪页面
        IMCallModule.INSTANCE.initApp(this);
        OpenInstallManager.INSTANCE.initSdk(this, getString(R.string.openinstall_app_key));
        // 友盟推送的 key 在 manifest 的 UMENG_APPKEY、UMENG_MESSAGE_SECRET 中
        PushAgent.getInstance(this).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Log.i("APP", "push deviceToken: " + deviceToken);
            }

            @Override
            public void onFailure(String errorCode, String errorDesc) {
                Log.e("APP", "push register failed: " + errorCode + " " + errorDesc);
            }
        });
    }

    @Override
    public IMConfig onCreateIMConfig() {
        return imConfig;
    }

    /**
     * 打开充值：交给首页处理充值动作
     */
    @Override
    public void startChargePage() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("action", MainAction.CHARGE);
        // NEW_TASK is required because the start comes from the Application context rather than an
        // activity. CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity, which receives the
        // intent through onNewIntent instead of being recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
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
        // The loop runs over a copy, so it is unaffected if the list changes while pages finish,
        // for example through removeActivity.
        for (Activity activity : new ArrayList<>(activityList)) {
            activity.finish();
        }
        activityList.clear();
    }
}
