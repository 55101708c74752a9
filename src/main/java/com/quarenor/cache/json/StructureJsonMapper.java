/*
 * Wraps one Gson instance that converts objects to and from JSON for the cache, with ApiResponse
 * handled by its own type adapter.
 */
package com.quarenor.cache.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quarenor.model.api.ApiResponse;
import com.quarenor.net.api.serializer.TwooApiResponseTypeAdapter;

import java.lang.reflect.Type;

import javax.inject.Inject;

public class StructureJsonMapper {

    private final Gson gson;

    @Inject
    public StructureJsonMapper() {
        GsonBuilder builder = new GsonBuilder();

        // Null fields are written as explicit JSON nulls instead of being left out of the output.
        builder.serializeNulls();
        builder.registerTypeAdapter(ApiResponse.class, new TwooApiResponseTypeAdapter());

        gson = builder.create();
    }

    public <T> T fromJson(String json, Type classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public String toJson(Object src) {
        return gson.toJson(src);
    }
}
