/*
 * Carries one trivia item as instant-messaging content. Its ten fields are an int id, string
 * group_id, ask, ask_img, select_items, date and date2, and ints is_available, index and totals.
 * encode and the byte-array constructor map the fields to and from UTF-8 JSON under their own
 * names. writeToParcel and the Parcel constructor pack them into a Parcel in one fixed order. Both
 * routes then add BaseContent's common data. Getters and setters give plain access, and an
 * eight-argument constructor fills most fields for sending.
 */
package com.cmcm.game.trivia.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import core.kit.im.message.creator.TriviaGameNextQuestionContentCreator;

import com.calvatra.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:trivianextquestion", flag = 3)
public class TriviaGameNextQuestionContent extends BaseContent {
    public int id;

    public String group_id;

    public String ask;

    public String ask_img;

    /**
     * Kept as a single string; this class never splits it into parts.
     */
    public String select_items;

    public String date;

    public String date2;

    /**
     * Starts at -1, and the JSON constructor also falls back to -1 for a missing key, so an unset
     * value and an absent key both read as -1. index and totals default to 0.
     */
    public int is_available = -1;

    public int index = 0;

    public int totals;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // There are ten values in this exact order: one int, six strings, then three ints. The
        // Parcel constructor reads them in the same order, so reordering only one side would put
        // wrong values in every later field and in the common data.
        ParcelUtils.writeToParcel(dest, id);
        ParcelUtils.writeToParcel(dest, group_id);
        ParcelUtils.writeToParcel(dest, ask);
        ParcelUtils.writeToParcel(dest, ask_img);
        ParcelUtils.writeToParcel(dest, select_items);
        ParcelUtils.writeToParcel(dest, date);
        ParcelUtils.writeToParcel(dest, date2);
        ParcelUtils.writeToParcel(dest, is_available);
        ParcelUtils.writeToParcel(dest, index);
        ParcelUtils.writeToParcel(dest, totals);
        writeCommonDataToParcel(dest);
    }

    @Override
    public double probabilityOfShow(int style) {
        return 1;
    }

    @Override
    public double probabilityOfSend(int style) {
        return 1;
    }

    @Override
    public byte[] encode() {
        // A null string field is left out of the JSON, because put removes the mapping for null.
        // For example, ask_img null is not sent, and the byte-array constructor reads it back as
        // an empty string.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("group_id", group_id);
            jsonObject.put("ask", ask);
            jsonObject.put("ask_img", ask_img);
            jsonObject.put("select_items", select_items);
            jsonObject.put("date", date);
            jsonObject.put("date2", date2);
            jsonObject.put("is_available", is_available);
            jsonObject.put("index", index);
            jsonObject.put("totals", totals);
            writeCommonDataToJson(jsonObject);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
        // Null is returned only if the UTF-8 conversion throws. A failed put is just logged, and
        // the bytes built so far are still sent.
        try {
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getAsk() {
        return ask;
    }

    public String getAskImg() {
        return ask_img;
    }

    public String getDate() {
        return date;
    }

    public String getDate2() {
        return date2;
    }

    public String getGroup_id() {
        return group_id;
    }

    public int getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }


    /**
     * Returns -1 when no value was set and none arrived in the JSON.
     */
    public int getIs_available() {
        return is_available;
    }

    public String getSelect_items() {
        return select_items;
    }

    public int getTotals() {
        return totals;
    }

    public void setAsk(String ask) {
        this.ask = ask;
    }

    public void setAskImg(String ask_img) {
        this.ask_img = ask_img;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDate2(String date2) {
        this.date2 = date2;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setIs_available(int is_available) {
        this.is_available = is_available;
    }

    public void setSelect_items(String select_items) {
        this.select_items = select_items;
    }

    public void setTotals(int totals) {
        this.totals = totals;
    }

    @Override
    public String toString() {
        return "TriviaGameNextQuestionContent{" +
               "id=" + id +
               ", group_id='" + group_id + '\'' +
               ", ask='" + ask + '\'' +
               ", ask_img='" + ask_img + '\'' +
               ", select_items='" + select_items + '\'' +
               ", date='" + date + '\'' +
               ", date2='" + date2 + '\'' +
               ", is_available=" + is_available +
               ", index=" + index +
               ", totals=" + totals +
               '}';
    }

    public static final Parcelable.Creator<TriviaGameNextQuestionContent> CREATOR =
            new TriviaGameNextQuestionContentCreator();

    public TriviaGameNextQuestionContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // Each missing key gets a default: 0 for id, index and totals, -1 for is_available,
            // and an empty string for every string field. If the text fails to parse, the error is
            // only logged and all fields keep their initial values, so the strings stay null.
            id = jsonObject.optInt("id", 0);
            group_id = jsonObject.optString("group_id", "");
            ask = jsonObject.optString("ask", "");
            ask_img = jsonObject.optString("ask_img", "");
            select_items = jsonObject.optString("select_items", "");
            date = jsonObject.optString("date", "");
            date2 = jsonObject.optString("date2", "");
            is_available = jsonObject.optInt("is_available", -1);
            index = jsonObject.optInt("index", 0);
            totals = jsonObject.optInt("totals", 0);
            readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }

    public TriviaGameNextQuestionContent(Parcel in) {
        // These reads mirror writeToParcel: one int, six strings, then three ints.
        id = ParcelUtils.readIntFromParcel(in);
        group_id = ParcelUtils.readFromParcel(in);
        ask = ParcelUtils.readFromParcel(in);
        ask_img = ParcelUtils.readFromParcel(in);
        select_items = ParcelUtils.readFromParcel(in);
        date = ParcelUtils.readFromParcel(in);
        date2 = ParcelUtils.readFromParcel(in);
        is_available = ParcelUtils.readIntFromParcel(in);
        index = ParcelUtils.readIntFromParcel(in);
        totals = ParcelUtils.readIntFromParcel(in);
        readCommonDataFromParcel(in);
    }

    /**
     * Leaves ask_img and date2 unset, so they stay null until their setters run. is_available
     * comes from the argument, so the -1 default does not apply here.
     */
    public TriviaGameNextQuestionContent(int id, String group_id, String ask, String select_items, String date,
                                         int is_available, int index, int totals) {
        this.id = id;
        this.group_id = group_id;
        this.ask = ask;
        this.select_items = select_items;
        this.date = date;
        this.is_available = is_available;
        this.index = index;
        this.totals = totals;
    }

    public TriviaGameNextQuestionContent() {
    }
}
