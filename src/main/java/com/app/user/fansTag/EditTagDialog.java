/*
 * Full-screen editor for a fans tag. The user types into a FansTagView in edit mode, and a
 * TextWatcher keeps the OK button and the remaining-characters tip in step with the input. Tapping
 * OK writes the typed text into the held tag and opens an EditTagAlertDialog with this dialog as
 * its confirm listener, so the alert's fanstag_ok_btn tap comes back to onClick and calls
 * submitTag. submitTag screens the text with WordChecker and sends it through
 * FansTagManager.addTag. On the main thread it then either reports success through EditTagCallback
 * and dismisses, or shows a toast and puts the view back in edit mode.
 */
package com.app.user.fansTag;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.app.livesdk.R;
import com.app.view.LowMemImageView;
import com.torrovex.video.chat.wordcheck.WordChecker;

import app.common.thread.MainThreadExecutor;
import app.context.AppState;
import app.live.config.ToastUtils;
import app.fans.model.FansTagChange;
import app.net.callback.ResultCallback;
import app.fans.FansTagManager;
import app.user.session.UserSession;
import fans.tag.ChangeMyTagRequest.ChangeTagResult;
import app.home.request.NetworkToastHelper;

public class EditTagDialog extends Dialog implements View.OnClickListener {
    public Activity activity;
    /**
     * The tag being edited. Its text is replaced with inputTag when OK is tapped, and its status
     * is set to 1 after a successful save.
     */
    public FansTagChange tag;
    public LowMemImageView okButton;
    public TextView tipView;
    public View progressView;

    public EditTagCallback callback;

    public FansTagView fansTagView;
    /**
     * Last text passed to formatTipText, which the watcher calls on every change, so it holds the
     * current input that the OK tap copies into the tag.
     */
    public String inputTag;
    public ViewGroup parentLayout;


    public TextWatcher textWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // Views are updated from a posted main-thread task; the null checks skip the update if
        // initView has not run yet.
        public void afterTextChanged(Editable s) {
            final String text = s.toString();
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    if (tipView == null || okButton == null) {
                        return;
                    }
                    // OK is enabled only for non-empty text that differs from the tag's current
                    // text; with tag text "abc", typing "abc" disables it and "abd" enables it.
                    if (!TextUtils.isEmpty(text)) {
                        if (TextUtils.equals(text, tag.getTagTxt())) {
                            okButton.setEnabled(false);
                        } else {
                            okButton.setEnabled(true);
                        }
                        tipView.setText(formatTipText(text));
                    } else {
                        okButton.setEnabled(false);
                        tipView.setText(formatTipText(""));
                    }
                }
            });
        }
    };

    public EditTagDialog(Activity activity, int theme) {
        super(activity, theme);
        this.activity = activity;
    }

    public static EditTagDialog newInstance(FansTagChange tag, Activity context) {
        EditTagDialog dialog = new EditTagDialog(context, R.style.edit_fanstag_dialog);
        dialog.setTagInfo(tag);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        return dialog;
    }

    /**
     * Also stores the input in inputTag as a side effect. The count shown is 8 minus the input
     * length, so "abc" gives 5 and empty or null gives 8.
     */
    public final String formatTipText(String input) {
        inputTag = input;
        int length;
        if (!TextUtils.isEmpty(input)) {
            length = 8 - input.length();
        } else {
            length = 8;
        }
        return AppState.getAppContext().getString(R.string.fanstag_edit_tips, length);
    }

    public final void hideKeyboard(IBinder token) {
        // Returns early when the activity is finishing or destroyed, or when there is no window
        // token to hide the keyboard from.
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || token == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public final void initView() {
        setContentView(R.layout.dialog_edittag);
        Window window = getWindow();
        if (window != null) {
            window.getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }

        findViewById(R.id.btn_close).setOnClickListener(this);
        parentLayout = findViewById(R.id.parent_layout);
        parentLayout.setOnClickListener(this);
        okButton = findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);

        fansTagView = findViewById(R.id.fanstag_view);
        fansTagView.showEdit(textWatcher);

        tipView = findViewById(R.id.tip_tv);
        progressView = findViewById(R.id.progress_wait);
    }

    public final void bindTagInfo() {
        if (tag == null) {
            return;
        }
        fansTagView.setData(tag);
        // OK starts disabled because the initial text equals the tag's own text.
        okButton.setEnabled(false);
        tipView.setText(formatTipText(tag.getTagTxt()));
    }

    public final void submitTag() {
        if (tag == null || fansTagView == null) {
            return;
        }
        // Text that fails the word check never reaches the server; the view goes back to edit mode
        // so the user can change it.
        if (WordChecker.instance().containsBadWord(tag.getTagTxt())) {
            ToastUtils.showToastFromRes(AppState.getAppContext(), R.string.fanstag_edit_wordcheck_tips, Toast.LENGTH_SHORT);
            fansTagView.showEdit(textWatcher);
            return;
        }

        // While the request runs, the tag is shown as plain text with a progress indicator.
        fansTagView.setData(tag);
        fansTagView.showText();
        progressView.setVisibility(View.VISIBLE);
        FansTagManager.addTag(tag.getTagTxt(), new ResultCallback() {
            @Override
            public void onResult(int status, Object result) {
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        progressView.setVisibility(View.GONE);
                        // The inner switch handles only an outer status of 1 with a
                        // ChangeTagResult; any other outcome falls through to the generic
                        // unstable-network toast and edit mode. Inside the switch, 1 marks the tag
                        // saved, 0 and 3 show a toast, and 2 notifies onCancel. Any other value
                        // changes nothing further, so the tag stays shown as text.
                        if (status == 1) {
                            if (result != null && result instanceof ChangeTagResult) {
                                ChangeTagResult cgResult = (ChangeTagResult) result;
                                if (cgResult != null) {
                                    switch (cgResult.status) {
                                        case 1:
                                            if (tag != null) {
                                                tag.setTagStatus(1);
                                            }
                                            if (callback != null) {
                                                callback.onTagSaved(tag);
                                            }
                                            UserSession.getInstance().setNickname(String.valueOf(cgResult.remainGold));
                                            EditTagDialog.this.dismiss();
                                            break;
                                        case 0:
                                            NetworkToastHelper.showNetworkUnstable("EditTagDialog", "0");
                                            fansTagView.showEdit(textWatcher);
                                            break;
                                        case 2:
                                            fansTagView.showEdit(textWatcher);
                                            if (callback != null) {
                                                callback.onCancel();
                                            }
                                            break;
                                        case 3:
                                            ToastUtils.showToastFromRes(AppState.getAppContext(), R.string.fanstag_duplicate_tag, Toast.LENGTH_SHORT);
                                            fansTagView.showEdit(textWatcher);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                // Returning here stops the fallback toast below from also firing
                                // after a recognised result.
                                return;
                            }
                        }
                        NetworkToastHelper.showNetworkUnstable("EditTagDialog", "1");
                        fansTagView.showEdit(textWatcher);
                    }
                });
            }
        });
    }

    public void setTagInfo(FansTagChange tag) {
        // Stores the value returned by FansTagChange.copyOf, and every later setTagTxt and
        // setTagStatus call goes to that object.
        this.tag = FansTagChange.copyOf(tag);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_close) {
            dismiss();
        } else if (i == R.id.btn_ok) {
            if (tag == null) {
                return;
            }
            // Copies the typed text into the tag before the confirmation dialog displays it;
            // submitTag then sends this same text.
            tag.setTagTxt(inputTag);
            EditTagAlertDialog.newInstance(tag, getContext(), this).show();
        } else if (i == R.id.fanstag_ok_btn) {
            submitTag();
        } else if (i == R.id.parent_layout) {
            // A tap on the background layout closes the soft keyboard.
            hideKeyboard(v.getWindowToken());
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        bindTagInfo();
    }

    public void setCallback(EditTagCallback callback) {
        this.callback = callback;
    }

    /**
     * Implemented by the opener. onTagSaved receives the tag with status 1 after a save, and
     * onCancel is called when the server result status is 2.
     */
    public interface EditTagCallback {
        public void onTagSaved(FansTagChange tag);

        public void onCancel();
    }
}
