/*
 * Bottom-anchored dialog where the user edits an invite message and sends it to the selected users
 * of the call identified by vid. newInstance fills the fields first; onCreateView then inflates
 * the layout, init sizes the window, and initView preloads the last saved text. Tapping finish
 * checks inviteCount and, for non-empty text, the bad-word filter, then sendInvite shows the
 * loading view and posts a VcallInviteMessage whose InviteSendCallback receives this dialog and
 * the content. On dismiss the current text is written to ServiceConfigManager, so the next open
 * starts from it.
 */
package com.torrovex.cmvideo.chat.vcall.sevencontrol.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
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
import androidx.fragment.app.DialogFragment;

import com.video.app.chat.vcall.seven.support.InviteEditDialog;
import com.video.app.chat.vcall.seven.support.InviteEditTextWatcher;
import com.video.app.chat.vcall.seven.support.InviteSendCallback;

import com.cm.common.http.HttpManager;
import com.cm.common.runtime.ApplicationDelegate;
import com.cm.common.util.ToastUtils;
import com.cm.crash.ServiceConfigManager;
import com.cmcm.chatcommon.R;
import com.cmcm.live.utils.DimenUtils;
import com.torrovex.cmvideo.chat.vcall.sevencontrol.invite.VcallInviteMessage;
import com.torrovex.cmvideo.chat.wordcheck.WordChecker;

import java.util.List;

public class VcallInviteEditDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Set only by newInstance and read by hideKeyboard to get the input method service; it stays
     * null if the bare constructor is used.
     */
    public Context mContext;
    public Handler mHandler;
    /**
     * Passed unchanged into every VcallInviteMessage built by sendInvite.
     */
    public List<VcallInviteAdapter.User> users;

    public EditText mEditText;
    public View backView;
    public View finishView;
    public TextView numText;
    public View mRootView;
    public int pendingCount = 0;
    public TextView inviteCountText;
    /**
     * Static, so it counts onCreate calls across every instance of this class for the life of the
     * process.
     */
    public static int count;
    public OnDialogCallBack callBack;
    /**
     * While true, onDismiss skips both callBack.onDismiss and the first write of the text.
     */
    public boolean finished = false;

    public String text;
    public View loadingView;

    public String vid;
    /**
     * Shown in txt_invite_count; when it is 0, finish only shows a failure toast and sends
     * nothing.
     */
    public int inviteCount;

    public VcallInviteEditDialog()
    {
        // Bound to the main looper so anything posted to it runs on the UI thread, whatever thread
        // built the dialog.
        mHandler = new Handler(Looper.getMainLooper());
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DialogFragment applies the style when it creates the dialog, so it has to be set here in
        // onCreate, before onCreateDialog runs.
        setStyle(STYLE_NO_TITLE, R.style.recordShareDialog);
        count++;
    }

    /**
     * Needs mContext from newInstance and mEditText from initView; calling it before either is set
     * throws NullPointerException.
     */
    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The window comes from InviteEditDialog, which is given this fragment, the host activity
        // and the theme chosen in onCreate.
        Dialog dialog = new InviteEditDialog(this, getActivity(), getTheme());
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.dialog_vcall_invite_edit, container, false);
        // init runs first because it works on getDialog(), which already exists once
        // onCreateDialog has run; initView only needs mRootView.
        init();
        initView();
        return mRootView;
    }

    public final void init() {
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A transparent background with no decor padding lets the layout fill the full width at
        // the bottom edge.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // A fixed 384dp converted to pixels for the screen density, e.g. 1152 px on a 3x screen.
        lp.height = DimenUtils.dp2px(384.0F);
        window.setAttributes(lp);
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);

    }

    public final void initView() {
        inviteCountText = mRootView.findViewById(R.id.txt_invite_count);
        // The count is formatted into the string resource as text, so an inviteCount of 5 is
        // inserted as "5".
        inviteCountText.setText(ApplicationDelegate.getApplication().getString(R.string.hint_vcall_invite_count, "" + inviteCount));
        loadingView = mRootView.findViewById(R.id.layout_loading);
        backView = mRootView.findViewById(R.id.img_back);
        backView.setOnClickListener(this);
        finishView = mRootView.findViewById(R.id.txt_finish);
        finishView.setOnClickListener(this);
        mEditText = mRootView.findViewById(R.id.edit_content);
        numText = mRootView.findViewById(R.id.txt_num);
        // The watcher is added before setText below, so the prefilled text also passes through it.
        mEditText.addTextChangedListener(new InviteEditTextWatcher(this));
        // Holds whatever onDismiss saved last; when it is empty the default content string is used
        // instead.
        text = ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).getTextVcallInvite();
        if (TextUtils.isEmpty(text)) {
            text = ApplicationDelegate.getApplication().getString(R.string.text_default_content);
        }
        // Caps the prefilled text at 80 characters, e.g. a saved 95-character text loses its last
        // 15 characters.
        if (text.length() > 80) {
            text = text.substring(0, 80);
        }
        mEditText.setText(text);
        mEditText.setSelection(text.length());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_back) {
            dismiss();
            // callBack is not null-checked here, unlike in onDismiss, so it must be supplied
            // through newInstance.
            callBack.onCancel();
        } else if (id == R.id.txt_finish){
            // The keyboard is hidden before any branch, including the ones that only show a toast.
            hideKeyboard();
            if (inviteCount == 0) {
                ToastUtils.showToast(ApplicationDelegate.getApplication(), R.string.toast_vcall_invite_failed, Toast.LENGTH_SHORT);
                return;
            }
            String content = mEditText.getText().toString();
            // An empty field sends the default content string and skips the word check.
            if (TextUtils.isEmpty(content)) {
                content = ApplicationDelegate.getApplication().getString(R.string.text_default_content);
                sendInvite(content);
            } else if (WordChecker.getInstance().containsBadWords(content)) {
                ToastUtils.showToast(ApplicationDelegate.getApplication(), R.string.contain_bad_words, Toast.LENGTH_SHORT);
            } else {
                sendInvite(content);
            }
        }
    }

    public final void sendInvite(String content) {
        // The loading view stays up until InviteSendCallback, which holds this dialog, handles the
        // response.
        setLoadingVisible(true);
        VcallInviteMessage message = new VcallInviteMessage(vid, content, users, new InviteSendCallback(this, content));
        HttpManager.getInstance().sendRequest(message);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!finished) {
            if (callBack != null) {
                callBack.onDismiss();
            }
            // The first save happens before the superclass dismissal and stores the raw text, even
            // if it is empty.
            ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).setTextVcallInvite(mEditText.getText().toString());
        }
        super.onDismiss(dialog);
        // This second save replaces an empty field with the default content string, so the next
        // open shows the default rather than nothing.
        if (!TextUtils.isEmpty(mEditText.getText().toString())) {
            ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).setTextVcallInvite(mEditText.getText().toString());
        } else {
            ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).setTextVcallInvite(ApplicationDelegate.getApplication().getString(R.string.text_default_content));
        }
    }

    public void setLoadingVisible(boolean visible) {
        loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Use this factory rather than the bare constructor, because onClick and hideKeyboard rely on
     * callBack and mContext being set.
     */
    public static VcallInviteEditDialog newInstance(String vid, Context context, List<VcallInviteAdapter.User> selectedUser, int inviteCount, OnDialogCallBack dialogCallBack) {
        VcallInviteEditDialog dialog = new VcallInviteEditDialog();
        dialog.users = selectedUser;
        dialog.mContext = context;
        dialog.callBack = dialogCallBack;
        dialog.vid = vid;
        dialog.inviteCount = inviteCount;
        return dialog;
    }

    /**
     * onCancel is called after the back button dismisses the dialog; onDismiss is called on any
     * dismissal while finished is false.
     */
    public interface OnDialogCallBack {
        void onCancel();
        void onDismiss();
        void onFinish(String text);
    }
}
