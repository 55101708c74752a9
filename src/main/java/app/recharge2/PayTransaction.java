/*
 * Holds a server payment payload and the values parsed from it. refresh(payload) resets the state,
 * keeps the raw string as mServerTransID and parses it into mPayloadObject. It takes
 * mServerOrderID from the nested "s" object's "c" string and then derives mPayloadVersion. The
 * version comes from the payload's "c" field, itself a JSON string whose "v" holds the number.
 */
package app.recharge2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PayTransaction {

    public String mServerTransID;
    public String mServerOrderID;

    public JSONObject mPayloadObject;

    // -1 before parsing, 0 without a payload object, -2 to -5 on parse failures, else the payload's "v"
    public int mPayloadVersion = -1;

    public PayTransaction(){}

    private void clear() {
        this.mServerTransID = null;
        this.mServerOrderID = null;
        this.mPayloadObject = null;
        this.mPayloadVersion = -1;
    }

    /**
     * Parses mServerTransID again, then parses its "c" string as JSON and reads "v"; e.g. a
     * payload whose "c" is {"v":2} gives 2, a "c" that is not JSON gives -4, and an inner object
     * without "v" gives -5.
     */
    private int refreshPayloadVersion() {
        if (this.mPayloadObject == null) {
            this.mPayloadVersion = 0;
            return 0;
        }

        this.mPayloadVersion = -1;

        if (TextUtils.isEmpty(this.mServerTransID)) {
            this.mPayloadVersion = -2;
            return -2;
        }

        try {
            this.mPayloadObject = new JSONObject(this.mServerTransID);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (this.mPayloadObject == null) {
            this.mPayloadVersion = 0;
            return 0;
        }

        String contentStr = this.mPayloadObject.optString("c");
        if (TextUtils.isEmpty(contentStr)) {
            this.mPayloadVersion = -3;
            return -3;
        }

        JSONObject content = null;
        try {
            content = new JSONObject(contentStr);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (content == null) {
            this.mPayloadVersion = -4;
            return -4;
        }

        this.mPayloadVersion = content.optInt("v", -5);
        return this.mPayloadVersion;
    }

    public int getPayloadVersion() {
        return this.mPayloadVersion;
    }

    public void refresh(String payload) {
        clear();
        this.mServerTransID = payload;

        // A payload that is not a JSON object is caught here and leaves mPayloadObject null, so
        // the version becomes 0.
        if (!TextUtils.isEmpty(payload)) {
            try {
                this.mPayloadObject = new JSONObject(this.mServerTransID);
                if (this.mPayloadObject != null) {
                    JSONObject s = this.mPayloadObject.optJSONObject("s");
                    if (s != null) {
                        // mServerOrderID stays null when "s" is absent, and is an empty string
                        // when "s" has no "c".
                        this.mServerOrderID = s.optString("c");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        refreshPayloadVersion();
    }

    @Override
    public String toString() {
        return this.mServerTransID;
    }

}
