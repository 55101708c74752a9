/*
 * Lets the user pick people to invite from either phone contacts or Facebook friends, then hands
 * the picked list back to the calling screen. onCreate reads the source type and any already
 * selected users from the intent, builds the list, and starts the first load. Each load goes
 * through RecommendPresenter, whose callback posts a message to the handler; the handler converts
 * the results to UserInfo rows and appends them to the adapter, while page and hasMore track
 * paging. Taps in the adapter toggle entries in selectedUsers, which finish puts into the result
 * intent.
 */
package com.app.letter.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.letter.data.UserInfo;
import com.app.letter.view.adapter.InviteUserListAdapter;
import com.app.live.activity.BaseActivity;
import com.app.live.uicommon.R;
import com.app.user.recommend.presenter.BO.RecContactBO;
import com.app.user.recommend.presenter.BO.RecFbFriendBO;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import analytics.ClientEvent;
import app.net.callback.ResultCallback;
import app.pelreto.PelreTo;
import app.recommend.presenter.RecommendPresenter;
import app.recommend.friend.model.FbFriendBundle;

import java.util.ArrayList;
import java.util.List;

public class GroupFindFriendActivity extends BaseActivity {
    /**
     * Read in onCreate; any value other than 1 takes the Facebook path in loadData, but only 2
     * picks the Facebook title in initView.
     */
    public int type;
    public PullToRefreshListView listView;
    public InviteUserListAdapter adapter;
    public View emptyView;
    /**
     * Next Facebook page to request, starting at 1; the handler either increments it or replaces
     * it with the number carried in the response subtitle. page == 1 also decides whether an empty
     * or failed result shows the empty view.
     */
    public int page = 1;
    /**
     * Checked on pull-up; contacts clear it right after their single request, and Facebook sets it
     * from the response title or clears it on failure.
     */
    public boolean hasMore = true;
    /**
     * Taken from the "list" intent extra and returned under the same key in finish; membership
     * uses List.contains, so UserInfo equality decides whether a tap adds or removes.
     */
    public ArrayList<UserInfo> selectedUsers;

    // 1 : contacts 2 : facebook

    public void toggleUser(UserInfo user) {
        // Acts as a toggle: a user already in the selection is removed, otherwise added subject to
        // the cap below.
        if (selectedUsers.contains(user)) {
            selectedUsers.remove(user);
        } else {
            // The cap comes from PelreTo and defaults to 100. A user can still be removed when
            // the cap is reached, but adding one at or above it is refused with a toast.
            final int limit = PelreTo.getInt(2, "fam_config", "invite_mbr_num", 100);
            if (selectedUsers.size() >= limit) {
                // The toast is posted through mBaseHandler rather than shown directly, so it runs
                // as a later message on that handler's thread.
                mBaseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showToast(getString(R.string.invite_limit_hint, limit));
                    }
                });
            } else {
                selectedUsers.add(user);
            }
        }
    }

    public ArrayList<UserInfo> getSelectedUsers() {
        return selectedUsers;
    }

    public final void loadContacts() {
        // The result type and payload are forwarded as message 12, so the handler, created with
        // the activity on its thread, processes them rather than the callback.
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(int resultType, Object data) {
                Message message = Message.obtain();
                message.obj = data;
                message.what = 12;
                message.arg1 = resultType;
                handler.sendMessage(message);
            }
        };
        RecommendPresenter.getInstance().loadContacts(callback);
    }

    public final void loadData() {
        // Contacts are requested once and hasMore is cleared immediately, so later pull-ups only
        // reset the list's refresh state instead of reloading.
        if (type == 1) {
            loadContacts();
            hasMore = false;
        } else {
            loadFbFriendsPage();
        }
    }

    public final void loadFbFriendsPage() {
        final ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(int resultType, Object data) {
                Message message = Message.obtain();
                message.obj = data;
                message.what = 11;
                message.arg1 = resultType;
                handler.sendMessage(message);
            }
        };
        // Requests a page of 20 at the current page number; the outcome reaches the handler as
        // message 11.
        RecommendPresenter.getInstance().loadFbFriends(20, page, false, callback);
    }

    public final void displayEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Copies id, sign, level, nickname and avatar from either recommendation type into a new
     * UserInfo with identity 1; any other object yields an empty UserInfo rather than null. Level
     * arrives as a string and goes through the app's parseInt helper.
     */
    public final UserInfo toUserInfo(Object objectModel) {
        UserInfo res = new UserInfo();

        if (objectModel instanceof RecFbFriendBO) {
            RecFbFriendBO user = (RecFbFriendBO) objectModel;
            res.userId = user.getUid();
            res.sign = user.getSign();
            res.level = com.app.util.UIUtil.Digital.parseInt(user.getLevel());
            res.userNickName = user.getNickname();
            res.icon = user.getAvatar();
            res.identity = 1;
        } else if (objectModel instanceof RecContactBO) {
            RecContactBO contact = (RecContactBO) objectModel;
            res.userId = contact.getUid();
            res.sign = contact.getSign();
            res.level = com.app.util.UIUtil.Digital.parseInt(contact.getLevel());
            res.userNickName = contact.getNickname();
            res.icon = contact.getAvatar();
            res.identity = 1;
        }
        return res;

    }

    /**
     * what 11 carries a Facebook page and 12 the contact list; arg1 1 means success with data, 3
     * means still loading and shows the spinner, and any other value ends loading as a failure.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 11:
                    if (msg.arg1 == 1 && msg.obj instanceof FbFriendBundle) {
                        hideLoading();
                        FbFriendBundle data = (FbFriendBundle) msg.obj;
                        List<RecFbFriendBO> list = data.getFriends();
                        // An empty page after the first leaves the existing rows in place; only an
                        // empty first page shows the empty view.
                        if (list.size() > 0) {
                            adapter.addUsers(toUserInfoList(list));
                        } else if (page == 1) {
                            displayEmptyView();
                        }

                        // Paging follows the response: with an empty title the subtitle holds the
                        // next page number, e.g. subtitle "4" sets page to 4; otherwise a title of
                        // "1" means more pages remain and page simply advances by one.
                        if (TextUtils.isEmpty(data.getTitle())) {
                            page = Integer.parseInt(data.getSubtitle());
                        } else {
                            hasMore = data.getTitle().equals("1");
                            page++;
                        }
                        listView.w();


                    } else {

                        // A Facebook failure clears hasMore so further pull-ups stop requesting;
                        // the empty view appears only if nothing has been loaded yet.
                        if (msg.arg1 == 3) {
                            showLoading();
                        } else {
                            hideLoading();
                            hasMore = false;
                            if (page == 1) {
                                displayEmptyView();
                            }
                        }

                    }
                    break;
                case 12:
                    if (msg.arg1 == 1 && msg.obj instanceof List) {
                        hideLoading();

                        List data = (List) msg.obj;
                        // Unlike the Facebook path, an empty contact list shows the empty view
                        // without checking page.
                        if (data.size() > 0) {
                            adapter.addUsers(toUserInfoList(data));

                        } else {
                            displayEmptyView();
                        }

                    } else {
                        // page is never advanced on the contact path, so a contact failure always
                        // reaches the empty view.
                        if (msg.arg1 == 3) {
                            showLoading();
                        } else {
                            hideLoading();
                            if (page == 1) {
                                displayEmptyView();
                            }

                        }
                    }
                    break;
            }

        }
    };

    /**
     * Maps each element through toUserInfo in order, so the output size matches the input;
     * elements of an unexpected type become empty UserInfo entries.
     */
    public final ArrayList<UserInfo> toUserInfoList(List objects) {
        ArrayList<UserInfo> resList = new ArrayList<UserInfo>();
        for (int i = 0; i < objects.size(); i++) {
            resList.add(toUserInfo(objects.get(i)));
        }
        return resList;
    }

    @Override
    public void finish() {
        // Every close through finish, including the back icon, returns the selection with
        // RESULT_OK under "list".
        final Intent intent = new Intent();
        intent.putExtra("list", selectedUsers);
        setResult(Activity.RESULT_OK, intent);
        super.finish();
    }

    public final void initData() {
        loadData();
    }

    public final void initView() {
        listView = findViewById(R.id.group_friend_listview);
        emptyView = findViewById(R.id.layout_empty_contact);

        TextView title = findViewById(R.id.title_left);
        title.setVisibility(View.VISIBLE);
        if (type == 2) {
            title.setText(R.string.facebook_friends);
        } else {
            title.setText(R.string.phone_contacts);
        }
        findViewById(R.id.img_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.title_text).setVisibility(View.GONE);
        findViewById(R.id.title_right).setVisibility(View.GONE);

        adapter = new InviteUserListAdapter(this);
        listView.setAdapter(adapter);
        // Uses type + 2, the same tag reported in onCreate: contacts give 3 and Facebook 4.
        adapter.setTagType(type + 2);
        // Only pulling from the end is enabled, so onPullDownToRefresh stays empty and pull-up
        // acts as load-more.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (hasMore) {
                    loadData();
                } else {
                    // When nothing more can be loaded, the call on listView is posted rather than
                    // run inside the refresh callback.
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            listView.w();
                        }
                    });
                }
            }
        });


        adapter.setSelectListener(new InviteUserListAdapter.OnUserSelectListener() {
            @Override
            public void onUserSelected(UserInfo user) {
                toggleUser(user);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_find_friend);
        type = getIntent().getIntExtra("type", 1); // default:contact 2: facebook
        selectedUsers = getIntent().getParcelableArrayListExtra("list");
        getIntent().getParcelableArrayListExtra("member");

        // Reports one event per opening with kid 1 and tag type + 2.
        ClientEvent k = new ClientEvent("kewl_fam014");
        k.putInt("kid", 1);
        k.putInt("tag", type + 2);
        k.report();
        // initView must run before initData because load results are written into the adapter and
        // list it creates.
        initView();
        initData();

    }
}
