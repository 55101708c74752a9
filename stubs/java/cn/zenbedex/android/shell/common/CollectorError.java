package cn.zenbedex.android.shell.common;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.EnumMap;
import java.util.Map;

/*
 * Stand-in for the device-risk SDK shell's error register (the shell isn't had): the collector adds
 * and removes errors by type; the code lists the types present, the message their texts.
 */
public final class CollectorError {
    public enum TYPE {
        ERROR_SHORT_INTERVAL, ERROR_PROFILE_DELAY, ERROR_ALWAYS_DEMOTION, ERROR_PROFILE_FAILED, ERROR_JSONERROR
    }

    private static final Map<TYPE, String> sErrors = new EnumMap<TYPE, String>(TYPE.class);

    private CollectorError() {
    }

    public static void addError(TYPE type, String message) {
        synchronized (sErrors) {
            sErrors.put(type, message == null ? "" : message);
        }
    }

    public static void addError(TYPE type, JSONObject error) {
        addError(type, error == null ? null : error.toString());
    }

    public static void remove(TYPE type) {
        synchronized (sErrors) {
            sErrors.remove(type);
        }
    }

    public static String getErrorCode() {
        StringBuilder code = new StringBuilder();
        synchronized (sErrors) {
            for (TYPE type : sErrors.keySet()) {
                if (code.length() > 0) code.append(',');
                code.append(type.ordinal());
            }
        }
        return code.toString();
    }

    public static String getErrorMsg() {
        StringBuilder message = new StringBuilder();
        synchronized (sErrors) {
            for (String text : sErrors.values()) {
                if (message.length() > 0) message.append(';');
                message.append(text);
            }
        }
        return message.toString();
    }

    public static JSONObject catchErr(Throwable error) {
        JSONObject box = new JSONObject();
        try {
            box.put("error", error.getClass().getName());
            box.put("message", String.valueOf(error.getMessage()));
        } catch (JSONException ignored) {
        }
        return box;
    }
}
