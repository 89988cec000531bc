/*
 * Builds one shared Gson for the app's JSON. Booleans go through BooleanSerializer as 1/0, every
 * String is read through StringNullAdapter so a JSON null becomes an empty string, and the
 * reflection types Field and Method are skipped in both directions. getInstance creates it on the
 * first call and caches it in a static field for later calls.
 */
package com.alneren.youyou.models.base;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ICGson {
    private static Gson gson;

    public static Gson getInstance() {
        if (gson != null)
            return gson;
        ExclusionStrategy exclusionStrategy = new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                return false;
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                // No field is skipped by name; only values whose class is Field or Method are left
                // out of serializing and parsing.
                return clazz == Field.class || clazz == Method.class;
            }
        };

        GsonBuilder gsonBuilder = new GsonBuilder();
        BooleanSerializer booleanSerializer = new BooleanSerializer();
        // Both the boxed and the primitive type are registered, because Gson looks up adapters by
        // exact type and boolean fields would otherwise use its default adapter.
        gsonBuilder.registerTypeAdapter(Boolean.class, booleanSerializer);
        gsonBuilder.registerTypeAdapter(boolean.class, booleanSerializer);
        gsonBuilder.registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory());
        gsonBuilder.addSerializationExclusionStrategy(exclusionStrategy);
        gsonBuilder.addDeserializationExclusionStrategy(exclusionStrategy);

        gson = gsonBuilder.create();

        return gson;
    }

    @SuppressWarnings("rawtypes")
    public static class NullStringToEmptyAdapterFactory<T> implements TypeAdapterFactory {
        /**
         * Returning null for every type but String lets Gson fall back to its other adapters, so
         * only string values get the null-to-empty rule.
         */
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            Class<T> rawType = (Class<T>) type.getRawType();
            if (rawType != String.class) {
                return null;
            }
            return (TypeAdapter<T>) new StringNullAdapter();
        }
    }

    public static class StringNullAdapter extends TypeAdapter<String> {
        public String read(JsonReader reader) throws IOException {
            // A JSON null is consumed and returned as an empty string. Other tokens go through
            // nextString, which also gives numbers back as text.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return "";
            }
            return reader.nextString();
        }

        public void write(JsonWriter writer, String value) throws IOException {
            // Writing keeps null as JSON null. The mapping is therefore one-way: a null read in as
            // "" is written back as an empty string.
            if (value == null) {
                writer.nullValue();
                return;
            }
            writer.value(value);
        }
    }
}
