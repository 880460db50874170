/*
 * Thin fastjson wrappers that log parse failures through PrintUtils and return null, or an empty
 * list for arrays, instead of throwing. getMapStr and getString share getJSONObject for parsing
 * and valueStr for turning values back into text.
 */
package ralbevel.myhome.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * JSON 解析工具（fastjson）
 */
public class JsonUtil {

    /**
     * JSON 转对象，空串或格式错误返回 null
     */
    public static <T> T getObj(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Any exception from fastjson, not only a syntax error, is caught, logged and turned
            // into null.
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            PrintUtils.log("JsonUtil", "getObj: " + e.getMessage());
            return null;
        }
    }

    /**
     * JSON 数组转对象集合，空串或格式错误返回空集合
     */
    public static <T> List<T> getListObj(String json, Class<T> clazz) {
        List<T> list = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                list = JSON.parseArray(json, clazz);
            } catch (Exception e) {
                PrintUtils.log("JsonUtil", "getListObj: " + e.getMessage());
            }
        }
        // Never returns null, so callers can iterate without checks; the fallback is a fresh
        // ArrayList.
        return list == null ? new ArrayList<T>() : list;
    }

    /**
     * JSON 对象转一层 Map，嵌套的对象、数组以 JSON 文本返回
     */
    public static Map<String, String> getMapStr(String json) {
        // LinkedHashMap keeps the order in which the parsed object's entries are iterated.
        Map<String, String> map = new LinkedHashMap<>();
        JSONObject obj = getJSONObject(json);
        if (obj != null) {
            for (Map.Entry<String, Object> entry : obj.entrySet()) {
                map.put(entry.getKey(), valueStr(entry.getValue()));
            }
        }
        return map;
    }

    /**
     * 取 JSON 对象中 key 对应的值
     */
    public static String getString(String json, String key) {
        JSONObject obj = getJSONObject(json);
        // Returns null both when the text is empty or invalid and when the key is absent or maps
        // to JSON null.
        return obj == null ? null : valueStr(obj.get(key));
    }

    public static String toString(Object obj) {
        return JSON.toJSONString(obj);
    }

    private static JSONObject getJSONObject(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json);
        } catch (Exception e) {
            PrintUtils.log("JsonUtil", "getJSONObject: " + e.getMessage());
            return null;
        }
    }

    private static String valueStr(Object value) {
        if (value == null || value instanceof String) {
            // A string comes back as-is; other values are reserialized, so 5 becomes "5" and
            // {"a":1} stays that JSON text.
            return (String) value;
        }
        return JSON.toJSONString(value);
    }
}
