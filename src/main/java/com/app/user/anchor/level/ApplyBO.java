package com.app.user.anchor.level;

import org.json.JSONObject;

/**
 * The anchor's application status (json "data" of /anchor/gettvstatus), a JSON proxy over that
 * object: nothing reads a member of it yet.
 */
public class ApplyBO {
    public final JSONObject json;

    public ApplyBO(JSONObject json) {
        this.json = json != null ? json : new JSONObject();
    }
}
