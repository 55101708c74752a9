/*
 * Base screen for viewing another user's profile. parseIntent reads the target uid, source,
 * account and optional video. initData registers for relation changes of that uid and for letter
 * messages, so it depends on parseIntent having set mUid. Relation updates copy the follow state
 * into mAccountInfo and post a task to the handler, and level-up system messages post a dialog
 * task and an event. The menu, block and share helpers build dialogs whose results go to callback
 * objects holding this activity, and blocked uids are kept as a comma-joined string in per-account
 * preferences. On destroy the screen may start the video player and then removes the listeners
 * that parseIntent and initData added.
 */
package com.app.live.otherperson;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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

import com.app.common.common.AsyncActionCallback;
import com.app.common.runtime.ApplicationDelegate;
import com.app.common.sp.SharedPreferencesStore;
import com.app.common.util.ToastUtils;
import com.app.crash.ServiceConfigManager;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.kdatareport.BaseTracerImpl;
import com.app.letter.data.DataController;
import com.app.letter.data.UserInfo;
import com.app.letter.message.SendLetterMessage;
import com.app.letter.message.rong.GroupMsg;
import com.app.letter.message.rong.LetterMsg;
import com.app.letter.message.rong.LetterSysMsgContent;
import com.app.letter.message.rong.notification.BaseNotificationMsgContent;
import com.app.letter.util.BlockadeDialog;
import com.app.letter.util.LetterDispatcher;
import com.app.letter.util.LetterReceiver;
import com.app.live.activity.BaseActivity;
import com.app.live.activity.LVVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.event.RatingMsgEvent;
import com.app.matchui.R;
import com.app.user.PushTipManager;
import com.app.user.VideoListDownloadWrapper;
import com.app.user.account.AccountInfo;
import com.app.user.account.AccountManager;
import com.app.user.dialog.LevelUpDialogsManager;
import com.app.user.view.AnchorBottomLayout;
import com.app.util.MonitorManager;
import com.torrovex.lvvideo.chat.msgcontent.ChargePrizeMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.SittingRewardMsgContent;
import com.torrovex.lvvideo.chat.util.ExclusiveDialogBaseManager;
import com.torrovex.push.common.utils.SharePreferenceUtil;
import com.torrovex.video.chat.activity.LevelUpMsgBean;
import com.live.security.util.MemoryDialog;

import app.live.profile.callback.BlacklistToggleCallback;
import app.live.profile.callback.BlockadeConfirmListener;
import app.live.profile.callback.BlockadeResultListener;
import app.live.profile.callback.LevelUpTask;
import app.live.profile.callback.RelationChangedTask;
import app.live.profile.callback.WatchVideoMonitor;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public abstract class BaseAnchorAct extends BaseActivity
        implements DataController.DataOperateNotify, LetterReceiver {

    public String mUid = null;
    public AccountInfo mAccountInfo = null;
    public boolean followed = false;
    public boolean blocked = false;
    /**
     * Filled from the stored blacklist by showBlockMenu; saveBlacklist writes this set back.
     */
    public HashSet<String> blacklistUids = new HashSet<>();
    public int mFrom;
    public AnchorBottomLayout bottomLayout = null;
    /**
     * Start time and count of the current tap sequence in onInfoTap; a zero time means no sequence
     * is open.
     */
    public long firstClickTime = 0;
    public int clickCount = 0;
    /**
     * hasVideo is set by parseIntent when the video info has a non-empty id; onDestroy also
     * requires canPlayVideo before reopening the player.
     */
    public boolean hasVideo = false;
    public boolean canPlayVideo = false;
    public VideoDataInfo videoDataInfo = null;
    public LevelUpDialogsManager levelUpDialogsManager;
    public MonitorManager.IMonitor watchVideoMonitor = null;
    public byte mStartWatchPage;
    public byte mStartWatchSource;
    public PushTipManager pushTipManager;

    public BaseAnchorAct() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Missing extras leave mUid null, mFrom 0 and the objects null. A video with a non-empty id
     * sets hasVideo and registers the watch-start monitor, which is created once and reused on
     * later calls.
     */
    @Override
    public boolean parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            mUid = intent.getStringExtra("uid");
            mFrom = intent.getIntExtra("source", 0);
            videoDataInfo = intent.getParcelableExtra("extra_video_info");
            mAccountInfo = intent.getParcelableExtra("account_info");
            if (videoDataInfo != null && !TextUtils.isEmpty(videoDataInfo.getVideoId())) {
                hasVideo = true;
                if (watchVideoMonitor == null) {
                    watchVideoMonitor = new WatchVideoMonitor(this);
                }
                MonitorManager.getInstance().addMonitor(MonitorManager.TYPE_WATCH_VIDEO_START, watchVideoMonitor);
            }
        }
        return super.parseIntent();
    }

    /**
     * Registers for relation callbacks only when mUid is non-empty. The letter dispatcher
     * registration and the managers are set up in every case.
     */
    public void initData() {

        if (!TextUtils.isEmpty(mUid)) {
            List<String> userIds = new ArrayList();
            userIds.add(mUid);
            DataController.getInstance().registerCallback(this, userIds);
        }

        levelUpDialogsManager = new LevelUpDialogsManager(this, new ExclusiveDialogBaseManager.ExclusiveDialogLock(), null);
        LetterDispatcher.getDefault().register(this, false);
        pushTipManager = new PushTipManager(3);

        // 观看页来源
        mStartWatchPage = 8;
        mStartWatchSource = 8;
    }

    @Override
    public void onBackPressed() {
        // Sets result code 257 before the default back handling finishes the screen, so the
        // starting activity receives it.
        setResult(257);
        super.onBackPressed();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player starts only for a playable video passed in. Sources 28 and 22 need a download
        // wrapper from the intent and open the short video player, and any other source opens the
        // plain player.
        if (hasVideo && canPlayVideo && videoDataInfo != null) {
            if (mFrom == 28) {
                // The extra defaults to 0 when absent; if unMarshall gives null, nothing is
                // started for this source.
                int downloadFlag = getIntent().getIntExtra("extra_player_video_download", 0);
                VideoListDownloadWrapper wrapper = VideoListDownloadWrapper.unMarshall(downloadFlag);
                if (wrapper != null) {
                    // Source 28 keys the short video list by the tab key of the video's owner,
                    // while source 22 uses the fixed key "22".
                    String sourceId2 = HomePageDataMgr.getInstance().tabKey(videoDataInfo.getUserId());

                    LVVideoPlayerFragment.startShortVideo(this, new Intent(),
                            videoDataInfo, wrapper, null, 28,
                            HomePageDataMgr.shortVideoKey(sourceId2));
                }
            } else if (mFrom == 22) {
                int downloadFlag = getIntent().getIntExtra("extra_player_video_download", 0);
                VideoListDownloadWrapper wrapper = VideoListDownloadWrapper.unMarshall(downloadFlag);
                if (wrapper != null) {
                    String sourceId2 = "22";

                    LVVideoPlayerFragment.startShortVideo(this, new Intent(),
                            videoDataInfo, wrapper, null, 22,
                            HomePageDataMgr.shortVideoKey(sourceId2));
                }
            } else {
                LVVideoPlayerFragment.start(this, videoDataInfo, null, 0);
            }
        }

        // Undoes the monitor, letter and data registrations made in parseIntent and initData.
        if (watchVideoMonitor != null) {
            MonitorManager.getInstance().removeMonitor(MonitorManager.TYPE_WATCH_VIDEO_START, watchVideoMonitor);
        }

        LetterDispatcher.getDefault().unregister(this);
        DataController.getInstance().unRegisterCallback(this);
        clearFrescoMemory();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onReceiveGreetResp(UserInfo userInfo, SendLetterMessage letterMsg) {

    }

    @Override
    public void onReceive(LetterMsg letterMsg) {

    }

    @Override
    public void onReceive(BaseNotificationMsgContent baseNotificationMsgContent) {

    }

    @Override
    public void onReceive(GroupMsg groupMsg) {

    }

    @Override
    public void onUserRelationChanged(String uid, int followType) {
        // Only changes for the profile on screen count. The follow fields are updated only when
        // mAccountInfo exists, but the relation task is posted either way.
        if (!TextUtils.isEmpty(uid) && TextUtils.equals(uid, mUid)) {
            if (mAccountInfo != null) {
                mAccountInfo.isFollow = AccountInfo.isRoomModeA(followType);
                followed = mAccountInfo.isFollow;
                mAccountInfo.isRelation = followType;
            }

            mBaseHandler.post(new RelationChangedTask(this));
        }
    }

    @Override
    public void onGetSendMessage(UserInfo userInfo) {

    }

    @Override
    public void onReadMsgReceiveNotify(int i, ArrayList<String> arrayList) {

    }

    @Override
    public void onReadMsgReceiveNotify2(int type, UserInfo userInfo) {

    }

    @Override
    public void onUnReadMsgReceiveNotify(UserInfo userInfo) {

    }

    @Override
    public void onReceiveTranslateText(LetterMsg letterMessage) {

    }

    @Override
    public int onReceive(LetterSysMsgContent sysMsgContent) {
        if (null != sysMsgContent) {
            // Only type 3 messages with status 2 trigger a level-up. Status is set to 1 first, so
            // the same message object is not handled twice. Every call returns 2, as the other two
            // receivers do.
            if (sysMsgContent.type == 3
                    && sysMsgContent.status == 2) {
                sysMsgContent.status = 1;
                doLevelUp(sysMsgContent);
            }
        }
        return 2;
    }

    @Override
    public int onReceive(ChargePrizeMsgContent sysMsgContent) {
        return 2;
    }

    @Override
    public int onReceive(SittingRewardMsgContent msgContent) {
        return 2;
    }

    /**
     * 上传用户点击
     */
    public static void reportAnchorClick(int source, String clickId, int fromSdk) {
        // Reports one click event carrying the source, the clicked uid and the SDK flag.
        BaseTracerImpl userClick = new BaseTracerImpl("kewl_110001");
        userClick.setV("kid", source).setV("hostid", clickId).setV("k_con", fromSdk).report();
    }

    public void doLevelUp(LetterSysMsgContent sysMsgContent) {
        // The dialog task needs a level-up message that should be shown. The new-user flag is
        // copied only from level 3 up, so level 2 skips it. A rating event is posted for any
        // level-up message and is flagged true from level 10.
        LevelUpMsgBean bean = LevelUpMsgBean.parse(sysMsgContent.extra);
        if (bean != null && bean.isLevelUpMsg() && bean.needShow()) {
            mBaseHandler.post(new LevelUpTask(this, bean));
            if (bean.level >= 3)
                AccountManager.getInst().getAccountInfo().setIsNewUser(bean.getIsNewUser());
        }

        if (bean != null && bean.isLevelUpMsg()) {
            EventBus.getDefault().post(new RatingMsgEvent(bean.level >= 10));
        }
    }

    public void showBlockMenu() {
        // mAccountInfo must be set before this is called, because it is read without a check.
        boolean isfollowed = AccountInfo.isRoomModeA(mAccountInfo.isRelation);

        String blacklistInfo = SharedPreferencesStore.getByNameWithMigration(this, NOTIFI_MAMAGER_SP_NAME + AccountManager.getInst().getCurrentUserId()).getString(NOTIFI_BLACKLIST, "");
        // Splitting "" gives one empty element, which the loop condition rejects, so an empty
        // preference adds nothing. Each stored uid is added to blacklistUids, and isHad records
        // whether the shown user is among them.
        String[] blacklist = blacklistInfo.split(",");
        boolean isHad = false;
        for (int i = 0; blacklist != null && blacklist.length > 0 && !TextUtils.isEmpty(blacklist[0]) && i < blacklist.length; i++) {
            blacklistUids.add(blacklist[i]);
            if (mAccountInfo.uid != null && TextUtils.equals(mAccountInfo.uid, blacklist[i])) {
                isHad = true;
            }
        }

        // isHad is passed both as the push row state and to the callback, so the menu text matches
        // whether this uid is in the list.
        Dialog dialog = createAnchorChoseDialog(this, blocked, isfollowed, isHad, new BlacklistToggleCallback(this, isHad));
        if (dialog != null)
            dialog.show();
    }

    public void showShareDialog() {
        Bundle arguments = new Bundle();
        arguments.putParcelable("account", mAccountInfo);
        OtherShareFragmentDialog shareFragmentDialog = new OtherShareFragmentDialog();
        shareFragmentDialog.setArguments(arguments);
        shareFragmentDialog.show(this.getSupportFragmentManager(), "");
    }

    // Five taps within five seconds show and copy the verification state and uid.
    public void onInfoTap() {
        // For example, taps at 0, 1, 2, 3 and 4 seconds reach a count of 5 and fire. A tap 5 or
        // more seconds after the first resets without counting, so the next tap opens a new
        // sequence. The state also resets after firing when mAccountInfo is null.
        if (firstClickTime == 0) {
            firstClickTime = System.currentTimeMillis();
            clickCount++;
        } else {
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - firstClickTime < (5 * 1000)) {
                clickCount++;
                if (clickCount >= 5) {
                    if (mAccountInfo != null) {
                        String text = mAccountInfo.isVerified + "\n" + mAccountInfo.uid;
                        ToastUtils.showToast(this, text, Toast.LENGTH_SHORT);
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("user_info", text);
                        clipboard.setPrimaryClip(clip);
                    }
                    firstClickTime = 0;
                    clickCount = 0;
                }
            } else {
                firstClickTime = 0;
                clickCount = 0;
            }
        }
    }

    private static final String NOTIFI_MAMAGER_SP_NAME = "notifi_mamager_sp_name";
    private static final String NOTIFI_BLACKLIST = "notifi_blacklist";

    public final void saveBlacklist() {
        // Appends every uid followed by a comma, so {a, b} becomes "a,b," in set order and an
        // empty set gives "". Split drops the trailing empty element when the string is read back.
        // The loop locks the set itself, so code that also locks on it cannot change it during the
        // loop.
        StringBuilder blacklistBuilder = new StringBuilder();
        if (blacklistUids != null && blacklistUids.size() > 0) {
            synchronized (blacklistUids) {
                Iterator<String> iterator = blacklistUids.iterator();
                while (iterator.hasNext()) {
                    String id = iterator.next();
                    blacklistBuilder.append(id + ",");
                }
            }
        }
        Context context = this;
        String spName = NOTIFI_MAMAGER_SP_NAME + AccountManager.getInst().getCurrentUserId();
        SharedPreferencesStore sp =SharedPreferencesStore.getByNameWithMigration(context,spName);
        Log.i("zzw", "string " + blacklistBuilder.toString());
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(NOTIFI_BLACKLIST, blacklistBuilder.toString());
        SharePreferenceUtil.applyToEditor(editor);

        // The same string stored under the current account's preference name is also handed to
        // setIsNoDisturb.
        ServiceConfigManager.getInstanse(context).setIsNoDisturb(blacklistBuilder.toString());
    }

    /**
     * A user who is already blockaded gets the confirm dialog. Otherwise the type and reported key
     * depend on blocked first, then on isMyFollow. For example, blocked false and isMyFollow true
     * gives STATUS_BLOCKADE, key 8 and state 2, while both false gives STATUS_NORMAL, the caller's
     * source and state 0.
     */
    public void showBlockadeDialog(boolean isMyFollow, boolean isBlockaded, int source) {
        BlockadeDialog dialog;
        if (isBlockaded) {
            dialog = new BlockadeDialog(this, isBlockaded);
            dialog.setConfirmInterface(new BlockadeConfirmListener(this, source));
            BlockadeDialog.reportBlockade(source, blocked ? 1 : 0, 1);
        } else {
            int type = blocked ? BlockadeDialog.STATUS_BLOCKADE_OTHER :
                        isMyFollow ? BlockadeDialog.STATUS_BLOCKADE :
                            BlockadeDialog.STATUS_NORMAL;
            int key = blocked ? 8 :
                        isMyFollow ? 8 :
                            source;
            BlockadeDialog.reportBlockade(key, blocked ? 1 : isMyFollow ? 2 : 0, 1);
            // An empty gender, or any value other than "0", counts as male.
            boolean isMale = TextUtils.isEmpty(mAccountInfo.gender)
                    || !mAccountInfo.gender.equals("0");
            dialog = new BlockadeDialog(this, type,
                    mAccountInfo.uid, isMale, source,
                    new BlockadeResultListener(this));
        }
        dialog.show();
    }


    /**
     * Returns null when the activity is null or finishing. The dialog sits at the bottom at full
     * width. The push row and its divider are shown only when isShow is set, with the text chosen
     * by isPushOn. Each option's tag (3 push, 1 block, 2 report) is passed to callback.onResult
     * with code 1 after the dialog closes, and cancel only closes it.
     */
    public static Dialog createAnchorChoseDialog(Activity act, boolean isBlockaded, boolean isShow, boolean isPushOn, final AsyncActionCallback callback) {
        if (act == null || act.isFinishing()) return null;
        final Dialog dialog = new MemoryDialog(act, R.style.PhoneEmailDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_anchor_chose);
        Window win = dialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        win.setGravity(Gravity.BOTTOM);
        lp.x = 0;
        lp.y = 0;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        win.setAttributes(lp);

        LinearLayout view1 = dialog.findViewById(R.id.id_anchor_push);
        View view2 = dialog.findViewById(R.id.push_and_block_line);
        TextView pushTextView = dialog.findViewById(R.id.id_anchor_push_text);
        view1.setTag(3);
        if (isShow) {
            view1.setVisibility(View.VISIBLE);
            view2.setVisibility(View.VISIBLE);
            view1.setTag(3);
            if (isPushOn) {
                pushTextView.setText(R.string.open_live_push_swith);
            } else {
                pushTextView.setText(R.string.close_live_push_swith);
            }
        }
        LinearLayout view3 = dialog.findViewById(R.id.id_anchor_chose_block);
        view3.setTag(1);

        LinearLayout view5 = dialog.findViewById(R.id.id_anchor_chose_report);
        view5.setTag(2);

        if (isBlockaded) {
            TextView blockText = dialog.findViewById(R.id.id_anchor_block_tv);
            blockText.setText(R.string.remove_block_list);
        }
        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onResult(1, v.getTag());
                }
            }
        };

        view1.setOnClickListener(clickListener);
        view3.setOnClickListener(clickListener);
        view5.setOnClickListener(clickListener);

        LinearLayout view6 = (LinearLayout) dialog.findViewById(R.id.id_anchor_chose_cancel);
        view6.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * This overload ignores isFromReel and passes no wrapper or account info.
     */
    public static void startAnchorPage(Context context, String uid, VideoDataInfo videoInfo, int fromWhere, boolean showSelf, int isFromReel) {
        startAnchorPage(context, uid, videoInfo, null, fromWhere, showSelf, null);
    }

    /**
     * Does nothing for a null context or an empty uid. With showSelf set, opening the current
     * user's own uid shows a toast instead. Otherwise it reports the click and starts AnchorAct
     * with the extras parseIntent reads, and the wrapper is stored in marshalled form for
     * onDestroy to unmarshal.
     */
    public static void startAnchorPage(Context context, String uid, VideoDataInfo videoInfo, VideoListDownloadWrapper wrapper, int fromWhere, boolean showSelf, AccountInfo accountInfo) {
        if (context == null || TextUtils.isEmpty(uid)) {
            return;
        }

        if (showSelf && TextUtils.equals(uid, AccountManager.getInst().getCurrentUserId())) {
            ToastUtils.showToast(ApplicationDelegate.getApplication(), ApplicationDelegate.getApplication().getString(R.string.you), Toast.LENGTH_SHORT);
            return;
        }

        reportAnchorClick(fromWhere, uid, 0);
        Intent intent = BaseActivity.getBaseIntent(context, AnchorAct.class);
        if (intent == null) {
            return;
        }
        intent.putExtra("uid", uid);
        intent.putExtra("source", fromWhere);
        intent.putExtra("account_info", accountInfo);
        intent.putExtra("extra_video_info", videoInfo);
        if (wrapper != null) {
            intent.putExtra("extra_player_video_download", wrapper.marshall());
        }
        context.startActivity(intent);
    }

}
