/*
 * Lets the user pick people to invite into a group chat and then sends the invitation, or creates
 * a new temporary group when no group id is known. The tabs hold follow-list fragments plus, for
 * some groups, a group list, and a search box filters the first tab's users. Every pick goes
 * through toggleUser, which updates the selectedUsers list, the horizontal avatar strip and the
 * send button together. Tapping an avatar in the strip calls back into the activity, so the list
 * and the strip stay in step. initData must run before initView, because the tabs and the pager
 * adapter are built from the fragment list it fills.
 */
package com.app.letter.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.letter.data.UserInfo;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.letter.view.adapter.InviteUserListAdapter;
import com.app.letter.view.adapter.KingFamInviteListAdapter;
import com.app.letter.view.chat.LetterChatAct;
import com.app.letter.view.fragment.InviteMemberFragment;
import com.app.live.activity.BaseActivity;
import com.app.live.uicommon.R;
import com.app.record.game.smarttablayout.SmartTabLayout;
import com.app.user.fra.InviteGroupListFra;
import com.app.user.view.RoundImageView;
import com.app.util.UserUtils;

import analytics.ClientEvent;
import analytics.EventBuilder;
import app.pelreto.PelreTo;
import app.family.FamilyEventLogger;
import app.group.GroupApi;
import app.kingdom.data.KingdomValue;
import app.net.callback.ResultCallback;
import app.home.request.NetworkToastHelper;
import app.core.user.event.GroupCreatedEvent;
import app.user.session.UserSession;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GroupInviteActivity extends com.app.live.activity.BaseActivity implements View.OnClickListener {

    /**
     * Request code matched in onActivityResult, where a result carrying a "list" extra replaces
     * the whole selection.
     */
    public static int selectRequestCode = 2;

    /**
     * Adapter for the horizontal strip of selected users' avatars. Entries are matched by userId,
     * not by object identity.
     */
    public static class InviteImgListAdapter extends RecyclerView.Adapter<InviteImgListViewHolder> {

        public interface ImgListListener {
            void onItemSelected(UserInfo info, int pos);
            void onItemRemoved(UserInfo info);
        }

        /**
         * Told when an avatar is appended, so the strip can scroll to it, and when one is removed
         * by a tap, so the activity can drop the user from its own selection.
         */
        public ImgListListener listener;

        public Context context;

        public List<UserInfo> items = new ArrayList<>();

        public InviteImgListAdapter(Context context) {
            this.context = context;
        }

        public final void clear() {
            items.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Scans from the end for an entry with the same userId. If that entry exists and selected
         * is false, it is removed; if selected is true, nothing changes, so a repeated pick adds
         * no duplicate. Only a new user is appended and reported to the listener with its index,
         * for example index 3 when three avatars were already shown.
         */
        public void setUserSelected(UserInfo info, boolean selected) {
            if (info == null) {
                return;
            }
            boolean selectedAlready = false;
            for (int i = items.size() - 1; i >= 0; i--) {
                if (!TextUtils.equals(items.get(i).userId, info.userId)) {
                    continue;
                }
                selectedAlready = true;
                if (!selected) {
                    items.remove(i);
                    notifyItemRemoved(i);
                }
                break;
            }
            if (selected) {
                if (!selectedAlready) {
                    items.add(info);
                    int item = items.size() - 1;
                    notifyItemInserted(items.size() - 1);
                    if (listener != null) {
                        listener.onItemSelected(info, item);
                    }
                }
            }
        }

        @Override
        public void onBindViewHolder(InviteImgListViewHolder holder, int position) {
            // The UserInfo is stored as the view's tag so the click listener knows which user to
            // remove, even after the holder is rebound.
            final UserInfo item = items.get(position);
            holder.imageView.setTag(item);
            // Resets to the default icon before the async load, so a recycled holder does not
            // briefly show the previous user's avatar.
            holder.imageView.setImageResource(R.drawable.default_icon);
            holder.imageView.loadImage(item.icon, R.drawable.default_icon);
            holder.imageView.setVirefiedImg(item.worn_badge);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v != null && v.getTag() != null && v.getTag() instanceof UserInfo) {
                        UserInfo info = (UserInfo) v.getTag();
                        removeUser(info);
                    }
                }
            });
        }

        @Override
        public InviteImgListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new InviteImgListViewHolder(LayoutInflater.from(context).inflate(R.layout.group_invite_img_list_item, null));
        }

        /**
         * The listener is notified even when no entry matched. The activity's listener removes the
         * user from selectedUsers and refreshes the button, so one tap deselects the user
         * everywhere.
         */
        public final void removeUser(UserInfo info) {
            if (info == null) {
                return;
            }
            for (int i = items.size() - 1; i >= 0; i--) {
                if (TextUtils.equals(items.get(i).userId, info.userId)) {
                    items.remove(i);
                    notifyItemRemoved(i);
                    break;
                }
            }
            if (listener != null) {
                listener.onItemRemoved(info);
            }
        }

        public void setListener(ImgListListener listener) {
            this.listener = listener;
        }

    }

    public static class InviteImgListViewHolder extends RecyclerView.ViewHolder {

        public RoundImageView imageView;

        public InviteImgListViewHolder(View itemView) {
            super(itemView);
            imageView = (RoundImageView) itemView.findViewById(R.id.img);
        }

    }

    public KingFamInviteListAdapter pagerAdapter;

    public SmartTabLayout tabLayout;

    public GroupDetailBo groupDetail;

    public List<KingdomValue> tabs;

    public ViewPager viewPager;

    public InviteMemberFragment followingFragment;

    public InviteMemberFragment followersFragment;

    public List<Fragment> fragments = new ArrayList<>();

    /**
     * Blocks repeat taps on the invite button while a request is in flight. It is cleared only on
     * failure, because on success the activity finishes.
     */
    public volatile boolean isSubmitting = false;

    public EditText searchInput;

    public int memberLimit;

    public ImageView backButton;

    public TextView inviteBtn;

    public View contentLayout;

    public View searchLayout;

    public String groupId;

    public ListView searchList;

    public ArrayList<UserInfo> selectedUsers;

    public InviteUserListAdapter searchAdapter;

    public TextView cancelButton;

    public RecyclerView imgList;

    public View imgListRoot;

    public InviteImgListAdapter imgListAdapter;

    /**
     * FLAG_ACTIVITY_NEW_TASK is required by Android when starting an activity from a non-Activity
     * context such as an application context.
     */
    public static void start(Context context, GroupDetailBo group) {
        Intent intent = new Intent();
        intent.setClass(context, GroupInviteActivity.class);
        intent.putExtra("group", group);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Membership in selectedUsers uses UserInfo equality, while the strip matches entries by
     * userId. A refused pick returns early, so neither the strip nor the button changes.
     */
    public void toggleUser(UserInfo info) {
        boolean needSelect = false;
        if (selectedUsers.contains(info)) {
            needSelect = false;
            selectedUsers.remove(info);
        } else {
            // The cap comes from PelreTo and falls back to 100. For example, with 100 already
            // selected, the 101st pick is refused.
            int maxMember = PelreTo.getInt(2, "fam_config", "invite_mbr_num", 100);
            if (selectedUsers.size() >= maxMember) {
                final int fmaxMember = maxMember;
                // The toast is posted to the handler rather than shown inline. The limit is copied
                // into a final local so the Runnable can capture it.
                mBaseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showToast(GroupInviteActivity.this.getString(R.string.invite_limit_hint, fmaxMember));
                    }
                });
                return;
            }
            needSelect = true;
            selectedUsers.add(info);
        }
        updateImgSelection(info, needSelect);
        updateSendButton();
    }

    public List<UserInfo> getSelectedUsers() {
        return selectedUsers;
    }

    /**
     * Tab order must match the fragment order from initData: following, followers, then the group
     * list. Both methods gate the third entry on isGroupOwner, so the tab count equals the
     * fragment count.
     */
    public final List<KingdomValue> createTabs() {
        if (tabs == null) {
            tabs = new ArrayList<>();
        }
        //first tab
        KingdomValue followingTab = new KingdomValue(getString(R.string.following), 0);
        tabs.add(followingTab);

        //second tab
        KingdomValue followersTab = new KingdomValue(getString(R.string.followers), 1);
        tabs.add(followersTab);

        if (isGroupOwner()) {
            KingdomValue groupTab = new KingdomValue(getString(R.string.group), 1);
            tabs.add(groupTab);
        }
        return tabs;
    }

    /**
     * Reverses enterSearch: hides the keyboard, empties the query and results, and shows the tab
     * content again. Clearing the text also fires afterTextChanged, which empties the adapter.
     */
    public final void resetSearch() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                searchInput.getWindowToken(), 0);
        searchInput.setText("");
        searchAdapter.clearUsers();
        searchLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.GONE);
    }

    public final boolean isGroupOwner() {
        if (groupDetail == null) {
            return false;
        }
        return groupDetail.isTypeOne() && groupDetail.getRole() == GroupDetailBo.ROLE_MEMBER;
    }

    /**
     * Besides the button label, each InviteMemberFragment is asked to refresh so its rows reflect
     * the current selection. The strip's visibility follows the selection size.
     */
    public final void updateSendButton() {
        inviteBtn.setVisibility(selectedUsers != null && selectedUsers.size() > 0 ?
                View.VISIBLE :
                View.GONE);
        inviteBtn.setText(getString(R.string.send_invite, String.valueOf(selectedUsers.size())));
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i) instanceof InviteMemberFragment) {
                ((InviteMemberFragment)fragments.get(i)).refreshList();
            }
        }
        updateImgListVisibility(selectedUsers.size());
    }

    public final void updateImgListVisibility(int size) {
        if (size > 0) {
            imgListRoot.setVisibility(View.VISIBLE);
        } else {
            // Hiding is delayed 200 ms, and the selection is checked again when the delay ends. A
            // user picked within that window keeps the strip visible, and the last avatar's
            // removal can play before the strip disappears.
            mBaseHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (selectedUsers == null || selectedUsers.isEmpty()) {
                        imgListRoot.setVisibility(View.GONE);
                    }
                }
            }, 200);
        }
    }

    /**
     * Shows the search panel with an empty result list, focuses the input and toggles the soft
     * keyboard open.
     */
    public void enterSearch() {
        searchLayout.setVisibility(View.VISIBLE);
        searchAdapter.clearUsers();
        contentLayout.setVisibility(View.GONE);
        cancelButton.setVisibility(View.VISIBLE);
        searchInput.requestFocus();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(
                0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == selectRequestCode && resultCode == RESULT_OK) {
            // The returned list replaces the current selection. The strip is cleared first, so
            // syncImgList rebuilds it in the returned order. The cap checked in toggleUser is not
            // applied here.
            ArrayList<UserInfo> users = data.getParcelableArrayListExtra("list");
            selectedUsers.clear();
            if (imgListAdapter != null) {
                imgListAdapter.clear();
            }
            selectedUsers.addAll(users);
            syncImgList();
            updateSendButton();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search panel and leaves the activity only when the panel is
        // hidden.
        if (searchLayout.getVisibility() == View.VISIBLE) {
            resetSearch();
        } else {
            finishActWithAnim();
        }
    }

    /**
     * Re-adds every selected user to the strip. setUserSelected skips users already shown, so
     * calling this twice adds no duplicates.
     */
    public final void syncImgList() {
        for (int i = 0, size = selectedUsers.size(); i < size; i++) {
            updateImgSelection(selectedUsers.get(i), true);
        }
    }

    public final void updateImgSelection(UserInfo info, boolean selected) {
        if (info == null) {
            return;
        }
        if (imgListAdapter != null) {
            imgListAdapter.setUserSelected(info, selected);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.group_invite_btn) {
            int count = selectedUsers.size();
            // Checks free seats before anything else. For example, a limit of 100 with 95 members
            // leaves 5 seats, so 6 picks are refused.
            if (count > memberLimit - groupDetail.getMemberCount()) {
                showToast(getString(R.string.group_invite_almost, memberLimit));
                return;
            }
            if (selectedUsers.size() == 0) {
                showToast(R.string.invite_empty);
                return;
            }
            if (isSubmitting) {
                return;
            }
            if (groupDetail != null) {
                FamilyEventLogger.logInvite(
                        groupDetail.getUserInfo().userId,
                        groupDetail.getOwnerUid(),
                        groupDetail.getRole(),
                        selectedUsers.size());
            }
            isSubmitting = true;
            // Only user ids are sent to the server, in selection order.
            final List<String> list = new ArrayList<>();
            for (int i = 0; i < selectedUsers.size(); i++) {
                list.add(selectedUsers.get(i).userId);
            }

            // An empty groupId means no existing group, so a temporary group is created with the
            // picked users instead of adding members.
            if (TextUtils.isEmpty(groupId)) {
                showLoading();
                //need to create a new group
                GroupApi.getInstance().createTempGroup(list, new ResultCallback() {
                    @Override
                    public void onResult(int result,final Object info) {
                        // Success needs result 1 and a GroupDetailBo payload. The work is posted
                        // to the handler because the callback's thread is not shown to be the main
                        // thread.
                        if (result == 1 && info != null && info instanceof GroupDetailBo) {
                            mBaseHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoading();
                                    showToast(R.string.create_success);
                                    EventBus.getDefault().post(new GroupCreatedEvent());

                                    GroupDetailBo groupDetail = (GroupDetailBo) info;
                                    UserInfo userInfo = groupDetail.getUserInfo();
                                    // The new group's role and member count are copied onto its
                                    // UserInfo before it is handed to the chat screen, which opens
                                    // before this activity finishes.
                                    userInfo.role = groupDetail.getRole();
                                    userInfo.memberCount = groupDetail.getMemberCount();
                                    EventBuilder builder = new ClientEvent("kewl_anchor_fam");
                                    builder.putString("userid2", UserSession.getInstance().getUserId());
                                    builder.putInt("logs", 1);
                                    builder.putString("famid", userInfo.userId);
                                    builder.send();

                                    LetterChatAct.startChat(
                                            GroupInviteActivity.this, 0, userInfo, 0, true);
                                    finish();
                                }
                            });
                        } else {
                            mBaseHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    isSubmitting = false;
                                    hideLoading();
                                    showToast(R.string.create_failed);
                                }
                            });
                        }
                    }
                });
            } else {
                GroupApi.getInstance().requestAddMembers(groupId, list, new ResultCallback() {
                    @Override
                    public void onResult(int result, Object obj) {
                        // Result 1 means the members were added, result 8 gets the
                        // too-many-members toast, and any other code is reported as an unstable
                        // network.
                        if (result == 1) {
                            mBaseHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    showToast(R.string.group_invite_success);
                                    finish();
                                }
                            });
                        } else if (result == 8) {
                            mBaseHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    isSubmitting = false;
                                    showToast(getString(R.string.group_invite_toomany, memberLimit + ""));
                                }
                            });
                        } else {
                            mBaseHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    isSubmitting = false;
                                    NetworkToastHelper.showNetworkUnstable("GroupInviteActivity");
                                }
                            });
                        }
                    }
                });
            }
        } else if (v.getId() == R.id.invite_back) {
            onBackPressed();
            resetSearch();
            if (searchAdapter.getCount() == 0) {
                resetSearch();
            }

        } else if (v.getId() == R.id.invite_cancel) {
            resetSearch();
            if (searchAdapter.getCount() == 0) {
                resetSearch();
            }
        } else if (v.getId() == R.id.invite_search_layout) {
            // A tap on the search panel's background closes it only while there are no results, so
            // a panel still showing results stays open.
            if (searchAdapter.getCount() == 0) {
                resetSearch();
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_invite);

        EventBuilder builder = new ClientEvent("kewl_fam014");
        builder.putInt("kid", 1);
        builder.putInt("tag", 1);
        builder.send();

        groupDetail = getIntent().getParcelableExtra("group");
        groupId = groupDetail.getUserInfo().userId;
        memberLimit = groupDetail.getMemberLimit();
        initData();
        initView();

    }

    /**
     * Both follow-list fragments get the group's current members when a group id exists, so
     * existing members can be told apart in the lists. A new temporary group has no members to
     * pass.
     */
    public final void initData() {
        //tab param init
        followingFragment = new InviteMemberFragment();
        Bundle followingArgs = new Bundle();
        followingArgs.putSerializable("followType",  UserUtils.FollowType.FOLLOWING);
        if (!TextUtils.isEmpty(groupId)) {
            followingArgs.putParcelableArrayList("memberList", (ArrayList) groupDetail.getMembers());
        }
        followingFragment.setArguments(followingArgs);
        fragments.add(followingFragment);

        followersFragment = new InviteMemberFragment();
        Bundle followersArgs = new Bundle();
        followersArgs.putSerializable("followType",  UserUtils.FollowType.FOLLOWERS);
        if(!TextUtils.isEmpty(groupId)) {
            followersArgs.putParcelableArrayList("memberList", (ArrayList) groupDetail.getMembers());
        }
        followersFragment.setArguments(followersArgs);
        fragments.add(followersFragment);

        if (isGroupOwner()) {
            InviteGroupListFra groupListFragment = InviteGroupListFra.newInstance(
                    UserSession.getInstance().getUserId());
            fragments.add(groupListFragment);
        }
    }


    public final void initView() {
        tabLayout = (SmartTabLayout) findViewById(R.id.invite_tabs_layout);
        viewPager = (ViewPager) findViewById(R.id.group_invite_viewpager);
        inviteBtn = (TextView) findViewById(R.id.group_invite_btn);
        backButton = (ImageView) findViewById(R.id.invite_back);
        contentLayout = findViewById(R.id.invite_content_layout);
        searchLayout = findViewById(R.id.invite_search_layout);
        searchInput = (EditText) findViewById(R.id.invite_content);
        searchList = (ListView) findViewById(R.id.invite_search_list);
        cancelButton = (TextView) findViewById(R.id.invite_cancel);
        // Picks made in search results go through toggleUser like any other pick, so the cap and
        // the strip apply to them too.
        searchAdapter = new InviteUserListAdapter(this);
        searchAdapter.setSelectListener(new InviteUserListAdapter.OnUserSelectListener() {
            @Override
            public void onUserSelected(UserInfo user) {
                toggleUser(user);
            }
        });
        searchList.setAdapter(searchAdapter);
        inviteBtn.setOnClickListener(this);
        backButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        // The label starts at a count of 0, since no user is selected before updateSendButton
        // first runs.
        inviteBtn.setText(getString(R.string.send_invite, "0"));
        pagerAdapter = new KingFamInviteListAdapter(getSupportFragmentManager(),
                createTabs(), fragments);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Changing page reloads only the two follow-list fragments. Any later tab, such as
                // the group list, is not reloaded here.
                if (position == 0) {
                    followingFragment.initData();
                } else if (position == 1){
                    followersFragment.initData();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Created here, so toggleUser, updateSendButton and onActivityResult all depend on
        // initView having run.
        selectedUsers = new ArrayList<>();

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every text change replaces the results. An empty query clears them, and any
                // other query searches the first fragment, the following list.
                if (TextUtils.isEmpty(s.toString())) {
                    searchAdapter.clearUsers();
                } else {
                    List<UserInfo> searchResult =
                            ((InviteMemberFragment)fragments.get(0)).searchUsers(s.toString());
                    searchAdapter.clearUsers();
                    searchAdapter.addUsers(searchResult);
                }
            }
        });

        imgList = (RecyclerView) findViewById(R.id.invite_img_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imgList.setLayoutManager(layoutManager);
        imgListAdapter = new InviteImgListAdapter(this);
        // Scrolling to the appended index keeps the newest avatar in view.
        imgListAdapter.setListener(new InviteImgListAdapter.ImgListListener() {
            @Override
            public void onItemSelected(UserInfo info, int pos) {
                if (imgList != null) {
                    imgList.scrollToPosition(pos);
                }
            }
            @Override
            public void onItemRemoved(UserInfo info) {
                selectedUsers.remove(info);
                updateSendButton();
            }
        });
        imgList.setAdapter(imgListAdapter);
        imgListRoot = findViewById(R.id.invite_img_list_root);
    }

}
