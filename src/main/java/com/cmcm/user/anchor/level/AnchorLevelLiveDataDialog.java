/*
 * Dialog that fetches and shows the growth statistics for one video. onCreate sets the layout,
 * centers the window with an animation, binds the views in initView and then sends an
 * AnchorLevelGrowthMessage for mVid. The response callback posts to mHandler. A result code of 1
 * with a Result fills the text views and the paying-user list; anything else blanks them and shows
 * the empty view. Clicking the close icon dismisses the dialog.
 */
package com.cmcm.user.anchor.level;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cm.common.common.AsyncActionCallback;
import com.cm.common.http.HttpManager;
import com.cmcm.livesdk.R;
import com.cmcm.util.MyCountDownTimer;
import com.cmcm.util.UserUtils;
import com.cmcm.view.ServerFrescoImage;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.live.security.util.MemoryDialog;

public class AnchorLevelLiveDataDialog extends MemoryDialog implements View.OnClickListener {

    public Context mContext;
    public View emptyView;
    public TextView timeView;
    public TextView payNumView;
    public TextView mViews;
    public TextView kcoinView;
    public String mVid;
    public PullToRefreshListView mListView;
    public ServerFrescoImage mClose;

    public AnchorLevelGrowthMessage.Result mData;

    public Handler mHandler;

    /**
     * Passes null to MemoryDialog. mContext, mHandler and mVid are not set here and must be
     * assigned before onCreate runs, since requestData and populateViews read them.
     */
    protected AnchorLevelLiveDataDialog() {
        super(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        Window window = getWindow();
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.gravity = Gravity.CENTER;
        window.setWindowAnimations(R.style.anchor_dialog_anim);
        window.setAttributes(attr);
        // Views are bound before the request goes out, so they exist when the posted result
        // reaches them.
        initView();
        requestData();
    }

    public final int getLayoutId() {
        return R.layout.dialog_anchor_level_live_data;
    }

    public final void requestData() {
        AnchorLevelGrowthMessage message = new AnchorLevelGrowthMessage(mVid, new AsyncActionCallback() {
            @Override
            public void onResult(final int result, final Object data) {
                // Posting to mHandler runs the view updates on that handler's looper thread rather
                // than on the thread that delivered the callback.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 1 is AnchorLevelGrowthMessage's success code. Its failure code 2, or
                        // data of another type, ends in clearViews.
                        if (result == 1 && data instanceof AnchorLevelGrowthMessage.Result) {
                            setData((AnchorLevelGrowthMessage.Result) data);
                        } else {
                            clearViews();
                        }
                    }
                });
            }
        });
        HttpManager.getInstance().sendRequest(message);
    }

    public final void initView() {
        mClose = (ServerFrescoImage) findViewById(R.id.iv_close);
        mClose.setOnClickListener(this);
        timeView = (TextView)findViewById(R.id.tv_time);
        mViews = (TextView) findViewById(R.id.txt_live_end_watch_num);
        payNumView = (TextView) findViewById(R.id.tv_pay_num);
        kcoinView = (TextView)findViewById(R.id.txt_live_end_kcoin_num);
        emptyView = findViewById(R.id.ll_empty);
        mListView = (PullToRefreshListView) findViewById(R.id.ranking_list_data);
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
    }


    public final void setData(AnchorLevelGrowthMessage.Result mData) {
        this.mData = mData;
        populateViews();
    }

    public final void populateViews() {
        // videoLength is narrowed to int before it is formatted as seconds. watchNum goes through
        // formatLargeNumber, while giftCount and gold are shown as raw digits.
        timeView.setText(MyCountDownTimer.formatSeconds((int)mData.videoLength));
        mViews.setText(UserUtils.formatLargeNumber("" + mData.watchNum));
        payNumView.setText("" + mData.giftCount);
        kcoinView.setText("" + mData.gold);

        // A null or empty userList shows emptyView and sets no adapter on the list.
        if (mData.userList != null && mData.userList.size() != 0) {
            AnchorLevelPayListAdapter mAdapter = new AnchorLevelPayListAdapter(mContext);
            mAdapter.addItems(mData.userList);
            mListView.setAdapter(mAdapter);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    public final void clearViews() {
        emptyView.setVisibility(View.VISIBLE);
        timeView.setText("");
        mViews.setText("");
        payNumView.setText("");
        kcoinView.setText("");
    }

    /**
     * Empty hook that onClick calls before dismissing.
     */
    public final void onCloseClicked(View view) {
    }

    @Override
    public void onClick(View v) {
        // Only mClose registers this listener, so any click arriving here closes the dialog.
        onCloseClicked(v);
        dismiss();
    }
}
