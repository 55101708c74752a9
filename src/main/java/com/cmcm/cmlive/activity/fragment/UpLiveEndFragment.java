/*
 * Shows the end-of-broadcast summary screen and drives how it loads and animates. onCreate copies
 * the launch arguments into fields. onCreateView inflates and wires the views once, and
 * onViewCreated calls prepare. For a recognised error code, prepare shows an error-only screen.
 * For any other code it starts a worker thread that polls once a second until the video-stat query
 * sets videoStatLoaded, then requests experience info on mBaseHandler. A valid reply fills the
 * coin, level and progress texts and starts a chain of rating animations that ends by enabling the
 * share and more-data areas. onDestroy stops the thread and the count animation, and recycles the
 * blurred background.
 */
package com.cmcm.cmlive.activity.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.cm.common.http.HttpManager;
import com.cm.common.runtime.ApplicationDelegate;
import com.cm.common.util.IUtilsCallback;
import com.cm.common.util.ToastUtils;
import com.cm.kinfoc.BaseTracerImpl;
import com.cmcm.cmlive.activity.NetVideoStatUtils;
import com.cmcm.cmlive.activity.UpLiveActivity;
import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.cmlive.activity.event.RatingMsgEvent;
import com.cmcm.live.utils.BitmapUtils;
import com.cmcm.live.utils.Blur;
import com.cmcm.live.utils.CommonConflict;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.live.utils.ShareMgr;
import com.cmcm.livesdk.CalvaTraClient;
import com.cmcm.livesdk.R;
import com.cmcm.notification.ActivityAct;
import com.cmcm.user.account.AccountActionUtil;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.AccountReportUtil;
import com.cmcm.user.account.UserForbidBO;
import com.cmcm.user.anchor.level.BroadcastRewardListAct;
import com.cmcm.user.login.view.ui.ForbidUserDialog;
import com.cmcm.user.personal.request.GetEndLiveExpMessage;
import com.cmcm.user.view.LevelView;
import com.cmcm.util.LanguageUtil;
import com.cmcm.util.LiveDataUtil;
import com.cmcm.util.UserUtils;
import com.cmcm.view.CountView;
import com.cmcm.view.LowMemImageView;
import com.cmcm.view.ServerFrescoImage;
import com.torrovex.cmvideo.chat.activity.IMStateMachine;
import com.torrovex.tasksystem.TaskShareCallBack;

import de.greenrobot.event.EventBus;

public class UpLiveEndFragment extends ShareBaseFragment implements View.OnClickListener
{
    /**
     * Set once when the class loads: 2 when CommonConflict.mainThreadCheckEnabled is true,
     * otherwise 9.
     */
    public static int defaultShareCount = 9;
    static
    {
        if (CommonConflict.mainThreadCheckEnabled)
        {
            defaultShareCount = 2;
        }
        else
        {
            defaultShareCount = 9;
        }
    }
    /**
     * Kept across view recreation, so onCreateView inflates the layout and runs initView only the
     * first time for each fragment instance.
     */
    public View mRootView;
    public TextView watchNumText;
    public TextView watchNumDesText;
    public TextView kcoinText;
    public View closeView;
    public ImageView videoEndBg;
    /**
     * Cast from getActivity() in onCreate, so the fragment must be hosted by an UpLiveActivity or
     * that cast throws ClassCastException.
     */
    public UpLiveActivity activity;
    public String errorMsg;
    public int serverCode;
    /**
     * Selects the branch prepare takes; 0 and any code not matched there lead to the full summary.
     */
    public int mErrorCode;
    public View withdrawalView;
    /**
     * Owned by this fragment and recycled in onDestroy, so it must not be handed to anything that
     * outlives the fragment.
     */
    public Bitmap blurBitmap;
    public TextView errorDescText;
    public TextView academyText;
    public View shareArea; // 分享区域容器
    public View moreDataView; // 更多数据

    /**
     * Only forwarded to LiveResultStat.reportLiveEnd in prepare.
     */
    public int liveTime;
    /**
     * True only when prepare ran with error code 0; playEntryAnimation reveals the share buttons
     * only in that case.
     */
    public boolean shareVisible = false;
    /**
     * Filled by loadVideoStat; while it is null, onClick drops every click and reportEndLiveStat
     * reports nothing.
     */
    public VideoDataInfo videoInfo2;
    /**
     * A value of 4 makes updateFansCount print the count without the leading "+ ".
     */
    public int viewType = 1;
    public int sdkType;
    /**
     * May be null, in which case showForbidDialog shows nothing even for the forbidden error code.
     */
    public UserForbidBO forbidBo; //被封消息

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        activity = (UpLiveActivity) getActivity();
        // With no arguments bundle every field keeps its declared default, for example viewType 1
        // and mErrorCode 0, which leads prepare into the success path.
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            viewType = bundle.getInt(ARGS_VTYPE, 1);
            mErrorCode = bundle.getInt(ARGS_ERROR, 0);
            // Falls back to an empty string when the key is absent or was stored as null, so later
            // TextUtils.isEmpty checks see "" rather than null.
            errorMsg = bundle.getString(ARGS_ERRORMSG, "");
            sdkType = bundle.getInt(ARGS_SDKTYPE, 0);
            serverCode = bundle.getInt(ARGS_SERVER_CODE, 0);
            liveTime = bundle.getInt(ARGS_LIVE_TIME, 0);
            forbidBo = bundle.getParcelable(ARGS_FORBIDMSG);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Reusing the root view means a second onCreateView call returns the same hierarchy, with
        // no new inflation and no duplicate listeners.
        if (mRootView == null)
        {
            mRootView = inflater.inflate(R.layout.layout_up_live_end_record, container, false);
            initView();
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // prepare depends on initView having assigned every view field, which onCreateView
        // guarantees before this callback runs.
        prepare(mErrorCode);
        updateFansCount();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Recycling runs 200 ms later on mHandler instead of immediately; the bitmap field is
        // cleared either way so nothing reuses a recycled bitmap.
        mHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (blurBitmap != null && !blurBitmap.isRecycled())
                {
                    blurBitmap.recycle();
                }
                blurBitmap = null;
            }
        }, 200);
        if (mWorkerThread != null)
        {
            workerHandler.removeCallbacks(null);
            // quitSafely still delivers messages already due but discards delayed ones, so the
            // one-second poll stops at the next tick.
            mWorkerThread.quitSafely();
        }
        mWorkerThread = null;
        if (countAnimator != null && countAnimator.isRunning())
        {
            cancelCountAnimation();
        }
        // Subscribers on the default EventBus receive the rate only if an experience reply was
        // accepted; a failed or invalid reply sends nothing.
        if (expInfo != null)
        {
            EventBus.getDefault().post(new RatingMsgEvent(expInfo.rate));
        }
    }

    @Override
    public boolean isRootVisible()
    {
        // False before the view is inflated, as well as when the root is INVISIBLE or GONE.
        return mRootView != null && mRootView.getVisibility() == View.VISIBLE;
    }

    public View findViewById(int id)
    {
        // Must only be called after mRootView is inflated; before that it throws
        // NullPointerException.
        return mRootView.findViewById(id);
    }

    public boolean isRecordCheckedState()
    {
        return isRecordChecked;
    }

    /**
     * Packs every value into the arguments bundle under the keys declared below, which onCreate
     * reads back, so the values survive fragment recreation.
     */
    public static UpLiveEndFragment newInstance(int vtype, int errorCode, int sdkType
            , int serverCode, int liveTime, String errorMsg, UserForbidBO forbidBO)
    {
        UpLiveEndFragment endFragment = new UpLiveEndFragment();
        Bundle args = new Bundle();
        args.putInt(ARGS_VTYPE, vtype);
        args.putInt(ARGS_ERROR, errorCode);
        args.putInt(ARGS_SDKTYPE, sdkType);
        args.putInt(ARGS_SERVER_CODE, serverCode);
        args.putInt(ARGS_LIVE_TIME, liveTime);
        args.putString(ARGS_ERRORMSG, errorMsg);
        args.putParcelable(ARGS_FORBIDMSG,forbidBO);
        endFragment.setArguments(args);
        return endFragment;
    }

    private static final String ARGS_VTYPE = "args_vtype";
    private static final String ARGS_ERROR = "args_error";
    private static final String ARGS_SDKTYPE = "args_sdk_type";
    private static final String ARGS_SERVER_CODE = "args_server_code";
    private static final String ARGS_LIVE_TIME = "args_live_time";
    private static final String ARGS_ERRORMSG = "args_error_msg";
    private static final String ARGS_FORBIDMSG = "args_forbid_msg";

    public void initView()
    {
        // Created lazily with share source 512; the three image lookups below expect
        // getShareTypes2 to return at least three resource ids.
        if(shareMgr==null)
            shareMgr = new ShareMgr(this, 512);
    	int[] shareIds = shareMgr.getShareTypes2(shareMgr.shareSource);
        shareFirstImage = (ImageView) findViewById(R.id.img_share_first);
        shareFirstImage.setImageResource(shareIds[0]);
        shareSecondImage = (ImageView) findViewById(R.id.img_share_second);
        shareSecondImage.setImageResource(shareIds[1]);
        shareThirdImage = (ImageView) findViewById(R.id.img_share_third);
        shareThirdImage.setImageResource(shareIds[2]);

        shareFirstImage.setImageResource(shareIds[0]);
        shareSecondImage.setImageResource(shareIds[1]);
        shareThirdImage.setImageResource(shareIds[2]);
        watchNumText = (TextView) findViewById(R.id.txt_live_end_watch_num);
        watchNumDesText = (TextView) findViewById(R.id.txt_live_end_watch_num_des);
        errorDescText = (TextView) findViewById(R.id.txt_error_desc);
        academyText = (TextView) findViewById(R.id.broadcaster_academy);
        shareArea = findViewById(R.id.share_area);
        kcoinText = (TextView) findViewById(R.id.txt_live_end_kcoin_num);
        withdrawalView = findViewById(R.id.uplive_end_to_withdrawal);
        closeView = findViewById(R.id.img_close);
        videoEndBg = (ImageView)findViewById(R.id.video_end_bg);
        withdrawalView.setOnClickListener(this);
        // Closing finishes the host activity directly; a null activity makes the button do
        // nothing.
        closeView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (activity != null)
                    activity.finish();
            }
        });
        academyText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ActivityAct.launchH5ActivityWithTitle(activity, UserUtils.buildAcademyUrl(), "");
            }
        });
        // The academy link starts hidden; its click listener only matters if some other code shows
        // it again.
        if (academyText != null)
        {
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
	    rateFirstImage = (LowMemImageView) findViewById(R.id.iv_rate_first);
	    rateSecondImage = (LowMemImageView) findViewById(R.id.iv_rate_second);
	    pointCountView = (CountView)findViewById(R.id.tv_point);
        levelView = (LevelView)findViewById(R.id.level_view);
	    expProgressLayout = (RelativeLayout)findViewById(R.id.layout_ek_progress);
	    shareNumText = (TextView)findViewById(R.id.tv_share_num);
	    fansNumText = (TextView)findViewById(R.id.tv_fans_num);
	    fansView = findViewById(R.id.ll_fans);
	    fansView.setOnClickListener(this);
        moreDataView = findViewById(R.id.ll_more_data);
        liveDataText = (TextView)findViewById(R.id.tv_live_data);
        liveDataText.setOnClickListener(this);
	    currentLevelText = (TextView)findViewById(R.id.tv_current_level);
	    nextLevelText = (TextView)findViewById(R.id.tv_next_level);
	    expProgressText = (TextView)findViewById(R.id.tv_exp_progress);
	    // More-data starts dimmed and unclickable even when enabled; playEntryAnimation restores
	    // full alpha and clickability after the rating animations.
	    if(LiveDataUtil.isEnabled()){
	        moreDataView.setVisibility(View.VISIBLE);
	    }else {
	        moreDataView.setVisibility(View.GONE);
	    }
        moreDataView.setOnClickListener(this);
        moreDataView.setAlpha(0.5f);
        moreDataView.setClickable(false);

	    recordTipText = (TextView) findViewById(R.id.record_tip);
	    recordCheckLayout = findViewById(R.id.record_check_layout);
	    recordCheckImage = (ImageView)findViewById(R.id.record_check);
	    recordCheckTipText = (TextView) findViewById(R.id.record_check_tip);
	    vipItemLayout = (FrameLayout)findViewById(R.id.vip_item);
	    // 录像相关控件默认隐藏
        recordTipText.setVisibility(View.GONE);
        // Record and VIP controls start hidden; hideEmptyViews hides them again when no experience
        // info is available.
        recordCheckLayout.setVisibility(View.GONE);
        vipItemLayout.setVisibility(View.GONE);

        recordCheckImage.setOnClickListener(this);
        vipItemLayout.findViewById(R.id.record_vip_buy).setOnClickListener(this);
        rateLayoutFirst=findViewById(R.id.rate_layout_first);
        rateLayoutSecond=findViewById(R.id.rate_layout_second);
        rateTipLayout=findViewById(R.id.rate_c_tip_layout);
        // In right-to-left layouts the progress row is set to RTL and the level view is flipped by
        // the locale_mirror_flip rotation.
        if(LanguageUtil.isLayoutRTL())
        {
            expProgressLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        	levelView.setRotationY(getResources().getInteger(R.integer.locale_mirror_flip));
        }
        // isBirthday is read only here during view setup, so setBirthday must be called before the
        // view is created for the birthday look to appear.
        updateBackground();
    }

	public final void updateBackground()
    {
        // The birthday image is forced to a square as wide as the screen; for example a 1080 px
        // wide screen gives a 1080 x 1080 image, and new RelativeLayout params are created if the
        // view has none.
        if(isBirthday)
        {
            backgroundView.setBackgroundResource(R.drawable.bg_uplive_end_brithday);
            birthdayBackground.setVisibility(View.VISIBLE);
            birthdayBackground.displayImageByTag("bg_uplive_end_birthday.png");
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) birthdayBackground.getLayoutParams();
            if(param==null)
                param = new RelativeLayout.LayoutParams(DimenUtils.getScreenWidth(),DimenUtils.getScreenWidth());
            else
            {
                param.width = DimenUtils.getScreenWidth();
                param.height = DimenUtils.getScreenWidth();
            }
            birthdayBackground.setLayoutParams(param);
        }
        else
        {
            backgroundView.setBackgroundResource(R.drawable.color_uplive_end_back);
            birthdayBackground.setVisibility(View.GONE);
        }
    }

    public final void showForbidDialog(){
        // Does nothing once the host is gone or when no forbid info was passed in.
        if(!isActivityAlive())
            return;
        if(forbidBo==null)
            return;
        // An empty server message is replaced by the deleted-stream string resource before being
        // stored on forbidBo.
        String msg = TextUtils.isEmpty(errorMsg)?ApplicationDelegate.getApplication().getString(R.string.uplive_end_desc_error_deleted):errorMsg;
        forbidBo.setMsg(msg);
        // A type of zero or less falls back to 3, for example getType() 0 gives dialog type 3.
        int type = forbidBo.getType()>0?forbidBo.getType(): 3;
        ForbidUserDialog forbidDialog = new ForbidUserDialog(attachedActivity,forbidBo,type);
        forbidDialog.show();
    }

    /**
     * 根据评级返回对应图标，并记录评级文字
     */
    public final int getRatingIconRes()
    {
    	// With no experience info it returns the C icon without touching ratingLabel, which then
    	// keeps "" or its last value.
    	if(expInfo==null)
    		return R.drawable.rating_c;
    	switch (expInfo.rate) {
        case 1:
        	ratingLabel = "S";
            return R.drawable.rating_s;
        case 2:
        	ratingLabel = "A+";
            return R.drawable.rating_aplus;
        case 3:
        	ratingLabel = "A";
            return R.drawable.rating_a;
        case 4:
        	ratingLabel = "B+";
            return R.drawable.rating_bplus;
        case 5:
        	ratingLabel = "B";
            return R.drawable.rating_b;
        // Rate 6 is shown as B when more than 4 experience was gained: addExp 5 gives B, addExp 4
        // gives C. Any rate outside 1 to 6 falls through to C.
        case 6:
        	if(expInfo.addExp>4)
        	{
            	ratingLabel = "B";
        		return R.drawable.rating_b;
        	}
        	ratingLabel = "C";
            return R.drawable.rating_c;
        default:
        	ratingLabel = "C";
            return R.drawable.rating_c;
    }
    }
    /**
     * Never negative; updateFansCount clamps it and both stat reports read it.
     */
    public int fansCount;
    public final void hideEmptyViews()
    {
        // Guards against touching views after the host is finishing or destroyed, or while the
        // fragment is detached.
        if (null != activity && !activity.isFinishing() && !activity.isDestroyed() && isAdded())
        {
            if(expInfo==null){
                recordTipText.setVisibility(View.GONE);
                recordCheckLayout.setVisibility(View.GONE);
                vipItemLayout.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * rate动画收场
     */
    public final void fadeInRatePanel()
    {
    	// Shows the second rate layout at alpha 0 and fades it to 1 over 1000 ms. Animator calls
    	// onAnimationEnd after a cancel too, so fadeOutRateLayout runs either way.
    	rateLayoutSecond.setVisibility(View.VISIBLE);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0F, 1F);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animator)
            {
                float value = (float) animator.getAnimatedValue();
                rateLayoutSecond.setAlpha(value);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animator)
            {

            }

            @Override
            public void onAnimationEnd(Animator animator)
            {
                fadeOutRateLayout();
            }

            @Override
            public void onAnimationCancel(Animator animator)
            {

            }

            @Override
            public void onAnimationRepeat(Animator animator)
            {

            }
        });
        valueAnimator.setDuration(1000);
        valueAnimator.start();
    	
    }
    public final void fadeInRateImages()
    {
    	  // If the fragment is not visible the chain stops here, so the rating panels, the entry
    	  // animation and the share area never appear.
    	  if (!isActivityAlive() || !isVisible())
          {
              return;
          }
    	PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        // The first rate image fades in over 500 ms before its icon is set; the icon and the panel
        // fade are applied only when this fade ends.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofPropertyValuesHolder(rateFirstImage, alpha);
        alphaAnimator.setInterpolator(new DecelerateInterpolator());
        alphaAnimator.setDuration(500);
        alphaAnimator.addListener(new AnimatorListenerAdapter() {
			
			@Override
			public void onAnimationEnd(Animator animation)
			{
				updateRatingImages();
				fadeInRatePanel();
			}
		});
        alphaAnimator.start();
    }

    public final void updateRatingImages()
    {
        // Calling getRatingIconRes here also sets ratingLabel, which is the value later reported
        // by reportAccountStat and reportEndLiveStat.
        int iconRes = getRatingIconRes();
        rateFirstImage.setImageResource(iconRes);
        rateSecondImage.setImageResource(iconRes);
    }
	
    public View backgroundView;
    public ServerFrescoImage birthdayBackground;
    public View contentLayout;
    public View growthLayout;
    public LowMemImageView rateFirstImage , rateSecondImage;
    public View rateLayoutFirst,rateLayoutSecond,rateTipLayout;
    public CountView pointCountView;
    public LevelView levelView;
    public RelativeLayout expProgressLayout;
    public TextView shareNumText; // 本次分享数
    public TextView fansNumText; // 本次新增粉丝数
    public View fansView; // 粉丝数据区域
    public ImageView shareFirstImage ;// 社交区域
    public ImageView shareSecondImage;
    public ImageView shareThirdImage;
    
    public TextView liveDataText; // 查看直播奖励
    public TextView currentLevelText; // 当前级别
    public TextView nextLevelText;// 下一级
    public TextView expProgressText;// 升级值
    
    // 录像开关，默认隐藏
    public TextView recordTipText;
    public View recordCheckLayout;
    public ImageView recordCheckImage;
    public TextView recordCheckTipText;
    public FrameLayout vipItemLayout;

    /**
     * Stays "" until getRatingIconRes maps a rate.
     */
    public String ratingLabel = "";

    public void prepare(int errorCode)
    {
        // Without a state machine the watch and share counts keep whatever the layout holds.
        IMStateMachine lytStateMachine = activity.getStateMachine();
        if (null != lytStateMachine)
        {
            watchNumText.setText("" + lytStateMachine.getGuestCount());
            shareNumText.setText("" + lytStateMachine.getShareCount());
        }
        // Only error code 0 allows sharing; other success-path codes still show the summary but
        // keep the share area hidden.
        shareVisible = errorCode == 0;
        hideShareArea();
        // Share buttons start hidden, dimmed and unclickable; playEntryAnimation enables them
        // later.
        shareArea.setAlpha(0.5f);
        shareFirstImage.setClickable(false);
        shareSecondImage.setClickable(false);
        shareThirdImage.setClickable(false);
        // The last video frame becomes a blurred background; a null frame yields a plain black
        // background instead.
        Bitmap endBitmap = activity.getEndFrameBitmap();
        setBlurredBackground(endBitmap);
        
        if (endBitmap != null)
        {
            endBitmap.isRecycled();
        }
        // Both stats are reported once for every code, before the branch below decides what the
        // screen shows.
        LiveResultStat.reportErrorCode(errorCode,activity.getVideoId());
        LiveResultStat.reportLiveEnd(activity.getVideoId(),liveTime,
                viewType, sdkType, errorCode, serverCode,errorMsg,0);
        // Codes 6, 2 and 15 share the network message; 3 shows the forbid dialog with no
        // description text; 7, 13 and 8 show camera, device and audio messages. Any other code,
        // such as 0 or 1, takes the success path.
        if (errorCode == 6
        		|| errorCode == 2
        		|| errorCode == 15)
        {
            errorDescText.setText(R.string.live_end_desc_error_net_error);
            errorDescText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            setContentVisible(false);
        }
        else if (errorCode == 3)
        {
        	setContentVisible(false);
        	showForbidDialog();
        }
        else if (errorCode == 7)
        {
            errorDescText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            errorDescText.setText(R.string.live_end_desc_error_camera_error);
            setContentVisible(false);
        }
        else if (errorCode == 13)
        {
            errorDescText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            errorDescText.setText(R.string.live_end_desc_error_device_low);
            setContentVisible(false);
        }
        else if (errorCode == 8)
        {
            errorDescText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            errorDescText.setText(R.string.live_end_desc_error_audio_error);
            setContentVisible(false);
        }
        else
        {
            setContentVisible(true);
            // The worker thread must start before the video-stat query so the poll is running when
            // videoStatLoaded becomes true.
            startWorkerThread();
            loadVideoStat(activity.getVideoId());
            checkAccountAction();
            // Also sends reportEndLiveStat, which reports only if videoInfo2 is already set at
            // this point.
            setKcoinCount(activity.getKcoinCount());
            startCountAnimation();
        }
        
        // Logs that the end screen was shown, as action 1 with button 0.
        BaseTracerImpl tracer = new BaseTracerImpl("kewl_80001");
        tracer.putInt("kid", 1).putString("liveid2", activity.getVideoId())
            .putString("action", "1").putString("button","0")
            .putString("userid2", AccountManager.getInstance().getUid())
            .putInt("reason", 0)
            .report();
    }

    // 计数
    public int counter;
    // worker thread
    public HandlerThread mWorkerThread;
    public Handler workerHandler;
    /**
     * Set to true once polling ends and the experience request is about to be posted.
     */
    public boolean isDelayDone = false;
    /**
     * Written by the video-stat callback and read by the worker thread's poll to decide whether to
     * stop.
     */
    public boolean videoStatLoaded = false;
    /**
     * Polling has no retry limit: it continues until videoStatLoaded is set or onDestroy quits the
     * thread. If stats arrive after 2.5 s, the checks at 1 s and 2 s retry, counter reaches 2, and
     * the 3 s check proceeds.
     */
    public final void startWorkerThread()
    {
        mWorkerThread = new HandlerThread("UpLiveEndFragment.Thread");
        mWorkerThread.start();

        // 每秒检查一次，视频数据加载完成后再请求经验信息
        workerHandler = new Handler(mWorkerThread.getLooper())
        {
            @Override
            public void handleMessage(Message msg)
            {
                switch (msg.what)
                {
                    case 1:
                        if (videoStatLoaded)
                        {
                            onCountdownFinished();
                        }
                        else
                        {
                            counter++;
                            sendEmptyMessageDelayed(1, 1000);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        workerHandler.sendEmptyMessageDelayed(1, 1000);
    }
    /**
     * Runs on the worker thread, so the request is posted to mBaseHandler and does not run on that
     * thread.
     */
    public final void onCountdownFinished()
    {
    	isDelayDone = true;
        mBaseHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
            	refreshExpInfo();
            }
        });
    }

    public final void setContentVisible(boolean visible)
    {
        // The success branch only shows the content and hides withdrawal; the error branch below
        // also hides share, growth and more-data and resets the record choice.
        if (visible)
        {
            withdrawalView.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            // Reports a result type of 2 with the kcoin count passed in the costTime parameter,
            // and does so before any experience info exists, so the rating is reported as "C".
            reportAccountStat((short) 2, activity.getKcoinCount());
            errorDescText.setVisibility(View.VISIBLE);
            withdrawalView.setVisibility(View.GONE);
            shareArea.setVisibility(View.INVISIBLE);
            growthLayout.setVisibility(View.INVISIBLE);
            moreDataView.setVisibility(View.INVISIBLE);
            contentLayout.setVisibility(View.INVISIBLE);
            isRecordChecked = false;
        }
    }

    public final void hideShareArea()
    {
        // Null-guarded so it can run before the share area is found.
        if (shareArea != null)
        {
            shareArea.setVisibility(View.INVISIBLE);
        }
    }

    public final void hideAcademyText()
    {
        // The academy link is hidden only once experience info has arrived.
        if (expInfo == null)
        {
            return;
        }
        academyText.setVisibility(View.GONE);
    }
    
    /**
     * Toggled by the record check image and reset to false on the error screen.
     */
    public boolean isRecordChecked = false;
    public final void updateRecordCheckIcon()
    {
        // Skipped until initView has assigned the image.
        if (null == recordCheckImage)
            return;

        recordCheckImage.setImageResource(isRecordChecked ? R.drawable.group_pic_unselected : R.drawable.recommended_following);
    }

    public final void loadVideoStat(String videoId)
    {
        // Only a non-null result received while the host is alive sets videoInfo2 and the loaded
        // flag; onFailed does nothing, which leaves the worker thread polling.
        NetVideoStatUtils.queryVideo(videoId,
                0, new NetVideoStatUtils.VideoStatListener()
                {
                    @Override
                    public void onSuccess(short code, VideoDataInfo info)
                    {
                        if (!isActivityAlive())
                        {
                            return;
                        }
                        if (info == null)
                        {
                            return;
                        }
                        videoInfo2 = info;
                        videoStatLoaded = true;
                    }

                    @Override
                    public void onFailed(String reason)
                    {
                    }
                }, null);
    }

    @Override
    public void onClick(View v)
    {
    	if(!isActivityAlive())
    		return;
        // Every click, including those on the root view, is ignored until the video stats have
        // loaded.
        if (null == videoInfo2)
        {
            return;
        }
        // Each share button picks the entry at the same index, 0, 1 or 2, of getShareIds(512);
        // only the first passes a TaskShareCallBack.
        if (v == shareFirstImage)
        	shareVideoWithCallback(videoInfo2, getShareIds(512)[0], 512,
					new TaskShareCallBack(getActivity(), 512));
		else if (v == shareSecondImage)
		    shareVideo(videoInfo2, getShareIds(512)[1], 512);
		else if (v == shareThirdImage)
		    shareVideo(videoInfo2, getShareIds(512)[2], 512);
        else if (v == withdrawalView)
        {
            // The result of canShowInvite both shapes the withdraw URL and, inverted, becomes the
            // third launch argument.
            boolean needCheck = UserUtils.canShowInvite();
            ActivityAct.launchH5Activity(activity, UserUtils.buildWithdrawUrl(needCheck), !needCheck);
        }else if(v==moreDataView){
        	ActivityAct.launchH5ActivityWithTitle(activity, UserUtils.buildCountryDashboardUrl(),"");
        }
        else if (v.getId() == R.id.tv_live_data)
        {
            // 查看直播财富统计
            BroadcastRewardListAct.start(activity, activity.getVideoId());
            // Logs opening the live reward list as action 2 with button 1.
            BaseTracerImpl tracer = new BaseTracerImpl("kewl_80001");
            tracer.putInt("kid", 1).putString("liveid2", videoInfo2.getVideoId())
                    .putString("action", "2").putString("button","1")
                    .putString("userid2", AccountManager.getInstance().getUid())
                    .putInt("reason", 0)
                    .report();
        }else if(v ==recordCheckImage){
            isRecordChecked = ! isRecordChecked;
            updateRecordCheckIcon();
        }else if (v.getId() == R.id.record_vip_buy)
        {
            // Opening the VIP purchase screen also finishes the host activity.
            CalvaTraClient.getInstance().getLiveInterface().launchVipAct(getContext(), 
            		1005, null);
            activity.finish();
        }
        else if (v == fansView)
        {
            CalvaTraClient.getInstance().getLiveInterface().launchFavorAct(activity);
            // Logs opening the followers screen as action 2 with button 2.
            BaseTracerImpl tracer = new BaseTracerImpl("kewl_80001");
            tracer.putInt("kid", 1).putString("liveid2", videoInfo2.getVideoId())
                    .putString("action", "2").putString("button","2")
                    .putString("userid2", AccountManager.getInstance().getUid())
                    .putInt("reason", 0)
                    .report();
        }
    }

    public final void showNetErrorToast()
    {
        final Toast toast = ToastUtils.makeText(activity,R.string.broadcaster_class_net_error, Toast.LENGTH_LONG);
        toast.show();
        // Re-shows the toast about once a second for 5 s, then finishes the host. If the host dies
        // first, the timer cancels and nothing is finished.
        new CountDownTimer(5000, 1000)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {
                if (!isActivityAlive())
                {
                    cancel();
                    return;
                }
                toast.show();
            }

            @Override
            public void onFinish()
            {
                if (!isActivityAlive())
                {
                    return;
                }
                activity.finish();
            }
        }.start();
    }

    public final void setBlurredBackground(final Bitmap bm)
    {
        // Both branches make the view visible at alpha 0 and fade it to 1 over 200 ms; only the
        // content differs, either the blurred frame or opaque black.
        if (bm != null)
        {
            // The frame is first shrunk by scaleBitmapForBlur, so the blur works on at most about
            // 50 x 50 pixels.
            blurBitmap = Blur.blurBitmap(scaleBitmapForBlur(bm), 3, true);
            videoEndBg.setVisibility(View.VISIBLE);
            videoEndBg.setImageBitmap(blurBitmap);
            videoEndBg.setAlpha(0);
            videoEndBg.animate().alpha(1).setDuration(200).start();
        }
        else
        {
            videoEndBg.setVisibility(View.VISIBLE);
            videoEndBg.setBackgroundColor(0xff000000);
            videoEndBg.setAlpha(0);
            videoEndBg.animate().alpha(1).setDuration(200).start();
        }
    }

    public final Bitmap scaleBitmapForBlur(Bitmap srcBitmap)
    {
        int targetWidth = 50;
        int targetHeight = 50;
        float widthScale = 1f;
        float heightScale = 1f;
        int originWidth = srcBitmap.getWidth();
        int originHeight = srcBitmap.getHeight();
        // A zero width or height returns null instead of dividing by zero.
        if (originWidth == 0 || originHeight == 0)
        {
            return null;
        }
        if (originWidth > targetWidth)
        {
            widthScale = 1f * targetWidth / originWidth;
        }
        if (originHeight > targetHeight)
        {
            heightScale = 1f * targetHeight / originHeight;
        }
        // The smaller factor is used for both axes so the aspect ratio is kept. For example, 1080
        // x 1920 gives factors 50/1080 ≈ 0.046 and 50/1920 ≈ 0.026; using 0.026 gives about 28 x
        // 50. Images already within 50 x 50 keep a factor of 1.
        widthScale =  Math.min(widthScale, heightScale);
        heightScale = widthScale;
        Bitmap bitmap = BitmapUtils.scaleBitmap(srcBitmap, widthScale, heightScale);
        return bitmap;
    }
    public ValueAnimator mAnimator;
    /**
     * Moves from 0 to expBase during playEntryAnimation.
     */
    public float mProgress;
    /**
     * mTotalLength is exp plus nextExp from updateExpInfo; startTime is stamped by refreshExpInfo.
     */
    public long mTotalLength,startTime;
    public long expBase;
    public final void playEntryAnimation()
	{
		// The last step of the rating chain; it stops if the host is finishing or the fragment is
		// hidden.
		if (null == activity || activity.isFinishing() || !isVisible())
        {
            return;
        }
		mAnimator=ValueAnimator.ofFloat(0, expBase);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			
			@Override
			public void onAnimationUpdate(ValueAnimator animation)
			{
				mProgress = (float) animation.getAnimatedValue();
			}
		});
		mAnimator.setInterpolator(new LinearInterpolator());
		mAnimator.addListener(new AnimatorListenerAdapter() {
		});
		mAnimator.setDuration(500);
		mAnimator.setStartDelay(200);
		mAnimator.start();
		// Share buttons become visible and clickable only when prepare saw error code 0.
		if(shareVisible)
		{
			shareArea.setVisibility(View.VISIBLE);
	        shareArea.setAlpha(0.5f);
	        shareArea.animate().alpha(1f).start();
	        shareFirstImage.setClickable(true);
	        shareSecondImage.setClickable(true);
	        shareThirdImage.setClickable(true);
		}
		// More-data is re-enabled only when the feature is on, undoing the dimmed state set in
		// initView.
		if(LiveDataUtil.isEnabled())
        {
            moreDataView.setVisibility(View.VISIBLE);
            moreDataView.setAlpha(0.5f);
            moreDataView.animate().alpha(1f).start();
            moreDataView.setClickable(true);
        }
	}

    public final void reportAccountStat(short resultType, int costTime) 
    {
        if (null == activity)
        {
            return;
        }
        // Guest and share counts stay 0 without a state machine; status is 2 for an abnormal end
        // and 1 otherwise; the rating is "C" until experience info exists.
        byte type = AccountReportUtil.mapReportType(activity.getVtype(), activity.getLiveMode(), activity.getLiveSource());
        long count = 0;
        int shareCount=0;
        IMStateMachine imStateMachine = activity.getStateMachine();
        if (null != imStateMachine)
        {
            count = imStateMachine.getGuestCount();
            shareCount=imStateMachine.getShareCount();
        }
        byte status = (byte) (activity.isAbnormalEnd() ? 2 : 1);
        int streamServer = (int) activity.getStreamServer();
        AccountReportUtil.reportBroadcastEnd(resultType,type, activity.getVideoId(), status, streamServer, activity.getServerIp(),
                expInfo==null ?"C":ratingLabel, count, fansCount, costTime,shareCount
                ,activity.getPushInfo(),activity.getPushState(),isBirthday);
    }
    public final void checkAccountAction()
    {
        // The callback ignores its status and data and only re-reads the follower gain, posting to
        // mBaseHandler and skipping the update if the host has gone.
        AccountActionUtil.querySdkAccount(new IUtilsCallback()
        {
            @Override
            public void callback(int status, Object data)
            {
                mBaseHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (isActivityAlive())
                        {
                            updateFansCount();
                        }
                    }
                });
            }
        },null);
    }

    /**
     * Created at construction, so it uses the looper of the thread that builds the fragment;
     * onDestroy posts the bitmap recycle through it.
     */
    public Handler mHandler = new Handler();

    public ObjectAnimator countAnimator;
    public final void startCountAnimation(){
        // A placeholder count running 0 to 99 and back, 2 s per pass with 10 repeats, so 11 passes
        // of about 22 s, until an experience reply cancels it. It relies on CountView exposing a
        // setNumber(int) setter for the "number" property.
        countAnimator = ObjectAnimator.ofInt(pointCountView, "number",0, 99);
        countAnimator.setDuration(2000);
        countAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        countAnimator.setRepeatCount(10);
        countAnimator.setRepeatMode(ValueAnimator.REVERSE);
        countAnimator.start();
    }
    public final void cancelCountAnimation(){
        if(countAnimator!= null){
            countAnimator.cancel();
        }
    }
    public final void updateFansCount()
    {
    	// Gained followers equal the current count minus the count at broadcast start, clamped at
    	// 0. For example 120 against 100 shows "+ 20", or "20" for view type 4; a drop to 95 shows
    	// 0.
    	int newFans = AccountManager.getInstance().getCurrentAccount().follower-activity.getStartFollowerCount();
    	fansCount=newFans<0?0:newFans;
    	if(viewType==4)
    		fansNumText.setText(""+fansCount);
    	else
        fansNumText.setText("+ "+fansCount);
    }
    /**
     * 刷新经验数值
     */
    public final void refreshExpInfo()
    {
    	// startTime marks when the experience request begins.
    	startTime = System.currentTimeMillis();
    	requestEndLiveExp();
    }
    public GetEndLiveExpMessage.EndLiveExpInfo expInfo;
    public final void requestEndLiveExp()
    {
    	String uid = AccountManager.getInstance().getUid();
        GetEndLiveExpMessage msg = new GetEndLiveExpMessage(uid
        		, activity.getVideoId(),new IUtilsCallback() {
					
					@Override
					public void callback(int status, final Object data)
					{
                        // The reply is handled on mBaseHandler and dropped if the host is no
                        // longer alive.
                        mBaseHandler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if (!isActivityAlive())
                                {
                                    return;
                                }
                                //判断数据是否有效
                                if (data instanceof GetEndLiveExpMessage.EndLiveExpInfo
                                        && isValidExpInfo((GetEndLiveExpMessage.EndLiveExpInfo) data))
                                {
                                    // The count animation is cancelled before updateCoinCount so
                                    // it cannot overwrite the gained-experience number.
                                    expInfo = (GetEndLiveExpMessage.EndLiveExpInfo) data;
                                    cancelCountAnimation();
                                    updateCoinCount();
                                    updateExpInfo();
                                    hideAcademyText();
                                    fadeInRateImages();
                                }
                                else
                                {
                                    // An invalid or failed reply stops the count, hides the record
                                    // controls, and leads to the toast that finishes the host
                                    // after 5 s.
                                    cancelCountAnimation();
                                    hideEmptyViews();
                                    showNetErrorToast();
                                }
                            }
                        });
					}
				});
        HttpManager.getInstance().send(msg);
    }

	public final boolean isValidExpInfo(GetEndLiveExpMessage.EndLiveExpInfo info)
    {
        // A reply counts as valid only when it is non-null and has a non-empty nextLevelName.
        if(info==null)
            return false;
        if(TextUtils.isEmpty(info.nextLevelName))
            return false;
        return true;
    }

	public final void updateExpInfo()
	{
		
		// For example, exp 300 and nextExp 200 give a total of 500, and expBase 300 becomes the
		// end value for playEntryAnimation.
		mTotalLength = expInfo.exp+expInfo.nextExp;
		expBase = expInfo.exp;
    	currentLevelText.setText("BLv."+expInfo.level);
        nextLevelText.setText("BLv."+expInfo.nextLevel);
        updateExpProgressText();
        liveDataText.setVisibility(View.VISIBLE);
	}

    public final void updateExpProgressText()
    {
    	SpannableStringBuilder builder;
        if(LanguageUtil.isLayoutRTL())
        {
            // In RTL, exp 300 of 500 gives "XE 500\300"; the prefix "XE 500\" is 7 characters, so
            // the colour span covers 7 to 10, the current value.
            String result = "XE "+mTotalLength+"\\"+expInfo.exp;
            builder = new SpannableStringBuilder(result);
            String exp = "XE "+mTotalLength+"\\";
            builder.setSpan(new ForegroundColorSpan(0xffffca09), exp.length(),result.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        else
        {
            // Left to right, exp 300 of 500 gives "300/500 EX"; the span covers 0 to 3, again the
            // current value.
            String result = expInfo.exp+"/"+mTotalLength+" EX";
            builder = new SpannableStringBuilder(result);
            String exp = expInfo.exp+"";
            builder.setSpan(new ForegroundColorSpan(0xffffca09), 0,exp.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        expProgressText.setText(builder);
    }
    public final void fadeOutRateLayout()
    {
    	// The second alpha call replaces the first, so the layout fades from its current alpha to
    	// 0 over 500 ms, becomes GONE, and then playEntryAnimation is posted.
    	rateLayoutFirst.animate().alpha(1f).alpha(0f).setDuration(500)
        .setListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
            	rateLayoutFirst.setVisibility(View.GONE);
                mBaseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        playEntryAnimation();
                    }
                });
            }
        }).start();
    	
    }
    
    public final void updateCoinCount()
    {
    	// The point counter ends up showing addExp, the experience gained in this broadcast.
    	pointCountView.setText(""+expInfo.addExp);
    }
    
    public void setKcoinCount(int count)
    {
    	// kcoinText is null-checked, but the stat report is sent regardless.
    	if(kcoinText!=null)
        	kcoinText.setText(count+"");
    	reportEndLiveStat(count);
    }

    public final void reportEndLiveStat(int kcoin)
    {
        if (null == videoInfo2)
        {
            return;
        }
        // Unlike prepare, this assumes getStateMachine() is non-null. The level reported is
        // ratingLabel, which is "" if no rating has been mapped yet.
        int audience = activity.getStateMachine().getGuestCount();
        BaseTracerImpl tracer = new BaseTracerImpl("kewl_liveroom_a_t");
        tracer.putString("userid2", AccountManager.getInstance().getUid()).putInt("kid", 1)
                .putString("liveid2", videoInfo2.getVideoId())
                .putString("level", ratingLabel)
                .putInt("money", kcoin)
                .putInt("fans", fansCount)
                .putInt("audience", audience)
                .report();
    }

    public void setBirthday(boolean isBirthday)
    {
        // Affects the background only if called before the view is created, and also feeds the
        // birthday flag in reportAccountStat.
        this.isBirthday = isBirthday;
    }

    public boolean isBirthday = false;


}
