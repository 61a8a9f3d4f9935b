package app.common.json;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON to and from the app's beans.
 */
public class JsonUtil {

    /**
     * Null for null or empty text.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        if (json == null || json.isEmpty()) return null;
        return JSON.parseObject(json, clazz);
    }

    /**
     * An empty list for null or empty text.
     */
    public static <T> ArrayList<T> fromJsonList(String json, Class<T> clazz) {
        ArrayList<T> list = new ArrayList<>();
        if (json != null && !json.isEmpty()) {
            List<T> parsed = JSON.parseArray(json, clazz);
            if (parsed != null) list.addAll(parsed);
        }
        return list;
    }

    public static String toJson(Object obj) {
        return JSON.toJSONString(obj);
    }
}
