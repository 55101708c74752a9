/*
 * Hosts a user's profile page: parseIntent reads the uid, source, video and account extras that
 * startAnchorActivity writes, and initData then registers this page with DataController for that
 * uid and with LetterDispatcher. Relation changes and level-up letters update fields and post
 * runnables to the base handler, so the page refreshes on the handler's thread. The more menu
 * built by createChoseDialog reports clicked rows by tag to ChoseDialogCallback, and the push
 * blacklist shared with it lives in per-account preferences through showPushSettingDialog and
 * persistBlacklist. onDestroy undoes both registrations, removes the monitor and can restart the
 * video the page was opened from.
 */
package com.app.user;


import com.app.user.dialog.OtherShareFragmentDialog;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;

import app.anchor.page.callbacks.AnchorMonitor;
import app.anchor.page.callbacks.BlockadeCallback;
import app.anchor.page.callbacks.BlockadeConfirmCallback;
import app.anchor.page.callbacks.ChoseDialogCallback;
import app.anchor.page.callbacks.LevelUpRunnable;
import app.anchor.page.callbacks.RelationChangedRunnable;

import com.app.common.common.AsyncActionCallback;
import com.app.common.runtime.ApplicationDelegate;
import com.app.common.sp.SharedPreferencesStore;
import com.app.common.util.ToastUtils;
import com.app.crash.ServiceConfigManager;
import com.torrovex.push.common.utils.SharePreferenceUtil;
import com.app.kdatareport.BaseTracerImpl;
import com.app.live.activity.BaseActivity;
import com.app.live.activity.CMVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.event.RatingMsgEvent;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.letter.data.DataController;
import com.app.letter.data.UserInfo;
import com.app.letter.message.SendLetterMessage;
import com.app.letter.message.rong.GroupMsg;
import com.app.letter.message.rong.LetterMsg;
import com.app.letter.message.rong.notification.BaseNotificationMsgContent;
import com.app.letter.message.rong.LetterSysMsgContent;
import com.app.letter.util.BlockadeDialog;
import com.app.letter.util.LetterDispatcher;
import com.app.letter.util.LetterReceiver;
import com.app.letter.view.chat.LetterChatAct;
import com.cmcm.matchui.R;
import com.app.user.PushTipManager;
import com.app.user.VideoListDownloadWrapper;
import com.app.user.account.AccountInfo;
import com.app.user.account.AccountManager;
import com.app.user.dialog.AnchorBaseDialog;
import com.app.user.dialog.AnchorCardReportManager;
import com.app.user.dialog.LevelUpDialogsManager;
import com.app.user.view.AnchorBottomLayout;
import com.app.util.MonitorManager;
import com.live.security.util.MemoryDialog;
import com.torrovex.video.chat.activity.LevelUpMsgBean;
import com.torrovex.lvvideo.chat.msgcontent.ChargePrizeMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.SittingRewardMsgContent;
import com.torrovex.lvvideo.chat.util.ExclusiveDialogBaseManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * 用户页父类
 */
public abstract class BaseAnchorAct extends BaseActivity
        implements DataController.UserChangeListener, LetterReceiver
{
    /**
     * Read from the "source" extra, default 0; in onDestroy 28 and 22 pick the short-video return
     * path and any other value the plain player start.
     */
    public int sourceType;
    /**
     * Stays null until parseIntent reads the "uid" extra; initData registers for data
     * notifications only when it is non-empty.
     */
    public String userId = null;

    /**
     * Comes from the "account_info" extra and can stay null; showPushSettingDialog and the
     * non-black branch of showBlockadeDialog read its fields without a null check, while
     * onRelationChanged and the tap handler check first.
     */
    public AccountInfo accountInfo = null;
    /**
     * Mirrors accountInfo.isFollow whenever onRelationChanged updates it.
     */
    public boolean followed = false;
    /**
     * Switches the block row to its remove label in the chose dialog and selects STATE_OTHER in
     * showBlockadeDialog.
     */
    public boolean isBlocked = false;
    /**
     * Uids read from the per-account "notifi_blacklist" preference. showPushSettingDialog only adds to
     * it, and persistBlacklist writes the whole set back while holding its lock.
     */
    public HashSet<String> blacklist = new HashSet<>();

    public AnchorBottomLayout bottomLayout = null;
    public VideoDataInfo videoDataInfo = null;
    /**
     * Created in initData, together with pushTipLevel and pushTipStatus, which both start at 8.
     */
    public PushTipManager pushTipManager;
    public byte pushTipLevel;
    public byte pushTipStatus;
    /**
     * True only when the intent carried a video with a non-empty vid; onDestroy needs this and
     * shouldReturnToVideo to restart playback.
     */
    public boolean hasVideoInfo = false;
    /**
     * 当前页面退出时,是否返回到直播播放页面.
     */
    public boolean shouldReturnToVideo = false;
    /**
     * Created at most once, registered under MonitorManager.typeTwo in parseIntent and removed
     * again in onDestroy.
     */
    public MonitorManager.IMonitor monitor = null;
    /**
     * 管理主播升级相关dialog
     */
    public LevelUpDialogsManager levelUpDialogsManager;
    /**
     * Where the collapsing header stands; the page's app-bar listener moves it.
     */
    public State panelState = State.IDLE;

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean parseIntent()
    {
        Intent intent = getIntent();
        if (intent != null)
        {
            // Absent extras give null, or 0 for source, so a page opened without "uid" keeps
            // userId null.
            userId = intent.getStringExtra("uid");
            sourceType = intent.getIntExtra("source", 0);
            videoDataInfo = intent.getParcelableExtra("extra_video_info");
            accountInfo = intent.getParcelableExtra("account_info");
            if (videoDataInfo != null && !TextUtils.isEmpty(videoDataInfo.getVid()))
            {
                hasVideoInfo = true;
                // Reusing an existing monitor keeps a repeated parseIntent from creating a second
                // AnchorMonitor, so onDestroy removes the one instance that was added.
                if (monitor == null)
                {
                    monitor = new AnchorMonitor(this);
                }
                MonitorManager.getInstance().addMonitor(MonitorManager.typeTwo, monitor);
            }
        }

        // The fields above are filled whatever the base class returns.
        return super.parseIntent();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    public void initData()
    {
        // Registers for the viewed user only; onRelationChanged still filters by uid.
        if (!TextUtils.isEmpty(userId))
        {
            List<String> list = new ArrayList<>();
            list.add(userId);
            DataController.getInstance().addListener(this, list);
        }
        levelUpDialogsManager = new LevelUpDialogsManager(this, new ExclusiveDialogBaseManager.ExclusiveDialogLock(), null);
        // Paired with the unregister call in onDestroy.
        LetterDispatcher.getDefault().register(this, false);
        pushTipManager = new PushTipManager(3);
        pushTipLevel = 8;
        pushTipStatus = 8;
    }

    @Override
    public void onDestroy()
    {
        // Base teardown runs first; the return launch below still uses this activity as context
        // and reads its intent.
        super.onDestroy();
        if (hasVideoInfo && shouldReturnToVideo)
        {
            if (videoDataInfo != null)
            {
                // For source 28 the wrapper is rebuilt from the stored extra; if unMarshall gives
                // null no player starts, and the key comes from the video owner's tab key.
                if (sourceType == 28) {
                    VideoListDownloadWrapper videoListDownloadWrapper = VideoListDownloadWrapper.unMarshall(getIntent().getIntExtra("extra_player_video_download", 0));
                    if(videoListDownloadWrapper != null) {
                        String dataModelKey = HomePageDataMgr.getInstance().tabKey(videoDataInfo.getUserId());//user model
                        CMVideoPlayerFragment.startShortVideo(this, new Intent(), videoDataInfo, videoListDownloadWrapper, null, 28, HomePageDataMgr.shortVideoKey(dataModelKey));
                    }
                }else if(sourceType == 22) {
                    VideoListDownloadWrapper videoListDownloadWrapper = VideoListDownloadWrapper.unMarshall(getIntent().getIntExtra("extra_player_video_download", 0));
                    if(videoListDownloadWrapper != null) {
                        CMVideoPlayerFragment.startShortVideo(this, new Intent(), videoDataInfo, videoListDownloadWrapper, null, 22, HomePageDataMgr.shortVideoKey("22"));
                    }
                } else
                {
                    // Every other source opens the regular player without list data.
                    CMVideoPlayerFragment.start(this, videoDataInfo, null, 0);
                }
            }
        }
        // Removes the same monitor that parseIntent added under typeTwo.
        if (monitor != null)
        {
            MonitorManager.getInstance().removeMonitor(MonitorManager.typeTwo, monitor);
        }
        // Drops both listeners set up in initData so neither calls back into a destroyed page.
        LetterDispatcher.getDefault().unregister(this);
        DataController.getInstance().removeListener(this);
        clearFrescoMemoryCache();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    public void showShareDialog()
    {
        // The share dialog receives the profile under "account", and it is null if the intent had
        // none.
        Bundle bundle = new Bundle();
        bundle.putParcelable("account", accountInfo);
        OtherShareFragmentDialog popupsShareFragment = new OtherShareFragmentDialog();
        popupsShareFragment.setArguments(bundle);
        popupsShareFragment.show(getSupportFragmentManager(), "");
    }

    public long lastClickTime = 0;
    public int clickCount = 0;

    // Five taps within five seconds show and copy the verification state and uid.
    public void onRapidTapCopyUid()
    {
        // A zero lastClickTime means no window is open; the first tap opens one with clickCount 1.
        if (lastClickTime == 0)
        {
            lastClickTime = System.currentTimeMillis();
            clickCount++;
        } else
        {
            // The window is measured from the first tap because later taps do not move
            // lastClickTime: taps at 0, 1, 2, 3 and 4 s give counts 1 to 5 and fire on the fifth.
            if (System.currentTimeMillis() - lastClickTime < 5000)
            {
                clickCount++;
            } else
            {
                // A tap after the window expired only resets and is not counted, so the following
                // tap opens a new window at count 1.
                lastClickTime = 0;
                clickCount = 0;
            }
            if (clickCount >= 5)
            {
                if (accountInfo != null)
                {
                    // Shows isVerified and uid on two lines and copies the same text under the
                    // label "user_info".
                    String verify_type = accountInfo.isVerified + "\n" + accountInfo.uid;
                    ToastUtils.showToast(this, verify_type, Toast.LENGTH_SHORT);

                    ClipboardManager clipboard = (ClipboardManager) this.getSystemService(
                            Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("user_info", verify_type);
                    clipboard.setPrimaryClip(clip);
                }

                // Resets even when accountInfo is null, so the next five taps start over.
                lastClickTime = 0;
                clickCount = 0;
            }
        }
    }

    public static Dialog createChoseDialog(final Activity ctx, boolean isCancelBlock,
                                              boolean isNeedShowPush, final boolean isPushOpen,
                                              final AsyncActionCallback callback)
    {
        // Returns null for a missing or finishing activity; callers must check, as
        // showPushSettingDialog does.
        if (ctx == null || ctx.isFinishing())
        {
            return null;
        }
        final Dialog dialog = new MemoryDialog(ctx, R.style.PhoneEmailDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_anchor_chose);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Anchored to the bottom edge, full width, with the height wrapping the content.
        window.setGravity(Gravity.BOTTOM);
        lp.x = 0;
        lp.y = 0;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        LinearLayout push = (LinearLayout) dialog.findViewById(R.id.id_anchor_push);
        View lineView = dialog.findViewById(R.id.push_and_block_line);
        TextView pushStatus = (TextView) dialog.findViewById(R.id.id_anchor_push_text);
        // Tags identify the row for the callback: 1 block, 2 report, 3 push; this method makes the
        // push row and its divider visible only when isNeedShowPush is set.
        push.setTag(Integer.valueOf(3));
        if(isNeedShowPush) {
            push.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
            push.setTag(Integer.valueOf(3));
            // isPushOpen only chooses the label; a click still reports tag 3.
            if(isPushOpen) {
                pushStatus.setText(R.string.open_live_push_swith);
            } else {
                pushStatus.setText(R.string.close_live_push_swith);
            }
        }
        LinearLayout block = (LinearLayout) dialog.findViewById(R.id.id_anchor_chose_block);
        block.setTag(Integer.valueOf(1));
        LinearLayout reportTv = (LinearLayout) dialog.findViewById(R.id.id_anchor_chose_report);
        reportTv.setTag(Integer.valueOf(2));
        // When the user is already blocked, the block row shows the remove text but keeps tag 1.
        if (isCancelBlock)
        {
            ((TextView) dialog.findViewById(R.id.id_anchor_block_tv))
                    .setText(R.string.remove_block_list);
        }
        View.OnClickListener clickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Every row dismisses first, then passes code 1 and its Integer tag to callback; a
                // null callback just closes the dialog.
                dialog.dismiss();

                if (callback != null)
                {
                    callback.onResult(1, v.getTag());
                }
            }
        };
        push.setOnClickListener(clickListener);
        block.setOnClickListener(clickListener);
        reportTv.setOnClickListener(clickListener);
        LinearLayout cancel = (LinearLayout) dialog.findViewById(R.id.id_anchor_chose_cancel);
        cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Cancel closes without calling callback.
                dialog.dismiss();
            }
        });

        return dialog;
    }

    public void showPushSettingDialog()
    {
        // accountInfo must be non-null here, since both isRelation and uid are read.
        boolean isNeedShowPush = AccountInfo.isRoomModeA(accountInfo.isRelation);
        // 初始化前往notify的HashSet
        String notifi_sp_name = "notifi_mamager_sp_name" + AccountManager.getInst().getCurrentUserId();
        SharedPreferencesStore notifiSharedPrefs = SharedPreferencesStore.getByNameWithMigration(this, notifi_sp_name);
        String blacklistDate = notifiSharedPrefs.getString("notifi_blacklist", "");
        boolean isPushOpen = false;
        // persistBlacklist stores "a,b,", which String.split turns into ["a","b"] because trailing
        // empty strings are dropped; an empty store gives [""], which the isEmpty check skips.
        String[] blacklists = blacklistDate.split(",");
        if(null != blacklists && blacklists.length > 0 && !TextUtils.isEmpty(blacklists[0])) {
            for(int i = 0; i < blacklists.length; i++) {
                // Entries are only added to the shared set here; isPushOpen turns true when the
                // viewed uid is among them.
                blacklist.add(blacklists[i]);
                String uid = accountInfo.uid;
                if (null != uid && TextUtils.equals(uid, blacklists[i])) {
                    isPushOpen = true;
                }
            }
        }


        // ChoseDialogCallback receives the same isPushOpen value that picked the push label.
        Dialog dialog = createChoseDialog(this, isBlocked, isNeedShowPush, isPushOpen, new ChoseDialogCallback(this, isPushOpen));
        if (dialog != null)
        {
            dialog.show();
        }
    }

    public final void persistBlacklist()
    {
        // Writes each uid followed by a comma, so {"a","b"} becomes "a,b," in HashSet order; an
        // empty set writes "".
        StringBuilder builder = new StringBuilder();
        if(null != blacklist && blacklist.size() > 0) {
            // Iterating under blacklist's monitor excludes other code that synchronizes on the
            // same set while the string is built.
            synchronized (blacklist)
            {
                Iterator<String> iterator = blacklist.iterator();
                while (iterator.hasNext()) {
                    String temp = iterator.next();
                    builder.append(temp + ",");
                }
            }
        }
        String notifi_sp_name = "notifi_mamager_sp_name" + AccountManager.getInst().getCurrentUserId();
        SharedPreferencesStore notifiSharedPrefs = SharedPreferencesStore.getByNameWithMigration(this, notifi_sp_name);
        Log.i("AnchorBlacklist", "string " + builder.toString());
        // The same string goes both to the account's preference file and to
        // ServiceConfigManager.setIsNoDisturb.
        SharePreferenceUtil.applyToEditor(notifiSharedPrefs.edit().putString("notifi_blacklist", builder.toString()));
        ServiceConfigManager instance=ServiceConfigManager.getInstanse(this);
        instance.setIsNoDisturb(builder.toString());
    }

    // Accessors used by the callback classes outside this package.
    public static Handler getHandler(BaseAnchorAct act) {
        // getHandler and getBaseHandler both return the same mBaseHandler.
        return act.mBaseHandler;
    }

    public static Handler getBaseHandler(BaseAnchorAct act) {
        return act.mBaseHandler;
    }

    /**
     * The static form lets callback objects trigger the final persistBlacklist on a given page.
     */
    public static void persistBlacklist(BaseAnchorAct act) {
        act.persistBlacklist();
    }

    @Override
    public void onRelationChanged(String uid, int relation)
    {
        // Only the viewed user's change is applied; isRoomModeA turns the relation into the follow
        // flag, and the raw value is kept in isRelation.
        if (!TextUtils.isEmpty(uid) && TextUtils.equals(uid, userId))
        {
            if (null != accountInfo) {
                accountInfo.isFollow = AccountInfo.isRoomModeA(relation);
                followed = accountInfo.isFollow;
                accountInfo.isRelation = relation;
            }

            // The runnable is posted even when accountInfo is null, so the refresh runs on the
            // handler's thread after this returns.
            getBaseHandler(this).post(new RelationChangedRunnable(this));
        }
    }

    @Override
    public int onReceive(ChargePrizeMsgContent content)
    {
        // Charge and sitting-reward contents are not acted on; both return 2, as the system-letter
        // overload does.
        return 2;
    }

    @Override
    public int onReceive(SittingRewardMsgContent content)
    {
        return 2;
    }

    @Override
    public int onReceive(LetterSysMsgContent content)
    {
        // Only type 3 with status 2 is handled; setting status to 1 first means the same content
        // object passed again is skipped.
        if (null != content && content.type == 3 && content.status == 2)
        {
            content.status = 1;
            handleLevelUpMsg(content);
        }
        return 2;
    }

    public void handleLevelUpMsg(LetterSysMsgContent bean)
    {
        // parse may return null, and both blocks below check for it.
        LevelUpMsgBean levelUpMsgBean = LevelUpMsgBean.parse(bean.extra);
        if (null != levelUpMsgBean && levelUpMsgBean.isLevelUpMsg() && levelUpMsgBean.needShow())
        {
            // The level-up dialog is posted only when needShow holds; at level 3 or above the
            // current account's new-user flag is also copied, e.g. level 5 updates it and level 2
            // does not.
            mBaseHandler.post(new LevelUpRunnable(this, levelUpMsgBean));
            if (levelUpMsgBean.level >= 3) {
                AccountManager.getInst().getAccountInfo().setIsNewUser(levelUpMsgBean.getIsNewUser());
            }
        }

        // The rating event goes out for every level-up message, shown or not: level 12 gives true,
        // level 9 false.
        if(null != levelUpMsgBean && levelUpMsgBean.isLevelUpMsg()) {
            boolean isShow = false;
            if(levelUpMsgBean.level >= 10) {
                isShow = true;
            } else {
                isShow = false;
            }
            EventBus.getDefault().post(new RatingMsgEvent(isShow));
        }
    }

    public void showBlockadeDialog(boolean haveLive, boolean isBlack, int source) {
        BlockadeDialog blockadeDialog;
        // The black path reports the given source, with isBlocked as 1 or 0.
        if (isBlack) {
            blockadeDialog = new BlockadeDialog(this, isBlack);
            blockadeDialog.setCallback(new BlockadeConfirmCallback(this, source));
            BlockadeDialog.reportBlockEvent(source, isBlocked ? 1 : 0, 1);
        } else {
            int status;
            // Already blocked gives STATE_OTHER reported as (8,1,1); otherwise haveLive gives
            // STATE_BE_OTHER reported as (8,2,1), else STATE_NORMAL reported as (source,0,1).
            if (isBlocked) {
                status = BlockadeDialog.STATE_OTHER;
                BlockadeDialog.reportBlockEvent(8, 1, 1);
            } else {
                if (haveLive) {
                    status = BlockadeDialog.STATE_BE_OTHER;
                } else {
                    status = BlockadeDialog.STATE_NORMAL;
                }
                BlockadeDialog.reportBlockEvent(!haveLive ? source : 8,
                        haveLive ? 2 : 0, 1);
            }

            boolean male = TextUtils.isEmpty(accountInfo.gender) || !accountInfo.gender.equals("0");
            // accountInfo must be non-null on this path for its uid.
            blockadeDialog = new BlockadeDialog(this, status, accountInfo.uid, source, new BlockadeCallback(this));

        }
        blockadeDialog.show();
    }

    // The page reports its entry when it is created (AnchorAct.onCreate), whatever started it.
    public static void reportEnterEvent(int source, String uid, int usname)
    {
        // Sends event "kewl_110001" with source as kid, uid as hostid and usname as k_con.
        new BaseTracerImpl("kewl_110001").putInt("kid", source).putString("hostid", uid).putInt("k_con", usname).report();
    }

    public static void openAnchorPageWithVideo(Context context, String uid, VideoDataInfo videoInfo, int source, boolean checkSelf, int isNotPlayer) {
        // isNotPlayer goes to openAnchorPage, which does not pass it on.
        openAnchorPage(context, uid, videoInfo, source, checkSelf, isNotPlayer);
    }

    /**
     * openAnchorPageFull and launchAnchorAct both forward every argument unchanged.
     */
    public static void openAnchorPageFull(Context context, String uid, VideoDataInfo videoInfo, VideoListDownloadWrapper wrapper, int source, boolean checkSelf, AccountInfo accountInfo) {
        startAnchorActivity(context, uid, videoInfo, wrapper, source, checkSelf, accountInfo);
    }

    public static void launchAnchorAct(Context context, String uid, VideoDataInfo videoInfo, VideoListDownloadWrapper wrapper, int source, boolean checkSelf, AccountInfo accountInfo) {
        startAnchorActivity(context, uid, videoInfo, wrapper, source, checkSelf, accountInfo);
    }

    /**
     * "city,country" of the profile (the comma only when both are set); empty when unknown.
     */
    public static String getLocationText(AccountInfo info) {
        // For example city "Paris" with empty country gives "Paris", and with country "France"
        // gives "Paris,France".
        if (info == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(info.city)) {
            builder.append(info.city);
        }
        if (!TextUtils.isEmpty(info.city) && !TextUtils.isEmpty(info.country)) {
            builder.append(",");
        }
        if (!TextUtils.isEmpty(info.country)) {
            builder.append(info.country);
        }
        return builder.toString();
    }

    /**
     * Frees Fresco's decoded images when the page closes; Fresco not set up yet is no error here.
     */
    public static void clearFrescoMemoryCache() {
        try {
            Fresco.getImagePipeline().clearMemoryCaches();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The report dialog for the viewed user (the menu's report row).
     */
    public void showReportDialog() {
        // A page opened without video reports with an empty vid.
        String vid = videoDataInfo != null ? videoDataInfo.getVid() : "";
        new AnchorCardReportManager(this, userId, vid, AnchorBaseDialog.AnchorDialogType.AUDIENCE, null).onClickReport();
    }

    /**
     * Opens the private letter with the profile's user.
     */
    public void openChat(AccountInfo info) {
        if (info != null) {
            // A null info opens nothing; 101 and 3 are passed as fixed values.
            LetterChatAct.startPrivateChat(this, 101, info, 3);
        }
    }

    public static void openAnchorPage(Context context, String uid, VideoDataInfo videoInfo, int source, boolean checkSelf, int isNotPlayer) {
        // Starts without a list wrapper or account info.
        startAnchorActivity(context, uid, videoInfo, null, source, checkSelf, null);
    }
    public static void startAnchorActivity(Context context, String videoID, VideoDataInfo videoInfo, VideoListDownloadWrapper videoListDownloadWrapper,int source, boolean isCheck,AccountInfo accountInfo) {
        // A null context or empty uid starts nothing; with isCheck, the current user's own uid
        // shows the "you" toast through the application context and returns.
        if (null == context || TextUtils.isEmpty(videoID)) {
            return ;
        }
        if (isCheck && TextUtils.equals(videoID, AccountManager.getInst().getCurrentUserId())) {
            Application application = ApplicationDelegate.getApplication();
            ToastUtils.showToast(application, ApplicationDelegate.getApplication().getString(R.string.you), Toast.LENGTH_SHORT);
            return ;
        }
        // The target is always AnchorAct, and the extra keys match those parseIntent reads.
        Class<? extends BaseActivity> baseClass = AnchorAct.class;
        Intent intent = BaseActivity.getBaseIntent(context, baseClass);
        if (null != intent) {
            intent.putExtra("uid", videoID);
            intent.putExtra("source", source);
            intent.putExtra("account_info", (Parcelable)accountInfo);
            intent.putExtra("extra_video_info", (Parcelable)videoInfo);
            if(null != videoListDownloadWrapper) {
                // Added only for a non-null wrapper; onDestroy reads it back with getIntExtra,
                // default 0, and unMarshall.
                intent.putExtra("extra_player_video_download", videoListDownloadWrapper.marshall());
            }
            context.startActivity(intent);
        }
    }

    @Override
    public void onBackPressed()
    {
        // Result code 257 is set before super because a result must be set before the activity
        // finishes.
        setResult(257);
        super.onBackPressed();
    }

    @Override
    public void onReceive(GroupMsg msg) { }

    @Override
    public void onReceiveGreetResp(UserInfo userInfo, SendLetterMessage msg) { }

    @Override
    public void onReceive(LetterMsg msg) { }

    @Override
    public void onReceiveTranslateText(LetterMsg msg) { }

    @Override
    public void onReceive(BaseNotificationMsgContent content) { }

    @Override
    public void onOfflineMessages(int conversationType, ArrayList<String> uids) { }

    @Override
    public void onUserInfoChanged(UserInfo userInfo) { }

    @Override
    public void onMessageReceived(int conversation, UserInfo userInfo) { }

    @Override
    public void onUserRemoved(UserInfo userInfo) { }



}
