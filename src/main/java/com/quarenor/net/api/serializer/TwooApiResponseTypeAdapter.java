package com.quarenor.net.api.serializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.quarenor.model.api.ApiResponse;
import com.quarenor.net.api.ApiError;

import java.lang.reflect.Type;

/**
 * Reads the error part of a host API answer: an object with error codes (or a data field) is an
 * ApiError, anything else a plain ApiResponse.
 */
public class TwooApiResponseTypeAdapter implements JsonDeserializer<ApiResponse> {

    @Override
    public ApiResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        JsonObject object = json.getAsJsonObject();
        ApiError error = new ApiError();
        if (object.has("code") && !object.get("code").isJsonNull()) {
            error.setCode(object.get("code").getAsInt());
        }
        if (object.has("response") && !object.get("response").isJsonNull()) {
            error.setResponse(object.get("response").getAsString());
        }
        if (object.has("errorCodes") && object.get("errorCodes").isJsonArray()) {
            int[] codes = context.deserialize(object.get("errorCodes"), int[].class);
            error.setErrorCodes(codes);
            error.setMultipleErrors(codes.length > 1);
        }
        if (object.has("itemid") && !object.get("itemid").isJsonNull()) {
            error.setItemid(object.get("itemid").getAsLong());
        }
        if (object.has("productId") && !object.get("productId").isJsonNull()) {
            error.setProductId(object.get("productId").getAsInt());
        }
        if (object.has("data") && !object.get("data").isJsonNull()) {
            error.setData(object.get("data").toString());
        }
        return error;
    }
}
