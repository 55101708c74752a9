/*
 * Holds four beauty levels, each kept within 0–100 by its setter, and converts them to and from a
 * JSON object keyed mBeautyFace, mBeautyEye, mBeautyWhite and mBeautyBuff. decode goes through the
 * clamping setters and encode writes the fields, so their output feeds back into decode.
 */
package com.cmcm.filter.view;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析美颜数据
 */
public class BeautyData {
    public int face; //默认值，不需要调节  取值范围0-100
    public int eye; //默认值，不需要调节  取值范围0-100
    public int white; //默认值，不需要调节  取值范围0-100
    public int buff; //默认值，不需要调节  取值范围0-100

    /**
     * 数值取值范围 0-100，超出范围时取边界值
     */
    public void setBuff(int buff) {
        // Values are clamped, not rejected: 150 becomes 100 and -5 becomes 0.
        if (buff > 100) {
            this.buff = 100;
        } else if (buff < 0 ) {
            this.buff = 0;
        } else {
            this.buff = buff;
        }
    }

    public void setEye(int eye) {
        if (eye > 100) {
            this.eye = 100;
        } else if (eye < 0 ) {
            this.eye = 0;
        } else {
            this.eye = eye;
        }
    }

    public void setFace(int face) {
        if (face > 100) {
            this.face = 100;
        } else if (face < 0 ) {
            this.face = 0;
        } else {
            this.face = face;
        }
    }

    public void setWhite(int white) {
        if (white > 100) {
            this.white = 100;
        } else if (white < 0 ) {
            this.white = 0;
        } else {
            this.white = white;
        }
    }

    /**
     * 美颜相关方法
     */
    public int getBuff() {
        return buff;
    }

    public int getEye() {
        return eye;
    }

    public int getFace() {
        return face;
    }

    public int getWhite() {
        return white;
    }

    /**
     * Keys are read in the order buff, eye, face, white. A bad JSON text or a missing or
     * non-integer key throws JSONException, which is caught and printed. Fields set before the
     * failing key keep their new values and the rest stay unchanged.
     */
    public void decode(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            setBuff(jsonObject.getInt("mBeautyBuff"));
            setEye(jsonObject.getInt("mBeautyEye"));
            setFace(jsonObject.getInt("mBeautyFace"));
            setWhite(jsonObject.getInt("mBeautyWhite"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Always returns a JSON object string, with the fields as they stand even if a put fails.
     */
    public String encode(){
        JSONObject object = new JSONObject();
        try {
            object.put("mBeautyFace",face);
            object.put("mBeautyEye",eye);
            object.put("mBeautyWhite",white);
            object.put("mBeautyBuff",buff);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public String toString() {
        // Labels use the JSON key names rather than the field names.
        return "BeautyData{" +
                "mBeautyFace=" + face + ", "+
                "mBeautyEye=" + eye+ ", "+
                "mBeautyWhite=" + white+ ", "+
                "mBeautyBuff=" + buff+
                '}';
    }
}
