package com.cmcm.letter.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import chat.kit.observer.group.bridge.AtGroupLoadCallback;
import chat.kit.observer.group.bridge.AtJoinCallback;
import chat.kit.observer.group.bridge.AtMemberHandler;
import chat.kit.observer.group.bridge.MemberSelectListener;
import chat.kit.observer.group.bridge.SearchTextWatcher;

import com.cmcm.chatview.R;
import com.cmcm.cmlive.activity.BaseActivity;
import com.cmcm.letter.Presenter.GroupMemberManager;
import com.cmcm.letter.Presenter.GroupPresenter;
import com.cmcm.letter.data.UserInfo;
import com.cmcm.letter.view.BO.GroupDetailBo;
import com.cmcm.letter.view.adapter.GroupMemberListAdapter;
import com.cmcm.report.GroupReport;
import com.cmcm.user.account.AccountManager;

import java.util.ArrayList;
import java.util.List;

public class GroupAtMemberActivity extends BaseActivity {

    /**
     * Starts at 1 and moves forward through getAndIncrementPageIndex or setPageIndex.
     */
    public int pageIndex = 1;

    public ImageView backButton;
    public EditText searchEdit;

    public String keyword;

    public ListView mListView;
    public View noResultView;

    public GroupMemberListAdapter mAdapter;

    public GroupDetailBo groupDetail;
    public String gid;

    public UserInfo selectedUser;

    public List<UserInfo> searchResults = new ArrayList<>();
    public List<UserInfo> members = new ArrayList<>();

    /**
     * Holds the latest SearchRun stored through setSearchRun.
     */
    public SearchRun searchRunnable;

    public Handler mHandler = new AtMemberHandler(this);

    public static Handler getHandler(GroupAtMemberActivity activity) {
        return activity.mHandler;
    }

    public static List<UserInfo> getMemberList(GroupAtMemberActivity activity) {
        return activity.members;
    }

    public static String getKeyword(GroupAtMemberActivity activity) {
        return activity.keyword;
    }

    public static SearchRun getSearchRun(GroupAtMemberActivity activity) {
        return activity.searchRunnable;
    }

    /**
     * Returns the current page index and then advances it.
     */
    public static int getAndIncrementPageIndex(GroupAtMemberActivity activity) {
        // Post-increment: with pageIndex 1 this returns 1 and leaves the field at 2.
        return activity.pageIndex++;
    }

    public static GroupDetailBo getGroupDetail(GroupAtMemberActivity activity) {
        return activity.groupDetail;
    }

    public static View getNoResultView(GroupAtMemberActivity activity) {
        return activity.noResultView;
    }

    public static ListView getListView(GroupAtMemberActivity activity) {
        return activity.mListView;
    }

    public static GroupMemberListAdapter getAdapter(GroupAtMemberActivity activity) {
        return activity.mAdapter;
    }

    public final void loadGroupInfo() {
        showLoadingDialog();
        GroupPresenter.getInstance().getGroupInfo(gid, new AtGroupLoadCallback(this));
    }

    public void loadMembers() {
        // Reads the cache by gid but loads it by groupDetail's user id, which onCreate sets to
        // that same gid.
        if (GroupMemberManager.getInstance().getMembers(gid).size() > 0) {
            groupDetail.setMembers(GroupMemberManager.getInstance().getMembers(groupDetail.getUserInfo().userId));
            groupDetail.setPinned(true);
            // The cached result goes through the handler queue, so it is handled on a later pass
            // of the looper rather than inside this call.
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = groupDetail;
            msg.arg1 = 1;
            mHandler.sendMessage(msg);
        } else {
            // The callback gets this activity to deliver the fetched page.
            GroupPresenter.getInstance().getGroupMembers(groupDetail, pageIndex, new AtJoinCallback(this));
        }
    }

    public final void showKeyboard() {
        try {
            InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            searchEdit.requestFocus();
            // Any exception from focusing or the input manager is printed and swallowed.
            inputManager.showSoftInput(searchEdit, InputMethodManager.SHOW_FORCED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public final void filterByKey(String key) {
        // The match is case-insensitive and by substring, and the current user is always left out.
        // An empty key matches every nickname, so it lists all members except yourself; for
        // example, key "An" matches both "Joanna" and "Anne".
        searchResults.clear();
        for (int i = 0; i < members.size(); i++) {
            if (members.get(i).userNickName.toLowerCase().contains(key.toLowerCase())) {
                if (!members.get(i).userId.equals(AccountManager
                        .getInstance().getUid())) {
                    searchResults.add(members.get(i));
                }
            }
        }
        // With no results the adapter is not updated; the list is only hidden, so it keeps its old
        // data.
        if (searchResults.size() == 0) {
            noResultView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        } else {
            noResultView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            mAdapter.setData(searchResults);
        }
        // The at-all entry is shown only for an empty key and a role of admin or normal, and
        // hidden for any non-empty key. An empty key with another role leaves it as it was.
        if (TextUtils.isEmpty(key)) {
            if (groupDetail.getMyRole() == GroupDetailBo.ROLE_ADMIN
                    || groupDetail.getMyRole() == GroupDetailBo.ROLE_NORMAL) {
                mAdapter.showAtAll();
            }
        } else {
            mAdapter.hideAtAll();
        }
    }

    @Override
    public void finish() {
        // Sets RESULT_OK even when the user backs out, in which case selectedUser is null.
        Intent intent = new Intent();
        intent.putExtra("userinfo", selectedUser);
        setResult(RESULT_OK, intent);
        super.finish();
        showKeyboard();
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
        mListView = (ListView) findViewById(R.id.grouo_at_list);
        mAdapter = new GroupMemberListAdapter(this);
        mAdapter.setType(2);
        mAdapter.setChoseListener(new MemberSelectListener(this));
        mListView.setAdapter(mAdapter);
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_at);
        gid = getIntent().getStringExtra("gid");
        groupDetail = new GroupDetailBo();
        UserInfo userInfo = new UserInfo();
        userInfo.userId = gid;
        groupDetail.setUserInfo(userInfo);
        initView();
        loadGroupInfo();

        GroupReport.reportMember(groupDetail.getUserInfo().userId, "", groupDetail.getRole(),
                0, 1);
    }

    public static List<UserInfo> setMemberList(GroupAtMemberActivity activity, List<UserInfo> members) {
        activity.members = members;
        return members;
    }

    public static void filterMembers(GroupAtMemberActivity activity, String key) {
        activity.filterByKey(key);
    }

    public static UserInfo setSelectedUser(GroupAtMemberActivity activity, UserInfo selectedUser) {
        activity.selectedUser = selectedUser;
        return selectedUser;
    }

    public static String setKeyword(GroupAtMemberActivity activity, String keyword) {
        activity.keyword = keyword;
        return keyword;
    }

    public static SearchRun setSearchRun(GroupAtMemberActivity activity, SearchRun searchRunnable) {
        activity.searchRunnable = searchRunnable;
        return searchRunnable;
    }

    public static int setPageIndex(GroupAtMemberActivity activity, int pageIndex) {
        activity.pageIndex = pageIndex;
        return pageIndex;
    }

    public static GroupDetailBo setGroupDetail(GroupAtMemberActivity activity, GroupDetailBo groupDetail) {
        activity.groupDetail = groupDetail;
        return groupDetail;
    }

    /**
     * Runnable that captures the search key when it is created; subclasses define run.
     */
    public abstract static class SearchRun implements Runnable {
        public String mKey;

        public SearchRun(String key) {
            mKey = key;
        }
    }

    /**
     * The caller receives the choice in onActivityResult under requestCode, in the "userinfo"
     * extra.
     */
    public static void start(Activity activity, String gid, int requestCode) {
        Intent starter = new Intent();
        starter.setClass(activity, GroupAtMemberActivity.class);
        starter.putExtra("gid", gid);
        activity.startActivityForResult(starter, requestCode);
    }
}
