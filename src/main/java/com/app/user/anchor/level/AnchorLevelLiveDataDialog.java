/*
 * A centered dialog that fetches and shows one live session's growth data: duration, views, payer
 * count, gold, and a list of gifting users. onCreate sets the layout, binds the views in initView,
 * then sends an AnchorLevelGrowthMessage for mVid. LiveDataResultCallback receives this dialog and
 * reaches its handler, resetViews and setData through the static access methods. Clicking the
 * close icon dismisses the dialog.
 */
package com.app.user.anchor.level;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.common.http.HttpManager;
import com.app.livesdk.R;
import com.app.util.MyCountDownTimer;
import com.app.util.UserUtils;
import com.app.view.ServerFrescoImage;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.live.security.util.MemoryDialog;

import anchor.level.dialog.ui.callback.LiveDataResultCallback;

public class AnchorLevelLiveDataDialog extends MemoryDialog implements View.OnClickListener {
    public Context mContext;
    public ServerFrescoImage mClose;
    public TextView timeView;
    public TextView mViews;
    public TextView payCountView;
    public TextView kcoinCountView;
    public View emptyView;
    public PullToRefreshListView mListView;
    public Handler mHandler;
    public String mVid;
    public AnchorLevelGrowthMessage.Result mData;

    protected AnchorLevelLiveDataDialog() {
        super(null);
    }

    // Static accessors used by the growth data callback
    public static Handler accessHandler(AnchorLevelLiveDataDialog dialog) {
        return dialog.mHandler;
    }

    public static void accessResetViews(AnchorLevelLiveDataDialog dialog) {
        dialog.resetViews();
    }

    public static void accessSetData(AnchorLevelLiveDataDialog dialog, AnchorLevelGrowthMessage.Result result) {
        dialog.setData(result);
    }

    public final void initView() {
        mClose = (ServerFrescoImage) findViewById(R.id.iv_close);
        mClose.setOnClickListener(this);

        timeView = (TextView) findViewById(R.id.tv_time);
        mViews = (TextView) findViewById(R.id.txt_live_end_watch_num);
        payCountView = (TextView) findViewById(R.id.tv_pay_num);
        kcoinCountView = (TextView) findViewById(R.id.txt_live_end_kcoin_num);
        emptyView = findViewById(R.id.ll_empty);
        mListView = (PullToRefreshListView) findViewById(R.id.ranking_list_data);
        // Pull-to-refresh is turned off, so the list only displays rows and never triggers a
        // reload.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initView, because initView's findViewById calls
        // search this layout.
        setContentView(getLayoutId());
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        dialogWindow.setWindowAnimations(R.style.anchor_dialog_anim);
        dialogWindow.setAttributes(lp);
        // initView runs before the request is sent, so the views the callback writes to are
        // already bound when the reply arrives.
        initView();
        requestGrowthData();
    }

    public final int getLayoutId() {
        return R.layout.dialog_anchor_level_live_data;
    }

    public final void setData(AnchorLevelGrowthMessage.Result result) {
        mData = result;
        bindData();
    }

    /**
     * Requires mData to be non-null and the views to be bound; setData assigns mData just before
     * calling here.
     */
    public final void bindData() {
        // videolength is a long, narrowed to int before MyCountDownTimer.formatString formats it.
        timeView.setText(MyCountDownTimer.formatString((int)mData.videolength));
        // Only the view count goes through formatStringNumber. The payer and gold counts are shown
        // as plain decimal strings.
        mViews.setText(UserUtils.formatStringNumber(mData.watchCount + ""));
        payCountView.setText(mData.gifterCount + "");
        kcoinCountView.setText(mData.gold + "");
        // With a null or empty user list, the empty view is shown and no new adapter is set. With
        // users, a new adapter holding the list replaces the previous one on each call.
        if (mData.userList == null || mData.userList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        AnchorLevelPayListAdapter adapter = new AnchorLevelPayListAdapter(mContext);
        adapter.addData(mData.userList);
        mListView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Only the close icon registers this listener in initView, so each click runs the empty
        // onViewClicked hook and then dismisses the dialog.
        onViewClicked(v);
        dismiss();
    }

    public final void onViewClicked(View view) {
    }

    public final void requestGrowthData() {
        // Each call builds a new message with its own callback, so calling it again sends a
        // second, independent request.
        AnchorLevelGrowthMessage msg = new AnchorLevelGrowthMessage(mVid, new LiveDataResultCallback(this));
        HttpManager.getInstance().send(msg);
    }

    public final void resetViews() {
        // Shows the empty view and clears all four text fields, leaving the list and its adapter
        // as they were.
        emptyView.setVisibility(View.VISIBLE);
        timeView.setText("");
        mViews.setText("");
        payCountView.setText("");
        kcoinCountView.setText("");
    }
}
