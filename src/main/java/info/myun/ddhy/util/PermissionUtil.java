/*
 * Requests runtime permissions with a one-shot callback. If every permission is already granted,
 * the listener runs at once on the calling thread. Otherwise a launcher is registered on the UI
 * thread, launched, and unregistered when its result arrives.
 */
package info.myun.ddhy.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.concurrent.atomic.AtomicReference;

public class PermissionUtil {

    public interface PermissionListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }

    /**
     * 请求权限：已全部授予时直接回调，否则弹出系统授权后按结果回调
     */
    public static void requestPermissionsResult(Activity activity, int requestCode, String[] permissions, PermissionListener listener) {
        boolean granted = true;
        for (String permission : permissions) {
            granted &= activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
        // An empty permissions array also counts as granted.
        if (granted) {
            listener.onPermissionGranted();
            return;
        }
        activity.runOnUiThread(() -> {
            // Holds the launcher so that the result callback, which is created before register
            // returns, can unregister it.
            AtomicReference<ActivityResultLauncher<String[]>> launcher = new AtomicReference<>();
            // Registering through the registry under a unique key, built from requestCode and
            // nanoTime, allows calls after the activity has started. The activity must be a
            // ComponentActivity.
            launcher.set(((ComponentActivity) activity).getActivityResultRegistry().register(
                    "PermissionUtil#" + requestCode + "#" + System.nanoTime(),
                    new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                        launcher.get().unregister();
                        // An empty result counts as denied, as does any single refusal.
                        if (!result.isEmpty() && !result.containsValue(false)) {
                            listener.onPermissionGranted();
                        } else {
                            listener.onPermissionDenied();
                        }
                    }));
            launcher.get().launch(permissions);
        });
    }
}
