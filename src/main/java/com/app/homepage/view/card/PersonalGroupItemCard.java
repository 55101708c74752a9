/*
 * Binds one group entry from the home page list into a card that shows the group's avatar, its
 * first tag, a live marker, the member count and the name. On the RecyclerView path,
 * onCreateViewHolder builds a GroupViewHolder, which tags the row with itself. onBindViewHolder
 * then fetches the item from HomePageDataMgr's HOME_PAGE list for the tab and hands it to
 * configView. getView does the same for list-style callers but inflates a fresh view on every
 * call. configView reads the holder back from the view tag and expects item.extra to be a
 * GroupDetailBo.
 */
package com.app.homepage.view.card;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.letter.data.UserInfo;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.letter.view.BO.GroupTagInfo;
import com.app.letter.view.activity.GroupInfoActivity;
import com.app.letter.view.adapter.MyFamAdapter;
import com.app.letter.view.chat.LetterChatAct;
import com.app.live.uicommon.R;
import com.app.user.view.RoundImageView;

import java.util.List;

import app.letter.chat2.GroupTagHelper;
import app.refresh.index.VideoListItem;

public class PersonalGroupItemCard extends BaseCard {

    @Override
    public void configView(View view, final VideoListItem item, int position, final Context context) {

        // The holder comes from the plain view tag, which the GroupViewHolder constructor sets. A
        // view not built through that constructor yields null, and the method leaves it untouched.
        GroupViewHolder holder = (GroupViewHolder) view.getTag();
        if (item == null || holder == null) {
            return;
        }

        final GroupDetailBo detail = (GroupDetailBo) item.extra;

        holder.avatar.loadImage(detail.getUserInfo().icon, R.drawable.default_group_avatar);
        // Only the first tag is shown, and GroupTagHelper turns its id into display text. A null
        // or empty list hides the tag view, so a recycled row does not keep another group's tag.
        List<GroupTagInfo> tags = detail.getTags();
        if (tags != null && tags.size() > 0) {
            holder.tagText.setText(GroupTagHelper.getInstance().findTagName(tags.get(0).tagId));
            holder.tagText.setVisibility(View.VISIBLE);
        } else {
            holder.tagText.setVisibility(View.GONE);
        }
        if (detail.isBroadcast()) {
            holder.liveText.setVisibility(View.VISIBLE);
        } else {
            holder.liveText.setVisibility(View.GONE);
        }
        // Appending "" turns the int into text, e.g. 12 becomes "12". Passing the int directly
        // would make setText treat it as a string resource id.
        holder.numText.setText(detail.getMemberCount() + "");
        holder.nameText.setText(detail.getUserInfo().userNickName);
        holder.background.setBackgroundResource(MyFamAdapter.getBackgroundRes(detail.getUserInfo().userId));
        holder.background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A group with no role set opens the group info page; any other role goes straight
                // into the chat. The chat branch writes fromType, role and memberCount onto the
                // group's own UserInfo before passing it on. It also casts context to Activity, so
                // this card must be bound with an Activity context.
                if (detail.getRole() == GroupDetailBo.ROLE_UNSET) {//未设置角色时打开群资料页，否则进入群聊
                    GroupInfoActivity.startGroupInfo(context, detail.getUserInfo().userId, 1);
                } else {
                    UserInfo userInfo = detail.getUserInfo();
                    userInfo.fromType = 4;
                    userInfo.role = detail.getRole();
                    userInfo.memberCount = detail.getMemberCount();
                    LetterChatAct.startChat((Activity) context,201, userInfo, 1);
                }
            }
        });
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent, String tabName, Context context) {

        GroupViewHolder holder;
        if (convertView != null) {
            convertView.getTag();
        }
        // A new layout is inflated on every call. The holder constructor tags it with itself, so
        // configView can read it back. mCardDataBO then holds the last item rendered this way.
        View groupView = LayoutInflater.from(context).inflate(R.layout.item_anchor_group, null);
        holder = new GroupViewHolder(groupView);
        VideoListItem item = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, tabName).get(position);
        configView(groupView, item, position, context);
        mCardDataBO = item;
        return groupView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String tabName) {
        if (holder == null || holder.itemView == null || context == null) {
            return;
        }
        // Positions outside the current list are ignored. For example, with 5 items only 0 to 4
        // are bound, and with an empty list (count 0) no position passes.
        int count = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, tabName).size();
        if (position < 0 || position > count - 1) {
            return;
        }
        VideoListItem item = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, tabName).get(position);
        configView(holder.itemView, item, position, context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position, Context context, String tabName) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.item_anchor_information, parent, false);
        // The card_id tag points back to this card. The holder constructor then sets the plain tag
        // to the holder, which is where configView looks for it.
        itemView.setTag(R.id.card_id, this);
        GroupViewHolder holder = new GroupViewHolder(itemView);

        return holder;
    }

    /**
     * 群信息卡片的viewholder类
     */
    public static class GroupViewHolder extends RecyclerView.ViewHolder {

        public View background;
        public RoundImageView avatar;
        public TextView nameText;
        public TextView tagText;
        public TextView numText;
        public TextView liveText;

        /**
         * Looks up every child view once and stores the holder as the view's plain tag, so later
         * binds skip the findViewById calls.
         */
        public GroupViewHolder(View view) {
            super(view);
            background = view.findViewById(R.id.item_anchor_group_bg);
            avatar = view.findViewById(R.id.item_anchor_group_img);
            nameText = view.findViewById(R.id.group_name);
            tagText = view.findViewById(R.id.group_tag);
            numText = view.findViewById(R.id.group_num);
            liveText = view.findViewById(R.id.my_fam_list_item_my_group_host_live);
            view.setTag(this);
        }
    }
}
