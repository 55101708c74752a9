/*
 * Builds a share request for a video and hands it to a ShareMgr held in a field, which each share
 * entry point creates on first use from this fragment and an open-from value.
 * shareVideoWithCallback stores the handler and forwards to shareVideo, which fills a
 * LiveShareData with mode, tag and share id derived from openFrom and the video, then passes it to
 * doShare. Activity results are forwarded to the same ShareMgr so it can complete work started
 * through it.
 */
package com.cmcm.cmlive.activity.fragment;

import android.content.Intent;

import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.live.utils.ShareMgr;
import com.cmcm.user.fra.BaseFra;

public class ShareBaseFragment extends BaseFra {
	public ILiveShareCallBack shareCallBack;
	public VideoDataInfo videoInfo = null;
	public ShareMgr shareMgr = null;

	public void shareVideo(VideoDataInfo videoInfo, int liveType,int openFrom) {
        if (shareMgr == null) {
            // Only the openFrom of the call that first creates the manager goes into its
            // constructor; later calls reuse that instance.
            shareMgr = new ShareMgr(this, openFrom);
        }
        BaseShareModule.LiveShareData shareData = new BaseShareModule.LiveShareData();
        shareData.setVideoData(videoInfo);
        shareData.setShareFrom(openFrom);
        shareData.setLiveType(liveType);
        shareData.setShowDialog(false);
        // An openFrom of 512 gives share mode 1 and tag 3; any other value gives mode 2 and tag 4.
        shareData.setShareMode(openFrom == 512 ? 1 : 2);
        shareData.setShareTag(openFrom == 512 ? 3 : 4);
        shareData.setShareId(getShareType(videoInfo));
        doShare(shareData);
    }

    public int[] getShareIds(int openFrom) {
        if (shareMgr == null) {
            shareMgr = new ShareMgr(this, openFrom);
        }
        return shareMgr.getShareTypes(openFrom);
    }

    /**
     * Null yields 0; the type-two check runs first, so a video matching both checks yields 2, not
     * 5; anything else yields 1.
     */
    public final int getShareType(VideoDataInfo videoDataInfo) {
        if (videoDataInfo == null) {
            return 0;
        }
        if (videoDataInfo.isVtypeTwo()) {
            return 2;
        }
        if (videoDataInfo.isVtypeEight()) {
            return 5;
        }
        return 1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareMgr != null) {
            shareMgr.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void shareVideoWithCallback(VideoDataInfo videoInfo, int liveType, int openFrom, ILiveShareCallBack handler) {
        if (videoInfo == null) {
            return;
        }
        if (shareMgr == null) {
            shareMgr = new ShareMgr(this, openFrom);
        }
        shareCallBack = handler;
        shareVideo(videoInfo, liveType, openFrom);
    }

	public final void doShare(BaseShareModule.LiveShareData mLiveShareData) {
		if (shareMgr == null) {
			shareMgr = new ShareMgr(this, mLiveShareData.shareFrom);
		}
		shareMgr.shareVideo(mLiveShareData);
	}

    public interface ILiveShareCallBack {

    }
}
