/*
 * Shows the user's level screen: level badge, an experience bar that animates to the share of
 * experience earned within the current level, and a three-per-row grid of ten level rights marked
 * as held or not held. onCreate builds the views, reads level and experience from the launching
 * Intent, renders them through initData, then asks the server for fresh account data. The reply is
 * posted to mHandler, which stores the account in UserSession and calls refresh to overwrite the
 * fields and run initData again. Static helpers map levels to rights and compute experience spans;
 * openLevelAct opens an H5 grade page instead of this activity.
 */
package com.app.user;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.BaseActivity;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.UpLiveActivity;
import com.app.live.activity.VideoDataInfo;
import com.app.livesdk.R;
import com.app.notification.ActivityAct;
import com.app.user.account.AccountInfo;
import com.app.user.personal.activity.LevelRightDetailActivity;
import com.app.user.view.LMScrollView;
import com.app.user.view.LevelView;
import com.app.util.CloudConfigDefine;
import com.app.view.ServerFrescoImage;

import app.net.callback.DensityUtil;
import app.net.callback.ResultCallback;
import app.config.ServerUrls;
import app.user.session.LiveApi;
import app.user.session.UserSession;

import java.util.ArrayList;
import java.util.Random;

/**
 * 等级页面
 *
 */
public class LevelActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Base address of the H5 grade page; openLevelAct builds the same path with a uid query
     * appended.
     */
    public static final String URL_LEVEL = ServerUrls.h5BaseUrl() + "/app/grade/dist/index.html#/";
    /**
     * What-code for the message that queryAccountInfo's callback posts and mHandler handles.
     */
    private static final int MSG_REFRESH_MY_INFO = 801;
    /**
     * Intent extra keys read by parseIntent; all carry longs except LEVEL_RIGHT, which carries a
     * string read into mLevelRight.
     */
    public static final String LEVEL_CURRENT = "level_current";
    public static final String EXP_CURRENT = "exp_current";
    public static final String EXP_NEXT = "exp_next";
    public static final String EXP_START_LEVEL_CURRENT = "exp_start_level_current";
    public static final String LEVEL_RIGHT = "level_right";


    private ImageView mBackIv;
    private ServerFrescoImage mLevelIv;
    private TextView mLevelNumTv;

    private TextView mExpInfo;
    private TextView levelRaise, levelStart, levelEnd;
    /**
     * Parallel view arrays with one slot per right, indexed like POSITIVEICONID and filled once in
     * initView.
     */
    private LinearLayout[] levelRightView;
    private ImageView[] levelRightIcon;
    private TextView[] levelRightName;
    private TextView[] levelRightLevel;

    private static String TAG = "LevelTAG";

    /**
     * Absolute experience and level values, first from the Intent and later replaced by the server
     * reply in refresh.
     */
    private long mCurrentExp, mNextExp, mLevel;
    private long mCurrentLevelStartExp;
    /**
     * Bar lengths derived in initData: experience earned past the level start, and the span from
     * level start to the next threshold.
     */
    private long mCurrentLength, mTotalLength;

    private String mLevelRight;
    /**
     * Icons shown for a right the user holds; this array, NEGATIVEICONID, RIGHTNAMEID,
     * RIGHTLEVELID and LEVELRIGHTINDEXMAP all describe the same ten rights by index.
     */
    public static final int[] POSITIVEICONID = {R.drawable.levelup_right_positive_lv1_01,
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
     * Grey icons for rights not yet held; the first entry is the positive level-1 icon, so that
     * right looks the same either way.
     */
    public static final int[] NEGATIVEICONID = {R.drawable.levelup_right_positive_lv1_01,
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


    public static final int[] RIGHTNAMEID = {R.string.level_right_lv1_01,
            R.string.level_right_lv3_01,
            R.string.level_right_lv4_02,
            R.string.level_right_lv5_02,
            R.string.level_right_lv30_01,
            R.string.level_right_lv30_02, R.string.level_right_lv80_01,
            R.string.level_right_lv80_02,
            R.string.level_right_lv100_01,
            R.string.level_right_lv100_02};

    /**
     * Unlock level shown under each right; matches the levels handled by getNewRights and
     * isKeyLevel.
     */
    public static final int[] RIGHTLEVELID = {1, 3, 4, 5, 30, 30, 80, 80, 100, 100};
    public static final long DEFAULT_ANIM_DURATION = 1000;
    public static final int DEFAULT_LEVEL_MESSAGE = 3;

    private ValueAnimator mAnimator;
    private LevelView mLevelView;
    private float mProgress;

    /**
     * Maps a right's grid position to the bit tested in the account's level-right flags; positions
     * 4 and 5 both test bit 5, 6 and 7 test bit 6, 8 and 9 test bit 7, so each pair shows as held
     * or not held together.
     */
    public static final int[] LEVELRIGHTINDEXMAP = new int[]{0, 1, 2, 3, 5, 5, 6, 6, 7, 7};
    /**
     * Created without a Looper argument, so it runs on the thread that builds the activity, the
     * main thread; view updates from the network reply happen here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_REFRESH_MY_INFO:
                    hideLoading();
                    // arg1 carries the ResultCallback result; the loading view is hidden for every
                    // result, but the screen updates only when it is 1.
                    if (msg.arg1 == 1) {
                        AccountInfo accountInfo = (AccountInfo) msg.obj;
                        if (null != accountInfo) {
                            // Copies login type, third-party flag and last-login info from the
                            // session's current account onto the fetched one before it replaces
                            // the session account, so those values carry over.
                            accountInfo.loginType.value = UserSession.getInstance().getCurrentAccount().loginType.value;
                            accountInfo.loginType.thirdPartyLogin = UserSession.getInstance().getCurrentAccount().loginType.thirdPartyLogin;
                            accountInfo.setLastLoginInfo(UserSession.getInstance().getCurrentAccount().getLastLoginInfo());
                            UserSession.getInstance().updateAccount(accountInfo);
                        }
                        // refresh returns at once on null, so a successful reply with no data
                        // leaves the screen showing the Intent values.
                        refresh(accountInfo);
                    }
                    break;
            }
        }
    };
    private LMScrollView mScrollView;
    private View mTopView;
    private ImageView mLevelTial;


    /**
     * Returns the right indices that unlock exactly at the given level, or null for any other
     * level; for example 30 gives {4, 5}, both with RIGHTLEVELID 30.
     */
    public static int[] getNewRights(int level) {
        int[] newRights = null;
        switch (level) {
            case 1:
                newRights = new int[]{0};
                break;
            case 3:
                newRights = new int[]{1};
                break;
            case 4:
                newRights = new int[]{2};
                break;
            case 5:
                newRights = new int[]{3};
                break;
            case 30:
                newRights = new int[]{4, 5};
                break;
            case 80:
                newRights = new int[]{6, 7};
                break;
            case 100:
                newRights = new int[]{8, 9};
                break;
            default:
                break;
        }
        return newRights;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.backIv) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level);
        // initView must run first because initData writes into the views it creates; parseIntent
        // must precede initData so the first render uses the Intent values.
        initView();
        parseIntent();
        initData();
        queryAccountInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending refresh message so a late server reply does not touch this destroyed
        // activity's views, and stops the bar animation.
        mHandler.removeCallbacksAndMessages(null);
        if (null != mAnimator) {
            mAnimator.cancel();
        }
    }

    @Override
    public boolean parseIntent() {
        Intent intent = getIntent();
        if (null != intent) {
            // Missing extras default to 0; with every value at 0 both bar lengths become 0 and the
            // bar stays empty.
            mCurrentExp = intent.getLongExtra(EXP_CURRENT, 0);
            mNextExp = intent.getLongExtra(EXP_NEXT, 0);
            mLevel = intent.getLongExtra(LEVEL_CURRENT, 0);
            mCurrentLevelStartExp = intent.getLongExtra(EXP_START_LEVEL_CURRENT, 0);
            mLevelRight = intent.getStringExtra(LEVEL_RIGHT);
        }
        return super.parseIntent();
    }

    /**
     * Runs from onCreate and again from refresh; it recomputes the bar lengths, texts and every
     * right cell, and takes the held flags from the session account rather than from the Intent.
     */
    private void initData() {
        mCurrentLength = calcCurrentExpInfo(mCurrentExp, mCurrentLevelStartExp);
        mTotalLength = calcTotalExpInfo(mNextExp, mCurrentLevelStartExp);
        mLevelIv.displayImageByTag(AccountInfo.getLevelIconName(mLevel));
        mLevelNumTv.setText(getResources().getString(R.string.level_info, String.valueOf(mLevel)));
        mExpInfo.setText(getResources().getString(R.string.level_exp_detail, "" + mCurrentLength, "" + mTotalLength));
        levelStart.setText(getResources().getString(R.string.level_info, String.valueOf(mLevel)));
        // Level 100 and above has no next level, so the end label is cleared.
        if (mLevel >= 100) {
            levelEnd.setText("");
        } else {
            levelEnd.setText(getResources().getString(R.string.level_info, String.valueOf(mLevel + 1)));
        }
        for (int i = 0; i < POSITIVEICONID.length; i++) {
            int index = LEVELRIGHTINDEXMAP[i];
            boolean isGot = AccountInfo.isFlagSetFromEnd(UserSession.getInstance().getCurrentAccount().getLevelRight(), index);
            // The click listener set in initView reads these tags at click time, so refresh keeps
            // the level and held state it passes on current.
            levelRightView[i].setTag(R.id.level_right_got, isGot);
            levelRightView[i].setTag(R.id.level_value, mLevel);
            levelRightView[i].setTag(R.id.level_right_id, i);
            levelRightIcon[i].setImageResource(isGot ? POSITIVEICONID[i] : NEGATIVEICONID[i]);
            levelRightName[i].setText(RIGHTNAMEID[i]);
            levelRightName[i].setTextColor(isGot ? 0xff333333 : 0xFF999999);
            levelRightLevel[i].setText(getString(R.string.level_info, "" + RIGHTLEVELID[i]));
            levelRightLevel[i].setTextColor(isGot ? 0xFFF5AE45 : 0xFF999999);
            levelRightLevel[i].setBackgroundResource(isGot ? R.drawable.level_item_bg :
                    R.drawable.level_item_negative_bg);
        }
        //等级动画
        startLevelAnim();

        //level_end_im
        BitmapFactory.Options op = new BitmapFactory.Options();
        // With inJustDecodeBounds only outWidth and outHeight are filled and no bitmap is
        // allocated.
        op.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.drawable.level_tail, op);
        int targetWidth = DensityUtil.getScreenWidth();
        int original = op.outWidth;
        // Scales the tail image to screen width keeping its aspect ratio; a 750 x 200 image on a
        // 1080-wide screen gives scale 1.44 and height 288.
        float scale = (targetWidth / (float) original) * 1f;
        int height = (int) (op.outHeight * scale);

        // Width and height are written into the existing layout params object in place.
        final FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) mLevelTial.getLayoutParams();

        params2.width = (int) (original * scale);
        params2.height = height;
    }

    private void startLevelAnim() {
        // Animates the earned length from 0 to mCurrentLength over one second, linearly, after 200
        // ms; each frame divides by mTotalLength, so 30 earned of 120 ends at 0.25. With
        // mTotalLength 0 the progress keeps its last value.
        mAnimator = ValueAnimator.ofFloat(0, mCurrentLength);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = (float) animation.getAnimatedValue();
                if (mTotalLength != 0) {
                    mProgress = 1.0f * v / mTotalLength;
                }
                mLevelView.setProgress(mProgress);
            }
        });
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.setDuration(DEFAULT_ANIM_DURATION);
        mAnimator.setStartDelay(200);
        mAnimator.start();
    }

    /**
     * Builds the rights grid: a new horizontal row starts at every third item, so the ten items
     * fall into rows of 3, 3, 3 and 1, each item a third of the screen wide.
     */
    private void initView() {
        mBackIv = (ImageView) findViewById(R.id.backIv);
        mBackIv.setOnClickListener(this);
        mTopView = findViewById(R.id.titleTopRl);
        mLevelIv = (ServerFrescoImage) findViewById(R.id.levelIv);
        mLevelNumTv = (TextView) findViewById(R.id.levelNumTv);
        mExpInfo = (TextView) findViewById(R.id.expInfo);
        mLevelView = (LevelView) findViewById(R.id.levelView);
        levelStart = findViewById(R.id.levelStart);
        levelEnd = findViewById(R.id.levelEnd);
        levelRaise = (TextView) findViewById(R.id.levelRaise);
        levelRaise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opened from the live-start flow (FROM_UPLIVE), the button just returns there;
                // otherwise it sends the user into a live room or to start a live.
                if (mPageFrom == PageFrom.FROM_UPLIVE) {
                    finish();
                } else {
                    goToVideoRoom();
                }
            }
        });
        LinearLayout level_prerogative_container = (LinearLayout) findViewById(R.id.level_prerogative_container);
        LinearLayout viewGroup = null;
        levelRightView = new LinearLayout[POSITIVEICONID.length];
        levelRightIcon = new ImageView[POSITIVEICONID.length];
        levelRightName = new TextView[POSITIVEICONID.length];
        levelRightLevel = new TextView[POSITIVEICONID.length];
        for (int i = 0; i < POSITIVEICONID.length; i++) {
            if (i % 3 == 0) {
                viewGroup = new LinearLayout(this);
                viewGroup.setOrientation(LinearLayout.HORIZONTAL);
                // The row is added before its params are read because the parent assigns
                // LinearLayout.LayoutParams on addView; before that getLayoutParams would be null.
                level_prerogative_container.addView(viewGroup);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewGroup.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.topMargin = DensityUtil.dp2px(16f);
            }
            levelRightView[i] = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.level_prerogative_item, null);
            // Inflated with a null root, the item has no layout params until it is added here, so
            // the width is set only after addView.
            viewGroup.addView(levelRightView[i]);
            LinearLayout.LayoutParams txt_description = (LinearLayout.LayoutParams) levelRightView[i].getLayoutParams();
            txt_description.width = DensityUtil.getScreenWidth() / 3;
            levelRightIcon[i] = (ImageView) levelRightView[i].findViewById(R.id.prerogative_icon);
            levelRightName[i] = (TextView) levelRightView[i].findViewById(R.id.prerogative_name);
            levelRightLevel[i] = (TextView) levelRightView[i].findViewById(R.id.prerogative_level);
            levelRightView[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The casts rely on initData, which runs in onCreate, having set all three
                    // tags on this cell.
                    long level = (long) v.getTag(R.id.level_value);
                    int rightId = (int) v.getTag(R.id.level_right_id);
                    boolean isGot = (boolean) v.getTag(R.id.level_right_got);
                    LevelRightDetailActivity.start(getApplicationContext(), (int) level, rightId, isGot);

                }
            });
        }
        mScrollView = (LMScrollView) findViewById(R.id.scrollView);
        mScrollView.setScrollChangedListener(new LMScrollView.ScrollChangedListener() {
            @Override
            public void onScrolled(LMScrollView scrollView, int x, int y, int oldx, int oldy) {
                setTitleAlpha(x, y, oldx, oldy);
            }
        });
        mLevelTial = (ImageView) findViewById(R.id.level_end_im);
    }


    //0-320，alpha变化
    private void setTitleAlpha(int x, int y, int oldx, int oldy) {
        // Only the vertical offset matters: the title bar is made visible and fades in over the
        // first 320 px of scrolling.
        if (null != mTopView) {
            if (mTopView.getVisibility() != View.VISIBLE) {
                mTopView.setVisibility(View.VISIBLE);
            }
            float alpha = calcAlpha(y);
            mTopView.setAlpha(alpha);
        }
    }

    //0-320
    public static final int DEFAULT_SCROLL_HEIGHT = 320;

    //0-1
    private float calcAlpha(int y) {
        float alpha;
        // Clamps y to 0..320 before dividing: y = 160 gives 0.5, y = 500 gives 1.0, and negative
        // overscroll gives 0.
        if (y < 0) {
            y = 0;
        } else if (y > DEFAULT_SCROLL_HEIGHT) {
            y = DEFAULT_SCROLL_HEIGHT;
        }
        alpha = y * 1.0f / DEFAULT_SCROLL_HEIGHT;
        return alpha;
    }

    private int getCloudData() {
        return CloudConfigDefine.getLevelToMessage();
    }

    /**
     * 计算从当前等级到下一等级当前进度 = 现在积分 - 等级开始时所需积分
     */
    public static long calcCurrentExpInfo(long current, long levelStart) {
        long currentLength = current - levelStart;
        // Experience below the level start, such as 450 with a start of 500, gives 0 instead of a
        // negative bar length.
        if (currentLength <= 0) {
            currentLength = 0;
        }
        return currentLength;
    }

    /**
     * 计算从当前等级到下一等级总进度 = 下一等级开始点 - 等级开始时所需积分
     */
    public static long calcTotalExpInfo(long levelNext, long levelStart) {
        long totalLength = levelNext - levelStart;
        // When the next threshold is not above the start, as with 0 for nextExp, the span falls
        // back to levelStart: next 0 and start 5000 give 5000, and with a start of 0 it stays 0.
        if (totalLength <= 0) {
            totalLength = levelStart;
        }
        return totalLength;
    }

    //开启等级页面
    public static void openLevelAct(Context context, byte from) {
        // A null context is ignored; otherwise the H5 grade page opens with the current user id as
        // uid.
        if (context == null) {
            return;
        }

        ActivityAct.launchH5Activity(context, ServerUrls.h5BaseUrl() + "/app/grade/dist/index.html#/?uid=" + UserSession.getInstance().getUserId(), "", true);
    }

    /**
     * Byte codes for where the page was opened from; FROM_UPLIVE changes what the raise-level
     * button does.
     */
    public static class PageFrom extends PageFromConstants {
        public static final byte FROM_MY_PAGE_LEVEL_ITEM = 1;
        public static final byte FROM_MY_PAGE_LEVEL_ICON = 2;
        public static final byte FROM_CARD_LEVEL_ICON = 3;//Profile C 卡片中的等級icon開啟
        public static final byte FROM_CARD_LETTER_ICON = 4;//Profile C 卡片中的信件icon開啟
        public static final byte FROM_OTHER_PAGE_LETTER_ICON = 5;//profile 页面中的信件icon开启
        public static final byte FROM_SYS_LETTER_CHAT = 6;//聊天室内系统信开启
        public static final byte FROM_CHECK_IN = 7;
        public static final byte FROM_UPLIVE = 8;
        public static final byte FROM_LEVELUP_DIALOG = 9;//升级弹框进入
        public static final byte FROM_FB_DEEPLINK = 99;//fb广告deeplink
    }

    private void queryAccountInfo() {
        // The loading view shown here is hidden in mHandler whatever the result; the reply is
        // forwarded as a message so it is handled on mHandler's thread, where its data is treated
        // as AccountInfo.
        showLoading();
        LiveApi.fetchRecommendations(UserSession.getInstance().getUserId(),
                new ResultCallback() {
                    @Override
                    public void onResult(int result, Object data) {
                        Message message = mHandler.obtainMessage();
                        message.what = MSG_REFRESH_MY_INFO;
                        message.arg1 = result;
                        message.obj = data;
                        mHandler.sendMessage(message);
                    }
                }, null);
    }

    private void refresh(AccountInfo info) {
        if (null == info) {
            return;
        }
        // Cancels a running bar animation before initData starts a new one, so two animators never
        // drive the same view.
        if (null != mAnimator && mAnimator.isRunning()) {
            mAnimator.cancel();
        }
        // Server values replace the Intent values; mLevelRight keeps the value from the Intent.
        mLevel = info.level;
        mCurrentExp = info.curExp;
        mNextExp = info.nextExp;
        mCurrentLevelStartExp = info.levelStartExp;
        initData();
    }

    /**
     * True for exactly the levels where getNewRights returns a non-null array.
     */
    public static boolean isKeyLevel(int level) {
        switch (level) {
            case 1:
            case 3:
            case 4:
            case 5:
            case 30:
            case 80:
            case 100:
                return true;
            default:
                return false;
        }
    }


    private void goToVideoRoom() {
        // Scans the cached live-room list under key "1", keeps entries with status 0, and opens
        // one at random; when none qualify, or the list is empty, it starts the user's own live
        // instead.
        int nCount = HomePageDataMgr.getInstance().liveRoomLastIndex(HomePageDataMgr.DataType.LIVE_ROOM, "1");
        if (nCount > 0) {
            ArrayList<VideoDataInfo> videoDataInfoArrayList = new ArrayList<>();
            for (int i = 0; i < nCount; i++) {
                VideoDataInfo videoDataInfo = HomePageDataMgr.getInstance().getVideoAt(HomePageDataMgr.DataType.LIVE_ROOM, "1", i);
                if (videoDataInfo != null && videoDataInfo.getStatus() == 0) {
                    videoDataInfoArrayList.add(videoDataInfo);
                }
            }
            int videoCount = videoDataInfoArrayList.size();
            if (videoCount > 0) {
                Random random = new Random(System.currentTimeMillis());
                // nextInt needs a positive bound, which the videoCount > 0 check guarantees.
                int index = random.nextInt(videoCount);
                VideoDataInfo videoDataInfo = videoDataInfoArrayList.get(index);
                if (null != videoDataInfo) {
                    LiveVideoPlayerFragment.startWatchVideo(this, videoDataInfo, null, 38);
                }
            } else {
                UpLiveActivity.startLive(this, 10);
            }
        } else {
            UpLiveActivity.startLive(this, 10);
        }
    }
}
