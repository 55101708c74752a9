/*
 * Upload record for a published video that adds title, description, cut time, two tag lists and
 * start/end timing to VidInfo. The tag lists become request text through followTagsJson and
 * tagsAsText, and failures are timed and reported. The extra fields are parcelled after the base
 * fields, in the same order the Parcel constructor reads them.
 */
package com.cmcm.shortvideo.presenter;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import core.kit.video.upload.PublishVidInfoCreator;

import com.cmcm.util.TagMatcher;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublishVidInfo extends VidInfo implements Parcelable {
    public String title = "";
    public String description = "";
    public String cut_time = "";
    public List<TagMatcher.Tag> tags = null;
    public List<TagMatcher.Tag> followTags = null;
    public boolean isEnabled = false;
    public long startMillis;
    public long endMillis;
    public long elapsedMillis;
    public int mRetryCount = 5;

    /**
     * Builds a JSON array with one {uid, name} object per follow tag, and a tag whose put fails is
     * left out. A null or empty list gives "". For example, a tag whose content is "#fun" gets the
     * name "fun".
     */
    public String followTagsJson() {
        if (followTags != null && followTags.size() != 0) {
            JSONArray array = new JSONArray();
            for (TagMatcher.Tag t : followTags) {
                JSONObject json = new JSONObject();
                try {
                    json.put("uid", t.uid);
                    json.put("name", t.content.substring(1));//去除tag起始的符号
                    array.put(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Log.d("zxhtest", "followtag " + array.toString());
            return array.toString();
        } else {
            return "";
        }
    }

    /**
     * Joins tag contents with commas and no trailing comma, keeping each tag's leading symbol:
     * tags "#a" and "#b" give "#a,#b". A null or empty list gives "".
     */
    public String tagsAsText() {
        if (tags == null || tags.size() == 0) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder("");
            for (int i = 0; i < tags.size(); i++) {
                TagMatcher.Tag tag = tags.get(i);
                sb.append(tag.content);
                if (i != tags.size() - 1) {
                    sb.append(",");
                }
            }
            return sb.toString();
        }
    }

    @Override
    public void onFailure(VidInfo.ErrorCode code, String msg) {
        super.onFailure(code, msg);
        // Elapsed time is computed only when a start was recorded; otherwise elapsedMillis keeps
        // its current value, 0 unless set earlier, and that value is reported.
        if (startMillis != 0) {
            endMillis = System.currentTimeMillis();
            elapsedMillis = endMillis - startMillis;
        }
        postReport(type, 2, vid, videoSizeKb, uploadTime, elapsedMillis, msg);
        if (mListener != null) {
            mListener.onError(code);
        }
    }

    /**
     * Write order must match the Parcel constructor field for field, after the base fields written
     * by super.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(cut_time);
        dest.writeTypedList(tags);
        dest.writeTypedList(followTags);
        dest.writeLong(startMillis);
        dest.writeLong(endMillis);
        dest.writeLong(elapsedMillis);
    }

    public PublishVidInfo() {
        super();
    }

    public PublishVidInfo(Parcel in) {
        super(in);
        title = in.readString();
        description = in.readString();
        cut_time = in.readString();
        tags = in.createTypedArrayList(TagMatcher.Tag.CREATOR);
        followTags = in.createTypedArrayList(TagMatcher.Tag.CREATOR);
        startMillis = in.readLong();
        endMillis = in.readLong();
        elapsedMillis = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PublishVidInfo> CREATOR = new PublishVidInfoCreator();
}
