/*
 * Base for group pages that gather data from several async sources. Detail and user-list results
 * arrive as resultHandler messages that store a field, set a loaded flag and call the
 * onDataChanged hook. requestMyGroupDetail fills allDetails and loadUserList fills userInfos;
 * filterVisibleDetails and buildFamInfos derive lists from them. requestAllFamMembers queries each
 * famInfos entry, with results coming back through FamMembersCallback and FamMembersUpdateRunnable
 * to updateFamMembers. Subclasses react through the empty hooks.
 */
package com.app.user.fra;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.app.letter.data.DataController;
import com.app.letter.data.UserInfo;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.letter.view.BO.MyFamInfo;

import app.net.callback.ResultCallback;
import app.group.GroupApi;
import app.family.data.ChatItemState;
import app.family.data.UserGroup;
import app.data.MsgStoreListener;
import app.user.session.UserSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GroupBaseFrg extends BaseFra {
    public List<GroupDetailBo> groupDetails;
    /**
     * Replaced by every message 104; buildFamInfos reads each entry's updateTime as a join time.
     */
    public List<UserInfo> userInfos;
    /**
     * requestAllFamMembers dereferences each entry's group user info, so entries must have both;
     * buildFamInfos only produces such entries.
     */
    public ArrayList<MyFamInfo> famInfos;//群组信息
    /**
     * allDetails comes from message 102; visibleDetails is a reused list refilled by
     * filterVisibleDetails.
     */
    public List<GroupDetailBo> allDetails, visibleDetails;
    /**
     * Latch for message 102: only the first such message can store allDetails.
     */
    public boolean detailRequested = false;
    public ProgressBar progressBar;


    public boolean userListLoaded = false;
    public boolean detailsFiltered = false;

    public ChatItemState groupInfo;
    public boolean famInfoLoaded = false;


    public boolean groupDetailLoaded = false;

    public boolean refreshOnResume = false;
    public boolean skipNextResumeRefresh = false;
    /**
     * Null or empty means requestMyGroupDetail queries the session user's id instead.
     */
    public String targetUid = "";

    /**
     * GONE frees the bar's layout space; nothing happens while progressBar is null.
     */
    public void setProgressVisible(boolean visible) {
        if (progressBar != null) {
            progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The no-argument Handler constructor uses the looper of the thread that constructs the
     * fragment; every message is dropped once isFinish2 is true.
     */
    public Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isFinish2()) {
                return;
            }
            // Codes: 104 user list, 102 member search, 101 ChatItemState, 103 group details. For
            // 101 to 103 only arg1 == 1 stores data, and each stores at most once behind its flag;
            // 104 has neither check and overwrites every time.
            switch (msg.what) {
                case 104:
                    userListLoaded = true;
                    Object ob = msg.obj;
                    // A null or non-list payload still marks the list loaded but leaves userInfos
                    // unchanged.
                    if (ob != null && ob instanceof List) {
                        userInfos = (List<UserInfo>) ob;
                    }
                    onDataChanged();
                    break;
                case 102:
                    if (!detailRequested) {
                        detailRequested = true;
                        if (msg.arg1 == 1) {
                            if (msg.obj != null && msg.obj instanceof List) {
                                allDetails = (List<GroupDetailBo>) msg.obj;
                            }
                        }
                        onDataChanged();
                    }
                    onDataChanged();
                    break;
                case 101:
                    if (!famInfoLoaded) {
                        famInfoLoaded = true;
                        if (msg.arg1 == 1) {
                            if (msg.obj != null && msg.obj instanceof ChatItemState) {
                                groupInfo = (ChatItemState) msg.obj;
                            }
                        }

                        onFamInfoLoaded();
                        onDataChanged();
                    }
                    break;
                // E.g. what 103 with arg1 0: groupDetailLoaded becomes true, groupDetails stays as
                // it was, onDataChanged runs, and any later 103 is ignored.
                case 103:
                    if (!groupDetailLoaded) {
                        groupDetailLoaded = true;
                        if (msg.arg1 == 1) {
                            if (msg.obj != null && msg.obj instanceof List) {
                                groupDetails = (List<GroupDetailBo>) msg.obj;
                            }
                        }
                        onDataChanged();
                    }
                    break;
            }
        }
    };

    public void onDataChanged() {

    }

    /**
     * Keeps only type 0 entries and reuses the same list instance. Null entries are skipped.
     */
    public void filterVisibleDetails() {
        // With allDetails null, visibleDetails keeps its previous contents; e.g. entries of type
        // 0, type 2, a null and type 0 leave two entries.
        if (allDetails == null){
            return;
        }
        if (visibleDetails == null) {
            visibleDetails = new ArrayList<>();
        }
        visibleDetails.clear();
        for (GroupDetailBo detailBo : allDetails) {
            if (detailBo == null) {
                continue;
            }
            if (detailBo.getType() == 0) {
                visibleDetails.add(detailBo);
            }
        }
    }


    /**
     * Returns a new list and does not set the famInfos field, which the local name shadows; null
     * or empty input gives an empty list. Each kept entry gets status 1 and the updateTime of the
     * first userInfos entry with the same userId.
     */
    public ArrayList<MyFamInfo> buildFamInfos(List<GroupDetailBo> detailBos) {
        ArrayList<MyFamInfo> famInfos = new ArrayList<>();
        if (detailBos != null && !detailBos.isEmpty()) {
            for (GroupDetailBo detailBo : detailBos) {
                if (detailBo == null || detailBo.getUserInfo() == null) {
                    continue;
                }
                MyFamInfo myFamInfo = new MyFamInfo();
                myFamInfo.group = detailBo;
                myFamInfo.status = 1;
                if (userInfos != null && !userInfos.isEmpty()) {
                    for (UserInfo userInfo : userInfos) {
                        if (userInfo == null) {
                            continue;
                        }
                        if (TextUtils.equals(userInfo.userId,
                                detailBo.getUserInfo().userId)) {
                            myFamInfo.joinTime = userInfo.updateTime;
                            break;
                        }
                    }

                }

                famInfos.add(myFamInfo);
            }
            // Newest join time first, e.g. 5, 9, 7 become 9, 7, 5; Collections.sort is stable, so
            // equal times keep their input order.
            Collections.sort(famInfos, new Comparator<MyFamInfo>() {
                @Override
                public int compare(MyFamInfo info1, MyFamInfo info2) {
                    if (info1 == null || info2 == null) {
                        return 0;
                    }
                    if (info1.joinTime > info2.joinTime) {
                        return -1;
                    } else if (info1.joinTime < info2.joinTime) {
                        return 1;
                    }
                    return 0;
                }
            });
        }

        return famInfos;
    }

    /**
     * 请求获取圈成员
     */
    public void requestMyGroupDetail() {
        String uid = targetUid;
        if (uid == null || TextUtils.isEmpty(targetUid)) {
            uid = UserSession.getInstance().getUserId();
        } else {
            uid = targetUid;
        }

        // The result goes out as message 102 with resultCode in arg1; because of the
        // detailRequested latch, a second call's result is not stored.
        GroupApi.getInstance().requestMemberSearch(uid, new ResultCallback() {
            @Override
            public void onResult(int resultCode, Object obj) {
                Message msg = resultHandler.obtainMessage();
                msg.what = 102;
                msg.arg1 = resultCode;
                msg.obj = obj;
                resultHandler.sendMessage(msg);
            }
        });
    }

    /**
     * 获取群成员
     */
    public void loadUserList() {

        // Each onUserListF delivery becomes message 104, so a later delivery replaces userInfos.
        DataController.getInstance().queryConversations(new MsgStoreListener() {
            @Override
            public void onUserListF(ArrayList<UserInfo> infoList) {
                super.onUserListF(infoList);
                Message msg = resultHandler.obtainMessage();
                msg.what = 104;
                msg.obj = infoList;
                resultHandler.sendMessage(msg);
            }
        });
    }

    public void onFamInfoLoaded() {

    }

    /**
     * 获取所有圈信息详情
     */
    public void requestAllFamMembers() {
        // Hides the progress bar first, then issues one query per entry, passing its index and the
        // shared list to the callback.
        setProgressVisible(false);
        if (famInfos != null) {
            for (int i = 0; i < famInfos.size(); i++) {
                String seid = famInfos.get(i).group.getUserInfo().userId;
                requestFamMembers(i, seid, famInfos);
            }
        }
    }

    /**
     * 获取圈详情
     */
    public void requestFamMembers(int index, String suid,
                                  ArrayList<MyFamInfo> famInfos) {
        // Results arrive in FamMembersCallback.onUserListI, which posts the update to the main
        // handler.
        DataController.getInstance().queryMessageTypes(suid,
                new FamMembersCallback(this, index, famInfos));
    }

    /**
     * Matches group.title against each entry's userId and stops at the first match; members are
     * replaced and onFamMembersUpdated called only when the group has users, so an empty result
     * leaves the old members in place.
     */
    public void updateFamMembers(UserGroup group, ArrayList<MyFamInfo> famInfos) {
        if (group == null) {
            return;
        }
        boolean changed = false;
        if (famInfos != null) {
            for (int i = 0; i < famInfos.size(); i++) {
                MyFamInfo info = famInfos.get(i);
                if (TextUtils.equals(info.group.getUserInfo().userId, group.title)) {
                    if (group.users != null && !group.users.isEmpty()) {
                        changed = true;
                        info.members = group.users;
                    }
                    break;
                }
            }
        }
        if (changed) {
            onFamMembersUpdated();
        }
    }

    public void onFamMembersUpdated() {

    }
}
