/*
 * Shows a paged list of the accounts the current user follows, each with a switch that turns push
 * notices for that account on or off. The fragment loads pages through
 * AccountActionUtil.queryFriend2 and supports pull-down and pull-up refresh. The nested adapter
 * renders the rows and owns the per-user blacklist, which it keeps both in memory and as a
 * comma-joined string in per-account SharedPreferences. Switch taps and PushInfo events both
 * update that blacklist, persist it through saveBlacklist and notify an optional
 * FollowPushCallBack. Toggles made during one view lifetime are collected in mute and unmute
 * lists, reported once when the view is destroyed, and then cleared.
 */
package com.app.live.setting;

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

import com.app.common.runtime.ApplicationDelegate;
import com.app.common.sp.SharedPreferencesStore;
import com.app.common.util.NetworkUtil;
import com.app.common.util.ToastUtils;
import com.app.kdatareport.BaseTracerImpl;
import com.app.live.otherperson.BaseAnchorAct;
import com.app.matchui.R;
import com.app.user.PushTipManager;
import com.app.user.account.AccountActionUtil;
import com.app.user.account.AccountManager;
import com.app.user.account.AnchorFriend;
import com.app.user.fra.BaseFra;
import com.app.user.view.RoundImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrovex.push.common.utils.SharePreferenceUtil;

import app.live.setting.callbacks.AllPushCallBackImpl;
import app.live.setting.callbacks.FollowQueryCallback;
import app.live.setting.callbacks.FollowHandler;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Acts as its own refresh listener, so pull gestures on the list call onPullDownToRefresh and
 * onPullUpToRefresh below.
 */
public class NotificationFollowFra extends BaseFra implements PullToRefreshBase.OnRefreshListener2 {
    public static String TAG = "NotificationFollowFra";
    /**
     * The 1-based page last requested; initData and pull-down reset it to 1, and pull-up
     * increments it before the request is sent.
     */
    public int currentPage;
    public NotificationAdapter mAdapter;
    public ListView mListView;
    /**
     * Account whose followings are listed; it is set in onCreate through init, so loadFollowers
     * must not run before onCreate.
     */
    public String mUid;
    public View mRootView = null;
    public PullToRefreshListView pullListView = null;
    /**
     * Reaches the adapter only if it is set before initView runs; a later setPushCallBack changes
     * this field but not the adapter's copy.
     */
    public FollowPushCallBack pushCallBack = null;
    /**
     * progress and noTipView are looked up in initView, so initData and setNoTipVisible depend on
     * initView having run first.
     */
    public View progress = null;
    public TextView noTipView = null;
    public RefreshTouchCallBack refreshCallBack = null;
    /**
     * Rows requested per page; a pull-up asks for page currentPage+1 at this size.
     */
    public int pageSize = 20;
    /**
     * Handed to the hosting activity in initView, but only when the host is a
     * NotificationManagerAct.
     */
    public NotificationManagerAct.AllPushCallBack allPushListener = new AllPushCallBackImpl(this);
    public Handler mHandler = new FollowHandler(this);

    public void setPushCallBack(FollowPushCallBack callBack) {
        this.pushCallBack = callBack;
    }

    /**
     * Uses the Android visibility values 0 (VISIBLE) and 4 (INVISIBLE), so the hidden tip still
     * keeps its layout space; showing it also resets its text.
     */
    public final void setNoTipVisible(boolean isVisible) {
        if (isVisible) {
            this.noTipView.setVisibility(0);
            showNoFollowingTip();
            return;
        }
        this.noTipView.setVisibility(4);
    }

    /**
     * The result goes to a FollowQueryCallback built around this fragment; nothing here clears or
     * appends rows, and the page number is passed as given.
     */
    public final void loadFollowers(int page) {
        AccountActionUtil.queryFriend2(2, this.mUid, page, this.pageSize, new FollowQueryCallback(this));
    }

    public final void showNoFollowingTip() {
        this.noTipView.setText(R.string.following_no_tip_my);
    }

    public final void init() {
        this.mUid = AccountManager.getInst().getCurrentUserId();
    }

    /**
     * Shows the wait indicator and requests the first page; onCreateView calls it right after
     * initView the first time the root is inflated.
     */
    public final void initData() {
        this.progress.setVisibility(0);
        this.currentPage = 1;
        loadFollowers(this.currentPage);
    }

    /**
     * Order matters here: the adapter gets the push callback before it is set on the list, and
     * progress and noTipView are found here before initData uses progress.
     */
    public final void initView() {
        this.pullListView = (PullToRefreshListView) this.mRootView.findViewById(R.id.followers_list);
        // BOTH enables the pull-down gesture, which reloads page 1, and the pull-up gesture, which
        // loads the next page.
        this.pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        this.pullListView.setOnRefreshListener(this);
        // Asks ancestor views not to intercept touch events from the list.
        this.pullListView.requestDisallowInterceptTouchEvent(true);
        this.mAdapter = new NotificationAdapter(this.act);
        FollowPushCallBack followPushCallBack = this.pushCallBack;
        if (followPushCallBack != null) {
            NotificationAdapter.setFollowPushCallBack(this.mAdapter, followPushCallBack);
        }
        this.mListView = this.pullListView.getRefreshableView();
        this.mListView.setAdapter(this.mAdapter);
        this.progress = this.mRootView.findViewById(R.id.progress_wait);
        this.noTipView = (TextView) this.mRootView.findViewById(R.id.no_tip);
        Activity activity = this.act;
        // Any other host, or no host, gets no all-push listener.
        if (activity != null && (activity instanceof NotificationManagerAct)) {
            ((NotificationManagerAct) activity).setAllPushCallBack(this.allPushListener);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the current user id before any view or data work, since loadFollowers passes mUid.
        init();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is cached in mRootView, so inflation, view setup and the first page
        // load happen once per fragment instance; a later onCreateView returns the same view
        // without reloading.
        if (this.mRootView == null) {
            this.mRootView = inflater.inflate(R.layout.fra_notification_followers, container, false);
            initView();
            initData();
        } else if (this.mAdapter != null) {
            // On a reused root, the existing adapter is passed to EventBus method Y again, the
            // same call the adapter's constructor makes, after onDestroyView ran unregisterEvents
            // on it.
            EventBus.getDefault().Y(this.mAdapter);
        }
        return this.mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        NotificationAdapter notificationAdapter = this.mAdapter;
        // unregisterEvents runs on every view teardown and is paired with the Y call made when a
        // cached root is returned again.
        if (notificationAdapter != null) {
            notificationAdapter.unregisterEvents();
        }
        // Folds this view lifetime's toggles into one code: 3 when both lists have entries, 2 when
        // only the mute list does, and 1 when only the unmute list does. The value 999 means
        // nothing was toggled and nothing is reported. For example, mute list [a] with an empty
        // unmute list gives 2.
        int followFragMuteState = 999;
        if (NotificationAdapter.getUnmuteUids(this.mAdapter).size() > 0 && NotificationAdapter.getMuteUids(this.mAdapter).size() > 0) {
            followFragMuteState = 3;
        } else if (NotificationAdapter.getMuteUids(this.mAdapter).size() > 0) {
            followFragMuteState = 2;
        } else if (NotificationAdapter.getUnmuteUids(this.mAdapter).size() > 0) {
            followFragMuteState = 1;
        }
        if (followFragMuteState != 999) {
            PushTipManager.report_kewl_notice_sr(3, 2, 999, 999, 999, 999, 999, 999, followFragMuteState);
        }
        // Clearing both lists starts the next view lifetime from zero, so toggles already reported
        // are not counted again after the view is recreated.
        NotificationAdapter.getUnmuteUids(this.mAdapter).clear();
        NotificationAdapter.getMuteUids(this.mAdapter).clear();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down restarts from page 1, and the refresh callback is told after the request has
        // been started.
        this.currentPage = 1;
        loadFollowers(1);
        RefreshTouchCallBack refreshTouchCallBack = this.refreshCallBack;
        if (refreshTouchCallBack != null) {
            refreshTouchCallBack.onPullDown();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The page advances before the request; for example, from page 2 a pull-up asks for page 3
        // with 20 rows.
        this.currentPage++;
        loadFollowers(this.currentPage);
        RefreshTouchCallBack refreshTouchCallBack = this.refreshCallBack;
        if (refreshTouchCallBack != null) {
            refreshTouchCallBack.onPullUp();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Receives true when a user's pushes were turned back on and false when they were turned off,
     * plus the size of the adapter's allUids list.
     */
    public interface FollowPushCallBack {
        void onPushChanged(boolean z, int i);
    }

    /**
     * Renders the following rows and holds the blacklist of uids whose push is off; a row's switch
     * shows on exactly when its uid is absent from that list.
     */
    public static class NotificationAdapter extends BaseAdapter implements View.OnClickListener {
        /**
         * Source for saveBlacklist status 3 and for the count passed to onPushChanged; it starts
         * empty here.
         */
        public List<String> allUids;
        public Context mCtx;
        public FollowPushCallBack pushCallBack;
        /**
         * Per-account store: its name ends with the current user id, read when the adapter is
         * built.
         */
        public SharedPreferencesStore prefsStore;
        public List<AnchorFriend> mFollowingList = new ArrayList<>();
        /**
         * In-memory copy of the stored comma-separated blacklist; onEventMainThread replaces it
         * from storage, and saveBlacklist status 3 resets its contents.
         */
        public ArrayList<String> blacklist;
        /**
         * unmuteUids and muteUids record uids toggled during the current view lifetime. Passing
         * through the same branch again removes the uid, and onDestroyView reads and then clears
         * both lists.
         */
        public ArrayList<String> unmuteUids = new ArrayList<>();
        public ArrayList<String> muteUids = new ArrayList<>();

        public NotificationAdapter(Context ctx) {
            this.mCtx = ctx;
            this.prefsStore = SharedPreferencesStore.getByNameWithMigration(ctx, "notifi_mamager_sp_name" + AccountManager.getInst().getCurrentUserId());
            String tmp = this.prefsStore.getString("notifi_blacklist", "");
            Log.i(NotificationFollowFra.TAG, "初始化中new string " + tmp);
            // Splitting an empty stored string yields one empty element, which the isEmpty check
            // below treats as no entries. Java's split also drops trailing empty elements, so
            // "a,b," gives [a, b].
            String[] userIds = tmp.split(",");
            this.blacklist = new ArrayList<>();
            this.blacklist.clear();
            this.allUids = new ArrayList<>();
            if (userIds != null && userIds.length > 0 && !TextUtils.isEmpty(userIds[0])) {
                for (int i = 0; i < userIds.length; i++) {
                    this.blacklist.add(userIds[i]);
                }
            }
            // onEventMainThread below follows greenrobot EventBus's naming for main-thread event
            // handlers.
            EventBus.getDefault().Y(this);
            // Only shows a toast when offline; construction continues either way.
            checkNetwork();
        }

        public final void onItemClick(View v) {
            if (v == null) {
                return;
            }
            Object tag = v.getTag();
            // The tag holds the row's uid, set in getView, and is used to open that user's page.
            if (tag != null) {
                BaseAnchorAct.startAnchorPage(this.mCtx, tag.toString(), null, 0, true, -1);
            }
        }

        public final void checkNetwork() {
            if (!NetworkUtil.isNetworkAvailable(ApplicationDelegate.getApplication().getApplicationContext())) {
                ToastUtils.showToast(ApplicationDelegate.getApplication().getApplicationContext(), R.string.operate_failed, 0);
            }
        }

        public void unregisterEvents() {
            EventBus.getDefault().Z(this);
        }

        public void clear() {
            List<AnchorFriend> list = this.mFollowingList;
            if (list != null) {
                list.clear();
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            List<AnchorFriend> list = this.mFollowingList;
            if (list != null) {
                return list.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return this.mFollowingList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are derived from the hash of the uid rather than from the position.
            return this.mFollowingList.get(position).ainfo.uid.hashCode();
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            ViewHolder holder;
            AnchorFriend item = this.mFollowingList.get(position);
            // Uses view-holder reuse: child lookups and click listeners are set only when a row is
            // first inflated, and the adapter itself handles clicks from both the row root and the
            // switch.
            if (v == null) {
                v = LayoutInflater.from(this.mCtx).inflate(R.layout.notification_follow_item_match, null);
                holder = new ViewHolder();
                holder.rootView = v.findViewById(R.id.list_item_root);
                holder.rootView.setOnClickListener(this);
                holder.imageView = (RoundImageView) v.findViewById(R.id.user_image);
                holder.userInfoView = v.findViewById(R.id.user_info);
                holder.nameView = (TextView) v.findViewById(R.id.user_name);
                holder.followersView = (TextView) v.findViewById(R.id.user_followers);
                holder.praiseView = (TextView) v.findViewById(R.id.user_praise);
                holder.followLayout = v.findViewById(R.id.notifi_follow_ll);
                holder.switchView = (Switch) v.findViewById(R.id.notifi_switch);
                holder.switchView.setOnClickListener(this);
                holder.divider = v.findViewById(R.id.item_divider);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }
            if (holder != null && item != null) {
                holder.imageView.setVirefiedType(item.ainfo.is_verified);
                holder.imageView.setImageURL(item.ainfo.headImgUrl, R.drawable.default_icon);
                // The uid tags on the root and the switch are what onItemClick and onSwitchToggled
                // read back.
                holder.imageView.setTag(item.ainfo.uid);
                holder.rootView.setTag(item.ainfo.uid);
                holder.switchView.setTag(item.ainfo.uid);
                holder.nameView.setText(item.ainfo.nickName);
                holder.praiseView.setText(item.ainfo.praises);
                TextView textView = holder.followersView;
                // Appending "" makes sure the CharSequence overload of setText is used.
                textView.setText(item.ainfo.follower + "");
                // Defaults to on, so with no blacklist the switch shows pushes enabled.
                boolean isSwitchOn = true;
                if (this.blacklist != null) {
                    // Reads lock on the list object, matching the locked writes in
                    // onSwitchToggled.
                    synchronized (this.blacklist) {
                        isSwitchOn = !this.blacklist.contains(item.ainfo.uid);
                    }
                }
                setSwitchChecked(holder.switchView, isSwitchOn);
                // Hides the divider under the last row only; the else branch restores it because
                // recycled views keep their old visibility.
                if (position == this.mFollowingList.size() - 1) {
                    holder.divider.setVisibility(4);
                } else {
                    holder.divider.setVisibility(0);
                }
            }
            return v;
        }

        /**
         * Persists the push blacklist: 1 adds the uid (or the whole in-memory list when empty),
         * 2 removes the uid, 3 blacklists all known uids.
         */
        public final void saveBlacklist(int setStatus, @Nullable String uid) {
            // Starts from the stored list rather than the in-memory one, so each save builds on
            // what was last persisted.
            String tmp = this.prefsStore.getString("notifi_blacklist", "");
            Log.d(NotificationFollowFra.TAG, "tmp-- = " + tmp);
            String[] userIds = tmp.split(",");
            List<String> blacklist = new ArrayList<>();
            blacklist.clear();
            if (userIds != null && userIds.length > 0 && !TextUtils.isEmpty(userIds[0])) {
                for (int i = 0; i < userIds.length; i++) {
                    blacklist.add(userIds[i]);
                }
            }
            StringBuilder sb = new StringBuilder();
            // The set drops duplicates, so adding a uid that is already stored leaves a single
            // copy; the HashSet's iteration order decides the written order.
            HashSet<String> setBlack = new HashSet<>(blacklist);
            if (1 == setStatus) {
                if (!uid.isEmpty()) {
                    setBlack.add(uid);
                } else {
                    // An empty uid merges the whole in-memory blacklist into the stored set.
                    // onSwitchToggled and onEventMainThread first add the uid in memory and then
                    // pass "".
                    setBlack.addAll(this.blacklist);
                }
                if (setBlack.size() > 0) {
                    for (String userId : setBlack) {
                        // Each entry gets a trailing comma, so {a, b} is written as "a,b,"; the
                        // next split drops that trailing empty element.
                        sb.append(userId + ",");
                    }
                }
            } else if (2 == setStatus) {
                if (!uid.isEmpty()) {
                    // Removal rewrites the stored entries without the uid and without any "-1"
                    // entry. With an empty uid nothing is appended, so an empty list is written.
                    for (String userId : blacklist) {
                        if (!userId.equals(uid) && !"-1".equals(userId)) {
                            sb.append(userId + ",");
                        }
                    }
                }
            } else if (3 == setStatus && this.allUids != null) {
                // Status 3 ignores both the stored list and uid: the result is allUids plus a "-1"
                // entry, and the in-memory blacklist is reset to match.
                setBlack.clear();
                setBlack.addAll(this.allUids);
                setBlack.add("-1");
                if (setBlack.size() > 0) {
                    synchronized (setBlack) {
                        for (String item : setBlack) {
                            sb.append(item + ",");
                        }
                    }
                }
                this.blacklist.clear();
                this.blacklist.addAll(setBlack);
            }
            // Any status other than 1 to 3, or status 3 with allUids null, leaves sb empty and so
            // stores an empty list.
            Log.i(NotificationFollowFra.TAG, "重置禁止推送用户2 " + sb.toString());
            SharedPreferences.Editor edit = this.prefsStore.edit();
            edit.putString("notifi_blacklist", sb.toString());
            // The edit is handed to SharePreferenceUtil.applyToEditor instead of being committed
            // here.
            SharePreferenceUtil.applyToEditor(edit);
        }

        @Override
        public void onClick(View v) {
            // Routes clicks by view id: the row root opens the user's page, the switch goes to
            // onSwitchToggled, and any other view is ignored.
            int id = v.getId();
            if (id != R.id.list_item_root) {
                if (id == R.id.notifi_switch && (v instanceof Switch)) {
                    onSwitchToggled((Switch) v);
                    return;
                }
                return;
            }
            onItemClick(v);
        }

        /**
         * Rebuilds the in-memory blacklist from storage before applying the event, which discards
         * unsaved in-memory entries. A forbid adds the uid and merges it through status 1 with an
         * empty uid; otherwise the uid is removed and status 2 rewrites storage without it. The
         * rows are then redrawn so the switches follow the new list.
         */
        public void onEventMainThread(PushInfo info) {
            String tmp = this.prefsStore.getString("notifi_blacklist", "");
            String[] userIds = tmp.split(",");
            this.blacklist = new ArrayList<>();
            this.blacklist.clear();
            if (userIds != null && userIds.length > 0 && !TextUtils.isEmpty(userIds[0])) {
                for (int i = 0; i < userIds.length; i++) {
                    this.blacklist.add(userIds[i]);
                }
            }
            if (info.isForbid) {
                this.blacklist.add(info.uid);
                saveBlacklist(1, "");
                if (this.pushCallBack != null) {
                    this.pushCallBack.onPushChanged(false, this.allUids.size());
                }
            } else {
                this.blacklist.remove(info.uid);
                saveBlacklist(2, info.uid);
                FollowPushCallBack followPushCallBack = this.pushCallBack;
                if (followPushCallBack != null) {
                    followPushCallBack.onPushChanged(true, this.allUids.size());
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Adds rows without calling notifyDataSetChanged, so notifying the list view is left to
         * the caller.
         */
        public void appendFollowings(List<AnchorFriend> data) {
            if (data != null) {
                this.mFollowingList.addAll(data);
            }
        }

        public final void setSwitchChecked(Switch switchView, boolean checked) {
            switchView.setChecked(checked);
        }

        public void onSwitchToggled(Switch switchView) {
            // The switch's own checked state after the tap is not used; the new state comes from
            // the blacklist. A blacklisted uid (pushes off) flips to on, and any other uid flips
            // to off.
            String uid = (String) switchView.getTag();
            boolean isSwitchOn = false;
            if (this.blacklist != null) {
                synchronized (this.blacklist) {
                    isSwitchOn = this.blacklist.contains(uid);
                }
            }
            setSwitchChecked(switchView, isSwitchOn);
            // Reports kid 1 when pushes are turned on and 2 when they are turned off, with source
            // 3.
            int kidV = 2;
            if (isSwitchOn) {
                kidV = 1;
            }
            new BaseTracerImpl("kewl_40028").setV("kid", kidV).setV("source", 3).report();
            if (!TextUtils.isEmpty(uid)) {
                // For example, uid "42" not in the blacklist gives isSwitchOn false. "42" is then
                // added in memory, merged into storage by saveBlacklist(1, ""), and added to
                // muteUids unless it is already there.
                if (!isSwitchOn) {
                    if (this.blacklist == null) {
                        this.blacklist = new ArrayList<>();
                    }
                    synchronized (this.blacklist) {
                        this.blacklist.add(uid);
                    }
                    saveBlacklist(1, "");
                    // For example, taps off, on, off on one uid leave muteUids empty and
                    // unmuteUids holding the uid.
                    if (this.muteUids.contains(uid)) {
                        this.muteUids.remove(uid);
                    } else {
                        this.muteUids.add(uid);
                    }
                } else if (this.blacklist != null && this.blacklist.size() > 0) {
                    synchronized (this.blacklist) {
                        this.blacklist.remove(uid);
                    }
                    saveBlacklist(2, uid);
                    if (this.unmuteUids.contains(uid)) {
                        this.unmuteUids.remove(uid);
                    } else {
                        this.unmuteUids.add(uid);
                    }
                }
            }
            // The callback gets the new state; with an empty uid the tap is still reported and the
            // callback notified, but nothing is stored.
            if (isSwitchOn) {
                FollowPushCallBack followPushCallBack = this.pushCallBack;
                if (followPushCallBack != null) {
                    followPushCallBack.onPushChanged(true, this.allUids.size());
                }
            }
            if (!isSwitchOn) {
                FollowPushCallBack followPushCallBack2 = this.pushCallBack;
                if (followPushCallBack2 != null) {
                    followPushCallBack2.onPushChanged(false, this.allUids.size());
                }
            }
        }

        public static class ViewHolder {
            public View divider;
            public View followLayout;
            public TextView followersView;
            public RoundImageView imageView;
            public TextView nameView;
            public TextView praiseView;
            public View rootView;
            public Switch switchView;
            public View userInfoView;
        }

        /**
         * These static accessors let onDestroyView read and clear the adapter's toggle lists.
         */
        public static ArrayList getMuteUids(NotificationAdapter notificationAdapter) {
            return notificationAdapter.muteUids;
        }

        /**
         * Returns the callback it stored; initView ignores the return value.
         */
        public static FollowPushCallBack setFollowPushCallBack(NotificationAdapter notificationAdapter, FollowPushCallBack followPushCallBack) {
            notificationAdapter.pushCallBack = followPushCallBack;
            return followPushCallBack;
        }

        public static ArrayList getUnmuteUids(NotificationAdapter notificationAdapter) {
            return notificationAdapter.unmuteUids;
        }
    }

    /**
     * These static accessors expose fragment fields to other classes.
     */
    public static NotificationAdapter getAdapter(NotificationFollowFra notificationFollowFra) {
        return notificationFollowFra.mAdapter;
    }

    public static Handler getHandler(NotificationFollowFra notificationFollowFra) {
        return notificationFollowFra.mHandler;
    }

    public static View getProgress(NotificationFollowFra notificationFollowFra) {
        return notificationFollowFra.progress;
    }

    public static PullToRefreshListView getPullListView(NotificationFollowFra notificationFollowFra) {
        return notificationFollowFra.pullListView;
    }

    public static int getCurrentPage(NotificationFollowFra notificationFollowFra) {
        return notificationFollowFra.currentPage;
    }

    /**
     * Passing true shows the no-following tip text; false hides it.
     */
    public static void updateNoTip(NotificationFollowFra notificationFollowFra, boolean isNoFollow) {
        notificationFollowFra.setNoTipVisible(isNoFollow);
    }

    /**
     * Event payload applied by onEventMainThread: isForbid true turns pushes off for uid, and
     * false turns them back on.
     */
    public static class PushInfo {
        public boolean isForbid;
        public String uid;
    }

    public interface QueryAllFollowCB {
    }

    /**
     * Called after the fragment has started the load for a pull-down or a pull-up.
     */
    public interface RefreshTouchCallBack {
        void onPullDown();

        void onPullUp();
    }
}
