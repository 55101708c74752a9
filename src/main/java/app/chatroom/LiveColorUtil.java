/*
 * Supplies per-category colour drawables and sends the topic list request, whose result goes to
 * the given callback.
 */
package app.chatroom;

import com.app.livesdk.R;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import com.app.common.http.HttpManager;

import app.context.AppState;
import app.net.callback.ResultCallback;
import app.video.topic.TopicListRequest;

public class LiveColorUtil {
    /**
     * Loaded once when the class initialises, so the application and its resources must exist by
     * then.
     */
    public static TypedArray classColors = AppState.getApplication().getResources().obtainTypedArray(R.array.video_class_color);

    public static Drawable getClassColor(int position) {
        int classColors_length = classColors.length();
        // Wraps position around the array: with six colours, position 8 gives index 2. A negative
        // position would give a negative index, so callers pass zero or more.
        int index = position % classColors_length;
        return classColors.getDrawable(index);
    }

    public static void requestLiveList(boolean usePoster, ResultCallback resultCallback) {
        TopicListRequest request = new TopicListRequest(usePoster, resultCallback);
        HttpManager.getInstance().send(request);
    }
}
