/*
 * Shows the end screen of a watched or hosted live video. It reads the type, video info and error
 * code from the arguments and inflates the matching layout once. It then maps the error code
 * either to a message or to a recommended goods list. When the list is shown, a shop config
 * manager is asked for the video's end goods; its callback parses the JSON and sends it through
 * ShopHandler, which fills goodsList and rebuilds the adapter. In host mode the same visibility
 * switch also reports the broadcast end, and the video's capture image is loaded as a downscaled
 * cover, with a default drawable if loading fails.
 */
package com.app.live.activity.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.ClientEvent;
import analytics.EventBuilder;
import app.context.AppState;
import com.app.base.image.BitmapHelper;
import com.app.live.activity.UpLiveActivity;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.VideoEndShopListAdapter;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.ImageUtils;
import com.app.livesdk.R;
import com.app.lmshop.config.LMShopConfigManager;
import com.app.lmshop.interfaces.LMShopInterfaceImplAbs;
import app.live.report.LiveReporter;
import app.config.ThrowableHolder;
import com.app.user.account.UserForbidBO;
import com.app.user.login.view.ui.ForbidUserDialog;
import com.app.user.view.RoundImageView;
import app.user.session.EventReporter;
import app.user.session.UserSession;
import com.app.util.BugReportUtil;
import com.app.util.FlavorUtils;
import com.app.util.configManager.LVConfigManager;
import com.app.view.LowMemImageView;
import com.google.gson.Gson;
import com.torrovex.video.chat.activity.IMStateMachine;
import com.torrovex.video.chat.bean.ChatEndGoodsBean;

import java.util.ArrayList;
import java.util.List;

public class VideoEndShopFragment extends ShareBaseFragment {
    /**
     * Inflated once in onCreateView and kept; while it is non-null, later onCreateView calls skip
     * argument parsing, inflation and initView and return this same view.
     */
    public View rootView = null;
    public RoundImageView avatarView;
    /**
     * Created in initData on the thread that runs onCreateView, so goods results sent from
     * shopListener are handled on that thread; onDestroy drops its pending goods messages.
     */
    public ShopHandler handler = null;
    public RecyclerView recyclerView;
    public TextView titleView;
    public View lineView;
    public TextView backButton;
    public TextView noProductsView;
    public LowMemImageView coverView;
    public VideoEndShopListAdapter shopAdapter;
    /**
     * The same list instance is handed to each new adapter; ShopHandler replaces its contents only
     * when a response carries a non-null list.
     */
    public List<ChatEndGoodsBean.DataBean.ListBean> goodsList = new ArrayList<>();
    /**
     * Compared against "WATCH_LIVE" and "UP_LIVE" to pick the layout, the error-code table in
     * applyEndState and whether broadcast-end reports are sent.
     */
    public String type;
    public VideoDataInfo videoInfo;
    /**
     * Filled from videoInfo in onCreateView; it is the id used for the goods request and passed to
     * the adapter.
     */
    public String videoId = "";
    public String coverUrl = "";
    /**
     * Read from "args_error" with a default of 0, which in watch mode selects the goods list.
     */
    public int errorCode;
    public String errorMsg;
    /**
     * Only read in host mode; showForbidDialog does nothing while it is null.
     */
    public UserForbidBO forbidInfo;
    public String icon;

    // VIDEO相关
    public int videoSrcStatus;
    /**
     * Follower gain, set only in host mode and sent with each broadcast-end report.
     */
    public int remainCount;
    public boolean isLive;
    public UpLiveActivity upLiveActivity;

    /**
     * Runs on every onCreateView after initView, because it needs recyclerView; the handler
     * survives, but a fresh vertical layout manager replaces the old one each time.
     */
    public void initData() {
        if (handler == null) {
            handler = new ShopHandler();
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Needs rootView inflated first. It wires the back button to the activity's back handling and
     * starts the cover load only when coverUrl is non-empty; otherwise coverView keeps its layout
     * default.
     */
    public void initView() {
        backButton = (TextView) findChildView(R.id.back_btn);
        avatarView = (RoundImageView) findChildView(R.id.img_icon);
        recyclerView = (RecyclerView) findChildView(R.id.rv_view);
        ConstraintLayout mLayoutContent = (ConstraintLayout) findChildView(R.id.ll_content);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        if (!TextUtils.isEmpty(coverUrl)) {
            CommonsSDK.preloadImage(coverUrl, true,true, new ImageUtils.ImageLoadListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // Rejects null, recycled or zero-sized bitmaps before the downscale sees them.
                    if (loadedImage == null || loadedImage.isRecycled() || loadedImage.getWidth() <= 0 || loadedImage.getHeight() <= 0) {
                        return;
                    }
                    // Integer division requires both sides to be at least 4 px. A 3x200 bitmap
                    // gives 3 / 4 = 0, so it is reported through BugReportUtil with its URL and
                    // vid and not shown.
                    if (loadedImage.getWidth() / 4 > 0 && loadedImage.getHeight() / 4 > 0) {
                        Bitmap newBitmap = BitmapHelper.downscale(loadedImage);
                        showCover(newBitmap);
                    } else {
                        BugReportUtil.reportBug(2011,
                                1,
                                "url : " + imageUri + ", vid : " + (videoInfo != null ? videoInfo.getVid() : ""));
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, ThrowableHolder failReason) {
                    // On failure the packaged default shot is shown instead; the cast requires
                    // that drawable resource to be a BitmapDrawable.
                    BitmapDrawable defaultDraw = (BitmapDrawable) AppState.getApplication().getResources().getDrawable(R.drawable.video_shot_default);
                    final Bitmap converted = defaultDraw.getBitmap();
                    Bitmap newBitmap = BitmapHelper.downscale(converted);
                    showCover(newBitmap);
                }
            });
        }
    }

    public View findChildView(int resId) {
        return rootView.findViewById(resId);
    }

    /**
     * Repeats the validity check, because both load paths hand it a downscaled bitmap that has not
     * been checked since.
     */
    public final void showCover(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return;
        }
        coverView.setImageBitmap(bitmap);
    }

    /**
     * Runs on every onCreateView. It first reports the code with the vid and takes isLive and
     * videoSrcStatus from videoInfo; the old values are kept when videoInfo is null. The same
     * number acts differently per mode: in watch mode 3 shows a text, while in host mode it opens
     * the forbid dialog.
     */
    public void applyEndState(int errorCode) {
        if(videoInfo != null){
            LiveReporter.reportErrorCode(errorCode, videoInfo.getVid());
            isLive = videoInfo.isStatusZero();
            videoSrcStatus = videoInfo.getStatus();
        }
        if ("WATCH_LIVE".equals(type)) {
            // Code 0 is the only watch-mode code that shows the goods list. The text set here is
            // hidden by setEndVisible(true) and appears again only if ShopHandler receives an
            // empty list.
            if (errorCode == 0) {
                if (LVConfigManager.configEnable.is_shop) {
                    noProductsView.setText(R.string.no_products);
                }else{
                    noProductsView.setText(isLive ? R.string.live_end_desc: R.string.replay_end_desc);
                }
                setEndVisible(true);
            } else if (errorCode == 1) {
                noProductsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                noProductsView.setText(R.string.tips_connection_error);
                setEndVisible(false);
            } else if (errorCode == 5) {
                noProductsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                if(videoSrcStatus == -1) {
                    noProductsView.setText(R.string.videosrc_empty);
                } else if(videoSrcStatus == 1) {
                    noProductsView.setText(R.string.repay_videosrc_empty);
                }
                setEndVisible(false);
            } else if (errorCode == 2) {
                noProductsView.setText(R.string.watch_end_desc_error_deleted);
                noProductsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                setEndVisible(false);
            } else if (errorCode == 3) {
                noProductsView.setText(R.string.watch_end_desc_error_crowded);
                noProductsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                setEndVisible(false);
            } else if(errorCode == 4) {
                noProductsView.setText(R.string.video_end_block_desp);
                noProductsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                setEndVisible(false);
            }
        } else {
            // In host mode, 6, 15 and 1 share one string, and 7, 13 and 8 each have their own.
            // Every branch ends in setEndVisible, so one broadcast-end report is sent per call.
            if (errorCode == 6 || errorCode == 15) {
                noProductsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                noProductsView.setText(R.string.live_end_desc_error_net_error);
                setEndVisible(false);
            } else if (errorCode == 7) {
                noProductsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                noProductsView.setText(R.string.live_end_desc_error_camera_error);
                setEndVisible(false);
            } else if (errorCode == 13) {
                noProductsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                noProductsView.setText(R.string.live_end_desc_error_device_low);
                setEndVisible(false);
            } else if (errorCode == 3) {
                setEndVisible(false);
                showForbidDialog();
            } else if (errorCode == 8) {
                noProductsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                noProductsView.setText(R.string.live_end_desc_error_audio_error);
                setEndVisible(false);
            } else if (errorCode == 1) {
                noProductsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                noProductsView.setText(R.string.live_end_desc_error_net_error);
                setEndVisible(false);
            } else {
                // Any other code, including 0, shows the goods list.
                setEndVisible(true);
            }
            // Sent once per applyEndState in every mode except watch mode, and only when videoInfo
            // is known.
            if(videoInfo != null){
                EventBuilder clientEvent = new ClientEvent("kewl_80001");
                clientEvent.putInt("kid", 1);
                clientEvent.putString("liveid2", videoInfo.getVid());
                clientEvent.putString("action", "1");
                clientEvent.putString("button", "0");
                clientEvent.putString("userid2", UserSession.getInstance().getUserId());
                clientEvent.putInt("reason", 0);
                clientEvent.send();
            }
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The full setup runs only on the first view creation; a recreated view reuses rootView
        // and these fields.
        if (rootView == null) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                type = bundle.getString("type");
                videoInfo = bundle.getParcelable("videoInfo");
                errorCode = bundle.getInt("args_error", 0);
                errorMsg = bundle.getString("args_error_msg", "");
            }

            if (videoInfo != null) {
                videoId = videoInfo.getVid();
                coverUrl = videoInfo.getVideoCapture();
            }

            // Only these two types inflate a layout, and both look up the cover, title, line and
            // message views by the same ids.
            if ("WATCH_LIVE".equals(type)) {
                rootView = inflater.inflate(R.layout.layout_watch_video_shop_end, container, false);
                avatarView = (RoundImageView) findChildView(R.id.img_icon);
                coverView = (LowMemImageView) findChildView(R.id.img_video_end);
                titleView = (TextView) findChildView(R.id.tv_title);
                lineView = findChildView(R.id.view_line);
                noProductsView = (TextView) findChildView(R.id.tv_no_products);
                titleView.setText(getString(R.string.this_field) + getString(R.string.linkv_recommend));
                if (bundle != null) {
                    String nickName = bundle.getString("nickname", "");
                    icon = bundle.getString("icon", "");
                }
                avatarView.displayImage(icon, R.drawable.default_icon);
            } else if ("UP_LIVE".equals(type)){
                // The cast makes host mode require UpLiveActivity as host; any other activity
                // throws ClassCastException here.
                upLiveActivity = (UpLiveActivity) getActivity();
                if (bundle != null) {
                    forbidInfo = bundle.getParcelable("args_forbid_msg");
                }
                rootView = inflater.inflate(R.layout.layout_record_video_shop_end, container, false);
                titleView = (TextView) findChildView(R.id.tv_title);
                lineView = findChildView(R.id.view_line);
                coverView = (LowMemImageView) findChildView(R.id.img_video_end);
                noProductsView = (TextView) findChildView(R.id.tv_no_products);
                titleView.setText(getString(R.string.this_field) + getString(R.string.linkv_recommend));
                // Followers gained in this live (now minus at its start, as UpLiveEndFragment counts
                // them), clamped at zero. The local shadows the field.
                int remainCount = UserSession.getInstance().getCurrentAccount().followerCount - upLiveActivity.getFollowerCount();
                this.remainCount = remainCount < 0 ? 0 : remainCount;
            }
            // Runs for both types after the layout is inflated, since it calls findChildView on
            // rootView.
            initView();
        }
        initData();
        // Also called for a reused view, so the visibility switch, the goods request and the
        // reports repeat on each onCreateView.
        applyEndState(errorCode);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops queued goods results so that handleMessage does not touch views once the
            // fragment is destroyed.
            handler.removeMessages(0x6a);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Activity activity = getActivity();
        if (activity != null && activity instanceof LiveVideoPlayerActivity) {
            LiveVideoPlayerActivity liveVideoPlayerActivity = (LiveVideoPlayerActivity) activity;
            if (liveVideoPlayerActivity != null) {
                liveVideoPlayerActivity.backPressed = true;
            }
        }

    }

    /**
     * 显示封禁框
     */
    public final void showForbidDialog() {
        // Needs a live activity and a forbid record from "args_forbid_msg"; without either,
        // nothing is shown.
        if (!isActivityAlive()) {
            return;
        }
        if (forbidInfo == null) {
            return;
        }

        // An empty error message falls back to the generic string, and the chosen text is written
        // into forbidInfo itself before the dialog reads it.
        String forbidContent = TextUtils.isEmpty(errorMsg)
                ? AppState.getApplication().getString(R.string.uplive_end_desc_error_deleted) : errorMsg;
        forbidInfo.setForbidContent(forbidContent);
        // Non-positive types become 3. For example, type 0 shows the dialog as type 3, while type
        // 2 stays 2.
        int forbidType = forbidInfo.getType() > 0 ? forbidInfo.getType() : 3;
        new ForbidUserDialog(act, forbidInfo, forbidType).show();
    }

    /**
     * True shows the title, line and list, hides the message and requests this video's end goods;
     * false does the opposite. In host mode with an activity, it reports state 1 or 2 respectively
     * and passes the activity's total count.
     */
    public final void setEndVisible(boolean isVisible) {
        if (isVisible) {
            noProductsView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);

            // When the manager is null no request is made, so the list keeps its previous adapter,
            // or none.
            LMShopConfigManager lmShopConfigManager = FlavorUtils.createLMShopConfig(getContext(), shopListener);
            if (lmShopConfigManager != null) {
                lmShopConfigManager.endGoods(videoId);
            }
            if ("UP_LIVE".equals(type) && upLiveActivity != null){
                /* 上报liveaction */
                reportLiveState((short) 1, upLiveActivity.getTotalCount());
            }
        } else {
            noProductsView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
            if ("UP_LIVE".equals(type) && upLiveActivity != null) {
                /* 上报liveaction */
                reportLiveState((short) 2, upLiveActivity.getTotalCount());
            }
        }
    }

    /**
     * 上报直播结束时的直播状态
     */
    public final void reportLiveState(short state, int errorCode){
        // Host-only: without the activity there is nothing to read, so no report is sent.
        if (upLiveActivity == null){
            return;
        }

        /* 直播类型 */
        byte mode = EventReporter.mapSourceType(upLiveActivity.getLiveMode(), upLiveActivity.getVideoCodec(), upLiveActivity.isLinkingMode());
        // Guest and share-video counts stay 0 when the activity has no state machine.
        long guestCount = 0;
        int guestCount2 = 0;
        final IMStateMachine stateMachine = upLiveActivity.getStateMachine();
        if(stateMachine != null) {
            guestCount = stateMachine.getGuestCount();
            guestCount2 = stateMachine.getShareVideoCount();
        }

        // The active flag is sent as 2 or 1, the live duration is narrowed to int, and remainCount
        // carries the follower gain.
        EventReporter.reportBroadcastEnd(state, mode, upLiveActivity.getLiveId(),
                (byte)(upLiveActivity.isActive() ? 2 : 1),
                (int)upLiveActivity.getLiveDuration(), upLiveActivity.getVideoId(), "", guestCount, remainCount, errorCode, guestCount2,
                upLiveActivity.getPausedDuration(), upLiveActivity.getRecordedDuration(), false);
    }

    /**
     * Receives the end-goods result. Only status 1 is acted on: the payload is cast to String,
     * parsed with Gson on the callback's thread and sent to handler. Statuses 0 and 2, or a null
     * handler, drop the result.
     */
    public LMShopInterfaceImplAbs shopListener = new LMShopInterfaceImplAbs() {
        @Override
        public void getEndGoodsData(int statusCode, Object o) {
            switch (statusCode) {
                case 0:
                    break;
                case 1:
                    if (handler != null) {
                        ChatEndGoodsBean chatEndGoodsBean = new Gson().fromJson((String) o, ChatEndGoodsBean.class);
                        Message msg = handler.obtainMessage();
                        msg.what = 0x6a;
                        msg.obj = chatEndGoodsBean;
                        handler.sendMessage(msg);
                    }
                    break;
                case 2:
                    break;
            }
        }
    };

    /**
     * The no-argument Handler constructor binds it to the looper of the thread that creates it in
     * initData.
     */
    public class ShopHandler extends Handler {

        private ShopHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0x6a) {
                ChatEndGoodsBean chatEndGoodsBean = (ChatEndGoodsBean) msg.obj;
                // A null bean or null data is ignored. A null list keeps the previous goods, and
                // an empty result shows the message view instead of the list.
                if (chatEndGoodsBean != null && chatEndGoodsBean.getData() != null) {
                    ChatEndGoodsBean.DataBean data = chatEndGoodsBean.getData();
                    List<ChatEndGoodsBean.DataBean.ListBean> list = data.getList();
                    if (list != null) {
                        goodsList.clear();
                        goodsList.addAll(list);
                    }
                    if (goodsList.size() == 0) {
                        noProductsView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        noProductsView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    // A new adapter over the shared goodsList is built for each response, and it
                    // also gets type, videoId and videoSrcStatus.
                    shopAdapter = new VideoEndShopListAdapter(getContext(), goodsList, type, videoId, videoSrcStatus);
                    recyclerView.setAdapter(shopAdapter);
                    shopAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
