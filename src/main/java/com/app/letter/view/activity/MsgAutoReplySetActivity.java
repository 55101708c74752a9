/*
 * Lets the session user switch an automatic reply to private messages on or off and edit its text.
 * The state is read from and written to AppPreferences under the user's id. Saving sends an
 * AutoFollowMsgRequest whose callback hops to the main thread before updating preferences and the
 * UI. Turning the switch off submits at once in a silent mode. Turning it on only unlocks the
 * input, and the save button then submits in a mode that shows loading, reports the outcome and
 * closes the screen.
 */
package com.app.letter.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.common.http.HttpManager;
import com.app.live.activity.BaseActivity;
import com.app.live.uicommon.R;
import com.app.util.PostALGDataUtil;
import com.app.view.AutoRtlImageView;

import app.net.callback.ResultCallback;
import app.context.AppState;
import app.common.thread.MainThreadExecutor;
import app.live.config.ToastUtils;
import app.prefs.AppPreferences;
import app.user.session.UserSession;
import app.offon.request.AutoFollowMsgRequest;

/**
 * 私信自动回复
 */
public class MsgAutoReplySetActivity extends BaseActivity implements View.OnClickListener {
    /**
     * True when the stored offon value for the user is 0, and flipped by each tap on the switch.
     */
    public boolean enabled = false;
    public AutoRtlImageView backButton;
    public ImageView switchView;
    public TextView saveButton;
    public TextView tipsText;
    public ImageView faceIcon;
    public EditText inputEdit;
    public ConstraintLayout bottomLayout;
    public TextView limitText;
    public String replyText;
    /**
     * Used only for the "n/120" counter text; the shown code does not limit input to it.
     */
    public int maxLength = 120;
    /**
     * Blocks a second save tap until the callback for the first request resets it.
     */
    public boolean saving = false;

    /**
     * mode 0 is the save button, which shows loading, a success toast and then closes. mode 1 is
     * the silent save sent when the switch is turned off. The enabled flag and text are captured
     * at send time, so later edits do not change what gets stored.
     */
    private class ReplySaveCallback implements ResultCallback {
        private final MsgAutoReplySetActivity activity;
        private final int mode;
        private final boolean enabled;
        private final String text;
        public ReplySaveCallback(MsgAutoReplySetActivity activity, int mode, boolean enabled, String text) {
            this.activity = activity;
            this.mode = mode;
            this.enabled = enabled;
            this.text = text;
        }

        @Override
        public void onResult(final int resultCode, final Object paramObject) {
            // The result is moved to the main thread because it updates views and fields of the
            // activity.
            MainThreadExecutor.execute(new ReplySaveRunnable(this, resultCode, paramObject));
        }
        public class ReplySaveRunnable implements Runnable {
            private final int resultCode;
            private final Object response;
            private final ReplySaveCallback callback;
            public ReplySaveRunnable(ReplySaveCallback callback,  int resultCode, Object response) {
              this.callback = callback;
                this.resultCode = resultCode;
                this.response = response;
            }

            @Override
            public void run() {
                // Cleared before any other branch, so a failure also allows another save attempt.
                this.callback.activity.saving = false;
                ReplySaveCallback currentCallback = this.callback;
                if (currentCallback.mode == 0)
                    currentCallback.activity.hideLoading();
                // Any code other than 1 is a failure. The response is parsed as a String for a
                // status, and status 602 gets the bad-words message instead of the generic failure
                // toast.
                if (this.resultCode != 1) {
                    if (AutoFollowMsgRequest.parseStatus((String)this.response) == 602) {
                        ToastUtils.showToastFromRes(AppState.getApplication(), R.string.contain_bad_words, 0);
                        return;
                    }
                    ToastUtils.showToastFromText(AppState.getApplication(), this.callback.activity.getResources().getString(R.string.letter_set_up_failed), 0);
                    return;
                }
                // The preference stores the inverse of enabled: on becomes 0 and off becomes 1.
                // This matches the == 0 test in loadSettings.
                AppPreferences.initInstance(AppState.getApplication()).setUserFollowOffon(UserSession.getInstance().getUserId(), this.callback.enabled ? 0 : 1);
                AppPreferences.initInstance(AppState.getApplication()).setUserFollowAutoreplyTips(UserSession.getInstance().getUserId(), this.callback.text);
                if (this.callback.mode == 0) {
                    ToastUtils.showToastFromText(AppState.getApplication(), this.callback.activity.getResources().getString(R.string.letter_set_up_success), 0);
                    this.callback.activity.finish();
                }
            }
        }
    }

    public static void launch(Context paramContext) {
        paramContext.startActivity(new Intent(paramContext, MsgAutoReplySetActivity.class));
    }

    /**
     * Called last in initView, after the text watcher is attached, so setText here also runs
     * afterTextChanged and fills the counter.
     */
    public final void loadSettings() {
        this.enabled = (AppPreferences.initInstance(AppState.getApplication()).getUserFollowOffon(UserSession.getInstance().getUserId()) == 0);
        this.replyText = AppPreferences.initInstance(AppState.getApplication()).getUserFollowAutoreplyTips(UserSession.getInstance().getUserId());
        if (!TextUtils.isEmpty(this.replyText)) {
            this.inputEdit.setText(this.replyText);
            // Puts the cursor after the stored text. For a stored text of "Hi", the selection
            // index is 2.
            this.inputEdit.setSelection(this.replyText.length());
        }
        if (!this.enabled) {
            this.inputEdit.setEnabled(false);
        } else {
            this.inputEdit.setEnabled(true);
        }
        // Runs after the watcher, so the save button ends up enabled whenever the switch is on,
        // even with empty text. onClick still refuses an empty save.
        updateSwitchState();
    }

    public final void updateSwitchState() {
        this.switchView.setSelected(this.enabled);
        this.bottomLayout.setSelected(this.enabled);
        this.faceIcon.setSelected(this.enabled);
        this.saveButton.setEnabled(this.enabled);
    }

    /**
     * Greys the whole tip, then gives the key phrase the theme colour with no underline. When the
     * phrase does not occur in the tip, indexOf returns -1 and only the grey span is applied. The
     * span's onClick does nothing.
     */
    public final void setTipsText(TextView textView) {
        if (textView == null)
            return;
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#ff7e7e7e"));
        // 获取特殊高亮的文字
        String str1 = getString(R.string.msg_dialog_autoreply_tip_key);

        // 获取整段文字
        String str2 = getString(R.string.msg_dialog_autoreply_tip);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick( @NonNull View view) {}


            @Override
            public void updateDrawState( TextPaint paint) {
                super.updateDrawState(paint);
                paint.setColor(getResources().getColor(R.color.color_theme1_ff));
                paint.setUnderlineText(false);
            }
        };
        SpannableString spannableString = new SpannableString(str2);
        spannableString.setSpan(foregroundColorSpan, 0, str2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int index = str2.indexOf(str1);
        if (index >= 0)
            spannableString.setSpan(clickableSpan, index, index + str1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    /**
     * Expects enabled to be flipped already. Turning on unlocks the input and saves nothing yet.
     * Turning off hides the keyboard, locks the input and submits the current text with mode 1.
     */
    public final void onToggle() {
        updateSwitchState();
        if (this.enabled && !TextUtils.isEmpty(this.inputEdit.getText().toString())) {
            this.saveButton.setEnabled(true);
        } else if (!this.enabled) {
            this.saveButton.setEnabled(false);
        } else {
            this.saveButton.setEnabled(false);
        }
        if (!this.enabled) {
            hideSoftInput();
            this.inputEdit.setEnabled(false);
            submitReply(this.enabled, this.inputEdit.getText().toString(), 1);
        } else {
            this.inputEdit.setEnabled(true);
        }
    }

    /**
     * The callback's mode decides both whether loading is shown here and whether it is hidden and
     * the screen finished on result.
     */
    public final void submitReply(boolean on, String msg, int mode) {
        if (mode == 0)
            showLoading();
        AutoFollowMsgRequest autoFollowMsgRequest = new AutoFollowMsgRequest(on, msg, new ReplySaveCallback(this, mode, on, msg));
        HttpManager.getInstance().send(autoFollowMsgRequest);
    }

    @Override
    public void onCreate( Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.act_msg_autoreply);
        initView();
    }

    public final void initView() {
        this.backButton = (AutoRtlImageView)findViewById(R.id.img_back);
        this.switchView = (ImageView)findViewById(R.id.tv_off_set);
        this.saveButton = (TextView)findViewById(R.id.tv_save);
        this.backButton.setOnClickListener(this);
        this.saveButton.setOnClickListener(this);
        this.switchView.setOnClickListener(this);
        this.tipsText = (TextView)findViewById(R.id.tv_tips);
        setTipsText(this.tipsText);
        this.faceIcon = (ImageView)findViewById(R.id.iv_face);
        this.inputEdit = (EditText)findViewById(R.id.et_input);
        this.bottomLayout = (ConstraintLayout)findViewById(R.id.layout_bottom);
        this.limitText = (TextView)findViewById(R.id.tv_input_limit);
        // Keeps the save button enabled only while the switch is on and the text is non-empty, and
        // updates the counter. For example, typing "Hello" shows "5/120".
        this.inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (enabled) {
                    if (!TextUtils.isEmpty(inputEdit.getText().toString())) {
                        saveButton.setEnabled(true);
                    } else {
                        saveButton.setEnabled(false);
                    }
                } else {
                    saveButton.setEnabled(false);
                }
                limitText.setText(editable.length() + "/" + maxLength);
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {}
        });
        loadSettings();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.img_back) {
            if (id != R.id.tv_save) {
                if (id != R.id.tv_off_set)
                    return;
                // Flips the state before onToggle, which reads the new value; tap events 1913 and
                // 1914 are posted for on and off respectively.
                this.enabled = !this.enabled;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("===============");
                stringBuilder.append(this.enabled);
                PostALGDataUtil.postLmFunction(this.enabled ? 1913 : 1914);
                onToggle();
                return;
            }
            // Refuses to save while the switch is off or the text is empty, before touching the
            // keyboard or the saving flag.
            if (!this.enabled || TextUtils.isEmpty(this.inputEdit.getText().toString()))
                return;
            hideSoftInput();
            if (this.saving)
                return;
            this.saving = true;
            submitReply(this.enabled, this.inputEdit.getText().toString(), 0);
            return;
        }
        hideSoftInput();
        finish();
    }
}
