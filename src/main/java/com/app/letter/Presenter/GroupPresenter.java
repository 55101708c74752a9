/*
 * Fronts the group and following-list server calls; most methods build one request message around
 * the caller's callback and send it through HttpManager. Some methods chain calls.
 * getGroupInfoByUserId looks up the groups a user created and fetches info for the first one, and
 * getAndUpdateGroupInfo fetches info, then preferences, then saves through saveGroupInfo.
 * getGroupMember parses the member JSON itself on the UI thread, while getGroupMemberFirstPage
 * serves members from the GroupMemberManager cache when it has any. In the callbacks built here,
 * code 1 means success with a result and 2 means failure with null.
 */
package com.app.letter.Presenter;

import android.text.TextUtils;

import com.app.chatcommon.R;
import com.app.common.common.AsyncActionCallback;
import com.app.common.http.HttpManager;
import com.app.common.run.MainThreadHandler;
import com.app.common.runtime.ApplicationDelegate;
import com.app.letter.data.DataControllCb;
import com.app.letter.data.DataController;
import com.app.letter.data.UserInfo;
import com.app.letter.message.FollowingMemberGetMessage;
import com.app.letter.message.GroupInfoMessage;
import com.app.letter.message.GroupTaskStatusMessage;
import com.app.letter.message.GroupApplyConfrimMessage;
import com.app.letter.message.GroupAdminManageMessage;
import com.app.letter.message.GroupApplyMessage;
import com.app.letter.message.CreateGroupMessage;
import com.app.letter.message.GroupComplainMessage;
import com.app.letter.message.GroupExpansionMessage;
import com.app.letter.message.DismissGroupMessage;
import com.app.letter.message.ChangeMainTimeMessage;
import com.app.letter.message.BuyLimitCountMessage;
import com.app.letter.message.GroupPrefGetMessage;
import com.app.letter.message.GroupInfoUpdateMessage;
import com.app.letter.message.GroupMemberMessage;
import com.app.letter.message.SetGroupMainMessage;
import com.app.letter.message.UpdateGroupPrefMessage;
import com.app.letter.message.QuotaUserGroupMessage;
import com.app.letter.message.GrpBuyQuotaMsg;
import com.app.letter.message.UserInGroupListMessage;
import com.app.letter.message.UserRecommedGroupListMessage;
import com.app.letter.message.UserCreateGroupListMessage;
import com.app.letter.message.GroupTagListMessage;
import com.app.letter.message.GroupMemberDeleteMessage;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.user.account.AccountManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupPresenter {
    /**
     * The singleton is created when getInstance first loads this holder.
     */
    static class InstanceHolder {
        public static final GroupPresenter INSTANCE = new GroupPresenter();
    }

    public static GroupPresenter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public GroupPresenter() {

    }

    /**
     * Any failure reports 2: a non-1 code, a non-list result, an empty list, or a failed info
     * lookup. With two created groups, only list.get(0) is queried.
     */
    public void getGroupInfoByUserId(String ownerId, final AsyncActionCallback callback) {
        getUserCreateGroup(ownerId, new AsyncActionCallback() {
            @Override
            public void onResult(int code, Object object) {
                if (code == 1 && object instanceof List) {
                    List<GroupDetailBo> list = (List<GroupDetailBo>) object;
                    if (list != null && list.size() > 0) {
                        // The group's id is taken from its UserInfo.userId, the same field
                        // getGroupMemberFirstPage fills with a group id.
                        getGroupInfo(list.get(0).getUserInfo().userId, new AsyncActionCallback() {
                            @Override
                            public void onResult(int code, Object object) {
                                if (code == 1 && object != null && object instanceof GroupDetailBo) {
                                    callback.onResult(1, object);
                                } else {
                                    callback.onResult(2, null);
                                }
                            }
                        });
                    } else {
                        callback.onResult(2, null);
                    }
                } else {
                    callback.onResult(2, null);
                }
            }
        });
    }

    /**
     * An empty list counts as failure 2, so success always carries at least one group.
     */
    public void getGroupListByUserId(String groupId, final AsyncActionCallback callback) {
        getUserInGroup(groupId, new AsyncActionCallback() {
            @Override
            public void onResult(int code, Object object) {
                if (code == 1 && object instanceof List) {
                    List<GroupDetailBo> list = (List<GroupDetailBo>) object;
                    if (list != null && list.size() > 0) {
                        callback.onResult(1, list);
                    } else {
                        callback.onResult(2, null);
                    }
                } else {
                    callback.onResult(2, null);
                }
            }
        });
    }

    /**
     * Get a list of users who follow
     *
     * @param userId   userId.
     * @param callBack Callback
     */
    public void getFollowingList(String userId, String from, int size, AsyncActionCallback callBack) {
        // FollowManager calls this with its TimeUserBo.from and PAGE_SIZE to page through the
        // current user's followed users; the callback gets whatever the message delivers.
        FollowingMemberGetMessage msg = new FollowingMemberGetMessage(userId, from, size, callBack);
        HttpManager.getInstance().send(msg);
    }

    /**
     * Creates a group with the given members
     *
     * @param list
     * @param callback
     */
    public void createGroup(List<String> list, AsyncActionCallback callback) {
        // The name comes from the temp_groupname resource formatted with the nickname. If that
        // text is longer than 25 characters, say 30, the shortId form is used instead and is not
        // checked again.
        String groupName = ApplicationDelegate.getApplication().getString(R.string.temp_groupname, AccountManager.getInst().getAccountInfo().nickname);
        if (groupName.length() > 25) {
            groupName = ApplicationDelegate.getApplication().getString(R.string.temp_groupname, AccountManager.getInst().getAccountInfo().shortId);
        }
        // The description always uses the nickname, whatever length the name ended up with.
        String groupDesc = ApplicationDelegate.getApplication().getString(R.string.temp_groupdesc, AccountManager.getInst().getAccountInfo().nickname);
        CreateGroupMessage createGroupMessage = new CreateGroupMessage(groupName, groupDesc, list, callback);
        HttpManager.getInstance().send(createGroupMessage);
    }

    public void getGroupInfo(String groupOwerId, AsyncActionCallback callback) {
        GroupInfoMessage groupInfoMessage = new GroupInfoMessage(groupOwerId, callback);
        HttpManager.getInstance().send(groupInfoMessage);
    }

    public void getUserCreateGroup(String userId, AsyncActionCallback callback) {
        UserCreateGroupListMessage userCreateGroupMessage = new UserCreateGroupListMessage(userId, callback);
        HttpManager.getInstance().send(userCreateGroupMessage);
    }

    public void getUserInGroup(String groupId, AsyncActionCallback callback) {
        UserInGroupListMessage userInGroupMessage = new UserInGroupListMessage(groupId, callback);
        HttpManager.getInstance().send(userInGroupMessage);
    }

    public void applyInGroup(String groupId, List<String> recvList, AsyncActionCallback callback) {
        // This uses the GroupApplyMessage form that takes a list of receiver ids.
        GroupApplyMessage inviteToGroupMessage = new GroupApplyMessage(groupId, recvList, callback);
        HttpManager.getInstance().send(inviteToGroupMessage);
    }

    /**
     * Unlike applyInGroup, this uses the form that takes a comment and the current user's id as
     * applicant.
     */
    public void applyToGroup(String groupId, String applyComment, AsyncActionCallback callback) {
        GroupApplyMessage applyToGroupMessage = new GroupApplyMessage(groupId, applyComment, AccountManager.getInst().getCurrentUserId(), callback);
        HttpManager.getInstance().send(applyToGroupMessage);
    }

    public void confrimGroupApply(String appliedId, String groupId, String applyComment, boolean agree, AsyncActionCallback callback) {
        GroupApplyConfrimMessage confirmGroupApplyMessage = new GroupApplyConfrimMessage(appliedId, groupId, applyComment, agree, callback);
        HttpManager.getInstance().send(confirmGroupApplyMessage);
    }

    public void deleteMember(String groupId, String userId, AsyncActionCallback callback) {
        GroupMemberDeleteMessage deleteMemberMessage = new GroupMemberDeleteMessage(groupId, userId, callback);
        HttpManager.getInstance().send(deleteMemberMessage);
    }

    public void reportGroup(String groupId, String comment, AsyncActionCallback callback) {
        GroupComplainMessage reportGroupMessage = new GroupComplainMessage(groupId, comment, callback);
        HttpManager.getInstance().send(reportGroupMessage);
    }

    public void getQuota(AsyncActionCallback callback) {
        QuotaUserGroupMessage getQuotaMessage = new QuotaUserGroupMessage(callback);
        HttpManager.getInstance().send(getQuotaMessage);
    }

    /**
     * The group id goes into the new holder's UserInfo.userId. Cached members are returned at once
     * with code 1, and no request is sent; otherwise page 1 is fetched. The check calls
     * getMemberList, so it leaves an empty list in the cache for an id it has not seen before.
     */
    public void getGroupMemberFirstPage(String groupId, AsyncActionCallback callback) {
        GroupDetailBo groupDetailBo = new GroupDetailBo();
        groupDetailBo.getUserInfo().userId = groupId;
        if (GroupMemberManager.getInstance().getMemberList(groupId).size() > 0){
            groupDetailBo.setMembers(GroupMemberManager.getInstance().getMemberList(groupId));
            callback.onResult(1,groupDetailBo);
        }else{
            getGroupMember(groupDetailBo, 1, callback);
        }
    }

    public void getGroupTaskStatusMessage(String groupId, final AsyncActionCallback callback) {
        GroupTaskStatusMessage groupTaskStatusMessage = new GroupTaskStatusMessage(groupId, callback);
        HttpManager.getInstance().send(groupTaskStatusMessage);
    }

    public void getGroupMember(final GroupDetailBo groupDetailBo, final int page, final AsyncActionCallback callback) {
        // A null holder returns without ever calling the callback.
        if (groupDetailBo == null) {
            return;
        }
        GroupMemberMessage getGroupInfoMessage = new GroupMemberMessage(groupDetailBo, page, new AsyncActionCallback() {
            @Override
            public void onResult(int code, final Object object) {
                // Parsing and the caller's callback both run on the UI thread; the code passed in
                // by the message is not looked at, only the object.
                MainThreadHandler.postOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        // Only a non-empty String response moves on; anything else is failure 2.
                        if (object == null || !(object instanceof String)) {
                            callback.onResult(2, null);
                            return;
                        }
                        String response = (String) object;
                        if (TextUtils.isEmpty(response)) {
                            callback.onResult(2, null);
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The response needs status 200 and a "data" object, otherwise the
                            // result is 2.
                            if (jsonObject.optInt("status") != 200 || jsonObject.optJSONObject("data") == null) {
                                callback.onResult(2, null);
                                return;
                            }
                            // Members build up in the holder's own list. Page 1 clears it first,
                            // so later pages add to it; 20 users on page 1 and 20 new ones on page
                            // 2 give 40.
                            List<UserInfo> groupMemberLists = groupDetailBo.getMembers();
                            if (page == 1){
                                groupMemberLists.clear();
                            }
                            JSONObject jsonObject1 = jsonObject.optJSONObject("data");
                            JSONArray jsonArray = jsonObject1.optJSONArray("Users");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                // Each element of data.Users becomes a UserInfo. Missing fields
                                // get the opt defaults of an empty string or 0, and an element
                                // that is not an object throws JSONException, which ends as
                                // failure 2.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    UserInfo userInfo = new UserInfo();
                                    userInfo.userId = jsonArray.getJSONObject(i).optString("uid");
                                    userInfo.level = jsonArray.getJSONObject(i).optInt("level");
                                    userInfo.icon = jsonArray.getJSONObject(i).optString("avatar");
                                    userInfo.userNickName = jsonArray.getJSONObject(i).optString("name");
                                    userInfo.role = jsonArray.getJSONObject(i).optInt("role");
                                    userInfo.userSex = jsonArray.getJSONObject(i).optInt("sex");
                                    userInfo.verifyType = jsonArray.getJSONObject(i).optInt("is_verified");
                                    userInfo.userType = 1;
                                    userInfo.followStatus = jsonArray.getJSONObject(i).optInt("relation");

                                    userInfo.worn_badge = jsonArray.getJSONObject(i).optString("worn_badge");
                                    userInfo.primeGname = jsonArray.getJSONObject(i).optString("prime_gname");
                                    userInfo.primeGavatar = jsonArray.getJSONObject(i).optString("prime_gavatar");

                                    // The row for the current user also sets the holder's own
                                    // role.
                                    if (userInfo.userId.equals(AccountManager.getInst().getCurrentUserId())) {
                                        groupDetailBo.setMyRole(userInfo.role);
                                    }

                                    // contains relies on UserInfo.equals to skip an entry that is
                                    // already in the list.
                                    if (!groupMemberLists.contains(userInfo)){
                                        groupMemberLists.add(userInfo);
                                    }

                                }
                            }

                            // If absent, cur defaults to 0 and finalpage to false, so callers see
                            // a non-final page.
                            int currPage = jsonObject1.optInt("cur");//	The current page number

                            boolean finalPage = jsonObject1.optBoolean("finalpage");

                            groupDetailBo.setMembers(groupMemberLists);
                            groupDetailBo.setCurrPage(currPage);
                            groupDetailBo.setFinalPage(finalPage);

                            callback.onResult(1, groupDetailBo);

                        } catch (JSONException e) {
                            // Any parse error ends as failure 2, with members from earlier pages
                            // left in the holder.
                            e.printStackTrace();
                            callback.onResult(2, null);
                        }
                    }
                });


            }
        });
        // Sending returns at once; the result arrives later through the posted Runnable.
        HttpManager.getInstance().send(getGroupInfoMessage);
    }

    public void setGroupMain(String newGroupId, String oriGroupId, AsyncActionCallback callback) {
        SetGroupMainMessage setGroupMainMessage = new SetGroupMainMessage(newGroupId, oriGroupId, callback);
        HttpManager.getInstance().send(setGroupMainMessage);
    }

    public void manageAdmin(String groupId, String userId, int role, AsyncActionCallback callback) {
        GroupAdminManageMessage manageAdminMessage = new GroupAdminManageMessage(groupId, userId, role, callback);
        HttpManager.getInstance().send(manageAdminMessage);
    }

    public void updateGroupMessage(GroupDetailBo groupDetailBo, String key, AsyncActionCallback callback) {
        GroupInfoUpdateMessage updateGroupMessage = new GroupInfoUpdateMessage(groupDetailBo, key, callback);
        HttpManager.getInstance().send(updateGroupMessage);
    }

    public void dismissGroup(String groupId, AsyncActionCallback callback) {
        DismissGroupMessage dismissGroupMessage = new DismissGroupMessage(groupId, callback);
        HttpManager.getInstance().send(dismissGroupMessage);
    }

    public void getChangeMainTime(String groupId, String key, AsyncActionCallback callback) {
        ChangeMainTimeMessage changeMainTimeMessage = new ChangeMainTimeMessage(groupId, key, callback);
        HttpManager.getInstance().send(changeMainTimeMessage);
    }

    /**
     * Like the one-line senders around it, this only wraps its arguments and the callback in a
     * message and sends it.
     */
    public void expansionGroup(String groupId, AsyncActionCallback callback) {
        GroupExpansionMessage expandGroupMessage = new GroupExpansionMessage(groupId, callback);
        HttpManager.getInstance().send(expandGroupMessage);
    }

    /**
     * Update a group preference
     *
     * @param groupId  groupid
     * @param type     Modified type
     * @param value    Value
     * @param callback
     */
    public void updateGroupPref(String groupId, int type, int value, AsyncActionCallback callback) {
        // type and value go to the message as given.
        UpdateGroupPrefMessage updateGroupPrefMessage = new UpdateGroupPrefMessage(groupId, type, value, callback);
        HttpManager.getInstance().send(updateGroupPrefMessage);
    }

    public void buyLimitCount(String groupId, AsyncActionCallback callback) {
        BuyLimitCountMessage buyLimitCountMessage = new BuyLimitCountMessage(groupId, callback);
        HttpManager.getInstance().send(buyLimitCountMessage);
    }

    public void buyGrpQuota(AsyncActionCallback callback) {
        GrpBuyQuotaMsg buyGroupQuotaMessage = new GrpBuyQuotaMsg(callback);
        HttpManager.getInstance().send(buyGroupQuotaMessage);
    }

    public void getUserRecommedGroupListMessage(String userId, AsyncActionCallback callback) {
        UserRecommedGroupListMessage userRecommendGroupMessage = new UserRecommedGroupListMessage(userId, callback);
        HttpManager.getInstance().send(userRecommendGroupMessage);
    }

    public void getGroupPref(GroupDetailBo groupDetailBo, AsyncActionCallback callback) {
        GroupPrefGetMessage groupPrefMessage = new GroupPrefGetMessage(groupDetailBo, callback);
        HttpManager.getInstance().send(groupPrefMessage);
    }

    public void getTagList(AsyncActionCallback callback) {
        GroupTagListMessage tagListMessage = new GroupTagListMessage(callback);
        HttpManager.getInstance().send(tagListMessage);
    }

    /**
     * Runs with no callback: info, then preferences for that holder, then save. A failure at
     * either step ends the chain without any notice.
     */
    public void getAndUpdateGroupInfo(String groupId) {
        getGroupInfo(groupId, new AsyncActionCallback() {
            @Override
            public void onResult(int code, final Object object) {
                if (code == 1 && object != null && object instanceof GroupDetailBo) {

                    final GroupDetailBo groupDetailBo = (GroupDetailBo) object;
                    getGroupPref(groupDetailBo, new AsyncActionCallback() {
                        @Override
                        public void onResult(int code, Object object) {
                            if (code == 1 && object != null && object instanceof GroupDetailBo) {
                                // This local hides the outer holder; the preferences result is
                                // what gets saved.
                                GroupDetailBo groupDetailBo = (GroupDetailBo) object;

                                saveGroupInfo(groupDetailBo);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Save to the database
     *
     * @param groupDetailBo
     */
    public void saveGroupInfo(final GroupDetailBo groupDetailBo) {
        // Fetches the stored record for the group id, passing 4 as the type. If one exists, its
        // restored at-me list is copied onto the fetched detail, so the refresh keeps that locally
        // held list.
        DataController.getInstance().getUserOrGroupInfoAsyn(groupDetailBo.getUserInfo().userId, 4, new DataControllCb() {
            @Override
            public void onGetUserOrGroupInfo(int opSuc, UserInfo userInfo, String groupPubId) {
                if (userInfo != null){
                    GroupDetailBo groupDetailBo1 = new GroupDetailBo();
                    groupDetailBo1.setUserInfo(userInfo);
                    groupDetailBo1.restoreFromExtra();
                    groupDetailBo.setAtMeList(groupDetailBo1.getAtMeList());
                }
                // Runs whether or not a stored record was found; with none, the detail is sent as
                // fetched.
                DataController.getInstance().sendGroupDetail(groupDetailBo);
            }
        });


    }


}
