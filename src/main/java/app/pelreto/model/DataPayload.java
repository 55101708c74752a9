/*
 * Config JSON plus its server hash. isValid requires both to be non-empty, and NetRunnable
 * discards payloads that fail it.
 */
package app.pelreto.model;

import android.text.TextUtils;

public class DataPayload {

    private String json;

    private String hash;

    public String getJson() {
        return json;
    }

    public String getHash() {
        return hash;
    }

    public boolean isValid(){
        if(TextUtils.isEmpty(json)){
            return false;
        }
        return !TextUtils.isEmpty(hash);
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

}
