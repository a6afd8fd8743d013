package util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON 解析工具类。A body that is empty or does not fit the type gives null, never an exception.
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return fromJson(json, (Type) cls);
    }
}
