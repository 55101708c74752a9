/*
 * Keeps a raw content string with its type and, when the content parses as a JSON object, pulls
 * the "gid" value out of it.
 */
package com.cmcm.letter.view.BO;

import org.json.JSONException;
import org.json.JSONObject;

public class FamilyActContent {
    public String content;
    public int type;
    public String gid;

    public FamilyActContent(String content, int type) {
        this.content = content;
        this.type = type;

        // content and type are already assigned before parsing. If the content is not a JSON
        // object, the exception is printed and gid stays null. If it parses but lacks "gid", gid
        // becomes "".
        try {
            JSONObject jsonObject = new JSONObject(content);
            this.gid = jsonObject.optString("gid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }

    public String getGid() {
        return gid;
    }
}
