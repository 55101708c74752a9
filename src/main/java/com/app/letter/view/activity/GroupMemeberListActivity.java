/*
 * Shows a group's members, filled from GroupMemberCache when it has entries or else fetched page
 * by page from GroupApi, and narrows them by nickname as the user types. The network and cache
 * paths both post to the handler, which replaces memberList with the group's full member list and
 * either refreshes the view or re-applies the current search. While the returned group's notify
 * flag is false the handler asks for the next page; once it is true the list is cached under the
 * group user's id. memberForm 1 selects invite mode, which hides the owner and the current user
 * and returns the adapter's selection on finish instead of the group.
 */
package com.app.letter.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.letter.data.UserInfo;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.letter.view.adapter.GroupMemberListAdapter;
import com.app.live.activity.BaseActivity;
import com.app.live.uicommon.R;
import com.app.view.ServerFrescoImage;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import app.group.GroupMemberCache;
import app.group.GroupApi;
import app.family.FamilyEventLogger;
import app.user.session.UserSession;
import app.home.request.NetworkToastHelper;
import app.net.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class GroupMemeberListActivity extends BaseActivity implements View.OnClickListener {
    public GroupDetailBo group;
    /**
     * Stays -1 unless the caller passes "group_memeber_form"; only the value 1 (invite mode)
     * changes behaviour, in the adapter type, the owner/self filter, the empty listener and the
     * finish result.
     */
    public int memberForm = -1;
    public PullToRefreshListView memberListView;
    public List<UserInfo> memberList = new ArrayList<>();
    public EditText searchEditText;
    public String searchKeyword;
    public View noResultView;
    public ServerFrescoImage noDataImage;
    public TextView noDataText;
    public LinearLayout inviteTitleLayout;
    public GroupMemberListAdapter adapter;
    /**
     * Reset to 1 on a fresh load, a pull-down and every search change; raised by one for each
     * further page, from the handler's paging loop or from a pull-up.
     */
    public int pageIndex;
    /**
     * Holds the last scheduled filter task even after it has run; its query is compared with new
     * text so identical text is not filtered twice.
     */
    public GroupAtMemberActivity.SearchTask searchRunnable;
    public ArrayList<UserInfo> inviteChoiceList;
    // what 1: a page of members from the server, what 2: members served from the cache
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Results can arrive after the screen is gone; they are dropped here, and onDestroy
            // also clears anything still queued.
            if (GroupMemeberListActivity.this.isDestroyed()) {
                return;
            }
            switch (msg.what) {
                case 1:
                    GroupMemeberListActivity.this.hideLoading();
                    GroupMemeberListActivity.this.memberListView.onRefreshComplete();
                    // A status of 1 with a GroupDetailBo counts as success; any other status or
                    // payload falls through to the network toast below.
                    if (msg.arg1 == 1 && (msg.obj instanceof GroupDetailBo)) {
                        GroupMemeberListActivity.this.group = (GroupDetailBo) msg.obj;
                        // Each page replaces memberList with the group's whole member list rather
                        // than appending, so the adapter is always given the complete set so far.
                        GroupMemeberListActivity.this.memberList = GroupMemeberListActivity.this.group.getMembers();
                        if (TextUtils.isEmpty(GroupMemeberListActivity.this.searchEditText.getText())) {
                            GroupMemeberListActivity.this.updateListVisibility();
                        } else {
                            GroupMemeberListActivity.this.filterMembers(GroupMemeberListActivity.this.searchEditText.getText().toString());
                        }
                        // A true notify flag ends paging: the full list is stored in the cache, so
                        // the next initData serves it without a request.
                        if (GroupMemeberListActivity.this.group.isNotifyFlag()) {
                            GroupMemberCache.getInstance().putUsers(GroupMemeberListActivity.this.group.getUserInfo().userId, GroupMemeberListActivity.this.memberList);
                            return;
                        } else {
                            // keep loading the next page until the whole list is fetched
                            GroupMemeberListActivity.this.pageIndex = GroupMemeberListActivity.this.pageIndex + 1;
                            GroupMemeberListActivity.this.requestMemberList();
                            return;
                        }
                    }
                    GroupMemeberListActivity.this.hideLoading();
                    NetworkToastHelper.showNetworkUnstable("GroupMemeberListActivit");
                    return;
                case 2:
                    GroupMemeberListActivity.this.hideLoading();
                    // Only initData sends what 2, always with the group as obj, so the cast holds;
                    // arg1 is not read here.
                    GroupMemeberListActivity.this.group = (GroupDetailBo) msg.obj;
                    GroupMemeberListActivity.this.memberList = GroupMemeberListActivity.this.group.getMembers();
                    if (TextUtils.isEmpty(GroupMemeberListActivity.this.searchEditText.getText())) {
                        GroupMemeberListActivity.this.updateListVisibility();
                        return;
                    } else {
                        GroupMemeberListActivity.this.filterMembers(GroupMemeberListActivity.this.searchEditText.getText().toString());
                        return;
                    }
                default:
                    return;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_memeber_list);
        // The "group" extra is required: onCreate, initData and the request all dereference it.
        this.group = (GroupDetailBo) getIntent().getParcelableExtra("group");
        this.memberForm = getIntent().getIntExtra("group_memeber_form", -1);
        this.inviteChoiceList = getIntent().getParcelableArrayListExtra("invite_choice_list");
        initView();
        // Logs the member view once per creation, with the group user's id and the caller's role.
        FamilyEventLogger.logMember(this.group.getUserInfo().userId, "", this.group.getMyRole(), 0, 1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen reloads members, from the cache when it
        // holds any.
        initData();
    }

    @Override
    public void onDestroy() {
        this.handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public final void initData() {
        // A non-empty cache skips the network. The flag is set true so a pull-up completes without
        // asking for more pages, and the data goes through the handler so the view update matches
        // the network path.
        if (GroupMemberCache.getInstance().getUsers(this.group.getUserInfo().userId).size() > 0) {
            this.group.setMembers(GroupMemberCache.getInstance().getUsers(this.group.getUserInfo().userId));
            this.group.setNotifyFlag(true);
            Message msg = Message.obtain();
            msg.obj = this.group;
            msg.what = 2;
            msg.arg1 = 1;
            this.handler.sendMessage(msg);
            return;
        }
        // No cached members: start from the first page, and the handler keeps fetching until the
        // notify flag says the list is complete.
        this.pageIndex = 1;
        showLoading();
        requestMemberList();
    }

    public final void initView() {
        TextView finishText = (TextView) findViewById(R.id.title_text);
        ((TextView) findViewById(R.id.title_left)).setVisibility(View.GONE);
        finishText.setVisibility(View.VISIBLE);
        if (this.group == null || !this.group.isTypeOne()) {
            finishText.setText(R.string.fam_member);
        } else {
            finishText.setText(R.string.kingdom_member);
        }
        ((ImageView) findViewById(R.id.img_left)).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_right)).setVisibility(View.GONE);
        this.inviteTitleLayout = (LinearLayout) findViewById(R.id.invite_title);
        this.memberListView = (PullToRefreshListView) findViewById(R.id.group_momber_listview);
        this.adapter = new GroupMemberListAdapter(this, this.memberForm, this.inviteChoiceList);
        this.memberListView.setAdapter(this.adapter);
        if (this.memberForm == 1) {
            // In invite mode the adapter reports when it has nothing to show; the placeholder then
            // replaces both the list and the invite title.
            this.adapter.setEmptyListener(new GroupMemberListAdapter.OnEmptyListener() {
                @Override
                public void onEmpty() {
                    GroupMemeberListActivity.this.noResultView.setVisibility(View.VISIBLE);
                    GroupMemeberListActivity.this.noDataImage.displayImageByTag("blankpages_norecord_img.webp");
                    GroupMemeberListActivity.this.noDataText.setText(R.string.no_content);
                    GroupMemeberListActivity.this.memberListView.setVisibility(View.GONE);
                    GroupMemeberListActivity.this.inviteTitleLayout.setVisibility(View.GONE);
                }
            });
            this.adapter.setType(4);
        }
        // BOTH enables pulls at both ends: a pull-down restarts from page 1, a pull-up asks for
        // the next page.
        this.memberListView.setMode(PullToRefreshBase.Mode.BOTH);
        this.memberListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With the list already complete no request is made, so the refresh indicator must
                // be closed here; it is posted so it runs on a later pass of the view's message
                // loop.
                if (GroupMemeberListActivity.this.group.isNotifyFlag()) {
                    GroupMemeberListActivity.this.memberListView.post(new Runnable() {
                        @Override
                        public void run() {
                            GroupMemeberListActivity.this.memberListView.onRefreshComplete();
                        }
                    });
                    return;
                }
                GroupMemeberListActivity.this.pageIndex = GroupMemeberListActivity.this.pageIndex + 1;
                GroupMemeberListActivity.this.requestMemberList();
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                GroupMemeberListActivity.this.pageIndex = 1;
                GroupMemeberListActivity.this.showLoading();
                GroupMemeberListActivity.this.requestMemberList();
            }
        });
        this.searchEditText = (EditText) findViewById(R.id.at_search_content);
        this.searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: typing "a" then "ab" within 100 ms cancels the "a" task, so only "ab"
                // is filtered; typing text equal to the last scheduled query does nothing.
                GroupMemeberListActivity.this.searchKeyword = s.toString();
                if (GroupMemeberListActivity.this.searchRunnable != null) {
                    if (TextUtils.equals(GroupMemeberListActivity.this.searchRunnable.query, GroupMemeberListActivity.this.searchKeyword)) {
                        return;
                    }
                    GroupMemeberListActivity.this.handler.removeCallbacks(GroupMemeberListActivity.this.searchRunnable);
                }
                // Resetting the page here issues no request by itself; filtering works only on
                // members already loaded.
                GroupMemeberListActivity.this.pageIndex = 1;
                // debounce filtering while the user is typing
                GroupMemeberListActivity.this.searchRunnable = new GroupAtMemberActivity.SearchTask(GroupMemeberListActivity.this.searchKeyword) {
                    @Override
                    public void run() {
                        // Reads the field at run time rather than the task's own query, so it
                        // filters with the latest text.
                        GroupMemeberListActivity.this.filterMembers(GroupMemeberListActivity.this.searchKeyword);
                    }
                };
                GroupMemeberListActivity.this.handler.postDelayed(GroupMemeberListActivity.this.searchRunnable, 100L);
            }
        });
        this.noResultView = findViewById(R.id.member_no_result);
        this.noDataImage = (ServerFrescoImage) findViewById(R.id.iv_no_data);
        this.noDataText = (TextView) findViewById(R.id.tv_no_data);
    }

    public final void updateListVisibility() {
        // With no group or no members only the placeholder is shown; the adapter keeps its
        // previous data.
        if (this.group == null || this.memberList == null || this.memberList.size() == 0) {
            this.noResultView.setVisibility(View.VISIBLE);
            this.memberListView.setVisibility(View.GONE);
            return;
        }
        this.noResultView.setVisibility(View.GONE);
        this.memberListView.setVisibility(View.VISIBLE);
        // The adapter receives the whole group, not memberList, in the unfiltered case.
        this.adapter.setGroupDetail(this.group);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_left) {
            hideSoftInput();
            finish();
        }
    }

    public final void filterMembers(String keyword) {
        List<UserInfo> list = new ArrayList<>();
        list.clear();
        for (int i = 0; i < this.memberList.size(); i++) {
            // in invite mode the group owner and the current user are left out
            if (this.memberForm != 1 || (!this.group.getOwnerUid().equals(this.memberList.get(i).userId) && !this.memberList.get(i).userId.equals(UserSession.getInstance().getUserId()))) {
                // Case-insensitive substring match: "Ann" matches "joanna", and an empty keyword
                // matches every remaining member.
                if (this.memberList.get(i).userNickName.toLowerCase().contains(keyword.toLowerCase())) {
                    list.add(this.memberList.get(i));
                }
            }
        }
        // Adapter types: 1 plain full list, 3 plain search, 4 invite full list, 5 invite search.
        if (TextUtils.isEmpty(keyword)) {
            if (this.memberForm == 1) {
                this.adapter.setType(4);
            } else {
                this.adapter.setType(1);
            }
        } else if (this.memberForm == 1) {
            this.adapter.setType(5);
        } else {
            this.adapter.setType(3);
        }
        // No match shows the placeholder and leaves the adapter's items unchanged.
        if (list.size() == 0) {
            this.noResultView.setVisibility(View.VISIBLE);
            this.memberListView.setVisibility(View.GONE);
            return;
        }
        this.noResultView.setVisibility(View.GONE);
        this.memberListView.setVisibility(View.VISIBLE);
        this.adapter.rebuildItems(list);
    }

    public final void requestMemberList() {
        // The callback only packs status into arg1 and the result into obj and hands them to the
        // handler, which does all view work.
        GroupApi.getInstance().requestMembersPage(this.group, this.pageIndex, new ResultCallback() {
            @Override
            public void onResult(int status, Object result) {
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = result;
                msg.arg1 = status;
                GroupMemeberListActivity.this.handler.sendMessage(msg);
            }
        });
    }

    /**
     * Every exit through finish, including the back arrow, sets RESULT_OK. Invite mode
     * returns the adapter's selection under "list"; otherwise the group as last loaded.
     */
    @Override
    public void finish() {
        Intent i = new Intent();
        if (this.memberForm == 1) {
            i.putExtra("list", this.adapter.getSelectedUsers());
        } else {
            i.putExtra("group", this.group);
        }
        setResult(Activity.RESULT_OK, i);
        super.finish();
    }

    /**
     * Sends no form, so memberForm stays -1 and the screen opens in plain mode.
     */
    public static void start(Activity activity, GroupDetailBo group, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, GroupMemeberListActivity.class);
        intent.putExtra("group", group);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Passing memberForm 1 opens invite mode; inviteList is handed to the adapter as its initial
     * choice.
     */
    public static void startWithInviteList(Activity activity, GroupDetailBo group, int requestCode, int memberForm, ArrayList<UserInfo> inviteList) {
        Intent intent = new Intent();
        intent.setClass(activity, GroupMemeberListActivity.class);
        intent.putExtra("group", group);
        intent.putExtra("group_memeber_form", memberForm);
        intent.putExtra("invite_choice_list", inviteList);
        activity.startActivityForResult(intent, requestCode);
    }
}
