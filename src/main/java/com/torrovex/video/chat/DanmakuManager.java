/*
 * Shows scrolling chat messages (danmaku) in a fixed set of rows inside a container, and sends new
 * ones to the server. addMessage puts incoming messages in a pending queue. A work handler on a
 * pooled looper then takes the first non-busy row, reserves it and posts addDanmakuView to the UI
 * handler, which inflates an item, styles it by message type and animates it leftward from the
 * right edge. Once the animation passes a spacing threshold the row is released for the next
 * message, and when it ends the view is removed through the work handler. Row flags and the queue
 * are shared across threads under lock, and nothing is dispatched until start has run.
 */
package com.torrovex.video.chat;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.common.http.HttpManager;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import com.app.user.account.AccountInfo;
import com.app.user.view.RoundImageView;
import com.app.util.UserUtils;
import com.app.view.FrescoImageWarpper;
import com.app.view.ServerImageUtils;
import com.torrovex.lvvideo.chat.msgcontent.DanmakuMsgContent;

import analytics.ClientEvent;
import analytics.EventBuilder;
import app.net.callback.ResultCallback;
import app.context.AppState;
import app.live.config.HandlerPool;
import app.effect.EffectListManager;
import app.config.pref.ConfigPrefs;
import app.user.session.SessionManager;
import app.user.session.UserSession;
import app.chat.common.DebugDanmakuConfig;
import app.chat.common.DefaultDanmakuConfig;
import app.gift2.GiftListManager;
import app.live.gift2.DanmakuSendRequest;
import app.live.gift2.GiftSendRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 弹幕层。
 * 负责消息的分发，多条消息分配到多个弹幕channel里
 * 
 *
 */
public class DanmakuManager {

	public ViewGroup 					container;
	public Context 						context;
	public Handler 						uiHandler;
	/**
	 * Used both as the starting X of every item and as the distance unit in the speed and duration
	 * formulas of addDanmakuView.
	 */
	public int 							screenWidth;
	public DanmakuConfig 				config;
	/**
	 * Guards each row's busy and message fields, the rows list with rowsReady, and queue adds and
	 * polls. These are touched from both the work looper and the UI thread.
	 */
	public final Object 				lock = new Object();
	public List<DanmakuRow> 			rows = new ArrayList<DanmakuRow>();	// 所有弹幕行
	public boolean 						rowsReady = false;			// 是否已经创建了所有行
	/**
	 * Messages wait here until a dispatch finds a free row; each dispatch removes at most one.
	 */
	public Queue<DanmakuMsgContent> 	pendingMessages = new ConcurrentLinkedQueue<>(); // 收包队列，其中的消息暂时无法分发到任何行，所以需要有这个队列暂存一下
	public OnDanmakuClickListener clickListener;

	public DanmakuManager(Context context, ViewGroup container, Handler handler) {
		this(context, container, DefaultDanmakuConfig.getInstance(), handler);
	}

	public DanmakuManager(Context context,
						  ViewGroup container,
						  DanmakuConfig config,
						  Handler handler) {
		this.config = config;
		this.context = context;
		this.container = container;
		this.uiHandler = handler;
		this.screenWidth = (int) AppState.firstLaunchTime;
	}

	// 开始工作
	public void start() {
		// The work handler exists only after this call, so earlier addMessage calls only enqueue
		// and post nothing.
		workHandler = new DanmakuHandler(HandlerPool.getCpuHandler().getLooper());
		// Rows are built first. Messages queued before start stay pending until a later addMessage
		// or a row release posts a dispatch.
		workHandler.sendEmptyMessage(WHAT_CREATE_ROWS);
	}

	public void stop() {
		if (workHandler != null) {
			// Drops only queued handler work; animations already running keep going and still post
			// to this handler when they pass their threshold or end.
			workHandler.removeCallbacksAndMessages(null);
		}
	}

	public void setClickListener(OnDanmakuClickListener dl) {
		this.clickListener = dl;
	}

	/**
	 * Null is ignored. Each accepted message posts one dispatch request, and one dispatch places
	 * at most one message.
	 */
	public void addMessage(DanmakuMsgContent message) {
		if (message != null) {
			synchronized (lock) {
				pendingMessages.add(message);
			}
			if (workHandler != null) {
				workHandler.sendEmptyMessage(WHAT_DISPATCH_MESSAGE);
			}
		}
	}

	/**
	 * 下次弹幕启动时间
	 */
	public long nextStartTime;

	/**
	 * Runs on the UI thread, posted by dispatchNextMessage after it has already marked the row
	 * busy with this message, so the row cannot be handed out twice meanwhile.
	 */
	public final void addDanmakuView(DanmakuMsgContent message, final DanmakuRow row) {

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup view = (ViewGroup)inflater.inflate(R.layout.danmaku_item_layout, row.container, false);
		view.setOnClickListener(itemClickListener);
		// The view joins the row container before it is styled and measured, and it stays there
		// until the end-of-animation removal.
		row.container.addView(view);

		//1.设置头像
		RoundImageView avatar = view.findViewById(R.id.danmaku_headimg);
		avatar.loadImage(message.getUserLogoUrl(), R.drawable.default_icon);

		//2.设置名字
		TextView nicknameText = view.findViewById(R.id.danmaku_nickname);
		ImageView leaf = view.findViewById(R.id.danmaku_leaf);
		FrescoImageWarpper iconStar = view.findViewById(R.id.danmaku_star);
		ImageView iconVip = view.findViewById(R.id.danmaku_vip_icon);
		nicknameText.setText(message.getUserNickname());

		//3.设置消息内部
		TextView textView = view.findViewById(R.id.danmaku_msg);
		textView.setTextColor(Color.WHITE);
		String text = message.getMessage();
		// Long text is cut to exactly the limit: with a limit of 20, a 25-character text becomes
		// its first 17 characters plus "...".
		if (!TextUtils.isEmpty(text) && text.length() > config.getMaxTextLength()) {
			text = text.substring(0, config.getMaxTextLength() - 3) + "...";
		}
		textView.setText(text);

		//4.将view初始状态放到container最右侧，屏幕外
		view.measure(0, 0);
		// Every item starts just off the right side, at x equal to screenWidth, and its travel is
		// measured from there.
		int cWidth = screenWidth;
		view.setX(cWidth); //view.x等于在父布局中的绝对位置

		// level
		long userLevel = message.getCommonData().userLevel;
		// Level art is applied only for a non-negative level, and the level number text is
		// cleared.
		if (userLevel >= 0) {
			ImageView userLevelBg = view.findViewById(R.id.user_level_bg);
			if (userLevelBg != null) {
				UserUtils.setLevelViewSrc(userLevelBg, (int) userLevel);
			}
			TextView userLevelNumber = view.findViewById(R.id.user_level_number);
			if (userLevelNumber != null) {
				userLevelNumber.setText("");
			}
		}

		View userLevelBox = view.findViewById(R.id.user_level);
		int danmakuType = message.getType();
		// Type 1 and any unlisted type share the plain styling. Of all the cases only type 2 hides
		// the level box, and 3003 and 3040 show the extra icon with different images.
		switch (danmakuType) {
			case 1:
			default:
				//普通弹幕
				nicknameText.setTextColor(0xFFFFFFFF);
				textView.setBackgroundResource(R.drawable.bg_danmaku_msg);
				leaf.setVisibility(View.GONE);
				iconStar.setVisibility(View.GONE);
				iconVip.setVisibility(View.GONE);
				if (userLevelBox != null) {
					userLevelBox.setVisibility(View.VISIBLE);
				}
				break;
			case 3003:
				//vip弹幕
				nicknameText.setTextColor(0xFF0BEFFF);
				leaf.setVisibility(View.GONE);
				iconStar.displayImage(R.drawable.vip_danmaku_star);
				iconStar.setVisibility(View.VISIBLE);
				iconVip.setImageResource(R.drawable.vip_icon_s);
				iconVip.setVisibility(View.VISIBLE);
				textView.setBackgroundResource(R.drawable.bg_danmaku_vip_msg);
				if (userLevelBox != null) {
					userLevelBox.setVisibility(View.VISIBLE);
				}
				break;
			case 3:
				//think弹幕
				nicknameText.setTextColor(0XFFEEE79F);
				leaf.setVisibility(View.VISIBLE);
				iconStar.setVisibility(View.GONE);
				iconVip.setVisibility(View.GONE);
				textView.setBackgroundResource(R.drawable.bg_danmaku_thinks_msg);
				if (userLevelBox != null) {
					userLevelBox.setVisibility(View.VISIBLE);
				}
				break;
			case 2:
				//系统弹幕
				nicknameText.setTextColor(0XFFEEE79F);
				textView.setBackgroundResource(R.drawable.bg_danmaku_sys_msg);
				leaf.setVisibility(View.GONE);
				iconStar.setVisibility(View.GONE);
				iconVip.setVisibility(View.GONE);
				if (userLevelBox != null) {
					userLevelBox.setVisibility(View.GONE);
				}
				break;
			case 4:
				//voice弹幕
				nicknameText.setTextColor(0XFFFFFFFF);
				leaf.setVisibility(View.GONE);
				iconStar.setVisibility(View.GONE);
				iconVip.setVisibility(View.GONE);
				textView.setBackgroundResource(R.drawable.bg_danmaku_voice_msg);
				if (userLevelBox != null) {
					userLevelBox.setVisibility(View.VISIBLE);
				}
				break;
			case 5:
				//say_hi弹幕
				nicknameText.setTextColor(0XFFFFFFFF);
				leaf.setVisibility(View.GONE);
				iconStar.setVisibility(View.GONE);
				iconVip.setVisibility(View.GONE);
				textView.setBackgroundResource(R.drawable.bg_danmaku_say_hi_msg);
				if (userLevelBox != null) {
					userLevelBox.setVisibility(View.VISIBLE);
				}
				break;
			case 176:
				//valentine high弹幕
				nicknameText.setTextColor(0XFFFF67EE);
				textView.setBackgroundResource(R.drawable.bg_danmaku_valentine2_msg);
				textView.setTextColor(0XFFFF67EE);
				leaf.setVisibility(View.GONE);

				iconStar.displayImage(
						ServerImageUtils.imageUrlByTag("danmaku_star_valentine2.webp"), 0);

				iconStar.setVisibility(View.VISIBLE);
				iconVip.setVisibility(View.GONE);
				if (userLevelBox != null) {
					userLevelBox.setVisibility(View.VISIBLE);
				}
				break;
			case 175:
				//valentine middle弹幕
				nicknameText.setTextColor(0XFFFFFFFF);
				textView.setBackgroundResource(R.drawable.bg_danmaku_valentine1_msg);
				leaf.setVisibility(View.GONE);
				iconStar.displayImage(R.drawable.danmaku_star_valentine1);
				iconStar.setVisibility(View.VISIBLE);
				iconVip.setVisibility(View.GONE);
				if (userLevelBox != null) {
					userLevelBox.setVisibility(View.VISIBLE);
				}
				break;
			case 3020:
				// 等级弹幕
				nicknameText.setTextColor(0XFFFFFFFF);
				textView.setBackgroundResource(R.drawable.bg_danmaku_level_one);
				leaf.setVisibility(View.GONE);
				iconStar.setVisibility(View.GONE);
				iconVip.setVisibility(View.GONE);
				if (userLevelBox != null) {
					userLevelBox.setVisibility(View.VISIBLE);
				}
				break;
			case 3030:
				// 100级弹幕
				nicknameText.setTextColor(0xFFFFEE4C);
				textView.setBackgroundResource(R.drawable.bg_danmaku_level100);
				textView.setTextColor(0xFFFFE570);
				leaf.setVisibility(View.GONE);
				iconStar.setVisibility(View.GONE);
				iconVip.setVisibility(View.GONE);
				if (userLevelBox != null) {
					userLevelBox.setVisibility(View.VISIBLE);
				}
				break;
			case 3050:
				// 115级弹幕
				nicknameText.setTextColor(0XFFFFE868);
				leaf.setVisibility(View.GONE);
				iconStar.setVisibility(View.GONE);
				iconVip.setVisibility(View.GONE);
				textView.setBackgroundResource(R.drawable.bg_danmaku_level115);
				textView.setTextColor(0XFFFFE868);
				if (userLevelBox != null) {
					userLevelBox.setVisibility(View.VISIBLE);
				}
				break;
			case 3040:
				nicknameText.setTextColor(Color.WHITE);
				leaf.setVisibility(View.GONE);
				iconStar.setVisibility(View.GONE);
				iconVip.setImageResource(R.drawable.fanstag_entry);
				iconVip.setVisibility(View.VISIBLE);
				textView.setBackgroundResource(R.drawable.bg_danmaku_fans);
				if (userLevelBox != null) {
					userLevelBox.setVisibility(View.VISIBLE);
				}
				break;
		}

		//5.获取View的宽度
		int viewWidth = view.getMeasuredWidth();
		// Travel is at least one screenWidth plus the item width. With screenWidth 1000, spacing
		// ratio 0.5 and an item 200 wide, max(1, 0.5) gives 1000 + 200 = 1200.
		int danmakuWidth = (int) (screenWidth * Math.max(1.0d, config.getSpacingRatio())) + viewWidth;
		int randomDanmakuWidth = danmakuWidth;
		// nextDouble is in [0, 1), so this scale falls in [-1, 1) and jitter can slow or speed an
		// item symmetrically.
		double randomSpeedScale = (new Random().nextDouble() - 0.5d) * 2; // [-1.0 ~ 1.0]
		// 速度随机化
		double randomSpeed = Math.max(config.getSpeed() * (1 + config.getSpeedJitter() * randomSpeedScale), 0.01d);
		// Duration is travel in screen widths divided by speed, in milliseconds. With speed 0.2,
		// jitter 0.5 and scale 0.4, speed becomes 0.24, so 1200 * 1000 / 1000 / 0.24 = 5000 ms.
		// The 0.01 floor keeps the divisor above zero.
		long duration = (long) (randomDanmakuWidth * 1000.0d / screenWidth / randomSpeed);

		// 当view进入container后，需要在container里下一个弹幕的起始位置预留出一定的距离
		int keepStartPointDistance = viewWidth + (int) (screenWidth * config.getSpacingRatio());

		DanmakuTag dTag = new DanmakuTag();
		dTag.message = message;
		dTag.row = row;
		// Fraction of the animation after which the row may take its next message. With the
		// numbers above, (200 + 500) / 1200 ≈ 0.58, so the next item in this row starts once the
		// current one has moved 700 pixels left, leaving a gap behind it.
		dTag.progress = Math.min(1.0f, keepStartPointDistance * 1.0f / randomDanmakuWidth);
		view.setTag(dTag);

		// The end x is screenWidth minus the travel, which is at most minus the item width, so the
		// item fully leaves the left edge before it ends.
		ObjectAnimator objAnim = ObjectAnimator.ofFloat(view, View.X, cWidth, cWidth - randomDanmakuWidth);
		objAnim.setDuration(duration);
		objAnim.setInterpolator(new LinearInterpolator());
		objAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				View v = (View) ((ObjectAnimator) animation).getTarget();
				if (v == null) {
					return;
				}

				DanmakuTag tag = (DanmakuTag) v.getTag();
				float progress = animation.getAnimatedFraction();
				// The row may have moved on to another message; only the animation whose message
				// still matches the row's may release it.
				if (tag != null && tag.message.equals(tag.row.message)) // message一致
				{
					// busy is cleared here once, so later frames skip this block and only one
					// dispatch is posted per crossing.
					if (tag.row.busy && progress >= tag.progress) {
						// 通知处理下一条消息
						synchronized (lock) {
							tag.row.busy = false;
						}

						if (workHandler != null) {
							workHandler.sendEmptyMessage(WHAT_DISPATCH_MESSAGE);
						}
					}
				}
			}
		});

		objAnim.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				View v = (View) ((ObjectAnimator) animation).getTarget();
				if (v == null) {
					return;
				}

				DanmakuTag tag = (DanmakuTag) v.getTag();
				if (tag != null) {
					// At the end the matching animation also clears row.message, so a later frame
					// of an older animation cannot match. A row already released at the threshold
					// is released again harmlessly.
					if (tag.message.equals(tag.row.message)) { // message一致
						synchronized (lock) {
							tag.row.message = null;
							tag.row.busy = false;
						}

						if (workHandler != null) {
							workHandler.sendEmptyMessage(WHAT_DISPATCH_MESSAGE);
						}
					}

					// Removal is routed through the work handler, which checks the tag and then
					// hops back to the UI thread to detach the view.
					if (tag.row.container != null && workHandler != null) {
						workHandler.sendMessage(Message.obtain(workHandler, WHAT_REMOVE_ANIMATION_VIEW, v));
					}
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}
		});

		// 计算实际启动时间
		long curTime = SystemClock.elapsedRealtime();
		// Items across all rows start at least the gap apart. With a gap of 500 and nextStartTime
		// 10000, an item arriving at 10200 waits 300 ms and sets nextStartTime to 10500; one
		// arriving at 11000 starts at once and sets it to 11000.
		long newStartTime = nextStartTime + config.getGapMillis();

		if (curTime < newStartTime) {
			objAnim.setStartDelay(newStartTime - curTime);
			nextStartTime = newStartTime;
		} else {
			nextStartTime = curTime;
		}
		objAnim.start();
	}

	//创建所有行
	public final void createRows() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Nothing is built, and rowsReady stays false, when there is no container, no inflater or
		// a non-positive row count. In that case findFreeRow returns null and messages only
		// accumulate.
		int maxRowCount = config.getRowCount();
		if (container == null || maxRowCount <= 0 || inflater == null) {
			return;
		}

		synchronized (lock) {
			for (int i = 0; i < maxRowCount; i++) {
				ViewGroup rowView = (ViewGroup) inflater.inflate(R.layout.danmaku_row_layout, container, false);
				// The debug config pushes each row down by a 100-pixel top margin, replacing the
				// inflated layout params.
				if (config instanceof DebugDanmakuConfig) {
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(rowView.getLayoutParams());
					lp.setMargins(0, 100, 0, 0);
					lp.setMarginStart(0);
					lp.setMarginEnd(0);
					rowView.setLayoutParams(lp);
				}
				container.addView(rowView);

				DanmakuRow row = new DanmakuRow();
				row.container = rowView;
				row.message = null;
				row.busy = false;
				rows.add(row);
			}
			// Set inside the lock after all rows are added, so findFreeRow never sees a partial
			// list.
			rowsReady = true;
		}
	}

	//找到空闲的一行
	public final DanmakuRow findFreeRow() {
		// Returns the first non-busy row in creation order, so earlier rows fill first. It returns
		// null before rows exist or when every row is busy.
		synchronized (lock) {
			if (rowsReady) {
				for (DanmakuRow row : rows) {
					if (!row.busy) {
						return row;
					}
				}
			}
		}

		return null;
	}

	public Handler workHandler;

	//处理消息分发到哪一行
	public final void dispatchNextMessage(final DanmakuRow row) {
		// This quick size check runs outside the lock; the poll below is what actually decides, so
		// an emptied queue just yields null.
		if (row == null || pendingMessages.size() <= 0) {
			return;
		}

		final DanmakuMsgContent message;

		// The row is reserved in the same locked step as the poll, before the UI post, so a
		// concurrent dispatch cannot pick it.
		synchronized (lock) {
			message = pendingMessages.poll();
			if (message != null) {
				row.message = message;
				row.busy = true;
			}
		}

		if (message != null) {
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					addDanmakuView(message, row);
				}
			});
		}
	}

	public class DanmakuHandler extends Handler {
		public DanmakuHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			// Runs on the pooled work looper. View creation and removal are sent to the UI
			// handler, while row selection and queue polling happen here.
			switch (msg.what) {
				case WHAT_CREATE_ROWS:
					CommonsSDK.runOnMainThread(uiHandler, new Runnable() {
						@Override
						public void run() {
							createRows(); // ui操作
						}
					});
					break;
				case WHAT_DISPATCH_MESSAGE: {
					DanmakuRow row = findFreeRow();

					if (row != null) {
						dispatchNextMessage(row);
					}
				}
				break;
				case WHAT_REMOVE_ANIMATION_VIEW: {
					final View view = (View) msg.obj;
					// These early returns leave handleMessage entirely; that is harmless because
					// this is the last case.
					if (view == null) {
						return;
					}

					final DanmakuTag tag = (DanmakuTag) view.getTag();
					if (tag == null) {
						return;
					}

					if (tag.row == null || tag.row.container == null) {
						return;
					}

					CommonsSDK.runOnMainThread(uiHandler, new Runnable() {
						@Override
						public void run() {
							// The tag is cleared before detaching, so the click listener finds no
							// message on a removed view.
							view.setTag(null);
							tag.row.container.removeView(view);
						}
					});
				}
				break;
			}
		}
	}

	/**
	 * Attached to each item view and links it to its message, its row and its release threshold.
	 */
	public static class DanmakuTag {
		public DanmakuRow 			row;
		public DanmakuMsgContent 	message;
		/**
		 * Animated fraction at which the row is released, capped at 1 so a very wide spacing
		 * releases it only at the end.
		 */
		public float 				progress;

		private DanmakuTag() {
		}
	}

	public static class DanmakuRow {
		public ViewGroup 			container;
		public DanmakuMsgContent 	message;
		/**
		 * True from dispatch until the item passes its threshold or ends. message stays set after
		 * release until the item's animation ends.
		 */
		public boolean 				busy;

		private DanmakuRow() {
		}
	}

	/**
	 * Speed is measured in screenWidth units per second, and the spacing ratio is a fraction of
	 * screenWidth left behind each item.
	 */
	public interface DanmakuConfig {
		int getRowCount();

		double getSpeed();

		double getSpeedJitter();

		double getSpacingRatio();

		long getGapMillis();

		int getMaxTextLength();
	}

	public View.OnClickListener itemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Reports only views that still carry a tag with a message, and does nothing when no
			// listener is set.
			if (v == null || clickListener == null) {
				return;
			}

			Object obj = v.getTag();
			if (obj != null && obj instanceof DanmakuTag) {
				DanmakuTag tag = (DanmakuTag) obj;
				if (tag.message != null) {
					clickListener.onDanmakuClick(tag.message);
				}
			}
		}
	};

	public interface OnDanmakuClickListener {
		void onDanmakuClick(DanmakuMsgContent msg);
	}


	/**
	 * Maps the level-right string to 3020 when AccountInfo reports flag 2 set from the end, and to
	 * 1 otherwise.
	 */
	public static int resolveDanmakuType(String levelRight) {
		boolean bVip = AccountInfo.isFlagSetFromEnd(levelRight, 2);
		return bVip ? 3020 : 1;
	}

	/**
	 *
	 * @param type			弹幕类型
	 * 						1:普通
	 * 						175, 176: 情人节弹幕
	 * 						2: 系统弹幕
	 */
	public void sendDanmaku(String userId,
							final String userName,
							final String userLogo,
							String message,
							String liveId,
							final String anchorId,
							final int 	type,
							boolean shouldSkip,
							final DanmakuSendListener listener) {
		// Missing ids, name, logo or listener make the call return without any listener callback.
		if(TextUtils.isEmpty(userId) || TextUtils.isEmpty(userName) || TextUtils.isEmpty(userLogo)
				|| TextUtils.isEmpty(liveId) || TextUtils.isEmpty(anchorId) || listener == null) {
			return;
		}

		// A skip is reported before any request is built, so nothing is sent.
		if (shouldSkip) {
			listener.onSkip();
			return;
		}

		// A null message is sent and displayed as empty text.
		if (message == null) {
			message = "";
		}

		final String realMessage = message;

		ResultCallback callback = new ResultCallback() {
			@Override
			public void onResult(int code, Object obj) {
				// Only code 1 with a non-null result reaches success handling. Other codes and a
				// null result call onError, and any status other than 1 calls onRejected.
				if(code == 1) {
					GiftSendRequest.GiftSendResult result = (GiftSendRequest.GiftSendResult) obj;
					if(result != null) {
						if(result.status == 1) {
							//发送弹幕成功
							int cost = 0;
							// A preGold of -1 leaves the cost at 0; otherwise it is the drop in
							// gold, for example 100 - 80 = 20.
							if(result.preGold != -1) {
								cost = result.preGold - result.remainGold;
							}

						    int levelType ;
                            // Types 175 and 176 keep their own style. All other types take the
                            // style from the effect registered for "1", where 0 and 3010 fall back
                            // to plain type 1.
                            if (type == 175 || type == 176) {
                                levelType = type;
                            } else {
                                int effectResId = EffectListManager.getInstance().getEffectByType("1");
                                switch (effectResId) {
                                    case 3003: {
                                        levelType = 3003;
                                        break;
                                    }
                                    case 3020: {
                                        levelType = 3020;
                                        break;
                                    }
                                    case 3040: {
                                        levelType = 3040;
                                        break;
                                    }
                                    case 3030: {
                                        levelType = 3030;
                                        break;
                                    }
                                    case 3050: {
                                        levelType = 3050;
                                        break;
                                    }
                                    case 0:
                                    case 3010: {
                                        levelType = 1;
                                        break;
                                    }
                                    // With no matching effect, VIP accounts get 3003, a danmaku
                                    // style of 1 gives type 3 and sets the preference flag the
                                    // first time, and the rest are resolved from the account's
                                    // level-right string.
                                    default: {
                                        if ( UserSession.getInstance().getCurrentAccount().isVip() ) {
                                            levelType = 3003;
                                        } else if (result.danmakuStyle == 1){
                                            levelType = 3;
                                            // 首次使用自定义弹幕颜色
                                            if (!ConfigPrefs.getInstance().isDanmakuIsThink()) {
                                                ConfigPrefs.getInstance().setDanmakuIsThink(true);
                                            }
                                        } else {
                                            String rightType = UserSession.getInstance().getCurrentAccount().getLevelRight();
                                            levelType = resolveDanmakuType(rightType);
                                        }
                                        break;
                                    }
                                }
                            }

                        	DanmakuMsgContent msg = new DanmakuMsgContent(userId, userName, userLogo, realMessage, cost, levelType);
							// Only non-positive types record the cost in GiftListManager.
							if(type <= 0) {
								GiftListManager.getInstance().setDanmakuGold(cost);
							}
							if(result.remainGold != -1) {
								UserSession.getInstance().setNickname(String.valueOf(result.remainGold));
							}
							listener.onSuccess(msg, result.remain, type);
							// One event name is used for both outcomes, with op 1 for success and
							// op 2 for rejection.
							EventBuilder ce = new ClientEvent("kewl_stream_scrolling");
							ce.putInt("op", 1);
							ce.report();
						} else { //未成功
							listener.onRejected();
							EventBuilder ce = new ClientEvent("kewl_stream_scrolling");
							ce.putInt("op", 2);
							ce.report();
						}
					} else { //没有返回结果
						listener.onError();
					}
				} else {
					//接口通信失败
					listener.onError();
				}
			}
		};

		SessionManager.BaseSessionHttpMsg danmakuMsg;
		// Types 175 and 176 send a DanmakuSendRequest with the anchor, type 1 sends the
		// callback-only DanmakuSendRequest, and every other type sends a GiftSendRequest for the
		// live id.
		if (type == 175 || type == 176) { //情人节弹幕
			danmakuMsg = new DanmakuSendRequest(type, userId, anchorId, callback);
		} else {
			danmakuMsg = type == 1 ?
					new DanmakuSendRequest(callback) : new GiftSendRequest(liveId, callback);
		}

		HttpManager.getInstance().send(danmakuMsg);
	}

	public interface DanmakuSendListener {
		void onSuccess(DanmakuMsgContent msg, int remainGolds, int type);

		void onSkip();

		void onError();

		void onRejected();
	}

	/**
	 * Message codes handled by DanmakuHandler; start posts 1, addMessage and row releases post 2,
	 * and animation ends post 3.
	 */
	private static final int WHAT_CREATE_ROWS = 1;					// 开始布局
	private static final int WHAT_DISPATCH_MESSAGE = 2;				// 分配消息
	private static final int WHAT_REMOVE_ANIMATION_VIEW = 3;		// 移除已经滚动完成的view
}
