/*
 * Lists the accounts the current user follows, page by page, with a switch on each row that adds
 * or removes that account's id in a per-user blacklist. LiveApi.getFollowList results come back
 * through the handler, which fills NotificationAdapter; pull-down restarts at page 1 and pull-up
 * asks for the next page. The adapter keeps the blacklist in memory and also as a comma-joined
 * string under notifi_blacklist. It rewrites the stored copy through updateBlacklist on each
 * change and reloads it when a BlacklistChangeEvent arrives over EventBus. It also records which
 * ids were switched on or off; onDestroyView reports these as one summary code and then clears
 * them.
 */
package com.app.notification;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.common.util.NetworkUtil;
import com.app.live.uicommon.R;
import com.app.user.BaseAnchorAct;
import com.app.user.PushTipManager;
import com.app.user.account.AnchorFriend;
import com.app.user.fra.BaseFra;
import com.app.user.view.RoundImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import app.prefs.PrefsCommitter;
import app.user.session.LiveApi;
import app.user.session.UserSession;
import app.home.request.NetworkToastHelper;
import app.mmkv.MmkvStore;
import app.net.callback.ResultCallback;
import app.context.AppState;
import analytics.EventBuilder;
import analytics.ClientEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * 通知管理-关注的人
 */
public class NotificationFollowFra extends BaseFra implements PullToRefreshBase.OnRefreshListener2 {
    public View rootView;
    public SelectionListener selectionListener;
    public ListView listView;
    public NotificationAdapter adapter;
    public String userId;
    /**
     * This is the 1-based page last requested. The handler clears the list when a page-1 result
     * arrives, so any reload must set this to 1 first.
     */
    public int page;
    public int pageSize = 20;
    public PullToRefreshListView refreshListView;
    public View progressView;
    public TextView noTipView;

    /**
     * Implements NotificationManagerAct.ManagerCallback with no overrides; initView hands it to
     * the host activity when the host is a NotificationManagerAct.
     */
    public NotificationManagerAct.ManagerCallback managerCallback = new NotificationManagerAct.ManagerCallback() {
    };
    public RefreshListener refreshListener;

    /**
     * Created with the no-argument constructor, so it delivers on the looper of the thread that
     * builds the fragment. requestFollowers posts every result here, so the list and views change
     * only on that thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 201) {
                progressView.setVisibility(View.GONE);
                refreshListView.w();
                // arg1 is the callback's resultCode. Hiding the spinner and calling
                // refreshListView.w() happen for every result, but rows change only for code 1
                // with a non-null list.
                if (msg.arg1 == 1) {
                    List<AnchorFriend> friendList = (List) msg.obj;
                    if (friendList != null) {
                        // Clearing before the count keeps the empty-tip check to the new data.
                        // Page 1 with no rows gives 0 + 0 and shows the tip, while page 3
                        // returning nothing after 40 rows gives 40 + 0 and hides it.
                        if (page == 1) {
                            adapter.clearFriends();
                        }
                        updateNoTip((adapter.getCount() + friendList.size()) == 0);
                        adapter.addFriends(friendList);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    };

    /**
     * Posted on EventBus to change one account's entry from outside the adapter. When added is
     * true, anchorId goes onto the blacklist; when false, it comes off.
     * NotificationAdapter.onEventMainThread handles it.
     */
    public static class BlacklistChangeEvent {
        public String anchorId;
        public boolean added;

        public BlacklistChangeEvent(boolean z, String str) {
            this.added = z;
            this.anchorId = str;
        }
    }

    public interface RefreshListener {
        void onLoadMore();
        void onRefresh();
    }

    /**
     * Rows are the loaded friends, and extraIds holds their uids in load order. selectedIds and
     * deselectedIds hold the ids switched on and off during the current view; a second toggle of
     * the same id removes it again.
     */
    public static class NotificationAdapter extends BaseAdapter implements View.OnClickListener {
        public Context context;
        public List<String> extraIds;
        public List<AnchorFriend> friends = new ArrayList();
        public ArrayList<String> selectedIds = new ArrayList<>();
        public ArrayList<String> deselectedIds = new ArrayList<>();
        public SelectionListener selectionListener;
        public MmkvStore prefs;
        public ArrayList<String> blacklist;

        public static class FollowViewHolder {
            public ImageView switchIcon;
            public View dividerView;
            public View followLayout;
            public TextView followersText;
            public View rootView;
            public TextView nameText;
            public TextView praiseText;
            public RoundImageView userImage;
            public View userInfoView;
        }

        public NotificationAdapter(Context context) {
            this.context = context;
            // The store name ends with the signed-in user's id, so each account on the device has
            // its own blacklist.
            this.prefs = MmkvStore.open(context, "notifi_mamager_sp_name" + UserSession.getInstance().getUserId());

            String s = this.prefs.getString("notifi_blacklist", "");
            String logText = "初始化中new string " + s;
            // String.split drops trailing empty strings, so a stored "a,b," yields a and b. An
            // empty store splits to one empty string, which the isEmpty check below turns into an
            // empty list.
            String[] split = s.split(",");
            this.blacklist = new ArrayList<>();
            this.blacklist.clear();

            this.extraIds = new ArrayList<>();
            if (!(split == null || split.length <= 0 || TextUtils.isEmpty(split[0]))) {
                for (String dynamicId : split) {
                    this.blacklist.add(dynamicId);
                }
            }
            // Registered on construction. The fragment unregisters it in onDestroyView and
            // registers it again when it reuses the cached view.
            EventBus.getDefault().register(this);
            checkNetwork();
        }

        public final void checkNetwork() {
            if (!NetworkUtil.isNetworkConnected(AppState.getApplication().getApplicationContext())) {
                NetworkToastHelper.showNetworkError("NotificationFollowFra");
            }
        }

        public void addFriends(List<AnchorFriend> list) {
            if (list != null) {
                this.friends.addAll(list);
                for (AnchorFriend friend : list) {
                    this.extraIds.add(friend.accountInfo.uid);
                }
            }
        }

        public void clearFriends() {
            List<AnchorFriend> list = this.friends;
            if (list != null) {
                list.clear();
                this.extraIds.clear();
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return this.friends != null ? this.friends.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return this.friends.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The id comes from the uid's hashCode rather than from the position.
            return (long) this.friends.get(i).accountInfo.uid.hashCode();
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            AnchorFriend anchorFriend = this.friends.get(i);
            FollowViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(this.context).inflate(R.layout.notification_follow_item, null);
                holder = new FollowViewHolder();
                holder.rootView = view.findViewById(R.id.list_item_root);
                holder.rootView.setOnClickListener(this);
                holder.userImage = (RoundImageView) view.findViewById(R.id.user_image);
                holder.userInfoView = view.findViewById(R.id.user_info);
                holder.nameText = (TextView) view.findViewById(R.id.user_name);
                holder.followersText = (TextView) view.findViewById(R.id.user_followers);
                holder.praiseText = (TextView) view.findViewById(R.id.user_praise);
                holder.followLayout = view.findViewById(R.id.notifi_follow_ll);
                holder.switchIcon = (ImageView) view.findViewById(R.id.notifi_switch);
                holder.switchIcon.setOnClickListener(this);
                holder.dividerView = view.findViewById(R.id.item_divider);
                view.setTag(holder);
            } else {
                holder = (FollowViewHolder) view.getTag();
            }
            if (!(holder == null || anchorFriend == null)) {
                holder.userImage.setVirefiedType(anchorFriend.accountInfo.isVerified);
                holder.userImage.loadImage(anchorFriend.accountInfo.face, R.drawable.default_icon);
                // The uid is stored as a tag on the image, the row and the switch; onSwitchClicked
                // and openProfile read it back from the clicked view.
                holder.userImage.setTag(anchorFriend.accountInfo.uid);
                holder.rootView.setTag(anchorFriend.accountInfo.uid);
                holder.switchIcon.setTag(anchorFriend.accountInfo.uid);
                holder.nameText.setText(anchorFriend.accountInfo.nickname);
                holder.praiseText.setText(anchorFriend.accountInfo.praise);
                holder.followersText.setText("" + anchorFriend.accountInfo.followerCount);
                boolean contains = false;

                if (this.blacklist != null) {
                    synchronized (this.blacklist) {
                        contains = this.blacklist.contains(anchorFriend.accountInfo.uid);
                    }
                }

                // The switch shows on when the uid is absent from the blacklist.
                updateSwitchIcon(holder.switchIcon, !contains);
                // The last row hides its divider with INVISIBLE, which keeps its space. Other
                // rows use VISIBLE.
                if (i == this.friends.size() - 1) {
                    holder.dividerView.setVisibility(View.INVISIBLE);
                } else {
                    holder.dividerView.setVisibility(View.VISIBLE);
                }
            }
            return view;
        }

        @Override
        public void onClick(View view) {
            // Rows and switches share this listener and are told apart by view id.
            int id = view.getId();
            if (id == R.id.notifi_switch) {
                if (view instanceof ImageView) {
                    onSwitchClicked((ImageView) view);
                }
            } else if (id == R.id.list_item_root) {
                openProfile(view);
            }
        }

        public void onSwitchClicked(ImageView imageView) {
            boolean z;
            // z is true when the id is currently blacklisted, that is, when the switch was off, so
            // drawing the icon with z flips it: a blacklisted user turns to check_on. The
            // analytics kid is 1 for switching on and 2 for switching off.
            String id = (String) imageView.getTag();
            if (this.blacklist != null) {
                synchronized (this.blacklist) {
                    z = this.blacklist.contains(id);
                }
            } else {
                z = false;
            }
            updateSwitchIcon(imageView, z);
            EventBuilder clientEvent = new ClientEvent("kewl_40028");
            clientEvent.put("kid", z ? 1 : 2);
            clientEvent.put("source", 3);
            clientEvent.send();
            // An empty id still flips the icon and sends the event, but changes no list and no
            // storage.
            if (!TextUtils.isEmpty(id)) {
                if (z) {
                    // Removal from memory and from storage is skipped when the in-memory list is
                    // empty.
                    if (this.blacklist != null && this.blacklist.size() > 0) {
                        synchronized (this.blacklist) {
                            this.blacklist.remove(id);
                        }

                        updateBlacklist(2, id);
                    }
                    // An id already in selectedIds is removed rather than added again, so only an
                    // odd number of switch-ons in one view leaves it recorded.
                    if (this.selectedIds.contains(id)) {
                        this.selectedIds.remove(id);
                    } else {
                        this.selectedIds.add(id);
                    }
                } else {
                    if (this.blacklist == null) {
                        this.blacklist = new ArrayList<>();
                    }
                    synchronized (this.blacklist) {
                        this.blacklist.add(id);
                    }

                    // Passing an empty id makes updateBlacklist merge the whole in-memory
                    // blacklist into storage, including the id just added.
                    updateBlacklist(1, "");
                    if (this.deselectedIds.contains(id)) {
                        this.deselectedIds.remove(id);
                    } else {
                        this.deselectedIds.add(id);
                    }
                }
            }

            // The listener gets the new switch state, true after switching on and false after
            // switching off, together with the number of loaded users rather than a count of
            // selections.
            if (z && this.selectionListener != null) {
                this.selectionListener.onSelectionChanged(true, this.extraIds.size());
            } else if (!z && this.selectionListener != null) {
                this.selectionListener.onSelectionChanged(false, this.extraIds.size());
            }
        }

        public final void updateSwitchIcon(ImageView imageView, boolean z) {
            if (z) {
                imageView.setImageResource(R.drawable.check_on);
            } else {
                imageView.setImageResource(R.drawable.check_off);
            }
        }

        public final void openProfile(View view) {
            if (view != null) {
                Object tag = view.getTag();
                if (tag != null) {
                    // Opens the profile for the uid tag that getView put on the row root, which is
                    // the only view routed here.
                    BaseAnchorAct.openAnchorPageWithVideo(this.context, tag.toString(), null, 0, true, -1);
                }
            }
        }

        public void unregisterEvents() {
            EventBus.getDefault().unregister(this);
        }

        /**
         * 更新本地黑名单：1 添加，2 移除，3 重置
         */
        public final void updateBlacklist(int i, @Nullable String notificationID) {
            // Starts from the stored string, not the in-memory list, parsed the same way as in the
            // constructor. Modes 1 and 2 call isEmpty on the id, so callers pass "" rather than
            // null.
            String loadBlacklist = this.prefs.getString("notifi_blacklist", "");
            String logText = "tmp-- = " + loadBlacklist;
            String[] split = loadBlacklist.split(",");
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.clear();
            if (!(split == null || split.length <= 0 || TextUtils.isEmpty(split[0]))) {
                for (String add : split) {
                    arrayList.add(add);
                }
            }
            StringBuilder sb = new StringBuilder();
            HashSet<String> hashSet = new HashSet<>(arrayList);
            // Mode 1 builds the union in a HashSet, so duplicates collapse and the stored order is
            // not kept. Each entry is followed by a comma, so {a, b} becomes "a,b," or "b,a,".
            if (1 == i) {
                if (!notificationID.isEmpty()) {
                    hashSet.add(notificationID);
                } else {
                    hashSet.addAll(this.blacklist);
                }
                if (hashSet.size() > 0) {
                    for (String str : hashSet) {
                        sb.append(str + ",");
                    }
                }
            } else if (2 == i) {
                if (!notificationID.isEmpty()) {
                    // Rewrites the stored entries without the id and without any "-1" entry. With an
                    // empty id, sb stays empty and the stored value becomes "".
                    for (String str : arrayList) {
                        if (!str.equals(notificationID) && !"-1".equals(str)) {
                            sb.append(str + ",");
                        }
                    }
                }
            } else if (3 == i && this.extraIds != null) {
                hashSet.clear();
                hashSet.addAll(this.extraIds);
                hashSet.add("-1");
                if (hashSet.size() > 0) {
                    synchronized (hashSet) {
                        Iterator it = hashSet.iterator();
                        while (it.hasNext()) {
                            sb.append(((String) it.next()) + ",");
                        }
                    }
                }
                this.blacklist.clear();
                this.blacklist.addAll(hashSet);
            }
            String resetText = "重置禁止推送用户2 " + sb.toString();
            // With any other mode, or with mode 3 while extraIds is null, sb is empty and the
            // stored blacklist becomes "".
            SharedPreferences.Editor edit = this.prefs.edit();
            edit.putString("notifi_blacklist", sb.toString());
            PrefsCommitter.apply(edit);
        }

        /**
         * The onEventMainThread name makes EventBus deliver this on the main thread. The in-memory
         * list is rebuilt from storage first, so changes stored elsewhere are picked up before
         * this event is applied.
         */
        public void onEventMainThread(BlacklistChangeEvent aVar) {
            String[] split = this.prefs.getString("notifi_blacklist", "").split(",");
            this.blacklist = new ArrayList<>();
            this.blacklist.clear();
            if (!(split == null || split.length <= 0 || TextUtils.isEmpty(split[0]))) {
                for (String add : split) {
                    this.blacklist.add(add);
                }
            }
            // The listener flag is the switch state, so an addition reports false and a removal
            // reports true; notifyDataSetChanged then redraws every switch.
            if (aVar.added) {
                this.blacklist.add(aVar.anchorId);
                updateBlacklist(1, "");
                if (this.selectionListener != null) {
                    this.selectionListener.onSelectionChanged(false, this.extraIds.size());
                }
            } else {
                this.blacklist.remove(aVar.anchorId);
                updateBlacklist(2, aVar.anchorId);
                if (this.selectionListener != null) {
                    this.selectionListener.onSelectionChanged(true, this.extraIds.size());
                }
            }
            notifyDataSetChanged();
        }
    }

    public interface SelectionListener {
        /**
         * z is the switch state after the change, and i is the number of loaded users.
         */
        void onSelectionChanged(boolean z, int i);
    }

    public final void loadUserId() {
        this.userId = UserSession.getInstance().getUserId();
    }

    public final void requestFollowers(int i) {
        // Whatever thread runs onResult, the code and payload travel as message 201 to handler,
        // which alone touches the views.
        LiveApi.getFollowList(2, this.userId, i, this.pageSize, new ResultCallback() {
            @Override
            public void onResult(int resultCode, Object obj) {
                Message obtainMessage = NotificationFollowFra.this.handler.obtainMessage(201);
                obtainMessage.arg1 = resultCode;
                obtainMessage.obj = obj;
                NotificationFollowFra.this.handler.sendMessage(obtainMessage);
            }
        });
    }

    public final void updateNoTip(boolean z) {
        if (z) {
            this.noTipView.setVisibility(View.VISIBLE);
            setNoTipText();
            return;
        }
        // INVISIBLE hides the tip but keeps its layout space.
        this.noTipView.setVisibility(View.INVISIBLE);
    }

    public final void setNoTipText() {
        this.noTipView.setText(R.string.following_no_tip_my);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {
        // page advances before the request is sent, so after the first load the first pull-up asks
        // for page 2 with pageSize 20.
        this.page++;
        requestFollowers(this.page);

        RefreshListener refreshListener2 = this.refreshListener;
        if (refreshListener2 != null) {
            refreshListener2.onLoadMore();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // userId must be set before the first request in initData; onCreate runs before
        // onCreateView in the fragment lifecycle.
        loadUserId();
    }

    public void setSelectionListener(SelectionListener selectionListener2) {
        this.selectionListener = selectionListener2;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The view is cached, so a recreated view reuses the same tree. initView and initData run
        // once per fragment instance; the adapter, unregistered at onDestroyView, registers again.
        if (this.rootView == null) {
            this.rootView = layoutInflater.inflate(R.layout.fra_notification_followers, viewGroup, false);
            initView();
            initData();
        } else if (this.adapter != null) {
            EventBus.getDefault().register(this.adapter);
        }
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.adapter != null) {
            this.adapter.unregisterEvents();
        }
        // 999 means nothing changed and is not reported. 3 means ids were switched both on and
        // off, 2 only off, and 1 only on, so one user switched off and none on gives 2.
        int i = 999;
        if (this.adapter.selectedIds.size() > 0 && this.adapter.deselectedIds.size() > 0) {
            i = 3;
        } else if (this.adapter.deselectedIds.size() > 0) {
            i = 2;
        } else if (this.adapter.selectedIds.size() > 0) {
            i = 1;
        }
        if (i != 999) {
            PushTipManager.report_kewl_notice_sr(3, 2, 999, 999, 999, 999, 999, 999, i);
        }
        // Clearing here makes each view session report only its own toggles.
        this.adapter.selectedIds.clear();
        this.adapter.deselectedIds.clear();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
        // Resets to page 1 so the handler clears the old rows when the result arrives.
        this.page = 1;
        requestFollowers(this.page);

        if (this.refreshListener != null) {
            this.refreshListener.onRefresh();
        }
    }

    public final void initData() {
        // The handler hides the spinner on the first 201 message, whatever its result.
        this.progressView.setVisibility(View.VISIBLE);
        this.page = 1;
        requestFollowers(this.page);
    }

    public final void initView() {
        this.refreshListView = (PullToRefreshListView) this.rootView.findViewById(R.id.followers_list);
        // Mode BOTH enables pull-down and pull-up, which reach onPullDownToRefresh and
        // onPullUpToRefresh through this listener.
        this.refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        this.refreshListView.setOnRefreshListener(this);
        this.refreshListView.requestDisallowInterceptTouchEvent(true);
        this.adapter = new NotificationAdapter(this.act);
        // The listener is copied only here, so setSelectionListener must be called before the view
        // is first created for the adapter to report changes.
        if (this.selectionListener != null) {
            this.adapter.selectionListener = this.selectionListener;
        }
        this.listView = this.refreshListView.getRefreshableView();
        this.listView.setAdapter(this.adapter);
        this.progressView = this.rootView.findViewById(R.id.progress_wait);
        this.noTipView = (TextView) this.rootView.findViewById(R.id.no_tip);
        // The manager callback is handed over only when the host activity is a
        // NotificationManagerAct.
        if (this.act != null && (this.act instanceof NotificationManagerAct)) {
            ((NotificationManagerAct) this.act).setManagerCallback(this.managerCallback);
        }
    }
}
