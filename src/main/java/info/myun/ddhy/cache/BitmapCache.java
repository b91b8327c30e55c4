/*
 * Process-wide map from name to Bitmap with synchronized access. put replaces any existing entry
 * for the same key, and load returns null for an unknown key.
 */
package info.myun.ddhy.cache;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * 按名称缓存本地图片
 */
public class BitmapCache {

    private static final Map<String, Bitmap> cache = new HashMap<>();

    public static synchronized void put(String key, Bitmap bitmap) {
        cache.put(key, bitmap);
    }

    public static synchronized Bitmap load(String key) {
        return cache.get(key);
    }
}
