/*
 * Shows a bottom-anchored sheet where the user edits the text of a video-call invitation and sends
 * it to a given list of users. newInstance fills the fields, onCreateDialog supplies an
 * InviteEditDialogImpl window, and onCreateView sizes that window and prefills the editor with the
 * saved or default text, capped at 80 characters. Tapping finish checks the invite count and the
 * word filter, then sendInvite posts a VcallInviteMessage through HttpManager with an
 * InviteSendCallback. Helper classes read and change the counters, views and handler through the
 * static accessors. onDismiss writes the current text back to ServiceConfigManager so it can
 * prefill the next opening.
 */
package com.torrovex.video.chat.sevencontrol.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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

import com.video.chat.sevencontrol.ui.helper.EditTextWatcher;
import com.video.chat.sevencontrol.ui.helper.InviteEditDialogImpl;
import com.video.chat.sevencontrol.ui.helper.InviteSendCallback;

import com.app.common.http.HttpManager;
import com.app.common.runtime.ApplicationDelegate;
import com.app.common.util.ToastUtils;
import com.app.crash.ServiceConfigManager;
import com.app.live.utils.DimenUtils;
import com.cmcm.chatcommon.R;
import com.torrovex.video.chat.wordcheck.WordChecker;
import com.torrovex.video.chat.sevencontrol.invite.VcallInviteMessage;

import java.util.List;

public class VcallInviteEditDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Lets the host react to the three ways the sheet can end: the back arrow, a completed send,
     * or a dismissal while finished is still false.
     */
    public interface OnDialogCallBack {
        void onBack();
        void onFinish(String text);
        void onDismiss();
    }

    public OnDialogCallBack callBack;

    public Context mContext;
    public String vid;
    public List<VcallInviteAdapter.User> users;
    /**
     * Number of invitees shown in the header; zero makes the finish button refuse to send.
     */
    public int inviteCount = 0;
    public int sentCount = 0;
    /**
     * Changed through setFinished; while it is false, onDismiss treats the close as abandoned,
     * reports it through callBack.onDismiss and saves the text.
     */
    public boolean finished = false;

    /**
     * view
     */
    public TextView inviteCountText;
    public View loadingView;
    public View backButton;
    public View finishButton;
    public EditText mEditText;
    public TextView numText;
    public View mRootView;

    /**
     * Static, so every instance shares it, and it grows by one in each onCreate.
     */
    public static int count;
    /**
     * Bound to the main looper so that posted work can touch the views.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());
    public String text;

    // Static accessors used by the dialog's helper classes.
    public static OnDialogCallBack getCallBack(VcallInviteEditDialog dialog) {
        return dialog.callBack;
    }

    public static int getSentCount(VcallInviteEditDialog dialog) {
        return dialog.sentCount;
    }

    /**
     * Post-decrement: with sentCount at 3 it returns 3 and leaves the field at 2.
     */
    public static int decrementSentCount(VcallInviteEditDialog dialog) {
        return dialog.sentCount--;
    }

    public static TextView getNumText(VcallInviteEditDialog dialog) {
        return dialog.numText;
    }

    public static Context getDialogContext(VcallInviteEditDialog dialog) {
        return dialog.mContext;
    }

    public static List getUsers(VcallInviteEditDialog dialog) {
        return dialog.users;
    }

    public static Handler getHandler(VcallInviteEditDialog dialog) {
        return dialog.mHandler;
    }

    /**
     * Returns the value just stored, so a caller can assign and use it in one expression;
     * setFinished below works the same way.
     */
    public static int setSentCount(VcallInviteEditDialog dialog, int sentCount) {
        dialog.sentCount = sentCount;
        return sentCount;
    }

    public static boolean setFinished(VcallInviteEditDialog dialog, boolean finished) {
        dialog.finished = finished;
        return finished;
    }

    /**
     * The values go straight into the instance fields; nothing is put in the fragment's arguments.
     */
    public static VcallInviteEditDialog newInstance(String vid, Context context,
                                                    List<VcallInviteAdapter.User> users,
                                                    int inviteCount,
                                                    OnDialogCallBack callBack) {
        VcallInviteEditDialog fragment = new VcallInviteEditDialog();
        fragment.users = users;
        fragment.mContext = context;
        fragment.callBack = callBack;
        fragment.vid = vid;
        fragment.inviteCount = inviteCount;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No-title style with the sheet's own theme; getTheme later passes this theme to
        // InviteEditDialogImpl.
        setStyle(STYLE_NO_TITLE, R.style.recordShareDialog);
        count++;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The window is built on the activity, not on mContext.
        return new InviteEditDialogImpl(this, getActivity(), getTheme());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.dialog_vcall_invite_edit, container, false);
        // init relies on getDialog(), which DialogFragment creates through onCreateDialog before
        // onCreateView runs.
        init();
        initView();
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public final void init(){
        Window window = getDialog().getWindow();
        // A fully transparent background and zero decor padding let the layout's own shape reach
        // the screen edges.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The window has a fixed height of 384 dp converted to pixels, and its width spans the
        // screen.
        lp.height = DimenUtils.dp2px(384.0f);
        window.setAttributes(lp);

        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
    }

    public final void initView() {
        inviteCountText = (TextView) mRootView.findViewById(R.id.txt_invite_count);
        inviteCountText.setText(ApplicationDelegate.getApplication()
                .getString(R.string.hint_vcall_invite_count, inviteCount + ""));

        loadingView = mRootView.findViewById(R.id.layout_loading);

        backButton = mRootView.findViewById(R.id.img_back);
        backButton.setOnClickListener(this);
        finishButton = mRootView.findViewById(R.id.txt_finish);
        finishButton.setOnClickListener(this);
        mEditText = (EditText) mRootView.findViewById(R.id.edit_content);
        numText = (TextView) mRootView.findViewById(R.id.txt_num);
        // The watcher is attached before setText below, so it also sees the prefilled text.
        mEditText.addTextChangedListener(new EditTextWatcher(this));

        text = ServiceConfigManager.getInstance(
                ApplicationDelegate.getApplication()).getVcallInviteText();
        if (TextUtils.isEmpty(text)) {
            text = ApplicationDelegate.getApplication()
                    .getString(R.string.text_default_content);
        }
        // For example, a saved 100-character text keeps only its first 80 characters.
        if (text.length() > 80) {
            text = text.substring(0, 80);
        }
        mEditText.setText(text);
        // Places the cursor after the last character.
        mEditText.setSelection(text.length());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_back) {
            dismiss();
            // The sheet is dismissed before the host's onBack runs.
            callBack.onBack();
        } else if (id == R.id.txt_finish) {
            // The keyboard is hidden even when the send is refused below.
            hideKeyboard();
            // With zero invitees only a failure toast appears and nothing is sent.
            if (inviteCount == 0) {
                ToastUtils.showToast(ApplicationDelegate.getApplication(), R.string.toast_vcall_invite_failed,
                        Toast.LENGTH_SHORT);
                return;
            }
            String content = mEditText.getText().toString();
            // A blank input falls back to the default text and skips the word check.
            if (TextUtils.isEmpty(content)) {
                content = ApplicationDelegate.getApplication().getString(R.string.text_default_content);
                sendInvite(content);
            } else {
                // Text containing a flagged word only raises a toast, and the user stays in the
                // editor to change it.
                boolean isBadWord = WordChecker.getInstance().containsBadWord(content);
                if (isBadWord) {
                    ToastUtils.showToast(ApplicationDelegate.getApplication(),
                            R.string.contain_bad_words, Toast.LENGTH_SHORT);
                } else {
                    sendInvite(content);
                }
            }
        }
    }

    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the edit field's window token and mContext, so newInstance must have received a
        // context.
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // An unfinished close notifies the host and saves the typed text.
        if(!finished) {
            if (callBack != null) {
                callBack.onDismiss();
            }
            ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).setVcallInviteText(mEditText.getText().toString());
        }
        super.onDismiss(dialog);
        // Runs on every dismissal: non-empty text is stored as it is, and an empty field stores
        // the default text instead.
        if(!TextUtils.isEmpty(mEditText.getText().toString())){
            ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).setVcallInviteText(mEditText.getText().toString());
        }else {
            ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).setVcallInviteText(ApplicationDelegate.getApplication().getString(R.string.text_default_content));
        }
    }

    public void showLoading(boolean isShow) {
        loadingView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public final void sendInvite(String text) {
        // The loading overlay is shown before the request goes out.
        showLoading(true);
        VcallInviteMessage message = new VcallInviteMessage(vid, text,
                users, new InviteSendCallback(this, text));
        HttpManager.getInstance().send(message);
    }

}
