/*
 * Builds a group detail screen as a ListView whose rows are chosen by integer codes in mList.
 * getView maps each code to one bind method, which inflates or reuses a row and fills it from the
 * shared GroupDetailBo. setGroupBo has to be called before rows are bound, because every bind
 * method except bindExpandMember reads groupBo without a null check. setData or addNotifiItem then
 * decide which rows appear and in what order. The member row embeds a RecyclerView grid fed by
 * GridMemberAdapter, whose column count is computed once from the screen width in the constructor.
 */
package com.cmcm.letter.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.cm.common.run.MainThreadHandler;
import com.cmcm.chatview.R;
import com.cmcm.letter.data.UserInfo;
import com.cmcm.letter.view.BO.GroupDetailBo;
import com.cmcm.letter.view.BO.GroupTagInfo;
import com.cmcm.letter.view.chat.GroupTagLocalConfig;
import com.cmcm.letter.view.ui.FamilyBadgeView;
import com.cmcm.letter.view.ui.MyRecylerView;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.report.GroupReport;
import com.cmcm.user.view.RoundImageView;
import com.cmcm.util.CloudConfigDefine;
import com.cmcm.view.LowMemImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class GroupInfoAdapter extends BaseAdapter implements View.OnClickListener{
    
    /**
     * Receives only the expand row's taps. It is checked for null on each tap, so it may be set at
     * any time through setOnGroupInfoListener.
     */
    public OnGroupInfoListener mListener;
    /**
     * Row codes in display order. getView switches on them, and a code outside 1 to 9 returns
     * convertView exactly as it was passed in.
     */
    public List<Integer> mList = new ArrayList<>();
    public GridMemberAdapter memberAdapter;
    public Context mContext;
    public GroupDetailBo groupBo;
    /**
     * When true, the title row shows the level badge and the family row shows the group icon and
     * name, whatever the group type or prime value.
     */
    public boolean isPreview = false;
    public Handler mBaseHandler;
    /**
     * Grid column count for the member row, also used as its cap: no more than twice this many
     * avatars are handed to the grid.
     */
    public int max;
    public AtomicBoolean isLoading = new AtomicBoolean(false);
    
    public interface OnGroupInfoListener {
        void onExpandClick();
    }
    
    public GroupInfoAdapter(Context context) {
        mContext = context;
        // Computed once here, so the column count stays fixed for this adapter's lifetime even if
        // the screen width later changes.
        max = computeColumnCount();
        mBaseHandler = MainThreadHandler.getMainHandler();
    }
    
    @Override
    public int getCount() {
        return mList.size();
    }
    
    @Override
    public Object getItem(int position) {
        return null;
    }
    
    @Override
    public long getItemId(int position) {
        return 0;
    }
    
    /**
     * getViewTypeCount is not overridden, so the ListView may hand any row a view recycled from a
     * different code. Each bind method therefore checks the recycled view's tag type before
     * reusing it.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        switch (mList.get(position)) {
            case 1:
                convertView = bindTitle(convertView);
                break;
            case 4:
                convertView = bindFamily(convertView);
                break;
            case 2:
                convertView = bindMember(convertView);
                break;
            case 8:
                convertView = bindExpandMember(convertView);
                break;
            case 3:
                convertView = bindInvite(convertView);
                break;
            case 7:
                convertView = bindTag(convertView);
                break;
            case 6:
                convertView = bindNotifiSet(convertView);
                break;
            case 5:
                convertView = bindQua(convertView);
                break;
            case 9:
                convertView = bindBottomButton(convertView);
                break;
        }
        return convertView;
    }
    
    public void setGroupBo(GroupDetailBo groupBo){
        this.groupBo=groupBo;
    }
    
    /**
     * Replaces the row codes wholesale, e.g. with [1, 2, 3, 9], and refreshes. The codes are
     * copied into mList, so later changes to the caller's list don't alter the rows.
     */
    public void setData(List<Integer> list) {
        this.mList.clear();
        this.mList.addAll(list);
        notifyDataSetChanged();
    }
    
    public void setOnGroupInfoListener(OnGroupInfoListener listener) {
        this.mListener = listener;
    }


    /**
     * Appends code 6 and sorts the whole list ascending, so row order becomes numeric: [1, 2, 7,
     * 9] turns into [1, 2, 6, 7, 9]. Any non-numeric order set through setData is lost here.
     */
    public void addNotifiItem() {
        this.mList.add(6);
        Collections.sort(mList);
        notifyDataSetChanged();
    }
    
    @Override
    public void onClick(View v) {
    
    }
    
    public final View bindTitle(View convertView) {
        TitleViewHolder holder = null;
        // A view is reused only if its tag is a TitleViewHolder. Otherwise a fresh title layout is
        // inflated and its holder stored as the tag, so later binds skip findViewById.
        if (convertView == null || !(convertView.getTag() instanceof TitleViewHolder)) {
            holder = new TitleViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_group_info_title, null);
            holder.descText = (TextView) convertView.findViewById(R.id.txt_fam_desc);
            holder.nameText = (TextView) convertView.findViewById(R.id.txt_fam_name);
            holder.badge = (FamilyBadgeView) convertView.findViewById(R.id.badge_family);
            holder.tagText = (TextView) convertView.findViewById(R.id.txt_fam_tag);
            convertView.setTag(holder);
        } else {
            holder = (TitleViewHolder) convertView.getTag();
        }
        holder.descText.setText(groupBo.getDescription());
        holder.nameText.setText(groupBo.getGroupName());
        // Preview mode or a group-type group shows the level badge, hides the tag text and caps
        // the name at 220dp. The badge taps go to this adapter.
        if (isPreview || groupBo.isGroupType()) {
            holder.badge.setVisibility(View.VISIBLE);
            holder.badge.setLevel(groupBo.getLevel());
            holder.badge.setOnClickListener(this);
            
            // Sends a report on every bind of this row, so scrolling it back into view reports
            // again.
            GroupReport.reportClick(groupBo.getUserInfo().userId, groupBo.getLevel(), 10, 1);
            holder.tagText.setVisibility(View.GONE);
            holder.nameText.setMaxWidth(DimenUtils.dp2px(220));
        } else {
            holder.badge.setVisibility(View.GONE);
            // Without the badge, the first tag's id is looked up in GroupTagLocalConfig to get a
            // display name. With no tags the tag text is hidden. The cast requires the tag list to
            // hold GroupTagInfo items.
            if (groupBo.getTags().size() > 0) {
                holder.tagText.setVisibility(View.VISIBLE);
                holder.tagText.setText(GroupTagLocalConfig.getInstance().getTagName(((GroupTagInfo) groupBo.getTags().get(0)).id));
            } else {
                holder.tagText.setVisibility(View.GONE);
            }
            
        }
        
        return convertView;
        
    }
    
    /**
     * Fills the member summary row: a title that depends on group type, the total member count,
     * and a grid of avatars capped at two rows of max.
     */
    public final View bindMember(View convertView) {
        MemberViewHolder holder = null;
        if (convertView == null || !(convertView.getTag() instanceof MemberViewHolder)) {
            holder = new MemberViewHolder();
            
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_group_info_member, null);
            holder.mTitle = (TextView) convertView.findViewById(R.id.txt_info_member_title);
            holder.memberCountText = (TextView) convertView.findViewById(R.id.txt_info_member_num);
            holder.memberList = (MyRecylerView) convertView.findViewById(R.id.txt_info_member_list);
            holder.layout = convertView.findViewById(R.id.layout_info_member);
            holder.line = convertView.findViewById(R.id.line_info_member_list);
            convertView.setTag(holder);
            // The grid's height from the inflated layout is saved once per inflation. Each bind
            // restores it before possibly shrinking the grid to a single 64dp row.
            holder.listHeight = holder.memberList.getLayoutParams().height;
            holder.memberList.setLayoutManager(new GridLayoutManager(mContext, max));
        } else {
            holder = (MemberViewHolder) convertView.getTag();
        }
        // The separator line is hidden only when the viewer's role is ROLE_UNKNOWN.
        if (groupBo.getMyRole() == GroupDetailBo.ROLE_UNKNOWN) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
        
        List<UserInfo> list = null;
        holder.memberList.getLayoutParams().height = holder.listHeight;
        holder.memberList.requestLayout();
        // At most two grid rows of max members are shown. With max = 5: 12 members show the first
        // 10, 7 members show all 7 across two rows, and 3 members show all 3 with the grid height
        // forced to one 64dp row. subList is a view backed by the members list, and
        // GridMemberAdapter.setData only appends, so a new adapter is set on each bind.
        if (groupBo.getMembers().size() > max * 2) {
            list = groupBo.getMembers().subList(0, max * 2);
        } else if (groupBo.getMembers().size() > max) {
            list = groupBo.getMembers();
        } else {
            list = groupBo.getMembers();
            ViewGroup.LayoutParams params = holder.memberList.getLayoutParams();
            params.height = DimenUtils.dp2px(64);
            holder.memberList.setLayoutParams(params);
        }
        // A new GridMemberAdapter is made each time a member row is bound. The memberAdapter
        // field always points to the most recently created one, and setData feeds that instance.
        memberAdapter = new GridMemberAdapter(mContext);
        holder.memberList.setAdapter(memberAdapter);
        memberAdapter.setData(list);
        // Shows groupBo's member count, which can exceed the number of avatars drawn because the
        // grid is capped at max * 2.
        holder.memberCountText.setText(groupBo.getMemberCount() + "");
        if (groupBo.isGroupType()) {
            holder.mTitle.setText(R.string.kingdom_member);
        } else {
            holder.mTitle.setText(R.string.fam_member);
        }
        // The row's tag carries groupBo, and taps on the row go to this adapter.
        holder.layout.setTag(groupBo);
        holder.layout.setOnClickListener(this);
        return convertView;
    }
    
    /**
     * Shows the group's member limit and sends taps on the whole row to mListener.onExpandClick
     * rather than to this adapter.
     */
    public final View bindExpandMember(View convertView) {
        ExpandMemberViewHolder holder = null;
        if (convertView == null || !(convertView.getTag() instanceof ExpandMemberViewHolder)) {
            holder = new ExpandMemberViewHolder();
            
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_group_expand_member, null);
            convertView.setTag(holder);
            holder.rootView = convertView.findViewById(R.id.layout_root);
            holder.countText = (TextView) convertView.findViewById(R.id.txt_mbr_count);
        } else {
            holder = (ExpandMemberViewHolder) convertView.getTag();
        }
        // The only bind method that tolerates a null groupBo. In that case the count text keeps
        // whatever the recycled row last showed.
        if (groupBo != null) {
            holder.countText.setText("" + groupBo.getMemberLimit());
        }
        // A new listener is attached on every bind and replaces the one already on a reused row.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onExpandClick();
                }
            }
        });
        return convertView;
    }
    
    /**
     * Fills the family settings row: either a set-main action or the group's icon and name, plus
     * unblock and activity entries that are each gated by level and role and reported when shown.
     */
    public final View bindFamily(View convertView) {
        FAMViewHolder holder = null;
        if (convertView == null || !(convertView.getTag() instanceof FAMViewHolder)) {
            holder = new FAMViewHolder();
            
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_group_info_family, null);
            holder.setMainImage = (LowMemImageView) convertView.findViewById(R.id.img_info_setmain);
            holder.setMainContainer = (FrameLayout) convertView.findViewById(R.id.fl_info_setmain);
            holder.setMainText = (TextView) convertView.findViewById(R.id.txt_info_setmain);
            holder.memberMainContainer = (LinearLayout) convertView.findViewById(R.id.ll_member_main_container);
            holder.memberMainIcon = (RoundImageView) convertView.findViewById(R.id.img_member_main_icon);
            holder.memberMainName = (TextView) convertView.findViewById(R.id.txt_member_main_name);
            
            // The border is set once at inflation, not on each bind, because it does not depend on
            // groupBo.
            holder.memberMainIcon.setBorder(1, Color.parseColor("#FFD59E"));
            holder.line = convertView.findViewById(R.id.line_unblock);
            holder.unblockLayout = convertView.findViewById(R.id.layout_unblock);
            holder.activityLine = convertView.findViewById(R.id.line_activity);
            holder.activityLayout = convertView.findViewById(R.id.layout_activity);
            convertView.setTag(holder);
        } else {
            holder = (FAMViewHolder) convertView.getTag();
        }
        // Outside preview, a prime value other than 1 makes the row offer the set-main action: the
        // container is enabled and clickable, and the image's tag holds the prime value. Otherwise
        // the container is disabled and shows the group icon and name instead.
        if (!isPreview && groupBo.getPrime() != 1) {
            holder.setMainImage.setVisibility(View.VISIBLE);
            holder.memberMainContainer.setVisibility(View.GONE);
            holder.setMainContainer.setEnabled(true);
            holder.setMainText.setText(R.string.upgrade_set_fam_main);
            holder.setMainImage.setTag(groupBo.getPrime());
            holder.setMainContainer.setOnClickListener(this);
        } else {
            holder.setMainImage.setVisibility(View.GONE);
            holder.memberMainContainer.setVisibility(View.VISIBLE);
            
            holder.setMainContainer.setEnabled(false);
            holder.memberMainIcon.displayImage(groupBo.getGroupIcon(), 0);
            holder.memberMainName.setText(groupBo.getGroupName());
        }
        // The unblock entry needs level 4 or higher and myRole 0. For example, level 3 with role 0
        // hides unblock, while the activity check below still shows the activity entry. Its report
        // fires on each bind that shows it.
        if (groupBo.getLevel() >= 4 && groupBo.getMyRole() == 0) {
            holder.line.setVisibility(View.VISIBLE);
            holder.unblockLayout.setVisibility(View.VISIBLE);
            holder.unblockLayout.setOnClickListener(this);
            GroupReport.reportClick(groupBo.getUserInfo().userId, groupBo.getLevel(), 11, 1);
        } else {
            holder.line.setVisibility(View.GONE);
            holder.unblockLayout.setVisibility(View.GONE);
        }
        // The activity entry needs myRole 0 and either level 3 or higher or the cloud config flag.
        // For example, level 2 with role 0 shows it only when isKdActivityShown returns true.
        if ((groupBo.getLevel() >= 3 || CloudConfigDefine.isKdActivityShown()) && groupBo.getMyRole() == 0) {
            holder.activityLayout.setVisibility(View.VISIBLE);
            holder.activityLine.setVisibility(View.VISIBLE);
            holder.activityLayout.setOnClickListener(this);
            GroupReport.reportSet(groupBo.getUserInfo().userId, groupBo.getRole(),
                    8, 1, 0);
        } else {
            holder.activityLayout.setVisibility(View.GONE);
            holder.activityLine.setVisibility(View.GONE);
        }
        return convertView;
    }
    
    /**
     * Shows no group data. It only attaches groupBo as the tag and this adapter as the click
     * listener.
     */
    public final View bindInvite(View convertView) {
        InviteViewHolder holder = null;
        if (convertView == null || !(convertView.getTag() instanceof InviteViewHolder)) {
            holder = new InviteViewHolder();
            
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_group_info_invite, null);
            holder.layout = convertView.findViewById(R.id.layout_info_invite);
            convertView.setTag(holder);
        } else {
            holder = (InviteViewHolder) convertView.getTag();
        }
        holder.layout.setTag(groupBo);
        holder.layout.setOnClickListener(this);
        return convertView;
    }
    
    public final View bindTag(View convertView) {
        TagViewHolder holder = null;
        if (convertView == null || !(convertView.getTag() instanceof TagViewHolder)) {
            holder = new TagViewHolder();
            
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_group_info_tag, null);
            holder.layout = convertView.findViewById(R.id.layout_info_tag);
            holder.tagText = (TextView) convertView.findViewById(R.id.layout_info_name);
            convertView.setTag(holder);
        } else {
            holder = (TagViewHolder) convertView.getTag();
        }
        // Shows the first tag's configured name, or the group_tag_null string when the group has
        // no tags.
        if (groupBo.getTags().size() > 0) {
            holder.tagText.setText(GroupTagLocalConfig.getInstance().getTagName(((GroupTagInfo) groupBo.getTags().get(0)).id));
        } else {
            holder.tagText.setText(R.string.group_tag_null);
        }
        holder.layout.setTag(groupBo);
        holder.layout.setOnClickListener(this);
        return convertView;
    }
    
    public final View bindQua(View convertView) {
        QuaViewHolder holder = null;
        if (convertView == null || !(convertView.getTag() instanceof QuaViewHolder)) {
            holder = new QuaViewHolder();
            
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_group_info_qua, null);
            holder.layout = convertView.findViewById(R.id.layout_info_qua);
            holder.quaText = (TextView) convertView.findViewById(R.id.tv_info_qua);
            convertView.setTag(holder);
        } else {
            holder = (QuaViewHolder) convertView.getTag();
        }
        // Policies 0 and 1 have their own labels. Every other value, including negatives, falls
        // through to group_apply_none.
        if (groupBo.getInvitePolicy() == 0) {
            holder.quaText.setText(R.string.group_apply_all);
        } else if (groupBo.getInvitePolicy() == 1) {
            holder.quaText.setText(R.string.group_apply_friend);
        } else {
            holder.quaText.setText(R.string.group_apply_none);
        }
        holder.layout.setTag(groupBo);
        holder.layout.setOnClickListener(this);
        return convertView;
    }
    
    public final View bindNotifiSet(View convertView) {
        NotifiSetViewHolder holder = null;
        if (convertView == null || !(convertView.getTag() instanceof NotifiSetViewHolder)) {
            holder = new NotifiSetViewHolder();
            
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_group_info_notifi, null);
            holder.notifiIcon = (ImageView) convertView.findViewById(R.id.img_info_notifi);
            holder.topIcon = (ImageView) convertView.findViewById(R.id.img_info_top);
            holder.receiveSwitchText = (TextView)convertView.findViewById(R.id.tv_receive_msg_switch);
            holder.topText = (TextView) convertView.findViewById(R.id.tv_message_top);
            convertView.setTag(holder);
        } else {
            holder = (NotifiSetViewHolder) convertView.getTag();
        }
        // Logs the disturb value on each bind of this row.
        Log.d("MsgPresenter", " getNotifiSetLayout mGroupBo.getDisturb() = " + groupBo.getDisturb());
        // The disturb checkbox is on for any non-zero value, while the top checkbox is on only for
        // exactly 1. For example, disturb 2 shows checked but top 2 shows unchecked.
        if (groupBo.getDisturb() == 0) {
            holder.notifiIcon.setImageResource(R.drawable.check_off);
        } else {
            holder.notifiIcon.setImageResource(R.drawable.check_on);
        }
        if (groupBo.getTop() == 1) {
            holder.topIcon.setImageResource(R.drawable.check_on);
        } else {
            holder.topIcon.setImageResource(R.drawable.check_off);
        }
        // Type 1 selects kingdom wording for both labels. Every other type uses family wording.
        // This row checks getType rather than isGroupType.
        if (groupBo.getType() == 1) {
            holder.receiveSwitchText.setText(R.string.switch_kingdom);
            holder.topText.setText(R.string.switch_kingdom_top);
        } else {
            holder.receiveSwitchText.setText(R.string.switch_fam);
            holder.topText.setText(R.string.switch_fam_top);
        }
        // Only the disturb icon carries its current state in its tag. The top icon gets this
        // adapter as its click listener but no tag here.
        holder.notifiIcon.setTag(groupBo.getDisturb());
        holder.notifiIcon.setOnClickListener(this);
        holder.topIcon.setOnClickListener(this);
        return convertView;
    }
    
    /**
     * Picks one of four labels from group type and whether myRole is 0. The button's tag carries
     * groupBo for the click handler.
     */
    public final View bindBottomButton(View convertView) {
        
        BottomBtnViewHolder holder = null;
        if (convertView == null || !(convertView.getTag() instanceof BottomBtnViewHolder)) {
            holder = new BottomBtnViewHolder();
            
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_group_info_btn, null);
            holder.dismissText = (TextView) convertView.findViewById(R.id.tv_info_dismiss);
            convertView.setTag(holder);
        } else {
            holder = (BottomBtnViewHolder) convertView.getTag();
        }
        if (groupBo.isGroupType()) {
            if (groupBo.getMyRole() == 0) {
                holder.dismissText.setText(R.string.kingdom_dismiss_btn);
            } else {
                holder.dismissText.setText(R.string.kingdom_quit_btn);
            }
        } else {
            if (groupBo.getMyRole() == 0) {
                holder.dismissText.setText(R.string.group_dismiss);
            } else {
                holder.dismissText.setText(R.string.group_quit);
            }
        }
        holder.dismissText.setTag(groupBo);
        holder.dismissText.setOnClickListener(this);
        return convertView;
    }
    
    /**
     * Integer division of the screen width less 24dp by 64dp per cell. For example, at 3px per dp
     * on a 1080px screen, (1080 - 72) / 192 = 5.25, which truncates to 5 columns.
     */
    public final int computeColumnCount() {
        int count = (DimenUtils.getScreenWidth() - DimenUtils.dp2px(24)) / DimenUtils.dp2px(64);
        return count;
    }
    
    public static class TitleViewHolder {
        public TextView nameText;
        public TextView descText;
        public FamilyBadgeView badge;
        public TextView tagText;
    }
    
    /**
     * listHeight holds the grid height read from the inflated layout, captured before any bind
     * changes it.
     */
    public static class MemberViewHolder {
        public TextView mTitle;
        public TextView memberCountText;
        public MyRecylerView memberList;
        public int listHeight;
        public View layout;
        public View line;
    }
    
    public static class FAMViewHolder {
        public LowMemImageView setMainImage;
        public FrameLayout setMainContainer;
        public TextView setMainText;
        public LinearLayout memberMainContainer;
        public RoundImageView memberMainIcon;
        public TextView memberMainName;
        public View line;
        public View unblockLayout;
        public View activityLine;
        public View activityLayout;
    }
    
    public static class InviteViewHolder {
        public View layout;
    }
    
    public static class TagViewHolder {
        public TextView tagText;
        public View layout;
    }
    
    public static class QuaViewHolder {
        public TextView quaText;
        public View layout;
    }
    
    public static class NotifiSetViewHolder {
        public ImageView notifiIcon;
        public ImageView topIcon;
        public TextView receiveSwitchText;
        public TextView topText;
    }
    
    public static class BottomBtnViewHolder {
        public TextView dismissText;
    }
    
    /**
     * Holds the expand row's root view, which receives the tap listener, and the member limit
     * text.
     */
    static class ExpandMemberViewHolder {
        public View rootView;
        public TextView countText;
    }
}
