/*
 * Provides the social tab of the invite dialog on top of DirectShareUIFragment. It supplies fixed
 * share-scene and video-type values, a source value chosen by the host flag, and the video being
 * shared. newInstance must set isHost before onCreate, because ShareMgr is built there from
 * getSourceFrom. The view is inflated only once and reused, and its count text comes from
 * shareTimes.
 */
package com.torrovex.video.chat.vcall.sevencontrol.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.chatcommon.R;
import com.app.common.runtime.ApplicationDelegate;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.fragment.DirectShareUIFragment;
import com.app.live.utils.ShareMgr;

/**
 * 7control
 * 朋友列表展示
 */
public class VcallInviteSocialFra
        extends DirectShareUIFragment {
    public VideoDataInfo videoInfo;

    public View loadingLayout;
    public TextView numText;
    public int shareTimes;
    public boolean isHost;

    public static VcallInviteSocialFra newInstance(VideoDataInfo videoInfo,
                                                   int shareTimes, boolean isHost) {
        VcallInviteSocialFra fra = new VcallInviteSocialFra();
        fra.videoInfo = videoInfo;
        fra.isHost = isHost;
        fra.shareTimes = shareTimes;
        return fra;
    }

    @Override
    public int getShareScenes() {
        return 31;
    }

    @Override
    public int getVidType() {
        return 5;
    }

    @Override
    public int getSourceFrom() {
        // Returns 517 when isHost is true and 513 otherwise. onCreate passes this same value to
        // ShareMgr.
        if (isHost) {
            return 517;
        } else {
            return 513;
        }
    }

    @Override
    public void onShareSuccess(int type) {

    }

    @Override
    public VideoDataInfo getVideoInfo() {
        return videoInfo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mShareMgr = new ShareMgr(this, getSourceFrom());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mRootView is kept across view recreation, for example when the ViewPager drops and
        // rebuilds this page, so inflation and the count text are set up only the first time.
        if (null == mRootView) {
            mRootView = View.inflate(getActivity(), R.layout.fra_vcall_invite_social, null);
            // This empty listener makes the root clickable, so taps on blank areas are taken here
            // and do not pass to views behind it.
            mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            loadingLayout = mRootView.findViewById(R.id.layout_loading);
            numText = (TextView) mRootView.findViewById(R.id.txt_num);
            // shareTimes is turned into a string and placed into the share_times resource text.
            numText.setText(ApplicationDelegate.getApplication().getString(R.string.share_times, "" + shareTimes));
        }
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears any loading overlay each time the page comes back into view.
        showLoading(false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initShareViewNew(mRootView);
    }

    @Override
    public void showLoading(boolean show) {
        // Null check, because this can be called before onCreateView has found the loading layout.
        if (null != loadingLayout) {
            loadingLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
