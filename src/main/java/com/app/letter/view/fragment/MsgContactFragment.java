/*
 * Shows the user's friends as a list sorted by nickname and grouped under letter headers, with an
 * index bar for jumping to a letter and a search box that filters by nickname. initData and
 * pull-to-refresh both reset page to 1 and call loadContacts. Its callback posts a message to the
 * main-thread handler, which gathers pages of 50 into friends and asks for the next page while
 * each page comes back full. When the last page arrives it sorts the whole list and hands it to
 * the adapter. The search filter rebuilds the adapter from the same friends list. In pick mode,
 * tapping a user returns that user to the calling activity.
 */
package com.app.letter.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.letter.view.adapter.MsgContactAdapter;
import com.app.letter.view.chat.CustomSwipeRefreshLayout;
import com.app.letter.view.ui.IndexBar;
import com.app.live.uicommon.R;
import com.app.user.account.AnchorFriend;
import com.app.user.fra.BaseFra;

import app.net.callback.DensityUtil;
import app.net.callback.ResultCallback;
import app.live.config.ToastUtils;
import app.live.accountdecor.SocialRequestManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 私信里的联系人列表
 */
public class MsgContactFragment extends BaseFra {

    // 联系人列表  和底部字母檫
    public RecyclerView recyclerView;

    public CustomSwipeRefreshLayout refreshLayout;

    public IndexBar indexBar;

    public View emptyView;

    public EditText searchEdit;
    public ImageView searchIcon;
    public TextView cancelText;
    public View searchBack;

    public MsgContactAdapter adapter;

    /**
     * Holds every page of the current load. It is cleared only when a page-1 result arrives, and
     * it is the list the search filter reads.
     */
    public List<AnchorFriend> friends = new ArrayList<>();
    /**
     * The next page to request. A full reload resets it to 1, and the handler advances it after
     * each full page.
     */
    public int page = 1;   // 初始值是1
    public boolean pickMode = false;


    /**
     * Only takes effect if called before initView, because initView attaches the selection
     * listener only when this flag is already true.
     */
    public void setPickMode(boolean pickMode) {
        this.pickMode = pickMode;
    }

    public final void initData() {
        // Posting setRefreshing starts the spinner after the layout is attached. The list stays
        // hidden until the handler has built the full sorted result.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        recyclerView.setVisibility(View.INVISIBLE);
        page = 1;
        loadContacts();
    }

    public final void initView(View contentView) {
        indexBar = (IndexBar) contentView.findViewById(R.id.contact_indexbar);

        indexBar.setOnIndexChangedListener(new IndexBar.IndexChangedListener() {
            @Override
            public void onIndexChanged(String index, boolean byUser) {
                // Only index changes made by the user scroll the list. A letter with no entry in
                // the adapter (findPosition returns -1) scrolls to the top.
                if (byUser) {
                    int pos = adapter.findPosition(index);
                    if (pos != -1) {
                        scrollToPosition2(pos);
                    } else {
                        scrollToPosition2(0);
                    }
                }
            }
        });

        recyclerView = (RecyclerView) contentView.findViewById(R.id.contact_select_listview);

        emptyView = contentView.findViewById(R.id.layout_empty_contact);

        adapter = new MsgContactAdapter(getActivity());
        if (pickMode) {
            adapter.setListener(new MsgContactAdapter.OnUserSelectListener() {
                @Override
                public void onUserSelected(String userName, String userId) {
                    // The chosen user goes back to the hosting activity as the extras uid and
                    // nickName, with RESULT_OK.
                    Intent result = new Intent();
                    result.putExtra("uid", userId);
                    result.putExtra("nickName", userName);
                    act.setResult(Activity.RESULT_OK, result);
                    act.finish();
                }
            });
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        refreshLayout = (CustomSwipeRefreshLayout) contentView.findViewById(R.id.contact_select_refesh);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarts paging from page 1. If the box holds text, clearing it fires
                // afterTextChanged, so filterContacts rebuilds the adapter from friends as it is
                // now, before the new pages arrive.
                page = 1;
                loadContacts();
                searchEdit.getText().clear();
            }
        });

        searchEdit = contentView.findViewById(R.id.friend_search_content);
        searchIcon = contentView.findViewById(R.id.search_image_icon);
        cancelText = contentView.findViewById(R.id.friend_search_cancel);
        searchBack = contentView.findViewById(R.id.search_back);

        // Every edit, including a clear made by code, runs the filter again against the full
        // friends list.
        searchEdit.addTextChangedListener(new TextWatcher() { //搜索框内容改变时, 搜索内容变化
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                filterContacts(s.toString());
            }
        });

        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Gaining focus hides the index bar and shows the cancel button. Losing focus
                // changes nothing here; the cancel handler restores the normal look.
                if (hasFocus) {
                    indexBar.setVisibility(View.GONE);
                    cancelText.setVisibility(View.VISIBLE);
                    searchBack.setBackgroundColor(Color.WHITE);
                    searchEdit.setBackgroundResource(R.drawable.bg_search_gray);
                    searchEdit.setHintTextColor(Color.parseColor("#ffffff"));
                }
            }
        });

        cancelText.setOnClickListener(new View.OnClickListener() { // 取消搜索框内容

            @Override
            public void onClick(View v) {
                // Clearing the text runs filterContacts with an empty string, which rebuilds the
                // full grouped list. The steps after that hide the keyboard, show the index bar
                // again and return to the top.
                searchEdit.clearFocus();
                searchEdit.getText().clear();
                cancelText.setVisibility(View.GONE);
                searchBack.setBackgroundColor(getResources().getColor(R.color.search_title_back_1));

                hideSoftInput(v);
                indexBar.setVisibility(View.VISIBLE);
                recyclerView.scrollToPosition(0);
                searchBack.setBackgroundColor(Color.parseColor("#D3D3D1"));
                searchEdit.setBackgroundResource(R.drawable.friend_search_bg);
                searchEdit.setHintTextColor(Color.parseColor("#C7C7CC"));
                searchIcon.setImageResource(R.drawable.icon_friend_search);
            }
        });

        refreshLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the refresh layout hides the keyboard. Returning false leaves the
                // event to the normal swipe and scroll handling.
                hideSoftInput(v);
                return false;
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Density is reset when DensityUtil reports that it needs it, and the adapter then rebinds
        // all rows under the new settings.
        if(DensityUtil.shouldResetDensity() || DensityUtil.shouldResetScale()) {
            DensityUtil.resetDensity();
        }
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run before initData, because initData uses refreshLayout and recyclerView,
        // which initView looks up.
        View contentView = inflater.inflate(R.layout.fragment_msg_contact, container, false);
        initView(contentView);
        initData();
        return contentView;
    }

    public final void hideSoftInput(final View view) {
        // Runs later on the view's message queue. It returns early once the fragment has no
        // activity, and any failure is logged rather than thrown.
        view.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (getActivity() == null)
                        return;
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    public final void scrollToPosition2(int position) {
        // Brings the target row to the top where it can. Example: if items 10–20 are visible,
        // position 5 or 30 uses scrollToPosition, which only makes the row visible. Position 14
        // takes child 14−10 = 4 and scrolls by its top offset, so that row lands at the top edge.
        int firstItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        int lastItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();

        if (position <= firstItem) {
            recyclerView.scrollToPosition(position);
        } else if (position <= lastItem) {
            int top = recyclerView.getChildAt(position - firstItem).getTop();
            recyclerView.scrollBy(0, top);
        } else {
            recyclerView.scrollToPosition(position);
        }
    }

    // 查询好友列表
    public final void loadContacts() {
        // Asks for up to 50 friends on the current page. The callback copies the result code, the
        // page field and the payload into a message with what = 1, so the result is handled on the
        // main thread.
        SocialRequestManager.getInstance().requestFriendList(new ResultCallback() {
            @Override
            public void onResult(int code, Object obj) {
                Message msg = handler.obtainMessage(1);
                msg.arg1 = code;
                msg.arg2 = page;
                msg.obj = obj;
                handler.sendMessage(msg);
            }
        }, page, 50, "");
    }

    public Handler handler = new Handler(Looper.getMainLooper()) {    // 这里传的是主线程的looper
        @Override
        public void handleMessage(Message msg) {     // 对数据的处理要放在主线程里
            if (msg.what == 1) {
                // Result code 1 means success. Any other code goes to the error branch below.
                if (msg.arg1 == 1) {
                    // The page field, not msg.arg2, decides whether to drop the old list. A page-1
                    // result therefore starts the list over.
                    if (page == 1) {
                        friends.clear();

                    }
                    List<AnchorFriend> moreFriends = (List<AnchorFriend>) msg.obj;
                    friends.addAll(moreFriends);

                    // 满一页时继续加载下一页
                    if (moreFriends != null && moreFriends.size() == 50) {
                        // A full page means more friends may exist, so the next request goes out
                        // without touching the adapter. Example: 120 friends arrive as 50, 50 and
                        // 20. Pages 1 and 2 just chain on, and only page 3 reaches the
                        // sort-and-show branch, with all 120.
                        page++;
                        loadContacts();
                    } else if (page == 1 && moreFriends.size() == 0) {
                        // A first page with no friends shows the empty state instead of the list.
                        emptyView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        refreshLayout.setRefreshing(false);
                    } else {
                        refreshLayout.setRefreshing(false);

                        // Sorts by nickname with String.compareTo, which is case-sensitive. Every
                        // uppercase initial therefore sorts before any lowercase one.
                        Collections.sort(friends, new Comparator<AnchorFriend>() {
                            @Override
                            public int compare(AnchorFriend anchorFriend, AnchorFriend anchorFriend2) {
                                // 字母排序
                                return anchorFriend.accountInfo.nickname.compareTo(anchorFriend2.accountInfo.nickname);
                            }
                        });

                        // The adapter is rebuilt in a fixed order: clear it, add the letter
                        // headers, place the friends under them, then drop headers with no
                        // friends. The index bar then gets the letters the adapter holds after
                        // that removal.
                        adapter.clear(); // 先清空 原始数据 重新设置
                        adapter.addLetterHeaders(); // 添加字母头
                        adapter.addFriendsWithHeaders(friends);
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        adapter.removeEmptyHeaders();
                        indexBar.setLetterList(adapter.getLetters());
                    }

                } else {    //返回错误
                    // On failure the spinner stops, the empty view replaces the list, and a toast
                    // appears only while the fragment is still attached to an activity.
                    refreshLayout.setRefreshing(false);
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);

                    if (getActivity() != null) {
                        ToastUtils.showToastFromRes(getActivity(), R.string.network_unstable, Toast.LENGTH_SHORT);
                    }
                }
            }
        }
    };


    /**
     * 搜索匹配
     */
    public final void filterContacts(String filterStr) {
        List<AnchorFriend> filterDateList = new ArrayList<AnchorFriend>();

        // Empty text rebuilds the grouped list from friends, in the same order the handler uses.
        if (TextUtils.isEmpty(filterStr)) {
            adapter.clear(); // 先清空 原始数据 重新设置
            adapter.addLetterHeaders(); // 添加字母头
            adapter.addFriendsWithHeaders(friends);
            adapter.removeEmptyHeaders();
            indexBar.setVisibility(View.GONE);
            emptyView.setVisibility((friends.size() == 0) ? View.VISIBLE : View.GONE);
        } else {
            // Keeps friends whose nickname contains the text, both lowered first. For example,
            // "an" matches both "Anna" and "Dan". The order of friends is kept.
            for (int i = 0; i < friends.size(); i++) {
                AnchorFriend anchorFriend = friends.get(i);
                if (anchorFriend.accountInfo.nickname.toLowerCase().contains(filterStr.toLowerCase())) {
                    filterDateList.add(anchorFriend);
                }
            }
            // 将过滤后的联系人传递给适配器
            adapter.setKeyword(filterStr);
            adapter.replaceFriends(filterDateList);
            indexBar.setVisibility(View.GONE);
            // The empty view shows when no nickname matches.
            emptyView.setVisibility((filterDateList.size() == 0) ? View.VISIBLE : View.GONE);
        }

    }

}
