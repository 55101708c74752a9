/*
 * Carries a recommended-goods message: string fields for a goods id, title, image, currency, two
 * prices, a vid and a url, plus a list of spec groups. Each spec group holds a type and a list of
 * items. JSON decoding fills the string fields, keeps the raw specs array, and turns that array
 * into SpecsBean objects with Gson. The Parcel path writes and reads the same list through
 * ParcelUtils. The nested SpecsBean and ItemsBean classes are Parcelable on their own and write
 * their fields in a fixed order.
 */
package com.torrovex.lvvideo.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.gson.Gson;
import com.live.immsgmodel.BaseContent;

import livechat.message.parcel.content.creator.ItemsBeanCreator;
import livechat.message.parcel.content.creator.RecommendGoodsMsgContentCreator;
import livechat.message.parcel.content.creator.SpecsBeanCreator;
import livechat.message.parcel.content.creator.SpecsListTypeToken;

import io.linkv.common.ParcelUtils;
import io.linkv.imlib.MessageTag;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(flag = 3, value = "app:recommendgoodsmsgcontent")
public class RecommendGoodsMsgContent extends BaseContent {

    public static final Parcelable.Creator<RecommendGoodsMsgContent> CREATOR = new RecommendGoodsMsgContentCreator();

    public String gid;
    public String title;
    public String img;
    /**
     * The prices and currency are kept as strings exactly as received and are never parsed into
     * numbers.
     */
    public String currency;
    public String curprice;
    public String oldprice;
    public String vid;
    public String url;
    /**
     * Filled by Gson in the byte[] constructor and by ParcelUtils in the Parcel constructor. It
     * may be null when neither source supplied it.
     */
    public List<SpecsBean> specs;
    /**
     * Only the byte[] constructor sets this. convertyToJsonObject writes this raw array when it is
     * set, else the specs list.
     */
    public JSONArray specJSONObject;

    public RecommendGoodsMsgContent(Parcel in){
        // read in the same order as writeToParcel writes
        this.setGid(ParcelUtils.readFromParcel(in));
        this.setTitle(ParcelUtils.readFromParcel(in));
        this.setImg(ParcelUtils.readFromParcel(in));
        this.setCurrency(ParcelUtils.readFromParcel(in));
        this.setCurprice(ParcelUtils.readFromParcel(in));
        this.setOldprice(ParcelUtils.readFromParcel(in));
        this.setVid(ParcelUtils.readFromParcel(in));
        this.setUrl(ParcelUtils.readFromParcel(in));
        // Must match ParcelUtils.writeToParcel(dest, specs) in writeToParcel. The specs list is
        // written after url and before the common data, so it is read at this same point.
        final List<SpecsBean> list = ParcelUtils.readListFromParcel(in, SpecsBean.class);
        this.setSpecs(list);
        readCommonDataFromParcel(in);
    }
    /**
     * A missing string key is read as null. getJSONArray throws on a missing key. Parsing then
     * stops there: the string fields stay set, and the specs and common data stay unset. The
     * exception is only printed.
     */
    public RecommendGoodsMsgContent(byte[] data){
        String jsonData = null;
        try {
            jsonData = new String(data,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            // The null default means a missing key yields null here rather than the empty string
            // the other message classes get.
            this.setGid(jsonObject.optString("gid", null));
            this.setTitle(jsonObject.optString("title", null));
            this.setImg(jsonObject.optString("img", null));
            this.setCurrency(jsonObject.optString("currency", null));
            this.setCurprice(jsonObject.optString("curprice", null));
            this.setOldprice(jsonObject.optString("oldprice", null));
            this.setVid(jsonObject.optString("vid", null));
            this.setUrl(jsonObject.optString("url", null));
            // The raw array is kept so that convertyToJsonObject can emit it again unchanged
            // instead of rebuilding it from the list.
            specJSONObject = jsonObject.getJSONArray("specs");
            Gson gson = new Gson();
            // Gson maps JSON keys onto field names. Each spec object therefore needs type and
            // items keys, and each item needs type_name, type_group_name and type_gid, or that
            // field stays null.
            this.setSpecs(
                    gson.fromJson(specJSONObject.toString(), new SpecsListTypeToken(this).getType()));
            readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurprice() {
        return curprice;
    }

    public void setCurprice(String curprice) {
        this.curprice = curprice;
    }

    public String getOldprice() {
        return oldprice;
    }

    public void setOldprice(String oldprice) {
        this.oldprice = oldprice;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<SpecsBean> getSpecs() {
        return specs;
    }

    public void setSpecs(List<SpecsBean> specs) {
        this.specs = specs;
    }

    @Override
    public double probabilityOfSend(int dwLevel) {
        return 1;
    }

    @Override
    public double probabilityOfShow(int dwLevel) {
        return 1;
    }

    /**
     * Builds the JSON that encode sends. org.json leaves out any key whose value is null, so null
     * string fields are omitted rather than written as JSON null.
     */
    public JSONObject convertyToJsonObject(){
        JSONObject object = new JSONObject();
        try {
            object.put("gid", this.gid);
            object.put("title", this.title);
            object.put("img", this.img);
            object.put("currency", this.currency);
            object.put("curprice", this.curprice);
            object.put("oldprice", this.oldprice);
            object.put("vid", this.vid);
            object.put("url", this.url);
            // The raw array from decoding takes priority. Otherwise the list is turned into JSON
            // with Gson. If both are null, specs is put as null and so the key is left out. A
            // message built from a Parcel has no raw array and always takes the Gson path.
            object.put("specs", this.specJSONObject != null ? this.specJSONObject
                    : (this.specs != null ? new JSONArray(new Gson().toJson(this.specs)) : null));
            writeCommonDataToJson(object);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
        return object;
    }

    @Override
    public byte[] encode() {
        // The result of convertyToJsonObject is turned into UTF-8 bytes here.
        JSONObject jsonObject = convertyToJsonObject();
        try {
            return  jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel order is the eight strings in declaration order, then the specs list, then common
        // data, matching the Parcel constructor.
        ParcelUtils.writeToParcel(dest, this.gid);
        ParcelUtils.writeToParcel(dest, this.title);
        ParcelUtils.writeToParcel(dest, this.img);
        ParcelUtils.writeToParcel(dest, this.currency);
        ParcelUtils.writeToParcel(dest, this.curprice);
        ParcelUtils.writeToParcel(dest, this.oldprice);
        ParcelUtils.writeToParcel(dest, this.vid);
        ParcelUtils.writeToParcel(dest, this.url);
        ParcelUtils.writeToParcel(dest, this.specs);
        writeCommonDataToParcel(dest);
    }

    /**
     * A spec group: a type string plus its list of items. It is parcelled with plain Parcel calls
     * rather than ParcelUtils.
     */
    public static class SpecsBean implements Parcelable {

        public static final Creator<SpecsBean> CREATOR = new SpecsBeanCreator();

        public String type;
        public List<ItemsBean> items;

        public SpecsBean() {
        }

        /**
         * Reads type and then items, the order writeToParcel writes them. createTypedArrayList
         * rebuilds each element through ItemsBean.CREATOR, pairing with writeTypedList.
         */
        public SpecsBean(Parcel in) {
            type = in.readString();
            items = in.createTypedArrayList(ItemsBean.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(type);
            dest.writeTypedList(items);
        }

        @Override
        public int describeContents() {
            return 0;
        }


        /**
         * One selectable option inside a spec group. Its three string fields are also the JSON
         * keys Gson fills during decoding.
         */
        public static class ItemsBean implements Parcelable {

            public static final Creator<ItemsBean> CREATOR = new ItemsBeanCreator();

            public String type_name;
            public String type_group_name;
            public String type_gid;

            /**
             * Reads type_name, type_group_name and type_gid in the order writeToParcel writes
             * them. Reordering either side swaps the values.
             */
            public ItemsBean(Parcel in) {
                type_name = in.readString();
                type_group_name = in.readString();
                type_gid = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(type_name);
                dest.writeString(type_group_name);
                dest.writeString(type_gid);

            }

            @Override
            public int describeContents() {
                return 0;
            }
        }
    }
}
