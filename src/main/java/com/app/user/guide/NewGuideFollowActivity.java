/*
 * Shows a grid of suggested anchors to a new user, lets them pick some, and follows the picked
 * ones in one request. onCreate reads the page type and source, builds the adapter and asks
 * FollowSuggestHelper for suggestions. Both that callback and the follow callback become Messages
 * (what 10 and 11) for the main-looper handler, which fills the adapter or finishes the flow. The
 * adapter owns the full suggestion list and each item's ship flag, while this activity's friends
 * list holds only the selected anchors, kept in step through AdapterListener calls made on every
 * bind. After a successful follow it sends stats, posts the followed ids on EventBus and opens the
 * main screen.
 */
package com.app.user.guide;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;

import com.app.live.activity.BaseActivity;
import com.app.live.uicommon.R;
import com.app.livesdk.databinding.ActivityNewuserGuideBinding;
import com.app.user.account.AnchorFriend;
import com.app.util.ActTaskListManager;
import com.app.util.PostALGDataUtil;

import analytics.EventBuilder;
import analytics.event.BatchEvent;
import analytics.event.PushLogUtil;
import app.live.request.StringHolder;
import app.net.callback.ResultCallback;
import app.context.AppState;
import app.prefs.AppPreferences;
import app.home.request.NetworkToastHelper;
import app.video.feed.follow.FollowSuggestHelper;
import app.user.session.EventReporter;
import app.user.session.LiveApi;
import app.user.session.UserSession;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Each click on the close, change or submit view sends a kewl_interception event whose section
 * tells them apart: 1 close, 2 change, 3 submit. Entry uses section 0 and a deselect uses section
 * 4.
 */
public class NewGuideFollowActivity extends BaseActivity implements View.OnClickListener{
    public ActivityNewuserGuideBinding binding;
    public int pageType;
    public int source;//从哪里来的
    /**
     * Holds only the anchors currently selected, not the whole suggestion list, which lives in the
     * adapter. It is rebuilt from each item's ship flag as items are bound, and emptied when the
     * batch changes.
     */
    public List<AnchorFriend> friends=new ArrayList<>();
    public NewGuideFollowAdapter adapter;
    /**
     * Comma-joined uids of the last follow request. It is set before the request is sent and
     * posted on EventBus only if the request succeeds.
     */
    public String followedUserIds;

    public PostALGDataUtil algDataUtil=null;


    /**
     * Bound to the main looper, so list and follow results are handled on the UI thread whatever
     * thread the callbacks run on. arg1 carries the result code, 1 meaning success, and obj
     * carries the payload.
     */
    public Handler handler=new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A result can arrive after the user has left; it is dropped then, and onDestroy also
            // removes any message still queued.
            if(msg==null|| isFinishing() || isDestroyed()){
                return;
            }
            switch (msg.what){
                // Suggestion list result. A success with an empty list changes nothing but still
                // refreshes the button. A failure, or a payload that is not a List, shows the
                // network toast.
                case 10:
                    hideLoading();
                    if(msg.arg1==1){
                        Object object=msg.obj;
                        if(object instanceof List){
                            List<AnchorFriend> updateFriends=(List<AnchorFriend>)object;
                            // The selection is cleared first because setFriends rebinds every
                            // visible item, and each bound item with ship 1 is added back through
                            // onSelected.
                            if(updateFriends.size()>0){
                                friends.clear();
                                adapter.setFriends(updateFriends);
                            }
                            updateSubmitButton();
                            return;
                        }
                    }
                    NetworkToastHelper.showNetworkUnstable("NewGuideFollowActivity","1");

                    break;
                // Follow result. On success the stats are sent for the selection as it stands and
                // the user is taken to the main screen. On failure they stay on this page and can
                // submit again.
                case 11:
                    hideLoading();
                    if(msg.arg1==1){
                        showToast(R.string.follow_select);

                        //统计follow结果
                        reportFollowStats();

                        reportFriendExposure();

                        if(!TextUtils.isEmpty(followedUserIds)){
                            EventBus.getDefault().post(new StringHolder(followedUserIds));
                        }

                        navigateToMain();
                    }else {
                        NetworkToastHelper.showNetworkUnstable("NewGuideFollowActivity","0");
                    }
                    break;
            }
        }
    };

    /**
     * Returns at once when nothing is selected. Otherwise it remembers the ids, shows loading and
     * hands the result to the handler as message 11, which hides the loading again.
     */
    public final void submitFollow(){
        String uids=joinFriendIds();
        if(TextUtils.isEmpty(uids)){
            return;
        }
        followedUserIds=uids;
        showLoading();
        LiveApi.fetchFollowingUsers(String.valueOf(10001), uids, new ResultCallback() {
            @Override
            public void onResult(int result, Object obj) {
                Message message=Message.obtain();
                message.obj=obj;
                message.what=11;
                message.arg1=result;
                handler.sendMessage(message);
            }
        });

    }

    /**
     * Joins the selected uids in list order with commas between them and no trailing comma. For
     * example, uids 5 and 7 give "5,7", and an empty selection gives "".
     */
    public String joinFriendIds(){
        String uids="";
        for(int i=0;i<friends.size();i++){
            uids=uids+friends.get(i).accountInfo.uid;
            if(i!=friends.size()-1){
                uids=uids+",";
            }
        }
        return uids;
    }

    public final void updateSubmitButton(){
        // The submit view is enabled only while at least one anchor is selected.
        binding.newUserRecommendBottomTv.setEnabled(friends!=null&&!friends.isEmpty());
    }

    public final void navigateToMain(){
        AppState.getActions().toMain(this,1);
    }

    /**
     * The result reaches the handler as message 10, which hides the loading on both success and
     * failure.
     */
    public final void loadRecommendList(){
        showLoading();

        FollowSuggestHelper.getInstance().sendFollowSuggestRequest(new ResultCallback() {
            @Override
            public void onResult(int result, Object obj) {
                Message message=Message.obtain();
                message.obj=obj;
                message.what=10;
                message.arg1=result;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Sends one follow-result event per selected anchor. An entry that is null or has no
     * accountInfo ends the loop, so the entries after it are not reported.
     */
    public final void reportFriendExposure(){
        List<AnchorFriend> friendExposureList=this.friends;
        if(friendExposureList==null ||friendExposureList.isEmpty()){
            return;
        }
        for(AnchorFriend anchorFriend:friends){
            if(anchorFriend==null){
                return;
            }
            if(anchorFriend.accountInfo==null){
                return;
            }
            EventReporter.reportFollowResult(true,9,anchorFriend.accountInfo.uid);
        }
    }

    //关注结果统计
    public final void reportRecommendImpressions(){
        // Sends two interception counts, for keys 1 and 6, each with how many selected anchors
        // FollowSuggestHelper counts for that key. The selection then goes to the adapter as a
        // click report (imp false), which covers the whole list rather than one page.
        FollowSuggestHelper.reportInterceptionResult(pageType==1?1:3,
                1, 1,
                FollowSuggestHelper.countMatchingFriends(1,friends),false);
        FollowSuggestHelper.reportInterceptionResult(pageType==1?1:3,
                6, 1,
                FollowSuggestHelper.countMatchingFriends(6,friends),false);

        if(algDataUtil==null){
            algDataUtil=new PostALGDataUtil();
        }
        if(friends!=null&&friends.size()>0){
            adapter.reportImpressions(friends,false);
        }
    }

    //统计follow事件
    public final void reportFollowStats(){
        // Called only after a successful follow. Each anchor's tags are comma-joined, and null
        // tags give "". A live anchor (isLive 1) reports onlive 1, otherwise 2.
        if (friends==null||friends.isEmpty()){
            return;
        }
        // Null entries are skipped here and the loop goes on to the next one.
        for(int i=0;i<friends.size();i++){
            AnchorFriend item=friends.get(i);
            if(item==null){
                continue;
            }
            String tags="";
            if(item.tags!=null){
                StringBuilder sb = new StringBuilder();
                for (int j = 0; j < item.tags.size(); j++) {
                    sb.append(item.tags.get(j));
                    if (j != item.tags.size() - 1) {
                        sb.append(",");
                    }
                }
                tags=sb.toString();
            }
            // pageType 1 reports page 1, and any other type, such as 2, reports 3. Every event in
            // this class uses the same mapping.
            int fromPage = pageType==1? 1: 3;
            FollowSuggestHelper.reportFollowSuggestDetail(fromPage,item.accountInfo.uid,item.newFans,tags,item.accountInfo.isLive==1?1:2);
        }
    }

    /**
     * Shows the next nine anchors. The adapter clears the selection through its listener, so
     * anchors picked on the old page are dropped before the new page binds.
     */
    public final void changeBatch(){
        if (adapter!=null){
            adapter.nextBatch();
        }
    }

    /**
     * initView must run first, so that the adapter exists when message 10 arrives.
     */
    public final void initData(){
        loadRecommendList();
    }

    public final void initView(){
        // The adapter calls this listener for each bound item. Selecting or deselecting an item
        // rebinds all items, so friends follows every change.
        adapter=new NewGuideFollowAdapter(new NewGuideFollowAdapter.AdapterListener() {
            @Override
            public void onSelected(AnchorFriend friend) {
                // The contains check keeps an anchor from being added twice when its item is bound
                // again.
                if (!friends.contains(friend)){
                    friends.add(friend);
                }
                updateSubmitButton();
            }

            @Override
            public void onDeselected(AnchorFriend friend) {
                // Only an anchor that was really selected is removed and logged as a deselect.
                // Unselected items also pass through here on every bind.
                if (friends.contains(friend)){
                    friends.remove(friend);
                    //取消选中统计
                    EventBuilder eventBuilder= BatchEvent.createBatchEvent("kewl_interception");
                    eventBuilder.putParam("pagetype",pageType==1?1:3);
                    eventBuilder.putParam("source",source);
                    eventBuilder.putParam("type1",2);
                    eventBuilder.putParam("section",4);
                    eventBuilder.send();
                }
                updateSubmitButton();
            }

            @Override
            public void clear() {
                if(friends!=null){
                    friends.clear();
                }
            }
        });
        // Three columns, matching the item width of one third of the screen that the adapter sets.
        binding.newGuideRecyclerview.setLayoutManager(new GridLayoutManager(this,3));
        binding.newGuideRecyclerview.addItemDecoration(new RecommendFollowItemOffsetDecoration());
        binding.newGuideRecyclerview.setAdapter(adapter);
        // algDataUtil is still null at this point, so the adapter creates its own the first time
        // it reports.
        adapter.setReportData(algDataUtil,"NewGuideFollowActivity");
        binding.newUserRecommendChangeTv.setOnClickListener(this);
        binding.newUserRecommendBottomTv.setOnClickListener(this);
        binding.newUserRecommendCloseIv.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Back closes the page only for pageType 2. For any other type it is ignored, so the user
        // has to submit or close.
        if (pageType==2){
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int i=v.getId();
        // The follow request is sent first and completes later. The logging below uses the
        // selection at click time, before any result arrives.
        if (i==R.id.new_user_recommend_bottom_tv){
            submitFollow();//提交关注的主播
            // The last byte is 1 for a new user and 2 otherwise, as in the other PushLogUtil calls
            // in this class.
            PushLogUtil.ignore((byte) 82,PushLogUtil.toLoginTypeCode(UserSession.getInstance().getCurrentAccount().loginType.value),(byte) (AppPreferences.initInstance(AppState.getAppContext()).isNewUser()?1:2));
            //提交主播按钮点击统计
            EventBuilder eventBuilder= BatchEvent.createBatchEvent("kewl_interception");
            eventBuilder.putParam("pagetype",pageType==1?1:3);
            eventBuilder.putParam("source",source);
            eventBuilder.putParam("type1",2);
            eventBuilder.putParam("section",3);
            eventBuilder.send();
            reportRecommendImpressions();
        }else if (i==R.id.new_user_recommend_change_tv){
            changeBatch();
            PushLogUtil.ignore((byte) 83,PushLogUtil.toLoginTypeCode(UserSession.getInstance().getCurrentAccount().loginType.value),(byte) (AppPreferences.initInstance(AppState.getAppContext()).isNewUser()?1:2));
            //切换主播按钮点击统计
            EventBuilder eventBuilder=BatchEvent.createBatchEvent("kewl_interception");
            eventBuilder.putParam("pagetype",pageType==1?1:3);
            eventBuilder.putParam("source",source);
            eventBuilder.putParam("type1",2);
            eventBuilder.putParam("section",2);
            eventBuilder.send();

        }else if (i==R.id.new_user_recommend_close_iv){
            //关闭按钮点击统计
            EventBuilder eventBuilder=BatchEvent.createBatchEvent("kewl_interception");
            eventBuilder.putParam("pagetype",pageType==1?1:3);
            eventBuilder.putParam("source",source);
            eventBuilder.putParam("type1",2);
            eventBuilder.putParam("section",1);
            eventBuilder.send();
            // Closing reports the interception result with a count of 0 and goes straight to the
            // main screen without following anyone.
            FollowSuggestHelper.reportInterceptionResult(pageType==1?1:3,
                    0,2,0,false);
            PushLogUtil.ignore((byte) 84,PushLogUtil.toLoginTypeCode(UserSession.getInstance().getCurrentAccount().loginType.value),(byte) (AppPreferences.initInstance(AppState.getAppContext()).isNewUser()?1:2));
            navigateToMain();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebinding recomputes each item's width from the new screen width.
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding= DataBindingUtil.setContentView(this, R.layout.activity_newuser_guide);
        ActTaskListManager.getInstance().addAct(this);
        // Both extras default to 1 when absent.
        pageType=getIntent().getIntExtra("extra_type",1);
        source=getIntent().getIntExtra("extra_source",1);
        // Records that this user has been shown the follow guide.
        AppPreferences.initInstance(AppState.getApplication().getApplicationContext()).setNewUserFollowShow(UserSession.getInstance().getUserId(),true);
        initView();
        initData();
        //推荐关注曝光进入统计
        EventBuilder eventBuilder=BatchEvent.createBatchEvent("kewl_interception");
        // Entry event, with type1 1 and section 0. The click events use type1 2.
        eventBuilder.putParam("pagetype",pageType==1?1:3);
        eventBuilder.putParam("source",source);
        eventBuilder.putParam("type1",1);
        eventBuilder.putParam("section",0);
        eventBuilder.send();
        PushLogUtil.ignore((byte) 81,PushLogUtil.toLoginTypeCode(UserSession.getInstance().getCurrentAccount().loginType.value),(byte) (!AppPreferences.initInstance(AppState.getAppContext()).isNewUser()?2:1));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

}
