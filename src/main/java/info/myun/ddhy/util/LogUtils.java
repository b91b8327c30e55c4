/*
 * Writes messages to logcat at error or verbose level. Any message longer than MAX_LINE characters
 * is split into consecutive 3072-character chunks, each logged separately. A null or empty tag or
 * message is dropped without logging.
 */
package info.myun.ddhy.util;

import android.util.Log;

public class LogUtils {

    /**
     * 3*1024
     */
    private static final long MAX_LINE = 3072;

    public static void e(String tag, String message) {
        if ((tag == null) || (tag.length() == 0) || (message == null) || (message.length() == 0)) {
            return;
        }

        if (message.length() <= MAX_LINE) {
            Log.e(tag, message);
        } else {
            // For example, 7000 characters are logged as 3072, then 3072, and the remaining 856
            // after the loop.
            while (message.length() > MAX_LINE) {
                String logContent = message.substring(0, (int) MAX_LINE);
                message = message.substring((int) MAX_LINE);
                Log.e(tag, logContent);
            }
            Log.e(tag, message);
        }
    }
    public static void v(String tag, String message) {
        if ((tag == null) || (tag.length() == 0) || (message == null) || (message.length() == 0)) {
            return;
        }
        if (message.length() <= MAX_LINE) {
            Log.v(tag, message);
        } else {
            while (message.length() > MAX_LINE) {
                String logContent = message.substring(0, (int) MAX_LINE);
                message = message.substring((int) MAX_LINE);
                Log.v(tag, logContent);
            }
            Log.v(tag, message);
        }
    }
}
