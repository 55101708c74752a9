/*
 * Shows the host's seat in a multi-seat call room and forwards root and name taps to
 * OnModelClickListener. In voice mode with public avatars, setHeadImage loads the host avatar
 * asynchronously. refreshAudioIcon picks the mute icon, the ripple or the microphone icon from
 * audioShow, talking, voiceMode, VCallUser.voiceAvatarEnabled and the host flag, which starts
 * true. Touch handling offers ACTION_DOWN to the listener before the view's own touch handling.
 */
package com.torrovex.cmvideo.chat.vcall.sevencontrol;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cmcm.chatcommon.R;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.user.view.MyRippleView;
import com.cmcm.user.view.RoundImageView;
import com.cmcm.util.UserUtils;
import com.cmcm.view.LowMemImageView;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.cmvideo.chat.emoji.view.EmojiTextView;
import com.torrovex.cmvideo.chat.vcall.host.VCallUser;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class SevenInformationHostGroupView extends FrameLayout implements View.OnClickListener, View.OnTouchListener {
	public View mRootView;
	public RoundImageView headImage;
	public LowMemImageView noCameraImage = null;
	public View vcall_union_diamond_ly;
	public EmojiTextView nameText;
	public ImageView audioImage;
	public boolean audioShow;
	public boolean voiceMode;
	public boolean talking;
	/**
	 * Starts true, so a talking seat shows the microphone icon unless setIsHost(false) is called.
	 */
	public boolean host = true;
	public FrameLayout touchView = null;
	public Handler handler = new Handler(Looper.getMainLooper());
	public OnModelClickListener listener;
	public TextView diamondText;
	/**
	 * One timestamp is shared by the root, name and diamond targets, so a tap on any of them
	 * blocks taps on the others within the recent-event window.
	 */
	public long lastClickTime;

	public MyRippleView rippleView;

	/**
	 * 记录一个固定口径，本页面SevenInformationHostGroupView中是否出现过talking == true
	 */
	public boolean hasTalkingLogged = false;

	public SevenInformationHostGroupView(@NonNull Context context) {
		super(context);
		initView(context);
	}

	public interface OnModelClickListener {
		void onGroupClick(View view);

		void onNameClick(View view);

		boolean onTouchDown(View v, MotionEvent event);
	}

	public final void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.layout_seven_host_information_group, this);
		mRootView = findViewById(R.id.vcall_union_root_view);
		nameText =  findViewById(R.id.vcall_union_name);
		diamondText = findViewById(R.id.vcall_union_diamond);
		vcall_union_diamond_ly = findViewById(R.id.vcall_union_diamond_ly);
		noCameraImage = findViewById(R.id.nocamera_image);
		audioImage = (LowMemImageView) findViewById(R.id.audio_image);
		nameText.setOnClickListener(this);
		vcall_union_diamond_ly.setOnClickListener(this);
		mRootView.setOnClickListener(this);
		headImage = findViewById(R.id.iv_head);
		touchView = findViewById(R.id.tounch_view);
		touchView.setOnTouchListener(this);
		rippleView = findViewById(R.id.view_ripple);
	}

	@Override
	public void onClick(View v) {
		if (v == mRootView) {
			if (CommonsSDK.isRecentEvent(lastClickTime)) {
				return;
			}
			lastClickTime = System.currentTimeMillis();
			if (listener != null) {
				listener.onGroupClick(this);
			}
		} else if (v == nameText) {
			if (CommonsSDK.isRecentEvent(lastClickTime)) {
				return;
			}
			lastClickTime = System.currentTimeMillis();
			if (listener != null) {
				listener.onNameClick(this);
			}
		} else if (v == vcall_union_diamond_ly) {
			// Diamond taps still update lastClickTime but trigger no callback.
			if (CommonsSDK.isRecentEvent(lastClickTime)) {
				return;
			}
			lastClickTime = System.currentTimeMillis();
			CharSequence text = diamondText.getText();
			if (!TextUtils.isEmpty(text) && !TextUtils.equals(text, "0")) {
				// 房主不能点钻石区域
			}
		}
	}

	public void setHeadImage(String urlStr) {
		// Shows the no-camera image at once and the avatar only after a usable bitmap arrives.
		// Failed or cancelled loads leave headImage as it was.
		if (voiceMode && VCallUser.voiceAvatarEnabled) {
			noCameraImage.setVisibility(View.VISIBLE);
			CommonsSDK.loadImageSimple(urlStr, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					if (loadedImage != null && !loadedImage.isRecycled()) {
						headImage.setImageBitmap(loadedImage);
						headImage.setVisibility(VISIBLE);
					}
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
		} else {
			noCameraImage.setVisibility(View.GONE);
			headImage.setVisibility(View.GONE);
		}
	}


	public void setNoCameraImage(String url) {
		noCameraImage.setVisibility(VISIBLE);
		noCameraImage.displayImage(url, R.drawable.default_icon);
	}

	public void hideNoCamera() {
		noCameraImage.setVisibility(GONE);
	}

	public void setDiamond(String d) {
		// Integer.parseInt throws NumberFormatException for null or non-integer text such as
		// "1.5".
		diamondText.setText(UserUtils.formatCount(Integer.parseInt(d)));
	}

	public void setUserName(String name) {
		nameText.setText(name);
	}

	public String getUserName() {
		CharSequence text = nameText.getText();
		return text == null ? "" : (String) text;
	}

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
		// Only ACTION_DOWN is offered to the listener, and a false result returns false at once.
		// Every other action goes to this view's own onTouchEvent.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (listener != null) {
				if (!listener.onTouchDown(this, event)) {
					return false;
				}
			}
		}
		return super.onTouchEvent(event);
	}

	public void setVoiceMode(boolean showVoice) {
		voiceMode = showVoice;
	}

	public void setTalking(boolean isTalking) {
		// Only a real change has an effect. The first switch to talking is logged once per
		// instance, before the icon refresh.
		if (this.talking != isTalking) {
			this.talking = isTalking;
			if (isTalking && !hasTalkingLogged) {
				Log.d("SevenHostGroupView", "hasTalking");
				KewlLiveLogger.log("SevenHostGroupView", "hasTalking");
				hasTalkingLogged = true;
			}
			refreshAudioIcon();
		}
	}

	/**
	 * 设置是否显示静音图标
	 */
	public void setAudioShow(boolean isShow) {
		audioShow = isShow;
		refreshAudioIcon();
	}

	/**
	 * Priority order is mute icon, then ripple (talking in voice mode with public avatars), then
	 * microphone (talking while host is true), then nothing. For example, with talking true,
	 * voiceMode false and host true, the microphone icon shows.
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
			} else {
				if (talking && host) {
					//房主说话时显示麦克风图标
					audioImage.setImageResource(R.drawable.nine_vcall_audio);
					audioImage.setVisibility(View.VISIBLE);
					rippleView.setVisibility(GONE);
				} else {
					audioImage.setVisibility(View.GONE);
					rippleView.stopRipples();
					rippleView.setVisibility(GONE);
				}
			}

		}
	}
}
