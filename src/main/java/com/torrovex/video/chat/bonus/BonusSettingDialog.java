/*
 * Builds a bottom-sheet dialog where a user sets up and sends a coin drop in a live stream. The
 * user enters a gold amount, a recipient count and a description, and in task mode (bonusType 1)
 * also a gift choice and count or a share count. The input is validated and sent as a
 * CoinSendRequest. Besides the main form, the dialog slides in a paged records list, a gift picker
 * grid and a web page, and currentPage tracks which panel is showing so the top-left icon can act
 * as a back button. The expected order is construct, show (onCreate builds the views), then
 * bindArguments, which supplies the live and stream ids, creates the web panel and defers the open
 * event until a stream id exists. Every network callback is posted to baseHandler before it
 * touches views.
 */
package com.torrovex.video.chat.bonus;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.common.http.HttpManager;
import com.app.common.webview.LiveWebView;
import com.app.livesdk.JsInterfaceBase;
import com.app.livesdk.LinkliveSDK;
import com.app.livesdk.R;
import com.app.util.HandlerUtils;
import com.app.util.UIUtil;
import com.app.view.LowMemImageView;
import com.torrovex.video.chat.activity.GiftGridFragment;
import com.torrovex.lvvideo.chat.msgcontent.BonusMsgContent;
import com.torrovex.video.chat.wordcheck.WordChecker;

import app.config.ServerUrls;
import app.net.callback.DensityUtil;
import app.net.callback.ResultCallback;
import app.context.AppState;
import app.live.config.ToastUtils;
import app.net22.SimpleWebViewClient;
import app.dialog.ManagedDialog;
import app.user.session.UserSession;
import app.live.redpacket.CoinDropTracker;
import app.live.redpacket.CoinRecordsRequest;
import app.live.redpacket.CoinSendRequest;
import app.live.redpacket.GiftAdapter;
import app.live.redpacket.SponsorRequest;
import app.gift2.RedPacketTaskRequest;
import app.chatroom.ToastUtil;
import de.greenrobot.event.EventBus;
import gift.model.Gift;
import gift.model.GiftData;

import java.util.ArrayList;

/**
 * 红包设定弹窗
 */

public class BonusSettingDialog extends ManagedDialog implements View.OnClickListener {

    /**
     * Fallback slide distance in pixels for showView and hideView. It is used when the target has
     * not been laid out yet and reports a height of 0.
     */
    public static final int translationDistance = DensityUtil.dpToPx(38.0f);

    /**
     * Text colour of an input holding a valid value. The watchers and validators switch each input
     * between this colour and errorTextColor.
     */
    public static final int normalTextColor = Color.parseColor("#333333");
    public static final int errorTextColor = Color.parseColor("#F85443");

    public RelativeLayout rootLayout;
    public TextView remainCoinView;
    public TextView normalTipsView;
    public View rechargeTipLayout;
    public View remainCoinLayout;
    public RelativeLayout descLayout;
    /**
     * Created only in initDescLayout, which only bindArguments calls, so it stays null until
     * bindArguments runs.
     */
    public LiveWebView webView;
    public ProgressBar progressBar;
    /**
     * Set only when the dialog context is an Activity; otherwise no JavaScript bridge is added to
     * the web view.
     */
    public JsInterfaceBase jsInterface;
    public LinearLayout firstRootLayout;

    public TextView titleView;
    public ImageView recordIcon;
    public TextView giftTab;
    public TextView shareTab;
    public View chestTaskSwitch;
    public View giftLayout;
    public EditText giftNumInput;
    public View selectGiftLayout;
    public LowMemImageView giftIcon;
    public ImageView aboutIcon;
    public View shareLayout;
    public EditText shareNumInput;
    public View goldLayout;
    public EditText goldNumInput;
    public View bonusNumLayout;
    public EditText bonusNumInput;
    public EditText bonusDescInput;
    public GridView giftGrid;
    public TextView sendBonusButton;
    public TextView namedLinkView;

    public BonusRecordAdapter recordAdapter;
    public RecyclerView recordRecycler;
    public TextView sendRecordButton;

    /**
     * Inflated from recordStub on the first showRecordTab and reused afterwards; null until then.
     */
    public View recordView;
    public View noRecordView;
    /**
     * ViewStub.inflate can be called only once, so inflation is guarded by recordView being null.
     */
    public ViewStub recordStub;

    /**
     * Next records page to request. showRecords resets it to 1, and it is incremented only after a
     * response that contains at least one record.
     */
    public int pageIndex = 1;
    /**
     * Keeps at most one records request in flight. It is set before sending, and both the success
     * and failure branches of the callback clear it.
     */
    public boolean loading;
    /**
     * True only when the latest scroll moved downward and the list can no longer scroll down. Any
     * other scroll event clears it, so loading the next page needs a drag past the bottom.
     */
    public boolean hasMore;
    /**
     * 0 selects the coin drop form with a 390dp window. Any other value gives the task form with a
     * 460dp window, and 1 combined with giftMode picks the request variant.
     */
    public int bonusType;
    /**
     * Decides the "from" value reported by trackEvent: 1 for the host, 2 otherwise.
     */
    public boolean fromHost;

    /**
     * Cleared when a slide-back animation starts and restored when it ends, so back taps during
     * the 400 ms animation are ignored.
     */
    public boolean animEnabled = true;
    /**
     * Panel on screen: 0 main form, 1 records, 2 gift grid, 3 about page, 5 sponsor link page.
     * onClick reads it to decide what the back icon does, and updateTabUi reads it to set the
     * header.
     */
    public int currentPage = 0;
    /**
     * Milliseconds before a tip shown by showView slides out again; the recharge tip is exempt.
     */
    public int autoHideDelay = 3000;
    /**
     * Holds the pending auto-hide runnable. showView removes every callback before posting, so
     * only the latest tip's timer survives.
     */
    public Handler hideHandler = new Handler(Looper.getMainLooper());

    /**
     * Set by selectGift and read both by the gift-mode send request and by trackEvent, which
     * parses it as a number.
     */
    public String giftId;
    /**
     * Trimmed input copied in by validateInput, with the hint used when the field is empty.
     * sendBonus then passes it to the request.
     */
    public String goldAmount;
    public String peopleCount;
    public String bonusDesc;
    /**
     * 0 means the gift tab, 1 the share tab; set by selectGiftTab and selectShareTab. It is only
     * consulted when bonusType is 1.
     */
    public int giftMode;
    /**
     * Filled by validateInput in gift mode only, so it can keep a stale value from an earlier send
     * attempt.
     */
    public String giftCount;
    public String shareCount;
    /**
     * Looked up for the dialog context in the constructor. Every network callback posts its work
     * here before updating views or showing toasts.
     */
    public Handler baseHandler;
    /**
     * Filled by requestTaskInfo once the task response arrives. It is null before that, and
     * showGiftGrid passes it to the adapter as it stands.
     */
    public ArrayList<GiftData> giftList;
    public String streamId;
    public String liveId;
    public boolean transitioning;
    /**
     * Set when show() runs before a stream id is known, so the open event (action 1) can be
     * reported once from bindArguments.
     */
    private boolean openReportPending;

    /**
     * The view that had focus when the records panel was opened.
     */
    public View lastFocusedView;
    /**
     * Sponsor shown through namedLinkView; its link is kept in that view's tag.
     */
    public SponsorRequest.Sponsor tipInfo;
    public Context dialogContext;

    /**
     * Receives action code 110 for a recharge tip tap or 109 for a balance tap; may be null.
     */
    public ActionListener actionListener;
    // 发送红包结果回调
    public ResultCallback resultCallback = new ResultCallback() {
        @Override
        public void onResult(final int type, final Object obj) {
            // The callback may arrive off the main thread, so the toast and the session update are
            // posted to baseHandler.
            baseHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Type 2 is a failure. A CoinSendResult payload on failure is reported as not
                    // enough gold; a null or other payload gives the generic send error.
                    if (type == 2) {
                        if (obj != null && obj instanceof CoinSendRequest.CoinSendResult) {
                            ToastUtil.showToastText(dialogContext, AppState.getApplication().getString(R.string.chat_gift_send_no_money), 1000);
                        } else {
                            ToastUtil.showToastText(dialogContext, AppState.getApplication().getString(R.string.send_error), 1000);
                        }
                    } else {
                        // Every type other than 2 is treated as success and the payload is cast to
                        // CoinSendResult.
                        CoinSendRequest.CoinSendResult result = (CoinSendRequest.CoinSendResult) obj;
                        UserSession.getInstance().setNickname(String.valueOf(result.remainingGold));

                        // Action 6 reports a successful send.
                        trackEvent(6);
                    }
                }
            });
        }
    };

    /**
     * Tapping a record dismisses the dialog and, 50 ms later, posts a BonusMsgContent built from
     * that record on the EventBus so the packet can be shown elsewhere.
     */
    public BonusRecordAdapter.OnRecordClickListener recordItemListener = new BonusRecordAdapter.OnRecordClickListener() {
        @Override
        public void onRecordClick(final CoinRecordsRequest.CoinRecord record) {
            // Only records with status 1 react to a tap; all others are ignored.
            if (record.status != 1) {
                return;
            }
            
            dismiss();
            // 延迟50毫秒弹框
            baseHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Icon level is fixed at 0, since the record carries no level.
                    int chatIconLevel = 0;
                    BonusMsgContent bonusMsgContent = new BonusMsgContent(record.sender.uid, record.sender.name, record.sender.avatar,
                            chatIconLevel, record.packetId, 0, record.description, 0, record.url);
                    // The message is marked as not sent by this user and flagged so it is not
                    // added to the chat list.
                    bonusMsgContent.setIsMine(false);
                    bonusMsgContent.setRedpkt_url(record.url);
                    bonusMsgContent.setIsNeedAddMessage(false);
                    // 发送event展示
                    EventBus.getDefault().post(bonusMsgContent);
                }
            }, 50L);
        }
    };

    /**
     * Stores the mode flags before show(), because onCreate reads bonusType to size the window.
     * baseHandler is resolved here because every callback depends on it.
     */
    public BonusSettingDialog(Context context, int bonusType, boolean fromHost) {
        super(context, R.style.hostBonusDialog);
        dialogContext = context;
        this.bonusType = bonusType;
        this.fromHost = fromHost;

        baseHandler = HandlerUtils.getBaseHandlerForContext(context);
    }

    /**
     * requestWindowFeature has to run before setContentView, which happens in onCreate during
     * show(), so the order of these calls matters.
     */
    public static BonusSettingDialog showBonusDialog(Context context, int bonusType, boolean fromHost) {
        BonusSettingDialog dialog = new BonusSettingDialog(context, bonusType, fromHost);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        return dialog;
    }

    /**
     * Layout inflated by onCreate; it must contain every id that initViews and initView look up.
     */
    public final int getLayoutId() {
        return R.layout.dialog_bonus_setting;
    }

    @Override
    public void onClick(View view) {
        // On subpages the record icon acts as back. Pages 1, 2, 3 and 5 slide their panel out and
        // return to the main form, and page 4 returns to the records panel. On page 0 it opens the
        // records panel.
        if (view == recordIcon) {
            if (currentPage == 2) {
                slideInGiftView(giftGrid);
            } else if (currentPage == 3) {
                slideInGiftView(descLayout);
            } else if (currentPage == 1) {
                // The title is hidden before sliding back; updateTabUi restores it for the main
                // page when the animation starts.
                titleView.setVisibility(View.GONE);
                slideInGiftView(recordView);
            } else if (currentPage == 4) {
                slideInShareView(descLayout);
            } else if (currentPage == 5) {
                slideInGiftView(descLayout);
            } else {
                showRecordTab();// 跳转记录页
            }
        } else if (view == rechargeTipLayout || view == remainCoinLayout) {
            // Both tip areas lead to the same handler, which tells them apart by view.
            onTipLayoutClick(view);
        } else if (view == giftTab) {
            selectGiftTab();
        } else if (view == shareTab) {
            selectShareTab();
        } else if (view == sendBonusButton) {
            // 发送红包
            sendBonus();
        } else if (view == sendRecordButton) {
            // 发红包
            titleView.setVisibility(View.GONE);
            slideInGiftView(recordView);
        } else if (view == selectGiftLayout) {
            showGiftGrid();
        } else if (view == aboutIcon) {
            // The about panel needs descLayout and webView, which exist only after bindArguments.
            animateTabIn(descLayout, 3);
            webView.loadUrl(getDescriptionUrl());
        } else if (view == namedLinkView) {
            // The tag holds the sponsor link stored by setTipInfo; a hidden view does nothing.
            if (namedLinkView.getVisibility() == View.VISIBLE) {
                animateTabIn(descLayout, 5);
                String url = namedLinkView.getTag().toString();
                webView.loadUrl(url);
            }
        }
    }

    /**
     * Maps the tapped view to an action code, reports the matching tracking event and forwards the
     * code to the listener. A view that is neither tip layout passes action 0 and reports nothing.
     */
    public final void onTipLayoutClick(View view) {
        if (view == null) {
            return;
        }
        int action = 0;
        if (view == rechargeTipLayout) {
            // 跳转充值
            action = 110;
            // 上报统计
            trackEvent(3);
        } else if (view == remainCoinLayout) {
            // 跳转充值
            action = 109;
            // 上报统计
            trackEvent(4);
        }

        if (actionListener != null) {
            actionListener.onAction(action);
        }
    }


    /**
     * Anchors the window to the bottom at full width on a transparent background. Height is 390dp
     * when bonusType is 0, else 460dp. Example: 390dp at density 3 gives 1170 px.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        if (bonusType == 0) {
            lp.height = DensityUtil.dpToPx(390.0f);
        } else {
            lp.height = DensityUtil.dpToPx(460.0f);
        }
        window.setWindowAnimations(R.style.bonus_dialog_anim);
        window.setAttributes(lp);

        initView();
    }

    /**
     * Re-reads the balance from the session each time the window regains focus, so a balance that
     * changed while the dialog lacked focus is shown.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && remainCoinView != null) {
            remainCoinView.setText("" + UserSession.getInstance().getCurrentAccount().gold);
        }
    }

    /**
     * Looks up recordStub after the main views. If the layout has no stub, showRecordTab skips
     * inflating the records panel.
     */
    public final void initView() {
        rootLayout = (RelativeLayout) findViewById(R.id.dialog_bonus_setting_root);
        initViews();
        recordStub = (ViewStub) rootLayout.findViewById(R.id.bonus_record);
    }

    /**
     * Returns false when the context is missing, when the owning Activity is finishing or
     * destroyed, or when the dialog is not showing. Every tip and animation helper checks it
     * before touching views.
     */
    public final boolean isDialogAlive() {
        if (dialogContext == null) {
            return false;
        }

        if (dialogContext instanceof Activity) {
            Activity ownerActivity = (Activity) dialogContext;
            if (ownerActivity.isFinishing() || ownerActivity.isDestroyed()) {
                return false;
            }
        }

        return isShowing();
    }

    /**
     * Reports action 2 each time the tip is requested, including while it is already visible.
     */
    public final void showRechargeTip() {
        if (!isDialogAlive()) {
            return;
        }

        if (rechargeTipLayout == null) {
            return;
        }

        showView(rechargeTipLayout);
        // 上报统计
        trackEvent(2);
    }

    /**
     * Only starts the slide-out when the tip is actually visible, so it does not animate a view
     * that is already gone.
     */
    public final void hideRechargeTip() {

        if (!isDialogAlive()) {
            return;
        }

        if (rechargeTipLayout == null) {
            return;
        }

        if (rechargeTipLayout.getVisibility() != View.VISIBLE) {
            return;
        }

        hideView(rechargeTipLayout);
    }

    /**
     * Slides the view up by its own height over 300 ms and sets it to GONE when the animation
     * ends. Example: a 120 px tall tip animates y from 0 to -120. An unmeasured view with height 0
     * uses -translationDistance.
     */
    public final void hideView(final View target) {
        if (!isDialogAlive()) {
            return;
        }

        if (target == null) {
            return;
        }

        // Cancels any slide still running on the view so the two animations do not fight.
        target.clearAnimation();

        int targetHeight = -target.getHeight();
        if (targetHeight == 0) {
            targetHeight = -translationDistance;
        }

        TranslateAnimation ta = new TranslateAnimation(0f, 0f, 0f, targetHeight);
        ta.setDuration(300);
        ta.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (target != null) {
                    target.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        target.setAnimation(ta);
        ta.startNow();
    }

    /**
     * Makes the view visible and slides it down from one height above into place over 300 ms.
     * Every target except the recharge tip gets an auto-hide after autoHideDelay. Clearing the
     * handler first means a newer tip restarts the timer and drops the previous tip's pending
     * hide.
     */
    public final void showView(final View target) {
        if (!isDialogAlive()) {
            return;
        }

        if (target == null) {
            return;
        }
        int targetHeight = -target.getHeight();
        if (targetHeight == 0) {
            targetHeight = -translationDistance;
        }

        TranslateAnimation ta = new TranslateAnimation(0f, 0f, targetHeight, 0f);
        ta.setDuration(300);

        // recharge tip常驻，不自动消失
        boolean showAlways = (target == rechargeTipLayout);

        if (!showAlways) {
            // 三秒后消失
            hideHandler.removeCallbacksAndMessages(null);
            hideHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideView(target);
                }
            }, autoHideDelay);
        }

        target.clearAnimation();
        // Visibility is set before the animation starts so the first frame is drawn.
        target.setVisibility(View.VISIBLE);
        target.setAnimation(ta);
        ta.startNow();
    }

    /**
     * Checks the balance first, then the 50000 limit, so 60000 gold with a balance of 100 shows
     * the recharge tip rather than the limit error. Example: balance "1200" and input "1500" turn
     * the text red, disable sending and return false; input "800" restores the colour, enables
     * sending and returns true. Empty or non-numeric input, or an unparseable balance, throws
     * NumberFormatException and returns true while leaving the colour and button as they were.
     */
    public final boolean checkCoinAmount(String amountStr) {
        try {
            int amount = Integer.parseInt(amountStr);
            // An empty balance string counts as 0, so any positive amount then needs a recharge.
            double balance = !TextUtils.isEmpty(UserSession.getInstance().getCurrentAccount().gold) ? Double.parseDouble(UserSession.getInstance()
                .getCurrentAccount().gold) : 0;
            if (amount > balance) {
                // 金币不足
                showRechargeTip();
                // 灰
                if (goldNumInput != null) {
                    goldNumInput.setTextColor(errorTextColor);
                }

                if (sendBonusButton != null) {
                    sendBonusButton.setEnabled(false);
                }

                return false;
            } else if (amount > 50000) {
                // 超相关限制
                showErrorTip(R.string.dialog_bonus_task_tip_max_limit_coin);
                if (goldNumInput != null) {
                    goldNumInput.setTextColor(errorTextColor);
                }

                if (sendBonusButton != null) {
                    sendBonusButton.setEnabled(false);
                }
                return false;
            } else {

                // A valid amount also clears a recharge tip left over from an earlier too-large
                // value.
                hideRechargeTip();

                // 正常
                if (goldNumInput != null) {
                    goldNumInput.setTextColor(normalTextColor);
                }

                if (sendBonusButton != null) {
                    sendBonusButton.setEnabled(true);
                }

                return true;
            }
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
            return true;
        }
    }

    /**
     * Shows the text in the shared tips view, which hides itself again after autoHideDelay.
     */
    public final void showErrorTip(@StringRes int resId) {
        if (!isDialogAlive()) {
            return;
        }
        if (normalTipsView == null) {
            return;
        }
        normalTipsView.setText(resId);
        showView(normalTipsView);
    }

    public final void initViews() {
        remainCoinLayout = findViewById(R.id.remain_coin_layout);
        remainCoinLayout.setOnClickListener(this);
        remainCoinView = (TextView) findViewById(R.id.remain_coin);
        remainCoinView.setText("" + UserSession.getInstance().getCurrentAccount().gold);

        normalTipsView = (TextView) findViewById(R.id.normal_tips_tv);
        rechargeTipLayout = findViewById(R.id.recharge_tip_layout);
        rechargeTipLayout.setOnClickListener(this);
        firstRootLayout = (LinearLayout) findViewById(R.id.first_root);
        recordIcon = (ImageView) findViewById(R.id.tv_record);// 跳转记录
        recordIcon.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_bonus_title);
        namedLinkView = (TextView) findViewById(R.id.bonus_named_link);
        namedLinkView.setOnClickListener(this);

        chestTaskSwitch = findViewById(R.id.chest_task_switch);
        giftTab = (TextView) findViewById(R.id.tv_gift);
        giftTab.setOnClickListener(this);
        shareTab = (TextView) findViewById(R.id.tv_share);
        shareTab.setOnClickListener(this);

        // 礼物
        giftLayout = findViewById(R.id.rl_gift);
        giftNumInput = (EditText) findViewById(R.id.tv_gift_num);// 礼物数量
        giftNumInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Only changes the text colour and does not disable sending; validateInput enforces
            // the 1..500 range again at send time.
            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) {
                    return;
                }
                String addr = s.toString();
                try {
                    // Empty or non-numeric text throws and is caught, so the colour stays as it
                    // was while the user is typing.
                    int num = Integer.parseInt(addr);
                    if (num > 500) {
                        showErrorTip(R.string.dialog_bonus_task_tip_max_limit_gift);
                        if (giftNumInput != null) {
                            giftNumInput.setTextColor(errorTextColor);
                        }
                    } else {

                        if (giftNumInput != null) {
                            giftNumInput.setTextColor(normalTextColor);
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });

        selectGiftLayout = findViewById(R.id.ll_select_gift);
        selectGiftLayout.setOnClickListener(this);
        giftIcon = (LowMemImageView) findViewById(R.id.iv_gift_icon);// 选择的礼物
        ImageView giftArrow = (ImageView) findViewById(R.id.iv_gift_arrow);

        shareLayout = findViewById(R.id.rl_share);
        shareNumInput = (EditText) findViewById(R.id.et_share_num);// 分享的
        shareNumInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Same 500 ceiling as the gift count, applied to the share count input.
            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) {
                    return;
                }
                String addr = s.toString();
                try {
                    int num = Integer.parseInt(addr);
                    if (num > 500) {
                        showErrorTip(R.string.dialog_bonus_task_tip_max_limit_share);
                        if (shareNumInput != null) {
                            shareNumInput.setTextColor(errorTextColor);
                        }
                    } else {

                        if (shareNumInput != null) {
                            shareNumInput.setTextColor(normalTextColor);
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });

        // 金币
        goldLayout = findViewById(R.id.rl_gold);
        goldNumInput = (EditText) findViewById(R.id.et_gold_num);
        goldNumInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Delegates to checkCoinAmount, so the send button's enabled state follows the gold
            // typed in.
            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) {
                    return;
                }
                String addr = s.toString();
                checkCoinAmount(addr);
            }
        });

        // 数量
        bonusNumLayout = findViewById(R.id.rl_bonus_num);
        bonusNumInput = (EditText) findViewById(R.id.et_bonus_num);
        bonusNumInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The recipient ceiling here is 1000, matching the maximum checked in validateInput.
            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) {
                    return;
                }
                String addr = s.toString();
                try {
                    int num = Integer.parseInt(addr);
                    if (num > 1000) {
                        showErrorTip(R.string.dialog_bonus_task_tip_max_limit_people);
                        if (bonusNumInput != null) {
                            bonusNumInput.setTextColor(errorTextColor);
                        }
                    } else {

                        if (bonusNumInput != null) {
                            bonusNumInput.setTextColor(normalTextColor);
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });

        // 描述
        bonusDescInput = (EditText) findViewById(R.id.et_bonus_desc);
        bonusDescInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Fires only when the length is exactly 70, so the toast appears on reaching that
            // length and not for every further character.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 70) {
                    ToastUtil.showToastText(dialogContext, AppState.getApplication().getString(R.string.bonus_new_no_more_70), 1000);
                }
            }
        });
        bonusDescInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Either the keyboard's send action or an Enter key-down triggers a send.
                // Returning true consumes the event so the keyboard does not also insert a
                // newline.
                if (actionId == EditorInfo.IME_ACTION_SEND || (keyEvent != null && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode()
                                                                        && keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
                    // 键盘发送键或回车键直接发送红包
                    sendBonus();
                    return true;
                }
                return false;
            }
        });
        //设置EditText不水平滚动
        bonusDescInput.setHorizontallyScrolling(false);
        //设置EditText最大显示的行
        bonusDescInput.setMaxLines(Integer.MAX_VALUE);

        sendBonusButton = (TextView) findViewById(R.id.tv_send_bonus);// 发送
        sendBonusButton.setOnClickListener(this);
        // The about icon opens the description web page in descLayout.
        aboutIcon = (ImageView) findViewById(R.id.tv_about);// about page
        aboutIcon.setOnClickListener(this);
    }

    /**
     * Description page address, built from the configured H5 base URL plus a fixed path.
     */
    public static String getDescriptionUrl() {
        return ServerUrls.h5BaseUrl() + "/app/superRiseBoard/description.html";
    }

    /**
     * Inflates the records panel once, restarts paging from page 1 and requests data. The panel is
     * set to GONE so animateTabIn can reveal it when its slide starts, and the current focus is
     * remembered before switching.
     */
    public void showRecordTab() {
        // 请求接口
        if (recordStub != null) {
            if (recordView == null) {
                initRecordView();
            }
            showRecords();
            recordView.setVisibility(View.GONE);
            lastFocusedView = getCurrentFocus();
        }
        animateTabIn(recordView, 1);
    }

    public final void initRecordView() {

        // Views are looked up inside the inflated panel rather than the dialog root.
        recordView = recordStub.inflate();
        noRecordView = recordView.findViewById(R.id.rl_no_record);
        sendRecordButton = (TextView) recordView.findViewById(R.id.tv_record_send_bonus);
        sendRecordButton.setOnClickListener(this);
        RelativeLayout titleLayout = (RelativeLayout) recordView.findViewById(R.id.ll_title);
        titleLayout.setVisibility(View.GONE);

        recordRecycler = (RecyclerView) recordView.findViewById(R.id.record_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(dialogContext);
        // Auto-measure is off and there is no item animator, so notifyDataSetChanged refreshes
        // rows without animating them.
        layoutManager.setAutoMeasureEnabled(false);
        recordRecycler.setLayoutManager(layoutManager);
        recordRecycler.setItemAnimator(null);
        recordAdapter = new BonusRecordAdapter(dialogContext, recordItemListener);

        recordRecycler.setAdapter(recordAdapter);
        // Load-more runs when scrolling settles with the last item visible and hasMore set.
        // Example: with 21 items, the last visible position is 20; after a downward fling that hit
        // the bottom, the footer is set to status 0 and the next page is requested.
        recordRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int lastPositIon = layoutManager.findLastVisibleItemPosition();
                    if ((lastPositIon == recyclerView.getLayoutManager().getItemCount() - 1) && hasMore) {
                        recordAdapter.setBottomStatus(0);
                        recordAdapter.notifyItemChanged(lastPositIon);
                        loadRecordsIfIdle();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only a downward scroll that reaches the end arms load-more; scrolling up or
                // stopping mid-list disarms it.
                if (dy > 0) {
                    // 到底了
                    if (!recyclerView.canScrollVertically(1)) {
                        hasMore = true;
                        return;
                    }
                }
                hasMore = false;
            }
        });
    }

    /**
     * Animates a value from 1 to 0 over 400 ms. The target moves from one root width to the right
     * into place and fades in, while the main form slides left by the same width. Example: a width
     * of 1080 at value 0.5 puts the target at x 540 with alpha 0.5 and the form at -540.
     * currentPage is set when the animation starts so the back icon works during the slide.
     */
    public void animateTabIn(final View toView, final int page) {
        final int screenWidth = firstRootLayout.getWidth();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1f, 0f);
        valueAnimator.setDuration(400);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                toView.setTranslationX(screenWidth * value);
                toView.setAlpha(1 - value);

                firstRootLayout.setTranslationX(-screenWidth * (1 - value));
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The target is made visible only when the slide begins, so it never flashes at
                // its final position first.
                toView.setVisibility(View.VISIBLE);
                currentPage = page;
                updateTabUi();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        valueAnimator.start();
    }

    /**
     * Sets the header for currentPage: title text, an arrow or the records icon, and the about
     * icon. Page 0 shows the title for bonusType 0 and the gift/share switch otherwise. Page 4
     * changes only the two icons.
     */
    public void updateTabUi() {
        if (currentPage == 0) {// 主页面
            if (bonusType == 0) {
                chestTaskSwitch.setVisibility(View.GONE);
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(R.string.bonus_new_luck_coin_drop);
            } else {
                chestTaskSwitch.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.GONE);
            }
            recordIcon.setImageResource(R.drawable.ic_bonus_gray_recode);
            aboutIcon.setVisibility(View.VISIBLE);
        } else if (currentPage == 3) {// about页面
            chestTaskSwitch.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(R.string.bonus_new_about_coin_drop);
            recordIcon.setImageResource(R.drawable.ic_gray_arrow);
            aboutIcon.setVisibility(View.GONE);
        } else if (currentPage == 2) {// 选择礼物
            chestTaskSwitch.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(R.string.bonus_new_choose_gift);
            recordIcon.setImageResource(R.drawable.ic_gray_arrow);
            aboutIcon.setVisibility(View.VISIBLE);
        } else if (currentPage == 1) {// 记录页面
            chestTaskSwitch.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(R.string.bonus_new_records);
            recordIcon.setImageResource(R.drawable.ic_gray_arrow);
            aboutIcon.setVisibility(View.GONE);
        } else if (currentPage == 4) {
            recordIcon.setImageResource(R.drawable.ic_gray_arrow);
            aboutIcon.setVisibility(View.GONE);
        } else if (currentPage == 5) {// 点击coin drop定制版快链跳转web页面
            chestTaskSwitch.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(R.string.bonus_name_record_title);
            recordIcon.setImageResource(R.drawable.ic_gray_arrow);
            aboutIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Restarts from the first page unless a request is already running, in which case the call is
     * ignored.
     */
    public final void showRecords() {
        if (loading) {
            return;
        }
        pageIndex = 1;
        loadRecordsIfIdle();
    }

    /**
     * Marks loading before sending so a second scroll or tab open cannot start a parallel request.
     */
    public final void loadRecordsIfIdle() {
        if (loading) {
            return;
        }

        loading = true;
        requestRecords();
    }

    /**
     * Sends the stream ids set by bindArguments together with the current page. On success with
     * records, page 1 replaces the list and later pages append, then pageIndex advances. An empty
     * successful page leaves pageIndex unchanged and sets footer status 1; a failure sets status
     * 2. Afterwards the empty view shows only when the adapter has no items.
     */
    public final void requestRecords() {
        CoinRecordsRequest request = new CoinRecordsRequest(liveId, streamId, pageIndex, new ResultCallback() {
            @Override
            public void onResult(final int type, final Object obj) {
                baseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (type == 1 && obj != null && obj instanceof CoinRecordsRequest.CoinRecordList) {
                            CoinRecordsRequest.CoinRecordList result = (CoinRecordsRequest.CoinRecordList) obj;
                            ArrayList<CoinRecordsRequest.CoinRecord> list = result.records;

                            if (list != null && list.size() > 0) {
                                // Clearing only on page 1 lets a fresh showRecords replace stale
                                // rows while later pages accumulate.
                                if (pageIndex == 1) {
                                    recordAdapter.clearRecords();
                                }

                                recordAdapter.addRecords(list);
                                pageIndex++;
                            }

                            recordAdapter.setBottomStatus(1);
                            recordAdapter.notifyDataSetChanged();
                            loading = false;
                        } else {
                            recordAdapter.setBottomStatus(2);
                            recordAdapter.notifyDataSetChanged();
                            loading = false;
                        }

                        if (recordAdapter.getItemCount() == 0) {
                            noRecordView.setVisibility(View.VISIBLE);
                            // INVISIBLE rather than GONE keeps the list's layout space while the
                            // empty view is shown.
                            recordRecycler.setVisibility(View.INVISIBLE);
                        } else {
                            noRecordView.setVisibility(View.GONE);
                            recordRecycler.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });
        HttpManager.getInstance().send(request);
    }

    // 展示礼物页
    public void showGiftGrid() {
        giftGrid = (GridView) findViewById(R.id.bonus_gift_layout);
        giftGrid.setNumColumns(4);
        GiftAdapter giftAdapter = new GiftAdapter(dialogContext, giftList);
        giftGrid.setAdapter(giftAdapter);
        animateTabIn(giftGrid, 2);

        giftGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //选择礼物
                try {
                    Object tag = view.getTag();
                    // Lock state comes from the cell's GiftViewHolder tag; a missing or other kind
                    // of tag counts as unlocked.
                    boolean isLocked = tag != null ? (tag instanceof GiftAdapter.GiftViewHolder && ((GiftAdapter.GiftViewHolder) tag).locked)
                                               : false;
                    if (isLocked) {
                        ToastUtils.showToastFromRes(dialogContext, R.string.ghost_coming_soon, Toast.LENGTH_SHORT);
                    } else {
                        GiftGridFragment.GiftCell giftCell = new GiftGridFragment.GiftCell((GiftData) parent.getItemAtPosition(position));
                        selectGift(giftCell.gift.getId(), giftCell.gift.getImgUrl());
                    }
                } catch (Exception exception) {
                }
            }
        });
    }

    /**
     * Stores the id used for sending and tracking and shows the gift image. requestTaskInfo also
     * calls this before any grid exists, in which case giftGrid is null and nothing slides.
     */
    public void selectGift(String GiftId, String giftUrl) {
        giftId = GiftId;
        giftIcon.displayImage(giftUrl, 0);
        // 收起gift页面
        if (giftGrid != null) {
            slideInGiftView(giftGrid);
        }
    }

    /**
     * Reports action 5 before any check, so failed attempts are counted too. The gold check uses
     * the hint when the field is empty, then validateInput copies all values into fields and the
     * keyboard is hidden. The dialog is dismissed right after sending, without waiting for the
     * result, and resultCallback reports the outcome through dialogContext.
     */
    public final void sendBonus() {
        trackEvent(5);
        // 校验金币数
        if (goldNumInput != null) {
            String goldStr = goldNumInput.getText().toString().trim();
            if (TextUtils.isEmpty(goldStr)) {
                goldStr = goldNumInput.getHint().toString().trim();
            }

            // checkCoinAmount returns true for non-numeric text; validateInput then rejects that
            // text as below the 300 minimum.
            if (!checkCoinAmount(goldStr)) {
                return;
            }
        }

        if (!validateInput()) {
            return;
        }

        // 隐藏键盘
        View view = getCurrentFocus();
        hideKeyboard(view);

        // Gift mode sends giftCount and share mode sends shareCount in the same argument slot. A
        // bonusType other than 0 or 1 sends nothing and leaves the dialog open.
        if (bonusType == 0) {
            // 提交红包接口
            CoinSendRequest request = new CoinSendRequest(liveId, streamId, bonusType, goldAmount, peopleCount, bonusDesc, resultCallback);
            HttpManager.getInstance().send(request);
            dismiss();
        } else if (bonusType == 1 && giftMode == 0) {
            CoinSendRequest request;
            request = new CoinSendRequest(liveId, streamId, bonusType, goldAmount, peopleCount, bonusDesc, giftMode, giftId, giftCount, resultCallback);
            HttpManager.getInstance().send(request);
            dismiss();
        } else if (bonusType == 1 && giftMode == 1) {
            CoinSendRequest request;
            request = new CoinSendRequest(liveId, streamId, bonusType, goldAmount, peopleCount, bonusDesc, giftMode, giftId, shareCount, resultCallback);
            HttpManager.getInstance().send(request);
            dismiss();
        }
    }

    /**
     * Switches to gift mode: the gift tab gets dark text and the indicator underline, the share
     * tab gets grey text and a transparent underline, and only the gift inputs are shown.
     */
    public final void selectGiftTab() {
        giftMode = 0;
        giftTab.setTextColor(0xFF333333);
        Drawable bottomLine;
        bottomLine = dialogContext.getResources().getDrawable(R.drawable.bg_chest_title_indicator);
        giftTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, bottomLine);
        bottomLine = dialogContext.getResources().getDrawable(R.drawable.bg_chest_title_trans);
        shareTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, bottomLine);
        shareTab.setTextColor(0xFF999999);
        // 显示礼物页面
        giftLayout.setVisibility(View.VISIBLE);
        shareLayout.setVisibility(View.GONE);
    }

    /**
     * Mirror of selectGiftTab for share mode, setting giftMode to 1 so validateInput and sendBonus
     * use shareCount.
     */
    public final void selectShareTab() {
        giftMode = 1;

        shareTab.setTextColor(0xFF333333);
        Drawable bottomLine;
        bottomLine = dialogContext.getResources().getDrawable(R.drawable.bg_chest_title_indicator);
        shareTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, bottomLine);
        giftTab.setTextColor(0xFF999999);
        bottomLine = dialogContext.getResources().getDrawable(R.drawable.bg_chest_title_trans);
        giftTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, bottomLine);
        // 显示分享页
        shareLayout.setVisibility(View.VISIBLE);
        giftLayout.setVisibility(View.GONE);
    }

    /**
     * Reverse of animateTabIn: the value goes from 0 to 1 over 400 ms, the panel slides right and
     * fades out, and the main form returns from minus the width to 0. The width comes from the
     * panel itself. animEnabled stays false until the end, so taps during the slide do nothing.
     * currentPage becomes 0 at the start, so the header switches immediately.
     */
    public void slideInGiftView(final View toView) {
        final int screenWidth = toView.getWidth();

        if (!animEnabled) {
            return;
        }

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        valueAnimator.setDuration(400);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                toView.setTranslationX(screenWidth * value);
                toView.setAlpha(1 - value);

                firstRootLayout.setTranslationX(-screenWidth * (1 - value));
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                currentPage = 0;
                animEnabled = false;
                updateTabUi();
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                transitioning = false;
                animEnabled = true;
                // Requests a layout pass once the form is back at translation 0.
                firstRootLayout.requestLayout();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        valueAnimator.start();
    }

    /**
     * Same slide-out as slideInGiftView, but it brings back the records panel instead of the main
     * form and sets currentPage to 1.
     */
    public void slideInShareView(final View toView) {
        final int screenWidth = toView.getWidth();
        if (!animEnabled) {
            return;
        }

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        valueAnimator.setDuration(400);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                toView.setTranslationX(screenWidth * value);
                toView.setAlpha(1 - value);

                recordView.setTranslationX(-screenWidth * (1 - value));
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                currentPage = 1;
                animEnabled = false;
                updateTabUi();
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                transitioning = false;

                animEnabled = true;
                recordView.requestLayout();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        valueAnimator.start();
    }

    /**
     * Copies the trimmed inputs into fields, using each hint when the field is empty, then checks
     * in order: gold at least 300, recipients 10 to 1000, gold at least the recipient count, then
     * the mode-specific fields and the description. Non-numeric text parses to -1 and fails the
     * minimums. Example: gold 500 with 600 recipients passes both ranges but fails the
     * coin-per-recipient check. Returns true only when nothing failed and the description has no
     * sensitive word.
     */
    public final boolean validateInput() {
        //金币bonusAmount
        goldAmount = goldNumInput.getText().toString().trim();
        //数量mount
        peopleCount = bonusNumInput.getText().toString().trim();

        if (TextUtils.isEmpty(goldAmount)) {
            goldAmount = goldNumInput.getHint().toString().trim();
        }
        if (TextUtils.isEmpty(peopleCount)) {
            peopleCount = bonusNumInput.getHint().toString().trim();
        }

        int goldFlag = parseAmount(goldAmount);
        // The message keeps the red colour until the watcher sees a valid value again.
        if (goldFlag < 300) {
            // 300
            showErrorTip(R.string.dialog_bonus_task_tip_min_limit_coin);
            goldNumInput.setTextColor(errorTextColor);
            return false;
        }

        int bonusAmountFlag = parseAmount(peopleCount);
        if (bonusAmountFlag < 10) {
            // 10
            showErrorTip(R.string.dialog_bonus_task_tip_min_limit_people);
            bonusNumInput.setTextColor(errorTextColor);
            return false;
        }

        if (bonusAmountFlag > 1000) {
            // 1000
            showErrorTip(R.string.dialog_bonus_task_tip_max_limit_people);
            bonusNumInput.setTextColor(errorTextColor);
            return false;
        }

        // Each recipient must be able to get at least one coin, so a count larger than the gold
        // fails.
        if (bonusAmountFlag > goldFlag) {
            // 红包金额要大于/等于分发数量
            showErrorTip(R.string.dialog_bonus_task_tip_people_less_than_coin);
            return false;
        }
        // 红包描述
        if (bonusType == 0) {
            // 检查描述敏感词
            return !checkBonusDesc();
        } else if (bonusType == 1 && giftMode == 0) {
            // Gift mode needs a count of 1 to 500 and a selected gift id; a missing gift shows a
            // toast instead of the tip bar.
            giftCount = giftNumInput.getText().toString().trim();
            if (TextUtils.isEmpty(giftCount)) {
                giftCount = giftNumInput.getHint().toString().trim();
            }

            int giftCountFlag = parseAmount(giftCount);// 获取请求的礼物数量
            if (giftCountFlag < 1) {
                // 礼物数
                showErrorTip(R.string.dialog_bonus_task_tip_min_limit_gift);
                giftNumInput.setTextColor(errorTextColor);
                return false;
            } else if (giftCountFlag > 500) {
                // 礼物数
                showErrorTip(R.string.dialog_bonus_task_tip_max_limit_gift);
                giftNumInput.setTextColor(errorTextColor);
                return false;
            } else if (TextUtils.isEmpty(giftId)) {
                // 礼物空
                ToastUtil.showToastText(dialogContext, AppState.getApplication().getString(R.string.bonus_new_choose_gift), 1000);
                return false;
            }
            // 礼物模式
            return !checkBonusDesc();
        } else if (bonusType == 1 && giftMode == 1) {
            // Share mode checks only the count range of 1 to 500 before the description check.
            shareCount = shareNumInput.getText().toString().trim();
            if (TextUtils.isEmpty(shareCount)) {
                shareCount = shareNumInput.getHint().toString().trim();
            }

            int shareCountFlag = parseAmount(shareCount);
            if (shareCountFlag < 1) {
                // 分享数
                showErrorTip(R.string.dialog_bonus_task_tip_min_limit_share);
                shareNumInput.setTextColor(errorTextColor);
                return false;
            } else if (shareCountFlag > 500) {
                // 分享数
                showErrorTip(R.string.dialog_bonus_task_tip_max_limit_share);
                shareNumInput.setTextColor(errorTextColor);
                return false;
            }
            // 分享模式
            return !checkBonusDesc();
        }
        // Reached only when bonusType is neither 0 nor 1, in which case the description is not
        // checked.
        return true;
    }

    /**
     * Returns -1 for empty or non-numeric text. Callers rely on -1 being below every minimum.
     */
    public final int parseAmount(String amount) {
        try {
            return Integer.parseInt(amount);
        } catch (NumberFormatException ex) {
            return -1;
        }
    }

    /**
     * Uses the hint as the description when the input is empty and stores the result in bonusDesc
     * for sending. Returns true, after a toast, when the word checker finds a sensitive word.
     */
    public final boolean checkBonusDesc() {
        bonusDesc = bonusDescInput.getText().toString().trim();
        if (TextUtils.isEmpty(bonusDesc)) {
            bonusDesc = bonusDescInput.getHint().toString().trim();
        }
        // 敏感词判断
        boolean containsWord = WordChecker.getInstance().containsSensitiveWord(bonusDesc);
        if (containsWord) {
            ToastUtil.showToastText(dialogContext, AppState.getApplication().getString(R.string.bonus_new_violating), 1000);
        }
        return containsWord;
    }

    /**
     * Returns false when nothing has focus or no input method service is available; otherwise
     * returns the result of asking the keyboard to hide for that view's window.
     */
    public final boolean hideKeyboard(View focusedView) {
        if (focusedView == null) {
            return false;
        }

        InputMethodManager imm = (InputMethodManager) dialogContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return false;
        }

        IBinder windowToken = focusedView.getWindowToken();
        return imm.hideSoftInputFromWindow(windowToken, 0);
    }

    /**
     * Prepares the hidden web panel used for the about page and the sponsor link. It renders in
     * software, adds the JavaScript bridge named "android" only for Activity contexts, and hides
     * the progress bar once a page finishes.
     */
    public void initDescLayout() {
        descLayout = (RelativeLayout) findViewById(R.id.desc_layout);
        descLayout.setVisibility(View.GONE);
        progressBar = (ProgressBar) descLayout.findViewById(R.id.bonus_progress);
        webView = (LiveWebView) descLayout.findViewById(R.id.bonus_web);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        if (dialogContext instanceof Activity) {
            jsInterface = LinkliveSDK.getInstance().getCalvaTraInterface().getJsInterface((Activity) dialogContext, webView);
            webView.addJavascriptInterface(jsInterface, "android");
        }
        webView.setListener(new SimpleWebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);

                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Requests the task data for the stream. The response becomes the gift list only if its first
     * element is a Gift, and that first gift is then preselected.
     */
    public final void requestTaskInfo() {
        // 图像礼物
        RedPacketTaskRequest request = new RedPacketTaskRequest(streamId, new ResultCallback() {
            @Override
            public void onResult(final int type, final Object obj) {
                baseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (type == 1 && obj != null && obj instanceof RedPacketTaskRequest.RedPacketTaskResponse) {
                            RedPacketTaskRequest.RedPacketTaskResponse result = (RedPacketTaskRequest.RedPacketTaskResponse) obj;
                            if (result.taskList != null && result.taskList.size() > 0) {
                                if (result.taskList.get(0) instanceof Gift) {
                                    // The whole task list is kept for the gift grid even though
                                    // only its first element's type is checked.
                                    giftList = result.taskList;
                                    Gift gift = (Gift) result.taskList.get(0);
                                    selectGift(gift.getId(), gift.getImgUrl());
                                }
                            }
                        }
                    }
                });
            }
        });

        HttpManager.getInstance().send(request);
    }

    /**
     * Stores the sponsor and, if the views already exist, shows its nickname and keeps the link in
     * the tag that onClick opens.
     */
    public void setTipInfo(SponsorRequest.Sponsor tipInfo) {
        this.tipInfo = tipInfo;
        if (namedLinkView != null && this.tipInfo != null) {
            namedLinkView.setVisibility(View.VISIBLE);
            namedLinkView.setText(this.tipInfo.nickname);
            namedLinkView.setTag(this.tipInfo.link);
        }
    }

    /**
     * Supplies the ids used by every request and tracking call. Calling it after show() lets it
     * configure the views; before onCreate, chestTaskSwitch is null and only the ids and the
     * pending open report are handled.
     */
    public void bindArguments(String liveId, String streamId, String message) {
        this.liveId = liveId;
        this.streamId = streamId;
        // Sends the open event that show() postponed because no stream id was known then.
        if (openReportPending) {
            openReportPending = false;
            trackEvent(1);
        }

        if (chestTaskSwitch == null) {
            return;
        }

        if (bonusType == 0) {
            // luck coin drop界面
            chestTaskSwitch.setVisibility(View.GONE);
            giftLayout.setVisibility(View.GONE);
            shareLayout.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(AppState.getApplication().getString(R.string.bonus_new_luck_coin_drop));
            // The web panel is created only here, so the about and sponsor pages depend on
            // bindArguments having run.
            initDescLayout();
        } else {
            // task coin drop
            titleView.setVisibility(View.GONE);
            chestTaskSwitch.setVisibility(View.VISIBLE);
            // Task mode fetches the gift list, prepares the web panel and starts on the gift tab.
            requestTaskInfo();
            initDescLayout();
            selectGiftTab();
            titleView.setText(AppState.getApplication().getString(R.string.bonus_new_task_coin_drop));
        }
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Reports the open event right away when the stream id is known; otherwise defers it to
     * bindArguments.
     */
    @Override
    public void show() {
        super.show();
        if (streamId == null) {
            openReportPending = true;
        } else {
            trackEvent(1);
        }
    }

    /**
     * Reports an action code to the coin drop tracker. The codes used here are 1 open, 2 recharge
     * tip shown, 3 recharge tip tapped, 4 balance tapped, 5 send tapped and 6 send succeeded. Type
     * is 1 for bonusType 0, 2 for gift mode and 3 for anything else; only gift mode reports the
     * parsed gift id and count, and every other case sends 0 for both.
     */
    public final void trackEvent(int action) {
        int from;
        int type;
        int giftId;
        int giftCount;
        if (fromHost) {
            from = 1;
        } else {
            from = 2;
        }

        if (bonusType == 0) {
            type = 1;
            giftId = 0;
            giftCount = 0;
        } else if (bonusType == 1 && giftMode == 0) {
            type = 2;
            giftId = UIUtil.Digital.parseInt(this.giftId);
            giftCount = UIUtil.Digital.parseInt(this.giftCount);
        } else {
            type = 3;
            giftId = 0;
            giftCount = 0;
        }

        CoinDropTracker.reportSuccess(streamId, from, type, giftId, giftCount, action);
    }

    /**
     * Callback for the tip taps, receiving 109 or 110, or 0 for any other view.
     */
    public interface ActionListener {
        void onAction(int action);
    }
}
