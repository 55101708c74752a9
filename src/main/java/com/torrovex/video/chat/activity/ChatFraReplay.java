/*
 * Drives the chat overlay on a replay: playback controls, bottom entry bar, danmaku, chest and
 * gift views. In shop mode (LVConfigManager.configEnable.is_shop) it also fetches room and goods
 * data and shows timed product cards. Shop results arrive through shopInterface, which either
 * posts to MainThreadExecutor or sends what-coded messages to replayHandler. Those handlers write
 * the shared fields goodsTotal, goodsList, expireSeconds and timerSeconds. updateMediaController
 * matches each playback position against goodsList and calls showGoodsCard, whose card
 * ReplayCountDownTimer hides again after expireSeconds. Outside shop mode the class instead loads
 * feed details into the comment and like views through queryCallback.
 */
package com.torrovex.video.chat.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.app.CalvaTraCommonFlavor;
import com.app.dynamic.presenter.bo.FeedBO;
import com.app.dynamic.view.fragment.CommentLikeFragment;
import com.app.kewlplayer.KewlPlayerVideoSeekBar;
import com.app.live.activity.NetVideoStatUtils;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.LinkliveSDK;
import com.app.livesdk.R;
import com.app.lmshop.config.LMShopConfigManager;
import com.app.lmshop.interfaces.LMShopInterfaceImplAbs;
import com.app.lmshop.interfaces.NoDoubleClickListener;
import com.app.user.dialog.DialogSdkUtil;
import com.app.user.dialog.ReportDialog;
import com.app.util.CMSVideoShotUploader;
import com.app.util.FlavorUtils;
import com.app.util.PostALGDataUtil;
import com.app.util.UserUtils;
import com.app.util.VideoSmallManagerUtils;
import com.app.util.configManager.LVConfigManager;
import com.app.user.view.RoundImageView;
import com.torrovex.lvvideo.chat.msgcontent.DanmakuMsgContent;
import com.app.view.LowMemImageView;
import com.app.view.PressAlphaImageView;
import com.google.gson.Gson;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.money.RechargeBaseDialogFragment;
import com.torrovex.video.chat.DanmakuManager;
import com.torrovex.video.chat.bean.ActivityBean;
import com.torrovex.video.chat.bean.ChatInRoomBean;
import com.torrovex.video.chat.bean.CommodityBean;
import com.torrovex.video.chat.bean.CountBean;
import com.torrovex.video.chat.bean.ReplayGoodsMsgBean;
import com.torrovex.video.chat.bulletin.BulletinInfo;
import com.torrovex.video.chat.manager.entry.LiveBottomEntryLayout;
import com.torrovex.video.chat.manager.entry.LiveBottomEntryPresenter;
import com.torrovex.video.chat.msgcontent.LikeCountMsgContent;
import com.torrovex.video.chat.msgcontent.UnLikeCountMsgContent;

import app.core.BaseResultListener;
import app.core.EntranceListener;
import app.prefs.AppPreferences;
import app.live.room.seat.PanelApi;
import app.live.room.seat.PanelLayout;
import app.net.callback.ResultCallback;
import app.context.AppState;
import app.live.config.ToastUtils;
import app.user.session.UserSession;
import app.user.follow.LevelUpPresenter;
import app.dynamic.feed.detail.LikePresenter;
import app.util.helper.EventLogger;
import app.common.thread.MainThreadExecutor;
import app.chat.common.BonusDialogManager;
import app.live.chat.ui.message.ChatMessageFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * Registered with DanmakuManager as its click listener in initDanmaku, so taps on moving comments
 * reach onDanmakuClick.
 */
public class ChatFraReplay extends ChatFraCommon implements DanmakuManager.OnDanmakuClickListener {
    /**
     * Natural height of the goods card, measured in initGoodsCard; it is used as the scale pivot Y
     * and, plus 10, as how far the chat area slides up.
     */
    public int goodsCardHeight;
    public LiveBottomEntryLayout bottomEntryLayout;
    /**
     * Holds at most one live countdown: cancelCountDown stops and nulls it before showGoodsCard
     * starts a new one, and again in onDestroy.
     */
    public CountDownTimer countDownTimer;
    /**
     * Set by showRechargeDialog and reset to null by its dismiss listener; onActivityResult and
     * onResume forward events to it only while it is set.
     */
    public RechargeBaseDialogFragment rechargeDialog = null;
    /**
     * True from onSaveInstanceState until onStart, onResume or onActivityResult;
     * showRechargeDialog does nothing while it is true, so the dialog is never shown after the
     * fragment's state has been saved.
     */
    public boolean isInBackground = false;
    public LowMemImageView activityImage;
    /**
     * Holds the LiveBottomEntryPresenter created in initBottomEntry, which ties entryManager to
     * bottomEntryLayout.
     */
    public PanelLayout bottomEntryPresenter;
    /**
     * Written by in-room data, continuous-like results and like/unlike IM messages; it stays null
     * until initBottomEntry runs, which setTextSafely tolerates.
     */
    public TextView tvLikeNums;
    public TextView tvCartCount;
    public TextView tvGoodsTotal;
    // 商品卡片的View==========================
    public LinearLayout goodsCardLayout;
    public RoundImageView replayGoodsImage;
    public TextView replayGoodsName;
    public TextView replayGoodsPrice;
    public TextView imgReplayAddCards;
    public LinearLayout goodsCardClickLayout;

    /**
     * Seconds a goods card stays up before ReplayCountDownTimer hides it; the in-room expire value
     * replaces it, e.g. "8" gives an 8000 ms countdown.
     */
    public int expireSeconds = 10;
    /**
     * Delay in seconds before the in-room goods card appears; the in-room timer value replaces it,
     * e.g. "3" schedules GoodsTimerTask after 3000 ms.
     */
    public int timerSeconds = 3;
    /**
     * Replay timeline of goods, replaced wholesale by updateGoodsList and scanned on every
     * updateMediaController call.
     */
    public List<ReplayGoodsMsgBean.DataBean.ListBean> goodsList = new ArrayList<>();
    public RelativeLayout rlActivity;
    public RelativeLayout btnActivityClose;

    /**
     * Fetched from VideoSmallManagerUtils in shop mode; setPlayerActive's shop-mode pause requires
     * it to be non-null.
     */
    public VideoSmallManager videoSmallManager;
    /**
     * Created in onViewCreated in shop mode only; every use checks it for null first.
     */
    public LMShopConfigManager lmShopConfigManager;
    /**
     * Created in the field initializer, so it uses the Looper of the thread that constructs the
     * fragment; results from the shop callbacks are handled there.
     */
    public ReplayHandler replayHandler = new ReplayHandler();

    /**
     * Read by entry 121's visibility rule, which shows that entry in shop mode only while this is
     * false.
     */
    public boolean isPlayable = true;
    /**
     * Goods count text from in-room data; entry 34 stays hidden while it is empty or "0".
     */
    public String goodsTotal = "";
    public static final String TAG = ChatFraReplay.class.getSimpleName();

    /**
     * Dispatches by what: 103 carries a ChatInRoomBean, 108 a ReplayGoodsMsgBean and 104 an
     * Integer. Either bean may be null when the callback code was not 1, and both handlers return
     * early on null.
     */
    public class ReplayHandler extends Handler {
        @Override public void handleMessage(Message msg) {
            switch (msg.what) {
                case 104:
                    ((Integer) msg.obj).intValue();
                    break;
                case 103:
                    ChatInRoomBean inRoomBean = (ChatInRoomBean) msg.obj;
                    handleInRoomData(inRoomBean);
                    break;
                case 108:
                    ReplayGoodsMsgBean goodsMsgBean = (ReplayGoodsMsgBean) msg.obj;
                    updateGoodsList(goodsMsgBean);
                    break;
            }
        }
    }

    /**
     * Callbacks from the shop config manager, which onViewCreated builds with this object. In-room
     * and goods-message results go through replayHandler, while continuous-like results go through
     * MainThreadExecutor.
     */
    public LMShopInterfaceImplAbs shopInterface = new LMShopInterfaceImplAbs() {
        @Override public void getInRoomData(int code, Object obj) {
            if (replayHandler == null) return;
            ChatInRoomBean chatInRoomBean = null;
            // Only code 1 is parsed; any other code still posts what 103 with a null bean, which
            // handleInRoomData ignores.
            if (code == 1) {
                String json = (String) obj;
                chatInRoomBean = new Gson().fromJson(json, ChatInRoomBean.class);
            }
            // Handing the bean to replayHandler makes handleInRoomData run on that handler's
            // thread, where it updates views.
            Message message = replayHandler.obtainMessage();
            message.what = 103;
            message.obj = chatInRoomBean;
            replayHandler.sendMessage(message);
        }

        @Override public void getContinuousLikeData(int code, Object obj) {
            MainThreadExecutor.post(new Runnable() {
                @Override public void run() {
                    // Every failure path, whether a code other than 1, a null bean or null data,
                    // falls through to the lv_like_error toast; only a full parse returns early
                    // after setting the like count.
                    if (code == 1) {
                        String json = String.valueOf(obj);
                        CountBean countBean = new Gson().fromJson(json, CountBean.class);
                        if (countBean != null) {
                            CountBean.DataBean dataBean = countBean.getData();
                            if (dataBean != null) {
                                TextView likeNuns = getLikeNumsView();
                                setTextSafely(likeNuns, dataBean.getLike_count());
                                return;
                            }
                        }
                    }
                    Toast.makeText(getActivityContext(),
                        getActivityForResources().getResources().getString(R.string.lv_like_error),
                        Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override public void onAddCardClick(Map<String, Object> goodsMap, Dialog dialog, boolean isaddcart, String goodsJson) {
            // For the product flavor checked here every tap is reported as a commodity click.
            // Otherwise isaddcart chooses between reporting add-to-cart and dismissing the dialog,
            // or opening the spec flow.
            if (CalvaTraCommonFlavor.getProduct() == CalvaTraCommonFlavor.Product.LongQi) {
                reportCommodityClick(goodsMap, goodsJson, "replay");
            } else {
                if (isaddcart) {
                    reportAddToCart(goodsMap, goodsJson, "replay");
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } else {
                    // Round-trips the map through JSON to rebuild a CommodityBean for
                    // showGoodsSpec; fields missing from the map keep Gson's defaults.
                    Gson gson = new Gson();
                    String goodsJson2 = gson.toJson(goodsMap);
                    CommodityBean cb = gson.fromJson(goodsJson2, CommodityBean.class);
                    openGoodsSpec(cb, dialog);
                }
            }
        }

        @Override public void getGoodsMsgData(int code, Object obj) {
            ReplayGoodsMsgBean goodsMsgBean = null;
            // As with in-room data, a code other than 1 posts a null bean under what 108, which
            // updateGoodsList ignores, so goodsList keeps its previous entries.
            if (code == 1) {
                String json = (String) obj;
                goodsMsgBean = new Gson().fromJson(json, ReplayGoodsMsgBean.class);
            }

            Message message = replayHandler.obtainMessage();
            message.what = 108;
            message.obj = goodsMsgBean;
            replayHandler.sendMessage(message);
        }

        @Override public void onLMShopItemClick(Map<String, Object> map, Dialog dialog) {
            if (checkPermission()) return;
            // The JSON round trip gives Gson's default Map form, in which numbers come back as
            // Double; the gid entry is cast to String, so a non-string gid throws
            // ClassCastException.
            String goodsJsonStr = new Gson().toJson(map);
            LogHelper.d("bean to map ", goodsJsonStr.toString());
            Map<String, Object> goodsMap = new Gson().fromJson(goodsJsonStr, Map.class);
            LogHelper.d("bean to map ", goodsMap.toString());
            String gId = (String) map.get("gid");
            LogHelper.d("bean to map gid", gId);
            reportCommodityClick(goodsMap, gId, "replay");
        }

        @Override public void onBuyNowClick(Map<String, Object> map, Dialog dialog) {
            // A logged-out user is sent to login unless checkPermission() returns true; a
            // logged-in user gets a toast and the dialog is dismissed.
            if (!UserSession.getInstance().isLoggedIn()) {
                if (checkPermission()) return;
                AppState.getActions().startLogin(AppState.getApplication(), 2, 5);
                return;
            }
            Toast.makeText(getContext(), "立即购买", Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        }
    };

    private TextView getLikeNumsView() {
        return tvLikeNums;
    }

    private void openGoodsSpec(CommodityBean bean, Dialog dialog) {
        showGoodsSpec(bean, dialog);
    }

    /**
     * Receives the feed detail requested in initPresenter2, which only happens outside shop mode;
     * the view work is posted to mBaseHandler.
     */
    public ResultCallback queryCallback = new ResultCallback() {
        @Override public void onResult(int code, Object obj) {
            if (code == 1) {
                // feedItem is assigned before the null check, so a null result clears the previous
                // value and then the method stops.
                feedItem = (FeedBO) obj;
                if (feedItem == null) return;
                mBaseHandler.post(new Runnable() {
                    @Override public void run() {
                        // Skips all UI work when the activity is gone or no video info is set;
                        // likeRequester is created once and kept across later results.
                        if (isActivityAlive()
                            && (mVideoInfo != null)) {
                            if (likeRequester == null) {
                                likeRequester = new LikePresenter(feedItem);
                            }
                            updateLikeCount(feedItem.getLikeCount());
                            updateCommentCount(feedItem.getCommentCount());
                            if (feedItem.isLiked()) {
                                shareButton.setBackgroundResource(
                                    R.drawable.feed_liked_personal_icon);
                                bottomLayout.praiseButton.setBackgroundResource(
                                    R.drawable.feed_liked_personal_icon);
                            } else {
                                shareButton.setBackgroundResource(
                                    R.drawable.feed_like_follow_icon);
                                bottomLayout.praiseButton.setBackgroundResource(
                                    R.drawable.feed_like_follow_icon);
                            }

                            // commentLikeFragment is built only once. commentLikeFlag picks its
                            // tab: 2 opens tab 0, 1 opens tab 1, 3 opens tab 2, and any other
                            // value uses newInstance without a tab. Flag 3 logs 2 to
                            // reportProfileInsClick, flags 1 and 2 log 1, and the rest log 0.
                            if (commentLikeFragment == null && isActivityAlive()) {
                                if (commentLikeFlag == 2) {
                                    commentLikeFragment = CommentLikeFragment.newInstanceWithTab(
                                        feedItem, 2, 0);
                                    EventLogger.reportProfileInsClick(feedItem.getUserId(), 1,
                                        3);
                                } else if (commentLikeFlag == 1) {
                                    commentLikeFragment = CommentLikeFragment.newInstanceWithTab(
                                        feedItem, 2, 1);
                                    EventLogger.reportProfileInsClick(feedItem.getUserId(), 1,
                                        3);
                                } else if (commentLikeFlag == 3) {
                                    commentLikeFragment = CommentLikeFragment.newInstanceWithTab(
                                        feedItem, 2, 2);
                                    EventLogger.reportProfileInsClick(feedItem.getUserId(), 2,
                                        3);
                                } else {
                                    commentLikeFragment = CommentLikeFragment.newInstance(
                                        feedItem, 2);
                                    EventLogger.reportProfileInsClick(feedItem.getUserId(), 0,
                                        3);
                                }

                                commentLikeFragment.setBottomLayout(bottomLayout);
                                // For a non-zero flag playerLoadingAllowed is cleared and the
                                // matching action runs programmatically: flag 1 clicks
                                // statusTextView, flag 2 clicks actionButton, and flag 3 calls
                                // showComments(1, 200).
                                if (commentLikeFlag != 0) {
                                    if (isActivityAlive()) {
                                        playerLoadingAllowed = false;
                                    }
                                    if (commentLikeFlag == 1) {
                                        statusTextView.performClick();
                                    } else if (commentLikeFlag == 2) {
                                        actionButton.performClick();
                                    } else if (commentLikeFlag == 3) {
                                        showComments(1, 200);
                                    }
                                }
                            }
                        }
                    }
                });
            } else {
                // Any code other than 1 shows cut_video_err on mBaseHandler's thread.
                mBaseHandler.post(new Runnable() {
                    @Override public void run() {
                        ToastUtils.showToastFromRes(AppState.getApplication(),
                            R.string.cut_video_err, Toast.LENGTH_SHORT);
                    }
                });
            }
        }
    };

    private Activity getActivityContext() {
        return this.act;
    }

    private Activity getActivityForResources() {
        return this.act;
    }

    /**
     * Replaces goodsList only when bean, data and list are all non-null; an empty list clears the
     * timeline, and a missing one leaves it as it was.
     */
    public final void updateGoodsList(ReplayGoodsMsgBean bean) {
        if (bean != null) {
            ReplayGoodsMsgBean.DataBean data = bean.getData();
            if (data != null) {
                List<ReplayGoodsMsgBean.DataBean.ListBean> list = data.getList();
                if (list != null) {
                    goodsList.clear();
                    goodsList.addAll(list);
                }
            }
        }
    }

    /**
     * Runs on replayHandler's thread for what 103. Only status 200 is applied; any other status
     * changes nothing.
     */
    public final void handleInRoomData(ChatInRoomBean bean) {
        if (bean == null) return;

        if (200 == bean.getStatus()) {
            ChatInRoomBean.DataBean data = bean.getData();
            if (null == data) return;
            // goodsTotal is stored even when empty, so entry 34's rule sees the new value; the
            // text view keeps its old text in that case.
            goodsTotal = data.getGoods_total();
            if (!TextUtils.isEmpty(goodsTotal)) {
                tvGoodsTotal.setText(goodsTotal);
            }

            ChatInRoomBean.DataBean.LikeBean like = data.getLike();
            if (null != like) {
                String likeCount = like.getCount();
                // A missing like count shows as 0 instead of the literal "null" that setTextSafely
                // would produce.
                if (TextUtils.isEmpty(likeCount)) {
                    likeCount = "0";
                }
                setTextSafely(tvLikeNums, likeCount);
            }
            // Refreshing after goodsTotal is set lets entry 34 re-evaluate its visibility against
            // the new count.
            if (entryManager != null) {
                entryManager.refreshVisibility();
            }

            ActivityBean activity = data.getActivity();
            updateActivityEntry(activity, true);

            String expire = data.getExpire();
            if (!TextUtils.isEmpty(expire)) {
                // Integer.valueOf throws NumberFormatException on a non-numeric string, which ends
                // this method before the goods card is scheduled.
                expireSeconds = Integer.valueOf(expire);
            }

            String timer = data.getTimer();
            if (!TextUtils.isEmpty(timer)) {
                timerSeconds = Integer.valueOf(timer);
            }

            final CommodityBean commodityBean = data.getGoods();
            // A new java.util.Timer runs the task on its own background thread after timerSeconds,
            // and GoodsTimerTask hops back to the UI thread. With timer "3", 3 * 1000 gives 3000
            // ms. A null goods bean ends in showGoodsCard's early return.
            Timer timer1 = new Timer();
            timer1.schedule(new GoodsTimerTask(ChatFraReplay.this, commodityBean),
                timerSeconds * 1000);
        }
    }

    /**
     * Safe to repeat: a second call does nothing because the field is already null.
     */
    public final void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private LMShopConfigManager getShopManager() {
        return this.lmShopConfigManager;
    }

    /**
     * The body runs once, guarded by bottomEntryLayout being null. onViewCreated calls it in shop
     * mode before lmShopConfigManager exists, so every entry action goes through
     * getShopManager()'s null check.
     */
    public final void initBottomEntry() {
        if (bottomEntryLayout == null) {
            bottomEntryLayout =
                (LiveBottomEntryLayout) mRootView.findViewById(R.id.replay_layout_bottom_entry);
            // playType stays 0 without video info; otherwise it is getIsPvt(), passed to
            // populatePanel together with isGameLive().
            int playType = 0;
            if (mVideoInfo != null) {
                playType = mVideoInfo.getIsPvt();
            }
            entryManager.populatePanel(11, isGameLive(), false,
                playType);
            // The presenter is attached to entryManager before the visibility listener and the
            // refresh below are set up.
            bottomEntryPresenter = new LiveBottomEntryPresenter(act, bottomEntryLayout);
            bottomEntryPresenter.attachPanel(entryManager);
            entryManager.setVisibilityListener(new PanelApi.VisibilityListener() {
                @Override public void onHidden() {}

                // The listed ids are always hidden. In shop mode, 34 needs a non-empty goodsTotal
                // other than "0", 102 follows mIsLandScreenEnable, 109 and 120 show, and 121 shows
                // only while isPlayable is false. Outside shop mode, 34, 109, 120 and 121 are
                // hidden and 102 needs both a game live and mIsLandScreenEnable. Any other id is
                // visible.
                @Override public boolean isItemVisible(int id) {
                    switch (id) {
                        case 17:
                        case 30:
                        case 31:
                        case 101:
                        case 103:
                        case 104:
                        case 106:
                        case 107:
                        case 108:
                        case 111:
                        case 113:
                        case 115:
                        case 119:
                            return false;
                        case 34:
                            if (LVConfigManager.configEnable.is_shop) {
                                if (TextUtils.isEmpty(goodsTotal) || "0".equals(
                                    goodsTotal) || "".equals(goodsTotal)) {
                                    LogHelper.d("goods_pocket_entry",
                                        "13---" + goodsTotal);
                                    return false;
                                }
                                LogHelper.d("goods_pocket_entry", "12---" + goodsTotal);
                                return true;
                            } else {
                                return false;
                            }
                        case 102:
                            if (LVConfigManager.configEnable.is_shop) {
                                return mIsLandScreenEnable;
                            } else {
                                // 横竖屏切换按钮
                                return isGameLive() && mIsLandScreenEnable;
                            }
                        case 109:
                        case 120:
                            if (LVConfigManager.configEnable.is_shop) return true;
                            return false;
                        case 121:
                            if (!LVConfigManager.configEnable.is_shop) return false;
                            return !isPlayable;
                    }
                    return true;
                }

                // Entry actions run here, keyed by id; onItemClicked and onItemChanged have empty
                // bodies.
                @Override public void onItemShown(int id) {
                    switch (id) {
                        case 34:
                            // Opens the shop dialog for the current vid; it needs both video info
                            // and the shop manager.
                            if (mVideoInfo == null) return;
                            if (getShopManager() != null) {
                                getShopManager().showDialog(getContext(), mVideoInfo.getVid(),
                                    "WATCH_LIVE");
                            }
                            break;
                        case 102:
                            // Clears any open shop dialog before switching orientation, and only
                            // when the switch button was found in the layout.
                            if (mScreenSwitchBtn != null) {
                                if (getShopManager() != null) {
                                    getShopManager().clearDialog();
                                }
                                toggleOrientation();
                            }
                            break;
                        case 109:
                            // Cart (109) and like (120) both send logged-out users to login,
                            // unless checkPermission() returns true, in which case nothing
                            // happens.
                            if (!UserSession.getInstance().isLoggedIn()) {
                                if (checkPermission()) return;
                                AppState.getActions().startLogin(AppState.getApplication(), 2, 5);
                                return;
                            }
                            // A logged-in user opens the cart through the SDK interface.
                            LinkliveSDK.getInstance()
                                .getCalvaTraInterface()
                                .onClickCart(getContext());
                            break;
                        case 120:
                            if (mVideoInfo == null) return;
                            if (!UserSession.getInstance().isLoggedIn()) {
                                if (checkPermission()) return;
                                AppState.getActions().startLogin(AppState.getApplication(), 2, 5);
                                return;
                            }
                            // Plays the local heart burst at once, then asks the manager for the
                            // continuous-like count, which comes back through
                            // getContinuousLikeData and updates tvLikeNums.
                            if (praiseViewLayout != null) {
                                praiseViewLayout.setIsHeartPressed(true);
                                praiseViewLayout.setHeartClickedState(true);
                                praiseViewLayout.setPressedTime(System.currentTimeMillis());
                                praiseViewLayout.addPraise();
                                praiseViewLayout.sendPraiseBurst(2, R.color.red);
                            }
                            if (getShopManager() != null) {
                                getShopManager().queryContinuousLike(mVideoInfo.getVid());
                            }
                            break;
                        case 121:
                            // Entry 121 opens the details view through the SDK interface unless
                            // checkPermission() returns true; it has no login check.
                            if (checkPermission()) return;
                            LinkliveSDK.getInstance()
                                .getCalvaTraInterface()
                                .onClickViewDetails(getContext());
                            break;
                    }
                }

                @Override public void onItemClicked(int id) {

                }

                @Override public boolean isItemEnabled(int id) {
                    return true;
                }

                @Override public void onItemChanged(int id, int visibility) {

                }
            });
            // Applies the visibility rules now that the listener is attached.
            entryManager.refreshVisibility();
            mInput = mRootView.findViewById(R.id.input_view_container);
            // The text input container is hidden on this screen.
            mInput.setVisibility(View.GONE);
            PressAlphaImageView imgLikes = (PressAlphaImageView) bottomEntryLayout.findViewById(
                R.id.img_like_msg);
            tvLikeNums = (TextView) bottomEntryLayout.findViewById(R.id.tv_like_nums);
            tvCartCount = (TextView) bottomEntryLayout.findViewById(R.id.tv_cart_count);

            // The cart count badge is hidden for the shop flavor that CommonsSDK checks and shown
            // otherwise.
            if (CommonsSDK.isLinkvShopFlavor()) {
                tvCartCount.setVisibility(View.GONE);
            } else {
                tvCartCount.setVisibility(View.VISIBLE);
            }
            tvGoodsTotal = (TextView) bottomEntryLayout.findViewById(R.id.tv_goods_total);

            initScreenSwitchButton(bottomEntryLayout);
            initGoodsCard();
        }
    }

    /**
     * Looks up the card views and measures the card before any layout pass, because showGoodsCard
     * needs its height for the pivot and the slide distance.
     */
    public final void initGoodsCard() {
        //商品卡片展示
        goodsCardLayout = (LinearLayout) mRootView.findViewById(R.id.ll_replay_goods_card);
        replayGoodsImage = (RoundImageView) mRootView.findViewById(R.id.replay_img_goods);
        replayGoodsName = (TextView) mRootView.findViewById(R.id.tv_replay_goods_name);
        replayGoodsPrice = (TextView) mRootView.findViewById(R.id.tv_replay_goods_price);
        imgReplayAddCards = (TextView) mRootView.findViewById(R.id.img_replay_add_cards);
        // Same view id as goodsCardLayout, so a tap anywhere on the card triggers the click
        // listener bound in showGoodsCard.
        goodsCardClickLayout = (LinearLayout) mRootView.findViewById(R.id.ll_replay_goods_card);
        //先调用measure（）方法 再getMeasuredWidth() 就可以拿到宽和高
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        goodsCardLayout.measure(widthSpec, heightSpec);
        // Measured with UNSPECIFIED specs, this is the card's natural height with its initial
        // content, not its height after a later rebind.
        goodsCardHeight = goodsCardLayout.getMeasuredHeight();
    }

    /**
     * Pauses playback before opening the comment panel; onCommentLayoutBack resumes it.
     */
    @Override public void showCommentPanel() {
        setPlayerActive(false);
        super.showCommentPanel();
    }

    public final void initChestView() {
        chestViewRoot = (FrameLayout) mRootView.findViewById(R.id.chest_layout);
        chestManager = new BonusDialogManager(act, dialogLockTwo, mBaseHandler, sVid, false);
        chestManager.init();
    }

    public final void initDanmaku() {
        // Skipped when the activity is gone, leaving mDanmakuManager as it was; otherwise this
        // fragment is registered so taps reach onDanmakuClick.
        if (isActivityAlive()) {
            mDanmakuContainer = (ViewGroup) mRootView.findViewById(R.id.danmaku_container);
            mDanmakuManager = new DanmakuManager(getActivity(), mDanmakuContainer, mBaseHandler);
            mDanmakuManager.setClickListener(this);
            mDanmakuManager.start();
        }
    }

    /** A tapped danmaku opens its sender's card. */
    @Override
    public void onDanmakuClick(DanmakuMsgContent msg) {
        if (msg != null) {
            // A null message is ignored; the dialog gets the sender's id, nickname and logo URL,
            // with an empty last argument.
            showAnchorDialog(new app.live.user.dialog.AnchorDialogParams(msg.getUserId(), msg.getUserNickname(), msg.getUserLogoUrl(), ""));
        }
    }


    @Override public void onContentTouch(MotionEvent ev) {
        // The gesture detector sees each event before the base class handles it.
        gestureDetector.onTouchEvent(ev);
        super.onContentTouch(ev);
    }

    /**
     * 初始化播放相关的视图
     */
    public final void initPlayerViews() {
        playbackImage = (ImageView) mRootView.findViewById(R.id.video_playback_image_view);
        seekBar = (KewlPlayerVideoSeekBar) mRootView.findViewById(R.id.seekbar_video_progress);
        // The activity-entry views are looked up only in shop mode, so rlActivity, activityImage
        // and btnActivityClose stay null otherwise.
        if (LVConfigManager.configEnable.is_shop) {
            activityImage = (LowMemImageView) mRootView.findViewById(R.id.replay_img_activity);
            rlActivity = (RelativeLayout) mRootView.findViewById(R.id.rl_activity);
            btnActivityClose = (RelativeLayout) mRootView.findViewById(R.id.btn_activity_close);
        }
        durationText = (TextView) mRootView.findViewById(R.id.video_playback_progress_txt);

        RelativeLayout commandLayout = (RelativeLayout) mRootView.findViewById(R.id.chat_command_layout2);
        commentsContainer = (FrameLayout) mRootView.findViewById(R.id.ll_comments_parent);
        statusTextView = (TextView) mRootView.findViewById(R.id.tv_comments_num);
        infoTextView = (TextView) mRootView.findViewById(R.id.tv_likes_num);
        actionButton = (ImageView) mRootView.findViewById(R.id.iv_comment);
        shareButton = (ImageView) mRootView.findViewById(R.id.iv_praise);
        shareIcon = (ImageView) mRootView.findViewById(R.id.chat_share_command);
        // Comment, like and share views get click listeners only outside shop mode; playbackImage
        // and seekBar are wired in both modes.
        if (!LVConfigManager.configEnable.is_shop) {
            shareButton.setOnClickListener(this);
            infoTextView.setOnClickListener(this);
            actionButton.setOnClickListener(this);
            shareIcon.setOnClickListener(this);
            statusTextView.setOnClickListener(this);
        }
        playbackImage.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        // Level-up dialogs use dialogLockOne, while the chest manager in initChestView uses
        // dialogLockTwo.
        levelUpDialogsManager = new LevelUpPresenter(getActivity(), dialogLockOne, null);
    }

    /**
     * The parameter shadows the bottomEntryLayout field; the button starts visible only when
     * mIsLandScreenEnable is set.
     */
    public final void initScreenSwitchButton(View bottomEntryLayout) {
        mScreenSwitchBtn = (ImageView) bottomEntryLayout.findViewById(R.id.screen_switch_btn);
        if (mScreenSwitchBtn != null) {
            mScreenSwitchBtn.setVisibility(mIsLandScreenEnable ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 全屏切换
     */
    public final void toggleOrientation() {
        // When mCurrentScreen is 1 it switches to SCREEN_LAND and requests landscape; any other
        // value switches to SCREEN_PORT and portrait.
        if (mCurrentScreen == 1) {
            mCurrentScreen = SCREEN_LAND;
            act.setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 横屏显示
        } else {
            mCurrentScreen = SCREEN_PORT;
            act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Needs mVideoInfo. The manager starts the in-room and goods-message requests, whose
     * shopInterface callbacks post what 103 and 108.
     */
    public final void requestShopData() {
        if (mVideoInfo == null) return;
        if (lmShopConfigManager != null) {
            lmShopConfigManager.inRoom(mVideoInfo.getVid());
            lmShopConfigManager.getGoodsMsg(mVideoInfo.getVid());
        }
        // The cart count arrives as an Object cast to int: a non-Integer result throws
        // ClassCastException and a null result throws NullPointerException on unboxing. The count
        // is posted as what 104.
        LinkliveSDK.getInstance().getCalvaTraInterface().onGetCartCount(act, new BaseResultListener() {
            @Override public void onNext(int code, Object obj) {
                Message message = replayHandler.obtainMessage();
                message.what = 104;
                message.obj = (int) obj;
                replayHandler.sendMessage(message);
            }
        });

        LinkliveSDK.getInstance()
            .getCalvaTraInterface()
            .isHideLiveDetailEntrance(getContext(), mVideoInfo.getVid(), new EntranceListener() {
                @Override public void onGetEntranceResult(int code, Object obj) {
                }
            });
    }

    /**
     * With isRequest true, rlActivity shows only for a non-empty URL; with isRequest false, or
     * with a null bean, it is hidden. The image, click-through and close listeners are bound
     * whenever the bean is non-null, even while the layout is hidden.
     */
    public final void updateActivityEntry(ActivityBean ab, boolean isRequest) {
        if (ab != null) {
            String url = ab.getUrl();
            if (isRequest) {
                if (!TextUtils.isEmpty(url) && url != null && url != "") {
                    rlActivity.setVisibility(View.VISIBLE);
                } else {
                    rlActivity.setVisibility(View.GONE);
                }
            } else {
                rlActivity.setVisibility(View.GONE);
            }

            String title = ab.getTitle();
            String img = ab.getImg();
            activityImage.displayImage(img, -1);
            activityImage.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Captures this bean's URL, so each call rebinds the click to the latest
                    // activity.
                    openH5Dialog(url);
                }
            });

            btnActivityClose.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Hides rlActivity only; a later in-room update can show it again.
                    getActivityLayout(ChatFraReplay.this).setVisibility(View.GONE);
                }
            });
        } else {
            rlActivity.setVisibility(View.GONE);
        }
    }

    private RelativeLayout getActivityLayout(ChatFraReplay chatFraReplay) {
        return chatFraReplay.rlActivity;
    }

    /**
     * Skips a null view; String.valueOf turns a null text into the literal "null".
     */
    public final void setTextSafely(TextView textView, String text) {
        if (textView != null) {
            textView.setText(String.valueOf(text));
        }
    }

    /**
     * The spec list chooses the purchase path. A non-empty list opens the specification dialog
     * with the bean as a map. An empty list requires login and then queries the spec message with
     * empty spec values. A null list does nothing.
     */
    public final void showGoodsSpec(CommodityBean bean, Dialog dialog) {
        List<CommodityBean.SpecsBean> specsBeanList = bean.getSpecs();

        //如果有规格选择 打开 LMSpecificationDialog
        String goodsJsonStr = new Gson().toJson(bean);
        LogHelper.d("bean to map ", goodsJsonStr.toString());
        // Gson parses into its default Map form, with numbers as Double.
        Map<String, Object> goodsMap = new Gson().fromJson(goodsJsonStr, Map.class);
        LogHelper.d("bean to map ", goodsMap.toString());

        if (specsBeanList != null) {
            if (specsBeanList.size() > 0) {
                if (lmShopConfigManager != null) {
                    lmShopConfigManager.showLMSpecificationDialog(getContext(), goodsMap);
                }
            } else {
                if (!UserSession.getInstance().isLoggedIn()) {
                    if (checkPermission()) return;
                    AppState.getActions().startLogin(AppState.getApplication(), 2, 5);
                    return;
                }

                if (lmShopConfigManager != null) {
                    lmShopConfigManager.querySelectGoodsSpecMsg(bean.getGid(), "", "", dialog);
                }
            }
        }
    }

    /**
     * Called on the UI thread from updateMediaController and, through GoodsShowRunnable, from
     * GoodsTimerTask. Each call rebinds the card to the given goods, replays the show animation
     * and restarts the hide countdown.
     */
    public final void showGoodsCard(final CommodityBean goods) {
        if (goods == null) return;
        String img = goods.getImg();
        replayGoodsImage.displayImage(img, R.drawable.goods_icon);

        String title = goods.getTitle();
        // A missing title or price clears the old text rather than leaving the previous goods'
        // values on the card.
        if (TextUtils.isEmpty(title)) {
            replayGoodsName.setText("");
        } else {
            replayGoodsName.setText(title);
        }

        String currency = goods.getCurrency();
        String curPrice = goods.getCurprice();
        if (TextUtils.isEmpty(curPrice)) {
            replayGoodsPrice.setText("");
        } else {
            // The price text is the currency followed by curPrice with no separator, e.g. currency
            // "$" and curPrice "9.90" show "$9.90".
            replayGoodsPrice.setText(currency + curPrice);
        }

        goodsCardLayout.setVisibility(View.VISIBLE);
        // The pivot sits 23 px from the left at the measured bottom, so the card grows upward from
        // near its lower-left corner.
        goodsCardLayout.setPivotX(23);
        goodsCardLayout.setPivotY(goodsCardHeight);
        if (goodsCardClickLayout != null) {
            // Listeners are replaced on each call, so taps always act on the goods shown last.
            goodsCardClickLayout.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (checkPermission()) return;
                    Gson gson = new Gson();
                    String goodsJsonStr = gson.toJson(goods);
                    LogHelper.d("bean to map ", goodsJsonStr.toString());
                    Map<String, Object> goodsMap =
                        gson.fromJson(goodsJsonStr, Map.class);
                    LogHelper.d("bean to map ", goodsMap.toString());
                    reportCommodityClick(goodsMap, goods.getGid(), "replay");
                }
            });
        }

        if (imgReplayAddCards != null) {
            // NoDoubleClickListener filters repeated taps; openGoodsSpec is given no dialog on
            // this path.
            imgReplayAddCards.setOnClickListener(new NoDoubleClickListener() {
                @Override public void onNoDoubleClick(View v) {
                    openGoodsSpec(goods, null);
                }
            });
        }

        //translate上移
        ObjectAnimator animator = new ObjectAnimator();
        // Slides the chat messages up by the card height plus 10 px, e.g. a 120 px card gives
        // -130; ReplayCountDownTimer.onFinish slides back from the same value.
        animator =
            ObjectAnimator.ofFloat(mChatMessageArea, "translationY", 0, -goodsCardHeight - 10);
        animator.setDuration(300);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.start();

        //scale倍数放大
        ObjectAnimator animatorX = new ObjectAnimator();
        animatorX = ObjectAnimator.ofFloat(goodsCardLayout, "scaleX", 0, 1);
        ObjectAnimator animatorY = new ObjectAnimator();
        animatorY = ObjectAnimator.ofFloat(goodsCardLayout, "scaleY", 0, 1);

        //绑定动画到动画集合
        AnimatorSet animatorSet = new AnimatorSet();
        // Scale X and Y run together from 0 to 1 over 300 ms, in step with the slide.
        animatorSet.playTogether(animatorX, animatorY);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.setDuration(300);
        //开始动画
        animatorSet.start();

        //无论如何, 删除之后都需要重新倒计时
        cancelCountDown();
        // The length is read now, e.g. expireSeconds 10 gives 10000 ms with 1000 ms ticks; only
        // onFinish does any work.
        countDownTimer = new ReplayCountDownTimer(expireSeconds * 1000, 1000);

        countDownTimer.start();
    }

    /**
     * onFinish reverses showGoodsCard's slide and scale, using the same goodsCardHeight offset and
     * pivot, then hides the card.
     */
    public class ReplayCountDownTimer extends CountDownTimer {
        public ReplayCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override public void onTick(long millisUntilFinished) {
        }

        @Override public void onFinish() {
            ObjectAnimator animator = new ObjectAnimator();
            animator = ObjectAnimator.ofFloat(mChatMessageArea, "translationY",
                -goodsCardHeight - 10, 0);
            animator.setDuration(300);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.start();

            //scale倍数缩小
            goodsCardLayout.setPivotX(23);
            goodsCardLayout.setPivotY(goodsCardHeight);

            ObjectAnimator animatorX = new ObjectAnimator();
            animatorX = ObjectAnimator.ofFloat(goodsCardLayout, "scaleX", 1,
                0);
            ObjectAnimator animatorY = new ObjectAnimator();
            animatorY = ObjectAnimator.ofFloat(goodsCardLayout, "scaleY", 1,
                0);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(animatorX, animatorY);
            animatorSet.setDuration(300);
            animatorSet.setInterpolator(new AccelerateInterpolator());
            animatorSet.start();

            //设置动画监听回调 动画完成后执行隐藏
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override public void onAnimationStart(Animator animation) {
                }

                // Setting the card to GONE after the shrink ends takes it out of layout and touch
                // handling until the next showGoodsCard.
                @Override public void onAnimationEnd(Animator animation) {
                    goodsCardLayout.setVisibility(View.GONE);
                }

                @Override public void onAnimationCancel(Animator animation) {
                }

                @Override public void onAnimationRepeat(Animator animation) {
                }
            });
        }
    }

    /**
     * Only code 1 from the report dialog submits, and obj is used as the reason string for both
     * the report request and the screenshot upload. The upload starts right away and does not wait
     * for the report result.
     */
    public void showReportDialog() {
        Dialog reportDialog = ReportDialog.create(getActivity(), DialogSdkUtil.FROM_ANCHOR_DIALOG, true, new ResultCallback() {
            @Override public void onResult(int code, Object obj) {
                if (code != 1) return;
                NetVideoStatUtils.ReportIllegalVideo(mVideoInfo.getVid(),
                        UserSession.getInstance().getUserId(), mVideoInfo.getUserId(),
                        NetVideoStatUtils.REPORT_TYPE.VIDEO.getValue(), (String) obj, new ResultCallback() {
                            @Override public void onResult(int code, Object obj) {
                                if (code == 1) {
                                    // The success toast is posted to mBaseHandler so it shows on
                                    // that handler's thread.
                                    mBaseHandler.post(new Runnable() {
                                        @Override public void run() {
                                            ToastUtils.showToastFromRes(AppState.getApplication(),
                                                    R.string.report_submit, Toast.LENGTH_SHORT);
                                        }
                                    });
                                }
                            }
                        });
                CMSVideoShotUploader.work(mVideoInfo.getUserId(), (String) obj);
            }
        });
        // visibilityListener is told to hide while the dialog is showing and to show again on
        // dismiss.
        reportDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override public void onShow(DialogInterface dialog) {
                if (visibilityListener != null) visibilityListener.onHide();
            }
        });
        reportDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override public void onDismiss(DialogInterface dialog) {
                if (visibilityListener != null) visibilityListener.onShow();
            }
        });
        reportDialog.show();
    }

    /**
     * Joins the label and the count with a space, with the count formatted by
     * UserUtils.followNumFormat; skipped when the activity is gone.
     */
    public void updateCommentCount(int commentCount) {
        if (isActivityAlive()) {
            String comments =
                getResources().getString(R.string.comments).concat(" ").concat(UserUtils.followNumFormat(
                    commentCount));
            statusTextView.setText(comments);
        }
    }

    @Override public void updateLikeCount(int likeCount) {
        if (isActivityAlive()) {
            String likes = getResources().getString(R.string.likes).concat(" ").concat(UserUtils.followNumFormat(likeCount));
            infoTextView.setText(likes);
        }
    }

    /**
     * Landscape hides the playback button, seek bar and duration text, and portrait shows them;
     * each view is skipped while null.
     */
    @Override public void setShareIconVisible(boolean isLandscape) {
        super.setShareIconVisible(isLandscape);
        if (playbackImage != null) {
            playbackImage.setVisibility(isLandscape ? View.GONE : View.VISIBLE);
        }
        if (seekBar != null) {
            seekBar.setVisibility(isLandscape ? View.GONE : View.VISIBLE);
        }
        if (durationText != null) {
            durationText.setVisibility(isLandscape ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Clears isInBackground because the fragment is active again, then forwards the result to an
     * open recharge dialog.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        isInBackground = false;
        if (rechargeDialog != null) {
            rechargeDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override public void onCommentLayoutBack() {
        if (mVideoInfo != null) setPlayerActive(true);
        super.onCommentLayoutBack();
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated only once and reused on later calls, with shop mode picking
        // the lmshop layout; initView runs only on that first inflation.
        if (mRootView == null) {
            if (LVConfigManager.configEnable.is_shop) {
                mRootView = (CustomConstraintLayout) inflater.inflate(
                    R.layout.chat_fra_replay_lmshop, container, false);
            } else {
                mRootView = (CustomConstraintLayout) inflater.inflate(R.layout.chat_fra_replay_revision, container, false);
            }
            initView();
        }
        return mRootView;
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Cleanup runs only in shop mode. Removing replayHandler's callbacks and messages drops
        // pending in-room and goods results so they are not applied after destroy, and
        // cancelCountDown stops a pending hide.
        if (!LVConfigManager.configEnable.is_shop) return;
        if (praiseViewLayout != null) {
            praiseViewLayout.setActive(false);
            praiseViewLayout.stopPraiseTimer();
        }
        if (giftAnimator != null) {
            reportLeaveRoom(giftAnimator.getGiftSize());
            giftAnimator.resume();
        }
        replayHandler.removeCallbacksAndMessages(null);
        if (mGarteViaManager != null) {
            mGarteViaManager.destroy();
            mGarteViaManager = null;
        }
        cancelCountDown();
        if (lmShopConfigManager != null) {
            lmShopConfigManager.clearDialog();
        }
    }

    @Override public void onFollowClicked() {
        // Stores the follow click for this broadcaster before toggling, then posts 1702 through
        // PostALGDataUtil.
        AppPreferences.initInstance(act).setUserClickLiveFollowBtn(getBroadcasterUid(), true);
        toggleFollow();
        PostALGDataUtil.postLmFunction(1702);
    }

    @Override public void onPayShortVideoBuyGold() {
        // Posted to mBaseHandler so the recharge dialog of type 0 is shown from that handler's
        // thread.
        mBaseHandler.post(new Runnable() {
            @Override public void run() {
                showRechargeDialog(0);
            }
        });
    }

    @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags update pendingCount; the seek itself waits for onStopTrackingTouch.
        if (seekBar.equals(this.seekBar) && fromUser) {
            pendingCount = progress;
        }
    }

    @Override public void onResume() {
        super.onResume();
        isInBackground = false;
        // Dismisses anchorDialog on every resume and calls onRechargeStart on an open recharge
        // dialog.
        if (anchorDialog != null) {
            anchorDialog.dismiss();
        }

        if (rechargeDialog != null) {
            rechargeDialog.onRechargeStart();
        }
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        isInBackground = true;
    }

    @Override public void onStart() {
        super.onStart();
        isInBackground = false;
    }

    public void showRechargeDialog(int type) {
        // Leaves landscape first, then clears the live state until the dialog is dismissed; on
        // dismiss the live state is restored and the field cleared.
        if (isInBackground) return;
        if (isLandScreen()) {
            onScreenSwitchClicked();
        }
        setLiveState(false);
        rechargeDialog = LinkliveSDK.getInstance()
            .getCalvaTraInterface()
            .getRechargeDialogFragment(type, "直播回放", false, false);
        if (rechargeDialog == null) return;
        rechargeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override public void onDismiss(DialogInterface dialog) {
                setLiveState(true);
                rechargeDialog = null;
            }
        });
        // Shown through the child fragment manager under TAG, so it is tied to this fragment's
        // lifecycle.
        rechargeDialog.show(getChildFragmentManager(), TAG);
    }

    @Override public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeks to the same fraction of the duration, using long math so duration * progress
        // cannot overflow int; e.g. duration 600000, pendingCount 500 and max 1000 give 300000.
        if (seekBar.equals(this.seekBar) && pendingCount >= 0) {
            if (controlsEnabled && mediaControl != null && mediaControl.getDuration() > 0) {
                long newPosition = ((long) mediaControl.getDuration()) * pendingCount / seekBar.getMax();
                mediaControl.seekTo((int) newPosition);
            }
        }
    }

    /**
     * Order matters here: views come first, the entry bar is set up before the shop manager
     * exists, and the manager is created before requestShopData, which does nothing without it.
     */
    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initFairwayFirstView(view);
        initFairwaySecondView(view);
        initPlayerViews();
        // initShopLayout runs here and again in setVideoInfo.
        initShopLayout(mRootView, false, this);
        if (mShopLayout != null) {
            mShopLayout.setVisibility(View.VISIBLE);
        }

        initDanmaku();
        initFlashView();

        initChestView();
        refreshFriendState();

        initGameView(mRootView, false);
        initEngine((ViewGroup) mRootView.findViewById(R.id.engine_anim_container));
        initGiftAnimator();
        initThirdItemAnimation();
        if (mLiveGuardPresenter != null) {
            mLiveGuardPresenter.initGuardFans();
        }
        initVelsaRa();
        if (LVConfigManager.configEnable.is_shop) {
            initBottomEntry();
            lmShopConfigManager = FlavorUtils.createLMShopConfig(getContext(), shopInterface);
            videoSmallManager = VideoSmallManagerUtils.getInstance().getVideoSmallManager();
            requestShopData();
        }
    }

    @Override public void setPlayerActive(boolean playing) {
        // Needs video info, enabled controls and a media control. Starting works in both modes. In
        // shop mode a pause happens only when the small-video manager exists and the activity's
        // backPressed flag is set, so other pause requests leave playback running.
        if (mVideoInfo == null || !controlsEnabled || mediaControl == null) return;
        if (playing && !mediaControl.isPlaying()) {
            mediaControl.start();
        } else if (!playing && mediaControl.isPlaying()) {
            if (LVConfigManager.configEnable.is_shop) {
                if (videoSmallManager != null) {
                    LiveVideoPlayerActivity activity = (LiveVideoPlayerActivity) getActivity();
                    if (activity != null && activity.backPressed) {
                        if (mediaControl.canPause()) mediaControl.pause();
                    }
                }
            } else {
                if (mediaControl.canPause()) mediaControl.pause();
            }
        }
    }

    @Override public void initPresenter2() {
        // Needs a non-empty vid; the feed detail fetch into queryCallback runs only outside shop
        // mode.
        if (mVideoInfo == null || TextUtils.isEmpty(mVideoInfo.getVid())) return;
        if (!LVConfigManager.configEnable.is_shop) {
            commentLikeManager.fetchDetail("", mVideoInfo.getVid(), queryCallback);

        }
    }

    @Override public void refreshBulletin(BulletinInfo bulletinInfo) {
        super.refreshBulletin(bulletinInfo);
    }

    @Override public void updateLikeState(boolean isLiked) {
        // Uses the same liked and unliked drawables as queryCallback, on both like buttons.
        if (isLiked) {
            shareButton.setBackgroundResource(R.drawable.feed_liked_personal_icon);
            bottomLayout.praiseButton.setBackgroundResource(R.drawable.feed_liked_personal_icon);
        } else {
            shareButton.setBackgroundResource(R.drawable.feed_like_follow_icon);
            bottomLayout.praiseButton.setBackgroundResource(R.drawable.feed_like_follow_icon);
        }
    }

    @Override public void setHeaderData() {
        if (mVideoInfo != null) {
            refreshHeader();
        }
    }

    @Override public void setImLikeCount(LikeCountMsgContent messageContent) {
        // Like and unlike IM messages both just write their count into tvLikeNums, and only in
        // shop mode.
        if (!LVConfigManager.configEnable.is_shop) return;
        LogHelper.d("likecount--IM", "收到点赞im");
        String likeCount = messageContent.count;
        LogHelper.d("likecount", likeCount);
        setTextSafely(tvLikeNums, likeCount);
    }

    @Override public void setImUnLikeCount(UnLikeCountMsgContent messageContent) {
        if (!LVConfigManager.configEnable.is_shop) return;
        LogHelper.d("likecount--IM", "收到取消点赞im");
        String likeCount = messageContent.count;
        LogHelper.d("likecount", likeCount);
        setTextSafely(tvLikeNums, likeCount);
    }

    @Override public void setScreenSwitchBtnVisiable() {
        // The final visibility follows mIsLandScreenEnable, so the button ends up visible only
        // when landscape is enabled.
        if (mScreenSwitchBtn != null) {
            mScreenSwitchBtn.setVisibility(View.VISIBLE);
            mScreenSwitchBtn.setVisibility(mIsLandScreenEnable ? View.VISIBLE : View.GONE);
        }
    }

    @Override public void setVideoInfo(VideoDataInfo videoInfo) {
        // Rebuilds the shop layout for the new video info and makes it visible.
        super.setVideoInfo(videoInfo);
        initShopLayout(mRootView, false, this);
        if (mShopLayout != null) {
            mShopLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override public void setmIsLandScreenEnable(boolean mIsLandScreenEnable) {
        // The is_player_rotation_enable config can force the flag to false whatever the argument;
        // refreshing the entries lets entry 102 follow the new value.
        if (!LVConfigManager.configEnable.is_player_rotation_enable) {
            this.mIsLandScreenEnable = false;
        } else {
            this.mIsLandScreenEnable = mIsLandScreenEnable;
        }
        if (entryManager != null) {
            entryManager.refreshVisibility();
        }
    }

    @Override public void onReportClicked() {
        // Shows a tip dialog first, and only code 1 from it opens the report dialog; both dialogs
        // hide the visibilityListener while shown.
        Dialog reportTipsDialog = DialogSdkUtil.getReportTipDialog(getActivity(), new ResultCallback() {
            @Override public void onResult(int code, Object obj) {
                if (code == 1) {
                    showReportDialog();
                }
            }
        });
        reportTipsDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override public void onShow(DialogInterface dialog) {
                if (visibilityListener != null) visibilityListener.onHide();
            }
        });
        reportTipsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override public void onDismiss(DialogInterface dialog) {
                if (visibilityListener != null) visibilityListener.onShow();
            }
        });
        reportTipsDialog.show();
    }

    @Override public void updateMediaController(int currentPosition, int duration) {
        super.updateMediaController(currentPosition, duration);
        // Only the base update runs while isLiveActivityActive() is true, and negative positions
        // or durations are ignored.
        if (isLiveActivityActive()) return;

        if (currentPosition >= 0 && duration >= 0) {
            if (LVConfigManager.configEnable.is_shop) {
                // A card shows only when currentPosition equals an entry's getSecond() exactly.
                // Every matching entry calls showGoodsCard, so when entries share a value, the
                // last one is what stays on screen.
                for (int i = 0; i < goodsList.size(); i++) {
                    ReplayGoodsMsgBean.DataBean.ListBean listBean = goodsList.get(i);
                    CommodityBean bean = listBean.getGoods();
                    if (currentPosition == listBean.getSecond()) {
                        showGoodsCard(bean);
                    }
                }
            }
            if (durationText != null) {
                String progress = String.format("%s / %s",
                    ChatMessageFormatter.formatDuration(currentPosition),
                    ChatMessageFormatter.formatDuration(duration));
                durationText.setText(progress);
            }
            if (seekBar != null && mVideoInfo != null) {
                // Maps the position to bar progress, e.g. position 15000 of 60000 with max 1000
                // gives 250; a zero duration gives 0.
                seekBar.setProgress(duration > 0 ? currentPosition * seekBar.getMax() / duration : 0);
            }
        }
    }
}
