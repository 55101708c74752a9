package app.json.parse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a json array into a list of json proxies (base.json.proxy.AppIdentity): one object of
 * the class per json object of the array, in order; entries that are no object are left out, and
 * a null array gives an empty list.
 */
public class AppIdentity {
    public static List<?> parseList(JSONArray array, Class<?> cls) {
        List<Object> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json != null) {
                list.add(base.json.proxy.AppIdentity.create(json, cls));
            }
        }
        return list;
    }
}
