/*
 * Connects one open chat screen to the letter dispatcher. Outgoing private letters, group
 * messages, gifts and game invites go to LetterDispatcher, and each send result becomes a numeric
 * code that reaches the view through IHandlerMsg. Incoming letters, group messages, system
 * messages and group notifications arrive through the LetterReceiver callbacks. They are filtered
 * against the current account and the view's target id, converted to LetterChatInfo and posted to
 * mainHandler. Retries come back through reTrySendMsg, which rebuilds the message for the row's
 * type. Success and error counters, the last relation and the text and picture counts are shared
 * by these paths and sent as tracer reports.
 */
package com.app.letter.view.chat;

import app.letter.chat2.LetterChatController;
import android.os.Handler;
import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.common.http.HttpManager;
import com.app.common.runtime.ApplicationDelegate;
import com.app.game.match.api.GameExitChatRequest;
import app.group.request.PushDataRequest;
import com.app.kdatareport.BaseTracerImpl;
import com.app.letter.data.DataControllCb;
import com.app.letter.data.DataController;
import com.app.letter.data.DataUtil;
import com.app.letter.data.PureMsg;
import com.app.letter.data.UserInfo;
import com.app.letter.message.SendLetterMessage;
import com.app.letter.message.rong.BaseMsg;
import com.app.letter.message.rong.GroupMsg;
import com.app.letter.message.rong.LetterMsg;
import com.app.letter.message.rong.LetterSysMsgContent;
import com.app.letter.message.rong.MessageTools;
import com.app.letter.message.rong.notification.AdminManageMsgContent;
import com.app.letter.message.rong.notification.BaseNotificationMsgContent;
import com.app.letter.message.rong.notification.DismissGroupMsgContent;
import com.app.letter.message.rong.notification.LeaveGroupMsgContent;
import com.app.letter.translate.LetterTranslateTxtMessage;
import com.app.letter.util.LetterDispatcher;
import com.app.letter.util.LetterReceiver;
import com.app.letter.util.LetterVersionUtil;
import com.app.letter.util.SendResultInterface;
import com.app.report.GroupReport;
import com.app.user.account.AccountInfo;
import com.app.user.account.AccountManager;
import com.torrovex.lvvideo.chat.gift_v2.SendGiftMessageV2;
import com.torrovex.lvvideo.chat.msgcontent.ChargePrizeMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.SittingRewardMsgContent;
import com.live.imutil.IMManager;

import io.linkv.imlib.LinkVIMClient;
import io.linkv.imlib.model.Message;

import org.json.JSONObject;

public class LetterChatMessageHandler implements LetterReceiver, LetterChatController {

	/**
	 * Compared with the IM error code in sendMultiMsg. On a match this value is passed to the view
	 * unchanged, while the other error codes are remapped.
	 */
	public static int ERROR_CODE_GROUP_DISBANDED = 22406;
	/**
	 * sendMultiMsg reports an IM error with this value to the view as 258.
	 */
	public static int ERROR_CODE_REJECTED_BY_BLACKLIST = 405;
	public static String TAG = "LetterChat";

	/**
	 * Receives send results, received rows and local echoes of sent messages. The send and receive
	 * paths check it for null first, so with no view attached, sends still go out but nothing is
	 * shown.
	 */
	public IHandlerMsg mIHandlerMsg;
	public LevelUpListener mLevelUpListener;
	public OnGroupUpdateListener mGroupUpdateListener;
	/**
	 * Supplied by the constructor. Receive callbacks, gift results and translation updates are
	 * posted here before they touch the view.
	 */
	public Handler mainHandler;
	public UserInfo userInfo;
	/**
	 * Read once in the constructor and never updated, so a later account switch does not reach
	 * this instance. Incoming letters must name it as their receiver.
	 */
	public String mCurrUid;
	/**
	 * Set through setUserId. Private letters are sent to it, and system messages and group
	 * upgrades are matched against it.
	 */
	public String mUserId;

	public void setmGroupUpdateListener(OnGroupUpdateListener mGroupUpdateListener) {
		this.mGroupUpdateListener = mGroupUpdateListener;
	}

	/**
	 * Raised on mainHandler from the receive paths: onGroupUpdate for group type 1048609,
	 * onNeedCheckTask for 1048611, onGroupUpgrade for 1048613 from the prime family, onRoleChange
	 * for admin notifications, and onReceiveLeaveGroupMsg and onGroupDismiss for leave and dismiss
	 * notifications.
	 */
	public interface OnGroupUpdateListener {
		void onGroupUpdate();

		void onReceiveLeaveGroupMsg();

		void onGroupDismiss();

		void onRoleChange(AdminManageMsgContent content);

		void onNeedCheckTask();

		void onGroupUpgrade(int level);
	}

	/**
	 * Called for a system message of type 3 with status 2 whose sid is not the open chat. The
	 * status is set to 1 before the call, so the same object does not trigger it again through
	 * this class.
	 */
	public interface LevelUpListener {
		void onLevelUp(LetterSysMsgContent msg);
	}

	/**
	 * Used only by the gift path. success receives the SendGiftMessageV2.Result; fail receives
	 * that result or one built from the error response.
	 */
	public interface ISendMsgResultCallback {
		void success(Object result);
		void fail(Object result);
	}

	/**
	 * The view side of the handler. Every call in this class passes -1 as offon. getUserId gives
	 * the target that incoming messages are filtered against, and getMsgType must return 2 for
	 * system messages to be shown.
	 */
	public interface IHandlerMsg {
		void refresh(int code, BaseMsg msg, int offon);
		void refresh(int code, SendLetterMessage sendLetterMessage);
		void refreshTranslate(LetterChatInfo msg);
		void onHandlerReceive(LetterChatInfo msg);

		void sendMsg(Object message, String extral, int type, long localTime);

		int getMsgType();
		String getUserId();
	}

	/**
	 * The handler should be the one allowed to touch the view, since receive, gift and translation
	 * callbacks post their UI work to it.
	 */
	public LetterChatMessageHandler(Handler handler) {

		mCurrUid = AccountManager.getInst().getCurrentUserId();
		mainHandler = handler;
	}

	public ISendMsgResultCallback sendResultCallback = null;

	public void SetISendMsgResultCallback(ISendMsgResultCallback callback) {
		sendResultCallback = callback;
	}

	/**
	 * Returns what LetterDispatcher reports for cancelling the task named by taskId and fid.
	 */
	public boolean cancelSendVidMsg(String taskId, String fid) {
		return LetterDispatcher.getDefault().cancelSendMsg(taskId, fid);
	}

	// The chat view's controller calls: cancel, resend and the group retry.
	@Override
	public boolean cancelMessage(String taskId, String fid) {
		return cancelSendVidMsg(taskId, fid);
	}

	@Override
	public void resendMessage(LetterChatInfo info) {
		reTrySendMsg(info);
	}

	@Override
	public void dispatchSend(LetterChatInfo info) {
		reTrySendMsg(info);
	}

	/**
	 * Sends a GameExitChatRequest with false for the peer id in userInfo and ignores the result.
	 * userInfo must already be set, or this throws NullPointerException.
	 */
	public void invalidatePeerGameMessage() {
		GameExitChatRequest message = new GameExitChatRequest(false, userInfo.userId,
				new AsyncActionCallback() {
					@Override
					public void onResult(int resultCode, Object result) {
					}
				});
		HttpManager.getInstance().send(message);
	}

	/** The sent letter in the form the letter store's PureMsg reads (PushDataRequest). */
	public static PushDataRequest toPushRequest(SendLetterMessage sent) {
		PushDataRequest request = new PushDataRequest(sent.sendId, sent.receiverId, sent.content, sent.msgType,
				sent.mExtra1, sent.mVersion, sent.miniVersion);
		request.setTime(sent.getSendTime());
		return request;
	}

	/**
	 * Sends a private letter from mCurrUid to mUserId, so message must be a String because it is
	 * cast before wrapping. The result callback stores the letter through DataController, passes
	 * the code to the view and updates the relation counters.
	 */
	public void sendMsg(Object message, int msgType) {
		SendLetterMessage sendLetterMessage = wrapperSendMsg(mCurrUid, mUserId, (String) message, msgType);
		LetterDispatcher.getDefault().sendMsg(sendLetterMessage, new SendResultInterface() {
			@Override
			public UserInfo onResult(int sendResult, SendLetterMessage letterMessage) {
				// Builds the conversation entry from the partner data in userInfo plus this
				// letter's content and send time. The entry is both stored and returned to the
				// dispatcher.
				final UserInfo result = LetterChatMessageHandler.convertAccountToUserInfo(LetterChatMessageHandler.this,
						letterMessage.getContent(), letterMessage.getSendTime());
				PureMsg msg = new PureMsg(toPushRequest(letterMessage), result, sendResult, letterMessage.localTime);
				DataController.getInstance().enqueueSent(msg);
				// 262 is the only result this path counts as a success. Any other code goes to the
				// view unchanged and raises errorSendCount.
				if (sendResult == 262) {

					if (mIHandlerMsg != null) {
						mIHandlerMsg.refresh(262, letterMessage);
					}

					// The first successful letter only records its relation. The change check
					// below then finds no difference, so nothing is reported yet.
					if (isFirstMsgPending(LetterChatMessageHandler.this)) {
						setLastRelation(LetterChatMessageHandler.this, letterMessage.mRelation);
						clearFirstMsgPending(LetterChatMessageHandler.this);
					}

					// A different relation flushes the counts gathered under the old one, clears
					// them and stores the new relation. Example: after three successes under
					// 50008, a letter returning 50009 reports kid_s 3 with kid 1, and this letter
					// then becomes the first success counted.
					if (isRelationChanged(LetterChatMessageHandler.this, letterMessage.mRelation)) {
						reportSendState();
						resetSendCounts(LetterChatMessageHandler.this);
						setLastRelation(LetterChatMessageHandler.this, letterMessage.mRelation);
					}

					incrementSuccessCount(LetterChatMessageHandler.this);

					// auto translate msg if enabled
					translateMsgIfEnabled(LetterChatMessageHandler.this, letterMessage);
				} else {
					if (mIHandlerMsg != null) {
						mIHandlerMsg.refresh(sendResult, letterMessage);
					}
					incrementErrorCount(LetterChatMessageHandler.this);
				}
				return result;
			}
		});

		// The local echo is added here, whenever the result callback runs. It uses the localTime
		// stamped by wrapperSendMsg.
		if (mIHandlerMsg != null) {
			mIHandlerMsg.sendMsg(message, "", msgType, sendLetterMessage.localTime);
		}

	}

	/**
	 * Cleared by the first successful letter in sendMsg. reTrySendMsg never clears it.
	 */
	public boolean firstMsgPending = true;
	/**
	 * -1 means no relation has been recorded. Both isRelationChanged and reportSendState treat it
	 * as nothing to compare or report.
	 */
	public int lastRelation = -1;

	/**
	 * Raised by every send path in this class, not only private letters. Only resetSendCounts
	 * clears it.
	 */
	public int successSendCount = 0;
	public int errorSendCount = 0;

	/**
	 * Reports the success and error counts under the last relation, and does nothing while none is
	 * recorded. The relations 50008, 50009, 50001 and 50003 map to 1 to 4, and any other relation
	 * to 0; this is sent as kid. source is 2 when userInfo.userType is 4, otherwise 1.
	 */
	public void reportSendState() {
		if (lastRelation == -1)
			return;
		int s_cnt = successSendCount;
		int err_cnt = errorSendCount;
		String uid = mUserId;
		String uid2 = mCurrUid;
		int kid = 1;
		if (userInfo.userType == 4) {
			kid = 2;
		}
		int fromType = 0;
		switch (lastRelation) {
		case 50008:
			fromType = 1;
			break;
		case 50009:
			fromType = 2;
			break;
		case 50001:
			fromType = 3;
			break;
		case 50003:
			fromType = 4;
			break;
		}
		BaseTracerImpl PMESSAGE = new BaseTracerImpl("kewl_pmessage_s");
		PMESSAGE.setV("kid_s", s_cnt);
		PMESSAGE.setV("kid_err", err_cnt);
		PMESSAGE.setV("uid", uid);
		PMESSAGE.setV("userid2", uid2);
		PMESSAGE.setV("kid", fromType);
		PMESSAGE.setV("source", kid);
		PMESSAGE.report();
	}

	// fam chat report counters
	public int textMsgCount;
	/**
	 * sendMultiMsg raises pictureMsgCount for type 1048581 and textMsgCount for 1048577. Retries
	 * count too, and this class never resets either counter.
	 */
	public int pictureMsgCount;

	/**
	 * Sends two events, one for pictures and one for text. kid comes from userInfo.role: roles 0,
	 * 1 and 2 give 1, 2 and 3, and any other role gives 0. The counters are left as they are, so a
	 * second call reports running totals.
	 */
	public void reportSendPicState() {
		int kid = 0;
		switch (userInfo.role) {
		case 0:
			kid = 1;
			break;
		case 1:
			kid = 2;
			break;
		case 2:
			kid = 3;
			break;
		}


		BaseTracerImpl fam17 = new BaseTracerImpl("kewl_fam017");
		fam17.setV("kid", kid);
		fam17.setV("num", pictureMsgCount);
		fam17.report();

		BaseTracerImpl fam18 = new BaseTracerImpl("kewl_fam018");
		fam18.setV("kid", kid);
		fam18.setV("num", textMsgCount);
		fam18.report();
	}

	/**
	 * Sends a gift and handles the result on mainHandler. resultCode 1 with status 1 is reported
	 * as 262. Other statuses map as follows: 0 becomes 272, 50005 becomes 258, 50006 becomes 259,
	 * 50007 becomes 273, and anything else becomes 261. When isExternalMsg is false, the view's
	 * local row is added right away.
	 */
	public void sendGiftMsg(final BaseMsg ms, boolean isExternalMsg, String giftId) {
		LetterDispatcher.getDefault().sendGiftMsg(giftId, ms, userInfo, new AsyncActionCallback() {
			@Override public void onResult(final int resultCode, final Object response) {
				mainHandler.post(new Runnable() {
					@Override public void run() {
						if (resultCode == 1) {
							// With resultCode 1 the response must be a SendGiftMessageV2.Result,
							// or the cast throws.
							final SendGiftMessageV2.Result r = (SendGiftMessageV2.Result) response;
							if (r.status == 1) {
								if (mIHandlerMsg != null) {
									mIHandlerMsg.refresh(262, ms, -1);
								}
								if (sendResultCallback != null) {
									sendResultCallback.success(r);
								}
								incrementSuccessCount(LetterChatMessageHandler.this);
							} else {
								int errorCode = 261;
								if (r.status == 0) {
									errorCode = 272;
								} else if (r.status == 50005) {
									errorCode = 258;
								} else if (r.status == 50006) {
									errorCode = 259;
								} else if (r.status == 50007) {
									errorCode = 273;
								}

								if (mIHandlerMsg != null) {
									mIHandlerMsg.refresh(errorCode, ms, -1);
								}

								if (sendResultCallback != null) {
									sendResultCallback.fail(r);
								}

								incrementErrorCount(LetterChatMessageHandler.this);
							}
						} else {
							if (mIHandlerMsg != null) {
								mIHandlerMsg.refresh(261, ms, -1);
							}

							// The view gets 261 here. The callback gets a result whose status is
							// read from the response JSON and defaults to 261 when the key is
							// absent. If the response is not a JSON string, the exception is
							// dropped and failRe keeps its constructed status.
							SendGiftMessageV2.Result failRe = new SendGiftMessageV2.Result();
							if (response != null) {
								try {
									JSONObject object = new JSONObject((String) response);
									failRe.status = object.optInt("status", 261);
								} catch (Exception ex) {
								}
							}

							if (sendResultCallback != null) {
								sendResultCallback.fail(failRe);
							}

							incrementErrorCount(LetterChatMessageHandler.this);
						}
					}
				});

			}
		}, "");
		if (mIHandlerMsg != null && !isExternalMsg) {
			mIHandlerMsg.sendMsg(ms.content, ms.extra, ms.type, ms.localTime);
		}
	}

	/**
	 * Hands the invite and hintText to the dispatcher and adds the local row using extra1. No
	 * result comes back, so the counters stay unchanged.
	 */
	public void sendGamePlayMsg(BaseMsg ms, String hintText) {
		LetterDispatcher.getDefault().sendGameInviteMsg(ms, userInfo, hintText);
		if (mIHandlerMsg != null) {
			mIHandlerMsg.sendMsg(ms.content, ms.extra1, ms.type, ms.localTime);
		}
	}

	/**
	 * Sends a group or multi-type message through the IM client. Success reports 262. Errors are
	 * remapped: disbanded group stays 22406, blacklist becomes 258, sensitive word becomes 281,
	 * and anything else becomes 261. A null error code still counts as an error, but the view is
	 * not refreshed. These callbacks call the view directly without posting to mainHandler.
	 */
	public void sendMultiMsg(final BaseMsg ms, boolean isExternalMsg) {
		LetterDispatcher.getDefault().sendMsg(ms, userInfo, new IMManager.ActionCallback() {
			@Override
			public void onError(io.rong.imlib.model.Message message, LinkVIMClient.ErrorCode errorCode) {
				if (errorCode != null) {

					int realErrorCode = 261;
					if (ERROR_CODE_GROUP_DISBANDED == errorCode.getValue()) {
						realErrorCode = errorCode.getValue();
					} else if (ERROR_CODE_REJECTED_BY_BLACKLIST == errorCode.getValue()) {
						realErrorCode = 258;
					} else if (LinkVIMClient.ErrorCode.RC_MSG_BLOCKED_SENSITIVE_WORD.getValue() == errorCode.getValue()) {
						realErrorCode = 281;
					}

					if (mIHandlerMsg != null) {
						mIHandlerMsg.refresh(realErrorCode, ms, -1);
					}
				}

				incrementErrorCount(LetterChatMessageHandler.this);
			}

			@Override
			public void onProgress(int i) {
			}

			@Override
			public void onSuccess(io.rong.imlib.model.Message message) {
				if (mIHandlerMsg != null) {
					mIHandlerMsg.refresh(262, ms, -1);
				}

				incrementSuccessCount(LetterChatMessageHandler.this);

			}
		});

		if (mIHandlerMsg != null && !isExternalMsg) {
			// The local row reads types 24 and 1048610's appendix from extra (convertToMsgOnSend).
			mIHandlerMsg.sendMsg(ms.content, ms.type == 24 || ms.type == 1048610 ? ms.extra : ms.extra1, ms.type, ms.localTime);
		}

		// Counted on every call, including retries with isExternalMsg true, whatever the later
		// send result.
		if (ms.type == 1048581) {
			pictureMsgCount++;
		} else if (ms.type == 1048577) {
			textMsgCount++;
		}

	}


	/**
	 * Rebuilds a stored row into a new send based on its type. Type 1 is resent as a private
	 * letter. Types 5, 14 and 20 go through sendMultiMsg as LetterMsg. The four group types go as
	 * a GroupMsg, and 24 goes as a gift. Null and other types are ignored. The non-letter paths
	 * pass isExternalMsg true, so no second local row is added.
	 */
	public void reTrySendMsg(final LetterChatInfo info) {
		if (info == null) {
			return;
		}
		switch (info.type) {
			case 1:
				// The previous local time is kept aside while the row takes a new one. Both are
				// passed to DataController together with the send result.
				final long localTime = info.localTime;
				info.localTime = System.currentTimeMillis();
				SendLetterMessage letter = new SendLetterMessage(info.sid, info.rid, info.content);
				letter.localTime = info.localTime;
				LetterDispatcher.getDefault().sendMsg(letter, new SendResultInterface() {
					@Override
					public UserInfo onResult(int sendResult, SendLetterMessage letterMessage) {
						DataController.getInstance().queryMessageCount(1, letterMessage.getReceiverId(), localTime,
								letterMessage.getSendTime(), letterMessage.localTime,
								letterMessage.getContent(), sendResult, new DataControllCb() {
									@Override
									public void onChangeMsgSendStatus(boolean result) {
										super.onChangeMsgSendStatus(result);
									}
								});
						// After any result, success or not, both times on the row are overwritten
						// with the letter's local time.
						info.severTime = info.localTime = letterMessage.localTime;
						if (sendResult == 262) {

							if (mIHandlerMsg != null) {
								mIHandlerMsg.refresh(262, letterMessage);
							}

							// Unlike sendMsg, there is no first-message step here. While
							// lastRelation is -1, a retry never causes a report.
							if (isRelationChanged(LetterChatMessageHandler.this, letterMessage.mRelation)) {
								reportSendState();
								resetSendCounts(LetterChatMessageHandler.this);
								setLastRelation(LetterChatMessageHandler.this, letterMessage.mRelation);
							}

							incrementSuccessCount(LetterChatMessageHandler.this);

						} else {
							if (mIHandlerMsg != null) {
								mIHandlerMsg.refresh(sendResult, letterMessage);
							}
							incrementErrorCount(LetterChatMessageHandler.this);
						}
						// Returns null instead of a conversation entry, unlike sendMsg.
						return null;
					}
				});
				break;
			case 5:
			case 14:
			case 20:
				sendMultiMsg(creatLetterMsgFormletterChatInfo(info, userInfo), true);
				break;
			case 1048577:
			case 1048581:
			case 1048590:
			case 1048596:
				// In group chats userInfo describes the group: its id fills both gid and rid, and
				// its icon, name and role go onto the message.
				BaseMsg ms = new GroupMsg();
				ms.sid = info.sid;
				ms.gid = userInfo.userId;
				ms.rid = userInfo.userId;
				ms.localTime = info.localTime;
				ms.sendTime = "" + info.localTime;
				ms.type = info.type;
				ms.content = info.content;
				ms.uname = info.uname;
				ms.gicon = userInfo.icon;
				ms.gname = userInfo.userNickName;
				ms.role = userInfo.role;
				ms.level = info.level;
				ms.sex = info.gender;
				ms.face = info.face;
				ms.verify = info.verify;
				ms.version = LetterVersionUtil.CURRENT_PRIVATE_VERSION;
				ms.miniVersion = LetterVersionUtil.MINI_PRIVATE_VERSION;
				ms.extra1 = info.extra1;
				ms.inBubble = ApplicationDelegate.getCommonInfo().getLetterPopStyle();
				sendMultiMsg(ms, true);
				break;
			case 24:
				final BaseMsg letterMsg = creatLetterMsgFormletterChatInfo(info, userInfo);
				// info.extra must hold gift JSON that contains giftInfo; the id taken from it is
				// the gift that sendGiftMsg dispatches.
				MessageTools.ChatGiftMsg giftTemp = MessageTools.convertChatGiftMsgFromJson(info.extra);
				sendGiftMsg(letterMsg, true, giftTemp.giftInfo.id);
				break;
		}
	}

	/**
	 * Shows a locally built bonus message and refreshes it against userInfo. Nothing goes through
	 * the dispatcher, and nothing happens when no view is attached.
	 */
	public void sendBonusMsg(BaseMsg msg) {
		if (mIHandlerMsg != null) {
			mIHandlerMsg.sendMsg(msg.content, msg.extra, msg.type, msg.localTime);
			msg.onUserStatusChanged(userInfo, false);
			msg.onRefresh();
		}
	}

	/**
	 * A null argument is replaced by an empty UserInfo, so later field reads on userInfo do not
	 * hit a null reference.
	 */
	public void setUserInfo(UserInfo mUserInfo) {
		this.userInfo = mUserInfo;
		if (userInfo == null) {
			userInfo = new UserInfo();
		}
	}

	public void setUserId(String mUserId) {
		this.mUserId = mUserId;
	}

	public void setIHandlerMsg(IHandlerMsg handlerMsg) {
		this.mIHandlerMsg = handlerMsg;
	}

	/**
	 * Attaches the chat view (the chat adapter): send states, received and sent letters reach it
	 * through IHandlerMsg under the view's own names.
	 */
	public void setHandlerMsgListener(final LetterChatController.ChatView view) {
		// Passing null detaches the view.
		setIHandlerMsg(view == null ? null : new IHandlerMsg() {
			@Override public void refresh(int code, BaseMsg msg, int offon) { view.onSendResult(code, msg, offon); }
			// Letter results carry a SendLetterMessage, so a LetterMsg is rebuilt from it to fit
			// the view's single onSendResult.
			@Override public void refresh(int code, SendLetterMessage message) {
				LetterMsg msg = new LetterMsg();
				msg.sid = message.getSendId();
				msg.rid = message.getReceiverId();
				msg.content = message.getContent();
				msg.type = message.getMsgType();
				msg.localTime = message.localTime;
				msg.sendTime = "" + message.getSendTime();
				view.onSendResult(code, msg, -1);
			}
			// Rebinds the translated row.
			@Override public void refreshTranslate(LetterChatInfo msg) { view.updateReadState(msg); }

			@Override public void onHandlerReceive(LetterChatInfo msg) { view.onReceiveMessage(msg); }
			@Override public void sendMsg(Object message, String extral, int type, long localTime) { view.onSendMessage(message, extral, type, localTime); }
			@Override public int getMsgType() { return view.getChatType(); }
			@Override public String getUserId() { return view.getTargetId(); }
		});
	}


	public void setLevelUpListener(LevelUpListener mLevelUpListener) {
		this.mLevelUpListener = mLevelUpListener;
	}

	/**
	 * Stamps the current time as localTime; sendMsg passes this value with the local echo.
	 */
	public static SendLetterMessage wrapperSendMsg(String msUid, String msReciverId, String msContent, int msType) {
		SendLetterMessage mSendLetterMessage = new SendLetterMessage(msUid, msReciverId, msContent, msType);
		mSendLetterMessage.localTime = System.currentTimeMillis();
		return mSendLetterMessage;
	}

	/**
	 * Copies the partner's profile from handler.userInfo, takes the id from handler.mUserId, and
	 * adds the given content and time as the last message.
	 */
	public static UserInfo convertAccountToUserInfo(LetterChatMessageHandler handler, String msgContent, long msgTime) {
		UserInfo userInfo = new UserInfo();
		userInfo.userId = handler.mUserId;
		userInfo.userNickName = handler.userInfo.userNickName;
		userInfo.followStatus = handler.userInfo.followStatus;
		userInfo.icon = handler.userInfo.icon;
		userInfo.level = handler.userInfo.level;
		userInfo.verifyType = handler.userInfo.verifyType;
		userInfo.lastMsg = msgContent;
		userInfo.lastMsgTime = msgTime;
		userInfo.userSex = handler.userInfo.userSex;
		userInfo.worn_badge = handler.userInfo.worn_badge;
		DataUtil.logUserInfo("convertAccoutInfoToUserInfo", userInfo);
		return userInfo;
	}

	/**
	 * True only when both ids are non-empty.
	 */
	public static boolean checkMsg(String rid, String sid) {
		return !TextUtils.isEmpty(rid) && !TextUtils.isEmpty(sid);
	}

	/**
	 * Shows only letters sent to this account by the open chat's partner. readState is set to 1 on
	 * the calling thread, before the posted conversion runs.
	 */
	@Override
	public void onReceive(final LetterMsg msg) {
		if (msg == null || !checkMsg(msg.rid, msg.sid)) {
			return;
		}
		if (mIHandlerMsg == null) {
			return;
		}

		if (TextUtils.equals(msg.rid, mCurrUid) && TextUtils.equals(msg.sid, mIHandlerMsg.getUserId())) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					LetterChatInfo info = convertMsgToLetterInfo(msg);
					mIHandlerMsg.onHandlerReceive(info);
				}
			});
			msg.readState = 1;
		}
	}

	/**
	 * Shows a greeting response as an incoming row when its receiver is the open chat's target.
	 * sid is the responding user, while rid, face, level and verify come from the current account.
	 * This row uses postionType 0, while the other receive paths use 1.
	 */
	@Override
	public void onReceiveGreetResp(final UserInfo userInfo, final SendLetterMessage message) {
		if (userInfo == null || message == null || !checkMsg(message.getReceiverId(), userInfo.userId)) {
			return;
		}
		if (mIHandlerMsg == null) {
			return;
		}

		if (TextUtils.equals(message.getReceiverId(), mIHandlerMsg.getUserId())) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					LetterChatInfo info = new LetterChatInfo();
					AccountInfo accountInfo = AccountManager.getInst().getAccountInfo();
					info.type = message.getMsgType();
					info.content = message.getContent();
					info.face = accountInfo.face;
					info.level = (int) accountInfo.level;
					info.rid = accountInfo.uid;
					info.sid = userInfo.userId;
					info.verify = accountInfo.isVerified;
					info.postionType = 0;
					info.severTime = message.getSendTime();
					mIHandlerMsg.onHandlerReceive(info);
				}
			});
		}
	}

	/**
	 * Uses the same filter as the letter onReceive, but the row goes to refreshTranslate and
	 * readState is left unchanged.
	 */
	@Override
	public void onReceiveTranslateText(final LetterMsg msg) {
		if (msg == null || !checkMsg(msg.rid, msg.sid)) {
			return;
		}
		if (mIHandlerMsg == null) {
			return;
		}

		if (TextUtils.equals(msg.rid, mCurrUid) && TextUtils.equals(msg.sid, mIHandlerMsg.getUserId())) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					LetterChatInfo info = convertMsgToLetterInfo(msg);
					mIHandlerMsg.refreshTranslate(info);
				}
			});
		}
	}

	/**
	 * Group messages are matched to the open chat by gid alone, and the sender is not checked. The
	 * row is shown first, then the type decides any extra step. 1048608 files a group report,
	 * 1048609 and 1048611 notify the listener, and 1048613 from the prime family either shows the
	 * upgrade or marks it unread.
	 */
	@Override
	public void onReceive(final GroupMsg msg) {
		if (msg == null || TextUtils.isEmpty(msg.gid)) {
			return;
		}
		if (mIHandlerMsg == null) {
			return;
		}

		if (TextUtils.equals(msg.gid, mIHandlerMsg.getUserId())) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					LetterChatInfo info = convertMsgToLetterInfo(msg);
					mIHandlerMsg.onHandlerReceive(info);
					if(msg.type == 1048608){
						GroupReport.famCreate(1,msg.gid,"",0,msg.gname,"",2);
					}
					if (msg.type == 1048609 && mGroupUpdateListener != null) {
						mGroupUpdateListener.onGroupUpdate();
					}

					if(TextUtils.equals(msg.gid, AccountManager.getInst().getAccountInfo().primeFamilyId) &&
							msg.type == 1048613 && mGroupUpdateListener != null) {
						if(msg.gid.equals(mUserId)) { // 如果是公会消息则直接继续展示等级变更
							mGroupUpdateListener.onGroupUpgrade(GroupMsg.getLevelFromJson(msg.extra));
						}else { // 如果不是则记录未读消息
							LetterDispatcher.getDefault().markUpgradeUnRead(msg.gid);
						}
					}

					if (msg.type == 1048611 && mGroupUpdateListener != null) {
						mGroupUpdateListener.onNeedCheckTask();
					}
				}
			});
			msg.readState = 1;
		}
	}

	/**
	 * Returns 1 only when sid equals mUserId, and then also sets status 1; the row is shown only
	 * if the view's type is 2. Every other case returns 2, including a null view. With a view
	 * attached, a type 3 message with status 2 first goes to the level-up listener.
	 */
	@Override
	public int onReceive(final LetterSysMsgContent msg) {
		if (msg == null || TextUtils.isEmpty(msg.sid) || mIHandlerMsg == null) {
			return 2;
		}

		if (TextUtils.equals(msg.sid, mUserId)) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if(mIHandlerMsg.getMsgType() == 2) {
						LetterChatInfo info = convertSysMsgToLetterInfo(msg);
						mIHandlerMsg.onHandlerReceive(info);
					}
				}
			});
			msg.status = 1;
			return 1;
		} else if (msg.type == 3 && mLevelUpListener != null) {
			if (msg.status == 2) {
				msg.status = 1;
				mLevelUpListener.onLevelUp(msg);
			}
		}
		return 2;
	}

	/**
	 * Charge prize and sitting reward messages are not handled here, and both return 2.
	 */
	@Override
	public int onReceive(ChargePrizeMsgContent chargePrizeMsgContent) {
		return 2;
	}

	@Override
	public int onReceive(SittingRewardMsgContent sittingRewardMsgContent) {
		return 2;
	}

	/**
	 * Builds a row shown as received (postionType 1). sendTime must hold a decimal number, or
	 * Long.parseLong throws NumberFormatException. Type 39 also parses an image-text payload from
	 * extra1.
	 */
	public static LetterChatInfo convertMsgToLetterInfo(LetterMsg msg) {
		if (null == msg) {
			return null;
		}
		LetterChatInfo info = new LetterChatInfo();
		info.type = msg.type;
		info.content = msg.content;
		info.face = msg.face;
		info.level = msg.level;
		info.rid = msg.rid;
		info.followType = msg.relation;
		info.severTime = Long.parseLong(msg.sendTime);
		info.sid = msg.sid;
		info.verify = msg.verify;
		info.postionType = 1;
		info.miniVersion = msg.miniVersion;
		info.version = msg.version;
		info.extra1 = msg.extra1;
		info.extra = msg.extra;
		info.uname = msg.uname;
		info.wornBadge = msg.wornBadge;
		info.inBubble = msg.inBubble;
		info.localTime = msg.localTime;
		info.gender = msg.sex;

		if (msg.type == 39) {
			info.imageTextMsg = LetterChatInfo.ImageTextMsg.parse(info.extra1);
		}
		return info;
	}

	/**
	 * Parses the type-specific payload: types 2, 3 and 13 read extra, types 4 to 7 read extra1,
	 * and other types carry none. time must be numeric for parseLong.
	 */
	public static LetterChatInfo convertSysMsgToLetterInfo(LetterSysMsgContent msg) {
		if (msg == null) {
			return null;
		}
		LetterChatInfo info = new LetterChatInfo();
		info.type = msg.type;
		info.postionType = 1;
		info.content = msg.content;
		info.offOn = msg.offon;
		info.severTime = Long.parseLong(msg.time);
		info.sid = msg.sid;
		info.extra = msg.extra;
		info.miniVersion = msg.miniversion;
		info.version = msg.version;
		info.extra1 = msg.extra1;
		if (info.type == 2) {
			info.sysSkipInfos = LetterChatInfo.parseSysSkipInfos(info.extra);
		} else if (info.type == 3) {
			info.levelMsg = LetterChatInfo.LevelMsg.parse(info.extra);
		} else if (info.type == 4) {
			info.verifiedMsg = LetterChatInfo.VerifiedMsg.parse(info.extra1);
		} else if (info.type == 5) {
			info.imageTextMsg = LetterChatInfo.ImageTextMsg.parse(info.extra1);
		} else if (info.type == 6) {
			info.rectImageAndText = LetterChatInfo.RectImageAndText.parse(info.extra1);
		} else if (info.type == 7) {
			info.roundImageAndText = LetterChatInfo.RoundImageAndText.parse(info.extra1);
		} else if (info.type == 13) {
			info.textLinkInfos = LetterChatInfo.TextLinkInfo.parseList(info.extra);
		}

		return info;
	}

	/**
	 * Like the letter conversion, but also carries gid and primeFamilyId and parses no type
	 * payload. sendTime must be numeric.
	 */
	public static LetterChatInfo convertMsgToLetterInfo(GroupMsg msg) {
		if (msg == null) {
			return null;
		}
		LetterChatInfo info = new LetterChatInfo();
		info.type = msg.type;
		info.gid = msg.gid;
		info.content = msg.content;
		info.face = msg.face;
		info.level = msg.level;
		info.rid = msg.rid;
		info.followType = msg.relation;
		info.severTime = Long.parseLong(msg.sendTime);
		info.sid = msg.sid;
		info.verify = msg.verify;
		info.postionType = 1;
		info.miniVersion = msg.miniVersion;
		info.version = msg.version;
		info.extra = msg.extra;
		info.extra1 = msg.extra1;
		info.uname = msg.uname;
		info.wornBadge = msg.wornBadge;
		info.inBubble = msg.inBubble;
		info.primeFamilyId = msg.primeFamilyId;
		return info;
	}

	/**
	 * Produces a row of fixed type 1048584 with makeFrom 1. The sender is the acting user, rid is
	 * the group id, and the text is built by the notification.
	 */
	public static LetterChatInfo convertNotificationToLetterInfo(BaseNotificationMsgContent msg) {
		if (msg == null) {
			return null;
		}
		LetterChatInfo info = new LetterChatInfo();
		info.rid = msg.gid;
		info.sid = msg.uid;
		info.face = msg.uavatar;
		info.level = msg.ulevel;
		info.verify = msg.uIsVerified;
		info.uname = msg.uname;
		info.type = 1048584;
		info.content = msg.buildChatDisplayContent();
		info.postionType = 1;
		info.makeFrom = 1;
		return info;
	}

	/**
	 * Builds a type 1 row sent by this account, with face, level and sid read from the current
	 * account. extra1 is mExtra1, which translateMsgIfEnabled may already have extended with a
	 * translation.
	 */
	public static LetterChatInfo convertMsgToLetterInfo(SendLetterMessage msg) {
		if (null == msg) {
			return null;
		}
		LetterChatInfo info = new LetterChatInfo();
		info.type = 1;
		info.content = msg.getContent();
		info.face = AccountManager.getInst().getAccountInfo().face;
		info.level = (int) AccountManager.getInst().getAccountInfo().level;
		info.rid = msg.getReceiverId();
		info.sid = AccountManager.getInst().getCurrentUserId();
		info.localTime = msg.localTime;
		info.severTime = msg.getSendTime();
		info.extra1 = msg.mExtra1;
		return info;
	}

	/**
	 * The static helpers below read or write the given handler's send-state fields, and the send
	 * callbacks update that state through them.
	 */
	public static boolean isFirstMsgPending(LetterChatMessageHandler qualifiedThis) {
		return qualifiedThis.firstMsgPending;
	}

	/**
	 * Returns the value just stored.
	 */
	public static int setLastRelation(LetterChatMessageHandler qualifiedThis, int curRelation) {
		return qualifiedThis.lastRelation = curRelation;
	}

	/**
	 * Example: stored 50008 and current 50009 gives true. A stored or current value of -1 gives
	 * false, and so does an unchanged relation.
	 */
	public static boolean isRelationChanged(LetterChatMessageHandler qualifiedThis, int curRelation) {
		int lastRelation = qualifiedThis.lastRelation;
		return lastRelation != -1 && curRelation != -1 && curRelation != lastRelation;
	}

	public static boolean clearFirstMsgPending(LetterChatMessageHandler qualifiedThis) {
		return qualifiedThis.firstMsgPending = false;
	}

	public static void resetSendCounts(LetterChatMessageHandler qualifiedThis) {
		qualifiedThis.successSendCount = 0;
		qualifiedThis.errorSendCount = 0;
	}

	/**
	 * Post-increment, so this returns the count before one is added.
	 */
	public static int incrementSuccessCount(LetterChatMessageHandler qualifiedThis) {
		return qualifiedThis.successSendCount++;
	}

	public static int incrementErrorCount(LetterChatMessageHandler qualifiedThis) {
		return qualifiedThis.errorSendCount++;
	}

	public static Handler getMainHandler(LetterChatMessageHandler qualifiedThis) {
		return qualifiedThis.mainHandler;
	}

	public static ISendMsgResultCallback getSendResultCallback(LetterChatMessageHandler qualifiedThis) {
		return qualifiedThis.sendResultCallback;
	}

	/**
	 * Builds a LetterMsg for a resend. Sender, content and extras come from the row; rid and
	 * relation come from userInfo; versions come from LetterVersionUtil. sendTime is the row's
	 * localTime as text.
	 */
	public static LetterMsg creatLetterMsgFormletterChatInfo(LetterChatInfo info, UserInfo userInfo) {
		LetterMsg letter = new LetterMsg();
		letter.sid = info.sid;
		letter.rid = userInfo.userId;
		letter.localTime = info.localTime;
		letter.sendTime = "" + info.localTime;
		letter.type = info.type;
		letter.content = info.content;
		letter.uname = info.uname;
		letter.level = info.level;
		letter.sex = info.gender;
		letter.face = info.face;
		letter.verify = info.verify;
		letter.relation = userInfo.followStatus;
		letter.version = LetterVersionUtil.CURRENT_PRIVATE_VERSION;
		letter.miniVersion = LetterVersionUtil.MINI_PRIVATE_VERSION;
		letter.extra = info.extra;
		letter.extra1 = info.extra1;
		letter.inBubble = ApplicationDelegate.getCommonInfo().getLetterPopStyle();
		return letter;
	}


	/**
	 * Runs only when translation is on in LetterDispatcher. A result code of 1 and a Result with
	 * status 0 merge the translation into msg.mExtra1 on the callback's thread. Then, on
	 * mainHandler, the row is passed to DataController with 69 and the view is refreshed. If no
	 * view is attached by then, both steps are skipped.
	 */
	public static void translateMsgIfEnabled(final LetterChatMessageHandler handler, final SendLetterMessage msg) {
		if (LetterDispatcher.getDefault().getmLetterTransOpen()) {
			LetterTranslateTxtMessage ltr = new LetterTranslateTxtMessage(msg.getReceiverId(), msg.getContent(), 1, new AsyncActionCallback() {
				@Override public void onResult(int resultCode, Object result) {
					if (resultCode == 1) {
						if (result instanceof LetterTranslateTxtMessage.Result) {
							LetterTranslateTxtMessage.Result r = (LetterTranslateTxtMessage.Result) result;
							if (r.status == 0) {
								msg.mExtra1 = MessageTools.buildTransTxtExtralJson(msg.mExtra1, r.content);
								getMainHandler(handler).post(new Runnable() {
									@Override public void run() {
										if (handler.mIHandlerMsg != null) {
											LetterChatInfo info = convertMsgToLetterInfo(msg);
											DataController.getInstance().sendParcelable(info, 69);
											handler.mIHandlerMsg.refreshTranslate(convertMsgToLetterInfo(msg));
										}
									}
								});
							}
						}
					}
				}
			});

			HttpManager.getInstance().send(ltr);
		}
	}

	/**
	 * The three checks are independent, so one notification can both appear as a row and raise a
	 * leave or dismiss event. A null view returns from the whole method at the first check that
	 * reaches it.
	 */
	@Override
	public void onReceive(final BaseNotificationMsgContent msg) {
		if (BaseNotificationMsgContent.isNeedSaveToChatDB(msg)) {
			if (msg != null && !TextUtils.isEmpty(msg.gid)) {
				if (mIHandlerMsg == null) {
					return;
				}

				if (TextUtils.equals(msg.gid, mIHandlerMsg.getUserId())) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							LetterChatInfo info = convertNotificationToLetterInfo(msg);
							mIHandlerMsg.onHandlerReceive(info);
							if (msg instanceof AdminManageMsgContent) {
								if (mGroupUpdateListener != null) {
									mGroupUpdateListener.onRoleChange((AdminManageMsgContent) msg);
								}
							}
						}
					});
					msg.readState = 1;
				}
			}
		}

		// A leave notification raises onReceiveLeaveGroupMsg only when the open group is the one
		// left and the leaving user is the current account.
		if (msg instanceof LeaveGroupMsgContent) {
			if (mIHandlerMsg == null) {
				return;
			}

			if (TextUtils.equals(msg.gid, mIHandlerMsg.getUserId())) {
				if (TextUtils.equals(msg.uid, AccountManager.getInst().getCurrentUserId())) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (mGroupUpdateListener != null) {
								mGroupUpdateListener.onReceiveLeaveGroupMsg();
							}
						}
					});
				}
			}
		}

		// A dismiss notification for the open group raises onGroupDismiss, with no check on who
		// sent it.
		if (msg instanceof DismissGroupMsgContent) {
			if (mIHandlerMsg == null) {
				return;
			}

			if (TextUtils.equals(msg.gid, mIHandlerMsg.getUserId())) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mGroupUpdateListener != null) {
							mGroupUpdateListener.onGroupDismiss();
						}
					}
				});
			}
		}
	}
}
