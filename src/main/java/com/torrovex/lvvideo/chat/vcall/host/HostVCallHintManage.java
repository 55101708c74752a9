/*
 * Runs the broadcaster side of video calls with viewers. It tracks up to two connected remote
 * users in vCallUser and vCallUser2, plus one pending candidate in acceptUser, and keeps the hint
 * and list dialogs in step. State changes go out as message objects on the default EventBus and as
 * HTTP requests through HttpManager. setHostVCallHintManageImfo must run first: it resets state,
 * registers this object as the record client's delegate, and derives sdk_type, maxRemoteNum and
 * isUnitedLive. A call is requested through SwitchHostVCallHint(SQ_HOST_APPLY), which arms a
 * timeout. When the client reports the remote video through onRemoteVideoBegin, the handler fills
 * a slot and publishes picture positions. handUpUser tears slots down again, and a timer samples
 * received audio and video counts under a shared lock.
 */
package com.torrovex.lvvideo.chat.vcall.host;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.app.chatcommon.R;
import com.app.common.common.AsyncActionCallback;
import com.app.common.http.HttpManager;
import com.app.common.runtime.ApplicationDelegate;
import com.app.common.util.StringUtil;
import com.app.common.util.ToastUtils;
import com.app.kdatareport.BaseTracer;
import com.app.kdatareport.BaseTracerImpl;
import com.app.kdatareport.base.DualTracerImpl;
import com.app.live.activity.VideoDataInfo;
import com.app.user.account.AccountManager;
import app.stats.BeamStatsReporter;
import com.app.vcall.dimensutils.VcallDimensUtils;
import com.app.view.LowMemImageView;
import com.ralviria.recordlib.service.core.KsyRecordClient;
import com.ralviria.recordlib.service.model.processor.CommonIMLive;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.lvvideo.chat.grouplive.message.GroupLiveApplyOrCancelData;
import com.torrovex.lvvideo.chat.msgcontent.GroupLiveApplyCancelMsgContent;
import com.torrovex.video.chat.msgcontent.Interact2MsgContent;
import com.torrovex.video.chat.msgcontent.InteractEndMsgContent;
import com.torrovex.video.chat.msgcontent.InteractEndUserMsgContent;
import com.torrovex.video.chat.msgcontent.InteractEntryMsgContent;
import com.torrovex.video.chat.msgcontent.InteractMsgContent;
import com.torrovex.video.chat.msgcontent.InteractPreviewMsgContent;
import com.torrovex.video.chat.msgcontent.InteractSuccessMsgContent;
import com.torrovex.video.chat.msgcontent.InteractSwitch2MsgContent;
import com.torrovex.lvvideo.chat.vcall.PowerInfoMessage;
import com.torrovex.video.chat.vcall.sevencontrol.msg.SevenSetUserStateMessage;
import com.live.immsgmodel.BaseContent;
import com.live.security.util.MyAlertDialog;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主播视频连线管理
 */
public class HostVCallHintManage implements View.OnClickListener, CommonIMLive.Delegate {

	/**
	 * UI callbacks for call state. Most calls from this class check callback for null first, and
	 * onDestroy sets callback to null.
	 */
	public interface HostVcallCallback {
		public void VcalButtonState(int rxnum); // 邀请人数，回调给界面显示

		public void VcallTypeState(boolean isshowfragment);

		public void switchCamera();

		// 互动视频开始回调
		public void vcallStarted(CommonIMLive.MixturePictureParam pictureParam, int remoteNum);

		// 互动视频结束回调
		public void vcallStopped(boolean isVcal, boolean isRemoteCloseSelf, String uid);

		// 互动视频超时回调
		public void vcallTimeOut(String uid);

		// 点击邀请
		public void onClickInvite();

		// 与互动房间断开连接
		public void onVcallDisConRoom(int state, String desc);

		// 开启或者关闭远程预览
		public void vcallPreviewShowOrHide(boolean isShow, String uid);

		// 设置预览view
		public void initVcallPreview();

		// 主播正常连线申请等待
		public void onNormalVcallSetApplyData(boolean isopen, boolean isopenwindow, String vcaluid, String vcalname);

		// 是否打开音频控制连线音频开关
		public void onVcallAudioIsOpen(int remoteaudionum, boolean isaudioopen);
	}

	public boolean IsFragmentShow = false; // 窗口是否显示
	/**
	 * True from SQ_HOST_APPLY until the candidate is accepted, refused, timed out or cancelled.
	 * VCALL_CONNECT fills a slot only while this is true; otherwise it hangs up the candidate.
	 */
	public boolean IsAppectIng = false; // 是否申请连线中
	public boolean IsHostOpenVCall = true; // 是否开启连线
	/**
	 * Chooses which dialog showFragment toggles. When true and not in united mode, it toggles the
	 * hint dialog; otherwise it toggles the list dialog.
	 */
	public boolean IsHintType = false; // 显示窗口类型，true->提示窗口，false->列表窗口
	public HostVCallHintDialog hintdia; // 提示窗口
	public HostVcallDialogCallback listdia;
	/**
	 * When false, showFragment does nothing and the error toast in SwitchHostVCallHint is
	 * suppressed.
	 */
	public boolean IsCanShow = true; // 是否显示提示窗口
	/**
	 * While the keyboard is shown, both close buttons stay hidden, both in updateVcallcloseBotten
	 * and when VCALL_CONNECT fills a slot.
	 */
	public boolean IsShowKB = false; // 是否显示键盘
	/**
	 * Default before setup. setHostVCallHintManageImfo overwrites it only for the solution ids it
	 * recognises, and reset does not restore it. Every tracer and stat report passes it along.
	 */
	public int sdk_type = 2;
	public String vid;
	public String hostid;
	public String mRoomId;
	/**
	 * Slot one holds the earliest remaining connected user. When slot one hangs up while two users
	 * are connected, slot two is moved here.
	 */
	public VCallUser vCallUser = null; // 接通用户
	/**
	 * Slot two is marked IS_CLOSED on hang-up rather than cleared, and VCALL_CONNECT treats a
	 * closed slot as free.
	 */
	public VCallUser vCallUser2 = null; // 接通用户2
	/**
	 * The candidate being invited or previewed. VCALL_CONNECT copies it into whichever slot is
	 * free.
	 */
	public VCallUser acceptUser = null; // 准备接受数据
	/**
	 * Number of queued applicants shown on the invite button. Every decrement is clamped at zero.
	 */
	public int num = 0; // 被邀请用户人数
	/**
	 * Number of filled slots, 0 to 2. It decides which branch of handUpUser and SendAudianceParams
	 * runs.
	 */
	public int remoteNum = 0; // 远程用户个数
	/**
	 * When this is 1, a START_ACCEPT arriving while one user is connected only shows the
	 * already-in-call toast instead of preparing a second slot.
	 */
	public int maxRemoteNum = 1; // 指定模式，最大远程用户个数
	public Context context;
	public HostVcallCallback callback;
	public boolean isUnitedLive = false; // 是否联播
	public LowMemImageView low_vcall_close; // 互动中X按钮
	public LowMemImageView low_vcall2_close; // 互动中X按钮 2号
	/**
	 * Uid that the confirm dialog's yes button hangs up. It is set by onClick or handUpAllUser and
	 * keeps its last value otherwise.
	 */
	public String mCloseUid = "";
	public String mCloseName = "";
	public int fans2 = 0;
	public int fans3 = 0;
	/**
	 * Incremented each time VCALL_CONNECT fills either slot.
	 */
	public int fans4 = 0;// 上麦成功次数
	public int f_length = 0;
	/**
	 * Wall-clock start of the running call segment, or 0 when none is running. Finished segments
	 * are added into vcallTime.
	 */
	public long beginVcallTime = 0;
	public long vcallTime = 0;
	public long startPreviewTime = 0;// 预览开始的时间
	public KsyRecordClient mKsyRecordClient = null;
	public MyAlertDialog mDialogVCallQuit;
	public Toast mVCallSimpleAlertToast;
	/**
	 * Delay in milliseconds after which runnable moves the state to SQ_HOST_APPLY_TIMEOUT if no
	 * other state change removed it first.
	 */
	public long TimeOut = 30 * 1000;// 30s

	/**
	 * Message codes that the handler dispatches on.
	 */
	public static final int HANG_UP = 0;
	public static final int VCALL_CONNECT = 1;
	public static final int START_ACCEPT = 2;

	public String previewUid = null;
	public VideoDataInfo mVideoInfo;

	public HostVCallHintManage() {
	}

	/** 重置 **/
	public void reset() {
		// The end-all message is posted first so every viewer ends the call; the server is then
		// asked to clear the stored positions for the current vid.
		BaseContent instance = new InteractEndMsgContent(0);
		instance.setIsMine(true);
		EventBus.getDefault().post(instance);
		QueryVCallSetNullTqavUserMessage queryTqavMsg = new QueryVCallSetNullTqavUserMessage(false, vid,
				new AsyncActionCallback() {
					@Override
					public void onResult(int resultCode, Object obj) {
					}
				});
		HttpManager.getInstance().send(queryTqavMsg);
		// Slot two is hung up before slot one. By the time slot one is hung up, remoteNum has
		// dropped to 1, so the full single-user teardown in handUpUser runs.
		if (vCallUser2 != null) {
			handUpUser(vCallUser2.getUid());
		}
		if (vCallUser != null) {
			handUpUser(vCallUser.getUid());
		}
		if (callback != null) {
			callback.onNormalVcallSetApplyData(false, true, "", "");
		}
		if (hintdia != null) {
			hintdia.show(false);
			hintdia = null;
		}
		if (mRemoteStatsTimer != null) {
			mRemoteStatsTimer.cancel();
			mRemoteStatsTimer = null;
		}
		if (mDialogVCallQuit != null) {
			mDialogVCallQuit.dismiss();
			mDialogVCallQuit = null;
		}

		if(mVCallSimpleAlertToast != null){
			mVCallSimpleAlertToast.cancel();
			mVCallSimpleAlertToast = null;
		}

		// Drops any pending HANG_UP, VCALL_CONNECT or START_ACCEPT messages, the timeout runnable
		// and any delayed dialog switches.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		low_vcall_close = null;
		low_vcall2_close = null;
		isUnitedLive = false;
		num = 0;
		IsAppectIng = false;
		IsFragmentShow = false;
		IsAppectIng = false;
		IsHostOpenVCall = true;
		IsHintType = false;
		IsCanShow = true;
		IsShowKB = false;
		// Clears the position JSON returned by getBeatHeartString.
		beatHeartString = "";
	}

	/** 发起连线后等待界面 **/
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case VCALL_CONNECT: // 连线
				String uid = (String) msg.obj;
				if (IsAppectIng) {

					// Slot choice: if slot one is empty or closed, the candidate goes there with
					// remoteNum 1. Otherwise, if slot two is empty or closed, it goes to slot two
					// with remoteNum 2. Otherwise the call is refused.
					if (vCallUser == null || vCallUser.getVCallStatus() == VCallUser.UserStatus.IS_CLOSED) {
						// 连线1号位置
						vCallUser = acceptUser;
						remoteNum = 1;

						if (low_vcall_close != null && !IsShowKB) {
							low_vcall_close.setVisibility(View.VISIBLE);
						}
						vCallUser.setVcallStatus(VCallUser.UserStatus.IS_CONNECTED);//更改状态
						BeamStatsReporter.reportBroadcasterStat(!vCallUser.isSpecial(), vid,
								3, sdk_type, false);
						// Removes the connected user from the applicant list and decrements num,
						// unless in united mode.
						DelApplyUser(vCallUser);

						// Timing starts only when slot one is filled, so a second user joining
						// does not restart the running segment.
						beginVcallTime = System.currentTimeMillis();

						fans4 = fans4 + 1;
						reportUnion(3, 0);

					} else if (vCallUser2 == null || vCallUser2.getVCallStatus() == VCallUser.UserStatus.IS_CLOSED) {
						// 连线2号位置
						vCallUser2 = acceptUser;
						remoteNum = 2;
						if (low_vcall2_close != null && !IsShowKB) {
							low_vcall2_close.setVisibility(View.VISIBLE);
						}
						vCallUser2.setVcallStatus(VCallUser.UserStatus.IS_CONNECTED);
						BeamStatsReporter.reportBroadcasterStat(!vCallUser2.isSpecial(), vid,
								3, sdk_type, true);
						
						DelApplyUser(vCallUser2);
						
						fans4 = fans4 + 1;
						reportUnion(3, 0);
					} else {
						// 取消连线
						askUserToEnd(uid);
						if (callback != null) {
							callback.vcallStopped(false, false, uid);
						}
						return;
					}

					// Moves to the accepted state: the stats timer starts, the dialog closes and
					// the timeout runnable is removed.
					SwitchHostVCallHint(HostVCallHintType.SQ_HOST_APPLY_AUDIENCE_ACCEPT);

					// Publishes the picture position of the slot just filled, with index 0 for
					// slot one and 1 for slot two.
					if (remoteNum == 1) {
						SendAudianceParams(vCallUser, 0);
					} else if (remoteNum == 2) {
						SendAudianceParams(vCallUser2, 1);
					}

					if (callback != null) {
						callback.vcallStopped(false, true, uid);
					}

				} else {
					// 取消连线
					sendMessage(obtainMessage(HANG_UP, acceptUser.getUid()));
				}
				break;
			case HANG_UP:
				String uid2 = (String) msg.obj;
				handUpUser(uid2);
				break;
			case START_ACCEPT:
				VCallUser accept = (VCallUser) msg.obj;
				// Examples. With remoteNum 0 the user becomes the candidate. With remoteNum 1,
				// maxRemoteNum 2 and a different uid, the user becomes the second candidate. With
				// the same uid as slot one, or with remoteNum 2, or with maxRemoteNum 1, only the
				// already-in-call toast is shown.
				if (remoteNum == 0) {
					// 连线第一个位置
					acceptUser = accept;
					acceptUser.setVcallStatus(VCallUser.UserStatus.IS_ACCEPT);
					SwitchHostVCallHint(HostVCallHintType.SQ_HOST_APPLY); // 开始准备连线
				} else if (remoteNum == 1 && maxRemoteNum != 1) {
					// 连线第二个位置
					if (accept.getUid().equals(vCallUser.getUid())) {
						SwitchHostVCallHint(HostVCallHintType.LINE_HOST_ACCEPT);
					} else {
						acceptUser = accept;
						acceptUser.setVcallStatus(VCallUser.UserStatus.IS_ACCEPT);
						SwitchHostVCallHint(HostVCallHintType.SQ_HOST_APPLY); // 开始准备连线
					}
				} else {
					SwitchHostVCallHint(HostVCallHintType.LINE_HOST_ACCEPT);
				}
				break;
			}
		};
	};

	/**
	 * Posted with delay TimeOut by SQ_HOST_APPLY and removed by every other state passed to
	 * SwitchHostVCallHint, so it fires only when an invitation gets no answer.
	 */
	public Runnable runnable = new Runnable() {
		@Override
		public void run() {
			SwitchHostVCallHint(HostVCallHintType.SQ_HOST_APPLY_TIMEOUT);
		}
	};

	/**
	 * 设置连线管理的一些信息
	 * 
	 * @param c
	 * @param hintdia
	 *            连线提示框
	 * @param listdia
	 *            连线列表在聊天界面回调
	 * @param id
	 */
	public void setHostVCallHintManageImfo(Context c, HostVCallHintDialog hintdia, HostVcallDialogCallback listdia,
			String id, HostVcallCallback callback, KsyRecordClient client, View main, LowMemImageView img_close1,
			LowMemImageView img_close2) {
		//重置连线管理器
		reset();
		
		// reset runs before these fields are assigned, so its end-call message and server clear
		// use the previous vid and callback.
		this.context = c;
		this.hintdia = hintdia;
		this.callback = callback;
		this.listdia = listdia;
		mKsyRecordClient = client;
		// From here on, the client's callbacks such as onRemoteVideoBegin and onRemoteStreamRecvd
		// arrive at this object.
		mKsyRecordClient.setDelegate(this);
		this.vid = id;

		if (mKsyRecordClient != null) {

			int type = mKsyRecordClient.getSolutionId();

			this.mRoomId = mKsyRecordClient.getRoomId();

			this.hostid = AccountManager.getInst().getCurrentUserId();

			// Solution ids 4 and 8 give sdk_type 1. Ids 128, 2048, 64 and 1024 give 2, ids 4096,
			// 8192 and 536870912 give 3, and ids 65536, 131072 and 2097152 give 4. For the last
			// three groups, getSupportLine() == 1 limits calls to one remote user, otherwise two.
			// Any other id leaves sdk_type and maxRemoteNum as they were.
			if (type == 8 || type == 4) {
				sdk_type = 1;
			}else if (type == 128 || type == 2048|| type == 64 || type == 1024) {
				if (mKsyRecordClient.getSupportLine() == 1) {
					maxRemoteNum = 1;
				}else {
					maxRemoteNum = 2;
				}
				
				// United live is set only for ids 128 and 2048 here; reset has already cleared it
				// for all other ids.
				if(type == 128 || type == 2048)
					isUnitedLive = true;

				sdk_type = 2;
			} else if (type == 4 || type == 8 || type == 4096 || type == 8192 || type == 536870912) {
				
				sdk_type = 3;

				if (mKsyRecordClient.getSupportLine() == 1) {
					maxRemoteNum = 1;
				}else {
					maxRemoteNum = 2;
				}
				
				if(type == 8 || type == 8192)
					isUnitedLive = true;
			} else if(type == 65536 || type == 131072 || type == 2097152) {
				sdk_type = 4;

				if (mKsyRecordClient.getSupportLine() == 1) {
					maxRemoteNum = 1;
				}else {
					maxRemoteNum = 2;
				}
				
				if(type == 131072){
					isUnitedLive = true;
				}
			}
		}

		// Close buttons are wired only when the main view and both buttons are supplied; otherwise
		// the old references stay null after reset.
		if (main != null && img_close1 != null && img_close2 != null) {
			setCloseView(img_close1, img_close2);
		}
		
		// Clears the server-side stored positions for the new vid.
		DelTqavUser();
	}

	/** 图标 */
	public void setCloseView(LowMemImageView close1, LowMemImageView close2) {
		// Both buttons start hidden and route their clicks to onClick. Visibility is driven by
		// remoteNum afterwards.
		low_vcall_close = close1;
		low_vcall_close.setOnClickListener(this);
		low_vcall_close.setVisibility(View.GONE);

		low_vcall2_close = close2;
		low_vcall2_close.setOnClickListener(this);
		low_vcall2_close.setVisibility(View.GONE);
	}

	/** 设置vcall状态 **/
	public void updateVcallcloseBotten(boolean isShowKB) {
		// The keyboard flag is stored even when the buttons are missing, so a later VCALL_CONNECT
		// still respects it.
		IsShowKB = isShowKB;

		if (low_vcall_close == null || low_vcall2_close == null) {
			return;
		}

		// Visibility rules: remoteNum 1 without keyboard shows only button one, and remoteNum 2
		// without keyboard shows both. The keyboard or remoteNum 0 hides both.
		if (remoteNum > 0) {
			if (remoteNum == 1 && !IsShowKB) {
				low_vcall_close.setVisibility(View.VISIBLE);
				low_vcall2_close.setVisibility(View.GONE);
			} else if (remoteNum == 2 && !IsShowKB) {
				low_vcall_close.setVisibility(View.VISIBLE);
				low_vcall2_close.setVisibility(View.VISIBLE);
			} else {
				low_vcall_close.setVisibility(View.GONE);
				low_vcall2_close.setVisibility(View.GONE);
			}
		} else {
			low_vcall_close.setVisibility(View.GONE);
			low_vcall2_close.setVisibility(View.GONE);
		}
	}

	private void askVCallQuit() {
		// Only one confirm dialog exists at a time. The field is nulled on yes, no and dismiss so
		// the next click can build a new dialog.
		if (mDialogVCallQuit != null) {
			return;
		}

		MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);

		// United mode names the user being closed, using mCloseName as it was set by onClick.
		if (isUnitedLive) {
			builder.setMessage(ApplicationDelegate.getApplication().getString(R.string.co_broadcast_finish_by_broadcaster,
					mCloseName));
		} else {
			builder.setMessage(R.string.vcall_hangup_confirm);
		}

		builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mDialogVCallQuit = null;
				// The hang-up goes through the handler so it is serialised with the other call
				// state changes.
				handler.sendMessage(handler.obtainMessage(HANG_UP, mCloseUid));
				updateVcallcloseBotten(IsShowKB);
			}
		});

		builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mDialogVCallQuit = null;
			}
		});

		mDialogVCallQuit = builder.create();

		mDialogVCallQuit.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				mDialogVCallQuit = null;
			}
		});
		mDialogVCallQuit.setCanceledOnTouchOutside(true);
		mDialogVCallQuit.show();
	}

	@Override
	public void onClick(View v) {
		// Ignored with no connected users. If the clicked button's slot is null, mCloseUid keeps
		// its previous value and the dialog still opens.
		if (remoteNum > 0) {
			// 请求停止连线
			if (v == low_vcall_close && vCallUser != null) {
				mCloseUid = vCallUser.getUid();
				mCloseName = vCallUser.getNickname();
			}else if (v == low_vcall2_close && vCallUser2 != null) {
				mCloseUid = vCallUser2.getUid();
				mCloseName = vCallUser2.getNickname();
			}
			askVCallQuit();
		}
	}

	public void onDestroy() {
		// After reset, the list dialog and the context, callback and client references are
		// dropped, so later callbacks find null fields.
		reset();
		if (listdia != null) {
			listdia.show(false);
			listdia = null;
		}
		context = null;
		callback = null;
		mKsyRecordClient = null;
	}

	public void handUpAllUser() {
		// Uses the same slot-two-first order as reset. mCloseUid and mCloseName end up holding
		// slot one's values.
		if (vCallUser2 != null) {
			mCloseUid = vCallUser2.getUid();
			mCloseName = vCallUser2.getNickname();
			handUpUser(mCloseUid);
		}
		if (vCallUser != null) {
			mCloseUid = vCallUser.getUid();
			mCloseName = vCallUser.getNickname();
			handUpUser(mCloseUid);
		}
	}

	public void handUpUser(String userid) {
		// An empty uid is ignored with no server message or callback.
		if (StringUtil.isEmpty(userid)) {
			return;
		}

		// Tells the server this user's state with an empty stream and a false flag, unlike
		// onRemoteStreamUrl which passes the stream and true.
		if (mKsyRecordClient != null) {
			// 通知服务器，设置对方状态开始
			SevenSetUserStateMessage setUStateMsg = new SevenSetUserStateMessage(true, vid, "", userid, mKsyRecordClient.getSDKtype(), false, new AsyncActionCallback() {
				@Override
			public void onResult(int resultCode, Object obj) {
				}
			});
			HttpManager.getInstance().send(setUStateMsg);
			// 通知服务器，设置对方状态结束
		}

		// Fires for every non-empty uid, including the preview candidate or a user who was never
		// connected.
		if (callback != null) {
			callback.vcallStopped(false, false, userid);
		}

		// Single connected user leaving: a full teardown that stops stats, clears server
		// positions, hides the button, zeroes remoteNum and returns early.
		if (remoteNum == 1 && userid.equals(vCallUser.getUid())) {
			vCallUser.setVcallStatus(VCallUser.UserStatus.IS_CLOSED);
			BeamStatsReporter.reportBroadcasterStat(!vCallUser.isSpecial(), vid,
					4, sdk_type, false);

			if(mRemoteStatsTimer != null) {
				mRemoteStatsTimer.cancel();
				mRemoteStatsTimer = null;
				mRemoteStatsTask = null ;
			}
						
			DelTqavUser();
			if (low_vcall_close != null)
				low_vcall_close.setVisibility(View.GONE);
			if (callback != null) {
				callback.vcallStopped(true, false, userid);
			}

			resetRemoteAVCounters();

			// 停止连线或者取消连线
			if (acceptUser.getVCallStatus() != VCallUser.UserStatus.IS_ACCEPT) {
				showFragment(false);
				askUserToEnd(null);
				IsHintType = false;
			} else {
				askUserToEnd(userid);
			}

			// Logs call length from mVCallStartTime, which uses elapsedRealtime and is unaffected
			// by wall-clock changes.
			if (mVCallStartTime > 0) {
				KewlLiveLogger.log("HostVcall", "Vcall_HangUp:VcallTime==" + String.valueOf(SystemClock.elapsedRealtime() - mVCallStartTime));
			}else{
				KewlLiveLogger.log("HostVcall","Vcall_HangUp:VcallTime==NoTime");
			}
			
			if(mKsyRecordClient!=null){
				mKsyRecordClient.shutdownRemoteVideo(vCallUser.getUid());
			}
			remoteNum = 0;
			reportUnion(4, 0);

			if (mKsyRecordClient != null && TextUtils.equals(previewUid, userid)) {
				previewUid = null;
				mKsyRecordClient.setRemotePreviewId(null);
				if (callback != null)
					callback.vcallPreviewShowOrHide(false, vCallUser.getUid());
			}
			// Example: with vcallTime at 60000 ms and a segment started 10000 ms ago, vcallTime
			// becomes 70000 and the segment stops.
			if (beginVcallTime > 0) {
				vcallTime = vcallTime + System.currentTimeMillis() - beginVcallTime;
			}
			beginVcallTime = 0;
			return;
		} else if (remoteNum == 2 && userid.equals(vCallUser.getUid())) {
			BeamStatsReporter.reportBroadcasterStat(!vCallUser.isSpecial(), vid,
					4, sdk_type, false);

			if(mKsyRecordClient!=null){
				mKsyRecordClient.shutdownRemoteVideo(vCallUser.getUid());
			}
			vCallUser = vCallUser2;
			vCallUser2 = null;
			low_vcall2_close.setVisibility(View.GONE);
			remoteNum = 1;
			reportUnion(4, 0);
		} else if (remoteNum == 2 && userid.equals(vCallUser2.getUid())) {
			BeamStatsReporter.reportBroadcasterStat(!vCallUser2.isSpecial(), vid,
					4, sdk_type, true);

			if(mKsyRecordClient!=null){
				mKsyRecordClient.shutdownRemoteVideo(vCallUser2.getUid());
			}
			vCallUser2.setVcallStatus(VCallUser.UserStatus.IS_CLOSED);
			low_vcall2_close.setVisibility(View.GONE);
			remoteNum = 1;
			reportUnion(4, 0);
		}else if (IsAppectIng&&TextUtils.equals(userid, previewUid)){
			SwitchHostVCallHint(HostVCallHintType.SQ_HOST_APPLY_AUDIENCE_DISACCEPT);
		}

		// Shared tail for the two-user branches and the unconnected case.
		askUserToEnd(userid);

		// The remaining user's position is re-sent as slot one, unless the uid being hung up is
		// the preview user. The running segment is then closed into vcallTime.
		if (remoteNum == 1) {
			if (previewUid == null || (!TextUtils.equals(previewUid, userid))) {
				SendAudianceParams(vCallUser, 0);
			}
			if (beginVcallTime > 0) {
				vcallTime = vcallTime + System.currentTimeMillis() - beginVcallTime;
			}
			beginVcallTime = 0;
		}

		// If the user hung up is being previewed, the preview is cleared on the client and hidden
		// in the UI.
		if (mKsyRecordClient != null && TextUtils.equals(previewUid, userid)) {
			previewUid = null;
			mKsyRecordClient.setRemotePreviewId(null);
			if (callback != null)
				callback.vcallPreviewShowOrHide(false, userid);
		}
	}

	// 添加排队列表
	public void AccrptMsg(InteractEntryMsgContent content) {
		// Ignored while the host has calls switched off or no list dialog is set.
		if (IsHostOpenVCall == false) {
			return;
		}
		if (listdia == null) {
			return;
		}

		new StringBuilder("AccrptMsg: ").append(content.getNickName()).append(" id: ").append(content.getUid())
				.append(" head: ").append(content.getFaceUrl());
		VCallUser user = new VCallUser(content);
		// Message type 0 joins the queue and type 1 leaves it. num moves only when the list
		// reports a real change, so a duplicate join or unknown leave leaves the count alone.
		// United mode keeps no count.
		if (!isUnitedLive && content.getMsgType() == 0) {
			// 进入排队列表
			if (listdia.addDate(user)) {
				num++;
			}
			if (num < 0) {
				num = 0;
			}
		} else if (!isUnitedLive && content.getMsgType() == 1) {
			// 退出排队列表
			if (listdia.deleDate(user)) {
				num--;
			}
			if (num < 0) {
				num = 0;
			}
		}

		if (!isUnitedLive && callback != null) {
			callback.VcalButtonState(num); // 回调邀请人数
		}
	}

	public void AccrptMsg(GroupLiveApplyCancelMsgContent content) {

		// Re-enables calls even when the content turns out to be null.
		IsHostOpenVCall = true;

		if (content == null || content.getGroupLiveApplyOrCancelData() == null) {
			return;
		}

		GroupLiveApplyOrCancelData applyOrCancelData = content.getGroupLiveApplyOrCancelData();

		// Builds a special user from the group data. Only non-apply messages remove that user from
		// the list, and apply messages do nothing further here.
		VCallUser user = new VCallUser();
		user.setUid(applyOrCancelData.uid);
		user.setNickname(applyOrCancelData.uname);
		user.setFace(applyOrCancelData.logo);
		user.setReg_type("0");
		user.setVerify_type(applyOrCancelData.is_verify + "");
		user.setLevel("1");
		user.setSpecial(true);
		if (listdia != null && applyOrCancelData.type != GroupLiveApplyOrCancelData.APPLY_TYPE_APPLY) {
			DelApplyUser(user);
		}
	}

	/**
	 * 收到观众同意或拒绝消息
	 * 
	 * @param content
	 */
	public void GetApplyMsg(Interact2MsgContent content) {
		// Only a refusal acts; see getApplyMsgInternal.
		getApplyMsgInternal(content.isGuestAgreed(), content.isGuestRefused());
	}

	/**
	 * 收到观众同意或拒绝消息
	 * 
	 * @param content
	 */
	public void GetApplyMsg(InteractMsgContent content) {
		getApplyMsgInternal(content.isGuestAgreed(), content.isGuestRefused());
	}

	/**
	 * Group invite path. It returns false without changing state when both slots are full;
	 * otherwise it makes the user the candidate, enters SQ_HOST_APPLY and returns true.
	 */
	public boolean SendGroupAgreeMsg(GroupLiveApplyOrCancelData.ApplyUserInfo content) {

		if (remoteNum >= 2) {

			if (listdia != null) {
				listdia.setPrepareLiving(false);
			}

			ToastUtils.showToast(ApplicationDelegate.getApplication(),
					ApplicationDelegate.getApplication().getString(R.string.co_broadcast_apply_connected_no_mouch),
					Toast.LENGTH_SHORT);

			return false;
		}

		VCallUser user = new VCallUser();
		user.setUid(content.uid);
		user.setNickname(content.uname);
		user.setFace(content.logo);
		user.setLevel("0");
		user.setVerify_type(content.is_verify + "");
		acceptUser = user;
		acceptUser.setVcallStatus(VCallUser.UserStatus.IS_ACCEPT);
		SwitchHostVCallHint(HostVCallHintType.SQ_HOST_APPLY); // 开始准备连线

		return true;
	}

	/** 开始vcall(准备就绪后) **/
	public void StartAccept(VCallUser user) {
		// Routed through the handler so the START_ACCEPT slot checks run on the handler thread
		// after earlier state changes.
		handler.sendMessage(handler.obtainMessage(START_ACCEPT, user));
	}

	private boolean getApplyMsgInternal(boolean isAgreed, boolean isDis) {

		// Agreement needs no action here; the connection proceeds from onRemoteVideoBegin or
		// vcallPreviewAgree. The return value is always true.
		if (isAgreed) {

		} else {
			if (isDis) {

				SwitchHostVCallHint(HostVCallHintType.SQ_HOST_APPLY_AUDIENCE_DISACCEPT);
			}
		}
		return true;
	}

	/** 切换提示窗口和列表窗口 **/
	private void SwitchFragment(final boolean isToHintFragment) {
		// Needs both dialogs. The outgoing dialog is hidden at once and the incoming one shown 50
		// ms later on the handler, so both are never up together.
		if (hintdia != null && listdia != null) {
			if (isToHintFragment) {
				listdia.show(!isToHintFragment);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						hintdia.show(isToHintFragment);
					}
				}, 50);
			} else {
				hintdia.show(isToHintFragment);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						listdia.show(!isToHintFragment);
					}
				}, 50);
			}
		}
	}

	/** 驱动连线页面的状态 **/
	public void SwitchHostVCallHint(HostVCallHintType type) {

		// Central state step. Each case updates flags, then the common tail arms or disarms the
		// timeout, shows any error toast, refreshes the hint dialog and clears mVCallStartTime.
		boolean iserro = false; // 是否有错误提示
		String msg = "";

		switch (type) {
		// Only produces the already-in-call toast; no flags change.
		case LINE_HOST_ACCEPT: // 已在连线中,提示
			iserro = true;
			msg = ApplicationDelegate.getApplication().getString(R.string.vcall_host_hint_toast_already_vcall);
			break;
		// Starts an invitation for acceptUser, which must already be set. Outside united mode it
		// switches from the list to the hint dialog.
		case SQ_HOST_APPLY: // 开始准备连线
			IsAppectIng = true;
			IsHintType = true;

			if(!isUnitedLive)
			{
				IsFragmentShow = true;
				updataVcallType(IsFragmentShow);
				SwitchFragment(true);
			}

			// Special users and united mode get a preview first. Setting previewUid makes
			// onRemoteVideoBegin show the preview instead of connecting directly.
			if (mKsyRecordClient != null && (acceptUser.isSpecial()|| isUnitedLive)) {

				mKsyRecordClient.setRemotePreviewId(acceptUser.getUid());
				previewUid = acceptUser.getUid();

				callback.initVcallPreview();
			} else {
				mKsyRecordClient.setRemotePreviewId(null);
				previewUid = null;
			}
			// Announces the invitation with state -1. Timeout and host cancel later send state 2.
			SendApplyMsg(-1);
			// 如果是普通用户
			if (!acceptUser.isSpecial()) {
				//开启普通用户接通连线发的日志
				new BaseTracerImpl("kewl_beam_audience")
				.setV("liveid2", vid)
				.setV("uerid2", acceptUser.getUid())
				.setV("verify_type", acceptUser.getVerify_type())
				.setV("contribute", acceptUser.getContribution())
				.setV("currentexp", acceptUser.getCurrentExp())
				.setV("sdk_type", sdk_type)
				.report();
			}
			BeamStatsReporter.reportBroadcasterStat(false, vid, 1, sdk_type,
					remoteNum == 1);

			int user_type = 0;
			String type1 = acceptUser.getVerify_type();
			// Verify types "3" and "6" are reported as user type 1, all others as 0. An empty
			// contribution is reported as 0; otherwise it is parsed as an integer.
			if ("3".equalsIgnoreCase(type1) || "6".equalsIgnoreCase(type1)) {
				user_type = 1;
			}
			//观众类型
			new BaseTracerImpl("kewl_guanzhongleibie")
			.setV("verify_type", user_type)
			.setV("contribute", acceptUser.getContribution().isEmpty()?0:Integer.parseInt(acceptUser.getContribution()))
			.setV("currentexp", acceptUser.getCurrentExp())
			.setV("sdk_type", sdk_type)
			.report();
			
			// The candidate leaves the applicant queue as soon as it is invited.
			DelApplyUser(acceptUser);

			KewlLiveLogger.log("HostVcall", "Host_APPLY:==VcallUserId:" + acceptUser.getUid());

			break;
		case SQ_HOST_APPLY_AUDIENCE_ACCEPT: // 申请连线成功

			KewlLiveLogger.log("HostVcall", "StartVcall:==VcallUserId:" + acceptUser.getUid());
			
			// The timer is created once per call session and samples every 5000 ms starting
			// immediately. handUpUser's full teardown or reset cancels it.
			if (mRemoteStatsTimer == null) {
				mRemoteStatsTimer = new Timer();
				mRemoteStatsTask = new TimerTask() {
					public void run() {
						synchronized (mRemoteAVStatsLock) {
							mRemoteAVDiff.audio = mRemoteAVCurrTotal.audio - mRemoteAVPrevTotal.audio;
							mRemoteAVDiff.video = mRemoteAVCurrTotal.video - mRemoteAVPrevTotal.video;
							mRemoteAVPrevTotal.audio = mRemoteAVCurrTotal.audio;
							mRemoteAVPrevTotal.video = mRemoteAVCurrTotal.video;
						}
					}
				};
				mRemoteStatsTimer.scheduleAtFixedRate(mRemoteStatsTask, 0, 5000);
			}

			showFragment(false);
			IsAppectIng = false;
			IsHintType = false;
			// Set only when zero, and the tail keeps it for this state, so a second user joining
			// does not restart the logged call length.
			if (mVCallStartTime == 0) {
				mVCallStartTime = SystemClock.elapsedRealtime();
			}

			if (callback != null) {
				callback.vcallStarted(mKsyRecordClient.getMixturePictureParam(), remoteNum);
			}
			resetRemoteAVCounters();

			break;
		// Refusal clears the preview and shows whichever dialog IsHintType selects.
		case SQ_HOST_APPLY_AUDIENCE_DISACCEPT: // 申请连线失败
			IsAppectIng = false;
			previewUid = null;
			if (mKsyRecordClient != null) {
				mKsyRecordClient.setRemotePreviewId(null);
			}
			showFragment(true);
			reportUnion(5, 1);

			break;
		// Auto hang-up on an unanswered invitation. IsHintType is set true first so showFragment
		// brings back the hint dialog. If someone is already connected, only the candidate is told
		// to end; otherwise all viewers are.
		case SQ_HOST_APPLY_TIMEOUT: // 超时,自动挂断
			
			new BaseTracerImpl("kewl_wufensi")
			.setV("sdk_type", sdk_type)
			.report();
			
			previewUid = null;
			if (mKsyRecordClient != null) {
				mKsyRecordClient.setRemotePreviewId(null);
			}
			SendApplyMsg(2);
			IsHintType = true;
			IsAppectIng = false;
			showFragment(true);
			if (isVCalling()) {
				askUserToEnd(acceptUser.getUid());
			} else {
				askUserToEnd(null);
			}

			if (isUnitedLive) {
				ToastUtils.showToast(ApplicationDelegate.getApplication(),
						ApplicationDelegate.getApplication().getString(R.string.co_broadcast_time_out), Toast.LENGTH_SHORT);
			}
			if (callback != null && acceptUser != null) {
				callback.vcallTimeOut(acceptUser.getUid());
			}
			
			reportUnion(5, 1);

			break;
		// Host cancels a pending invitation: state 2 is sent and the view switches back to the
		// list dialog.
		case SQ_HOST_APPLY_HANGP: // 发出等待后,取消连线
			
			new BaseTracerImpl("kewl_quxiaolianxian")
			.setV("kid", 1)
			.setV("sdk_type", sdk_type)
			.report();
			
			SendApplyMsg(2);
			SwitchFragment(false);
			IsHintType = false;
			IsAppectIng = false;
			if (isVCalling()) {
				askUserToEnd(acceptUser.getUid());
			} else {
				askUserToEnd(null);
			}

			new BaseTracerImpl("kewl_beam_hostcancel")
			.setV("liveid2", vid + "")					// 直播id 当期那直播的id
			.setV("userid2", hostid + "")					// 用户id
			.setV("sdk_type", sdk_type)
			.report();
			
			reportUnion(5, 1);
			
			break;
		// Closes the dialog and ends the candidate without sending an apply-state message.
		case SQ_HOST_APPLY_OTHER_HANGP: // 关闭弹窗
			showFragment(false);
			IsHintType = false;
			IsAppectIng = false;
			if (isVCalling()) {
				askUserToEnd(acceptUser.getUid());
			} else {
				askUserToEnd(null);
			}
			reportUnion(5, 1);
			break;
		}

		// SQ_HOST_APPLY arms the timeout (30 s by default). Every other state reports vcallStopped
		// with an empty uid and removes the timeout.
		if (handler != null) {
			if (type == HostVCallHintType.SQ_HOST_APPLY) {
				handler.postDelayed(runnable, TimeOut);
			} else {
				if (callback != null)
					callback.vcallStopped(false, false, "");
				handler.removeCallbacks(runnable);
			}
		}

		// A new error toast cancels the previous one, so repeated taps do not stack toasts.
		if (iserro && IsCanShow) {
			if(mVCallSimpleAlertToast != null){
				mVCallSimpleAlertToast.cancel();
			}
			mVCallSimpleAlertToast = ToastUtils.getToast(ApplicationDelegate.getApplication(), msg, Toast.LENGTH_SHORT);
			mVCallSimpleAlertToast.show();
		}

		// Outside united mode the hint dialog redraws for the new state whenever a candidate
		// exists.
		if (hintdia != null && acceptUser != null && !isUnitedLive) {
			hintdia.UpDateView(acceptUser, type);
		}

		// Any state other than the already-in-call toast and the accepted state resets the call
		// start time.
		if (type != HostVCallHintType.LINE_HOST_ACCEPT && type != HostVCallHintType.SQ_HOST_APPLY_AUDIENCE_ACCEPT) {
			mVCallStartTime = 0;
		}
	}

	/** 主播开关连线请求 **/
	public void SwitchOpenVcall() {
		BaseContent instance;

		// Closing sends a switch message with 0, clears the queue and resets the count. Opening
		// sends the client's solution id.
		if (IsHostOpenVCall) {
			// 关闭
			instance = new InteractSwitch2MsgContent(0);
			num = 0;
			if (callback != null) {
				callback.onNormalVcallSetApplyData(false, true, "", "");
			}
			if (listdia != null) {
				listdia.clearNormalApplyDate();
			}
		} else {
			// 开启
			instance = new InteractSwitch2MsgContent(mKsyRecordClient.getSolutionId());
			
			new BaseTracerImpl("kewl_faqilianxian")
			.setV("kid", 1)
			.setV("verify_type", AccountManager.getInst().getAccountInfo().verifiedInfo)  //	用户状态 
			.setV("sdk_type", sdk_type)
			.report();
		}
		
		new BaseTracerImpl("kewl_beam_invitation")
		.setV("liveid2", vid)  //		直播id 当期那直播的id
		.setV("attitude", !IsHostOpenVCall == true ? 1 : 2)  //	开关参数 开:1,关:2
		.setV("sdk_type", sdk_type)
		.report();
		
		// Flipped after the message is built, so the message matches the new state.
		IsHostOpenVCall = !IsHostOpenVCall;

		instance.setIsMine(true);
		EventBus.getDefault().post(instance);

	}

	/** 开启普通连线 **/
	public void openNormalVcall() {
		// Forces calls on and broadcasts it, without the tracers used by SwitchOpenVcall.
		IsHostOpenVCall = true;
		BaseContent instance = new InteractSwitch2MsgContent(mKsyRecordClient.getSolutionId());
		instance.setIsMine(true);
		EventBus.getDefault().post(instance);
	}

	/** 隐藏或显示列表窗口 **/
	public void showFragment(boolean isshow) {
		// With IsCanShow false even IsFragmentShow stays unchanged.
		if (IsCanShow == false) {
			return;
		}
		if (IsHintType && !isUnitedLive) {
			if (hintdia != null)
				hintdia.show(isshow);
		} else {
			// The list dialog is skipped while already showing; this applies to hide requests too.
			if (listdia != null && !listdia.isShowIng())
				listdia.show(isshow);
		}
		IsFragmentShow = isshow;
		updataVcallType(IsFragmentShow);
	}

	/** 更新列表窗口或提示窗口 **/
	public void updataVcallType(boolean isshow) {
		if (callback != null) {
			callback.VcallTypeState(isshow);
		}
	}

	public boolean isInVcalling() {

		boolean result = false;
		// True when the signed-in account occupies either slot. A slot two marked closed but not
		// cleared still counts.
		if (vCallUser != null && TextUtils.equals(vCallUser.getUid(), AccountManager.getInst().getCurrentUserId())) {
			result = true;
		}

		if (vCallUser2 != null && TextUtils.equals(vCallUser2.getUid(), AccountManager.getInst().getCurrentUserId())) {
			result = true;
		}
		return result;
	}

	public boolean isAppectIng() {
		return IsAppectIng;
	}

	// 是否有人连线
	public boolean isVCalling() {
		// Depends only on remoteNum, not on slot contents.
		return remoteNum > 0;
	}

	/** 是否显示连线弹窗 **/
	public boolean IsHintType() {
		return IsHintType;
	}

	public String getPreviewUid() {
		return previewUid;
	}

	/** 同意预览中的用户连线 **/
	public void vcallPreviewAgree(boolean isAuto) {
		// Forces the accepting flag so the queued VCALL_CONNECT fills a slot. The uid is captured
		// before previewUid is cleared.
		if (mKsyRecordClient != null) {
			mKsyRecordClient.setRemotePreviewId(null);
		}
		IsAppectIng = true;
		String uid = previewUid;
		handler.sendMessage(handler.obtainMessage(VCALL_CONNECT, uid));
		// Broadcasts agreement with value 1; refusal uses 0.
		BaseContent instance = new InteractPreviewMsgContent(uid, 1);
		instance.setIsMine(true);
		EventBus.getDefault().post(instance);
		previewUid = null;
		if (mKsyRecordClient != null) {
			mKsyRecordClient.sendMixStreamMessage();
		}
		// Reported as 4 for automatic agreement and 2 for manual.
		reportPreviewUnion(isAuto ? 4 : 2, uid);
	}

	/** 拒绝预览中的用户连线 **/
	public void vcallPreviewDisagree() {
		// Clears the accepting flag before the queued HANG_UP runs, so handUpUser does not treat
		// this as a refusal state change.
		IsAppectIng = false;
		String uid = previewUid;
		if (mKsyRecordClient != null) {
			mKsyRecordClient.shutdownRemoteVideo(uid);
			mKsyRecordClient.setRemotePreviewId(null);
		}
		handler.sendMessage(handler.obtainMessage(HANG_UP, uid));
		BaseContent instance = new InteractPreviewMsgContent(uid, 0);
		instance.setIsMine(true);
		EventBus.getDefault().post(instance);
		updateVcallcloseBotten(false);
		// Reported as 3, the refusal code for preview results.
		reportPreviewUnion(3, uid);
	}

	/*** 广播部分 ***/

	/** 申请连线记录 **/
	private void SendApplyMsg(int state) {

		// Requires mKsyRecordClient and acceptUser. The state value is -1 on invite and 2 on
		// timeout or cancel.
		BaseContent instance = new Interact2MsgContent(mRoomId, mKsyRecordClient.getRoomType(),
				mKsyRecordClient.getSolutionId(), hostid, AccountManager.getInst().getAccountInfo().nickname,
				AccountManager.getInst().getAccountInfo().face, acceptUser.getUid(),state);
		// Marked as previewing ("1") in united mode or for a special candidate, matching when
		// SQ_HOST_APPLY sets a preview id.
		boolean boolean1 = isUnitedLive || (acceptUser != null && acceptUser.isSpecial()); // 是主播类型发预览
		((Interact2MsgContent)instance).setisPreviewing(boolean1 ? "1" : "0");
		instance.setIsMine(true);
		EventBus.getDefault().post(instance);

	}

	/** 通知结束连线 **/
	private void askUserToEnd(String uid) {
		BaseContent instance;
		// A null uid sends the end-all message; otherwise only that user is told to end.
		if (uid != null) {
			instance = new InteractEndUserMsgContent(uid);
		} else {
			instance = new InteractEndMsgContent(0);
		}
		instance.setIsMine(true);
		EventBus.getDefault().post(instance);
	}

	/** 通知连线用户的画面位置 **/
	private void SendAudianceParams(VCallUser user, int onlineNum) {
		if (mKsyRecordClient == null) {
			return;
		}
		CommonIMLive.MixturePictureParam getMixturePictureParam = mKsyRecordClient.getMixturePictureParam();
		
		// Index 1 stacks above index 0 with a 4-pixel gap. Example: smallPictureTop 800 and height
		// 200 give y 800 for index 0 and 596 for index 1.
		int listH = onlineNum == 0 ? getMixturePictureParam.smallPictureTop : getMixturePictureParam.smallPictureTop
				- getMixturePictureParam.smallPictureHeight - 4;

		// United mode splits the big picture into equal columns instead. Height is scaled by the
		// BIG_IMAGE_H to BIG_IMAGE_W ratio with integer division.
		if (isUnitedLive) {
			
			// Example: bigPictureWidth 720 gives a width of 360 for one user, or 240 each for two
			// users with the second at x 480.
			int position1 = getMixturePictureParam.bigPictureWidth / 2;
			int bottom1 = VcallDimensUtils.BIG_IMAGE_H * position1 / VcallDimensUtils.BIG_IMAGE_W;
			double curPositionH = VcallDimensUtils.topMargin;
			if (onlineNum == 0) {
				mKsyRecordClient.setRemoteIndex(user.getUid(), 1);
			}else{
				position1 = getMixturePictureParam.bigPictureWidth / 3;
				bottom1 = VcallDimensUtils.BIG_IMAGE_H * position1 / VcallDimensUtils.BIG_IMAGE_W;
				mKsyRecordClient.setRemoteIndex(user.getUid(), 2);
			}
				
			double topMargin = curPositionH; 
			double bottom11 = bottom1;
			double width = position1;
			BaseContent instance = new InteractSuccessMsgContent(vCallUser.getUid(),
					vCallUser.getNickname(), vCallUser.getFace(),
					Integer.parseInt(user.getLevel()), Integer.parseInt(user.getContribution()),
					Integer.parseInt(user.getVerify_type()),
					(int)user.getCurrentExp(),
					width,topMargin,width,bottom11,getMixturePictureParam.bigPictureWidth, getMixturePictureParam.bigPictureHeight);
			instance.setIsMine(true);
			EventBus.getDefault().post(instance);
			
			if (onlineNum == 1) {
				topMargin = curPositionH; 
				bottom11 = bottom1;
				width = position1;
				
				instance = new InteractSuccessMsgContent(vCallUser2.getUid(),
						vCallUser2.getNickname(), vCallUser2.getFace(),
						Integer.parseInt(user.getLevel()), Integer.parseInt(user.getContribution()),
						Integer.parseInt(user.getVerify_type()),
						(int)user.getCurrentExp(),
						width*2,topMargin,width,bottom11,getMixturePictureParam.bigPictureWidth, getMixturePictureParam.bigPictureHeight);
				instance.setIsMine(true);
				EventBus.getDefault().post(instance);
			}
			
		} else {
			// 通知流位置
			BaseContent instance = new InteractSuccessMsgContent(user.getUid(),
					user.getNickname(),
					user.getFace(), Integer.parseInt(user.getLevel()),
					Integer.parseInt(user.getContribution()),
					Integer.parseInt(user.getVerify_type()), (int)user.getCurrentExp(),
					getMixturePictureParam.smallPictureLeft,
					listH, getMixturePictureParam.smallPictureWidth,
					getMixturePictureParam.smallPictureHeight, getMixturePictureParam.bigPictureWidth, getMixturePictureParam.bigPictureHeight);
			instance.setIsMine(true);
			EventBus.getDefault().post(instance);
		}

		// 通知服务器连线用户位置
		if (isUnitedLive) {
			int position1 = onlineNum == 0 ? getMixturePictureParam.bigPictureWidth / 2 : getMixturePictureParam.bigPictureWidth / 3;
			int bottom1 = VcallDimensUtils.BIG_IMAGE_H * position1 / VcallDimensUtils.BIG_IMAGE_W;
			double curPositionH = VcallDimensUtils.topMargin;
			
			if (onlineNum == 0) {
				setTqavUser(vCallUser.getUid(), position1, (int)curPositionH, position1, bottom1, null,0, 0, 0, 0,
						getMixturePictureParam.bigPictureWidth, getMixturePictureParam.bigPictureHeight);
			}else{
				setTqavUser(vCallUser.getUid(), position1, (int)curPositionH, position1, bottom1, vCallUser2.getUid(),
						position1 * 2, (int)curPositionH, position1, bottom1,getMixturePictureParam.bigPictureWidth, getMixturePictureParam.bigPictureHeight);
			}
			
		} else {
			if (onlineNum == 0) {
				mKsyRecordClient.setRemoteIndex(vCallUser.getUid(), 1);
				setTqavUser(vCallUser.getUid(), getMixturePictureParam.smallPictureLeft,
						listH, getMixturePictureParam.smallPictureWidth,
						getMixturePictureParam.smallPictureHeight, null, 0, 0, 0, 0,
						getMixturePictureParam.bigPictureWidth, getMixturePictureParam.bigPictureHeight);
			}else{
				// Both remote indexes are reassigned when slot two arrives; slot one takes index 1
				// and slot two index 2.
				mKsyRecordClient.setRemoteIndex(vCallUser2.getUid(), 2);
				mKsyRecordClient.setRemoteIndex(vCallUser.getUid(), 1);
				//也给stream的位置发送一下
				setTqavUser(vCallUser.getUid(), getMixturePictureParam.smallPictureLeft,
						getMixturePictureParam.smallPictureTop, getMixturePictureParam.smallPictureWidth,
						getMixturePictureParam.smallPictureHeight,
						vCallUser2.getUid(), getMixturePictureParam.smallPictureLeft,
						getMixturePictureParam.smallPictureTop - getMixturePictureParam.smallPictureHeight - 4, getMixturePictureParam.smallPictureWidth,
						getMixturePictureParam.smallPictureHeight, getMixturePictureParam.bigPictureWidth, getMixturePictureParam.bigPictureHeight);
			}
		}
	}

	/** 连线调用通知服务器设置开始 **/
	private void setTqavUser(String uid, int pos1, int pos2, int veww, int vewh, String uid2, int posi1, int posi2, int vsew,
			int vseh, int bgep1, int bgep2) {
		// Stores positions on the server and rebuilds beatHeartString as a JSON array with one or
		// two entries. Every value is written as a string.
		QueryVCallSetTqavUserMessage queryTqavMsg = new QueryVCallSetTqavUserMessage(true, vid, uid, pos1, pos2, veww,
				vewh, bgep1, bgep2, uid2, posi1, posi2, vsew, vseh, new AsyncActionCallback() {
					@Override
					public void onResult(int resultCode, Object obj) {
					}
				});
		HttpManager.getInstance().send(queryTqavMsg);

		JSONObject obj = new JSONObject();
		JSONObject obj2 = new JSONObject();
		JSONArray arr = new JSONArray();
		try {
			obj.put("uid", String.valueOf(uid));
			obj.put("interviewx", String.valueOf(pos1));
			obj.put("interviewy", String.valueOf(pos2));
			obj.put("interviewwidth", String.valueOf(veww));
			obj.put("interviewheight", String.valueOf(vewh));
			obj.put("streamwidth", String.valueOf(bgep1));
			obj.put("streamheight", String.valueOf(bgep2));
			obj.put("index", "1");
			// The second entry is added only for a non-empty uid2, with index "2".
			if (!StringUtil.isEmpty(uid2)) {
				obj2.put("uid", String.valueOf(uid2));
				obj2.put("interviewx", String.valueOf(posi1));
				obj2.put("interviewy", String.valueOf(posi2));
				obj2.put("interviewwidth", String.valueOf(vsew));
				obj2.put("interviewheight", String.valueOf(vseh));
				obj2.put("streamwidth", String.valueOf(bgep1));
				obj2.put("streamheight", String.valueOf(bgep2));
				obj2.put("index", "2");
			} else {
				obj2 = null;
			}
			arr.put(obj);
			if (obj2 != null) {
				arr.put(obj2);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Assigned even after a JSONException, keeping whatever entries were added before it.
		beatHeartString = arr.toString();
	}

	// ================记录播放音频视频情况===============

	static class RemoteAVCounter {
		public int audio = 0;
		public int video = 0;

		private RemoteAVCounter() {
		}
	}

	/**
	 * Guards the three counters below. onRemoteStreamRecvd writes them from the client's thread
	 * and the timer task reads them on its own thread.
	 */
	public final Object mRemoteAVStatsLock = new Object();
	public RemoteAVCounter mRemoteAVCurrTotal = new RemoteAVCounter();
	public RemoteAVCounter mRemoteAVPrevTotal = new RemoteAVCounter();
	/**
	 * Counts received in the last sampling window. Example: a current video total of 150 and a
	 * previous total of 100 give 50.
	 */
	public RemoteAVCounter mRemoteAVDiff = new RemoteAVCounter();
	public Timer mRemoteStatsTimer;
	public TimerTask mRemoteStatsTask = new TimerTask() {
		public void run() {
			synchronized (mRemoteAVStatsLock) {
				mRemoteAVDiff.audio = mRemoteAVCurrTotal.audio - mRemoteAVPrevTotal.audio;
				mRemoteAVDiff.video = mRemoteAVCurrTotal.video - mRemoteAVPrevTotal.video;
				mRemoteAVPrevTotal.audio = mRemoteAVCurrTotal.audio;
				mRemoteAVPrevTotal.video = mRemoteAVCurrTotal.video;
			}
		}
	};

	/**
	 * Call start in elapsedRealtime milliseconds, with 0 meaning not started.
	 */
	public long mVCallStartTime = 0;

	/**
	 * Zeroes totals and diffs together under the lock, so the next sample starts from a clean
	 * baseline.
	 */
	private void resetRemoteAVCounters() {
		synchronized (mRemoteAVStatsLock) {
			mRemoteAVCurrTotal.audio = 0;
			mRemoteAVCurrTotal.video = 0;
			mRemoteAVPrevTotal.audio = 0;
			mRemoteAVPrevTotal.video = 0;
			mRemoteAVDiff.audio = 0;
			mRemoteAVDiff.video = 0;
		}
	}

	/***************** CALLBACK BEGIN **************************/

	public String beatHeartString = ""; //给SDK发送心跳包信息
	
	/**
	 * Returns the last layout JSON built by setTqavUser, or an empty string after reset.
	 */
	public String getBeatHeartString (){
		return beatHeartString;
	}

	@Override
	public void onSendPowerinfoMessage(String powerInfo) {
		// Forwards the client's power info string onto the EventBus.
		BaseContent content = new PowerInfoMessage(powerInfo, true);
		content.setIsMine(true);
		EventBus.getDefault().post(content);
	}

	@Override
	public void onMixStreamSuccess() {

	}

	@Override
	public void onLinkRoomSuccess() {
	}

	@Override
	public void onLefAllRoom() {

	}

	@Override
	public boolean onRemoteVideoBegin(String uid) {
		// Returns false when no candidate exists; otherwise true.
		if (acceptUser == null) {
			return false;
		}

		// The preview candidate's stream becomes visible and the accepted state starts, but no
		// slot is filled until vcallPreviewAgree.
		if (callback != null && mKsyRecordClient != null && TextUtils.equals(acceptUser.getUid(), previewUid)) {
			callback.vcallPreviewShowOrHide(true, acceptUser.getUid());
			mKsyRecordClient.setRemotePreviewId(previewUid);
			SwitchHostVCallHint(HostVCallHintType.SQ_HOST_APPLY_AUDIENCE_ACCEPT);

			startPreviewTime = System.currentTimeMillis();
		} else {
			// Any other remote video connects directly through VCALL_CONNECT.
			mKsyRecordClient.setRemotePreviewId(null);
			handler.sendMessage(handler.obtainMessage(VCALL_CONNECT, uid));
		}

		return true;
	}

	@Override
	public void onRemoteVideoEnd(String uid) {
		// Routed through the handler like every other hang-up.
		handler.sendMessage(handler.obtainMessage(HANG_UP, uid));
	}

	@Override
	public void onPlayerPlayingTick(String streamid, String url, Double posion) {

	}

	@Override
	public void onAudioVolume(int volume) {

	}

	@Override
	public void onRemoteAudioVolume(String roomid, int userid, int volume) {

	}

	@Override
	public void onRemoteStreamRecvd(String uid, boolean audio) {
		// Counts each received audio or video unit for the sampling timer.
		synchronized (mRemoteAVStatsLock) {
			if (audio) {
				mRemoteAVCurrTotal.audio++;
			} else {
				mRemoteAVCurrTotal.video++;
			}
		}
	}

	@Override
	public void onRemoteStreamUrl(String mRemoteId, String mStream) {
		// Reports the remote user's stream address to the server with the flag set to true.
		if (mKsyRecordClient != null) {
			// 通知服务器，设置对方状态开始
			SevenSetUserStateMessage setUStateMsg = new SevenSetUserStateMessage(true, vid, mStream, mRemoteId,
					mKsyRecordClient.getSDKtype(), true, new AsyncActionCallback() {
						@Override
						public void onResult(int resultCode, Object obj) {
						}
					});
			HttpManager.getInstance().send(setUStateMsg);
			// 通知服务器，设置对方状态结束
		}
	}

	@Override
	public void onForWardqCloudUrl(String roomId, final String mixStreamId, String cloudStreaId, final CommonIMLive.ReSendNetCallBack allBack) {
		// The caller's callback runs only when the request result code is 1 and the server code is
		// 0. Any other outcome is silently ignored.
		ReSendQAVMixStreamMessage resendNetMsg = new ReSendQAVMixStreamMessage(roomId, mixStreamId, cloudStreaId,
				new AsyncActionCallback() {

					@Override
					public void onResult(int resultCode, Object object) {
						if (resultCode == 1) {
							if (object != null && object instanceof ReSendQAVMixStreamMessage.Result) {
								ReSendQAVMixStreamMessage.Result result = (ReSendQAVMixStreamMessage.Result) object;
								int errno = result.code;
								if (errno == 0) {
									allBack.onReceiveReSendNetCallBack();
								}
							}
						}
					}
				});
		HttpManager.getInstance().send(resendNetMsg);
	}

	@Override
	public void onRoomDisconnect(int nReason, String errorString) {
		// Forwards the disconnect reason and text to the UI.
		if (callback != null) {
			callback.onVcallDisConRoom(nReason, errorString);
		}
	}

	@Override
	public void onRemoteQualityReport(int sdkType, String liveId, String anchorId, long startTime, long endTime, long totalRecvSize) {
		// The long values are narrowed to int by the casts. The room type is 2 in united mode and
		// 1 otherwise.
		vcallAudienceReport((int) startTime, (int) endTime, (int) totalRecvSize, liveId, anchorId, isUnitedLive ? 2 : 1, sdkType);
	}

	/**
	 * Read without the lock. Returns the last window's count, 0 before the first sample or after a
	 * reset.
	 */
	public int getLatestRemoteVideoCount() {
		return mRemoteAVDiff.video;
	}
	
	public int getLatestRemoteAudioCount() {
		return mRemoteAVDiff.audio;
	}
	
	public int getVCallSDKType(){
		return sdk_type;
	}

	/** 通知服务器清除连线用户 **/
	private void DelTqavUser() {
		QueryVCallSetNullTqavUserMessage queryTqavMsg = new QueryVCallSetNullTqavUserMessage(false, vid,
				new AsyncActionCallback() {
					@Override
					public void onResult(int resultCode, Object obj) {
					}
				});
		HttpManager.getInstance().send(queryTqavMsg);
	}

	/** 设置移除弹框列表人员 **/
	private void DelApplyUser(VCallUser user) {

		if (user == null) {
			return;
		}

		if (listdia.deleDate(user)) {

			if (isUnitedLive) {
				return;
			}

			num--;
			if (num < 0) {
				num = 0;
			}

			if (!isUnitedLive && callback != null) {
				callback.VcalButtonState(num); // 回调邀请人数
			}
		}
	}

	///////////////////////////////////////qos相关的内容


	/** 观众端上报 **/
	public static void vcallAudienceReport(int process, int start, int end, String liveid, String anchorid,
			int roomtype, int sdktype) {
		// Duration is the second argument minus the first, clamped at zero. Example: 100 and 160
		// give 60; 160 and 100 give 0. The third argument is reported as total_recvsize.
		String userId = AccountManager.getInst().getCurrentUserId();

		BaseTracer tracer = DualTracerImpl.createSensorTracer("kewl_mliveroom_quality")
									.setV("start_time", String.valueOf(process))
									.setV("end_time", String.valueOf(start));

		int duration = start -process;
		if (duration < 0) {
			duration = 0;
		}

		tracer.setV("duration", duration)
			.setV("total_recvsize", end)
			.setV("liveid2", liveid)
			.setV("userid1", userId)
			.setV("userid2", anchorid)
			.setV("room_type", roomtype)
			.setV("sdk_type", sdktype)
			.report();
	}

	/**
	 * Required by reportPreviewUnion, which reports nothing while this is null.
	 */
	public void setVideoInfo(VideoDataInfo videoInfo) {
		mVideoInfo = videoInfo;
	}

	/** 联播预览结果上报 **/
	public void reportPreviewUnion(int logs, String uid) {
		// Only reported in united mode with video info. The value is whole seconds since the
		// preview began; for example, 12500 ms gives 12.
		if (mVideoInfo != null && isUnitedLive) {
			int rtimes = (int) ((System.currentTimeMillis() - startPreviewTime) / 1000);
			new BaseTracerImpl("kewl_liveready")
			.setV("source", 1)
			.setV("types", isUnitedLive ? 2 : 1)
			.setV("logs", logs)
			.setV("userid2", uid)
			.setV("userid3", AccountManager.getInst().getCurrentUserId())
			.setV("liveid2", mVideoInfo != null ? mVideoInfo.getVid() : "")
			.setV("rtimes", rtimes)
			.setV("beautify", 0)
			.report();
		}
	}

	public void reportUnion(int status, int exit) {
	}

	public long getVcallTime() {
		// Adds the running segment while a call is live. Example: vcallTime 60000 with a segment
		// started 5000 ms ago returns 65000.
		if (beginVcallTime > 0 && remoteNum > 0) {
			return vcallTime + System.currentTimeMillis() - beginVcallTime;
		}

		return vcallTime;
	}

	/** 连线页面状态 **/
	public enum HostVCallHintType {
		/**
		 * States for SwitchHostVCallHint. LINE_HANGUP has no case there, so passing it runs only
		 * the common tail.
		 */
		LINE_HOST_ACCEPT,
		LINE_HANGUP,
		SQ_HOST_APPLY,
		SQ_HOST_APPLY_AUDIENCE_ACCEPT,
		SQ_HOST_APPLY_AUDIENCE_DISACCEPT,
		SQ_HOST_APPLY_TIMEOUT,
		SQ_HOST_APPLY_HANGP,
		SQ_HOST_APPLY_OTHER_HANGP
	}
}
