/*
 * Client-side entry point for group and family server calls, used as a singleton through a nested
 * holder. Most methods wrap their arguments in a request object and hand it to HttpManager,
 * leaving the reply to the caller's ResultCallback. A few chain calls: joinGroup fetches the group
 * detail, sends the join request, then stores the result through syncGroupToDb. requestMembersList
 * reduces the member query to status 1 with a non-empty list or 2 with null. loadGroup serves
 * members from GroupMemberCache or requests page one, whose reply GroupMembersCallback and
 * MembersResponseTask parse on the main thread.
 */
package app.group;

import com.app.chatcommon.R;
import com.app.common.http.HttpManager;
import com.app.letter.data.DataController;
import com.app.letter.data.UserInfo;
import com.app.letter.view.BO.GroupDetailBo;

import app.data.MsgStoreListener;
import app.group.request.CreateGroupRequest;
import app.group.request.FamilyCheckRequest;
import app.group.request.FamilyMemberRequest;
import app.group.request.FamilyRedHotRequest;
import app.group.request.GroupAddMemberRequest;
import app.group.request.GroupAdminOpinionRequest;
import app.group.request.GroupCursorRequest;
import app.group.request.GroupDetailRequest;
import app.group.request.GroupInviteRequest;
import app.group.request.GroupLimitCountRequest;
import app.group.request.GroupLimitRequest;
import app.group.request.GroupListRequest;
import app.group.request.GroupMemberActionRequest;
import app.group.request.GroupMemberRemoveRequest;
import app.group.request.GroupQuotaRequest;
import app.group.request.GroupSettingsFetchRequest;
import app.group.request.GroupSettingsSaveRequest;
import app.group.request.GroupShowOffListRequest;
import app.group.request.GroupTagsRequest;
import app.group.request.GroupUpdateRequest;
import app.group.request.MemberQuotaRequest;
import app.group.request.UserGroupListRequest;
import app.net.callback.ResultCallback;
import app.context.AppState;
import app.user.session.UserSession;

import java.util.List;

public class GroupApi {

    public static class InstanceHolder {
        /**
         * Built when the holder class is first loaded, which happens on the first getInstance
         * call, so no locking is needed.
         */
        public static final GroupApi INSTANCE = new GroupApi();

        public static GroupApi getInstance() {
            return INSTANCE;
        }
    }

    public GroupApi() {

    }

    /**
     * Delegates to the holder, so every caller shares one instance.
     */
    public static GroupApi getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 更新群组配置
     */
    public void requestGroupDetail(GroupDetailBo bo, String refer, ResultCallback callback) {
        // Like the other single-request methods here, this returns at once; the reply reaches
        // callback through HttpManager with no handling in this class.
        GroupUpdateRequest request = new GroupUpdateRequest(bo, refer, callback);
        HttpManager.getInstance().send(request);
    }

    /**
     * 开始请求群组成员
     */
    public void requestUsers(String gid, int page, int size, ResultCallback resultCallback) {
        GroupSettingsSaveRequest request = new GroupSettingsSaveRequest(gid, page, size, resultCallback);
        HttpManager.getInstance().send(request);
    }

    /**
     * 邀请关注
     */
    public void requestAddMembers(String gid, List<String> members, ResultCallback callback) {
        GroupAddMemberRequest request = new GroupAddMemberRequest(gid, members, callback);
        HttpManager.getInstance().send(request);
    }

    /**
     * 创建讨论组
     */
    public void requestCreateGroup(String msgString, String members, ResultCallback callback) {
        // Unlike requestAddMembers, this overload also passes the signed-in user's id from
        // UserSession.
        GroupAddMemberRequest request = new GroupAddMemberRequest(msgString, members, UserSession.getInstance().getUserId(), callback);
        HttpManager.getInstance().send(request);
    }

    /**
     * 申请创建群聊
     */
    public void requestGroupList(ResultCallback callback) {
        GroupQuotaRequest request = new GroupQuotaRequest(callback);
        HttpManager.getInstance().send(request);
    }

    /**
     * 退出群聊
     */
    public void requestLeaveGroup(String cuid, ResultCallback callback) {
        GroupLimitRequest request = new GroupLimitRequest(cuid, callback);
        HttpManager.getInstance().send(request);
    }

    /**
     * 更新群名和群介绍
     */
    public void requestUpdateGroup(String cid, String acc, String users, boolean isAdmin, ResultCallback resultCallback) {
        GroupInviteRequest request = new GroupInviteRequest(cid, acc, users, isAdmin, resultCallback);
        HttpManager.getInstance().send(request);
    }

    /**
     * 选人创建短期群聊
     */
    public void createTempGroup(List<String> members, ResultCallback callback) {
        // 创建默认名称群，名称过长时改用备用名称
        String gn = AppState.getApplication().getString(R.string.temp_groupname, UserSession.getInstance().getCurrentAccount().nickname);
        // The length check is on the formatted name, not the nickname: a result over 25 chars, for
        // example 30, is rebuilt with the account's shortId in place of the nickname.
        if (gn.length() > 25) {
            gn = AppState.getApplication().getString(R.string.temp_groupname, UserSession.getInstance().getCurrentAccount().shortId);
        }
        // The description always uses the nickname, whatever its length.
        String gd = AppState.getApplication().getString(R.string.temp_groupdesc, UserSession.getInstance().getCurrentAccount().nickname);
        CreateGroupRequest request = new CreateGroupRequest(gn, gd, members, callback);
        HttpManager.getInstance().send(request);
    }

    /**
     * 群改密码/群备注请求
     */
    public void requestRename(String cuid, String message, ResultCallback callback) {
        GroupMemberRemoveRequest request = new GroupMemberRemoveRequest(cuid, message, callback);
        HttpManager.getInstance().send(request);
    }

    /**
     * 群详细信息
     */
    public void requestGroupInfo(String cuid, ResultCallback callback) {
        GroupMemberActionRequest request = new GroupMemberActionRequest(cuid, callback);
        HttpManager.getInstance().send(request);
    }

    /**
     * 目前只有退群操作
     */
    public void requestDeleteGroup(String cuid, ResultCallback callback) {
        GroupLimitCountRequest request = new GroupLimitCountRequest(cuid, callback);
        HttpManager.getInstance().send(request);
    }

    /**
     * 加入公开讨论组
     */
    public void joinGroup(final String cuid) {
        // Failure at either step ends silently, since the caller gets no callback; only a status
        // of 1 with a GroupDetailBo moves on.
        requestGroupBo(cuid, new ResultCallback() {
            @Override
            public void onResult(int status, Object obj) {
                if (status == 1 && obj != null && obj instanceof GroupDetailBo) {
                    requestJoinGroup((GroupDetailBo) obj, new ResultCallback() {
                        @Override
                        public void onResult(int status, Object obj) {
                            if (status == 1 && obj != null && obj instanceof GroupDetailBo) {
                                GroupDetailBo groupDetail = (GroupDetailBo) obj;
                                // Only a successful join reply is written to local storage and the
                                // conversation list.
                                syncGroupToDb(groupDetail);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 设置群公告
     */
    public void requestSetNotice(String cuid, String content, ResultCallback callback) {
        FamilyCheckRequest request = new FamilyCheckRequest(cuid, content, callback);
        HttpManager.getInstance().send(request);
    }

    /**
     * 群详情
     */
    public void requestGroupBo(String id, ResultCallback callback) {
        // joinGroup relies on this reply carrying a GroupDetailBo with status 1 before it joins.
        GroupDetailRequest request = new GroupDetailRequest(id, callback);
        HttpManager.getInstance().send(request);
    }

    /**
     * 获取群成员，列表为空时回调失败
     */
    public void requestMembersList(String cid, final ResultCallback callback) {
        requestMemberSearch(cid, new ResultCallback() {
            @Override
            public void onResult(int status, Object obj) {
                // An empty list is reported as failure (2, null), the same as a non-1 status or a
                // non-list reply. Example: status 1 with zero users gives 2.
                if (status == 1 && obj instanceof List) {
                    List<UserInfo> users = (List<UserInfo>) obj;
                    if (users != null && users.size() > 0) {
                        callback.onResult(1, users);
                    } else {
                        callback.onResult(2, null);
                    }
                } else {
                    callback.onResult(2, null);
                }
            }
        });
    }

    public void requestMembersPage(GroupDetailBo groupDetail, int page, ResultCallback callback) {
        // A null detail returns without ever calling callback, so a caller waiting on it gets no
        // answer.
        if (groupDetail == null) {
            return;
        }
        // GroupMembersCallback carries the detail and page so the parser knows whether to replace
        // the member list (page 1) or extend it.
        GroupCursorRequest request = new GroupCursorRequest(groupDetail, page, new GroupMembersCallback(this, callback, groupDetail, page));
        HttpManager.getInstance().send(request);
    }

    /**
     * 有缓存成员时直接返回，否则请求第一页成员
     */
    public void loadGroup(final String cid, final ResultCallback callback){
        // The fresh detail gets cid as both userId and groupId before either branch uses it.
        GroupDetailBo groupDetailBo = new GroupDetailBo();
        groupDetailBo.getUserInfo().userId = cid;
        groupDetailBo.getUserInfo().groupId = cid;
        // getUsers creates an empty cache entry on a miss, so this check never sees null. A hit
        // calls back synchronously, before loadGroup returns.
        if(GroupMemberCache.getInstance().getUsers(cid).size() > 0){
            groupDetailBo.setMembers(GroupMemberCache.getInstance().getUsers(cid));
            callback.onResult(1, groupDetailBo);
        } else {
            // A miss asks for page 1, and the reply comes back through GroupMembersCallback.
            requestMembersPage(groupDetailBo, 1, callback);
        }
    }


    /**
     * 进入讨论组
     *
     * @param groupDetail 请求讨论组数据
     */
    public void requestJoinGroup(GroupDetailBo groupDetail, ResultCallback callback) {
        // Used by joinGroup with the detail fetched by requestGroupBo.
        GroupSettingsFetchRequest request = new GroupSettingsFetchRequest(groupDetail, callback);
        HttpManager.getInstance().send(request);
    }

    /**
     * 举报房间
     */
    public void requestKick(String cuid, ResultCallback callback) {
        FamilyRedHotRequest request = new FamilyRedHotRequest(cuid, callback);
        HttpManager.getInstance().send(request);
    }

    /**
     * 拉取我的群
     */
    public void requestMyGroups(ResultCallback callback) {
        MemberQuotaRequest request = new MemberQuotaRequest(callback);
        HttpManager.getInstance().send(request);
    }

    /**
     * 搜索所有群
     */
    public void requestAllGroups(ResultCallback callback) {
        GroupTagsRequest request = new GroupTagsRequest(callback);
        HttpManager.getInstance().send(request);
    }

    /**
     * 群组应援请求
     */
    public void requestGroupFlags(String cid, ResultCallback callback){
        UserGroupListRequest request = new UserGroupListRequest(cid, callback);
        HttpManager.getInstance().send(request);
    }

    /**
     * 群成员查询
     */
    public void requestMemberSearch(String cid, ResultCallback callback){
        GroupShowOffListRequest request = new GroupShowOffListRequest(cid, callback);
        HttpManager.getInstance().send(request);
    }

    /**
     * 根据人气来请求群聊列表
     */
    public void requestGroupNumber(String cid, ResultCallback callback) {
        GroupListRequest request = new GroupListRequest(cid, callback);
        HttpManager.getInstance().send(request);
    }

    /**
     * 设置/取消 管理员
     */
    public void requestSetRole(String cid, String users, int isOpen, ResultCallback resultCallback){
        GroupAdminOpinionRequest request = new GroupAdminOpinionRequest(cid, users, isOpen, resultCallback);
        HttpManager.getInstance().send(request);
    }

    /**
     * 同步GroupDetail
     */
    public void syncGroupToDb(final GroupDetailBo groupDetail) {
        // The stored record for this group id is read first so its at-me list survives the
        // overwrite below.
        DataController.getInstance().queryUserInfo(groupDetail.getUserInfo().userId, 4, new MsgStoreListener() {
            @Override
            public void onUserU(int ret, final UserInfo userInfo, String reas) {
                if(userInfo != null){
                    GroupDetailBo oldGroupDetail = new GroupDetailBo();
                    oldGroupDetail.setUserInfo(userInfo);
                    oldGroupDetail.restoreFromExtra();
                    // The old at-me list is rebuilt from the stored record's extra data and copied
                    // onto the new detail; without a stored record the new detail keeps its own.
                    groupDetail.setAtMeList(oldGroupDetail.getAtMeList());
                }
                // Runs whether or not a stored record was found, so the new detail is always sent
                // to DataController and ConversationManager.
                DataController.getInstance().sendGroupDetail(groupDetail);
                ConversationManager.getInstance().updateGroupDetail(groupDetail);
            }
        });
    }

    public void requestUpdateRemark(String gid, String if_vip_name, ResultCallback callback) {
        FamilyMemberRequest request = new FamilyMemberRequest(gid, if_vip_name, callback);
        HttpManager.getInstance().send(request);
    }
}
