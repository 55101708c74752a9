/*
 * Invite dialog with detail, share and close buttons that reports the chosen action through
 * OnClickBtnListener and then closes. onCreate inflates the layout and calls initView. initView
 * sizes the window and schedules InviteTextLayoutRunnable 100 ms later on the context's base
 * handler. That runnable reaches the text views through the static accessors. Each call to show
 * also records, for the current user, that the invite dialog has been shown.
 */
package com.app.live.activity.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.app.crash.ServiceConfigManager;
import com.app.livesdk.R;
import com.app.user.account.AccountManager;
import com.app.util.HandlerUtils;
import com.torrovex.lvvideo.chat.view.LinefeedsStrokeTextView;
import com.torrovex.lvvideo.chat.view.StrokeTextView;
import com.live.security.util.MemoryDialog;

public class InviteDialog extends MemoryDialog implements View.OnClickListener {

    public static int TYPE_DETAIL = 1;
    public static int TYPE_SHARE = 2;

    public Handler mHandler;
    public RelativeLayout mRootView;
    public StrokeTextView getTextView;
    public LinefeedsStrokeTextView freeCoins1Text;
    public LinefeedsStrokeTextView freeCoins2Text;

    public OnClickBtnListener mListener;
    public int currentType;
    public int pendingAction;
    public int lastType;

    // Accessors used by the delayed layout runnable.
    public static RelativeLayout getRootViewOf(InviteDialog inviteDialog) {
        return inviteDialog.mRootView;
    }

    public static StrokeTextView getTextViewOf(InviteDialog inviteDialog) {
        return inviteDialog.getTextView;
    }

    public static LinefeedsStrokeTextView getFreeCoins1Of(InviteDialog inviteDialog) {
        return inviteDialog.freeCoins1Text;
    }

    public static LinefeedsStrokeTextView getFreeCoins2Of(InviteDialog inviteDialog) {
        return inviteDialog.freeCoins2Text;
    }

    public InviteDialog(Context context) {
        this(context, R.style.christmasResultDialog);
    }

    public InviteDialog(Context context, int theme) {
        super(context, theme);
        // The handler is taken at construction so that initView can post the delayed layout work.
        mHandler = HandlerUtils.getBaseHandlerForContext(context);
    }

    public static InviteDialog create(Context context) {
        return new InviteDialog(context);
    }

    public final void initView() {
        findViewById(R.id.btn_detail).setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);
        findViewById(R.id.close_btn).setOnClickListener(this);
        Window window = getWindow();
        WindowManager.LayoutParams wmlp = window.getAttributes();
        // Width comes from a dimension resource and height wraps content; this runs after onCreate
        // has already set the content view.
        wmlp.width = getContext().getResources().getDimensionPixelSize(R.dimen.invite_dialog_width);
        wmlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wmlp);
        mRootView = findViewById(R.id.root_view);
        getTextView = findViewById(R.id.get_text);
        freeCoins1Text = findViewById(R.id.free_coins1);
        freeCoins2Text = findViewById(R.id.free_coins2);

        // All four views are looked up before the post, so the runnable sees them assigned.
        mHandler.postDelayed(new InviteTextLayoutRunnable(this), 100);
    }

    @Override
    public void onClick(View view) {
        // Detail reports TYPE_DETAIL (1), share reports TYPE_SHARE (2) and close reports nothing;
        // every click, close included, dismisses the dialog, and a null listener only skips the
        // callback.
        int id = view.getId();
        if (id == R.id.btn_detail) {
            if (mListener != null) {
                mListener.onButtonClicked(TYPE_DETAIL);
            }
        } else if (id != R.id.btn_share) {
            int i = R.id.close_btn;
        } else if (mListener != null) {
            mListener.onButtonClicked(TYPE_SHARE);
        }
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_invite);
        initView();
    }

    public InviteDialog setClickListener(OnClickBtnListener mListener) {
        this.mListener = mListener;
        return this;
    }

    @Override
    public void show() {
        super.show();
        // The flag is written on every show call, keyed by the current account's user id, after
        // the superclass has shown the window.
        ServiceConfigManager.getInstanse(getContext()).setShowInviteDialog(AccountManager.getInst().getCurrentUserId(), true);
    }

    public interface OnClickBtnListener {
        void onButtonClicked(int i);
    }
}
