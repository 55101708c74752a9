package com.quarenor.system.api.parser;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * The app's one Gson: parses API and cached JSON into model objects and formats them back.
 */
public class GsonParser {

    private static GsonParser instance;

    private final Gson mGson = new Gson();

    public static synchronized GsonParser getInstance() {
        if (instance == null) {
            instance = new GsonParser();
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    public <T> T parse(String json, Type type) {
        return (T) mGson.fromJson(json, type);
    }

    @SuppressWarnings("unchecked")
    public <T> T parse(JsonElement json, Type type) {
        return (T) mGson.fromJson(json, type);
    }

    public String format(Object object) {
        return mGson.toJson(object);
    }
}
