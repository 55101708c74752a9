/*
 * Share tab of the invite flow built on DirectShareUIFragment. The factory stores the video info,
 * share count and live flag, and the overrides hand the base class the video info, an SNS type
 * chosen by isLive, and fixed share type and scene values. onCreate builds a ShareMgr from that
 * SNS type, onCreateView inflates once and shows the share count, and onViewCreated binds the
 * share views inside the root. The loading view is hidden on every onResume.
 */
package com.torrovex.cmvideo.chat.vcall.sevencontrol.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.chatcommon.R;
import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.cmlive.activity.fragment.DirectShareUIFragment;
import com.cmcm.live.utils.ShareMgr;

public class VcallInviteSocialFra extends DirectShareUIFragment {
    /**
     * Set by newInstance and returned by getVideoInfo2.
     */
    public VideoDataInfo videoInfo6;
    public boolean isLive;
    public View loadingView;
    public int shareCount;
    public TextView numText;

    public static VcallInviteSocialFra newInstance(VideoDataInfo videoInfo, int shareCount, boolean isLive) {
        VcallInviteSocialFra fragment = new VcallInviteSocialFra();
        fragment.videoInfo6 = videoInfo;
        fragment.isLive = isLive;
        fragment.shareCount = shareCount;
        return fragment;
    }

    @Override
    public VideoDataInfo getVideoInfo2() {
        return videoInfo6;
    }

    @Override
    public int getSnsType() {
        // Picks one of two codes from isLive; the same value is passed to ShareMgr in onCreate.
        return isLive ? 517 : 513;
    }

    /**
     * Null-safe because loadingView exists only after the first onCreateView.
     */
    public void setLoadingVisible(boolean visible) {
        if (loadingView != null) {
            loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSnsType reads isLive, so newInstance must have set the flag before onCreate runs.
        shareMgr = new ShareMgr(this, getSnsType());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mRootView is kept between calls, so the layout is inflated and the count is set only
        // once.
        if (mRootView == null) {
            mRootView = View.inflate(getActivity(), R.layout.fra_vcall_invite_social, null);
            // Consumes clicks on the root so they do not reach the views beneath it.
            mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            loadingView = mRootView.findViewById(R.id.layout_loading);
            numText = mRootView.findViewById(R.id.txt_num);
            // shareCount is formatted into the string resource as text, e.g. 3 becomes "3".
            numText.setText(ApplicationDelegate.getApplication().getString(R.string.share_times, "" + shareCount));
        }
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        setLoadingVisible(false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds from mRootView, which is the same view onCreateView returned.
        bindShareViewsBounded(mRootView);
    }

    @Override
    public void doShare(int curSnsType) {

    }

    @Override
    public int getShareType() {
        return 5;
    }

    @Override
    public int getShareScene() {
        return 31;
    }
}
