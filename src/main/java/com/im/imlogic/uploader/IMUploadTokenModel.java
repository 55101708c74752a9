package com.im.imlogic.uploader;

import org.json.JSONObject;

/**
 * The IM server's answer to an upload token request: where to upload the file (fup) and where it
 * can then be downloaded (fdl) until fdl_expire.
 */
public class IMUploadTokenModel {
    public int status;
    public IMUploadTokenDataModel data;

    public static class IMUploadTokenDataModel {
        public String fup;
        public String fdl;
        public String fdl_expire;
    }

    /** null unless the answer has status 200 and an upload address. */
    public static IMUploadTokenModel parse(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            JSONObject d = obj.optJSONObject("data");
            if (obj.optInt("status") != 200 || d == null || d.optString("fup").isEmpty()) return null;
            IMUploadTokenModel model = new IMUploadTokenModel();
            model.status = 200;
            model.data = new IMUploadTokenDataModel();
            model.data.fup = d.optString("fup");
            model.data.fdl = d.optString("fdl");
            model.data.fdl_expire = d.optString("fdl_expire");
            return model;
        } catch (Exception e) {
            return null;
        }
    }
}
