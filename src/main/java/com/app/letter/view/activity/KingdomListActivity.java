/*
 * Shows the kingdom groups of the session user, or of the user passed as "uid", as a list in a
 * KingdomListFrg with each group's members. Two requests run in parallel, a member search and the
 * session user's conversation list. Each posts its result to messageHandler, which records it and
 * calls refreshFamilyList. Once both flags are set, the groups of type 1 become MyFamInfo entries,
 * sorted by the latest message time of the matching conversation. Each entry then gets its member
 * list through a per-group query, and the fragment's adapter is refreshed.
 */
package com.app.letter.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.app.letter.data.DataController;
import com.app.letter.data.UserInfo;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.letter.view.BO.MyFamInfo;
import com.app.live.activity.BaseActivity;
import com.app.live.uicommon.R;
import com.app.user.fra.KingdomListFrg;
import com.app.view.AutoRtlImageView;

import app.net.callback.ResultCallback;
import app.data.MsgStoreListener;
import app.family.data.UserGroup;
import app.group.GroupApi;
import app.user.session.UserSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class KingdomListActivity extends BaseActivity
        implements View.OnClickListener {
    public AutoRtlImageView backButton;
    public KingdomListFrg kingdomListFragment;
    public ProgressBar progressBar;
    /**
     * Set by the first member-search response only; later responses do not replace allGroups.
     */
    public boolean dataLoaded = false;
    /**
     * Set without a request when viewing another user, so only the member search gates the list in
     * that case.
     */
    public boolean userListLoaded = false;
    /**
     * Becomes true once both loads have arrived; from then on, every refreshFamilyList call
     * rebuilds familyInfos.
     */
    public boolean dataReady = false;
    public List<GroupDetailBo> allGroups = new ArrayList<>();
    public List<GroupDetailBo> activeGroups;
    public List<UserInfo> userInfos;
    /**
     * Never set to true in the shown code, so each onResume refetches the conversation list for
     * the session user.
     */
    public boolean skipResume = false;
    public ArrayList<MyFamInfo> familyInfos = new ArrayList<>();
    /**
     * Overwritten in onCreate by getStringExtra, which returns null when no "uid" extra was sent,
     * so readers must allow null as well as empty.
     */
    public String targetUid = "";

    /**
     * Bound to the looper of the thread that constructs the activity, which makes all result
     * handling below run there and touch the fields without locking.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isFinish2()) {
                return;
            }
            switch (msg.what) {
                // Member-search result, where arg1 is the response code. Only code 1 with a List
                // payload replaces allGroups, so a failed search leaves it as the empty list and
                // the page shows no groups.
                case 102:
                    if (!dataLoaded) {
                        dataLoaded = true;
                        if (msg.arg1 == 1 && msg.obj != null && msg.obj instanceof List) {
                            allGroups = (List<GroupDetailBo>) msg.obj;
                        }
                        refreshFamilyList();
                    }
                    refreshFamilyList();
                    break;
                // Conversation-list result. It arrives again after every onResume fetch, replacing
                // userInfos and rebuilding the list with fresh message times.
                case 104:
                    userListLoaded = true;
                    if (msg.obj != null && msg.obj instanceof List) {
                        userInfos = (List<UserInfo>) msg.obj;
                    }
                    refreshFamilyList();
                    break;
            }
        }
    };

    /**
     * Receives the member list for one group and hands it to the activity's mBaseHandler, so
     * applyGroupUsers runs there rather than on the calling thread. It keeps the list instance it
     * was created with, and later updates go into that list.
     */
    private static class GroupUsersCallback extends MsgStoreListener {
        private final KingdomListActivity activity;
        private final int index;
        private final ArrayList familyList;
        public GroupUsersCallback(KingdomListActivity activity, int index, ArrayList familyList) {
            this.activity = activity;
            this.index = index;
            this.familyList = familyList;
        }

        @Override
        public void onUserListI(final String groupId, ArrayList<UserInfo> users) {
            super.onUserListI(groupId, users);

            if (this.activity.isFinish2())
                return;
            this.activity.mBaseHandler.post(new GroupUsersPostRunnable(this, groupId, users));
        }

        private static class GroupUsersPostRunnable implements Runnable {
            private final KingdomListActivity.GroupUsersCallback callback;
            private final ArrayList users;
            private final String groupId;
            public GroupUsersPostRunnable(KingdomListActivity.GroupUsersCallback callback, String groupId, ArrayList users) {
                this.callback = callback;
                this.groupId = groupId;
                this.users = users;
            }
            @Override
            public void run() {
                // Checked again at run time because the activity can finish between the post and
                // its execution.
                if (this.callback.activity.isFinish2()) {
                    return;
                }
                UserGroup userGroup = new UserGroup();
                // The group id is carried in title because applyGroupUsers matches entries by
                // comparing title with the group's userId.
                userGroup.title = groupId;
                userGroup.users = this.users;
                KingdomListActivity.applyUsersToGroup(this.callback.activity, userGroup, this.callback.familyList);
            }
        }
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, KingdomListActivity.class);
        if (!(context instanceof Activity)) {
            // Android requires NEW_TASK when an activity is started from a non-Activity context
            // such as an application or service.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launchWithUid(Context context, String uid) {
        Intent intent = new Intent(context, KingdomListActivity.class);
        intent.putExtra("uid", uid);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public final void setProgressVisible(boolean visible) {
        if (this.progressBar == null)
            return;
        this.progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Waits until both dataLoaded and userListLoaded are set, then filters allGroups once. Every
     * call after that rebuilds the entries from activeGroups, pushes them to the fragment and
     * starts a member query per entry. With no entries, the fragment is not updated and nothing is
     * queried.
     */
    public final void refreshFamilyList() {
        if (!dataReady && userListLoaded && dataLoaded) {
            filterActiveGroups();
            dataReady = true;
        }
        if (dataReady) {
            setProgressVisible(false);
            familyInfos = buildFamilyInfos(activeGroups);
            if (familyInfos.size() > 0) {
                if (kingdomListFragment != null) {
                    kingdomListFragment.setData(familyInfos);
                }
                fetchAllGroupInfos();
            }
        }
    }

    /**
     * Creates the fragment with the current, still empty, familyInfos. The data arrives later
     * through setData. commitAllowingStateLoss lets the commit go through even after the state has
     * been saved, at the cost of the fragment not being restored.
     */
    public final void initFragment() {
        if (kingdomListFragment == null) {
            kingdomListFragment = KingdomListFrg.newInstance(familyInfos);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.ll_container, kingdomListFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Finds the first entry whose group userId equals the group title and swaps in its members. A
     * null or empty user list leaves the old members and skips the redraw, and the search stops at
     * the first match either way.
     */
    public final void applyGroupUsers(UserGroup userGroup, ArrayList<MyFamInfo> familyList) {
        if (userGroup == null)
            return;
        boolean updated = false;
        if (familyList != null) {
            Iterator<MyFamInfo> iterator = familyList.iterator();
            for (int index = 0; iterator.hasNext(); index++) {
                MyFamInfo info = iterator.next();
                if (TextUtils.equals(info.group.getUserInfo().userId, userGroup.title)) {
                    if (userGroup.users != null && !userGroup.users.isEmpty()) {
                        info.members = userGroup.users;
                        updated = true;
                    }
                    break;
                }
            }
        }
        if (updated) {
            updateGroupView();
        }
    }

    private static void applyUsersToGroup(KingdomListActivity activity, UserGroup userGroup, ArrayList familyList) {
        activity.applyGroupUsers(userGroup, familyList);
    }

    /**
     * When another user is shown, their conversations are not requested. userListLoaded is preset
     * so that refreshFamilyList can run on the member search alone.
     */
    public final void loadData(boolean showProgress) {
        if (showProgress) {
            setProgressVisible(true);
        }
        if (viewsOtherUser()) {
            this.userListLoaded = true;
            fetchGroupDetails();
        } else {
            fetchGroupDetails();
            fetchUserList();
        }
        this.skipResume = false;
    }

    public final void fetchGroupInfo(int index, String title, ArrayList<MyFamInfo> familyList) {
        // Asks DataController for the members of one group. The answer comes back through
        // GroupUsersCallback.onUserListI with the group id it was asked for.
        DataController.getInstance().queryMessageTypes(title, new GroupUsersCallback(this, index, familyList));
    }

    /**
     * Starts one asynchronous query per entry, all writing into the same familyInfos instance that
     * is current at the time of the call.
     */
    public final void fetchAllGroupInfos() {
        setProgressVisible(false);
        if (familyInfos != null) {
            for (int index = 0; index < familyInfos.size(); index++) {
                fetchGroupInfo(index, familyInfos.get(index).group.getUserInfo().userId, familyInfos);
            }
        }
    }

    public final void fetchUserList() {
        DataController.getInstance().queryConversations(new MsgStoreListener() {
            @Override
            public void onUserListF(ArrayList<UserInfo> users) {
                super.onUserListF(users);
                Message message = messageHandler.obtainMessage();
                message.what = 104;
                message.obj = users;
                messageHandler.sendMessage(message);
            }
        });
    }

    public final void fetchGroupDetails() {
        String uid;
        // Falls back to the session user's id when targetUid is null or empty, so the member
        // search always targets a concrete user.
        if (this.targetUid != null && !TextUtils.isEmpty(this.targetUid)) {
            uid = this.targetUid;
        } else {
            uid = UserSession.getInstance().getUserId();
        }
        GroupApi.getInstance().requestMemberSearch(uid, new ResultCallback() {
            @Override
            public void onResult(int code , Object object) {
                Message message = messageHandler.obtainMessage();
                message.what = 102;
                message.arg1 = code;
                message.obj = object;
                messageHandler.sendMessage(message);
            }
        });
    }

    public final void updateGroupView() {
        if (this.kingdomListFragment != null) {
            this.kingdomListFragment.notifyAdapter();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also follows onCreate, so on first display the session user's conversation list
        // is requested twice: once from loadData and once here.
        refreshOnResume();
    }

    public final void refreshOnResume() {
        if (!skipResume && !viewsOtherUser()) {
            fetchUserList();
        }
        skipResume = false;
    }

    // True when targetUid names a user other than the session user; the session user's own
    // conversation list is only fetched otherwise.
    private boolean viewsOtherUser() {
        return !TextUtils.isEmpty(this.targetUid) && !this.targetUid.equals(UserSession.getInstance().getUserId());
    }

    /**
     * Each non-null group with user info becomes an entry with status 1. Its joinTime is the
     * lastMsgTime of the conversation whose userId matches the group's userId. Entries are then
     * sorted by joinTime from newest to oldest. For example, times 100, 300 and 200 come out as
     * 300, 200, 100. Entries without a matching conversation keep MyFamInfo's default joinTime.
     * Collections.sort is stable, so equal times, as when viewing another user whose userInfos
     * stays null, keep the server order.
     */
    public final ArrayList<MyFamInfo> buildFamilyInfos(List<GroupDetailBo> group1) {
        ArrayList<MyFamInfo> familyInfos = new ArrayList<>();
        if (group1 != null && !group1.isEmpty()) {
            for (GroupDetailBo group : group1) {
                if (group == null || group.getUserInfo() == null) {
                    continue;
                }
                MyFamInfo familyInfo = new MyFamInfo();
                familyInfo.group = group;
                familyInfo.status = 1;
                List<UserInfo> userInfos = this.userInfos;
                if (userInfos != null && !userInfos.isEmpty()) {
                    for (UserInfo userInfo : this.userInfos) {
                        if (userInfo != null && TextUtils.equals(userInfo.userId, group.getUserInfo().userId)) {
                            familyInfo.joinTime = userInfo.lastMsgTime;
                            break;
                        }
                    }
                }
                familyInfos.add(familyInfo);
            }
            // newest first
            Collections.sort(familyInfos, new Comparator<MyFamInfo>() {
                @Override
                public int compare(MyFamInfo first, MyFamInfo second) {
                    int value = 0;
                    // Null entries compare as equal to anything, although the list built above
                    // never contains null.
                    if (first == null || second == null)
                        return 0;
                    long firstTime = first.joinTime;
                    long secondTime = second.joinTime;
                    if (firstTime > secondTime) {
                        value = -1;
                    } else if (firstTime < secondTime) {
                        value = 1;
                    }
                    return value;
                }
            });
        }
        return familyInfos;
    }

    /**
     * Reuses one list instance, cleared on each call, and keeps only groups whose type is 1.
     */
    public final void filterActiveGroups() {
        if (activeGroups == null) {
            activeGroups = new ArrayList<>();
        }
        activeGroups.clear();
        for (GroupDetailBo group : allGroups) {
            if (group == null)
                return;
            if (group.getType() == 1) {
                activeGroups.add(group);
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.kingdom_list_activity);
        // Read before loadData, because both viewsOtherUser and fetchGroupDetails depend on it.
        this.targetUid = getIntent().getStringExtra("uid");
        // Views must exist before loadData, which shows the progress bar through the progressBar
        // field.
        initView();
        initFragment();
        loadData(true);
    }


    public final void initView() {
        this.backButton = findViewById(R.id.img_left);
        this.progressBar = findViewById(R.id.progress_bar);
        this.backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.img_left)
            return;
        finish();
    }

}
