package info.myun.ddhy.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

/**
 * json与java实体互转封装工具类
 */
public class JsonUtil {
    /**
     * One shared default Gson; Gson instances are thread-safe, so concurrent callers can use it.
     */
    private static Gson gson = new GsonBuilder().create();

    /**
     * json字符串转java对象
     *
     * @param jsonString json字符串
     * @param clazz      java对象类型
     * @param <T>        对象类型
     * @return Object
     */
    public static <T> T json2Bean(String jsonString, Class<T> clazz) {
        return gson.fromJson(jsonString, clazz);
    }

    /**
     * java对象转json字符串
     *
     * @param object java对象
     * @return json字符串
     */
    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * json 字符串转java对象，支持泛型对象
     *
     * @param jsonStr json字符串
     * @param type    类型
     * @param <T>     对象类型
     * @return Object
     */
    public static <T> T json2Bean(String jsonStr, Type type) {
        return gson.fromJson(jsonStr, type);
    }

}
