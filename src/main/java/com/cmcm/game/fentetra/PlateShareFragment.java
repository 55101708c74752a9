/*
 * Share panel for a spin result, built on DirectShareUIFragment. It fixes the SNS type, the share
 * scene and the share type, and it debounces clicks with the inherited lastActionTime.
 * requestShareImage sends a share-image query through FentetraPresenter. On the main handler it
 * then hides the host's loading overlay and, when a VideoDataInfo comes back, stores it and
 * replays the parent click for the panel. The host is told to hide its overlay whenever this
 * fragment resumes.
 */
package com.cmcm.game.fentetra;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.chatcommon.R;
import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.cmlive.activity.fragment.DirectShareUIFragment;
import com.cmcm.game.fentetra.data.FentetraResultBo;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.live.utils.ShareMgr;
import com.cmcm.util.LiveCommonReport;

/**
 * <p>分享页</p>
 */
public class PlateShareFragment extends DirectShareUIFragment {
    public FentetraResultBo result;
    public View shareItemsView;
    public VideoDataInfo videoInfo5;
    public OnShowCallBack callBack;

    public static PlateShareFragment newInstance(VideoDataInfo info,
                                                 FentetraResultBo result,
                                                 OnShowCallBack callBack) {
        final PlateShareFragment fragment = new PlateShareFragment();
        fragment.videoInfo5 = info;
        fragment.callBack = callBack;
        fragment.result = result;
        return fragment;

    }

    /**
     * Returns videoInfo5, which requestShareImage may replace with the returned copy.
     */
    @Override
    public VideoDataInfo getVideoInfo2() {
        return videoInfo5;
    }

    @Override
    public void doShare(int shareType) {
        // Only reports the click; shareType is not used.
        LiveCommonReport.reportLiveClick(25, 1, videoInfo5.getVideoId(), 1);
    }

    @Override
    public int getSnsType() {
        return 537;
    }

    @Override
    public int getShareScene() {
        return 28;
    }

    @Override
    public void onClick(View v) {
        // A click that comes soon after the last accepted one is dropped; the timestamp moves only
        // when a click is accepted.
        if (CommonsSDK.isRecentEvent(lastActionTime)) {
            return;
        }
        lastActionTime = System.currentTimeMillis();
        super.onClick(v);
    }

    @Override
    public int getShareType() {
        return 1;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so that the inherited shareMgr uses this fragment and SNS type 537.
        shareMgr = new ShareMgr(this, getSnsType());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated once and reused; the empty listener keeps taps on the panel from reaching views
        // behind it.
        if (mRootView == null) {
            mRootView = View.inflate(getActivity(), R.layout.fragment_plate_share, null);
            mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (callBack != null) {
            // Hides the host's loading overlay each time this fragment resumes; the callback may
            // be null.
            callBack.setVisible(false);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        shareItemsView = mRootView.findViewById(R.id.share_items);
        bindShareViews(shareItemsView);
    }

    public boolean hasShareInfo() {
        // True only when both the capture and the share URL are non-empty; a capture with an empty
        // URL gives false.
        return !TextUtils.isEmpty(videoInfo5.getVideoCapture())
                && !TextUtils.isEmpty(videoInfo5.getShareUrl());
    }

    public void requestShareImage(final View panel) {
        FentetraPresenter.queryShareImage(result.shareUrl, result.titleText, videoInfo5,
                new AsyncActionCallback() {
                    @Override
                    public void onResult(int code, final Object obj) {
                        // Result handling runs on the UI thread
                        mBaseHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // callBack is used without a null check, so it must be set when
                                // this runs; any result other than a VideoDataInfo only hides the
                                // overlay.
                                callBack.setVisible(false);
                                if (obj instanceof VideoDataInfo) {
                                    videoInfo5 = (VideoDataInfo) obj;
                                    // Calling the parent directly skips this class's debounce, so
                                    // the replayed click is not dropped because of the
                                    // lastActionTime set moments earlier.
                                    PlateShareFragment.super.onClick(panel);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Passing true shows the host's loading view, and passing false hides it.
     */
    public interface OnShowCallBack {
        void setVisible(boolean visible);
    }

}
