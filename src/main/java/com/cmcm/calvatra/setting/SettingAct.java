/*
 * Lets the signed-in user edit and save a copy of their profile: nickname, about-me text, and
 * whether birthday and distance are shown. onCreate clones the current account into accountInfo
 * and fills the views from it. Every change reveals the right title, which serves as the save
 * button and also as the unsaved-changes flag read by back and exit handling. save validates the
 * nickname, builds a second clone with cleaned text and sends an IsNickNameExistMessage whose
 * callback receives that clone. MagicTextLengthWatcher caps the length of the two text fields and
 * marks changes against their starting text.
 */
package com.cmcm.calvatra.setting;

import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.setting.listener.ExitClickListener;
import app.ui.setting.listener.ExitDialogDismissListener;
import app.ui.setting.listener.HideLocationLongClickListener;
import app.ui.setting.listener.NickNameExistCallback;
import app.ui.setting.listener.NickNameFocusListener;
import app.ui.setting.listener.NickNameTextWatcher;
import app.ui.setting.listener.SaveClickListener;
import app.ui.setting.listener.SignTextWatcher;

import com.cm.common.http.HttpManager;
import com.cm.common.runtime.ApplicationDelegate;
import com.cm.common.util.ToastUtils;
import com.cm.kinfoc.BaseTracerImpl;
import com.cmcm.cmlive.activity.BaseActivity;
import com.cmcm.calvatra.util.DialogUtils;
import com.cmcm.matchui.R;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.login.presenter.util.StringUtil;
import com.live.security.util.MyAlertDialog;

/**
 * 个人信息编辑
 */
public class SettingAct extends BaseActivity implements View.OnClickListener {

    public EditText signEdit;
    public EditText nickNameEdit;
    public TextView rightTitle;
    public ImageView backButton;

    public ImageView birthdaySwitch;
    public ImageView locationSwitch;

    /**
     * Clone of the current account. The switches edit this copy, and save clones it again before
     * sending.
     */
    public AccountInfo accountInfo;

    public boolean isChanged;
    /**
     * Set when save sends its request. While it is set, save returns at once and hasUnsavedChanges
     * reports false.
     */
    public boolean isSaving;

    /**
     * Non-null while the exit dialog exists, so showExitDialog never opens a second one; onDestroy
     * dismisses it.
     */
    public MyAlertDialog exitDialog;
    public ImageView clearNickNameButton;

    /**
     * Set by MagicTextLengthWatcher once a field's text differs from its starting text; save then
     * reports a nickname-edit event.
     */
    public boolean nickNameEdited = false;
    public boolean nicknameValid = true;
    public boolean readyToSave = true;


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.location_switch) {
            // The tag and the accountInfo field are flipped separately; they stay in step only
            // because initView seeds the tag from the same field.
            v.setTag(!((Boolean) v.getTag()));
            accountInfo.showDistance = !accountInfo.showDistance;
            updateSwitchImage((ImageView) v);
            markChanged();

        } else if (i == R.id.birthday_switch) {
            v.setTag(!((Boolean) v.getTag()));
            accountInfo.showBirthday = !accountInfo.showBirthday;
            updateSwitchImage((ImageView) v);
            markChanged();

        } else if (i == R.id.title_right) {
            save();

        } else if (i == R.id.img_left) {
            if (hasUnsavedChanges()) {
                showExitDialog();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (hasUnsavedChanges()) {
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.act_setting_match);

        // Edits go into this clone rather than into the object getCurrentAccount returned.
        // initView must run before initNickName, because it looks up the nickNameEdit that
        // initNickName fills.
        accountInfo = AccountManager.getInstance().getCurrentAccount().clone();

        //初始化Title
        initTitleBar();

        //页面控件的初始化
        initView();

        //初始化昵称
        initNickName();

        //初始化签名
        initSignEdit();

        // 联系客服page1
        trackFeedbackPage1();

        //初始化隐藏地理位置入口
        initHideLocation();


    }

    public final void initHideLocation() {
        findViewById(R.id.edit_hide_location).setOnLongClickListener(new HideLocationLongClickListener(this));
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        if (exitDialog != null) {
            exitDialog.dismiss();
        }
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    /**
     * The right title is hidden at start and only markChanged shows it, so its visibility acts as
     * the dirty flag. A save in progress counts as no unsaved changes, so back then leaves without
     * asking.
     */
    public final boolean hasUnsavedChanges() {
        return rightTitle != null && rightTitle.getVisibility() == View.VISIBLE && !isSaving;
    }

    /**
     * 初始化标题栏
     */
    public final void initTitleBar() {
        backButton = (ImageView) findViewById(R.id.img_left);
        backButton.setOnClickListener(this);

        rightTitle = (TextView) findViewById(R.id.title_right);
        // Starts hidden; markChanged reveals it on the first edit.
        rightTitle.setVisibility(View.GONE);
        rightTitle.setOnClickListener(this);
    }


    public final void showExitDialog() {
        if (exitDialog != null) {
            return;
        }
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setMessage(R.string.edit_save_dialog_title);
        builder.setPositiveButton(R.string.edit_save_dialog_btn_exit, new ExitClickListener(this));
        // The negative button is labelled save and the positive one exit.
        builder.setNegativeButton(R.string.edit_save_dialog_btn_save, new SaveClickListener(this));
        exitDialog = builder.create();
        exitDialog.setOnDismissListener(new ExitDialogDismissListener(this));
        exitDialog.show();
    }

    /**
     * 初始化控件信息显示
     */
    public final void initView() {

        findViewById(R.id.item_black_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BlacklistActivity.start(SettingAct.this);
                trackFeedbackButton(2);
            }
        });

        nickNameEdit = ((EditText) findViewById(R.id.edit_user_name));
        nickNameEdit.addTextChangedListener(new NickNameTextWatcher(this));
        nickNameEdit.setOnFocusChangeListener(new NickNameFocusListener(this));

        clearNickNameButton = (ImageView) findViewById(R.id.edit_attrib_nickname_clear);
        clearNickNameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing an already empty field does nothing and leaves the clear button as it
                // is.
                if(!TextUtils.isEmpty(nickNameEdit.getText().toString())) {
                    nickNameEdit.setText("");
                    clearNickNameButton.setVisibility(View.GONE);
                }
            }
        });

        birthdaySwitch = (ImageView) findViewById(R.id.birthday_switch);
        locationSwitch = (ImageView) findViewById(R.id.location_switch);

        birthdaySwitch.setOnClickListener(this);
        locationSwitch.setOnClickListener(this);

        // The tags carry the Boolean state that updateSwitchImage reads and onClick flips.
        birthdaySwitch.setTag(accountInfo.showBirthday);
        locationSwitch.setTag(accountInfo.showDistance);

        updateSwitchImage(birthdaySwitch);
        updateSwitchImage(locationSwitch);


    }

    public final void initSignEdit() {
        signEdit = ((EditText) findViewById(R.id.edit_about_me));

        signEdit.addTextChangedListener(new SignTextWatcher(this));

        // SignTextWatcher was added before setText, so it sees the initial text. The length
        // watcher, capped at 600, is added after, so loading the saved text does not mark the page
        // changed.
        signEdit.setText(accountInfo.sign);
        signEdit.addTextChangedListener(new MagicTextLengthWatcher(600, accountInfo.sign, 2));
    }

    //初始化昵称
    public final void initNickName() {
        nickNameEdit.setText(accountInfo.nickName);
        // Moves the cursor to the end of the loaded name.
        nickNameEdit.setSelection(nickNameEdit.getText().length());
        // Added after setText, so loading the saved name is not counted as an edit; names are
        // capped at 20 characters.
        nickNameEdit.addTextChangedListener(new MagicTextLengthWatcher(20, accountInfo.nickName, 1));
    }

    public final void markChanged() {
        isChanged = true;
        // Revealing the save title is what hasUnsavedChanges checks.
        rightTitle.setVisibility(View.VISIBLE);
    }

    public final void updateSwitchImage(ImageView view) {
        // The tag must already hold a Boolean; unboxing a missing tag throws NullPointerException.
        Boolean tag = (Boolean) view.getTag();
        if (tag) {
            view.setImageResource(R.drawable.check_on);
        } else {
            view.setImageResource(R.drawable.check_off);
        }
    }

    public final void clearEmptySign() {
        if (signEdit.getText() == null || signEdit.getText().length() == 0) {
            signEdit.setText("");
        }
    }


    public final void save() {
        // With a save already in flight, repeated taps do nothing.
        if (isSaving) {
            return;
        }

        hideKeyboard2();

        // Codes 1 and 2 show the length toast. Code 3 shows the sensitive-word toast plus a
        // blank-name hint. Any other code goes on to save if the network is available.
        int rtVal = AccountUtil.validateNickName(nickNameEdit.getText().toString());
        switch (rtVal) {
            case 1:
            case 2:
                ToastUtils.showToast(ApplicationDelegate.getApplication(), R.string.hint_username_length_invalid, 1);
                break;
            case 3:
                ToastUtils.showToast(ApplicationDelegate.getApplication(), R.string.hint_username_sensitive_word_invalid, 1);
                nickNameEdit.setHint(getBlankNameTip());
                break;
            default:
                if (checkNetworkAvailable()) {
                    //Valid
                    if (nickNameEdited) {
                        new BaseTracerImpl("kewl_40023").putInt("field", 1).putInt("kid", 0).report();
                    }

                    setLoading(true);

                    isSaving = true;
                    final AccountInfo newInfo = accountInfo.clone();

                    // Example: "  Ann\nLee " trims to "Ann\nLee", and the newline then becomes a
                    // space, giving "Ann Lee" before trimAndCollapseSpaces runs on it.
                    String editInput = nickNameEdit.getText().toString().trim();

                    editInput = StringUtil.trimFullWidthSpaces(editInput);
                    editInput = editInput.replace('\n', ' ');

                    newInfo.nickName = StringUtil.trimAndCollapseSpaces(editInput);

                    // A null result from the cleanup is logged as event 8 with the user's uid, but
                    // the save still goes ahead.
                    if (newInfo.nickName == null) {
                        AccountInfo.logEvent(8, newInfo.uid);
                    }

                    clearEmptySign();
                    // The trimmed about-me text goes into the new clone, not into accountInfo.
                    newInfo.sign = signEdit.getText().toString().trim();

                    // The callback receives newInfo, the cleaned copy, so its work applies to that
                    // copy rather than to accountInfo.
                    IsNickNameExistMessage msg = new IsNickNameExistMessage(newInfo, new NickNameExistCallback(this, newInfo));
                    HttpManager.getInstance().send(msg);
                }

                break;
        }
    }

    public final void trackFeedbackPage1() {
        // Page-view event: logs is "1" and both button fields are empty.
        final BaseTracerImpl tracer = new BaseTracerImpl("kewl_customer_feedback");
        tracer.putString("userid2", AccountManager.getInstance().getUid())
                .putString("logs", "1")
                .putInt("page1", 1)
                .putString("pagebutton1", "")
                .putString("pagebutton2", "")
                .report();
    }

    public final void trackFeedbackButton(int pagebuttonid1) {
        // Button event: logs is "2" and pagebutton1 carries the button id, which is 2 for the
        // blacklist entry.
        final BaseTracerImpl tracer = new BaseTracerImpl("kewl_customer_feedback");
        tracer.putString("userid2", AccountManager.getInstance().getUid())
                .putString("logs", "2")
                .putInt("page1", 1)
                .putInt("pagebutton1", pagebuttonid1)
                .putString("pagebutton2", "")
                .report();
    }

    public final CharSequence getBlankNameTip() {
        return Html.fromHtml(getString(R.string.blank_username_tip));
    }

    public final void setLoading(boolean isloading) {
        if (isloading) {
            showLoadingDialog();
        } else {
            hideLoadingDialog();
        }
    }

    /**
     * Caps an edit field at maxLength characters and marks the page changed when the text no
     * longer equals originalText. onTextChanged records where the latest insertion ended, and
     * afterTextChanged trims text inside that insertion.
     */
    public class MagicTextLengthWatcher implements TextWatcher {
        public int maxLength;
        /**
         * Exclusive end offset of the text inserted by the last change.
         */
        public int changeEnd = 0;
        public String originalText;
        public int mType; // 0什么都不做 1nickname 2 sign

        public MagicTextLengthWatcher(int max, String originalText, int type) {
            mType = type;
            setMaxLength(max);
            this.originalText = originalText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Example: pasting 5 characters at offset 18 gives changeEnd 23.
            changeEnd = start + count;
        }

        @Override
        public void afterTextChanged(Editable s) {
            int len = textLength(s);
            // 强制输入
            if (len > maxLength + 10 && maxLength >= 0 && changeEnd >= 0 && maxLength < changeEnd && changeEnd <= s.length()) {
                // Large overshoot, removed in one delete. Example: with maxLength 20 and 40
                // characters pasted into an empty field, changeEnd is 40; the length of 40 exceeds
                // 30, so characters 20 to 40 are cut at once, leaving 20.
                s.delete(maxLength, changeEnd);
                if (mType == 1) {
                    // 昵称过长提示
                    ToastUtils.showToast(ApplicationDelegate.getApplication(), R.string.nickname_length_too, 0);
                    hideKeyboard2();
                }
            }
            // 剪贴板输入
            while (textLength(s) > maxLength && changeEnd > 0) {
                // Small overshoot, removed one character at a time backwards from the end of the
                // insertion. Example: with 18 characters and 5 pasted at the end, changeEnd steps
                // 23 to 22, 21, 20 and a character is deleted at each offset, leaving 20. A
                // nickname watcher toasts and hides the keyboard once per deleted character.
                changeEnd--;
                s.delete(changeEnd, changeEnd + 1);
                if (mType == 1) {
                    // 昵称过长提示
                    ToastUtils.showToast(ApplicationDelegate.getApplication(), R.string.nickname_length_too, 0);
                    hideKeyboard2();
                }
            }

            // With a null originalText this watcher never marks the page changed. Any text unequal
            // to the original marks it, including text that was just truncated.
            if (originalText != null) {
                if (!originalText.equals(s.toString())) {
                    markChanged();

                    nickNameEdited = true;
                }
            }

        }

        public final void setMaxLength(int max) {
            // A negative limit is clamped to 0.
            if (max >= 0) {
                this.maxLength = max;
            } else {
                this.maxLength = 0;
            }
        }

        /**
         * Counts UTF-16 code units, so a character outside the Basic Multilingual Plane counts as
         * 2.
         */
        public int textLength(CharSequence value) {

            return value.length();
        }
    }

    public final void hideKeyboard2() {
        // Uses the decor view's window token, so the keyboard is hidden whichever field has focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View view = getWindow().getDecorView();
        IBinder windowToken = view.getWindowToken();
        imm.hideSoftInputFromWindow(windowToken, 0);
    }
}
