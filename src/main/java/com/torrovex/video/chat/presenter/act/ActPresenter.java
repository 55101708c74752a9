/*
 * Runs the activity widgets of a live chat room: a horizontal strip of activity entries, a star
 * leaderboard badge, a level-template gift game with its guide dialogs, constellation events and
 * monster fighting. attach stores the host room view and context, then feeds two view-model
 * streams into the star badge and the task entry. reloadAll builds the game, constellation and
 * monster managers, and each init method first releases the manager it replaces. Server JSON and
 * chat messages reach the managers through the handle methods and are dropped while the target
 * manager is null. uiHandler runs parsed results and delayed guide retries on the main thread, and
 * release tears everything down.
 */
package com.torrovex.video.chat.presenter.act;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewModelProvider;

import com.app.game.TempletRewardMsgContent;
import com.app.game.constellation.ConstelEventManager;
import com.app.game.leveltemplet.LevelTempletGame;
import com.app.game.leveltemplet.LevelTempletGameView;
import com.app.game.leveltemplet.dialog.LevelTempletInfoDialog;
import com.app.game.monsterfighting.MonsterFightingFailDialog;
import com.app.game.monsterfighting.MonsterFightingFragment;
import com.app.game.monsterfighting.MonsterLackOfBalanceDialog;
import com.app.game.monsterfighting.MonsterManager;
import com.app.game.monsterfighting.MonsterPrepareDialog;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.LinkliveSDK;
import com.app.livesdk.R;
import com.app.notification.H5DialogFragment;
import com.app.util.HandlerUtils;
import com.app.util.LogUtils;
import com.app.util.PostALGDataUtil;
import com.app.view.HorizontalScrollView;
import com.app.view.ServerFrescoImage;
import com.app.view.utils.ActivityData;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.video.chat.activity.ChatFraBase;
import com.torrovex.video.chat.activity.ChatGiftEnum;
import com.torrovex.video.chat.emoji.MsgInputFragment;
import com.torrovex.video.chat.leaderboard.LeaderBoardChangeContentMessage;
import com.torrovex.video.chat.leaderboard.LeaderBoardStarView;
import com.torrovex.video.chat.msgcontent.ConstelCardMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.ConstelEventMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.LevelTempletGiftMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.LevelTempletStarRefreshMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.LevelTempletStartMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.MonsterRefreshMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.MonsterStatusChangeMsgContent;
import com.torrovex.video.chat.presenter.IViewPresenter;
import com.torrovex.video.chat.presenter.act.viewmodel.ActViewModel;
import com.torrovex.video.chat.presenter.common.LiveType;

import app.global.CountryCodes;
import app.dialog.ManagedDialog;
import app.live.gift.GiftItem;
import app.live.gift.GiftSendController;
import app.live.gift.ResultDialog;
import app.activity.parse.ActivityDataParser;
import app.monster.model.MonsterInfo;
import app.monster.model.MonsterListParser;
import app.monster.model.MonsterToastConfig;
import app.monster.model.Weapon;
import app.activity.visibility.ActivityShowObservable;
import app.game.imagecache.TemplateImageManager;
import app.game.leveltemplet.LevelTempletDialogManager;
import app.game.star.parse.StarInfoParser;
import app.net.ResponseContext;
import app.family.BannerReporter;
import app.live.user.dialog.AnchorDialogParams;
import app.user.session.UserSession;
import app.live.config.Md5Utils;
import app.video.topic.CounterPair;
import app.live.leaderboard.RankData;
import app.live.leaderboard.OnResultListener;
import app.live.chat.ui.ChatRoomView;
import app.live.chat.ui.callback.ActivityCallback;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import org.json.JSONObject;

/**
 * 活动管理器
 */
public class ActPresenter implements IViewPresenter, ActivityCallback, ActivityShowObservable.ActivityShowListener {
    /**
     * Host room view set in attach; most methods call it without a null check, so attach must run
     * before any callback or handle method.
     */
    public ChatRoomView chatFragment;
    /**
     * Stays null when the root layout has no view_act_scroll; every use checks for null.
     */
    public HorizontalScrollView actScrollView;

    /**
     * Built in attach by NewInstanceFactory, which only instantiates the class, so each attach
     * gets a fresh model that is not kept in a ViewModelStore.
     */
    public ActViewModel viewModel;

    @Override
    public List<View> getChildViews(int type) {
        // Returns null rather than an empty list when the strip is absent, so callers must check
        // for null.
        if (actScrollView != null) {
            return actScrollView.getViewByType(type);
        }
        return null;
    }

    @Override
    public boolean attach(@NonNull View root, ChatRoomView baseChatFra) {
        // chatFragment and context are set before the observers are registered because
        // handleStarInfo and showCounterEntry, which the observers reach, use both.
        this.chatFragment = baseChatFra;
        context = root.getContext();

        actScrollView = root.findViewById(R.id.view_act_scroll);
        viewModel = new ViewModelProvider.NewInstanceFactory().create(ActViewModel.class);
        // Observing with the fragment's view lifecycle owner stops delivery once that view is
        // destroyed.
        viewModel.activeData.observe(baseChatFra.getViewLifecycleOwner(), starInfoObserver);
        viewModel.recentData.observe(baseChatFra.getViewLifecycleOwner(), activityEntryObserver);
        return true;
    }

    @Override
    public void destroy() {
        // Only pauses the strip's scrolling; the managers and dialogs are freed by release.
        if (actScrollView != null) {
            actScrollView.onScrollStop();
        }
    }

    /**
     * A field initializer, so it exists from construction even though attach, declared above it,
     * is what registers it.
     */
    public Observer<ResponseContext> starInfoObserver = response -> onStarInfoChanged(response);

    public Context context;
    public LeaderBoardStarView leaderBoardStarView;
    public RankData starInfo;

    public LevelTempletGame levelTempletGame;

    public View taskView = null;
    public LevelTempletGameView levelTempletGameView;
    public LevelTempletDialogManager taskManager;
    public LevelTempletInfoDialog infoDialog;
    public MonsterPrepareDialog prepareDialog;
    public MonsterLackOfBalanceDialog lackOfBalanceDialog;
    public MonsterFightingFailDialog failDialog;
    //挑战怪物动画弹层
    public MonsterFightingFragment monsterFightingFragment;
    /**
     * Time in milliseconds of the last showStarH5Dialog attempt, used by CommonsSDK.isClickTooFast
     * to drop rapid repeat taps.
     */
    public long lastH5ShowTime;
    //处理星座卡和星座事件消息的管理器
    public ConstelEventManager constelEventManager = null;

    public MonsterManager monsterManager = null;

    public H5DialogFragment h5DialogFragment;

    public boolean isStarBoardAvailable() {
        // True only when the badge exists and is shown and the stored position is within 1 to 5;
        // for example position 0 or 6 gives false.
        return leaderBoardStarView != null && leaderBoardStarView.isStarShown()
                && starInfo != null && starInfo.getPosition() > 0 && starInfo.getPosition() <= 5;
    }

    private void onStarInfoChanged(ResponseContext response) {
        // Result code 1 is the only one acted on; other codes and results that are not RankData
        // are ignored without logging.
        if (response.resultCode == 1) {
            Object responseObj = response.resultObj;
            if (responseObj instanceof RankData) {
                handleStarInfo((RankData) responseObj);
            }
        }
    }

    public Observer<ResponseContext> activityEntryObserver = response -> onCounterChanged(response);

    private void onCounterChanged(ResponseContext response) {
        // Adds the task entry, then schedules two host handler messages; each timer is removed
        // before it is re-sent, so a new update restarts it instead of adding a second one.
        if (response.resultCode == 1) {
            Object responseObj = response.resultObj;
            if (responseObj instanceof CounterPair) {

                CounterPair pair = (CounterPair) responseObj;
                showCounterEntry(pair);

                // firstValue 1 schedules message 41 on the host handler 5000 ms later.
                if (pair.firstValue == 1) {
                    //如果需要显示红点
                    //取消之前的post
                    chatFragment.getHandler().removeMessages(41);
                    //5秒后关闭显示
                    chatFragment.getHandler().sendEmptyMessageDelayed(41, 5000);
                }

                if (pair.secondValue > 0) {
                    //如果需要显示底部提示气泡
                    //取消之前的post
                    chatFragment.getHandler().removeMessages(38);
                    // secondValue is in seconds; for example 4 schedules message 38 after 4000 ms,
                    // and 0 or less schedules nothing.
                    chatFragment.getHandler().sendEmptyMessageDelayed(38, pair.secondValue * 1000);
                }
            }
        }
    }

    /**
     * Bound to the main looper, so its messages and posted runnables run on the UI thread whatever
     * thread sends them; what 52 carries a boxed progress int for a delayed tryShowLevelStep
     * retry.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            if (what == 52) {
                // The cast unboxes the Integer that obtainMessage(52, progress) boxed in
                // tryShowLevelStep.
                int progress = (int) msg.obj;

                tryShowLevelStep(progress);
            }
        }
    };


    /**
     * Set when the entrance view is first built so later show updates reuse that view instead of
     * building another.
     */
    public boolean gameShowing = false;


    /**
     * Receives events from LevelTempletGame, which initLevelGame creates with uiHandler; each
     * event branches on live type so watchers get gift-tip text while broadcasters get step
     * guides.
     */
    public final LevelTempletGame.GameCallback gameEventListener = new LevelTempletGame.GameCallback() {

        @Override
        public void onStatusUpdate(boolean showGameEntrance, String name, int buffTime, int idx) {
            // On show, the entrance view is built once, its label set, a kind 1 gift entry keyed
            // by the name added, and the exposure reported; on hide, only the game model is
            // released and the entrance view is left in place.
            if (showGameEntrance) {
                //需显示游戏入口
                if (!gameShowing) {
                    gameShowing = true;
                    levelTempletGameView = new LevelTempletGameView(
                            chatFragment.isBoZhu(),
                            chatFragment.getLiveHostId(),
                            chatFragment.getVid(),
                            gameViewListener,
                            chatFragment.getOneLock(),
                            buffTime,
                            idx,
                            ActPresenter.this);
                }
                if (levelTempletGameView != null) {
                    levelTempletGameView.setInfoContent(name);
                }
                if (chatFragment.getGameToGiftManager() != null) {
                    GiftItem giftItem = new GiftItem(1, null, name, null);
                    chatFragment.getGameToGiftManager().addGift(giftItem);
                }
                BannerReporter.reportAdLanding("", name, 1, 1, "", "");
            } else {
                //需隐藏游戏入口
                releaseLevelGame();
            }

            // 退出三阶游戏时礼物栏显示的数据
            if (chatFragment.getLiveType() == LiveType.WATCH_LIVE) {
                // A watcher seeing the entrance gets the DISABLED state, which matches neither
                // branch of updateGiftTip, so with showRankAndTopone set to 1 the panel receives
                // setHasGame(true, null).
                if (showGameEntrance && chatFragment.getGiftFragment() != null) {
                    updateGiftTip(ChatGiftEnum.GameState.DISABLED, 0, 0, "", "");
                }
            }
        }

        @Override
        public void onRankRefresh(int score, int rank, LevelTempletGame.StarInfo starInfo) {
            //如果被显示出来了,刷新排名信息
            if (levelTempletGameView != null) {
                levelTempletGameView.updateRank(score, rank, starInfo);
            }

            if (chatFragment.getLiveType() == LiveType.WATCH_LIVE) {
                if (chatFragment.getGiftFragment() != null) {
                    // Passes 0 and 0, so updateGiftTip computes gap 0 with no gifters and formats
                    // the giftNoGifter text with "03:00" in the topName slot.
                    updateGiftTip(ChatGiftEnum.GameState.PLAYING, 0, 0, "", "03:00");
                }
            }
        }

        @Override
        public void showCountdown(String topName, int countdown, int totalNum) {
            if (chatFragment.getLiveType() == LiveType.WATCH_LIVE) {
                if (chatFragment.getGiftFragment() != null) {
                    // The gap is countdown minus totalNum; for example countdown 10 and totalNum 7
                    // give gap 3, and the giftGapTip text is formatted with topName and "3".
                    updateGiftTip(ChatGiftEnum.GameState.PLAYING, countdown, totalNum, "", topName);
                }
            }
        }

        @Override
        public void onCountdownTick(int countdown) {
            //如果被显示出来了下发等待时间
            if (levelTempletGameView != null) {
                levelTempletGameView.showCountdown(countdown);
            }

            if (chatFragment.getLiveType() == LiveType.WATCH_LIVE) {
                if (chatFragment.getGiftFragment() != null) {
                    // WAITING shows the locale giftNormalTip text and ignores the numeric
                    // arguments.
                    updateGiftTip(ChatGiftEnum.GameState.WAITING, 0, 0, "", "");
                }
            }
        }

        @Override
        public void onDying() {
            if (levelTempletGameView != null) {
                levelTempletGameView.showFinished();
            }

            if (chatFragment.getLiveType() == LiveType.WATCH_LIVE) {
                if (chatFragment.getGiftFragment() != null) {
                    updateGiftTip(ChatGiftEnum.GameState.DYING, 0, 0, "", "");
                }
            }
        }

        @Override
        public void onLevelChanged(int step) {
            if (levelTempletGameView != null) {
                levelTempletGameView.setLevel(step);
            }
            // Guides are shown only when the game's interval is 0; watchers go through
            // tryShowLevelStep, which retries while covered, broadcasters through updateGameStep,
            // which does not, and any other live type gets no guide.
            if (chatFragment.getLiveType() != LiveType.AUDIO_UP_LIVE
                    && chatFragment.getLiveType() != LiveType.UP_LIVE) {
                if (chatFragment.getLiveType() == LiveType.WATCH_LIVE
                        && levelTempletGame != null && levelTempletGame.getInterval() == 0) {
                    tryShowLevelStep(step);
                }
            } else if (levelTempletGame != null && levelTempletGame.getInterval() == 0) {
                updateGameStep(step);
            }
        }

        @Override
        public void onPlayingStart(int countdown, int giftId, int leftCount, int giftNum, LevelTempletGame.StarInfo starInfo, int duration, int left, String topName) {
            if (levelTempletGameView != null) {
                // resetState runs before startGame so the view starts the round without state left
                // from the previous one.
                levelTempletGameView.resetState();
                levelTempletGameView.startGame(countdown, giftId, leftCount, giftNum, starInfo);
            }

            if (chatFragment.getLiveType() == LiveType.WATCH_LIVE) {
                // The giftId value is what is passed on as the guide progress step for both
                // watcher and broadcaster.
                tryShowLevelStep(giftId);
                if (chatFragment.getGiftFragment() != null) {
                    updateGiftTip(ChatGiftEnum.GameState.PLAYING, duration, left, "", topName);
                }
            } else if (chatFragment.getLiveType() == LiveType.UP_LIVE
                    || chatFragment.getLiveType() == LiveType.AUDIO_UP_LIVE) {
                updateGameStep(giftId);
            }
        }

        @Override
        public void onLevelProgress(int current, int giftId, boolean isStar) {
            if (levelTempletGameView != null) {
                levelTempletGameView.updateProgress(current, giftId);
            }
        }

        @Override
        public void onRequestStart() {
            // Without video info no request is made; otherwise the host is asked for activity data
            // with the single type 13.
            if (chatFragment.getVideoInfo() == null) {
                return;
            }
            List<Object> arrayList = new ArrayList<>();
            arrayList.add(13);
            chatFragment.requestActivityData(arrayList);
        }
    };

    /**
     * Callbacks from the entrance view; all except showLevelDetail tolerate a null chatFragment.
     */
    public final LevelTempletGameView.GameCallback gameViewListener = new LevelTempletGameView.GameCallback() {
        @Override
        public boolean isBlocked() {
            // The entrance counts as blocked while the soft keyboard is showing.
            return chatFragment != null ? chatFragment.isKeyboardShowing() : false;
        }

        @Override
        public Activity getActivity() {
            return chatFragment != null ? chatFragment.getActivity() : null;
        }

        @Override
        public void openDetailUrl(String url) {
            if (!TextUtils.isEmpty(url) && chatFragment != null) {
                chatFragment.openH5Dialog(url, true, false);
            }
        }

        @Override
        public void showStarDialog(View view, LevelTempletGame.StarInfo starInfo) {
            // A star without an id opens no anchor dialog.
            if (chatFragment != null && starInfo != null
                    && !TextUtils.isEmpty(starInfo.starId)) {
                AnchorDialogParams anchorDialogParams = AnchorDialogParams.fromUserAndAvatar(starInfo.starId, starInfo.starName, starInfo.starLogo);
                chatFragment.showAnchorDialog(anchorDialogParams);
            }
        }

        @Override
        public void sendInfo(String url) {
            //打开三阶入口处二级页面之后，红点，入口气泡需要保持显示到底
            //玩法明细，时间明细关闭后都不影响红点，气泡显示
            BannerReporter.reportAdLanding("", url, 1, 2, "", "");
            // Consumes the kind 1 gift entry keyed by the url, pairing with the addGift made in
            // onStatusUpdate, and reports with codes 1 and 2 where onStatusUpdate used 1 and 1.
            if (chatFragment != null) {
                if (chatFragment.getGameToGiftManager() != null) {
                    chatFragment.getGameToGiftManager().consumeGift(1, url);
                }
            }
        }

        @Override
        public void showLevelDetail(int lockId, int index) {
            if (levelTempletGame == null) {
                return;
            }
            String activeVid = TemplateImageManager.getInstance().getString("activevid");
            // The dialog opens only when tryLock on the second lock returns true; the dismiss
            // listener unlocks it, so the lock is held for as long as the dialog is up.
            if (chatFragment.isActivityAlive() && chatFragment.tryLock(chatFragment.getTwoLock())) {
                infoDialog = LevelTempletInfoDialog.createDialog(chatFragment.getActivity());
                infoDialog.setData(
                        chatFragment.isBoZhu(),
                        -1,
                        -1,
                        -1,
                        chatFragment.getLiveHostId(),
                        activeVid,
                        chatFragment.getVid());
                infoDialog.setLinkListener(h5LinkListener);
                infoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(final DialogInterface dialog) {
                        chatFragment.unLock(chatFragment.getTwoLock());
                    }
                });
                infoDialog.show();
            }
        }
    };

    public ManagedDialog.LinkListener h5LinkListener = new ManagedDialog.LinkListener() {
        // Opens links from the info dialog in the room's H5 dialog, and does nothing before
        // attach.
        @Override
        public void onLink(String h5Url) {
            if (chatFragment == null) {
                return;
            }

            chatFragment.openH5Dialog(h5Url, true, false);
        }
    };

    public void updateLevelGameView() {
        // Skipped once the host activity is no longer alive, so no refresh touches a finishing
        // screen.
        if (levelTempletGameView != null
                && chatFragment.isActivityAlive()) {
            levelTempletGameView.refreshProgress();
        }
    }

    /**
     * 返回事件是否被消费
     */
    @Override
    public boolean hideIfShowing(boolean hide) {
        // Checks the H5 dialog first, then the monster prepare dialog; with hide false it only
        // reports whether one is showing, and with hide true it also closes the one found.
        if (h5DialogFragment != null && h5DialogFragment.isVisible()) {
            if (hide) {
                h5DialogFragment.dismissDialog();
            }
            return true;
        }

        if (prepareDialog != null && prepareDialog.isShowing()) {
            if (hide) {
                dismissPrepareDialog();
            }
            return true;
        }

        return false;
    }

    // 观看端尝试显示三阶进度引导，当前被遮挡时5秒后重试
    public void tryShowLevelStep(int progress) {
        // Runs only when the parent is a LiveVideoPlayerActivity; if that activity has a top
        // dialog or the check-in result dialog is up, the same progress is re-sent as message 52
        // and retried in 5 seconds, repeating until nothing covers the screen.
        Activity activity = chatFragment.getParentActivity();
        if (activity instanceof LiveVideoPlayerActivity) {
            if (((LiveVideoPlayerActivity) activity).getTopDialog() == null
                    && (chatFragment.getCheckInResultManager() == null || !chatFragment.getCheckInResultManager().isDialogShowing())) {
                String activeVid = TemplateImageManager.getInstance().getString("activevid");
                // levels is the step count and the guide key is "config_three_step_" plus the
                // active vid, for example "config_three_step_v9" for vid "v9".
                int max = TemplateImageManager.getInstance().getInt("levels");
                if (chatFragment.isActivityAlive()) {
                    if (taskManager != null && taskManager.needsGuide(progress, max, "config_three_step_" + activeVid)) {
                        if (chatFragment.isVideoVisiable()) {
                            // The guide's result goes to handleResultDialog, where result code 2
                            // opens the gift panel.
                            taskManager.showGuide(progress, max, "config_three_step_" + activeVid, result -> handleResultDialog(result));
                        }
                    }
                }
            } else {
                Message m = uiHandler.obtainMessage(52, progress);
                uiHandler.sendMessageDelayed(m, 5000);
            }
        }
    }

    public final void updateGiftTip(ChatGiftEnum.GameState gameState, int countdown, int totalNum, String countdownTime, String topName) {
        // With no gift fragment nothing changes; otherwise the panel always receives a setHasGame
        // call, false with null text when showRankAndTopone is not 1.
        if (chatFragment.getGiftFragment() == null) {
            return;
        }

        boolean showGiftTip = false;
        String giftTipContent = null;

        if (TemplateImageManager.getInstance().getInt("showRankAndTopone") == 1) {

            String desc = null;
            // WAITING and DYING share the normal tip; PLAYING picks one of three texts by gap and
            // gifter count; any other state leaves the text null.
            if (gameState == ChatGiftEnum.GameState.WAITING || gameState == ChatGiftEnum.GameState.DYING) {
                if (TextUtils.isEmpty(desc)) {
                    desc = TemplateImageManager.getInstance().lookupByLocale("giftNormalTip", CountryCodes.getIsoCode());
                }
                giftTipContent = desc;
            } else if (gameState == ChatGiftEnum.GameState.PLAYING) {
                int gap = countdown - totalNum;
                // A negative gap, when totalNum exceeds countdown, is clamped to 0 and so shows
                // the top-one or no-gifter text instead of a negative number.
                if (gap < 0) {
                    gap = 0;
                }

                // For example gap 0 with totalNum 2 formats giftToponeTip with topName, while gap
                // 0 with totalNum 0 formats giftNoGifter.
                if (gap == 0) {
                    if (totalNum > 0) {
                        //toponeTip
                        if (TextUtils.isEmpty(desc)) {
                            desc = TemplateImageManager.getInstance().lookupByLocale("giftToponeTip", CountryCodes.getIsoCode());
                        }
                        giftTipContent = TemplateImageManager.format(desc, topName);
                    } else {
                        //noGifter
                        if (TextUtils.isEmpty(desc)) {
                            desc = TemplateImageManager.getInstance().lookupByLocale("giftNoGifter", CountryCodes.getIsoCode());
                        }
                        giftTipContent = TemplateImageManager.format(desc, topName);
                    }
                } else {
                    if (TextUtils.isEmpty(desc)) {
                        desc = TemplateImageManager.getInstance().lookupByLocale("giftGapTip", CountryCodes.getIsoCode());
                    }
                    giftTipContent = TemplateImageManager.format(desc, topName, gap + "");
                }
            }
            showGiftTip = true;
        }


        chatFragment.getGiftFragment().setHasGame(showGiftTip, giftTipContent);
    }

    public final void updateGameStep(int progress) {
        // Broadcaster version of tryShowLevelStep: no covering-dialog check, no retry and no
        // result callback.
        String activeVid = TemplateImageManager.getInstance().getString("activevid");
        int max = TemplateImageManager.getInstance().getInt("levels");
        if (chatFragment.isActivityAlive()) {
            if (taskManager != null && taskManager.needsGuide(progress, max, "config_three_step_" + activeVid)) {
                if (chatFragment.isVideoVisiable()) {
                    taskManager.showGuide(progress, max, "config_three_step_" + activeVid, null);
                }
            }
        }
    }

    private boolean isFragmentAdded() {
        // Used as the constellation manager's filter so it acts only while the host fragment is
        // added.
        return chatFragment != null && chatFragment.isAdded();
    }


    private void handleResultDialog(ResultDialog dialog) {
        // Only result code 2 is handled; other codes are ignored.
        int resultCode = dialog.getResultCode();
        if (resultCode == 2) {// 打开「赠送礼物」
            openGiftPanelIfNeeded();
        }
    }

    public void dismissDialogs() {
        // Closes the guide dialogs and the info dialog but keeps the objects, unlike the release
        // methods, which also clear their fields.
        if (taskManager != null) {
            taskManager.dismissAll();
        }

        if (infoDialog != null) {
            infoDialog.dismiss();
        }
    }


    public void showStarH5Dialog(String starH5Url) {

        // The timestamp is updated before the visibility and null checks, so a second tap inside
        // the throttle window is dropped even when the first tap opened nothing.
        if (CommonsSDK.isClickTooFast(lastH5ShowTime)) {
            return;
        }
        lastH5ShowTime = System.currentTimeMillis();

        if (h5DialogFragment != null && h5DialogFragment.isVisible()) {
            return;
        }
        if (chatFragment == null) {
            return;
        }
        if (!TextUtils.isEmpty(starH5Url)) {
            // A new H5DialogFragment is built on each call that passes the checks; its share and
            // close callbacks restore the room's layers.
            h5DialogFragment = new H5DialogFragment(new H5DialogFragment.EventListener2() {
                @Override
                public void onShare(String url) {
                    if (chatFragment != null) {
                        chatFragment.hasNoLayer(true);
                        chatFragment.openH5Dialog(url, true, false);
                    }
                }

                @Override
                public void onClose(String text) {
                    if (chatFragment != null) {
                        chatFragment.hasNoLayer(true);
                    }

                    //防止一些密集操作导致界面抖动
                    HandlerUtils.getBaseHandlerForContext(context).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Runs 100 ms after close, so it checks chatFragment and activity
                            // state again and then puts any text returned by the page into the
                            // message input.
                            if (chatFragment != null) {
                                if (chatFragment.isActivityAlive()) {
                                    chatFragment.showChatFra();
                                }
                                MsgInputFragment inputFragment = chatFragment.getInputFragment();
                                if (inputFragment != null && !TextUtils.isEmpty(text)) {
                                    inputFragment.setInputText(text);
                                }
                            }
                        }
                    }, 100);
                }
            });
            h5DialogFragment.showWithListener(starH5Url, new OnResultListener() {
                @Override
                public void onResult(String star_num, String star_sign) {
                    // Both values must be non-empty; other input is only logged.
                    if (!TextUtils.isEmpty(star_num) && !TextUtils.isEmpty(star_sign)) {
                        try {
                            // The star count is checked against its signature: the last digit is
                            // the level, and the MD5 of (level + 1) times the count must equal
                            // star_sign; for example "23" gives level 3 and 4 × 23 = 92, so
                            // md5("92") must match before it is saved.
                            int starNum = Integer.valueOf(star_num);

                            String str = star_num.substring(star_num.length() - 1);
                            int starLevel = Integer.valueOf(str);
                            int newStarNum = (starLevel + 1) * starNum;
                            //校验星数签名
                            if (Md5Utils.md5String(String.valueOf(newStarNum)).equals(star_sign)) {
                                UserSession.getInstance().setExtraInfo(star_num);
                            }
                        } catch (NumberFormatException e) {
                            LogHelper.d("star update", "NumberFormatException--star_num: " + star_num + "--star_sign: " + star_sign);
                            e.printStackTrace();
                        }
                    } else {
                        LogHelper.d("star update", "star_num or star_sign have a null value");
                    }
                }
            }, chatFragment.isBoZhu() || chatFragment.isVCalling(), new H5DialogFragment.PairListener() {
                @Override
                public void accept(String giftId, String num) {
                    // Broadcasters cannot gift from this page; an empty giftId opens the gift
                    // panel, otherwise the gift is sent through the gift controller.
                    if (chatFragment.isBoZhu()) return;

                    if (TextUtils.isEmpty(giftId)) {
                        chatFragment.hasNoLayer(true);
                        chatFragment.onGiftClicked();
                    } else {
                        // 赠送礼物
                        try {
                            GiftSendController gameToGiftManager = chatFragment.getGameToGiftManager();
                            if (gameToGiftManager != null) {
                                gameToGiftManager.sendGift(Integer.valueOf(giftId), "", num, chatFragment.getLiveHostId());
                            }
                        } catch (Exception e) {
                            LogHelper.d("sw ---showStarH5Dialog", e.getMessage());
                        }
                    }
                    if (h5DialogFragment != null) {
                        h5DialogFragment.dismissDialog();
                    }
                }
            });
            // showSafely is given the host's fragment manager and the tag "starH5Dialog".
            h5DialogFragment.showSafely(chatFragment.getFragmentManager(), "starH5Dialog");
        }
    }

    public void reloadAll() {
        // Each init releases the manager it rebuilds, so calling this again replaces all three
        // rather than stacking them.
        initLevelGame();
        initConstelEvent();
        initMonsterManager();
    }

    @Override
    public void onInfoUpdated(String changeId) {
        // Drops strip entries belonging to the changed activity id.
        if (actScrollView != null) {
            actScrollView.clearDataByActivityId(changeId);
        }
    }

    //释放星座事件的管理器
    public void releaseConstelEvent() {
        if (constelEventManager != null) {
            // reset runs before the field is cleared so the manager can stop its own work; later
            // constellation messages are then ignored.
            constelEventManager.reset();
            constelEventManager = null;
        }
    }

    public void releaseLevelGame() {
        // Only the game model is released; levelTempletGameView is released separately in release.
        if (levelTempletGame != null) {
            levelTempletGame.release();
            levelTempletGame = null;
        }
    }

    public boolean isActivityEnabled(String activeVid) {
        //如果vid无效，无权限
        if (TextUtils.isEmpty(activeVid)) {
            return false;
        }

        //若类型为0，所有播主全显示
        if (chatFragment.isBoZhu()) {
            // For broadcasters, show type 0 enables it at once; otherwise a non-empty host list
            // must contain the host id, and a non-empty suffix list must contain a suffix of it.
            int type = TemplateImageManager.getInstance().getInt("activeShowType");
            if (type == 0) return true;

            //如果config含有播主id列表，不在列表中的播主无权限
            ArrayList<String> hostidlist = TemplateImageManager.getInstance().getArrayList("activeHostid");
            if (hostidlist != null && hostidlist.size() > 0 && !hostidlist.contains(chatFragment.getLiveHostId())) {
                return false;
            }

            //按播主id尾号校验权限
            ArrayList<String> keyidlist = TemplateImageManager.getInstance().getArrayList("activeKeyid");
            if (keyidlist != null && keyidlist.size() > 0) {
                boolean accessed = false;
                // For example host id "10057" with suffixes "3" and "7" passes on "7", while with
                // suffixes "1" and "2" it returns false.
                for (String keyid : keyidlist) {
                    if (chatFragment.getLiveHostId().endsWith(keyid)) {
                        accessed = true;
                        break;
                    }
                }
                return accessed;
            }
        }

        return true;
    }


    public final void releaseMonsterManager() {
        // Frees the manager and every monster dialog and the fighting fragment, clearing each
        // field so a later initMonsterManager starts fresh.
        if (monsterManager != null) {
            monsterManager.release();
            monsterManager = null;
        }

        if (lackOfBalanceDialog != null) {
            lackOfBalanceDialog.dismiss();
            lackOfBalanceDialog = null;
        }

        if (failDialog != null) {
            failDialog.dismiss();
            failDialog = null;
        }

        dismissPrepareDialog();
        removeMonsterFragment();
    }


    public void collectDialogs(List<Dialog> savedDialogs) {
        // Adds only the guide manager's award dialog, if present, to the caller's list.
        if (taskManager != null) {
            ResultDialog dialog = taskManager.getAwardDialog();
            if (dialog != null) {
                savedDialogs.add(dialog);
            }
        }
    }


    public final View createTaskView() {
        // Returns the cached view when one exists; this method stores nothing itself, and
        // showCounterEntry keeps the result in taskView.
        if (taskView != null) {
            return taskView;
        }
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent means the layout's root layout parameters are not applied.
        View view = inflater.inflate(R.layout.live_new_task_view, null);
        ServerFrescoImage actIcon = view.findViewById(R.id.iv_icon);
        actIcon.displayImageByTag("task_star_enter_icon.png");
        // A tap forwards to the host's task-icon handler.
        view.setOnClickListener(v -> onTaskIconClick(v));
        return view;
    }

    private void onTaskIconClick(View view) {
        if (chatFragment != null) {
            chatFragment.onTaskIconClicked();
        }
    }

    public final void showCounterEntry(CounterPair pair) {
        // A null pair adds nothing; otherwise the same cached task view is added to the strip on
        // each update.
        if (pair == null) {
            return;
        }

        taskView = createTaskView();
        ActivityData data = new ActivityData(taskView, 0, 1, 100, "");
        showActivityData(data);
    }


    public void setLeaderBoardSwitch(boolean open, boolean cleardata) {
        if (leaderBoardStarView != null) {
            leaderBoardStarView.setSwitch(open);
        }
        // The star board update hook runs only when the board is opened with cleardata set.
        if (cleardata && open) {
            onStarBoardUpdated();
        }
    }


    public void onStarBoardUpdated() {
        // 空实现
    }

    @Override
    public void setDisplayState(int displayState) {
        if (actScrollView != null) {
            // Clears the strip's entries of the given type.
            actScrollView.clearDataByType(displayState);
        }
    }

    @Override
    public boolean isActive() {
        // False before attach; otherwise true while the host reports isPKIng or isNineBeam.
        if (chatFragment == null) {
            return false;
        }
        return chatFragment.isPKIng() || chatFragment.isNineBeam();
    }


    public void startScroll() {
        if (actScrollView != null) {
            actScrollView.onScrollStart();
        }
    }

    @Override
    public void release() {
        // The pending retry message is removed first so a delayed tryShowLevelStep cannot run
        // against released managers.
        uiHandler.removeMessages(52);
        releaseLevelGame();
        if (levelTempletGameView != null) {
            levelTempletGameView.release();
        }
        if (taskManager != null) {
            taskManager.release();
            taskManager = null;
        }

        releaseConstelEvent();
        releaseMonsterManager();
    }

    /**
     * Called through the lifecycle annotation on resume to restart strip scrolling.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        startScroll();
    }

    /**
     * Despite its name this is bound to ON_PAUSE and stops strip scrolling.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onStop() {
        if (actScrollView != null) {
            actScrollView.onScrollStop();
        }
    }

    @Override
    public void onActivityShow(boolean show) {
        // Passes the visibility change to the strip.
        if (actScrollView != null) {
            actScrollView.setShow(show);
        }
    }

    public void handleConstelEventMsg(ConstelEventMsgContent msgContent) {
        // Messages are dropped while no constellation manager exists or when the message is null.
        if (constelEventManager != null && msgContent != null) {
            constelEventManager.onEventMessage(msgContent);
        }
    }

    public void initConstelEvent() {
        // After the release the field is null, so the check below passes and a new manager is
        // built on every call.
        releaseConstelEvent();
        //星座事件的管理器
        if (constelEventManager == null) {
            // The filter makes the manager act only while the host fragment is added; event clicks
            // consume and event updates add kind 6 gift entries keyed by activity id.
            constelEventManager = new ConstelEventManager(chatFragment.getVid(), chatFragment.getLiveHostId(), chatFragment.isBoZhu());
            constelEventManager.setFilter(() -> isFragmentAdded());
            constelEventManager.setListener(new ConstelEventManager.EventCallback() {
                @Override
                public void onEventClick(String h5Url, String activityId) {
                    BannerReporter.reportAdLanding(h5Url, activityId, 6, 2, "", "");
                    if (chatFragment.getGameToGiftManager() != null) {
                        chatFragment.getGameToGiftManager().consumeGift(6, activityId);
                    }
                }

                @Override
                public void onEventUpdate(ActivityDataParser.ActivityInfo2 activityInfo) {
                    //推送显示逻辑
                    String h5Url = activityInfo.getH5Url();
                    String activityId = activityInfo.getActivityId();
                    BannerReporter.reportAdLanding(h5Url, activityId, 6, 1, "", "");
                    GiftItem giftItem = new GiftItem(6, h5Url, activityId, null);
                    if (chatFragment.getGameToGiftManager() != null) {
                        chatFragment.getGameToGiftManager().addGift(giftItem);
                    }
                }

                @Override
                public void onAnchorClick(String url, String anchorName, String anchorId) {
                    //跳转播主页面
                    if (chatFragment.isVCalling()) {
                        return;
                    }

                    BannerReporter.reportAdLanding(url, anchorName, 7, 2, "", "");
                    Activity activity = chatFragment.getActivity();
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    LinkliveSDK.getInstance().getCalvaTraInterface().launchAnchorAct(activity, anchorId, null, 0, true,-1);
                }
            });

            // This presenter is given to the manager as its ActivityCallback, so it can add and
            // clear strip entries.
            constelEventManager.setActivityCallback(this);
        }
    }

    public void initLevelGame() {
        if (chatFragment == null) {
            return;
        }

        // The vid and host checks in isActivityEnabled gate both the game and the guide manager.
        String activeVid = TemplateImageManager.getInstance().getString("activevid");
        //如果vid无效，无权限
        if (!isActivityEnabled(activeVid)) {
            return;
        }

        releaseLevelGame();

        //初始化三阶游戏接口
        if (chatFragment.getVid() != null && chatFragment.isLine()) {
            levelTempletGame = new LevelTempletGame(chatFragment.getVid(), gameEventListener, uiHandler, null);
        }

        // The guide manager is built once and kept across reloads, so it keeps the active vid from
        // its first creation.
        if (taskManager == null && context != null) {
            taskManager = new LevelTempletDialogManager(context, chatFragment.isBoZhu(), chatFragment.getOneLock(), chatFragment.getTwoLock(), activeVid);
        }
    }


    public void initMonsterManager() {
        if (chatFragment == null) {
            return;
        }

        // In nine-beam, game-live or PK rooms it returns before releasing, so any existing monster
        // manager stays as it is.
        if (chatFragment.isNineBeam() || chatFragment.isGameLive() || chatFragment.isPKIng()) {
            return;
        }

        releaseMonsterManager();

        if (monsterManager == null) {
            //初始化怪物接口
            monsterManager = new MonsterManager(chatFragment.getLiveHostId());
            monsterManager.setListener(new MonsterManager.MonsterListener() {
                @Override
                public void onSkillShown(MonsterToastConfig config) {
                    removeMonsterFragment();
                    dismissPrepareDialog();
                    if (failDialog != null) {
                        failDialog.dismiss();
                    }
                    failDialog = new MonsterFightingFailDialog(config, context, new MonsterFightingFailDialog.FightingFailListener() {
                        @Override
                        public void onTopUp() {
                            chatFragment.onGiftClicked();
                        }
                    });
                    failDialog.show();
                }

                @Override
                public void onEnterMonster(MonsterInfo info) {
                    // Any open prepare dialog is closed so only one is shown; confirm passes the
                    // chosen weapon to the manager if it still exists.
                    dismissPrepareDialog();
                    prepareDialog = new MonsterPrepareDialog(context, info, new MonsterPrepareDialog.PrepareListener() {
                        @Override
                        public void onConfirm(Weapon weapon, MonsterInfo monsterInfo) {
                            if (monsterManager != null) {
                                monsterManager.chooseWeapon(chatFragment.getActivity(), chatFragment.getHttpMsgTag(), weapon, monsterInfo);
                            }
                        }

                        @Override
                        public void onCoinClick() {
                            chatFragment.toRecharge(1001);
                        }

                        @Override
                        public void openHelp(String url) {
                            chatFragment.openH5Dialog(url, true, false);
                        }
                    });
                    prepareDialog.show();
                }

                @Override
                public void onRequestWeapon(String anchorId, Weapon weapon, MonsterInfo info) {
                    // Posted to uiHandler so the fragment is built and shown on the main thread.
                    uiHandler.post(() -> showFightingFragment(anchorId, info, weapon));
                }

                @Override
                public void onGoldInsufficient() {
                    // A previous balance dialog is dismissed before the new one is shown.
                    if (lackOfBalanceDialog != null) {
                        lackOfBalanceDialog.dismiss();
                    }
                    lackOfBalanceDialog = new MonsterLackOfBalanceDialog(context, new MonsterLackOfBalanceDialog.LackOfBalanceListener() {
                        @Override
                        public void onTopUp() {
                            chatFragment.toRecharge(1001);
                        }
                    });
                    lackOfBalanceDialog.show();
                }

                @Override
                public void onMonsterDefeated() {
                    dismissPrepareDialog();
                    removeMonsterFragment();
                }

                @Override
                public void onWeaponSelected(String h5Url) {
                    chatFragment.openH5Dialog(h5Url, true, false);
                }

                @Override
                public void onLoadingChanged(boolean showLoading) {
                    if (showLoading) {
                        chatFragment.showLoading();
                    } else {
                        chatFragment.hideLoading();
                    }
                }

                @Override
                public void onAlreadyActive() {
                    // Re-shows a fighting dialog hidden by hideMonsterFragment; with no fragment,
                    // no dialog, or a dialog already showing it does nothing.
                    if (monsterFightingFragment == null
                            || monsterFightingFragment.getDialog() == null
                            || monsterFightingFragment.getDialog().isShowing()) {
                        return;
                    }
                    monsterFightingFragment.getDialog().show();
                    LogUtils.d("monster_log_tag", "show the fighting dialog directly");
                }

                private void showFightingFragment(String anchorId, MonsterInfo info, Weapon weapon) {
                    // Skipped when the host fragment is detached or its activity is not alive;
                    // otherwise any previous fighting fragment is removed first.
                    if (!chatFragment.isAdded() || !chatFragment.isActivityAlive()) {
                        return;
                    }
                    removeMonsterFragment();

                    monsterFightingFragment = new MonsterFightingFragment();
                    monsterFightingFragment.setAnchorId(anchorId);
                    monsterFightingFragment.setSessionId(chatFragment.getVid());
                    monsterFightingFragment.setUserId(chatFragment.getLiveHostId());
                    monsterFightingFragment.setFightInfo(info);
                    monsterFightingFragment.setMonsterInfo(weapon);
                    monsterFightingFragment.setListener(new MonsterFightingFragment.FightListener() {
                        @Override
                        public void onFightEnded(MonsterInfo info) {
                            // On fight end the fragment is removed, then the manager may reopen
                            // the weapon dialog for that monster.
                            removeMonsterFragment();
                            if (monsterManager != null) {
                                monsterManager.autoShowWeaponDialog(info);
                            }
                        }

                        @Override
                        public void onCloseRequested() {
                            //需要处理隐藏时的逻辑
                            LogUtils.d("monster_log_tag", "need just hide monster fighting fragment");
                            // Close only hides the dialog, keeping the fragment for
                            // onAlreadyActive to show again.
                            hideMonsterFragment();
                        }
                    });
                    monsterFightingFragment.show(chatFragment.getFragmentManager(), "MonsterFightingFragment");

                    LogUtils.d("monster_log_tag", "show monster fighting fragment");
                }
            });

            //设置activity host
            monsterManager.setFloatViewHost(this);
        }
    }

    public final void hideMonsterFragment() {
        LogUtils.d("monster_log_tag", "hideMonsterFragment");
        if (monsterManager != null) {
            // Marks the manager active while the dialog is only hidden; removeMonsterFragment sets
            // it back to false.
            monsterManager.setActive(true);
        }

        if (monsterFightingFragment != null
                && monsterFightingFragment.getDialog() != null
                && monsterFightingFragment.getDialog().isShowing()) {
            //直接dialog.hide()并且告知manage显示浮标
            monsterFightingFragment.getDialog().hide();
        } else {
            LogUtils.d("monster_log_tag", "hideMonsterFragment dialog fail");
            KewlLiveLogger.log("hideMonsterFragment dialog fail");
        }
    }

    public final void removeMonsterFragment() {
        LogUtils.d("monster_log_tag", "removeMonsterFragment");
        // The manager is marked inactive before the fragment is dismissed.
        if (monsterManager != null) {
            monsterManager.setActive(false);
        }
        // DialogFragment.dismiss can throw after state is saved; the error is logged and the field
        // then stays set.
        try {
            if (monsterFightingFragment != null) {
                monsterFightingFragment.dismiss();
                monsterFightingFragment = null;
            }
        } catch (Exception e) {
            KewlLiveLogger.log("removeMonsterFragment exception:" + e.toString());
        }
    }


    public final void dismissPrepareDialog() {
        // Dismisses and clears the prepare dialog; calling it with none open does nothing.
        if (prepareDialog != null) {
            prepareDialog.dismiss();
            prepareDialog = null;
        }
    }

    public void handleConstelJson(JSONObject data) {
        if (constelEventManager != null) {
            //解析后交给主线程处理
            Pair pair = ActivityDataParser.INSTANCE.parseResponse(data.toString());
            uiHandler.post(() -> dispatchConstelPair(pair));
        }
    }


    public void handleMonsterJson(JSONObject data) {
        if (monsterManager != null) {
            Pair pair = MonsterListParser.INSTANCE.parseList(data.toString());
            uiHandler.post(() -> dispatchMonsterPair(pair));
        }
    }

    private void dispatchMonsterPair(Pair pair) {
        // Checked again on the main thread because the activity may end or the manager be released
        // between post and run.
        if (!chatFragment.isActivityAlive()) {
            return;
        }

        if (monsterManager == null) {
            return;
        }

        monsterManager.onInfoListResult((Integer) pair.getFirst(), pair.getSecond());
    }

    private void dispatchConstelPair(Pair pair) {
        // The same re-checks as the monster dispatch, plus a null host check.
        if (chatFragment == null) {
            return;
        }
        if (!chatFragment.isActivityAlive()) {
            return;
        }
        if (constelEventManager == null) {
            return;
        }

        constelEventManager.handleMessage((Integer) pair.getFirst(), pair.getSecond());
    }


    public void handleLevelJson(JSONObject data) {
        if (levelTempletGame != null) {
            // Unlike the constellation and monster JSON, this status is passed to the game on the
            // calling thread without a post.
            android.util.Pair pair = StarInfoParser.parseStarInfoResult(data.toString());
            levelTempletGame.sendStatus((Integer) pair.first, pair.second);
        }
    }


    public void openGiftPanelIfNeeded() {
        // Opens the gift panel with argument 2 only when the gift fragment is added and has a
        // game.
        boolean showGiftPanel = chatFragment.getGiftFragment() != null &&
                chatFragment.getGiftFragment().isAdded() && chatFragment.getGiftFragment().hasGame;
        if (showGiftPanel) {
            if (chatFragment != null) {
                chatFragment.onGiftPanelClicked(2);
            }
        }
    }


    public void handleRewardMsg(TempletRewardMsgContent msgContent) {
        String index = msgContent.getIdx() + "," + msgContent.getType() + "," + msgContent.getRand();
        // The reward dialog needs the game model, the guide manager and a non-empty vid, and uses
        // the same guide key and step count as the guides.
        if (levelTempletGame != null) {
            // 显示奖励弹框
            if (taskManager != null && !TextUtils.isEmpty(chatFragment.getVid())) {
                String activeVid = TemplateImageManager.getInstance().getString("activevid");
                int max = TemplateImageManager.getInstance().getInt("levels");
                taskManager.showReward(msgContent, chatFragment.getVid(), "config_three_step_" + activeVid, max);
            }
        }
    }

    public void handleStarRefreshMsg(LevelTempletStarRefreshMsgContent msgContent) {
        if (levelTempletGame != null && msgContent != null) {
            // While playing, a refresh naming a different non-empty star id adds a top flash; the
            // message is then forwarded to the game in every case.
            if (!TextUtils.isEmpty(msgContent.getStarId()) && levelTempletGame.getState() == LevelTempletGame.State.PLAYING
                    && !msgContent.getStarId().equals(levelTempletGame.getStarId())) {
                chatFragment.addTopFlashToList(msgContent);
            }

            levelTempletGame.sendInfo(LevelTempletGame.InfoType.STAR_REFRESH, 0, 0, msgContent);
        }
    }

    public void handleLevelGiftMsg(LevelTempletGiftMsgContent msgContent) {
        if (levelTempletGame != null && msgContent != null) {
            levelTempletGame.sendInfo(LevelTempletGame.InfoType.GIFT_SENT, 0, 0, msgContent);
        }
    }

    public void handleGameStartMsg(LevelTempletStartMsgContent msgContent) {
        if (levelTempletGame != null && msgContent != null) {
            // GAME_START passes the message's left time as the first int argument.
            levelTempletGame.sendInfo(LevelTempletGame.InfoType.GAME_START, msgContent.getLeftTime(), 0, msgContent);
        }
    }

    public void handleMonsterRefreshMsg(MonsterRefreshMsgContent msgContent) {
        if (monsterManager != null) {
            monsterManager.onRefreshMessage(msgContent);
        }
    }

    public void handleMonsterStatusMsg(MonsterStatusChangeMsgContent msgContent) {
        if (monsterManager != null) {
            monsterManager.onStatusChangeMessage(msgContent);
        }
    }

    public void handleLeaderBoardChange(LeaderBoardChangeContentMessage msgContent) {
        if (msgContent == null) {
            return;
        }
        //星级榜排名上升、下降
        if (msgContent.msgType == 1) {
            if (leaderBoardStarView != null && leaderBoardStarView.isStarShown()) {
                if (starInfo != null) {
                    starInfo.setLabel(msgContent.rank);
                    starInfo.setPosition(msgContent.position);
                }
                leaderBoardStarView.updateRanking(msgContent.rank);
            }

        }
        //星级榜星光变化
        if (msgContent.msgType == 3) {
            if (leaderBoardStarView != null && leaderBoardStarView.isStarShown()) {
                if (starInfo != null) {
                    starInfo.setLabel(msgContent.rank);
                }
                leaderBoardStarView.updateProgress(msgContent.rank, msgContent.stars_num);
            }
        }

        //星级榜更新
        if (msgContent.msgType == 4) {
            onStarBoardUpdated();
        }
    }

    /**
     * 处理星级榜数据
     *
     * @param rankData
     */
    public void handleStarInfo(RankData rankData) {
        // Each call stores the data and builds a new badge view; it is added to the strip only for
        // broadcasters or accounts whose isNewUser is not 1.
        if (rankData == null) {
            return;
        }
        //保存信息
        starInfo = rankData;
        leaderBoardStarView = new LeaderBoardStarView(context);
        leaderBoardStarView.setStarInfo(rankData);
        leaderBoardStarView.setListener(new LeaderBoardStarView.StarClickListener() {
            @Override
            public void onStarClick(String url) {
                // A tap refreshes the badge icon, posts function code 1904 and opens the star H5
                // page through the throttled showStarH5Dialog.
                leaderBoardStarView.refreshIcon();
                PostALGDataUtil.postLmFunction(1904);
                showStarH5Dialog(url);
            }
        });
        //展示星级榜的方法
        if (chatFragment.isBoZhu() || UserSession.getInstance().getCurrentAccount().isNewUser != 1) {
            leaderBoardStarView.setSwitch(true);
            showActivityData(new ActivityData(leaderBoardStarView, 0, 0, 100, "0"));
            leaderBoardStarView.setShownIfEnabled(true);
        }
    }

    @Override
    public void showActivityData(ActivityData data) {
        if (data == null) {
            return;
        }

        // Only type 13 entries are hidden in landscape or full landscape; other types are added to
        // the strip whatever the orientation.
        if (data.type == 13) {
            //横屏时隐藏活动
            if (chatFragment.getCurrentScreen() == ChatFraBase.SCREEN_LAND) {
                return;
            }

            //全横屏隐藏活动
            if (chatFragment.getVideoInfo() != null && chatFragment.getVideoInfo().isFullLandscape()) {
                return;
            }
        }

        if(actScrollView != null){
            actScrollView.addData(data);
        }
    }


    public void handleConstelCard(ConstelCardMsgContent msgContent) {
        // Nothing happens without a live activity and a message.
        Activity activity = chatFragment.getActivity();

        if (activity == null || activity.isFinishing() || msgContent == null) {
            return;
        }
        //播主增加钻石
        if (chatFragment.isBoZhu()) {
            //更新钻石UI
            UserSession.getInstance().setDiamond(msgContent.diamondTotalValue);
            chatFragment.updateDiamondView(msgContent.diamondTotalValue, "");
        }

        if (constelEventManager != null) {
            // The reward dialog needs a constellation manager; without one only the diamond update
            // above applies.
            constelEventManager.showRewardDialog(msgContent, activity);
        }
    }

    public void clearRedWithSave() {
    }


}
