/*
 * Shows one seat of a multi-seat call room and turns taps on it into OnModelClickListener
 * callbacks tagged with the seat position. Callers push state in through setters such as uid, host
 * flag, voice mode, talking, mute, top supporters and countdown. refreshAudioIcon combines
 * audioShow, talking, voiceMode, VCallUser.voiceAvatarEnabled and uid to choose between the mute
 * icon, the ripple and the microphone icon. setHeadIcon loads avatars asynchronously and uses the
 * headIconRequest counter, which setUid also bumps, to drop results that arrive after a newer
 * request. initView runs from the constructor, so every view field is bound before any setter can
 * run.
 */
package com.torrovex.cmvideo.chat.vcall.sevencontrol;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cmcm.chatcommon.R;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.view.MyRippleView;
import com.cmcm.user.view.RoundImageView;
import com.cmcm.util.MyCountDownTimer;
import com.cmcm.util.UserUtils;
import com.cmcm.view.LowMemImageView;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.cmvideo.chat.emoji.view.EmojiTextView;
import com.torrovex.cmvideo.chat.vcall.host.VCallUser;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class SevenInformationGroupView extends FrameLayout implements View.OnClickListener, View.OnTouchListener {
	public View mRootView;
	public RoundImageView headImage, top1Image, top2Image, top3Image;
	public FrameLayout headFrame;
	public LowMemImageView headBlur;
	public LowMemImageView noUserImage = null;
	public View vcall_union_diamond_ly;
	public EmojiTextView nameText;
	public TextView numText = null;
	public boolean audioShow;
	public LowMemImageView audioImage = null;
	//是否关麦
	public boolean voiceClose = false;
	public boolean voiceMode;
	public boolean talking;

	public FrameLayout talkControlTag;
	public LinearLayout nameLayout;
	public TextView diamondText;
	public boolean host = false;
	public String uid = "";
	/**
	 * Generation counter for avatar loads. setHeadIcon captures the incremented value and applies
	 * a bitmap only if it still matches. For example, setHeadIcon(a) takes 1, then setUid moves it
	 * to 2, so the late bitmap for a is discarded.
	 */
	private int headIconRequest = 0;
	public FrameLayout touchView = null;
	/**
	 * Main-thread handler. This class posts nothing to it here; setControlShow, toggleVoiceClose
	 * and onDetachedFromWindow clear all of its pending callbacks and messages.
	 */
	public Handler handler = new Handler(Looper.getMainLooper());
	public int position = 0;

	public OnModelClickListener listener;
	/**
	 * Timestamp of the last accepted root or head click, checked with CommonsSDK.isRecentEvent to
	 * ignore rapid repeat taps.
	 */
	public long lastClickTime;
	public TextView countdownText = null;

	/**
	 * 记录一个固定口径，本页面SevenInformationGroupView中是否出现过talking == true
	 */
	public boolean hasTalkingLogged = false;
	public MyRippleView rippleView;

	public SevenInformationGroupView(@NonNull Context context) {
		super(context);
		initView(context);
	}

	public void setPostion(int pos) {
		position = pos;
	}

	public int getPostion() {
		return position;
	}

	/**
	 * Every pos argument is the value last stored by setPostion, so callers must set the position
	 * before taps can be routed to the right seat.
	 */
	public interface OnModelClickListener {
		void onNoUserClick(int pos);

		void onNameClick(View view, int pos);

		void onUserClick(View view, int pos);

		void onSelfClick(View view, int pos);

		void onDiamondClick(View view, int pos);

		boolean onItemTouch(View view, MotionEvent event, int pos);
	}

	public boolean isVoiceClose() {
		return voiceClose;
	}

	public void setVoiceClose(boolean voiceClose) {
		this.voiceClose = voiceClose;
	}

	public final void initView(Context context) {
		// Inflating with this as the parent attaches the layout to this FrameLayout. The lookups
		// below assume every id exists in that layout, and the setters dereference these fields
		// without null checks.
		LayoutInflater.from(context).inflate(R.layout.layout_seven_audience_information_group, this);
		mRootView = findViewById(R.id.vcall_union_root_view);
		nameText =  findViewById(R.id.vcall_union_name);
		top3Image = findViewById(R.id.vcall_union_top3);
		top2Image = findViewById(R.id.vcall_union_top2);
		top1Image = findViewById(R.id.vcall_union_top1);
		vcall_union_diamond_ly = findViewById(R.id.vcall_union_diamond_ly);
		diamondText = findViewById(R.id.vcall_union_diamond);

		nameLayout = findViewById(R.id.seven_audience_name_lin);
		numText = findViewById(R.id.num_tv);
		audioImage = findViewById(R.id.audio_image);
		touchView = findViewById(R.id.tounch_view);
		countdownText = findViewById(R.id.audio_inorder_cutdown);
		talkControlTag = findViewById(R.id.talk_control_tag);

		touchView.setOnTouchListener(this);
		noUserImage = findViewById(R.id.image_nouser);

		nameText.setOnClickListener(this);
		top1Image.setOnClickListener(this);
		top2Image.setOnClickListener(this);
		top3Image.setOnClickListener(this);
		noUserImage.setOnClickListener(this);
		vcall_union_diamond_ly.setOnClickListener(this);
		mRootView.setOnClickListener(this);

		headFrame = findViewById(R.id.fl_head);
		headBlur = findViewById(R.id.iv_head_blur);
		headImage = findViewById(R.id.iv_head);
		headFrame.setOnClickListener(this);
		// The avatar frame starts hidden and only setHeadIcon shows it again, in voice mode.
		headFrame.setVisibility(GONE);
		rippleView = findViewById(R.id.view_ripple);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public void onClick(View v) {
		// Root and avatar taps are ignored in three cases: the name is hidden (which
		// setContentVisible(false) causes), no listener is set, or the tap falls inside the
		// recent-event window. lastClickTime is updated only after all three checks pass.
		if (v == mRootView || v == headFrame) {
			if (nameText.getVisibility() != VISIBLE) {
				return;
			}
			if (listener == null) {
				return;
			}
			if (CommonsSDK.isRecentEvent(lastClickTime)) {
				return;
			}
			lastClickTime = System.currentTimeMillis();
			if (host) {
				listener.onSelfClick(this, getPostion());
			} else {
				// A non-host seat reports onSelfClick when its uid matches the signed-in account,
				// ignoring case, and onUserClick otherwise. This means an unset uid of "" counts
				// as another user.
				if (!AccountManager.getInstance().getUid().equalsIgnoreCase(uid)) {
					listener.onUserClick(this, getPostion());
				} else {
					listener.onSelfClick(this, getPostion());
				}
			}
		} else if (v == nameText) {
			if (listener != null) {
				listener.onNameClick(this, getPostion());
			}
		} else if (v == top1Image || v == top2Image || v == top3Image || v == vcall_union_diamond_ly) {
			CharSequence text = diamondText.getText();
			// Supporter and diamond taps are forwarded only when the diamond text is non-empty and
			// not exactly "0".
			if (!TextUtils.isEmpty(text) && !TextUtils.equals(text, "0")) {
				if (listener != null) {
					listener.onDiamondClick(this, getPostion());
				}
			}
		} else if (v == noUserImage) {
			if (listener != null) {
				listener.onNoUserClick(getPostion());
			}
		}
	}

	public void setUserName(String name) {
		// A null name leaves the previous text in place.
		if (name != null) {
			nameText.setText(name);
		}
	}

	public String getUserName() {
		CharSequence text = nameText.getText();
		// A missing text becomes "".
		return text == null ? "" : (String) text;
	}

	public void setUid(String id) {
		uid = id;
		// Bumping the counter invalidates any avatar load still in flight for the previous user.
		headIconRequest++;
	}

	/**
	 * 语音模式下设置头像，非公开头像时只给自己显示模糊头像
	 */
	public void setHeadIcon(String icon) {
		// There are three cases. Voice mode with public avatars loads the real avatar. Voice mode
		// without public avatars shows a blurred avatar, but only on the signed-in user's own
		// seat. Every other case hides the avatar frame.
		final int request = ++headIconRequest;
		if (voiceMode && VCallUser.voiceAvatarEnabled) {
			headFrame.setVisibility(VISIBLE);
			CommonsSDK.loadImageSimple(icon,  new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {

				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// The bitmap is applied only if it is usable and no newer setHeadIcon or
					// setUid call has happened since this request. Failed or cancelled loads leave
					// the views unchanged.
					if (loadedImage != null && !loadedImage.isRecycled() && request == headIconRequest) {
						headImage.setImageBitmap(loadedImage);
						headImage.setVisibility(VISIBLE);
						headBlur.setVisibility(GONE);

					}
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {

				}
			});
		} else if (voiceMode && !VCallUser.voiceAvatarEnabled && TextUtils.equals(uid, AccountManager.getInstance().getUid())) {
			//模糊头像
			headFrame.setVisibility(VISIBLE);
			headImage.setVisibility(GONE);
			headBlur.setVisibility(VISIBLE);
			// The uid comparison here is case-sensitive, unlike the one in onClick.
			headBlur.displayImage(icon, R.drawable.default_icon);
		} else {
			headFrame.setVisibility(GONE);
			headImage.setVisibility(GONE);
		}
	}

	public void hideHeadFrame() {
		headFrame.setVisibility(GONE);
	}

	/**
	 * 无用户时的图片设置
	 */
	public void setImageNoUserRes(int resId) {
		noUserImage.setImageResource(resId);
	}

	public void setDefImage(int ResId) {
		mRootView.setBackgroundResource(ResId);
	}

	//麦控标记是否可见
	public void setTalkControlTag(boolean on) {
		talkControlTag.setVisibility(on ? View.VISIBLE : View.GONE);
	}

	public void setCountdown(boolean show, long mills) {
		if (show) {
			if (mills > 0) {
				countdownText.setVisibility(View.VISIBLE);
				// Milliseconds are truncated to whole seconds before formatting; for example,
				// 65500 becomes 65.
				String cutdown = MyCountDownTimer.formatSeconds((int) (mills / 1000));
				countdownText.setText(cutdown);
			} else {
				// When show is true but no time remains, the text is only hidden and keeps its old
				// value until the next call.
				countdownText.setVisibility(View.GONE);
			}
		} else {
			countdownText.setText("");
			countdownText.setVisibility(View.GONE);
		}
	}

	public void setNum(int num) {
		numText.setText("" + num);
	}

	public void setNumShow(boolean isShow) {
		numText.setVisibility(isShow ? VISIBLE : GONE);
	}

	public void setControlShow(boolean show) {
		// The show flag is not read; the only effect is clearing the handler's pending work.
		handler.removeCallbacksAndMessages(null);
	}

	public void setImageNoUserVis(boolean isShow) {
		noUserImage.setVisibility(isShow ? VISIBLE : GONE);
	}

	/**
	 * 设置是否为房主，房主点击时回调 onSelfClick
	 */
	public void setIsHost(boolean h) {
		host = h;
	}

	public void setOnModelClickListener(OnModelClickListener l) {
		listener = l;
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_UP is offered to the listener, and a false result returns false at once. All
		// other actions, and UP when the listener is missing or returns true, go to this view's
		// own onTouchEvent.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (listener != null) {
				if (!listener.onItemTouch(this, event, getPostion())) {
					return false;
				}
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 设置是否显示静音图标
	 */
	public void setAudioShow(boolean isShow) {
		audioShow = isShow;
		refreshAudioIcon();
	}

	public boolean isMuteViewEnable() {
		return muteViewEnable;
	}

	/**
	 * Set to true by setContentVisible and exposed through isMuteViewEnable; nothing else in this
	 * class reads it.
	 */
	public boolean muteViewEnable = true;

	public void setMuteViewEnable(boolean enabled) {
		muteViewEnable = enabled;
	}

	/**
	 * 显示或隐藏名字、钻石和榜单头像
	 */
	public void setContentVisible(boolean isShow) {
		if (isShow) {
			// Removing the root listener stops empty seats from reacting. Because hiding nameText
			// below also makes onClick ignore avatar taps, both entry points go quiet together.
			mRootView.setOnClickListener(this);
		} else {
			mRootView.setOnClickListener(null);
		}
		setMuteViewEnable(true);
		nameLayout.setVisibility(isShow ? VISIBLE : GONE);
		nameText.setVisibility(isShow ? VISIBLE : GONE);
		vcall_union_diamond_ly.setVisibility(isShow ? VISIBLE : GONE);

		// Hiding clears the supporter avatars and resets the mic-off flag, while showing restores
		// neither. setTopUsers has to be called again to bring the supporter avatars back.
		if (!isShow) {
			top1Image.setVisibility(View.GONE);
			top2Image.setVisibility(View.GONE);
			top3Image.setVisibility(View.GONE);
			voiceClose = false;
		}
	}

	public void setTalking(boolean isTalking) {
		// Only a real change refreshes the icon. The first transition to talking is logged once
		// per instance, because hasTalkingLogged is never reset here.
		if (this.talking != isTalking) {
			this.talking = isTalking;
			refreshAudioIcon();
			if (isTalking && !hasTalkingLogged) {
				Log.d("SevenGroupView", "hasTalking");
				KewlLiveLogger.log("SevenGroupView", "hasTalking");
				hasTalkingLogged = true;
			}
		}
	}


	/**
	 * Priority order is mute icon, then ripple (talking in voice mode with public avatars), then
	 * microphone (talking on the signed-in user's own seat), then nothing. For example, with
	 * audioShow false, talking true, voiceMode false and the own uid, the microphone icon shows.
	 * The mute branch only hides the ripple view.
	 */
	public final void refreshAudioIcon() {
		if (audioShow) {
			audioImage.setImageResource(R.drawable.icon_seven_mute);
			audioImage.setVisibility(View.VISIBLE);
			rippleView.setVisibility(GONE);
		} else {
			if (talking && voiceMode && VCallUser.voiceAvatarEnabled) {//用户开启呼吸灯
				audioImage.setVisibility(GONE);
				rippleView.setVisibility(VISIBLE);
				rippleView.startRipples();
			}else if (talking && (AccountManager.getInstance().getUid().equals(uid))) {
				//自己说话时显示麦克风图标
				audioImage.setImageResource(R.drawable.nine_vcall_audio);
				audioImage.setVisibility(View.VISIBLE);
				rippleView.setVisibility(GONE);
			} else {
				audioImage.setVisibility(View.GONE);
				rippleView.setVisibility(GONE);
				rippleView.stopRipples();
			}
		}
	}

	public void toggleVoiceClose() {
		boolean newSate = !voiceClose;
		voiceClose = newSate;

		// Pending handler work is cleared only for the host's seat or the signed-in user's own
		// seat; other seats just flip the flag.
		if (host || AccountManager.getInstance().getUid().equalsIgnoreCase(uid)) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * Runs a 100 ms fade from opaque to transparent and then chains into fadeInView, giving a 200
	 * ms blink that leaves the view visible. clearAnimation first replaces any animation already
	 * running on the view.
	 */
	public final void fadeOutView(final View v){
		v.setVisibility(View.VISIBLE);
		AlphaAnimation alphaFadeOutAnimation = new AlphaAnimation(1.0f, 0f);
		alphaFadeOutAnimation.setDuration(100);
		alphaFadeOutAnimation.setFillAfter(true);
		alphaFadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) {
				fadeInView(v);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {}
		});
		v.clearAnimation();
		v.setAnimation(alphaFadeOutAnimation);
		alphaFadeOutAnimation.startNow();

	}


	public final void fadeInView(final View v){
		v.setVisibility(View.VISIBLE);
		AlphaAnimation alphaFadeInAnimation = new AlphaAnimation(0f, 1.0f);
		alphaFadeInAnimation.setDuration(100);
		// Without fill-after, the view returns to its normal alpha once the fade-in ends.
		alphaFadeInAnimation.setFillAfter(false);
		alphaFadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) {}

			@Override
			public void onAnimationRepeat(Animation animation) {}
		});
		v.clearAnimation();
		v.setAnimation(alphaFadeInAnimation);
		alphaFadeInAnimation.startNow();

	}

	public void setTopUsers(long diamond, List<String> topUsers) {
		// Same as the three-argument form with no blink of the diamond area.
		setTopUsers(diamond, topUsers, false);
	}

	public void setTopUsers(long diamond, List<String> topUsers, boolean is_15_rank) {
		top3Image = (RoundImageView) findViewById(R.id.vcall_union_top3);
		top2Image = (RoundImageView) findViewById(R.id.vcall_union_top2);
		top1Image = (RoundImageView) findViewById(R.id.vcall_union_top1);
		// The long count is narrowed to int before formatting, so values above Integer.MAX_VALUE
		// wrap; for example, 2147483648 becomes -2147483648.
		diamondText.setText(UserUtils.formatCount((int) diamond));
		// One, two or three or more supporters show that many avatars in order, with at most the
		// first three used. A null or empty list hides all three.
		if (topUsers != null && !topUsers.isEmpty()) {
			if (topUsers.size() == 1) {
				top1Image.setVisibility(View.VISIBLE);
				top2Image.setVisibility(View.GONE);
				top3Image.setVisibility(View.GONE);
				top1Image.loadImage(topUsers.get(0), R.drawable.default_icon);
				top1Image.setBorder(1, Color.parseColor("#FFFFFFFF"));
			} else if (topUsers.size() == 2) {
				top1Image.setVisibility(View.VISIBLE);
				top2Image.setVisibility(View.VISIBLE);
				top3Image.setVisibility(View.GONE);
				top1Image.loadImage(topUsers.get(0), R.drawable.default_icon);
				top1Image.setBorder(1, Color.parseColor("#FFFFFFFF"));
				top2Image.loadImage(topUsers.get(1), R.drawable.default_icon);
				top2Image.setBorder(1, Color.parseColor("#FFFFFFFF"));
			} else if (topUsers.size() > 2) {
				top1Image.setVisibility(View.VISIBLE);
				top2Image.setVisibility(View.VISIBLE);
				top3Image.setVisibility(View.VISIBLE);
				top1Image.loadImage(topUsers.get(0), R.drawable.default_icon);
				top1Image.setBorder(1, Color.parseColor("#FFFFFFFF"));
				top2Image.loadImage(topUsers.get(1), R.drawable.default_icon);
				top2Image.setBorder(1, Color.parseColor("#FFFFFFFF"));
				top3Image.loadImage(topUsers.get(2), R.drawable.default_icon);
				top3Image.setBorder(1, Color.parseColor("#FFFFFFFF"));
			}

		} else {
			top1Image.setVisibility(View.GONE);
			top2Image.setVisibility(View.GONE);
			top3Image.setVisibility(View.GONE);
		}
		// When the flag is set, the diamond area blinks through fadeOutView after the new count is
		// written.
		if (is_15_rank) {
			fadeOutView(vcall_union_diamond_ly);
		}
	}

	public void setVoiceMode(boolean showVoice) {
		voiceMode = showVoice;
	}
}
