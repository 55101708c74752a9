/*
 * Declares what a share implementation must provide. This covers state queries about an ongoing
 * share, checks on the hosting Fragment, screenshot capture and saving, and entry points for
 * sharing videos, live data, text, links and images. Results come back through IShareResult,
 * FBCallback or VKCallback, and the last two declare no methods. No behaviour is defined here;
 * each call's effect lies with the implementing class.
 */
package com.cmcm.live.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.cmlive.activity.fragment.BaseShareModule;
import com.cmcm.user.snsUtils.SnsBaseFragment;

/**
 * 分享接口.
 */

public interface IShareDelegate {

    /**
     * Facebook 分享 Callback.
     */
    public interface FBCallback {
    }

    /**
     * VK 分享 Callback.
     */
    public interface VKCallback {
    }


    /**
     * 判断是否正在分享中.
     */
    boolean isShareInProgress();

    /**
     * 重置分享状态.
     */
    void resetShareState();

    /**
     * 判断页面是否可用于分享.
     */
    boolean canShareVideo(VideoDataInfo videoData, Fragment parent);

    /**
     * 页面分享之前的预处理.
     */
    void prepareShare(VideoDataInfo videoData, Fragment parent);

    /**
     * 获取分享标题
     */
    String getShareTitle();

    /**
     * 通过request code分享视频.
     */
    void shareVideoWithCode(VideoDataInfo videoData, Fragment parent, int code);

    /**
     * 分享页面视频.
     */
    void shareVideo(Fragment parent, VideoDataInfo videoData, int shareType, String title, String url);

    /**
     * Image shares take a Uri to the image, whereas saveBitmapToPath yields a String path.
     */
    void shareWithImage(Fragment fragment, String title, Uri fileUri, String des);

    /**
     * Share text.
     */
    void shareWithText(Fragment fragment, String title, String message);

    /**
     * Share Link.
     */
    void shareWithLink(Fragment parent, String title, String url, Uri imgPath);

    /**
     * Fragment可分享视频.
     */
    boolean isVideoShareable();

    /**
     * 保存截屏图片，返回保存路径.
     */
    String saveBitmapToPath(Bitmap bitmap);

    /**
     * 分享并通过 shareResult 回调结果.
     */
    void shareWithResult(VideoDataInfo data, Bitmap bp, FragmentManager fragmentManager, Fragment frag, BaseShareModule.IShareResult shareResult, String source, String extra);


    boolean isSnsAuthorized();

    boolean isPublishing();


    void askPublish(Fragment parent, SnsBaseFragment.ISNSAskPublishCallback back);

    Bitmap captureScreenshot(Fragment parent);

    /**
     * Each of these checks takes the Fragment to test, so answering them needs no stored host.
     */
    boolean isFragmentReady(final Fragment parent);

    boolean isFragmentResumed(final Fragment parent);
    /** Check if the fragment is logined */
    boolean isFragmentLoggedIn(final Fragment parent);

    boolean isFragmentVisible(final Fragment parent);

    boolean isFragmentAttached(final Fragment parent);

    /**
     * 分享到FB.
     */
    void shareToFacebook(VideoDataInfo data, Fragment parent
            , VideoDataInfo infoEntity, FBCallback callback, String coverUrl, String url);

    boolean isFragmentShareable(Fragment parent);

    /**
     * 取消分享弹窗.
     */
    void dismissShareDialog();


    /**
     * Mirrors the parameters of Activity.onActivityResult, so a host can pass through results for
     * shares started with a request code, as shareVideoWithCode and shareDirectToFacebook accept.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void notifyShareDone();
    void shareVideoDirect(VideoDataInfo data, Fragment baseFrag);
    void shareToVk(Activity activity, VideoDataInfo info, IShareDelegate.VKCallback callback);
    /**
     * Together with onFragmentDetached and releaseShareFragment, this gives an implementation
     * lifecycle points for dropping Fragment references. The interface imposes no call order among
     * them.
     */
    void onDestroy();

    /**
     * Fragment的截屏.
     */
    Bitmap captureFragmentView(Fragment parent);

    void onFragmentDetached(Fragment fragment);

    void releaseShareFragment(Fragment fragment);

    void shareLiveData(VideoDataInfo videoDataInfo, Fragment baseFrag, BaseShareModule.LiveShareData dat, String extra, int position);

    /**
     * Unlike shareToFacebook, this carries a request code and a showDialog flag and takes its data
     * as a DirectShareData.
     */
    void shareDirectToFacebook(BaseShareModule.DirectShareData data, Fragment fragment, VideoDataInfo videoDataInfo, FBCallback callback, int requestCode, boolean showDialog);

    void shareDirectData(BaseShareModule.DirectShareData data, BaseShareModule.LiveShareData shareData, String extra);
}
