/*
 * Share page of the invite flow, built on DirectShareUIFragment: it gives the base class the
 * video, the share scene and the type and source codes, and it shows shareCount in a times label.
 * The ShareMgr is created in onCreate from getSourceFrom, so newInstance must set isLiveSource
 * before the fragment is created. The view is inflated once, and each onViewCreated passes it to
 * initShareViewNew.
 */
package com.torrovex.video.chat.sevencontrol.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.common.runtime.ApplicationDelegate;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.fragment.DirectShareUIFragment;
import com.app.live.utils.ShareMgr;
import com.cmcm.chatcommon.R;

public class VcallInviteSocialFra extends DirectShareUIFragment {

    public VideoDataInfo mVideoInfo;
    public View loadingView;
    public TextView timesText;
    public int shareCount;
    public boolean isLiveSource;

    @Override
    public int getVidType() {
        // A fixed type code returned to the base class.
        return 5;
    }

    public static VcallInviteSocialFra newInstance(VideoDataInfo videoInfo, int shareCount,
                                                   boolean isLiveSource) {
        VcallInviteSocialFra vcallInviteSocialFra = new VcallInviteSocialFra();
        vcallInviteSocialFra.mVideoInfo = videoInfo;
        vcallInviteSocialFra.isLiveSource = isLiveSource;
        vcallInviteSocialFra.shareCount = shareCount;
        return vcallInviteSocialFra;
    }

    @Override
    public VideoDataInfo getVideoInfo() {
        return this.mVideoInfo;
    }


    @Override
    public int getSourceFrom() {
        // A live source gives 517, any other gives 513; onCreate reads this value when it creates
        // the ShareMgr.
        if (isLiveSource) {
            return 517;
        }
        return 513;
    }

    @Override
    public int getShareScenes() {
        return 31;
    }

    /**
     * A successful share triggers nothing here.
     */
    @Override
    public void onShareSuccess(int shareApp) {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Depends on isLiveSource, so the values from newInstance must already be in place.
        mShareMgr = new ShareMgr(this, getSourceFrom());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = View.inflate(getActivity(),
                    R.layout.fra_vcall_invite_social, null);
            // Consumes taps on the background so they do not reach the views underneath.
            mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //do nothing
                }
            });
            loadingView = mRootView.findViewById(R.id.layout_loading);
            timesText = (TextView)mRootView.findViewById(R.id.txt_num);
            timesText.setText(ApplicationDelegate.getApplication()
                    .getString(R.string.share_times, shareCount + ""));
        }
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears any loading indicator each time the fragment comes back to the foreground.
        showLoading(false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs each time a view is created, including when onCreateView returns the cached root.
        initShareViewNew(mRootView);
    }

    @Override
    public void showLoading(boolean isShow) {
        // The null check covers calls that arrive before onCreateView has found the view.
        if (loadingView != null) {
            loadingView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

}
