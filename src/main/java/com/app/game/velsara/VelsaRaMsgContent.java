/*
 * Builds a message content object from a JSON string in its constructor, copying thirteen fields:
 * an id, an area list, two platform-specific URLs, several numeric values, a duration, a result
 * URL and three s-prefixed fields. Parsing never throws. Any exception ends it, so fields parsed
 * before the failure keep their values and the rest stay at Java defaults. The area list is
 * filtered during parsing and may be null. The remaining members are plain accessors and a
 * toString.
 */
package com.app.game.velsara;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.live.immsgmodel.AbsBaseMsgContent;

import im.api.ServiceName;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@ServiceName(value = "calvatra:particlechest")
@SuppressLint("ParcelCreator")
public class VelsaRaMsgContent extends AbsBaseMsgContent {
    //赏金雨id
    private String id;
    private  ArrayList<String> areaList;
    //赏金雨Android地址
    private  String urlAndorid;
    //赏金雨IOS地址
    private  String urlIOS;
    private  int num;
    private int maxV;
    private int  minV;
    private  int relationV;
    private int duration;
    //获奖信息查询地址
    private String resultUrl;
    private  String sid;
    private  String sName;
    private String sLogo;

    public VelsaRaMsgContent(String msgContent) {
        parse(msgContent);
    }

    /**
     * Missing keys fall back to 0 for numbers and an empty string for text. id uses optString
     * without a default, which also yields an empty string. Fields are assigned in order, so if
     * the area list holds a non-string entry, the cast throws. In that case only id is set, and
     * every later field keeps its Java default.
     */
    private void parse(String msgContent){

        try {
            JSONObject jsonObject = new JSONObject(msgContent);
            this.id = jsonObject.optString("id");
            this.areaList = parseAreaLis(jsonObject.optJSONArray("areaList"));
            this.urlAndorid = jsonObject.optString("urlAndorid","");
            this.urlIOS = jsonObject.optString("urlIOS","");
            this.num = jsonObject.optInt("num", 0);
            this.maxV = jsonObject.optInt("maxV",0);
            this.minV = jsonObject.optInt("minV", 0);
            this.relationV = jsonObject.optInt("relationV",0);
            this.duration = jsonObject.optInt("duration",0);
            this.resultUrl = jsonObject.optString("resultUrl","");
            this.sid = jsonObject.optString("sid","");
            this.sName = jsonObject.optString("sName","");
            this.sLogo = jsonObject.optString("sLogo","");

        }catch (Exception e){
            e.getMessage();
        }
    }

    /**
     * Returns null for a missing or empty array. Otherwise it returns a new list with null and
     * empty entries dropped, so ["a", "", "b"] becomes [a, b]. The result can still be an empty
     * list if every entry is empty.
     */
    private ArrayList<String> parseAreaLis(JSONArray jsonArray){

        ArrayList<String> str = null;
        if(jsonArray != null && jsonArray.length() > 0){
            str = new ArrayList<>();
            for (int index = 0; index < jsonArray.length(); index++) {
                // Each entry is cast to String, so a number or object in the array throws here,
                // and the exception reaches the catch in parse.
                String item = (String)jsonArray.opt(index);
                if(!TextUtils.isEmpty(item)){
                    str.add(item);
                }
            }
        }
        return str;
    }

    /**
     * Returns null when the JSON had no areaList or an empty one.
     */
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

    @Override
    public String toString() {

        String sb = "";
        sb += " id = " + id;
        sb += " areaList = " + areaList;
        sb += " urlAndorid = " + urlAndorid;
        sb += " urlIOS = " + urlIOS;
        sb += " num = " + num;
        sb += " maxV = " + maxV;
        sb += " minV = " + minV;
        sb += " relationV = " + relationV;
        sb += " duration = " + duration;
        sb += " resultUrl = " + resultUrl;
        sb += " sid = " + sid;
        sb += " sName = " + sName;
        sb += " sLogo = " + sLogo;
        return sb;

    }
}
