/*
 * Keeps raw activity content and its type, and reads gid from the content's JSON in the
 * constructor. If the content is not JSON, gid stays null but content is still kept. setContent
 * does not parse gid again.
 */
package com.app.letter.view.BO;

import org.json.JSONException;
import org.json.JSONObject;

public class FamilyActContent {
    public int type;

    public String content;
    public String gid;

    public FamilyActContent(String content, int type) {
        this.content = content;
        this.type = type;
        try {
            JSONObject json = new JSONObject(content);
            gid = json.optString("gid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getContent() {
        return content;
    }

    public String getGid() {
        return gid;
    }

    public int getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
