package com.app.dynamic.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.dynamic.feed.detail.FeedDetailModel;
import app.family.data.ConversationStats;
import com.app.dynamic.view.fragment.LetterNoticeCommentFra;
import com.app.dynamic.view.fragment.LetterNoticeFollowFra;
import com.app.dynamic.view.fragment.LetterNoticeGiftFra;
import com.app.dynamic.view.fragment.LetterNoticeLikeFra;
import com.app.live.activity.BaseActivity;
import com.app.live.uicommon.R;
import com.app.live.utils.DimenUtils;

import java.util.ArrayList;
import java.util.List;

public class LetterNoticeActivity extends BaseActivity implements OnClickListener {

    public static final String UNREAD_COMMENT_COUNT = "unread_comment_count";
    public static final String UNREAD_LIKE_COUNT = "unread_like_count";
    public static final String UNREAD_GIFT_COUNT = "unread_gift_count";
    public static final String OPEN_TAB = "open_tab";
    public static final int SELECTED_COLOR = Color.parseColor("#030303");
    public static final int NORMAL_COLOR = Color.parseColor("#000000");
    public List<Fragment> fragments = new ArrayList<>();
    public ViewPager viewPager;
    public LetterNoticeCommentFra commentFra;
    public LetterNoticeLikeFra likeFra;
    public LetterNoticeGiftFra giftFra;
    public NoticePagerAdapter pagerAdapter;

    public TextView commentTv;
    public TextView likeTv;
    public TextView giftTv;
    public TextView followTv;
    public long commentCount;
    public long likeCount;
    public long giftCount = 0L;
    public long followCount;
    public TextView commentUnread;
    public TextView likeUnread;
    public TextView giftUnread;
    public TextView followUnread;
    public View commentLine;
    public View likeLine;
    public View giftLine;
    public View followLine;
    public int currentTab = 0;
    public boolean followNeedsRefresh = false;

    public LetterNoticeFollowFra followFra;

    public static void launchForResult(BaseActivity baseActivity, int openTab, long unreadNum, long unreadLike, long unreadGift, int requestCode) {
        if (baseActivity == null) {
            return;
        }
        Intent intentFeedDetail = BaseActivity.getBaseIntent(baseActivity, LetterNoticeActivity.class);
        intentFeedDetail.putExtra(UNREAD_COMMENT_COUNT, unreadNum);
        intentFeedDetail.putExtra(UNREAD_LIKE_COUNT, unreadLike);
        intentFeedDetail.putExtra(UNREAD_GIFT_COUNT, unreadGift);
        intentFeedDetail.putExtra(OPEN_TAB, openTab);
        baseActivity.startActivityForResult(intentFeedDetail, requestCode);
    }

    public final void postUnreadEvent() {
        long totalCount = commentCount + likeCount + giftCount;
        if (totalCount > 0) {
            ConversationStats stats = new ConversationStats();
            stats.setFriendCount(commentCount);
            stats.setGroupCount(likeCount);
            stats.setOfficialCount(giftCount);
            FeedDetailModel.getSharedInstance().saveStats(stats);
        }
    }

    public int getFollowCount() {
        return 0;
    }

    public final void initFragments() {
        fragments.clear();
        commentFra = new LetterNoticeCommentFra();
        fragments.add(commentFra);
        likeFra = new LetterNoticeLikeFra();
        fragments.add(likeFra);
        giftFra = new LetterNoticeGiftFra();
        fragments.add(giftFra);
    }

    public final void refreshFollowFragment() {
        if (followNeedsRefresh)
            followFra.setAdapterFlag(true);

    }


    public final void closeWithResult() {
        setResult(RESULT_OK);
        finishActWithAnim();
    }

    public static class NoticePagerAdapter extends
            FragmentStatePagerAdapter {
        public List<Fragment> fragments;

        public NoticePagerAdapter(FragmentManager fm,
                                  List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            if (fragments == null || fragments.isEmpty()) {
                return 0;
            }
            return fragments.size();
        }

        @Override
        public Fragment getItem(int arg0) {
            if (fragments == null || fragments.isEmpty() || arg0 < 0 || arg0 >= getCount()) {
                return null;
            }

            return fragments.get(arg0);
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
            try {
                super.restoreState(arg0, arg1);
            } catch (Exception e) {
            }
        }
    }

    public final void selectTab(int number) {
        if (number < 0) {
            number = 0;
        } else if (number > 3) {
            number = 3;
        }

        if (number == 0) {
            commentTv.setTextColor(SELECTED_COLOR);
            likeTv.setTextColor(NORMAL_COLOR);
            followTv.setTextColor(NORMAL_COLOR);
            giftTv.setTextColor(NORMAL_COLOR);

            setEnlarge(commentTv);
            setNarrow(likeTv);
            setNarrow(followTv);
            setNarrow(giftTv);

            commentLine.setVisibility(View.VISIBLE);
            likeLine.setVisibility(View.GONE);
            giftLine.setVisibility(View.GONE);
            followLine.setVisibility(View.GONE);

            if (likeCount > 0) {
                likeUnread.setVisibility(View.VISIBLE);
                likeUnread.setText(likeCount < 100 ? String.valueOf(likeCount) : "...");
            } else {
                likeUnread.setVisibility(View.GONE);
            }
            if (giftCount > 0) {
                giftUnread.setVisibility(View.VISIBLE);
                giftUnread.setText(giftCount < 100 ? String.valueOf(giftCount) : "...");
            } else {
                giftUnread.setVisibility(View.GONE);
            }

            if (followCount > 0) {
                followUnread.setVisibility(View.VISIBLE);
                followUnread.setText(followCount < 100 ? String.valueOf(followCount) : "...");
            } else {
                followUnread.setVisibility(View.GONE);
            }

            commentUnread.setVisibility(View.GONE);
            commentCount = 0;
        } else if (number == 1) {
            likeTv.setTextColor(SELECTED_COLOR);
            commentTv.setTextColor(NORMAL_COLOR);
            followTv.setTextColor(NORMAL_COLOR);
            giftTv.setTextColor(NORMAL_COLOR);

            setEnlarge(likeTv);
            setNarrow(commentTv);
            setNarrow(followTv);
            setNarrow(giftTv);

            commentLine.setVisibility(View.GONE);
            likeLine.setVisibility(View.VISIBLE);
            giftLine.setVisibility(View.GONE);
            followLine.setVisibility(View.GONE);
            if (commentCount > 0) {
                commentUnread.setVisibility(View.VISIBLE);
                commentUnread.setText(commentCount < 100 ? String.valueOf(commentCount) : "...");
            } else {
                commentUnread.setVisibility(View.GONE);
            }
            if (giftCount > 0) {
                giftUnread.setVisibility(View.VISIBLE);
                giftUnread.setText(giftCount < 100 ? String.valueOf(giftCount) : "...");
            } else {
                giftUnread.setVisibility(View.GONE);
            }
            if (followCount > 0) {
                followUnread.setVisibility(View.VISIBLE);
                followUnread.setText(followCount < 100 ? String.valueOf(followCount) : "...");
            } else {
                followUnread.setVisibility(View.GONE);
            }
            likeUnread.setVisibility(View.GONE);
            likeCount = 0;
        } else if (number == 2) {
            giftTv.setTextColor(SELECTED_COLOR);
            followTv.setTextColor(NORMAL_COLOR);
            likeTv.setTextColor(NORMAL_COLOR);
            commentTv.setTextColor(NORMAL_COLOR);

            setEnlarge(giftTv);
            setNarrow(commentTv);
            setNarrow(likeTv);
            setNarrow(followTv);

            followLine.setVisibility(View.GONE);
            commentLine.setVisibility(View.GONE);
            likeLine.setVisibility(View.GONE);
            giftLine.setVisibility(View.VISIBLE);
            if (commentCount > 0) {
                commentUnread.setVisibility(View.VISIBLE);
                commentUnread.setText(commentCount < 100 ? String.valueOf(commentCount) : "...");
            } else {
                commentUnread.setVisibility(View.GONE);
            }
            if (likeCount > 0) {
                likeUnread.setVisibility(View.VISIBLE);
                likeUnread.setText(likeCount < 100 ? String.valueOf(likeCount) : "...");
            } else {
                likeUnread.setVisibility(View.GONE);
            }
            if (followCount > 0) {
                followUnread.setVisibility(View.VISIBLE);
                followUnread.setText(followCount < 100 ? String.valueOf(followCount) : "...");
            } else {
                followUnread.setVisibility(View.GONE);
            }
            giftUnread.setVisibility(View.GONE);
            giftCount = 0;
        }
    }

    /**
     * 切换到 某个Tab 并置为被选中状态
     *
     * @param number[0,3]
     * @see #selectTab(int)
     */
    public final void switchTab(int number) {
        if (pagerAdapter.getCount() > number) {
            viewPager.setCurrentItem(number);
            selectTab(number);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, event)) {
                if (giftFra != null) {
                    giftFra.hideInputArea();
                }
            }
            return super.dispatchTouchEvent(event);
        } else {
            if (getWindow().superDispatchTouchEvent(event)) {
                return true;
            }
            return onTouchEvent(event);
        }
    }

    public final boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = DimenUtils.getScreenWidth(LetterNoticeActivity.this);
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击位置如果是EditText的区域，忽略它，不收起键盘。
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    @Override
    public void finish() {
        refreshFollowFragment();
        super.finish();
    }

    @Override
    public void onBackPressed() {
        closeWithResult();
        super.onBackPressed();
    }

    public final void initView() {
        findViewById(R.id.left_area).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                closeWithResult();
            }
        });

        TextView temp = (TextView) findViewById(R.id.title_text);
        temp.setVisibility(View.VISIBLE);
        temp.setText(R.string.reply_from_moment);
        temp = (TextView) findViewById(R.id.title_left);
        temp.setVisibility(View.GONE);
        temp.setText(R.string.reply_from_moment);
        temp = (TextView) findViewById(R.id.title_right);
        temp.setVisibility(View.GONE);

        commentUnread = (TextView) findViewById(R.id.comment_unread_num);
        likeUnread = (TextView) findViewById(R.id.like_unread_num);
        giftUnread = (TextView) findViewById(R.id.gift_unread_num);
        followUnread = (TextView) findViewById(R.id.follow_unread_num);
        commentLine = findViewById(R.id.comment_line);
        likeLine = findViewById(R.id.like_line);
        giftLine = findViewById(R.id.gift_line);
        followLine = findViewById(R.id.follow_line);
        findViewById(R.id.comment_layout).setOnClickListener(this);
        commentTv = (TextView) findViewById(R.id.comment_tv);
        findViewById(R.id.like_layout).setOnClickListener(this);
        likeTv = (TextView) findViewById(R.id.like_tv);
        findViewById(R.id.follow_layout).setOnClickListener(this);
        giftTv = (TextView) findViewById(R.id.gift_tv);
        findViewById(R.id.gift_layout).setOnClickListener(this);
        followTv = (TextView) findViewById(R.id.follow_tv);

        viewPager = (ViewPager) findViewById(R.id.notice_viewpager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                currentTab = arg0;
                selectTab(arg0);
                postUnreadEvent();
                if (arg0 % 3 == 2) {
                    refreshFollowFragment();
                }
            }
        });

        pagerAdapter = new NoticePagerAdapter(
                getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);

        switchTab(currentTab);
    }

    @Override
    public void onClick(View arg0) {
        int id = arg0.getId();
        if (id == R.id.comment_layout) {
            if (currentTab != 0) {
                selectTab(0);
                switchTab(0);
            }
        } else if (id == R.id.like_layout) {
            if (currentTab != 1) {
                selectTab(1);
                switchTab(1);
            }
        } else if (id == R.id.gift_layout) {
            if (currentTab != 2) {
                selectTab(2);
                switchTab(2);
            }
        } else if (id == R.id.follow_layout) {
            if (currentTab != 3) {
                selectTab(3);
                switchTab(3);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        initFragments();
        parseIntent();
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (null != giftFra && giftFra.handleBackPress()) {
                return true;
            }
            finish();
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            currentTab = intent.getIntExtra(OPEN_TAB, 0);
            commentCount = intent.getLongExtra(UNREAD_COMMENT_COUNT, 0);
            likeCount = intent.getLongExtra(UNREAD_LIKE_COUNT, 0);
            giftCount = intent.getLongExtra(UNREAD_GIFT_COUNT, 0);

        }
        followCount = getFollowCount();
        Bundle bundle = new Bundle();
        bundle.putString("unread_gift_count", giftCount + "");
        giftFra.setArguments(bundle);
        return super.parseIntent();
    }

    public void setEnlarge(View v) {
        if (v != null) {
            v.setScaleX(1.3f);
            v.setScaleY(1.3f);
        }
    }

    public void setNarrow(View v) {
        if (v != null) {
            v.setScaleX(1f);
            v.setScaleY(1f);
        }
    }
}
