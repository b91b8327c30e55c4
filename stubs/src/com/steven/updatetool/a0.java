/*
 * Stand-in for com.steven.updatetool, an update-check library known here only by its obfuscated names (a0, u);
 * no registry serves it.
 * a0 is the update checker: it asks the version URL it is given (the app's /basic/checkAppVersionNew answer,
 * {"Data": {versionCode, versionName, message, downloadUrl, isForce}}) and, when the server has a newer
 * versionCode, shows an update dialog whose confirm opens the download URL. Called members only.
 */
package com.steven.updatetool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class a0 {

    private boolean debug;

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void showUpdateDialog(Activity activity, String url, int versionCode, String channel, u listener) {
        new Thread(() -> {
            JSONObject data;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                if (connection.getResponseCode() != 200) {
                    listener.errorMessage("HTTP " + connection.getResponseCode());
                    return;
                }
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    in.transferTo(body);
                }
                data = new JSONObject(body.toString("UTF-8")).getJSONObject("Data");
            } catch (Exception e) {
                listener.errorMessage(String.valueOf(e.getMessage()));
                return;
            }
            if (debug) {
                Log.d("a0", "version check " + data);
            }
            if (data.optInt("versionCode") <= versionCode) {
                listener.noUpGrade();
                return;
            }
            activity.runOnUiThread(() -> {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                        .setTitle("发现新版本" + data.optString("versionName"))
                        .setMessage(data.optString("message"))
                        .setCancelable(false)
                        .setPositiveButton("立即更新", (dialog, which) -> {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.optString("downloadUrl"))));
                            listener.upGradeSuccess();
                        });
                if (!data.optBoolean("isForce")) {
                    builder.setNegativeButton("以后再说", (dialog, which) -> listener.cancelUpGrade());
                }
                builder.show();
                listener.readyToUpGrade();
            });
        }).start();
    }
}
