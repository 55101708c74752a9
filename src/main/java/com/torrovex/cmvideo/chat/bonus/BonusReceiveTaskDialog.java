/*
 * A dialog that shows one bonus chest. It can show a running task (with progress, gift and link),
 * or the result of a chest grab (lucky coins, or an empty chest). The factories call show(), which
 * runs onCreate and initView to look up every view, so a bind method must be called after the
 * dialog is created. Clicks go through onClick to a lazily inflated record panel with paged HTTP
 * loading, to an embedded web panel, or to dismissal followed by a delayed send callback. Panel
 * switches spin contentView with reusable YRotationAnimators, and the public static accessors let
 * the separate callback classes, which receive this dialog, read and change its state.
 */
package com.torrovex.cmvideo.chat.bonus;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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

import chest.task.bonus.dialog.callback.CollapseAnimatorListener;
import chest.task.bonus.dialog.callback.CollapseUpdateListener;
import chest.task.bonus.dialog.callback.ExitWebAnimationListener;
import chest.task.bonus.dialog.callback.ExpandAnimatorListener;
import chest.task.bonus.dialog.callback.ExpandUpdateListener;
import chest.task.bonus.dialog.callback.FallbackSendTask;
import chest.task.bonus.dialog.callback.HideRecordAnimationListener;
import chest.task.bonus.dialog.callback.NotifySendClickTask;
import chest.task.bonus.dialog.callback.OpenWebAnimationListener;
import chest.task.bonus.dialog.callback.RecordItemClickHandler;
import chest.task.bonus.dialog.callback.RecordScrollListener;
import chest.task.bonus.dialog.callback.RecordsCallback;
import chest.task.bonus.dialog.callback.ShowRecordAnimationListener;
import chest.task.bonus.dialog.callback.TaskStatusCallback;
import chest.task.bonus.dialog.callback.WebLoadListener;

import com.app.common.http.HttpManager;
import com.app.common.runtime.ApplicationDelegate;
import com.app.common.webview.CMWebView;
import com.app.imageloader.AsyncCircleImageView;
import com.app.livesdk.JsInterfaceBase;
import com.app.livesdk.CalvaTraClient;
import com.app.livesdk.R;
import com.app.user.account.AccountManager;
import com.app.util.HandlerUtils;
import com.app.util.YRotationAnimator;
import com.app.view.LowMemImageView;
import com.app.view.ServerImageView;
import com.live.security.util.MemoryDialog;
import com.torrovex.cmvideo.chat.ChestManager;
import com.torrovex.cmvideo.chat.msgcontent.BonusTaskMsgContent;

public class BonusReceiveTaskDialog extends MemoryDialog
  implements View.OnClickListener, DialogInterface.OnDismissListener
{
  /**
   * Outer container from initView; every panel switch animation runs on it, so it must be set
   * before any show, hide or open method is called.
   */
  public View contentView;
  public View rootView;
  public LinearLayout totalCoinLayout;
  public TextView totalCoinText;
  public LinearLayout luckyLayout;
  public TextView luckyCoinText;
  public LinearLayout taskLayout;
  public AsyncCircleImageView headImage;
  public TextView mName;
  public LowMemImageView giftImage;
  public TextView currentNumText;
  public TextView totalNumText;
  public TextView emptyText;
  public TextView linkText;
  public TextView winner1Text;
  public TextView winner2Text;
  public TextView thanksText;
  public TextView sendButton;
  public ServerImageView titleImage;
  public ImageView mClose;
  public ImageView mRecord;
  public FrameLayout webRoot;
  public View webBackView;
  public View webCloseView;
  public TextView titleText;
  public CMWebView webView;
  public ViewStub recordStub;
  public ViewStub completionStub;
  public View recordView;
  public View recordBackView;
  public View recordCloseView;
  public View noRecordView;
  public TextView recordSendText;
  public TextView recordTitleText;
  public RecyclerView mRecyclerView;
  public BonusRecordAdapter recordAdapter;
  public Handler mMainHandler;
  public IChestResultDialogInterface resultDialogListener;
  public ChestManager.OnChestResultListener chestResultListener;
  public OnPelmeNiaSendClickListener sendClickListener;
  public LinearLayout bottomLayout;
  public FrameLayout nameLayout;
  public Context mContext;
  public JsInterfaceBase actJavascriptInterface;
  public String reportId;
  public ChestManager.SnatchResult result;
  public ChestManager.ChestItemBean chestItem;
  public String mVid;
  public String mUid;
  public boolean mIsHost;
  public String uid;
  public String name;
  public String logo;
  public int taskType;
  public String gift;
  public int gold;
  public String innerLinkUrl;
  public String outLinkUrl;
  public int totalNumber;
  public int completedNumber;
  /**
   * One-based page number for the records request; reloadRecords resets it to 1 and the paging
   * callbacks advance it through incrementPageIndex.
   */
  public int pageIndex = 1;
  /**
   * Tab codes passed to initThirdView and openWebUrl to pick the web panel title: 1 record, 2
   * progress, 3 history; defaultTabType is not read by the shown methods.
   */
  public int defaultTabType = 1;
  public int recordTabType = 1;
  public int progressTabType = 2;
  public int historyTabType = 3;
  /**
   * When true, the web back button runs expandView on webRoot instead of exitWebPanel; it is set
   * from outside through setWebCloseAfterLoad.
   */
  public boolean webCloseAfterLoad = false;
  public boolean webBusy;
  /**
   * Guard that stops a second records request while one is already sent; loadRecordsOnce sets it
   * and setRecordsRequested clears it.
   */
  public boolean recordsRequested;
  /**
   * The four animators are built on first use and then reused, so each listener object is created
   * once per dialog.
   */
  public YRotationAnimator closeAnimator;
  public YRotationAnimator openAnimator;
  public YRotationAnimator backAnimator;
  public YRotationAnimator switchAnimator;
  /**
   * Source code sent with BonusReport on link clicks: bindTaskContent and bindStatusResult set it
   * to taskSource (1), a grab result of status 1 sets winnerSource (2), and status 0 or 3 sets
   * goalSource (3).
   */
  public int reportSource = 1;
  public int taskSource = 1;
  public int winnerSource = 2;
  public int goalSource = 3;
  /**
   * Built when the dialog is constructed and handed to the adapter in inflateRecordPanel, so
   * record rows call back into this dialog.
   */
  public BonusRecordAdapter.OnRecordItemClickListener recordItemClickListener = new RecordItemClickHandler(this);

  public BonusReceiveTaskDialog(Context context)
  {
    super(context, R.style.TransparentBgDialog);
    this.mContext = context;
    // The main-thread handler runs the 50 ms delayed send tasks posted from onClick after dismiss.
    this.mMainHandler = HandlerUtils.getMainHandler(this.mContext);
  }

  // Static accessors for the dialog's state
  public static void accessBindStatusResult(BonusReceiveTaskDialog dialog, PelmeNiaStatusMessage.Result statusResult)
  {
    // Lets the status callback fill the dialog through the private-state path without knowing
    // field layout.
    dialog.bindStatusResult(statusResult);
  }

  public static TextView getRecordTitleText(BonusReceiveTaskDialog dialog)
  {
    return dialog.recordTitleText;
  }

  public static FrameLayout getWebRoot(BonusReceiveTaskDialog dialog)
  {
    return dialog.webRoot;
  }

  public static TextView getTitleText(BonusReceiveTaskDialog dialog)
  {
    return dialog.titleText;
  }

  public static int getPageIndex(BonusReceiveTaskDialog dialog)
  {
    return dialog.pageIndex;
  }

  public static int incrementPageIndex(BonusReceiveTaskDialog dialog)
  {
    // Post-increment returns the page just used and advances the counter, e.g. pageIndex 1 returns
    // 1 and leaves 2 for the next fetch.
    return dialog.pageIndex++;
  }

  public static View getNoRecordView(BonusReceiveTaskDialog dialog)
  {
    return dialog.noRecordView;
  }

  public static RecyclerView getRecyclerView(BonusReceiveTaskDialog dialog)
  {
    return dialog.mRecyclerView;
  }

  public static int getHistoryTabType(BonusReceiveTaskDialog dialog)
  {
    return dialog.historyTabType;
  }

  public static boolean isWebBusy(BonusReceiveTaskDialog dialog)
  {
    return dialog.webBusy;
  }

  public static CMWebView getWebView(BonusReceiveTaskDialog dialog)
  {
    return dialog.webView;
  }

  public static BonusRecordAdapter getRecordAdapter(BonusReceiveTaskDialog dialog)
  {
    return dialog.recordAdapter;
  }

  public static void accessLoadRecordsOnce(BonusReceiveTaskDialog dialog)
  {
    dialog.loadRecordsOnce();
  }

  public static boolean isHost(BonusReceiveTaskDialog dialog)
  {
    return dialog.mIsHost;
  }

  public static int getTaskType(BonusReceiveTaskDialog dialog)
  {
    return dialog.taskType;
  }

  public static OnPelmeNiaSendClickListener getSendClickListener(BonusReceiveTaskDialog dialog)
  {
    return dialog.sendClickListener;
  }

  public static View getBonusRootView(BonusReceiveTaskDialog dialog)
  {
    return dialog.rootView;
  }

  public static View getRecordView(BonusReceiveTaskDialog dialog)
  {
    return dialog.recordView;
  }

  public static Handler getMainHandler(BonusReceiveTaskDialog dialog)
  {
    return dialog.mMainHandler;
  }

  public static boolean setRecordsRequested(BonusReceiveTaskDialog dialog, boolean requested)
  {
    dialog.recordsRequested = requested;
    // Returns the value it stored so callers can use the call inside an expression.
    return requested;
  }

  public static boolean setWebBusy(BonusReceiveTaskDialog dialog, boolean busy)
  {
    dialog.webBusy = busy;
    return busy;
  }

  public static boolean setWebCloseAfterLoad(BonusReceiveTaskDialog dialog, boolean closeAfterLoad)
  {
    dialog.webCloseAfterLoad = closeAfterLoad;
    return closeAfterLoad;
  }

  public static void accessInitThirdView(BonusReceiveTaskDialog dialog, String url, int tabType)
  {
    dialog.initThirdView(url, tabType);
  }

  @JavascriptInterface
  @TargetApi(19)
  private void initThirdView(String url, int tabType)
  {
    // The web panel views live in the main layout, not in a ViewStub; they are looked up only on
    // first use, and callers test webRoot == null to know whether that has happened.
    this.webRoot = ((FrameLayout)findViewById(R.id.bonus_web_root));
    this.webBackView = findViewById(R.id.bonus_web_back);
    this.webCloseView = findViewById(R.id.bonus_web_close);
    this.titleText = ((TextView)findViewById(R.id.bonus_title_txt));
    this.webBackView.setOnClickListener(this);
    this.webCloseView.setOnClickListener(this);
    this.webView = ((CMWebView)findViewById(R.id.bonus_web));
    ProgressBar progressBar = (ProgressBar)findViewById(R.id.bonus_progress);
    // 1 is View.LAYER_TYPE_SOFTWARE, so the web view draws without a hardware layer.
    this.webView.setLayerType(1, null);
    // The JS interface needs an Activity, so it is registered under the name "android" only when
    // the dialog was built from one; with any other Context the page gets no bridge.
    if ((this.mContext instanceof Activity))
    {
      this.actJavascriptInterface = CalvaTraClient.getInstance().getCalvaTraInterface().getJsInterface((Activity)this.mContext, this.webView);
      this.webView.addJavascriptInterface(this.actJavascriptInterface, "android");
    }
    // A tabType that matches none of the three codes leaves the title as the layout gives it.
    if (tabType == this.recordTabType)
      this.titleText.setText(R.string.bonus_name_record_title);
    else if (tabType == this.historyTabType)
      this.titleText.setText(R.string.rank_box_grab_history_dialog_title);
    else if (tabType == this.progressTabType)
      this.titleText.setText(R.string.bonus_new_task_progress);
    // The load listener gets the progress bar found above, so page load progress is shown there.
    this.webView.setListener(new WebLoadListener(this, progressBar));
    this.webView.loadUrl(url);
  }

  /**
   * Returns from the web panel to the main content by spinning contentView; the view swap itself
   * is left to ExitWebAnimationListener, which receives this dialog.
   */
  public final void exitWebPanel()
  {
    if (this.backAnimator == null)
    {
      this.backAnimator = new YRotationAnimator();
      // 500 ms linear spin, the same timing as the record and web open animators, so every panel
      // flip looks alike.
      this.backAnimator.setDuration(500L);
      this.backAnimator.setInterpolator(new LinearInterpolator());
      this.backAnimator.setAnimationListener(new ExitWebAnimationListener(this));
    }
    this.contentView.startAnimation(this.backAnimator);
  }

  public final void initView()
  {
    // contentView must be found first because the two ViewStubs are searched inside it below.
    this.contentView = findViewById(R.id.dialog_bonus_task_root);
    bindRootViews();
    // Stubs are only located here; the record stub is inflated later by inflateRecordPanel, when
    // the record button is first used.
    this.recordStub = ((ViewStub)this.contentView.findViewById(R.id.bonus_record));
    this.completionStub = ((ViewStub)this.contentView.findViewById(R.id.bonus_completion_status));
  }

  public final void bindRootViews()
  {
    // Every view given a click listener here routes to onClick, which tells them apart by
    // identity.
    this.rootView = findViewById(R.id.bonus_root);
    this.mRecord = ((ImageView)findViewById(R.id.bonus_record_btn));
    this.mRecord.setOnClickListener(this);
    this.mClose = ((ImageView)findViewById(R.id.bonus_close_btn));
    this.mClose.setOnClickListener(this);
    this.headImage = ((AsyncCircleImageView)findViewById(R.id.bonus_img_head));
    this.mName = ((TextView)findViewById(R.id.bonus_anchor_name));
    this.totalCoinLayout = ((LinearLayout)findViewById(R.id.layout_total_coin));
    this.totalCoinText = ((TextView)findViewById(R.id.bonus_coin_total));
    this.luckyLayout = ((LinearLayout)findViewById(R.id.bonus_lucky_layout));
    this.luckyCoinText = ((TextView)findViewById(R.id.bonus_lucky_coin));
    this.taskLayout = ((LinearLayout)findViewById(R.id.bonus_task_layout));
    this.giftImage = ((LowMemImageView)findViewById(R.id.bonus_gift_img));
    this.currentNumText = ((TextView)findViewById(R.id.bonus_current_num));
    this.totalNumText = ((TextView)findViewById(R.id.bonus_total_num));
    this.emptyText = ((TextView)findViewById(R.id.bonus_empty));
    this.linkText = ((TextView)findViewById(R.id.bonus_link));
    this.linkText.setOnClickListener(this);
    this.winner2Text = ((TextView)findViewById(R.id.bonus_winner2));
    this.winner2Text.setOnClickListener(this);
    this.bottomLayout = ((LinearLayout)findViewById(R.id.bonus_bottom_layout));
    this.thanksText = ((TextView)findViewById(R.id.bonus_thanks));
    this.nameLayout = ((FrameLayout)findViewById(R.id.bonus_name_layout));
    this.sendButton = ((TextView)findViewById(R.id.bonus_send));
    this.sendButton.setOnClickListener(this);
    this.winner1Text = ((TextView)findViewById(R.id.bonus_winner1));
    this.winner1Text.setOnClickListener(this);
    // The next two lines style winner1Text as a link.
    this.titleImage = ((ServerImageView)findViewById(R.id.bonus_title_img));
    // underline the link text
    this.winner1Text.getPaint().setFlags(8);
    this.winner1Text.getPaint().setAntiAlias(true);
    this.winner1Text.setOnClickListener(this);
  }

  public final void loadRecordsOnce()
  {
    // Calls while a request is outstanding return at once, so scrolling or reopening cannot queue
    // duplicate page requests.
    if (this.recordsRequested)
      return;
    // The flag is set before sending so that a callback arriving at once cannot see it still false
    // and fire a second request.
    this.recordsRequested = true;
    fetchRecords();
  }

  public final void fetchRecords()
  {
    // The request carries the current host uid, room vid and pageIndex; RecordsCallback gets the
    // dialog so it can fill the adapter through the static accessors.
    BonusRecordsMessage message = new BonusRecordsMessage(this.mUid, this.mVid, this.pageIndex, new RecordsCallback(this));
    HttpManager.getInstance().send(message);
  }

  public final void inflateRecordPanel()
  {
    // A ViewStub can be inflated only once, so showRecordPanel calls this only while recordView is
    // still null.
    this.recordView = this.recordStub.inflate();
    this.recordBackView = this.recordView.findViewById(R.id.iv_record_back);
    this.recordBackView.setOnClickListener(this);
    this.recordCloseView = this.recordView.findViewById(R.id.bonus_close);
    this.recordCloseView.setOnClickListener(this);
    this.noRecordView = this.recordView.findViewById(R.id.rl_no_record);
    this.recordSendText = ((TextView)this.recordView.findViewById(R.id.tv_record_send_bonus));
    this.recordSendText.setOnClickListener(this);
    this.recordTitleText = ((TextView)this.recordView.findViewById(R.id.tv_bonus_title));
    this.mRecyclerView = ((RecyclerView)this.recordView.findViewById(R.id.record_recycler_view));
    LinearLayoutManager layoutManager = new LinearLayoutManager(this.mContext);
    // The next lines turn off auto measuring and item animations before the adapter is attached.
    layoutManager.setAutoMeasureEnabled(false);
    this.mRecyclerView.setLayoutManager(layoutManager);
    this.mRecyclerView.setItemAnimator(null);
    this.recordAdapter = new BonusRecordAdapter(this.mContext, this.recordItemClickListener);
    this.mRecyclerView.setAdapter(this.recordAdapter);
    // The scroll listener holds the dialog so it can use pageIndex and loadRecordsOnce to fetch
    // further pages.
    this.mRecyclerView.addOnScrollListener(new RecordScrollListener(this));
  }

  public final void reloadRecords()
  {
    // Only when no request is in flight is paging restarted from page 1; otherwise the pending
    // request is left to finish.
    if (this.recordsRequested)
      return;
    this.pageIndex = 1;
    loadRecordsOnce();
  }

  public final void showRecordPanel()
  {
    // recordStub is always set by initView, so the first click inflates the panel and later clicks
    // reuse it.
    if (this.recordStub != null)
    {
      if (this.recordView == null)
        inflateRecordPanel();
      reloadRecords();
      // 8 is View.GONE; the record view starts hidden and ShowRecordAnimationListener, which
      // receives the dialog, handles the views during the spin.
      this.recordView.setVisibility(8);
    }
    if (this.openAnimator == null)
    {
      this.openAnimator = new YRotationAnimator();
      this.openAnimator.setDuration(500L);
      this.openAnimator.setInterpolator(new LinearInterpolator());
      this.openAnimator.setAnimationListener(new ShowRecordAnimationListener(this));
    }
    this.contentView.startAnimation(this.openAnimator);
  }

  public final void hideRecordPanel()
  {
    // Built once and reused; HideRecordAnimationListener receives the dialog to swap back from the
    // record panel.
    if (this.closeAnimator == null)
    {
      this.closeAnimator = new YRotationAnimator();
      this.closeAnimator.setDuration(500L);
      this.closeAnimator.setInterpolator(new LinearInterpolator());
      this.closeAnimator.setAnimationListener(new HideRecordAnimationListener(this));
    }
    this.contentView.startAnimation(this.closeAnimator);
  }

  /**
   * Shows a web page straight away, with no flip animation: the bonus root is hidden, the web
   * panel is created on first use with the history title, and its back button is hidden so only
   * close is left.
   */
  public void openTaskPage(String url, String reportId, boolean flag)
  {
    this.reportId = reportId;
    if (this.rootView != null)
      this.rootView.setVisibility(8);
    if (this.webRoot == null)
      initThirdView(url, this.historyTabType);
    this.webView.loadUrl(url);
    // 0 and 8 are View.VISIBLE and View.GONE.
    this.webRoot.setVisibility(0);
    this.webBackView.setVisibility(8);
  }

  public final void openWebUrl(String url, int tabType)
  {
    // initThirdView sets the title only when it builds the panel, so the title is set again below
    // on every call to match the requested tab.
    if (this.webRoot == null)
      initThirdView(url, tabType);
    if (tabType == this.progressTabType)
      this.titleText.setText(R.string.bonus_new_task_progress);
    else if (tabType == this.recordTabType)
      this.titleText.setText(R.string.bonus_name_record_title);
    else
      this.titleText.setText(R.string.rank_box_grab_history_dialog_title);
    this.webView.loadUrl(url);
    // webRoot is hidden before the spin starts; OpenWebAnimationListener, which receives the
    // dialog, takes over the swap.
    this.webRoot.setVisibility(8);
    if (this.switchAnimator == null)
    {
      this.switchAnimator = new YRotationAnimator();
      this.switchAnimator.setDuration(500L);
      this.switchAnimator.setInterpolator(new LinearInterpolator());
      this.switchAnimator.setAnimationListener(new OpenWebAnimationListener(this));
    }
    this.contentView.startAnimation(this.switchAnimator);
  }

  public final int getLayoutId()
  {
    return R.layout.dialog_bonus_task_coming;
  }

  /**
   * Builds and shows a dialog with no result listeners, so onDismiss forwards nothing; the caller
   * binds content afterwards, once show() has run onCreate.
   */
  public static BonusReceiveTaskDialog createAndShow(Context context)
  {
    BonusReceiveTaskDialog dialog = new BonusReceiveTaskDialog(context);
    dialog.setCanceledOnTouchOutside(true);
    // 1 is Window.FEATURE_NO_TITLE; it must be requested before show() sets the content view.
    dialog.requestWindowFeature(1);
    // The dialog is its own dismiss listener so onDismiss can pass the event on to
    // resultDialogListener.
    dialog.setOnDismissListener(dialog);
    dialog.show();
    return dialog;
  }

  /**
   * Same as createAndShow but stores the grab result and dismiss listeners before show(), so they
   * are in place before any bind call or user action.
   */
  public static BonusReceiveTaskDialog newInstance(Context context, ChestManager.OnChestResultListener chestResultListener, IChestResultDialogInterface resultDialogListener)
  {
    BonusReceiveTaskDialog dialog = new BonusReceiveTaskDialog(context);
    dialog.resultDialogListener = resultDialogListener;
    dialog.chestResultListener = chestResultListener;
    dialog.requestWindowFeature(1);
    dialog.setOnDismissListener(dialog);
    dialog.setCanceledOnTouchOutside(true);
    dialog.setCancelable(true);
    dialog.show();
    return dialog;
  }

  public void bindTaskMessage(BonusTaskMsgContent content, String vid)
  {
    this.mUid = content.uid;
    // vid is kept for the reports, record requests and progress URL built later.
    this.mVid = vid;
    bindTaskContent(content);
  }

  public void bindSnatchResult(ChestManager.SnatchResult snatchResult, ChestManager.ChestItemBean bean, boolean isHost, String vid)
  {
    this.result = snatchResult;
    this.chestItem = bean;
    this.mIsHost = isHost;
    this.mVid = vid;
    bindResult();
  }

  /**
   * Fills the task view from a chat message: coin total, progress, optional inner link and
   * progress link, then the send button. For gold 500, completed 3 and total 10 the texts read
   * "500", "3" and "/10".
   */
  public final void bindTaskContent(BonusTaskMsgContent content)
  {
    // Task content reports as taskSource (1) on later link clicks.
    this.reportSource = this.taskSource;
    this.uid = content.getUid();
    this.mUid = this.uid;
    this.name = content.getName();
    this.logo = content.getLogo();
    this.taskType = content.getTaskType();
    this.totalNumber = content.getTotalNumber();
    this.completedNumber = content.getCompletedNumber();
    this.gift = content.getGift();
    this.gold = content.getGold();
    this.innerLinkUrl = content.innerLink;
    this.outLinkUrl = content.outLink;
    String innerAvator = content.innerAvator;
    String innerName = content.innerName;
    if (TextUtils.isEmpty(this.logo))
    {
      // 4 is View.INVISIBLE, so an empty logo hides the name row but keeps its space in the
      // layout.
      this.nameLayout.setVisibility(4);
    }
    else
    {
      this.headImage.displayImage(this.logo, false, R.drawable.default_icon);
      this.headImage.setVirefiedType(content.verified);
      this.mName.setText(ApplicationDelegate.getApplication().getString(R.string.task_bonus_bronze, new Object[] { this.name }));
      this.nameLayout.setVisibility(0);
    }
    this.totalCoinText.setText("" + this.gold);
    this.currentNumText.setText("" + this.completedNumber);
    this.totalNumText.setText("/" + this.totalNumber);
    this.totalCoinLayout.setVisibility(0);
    this.luckyLayout.setVisibility(8);
    this.taskLayout.setVisibility(0);
    // With an empty inner link, linkText is not touched here, so it keeps whatever visibility it
    // had.
    if (!TextUtils.isEmpty(this.innerLinkUrl))
    {
      this.linkText.setVisibility(0);
      this.linkText.setText(String.format(this.mContext.getResources().getString(R.string.bonus_name_title), new Object[] { innerName }));
    }
    this.winner2Text.setVisibility(8);
    this.bottomLayout.setVisibility(0);
    this.thanksText.setVisibility(8);
    this.winner1Text.setVisibility(0);
    this.winner1Text.setText(R.string.bonus_new_task_progress);
    // The "goal" tag sends winner1 clicks to onClick's last branch, which opens the progress page;
    // only the "lucky" tag opens the history page.
    this.winner1Text.setTag("goal");
    if (TextUtils.isEmpty(this.outLinkUrl))
      this.winner1Text.setVisibility(8);
    this.mRecord.setVisibility(0);
    this.titleImage.setImageResource(R.drawable.leader_board_box_close);
    // Runs last because the button text depends on the taskType set above and on mIsHost.
    refreshSendButton();
  }

  /**
   * Does the same filling as bindTaskContent, but from the server status reply that loadTaskStatus
   * requests, so both paths leave the dialog in the same state.
   */
  public final void bindStatusResult(PelmeNiaStatusMessage.Result statusResult)
  {
    this.reportSource = this.taskSource;
    this.uid = statusResult.uid;
    this.mUid = this.uid;
    this.name = statusResult.name;
    this.logo = statusResult.logo;
    this.taskType = statusResult.taskType;
    this.totalNumber = statusResult.totalNumber;
    this.completedNumber = statusResult.completedNumber;
    this.gift = statusResult.gift;
    this.gold = statusResult.gold;
    this.innerLinkUrl = statusResult.innerLink;
    this.outLinkUrl = statusResult.outLink;
    String innerName = statusResult.innerName;
    String innerAvator = statusResult.innerAvator;
    if (TextUtils.isEmpty(this.logo))
    {
      this.nameLayout.setVisibility(4);
    }
    else
    {
      this.headImage.displayImage(this.logo, false, R.drawable.default_icon);
      this.headImage.setVirefiedType(statusResult.verified);
      this.mName.setText(ApplicationDelegate.getApplication().getString(R.string.task_bonus_bronze, new Object[] { this.name }));
      this.nameLayout.setVisibility(0);
    }
    this.totalCoinText.setText("" + this.gold);
    this.currentNumText.setText("" + this.completedNumber);
    this.totalNumText.setText("/" + this.totalNumber);
    this.totalCoinLayout.setVisibility(0);
    this.luckyLayout.setVisibility(8);
    this.taskLayout.setVisibility(0);
    if (!TextUtils.isEmpty(this.innerLinkUrl))
    {
      this.linkText.setVisibility(0);
      this.linkText.setText(String.format(this.mContext.getResources().getString(R.string.bonus_name_title), new Object[] { innerName }));
    }
    this.winner2Text.setVisibility(8);
    this.bottomLayout.setVisibility(0);
    this.thanksText.setVisibility(8);
    this.winner1Text.setVisibility(0);
    this.winner1Text.setText(R.string.bonus_new_task_progress);
    this.winner1Text.setTag("goal");
    // Without an outer link there is no progress page to open, so the progress link is hidden.
    if (TextUtils.isEmpty(this.outLinkUrl))
      this.winner1Text.setVisibility(8);
    this.mRecord.setVisibility(0);
    this.titleImage.setImageResource(R.drawable.leader_board_box_close);
    refreshSendButton();
  }

  /**
   * Task type 1 shows the share icon and share text; every other type shows the gift image from
   * the gift URL with send-gift text. The host check runs after, so a host always sees the reset
   * text whatever the type.
   */
  public final void refreshSendButton()
  {
    if (this.taskType == 1)
    {
      // The null checks let this run even when the views are not yet looked up; in that case only
      // the host branch below can set text.
      if ((this.giftImage != null) && (this.sendButton != null))
      {
        this.giftImage.setImageResource(R.drawable.task_chest_share);
        this.sendButton.setText(ApplicationDelegate.getApplication().getString(R.string.bonus_new_share));
      }
    }
    else if ((this.giftImage != null) && (this.sendButton != null))
    {
      this.giftImage.displayImage(this.gift, 0);
      this.sendButton.setText(ApplicationDelegate.getApplication().getString(R.string.bonus_task_send_gift));
    }
    if ((this.mIsHost) && (this.sendButton != null))
      this.sendButton.setText(ApplicationDelegate.getApplication().getString(R.string.bonus_new_reset));
  }

  /**
   * Lays out the grab result by status: 0 or 3 shows the empty chest view, with 3 adding the
   * too-frequent text; 1 shows lucky coins; any other status leaves the views unchanged. result
   * must be set first, as bindSnatchResult does.
   */
  public void bindResult()
  {
    if ((this.result.status == 0) || (this.result.status == 3))
    {
      // When a chest item is known, its owner replaces the uid, name and logo shown in the header.
      if (this.chestItem != null)
      {
        this.uid = this.chestItem.userId;
        this.name = this.chestItem.userName;
        this.logo = this.chestItem.userLogo;
      }
      this.reportSource = this.goalSource;
      String nickname = this.result.nickname;
      String face = this.result.face;
      this.innerLinkUrl = this.result.innerLink;
      this.outLinkUrl = this.result.outLink;
      if (TextUtils.isEmpty(this.logo))
      {
        this.nameLayout.setVisibility(4);
      }
      else
      {
        this.headImage.displayImage(this.logo, false, R.drawable.default_icon);
        this.mContext.getResources().getString(R.string.rank_box_result_dialog_title);
        this.mName.setText(ApplicationDelegate.getApplication().getString(R.string.task_bonus_bronze, new Object[] { this.name }));
        this.nameLayout.setVisibility(0);
      }
      // A result with both a nickname and a face forces the name row visible, even if the logo was
      // empty above.
      if ((!TextUtils.isEmpty(this.result.nickname)) && (!TextUtils.isEmpty(this.result.face)))
        this.nameLayout.setVisibility(0);
      this.luckyLayout.setVisibility(8);
      this.emptyText.setVisibility(0);
      if (this.result.status == 3)
        this.emptyText.setText(R.string.kingdom_rob_packet_frequent);
      if (!TextUtils.isEmpty(this.innerLinkUrl))
      {
        this.linkText.setText(String.format(this.mContext.getResources().getString(R.string.bonus_name_title), new Object[] { nickname }));
        this.linkText.setVisibility(0);
        // The tag stores the inner link; onClick itself opens innerLinkUrl, which holds the same
        // value.
        this.linkText.setTag(this.result.innerLink);
      }
      this.winner2Text.setVisibility(0);
      this.winner2Text.setText(R.string.rank_box_result_dialog_link_btn);
      this.winner2Text.getPaint().setFlags(8);
      this.winner2Text.getPaint().setAntiAlias(true);
      this.thanksText.setVisibility(8);
      this.taskLayout.setVisibility(8);
      this.bottomLayout.setVisibility(8);
      this.totalCoinLayout.setVisibility(8);
      // The record button, progress block and coin total are hidden, so only the result, the links
      // and the OK button stay.
      this.mRecord.setVisibility(8);
      this.titleImage.setImageResource(R.drawable.leader_board_box_open);
      this.sendButton.setText(R.string.ok);
    }
    else if (this.result.status == 1)
    {
      if (this.chestItem != null)
      {
        this.uid = this.chestItem.userId;
        this.name = this.chestItem.userName;
        this.logo = this.chestItem.userLogo;
      }
      this.reportSource = this.winnerSource;
      this.mRecord.setVisibility(8);
      String nickname = this.result.nickname;
      String face = this.result.face;
      this.innerLinkUrl = this.result.innerLink;
      this.outLinkUrl = this.result.outLink;
      if (TextUtils.isEmpty(this.logo))
      {
        this.nameLayout.setVisibility(4);
      }
      else
      {
        this.headImage.displayImage(this.logo, false, R.drawable.default_icon);
        this.mName.setText(ApplicationDelegate.getApplication().getString(R.string.task_bonus_bronze, new Object[] { this.name }));
        this.nameLayout.setVisibility(0);
      }
      this.totalCoinText.setText("" + this.gold);
      this.currentNumText.setText("" + this.completedNumber);
      this.totalNumText.setText("/" + this.totalNumber);
      // Shows the won amount with a plus sign, e.g. luckyCoin 20 gives "+20"; the three lines
      // above only fill views that are hidden below.
      this.luckyCoinText.setText("+" + this.result.luckyCoin);
      this.totalCoinLayout.setVisibility(8);
      this.luckyLayout.setVisibility(0);
      this.taskLayout.setVisibility(8);
      if (!TextUtils.isEmpty(this.innerLinkUrl))
      {
        this.linkText.setText(String.format(this.mContext.getResources().getString(R.string.bonus_name_title), new Object[] { nickname }));
        this.linkText.setVisibility(0);
        this.linkText.setTag(this.result.innerLink);
      }
      this.winner2Text.setVisibility(8);
      this.bottomLayout.setVisibility(0);
      this.thanksText.setVisibility(0);
      this.winner1Text.setVisibility(0);
      this.winner1Text.setText(R.string.rank_box_result_dialog_link_btn);
      // The "lucky" tag makes onClick open the outer link on the history tab instead of the
      // progress page.
      this.winner1Text.setTag("lucky");
      this.titleImage.setImageResource(R.drawable.leader_board_box_open);
      // Hosts get a plain OK button, while viewers see the thanks line and a send-gift button.
      if (this.mIsHost)
      {
        this.thanksText.setVisibility(8);
        this.sendButton.setText(R.string.ok);
      }
      else
      {
        this.thanksText.setVisibility(0);
        this.sendButton.setText(R.string.bonus_task_send_gift);
      }
      // The account's gold is updated from the value in the result, and only a winning result
      // (status 1) notifies chestResultListener.
      AccountManager.getInst().refreshCurrentGold(this.result.currentGold);
      if (this.chestResultListener != null)
        this.chestResultListener.onChestResult();
    }
  }

  @Override
  public void onClick(View view)
  {
    // Branch order matters: the identity tests run top down and each ends the method, so the final
    // else receives only views not matched earlier, such as winner1 tagged "goal".
    if (view == this.mRecord)
    {
      showRecordPanel();
      return;
    }
    if ((view == this.mClose) || (view == this.recordCloseView) || (view == this.webCloseView))
    {
      dismiss();
      return;
    }
    if ((view == this.sendButton) || (view == this.recordSendText))
    {
      // The dialog is dismissed first and the send action runs 50 ms later on the main handler. A
      // registered listener wins; without one, only a viewer gets the fallback, and a host gets
      // nothing.
      dismiss();
      if (this.sendClickListener != null)
        this.mMainHandler.postDelayed(new NotifySendClickTask(this), 50L);
      else if (!this.mIsHost)
        this.mMainHandler.postDelayed(new FallbackSendTask(this), 50L);
      return;
    }
    if (view == this.recordBackView)
    {
      hideRecordPanel();
      return;
    }
    // The back button has two behaviours: with webCloseAfterLoad set it collapses via expandView
    // on webRoot, otherwise it flips back with exitWebPanel.
    if ((view == this.webBackView) && (this.webCloseAfterLoad))
    {
      expandView(this.webRoot);
      return;
    }
    if (view == this.webBackView)
    {
      exitWebPanel();
      return;
    }
    if (view == this.linkText)
    {
      if (this.chestItem != null)
      {
        String vid = this.mVid;
        // Role is 1 for the host and 2 for a viewer. A chest result reports the chest's id and
        // gold; a task reports reportId and the task gold. Both send the fixed values 3 and 5 with
        // the current reportSource.
        int role = this.mIsHost ? 1 : 2;
        ChestManager.ChestItemBean bean = this.chestItem;
        BonusReport.report(vid, role, bean.id, bean.gold, 3, 5, this.reportSource);
      }
      else
      {
        BonusReport.report(this.mVid, this.mIsHost ? 1 : 2, this.reportId, this.gold, 3, 5, this.reportSource);
      }
      openWebUrl(this.innerLinkUrl, this.recordTabType);
      return;
    }
    if ((view == this.winner1Text) && (view.getTag() != null) && (view.getTag().equals("lucky")))
    {
      openWebUrl(this.outLinkUrl, this.historyTabType);
    }
    else if (view == this.winner2Text)
    {
      openWebUrl(this.outLinkUrl, this.historyTabType);
    }
    else
    {
      // Appends viewer uid and vid with "&", so the outer link must already carry a query, e.g.
      // "...?a=1" with mUid "u" and mVid "v" becomes "...?a=1&vuid=u&vid=v".
      String url = this.outLinkUrl + "&vuid=" + this.mUid + "&vid=" + this.mVid;
      openWebUrl(url, this.progressTabType);
    }
  }

  /**
   * The listener is read by the delayed send task through getSendClickListener; when none is set,
   * non-host sends fall back to FallbackSendTask.
   */
  public void setSendClickListener(OnPelmeNiaSendClickListener listener)
  {
    this.sendClickListener = listener;
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Content must be set before initView, because initView finds every view in this layout.
    setContentView(getLayoutId());
    Window window = getWindow();
    WindowManager.LayoutParams layoutParams = window.getAttributes();
    // 17 is Gravity.CENTER, so the dialog sits in the middle of the window.
    layoutParams.gravity = 17;
    window.setWindowAnimations(R.style.anchor_dialog_anim);
    window.setAttributes(layoutParams);
    initView();
  }

  @Override
  public void onDismiss(DialogInterface dialog)
  {
    if (this.resultDialogListener != null)
      this.resultDialogListener.onDismiss(dialog);
  }

  /**
   * Sends the status request for the given host, whose reply fills the dialog through
   * bindStatusResult; mIsHost is then set by comparing hostUid with the signed-in user id.
   */
  public void loadTaskStatus(String hostUid, String vid)
  {
    this.mUid = hostUid;
    this.mVid = vid;
    // The uid stored just above is the one sent, and it is also used later in records requests and
    // progress URLs.
    PelmeNiaStatusMessage message = new PelmeNiaStatusMessage(this.mUid, new TaskStatusCallback(this));
    HttpManager.getInstance().send(message);
    if (TextUtils.equals(hostUid, AccountManager.getInst().getCurrentUserId()))
    {
      this.mIsHost = true;
      return;
    }
    this.mIsHost = false;
  }

  public void collapseView(View view)
  {
    // The start width comes from rootView, not from the view being collapsed, and the update
    // listener gets it along with the 1 to 0 fraction over 400 ms.
    int width = this.rootView.getWidth();
    ValueAnimator animator = ValueAnimator.ofFloat(new float[] { 1.0F, 0.0F });
    animator.setDuration(400L);
    animator.addUpdateListener(new CollapseUpdateListener(this, view, width));
    animator.addListener(new CollapseAnimatorListener(this, view));
    animator.start();
  }

  /**
   * Runs the 0 to 1 fraction over 400 ms using the view's own current width; the end listener also
   * gets that width.
   */
  public void expandView(View view)
  {
    int width = view.getWidth();
    ValueAnimator animator = ValueAnimator.ofFloat(new float[] { 0.0F, 1.0F });
    animator.setDuration(400L);
    animator.addUpdateListener(new ExpandUpdateListener(this, view, width));
    animator.addListener(new ExpandAnimatorListener(this, view, width));
    animator.start();
  }

  /**
   * Gets the dialog's dismiss event forwarded from onDismiss.
   */
  public static abstract interface IChestResultDialogInterface
  {
    public abstract void onDismiss(DialogInterface dialog);
  }

  public class CoinChestEvent
  {
  }

  /**
   * Called through the delayed send task with the host flag and task type read from the dialog.
   */
  public static abstract interface OnPelmeNiaSendClickListener
  {
    public abstract void onSendClick(boolean isHost, int taskType);
  }
}
