/*
 * Shows the screen that closes a finished or failed replay. It gives a reason message, the host's
 * name, watch, heat, follower and coin counts, a row of share icons picked by the viewer's
 * country, and a three-column grid of more replays. initView finds the views and wires the grid
 * adapter to a VideoListDownloadWrapper under key "67". initData then runs showEndState, which
 * loads videoInfo from the player fragment, before fetchWatchCoins and startQuery, which read it.
 * The coin balance returns through mBaseHandler and the replay list through queryHandler as
 * message 234. onDestroy unregisters the adapter under the same key.
 */
package com.app.live.activity.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.live.activity.adapter.WatchReplayEndAdapter;
import com.app.live.activity.decoration.ReplayItemOffsetDecoration;
import com.app.live.utils.ShareMgr;
import com.app.livesdk.R;
import com.app.user.VideoListDownloadWrapper;
import com.app.user.view.RoundImageView;
import com.app.util.UserUtils;
import com.app.util.configManager.LVConfigManager;

import app.global.CountryCodes;
import analytics.ClientEvent;
import app.net.callback.ResultCallback;
import app.context.AppState;
import app.core.SuccessCallback;
import app.user.session.UserSession;
import app.share.ShareStrings;
import d.t.f.a.chatrequest.LiveChatApi;
import app.live.gift2.GiftBalance;

public class WatchReplayEndFragment extends WatchVideoEndFragment {

    public TextView descText;
    public View closeView2;

    public RoundImageView anchorAvatar;
    public TextView userNameText2;
    public TextView coinText;
    public TextView watchNumText2;
    public TextView fansNumText;
    public TextView hotNumText;
    public View hotLayout;
    public View dividerView;

    public RecyclerView recyclerView2;
    public WatchReplayEndAdapter replayAdapter;
    /**
     * Created with the fragment, so it is never null. It carries the replay query and is also
     * handed to the player when a grid item is opened.
     */
    public VideoListDownloadWrapper downloadWrapper = new VideoListDownloadWrapper();

    public View shareArea;
    public TextView shareTitleText;
    public ImageView shareFirstIv;
    public ImageView shareSecondIv;
    public ImageView shareThirdIv;
    public ImageView shareMatchIv;

    @Override
    @LayoutRes
    public int getLayoutResId() {
        return R.layout.layout_watch_replay_end;
    }

    /**
     * videoInfo is read from the hosting activity's player fragment, not from the parameter, so
     * nothing changes while detached. Position picks the message: 0 is the normal end, and 1 to 4
     * are error ends that also hide the share row. Any other value leaves the layout text as it
     * is. The info fetch and the "kewl_100001" event run only when videoInfo is known.
     */
    @Override
    public void showEndState(int position, int watchCount, VideoDataInfo videoInfo) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            playerActivity = (LiveVideoPlayerActivity) activity;
            this.videoInfo = playerActivity.getPlayerFragment().getVideoInfo();
        }
        if (this.videoInfo != null) {
            // Created lazily and kept, so calling this again reuses the same ShareMgr.
            if(shareMgr == null) {
                shareMgr = new ShareMgr(this, 204);
            }
            if (position == 0) {
                descText.setText(R.string.replay_end_desc);
            } else if (position == 1) {
                shareArea.setVisibility(View.INVISIBLE);
                descText.setText(R.string.tips_connection_error);
            } else if (position == 2) {
                descText.setText(R.string.watch_end_desc_error_deleted);
                shareArea.setVisibility(View.INVISIBLE);
            } else if (position == 3) {
                descText.setText(R.string.watch_end_desc_error_crowded);
                shareArea.setVisibility(View.INVISIBLE);
            } else if(position == 4) {
                descText.setText(R.string.video_end_block_desp);
                shareArea.setVisibility(View.INVISIBLE);
            }
            fetchVideoInfo(this.videoInfo.getVid());
            ClientEvent clientEvent = new ClientEvent("kewl_100001");
            clientEvent.report();
        }
    }

    /**
     * The heat row and its divider are shown or hidden together, so neither is left on its own.
     * The follower count is written only once accountInfo is known. Otherwise the field keeps its
     * earlier text.
     */
    @Override
    public void refreshVideoInfoView() {
        if(videoInfo != null) {
            userNameText2.setText(videoInfo.getUname());
            watchNumText2.setText(UserUtils.followNumFormat(videoInfo.getWatchNumber()));
            if(videoInfo.hasHeat()) {
                hotLayout.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.VISIBLE);
                hotNumText.setText(UserUtils.followNumFormat(videoInfo.getHeat()));
            } else {
                hotLayout.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
            }
            if(accountInfo != null) {
                fansNumText.setText(UserUtils.followNumFormat(accountInfo.followerCount));
            }
        }
    }

    /**
     * Asks for the host's currency for this video and returns at once if videoInfo is not loaded
     * yet. Only resultCode 1 updates the text. On any other code the "0" set by initData stays,
     * and a GiftBalance whose getVideoCurrencyNum() is 120 shows as "120".
     */
    public final void fetchWatchCoins() {
        if(null == videoInfo) {
            return;
        }
        LiveChatApi.getInstance().fetchHostCurrency(videoInfo.getUserId(),
                videoInfo.getVid(), 0, new ResultCallback() {
                    @Override
                    public void onResult(final int resultCode, final Object data) {
                        // Drops the result if the activity has gone, so no view of a dead screen
                        // is touched.
                        if(!isActivityAlive()) {
                            return;
                        }

                        // Moves the view update onto mBaseHandler's thread, since the callback
                        // thread is not assumed to be the one that owns the views.
                        mBaseHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(resultCode == 1) {
                                    GiftBalance gb = (GiftBalance) data;
                                    coinText.setText("" + gb.getVideoCurrencyNum());
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Two modes follow. With is_custom_share on, only the match icon is shown and it uses
     * onShareClickForMatch. Otherwise the three slot icons get a drawable and a matching tag that
     * depend on the account's country code.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void setupShareButtons() {
        if(LVConfigManager.configEnable.is_custom_share) {
            shareMatchIv.setVisibility(View.VISIBLE);
            shareFirstIv.setVisibility(View.GONE);
            shareSecondIv.setVisibility(View.GONE);
            shareThirdIv.setVisibility(View.GONE);
            shareMatchIv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returns true on every event, so the icon takes the whole gesture. The share
                    // runs on ACTION_DOWN, that is on press and not on release.
                    if (v == null || event == null) {
                        return true;
                    }
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        onShareClickForMatch(videoInfo, new SuccessCallback() {
                            @Override
                            public void onSuccess() {
                            }
                        });
                    }
                    return true;
                }
            });
        } else {
            shareMatchIv.setVisibility(View.GONE);
            String countryCode = UserSession.getInstance().getCurrentAccount().countryCode;
            // Each share icon keeps its drawable id as tag; handleShareTag maps it to the share target
            if (CountryCodes.isUs(countryCode)
                    || CountryCodes.isGermany(countryCode)
                    || CountryCodes.isBrazil(countryCode)
                    || CountryCodes.isGbAuNz(countryCode)) {
                shareFirstIv.setImageResource(R.drawable.ic_sns_fb_connected);
                shareFirstIv.setTag(R.drawable.ic_sns_fb_connected);
                // The drawable and tag are set but the slot is hidden. This pattern repeats in
                // most branches, so only the other two slots show there.
                shareFirstIv.setVisibility(View.GONE);
                shareSecondIv.setImageResource(R.drawable.share_twitter_press);
                shareSecondIv.setTag(R.drawable.share_twitter_press);
                shareThirdIv.setImageResource(R.drawable.ic_sns_instagram_connected);
                shareThirdIv.setTag(R.drawable.ic_sns_instagram_connected);
            } else if(CountryCodes.isJapan(countryCode)) {
                shareFirstIv.setImageResource(R.drawable.share_twitter_press);
                shareFirstIv.setTag(R.drawable.share_twitter_press);
                shareSecondIv.setImageResource(R.drawable.login_icon_big_line);
                shareSecondIv.setTag(R.drawable.login_icon_big_line);
                shareThirdIv.setImageResource(R.drawable.ic_sns_fb_connected);
                shareThirdIv.setTag(R.drawable.ic_sns_fb_connected);
                shareThirdIv.setVisibility(View.GONE);
            } else if(CountryCodes.isTaiwan(countryCode)) {
                shareFirstIv.setImageResource(R.drawable.ic_sns_fb_connected);
                shareFirstIv.setTag(R.drawable.ic_sns_fb_connected);
                shareFirstIv.setVisibility(View.GONE);
                shareSecondIv.setImageResource(R.drawable.login_icon_big_line);
                shareSecondIv.setTag(R.drawable.login_icon_big_line);
                shareThirdIv.setImageResource(R.drawable.share_twitter_press);
                shareThirdIv.setTag(R.drawable.share_twitter_press);
            } else if(CountryCodes.isIndonesia(countryCode) || CountryCodes.isIndia(countryCode)
                    || CountryCodes.isVietnam(countryCode)) {
                shareFirstIv.setImageResource(R.drawable.ic_sns_fb_connected);
                shareFirstIv.setTag(R.drawable.ic_sns_fb_connected);
                shareFirstIv.setVisibility(View.GONE);
                shareSecondIv.setImageResource(R.drawable.login_icon_big_line);
                shareSecondIv.setTag(R.drawable.login_icon_big_line);
                shareThirdIv.setImageResource(R.drawable.ic_sns_instagram_connected);
                shareThirdIv.setTag(R.drawable.ic_sns_instagram_connected);
            } else if(CountryCodes.isGccCountry(countryCode)) {
                shareFirstIv.setImageResource(R.drawable.ic_sns_fb_connected);
                shareFirstIv.setTag(R.drawable.ic_sns_fb_connected);
                shareFirstIv.setVisibility(View.GONE);
                shareSecondIv.setImageResource(R.drawable.share_icon_whatsapp);
                shareSecondIv.setTag(R.drawable.share_icon_whatsapp);
                shareThirdIv.setImageResource(R.drawable.share_twitter_press);
                shareThirdIv.setTag(R.drawable.share_twitter_press);
            } else {
                shareFirstIv.setImageResource(R.drawable.ic_sns_fb_connected);
                shareFirstIv.setTag(R.drawable.ic_sns_fb_connected);
                shareFirstIv.setVisibility(View.GONE);
                shareSecondIv.setImageResource(R.drawable.share_twitter_press);
                shareSecondIv.setTag(R.drawable.share_twitter_press);
                shareThirdIv.setImageResource(R.drawable.ic_sns_instagram_connected);
                shareThirdIv.setTag(R.drawable.ic_sns_instagram_connected);
            }

            // The three slot listeners are identical. Each one routes by the tapped view's own
            // tag, so moving a drawable to another slot needs no listener change.
            shareFirstIv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (v == null || event == null) {
                        return true;
                    }
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        handleShareTag(v.getTag());
                    }
                    return true;
                }
            });
            shareSecondIv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (v == null || event == null) {
                        return true;
                    }
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        handleShareTag(v.getTag());
                    }
                    return true;
                }
            });
            shareThirdIv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (v == null || event == null) {
                        return true;
                    }
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        handleShareTag(v.getTag());
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Needs a loaded videoInfo and an Integer tag. A null tag, a non-Integer tag or an unknown
     * drawable id does nothing. Each known drawable id maps to one target code, and all of them
     * share the source code 204 that was also given to ShareMgr.
     */
    public final void handleShareTag(Object tag) {
        if (videoInfo != null && tag instanceof Integer) {
            int resId = (int) tag;
            if (resId == R.drawable.ic_sns_fb_connected) {
                shareVideo(videoInfo, 100, 204);
            } else if (resId == R.drawable.ic_sns_instagram_connected) {
                shareVideo(videoInfo, 106, 204);
            } else if (resId == R.drawable.share_twitter_press) {
                shareVideo(videoInfo, 101, 204);
            } else if (resId == R.drawable.login_icon_big_line) {
                shareVideo(videoInfo, 104, 204);
            } else if(resId == R.drawable.share_icon_whatsapp) {
                shareVideo(videoInfo, 111, 204);
            }
        }
    }

    /**
     * Runs for message 234 from queryHandler and always hides the loading indicator first, even
     * when msg or its obj is null. A result of 1 sets the adapter's bottom status to 1, and any
     * other result sets it to 2. The whole list is then redrawn.
     */
    public final void handleQueryResult(Message msg) {
        hideLoading();
        do {
            if(msg != null && msg.obj != null) {
                VideoListDownloadWrapper.MsgResultInfo info = (VideoListDownloadWrapper.MsgResultInfo) msg.obj;
                if(info.result == 1) {
                    replayAdapter.setBottomStatus(1);
                    replayAdapter.notifyDataSetChanged();
                } else {
                    replayAdapter.setBottomStatus(2);
                    replayAdapter.notifyDataSetChanged();
                }
            }
        } while (false);
    }

    /**
     * The order matters here. showEndState fills videoInfo before fetchWatchCoins and startQuery
     * use it. The coin text is reset to "0" so an old or failed balance never shows.
     */
    @Override
    public void initData() {
        showEndState(this.position, this.watchCount, this.pendingVideoInfo);
        show(true);
        loadScreenshot();
        coinText.setText("0");
        if(accountInfo != null) {
            // The avatar is loaded from accountInfo.location, with default_icon as its
            // placeholder. It is skipped while accountInfo is null.
            anchorAvatar.loadImage(accountInfo.location, R.drawable.default_icon);
        }
        fetchWatchCoins();
        startQuery();
    }

    @Override
    public void initView() {
        descText = (TextView) findView(R.id.txt_end_watch_desc);
        closeView2 = findView(R.id.img_close);
        videoBgView = (ImageView) findView(R.id.video_end_bg);
        anchorAvatar = (RoundImageView) findView(R.id.anchor_avatar_iv);

        userNameText2 = (TextView) findView(R.id.live_end_user_name_tv);
        coinText = (TextView)findView(R.id.txt_live_end_watch_coin);
        watchNumText2 = (TextView) findView(R.id.txt_live_end_watch_num);
        fansNumText = (TextView) findView(R.id.txt_live_end_fans_num);
        hotNumText = (TextView) findView(R.id.txt_live_end_hot_num);
        hotLayout = findView(R.id.hot_layout);
        dividerView = findView(R.id.divider_end);

        shareArea = findView(R.id.share_area);
        shareFirstIv = (ImageView) findView(R.id.img_share_first);
        shareSecondIv = (ImageView) findView(R.id.img_share_second);
        shareThirdIv = (ImageView) findView(R.id.img_share_third);

        shareMatchIv = (ImageView) findView(R.id.img_share_match);
        shareTitleText = (TextView)findView(R.id.share_title_tv);

        recyclerView2 = (RecyclerView) findView(R.id.recycler_view);
        // Nested scrolling is turned off and auto-measure is on, so the grid measures its full
        // content instead of scrolling by itself.
        recyclerView2.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView2.setNestedScrollingEnabled(false);
        recyclerView2.getLayoutManager().setAutoMeasureEnabled(true);
        recyclerView2.addItemDecoration(new ReplayItemOffsetDecoration());
        replayAdapter = new WatchReplayEndAdapter(getActivity());
        replayAdapter.setVideoAdapterListener(itemListener);
        recyclerView2.setAdapter(replayAdapter);
        // The key "67" must match the one used in onDestroy and the 67 passed by itemListener.
        // Otherwise results and cleanup go to a different adapter group.
        downloadWrapper.addAdapter("67", replayAdapter);

        closeView2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(v == null || event == null) {
                    return true;
                }
                // On press, the "kewl_100002" event is reported before the player activity is
                // finished. Nothing happens if showEndState never set playerActivity.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ClientEvent clientEvent = new ClientEvent("kewl_100002");
                    clientEvent.report();
                    if(playerActivity != null) {
                        playerActivity.finish();
                    }
                }
                return true;
            }
        });

        // Giving the root a click listener makes it clickable. Taps on empty space are then
        // consumed here, and onClick ignores them.
        rootView.setOnClickListener(this);
        setupShareButtons();

        // Uses the server share text for key 5 when it is not empty. Otherwise it falls back to
        // the local replay-end string.
        String shareN = ShareStrings.getShareText(5);
        shareTitleText.setText(TextUtils.isEmpty(shareN) ? AppState.getApplication().getString(R.string.share_desc_replay_end) : shareN);
    }

    /**
     * A tapped grid item opens only if it has a non-empty video source. The wrapper and bitmap are
     * passed on with the group key 67, so the player can use the same list.
     */
    public AbsRecyclerViewAdapter.VideoItemListener itemListener = new AbsRecyclerViewAdapter.VideoItemListener() {
        @Override
        public void onItemClick(VideoDataInfo info, Bitmap bitmap, int videoType) {
            if(!TextUtils.isEmpty(info.getVideoSource())) {
                LiveVideoPlayerFragment.startWatchVideoWithBytes(act, info, downloadWrapper, bitmap,
                        67, -1, (byte) 25, (byte) 25);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * The adapter is unregistered under "67". It is cleared only when no adapter is left under
     * that key, so a list still shared with another screen is kept.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(downloadWrapper != null) {
            downloadWrapper.removeAdapter("67", replayAdapter);
            if(VideoListDownloadWrapper.getAdapters("67") == null) {
                if(replayAdapter != null) {
                    replayAdapter.clear();
                    replayAdapter.notifyDataSetChanged();
                }
            }
        }

    }

    /**
     * Shows the loading indicator. The answer comes back on queryHandler as message 234, and that
     * path hides the indicator again.
     */
    public void startQuery() {
        showLoading();
        downloadWrapper.queryReplayVideoInfo(queryHandler, 1, 18);
    }

    /**
     * Left empty on purpose. The root's click listener exists only to consume taps.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Empty, so this screen does no follow-state query.
     */
    @Override
    public void queryAnchorFollowState() {
    }

    /**
     * Built with the no-argument Handler constructor, so it uses the looper of the thread that
     * creates the fragment. Messages that arrive after the activity is gone are dropped, and any
     * what value other than 234 is ignored.
     */
    public Handler queryHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(!isActivityAlive()) {
                return;
            }
            int qType = msg.what;
            switch (qType) {
                case 234:
                    handleQueryResult(msg);
                    break;
            }
        }
    };
}
