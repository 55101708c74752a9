package com.quarenor.model.api;

import java.io.File;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One call of the host's API: the method name, its parameters, the type its result is parsed
 * into, and the files sent with it. Results of a batch are keyed by the method name.
 */
public class ApiRequest {

    private final String method;
    private final Map<String, ?> params;
    private final Type type;
    private final Map<String, File> files = new LinkedHashMap<String, File>();

    public ApiRequest(String method, Map<String, ?> params, Type type) {
        this.method = method;
        this.params = params;
        this.type = type;
    }

    public String getKey() {
        return method;
    }

    public String getMethod() {
        return method;
    }

    public Map<String, ?> getParams() {
        return params;
    }

    public Type getType() {
        return type;
    }

    public void addFile(String name, File file) {
        files.put(name, file);
    }

    public Map<String, File> getFiles() {
        return files;
    }
}
