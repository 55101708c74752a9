/*
 * Drives a list of group notification rows whose data lives in collections shared with the
 * MsgPresenter singleton: noticeList, noticeMap and userInfoMap are the presenter's own objects,
 * read once when the adapter is built. getView picks a row builder by each notice's getType().
 * Each builder reuses the recycled row only when its tag holds the matching holder class, then
 * fills avatar, text, time and click targets, with the listeners reading ids or the notice back
 * from view tags. Agree and refuse buttons hand the decision to GroupPresenter with callback
 * objects, and callbacks and tasks reach back through the static access methods, with the post
 * methods queuing work on a Handler bound to the activity. sendJudgeResult swaps a pending request
 * or invitation for a locally built result notice, re-sorts, and sends it through DataController.
 */
package com.cmcm.letter.view.adapter;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import client.kit.letter.group.callback.GroupInfoCallback;
import client.kit.letter.group.callback.InviteAgreeCallback;
import client.kit.letter.group.callback.InviteRefuseCallback;
import client.kit.letter.group.callback.RefreshNoticeTask;
import client.kit.letter.group.callback.RemoveNoticeTask;
import client.kit.letter.group.callback.RequestAgreeCallback;
import client.kit.letter.group.callback.RequestRefuseCallback;
import client.kit.letter.group.callback.ShowTipTask;
import client.kit.letter.group.callback.UpdateNoticeTask;

import com.cm.common.common.DimenUtils;
import com.cm.common.runtime.ApplicationDelegate;
import com.cm.kinfoc.BaseTracerImpl;
import com.cmcm.chatview.R;
import com.cmcm.cmlive.activity.BaseActivity;
import com.cmcm.dynamic.view.utils.TimeUtil;
import com.cmcm.letter.Presenter.GroupPresenter;
import com.cmcm.letter.Presenter.MsgPresenter;
import com.cmcm.letter.data.DataController;
import com.cmcm.letter.data.UserInfo;
import com.cmcm.letter.message.rong.notification.AdminManageMsgContent;
import com.cmcm.letter.message.rong.notification.BaseNotificationMsgContent;
import com.cmcm.letter.message.rong.notification.CreateGroupMsgContent;
import com.cmcm.letter.message.rong.notification.DismissGroupMsgContent;
import com.cmcm.letter.message.rong.notification.GroupCardMsgContent;
import com.cmcm.letter.message.rong.notification.InviteJoinGroupMsgContent;
import com.cmcm.letter.message.rong.notification.InviteJoinGroupResultMsgContent;
import com.cmcm.letter.message.rong.notification.LeaveGroupMsgContent;
import com.cmcm.letter.message.rong.notification.LeavePrimeFamMsgContent;
import com.cmcm.letter.message.rong.notification.RequestJoinGroupMsgContent;
import com.cmcm.letter.message.rong.notification.RequestJoinGroupResultMsgContent;
import com.cmcm.letter.util.ChatSDKUtil;
import com.cmcm.letter.util.LetterDispatcher;
import com.cmcm.letter.view.BO.MsgData;
import com.cmcm.letter.view.activity.GroupInfoActivity;
import com.cmcm.letter.view.chat.LetterChatAct;
import com.cmcm.letter.view.ui.SlidingMessageView;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.view.RoundImageView;
import com.cmcm.util.HandlerUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnSlidingMessageListener so every row's SlidingMessageView reports opening and
 * touches back here; initViewHolder registers the adapter on each row. The adapter tracks the last
 * opened row and closes it when another row is touched, a row body is clicked, or a delete runs.
 */
public class GroupNoticeAdapter extends BaseAdapter implements SlidingMessageView.OnSlidingMessageListener {
    /**
     * Context for starting the group info and chat screens, opening user pages and showing toasts;
     * the Handler is also obtained for it.
     */
    public BaseActivity mActivity = null;
    /**
     * The same list object MsgPresenter holds as notices, so rows show in its order and any add or
     * remove made here changes the presenter's list too.
     */
    public ArrayList<BaseNotificationMsgContent> noticeList = MsgPresenter.getInstance().notices;
    /**
     * Index of the same notices keyed by MsgPresenter.buildNoticeKey(gid, uid, type);
     * removeNotice, cacheNotice and the delete button update it together with noticeList so both
     * hold the same set of notices.
     */
    public HashMap<String, BaseNotificationMsgContent> noticeMap = MsgPresenter.getInstance().noticeMap;
    /**
     * Cached user and group profiles keyed by MsgData.makeKey; bindUserAvatar looks up type 1 with
     * a uid and bindGroupAvatar type 4 with a gid.
     */
    public HashMap<String, UserInfo> userInfoMap = MsgPresenter.getInstance().userInfoMap;
    /**
     * Fetched once for mActivity in the constructor; every post method queues its task on this one
     * handler.
     */
    public Handler mBaseHandler;
    /**
     * The row last reported open by onSlidingOpened, or null; isMessageViewShowing tests it and
     * dismissMessageView closes and clears it.
     */
    public SlidingMessageView mMessageView = null;
    /**
     * Expects the clicked view's tag to be a group id String and opens the group info screen for
     * it with source code 4; a notice object or a null tag does nothing, so builders set
     * notice.gid on any view given this listener.
     */
    public View.OnClickListener onGroupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Object tag = view.getTag();
            if (tag != null && (tag instanceof String)) {
                GroupInfoActivity.startGroupInfo(mActivity, (String) tag, 4);
            }
        }
    };
    /**
     * Expects a user id String in the tag and opens that user's page through the chat interface;
     * any other tag is ignored, which is why builders set notice.uid on avatars that get this
     * listener.
     */
    public View.OnClickListener onAvatarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Object tag = view.getTag();
            if (tag != null && (tag instanceof String)) {
                ChatSDKUtil.getInstance().getChatInterface().openUserPage(mActivity, (String) tag, 15, true);
            }
        }
    };
    /**
     * Expects the whole notice as tag. Builds a UserInfo of userType 4 from the notice's group id,
     * name and avatar and opens the chat with it, so every view wired to this listener leads to
     * the group conversation rather than to a user.
     */
    public View.OnClickListener onItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Object tag = view.getTag();
            if (tag != null && (tag instanceof BaseNotificationMsgContent)) {
                BaseNotificationMsgContent content = (BaseNotificationMsgContent) tag;
                UserInfo userInfo = new UserInfo();
                userInfo.userType = 4;
                userInfo.userId = content.gid;
                userInfo.userNickName = content.gname;
                userInfo.icon = content.gavatar;
                LetterChatAct.startChat(mActivity, 0, userInfo, 5, false);
            }
        }
    };

    public GroupNoticeAdapter(BaseActivity activity) {
        mActivity = activity;
        mBaseHandler = HandlerUtils.getHandlerFor(mActivity);
    }

    // Static entry points used by the posted tasks and request callbacks.
    public static BaseActivity getActivity(GroupNoticeAdapter adapter) {
        return adapter.mActivity;
    }

    public static void accessPostRefreshNotice(GroupNoticeAdapter adapter, int what, BaseNotificationMsgContent notice) {
        adapter.postRefreshNotice(what, notice);
    }

    public static void accessPostUpdateNotice(GroupNoticeAdapter adapter, int what, BaseNotificationMsgContent notice) {
        adapter.postUpdateNotice(what, notice);
    }

    public static void accessPostRemoveNotice(GroupNoticeAdapter adapter, int what, BaseNotificationMsgContent notice) {
        adapter.postRemoveNotice(what, notice);
    }

    public static void accessReportEvent(GroupNoticeAdapter adapter, int type, int source) {
        adapter.reportEvent(type, source);
    }

    /**
     * Returns the live shared list itself, with a raw type, not a copy; the delete handler removes
     * notices through it and through getNoticeMap.
     */
    public static ArrayList getNoticeList(GroupNoticeAdapter adapter) {
        return adapter.noticeList;
    }

    public static HashMap getNoticeMap(GroupNoticeAdapter adapter) {
        return adapter.noticeMap;
    }

    /**
     * The tip and post access methods let code outside the adapter reach the toasts and the
     * handler queue without touching mActivity or mBaseHandler directly.
     */
    public static void accessShowResultTip(GroupNoticeAdapter adapter, int status) {
        adapter.showResultTip(status);
    }

    public static void accessPostShowTip(GroupNoticeAdapter adapter, int status, BaseNotificationMsgContent notice) {
        adapter.postShowTip(status, notice);
    }

    public static void accessHandleJoinResponse(GroupNoticeAdapter adapter, int type, Object object, BaseNotificationMsgContent notice) {
        adapter.handleJoinResponse(type, object, notice);
    }

    public static void accessSendJudgeResult(GroupNoticeAdapter adapter, BaseNotificationMsgContent notice, boolean agreed) {
        adapter.sendJudgeResult(notice, agreed);
    }

    /**
     * One row per notice in the shared list; the count is read from that list each time the
     * ListView asks, so every change to it has to be followed by notifyDataSetChanged.
     */
    @Override
    public int getCount() {
        return noticeList.size();
    }

    @Override
    public Object getItem(int position) {
        return noticeList.get(position);
    }

    /**
     * Every row reports id 0, so rows carry no stable ids.
     */
    @Override
    public long getItemId(int paramInt) {
        return 0;
    }

    /**
     * The notice's own type code doubles as the view type and is the value getView switches on.
     * getViewTypeCount is not overridden here, so a recycled row may come from any other type,
     * which the builders guard against by checking the holder class in the tag.
     */
    @Override
    public int getItemViewType(int paramInt) {
        return noticeList.get(paramInt).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Example: a notice whose getType() is 6 goes to getInviteView and 7 to
        // getInviteAgreedView. Type 2 has no case and, like any unknown code, falls to default,
        // which returns an empty View with nothing bound.
        switch (getItemViewType(position)) {
            case 0:
                return getAdminManageView(noticeList.get(position), convertView);
            case 1:
                return getDismissGroupView(noticeList.get(position), convertView);
            case 3:
                return getRequestView(noticeList.get(position), convertView);
            case 4:
                return getRequestAgreedView(noticeList.get(position), convertView);
            case 5:
                return getRequestRefusedView(noticeList.get(position), convertView);
            case 6:
                return getInviteView(noticeList.get(position), convertView);
            case 7:
                return getInviteAgreedView(noticeList.get(position), convertView);
            case 8:
                return getInviteRefusedView(noticeList.get(position), convertView);
            case 9:
                return getLeaveGroupView(noticeList.get(position), convertView);
            case 10:
                return getCreateGroupView(noticeList.get(position), convertView);
            case 11:
                return getGroupCardView(noticeList.get(position), convertView);
            case 12:
                return getLeavePrimeFamView(noticeList.get(position), convertView);
            default:
                return new View(mActivity);
        }
    }

    /**
     * Removes by equality from the list and by a rebuilt key from the map. The key comes from the
     * notice's current gid, uid and type, so those must match the values used when it was cached
     * or the map entry stays behind.
     */
    public final void removeNotice(BaseNotificationMsgContent notice) {
        noticeList.remove(notice);
        String key = MsgPresenter.buildNoticeKey(notice.gid, notice.uid, notice.getType());
        noticeMap.remove(key);
    }

    /**
     * Only type 1 responses are handled: object must be a JSON String whose type field is 1, and
     * then the group's notify level is set to 1 and its info fetched. A missing type field reads
     * as 0 and does nothing; a non-String object or bad JSON throws and is only printed.
     */
    public final void handleJoinResponse(int type, Object object, BaseNotificationMsgContent notice) {
        if (type == 1) {
            try {
                if (new JSONObject((String) object).optInt("type") == 1) {
                    LetterDispatcher.getDefault().setGroupNotifyLevel(notice.gid, 1);
                    queryGroupInfo(notice);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Group info arrives asynchronously through GroupInfoCallback, which receives this adapter and
     * the notice that started the query.
     */
    public final void queryGroupInfo(final BaseNotificationMsgContent notice) {
        GroupPresenter.getInstance().getGroupInfo(notice.gid, new GroupInfoCallback(this, notice));
    }

    /**
     * Keeps one notice per key. When the key exists, the old notice leaves the list and the new
     * one is appended at the end; otherwise the new one is simply added. Either way the list ends
     * with the new notice, so callers re-sort afterwards, as sendJudgeResult does with
     * sortNotices.
     */
    public final void cacheNotice(String key, BaseNotificationMsgContent notice) {
        if (noticeMap.containsKey(key)) {
            // The old notice has to leave the list before the put, because after the put it is no
            // longer reachable through the map.
            noticeList.remove(noticeMap.get(key));
            noticeMap.put(key, notice);
            noticeList.add(notice);
        } else {
            noticeMap.put(key, notice);
            noticeList.add(notice);
        }
    }

    // Replaces a join request (type 3) or invitation (type 6) by its local result notice and sends the decision.
    public final void sendJudgeResult(BaseNotificationMsgContent notice, boolean agreed) {
        BaseNotificationMsgContent content = null;
        BaseNotificationMsgContent judge = notice;
        try {
            // The original leaves the list and map first, so it stays removed even if building the
            // result below throws; the catch blocks only print.
            removeNotice(judge);
            JSONObject json;
            // Type 3: the result JSON starts from the request's own JSON and gets a judger object
            // built from the current account's uid, name, avatar, level and verified flag.
            if (judge.getType() == 3) {
                json = notice.buildJson();
                JSONObject userJson = new JSONObject();
                try {
                    // A failure while filling the account fields is caught right here, so a partly
                    // filled judger object is still attached below.
                    AccountInfo am = AccountManager.getInstance().getCurrentAccount();
                    userJson.put("uid", am.uid);
                    userJson.put("name", am.nickName);
                    userJson.put("avatar", am.bigFace);
                    userJson.put("level", am.mUserLevel);
                    userJson.put("is_verified", am.is_verified);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                json.put("judger", userJson);
                // opinion is 1 when agreed and 0 when refused; the same rule applies in the type 6
                // branch.
                if (agreed) {
                    json.put("opinion", 1);
                } else {
                    json.put("opinion", 0);
                }
                // The result notice is built from the UTF-8 bytes of the assembled JSON text.
                // UTF-8 is a charset every Java runtime must support, but getBytes(String) still
                // declares the checked exception caught below.
                content = new RequestJoinGroupResultMsgContent(json.toString().getBytes("UTF-8"));
            } else if (judge.getType() == 6) {
                // Type 6: same shape, but the judger object comes from the invitation notice
                // itself through buildUserJsonObj(false) instead of from the account.
                json = notice.buildJson();
                json.put("judger", judge.buildUserJsonObj(false));
                if (agreed) {
                    json.put("opinion", 1);
                } else {
                    json.put("opinion", 0);
                }
                content = new InviteJoinGroupResultMsgContent(json.toString().getBytes("UTF-8"));
            }
            // content stays null for any type other than 3 or 6; then the original is already gone
            // and nothing is cached or sent.
            if (content != null) {
                cacheNotice(MsgPresenter.buildNoticeKey(content.gid, content.uid, content.getType()), content);
                // Re-sorting after cacheNotice moves the appended result notice from the end of
                // the shared list to its sorted place.
                MsgPresenter.getInstance().sortNotices();
                // Both sends pass the judged notice's gid, uid and type plus the result's type,
                // JSON and time; only the fourth argument differs, operateUid for an invitation
                // and the notice's own uid for a request.
                if (judge.getType() == 6) {
                    DataController.getInstance().requestSendGroupMsg(judge.gid, judge.uid, judge.getType(), judge.operateUid, content.getType(), content.buildJson().toString(), content.time);
                } else if (judge.getType() == 3) {
                    DataController.getInstance().requestSendGroupMsg(judge.gid, judge.uid, judge.getType(), judge.uid, content.getType(), content.buildJson().toString(), content.time);
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        // Runs after success and after either caught exception, so the removal of the original
        // always reaches the screen.
        notifyDataSetChanged();
    }

    /**
     * Builds a pending-invitation row. Content carries the gid and opens group info, the avatar
     * carries the uid and opens the user page. Agree and refuse report tracker kid 1 or 2 with
     * source 3, then ask GroupPresenter to confirm with the group id, the notice's uid and the
     * current user's uid in that order, with the answer going to the invite callback class.
     */
    public final View getInviteView(BaseNotificationMsgContent notice, View convertView) {
        InviteHolder holder;
        // instanceof is enough here because no holder class in this file extends InviteHolder; a
        // missing tag or a different holder means a fresh inflate of the invitation layout.
        if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof InviteHolder)) {
            convertView = LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_invite_join_group, null);
            holder = new InviteHolder();
            initViewHolder(holder, convertView);
            holder.inviteAgreeText = (TextView) convertView.findViewById(R.id.txt_invite_agree);
            holder.inviteRefuseText = (TextView) convertView.findViewById(R.id.txt_invite_refuse);
        } else {
            holder = (InviteHolder) convertView.getTag();
        }
        if (notice instanceof InviteJoinGroupMsgContent) {
            holder.contentLayout.setTag(notice.gid);
            holder.avatarImg.setTag(notice.uid);
            bindUserAvatar(holder, notice);
            bindMessageItem(holder, notice, true, onGroupClickListener, true, onAvatarClickListener);
            // Final copies let each click listener keep the notice this row was bound with;
            // rebinding the row installs new listeners with the new notice.
            final BaseNotificationMsgContent agreeNotice = notice;
            holder.inviteAgreeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When AccountManager reports isSupported(), the click only prompts for an
                    // account and returns, so no event is reported and no decision is sent; the
                    // refuse button below follows the same rule.
                    if (AccountManager.getInstance().isSupported()) {
                        ChatSDKUtil.getInstance().getChatInterface().promptAccount(mActivity, "");
                        return;
                    }
                    reportEvent(1, 3);
                    GroupPresenter.getInstance().confirmGroupApply(agreeNotice.gid, agreeNotice.uid, AccountManager.getInstance().getUid(), true, new InviteAgreeCallback(this));
                }
            });
            final BaseNotificationMsgContent refuseNotice = notice;
            holder.inviteRefuseText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AccountManager.getInstance().isSupported()) {
                        ChatSDKUtil.getInstance().getChatInterface().promptAccount(mActivity, "");
                        return;
                    }
                    reportEvent(2, 3);
                    GroupPresenter.getInstance().confirmGroupApply(refuseNotice.gid, refuseNotice.uid, AccountManager.getInstance().getUid(), false, new InviteRefuseCallback(this));
                }
            });
        }
        // Storing the holder as the row's tag is what lets the next getView recognise and reuse
        // this row; every builder ends the same way.
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * Result row for an approved invitation. When it concerns the current user (isMyself), the
     * group avatar shows, the self page replaces the admin page, and content, avatar and the self
     * text all open the group chat. The inviter and any other viewer are treated alike: user
     * avatar opening that user's page, content opening the group chat, and the admin text showing
     * the approve string filled with an empty name.
     */
    public final View getInviteAgreedView(BaseNotificationMsgContent notice, View convertView) {
        InviteAgreedHolder holder;
        if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof InviteAgreedHolder)) {
            convertView = LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_invite_join_group_agreed, null);
            holder = new InviteAgreedHolder();
            initViewHolder(holder, convertView);
            holder.adminPage = (ViewGroup) convertView.findViewById(R.id.layout_admin_page);
            holder.myselfPage = (ViewGroup) convertView.findViewById(R.id.layout_myself_page);
            holder.adminAgreedText = (TextView) convertView.findViewById(R.id.txt_admin_agreed);
            holder.myselfAgreedText = (TextView) convertView.findViewById(R.id.txt_myself_agreed);
        } else {
            holder = (InviteAgreedHolder) convertView.getTag();
        }
        if (notice instanceof InviteJoinGroupResultMsgContent) {
            InviteJoinGroupResultMsgContent resultNotice = (InviteJoinGroupResultMsgContent) notice;
            if (resultNotice.isApproved()) {
                String displayReason = "";
                if (resultNotice.isMyself()) {
                    holder.contentLayout.setTag(notice);
                    holder.avatarImg.setTag(notice);
                    bindGroupAvatar(holder, notice);
                    bindMessageItem(holder, notice, true, onItemClickListener, true, onItemClickListener);
                    // 0 and 8 are View.VISIBLE and View.GONE, so exactly one of the two pages
                    // shows in each branch.
                    holder.myselfPage.setVisibility(0);
                    holder.adminPage.setVisibility(8);
                    holder.myselfAgreedText.setTag(notice);
                    holder.myselfAgreedText.setOnClickListener(onItemClickListener);
                } else if (resultNotice.isInviter()) {
                    holder.contentLayout.setTag(notice);
                    holder.avatarImg.setTag(notice.uid);
                    bindUserAvatar(holder, notice);
                    bindMessageItem(holder, notice, true, onItemClickListener, true, onAvatarClickListener);
                    holder.myselfPage.setVisibility(8);
                    holder.adminPage.setVisibility(0);
                    holder.adminAgreedText.setText(ApplicationDelegate.getApplication().getString(R.string.approve, displayReason));
                } else {
                    holder.contentLayout.setTag(notice);
                    holder.avatarImg.setTag(notice.uid);
                    bindUserAvatar(holder, notice);
                    bindMessageItem(holder, notice, true, onItemClickListener, true, onAvatarClickListener);
                    holder.myselfPage.setVisibility(8);
                    holder.adminPage.setVisibility(0);
                    holder.adminAgreedText.setText(ApplicationDelegate.getApplication().getString(R.string.approve, displayReason));
                }
            }
        }
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * Result row for a refused invitation. For the current user, content and avatar both carry the
     * gid and open group info, and the refused text gets an empty name. For anyone else the
     * content opens the group chat, the avatar opens the user page, and the text is filled with
     * the notice's uname followed by a space.
     */
    public final View getInviteRefusedView(BaseNotificationMsgContent notice, View convertView) {
        InviteRefusedHolder holder;
        if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof InviteRefusedHolder)) {
            convertView = LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_invite_join_group_refused, null);
            holder = new InviteRefusedHolder();
            initViewHolder(holder, convertView);
            holder.myselfPage = (ViewGroup) convertView.findViewById(R.id.layout_myself_page);
            holder.myselfRefusedText = (TextView) convertView.findViewById(R.id.txt_myself_refused);
        } else {
            holder = (InviteRefusedHolder) convertView.getTag();
        }
        if (notice instanceof InviteJoinGroupResultMsgContent) {
            InviteJoinGroupResultMsgContent resultNotice = (InviteJoinGroupResultMsgContent) notice;
            if (!resultNotice.isApproved()) {
                String displayReason = "";
                if (resultNotice.isMyself()) {
                    // Tags here are Strings because onGroupClickListener reads a gid, unlike the
                    // other branch, whose content tag must be the whole notice for
                    // onItemClickListener.
                    holder.contentLayout.setTag(notice.gid);
                    holder.avatarImg.setTag(notice.gid);
                    bindGroupAvatar(holder, notice);
                    bindMessageItem(holder, notice, true, onGroupClickListener, true, onGroupClickListener);
                    holder.myselfRefusedText.setText(ApplicationDelegate.getApplication().getString(R.string.reject, displayReason));
                } else {
                    holder.contentLayout.setTag(notice);
                    holder.avatarImg.setTag(notice.uid);
                    bindUserAvatar(holder, notice);
                    bindMessageItem(holder, notice, true, onItemClickListener, true, onAvatarClickListener);
                    holder.myselfRefusedText.setText(ApplicationDelegate.getApplication().getString(R.string.reject, notice.uname + " "));
                }
            }
        }
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * Group-created row: the group avatar with its badge, and both content and avatar open the
     * group chat, because both carry the notice as tag.
     */
    public final View getCreateGroupView(BaseNotificationMsgContent notice, View convertView) {
        ItemHolder holder;
        // Exact class-name match rather than instanceof: every holder subclass is also an
        // ItemHolder, so instanceof would accept, for example, a RequestHolder row whose layout
        // differs from item_base_group.
        if (convertView == null || convertView.getTag() == null || !TextUtils.equals(convertView.getTag().getClass().getName(), ItemHolder.class.getName())) {
            convertView = LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_base_group, null);
            holder = new ItemHolder();
            initViewHolder(holder, convertView);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        if (notice instanceof CreateGroupMsgContent) {
            holder.contentLayout.setTag(notice);
            holder.avatarImg.setTag(notice);
            bindGroupAvatar(holder, notice);
            bindMessageItem(holder, notice, true, onItemClickListener, true, onItemClickListener);
        }
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * Dismissed-group row. Neither view gets a tag here, since no listener is left on the row to
     * read one.
     */
    public final View getDismissGroupView(BaseNotificationMsgContent notice, View convertView) {
        ItemHolder holder;
        if (convertView == null || convertView.getTag() == null || !TextUtils.equals(convertView.getTag().getClass().getName(), ItemHolder.class.getName())) {
            convertView = LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_base_group, null);
            holder = new ItemHolder();
            initViewHolder(holder, convertView);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        if (notice instanceof DismissGroupMsgContent) {
            bindGroupAvatar(holder, notice);
            // Dismiss rows clear any content or avatar click; they show the text and the group
            // avatar only.
            bindMessageItem(holder, notice, true, null, true, null);
        }
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * Leave row. The isActive branches are identical, so only isMyself decides what shows. The
     * current user's own leave shows the group avatar with both clicks cleared; another member's
     * leave shows that member's avatar opening their page and content opening the group chat.
     */
    public final View getLeaveGroupView(BaseNotificationMsgContent notice, View convertView) {
        ItemHolder holder;
        if (convertView == null || convertView.getTag() == null || !TextUtils.equals(convertView.getTag().getClass().getName(), ItemHolder.class.getName())) {
            convertView = LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_base_group, null);
            holder = new ItemHolder();
            initViewHolder(holder, convertView);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        if (notice instanceof LeaveGroupMsgContent) {
            LeaveGroupMsgContent leaveGroupMsgContent = (LeaveGroupMsgContent) notice;
            if (leaveGroupMsgContent.isActive()) {
                if (leaveGroupMsgContent.isMyself()) {
                    bindGroupAvatar(holder, notice);
                    bindMessageItem(holder, notice, true, null, true, null);
                } else {
                    holder.contentLayout.setTag(notice);
                    holder.avatarImg.setTag(notice.uid);
                    bindUserAvatar(holder, notice);
                    bindMessageItem(holder, notice, true, onItemClickListener, true, onAvatarClickListener);
                }
            } else if (leaveGroupMsgContent.isMyself()) {
                bindGroupAvatar(holder, notice);
                bindMessageItem(holder, notice, true, null, true, null);
            } else {
                holder.contentLayout.setTag(notice);
                holder.avatarImg.setTag(notice.uid);
                bindUserAvatar(holder, notice);
                bindMessageItem(holder, notice, true, onItemClickListener, true, onAvatarClickListener);
            }
        }
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * Leave-prime-fam row: group avatar and notice tags on content and avatar. Both register flags
     * are false, so bindMessageItem applies neither of the two listeners passed here.
     */
    public final View getLeavePrimeFamView(BaseNotificationMsgContent notice, View convertView) {
        ItemHolder holder;
        if (convertView == null || convertView.getTag() == null || !TextUtils.equals(convertView.getTag().getClass().getName(), ItemHolder.class.getName())) {
            convertView = LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_base_group, null);
            holder = new ItemHolder();
            initViewHolder(holder, convertView);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        if (notice instanceof LeavePrimeFamMsgContent) {
            holder.contentLayout.setTag(notice);
            holder.avatarImg.setTag(notice);
            bindGroupAvatar(holder, notice);
            bindMessageItem(holder, notice, false, new View.OnClickListener() {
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
     * Pending join-request row: the requester's avatar opens their page, content opens the group
     * chat, and the agree/refuse layout shows. Clicks report kid 1 or 2 with source 2, then
     * confirm with the group id, an empty second id and the requester's uid; the invitation row
     * instead passes the notice uid second and the current uid third.
     */
    public final View getRequestView(BaseNotificationMsgContent notice, View convertView) {
        RequestHolder holder;
        if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof RequestHolder)) {
            convertView = LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_request_join_group, null);
            holder = new RequestHolder();
            initViewHolder(holder, convertView);
            holder.operateLayout = (ViewGroup) convertView.findViewById(R.id.layout_operate);
            holder.requestAgreeText = (TextView) convertView.findViewById(R.id.txt_request_agree);
            holder.requestRefuseText = (TextView) convertView.findViewById(R.id.txt_request_refuse);
        } else {
            holder = (RequestHolder) convertView.getTag();
        }
        if (notice instanceof RequestJoinGroupMsgContent) {
            holder.contentLayout.setTag(notice);
            holder.avatarImg.setTag(notice.uid);
            bindUserAvatar(holder, notice);
            bindMessageItem(holder, notice, true, onItemClickListener, true, onAvatarClickListener);
            // Set visible on every bind, so the buttons show whatever state the layout had before.
            holder.operateLayout.setVisibility(View.VISIBLE);
            final BaseNotificationMsgContent agreeNotice = notice;
            holder.requestAgreeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    reportEvent(1, 2);
                    GroupPresenter.getInstance().confirmGroupApply(agreeNotice.gid, "", agreeNotice.uid, true, new RequestAgreeCallback(this));
                }
            });
            final BaseNotificationMsgContent refuseNotice = notice;
            holder.requestRefuseText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    reportEvent(2, 2);
                    GroupPresenter.getInstance().confirmGroupApply(refuseNotice.gid, "", refuseNotice.uid, false, new RequestRefuseCallback(this));
                }
            });
        }
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * Result row for an approved request. The current user's own approval shows the group avatar
     * and the self page and opens the group chat from content, avatar and the self text. The judge
     * sees the admin page with an empty name in the approve string; any other viewer sees it
     * filled with operateUname and a space, so an operateUname of "abc" becomes the argument "abc
     * ".
     */
    public final View getRequestAgreedView(BaseNotificationMsgContent notice, View convertView) {
        RequestAgreedHolder holder;
        if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof RequestAgreedHolder)) {
            convertView = LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_request_join_group_agreed, null);
            holder = new RequestAgreedHolder();
            initViewHolder(holder, convertView);
            holder.adminPage = (ViewGroup) convertView.findViewById(R.id.layout_admin_page);
            holder.myselfPage = (ViewGroup) convertView.findViewById(R.id.layout_myself_page);
            holder.adminAgreedText = (TextView) convertView.findViewById(R.id.txt_admin_agreed);
            holder.myselfAgreedText = (TextView) convertView.findViewById(R.id.txt_myself_agreed);
        } else {
            holder = (RequestAgreedHolder) convertView.getTag();
        }
        if (notice instanceof RequestJoinGroupResultMsgContent) {
            RequestJoinGroupResultMsgContent resultNotice = (RequestJoinGroupResultMsgContent) notice;
            if (resultNotice.isApproved()) {
                String displayReason = "";
                if (resultNotice.isMyself()) {
                    holder.contentLayout.setTag(notice);
                    holder.avatarImg.setTag(notice);
                    bindGroupAvatar(holder, notice);
                    bindMessageItem(holder, notice, true, onItemClickListener, true, onItemClickListener);
                    holder.adminPage.setVisibility(8);
                    holder.myselfPage.setVisibility(0);
                    holder.myselfAgreedText.setTag(notice);
                    holder.myselfAgreedText.setOnClickListener(onItemClickListener);
                } else if (resultNotice.isJudge()) {
                    holder.contentLayout.setTag(notice);
                    holder.avatarImg.setTag(notice.uid);
                    bindUserAvatar(holder, notice);
                    bindMessageItem(holder, notice, true, onItemClickListener, true, onAvatarClickListener);
                    holder.adminPage.setVisibility(0);
                    holder.myselfPage.setVisibility(8);
                    holder.adminAgreedText.setText(ApplicationDelegate.getApplication().getString(R.string.approve, displayReason));
                } else {
                    holder.contentLayout.setTag(notice);
                    holder.avatarImg.setTag(notice.uid);
                    bindUserAvatar(holder, notice);
                    bindMessageItem(holder, notice, true, onItemClickListener, true, onAvatarClickListener);
                    holder.adminPage.setVisibility(0);
                    holder.myselfPage.setVisibility(8);
                    holder.adminAgreedText.setText(ApplicationDelegate.getApplication().getString(R.string.approve, resultNotice.operateUname + " "));
                }
            }
        }
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * The current user's own refusal registers no clicks and names the refuser. Judge and other
     * rows put the notice tag on contentLayout.
     */
    public final View getRequestRefusedView(BaseNotificationMsgContent notice, View convertView) {
        // Judge rows fill the reject string with an empty name, while other viewers get
        // operateUname plus a space, just as the current user's own row does.
        RequestRefusedHolder holder;
        if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof RequestRefusedHolder)) {
            convertView = LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_request_join_group_refused, null);
            holder = new RequestRefusedHolder();
            initViewHolder(holder, convertView);
            holder.adminPage = (ViewGroup) convertView.findViewById(R.id.layout_admin_page);
            holder.myselfPage = (ViewGroup) convertView.findViewById(R.id.layout_myself_page);
            holder.adminRefusedText = (TextView) convertView.findViewById(R.id.txt_admin_refused);
            holder.myselfRefusedText = (TextView) convertView.findViewById(R.id.txt_myself_refused);
        } else {
            holder = (RequestRefusedHolder) convertView.getTag();
        }
        if (notice instanceof RequestJoinGroupResultMsgContent) {
            RequestJoinGroupResultMsgContent resultNotice = (RequestJoinGroupResultMsgContent) notice;
            if (!resultNotice.isApproved()) {
                String displayReason = "";
                if (resultNotice.isMyself()) {
                    bindGroupAvatar(holder, notice);
                    bindMessageItem(holder, notice, true, null, true, null);
                    holder.adminPage.setVisibility(8);
                    holder.myselfPage.setVisibility(0);
                    holder.myselfRefusedText.setText(ApplicationDelegate.getApplication().getString(R.string.reject, resultNotice.operateUname + " "));
                } else if (resultNotice.isJudge()) {
                    holder.contentLayout.setTag(notice);
                    holder.avatarImg.setTag(notice.uid);
                    bindUserAvatar(holder, notice);
                    bindMessageItem(holder, notice, true, onItemClickListener, true, onAvatarClickListener);
                    holder.adminPage.setVisibility(0);
                    holder.myselfPage.setVisibility(8);
                    holder.adminRefusedText.setText(ApplicationDelegate.getApplication().getString(R.string.reject, displayReason));
                } else {
                    holder.contentLayout.setTag(notice);
                    holder.avatarImg.setTag(notice.uid);
                    bindUserAvatar(holder, notice);
                    bindMessageItem(holder, notice, true, onItemClickListener, true, onAvatarClickListener);
                    holder.adminPage.setVisibility(0);
                    holder.myselfPage.setVisibility(8);
                    holder.adminRefusedText.setText(ApplicationDelegate.getApplication().getString(R.string.reject, resultNotice.operateUname + " "));
                }
            }
        }
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * Admin change row. The isAssigned branches are identical, so isMyself alone decides. The
     * current user's own change shows the group avatar, and both clicks open the group chat;
     * someone else's change shows that user's avatar opening their page and content opening the
     * group chat.
     */
    public final View getAdminManageView(BaseNotificationMsgContent notice, View convertView) {
        ItemHolder holder;
        if (convertView == null || convertView.getTag() == null || !TextUtils.equals(convertView.getTag().getClass().getName(), ItemHolder.class.getName())) {
            convertView = LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_base_group, null);
            holder = new ItemHolder();
            initViewHolder(holder, convertView);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        if (notice instanceof AdminManageMsgContent) {
            AdminManageMsgContent resultNotice = (AdminManageMsgContent) notice;
            if (resultNotice.isAssigned()) {
                if (resultNotice.isMyself()) {
                    holder.contentLayout.setTag(notice);
                    holder.avatarImg.setTag(notice);
                    bindGroupAvatar(holder, notice);
                    bindMessageItem(holder, notice, true, onItemClickListener, true, onItemClickListener);
                } else {
                    holder.contentLayout.setTag(notice);
                    holder.avatarImg.setTag(notice.uid);
                    bindUserAvatar(holder, notice);
                    bindMessageItem(holder, notice, true, onItemClickListener, true, onAvatarClickListener);
                }
            } else if (resultNotice.isMyself()) {
                holder.contentLayout.setTag(notice);
                holder.avatarImg.setTag(notice);
                bindGroupAvatar(holder, notice);
                bindMessageItem(holder, notice, true, onItemClickListener, true, onItemClickListener);
            } else {
                holder.contentLayout.setTag(notice);
                holder.avatarImg.setTag(notice.uid);
                bindUserAvatar(holder, notice);
                bindMessageItem(holder, notice, true, onItemClickListener, true, onAvatarClickListener);
            }
        }
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * Shared group card row: content and the go text both carry the gid and open group info, while
     * the sender's avatar carries the uid and opens their page.
     */
    public final View getGroupCardView(BaseNotificationMsgContent notice, View convertView) {
        GroupCardHolder holder;
        if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof GroupCardHolder)) {
            convertView = LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_group_card, null);
            holder = new GroupCardHolder();
            initViewHolder(holder, convertView);
            holder.goText = (TextView) convertView.findViewById(R.id.txt_go);
        } else {
            holder = (GroupCardHolder) convertView.getTag();
        }
        if (notice instanceof GroupCardMsgContent) {
            holder.contentLayout.setTag(notice.gid);
            holder.avatarImg.setTag(notice.uid);
            bindUserAvatar(holder, notice);
            bindMessageItem(holder, notice, true, onGroupClickListener, true, onAvatarClickListener);
            holder.goText.setTag(notice.gid);
            holder.goText.setOnClickListener(onGroupClickListener);
        }
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * Sends tracker event kewl_fam019 with kid set to type and source set to source. Callers in
     * this class use kid 1 for agree and 2 for refuse, and source 2 for request rows and 3 for
     * invitation rows.
     */
    public final void reportEvent(final int type, final int source) {
        new BaseTracerImpl("kewl_fam019").putInt("kid", type).putInt("source", source).report();
    }

    /**
     * Fills the parts every row shares and wires its clicks. The register flags decide whether a
     * listener is applied at all: true with null clears the listener, while false leaves whatever
     * listener the recycled view already had.
     */
    public final void bindMessageItem(ItemHolder holder, BaseNotificationMsgContent notice, boolean contentRegistered, View.OnClickListener contentClick, boolean avatarRegisered, View.OnClickListener avatarClick) {
        holder.titleText.setText(notice.buildNoticeDisplayContent());
        // Elapsed seconds since the notice, with notice.time taken as epoch milliseconds against
        // currentTimeMillis; a notice from 90,000 ms ago passes 90 to TimeUtil.format.
        holder.timeText.setText(TimeUtil.format((System.currentTimeMillis() - notice.time) / 1000));
        // The last row's divider spans the full screen and every other one is 82dp shorter; at
        // screen width 1080 and density 3 that is about 1080 - 246 = 834 pixels. indexOf is a
        // linear scan using equals, run on every bind.
        if (noticeList.indexOf(notice) == noticeList.size() - 1) {
            holder.dividerView.setWidth((int) ApplicationDelegate.screenWidth);
        } else {
            holder.dividerView.setWidth((int) (ApplicationDelegate.screenWidth - DimenUtils.dp2px(82.0f)));
        }
        if (contentRegistered) {
            holder.contentLayout.setOnClickListener(contentClick);
        }
        if (avatarRegisered) {
            holder.avatarImg.setOnClickListener(avatarClick);
        }
        // A click on the row body only closes an open sliding row; it opens nothing itself.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMessageViewShowing().booleanValue()) {
                    GroupNoticeAdapter.this.dismissMessageView();
                }
            }
        });
        // The delete button holds the notice both as its tag and as the captured mNotice; both are
        // set here from the same argument, so they name the same notice.
        holder.deleteButton.setTag(notice);
        final BaseNotificationMsgContent mNotice = notice;
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMessageViewShowing().booleanValue()) {
                    GroupNoticeAdapter.this.dismissMessageView();
                }
                Object tag = v.getTag();
                if (tag != null && (tag instanceof BaseNotificationMsgContent)) {
                    // Tells DataController about the deleted notice's gid, uid and type, then
                    // removes it from the shared list and map locally, by equality and by rebuilt
                    // key.
                    DataController.getInstance().requestGroupUser(((BaseNotificationMsgContent) tag).gid, ((BaseNotificationMsgContent) tag).uid, ((BaseNotificationMsgContent) tag).getType());
                    GroupNoticeAdapter.getNoticeList(GroupNoticeAdapter.this).remove(mNotice);
                    String noticeKey = MsgPresenter.buildNoticeKey(mNotice.gid, mNotice.uid, mNotice.getType());
                    GroupNoticeAdapter.getNoticeMap(GroupNoticeAdapter.this).remove(noticeKey);
                    // When the last notice goes and majorMsgs.makeKey(7, "-2") returns true, the
                    // matching entry is removed from the major message list and that list is
                    // refreshed.
                    if (GroupNoticeAdapter.getNoticeList(GroupNoticeAdapter.this).size() == 0 && MsgPresenter.getInstance().majorMsgs.makeKey(7, "-2")) {
                        MsgPresenter.getInstance().majorMsgs.removeItem(MsgPresenter.getInstance().majorMsgs.getMsg(7, "-2"));
                        MsgPresenter.getInstance().refreshMajorList();
                    }
                    // Redraws at once; the remaining notices keep their order, since nothing is
                    // re-sorted here.
                    GroupNoticeAdapter.this.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Binds the common views of any row layout and sizes contentLayout to the screen width with
     * height -2, which is WRAP_CONTENT. The root view is then cast to SlidingMessageView, so every
     * layout the builders inflate must have one at its root, and this adapter becomes its sliding
     * listener.
     */
    public final void initViewHolder(ItemHolder holder, View rootView) {
        holder.rootView = rootView;
        holder.contentLayout = (ViewGroup) rootView.findViewById(R.id.layout_content);
        holder.avatarImg = (RoundImageView) rootView.findViewById(R.id.img_avatar);
        holder.titleText = (TextView) rootView.findViewById(R.id.txt_title);
        holder.timeText = (TextView) rootView.findViewById(R.id.txt_time);
        holder.dividerView = (TextView) rootView.findViewById(R.id.txt_divider);
        holder.deleteButton = (TextView) rootView.findViewById(R.id.txt_delete);
        holder.contentLayout.setLayoutParams(new LinearLayout.LayoutParams((int) ApplicationDelegate.screenWidth, -2));
        ((SlidingMessageView) holder.rootView).setSlidingButtonListener(this);
    }

    /**
     * Prefers the cached profile under key type 1 and the uid, using its icon and verify type;
     * without one it falls back to the avatar and verified flag carried in the notice.
     * default_icon is passed as the default image in both cases.
     */
    public final void bindUserAvatar(ItemHolder holder, BaseNotificationMsgContent notice) {
        UserInfo userInfo = userInfoMap.get(MsgData.makeKey(1, notice.uid));
        if (userInfo != null) {
            holder.avatarImg.loadImage(userInfo.icon, R.drawable.default_icon);
            holder.avatarImg.setVirefiedType(userInfo.verifyType);
            return;
        }
        holder.avatarImg.loadImage(notice.uavatar, R.drawable.default_icon);
        holder.avatarImg.setVirefiedType(notice.uIsVerified);
    }

    /**
     * Dereferences mMessageView without a null test, so callers check isMessageViewShowing first;
     * afterwards no row counts as open.
     */
    public void dismissMessageView() {
        mMessageView.close();
        mMessageView = null;
    }

    /**
     * Same lookup pattern as bindUserAvatar with key type 4 and the gid, falling back to the
     * notice's gavatar and default_group_avatar; the group badge is set as the label on every
     * call, so a recycled avatar always carries it.
     */
    public final void bindGroupAvatar(ItemHolder holder, BaseNotificationMsgContent notice) {
        UserInfo groupInfo = userInfoMap.get(MsgData.makeKey(4, notice.gid));
        if (groupInfo != null) {
            holder.avatarImg.loadImage(groupInfo.icon, R.drawable.default_group_avatar);
        } else {
            holder.avatarImg.loadImage(notice.gavatar, R.drawable.default_group_avatar);
        }
        holder.avatarImg.setLabelBitmap((BitmapDrawable) ApplicationDelegate.getApplication().getResources().getDrawable(R.drawable.fam_list_badge));
    }

    /**
     * Records whichever row reports it slid open; the previously recorded row is not closed here.
     */
    @Override
    public void onSlidingOpened(View v) {
        mMessageView = (SlidingMessageView) v;
    }

    /**
     * A touch on a different row closes the one that is open; touching the open row itself keeps
     * it open.
     */
    @Override
    public void onSlidingTouched(SlidingMessageView v) {
        if (isMessageViewShowing().booleanValue() && mMessageView != v) {
            dismissMessageView();
        }
    }

    /**
     * Returns a boxed Boolean, so callers unbox it with booleanValue().
     */
    public Boolean isMessageViewShowing() {
        return Boolean.valueOf(mMessageView != null);
    }

    /**
     * Maps a result status to a toast: 7 join_too_many_groups, 5 access_accepted, 8
     * access_timeout, 2 connect_failure, 4 group_disbanded, 9 apply_already_in, 6 reach_maximum,
     * 11 blocked_by_group_master. Any other status, 0 or 10 for instance, shows nothing.
     */
    public final void showResultTip(int status) {
        if (status == 7) {
            mActivity.showToastById(R.string.join_too_many_groups);
        } else if (status == 5) {
            mActivity.showToastById(R.string.access_accepted);
        } else if (status == 8) {
            mActivity.showToastById(R.string.access_timeout);
        } else if (status == 2) {
            mActivity.showToastById(R.string.connect_failure);
        } else if (status == 4) {
            mActivity.showToastById(R.string.group_disbanded);
        } else if (status == 9) {
            mActivity.showToastById(R.string.apply_already_in);
        } else if (status == 6) {
            mActivity.showToastById(R.string.reach_maximum);
        } else if (status == 11) {
            mActivity.showToastById(R.string.blocked_by_group_master);
        }
    }

    /**
     * Like the three post methods below, wraps the work in a task object holding this adapter and
     * queues it on mBaseHandler, so it runs later on that handler's Looper thread instead of
     * inside the caller.
     */
    public final void postShowTip(int status, final BaseNotificationMsgContent notice) {
        final int i = status;
        mBaseHandler.post(new ShowTipTask(this, i, notice));
    }

    /**
     * what and notice are handed to RefreshNoticeTask unchanged; the same holds for the update and
     * remove tasks below.
     */
    public final void postRefreshNotice(final int what, final BaseNotificationMsgContent notice) {
        mBaseHandler.post(new RefreshNoticeTask(this, what, notice));
    }

    public final void postUpdateNotice(final int what, final BaseNotificationMsgContent notice) {
        mBaseHandler.post(new UpdateNoticeTask(this, what, notice));
    }

    public final void postRemoveNotice(final int what, final BaseNotificationMsgContent notice) {
        mBaseHandler.post(new RemoveNoticeTask(this, what, notice));
    }

    /**
     * Views every row layout has, all filled by initViewHolder; rootView is the SlidingMessageView
     * root and deleteButton the txt_delete view.
     */
    class ItemHolder {
        public TextView deleteButton;
        public TextView titleText;
        public TextView dividerView;
        public TextView timeText;
        public RoundImageView avatarImg;
        public View rootView;
        public ViewGroup contentLayout;

        public ItemHolder() {}
    }

    /**
     * Extra views of the refused-invitation layout, filled in getInviteRefusedView.
     */
    class InviteRefusedHolder extends ItemHolder {
        public ViewGroup myselfPage;
        public TextView myselfRefusedText;

        public InviteRefusedHolder() {
            super();
        }
    }

    /**
     * Extra views of the approved-invitation layout; adminPage and myselfPage are toggled so only
     * one shows.
     */
    class InviteAgreedHolder extends ItemHolder {
        public ViewGroup adminPage;
        public ViewGroup myselfPage;
        public TextView adminAgreedText;
        public TextView myselfAgreedText;

        public InviteAgreedHolder() {
            super();
        }
    }

    /**
     * The invitation layout's agree and refuse buttons, whose listeners are replaced on every
     * bind.
     */
    class InviteHolder extends ItemHolder {
        public TextView inviteAgreeText;
        public TextView inviteRefuseText;

        public InviteHolder() {
            super();
        }
    }

    /**
     * Extra views of the refused-request layout, with the same two-page toggle as the approved
     * one.
     */
    class RequestRefusedHolder extends ItemHolder {
        public ViewGroup adminPage;
        public ViewGroup myselfPage;
        public TextView myselfRefusedText;
        public TextView adminRefusedText;

        public RequestRefusedHolder() {
            super();
        }
    }

    /**
     * Extra views of the approved-request layout, filled in getRequestAgreedView.
     */
    class RequestAgreedHolder extends ItemHolder {
        public ViewGroup adminPage;
        public ViewGroup myselfPage;
        public TextView adminAgreedText;
        public TextView myselfAgreedText;

        public RequestAgreedHolder() {
            super();
        }
    }

    /**
     * The request layout's agree/refuse container and its two buttons.
     */
    class RequestHolder extends ItemHolder {
        public ViewGroup operateLayout;
        public TextView requestAgreeText;
        public TextView requestRefuseText;

        public RequestHolder() {
            super();
        }
    }

    /**
     * The group card's go text, tagged with the gid and opening group info.
     */
    class GroupCardHolder extends ItemHolder {
        public TextView goText;

        public GroupCardHolder() {
            super();
        }
    }
}
