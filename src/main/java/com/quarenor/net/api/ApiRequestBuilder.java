package com.quarenor.net.api;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quarenor.exception.ApiErrorException;
import com.quarenor.exception.ApiException;
import com.quarenor.exception.NetworkConnectionException;
import com.quarenor.model.api.ApiRequest;
import com.quarenor.model.api.ApiResponse;
import com.quarenor.net.NetConnection;
import com.quarenor.net.api.serializer.StructureJsonSerializer;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Sends a batch of API requests to the host's JSON API in one call: the "requests" field holds one
 * {method, params} object per request, "token" the session's API token. The answer holds one
 * {result} or {error} object per request, in order; the results come back by request key.
 */
public class ApiRequestBuilder {
    static final String API_URL = "https://jsonapi.appservice.example?version=2";

    private final StructureJsonSerializer serializer;
    private final NetConnection netConnection;
    private final ConnectivityManager connectivityManager;

    public ApiRequestBuilder(StructureJsonSerializer serializer, NetConnection netConnection,
            ConnectivityManager connectivityManager) {
        this.serializer = serializer;
        this.netConnection = netConnection;
        this.connectivityManager = connectivityManager;
    }

    public Observable<Map<String, Object>> sendRequests(final String apiToken, final ApiRequest... requests) {
        return Observable.fromCallable(new Callable<Map<String, Object>>() {
            @Override
            public Map<String, Object> call() throws Exception {
                return send(apiToken, requests);
            }
        });
    }

    private Map<String, Object> send(String apiToken, ApiRequest[] requests) throws Exception {
        NetworkInfo network = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            throw new NetworkConnectionException(new IOException("No network connection"));
        }
        JsonArray calls = new JsonArray();
        Map<String, File> files = new LinkedHashMap<>();
        for (ApiRequest request : requests) {
            JsonObject call = new JsonObject();
            call.addProperty("method", request.getMethod());
            call.add("params", serializer.toJsonTree(
                    request.getParams() == null ? new HashMap<String, Object>() : request.getParams()));
            calls.add(call);
            files.putAll(request.getFiles());
        }
        Map<String, String> fields = new HashMap<>();
        fields.put("requests", calls.toString());
        if (apiToken != null) {
            fields.put("token", apiToken);
        }

        String body;
        try {
            body = netConnection.request(API_URL, fields, files.isEmpty() ? null : files);
        } catch (IOException e) {
            throw new NetworkConnectionException(e);
        }
        JsonArray answers = new JsonParser().parse(body).getAsJsonArray();
        if (answers.size() != requests.length) {
            throw new ApiException("Expected " + requests.length + " answers, got " + answers.size(),
                    NetConnection.HTTP_SERVER_ERROR, false, false);
        }

        Map<String, Object> results = new LinkedHashMap<>();
        for (int i = 0; i < requests.length; i++) {
            ApiRequest request = requests[i];
            JsonObject answer = answers.get(i).getAsJsonObject();
            boolean authorizationCall = request.getMethod().toLowerCase().startsWith("auth.");
            if (answer.has("error")) {
                ApiError error = (ApiError) serializer.fromJson(answer.get("error"), ApiResponse.class);
                if (error.getCode() == NetConnection.HTTP_UNAUTHORIZED) {
                    throw new ApiException(request.getMethod() + " " + error, error.getCode(), false, authorizationCall);
                }
                if (error.getErrorCodes() != null) {
                    throw new ApiErrorException(request.getMethod(), error.getErrorCodes(), error.getItemid(),
                            error.getProductId(), error.getData(), error.isMultipleErrors());
                }
                throw new ApiException(request.getMethod() + " " + error, error.getCode(), true, authorizationCall);
            }
            JsonElement result = answer.get("result");
            results.put(request.getKey(), request.getType() == String.class
                    ? String.valueOf(result) : serializer.fromJson(result, request.getType()));
        }
        return results;
    }
}
