package com.galmerel.chow.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * JSON conversion with one shared Gson.
 */
public class GsonUtil {

    private static final Gson GSON = new Gson();

    /**
     * @return the object, or null when json is null, empty or not valid for cls
     */
    public static <T> T json2b(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, cls);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String objectToJson(Object object) {
        if (object == null) {
            return null;
        }
        return GSON.toJson(object);
    }
}
