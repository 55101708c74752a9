/*
 * Shows the family/group list, either for the current user or for the user whose id is passed in,
 * inside a one-tab pager. Several loads run in parallel, and two of them post their callbacks to
 * resultHandler. onDataChanged waits on flags shared with the base class until the user list,
 * detail request, fam info and group detail have all arrived. Only then does it build the list or
 * show recommendations. Clicks from the list adapter open a chat, open group info, or confirm and
 * send a join request, whose result FamJoinResultTask handles. EventBus refresh events and a flag
 * checked in onResume reload the data, and clearFamData resets the flags when the view or fragment
 * is torn down.
 */
package com.app.user.fra;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import analytics.ClientEvent;
import analytics.EventBuilder;
import app.net.callback.ResultCallback;
import app.context.AppState;
import app.live.config.ToastUtils;
import app.group.GroupApi;
import app.family.data.CounterHolder;
import app.home.request.NetworkToastHelper;
import app.core.user.event.FamRefreshEvent;
import app.core.user.event.GroupRefreshEvent;
import app.user.session.UserSession;
import app.dialog.AlertDialogBase;
import com.app.common.util.NetworkUtil;
import com.app.common.http.HttpManager;
import com.app.letter.data.UserInfo;
import com.app.letter.message.UserInGroupListMessage;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.letter.view.BO.MyFamInfo;
import com.app.letter.view.activity.GroupInfoActivity;
import com.app.letter.view.activity.GroupInviteActivity;
import com.app.letter.view.adapter.NewGroupAdapter;
import com.app.letter.view.chat.LetterChatAct;
import com.app.live.uicommon.R;
import com.app.notification.ActivityAct;
import com.app.user.dialog.DialogUtils;
import com.app.util.UserUtils;
import com.torrovex.money.view.RechargeDialogFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GroupFra extends GroupBaseFrg {
    /**
     * Compared with the ordinal of UserUtils.PageType.ME in buildFamList; the extra status entries
     * are added only on that page.
     */
    public int pageFrom = 0;
    public View rootView;
    public ViewPager viewPager;
    public View createFamView;
    public GroupListFra groupListFragment;
    public TabPagerAdapter pagerAdapter;

    /**
     * The quota purchase dialog, kept so that a second click while it shows does nothing; it is
     * set back to null on dismiss.
     */
    public AlertDialogBase dialog;
    /**
     * Opened when the create request fails with deviation 453, and non-null only while shown,
     * which is what forwardActivityResult checks.
     */
    public RechargeDialogFragment rechargeDialog;

    /**
     * onViewCreated reads these arguments back with the same keys; an empty uid, or the current
     * user's own uid, means the user's own list.
     */
    public static GroupFra newInstance(String uid, int pageFrom) {
        GroupFra fragment = new GroupFra();
        Bundle bundle = new Bundle();
        bundle.putString("msg_user_id", uid);
        bundle.putInt("page_from", pageFrom);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Routes the adapter's three click kinds: a group click goes to chat, an expand click to the
     * join confirmation, and a join click to the group info screen.
     */
    public NewGroupAdapter.GroupListener groupActionListener = new NewGroupAdapter.GroupListener() {
        @Override
        public void onGroupClick(GroupDetailBo detail) {
            openGroupChat(detail);
        }

        @Override
        public void onExpandClick(MyFamInfo info) {
            confirmJoinFam(info);
        }

        @Override
        public void onJoinClick(GroupDetailBo detail) {
            showGroupInfo(detail);
        }
    };

    /**
     * Passes an activity result to the open recharge dialog and returns true only then, so the
     * caller can tell whether the result was taken.
     */
    public boolean forwardActivityResult(int requestCode, int receiveCode, Intent intent) {
        if (rechargeDialog != null) {
            rechargeDialog.onActivityResult(requestCode, receiveCode, intent);
            return true;
        }
        return false;
    }

    @Override
    public void onDataChanged() {
        // Filtering runs once per load cycle, after both the user list and the detail request are
        // in. It does not run again until a refresh event or clearFamData resets detailsFiltered.
        if (!detailsFiltered) {
            if (userListLoaded && detailRequested) {
                filterVisibleDetails();
                detailsFiltered = true;
            }
        }
        // The list is built only after fam info, filtering and group detail have all arrived, so
        // the loads may finish in any order.
        if (famInfoLoaded && detailsFiltered) {
            if (groupDetailLoaded) {
                setProgressVisible(false);
                ArrayList<MyFamInfo> data = buildFamInfos(visibleDetails);
                famInfos = buildFamList(data, true);
                // An empty built list means no fam entries and no status entry, so recommended
                // groups are shown instead. Otherwise the list is shown and member data is
                // requested.
                if (famInfos != null && famInfos.size() == 0)
                    groupListFragment.showRecommendData(groupDetails);
                else {
                    if (groupListFragment != null) {
                        groupListFragment.updateGroupList(famInfos);
                    }
                    requestAllFamMembers();
                }
            }
        }
    }

    @Override
    public void onFamInfoLoaded() {
        // isFamActionAvailable also sets edit mode, refreshes the list and logs, so this does more
        // than toggle the create button.
        boolean isEnable = isFamActionAvailable();
        if (createFamView != null) {
            createFamView.setVisibility(isEnable ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onFamMembersUpdated() {
        if (groupListFragment != null) {
            groupListFragment.notifyAdapterChanged();
        }
    }

    /**
     * Builds a single tab. titles and fragments must stay the same length, because the adapter
     * counts titles but indexes fragments. This uses viewPager, so initView must run first.
     */
    public final void initData() {
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.group));
        List<Fragment> fragments = new ArrayList<>();

        // The list fragment gets the current famInfos at creation; later lists reach it through
        // updateGroupList in onDataChanged.
        groupListFragment = GroupListFra.newInstance(UserUtils.PageKind.FAMILY.ordinal(), famInfos);
        groupListFragment.setListener(groupActionListener);
        fragments.add(groupListFragment);

        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), titles, fragments);
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Looks up the views inside rootView; progressBar is inherited, not declared here.
     */
    public final void initView() {
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        createFamView = rootView.findViewById(R.id.create_fam);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_wait);
        createFamView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleCreateClick();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime and unregistered in onDestroy, so refresh
        // events still arrive between onDestroyView and a new onCreateView.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept and returned again when the view is recreated, so
        // onViewCreated runs initView and initData again on the same views.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fra_group_layout, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clearFamData runs in both onDestroyView and onDestroy; the second call only clears
        // again.
        clearFamData();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearFamData();
    }

    /**
     * EventBus delivers this on the main thread because of the method name. Clearing the three
     * flags makes onDataChanged wait for the refetched fam list and detail, then filter again.
     */
    public void onEventMainThread(FamRefreshEvent event) {
        famInfoLoaded = false;
        detailsFiltered = false;
        detailRequested = false;
        fetchMyFamList();
        requestMyGroupDetail();
    }

    /**
     * Leaves fam info marked as loaded and refetches only the group detail, which is filtered
     * again once it is back.
     */
    public void onEventMainThread(GroupRefreshEvent event) {
        detailsFiltered = false;
        detailRequested = false;
        requestMyGroupDetail();
    }

    @Override
    public void onResume() {
        super.onResume();
        tryRefreshOnResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments must be read before loadFamData, which uses targetUid to choose between the
        // own list and another user's list.
        Bundle args = getArguments();
        if (args != null) {
            targetUid = args.getString("msg_user_id");
            pageFrom = args.getInt("page_from");
        }
        initView();
        initData();
        // Passing true shows the progress bar; onDataChanged hides it once all the data is in.
        loadFamData(true);
    }

    /**
     * Returns true for exactly the groupInfo states that handleCreateClick acts on: code 1, code 2
     * with a non-empty label, or code 0 with size 1. With no groupInfo it returns false but still
     * logs kid 1.
     */
    public final boolean isFamActionAvailable() {
        boolean isEnable = false;
        if (groupInfo != null) {
            // Edit mode in the list follows whether state is above 0, and the adapter is refreshed
            // to show it.
            setFamListVisible(groupInfo.getState() > 0);
            onFamMembersUpdated();
            if (groupInfo.getCode() == 1 ||
                    (groupInfo.getCode() == 2 && !TextUtils.isEmpty(groupInfo.getLabel())) ||
                    (groupInfo.getCode() == 0 && groupInfo.getSize() == 1)) {
                isEnable = true;
            }
        }
        logKewlFam004((byte) 1);
        return isEnable;
    }

    public final void openGroupChat(final GroupDetailBo detail) {
        if (!isActivityAlive()) return;
        // Setting refreshOnResume makes the user list reload when the user comes back from the
        // opened screen.
        refreshOnResume = true;
        // On another user's list, a negative role opens the group info screen instead of the chat.
        // On one's own list the chat opens whatever the role.
        if (detail.getMyRole() < 0) {
            if (targetUid != null && !TextUtils.isEmpty(targetUid) && !targetUid.equals(UserSession.getInstance().getUserId())) {
                GroupInfoActivity.startGroupInfo(act, detail.getUserInfo().userId, 1);
                return;
            }
        }
        // Role, member count and owner are copied from the detail onto its UserInfo before it goes
        // to the chat screen.
        UserInfo userInfo = detail.getUserInfo();
        userInfo.userType = 4;
        userInfo.role = detail.getRole();
        userInfo.memberCount = detail.getMemberCount();
        userInfo.ownerId = detail.getOwnerUid();
        LetterChatAct.startChat(getActivity(), 201, userInfo, 3);
        logKewlFam005((byte) 2);
    }

    public final void showGroupInfo(final GroupDetailBo detail) {
        if (!isActivityAlive()) return;
        refreshOnResume = true;
        GroupInfoActivity.startGroupInfo(act, detail.getUserInfo().userId, 5);
        logKewlFam006((byte) 2);
    }

    public final void loadFamData(final boolean required) {
        if (required)
            setProgressVisible(true);
        // For another user's list (targetUid set and not the current user), three flags are set at
        // once so that onDataChanged does not wait for loads that are skipped. For one's own list,
        // all four loads run.
        if (targetUid != null && !TextUtils.isEmpty(targetUid) && !targetUid.equals(UserSession.getInstance().getUserId())) {
            famInfoLoaded = true;
            groupDetailLoaded = true;
            userListLoaded = true;
            requestMyGroupDetail();
        } else {
            fetchMyFamList();
            requestMyGroupDetail();
            fetchGroupDetail();
            loadUserList();
        }
        // Cleared so that the next tryRefreshOnResume is not skipped.
        skipNextResumeRefresh = false;
    }

    public final void fetchMyFamList() {
        // The callback only forwards the code and data as a message with what 101, so the result
        // is handled on resultHandler's thread.
        GroupApi.getInstance().requestMyGroups(new ResultCallback() {
            @Override
            public void onResult(int arg1, Object obj) {
                Message msg = resultHandler.obtainMessage();
                msg.what = 101;
                msg.arg1 = arg1;
                msg.obj = obj;
                resultHandler.sendMessage(msg);
            }
        });
    }

    public final void fetchGroupDetail() {
        // Asks for the target user's groups, falling back to the current user when targetUid is
        // null or empty; the reply arrives as message 103.
        String userId = (targetUid != null && !TextUtils.isEmpty(targetUid)) ? targetUid : (UserSession.getInstance().getUserId());
        HttpManager.getInstance().send(new UserInGroupListMessage(userId, new ResultCallback() {
            @Override
            public void onResult(int arg1, Object obj) {
                Message msg = resultHandler.obtainMessage();
                msg.what = 103;
                msg.arg1 = arg1;
                msg.obj = obj;
                resultHandler.sendMessage(msg);
            }
        }));

    }

    /**
     * Reloads the user list at most once after refreshOnResume was set by leaving for another
     * screen, unless skipNextResumeRefresh is set. Either way the skip flag is consumed, so it
     * suppresses only one call.
     */
    public final void tryRefreshOnResume() {
        if (!skipNextResumeRefresh) {
            if (refreshOnResume) {
                refreshOnResume = false;
                loadUserList();
            }
        }
        skipNextResumeRefresh = false;
    }

    /**
     * Resetting these flags makes the next load cycle filter and build the list from scratch. The
     * lists are cleared in place, not replaced.
     */
    public final void clearFamData() {
        famInfoLoaded = false;
        detailRequested = false;
        userListLoaded = false;
        detailsFiltered = false;
        groupInfo = null;
        if (userInfos != null) {
            userInfos.clear();
        }
        if (allDetails != null) {
            allDetails.clear();
        }
    }

    public final void showErrorDialog(final String text) {
        DialogUtils.showFamilyExpansionDialog(getActivity(), text).show();
    }

    public final void showToastRes(int t) {
        ToastUtils.showToastFromRes(AppState.getApplication(), t, Toast.LENGTH_SHORT);
    }

    public final void showToastText(CharSequence text) {
        ToastUtils.showToastFromText(AppState.getApplication(), text, Toast.LENGTH_SHORT);
    }

    public final void setFamListVisible(boolean required) {
        if (groupListFragment != null)
            groupListFragment.setEditMode(required);
    }

    /**
     * Shows loading until the response is handled. The result is posted to mBaseHandler and
     * ignored if the activity is no longer alive.
     */
    public final void requestCreateGroup() {
        showLoading();
        GroupApi.getInstance().requestGroupList(new ResultCallback() {
            @Override
            public void onResult(final int code, final Object result) {
                mBaseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isActivityAlive()) return;
                        hideLoading();
                            // Code 1 opens the invite screen and code 2 carries a CounterHolder
                            // whose value picks the message; any other code only hides loading.
                            switch (code) {
                                case 1: {
                                    GroupDetailBo group = new GroupDetailBo();
                                    group.setLevel(groupInfo.getLevel());
                                    GroupInviteActivity.start(act, group);
                                    // Deduct the expansion cost from the locally cached coin balance
                                    String temp = UserSession.getInstance().getCurrentAccount().gold;
                                    // With a gold string of 5000 the result is 3000.0. An empty
                                    // string counts as 0, giving -2000.0, and a non-numeric one
                                    // makes parseDouble throw.
                                    double cost = 2000;
                                    double coinA = (!TextUtils.isEmpty(temp)) ? Double.parseDouble(temp) : 0;
                                    coinA = coinA - cost;
                                    UserSession.getInstance().setNickname(String.valueOf(coinA));
                                }
                                break;
                                case 2: {
                                    if (result != null && result instanceof CounterHolder) {
                                        int deviation = ((CounterHolder) result).value;
                                        switch (deviation) {
                                            case 455: {
                                                ToastUtils.showToastFromText(AppState.getApplication(), getString(R.string.err_lack_level, groupInfo.getFlags()), Toast.LENGTH_SHORT);
                                            }
                                            break;
                                            case 454: {
                                                ToastUtils.showToastFromText(AppState.getApplication(), getString(R.string.err_refund_coin), Toast.LENGTH_SHORT);
                                            }
                                            break;
                                            case 452: {
                                                ToastUtils.showToastFromText(AppState.getApplication(), getString(R.string.err_reach_grp_limit, groupInfo.getCount()), Toast.LENGTH_SHORT);
                                            }
                                            break;
                                            case 453: {
                                                ToastUtils.showToastFromText(AppState.getApplication(), getString(R.string.chat_gift_send_no_money), Toast.LENGTH_SHORT);
                                                // The fragment may have been detached while the
                                                // request ran, and the dialog needs the child
                                                // fragment manager, so it is not shown then.
                                                if (!isActivityAlive() || isDetached())
                                                    return;
                                                rechargeDialog = RechargeDialogFragment.newInstance(304, "群组扩充");
                                                if (rechargeDialog == null)
                                                    return;
                                                // Clearing the field on dismiss stops
                                                // forwardActivityResult from forwarding once the
                                                // dialog is gone.
                                                rechargeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                    @Override
                                                    public void onDismiss(DialogInterface dialog) {
                                                        rechargeDialog = null;
                                                    }
                                                });
                                                rechargeDialog.show(getChildFragmentManager(), "MyFamAct");
                                            }
                                            break;
                                            case 231: {
                                                // Reuses the resume refresh, so the user list
                                                // reloads only if refreshOnResume is still set and
                                                // no skip is pending.
                                                tryRefreshOnResume();
                                            }
                                            break;
                                            default: {
                                                ToastUtils.showToastFromText(AppState.getApplication(), getString(R.string.server_exception), Toast.LENGTH_SHORT);
                                            }
                                            break;
                                        }
                                    } else {
                                        ToastUtils.showToastFromText(AppState.getApplication(), getString(R.string.server_exception), Toast.LENGTH_SHORT);
                                    }
                                }
                                break;
                            }
                    }
                });
            }
        });
    }

    /**
     * Returns a new list, never null. Example: on the ME page with empty data and no groupInfo,
     * isFamActionAvailable gives false, so the result is one status-4 entry whose extra is null.
     * With data, groupInfo state above 0 and needCreate, a status-5 entry goes first, ahead of the
     * copied entries.
     */
    public final ArrayList<MyFamInfo> buildFamList(ArrayList<MyFamInfo> data, boolean needCreate) {
        ArrayList<MyFamInfo> temp = new ArrayList<>();
        if (data != null && !data.isEmpty()) {
            temp.addAll(data);
            logKewlFam005((byte) 1);
            if (pageFrom == UserUtils.PageType.ME.ordinal()) {
                if (groupInfo != null && groupInfo.getState() > 0 && needCreate) {
                    MyFamInfo info = new MyFamInfo();
                    info.status = 5;
                    temp.add(0, info);
                }
            }
        } else {
            // Called for its answer, but this also sets edit mode, refreshes the list and logs kid
            // 1.
            boolean isactionEnable = isFamActionAvailable();
            if (pageFrom == UserUtils.PageType.ME.ordinal()) {
                if (!isactionEnable) {
                    MyFamInfo info = new MyFamInfo();
                    info.status = 4;
                    info.extra = groupInfo;
                    temp.add(info);
                }
            }
        }

        return temp;
    }

    /**
     * Returns early without logging when the activity is gone or the quota dialog is already
     * showing. Otherwise it logs kid 2, even when groupInfo matches no branch.
     */
    public final void handleCreateClick() {
        if (!isActivityAlive()) return;
        refreshOnResume = true;
        if (groupInfo != null) {
            if (groupInfo.getCode() == 1) {
                GroupDetailBo group = new GroupDetailBo();
                group.setLevel(groupInfo.getLevel());
                GroupInviteActivity.start(act, group);
            } else if (groupInfo.getCode() == 2 && !TextUtils.isEmpty(groupInfo.getLabel())) {
                // The label is opened as the address of the web page.
                ActivityAct.launchH5Activity(act, groupInfo.getLabel(), true);
            } else if (groupInfo.getCode() == 0 && groupInfo.getSize() == 1) {
                // Only one quota dialog exists at a time; a click while it is showing is ignored.
                if (dialog != null && dialog.isShowing()) {
                    return;
                }
                AlertDialogBase.Builder builder = new AlertDialogBase.Builder(act);
                builder.setMessage(getString(R.string.buy_grp_quota));
                builder.setPositiveButton(getString(R.string.group_quit_confirm).toUpperCase(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // dismiss also fires the dismiss listener set below, which clears the
                        // field as well; only this positive button starts requestCreateGroup.
                        dialog.dismiss();
                        dialog = null;
                        requestCreateGroup();
                    }
                });
                builder.setNegativeButton(getString(R.string.cancel).toUpperCase(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialog.dismiss();
                        dialog = null;
                    }
                });
                dialog = builder.create();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        dialog = null;
                    }
                });
                dialog.show();
            }
        }
        logKewlFam004((byte) 2);
    }

    /**
     * Serves a fixed list of pages. The count comes from titles and the pages from fragments, so
     * both lists must match in size.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        public List<String> titles;
        public List<Fragment> fragments;

        private TabPagerAdapter(FragmentManager fm, List<String> title, List<Fragment> data) {
            super(fm);
            this.titles = title;
            this.fragments = data;
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    /**
     * Each of the three log methods reports one analytics event with the given byte as its kid
     * value; they are static, so they need no fragment.
     */
    public static void logKewlFam004(byte type) {
        EventBuilder event = new ClientEvent("kewl_fam004");
        event.putByte("kid", type);
        event.report();
    }

    public static void logKewlFam005(byte type) {
        EventBuilder event = new ClientEvent("kewl_fam005");
        event.putByte("kid", type);
        event.report();
    }

    public static void logKewlFam006(byte type) {
        EventBuilder event = new ClientEvent("kewl_fam006");
        event.putByte("kid", type);
        event.report();
    }

    public final void joinFam(final MyFamInfo info) {
        // Loading stays shown until FamJoinResultTask, posted back to mBaseHandler by the
        // callback, hides it.
        showLoading();
        GroupApi.getInstance().requestDeleteGroup(info.group.getUserInfo().groupId, new FamJoinCallback(this, info));
    }

    public final void confirmJoinFam(final MyFamInfo info) {
        // A group whose member limit is 500 is handled as full: the entry is disabled and no
        // request is sent, the same outcome as result code 5 in FamJoinResultTask.
        if (info.group.getMemberLimit() == 500) {
            info.enabled = false;
            onFamMembersUpdated();
            showToastText(getString(R.string.fam_max_reach));
            return;
        }
        // When offline, the network toast shows and no confirmation dialog opens.
        if (!NetworkUtil.isNetworkConnected(AppState.getApplication())) {
            NetworkToastHelper.showNetworkUnstable("GroupFra", "0");
            return;
        }
        DialogUtils.showFamilyExpansionConfirmDialog(getActivity(), info.group.getUserName(), new ResultCallback() {
            @Override
            public void onResult(int arg1, Object obj) {
                // Only an answer of 1 from the dialog starts the request; any other answer does
                // nothing.
                if (arg1 == 1) {
                    joinFam(info);
                }
            }
        }).show();
    }

    public View getCreateFamView() {
        return createFamView;
    }
}
