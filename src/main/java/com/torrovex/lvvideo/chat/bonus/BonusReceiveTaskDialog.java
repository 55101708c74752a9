/*
 * Shows a chest-task card in a dialog and switches it between a task-progress layout, a won layout
 * and a finished layout, fed by a status request (initForUser), a pushed task message
 * (bindTaskMessage) or a snatch result (bindSnatchResult). Views are looked up in onCreate, which
 * runs inside show(), so the bind methods may only be called once the dialog has been shown; both
 * factory methods show it before returning. Two secondary pages, a paged record list inflated from
 * a ViewStub and a WebView layer built on first use, are entered by rotating rootView with lazily
 * created 500 ms YRotationAnimator instances whose listeners, held in other classes, receive this
 * dialog. Every click goes through one onClick that dispatches on the clicked view.
 */
package com.torrovex.lvvideo.chat.bonus;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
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
import android.view.animation.LinearInterpolator;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.common.http.HttpManager;
import com.app.common.runtime.ApplicationDelegate;
import com.app.common.webview.LiveWebView;
import com.app.imageloader.AsyncCircleImageView;
import com.app.livesdk.JsInterfaceBase;
import com.app.livesdk.CalvaTraClient;
import com.app.livesdk.R;
import com.app.user.account.AccountManager;
import com.app.util.HandlerUtils;
import com.app.util.YRotationAnimator;
import com.app.view.LowMemImageView;
import com.app.view.ServerImageView;
import com.torrovex.lvvideo.chat.ChestManager;
import com.torrovex.lvvideo.chat.msgcontent.BonusTaskMsgContent;
import com.live.security.util.MemoryDialog;

import app.config.ServerUrls;

import d.p.a.a.b.CoinChestEventRunnable;
import d.p.a.a.b.PageSlideInStartListener;
import d.p.a.a.b.PageSlideInUpdateListener;
import d.p.a.a.b.PageSlideOutEndListener;
import d.p.a.a.b.PageSlideOutUpdateListener;
import d.p.a.a.b.ProgressHidingWebViewClient;
import d.p.a.a.b.RecordCloseAnimListener;
import d.p.a.a.b.RecordItemClickListener;
import d.p.a.a.b.RecordOpenAnimListener;
import d.p.a.a.b.RecordsLoadMoreScrollListener;
import d.p.a.a.b.RecordsPageCallback;
import d.p.a.a.b.SendClickRunnable;
import d.p.a.a.b.TaskStatusCallback;
import d.p.a.a.b.WebBackAnimListener;
import d.p.a.a.b.WebOpenAnimListener;

/**
 * 宝箱详情弹窗
 *
 */
public class BonusReceiveTaskDialog extends MemoryDialog implements View.OnClickListener,DialogInterface.OnDismissListener {

    /**
     * Callback for the dialog's dismissal. onDismiss forwards to it when it is set, and in this
     * class only createDialogWithCallbacks sets it.
     */
    public interface IChestResultDialogInterface {
        public void onDismiss(DialogInterface dialog);
    }
    // 宝箱领取逻辑
    public ChestManager.OnChestResultListener chestResultListener;
    /**
     * Chest whose snatch result is being shown. bindData copies the owner's uid, name and logo
     * from it, and the link-click report uses its id and gold instead of taskId and gold while it
     * is non-null.
     */
    public ChestManager.ChestItemBean chestItem;
    /**
     * Snatch outcome read by bindData. resultCode 0 or 3 gives the finished layout and 1 gives the
     * won layout; any other code leaves every view as it was.
     */
    public ChestManager.SnatchResult result;
    /**
     * Set by initForUser, by comparing uid with the signed-in user, or passed to bindSnatchResult.
     * It relabels the send button, and a send click with no sendClickListener then only dismisses.
     */
    public boolean mIsHost;
    /**
     * Chest id for click reports when chestItem is null; showTaskWebPage sets it.
     */
    public String taskId = null;
    /**
     * Chooses what the web back button does: when true, webRoot slides back through animateIn;
     * when false, rootView rotates back through animateRootIn.
     */
    public boolean webCanGoBack = false;
    //1：任务情况，2：中奖情况，3：未中奖情况
    public int currentMode = 1;
    /**
     * Values assigned to currentMode (task 1, won 2, finished 3). currentMode is sent as the last
     * argument of each link-click report.
     */
    public int modeTask = 1;
    public int modeLucky = 2;
    public int modeFinished = 3;
    /**
     * updateGiftSection treats 1 as a share task with a built-in image. Any other value is a gift
     * task, whose image is loaded from gift.
     */
    public int taskType;
    public String logo;
    public String name;
    public String gift;
    public int totalNumber;
    public int completedNumber;
    public String uid;
    public int gold;
    public String innerLink;
    /**
     * Opened by both winner texts. For the task-progress page, onClick appends the viewer and
     * video ids to it.
     */
    public String outLink;

    /**
     * Created on first use and then reused, so each one keeps its first listener. All four
     * rotations last 500 ms with a linear interpolator.
     */
    public YRotationAnimator recordOpenAnimator;
    public YRotationAnimator recordCloseAnimator;
    public YRotationAnimator webOpenAnimator;
    public YRotationAnimator webBackAnimator;
    public Context mContext;
    public Handler mMainHandler;
    public View rootView;
    public View contentView;
    public AsyncCircleImageView avatarView;
    public ImageView mRecord;
    public ImageView mClose;
    public TextView mName;
    public FrameLayout nameLayout;

    public LinearLayout totalCoinLayout;
    public TextView totalCoinText;
    public LinearLayout luckyLayout;
    public TextView luckyCoinText;

    public LinearLayout taskLayout;
    public LowMemImageView giftImage;
    public TextView currentNumText;
    public TextView totalNumText;

    public LinearLayout bottomLayout;
    public TextView firstWinnerText;
    public TextView emptyText;
    public TextView secondWinnerText; // 没中奖
    public TextView thanksText;
    public TextView sendButton;
    public TextView linkText;
    public ServerImageView titleImage;
    public TextView titleText;

    public ViewStub recordStub;
    public ViewStub completionStub;

    //record
    public View recordView;
    public View recordCloseButton;
    public View recordBackButton;
    public TextView recordTitle;
    public View noRecordView;

    public FrameLayout webRoot;
    public LiveWebView webView;
    public TextView recordSendButton;
    public View webCloseButton;
    public View webBackButton;
    public RecyclerView mRecyclerView;
    public BonusRecordAdapter recordAdapter;

    public String mUid;
    public String mVid;
    /**
     * Page number sent by requestRecords. It starts at 1, and resetAndLoadRecords sets it back to
     * 1 before each fresh load.
     */
    public int pageIndex = 1;
    /**
     * Guards record loading: while it is true, both resetAndLoadRecords and loadRecordsOnce return
     * without sending a request.
     */
    public boolean recordsLoading;

    /**
     * Page types passed to openWebPage and initThirdView. They only pick the web page title.
     */
    public int defaultType = 1;
    public int typeRecordList = 1;
    public int typeTaskProgress = 2;
    public int typeRankHistory = 3;
    /**
     * Non-null only when initThirdView attached the "android" bridge to webView.
     */
    public JsInterfaceBase actJavascriptInterface;


    /**
     * Builds and shows a dialog without result or dismiss callbacks. The dialog is its own dismiss
     * listener, so onDismiss runs but forwards nothing because dismissListener stays null.
     */
    public static BonusReceiveTaskDialog createDialog(Context ctx) {
        BonusReceiveTaskDialog dialog = new BonusReceiveTaskDialog(ctx);

        dialog.setCanceledOnTouchOutside(true);
        // The no-title feature has to be requested before setContentView, which happens in
        // onCreate during show(), so this call must stay above show().
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setOnDismissListener(dialog);

        dialog.show();
        return dialog;
    }

    /**
     * Builds the web layer once: it binds the web views, wires the back and close buttons, sets
     * the title for type and loads url. Callers test webRoot for null before calling, so the views
     * are looked up only on the first call. The bridge check below is made against the url given
     * to this first call.
     */
    @JavascriptInterface
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void initThirdView(String url, int type) {
        webRoot = (FrameLayout) findViewById(R.id.bonus_web_root);
        webBackButton = findViewById(R.id.bonus_web_back);
        webCloseButton = findViewById(R.id.bonus_web_close);
        titleText = (TextView) findViewById(R.id.bonus_title_txt);
        webBackButton.setOnClickListener(this);
        webCloseButton.setOnClickListener(this);
        webView = (LiveWebView) findViewById(R.id.bonus_web);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.bonus_progress);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The bridge goes only to the app's own pages (ServerUrls.isAppUrl), not to any link a
        // reply carries.
        if (mContext instanceof Activity && ServerUrls.isAppUrl(url)) {
            actJavascriptInterface = CalvaTraClient.getInstance().
                    getCalvaTraInterface().
                    getJsInterface((Activity) mContext, webView);
            webView.addJavascriptInterface(actJavascriptInterface, "android");
        }

        // A type other than 1, 2 or 3 leaves the title text as the layout defines it.
        if (type == typeRecordList) {
            titleText.setText(R.string.bonus_name_record_title);
        } else if (type == typeRankHistory) {
            titleText.setText(R.string.rank_box_grab_history_dialog_title);
        } else if (type == typeTaskProgress) {
            titleText.setText(R.string.bonus_new_task_progress);
        }
        // The progress bar goes to the client, which receives this dialog as well.
        webView.setListener(new ProgressHidingWebViewClient(this, progressBar));
        webView.loadUrl(url);
    }

    /**
     * The handler from HandlerUtils is what the send-button click uses to post its 50 ms delayed
     * follow-up.
     */
    public BonusReceiveTaskDialog(Context ctx) {
        super(ctx, R.style.TransparentBgDialog);
        mContext = ctx;
        mMainHandler = HandlerUtils.getBaseHandlerForContext(mContext);
    }

    /**
     * Sets the gift image and send-button label from taskType and gift. The null checks let it run
     * before the views are bound. When mIsHost is true, the reset label replaces whichever label
     * was set first, because that check comes last.
     */
    public final void updateGiftSection() {
        if (taskType == 1) {
            if (giftImage != null && sendButton != null) {
                giftImage.setImageResource(R.drawable.task_chest_share);
                sendButton.setText(ApplicationDelegate.getApplication().getString(R.string.bonus_new_share));
            }
        } else {
            if (giftImage != null && sendButton != null) {
                giftImage.displayImage(gift, 0);
                sendButton.setText(ApplicationDelegate.getApplication().getString(R.string.bonus_task_send_gift));
            }
        }

        if (mIsHost && sendButton != null) {
            sendButton.setText(ApplicationDelegate.getApplication().getString(R.string.bonus_new_reset));
        }
    }

    /**
     * Looks up the card views and registers this dialog as their click listener. It relies on
     * setContentView having run, so it is reached only through initView from onCreate.
     */
    public final void bindViews() {
        contentView = findViewById(R.id.bonus_root);
        mRecord = (ImageView) findViewById(R.id.bonus_record_btn);
        mRecord.setOnClickListener(this);
        mClose = (ImageView) findViewById(R.id.bonus_close_btn);
        mClose.setOnClickListener(this);
        avatarView = (AsyncCircleImageView) findViewById(R.id.bonus_img_head);
        mName = (TextView) findViewById(R.id.bonus_anchor_name);
        totalCoinLayout = (LinearLayout) findViewById(R.id.layout_total_coin);
        totalCoinText = (TextView) findViewById(R.id.bonus_coin_total);
        luckyLayout = (LinearLayout) findViewById(R.id.bonus_lucky_layout);
        luckyCoinText = (TextView) findViewById(R.id.bonus_lucky_coin);

        taskLayout = (LinearLayout) findViewById(R.id.bonus_task_layout);
        giftImage = (LowMemImageView) findViewById(R.id.bonus_gift_img);
        currentNumText = (TextView) findViewById(R.id.bonus_current_num);
        totalNumText = (TextView) findViewById(R.id.bonus_total_num);
        emptyText = (TextView) findViewById(R.id.bonus_empty);
        linkText = (TextView) findViewById(R.id.bonus_link);
        linkText.setOnClickListener(this);
        secondWinnerText = (TextView) findViewById(R.id.bonus_winner2);
        secondWinnerText.setOnClickListener(this);
        bottomLayout = (LinearLayout) findViewById(R.id.bonus_bottom_layout);
        thanksText = (TextView) findViewById(R.id.bonus_thanks);
        nameLayout = (FrameLayout) findViewById(R.id.bonus_name_layout);
        sendButton = (TextView) findViewById(R.id.bonus_send);
        sendButton.setOnClickListener(this);
        firstWinnerText = (TextView) findViewById(R.id.bonus_winner1);
        firstWinnerText.setOnClickListener(this);
        titleImage = (ServerImageView) findViewById(R.id.bonus_title_img);

        // Underlines the first winner text so that it reads as a link. Registering the click
        // listener a second time only replaces the same listener.
        firstWinnerText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        firstWinnerText.getPaint().setAntiAlias(true);
        firstWinnerText.setOnClickListener(this);
    }

    public final int getLayoutId() {
        return R.layout.dialog_bonus_task_coming;
    }

    /**
     * rootView is the view that every rotation animates. The two stubs stay uninflated until a
     * page needs them.
     */
    public final void initView() {
        rootView = findViewById(R.id.dialog_bonus_task_root);
        bindViews();
        // Only recordStub is inflated by the code here, and only once, because openRecordView
        // checks recordView first. A ViewStub leaves its parent when it inflates, so a second
        // inflate would fail.
        recordStub = (ViewStub)rootView.findViewById(R.id.bonus_record);
        completionStub = (ViewStub)rootView.findViewById(R.id.bonus_completion_status);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view identity. The record, close and back views only switch pages or
        // dismiss, the send views dismiss and post follow-up work, and the link and winner views
        // open web pages.
        if (v == mRecord) {
            openRecordView();
        } else if (v == mClose || v == recordCloseButton || v == webCloseButton) {
            dismiss();
        }  else if (v == sendButton || v == recordSendButton) {
            dismiss();
            if (sendClickListener != null) {
                mMainHandler.postDelayed(new SendClickRunnable(this), 50);
            } else if (!mIsHost) {
                mMainHandler.postDelayed(new CoinChestEventRunnable(this), 50);
            }
        } else if (v == recordBackButton) {
            closeRecordView();
        } else if (v == webBackButton) {
            if (webCanGoBack) {
                animateIn(webRoot);
            } else {
                animateRootIn();
            }
        } else if (v == linkText) {
            // The report carries 1 for the host and 2 for a viewer. The chest id and gold come
            // from chestItem when it exists, otherwise from taskId and gold.
            if (chestItem != null) {
                BonusReport.reportClick(mVid, mIsHost ? 1 : 2, chestItem.id,
                        chestItem.gold, 3, 5, currentMode);
            } else {
                BonusReport.reportClick(mVid, mIsHost ? 1 : 2, taskId, gold, 3, 5, currentMode);
            }
            openWebPage(innerLink, typeRecordList);
        } else if (v == firstWinnerText && v.getTag() != null && v.getTag().equals("lucky")) {
            // 跳转外链
            openWebPage(outLink, typeRankHistory);
        } else if (v == secondWinnerText) { // 未中奖
            // secondWinnerText opens the same outLink page as the lucky link. bindData makes it
            // visible only in the finished layout.
            openWebPage(outLink, typeRankHistory);
        } else {
            // 跳转个人任务进度页
            openWebPage(outLink + "&vuid=" + mUid + "&vid=" + mVid, typeTaskProgress);
        }
    }

    /**
     * Rotates rootView back from the web page. WebBackAnimListener receives this dialog to finish
     * the switch.
     */
    public final void animateRootIn() {
        if (webBackAnimator == null) {
            webBackAnimator = new YRotationAnimator();
            webBackAnimator.setDuration(500);
            webBackAnimator.setInterpolator(new LinearInterpolator());
            webBackAnimator.setAnimationListener(new WebBackAnimListener(this));
        }
        rootView.startAnimation(webBackAnimator);
    }

    /**
     * 动画开启记录页面
     */
    public final void openRecordView() {
        // Inflates the record page on first use and reloads from page 1 every time. The view is
        // hidden before the rotation starts, so it does not appear ahead of the turn.
        if (recordStub != null) {
            if (recordView == null) {
                inflateRecordView();
            }
            resetAndLoadRecords();
            recordView.setVisibility(View.GONE);
        }
        if (recordOpenAnimator == null) {
            recordOpenAnimator = new YRotationAnimator();
            recordOpenAnimator.setDuration(500);
            recordOpenAnimator.setInterpolator(new LinearInterpolator());
            recordOpenAnimator.setAnimationListener(new RecordOpenAnimListener(this));
        }
        rootView.startAnimation(recordOpenAnimator);
    }

    /**
     * 动画关闭记录页面
     */
    public final void closeRecordView() {
        // Rotation back from the record page, with the same lazy setup as the open animator.
        if (recordCloseAnimator == null) {
            recordCloseAnimator = new YRotationAnimator();
            recordCloseAnimator.setDuration(500);
            recordCloseAnimator.setInterpolator(new LinearInterpolator());
            recordCloseAnimator.setAnimationListener(new RecordCloseAnimListener(this));
        }
        rootView.startAnimation(recordCloseAnimator);
    }

    /**
     * Records the viewer and video ids and requests the task status for uid. TaskStatusCallback
     * receives this dialog to handle the reply. mIsHost is assigned after the request has been
     * queued.
     */
    public void initForUser(String uid, String vid) {
        mUid = uid;
        mVid = vid;
        // 获取后台任务状态
        PelmeNiaStatusMessage message = new PelmeNiaStatusMessage(mUid, new TaskStatusCallback(this));
        HttpManager.getInstance().send(message);

        // TextUtils.equals treats two nulls as equal, so a null uid with no signed-in user also
        // counts as the host.
        if (TextUtils.equals(uid, AccountManager.getInst().getCurrentUserId())) {
            mIsHost = true;
        } else {
            mIsHost = false;
        }
    }

    /**
     * Fills the task layout from a status reply and switches to modeTask. applyTaskContent does
     * the same from a pushed message, so a change to one usually needs the same change in the
     * other.
     */
    public final void applyTaskStatus(PelmeNiaStatusMessage.Result result) {

        currentMode = modeTask;
        uid = result.uid;
        mUid = uid;
        name = result.name;
        logo = result.logo;
        taskType = result.taskType;
        totalNumber = result.totalNumber;
        completedNumber = result.completedNumber;
        gift = result.gift;
        gold = result.gold;
        innerLink = result.innerLink;
        outLink = result.outLink;
        String innerAvator = result.innerAvator;
        String innerName = result.innerName;

        // INVISIBLE rather than GONE keeps the name row's space, so the layout does not shift when
        // there is no logo.
        if (TextUtils.isEmpty(logo)) {
            nameLayout.setVisibility(View.INVISIBLE);
        } else {
            avatarView.loadImageWithDefault(logo, false, R.drawable.default_icon);
            avatarView.setVirefiedType(result.verified);
            mName.setText(ApplicationDelegate.getApplication().getString(R.string.task_bonus_bronze, name));
            nameLayout.setVisibility(View.VISIBLE);
        }
        // Progress is split over two texts: completedNumber 3 and totalNumber 10 show "3" and
        // "/10".
        totalCoinText.setText(gold + "");
        currentNumText.setText(completedNumber + "");
        totalNumText.setText("/" + totalNumber);
        totalCoinLayout.setVisibility(View.VISIBLE);
        luckyLayout.setVisibility(View.GONE);
        taskLayout.setVisibility(View.VISIBLE);
        // When innerLink is empty, linkText keeps whatever visibility it already had; it is not
        // hidden here.
        if (!TextUtils.isEmpty(innerLink)) {
            linkText.setVisibility(View.VISIBLE);
            linkText.setText(String.format(mContext.getResources().getString(R.string.bonus_name_title), innerName));
        }
        secondWinnerText.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.VISIBLE);
        thanksText.setVisibility(View.GONE);
        // The progress link appears only when there is an outLink to open. Its "goal" tag sends
        // clicks to the task-progress branch of onClick.
        firstWinnerText.setVisibility(TextUtils.isEmpty(outLink) ? View.GONE : View.VISIBLE);
        firstWinnerText.setText(R.string.bonus_new_task_progress);
        firstWinnerText.setTag("goal");
        mRecord.setVisibility(View.VISIBLE);
        titleImage.setImageResource(R.drawable.leader_board_box_close);

        // Runs last because it reads taskType, gift and mIsHost, which are all settled by this
        // point.
        updateGiftSection();
    }
    /**
     * Field initializers run before the constructor body, so this listener is created with the
     * dialog and is available when inflateRecordView builds the adapter.
     */
    public BonusRecordAdapter.OnRecordItemClickListener recordItemClickListener = new RecordItemClickListener(this);

    /**
     * Starts the record list again from page 1. It is skipped while a load is in progress, so a
     * page that is still loading is not overwritten.
     */
    public final void resetAndLoadRecords() {
        if (recordsLoading) {
            return;
        }
        pageIndex = 1;
        loadRecordsOnce();
    }

    /**
     * Sets recordsLoading before the request goes out. Until something clears the flag again,
     * further calls return at once.
     */
    public final void loadRecordsOnce() {
        if (recordsLoading) {
            return;
        }
        recordsLoading = true;
        requestRecords();
    }

    /**
     * Must run only once per dialog, because recordStub.inflate() fails on a second call. The
     * record page's back, close and send views all go to this dialog's onClick.
     */
    public final void inflateRecordView() {
        recordView = recordStub.inflate();
        recordBackButton = recordView.findViewById(R.id.iv_record_back);
        recordBackButton.setOnClickListener(this);

        recordCloseButton = recordView.findViewById(R.id.bonus_close);
        recordCloseButton.setOnClickListener(this);
        noRecordView = recordView.findViewById(R.id.rl_no_record);
        recordSendButton = (TextView) recordView.findViewById(R.id.tv_record_send_bonus);
        recordSendButton.setOnClickListener(this);
        recordTitle = (TextView) recordView.findViewById(R.id.tv_bonus_title);

        mRecyclerView = (RecyclerView) recordView.findViewById(R.id.record_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        // Auto-measure is turned off on the manager, and item animations are turned off so list
        // updates apply without animation.
        linearLayoutManager.setAutoMeasureEnabled(false);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mRecyclerView.setItemAnimator(null);
        recordAdapter = new BonusRecordAdapter(mContext, recordItemClickListener);
        mRecyclerView.setAdapter(recordAdapter);
        // RecordsLoadMoreScrollListener receives this dialog, so scrolling can ask for further
        // pages.
        mRecyclerView.addOnScrollListener(new RecordsLoadMoreScrollListener(this));
    }

    public final void requestRecords() {
        // Requests the page in pageIndex for the current mUid and mVid. RecordsPageCallback
        // receives this dialog to apply the reply.
        BonusRecordsMessage bonusRecordsMessage = new BonusRecordsMessage(mUid, mVid, pageIndex, new RecordsPageCallback(this));
        HttpManager.getInstance().send(bonusRecordsMessage);
    }

    /**
     * When a listener is set, the send button posts SendClickRunnable instead of
     * CoinChestEventRunnable, for hosts and viewers alike.
     */
    public void setSendClickListener(OnPelmeNiaSendClickListener sendClickListener) {
        this.sendClickListener = sendClickListener;
    }

    public OnPelmeNiaSendClickListener sendClickListener;
    //当前页面切换时动画持续时间
    private static final int ANIM_TIME = 400;
    /**
     * 点击送礼物回调
     */
    public interface  OnPelmeNiaSendClickListener {
        public void onSend(boolean openNormalEdit, int flashCardIntent);
    }

    public class CoinChestEvent {

    }

    /**
     * Runs a 400 ms float animation from 1 to 0 for view, using contentView's width as the slide
     * distance. The slide itself is done by the listeners, which receive view and that width.
     */
    public void animateOut(final View view) {
        final int width = contentView.getWidth();
        ValueAnimator anim = ValueAnimator.ofFloat(1.0f, 0.0f);
        anim.setDuration(ANIM_TIME);
        anim.addUpdateListener(new PageSlideInUpdateListener(
                this, view, width));
        anim.addListener(new PageSlideInStartListener(this, view));
        anim.start();
    }


    /**
     * Mirror of animateOut: 0 to 1 over 400 ms, measured by view's own width. onClick uses it to
     * slide webRoot back when webCanGoBack is true.
     */
    public void animateIn(final View view) {
        final int width = view.getWidth();
        ValueAnimator anim = ValueAnimator.ofFloat(0.0f, 1.0f);
        anim.setDuration(ANIM_TIME);
        anim.addUpdateListener(new PageSlideOutUpdateListener(this, view, width));
        anim.addListener(new PageSlideOutEndListener(this, view, width));
        anim.start();
    }

    /**
     * Creates the web layer if needed, sets the title and URL, then rotates rootView toward the
     * web page. WebOpenAnimListener finishes the switch.
     */
    public final void openWebPage(String url, int type) {
        if (webRoot == null) {
            initThirdView(url, type);
        }
        // The title is set again here because the layer is reused after its first build. Unlike
        // initThirdView, any type other than 2 or 1 gets the rank-history title.
        if (type == typeTaskProgress) {
            titleText.setText(R.string.bonus_new_task_progress);
        } else if (type == typeRecordList) {
            titleText.setText(R.string.bonus_name_record_title);
        }else {
            titleText.setText(R.string.rank_box_grab_history_dialog_title);
        }
        webView.loadUrl(url);
        // webRoot is hidden before the rotation starts, so the page does not show ahead of the
        // turn.
        webRoot.setVisibility(View.GONE);
        if (webOpenAnimator == null) {
            webOpenAnimator = new YRotationAnimator();
            webOpenAnimator.setDuration(500);
            webOpenAnimator.setInterpolator(new LinearInterpolator());
            webOpenAnimator.setAnimationListener(new WebOpenAnimListener(this));
        }
        rootView.startAnimation(webOpenAnimator);
    }

    /**
     * Same layout logic as applyTaskStatus, fed from a pushed BonusTaskMsgContent. Its innerLink,
     * outLink, innerAvator and innerName are read as fields, the rest through getters.
     */
    public final void applyTaskContent(BonusTaskMsgContent content) {
        currentMode = modeTask;
        uid = content.getUid();
        mUid = uid;
        name = content.getName();
        logo = content.getLogo();
        taskType = content.getTaskType();
        totalNumber = content.getTotalNumber();
        completedNumber = content.getCompletedNumber();
        gift = content.getGift();
        gold = content.getGold();
        innerLink = content.innerLink;
        outLink = content.outLink;
        String innerAvator = content.innerAvator;
        String innerName = content.innerName;

        if (TextUtils.isEmpty(logo)) {
            nameLayout.setVisibility(View.INVISIBLE);
        } else {
            avatarView.loadImageWithDefault(logo, false, R.drawable.default_icon);
            avatarView.setVirefiedType(content.verified);
            mName.setText(ApplicationDelegate.getApplication().getString(R.string.task_bonus_bronze, name));
            nameLayout.setVisibility(View.VISIBLE);
        }
        totalCoinText.setText(gold + "");
        currentNumText.setText(completedNumber + "");
        totalNumText.setText("/" + totalNumber);
        totalCoinLayout.setVisibility(View.VISIBLE);
        luckyLayout.setVisibility(View.GONE);
        taskLayout.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(innerLink)) {
            linkText.setVisibility(View.VISIBLE);
            linkText.setText(String.format(mContext.getResources().getString(R.string.bonus_name_title), innerName));
        }
        secondWinnerText.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.VISIBLE);
        thanksText.setVisibility(View.GONE);
        firstWinnerText.setVisibility(TextUtils.isEmpty(outLink) ? View.GONE : View.VISIBLE);
        firstWinnerText.setText(R.string.bonus_new_task_progress);
        firstWinnerText.setTag("goal");
        mRecord.setVisibility(View.VISIBLE);
        titleImage.setImageResource(R.drawable.leader_board_box_close);

        updateGiftSection();
    }

    public void bindData() {
        // Codes 0 and 3 share the finished layout, and 3 only changes the empty-state message.
        // When chestItem is null, uid, name and logo keep their earlier values.
        if (result.resultCode == 0 || result.resultCode == 3) {
            if (chestItem != null) {
                uid = chestItem.userId;
                name = chestItem.userName;
                logo = chestItem.userLogo;
            }
            currentMode = modeFinished;
            String nickname = result.nickname;
            String face = result.face;
            innerLink = result.innerLink;
            outLink = result.outLink;
            if (TextUtils.isEmpty(logo)) {
                nameLayout.setVisibility(View.INVISIBLE);
            } else {
                avatarView.loadImageWithDefault(logo, false, R.drawable.default_icon);
                String rewardTitle = mContext.getResources().getString(R.string.rank_box_result_dialog_title);
                mName.setText(ApplicationDelegate.getApplication().getString(R.string.task_bonus_bronze, name));
                nameLayout.setVisibility(View.VISIBLE);
            }
            // A non-empty nickname and face show the name row even when the empty logo above hid
            // it.
            if (!TextUtils.isEmpty(result.nickname) && !TextUtils.isEmpty(result.face)) {
                nameLayout.setVisibility(View.VISIBLE);
            }
            luckyLayout.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            if(result.resultCode == 3){
                emptyText.setText(R.string.kingdom_rob_packet_frequent);
            }
            if (!TextUtils.isEmpty(innerLink)) {
                linkText.setText(String.format(mContext.getResources().getString(R.string.bonus_name_title), nickname));
                linkText.setVisibility(View.VISIBLE);
                // linkText's tag stores innerLink, while onClick opens the innerLink field. Both
                // hold the same value after this branch.
                linkText.setTag(result.innerLink);
            }
            secondWinnerText.setVisibility(View.VISIBLE);
            secondWinnerText.setText(R.string.rank_box_result_dialog_link_btn);
            secondWinnerText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            secondWinnerText.getPaint().setAntiAlias(true);
            thanksText.setVisibility(View.GONE);
            taskLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            totalCoinLayout.setVisibility(View.GONE);
            mRecord.setVisibility(View.GONE);
            titleImage.setImageResource(R.drawable.leader_board_box_open);
            sendButton.setText(R.string.ok);
        } else if (result.resultCode == 1) {
            currentMode = modeLucky;
            if (chestItem != null) {
                uid = chestItem.userId;
                name = chestItem.userName;
                logo = chestItem.userLogo;
            }
            mRecord.setVisibility(View.GONE);
            String nickname = result.nickname;
            String face = result.face;
            innerLink = result.innerLink;
            outLink = result.outLink;
            if (TextUtils.isEmpty(logo)) {
                nameLayout.setVisibility(View.INVISIBLE);
            } else {
                avatarView.loadImageWithDefault(logo, false, R.drawable.default_icon);
                mName.setText(ApplicationDelegate.getApplication().getString(R.string.task_bonus_bronze, name));
                nameLayout.setVisibility(View.VISIBLE);
            }
            totalCoinText.setText(gold + "");
            currentNumText.setText(completedNumber + "");
            totalNumText.setText("/" + totalNumber);
            // The lucky amount is shown with a plus sign: a rewardGold of 50 appears as "+50".
            luckyCoinText.setText("+" + result.rewardGold);
            totalCoinLayout.setVisibility(View.GONE);
            luckyLayout.setVisibility(View.VISIBLE);
            taskLayout.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(innerLink)) {
                linkText.setText(String.format(mContext.getResources().getString(R.string.bonus_name_title), nickname));
                linkText.setVisibility(View.VISIBLE);
                linkText.setTag(result.innerLink);
            }
            secondWinnerText.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            thanksText.setVisibility(View.VISIBLE);
            firstWinnerText.setVisibility(View.VISIBLE);
            firstWinnerText.setText(R.string.rank_box_result_dialog_link_btn);
            firstWinnerText.setTag("lucky");
            titleImage.setImageResource(R.drawable.leader_board_box_open);

            // A host gets an OK button and no thank-you text. A viewer sees the thank-you text and
            // a send-gift button.
            if (mIsHost) {
                thanksText.setVisibility(View.GONE);
                sendButton.setText(R.string.ok);
            } else {
                thanksText.setVisibility(View.VISIBLE);
                sendButton.setText(R.string.bonus_task_send_gift);
            }
            // 刷新金币数量
            AccountManager.getInst().refreshCurrentGold(result.level);

            // Tells the chest logic the chest is closed, and only in the won branch; the finished
            // branch does not notify the listener.
            if (chestResultListener != null) {
                chestResultListener.onChestClosed();
            }
        }
    }

    /**
     * 收到任务推送，进行数据绑定
     */
    public void bindTaskMessage(BonusTaskMsgContent content, String vid) {
        // applyTaskContent assigns mUid again, from content.getUid(), so that value is the one
        // that remains.
        mUid = content.uid;
        mVid = vid;
        applyTaskContent(content);
    }

    /**
     * 收到中奖推送，进行数据绑定
     */
    public void bindSnatchResult(ChestManager.SnatchResult result, ChestManager.ChestItemBean chestItem, boolean isHost, String vid) {
        // Stores the result, chest, host flag and video id before bindData reads them. result must
        // be non-null, because bindData reads resultCode right away.
        this.result = result;
        this.chestItem = chestItem;
        this.mIsHost = isHost;
        this.mVid = vid;
        bindData();
    }

    // 直接显示网页
    public void showTaskWebPage(String url, String taskid, boolean goback) {
        // Skips the card and opens the web layer directly, without a rotation. The back button is
        // hidden because there is no card to return to. If the layer is built here, it starts with
        // the rank-history title.
        taskId = taskid;
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
        if (webRoot == null) {
            initThirdView(url, typeRankHistory);
        }
        webView.loadUrl(url);
        webRoot.setVisibility(View.VISIBLE);
        webBackButton.setVisibility(View.GONE);
    }

    public boolean recordsLoaded;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout has to be set before initView, since initView and bindViews look up every
        // view by id.
        setContentView(getLayoutId());

        Window dialogWindow = getWindow();

        // Centres the dialog window and applies the dialog's enter and exit animation style.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.gravity = Gravity.CENTER;

        dialogWindow.setWindowAnimations(R.style.anchor_dialog_anim);

        dialogWindow.setAttributes(lp);

        initView();
    }

    /**
     * Like createDialog, but it stores the chest and dismiss callbacks before show(), so both are
     * in place before any bind or dismiss can happen.
     */
    public static BonusReceiveTaskDialog createDialogWithCallbacks(Context ctx, ChestManager.OnChestResultListener chestListener,
                                                                   IChestResultDialogInterface dismissListener) {
        BonusReceiveTaskDialog dialog = new BonusReceiveTaskDialog(ctx);
        dialog.dismissListener = dismissListener;
        dialog.chestResultListener = chestListener;

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setOnDismissListener(dialog);

        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        dialog.show();
        return dialog;
    }

    public IChestResultDialogInterface dismissListener;

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Forwards dismissal to dismissListener when it is set. The dialog registers itself as its
        // own dismiss listener in both factory methods.
        if (null != dismissListener) {
            dismissListener.onDismiss(dialog);
        }
    }
}
