/*
 * Wraps a list of recommended anchors with a greeting text and a timestamp, filled from JSON by
 * fromJson and carried through a Parcel. The Parcel writer and reader both use the order sayHi,
 * anchor list, timestamp.
 */
package com.app.letter.view.BO;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendAnchorsData implements Parcelable {

    //推荐主播
    public ArrayList recommend_anchors;
    //打招呼
    public String sayHi;

    public long getTimestamp() {
        return timestamp;
    }

    public long timestamp;

    /**
     * Returns the raw list as a list of beans without any check. It holds only beans when filled
     * by fromJson or the Parcel constructor, and it is null when no anchors were loaded.
     */
    public List<RecommendAnchorsBean> getAnchors() {
        return recommend_anchors;
    }

    public String getSayHi() {
        return sayHi;
    }

    @Override
    public String toString() {
        return "RecommendAnchorsData{" +
                "recommend_anchors=" + recommend_anchors +
                ", sayHi='" + sayHi + '\'' +
                '}';
    }

    public static RecommendAnchorsData fromJson(JSONObject json) {
        RecommendAnchorsData bean = new RecommendAnchorsData();
        if (json != null) {

            bean.sayHi = json.optString("sayHi");
            bean.timestamp = json.optLong("timestamp");

            JSONArray anchorsArray = json.optJSONArray("recommend_anchors");
            ArrayList<RecommendAnchorsBean> anchorsBeans = null;
            // The list stays null, not empty, when the key is absent or the array is empty, so
            // callers of getAnchors must handle null.
            if (anchorsArray != null && anchorsArray.length() > 0) {
                anchorsBeans = new ArrayList<>();
                for (int j = 0; j < anchorsArray.length(); j++) {

                    // An entry that is not a JSON object makes optJSONObject return null, and
                    // RecommendAnchorsBean.fromJson turns that into an empty bean, which is still
                    // added. For example, two entries, an object and a number, yield two beans.
                    RecommendAnchorsBean recommendAnchorsBean = RecommendAnchorsBean.fromJson(anchorsArray.optJSONObject(j));
                    if (recommendAnchorsBean != null) {
                        anchorsBeans.add(recommendAnchorsBean);
                    }
                }
                bean.recommend_anchors = anchorsBeans;
            }
        }

        return bean;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sayHi);
        // When the list is null, writeTypedList marks it so createTypedArrayList returns null, so
        // a null anchor list stays null across the Parcel.
        dest.writeTypedList(this.recommend_anchors);
        dest.writeLong(this.timestamp);
    }

    public RecommendAnchorsData() {
    }

    public RecommendAnchorsData(Parcel in) {
        this.sayHi = in.readString();
        this.recommend_anchors = in.createTypedArrayList(RecommendAnchorsBean.CREATOR);
        this.timestamp = in.readLong();
    }

    public static final Parcelable.Creator<RecommendAnchorsData> CREATOR = new Creator<RecommendAnchorsData>() {
        @Override
        public RecommendAnchorsData createFromParcel(Parcel source) {
            return new RecommendAnchorsData(source);
        }

        @Override
        public RecommendAnchorsData[] newArray(int size) {
            return new RecommendAnchorsData[size];
        }
    };
}
