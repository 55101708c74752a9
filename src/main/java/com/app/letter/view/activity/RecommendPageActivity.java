/*
 * Shows recommended anchors in a two-column grid and lets the user greet all of them with one tap.
 * The static checkAndLoad allows one request in flight at a time and returns early if less than
 * two minutes have passed since the time stored in preferences. On success it marks the
 * recommendation as shown and launches this page, passing the data as a parcelable extra. onCreate
 * reads that extra, closes right away when it holds no anchors, and otherwise builds the grid.
 * Say-hi sends every anchor id in one request. On success it pushes a local message per anchor
 * into the chat model and finishes with RESULT_OK; on failure it re-enables the button and shows a
 * toast.
 */
package com.app.letter.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.EventBuilder;
import analytics.event.BatchEvent;
import app.context.AppState;
import app.common.thread.MainThreadExecutor;
import app.live.config.ToastUtils;
import app.net.callback.DensityUtil;
import app.net.callback.ResultCallback;
import app.letter.dispatch.ChatModelHolder;
import app.group.request.AnchorRecommendRequest;
import app.group.request.PushDataRequest;
import app.group.request.SayHiRequest;
import app.prefs.AppPreferences;
import app.user.session.UserSession;
import com.app.common.http.HttpManager;
import com.app.letter.data.PureMsg;
import com.app.letter.data.UserInfo;
import com.app.letter.view.BO.RecommendAnchorsBean;
import com.app.letter.view.BO.RecommendAnchorsData;
import com.app.letter.view.adapter.RecommendBeautyAdapter;
import com.app.live.activity.BaseActivity;
import com.app.live.activity.decoration.CommonItemOffsetDecoration;
import com.app.livesdk.LinkliveSDK;
import com.app.livesdk.R;
import com.app.util.PostALGDataUtil;

import java.util.List;

public class RecommendPageActivity extends BaseActivity implements View.OnClickListener {

    public TextView sayHiView;
    public RecyclerView recyclerView;
    public ImageView closeView;

    public RecommendBeautyAdapter beautyAdapter;
    public List<RecommendAnchorsBean> anchorList;
    public String recommendId = "";
    public long recommendTime = 0;
    public RecommendAnchorsData recommendData;
    /**
     * Static, so it is shared by every call to checkAndLoad. It is set before the request is sent
     * and cleared on the main thread when the response arrives, so calls made while a request is
     * pending return at once.
     */
    public static boolean requesting;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_page);
        initView();
        readIntentData();
        bindClickListeners();
        PostALGDataUtil.postLmFunction(PostALGDataUtil.RECOMMEND_BEAUTYPAGE_SHOW);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_say_hi) {
            // The button is disabled before sending so repeated taps send nothing more, and only
            // the failure branch of sendInvites makes it clickable again.
            sayHiView.setClickable(false);
            sendInvites();
            PostALGDataUtil.postLmFunction(PostALGDataUtil.RECOMMEND_BEAUTYPAGE_CLICK);
            // Follow events are reported here for every anchor, whatever the say-hi request
            // returns.
            followAllAnchors();
        } else if (i == R.id.iv_close) {
            PostALGDataUtil.postLmFunction(PostALGDataUtil.RECOMMEND_BEAUTYPAGE_CLOSE);
            finish();
        }
    }

    public final void initView() {
        sayHiView = findViewById(R.id.tv_say_hi);
        recyclerView = findViewById(R.id.recycler_view);
        closeView = findViewById(R.id.iv_close);
        // The adapter field is still unset at this point; readIntentData, which runs next, creates
        // the adapter and sets it on the grid.
        recyclerView.setAdapter(beautyAdapter);
    }

    public final void readIntentData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            recommendData = bundle.getParcelable("recommend_data");
            // A missing extra, null anchors or an empty anchor list all lead here: the
            // recommendation is marked as shown for the current user in preferences and the page
            // closes.
            if (recommendData == null || recommendData.getAnchors() == null || recommendData.getAnchors().size() == 0) {
                AppPreferences.initInstance(this).setVisitorRecommendIsShow(UserSession.getInstance().getUserId(), true);
                finish();
                return;
            }
            String dataLog = "mRecommendData========" + recommendData.toString();
        }
        // recommendId is the say-hi value of the data and becomes the request id of each local
        // message built in sendInvites.
        recommendId = recommendData.getSayHi();
        anchorList = recommendData.getAnchors();
        recommendTime = recommendData.getTimestamp();
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // Two columns, with item spacing taken from the SDK's common item space and converted from
        // dp to pixels.
        recyclerView.addItemDecoration(new CommonItemOffsetDecoration(2, DensityUtil.dpToPx(LinkliveSDK.getInstance().getCalvaTraInterface().getCommonItemSpace())));
        recyclerView.setItemAnimator(null);
        beautyAdapter = new RecommendBeautyAdapter(this, anchorList);
        recyclerView.setAdapter(beautyAdapter);
    }

    public final void bindClickListeners() {
        sayHiView.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so the page is left only through the close
            // icon or a successful say-hi.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void sendInvites() {
        String ids = joinAnchorIds();
        // An empty or null anchor list yields an empty id string, and then no request is sent and
        // no loading indicator is shown.
        if (TextUtils.isEmpty(ids)) {
            return;
        }
        showLoading();
        SayHiRequest request = new SayHiRequest(ids, new ResultCallback() {
            @Override
            public void onResult(final int resultCode, final Object result) {
                // All handling of the response runs on the main thread through MainThreadExecutor,
                // including hiding the loading indicator, which happens before either branch.
                MainThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        if (resultCode == 1) {
                            PushDataRequest message;
                            for (RecommendAnchorsBean bean : anchorList) {
                                // One message per anchor, from the current user to that anchor,
                                // each with sequence offset 1 and the same recommendId.
                                message = newMessage(UserSession.getInstance().getUserId(), bean.getUid(), recommendId, 1);
                                UserInfo userInfo = toUserInfo(bean, message.getContent(), message.getTime());
                                // The PureMsg gets the result code, which is 1 in this branch, and
                                // the sequence that newMessage set from the recommendation time.
                                ChatModelHolder.getInstance().getModel().onPureMsgReceived(new PureMsg(message, userInfo, resultCode, message.sequence));
                            }
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            sayHiView.setClickable(true);
                            String errorString = getResources().getString(R.string.trivia_invite_get_error);
                            ToastUtils.showToastFromText(RecommendPageActivity.this, errorString, Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
        });
        HttpManager.getInstance().send(request);
    }

    /**
     * Joins the anchor uids with commas and no trailing comma: uids a, b and c give "a,b,c", a
     * single anchor gives just its uid, and a null list gives "".
     */
    public final String joinAnchorIds() {
        final StringBuilder builder = new StringBuilder();
        if (anchorList != null) {
            for (int i = 0; i < anchorList.size(); i++) {
                RecommendAnchorsBean bean = anchorList.get(i);
                if (i == anchorList.size() - 1) {
                    builder.append(bean.getUid());
                } else {
                    builder.append(bean.getUid()).append(",");
                }
            }
        }
        return builder.toString();
    }

    public final PushDataRequest newMessage(String from, String to, String requestId, int seqOffset) {
        PushDataRequest message = new PushDataRequest(from, to, requestId, seqOffset);
        // The recommendation timestamp is used when it is nonzero; when it is 0 the current time
        // is read, separately for the sequence and for the time, so the two values can differ
        // slightly.
        message.sequence = recommendTime == 0 ? System.currentTimeMillis() : recommendTime;
        message.setTime(recommendTime == 0 ? System.currentTimeMillis() : recommendTime);
        return message;

    }

    /**
     * Fills a UserInfo from the anchor's uid, nickname, face and level, and uses the message
     * content and time as its last message.
     */
    public final UserInfo toUserInfo(RecommendAnchorsBean bean, String content, long time) {
        UserInfo info = new UserInfo();
        info.userId = bean.getUid();
        info.userNickName = bean.getNickname();
        info.icon = bean.getFace();
        info.anchorLevel = bean.getAnchorLevel();
        info.lastMsg = content;
        info.lastMsgType = 50001;
        info.lastMsgTime = time;
        return info;
    }

    public static void checkAndLoad(final Activity activity) {
        if (requesting) {
            return;
        }
        // Milliseconds since the stored recommend time for the current user. The limit 2 * 60 *
        // 1000 is 120000 ms, so a time stored 100 seconds ago gives 100000 and the method returns.
        long mDiffTime = System.currentTimeMillis() - AppPreferences.initInstance(activity).getVisitorRecommendTime(UserSession.getInstance().getUserId());
        String diffTimeLog = "mDiffTime =========" + mDiffTime;
        if (mDiffTime < 2 * 60 * 1000) {
            return;
        }
        requesting = true;
        AnchorRecommendRequest request = new AnchorRecommendRequest(new ResultCallback() {
            @Override
            public void onResult(final int resultCode, final Object result) {
                MainThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        requesting = false;
                        if (resultCode == 1) {
                            // The shown flag is written before the page is launched, and the page
                            // opens only when the result is not null.
                            AppPreferences.initInstance(AppState.getAppContext()).setVisitorRecommendIsShow(UserSession.getInstance().getUserId(), true);
                            RecommendAnchorsData result2Data = (RecommendAnchorsData) result;
                            if (result2Data != null) {
                                RecommendPageActivity.launch(activity, result2Data);
                            }
                        } else {
                            // Other result codes hand the result, cast to a String, to
                            // handleStatus400. requesting was already reset above in both
                            // branches.
                            AnchorRecommendRequest.handleStatus400((String) result);
                        }
                    }
                });
            }
        });
        HttpManager.getInstance().send(request);
    }

    public static void launch(Activity context, RecommendAnchorsData recommendData) {
        Intent intent = new Intent(context, RecommendPageActivity.class);
        Bundle bundle = new Bundle();
        // With null data the extras bundle is empty, so readIntentData finds no parcelable and
        // closes the page.
        if (recommendData != null) {
            bundle.putParcelable("recommend_data", recommendData);
        }
        intent.putExtras(bundle);
        // 704 is the request code the caller's onActivityResult receives, together with RESULT_OK
        // after a successful say-hi.
        context.startActivityForResult(intent, 704);
    }

    public final void followAllAnchors() {
        if (anchorList != null) {
            for (int i = 0; i < anchorList.size(); i++) {
                RecommendAnchorsBean data = anchorList.get(i);
                // One follow event per anchor, each sent with kid 2 and source 24.
                reportFollow(2, 24, data.getUid());
            }
        }
    }

    public final void reportFollow(int kid, int source, String userId) {
        // The event is reported once through a builder from createBatch and once more through a
        // BatchEvent built directly, both with the same fields: the anchor as f_userid and the
        // current user as userid2.
        EventBuilder builder = BatchEvent.createBatch("kewl_follow_all");
        builder.putInt("kid", kid);
        builder.putInt("source", source);
        builder.putString("f_userid", userId);
        builder.putString("userid2", UserSession.getInstance().getUserId());
        builder.putInt("sn", 0);
        builder.putString("officialid", "0");
        builder.report();
        EventBuilder event = new BatchEvent("kewl_follow_all");
        event.putInt("kid", kid);
        event.putInt("source", source);
        event.putString("f_userid", userId);
        event.putString("userid2", UserSession.getInstance().getUserId());
        event.putInt("sn", 0);
        event.putString("officialid", "0");
        event.report();
    }
}
