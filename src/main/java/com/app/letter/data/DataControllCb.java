/*
 * Adapts MsgStoreListener's letter-named callbacks to descriptive method names. Each override
 * passes its arguments unchanged to one method of this class. The target methods have empty
 * bodies, so a subclass overrides only the results it cares about. The class declares no abstract
 * method of its own.
 */
package com.app.letter.data;

import app.data.MsgStoreListener;

import java.util.ArrayList;
import java.util.List;

public abstract class DataControllCb extends MsgStoreListener {

	// DataController answers through MsgStoreListener's names; each one lands on this class's name.
	@Override public void onFlagA(boolean b) { onQueryGreetResult(b); }
	/**
	 * Each boolean callback here (A, B, D, W, Y) reports whether one operation succeeded:
	 * send-status change, group, user or system message removal, or the greet query.
	 */
	@Override public void onFlagB(boolean b) { onChangeMsgSendStatus(b); }
	@Override public void onFlagD(boolean b) { onGroupMsgRemoveResult(b); }
	@Override public void onFlagW(boolean b) { onUserMsgRemoveResult(b); }
	@Override public void onFlagY(boolean b) { onSysMsgRemoveResult(b); }
	@Override public void onUserListF(ArrayList<UserInfo> l) { onGetActiveGroupTime(l); }
	@Override public void onUserListG(int type, List<UserInfo> l) { onGetConversationWithType(type, l); }
	@Override public void onUserListH(int type, int num, ArrayList<UserInfo> l) { onGetFollowInfoPage(type, num, l); }
	@Override public void onUserListI(String id, ArrayList<UserInfo> l) { onGetGroupMembersInfo(id, l); }
	@Override public void onUserListS(ArrayList<UserInfo> l) { onGetUserInfo(l); }
	@Override public void onUserListX(String name, ArrayList<UserInfo> l) { onQueryFollowInfoByName(name, l); }
	@Override public void onMessagesJ(List<BaseMessage> l) { onGetSysMsg(l); }
	@Override public void onMessagesM(List<BaseMessage> l) { onGetLatestMsg(l); }
	@Override public void onMessageK(int type, BaseMessage m) { onGetLatestUnReadMsg(type, m); }
	/**
	 * t becomes getTime, which the doc below defines as 0 for newer and 1 for older pages;
	 * requestId, type, page size and the record are passed on as they are.
	 */
	@Override public void onRecordL(int t, String id, int type, int size, MessageRecord r) { onGetMsgPage(t, id, type, size, r); }
	@Override public void onRecordT(String key, MessageRecord r) { onGetUserMsg(key, r); }
	@Override public void onTimeN(long id) { onGetSysMsgSequence(id); }
	/**
	 * The removal report carries the message type as a String, the message creation time and the
	 * user id.
	 */
	@Override public void onTimeZ(String type, long time, String uid) { onRemoveMsgSingle(type, time, uid); }
	@Override public void onUnreadO(List<UnReadMsgInfo> l) { onGetUnReadGroupMsgList(l); }
	@Override public void onUnreadR(List<UnReadMsgInfo> l) { onGetUnReadUserMsgList(l); }
	@Override public void onUnreadQ(int type, List<UnReadMsgInfo> l) { onGetUnReadMsgNumByUser(type, l); }
	/**
	 * num arrives in the parameter named success and uid in userId; both stay ints.
	 */
	@Override public void onCountP(int type, int num, int uid) { onGetUnReadMsgNum(type, num, uid); }
	@Override public void onUserU(int type, UserInfo u, String name) { onGetUserOrGroupInfo(type, u, name); }


	/**
	 * Greet query result; nothing happens unless a subclass overrides it.
	 */
	public void onQueryGreetResult(boolean success) {
	};

	/**
	 * System message list result; the default ignores it.
	 */
	public void onGetSysMsg(List<BaseMessage> messages) {
	};

	/**
	 * Result for the latest messages; empty by default.
	 */
	public void onGetLatestMsg(List<BaseMessage> messages) {
	};

	// 查询在线时间信息回调
	public void onGetActiveGroupTime(ArrayList<UserInfo> userInfos) {
	};

	/**
	 * Conversations of one type. type is the value that was asked for and is passed through
	 * unchanged.
	 */
	public void onGetConversationWithType(int type, List<UserInfo> userInfos) {
	};

	// 查询最近的未读消息回调
	public void onGetLatestUnReadMsg(int type, BaseMessage message) {
	};

	// 查询关注信息回调
	public void onGetFollowInfoPage(int type, int userNumber,
			ArrayList<UserInfo> userInfos) {
	};

	// 查询用户信息回调
	public void onGetUserInfo(ArrayList<UserInfo> userInfos) {
	};

	// 查询关注者信息回调
	public void onQueryFollowInfoByName(String name,
			ArrayList<UserInfo> userInfos) {
	};

	// 查询单挑用户或群组消息
	public void onGetUserOrGroupInfo(int type, UserInfo userInfo,
			String groupName) {
	};

	// 修改信息发送状态
	public void onChangeMsgSendStatus(boolean success) {
	};

	// 根据user id移除信息
	public void onRemoveMsgSingle(String type, long msgCreateTime, String userId) {
	};

	// 根据type查询未读信息条数
	public void onGetUnReadMsgNum(int type, int success, int userId) {
	};

	// 查询具体用户的消息条数
	public void onGetUnReadMsgNumByUser(int type, List<UnReadMsgInfo> unReadMsgInfos) {
	};

	/**
	 * Unread counts grouped per group chat, reached from onUnreadO; the per-user variant comes
	 * through onUnreadR.
	 */
	public void onGetUnReadGroupMsgList(List<UnReadMsgInfo> unReadMsgInfos) {
	};

	// 查询具体用户的消息条数
	public void onGetUnReadUserMsgList(List<UnReadMsgInfo> unReadMsgInfos) {
	}

	/**
	 * Receives the system message id that onTimeN delivers.
	 */
	public void onGetSysMsgSequence(long id) {
	}

	/**
	 * The success flags for removing system, user and group messages arrive through onFlagY,
	 * onFlagW and onFlagD.
	 */
	public void onSysMsgRemoveResult(boolean isSuccess) {
	}

	public void onUserMsgRemoveResult(boolean isSuccess) {
    }

    /**
     * 聊天通讯录的一页消息
     *
     * @param getTime   0:new 1:old
     * @param requestId type的id
     * @param type      字段类型
     * @param pageSize  页面大小
     * @param record    数据列表
     */
    public void onGetMsgPage(int getTime, String requestId, int type, int pageSize, MessageRecord record) {
    }

    /**
     * 根据信息ID获取一条消息
     */
    public void onGetUserMsg(String key, MessageRecord record) {
    }

    // 获取群用户列表
    public void onGetGroupMembersInfo(String tableName, ArrayList<UserInfo> userInfos) {
    }

    public void onGroupMsgRemoveResult(boolean isSuccess) {
	}
}
