/*
 * Shows the user's mutual friends in a list that can be searched by nickname. onCreate binds the
 * views in initView, then refreshContacts requests the first page of friends from PersonalDataMgr.
 * Most listeners, runnables and the handler are separate callback objects that receive this
 * activity. For that reason the views, the friend list, the page number and the keyword are
 * exposed as public fields. applyFilter rebuilds the adapter from the friends list, either all
 * friends under letter headers or only the nickname matches.
 */
package com.cmcm.letter.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import chat.kit.letter.view.callback.AfterLayoutRunnable;
import chat.kit.letter.view.callback.ContactHandler;
import chat.kit.letter.view.callback.FriendsLoadCallback;
import chat.kit.letter.view.callback.IndexChangeListener;
import chat.kit.letter.view.callback.RefreshListener;
import chat.kit.letter.view.callback.RefreshRunnable;
import chat.kit.letter.view.callback.SearchFocusListener;
import chat.kit.letter.view.callback.SearchTextWatcher;
import chat.kit.letter.view.callback.TouchListener;

import com.cmcm.chatview.R;
import com.cmcm.cmlive.activity.BaseActivity;
import com.cmcm.letter.view.adapter.MsgContactAdapter;
import com.cmcm.letter.view.chat.CustomSwipeRefreshLayout;
import com.cmcm.letter.view.ui.IndexBar;
import com.cmcm.user.account.AnchorFriend;
import com.cmcm.user.personal.PersonalDataMgr;

import java.util.ArrayList;
import java.util.List;

public class MsgContactActivity extends BaseActivity {
    /**
     * Full unfiltered friend list; applyFilter only reads it, so clearing a search can rebuild the
     * complete list from here.
     */
    public List<AnchorFriend> friends = new ArrayList<>();
    public RecyclerView mRecyclerView;
    public View mEmptyView;
    public IndexBar indexBar;
    public MsgContactAdapter mAdapter;
    public CustomSwipeRefreshLayout swipeRefreshLayout;
    public ImageView searchIcon;
    public EditText editText;
    public TextView cancel;
    public View searchBackView;
    /**
     * Starts empty; an empty keyword passed to applyFilter means no filtering.
     */
    public String searchKeyword = "";
    /**
     * One-based page number for the mutual-friends request; refreshContacts resets it to 1 and
     * loadFriends sends it as is.
     */
    public int page = 1;
    public View mTitleLayout;

    /**
     * Built during field initialization, so it holds this activity before onCreate has bound any
     * view.
     */
    public Handler mHandler = new ContactHandler(this);

    public static void start(Context context) {
        Intent intent = new Intent(context, MsgContactActivity.class);
        // A context that is not an Activity has no task to launch into, so the new-task flag is
        // added on every version.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // initView must run before refreshContacts, because refreshContacts uses
        // swipeRefreshLayout and mRecyclerView, which stay null until initView assigns them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_contact);
        initView();
        refreshContacts();
    }

    public final void refreshContacts() {
        // Posting queues the runnable on the view's message queue instead of running it inline, so
        // it runs after onCreate returns.
        swipeRefreshLayout.post(new RefreshRunnable(this));
        mRecyclerView.setVisibility(View.INVISIBLE);
        // Reset before loadFriends because loadFriends reads this field for the request.
        page = 1;
        loadFriends();
    }

    public final void loadFriends() {
        // Requests up to 50 friends for the current page; the result goes to a FriendsLoadCallback
        // bound to this activity.
        PersonalDataMgr.getIns().getMutualFriends(new FriendsLoadCallback(this), page, 50);
    }

    /**
     * A null or empty keyword restores every friend grouped under letter headers. Any other
     * keyword keeps friends whose nickname contains it, ignoring case, and shows the empty view
     * when nothing matches. The index bar is hidden in both branches.
     */
    public final void applyFilter(String keyword) {
        List<AnchorFriend> filteredList = new ArrayList<>();
        if (TextUtils.isEmpty(keyword)) {
            mAdapter.clear();
            mAdapter.addLetterHeaders();
            mAdapter.appendContacts(friends);
            // Headers are added before the contacts and pruned after them, so pruning runs on the
            // fully populated list.
            mAdapter.removeEmptyHeaders();
            indexBar.setVisibility(View.GONE);
            mEmptyView.setVisibility(friends.size() == 0 ? View.VISIBLE : View.GONE);
        } else {
            AnchorFriend friend;
            for (int i = 0; i < friends.size(); i++) {
                friend = friends.get(i);
                // Both sides are lower-cased, so keyword "Ann" matches nickname "JoAnna" because
                // "joanna" contains "ann".
                if (friend.account.nickName.toLowerCase().contains(keyword.toLowerCase())) {
                    filteredList.add(friend);
                }
            }
            // The keyword is handed to the adapter before the filtered list, so the new rows are
            // bound with the current search text.
            mAdapter.setSearchText(keyword);
            mAdapter.setContacts(filteredList);
            indexBar.setVisibility(View.GONE);
            mEmptyView.setVisibility(filteredList.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    public final void initView() {
        indexBar = (IndexBar) findViewById(R.id.contact_indexbar);
        indexBar.setOnIndexChangedListener(new IndexChangeListener(this));
        mRecyclerView = (RecyclerView) findViewById(R.id.contact_select_listview);
        mEmptyView = findViewById(R.id.layout_empty_contact);
        mAdapter = new MsgContactAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        findViewById(R.id.title_left).setVisibility(View.GONE);
        findViewById(R.id.title_right).setVisibility(View.GONE);
        findViewById(R.id.left_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsgContactActivity.this.finish();
            }
        });

        TextView title = (TextView) findViewById(R.id.title_text);
        title.setVisibility(View.VISIBLE);
        title.setText(R.string.contacts);

        swipeRefreshLayout = (CustomSwipeRefreshLayout) findViewById(R.id.contact_select_refesh);
        swipeRefreshLayout.setOnRefreshListener(new RefreshListener(this));

        mTitleLayout = findViewById(R.id.title);
        editText = (EditText) findViewById(R.id.friend_search_content);
        searchIcon = (ImageView) findViewById(R.id.search_image_icon);
        cancel = (TextView) findViewById(R.id.friend_search_cancel);
        searchBackView = findViewById(R.id.search_back);

        editText.addTextChangedListener(new SearchTextWatcher(this));
        editText.setOnFocusChangeListener(new SearchFocusListener(this));

        // Cancelling a search clears focus and text, hides the cancel button and brings back the
        // index bar. It then scrolls to the top and restores the idle search colors and icon.
        // Clearing the text also notifies the SearchTextWatcher, because any change to the
        // EditText's content reaches its text watchers.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.clearFocus();
                editText.getText().clear();
                cancel.setVisibility(View.GONE);
                searchBackView.setBackgroundColor(getResources().getColor(R.color.search_title_back_1));
                // The AfterLayoutRunnable is queued on the cancel view, so it runs after the
                // visibility changes made here.
                postAfterLayout(v);
                indexBar.setVisibility(View.VISIBLE);
                mRecyclerView.scrollToPosition(0);
                searchBackView.setBackgroundColor(Color.parseColor("#D3D3D1"));
                editText.setBackgroundResource(R.drawable.friend_search_bg);
                editText.setHintTextColor(Color.parseColor("#C7C7CC"));
                searchIcon.setImageResource(R.drawable.icon_friend_search);
            }
        });

        swipeRefreshLayout.setOnTouchListener(new TouchListener(this));
    }

    /**
     * Declares no members; subclasses provide run().
     */
    public static abstract class SearchRun implements Runnable {
    }

    // Scrolls to the item, aligning it to the top when it is already on screen.
    public final void moveToPosition(int n) {
        // The casts rely on initView having installed a LinearLayoutManager.
        int firstItem = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        int lastItem = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastVisibleItemPosition();

        // With visible items 10 to 20: n=5 calls scrollToPosition. For n=15, child 15-10=5 is
        // measured and the list scrolls by its top offset so that item lands at the top. n=30
        // falls to the last branch, which only brings it on screen.
        if (n <= firstItem) {
            mRecyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            // getChildAt is indexed from the first visible item, not from the adapter start, hence
            // the subtraction.
            int top = mRecyclerView.getChildAt(n - firstItem).getTop();
            mRecyclerView.scrollBy(0, top);
        } else {
            mRecyclerView.scrollToPosition(n);
        }
    }

    public final void postAfterLayout(View view) {
        // view.post defers the runnable until the view's pending work, such as layout, has been
        // processed.
        view.post(new AfterLayoutRunnable(this, view));
    }
}
