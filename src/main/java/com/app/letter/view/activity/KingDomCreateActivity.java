/*
 * Runs a screen where the user names a kingdom, writes a declaration, picks a badge and sees a
 * coin price before creating it. The launcher passes a base price and a host name through the
 * intent. onCreate builds the views, then initData fills in the name, shows the price, requests
 * the badge list and creates an empty GroupDetailBo. Tapping a badge adds its price to the base
 * price and refreshes the OK button; OK checks both fields and the word filter, then runs one or
 * two confirmation dialogs before createKingdom sends the request. On success the group detail is
 * filled, stored and handed to the chat screen, and finish returns the group, badge URL and red
 * packet id to the caller.
 */
package com.app.letter.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.common.http.HttpManager;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.letter.view.adapter.GroupBadgeAdapter;
import com.app.letter.view.chat.LetterChatAct;
import com.app.letter.view.dialog.KindomUpdateDialog;
import com.app.live.activity.BaseActivity;
import com.app.live.uicommon.R;
import com.app.notification.ActivityAct;
import com.app.search.decoration.HorizontalItemOffsetDecoration;
import com.app.user.login.view.ui.RegisterInvalidTipView;
import com.app.view.AutoRtlImageView;
import com.app.view.RoundRectImageView;
import com.torrovex.money.view.RechargActivity;
import com.torrovex.video.chat.wordcheck.WordChecker;

import app.group.GroupApi;
import app.group.request.FeedbackSubmitRequest;
import app.group.request.UserProfileRequest;
import app.letter.dispatch.LetterDispatcher;
import app.family.data.IconPriceList;
import app.family.data.RedPacketInfo;
import app.kingdom.config.KingdomConfig;
import app.net.callback.ResultCallback;
import app.common.thread.MainThreadExecutor;
import app.context.AppState;
import app.live.config.ToastUtils;
import app.dialog.AlertDialogBase;
import app.user.session.UserSession;

import java.util.ArrayList;

/**
 * Implements OnClickListener itself, so a single onClick handles the back arrow, the help icon and
 * OK by switching on the view id.
 */
public class KingDomCreateActivity extends BaseActivity
        implements View.OnClickListener {

    public RoundRectImageView badgeImage;
    public RegisterInvalidTipView invalidTipView;
    public TextView coinNumText;
    public TextView nameNumText;
    public TextView declarationNumText;
    public AutoRtlImageView backButton;
    public EditText nameEdit;
    public EditText declarationEdit;

    public GroupBadgeAdapter badgeAdapter;
    public RecyclerView badgeList;
    public Button okButton;

    /**
     * Created empty by initGroupDetail during onCreate and filled only after a successful create;
     * finish adds it to the result whenever it is non-null, so a caller that backs out still gets
     * an empty detail.
     */
    public GroupDetailBo groupDetail;

    /**
     * Base price as a string from the intent; shown before any badge is picked and parsed as an
     * int in calcTotalPrice.
     */
    public String updatePrice;

    public String userId;
    public ImageView questionButton;

    public ProgressBar progressBar;


    public String hostInfo;
    /**
     * Null until a badge is tapped; createKingdom does nothing while it is null.
     */
    public IconPriceList.IconItem selectedBadge;
    public AlertDialogBase dialog;

    /**
     * Set from the create response, then passed to the chat screen and returned by finish.
     */
    public String redpktId;
    /**
     * Changes only when calcTotalPrice parses both prices.
     */
    public String totalPriceText = "0";
    public String groupId;
    /**
     * Stays 0 until a badge with a numeric price is picked, and a value of 0 makes
     * showModifyDialog skip the second confirmation.
     */
    public int totalCoin = 0;

    /**
     * Keeps a live character count for one field and gates OK. A negative limit is stored as 0, so
     * such a field would disable OK for any text.
     */
    public class InputLengthWatcher implements TextWatcher {

        public int maxLength;
        public TextView counterView;

        public InputLengthWatcher(int maxLength, TextView counterView) {
            setMaxLength(maxLength);
            this.counterView = counterView;
        }

        public final void setMaxLength(int maxLength) {
            if (maxLength >= 0) {
                this.maxLength = maxLength;
            } else {
                this.maxLength = 0;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Both watchers drive the same OK button, which is enabled only while both fields fit.
            // While the text is too long the counter keeps its last in-range value.
            if (counterView != null && maxLength >= s.length()) {
                counterView.setText(s.length() + "");
                okButton.setEnabled(fieldsWithinLimits());
            } else {
                // Example: the name watcher has limit 20, so a 21st character lands here, OK turns
                // off and the counter still reads 20; deleting one character goes back through the
                // first branch, which rechecks both fields.
                okButton.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_update);

        initView();
        initData();
    }

    /**
     * Hides the keyboard and always reports RESULT_OK, attaching only the extras that exist: the
     * group detail, the chosen badge URL and the red packet id.
     */
    @Override
    public void finish() {
        hideSoftInput();
        Intent intent = new Intent();
        if (groupDetail != null) {
            intent.putExtra("group", groupDetail);
        }
        if (selectedBadge != null) {
            intent.putExtra("icon_url", selectedBadge.getIconUrl());
        }
        if (!TextUtils.isEmpty(redpktId)) {
            intent.putExtra("redpkt_id", redpktId);
        }

        setResult(RESULT_OK, intent);
        super.finish();
    }

    /**
     * Must run after initView because it writes into nameEdit and coinNumText; setting the name
     * text fires the name watcher, so the counter and OK state follow the prefilled name.
     */
    public final void initData() {
        Intent intent = getIntent();
        updatePrice = intent.getStringExtra("update_price");
        hostInfo = intent.getStringExtra("update_hostinfo");
        String info = intent.getParcelableExtra("craete_username");

        // Used both to load badges and as the first argument of createKingdom, which refuses an
        // empty value.
        userId = UserSession.getInstance().getUserId();

        if (hostInfo != null) {
            nameEdit.setText(filterGroupName(hostInfo));
        }

        String name = "=========== init" + updatePrice;

        coinNumText.setText(updatePrice);

        // Returns at once; the badges appear later, when the response arrives.
        loadBadges(userId);
        initGroupDetail();
    }

    /**
     * The watchers hold a reference to okButton, which is assigned further down, but they only
     * read it when text changes, after this method has finished.
     */
    public final void initView() {
        progressBar = findViewById(R.id.pb);
        badgeImage = findViewById(R.id.img_badge);
        backButton = findViewById(R.id.img_back);
        questionButton = findViewById(R.id.img_ques);

        backButton.setOnClickListener(this);
        questionButton.setOnClickListener(this);

        coinNumText = findViewById(R.id.txt_coin_num);
        nameNumText = findViewById(R.id.txt_name_num);
        nameEdit = findViewById(R.id.edit_name);
        // The limits 20 and 100 are repeated in fieldsWithinLimits, so changing one means changing
        // both.
        nameEdit.addTextChangedListener(
                new InputLengthWatcher(20, nameNumText));
        declarationNumText = findViewById(R.id.txt_declaration);
        declarationEdit = findViewById(R.id.edit_declaration);
        declarationEdit.addTextChangedListener(
                new InputLengthWatcher(100, declarationNumText));
        okButton = findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
        badgeList = findViewById(R.id.rv_badge);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        badgeList.setLayoutManager(layoutManager);
        badgeList.addItemDecoration(new HorizontalItemOffsetDecoration());
        badgeAdapter = new GroupBadgeAdapter(this);
        badgeAdapter.setClickListener(new GroupBadgeAdapter.OnBadgeClickListener() {
            @Override
            public void onBadgeClick(IconPriceList.IconItem iconItem, int position) {
                // Stores the badge and recomputes the shown price before resetting the selection
                // marks.
                selectedBadge = iconItem;
                showBadgeInfo(selectedBadge);

                ArrayList<IconPriceList.IconItem> iconItemList = badgeAdapter.getBadges().getItems();
                // only the tapped badge is marked, all others are reset
                for (int cursor = 0; cursor < iconItemList.size(); cursor++) {
                    if (cursor == position) {
                        iconItemList.get(cursor).setCount(1);
                    } else {
                        iconItemList.get(cursor).setCount(0);
                    }
                }
                badgeAdapter.notifyDataSetChanged();
            }

        });
        badgeList.setAdapter(badgeAdapter);
        invalidTipView = findViewById(R.id.view_invalid_tip);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (dialog != null) {
            dialog.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_back) {
            finish();
        } else if (id == R.id.img_ques) {
            ActivityAct.launchH5Activity(
                    KingDomCreateActivity.this, KingdomConfig.allianceUrl, true);
        } else if (id == R.id.btn_ok) {
            // Empty fields are reported through handleResultCode with local codes that share the
            // fill-info message. The name is checked before the declaration, and emptiness before
            // the word filter.
            if (TextUtils.isEmpty(nameEdit.getText().toString())) {
                handleResultCode(201812101);
                return;
            }

            if (TextUtils.isEmpty(declarationEdit.getText().toString())) {
                handleResultCode(201812102);
                return;
            }
            if (WordChecker.getInstance().check(nameEdit.getText().toString())) {
                ToastUtils.showToastFromRes(AppState.getApplication(), R.string.contain_bad_words, Toast.LENGTH_SHORT);
                return;
            }
            if (WordChecker.getInstance().check(declarationEdit.getText().toString())) {
                ToastUtils.showToastFromRes(AppState.getApplication(), R.string.contain_bad_words, Toast.LENGTH_SHORT);
                return;
            }
            // The prompt shows totalPriceText unless it is empty, in which case the base price is
            // used; totalPriceText starts as "0" and is only ever replaced by a computed sum.
            String title = String.format(
                    getResources().getString(R.string.upgrade_confirm_create_kingdom),
                    TextUtils.isEmpty(totalPriceText) ? updatePrice : totalPriceText);
            showModifyDialog(title);
        }
    }

    public final void initGroupDetail() {
        groupDetail = new GroupDetailBo();
    }

    /**
     * Reads the current lengths of both fields, so the answer is the same whichever watcher calls
     * it.
     */
    private boolean fieldsWithinLimits() {
        return nameEdit.length() <= 20 && declarationEdit.length() <= 100;
    }

    /**
     * Skips the request for an empty user id, leaving the list empty. Results other than 1, or of
     * another type, are ignored; a good list reaches the adapter through MainThreadExecutor.
     */
    public final void loadBadges(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            UserProfileRequest request = new UserProfileRequest(userId, new ResultCallback() {
                @Override
                public void onResult(int result, Object obj) {
                    if (result == 1 && obj instanceof IconPriceList) {
                        MainThreadExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                badgeAdapter.setBadges((IconPriceList) obj);
                                badgeAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            });
            HttpManager.getInstance().send(request);
        }
    }

    /**
     * Example: base price "100" and badge price "50" give totalCoin 150 and "150". A null or
     * non-numeric price throws NumberFormatException, and both fields keep their previous values,
     * so the screen shows the old total.
     */
    public final String calcTotalPrice(IconPriceList.IconItem selectedBadge) {
        try {
            totalCoin = Integer.parseInt(updatePrice) + Integer.parseInt(selectedBadge.getPrice());
            totalPriceText = totalCoin + "";
        } catch (NumberFormatException e) {
            // keeps the previous total when a price is not a number
        }
        return totalPriceText;
    }

    /**
     * Second confirmation, reached only from showModifyDialog when totalCoin is positive; its OK
     * starts the create request with the current field text.
     */
    public final void showConfirmDialog(final String title) {
        KindomUpdateDialog dialog = new KindomUpdateDialog(this);
        dialog.setOkListener(new KindomUpdateDialog.OnOkListener() {
            @Override
            public void onOk() {
                createKingdom(userId, selectedBadge,
                        nameEdit.getText().toString(), declarationEdit.getText().toString());

            }
        });
        dialog.show();
        dialog.setMessage(title);
    }

    /**
     * Replaces every occurrence of the groupname string resource with the _Kingdom resource. Empty
     * input passes through unchanged; null would become the text "null", which initData avoids by
     * checking first.
     */
    public final String filterGroupName(String originName) {
        StringBuilder resultName = new StringBuilder();
        if (!TextUtils.isEmpty(originName)) {
            String old = AppState.getApplication()
                    .getString(R.string.groupname);
            if (originName.contains(old)) {
                originName = originName.replace(old, AppState.getApplication()
                        .getString(R.string._Kingdom));
            }
        }
        resultName.append(originName);
        return resultName.toString();
    }

    /**
     * Posts to the main thread so network callbacks can call it. It always re-enables OK and hides
     * the progress bar before picking a message: code 1 toasts success with the account nickname,
     * unlisted codes show the generic failure, and the not-enough-coins code also opens recharge
     * and closes this screen.
     */
    public final void handleResultCode(final int code) {
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                okButton.setEnabled(true);
                progressBar.setVisibility(View.GONE);
                String text = "";
                if (code == 1) {
                    text = getResources().getString(R.string.create_kingdom_success, UserSession.getInstance()
                            .getCurrentAccount().nickname);
                    ToastUtils.showToastFromText(AppState.getAppContext(), text, Toast.LENGTH_SHORT);
                } else if (code == 35221) {
                    invalidTipView.showMessage(R.string.upgrade_not_enough_coins);
                    RechargActivity.startRecharge(KingDomCreateActivity.this, -1, 11,
                            206, "升级家族");
                    finish();
                } else if (code == 52000) {
                    invalidTipView.showMessage(R.string.upgrade_words_consored);
                } else if (code == 51000) {
                    invalidTipView.showMessage(R.string.upgrade_only_1_kingdom);
                } else if (code == 35232) {
                    invalidTipView.showMessage(R.string.upgrade_crest_taken);
                } else if (code == 201812102 ||
                        code == 201812101) {
                    invalidTipView.showMessage(R.string.upgrade_fill_info);
                } else if (code == 35215) {
                    invalidTipView.showMessage(R.string.upgrade_failed_name_exist);
                } else {
                    invalidTipView.showMessage(R.string.upgrade_failed);
                }
            }
        });
    }

    /**
     * Returns silently when the first argument is empty or no badge is chosen, so OK seems to do
     * nothing until a badge is picked. The second and third strings become the group detail's user
     * name and description.
     */
    public final void createKingdom(String familyName, IconPriceList.IconItem iconItem, String familyDisplayId, String familyDescription) {
        if (TextUtils.isEmpty(familyName) || iconItem == null) {
            return;
        }
        // OK stays disabled and the spinner stays visible until handleResultCode runs for the
        // response.
        okButton.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        FeedbackSubmitRequest request = new FeedbackSubmitRequest(familyName, iconItem.getIconId() + "", familyDisplayId, familyDescription, new ResultCallback() {
            @Override
            public void onResult(int result, Object obj) {
                // On result 1 the local group detail is filled to match the new kingdom before it
                // is stored and opened; the chat screen starts before handleResultCode shows the
                // success toast.
                if (result == 1) {
                    if (groupDetail != null) {
                        groupDetail.setType(1);
                        groupDetail.setUserName(familyDisplayId);
                        groupDetail.setDesc(familyDescription);
                        groupDetail.setAvatar(iconItem.getIconUrl());
                        groupDetail.setLevel(1);
                        RedPacketInfo info = (RedPacketInfo) obj;
                        // Ids are copied only when the response carries a family id; otherwise
                        // groupId keeps its earlier value and is still passed to setUserDisturb.
                        if (info != null && !TextUtils.isEmpty(info.getFamilyId())) {
                            redpktId = info.getRedPacketId();
                            groupId = info.getFamilyId();
                            groupDetail.getUserInfo().userNickName = info.getFamilyId();
                            groupDetail.getUserInfo().userId = info.getFamilyId();
                        }

                        // The detail is marked prime and handed to LetterDispatcher only when the
                        // current account's school field is empty.
                        if (TextUtils.isEmpty(UserSession.getInstance().getCurrentAccount().school)) {
                            groupDetail.setPrime(1);
                            LetterDispatcher.getInstance().setGroupDetail(groupDetail);
                        }
                        LetterDispatcher.getInstance().setUserDisturb(groupId, 1);
                        GroupApi.getInstance().syncGroupToDb(groupDetail);
                        LetterChatAct.startChatWithRedpkt(KingDomCreateActivity.this,
                                202, groupDetail.getUserInfo(), 12, redpktId);
                        finish();
                    }
                }
                // Runs for both success and failure, so the button and spinner are reset either
                // way.
                handleResultCode(result);
            }
        });
        HttpManager.getInstance().send(request);
    }


    /**
     * Updates the price text through calcTotalPrice, which also sets the totalCoin that
     * showModifyDialog reads.
     */
    public final void showBadgeInfo(IconPriceList.IconItem selectedBadge) {
        coinNumText.setText(calcTotalPrice(selectedBadge));
        badgeImage.displayImage(selectedBadge.getIconUrl(), R.drawable.default_round_img);
        // Picking a badge restyles OK and re-enables it only while both text fields are within
        // their limits.
        okButton.setEnabled(fieldsWithinLimits());
        okButton.setTextColor(Color.parseColor("#231F1C"));
        okButton.setBackground(getResources().getDrawable(R.drawable.chat_update_group_ok_bg));
    }


    /**
     * First confirmation, with its cancel button relabeled from kindom_dialog_modify. Its OK opens
     * a second dialog when totalCoin is above 0 and otherwise goes straight to createKingdom.
     */
    public final void showModifyDialog(final String title) {
        final KindomUpdateDialog dialog = new KindomUpdateDialog(this);
        dialog.setOkListener(new KindomUpdateDialog.OnOkListener() {
            @Override
            public void onOk() {
                if (totalCoin > 0) {
                    showConfirmDialog(title);
                } else {
                    createKingdom(userId, selectedBadge,
                            nameEdit.getText().toString(), declarationEdit.getText().toString());

                }
            }
        });
        dialog.show();
        dialog.setCancelText(getResources().getString(R.string.kindom_dialog_modify));
    }

    /**
     * Static entry point that packs the price and host name that initData reads back; the caller
     * receives the result extras set in finish.
     */
    public static void launchForResult(Activity act, String hostInfo, String updatePrice, String info,
                                       int source, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(act, KingDomCreateActivity.class);
        intent.putExtra("update_price", updatePrice);
        intent.putExtra("update_source", source);
        intent.putExtra("update_hostinfo", hostInfo);
        act.startActivityForResult(intent, requestCode);
    }
}
