/*
 * Builds the profile header shown at the top of a user's page: it inflates one layout into this
 * FrameLayout, caches the child views in public fields, and fills them from an AccountInfo in
 * bindAccountInfo. The next-live strip is driven by refreshNextLiveView, and the Handler field
 * later collapses its title with a width animation three seconds after a broadcast time is shown.
 * The about-me text is measured in a one-shot pre-draw listener that posts its line count to the
 * same Handler, which decides whether the expand toggle appears; onClick then switches between
 * three lines and the measured count. initViews runs in every constructor before any bind call,
 * because the bind and refresh methods dereference the cached views; releaseResources and
 * onDetachedFromWindow stop the banner, flipper and animator.
 */
package com.app.user.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.constraintlayout.widget.ConstraintLayout;

import analytics.ClientEvent;
import analytics.EventBuilder;
import analytics.event.BatchEvent;

import app.context.AppState;
import app.live.config.ToastUtils;
import app.net.callback.DensityUtil;
import app.net.callback.ResultCallback;
import app.config.AppDiagnostics;
import app.config.PayUrlUtils;
import app.config.ThrowableHolder;
import app.user.session.LiveApi;
import app.user.session.UserSession;
import app.sns.convert.SnsNameConverter;
import app.config.DrawableImageSpan;

import com.app.CalvaTraCommonFlavor;
import com.app.contribution.TopContributionAct;
import com.app.letter.data.UserInfo;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.letter.view.activity.GroupInfoActivity;
import com.app.letter.view.chat.LetterChatAct;
import com.app.letter.view.ui.KingDomBadView;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.dialog.datepicker.DateTimePickerDialog;
import com.app.live.uicommon.R;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.ImageUtils;
import com.app.notification.ActivityAct;
import com.app.user.FavorActivity;
import com.app.user.LevelActivity;
import com.app.user.account.AccountInfo;
import com.app.user.anchorpage.LiveFlashLayout;
import com.app.user.vip.VipActivity;
import com.app.user.viplevel.VipLevelView;
import com.app.util.ClassLevelUtil;
import com.app.util.LanguageUtil;
import com.app.util.PostALGDataUtil;
import com.app.util.UIUtil;
import com.app.util.UserUtils;
import com.app.util.configManager.LVConfigManager;
import com.app.view.AutoRtlImageView;
import com.app.view.FlashNameLayout;
import com.app.view.LowMemImageView;
import com.torrovex.video.chat.emoji.view.EmojiTextView;

import java.util.List;

/**
 * 头部 个人资料布局
 */
public class AnchorHeaderLayout extends FrameLayout implements View.OnClickListener, AnchorRecyclerView.HeaderResizeListener
{
	/**
	 * Sent by showNextBroadcastTime with a 3000 ms delay; the handler answers it by collapsing the
	 * next-live title.
	 */
	private final static int MESSAGE_REFRESH_NEXT_LIVE_VIEW = 0;
	/**
	 * Carries the about-me line count as an Integer in msg.obj, posted from the pre-draw listener
	 * in bindSignText.
	 */
	private final static int MESSAGE_HANDLE_SIGN_COMPLET = 2;
	/**
	 * Kept from the constructor for launching screens and reading strings; openGroupChat casts it
	 * to Activity, so that path needs an Activity context.
	 */
	public Context context = null;
	public ViewGroup headerView = null;
	public TextView followingNumText;
	public TextView fansNumText; // 粉丝数
	public TextView userNumText; // 用户号
	public TextView addressText = null; // 地址
	public View addressLayout = null; // 地址layout
	public PhotoBanner  photoBanner;
	/**
	 * Null until bindAccountInfo or updateFollowCounts assigns it; refreshNextLiveView,
	 * showTimePicker and most click branches read it.
	 */
	public AccountInfo accountInfo = null;

	/**
	 * When this and accountInfo are both non-null, the next-live strip shows the live-now state
	 * and a click on it opens the player.
	 */
	public VideoDataInfo videoDataInfo = null;
	/**
	 * Compared with the session user id to pick the self-profile branches of refreshNextLiveView
	 * and the VIP view.
	 */
	public String userId = null;
	/**
	 * Searched by openGroupChat for the family group; while null, a click on the family badge does
	 * nothing.
	 */
	public List<GroupDetailBo> groupList = null;
	public LayoutInflater inflater;
	/**
	 * Triple-tap state for handleUserNumClick; a lastClickTime of 0 means no tap sequence is in
	 * progress.
	 */
	public int clickCount = 0;
	public long lastClickTime = 0;
	public FlashNameLayout nameLayout;
	public LowMemImageView badgeImage;
	public TextView diamondNumText;
	public TextView diamondText;
	public TextView sendNumText;
	public TextView aboutMeText;
	public EmojiTextView aboutMeContent;
	public TextView aboutMeDesc; // 关于我描述
	public ImageView expandImage; // 展开
	public LiveFlashLayout nextLiveLayout;
	public TextView nextLiveTitle; // 下一次视频直播提示或者next broadcast for time
	public AutoRtlImageView nextLiveIcon;
	public TextView nextLiveTime;
	public LivingView nextLiveAnim;
	/**
	 * Kept so onDetachedFromWindow can cancel a collapse that is still running.
	 */
	public ValueAnimator widthAnimator;
	public ViewFlipper levelFlipper; // 轮播
	public ViewGroup userLevelItem;
	public TextView levelText = null; // 用户等级view
	public ImageView vipImage; // vip标识图片
	public KingDomBadView familyBadgeView; // 家族标识
	public VipLevelView vipLevelView;
	public View genderAgeLayout; // 性别年龄layout
	public ImageView genderImage = null; // 性别
	public TextView ageText = null; // 年龄
	public TextView otherAppText; // 用户来自其他app
	public ViewGroup blackUserItem; // 担保人信息
	public TextView blackName; // 担保人名称
	public RoundImageView blackLogo;  // 担保人图标
	public ViewGroup classLayout; // 班级层级
	public ImageView classImage;
	public TextView classNameText;

	public boolean expanded = false; //关于我文本是否展开
	public boolean canExpand = false; //关于我文本是否可展开
	/**
	 * Stays 0 if no measurement arrived, in which case expanding falls back to 5 lines.
	 */
	public int maxLines = 0; //最大行数，动态计算, 展开后使用

	/**
	 * Neither byte is read here except to forward both to the player launch in onClick.
	 */
	public byte entrySource;
	public byte entryExtra;

	/**
	 * Only this constructor sets userId. The others leave it null until bindAccountInfo runs.
	 */
	public AnchorHeaderLayout(Context context, String userId)
	{
		super(context);
		this.context = context;
		this.userId = userId;
		// The view fields must exist before anything else touches them; setup is empty.
		initViews();
		setup();
	}

	public AnchorHeaderLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		initViews();
		setup();
	}

	public AnchorHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		this.context = context;
		initViews();
		setup();
	}

	/**
	 * Shared by the four social-link branches of onClick.
	 */
	public final void reportLinkClick(){
		PostALGDataUtil.postLmFunction(4004);
	}

	/**
	 * Picks one of four states in priority order: live now (video data present), a future
	 * scheduled time, the viewer's own profile without a time (prompt to set one), or hidden for
	 * everyone else.
	 */
	public final void refreshNextLiveView()
	{
		if(videoDataInfo != null && accountInfo != null)
		{
			// Drops every pending message, including a delayed title collapse and any about-me
			// line count not yet processed.
			if(handler != null)
				handler.removeCallbacksAndMessages(null);
			nextLiveLayout.setVisibility(VISIBLE);
			nextLiveLayout.setBackgroundResource(R.drawable.transparent_drawable);
			//点击跳转到主播当前直播间
			nextLiveTitle.setVisibility(GONE);
			// A video id wins over a host vid; when both are empty, nextLiveTime keeps whatever
			// text it had before.
			if (!TextUtils.isEmpty(accountInfo.getVideoId()))
			{
				nextLiveTime.setText(R.string.home_follow_item_tip);
			} else if (!TextUtils.isEmpty(accountInfo.getHostVid()))
			{
				nextLiveTime.setText(R.string.live_beam_guest);
			}
			nextLiveTime.setVisibility(View.VISIBLE);
			nextLiveAnim.setVisibility(View.VISIBLE);
			nextLiveIcon.setVisibility(INVISIBLE);
			nextLiveLayout.setFlashed(true);
		}
		else if(accountInfo != null && accountInfo.getLiveTime() > 0 && System.currentTimeMillis()/1000 < accountInfo.getLiveTime())
		{//设置了直播时间
			String date =  DateTimePickerDialog.formatDisplayTime(DateTimePickerDialog.formatTime(accountInfo.getLiveTime() * 1000));
			showNextBroadcastTime(date);
		}
		else if (TextUtils.equals(userId, UserSession.getInstance().getUserId())) //自己的
		{//设置下次直播
			nextLiveLayout.setVisibility(VISIBLE);
			nextLiveLayout.setFlashed(false);
			nextLiveLayout.setBackgroundResource(R.drawable.transparent_drawable);
			//点击显示时间选择器
			nextLiveTitle.setVisibility(VISIBLE);
			nextLiveTitle.setText(AppState.getApplication().getString(R.string.other_page_set_time_title));
			nextLiveIcon.setImageResource(R.drawable.ic_anchor_arrow_right_white);
			if(LanguageUtil.isLayoutRTL())
				nextLiveLayout.setBackgroundResource(R.drawable.others_page_broadcast_rtl);
			else
				nextLiveLayout.setBackgroundResource(R.drawable.others_page_broadcast_ltr);
		}
		else
		{
			nextLiveLayout.setVisibility(GONE);
		}

	}

	/**
	 * Stored only so the player launch in onClick can pass them through.
	 */
	public void setEntrySource(byte Source,byte entryExtra)
	{
		this.entrySource = Source;
		this.entryExtra = entryExtra;
	}


	/**
	 * Opens the date-time picker; a non-empty selection is reported, shown at once, stored on
	 * accountInfo and then sent to the server through requestFollow.
	 */
	public final void showTimePicker()
	{
		DateTimePickerDialog dateDialog = DateTimePickerDialog.newInstance(context);
		dateDialog.setOnSelectListener(new DateTimePickerDialog.OnDateTimeSelectedListener() {
			@Override
			public void onSelected(String time, long timeStamp)
			{
				if(!TextUtils.isEmpty(time))
				{
					// The picker hands back milliseconds while liveTime is kept in seconds:
					// 1,500,000 ms becomes 1500.
					long timeS = timeStamp / 1000;
					BatchEvent batchEvent = new BatchEvent("kewl_set_time");
					batchEvent.setEnqueue(false);
					batchEvent.setReportNow(true);
					batchEvent.putString("uid", userId);
					batchEvent.putLong("set_time", timeS);
					batchEvent.putByte("source", (byte) 2);
					batchEvent.send();
					if(nextLiveLayout != null)
						showNextBroadcastTime(time);
					// This must come before requestFollow, which sends this same accountInfo to
					// LiveApi and on success stores it in the session; it is non-null here because
					// onClick checks it before opening the picker.
					accountInfo.setLiveTime(timeS);
					requestFollow();
				}
			}
		});
		dateDialog.show();
		PostALGDataUtil.postLmFunction(4017);

	}


	public final void showSendNumTip()
	{
		ToastUtils.showToastFromRes(getContext(), R.string.anchor_send_num_tip, Toast.LENGTH_SHORT);
	}

	/**
	 * Does nothing until an account is bound.
	 */
	public final void openTopContribution()
	{
		if( accountInfo != null){
			TopContributionAct.start(context, accountInfo.uid, accountInfo.nickname, accountInfo.location, false);

			EventBuilder builder = new ClientEvent("kewl_topfans_show");
			builder.putString("hostid", accountInfo.uid);
			builder.putInt("kid", 2);
			builder.send();
		}
	}

	public void stopPhotoBanner(){
		if(photoBanner != null){
			photoBanner.resume();
		}
	}

	/**
	 * errCode 1 counts as success and pushes the same accountInfo object into UserSession; every
	 * other code only shows a network-error toast.
	 */
	public final void requestFollow()
	{
		LiveApi.fetchAccountInfo(accountInfo, new ResultCallback() {
			@Override
			public void onResult(int errCode, Object param) {
				if(errCode ==1){
					UserSession.getInstance().updateAccount(accountInfo);
					PostALGDataUtil.postLmFunction(4018);

				}else {
					ToastUtils.showToastFromRes(context, R.string.notwork_error, Toast.LENGTH_SHORT);
				}
			}
		});
	}

	/**
	 * Created by the field initializer, so it exists before initViews runs; the no-argument
	 * Handler uses the Looper of the thread that constructs the view.
	 */
	public Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case MESSAGE_REFRESH_NEXT_LIVE_VIEW:
					// Each showNextBroadcastTime call queues another collapse message; clearing
					// the queue here makes one collapse run per burst of calls.
					handler.removeCallbacksAndMessages(null);
					animateTitleCollapse();
					break;
				case MESSAGE_HANDLE_SIGN_COMPLET:
					// A count below the largest one seen is dropped: a first count of 7 sets
					// maxLines to 7, and a later 3 returns early, leaving the toggle as it was.
					Integer lineCount = (Integer) msg.obj;
					if(lineCount < maxLines)
						return;
					else
						maxLines = lineCount;

					// More than three lines clamps the text to three and shows the toggle, so 4
					// lines become expandable while exactly 3 do not.
					if( (Integer) msg.obj > 3)
					{
						canExpand = true;
						expandImage.setVisibility(VISIBLE);
						aboutMeContent.setMaxLines(3);
					}
					else
					{
						canExpand = false;
						expandImage.setVisibility(GONE);
					}
					break;
			}
		}
	};

	/**
	 * 下次直播标题宽度收缩动画
	 */
	public final void animateTitleCollapse()
	{
		if(nextLiveLayout != null)
		{
			//do collapse animation
			int titleWidth = nextLiveTitle.getMeasuredWidth();
			// A title that has not been measured yet is hidden at once with no animation.
			if(titleWidth <= 0)
			{
				if(nextLiveTitle != null)
					nextLiveTitle.setVisibility(GONE);
				return;
			}

			final ConstraintLayout.LayoutParams titleParams = (ConstraintLayout.LayoutParams) nextLiveTitle.getLayoutParams();
			// Read before any frame changes the width, so it can be restored at the end and a
			// later showNextBroadcastTime can show the title at full size.
			final int originalWidth = titleParams != null ? titleParams.width : ViewGroup.LayoutParams.WRAP_CONTENT;
			widthAnimator = ValueAnimator.ofInt(titleWidth, 0);
			widthAnimator.setDuration(250);
			widthAnimator.setInterpolator(new LinearInterpolator());
			widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation)
				{
					if(titleParams != null)
					{
						// The same params object is changed on every frame; setLayoutParams asks
						// for a new layout with the new width.
						titleParams.width = (int) animation.getAnimatedValue();
						nextLiveTitle.setLayoutParams(titleParams);
					}
					else
					{
						// Without existing params, fresh ConstraintLayout params are built each
						// frame with only the width set.
						ConstraintLayout.LayoutParams layParams = new ConstraintLayout.LayoutParams(
								(int) animation.getAnimatedValue(), ViewGroup.LayoutParams.WRAP_CONTENT);
						nextLiveTitle.setLayoutParams(layParams);
					}
				}
			});
			widthAnimator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationCancel(Animator animation)
				{
					// Reached when onDetachedFromWindow cancels; the title is hidden, but unlike
					// onAnimationEnd its width is not restored.
					super.onAnimationCancel(animation);
					if(nextLiveTitle != null)
						nextLiveTitle.setVisibility(GONE);
				}

				@Override
				public void onAnimationEnd(Animator animation)
				{
					super.onAnimationEnd(animation);
					if(nextLiveTitle != null)
					{
						nextLiveTitle.setVisibility(GONE);
						ViewGroup.LayoutParams lp = nextLiveTitle.getLayoutParams();
						if(lp != null)
						{
							// Undoes the shrink to 0 so the next time the title is shown it is not
							// zero-width.
							lp.width = originalWidth;
							nextLiveTitle.setLayoutParams(lp);
						}
					}
				}

				@Override
				public void onAnimationStart(Animator animation)
				{
					super.onAnimationStart(animation);
					if(nextLiveTitle != null)
						nextLiveTitle.setVisibility(INVISIBLE);
				}
			});
			widthAnimator.start();
		}
	}

	public void setGroupList(List<GroupDetailBo> groupList)
	{
		this.groupList = groupList;
	}

	/**
	 * Refreshes at once; passing null falls back to the scheduled, self or hidden states.
	 */
	public void setVideoDataInfo(VideoDataInfo videoDataInfo)
	{
		this.videoDataInfo = videoDataInfo;
		refreshNextLiveView();
	}

	/**
	 * Shows the title, clock icon and formatted time, then queues the collapse 3000 ms later, so
	 * the title shows briefly while the time stays.
	 */
	public final void showNextBroadcastTime(String time)
	{

			if(nextLiveLayout != null)
			{
				//显示下次直播时间
				PostALGDataUtil.postLmFunction(4016);
				nextLiveLayout.setVisibility(VISIBLE);
				nextLiveLayout.setFlashed(false);
				if(LanguageUtil.isLayoutRTL())
					nextLiveLayout.setBackgroundResource(R.drawable.others_page_broadcast_rtl);
				else
					nextLiveLayout.setBackgroundResource(R.drawable.others_page_broadcast_ltr);
				nextLiveTitle.setVisibility(VISIBLE);
				nextLiveTitle.setText(AppState.getApplication().getString(R.string.other_page_next_broadcast));
				nextLiveIcon.setImageResource(R.drawable.others_page_live_clock_ico);
				nextLiveTime.setText(time);
				nextLiveTime.setVisibility(VISIBLE);
				handler.sendEmptyMessageDelayed(MESSAGE_REFRESH_NEXT_LIVE_VIEW, 3000);
			}

	}


	/**
	 * Every constructor calls this after initViews; it has no body.
	 */
	public final void setup()
	{

	}

	/**
	 * Inflating with a null parent ignores the root's XML layout params, so addView gives
	 * headerView FrameLayout's default params, whose height onHeaderResize later overwrites.
	 */
	public final void initViews()
	{
		inflater = LayoutInflater.from(context);
		headerView = (ViewGroup) inflater.inflate(R.layout.layout_anchor_header, null);
		this.addView(headerView);

		photoBanner = (PhotoBanner) headerView.findViewById(R.id.banner_photo);

		userNumText = (TextView) headerView.findViewById(R.id.tv_user_num);
		// Only when the isToB flag is off does the ID line show and react to the triple tap.
		if(LVConfigManager.configEnable.isToB)
			userNumText.setVisibility(View.GONE);
		else {
			userNumText.setVisibility(View.VISIBLE);
			userNumText.setOnClickListener(this);
		}

		DrawableCenterTextView followingTv = (DrawableCenterTextView) headerView.findViewById(R.id.following_tv);
		TextView tv = followingTv.getTextView();
		int black = Color.parseColor("#999999");
		tv.setTextColor(black);
		tv.setTextSize(14);
		followingTv.setContent(0, R.string.following);

		addressLayout = headerView.findViewById(R.id.address_layout);

		addressText = (TextView) headerView.findViewById(R.id.txt_address);

		// From here lookups go through this view, which also finds children of the headerView
		// added above.
		nameLayout = (FlashNameLayout) findViewById(R.id.other_person_name);
		badgeImage = (LowMemImageView) findViewById(R.id.img_badge);
		nameLayout.getTextView().setTextSize(24f);
		nameLayout.setMaxWidth(240);
		// Stays disabled until bindAccountInfo enables it.
		nameLayout.setEnabled(false);
		fansNumText = (TextView) findViewById(R.id.txt_fans_num);
		followingNumText = (TextView) findViewById(R.id.txt_following_num);
		diamondNumText = (TextView) findViewById(R.id.txt_diamond_num);
		diamondText = (TextView)findViewById(R.id.diamond_tv);
		sendNumText = (TextView) findViewById(R.id.txt_send_num);
		TextView sendNumDesc = (TextView) findViewById(R.id.txt_send_desc);

		// The diamond counter is hidden under this flag, but its click listener is still set
		// below.
		if (!LVConfigManager.configEnable.is_show_live_diamond_gift){
			diamondNumText.setVisibility(View.GONE);
			diamondText.setVisibility(View.GONE);
		}

		fansNumText.setOnClickListener(this);
		followingNumText.setOnClickListener(this);
		diamondNumText.setOnClickListener(this);
		sendNumText.setOnClickListener(this);
		aboutMeContent = (EmojiTextView) findViewById(R.id.aboutme_txt);
		aboutMeDesc = (TextView) findViewById(R.id.aboutme_desc);
		expandImage = (ImageView) findViewById(R.id.expand_txt);
		aboutMeText = (TextView) findViewById(R.id.about_me);
		aboutMeText.setOnClickListener(this);
		aboutMeContent.setOnClickListener(this);
		expandImage.setOnClickListener(this);

		nextLiveLayout = (LiveFlashLayout) findViewById(R.id.next_live_layout);
		nextLiveTitle = (TextView) findViewById(R.id.next_live_title);
		nextLiveIcon = (AutoRtlImageView) findViewById(R.id.next_live_icon);
		nextLiveTime = (TextView) findViewById(R.id.next_live_time);
		nextLiveAnim = (LivingView) findViewById(R.id.next_live_anim);
		nextLiveLayout.setOnClickListener(this);

		// Relies on inflater and headerView, both set above.
		initLevelFlipper();
	}

	/**
	 * Inflates the level item and the guarantor item with the flipper as parent only for layout
	 * params, not attached, so bindAccountInfo can choose which of them to add; once started, the
	 * flipper switches every 5000 ms.
	 */
	public final void initLevelFlipper()
	{
		levelFlipper = (ViewFlipper) headerView.findViewById(R.id.user_level_vf);
		levelFlipper.setInAnimation(AppState.getApplication(), R.anim.voice_vote_in);
		levelFlipper.setOutAnimation(AppState.getApplication(), R.anim.voice_vote_out);
		levelFlipper.setFlipInterval(5000);
		otherAppText = (TextView) headerView.findViewById(R.id.txt_other_app);
		userLevelItem = (ViewGroup) inflater.inflate(R.layout.item_user_level, levelFlipper, false);
		levelText = (TextView) userLevelItem.findViewById(R.id.txt_level);
		levelText.setVisibility(GONE);
		levelText.setOnClickListener(this);
		genderAgeLayout = userLevelItem.findViewById(R.id.ll_gender_age);
		genderImage = (ImageView) userLevelItem.findViewById(R.id.img_gender);
		ageText = (TextView) userLevelItem.findViewById(R.id.txt_age);
		vipImage = (ImageView) userLevelItem.findViewById(R.id.anchor_vip_img);
		familyBadgeView = (KingDomBadView) userLevelItem.findViewById(R.id.view_family_badge);
		// The family badge is shown only when the isOpenGroup flag is on.
		familyBadgeView.setVisibility(LVConfigManager.configEnable.isOpenGroup ? View.VISIBLE : View.GONE);
		familyBadgeView.setTextSize(10f);
		vipImage.setOnClickListener(this);

		vipLevelView = (VipLevelView) headerView.findViewById(R.id.vip_level_tv);
		vipLevelView.setOnClickListener(this);
		classLayout = (ViewGroup) userLevelItem.findViewById(R.id.ll_class_level);
		classImage = (ImageView) userLevelItem.findViewById(R.id.personal_class_img);
		classNameText = (TextView) userLevelItem.findViewById(R.id.personal_class_name_tv);
		classLayout.setOnClickListener(this);
		blackUserItem = (ViewGroup) inflater.inflate(R.layout.item_user_black, levelFlipper, false);
		blackName = (TextView) blackUserItem.findViewById(R.id.black_name);
		blackLogo = (RoundImageView) blackUserItem.findViewById(R.id.black_logo);
	}

	/**
	 * With a null account only the two fields are stored and the views keep their old content;
	 * accountInfo must be assigned before bindSignText and refreshNextLiveView, which both read
	 * the field.
	 */
	public void bindAccountInfo(AccountInfo accountInfo, String userId)
	{
		this.accountInfo = accountInfo;
		this.userId = userId;
		if (accountInfo != null)
		{
			if (!TextUtils.isEmpty(accountInfo.wornBadge)) {
				badgeImage.setVisibility(VISIBLE);
				badgeImage.displayImage(accountInfo.wornBadge, 0);
			} else {
				badgeImage.setVisibility(GONE);
			}
			nameLayout.setEnabled(true);
			nameLayout.getTextView().setText(accountInfo.nickname);
			// The name effect runs only when a common extension exists and is active; with no
			// extension a null marquee is passed.
			nameLayout.setAnimatorState(accountInfo.getCommonExt()!=null && accountInfo.getCommonExt().isActive(), -736143, Color.parseColor("#FF171717"), (accountInfo.getCommonExt()!=null) ? accountInfo.getCommonExt().getMarquee() : null);
			fansNumText.setText(UserUtils.followNumFormat(accountInfo.followerCount));
			followingNumText.setText(UserUtils.followNumFormat(accountInfo.followingCount));
			sendNumText.setText(UserUtils.followNumFormat(accountInfo.getTotalGoldSum()));
			// Negative diamond counts are shown as 0, so -5 is formatted as 0.
			diamondNumText.setText(UserUtils.followNumFormat(Math.max(accountInfo.diamond, 0)));

			bindSignText();

			refreshNextLiveView();
			if (photoBanner != null)
			{
				photoBanner.setData(accountInfo.posters);
			}
			String shortId = accountInfo.shortId;
			// An id of "0" counts as no id, and the text then keeps its previous value.
			if (shortId != null && !TextUtils.isEmpty(shortId) && !accountInfo.shortId.equals("0"))
			{	
				userNumText.setText("ID: " + accountInfo.shortId);
			}

			int genderResId = AccountInfo.getGenderIcon(accountInfo.getGender(), 3);
			// -1 from getGenderIcon means there is no icon for this gender.
			if (genderResId != -1)
			{
				genderImage.setVisibility(VISIBLE);
				genderImage.setImageResource(genderResId);
			}
			else {
				genderImage.setVisibility(GONE);
			}
         	UIUtil.setGenderBackground(genderAgeLayout, accountInfo.getGender());
			// Accounts with a third-party login hide the whole gender and age block.
			genderAgeLayout.setVisibility(accountInfo.loginType.thirdPartyLogin ? GONE : View.VISIBLE);

			String ageStr = accountInfo.age;
			// An empty age leaves the previous age text.
			if (ageStr != null && !TextUtils.isEmpty(ageStr)){
				ageText.setText(accountInfo.age);
			}
			// A default VIP info object is filled in so getVipInfo is non-null for the checks
			// below.
			if(accountInfo.getVipInfo()== null){
				accountInfo.setVipInfo(accountInfo.createDefaultVipInfo());
			}
			if (vipLevelView != null){
				// Hidden when the session account may not see VIP; otherwise another user's
				// profile with VIP level 0 or lower is hidden, and the rest depend on
				// is_support_vip, though the level info is set in both cases.
				if (UserSession.getInstance().getCurrentAccount().isVisibleVip()){
					if (!userId.equals(UserSession.getInstance().getUserId()) && accountInfo.getVipInfo().getVipLevel() <= 0){
						vipLevelView.setVisibility(GONE);
					} else {
						if (LVConfigManager.configEnable.is_support_vip){
							vipLevelView.setVisibility(VISIBLE);
						}else {
							vipLevelView.setVisibility(GONE);
						}
						vipLevelView.setVipLevelInfo(accountInfo.getVipInfo());
					}
				} else {
					vipLevelView.setVisibility(GONE);
				}
			}
			// The class-level block shows only when anchorLevel is not -1 and test mode is on.
			if ((accountInfo.anchorLevel != -1) && CalvaTraCommonFlavor.isTestMode())
			{
				classLayout.setVisibility(VISIBLE);
				classLayout.setBackgroundResource(AppDiagnostics.getClassLevelBgResId(accountInfo.anchorLevel));
				classImage.setImageResource(AppDiagnostics.getClassLevelResId(accountInfo.anchorLevel, 1));
				classNameText.setText(AppDiagnostics.getClassLevelName(accountInfo.anchorLevel));
			}else {
				classLayout.setVisibility(GONE);
			}

			// A distance account shows the unknown-location string; otherwise "province,city" is
			// cut to 15 characters plus "...", so a 17-character pair keeps its first 15. A
			// missing city or province also gives the unknown string, so the address layout
			// becomes visible in every branch.
			if (accountInfo.showDistance){
				addressLayout.setVisibility(VISIBLE);
				addressText.setText(context.getString(R.string.nearby_header_location_unknown));
			}
			else{
				StringBuffer buffer = new StringBuffer();
				if (accountInfo.city != null && !TextUtils.isEmpty(accountInfo.city))
				{
					if (accountInfo.province != null && !TextUtils.isEmpty(accountInfo.province))
					{
						String strBuffer = accountInfo.province + "," + accountInfo.city;
						if(strBuffer.length() >15)
							buffer.append(strBuffer.substring(0, 15)+"...");
						else
							buffer.append(strBuffer);
					}
					else
					{
						buffer.append(context.getString(R.string.nearby_header_location_unknown));
					}
				}
				else
				{
					buffer.append(context.getString(R.string.nearby_header_location_unknown));
				}
				if (buffer.length() > 0){
					addressLayout.setVisibility(VISIBLE);
					addressText.setText(buffer);
				}
			}
			// The level icon is shown according to the session account's level setting; the text
			// is cleared so only the icon remains.
			levelText.setVisibility(UserSession.getInstance().getCurrentAccount().isVisibleLevel() ? View.VISIBLE : View.GONE);
			UserUtils.setLevelViewSrc(levelText, (int)accountInfo.level);
			levelText.setText(""); // 清理一下原文本
			if (accountInfo.isVip == 1)
				vipImage.setVisibility(VISIBLE);
			else
				vipImage.setVisibility(GONE);

			String strFamilyName = accountInfo.primeFamilyName;
			String strFamilyIcon = accountInfo.primeFamilyIcon;
			familyBadgeView.bind(strFamilyName, strFamilyIcon);
			// The listener is replaced on each bind; it uses whatever groupList setGroupList
			// supplied last.
			familyBadgeView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openGroupChat();
				}
			});
			if (levelFlipper != null)
			{
				// Flipping is stopped before the children are swapped.
				if (levelFlipper.isFlipping())
					levelFlipper.stopFlipping();
				// With a guarantor the flipper alternates the guarantor item and the level item;
				// without one only the level item is added, and flipping stays stopped.
				if (accountInfo.hasGuarantor())
				{
					blackName.setText(AppState.getApplication().getResources().getString(R.string.guarantor_name,
							accountInfo.getCommonExt().getGuarantor().getName()));
					blackLogo.displayImage(accountInfo.getCommonExt().getGuarantor().getAvatar(), R.drawable.default_icon);

					levelFlipper.removeAllViews();
					levelFlipper.addView(blackUserItem);
					levelFlipper.addView(userLevelItem);
					levelFlipper.startFlipping();
				}
				else
				{
					levelFlipper.removeAllViews();
					levelFlipper.addView(userLevelItem);
				}
				levelFlipper.setVisibility(VISIBLE);
			}
			// The from-app line shows only for accounts with a project when isShowOff is not 1;
			// the plain text is set right away and the icon replaces the app name later.
			if (accountInfo.hasProject() && accountInfo.isShowOff != 1) {
				otherAppText.setVisibility(VISIBLE);
				//添加第三方信息 "来自:"
				final SpannableString fromAppText = new SpannableString(AppState.getApplication().getString(R.string.from_app, accountInfo.project));

				// The span covers the app name inside the formatted string, so the loaded icon
				// replaces those characters.
				final int appNameStart = fromAppText.toString().indexOf(accountInfo.project);
				final int appNameEnd = appNameStart + accountInfo.project.length();

				CommonsSDK.loadImage(accountInfo.projectUrl, new ImageUtils.ImageLoadListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						Drawable drawable = new BitmapDrawable(AppState.getApplication().getResources(), loadedImage);
						// The icon is scaled to 18 dp high, keeping its aspect ratio: a 200x100
						// bitmap with 18 dp at 54 px gets a width of 108 px.
						drawable.setBounds(0, 0, DensityUtil.dpToPx(18f) * loadedImage.getWidth()/loadedImage.getHeight(), DensityUtil.dpToPx(18f)); //设置高度
						fromAppText.setSpan(new DrawableImageSpan(drawable), appNameStart, appNameEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						otherAppText.setText(fromAppText);
					}

					// On a failed load the plain text set below stays.
					@Override
					public void onLoadingFailed(String imageUri, View view, ThrowableHolder ext) {

					}
				});

				otherAppText.setText(fromAppText);
			} else {
				otherAppText.setVisibility(GONE);
			}
		}
	}

	/**
	 * Needs a non-null accountInfo; an empty signature falls back to the default string.
	 */
	public final void bindSignText()
	{
		String userDesc = accountInfo.signature; // 个性签名
		userDesc = AccountInfo.getValueOrFallback(userDesc, AppState.getApplication().getString(R.string.sign_default));
		aboutMeContent.setText(userDesc);
		aboutMeContent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			@Override
			public boolean onPreDraw()
			{
				// The listener removes itself, so one line count is posted per bind; returning
				// false cancels the current draw pass.
				aboutMeContent.getViewTreeObserver().removeOnPreDrawListener(this);
				handler.obtainMessage(MESSAGE_HANDLE_SIGN_COMPLET, Integer.valueOf(aboutMeContent.getLineCount())).sendToTarget();
				String temp = "onPreDraw() called-------" + aboutMeContent.getLineCount();
				return false;
			}
		});
		// A showFont of 1 uses the high-level color; any other value uses gray.
		if(accountInfo.showFont == 1){

			int color = AppState.getApplication().getResources().getColor(R.color.color_anchor_sign_highlevel);
			aboutMeContent.setTextColor(color);
		} else {
			aboutMeContent.setTextColor(Color.parseColor("#666666"));
		}
		String verifiedInnformation = accountInfo.verifiedInfo;
		if (!TextUtils.isEmpty(verifiedInnformation))
		{
			aboutMeDesc.setVisibility(VISIBLE);
			verifiedInnformation = AccountInfo.getValueOrFallback(verifiedInnformation, AppState.getApplication().getString(R.string.sign_default));
			aboutMeDesc.setText(verifiedInnformation);
		}
		else
			aboutMeDesc.setVisibility(GONE);
	}

	/**
	 * Replaces the stored account but refreshes only the two follow counters; a null account is
	 * ignored.
	 */
	public void updateFollowCounts(AccountInfo accountInfo) {
		if (accountInfo == null) {
			return;
		}
		this.accountInfo = accountInfo;
		if (followingNumText != null && fansNumText != null) {
			followingNumText.setText(UserUtils.followNumFormat(accountInfo.followingCount));
			fansNumText.setText(UserUtils.followNumFormat(accountInfo.followerCount));
		}
	}

	/**
	 * The header takes the full height, and the banner that height minus the delta: a height of
	 * 900 with a delta of 120 gives a 780 banner.
	 */
	@Override
	public void onHeaderResize(int offset, int height, int headerViewHeightDelta)
	{
		if (headerView != null)
		{
			headerView.getLayoutParams().height = height;
			headerView.requestLayout();
		}
		if (photoBanner != null)
		{
			photoBanner.getLayoutParams().height = height-headerViewHeightDelta;
			photoBanner.setHeight(height-headerViewHeightDelta);
		}
	}

	@Override
	public void onClick(View v)
	{
		// The social-link branches read their target URL from the clicked view's tag.
		int id = v.getId();
		if (id == R.id.img_ins)
		{
			ClientEvent clientEvent = new ClientEvent("kewl_broadcast_profileother");
			clientEvent.putInt("kid", 2);
			clientEvent.send();
			ActivityAct.launchH5Activity(context, (String) v.getTag(), SnsNameConverter.snsNameFromCode("105"));
			reportLinkClick();

		}
		else if (id == R.id.img_twitter)
		{
			ClientEvent clientEvent = new ClientEvent("kewl_broadcast_profileother");
			clientEvent.putInt("kid", 6);
			clientEvent.send();
			ActivityAct.launchH5Activity(context, (String) v.getTag(), SnsNameConverter.snsNameFromCode("103"));
			reportLinkClick();

		}
		else if (id == R.id.img_youtube)
		{
			ClientEvent clientEvent = new ClientEvent("kewl_broadcast_profileother");
			clientEvent.putInt("kid", 4);
			clientEvent.send();
			ActivityAct.launchH5Activity(context, (String) v.getTag(), SnsNameConverter.snsNameFromCode("102"));
			reportLinkClick();

		}
		else if (id == R.id.img_facebook)
		{
			ClientEvent clientEvent = new ClientEvent("kewl_broadcast_profileother");
			clientEvent.putInt("kid", 8);
			clientEvent.send();
			ActivityAct.launchH5Activity(context, (String) v.getTag(), SnsNameConverter.snsNameFromCode("101"));
			reportLinkClick();

		}
		else if (id == R.id.ll_class_level)
		{
			// On this flavor the class-level click does nothing.
			if(CommonsSDK.isYinBaoDianFlavor())
				return;
			ActivityAct.launchH5Activity(context, ClassLevelUtil.getClassLevelIntroUrl(accountInfo.uid), "", true);
		}
		else if (id == R.id.anchor_vip_img)
		{
			VipActivity.launch(context, 1000, null);
		}
		else if (id == R.id.tv_user_num)
		{
			handleUserNumClick();

		}
		else if (id == R.id.next_live_layout)
		{
			// Live video goes to the player; otherwise only the owner of the account gets the time
			// picker, and a scheduled time on someone else's page ignores the click.
			if(videoDataInfo != null)
				LiveVideoPlayerFragment.startWatchVideoWithBytes(context, videoDataInfo,
						null, null, 2, -1, entrySource, entryExtra);
			else if (accountInfo != null && TextUtils.equals(accountInfo.uid, UserSession.getInstance().getUserId()))
			{//打开时间选择
				showTimePicker();
			}
		}
		else if (id == R.id.txt_fans_num)
		{
			// The follower and following lists open only when isShowOff is 1.
			if (accountInfo.isShowOff != 1){
				return;
			}
			openFansList();
		}
		else if (id == R.id.txt_following_num)
		{
			if (accountInfo.isShowOff != 1){
				return;
			}
			openFollowingList();

		}
		else if (id == R.id.txt_diamond_num)
		{
			PostALGDataUtil.postLmFunction(4019);
			openTopContribution();
		} else if (id == R.id.txt_send_num) {
			showSendNumTip();
		}
		else if (id == R.id.about_me || id == R.id.aboutme_txt
				|| id == R.id.expand_txt) {
			// Ignored until the handler has found more than three lines; expanding uses maxLines,
			// so a measured 7 shows 7 lines and a 0 falls back to 5.
			if (!canExpand) {
				return;
			}
			if (!expanded) {
				expanded = true;
				expandImage.setImageResource(R.drawable.ic_arrow_up_black);
				if (maxLines == 0)
					maxLines = 5;
				aboutMeContent.setMaxLines(maxLines);
			} else {
				expanded = false;
				expandImage.setImageResource(R.drawable.ic_arrow_down_black);
				aboutMeContent.setMaxLines(3);
			}

		}
		else if (id == R.id.txt_level)
		{
			LevelActivity.openLevelAct(context, (byte) 3);
		}
		else if (id == R.id.vip_level_tv){
			// This local shadows the field and reads the session's own account; only isVipBlack
			// accounts with a VIP page URL open it, tagged with pay source 2002.
			AccountInfo accountInfo = UserSession.getInstance().getCurrentAccount();
			if(!accountInfo.isVipBlack())
				return;

			if (accountInfo.getVipInfo() != null && !TextUtils.isEmpty(accountInfo.getVipInfo().getVipPageUrl())){
				String url = PayUrlUtils.appendPaySrcType(accountInfo.getVipInfo().getVipPageUrl(), 2002);
				ActivityAct.launchH5Activity(context, url,true);
			}
		}
	}


	public final void openFansList()
	{
		FavorActivity.startPage(context, UserUtils.PageKind.FOLLOWERS, accountInfo, 3);
	}

	public final void openFollowingList()
	{
		new ClientEvent("kewl_40007").send();
		FavorActivity.startPage(context, UserUtils.PageKind.FOLLOWING, accountInfo, 3);
	}

	/**
	 * Takes the first group whose user id equals primeFamilyId; a role of 0 or more opens the
	 * group chat with details copied from the group, and otherwise the group info screen opens.
	 */
	public final void openGroupChat()
	{
		if(groupList == null)
			return;
		boolean isFamilyGroup = false;
		GroupDetailBo groupDetailBo = null;
		for (int i = 0; i < groupList.size(); i ++)
		{
			if (groupList.get(i).getUserInfo().userId.equals(accountInfo.primeFamilyId)) {
				isFamilyGroup = groupList.get(i).getMyRole() >= 0;
				groupDetailBo = groupList.get(i);
				break;
			}
		}
		PostALGDataUtil.postLmFunction(2000);

		if (isFamilyGroup && groupDetailBo != null) {
			UserInfo groupUserInfo = groupDetailBo.getUserInfo();
			groupUserInfo.fromType = 4;
			groupUserInfo.role = groupDetailBo.getRole();
			groupUserInfo.memberCount = groupDetailBo.getMemberCount();
			groupUserInfo.ownerId = groupDetailBo.getOwnerUid();
			// The cast requires the context passed to the constructor to be an Activity.
			LetterChatAct.startChat((Activity)context, 201, groupUserInfo, 10);
		} else {
			GroupInfoActivity.startGroupInfo(context, accountInfo.primeFamilyId, 8);
		}
	}


	@Override
	public void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		if(photoBanner != null)
			photoBanner.resume();
		if(widthAnimator != null)
		{
			// Cancelling fires onAnimationCancel, which hides the title; the reference is then
			// dropped so a new collapse starts fresh.
			widthAnimator.cancel();
			widthAnimator = null;
		}
	}

	/**
	 * Three taps within 5000 ms of the first tap toast the short id and copy it to the clipboard.
	 * Taps at 0, 1 and 2 s count 1, 2 and 3 and then copy; a second tap at 6 s resets the state
	 * without counting itself, so the next tap starts over.
	 */
	public final void handleUserNumClick(){
		if (lastClickTime == 0){
			lastClickTime = System.currentTimeMillis();
			clickCount++;
		} else if (System.currentTimeMillis() - lastClickTime < 5000){
			clickCount++;
			if (clickCount >= 3 ){
				if (accountInfo!=null) {
					String shortId = accountInfo.shortId;
					ToastUtils.showToastFromText(context, shortId, Toast.LENGTH_SHORT);
					ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
					ClipData mClipData = ClipData.newPlainText("short_id", shortId);
					// 将ClipData内容放到系统剪贴板里。
					cm.setPrimaryClip(mClipData);
				}
				lastClickTime = 0;
				clickCount = 0;
			}
		}else {
			lastClickTime = 0;
			clickCount = 0;
		}
	}

	/**
	 * Pauses the banner and stops the flipper, then nulls both; bindAccountInfo checks both for
	 * null, so later binds skip them.
	 */
	public void releaseResources()
	{
		if(photoBanner != null)
		{
			photoBanner.pause();
			photoBanner = null;
		}
		if(levelFlipper != null)
		{
			if (levelFlipper.isFlipping())
				levelFlipper.stopFlipping();
			levelFlipper = null;
		}
	}
}
