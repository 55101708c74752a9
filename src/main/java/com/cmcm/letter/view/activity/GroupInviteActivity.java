/*
 * Lets the user pick people from their following and follower lists to invite into a group,
 * showing the picks as a horizontal avatar strip and a send button labelled with the count.
 * onCreate reads the group from the "group" intent extra, builds the two InviteMemberFragment
 * pages, then wires the views. The listeners and runnables it creates get this activity and reach
 * its state through the static accessors near the end. selectedUsers is the one selection list:
 * toggleUserSelection and onActivityResult change it, updateImgItem mirrors each change into
 * InviteImgListAdapter, and refreshInviteState redraws everything that depends on its size.
 */
package com.cmcm.letter.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.letter.view.activity.support.DelayedHideImgListRunnable;
import app.letter.view.activity.support.InviteImgCallback;
import app.letter.view.activity.support.InviteLimitRunnable;
import app.letter.view.activity.support.InvitePageChangeListener;
import app.letter.view.activity.support.InviteSearchTextWatcher;
import app.letter.view.activity.support.InviteUserSelectListener;
import app.letter.view.activity.support.TabLayoutLayoutListener;

import com.cm.kinfoc.BaseTracerImpl;
import com.cmcm.chatview.R;
import com.cmcm.cmlive.activity.BaseActivity;
import com.cmcm.cms_cloud_config.CloudConfigExtra;
import com.cmcm.letter.data.UserInfo;
import com.cmcm.letter.view.BO.GroupDetailBo;
import com.cmcm.letter.view.adapter.InviteFraListAdapter;
import com.cmcm.letter.view.adapter.InviteUserListAdapter;
import com.cmcm.letter.view.fragment.InviteMemberFragment;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.view.RoundImageView;
import com.cmcm.util.UserUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupInviteActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code checked in onActivityResult; only a RESULT_OK reply carrying this code replaces
     * the selection.
     */
    public static int inviteRequestCode = 2;
    public View mTabLayout;
    public View mCursor;
    public TextView followingTab;
    public TextView followerTab;
    public TextView mCancel;
    /**
     * Distance the tab cursor slides between the two tabs; it stays 0 until setCursorWidth writes
     * it, and while it is 0 moveCursor's animation goes nowhere.
     */
    public int cursorWidth;
    public ViewPager mViewPager;
    public InviteFraListAdapter mAdapter;
    public View rightLayout;
    public View leftLayout;
    /**
     * After initFragments this holds the following page and then the followers page; the pager
     * adapter uses this same list, so that order fixes pages 0 and 1.
     */
    public List<Fragment> fragments = new ArrayList<Fragment>();
    public GroupDetailBo groupDetail;
    public String groupUserId;
    public TextView sendButton;
    /**
     * Set from the group's member limit in onCreate; the cap that toggleUserSelection enforces
     * comes from cloud config instead.
     */
    public int maxCount;
    /**
     * Current picks in the order they were made; it is created in initView, so any code that
     * touches it must run after onCreate.
     */
    public ArrayList<UserInfo> selectedUsers;
    /**
     * Current pager page, written through setTabPageIndex by the attached listeners.
     */
    public int tabPageIndex;
    public int listScrollState;
    public View contentLayout;


    public EditText searchEditText;
    public View searchLayout;
    public ListView searchList;
    public InviteUserListAdapter userSearchAdapter;

    public RecyclerView imgRecyclerView;
    public InviteImgListAdapter imgAdapter;
    public View imgListRoot;

    public ImageView backButton;
    public int cursorEndX;
    public int cursorStartX;

    /**
     * Order matters here: the group extra must be read before initFragments, which checks
     * groupUserId and the member list, and initFragments must run before initView, which hands the
     * fragments list to the pager adapter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_invite);

        new BaseTracerImpl("kewl_fam014").O("kid", 1).O("tag", 1).report();
        groupDetail = getIntent().getParcelableExtra("group");
        // The id from the group's user info; when it is empty, initFragments gives the pages no
        // member list.
        groupUserId = groupDetail.getUserInfo().userId;
        maxCount = groupDetail.getMemberLimit();
        initFragments();
        initView();
    }

    public final void initFragments() {
        // A list that already holds both pages is left alone; any other size, such as a partial
        // list, is cleared and rebuilt.
        if (fragments.size() != 2) {
            fragments.clear();
            Fragment followingFragment = new InviteMemberFragment();
            Bundle followingBundle = new Bundle();
            followingBundle.putSerializable("followType", UserUtils.FollowType.FOLLOWING);
            if (!TextUtils.isEmpty(groupUserId)) {
                // Both pages get the same current member list under the key memberList; the cast
                // requires getMembers to hand back an ArrayList.
                followingBundle.putParcelableArrayList("memberList", (ArrayList<UserInfo>) groupDetail.getMembers());
            }
            followingFragment.setArguments(followingBundle);
            Fragment followersFragment = new InviteMemberFragment();
            Bundle followersBundle = new Bundle();
            followersBundle.putSerializable("followType", UserUtils.FollowType.FOLLOWERS);
            if (!TextUtils.isEmpty(groupUserId)) {
                followersBundle.putParcelableArrayList("memberList", (ArrayList<UserInfo>) groupDetail.getMembers());
            }
            followersFragment.setArguments(followersBundle);
            fragments.add(followingFragment);
            fragments.add(followersFragment);
        }
    }

    public final void initView() {
        mViewPager = (ViewPager) findViewById(R.id.group_invite_viewpager);
        followingTab = (TextView) findViewById(R.id.group_invite_following);
        followerTab = (TextView) findViewById(R.id.group_invite_follower);
        sendButton = (TextView) findViewById(R.id.group_invite_btn);
        mCursor = (View) findViewById(R.id.invite_cursor);
        mTabLayout = findViewById(R.id.invite_list_layout);
        rightLayout = findViewById(R.id.group_right_layout);
        leftLayout = findViewById(R.id.group_left_layout);
        backButton = (ImageView) findViewById(R.id.invite_back);

        contentLayout = findViewById(R.id.invite_content_layout);
        searchLayout = findViewById(R.id.invite_search_layout);
        searchEditText = (EditText) findViewById(R.id.invite_content);
        searchList = (ListView) findViewById(R.id.invite_search_list);
        mCancel = (TextView) findViewById(R.id.invite_cancel);
        userSearchAdapter = new InviteUserListAdapter(GroupInviteActivity.this);
        // Picks made in the search results come back to this activity through
        // InviteUserSelectListener.
        userSearchAdapter.setMemberDataChangeListener(new InviteUserSelectListener(this));
        searchList.setAdapter(userSearchAdapter);

        leftLayout.setOnClickListener(GroupInviteActivity.this);
        rightLayout.setOnClickListener(GroupInviteActivity.this);
        sendButton.setOnClickListener(GroupInviteActivity.this);
        backButton.setOnClickListener(GroupInviteActivity.this);
        mCancel.setOnClickListener(GroupInviteActivity.this);
        searchLayout.setOnClickListener(GroupInviteActivity.this);
        // The label starts at zero picks; refreshInviteState rewrites it with the real count.
        sendButton.setText(getString(R.string.send_invite, "0"));

        followingTab.setText(getString(R.string.following) + " " + AccountManager.getInstance().getCurrentAccount().following);
        followerTab.setText(getString(R.string.followers) + " " + AccountManager.getInstance().getCurrentAccount().follower);

        // Page 0 is the one shown first, so the following tab starts in the highlight colour and
        // the followers tab in the normal one.
        followingTab.setTextColor(getResources().getColor(R.color.announce_msg_color));
        followerTab.setTextColor(getResources().getColor(R.color.blacklist_text_color_normal));

        mAdapter = new InviteFraListAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(mAdapter);

        selectedUsers = new ArrayList<>();
        // The global layout listener fires once the tab row has been laid out and view sizes are
        // known; it gets this activity so it can reach the cursor fields through the static
        // setters.
        mTabLayout.getViewTreeObserver().addOnGlobalLayoutListener(new TabLayoutLayoutListener(this));
        mViewPager.setOnPageChangeListener(new InvitePageChangeListener(this));
        searchEditText.addTextChangedListener(new InviteSearchTextWatcher(this));

        imgRecyclerView = findViewById(R.id.invite_img_list);
        LinearLayoutManager llm = new LinearLayoutManager(GroupInviteActivity.this);
        // Horizontal so picked avatars sit in one scrolling row.
        llm.setOrientation(RecyclerView.HORIZONTAL);
        imgRecyclerView.setLayoutManager(llm);
        imgAdapter = new InviteImgListAdapter(GroupInviteActivity.this);
        // InviteImgCallback receives onUserAdded after each append to the strip and onUserRemoved
        // after each avatar removal.
        imgAdapter.setCallBack(new InviteImgCallback(this));
        imgRecyclerView.setAdapter(imgAdapter);
        imgListRoot = findViewById(R.id.invite_img_list_root);
    }


    /**
     * Returns the live list, so a caller that changes it changes the selection itself.
     */
    public List<UserInfo> getSelectedUsers() {
        return selectedUsers;
    }

    /**
     * Slides the tab cursor with a 400 ms translation: position 1 runs from 0 to cursorWidth, and
     * any other position runs from cursorWidth back to 0. fillAfter keeps the cursor drawn at the
     * end point, because a view animation does not move the view itself. For example, with
     * cursorWidth 180 a switch to page 1 leaves the cursor drawn 180 px right of its laid-out
     * place.
     */
    public final void moveCursor(int position) {
        TranslateAnimation animation;
        if (position == 1) {
            animation = new TranslateAnimation(0, cursorWidth, 0, 0);

        } else {
            animation = new TranslateAnimation(cursorWidth, 0, 0, 0);
        }
        animation.setFillAfter(true);
        animation.setDuration(400);
        mCursor.startAnimation(animation);
    }

    /**
     * A matching RESULT_OK reply replaces the whole selection with the "list" extra.
     */
    @Override
    public void onActivityResult(final int requestCode,
                                    final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == inviteRequestCode && resultCode == RESULT_OK) {
            ArrayList<UserInfo> list = data.getParcelableArrayListExtra("list");
            // Both the list and the strip are emptied first, so syncSelectedUsers rebuilds the
            // strip in the returned order with no leftovers.
            selectedUsers.clear();
            if (imgAdapter != null) {
                imgAdapter.clear();
            }
            selectedUsers.addAll(list);
            syncSelectedUsers();
            refreshInviteState();
        }
    }

    /**
     * Registered for the tabs, send button, back button, cancel and search bar in initView, but
     * this body does nothing with the click.
     */
    @Override
    public void onClick(View view) {
    }


    /**
     * Showing is immediate, while hiding is posted to the base handler 200 ms later, so emptying
     * the selection leaves the strip up briefly.
     */
    public final void toggleImgListVisibility(int selectCount) {
        if (selectCount > 0) {
            imgListRoot.setVisibility(View.VISIBLE);
        } else {
            mBaseHandler.postDelayed(new DelayedHideImgListRunnable(this), 200);
        }
    }

    /**
     * While search is open, back only closes search; a second press leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (searchLayout.getVisibility() == View.VISIBLE) {
            exitSearchMode();
        } else {
            finishWithTransition();
        }
    }

    /**
     * Hides the keyboard, clears the query and results, and swaps the normal content back in;
     * setText("") also notifies the attached search watcher.
     */
    public final void exitSearchMode() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        searchEditText.setText("");
        userSearchAdapter.clear();
        searchLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        mCancel.setVisibility(View.GONE);

    }

    /**
     * Runs after every selection change: it rewrites the send label with the count, has each
     * InviteMemberFragment redraw its list, and shows or hides the strip. For example, three picks
     * give send_invite formatted with "3" and a visible strip.
     */
    public final void refreshInviteState() {
        sendButton.setText(getString(R.string.send_invite, String.valueOf(selectedUsers.size())));
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i) instanceof InviteMemberFragment) {
                ((InviteMemberFragment) (fragments.get(i))).refreshAdapter();
            }
        }
        toggleImgListVisibility(selectedUsers.size());
    }

    /**
     * Shows the search panel over the content with empty results; toggleSoftInput flips the
     * keyboard, here to open it for the newly focused field.
     */
    public void enterSearchMode() {
        searchLayout.setVisibility(View.VISIBLE);
        userSearchAdapter.clear();
        contentLayout.setVisibility(View.GONE);
        mCancel.setVisibility(View.VISIBLE);
        searchEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 启动群组邀请页面
     *
     * @param context 上下文
     * @param group   群组
     */
    public static void launch(Context context, GroupDetailBo group) {
        // The group goes under the "group" key that onCreate reads back.
        Intent mIntent = new Intent();
        mIntent.setClass(context, GroupInviteActivity.class);
        mIntent.putExtra("group", group);
        // FLAG_ACTIVITY_NEW_TASK is added when the context is not an Activity.
        if (!(context instanceof Activity)) {
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(mIntent);
    }


    /**
     * Marks every current pick as selected in the strip, one call per user, so onUserAdded fires
     * once for each user the adapter appends.
     */
    public final void syncSelectedUsers() {
        int count = selectedUsers.size();
        for (int i = 0; i < count; i++) {
            UserInfo userInfo = selectedUsers.get(i);
            updateImgItem(userInfo, true);
        }
    }

    /**
     * Flips one user in or out of the selection. Membership here uses UserInfo equality through
     * contains, while the strip matches users by userId.
     */
    public void toggleUserSelection(UserInfo user) {
        boolean added = true;
        if (selectedUsers.contains(user)) {
            selectedUsers.remove(user);
            added = false;
        } else {
            // The cap comes from cloud config, with 100 as the default. For example, with the cap
            // at 100 and 100 users picked, the 101st pick posts InviteLimitRunnable and returns
            // before the list, strip or labels change. Removals are never capped.
            int cloudMbrNum = CloudConfigExtra.getInt(2, "fam_config", "invite_mbr_num", 100);
            if (selectedUsers.size() >= cloudMbrNum) {
                mBaseHandler.post(new InviteLimitRunnable(this, cloudMbrNum));
                return;
            }
            selectedUsers.add(user);
        }

        updateImgItem(user, added);
        refreshInviteState();
    }

    /**
     * A null user is ignored, and nothing happens before initView has created the strip adapter.
     */
    public final void updateImgItem(UserInfo user, boolean selected) {
        if (user == null) {
            return;
        }
        if (imgAdapter != null) {
            imgAdapter.setUserSelected(user, selected);
        }
    }

    // Accessors used by the listeners and runnables attached to this activity
    public static int tabPageIndexOf(GroupInviteActivity activity) {
        return activity.tabPageIndex;
    }

    public static TextView followingTabOf(GroupInviteActivity activity) {
        return activity.followingTab;
    }

    public static InviteUserListAdapter userSearchAdapterOf(GroupInviteActivity activity) {
        return activity.userSearchAdapter;
    }

    public static Handler baseHandlerOf(GroupInviteActivity activity) {
        return activity.mBaseHandler;
    }

    public static ArrayList<UserInfo> selectedUsersOf(GroupInviteActivity activity) {
        return activity.selectedUsers;
    }

    public static void callRefreshInviteState(GroupInviteActivity activity) {
        activity.refreshInviteState();
    }

    public static RecyclerView imgRecyclerViewOf(GroupInviteActivity activity) {
        return activity.imgRecyclerView;
    }

    public static View imgListRootOf(GroupInviteActivity activity) {
        return activity.imgListRoot;
    }

    public static int listScrollStateOf(GroupInviteActivity activity) {
        return activity.listScrollState;
    }

    public static View rightLayoutOf(GroupInviteActivity activity) {
        return activity.rightLayout;
    }

    public static TextView followerTabOf(GroupInviteActivity activity) {
        return activity.followerTab;
    }

    public static int cursorStartXOf(GroupInviteActivity activity) {
        return activity.cursorStartX;
    }

    public static int cursorEndXOf(GroupInviteActivity activity) {
        return activity.cursorEndX;
    }

    public static View cursorOf(GroupInviteActivity activity) {
        return activity.mCursor;
    }

    /**
     * These setters assign the field and return the same value, so a caller can use the assignment
     * as an expression.
     */
    public static int setTabPageIndex(GroupInviteActivity activity, int value) {
        activity.tabPageIndex = value;
        return value;
    }

    public static int setListScrollState(GroupInviteActivity activity, int value) {
        activity.listScrollState = value;
        return value;
    }

    public static int setCursorWidth(GroupInviteActivity activity, int value) {
        activity.cursorWidth = value;
        return value;
    }

    public static int setCursorStartX(GroupInviteActivity activity, int value) {
        activity.cursorStartX = value;
        return value;
    }

    public static int setCursorEndX(GroupInviteActivity activity, int value) {
        activity.cursorEndX = value;
        return value;
    }

    public static void callMoveCursor(GroupInviteActivity activity, int position) {
        activity.moveCursor(position);
    }


    /**
     * Holds one avatar cell of the selection strip.
     */
    public static class InviteImgListViewHolder extends RecyclerView.ViewHolder {
        public RoundImageView avatarView;

        public InviteImgListViewHolder(View itemView) {
            super(itemView);
            avatarView = (RoundImageView) itemView.findViewById(R.id.img);
        }
    }

    /**
     * Backs the horizontal strip of picked users. Its own users list is kept in step with
     * selectedUsers through setUserSelected, clear and removeUser.
     */
    public static class InviteImgListAdapter extends RecyclerView.Adapter<InviteImgListViewHolder> {
        public Context mContext;
        /**
         * Strip order, with at most one entry per userId when every add goes through
         * setUserSelected.
         */
        public List<UserInfo> users = new ArrayList<>();

        public void setCallBack(InviteImgListAdapterCallBack callBack) {
            this.callBack = callBack;
        }

        public InviteImgListAdapterCallBack callBack;


        /**
         * Lets the activity hear about changes to the strip: onUserAdded gets the user and its new
         * index, and onUserRemoved gets the user whose avatar was removed.
         */
        public interface InviteImgListAdapterCallBack {
            void onUserAdded(UserInfo user, int position);

            void onUserRemoved(UserInfo userInfo);
        }

        public InviteImgListAdapter(Context context) {
            mContext = context;
        }

        public static void clearAdapter(InviteImgListAdapter adapter) {
            adapter.clear();
        }

        public static void callRemoveUser(InviteImgListAdapter adapter, UserInfo user) {
            adapter.removeUser(user);
        }

        /**
         * Adds or removes one user by userId. Adding a user already present, or removing one that
         * is absent, changes nothing and fires no callback.
         */
        public void setUserSelected(UserInfo user, boolean add) {
            if (user == null) {
                return;
            }
            boolean isUserInList = false;

            // The scan runs from the end and stops at the first match, so removing at index i
            // never shifts an element still to be checked.
            for (int i = users.size() - 1; i >= 0; i--) {
                UserInfo userInfo = users.get(i);
                if (TextUtils.equals(userInfo.userId, user.userId)) {
                    isUserInList = true;
                    if (!add) {
                        users.remove(i);
                        notifyItemRemoved(i);
                    }
                    break;
                }
            }

            // A new user is appended at the end. For example, with two avatars shown it lands at
            // index 2, and both the insert notice and onUserAdded get 2.
            if (add && !isUserInList) {
                users.add(user);
                notifyItemInserted(users.size() - 1);
                if (callBack != null) {
                    callBack.onUserAdded(user, users.size() - 1);
                }
            }
        }

        /**
         * Drops every avatar with one full refresh and fires no callbacks.
         */
        public final void clear() {
            users.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return users.size();
        }

        /**
         * Used when an avatar is tapped: it removes the first match by userId, counted from the
         * end.
         */
        public final void removeUser(UserInfo user) {
            if (user == null) {
                return;
            }

            for (int i = users.size() - 1; i >= 0; i--) {
                UserInfo userInfo = users.get(i);
                if (TextUtils.equals(userInfo.userId, user.userId)) {
                    users.remove(i);
                    notifyItemRemoved(i);
                    break;
                }
            }

            // onUserRemoved fires even when no avatar matched, so the callback sees every removal
            // request.
            if (callBack != null) {
                callBack.onUserRemoved(user);
            }

        }

        /**
         * The cell is inflated without a parent view group.
         */
        @Override
        public InviteImgListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            InviteImgListViewHolder holder = new InviteImgListViewHolder(LayoutInflater.from(mContext).inflate(R.layout.group_invite_img_list_item, null));
            return holder;
        }

        @Override
        public void onBindViewHolder(InviteImgListViewHolder holder, int position) {
            final UserInfo userInfo = users.get(position);
            // The bound user is stored in the tag so the click listener reads the user shown now,
            // not one captured when a recycled cell was first bound.
            holder.avatarView.setTag(userInfo);
            // The default icon is set first, so a recycled cell does not show the previous user's
            // avatar while the new one loads.
            holder.avatarView.setImageResource(R.drawable.default_icon);
            holder.avatarView.loadImage(userInfo.icon, R.drawable.default_icon);
            holder.avatarView.setVirefiedImg(userInfo.worn_badge);
            holder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view != null) {
                        Object tag = view.getTag();
                        if (tag != null && tag instanceof UserInfo) {
                            UserInfo info = (UserInfo) tag;
                            removeUser(info);
                        }
                    }
                }
            });
        }
    }
}
