/*
 * Runs a bottom-sheet dialog where the user sets up and sends a coin drop: a plain drop when mType
 * is 0, or a task drop when it is 1, tied to a gift count or a share count. Field edits go through
 * checkCoinAmount, and sendBonus runs checkCoinAmount and validateInputs before it builds a
 * BonusSendMessage and dismisses the dialog; send failures come back through callback. Sub-pages
 * (records, gift grid, about or named web page) slide in with transitionOut, which stores the page
 * in PAGE. They slide back through showPanel or hidePanel from the mRecord button, and
 * updateTitleForPage redraws the header for PAGE. setBonusData reads views bound in onCreate, so
 * it has to run after the first show().
 */
package com.torrovex.cmvideo.chat.bonus;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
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

import com.app.common.common.AsyncActionCallback;
import com.app.common.http.HttpConsts;
import com.app.common.http.HttpManager;
import com.app.common.runtime.ApplicationDelegate;
import com.app.common.webview.CMWebView;
import com.app.live.utils.DimenUtils;
import com.app.live.utils.ServerAddressUtils;
import com.app.livesdk.JsInterfaceBase;
import com.app.livesdk.CalvaTraClient;
import com.app.livesdk.R;
import com.app.user.account.AccountManager;
import com.app.util.HandlerUtils;
import com.app.util.UIUtil;
import com.app.view.LowMemImageView;
import com.live.security.util.MemoryDialog;
import com.torrovex.cmvideo.chat.gift_v2.QueryBonusGiftListMessageV2;
import com.torrovex.cmvideo.chat.gift_v2.bean.GiftV2Bean;
import com.torrovex.cmvideo.chat.gift_v2.bean.IGiftComBo;
import com.torrovex.cmvideo.chat.util.CustomToast;
import com.torrovex.cmvideo.chat.wordcheck.WordChecker;

import java.util.ArrayList;

public class BonusSettingDialog extends MemoryDialog implements View.OnClickListener {
    /**
     * Fallback slide distance for slideIn and slideOut when the target reports a height of 0
     * because it has not been laid out yet.
     */
    public static final int DEFAULT_SLIDE_PX = DimenUtils.dp2px(38f);
    public static final int TEXT_COLOR_DARK = Color.parseColor("#333333");
    public static final int COLOR_ERROR = Color.parseColor("#F85443");
    /**
     * Page ids are only compared for equality against PAGE, so their order (RECORDS is 1, GIFT is
     * 2) carries no meaning.
     */
    public final int PAGE_MAIN = 0;
    public final int PAGE_GIFT = 2;
    public final int PAGE_RECORDS = 1;
    public final int PAGE_ABOUT = 3;
    public final int PAGE_DETAIL = 4;
    public final int PAGE_NAMED = 5;
    public Context mContext;
    /**
     * 0 means a plain coin drop and 1 a task drop. It picks the window height, the validation
     * branch, the send message form, the report type and the header.
     */
    public int mType;
    /**
     * Read only by report, which sends 1 for true and 2 for false.
     */
    public boolean isOwner;
    public View rechargeTipLayout;
    public View remainCoinLayout;
    /**
     * How long a normal tip stays before slideIn's queued slideOut runs; the recharge tip is not
     * auto-hidden.
     */
    public int delayMillis = 3000;
    public TextView remainCoinView;
    public TextView normalTipsView;
    public LinearLayout firstRoot;
    public EditText giftNumEdit;
    public EditText shareNumEdit;
    public EditText goldNumEdit;
    public EditText bonusNumEdit;
    public EditText bonusDescEdit;
    public TextView sendBonusView;
    public TextView recordSendView;
    public ImageView mRecord;
    public TextView namedLinkView;
    public View taskSwitchView;
    public TextView giftTab;
    public TextView shareTab;
    public View giftLayout;
    public View selectGiftLayout;
    public LowMemImageView giftIconView;
    public ImageView giftArrowView;
    public View shareLayout;
    public RelativeLayout rootLayout;
    public View goldLayout;
    public View bonusNumLayout;
    public TextView mTitle;
    public ProgressBar progressBar;
    public CMWebView webView;
    public RelativeLayout descLayout;
    public ImageView aboutView;
    public View savedFocusView;
    public ViewStub recordStub;
    public View recordView;
    public View noRecordLayout;
    public RecyclerView mRecyclerView;
    public BonusRecordAdapter recordAdapter;
    /**
     * Set once any records page returns rows. While it is true, a failed or empty later request
     * leaves the list visible instead of showing the empty layout.
     */
    public boolean hasRecords;
    /**
     * 1-based number of the next records page to fetch. It goes up only after a non-empty page and
     * goes back to 1 in resetRecordPage.
     */
    public int recordPage = 1;
    /**
     * Stays true from loadRecords until the records callback clears it, so scrolling can't start a
     * second request for the same page.
     */
    public boolean requesting;
    public String mUid;
    public String mVid;
    public String mCountryCode;
    public OnBonusSettingListener mListener;
    public String selectedGiftId;
    /**
     * 0 for the gift-count task and 1 for the share-count task; it matters only when mType is 1.
     */
    public int selectedTab;
    /**
     * These four strings are filled by validateInputs from each field's text, or from its hint
     * when the text is empty, and sendBonus sends them.
     */
    public String goldAmount;
    public String peopleCount;
    public String shareNum;
    public String giftCount;
    /**
     * Cleared while a showPanel or hidePanel animation runs, so an overlapping call is dropped.
     * transitionOut neither reads nor sets it.
     */
    public boolean animationEnabled = true;
    public boolean giftListRequested = false;
    public boolean namedRequested = false;
    /**
     * Current page id. transitionOut sets it at the end of its animation, showPanel puts it back
     * to PAGE_MAIN, and onClick and updateTitleForPage branch on it.
     */
    public int PAGE = PAGE_MAIN;
    public GridView giftGridView;
    public ArrayList<IGiftComBo> mGiftList;
    public JsInterfaceBase actJavascriptInterface;
    public String mGiftUrl;
    public String bonusDesc;
    public BonusNamedMessages.BonusNamedList namedList;
    /**
     * Used only for the timed auto-hide of normal tips. slideIn clears all of its pending
     * callbacks before queueing a new one.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());

    public BonusSettingDialog(Context context, int type, boolean isOwner) {
        super(context, R.style.hostBonusDialog);
        this.mContext = context;
        this.mType = type;
        this.isOwner = isOwner;
        // Passed to recordAdapter.setRecords with each page of records.
        mMainHandler = HandlerUtils.getHandler(mContext);
    }

    /**
     * requestWindowFeature has to come before show(), because the first show() triggers onCreate
     * and its setContentView, after which window features can no longer be requested.
     */
    public static BonusSettingDialog showDialog(Context context, int type, boolean isOwner) {
        BonusSettingDialog dialog = new BonusSettingDialog(context, type, isOwner);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        return dialog;
    }

    /**
     * Joins the H5 API host with a fixed path; the about page loads this into webView.
     */
    public static String getDescriptionUrl() {
        return ServerAddressUtils.URL_HOST_API_H5() + "/app/superRiseBoard/description.html";
    }

    /**
     * Opens the records page. The first call inflates the stub, then paging restarts from page 1
     * and the view is set GONE. transitionOut then makes it VISIBLE at animation start and records
     * PAGE_RECORDS once the main page has slid away.
     */
    public void hideRecordPanel() {
        if (recordStub != null) {
            if (recordView == null) {
                initRecordView();
            }
            // If a request is already in flight, resetRecordPage returns early and the page
            // counter keeps its current value.
            resetRecordPage();
            recordView.setVisibility(View.GONE);
            savedFocusView = this.getCurrentFocus();
        }
        transitionOut(recordView, PAGE_RECORDS);
    }

    public final int getLayoutId() {
        return R.layout.dialog_bonus_setting;
    }

    /**
     * Every records fetch goes through here, so at most one BonusRecordsMessage is pending at a
     * time.
     */
    public final void loadRecords() {
        if (requesting) {
            return;
        }
        requesting = true;
        requestRecords();
    }

    /**
     * Called from onCreate after setContentView. The records stub is only looked up here;
     * initRecordView inflates it on first use.
     */
    public final void initView() {
        rootLayout = findViewById(R.id.dialog_bonus_setting_root);
        bindMainViews();
        recordStub = rootLayout.findViewById(R.id.bonus_record);
    }

    /**
     * Animation callbacks, tips and slides check this, so they stop touching views once the host
     * activity is finishing or destroyed, or the dialog is no longer showing.
     */
    public final boolean isAvailable() {
        if (mContext == null) {
            return false;
        }
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            if (activity.isFinishing()) {
                return false;
            }
            if (activity.isDestroyed()) {
                return false;
            }
        }
        return isShowing();
    }

    public final void bindMainViews() {
        remainCoinLayout = findViewById(R.id.remain_coin_layout);
        remainCoinLayout.setOnClickListener(this);
        remainCoinView = findViewById(R.id.remain_coin);
        // Shows the balance at bind time; onWindowFocusChanged refreshes it later.
        remainCoinView.setText("" + AccountManager.getInst().getAccountInfo().gold);

        normalTipsView = findViewById(R.id.normal_tips_tv);
        rechargeTipLayout = findViewById(R.id.recharge_tip_layout);
        rechargeTipLayout.setOnClickListener(this);
        firstRoot = findViewById(R.id.first_root);
        mRecord = findViewById(R.id.tv_record);
        mRecord.setOnClickListener(this);
        mTitle = findViewById(R.id.tv_bonus_title);

        namedLinkView = (TextView) findViewById(R.id.bonus_named_link);
        namedLinkView.setOnClickListener(this);
        taskSwitchView = findViewById(R.id.chest_task_switch);
        giftTab = findViewById(R.id.tv_gift);
        giftTab.setOnClickListener(this);
        shareTab = findViewById(R.id.tv_share);
        shareTab.setOnClickListener(this);
        giftLayout = findViewById(R.id.rl_gift);
        giftNumEdit = findViewById(R.id.tv_gift_num);
        // Each edit of the gift count resets its error color and runs the coin check again on the
        // gold field's text, which sets the send button's enabled state.
        giftNumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                giftNumEdit.setTextColor(TEXT_COLOR_DARK);
                if (checkCoinAmount(goldNumEdit.getText().toString())) {
                    sendBonusView.setEnabled(true);
                } else {
                    sendBonusView.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        selectGiftLayout = findViewById(R.id.ll_select_gift);
        selectGiftLayout.setOnClickListener(this);
        giftIconView = findViewById(R.id.iv_gift_icon);
        giftArrowView = findViewById(R.id.iv_gift_arrow);
        shareLayout = findViewById(R.id.rl_share);
        shareNumEdit = findViewById(R.id.et_share_num);
        // Only clears the red error color that validateInputs may have set on this field.
        shareNumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                shareNumEdit.setTextColor(TEXT_COLOR_DARK);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        goldLayout = findViewById(R.id.rl_gold);
        goldNumEdit = findViewById(R.id.et_gold_num);
        // Checks the gold amount on every keystroke. With a balance of 500, typing 600 slides in
        // the recharge tip, turns the field red and disables send; deleting back to 60 hides the
        // tip and enables send again. Empty text can't be parsed, so checkCoinAmount returns true.
        goldNumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                goldNumEdit.setTextColor(TEXT_COLOR_DARK);
                if (checkCoinAmount(goldNumEdit.getText().toString())) {
                    sendBonusView.setEnabled(true);
                } else {
                    sendBonusView.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        bonusNumLayout = findViewById(R.id.rl_bonus_num);
        bonusNumEdit = findViewById(R.id.et_bonus_num);
        bonusNumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                bonusNumEdit.setTextColor(TEXT_COLOR_DARK);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        bonusDescEdit = findViewById(R.id.et_bonus_desc);
        bonusDescEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //回车键插入换行
        bonusDescEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // An Enter key event appends a newline and is consumed. An editor action with no
                // key event (event null) returns false, so the default IME handling runs.
                if (event != null) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        bonusDescEdit.append("\n");
                        return true;
                    }
                }
                return false;
            }
        });

        bonusDescEdit.setHorizontallyScrolling(false);  //可以多行输入
        // Without a line cap, the description field grows with its content alongside the
        // non-horizontal scrolling above.
        bonusDescEdit.setMaxLines(Integer.MAX_VALUE);
        sendBonusView = findViewById(R.id.tv_send_bonus);
        sendBonusView.setOnClickListener(this);
        aboutView = findViewById(R.id.tv_about);
        aboutView.setOnClickListener(this);
    }

    /**
     * Fetches page recordPage for mUid and mVid. On success with rows, it hands them to the
     * adapter along with whether this is page 1, then moves recordPage forward. On an error it
     * clears the guard and, if nothing has ever loaded, shows the empty layout and puts the
     * network error text on its button.
     */
    public final void requestRecords() {
        BonusRecordsMessage message = new BonusRecordsMessage(mUid, mVid, recordPage, (res, ret, httpHelper, data, throwable) -> {
            if (ret == HttpConsts.RetCode.ERROR_NO_ERROR) {
                // 成功
                if (recordAdapter != null) {
                    if (data instanceof BonusRecords) {
                        BonusRecords records = (BonusRecords) data;
                        if (records.list != null && records.list.size() > 0) {
                            hasRecords = true;
                            // The second argument is true only for page 1, so the adapter can tell
                            // a fresh load from a following page.
                            recordAdapter.setRecords(records.list,
                                    recordPage == 1, mMainHandler, records.relation);
                            recordPage++;
                        } else {
                            // For a plain drop, an empty page clears hasRecords, so the check
                            // below does not switch the list back on. For a task drop, the earlier
                            // value is kept.
                            if (mType == 0) {
                                hasRecords = false;

                            }
                            if (hasRecords) {
                                noRecordLayout.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        if (hasRecords) {
                            noRecordLayout.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                        }
                    }
                    // The guard is released here only when the adapter exists and the call
                    // succeeded; the error branch releases it separately.
                    requesting = false;
                }
            } else {
                requesting = false;
                if (!hasRecords) {
                    noRecordLayout.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                    if (ret != 0) {
                        recordSendView.setText(R.string.network_error);
                    }
                }
            }
        });
        HttpManager.getInstance().send(message);
    }

    /**
     * A ViewStub can be inflated only once, which is why hideRecordPanel calls this only while
     * recordView is null. The stub's own title row is hidden because the dialog header is reused
     * for this page.
     */
    public final void initRecordView() {
        recordView = recordStub.inflate();
        noRecordLayout = recordView.findViewById(R.id.rl_no_record);
        recordSendView = recordView.findViewById(R.id.tv_record_send_bonus);
        recordSendView.setOnClickListener(this);
        RelativeLayout titleLayout = recordView.findViewById(R.id.ll_title);
        titleLayout.setVisibility(View.GONE);
        mRecyclerView = recordView.findViewById(R.id.record_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setAutoMeasureEnabled(false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // With no item animator, appended pages show up without change animations.
        mRecyclerView.setItemAnimator(null);
        recordAdapter = new BonusRecordAdapter(mContext, recordClickListener);
        mRecyclerView.setAdapter(recordAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int lastItem = layoutManager.findLastVisibleItemPosition();
                    int totalItemCount = layoutManager.getItemCount();
                    // Loads ahead when the last visible row is within 8 of the end. With 20 items,
                    // a last visible position of 12 gives 12 >= 12 and fetches the next page.
                    // Repeated scroll events are absorbed by the requesting guard.
                    if (lastItem >= totalItemCount - 8) {
                        loadRecords();
                    }

                }
            }
        });
    }

    /**
     * Restarts paging at page 1 and fetches it. It does nothing while a request is pending, so it
     * can't reset the counter under an in-flight page.
     */
    public final void resetRecordPage() {

        if (requesting) {
            return;
        }
        recordPage = 1;
        loadRecords();
    }

    @Override
    public void onClick(View v) {
        // mRecord serves as both the records button and the back button. On PAGE_MAIN it opens
        // records, and on any sub-page it slides that page back. PAGE_DETAIL uses hidePanel, so
        // the main page does not move and PAGE is not reset.
        if (v == mRecord) {
            if (PAGE == PAGE_GIFT) {
                showPanel(giftGridView);
            } else if (PAGE == PAGE_ABOUT) {
                showPanel(descLayout);
            } else if (PAGE == PAGE_RECORDS) {
                mTitle.setVisibility(View.GONE);
                showPanel(recordView);
            } else if (PAGE == PAGE_DETAIL) {
                hidePanel(descLayout);
            } else if (PAGE == PAGE_NAMED) {
                showPanel(descLayout);
            } else {
                hideRecordPanel();
            }
        } else if (v == rechargeTipLayout || v == remainCoinLayout) {
            onTipClicked(v);
        } else if (v == giftTab) {
            selectGiftTab();
        } else if (v == shareTab) {
            selectShareTab();
        } else if (v == sendBonusView) {
            sendBonus();
        } else if (v == recordSendView) {
            // The button inside the empty-records layout closes the records page the same way the
            // back button does.
            mTitle.setVisibility(View.GONE);
            showPanel(recordView);
        } else if (v == selectGiftLayout) {
            showGiftGrid();
        } else if (v == aboutView) {
            // descLayout and webView exist only after setBonusData has run initWebView. The page
            // slides in first and the URL starts loading at the same time.
            transitionOut(descLayout, PAGE_ABOUT);
            webView.loadUrl(getDescriptionUrl());
        } else if (v == namedLinkView) {
            // The URL comes from the tag set by setNamedList, and the click is ignored unless that
            // method has made the link visible.
            if (namedLinkView.getVisibility() == View.VISIBLE) {
                transitionOut(descLayout, PAGE_NAMED);
                webView.loadUrl(namedLinkView.getTag().toString());
            }
        }
    }

    /**
     * Anchors the window to the bottom at full width with a transparent background. Type 0 gets
     * 390dp of height and the task drop 460dp. initView runs last so the content view is already
     * set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        if (mType == 0) {
            layoutParams.height = DimenUtils.dp2px(390);
        } else {
            layoutParams.height = DimenUtils.dp2px(460);
        }

        window.setWindowAnimations(R.style.bonus_dialog_anim);
        window.setAttributes(layoutParams);
        initView();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (remainCoinView != null) {
                remainCoinView.setText("" + AccountManager.getInst().getAccountInfo().gold);
            }
        }
    }

    /**
     * Returns true when the description contains a sensitive word and shows a toast. An empty
     * description falls back to the hint, and that hint text becomes the bonusDesc that is sent.
     */
    public final boolean checkDescViolation() {
        bonusDesc = bonusDescEdit.getText().toString().trim();
        if (TextUtils.isEmpty(bonusDesc)) {
            bonusDesc = bonusDescEdit.getHint().toString().trim();
        }
        boolean suc = WordChecker.getInstance().containsSensitiveWord(bonusDesc);
        if (suc) {
            CustomToast.showToast(mContext, ApplicationDelegate.getApplication().getString(R.string.bonus_new_violating), 1000);
        }

        return suc;
    }

    /**
     * Uses field text, or the hint when the text is empty. Common rules are gold at least 300,
     * people 10 to 1000, and people no more than gold. Only the first failure shows a tip.
     * Example: gold 500 and people 600 pass the 10–1000 range but fail 600 > 500. Unparsable text
     * becomes -1 and fails the minimum checks.
     */
    public final boolean validateInputs() {
        goldAmount = goldNumEdit.getText().toString().trim();
        peopleCount = bonusNumEdit.getText().toString().trim();
        if (TextUtils.isEmpty(goldAmount)) {
            goldAmount = goldNumEdit.getHint().toString().trim();
        }
        if (TextUtils.isEmpty(peopleCount)) {
            peopleCount = bonusNumEdit.getHint().toString().trim();
        }

        if (parseCount(goldAmount) < 300) {
            showTip(R.string.dialog_bonus_task_tip_min_limit_coin);
            goldNumEdit.setTextColor(COLOR_ERROR);
            return false;
        } else if (parseCount(peopleCount) < 10) {
            showTip(R.string.dialog_bonus_task_tip_min_limit_people);
            bonusNumEdit.setTextColor(COLOR_ERROR);
            return false;
        } else if (parseCount(peopleCount) > 1000) {
            showTip(R.string.dialog_bonus_task_tip_max_limit_people);
            bonusNumEdit.setTextColor(COLOR_ERROR);
            return false;
        } else if (parseCount(peopleCount) > parseCount(goldAmount)) {
            // No field is turned red here because the error involves both fields.
            showTip(R.string.dialog_bonus_task_tip_people_less_than_coin);
            return false;
        }

        if (mType == 0) {//撒星币
            return !checkDescViolation();
        } else if (mType == 1 && selectedTab == 0) {//送礼数
            // The gift task also needs a count from 1 to 500 and a chosen gift id before the
            // description check.
            giftCount = giftNumEdit.getText().toString().trim();
            if (TextUtils.isEmpty(giftCount)) {
                giftCount = giftNumEdit.getHint().toString().trim();
            }
            if (parseCount(giftCount) < 1) {
                showTip(R.string.dialog_bonus_task_tip_min_limit_gift);
                giftNumEdit.setTextColor(COLOR_ERROR);
                return false;
            } else if (parseCount(giftCount) > 500) {
                showTip(R.string.dialog_bonus_task_tip_max_limit_gift);
                giftNumEdit.setTextColor(COLOR_ERROR);
                return false;
            }
            if (TextUtils.isEmpty(selectedGiftId)) {
                CustomToast.showToast(mContext, ApplicationDelegate.getApplication().getString(R.string.bonus_new_choose_gift), 1000);
                return false;
            }
            return !checkDescViolation();
        } else if (mType == 1 && selectedTab == 1) {// 转发数
            // The share task needs a share count from 1 to 500; the description check comes last.
            shareNum = shareNumEdit.getText().toString().trim();
            if (TextUtils.isEmpty(shareNum)) {
                shareNum = shareNumEdit.getHint().toString().trim();
            }
            if (parseCount(shareNum) < 1) {
                showTip(R.string.dialog_bonus_task_tip_min_limit_share);
                shareNumEdit.setTextColor(COLOR_ERROR);

                return false;
            } else if (parseCount(shareNum) > 500) {
                showTip(R.string.dialog_bonus_task_tip_max_limit_share);
                shareNumEdit.setTextColor(COLOR_ERROR);
                return false;
            }
            if (checkDescViolation()) {
                return false;
            }
        }
        // Reached by the share branch after its checks pass, and by any other type/tab pair after
        // only the common checks.
        return true;
    }

    /**
     * Returns false when nothing has focus or the input service is missing; otherwise returns what
     * hideSoftInputFromWindow reports.
     */
    public final boolean hideKeyboard(View currentFocus) {
        if (currentFocus == null) return false;
        InputMethodManager systemService = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (systemService == null) return false;
        return systemService.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
    }

    /**
     * Report type is 1 for a plain drop, 2 for the gift task (with the parsed selectedGiftId and
     * giftCount as they stand at call time) and 3 otherwise. Actions used in this class: 1 shown,
     * 2 insufficient-coin tip, 3 recharge tip tap, 4 balance tap, 5 send tap.
     */
    public final void report(int action) {
        int type = 0;
        int actionId = action;
        int gift = 0;
        int giftnum = 0;
        int who = isOwner ? 1 : 2;
        if (mType == 0) {
            type = 1;
        } else if (mType == 1 && selectedTab == 0) {
            type = 2;
            gift = UIUtil.Digital.parseInt(selectedGiftId);
            giftnum = UIUtil.Digital.parseInt(giftCount);
        } else {
            type = 3;
        }
        BonusReport.report(mVid, who, type, gift, giftnum, actionId);
    }

    /**
     * Slides the recharge tip away only when it is currently visible, so a hidden tip is not
     * animated again.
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
        slideOut(rechargeTipLayout);
    }

    /**
     * Maps the tapped view to ACTION_RECHARGE (110) or ACTION_GET_GOLD_TASK (109), reports it and
     * forwards it to the listener. Any other view passes action 0 without a report.
     */
    public final void onTipClicked(View v) {
        if (v == null) {
            return;
        }
        int action = 0;

        if (v == rechargeTipLayout) {
            action = BonusSettingDialog.ACTION_RECHARGE;
            report(3);
        } else if (v == remainCoinLayout) {
            action = BonusSettingDialog.ACTION_GET_GOLD_TASK;
            report(4);
        }

        if (mListener != null) {
            mListener.onAction(action);
        }
    }

    /**
     * Reports action 1 after the base show, so every show is counted, including the first one from
     * showDialog.
     */
    @Override
    public void show() {
        super.show();
        report(1);
    }

    /**
     * Called from setBonusData. It hides the web page container, draws the WebView with a software
     * layer, and exposes a JS interface named "android" only when the context is an Activity. The
     * listener shows the progress bar from page start until finish or error.
     */
    public void initWebView() {
        descLayout = findViewById(R.id.desc_layout);

        descLayout.setVisibility(View.GONE);
        progressBar = descLayout.findViewById(R.id.bonus_progress);
        webView = descLayout.findViewById(R.id.bonus_web);

        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        if (mContext instanceof Activity) {
            actJavascriptInterface = CalvaTraClient.getInstance().getCalvaTraInterface().getJsInterface((Activity) mContext, webView);
            webView.addJavascriptInterface(actJavascriptInterface, "android");
        }
        webView.setListener(new CMWebView.WebViewListener() {
            @Override
            public void onTouchEvent(MotionEvent event) {

            }

            @Override
            public void onReceivedData(CMWebView webView, CMWebView.WebData data) {

            }

            @Override
            public boolean shouldOverrideUrl(CMWebView webView, String url) {
                return false;
            }

            @Override
            public boolean openUrl(CMWebView webView, String url, Activity activity) {
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                return false;
            }

            @Override
            public void onPageFinished(String url) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageStarted(String url) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLoadResource(String url) {

            }

            @Override
            public void onLoadError(String url, int status) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView webView, String url, int errorCode, String description, String failingUrl) {
                if (webView != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of proceeding.
                handler.cancel();
            }

            @Override
            public void onReceivedHttpError(
                    WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            }

            @Override
            public View getErrorPage() {
                return null;
            }

            @Override
            public void onParseJsonError(String url, String data) {

            }
        });
    }

    /**
     * Slides the target down from one height above its place to its place over 300 ms. A normal
     * tip also queues slideOut after delayMillis, while the recharge tip stays until
     * hideRechargeTip. Clearing the handler first restarts the timer: a tip at 0 s and another at
     * 2 s hide together at 5 s.
     */
    public final void slideIn(final View target) {
        if (!isAvailable()) {
            return;
        }
        if (target == null) {
            return;
        }
        int height = -target.getHeight();
        if (height == 0) {
            height = -DEFAULT_SLIDE_PX;
        }
        TranslateAnimation anim = new TranslateAnimation(0, 0, height, 0);
        anim.setDuration(300);

        boolean isCoinTip = target == rechargeTipLayout;

        // 普通提示，过一段时间自动收起
        if (!isCoinTip) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(() -> slideOut(target), delayMillis);
        }

        // Any running slide on the target is dropped before the view is made visible and the new
        // slide starts.
        target.clearAnimation();
        target.setVisibility(View.VISIBLE);
        target.setAnimation(anim);
        anim.startNow();
    }

    /**
     * On success it stores the list that showGiftGrid displays and enables send. On failure it
     * shows a tip only when the device has no network.
     */
    public final void requestGiftList() {
        QueryBonusGiftListMessageV2 message = new QueryBonusGiftListMessageV2(mVid, (res, ret, httpHelper, data, throwable) -> {
            if (ret == HttpConsts.RetCode.ERROR_NO_ERROR) {
                // 成功
                if (data != null && data instanceof QueryBonusGiftListMessageV2.GiftV2List) {
                    QueryBonusGiftListMessageV2.GiftV2List list = (QueryBonusGiftListMessageV2.GiftV2List) data;
                    if ((list != null) && (list.group != null) && (list.group.list != null)) {
                        giftListRequested = true;
                        mGiftList = list.group.list;
                        sendBonusView.setEnabled(true);
                    }
                }
            } else {
                if (!UIUtil.Network.isNetworkAvailable(mContext)) {
                    showTip(R.string.no_network);
                }
            }
        });
        HttpManager.getInstance().send(message);

    }

    /**
     * Slides the target up by its own height, or the default distance, over 300 ms. When the slide
     * ends, the recharge tip or the normal tip text view is set GONE.
     */
    public final void slideOut(final View target) {
        if (!isAvailable()) {
            return;
        }
        if (target == null) {
            return;
        }
        target.clearAnimation();
        int height = -target.getHeight();
        if (height == 0) {
            height = -DEFAULT_SLIDE_PX;
        }
        TranslateAnimation anim = new TranslateAnimation(0, 0, 0, height);
        anim.setDuration(300);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                target.clearAnimation();

                if (target == rechargeTipLayout) {
                    rechargeTipLayout.setVisibility(View.GONE);
                } else {
                    normalTipsView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        target.setAnimation(anim);
        anim.startNow();
    }

    /**
     * Checks the balance first: with 2000 gold, 2500 shows the recharge tip and returns false.
     * Otherwise anything over 1,000,000 shows the max-coin tip and returns false. A valid amount
     * hides the recharge tip and enables send. Text that can't be parsed, including empty text,
     * returns true and leaves the UI as it is.
     */
    public final boolean checkCoinAmount(String amount) {
        try {
            int value = Integer.parseInt(amount);
            // 金币不足，需要先充值
            if (value > AccountManager.getInst().getAccountInfo().gold) {
                showInsufficientCoin();
                if (goldNumEdit != null) {
                    goldNumEdit.setTextColor(COLOR_ERROR);
                }
                if (sendBonusView != null) {
                    sendBonusView.setEnabled(false);
                }
                return false;
            } else if (value > 1000000) {
                showTip(R.string.dialog_bonus_task_tip_max_limit_coin);
                if (goldNumEdit != null) {
                    goldNumEdit.setTextColor(COLOR_ERROR);
                }
                if (sendBonusView != null) {
                    sendBonusView.setEnabled(false);
                }
                return false;
            } else {
                hideRechargeTip();
                if (goldNumEdit != null) {
                    goldNumEdit.setTextColor(TEXT_COLOR_DARK);
                }
                if (sendBonusView != null) {
                    sendBonusView.setEnabled(true);
                }
                return true;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Marks the gift task as chosen: dark text and an indicator under the gift tab, grey text and
     * a transparent indicator under the share tab, and only the gift input row shown.
     */
    public final void selectGiftTab() {
        selectedTab = 0;
        giftTab.setTextColor(0xFF333333);
        Drawable chestIndicator = mContext.getResources().getDrawable(R.drawable.bg_chest_title_indicator);
        giftTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, chestIndicator);
        Drawable transIndicator = mContext.getResources().getDrawable(R.drawable.bg_chest_title_trans);
        shareTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, transIndicator);
        shareTab.setTextColor(0xFF999999);
        giftLayout.setVisibility(View.VISIBLE);
        shareLayout.setVisibility(View.GONE);
    }

    /**
     * Slides a panel out to the right, translating from 0 to its width over 400 ms, while the main
     * page slides back in, then returns to PAGE_MAIN. The width is read before the animation, so an
     * unmeasured view (width 0) does not move.
     * While another panel animation runs, animationEnabled is false and the call is dropped.
     */
    public void showPanel(final View view) {
        final int width = view.getWidth();
        // After transitionOut the main page sits at minus its width. Scaling this offset by (1 -
        // val) brings it back in step with the panel, so at val 0.5 both are halfway.
        final float rootStart = firstRoot.getTranslationX();
        if (!animationEnabled) {
            return;
        }
        ValueAnimator ani = ValueAnimator.ofFloat(0.0f, 1.0f);
        ani.setDuration(400);
        ani.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (!BonusSettingDialog.this.isAvailable()) {
                    return;
                }
                view.setVisibility(View.VISIBLE);
                float val = (Float) animation.getAnimatedValue();
                view.setTranslationX(width * val);
                firstRoot.setTranslationX(rootStart * (1.0f - val));
            }
        });
        ani.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                animationEnabled = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Resetting both translations puts the main page back in place and leaves the
                // panel ready for the next transitionOut.
                view.setVisibility(View.GONE);
                view.setTranslationX(0);
                firstRoot.setTranslationX(0);
                PAGE = PAGE_MAIN;
                animationEnabled = true;
                updateTitleForPage();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        ani.start();
    }

    /**
     * Returns -1 for empty, non-numeric or out-of-int-range text. Every minimum check in
     * validateInputs then fails; "abc" gives -1, which is below 300.
     */
    public final int parseCount(String amount) {
        int value = -1;
        try {
            value = Integer.parseInt(amount);
        } catch (NumberFormatException e) {

        }
        return value;
    }

    /**
     * Reports the send tap before any check, then runs the coin check, validateInputs and keyboard
     * hiding. It sends the message form that matches the type and tab, and dismisses at once
     * without waiting for the reply. The gift task sends giftCount and the share task sends
     * shareNum in the same argument slot.
     */
    public final void sendBonus() {
        report(5);
        if (goldNumEdit != null) {
            // This local shadows the field; the goldAmount that is sent is the one validateInputs
            // stores.
            String goldAmount = goldNumEdit.getText().toString().trim();
            if (TextUtils.isEmpty(goldAmount)) {
                goldAmount = goldNumEdit.getHint().toString().trim();
            }
            if (!checkCoinAmount(goldAmount)) {
                return;
            }
        }
        if (!validateInputs()) {
            return;
        }
        hideKeyboard(this.getCurrentFocus());
        if (mType == 0) {
            BonusSendMessage requestMsg = new BonusSendMessage(mUid, mVid, mType, goldAmount, peopleCount, bonusDesc, callback);
            HttpManager.getInstance().send(requestMsg);
            this.dismiss();
        } else if (mType == 1 && selectedTab == 0) {
            BonusSendMessage requestMsg = new BonusSendMessage(mUid, mVid, mType, goldAmount, peopleCount, bonusDesc, selectedTab, selectedGiftId, giftCount, callback);
            HttpManager.getInstance().send(requestMsg);
            this.dismiss();
        } else if (mType == 1 && selectedTab == 1) {
            BonusSendMessage requestMsg = new BonusSendMessage(mUid, mVid, mType, goldAmount, peopleCount, bonusDesc, selectedTab, selectedGiftId, shareNum, callback);
            HttpManager.getInstance().send(requestMsg);
            this.dismiss();
        }
    }

    /**
     * Slides the panel out to the right, then sets it GONE and refreshes the title. It is dropped
     * the same way as showPanel while another panel animation runs.
     */
    public void hidePanel(final View view) {
        // Unlike showPanel, this leaves firstRoot and PAGE as they are, so the closing
        // updateTitleForPage redraws the header for the same page.
        final int width = view.getWidth();
        if (!animationEnabled) {
            return;
        }
        ValueAnimator ani = ValueAnimator.ofFloat(0.0f, 1.0f);
        ani.setDuration(400);
        ani.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (!BonusSettingDialog.this.isAvailable()) {
                    return;
                }
                view.setVisibility(View.VISIBLE);
                float val = (Float) animation.getAnimatedValue();
                view.setTranslationX(width * val);
            }

        });
        ani.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                animationEnabled = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                animationEnabled = true;
                updateTitleForPage();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        ani.start();
    }

    /**
     * Marks the share task as chosen, the mirror of selectGiftTab, with only the share input row
     * shown.
     */
    public final void selectShareTab() {
        selectedTab = 1;
        shareTab.setTextColor(0xFF333333);
        Drawable chestIndicator = mContext.getResources().getDrawable(R.drawable.bg_chest_title_indicator);
        shareTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, chestIndicator);
        giftTab.setTextColor(0xFF999999);
        Drawable transIndicator = mContext.getResources().getDrawable(R.drawable.bg_chest_title_trans);
        giftTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, transIndicator);
        shareLayout.setVisibility(View.VISIBLE);
        giftLayout.setVisibility(View.GONE);
    }

    /**
     * Header per page. The main page shows the plain-drop title for type 0 or the task tab switch
     * for type 1, plus the records icon. Sub-pages show a back arrow. The about button is visible
     * only on the main and gift pages. PAGE_DETAIL changes only the icon and the about button.
     */
    public void updateTitleForPage() {
        if (PAGE == PAGE_MAIN) {
            if (mType == 0) {
                taskSwitchView.setVisibility(View.GONE);
                mTitle.setVisibility(View.VISIBLE);
                mTitle.setText(R.string.bonus_new_luck_coin_drop);
            } else {
                taskSwitchView.setVisibility(View.VISIBLE);
                mTitle.setVisibility(View.GONE);
            }
            mRecord.setImageResource(R.drawable.ic_bonus_gray_recode);
            aboutView.setVisibility(View.VISIBLE);
        } else if (PAGE == PAGE_ABOUT) {
            taskSwitchView.setVisibility(View.GONE);
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(R.string.bonus_new_about_coin_drop);
            mRecord.setImageResource(R.drawable.ic_gray_arrow);
            aboutView.setVisibility(View.GONE);
        } else if (PAGE == PAGE_GIFT) {
            taskSwitchView.setVisibility(View.GONE);
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(R.string.bonus_new_choose_gift);
            mRecord.setImageResource(R.drawable.ic_gray_arrow);
            aboutView.setVisibility(View.VISIBLE);
        } else if (PAGE == PAGE_RECORDS) {
            taskSwitchView.setVisibility(View.GONE);
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(R.string.bonus_new_records);
            mRecord.setImageResource(R.drawable.ic_gray_arrow);
            aboutView.setVisibility(View.GONE);
        } else if (PAGE == PAGE_DETAIL) {
            mRecord.setImageResource(R.drawable.ic_gray_arrow);
            aboutView.setVisibility(View.GONE);
        } else if (PAGE == PAGE_NAMED) {
            taskSwitchView.setVisibility(View.GONE);
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(R.string.bonus_name_record_title);
            mRecord.setImageResource(R.drawable.ic_gray_arrow);
            aboutView.setVisibility(View.GONE);
        }

    }

    /**
     * Animates val from 1 to 0 over 400 ms, moving firstRoot from 0 to minus its full width. With
     * a width of 1080, val 0.25 puts it at -810. The target is shown at the start, but PAGE
     * changes only at the end, so clicks during the slide still see the old page.
     */
    public void transitionOut(final View view, final int currentPage) {
        final int width = firstRoot.getWidth();
        ValueAnimator ani = ValueAnimator.ofFloat(1.0f, 0.0f);
        ani.setDuration(400);
        ani.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (!BonusSettingDialog.this.isAvailable()) {
                    return;
                }
                float val = (Float) animation.getAnimatedValue();
                firstRoot.setTranslationX(-width * (1.0f - val));
            }
        });
        ani.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                PAGE = currentPage;
                updateTitleForPage();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        ani.start();
    }

    /**
     * Builds a new 4-column adapter over mGiftList on each open. Tapping an item stores the gift's
     * rid as the selected id, shows its picture in the selector and slides the grid back to the
     * main page.
     */
    public void showGiftGrid() {
        giftGridView = (GridView) findViewById(R.id.bonus_gift_layout);
        giftGridView.setNumColumns(4);
        GiftGridAdapter adapter = new GiftGridAdapter(mContext, mGiftList);
        giftGridView.setAdapter(adapter);
        transitionOut(giftGridView, PAGE_GIFT);

        giftGridView.setOnItemClickListener((parent, view, position, id) -> {
            GiftV2Bean giftV2Bean = (GiftV2Bean) mGiftList.get(position);
            selectedGiftId = String.valueOf(giftV2Bean.rid);
            mGiftUrl = giftV2Bean.getPicUrl();
            giftIconView.displayImage(mGiftUrl, 0);
            showPanel(giftGridView);
        });
    }

    /**
     * Lets outside code set the chosen gift. The grid is closed only if it has been opened before,
     * since giftGridView is assigned in showGiftGrid.
     */
    public void setSelectedGift(String gid, String url) {
        this.selectedGiftId = gid;
        this.mGiftUrl = url;
        giftIconView.displayImage(mGiftUrl, 0);
        if (giftGridView != null) showPanel(giftGridView);
    }

    /**
     * Does nothing once the dialog is unavailable or before the views are bound.
     */
    public final void showTip(@StringRes int strId) {
        if (!isAvailable()) {
            return;
        }
        if (normalTipsView == null) {
            return;
        }
        normalTipsView.setText(strId);
        slideIn(normalTipsView);
    }

    /**
     * Stores the ids used by every request. For a plain drop it hides the task switch and task
     * rows. For a task drop it starts the gift list request and selects the gift tab by default.
     * Both paths set up the web page.
     */
    public void setBonusData(String uid, String vid, String countryCode) {
        this.mUid = uid;
        this.mVid = vid;
        this.mCountryCode = countryCode;
        if (mType == 0) {
            taskSwitchView.setVisibility(View.GONE);
            giftLayout.setVisibility(View.GONE);
            shareLayout.setVisibility(View.GONE);
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(ApplicationDelegate.getApplication().getString(R.string.bonus_new_luck_coin_drop));
            initWebView();
        } else {
            mTitle.setVisibility(View.GONE);

            taskSwitchView.setVisibility(View.VISIBLE);
            requestGiftList();
            initWebView();

            selectGiftTab();
            mTitle.setText(ApplicationDelegate.getApplication().getString(R.string.bonus_new_task_coin_drop));
        }
    }

    /**
     * The link shows only if the view is bound by then. Its URL is kept in the view tag, and
     * onClick loads it.
     */
    public void setNamedList(BonusNamedMessages.BonusNamedList list) {
        this.namedList = list;
        if (namedLinkView != null && namedList != null) {
            namedLinkView.setVisibility(View.VISIBLE);
            namedLinkView.setText(namedList.name);
            namedLinkView.setTag(namedList.link);

        }
    }

    public void setListener(OnBonusSettingListener listener) {
        this.mListener = listener;
    }

    public interface OnBonusSettingListener {
        void onAction(int action);
    }

    // 点击剩余金币区域
    public static final int ACTION_GET_GOLD_TASK = 109;
    public static final int ACTION_RECHARGE = 110;    //充值

    public Handler mMainHandler;

    /**
     * onFailure swaps the server message for a fixed failure text per type. Error 250 takes the
     * insufficient-coin path instead of a toast.
     */
    public AsyncActionCallback callback = new AsyncActionCallback() {
        @Override
        public void onSuccess(AsyncActionCallback callback, int action, Object data) {

        }

        @Override
        public void onFailure(AsyncActionCallback callback, int action, int error, String message, Object data) {
            // 这是失败时的统一文案
            if (mType == 0) {
                message = mContext.getString(R.string.bonus_sendfail);
            } else {
                message = mContext.getString(R.string.bonus_sendfail_gift);
            }

            if (error == 250) {
                showInsufficientCoin();
            } else {
                // 其他都toast
                CustomToast.showToast(mContext, message, Toast.LENGTH_SHORT);
            }
        }
    };

    /**
     * Reports action 2 each time the recharge tip slides in, so typing amounts over the balance
     * reports once per keystroke.
     */
    public final void showInsufficientCoin() {
        if (!isAvailable()) {
            return;
        }
        if (rechargeTipLayout == null) {
            return;
        }
        slideIn(rechargeTipLayout);
        report(2);
    }

    /**
     * On a record tap, the lucky number row is shown only while its text view is still empty.
     */
    public BonusRecordAdapter.OnRecordItemClickListener recordClickListener = new BonusRecordAdapter
            .OnRecordItemClickListener() {
        @Override
        public void onItemClick(final BonusRecords.BonusRecord record) {
            final TextView txt = recordView.findViewById(R.id.tv_lucky_num);
            if (TextUtils.isEmpty(txt.getText())) {
                recordView.findViewById(R.id.rl_lucky_number).setVisibility(View.VISIBLE);
            }
        }
    };

}
