/*
 * Declares what a share implementation must supply for videos and images. This covers login and
 * direct sharing to several social networks, sharing to groups, QR card bitmaps, loading
 * indicators and checks on the state of a fragment. Many methods take a VideoDataInfo together
 * with the Fragment that hosts the share. Results come back through the nested FBCallback and
 * VKCallback interfaces or through BaseShareModule.IShareResult. The hooks onActivityResult and
 * onDestroy let the host forward its own lifecycle events.
 */
package com.app.live.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.fragment.BaseShareModule;
import com.app.user.fra.BaseFra;
import com.app.user.snsUtils.SnsBaseFragment;

public interface IShareDelegate {
	/**
	 * Facebook share outcomes reported back to the caller: success, cancel or error.
	 */
	public interface FBCallback {
        public void onSuccess();
        public void onCancel();
		public void onError();
    }

    /**
     * Receives the VK user id when a login finishes.
     */
    public interface VKCallback {
    	public void onLogin(String userId);
    }

    /**
     * VK account state, used together with loginVK and getCurrentVKUserId.
     */
    public boolean isVKLoggedIn();
	public void loginVK(Activity activity, VideoDataInfo vInfo, VKCallback cb);

	/**
	 * Needs both a FragmentManager and a Fragment, plus two extra strings passed as utmterm and
	 * utmcampaign.
	 */
	public void directShareToVK(VideoDataInfo vInfo, Bitmap bmp, FragmentManager fm, Fragment frg, BaseShareModule.IShareResult shareResult, String utmterm, String utmcampaign);

	public String getCurrentVKUserId();

    public void facebookPreInit();

	public boolean isPreShareBaseFragment(Fragment f);

	public boolean isRecordShare(Fragment f);

	public void shareCapToGroup(VideoDataInfo vInfo, Fragment f, int sns);

	public void toSelectGroup(VideoDataInfo vInfo, Fragment f);

	public BaseFra getGroupSelectFragment(VideoDataInfo vInfo, int snsType);

	public void onFacebookShareSuccess(Fragment frg, VideoDataInfo vInfo);

	public void onFacebookShareError(Fragment frg);

	public boolean isUpLivePrepare(Fragment f);

	public boolean isUpLiveEnd(Fragment f);

	/**
	 * Returns a String for the stored image rather than the Bitmap itself.
	 */
	public String saveBitmap(Bitmap bm);

	public void showLoading(Fragment f);
	public void cancelLoading(Fragment frg);

	public Bitmap getUserQROblaterCard(Fragment frg);
	public Bitmap getUserQRSquareCard(Fragment frg);

	public boolean checkVideo(VideoDataInfo vInfo, Fragment f);

	public void shareToGroup(VideoDataInfo vInfo, Fragment f, BaseShareModule.LiveShareData sData, String tips, int sns);

	public void shareTwitter(Fragment fragment, String contents, Uri picUri, String link);

	public void shareGooglePlus(Fragment activity, String contents, String link, Uri picUri);

	public boolean allowToWeChat();
	public void shareToWeChat(final Fragment f, final VideoDataInfo vInfo, final int wxShareType, final String s, String tip);

	public void unregisterWeChat();

	void clearTmpBmpFiles();

	void uploadVid(VideoDataInfo vInfo, Fragment f);

	boolean isPublishShortVideo(Fragment f);

	void askTwitterPublishPerms(Fragment f, SnsBaseFragment.SnsActionListener cb);

	void directShareTwitter(BaseShareModule.DirectShareData dsd, BaseShareModule.LiveShareData lSData, String message);

	void directTwitterShareVideo(Fragment f, String utmSource, String theStr);

	boolean isTwitterPublishPermValid();

	boolean isFaceBookPublishPermValid();

	void directShareFB(BaseShareModule.DirectShareData dsd, Fragment f, VideoDataInfo vInfo, FBCallback cb, int sColor, boolean isShortShare);

	/**
	 * Takes two VideoDataInfo arguments, vInfo and v, and two text strings.
	 */
	void directFbShareVideo(VideoDataInfo vInfo, Fragment frg, VideoDataInfo v, FBCallback cb, String lText, String rText);

	void onDestroy();

	/**
	 * Has the same parameters as Activity.onActivityResult, so a host can pass its results
	 * straight through.
	 */
	void onActivityResult(int requestCode, int resultCode, Intent data);
}
