/*
 * Drives a live-room level overlay: it reads level thresholds, the tip duration and display flags
 * from TemplateImageManager, builds the level view lazily, and redraws its progress bar, star head
 * and rank text as callers push new exp, level and rank values. startGame seeds all state and
 * shows the view. Later updateProgress, updateRank and setLevel refresh parts of it. A
 * MessageHandler on the constructing thread's Looper runs the delayed work: the 5- and 10-minute
 * timeouts, clearing the finished state and hiding the one-time guide tip. release cancels all
 * pending messages and drops the callbacks, so deferred runnables that check callback do nothing
 * afterwards.
 */
package com.app.game.leveltemplet;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import com.app.user.view.RoundImageView;
import com.app.util.MyCountDownTimer;
import com.app.view.FrescoImageWarpper;
import com.app.view.utils.ActivityData;

import app.global.CountryCodes;
import app.context.AppState;
import app.prefs.AppPreferences;
import app.game.imagecache.TemplateImageManager;
import app.user.session.UserSession;
import app.chatroom.DialogLocks;
import app.live.chat.ui.callback.ActivityCallback;

import java.util.ArrayList;
import java.util.Locale;

public class LevelTempletGameView {

	/**
	 * what codes for the MessageHandler; restartTimeouts and hideLevelView use the raw values 3
	 * and 4 for MSG_TIME_OUT_FIRST and MSG_TIME_OUT_SECOND.
	 */
	private static final int MSG_REFRESH_LOCAL_STAR_DATA = 1;
	private static final int MSG_RESET_FINISHED = 2;
	private static final int MSG_TIME_OUT_FIRST = 3;
	private static final int MSG_TIME_OUT_SECOND = 4;
	private static final int MSG_REFRESH_LOCAL_STAR_TIP = 5;
	public boolean isHost = false;
	public String roomId;
	public String anchorId;
	public ViewGroup rootView;
	public GameCallback callback;
	public DialogLocks.DialogLock dialogLock;
	public FrameLayout countdownContainer;
	public TextView countdownText;
	public MessageHandler handler;
	public int type;
	public int media;
	public ActivityCallback activityCallback = null;
	public String activeId; // 活动ID，用以处理存储和图片、也用于数据部分
	public int levelCount; // 关卡数目
	public int[] levelValues; // 关卡值
	/**
	 * 0 means the level view is hidden or not built, 1 means showLevelView has run;
	 * isLevelViewShown, updateExp and showInfo branch on it.
	 */
	public int animState = 0;// 数据是否加载，动画是否播放

	public View tipView;
	/**
	 * Set by showFinished and cleared one second later by resetFinished; while true, updateExp and
	 * showCountdown return early and showLevelView keeps the progress, rank and star parts hidden.
	 */
	public boolean isFinished = false;
	public int exp; // 当前奖池

	// 动画元素定义
	public FrameLayout levelViewContainer;
	public ViewGroup starLayout;
	public RoundImageView starHead;
	public FrescoImageWarpper levelImage;
	public LinearLayout rankLayout;
	public TextView rankText;
	public ViewGroup progressLayout;
	public ProgressBar progressBar;
	public TextView progressText;
	public String infoContent;
	public AnimatorSet headAnimator;
	public int level; // 当前关卡数
	public int rank;
	public int rankCount;
	public LevelTempletGame.StarInfo starInfo;
	/**
	 * Milliseconds the guide tip stays up; initFromConfig overwrites this default with the
	 * configured seconds times 1000.
	 */
	public int normalTipDuration = 5000;

	public static interface GameCallback {

		void showLevelDetail(int level, int exp);

		void showStarDialog(View view, LevelTempletGame.StarInfo starInfo);
		
		void openDetailUrl(String detailUrl);
		
		Activity getActivity();
		
		void sendInfo(String content);
		
		boolean isBlocked();
	}  

	/**
	 * activityCallback must be assigned before initFromConfig runs, because initFromConfig hands
	 * the new rootView to it; the no-argument Handler constructor binds to the calling thread's
	 * Looper, so construct this on a thread that has one.
	 */
	public LevelTempletGameView(boolean isOwner, String id, String anchorid,
			LevelTempletGameView.GameCallback cb, DialogLocks.DialogLock lock,
			int type, int media, ActivityCallback activityCallback) {
		this.isHost = isOwner;
		this.roomId = id;
		this.anchorId = anchorid;
		this.callback = cb;
		dialogLock = lock;
		this.type = type;
		this.media = media;
		this.activityCallback = activityCallback;
		this.handler = new MessageHandler();
		initFromConfig();
		resetState();
	}

	/**
	 * Levels without a usable levelValues list leave levelValues null, which later makes
	 * refreshProgress hide the progress layout.
	 */
	public final void initFromConfig() {
		this.activeId = TemplateImageManager.getInstance().getString("activevid");
		this.levelCount = TemplateImageManager.getInstance().getInt("levels");
		ArrayList localArrayList = TemplateImageManager.getInstance()
				.getArrayList("levelValues");
		if ((localArrayList != null) && (localArrayList.size() > 0)) {
			levelValues = new int[localArrayList.size()];
			// Copies the boxed list into a primitive array; each element is cast to Integer, so a
			// list holding any other type fails here.
			for (int i = 0;; i++) {
				if (i >= localArrayList.size())
					break;
				levelValues[i] = ((Integer) localArrayList.get(i)).intValue();
			}
		}
		// The config holds seconds: a value of 5 gives 5000 ms.
		this.normalTipDuration = (TemplateImageManager.getInstance().getInt(
				"normalTipDuration") * 1000);

		// Inflated with no parent, so rootView is not attached here; the ActivityData handed to
		// activityCallback is what places it.
		rootView = (ViewGroup) LayoutInflater.from(AppState.getApplication())
				.inflate(R.layout.leveltemplet_game_view, null);
		if (activityCallback != null) {
			activityCallback.showActivityData(new ActivityData(rootView, media, type,
					13, activeId));
		}
	}

	public final void resetState() {
		animState = 0;
	}

	public final void resetFinished() {
		this.isFinished = false;
		this.exp = 0;
	}

	/**
	 * removeCallbacksAndMessages(null) also drops posted runnables such as the ones from showInfo,
	 * onStarClick and refreshStarInfo; nulling callback makes any runnable already running return
	 * early.
	 */
	public void release() {
		hideTipView();
		if (handler != null) {
			handler.removeMessages(MSG_TIME_OUT_FIRST);
			handler.removeMessages(MSG_TIME_OUT_SECOND);
			handler.removeMessages(MSG_REFRESH_LOCAL_STAR_DATA);
			handler.removeMessages(MSG_RESET_FINISHED);
			handler.removeMessages(MSG_REFRESH_LOCAL_STAR_TIP);
			handler.removeCallbacksAndMessages(null);
		}
		if (headAnimator != null) 
		{
			headAnimator.cancel();
			headAnimator = null;
		}
		if (callback != null) {
			callback = null;
		}
		if (activityCallback != null){
			activityCallback = null;
		}
	}

	/**
	 * Stops the two timeouts first. If the view is shown, updateExpDelayed re-arms them 300 ms
	 * later; otherwise updateExp returns without drawing and the timeouts stay cancelled.
	 */
	public void updateProgress(int exp, int levelNum){
		this.exp = exp;
		this.level = levelNum;
		handler.removeMessages(MSG_TIME_OUT_FIRST);
		handler.removeMessages(MSG_TIME_OUT_SECOND);
		if (isLevelViewShown())
			updateExpDelayed(exp);
		else
			updateExp(exp);
	}

	public final boolean isLevelViewShown() 
	{
		return (animState != 0) && (animState == 1);
	}

	/**
	 * Caps exp at the current level's threshold. With levelValues {100, 300, 600}, levelCount 3,
	 * level 2 and exp 350, the bar gets max 300 and progress 300, and the text reads "Lv.2
	 * 300/300".
	 */
	public final void refreshProgress() {
		if ((progressBar == null) || (progressText == null))
			return;
		// A threshold list whose length differs from levelCount is treated as unusable and hides
		// the progress layout.
		if ((levelValues == null) || (levelValues.length <= 0) || (levelCount != levelValues.length)) {
			progressLayout.setVisibility(View.INVISIBLE);
			return;
		}
		int i = 0;
		int j = clampLevel(level);
		if (levelValues.length >= j) {
			i = levelValues[(j - 1)];
		} else {
			i = levelValues[0];
		}
		int k = exp;
		if (k > i) {
			if (k > i) {
				k = i;
			} else { 
				k = 0;
			}
		}
		progressBar.setMax(i);
		progressBar.setProgress(k);
		progressText.setText("Lv." + level+ "   "
				+ String.format(Locale.US, "%d/%d",
				Integer.valueOf(progressBar.getProgress()),
				Integer.valueOf(progressBar.getMax())));
		// On the completed last level the bar is still updated but stays hidden.
		if (isMaxLevel()){
			progressLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Out-of-range levels map to 1 rather than to the nearest bound: with levelCount 3, both 0 and
	 * 4 give 1 and 2 gives 2. If levelCount is below 1, the input comes back unchanged.
	 */
	public final int clampLevel(int level) 
	{
		if (((level < 1) || (level > levelCount)) && (levelCount >= 1)) {
			return 1;
		} else {
			return level;
		}
	}

	/**
	 * This is true only on the last level. With progressDirection 1, exp counts down and is
	 * complete at 0 or below. Otherwise it counts up and is complete at levelValues[level - 1];
	 * without at least levelCount entries in levelValues it is never complete.
	 */
	public final boolean isMaxLevel()
	{
		boolean result;
		if (level == levelCount) {
			if (TemplateImageManager.getInstance().getInt(
					"progressDirection") == 1) {
				result = exp <= 0 ? true : false;

			} else {
				result = (levelValues != null) && (levelValues.length >= level)
						&& exp >= levelValues[(level - 1)] ? true : false;
			}
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * Returns whether the tip was visible before the call, which tells the caller whether
	 * something was dismissed. The dialog lock is released only when rootView and tipView both
	 * exist.
	 */
	public final boolean hideTipView() {
		boolean result = false;
		if (tipView != null && tipView.getVisibility() == View.VISIBLE){
			result = true;
		}
		if (rootView != null) {
			if (tipView != null) {
				releaseDialogLock();
				tipView.setVisibility(View.GONE);
				rootView.removeView(tipView);
				// Drops the pending auto-hide so that it cannot fire against a later tip.
				handler.removeMessages(MSG_REFRESH_LOCAL_STAR_TIP);
			}
		}
		return result;
	}
	
	/**
	 * Every delayed action in this class is routed through here, so removing a message by its code
	 * cancels that action.
	 */
	public class MessageHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_REFRESH_LOCAL_STAR_DATA:
				restartTimeouts();
				break;
			case MSG_RESET_FINISHED:
				resetFinished();
				break;
			case MSG_TIME_OUT_FIRST:// 第一阶段
				onFirstTimeout();
				break;
			case MSG_TIME_OUT_SECOND://第二阶段
				onSecondTimeout();
				break;
			case MSG_REFRESH_LOCAL_STAR_TIP:
				hideTipView();
				break;
			}
		}
	}

	public final void onFirstTimeout() {
	}

	public final void onSecondTimeout() {
	}
	
	public final void sendInfo() {
		if ((this.callback == null) || (this.callback.getActivity() == null)) {
			return;
		}
		this.callback.sendInfo(infoContent);
	}

	/** 进度全满后隐藏进度和排行，稍后恢复 */
	public void showFinished() {
		if (progressLayout != null) {
			progressLayout.setVisibility(View.INVISIBLE);
			refreshProgress();
		}
		if (rankLayout != null) {
			rankLayout.setVisibility(View.INVISIBLE);
		}
		if (starLayout != null) {
			starLayout.setVisibility(View.INVISIBLE);
		}
		isFinished = true;
		handler.sendEmptyMessageDelayed(MSG_RESET_FINISHED, 1000L);
	}
	
	/** 等级更新 */
	public final void updateExpDelayed(int esps) {
		handler.removeMessages(MSG_REFRESH_LOCAL_STAR_DATA);
		handler.sendEmptyMessageDelayed(MSG_REFRESH_LOCAL_STAR_DATA, 300);
		updateExp(esps);
	}

	/**
	 * Returns true only when animState was 0 and the view was shown by this call.
	 */
	public final boolean showLevelViewIfNeeded(boolean animate) {
		if (animState == 0) {
			showLevelView();
			return true;
		}
		return false;
	}

	public final void showLevelView() {
		// The anim layout is built once; later calls reuse these views and only reapply
		// visibility.
		if (rootView != null && levelViewContainer == null) 
		{
			levelViewContainer = (FrameLayout) rootView.findViewById(R.id.level_view_container);
			View contentView = LayoutInflater.from(
					AppState.getApplication().getApplicationContext()).inflate(
					R.layout.leveltemplet_anim_layout, null);
			levelViewContainer.addView(contentView);
			levelViewContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View paramAnonymousView) {
					LevelTempletGameView.this.sendInfo();
				}
			});

			starHead = ((RoundImageView) contentView.findViewById(R.id.iv_star_head));
			starLayout = ((ViewGroup) contentView.findViewById(R.id.star_layout));

			this.starLayout.setOnClickListener(new View.OnClickListener() {  
				@Override
				public void onClick(View paramAnonymousView) {
					onStarClick(paramAnonymousView);
				}

			});

			levelImage = ((FrescoImageWarpper) contentView
					.findViewById(R.id.leveltemplet_iv));

			rankLayout = ((LinearLayout) contentView
					.findViewById(R.id.leveltemplet_rank_layout));

			rankText = ((TextView) contentView.findViewById(R.id.tv_host_rank));

			progressLayout = ((ViewGroup) contentView.findViewById(R.id.progress_layout));

			progressBar = ((ProgressBar) contentView
					.findViewById(R.id.leveltemplet_progress));

			progressText = ((TextView) contentView
					.findViewById(R.id.leveltemplet_progress_text));

		}

		if (levelViewContainer != null) {
			levelViewContainer.setVisibility(View.VISIBLE);

			// A config value of 1 shows the rank and star parts; any other value hides them.
			// showProgress below works the same way.
			if (TemplateImageManager.getInstance().getInt(
					"showRankAndTopone") == 1) {
				starLayout.setVisibility(View.VISIBLE);
				rankLayout.setVisibility(View.VISIBLE);
			} else {
				starLayout.setVisibility(View.INVISIBLE);
				rankLayout.setVisibility(View.INVISIBLE);
			}

			if (TemplateImageManager.getInstance().getInt(
					"showProgress") == 1) {
				progressLayout.setVisibility(View.VISIBLE);
			} else {
				progressLayout.setVisibility(View.INVISIBLE);
			} 

			loadLevelImage();
			// A finished or completed state overrides the config flags above.
			if (isFinished || isMaxLevel()) {
				starLayout.setVisibility(View.INVISIBLE);
				rankLayout.setVisibility(View.INVISIBLE);
				progressLayout.setVisibility(View.INVISIBLE);
			}
			refreshProgress();
			refreshStarInfo();// 显示头像框
		}
		// Set even when rootView is null and nothing was shown, so later calls take the shown
		// path.
		animState = 1;
	}

	/**
	 * 只更新奖池进度
	 *
	 */
	public final void updateExp(int exp) {
		if ((this.isFinished) || (this.animState == 0)) {
			return;
		}
		refreshProgress();
	}

	/**
	 * 300000 ms is 5 minutes and 600000 ms is 10 minutes, matching the delays that startGame
	 * schedules.
	 */
	public final void restartTimeouts() {
		handler.sendEmptyMessageDelayed(3, 300000L);
		handler.sendEmptyMessageDelayed(4, 600000L);
	}

	/**
	 * Before showLevelView has built levelImage, only the field changes; the image picks up the
	 * level when the view is first shown.
	 */
	public void setLevel(int level) {
		this.level = level;
		if ((this.levelImage != null))
			loadLevelImage();
	}
	
	/**
	 * For the host at level 2, this looks for "hostAnimLevel2.webp", played as an animation, and
	 * otherwise "hostAnimLevel2.png". If neither file is cached for activeId, the view is left
	 * unchanged.
	 */
	public final void loadLevelImage() {
		int j = clampLevel(level);
		String filename_png = (isHost ? "hostAnimLevel" : "audienceAnimLevel") + j
				+ ".png";
		String filename_webp = (isHost ? "hostAnimLevel" : "audienceAnimLevel") + j
				+ ".webp";
		if (TemplateImageManager.getInstance().hasImage(activeId, filename_webp)) {
			TemplateImageManager.getInstance().loadAnimationFromSdCard(levelImage, activeId,
					filename_webp);
		} else if (TemplateImageManager.getInstance().hasImage(activeId, filename_png)) {
			TemplateImageManager.getInstance().loadImageToView(levelImage, activeId,
					filename_png, R.drawable.star_venus_00);
		}
	}

	/** 设置关卡数据，满足条件时显示一次普通提示 */
	public void startGame(int exp, int level, int rank, int rankCount, LevelTempletGame.StarInfo info) {
		this.exp = exp;
		this.level = level;
		this.rank = rank;
		this.rankCount = rankCount;
		this.starInfo = info;
		// Resetting animState to 0 makes showLevelViewIfNeeded always show the view here and
		// return true.
		resetState();
		boolean shown = showLevelViewIfNeeded(false);
		handler.sendEmptyMessageDelayed(MSG_TIME_OUT_FIRST, 300000L);
		handler.sendEmptyMessageDelayed(MSG_TIME_OUT_SECOND, 600000L);
		boolean blocked = callback != null ? callback.isBlocked() : false;
		if (rootView != null && shown && !blocked) {
			// Both values are stored per user, per role and per activity, so the tip appears at
			// most once for each combination and stops once the stored level threshold is below
			// the current level.
			int threeStepLevel = AppPreferences.getInstance(AppState.getApplication()).getLevelConfig(
					UserSession.getInstance().getUserId(), isHost, "config_three_step_" + activeId);
			int normalTipState = AppPreferences.getInstance(AppState.getApplication()).getTipConfig(
					UserSession.getInstance().getUserId(), isHost, "config_normal_tip_" + activeId);
			if (isHost) {
				// The tip needs the shared dialog lock; without a lock object acquireDialogLock
				// returns false and no tip is shown.
				if (threeStepLevel >= level && normalTipState != 1 && acquireDialogLock()) {
					hideTipView();
					// inflateView attaches the layout to rootView and looks up the tip inside it.
					tipView = inflateView(R.layout.templet_broadcaster_normal_tip, rootView,
							R.id.broadcaster_normal_tip);
					String background = new StringBuilder().append("hostGuideBg").append(".9.png").toString();
					TemplateImageManager.getInstance().loadImageToBackground(tipView, activeId, background,
							R.drawable.templet_broadcaster_popup);
					String content = TemplateImageManager.getInstance().lookupByLocale("hostNormalTip",
							CountryCodes.getCountryCode());
					((TextView) tipView.findViewById(R.id.tip_content)).setText(content);
					handler.sendEmptyMessageDelayed(MSG_REFRESH_LOCAL_STAR_TIP, normalTipDuration);
					tipView.setVisibility(View.VISIBLE);
					// Recording 1 here is what stops normalTipState != 1 from passing on later
					// games.
					AppPreferences.getInstance(AppState.getApplication()).setTipConfig(
							UserSession.getInstance().getUserId(), isHost, 1, "config_normal_tip_" + activeId);
				}
			} else if (threeStepLevel >= level && normalTipState != 1 && acquireDialogLock()) {
				hideTipView();
				tipView = inflateView(R.layout.templet_broadcaster_normal_tip, rootView,
						R.id.broadcaster_normal_tip);
				String background = new StringBuilder().append("audienceGuideBg").append(".9.png").toString();
				TemplateImageManager.getInstance().loadImageToBackground(tipView, activeId, background,
						R.drawable.templet_broadcaster_popup);
				String content = TemplateImageManager.getInstance().lookupByLocale("audienceNormalTip",
						CountryCodes.getCountryCode());
				((TextView) tipView.findViewById(R.id.tip_content)).setText(content);
				handler.sendEmptyMessageDelayed(MSG_REFRESH_LOCAL_STAR_TIP, normalTipDuration);
				tipView.setVisibility(View.VISIBLE);
				AppPreferences.getInstance(AppState.getApplication()).setTipConfig(
						UserSession.getInstance().getUserId(), isHost, 1, "config_normal_tip_" + activeId);
			}
		}
	}

	public final boolean acquireDialogLock() {
		if (dialogLock != null) {
			// This instance is passed as the owner, so releaseDialogLock in hideTipView can unlock
			// it.
			return dialogLock.tryLock(this);
		}
		return false;
	}

	public final void releaseDialogLock() {
		if (dialogLock != null) {
			dialogLock.unlock(this);
		}
	}
	
	public void updateRank(int rank, int rank_count, LevelTempletGame.StarInfo info){
		this.rank = rank;
		rankCount = rank_count;
		starInfo = info;
		refreshStarInfo();
	}

	/**
	 * Replays the head animation on each call that has a star; with no star, or an empty starId,
	 * the default head is shown and no animation runs.
	 */
	public final void refreshStarInfo() {
		// 头像
		if ((starInfo != null) && (!TextUtils.isEmpty(starInfo.starId))
				&& (starHead != null)) {
			// 显示头像动画，缩进到转到缩放效果成功， 图片加载请求则放到100ms 后再请求
			if (headAnimator == null) {
				// The keyframes are evenly spaced over 600 ms, so the scale steps 1 to 0.1 to 1.2
				// to 0.8 to 1 about every 150 ms.
				ObjectAnimator local1 = ObjectAnimator.ofFloat(starHead,
						View.SCALE_X, new float[] { 1.0F, 0.1F, 1.2F, 0.8F,
                                1.0F });
				ObjectAnimator local2 = ObjectAnimator.ofFloat(starHead,
						View.SCALE_Y, new float[] { 1.0F, 0.1F, 1.2F, 0.8F,
                                1.0F });
				this.headAnimator = new AnimatorSet();
				this.headAnimator.playTogether(local1, local2);
				this.headAnimator.setInterpolator(new LinearInterpolator());
				this.headAnimator.setDuration(600L);
			} else {
				headAnimator.cancel();
			}
			this.headAnimator.start();
			// The image loads 100 ms in, while the head is shrinking toward 0.1. The runnable
			// reads starInfo when it runs, so an updateRank in between is honoured.
			this.handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					LevelTempletGame.StarInfo info = starInfo;
					if (starHead != null && info != null) {
						starHead.displayImage(info.starLogo, R.drawable.default_icon);
					}
				}
			}, 100L);
		} else {
			if (starHead != null) {
				starHead.setImageResource(R.drawable.leveltemplet_default_head);
			}
		}
		// 排行榜
		if (rankText != null) {
			// rank -1 with rankCount 50 gives "50+ ", rank 12 gives "12 ", and rank 0, rank 1500
			// or a negative rank with a zero count gives "999+ ".
			if ((rank < 0) && (rankCount > 0)) {
				rankText.setText(AppState.getApplication().getString(
						R.string.planet_rank, new Object[] { rankCount + "+ " }));
			} else if ((rank > 0) && (rank <= 999)) {
				rankText
						.setText(AppState.getApplication().getString(
								R.string.planet_rank,
								new Object[] { rank + " " }));
			} else {
				rankText.setText(AppState.getApplication().getString(
						R.string.planet_rank, new Object[] { "999+ " }));
			}
		}
	}
	
	/**
	 * animState is reset only if the view was built, so calling this before showLevelView leaves
	 * the state as it is.
	 */
	public final void hideLevelView() {
		hideTipView();
		handler.removeMessages(3);
		handler.removeMessages(4);
		if (levelViewContainer != null) {
			levelViewContainer.setVisibility(View.GONE);
			animState = 0;
		}
	}

	/**
	 * With a non-null parent, LayoutInflater attaches the layout and returns the parent, so the
	 * lookup searches all of parent for anchorview.
	 */
	public final View inflateView(int resource, ViewGroup parent, int anchorview) {
		View result = null;
		View Content = LayoutInflater.from(AppState.getApplication().getApplicationContext()).inflate(resource, parent);
		
		result = Content.findViewById(anchorview);
		return result;
	}

	public void hideCountdown() {
		if (countdownContainer != null) {
			countdownContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Swaps the level view for the countdown. The countdown views are built once, and clicks on
	 * the countdown send the same info as the level view.
	 */
	public void showCountdown(int countDown) {
		if (isFinished) {
			return;
		} else {
			if (rootView != null) {
				if (countdownContainer == null) {
					countdownContainer = (FrameLayout) rootView
							.findViewById(R.id.level_countdown_container);
					View localView = LayoutInflater.from(
							AppState.getApplication()).inflate(
							R.layout.leveltemplet_count_down, null);
					countdownText = ((TextView) localView.findViewById(R.id.count_down_tv));
					countdownContainer.addView(localView);
					countdownContainer.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View paramAnonymousView) {
							sendInfo();
						}
					});
				}
			}
			hideLevelView();
			countdownContainer.setVisibility(View.VISIBLE);
			if (countdownText != null)
				if (countDown > 0) {
					countdownText.setText(MyCountDownTimer.formatString(countDown));
				} else {
					countdownText.setText("00:00");
				}
		}
	}

	public void setInfoContent(String content) {
		infoContent = content;
	}

	public void showInfo()
	{
		if ((callback == null) || (callback.getActivity() == null))
			return;
		// Read once before posting, so the branch follows the config at the moment of the call.
		final int i = TemplateImageManager.getInstance().getInt(
				"showInfoDialog");
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Checked again inside the runnable, because release may have cleared the callback
				// before it runs.
				if (callback == null) {
					return;
				}
				if (i == 1) {
					if (animState == 0) {
						// -1, -1 tells the detail view that no level data is shown yet.
						callback.showLevelDetail(-1, -1);
					} else {
						callback.showLevelDetail(level, exp);
					}
				} else {
					String url = TemplateImageManager.getInstance().getString(
							"detailH5");
					// Adds the room and anchor identifiers to the configured detail page URL
					// before opening it.
					url = CommonsSDK.appendUrlParams(url, roomId, anchorId);
					callback.openDetailUrl(url);
				}
			}
		});
	}
	
	/** 点击后弹出 富豪弹窗 */
	public final void onStarClick(final View view) {
		// Posted rather than run directly, so the dialog opens after the click finishes, and only
		// if release has not cleared callback.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (callback == null) {
					return;
				}
				if (animState == 0) {
					callback.showStarDialog(view, starInfo);
				} else {
					callback.showStarDialog(view, starInfo);
				}
			}
		});
	}
}
