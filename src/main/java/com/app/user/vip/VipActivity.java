/*
 * Shows the VIP subscription page and runs its purchase and daily-coin flows. onCreate binds the
 * views, sends a VipStateRequest and starts a GooglePayImpl pay manager. The state reply arrives
 * as message 1 on ActivityHandler, which updates the session account's VIP flag and calls
 * applyUiState with the code from resolvePayState. The subscribe button leads through
 * showPayChooser either to startGooglePay, which reports back through the UICallback methods
 * registered with setOuterUICallBack, or to checkBalanceAndPay, which sends a BuyVipRequest; both
 * routes end in handleRechargeResult, which reloads the VIP state on success. When the
 * enter_source extra is true, a privacy layout replaces the default one and the page hands over to
 * PrivacyListAct once the user is a VIP.
 */
package com.app.user.vip;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.app.common.http.HttpManager;
import com.app.live.activity.BaseActivity;
import com.app.live.activity.privacy.PrivacyListAct;
import com.app.live.uicommon.R;
import com.app.pay.base.PayMager;
import com.app.pay.listener.PayStatusListner;
import com.app.pay.listener.UICallback;
import com.app.user.account.AccountInfo;
import com.app.user.dialog.CashDialog;
import com.app.user.view.CommonTwoBtnHorizontalDialog;
import com.app.user.view.LMScrollView;
import com.app.user.view.RoundImageView;
import com.app.user.vip.dialog.SubsChoosePayDialog;
import com.app.user.vip.dialog.SubsPaySuccessDialog;
import com.app.util.CloudConfigDefine;
import com.app.util.PostALGDataUtil;
import com.app.util.UserUtils;
import com.app.view.ServerFrescoImage;
import com.torrovex.money.google.GooglePayImpl;
import com.torrovex.money.view.RechargActivity;

import app.config.DrawableImageSpan;
import app.live.config.ToastUtils;
import app.net.callback.ResultCallback;
import app.net.callback.DensityUtil;
import app.context.AppState;
import analytics.EventBuilder;
import analytics.ClientEvent;
import app.home.request.NetworkToastHelper;
import app.user.session.UserSession;
import app.user.session.LiveApi;
import app.core.user.event.page.VipPageClosedEvent;
import vip.SwitchState;
import vip.api.BuyVipRequest;
import vip.api.DailyCoinRequest;
import vip.api.VipStateInfo;
import vip.api.VipStateRequest;
import app.recharge2.PayReporter;
import app.recharge2.RechargeManager;
import app.recharge2.RechargeStatus;
import app.live.gift2.PayResult;
import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

/**
 * Acts as its own click listener for the back, subscribe and daily-gold buttons, and as the pay
 * manager's UICallback so payment progress and results reach this page.
 */
public class VipActivity extends BaseActivity implements View.OnClickListener, UICallback {
    /**
     * Created in initData and used until onDestroy. Its initPayResult flag is set to true only by
     * the ReadyCallback given to initPay, and startGooglePay checks that flag.
     */
    PayMager payManager = null;
    /**
     * Filled from the launch intent in onCreate. initFinished stamps its end time before handing
     * it to onPageLaunchCompleted.
     */
    private PayReporter.LaunchInfo launchTimer;

    private ImageView backButton;

    private RoundImageView faceImage;

    private ImageView bigCoinImage;

    private ServerFrescoImage faceModificationImage;

    private TextView nicknameText;

    private ImageView levelImage;

    private ImageView smallCoinImage;

    private TextView openedDescText;

    private RelativeLayout dailyGoldLayout;

    private TextView dailyGoldButton;

    private LinearLayout subscribeLayout;

    private TextView outOfDateText;

    private TextView subscribeButton;

    private TextView priceText;

    /**
     * Set to the first product of each VIP state reply. The price and id getters below read
     * products.get(0) directly, so both point at the same item.
     */
    private VipStateInfo.VipProduct selectedProduct;

    private RelativeLayout rechargeProgress;

    /**
     * Starts as an empty VipStateInfo so the getters never see null before the first reply. It is
     * replaced only when message 1 carries a non-null state.
     */
    private VipStateInfo vipInfo;

    /**
     * Created before loadVipInfo is first called, because the request callback sends its messages
     * through this handler.
     */
    private VipActivity.ActivityHandler handler;

    private TextView titleText;

    private LMScrollView scrollView;

    private View userLayout;

    private View unrechargeLayout;
    private View buttonGroup;
    private TextView privacyUpdateView;
    private TextView privacyPriceView;

    /**
     * True when the intent's enter_source extra is set. It switches on the privacy layout, stops
     * the title fade, and makes finishIfPrivacy close the page once the user becomes a VIP.
     */
    private boolean enterSource = false;
    /**
     * Stays null unless initPrivacyView inflated the stub. applyUiState checks it for null before
     * hiding it.
     */
    private View privacyLayout;
    private ViewStub privacyStub;

    /**
     * Built on the main thread in initData, so its no-argument Handler constructor binds it to the
     * main looper. Network callbacks can therefore post here and have their UI work run there.
     */
    private class ActivityHandler extends Handler {
        /**
         * A weak reference, so a queued message does not keep a closed activity alive.
         * handleMessage drops the message once the activity has been collected.
         */
        WeakReference activityRef;

        ActivityHandler(VipActivity activity) {
            this.activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef.get() == null) {
                return;
            }
            final VipActivity activity = (VipActivity) activityRef.get();
            switch (msg.what) {
                // VIP state reply. A null obj comes from loadVipInfo's failure path, and in that
                // case the only effect is that the loading indicator is hidden.
                case 1:
                    hideLoading();
                    VipStateInfo info = (VipStateInfo) msg.obj;
                    if (info == null) {
                        return;
                    }
                    vipInfo = info;
                    // The session account is cloned, its isVip is set to 1 only for vipState 1,
                    // and the clone is written back only if its uid still matches the session's
                    // current user id.
                    AccountInfo account = UserSession.getInstance().getCurrentAccount().clone();
                    if (vipInfo.vipState == 1) {
                        account.isVip = 1;
                    } else {
                        account.isVip = 0;
                    }
                    if (UserSession.getInstance().getUserId().equals(account.uid)) {
                        UserSession.getInstance().updateAccount(account);
                    }
                    if (info.products != null && info.products.size() > 0) {
                        selectedProduct = info.products.get(0);
                    }
                    // resolvePayState maps the reply to a UI code. For example, vipState 1 with
                    // hasDailyCoin 1 gives 3, which enables the daily-gold button.
                    activity.applyUiState(resolvePayState(vipInfo));
                    break;
                // Daily-coin reply from requestDailyGold. A null result hides the loading
                // indicator and stops there.
                case 2:
                    hideLoading();
                    DailyCoinRequest.DailyCoinResult result = (DailyCoinRequest.DailyCoinResult) msg.obj;
                    if (result == null) {
                        return;
                    }
                    // Only when isGet equals DailyCoinRequest.mode is forwardResult called. A code
                    // of 1 from it switches the page to state 2, where the gold button is greyed
                    // out and has no click listener.
                    if (result.isGet == DailyCoinRequest.mode) {
                        showLoading();
                        LiveApi.forwardResult(new ResultCallback() {
                            @Override
                            public void onResult(final int code, Object obj) {
                                // The forwardResult callback is posted to mBaseHandler before it
                                // touches the loading indicator or the views.
                                mBaseHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideLoading();
                                        if (code == 1) {
                                            activity.applyUiState(2);
                                        }
                                    }
                                });
                            }
                        }, null);
                    }
                    break;
            }
        }
    }

    /**
     * Returns without doing anything if the context is null or RechargeManager.canShowRecharge()
     * is false. Otherwise it puts srcType, srcName and the current time on the intent, which
     * onCreate hands to PayReporter.LaunchInfo.loadFromIntent.
     */
    public static void launch(Context context, int source, String srcName) {
        if (null == context) {
            return;
        }
        if (!RechargeManager.canShowRecharge()) {
            return;
        }
        Intent intent = new Intent(context, VipActivity.class);
        intent.putExtra("srcType", source);
        intent.putExtra("srcName", srcName);
        intent.putExtra("launchBeginTime", System.currentTimeMillis());
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The pay manager sees every result first. super.onActivityResult runs only when the pay
        // manager's method returns true.
        if (payManager.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The steps run in this order for a reason. The launch timer is loaded first. initView must
     * bind the views before initData, because initData's handler replies call applyUiState on
     * them. initData creates the handler before loadVipInfo uses it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        launchTimer = new PayReporter.LaunchInfo();
        launchTimer.loadFromIntent(getIntent());

        setContentView(R.layout.act_vip);

        initView();

        initData();

        EventBuilder event = new ClientEvent("kewl_vip_show");
        event.putString("userid2", UserSession.getInstance().getUserId());
        event.putInt("kid", 1);
        event.report();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Dismisses a visible init-failed dialog so it is not left attached to a destroyed window. It
     * then releases the pay manager and posts VipPageClosedEvent on the default EventBus.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (cashDialog != null && cashDialog.isShowing()) {
            cashDialog.dismiss();
        }
        if (payManager != null) {
            payManager.onDestroy();
        }
        EventBus.getDefault().post(new VipPageClosedEvent());
    }

    /**
     * Shows the loading indicator and requests the VIP state, then builds the pay manager and
     * registers this activity as its outer UI callback. The ReadyCallback marks the manager
     * initialised, which startGooglePay requires.
     */
    private void initData() {
        handler = new ActivityHandler(this);
        vipInfo = new VipStateInfo();

        showLoading();
        loadVipInfo();

        payManager = new GooglePayImpl(null, true, false);
        payManager.setOuterUICallBack(this);
        payManager.initPay(this, new PayStatusListner(this,payManager, this, new PayStatusListner.ReadyCallback() {
            @Override
            public void onReady() {
                if (payManager != null) {
                    payManager.initPayResult = true;
                }
            }
        }));
    }

    /**
     * Called when pay initialisation finishes. On failure, the fixed error code 10001 and errorMsg
     * go to onPageLaunchCompleted; on success, zeros and nulls are passed.
     */
    @Override
    public void initFinished(boolean initPayResult, int errorCode, int productCount, String errorMsg) {
        launchTimer.launchEndTime = System.currentTimeMillis();
        if (initPayResult) {
            payManager.onPageLaunchCompleted(true, launchTimer, 0, 0, 0, 0, null, null);
        } else {
            payManager.onPageLaunchCompleted(false, launchTimer, 10001, 0, 0, 0, errorMsg, null);
        }
    }


    /**
     * The title starts visible but fully transparent. The scroll listener then raises its alpha
     * with the scroll offset, except on the privacy entry, where it stays at 0.
     */
    private void initView() {
        userLayout = findViewById(R.id.vip_user_layout);
        unrechargeLayout = findViewById(R.id.layout_unrecharge);
        backButton = (ImageView) findViewById(R.id.vip_title_back);
        backButton.setOnClickListener(this);

        faceImage = (RoundImageView) findViewById(R.id.vip_face);
        bigCoinImage = (ImageView) findViewById(R.id.vip_big_coin);
        faceModificationImage = (ServerFrescoImage) findViewById(R.id.vip_face_modification);
        nicknameText = (TextView) findViewById(R.id.vip_nickname);
        levelImage = (ImageView) findViewById(R.id.vip_user_level);
        smallCoinImage = (ImageView) findViewById(R.id.vip_vip_small_cion);
        openedDescText = (TextView) findViewById(R.id.vip_has_been_opend_dsc);

        dailyGoldLayout = (RelativeLayout) findViewById(R.id.vip_get_daily_gold_layout);
        subscribeLayout = (LinearLayout) findViewById(R.id.vip_suscribe_layout);

        outOfDateText = (TextView) findViewById(R.id.vip_out_of_date_desc);

        subscribeButton = (TextView) findViewById(R.id.vip_subscribe_button);
        subscribeButton.setOnClickListener(this);

        priceText = (TextView) findViewById(R.id.vip_price);

        rechargeProgress = (RelativeLayout) findViewById(R.id.vip_recharge_progress);

        dailyGoldButton = (TextView) findViewById(R.id.vip_get_daily_gold_button);

        titleText = (TextView) findViewById(R.id.vip_title);
        titleText.setVisibility(View.VISIBLE);
        titleText.setAlpha(0);
        LinearLayout vipHead = (LinearLayout) findViewById(R.id.vip_head);

        scrollView = (LMScrollView) findViewById(R.id.vip_scroll_view);
        scrollView.setScrollChangedListener(new LMScrollView.ScrollChangedListener() {
            @Override
            public void onScrolled(LMScrollView scrollView, int x, int y, int oldx, int oldy) {
                if (!enterSource) {
                    float alpha = calcScrollAlphaValue(y);
                    titleText.setAlpha(alpha);
                }
            }
        });

        // This is read after the scroll listener is installed. That is harmless, because the
        // listener checks enterSource each time a scroll happens.
        enterSource = getIntent().getBooleanExtra("enter_source", false);
        if (enterSource) {
            initPrivacyView();
        }
    }

    /**
     * Hides the default layout and inflates the privacy stub in its place. findViewById returns
     * null for a stub that was already inflated, and the null check then skips the whole block.
     */
    private void initPrivacyView() {
        unrechargeLayout.setVisibility(View.GONE);
        privacyStub = (ViewStub) findViewById(R.id.layout_privacy);
        if (privacyStub != null) {
            privacyLayout = privacyStub.inflate();
            buttonGroup = privacyLayout.findViewById(R.id.button_group);
            privacyUpdateView = (TextView) privacyLayout.findViewById(R.id.privacy_update);
            privacyPriceView = (TextView) privacyLayout.findViewById(R.id.privacy_price);

            // Reports 1417 through PostALGDataUtil, then forwards the tap to the hidden subscribe
            // button. That button's onClick opens the same showPayChooser flow.
            privacyUpdateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (subscribeButton != null) {
                        PostALGDataUtil.postLmFunction(1417);
                        subscribeButton.performClick();
                    }
                }
            });
        }

    }

    /**
     * Has an effect only on the privacy entry, where it closes this page and opens PrivacyListAct.
     * applyUiState calls it for states 2 and 3, once the user is a VIP.
     */
    private void finishIfPrivacy() {
        if (!enterSource) {
            return;
        }
        finish();
        PrivacyListAct.start(this);
    }

    /**
     * Fades the title in over its own height, using the absolute scroll offset. With a height of
     * 120, a scrollY of 30 or -30 gives 0.25, and 150 gives 1.0. A height of 0 and any nonzero
     * scroll gives 1.0 with no division.
     */
    private float calcScrollAlphaValue(int scrollY) {
        float scroollAlphaValue;
        int tempScrollY = Math.abs(scrollY);
        if (tempScrollY == 0) {
            scroollAlphaValue = 0f;
        } else if (tempScrollY > titleText.getHeight()) {
            scroollAlphaValue = 1.0f;
        } else {
            scroollAlphaValue = tempScrollY * 1.0f / titleText.getHeight();
        }
        return scroollAlphaValue;
    }

    /**
     * Maps vipState and the session account's hasDailyCoin to a UI state. vipState 0 gives 1;
     * vipState 1 gives 3 when hasDailyCoin is 1 and 2 otherwise; vipState 2 gives 4; any other
     * value falls back to 1.
     */
    private int resolvePayState(VipStateInfo vipInfo) {
        int result;
        if (vipInfo.vipState == 0) {
            result = 1;
        } else if (vipInfo.vipState == 1 && UserSession.getInstance().getCurrentAccount().hasDailyCoin == 1) {
            result = 3;
        } else if (vipInfo.vipState == 1 && UserSession.getInstance().getCurrentAccount().hasDailyCoin != 1) {
            result = 2;
        } else if (vipInfo.vipState == 2) {
            result = 4;
        } else {
            result = 1;
        }
        return result;
    }

    /**
     * States 1 and 4 show the subscription offer, with the price taken from the first product, or
     * an empty string when there is none. States 2 and 3 show the user's face, nickname and level
     * with the daily-gold row. Other values change nothing.
     */
    private void applyUiState(int state) {
        // 1 准备进行月订阅没有开通
        // 2 已开通月订阅了，今日领币为“已领币”并置为灰色
        // 3 已开通月订阅了，今日领币为“领币”并置为红色可领取
        // 4 月订阅过期了
        switch (state) {
            // subscribeLayout and buttonGroup are null-checked here. buttonGroup exists only after
            // the privacy stub has been inflated.
            case 1:
                faceImage.setVisibility(View.GONE);
                faceModificationImage.setVisibility(View.GONE);
                bigCoinImage.setVisibility(View.VISIBLE);
                nicknameText.setText(R.string.vip_live_me_vip);
                levelImage.setVisibility(View.GONE);
                smallCoinImage.setVisibility(View.GONE);
                openedDescText.setVisibility(View.GONE);
                dailyGoldLayout.setVisibility(View.GONE);

                if (subscribeLayout != null)
                    subscribeLayout.setVisibility(View.VISIBLE);

                if (buttonGroup != null)
                    buttonGroup.setVisibility(View.VISIBLE);

                subscribeButton.setText(R.string.vip_subscribe);
                updateSubscribeVisibility();

                priceText.setText(this.getPriceText());

                if (enterSource) {
                    if (privacyPriceView != null) {
                        privacyPriceView.setText(this.getPriceText());
                    }
                }
                break;
            // Restores the default layout over any privacy layout. The gold button is greyed out
            // and its click listener removed, so onClick can no longer reach requestDailyGold from
            // it.
            case 2:
                unrechargeLayout.setVisibility(View.VISIBLE);
                if (privacyLayout != null) {
                    privacyLayout.setVisibility(View.GONE);
                }

                faceImage.setVisibility(View.VISIBLE);
                faceImage.loadImage(UserSession.getInstance().getCurrentAccount().face, R.drawable.default_icon);
                faceModificationImage.setVisibility(View.VISIBLE);
                nicknameText.setText(UserSession.getInstance().getCurrentAccount().nickname);
                levelImage.setVisibility(View.VISIBLE);
                // The account level goes through String.valueOf and Integer.parseInt before
                // UserUtils picks the level image. The same is done in states 3 and 4.
                int level = Integer.parseInt(String.valueOf(UserSession.getInstance().getCurrentAccount().level));
                UserUtils.setLevelViewSrc(levelImage, level);
                smallCoinImage.setVisibility(View.VISIBLE);
                smallCoinImage.setImageResource(R.drawable.vip_icon_s);
                dailyGoldLayout.setVisibility(View.VISIBLE);
                openedDescText.setVisibility(View.VISIBLE);
                openedDescText.setTextColor(Color.parseColor("#99FFFFFF"));
                openedDescText.setText(R.string.vip_has_opend);

                subscribeLayout.setVisibility(View.GONE);

                dailyGoldButton.setBackground(getResources().getDrawable(R.drawable.btn_vip_get_coin_disable));
                dailyGoldButton.setText(R.string.vip_have_received_button);
                dailyGoldButton.setOnClickListener(null);

                outOfDateText.setVisibility(View.GONE);

                finishIfPrivacy();
                break;
            // Same as state 2, except that the gold button gets this activity as its listener and
            // the enabled background. A tap then goes through onClick to requestDailyGold.
            case 3:
                unrechargeLayout.setVisibility(View.VISIBLE);
                if (privacyLayout != null) {
                    privacyLayout.setVisibility(View.GONE);
                }

                faceImage.setVisibility(View.VISIBLE);
                faceImage.loadImage(UserSession.getInstance().getCurrentAccount().face, R.drawable.default_icon);
                faceModificationImage.setVisibility(View.VISIBLE);
                nicknameText.setText(UserSession.getInstance().getCurrentAccount().nickname);
                levelImage.setVisibility(View.VISIBLE);
                int level1 = Integer.parseInt(String.valueOf(UserSession.getInstance().getCurrentAccount().level));
                UserUtils.setLevelViewSrc(levelImage, level1);
                smallCoinImage.setVisibility(View.VISIBLE);
                smallCoinImage.setImageResource(R.drawable.vip_icon_s);
                dailyGoldLayout.setVisibility(View.VISIBLE);
                openedDescText.setVisibility(View.VISIBLE);
                openedDescText.setTextColor(Color.parseColor("#99FFFFFF"));
                openedDescText.setText(R.string.vip_has_opend);

                subscribeLayout.setVisibility(View.GONE);
                dailyGoldButton.setOnClickListener(this);
                dailyGoldButton.setBackground(getResources().getDrawable(R.drawable.btn_vip_get_coin_enable));
                dailyGoldButton.setText(R.string.vip_receive_button);

                outOfDateText.setVisibility(View.GONE);
                finishIfPrivacy();
                break;
            // Expired subscription. The user header stays, but the face decoration and gold row
            // are hidden, the dimmed VIP icon is shown, and the subscribe button is relabelled for
            // renewal.
            case 4:
                faceImage.setVisibility(View.VISIBLE);
                faceImage.loadImage(UserSession.getInstance().getCurrentAccount().face, R.drawable.default_icon);
                faceModificationImage.setVisibility(View.GONE);
                nicknameText.setText(UserSession.getInstance().getCurrentAccount().nickname);
                levelImage.setVisibility(View.VISIBLE);
                int level2 = Integer.parseInt(String.valueOf(UserSession.getInstance().getCurrentAccount().level));
                UserUtils.setLevelViewSrc(levelImage, level2);
                smallCoinImage.setVisibility(View.VISIBLE);
                smallCoinImage.setImageResource(R.drawable.vip_icon_s_not_shine);
                dailyGoldLayout.setVisibility(View.GONE);
                openedDescText.setVisibility(View.GONE);
                outOfDateText.setVisibility(View.VISIBLE);
                outOfDateText.setText(R.string.vip_out_of_date_des);

                if (subscribeLayout != null)
                    subscribeLayout.setVisibility(View.VISIBLE);

                if (buttonGroup != null)
                    buttonGroup.setVisibility(View.VISIBLE);

                subscribeButton.setText(R.string.vip_next_subscribe);
                updateSubscribeVisibility();
                priceText.setText(this.getPriceText());

                if (enterSource) {
                    if (privacyPriceView != null) {
                        privacyPriceView.setText(this.getPriceText());
                    }
                }
                break;
        }
    }

    /**
     * Stores the dialog in cashDialog so onDestroy can dismiss it. onDismiss clears the field, so
     * a dialog already closed is not dismissed twice.
     */
    private void showInitFailedDialog() {
        this.cashDialog = this.createInitFailedDialog();
        this.cashDialog.setmCallBack(new CashDialog.CashDialogCallBack() {
            @Override
            public void onConfirm() {
                if (cashDialog != null && cashDialog.isShowing()) {
                    cashDialog.dismiss();
                }
            }

            @Override
            public void onDismiss(DialogInterface dialog) {
                cashDialog = null;
            }
        });
        this.cashDialog.show();
    }

    private CashDialog cashDialog;

    private String getStringRes(int stringId) {
        return getResources().getString(stringId);
    }

    /**
     * Reads both cloud switches once and captures them for the listeners. With both open, a
     * chooser offers Google payment or coins. With one open, a single confirm dialog leads to that
     * route. With neither open, nothing is shown.
     */
    private void showPayChooser() {
        final boolean subsGpPayOpen = CloudConfigDefine.isSubsGpPayOpen();
        final boolean subsCoinPayOpen = CloudConfigDefine.isSubsCoinPayOpen();

        if (subsGpPayOpen && subsCoinPayOpen) {
            // 选择google支付还是金币购买
            final SubsChoosePayDialog payDialog = new SubsChoosePayDialog(this);
            // The first button shows the first product's moneyCast string. The second shows the
            // coin icon followed by its coinCast price.
            payDialog.setFirstButtonText(getSubsId());
            payDialog.setSecondButtonText(buildPriceText(" " + getSubsPrice()));
            payDialog.setActionListener(new SubsChoosePayDialog.PayDialogListener() {
                @Override
                public void onFirstButtonClick(Dialog dialog) {
                    dialog.dismiss();
                    startGooglePay();
                }

                @Override
                public void onSecondButtonClick(Dialog dialog) {
                    dialog.dismiss();
                    CommonTwoBtnHorizontalDialog.Builder builder = new CommonTwoBtnHorizontalDialog.Builder();
                    builder.setTitle(getStringRes(R.string.mall_purchase_confirm));
                    builder.setListener(new CommonTwoBtnHorizontalDialog.ButtonListener() {
                        // Confirming closes both the confirm dialog and the chooser before the
                        // coin balance is checked.
                        @Override
                        public void onConfirm(Dialog dialog) {
                            dialog.dismiss();
                            payDialog.dismiss();
                            checkBalanceAndPay();
                        }

                        @Override
                        public void onCancel(Dialog dialog) {

                        }
                    });

                    builder.build(VipActivity.this).show();
                }
            });
            payDialog.show();
        } else if (subsGpPayOpen || subsCoinPayOpen) {

            CommonTwoBtnHorizontalDialog.Builder builder = new CommonTwoBtnHorizontalDialog.Builder();
            builder.setTitle(getStringRes(R.string.mall_purchase_confirm));
            builder.setListener(new CommonTwoBtnHorizontalDialog.ButtonListener() {
                @Override
                public void onConfirm(Dialog dialog) {
                    dialog.dismiss();
                    // The two branches match the single switch that is open, because this dialog
                    // is built only when exactly one of them is true.
                    if (subsGpPayOpen && !subsCoinPayOpen) {
                        startGooglePay();
                    } else if (!subsGpPayOpen && subsCoinPayOpen) {
                        checkBalanceAndPay();
                    }
                }

                @Override
                public void onCancel(Dialog dialog) {

                }
            });

            builder.build(VipActivity.this).show();
        }

    }

    /**
     * Shown when the coin balance is below the price, or when a purchase returns status 2.
     * Confirming opens the recharge page with fixed arguments.
     */
    private void showRechargeDialog() {
        CommonTwoBtnHorizontalDialog.Builder builder = new CommonTwoBtnHorizontalDialog.Builder();
        builder.setTitle(getStringRes(R.string.market_buy_content_money));
        builder.setOkText(getStringRes(R.string.bagproduct_btn_delay));
        builder.setListener(new CommonTwoBtnHorizontalDialog.ButtonListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();
                RechargActivity.startRechargeWithSensor(VipActivity.this, 0, 111, (short) 45, 1002, null);
            }

            @Override
            public void onCancel(Dialog dialog) {

            }
        });
        builder.build(VipActivity.this).show();
    }

    /**
     * Prefixes the text with a [:coin] placeholder and covers its characters with an image span.
     * Because the placeholder comes first, start is 0 and end is its length. A colour span then
     * covers the whole string.
     */
    private CharSequence buildPriceText(@NonNull String tail) {

        SpannableStringBuilder result = new SpannableStringBuilder("[:coin]" + tail);

        String temp = result.toString();
        int substrLength = "[:coin]".length();
        int start = temp.indexOf("[:coin]");
        int end = start + substrLength;

        // 解决金币图片大图解码
        int reqSize = DensityUtil.dp2px(18.0f);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeResource(getResources(), R.drawable.coin, options);
        options.inJustDecodeBounds = false;
        int sampleSize = options.outWidth / reqSize;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.coin, options);

        DrawableImageSpan span = new DrawableImageSpan(AppState.getApplication(), bitmap, 0);
        result.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan spanColor = new ForegroundColorSpan(getResources().getColor(R.color.main_color));
        result.setSpan(spanColor, 0, result.toString().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return result;
    }

    /**
     * Returns the first product's coin price, or 0 when there are no products.
     */
    private int getSubsPrice() {
        if (vipInfo != null && vipInfo.products != null && vipInfo.products.size() > 0) {
            return vipInfo.products.get(0).coinCast;
        }
        return 0;
    }

    /**
     * Returns the first product's moneyCast string, or an empty string when there are no products.
     * It is used as the Google-payment button label.
     */
    private String getSubsId() {
        if (vipInfo != null && vipInfo.products != null && vipInfo.products.size() > 0) {
            return vipInfo.products.get(0).moneyCast;
        }
        return "";
    }

    private String getPriceText() {
        if (vipInfo != null && vipInfo.products != null && vipInfo.products.size() > 0) {
            return vipInfo.products.get(0).getPrice();
        }
        return "";
    }

    /**
     * An empty gold string counts as 0. With a price of 300 and gold "250", the recharge dialog is
     * shown instead of a request.
     */
    private void checkBalanceAndPay() {
        final double currentGold = !TextUtils.isEmpty(UserSession.getInstance().getCurrentAccount().gold) ?
                Double.parseDouble(UserSession.getInstance().getCurrentAccount().gold) : 0;
        if (getSubsPrice() > currentGold) {
            showRechargeDialog();
        } else {
            // 支付
            rechargeProgress.setVisibility(View.VISIBLE);
            final BuyVipRequest request = new BuyVipRequest(new ResultCallback() {
                @Override
                public void onResult(final int code, final Object data) {
                    mBaseHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The reply is posted back through mBaseHandler, and it is dropped if
                            // the page is already finishing or destroyed.
                            if (isFinishing() || isDestroyed()) {
                                return;
                            }
                            rechargeProgress.setVisibility(View.GONE);
                            // status stays 0 unless the request returned code 1 with a BuyResult.
                            // Any failure therefore reaches handleRechargeResult as 0 with
                            // needError true, which shows the failure toast.
                            int status = 0;
                            if (code == 1 && data instanceof BuyVipRequest.BuyResult) {
                                BuyVipRequest.BuyResult buyResult = (BuyVipRequest.BuyResult) data;
                                status = buyResult.status;
                                if (status == 1 || status == 2) {
                                    UserSession.getInstance().setNickname(String.valueOf(buyResult.remainValue));
                                }
                            }
                            handleRechargeResult(status, true);
                        }
                    });
                }
            });
            HttpManager.getInstance().send(request);
        }
    }

    /**
     * When the payment type is Google and Play Services are unavailable, it reports a retryPayment
     * for the first product, if there is one, with code 7901 and the availability error, then
     * returns. If the pay manager is not marked initialised, it shows the init-failed dialog.
     */
    private void startGooglePay() {

        if (PayMager.isGooglePay(payManager.getPaymentType())) {
            if (!PayMager.checkGooglePlayServicesAvailable(VipActivity.this, true)) {
                // 上报google服务不可用
                if (payManager != null) {
                    VipStateInfo.VipProduct product = (vipInfo != null && vipInfo.products != null && vipInfo.products.size() > 0)
                            ? vipInfo.products.get(0) : null;
                    if (product != null) {
                        int errorCode = PayMager.isGooglePlayServicesAvailable(VipActivity.this);
                        payManager.getReporter().retryPayment(product.productId, null, null, null,
                                7901L, payManager.mResultValue,
                                "Google service is unavailable! ECODE(" + errorCode + ") " + this.getClass().getCanonicalName());
                    }
                }
                return;
            }
        }

        if (payManager == null || !payManager.initPayResult) {
            showInitFailedDialog();
        }

        if (payManager != null && vipInfo != null && vipInfo.products != null && vipInfo.products.size() > 0) {
            String productId = vipInfo.products.get(0).productId;
            String log = "VipActivity :: onClick() params: mProductId = [" + productId + "]";
        }
    }

    /**
     * Sends the VIP state request and routes every reply through handler message 1. It is also
     * called after a successful purchase to refresh the page.
     */
    private void loadVipInfo() {
        VipStateRequest.send(new ResultCallback() {
            @Override
            public void onResult(int code, Object vipStateInfo) {
                // Only code 1 forwards the state as handler message 1; other codes send message 1
                // without a state so the loading is still hidden.
                if (code == 1) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = (VipStateInfo) vipStateInfo;
                    handler.sendMessage(msg);
                } else {
                    handler.sendEmptyMessage(1);
                }
            }
        }, null, true);
    }

    /**
     * Shows the loading indicator before the request. A code of 1 goes to handler message 2. Any
     * other code hides the indicator and shows the network-error toast on mBaseHandler.
     */
    private void requestDailyGold() {
        showLoading();
        DailyCoinRequest.send(new ResultCallback() {
            @Override
            public void onResult(int code, Object dailyCoinResult) {
                if (code == 1) {
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = dailyCoinResult;
                    handler.sendMessage(msg);
                } else {
                    mBaseHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            NetworkToastHelper.showNetworkError("VipActivity");
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds the init-failed dialog from dlg_pay_init_failed. It sets the title and makes the
     * reason area visible with its explanation text.
     */
    private CashDialog createInitFailedDialog() {
        CashDialog dialog = new CashDialog(this);
        dialog.getCashDialog(R.layout.dlg_pay_init_failed);

        String title = getString(R.string.init_pay_failed_title);

        TextView cashTitle = (TextView) dialog.findViewById(R.id.cash_title);
        cashTitle.setText(title);

        View area_reason = dialog.findViewById(R.id.area_reason);
        TextView cashLimit = (TextView) dialog.findViewById(R.id.id_withdraw_reason);

        area_reason.setVisibility(View.VISIBLE);
        cashLimit.setText(R.string.init_pay_failed_explainion);

        return dialog;
    }

    /**
     * The Google payment outcome. On failure, the toast text is chosen from the RechargeStatus
     * fields: an end time of 60 gives the repeat-order message, a start time of -12 gives the
     * different-uid message, and anything else or a null status gives the generic failure.
     * needError is false, so handleRechargeResult does not show a second toast.
     */
    @Override
    public void onNotifyResult(boolean success, PayResult payResult, int errorCode, String message, RechargeStatus rechargeStatus) {
        if (!success) {
            if (rechargeStatus != null) {
                if (rechargeStatus.getEndTime() == 60) { // 重复订单
                    ToastUtils.showToastFromText(AppState.getApplication(), getString(R.string.subs_repeat_order), Toast.LENGTH_LONG);
                } else if (rechargeStatus.getStartTime() == -12) { // 解绑不同uid
                    ToastUtils.showToastFromText(AppState.getApplication(), getString(R.string.subs_diff_uid), Toast.LENGTH_LONG);
                } else {
                    ToastUtils.showToastFromText(AppState.getApplication(), getString(R.string.recharge_failed), Toast.LENGTH_LONG);
                }
            } else {
                ToastUtils.showToastFromText(AppState.getApplication(), getString(R.string.recharge_failed), Toast.LENGTH_LONG);
            }
        } else {
            // On success, the session holder value is reset to 0 before the shared success
            // handling runs.
            UserSession.getInstance().setHolderValue(0);
        }
        handleRechargeResult(success ? 1 : 0, false);
    }

    /**
     * Shared result handling for both purchase routes. 1 is success, 2 means coins are needed and
     * opens the recharge dialog, and 0 or any other value shows a failure toast only when
     * needError is true.
     */
    private void handleRechargeResult(int code, boolean needError) {
        switch (code) {
            case 0:
                if (needError) {
                    ToastUtils.showToastFromText(AppState.getApplication(), getString(R.string.recharge_failed), Toast.LENGTH_LONG);
                }
                break;
            case 1:
                mBaseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // SwitchState(true) is posted even if the page is closing. Only the
                        // success dialog is skipped in that case.
                        EventBus.getDefault().post(new SwitchState(true));
                        if (isDestroyed() || isFinishing()) {
                            return;
                        }
                        final SubsPaySuccessDialog successDialog = new SubsPaySuccessDialog(VipActivity.this);
                        successDialog.show();
                    }
                });
                // After forwardResult reports code 1, the VIP state is reloaded, and applyUiState
                // then moves the page into its subscribed state.
                LiveApi.forwardResult(new ResultCallback() {
                    @Override
                    public void onResult(int code, Object data) {
                        if (code == 1) {
                            loadVipInfo();
                        }
                    }
                }, null);
                EventBuilder event = new ClientEvent("kewl_vip_subscribe");
                event.putString("userid2", UserSession.getInstance().getUserId());
                event.putInt("source", 1);
                event.report();
                break;
            case 2:
                showRechargeDialog();
                break;
            default:
                if (needError) {
                    ToastUtils.showToastFromText(AppState.getApplication(), getString(R.string.recharge_failed), Toast.LENGTH_LONG);
                }
                break;
        }
    }


    /**
     * Lets the pay manager show or hide the same progress overlay that checkBalanceAndPay uses.
     */
    @Override
    public void setWaitScreen(boolean bool, String msg) {
        rechargeProgress.setVisibility(bool ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRefreshCurrentGold(String currentGold, int gold) {

    }

    @Override
    public void onServerOrderCompleted(boolean isSuccess, boolean showErrorUI, String msg) {

    }

    /**
     * Hides the subscribe button when both payment switches are off. This matches showPayChooser,
     * which shows nothing in that case.
     */
    private void updateSubscribeVisibility() {
        boolean subsGpPayOpen = CloudConfigDefine.isSubsGpPayOpen();
        boolean subsCoinPayOpen = CloudConfigDefine.isSubsCoinPayOpen();
        if (subscribeButton != null) {
            subscribeButton.setVisibility(subsGpPayOpen || subsCoinPayOpen ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The daily-gold branch is reached only in state 3, because only that state gives the gold
     * button this listener.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.vip_title_back) {
            finishActWithAnim();
        } else if (id == R.id.vip_subscribe_button) {
            showPayChooser();
        } else if (id == R.id.vip_get_daily_gold_button) {
            requestDailyGold();
        }
    }
}
