package base.json.proxy;

import org.json.JSONObject;

/**
 * Builds a JSON proxy: an object of the given class over the JSON object, through its
 * (JSONObject) constructor.
 */
public class AppIdentity {
    public static <T> T create(JSONObject json, Class<T> cls) {
        try {
            return cls.getConstructor(JSONObject.class).newInstance(json);
        } catch (Exception e) {
            throw new IllegalArgumentException("no JSON proxy of " + cls.getName(), e);
        }
    }
}
