/*
 * Renders the list of group notices and turns a tap, swipe or button press on a row into
 * navigation, a server call or a removal. getView picks a bind method from the notice's getType
 * value; each bind method reuses or inflates a row layout, stores a holder in the row's tag, and
 * then sets the avatar, text, time and click targets through bindHolder. Agree and refuse buttons
 * send GroupApi.requestUpdateGroup; the callbacks post to handler, and on success sendJudgeResult
 * swaps the pending notice for a result notice built from JSON, re-sorts and refreshes. The notice
 * list and its key map come from ConversationManager and are changed here in step, always with
 * keys from ConversationManager.buildContentKey. slidingView holds the one row whose swipe menu is
 * open.
 */
package com.app.letter.view.adapter;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.letter.data.UserInfo;
import com.app.letter.message.rong.notification.AdminManageMsgContent;
import com.app.letter.message.rong.notification.BaseNotificationMsgContent;
import com.app.letter.message.rong.notification.CreateGroupMsgContent;
import com.app.letter.message.rong.notification.CreateKingDomMsgContent;
import com.app.letter.message.rong.notification.DismissGroupMsgContent;
import com.app.letter.message.rong.notification.GroupCardMsgContent;
import com.app.letter.message.rong.notification.InviteJoinGroupMsgContent;
import com.app.letter.message.rong.notification.InviteJoinGroupResultMsgContent;
import com.app.letter.message.rong.notification.LeaveGroupMsgContent;
import com.app.letter.message.rong.notification.LeavePrimeFamMsgContent;
import com.app.letter.message.rong.notification.RequestJoinGroupMsgContent;
import com.app.letter.message.rong.notification.RequestJoinGroupResultMsgContent;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.letter.view.activity.GroupInfoActivity;
import com.app.letter.view.activity.KingDomCreateActivity;
import com.app.letter.view.chat.LetterChatAct;
import com.app.letter.view.ui.SlidingMessageView;
import com.app.live.activity.BaseActivity;
import com.app.live.uicommon.R;
import com.app.user.BaseAnchorAct;
import com.app.user.account.AccountInfo;
import com.app.user.login.view.dialog.LoginGuideDialog;
import com.app.user.view.RoundImageView;
import com.app.util.ChatUIUtil;
import com.app.util.PostALGDataUtil;

import analytics.ClientEvent;
import analytics.EventBuilder;
import app.net.callback.DensityUtil;
import app.net.callback.ResultCallback;
import app.context.AppState;
import app.family.data.ConversationList;
import app.letter.dispatch.ChatModelHolder;
import app.letter.dispatch.LetterDispatcher;
import app.group.ConversationManager;
import app.group.GroupApi;
import app.util.helper.TimeUtils;
import app.user.session.UserSession;
import app.config.AppDiagnostics;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupNoticeAdapter extends BaseAdapter implements SlidingMessageView.OnSlidingMessageListener{

    /**
     * Used to start screens, show toasts and look up the handler; every click listener here
     * launches from it.
     */
    public BaseActivity activity = null;
    /**
     * Row order and row count come straight from this list; each change to it here is paired with
     * a change to notificationMap under the key buildContentKey(gid, uid, type).
     */
    public ArrayList<BaseNotificationMsgContent> notifications = ConversationManager.getInstance().getNotificationList();
    /**
     * Index from that content key to the notice, used by upsertNotification to find and replace an
     * earlier notice with the same key.
     */
    public HashMap<String,BaseNotificationMsgContent> notificationMap = ConversationManager.getInstance().getNotificationIndex();
    /**
     * Profile cache read by the avatar binders with ConversationList.buildKey: type 4 with the
     * group id for groups, type 1 with the user id for users.
     */
    public HashMap<String, UserInfo> userInfoMap = ConversationManager.getInstance().getUserInfoCache();
    /**
     * Row whose swipe menu is open, or null when none is; onSlidingOpened sets it and
     * dismissSlidingMenu clears it.
     */
    public SlidingMessageView slidingView = null;
    /**
     * GroupApi callbacks post through this handler before they show toasts or change the list, so
     * that work runs on the handler's looper.
     */
    public Handler handler;

    public GroupNoticeAdapter(BaseActivity activity) {

        this.activity = activity;
        handler = AppDiagnostics.getBaseHandlerForContext(activity);
    }
    /**
     * Reads the tapped view's tag as a group id; only rows that set a String tag (group card,
     * invitation, refused own invitation) wire this, and any other tag is ignored.
     */
    public View.OnClickListener groupInfoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag != null && tag instanceof String) {
                GroupInfoActivity.startGroupInfo(activity, (String) tag, 4);
            }
        }
    };
    /**
     * Reads the tag as a user id and opens that user's page; the bind methods put content.uid on
     * the avatar before wiring this listener.
     */
    public View.OnClickListener userClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag != null && tag instanceof String) {
                BaseAnchorAct.openAnchorPageWithVideo(activity,
                        (String) tag, null, 15, true, -1);
            }
        }
    };
    /**
     * Needs the notice itself as the tag; it builds a group contact (userType 4) from gid, gname
     * and gavatar so the chat opens on the group, not on the sender.
     */
    public View.OnClickListener chatClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag != null && tag instanceof BaseNotificationMsgContent) {
                BaseNotificationMsgContent content = (BaseNotificationMsgContent) tag;
                UserInfo userInfo = new UserInfo();
                userInfo.userType = 4;
                userInfo.userId = content.gid;
                userInfo.userNickName = content.gname;
                userInfo.icon = content.gavatar;
                LetterChatAct.startChat(activity, 0, userInfo, 5, false);
            }
        }
    };
    /**
     * Views shared by every row layout, filled by initHolder; createKingdomView is null in layouts
     * without tv_create_kingdom, which is why bindHolder checks it.
     */
    public class BaseHolder {

        public View itemView;
        public ViewGroup contentLayout;
        public RoundImageView avatarView;
        public TextView titleView;
        public TextView timeView;
        public TextView dividerView;
        public TextView deleteView;
        public TextView createKingdomView;
    }

    /**
     * Adds the button that opens group info on the group card row.
     */
    public class GroupCardHolder extends BaseHolder {

        public TextView goView;
    }

    /**
     * Adds the agree and refuse buttons of an invitation row.
     */
    public class InviteJoinGroupHolder extends BaseHolder {

        public TextView agreeView;
        public TextView refuseView;
    }

    /**
     * Adds the operation area and the agree and refuse buttons shown to whoever judges a join
     * request.
     */
    public class RequestJoinGroupHolder extends BaseHolder {

        public ViewGroup operateLayout;
        public TextView agreeView;
        public TextView refuseView;
    }

    /**
     * Has two alternative pages; bindRequestAgreedView shows exactly one of them depending on
     * whose request was approved.
     */
    public class RequestAgreedHolder extends BaseHolder {

        public ViewGroup adminPage;
        public ViewGroup myselfPage;
        public TextView adminAgreedView;
        public TextView myselfAgreedView;
    }

    /**
     * Same two-page shape as RequestAgreedHolder, for refused join requests.
     */
    public class RequestRefusedHolder extends BaseHolder {

        public ViewGroup adminPage;
        public ViewGroup myselfPage;
        public TextView adminRefusedView;
        public TextView myselfRefusedView;
    }

    /**
     * Two-page holder for approved invitations; the myself page carries a button that opens the
     * group chat.
     */
    public class InviteAgreedHolder extends BaseHolder {

        public ViewGroup adminPage;
        public ViewGroup myselfPage;
        public TextView adminAgreedView;
        public TextView myselfAgreedView;
    }

    /**
     * Holds the text shown when an invitation was refused.
     */
    public class InviteRefusedHolder extends BaseHolder {

        public ViewGroup operateLayout;
        public TextView refusedView;
    }

    @Override
    public Object getItem(int position) {
        return notifications.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public int getCount() {
        return notifications.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The notice type doubles as the recycling type, so it must stay within the count returned
        // by getViewTypeCount or ListView cannot file the row for reuse.
        return notifications.get(position).getType();
    }

    /** Types 0 to 13, so a row is recycled only for a notice of its own type. */
    @Override
    public int getViewTypeCount() {
        return 14;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View convertView2;
        // Dispatch on notice type, for example type 4 goes to bindRequestAgreedView and type 13 to
        // bindCreateKingdomView; type 2 and any value without a case fall to the default branch.
        switch (this.getItemViewType(position)) {
            case 0:
                convertView2 = bindAdminManageView(notifications.get(position), convertView);
                break;
            case 10:
                convertView2 = bindCreateGroupView(notifications.get(position), convertView);
                break;
            case 1:
                convertView2 = bindDismissGroupView(notifications.get(position), convertView);
                break;
            case 11:
                convertView2 = bindGroupCardView(notifications.get(position), convertView);
                break;
            case 6:
                convertView2 = bindInviteJoinGroupView(notifications.get(position), convertView);
                break;
            case 7:
                convertView2 = bindInviteAgreedView(notifications.get(position), convertView);
                break;
            case 8:
                convertView2 = bindInviteRefusedView(notifications.get(position), convertView);
                break;
            case 3:
                convertView2 = bindRequestJoinGroupView(notifications.get(position), convertView);
                break;
            case 4:
                convertView2 = bindRequestAgreedView(notifications.get(position), convertView);
                break;
            case 5:
                convertView2 = bindRequestRefusedView(notifications.get(position), convertView);
                break;
            case 9:
                convertView2 = bindLeaveGroupView(notifications.get(position), convertView);
                break;
            case 12:
                convertView2 = bindLeavePrimeFamView(notifications.get(position), convertView);
                break;
            case 13:
                convertView2 = bindCreateKingdomView(notifications.get(position), convertView);
                break;
            default:
                // A bare view with no holder tag, so nothing is shown for an unhandled type.
                convertView2 = new View(activity);
                break;
        }
        return convertView2;
    }

    /**
     * Precondition: a row is open; the callers here check isSlidingMenuOpen first, since
     * slidingView is dereferenced without a check.
     */
    public void dismissSlidingMenu() {
        slidingView.close();
        slidingView = null;
    }

    @Override
    public void onSlidingTouched(SlidingMessageView slidingButtonView) {
        if (isSlidingMenuOpen() && slidingView != slidingButtonView) {
            dismissSlidingMenu();
        }
    }

    public Boolean isSlidingMenuOpen() {
        return slidingView != null;
    }

    @Override
    public void onSlidingOpened(View view) {
        // The listener hands over a plain View; it is cast because only SlidingMessageView rows
        // register this adapter in initHolder.
        slidingView = (SlidingMessageView) view;
    }

    /**
     * Binds admin assign and remove notices onto the shared base layout; a notice of any other
     * class gets no binding and the row comes back as inflated or recycled.
     */
    public final View bindAdminManageView(BaseNotificationMsgContent content, View convertView) {

        BaseHolder holder;
        // The holder is reused only when its class is exactly BaseHolder; comparing class names
        // rejects subclass holders that an instanceof test would accept.
        if (convertView != null && convertView.getTag() != null
                && TextUtils.equals(convertView.getTag().getClass().getName(), BaseHolder.class.getName())) {
            holder = (BaseHolder) convertView.getTag();
        } else {
            // Inflated without a parent, which is why initHolder sets the content layout params in
            // code.
            convertView = LayoutInflater.from(AppState.getApplication())
                    .inflate(R.layout.item_base_group, null);
            holder = new BaseHolder();
            initHolder(holder, convertView);
        }
        if (content instanceof AdminManageMsgContent) {
            AdminManageMsgContent amc = (AdminManageMsgContent) content;
            // The assigned and removed branches bind identically; only isMyself changes what the
            // taps do.
            if (amc.isAssigned()) {
                // 当前用户收到被任命的消息
                if (amc.isMyself()) {
                    // 当前用户是被任命的对象
                    holder.contentLayout.setTag(content);
                    // The avatar carries the notice, not a user id, because chatClickListener
                    // casts its tag to a notice.
                    holder.avatarView.setTag(content);
                    bindGroupAvatar(holder, content);
                    bindHolder(holder, content, true, chatClickListener, true, chatClickListener);
                } else {
                    // 当前用户收到家族管理员被任命的消息
                    holder.contentLayout.setTag(content);
                    // Here the avatar carries the other member's id for userClickListener, while
                    // the content area keeps the notice for the chat listener.
                    holder.avatarView.setTag(content.uid);
                    bindUserAvatar(holder, content);
                    bindHolder(holder, content, true, chatClickListener, true, userClickListener);
                }
            } else {
                // 当前用户收到管理员被卸任的消息

                if (amc.isMyself()) {
                    // 当前用户是被卸任的管理员
                    holder.contentLayout.setTag(content);
                    holder.avatarView.setTag(content);
                    bindGroupAvatar(holder, content);
                    bindHolder(holder, content, true, chatClickListener, true, chatClickListener);
                } else {
                    // 当前用户收到家族管理员被卸任的消息
                    holder.contentLayout.setTag(content);
                    holder.avatarView.setTag(content.uid);
                    bindUserAvatar(holder, content);
                    bindHolder(holder, content, true, chatClickListener, true, userClickListener);

                }
            }
        }
        // Stored so the next reuse of this row finds the holder through getTag.
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * Group creation notices: both the content area and the avatar open the group chat.
     */
    public final View bindCreateGroupView(BaseNotificationMsgContent content, View convertView) {

        BaseHolder holder;
        if (convertView != null && convertView.getTag() != null
                && TextUtils.equals(convertView.getTag().getClass().getName(), BaseHolder.class.getName())) {
            holder = (BaseHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(AppState.getApplication())
                    .inflate(R.layout.item_base_group, null);
            holder = new BaseHolder();
            initHolder(holder, convertView);
        }
        if (content instanceof CreateGroupMsgContent) {
            holder.contentLayout.setTag(content);
            holder.avatarView.setTag(content);
            bindGroupAvatar(holder, content);
            bindHolder(holder, content, true, chatClickListener, true, chatClickListener);
        }
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * Kingdom notices use their own layout, so createKingdomView is found; no tags are set because
     * bindHolder installs its own listeners for this class.
     */
    public final View bindCreateKingdomView(BaseNotificationMsgContent content, View convertView) {

        BaseHolder holder;
        if (convertView != null && convertView.getTag() != null
                && TextUtils.equals(convertView.getTag().getClass().getName(), BaseHolder.class.getName())) {
            holder = (BaseHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(AppState.getApplication())
                    .inflate(R.layout.item_invite_kingdom, null);
            holder = new BaseHolder();
            initHolder(holder, convertView);
        }
        if (content instanceof CreateKingDomMsgContent) {
            // bindGroupAvatar shows a fixed icon for this class and adds no badge.
            bindGroupAvatar(holder, content);
            // Null listeners are installed first; bindHolder then replaces the content listener
            // with the kingdom launcher.
            bindHolder(holder, content, true, null, true, null);
        }
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * Dismissed groups: null listeners remove any handler left on a recycled row, so tapping the
     * row or avatar does nothing.
     */
    public final View bindDismissGroupView(BaseNotificationMsgContent content, View convertView) {

        BaseHolder holder;
        if (convertView != null && convertView.getTag() != null
                && TextUtils.equals(convertView.getTag().getClass().getName(), BaseHolder.class.getName())) {
            holder = (BaseHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(AppState.getApplication())
                    .inflate(R.layout.item_base_group, null);
            holder = new BaseHolder();
            initHolder(holder, convertView);
        }
        if (content instanceof DismissGroupMsgContent) {
            bindGroupAvatar(holder, content);
            bindHolder(holder, content, true, null, true, null);
        }
        convertView.setTag(holder);
        return convertView;
    }

    public final View bindGroupCardView(BaseNotificationMsgContent content, View convertView) {

        GroupCardHolder holder;
        // Unlike the base-layout binders, this test is instanceof, so a subclass of
        // GroupCardHolder would also be reused.
        if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof GroupCardHolder) {
            holder = (GroupCardHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(AppState.getApplication())
                    .inflate(R.layout.item_group_card, null);
            holder = new GroupCardHolder();
            initHolder(holder, convertView);
            holder.goView = (TextView) convertView.findViewById(R.id.txt_go);
        }
        if (content instanceof GroupCardMsgContent) {
            // Group id as a String, read by groupInfoClickListener; the avatar's user id is read
            // by userClickListener.
            holder.contentLayout.setTag(content.gid);
            holder.avatarView.setTag(content.uid);
            bindUserAvatar(holder, content);
            bindHolder(holder, content, true, groupInfoClickListener, true, userClickListener);
            // The go button leads to the same group info screen as the content area.
            holder.goView.setTag(content.gid);
            holder.goView.setOnClickListener(groupInfoClickListener);
        }
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * Approved invitations; if isApproved is false nothing is bound and the row keeps whatever it
     * already shows.
     */
    public final View bindInviteAgreedView(BaseNotificationMsgContent content, View convertView) {

        InviteAgreedHolder holder;
        if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof InviteAgreedHolder) {
            holder = (InviteAgreedHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(AppState.getApplication())
                    .inflate(R.layout.item_invite_join_group_agreed, null);
            holder = new InviteAgreedHolder();
            initHolder(holder, convertView);
            holder.adminPage = (ViewGroup) convertView.findViewById(R.id.layout_admin_page);
            holder.myselfPage = (ViewGroup) convertView.findViewById(R.id.layout_myself_page);
            holder.adminAgreedView = (TextView) convertView.findViewById(R.id.txt_admin_agreed);
            holder.myselfAgreedView = (TextView) convertView.findViewById(R.id.txt_myself_agreed);
        }
        if (content instanceof InviteJoinGroupResultMsgContent) {
            InviteJoinGroupResultMsgContent imc = (InviteJoinGroupResultMsgContent) content;

            if (imc.isApproved()) {
                // The current user is the one who joined, so the myself page appears and its
                // button opens the group chat.
                if (imc.isMyself()) {
                    holder.contentLayout.setTag(content);
                    holder.avatarView.setTag(content);
                    bindGroupAvatar(holder, content);
                    bindHolder(holder, content, true, chatClickListener, true, chatClickListener);
                    holder.myselfPage.setVisibility(View.VISIBLE);
                    holder.adminPage.setVisibility(View.GONE);
                    holder.myselfAgreedView.setTag(content);
                    holder.myselfAgreedView.setOnClickListener(chatClickListener);
                } else if (imc.isInviter()) {
                    holder.contentLayout.setTag(content);
                    holder.avatarView.setTag(content.uid);
                    bindUserAvatar(holder, content);
                    bindHolder(holder, content, true, chatClickListener, true, userClickListener);
                    holder.myselfPage.setVisibility(View.GONE);
                    holder.adminPage.setVisibility(View.VISIBLE);
                    // The approve string takes one argument; passing an empty string leaves no
                    // name before the text, while bindRequestAgreedView can pass a nickname
                    // followed by a space.
                    holder.adminAgreedView.setText(AppState.getApplication()
                            .getString(R.string.approve, ""));
                } else {
                    holder.contentLayout.setTag(content);
                    holder.avatarView.setTag(content.uid);
                    bindUserAvatar(holder, content);
                    bindHolder(holder, content, true, chatClickListener, true, userClickListener);
                    holder.myselfPage.setVisibility(View.GONE);
                    holder.adminPage.setVisibility(View.VISIBLE);
                    holder.adminAgreedView.setText(AppState.getApplication().getString(R.string.approve, ""));
                }
            }
        }
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * Refused invitations: the current user's own refusal points at group info, anyone else's at
     * the chat and the sender's page.
     */
    public final View bindInviteRefusedView(BaseNotificationMsgContent content, View convertView) {

        InviteRefusedHolder holder;
        if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof InviteRefusedHolder) {
            holder = (InviteRefusedHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(AppState.getApplication())
                    .inflate(R.layout.item_invite_join_group_refused, null);
            holder = new InviteRefusedHolder();
            initHolder(holder, convertView);
            holder.operateLayout = (ViewGroup) convertView.findViewById(R.id.layout_myself_page);
            holder.refusedView = (TextView) convertView.findViewById(R.id.txt_myself_refused);
        }
        if (content instanceof InviteJoinGroupResultMsgContent) {
            InviteJoinGroupResultMsgContent imc = (InviteJoinGroupResultMsgContent) content;

            if (!imc.isApproved()) {
                if (imc.isMyself()) {
                    // String group id rather than the notice, because groupInfoClickListener only
                    // acts on String tags.
                    holder.contentLayout.setTag(content.gid);
                    holder.avatarView.setTag(content.gid);
                    bindGroupAvatar(holder, content);
                    bindHolder(holder, content, true, groupInfoClickListener, true, groupInfoClickListener);
                    holder.refusedView.setText(AppState.getApplication().getString(R.string.reject, ""));
                } else {
                    holder.contentLayout.setTag(content);
                    holder.avatarView.setTag(content.uid);
                    bindUserAvatar(holder, content);
                    bindHolder(holder, content, true, chatClickListener, true, userClickListener);
                    // The refuser's nickname plus a space fills the format argument; the
                    // own-refusal case above passes an empty string.
                    holder.refusedView.setText(AppState.getApplication().getString(R.string.reject, content.uname + " "));
                }
            }
        }
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * Invitation rows carry agree and refuse buttons that answer the invitation on the server for
     * the current user.
     */
    public final View bindInviteJoinGroupView(BaseNotificationMsgContent content, View convertView) {

        InviteJoinGroupHolder holder;
        if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof InviteJoinGroupHolder) {
            holder = (InviteJoinGroupHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(AppState.getApplication())
                    .inflate(R.layout.item_invite_join_group, null);
            holder = new InviteJoinGroupHolder();
            initHolder(holder, convertView);
            holder.agreeView = (TextView) convertView.findViewById(R.id.txt_invite_agree);
            holder.refuseView = (TextView) convertView.findViewById(R.id.txt_invite_refuse);
        }
        if (content instanceof InviteJoinGroupMsgContent) {
            // Tapping the content opens group info for gid; the avatar opens the sender's page.
            holder.contentLayout.setTag(content.gid);
            holder.avatarView.setTag(content.uid);
            bindUserAvatar(holder, content);
            bindHolder(holder, content, true, groupInfoClickListener, true, userClickListener);
            // New listeners on every bind, so a recycled row's buttons act on the notice now shown
            // rather than the earlier one.
            holder.agreeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A guest sees the login guide and no request is sent.
                    if (!UserSession.getInstance().isLoggedIn()) {
                        LoginGuideDialog.showLoginGuide(activity, "");
                        return;
                    }
                    // equalsIgnoreCase is called on the constant, so a null gid simply does not
                    // match.
                    if (ChatUIUtil.ADD_USER_FAM_GROUP_ID.equalsIgnoreCase(content.gid)) {
                        PostALGDataUtil.postLmFunction(600501);
                    }
                    // kid 1 marks agree and 2 refuse; source 3 is used by invitation buttons and 2
                    // by join-request buttons.
                    logStatistic(1, 3);
                    // Sends the group id, the notice's uid, the current user's id and true for
                    // agree; the reply arrives through the callback.
                    GroupApi.getInstance().requestUpdateGroup(content.gid, content.uid, UserSession.getInstance().getUserId(), true, new ResultCallback() {
                        @Override
                        public void onResult(int resultCode, Object bo) {
                            // postAcceptResult hops to the handler, while checkGroupJoinState runs
                            // on whatever thread delivers the callback.
                            postAcceptResult(resultCode, content);
                            checkGroupJoinState(resultCode, bo, content);
                        }
                    });
                }
            });
            // Same flow as agree with false, and only the post step follows; no join state is
            // checked after a refusal.
            holder.refuseView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!UserSession.getInstance().isLoggedIn()) {
                        LoginGuideDialog.showLoginGuide(activity, "");
                        return;
                    }
                    if (ChatUIUtil.ADD_USER_FAM_GROUP_ID.equalsIgnoreCase(content.gid)) {
                        PostALGDataUtil.postLmFunction(600502);
                    }
                    logStatistic(2, 3);
                    GroupApi.getInstance().requestUpdateGroup(content.gid, content.uid, UserSession.getInstance().getUserId(), false, new ResultCallback() {
                        @Override
                        public void onResult(int resultCode, Object bo) {
                            postRejectResult(resultCode, content);
                        }
                    });
                }
            });
        }
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * Leave notices: the member's own departure binds null listeners, anyone else's opens the chat
     * and that member's page.
     */
    public final View bindLeaveGroupView(BaseNotificationMsgContent content, View convertView) {

        BaseHolder holder;
        if (convertView != null && convertView.getTag() != null
                && TextUtils.equals(convertView.getTag().getClass().getName(), BaseHolder.class.getName())) {
            holder = (BaseHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(AppState.getApplication())
                    .inflate(R.layout.item_base_group, null);
            holder = new BaseHolder();
            initHolder(holder, convertView);
        }
        if (content instanceof LeaveGroupMsgContent) {
            LeaveGroupMsgContent lc = (LeaveGroupMsgContent) content;
            // The active and passive branches bind the same way; only isMyself changes the result.
            if (lc.isActive()) {
                // 用户主动离开
                if (lc.isMyself()) {
                    // 自己离开
                    bindGroupAvatar(holder, content);
                    bindHolder(holder, content, true, null, true, null);
                } else {
                    // 别人离开
                    holder.contentLayout.setTag(content);
                    holder.avatarView.setTag(content.uid);
                    bindUserAvatar(holder, content);
                    bindHolder(holder, content, true, chatClickListener, true, userClickListener);
                }
            } else {
                // 被动离开
                if (lc.isMyself()) {
                    bindGroupAvatar(holder, content);
                    bindHolder(holder, content, true, null, true, null);
                } else {
                    holder.contentLayout.setTag(content);
                    holder.avatarView.setTag(content.uid);
                    bindUserAvatar(holder, content);
                    bindHolder(holder, content, true, chatClickListener, true, userClickListener);
                }
            }
        }
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * Leaving-family notices bind text and a group avatar only.
     */
    public final View bindLeavePrimeFamView(BaseNotificationMsgContent content, View convertView) {

        BaseHolder holder;
        if (convertView != null && convertView.getTag() != null
                && TextUtils.equals(convertView.getTag().getClass().getName(), BaseHolder.class.getName())) {
            holder = (BaseHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(AppState.getApplication())
                    .inflate(R.layout.item_base_group, null);
            holder = new BaseHolder();
            initHolder(holder, convertView);
        }
        if (content instanceof LeavePrimeFamMsgContent) {
            holder.contentLayout.setTag(content);
            holder.avatarView.setTag(content);
            bindGroupAvatar(holder, content);
            // With both enable flags false, bindHolder installs neither of these empty listeners;
            // the content and avatar tags set above are not read by any listener this method
            // installs.
            bindHolder(holder, content, false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }, false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * Join requests seen by a judge: the buttons approve or decline the requesting user.
     */
    public final View bindRequestJoinGroupView(BaseNotificationMsgContent content,
                                          View convertView) {

        RequestJoinGroupHolder holder;
        if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof RequestJoinGroupHolder) {
            holder = (RequestJoinGroupHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(AppState.getApplication())
                    .inflate(R.layout.item_request_join_group, null);
            holder = new RequestJoinGroupHolder();
            initHolder(holder, convertView);
            holder.operateLayout = (ViewGroup) convertView.findViewById(R.id.layout_operate);
            holder.agreeView = (TextView) convertView.findViewById(R.id.txt_request_agree);
            holder.refuseView = (TextView) convertView.findViewById(R.id.txt_request_refuse);
        }
        if (content instanceof RequestJoinGroupMsgContent) {
            holder.contentLayout.setTag(content);
            holder.avatarView.setTag(content.uid);
            bindUserAvatar(holder, content);
            bindHolder(holder, content, true, chatClickListener, true, userClickListener);
            // Shown again on every bind, since a recycled row could hold a state from an earlier
            // notice.
            holder.operateLayout.setVisibility(View.VISIBLE);
            holder.agreeView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // kid 1 with source 2 marks an approval from a join-request row.
                    logStatistic(1, 2);
                    // The requester is passed as the third argument and the second is empty, the
                    // reverse of the invitation call; unlike the invitation buttons, no login
                    // check runs first.
                    GroupApi.getInstance().requestUpdateGroup(content.gid, "", content.uid, true, new ResultCallback() {
                        @Override
                        public void onResult(int resultCode, Object bo) {
                            postApproveResult(resultCode, content);
                        }
                    });
                }
            });
            holder.refuseView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // kid 2 with source 2 marks a decline from a join-request row.
                    logStatistic(2, 2);
                    GroupApi.getInstance().requestUpdateGroup(content.gid,"", content.uid, false, new ResultCallback() {
                        @Override
                        public void onResult(int resultCode, Object bo) {
                            postDeclineResult(resultCode, content);
                        }
                    });
                }
            });
        }
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * Approved join requests, with three viewpoints: the requester, the judge, and any other
     * member.
     */
    public final View bindRequestAgreedView(BaseNotificationMsgContent content, View convertView) {

        RequestAgreedHolder holder;
        if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof RequestAgreedHolder) {
            holder = (RequestAgreedHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(AppState.getApplication())
                    .inflate(R.layout.item_request_join_group_agreed, null);
            holder = new RequestAgreedHolder();
            initHolder(holder, convertView);
            holder.adminPage = (ViewGroup) convertView.findViewById(R.id.layout_admin_page);
            holder.myselfPage = (ViewGroup) convertView.findViewById(R.id.layout_myself_page);
            holder.adminAgreedView = (TextView) convertView.findViewById(R.id.txt_admin_agreed);
            holder.myselfAgreedView = (TextView) convertView.findViewById(R.id.txt_myself_agreed);
        }
        if (content instanceof RequestJoinGroupResultMsgContent) {
            RequestJoinGroupResultMsgContent rc = (RequestJoinGroupResultMsgContent) content;
            if (rc.isApproved()) {
                // The requester sees the group avatar and a button into the group chat.
                if (rc.isMyself()) {
                    holder.contentLayout.setTag(content);
                    holder.avatarView.setTag(content);
                    bindGroupAvatar(holder, content);
                    bindHolder(holder, content, true, chatClickListener, true, chatClickListener);
                    holder.adminPage.setVisibility(View.GONE);
                    holder.myselfPage.setVisibility(View.VISIBLE);
                    holder.myselfAgreedView.setTag(content);
                    holder.myselfAgreedView.setOnClickListener(chatClickListener);
                } else if (rc.isJudge()) {
                    holder.contentLayout.setTag(content);
                    holder.avatarView.setTag(content.uid);
                    bindUserAvatar(holder, content);
                    bindHolder(holder, content, true, chatClickListener, true, userClickListener);
                    holder.adminPage.setVisibility(View.VISIBLE);
                    holder.myselfPage.setVisibility(View.GONE);
                    holder.adminAgreedView.setText(AppState.getApplication().getString(R.string.approve, ""));
                } else {
                    holder.contentLayout.setTag(content);
                    holder.avatarView.setTag(content.uid);
                    bindUserAvatar(holder, content);
                    bindHolder(holder, content, true, chatClickListener, true, userClickListener);
                    holder.adminPage.setVisibility(View.VISIBLE);
                    holder.myselfPage.setVisibility(View.GONE);
                    // For example an operator nickname becomes that nickname plus a space, which
                    // the approve string places before its own text.
                    holder.adminAgreedView.setText(AppState.getApplication().getString(R.string.approve, content.operateUname + " "));
                }
            }
        }
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * Refused join requests; if the notice is approved nothing is bound.
     */
    public final View bindRequestRefusedView(BaseNotificationMsgContent content, View convertView) {

        RequestRefusedHolder holder;
        if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof RequestRefusedHolder) {
            holder = (RequestRefusedHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(AppState.getApplication())
                    .inflate(R.layout.item_request_join_group_refused, null);
            holder = new RequestRefusedHolder();
            initHolder(holder, convertView);
            holder.adminPage = (ViewGroup) convertView.findViewById(R.id.layout_admin_page);
            holder.myselfPage = (ViewGroup) convertView.findViewById(R.id.layout_myself_page);
            holder.adminRefusedView = (TextView) convertView.findViewById(R.id.txt_admin_refused);
            holder.myselfRefusedView = (TextView) convertView.findViewById(R.id.txt_myself_refused);
        }
        if (content instanceof RequestJoinGroupResultMsgContent) {
            RequestJoinGroupResultMsgContent rc = (RequestJoinGroupResultMsgContent) content;
            if (!rc.isApproved()) {
                if (rc.isMyself()) {
                    // 当前用户申请被拒绝
                    bindGroupAvatar(holder, content);
                    // Null listeners and no tags, so the requester's refused row does nothing when
                    // tapped.
                    bindHolder(holder, content, true, null, true, null);
                    holder.adminPage.setVisibility(View.GONE);
                    holder.myselfPage.setVisibility(View.VISIBLE);
                    String operator = content.operateUname + " ";  // 操作者昵称
                    holder.myselfRefusedView.setText(AppState.getApplication().getString(R.string.reject, operator));
                } else if (rc.isJudge()) {
                    holder.contentLayout.setTag(content);
                    holder.avatarView.setTag(content.uid);
                    bindUserAvatar(holder, content);
                    bindHolder(holder, content, true, chatClickListener, true, userClickListener);
                    holder.adminPage.setVisibility(View.VISIBLE);
                    holder.myselfPage.setVisibility(View.GONE);
                    holder.adminRefusedView.setText(AppState.getApplication().getString(R.string.reject,""));
                } else {
                    // 其他人申请被拒绝
                    holder.contentLayout.setTag(content);
                    holder.avatarView.setTag(content.uid);
                    bindUserAvatar(holder, content);
                    bindHolder(holder, content, true, chatClickListener, true, userClickListener);
                    holder.adminPage.setVisibility(View.VISIBLE);
                    holder.myselfPage.setVisibility(View.GONE);
                    holder.adminRefusedView.setText(AppState.getApplication()
                            .getString(R.string.reject, content.operateUname + " "));
                }
            }
        }
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * Must run once on each new row before any bind uses the holder; the view lookups return null
     * for ids a layout lacks.
     */
    public final void initHolder(BaseHolder holder, View contentView) {
        holder.itemView = contentView;
        holder.contentLayout = (ViewGroup) contentView.findViewById(R.id.layout_content);
        holder.avatarView = (RoundImageView) contentView.findViewById(R.id.img_avatar);
        holder.titleView = (TextView) contentView.findViewById(R.id.txt_title);
        holder.timeView = (TextView) contentView.findViewById(R.id.txt_time);
        holder.dividerView = (TextView) contentView.findViewById(R.id.txt_divider);
        holder.deleteView = (TextView) contentView.findViewById(R.id.txt_delete);
        holder.createKingdomView=(TextView) contentView.findViewById(R.id.tv_create_kingdom);
        // The content area is given the full screen width and a wrapped height.
        holder.contentLayout.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.getScreenWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ((SlidingMessageView) holder.itemView).setSlidingButtonListener(this);
    }

    /**
     * Shared binding for every row: text, age, divider, click targets, the kingdom button, and the
     * swipe-to-delete action.
     */
    public final void bindHolder(BaseHolder holder, final BaseNotificationMsgContent content,
                            boolean contentLayoutEnabled, View.OnClickListener contentListener,
                            boolean photoEnabled, View.OnClickListener iconListener) {

        holder.titleView.setText(content.buildNoticeDisplayContent());
        // content.time is in milliseconds; a notice stamped 90,000 ms ago gives 90 seconds, and a
        // time in the future gives a negative value.
        long elapsed = (System.currentTimeMillis() - content.time) / 1000;
        holder.timeView.setText(TimeUtils.formatElapsedSeconds(elapsed));
        // indexOf scans the list and matches by equals; only the last notice gets a full-width
        // divider.
        if (notifications.indexOf(content) == notifications.size() - 1) {
            // 完整显示
            holder.dividerView.setWidth(DensityUtil.getScreenWidth());
        } else {
            // 头像下方不显示
            holder.dividerView.setWidth(DensityUtil.getScreenWidth() - DensityUtil.dp2px(82));
        }
        // When the flag is true a null listener still clears one left from a recycled row; when it
        // is false the old listener stays.
        if (contentLayoutEnabled) {
            holder.contentLayout.setOnClickListener(contentListener);
        }
        if (photoEnabled) {
            holder.avatarView.setOnClickListener(iconListener);
        }
        // Kingdom notices override the content listener passed in: both the content area and the
        // button open KingDomCreateActivity with the cost as text and request code 207.
        if (content instanceof CreateKingDomMsgContent) {
            if (holder.createKingdomView != null) {
                holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CreateKingDomMsgContent c = (CreateKingDomMsgContent) content;
                        KingDomCreateActivity.launchForResult(activity, null, c.cost + "", "", -1, 207);
                    }
                });
                holder.createKingdomView.setVisibility(View.VISIBLE);
                holder.createKingdomView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CreateKingDomMsgContent c = (CreateKingDomMsgContent) content;
                        KingDomCreateActivity.launchForResult(activity, null, c.cost + "", "", -1, 207);
                    }
                });
            }
        } else {
            // Rows of other types hide the kingdom button, so a recycled kingdom layout does not
            // show a stale one.
            if (holder.createKingdomView != null) {
                holder.createKingdomView.setVisibility(View.GONE);
            }
        }

        // A tap that reaches the row itself only closes an open swipe menu.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isSlidingMenuOpen()) {
                    dismissSlidingMenu();
                }
            }
        });
        // The notice rides on the delete view, and the listener below acts only when that tag is a
        // notice.
        holder.deleteView.setTag(content);
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSlidingMenuOpen()) {
                    dismissSlidingMenu();
                }
                Object tag = v.getTag();
                if (tag != null && tag instanceof BaseNotificationMsgContent) {
                    // Passes gid, uid and type to the chat model's onInviteSent before the notice
                    // leaves the list.
                    ChatModelHolder.getInstance().getModel().onInviteSent(((BaseNotificationMsgContent) tag).gid, ((BaseNotificationMsgContent) tag).uid, ((BaseNotificationMsgContent) tag).getType());
                    notifications.remove(content);
                    // Rebuilt with the same key function as upsertNotification, so the map stays
                    // in step with the list.
                    String contentRemoveKey = ConversationManager.buildContentKey(content.gid, content.uid, content.getType());
                    notificationMap.remove(contentRemoveKey);
                    // Once the list is empty, the main-session entry keyed by 7 and "-2" is
                    // removed and that list refreshed.
                    if (notifications.size() == 0 && ConversationManager.getInstance().getMainSessions().containsKey(7, "-2")) {
                        ConversationManager.getInstance().getMainSessions().removeItemIfPresent(ConversationManager.getInstance().getMainSessions().getByKey(7, "-2"));
                        ConversationManager.getInstance().refreshAdapter();
                    }
                    // Runs after every removal so getCount and the rows match the shortened list.
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Group avatar: a fixed icon for kingdom notices, otherwise the cached group icon or the
     * notice's own avatar, with a badge on top.
     */
    public final void bindGroupAvatar(BaseHolder holder,
                                 BaseNotificationMsgContent content) {

        //group_avatar
        if(content instanceof CreateKingDomMsgContent) { //创建封地消息使用固定头像
            holder.avatarView.setImageResource(R.drawable.ico_fam_notice_entry);
            // Returning here also skips the badge, so kingdom rows show the icon alone.
            return;
        }
        // A cache entry wins even when its icon is empty; gavatar is used only when no entry
        // exists.
        UserInfo userInfo = userInfoMap.get(ConversationList.buildKey(4, content.gid));
        String url = null;
        if (userInfo != null) {
            url = userInfo.icon;
            holder.avatarView.loadImage(url, R.drawable.default_group_avatar);
        } else {
            holder.avatarView.loadImage(content.gavatar, R.drawable.default_group_avatar);
        }
        // The badge resource is cast to BitmapDrawable, so it must decode to a bitmap.
        holder.avatarView.setLabelBitmap((BitmapDrawable) AppState.getApplication().getResources().getDrawable(R.drawable.fam_list_badge));


    }

    /**
     * User avatar and verified mark come from the cache when present, otherwise from uavatar and
     * uIsVerified on the notice.
     */
    public final void bindUserAvatar(BaseHolder holder, BaseNotificationMsgContent content) {
        UserInfo userInfo = userInfoMap.get(ConversationList.buildKey(1, content.uid));

        if (userInfo != null) {
            holder.avatarView.loadImage(userInfo.icon, R.drawable.default_icon);
            holder.avatarView.setVirefiedType(userInfo.verifyType);
        }else {
            holder.avatarView.loadImage(content.uavatar, R.drawable.default_icon);
            holder.avatarView.setVirefiedType(content.uIsVerified);
        }
    }

    /**
     * Fetches group details in the background and stores them; any resultCode other than 1 is
     * dropped without notice.
     */
    public final void loadGroupDetail(final BaseNotificationMsgContent content) {
        GroupApi.getInstance().requestGroupBo(content.gid, new ResultCallback() {
            @Override
            public void onResult(int resultCode, Object result) {
                if (resultCode == 1) {
                    GroupDetailBo groupDetailBo = (GroupDetailBo)result;
                    int prime = groupDetailBo.getPrime();
                    int type = groupDetailBo.getType();
                    // prime 1 stores the detail with LetterDispatcher; type 1 sets setUserDisturb
                    // for the group to 1; both can apply at once.
                    if (prime == 1) {
                        // 家族
                        LetterDispatcher.getInstance().setGroupDetail(groupDetailBo);
                    }
                    if (type == 1) {
                        LetterDispatcher.getInstance().setUserDisturb(content.gid, 1);
                    }
                    // Written to the database on every success, whatever prime and type are.
                    GroupApi.getInstance().syncGroupToDb(groupDetailBo);
                }
            }
        });
    }

    /**
     * 添加新的通知，或替换同一键下的旧通知
     */
    public final void upsertNotification(String uniqueKey, BaseNotificationMsgContent resultMsg) {
        // A replaced notice is removed and the new one appended at the end, so the list size stays
        // the same; a new key adds one entry, and sendJudgeResult re-sorts afterwards.
        if (notificationMap.containsKey(uniqueKey)) {
            notifications.remove(notificationMap.get(uniqueKey));
            notificationMap.put(uniqueKey, resultMsg);
            notifications.add(resultMsg);
        } else {
            notificationMap.put(uniqueKey, resultMsg);
            notifications.add(resultMsg);
        }
    }

    /**
     * The key is rebuilt from gid, uid and type, the same function sendJudgeResult uses for the
     * result notice.
     */
    public final void removeNotification(BaseNotificationMsgContent content) {
        notifications.remove(content);
        String uniqueKey = ConversationManager.buildContentKey(content.gid, content.uid, content.getType());
        notificationMap.remove(uniqueKey);
    }


    /**
     * Reports event kewl_fam019 with kid and source; callers pass 1 or 2 as kid and 3 or 2 as
     * source.
     */
    public final void logStatistic(int id, int actionType) {
        EventBuilder evetBuilder = new ClientEvent("kewl_fam019");
        evetBuilder.put("kid", id);
        evetBuilder.put("source", actionType);

        evetBuilder.report();
    }

    /**
     * On the handler thread: resultCode 1 records the acceptance through sendJudgeResult, any
     * other code goes to showResultToast.
     */
    public final void postAcceptResult(final int resultCode, final BaseNotificationMsgContent content) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (resultCode == 1) {
                    sendJudgeResult(content, true);
                } else {
                    showResultToast(resultCode);
                }
            }
        });
    }

    /**
     * Same as postAcceptResult with approved false.
     */
    public final void postRejectResult(final int resultCode, final BaseNotificationMsgContent content) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (resultCode == 1) {
                    sendJudgeResult(content, false);
                } else {
                    showResultToast(resultCode);
                }
            }
        });
    }

    /**
     * Called directly from the GroupApi callback, not through handler; only resultCode 1 is
     * inspected.
     */
    public final void checkGroupJoinState(final int resultCode, final Object result, final BaseNotificationMsgContent content) {
        if (resultCode == 1) {
            try {
                // Expects the reply as a JSON string; a non-String result fails the cast and lands
                // in the catch below like a parse error.
                String json = (String) result;
                JSONObject obj = new JSONObject(json);
                // optInt gives 0 when type is missing, so nothing follows.
                int type = obj.optInt("type");
                // type 1 sets setUserDisturb for the group to 1 and then fetches the group
                // details.
                if (type == 1) {
                    LetterDispatcher.getInstance().setUserDisturb(content.gid, 1);
                    // 同步家族信息
                    loadGroupDetail(content);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Join-request approval result, on the handler thread; same shape as postAcceptResult.
     */
    public final void postApproveResult(final int resultCode, final BaseNotificationMsgContent content) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (resultCode == 1) {
                    sendJudgeResult(content, true);
                } else {
                    showResultToast(resultCode);
                }
            }
        });
    }

    /**
     * Join-request decline result, on the handler thread; same as postApproveResult with approved
     * false.
     */
    public final void postDeclineResult(final int resultCode, final BaseNotificationMsgContent content) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (resultCode == 1) {
                    sendJudgeResult(content, false);
                } else {
                    showResultToast(resultCode);
                }
            }
        });
    }

    /**
     * Replaces a judged notice with a result notice: type 3 (join request) becomes a
     * RequestJoinGroupResultMsgContent and type 6 (invitation) an InviteJoinGroupResultMsgContent;
     * any other type is only removed.
     */
    public final void sendJudgeResult(BaseNotificationMsgContent result, boolean approved) {
        try {

            // The pending notice goes first, so it disappears even if building the result fails.
            removeNotification(result);
            BaseNotificationMsgContent tmp = null;
            if (result.getType() == 3) {
                JSONObject resultObj = result.buildJson();
                JSONObject judgerObj = new JSONObject();
                try {
                    // On a join request the judge is the current user, described from the current
                    // account.
                    AccountInfo accountInfo = UserSession.getInstance().getCurrentAccount();
                    judgerObj.put("uid", accountInfo.uid);
                    judgerObj.put("name", accountInfo.nickname);
                    judgerObj.put("avatar", accountInfo.face);
                    judgerObj.put("level", accountInfo.level);
                    judgerObj.put("is_verified", accountInfo.isVerified);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                resultObj.put("judger", judgerObj);
                if (approved) {
                    // opinion 1 means approved and 0 declined.
                    resultObj.put("opinion", 1);
                } else {
                    resultObj.put("opinion", 0);
                }
                // The result notice is parsed from the JSON's UTF-8 bytes; an encoding failure is
                // caught below.
                tmp = new RequestJoinGroupResultMsgContent(resultObj.toString().getBytes("UTF-8"));
            } else if (result.getType() == 6) {
                JSONObject resultObj = result.buildJson();
                // For an invitation the judger comes from the notice's own
                // buildUserJsonObj(false), not from the current account.
                resultObj.put("judger", result.buildUserJsonObj(false));
                if (approved) {
                    resultObj.put("opinion", 1);
                } else {
                    resultObj.put("opinion", 0);
                }
                tmp = new InviteJoinGroupResultMsgContent(resultObj.toString().getBytes("UTF-8"));
            }
            if (tmp != null) {
                // Keyed by the result notice's own gid, uid and type, so it replaces only an
                // earlier result with the same key, never the pending notice.
                String uniqueKey = ConversationManager.buildContentKey(tmp.gid, tmp.uid, tmp.getType());
                upsertNotification(uniqueKey, tmp);
                ConversationManager.getInstance().sortNotifications();

                if (result.getType() == 6) {
                    // For an invitation the call passes operateUid in the fourth slot; for a join
                    // request it passes uid there.
                    ChatModelHolder.getInstance().getModel().onGroupInfoReady(result.gid, result.uid, result.getType(), result.operateUid, tmp.getType(), tmp.buildJson().toString(), tmp.time);
                } else if (result.getType() == 3) {
                    ChatModelHolder.getInstance().getModel().onGroupInfoReady(result.gid, result.uid, result.getType(), result.uid, tmp.getType(), tmp.buildJson().toString(), tmp.time);
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs whether the build worked or was caught, so the removal above always reaches the
        // list.
        notifyDataSetChanged();
    }

    /**
     * Maps server result codes to toasts; codes without a branch, such as 3 or 10, show nothing.
     */
    public final void showResultToast(int resultCode) {
        if (resultCode == 7) {
            activity.showToast((R.string.join_too_many_groups));
        } else if (resultCode == 5) {
            activity.showToast((R.string.access_accepted));
        } else if (resultCode == 8) {
            activity.showToast((R.string.access_timeout));
        } else if (resultCode == 2) {
            activity.showToast((R.string.connect_failure));
        } else if (resultCode == 4) {
            activity.showToast((R.string.group_disbanded));
        } else if (resultCode == 9) {
            activity.showToast((R.string.apply_already_in));
        } else if (resultCode == 6) {
            activity.showToast((R.string.reach_maximum));
        } else if (resultCode == 11) {
            activity.showToast((R.string.blocked_by_group_master));
        }
        else if(resultCode==51002) {
            activity.showToast(R.string.only_join_kingdom);
        }
    }
}
