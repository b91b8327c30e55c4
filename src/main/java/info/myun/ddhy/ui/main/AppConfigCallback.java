/*
 * Handles the reply to the app config request. On success it parses the JSON into AppConfigModel,
 * writes the domain and API addresses into static AppConfig fields, and passes the API address to
 * the chat repository and IM config. It then decides on the UI thread between afterCheckVersion
 * and showUpgrade. A failed request or a parse error falls back to MainActivity.delayCheckResult.
 */
package info.myun.ddhy.ui.main;

import android.util.Log;

import info.myun.ddhy.APP;
import info.myun.ddhy.AppConfig;
import info.myun.ddhy.Dto.AppConfigModel;
import info.myun.ddhy.Net.HttpRequestCallback;
import info.myun.ddhy.chat.repository.ChatRepository;
import info.myun.ddhy.util.JsonUtil;

class AppConfigCallback implements HttpRequestCallback {

    final MainActivity activity;

    AppConfigCallback(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onFailure(String msg) {
        Log.e("xxxxx", "getAppConfig:" + msg);
        // The callback may arrive off the main thread, so the retry hook is posted to the UI
        // thread.
        activity.runOnUiThread(activity::delayCheckResult);
    }
    @Override
    public void onSuccess(String result) {
        try {
            AppConfigModel model = JsonUtil.json2Bean(result, AppConfigModel.class);
            AppConfig.url_main = model.getDomain();
            AppConfig.URL_API = model.getApi();
            ChatRepository.Companion.setApiUrl(AppConfig.URL_API);
            APP.imConfig.setApiBaseUrl(AppConfig.URL_API);
            // Only one trailing slash is removed, so "a/b//" becomes "a/b/". URL_API was already
            // handed on above and is not trimmed.
            if (AppConfig.url_main.endsWith("/")) {
                AppConfig.url_main = AppConfig.url_main.substring(0, AppConfig.url_main.length() - 1);
            }
            AppConfig.api_url = model.getApiDoMain();
            if (AppConfig.api_url != null && AppConfig.api_url.endsWith("/")) {
                AppConfig.api_url = AppConfig.api_url.substring(0, AppConfig.api_url.length() - 1);
            }
            activity.runOnUiThread(() -> {
                Log.e("getAppConfig", "getAppConfig-url = " + AppConfig.url_main);
                // A null, empty or whitespace-only api domain leads to afterCheckVersion(false,
                // 0); any other value leads to showUpgrade.
                if (AppConfig.api_url == null || "".equals(AppConfig.api_url.trim())) {
                    activity.afterCheckVersion(false, 0);
                } else {
                    activity.showUpgrade();
                }
            });

        } catch (Exception e) {
            // Any exception in parsing or in the steps above ends here and triggers
            // delayCheckResult. This includes a model whose domain is null, which fails at
            // endsWith.
            e.printStackTrace();
            activity.delayCheckResult();
        }
    }
}
