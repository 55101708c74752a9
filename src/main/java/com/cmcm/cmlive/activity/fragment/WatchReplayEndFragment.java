/*
 * Builds the screen shown when a replay ends: a status line chosen by error code, anchor stats,
 * three region-dependent share icons and a three-column grid of replays. bindEndScreen sets the
 * order. setupEndScreen first reads playerActivity and videoInfo3 from the host; then come the
 * background, the coin count, the avatar, the live-status request and the replay list. The list is
 * requested through downloadWrapper with mHandler, and onDownloadResult switches the adapter
 * between two view modes. The adapter is registered for data changes under key "67" in initView
 * and removed in onDestroy. Each share icon carries its drawable id as a tag, which
 * onShareIconTagged maps to a shareVideo call.
 */
package com.cmcm.cmlive.activity.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.live.app.fragment.callback.CloseTouchListener;
import com.live.app.fragment.callback.FirstShareTouchListener;
import com.live.app.fragment.callback.ReplayAdapterListener;
import com.live.app.fragment.callback.SecondShareTouchListener;
import com.live.app.fragment.callback.ThirdShareTouchListener;
import com.live.app.fragment.callback.WatchReplayHandler;

import com.cm.common.runtime.ApplicationDelegate;
import com.cm.kinfoc.BaseTracerImpl;
import com.cmcm.GlobalEnv;
import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.cmlive.activity.adapter.AbsRecyclerViewAdapter;
import com.cmcm.cmlive.activity.adapter.WatchReplayEndAdapter;
import com.cmcm.cmlive.activity.decoration.ReplayItemOffsetDecoration;
import com.cmcm.live.utils.ShareMgr;
import com.cmcm.livesdk.R;
import com.cmcm.user.VideoListDownloadWrapper;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.share.CMSShareConfig;
import com.cmcm.user.view.RoundImageView;
import com.cmcm.util.UserUtils;

//回放结束录屏页面
public class WatchReplayEndFragment extends WatchVideoEndFragment {

    public TextView descView;
    public TextView userNameView;
    public TextView watchNumView;
    public TextView fansNumView;
    public TextView hotNumView;
    /**
     * hotLayout and dividerView are always shown or hidden together in bindVideoInfo.
     */
    public View hotLayout;
    public View dividerView;

    /**
     * Hidden with INVISIBLE for error codes 1 to 4, so its space stays in the layout.
     */
    public View shareArea;
    public ImageView firstShareIcon;
    public ImageView secondShareIcon;
    public ImageView thirdShareIcon;
    public View closeView;
    public TextView mShareTitle;

    public RoundImageView anchorAvatar;

    public RecyclerView mRecyclerView;
    public WatchReplayEndAdapter mAdapter;

    /**
     * These three are created with the instance, so they exist before initView and loadReplays use
     * them.
     */
    public VideoListDownloadWrapper downloadWrapper = new VideoListDownloadWrapper();
    public Handler mHandler = new WatchReplayHandler(this);
    public AbsRecyclerViewAdapter.VideoAdapterListener videoAdapterListener = new ReplayAdapterListener(this);

    /**
     * Public static entry point into onDownloadResult for code outside the class.
     */
    public static void dispatchDownloadResult(WatchReplayEndFragment fragment, Message msg) {
        fragment.onDownloadResult(msg);
    }

    public static VideoListDownloadWrapper getDownloadWrapper(WatchReplayEndFragment fragment) {
        return fragment.downloadWrapper;
    }

    /**
     * Public static entry point into onShareIconTagged for code outside the class.
     */
    public static void dispatchShareIconTag(WatchReplayEndFragment fragment, Object tag) {
        fragment.onShareIconTagged(tag);
    }

    public static Activity getHostActivity(WatchReplayEndFragment fragment) {
        return fragment.mActivity;
    }

    @Override
    public void bindEndScreen() {

        // Must run first, because it assigns playerActivity (read by the coin line below) and
        // videoInfo3.
        setupEndScreen(mError, viewCount, pendingVideoInfo);
        show(true);
        // 设置背景
        loadBackgroundBlur();
        coinText.setText(UserUtils.formatCount(playerActivity.getCurrentFragment().backgroundView()));

        // Without accountInfo the avatar view is left as it was.
        if (accountInfo != null)
            anchorAvatar.loadImage(accountInfo.face, R.drawable.default_icon);

        //请求直播状态
        requestVideoStatus();

        loadReplays();
    }

    /**
     * The loading indicator stays up until onDownloadResult, which hides it before any check, even
     * for an empty message. The arguments 1 and 18 are passed unchanged to queryReplayVideoList.
     */
    public void loadReplays() {

        showLoading();
        downloadWrapper.queryReplayVideoList(mHandler, 1, 18);
    }

    public final void onDownloadResult(Message msg) {
        hideLoading();

        // A missing message or payload leaves the adapter and its view mode untouched.
        if (msg == null || msg.obj == null) {
            return;
        }

        VideoListDownloadWrapper.MsgResultInfo result = (VideoListDownloadWrapper.MsgResultInfo) msg.obj;

        // Only result 1 selects view mode 1; any other value, failures included, selects mode 2.
        // Both branches notify the adapter so the grid redraws.
        if (result.result == 1) {
            mAdapter.setViewMode(1);
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter.setViewMode(2);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    @LayoutRes
    public int getLayoutResId() {
        return R.layout.layout_watch_replay_end;
    }

    @Override
    public void initView() {

        descView = (TextView) findViewById(R.id.txt_end_watch_desc);
        closeView = findViewById(R.id.img_close);
        backgroundImage = (ImageView) findViewById(R.id.video_end_bg);

        anchorAvatar = (RoundImageView) findViewById(R.id.anchor_avatar_iv);
        userNameView = (TextView) findViewById(R.id.live_end_user_name_tv);
        coinText = (TextView) findViewById(R.id.txt_live_end_watch_coin);
        watchNumView = (TextView) findViewById(R.id.txt_live_end_watch_num);

        fansNumView = (TextView) findViewById(R.id.txt_live_end_fans_num);
        hotNumView = (TextView) findViewById(R.id.txt_live_end_hot_num);
        hotLayout = findViewById(R.id.hot_layout);
        dividerView = findViewById(R.id.divider_end);

        shareArea = findViewById(R.id.share_area);
        firstShareIcon = (ImageView) findViewById(R.id.img_share_first);
        secondShareIcon = (ImageView) findViewById(R.id.img_share_second);
        thirdShareIcon = (ImageView) findViewById(R.id.img_share_third);
        mShareTitle = (TextView) findViewById(R.id.share_title_tv);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Three columns. With nested scrolling off and auto-measure on, the grid measures its full
        // content instead of scrolling on its own.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.getLayoutManager().setAutoMeasureEnabled(true);
        mRecyclerView.addItemDecoration(new ReplayItemOffsetDecoration());

        mAdapter = new WatchReplayEndAdapter(getActivity());
        mAdapter.setVideoAdapterListener(videoAdapterListener);
        mRecyclerView.setAdapter(mAdapter);
        // The adapter listens under key "67"; onDestroy removes it with the same key, so the two
        // must stay in step.
        downloadWrapper.addDataChangedListener("67", mAdapter);

        closeView.setOnTouchListener(new CloseTouchListener(this));
        // The root gets this fragment as its click listener. Because onClick is empty, taps on the
        // root are consumed without effect and do not reach views beneath it.
        mRootView.setOnClickListener(this);
        setupShareIcons();

        // Configured text for share id 5 is used first. A null or empty value falls back to
        // share_desc_replay_end.
        String shareText = CMSShareConfig.getShareText(5);
        if (TextUtils.isEmpty(shareText)) {
            shareText = ApplicationDelegate.getApplication().getString(R.string.share_desc_replay_end);
        }

        mShareTitle.setText(shareText);


    }

    public final void setupShareIcons() {
        // Each icon gets an image and a tag holding the same drawable id, so the tag alone tells
        // onShareIconTagged where to share. Country codes matched by no branch get the same order
        // as the first group. Example: a Japan code puts share_twitter_press first,
        // login_icon_big_line second and ic_sns_fb_connected third.
        String cc = AccountManager.getInstance().getCurrentAccount().countryCode;
        if (GlobalEnv.isUnitedStates(cc) || GlobalEnv.isGermany(cc) || GlobalEnv.isBrazil(cc) || GlobalEnv.isUkOrOceania(cc)) {
            firstShareIcon.setImageResource(R.drawable.ic_sns_fb_connected);
            firstShareIcon.setTag(R.drawable.ic_sns_fb_connected);
            secondShareIcon.setImageResource(R.drawable.share_twitter_press);
            secondShareIcon.setTag(R.drawable.share_twitter_press);
            thirdShareIcon.setImageResource(R.drawable.ic_sns_instagram_connected);
            thirdShareIcon.setTag(R.drawable.ic_sns_instagram_connected);
        } else if (GlobalEnv.isJapan(cc)) {
            firstShareIcon.setImageResource(R.drawable.share_twitter_press);
            firstShareIcon.setTag(R.drawable.share_twitter_press);
            secondShareIcon.setImageResource(R.drawable.login_icon_big_line);
            secondShareIcon.setTag(R.drawable.login_icon_big_line);
            thirdShareIcon.setImageResource(R.drawable.ic_sns_fb_connected);
            thirdShareIcon.setTag(R.drawable.ic_sns_fb_connected);
        } else if (GlobalEnv.isTaiwan(cc)) {
            firstShareIcon.setImageResource(R.drawable.ic_sns_fb_connected);
            firstShareIcon.setTag(R.drawable.ic_sns_fb_connected);
            secondShareIcon.setImageResource(R.drawable.login_icon_big_line);
            secondShareIcon.setTag(R.drawable.login_icon_big_line);
            thirdShareIcon.setImageResource(R.drawable.share_twitter_press);
            thirdShareIcon.setTag(R.drawable.share_twitter_press);
        } else if (GlobalEnv.isIndonesia(cc) || GlobalEnv.isIndia(cc) || GlobalEnv.isVietnam(cc)) {
            firstShareIcon.setImageResource(R.drawable.ic_sns_fb_connected);
            firstShareIcon.setTag(R.drawable.ic_sns_fb_connected);
            secondShareIcon.setImageResource(R.drawable.login_icon_big_line);
            secondShareIcon.setTag(R.drawable.login_icon_big_line);
            thirdShareIcon.setImageResource(R.drawable.ic_sns_instagram_connected);
            thirdShareIcon.setTag(R.drawable.ic_sns_instagram_connected);
        } else if (GlobalEnv.isMiddleEast(cc)) {
            //中东
            firstShareIcon.setImageResource(R.drawable.ic_sns_fb_connected);
            firstShareIcon.setTag(R.drawable.ic_sns_fb_connected);
            secondShareIcon.setImageResource(R.drawable.share_icon_whatsapp);
            secondShareIcon.setTag(R.drawable.share_icon_whatsapp);
            thirdShareIcon.setImageResource(R.drawable.share_twitter_press);
            thirdShareIcon.setTag(R.drawable.share_twitter_press);
        } else {
            firstShareIcon.setImageResource(R.drawable.ic_sns_fb_connected);
            firstShareIcon.setTag(R.drawable.ic_sns_fb_connected);
            secondShareIcon.setImageResource(R.drawable.share_twitter_press);
            secondShareIcon.setTag(R.drawable.share_twitter_press);
            thirdShareIcon.setImageResource(R.drawable.ic_sns_instagram_connected);
            thirdShareIcon.setTag(R.drawable.ic_sns_instagram_connected);
        }

        // Each touch listener is a separate object holding this fragment.
        firstShareIcon.setOnTouchListener(new FirstShareTouchListener(this));
        secondShareIcon.setOnTouchListener(new SecondShareTouchListener(this));
        thirdShareIcon.setOnTouchListener(new ThirdShareTouchListener(this));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setupEndScreen(int error, int count, VideoDataInfo pendingInfo) {

        // If the fragment is detached, playerActivity and videoInfo3 keep whatever values they had
        // before.
        FragmentActivity activity = getActivity();
        if (null != activity) {
            playerActivity = (CMVideoPlayerActivity) activity;
            videoInfo3 = playerActivity.getCurrentFragment().stopReason();
        }

        // With no video info nothing below runs: the share manager, description text, live-info
        // query and the kewl_100001 report are all skipped.
        if (videoInfo3 == null) {
            return;
        }

        // Created once and reused afterwards. 516 is also the last argument of every shareVideo
        // call.
        if (shareMgr == null) {
            shareMgr = new ShareMgr(this, 516);
        }

        // Codes 1 to 4 set an error text and hide sharing; 0 sets the normal text and leaves
        // sharing alone. Any other code changes neither the text nor the share area. Example:
        // error 2 shows watch_end_desc_error_deleted and hides the share area.
        if (error == 0) {
            descView.setText(R.string.replay_end_desc);
        } else if (error == 1) {
            shareArea.setVisibility(View.INVISIBLE);
            descView.setText(R.string.tips_connection_error);
        } else if (error == 2) {
            descView.setText(R.string.watch_end_desc_error_deleted);
            shareArea.setVisibility(View.INVISIBLE);
        } else if (error == 3) {
            descView.setText(R.string.watch_end_desc_error_crowded);
            shareArea.setVisibility(View.INVISIBLE);
        } else if (error == 4) {
            descView.setText(R.string.video_end_block_desp);
            shareArea.setVisibility(View.INVISIBLE);
        }

        queryLiveInfo(videoInfo3.getVideoId());

        new BaseTracerImpl("kewl_100001").report();
    }

    @Override
    public void bindVideoInfo() {

        // A null videoInfo3 leaves every view showing its earlier values.
        if (videoInfo3 == null)
            return;

        userNameView.setText(videoInfo3.getUname());
        watchNumView.setText(UserUtils.formatCount(videoInfo3.getWatchNumber()));

        // With hasHeat() false, the heat count text is left as it was, but its layout is hidden.
        if (videoInfo3.hasHeat()) {
            hotLayout.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            hotNumView.setText(UserUtils.formatCount(videoInfo3.getHeat()));
        } else {
            hotLayout.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        }

        // The fan count is updated only when accountInfo is present.
        if (accountInfo != null) {
            fansNumView.setText(UserUtils.formatCount(accountInfo.follower));
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The adapter's own listener is removed first. Its items are cleared only when
        // getDataChangedListeners("67") returns null afterwards; otherwise it keeps them.
        if (downloadWrapper != null) {
            downloadWrapper.removeDataChangedListener("67", mAdapter);
            if (VideoListDownloadWrapper.getDataChangedListeners("67") == null) {
                if (mAdapter != null) {
                    mAdapter.clear();
                    mAdapter.notifyDataSetChanged();
                }
            }


        }
    }

    @Override
    public void queryAnchorDialog() {

    }

    @Override
    public void onClick(View v) {

    }

    public final void onShareIconTagged(Object tag) {
        // Tags that are not an Integer, or drawable ids not listed below, do nothing. Matched ids
        // map to second arguments as follows: ic_sns_fb_connected 100, share_twitter_press 101,
        // login_icon_big_line 104, ic_sns_instagram_connected 106, share_icon_whatsapp 111. All
        // calls pass 516 last.
        if (videoInfo3 == null) {
            return;
        }
        if (tag instanceof Integer) {
            if ((int) tag == R.drawable.ic_sns_fb_connected) {  //fb
                shareVideo(videoInfo3, 100, 516);
            } else if ((int) tag == R.drawable.ic_sns_instagram_connected) { //instagram
                shareVideo(videoInfo3, 106, 516);
            } else if ((int) tag == R.drawable.share_twitter_press) { //twitter
                shareVideo(videoInfo3, 101, 516);
            } else if ((int) tag == R.drawable.login_icon_big_line) {  //line
                shareVideo(videoInfo3, 104, 516);
            } else if ((int) tag == R.drawable.share_icon_whatsapp) { //whatsapp
                shareVideo(videoInfo3, 111, 516);
            }
        }
    }

}
