/*
 * Stand-in for lib.log (a private company logging library, not served): logs through Android's Log.
 * Called members only.
 */
package lib.log.core;

import android.util.Log;

public class LogUtils {

    public static void e(String message) {
        Log.e("LogUtils", String.valueOf(message));
    }
}
