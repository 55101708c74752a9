/*
 * Holds a user id and code and renders them as the JSON text {"uid":...,"code":...}, building it
 * once and caching the string.
 */
package app.recharge2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PayIdentity {
    public String uid;
    public String code;
    public JSONObject json;
    public String cachedJson;

    public PayIdentity(String uid, String code) {
        this.uid = uid;
        this.code = code;
    }

    @Override
    public String toString() {
        // A cached text returns at once, so later changes to uid or code are not reflected.
        if (!TextUtils.isEmpty(cachedJson)) {
            return cachedJson;
        }
        if (json == null) {
            try {
                JSONObject json = new JSONObject();
                // Concatenating with "" turns a null uid or code into the text null.
                json.put("uid", "" + uid);
                json.put("code", "" + code);
                this.json = json;
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (json != null)
                cachedJson = json.toString();
        }
        return cachedJson;
    }
}
