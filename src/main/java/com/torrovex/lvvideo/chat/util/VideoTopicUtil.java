/*
 * Maps video topic and class ids to drawables from two color resource arrays, and sends topic list
 * requests through the shared HttpManager. Both arrays are loaded once, when the class is
 * initialized, from the application's resources.
 */
package com.torrovex.lvvideo.chat.util;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import com.app.common.common.AsyncActionCallback;
import com.app.common.http.HttpManager;
import com.app.common.runtime.ApplicationDelegate;
import com.app.livesdk.R;
import com.torrovex.lvvideo.chat.request.param.VideoTopicRequest;

public class VideoTopicUtil {

    public static TypedArray classColors = ApplicationDelegate.getApplication().getResources().obtainTypedArray(
            R.array.video_class_color);
    public static TypedArray topicColors = ApplicationDelegate.getApplication().getResources().obtainTypedArray(
            R.array.video_topic_color);

    /**
     * The refresh flag and callback are passed to VideoTopicRequest, and the request is sent
     * through HttpManager.
     */
    public static void requestTopics(boolean refresh, AsyncActionCallback callback) {
        VideoTopicRequest request = new VideoTopicRequest(refresh, callback);
        HttpManager.getInstance().send(request);
    }

    /**
     * 获取topic id对应的drawable
     */
    public static Drawable getTopicDrawable(String topicId) {
        // A topic id that fails to parse falls back to index 0; parsed ids wrap by modulo, e.g.
        // "7" with 5 colors gives index 2.
        int id = 0;
        try {
            id = Integer.parseInt(topicId);
        } catch (Exception e) {
            id = 0;
        }
        return topicColors.getDrawable(id % topicColors.length());
    }

    public static Drawable getClassDrawable(int classId) {
        // Class ids wrap by the array length, e.g. 12 with 5 colors gives index 2.
        int length = classColors.length();
        return classColors.getDrawable(classId % length);
    }
}
