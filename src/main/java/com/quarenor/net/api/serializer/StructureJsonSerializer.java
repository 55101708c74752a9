package com.quarenor.net.api.serializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.quarenor.model.api.ApiResponse;

import java.lang.reflect.Type;

import javax.inject.Inject;

/**
 * The JSON form of the host API's requests and answers.
 */
public class StructureJsonSerializer {
    private final Gson gson;

    @Inject
    public StructureJsonSerializer() {
        gson = new GsonBuilder()
                .registerTypeAdapter(ApiResponse.class, new TwooApiResponseTypeAdapter())
                .create();
    }

    public JsonElement toJsonTree(Object src) {
        return gson.toJsonTree(src);
    }

    public <T> T fromJson(JsonElement json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }
}
