/*
 * Holds four beauty levels, each kept in the range 0 to 100 by its setter, and converts them to
 * and from a JSON object keyed by the field names. clone and decode both go through the setters,
 * so copied or parsed values are clamped the same way.
 */
package com.app.view;

import org.json.JSONException;
import org.json.JSONObject;

public class BeautyData {
    // value=0~100
    public int mBeautyWhite;

    public int mBeautyFace;

    public int mBeautyEye;

    public int mBeautyBuff;

    public BeautyData() {
    }

    /**
     * Builds an independent copy. The source must not be null.
     */
    public static BeautyData clone(BeautyData beautyData) {
        BeautyData target = new BeautyData();
        target.setmBeautyWhite(beautyData.getmBeautyWhite());
        target.setmBeautyFace(beautyData.getmBeautyFace());
        target.setmBeautyEye(beautyData.getmBeautyEye());
        target.setmBeautyBuff(beautyData.getmBeautyBuff());

        return target;
    }

    public int getmBeautyBuff() {
        return mBeautyBuff;
    }

    public int getmBeautyEye() {
        return mBeautyEye;
    }

    public int getmBeautyFace() {
        return mBeautyFace;
    }

    public int getmBeautyWhite() {
        return mBeautyWhite;
    }

    /**
     * Clamps to the range 0 to 100, so 150 becomes 100 and -5 becomes 0. The other three setters
     * follow the same rule.
     */
    public void setmBeautyBuff(int mBeautyBuff) {
        if (mBeautyBuff > 100) {
            this.mBeautyBuff = 100;
        } else if (mBeautyBuff < 0) {
            this.mBeautyBuff = 0;
        } else {
            this.mBeautyBuff = mBeautyBuff;
        }
    }

    public void setmBeautyEye(int mBeautyEye) {
        if (mBeautyEye > 100) {
            this.mBeautyEye = 100;
        } else if (mBeautyEye < 0) {
            this.mBeautyEye = 0;
        } else {
            this.mBeautyEye = mBeautyEye;
        }
    }

    public void setmBeautyFace(int mBeautyFace) {
        if (mBeautyFace > 100) {
            this.mBeautyFace = 100;
        } else if (mBeautyFace < 0) {
            this.mBeautyFace = 0;
        } else {
            this.mBeautyFace = mBeautyFace;
        }
    }

    public void setmBeautyWhite(int mBeautyWhite) {
        if (mBeautyWhite > 100) {
            this.mBeautyWhite = 100;
        } else if (mBeautyWhite < 0) {
            this.mBeautyWhite = 0;
        } else {
            this.mBeautyWhite = mBeautyWhite;
        }
    }

    @Override
    public String toString() {
        return "BeautyData{" +
                "mBeautyFace=" + mBeautyFace +
                ", mBeautyEye=" + mBeautyEye +
                ", mBeautyWhite=" + mBeautyWhite +
                ", mBeautyBuff=" + mBeautyBuff +
                '}';
    }


    /**
     * Writes all four levels as integers. A JSONException is caught and logged, and whatever was
     * put so far is returned.
     */
    public String encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mBeautyFace", mBeautyFace);
            jsonObject.put("mBeautyEye", mBeautyEye);
            jsonObject.put("mBeautyWhite", mBeautyWhite);
            jsonObject.put("mBeautyBuff", mBeautyBuff);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }


    /**
     * Reads the keys in the order buff, eye, face, white and stops at the first JSONException,
     * which is logged. For example, if mBeautyFace is missing, buff and eye take the new values
     * while face and white keep their old ones. Out-of-range numbers are clamped by the setters.
     */
    public void decode(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            setmBeautyBuff(jsonObject.getInt("mBeautyBuff"));
            setmBeautyEye(jsonObject.getInt("mBeautyEye"));
            setmBeautyFace(jsonObject.getInt("mBeautyFace"));
            setmBeautyWhite(jsonObject.getInt("mBeautyWhite"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
