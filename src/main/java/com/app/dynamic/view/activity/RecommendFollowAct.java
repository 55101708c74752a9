/*
 * Shows a list of recommended users and lets the viewer follow the checked ones. Data flows from
 * LiveApi.getNewFollowers through a callback into messageHandler, which hands the list to
 * applyRecommendResult on the thread that created the handler; the list is then added to the
 * adapter and every entry gets ship set to 1. Pressing Done sends the checked ids to
 * LiveApi.fetchFollowingUsers, or reloads a new batch when nothing is checked. onCreate must run
 * initView before initData, because loading touches progressView and the adapter.
 */
package com.app.dynamic.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;

import app.dynamic.feed.request.FlagHolder;
import app.letter.dispatch.ChatModelHolder;
import app.net.callback.ResultCallback;
import app.user.session.LiveApi;
import com.app.dynamic.view.adapter.RecommendFollowAdapter;
import com.app.live.activity.BaseActivity;
import com.app.live.uicommon.R;
import com.app.user.account.AnchorFriend;

import event.hub.core.EventHub;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注跟多好友
 */
public class RecommendFollowAct extends BaseActivity implements OnClickListener {
    /**
     * Only needs to differ from any other what value this handler receives.
     */
    private static final int MSG_GET_RECOMMEND_FOLLOWS = 565;
    public ListView followList;
    public RecommendFollowAdapter followAdapter;
    public Button doneButton;
    public View progressView;
    public View closeView;

    /**
     * A Handler made with no Looper binds to the creating thread, the one running the activity, so
     * view updates happen there; results that arrive after the screen is finishing or destroyed
     * are dropped.
     */
    public Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (isFinishing() || isDestroyed() || msg == null) {
                return;
            }
            switch (msg.what) {
                case MSG_GET_RECOMMEND_FOLLOWS:
                    applyRecommendResult(msg);
                    break;
            }
        }
    };

    public static void launch(Context context) {
        Intent intent = BaseActivity.getBaseIntent(context, RecommendFollowAct.class);
        if (intent != null) {
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
            // Android throws; if getBaseIntent returns null, nothing is launched.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_recommend_follow);
        initView();
        initData();
    }

    public final void initData() {
        loadRecommendList();
    }

    public final void loadRecommendList() {
        progressView.setVisibility(View.VISIBLE);
        // The callback does not touch views itself; it forwards the result code and payload as a
        // message for messageHandler to apply.
        LiveApi.getNewFollowers(new ResultCallback() {
            @Override
            public void onResult(int arg1, Object containerObject) {
                Message msg = messageHandler.obtainMessage();
                msg.arg1 = arg1;
                msg.what = MSG_GET_RECOMMEND_FOLLOWS;
                msg.obj = containerObject;
                messageHandler.sendMessage(msg);
            }
        });
    }

    public final void initView() {
        followList = (ListView) findViewById(R.id.recommend_follow_list);
        doneButton = (Button) findViewById(R.id.recommend_done);
        doneButton.setOnClickListener(this);
        closeView = findViewById(R.id.recommend_close);
        closeView.setOnClickListener(this);
        progressView = findViewById(R.id.recommend_progress_wait);
        followAdapter = new RecommendFollowAdapter(this);
        followList.setAdapter(followAdapter);
    }

    public final void applyRecommendResult(Message msg) {
        progressView.setVisibility(View.GONE);
        // The result code in arg1 is not checked here; a null payload only hides the spinner, and
        // a non-null one is cast unchecked to a list of AnchorFriend.
        if (msg != null && msg.obj != null) {
            List<AnchorFriend> list = (List<AnchorFriend>) msg.obj;
            followAdapter.addFriends(list);
            markAllFollowed();
        }
    }

    /**
     * Sets ship to 1 on every non-null friend held by the adapter, including those from earlier
     * loads, then refreshes the list once.
     */
    public final void markAllFollowed() {
        if (!isFinishing() && !isDestroyed() && followAdapter != null) {
            List<AnchorFriend> list = followAdapter.getFriends();
            if (list != null && !list.isEmpty()) {
                AnchorFriend friend;
                int count = list.size();
                for (int i = 0; i < count; i++) {
                    friend = list.get(i);
                    if (friend != null) {
                        friend.ship = 1;
                    }
                }
                followAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null || isFinishing() || isDestroyed()) {
            return;
        }
        int vid = v.getId();
        if (vid == R.id.recommend_done) {
            submitFollows();
        } else if (vid == R.id.recommend_close) {
            finish();
        }
    }

    public final void submitFollows() {
        if (followAdapter == null) {
            return;
        }
        final String result = followAdapter.getCheckedIds();
        // With nothing checked, the current list is cleared and a new batch is loaded instead of
        // submitting.
        if (TextUtils.isEmpty(result)) {
            followAdapter.clearFriends();
            loadRecommendList();
            return;
        }
        showLoading();
        //关注好友
        LiveApi.fetchFollowingUsers("1", result, new ResultCallback() {
            @Override
            public void onResult(final int result1, Object arg2) {
                // Posted whatever result1 is, so the screen closes and FlagHolder(true) is posted
                // on failure as well as on success.
                mBaseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        finish();
                        EventHub.getDefault().post(new FlagHolder(true));
                    }
                });
                // Only a result of 1 updates the chat model; the comma-joined ids are split back,
                // e.g. "12,34" becomes ["12", "34"].
                if (result1 == 1) {
                    String[] userIdArray = result.split(",");
                    List<String> userIdList = new ArrayList<>(userIdArray.length);
                    for (String userId : userIdArray) {
                        userIdList.add(userId);
                    }
                    ChatModelHolder.getInstance().getModel().onListUpdated(userIdList, 50001);
                }
            }
        });
    }
}
