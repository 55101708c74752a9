/*
 * Runs an in-room first-use guide that plays gift, hit and coin animations over the live view. A
 * GuideHandler built with this manager receives MSG_INIT and the gift timeout; showGuide restarts
 * that flow and onDestroy cancels it. Incoming gifts pass through onGiftReceived, which either
 * shows the slide-in gift card via showGiftGuide or hands the gift to the callback. Each animation
 * passes this manager to a listener class whose code decides the next step. The public static
 * accessors expose mStatus, pendingGift, guideLayout, the handler and the play methods to callers
 * outside the class.
 */
package com.torrovex.lvvideo.chat;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.chat.common.GiftGuideView;
import com.app.common.http.HttpManager;
import com.app.common.runtime.ApplicationDelegate;
import com.app.live.utils.CommonConflict;
import com.app.live.utils.DimenUtils;
import com.app.livesdk.R;
import com.app.user.view.RoundImageView;
import com.app.view.FrescoImageWarpper;
import com.app.view.LowMemImageView;
import com.torrovex.lvvideo.chat.leaderboard.LeaderBoardRankView;
import com.torrovex.lvvideo.chat.request.param.RequestNewGuideRobot;
import com.torrovex.lvvideo.chat.view.StrokeTextView;
import com.live.immsgmodel.GiftMsgContent;

import live.chat.room.helper.CoinAnimationEndListener;
import live.chat.room.helper.GuideHandler;
import live.chat.room.helper.NetworkReportCallback;
import live.chat.room.helper.GiftAnimationEndListener;
import live.chat.room.helper.GiftIconEndListener;
import live.chat.room.helper.HitAnimationEndListener;
import live.chat.room.helper.CoinFlyEndListener;
import live.chat.room.helper.CoinFlyUpdateListener;

public class  FirstGuideInARManager {
	public  void showGuide() {
		// Clearing every queued message first means a repeated showGuide restarts from MSG_INIT
		// rather than running two flows at once.
		mHandler.removeCallbacksAndMessages(null);
		mHandler.sendEmptyMessage(MSG_INIT);
	}

	public final void playHitAnimation(final ViewGroup parent) {
		// The parent must contain a hitView StrokeTextView; if it is missing, the setText call
		// throws.
		final StrokeTextView hitView = (StrokeTextView) parent.findViewById(R.id.hitView);
		hitView.setText(" x1 ");
		hitView.setVisibility(View.VISIBLE);

	     // Keyframes are spread evenly over the 500 ms, about 167 ms per segment. Alpha is full
	     // after the first third. Scale goes 5 → 0.2 → 1.5 → 1, so the text shrinks in, overshoots
	     // and then settles.
	     ObjectAnimator alpha = ObjectAnimator.ofFloat(hitView, View.ALPHA,0.2f, 1f, 1f,1f);

		ObjectAnimator scaleX = ObjectAnimator.ofFloat(hitView,
				View.SCALE_X, 5, 0.2f, 1.5f,1);

		ObjectAnimator scaleY = ObjectAnimator.ofFloat(hitView,View.SCALE_Y, 5, 0.2f, 1.5f,1);

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.setDuration(500);
		animatorSet.setInterpolator(new DecelerateInterpolator());
		// The listener receives this manager and decides what follows the hit effect.
		animatorSet.addListener(new HitAnimationEndListener(this));
		animatorSet.playTogether( scaleX, scaleY,alpha);
		animatorSet.start();
	}


	public final void playGiftAnimation(final ViewGroup parent) {
		final View gift = parent.findViewById(R.id.giftImage);
		gift.setVisibility(View.VISIBLE);
		float translationX = DimenUtils.dp2px(183);


		ObjectAnimator alpha = ObjectAnimator.ofFloat(gift, View.ALPHA,0.2f, 1f);
		// The gift starts 183 dp to the left of its laid-out position and slides back to 0 while
		// fading from 0.2 to 1 over 200 ms.
		ObjectAnimator translate = ObjectAnimator.ofFloat(gift,
				View.TRANSLATION_X, -translationX, 0f);



		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.setDuration(200);
		animatorSet.addListener(new GiftIconEndListener(this, parent));
		animatorSet.playTogether(alpha,translate);
		animatorSet.start();
	}

	public  void onDestroy() {
		// Only handler messages and callbacks are cleared, so no queued guide step fires after
		// teardown.
		mHandler.removeCallbacksAndMessages(null);
	}
	/**
	 * This may be null; onGiftReceived checks it before forwarding a gift.
	 */
	public IFirstUpLiveGuideCallBack callBack;
	/**
	 * The root is cast to ViewGroup when overlays are added without explicit params. Their params
	 * are then cast to FrameLayout.LayoutParams, so the root must produce FrameLayout defaults, as
	 * a FrameLayout does.
	 */
	public View mRootView;
	public Context mContext;
	public boolean isAnchorView = false;

    /**
     * This is set to the coin overlay inflated by playCoinFlyAnimation, or replaced through
     * setGuideLayout.
     */
    public RelativeLayout  guideLayout;

	public FirstGuideInARManager(Context context, View rootView, boolean isAnchor, IFirstUpLiveGuideCallBack callBack) {
		this.callBack = callBack;
		this.mRootView = rootView;
		this.mContext = context;
		this.isAnchorView = isAnchor;
	}

	public void setAnchorName(String anchor_name) {
		this.anchorName = anchor_name;
	}

	public void setVideoId(String video_id) {
		this.vid = video_id;
	}

	/**
	 * This is sent with every reportNetwork request and stays empty until setVideoId is called.
	 */
	public  String vid = "";
	public  String anchorName = ""; //主播名字
	/**
	 * This is the gift the guide is currently animating. While it is non-null, later gifts go to
	 * the callback instead.
	 */
	public  GiftMsgContent pendingGift = null;
	/**
	 * Only STATUS_NONE (0) and STATUS_SEND_GIFT (2) are named, but setStatus stores any int.
	 */
	public  int mStatus = STATUS_NONE;
	/**
	 * This chooses the placeholder drawable in showGiftGuide; onGiftReceived resets it to false
	 * before showing a gift.
	 */
	public  boolean showStarIcon = false;

	
	/**
	 * onGiftGuide receives the gifts the guide does not animate. onGuideFinished and
	 * onStateChanged are not invoked by the code here.
	 */
	public interface IFirstUpLiveGuideCallBack{
		public void onGiftGuide(GiftMsgContent giftMsg);
		public void onGuideFinished();

		void onStateChanged(boolean show, boolean needPadding);
	}

	private  static final int MSG_INIT = 0;


    /**
     * scheduleTimeout queues this message, and onGiftReceived removes it while in
     * STATUS_SEND_GIFT.
     */
    private static final int MSG_RECEIVE_GIFT_TIMEOUT = 103;

	private static final int STATUS_NONE = 0;
	private static final int STATUS_SEND_GIFT = 2;

	public final void reportNetwork(int type) {
		// The request carries the current vid and type. The reply goes to a NetworkReportCallback
		// bound to this manager.
		RequestNewGuideRobot guide = new RequestNewGuideRobot(this.vid, type, new NetworkReportCallback(this));
		HttpManager.getInstance().send(guide);
		if(type ==2 && CommonConflict.DEBUG_SERVER_ENV){
			Log.d("FirstGuideInARManager","report net" + System.currentTimeMillis());
		}
		Log.d("FirstGuideInARManager","report net" + System.currentTimeMillis());
	}
    public String giftImageUrl;
	public final void showGiftGuide(String headerUrl, final String giftImageUrl, String giftName, String giftImageUrl2, String userName) {
		// If GiftGuideView.hasGuideFields rejects the arguments, the method returns before
		// anything is stored or changed.
		if (!GiftGuideView.hasGuideFields(headerUrl, giftImageUrl, giftName, giftImageUrl2, userName)) {
			return;
		}
        // The URL is kept so that playGiftFlyAnimation can load the same image into its flying
        // copy.
        this.giftImageUrl = giftImageUrl;
        final LinearLayout  giftContainer = (LinearLayout) mRootView.findViewById(R.id.firstContainer);
        //恢复到动画之前的
        LayoutInflater inflater = (LayoutInflater) ApplicationDelegate.getApplication().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Because it is inflated with a null parent, the XML root's layout params are dropped, and
        // addView assigns LinearLayout defaults.
        final RelativeLayout itemLayout = (RelativeLayout) inflater.inflate(R.layout.gift_item_layout, null);
        // Clearing the container first keeps a single card in firstContainer, so a repeated call
        // replaces the earlier card.
        giftContainer.removeAllViews();
        giftContainer.addView(itemLayout);

        final View container = itemLayout;
        // The card stays hidden while its views are filled and only becomes visible just before
        // the slide starts.
        container.setVisibility(View.GONE);
		final RoundImageView pAction = (RoundImageView) (container.findViewById(R.id.portrait));
		final FrescoImageWarpper giftImageWrapper = (FrescoImageWarpper) container.findViewById(R.id.giftImage);
		giftImageWrapper.setVisibility(View.GONE);
		final TextView name = (TextView) (container.findViewById(R.id.userName));
		final TextView giftNm = (TextView) (container.findViewById(R.id.giftName));
		container.findViewById(R.id.rl_offical_gift).setVisibility(View.VISIBLE);
		pAction.loadImage(headerUrl, R.drawable.default_icon);
		giftNm.setText(giftName);

		final RoundImageView giftImageViewLogo = (RoundImageView) container.findViewById(R.id.giftImage3);

		// The drawable is only a placeholder for the loaded image: a star when showStarIcon is
		// set, otherwise a gift icon.
		if (showStarIcon) {
			giftImageViewLogo.loadImage(giftImageUrl, R.drawable.guide_star_icon);
		}else {
			giftImageViewLogo.loadImage(giftImageUrl, R.drawable.guide_gift_icon);
		}

		giftImageViewLogo.setVisibility(View.VISIBLE);

		name.setText(userName);
		
		 float translationX = DimenUtils.dp2px(183);
		container.setVisibility(View.VISIBLE);

		// This uses the same 183 dp slide-in and 0.2 to 1 fade as playGiftAnimation, over 200 ms.
		ObjectAnimator translate = ObjectAnimator.ofFloat(container,
				View.TRANSLATION_X, -translationX, 0f);
		ObjectAnimator alpha = ObjectAnimator.ofFloat(container, View.ALPHA,0.2f, 1f);
		
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.setDuration(200);
		animatorSet.playTogether(translate,alpha);

		// The listener receives the inflated card so its follow-up step works on this instance.
		animatorSet.addListener(new GiftAnimationEndListener(this, itemLayout));

		animatorSet.start();

		//房间内显示一个礼物动画
		Log.i("FirstGuideInARManager","showGiftGuideAni" + mStatus);
	}

	public final void playCoinFlyAnimation() {
		LeaderBoardRankView mLeaderBoardRankView = (LeaderBoardRankView) mRootView.findViewById(R.id.view_leader_board);
		// If the leaderboard view or its coin-and-praise container is missing, the method returns
		// before any overlay is added.
		if (mLeaderBoardRankView == null) {
			return;
		}

		View mKCoinAndPraiseContainer = mLeaderBoardRankView.getKCoinAndPraiseContainer();
		mLeaderBoardRankView.getPraiseViewCount();
		mLeaderBoardRankView.getKCoinCountView();
		ImageView mKCoinIcon = mLeaderBoardRankView.getmKCoinDiamond();
		View mKCoinContainer = mLeaderBoardRankView.getKCoinContainer();
		if (mKCoinAndPraiseContainer == null) {
			return;
		}

		LayoutInflater inflater = (LayoutInflater) ApplicationDelegate.getApplication()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The overlay is stored in guideLayout and added to the root so it can sit over the coin
		// area.
		guideLayout = (RelativeLayout) inflater.inflate(R.layout.uplive_first_duide_coin_layout_ar, null);

		View animalContainer = guideLayout.findViewById(R.id.coin_ani_container);
		View bg = guideLayout.findViewById(R.id.coin_ani_bg);

		((ViewGroup) mRootView).addView(guideLayout);

		int[] locationKCoinAndPraiseContainer = new int[2];
		mKCoinAndPraiseContainer.getLocationInWindow(locationKCoinAndPraiseContainer);

		// The real coin container is hidden during the effect; the end listener at 333 receives
		// it.
		mKCoinContainer.setVisibility(View.INVISIBLE);
		int spacing = DimenUtils.dp2px(100);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) guideLayout.getLayoutParams();
		lp.leftMargin = locationKCoinAndPraiseContainer[0] - spacing;
		// Window coordinates include the status bar, so its height is subtracted to get
		// root-relative margins. The overlay then extends 100 dp past the container on every side.
		// For example, if 100 dp is 300 px, a container at (400, 700) with a 75 px bar gives
		// leftMargin 100 and topMargin 325.
		lp.topMargin = locationKCoinAndPraiseContainer[1] - DimenUtils.getStatusBarHeight2() - spacing;
		lp.width = mKCoinAndPraiseContainer.getMeasuredWidth() + DimenUtils.dp2px(200);
		lp.height = mKCoinAndPraiseContainer.getMeasuredHeight() + DimenUtils.dp2px(200);
		guideLayout.setLayoutParams(lp);

		// The background matches the container exactly. Scaling it up to 2x wide and 3x tall
		// spreads it into the surrounding 200 dp margin.
		RelativeLayout.LayoutParams lpb = (RelativeLayout.LayoutParams) bg.getLayoutParams();
		lpb.width = mKCoinAndPraiseContainer.getMeasuredWidth();
		lpb.height = mKCoinAndPraiseContainer.getMeasuredHeight();
		bg.setLayoutParams(lpb);

		int[] lcKCoinIconLocation = new int[2];
		mKCoinIcon.getLocationInWindow(lcKCoinIconLocation);
		// A temporary 11 dp diamond is placed exactly over the real coin icon and pulses from 1 to
		// 3 and back to 1.
		final ImageView k_money = new ImageView(mContext);
		k_money.setImageResource(R.drawable.k_diamond);

		((ViewGroup) mRootView).addView(k_money);

		int width = DimenUtils.dp2px(11);
		lp = (FrameLayout.LayoutParams) k_money.getLayoutParams();
		lp.width = width;
		lp.height = width;
		lp.leftMargin = lcKCoinIconLocation[0];
		lp.topMargin = lcKCoinIconLocation[1] - DimenUtils.getStatusBarHeight2();
		k_money.setLayoutParams(lp);

		ObjectAnimator k_moneyX = ObjectAnimator.ofFloat(k_money, View.SCALE_X, 1, 3f, 1f);
		ObjectAnimator k_moneyY = ObjectAnimator.ofFloat(k_money, View.SCALE_Y, 1, 3f, 1f);

		ObjectAnimator bg_alpha = ObjectAnimator.ofFloat(bg, View.ALPHA, 0f, 1, 0f);
		// The background fades in and out while the real container fades out and back, each half
		// taking 150 ms of the 300 ms.
		ObjectAnimator money_alpha = ObjectAnimator.ofFloat(mKCoinAndPraiseContainer, View.ALPHA, 1f, 0f, 1f);

		ObjectAnimator bg_scalex = ObjectAnimator.ofFloat(bg, View.SCALE_X, 1, 1.5f, 2);
		ObjectAnimator bg_scaley = ObjectAnimator.ofFloat(bg, View.SCALE_Y, 1, 1.5f, 3);

		ObjectAnimator money_scalex = ObjectAnimator.ofFloat(animalContainer, View.SCALE_X, 1, 1.5f, 1);
		ObjectAnimator money_scaley = ObjectAnimator.ofFloat(animalContainer, View.SCALE_Y, 1, 1.5f, 1);

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.setDuration(300);
		// The listener receives the temporary diamond and the hidden coin container.
		animatorSet.addListener(new CoinAnimationEndListener(this, k_money, mKCoinContainer));
		animatorSet.playTogether(k_moneyX, k_moneyY, money_scalex, money_scaley, bg_alpha, money_alpha, bg_scalex,
				bg_scaley);
		animatorSet.start();


	}

	public final void playGiftFlyAnimation() {

		ViewGroup gift = (ViewGroup) mRootView.findViewById(R.id.firstContainer);
		View gift_back1 = gift.findViewById(R.id.giftImage3);
		// The flight starts from giftImage3 on the card shown by showGiftGuide. If no card logo
		// exists, nothing is added.
		if (gift_back1 == null) {
			return;
		}

		int[] lcGiftBackLocation = new int[2];
		gift_back1.getLocationInWindow(lcGiftBackLocation);

		// One overlay is a copy of the gift, placed 40 dp above the logo. The other is a diamond
		// placed 60 dp to its right at the same height.
		final LowMemImageView giftImageView = new LowMemImageView(mContext);
		giftImageView.displayImage(giftImageUrl,R.drawable.guide_gift_icon);

		final ImageView k_money2 = new ImageView(mContext);
		k_money2.setImageResource(R.drawable.k_diamond);
		// The diamond starts fully transparent; nothing in this method raises its alpha.
		k_money2.setAlpha(0);

		((ViewGroup) mRootView).addView(giftImageView);
		((ViewGroup) mRootView).addView(k_money2);

		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) giftImageView.getLayoutParams();
		lp.leftMargin = lcGiftBackLocation[0];
		lp.topMargin = lcGiftBackLocation[1] - DimenUtils.getStatusBarHeight2() - DimenUtils.dp2px(40);
		lp.width = DimenUtils.dp2px(34);
		lp.height = DimenUtils.dp2px(34);
		giftImageView.setLayoutParams(lp);


		lp = (FrameLayout.LayoutParams) k_money2.getLayoutParams();
		lp.leftMargin = lcGiftBackLocation[0] + DimenUtils.dp2px(60);
		lp.topMargin = lcGiftBackLocation[1] - DimenUtils.getStatusBarHeight2() - DimenUtils.dp2px(40);
		lp.width = DimenUtils.dp2px(34);
		lp.height = DimenUtils.dp2px(34);
		k_money2.setLayoutParams(lp);

		k_money2.getLocationInWindow(new int[2]);

		ViewGroup giftContainer = (ViewGroup) gift.findViewById(R.id.giftLayout);

		if (giftContainer == null) {
			return;
		}


		View mKCoinCount =mRootView.findViewById(R.id.kcoin_num);
		if (mKCoinCount == null) {
			return;
		}

		int[] pKc = new int[2];
		mKCoinCount.getLocationInWindow(pKc);

		// The X move cancels the 60 dp offset so the diamond ends at kcoin_num's x. For example,
		// logo x 100, 60 dp = 180 px and target x 700 give a translation of 420 px. On Y it starts
		// 34 dp above its laid-out top and ends 34 dp above kcoin_num's root-relative top.
		ObjectAnimator k_money2X = ObjectAnimator.ofFloat(k_money2, View.TRANSLATION_X, 0f, pKc[0] - lcGiftBackLocation[0] -DimenUtils.dp2px(60));
		ObjectAnimator k_money2Y = ObjectAnimator.ofFloat(k_money2, View.TRANSLATION_Y, -DimenUtils.dp2px(34), pKc[1] - lcGiftBackLocation[1]- DimenUtils.dp2px(34)  + DimenUtils.dp2px(40));

		ObjectAnimator money_scalex = ObjectAnimator.ofFloat(k_money2, View.SCALE_X, 1, 0);
		ObjectAnimator money_scaley = ObjectAnimator.ofFloat(k_money2, View.SCALE_Y, 1, 0);

		// This set is not started here. It goes to the update listener, which the 500 ms
		// ValueAnimator from 1 to 10 drives.
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.setDuration(300);
		animatorSet.addListener(new CoinFlyEndListener(this, gift, k_money2));
		animatorSet.playTogether(k_money2X, k_money2Y, money_scalex, money_scaley);


		ValueAnimator flyAnimation = ValueAnimator.ofFloat(1, 10);
		flyAnimation.setDuration(500);
		flyAnimation.addUpdateListener(new CoinFlyUpdateListener(this, giftImageView, giftContainer, k_money2, animatorSet));
		flyAnimation.start();

	}


	/**
	 * In STATUS_SEND_GIFT the timeouts (103 and 16) are cancelled. The gift is held in pendingGift
	 * and animated only in that state, with no gift already held and every field showGiftGuide
	 * needs present; otherwise it only goes to the callback. Logo is the header, param1 the image
	 * URL, param2 the gift name, giftImage the second URL and name the user name.
	 */
	public  void onGiftReceived(GiftMsgContent giftMsg) {
		if (mStatus == STATUS_SEND_GIFT) {
			mHandler.removeMessages(MSG_RECEIVE_GIFT_TIMEOUT);
			mHandler.removeMessages(16);
		}
		// Short-circuiting means the gift's fields are read only in STATUS_SEND_GIFT with no
		// pending gift. In every other case the message goes to the callback unread.
		if (mStatus != STATUS_SEND_GIFT || pendingGift != null || !GiftGuideView.hasGuideFields(giftMsg.getLogo(),
				giftMsg.getParam1(), giftMsg.getParam2(), giftMsg.getGiftImage(), giftMsg.getName())) {
			if (callBack != null) {
				callBack.onGiftGuide(giftMsg);
			}
		} else {
			// pendingGift is set before the card is shown, so a gift arriving during the animation
			// is forwarded to the callback instead.
			pendingGift = giftMsg;
			showStarIcon = false;
			Log.i("FirstGuideInARManager","receiveGift" + mStatus);
			showGiftGuide(giftMsg.getLogo(), giftMsg.getParam1(), giftMsg.getParam2(), giftMsg.getGiftImage(), giftMsg.getName());
		}
	}
	
	/**
	 * GuideHandler receives this before the constructor body runs, while callBack, mRootView and
	 * mContext are still null.
	 */
	public   Handler mHandler = new GuideHandler(this);

	public final void scheduleTimeout(int ms) {
		// Each call queues another timeout without cancelling earlier ones; onGiftReceived removes
		// all of them at once.
		mHandler.sendEmptyMessageDelayed(MSG_RECEIVE_GIFT_TIMEOUT, ms);
	}

	public static void runHitAnimation(FirstGuideInARManager manager, final ViewGroup parent) {
		manager.playHitAnimation(parent);
	}
   
    /**
     * The stored value is returned so a caller can assign and use it in one expression.
     */
    public static int setStatus(FirstGuideInARManager manager, int rStatus) {
		manager.mStatus = rStatus;
		return rStatus;
	}

	public static void runGiftAnimation(FirstGuideInARManager manager, ViewGroup container) {
		manager.playGiftAnimation(container);
	}

	public static int getStatus(FirstGuideInARManager manager) {
		return manager.mStatus;
	}

	public static boolean isAnchorView(FirstGuideInARManager manager) {
		return manager.isAnchorView;
	}

	public static void runCoinFlyAnimation(FirstGuideInARManager manager) {
		manager.playCoinFlyAnimation();
	}

	public static GiftMsgContent getPendingGift(FirstGuideInARManager manager) {
		return manager.pendingGift;
	}

	public static RelativeLayout getGuideLayout(FirstGuideInARManager manager) {
		return manager.guideLayout;
	}

	public static IFirstUpLiveGuideCallBack getCallBack(FirstGuideInARManager manager) {
		return manager.callBack;
	}

	public static void runGiftFlyAnimation(FirstGuideInARManager manager) {
		manager.playGiftFlyAnimation();
	}

	public static Handler getHandler(FirstGuideInARManager manager) {
		return manager.mHandler;
	}

	public static View getRootView(FirstGuideInARManager manager) {
		return manager.mRootView;
	}

	public static void runReportNetwork(FirstGuideInARManager manager, int type) {
		manager.reportNetwork(type);
	}

	public static void runScheduleTimeout(FirstGuideInARManager manager, int ms) {
		manager.scheduleTimeout(ms);
	}

	/**
	 * The layout is returned so the caller can assign and use it in one expression.
	 */
	public static RelativeLayout setGuideLayout(FirstGuideInARManager manager, RelativeLayout layout) {
		manager.guideLayout = layout;
		return layout;
	}

}
