/*
 * Shares video data through a ShareMgr that each entry point creates on first use and then reuses.
 * shareVideo builds a ShareData from the video, index and source, and picks the page index and
 * style by whether the source is 200. It derives the type from getShareType and passes the data to
 * shareWithConfig. Activity results are forwarded to the manager when one exists.
 */
package com.app.live.activity.fragment;

import android.content.Intent;

import com.app.live.activity.VideoDataInfo;
import app.live.report.LiveShareBase;
import com.app.live.utils.ShareMgr;
import com.app.user.fra.BaseFra;

public class ShareBaseFragment extends BaseFra {

    public ShareMgr shareMgr = null;

    /**
     * Null gives 0, isVideoTypeTwo gives 2, otherwise isVideoTypeEight gives 5, and anything else
     * 1; the type-two check wins when both hold.
     */
    public final int getShareType(VideoDataInfo info) {
        if (info == null) {
            return 0;
        }

        if (info.isVideoTypeTwo()) {
            return 2;
        } else if (info.isVideoTypeEight()) {
            return 5;
        }

        return 1;
    }

    public void shareVideo(VideoDataInfo data, int index, int shareFrom) {
        // The manager keeps the shareFrom of the call that created it, and later calls with
        // another source reuse it unchanged.
        if (this.shareMgr == null) {
            this.shareMgr = new ShareMgr(this, shareFrom);
        }
        LiveShareBase.ShareData shareData = new LiveShareBase.ShareData();
        shareData.setVideoInfo(data);
        shareData.setShareFrom(shareFrom);
        shareData.setIndex(index);
        shareData.setSkipCheck(false);

        int pageInde = 1;
        int share = 3;
        // Source 200 keeps page index 1 and style 3; any other source, such as 100, gets 2 and 4.
        if (shareFrom != 200) {

            pageInde = 2;
            share = 4;

        }


        shareData.setPageIndex(pageInde);
        shareData.setShareStyle(share);

        shareData.setVidType(this.getShareType(data));
        shareWithConfig(shareData);
    }

    /** As above; the callback hears the end of a share that went through (the share service's success). */
    public void shareVideo(VideoDataInfo data, int index, int shareFrom, final BaseShareModule.ILiveShareCallBack callback) {
        if (this.shareMgr == null) {
            this.shareMgr = new ShareMgr(this, shareFrom);
        }
        // A null callback clears any callback left by an earlier call; otherwise success is
        // reported as onShareFinish(1).
        this.shareMgr.setShareCallback(callback == null ? null : new app.core.SuccessCallback() {
            @Override
            public void onSuccess() {
                callback.onShareFinish(1);
            }
        });
        shareVideo(data, index, shareFrom);
    }

    public final void shareWithConfig(LiveShareBase.ShareData shareData) {
        if (this.shareMgr == null) {
            this.shareMgr = new ShareMgr(this, shareData.shareFrom);

        }
        this.shareMgr.shareVideo(shareData);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (this.shareMgr != null) {
            this.shareMgr.onActivityResult(requestCode, resultCode, data);
        }
    }


}
