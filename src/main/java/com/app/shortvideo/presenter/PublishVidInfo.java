/*
 * Upload-then-publish variant of VidInfo. When the storage upload succeeds, publish sends a
 * PublishVideoRequest carrying this object and its upload type. A success result holding a FeedBO
 * ends in succeed; anything else ends in fail with PUBLISH_ERROR. The publish phase is timed in
 * its own publishStartTime2, publishEndTime2 and publishDuration2 fields, and that duration goes
 * into the analytics report as the server duration. Title, description, location, tags and the
 * sync flag travel through Parcel, and the tag helpers turn the lists into text and JSON.
 */
package com.app.shortvideo.presenter;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.app.common.http.HttpManager;
import com.app.dynamic.presenter.bo.FeedBO;
import com.app.util.TagMatcher.Tag;

import app.net.callback.ResultCallback;
import app.video.api.PublishVideoRequest;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublishVidInfo extends VidInfo implements Parcelable {

    public String title = "";
    public String description = "";
    public List<Tag> tags; //话题
    public List<Tag> followTags; //关注用户
    public String location = "";
    /**
     * Gates copying of tags and followTags onto the returned feed, where it is also stored as
     * FeedBO.addTag.
     */
    public boolean shouldSyncTags;// 是否需要同步到tag界面
    public long publishStartTime2; //发布开始时间
    public long publishEndTime2;
    public long publishDuration2;

    public PublishVidInfo() {
        super();
    }

    @Override
    public void onUploadError(int retCode, String errorMsg) {
        super.onUploadError(retCode, errorMsg);
        fail(ErrorCode.UPLOAD_ERROR, errorMsg);
    }

    @Override
    public void onUploadSuccess(String videoUrl, String coverUrl) {
        super.onUploadSuccess(videoUrl, coverUrl);
        // Publishing starts only after super has stored the returned video and cover URLs on this
        // object, which the publish request then receives.
        publish();
    }

    @Override
    public void onUploadProgress(int progress, String tag) {
        if (TextUtils.equals(tag, uploadKeys[0])) {
            notifyProgress(progress);
        }
    }

    @Override
    public void fail(ErrorCode errorCode, String reason) {
        super.fail(errorCode, reason);
        // An upload failure arrives before publish ever ran, so publishStartTime2 is still 0.
        // publishDuration2 then keeps its earlier value (0 on a fresh object) instead of becoming
        // a time since the epoch.
        if (publishStartTime2 != 0) {
            publishEndTime2 = System.currentTimeMillis();
            publishDuration2 = publishEndTime2 - publishStartTime2;
        }
        reportUploadStats(uploadType, 2, videoId, videoSize, processDuration, publishDuration2, reason);
        if (listener != null) {
            listener.onError(errorCode);
        }

    }

    @Override
    public void succeed(FeedBO bo) {
        super.succeed(bo);
        // Measured from the moment publish was called, e.g. a start of 1000 ms and an end of 3500
        // ms give 2500.
        publishEndTime2 = System.currentTimeMillis();
        publishDuration2 = publishEndTime2 - publishStartTime2;
        reportUploadStats(uploadType, 1, videoId, videoSize, processDuration, publishDuration2, "");
        if (listener != null) {
            listener.onSuccess(bo);
        }
    }

    public void notifyProgress(int progress) {
        if (listener != null) {
            listener.onProgress(progress);
        }
    }


    public final void publish() {
        publishStartTime2 = System.currentTimeMillis();
        // Result codes other than 1 and 2 fall through both branches, leaving the listener with no
        // final callback.
        PublishVideoRequest request = new PublishVideoRequest(uploadType, this, new ResultCallback() {
            @Override
            public void onResult(int resultCode, Object result) {
                // 1 表示成功，2 表示失败
                if (resultCode == 1) {
                    // onPublishing fires before the result type is checked, so the listener can
                    // see it even when a non-FeedBO result then fails.
                    notifyStart();
                    if (result != null && result instanceof FeedBO) {
                        // Tags are copied only when shouldSyncTags is true and at least one list
                        // exists; a null list is copied as null.
                        if ((followTags != null || tags != null) && shouldSyncTags) {
                            ((FeedBO) result).followTagBOS = followTags;
                            ((FeedBO) result).tagBOS = tags;
                            ((FeedBO) result).addTag = shouldSyncTags;
                        }

                        succeed((FeedBO) result);
                    } else {
                        fail(ErrorCode.PUBLISH_ERROR, ErrorCode.PUBLISH_ERROR.msg);
                    }
                } else if (resultCode == 2) {
                    fail(ErrorCode.PUBLISH_ERROR, ErrorCode.PUBLISH_ERROR.msg);
                }

            }
        });

        HttpManager.getInstance().send(request);
    }

    public void notifyStart() {
        if (listener != null) {
            listener.onPublishing();
        }
    }

    /**
     * Joins each tag's content with commas and no spaces, e.g. contents "a", "b", "c" give
     * "a,b,c"; a null or empty list gives "".
     */
    public String getTagsText() {
        String selectedTagText = "";
        if (tags != null && tags.size() != 0) {
            StringBuilder stringBuilder = new StringBuilder("");
            for (int i = 0; i < tags.size(); i++) {
                stringBuilder.append(tags.get(i).content);
                if (i != tags.size() - 1) {
                    stringBuilder.append(",");
                }
            }
            selectedTagText = stringBuilder.toString() ;
        }
        return selectedTagText;
    }

    /**
     * Builds a JSON array with one object per followed user, holding its uid and its content minus
     * the first character, e.g. content "xab" becomes name "ab". Returns "" rather than "[]" for a
     * null or empty list, and an entry whose put throws JSONException is left out.
     */
    public String getFollowTagsJson() {
        if (followTags == null || followTags.size() == 0) {
            return "";
        }
        JSONObject object = null;
        JSONArray followJsonArray = new JSONArray();
        for (Tag atUser : followTags) {
            object = new JSONObject();
            try {
                object.put("uid", atUser.uid);
                object.put("name", atUser.content.substring(1));
                followJsonArray.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return followJsonArray.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Subclass fields follow the VidInfo fields, and the Parcel constructor must read them in
        // exactly this order and with these types.
        super.writeToParcel(dest, flags);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.location);
        dest.writeTypedList(this.tags);
        dest.writeTypedList(this.followTags);
        dest.writeLong(this.publishStartTime2);
        dest.writeLong(this.publishEndTime2);
        dest.writeLong(this.publishDuration2);
        dest.writeByte(this.shouldSyncTags ? (byte) 1 : (byte) 0);
    }

    public PublishVidInfo(Parcel in) {
        super(in);
        this.title = in.readString();
        this.description = in.readString();
        this.location = in.readString();
        // createTypedArrayList returns null when a null list was written, so a null tags list
        // comes back as null.
        this.tags = in.createTypedArrayList(Tag.CREATOR);
        this.followTags = in.createTypedArrayList(Tag.CREATOR);
        this.publishStartTime2 = in.readLong();
        this.publishEndTime2 = in.readLong();
        this.publishDuration2 = in.readLong();
        this.shouldSyncTags = in.readByte() != 0;
    }

    public static final Creator<PublishVidInfo> CREATOR = new Creator<PublishVidInfo>() {
        @Override
        public PublishVidInfo createFromParcel(Parcel source) {
            return new PublishVidInfo(source);
        }

        @Override
        public PublishVidInfo[] newArray(int size) {
            return new PublishVidInfo[size];
        }
    };
}
