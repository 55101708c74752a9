/*
 * Shows the broadcaster's end-of-live screen inside UpLiveActivity, with audience, share, fan and
 * coin counts, a rating badge, experience progress toward the next level, share buttons and error
 * texts. onCreateView inflates the layout once and initView binds it. onViewCreated then calls
 * prepare, which either shows an error layout chosen by code or, on the normal path, starts a
 * worker HandlerThread that asks the server for the end-of-live experience result and retries one
 * second after each empty answer, up to sRetryLimit times. Answers are handled on mBaseHandler,
 * and the first non-null one is kept in endLiveExpInfo. It drives a chain: stop the count
 * animation, fade in the rating, show an optional C-grade tip, fade in the layout, animate the
 * level bar, then enable the share and data areas. Clicks routed through onClick act only after
 * queryVideoState has stored mVideoInfo, and onDestroy stops the worker thread, recycles the
 * blurred background and posts the rating if one arrived.
 */
package com.app.live.activity.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.app.common.common.AsyncActionCallback;
import com.app.common.http.HttpManager;
import com.app.common.runtime.ApplicationDelegate;
import com.app.common.util.ToastUtils;
import com.app.kdatareport.BaseTracerImpl;
import com.app.live.activity.NetVideoStatUtils;
import com.app.live.activity.UpLiveActivity;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.event.RatingMsgEvent;
import com.app.live.utils.BitmapUtils;
import com.app.live.utils.Blur;
import com.app.live.utils.CommonConflict;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.DimenUtils;
import com.app.live.utils.ShareMgr;
import com.app.live.utils.ShareSourceConfig;
import com.app.livesdk.CalvaTraClient;
import com.app.livesdk.R;
import com.app.notification.ActivityAct;
import com.app.user.account.AccountActionUtil;
import com.app.user.account.AccountInfo;
import com.app.user.account.AccountManager;
import com.app.user.account.AccountReportUtil;
import com.app.user.account.UserForbidBO;
import com.app.user.anchor.level.BroadcastRewardListAct;
import com.app.user.login.view.ui.ForbidUserDialog;
import com.app.user.personal.request.GetEndLiveExpMessage;
import com.app.user.view.LevelView;
import com.app.util.LanguageUtil;
import com.app.util.LiveDataUtil;
import com.app.util.PostALGDataUtil;
import com.app.util.UserUtils;
import com.app.util.configManager.LVConfigManager;
import com.app.view.CountView;
import com.app.view.LowMemImageView;
import com.app.view.ServerFrescoImage;
import com.torrovex.tasksystem.TaskShareCallBack;
import com.torrovex.video.chat.activity.IMStateMachine;
import com.torrovex.video.chat.matchmaker.ui.dialog.DateTimePickerDialog;

import java.lang.ref.WeakReference;

import de.greenrobot.event.EventBus;

/**
 * Implements View.OnClickListener so the share icons, fans row, withdrawal entry, data views and
 * record controls all go through the single onClick dispatch below; the close button and academy
 * text use their own listeners.
 */
public class UpLiveEndFragment extends ShareBaseFragment implements View.OnClickListener {
    public boolean noErrorCode;
    public boolean isStreamStopped;
    public boolean isCountdownDone; // 倒计时结束
    /**
     * Toggled by taps on recordCheckImage and forced back to false when the live ended with an
     * error.
     */
    public boolean isRecordChecked;
    /**
     * Created in the constructor, so it is bound to the looper of the thread that builds the
     * fragment; onDestroy uses it to recycle blurBitmap after a 200 ms delay.
     */
    public Handler mHandler;

    public boolean isRecordChecked() {
        return isRecordChecked;
    }

    public ImageView shareThirdImage;
    public LowMemImageView rateImageFirst;
    public LowMemImageView rateImageSecond;
    public CountView pointCountView;
    public TextView watchNumText;
    public TextView watchNumDesText;
    public TextView shareNumText;
    public TextView fansNumText;
    public TextView kcoinNumText;
    public TextView errorDescText;
    public TextView errorNetDescText;
    public TextView academyText;
    public View moreDataLayout;
    public TextView liveDataText;
    public TextView currentLevelText;
    public TextView nextLevelText;
    public TextView expProgressText;
    public TextView recordTipText;
    public TextView recordCheckTipText;
    public ImageView recordCheckImage;
    public RelativeLayout expProgressLayout;
    public View withdrawalView;
    public View recordCheckLayout;
    public FrameLayout vipItemLayout;
    public View mCloseView;
    public View fansLayout;
    public View contentLayout;
    public View backgroundView;
    public ServerFrescoImage birthdayBackground;
    public View growthLayout;
    public ImageView videoEndBg; // 毛玻璃背景图
    public ImageView shareFirstImage, shareSecondImage;
    public LevelView levelView;
    public ObjectAnimator countAnimator;
    public RelativeLayout nextTimeLayout;
    public TextView setNextTimeText;
    public LinearLayout nextShowTimeLayout;
    public ImageView nextLiveIcon;
    public TextView nextLiveTitleText;
    public TextView nextLiveTimeText;
    public View rateLayoutFirst;
    public View rateLayoutSecond;

    public View rateCTipLayout;

    /**
     * Retries already scheduled after empty answers. Both request paths share it, and it is
     * compared with sRetryLimit before each new retry.
     */
    public int tickCount;
    public View mRootView;
    public UpLiveActivity mParentAct;

    public ValueAnimator mAnimator;
    /**
     * Last value produced by the level animation, in experience points rather than as a fraction.
     */
    public float mProgress;
    /**
     * Sum of exp and nextExp, used as the denominator of the level bar and as the right-hand
     * number of the progress text.
     */
    public long mTotalLength;
    /**
     * Experience already earned, used as the end value of the level animation.
     */
    public long mCurrentLength;

    /**
     * Stays null until startWorkerThread runs on the normal-end path. While it is null, an empty
     * answer gives up at once and shows the network error toast instead of retrying.
     */
    public Handler workerHandler;
    public HandlerThread mWorkerThread;

    /**
     * Read from the arguments; the value 4 drops the plus sign in front of the fans count.
     */
    public int mVtype = 1;
    public int mErrorCode;
    public String mErrorMsg;
    public int sdkType;
    public int mServerCode;
    public int liveTime;

    public UserForbidBO forbidInfo;
    /**
     * Blurred copy of the captured frame shown behind the content, recycled in onDestroy.
     */
    public Bitmap blurBitmap;
    public View shareArea;

    /**
     * Set only by the first answer that carries info; every later answer returns early once it is
     * non-null, and the hide methods and the rating lookup check it.
     */
    public GetEndLiveExpMessage.EndLiveExpInfo endLiveExpInfo;

    public AccountInfo accountInfo;
    /**
     * Filled by queryVideoState. onClick and reportRewardTrace do nothing while it is null.
     */
    public VideoDataInfo mVideoInfo;

    /**
     * Followers gained during the live, clamped at zero, sent with the reward trace and the
     * broadcast-end report.
     */
    public int fansCount;
    /**
     * Two retries on the debug server environment and nine otherwise. Each retry is scheduled one
     * second after an empty answer, and the answer after the last allowed retry shows the error
     * toast.
     */
    public static int sRetryLimit = CommonConflict.DEBUG_SERVER_ENV ? 2 : 9;
    /**
     * Wall-clock time in milliseconds at which the latest end-of-live request was started.
     */
    public long requestStartTime;

    public boolean isBirthdayLive = false;

    public boolean isMatchmaker = false;

    /**
     * Starts with every status flag cleared; the arguments are read later, in onCreate.
     */
    public UpLiveEndFragment() {
        noErrorCode = false;
        isStreamStopped = false;
        isCountdownDone = false;
        isRecordChecked = false;
        mHandler = new Handler();
    }

    /**
     * Stores all inputs in the argument Bundle so they survive fragment recreation. The keys must
     * match the ones onCreate reads back.
     */
    public static UpLiveEndFragment newInstance(int vtype, int errorCode, int sdkType, int server_code, int live_time,
                                                String error_msg, UserForbidBO forbidInfo, boolean is_matchmaker) {
        UpLiveEndFragment fragment = new UpLiveEndFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("args_vtype", vtype);
        bundle.putInt("args_error", errorCode);
        bundle.putInt("args_sdk_type", sdkType);
        bundle.putInt("args_server_code", server_code);
        bundle.putInt("args_live_time", live_time);
        bundle.putString("args_error_msg", error_msg);
        bundle.putParcelable("args_forbid_msg", forbidInfo);
        bundle.putBoolean("is_matchmaker", is_matchmaker);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mParentAct = (UpLiveActivity) getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            mVtype = bundle.getInt("args_vtype", 1);
            mErrorCode = bundle.getInt("args_error", 0);
            mErrorMsg = bundle.getString("args_error_msg", "");
            sdkType = bundle.getInt("args_sdk_type", 0);
            mServerCode = bundle.getInt("args_server_code", 0);
            liveTime = bundle.getInt("args_live_time", 0);
            forbidInfo = bundle.getParcelable("args_forbid_msg");
            isMatchmaker = bundle.getBoolean("is_matchmaker");
        }
    }

    /**
     * INVISIBLE rather than GONE, so the share row keeps its space while it is hidden.
     */
    public final void hideShareArea() {
        if (shareArea != null) {
            shareArea.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Does nothing until a result has arrived; the academy text is also set to GONE in initView.
     */
    public final void hideAcademyEntry() {
        if (endLiveExpInfo == null) {
            return;
        }
        academyText.setVisibility(View.GONE);
    }

    /**
     * Posted to mBaseHandler so the view change runs on that handler's looper rather than inside
     * the timer callback.
     */
    public final void markCountdownDone() {
        isCountdownDone = true;
        mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                hideAcademyEntry();
            }
        });
    }

    /**
     * Looks up the video asynchronously and hands the result to mBaseHandler. The result is stored
     * only while the activity is alive, and storing it is what lets onClick start acting.
     */
    public final void queryVideoState(String videoId) {
        NetVideoStatUtils.asyncQueryVideoState(videoId, 0, new NetVideoStatUtils.VideoStatGetCallback() {
            @Override
            public void onGetVideoStat(final VideoDataInfo videoInfo) {
                mBaseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isActivityAlive()) {
                            mVideoInfo = videoInfo;
                            hideRecordViews();
                        }
                    }
                });
            }
        }, null);
    }

    /**
     * Skips the work when the activity is finishing or destroyed, or when the fragment is
     * detached, because the record views may no longer belong to a live screen; it also skips once
     * an experience result is kept.
     */
    public final void hideRecordViews() {
        if (mParentAct == null || mParentAct.isFinishing() || mParentAct.isDestroyed() || !isAdded()) {
            return;
        }

        if (endLiveExpInfo != null) {
            return;
        }
        recordTipText.setVisibility(View.GONE);
        recordCheckLayout.setVisibility(View.GONE);
        vipItemLayout.setVisibility(View.GONE);
    }

    /**
     * Refreshes the current account and then starts one end-of-live request if the screen is alive
     * and an account exists. This runs next to the worker thread's own first request a second
     * after startup; once one answer carries info, the endLiveExpInfo check drops the other.
     */
    public final void refreshAccount() {
        AccountActionUtil.asyncRefreshCurrentAccount(new AsyncActionCallback() {
            @Override
            public void onResult(int result, Object userData) {
                AccountInfo accountInfo = AccountManager.getInst().getAccountInfo();
                if (isActivityAlive() && accountInfo != null) {
                    requestEndLiveExpWithTime();
                }
            }
        }, null);
    }

    /**
     * Called from the worker thread and from the account callback. It only records the start time
     * and sends the request, so it touches no views.
     */
    public final void requestEndLiveExpWithTime() {
        requestStartTime = System.currentTimeMillis();
        requestEndLiveExp();
    }

    /**
     * Gained followers are the account's current count minus the activity's count. For example,
     * 120 now against 100 gives "+ 20", and a drop to 95 is clamped to "+ 0"; vtype 4 shows just
     * "20".
     */
    public final void initData() {
        fansCount = AccountManager.getInst().getAccountInfo().followerCount - mParentAct.getFollowerCount();
        fansCount = fansCount < 0 ? 0 : fansCount;
        if (mVtype == 4) {
            fansNumText.setText("" + fansCount);
        } else {
            fansNumText.setText("+ " + fansCount);
        }
    }

    /**
     * Runs once, from onCreateView, after mRootView is inflated, because findViewById reads from
     * it. The three share icons come from the configuration for source 512, so that configuration
     * must supply at least three entries.
     */
    public void initView() {
        if (shareMgr == null) {
            shareMgr = new ShareMgr(this, 512);
        }
        int[] shareIcons = getShareIcons();

        shareFirstImage = (ImageView) findViewById(R.id.img_share_first);
        shareFirstImage.setImageResource(shareIcons[0]);
        shareSecondImage = (ImageView) findViewById(R.id.img_share_second);
        shareSecondImage.setImageResource(shareIcons[1]);
        shareThirdImage = (ImageView) findViewById(R.id.img_share_third);
        shareThirdImage.setImageResource(shareIcons[2]);

        shareFirstImage.setImageResource(shareIcons[0]);
        shareSecondImage.setImageResource(shareIcons[1]);
        shareThirdImage.setImageResource(shareIcons[2]);
        watchNumText = (TextView) findViewById(R.id.txt_live_end_watch_num);
        watchNumDesText = (TextView) findViewById(R.id.txt_live_end_watch_num_des);
        errorDescText = (TextView) findViewById(R.id.txt_error_desc);
        errorNetDescText = (TextView) findViewById(R.id.txt_error_net_desc);
        academyText = (TextView) findViewById(R.id.broadcaster_academy);
        shareArea = findViewById(R.id.share_area);
        kcoinNumText = (TextView) findViewById(R.id.txt_live_end_kcoin_num);
        withdrawalView = findViewById(R.id.uplive_end_to_withdrawal);
        mCloseView = findViewById(R.id.img_close);
        videoEndBg = (ImageView) findViewById(R.id.video_end_bg);
        withdrawalView.setOnClickListener(this);
        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UpLiveEndFragment.this.mParentAct != null) {
                    UpLiveEndFragment.this.mParentAct.finish();
                    UpLiveEndFragment.this.mParentAct.overridePendingTransition(0, 0);
                }
            }
        });
        academyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击学院
                ActivityAct.launchH5Activity(UpLiveEndFragment.this.mParentAct,
                        UserUtils.BROADCASTER_ACADEMY_END_LIVE(), "");
            }
        });
        if (academyText != null) {
            academyText.setVisibility(View.GONE);
        }
        shareFirstImage.setOnClickListener(this);
        shareSecondImage.setOnClickListener(this);
        shareThirdImage.setOnClickListener(this);
        mRootView.setOnClickListener(this);
        contentLayout = findViewById(R.id.content_layout);
        backgroundView = findViewById(R.id.view_background);
        birthdayBackground = (ServerFrescoImage) findViewById(R.id.view_birthday_background);
        growthLayout = findViewById(R.id.layout_growth);
        rateImageFirst = (LowMemImageView) findViewById(R.id.iv_rate_first);
        rateImageSecond = (LowMemImageView) findViewById(R.id.iv_rate_second);
        pointCountView = (CountView) findViewById(R.id.tv_point);
        levelView = (LevelView) findViewById(R.id.level_view);
        expProgressLayout = (RelativeLayout) findViewById(R.id.layout_ek_progress);
        shareNumText = (TextView) findViewById(R.id.tv_share_num);
        // Configuration flags remove the share-count and diamond rows entirely when those features
        // are off.
        if (LVConfigManager.configEnable.is_live_share == false && findViewById(R.id.ll_tvshare) != null) {
            findViewById(R.id.ll_tvshare).setVisibility(View.GONE);
        }
        if (LVConfigManager.configEnable.is_all_diamond == false && findViewById(R.id.ll_diamond) != null) {
            findViewById(R.id.ll_diamond).setVisibility(View.GONE);
        }

        fansNumText = (TextView) findViewById(R.id.tv_fans_num);
        fansLayout = findViewById(R.id.ll_fans);
        fansLayout.setOnClickListener(this);
        moreDataLayout = findViewById(R.id.ll_more_data);
        liveDataText = (TextView) findViewById(R.id.tv_live_data);
        liveDataText.setOnClickListener(this);
        currentLevelText = (TextView) findViewById(R.id.tv_current_level);
        nextLevelText = (TextView) findViewById(R.id.tv_next_level);
        expProgressText = (TextView) findViewById(R.id.tv_exp_progress);
        if (LiveDataUtil.isShowMoreDataView()) {
            moreDataLayout.setVisibility(View.VISIBLE);
        } else {
            moreDataLayout.setVisibility(View.GONE);
        }
        // setOnClickListener makes the view clickable again, so setClickable(false) must come
        // after it for the dimmed, disabled state to hold until startLevelAnim enables it.
        moreDataLayout.setOnClickListener(this);
        moreDataLayout.setAlpha(0.5f);
        moreDataLayout.setClickable(false);
        recordTipText = (TextView) findViewById(R.id.record_tip);
        recordCheckLayout = findViewById(R.id.record_check_layout);
        recordCheckImage = (ImageView) findViewById(R.id.record_check);
        recordCheckTipText = (TextView) findViewById(R.id.record_check_tip);
        vipItemLayout = (FrameLayout) findViewById(R.id.vip_item);
        // The record tip, check box and VIP item start hidden; nothing in this class makes them
        // visible again.
        recordTipText.setVisibility(View.GONE);
        recordCheckLayout.setVisibility(View.GONE);
        vipItemLayout.setVisibility(View.GONE);
        recordCheckImage.setOnClickListener(this);
        vipItemLayout.findViewById(R.id.record_vip_buy).setOnClickListener(this);
        rateLayoutFirst = findViewById(R.id.rate_layout_first);
        rateLayoutSecond = findViewById(R.id.rate_layout_second);
        rateCTipLayout = findViewById(R.id.rate_c_tip_layout);
        // Under a right-to-left layout the progress row is flipped and the level view is rotated
        // by the locale mirror resource so that it fills from the other side.
        if (LanguageUtil.isLayoutRTL()) {
            expProgressLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            levelView.setRotationY(getResources().getInteger(R.integer.locale_mirror_flip));
        }
        // 生日直播间切换背景
        updateBirthdayBackground();

        //下次直播节目
        initNextBroadcast();
    }

    /**
     * Binds the next-broadcast row only when CommonsSDK's product check passes; otherwise those
     * fields stay null and showNextBroadcast does nothing.
     */
    public final void initNextBroadcast() {
        if (CommonsSDK.isTwooProduct()) {
            accountInfo = AccountManager.getInst().getAccountInfo();
            nextTimeLayout = (RelativeLayout) findViewById(R.id.rl_next_time);
            setNextTimeText = (TextView) findViewById(R.id.set_next_broadcast_time);
            nextShowTimeLayout = (LinearLayout) findViewById(R.id.ll_next_show_time);
            nextLiveTitleText = (TextView) findViewById(R.id.next_live_title);
            nextLiveIcon = (ImageView) findViewById(R.id.next_live_icon);
            nextLiveTimeText = (TextView) findViewById(R.id.next_live_time);
            nextTimeLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    showDateTimePicker();
                }
            });

            // The stored live time is in seconds, so it is compared with the current time divided
            // by 1000 and multiplied by 1000 before formatting. A missing, zero or past time shows
            // the prompt for setting one instead.
            if (accountInfo != null && accountInfo.getLiveTime() > 0 && (System.currentTimeMillis() / 1000) < accountInfo.getLiveTime()) {
                showNextBroadcast(DateTimePickerDialog.formatDisplayTime(
                        DateTimePickerDialog.formatDateTime(accountInfo.getLiveTime() * 1000)));
            } else {
                nextShowTimeLayout.setVisibility(View.GONE);
                setNextTimeText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Silently does nothing when initNextBroadcast did not bind the row, and it reports function
     * 4016 each time it fills the row in.
     */
    public final void showNextBroadcast(String nextTimeText) {
        if (nextTimeLayout != null) {
            PostALGDataUtil.postLmFunction(4016);
            nextShowTimeLayout.setVisibility(View.VISIBLE);
            setNextTimeText.setVisibility(View.GONE);
            nextLiveTitleText.setText(
                    ApplicationDelegate.getApplication().getString(R.string.other_page_next_broadcast));
            nextLiveIcon.setBackgroundResource(R.drawable.others_page_live_clock_ico);
            nextLiveTimeText.setText(nextTimeText);
        }
    }

    /**
     * The picked time is saved in seconds and sent with the profile edit, whose result is not
     * used. The visibility check reads the newly picked time.
     */
    public final void showDateTimePicker() {
        DateTimePickerDialog dialog = DateTimePickerDialog.getInstance(getContext());
        dialog.setOnTimeSelectedListener(new DateTimePickerDialog.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(String timeShow, long timeMillis) {
                // Compares in whole seconds. A time that is not later than the current second
                // leaves the display unchanged, but the lines below still save it and send it.
                if (System.currentTimeMillis() / 1000 < timeMillis / 1000) {
                    setNextTimeText.setVisibility(View.GONE);
                    nextShowTimeLayout.setVisibility(View.VISIBLE);
                    nextLiveTitleText.setText(
                            ApplicationDelegate.getApplication().getString(R.string.other_page_next_broadcast));
                    nextLiveIcon.setBackgroundResource(R.drawable.others_page_live_clock_ico);
                    nextLiveTimeText.setText(
                            DateTimePickerDialog.formatDisplayTime(timeShow));
                }
                accountInfo.setLiveTime(timeMillis / 1000);
                editProfile();
            }
        });
        dialog.show();
        PostALGDataUtil.postLmFunction(4017);
    }

    /**
     * Sends the edited account with an empty callback, so a failed save neither retries nor shows
     * anything.
     */
    public final void editProfile() {
        AccountActionUtil.editprofile(accountInfo, new AsyncActionCallback() {

            @Override
            public void onResult(int result, Object userData) {
            }
        });
    }

    /**
     * Sends the end-of-live request for the current user and video; the answer is moved to
     * mBaseHandler before any view is touched.
     */
    public final void requestEndLiveExp() {
        String strPara = AccountManager.getInst().getCurrentUserId();
        GetEndLiveExpMessage req = new GetEndLiveExpMessage(strPara, mParentAct.getVideoId(),
                new AsyncActionCallback() {
                    @Override
                    public void onResult(final int result, final Object message) {
                        mBaseHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Drops the answer when the screen is gone or when an earlier
                                // answer already supplied the result, which keeps the animation
                                // chain from starting twice.
                                if (!isActivityAlive() || endLiveExpInfo != null) {
                                    return;
                                }
                                GetEndLiveExpMessage.EndLiveExpInfo info = null;
                                if (result == AsyncActionCallback.RESULT_OK && message instanceof GetEndLiveExpMessage.Result) {
                                    info = ((GetEndLiveExpMessage.Result) message).info;
                                }
                                // With sRetryLimit 2, the first two empty answers each schedule a
                                // new request one second later and raise tickCount to 1 and then
                                // 2; the third empty answer stops the count animation and shows
                                // the error toast.
                                if (info == null) {
                                    // 未拿到结果时重试，超过次数后提示网络错误
                                    if (tickCount < sRetryLimit && workerHandler != null) {
                                        tickCount++;
                                        workerHandler.sendEmptyMessageDelayed(1, 1000);
                                    } else {
                                        cancelCountAnim();
                                        showNetErrorToast();
                                    }
                                    return;
                                }
                                // The result is stored before the helpers below run because they
                                // all read endLiveExpInfo. The count animation is cancelled first
                                // so it stops writing into pointCountView before the real points
                                // are set.
                                endLiveExpInfo = info;
                                cancelCountAnim();
                                setPointText();
                                updateRateImages();
                                updateLevelInfo();
                                hideAcademyEntry();
                                // Starts the chain: rating fade, optional C tip, layout fade, then
                                // the level animation and the enabling of the share and data
                                // areas.
                                fadeInRateImages();
                            }
                        });
                    }
                });
        HttpManager.getInstance().send(req);
    }

    /** The icons of the share targets of the video end (source 512: Instagram, Facebook, Twitter), in their order. */
    public int[] getShareIcons() {
        return ShareSourceConfig.get(512, shareMgr.getShareMode()).iconIds;
    }

    /** The channel ids of the share targets for a share source, in their order. */
    public int[] getShareSupportApp(int shareFrom) {
        if (shareMgr == null) {
            shareMgr = new ShareMgr(this, shareFrom);
        }
        return ShareSourceConfig.get(shareFrom, shareMgr.getShareMode()).codes;
    }

    /**
     * Shows the experience gained in this live, replacing the placeholder count animation.
     */
    public final void setPointText() {
        pointCountView.setText("" + endLiveExpInfo.addExp);
    }

    public final void updateRecordCheckIcon() {
        if (recordCheckImage != null) {
            recordCheckImage.setImageResource(
                    isRecordChecked ? R.drawable.group_pic_unselected : R.drawable.recommended_following);
        }
    }

    /**
     * Returns early when the fragment is not visible. In that case the rest of the chain,
     * including the level animation and the enabling of the share buttons, never runs.
     */
    public final void fadeInRateImages() {
        if (!isActivityAlive() || !isVisible()) {
            return;
        }

        PropertyValuesHolder phRate = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        ObjectAnimator oaRateFirst = ObjectAnimator.ofPropertyValuesHolder(rateImageFirst, phRate);
        oaRateFirst.setInterpolator(new DecelerateInterpolator());
        oaRateFirst.setDuration(500);
        oaRateFirst.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart( Animator animation) {

            }

            @Override
            public void onAnimationEnd( Animator animation) {
                if (isActivityAlive()) {
                    // C级评分先收起评分再显示提示
                    if (getRatingIcon() == R.drawable.rating_c) {
                        fadeOutRateLayout();
                    } else {
                        fadeInRateLayout();
                    }
                }
            }

            @Override
            public void onAnimationCancel( Animator animation) {

            }

            @Override
            public void onAnimationRepeat( Animator animation) {

            }
        });
        oaRateFirst.start();
    }

    /**
     * Makes the second rating layout visible and fades it in over one second; the level animation
     * starts only after this fade ends.
     */
    public final void fadeInRateLayout() {
        rateLayoutSecond.setVisibility(View.VISIBLE);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate( ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                rateLayoutSecond.setAlpha(value);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd( Animator animation) {
                rateLayoutSecond.setAlpha(1f);
                startLevelAnim();
            }

            @Override
            public void onAnimationStart( Animator animation) {
            }

            @Override
            public void onAnimationRepeat( Animator animation) {
            }

            @Override
            public void onAnimationCancel( Animator animation) {
            }
        });
        valueAnimator.setDuration(1000);
        valueAnimator.start();
    }

    /**
     * Fades the first rating layout out over 500 ms, removes it, reveals the C-grade tip, and then
     * continues with the same fade-in as the other grades.
     */
    public final void fadeOutRateLayout() {
        rateLayoutFirst.animate().alpha(1).alpha(0)
                .setDuration(500)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationEnd( Animator animation) {
                        rateLayoutFirst.setVisibility(View.GONE);
                        rateCTipLayout.setVisibility(View.VISIBLE);
                        fadeInRateLayout();
                    }

                    @Override
                    public void onAnimationStart( Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat( Animator animation) {

                    }

                    @Override
                    public void onAnimationCancel( Animator animation) {

                    }
                })
                .start();
    }

    /**
     * Placeholder animation while waiting for the server. It counts from 0 to 99 and back, and
     * with 10 repeats in reverse mode it makes 11 passes of 2000 ms each, about 22 seconds. The
     * "number" property requires CountView to have a matching setter.
     */
    public final void startCountAnim() {
        countAnimator = ObjectAnimator.ofInt(pointCountView, "number",
                new int[] { 0, 99 });
        countAnimator.setDuration(2000);
        countAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        countAnimator.setRepeatCount(10);
        countAnimator.setRepeatMode(ValueAnimator.REVERSE);
        countAnimator.start();
    }

    /**
     * Safe to call before startCountAnim, since it checks for null.
     */
    public final void cancelCountAnim() {
        if (countAnimator != null) {
            countAnimator.cancel();
        }
    }

    /**
     * Example: exp 300 and nextExp 200 give mTotalLength 500 and mCurrentLength 300, so the bar
     * later animates to 300/500 = 0.6. The live data link is shown and then hidden again when the
     * diamond feature is off.
     */
    public final void updateLevelInfo() {
        mTotalLength = endLiveExpInfo.exp + endLiveExpInfo.nextExp;
        mCurrentLength = endLiveExpInfo.exp;
        currentLevelText.setText("BLv." + endLiveExpInfo.level);
        nextLevelText.setText("BLv." + endLiveExpInfo.nextLevel);
        updateExpProgressText();
        liveDataText.setVisibility(View.VISIBLE);
        if (LVConfigManager.configEnable.is_all_diamond == false) {
            liveDataText.setVisibility(View.GONE);
        }
    }

    /**
     * Left to right, exp 300 and total 500 give "300/500 EX" with "300" in yellow. Right to left,
     * they give "XE 500\300", and the colour starts just after the backslash so that again only
     * "300" is highlighted.
     */
    public final void updateExpProgressText() {
        SpannableStringBuilder spannableStringBuilder;
        if (LanguageUtil.isLayoutRTL()) {
            String need = "XE " + mTotalLength + "\\" + endLiveExpInfo.exp;
            spannableStringBuilder = new SpannableStringBuilder(need);
            String deleteString = "XE " + mTotalLength + "\\";
            spannableStringBuilder.setSpan(new ForegroundColorSpan(0xffffca09), deleteString.length(),
                    need.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        } else {
            String need = endLiveExpInfo.exp + "/" + mTotalLength + " EX";
            spannableStringBuilder = new SpannableStringBuilder(need);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(0xffffca09), 0, ("" + endLiveExpInfo.exp).length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        expProgressText.setText(spannableStringBuilder);
    }

    /**
     * Both rating images get the same drawable; getRatingIcon also sets ratingLevel as a side
     * effect.
     */
    public final void updateRateImages() {
        int resForRate = getRatingIcon();
        rateImageFirst.setImageResource(resForRate);
        rateImageSecond.setImageResource(resForRate);
    }

    /**
     * Maps rate 1 to 5 onto S, A+, A, B+ and B. Without a result it returns the C icon but leaves
     * ratingLevel untouched, which is why reportBroadcastEnd substitutes "C" itself.
     */
    public final int getRatingIcon() {
        if (endLiveExpInfo == null) {
            return R.drawable.rating_c;
        }

        int resId = 0;
        switch (endLiveExpInfo.rate) {
            case 1:
                resId = R.drawable.rating_s;
                ratingLevel = "S";
                break;
            case 2:
                resId = R.drawable.rating_aplus;
                ratingLevel = "A+";
                break;
            case 3:
                resId = R.drawable.rating_a;
                ratingLevel = "A";
                break;
            case 4:
                resId = R.drawable.rating_bplus;
                ratingLevel = "B+";
                break;
            case 5:
                resId = R.drawable.rating_b;
                ratingLevel = "B";
                break;
            // Rate 6 with more than 4 points gained counts as B. For example, addExp 5 gives B,
            // while addExp 4 falls through into default and gives C, as does any unknown rate.
            case 6:
                if (endLiveExpInfo.addExp > 4) {
                    resId = R.drawable.rating_b;
                    ratingLevel = "B";
                    break;
                }
            default:
                resId = R.drawable.rating_c;
                ratingLevel = "C";
                break;
        }
        return resId;
    }

    /**
     * Empty until getRatingIcon has run with a result, then holds S, A+, A, B+, B or C for the
     * reports.
     */
    public String ratingLevel = "";

    /**
     * Returns without reporting while the video info has not arrived. The audience count falls
     * back to 0 when the activity has no state machine.
     */
    public final void reportRewardTrace(int kcCount) {
        if (mVideoInfo == null) {
            return;
        }
        IMStateMachine imStateMachine = mParentAct.getStateMachine();
        int viewerCount = imStateMachine != null ? imStateMachine.getAudienceCount() : 0;
        BaseTracerImpl tracer = new BaseTracerImpl("kewl_liveroom_a_t");
        tracer.setV("userid2", AccountManager.getInst().getCurrentUserId())
                .setV("kid", 1)
                .setV("liveid2", mVideoInfo.getVideoId())
                .setV("level", ratingLevel)
                .setV("money", kcCount)
                .setV("fans", fansCount)
                .setV("audience", viewerCount)
                .report();
    }

    /** Whether the anchor is of the high level (the activity's flag from the create answer). */
    public boolean highLevel;

    /**
     * Plain setter for the high-level flag described above.
     */
    public void setHighLevel(boolean highLevel) {
        this.highLevel = highLevel;
    }

    /**
     * Shows the coin count when the view is bound and then sends the reward trace, which itself
     * needs mVideoInfo.
     */
    public void setKcoinNum(int kcNum) {
        if (kcoinNumText != null) {
            kcoinNumText.setText("" + kcNum);
        }
        reportRewardTrace(kcNum);
    }

    /**
     * True only when a result exists and it names a next level; a null result or an empty
     * nextLevelName both give false.
     */
    public final boolean hasWithdrawInfo(GetEndLiveExpMessage.EndLiveExpInfo endLiveExpInfo) {
        if (endLiveExpInfo == null) {
            return false;
        }
        if (TextUtils.isEmpty(endLiveExpInfo.nextLevelName)) {
            return false;
        }
        return true;
    }

    /**
     * Reads isBirthdayLive once, from initView, so setBirthdayLive must be called before the view
     * is created. The birthday image is sized as a square whose side is the window width, whether
     * or not it already has layout params.
     */
    public final void updateBirthdayBackground() {
        if (isBirthdayLive) {
            backgroundView.setBackgroundResource(R.drawable.bg_uplive_end_brithday);
            birthdayBackground.setVisibility(View.VISIBLE);
            birthdayBackground.displayImageByTag("bg_uplive_end_birthday.png");
            RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) birthdayBackground.getLayoutParams();
            if (params == null) {
                params = new RelativeLayout.LayoutParams(DimenUtils.getWindowWidth(), DimenUtils.getWindowWidth());
            } else {
                params.width = DimenUtils.getWindowWidth();
                params.height = DimenUtils.getWindowWidth();
            }
            birthdayBackground.setLayoutParams(params);
        } else {
            backgroundView.setBackgroundResource(R.drawable.color_uplive_end_back);
            birthdayBackground.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        prepare(mErrorCode);
        initData();
    }

    /**
     * Only a code of 0 sets noErrorCode. Any other code missing from the switch still takes the
     * normal default branch, but the share area is then never enabled by startLevelAnim.
     */
    public void prepare(int errorCode) {
        IMStateMachine vm = mParentAct.getStateMachine();
        if (vm != null) {
            watchNumText.setText("" + vm.getAudienceCount());
            shareNumText.setText("" + vm.getShareCount());
        }

        noErrorCode = errorCode == 0;

        // 默认值设置
        hideShareArea();
        // Dims the share row and disables its icons after initView's listeners made them
        // clickable; startLevelAnim re-enables them.
        shareArea.setAlpha(0.5f);
        shareFirstImage.setClickable(false);
        shareSecondImage.setClickable(false);
        shareThirdImage.setClickable(false);

        // The last captured frame of the live becomes the blurred background; without one,
        // applyBlurBackground falls back to black.
        Bitmap bitmap = mParentAct.getCaptureBitmap();
        applyBlurBackground(bitmap);
        if (bitmap != null) {
            bitmap.isRecycled();
        }
        LiveResultStat.reportErrorCode(errorCode, mParentAct.getVideoId());
        LiveResultStat
                .reportByCodeType(mParentAct.getVideoId(), liveTime, mVtype, sdkType, errorCode, mServerCode, mErrorMsg, 0);

        // Codes 6, 2 and 15 show the network text, 7 the camera text, 8 the audio text and 13 the
        // low-device text. Code 3 opens the forbid dialog, and every error branch hides the
        // content through updateContentVisibility(false).
        switch (errorCode) {
            case 6:// 网络异常
            case 2:
            case 15:
                // When rotation is enabled, tablets use the separate network text view and hide
                // the general one; phones keep the general one.
                if (LVConfigManager.configEnable.is_rotation) {
                    if (CommonsSDK.isTabletDevice(getContext())) {
                        errorNetDescText.setVisibility(View.VISIBLE);
                        errorDescText.setVisibility(View.GONE);
                        errorNetDescText.setText(R.string.live_end_desc_error_net_error);
                    } else {
                        errorNetDescText.setVisibility(View.GONE);
                        errorDescText.setVisibility(View.VISIBLE);
                        errorDescText.setText(R.string.live_end_desc_error_net_error);
                    }
                } else {
                    errorDescText.setText(R.string.live_end_desc_error_net_error);
                }
                errorDescText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                updateContentVisibility(false);
                break;
            case 7:
                errorDescText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                errorDescText.setText(R.string.live_end_desc_error_camera_error);
                updateContentVisibility(false);
                break;
            case 3:
                updateContentVisibility(false);
                showForbidDialog();
                break;
            case 8:
                errorDescText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                errorDescText.setText(R.string.live_end_desc_error_audio_error);
                updateContentVisibility(false);
                break;
            case 13:
                errorDescText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                errorDescText.setText(R.string.live_end_desc_error_device_low);
                updateContentVisibility(false);
                break;
            // startWorkerThread runs before refreshAccount so that workerHandler already exists
            // when the first answer arrives and can schedule retries. The count animation fills
            // the points field in the meantime.
            default:
                updateContentVisibility(true);
                startWorkerThread();
                queryVideoState(mParentAct.getVideoId());
                refreshAccount();
                setKcoinNum(mParentAct.getKcoinCount());
                startCountAnim();
                break;
        }

        // Sent on every entry to this screen, whatever the error code.
        new BaseTracerImpl("kewl_80001").setV("kid", 1)
                .setV("liveid2", mParentAct.getVideoId())
                .setV("action", "1")
                .setV("button", "0")
                .setV("userid2", AccountManager.getInst().getCurrentUserId())
                .setV("reason", 0)
                .report();
    }

    /**
     * The 5000 ms timer with 1000 ms ticks shows the toast again about once a second, keeping it
     * on screen for roughly five seconds. It then cancels the toast and marks the countdown done.
     */
    public final void showNetErrorToast() {
        final Toast toast = ToastUtils.getToast(mParentAct, R.string.broadcaster_class_net_error, Toast.LENGTH_LONG);
        toast.show();
        CountDownTimer toastCountDown = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                toast.show();
            }

            @Override
            public void onFinish() {
                toast.cancel();
                markCountdownDone();
            }
        };
        toastCountDown.start();
    }

    /**
     * The error branch reports the broadcast end with flag 2, hides every result area and resets
     * the record choice. The normal branch only reveals the content and keeps the withdrawal entry
     * hidden.
     */
    public final void updateContentVisibility(boolean isNormalEnd) {
        if (isNormalEnd) {
            withdrawalView.setVisibility(View.GONE);// 默认值
            contentLayout.setVisibility(View.VISIBLE);
        } else {
            reportBroadcastEnd((short) 2, mParentAct.getKcoinCount());
            errorDescText.setVisibility(View.VISIBLE);
            withdrawalView.setVisibility(View.GONE);
            shareArea.setVisibility(View.INVISIBLE);
            growthLayout.setVisibility(View.INVISIBLE);
            moreDataLayout.setVisibility(View.INVISIBLE);
            contentLayout.setVisibility(View.INVISIBLE);
            isRecordChecked = false;// 默认不查看视频
        }
    }

    /**
     * Starts a dedicated looper thread and schedules the first end-of-live request one second
     * later as message 1.
     */
    public final void startWorkerThread() {
        mWorkerThread = new HandlerThread("UpLiveEndFragment.Thread");
        mWorkerThread.start();
        workerHandler = new WorkerHandler(this, mWorkerThread.getLooper());
        workerHandler.sendEmptyMessageDelayed(1, 1000);
    }

    /**
     * Holds the fragment weakly so a queued message does not keep a destroyed fragment alive.
     * Messages run on the worker thread, where only the request is sent; the view updates happen
     * in the mBaseHandler post.
     */
    private static class WorkerHandler extends Handler {
        private WeakReference<UpLiveEndFragment> mEndFragmentWeakReference;

        public WorkerHandler(UpLiveEndFragment fragment, Looper looper) {
            super(looper);
            mEndFragmentWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            final UpLiveEndFragment fragment = mEndFragmentWeakReference.get();
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    fragment.requestEndLiveExpWithTime();
                    break;
            }
        }
    }

    /**
     * Stops when the activity is gone or finishing, or when the fragment is hidden. After a 200 ms
     * delay, the bar moves linearly over 500 ms from 0 to mCurrentLength / mTotalLength, so with
     * 300 of 500 it ends at 0.6. A zero total keeps it at 0.
     */
    public final void startLevelAnim() {
        Activity activity = mParentAct;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (!isVisible()) {
            return;
        }


        mAnimator = ValueAnimator.ofFloat(0, mCurrentLength);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate( ValueAnimator animation) {

                mProgress = (Float) animation.getAnimatedValue();
                levelView.setProgress(mTotalLength > 0 ? mProgress / (float) mTotalLength : 0F);
            }
        });
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart( Animator animation) {

            }

            @Override
            public void onAnimationEnd( Animator animation) {
                levelView.setProgress(mTotalLength > 0 ? mProgress / (float) mTotalLength : 0F);
            }

            @Override
            public void onAnimationCancel( Animator animation) {

            }

            @Override
            public void onAnimationRepeat( Animator animation) {

            }
        });
        mAnimator.setDuration(500);
        mAnimator.setStartDelay(200);
        mAnimator.start();

        // The share buttons become usable only for a live that ended with code 0.
        if (noErrorCode) {
            shareArea.setVisibility(View.VISIBLE);
            shareArea.setAlpha(0.5f);
            shareArea.animate().alpha(1f).start();
            shareFirstImage.setClickable(true);
            shareSecondImage.setClickable(true);
            shareThirdImage.setClickable(true);
        }
        // The more-data entry is faded in and made clickable only when LiveDataUtil allows it,
        // undoing the dimmed state from initView.
        if (LiveDataUtil.isShowMoreDataView()) {
            moreDataLayout.setVisibility(View.VISIBLE);
            moreDataLayout.setAlpha(0.5f);
            moreDataLayout.animate().alpha(1f).start();
            moreDataLayout.setClickable(true);
        }
    }

    /**
     * A non-null frame is shrunk and blurred, then faded in over 200 ms; without a frame, the same
     * view fades in as plain black.
     */
    public final void applyBlurBackground(Bitmap resizedBitMap) {
        if (resizedBitMap != null) {
            resizedBitMap = scaleBitmap(resizedBitMap);
            blurBitmap = Blur.blurBitmap(resizedBitMap, 3, true);
            videoEndBg.setVisibility(View.VISIBLE);
            videoEndBg.setImageBitmap(blurBitmap);
            videoEndBg.setAlpha(0f);
            videoEndBg.animate().alpha(1).setDuration(200).start();
        } else {
            videoEndBg.setVisibility(View.VISIBLE);
            videoEndBg.setBackgroundColor(0xff000000);
            videoEndBg.setAlpha(0f);
            videoEndBg.animate().alpha(1).setDuration(200).start();
        }
    }

    /**
     * Shrinks the bitmap to fit a 50 by 50 box while keeping its aspect ratio, and returns null
     * for a zero-sized bitmap. For example, 720x1280 gives scales of 0.069 and 0.039, and the
     * smaller, 0.039, yields about 28x50. Images already inside the box keep a scale of 1.
     */
    public final Bitmap scaleBitmap(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (w == 0 || h == 0) {
            return null;
        }
        final int boxWidth = 50;
        final int boxHeight = 50;
        float scaleWidth = 1f;
        float scaleHeight = 1f;
        if (w > boxWidth) {
            scaleWidth = boxWidth / ((float) w);
        }
        if (h > boxHeight) {
            scaleHeight = boxHeight / ((float) h);
        }
        float scale = Math.min(scaleWidth, scaleHeight);
        return BitmapUtils.scale(bitmap, scale, scale);
    }

    /**
     * Every view routed here is ignored until the video info has arrived or while the activity is
     * not alive.
     */
    @Override
    public void onClick(View v) {
        if (!isActivityAlive() || mVideoInfo == null) {
            return;
        }
        if (v == shareFirstImage) {
            // The index into the channel codes matches the icon order set in initView. Only the
            // first target passes a task share callback.
            shareVideo(mVideoInfo, getShareSupportApp(512)[0], 512,
                    new TaskShareCallBack(getActivity(), 512));
        } else if (v == shareSecondImage) {
            shareVideo(mVideoInfo, getShareSupportApp(512)[1], 512);
        } else if (v == shareThirdImage) {
            shareVideo(mVideoInfo, getShareSupportApp(512)[2], 512);
        } else if (v == withdrawalView) {
            // The withdrawal page address depends on the withdraw switch, and the negated switch
            // is passed as the second launch argument.
            boolean isWithdrawSwitch = UserUtils.usWithDrawSwitch();
            ActivityAct.launchH5Activity(mParentAct, UserUtils.getRequestIncomeAddress(isWithdrawSwitch),
                    !isWithdrawSwitch);
        } else if (v == moreDataLayout) {
            ActivityAct.launchH5Activity(mParentAct, UserUtils.getDashboardUrl(), "");
        } else if (v.getId() == R.id.tv_live_data) {
            BroadcastRewardListAct.launch(mParentAct, mParentAct.getVideoId());
            new BaseTracerImpl("kewl_80001").setV("kid", 1)
                    .setV("liveid2", mVideoInfo.getVideoId())
                    .setV("action", "2")
                    .setV("button", "1")
                    .setV("userid2", AccountManager.getInst().getCurrentUserId())
                    .setV("reason", 0)
                    .report();
        } else if (v == recordCheckImage) {
            // Flips the record choice and refreshes the check icon to match.
            isRecordChecked = !isRecordChecked;
            updateRecordCheckIcon();
        } else if (v.getId() == R.id.record_vip_buy) {
            // Opens the VIP screen and finishes the broadcast activity at the same time.
            CalvaTraClient.getInstance().getCalvaTraInterface().launchVipAct(getContext(), 1005, null);
            mParentAct.finish();
        } else if (v == fansLayout) {
            CalvaTraClient.getInstance().getCalvaTraInterface().launchFavorAct(mParentAct);
            new BaseTracerImpl("kewl_80001").setV("kid", 1)
                    .setV("liveid2", mVideoInfo.getVideoId())
                    .setV("action", "2")
                    .setV("button", "2")
                    .setV("userid2", AccountManager.getInst().getCurrentUserId())
                    .setV("reason", 0)
                    .report();
        }
    }

    /**
     * Does nothing without forbid info. The dialog text is the error message, or the default
     * deleted-live string when that message is empty; the dialog type is 3 unless forbidInfo
     * supplies a positive type.
     */
    public final void showForbidDialog() {
        if (!isActivityAlive()) {
            return;
        }

        if (forbidInfo == null) {
            return;
        }

        String forbidContentStr = TextUtils.isEmpty(mErrorMsg) ?
                ApplicationDelegate.getApplication().getString(R.string.uplive_end_desc_error_deleted) : mErrorMsg;

        forbidInfo.setForbidContent(forbidContentStr);
        int viewType = 3;
        if (forbidInfo.getType() > 0) {
            viewType = forbidInfo.getType();

        }

        ForbidUserDialog dialog = new ForbidUserDialog(act, forbidInfo, viewType);
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Recycles the blurred bitmap 200 ms later on mHandler and stops the worker looper. When a
     * result was kept, its rate is posted as a RatingMsgEvent for other listeners.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (blurBitmap != null && !blurBitmap.isRecycled()) {
                    blurBitmap.recycle();
                }
                blurBitmap = null;
            }
        }, 200);
        if (mWorkerThread != null) {
            workerHandler.removeCallbacks(null);
            mWorkerThread.quitSafely();
        }
        mWorkerThread = null;

        if (countAnimator != null && countAnimator.isRunning()) {
            cancelCountAnim();
        }
        if (endLiveExpInfo != null) {
            EventBus.getDefault().post(new RatingMsgEvent(endLiveExpInfo.rate));
        }
    }

    /**
     * Looks up views in mRootView only, so calling it before onCreateView has inflated the layout
     * throws NullPointerException.
     */
    public View findViewById(int id) {
        return mRootView.findViewById(id);
    }

    @Override
    public boolean isShow() {
        return mRootView != null && mRootView.getVisibility() == View.VISIBLE;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.layout_up_live_end_record, container, false);
            initView();
        }
        return mRootView;
    }

    /**
     * Must be called before the view is created to affect the background chosen in
     * updateBirthdayBackground.
     */
    public void setBirthdayLive(boolean isBirthdayLive) {
        this.isBirthdayLive = isBirthdayLive;
    }

    /**
     * Matchmaker lives report start reason 30 instead of the computed one. Tablets report device 2
     * and other devices 1, the share count is passed in the videoQuality slot, and the rating is
     * "C" while no result has arrived.
     */
    public final void reportBroadcastEnd(short flag, int kcoinCount) {
        if (mParentAct == null) {
            return;
        }
        byte startReason = AccountReportUtil.getBroadcastStartType(mParentAct.getVtype(), mParentAct.getStartSource(),
                mParentAct.getStartMode());
        IMStateMachine imStateMachine = mParentAct.getStateMachine();
        long audCount;
        int videoQuality;
        if (imStateMachine != null) {
            audCount = imStateMachine.getAudienceCount();
            videoQuality = imStateMachine.getShareCount();
        } else {
            audCount = 0;
            videoQuality = 0;
        }
        AccountReportUtil.reportBroadcastEnd(flag,
                isMatchmaker ? (byte) 30 : startReason, mParentAct.getVideoId(),
                (byte)(CommonsSDK.isTabletDevice(mParentAct) ? 2 : 1), (int)mParentAct.getLiveDuration(),
                mParentAct.getLiveTitle(),
                endLiveExpInfo == null ? "C" : ratingLevel,
                audCount, fansCount, kcoinCount, videoQuality,
                mParentAct.getMaxAudienceCount(), mParentAct.getTotalCount(), isBirthdayLive);
    }

}
