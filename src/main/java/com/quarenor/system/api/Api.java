package com.quarenor.system.api;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Response;
import com.quarenor.model.api.ApiRequest;
import com.quarenor.model.api.ApiResponse;
import com.quarenor.model.constant.ApiResultError;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.parser.GsonParser;
import com.quarenor.system.state.AppConfig;
import com.quarenor.system.storage.preference.Preference;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Client of the host's API. Every call is sent as a batch to the config's URL (AppConfig) through
 * NetConnection: the form field "requests" holds a JSON array of {"method", "params"}, "token" the
 * session token (kept in the app preferences), and files go as extra form parts. The answer is a
 * JSON array with one entry a request, in order: {"result": ...} or {"error": {"code", "response",
 * "data"}}. Results are keyed by method name; a method called more than once in a batch gives a
 * list of its results. An error entry is thrown as an ApiException.
 */
public class Api {

    private static final String TOKEN_KEY = "com.quarenor.preferences.AUTH_TOKEN";

    private final Context mContext;
    private final OkHttpClient mClient;

    public Api(Context context, OkHttpClient client) {
        mContext = context;
        mClient = client;
    }

    public <T> T executeSingle(String method, Map<String, ?> params, Type type) throws ApiException {
        return single(method, params, null, type, true);
    }

    public <T> T executeSingleAuthorized(String method, Map<String, ?> params, Type type) throws ApiException {
        return single(method, params, null, type, true);
    }

    public <T> T executeSingleUnauthorized(String method, Map<String, ?> params, Type type) throws ApiException {
        return single(method, params, null, type, false);
    }

    public <T> T executeSingleWithFiles(String method, Map<String, ?> params, Map<String, File> files, Type type)
            throws ApiException {
        return single(method, params, files, type, true);
    }

    public <T> T executeSingleAutorizedWithFiles(String method, Map<String, ?> params, Map<String, File> files,
            Type type) throws ApiException {
        return single(method, params, files, type, true);
    }

    public Map<String, Object> executeMultiple(List<ApiRequest> requests) throws ApiException {
        return send(requests, true);
    }

    public Map<String, Object> executeMultipleAuthorized(List<ApiRequest> requests) throws ApiException {
        return send(requests, true);
    }

    /**
     * Keeps the token that the log-in or sign-up answer gave, for the calls that follow.
     */
    public void replaceToken(String token) {
        new Preference(mContext, Preference.APP).put(TOKEN_KEY, token);
    }

    @SuppressWarnings("unchecked")
    private <T> T single(String method, Map<String, ?> params, Map<String, File> files, Type type,
            boolean withToken) throws ApiException {
        ApiRequest request = new ApiRequest(method, params, type);
        if (files != null) {
            for (Map.Entry<String, File> file : files.entrySet()) {
                request.addFile(file.getKey(), file.getValue());
            }
        }
        return (T) send(Collections.singletonList(request), withToken).get(method);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> send(List<ApiRequest> requests, boolean withToken) throws ApiException {
        JsonArray calls = new JsonArray();
        Map<String, File> files = new LinkedHashMap<String, File>();
        for (ApiRequest request : requests) {
            JsonObject call = new JsonObject();
            call.addProperty("method", request.getMethod());
            call.add("params", new JsonParser().parse(GsonParser.getInstance().format(
                    request.getParams() == null ? new HashMap<String, Object>() : request.getParams())));
            calls.add(call);
            files.putAll(request.getFiles());
        }
        Map<String, String> fields = new HashMap<String, String>();
        fields.put("requests", calls.toString());
        String token = new Preference(mContext, Preference.APP).get(TOKEN_KEY, null);
        if (withToken && token != null) {
            fields.put("token", token);
        }

        JsonArray answers;
        try {
            Response response = NetConnection.connect(mClient, mContext, new AppConfig().url,
                    fields, files.isEmpty() ? null : files);
            answers = new JsonParser().parse(response.body().string()).getAsJsonArray();
        } catch (IllegalStateException | com.google.gson.JsonParseException e) {
            throw new ApiException(ApiResultError.ERROR_MALFORMED_JSON);
        } catch (Exception e) {
            throw new ApiException(e);
        }
        if (answers.size() != requests.size()) {
            throw new ApiException(ApiResultError.ERROR_MALFORMED_JSON);
        }

        Map<String, Object> results = new LinkedHashMap<String, Object>();
        for (int i = 0; i < requests.size(); i++) {
            ApiRequest request = requests.get(i);
            JsonObject answer = answers.get(i).getAsJsonObject();
            if (answer.has("error")) {
                ApiResponse error = GsonParser.getInstance().parse(answer.get("error"), ApiResponse.class);
                throw new ApiException(error);
            }
            JsonElement result = answer.get("result");
            Object value = GsonParser.getInstance().parse(result, request.getType());
            if (results.containsKey(request.getKey())) {
                Object earlier = results.get(request.getKey());
                List<Object> list;
                if (earlier instanceof RepeatedResults) {
                    list = (List<Object>) earlier;
                } else {
                    list = new RepeatedResults();
                    list.add(earlier);
                    results.put(request.getKey(), list);
                }
                list.add(value);
            } else {
                results.put(request.getKey(), value);
            }
        }
        return results;
    }

    /** The results of a method called more than once in one batch, in call order. */
    private static class RepeatedResults extends ArrayList<Object> {
    }
}
