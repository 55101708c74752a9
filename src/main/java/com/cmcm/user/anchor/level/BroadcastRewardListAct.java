/*
 * Screen that shows the reward summary of one live broadcast, identified by a video id passed in
 * the "extra_vid" extra. onCreate reads the id, binds the views and hands the id to the list
 * adapter, then requests growth data and reports an open event. The reply is posted back to the UI
 * handler. It either fills the duration, viewer, gift and gold figures plus the paying-user list,
 * or blanks them. Both close buttons finish the screen and report action 4 through reportEvent.
 */
package com.cmcm.user.anchor.level;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cm.common.http.HttpManager;
import com.cm.kinfoc.BaseTracerImpl;
import com.cmcm.cmlive.activity.BaseActivity;
import com.cmcm.livesdk.R;
import com.cmcm.user.account.AccountManager;
import com.cmcm.util.MyCountDownTimer;
import com.cmcm.util.UserUtils;
import com.cmcm.view.LowMemImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class BroadcastRewardListAct extends BaseActivity {

  public LowMemImageView mClose;
  public LowMemImageView closeButton2;
  public TextView bottomTipsView;
  public View liveDataHeaderLayout;
  public TextView mViews;
  public PullToRefreshListView mListView;
  public TextView payNumView;
  public TextView kcoinNumView;
  public TextView timeView;
  public View emptyView;
  public AnchorLevelPayListAdapter mAdapter;
  public String mVid;

  /**
   * Does nothing when the context is null or the video id is empty, so the screen never opens
   * without an id.
   */
  public static void start(Context context, String vid) {
    if (context != null && !TextUtils.isEmpty(vid)) {
      Intent intent = BaseActivity.createIntent(context, BroadcastRewardListAct.class);
      if (intent != null) {
        intent.putExtra("extra_vid", vid);
        context.startActivity(intent);
      }
    }
  }

  public final void requestGrowthData() {
    showLoadingDialog();
    // 请求结果切回主线程处理
    AnchorLevelGrowthMessage message = new AnchorLevelGrowthMessage(mVid,
        (result, obj) -> mBaseHandler.post(new Runnable() {
          @Override
          public void run() {
            if (result == 1 && obj instanceof AnchorLevelGrowthMessage.Result) {
              showResult((AnchorLevelGrowthMessage.Result) obj);
            } else {
              resetViews();
            }
          }
        }));
    HttpManager.getInstance().send(message);
  }

  public final void initView() {
    liveDataHeaderLayout = findViewById(R.id.live_data_header_layout);
    mClose = (LowMemImageView) findViewById(R.id.iv_close);
    mClose.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        BroadcastRewardListAct.this.finishWithTransition();
        reportEvent(4, mVid, "0", 0, 0);
      }
    });

    closeButton2 = (LowMemImageView) findViewById(R.id.iv_close2);
    closeButton2.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        BroadcastRewardListAct.this.finishWithTransition();
        reportEvent(4, mVid, "0", 0, 0);
      }
    });

    bottomTipsView = (TextView) findViewById(R.id.bottom_tips_tv);
    // Accounts at anchor level 30 or above see the live data header. Lower levels get the second
    // close button and the bottom tips instead.
    if (AccountManager.getInstance().getCurrentAccount().anchor_level >= 30) {
      liveDataHeaderLayout.setVisibility(View.VISIBLE);
    } else {
      closeButton2.setVisibility(View.VISIBLE);
      bottomTipsView.setVisibility(View.VISIBLE);
    }

    timeView = (TextView) findViewById(R.id.tv_time);
    mViews = (TextView) findViewById(R.id.txt_live_end_watch_num);
    payNumView = (TextView) findViewById(R.id.tv_pay_num);
    kcoinNumView = (TextView) findViewById(R.id.txt_live_end_kcoin_num);
    emptyView = findViewById(R.id.ll_empty);
    mListView = (PullToRefreshListView) findViewById(R.id.ranking_list_data);
    mListView.setMode(PullToRefreshBase.Mode.DISABLED);
    mAdapter = new AnchorLevelPayListAdapter(this);
    mAdapter.setVid(mVid);
    mListView.setAdapter(mAdapter);
  }

  public final void showResult(AnchorLevelGrowthMessage.Result data) {
    // videoLength is cast to whole seconds as an int before formatting.
    timeView.setText(MyCountDownTimer.formatSeconds((int) data.videoLength));
    mViews.setText(UserUtils.formatLargeNumber(data.watchNum + ""));
    payNumView.setText(data.giftCount + "");
    kcoinNumView.setText(data.gold + "");
    // A null or empty user list shows the empty view and leaves the adapter untouched.
    if (data.userList == null || data.userList.size() == 0) {
      emptyView.setVisibility(View.VISIBLE);
    } else {
      mAdapter.addItems(data.userList);
      mAdapter.notifyDataSetChanged();
    }
  }

  public final void resetViews() {
    emptyView.setVisibility(View.VISIBLE);
    timeView.setText("");
    mViews.setText("");
    payNumView.setText("");
    kcoinNumView.setText("");
  }

  @Override
  public boolean readPageFrom() {
    Intent intent = getIntent();
    if (intent != null) {
      mVid = intent.getStringExtra("extra_vid");
    }
    return super.readPageFrom();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_broadcast_reward);
    // Must run before initView, which passes mVid to the adapter, and before the request and the
    // report, which send it.
    readPageFrom();
    initView();
    requestGrowthData();
    reportEvent(1, mVid, "0", 0, 0);
  }

  /**
   * Sends one "kewl_endlive_reward" tracer event with the given fields plus the current user's uid
   * and anchor level. This screen reports action 1 on open and action 4 on close, with guid "0"
   * and zeros for sn and followstate.
   */
  public static void reportEvent(int action, String liveid2, String guid, int sn,
      int followstate) {
    new BaseTracerImpl("kewl_endlive_reward").putInt("action", action)
        .putString("liveid2", liveid2)
        .putString("guid", guid)
        .putInt("sn", sn)
        .putInt("followstate", followstate)
        .putString("userid2", AccountManager.getInstance().getUid())
        .putInt("level2", AccountManager.getInstance().getCurrentAccount().anchor_level)
        .report();
  }
}
