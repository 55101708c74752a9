/*
 * Loads the user's friend list page by page, sorts it by nickname and shows it in a letter-grouped
 * list with a live search box. initData sets page to 1 and calls loadFriendsData, and each network
 * result comes back as message 1 to the handler. The handler adds that page to the list, then
 * either asks for the next page or, on a short page, sorts the list and rebuilds the adapter. The
 * friends list is the shared state: the handler fills it and filterFriends reads it on every
 * keystroke. initView must run before initData because the handler and the filter use the views
 * and adapter it creates.
 */
package com.app.game.match;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.letter.view.adapter.MsgContactAdapter;
import com.app.live.activity.BaseActivity;
import com.app.live.uicommon.R;
import com.app.user.account.AnchorFriend;
import com.app.util.UIUtil;

import app.home.request.NetworkToastHelper;
import app.live.accountdecor.SocialRequestManager;
import app.net.callback.ResultCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GameInviteActivity extends BaseActivity {
    public RecyclerView friendsList;
    public View titleView;
    public EditText searchEditText;
    public TextView searchCancelView;
    public TextView friendsTagView;
    /**
     * Page number sent with each request, starting at 1. The handler raises it after each full
     * page, and reads it to decide whether to clear the list and whether an empty reply means the
     * user has no friends.
     */
    public int page;
    public MsgContactAdapter contactAdapter;
    public View emptyLayout;
    /**
     * Every friend loaded so far across all pages, sorted by nickname once the last page arrives.
     * Search filters this list without reloading it.
     */
    public List<AnchorFriend> friends = new ArrayList<>();

    /**
     * Built with no Looper argument, so it runs on the thread that creates the activity. Network
     * callbacks are routed through it so that list and view updates happen on that thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (message.what == 1) {
                // arg1 holds the callback code. Code 1 is taken as success, and any other code
                // shows the empty layout and the unstable-network toast.
                if (message.arg1 == 1) {
                    // A reload from the first page drops earlier results so no friend is listed
                    // twice.
                    if (page == 1) {
                        friends.clear();
                    }
                    List<AnchorFriend> result = (List) message.obj;

                    friends.addAll(result);
                    // A full page of 50 means more friends may follow, so the next page is requested
                    if ((result == null) || (result.size() != 50)) {
                        // An empty first page means there are no friends at all. An empty later
                        // page goes to the else branch and shows the friends already loaded, e.g.
                        // page 2 after exactly 50 friends still shows those 50.
                        if ((page == 1) && (result.size() == 0)) {
                            emptyLayout.setVisibility(View.VISIBLE);
                            friendsTagView.setVisibility(View.GONE);
                            friendsList.setVisibility(View.GONE);
                        } else {
                            // String.compareTo orders by character code and is case-sensitive, so
                            // "Zoe" sorts before "adam".
                            Collections.sort(friends, new Comparator<AnchorFriend>() {
                                @Override
                                public int compare(AnchorFriend lhs, AnchorFriend rhs) {
                                    return lhs.accountInfo.nickname.compareTo(rhs.accountInfo.nickname);
                                }
                            });

                            // The order matters. The adapter is emptied, every letter header is
                            // added, and friends are placed under their headers; only then are
                            // headers with no friends removed, since removing them earlier would
                            // leave nothing to prune.
                            contactAdapter.clear();
                            contactAdapter.addLetterHeaders();
                            contactAdapter.addFriendsWithHeaders(friends);
                            friendsList.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                            friendsTagView.setVisibility(View.VISIBLE);
                            contactAdapter.removeEmptyHeaders();
                        }
                        return;
                    }
                    // Example with 120 friends: pages 1 and 2 each return 50 and land here, then
                    // page 3 returns 20, which triggers the sort and shows all 120.
                    page += 1;
                    loadFriendsData();
                } else {
                    friendsList.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    friendsTagView.setVisibility(View.GONE);
                    NetworkToastHelper.showNetworkUnstable("GameInviteActivity");
                }
            }
        }
    };

    public static void start(Context context) {
        Intent intent = new Intent(context, GameInviteActivity.class);
        // A context that is not an Activity has no task to join. FLAG_ACTIVITY_NEW_TASK
        // opens a new one.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Posting to the view delays hiding the keyboard until the view's queued work has run. Any
     * exception from the input service is printed and ignored.
     */
    public final void hideSoftInput2(final View view) {
        view.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(view.getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public final void initTitle() {
        View title = findViewById(R.id.title);
        View leftArea = findViewById(R.id.left_area);
        leftArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView) title.findViewById(R.id.title_text)).setText(R.string.invite_friends);
        title.findViewById(R.id.title_right).setVisibility(View.GONE);
        title.findViewById(R.id.title_left).setVisibility(View.GONE);
    }

    /**
     * Requests the page held in page, with 50 friends per page. The callback does not touch any
     * views; it only packs the code, page and result into a message for the handler.
     */
    public final void loadFriendsData() {
        SocialRequestManager.getInstance().requestFriendList(new ResultCallback() {
            @Override
            public void onResult(int code, Object object) {
                Message message = handler.obtainMessage(1);
                message.arg1 = code;
                message.arg2 = page;
                message.obj = object;
                handler.sendMessage(message);
            }
        }, page, 50, "");
    }

    /**
     * Runs on every text change. An empty key rebuilds the full grouped list the same way the
     * handler does. Any other key keeps friends whose nickname contains it, ignoring case, so "an"
     * matches both "Anna" and "Dan". The empty layout and tag view follow whichever list is shown.
     */
    public final void filterFriends(String filterKey) {
        List<AnchorFriend> filterFriends = new ArrayList<>();
        if (TextUtils.isEmpty(filterKey)) {
            contactAdapter.clear();
            contactAdapter.addLetterHeaders();
            contactAdapter.addFriendsWithHeaders(friends);
            contactAdapter.removeEmptyHeaders();
            emptyLayout.setVisibility(friends.size() == 0 ? View.VISIBLE : View.GONE);
            friendsTagView.setVisibility(friends.size() == 0 ? View.GONE : View.VISIBLE);
        } else {
            for (int i = 0; i < friends.size(); i++) {
                AnchorFriend anchorFriend = friends.get(i);
                String nickname = anchorFriend.accountInfo.nickname;
                if (nickname.toLowerCase().contains(filterKey.toLowerCase())) {
                    filterFriends.add(anchorFriend);
                }
            }
            // The filtered results go in through replaceFriends, with the keyword set on the
            // adapter, not through the letter-header path used for the full list.
            contactAdapter.setKeyword(filterKey);
            contactAdapter.replaceFriends(filterFriends);
            emptyLayout.setVisibility(filterFriends.size() == 0 ? View.VISIBLE : View.GONE);
            friendsTagView.setVisibility(filterFriends.size() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    public final void initData() {
        // INVISIBLE rather than GONE keeps the list's space in the layout while the first page
        // loads. The handler later makes it visible or GONE.
        friendsList.setVisibility(View.INVISIBLE);
        page = 1;
        loadFriendsData();
    }

    public final void initView() {
        initTitle();
        emptyLayout = findViewById(R.id.layout_empty_contact);
        friendsTagView = (TextView) findViewById(R.id.tag_friends_list);
        friendsList = findViewById(R.id.friends_recycler);
        friendsList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        contactAdapter = new MsgContactAdapter(this, true);
        friendsList.setAdapter(contactAdapter);
        titleView = findViewById(R.id.title);
        searchEditText = (EditText) findViewById(R.id.friend_search_content);
        searchCancelView = findViewById(R.id.friend_search_cancel);
        searchCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing focus brings the title back through the focus listener. Clearing the
                // text fires afterTextChanged with an empty string, which rebuilds the full list.
                searchEditText.clearFocus();
                searchEditText.getText().clear();
                searchCancelView.setVisibility(View.GONE);
                hideSoftInput2(view);
                friendsList.scrollToPosition(0);
            }
        });
        searchEditText.addTextChangedListener(new UIUtil.SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                filterFriends(editable.toString());
            }
        });
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The title is hidden while the search box has focus. The cancel view appears on
                // focus, but only the cancel click hides it again.
                titleView.setVisibility(hasFocus ? View.GONE : View.VISIBLE);
                if (hasFocus) {
                    searchCancelView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_invite);
        initView();
        initData();
    }
}
