/*
 * Carries a product recommendation through chat: id, title, image, currency, current and old
 * price, vid, url, and a list of spec groups that each hold name/value items. It has two wire
 * forms. One is UTF-8 JSON, built by convertyToJsonObject for encode and read back by the byte[]
 * constructor. The other is an Android Parcel, written by writeToParcel and read by the Parcel
 * constructor through CREATOR. In both forms the base class's common data comes after the product
 * fields, and reads must follow the same order as writes. Show and send probabilities are fixed at
 * 1.
 */
package com.torrovex.video.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.live.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tag value names this content type in messages. The receiving side must register the same
 * string to rebuild this class from bytes.
 */
@MessageTag(value = "app:recommendgoodsmsgcontent", flag = 3)
public class RecommendGoodsMsgContent extends BaseContent {
    /**
     * Holds the raw "specs" array from the byte[] constructor so convertyToJsonObject can send it
     * back unchanged. Instances built from a Parcel leave it null, and their JSON gets the specs
     * list instead.
     */
    private JSONArray specJSONObject;

    /**
     * One spec group: a name plus its items. It is Parcelable so the outer parcel can hold the
     * list, and it is also the Gson target when the "specs" JSON array is read.
     */
    public static class SpecsBean implements Parcelable {
        // Gson maps these fields from the "a" / "b" keys of the specs array
        @SerializedName("a")
        public String specName;
        @SerializedName("b")
        public List<ItemsBean> items;

        /**
         * One name/value item inside a spec group, also keyed "a" and "b" in JSON.
         */
        public static class ItemsBean implements Parcelable {
            @SerializedName("a")
            public String itemName;
            @SerializedName("b")
            public String itemValue;

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The write order, name then value, must match the reads in the Parcel constructor
                // below.
                dest.writeString(this.itemName);
                dest.writeString(this.itemValue);
            }

            public ItemsBean(Parcel in) {
                this.itemName = in.readString();
                this.itemValue = in.readString();
            }

            public static final Creator<ItemsBean> CREATOR = new Creator<ItemsBean>() {
                @Override
                public ItemsBean createFromParcel(Parcel source) {
                    return new ItemsBean(source);
                }

                @Override
                public ItemsBean[] newArray(int size) {
                    return new ItemsBean[size];
                }
            };
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.specName);
            // writeTypedList pairs with createTypedArrayList in the Parcel constructor. A null
            // list is written as a null marker and comes back as null, not as an empty list.
            dest.writeTypedList(this.items);
        }

        /**
         * A no-argument constructor that Gson can use to create groups while parsing the specs
         * array.
         */
        public SpecsBean() {
        }

        public SpecsBean(Parcel in) {
            this.specName = in.readString();
            this.items = in.createTypedArrayList(ItemsBean.CREATOR);
        }

        public static final Creator<SpecsBean> CREATOR = new Creator<SpecsBean>() {
            @Override
            public SpecsBean createFromParcel(Parcel source) {
                return new SpecsBean(source);
            }

            @Override
            public SpecsBean[] newArray(int size) {
                return new SpecsBean[size];
            }
        };
    }

    private String curprice;
    private String currency;
    private String gid;
    private String img;
    private String oldprice;
    private String title;
    private String vid;
    private String url;
    private List<SpecsBean> specs;

    public String getCurprice() {
        return curprice;
    }

    public void setCurprice(String curprice) {
        this.curprice = curprice;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getOldprice() {
        return oldprice;
    }

    public void setOldprice(String oldprice) {
        this.oldprice = oldprice;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    /**
     * Android calls this to rebuild the content from a Parcel. It delegates to the Parcel
     * constructor.
     */
    public static final Creator<RecommendGoodsMsgContent> CREATOR = new Creator<RecommendGoodsMsgContent>() {
        @Override
        public RecommendGoodsMsgContent createFromParcel(Parcel source) {
            return new RecommendGoodsMsgContent(source);
        }

        @Override
        public RecommendGoodsMsgContent[] newArray(int size) {
            return new RecommendGoodsMsgContent[size];
        }
    };

    public RecommendGoodsMsgContent(Parcel source) {
        // read in the same order as writeToParcel writes
        setGid(ParcelUtils.readFromParcel(source));
        setTitle(ParcelUtils.readFromParcel(source));
        setImg(ParcelUtils.readFromParcel(source));
        setCurrency(ParcelUtils.readFromParcel(source));
        setCurprice(ParcelUtils.readFromParcel(source));
        setOldprice(ParcelUtils.readFromParcel(source));
        setVid(ParcelUtils.readFromParcel(source));
        setUrl(ParcelUtils.readFromParcel(source));
        // Pairs with the list write of getSpecs() in writeToParcel. Naming SpecsBean.class lets
        // the elements be rebuilt as SpecsBean.
        setSpecs(ParcelUtils.readListFromParcel(source, SpecsBean.class));
        // Common data is read last because writeToParcel writes it last. Moving either call would
        // shift every later read.
        readCommonDataFromParcel(source);
    }

    /**
     * Builds the JSON that encode sends. In Android's org.json, putting a null value removes the
     * key, so null fields are left out, and the byte[] constructor then reads them back as null.
     */
    public JSONObject convertyToJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("gid", this.gid);
            jsonObject.put("title", this.title);
            jsonObject.put("img", this.img);
            jsonObject.put("currency", this.currency);
            jsonObject.put("curprice", this.curprice);
            jsonObject.put("oldprice", this.oldprice);
            jsonObject.put("vid", this.vid);
            jsonObject.put("url", this.url);
            // Specs decoded from bytes are sent back as the raw array. Otherwise the list goes
            // through Gson with the "a"/"b" keys. For example, one group "Color" with item
            // ("Red","r") gives [{"a":"Color","b":[{"a":"Red","b":"r"}]}]. If both are null, the
            // key is left out.
            jsonObject.put("specs", specJSONObject != null ? specJSONObject
                    : (this.specs != null ? new JSONArray(new Gson().toJson(this.specs)) : null));
            writeCommonDataToJson(jsonObject);
        } catch (JSONException e) {
            e.getMessage();
        }
        return jsonObject;
    }

    /**
     * Always 1, whatever the unread count.
     */
    @Override
    public double probabilityOfShow(int unreadMsgCount) {
        return 1D;
    }

    @Override
    public double probabilityOfSend(int unreadMsgCount) {
        return 1D;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getGid());
        ParcelUtils.writeToParcel(dest, getTitle());
        ParcelUtils.writeToParcel(dest, getImg());
        ParcelUtils.writeToParcel(dest, getCurrency());
        ParcelUtils.writeToParcel(dest, getCurprice());
        ParcelUtils.writeToParcel(dest, getOldprice());
        ParcelUtils.writeToParcel(dest, getVid());
        ParcelUtils.writeToParcel(dest, getUrl());
        // Must stay in the same position as the readListFromParcel call in the Parcel constructor.
        ParcelUtils.writeToParcel(dest, getSpecs());

        writeCommonDataToParcel(dest);
    }

    /**
     * Decodes the UTF-8 JSON produced by encode.
     */
    public RecommendGoodsMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            // A missing string key is read as null. getJSONArray throws when "specs" is missing,
            // which skips the specs and readCommonDataFromJson.
            JSONObject jsonObject = new JSONObject(jsonStr);
            setGid(jsonObject.optString("gid", null));
            setTitle(jsonObject.optString("title", null));
            setImg(jsonObject.optString("img", null));
            setCurrency(jsonObject.optString("currency", null));
            setCurprice(jsonObject.optString("curprice", null));
            setOldprice(jsonObject.optString("oldprice", null));
            setVid(jsonObject.optString("vid", null));
            setUrl(jsonObject.optString("url", null));

            // The raw array is kept so that convertyToJsonObject can send it back unchanged,
            // instead of re-serializing it through Gson.
            specJSONObject = jsonObject.getJSONArray("specs");
            String jsonStrings = specJSONObject.toString();
            Gson gson = new Gson();
            // The anonymous TypeToken subclass captures List<SpecsBean> at runtime, so Gson builds
            // SpecsBean elements rather than generic maps.
            java.lang.reflect.Type type = new TypeToken<List<SpecsBean>>() {
            }.getType();
            setSpecs(gson.fromJson(jsonStrings, type));

            readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Serializes the output of convertyToJsonObject as UTF-8 bytes, the same format the byte[]
     * constructor reads.
     */
    @Override
    public byte[] encode() {
        String data = null;
        try {
            data = convertyToJsonObject().toString();
            return data.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }
}
