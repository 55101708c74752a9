/*
 * Holds a reply to an invite: the string constructor fills it from JSON text, or the setters fill
 * it field by field. Getters read it back, and getAccept turns the numeric accept field into a
 * boolean.
 */
package com.app.game.rendabex.message;

import android.util.Log;

import com.live.immsgmodel.AbsBaseMsgContent;
import com.live.immsgmodel.CMMessageTag;

import org.json.JSONException;
import org.json.JSONObject;

@CMMessageTag("calvatra:livepkacceptmsg")
public class RendaBexAcceptContent extends AbsBaseMsgContent
{
    public String uid;
    public int accept;
    public int rejectres;
    /**
     * Starts as an empty string. The string constructor replaces it with optString's result, which
     * is also empty when the key is absent.
     */
    public String toUid = "";

    public RendaBexAcceptContent()
    {

    }

    /**
     * Missing keys leave strings empty and ints 0. Only the parse itself can throw, so text that
     * is not a JSON object is logged and every field keeps its default.
     */
    public RendaBexAcceptContent(String obj)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(obj);
            uid = jsonObject.optString("uid");
            accept = jsonObject.optInt("accept");
            rejectres = jsonObject.optInt("rejectres");
            toUid = jsonObject.optString("toUid");
        } catch (JSONException e)
        {
            Log.e("JSONException", e.getMessage());
        }
    }

    /**
     * Only exactly 1 counts as accepted; 0, 2 and -1 all give false.
     */
    public boolean getAccept()
    {
        if (accept == 1)
        {
            return true;
        }
        return false;
    }

    public int getRejectres()
    {
        return rejectres;
    }

    public String getToUid()
    {
        return toUid;
    }

    public String getUid()
    {
        return uid;
    }

    public void setAccept(int accept)
    {
        this.accept = accept;
    }

    public void setRejectres(int rejectres)
    {
        this.rejectres = rejectres;
    }

    public void setToUid(String toUid)
    {
        this.toUid = toUid;
    }

    public void setUid(String uid)
    {
        this.uid = uid;
    }

    @Override
    public String toString()
    {
        // Leaves out toUid.
        return "RendaBexAcceptContent{" +
                "uid='" + uid + '\'' +
                ", accept=" + accept +
                ", rejectres=" + rejectres +
                '}';
    }
}
