/*
 * Shows the user's level page: the level icon and number, experience progress within the level,
 * the next level, and a grid of ten level privileges drawn as owned or not owned. onCreate binds
 * the views, reads level and experience values from the launching intent, draws them, then starts
 * a server profile query. When a result is applied through updateFromAccount, the same fields are
 * overwritten and updateViews redraws everything and restarts the progress animation. The
 * experience fields are the shared state: updateViews derives expInLevel and mTotalLength from
 * them, and the static accessors near the end expose them and the views to code holding a
 * LevelActivity reference.
 */
package com.cmcm.user;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import level.ui.helper.MyScrollChangedListener;
import level.ui.helper.AccountInfoCallback;
import level.ui.helper.LevelHandler;
import level.ui.helper.ExpUpdateListener;

import com.cmcm.cmlive.activity.BaseActivity;
import com.cmcm.cmlive.activity.CMVideoPlayerFragment;
import com.cmcm.cmlive.activity.UpLiveActivity;
import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.livesdk.R;
import com.cmcm.notification.ActivityAct;
import com.cmcm.user.account.AccountActionUtil;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.personal.activity.LevelRightDetailActivity;
import com.cmcm.user.view.LevelView;
import com.cmcm.user.view.MyScrollView;
import com.cmcm.view.ServerFrescoImage;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 等级详情 Activity 页面
 */
public class LevelActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Built once, when the class is loaded, from the web base address.
     */
    public static final String GRADE_URL = ServerAddressUtils.getWebBaseUrl() + "/app/grade/dist/index.html#/";

    /**
     * Filled from the "level_right" intent extra in readPageFrom.
     */
    public String levelRight;

    /**
     * 当前升级获取到的经验值
     */
    public long expCurrent;
    /**
     * 下个等级可以升级的经验值
     */
    public long expNext;
    /**
     * 当前等级所需要的最低经验
     */
    public long expStartLevelCurrent;
    /**
     * 当前 level
     */
    public long mLevel;

    /**
     * Animation progress, written through setProgress and read back through getProgress.
     */
    public float mProgress;
    //  这个经验是当前升级天下需要的经验总值
    public long mTotalLength;
    //当前经验
    public long expInLevel;

    public ServerFrescoImage levelImage;
    public TextView levelNumText;
    public TextView expInfoText;
    public LevelView levelView;
    public TextView levelStart;
    public TextView levelEnd;
    public TextView levelRaise;
    public ImageView levelEndImage;

    public MyScrollView mScrollView;

    public View titleBar;
    public ImageView backButton;

    /**
     * Four parallel arrays with one slot per privilege, sized from RIGHT_ICONS_POSITIVE and filled
     * in initView; slot i matches index i of the RIGHT_* tables.
     */
    public LinearLayout[] prerogativeItems;
    public TextView[] prerogativeNames;
    public ImageView[] prerogativeIcons;
    public TextView[] prerogativeLevels;

    /**
     * Kept so updateFromAccount and onDestroy can cancel the progress animation; replaced each
     * time startExpAnimation runs.
     */
    public ValueAnimator mAnimator;

    /**
     * Built with this activity; onDestroy removes all of its pending callbacks and messages.
     */
    public Handler mHandler = new LevelHandler(this);

    /**
     * Maps a scroll offset to a title bar alpha by clamping to 0..320 px and dividing by 320:
     * scrollY 160 gives 0.5, -20 gives 0 and 500 gives 1.
     */
    public final float alphaForScroll(int scrollY) {
        if (scrollY < 0) {
            scrollY = 0;
        } else if (scrollY > 320) {
            scrollY = 320;
        }

        return scrollY * 1.0f / 320.0f;
    }

    /**
     * Reached through setTitleAlpha on a scroll change; only the new vertical offset t is used, so
     * the bar becomes visible and fades in over the first 320 px.
     */
    public final void updateTitleBar(int l, int t, int oldl, int oldt) {
        if (titleBar != null) {
            if (titleBar.getVisibility() != View.VISIBLE) {
                titleBar.setVisibility(View.VISIBLE);
            }
            titleBar.setAlpha(alphaForScroll(t));

        }
    }

    /**
     * Ten privilege tables read in parallel by index: name, greyed icon, owned icon, required
     * level and flag index. They must keep the same length, because the loops run to
     * RIGHT_ICONS_POSITIVE.length and index the other tables with the same i.
     */
    public static final int[] RIGHT_NAME_IDS =
            {
                    R.string.level_right_lv1_01,
                    R.string.level_right_lv3_01,
                    R.string.level_right_lv4_02,
                    R.string.level_right_lv5_02,
                    R.string.level_right_lv30_01,
                    R.string.level_right_lv30_02,
                    R.string.level_right_lv80_01,
                    R.string.level_right_lv80_02,
                    R.string.level_right_lv100_01,
                    R.string.level_right_lv100_02
            };

    /**
     * Icons for privileges that are not owned; the first entry is the same drawable as the first
     * one in RIGHT_ICONS_POSITIVE.
     */
    public static final int[] RIGHT_ICONS_NEGATIVE =
            {
                    R.drawable.levelup_right_positive_lv1_01,
                    R.drawable.levelup_right_negative_lv3_01,
                    R.drawable.levelup_right_negative_lv4_02,
                    R.drawable.levelup_right_negative_lv5_02,
                    R.drawable.levelup_right_negative_lv30_01,
                    R.drawable.levelup_right_negative_lv30_02,
                    R.drawable.levelup_right_negative_lv80_01,
                    R.drawable.levelup_right_negative_lv80_02,
                    R.drawable.levelup_right_negative_lv100_01,
                    R.drawable.levelup_right_negative_lv100_02
            };

    public static final int[] RIGHT_ICONS_POSITIVE =
            {
                    R.drawable.levelup_right_positive_lv1_01,
                    R.drawable.levelup_right_positive_lv3_01,
                    R.drawable.levelup_right_positive_lv4_02,
                    R.drawable.levelup_right_positive_lv5_02,
                    R.drawable.levelup_right_positive_lv30_01,
                    R.drawable.levelup_right_positive_lv30_02,
                    R.drawable.levelup_right_positive_lv80_01,
                    R.drawable.levelup_right_positive_lv80_02,
                    R.drawable.levelup_right_positive_lv100_01,
                    R.drawable.levelup_right_positive_lv100_02
            };

    /**
     * Level shown on each privilege badge; the pairs at 30, 80 and 100 put two privileges on one
     * level.
     */
    public static final int[] RIGHT_LEVELS =
            {
                    1,
                    3,
                    4,
                    5,
                    30,
                    30,
                    80,
                    80,
                    100,
                    100
            };

    /**
     * 特权在 levelRight 中对应的标志位
     */
    public static final int[] RIGHT_INDEXES =
            {
                    0,
                    1,
                    2,
                    3,
                    5, 5,
                    6, 6,
                    7, 7
            };

    public static String TAG = "LevelTAG";

    /**
     * Opens the level page as an H5 web page, with the current uid as a query parameter, rather
     * than starting this activity; a null context does nothing.
     */
    public static void openLevelPage(Context context, byte from) {
        if (context == null) {
            return;
        }
        ActivityAct.launchH5ActivityWithCloseBar(context, ServerAddressUtils.getWebBaseUrl() + "/app/grade/dist/index.html#/?uid=" + AccountManager.getInstance().getUid(), "", true);

    }

    /**
     * Redraws every view from the current level and experience fields, then restarts the progress
     * animation. initView must have run first, because this method writes into the bound views and
     * privilege arrays. Example: expStartLevelCurrent 1000, expCurrent 1300 and expNext 2000 give
     * expInLevel 300 and mTotalLength 1000, shown as 300 and 1000 in the level_exp_detail string.
     */
    public final void updateViews() {
        //this is need current level current exp's
        expInLevel = expDifferenceFloorZero(expCurrent, expStartLevelCurrent);
        // this is total level exp
        mTotalLength = expDifferenceFloorStart(expNext, expStartLevelCurrent);

        levelImage.displayImageByTag(AccountInfo.getLevelIconName(mLevel));
        levelNumText.setText(getResources().getString(R.string.level_info, String.valueOf(mLevel)));
        //display current exp/total exp
        expInfoText.setText(getResources().getString(R.string.level_exp_detail, expInLevel + "", mTotalLength + ""));

        // level start exp handle
        levelStart.setText(getResources().getString(R.string.level_info, String.valueOf(mLevel)));

        //level end exp handle
        if (mLevel >= 100) {
            // At level 100 or above, no next level is shown.
            levelEnd.setText("");
        } else {
            levelEnd.setText(getResources().getString(R.string.level_info, String.valueOf(mLevel + 1)));
        }

        // right handle
        for (int i = 0; i < RIGHT_ICONS_POSITIVE.length; i++) {

            // Privileges on the same level share a flag, so entries 4 and 5 both test flag 5.
            int index = RIGHT_INDEXES[i];

            // The owned state comes from the current account's level-right value, tested through
            // AccountInfo.isFlagSetFromEnd with this flag index.
            boolean isGot = AccountInfo.isFlagSetFromEnd(AccountManager.getInstance().getCurrentAccount().getLevelRight(), index);


            // The item's click listener in initView reads these three tags back, so their keys and
            // boxed types (Boolean, Long, Integer) must match the casts there.
            prerogativeItems[i].setTag(R.id.level_right_got, isGot);
            prerogativeItems[i].setTag(R.id.level_value, mLevel);
            prerogativeItems[i].setTag(R.id.level_right_id, i);

            // Owned privileges get the coloured icon and darker text; the others get the grey icon
            // and 0xff999999 text.
            prerogativeIcons[i].setImageResource(isGot ? RIGHT_ICONS_POSITIVE[i] : RIGHT_ICONS_NEGATIVE[i]);

            prerogativeNames[i].setText(RIGHT_NAME_IDS[i]);
            prerogativeNames[i].setTextColor(isGot ? 0xff333333 : 0xff999999);
            prerogativeLevels[i].setText(getString(R.string.level_info, "" + RIGHT_LEVELS[i]));
            prerogativeLevels[i].setTextColor(isGot ? 0xfff5ae45 : 0xff999999);
            prerogativeLevels[i].setBackgroundResource(isGot ? R.drawable.level_item_bg : R.drawable.level_item_negative_bg);
        }

        //start level exp animation
        startExpAnimation();

        // Only the bounds of the tail drawable are decoded, not its pixels, so levelEndImage can
        // be sized to the screen width at the same aspect ratio. Example: a 750x200 bitmap on a
        // 1080 px screen gives a scale of 1.44 and a 1080x288 view.
        BitmapFactory.Options tailOptions = new BitmapFactory.Options();
        tailOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.drawable.level_tail, tailOptions);

        int width = DimenUtils.getScreenWidth();
        float scale = (float) width / tailOptions.outWidth;
        int endWidth = (int) (tailOptions.outWidth * scale);
        int endHeight = (int) (tailOptions.outHeight * scale);

        FrameLayout.LayoutParams endImLp = (FrameLayout.LayoutParams) levelEndImage.getLayoutParams();
        endImLp.width = endWidth;
        endImLp.height = endHeight;

    }

    /**
     * Collects the entries with status 0 from HomePageDataMgr's LIVE_ROOM data under key "1", and
     * opens the player for a random one with source code 38. When the count is 0, or no entry has
     * status 0, it launches UpLiveActivity with code 10 instead.
     */
    public final void openLiveRoomOrUpload() {
        int count = HomePageDataMgr.getInstance().getLiveRoomIndex(HomePageDataMgr.DataType.LIVE_ROOM, "1");
        if (count > 0) {
            List<VideoDataInfo> info = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                VideoDataInfo dataInfo = HomePageDataMgr.getInstance().getVideoInfoAt(HomePageDataMgr.DataType.LIVE_ROOM, "1", i);
                if (dataInfo == null) {
                    continue;
                }
                if (dataInfo.getStatus() == 0) {
                    info.add(dataInfo);
                }
            }
            int roomSize = info.size();
            if (roomSize > 0) {
                // nextInt(roomSize) gives an index from 0 to roomSize-1, so the get below stays in
                // range.
                int index = new Random(System.currentTimeMillis()).nextInt(roomSize);
                VideoDataInfo dataInfo = info.get(index);
                if (dataInfo != null) {
                    CMVideoPlayerFragment.startPlayer(this, dataInfo, null, 38);
                }
            } else {
                UpLiveActivity.launch(LevelActivity.this, 10);
            }
        } else {
            UpLiveActivity.launch(LevelActivity.this, 10);
        }
    }

    /**
     * Shows the loading dialog and starts the profile query for the current uid; the
     * AccountInfoCallback built with this activity receives the result.
     */
    public final void loadAccountInfo() {
        showLoadingDialog();

        AccountActionUtil.querySdkProfile(AccountManager.getInstance().getUid(), new AccountInfoCallback(this), null);
    }

    public static class PageFrom extends BasePageFrom {
    }

    /**
     * 启动动画
     */
    public final void startExpAnimation() {

        // Animates a float from 0 to expInLevel, linearly over 1000 ms after a 200 ms delay, and
        // hands each frame to ExpUpdateListener. When expInLevel is 0, the animation runs from 0
        // to 0.
        mAnimator = ValueAnimator.ofFloat(0, expInLevel);

        mAnimator.addUpdateListener(new ExpUpdateListener(this));
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.setDuration(1000);
        mAnimator.setStartDelay(200);
        mAnimator.start();
    }

    /**
     * Binds the views and builds the privilege grid. Items go three to a row, each a third of the
     * screen wide, so the ten privileges fill four rows of 3, 3, 3 and 1.
     */
    public final void initView() {
        backButton = (ImageView) findViewById(R.id.backIv);
        backButton.setOnClickListener(this);

        titleBar = findViewById(R.id.titleTopRl);
        levelImage = (ServerFrescoImage) findViewById(R.id.levelIv);
        levelNumText = (TextView) findViewById(R.id.levelNumTv);
        expInfoText = (TextView) findViewById(R.id.expInfo);
        levelView = (LevelView) findViewById(R.id.levelView);

        levelStart = (TextView) findViewById(R.id.levelStart);
        levelEnd = (TextView) findViewById(R.id.levelEnd);
        levelRaise = (TextView) findViewById(R.id.levelRaise);

        levelRaise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A page-from value of 8 closes this page instead of opening a live room or the
                // upload screen.
                if (getPageFrom(LevelActivity.this) == 8) {
                    LevelActivity.this.finish();
                } else {
                    openLiveRoomOrUpload();
                }
            }
        });

        LinearLayout rightContainer = (LinearLayout) findViewById(R.id.level_prerogative_container);
        prerogativeItems = new LinearLayout[RIGHT_ICONS_POSITIVE.length];
        prerogativeIcons = new ImageView[RIGHT_ICONS_POSITIVE.length];
        prerogativeNames = new TextView[RIGHT_ICONS_POSITIVE.length];
        prerogativeLevels = new TextView[RIGHT_ICONS_POSITIVE.length];

        LinearLayout rowLayout = null;

        for (int i = 0; i < RIGHT_ICONS_POSITIVE.length; i++) {

            // A new horizontal row starts at indexes 0, 3, 6 and 9; index 0 creates the first one,
            // so rowLayout is set before it is used below.
            if (i % 3 == 0) {
                rowLayout = new LinearLayout(LevelActivity.this);
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);

                rightContainer.addView(rowLayout);

                // A new LinearLayout gets layout params only when it is added to a parent, so they
                // are adjusted after addView.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rowLayout.getLayoutParams();
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.topMargin = DimenUtils.dp2px(16);
            }

            // Inflated with no parent, so the item receives its layout params from addView on the
            // row, and only then is its width set.
            prerogativeItems[i] = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.level_prerogative_item, null);
            rowLayout.addView(prerogativeItems[i]);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) prerogativeItems[i].getLayoutParams();
            lp.width = DimenUtils.getScreenWidth() / 3;
            prerogativeIcons[i] = (ImageView) prerogativeItems[i].findViewById(R.id.prerogative_icon);
            prerogativeNames[i] = (TextView) prerogativeItems[i].findViewById(R.id.prerogative_name);
            prerogativeLevels[i] = (TextView) prerogativeItems[i].findViewById(R.id.prerogative_level);

            prerogativeItems[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the tags that updateViews sets; onCreate calls updateViews before the
                    // page can be tapped.
                    long level = (long) v.getTag(R.id.level_value);
                    int itemIndex = (int) v.getTag(R.id.level_right_id);
                    boolean isGot = (boolean) v.getTag(R.id.level_right_got);

                    // The level is narrowed from long to int for the detail page.
                    LevelRightDetailActivity.start(getApplicationContext(), (int) level, itemIndex, isGot);
                }
            });
        }

        mScrollView = (MyScrollView) findViewById(R.id.scrollView);
        // Scroll changes go to MyScrollChangedListener, which is given this activity.
        mScrollView.setOnMyScrollChangedListener(new MyScrollChangedListener(this));

        levelEndImage = (ImageView) findViewById(R.id.level_end_im);

    }

    /**
     * Copies the level and experience values from the intent extras, each defaulting to 0 when
     * absent, then returns the base class result. Without an intent, the fields keep their current
     * values.
     */
    @Override
    public boolean readPageFrom() {
        Intent intent = getIntent();

        if (intent != null) {
            expCurrent = intent.getLongExtra("exp_current", 0);
            expNext = intent.getLongExtra("exp_next", 0);
            mLevel = intent.getLongExtra("level_current", 0);
            expStartLevelCurrent = intent.getLongExtra("exp_start_level_current", 0);
            levelRight = intent.getStringExtra("level_right");
        }

        return super.readPageFrom();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backIv) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level);
        // The order matters: views are bound before updateViews writes into them, readPageFrom
        // fills the fields before they are drawn, and the server query comes last to refresh them.
        initView();
        readPageFrom();
        updateViews();
        loadAccountInfo();
    }

    /**
     * Drops pending messages and cancels the animator, even one still in its start delay, so its
     * listener stops touching views after destroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        if (mAnimator != null) {
            mAnimator.cancel();

        }
    }

    /**
     * 更新起始经验值 到当前经验值的那个差
     */
    public static long expDifferenceFloorZero(long currentExp, long exp) {
        // Example: currentExp 1300 with exp 1000 gives 300; currentExp 900 gives 0.
        long result = currentExp - exp;
        return result <= 0 ? 0 : result;
    }

    /**
     * Returns nextExp minus startExp, or startExp itself when the difference is zero or negative.
     * Example: 2000 and 1000 give 1000; 1000 and 1000 also give 1000.
     */
    public static long expDifferenceFloorStart(long nextExp, long startExp) {
        long result = nextExp - startExp;
        return result <= 0 ? startExp : result;
    }

    /**
     * Stores the animation progress on the activity and returns it unchanged.
     */
    public static float setProgress(LevelActivity activity, float progress) {
        activity.mProgress = progress;
        return progress;
    }

    public static float getProgress(LevelActivity activity) {
        return activity.mProgress;
    }

    /**
     * The static accessors from here down expose the activity's state and actions to code that
     * holds a LevelActivity reference.
     */
    public static byte getPageFrom(LevelActivity a) {
        return a.pageFrom;
    }

    public static Handler getHandler(LevelActivity a) {
        return a.mHandler;
    }

    public static LevelView getLevelView(LevelActivity a) {
        return a.levelView;
    }

    public static void applyAccountInfo(LevelActivity a, AccountInfo info) {
        a.updateFromAccount(info);
    }

    /**
     * A null result is ignored. A running animation is cancelled first, so its frames stop before
     * the fields change; updateViews then starts a new animation from 0.
     */
    public final void updateFromAccount(AccountInfo info) {
        if (info == null) {
            return;
        }
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
        }

        mLevel = info.mUserLevel;
        expCurrent = info.curExp;
        expNext = info.nextExp;
        expStartLevelCurrent = info.levelStartExp;
        updateViews();
    }

    public static void setTitleAlpha(LevelActivity a, int l, int t, int oldl, int oldt) {
        a.updateTitleBar(l, t, oldl, oldt);
    }

    public static long getTotalLength(LevelActivity a) {
        return a.mTotalLength;
    }

    public static void openLiveRoomOrUpload(LevelActivity a) {
        a.openLiveRoomOrUpload();
    }

}
