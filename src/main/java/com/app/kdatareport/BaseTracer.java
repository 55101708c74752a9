package com.app.kdatareport;

import com.app.kdatareport.base.SensorsTracerImpl;


import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One data report event: a table name and its fields, set one by one and sent by report to the
 * analytics (Sensors) tracker, as DualTracerImpl's sensors channel and the newer EventBuilder.send do.
 */
public class BaseTracer {
    public String name;
    public final Map<String, Object> values = new LinkedHashMap<>();

    public BaseTracer(String tracerName) {
        this.name = tracerName;
    }

    public BaseTracer setV(String key, Object value) {
        values.put(key, value);
        return this;
    }

    public BaseTracer putString(String key, String value) {
        return setV(key, value);
    }

    public BaseTracer putInt(String key, int value) {
        return setV(key, value);
    }

    public BaseTracer putAll(Map<String, ?> map) {
        if (map != null) {
            values.putAll(map);
        }
        return this;
    }

    public Map<String, Object> properties() {
        return values;
    }

    public void report() {
        new SensorsTracerImpl(name, new HashMap<>(values)).report();
    }
}
