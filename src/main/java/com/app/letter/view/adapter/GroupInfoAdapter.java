/*
 * Builds the rows of a group-settings list from one shared GroupDetailBo. An ordered list of
 * integer row types picks which build method inflates and binds each row. The adapter is itself
 * the click listener for most rows, and onClick routes taps by view id: some open activities or
 * web pages, others send GroupApi requests. Those request callbacks post their UI changes back
 * through the main-thread handler. Toggles, main-family switching and dismiss or quit update the
 * group, write it to the database and refresh conversation state. setGroup must be called before
 * any row is drawn, and the context must be an Activity because several paths cast it.
 */
package com.app.letter.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.app.letter.data.UserInfo;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.letter.view.activity.GroupInviteActivity;
import com.app.letter.view.activity.GroupMemeberListActivity;
import com.app.letter.view.activity.GroupQuaSetActivity;
import com.app.letter.view.activity.GroupTagAct;
import com.app.letter.view.ui.FamilyBadgeView;
import com.app.letter.view.ui.MyRecylerView;
import com.app.live.activity.BaseActivity;
import com.app.live.uicommon.R;
import com.app.notification.ActivityAct;
import com.app.user.view.RoundImageView;
import com.app.util.CloudConfigDefine;
import com.app.view.LowMemImageView;

import app.context.AppState;
import app.common.thread.MainThreadExecutor;
import app.net.callback.DensityUtil;
import app.net.callback.ResultCallback;
import app.letter.dispatch.LetterDispatcher;
import app.letter.chat2.GroupTagHelper;
import app.kingdom.config.KingdomConfig;
import app.family.data.ConversationItem;
import app.group.ConversationManager;
import app.group.GroupApi;
import app.group.MessageConfig;
import app.group.request.FamilyCheckRequest;
import app.effect.EffectListManager;
import app.core.live.event.GroupDismissEvent;
import app.core.live.event.GroupQuitEvent;
import app.user.session.UserSession;
import app.family.FamilyEventLogger;
import app.dialog.AlertDialogBase;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 群详情adapter
 */
public class GroupInfoAdapter extends BaseAdapter implements View.OnClickListener {
    
    /**
     * Callback to the hosting screen: the expand row calls onMemberClick, and both confirm-dialog
     * flows call onGroupDismissed once the server call returns 1.
     */
    public interface GroupInfoListener {
        /**
         * 点击成员图标
         */
        public void onMemberClick();
        
        /**
         * 已解散或退出群
         */
        public void onGroupDismissed();
    }
    
    /**
     * Used for inflating, dialogs and launches; showMessageDialog, showSetMainResult and several
     * onClick branches cast it to Activity, so any other Context type throws ClassCastException on
     * those paths.
     */
    public Context context;
    
    /**
     * Replaced on every member-row bind, so it only ever points at the grid adapter created by the
     * latest buildMemberView call.
     */
    public GridMemberAdapter memberAdapter;

    /**
     * Number of member avatars per grid row, computed once in the constructor; buildMemberView
     * uses it for the grid columns and for its one-row and two-row limits.
     */
    public int spanCount;

    /**
     * Shared state for every row and click path; most builders and onClick branches dereference it
     * without a null check, so it must be set before the list binds.
     */
    public GroupDetailBo group;

    /**
     * Main-thread handler; network callbacks post through it so that notifyDataSetChanged and
     * dialogs run on the main thread.
     */
    public Handler handler;

    public GroupInfoListener listener;

    /**
     * Set only by applyMainFamily; once true, buildFamilyView and buildTitleView render the group
     * as the main family even if the prime flag on the group reads otherwise.
     */
    public boolean mainChanged = false;

    /**
     * Row type codes in display order, one list entry per row; getCount and getView read it
     * directly.
     */
    public List<Integer> itemTypes;

    /**
     * Guard for the pin request: it is true from the moment a request is sent until its posted
     * result runs, so extra taps in that window are ignored.
     */
    public AtomicBoolean topRequesting = new AtomicBoolean(false);
    
    /**
     * spanCount and handler are fixed here and never recomputed for the life of the adapter.
     */
    public GroupInfoAdapter(Context context) {
        this.itemTypes = new ArrayList<>();
        this.context = context;
        spanCount = calcSpanCount();
        handler = MainThreadExecutor.getHandler();
    }
    
    /**
     * 同步数据到数据库
     */
    public final void syncGroup() {
        // Writes the in-memory group to the database; every local state change below calls this
        // after updating the group.
        GroupApi.getInstance().syncGroupToDb(group);
    }
    
    public void setItemTypes(List<Integer> itemTypes) {
        // The contents are copied into the adapter's own list, so later changes to the caller's
        // list do not change the rows.
        this.itemTypes.clear();
        this.itemTypes.addAll(itemTypes);
        notifyDataSetChanged();
    }
    
    /**
     * Does not call notifyDataSetChanged; callers set the group first and then setItemTypes, or
     * notify themselves.
     */
    public void setGroup(GroupDetailBo group) {
        this.group = group;
    }
    
    public void setListener(GroupInfoListener listener) {
        this.listener = listener;
    }
    
    /**
     * Shows a single OK dialog, skipping it when the Activity is already finishing or destroyed so
     * no dialog is attached to a dead window.
     */
    public final void showMessageDialog(String message) {
        Activity activity = (Activity) context;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        AlertDialogBase.Builder builder = new AlertDialogBase.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.ok, null);
        builder.show(false);
    }
    
    /**
     * Confirmation for the owner path (role 0): the message picks kingdom or group wording by
     * isTypeOne, and only OK sends the request.
     */
    public final void confirmDismissGroup(final GroupDetailBo target) {
        AlertDialogBase.Builder builder = new AlertDialogBase.Builder(context);
        builder.setMessage(target.isTypeOne() ? R.string.msg_kingdom_dimiss_confirm : R.string.group_dimiss_confirm);
        // An empty handler, so Cancel only closes the dialog.
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {

            }
        });
        
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // Sends the group's user id; the callback acts only when ret is 1, and any other
                // result leaves state and UI untouched.
                GroupApi.getInstance().requestGroupInfo(target.getUserInfo().userId, new ResultCallback() {
                    
                    @Override
                    public void onResult(int ret, Object result) {
                        
                        if (ret != 1) {
                            return;
                        }
                        
                        //事件通知操作
                        EventBus.getDefault().post(new GroupDismissEvent());
                        // 删除group信息
                        ConversationManager.getInstance().removeConversation(target.getUserInfo().userId);
                        // Logs with the adapter's group field rather than target; onClick passes
                        // that same field, so both refer to one group there.
                        FamilyEventLogger.logSettings(group.getUserInfo().userId, group.getRole(), 3, 2, 0);
                        if (null != listener) {
                            listener.onGroupDismissed();
                        }
                    }
                           
                        
                });
            }

        });
        builder.show(true);
    }
    

    /**
     * Shows loading only when the context is a BaseActivity; any other context gets no indicator,
     * and hideBaseLoading follows the same rule.
     */
    public final void showBaseLoading(){
        if( context instanceof BaseActivity){
            ((BaseActivity)context).showLoading();
        }
    }
    
    /**
     * Confirmation for non-owner roles; it mirrors confirmDismissGroup but posts GroupQuitEvent
     * and sends the current user's id together with the group id.
     */
    public final void confirmDismissFamily(final GroupDetailBo target) {
        final int strId = target.isTypeOne() ? R.string.group_kingdom_dimiss_confirm : R.string.group_fam_dimiss_confirm;
        AlertDialogBase.Builder builder = new AlertDialogBase.Builder(context);
        builder.setMessage(strId);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface arg0, int arg1) {

            }
        });
        
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                GroupApi.getInstance().requestRename(target.getUserInfo().userId, UserSession.getInstance().getUserId(), new ResultCallback() {
                            

                    @Override
                    public void onResult(int ret, Object result) {
                        if (ret != 1) {
                            return;
                        }
                        
                        //事件通知操作
                        EventBus.getDefault().post(new GroupQuitEvent());
                        // Drops the local conversation for this group so it disappears from the
                        // conversation list once the quit succeeds.
                        ConversationManager.getInstance().removeConversation(target.getUserInfo().userId);
                        FamilyEventLogger.logSettings(group.getUserInfo().userId, group.getRole(), 3, 2, 0);
                        if (null != listener) {
                            listener.onGroupDismissed();
                        }
                    }
                });
            }
            
        });
        builder.show(true);
    }

    @Override
    public int getCount() {
        return itemTypes.size();
    }

    /**
     * Rows carry no data objects; each row is defined only by its type code plus the shared group.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * getViewTypeCount is not overridden, so the recycled convertView may come from a row of
     * another type; each build method checks its holder class with instanceof and inflates a fresh
     * view on a mismatch.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Row codes: 1 title, 2 rank, 3 members, 4 invite, 5 family, 6 join policy, 7 notification
        // switches, 8 tag, 9 expand, 10 dismiss. Any other code returns convertView unchanged.
        switch (itemTypes.get(position)) {
        case 1:
            view = buildTitleView(convertView);
            break;
        case 3:
            view = buildMemberView(convertView);
            break;
        case 9:
            view = buildExpandView(convertView);
            break;
        case 4:
            view = buildInviteView(convertView);
            break;
        case 6:
            view = buildQuaView(convertView);
            break;
        case 7:
            view = buildNotifiView(convertView);
            break;
        case 10:
            view = buildDismissView(convertView);
            break;

        case 5:
            view = buildFamilyView(convertView);
            break;
        case 8:
            view = buildTagView(convertView);
            break;
        
        case 2:
            view = buildRankView(convertView);
            break;
        }
        return view;
    }

    /**
     * 增加消息设置项
     */
    public void addNotifiItem() {
        // Each call appends another 7, so calling it twice produces two notification rows.
        itemTypes.add(Integer.valueOf(7));
        // Sorting keeps rows in numeric type order, for example [1, 3, 4, 10] becomes [1, 3, 4, 7,
        // 10].
        Collections.sort(itemTypes);
        notifyDataSetChanged();
    }

    /**
     * Makes this group the main family: it demotes the stored main group, marks this one as main,
     * and redraws the rows.
     */
    public final void applyMainFamily() {
        // The previous main group is read and demoted before setGroupDetail replaces it, so its
        // prime 0 is written to the database first.
        GroupDetailBo gd = LetterDispatcher.getInstance().getGroupDetail();
        if (gd != null) {
            gd.setPrime(0);
            GroupApi.getInstance().syncGroupToDb(gd);
        }
        // Set before notifyDataSetChanged so the family and title rows redraw as main on this
        // pass.
        mainChanged = true;
        group.setPrime(1);
        LetterDispatcher.getInstance().setGroupDetail(group);
        LetterDispatcher.getInstance().resetSyncInterval();
        EffectListManager.getInstance().setEffectByType("12", 5001, 2);
        notifyDataSetChanged();
        syncGroup();
    }
    
    /**
     * Flips disturb between 0 and 1 locally and updates every copy: the UI, the cached
     * conversation, MessageConfig and the database. It is called only after the server accepts the
     * change.
     */
    public final void toggleNotify() {
        String tag = " changeNotifiStatus mGroupBo.getDisturb() = " + group.getDisturb();
        
        // A value of 0 becomes 1 and any other value becomes 0.
        group.setDisturb(group.getDisturb() == 0 ? 1 : 0);
        notifyDataSetChanged();
    
        //同步消息免打扰状态
        if (ConversationManager.getInstance().getConversations().containsKey(4, group.getUserInfo().userId)) {
            // The cached conversation item under key 4 takes its disturb value from packExtra(),
            // so the conversation list matches the group's new setting.
            ConversationManager.getInstance().getConversations().getByKey(4, group.getUserInfo().userId).convInfo.disturb = group.packExtra().disturb;
        }
        
        MessageConfig.getInstance().setDisturb(group.getUserInfo().userType, group.getUserInfo().userId, group.getDisturb());
        
        syncGroup();
        ConversationManager.getInstance().refreshConversations();
    }

    /**
     * Flips the pin flag after a server success and pushes the new value to the dispatcher, the
     * database and the cached conversation.
     */
    public final void toggleTop() {
        // 1 - top flips 0 to 1 and 1 to 0; values other than 0 and 1 do not flip cleanly.
        group.setTop(1 - group.getTop());
        LetterDispatcher.getInstance().setGroupDisturb(group.getUserInfo().userId, group.getTop());
        notifyDataSetChanged();
        syncGroup();
        // The cached item may be absent, hence the null check; without it the top time update
        // would throw.
        ConversationItem item = ConversationManager.getInstance().getConversations().getByKey(4, group.getUserInfo().userId);
        if (item != null) {
            // After pinning, top is 1, so 1 - 1 = 0 and the branch stores the current time; after
            // unpinning, 1 - 0 = 1 > 0, so it stores 0L.
            item.setTopTime(1 - group.getTop() > 0 ? 0L : System.currentTimeMillis());
        }
        // Selects this group's session in the conversation manager once the pin state changes.
        ConversationManager.getInstance().selectSession(group.getUserInfo().userId);
    }

    
    /**
     * Binds the bottom button; its label depends on role and group kind, and a tap goes to onClick
     * under tv_info_dismiss.
     */
    public final View buildDismissView(View convertView) {
        DismissHolder holder = null;
        if (convertView != null && convertView.getTag() instanceof DismissHolder) {
            holder = (DismissHolder) convertView.getTag();
        } else {
            holder = new DismissHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group_info_btn, null);
            holder.dismissText = (TextView) convertView.findViewById(R.id.tv_info_dismiss);
            convertView.setTag(holder);
        }
        // Role 0 gets the dismiss wording and every other role gets the quit wording, matching the
        // confirm dialog that onClick picks.
        if (group.isTypeOne()) {
            if (group.getRole() == 0) {
                holder.dismissText.setText(R.string.kingdom_dismiss_btn);
            } else {
                holder.dismissText.setText(R.string.kingdom_quit_btn);
            }
        } else {
            if (group.getRole() == 0) {
                holder.dismissText.setText(R.string.group_dismiss);
            } else {
                holder.dismissText.setText(R.string.group_quit);
            }   
        }
        holder.dismissText.setTag(group);
        holder.dismissText.setOnClickListener(this);
        return convertView;
    }

    /**
     * Routes every tap on views registered with this adapter, keyed only by view id. Each handled
     * id runs its own branch, and an unlisted id does nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The integers 12, 14 and 13 passed to the member, tag and policy launches are distinct
        // per screen.
        if (id == R.id.layout_info_member) {
            GroupMemeberListActivity.start((Activity) context, group, 12);
            FamilyEventLogger.logSettings(group.getUserInfo().userId, group.getRole(), 1, 2, 0);
        } else if (id == R.id.layout_info_invite) {
            GroupInviteActivity.start(context,group);
            FamilyEventLogger.logSettings(group.getUserInfo().userId, group.getRole(), 2, 2, 0);
        } else if (id == R.id.layout_info_tag){
            // The tag screen receives the GroupDetailBo that buildTagView stored as the view tag,
            // not the group field directly.
            GroupTagAct.launch((Activity) context, (GroupDetailBo) v.getTag(),14);
        } else if (id == R.id.tv_info_dismiss) {
            // Uses the same role test as buildDismissView, so role 0 dismisses and other roles
            // quit.
            if (group.getRole() == 0) {
                confirmDismissGroup(group);
            } else {
                confirmDismissFamily(group);
            }   
        } else if (id == R.id.layout_info_qua) {
            GroupQuaSetActivity.start((Activity) context, group,13);
        } else if (id == R.id.img_info_notifi) {
            // The tag holds the disturb value captured at the last bind (see buildNotifiView), so
            // the request asks for 1 - disturb.
            final int disturb = (Integer) v.getTag();

            // Sends the group id, the flipped disturb value and the unchanged top value; on
            // success the logged value is 2 when disturb was 1 and 1 otherwise.
            GroupApi.getInstance().requestUsers(group.getUserInfo().userId, 1 - disturb,group.getTop() , new ResultCallback() {
                @Override
                public void onResult(int ret, Object info) {
                    // change UI and sync db

                    if (ret != 1) {
                        return;
                    }

                    FamilyEventLogger.logSettings(group.getUserInfo().userId, group.getRole(), 6, 2,  disturb == 1 ? 2 : 1);
                    // toggleNotify runs through the main-thread handler because it calls
                    // notifyDataSetChanged and touches shared group state.
                    handler.post(new Runnable() {
                        
                        @Override
                        public void run() {
                            toggleNotify();
                        }
                    });
                }
            });
            return;
        } else if (id == R.id.img_info_top) {
            // compareAndSet lets only one pin request run at a time; a second tap while one is
            // pending returns here without sending anything.
            if (!topRequesting.compareAndSet(false, true)) {
                return;
            }
            // Captured before the request so the log value after success reflects the state before
            // the toggle: 2 if it was pinned, 1 if not.
            final int top = group.getTop();

            GroupApi.getInstance().requestUsers(group.getUserInfo().userId, group.getDisturb(), 1 - top, new ResultCallback() {
                @Override
                public void onResult(final int code, Object info) {
                  
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Only code 1 toggles and logs, but the guard is cleared on any code
                            // so the switch can be used again after a failure.
                            if (code == 1) {
                                FamilyEventLogger.logSettings(group.getUserInfo().userId, group.getRole(), 5, 2,top == 1 ? 2 : 1);
                                toggleTop();
                            }
                            topRequesting.set(false);
                        }
                    });
                }
            });

        } else if (id == R.id.fl_info_setmain) {
            // Loading is shown before the request; every path that receives a callback hides it on
            // the main thread.
            showBaseLoading();
            GroupApi.getInstance().requestSetNotice(group.getUserInfo().userId, UserSession.getInstance().getCurrentAccount().uid, new ResultCallback() {
                @Override
                public void onResult(int ret, final Object obj) {
                  
                    // A non-1 result, or a result that is not a FamilyCheckResult, only hides
                    // loading; no dialog appears.
                    if (ret != 1 || !(obj instanceof FamilyCheckRequest.FamilyCheckResult)) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                hideBaseLoading();
                            }
                        });
                        return;
                    }
                    // On success the server's message and isScan value go to showSetMainResult,
                    // which decides whether a switch can follow.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            hideBaseLoading();
                            showSetMainResult(((FamilyCheckRequest.FamilyCheckResult) obj).message,
                                    ((FamilyCheckRequest.FamilyCheckResult) obj).isScan);
                        }
                    });
                }
            });

        } else if (id == R.id.layout_unblock) {
            // Logs the tap with the group level, then opens feedback chat with 3.
            FamilyEventLogger.logClick(group.getUserInfo().userId,group.getLevel(),11, 2);
            //  功能反馈
            AppState.getActions().feedbackJumpToChat(context, 3);

        } else if (id == R.id.layout_activity) {
            // The activity page URL is built from the group id and opened in a web activity.
            String url = KingdomConfig.buildActiveUrl(group.getUserInfo().userId);
            ActivityAct.launchH5ActivitySingleBack(context, url, true);

            FamilyEventLogger.logSettings(group.getUserInfo().userId, group.getRole(), 8, 2, 0);

        } else if (id == R.id.badge_family) {
            FamilyEventLogger.logClick(group.getUserInfo().userId, group.getLevel(), 10, 2);

            // The badge opens a privilege page for this group; the title row logs the badge's
            // display with the same event number 10.
            String url = KingdomConfig.buildPrivilegeUrl(group.getUserInfo().userId);
            ActivityAct.launchH5Activity(context, url, true);

        } else if (id == R.id.layout_info_rank) {
            if (group != null) {
                FamilyEventLogger.logSettings(group.getUserInfo().userId, group.getRole(), 10, 2, 0);
                // For example, a group id of 123 produces sortUrl followed by
                // "tab=1&nowind=2&gid=123".
                String activityUrl = KingdomConfig.sortUrl + "tab=1&nowind=2&gid=" + group.getUserInfo().userId;
                ActivityAct.launchH5Activity(context, activityUrl, true);
            }
        }
    }
    
    public final void hideBaseLoading(){
        if( context instanceof BaseActivity){
            ((BaseActivity)context).hideLoading();
        }
    }

    /**
     * Shows the result of the main-family check; an OK-only dialog appears unless scan is 1.
     */
    public final void showSetMainResult(String message, int scan) {
        Activity activity = (Activity) context;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        AlertDialogBase.Builder builder = new AlertDialogBase.Builder(context);
        int nbtnStringId = R.string.ok;
        // When scan is 1 the negative button label changes and a positive switch button is added;
        // any other value gives a single dismiss button.
        if (scan == 1) {
            nbtnStringId = R.string.upgrade_cancel_crest;
        }
        builder.setMessage(message);
        builder.setNegativeButton(nbtnStringId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        if (scan == 1) {
            builder.setPositiveButton(R.string.upgrade_switch_crest, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Sends the group id and current uid; the response is handled on the main
                    // thread through handler.
                    GroupApi.getInstance().requestUpdateRemark(group.getUserInfo().userId,
                            UserSession.getInstance().getCurrentAccount().uid, new ResultCallback() {
                                @Override
                                public void onResult(final int code, final Object info) {
                                    handler.post(new Runnable() {

                                        @Override
                                        public void run() {
                                            // Code 1 applies the switch locally; code 8 with an
                                            // Integer payload shows an error formatted with that
                                            // number; other codes are ignored.
                                            if (code == 1) {
                                                //切换主群成功
                                                applyMainFamily();
                                            } else if (code == 8 && info instanceof Integer) {
                                                // The count is formatted as text into the error
                                                // string, for example 3 becomes "3".
                                                int addNum = (int) info;
                                                String m = AppState.getContext().getString(R.string.family_task_change_main_error_tip,
                                                        addNum + "");
                                                showMessageDialog(m);
                                            }
                                        }
                                    });

                                }
                            });
                }
            });
        }
        builder.show(true);
    }

    /**
     * View cache for the dismiss row, stored as the row's tag.
     */
    public static class DismissHolder {
        public TextView dismissText;
    }

    /**
     * Binds the row that shows the member limit and forwards a tap to the listener instead of
     * onClick.
     */
    public final View buildExpandView(View convertView) {

        ExpandHolder holder = null;

        if (convertView != null && convertView.getTag() instanceof ExpandHolder) {
            holder = (ExpandHolder) convertView.getTag();
        } else {
            holder = new ExpandHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group_expand_member, null);

            convertView.setTag(holder);

            holder.root = convertView.findViewById(R.id.layout_root);
            holder.countText = (TextView) convertView.findViewById(R.id.txt_mbr_count);

        }

        if (group != null) {
            // Skipped when group is null, which leaves the previous text in a reused view.
            holder.countText.setText(group.getMemberLimit() + "");
        }

        // A new listener is set on each bind; it checks listener at tap time, so setting the
        // listener later still takes effect.
        holder.root.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (null != listener) {
                    listener.onMemberClick();
                }
            }
        });

        return convertView;
    }

    public static class ExpandHolder {
        public View root;
        public TextView countText;
    }

    /**
     * Binds the main-family row plus the owner-only unblock and activity entries, all driven by
     * prime, role, level and mainChanged.
     */
    public final View buildFamilyView(View convertView) {

        FamilyHolder holder = null;

        if (convertView != null && convertView.getTag() instanceof FamilyHolder) {
            holder = (FamilyHolder) convertView.getTag();
        } else {
            holder = new FamilyHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group_info_family, null);

            holder.setMainIcon = (LowMemImageView) convertView.findViewById(R.id.img_info_setmain);
            holder.setMainLayout = (FrameLayout) convertView.findViewById(R.id.fl_info_setmain);
            holder.setMainText = (TextView) convertView.findViewById(R.id.txt_info_setmain);

            holder.mainContainer = (LinearLayout) convertView.findViewById(R.id.ll_member_main_container);
            holder.mainIcon = (RoundImageView) convertView.findViewById(R.id.img_member_main_icon);
            holder.mainName = (TextView) convertView.findViewById(R.id.txt_member_main_name);
            // The avatar border is applied once at inflation, since reused holders keep it.
            holder.mainIcon.setBorder(1, Color.parseColor("#FFD59E"));

            holder.unblockLine = convertView.findViewById(R.id.line_unblock);
            holder.unblockLayout = convertView.findViewById(R.id.layout_unblock);

            holder.activityLine = convertView.findViewById(R.id.line_activity);
            holder.activityLayout = convertView.findViewById(R.id.layout_activity);
            convertView.setTag(holder);
        }

        // Main state shows the group's avatar and name and disables the set-main area; otherwise
        // the set-main button is shown and wired to onClick.
        if (mainChanged || group.getPrime() == 1) {
            holder.setMainIcon.setVisibility(View.GONE);
            holder.mainContainer.setVisibility(View.VISIBLE);
            holder.setMainLayout.setEnabled(false);

            holder.mainIcon.displayImage(group.getAvatar(), 0);
            holder.mainName.setText(group.getUserName());
        } else {
            holder.setMainIcon.setVisibility(View.VISIBLE);
            holder.mainContainer.setVisibility(View.GONE);
            holder.setMainLayout.setEnabled(true);
            holder.setMainText.setText(R.string.upgrade_set_fam_main);

            // Stores the prime value on the icon at bind time.
            holder.setMainIcon.setTag(group.getPrime());
            holder.setMainLayout.setOnClickListener(this);
        }

        // The set-main area is hidden only for ROLE_UNSET; this overrides the visibility of the
        // frame but not the enabled state set above.
        if (group.getRole() != GroupDetailBo.ROLE_UNSET) {
            holder.setMainLayout.setVisibility(View.VISIBLE);

        } else {
            holder.setMainLayout.setVisibility(View.GONE);

        }

        // Unblock shows only for role 0 at level 4 or higher; for example a level 4 owner sees it,
        // while a level 3 owner or a level 5 non-owner does not.
        if (group.getLevel() >= 4 && group.getRole() == 0) {

            holder.unblockLine.setVisibility(View.VISIBLE);
            holder.unblockLayout.setVisibility(View.VISIBLE);
            holder.unblockLayout.setOnClickListener(this);
            // Logged on each bind that shows the entry (last argument 1), so rebinding logs again.
            FamilyEventLogger.logClick(group.getUserInfo().userId,group.getLevel(),11, 1);
        } else {
            holder.unblockLine.setVisibility(View.GONE);
            holder.unblockLayout.setVisibility(View.GONE);
        }

        // Activity shows for role 0 when the level is at least 3 or the cloud flag is on; a level
        // 2 owner sees it only with the flag.
        if ((group.getLevel() >= 3
                || CloudConfigDefine.isShowGroupActivity())
                && group.getRole() == 0) {

            holder.activityLayout.setVisibility(View.VISIBLE);
            holder.activityLine.setVisibility(View.VISIBLE);
            holder.activityLayout.setOnClickListener(this);

            FamilyEventLogger.logSettings(group.getUserInfo().userId, group.getRole(), 8, 1, 0);
        } else {
            holder.activityLayout.setVisibility(View.GONE);
            holder.activityLine.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * View cache for the family row; mainContainer and setMainIcon are shown in opposite states by
     * buildFamilyView.
     */
    public static class FamilyHolder {
        public LowMemImageView setMainIcon;
        public FrameLayout setMainLayout;
        public TextView setMainText;

        public RoundImageView mainIcon;
        public TextView mainName;
        public LinearLayout mainContainer;

        public View unblockLine;
        public View unblockLayout;

        public View activityLine;
        public View activityLayout;

    }

    /**
     * Binds the invite row; a tap goes to onClick and opens the invite screen for the group field.
     */
    public final View buildInviteView(View convertView) {
        InviteHolder holder = null;
        if (convertView != null && convertView.getTag() instanceof InviteHolder) {
            holder = (InviteHolder) convertView.getTag();
        } else {
            holder = new InviteHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group_info_invite, null);
            holder.layout = convertView.findViewById(R.id.layout_info_invite);
            TextView tv = (TextView) convertView.findViewById(R.id.tv_invite_title);
            convertView.setTag(holder);
        }
        // The group is stored on the view as well, though onClick for this id reads the field.
        holder.layout.setTag(group);
        holder.layout.setOnClickListener(this);
        return convertView;
    }

    /**
     * View cache for the invite row.
     */
    public static class InviteHolder {
        public View layout;
    }

    /**
     * Returns how many 64dp cells fit in the screen width minus 24dp of margin, using integer
     * division.
     */
    public final int calcSpanCount() {
        int maxWidth = DensityUtil.getScreenWidth() - DensityUtil.dp2px(24.0F);
        // If dp2px(24) is 72 and dp2px(64) is 192 on a 1080-pixel screen, then (1080 - 72) / 192 =
        // 5 columns.
        return maxWidth / DensityUtil.dp2px(64.0F);
    }

    /**
     * Binds the member preview grid: at most two rows of avatars, with the list height adjusted to
     * the member count.
     */
    public final View buildMemberView(View convertView) {
        MemberHolder holder = null;
        if (convertView != null && convertView.getTag() instanceof MemberHolder) {
            holder = (MemberHolder) convertView.getTag();
        } else {
            holder = new MemberHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.item_group_info_member, null);
            holder.titleText = (TextView) convertView.findViewById(R.id.txt_info_member_title);
            holder.countText = (TextView) convertView.findViewById(R.id.txt_info_member_num);
            holder.list = (MyRecylerView) convertView.findViewById(R.id.txt_info_member_list);
            holder.layout = convertView.findViewById(R.id.layout_info_member);
            holder.line = convertView.findViewById(R.id.line_info_member_list);
            convertView.setTag(holder);
            // Saves the list height from the inflated layout so later binds can restore it after
            // the one-row shrink below.
            holder.listHeight = holder.list.getLayoutParams().height;
            // The column count is fixed at inflation time from spanCount.
            holder.list.setLayoutManager(new GridLayoutManager(context, spanCount));
        }
        // The divider line is hidden only for ROLE_UNSET.
        if (group.getRole() == GroupDetailBo.ROLE_UNSET) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }

        List<UserInfo> members;
        // Restores the saved height first, because a reused view may have been shrunk to one row
        // by an earlier bind.
        holder.list.getLayoutParams().height = holder.listHeight;
        holder.list.requestLayout();
        // With spanCount 5: 12 members show the first 10; 7 members show all 7 at the saved
        // height; 3 members show all at 64dp, one row.
        if (group.getMembers().size() > spanCount * 2) {
            members = group.getMembers().subList(0, spanCount * 2);
        } else if (group.getMembers().size() > spanCount) {
            members = group.getMembers();
        } else {
            // One row or fewer: the list height is forced to a single 64dp row.
            members = group.getMembers();
            ViewGroup.LayoutParams params = holder.list.getLayoutParams();
            params.height = DensityUtil.dp2px(64.0F);
            holder.list.setLayoutParams(params);
        }
        // memberAdapter always refers to the adapter of the most recently bound member row.
        // Every bind gets a new adapter, as addMembers only appends.
        memberAdapter = new GridMemberAdapter(context);
        holder.list.setAdapter(memberAdapter);
        memberAdapter.addMembers(members);
        holder.countText.setText(group.getMemberCount() + "");
        if (group.isTypeOne()) {
            holder.titleText.setText(R.string.kingdom_member);
        } else {
            holder.titleText.setText(R.string.fam_member);
        }

        holder.layout.setTag(group);
        holder.layout.setOnClickListener(this);
        return convertView;
    }

    /**
     * View cache for the member row; listHeight is the height from the layout, kept so it can be
     * restored.
     */
    public static class MemberHolder {
        public TextView titleText;
        public TextView countText;
        public MyRecylerView list;
        public int listHeight;
        public View layout;
        public View line;
    }

    /**
     * Binds the message switches for do-not-disturb and pin, with wording chosen by group type.
     */
    public final View buildNotifiView(View convertView) {
        NotifiHolder holder;
        if (convertView != null && convertView.getTag() instanceof NotifiHolder) {
            holder = (NotifiHolder) convertView.getTag();
        } else {
            holder = new NotifiHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group_info_notifi, null);
            holder.notifiIcon = (ImageView) convertView.findViewById(R.id.img_info_notifi);
            holder.topIcon = (ImageView) convertView.findViewById(R.id.img_info_top);
            holder.receiveText = (TextView) convertView.findViewById(R.id.tv_receive_msg_switch);
            holder.topText = (TextView) convertView.findViewById(R.id.tv_message_top);
            convertView.setTag(holder);
        }
        String tag = " getNotifiSetLayout mGroupBo.getDisturb() = " + group.getDisturb();
        // Disturb 0 shows the receive switch off; any other value shows it on.
        if (group.getDisturb() == 0) {
            holder.notifiIcon.setImageResource(R.drawable.check_off);
        } else {
            holder.notifiIcon.setImageResource(R.drawable.check_on);
        }

        // Only a top value of exactly 1 shows as on.
        if (group.getTop() == 1) {
            holder.topIcon.setImageResource(R.drawable.check_on);
        } else {
            holder.topIcon.setImageResource(R.drawable.check_off);
        }

        // Compares getType() to 1 here, while other rows branch on isTypeOne().
        if (group.getType() == 1) {
            holder.receiveText.setText(R.string.switch_kingdom);
            holder.topText.setText(R.string.switch_kingdom_top);
        } else {
            holder.receiveText.setText(R.string.switch_fam);
            holder.topText.setText(R.string.switch_fam_top);
        }
        // onClick reads this tag to know the disturb state the user saw; the pin icon gets no tag
        // because onClick reads group.getTop() directly.
        holder.notifiIcon.setTag(Integer.valueOf(group.getDisturb()));
        holder.notifiIcon.setOnClickListener(this);
        holder.topIcon.setOnClickListener(this);
        return convertView;
    }

    /**
     * View cache for the notification row.
     */
    public static class NotifiHolder {
        public ImageView notifiIcon;
        public ImageView topIcon;
        public TextView receiveText;
        public TextView topText;
    }

    /**
     * Binds the join-policy row; a tap opens the policy screen.
     */
    public final View buildQuaView(View convertView) {
        QuaHolder holder = null;
        if (convertView != null && convertView.getTag() instanceof QuaHolder) {
            holder = (QuaHolder) convertView.getTag();
        } else {
            holder = new QuaHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group_info_qua, null);
            holder.layout = convertView.findViewById(R.id.layout_info_qua);
            holder.text = (TextView) convertView.findViewById(R.id.tv_info_qua);
            convertView.setTag(holder);
        }
        // Policy 0 maps to all, 1 to friends, and any other value to none.
        if (group.getInvitePolicy() == 0) {
            holder.text.setText(R.string.group_apply_all);
        } else if (group.getInvitePolicy() == 1) {
            holder.text.setText(R.string.group_apply_friend);
        } else {
            holder.text.setText(R.string.group_apply_none);
        }
        holder.layout.setTag(group);
        holder.layout.setOnClickListener(this);
        return convertView;
    }

    /**
     * View cache for the join-policy row.
     */
    public static class QuaHolder {
        public View layout;
        public TextView text;
    }

    /**
     * Binds the tag row, showing the name of the first tag or the empty-tag text.
     */
    public final View buildTagView(View convertView) {
        TagHolder holder = null;
        if (convertView != null && convertView.getTag() instanceof TagHolder) {
            holder = (TagHolder) convertView.getTag();
        } else {
            holder = new TagHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group_info_tag, null);
            holder.layout = convertView.findViewById(R.id.layout_info_tag);
            holder.nameText = (TextView) convertView.findViewById(R.id.layout_info_name);
            convertView.setTag(holder);
        }

       
            // The name is looked up from the first tag's tagId only; the other tags are not shown.
            if (group != null&&group.getTags()!=null&&group.getTags().size()>0) {
                holder.nameText.setText(GroupTagHelper.getInstance().findTagName(group.getTags().get(0).tagId));
            } else {
                holder.nameText.setText(R.string.group_tag_null);

            }

        holder.layout.setTag(group);
        holder.layout.setOnClickListener(this);

        return convertView;
    }

    /**
     * View cache for the tag row.
     */
    public static class TagHolder {
        public View layout;
        public TextView nameText;
    }

    
    /**
     * Builds the ranking row only when the group has a non-empty month rank; otherwise it returns
     * a 1x1 placeholder.
     */
    public final View buildRankView(View convertView) {
        if (group != null && !TextUtils.isEmpty(group.getMonthTop())) { // 有入榜情况
            RankHolder holder = null;
            if (convertView != null && convertView.getTag() instanceof RankHolder) {
                holder = (RankHolder) convertView.getTag();
            } else {
                holder = new RankHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_group_rank, null);
                holder.numberText = (TextView) convertView.findViewById(R.id.tv_number);
                holder.layout = convertView.findViewById(R.id.layout_info_rank);
                convertView.setTag(holder);
            }
            // The listener is set on the row's root view, and onClick acts only when the tapped
            // view's id is layout_info_rank.
            convertView.setOnClickListener(this);
            holder.numberText.setText(group.getMonthTop());
            return convertView;
        }
        // The placeholder has no holder tag, so a later bind never mistakes it for a RankHolder
        // and inflates a real row instead.
        View view = new View(context);        
        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(1, 1);
        view.setLayoutParams(param);
        return view;
    }

    /**
     * View cache for the ranking row.
     */
    public static class RankHolder{
        public View layout;
        public TextView numberText;
    }
    
    /**
     * Binds the header: description, name, and either the level badge or the first tag name.
     */
    public final View buildTitleView(View convertView) {
        TitleHolder holder = null;
        if (convertView != null && convertView.getTag() instanceof TitleHolder) {
            holder = (TitleHolder) convertView.getTag();
        } else {
            holder = new TitleHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group_info_title, null);
            holder.descText = (TextView) convertView.findViewById(R.id.txt_fam_desc);
            holder.nameText = (TextView) convertView.findViewById(R.id.txt_fam_name);
            holder.badge = (FamilyBadgeView) convertView.findViewById(R.id.badge_family);
            holder.tagText = (TextView) convertView.findViewById(R.id.txt_fam_tag);
            convertView.setTag(holder);
        }
        holder.descText.setText(group.getDesc());
        holder.nameText.setText(group.getUserName());

        // The badge path hides the tag and caps the name width at 220dp; other groups show the
        // first tag when there is one.
        if (mainChanged || group.isTypeOne()) {
            holder.badge.setVisibility(View.VISIBLE);
            holder.badge.setLevel(group.getLevel());
            holder.badge.setOnClickListener(this);

            // Logged on each bind that shows the badge; a tap on the badge is logged by onClick
            // with the same event number.
            FamilyEventLogger.logClick(group.getUserInfo().userId, group.getLevel(),  10, 1);
            holder.tagText.setVisibility(View.GONE);
            holder.nameText.setMaxWidth(DensityUtil.dp2px(220.0F));
        } else {
            holder.badge.setVisibility(View.GONE);

            // The null check on group here does not protect the earlier lines, which already
            // dereferenced it.
            if (group != null&&group.getTags()!=null&&group.getTags().size()>0) {
                holder.tagText.setVisibility(View.VISIBLE);
                holder.tagText.setText(GroupTagHelper.getInstance().findTagName(group.getTags().get(0).tagId));
            } else {
                holder.tagText.setVisibility(View.GONE);
            }

        }
        return convertView;
    }

    /**
     * View cache for the header row.
     */
    public static class TitleHolder {
        public TextView descText;
        public TextView nameText;
        public FamilyBadgeView badge;
        public TextView tagText;
    }

}
