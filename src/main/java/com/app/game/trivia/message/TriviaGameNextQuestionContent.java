/*
 * Message content carrying one trivia question: its id, group id, question text and image, answer
 * items, two date strings, an availability flag, and its position index out of a total. It is sent
 * as UTF-8 JSON built by encode and parsed by the byte[] constructor, and passed through a Parcel
 * by writeToParcel and the Parcel constructor. Both pairs handle the same ten fields and then the
 * base class's common data. The Parcel pair depends on writing and reading them in one fixed
 * order.
 */
package com.app.game.trivia.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.game.trivia.parcel.creator.TriviaGameNextQuestionContentCreator;

import com.live.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:trivianextquestion", flag = 3)
public class TriviaGameNextQuestionContent extends BaseContent {
    public static final Parcelable.Creator<TriviaGameNextQuestionContent> CREATOR = new TriviaGameNextQuestionContentCreator();

    public int id;
    public String group_id;
    public String ask;
    public String ask_img;
    /**
     * Answer items are kept as a single string and are not split or parsed here; decoding yields
     * "" when absent.
     */
    public String select_items;
    public String date;
    public String date2;
    /**
     * Starts at -1, and decoding also falls back to -1, so a missing flag stays distinct from a
     * sent 0 or 1.
     */
    public int is_available = -1;
    public int index = 0;      // e.g. 1/50
    public int totals;         // e.g.50/50

    public TriviaGameNextQuestionContent() {

    }

    /**
     * This constructor takes neither ask_img nor date2, so both stay null until setAskImg and
     * setDate2 are called.
     */
    public TriviaGameNextQuestionContent(int id, String group_id, String ask, String select_items, String date, int is_available, int index, int totals) {
        this.id = id;
        this.group_id = group_id;
        this.ask = ask;
        this.select_items = select_items;
        this.date = date;
        this.is_available = is_available;
        this.index = index;
        this.totals = totals;
    }

    @Override
    public byte[] encode() {
        // With org.json, put with a null value removes the key, so null string fields such as an
        // unset ask_img are left out of the JSON rather than written as null.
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
            // Common data is added last to the same object; a JSONException anywhere above is only
            // logged, and the partial object is still encoded.
            writeCommonDataToJson(jsonObject);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        try {
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // null is returned only if UTF-8 is reported unsupported.
        return null;
    }

    public TriviaGameNextQuestionContent(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
        }


        try {
            JSONObject jsonParser = new JSONObject(jsonStr);

            // Each missing key takes a default: 0 for id, index and totals, -1 for is_available,
            // and "" for strings. For example, {"id":7,"index":3,"totals":12} yields id 7,
            // question 3 of 12, is_available -1 and empty text fields.
            id = jsonParser.optInt("id", 0);
            group_id = jsonParser.optString("group_id", "");
            ask = jsonParser.optString("ask", "");
            ask_img = jsonParser.optString("ask_img", "");
            select_items = jsonParser.optString("select_items", "");
            date = jsonParser.optString("date", "");
            date2 = jsonParser.optString("date2", "");
            is_available = jsonParser.optInt("is_available", -1);
            index = jsonParser.optInt("index", 0);
            totals = jsonParser.optInt("totals", 0);
            readCommonDataFromJson(jsonParser);
        } catch (JSONException e) {
            // On a parse error the fields keep their initial values: is_available -1, index 0,
            // other ints 0 and strings null.
            Log.e("JSONException", e.getMessage());
        }
    }

    public TriviaGameNextQuestionContent(Parcel parcel) {
        // Read order must match writeToParcel exactly: id, group_id, ask, ask_img, select_items,
        // date, date2, is_available, index, totals, then common data. Adding a field on one side
        // only shifts every later value.
        id = ParcelUtils.readIntFromParcel(parcel);
        group_id = ParcelUtils.readFromParcel(parcel);
        ask = ParcelUtils.readFromParcel(parcel);
        ask_img = ParcelUtils.readFromParcel(parcel);
        select_items = ParcelUtils.readFromParcel(parcel);
        date = ParcelUtils.readFromParcel(parcel);
        date2 = ParcelUtils.readFromParcel(parcel);
        is_available = ParcelUtils.readIntFromParcel(parcel);
        index = ParcelUtils.readIntFromParcel(parcel);
        totals = ParcelUtils.readIntFromParcel(parcel);
        readCommonDataFromParcel(parcel);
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Mirrors the Parcel constructor's order; a new field must go in at the same position in
        // both.
        ParcelUtils.writeToParcel(parcel, id);
        ParcelUtils.writeToParcel(parcel, group_id);
        ParcelUtils.writeToParcel(parcel, ask);
        ParcelUtils.writeToParcel(parcel, ask_img);
        ParcelUtils.writeToParcel(parcel, select_items);
        ParcelUtils.writeToParcel(parcel, date);
        ParcelUtils.writeToParcel(parcel, date2);
        ParcelUtils.writeToParcel(parcel, is_available);
        ParcelUtils.writeToParcel(parcel, index);
        ParcelUtils.writeToParcel(parcel, totals);
        writeCommonDataToParcel(parcel);
    }

    @Override
    public double probabilityOfShow(int flags) {
        // Show and send probabilities are always 1.0, whatever flags is passed.
        return 1.0D;
    }

    @Override
    public double probabilityOfSend(int flags) {
        return 1.0D;
    }

}
