/*
 * Shows a centered dialog listing supporters from a ranking request, with a follow toggle per
 * supporter. show reports the open and builds a 288 by 400 dp window. initView then creates the
 * list, adapter, close button and empty view, loadRankList sends the request, and finally the
 * dialog is shown. The response and follow results arrive through separate listener classes, which
 * reach this dialog's adapter, empty view, vid and callback through the static accessors. A
 * non-null mDialog blocks a second show.
 */
package com.cmcm.game.rendabex.ui;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.live.rendabex.ui.listener.TopListAdapterCallback;
import app.live.rendabex.ui.listener.TopListCancelListener;
import app.live.rendabex.ui.listener.TopListDismissListener;
import app.live.rendabex.ui.listener.TopListFollowCallback;
import app.live.rendabex.ui.listener.TopListHandler;
import app.live.rendabex.ui.listener.TopListRankResponseCallback;

import com.cm.common.http.HttpManager;
import com.cmcm.game.rendabex.PkRankAdapter;
import com.cmcm.game.rendabex.net.RendaBexRankMessage;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.R;
import com.cmcm.user.dialog.FollowCommonManager;
import com.live.security.util.MemoryDialog;
import com.torrovex.cmvideo.chat.util.LiveCommonReport;

public class RendaBexTopListDialog {

    public Context mAct;
    public String vid;
    public String pkid;
    public String uid;
    public MemoryDialog mDialog;
    /**
     * Created with the object, before any window exists, and bound to this dialog.
     */
    public Handler mHandler = new TopListHandler(this);

    public RecyclerView mRecyclerView;
    public PkRankAdapter mAdapter;
    public View mEmptyView;
    public View closeView;

    /**
     * Defines only onDismiss; this class never calls it directly, so it is reached through
     * getCallback.
     */
    public IDialogCallBack callback;

    public RendaBexTopListDialog(Context context, String vid, String pkid, String uid,
                               IDialogCallBack callBack) {
        this.mAct = context;
        this.vid = vid;
        this.pkid = pkid;
        this.uid = uid;
        this.callback = callBack;
    }

    public static String getVid(RendaBexTopListDialog dialog) {
        return dialog.vid;
    }

    public static PkRankAdapter getAdapter(RendaBexTopListDialog dialog) {
        return dialog.mAdapter;
    }

    public static View getEmptyView(RendaBexTopListDialog dialog) {
        return dialog.mEmptyView;
    }

    public static IDialogCallBack getCallback(RendaBexTopListDialog dialog) {
        return dialog.callback;
    }

    public static void requestToggleFollow(RendaBexTopListDialog dialog, RendaBexRankMessage.Supporter supporter) {
        dialog.toggleFollow(supporter);
    }

    // Lets the dialog listeners replace the dialog reference
    public static MemoryDialog setDialog(RendaBexTopListDialog dialog, MemoryDialog mDialog) {
        // Clearing mDialog here lets show build the dialog and request the list again.
        dialog.mDialog = mDialog;
        return mDialog;
    }

    public void show() {
        if (mDialog != null) {
            return;
        }

        // Reported on each show that passes the guard, before the window is built.
        LiveCommonReport.report(28, 0, vid, 0);

        mDialog = new MemoryDialog(mAct, R.style.cashDialogStyle);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_rendabex_toplist);

        Window window = mDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        params.width = DimenUtils.dp2px(288.0F);
        params.height = DimenUtils.dp2px(400.0F);
        window.setAttributes(params);

        mDialog.setOnDismissListener(new TopListDismissListener(this));

        // This later call overrides the false set above, so the final setting lets outside taps
        // cancel the dialog.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnCancelListener(new TopListCancelListener(this));
        // initView runs before loadRankList so that the adapter and empty view exist before any
        // response can come back.
        initView();
        loadRankList();
        mDialog.show();
    }

    public void hide() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public final void initView() {
        mRecyclerView = (RecyclerView) mDialog.findViewById(R.id.recyclerview_rank);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mAct));
        // The adapter receives the vid, false as its second argument, and a callback bound to this
        // dialog.
        mAdapter = new PkRankAdapter(mAct, false, vid, new TopListAdapterCallback(this));
        mRecyclerView.setAdapter(mAdapter);

        closeView = mDialog.findViewById(R.id.img_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button only dismisses the dialog; it does not call the callback
                // itself.
                hide();
            }
        });
        mEmptyView = mDialog.findViewById(R.id.txt_empty);
    }

    public final void loadRankList() {
        // The request is built from the vid, pkid and uid given to the constructor, and its result
        // goes to TopListRankResponseCallback rather than back to this method.
        RendaBexRankMessage getRankMessage =
                new RendaBexRankMessage(vid, pkid, uid, new TopListRankResponseCallback(this));
        HttpManager.getInstance().sendRequest(getRankMessage);
    }

    public final void toggleFollow(final RendaBexRankMessage.Supporter supporter) {
        // Sends the opposite of the supporter's current isFollow, so a supporter already marked as
        // followed is sent false. The result comes back to TopListFollowCallback together with the
        // same supporter.
        FollowCommonManager.follow(supporter.uid, !supporter.isFollow, new TopListFollowCallback(this, supporter));
    }

    public interface IDialogCallBack {
        void onDismiss();
    }
}
