/*
 * Runs a bottom-anchored dialog where the user sets up a coin drop and sends it to the server, in
 * either a plain mode or a task mode with a gift tab and a share tab. onCreate sizes the window
 * and binds views, and setup() then fills in the ids and configures the chosen mode. Clicks are
 * routed through onClick to tab switching, validation and sending, or to overlay pages (records,
 * gift grid, description web view), which slide in over the form. The overlay pages are driven by
 * value animators whose listener classes receive this dialog. PAGE tracks which overlay is
 * showing, selectedTab tracks the task-mode tab, and the text fields are read into String fields
 * that sendBonus and report share.
 */
package com.torrovex.lvvideo.chat.bonus;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.common.common.AsyncActionCallback;
import com.app.common.http.HttpManager;
import com.app.common.runtime.ApplicationDelegate;
import com.app.common.webview.LiveWebView;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.DimenUtils;
import com.app.live.utils.ServerAddressUtils;
import com.app.livesdk.JsInterfaceBase;
import com.app.livesdk.CalvaTraClient;
import com.app.livesdk.R;
import com.app.user.account.AccountManager;
import com.app.util.ConfigurationHelper;
import com.app.util.HandlerUtils;
import com.app.util.UIUtil;
import com.app.util.configManager.LVConfigManager;
import com.app.view.LowMemImageView;
import com.torrovex.lvvideo.chat.gift_v2.QueryBonusGiftListMessageV2;
import com.torrovex.lvvideo.chat.gift_v2.bean.IGiftComBo;
import com.torrovex.lvvideo.chat.util.CustomToast;
import com.torrovex.lvvideo.chat.wordcheck.WordChecker;
import com.live.security.util.MemoryDialog;

import live.video.chat.bonus.listener.BonusCollapseUpdateListener;
import live.video.chat.bonus.listener.BonusCollapseEndListener;
import live.video.chat.bonus.listener.BonusExpandUpdateListener;
import live.video.chat.bonus.listener.BonusExpandEndListener;
import live.video.chat.bonus.listener.BonusPanelExpandUpdateListener;
import live.video.chat.bonus.listener.BonusPanelExpandEndListener;
import live.video.chat.bonus.listener.BonusActionCallback;
import live.video.chat.bonus.listener.GiftNumTextWatcher;
import live.video.chat.bonus.listener.BonusRecordsCallback;
import live.video.chat.bonus.listener.BonusRecordItemClickListener;
import live.video.chat.bonus.listener.BonusGiftListCallback;
import live.video.chat.bonus.listener.BonusTipHideRunnable;
import live.video.chat.bonus.listener.BonusSlideOutListener;
import live.video.chat.bonus.listener.ShareNumTextWatcher;
import live.video.chat.bonus.listener.GoldNumTextWatcher;
import live.video.chat.bonus.listener.BonusNumTextWatcher;
import live.video.chat.bonus.listener.BonusDescTextWatcher;
import live.video.chat.bonus.listener.BonusDescEditorActionListener;
import live.video.chat.bonus.listener.BonusWebViewListener;
import live.video.chat.bonus.listener.BonusRecordScrollListener;
import live.video.chat.bonus.listener.BonusGiftItemClickListener;

import java.util.ArrayList;

public class BonusSettingDialog extends MemoryDialog implements View.OnClickListener {
    /**
     * Page and mode constants; the same values are compared against both PAGE (the overlay being
     * shown) and mType (the dialog mode, where only TYPE_NORMAL_PAGE and TYPE_RECORD_PAGE are
     * tested).
     */
    public final int TYPE_NORMAL_PAGE = 0;
    public final int TYPE_GIFT_PAGE = 2;

    public TextView mTitle;
    public TextView namedLinkView;
    public View chestTaskSwitch;
    public ImageView mRecord;
    public ImageView aboutIcon;
    public TextView giftTabView;
    public TextView shareTabView;
    public View giftLayout;
    public EditText giftNumInput;
    public View selectGiftLayout;
    public LowMemImageView giftIconView;
    public ImageView giftArrowView;
    public View shareLayout;
    public EditText shareNumInput;
    public View goldLayout;
    public EditText goldNumInput;
    public View bonusNumLayout;
    public EditText bonusNumInput;
    public EditText bonusDescInput;
    public TextView normalTipsText;
    public TextView remainCoinText;
    public TextView sendButton;
    public View remainCoinLayout;
    public View rechargeTipLayout;
    public LinearLayout firstRootLayout;
    public RelativeLayout rootLayout;
    public View recordView;
    public ViewStub recordStub;
    public View noRecordView;
    public TextView recordSendButton;
    public View lastFocusView;
    public RecyclerView mRecyclerView;
    public RelativeLayout descLayout;
    public LiveWebView webView;
    public GridView giftGridView;
    public JsInterfaceBase actJavascriptInterface;
    public ProgressBar progressBar;

    public final int TYPE_RECORD_PAGE = 1;
    public final int TYPE_ABOUT_PAGE = 3;
    public final int TYPE_NAMED_PAGE = 4;
    public final int TYPE_NAMED_RECORD_PAGE = 5;//指定用户页面

    /**
     * Current overlay page, one of the TYPE_* values; onClick and updateTitleByPage branch on it,
     * and it starts at TYPE_NORMAL_PAGE (0).
     */
    public int PAGE = 0;
    /**
     * 0 means the gift tab and 1 the share tab; report, validateInputs and sendBonus read it only
     * when mType is TYPE_RECORD_PAGE.
     */
    public int selectedTab;

    public Context mContext;
    public int mType;
    public boolean isHost;
    public OnBonusSettingListener mListener;
    public BonusNamedMessages.BonusNamedList namedList;

    /**
     * Filled by validateInputs and setGift, then read by sendBonus and report; they hold the last
     * values read, not the live field contents.
     */
    public String giftId;
    public String mGiftUrl;
    public String giftTitle;
    public String giftNumText;
    public String shareNum;
    public String goldText;
    public String peopleText;
    public String descText;
    public String mUid;
    public String mVid;
    public ArrayList<IGiftComBo> mGiftList;

    public BonusRecordAdapter recordAdapter;
    /**
     * Gate checked by slideInView and slideOutView; when false, those two methods return without
     * animating.
     */
    public boolean isAnimating = true;
    public boolean isFlagOff = false;
    public boolean isFlagOn = false;

    /**
     * Paging state for the record list: pageNumber is sent with each records request, and
     * isSubmitting blocks a second request while it is true.
     */
    public boolean hasMoreRecords;
    public int pageNumber = 1;
    public boolean isSubmitting;
    /**
     * Set when show() runs before setup() has supplied mVid, so the open event is reported once
     * setup() has the id.
     */
    private boolean openReportPending;

    /**
     * Fallback slide distance for showView and hideView when the view has not been measured yet
     * and its height reads 0.
     */
    public static final int dialogSideMarginPx = com.app.live.utils.DimenUtils.dp2px(38);
    public static final int normalTextColor = Color.parseColor("#333333");
    public static final int errorTextColor = Color.parseColor("#F85443");

    /**
     * Delay before BonusTipHideRunnable is posted for a tip shown through showView; the recharge
     * tip is never auto-hidden.
     */
    public int tipHideDelayMs = 3000;
    public Handler mHandler = new Handler(Looper.getMainLooper());
    public Handler mMainHandler;
    public AsyncActionCallback callback = new BonusActionCallback(BonusSettingDialog.this);
    public BonusRecordAdapter.OnRecordItemClickListener recordClickListener = new BonusRecordItemClickListener(this);

    /**
     * Shows the dialog at once, which makes Dialog run onCreate and bind the views; setup() must
     * be called afterwards, because it touches those views.
     */
    public static BonusSettingDialog createAndShow(Context context, int type, boolean isHost) {
        BonusSettingDialog dialog = new BonusSettingDialog(context, type, isHost);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        return dialog;
    }

    public BonusSettingDialog(Context context, int type, boolean isHost) {
        // Any Context is accepted, but the JavaScript bridge and the finishing checks in
        // isAvailable apply only when it is an Activity.
        super(context, R.style.hostBonusDialog);
        mContext = context;
        mType = type;
        this.isHost = isHost;
        mMainHandler = HandlerUtils.getBaseHandlerForContext(mContext);
    }

    public final int getLayoutId() {
        return R.layout.dialog_bonus_setting;
    }

    @Override
    public void onClick(View v) {
        if (v == mRecord) {
            if (PAGE == this.TYPE_GIFT_PAGE) {
                slideInView(giftGridView);

            } else if (PAGE == this.TYPE_ABOUT_PAGE) {
                slideInView(descLayout);

            } else if (PAGE == this.TYPE_RECORD_PAGE) {
                mTitle.setVisibility(View.GONE);
                slideInView(recordView);
            } else if (PAGE == this.TYPE_NAMED_PAGE) {
                slideOutView(descLayout);
            } else if (PAGE == this.TYPE_NAMED_RECORD_PAGE) {
                slideInView(descLayout);
            } else {
                showRecordPage();
            }
            return;
        }
        // Balance and recharge taps are passed to the listener with distinct action codes; see
        // notifyActionClick.
        if (v == rechargeTipLayout || v == remainCoinLayout) {
            notifyActionClick(v);
            return;
        }
        if (v == giftTabView) {
            selectGiftTab();
            return;
        }
        if (v == shareTabView) {
            selectShareTab();
            return;
        }
        if (v == sendButton) {
            sendBonus();
            return;
        }
        if (v == recordSendButton) {
            // The title is hidden before the record view slides, which matches the record branch
            // of the mRecord handling above.
            mTitle.setVisibility(View.GONE);
            slideInView(recordView);
            return;
        }
        if (v == selectGiftLayout) {
            showGiftGrid();
            return;
        }
        if (v == aboutIcon) {
            // collapseView starts the page animation with TYPE_ABOUT_PAGE, and the URL load starts
            // in parallel rather than after the animation.
            collapseView(descLayout, TYPE_ABOUT_PAGE);
            webView.loadUrl(BonusSettingDialog.getDescriptionUrl());
            return;
        }
        if (v == namedLinkView) {
            // The link view is only made visible by setNamedList, which also stores the URL in its
            // tag, so the visibility check ensures that getTag() was set.
            if (namedLinkView.getVisibility() == View.VISIBLE) {
                collapseView(descLayout, TYPE_NAMED_RECORD_PAGE);
                webView.loadUrl(namedLinkView.getTag().toString());
            }
            return;
        }
    }

    /**
     * Sends an analytics event with the role (host 1, other 2) and a page type: 1 for plain mode,
     * 2 for the task-mode gift tab, and 3 for the share tab. Gift id and count are sent only for
     * type 2. Example: a host on the gift tab with giftId "12" and giftNumText "5" reports role 1,
     * pageType 2, giftId 12, giftNum 5.
     */
    public final void report(int eventCode) {
        int role = isHost ? 1 : 2;
        int pageType;
        int giftId = 0, giftNum = 0;
        if (mType == TYPE_NORMAL_PAGE) {
            pageType = 1;
        } else if (mType == TYPE_RECORD_PAGE && selectedTab == 0) {
            pageType = 2;
            // Both values are read as they currently stand; during sendBonus they come from the
            // previous validation, because report(5) runs before validateInputs refreshes them.
            giftId = UIUtil.Digital.parseInt(this.giftId);
            giftNum = UIUtil.Digital.parseInt(this.giftNumText);
        } else {
            pageType = 3;
        }

        BonusReport.reportSuccess(mVid, role, pageType, giftId, giftNum, eventCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must run before initView, since every findViewById in bindViews resolves
        // against this layout.
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The width is narrowed only when rotation is enabled and the device is a tablet in
        // landscape. Every other combination uses full width.
        if (LVConfigManager.configEnable.is_rotation) {
            if (CommonsSDK.isTabletDevice(getContext())) {
                if (ConfigurationHelper.isLandscape(getContext())) {
                    int widthPx = DimenUtils.getLenovoWidth(getContext());
                    params.width = widthPx;
                } else {
                    params.width = WindowManager.LayoutParams.MATCH_PARENT;
                }
            } else {
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
            }

        } else {
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
        }
        // Plain mode uses a 390dp window; task mode uses 460dp, which leaves room for the tab
        // switch and gift or share rows.
        if (mType == TYPE_NORMAL_PAGE) {
            params.height = com.app.live.utils.DimenUtils.dp2px(390);
        } else {
            params.height = com.app.live.utils.DimenUtils.dp2px(460);
        }
        window.setWindowAnimations(R.style.bonus_dialog_anim);
        window.setAttributes(params);

        initView();
    }

    /**
     * Returns false when there is no focused view or no input method service; otherwise it returns
     * whatever hideSoftInputFromWindow reports.
     */
    public final boolean hideKeyboard(View focusView) {
        if (focusView == null) {
            return false;
        }
        InputMethodManager imm;
        imm = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return false;
        }
        return imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
    }

    @Override
    public void show() {
        super.show();
        // 数据埋点
        if (mVid == null) {
            openReportPending = true;
        } else {
            report(1);
        }
    }

    /**
     * Stores the ids and configures the mode. Plain mode hides the task switch and both tab
     * layouts. Task mode requests the gift list, which uses mVid set just above, and selects the
     * gift tab. Both modes prepare the description web view.
     */
    public void setup(String uid, String ownerId, String title) {
        mUid = uid;
        mVid = ownerId;
        giftTitle = title;
        if (mType == TYPE_NORMAL_PAGE) {
            chestTaskSwitch.setVisibility(View.GONE);
            giftLayout.setVisibility(View.GONE);
            shareLayout.setVisibility(View.GONE);
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(ApplicationDelegate.getApplication().getString(R.string.bonus_new_luck_coin_drop));
            initDescWebView();
        } else {
            mTitle.setVisibility(View.GONE);
            chestTaskSwitch.setVisibility(View.VISIBLE);
            requestGiftList();
            initDescWebView();
            selectGiftTab();
            mTitle.setText(ApplicationDelegate.getApplication().getString(R.string.bonus_new_task_coin_drop));
        }
        // Sends the open event that show() deferred, at most once, and only now that mVid is set.
        if (openReportPending) {
            openReportPending = false;
            report(1);
        }
    }

    /**
     * The gift and share tab selectors mirror each other. Each sets selectedTab, moves the
     * underline drawable and the darker text color to its own tab, and shows only its own input
     * row.
     */
    public final void selectGiftTab() {
        selectedTab = 0;
        giftTabView.setTextColor(0xff333333);
        Drawable drawableIndicator = mContext.getResources().getDrawable(R.drawable.bg_chest_title_indicator);
        giftTabView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawableIndicator);
        Drawable drawableTrans = mContext.getResources().getDrawable(R.drawable.bg_chest_title_trans);
        shareTabView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawableTrans);
        shareTabView.setTextColor(0xff999999);
        giftLayout.setVisibility(View.VISIBLE);
        shareLayout.setVisibility(View.GONE);
    }

    public final void selectShareTab() {
        selectedTab = 1;
        shareTabView.setTextColor(0xff333333);
        Drawable drawableIndicator = mContext.getResources().getDrawable(R.drawable.bg_chest_title_indicator);
        shareTabView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawableIndicator);
        giftTabView.setTextColor(0xff999999);
        Drawable drawableTrans = mContext.getResources().getDrawable(R.drawable.bg_chest_title_trans);
        giftTabView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawableTrans);
        shareLayout.setVisibility(View.VISIBLE);
        giftLayout.setVisibility(View.GONE);
    }

    // Updates the title bar, back/record icon and about icon for the current page
    public void updateTitleByPage() {
        if (PAGE == TYPE_NORMAL_PAGE) {
            if (mType == TYPE_NORMAL_PAGE) {
                chestTaskSwitch.setVisibility(View.GONE);
                mTitle.setVisibility(View.VISIBLE);
                mTitle.setText(R.string.bonus_new_luck_coin_drop);
            } else {
                chestTaskSwitch.setVisibility(View.VISIBLE);
                mTitle.setVisibility(View.GONE);
            }
            mRecord.setImageResource(R.drawable.ic_bonus_gray_recode);
            aboutIcon.setVisibility(View.VISIBLE);
        } else if (PAGE == TYPE_ABOUT_PAGE) {
            chestTaskSwitch.setVisibility(View.GONE);
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(R.string.bonus_new_about_coin_drop);
            mRecord.setImageResource(R.drawable.ic_gray_arrow);
            aboutIcon.setVisibility(View.GONE);
        } else if (PAGE == TYPE_GIFT_PAGE) {
            chestTaskSwitch.setVisibility(View.GONE);
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(R.string.bonus_new_choose_gift);
            mRecord.setImageResource(R.drawable.ic_gray_arrow);
            aboutIcon.setVisibility(View.VISIBLE);
        } else if (PAGE == TYPE_RECORD_PAGE) {
            chestTaskSwitch.setVisibility(View.GONE);
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(R.string.bonus_new_records);
            mRecord.setImageResource(R.drawable.ic_gray_arrow);
            aboutIcon.setVisibility(View.GONE);
        } else if (PAGE == TYPE_NAMED_PAGE) {
            mRecord.setImageResource(R.drawable.ic_gray_arrow);
            aboutIcon.setVisibility(View.GONE);
        } else if (PAGE == TYPE_NAMED_RECORD_PAGE) {
            chestTaskSwitch.setVisibility(View.GONE);
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(R.string.bonus_name_record_title);
            mRecord.setImageResource(R.drawable.ic_gray_arrow);
            aboutIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Event 5 is reported before any checks, so it fires even when validation then stops the send.
     * The gold amount is first checked against the balance and cap, then validateInputs fills the
     * text fields. Only after both pass is the request sent and the dialog dismissed.
     */
    public final void sendBonus() {
        report(5);
        if (goldNumInput != null) {
            String cache = goldNumInput.getText().toString().trim();
            if (TextUtils.isEmpty(cache)) {
                // An empty field falls back to its hint, so the hint acts as the default value;
                // validateInputs uses the same rule.
                cache = goldNumInput.getHint().toString().trim();
            }
            boolean goldAmount = checkGoldAmount(cache);
            if (!goldAmount) {
                return;
            }
        }
        if (!validateInputs()) {
            return;
        }
        hideKeyboard(getCurrentFocus());
        // Each branch builds the request from the fields validateInputs just filled. The share
        // branch passes shareNum in the same slot where the gift branch passes giftNumText. If
        // mType matches no branch, nothing is sent and the dialog stays open.
        if (mType == TYPE_NORMAL_PAGE) {
            BonusSendMessage message = new BonusSendMessage(mUid, mVid, mType, goldText, peopleText, descText, callback);
            HttpManager.getInstance().send(message);
            dismiss();
            return;
        }
        if (mType == TYPE_RECORD_PAGE && selectedTab == 0) {
            BonusSendMessage message = new BonusSendMessage(mUid, mVid, mType, goldText, peopleText, descText, selectedTab, giftId, giftNumText, callback);
            HttpManager.getInstance().send(message);
            dismiss();
            return;
        }
        if (mType == TYPE_RECORD_PAGE && selectedTab == 1) {
            BonusSendMessage message = new BonusSendMessage(mUid, mVid, mType, goldText, peopleText, descText, selectedTab, giftId, shareNum, callback);
            HttpManager.getInstance().send(message);
            dismiss();
            return;
        }
    }

    /**
     * Fills goldText and peopleText (hint used when empty) and checks them in order: gold at least
     * 300, people between 10 and 1000, and people not more than gold. Unparsable text becomes -1
     * and fails the minimum checks. Example: gold "200" stops at the first check; gold "500" with
     * people "600" passes the range checks but fails the people-versus-gold check.
     */
    public final boolean validateInputs() {
        goldText = goldNumInput.getText().toString().trim();
        peopleText = bonusNumInput.getText().toString().trim();

        if (TextUtils.isEmpty(goldText)) {
            goldText = goldNumInput.getHint().toString().trim();
        }
        if (TextUtils.isEmpty(peopleText)) {
            peopleText = bonusNumInput.getHint().toString().trim();
        }

        if (parseIntOrNegative(goldText) < 300) {
            showTip(R.string.dialog_bonus_task_tip_min_limit_coin);
            goldNumInput.setTextColor(errorTextColor);
            return false;
        }
        if (parseIntOrNegative(peopleText) < 10) {
            showTip(R.string.dialog_bonus_task_tip_min_limit_people);
            bonusNumInput.setTextColor(errorTextColor);
            return false;
        }
        if (parseIntOrNegative(peopleText) > 1000) {
            showTip(R.string.dialog_bonus_task_tip_max_limit_people);
            bonusNumInput.setTextColor(errorTextColor);
            return false;
        }
        // This failure shows a tip but does not color either input red, unlike the other checks.
        if (parseIntOrNegative(peopleText) > parseIntOrNegative(goldText)) {
            showTip(R.string.dialog_bonus_task_tip_people_less_than_coin);
            return false;
        }

        // Plain mode needs only the description check. Task mode adds a gift count of 1 to 500 and
        // a chosen gift on tab 0, or a share count of 1 to 500 on tab 1.
        if (mType == TYPE_NORMAL_PAGE) {
            return !checkDescSensitive();
        }
        if (mType == TYPE_RECORD_PAGE && selectedTab == 0) {
            giftNumText = giftNumInput.getText().toString().trim();
            if (TextUtils.isEmpty(giftNumText)) {
                giftNumText = giftNumInput.getHint().toString().trim();
            }
            if (parseIntOrNegative(giftNumText) < 1) {
                showTip(R.string.dialog_bonus_task_tip_min_limit_gift);
                giftNumInput.setTextColor(errorTextColor);
                return false;
            }
            if (parseIntOrNegative(giftNumText) > 500) {
                showTip(R.string.dialog_bonus_task_tip_max_limit_gift);
                giftNumInput.setTextColor(errorTextColor);
                return false;
            }
            // giftId is set only by setGift, so this blocks sending until a gift has been picked
            // from the grid.
            if (TextUtils.isEmpty(giftId)) {
                CustomToast.showToast(mContext, ApplicationDelegate.getApplication().getString(R.string.bonus_new_choose_gift), 1000);
                return false;
            }
            return !checkDescSensitive();
        }
        if (mType == TYPE_RECORD_PAGE && selectedTab == 1) {
            shareNum = shareNumInput.getText().toString().trim();
            if (TextUtils.isEmpty(shareNum)) {
                shareNum = shareNumInput.getHint().toString().trim();
            }
            if (parseIntOrNegative(shareNum) < 1) {
                showTip(R.string.dialog_bonus_task_tip_min_limit_share);
                shareNumInput.setTextColor(errorTextColor);
                return false;
            }
            if (parseIntOrNegative(shareNum) > 500) {
                showTip(R.string.dialog_bonus_task_tip_max_limit_share);
                shareNumInput.setTextColor(errorTextColor);
                return false;
            }
            return !checkDescSensitive();
        }
        return true;
    }

    /**
     * Returns true when the description, or its hint if the field is empty, contains a sensitive
     * word, and shows a toast in that case; callers negate the result.
     */
    public final boolean checkDescSensitive() {
        descText = bonusDescInput.getText().toString().trim();
        if (TextUtils.isEmpty(descText)) {
            descText = bonusDescInput.getHint().toString().trim();
        }
        boolean b = WordChecker.getInstance().containsSensitiveWordFaster(descText);
        if (b) {
            String cache = ApplicationDelegate.getApplication().getString(R.string.bonus_new_violating);
            com.torrovex.lvvideo.chat.util.CustomToast.showToast(mContext, cache, 1000);
        }
        return b;
    }

    /**
     * Records the chosen gift for validateInputs and the request. If the grid has been opened, it
     * also slides the grid away again.
     */
    public void setGift(String id, String url) {
        giftId = id;
        mGiftUrl = url;
        giftIconView.displayImage(mGiftUrl, 0);
        if (giftGridView != null) {
            slideInView(giftGridView);
        }
    }

    /**
     * The balance check runs before the 1,000,000 cap. With a balance of 800, an input of 1000
     * shows the recharge tip and disables send, while 500 hides the tip, restores the normal color
     * and enables send. Text that fails to parse is only logged, and the method returns true
     * without touching the UI; validateInputs then rejects it as -1.
     */
    public final boolean checkGoldAmount(String goldAmount) {
        try {
            int gold = Integer.parseInt(goldAmount);
            if (gold > UIUtil.Digital.parseInt(AccountManager.getInst().getAccountInfo().gold)) {
                showRechargeTip();
                if (goldNumInput != null) {
                    goldNumInput.setTextColor(errorTextColor);
                }
                if (sendButton != null) {
                    sendButton.setEnabled(false);
                }
                return false;
            } else if (gold > 1000000) {
                showTip(R.string.dialog_bonus_task_tip_max_limit_coin);
                if (goldNumInput != null) {
                    goldNumInput.setTextColor(errorTextColor);
                }
                if (sendButton != null) {
                    sendButton.setEnabled(false);
                }
                return false;
            }
            hideRechargeTip();
            if (goldNumInput != null) {
                goldNumInput.setTextColor(normalTextColor);
            }
            if (sendButton != null) {
                sendButton.setEnabled(true);
            }
            return true;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Returns -1 for null, empty, non-numeric or out-of-int-range text, such as "2147483648", so
     * every minimum check downstream fails for it.
     */
    public final int parseIntOrNegative(String number) {
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Shows the tip text through showView, which also schedules it to hide after tipHideDelayMs.
     */
    public final void showTip(@StringRes int msgId) {
        if (!isAvailable()) {
            return;
        }
        if (normalTipsText == null) {
            return;
        }
        normalTipsText.setText(msgId);
        showView(normalTipsText);
    }

    /**
     * Animates the recharge tip away only if it is currently visible, which avoids replaying the
     * slide-out on every valid input.
     */
    public final void hideRechargeTip() {
        if (!isAvailable()) {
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

    public final void showRechargeTip() {
        if (!isAvailable()) {
            return;
        }
        if (rechargeTipLayout == null) {
            return;
        }
        showView(rechargeTipLayout);
        // Event 2 is reported each time the recharge tip is shown, including repeat calls while it
        // is already visible.
        report(2);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The balance text is refreshed from the account whenever the dialog window regains focus,
        // not only once in bindViews.
        if (hasFocus && remainCoinText != null) {
            remainCoinText.setText("" + AccountManager.getInst().getAccountInfo().gold);
        }
    }

    /**
     * Guards the tip animations. It returns false when there is no context, when the Activity is
     * finishing or destroyed, or when the dialog is not showing.
     */
    public final boolean isAvailable() {
        if (mContext == null) {
            return false;
        }
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return false;
            }
        }
        return isShowing();
    }

    public static String getDescriptionUrl() {
        return ServerAddressUtils.URL_HOST_API_H5() + "/app/superRiseBoard/description.html";
    }

    public void showGiftGrid() {
        // The grid is looked up and given a new adapter on each open, so it shows mGiftList as it
        // is at that moment, with 4 columns.
        giftGridView = (GridView) findViewById(R.id.bonus_gift_layout);
        giftGridView.setNumColumns(4);
        giftGridView.setAdapter(new GiftGridAdapter(mContext, mGiftList));
        collapseView(giftGridView, TYPE_GIFT_PAGE);
        giftGridView.setOnItemClickListener(new BonusGiftItemClickListener(this));
    }

    public void setNamedList(BonusNamedMessages.BonusNamedList namedList) {
        this.namedList = namedList;
        // A null list leaves the link view as it was; otherwise the link is kept in the view's tag
        // for onClick to load.
        if (namedLinkView != null && this.namedList != null) {
            namedLinkView.setVisibility(View.VISIBLE);
            namedLinkView.setText(namedList.name);
            namedLinkView.setTag(namedList.link);
        }
    }

    public void initDescWebView() {
        // The description layout starts hidden; collapseView brings it in when the about icon or
        // named link is tapped.
        descLayout = (RelativeLayout) findViewById(R.id.desc_layout);
        descLayout.setVisibility(View.GONE);
        progressBar = (ProgressBar) descLayout.findViewById(R.id.bonus_progress);
        webView = (LiveWebView) descLayout.findViewById(R.id.bonus_web);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The JavaScript bridge needs an Activity, so with any other Context the page loads
        // without the "android" interface.
        if (mContext instanceof Activity) {
            actJavascriptInterface = CalvaTraClient.getInstance().getCalvaTraInterface().getJsInterface((Activity) mContext, webView);
            webView.addJavascriptInterface(actJavascriptInterface, "android");
        }
        webView.setListener(new BonusWebViewListener(this));
    }

    /**
     * The record stub is inflated only on first use. Each opening restarts the list at page 1, and
     * the inflated view is hidden so the collapse animation brings it in. The focused view is
     * saved in lastFocusView before the page change.
     */
    public void showRecordPage() {
        if (recordStub != null) {
            if (recordView == null) {
                initRecordView();
            }
            reloadRecords();
            recordView.setVisibility(View.GONE);
            lastFocusView = this.getCurrentFocus();
        }
        collapseView(recordView, TYPE_RECORD_PAGE);
    }

    /**
     * bindViews runs before the stub lookup; the stub must be found before it is inflated, because
     * inflation replaces it in the layout.
     */
    public final void initView() {
        rootLayout = (RelativeLayout) findViewById(R.id.dialog_bonus_setting_root);
        bindViews();
        recordStub = (ViewStub) rootLayout.findViewById(R.id.bonus_record);
    }

    public final void bindViews() {
        this.remainCoinLayout = findViewById(R.id.remain_coin_layout);
        this.remainCoinLayout.setOnClickListener(this);
        this.remainCoinText = (TextView) findViewById(R.id.remain_coin);
        this.remainCoinText.setText("" + AccountManager.getInst().getAccountInfo().gold);
        this.normalTipsText = (TextView) findViewById(R.id.normal_tips_tv);
        this.rechargeTipLayout = findViewById(R.id.recharge_tip_layout);
        this.rechargeTipLayout.setOnClickListener(this);
        this.firstRootLayout = (LinearLayout) findViewById(R.id.first_root);
        mRecord = (ImageView) this.findViewById(R.id.tv_record);
        this.mRecord.setOnClickListener(this);
        this.mTitle = (TextView) this.findViewById(R.id.tv_bonus_title);
        this.namedLinkView = (TextView) this.findViewById(R.id.bonus_named_link);
        this.namedLinkView.setOnClickListener(this);
        chestTaskSwitch = findViewById(R.id.chest_task_switch);
        this.giftTabView = (TextView) findViewById(R.id.tv_gift);
        this.giftTabView.setOnClickListener(this);
        this.shareTabView = (TextView) findViewById(R.id.tv_share);
        this.shareTabView.setOnClickListener(this);
        this.giftLayout = findViewById(R.id.rl_gift);
        this.giftNumInput = (EditText) findViewById(R.id.tv_gift_num);
        this.giftNumInput.addTextChangedListener(new GiftNumTextWatcher(BonusSettingDialog.this));
        this.selectGiftLayout = findViewById(R.id.ll_select_gift);
        this.selectGiftLayout.setOnClickListener(this);
        this.giftIconView = (LowMemImageView) findViewById(R.id.iv_gift_icon);
        this.giftArrowView = (ImageView) findViewById(R.id.iv_gift_arrow);
        this.shareLayout = findViewById(R.id.rl_share);
        this.shareNumInput = (EditText) findViewById(R.id.et_share_num);
        this.shareNumInput.addTextChangedListener(new ShareNumTextWatcher(BonusSettingDialog.this));
        this.goldLayout = findViewById(R.id.rl_gold);
        this.goldNumInput = (EditText) findViewById(R.id.et_gold_num);
        this.goldNumInput.addTextChangedListener(new GoldNumTextWatcher(BonusSettingDialog.this));
        this.bonusNumLayout = findViewById(R.id.rl_bonus_num);
        this.bonusNumInput = (EditText) findViewById(R.id.et_bonus_num);
        this.bonusNumInput.addTextChangedListener(new BonusNumTextWatcher(BonusSettingDialog.this));
        this.bonusDescInput = (EditText) findViewById(R.id.et_bonus_desc);
        this.bonusDescInput.addTextChangedListener(new BonusDescTextWatcher(BonusSettingDialog.this));
        this.bonusDescInput.setOnEditorActionListener(new BonusDescEditorActionListener(BonusSettingDialog.this));
        // Turning off horizontal scrolling together with an unlimited line count lets the
        // description wrap onto several lines instead of scrolling sideways.
        this.bonusDescInput.setHorizontallyScrolling(false);
        this.bonusDescInput.setMaxLines(Integer.MAX_VALUE);
        this.sendButton = (TextView) findViewById(R.id.tv_send_bonus);
        this.sendButton.setOnClickListener(this);
        this.aboutIcon = (ImageView) findViewById(R.id.tv_about);
        this.aboutIcon.setOnClickListener(this);
    }

    /**
     * Inflates the record page from its stub exactly once (showRecordPage checks recordView
     * first). It hides the page's own title bar, because the dialog title is used instead, and
     * wires the adapter and scroll listener to this dialog.
     */
    public final void initRecordView() {
        this.recordView = this.recordStub.inflate();
        this.noRecordView = recordView.findViewById(R.id.rl_no_record);
        this.recordSendButton = (TextView) recordView.findViewById(R.id.tv_record_send_bonus);
        this.recordSendButton.setOnClickListener(this);
        RelativeLayout layout = (RelativeLayout) recordView.findViewById(R.id.ll_title);
        layout.setVisibility(View.GONE);
        mRecyclerView = (RecyclerView) recordView.findViewById(R.id.record_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setAutoMeasureEnabled(false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(null);
        recordAdapter = new BonusRecordAdapter(mContext, recordClickListener);
        mRecyclerView.setAdapter(recordAdapter);
        mRecyclerView.addOnScrollListener(new BonusRecordScrollListener(BonusSettingDialog.this));
    }

    /**
     * Uses mVid, so it only makes sense after setup() has assigned it; the result goes to
     * BonusGiftListCallback with this dialog.
     */
    public final void requestGiftList() {
        QueryBonusGiftListMessageV2 message = new QueryBonusGiftListMessageV2(mVid, new BonusGiftListCallback(this));
        HttpManager.getInstance().send(message);
    }

    /**
     * Resets paging to the first page unless a request is already in flight, in which case both
     * the reset and the load are skipped.
     */
    public final void reloadRecords() {
        if (isSubmitting) {
            return;
        }
        pageNumber = 1;
        loadRecords();
    }

    /**
     * Sets isSubmitting before sending; nothing in this class clears it, so further loads stay
     * blocked until the flag is reset elsewhere.
     */
    public final void loadRecords() {
        if (isSubmitting) {
            return;
        }
        isSubmitting = true;
        requestRecords();
    }

    public final void requestRecords() {
        // Each request carries the current pageNumber; the response goes to BonusRecordsCallback
        // with this dialog.
        BonusRecordsMessage message = new BonusRecordsMessage(mUid, mVid, pageNumber, new BonusRecordsCallback(BonusSettingDialog.this));
        HttpManager.getInstance().send(message);
    }

    public void slideInView(View view) {
        // The slide distance is the view's own width, read before the isAnimating check. The
        // 0-to-1 animator runs for 400 ms and hands the distance to the update listener.
        final int distance = view.getWidth();
        if (!isAnimating) {
            return;
        }
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(400);
        valueAnimator.addUpdateListener(new BonusExpandUpdateListener(this, view, distance));
        valueAnimator.addListener(new BonusExpandEndListener(this));
        valueAnimator.start();
    }

    public void slideOutView(View view) {
        // Same timing as slideInView, but with the panel listener pair; onClick uses it only to
        // leave the named page.
        final int distance = view.getWidth();
        if (!isAnimating) {
            return;
        }
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(400);
        valueAnimator.addUpdateListener(new BonusPanelExpandUpdateListener(this, view, distance));
        valueAnimator.addListener(new BonusPanelExpandEndListener(this));
        valueAnimator.start();
    }

    public void collapseView(final View view, final int type) {
        // Unlike the slide methods, this uses the width of the main form and counts from 1 to 0.
        // It is not gated by isAnimating, and it passes the target page type to the end listener.
        final int distance = this.firstRootLayout.getWidth();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1, 0);
        valueAnimator.setDuration(400);
        valueAnimator.addUpdateListener(new BonusCollapseUpdateListener(this, view, distance));

        valueAnimator.addListener(new BonusCollapseEndListener(this, view, type));
        valueAnimator.start();
    }

    public void setListener(OnBonusSettingListener listener) {
        this.mListener = listener;
    }

    /**
     * The recharge tip maps to action 110 with event 3, and the balance row to action 109 with
     * event 4. Any other view would send action 0 with no event. The listener is optional, and
     * without one only the event is reported.
     */
    public final void notifyActionClick(View v) {
        if (v == null) {
            return;
        }
        int actionType = 0;
        if (v == rechargeTipLayout) {
            actionType = 110;
            report(3);
        } else if (v == remainCoinLayout) {
            actionType = 109;
            report(4);
        }
        if (mListener != null) {
            mListener.onActionClick(actionType);
        }
    }

    /**
     * Implemented by the caller to receive the action code from notifyActionClick.
     */
    public interface OnBonusSettingListener {

        void onActionClick(int action);
    }

    public final void showView(final View rootView) {
        if (!isAvailable()) {
            return;
        }
        if (rootView == null) {
            return;
        }
        // Slides the view down from one view-height above its place, or from dialogSideMarginPx
        // when the height is still 0.
        int fromYDelta = -rootView.getHeight();
        if (fromYDelta == 0) {
            fromYDelta = -dialogSideMarginPx;
        }
        TranslateAnimation animation = new TranslateAnimation(0, 0, fromYDelta, 0);
        animation.setDuration(300);
        if (rootView != rechargeTipLayout) {
            // This clears every pending callback on mHandler, so only the most recently shown tip
            // keeps a scheduled hide.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(new BonusTipHideRunnable(this, rootView), tipHideDelayMs);
        }
        // The previous animation is cleared before the view is made visible, so a running
        // slide-out does not fight the new slide-in.
        rootView.clearAnimation();
        rootView.setVisibility(View.VISIBLE);
        rootView.setAnimation(animation);
        animation.startNow();
    }

    /**
     * Mirrors showView by sliding up by the view's height, or by the fallback margin when the
     * height is 0. BonusSlideOutListener is given the view to act on once the animation ends.
     */
    public final void hideView(final View rootView) {
        if (!isAvailable()) {
            return;
        }
        if (rootView == null) {
            return;
        }
        rootView.clearAnimation();

        int fromYDelta = -rootView.getHeight();
        if (fromYDelta == 0) {
            fromYDelta = -dialogSideMarginPx;
        }
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, fromYDelta);
        animation.setDuration(300);
        animation.setAnimationListener(new BonusSlideOutListener(this, rootView));
        rootView.setAnimation(animation);
        animation.startNow();
    }



}
