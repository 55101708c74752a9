/*
 * Shows a list of the host's supporters in a dialog. show is gated by a config flag and builds the
 * dialog once. It reports a show event, sizes the window, sets up the recycler and close button,
 * and then requests the rank list over HTTP. The response, the adapter's item callback, the follow
 * result and the handler all get this instance. The static getters expose vid, callback, adapter
 * and empty view to them. doFollow toggles following a supporter, and updateFollowState pushes the
 * result into the adapter.
 */
package com.app.game.rendabex.ui;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.common.http.HttpManager;
import com.app.game.rendabex.PkRankAdapter;
import com.app.game.rendabex.net.RendaBexRankMessage;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.DimenUtils;
import com.app.livesdk.R;
import com.app.user.dialog.FollowCommonManager;
import com.app.util.ConfigurationHelper;
import com.app.util.configManager.LVConfigManager;
import com.torrovex.lvvideo.chat.recycler.HeadIcon;
import com.torrovex.lvvideo.chat.util.LiveCommonReport;
import com.live.security.util.MemoryDialog;

import live.game.pk.dialog.listener.TopListCancelListener;
import live.game.pk.dialog.listener.TopListDismissListener;
import live.game.pk.dialog.listener.TopListFavorCallback;
import live.game.pk.dialog.listener.TopListMessageHandler;
import live.game.pk.dialog.listener.TopListRankCallback;
import live.game.pk.dialog.listener.TopListRankResponseCallback;

/**
 * Top list dialog.<br>
 * Show users who support the host.
 */
public class RendaBexTopListDialog {

    public Context mAct;
    public String vid;
    public String pkid;
    public MemoryDialog mDialog;

    public RecyclerView mRecyclerView;
    public PkRankAdapter mAdapter;
    /**
     * Built in the constructor and bound to this instance, so it exists before show is ever
     * called.
     */
    public Handler mHandler;
    public IDialogCallBack callBack;

    public String uid = "";
    public View mCloseView;
    public View mEmptyView;
    public boolean isHost;

    public RendaBexTopListDialog(Context mContext, String vid, String pkid, String uid,
                               boolean isHost, IDialogCallBack callBack) {
        mAct = mContext;
        this.vid = vid;
        this.pkid = pkid;
        this.uid = uid;
        this.isHost = isHost;
        this.mHandler = new TopListMessageHandler(this);
        this.callBack = callBack;
    }

    public static String getVid(RendaBexTopListDialog dialog) {
        return dialog.vid;
    }

    public static IDialogCallBack getCallBack(RendaBexTopListDialog dialog) {
        return dialog.callBack;
    }

    public static PkRankAdapter getAdapter(RendaBexTopListDialog dialog) {
        return dialog.mAdapter;
    }

    public static View getEmptyView(RendaBexTopListDialog dialog) {
        return dialog.mEmptyView;
    }

    /**
     * Gives code outside the class access to doFollow.
     */
    public static void followSupporter(RendaBexTopListDialog dialog, RendaBexRankMessage.Supporter supporter) {
        dialog.doFollow(supporter);
    }

    public static MemoryDialog setDialog(RendaBexTopListDialog dialog, MemoryDialog memoryDialog) {
        dialog.mDialog = memoryDialog;
        return memoryDialog;
    }

    public final void initData() {
        // show calls this after initView, so the adapter and empty view exist before the request
        // goes out. Each new dialog sends one request.
        RendaBexRankMessage msg = new RendaBexRankMessage(vid, pkid, uid, new TopListRankResponseCallback(this));
        HttpManager.getInstance().send(msg);
    }

    public final void initView() {
        mRecyclerView = (RecyclerView) mDialog.findViewById(R.id.recyclerview_rank);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mAct));
        // The adapter gets vid, isHost and a callback bound to this dialog.
        mAdapter = new PkRankAdapter(mAct, false, vid, isHost, new TopListRankCallback(this));
        mRecyclerView.setAdapter(mAdapter);

        mCloseView = mDialog.findViewById(R.id.img_close);
        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        mEmptyView = mDialog.findViewById(R.id.txt_empty);

    }

    public final void doFollow(RendaBexRankMessage.Supporter supporter) {
        // Sends the opposite of the supporter's current state: a followed supporter is unfollowed
        // and the reverse. The result callback receives the same supporter.
        FollowCommonManager.doFavor(supporter.uid, supporter.isFollow
                    ? false : true, new TopListFavorCallback(this, supporter));
    }

    public void updateFollowState(String uid, boolean follow) {
    	// Updates are dropped unless the adapter exists and the dialog is showing.
    	if (mAdapter != null && mDialog != null && mDialog.isShowing())
    		mAdapter.updateFollowState(uid, follow);
    }
	
    public void show() {
    	// When is_all_diamond is off, show does nothing at all.
    	if (!LVConfigManager.configEnable.is_all_diamond)
    		return;
    
        if (mDialog != null) {
            return;
        }

        // The report fires only when a new dialog is being built, not on repeat calls.
        LiveCommonReport.LiveClickOrShowReport(28, 0, vid, 0);
        mDialog = new MemoryDialog(mAct, R.style.cashDialogStyle);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_rendabex_toplist);

        Window window = mDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
		// A rotation-enabled tablet in landscape gets an x offset of 135 and getLenovoWidth. Every
		// other case gets 288dp. At density 2 that is 576 px wide by 800 px high.
		if (LVConfigManager.configEnable.is_rotation) {
			if (CommonsSDK.isTabletDevice(mAct)) {
				if (ConfigurationHelper.isLandscape(mAct)) {
					params.x = 135;
					params.width = DimenUtils.getLenovoWidth(mAct);
				} else {
					params.width = DimenUtils.dp2px(288);
				}
			} else
				params.width = DimenUtils.dp2px(288);
		} else
			params.width = DimenUtils.dp2px(288);
        params.height = DimenUtils.dp2px(400);
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);

        mDialog.setOnDismissListener(new TopListDismissListener(this));
        // This overrides the earlier false, so a tap outside cancels the dialog and the cancel
        // listener runs.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnCancelListener(new TopListCancelListener(this));
        initView();
        initData();
        mDialog.show();
    }

    public void hide() {
        // dismiss leaves mDialog set, so a later show returns early.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public interface IDialogCallBack {

        void onHeadIconClick(HeadIcon item);

        void onDismiss();

    }
}
