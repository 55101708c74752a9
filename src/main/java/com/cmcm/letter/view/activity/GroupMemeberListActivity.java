/*
 * Shows the members of a group in a pull-to-refresh list with a nickname filter, and hands the
 * possibly updated group back to the caller as its result. onResume calls loadMembers on every
 * return to the foreground. Members cached in GroupMemberManager go straight to MemberListHandler;
 * otherwise page 1 is fetched through GroupPresenter with MemberListCallback. The handler, refresh
 * listener, search watcher and callback all get this activity and reach its fields through the
 * static accessors and setters.
 */
package com.cmcm.letter.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.letter.view.activity.support.MemberListCallback;
import app.letter.view.activity.support.MemberListHandler;
import app.letter.view.activity.support.MemberRefreshListener;
import app.letter.view.activity.support.MemberSearchTextWatcher;

import com.cmcm.chatview.R;
import com.cmcm.cmlive.activity.BaseActivity;
import com.cmcm.letter.Presenter.GroupMemberManager;
import com.cmcm.letter.Presenter.GroupPresenter;
import com.cmcm.letter.data.UserInfo;
import com.cmcm.letter.view.BO.GroupDetailBo;
import com.cmcm.letter.view.adapter.GroupMemberListAdapter;
import com.cmcm.report.GroupReport;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class GroupMemeberListActivity extends BaseActivity implements View.OnClickListener {

    public PullToRefreshListView listView;
    public GroupMemberListAdapter mAdapter;
    public View noResultView;
    public List<UserInfo> members = new ArrayList<UserInfo>();
    /**
     * Page requested by the next fetchMembers call; loadMembers resets it to 1 when there is no
     * cache, and incrementPageNumber advances it.
     */
    public int pageNumber;
    public GroupDetailBo groupDetail;
    public EditText searchEditText;
    public GroupAtMemberActivity.SearchRun searchRun;
    public String searchKeyword;
    /**
     * Created with the activity itself so its messages can update this screen.
     */
    public Handler mHandler = new MemberListHandler(this);


    /**
     * Only reads the group and builds the views; loading waits for onResume, and the report uses
     * the group's user id and role.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_memeber_list);
        groupDetail = getIntent().getParcelableExtra("group");
        initView();
        GroupReport.reportMember(groupDetail.getUserInfo().userId, "", groupDetail.getRole(), 0, 1);
    }

    public final void initView() {
        TextView leftTV = (TextView) findViewById(R.id.title_left);
        leftTV.setVisibility(View.VISIBLE);

        // The title is the kingdom wording for a group type and the fam wording otherwise,
        // including when the group extra is missing.
        if (groupDetail != null && groupDetail.isGroupType()) {
            leftTV.setText(R.string.kingdom_member);
        } else {
            leftTV.setText(R.string.fam_member);
        }

        ImageView leftImage = (ImageView) findViewById(R.id.img_left);
        leftImage.setOnClickListener(this);
        TextView centerTV = (TextView) findViewById(R.id.title_text);
        centerTV.setVisibility(View.GONE);
        TextView rightTv = (TextView) findViewById(R.id.title_right);
        rightTv.setVisibility(View.GONE);
        listView = (PullToRefreshListView) findViewById(R.id.group_momber_listview);
        mAdapter = new GroupMemberListAdapter(this);
        listView.setAdapter(mAdapter);

        // BOTH lets the list be pulled from the top and from the bottom, each routed to
        // MemberRefreshListener.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new MemberRefreshListener(this));
        searchEditText = (EditText) findViewById(R.id.at_search_content);
        searchEditText.addTextChangedListener(new MemberSearchTextWatcher(this));
        noResultView = findViewById(R.id.member_no_result);
    }


    /**
     * Cached members are written into the group, which is marked pinned, and then sent to the
     * handler as message 2 with arg1 1. With no cache, page 1 is requested behind a loading
     * dialog.
     */
    public final void loadMembers() {
        if (GroupMemberManager.getInstance().getMembers(groupDetail.getUserInfo().userId).size() > 0) {
            groupDetail.setMembers(GroupMemberManager.getInstance().getMembers(groupDetail.getUserInfo().userId));
            groupDetail.setPinned(true);
            Message message = Message.obtain();
            message.obj = groupDetail;
            message.what = 2;
            message.arg1 = 1;
            mHandler.sendMessage(message);

        } else {
            pageNumber = 1;
            showLoadingDialog();
            fetchMembers();
        }
    }

    /**
     * Matches by case-insensitive substring of the nickname. For example, "ann" matches "Joanna",
     * and an empty keyword matches every member. The adapter gets type 1 for an empty keyword and
     * type 3 otherwise.
     */
    public final void filterMembers(String keyword) {

        List<UserInfo> list = new ArrayList<UserInfo>();
        list.clear();

        for (int i = 0; i < members.size(); i++) {
            String name = members.get(i).userNickName.toLowerCase();
            keyword = keyword.toLowerCase();
            if (name.contains(keyword)) {
                list.add(members.get(i));
            }
        }

        if (TextUtils.isEmpty(keyword)) {
            mAdapter.setType(1);
        } else {
            mAdapter.setType(3);
        }

        // With no match the list is hidden and the no-result view shown, and the adapter keeps its
        // previous data; this also happens for an empty keyword when members is empty.
        if (list.size() == 0) {
            noResultView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            noResultView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            mAdapter.setData(list);
        }


    }


    public final void fetchMembers() {
        GroupPresenter.getInstance().getGroupMembers(groupDetail, pageNumber, new MemberListCallback(this));
    }

    /**
     * Every exit, including the back button, returns RESULT_OK with the current group, so the
     * caller always gets the latest member state.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("group", groupDetail);
        setResult(RESULT_OK, intent);
        super.finish();

    }

    @Override
    public void onResume() {
        super.onResume();
        loadMembers();
    }

    public static void launchForResult(Activity activity, GroupDetailBo groupBo, int reqCode) {
        Intent intent = new Intent();
        intent.setClass(activity, GroupMemeberListActivity.class);
        intent.putExtra("group", groupBo);
        activity.startActivityForResult(intent, reqCode);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_left) {
            hideKeyboard();
            finish();
        }
    }

    // Accessors used by the handler, listeners and callbacks attached to this activity
    public static Handler handlerOf(GroupMemeberListActivity activity) {
        return activity.mHandler;
    }

    public static PullToRefreshListView listViewOf(GroupMemeberListActivity activity) {
        return activity.listView;
    }

    public static GroupAtMemberActivity.SearchRun searchRunOf(GroupMemeberListActivity activity) {
        return activity.searchRun;
    }

    public static GroupDetailBo groupDetailOf(GroupMemeberListActivity activity) {
        return activity.groupDetail;
    }

    public static List<UserInfo> membersOf(GroupMemeberListActivity activity) {
        return activity.members;
    }

    public static EditText searchEditTextOf(GroupMemeberListActivity activity) {
        return activity.searchEditText;
    }

    public static GroupMemberListAdapter adapterOf(GroupMemeberListActivity activity) {
        return activity.mAdapter;
    }

    /**
     * Post-increment: it returns the page before the step. For example, a pageNumber of 1 returns
     * 1 and leaves 2.
     */
    public static int incrementPageNumber(GroupMemeberListActivity activity) {
        return activity.pageNumber++;
    }

    public static void callFetchMembers(GroupMemeberListActivity activity) {
        activity.fetchMembers();
    }

    public static String searchKeywordOf(GroupMemeberListActivity activity) {
        return activity.searchKeyword;
    }

    public static GroupAtMemberActivity.SearchRun setSearchRun(GroupMemeberListActivity activity,
            GroupAtMemberActivity.SearchRun searchRun) {
        activity.searchRun = searchRun;
        return searchRun;
    }

    public static String setSearchKeyword(GroupMemeberListActivity activity, String keyword) {
        activity.searchKeyword = keyword;
        return keyword;
    }

    public static GroupDetailBo setGroupDetail(GroupMemeberListActivity activity, GroupDetailBo groupDetail) {
        activity.groupDetail = groupDetail;
        return groupDetail;
    }

    public static List<UserInfo> setMembers(GroupMemeberListActivity activity, List<UserInfo> members) {
        activity.members = members;
        return members;
    }

    public static void callFilterMembers(GroupMemeberListActivity activity, String keyword) {
        activity.filterMembers(keyword);
    }

    public static int setPageNumber(GroupMemeberListActivity activity, int pageNumber) {
        activity.pageNumber = pageNumber;
        return pageNumber;
    }
}
