/*
 * Shows a bottom-anchored dialog where the invitation text, up to 80 characters, is edited and
 * sent to the users picked earlier. newInstance stores the room, the chosen users, the remaining
 * invite count and the callback. onCreateView then sizes the window, and initView loads the text
 * from a saved draft or from a default. The finish button checks the count and a local bad-word
 * filter, then sendInvite runs an InviteTask and handles its result on the main thread. The
 * finished flag tells onDismiss whether onFinish or onCancel has already reported the outcome; the
 * text is saved on every dismissal.
 */
package com.torrovex.video.chat.vcall.sevencontrol.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.app.common.http.HttpManager;
import com.app.live.activity.fragment.BaseDialogFra;
import com.app.livesdk.R;
import com.torrovex.video.chat.wordcheck.WordChecker;

import app.context.AppState;
import app.live.config.ToastUtils;
import app.net.callback.DensityUtil;
import app.net.callback.ResultCallback;
import app.home.request.NetworkToastHelper;
import app.prefs.AppPreferences;
import app.live.vcall.invite.InviteTask;

import java.util.List;

public class VcallInviteEditDialog extends BaseDialogFra implements View.OnClickListener {
    public View rootView5;
    public Context context;

    public View loadingView;
    public TextView countText;
    public View backButton;
    public View finishButton;
    public InviteCallback callback;
    public EditText editText;

    // Used for limit the length of edit text
    public TextView numText;
    /**
     * Index just past the latest edit; onTextChanged sets it and afterTextChanged trims back from
     * it.
     */
    public int textLength = 0;

    public String roomId;
    public List<VcallInviteAdapter.InviteUser> invitedUsers;
    public int inviteCount;
    /**
     * Bound to the main looper, so InviteTask results are handled on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public String content;
    /**
     * Set once onFinish or onCancel has been sent, so onDismiss does not also call the callback's
     * onDismiss.
     */
    public boolean finished = false;

    //dialog打开量的统计
    public static int openCount = 0;

    /**
     * The dialog for the room's invite: the users picked in the list dialog, the remaining invite
     * count the list pages reported, and the manager's answers.
     */
    public static VcallInviteEditDialog newInstance(String roomId, Context context,
                                                    List<VcallInviteAdapter.InviteUser> invitedUsers,
                                                    int inviteCount, InviteCallback callback) {
        VcallInviteEditDialog dialog = new VcallInviteEditDialog();
        dialog.roomId = roomId;
        dialog.context = context;
        dialog.invitedUsers = invitedUsers;
        dialog.inviteCount = inviteCount;
        dialog.callback = callback;
        return dialog;
    }

    public final void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 设置dialog的布局参数
     */
    public final void setupWindow() {
        // A transparent background and zero decor padding let the layout reach the window edges.
        // The window sits at the bottom, full width and 384 dp tall, and a touch outside closes
        // it, which onDismiss treats as an unfinished close.
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = DensityUtil.dpToPx(384.0F);
        window.setAttributes(wl);
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
    }

    public void setLoadingVisible(boolean visible) {
        loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void initView() {
        countText = rootView5.findViewById(R.id.txt_invite_count);
        // inviteCount is the remaining invite count passed in; a value of 0 later blocks sending
        // in onClick.
        countText.setText(AppState.getApplication().getString(R.string.hint_vcall_invite_count, inviteCount + ""));

        loadingView = rootView5.findViewById(R.id.layout_loading);
        backButton = rootView5.findViewById(R.id.img_back);
        backButton.setOnClickListener(this);
        finishButton = rootView5.findViewById(R.id.txt_finish);
        finishButton.setOnClickListener(this);

        // 设置默认文案
        editText = rootView5.findViewById(R.id.edit_content);
        numText = rootView5.findViewById(R.id.txt_num);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // start + count is the index just after the inserted text; typing one character at
                // index 5 gives 6.
                textLength = start + count;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Removes characters one at a time from just before textLength until the text
                // fits, so an overflowing insert loses its own tail. With 78 characters and 5
                // pasted at the end, textLength is 83, and indexes 82, 81 and 80 are removed,
                // leaving 80. The textLength > 0 guard ends the loop when nothing is left before
                // that point.
                while (s.length() > 80 && textLength > 0) {
                    textLength--;
                    s.delete(textLength, textLength + 1);
                }
                numText.setText(s.length() + "/80");
            }
        });

        // Load content text
        content = AppPreferences.initInstance(AppState.getApplication()).getTextVcallInvite();
        if (TextUtils.isEmpty(content)) {
            content = AppState.getApplication().getString(R.string.text_default_content);
        }
        // Keep within the 80-character limit
        if(content.length() > 80){
            content = content.substring(0, 80);
        }
        // setText runs the watcher too, so the counter shows the loaded length at once; the cursor
        // then goes to the end.
        editText.setText(content);
        editText.setSelection(content.length());
    }

    public final void sendInvite(final String content) {
        // The loading view stays up until a result of any kind arrives.
        setLoadingVisible(true);
        // The text sent, and later passed to onFinish, is this method's parameter, which shadows
        // the content field.
        InviteTask task = new InviteTask(roomId, content, invitedUsers, 0, new ResultCallback() {
            @Override
            public void onResult(final int code, final Object result) {
                // The result is posted to the main handler because handling it touches views,
                // toasts and the dialog itself.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setLoadingVisible(false);
                        // Code 1 is success. Each uid is recorded with
                        // ShareVideoFragment.markInvited so adapters disable those users on their
                        // next refresh, finished is set so onDismiss skips the dismiss callback,
                        // and dismissAllowingStateLoss closes the dialog even if its state was
                        // already saved.
                        if (code == 1) {
                            ToastUtils.showToastFromRes(context, R.string.invite_success, Toast.LENGTH_SHORT);
                            for (int i = 0; i < invitedUsers.size(); i++) {
                                ShareVideoFragment.markInvited(invitedUsers.get(i).uid);
                            }
                            finished = true;
                            callback.onFinish(content);
                            VcallInviteEditDialog.this.dismissAllowingStateLoss();
                        } else if (code == 5) {
                            ToastUtils.showToastFromRes(context, R.string.contain_bad_words, Toast.LENGTH_SHORT);
                        } else {
                            NetworkToastHelper.showNetworkUnstable("VcallInviteEditDialog");
                        }
                    }
                });
            }
        });
        HttpManager.getInstance().send(task);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.img_back) {
            callback.onCancel();
            finished = true;
            this.dismiss();
        } else if (viewId == R.id.txt_finish) {
            hideKeyboard();
            // With no invites left, nothing is sent and the dialog stays open.
            if (inviteCount == 0) {
                ToastUtils.showToastFromRes(AppState.getApplication(), R.string.toast_vcall_invite_failed, Toast.LENGTH_SHORT);
                return;
            }
            final String content = editText.getText().toString();
            // A cleared field sends the default string instead of an empty message.
            if (TextUtils.isEmpty(content)) {
                sendInvite(AppState.getApplication().getString(R.string.text_default_content));
                return;
            }
            // The local word check runs before any network call; the server can still reject the
            // text with code 5.
            if (WordChecker.getInstance().containsBadWords(content)) {
                ToastUtils.showToastFromRes(AppState.getApplication(), R.string.contain_bad_words, Toast.LENGTH_SHORT);
                return;
            }
            sendInvite(content);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.recordShareDialog);
        // Counts dialog creations across all instances, since the field is static.
        openCount++;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The back key behaves like the back button: it reports onCancel and marks the dialog
        // finished.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                callback.onCancel();
                finished = true;
                dismiss();
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView5 = inflater.inflate(R.layout.dialog_vcall_invite_edit, container, false);
        setupWindow();
        initView();
        return rootView5;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * onFinish follows a successful send and gets the sent text, onCancel follows the back button
     * or back key, and onDismiss covers any other close, such as a touch outside.
     */
    public interface InviteCallback {
        void onFinish(String content);

        void onCancel();

        void onDismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Only closes not already reported through onFinish or onCancel reach callback.onDismiss.
        if (!finished) {
            if (callback != null) {
                callback.onDismiss();
            }
            AppPreferences.initInstance(AppState.getApplication()).setTextVcallInvite(editText.getText().toString());
        }
        super.onDismiss(dialog);
        // This write always runs last and decides what is stored: the current text, or the default
        // string when the field is empty.
        if (!TextUtils.isEmpty(editText.getText().toString())) {
            AppPreferences.initInstance(AppState.getApplication()).setTextVcallInvite(editText.getText().toString());
        } else {
            AppPreferences.initInstance(AppState.getApplication()).setTextVcallInvite(AppState.getApplication().getString(R.string.text_default_content));
        }
    }
}
