/*
 * Lazily builds and caches one Gson instance that routes boxed and primitive booleans through
 * BooleanSerializer.
 */
package com.alneren.youyou.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.alneren.youyou.models.base.BooleanSerializer;

public class GsonUtil {
    private static Gson cachedGson;

    public static Gson getInstance() {
        if (cachedGson != null) {
            return cachedGson;
        } else {
            GsonBuilder builder = new GsonBuilder();
            // register your custom serializers
            BooleanSerializer serializer = new BooleanSerializer();
            builder.registerTypeAdapter(Boolean.class, serializer);
            // Boolean.TYPE covers primitive boolean fields, which the Boolean.class registration
            // alone does not match.
            builder.registerTypeAdapter(Boolean.TYPE, serializer);

            cachedGson = builder.create();
            return cachedGson;
        }
    }
}
