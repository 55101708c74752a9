/*
 * Shows the accounts the current user follows, one row each with a switch for that account's push
 * notifications, and keeps the per-account opt-outs as a comma-joined uid string in a preferences
 * store keyed by the current uid. The fragment reads the uid in onCreate, then builds the views
 * and requests page 1 in onCreateView. Pull gestures ask AccountActionUtil for further pages,
 * passing a FollowListCallback. The nested adapter keeps an in-memory blacklist next to the stored
 * string, rewrites the string on every toggle, and also syncs from PushInfo events on EventBus.
 * Uids toggled during a visit are gathered in two lists, which onDestroyView condenses into one
 * reported state code.
 */
package com.cmcm.calvatra.setting;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.ui.setting.callback.AllPushListener;
import app.ui.setting.callback.FollowHandler;
import app.ui.setting.callback.FollowListCallback;

import com.cm.common.runtime.ApplicationDelegate;
import com.cm.common.sp.SharedPreferencesStore;
import com.cm.common.util.NetworkUtil;
import com.cm.common.util.ToastUtils;
import com.cm.crash.SharePreferenceUtil;
import com.cm.kinfoc.BaseTracerImpl;
import com.cmcm.calvatra.otherperson.BaseAnchorAct;
import com.cmcm.matchui.R;
import com.cmcm.user.PushTipManager;
import com.cmcm.user.account.AccountActionUtil;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.AnchorFriend;
import com.cmcm.user.fra.BaseFra;
import com.cmcm.user.view.RoundImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Registered as its own pull listener in initView; the two pull callbacks below share pageIndex
 * with loadFirstPage.
 */
public class NotificationFollowFra extends BaseFra implements PullToRefreshBase.OnRefreshListener2 {
    public static String TAG = "notify_follow";
    public NotificationAdapter mAdapter;
    public RefreshTouchCallBack refreshCallBack;
    public FollowPushCallBack followPushCallBack;
    public Handler mHandler;
    public String mUid;
    public ListView mListView;
    public View progress;
    /**
     * Current 1-based page: set to 1 by loadFirstPage and by pull-down, and raised by one on each
     * pull-up.
     */
    public int pageIndex;
    public TextView noTipView;
    public PullToRefreshListView refreshListView;
    public View mRootView;
    /**
     * Rows asked for per request, sent with every getFollowList call.
     */
    public int pageSize = 20;
    public NotificationManagerAct.AllPushCallBack allPushCallBack;


    public interface QueryAllFollowCB {
    }


    public interface FollowPushCallBack {
        void onFollowChanged(boolean z, int i);
    }

    public interface RefreshTouchCallBack {
        void onLoadMore();

        void onRefresh();
    }


    public static class PushInfo {
        public boolean enable;
        public String uid;
    }

    /**
     * The push listener and handler are built here and bound to this instance, so they exist
     * before any view does; allPushCallBack reaches the host only in initView.
     */
    public NotificationFollowFra() {
        this.allPushCallBack = new AllPushListener(this);
        mHandler = new FollowHandler(this);
    }

    /**
     * Static readers of this fragment's fields given an instance; the adapter and view fields are
     * null until initView has run.
     */
    public static NotificationAdapter getAdapter(NotificationFollowFra fra) {
        return fra.mAdapter;
    }

    public static Handler getHandler(NotificationFollowFra fra) {
        return fra.mHandler;
    }

    public static View getProgress(NotificationFollowFra fra) {
        return fra.progress;
    }

    public static PullToRefreshListView getRefreshListView(NotificationFollowFra fra) {
        return fra.refreshListView;
    }

    public static int getPageIndex(NotificationFollowFra fra) {
        return fra.pageIndex;
    }

    /**
     * Needs progress, so it must follow initView; it shows the spinner and restarts paging at 1.
     */
    public final void loadFirstPage() {
            progress.setVisibility(View.VISIBLE);
            pageIndex = 1;
            requestFollowList(pageIndex);
    }

    public final void requestFollowList(int pageIndex) {
        // mUid is filled by init in onCreate, so requests made from onCreateView onward carry the
        // logged-in uid.
        String  uid = mUid;
        AccountActionUtil.getFollowList(2, uid, pageIndex, pageSize, new FollowListCallback(this));
    }

    /**
     * true shows the empty-list text; false uses INVISIBLE rather than GONE, so the view still
     * takes its layout space.
     */
    public final void setNoTipVisible(boolean b) {
        if (b) {
            noTipView.setVisibility(View.VISIBLE);
            setNoTipText();
        } else {
            noTipView.setVisibility(View.INVISIBLE);
        }
    }

    public final void setNoTipText() {
            noTipView.setText(R.string.following_no_tip_my);
    }

    public final void init() {
        AccountManager accountManager = AccountManager.getInstance();
        mUid = accountManager.getUid();
    }

    /**
     * Requires mRootView to be inflated. followPushCallBack is copied to the adapter only here, so
     * setFollowPushCallBack must be called before the view is created for the adapter's toggles to
     * reach it.
     */
    public final void initView() {
        refreshListView = (PullToRefreshListView) mRootView .findViewById(R.id.followers_list);
        // BOTH enables pull-down and pull-up, which are routed to onPullDownToRefresh and
        // onPullUpToRefresh through the listener set next.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.setOnRefreshListener(this);
        refreshListView.requestDisallowInterceptTouchEvent(true);
        mAdapter = new NotificationAdapter(mActivity);
        if (followPushCallBack != null) {
            NotificationAdapter.bindCallBack(mAdapter, followPushCallBack);
        }
            mListView = refreshListView.getRefreshableView();
            mListView.setAdapter(mAdapter);


        progress = mRootView .findViewById(R.id.progress_wait);
        noTipView = (TextView) mRootView .findViewById(R.id.no_tip);


        // Only a NotificationManagerAct host receives allPushCallBack; any other host leaves it
        // unset.
        if (mActivity != null && mActivity instanceof NotificationManagerAct) {
            ((NotificationManagerAct) mActivity).setAllPushCallBack(allPushCallBack);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated, wired and loaded only once per fragment instance. A later
        // onCreateView reuses it without reloading and passes the existing adapter to EventBus's
        // la again, as the adapter's constructor does, because onDestroyView ran
        // unregisterEventBus.
        if (mRootView  == null) {
            mRootView  = inflater.inflate(R.layout.fra_notification_followers,container,false);
            initView();
            loadFirstPage();
        } else if (mAdapter != null) {
            EventBus.getDefault().la(mAdapter);
        }
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mAdapter != null) {
            mAdapter.unregisterEventBus();
        }
        // 999 marks that no switch changed. Both toggle lists non-empty gives 3, only blockedUids
        // gives 2, only unblockedUids gives 1; for example, turning one account off and another on
        // during the visit yields 3.
        int state = 999;
        if (NotificationAdapter.getUnblockedUids(mAdapter).size() > 0 && NotificationAdapter.getBlockedUids(mAdapter).size() > 0) {
            state = 3;
        } else if (NotificationAdapter.getBlockedUids(mAdapter).size() > 0) {
            state = 2;
        } else if (NotificationAdapter.getUnblockedUids(mAdapter).size() > 0) {
            state = 1;
        }
        // Stats are reported only when some switch changed.
        if (state != 999) {
                PushTipManager.reportNoticeStats(3, 2, 999, 999, 999, 999, 999, 999, state);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Static bridge to setNoTipVisible given an instance.
     */
    public static void updateNoTip(NotificationFollowFra fra, boolean noTip) {
        fra.setNoTipVisible(noTip);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down restarts at page 1; the refresh callback is told after the request has been
        // started.
        pageIndex = 1;
        requestFollowList(pageIndex);
        if (this.refreshCallBack != null) {
            this.refreshCallBack.onRefresh();
        }
    }

    public void setFollowPushCallBack(FollowPushCallBack followPushCallBack) {
        this.followPushCallBack = followPushCallBack;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Pull-up advances first, so from page 1 the request is for page 2.
        int i = pageIndex + 1;
        pageIndex = i;
        requestFollowList(i);
        if (this.refreshCallBack != null) {
            this.refreshCallBack.onLoadMore();
        }
    }

    /**
     * Binds AnchorFriend rows and owns the notification blacklist: a uid in blacklist shows its
     * switch off, and any other uid shows it on.
     */
    public static class NotificationAdapter extends BaseAdapter implements View.OnClickListener {
        public FollowPushCallBack callBack;
        /**
         * In-memory uid list mirroring the stored notifi_blacklist value; reads and writes lock on
         * the list object itself.
         */
        public ArrayList<String> blacklist;
        /**
         * Its size is passed to every FollowPushCallBack call, and action 3 of updateBlacklist
         * copies it into the store.
         */
        public List<String> followUids;
        public Context context;
        public List<AnchorFriend> friends = new ArrayList();
        public SharedPreferencesStore prefs;
        /**
         * Uids switched on during this adapter's life. A uid enters on its first enable and leaves
         * on the next, so two enables cancel out; blockedUids does the same for disables.
         */
        public ArrayList<String> unblockedUids = new ArrayList();
        public ArrayList<String> blockedUids = new ArrayList();

        public static class ViewHolder {
            public View divider;
            public View followLayout;
            public TextView followersTv;
            public Switch noticeSwitch;
            public TextView praiseTv;
            public View userInfoView;
            public RoundImageView imageView;
            public TextView nameTv;
            public View rootView;
        }

        public NotificationAdapter(Context context) {
            this.context = context;
            // The store name ends with the current uid, so each account keeps its own blacklist.
            prefs = SharedPreferencesStore.createWithId(this.context, "notifi_mamager_sp_name" + AccountManager.getInstance().getUid());
            String tmp = prefs.getString("notifi_blacklist", "");
            Log.i(TAG, "初始化中new string " + tmp);
            // A stored "a,b," splits to [a, b] because String.split drops trailing empty strings;
            // an empty store splits to [""], which the members[0] check turns into an empty list.
            String[] members = tmp.split(",");
            blacklist = new ArrayList();
            blacklist.clear();
            followUids = new ArrayList();
            if (members != null && members.length > 0 && !TextUtils.isEmpty(members[0])) {
                for (int i = 0; i < members.length; i++) {
                    blacklist.add(members[i]);
                }
            }
            // Hands itself to EventBus's la; unregisterEventBus later calls na with it.
            EventBus.getDefault().la(this);
            // Only shows a failure toast when offline; construction continues either way.
            checkNetwork();
        }

        /**
         * Returns the callback it stores, unchanged.
         */
        public static FollowPushCallBack bindCallBack(NotificationAdapter adapter, FollowPushCallBack callBack) {
            adapter.callBack = callBack;
            return callBack;
        }

        /**
         * The uid comes from the tag that getView puts on the row root; with no view or no tag,
         * nothing opens.
         */
        public final void openAnchorPage(View view) {
            if (view != null) {
                Object obj = view.getTag();
                if (obj != null) {
                    BaseAnchorAct.openAnchorPage(context, obj.toString(), null, 0, true, -1);
                }
            }
        }

        public void clear() {
            if (friends != null) {
                friends.clear();
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return friends != null ? friends.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return this.friends.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item id is the uid's hashCode, so two uids with equal hashes share an id.
            return friends.get(position).account.uid.hashCode();
        }

        /**
         * Views are inflated once per recycled row, and their click listeners are set then. The
         * uid tags are reset on every bind, so a reused row acts on its current account.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AnchorFriend anchors = this.friends.get(position);
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.notification_follow_item_match, null);
                holder = new ViewHolder();
                holder.rootView = convertView.findViewById(R.id.list_item_root);
                holder.rootView.setOnClickListener(this);
                holder.imageView = (RoundImageView) convertView.findViewById(R.id.user_image);
                holder.userInfoView = convertView.findViewById(R.id.user_info);
                holder.nameTv = (TextView) convertView.findViewById(R.id.user_name);
                holder.followersTv = (TextView) convertView.findViewById(R.id.user_followers);
                holder.praiseTv = (TextView) convertView.findViewById(R.id.user_praise);
                holder.followLayout = convertView.findViewById(R.id.notifi_follow_ll);
                holder.noticeSwitch = (Switch) convertView.findViewById(R.id.notifi_switch);
                holder.noticeSwitch.setOnClickListener(this);
                holder.divider = convertView.findViewById(R.id.item_divider);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (holder != null && anchors != null) {
                holder.imageView.setVirefiedType(anchors.account.is_verified);
                holder.imageView.loadImage(anchors.account.face, R.drawable.default_icon);
                holder.imageView.setTag(anchors.account.uid);


                holder.rootView.setTag(anchors.account.uid);


                holder.noticeSwitch.setTag(anchors.account.uid);


                holder.nameTv.setText(anchors.account.nickName);
                holder.praiseTv.setText(anchors.account.praiseText);
                holder.followersTv.setText("" + anchors.account.follower);

                // nState 1 means the uid is blacklisted, so its switch is shown off; every other
                // uid is shown on.
                int nState = 0;
                if (blacklist != null) {
                    synchronized (blacklist) {
                        boolean isContains = blacklist.contains(anchors.account.uid);
                        if (isContains) {
                            nState = 1;
                        }
                    }
                }
                if (nState == 1) {
                    updateSwitch(holder.noticeSwitch, false);
                } else {
                    updateSwitch(holder.noticeSwitch, true);
                }
                // The last row hides its divider; recycled rows get it back through the else
                // branch.
                if (position == friends.size() - 1) {
                    holder.divider.setVisibility(View.INVISIBLE);
                } else {
                    holder.divider.setVisibility(View.VISIBLE);
                }
            }
            return convertView;
        }

        public static ArrayList<String> getUnblockedUids(NotificationAdapter adapter) {
            return adapter.unblockedUids;
        }

        public static ArrayList<String> getBlockedUids(NotificationAdapter adapter) {
            return adapter.blockedUids;
        }

        /**
         * setChecked changes only the widget; the blacklist is untouched.
         */
        public final void updateSwitch(Switch uiSitch, boolean isOpen) {
            uiSitch.setChecked(isOpen);
        }

        /**
         * Rebuilds the stored string from what is in the store now, not from blacklist, and writes
         * it back with a comma after each uid. Action 1 merges the stored uids with uid, or with
         * the whole in-memory blacklist when uid is empty. Action 2 drops uid. Action 3 replaces
         * everything with followUids plus "-1" and resets blacklist to match. Any other action, or
         * action 3 with null followUids, writes an empty string. Sets are hash sets, so the stored
         * order is not fixed.
         */
        public final void updateBlacklist(int action, @Nullable String uid) {
            SharedPreferences.Editor edit;
            String tmp = prefs.getString("notifi_blacklist", "");
            Log.d(TAG, "tmp-- = " + tmp);
            String[] members = tmp.split(",");
            List<String> list = new ArrayList();
            list.clear();
            if (members != null && members.length > 0 && !TextUtils.isEmpty(members[0])) {
                for (int i = 0; i < members.length; i++) {
                    list.add(members[i]);
                }
            }
            StringBuilder sb = new StringBuilder();
            Set<String> set = new HashSet(list);
            // Example: stored "a," and blacklist [a, b] with uid "" give the set {a, b}, stored as
            // "a,b," or "b,a,".
            if (1 == action) {
                if (! uid.isEmpty()) {
                    set.add(uid);
                } else {
                    set.addAll(blacklist);
                }
                if (set.size() > 0) {
                    Iterator it = set.iterator();
                    while (it.hasNext()) {
                        sb.append(((String) it.next()) + ",");
                    }
                }
            } else if (2 == action) {
                if (! uid.isEmpty()) {
                    // Works on the stored members. Stored "a,b,-1," with uid "a" becomes "b,".
                    for (String member : list) {
                        if (!member.equals(uid) && !member.equals("-1")) {
                            sb.append(member + ",");
                        }
                    }
                }
            } else if (3 == action && followUids != null) {
                set.clear();
                set.addAll(followUids);
                // The "-1" entry is always added here, and it is one of the values action 2
                // strips.
                set.add("-1");
                if (set.size() > 0) {
                    synchronized (set) {
                        Iterator it2 = set.iterator();
                        while (it2.hasNext()) {
                            sb.append(((String) it2.next()) + ",");
                        }
                    }
                }
                // Action 3 is the only branch that also changes the in-memory list.
                blacklist.clear();
                blacklist.addAll(set);
            }
            Log.i(TAG, "重置禁止推送用户2 " + sb.toString());
            edit = prefs.edit();
            edit.putString("notifi_blacklist", sb.toString());
            SharePreferenceUtil.applyEditor(edit);
        }

        /**
         * Only reports; nothing is retried or blocked when the network is down.
         */
        public final void checkNetwork() {
            if (!NetworkUtil.isNetworkAvailable(ApplicationDelegate.getApplication().getApplicationContext())) {
                ToastUtils.showToast(ApplicationDelegate.getApplication().getApplicationContext(), R.string.operate_failed, 0);
            }
        }

        public void unregisterEventBus() {
            EventBus.getDefault().na(this);
        }

        @Override
        public void onClick(View v) {
            // Both the row root and the switch use this adapter as their listener, so the view id
            // picks the action.
            int id = v.getId();
            if (id == R.id.notifi_switch) {
                if (v instanceof Switch) {
                    onSwitchToggled((Switch) v);
                }
            } else if (id == R.id.list_item_root) {
                openAnchorPage(v);
            }
        }

        /**
         * The direction comes from blacklist membership, not from the switch's checked state: a
         * blacklisted uid is switched on and removed, and any other uid is switched off and added.
         * The switch is then set explicitly to match. The callback gets true for on and false for
         * off, with the followUids count.
         */
        public void onSwitchToggled(Switch v) {
            int state = 0;
            String uid = (String) v.getTag();
            // 是否在黑名单
            boolean isContains = false;
            if (blacklist != null) {
                synchronized (blacklist) {
                    isContains = blacklist.contains(uid);
                }
            }
            if (isContains) {
                updateSwitch(v, true);
                state = 1;
            } else {
                updateSwitch(v, false);
            }

            BaseTracerImpl tracer = new BaseTracerImpl("kewl_40028");
            // notifyTip is true when notifications were turned on; it selects the kid value
            // reported.
            boolean notifyTip = state > 0;

            tracer.put("kid", notifyTip ? 1 : 2).put("source", 3).report();

            // With no uid tag, only the switch, the tracer and the callback are affected.
            if (!TextUtils.isEmpty(uid)) {
                if (state > 0) {
                    // Removal is skipped on an empty list, which cannot hold uid anyway.
                    if (blacklist != null && blacklist.size() > 0) {
                        synchronized (blacklist) {
                            blacklist.remove(uid);
                        }
                        updateBlacklist(2, uid);
                    }
                    if (unblockedUids.contains(uid)) {
                        unblockedUids.remove(uid);
                    } else {
                        unblockedUids.add(uid);
                    }
                } else {
                    if (blacklist == null) {
                        blacklist = new ArrayList();
                    }
                    synchronized (blacklist) {
                        blacklist.add(uid);
                    }
                    // An empty uid makes updateBlacklist merge the whole in-memory blacklist,
                    // which now includes this uid, into the stored set.
                    updateBlacklist(1, "");
                    if (blockedUids.contains(uid)) {
                        blockedUids.remove(uid);
                    } else {
                        blockedUids.add(uid);
                    }
                }
            }
            if (state > 0 && callBack != null) {
                callBack.onFollowChanged(true, followUids.size());
            } else if (state == 0 && callBack != null) {
                callBack.onFollowChanged(false, followUids.size());
            }
        }

        /**
         * EventBus delivers PushInfo here on the main thread. The blacklist is first rebuilt from
         * the store as a new list object. enable true adds the uid to the blacklist, so its switch
         * turns off, and reports false; enable false removes it and reports true.
         * notifyDataSetChanged then redraws every switch.
         */
        public void onEventMainThread(PushInfo info) {
            String tmp = prefs.getString("notifi_blacklist", "");
            String[] members = tmp.split(",");
            blacklist = new ArrayList();
            blacklist.clear();
            if (members != null && members.length > 0 && !TextUtils.isEmpty(members[0])) {
                for (int i = 0; i < members.length; i++) {
                    blacklist.add(members[i]);
                }
            }
            if (info.enable) {
                blacklist.add(info.uid);
                updateBlacklist(1, "");
                if (callBack != null) {
                    callBack.onFollowChanged(false, followUids.size());
                }
            } else {
                blacklist.remove(info.uid);
                updateBlacklist(2, info.uid);
                if (callBack != null) {
                    callBack.onFollowChanged(true, followUids.size());
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Adds rows without calling notifyDataSetChanged, so they appear only once that is called;
         * a null list is ignored.
         */
        public void appendFriends(List<AnchorFriend> anchorFriends) {
            if (anchorFriends != null) {
                friends.addAll(anchorFriends);
            }
        }
    }
}
