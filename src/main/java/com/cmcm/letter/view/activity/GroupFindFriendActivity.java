/*
 * Lets the user pick people to invite, from phone contacts or Facebook friends, and hands the
 * picks back to the caller. onCreate reads the source type and the preselected and member lists
 * from the intent, logs a tracer event, builds the views, then starts loading users. Taps go
 * through toggleSelection, which keeps selectedUsers under a cloud-configured cap. finish returns
 * that same list to the caller.
 */
package com.cmcm.letter.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import letter.group.view.activity.callback.FindFriendHandler;
import letter.group.view.activity.callback.MemberDataChangeListener;
import letter.group.view.activity.callback.RefreshListener;
import letter.group.view.activity.callback.ShowLimitRunnable;

import com.cm.kinfoc.BaseTracerImpl;
import com.cmcm.chatview.R;
import com.cmcm.cmlive.activity.BaseActivity;
import com.cmcm.cms_cloud_config.CloudConfigExtra;
import com.cmcm.letter.data.UserInfo;
import com.cmcm.letter.view.adapter.InviteUserListAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class GroupFindFriendActivity extends BaseActivity{

    public PullToRefreshListView mListView;
    public InviteUserListAdapter mAdapter;

    /**
     * Comes from the caller's "list" extra and is the list finish sends back. toggleSelection and
     * getSelectedUsers use it directly, so the caller is expected to supply it.
     */
    public ArrayList<UserInfo> selectedUsers;
    public ArrayList<UserInfo> members;
    public int type; //type=1：通讯录 type=2：FB
    public View emptyView;
    public int pageIndex = 1;
    /**
     * Cleared only after a phone-contact load; the Facebook path leaves it true.
     */
    public boolean needsInitialLoad = true;

    public Handler mHandler = new FindFriendHandler(this);

    /**
     * Type 1 goes to the contacts loader; any other value, not only 2, goes to the Facebook
     * loader.
     */
    public final void fetchUsers() {
        if(type == 1) {
            loadPhoneContacts();
            needsInitialLoad =false;
        } else {
            loadFacebookFriends();
        }
    }
    public final void loadPhoneContacts() {

    }
    public final void loadFacebookFriends() {

    }
    public ArrayList<UserInfo> getSelectedUsers(){
        return selectedUsers;
    }

    public final void loadUsers() {
        fetchUsers();
    }


    /**
     * Every exit through finish, including the back arrow, reports RESULT_OK with the current
     * selection under the "list" key.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("list", selectedUsers);
        setResult(RESULT_OK, intent);
        super.finish();
    }


    /**
     * Removing is always allowed, but adding stops at the limit. With the default cap of 100 and
     * 100 users already selected, a new tap posts ShowLimitRunnable and leaves the list unchanged.
     */
    public void toggleSelection(UserInfo item) {
        if (selectedUsers.contains(item)) {
            selectedUsers.remove(item);
        } else {
            int limit = CloudConfigExtra.getInt(Integer.valueOf(2), "fam_config", "invite_mbr_num", 100);
            if (selectedUsers.size() >= limit) {
                mBaseHandler.post(new ShowLimitRunnable(this, limit));
                return;
            } else {
                selectedUsers.add(item);
            }
        }

    }

    public final void initView() {
        mListView = (PullToRefreshListView) findViewById(R.id.group_friend_listview);
        emptyView = findViewById(R.id.layout_empty_contact);

        TextView leftTitle = (TextView) findViewById(R.id.title_left);
        leftTitle.setVisibility(View.VISIBLE);
        if (type == 2) {
            leftTitle.setText(R.string.facebook_friends);
        } else {
            leftTitle.setText(R.string.phone_contacts);
        }
        ImageView leftImg = (ImageView) findViewById(R.id.img_left);
        leftImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.title_text);
        title.setVisibility(View.GONE);
        TextView titleRight = (TextView) findViewById(R.id.title_right);
        titleRight.setVisibility(View.GONE);


        mAdapter = new InviteUserListAdapter(this);
        mListView.setAdapter(mAdapter);
        // Source is type+2, so contacts give 3 and Facebook gives 4, the same value onCreate sends
        // as the tracer tag.
        mAdapter.setSource(type+2);

        // Only a pull past the bottom end of the list fires RefreshListener.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mListView.setOnRefreshListener(new RefreshListener(this));
        mAdapter.setMemberDataChangeListener(new MemberDataChangeListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_find_friend);
        // A missing extra defaults to 1, which means phone contacts.
        type = getIntent().getIntExtra("type", 1);
        selectedUsers = getIntent().getParcelableArrayListExtra("list");
        members = getIntent().getParcelableArrayListExtra("member");

        BaseTracerImpl baseTracer = new BaseTracerImpl("kewl_fam014");
        baseTracer.putInt("kid", 1).putInt("tag", type+2).report();


        // initView reads type for the title and the adapter source, so type must be set before it
        // runs.
        initView();
        loadUsers();
    }


}
