/*
 * Lets the user pick a group member to mention and returns that choice to the caller. onCreate
 * seeds a placeholder detail whose userInfo id is the group id, and initData fetches the real
 * detail. The what 2 message for that detail calls loadMembers, which either takes the members
 * from GroupMemberCache or requests one page. Each what 1 message either shows and caches the list
 * or asks for the next page. Typing schedules filterMembers after 100 ms, and picking a row or
 * pressing back calls finish, which returns selectedUser under the "userinfo" extra.
 */
package com.app.letter.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.app.letter.data.UserInfo;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.letter.view.adapter.GroupMemberListAdapter;
import com.app.live.activity.BaseActivity;
import com.app.live.uicommon.R;

import app.net.callback.ResultCallback;
import app.group.GroupApi;
import app.group.GroupMemberCache;
import app.home.request.NetworkToastHelper;
import app.user.session.UserSession;
import app.family.FamilyEventLogger;

import java.util.ArrayList;
import java.util.List;

public class GroupAtMemberActivity extends BaseActivity {

    public View noResultView;
    public ImageView backButton;
    public EditText searchEdit;
    public ListView listView;
    public GroupMemberListAdapter adapter;

    /**
     * Page number sent with each member request. It starts at 1 and goes up by one for each
     * response that does not yet mark the list as complete.
     */
    public int pageIndex = 1;
    public String groupId;
    public GroupDetailBo groupDetail;
    public UserInfo selectedUser;

    // Delayed search that remembers the keyword it was created for
    public abstract static class SearchTask implements Runnable {

        /**
         * Text the task was scheduled for. afterTextChanged compares it with new text so that an
         * identical query is not rescheduled.
         */
        public String query;

        public SearchTask(String query) {
            this.query = query;
        }
    }

    public SearchTask searchTask;
    public String keyword;

    /**
     * Rebuilt from members on each search, while members holds the full list once loading
     * completes.
     */
    public List<UserInfo> filteredMembers = new ArrayList<>();
    public List<UserInfo> members = new ArrayList<>();

    public void loadMembers() {
        // A non-empty cached list skips the network. It is set on the detail with the notify flag
        // already true and sent as a successful what 1 message, so the handler treats it as the
        // finished list.
        if (GroupMemberCache.getInstance().getUsers(groupId).size() > 0) {
            groupDetail.setMembers(GroupMemberCache.getInstance().getUsers(groupDetail.getUserInfo().userId));
            groupDetail.setNotifyFlag(true);
            Message message = Message.obtain();
            message.what = 1;
            message.obj = groupDetail;
            message.arg1 = 1;
            handler.sendMessage(message);
        } else {
            // Otherwise page pageIndex is requested for the current detail, and its result also
            // arrives as what 1.
            GroupApi.getInstance().requestMembersPage(groupDetail, pageIndex, new ResultCallback() {
                @Override
                public void onResult(int result, Object data) {
                    Message message = Message.obtain();
                    message.what = 1;
                    message.obj = data;
                    message.arg1 = result;
                    handler.sendMessage(message);
                }
            });
        }

    }

    // what 1: member page loaded, what 2: group detail loaded
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (msg.arg1 == 1 && msg.obj instanceof GroupDetailBo) {
                        groupDetail = (GroupDetailBo) msg.obj;
                        // The notify flag marks the member list as complete. While it is false,
                        // the handler increments pageIndex and calls loadMembers again, so pages
                        // 1, 2, 3 and so on are fetched one after another until a response sets
                        // the flag.
                        if (groupDetail.isNotifyFlag()) {
                            hideLoading();
                            // With one member or none, the empty view is shown instead of the
                            // list.
                            if (groupDetail.getMembers().size() <= 1) {
                                noResultView.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            } else {
                                noResultView.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                                adapter.setGroupDetail(groupDetail);
                                // The "at all" row is offered only when the role is owner or
                                // member.
                                if (groupDetail.getRole() == GroupDetailBo.ROLE_OWNER || groupDetail.getRole() == GroupDetailBo.ROLE_MEMBER) {
                                    adapter.addAtAllItem();
                                }
                            }
                            members = groupDetail.getMembers();
                            GroupMemberCache.getInstance().putUsers(groupDetail.getUserInfo().userId, members);
                        } else {
                            pageIndex++;
                            loadMembers();
                        }
                    } else {
                        // A failed result, or data that is not a GroupDetailBo, stops loading. The
                        // second argument to the toast helper tells the member-page failure ("0")
                        // apart from the detail failure ("1").
                        hideLoading();
                        NetworkToastHelper.showNetworkUnstable("GroupAtMemberActivity", "0");
                    }
                    break;
                case 2:
                    if (msg.arg1 == 1 && msg.obj instanceof GroupDetailBo) {
                        groupDetail = (GroupDetailBo) msg.obj;
                        // The fetched detail replaces the placeholder before members load, so the
                        // paged request receives the real detail.
                        loadMembers();
                    } else {
                        hideLoading();
                        NetworkToastHelper.showNetworkUnstable("GroupAtMemberActivity", "1");
                    }
                    break;
            }
        }
    };

    public static void start(Activity context, String groupId, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, GroupAtMemberActivity.class);
        intent.putExtra("gid", groupId);
        // The caller receives the chosen member in onActivityResult under requestCode.
        context.startActivityForResult(intent, requestCode);
    }

    public final void filterMembers(String keyword) {
        filteredMembers.clear();
        for (int i = 0; i < members.size(); i++) {
            // Matching is a case-insensitive substring test on the nickname and always leaves out
            // the current user. For example, "AN" matches both "Ann" and "Dan", and an empty
            // keyword matches every other member.
            if (members.get(i).userNickName.toLowerCase().contains(keyword.toLowerCase()) && !members.get(i).userId.equals(UserSession.getInstance().getUserId())) {
                filteredMembers.add(members.get(i));
            }
        }

        // With no match the list is hidden, but the adapter keeps its previous items.
        if (filteredMembers.size() == 0) {
            noResultView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            noResultView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            adapter.rebuildItems(filteredMembers);
        }

        // An empty search restores the "at all" row for owners and members, and any typed keyword
        // removes it.
        if (TextUtils.isEmpty(keyword)) {
            if (groupDetail.getRole() == GroupDetailBo.ROLE_OWNER || groupDetail.getRole() == GroupDetailBo.ROLE_MEMBER) {
                adapter.addAtAllItem();
            }
        } else {
            adapter.removeAtAllItem();
        }
    }

    public final void showKeyboard() {
        try {
            // Any exception is only printed, so a failure to show the keyboard does not interrupt
            // finish.
            InputMethodManager inputMethodManager = (InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            searchEdit.requestFocus();
            inputMethodManager.showSoftInput(searchEdit, InputMethodManager.SHOW_FORCED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        // selectedUser stays null when the screen is left with the back button, so the caller then
        // gets RESULT_OK with a null "userinfo" extra.
        intent.putExtra("userinfo", selectedUser);
        setResult(RESULT_OK, intent);
        super.finish();
        showKeyboard();
    }

    public final void initData() {
        showLoading();
        GroupApi.getInstance().requestGroupBo(groupId, new ResultCallback() {
            @Override
            public void onResult(int result, Object data) {
                Message message = Message.obtain();
                message.what = 2;
                message.obj = data;
                message.arg1 = result;
                handler.sendMessage(message);
            }
        });
    }

    public final void initView() {
        noResultView = findViewById(R.id.at_no_result);
        backButton = (ImageView) findViewById(R.id.at_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchEdit = (EditText) findViewById(R.id.at_search_content);

        listView = (ListView) findViewById(R.id.grouo_at_list);
        adapter = new GroupMemberListAdapter(this, -1, null);
        adapter.setType(2);
        adapter.setOnUserClickListener(new GroupMemberListAdapter.OnUserClickListener() {
            @Override
            public void onUserClick(UserInfo user) {
                // Picking a member records it and finishes at once, so finish returns it to the
                // caller.
                selectedUser = user;
                finish();
            }
        });
        listView.setAdapter(adapter);

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                keyword = s.toString();
                // Text equal to the pending task's query is ignored. Otherwise the pending search
                // is cancelled, so only the latest text within any 100 ms window is filtered.
                if (searchTask != null) {
                    if (TextUtils.equals(searchTask.query, keyword)) {
                        return;
                    }
                    handler.removeCallbacks(searchTask);
                }
                // Resets paging so that a later loadMembers starts again at page 1.
                pageIndex = 1;

                searchTask = new SearchTask(keyword) {
                    @Override
                    public void run() {
                        // run reads the keyword field at the moment it fires, not the query the
                        // task was created with.
                        filterMembers(keyword);
                    }
                };

                handler.postDelayed(searchTask, 100L);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_at);
        Intent intent = getIntent();
        groupId = intent.getStringExtra("gid");
        // Placeholder detail that carries only the group id as its userInfo id. Reads made before
        // the fetch returns, such as the log call below, use this placeholder.
        groupDetail = new GroupDetailBo();
        UserInfo bo= new UserInfo();
        bo.userId=groupId;
        groupDetail.setUserInfo(bo);
        initView();
        initData();
        // Logs the visit with the group id and the role of the placeholder detail, read before the
        // fetched detail arrives.
        FamilyEventLogger.logMember(groupDetail.getUserInfo().userId,"",groupDetail.getMyRole(),0,1);
    }
}
