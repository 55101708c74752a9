/*
 * Shows a group's profile page and the actions on it. onCreate starts two parallel requests, one
 * for the group detail and one for the member list, and both results go through mHandler into
 * detailState and listState. updateState waits until both have finished, then bindGroupViews fills
 * the header and buttons and builds the list of item types passed to GroupInfoAdapter. For groups
 * with a non-negative role, a follow-up requestJoinGroup call may replace groupDetail and add item
 * 7. Sub-screens return a "group" parcel that onActivityResult merges back, and finish always
 * returns the current groupDetail.
 */
package com.app.letter.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.app.letter.data.UserInfo;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.letter.view.BO.GroupTagInfo;
import com.app.letter.view.adapter.GroupInfoAdapter;
import com.app.letter.view.chat.LetterChatAct;
import com.app.live.activity.BaseActivity;
import com.app.live.activity.NetVideoStatUtils;
import com.app.live.uicommon.R;
import com.app.user.account.AccountInfo;
import com.app.user.dialog.report.ReportAndAppealDialog;
import com.app.user.login.view.dialog.LoginGuideDialog;
import com.app.view.LowMemImageView;
import com.google.gson.Gson;
import com.im.imlogic.LVIMSDK;
import com.torrovex.money.view.RechargeDialogFragment;

import analytics.ClientEvent;
import analytics.EventBuilder;
import app.net.callback.DensityUtil;
import app.net.callback.ResultCallback;
import app.letter.dispatch.ChatModelHolder;
import app.family.data.IntPair;
import app.group.GroupApi;
import app.group.GroupMemberCache;
import app.group.MessageConfig;
import app.family.FamilyEventLogger;
import app.dialog.AlertDialogBase;
import app.home.request.NetworkToastHelper;
import app.user.session.UserSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupInfoActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "GroupInfoActivity";

    /**
     * Starts the page for a group id, passing the caller's source code, which onCreate reads with
     * a default of 1.
     */
    public static void startGroupInfo(Context context, String groupId, int source) {
        Intent intent = new Intent();
        intent.setClass(context, GroupInfoActivity.class);
        intent.putExtra("gid", groupId);
        intent.putExtra("source", source);
        // A start from a non-Activity context, such as an application or service, must carry
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Starts the page for a result under reqCode with four extra strings; onCreate reads
     * REPORT_IMG_URLS into reportExtras, which showReportDialog parses as JSON.
     */
    public static void startForReport(Activity activity, String groupId, int reqCode, int source,
                                      String imgUrls, String videoUrls, String textUrls, String audioUrls) {
        Intent intent = new Intent();
        intent.setClass(activity, GroupInfoActivity.class);
        intent.putExtra("gid", groupId);
        intent.putExtra("source", source);
        intent.putExtra("REPORT_IMG_URLS", imgUrls);
        intent.putExtra("REPORT_VIDEO_URLS", videoUrls);
        intent.putExtra("REPORT_TEXT_URLS", textUrls);
        intent.putExtra("REPORT_AUDIO_URLS", audioUrls);
        activity.startActivityForResult(intent, reqCode);
    }

    public Activity activity;
    public String groupId;
    public ListView listView;
    public TextView dismissText;
    public LinearLayout container;
    public TextView adminText;
    public GroupInfoAdapter adapter;
    public RechargeDialogFragment rechargeDialog;

    /**
     * Starts as a placeholder holding only the group id, is replaced by server results, and
     * becomes null once the group is dismissed.
     */
    public GroupDetailBo groupDetail;
    /**
     * Item type codes handed to the adapter; bindGroupViews rebuilds them, and updateMenuItems
     * appends 7 and re-sorts.
     */
    public List<Integer> menuItems = new ArrayList<Integer>();
    /**
     * 0 means the detail request is pending, 1 failed or disbanded, 2 loaded; updateState acts
     * only when both states are non-zero.
     */
    public int detailState = 0;
    /**
     * Same 0, 1 and 2 scheme as detailState, for the member-list request.
     */
    public int listState = 0;
    /**
     * Set when the detail request reports state 4, so updateState shows the disbanded toast
     * instead of the network warning.
     */
    public boolean disbanded = false;
    public View headerView;
    public ImageView backButton;
    public ImageView editButton;
    public LowMemImageView headerImage;
    public LowMemImageView kingdomImage;
    public LowMemImageView bgImage;
    public LowMemImageView fontImage;
    public View titleLayout;
    /**
     * The member-quota confirmation dialog; it is non-null only while shown, which keeps
     * onMemberClick from opening a second one.
     */
    public AlertDialogBase dialog;
    public int source;

    /**
     * Builds and shows the report dialog, sending the group's current profile as an extra JSON
     * string.
     */
    public final void showReportDialog() {
        reportDialog = new ReportAndAppealDialog(this);
        JSONObject jsonObject = null;
        try {
            // If reportExtras is not valid JSON, the constructor throws before assignment,
            // jsonObject stays null, and the dialog gets an empty extra string.
            if (!TextUtils.isEmpty(reportExtras)) {
                jsonObject = new JSONObject(reportExtras);
            } else {
                jsonObject = new JSONObject();
            }

            // The device id is concatenated with an empty string so a null id becomes the text
            // "null" instead of an absent key.
            jsonObject.put("cmimDeviceId", LVIMSDK.sharedInstance().getDeviceID() + "");
            if (LVIMSDK.sharedInstance().isGroupEnabled()) {
                jsonObject.put("chatSystem", "3");
            }

            if (groupDetail != null) {
                if (groupDetail.getUserInfo() != null && !TextUtils.isEmpty(groupDetail.getUserInfo().icon)) {
                    jsonObject.put("groupavatar", groupDetail.getUserInfo().icon);
                }
                if (!TextUtils.isEmpty(groupDetail.getDesc())) {
                    jsonObject.put("groupdesc", groupDetail.getDesc());
                }
                jsonObject.put("brdcst", groupDetail.isBroadcast());
                jsonObject.put("groupname", groupDetail.getUserName());
                jsonObject.put("frozen", groupDetail.getFrozen());
                jsonObject.put("invitepolicy", groupDetail.getInvitePolicy());
                jsonObject.put("level", groupDetail.getLevel());
                jsonObject.put("mbrcnt", groupDetail.getMemberCount());
                jsonObject.put("mbrlmt", groupDetail.getMemberLimit());
                jsonObject.put("prime", groupDetail.getPrime());
                jsonObject.put("role", groupDetail.getRole());
                // Tags are serialized by Gson into a JSON string stored under one key, not into a
                // nested JSON array; an empty list adds no key.
                if (groupDetail.getTags() != null && groupDetail.getTags().size() > 0) {
                    ArrayList<GroupTagInfo> infoList = (ArrayList<GroupTagInfo>) groupDetail.getTags();
                    jsonObject.put("tags", new Gson().toJson(infoList));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If a put fails after parsing, the partly filled object is still sent, because the
        // exception is only logged.
        String extraJson = jsonObject != null ? jsonObject.toString(): "";

        AccountInfo accountInfo = new AccountInfo();
        accountInfo.nickname = groupDetail.getUserName();
        accountInfo.face = groupDetail.getAvatar();

        // The report is filed as the family report type against the group id and its owner uid.
        reportDialog.setArguments(accountInfo, false, groupId, groupDetail.getOwnerUid(),
                NetVideoStatUtils.REPORT_TYPE.FAMILY.getValue(), "", null, 0, "");
        reportDialog.setExtraJson(extraJson);
        FragmentManager fg = getSupportFragmentManager();
        // Showing a DialogFragment after the activity state is saved throws IllegalStateException,
        // so the dialog is skipped in that case.
        if (fg != null && !fg.isStateSaved()) {
            reportDialog.show(fg, ReportAndAppealDialog.class.getName());
        }
    }

    /**
     * Kept so that permission results can be forwarded to it while it is visible.
     */
    public ReportAndAppealDialog reportDialog;

    // Title bar alpha: 0 at the top, rising linearly to 1 over 200px of header scroll
    public final float computeScrollAlpha(int offset) {
        int disOffsetY = Math.abs(offset);
        if (disOffsetY == 0) {
            return 0;
        } else if (disOffsetY > 200) {
            return 1;
        }
        // The header's top is negative while scrolling, so only the distance counts: -50 gives
        // 0.25, -150 gives 0.75, -200 gives exactly 1, and anything past -200 stays at 1.
        return disOffsetY * 1.0f / 200;
    }

    /**
     * Inflates the list header with its cover image sized to the full screen width and 240dp high.
     */
    public final void initHeaderView() {
        headerView = LayoutInflater.from(activity).inflate(R.layout.group_info_header, null);
        headerImage = (LowMemImageView) headerView.findViewById(R.id.group_info_img);
        kingdomImage = (LowMemImageView) headerView.findViewById(R.id.img_kingdom_info_img);
        bgImage = (LowMemImageView) headerView.findViewById(R.id.lv_bg);
        fontImage = (LowMemImageView) headerView.findViewById(R.id.img_kingdom_info_font);
        ViewGroup.LayoutParams fullParams = headerImage.getLayoutParams();
        fullParams.width = DensityUtil.getScreenWidth();
        fullParams.height = DensityUtil.dp2px(240.0f);
        headerImage.setLayoutParams(fullParams);
        // The header is added before initView calls setAdapter, because ListView on older platform
        // versions rejects headers added after an adapter is set.
        listView.addHeaderView(headerView);
    }

    /**
     * Asks requestJoinGroup about the loaded group and routes the result to mHandler as
     * MSG_LOAD_BLESS, with the state in arg1.
     */
    public final void loadGroupExtra() {
        GroupApi.getInstance().requestJoinGroup(groupDetail, new ResultCallback() {
            @Override
            public void onResult(int wstate, Object obj) {
                Message msg = Message.obtain();
                msg.obj = obj;
                msg.what = MSG_LOAD_BLESS;
                msg.arg1 = wstate;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Writes the loaded group to the local store and the disturb setting, then sets the header
     * art, buttons and menu item types from role and type. updateState and every handled
     * sub-screen result call it.
     */
    public final void bindGroupViews() {
        if (groupDetail == null) {
            return;
        }
        GroupApi.getInstance().syncGroupToDb(groupDetail);
        MessageConfig.getInstance().setValue(groupDetail.getUserInfo().userType,
                groupDetail.getUserInfo().userId, groupDetail.disturb);
        // Type-one groups get the badge, kingdom background and font overlay; other groups get the
        // cover fallback and hide both overlays.
        if (!TextUtils.isEmpty(groupDetail.getUserInfo().icon)) {
            if (groupDetail.isTypeOne()) {
                kingdomImage.displayImage(groupDetail.getUserInfo().icon, R.drawable.default_badge);
                headerImage.displayImage(groupDetail.getUserInfo().icon, R.drawable.default_badge);
                bgImage.setImageResource(R.drawable.kingdom_info_bg);
                bgImage.setVisibility(View.VISIBLE);
                fontImage.setVisibility(View.VISIBLE);
            } else {
                headerImage.displayImage(groupDetail.getUserInfo().icon, R.drawable.fam_defaule_cover);
                bgImage.setVisibility(View.GONE);
                fontImage.setVisibility(View.GONE);
            }
        } else {
            // With no icon, a type-one group leaves the header images unchanged.
            if (!groupDetail.isTypeOne()) {
                headerImage.setImageResource(R.drawable.fam_defaule_cover);
                bgImage.setVisibility(View.GONE);
                fontImage.setVisibility(View.GONE);
            }
        }
        // The role is stored as the edit button's tag, and the click listener is attached just
        // below, so onClick always finds an Integer tag to unbox.
        editButton.setTag(groupDetail.getRole());
        // Members see the edit pencil unless the type is 1, where the button is hidden. Other
        // roles see a report icon, and the button's visibility is left as it was.
        if (groupDetail.getRole() == GroupDetailBo.ROLE_MEMBER) {
            if (groupDetail.getType() == 1) {
                editButton.setVisibility(View.GONE);
            } else {
                editButton.setVisibility(View.VISIBLE);
                editButton.setImageResource(R.drawable.mine_editor_white);
            }
        } else {
            editButton.setImageResource(R.drawable.report_white_ico);
        }
        editButton.setOnClickListener(this);
        // With the unset role, the bottom bar shows the button that leads to login or the apply
        // screen. The owner-contact button is shown only for type-one groups.
        if (groupDetail.getRole() == GroupDetailBo.ROLE_UNSET) {
            dismissText.setVisibility(View.VISIBLE);
            container.setVisibility(View.VISIBLE);
            if (groupDetail.isTypeOne()) {
                adminText.setVisibility(View.VISIBLE);
            } else {
                adminText.setVisibility(View.GONE);
            }
            dismissText.setOnClickListener(this);
            adminText.setOnClickListener(this);
        } else {
            container.setVisibility(View.GONE);
            dismissText.setVisibility(View.GONE);
            adminText.setVisibility(View.GONE);
        }

        // Cleared first because each call rebuilds the list from scratch; otherwise repeated binds
        // after sub-screen results would duplicate items.
        menuItems.clear();
        adapter.setGroup(groupDetail);

        // Worked example: role 0 and type 2 give [1,2,3,4,6,8,9,10]; role 1 and type 1 give
        // [1,2,3,4,5,10]; a negative role with type 1 gives [1,2,3,5].
        menuItems.add(1);
        menuItems.add(2);
        menuItems.add(3);
        // Role 0 adds items 6 and 10, plus 8 and 9 unless the type is 1. Roles 1 and 2 add only
        // item 10.
        if (groupDetail.getRole() >= 0) {
            menuItems.add(4);
        }
        if (groupDetail.getType() == 1) {
            menuItems.add(5);
        }
        if (groupDetail.getRole() == 0) {
            menuItems.add(6);
            if (groupDetail.getType() != 1) {
                menuItems.add(8);
                menuItems.add(9);
            }
            menuItems.add(10);
        } else if (groupDetail.getRole() == 1 || groupDetail.getRole() == 2) {
            menuItems.add(10);
        }

        // The listener and group are set on the adapter before the item types, so rows built from
        // the new types can reach both.
        adapter.setListener(adapterListener);
        adapter.setItemTypes(menuItems);
    }

    /**
     * Adds item 7 for roles of 0 or above and sorts it into place: [1,2,3,4,6,8,9,10] becomes
     * [1,2,3,4,6,7,8,9,10]. It does not check for an existing 7, so callers run bindGroupViews
     * first to clear the list.
     */
    public final void updateMenuItems() {
        if (groupDetail.getRole() >= 0) {
            menuItems.add(7);
            Collections.sort(menuItems);
            adapter.setItemTypes(menuItems);
            GroupApi.getInstance().syncGroupToDb(groupDetail);
        }
    }

    /**
     * Opens a one-to-one chat with the group owner, built from the owner fields of groupDetail; it
     * does nothing without an owner uid.
     */
    public final void openLetterChat() {
        if (groupDetail != null && !TextUtils.isEmpty(groupDetail.getOwnerUid())) {
            UserInfo userInfo = new UserInfo();
            userInfo.userType = 1;
            userInfo.userId = groupDetail.getOwnerUid();
            userInfo.icon = groupDetail.getOwnerFace();
            userInfo.userNickName = groupDetail.getOwnerName();
            LetterChatAct.startChat(GroupInfoActivity.this, 203, userInfo, 11);
        }
    }

    /**
     * Sends requestLeaveGroup for this group with a loading indicator, then applies the result.
     * State 1 carries an IntPair whose second value becomes the member limit. State 2 carries an
     * error code in its first value.
     */
    public final void quitGroupRequest() {
        showLoading();
        GroupApi.getInstance().requestLeaveGroup(groupDetail.getUserInfo().userId, new ResultCallback() {
            @Override
            public void onResult(final int wstate, final Object obj) {
                // The callback's work is posted to mBaseHandler, where the toasts, adapter refresh
                // and dialogs run.
                mBaseHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        hideLoading();
                        if (wstate == 1) {
                            if (obj != null && obj instanceof IntPair) {
                                IntPair bean = (IntPair)obj;
                                groupDetail.setMemberLimit(bean.second);
                                adapter.notifyDataSetChanged();
                                // The account's gold string is parsed as a double, with empty
                                // counting as 0. The result minus 2000 is written with
                                // setNickname, so "5000" becomes "3000.0". A non-numeric string
                                // makes parseDouble throw.
                                String userName = UserSession.getInstance().getCurrentAccount().gold;
                                double temp = 0;
                                if (!TextUtils.isEmpty(userName)) {
                                    temp = Double.parseDouble(userName);
                                }
                                UserSession.getInstance().setNickname(String.valueOf(temp - 2000));
                            }
                        } else if (wstate == 2) {
                            if (obj != null && obj instanceof IntPair) {
                                IntPair pair = (IntPair)obj;
                                // 453 shows the no-money toast and opens a recharge dialog, 451
                                // the member-limit toast, 454 the refund toast, and any other code
                                // the server-exception toast.
                                switch (pair.first) {
                                    case 453:
                                        showToast(getString(R.string.chat_gift_send_no_money));
                                        // No recharge dialog is shown once instance state has been
                                        // saved, because a fragment commit at that point would
                                        // throw.
                                        if (hasSaveInstanceState) {
                                            return;
                                        }
                                        rechargeDialog = RechargeDialogFragment.newInstance(205, null);
                                        if (rechargeDialog == null) {
                                            return;
                                        }
                                        // Clearing the field on dismiss means onActivityResult
                                        // forwards results only to a recharge dialog that is still
                                        // open.
                                        rechargeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                rechargeDialog = null;
                                            }
                                        });
                                        rechargeDialog.show(getSupportFragmentManager(), "GroupInfoAct");
                                        break;
                                    case 451:
                                        showToast(getString(R.string.err_reach_mbr_limit));
                                        break;
                                    case 454:
                                        showToast(getString(R.string.err_refund_coin));
                                        break;
                                    default:
                                        showToast(getString(R.string.server_exception));
                                        break;
                                }
                            } else {
                                showToast(getString(R.string.server_exception));
                            }
                        }
                    }

                });
            }
        });
    }

    /**
     * Callbacks from the adapter's rows: a dismissed group closes the page, and the member-limit
     * row offers a quota purchase.
     */
    public GroupInfoAdapter.GroupInfoListener adapterListener = new GroupInfoAdapter.GroupInfoListener() {

        @Override
        public void onGroupDismissed() {
            // Local conversation, messages and group record are removed before closing (the
            // store requests LeaveGroupMsgContent sends for the same wipe).
            // groupDetail is nulled so finish() returns a null "group" extra.
            ChatModelHolder.getInstance().getModel().onUserIdsLoaded(
                    new ArrayList<String>(Collections.singletonList(groupId)));
            ChatModelHolder.getInstance().getModel().onBatchLoaded(
                    new ArrayList<String>(Collections.singletonList(groupId)), true, null);
            ChatModelHolder.getInstance().getModel().onTipShown(groupId);
            // finish is queued on mHandler after the local stores are cleared, instead of running
            // inside this adapter callback.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    groupDetail = null;
                    finish();
                }
            });
        }

        /** The member-limit row: offers to buy a larger limit. */
        @Override
        public void onMemberClick() {
            // At a limit of 500, only a hint toast is shown and no dialog opens.
            if (groupDetail != null && groupDetail.getMemberLimit() == 500) {
                showToast(R.string.max_mbr_hint);
                return;
            }
            if (dialog != null && dialog.isShowing()) {
                return;
            }
            AlertDialogBase.Builder builder = new AlertDialogBase.Builder(GroupInfoActivity.this);
            // The offer shows the limit plus 100, so a limit of 300 produces a message for 400.
            String content = getString(R.string.buy_mbr_quota, groupDetail.getMemberLimit() + 100);
            builder.setMessage(content);
            // The negative button, labelled with group_quit_confirm, closes the dialog and runs
            // quitGroupRequest; the positive button, labelled cancel, only closes it.
            builder.setNegativeButton(getString(R.string.group_quit_confirm).toUpperCase(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface di, int which) {
                    dialog.dismiss();
                    dialog = null;
                    quitGroupRequest();
                }
            });

            builder.setPositiveButton(getString(R.string.cancel).toUpperCase(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    dialog.dismiss();
                    dialog = null;
                }
            });
            dialog = builder.create();
            // Dismissal by back press or an outside tap also clears the field, so a later tap can
            // open a new dialog.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface di) {
                    dialog = null;
                }
            });
            dialog.show();
        }

    };

    /**
     * Message codes for the three asynchronous results; each message carries the callback's state
     * in arg1 and its payload in obj.
     */
    private static final int MSG_LOAD_GROUP_DONE   = 0x1;
    private static final int MSG_LOAD_GROUP_MEMBER = 0x2;
    private static final int MSG_LOAD_BLESS        = 0x3;
    /**
     * Created with no looper argument, so the handler binds to the thread running activity
     * construction, the main thread. All three request results are handled there in order.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_LOAD_GROUP_DONE: {
                    // On state 1, the fresh detail replaces groupDetail. copyMembers receives the
                    // current object first, because a member list that arrived earlier was stored
                    // there.
                    if (msg.arg1 == 1
                            && msg.obj != null && msg.obj instanceof GroupDetailBo) {
                        detailState = 2;
                        GroupDetailBo gdb = (GroupDetailBo) msg.obj;
                        GroupDetailBo.copyMembers(groupDetail, gdb);
                        groupDetail = gdb;
                        FamilyEventLogger.logSettings(groupId, groupDetail.getRole(), 0, 1, 0);
                    } else if (msg.arg1 == 4) {
                        disbanded = true;
                        detailState = 1;
                    } else {
                        detailState = 1;
                    }
                    updateState();
                    break;
                }
                // The member list is copied in place into the existing groupDetail's list instead
                // of replacing the object, so a detail swap that comes later can still reach it
                // through copyMembers.
                case MSG_LOAD_GROUP_MEMBER: {
                    if (msg.arg1 == 1
                            && msg.obj != null && msg.obj instanceof GroupDetailBo) {
                        GroupDetailBo gdb = (GroupDetailBo) msg.obj;
                        groupDetail.getMembers().clear();
                        groupDetail.getMembers().addAll(gdb.getMembers());
                        listState = 2;
                    } else {
                        hideLoading();
                        listState = 1;
                    }
                    updateState();
                    break;
                }
                // On state 1, the payload replaces groupDetail outright, and item 7 is added for
                // roles of 0 or above. Other states leave the page unchanged.
                case MSG_LOAD_BLESS: {
                    if (msg.arg1 == 1) {
                        groupDetail = (GroupDetailBo) msg.obj;
                        updateMenuItems();
                    }
                    break;
                }
            }
        }

    };

    // Runs once both the group detail and the member list requests have finished
    public final void updateState() {
        if (listState == 0 || detailState == 0)
            return;
        hideLoading();
        // Disbanded takes priority over the network warning. For example, detail state 4 plus a
        // loaded member list still ends on the group_disbanded toast.
        if (disbanded) {
            showToast(R.string.group_disbanded);
            return;
        }
        if (listState == 1 || detailState == 1) {
            NetworkToastHelper.showNetworkUnstable(TAG);
            return;
        }
        // Only when both loads succeeded are the views bound, and the extra request sent for roles
        // of 0 or above.
        if (listState == 2 && detailState == 2) {
            bindGroupViews();
            if (groupDetail.getRole() >= 0) {
                loadGroupExtra();
            }
        }
    }

    /**
     * Starts the detail and member requests together. Both are routed through mHandler, so
     * updateState always sees both states on one thread.
     */
    public final void initData() {
        showLoading();
        GroupApi.getInstance().requestGroupBo(groupId, new ResultCallback() {
            @Override
            public void onResult(int wstate, Object obj) {
                Message msg = Message.obtain();
                msg.obj = obj;
                msg.what = MSG_LOAD_GROUP_DONE;
                msg.arg1 = wstate;
                mHandler.sendMessage(msg);
            }
        });
        GroupApi.getInstance().loadGroup(groupId, new ResultCallback() {
            @Override
            public void onResult(int wstate, Object obj) {
                Message msg = Message.obtain();
                msg.obj = obj;
                msg.what = MSG_LOAD_GROUP_MEMBER;
                msg.arg1 = wstate;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Finds the views, creates the adapter and header, and fades the title bar in as the header
     * scrolls away.
     */
    public final void initView() {
        listView = (ListView) findViewById(R.id.group_info_list);
        dismissText = (TextView) findViewById(R.id.group_info_dismiss);
        container = (LinearLayout) findViewById(R.id.ll_container);
        adminText = (TextView) findViewById(R.id.group_info_admin);
        adapter = new GroupInfoAdapter(activity);
        titleLayout = findViewById(R.id.group_info_title_layout);
        backButton = (ImageView) findViewById(R.id.img_left);
        backButton.setOnClickListener(this);
        editButton = (ImageView) findViewById(R.id.group_info_edit);
        initHeaderView();
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Icons switch to black at full opacity and back to white at 0.3 or below. Between
                // 0.3 and 1 they keep their last state, so the swap does not flicker on small
                // scrolls.
                int top = headerView.getTop();
                titleLayout.setVisibility(View.VISIBLE);
                titleLayout.setAlpha(computeScrollAlpha(top));
                if (computeScrollAlpha(top) >= 1.0f){
                    backButton.setImageResource(R.drawable.new_anchor_back_black);
                    editButton.setImageResource(R.drawable.mine_editor_black);
                    if (groupDetail != null && groupDetail.getRole() != GroupDetailBo.ROLE_MEMBER) {
                        editButton.setImageResource(R.drawable.report_black_ico);
                    }
                }else if (computeScrollAlpha(top) <= 0.3f){
                    backButton.setImageResource(R.drawable.new_anchor_back_white);
                    editButton.setImageResource(R.drawable.mine_editor_white);
                    if (groupDetail != null && groupDetail.getRole() != GroupDetailBo.ROLE_MEMBER) {
                        editButton.setImageResource(R.drawable.report_white_ico);
                    }
                }
            }
        });
    }

    public String reportExtras;
    /**
     * Reads the launch extras, creates the placeholder group, logs the page view with its source,
     * then builds views before loading data, since handler results touch the adapter and views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_info);
        groupId = getIntent().getStringExtra("gid");
        activity = this;
        source = getIntent().getIntExtra("source", 1);
        reportExtras = getIntent().getStringExtra("REPORT_IMG_URLS");
        // The placeholder's user id is set so that bindGroupViews and finish have a group object
        // before any server result arrives.
        groupDetail = new GroupDetailBo();
        groupDetail.getUserInfo().userId = groupId;
        EventBuilder ce = new ClientEvent("kewl_fam007");
        ce.addParam("source", source);
        ce.send();
        initView();
        initData();
    }

    /**
     * Permission results are passed on to the report dialog while it is visible, because it is a
     * fragment hosted here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (reportDialog != null && reportDialog.isVisible()) {
            reportDialog.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Open recharge dialogs get every result first. Request codes 11 to 14 then merge one part of
     * the returned "group" parcel: 11 the profile fields, 12 the members, 13 the invite policy and
     * 14 the tags. Each merge rebinds the page and re-adds item 7.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (rechargeDialog != null) {
            rechargeDialog.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            GroupDetailBo gdb = data.getParcelableExtra("group");
            groupDetail.setAvatar(gdb.getUserInfo().icon);
            groupDetail.setUserName(gdb.getUserInfo().userNickName);
            groupDetail.setDesc(gdb.getDesc());
            bindGroupViews();
            updateMenuItems();
        } else if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
            // Returned members are also put in GroupMemberCache, but only for roles of 0 or above
            // with the notify flag set.
            GroupDetailBo gdb = data.getParcelableExtra("group");
            groupDetail.setMembers(gdb.getMembers());
            groupDetail.setMemberCount(gdb.getMemberCount());
            if (groupDetail.getRole() >= 0 && groupDetail.isNotifyFlag()) {
                GroupMemberCache.getInstance().putUsers(groupDetail.getUserInfo().userId, groupDetail.getMembers());
            }
            bindGroupViews();
            updateMenuItems();
        } else if (requestCode == 13 && resultCode == Activity.RESULT_OK) {
            GroupDetailBo gdb = data.getParcelableExtra("group");
            groupDetail.setInvitePolicy(gdb.getInvitePolicy());
            bindGroupViews();
            updateMenuItems();
        } else if (requestCode == 14 && resultCode == Activity.RESULT_OK) {
            GroupDetailBo gdb = data.getParcelableExtra("group");
            groupDetail.setTags(gdb.getTags());
            bindGroupViews();
            updateMenuItems();
        }
    }

    /**
     * Routes taps: the bottom button leads to login or the apply screen, the owner button opens
     * the chat, the edit button opens the editor or the report dialog by role, and back logs and
     * closes.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.group_info_dismiss) {
            if (UserSession.getInstance().isMemberValid()) {
                LoginGuideDialog.showLoginGuide(activity, "");
            } else {
                GroupApplyActivity.start(activity, groupId);
            }
        } else if (id == R.id.group_info_admin) {
            openLetterChat();
        } else if (id == R.id.group_info_edit) {
            // The tag holds the role set in bindGroupViews. Members open the editor under request
            // code 11, whose result onActivityResult merges.
            if ((Integer)v.getTag() == GroupDetailBo.ROLE_MEMBER) {
                GroupInfoEditActivity.start(activity, groupId, 11);
            } else {
                showReportDialog();
            }
        } else if (id == R.id.img_left) {
            if (groupDetail != null) {
                FamilyEventLogger.logSettings(groupId, groupDetail.getRole(), 4, 2, 0);
            }
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * After a configuration change the header image becomes a square of the new screen width, not
     * the 240dp height set in initHeaderView.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (headerImage != null) {
            ViewGroup.LayoutParams fullParams = headerImage.getLayoutParams();
            fullParams.width = fullParams.height = DensityUtil.getScreenWidth();
            headerImage.setLayoutParams(fullParams);
        }
    }

    /**
     * Every call to finish returns RESULT_OK with the current groupDetail as the "group" extra,
     * and after a dismissal that extra is null.
     */
    @Override
    public void finish() {
        Intent data = new Intent();
        data.putExtra("group", groupDetail);
        setResult(Activity.RESULT_OK, data);
        super.finish();
    }
}
