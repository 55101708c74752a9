/*
 * Supplies the share panel for a fentetra result. It feeds the DirectShareUIFragment base with the
 * room info and fixed scene, type and source codes, inflates fragment_plate_share once, and routes
 * loading changes to OnShowCallBack. queryImage fetches share data for resultBo's area and gift
 * list, swaps in the returned VideoDataInfo and replays the click that needed it.
 */
package com.app.game.fentetra;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.app.chatcommon.R;
import com.app.common.common.AsyncActionCallback;
import com.app.common.runtime.ApplicationDelegate;
import com.app.common.util.ToastUtils;
import com.app.game.fentetra.data.FentetraResultBo;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.fragment.DirectShareUIFragment;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.ShareMgr;
import com.app.util.LiveCommonReport;

/**
 * Share panel embedded in the fentetra result dialog. Its loading state is passed to the host
 * through OnShowCallBack.
 */
public class PlateShareFragment extends DirectShareUIFragment {

    public OnShowCallBack callBack;
    public VideoDataInfo videoInfo;
    public FentetraResultBo resultBo;
    public View shareItemsView;

    public static PlateShareFragment newInstance(VideoDataInfo videoInfo, FentetraResultBo resultBo, OnShowCallBack callBack) {
        PlateShareFragment fragment = new PlateShareFragment();
        fragment.videoInfo = videoInfo;
        fragment.callBack = callBack;
        fragment.resultBo = resultBo;
        return fragment;
    }

    /**
     * Reports a share with last argument 1; sharePlatform is not used.
     */
    @Override
    public void onShareSuccess(int sharePlatform) {
        LiveCommonReport.LiveClickOrShowReport(25, 1, videoInfo.getVideoId(), 1);
    }

    @Override
    public VideoDataInfo getVideoInfo() {
        return videoInfo;
    }

    @Override
    public int getVidType() {
        return 1;
    }

    @Override
    public int getShareScenes() {
        return 28;
    }

    @Override
    public int getSourceFrom() {
        return 537;
    }

    /**
     * True only when both the capture URL and the share URL are non-empty.
     */
    public boolean hasData() {
        return !TextUtils.isEmpty(videoInfo.getCaptureUrl()) && !TextUtils.isEmpty(videoInfo.getShareUrl());
    }

    @Override
    public void onClick(View view) {
        // Drops a click that CommonsSDK sees as too soon after mLastClickTsMs, then stamps the
        // time before letting the base class handle it.
        if (CommonsSDK.isQuickDoubleClick(mLastClickTsMs)) {
            return;
        }
        mLastClickTsMs = System.currentTimeMillis();
        super.onClick(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the host's loading layout whenever this panel resumes.
        if (callBack != null) {
            callBack.loading(false);
        }
    }

    @Override
    public void showLoading(boolean loading) {
        // Unlike onResume, this has no null check, so callBack must have been set through
        // newInstance.
        callBack.loading(loading);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mShareMgr = new ShareMgr(this, getSourceFrom());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is inflated once and reused, so a recreated view gets the same instance.
        if (mRootView == null) {
            mRootView = View.inflate(getActivity(), R.layout.fragment_plate_share, null);
            // consume clicks on the root so they don't reach views below
            mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        shareItemsView = mRootView.findViewById(R.id.share_items);
        initShareView(shareItemsView);
    }

    public void queryImage(final View view) {
        FentetraPresenter.queryShareData(resultBo.area, resultBo.giftList, videoInfo, new AsyncActionCallback() {
            @Override
            public void onResult(final int resultCode, final Object obj) {
                // The result is posted to mBaseHandler so the view work below runs on that
                // handler's thread, not the callback's.
                mBaseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        VideoDataInfo info = null;
                        // Success needs code 1 and a VideoDataInfo; it replaces videoInfo and
                        // calls onClick again with the same view, which passes through the
                        // double-click check. Any other outcome hides loading and shows the
                        // data_null_tip toast.
                        if (resultCode == 1 && obj != null && obj instanceof VideoDataInfo) {
                            info = (VideoDataInfo) obj;
                            videoInfo = info;
                            onClick(view);
                        } else {
                            callBack.loading(false);
                            ToastUtils.showToast(ApplicationDelegate.getApplication(), R.string.data_null_tip, 0);
                        }
                    }
                });
            }
        });
    }

    public interface OnShowCallBack {
        void loading(boolean show);
    }
}
