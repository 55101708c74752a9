/*
 * Declares the operations a video sharing handler must provide, with no implementation or default
 * methods, so every implementer supplies all of them. They cover lifecycle hooks, fragment state
 * queries, checks made before sharing, share and save actions that take video data, share data and
 * callbacks, and bitmap capture from fragments. The two nested interfaces serve only as callback
 * parameter types.
 */
package app.config;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.app.live.activity.VideoDataInfo;
import com.app.user.snsUtils.SnsBaseFragment;

import app.core.SuccessCallback;
import app.live.report.LiveShareBase;

public interface VideoActionHandler {
    void release();

    boolean isReady();

    boolean hasFragment(Fragment fragment);
    /**
     * The public modifiers here and below change nothing, since interface methods are implicitly
     * public.
     */
    public void handleVideo(VideoDataInfo video, Fragment fragment);
    public Bitmap getFragmentSnapshot(Fragment fragment);
    public boolean canHandleFragment(Fragment fragment);
    public boolean isFragmentActive(Fragment fragment);

    boolean isBusy();
    void reload();
    String getShareBaseUrl();
    boolean checkFragment(Fragment fragment);
    boolean isPending(Fragment fragment);
    boolean isVisible(Fragment fragment);
    boolean isLoggedIn();
    void resetFragment(Fragment fragment, String value, String source);
    void prepareFragment(Fragment fragment);
    boolean canAction(VideoDataInfo video, Fragment fragment);

    void onVideoAction(VideoDataInfo video, Fragment fragment, int from);

    boolean isShareEnabled();
    boolean canShareFragment(Fragment fragment);
    // ShareHelper's checks before a share link is built, and its share dialog.
    boolean isShareRestricted(Fragment fragment);
    boolean isShareDisabled(Fragment fragment);
    void openShareDialog(Fragment fragment);

    void shareVideo(VideoDataInfo video, Fragment fragment, LiveShareBase.ShareData data, String from, int value, SuccessCallback callback);
    void updateShareUri(Fragment fragment, String value, Uri uri, String source);
    String bitmapToPath(Bitmap bitmap);

    void openVideoShare(Fragment fragment, VideoDataInfo video, int from, String value, String source);
    void shareText(LiveShareBase.ShareTextItem item, LiveShareBase.ShareData data, String from);
    void updateShareItem(LiveShareBase.ShareTextItem item, Fragment fragment, VideoDataInfo video, ActionCallback callback, int success, boolean value);
    void onResume();
    public void onFragmentDetached(Fragment fragment);


    /**
     * final on an interface parameter is not part of the signature, so implementers may declare
     * the parameter either way.
     */
    void shareWithImage(VideoDataInfo video, Bitmap bitmap, FragmentManager fragmentManager, final Fragment fragment, LiveShareBase.ShareResultListener listener, String value, String success);


    void onActivityResult(int requestCode, int resultCode, Intent data);
    void updateVideo(VideoDataInfo video, Fragment fragment, VideoDataInfo updatedVideo, ActionCallback callback, String success, String value);


    void saveImage(Fragment fragment, String value, String path, Uri imageUri);
    void showDialog(Activity activity, VideoDataInfo video, ShareCallback callback);



    void onDestroy();
    public Bitmap getFragmentBitmap(Fragment fragment);

    void setSnsListener(Fragment fragment, SnsBaseFragment.SnsActionListener listener);

    /**
     * Declares no methods, so showDialog's callback offers nothing to call unless its concrete
     * type is known.
     */
    interface ShareCallback {
    }
    /**
     * Likewise empty; it types the callbacks of updateShareItem and updateVideo.
     */
    interface ActionCallback {
    }
}
