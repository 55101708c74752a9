/*
 * Shows the user's mutual friends, lets them filter the list by nickname, pick one friend, and
 * open a chat with that friend. onCreate runs initView, which binds views and listeners, then
 * initData, which starts loading page 1. loadMutualFriends asks for one page of 50 and posts the
 * reply to FriendListHandler, tagged with the page it requested. The handler drops stale replies,
 * adds each page to friends, and requests the next page while pages come back full; once the last
 * page arrives it sorts the whole list and gives it to the adapter. The selection lives in four
 * places that change together: selectedFriend, the start button's enabled flag, the search text,
 * and the adapter's selectedPosition.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.letter.data.UserInfo;
import com.app.letter.view.chat.CustomSwipeRefreshLayout;
import com.app.letter.view.chat.LetterChatAct;
import com.app.live.activity.BaseActivity;
import com.app.live.uicommon.R;
import com.app.user.account.AnchorFriend;
import com.app.user.view.RoundImageView;
import com.app.view.CommonEmptyLayout;

import app.data.MsgTableNames;
import app.net.callback.ResultCallback;
import app.net.callback.DensityUtil;
import app.context.AppState;
import app.home.request.NetworkToastHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * onClick sends the back, clear and start-chat buttons to their actions by view id.
 */
public class StartChatActivity extends BaseActivity implements View.OnClickListener {
    public CommonEmptyLayout emptyLayout = null;


    public ImageView ivBack;


    public CustomSwipeRefreshLayout refreshLayout;


    public RecyclerView recyclerView;

    public EditText searchInput;

    /**
     * Holds every page loaded since the last page-1 success, merged in arrival order until the
     * final sort; filterFriends reads it but never changes it.
     */
    public List<AnchorFriend> friends = new ArrayList<>();

    /**
     * The next page number to request, starting at 1; the handler compares each reply's page
     * against it and advances it after each full page.
     */
    public int page = 1;

    public ImageView clearButton;

    public StartChatAdapter adapter;


    public TextView startChatButton;

    /**
     * The friend picked in the list, or null; the start button is enabled only while this is set,
     * and the text watcher also reads it.
     */
    public AnchorFriend selectedFriend;

    /**
     * Created in initData, before the first load, so the load callback always finds a handler to
     * post to.
     */
    public FriendListHandler handler;

    /**
     * Gender "0" and "1" map to the two MsgTableNames constants; any other value leaves userSex at
     * UserInfo's default. The level is narrowed to int by a cast, and userType is always 1.
     */
    public final UserInfo buildUserInfo(AnchorFriend anchorFriend) {
        UserInfo userInfo = new UserInfo();
        userInfo.userId = anchorFriend.accountInfo.uid;
        if ("0".equals(anchorFriend.accountInfo.gender)) {
            userInfo.userSex = MsgTableNames.ZERO;
        } else if ("1".equals(anchorFriend.accountInfo.gender)) {
            userInfo.userSex = MsgTableNames.ONE;
        }
        userInfo.verifyType = anchorFriend.accountInfo.isVerified;
        userInfo.level = (int) anchorFriend.accountInfo.level;
        userInfo.userNickName = anchorFriend.accountInfo.nickname;
        userInfo.icon = anchorFriend.accountInfo.face;
        userInfo.userType = 1;
        userInfo.followStatus = anchorFriend.accountInfo.isRelation;
        userInfo.worn_badge = anchorFriend.accountInfo.wornBadge;
        return userInfo;

    }

    /**
     * The page is captured at call time so the reply carries the page it answers. Example: if the
     * user refreshes while page 3 is pending, page becomes 1, the page-3 reply arrives with
     * arg2=3, and the handler drops it. The result is not handled in the callback; it is posted as
     * what=1, with arg1 the result code and obj the payload.
     */
    public final void loadMutualFriends() {
        final int requestedPage = this.page;
        AppState.getActions().queryMutualFriends(new ResultCallback() {
            @Override
            public void onResult(int i, Object obj) {
                Message obtainMessage = StartChatActivity.this.handler.obtainMessage(1);
                obtainMessage.arg1 = i;
                obtainMessage.arg2 = requestedPage;
                obtainMessage.obj = obj;
                StartChatActivity.this.handler.sendMessage(obtainMessage);
            }
        }, this.page, 50);
    }


    /**
     * Clearing the text fires the watcher while selectedFriend is still set, but the empty text
     * won't match a nickname unless that nickname is empty, so the full list is shown again; the
     * selection is then reset.
     */
    public final void clearSearch() {
        this.searchInput.setText("");
        this.selectedFriend = null;
        this.startChatButton.setEnabled(false);
        this.adapter.setSelectedPosition(-1);
    }

    /**
     * A non-empty query keeps friends whose nickname contains it, ignoring case, in the current
     * sorted order; "an" matches both "Anna" and "Dan". The empty layout shows whenever the result
     * has zero entries.
     */
    public final void filterFriends(String str) {
        List<AnchorFriend> arrayList = new ArrayList<>();
        if (TextUtils.isEmpty(str)) {
            this.adapter.clear();
            this.adapter.updateFriends(this.friends);
            this.emptyLayout.setVisibility(this.friends.size() == 0 ? View.VISIBLE : View.GONE);
        } else {
            for (int i = 0; i < this.friends.size(); i++) {
                AnchorFriend anchorFriend = this.friends.get(i);
                if (anchorFriend.accountInfo.nickname.toLowerCase().contains(str.toLowerCase())) {
                    arrayList.add(anchorFriend);
                }
            }
            this.adapter.updateFriends(arrayList);
            this.emptyLayout.setVisibility(arrayList.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, StartChatActivity.class));
    }

    /**
     * The list stays INVISIBLE, so it keeps its space, until a reply decides between list and
     * empty state. The spinner is posted so it runs from the view's queue after this onCreate
     * pass, not inline.
     */
    public final void initData() {
        if (this.handler == null) {
            this.handler = new FriendListHandler(this);
        }
        this.refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                StartChatActivity.this.refreshLayout.setRefreshing(true);
            }
        });
        this.recyclerView.setVisibility(View.INVISIBLE);
        this.page = 1;
        loadMutualFriends();
    }

    /**
     * The adapter built here is also used by filterFriends and the handler, so initView must run
     * before any load reply arrives.
     */
    public final void initView() {
        this.ivBack = (ImageView) findViewById(R.id.img_back);
        this.ivBack.setOnClickListener(this);
        this.startChatButton = (TextView) findViewById(R.id.tv_start_chat);
        this.startChatButton.setEnabled(false);
        this.startChatButton.setOnClickListener(this);
        this.clearButton = (ImageView) findViewById(R.id.search_delete);
        this.clearButton.setOnClickListener(this);
        this.searchInput = (EditText) findViewById(R.id.tv_select);
        this.searchInput.setOnClickListener(this);
        this.recyclerView = (RecyclerView) findViewById(R.id.list_msg);
        this.emptyLayout = (CommonEmptyLayout) findViewById(R.id.stub_no_message);
        this.emptyLayout.setText(R.string.not_mutual_friend);
        this.refreshLayout = (CustomSwipeRefreshLayout) findViewById(R.id.contact_select_refesh);
        this.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Page and selection are reset before the load starts; clearing the text
                // afterwards fires the watcher with selectedFriend null, so the current list is
                // shown unfiltered until the new reply replaces it.
                StartChatActivity.this.page = 1;
                StartChatActivity.this.selectedFriend = null;
                StartChatActivity.this.startChatButton.setEnabled(false);
                StartChatActivity.this.loadMutualFriends();
                StartChatActivity.this.searchInput.getText().clear();
                StartChatActivity.this.adapter.setSelectedPosition(-1);
            }
        });
        // Returning false hides the keyboard but still lets the swipe gesture proceed.
        this.refreshLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                StartChatActivity.this.hideSoftInput();
                return false;
            }
        });
        this.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear button is shown only while the search box has text.
                StartChatActivity.this.clearButton.setVisibility(!TextUtils.isEmpty(editable.toString()) ? View.VISIBLE : View.GONE);
                // Text set by selecting a friend must not re-filter the list.
                if (StartChatActivity.this.selectedFriend == null || !StartChatActivity.this.selectedFriend.accountInfo.nickname.equals(editable.toString())) {
                    StartChatActivity.this.filterFriends(editable.toString());
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        });
        // Any delete-key event clears the whole query and the selection, not just one character;
        // returning false lets the EditText still handle the key.
        this.searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_DEL) {
                    StartChatActivity.this.clearSearch();
                }
                return false;
            }
        });
        // Returning false lets the list still scroll and deliver row clicks after the keyboard is
        // hidden.
        this.recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                StartChatActivity.this.hideSoftInput();
                return false;
            }
        });
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.adapter = new StartChatAdapter(this);
        this.adapter.setOnItemClickListener(new OnFriendSelectListener() {
            @Override
            public void onSelect(int i, AnchorFriend anchorFriend) {
                StartChatActivity.this.hideSoftInput();
                StartChatActivity.this.adapter.setSelectedPosition(i);
                if (anchorFriend != null) {
                    StartChatActivity.this.startChatButton.setEnabled(true);
                    StartChatActivity.this.selectedFriend = anchorFriend;
                    StartChatActivity.this.searchInput.setText(anchorFriend.accountInfo.nickname);
                    if (StartChatActivity.this.searchInput.getText() != null) {
                        StartChatActivity.this.searchInput.setSelection(StartChatActivity.this.searchInput.getText().length());
                    }
                }
            }
        });
        this.recyclerView.setAdapter(this.adapter);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.img_back) {
            hideSoftInput();
            finish();
        } else if (id == R.id.search_delete) {
            clearSearch();
        } else if (id == R.id.tv_start_chat) {
            // A chat opens only for a selected friend; with none, the tap does nothing.
            if (this.selectedFriend == null) {
                return;
            }
            LetterChatAct.startChat(this, 0, buildUserInfo(this.selectedFriend), 0);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        // initView must come before initData, which uses refreshLayout, recyclerView and, through
        // the reply, the adapter.
        super.onCreate(bundle);
        setContentView(R.layout.activity_start_chat);
        initView();
        initData();
    }

    /**
     * Holds the activity only weakly, so a pending reply doesn't keep a finished screen alive;
     * messages that arrive after it is collected are ignored.
     */
    public static class FriendListHandler extends Handler {
        public WeakReference<StartChatActivity> activityRef;

        public FriendListHandler(StartChatActivity act) {
            activityRef = new WeakReference<>(act);
        }

        @Override
        public void handleMessage(Message message) {
            StartChatActivity act = activityRef.get();
            if (act == null) {
                return;
            }

            if (message.what == 1) {
                // A reply whose page differs from the current page is from an earlier load run and
                // is discarded.
                if (message.arg2 != act.page) {
                    return;
                }
                // Result code 1 is treated as success; any other code shows the empty layout and a
                // network toast.
                if (message.arg1 == 1) {
                    // A page-1 success replaces the old friends instead of appending, which is how
                    // a refresh starts fresh.
                    if (act.page == 1) {
                        act.friends.clear();
                    }
                    List list = (List) message.obj;
                    act.friends.addAll(list);
                    // A full page of 50 means more may follow, so the next page is requested.
                    if (list != null && list.size() == 50) {
                        act.page++;
                        act.loadMutualFriends();
                    } else if (act.page == 1 && list.size() == 0) {
                        act.emptyLayout.setVisibility(View.VISIBLE);
                        act.recyclerView.setVisibility(View.GONE);
                        act.refreshLayout.setRefreshing(false);
                    } else {
                        // String.compareTo is case-sensitive, so "Zed" sorts before "amy". The
                        // list reaches the adapter only after the last page, never page by page.
                        Collections.sort(act.friends, new Comparator<AnchorFriend>() {
                            @Override
                            public int compare(AnchorFriend anchorFriend, AnchorFriend anchorFriend2) {
                                return anchorFriend.accountInfo.nickname.compareTo(anchorFriend2.accountInfo.nickname);
                            }
                        });
                        String str = "act.mFriendList" + act.friends.size();
                        act.adapter.clear();
                        act.adapter.updateFriends(act.friends);

                        act.recyclerView.setVisibility(View.VISIBLE);
                        act.emptyLayout.setVisibility(View.GONE);
                        act.refreshLayout.setRefreshing(false);
                    }
                } else {
                    act.refreshLayout.setRefreshing(false);
                    act.recyclerView.setVisibility(View.GONE);
                    act.emptyLayout.setVisibility(View.VISIBLE);
                    NetworkToastHelper.showNetworkUnstable("StartChatActivity");
                }
            }
        }
    }

    public interface OnFriendSelectListener {
        void onSelect(int i, AnchorFriend anchorFriend);
    }

    /**
     * items holds the rows on screen: the full list or a filtered subset. selectedPosition indexes
     * into items, with -1 meaning no row is marked.
     */
    public class StartChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public OnFriendSelectListener itemClickListener;
        public List<Object> items = new ArrayList<>();
        public LayoutInflater inflater;
        public int selectedPosition = -1;

        public class UserViewHolder extends RecyclerView.ViewHolder {
            public RoundImageView avatarView;
            public TextView nameView;
            public View rootView;
            public ImageView checkView;

            public UserViewHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.msg_contact_username);
                avatarView = itemView.findViewById(R.id.msg_contact_img);
                checkView = itemView.findViewById(R.id.iv_check);
                rootView = itemView;
            }
        }

        public StartChatAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }


        public void clear() {
            this.items.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }


        /**
         * Entries that are equal by equals() are kept once, at their first occurrence, and the
         * order is preserved.
         */
        public void updateFriends(List<AnchorFriend> list) {
            this.items.clear();
            for (int i = 0; i < list.size(); i++) {
                if (!this.items.contains(list.get(i))) {
                    this.items.add(list.get(i));
                }
            }
            notifyDataSetChanged();
        }

        public void setOnItemClickListener(OnFriendSelectListener onFriendSelectListener) {
            this.itemClickListener = onFriendSelectListener;
        }


        /**
         * Indexes past the end, and repeats of the current value, are ignored. With 5 items, 7 is
         * rejected. -1 is always accepted because it is at most count-1, even when the list is
         * empty (-1 ≤ -1).
         */
        public void setSelectedPosition(int i) {
            if (i <= getItemCount() - 1 && this.selectedPosition != i) {
                this.selectedPosition = i;
                notifyDataSetChanged();
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

            UserViewHolder userViewHolder = (UserViewHolder) viewHolder;
            final AnchorFriend resiver = (AnchorFriend) this.items.get(position);
            // Row size is set on every bind to the full screen width by 80dp, since rows are
            // inflated without a parent.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(DensityUtil.getScreenWidth(), DensityUtil.dp(80.0F));
            userViewHolder.rootView.setLayoutParams(params);
            userViewHolder.nameView.setText(resiver.accountInfo.nickname);
            userViewHolder.avatarView.loadImage(resiver.accountInfo.face, R.drawable.default_icon);
            userViewHolder.avatarView.setVirefiedImg(resiver.accountInfo.wornBadge);
            userViewHolder.avatarView.setLabelSize(DensityUtil.dp(16.0F), DensityUtil.dp(16.0F));
            // The check icon follows selectedPosition; each selection change calls
            // notifyDataSetChanged, so every row is rebound and shows the right icon.
            if (position == this.selectedPosition) {
                userViewHolder.checkView.setImageResource(R.drawable.icon_start_check);
            } else {
                userViewHolder.checkView.setImageResource(R.drawable.icon_start_uncheck);
            }
            userViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (StartChatAdapter.this.itemClickListener != null) {
                        StartChatAdapter.this.itemClickListener.onSelect(position, resiver);
                    }
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflating with a null parent drops the layout params from the XML root, so
            // onBindViewHolder sets them instead.
            return new UserViewHolder(this.inflater.inflate(R.layout.item_welvarex_contact, null));
        }
    }
}
