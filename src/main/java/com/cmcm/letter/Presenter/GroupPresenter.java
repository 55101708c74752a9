/*
 * Sends group and following requests. Most methods wrap their arguments and the caller's
 * AsyncActionCallback in a message object and pass it to HttpManager, so results arrive later
 * through that callback. getGroupDetail answers at once from GroupMemberManager when members are
 * cached, and otherwise fetches page 1. loadGroupDetail and loadGroupInfo instead use callback
 * classes that receive this presenter. One shared instance is created lazily by a holder class.
 */
package com.cmcm.letter.Presenter;

import com.cmcm.letter.support.GroupDetailLoadCallback;
import com.cmcm.letter.support.GroupInfoCallback;
import com.cmcm.letter.support.GroupMembersCallback;

import com.cm.common.common.AsyncActionCallback;
import com.cm.common.http.HttpManager;
import com.cmcm.letter.data.DataController;
import com.cmcm.letter.message.FollowingMemberGetMessage;
import com.cmcm.letter.message.GroupAdminManageMessage;
import com.cmcm.letter.message.GroupApplyConfrimMessage;
import com.cmcm.letter.message.GroupApplyMessage;
import com.cmcm.letter.message.GroupComplainMessage;
import com.cmcm.letter.message.GroupExpansionMessage;
import com.cmcm.letter.message.GroupInfoMessage;
import com.cmcm.letter.message.GroupInfoUpdateMessage;
import com.cmcm.letter.message.GroupMemberDeleteMessage;
import com.cmcm.letter.message.GroupMemberMessage;
import com.cmcm.letter.message.GroupPrefGetMessage;
import com.cmcm.letter.message.GroupTagListMessage;
import com.cmcm.letter.message.GroupTaskStatusMessage;
import com.cmcm.letter.message.GrpBuyLmtCntMsg;
import com.cmcm.letter.message.GrpBuyQuotaMsg;
import com.cmcm.letter.message.QuotaUserGroupMessage;
import com.cmcm.letter.message.UserCreateGroupListMessage;
import com.cmcm.letter.message.UserInGroupListMessage;
import com.cmcm.letter.message.UserRecommedGroupListMessage;
import com.cmcm.letter.view.BO.GroupDetailBo;
import com.cmcm.user.account.AccountManager;

public class GroupPresenter {

    /**
     * 获取指定roomid 的成员页面
     *
     * @param groupBo          GroupDetailBo
     * @param page             page
     * @param actionCallback   callback的返回值是 GroupDetailBo
     */
    public void getGroupMembers(GroupDetailBo groupBo, int page, AsyncActionCallback actionCallback) {
        // A null groupBo sends nothing and never calls actionCallback, so a caller waiting on it
        // gets no result.
        if (groupBo == null) {
            return;
        }
        // GroupMembersCallback gets this presenter, the caller's callback, groupBo and page, so
        // the response can be tied back to that bo and page.
        GroupMemberMessage groupMemberMessage = new GroupMemberMessage(groupBo, page, new GroupMembersCallback(this, actionCallback, groupBo, page));
        HttpManager.getInstance().sendRequest(groupMemberMessage);
    }

    /**
     * 获取follw用户列表
     *
     * @param uid
     * @param actionCallback
     */
    public void getFollowingMembers(String uid, String fromTime, int limit, AsyncActionCallback actionCallback) {
        // FollowManager calls this with its timeUser.from and PAGE_SIZE as fromTime and limit.
        FollowingMemberGetMessage followingMemberGetMessage = new FollowingMemberGetMessage(uid, fromTime, limit, actionCallback);
        HttpManager.getInstance().sendRequest(followingMemberGetMessage);
    }

    public void getCreatedGroups(String uid, AsyncActionCallback asyncActionCallback) {
        UserCreateGroupListMessage userCreateGroupListMessage = new UserCreateGroupListMessage(uid, asyncActionCallback);
        HttpManager.getInstance().sendRequest(userCreateGroupListMessage);
    }

    public void loadGroupDetail(GroupDetailBo bo) {
        // Reads through DataController rather than HttpManager. bo must already carry user info
        // with its userId, and the result goes to a GroupDetailLoadCallback holding this presenter
        // and bo.
        DataController.getInstance().requestUser(bo.getUserInfo().userId, 4, new GroupDetailLoadCallback(this, bo));
    }

    public void applyToGroup(String id, String mTag, AsyncActionCallback asyncActionCallback) {
        // The applicant uid is taken from the logged-in account when this is called, not from the
        // caller.
        GroupApplyMessage groupApplyMessage = new GroupApplyMessage(id, mTag, AccountManager.getInstance().getUid(), asyncActionCallback);
        HttpManager.getInstance().sendRequest(groupApplyMessage);
    }

    public void deleteGroupMember(String uid, String gid, AsyncActionCallback asyncActionCallback) {
        GroupMemberDeleteMessage groupMemberDeleteMessage = new GroupMemberDeleteMessage(uid, gid, asyncActionCallback);
        HttpManager.getInstance().sendRequest(groupMemberDeleteMessage);
    }

    public void complainGroup(String uid, String mTag, AsyncActionCallback asyncActionCallback) {
        GroupComplainMessage groupComplainMessage = new GroupComplainMessage(uid, mTag, asyncActionCallback);
        HttpManager.getInstance().sendRequest(groupComplainMessage);
    }

    /**
     * 获取商品
     *
     * @param asyncActionCallback
     */
    public void getBuyQuota(AsyncActionCallback asyncActionCallback) {
        GrpBuyQuotaMsg grpBuyQuotaMsg = new GrpBuyQuotaMsg(asyncActionCallback);
        HttpManager.getInstance().sendRequest(grpBuyQuotaMsg);
    }

    /**
     * quota数量内的缺口数据
     *
     * @param asyncActionCallback
     */
    public void getQuotaUserGroups(AsyncActionCallback asyncActionCallback) {
        QuotaUserGroupMessage quotaUserGroupMessage = new QuotaUserGroupMessage(asyncActionCallback);
        HttpManager.getInstance().sendRequest(quotaUserGroupMessage);
    }

    public void getGroupTags(AsyncActionCallback asyncActionCallback) {
        GroupTagListMessage groupTagListMessage = new GroupTagListMessage(asyncActionCallback);
        HttpManager.getInstance().sendRequest(groupTagListMessage);
    }

    /**
     * 获取群相关信息
     *
     * @param userId
     * @param asyncActionCallback
     */
    public void getGroupDetail(String userId, AsyncActionCallback asyncActionCallback) {
        GroupDetailBo groupDetailBo = new GroupDetailBo();
        // Only the user id is filled in on the new bo before members are looked up.
        groupDetailBo.getUserInfo().userId = userId;

        // getMembers stores an empty list for an unknown id, so a miss leaves an empty entry in
        // the cache.
        if (GroupMemberManager.getInstance().getMembers(userId).size() > 0) {
            groupDetailBo.setMembers(GroupMemberManager.getInstance().getMembers(userId));
            // On a cache hit, the callback runs synchronously on the calling thread with code 1
            // and the bo holding the cached list.
            asyncActionCallback.onResult(1, groupDetailBo);
        } else {
            // On a miss, the same bo is sent as page 1 and the result arrives asynchronously.
            getGroupMembers(groupDetailBo, 1, asyncActionCallback);
        }
    }

    /**
     * 获取群任务相关信息
     *
     * @param groupId
     * @param asyncActionCallback
     */
    public void getGroupTaskStatus(String groupId, AsyncActionCallback asyncActionCallback) {
        GroupTaskStatusMessage groupTaskStatusMessage = new GroupTaskStatusMessage(groupId, asyncActionCallback);
        HttpManager.getInstance().sendRequest(groupTaskStatusMessage);
    }

    public void getUserInGroups(String uid, AsyncActionCallback asyncActionCallback) {
        UserInGroupListMessage userInGroupListMessage = new UserInGroupListMessage(uid, asyncActionCallback);
        HttpManager.getInstance().sendRequest(userInGroupListMessage);
    }

    public void getRecommendedGroups(String uid, AsyncActionCallback asyncActionCallback) {
        UserRecommedGroupListMessage userRecommendGroupListMessage = new UserRecommedGroupListMessage(uid, asyncActionCallback);
        HttpManager.getInstance().sendRequest(userRecommendGroupListMessage);
    }

    public void loadGroupInfo(String channelId) {
        // The result goes to a GroupInfoCallback holding this presenter, so this method returns
        // nothing to its caller.
        getGroupInfo(channelId, new GroupInfoCallback(this));
    }

    public void getGroupInfo(String groupId, AsyncActionCallback asyncActionCallback) {
        GroupInfoMessage message = new GroupInfoMessage(groupId, asyncActionCallback);
        HttpManager.getInstance().sendRequest(message);
    }

    /**
     * 群管理员的管理操作
     *
     * @param groupId
     * @param uid
     * @param opeMode
     * @param asyncActionCallback
     */
    public void manageGroupAdmin(String groupId, String uid, int opeMode,
                                 AsyncActionCallback asyncActionCallback) {
        // opeMode is passed through unchanged to the message.
        GroupAdminManageMessage message = new GroupAdminManageMessage(groupId, uid, opeMode, asyncActionCallback);
        HttpManager.getInstance().sendRequest(message);
    }

    public void getBuyLimitCount(String gid, AsyncActionCallback asyncActionCallback) {
        GrpBuyLmtCntMsg grpBuyLmtCntMsg = new GrpBuyLmtCntMsg(gid, asyncActionCallback);
        HttpManager.getInstance().sendRequest(grpBuyLmtCntMsg);
    }

    public void expandGroup(String groupId, AsyncActionCallback asyncActionCallback) {
        GroupExpansionMessage groupExpansionMessage = new GroupExpansionMessage(groupId, asyncActionCallback);
        HttpManager.getInstance().sendRequest(groupExpansionMessage);
    }

    public void updateGroupInfo(GroupDetailBo info, String name, AsyncActionCallback actionCallback) {
        // Sends the existing bo together with the new name.
        GroupInfoUpdateMessage message = new GroupInfoUpdateMessage(info, name, actionCallback);
        HttpManager.getInstance().sendRequest(message);
    }

    public void confirmGroupApply(String groupId, String uid, String occupation, boolean auth,
                                  AsyncActionCallback asyncActionCallback) {
        // occupation and auth are sent exactly as given.
        GroupApplyConfrimMessage groupApplyConfrimMessage = new GroupApplyConfrimMessage(groupId, uid, occupation, auth, asyncActionCallback);
        HttpManager.getInstance().sendRequest(groupApplyConfrimMessage);
    }

    public void getGroupPrefs(GroupDetailBo bo, AsyncActionCallback asyncActionCallback) {
        GroupPrefGetMessage groupPrefGetMessage = new GroupPrefGetMessage(bo, asyncActionCallback);
        HttpManager.getInstance().sendRequest(groupPrefGetMessage);
    }

    /**
     * The JVM initializes the holder class only on the first getInstance call and does so once
     * under its own locking, so concurrent first calls share one instance.
     */
    private static class GroupPresenterHolder {
        public static final GroupPresenter INSTANCE = new GroupPresenter();
    }

    /**
     * The constructor is public, so instances other than the shared one can also be made.
     */
    public GroupPresenter() {

    }

    public static GroupPresenter getInstance() {
        return GroupPresenter.GroupPresenterHolder.INSTANCE;
    }
}
