/*
 * Lists the current user's follow list so members can be picked for a group invite inside
 * GroupInviteActivity. The direction comes from the followType argument read in onCreate; initView
 * sets the title and the adapter tag type from it, and only the FOLLOWING kind starts loading by
 * itself. requestPage fetches pages of 30 through LiveApi.getFollowList, and each result reaches
 * handler as message 1, where AnchorFriend records are converted to UserInfo and appended. The
 * loading flag and the page counter are shared by requestPage and the handler, so only one request
 * is in flight at a time. Row taps and clicks on the search field are forwarded to the activity.
 */
package com.app.letter.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.letter.data.UserInfo;
import com.app.letter.view.activity.GroupInviteActivity;
import com.app.letter.view.adapter.InviteUserListAdapter;
import com.app.live.uicommon.R;
import com.app.user.account.AnchorFriend;
import com.app.user.fra.BaseFra;
import com.app.util.UserUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import app.data.MsgTableNames;
import app.net.callback.ResultCallback;
import app.user.session.LiveApi;
import app.user.session.UserSession;

import java.util.ArrayList;
import java.util.List;

public class InviteMemberFragment extends BaseFra {

    public View rootView;

    public PullToRefreshListView listView;
    public InviteUserListAdapter adapter;
    public View titleView;
    public TextView contentText;
    public TextView emptyText;
    public GroupInviteActivity activity;

    /**
     * Overwritten in readArguments; it picks the request direction, the title visibility, the
     * adapter tag type and the empty-list text.
     */
    public UserUtils.FollowType followType = UserUtils.FollowType.FOLLOWING;
    /**
     * True from requestPage until the handler processes the reply; any requestPage call in between
     * returns without sending.
     */
    public boolean loading = false;
    /**
     * Set in onDestroy so that messages still queued are ignored.
     */
    private boolean destroyed = false;
    /**
     * Number of the last page requested; 0 means nothing has been requested yet, so the first
     * request asks for page 1. It is raised before sending and lowered on failure.
     */
    public int page = 0;

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (destroyed) {
                return;
            }
            switch (msg.what) {
                // Message 1 carries a getFollowList result: arg1 is the result code, and arg2 of 2
                // marks obj as a list of AnchorFriend, otherwise a list of UserInfo.
                case 1: {
                    hideLoading();
                    listView.w();
                    // Cleared before the requestPage call below, so that the next page request is
                    // not turned away.
                    loading = false;
                    List<UserInfo> users = null;
                    if (msg.arg1 == 1 && msg.obj != null) {
                        if (msg.arg2 == 2) {
                            users = toUserInfos((List<AnchorFriend>) msg.obj);
                        } else {
                            users = (List<UserInfo>) msg.obj;
                        }
                        if (users != null && users.size() > 0) {
                            // On page 1 the existing rows are cleared, so a first page replaces
                            // the list instead of adding to it.
                            if (page == 1) {
                                adapter.clearUsers();
                            }
                            adapter.addUsers(users);

                            // For FOLLOWING, each non-empty page at once requests the next, so the
                            // whole list is loaded page by page until a page comes back empty or
                            // fails; other kinds load further pages only on pull-up.
                            if (followType == UserUtils.FollowType.FOLLOWING) {
                                requestPage();
                            }
                        }
                        if (page == 1 && users.size() == 0) {
                            emptyText.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                            if (followType == UserUtils.FollowType.FOLLOWING) {
                                emptyText.setText(R.string.following_empty);
                            } else {
                                emptyText.setText(R.string.fans_empty);
                            }
                        }
                    } else {
                        if (page == 1) {
                            emptyText.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                            if (followType == UserUtils.FollowType.FOLLOWING) {
                                emptyText.setText(R.string.following_empty);
                            } else {
                                emptyText.setText(R.string.fans_empty);
                            }
                        }
                        // A failure rolls the counter back so the same page is asked for again
                        // next time; e.g. a failed page 3 leaves page at 2.
                        page--;
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Gender "0" and "1" map to MsgTableNames.ZERO and ONE, and any other value leaves userSex at
     * its default; sourceType is 1 for every converted entry.
     */
    public static UserInfo toUserInfo(AnchorFriend friend) {
        UserInfo user = new UserInfo();
        user.userId = friend.accountInfo.uid;
        if ("0".equals(friend.accountInfo.gender)) {
            user.userSex = MsgTableNames.ZERO;
        } else if ("1".equals(friend.accountInfo.gender)) {
            user.userSex = MsgTableNames.ONE;
        }
        user.verifyType = friend.accountInfo.isVerified;
        user.level = (int) friend.accountInfo.level;
        user.userNickName = friend.accountInfo.nickname;
        user.icon = friend.accountInfo.face;
        user.sourceType = 1;
        user.followStatus = friend.accountInfo.isRelation;
        user.worn_badge = friend.accountInfo.wornBadge;
        return user;
    }

    public final List<UserInfo> toUserInfos(List<AnchorFriend> friends) {
        List<UserInfo> users = new ArrayList<>();
        for (int i = 0; i < friends.size(); i++) {
            users.add(toUserInfo(friends.get(i)));
        }
        return users;
    }

    /**
     * Case-insensitive substring match on nickname over the adapter's rows, skipping rows whose id
     * is "empty_id". Returns null before the adapter exists and an empty list when nothing
     * matches.
     */
    public List<UserInfo> searchUsers(String key) {
        if (adapter == null) {
            return null;
        }
        List<UserInfo> result = new ArrayList<>();
        List<UserInfo> users = adapter.getUsers();
        for (int i = 0; i < users.size(); i++) {
            UserInfo user = users.get(i);
            if (TextUtils.equals("empty_id", user.userId)) {
                continue;
            }
            if (user.userNickName.toLowerCase().contains(key.toLowerCase())) {
                result.add(user);
            }
        }
        return result;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built and the first load started only on the first call; later calls return
        // the same root, keeping the loaded rows and the page counter.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fra_invite_member_list, container, false);
            initView();
            if (followType == UserUtils.FollowType.FOLLOWING) {
                initData();
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        // Removes pending messages and runnables so that no result is applied after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    public void initData() {
        // Starts only while nothing has been requested, so repeated calls do not restart paging.
        if (page == 0) {
            showLoading();
            requestPage();
        }
    }

    public final void initView() {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.invite_member_list);
        titleView = rootView.findViewById(R.id.invite_title);
        contentText = (TextView) rootView.findViewById(R.id.invite_content);
        adapter = new InviteUserListAdapter(act);
        adapter.setSelectListener(new InviteUserListAdapter.OnUserSelectListener() {
            @Override
            public void onUserSelected(UserInfo user) {
                activity.toggleUser(user);
            }
        });
        listView.setAdapter(adapter);
        if (followType == UserUtils.FollowType.FOLLOWING) {
            titleView.setVisibility(View.VISIBLE);
            adapter.setTagType(1);
        } else {
            titleView.setVisibility(View.GONE);
            adapter.setTagType(2);
        }
        // Only pull-up is enabled, and it loads the next page; the pull-down method does nothing.
        listView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestPage();
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.enterSearch();
            }
        });
        emptyText = (TextView) rootView.findViewById(R.id.invite_member_empty);
    }

    public final void readArguments() {
        Bundle bundle = getArguments();
        // When followType is missing, the method returns before activity is assigned.
        followType = (UserUtils.FollowType) bundle.getSerializable("followType");
        bundle.getParcelableArrayList("memberList");
        if (followType == null) {
            return;
        }
        activity = (GroupInviteActivity) act;
    }

    public void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public final void requestPage() {
        if (loading) {
            return;
        }
        loading = true;
        page++;
        // inOrOut is 2 for FOLLOWING and 1 otherwise; each request asks for 30 entries for the
        // session's user id.
        int inOrOut = followType == UserUtils.FollowType.FOLLOWING ? 2 : 1;
        LiveApi.getFollowList(inOrOut, UserSession.getInstance().getUserId(), page, 30, new ResultCallback() {
            @Override
            public void onResult(int nRet, Object object) {
                // The result is passed to handler as message 1 with arg2 set to 2, which tells
                // handleMessage to convert the AnchorFriend entries.
                Message msg = handler.obtainMessage(1);
                msg.arg1 = nRet;
                msg.arg2 = 2;
                msg.obj = object;
                handler.sendMessage(msg);
            }
        });
    }
}
