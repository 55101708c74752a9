package com.app.letter.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Every callback is an empty default, so a subclass overrides only the results it listens for.
 * Calls for results nobody overrides are silently ignored.
 */
public abstract class DataControllCb {

	public void onQueryGreetResult(boolean success) {
	};

	public void onGetSysMsg(List<BaseMessage> messages) {
	};

	public void onGetLatestMsg(List<BaseMessage> messages) {
	};

	// 查询在线时间信息回调
	public void onGetActiveGroupTime(ArrayList<UserInfo> userInfos) {
	};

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

	public void onGetUnReadGroupMsgList(List<UnReadMsgInfo> unReadMsgInfos) {
	};

	// 查询具体用户的消息条数
	public void onGetUnReadUserMsgList(List<UnReadMsgInfo> unReadMsgInfos) {
	}

	public void onGetSysMsgSequence(long id) {
	}

	/**
	 * Reports whether removing system messages succeeded. Nothing is passed back besides the flag.
	 */
	public void onSysMsgRemoveResult(boolean isSuccess) {
	}

	/**
	 * Same pattern as onSysMsgRemoveResult, for user messages.
	 */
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

    /**
     * Same pattern as onSysMsgRemoveResult, for group messages.
     */
    public void onGroupMsgRemoveResult(boolean isSuccess) {
	}
}
