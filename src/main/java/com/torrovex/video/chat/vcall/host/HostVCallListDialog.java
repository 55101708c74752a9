/*
 * Drives a host's bottom-sheet panel for video-call users, with two layouts chosen by dialogType.
 * Type 8 shows a pull-to-refresh list of applicants, filled from paged server requests through
 * ApplyLoadCallback and kept current by apply and cancel push messages. Other types show selected
 * users followed by waiting users, with a search box that filters by nickname.
 * setDialogShowing(true) must come first: it inflates the views, then sets the layout and starts
 * loading. Most view updates are posted to the shared handler. A connecting flag, set when the
 * listener accepts an applicant and cleared when that applicant is removed, blocks further accepts
 * and the nine-mode toggle.
 */
package com.torrovex.video.chat.vcall.host;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.util.Consumer;

import com.app.common.http.HttpManager;
import com.app.livesdk.R;
import com.app.view.LowMemImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrovex.video.chat.grouplive.dialog.GroupLiveApplyAdapter;
import com.torrovex.video.chat.grouplive.message.GroupLiveApplyOrCancelData;
import com.torrovex.video.chat.msgcontent.GroupLiveApplyCancelMsgContent;
import com.torrovex.video.chat.recycler.HeadIcon;
import com.torrovex.video.chat.vcall.sevencontrol.msg.SevenLiveApplyCancelMsgContent;

import analytics.ClientEvent;
import app.net.callback.ResultCallback;
import app.live.config.StringUtils;
import app.live.config.ToastUtils;
import app.live.config.UIUtils;
import app.context.AppState;
import app.dialog.ManagedDialog;
import app.user.session.UserSession;
import app.chatroom.LiveStatistics;
import app.live.groupcall.manager.GroupLiveApplyManager;
import app.live.groupcall.request.ApplyListRequest;
import app.live.groupcall.request.ApplyListResult;
import app.live.vcall.relay.SevenVcallControl;
import app.vcall.tqav.request.UpdateTypeRequest;
import app.live.chat.common.vcall.host.GetVideoTqavUsersRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HostVCallListDialog implements View.OnClickListener, TextWatcher, VCallListAdapter.OnUserSelectListener, TextView.OnEditorActionListener {

    /**
     * Cap on selectedUsers; refreshUserList keeps only the first 20 before building the display
     * list.
     */
    private static final int SELECT_VCALL_MAX = 20;

    public View rootView;
    public View otherButton;
    public LinearLayout noSearchInfo;
    public LinearLayout searchInfo;
    public LowMemImageView switchImage;
    /**
     * Mirrors the host switch icon; onClick flips it and resetHostSwitch forces it back to true.
     */
    public boolean hostSwitchOn = true;
    public ListView userListView;
    public TextView emptyView;
    public EditText searchEdit;
    public ManagedDialog mDialog;
    public Activity activity;
    public String liveId;
    public Handler handler;
    public DialogCallbacks listener;

    /**
     * Users picked by the host, shown first and marked type 3; waitingUsers from the server follow
     * as type 2, and displayUsers holds both for the adapter and the search filter.
     */
    public List<VCallUser> selectedUsers = new ArrayList<>();
    public List<VCallUser> waitingUsers = new ArrayList<>();
    public List<VCallUser> displayUsers = new ArrayList<>();
    public VCallListAdapter userAdapter;
    /**
     * 8 selects the applicant layout and request mode "8"; any other value shows the single user
     * list and requests mode "3".
     */
    public int dialogType = 0;

    public View otherContainer = null;
    public View singleContainer = null;
    public PullToRefreshListView otherList;
    public GroupLiveApplyAdapter applyAdapter;
    public ListView refreshListView;
    /**
     * Size of applyUsers at the last refreshApplyList, shown in the title.
     */
    public int applyCount = 0;
    /**
     * Time of the last applicant in the latest page; 0 means no page has been loaded yet.
     */
    public long pageCursor;
    public TextView otherTitle = null;
    public TextView loadingText = null;
    public String userId;
    public HostVCallHintManage hintManage;
    /**
     * Written by load results, push messages and clearApplyUsers; a refresh load may replace it
     * with the result's own list.
     */
    public List<GroupLiveApplyOrCancelData.ApplyUserInfo> applyUsers = new ArrayList<>();
    /**
     * Set after the listener accepts an applicant and cleared when that applicant's uid is
     * removed; while set, accepts and the nine toggle are refused with a toast.
     */
    public boolean connecting = false;
    /**
     * Uid of the applicant being connected, matched in removeApplyUser.
     */
    private String connectingUid;
    public View nineSwitchView;
    public LowMemImageView nineButton;
    public View nineNoPeople;
    public TextView ninePeopleText;
    /**
     * 1 is the free nine mode of the type-8 dialog, in which accepting applicants is refused and
     * the applicant list is cleared.
     */
    public int nineMode = 0;

    static {
        UIUtils.getAppContext().getResources().getColor(R.color.color_theme1_ff);
    }

    /**
     * Stores the collaborators and the current user id; no views exist until createDialog runs,
     * which is why view-touching methods check rootView or their views first.
     */
    public HostVCallListDialog(Activity activity, int width, int height, String positionDesc, String liveId,
                               Handler mHandler, DialogCallbacks listener, int dialogType, HostVCallHintManage hintManage,
                               int vcallSize, int baseNineMode, boolean isPkFullscreen, boolean isPkFullFreeNine) {
        System.currentTimeMillis();
        this.activity = activity;
        this.liveId = liveId;
        this.handler = mHandler;
        this.listener = listener;
        this.dialogType = dialogType;
        this.userId = UserSession.getInstance().getUserId();
        this.hintManage = hintManage;
        this.nineMode = baseNineMode;
    }

    /**
     * Builds a new full-width, bottom-anchored dialog on each call and rebinds the view fields
     * through initViews; cancel and dismiss both null mDialog, so the next setDialogShowing(true)
     * builds again.
     */
    public final void createDialog(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_vcall_control_list, null);
        mDialog = new ManagedDialog(context, R.style.PhoneEmailDialog);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setCancelable(true);
        mDialog.setContentView(rootView);
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setWindowAnimations(R.style.bonus_dialog_anim);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(lp);
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling also dismisses the dialog, so the dismiss listener below runs after
                // this one.
                if (listener != null) {
                    listener.onDialogCancel();
                }
                if (hintManage != null) {
                    hintManage.setApplyPanelVisible(false);
                }
                mDialog = null;
            }
        });
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (hintManage != null) {
                    hintManage.notifyPreviewVisible(false);
                }
                mDialog = null;
            }
        });
        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (hintManage != null) {
                    hintManage.notifyPreviewVisible(true);
                }
            }
        });
        initViews();
    }

    /**
     * Must run after rootView is inflated, which createDialog does just before calling it.
     */
    public final void initViews() {
        otherButton = rootView.findViewById(R.id.vcall_other_button);

        switchImage = (LowMemImageView) rootView.findViewById(R.id.vcall_host_switch);
        switchImage.setOnClickListener(this);
        switchImage.setImageResource(hostSwitchOn ? R.drawable.on_icon : R.drawable.check_off);
        userListView = (ListView) rootView.findViewById(R.id.vcall_msg);
        emptyView = (TextView) rootView.findViewById(R.id.vcall_no_data);
        otherTitle = (TextView) rootView.findViewById(R.id.other_title);
        loadingText = (TextView) rootView.findViewById(R.id.tv_loading);
        otherList = (PullToRefreshListView) rootView.findViewById(R.id.other_list);
        // Only the pull-up gesture is enabled; both callbacks pass checkIt true, which resets
        // pageCursor to 0 and replaces the list with the first page.
        otherList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        otherList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                startApplyLoad(true);
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                startApplyLoad(true);
            }
        });
        refreshListView = otherList.getRefreshableView();
        applyAdapter = new GroupLiveApplyAdapter(activity, true);
        refreshListView.setAdapter(applyAdapter);
        applyAdapter.setListener(new GroupLiveApplyAdapter.ApplyActionListener() {
            @Override
            public void onUserClick(GroupLiveApplyOrCancelData.ApplyUserInfo apply) {
                // Closes the panel, then asks the listener to show the applicant's profile;
                // followedUser is true when the applicant is the current user.
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                HeadIcon headIcon = new HeadIcon(apply.uid, apply.uname, apply.logo, null, 2, 0);
                boolean followedUser = TextUtils.equals(apply.uid, UserSession.getInstance().getUserId());
                if (listener != null) {
                    listener.showHeadIcon(headIcon, followedUser);
                }
            }

            @Override
            public void onApplyClick(GroupLiveApplyOrCancelData.ApplyUserInfo apply) {
                // Checks run in order: a connection in progress, then free nine mode in the type-8
                // dialog, then the listener's accept; only an accepted applicant sets connecting
                // and remembers its uid for removeApplyUser.
                if (connecting) {
                    ToastUtils.showToastFromRes(AppState.getApplication(), R.string.co_broadcast_apply_connecting_tip, 0);
                } else if (dialogType == 8 && nineMode == 1) {
                    ToastUtils.showToastFromRes(AppState.getApplication(), R.string.nine_free_audience_apply_modelwrong, 0);
                } else if (listener != null && listener.acceptApplyUser(apply)) {
                    HostVCallListDialog.this.setConnecting(true);
                    connectingUid = apply.uid;
                }
            }
        });
        otherContainer = rootView.findViewById(R.id.re_other);
        singleContainer = rootView.findViewById(R.id.re_single);
        noSearchInfo = (LinearLayout) rootView.findViewById(R.id.vcall_nosearch_info);
        searchInfo = (LinearLayout) rootView.findViewById(R.id.vcall_search_info);
        TextView searchCancel = (TextView) rootView.findViewById(R.id.vcall_cancel);
        searchEdit = (EditText) rootView.findViewById(R.id.vcall_search_edit);
        searchEdit.addTextChangedListener(this);
        searchEdit.setOnEditorActionListener(this);

        userAdapter = new VCallListAdapter(activity, this);
        userListView.setAdapter(userAdapter);

        nineSwitchView = rootView.findViewById(R.id.nine_vcall_switch);
        nineButton = (LowMemImageView) rootView.findViewById(R.id.nine_vcall_bt);
        nineButton.setOnClickListener(this);
        nineNoPeople = rootView.findViewById(R.id.nine_no_people);
        ninePeopleText = (TextView) rootView.findViewById(R.id.nine_people_tv);

        // Swaps the search placeholder for the edit box, focuses it and opens the keyboard.
        noSearchInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noSearchInfo.setVisibility(View.GONE);
                searchInfo.setVisibility(View.VISIBLE);
                searchEdit.setFocusable(true);
                searchEdit.setFocusableInTouchMode(true);
                searchEdit.requestFocus();
                showSoftKeyboard();
            }
        });

        searchCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the placeholder and rebuilds the unfiltered list; the typed text is
                // left in the edit box.
                noSearchInfo.setVisibility(View.VISIBLE);
                searchInfo.setVisibility(View.GONE);
                hideSoftKeyboard();
                refreshUserList();
            }
        });

        LowMemImageView clearButton = (LowMemImageView) rootView.findViewById(R.id.vcall_search_clear);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which posts an unfiltered refresh.
                searchEdit.setText("");
            }
        });
    }

    /**
     * Shows the loading text while connecting and recounts applicants with checkIt false, so the
     * adapter's data is not reset.
     */
    public void setConnecting(final boolean isConnecting) {
        connecting = isConnecting;
        if (loadingText != null) {
            if (!isConnecting) {
                loadingText.setVisibility(View.GONE);
            } else {
                loadingText.setVisibility(View.VISIBLE);
            }
        }
        refreshApplyList(false);
    }

    public final void hideSoftKeyboard() {

        // Failures getting the input service or window token are printed and ignored.
        try {
            //隐藏软键盘
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showSoftKeyboard() {
        try {
            //显示软键盘
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(searchEdit, InputMethodManager.SHOW_FORCED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the user type 3 and adds it unless contains finds it already; the list refresh is
     * posted even for a duplicate, and the return value reports only whether it was added.
     */
    public boolean addSelectedUser(VCallUser user) {
        if (user == null) {
            return false;
        }
        if (waitingUsers == null || selectedUsers == null || displayUsers == null) {
            return false;
        }
        boolean success = false;
        user.setType(3);
        if (!selectedUsers.contains(user)) {
            selectedUsers.add(user);
            success = true;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                refreshUserList();
            }
        });
        return success;
    }

    public void clearSelectedUsers() {
        if (waitingUsers == null || selectedUsers == null || displayUsers == null) {
            return;
        }
        selectedUsers.clear();
        handler.post(new Runnable() {
            @Override
            public void run() {
                refreshUserList();
            }
        });
    }

    /**
     * Removes every selected entry whose uid matches ignoring case, not just the first, and
     * reports whether any matched.
     */
    public boolean removeSelectedUser(VCallUser user) {
        if (user == null) {
            return false;
        }
        if (waitingUsers == null || selectedUsers == null
                || displayUsers == null) {
            return false;
        }
        boolean success = false;
        Iterator<VCallUser> iterator = selectedUsers.iterator();
        while (iterator.hasNext()) {
            VCallUser t = iterator.next();
            if (t.getUid().equalsIgnoreCase(user.getUid())) {
                iterator.remove();
                success = true;
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                refreshUserList();
            }
        });
        return success;
    }

    public List<VCallUser> getSelectedUsers() {
        return selectedUsers;
    }

    /**
     * Rebuilds displayUsers as selected users then waiting users and shows the empty view when
     * both lists are empty. Example: 22 selected and 5 waiting give 20 + 5 = 25 rows. Returns
     * early if the activity is no longer valid or the views were never built.
     */
    public void refreshUserList() {

        if (!ManagedDialog.isActivityValid(activity)) {
            return;
        }

        if (userAdapter == null) {
            return;
        }

        if (selectedUsers.size() > SELECT_VCALL_MAX) {
            selectedUsers = selectedUsers.subList(0, SELECT_VCALL_MAX);
        }

        displayUsers.clear();

        for (VCallUser vcallUser : selectedUsers) {
            if (vcallUser != null) {
                // Types are reassigned here because filterUsers marks matches as type 1;
                // rebuilding restores the section types.
                vcallUser.setType(3);
            }
        }

        for (VCallUser vcallUser : waitingUsers) {
            if (vcallUser != null) {
                vcallUser.setType(2);
            }
        }

        displayUsers.addAll(selectedUsers);
        displayUsers.addAll(waitingUsers);

        if (displayUsers.size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
            userListView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            userListView.setVisibility(View.VISIBLE);
            userAdapter.updateUsers(displayUsers);
        }
    }

    /**
     * A push message of type 1 adds an applicant built from the message fields, skipping a uid
     * already listed; any other type removes that uid and may end the connecting state. Either way
     * the adapter is given the list again.
     */
    public void onGroupLiveApplyCancel(GroupLiveApplyCancelMsgContent applyMsg) {
        if (applyMsg == null) {
            return;
        }
        if (applyMsg.getGroupLiveApplyOrCancelData() == null) {
            return;
        }
        GroupLiveApplyOrCancelData data = applyMsg.getGroupLiveApplyOrCancelData();
        if (data.type == 1) {
            GroupLiveApplyOrCancelData.ApplyUserInfo apply = new GroupLiveApplyOrCancelData.ApplyUserInfo();
            apply.uid = data.uid;
            apply.uname = data.uname;
            apply.isVerify = data.isVerify;
            apply.logo = data.logo;
            apply.anchorLevel = data.level;
            addApplyUser(apply);
        } else {
            removeApplyUser(data.uid);
        }
        refreshApplyList(true);
    }

    public void onSevenLiveApplyCancel(SevenLiveApplyCancelMsgContent applyMsg) {
        if (applyMsg == null) {
            return;
        }
        if (applyMsg.getGroupLiveApplyOrCancelData() == null) {
            return;
        }
        // Messages with joinType 1 are ignored; the rest are handled as in onGroupLiveApplyCancel.
        if (applyMsg.getGroupLiveApplyOrCancelData().joinType == 1) {
            return;
        }
        GroupLiveApplyOrCancelData data = applyMsg.getGroupLiveApplyOrCancelData();
        if (data.type == 1) {
            GroupLiveApplyOrCancelData.ApplyUserInfo apply = new GroupLiveApplyOrCancelData.ApplyUserInfo();
            apply.uid = data.uid;
            apply.uname = data.uname;
            apply.isVerify = data.isVerify;
            apply.logo = data.logo;
            apply.anchorLevel = data.level;
            addApplyUser(apply);
        } else {
            removeApplyUser(data.uid);
        }
        refreshApplyList(true);
    }

    /**
     * Removes the first entry with this uid; breaking right after remove stops the for-each
     * iterator from advancing over the changed list, which would throw
     * ConcurrentModificationException.
     */
    public final void removeApplyUser(String applyUserId) {
        if (applyUsers != null) {
            for (GroupLiveApplyOrCancelData.ApplyUserInfo applyUser : applyUsers) {
                if (TextUtils.equals(applyUser.uid, applyUserId)) {
                    applyUsers.remove(applyUser);
                    break;
                }
            }
        }
        // Clears connecting when the removed uid is the applicant being connected, so the host can
        // accept again.
        if (connecting && TextUtils.equals(connectingUid, applyUserId)) {
            setConnecting(false);
        }
    }

    /**
     * Appends only when no entry has the same uid; it does not touch the adapter, so callers
     * refresh afterward.
     */
    public final void addApplyUser(GroupLiveApplyOrCancelData.ApplyUserInfo apply) {
        if (applyUsers == null) {
            return;
        }
        boolean exist = false;
        for (GroupLiveApplyOrCancelData.ApplyUserInfo applyUser : applyUsers) {
            if (TextUtils.equals(applyUser.uid, apply.uid)) {
                exist = true;
                break;
            }
        }
        if (!exist) {
            applyUsers.add(apply);
        }
    }

    /**
     * Empties the list, zeroes the count and hands the empty list to the adapter; before initViews
     * creates the adapter it returns without clearing.
     */
    public void clearApplyUsers() {
        if (applyUsers == null || applyAdapter == null) {
            return;
        }
        applyUsers.clear();
        applyCount = 0;
        applyAdapter.setApplyUsers(applyUsers);
    }

    /**
     * Type 8 loads the first applicant page; other types replace waitingUsers with performers,
     * judges and audience in that order, then post a refresh. A result code other than 1 leaves
     * waitingUsers unchanged.
     */
    public void loadUsers(int type) {
        if (type == 8) {
            startApplyLoad(true);
        } else {
            GetVideoTqavUsersRequest usersRequest = new GetVideoTqavUsersRequest(
                    liveId, userId, false, new ResultCallback() {
                @Override
                public void onResult(int resultCode, final Object data) {
                    if (resultCode == 1) {
                        GetVideoTqavUsersRequest.VideoTqavUsersResult result = (GetVideoTqavUsersRequest.VideoTqavUsersResult) data;
                        waitingUsers.clear();
                        waitingUsers.addAll(result.performerList);
                        waitingUsers.addAll(result.judgesList);
                        waitingUsers.addAll(result.audienceList);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                refreshUserList();
                            }
                        });
                    }
                }
            });

            HttpManager.getInstance().send(usersRequest);
        }
    }

    /**
     * Host-side hooks: acceptApplyUser returns whether the accept started, setMode3 reports back
     * through BeamChangeListener, and checkPermission2 answers before a switch back to mode 0.
     */
    public interface DialogCallbacks {
        void onDialogCancel();

        boolean acceptApplyUser(GroupLiveApplyOrCancelData.ApplyUserInfo apply);

        void loadUserPage(int vcallType, UpdateTypeRequest.UpdateTypeResult data, boolean changeFlag);

        void showHeadIcon(HeadIcon headIcon, boolean followedUser);

        void setMode3(int type, SevenVcallControl.BeamChangeListener listener);

        void onNineCountChanged(int type);

        void checkPermission2(Consumer<Boolean> consumer);
    }

    /**
     * Forces the switch on and re-enables switch mode; before the dialog is built it does nothing.
     */
    public void resetHostSwitch() {
        if (rootView == null) {
            return;
        }
        switchImage.setImageResource(R.drawable.on_icon);
        hostSwitchOn = true;
        if (hintManage != null) {
            hintManage.enableSwitchMode();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String searchStr = searchEdit.getText().toString();
        filterUsers(searchStr);
    }

    /**
     * An empty query posts a full refresh. Otherwise each displayed user whose nickname contains
     * the query, ignoring case, is marked type 1 and given a highlighted name. Example: query "an"
     * on "Diana" compares "DIANA" with "AN", finds start 2 and colors characters 2 to 4.
     */
    public void filterUsers(String searchStr) {
        if (StringUtils.isEmpty(searchStr)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    refreshUserList();
                }
            });
        } else {
            final List<VCallUser> filterUsers = new ArrayList<>();
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                    AppState.getApplication().getResources().getColor(R.color.color_theme1_ff));
            // The search scans displayUsers as last built by refreshUserList; with an empty
            // display list nothing changes and no event is sent.
            if (displayUsers != null && displayUsers.size() > 0) {
                filterUsers.clear();
                for (VCallUser user : displayUsers) {
                    final String name = user.getNickname();
                    int start = name.toUpperCase().indexOf(searchStr.toUpperCase());
                    if (start != -1) {
                        SpannableStringBuilder style = new SpannableStringBuilder(
                                name);
                        int end = searchStr.length();
                        user.setType(1);
                        style.setSpan(colorSpan, start, end + start,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        user.setSearchName(style);
                        filterUsers.add(user);
                    }
                }
                // No match shows the empty view at once, while matches are shown through a posted
                // runnable.
                if (filterUsers.size() <= 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    userListView.setVisibility(View.GONE);
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            emptyView.setVisibility(View.GONE);
                            userListView.setVisibility(View.VISIBLE);
                            userAdapter.updateUsers(filterUsers);
                        }
                    });
                }

                // One analytics event per search over a non-empty list, matched or not.
                ClientEvent liveSearchEvent = new ClientEvent("kewl_beam_search");
                liveSearchEvent.putString("liveid2", liveId);
                liveSearchEvent.putString("userid2", userId);
                liveSearchEvent.putInt("sdk_type", 2);
                liveSearchEvent.send();
            }
        }
    }

    /**
     * checkIt doubles as the refresh flag of ApplyLoadCallback, so true replaces applyUsers and
     * false appends the next page.
     */
    public final void startApplyLoad(boolean checkIt) {
        requestApplyList(dialogType == 8 ? "8" : "3", checkIt, new ApplyLoadCallback(this, checkIt));
    }

    /**
     * checkIt true restarts from cursor 0. A next-page call while the cursor is still 0 means no
     * page exists yet, so it reports null at once without a request. On success the cursor moves
     * to the time of the page's last item before the callback runs; failed responses never reach
     * the callback.
     */
    public void requestApplyList(String modeId, boolean checkIt, final GroupLiveApplyManager.ApplyListCallback callback) {
        if (checkIt) {
            pageCursor = 0;
        }
        if (pageCursor == 0 && !checkIt) {
            callback.onLoaded(null);
            return;
        }
        ApplyListRequest softAuthReq = new ApplyListRequest(modeId, liveId, pageCursor + "", new ResultCallback() {
            @Override
            public void onResult(int type, final Object requestRespond) {
                // Cursor updates and the callback run on the handler's thread; ApplyLoadCallback
                // then posts once more.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (type == 1 && requestRespond != null) {
                            ApplyListResult result = (ApplyListResult) requestRespond;
                            if (result != null && result.applyList != null && !result.applyList.isEmpty()) {
                                pageCursor = result.applyList.get(result.applyList.size() - 1).time;
                            }
                            if (callback != null) {
                                callback.onLoaded(result);
                            }
                        }
                    }
                });
            }

        });

        HttpManager.getInstance().send(softAuthReq);
    }

    @Override
    public void onUserSelected(VCallUser user) {
        hideSoftKeyboard();
        if (user == null) {
            return;
        }
        if (hintManage != null) {
            hintManage.postApply(user);
        }
    }

    /**
     * Showing builds and shows a dialog only when none is showing, then notifies loadUserPage,
     * sets the layout and starts loading; updateDialogMode and loadUsers depend on the views
     * createDialog just made. Hiding dismisses, which nulls mDialog in the dismiss listener.
     */
    public void setDialogShowing(boolean showing) {
        if (showing) {
            if (mDialog == null || !mDialog.isShowing()) {
                createDialog(activity);
                mDialog.show();
                if (listener != null) {
                    listener.loadUserPage(dialogType, null, false);
                }
                updateDialogMode(dialogType);
                loadUsers(dialogType);
            }
        } else if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public boolean isDialogShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * Type 8 shows the applicant container and nine switch, and in nine mode 1 clears applicants
     * and shows a zero count. Other types show the single list and pass the type to
     * userAdapter.removeItem.
     */
    public void updateDialogMode(int type) {
        if (rootView == null) {
            return;
        }
        if (type == 8) {
            otherContainer.setVisibility(View.VISIBLE);
            singleContainer.setVisibility(View.GONE);
            nineSwitchView.setVisibility(View.VISIBLE);
            if (nineMode == 1) {
                nineButton.setImageResource(R.drawable.check_on);
                clearApplyUsers();
                updateTitleText();
            } else {
                nineButton.setImageResource(R.drawable.check_off);
            }
        } else {
            otherButton.setVisibility(View.VISIBLE);
            otherContainer.setVisibility(View.GONE);
            singleContainer.setVisibility(View.VISIBLE);
            userAdapter.removeItem(type);
        }

    }

    public final void updateTitleText() {
        if (otherTitle != null) {
            otherTitle.setText(AppState.getApplication().getResources().getString(R.string.co_broadcast_apply_n_body, "" + applyCount));
        }
    }

    /**
     * checkIt true also hands applyUsers to the adapter; false only recounts. The no-people view
     * shows only for type 8 with no applicants.
     */
    public final void refreshApplyList(boolean checkIt) {
        if (checkIt && applyAdapter != null) {
            applyAdapter.setApplyUsers(applyUsers);

        }
        applyCount = applyUsers.size();
        updateTitleText();
        if (nineNoPeople != null) {
            nineNoPeople.setVisibility(dialogType == 8 && applyCount <= 0 ? View.VISIBLE : View.GONE);
        }
    }

    public void setNineMode(int nineMode) {
        this.nineMode = nineMode;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.vcall_host_switch) {
            hostSwitchOn = !hostSwitchOn;
            switchImage.setImageResource(hostSwitchOn ? R.drawable.on_icon : R.drawable.check_off);
            if (hintManage != null) {
                hintManage.toggleInvitation();
            }
        } else if (id == R.id.nine_vcall_bt) {
            if (connecting) {
                ToastUtils.showToastFromRes(AppState.getApplication(), R.string.co_broadcast_apply_connecting_tip, 0);
                return;
            }
            nineButton.setEnabled(false);
            // Target mode: 0 becomes 1 and any non-zero value becomes 0.
            final int modeform = nineMode == 0 ? 1 : 0;
            Runnable req = new Runnable() {
                @Override
                public void run() {
                    listener.setMode3(modeform, new SevenVcallControl.BeamChangeListener() {
                        @Override
                        public void onChange(int state, int mode) {
                            // The button is re-enabled whatever the state, but nineMode changes
                            // only when state is 1, so the icon and text below follow the mode in
                            // effect. Example: a failed switch from 0 keeps nineMode 0 and the off
                            // icon. onNineCountChanged still receives the reported mode.
                            nineButton.setEnabled(true);
                            if (state == 1) {
                                nineMode = mode;
                            }
                            if (listener != null) {
                                listener.onNineCountChanged(mode);
                            }

                            if (nineMode == 1) {
                                LiveStatistics.reportClick(31, 1, HostVCallListDialog.this.liveId, 1);
                                nineButton.setImageResource(R.drawable.check_on);
                                ninePeopleText.setText(R.string.nine_free_host_no_poeople_free);
                                clearApplyUsers();
                                updateTitleText();
                            } else {
                                LiveStatistics.reportClick(31, 1, HostVCallListDialog.this.liveId, 0);
                                nineButton.setImageResource(R.drawable.check_off);
                                ninePeopleText.setText(R.string.nine_vcall_nopeople);
                            }
                        }
                    });
                }
            };

            // switching back to mode 0 asks the listener first; a true answer cancels the switch
            if (listener != null && modeform == 0) {
                listener.checkPermission2(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean val) {
                        if (val) {
                            nineButton.setEnabled(true);
                        } else {
                            req.run();
                        }
                    }
                });
            } else {
                req.run();
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The search key filters, closes the keyboard and consumes the action; other actions pass
        // through.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            //搜索，查询
            String searchStr = searchEdit.getText().toString();
            filterUsers(searchStr);
            hideSoftKeyboard();
            return true; // 消耗掉事件
        }
        return false;
    }

    /**
     * Drops the listener and hint manager; the paths that null-check them skip their calls
     * afterwards.
     */
    public void release() {
        listener = null;
        hintManage = null;
    }
}
