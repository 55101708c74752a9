/*
 * Wraps an IM message tagged calvatra:particlechest whose content is parsed once, in the
 * constructor, from a JSON string into public fields with getters and setters. Missing fields fall
 * back to empty strings or zero, and areaList stays null when the array is absent or empty. If the
 * string is not valid JSON, the error is logged and every field keeps its Java default: null for
 * strings and the list, zero for numbers.
 */
package com.cmcm.game.velsara;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.calvatra.immsgmodel.CMBaseMsgContent;
import com.calvatra.immsgmodel.CMMessageTag;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@CMMessageTag("calvatra:particlechest")
@SuppressLint("ParcelCreator")
public class VelsaRaMsgContent extends CMBaseMsgContent {

    public String id;

    public ArrayList<String> areaList;

    public String urlAndorid;

    public String urlIOS;

    /**
     * num, maxV, minV, relationV and duration are copied straight from the JSON integers of the
     * same names.
     */
    public int num;

    public int maxV;

    public int minV;

    public int relationV;

    public int duration;

    public String resultUrl;

    public String sid;

    public String sName;

    public String sLogo;

    /**
     * Parse errors are logged inside parse and never reach the caller, so a failed parse shows up
     * only as default field values.
     */
    public VelsaRaMsgContent(String jsonStr) {
        parse(jsonStr);
    }

    private void parse(String jsonContent) {
        try {
            JSONObject jsonObject = new JSONObject(jsonContent);
            // optString without a default still yields an empty string when the key is absent,
            // like the other string fields.
            id = jsonObject.optString("id");
            areaList = parseAreaLis(jsonObject.optJSONArray("areaList"));
            // The JSON key must match this exact spelling, which is the same as the field name.
            urlAndorid = jsonObject.optString("urlAndorid", "");
            urlIOS = jsonObject.optString("urlIOS", "");
            num = jsonObject.optInt("num", 0);
            maxV = jsonObject.optInt("maxV", 0);
            minV = jsonObject.optInt("minV", 0);
            relationV = jsonObject.optInt("relationV", 0);
            duration = jsonObject.optInt("duration", 0);
            resultUrl = jsonObject.optString("resultUrl", "");
            sid = jsonObject.optString("sid", "");
            sName = jsonObject.optString("sName", "");
            sLogo = jsonObject.optString("sLogo", "");
        } catch (Exception e) {
            Log.e("VelsaRaMsgContent", "parse message content failed", e);
        }


    }

    /**
     * Keeps only non-empty string elements, so ["US", 5, "", "JP"] gives [US, JP]. It returns null
     * for a missing or empty array, but an array with no usable strings gives an empty list.
     */
    private ArrayList<String> parseAreaLis(JSONArray array) {
        if (array != null && array.length() > 0) {
            ArrayList<String> list = new ArrayList<String>();
            for (int i = 0; i < array.length(); i++) {
                Object item = array.opt(i);
                String country = item instanceof String ? (String) item : null;
                if (!TextUtils.isEmpty(country)) {
                    list.add(country);
                }
            }
            return list;
        }
        return null;
    }

    public ArrayList<String> getAreaList() {
        return areaList;
    }

    public int getDuration() {
        return duration;
    }

    public String getId() {
        return id;
    }

    public int getMaxV() {
        return maxV;
    }

    public int getMinV() {
        return minV;
    }

    public int getNum() {
        return num;
    }

    public int getRelationV() {
        return relationV;
    }

    public String getResultUrl() {
        return resultUrl;
    }

    public String getSid() {
        return sid;
    }

    /**
     * Accessor names follow the field spellings as they stand, including getUrlAndorid, getsLogo
     * and getsName.
     */
    public String getUrlAndorid() {
        return urlAndorid;
    }

    public String getUrlIOS() {
        return urlIOS;
    }

    public String getsLogo() {
        return sLogo;
    }

    public String getsName() {
        return sName;
    }

    /**
     * Setters replace parsed values directly with no checks, so a null or empty list can be
     * stored.
     */
    public void setAreaList(ArrayList<String> areaList) {
        this.areaList = areaList;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMaxV(int maxV) {
        this.maxV = maxV;
    }

    public void setMinV(int minV) {
        this.minV = minV;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setRelationV(int relationV) {
        this.relationV = relationV;
    }

    public void setResultUrl(String resultUrl) {
        this.resultUrl = resultUrl;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setUrlAndorid(String urlAndorid) {
        this.urlAndorid = urlAndorid;
    }

    public void setUrlIOS(String urlIOS) {
        this.urlIOS = urlIOS;
    }

    public void setsLogo(String sLogo) {
        this.sLogo = sLogo;
    }

    public void setsName(String sName) {
        this.sName = sName;
    }

    /**
     * Puts every field on one line, each prefixed by a space, such as " id = 7 areaList = [US]
     * ..."; null values print as null.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(" id = ").append(id);
        builder.append(" areaList = ").append(areaList);
        builder.append(" urlAndorid = ").append(urlAndorid);
        builder.append(" urlIOS = ").append(urlIOS);
        builder.append(" num = ").append(num);
        builder.append(" maxV = ").append(maxV);
        builder.append(" minV = ").append(minV);
        builder.append(" relationV = ").append(relationV);
        builder.append(" duration = ").append(duration);
        builder.append(" resultUrl = ").append(resultUrl);
        builder.append(" sid = ").append(sid);
        builder.append(" sName = ").append(sName);
        builder.append(" sLogo = ").append(sLogo);
        return builder.toString();
    }

}
