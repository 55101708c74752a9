/*
 * Shows one topic's detail page: a header with image, title, description, live count and subscribe
 * icon above two tabs of TopicDetailVideoListFragment. onCreate registers with EventBus, reads the
 * topic id and name from the intent and finishes at once if either is empty; otherwise initView
 * binds the views and initData builds the tabs. The header is filled when onTopicSelected delivers
 * a TopicItem, and until then onClick ignores taps because topicInfo is null. Subscribe toggling,
 * sharing and starting a live broadcast all work from topicInfo, while subscribe events for the
 * same topic update the icon on the main thread. startTime is reset in onResume, and for visits
 * opened from page 1 the time until onStop goes to SearchLogger.
 */
package com.app.user.topic.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.net.callback.ResultCallback;
import app.context.AppState;
import app.live.config.ToastUtils;
import app.search.log.SearchLogger;
import app.topic.event.TopicSubscribeEvent;
import app.topic.listener.TopicSelectListener;
import app.live.model.TopicItem;
import app.live.request3.LiveRequests;
import app.topic.util.TopicUtils;

import com.app.live.activity.BaseActivity;
import com.app.live.activity.UpLiveActivity;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.fragment.ShareDialogFragment;
import com.app.live.uicommon.R;
import com.app.record.game.smarttablayout.SmartTabLayout;
import com.app.user.topic.dialog.TopicSubscribeSuccessDialog;
import com.app.user.topic.fragment.TopicDetailVideoListFragment;
import com.app.view.ServerFrescoImage;
import com.google.android.material.appbar.AppBarLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TopicDetailActivity extends BaseActivity implements View.OnClickListener, TopicSelectListener {

    public AppBarLayout appBarLayout;

    public ImageView shareView;

    public TextView livingNumView;

    public ServerFrescoImage topicImage;

    /*成员变量*/

    public String topicId;

    public String topicName;

    public TopicDetailVideoListFragment hotFragment;
    public TopicDetailVideoListFragment newFragment;

    /**
     * Stays null until onTopicSelected receives a topic; openLive, onClick and the event handler
     * check it, while toggleSubscribe and showShareDialog rely on onClick having done so.
     */
    public TopicItem topicInfo;

    /**
     * Set in the constructor and again in each onResume, so onStop measures only the latest
     * visible span.
     */
    public long startTime;
    public ImageView liveButton;
    public TextView contentView;
    public TextView titleText;
    public TextView titleView;
    public ImageView subscribeStatusView;

    public SmartTabLayout tabLayout;

    public ViewPager viewPager;

    /**
     * tabTitles and tabFragments are filled together in initData and must keep the same length,
     * since MyPagerAdapter takes its count from tabFragments and its titles from tabTitles by the
     * same index.
     */
    public List<String> tabTitles = new ArrayList<>();

    public List<TopicDetailVideoListFragment> tabFragments = new ArrayList<>();

    public MyPagerAdapter pagerAdapter;

    public ShareDialogFragment shareDialog;

    public TopicSubscribeSuccessDialog successDialog;

    public TopicDetailActivity() {
        startTime = System.currentTimeMillis();
    }

    public static void startTopicDetail(Context context, String topicId,
                                        String topicName, byte pageFrom) {
        // getBaseIntent may return null, in which case nothing starts; the two extras written
        // below are the keys parseIntent reads back.
        Intent intent = BaseActivity.getBaseIntent(context,
                TopicDetailActivity.class, pageFrom);
        if (intent != null) {
            intent.putExtra("extra_topic_id", topicId);
            intent.putExtra("extra_topic_name", topicName);
            context.startActivity(intent);
        }

    }

    public static void startTopicDetailWithPage(Context context, String topicId,
                                                String topicName, byte pageFrom, byte startPage) {
        Intent intent = BaseActivity.getBaseIntent(context,
                TopicDetailActivity.class, pageFrom);
        if (intent != null) {
            intent.putExtra("extra_topic_id", topicId);
            intent.putExtra("extra_topic_name", topicName);
            // This class does not read startPage itself; it only travels in the intent under this
            // key.
            intent.putExtra("lm_view_start_page", startPage);
            context.startActivity(intent);
        }

    }

    /**
     * Does nothing once hasSaveInstanceState is set; otherwise dismisses with state loss allowed
     * and drops the reference so the next showShareDialog builds a new dialog.
     */
    public final void dismissShareDialog() {
        if (hasSaveInstanceState) {
            return;
        }
        if (shareDialog != null && shareDialog.isAdded() && shareDialog.getFragmentManager() != null) {
            shareDialog.dismissAllowingStateLoss();
            shareDialog = null;
        }
    }

    public final void openLive() {
        if (topicInfo == null) {
            return;
        }

        ArrayList<String> topics = new ArrayList<>();
        topics.add(topicInfo.topicId);
        topics.add(topicInfo.name);
        UpLiveActivity.startLive(this, topics, 2);
    }

    public final void showShareDialog() {
        // A dialog already added is left as it is, so repeated taps open only one.
        if (shareDialog != null && shareDialog.isAdded()) {
            return;
        }

        if (shareDialog == null) {
            // The dialog is reused across shows until dismissShareDialog clears it, so extra text,
            // type, mode and video info are set again on every show.
            shareDialog = ShareDialogFragment.createWithParams(223, 0, 20, 0);
        }
        shareDialog.setExtraText(topicName);
        shareDialog.withType(223);
        shareDialog.withMode(0);
        VideoDataInfo videoDataInfo = new VideoDataInfo("");
        // The share URL comes from topicInfo, so this needs topicInfo to be set.
        videoDataInfo.proxy.access_shareurl(topicInfo.shareUrl, 2);
        shareDialog.withVideoInfo(videoDataInfo);
        shareDialog.show(getSupportFragmentManager(), "ShareDialog");
    }

    /**
     * Sends follow 0 when the current value is 1 and 1 for any other value. The loading shown here
     * is hidden in the posted callback only while the activity is still alive.
     */
    public final void toggleSubscribe() {
        showLoading();

        final int newStatus;
        if (topicInfo.follow == 1) {
            newStatus = 0;
        } else {
            newStatus = 1;
        }
        LiveRequests.sendStringRequest(topicInfo.topicId, newStatus, new ResultCallback() {
            @Override
            public void onResult(final int resultCode, final Object data) {
                mBaseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Results that arrive after the activity is finishing or destroyed are
                        // dropped without touching any view.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        hideLoading();
                        // follow changes only on result code 1, so after a failure the next tap
                        // sends the same request again; the icon is not changed here but by
                        // onEventMainThread.
                        if (resultCode == 1) {
                            topicInfo.follow = newStatus;
                            if (topicInfo.follow == 1) {
                                showSubscribeSuccess();
                            } else {
                                ToastUtils.showToastFromRes(AppState.getApplication(), R.string.topic_subscribe_cancel, 0);
                            }
                        }
                    }
                });
            }
        });
        // The report goes out right after the request, without waiting for its result: 202 for
        // subscribe, 203 for unsubscribe.
        TopicUtils.reportTopicDetails(
                newStatus == 1 ? 202 : 203,
                topicId, "0", 0, 0, "0", mPageFrom);
    }

    public final void showSubscribeSuccess() {
        // Only one success dialog exists at a time; the dismiss listener clears the field so the
        // next subscribe can show it again.
        if (successDialog != null) {
            return;
        }
        successDialog = new TopicSubscribeSuccessDialog(this);
        successDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                successDialog = null;
            }
        });
        successDialog.show();
    }

    @Override
    public void onTopicSelected(TopicItem topic) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Pairs with the showLoading in initData, and runs even for a null topic, which leaves the
        // header empty and topicInfo unchanged.
        hideLoading();

        if (topic == null) {
            return;
        }
        topicInfo = topic;
        titleText.setText(TopicUtils.withHashPrefix(topicInfo.name));
        // A live count of 0 clears the text instead of showing zero.
        if (topicInfo.livingNum != 0) {
            livingNumView.setText(AppState.getApplication().getString(R.string.topic_live_num, topicInfo.livingNum));
        } else {
            livingNumView.setText("");
        }
        topicImage.displayImage(topicInfo.img, R.drawable.topic_logo_default);
        if (TextUtils.isEmpty(topicInfo.desc)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(topicInfo.desc);
        }
        if (topicInfo.follow == 1) {
            subscribeStatusView.setImageResource(R.drawable.topic_collected_icon);
        } else {
            subscribeStatusView.setImageResource(R.drawable.topic_uncollect_icon);
        }

    }


    /**
     * Needs initView to have run, because it sets the adapter on viewPager and links tabLayout;
     * both fragments get the same topic id, name and page source and differ only in the first
     * argument, 1 or 2.
     */
    public final void initData() {

        showLoading();

        tabTitles.add(AppState.getApplication().getString(R.string.topic_detail_hot_title));
        tabTitles.add(AppState.getApplication().getString(R.string.topic_detail_new_title));

        hotFragment = TopicDetailVideoListFragment.newInstance(1, topicId, topicName, mPageFrom);
        newFragment = TopicDetailVideoListFragment.newInstance(2, topicId, topicName, mPageFrom);

        tabFragments.add(hotFragment);
        tabFragments.add(newFragment);

        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
    }

    public final void initView() {
        findViewById(R.id.title_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActWithAnim();
            }
        });

        titleView = findViewById(R.id.title_content);
        titleView.setText(TopicUtils.withHashPrefix(topicName));

        subscribeStatusView = findViewById(R.id.topic_subscribe_status_iv);
        subscribeStatusView.setOnClickListener(this);

        shareView = findViewById(R.id.topic_share_iv);
        shareView.setOnClickListener(this);

        titleText = findViewById(R.id.topic_title);
        livingNumView = findViewById(R.id.topic_living_num);
        contentView = findViewById(R.id.topic_content);
        topicImage = findViewById(R.id.topic_img);


        liveButton = findViewById(R.id.live_btn);
        liveButton.setOnClickListener(this);

        appBarLayout = findViewById(R.id.app_bar_layout);
        // Added here and removed in onDestroy, which checks appBarLayout for null in case initView
        // never ran.
        appBarLayout.addOnOffsetChangedListener(offsetListener);

        tabLayout = findViewById(R.id.topic_tabs);
        viewPager = findViewById(R.id.topic_view_pager);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only while the share dialog still holds a live dialog.
        if (shareDialog != null && shareDialog.getDialog() != null) {
            shareDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    public AppBarLayout.OnOffsetChangedListener offsetListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
            // Pull to refresh in both fragments is allowed only at offset 0, with the app bar
            // fully expanded; any collapse turns it off.
            if (hotFragment != null) {
                hotFragment.setRefreshEnable(i == 0);
            }
            if (newFragment != null) {
                newFragment.setRefreshEnable(i == 0);
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Every click is ignored until onTopicSelected has set topicInfo.
        if (topicInfo == null || v == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.topic_subscribe_status_iv) {
            toggleSubscribe();
        } else if (id == R.id.topic_share_iv) {
            showShareDialog();
            TopicUtils.reportTopicDetails(204, topicId, "0", 0, 0, "0", mPageFrom);
        } else if (id == R.id.live_btn) {
            openLive();
            TopicUtils.reportTopicDetails(206, topicId, "0", 0, 0, "0", mPageFrom);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the early-finish check, so the unregister in onDestroy still pairs
        // with it when the activity closes at once.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_topic_detail);
        parseIntent();

        // An empty or missing id or name finishes the activity before any view is bound or any
        // report is sent.
        if (TextUtils.isEmpty(topicId) || TextUtils.isEmpty(topicName)) {
            finishActWithAnim();
            return;
        }
        initView();
        initData();
        TopicUtils.reportTopicDetails(101, topicId, "0", 0, 0, "0", mPageFrom);
        SearchLogger.reportSearchSource(1, topicName, "", "");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (null != appBarLayout) {
            appBarLayout.removeOnOffsetChangedListener(offsetListener);
        }
        // Dismissing here uses the same hasSaveInstanceState guard as any other call.
        dismissShareDialog();
    }

    /**
     * Only an event for the shown topic changes the icon: type 1 shows collected, anything else
     * uncollected. topicInfo.follow is left alone, so the next toggle still starts from
     * it.
     */
    public void onEventMainThread(TopicSubscribeEvent event) {
        // Also ignores events once the activity is finishing, before topicInfo arrives, or when
        // the event's topic id is empty.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (event == null || topicInfo == null) {
            return;
        }
        String topicId = event.topicId;
        if (TextUtils.isEmpty(topicId)) {
            return;
        }
        int type = event.type;
        if (TextUtils.equals(topicInfo.topicId, topicId)) {
            if (type == 1) {
                subscribeStatusView.setImageResource(R.drawable.topic_collected_icon);
            } else {
                subscribeStatusView.setImageResource(R.drawable.topic_uncollect_icon);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only visits opened from page 1 report, using type 8; a span that is not positive is
        // skipped.
        if (mPageFrom == 1) {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 0) {
                SearchLogger.reportSearchTime(8, duration);
            }
        }
    }

    @Override
    public boolean parseIntent() {
        // Reads the topic extras first, then returns whatever super.parseIntent returns.
        Intent intent = getIntent();
        if (intent != null) {
            topicId = intent.getStringExtra("extra_topic_id");
            topicName = intent.getStringExtra("extra_topic_name");
        }

        return super.parseIntent();
    }

    /**
     * FragmentPagerAdapter calls getItem only for positions whose fragment the manager has not
     * already attached, so this list is used for first creation by index.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return tabFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }
    }
}
