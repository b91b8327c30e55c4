package info.myun.ddhy.util;

import android.content.Context;

/**
 * 本地键值存储
 */
public class PreferenceUtils {

    private static final String NAME = "ddhy";

    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
