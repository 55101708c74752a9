/*
 * Shows a coin-chest dialog with four faces: a task card, a result card, a paged record list
 * inflated from a stub, and an embedded web panel. The task card is filled by bindTaskData from a
 * network reply or by bindTaskMsg from a chat message; the result card is filled by bindResultView
 * after setResultData. onCreate sets the layout and binds the views, and every bind method returns
 * early until rootView exists. Moving between the card, the list and the web panel starts a
 * Y-rotation on rootView, whose start runs sequential alpha fades that swap visibility halfway
 * through. The state field and the tag on winner1Button tell onClick which face is showing, so
 * taps go to a web page, to dismissal or to the result callback.
 */
package com.torrovex.video.chat.bonus;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.common.http.HttpManager;
import com.app.common.webview.LiveWebView;
import com.app.imageloader.AsyncCircleImageView;
import com.app.livesdk.JsInterfaceBase;
import com.app.livesdk.LinkliveSDK;
import com.app.livesdk.R;
import com.app.util.HandlerUtils;
import com.app.util.YRotationAnimator;
import com.app.view.LowMemImageView;
import com.app.view.ServerImageView;
import com.torrovex.lvvideo.chat.msgcontent.BonusMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.BonusTaskMsgContent;

import app.user.session.UserSession;
import app.context.AppState;
import app.config.ServerUrls;
import app.net22.SimpleWebViewClient;
import app.dialog.ManagedDialog;
import app.chat.common.BonusDialogManager;
import app.live.redpacket.CoinDropTracker;
import app.live.redpacket.CoinRecordsRequest;
import app.live.redpacket.TaskCoinStatusRequest;
import event.bus.core.EventBus;

import java.util.ArrayList;

public class BonusReceiveTaskDialog extends ManagedDialog implements View.OnClickListener, DialogInterface.OnDismissListener {
    /**
     * True only after slideInView has put the web panel over the record list. onClick reads it to
     * pick slideOutView over hideProgressPanel for the web back button, and SlideOutListener sets
     * it back to false.
     */
    public boolean canSlideBack = false;
    /**
     * Next page to ask CoinRecordsRequest for. resetAndLoadRecords resets it to 1, and it goes up
     * only when a page returns at least one record.
     */
    public int page = 1;
    /**
     * Set by the scroll listener when the last scroll moved down and the list cannot scroll
     * further. Read once scrolling goes idle, to decide whether to load the next page.
     */
    public boolean canLoadMore;
    /**
     * Stops record requests from overlapping. It is set before each request and cleared in both
     * branches of the reply handler.
     */
    public boolean loading;
    public Context context;
    public View rootView;
    public BonusRecordAdapter recordAdapter;
    public RecyclerView recordRecyclerView;
    public View contentView;
    public ViewStub recordStub;
    public View recordBackButton;
    public View recordCloseButton;
    public TextView recordTitle;
    public View noRecordView;

    public ServerImageView titleImage;
    public TextView recordSendButton;
    public View bonusRoot;
    public ImageView recordButton;
    public ImageView closeButton;
    public FrameLayout webRoot;
    public LiveWebView webView;
    public View webBack;
    public View webClose;
    public TextView titleText;
    public String uid;
    public String vid;
    /**
     * Y-rotation animations, each built on first use and reused for every later flip of the same
     * kind.
     */
    public YRotationAnimator showHistoryAnimator;
    public YRotationAnimator hideHistoryAnimator;
    public YRotationAnimator showProgressAnimator;
    public YRotationAnimator hideProgressAnimator;
    public boolean isSelf;

    public JsInterfaceBase jsInterface;
    /**
     * Web page kinds passed to showWebPage and initWebPage; they only choose the title text.
     */
    public int typeRecord = 1;
    public int typeProgress = 2;
    public int typeHistory = 3;

    /**
     * Which card is showing, one of the three values below. The link-button click report sends it
     * as its last argument.
     */
    public int state = 1;
    public int stateResult = 3;
    public int stateInProgress = 1;
    public int stateLucky = 2;

    public LinearLayout bottomLayout;
    public TextView thanksButton;
    public FrameLayout recordNameLayout;
    public TextView sendButton;
    public TextView winner1Button;
    public TextView winner2Button;

    public AsyncCircleImageView headImage;
    public TextView anchorName;

    public LinearLayout totalCoinLayout;
    public TextView coinTotal;

    public LinearLayout luckyLayout;
    public TextView luckyCoin;

    public LinearLayout taskLayout;
    public LowMemImageView giftImage;
    public TextView currentNum;
    public TextView totalNum;
    public TextView emptyText;
    public TextView linkButton;

    /**
     * Task data copied by the last bind call, read later by onClick and the click report.
     */
    public String ownerUid;
    public String ownerName;
    public String ownerLogo;
    public int taskTypeValue;
    public int goldCount;
    public int totalNumber;
    public int completedNumber;

    public String giftUrl;

    /**
     * When set, the send buttons call it after dismissal instead of posting a RefreshEvent.
     */
    public ResultCallback resultListenerField;
    public Handler handler;
    public DismissCallback dismissListener;

    /**
     * Kept for the click report. bindResultView takes innerLink and outLink from resultData.url
     * and resultData.tip.
     */
    public BonusDialogManager.BonusResult resultData;
    public BonusDialogManager.BonusItem resultExtra;
    /**
     * innerLink opens the record page; outLink opens a progress or history page, depending on the
     * branch in onClick.
     */
    public String innerLink;
    public String outLink;

    /**
     * Set only by showHistoryWebPage. The link-button report uses it when no chest item was set.
     */
    public String bonusVid;

    /**
     * Told that the chest closed, and only on the lucky result path.
     */
    public BonusDialogManager.ChestListener finishCallback;

    /**
     * Only records with status 1 react to a tap. After 50 ms the history web panel slides in over
     * the record list, and a chest message built from the record is posted on the event bus.
     */
    public BonusRecordAdapter.OnRecordClickListener recordClickListener = new BonusRecordAdapter.OnRecordClickListener() {
        @Override
        public void onRecordClick(final CoinRecordsRequest.CoinRecord record) {
            if (record.status != 1) {
                return;
            }

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // initWebPage must run first, because it is what finds titleText and webView;
                    // later taps reuse the same WebView.
                    if (webRoot == null) {
                        initWebPage(record.url, typeHistory);
                    }
                    titleText.setText(R.string.rank_box_grab_history_dialog_title);
                    titleText.setVisibility(View.VISIBLE);
                    webView.loadUrl(record.url);
                    slideInView(webRoot);

                    CoinRecordsRequest.CoinSender sender = record.sender;
                    // The message carries the sender's uid, name and avatar plus the packet id,
                    // description and url, with zeros in the numeric slots. It is marked as not
                    // mine and not to be added as a chat message.
                    BonusMsgContent content = new BonusMsgContent(sender.uid, sender.name, sender.avatar,
                            0, record.packetId, 0, record.description, 0, record.url);
                    content.setIsMine(false);
                    content.setNewChest(true);
                    content.setRedpkt_url(record.url);
                    content.setIsNeedAddMessage(false);
                    // 发送一条宝箱消息
                    EventBus.getInstance().post(content);
                }
            }, 50);
        }
    };

    /**
     * The handler comes from the context and runs every deferred UI step, including network
     * replies posted back to the UI.
     */
    public BonusReceiveTaskDialog(Context context) {
        super(context, R.style.TransparentBgDialog);
        this.context = context;
        handler = HandlerUtils.getBaseHandlerForContext(context);
    }

    /**
     * Empty marker posted on the event bus when a non-owner taps send and no result listener is
     * set.
     */
    public class RefreshEvent {
    }

    /**
     * Gets isSelf and the task type 50 ms after a send button dismisses the dialog.
     */
    public interface ResultCallback {
        void onResult5(boolean isSelf, int taskType);
    }

    public interface DismissCallback {
        void onDismiss(DialogInterface dialog);
    }

    /**
     * Creates and shows a dialog that listens to its own dismissal. No dismiss callback is set
     * here, so its onDismiss does nothing further.
     */
    public static BonusReceiveTaskDialog showDialog(Context c) {
        final BonusReceiveTaskDialog dialog = new BonusReceiveTaskDialog(
                c);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setOnDismissListener(dialog);
        dialog.show();
        return dialog;
    }

    /**
     * Like showDialog, but stores the dismiss callback and the chest listener before show(), so
     * onDismiss and the lucky result path can reach them.
     */
    public static BonusReceiveTaskDialog showWithDismissListener(Context c, BonusDialogManager.ChestListener listener, DismissCallback callback) {
        final BonusReceiveTaskDialog dialog = new BonusReceiveTaskDialog(
                c);
        dialog.dismissListener = callback;
        dialog.finishCallback = listener;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setOnDismissListener(dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
        return dialog;
    }

    /**
     * Static accessors used by SlideOutListener; the setter returns the value it stored.
     */
    public static boolean setCanSlideBack(BonusReceiveTaskDialog dialog, boolean canSlideBack) {
        dialog.canSlideBack = canSlideBack;
        return canSlideBack;
    }

    public static View getRecordView(BonusReceiveTaskDialog dialog) {
        return dialog.contentView;
    }

    public final int getLayoutId() {
        return R.layout.dialog_bonus_task_coming;
    }

    /**
     * Runs from initView after setContentView, so findViewById looks in the dialog layout. Each
     * click listener set here sends taps to onClick.
     */
    public final void bindViews() {
        bonusRoot = findViewById(R.id.bonus_root);

        recordButton = (ImageView) findViewById(R.id.bonus_record_btn);
        recordButton.setOnClickListener(this);

        closeButton = (ImageView) findViewById(R.id.bonus_close_btn);
        closeButton.setOnClickListener(this);

        headImage = (AsyncCircleImageView) findViewById(R.id.bonus_img_head);
        anchorName = (TextView) findViewById(R.id.bonus_anchor_name);

        totalCoinLayout = (LinearLayout) findViewById(R.id.layout_total_coin);
        coinTotal = (TextView) findViewById(R.id.bonus_coin_total);

        luckyLayout = (LinearLayout) findViewById(R.id.bonus_lucky_layout);
        luckyCoin = (TextView) findViewById(R.id.bonus_lucky_coin);

        taskLayout = (LinearLayout) findViewById(R.id.bonus_task_layout);
        giftImage = (LowMemImageView) findViewById(R.id.bonus_gift_img);
        currentNum = (TextView) findViewById(R.id.bonus_current_num);
        totalNum = (TextView) findViewById(R.id.bonus_total_num);
        emptyText = (TextView) findViewById(R.id.bonus_empty);
        linkButton = (TextView) findViewById(R.id.bonus_link);
        linkButton.setOnClickListener(this);
        winner2Button = (TextView) findViewById(R.id.bonus_winner2);
        winner2Button.setOnClickListener(this);

        bottomLayout = (LinearLayout) findViewById(R.id.bonus_bottom_layout);
        thanksButton = (TextView) findViewById(R.id.bonus_thanks);
        recordNameLayout = (FrameLayout) findViewById(R.id.bonus_name_layout);
        sendButton = (TextView) findViewById(R.id.bonus_send);
        sendButton.setOnClickListener(this);
        winner1Button = (TextView) findViewById(R.id.bonus_winner1);
        winner1Button.setOnClickListener(this);
        titleImage = (ServerImageView) findViewById(R.id.bonus_title_img);
        winner1Button.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        winner1Button.getPaint().setAntiAlias(true); //抗锯齿
        winner1Button.setOnClickListener(this);
    }

    /**
     * Fills the card for a task still in progress from a network reply. It copies the owner,
     * counts, gift and links into fields, then shows the coin total and task counter and hides the
     * lucky block. It returns early when onCreate has not run yet, because the views are not
     * bound.
     */
    public final void bindTaskData(TaskCoinStatusRequest.TaskCoinStatus data) {
        if (rootView == null) {
            return;
        }

        state = stateInProgress;

        // uid is set together with ownerUid, so the progress link and record requests use the
        // chest owner's id.
        uid = ownerUid = data.uid;
        ownerName = data.name;
        ownerLogo = data.logo;
        taskTypeValue = data.taskType;
        totalNumber = data.totalNumber;
        completedNumber = data.completeNumber;
        giftUrl = data.gift;
        goldCount = data.gold;
        innerLink = data.sponsorLink;
        outLink = data.link;
        String innerName = data.sponsorNickname;
        String outName = data.sponsorFace;

        // Without an owner logo the name row is set INVISIBLE, so it still takes its space in the
        // layout.
        if (TextUtils.isEmpty(ownerLogo)) {
            recordNameLayout.setVisibility(View.INVISIBLE);
        } else {
            headImage.loadImageWithDefault(ownerLogo, false, R.drawable.default_icon);
            headImage.setVirefiedType(data.verified);
            anchorName.setText(context.getString(R.string.rank_box_result_dialog_title, ownerName));
            recordNameLayout.setVisibility(View.VISIBLE);
        }

        // task
        coinTotal.setText(goldCount + "");
        // Numbers become text by concatenation: completedNumber 3 and totalNumber 10 show as 3 and
        // /10.
        currentNum.setText(completedNumber + "");
        totalNum.setText("/" + totalNumber);

        totalCoinLayout.setVisibility(View.VISIBLE);
        luckyLayout.setVisibility(View.GONE);
        taskLayout.setVisibility(View.VISIBLE);

        // The link row is only ever made visible here, never hidden, so a visibility set by an
        // earlier bind stays.
        if (!TextUtils.isEmpty(innerLink)) {
            linkButton.setVisibility(View.VISIBLE);
            linkButton.setText(String.format(context.getResources().getString(R.string.bonus_name_title), innerName));
        }
        // The result-only link button stays hidden on the task card.
        winner2Button.setVisibility(View.GONE);

        bottomLayout.setVisibility(View.VISIBLE);
        thanksButton.setVisibility(View.GONE);
        winner1Button.setVisibility(View.VISIBLE);
        winner1Button.setText(R.string.bonus_new_task_progress);
        // The tag "goal" is not "lucky", so onClick sends a tap on this button to its last branch:
        // the progress page with vuid and vid appended.
        winner1Button.setTag("goal");
        // With no out link there is no progress page to open, so the button is hidden.
        if (TextUtils.isEmpty(outLink)) {
            winner1Button.setVisibility(View.GONE);
        }

        recordButton.setVisibility(View.VISIBLE);
        titleImage.setImageResource(R.drawable.leader_board_box_close);

        updateShareButton();
    }

    /**
     * Fills the same in-progress card as bindTaskData, but from a chat message's
     * BonusTaskMsgContent. Here the link label takes the message's innerName.
     */
    public final void bindTaskMsg(BonusTaskMsgContent item) {
        if (rootView == null) {
            return;
        }

        state = stateInProgress;

        uid = ownerUid = item.getUid();
        ownerName = item.getName();
        ownerLogo = item.getLogo();
        taskTypeValue = item.getTaskType();
        totalNumber = item.getTotalNumber();
        completedNumber = item.getCompletedNumber();
        giftUrl = item.getGift();
        goldCount = item.getGold();
        innerLink = item.innerLink;
        outLink = item.outLink;
        String innerName = item.innerAvator;
        String outName = item.innerName;

        if (TextUtils.isEmpty(ownerLogo)) {
            recordNameLayout.setVisibility(View.INVISIBLE);
        } else {
            headImage.loadImageWithDefault(ownerLogo, false, R.drawable.default_icon);
            headImage.setVirefiedType(item.verified);
            anchorName.setText(context.getString(R.string.rank_box_result_dialog_title, ownerName));
            recordNameLayout.setVisibility(View.VISIBLE);
        }

        // task
        coinTotal.setText(goldCount + "");
        currentNum.setText(completedNumber + "");
        totalNum.setText("/" + totalNumber);

        totalCoinLayout.setVisibility(View.VISIBLE);
        luckyLayout.setVisibility(View.GONE);
        taskLayout.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(innerLink)) {
            linkButton.setVisibility(View.VISIBLE);
            linkButton.setText(String.format(context.getResources().getString(R.string.bonus_name_title), outName));
        }
        winner2Button.setVisibility(View.GONE);

        bottomLayout.setVisibility(View.VISIBLE);
        thanksButton.setVisibility(View.GONE);
        winner1Button.setVisibility(View.VISIBLE);
        winner1Button.setText(R.string.bonus_new_task_progress);
        winner1Button.setTag("goal");

        if (TextUtils.isEmpty(outLink)){
            winner1Button.setVisibility(View.GONE);
        }

        recordButton.setVisibility(View.VISIBLE);
        titleImage.setImageResource(R.drawable.leader_board_box_close);

        updateShareButton();
    }

    /**
     * Picks the send button label and the gift image. Task type 1 shows the built-in share chest
     * and the share text; any other type loads giftUrl with the send-gift text. When the viewer
     * owns the chest, the label is then replaced with the reset text.
     */
    public final void updateShareButton(){
        if (taskTypeValue == 1) {
            if (giftImage != null && sendButton != null) {
                giftImage.setImageResource(R.drawable.task_chest_share);
                sendButton.setText(AppState.getApplication().getString(R.string.bonus_new_share));
            }
        } else {
            if (giftImage != null && sendButton != null) {
                giftImage.displayImage(giftUrl, 0);
                sendButton.setText(AppState.getApplication().getString(R.string.bonus_task_send_gift));
            }
        }

        if (isSelf){
            if (sendButton != null){
                sendButton.setText(AppState.getApplication().getString(R.string.bonus_new_reset));
            }
        }
    }

    public void setResultListener(ResultCallback l) {
        resultListenerField = l;
    }

    /**
     * Stores the result and the chest item, then binds at once. bindResultView needs the views, so
     * the dialog must already be created (showDialog shows it) for this to have any effect.
     */
    public void setResultData(BonusDialogManager.BonusResult data, BonusDialogManager.BonusItem extra, boolean isSelf, String vid) {
        resultData = data;
        resultExtra = extra;
        this.isSelf = isSelf;
        this.vid = vid;
        bindResultView();
    }

    /**
     * Sets the ids, then fills the task card from the message without a network request.
     */
    public void setTaskMsg(BonusTaskMsgContent msg, String vid) {
        uid = msg.uid;
        this.vid = vid;
        bindTaskMsg(msg);
    }

    /**
     * Asks for the task status of uid. Only a reply with code 1 carrying a TaskCoinStatus is
     * bound, and the binding is posted to the handler so views change on its thread.
     */
    public void requestTaskInfo(String uid, String vid) {
        this.uid = uid;
        this.vid = vid;
        TaskCoinStatusRequest request = new TaskCoinStatusRequest(uid, new app.net.callback.ResultCallback() {
            @Override
            public void onResult(final int retCode, Object obj) {
                if (retCode == 1 && obj != null && obj instanceof TaskCoinStatusRequest.TaskCoinStatus) {
                    final TaskCoinStatusRequest.TaskCoinStatus ret = (TaskCoinStatusRequest.TaskCoinStatus) obj;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            bindTaskData(ret);
                        }
                    });
                }
            }
        });
        HttpManager.getInstance().send(request);

        // The viewer counts as owner when uid matches the signed-in user id. updateShareButton and
        // the send buttons read this later.
        if (TextUtils.equals(uid, UserSession.getInstance().getUserId())) {
            isSelf = true;
        } else {
            isSelf = false;
        }
    }

    /**
     * Opens a history page straight away, with no flip: it hides the main card, loads url and
     * hides the web back button, leaving only the close button.
     */
    public void showHistoryWebPage(String url, String bonusVid, boolean flag) {
        this.bonusVid = bonusVid;
        if (bonusRoot != null) {
            bonusRoot.setVisibility(View.GONE);
        }
        if (webRoot == null) {
            initWebPage(url, typeHistory);
        }
        webView.loadUrl(url);
        webRoot.setVisibility(View.VISIBLE);
        webBack.setVisibility(View.GONE);
    }

    /**
     * Status 0 or 3 shows the opened chest with no prize; status 1 shows the lucky card with the
     * amount won. Any other status leaves the views unchanged. It returns early if the views are
     * not bound yet.
     */
    public void bindResultView() { // 最终结果的界面
        if (rootView == null) {
            return;
        }

        if (resultData.status == 0 ||
                resultData.status == 3) { // result

            // When a chest item is present, it overrides the owner shown in the header.
            if (resultExtra != null) {
                ownerUid = resultExtra.userId;
                ownerName = resultExtra.nickname;
                ownerLogo = resultExtra.logoUrl;
            }

            state = stateResult;

            String innerName = resultData.buttonText;
            String showInfo = resultData.content;
            innerLink = resultData.url;
            outLink = resultData.tip;

            if (TextUtils.isEmpty(ownerLogo)) {
                recordNameLayout.setVisibility(View.INVISIBLE);
            } else {
                headImage.loadImageWithDefault(ownerLogo, false, R.drawable.default_icon);
                anchorName.setText(context.getString(R.string.rank_box_result_dialog_title, ownerName));
                recordNameLayout.setVisibility(View.VISIBLE);
            }

            // The name row shows when both the button text and the content are present, even if an
            // empty logo hid it just above.
            if (!TextUtils.isEmpty(resultData.buttonText) && !TextUtils.isEmpty(resultData.content)) {
                recordNameLayout.setVisibility(View.VISIBLE);
            }

            luckyLayout.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);

            // Status 3 replaces the empty message with the too-frequent text; status 0 keeps the
            // layout's default.
            if (resultData.status == 3) {
                emptyText.setText(R.string.kingdom_rob_packet_frequent);
            }
            if (!TextUtils.isEmpty(innerLink)) {
                linkButton.setText(String.format(context.getResources().getString(R.string.bonus_name_title), innerName));
                linkButton.setVisibility(View.VISIBLE);
                // The url is stored as a tag, but onClick opens innerLink, which was set from the
                // same resultData.url.
                linkButton.setTag(resultData.url);
            }
            // This underlined button opens outLink, taken from resultData.tip, as a history page.
            winner2Button.setVisibility(View.VISIBLE);
            winner2Button.setText(R.string.rank_box_result_dialog_link_btn);
            winner2Button.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            winner2Button.getPaint().setAntiAlias(true);

            thanksButton.setVisibility(View.GONE);
            taskLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            totalCoinLayout.setVisibility(View.GONE);
            recordButton.setVisibility(View.GONE);
            titleImage.setImageResource(R.drawable.leader_board_box_open);

            sendButton.setText(R.string.ok);

        } else if (resultData.status == 1) { // lucky rep

            if (resultExtra != null) {
                ownerUid = resultExtra.userId;
                ownerName = resultExtra.nickname;
                ownerLogo = resultExtra.logoUrl;
            }

            // Lucky path: the card shows the won amount in place of the coin total and task
            // counter.
            state = stateLucky;

            recordButton.setVisibility(View.GONE);

            String innerName = resultData.buttonText;
            String showInfo = resultData.content;
            innerLink = resultData.url;
            outLink = resultData.tip;

            if (TextUtils.isEmpty(ownerLogo)) {
                recordNameLayout.setVisibility(View.INVISIBLE);
            } else {
                headImage.loadImageWithDefault(ownerLogo, false, R.drawable.default_icon);
                anchorName.setText(context.getString(R.string.rank_box_result_dialog_title, ownerName));
                if (!TextUtils.isEmpty(resultData.buttonText) && !TextUtils.isEmpty(resultData.content)) {
                    recordNameLayout.setVisibility(View.VISIBLE);
                }
            }

            // lucky
            coinTotal.setText(goldCount + "");
            currentNum.setText(completedNumber + "");
            totalNum.setText("/" + totalNumber);
            // bonusType is shown as the amount won with a plus sign, so 50 becomes +50.
            luckyCoin.setText("+" + resultData.bonusType);

            totalCoinLayout.setVisibility(View.GONE);
            luckyLayout.setVisibility(View.VISIBLE);
            taskLayout.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(innerLink)) {
                linkButton.setText(String.format(context.getResources().getString(R.string.bonus_name_title), innerName));
                linkButton.setVisibility(View.VISIBLE);
                linkButton.setTag(resultData.url);
            }
            winner2Button.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            thanksButton.setVisibility(View.VISIBLE);
            winner1Button.setVisibility(View.VISIBLE);
            winner1Button.setText(R.string.rank_box_result_dialog_link_btn);
            // The "lucky" tag makes onClick open outLink as a history page instead of the progress
            // page.
            winner1Button.setTag("lucky");
            titleImage.setImageResource(R.drawable.leader_board_box_open);

            // The owner sees OK; anyone else sees the thanks line and a send-gift label.
            if (isSelf) {
                thanksButton.setVisibility(View.GONE);
                sendButton.setText(R.string.ok);
            } else {
                thanksButton.setVisibility(View.VISIBLE);
                sendButton.setText(R.string.bonus_task_send_gift);
            }
            UserSession.getInstance().setNickname(String.valueOf(resultData.amount));

            if (finishCallback != null) {
                finishCallback.onChestClosed();
            }
        }
    }

    /**
     * Runs from onCreate. Setting rootView is what lets the bind methods go ahead, and the record
     * stub is kept so initRecordView can inflate it later.
     */
    public final void initView() {
        rootView = findViewById(R.id.dialog_bonus_task_root);

        bindViews();

        recordStub = (ViewStub) rootView.findViewById(R.id.bonus_record);
        ViewStub stateStub = (ViewStub) rootView.findViewById(R.id.bonus_completion_status);
    }

    /**
     * Matches the tapped view against the known views, in order. A view that fits no earlier
     * branch, such as winner1Button with the goal tag, falls to the last branch. That branch opens
     * the progress page with vuid and vid appended, so outLink ...?id=7 becomes
     * ...?id=7&vuid=U&vid=V.
     */
    @Override
    public void onClick(View view) {
        if (view == recordButton) {
            showHistoryPanel();
        } else if (view == closeButton || view == recordCloseButton || view == webClose) {
            dismiss();
        } else if (view == sendButton || view == recordSendButton) {
            // The dialog is dismissed first, and the callback or refresh event runs 50 ms later on
            // the handler. If a result listener is set it gets isSelf and the task type; if not,
            // only a non-owner posts a RefreshEvent.
            dismiss();
            if (resultListenerField != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resultListenerField.onResult5(isSelf, taskTypeValue);
                    }
                }, 50);
            } else if (!isSelf){
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getInstance().post(new RefreshEvent());
                    }
                }, 50);
            }

        } else if (view == recordBackButton) {
            hideHistoryPanel();
        } else if ((view == webBack)  && canSlideBack) {
            slideOutView(webRoot);
        } else if (view == webBack) {
            hideProgressPanel();
        } else if (view == linkButton) {
            if (resultExtra != null) {
                // The report uses the chest item's id and gold when a result was set, otherwise
                // bonusVid and goldCount. The owner is reported as 1 and anyone else as 2.
                CoinDropTracker.reportClickDetailed(vid, isSelf ? 1 : 2, resultExtra.bonusId, resultExtra.gold, 3, 5, state);
            } else {
                CoinDropTracker.reportClickDetailed(vid, isSelf ? 1 : 2, bonusVid, goldCount, 3, 5, state);
            }
            showWebPage(innerLink, typeRecord);
        } else if (view == winner1Button && view.getTag() != null && view.getTag().equals("lucky")) {
            showWebPage(outLink, typeHistory);
        } else if (view == winner2Button) {
            showWebPage(outLink, typeHistory);
        } else {
            showWebPage(outLink + "&vuid=" + uid + "&vid=" + vid, typeProgress);
        }
    }

    /**
     * Flips the dialog to the web panel. It sets the title by type, loads url and hides the panel,
     * then starts the Y-rotation on rootView. When the rotation starts, two 250 ms alpha steps on
     * webRoot run one after the other.
     */
    public final void showWebPage(final String url, final int type) {
        if (webRoot == null) {
            initWebPage(url, type);
        }
        if (type == typeProgress) {
            titleText.setText(R.string.bonus_new_task_progress);
        } else if (type == typeRecord) {
            titleText.setText(R.string.bonus_name_record_title);
        } else {
            titleText.setText(R.string.rank_box_grab_history_dialog_title);
        }
        webView.loadUrl(url);

        // webRoot is hidden before the flip, so the visibility swap in the update listener below
        // is what reveals it.
        webRoot.setVisibility(View.GONE);
        if (showProgressAnimator == null) {
            showProgressAnimator = new YRotationAnimator();
            showProgressAnimator.setDuration(500);
            showProgressAnimator.setInterpolator(new LinearInterpolator());
            showProgressAnimator.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) {

                    ObjectAnimator firstAnimal = ObjectAnimator.ofFloat(
                            webRoot, View.ALPHA, 1f, 0f);
                    firstAnimal.setDuration(250);
                    firstAnimal.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float scale = (Float) animation.getAnimatedValue();
                            // The swap runs on the frame whose value is exactly 0, the fade's end
                            // value. The card is hidden and the web panel shown, and the second
                            // step fades the panel back in.
                            if (scale == 0f && bonusRoot != null && webRoot != null) {
                                bonusRoot.setVisibility(View.GONE);
                                webRoot.setVisibility(View.VISIBLE);
                                titleText.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    ObjectAnimator secondAnimal = ObjectAnimator.ofFloat(
                            webRoot, View.ALPHA, 0f, 1f);
                    secondAnimal.setDuration(250);

                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.playSequentially(firstAnimal, secondAnimal);
                    animatorSet.start();
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                }
            });
        }
        rootView.startAnimation(showProgressAnimator);
    }

    /**
     * Flips from the record list back to the card. playSequentially runs secondAnimal first: the
     * list fades from 1 to 0, and when it ends the card shows while the list and its title hide.
     * Then the card fades from 0 to 1.
     */
    public final void hideHistoryPanel() {
        if (hideHistoryAnimator == null) {
            hideHistoryAnimator = new YRotationAnimator();
            hideHistoryAnimator.setDuration(500);
            hideHistoryAnimator.setInterpolator(new LinearInterpolator());
            hideHistoryAnimator.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) {

                    ObjectAnimator firstAnimal = ObjectAnimator.ofFloat(
                            bonusRoot, View.ALPHA, 0f, 1f);
                    firstAnimal.setDuration(250);
                    firstAnimal.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                        }
                    });
                    ObjectAnimator secondAnimal = ObjectAnimator.ofFloat(
                            contentView, View.ALPHA, 1f, 0f);
                    secondAnimal.setDuration(250);
                    secondAnimal.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (bonusRoot != null && contentView != null) {
                                bonusRoot.setVisibility(View.VISIBLE);
                                contentView.setVisibility(View.GONE);
                                recordTitle.setVisibility(View.GONE);
                            }
                        }
                    });

                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.playSequentially(secondAnimal, firstAnimal);
                    animatorSet.start();
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                }
            });
        }
        rootView.startAnimation(hideHistoryAnimator);
    }

    /**
     * Same reverse flip as hideHistoryPanel, for the web panel. The web root fades out, the card
     * and the title swap when it ends, and then the card fades in.
     */
    public final void hideProgressPanel() {
        if (hideProgressAnimator == null) {
            hideProgressAnimator = new YRotationAnimator();
            hideProgressAnimator.setDuration(500);
            hideProgressAnimator.setInterpolator(new LinearInterpolator());
            hideProgressAnimator.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) {

                    ObjectAnimator firstAnimal = ObjectAnimator.ofFloat(
                            bonusRoot, View.ALPHA, 0f, 1f);
                    firstAnimal.setDuration(250);
                    firstAnimal.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                        }
                    });
                    ObjectAnimator secondAnimal = ObjectAnimator.ofFloat(
                            webRoot, View.ALPHA, 1f, 0f);
                    secondAnimal.setDuration(250);
                    secondAnimal.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (bonusRoot != null && webRoot != null) {
                                bonusRoot.setVisibility(View.VISIBLE);
                                webRoot.setVisibility(View.GONE);
                                titleText.setVisibility(View.GONE);
                            }
                        }
                    });
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.playSequentially(secondAnimal, firstAnimal);
                    animatorSet.start();

                }

                @Override
                public void onAnimationRepeat(Animation arg0) {

                }

                @Override
                public void onAnimationEnd(Animation arg0) {

                }
            });
        }
        rootView.startAnimation(hideProgressAnimator);
    }

    /**
     * The only path to requestRecords. It drops calls while a request is pending; loading stays
     * true until the reply runs on the handler.
     */
    public final void loadMoreRecords() {
        if (loading) {
            return;
        }

        loading = true;
        requestRecords();
    }

    /**
     * Requests the current page for uid and vid, and hands the reply to the handler before
     * touching the adapter. A non-empty page 1 clears the old records first; the records are then
     * appended and the page moves on, so after pages 1 and 2 the page is 3. An empty or failed
     * reply leaves the page as it was, so the next load asks for the same page again.
     */
    public final void requestRecords() {
        CoinRecordsRequest request = new CoinRecordsRequest(uid, vid, page, new app.net.callback.ResultCallback() {
            @Override
            public void onResult(final int retCode, final Object obj) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (retCode == 1 && obj != null
                                && obj instanceof CoinRecordsRequest.CoinRecordList) {
                            CoinRecordsRequest.CoinRecordList list = (CoinRecordsRequest.CoinRecordList) obj;
                            ArrayList<CoinRecordsRequest.CoinRecord> records = list.records;
                            if (records != null && records.size() > 0) {
                                if (page == 1) {
                                    recordAdapter.clearRecords();
                                }
                                recordAdapter.addRecords(list.records);
                                page++;
                            }

                            // A reply with code 1 sets footer status 1 and a failure sets 2; the
                            // scroll listener sets 0 just before a load.
                            recordAdapter.setBottomStatus(1);
                            recordAdapter.notifyDataSetChanged();
                            loading = false;
                        } else {
                            recordAdapter.setBottomStatus(2);
                            recordAdapter.notifyDataSetChanged();
                            loading = false;
                        }

                        // With no items at all, the empty view takes the list's place, and the
                        // list becomes INVISIBLE rather than GONE.
                        if (recordAdapter.getItemCount() == 0) {
                            noRecordView.setVisibility(View.VISIBLE);
                            recordRecyclerView.setVisibility(View.INVISIBLE);
                        } else {
                            noRecordView.setVisibility(View.GONE);
                            recordRecyclerView.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });

        HttpManager.getInstance().send(request);
    }

    /**
     * On first use this inflates the record list; each time it restarts loading from page 1 before
     * the flip. The list stays GONE until the card's fade reaches 0, and the stub check skips all
     * of this if no stub was found.
     */
    public final void showHistoryPanel() {
        if (recordStub != null) {
            if (contentView == null) {
                initRecordView();
            }
            resetAndLoadRecords();
            contentView.setVisibility(View.GONE);
        }

        if (showHistoryAnimator == null) {
            showHistoryAnimator = new YRotationAnimator();
            showHistoryAnimator.setDuration(500);
            showHistoryAnimator.setInterpolator(new LinearInterpolator());
            showHistoryAnimator.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) {
                    ObjectAnimator firstAnimal = ObjectAnimator.ofFloat(bonusRoot, View.ALPHA, 1f, 0f);
                    firstAnimal.setDuration(250);
                    firstAnimal.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float scale = (Float) animation.getAnimatedValue();
                            // At the frame where the card's alpha reaches 0, the card is swapped
                            // for the list and its title, and the list then fades in.
                            if (scale == 0f && bonusRoot != null && contentView != null) {
                                bonusRoot.setVisibility(View.GONE);
                                contentView.setVisibility(View.VISIBLE);
                                recordTitle.setVisibility(View.VISIBLE);
                                recordTitle.setText(R.string.present_record);
                            }
                        }
                    });
                    ObjectAnimator secondAnimal = ObjectAnimator.ofFloat(contentView, View.ALPHA, 0f, 1f);
                    secondAnimal.setDuration(250);
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.playSequentially(firstAnimal, secondAnimal);
                    animatorSet.start();
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                }
            });
        }
        rootView.startAnimation(showHistoryAnimator);
    }

    /**
     * Over 400 ms, slides slideView in from the right while pushing contentView left by the same
     * distance. The value runs from 1 to 0: at 0.25 with width 800, the slide view sits at 200 px
     * with alpha 0.75 and contentView at -600 px. The width is read from bonusRoot once, when the
     * slide is set up.
     */
    public void slideInView(final View slideView) {
        final int width = bonusRoot.getWidth();
        ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.0f);
        animator.setDuration(400);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float fraction = (float) valueAnimator.getAnimatedValue();
                slideView.setTranslationX(width * fraction);
                slideView.setAlpha(1 - fraction);
                contentView.setTranslationX(-width * (1 - fraction));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // canSlideBack becomes true when the slide starts, so a web back tap during the
                // slide already takes the slide-out path.
                slideView.setVisibility(View.VISIBLE);
                canSlideBack = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        animator.start();
    }

    /**
     * Reverse of slideInView over 400 ms. The value runs from 0 to 1, and the width comes from the
     * slide view itself. At 1 the view is a full width to the right with alpha 0 and contentView
     * is back at 0, after which SlideOutListener clears canSlideBack and runs its short follow-up.
     */
    public void slideOutView(final View slideView) {
        final int width = slideView.getWidth();
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(400);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float fraction = (float) valueAnimator.getAnimatedValue();
                slideView.setTranslationX(width * fraction);
                slideView.setAlpha(1 - fraction);
                contentView.setTranslationX(-width * (1 - fraction));
            }
        });
        animator.addListener(new BonusReceiveTaskDialog$SlideOutListener(this, slideView, width));
        animator.start();
    }

    /**
     * Restarts from page 1 unless a request is pending; in that case the list shows whatever the
     * pending reply brings.
     */
    public final void resetAndLoadRecords() {
        if (loading) {
            return;
        }

        page = 1;
        loadMoreRecords();
    }

    /**
     * Inflates the record stub; showHistoryPanel calls this only while contentView is null. It
     * wires the back, close and send buttons and turns off item animations. The scroll listener
     * loads the next page when scrolling stops on the last item after a downward scroll reached
     * the bottom.
     */
    public final void initRecordView() {
        contentView = recordStub.inflate();

        recordBackButton = contentView.findViewById(R.id.iv_record_back);
        recordBackButton.setOnClickListener(this);
        recordCloseButton = contentView.findViewById(R.id.bonus_close);
        recordCloseButton.setOnClickListener(this);

        noRecordView = contentView.findViewById(R.id.rl_no_record);
        recordSendButton = (TextView) contentView.findViewById(R.id.tv_record_send_bonus);
        recordSendButton.setOnClickListener(this);
        recordTitle = (TextView) contentView.findViewById(R.id.tv_bonus_title);
        recordRecyclerView = (RecyclerView) contentView.findViewById(R.id.record_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setAutoMeasureEnabled(false);
        recordRecyclerView.setLayoutManager(layoutManager);
        recordRecyclerView.setItemAnimator(null);

        recordAdapter = new BonusRecordAdapter(context, recordClickListener);
        recordRecyclerView.setAdapter(recordAdapter);
        recordRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                String message = "onScrollStateChanged: newState: " + newState;
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    // Both conditions must hold: the last visible position is the last item, and
                    // the last scroll moved down with no room left. The footer then shows status 0
                    // and the next page is requested.
                    if (lastItemPosition == recyclerView.getLayoutManager().getItemCount() - 1 && canLoadMore) {
                        recordAdapter.setBottomStatus(0);
                        recordAdapter.notifyItemChanged(lastItemPosition);

                        loadMoreRecords();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                String message = "onScrolled: dx : " + dx + " dy: " + dy;

                // canScrollVertically(1) returning false means the list cannot scroll any further
                // down.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    canLoadMore = true;
                } else {
                    canLoadMore = false;
                }
            }
        });
    }

    /**
     * Sets the layout, centres the window and applies the dialog animation style, then initView
     * binds the views. Every bind and flip method relies on this having run.
     */
    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(getLayoutId());

        Window localWindow = getWindow();
        WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
        localLayoutParams.gravity = Gravity.CENTER;
        localWindow.setWindowAnimations(R.style.anchor_dialog_anim);
        localWindow.setAttributes(localLayoutParams);
        initView();
    }

    /**
     * Forwards to the callback given to showWithDismissListener, if one was given.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    /**
     * Binds the web panel's views and loads url. Callers invoke it only while webRoot is null, so
     * the click listeners, the page listener and the bridge decision are all set up once, from the
     * first url. Later urls load into the same WebView with whatever bridge that first call added.
     */
    @JavascriptInterface
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void initWebPage(String url, int type) {
        webRoot = (FrameLayout) findViewById(R.id.bonus_web_root);
        webBack = findViewById(R.id.bonus_web_back);
        webClose = findViewById(R.id.bonus_web_close);
        titleText = (TextView) findViewById(R.id.bonus_title_txt);
        webBack.setOnClickListener(this);
        webClose.setOnClickListener(this);
        webView = (LiveWebView) findViewById(R.id.bonus_web);
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.bonus_progress);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The bridge goes only to the app's own pages (ServerUrls.isAppUrl), not to any link a
        // reply carries.
        if (context instanceof Activity && ServerUrls.isAppUrl(url)) {
            jsInterface = LinkliveSDK.getInstance().getCalvaTraInterface().getJsInterface((Activity) context, webView);
            webView.addJavascriptInterface(jsInterface, "android");
        }
        // The title is set by type here; showWebPage sets it again on every call.
        if (type == typeRecord) {
            titleText.setText(R.string.bonus_name_record_title);
        } else if (type == typeHistory) {
            titleText.setText(R.string.rank_box_grab_history_dialog_title);
        } else if (type == typeProgress) {
            titleText.setText(R.string.bonus_new_task_progress);
        }

        webView.setListener(new SimpleWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String overrideUrl) {
                super.onPageFinished(view, overrideUrl);
                // The progress bar hides once a page finishes loading, and nothing here shows it
                // again.
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        webView.loadUrl(url);
    }
}
