/*
 * Shows toasts from any thread by posting them to the main looper.
 */
package info.myun.ddhy.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {

    public static void ToastMessage(Context context, String message) {
        showToast(context, message, Toast.LENGTH_SHORT);
    }

    /**
     * 在主线程显示提示；duration 为 Toast.LENGTH_* 或毫秒数（超过 2 秒按长提示）
     */
    public static void showToast(Context context, String message, int duration) {
        // Toast takes only its two length constants, so millisecond values are folded: 3000
        // becomes long and 1500 becomes short.
        int length = duration == Toast.LENGTH_LONG || duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, message, length).show());
    }
}
