/*
 * Bottom-anchored dialog listing share channels for a video, with a share count shown beneath.
 * newInstance stores the context, video and count; onCreate restores the count from arguments,
 * falls back to the activity for context, fixes shareType at 200 and builds the ShareMgr.
 * onViewCreated then fills the channel list from that manager into a ShareAdapter. Tapping a
 * channel builds a ShareData in prepareShare and hands it to ShareMgr.shareVideo, and activity
 * results go to the same manager.
 */
package com.app.live.activity.uplivend.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.ShareMgr;
import com.app.livesdk.R;
import com.app.user.share.ShareAdapter;

import app.live.report.LiveShareBase;
import app.config.ShareChannels;
import app.dialog.ManagedDialog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Locale;

public class LiveEndShareFragment extends DialogFragment {
    /**
     * Set only by newInstance and not kept in arguments, so after re-creation through the empty
     * constructor it is null and taps are ignored.
     */
    public VideoDataInfo videoInfo;
    public int shareType;
    public int shareCount;
    public LinkedList<ShareChannels.ShareChannel> shareList;
    /**
     * Created by whichever of onCreate, prepareShare or startShare runs first; initialShareData
     * and onActivityResult use it without a null check and rely on onCreate having run.
     */
    public ShareMgr shareMgr = null;
    public TextView shareCountView;
    public Context context;

    /**
     * Use newInstance, which sets the context, video and count fields; the count is also kept in
     * the arguments so it survives re-creation.
     */
    public LiveEndShareFragment(){
        shareList = new LinkedList<>();
    }

    private void onShareSelected(int index) {
        // Taps are dropped while there is no video; shareType is 200 once onCreate has run.
        if (videoInfo != null) {
            prepareShare(videoInfo, index, shareType);
        }
    }

    public static LiveEndShareFragment newInstance(Context context, VideoDataInfo videoInfo, int shareCount) {
        LiveEndShareFragment fragment = new LiveEndShareFragment();
        fragment.context = context;
        fragment.videoInfo = videoInfo;
        fragment.shareCount = shareCount;
        Bundle args = new Bundle();
        args.putInt("share_count", shareCount);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Type-two is checked first, so it gives 2 even if the type-eight check would also hold;
     * type-eight gives 5, anything else 1, and null gives 0.
     */
    public final int resolveVideoType(VideoDataInfo videoDataInfo) {
        int vidType = 0;
        if (videoDataInfo == null) return vidType;
        if (videoDataInfo.isVideoTypeTwo()) {
            vidType = 2;
        } else if (videoDataInfo.isVideoTypeEight()) {
            vidType = 5;
        } else {
            vidType = 1;
        }
        return vidType;
    }

    /**
     * Called from onStart, when the dialog window exists; sizes it to full width and content
     * height, pinned to the bottom.
     */
    public final void setDialogLayout() {
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
    }

    public void prepareShare(VideoDataInfo videoDataInfo, int index, int shareFrom) {
        // An existing manager keeps the shareFrom it was built with, whatever value is passed
        // here.
        if (shareMgr == null) {
            shareMgr = new ShareMgr(this, shareFrom);
        }
        LiveShareBase.ShareData shareData = new LiveShareBase.ShareData();
        shareData.setVideoInfo(videoDataInfo);
        shareData.setShareFrom(shareFrom);
        shareData.setIndex(index);
        shareData.setSkipCheck(false);
        // Defaults are page 2 and style 4; shareFrom 200, the value onCreate sets, gives page 1
        // and style 3.
        int pageIndex = 2;
        int shareStyle = 4;
        if (shareFrom == 200) {//直播结束页面，设置pageIndex=1
            pageIndex = 1;
            shareStyle = 3;
        }
        shareData.setPageIndex(pageIndex);
        shareData.setShareStyle(shareStyle);
        int vidType = resolveVideoType(videoDataInfo);
        shareData.setVidType(vidType);
        startShare(shareData);
    }

    public final void startShare(LiveShareBase.ShareData shareData) {
        if (shareMgr == null) {
            shareMgr = new ShareMgr(this, shareData.shareFrom);
        }
        shareMgr.shareVideo(shareData);
    }

    public void showSafely(final FragmentManager manager) {
        // Skips showing when already added, visible or showing, or when there is no manager.
        if (isAdded() || isVisible()) { return; }
        if (manager == null) { return; }
        if (getDialog() != null && getDialog().isShowing()) {
            return;
        }
        try {
            // Catches the IllegalStateException a commit can throw after the host saved its state,
            // so the caller keeps running.
            super.show(manager, "live end fragment");
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void initialShareData() {
        // Cleared first so a second view creation does not add the channels twice.
        shareList.clear();
        ArrayList<ShareChannels.ShareChannel> items = shareMgr.getShareList();
        shareList.addAll(items);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        shareMgr.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The stored argument wins; the current field is only the default when the key is
            // absent.
            shareCount = getArguments().getInt("share_count", shareCount);
        }
        if (context == null) {
            context = getActivity();
        }
        // Fixed before the manager is built so it is created with the live-end share source.
        shareType = 200;
        if (shareMgr == null) {
            shareMgr = new ShareMgr(this, shareType);
        }
    }

    @androidx.annotation.NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Uses the field context, which onCreate fills from the activity when newInstance was not
        // used.
        Dialog dialog = new ManagedDialog(context, R.style.live_end_style);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@androidx.annotation.NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_new_uplive_end_share, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        setDialogLayout();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before the adapter receives shareList, since it fills that list.
        initialShareData();
        ShareAdapter shareAdapter = new ShareAdapter(getActivity());
        shareAdapter.setShareItems(shareList);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setAdapter(shareAdapter);
        shareAdapter.setItemClickListener(index -> onShareSelected(index));
        shareCountView = (TextView)view.findViewById(R.id.new_uplive_end_share_count);
        // Locale.US keeps the digits in ASCII on any device locale.
        shareCountView.setText(String.format(Locale.US, "%d", shareCount));
    }
}
