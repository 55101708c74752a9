/*
 * Shows the conversations held in the presenter's shared unFollowMsgs collection, with a title
 * bar, a loading footer and an empty-state view that is inflated only when first needed. onCreate
 * builds the views and then setupMessageList, which gives a MsgAdapter that same collection,
 * registers this activity as the presenter's refresh listener and starts a load. onResume asks for
 * a refresh every time the screen returns. The presenter reports back through onDataUpdated,
 * onRefreshComplete and onItemRemoved, each of which keeps the list and the empty view in step.
 * The static accessors let code outside the class reach the dialog, adapter, loading flag and
 * loading and refresh steps, and both back and finishWithResult return RESULT_OK.
 */
package com.app.letter.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.family.data.ConversationItem;

import app.live.letter.view.activity.TitleClickListener3;
import app.live.letter.view.activity.MsgScrollListener;
import app.live.letter.view.activity.DataUpdateRunnable;
import app.live.letter.view.activity.MsgAdapterObserver;

import com.app.common.common.AsyncActionCallback;
import com.app.kdatareport.BaseTracerImpl;
import com.cmcm.chatview.R;
import com.app.live.activity.BaseActivity;
import com.app.letter.Presenter.MsgPresenter;
import com.app.letter.Presenter.util.BeanUtil;
import com.app.letter.view.BO.MsgBO;
import com.app.letter.view.adapter.MsgAdapter;
import com.app.letter.view.chat.LetterChatAct;
import com.app.letter.view.ui.ActCustomTitleLayout;
import com.app.letter.view.ui.WrapContentLinearLayoutManager;
import com.app.live.utils.DimenUtils;
import com.app.user.account.AccountInfo;
import com.live.security.util.MemoryDialog;

public class UnFolMsgActivity extends BaseActivity implements MsgAdapter.MsgItemActionListener,
        MsgPresenter.OnUnFolRefreshListener {

    public ActCustomTitleLayout mTitleLayout;

    public RecyclerView recyclerView;
    public ViewGroup footerLayout;
    public ViewGroup noMessageLayout; // null data blank view
    public ViewGroup msgLayout;
    public ViewStub noMessageStub;
    public Dialog mDialog;
    /**
     * Set by startLoading and cleared by stopLoading; stopLoading acts only while this is true, so
     * a second stop call changes nothing.
     */
    public boolean isLoading;

    public LinearLayoutManager mLayoutManager;
    public MsgAdapter mAdapter;

    /**
     * Keeps the ViewStub from being inflated twice, since a ViewStub can be inflated only once. It
     * is set true even when inflate throws, so a failed inflate is not tried again.
     */
    public volatile boolean noMessageInflated = false;

    public UnFolMsgActivity() {
        mTitleLayout = null;
        recyclerView = null;
        footerLayout = null;
        noMessageLayout = null;
        msgLayout = null;
        noMessageStub = null;
        mDialog = null;
        mLayoutManager = null;
        mAdapter = null;
    }

    /**
     * Static pass-throughs that take the activity as an argument, so code holding only a reference
     * can reach its dialog, adapter, loading flag and loading or refresh steps.
     */
    public static void callFinishWithResult(UnFolMsgActivity activity) {
        activity.finishWithResult();
    }

    public static Dialog getDialog(UnFolMsgActivity activity) {
        return activity.mDialog;
    }

    public static boolean isActivityLoading(UnFolMsgActivity activity) {
        return activity.isLoading;
    }

    public static void callStartLoading(UnFolMsgActivity activity) {
        activity.startLoading();
    }

    public static void callStopLoading(UnFolMsgActivity activity) {
        activity.stopLoading();
    }

    public static MsgAdapter getAdapter(UnFolMsgActivity activity) {
        return activity.mAdapter;
    }

    public static void callRefreshEmptyState(UnFolMsgActivity activity) {
        activity.refreshEmptyState();
    }

    /**
     * Returns the dialog it stores so a caller can assign it and use it in one expression.
     */
    public static Dialog setDialog(UnFolMsgActivity activity, Dialog dialog) {
        activity.mDialog = dialog;
        return dialog;
    }

    public static void callLog(UnFolMsgActivity activity, String msg) {
        activity.log(msg);
    }

    public final void log(String msg) {
    }

    /**
     * A null caller starts nothing; the result later arrives as RESULT_OK through
     * finishWithResult.
     */
    public static void launchForResult(Activity activity, int request) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, UnFolMsgActivity.class);
        activity.startActivityForResult(intent, request);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is set before the default back handling runs, so the result is in place when
        // the activity finishes.
        finishWithResult();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_minor_msg);
        // Sends one tracking event each time the screen is created.
        new BaseTracerImpl("kewl_pmessage_slist").report();

        initView();

        setupMessageList();

        mAdapter.registerAdapterDataObserver(adapterDataObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears this activity from the presenter, which is reached through getInstance, so the
        // presenter stops calling back into a destroyed screen. The observer registered in
        // onCreate is removed as well.
        MsgPresenter.getInstance().setUnFolRefreshListener(null);

        mAdapter.unregisterAdapterDataObserver(adapterDataObserver);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks for a refresh on every resume, including the first one straight after onCreate.
        requestMessageRefresh();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDataUpdated() {
        // Moves the update work onto the UI thread, so views are touched only there whatever
        // thread the presenter calls from.
        runOnUiThread(new DataUpdateRunnable(this));
    }

    @Override
    public void onRefreshComplete() {
        // Hides the loading footer first, then picks the list or the empty view from the
        // collection's current size.
        stopLoading();
        refreshEmptyState();
    }

    @Override
    public void onListUpdated() {
    }

    public final void initView() {
        msgLayout = (ViewGroup) findViewById(R.id.layout_msg);
        noMessageStub = (ViewStub) findViewById(R.id.stub_no_message);
        mTitleLayout = (ActCustomTitleLayout) findViewById(R.id.layout_title);
        // Builds the title bar with a back button, a menu and a centred title; its clicks go to
        // TitleClickListener3.
        mTitleLayout.withTitleBack().withMenuView().withCenterTitleText()
                .setTitleText(getString(R.string.message));
        mTitleLayout.setOnComponentClicked(new TitleClickListener3(this));

        mLayoutManager = new WrapContentLinearLayoutManager(this);
        recyclerView = (RecyclerView) findViewById(R.id.list_msg);
        recyclerView.setLayoutManager(mLayoutManager);

        footerLayout = (ViewGroup) findViewById(R.id.include_footer);
        // The footer stays hidden until startLoading shows it.
        footerLayout.setVisibility(View.GONE);
    }

    /**
     * Unlike refreshEmptyState, this only toggles the empty view and leaves msgLayout visible. It
     * runs on the presenter's collection without a null check.
     */
    public final void setupMessageList() {
        if (MsgPresenter.getInstance().unFollowMsgs.getSize() == 0) {
            if (noMessageStub != null && !noMessageInflated) {
                try {
                    noMessageStub.inflate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                noMessageLayout = (ViewGroup) findViewById(R.id.layout_no_message);
                noMessageInflated = true;
            }
            if (noMessageLayout != null) {
                noMessageLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (noMessageLayout != null) {
                noMessageLayout.setVisibility(View.GONE);
            }
        }
        // The adapter shares the presenter's collection rather than a copy, so a removal there
        // plus notifyItemRemoved keeps the rows in step.
        mAdapter = new MsgAdapter(this, MsgPresenter.getInstance().unFollowMsgs, MsgAdapter.PAGE_TYPE.UN_FOL,
                this);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new MsgScrollListener(this));

        // Runs once on create. The presenter first cancels any pending unfollow blocks, then takes
        // this activity as its listener, so later results are reported here, and only then starts
        // the load.
        MsgPresenter.getInstance().cancelUnFollowBlocks();
        MsgPresenter.getInstance().setUnFolRefreshListener(this);
        MsgPresenter.getInstance().loadUnFollowMsgs(0, 0);

        MsgPresenter.getInstance().queryRecentUsers(1);
    }

    public final void startLoading() {
        isLoading = true;
        // Shifts the message area up by 40dp to make room for the footer; at a density of 2.0 that
        // is 80 px.
        msgLayout.scrollTo(0, DimenUtils.dp2px(40.0F));
        footerLayout.setVisibility(View.VISIBLE);
    }

    public final void stopLoading() {
        if (isLoading) {
            isLoading = false;
            msgLayout.scrollTo(0, 0);
            footerLayout.setVisibility(View.GONE);
        }
    }

    public final void requestMessageRefresh() {
        MsgPresenter.getInstance().notifyUnFollowRefresh();
    }

    /**
     * Empty collection: the stub is inflated if needed, the empty view is shown and msgLayout is
     * hidden. Otherwise the reverse. A null collection changes nothing.
     */
    public final void refreshEmptyState() {
        if (MsgPresenter.getInstance().unFollowMsgs != null) {
            if (MsgPresenter.getInstance().unFollowMsgs.getSize() == 0) {
                if (noMessageStub != null && !noMessageInflated) {
                    try {
                        noMessageStub.inflate();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    noMessageLayout = (ViewGroup) findViewById(R.id.layout_no_message);
                    noMessageInflated = true;
                }
                if (noMessageLayout != null) {
                    noMessageLayout.setVisibility(View.VISIBLE);
                }

                msgLayout.setVisibility(View.GONE);
            } else {
                if (noMessageLayout != null) {
                    noMessageLayout.setVisibility(View.GONE);
                }

                msgLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void finishWithResult() {
        setResult(RESULT_OK);

        finishActWithAnim();
    }

    /**
     * Created with the instance, before onCreate registers it, so onDestroy always has the same
     * object to unregister.
     */
    public RecyclerView.AdapterDataObserver adapterDataObserver = new MsgAdapterObserver(this);

    @Override
    public void onItemTagClick(final ConversationItem msg, View itemView, final int position) {
        // Disables the row first, so repeated taps do not send more removals before the list
        // updates. The presenter removes the entry by adapter position.
        itemView.setClickable(false);
        MsgPresenter.getInstance().removeUnFollowAt(position);
    }

    @Override
    public void onItemRemoved(int position) {
        // Animates just the one removed row, then checks for emptiness, so removing the last item
        // brings up the empty view.
        mAdapter.notifyItemRemoved(position);
        refreshEmptyState();
    }

    @Override
    public void onItemClick(View v, int pos) {

    }

    @Override
    public void onJumpTo(MsgAdapter.JUMP_TO to, int itemPosition) {
        if (to == MsgAdapter.JUMP_TO.TO_NOT_FOLLOW) {
            if (itemPosition < 0 || itemPosition > MsgPresenter.getInstance().unFollowMsgs.getSize() - 1) {
                return;
            }

            ConversationItem item = MsgPresenter.getInstance().unFollowMsgs.getItem(itemPosition);
            if (item == null) {
                return;
            }
            // Wraps the conversation's info so BeanUtil can turn it into the AccountInfo that the
            // chat screen needs.
            MsgBO msgBO = new MsgBO(item.convInfo, 0);

            AccountInfo accountInfo = BeanUtil.toAccountInfo(msgBO);
            // The chat screen opens with request code 0x1001; a null accountInfo opens nothing and
            // skips the tracking report below, as does a null uid.
            LetterChatAct.startPrivateChat(this, 0x1001, accountInfo, 1);
            if (accountInfo == null || accountInfo.uid == null) {
                return;
            }
            // Tracking is reported only when a uid exists, after the chat screen has been started.
            MsgPresenter.getInstance().reportMessageTracking(accountInfo.uid, 3, 1);
        }
    }

    /**
     * Returns null when the activity is null or finishing, or when there is no callback, so
     * callers must check the result despite the NonNull annotation.
     */
    public static Dialog createMenuDialog(@NonNull final Activity activity, final AsyncActionCallback callback) {
        if (activity == null || activity.isFinishing() || callback == null) {
            return null;
        }

        final Dialog dialog = new MemoryDialog(activity, R.style.PhoneEmailDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_message_menu);
        Window win = dialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        // Bottom gravity, zero offset and full width with content height make the dialog sit along
        // the bottom edge as a sheet.
        win.setGravity(Gravity.BOTTOM);
        lp.x = 0;
        lp.y = 0;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);

        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int id = v.getId();

                // Mark-read passes 1 to the callback before dismissing. Cancel only dismisses and
                // never calls the callback.
                if (id == R.id.layout_mark_read) {
                    callback.onResult(1, null);
                    dialog.dismiss();
                } else if (id == R.id.layout_cancel) {
                    dialog.dismiss();
                }
            }
        };

        View markLayout = dialog.findViewById(R.id.layout_mark_read);
        View cancelLayout = dialog.findViewById(R.id.layout_cancel);
        markLayout.setOnClickListener(listener);
        cancelLayout.setOnClickListener(listener);

        return dialog;
    }
}
