/*
 * Renders a list of groups, one row per MyFamInfo, showing the group's avatar and nickname, a
 * member count, the name of its first tag and up to three member avatars. setGroups swaps in a new
 * list and refreshes every row. onBindViewHolder hands the avatar and text to bindGroupAvatar and
 * bindGroupInfo, then fills the member slots itself. Tapping a row opens the group info screen
 * when the viewer's role is negative, and otherwise starts a chat, which needs the adapter's
 * context to be an Activity.
 */
package com.app.letter.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.letter.data.UserInfo;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.letter.view.BO.GroupTagInfo;
import com.app.letter.view.BO.MyFamInfo;
import com.app.letter.view.activity.GroupInfoActivity;
import com.app.letter.view.chat.LetterChatAct;
import com.app.live.uicommon.R;
import com.app.user.view.RoundImageView;
import com.app.util.LanguageUtil;
import com.app.view.AutoRtlImageView;

import app.letter.chat2.GroupTagHelper;

import java.util.ArrayList;
import java.util.List;

public class KingdomListAdapter extends RecyclerView.Adapter<KingdomListAdapter.GroupViewHolder> {
	
	/**
	 * Used to inflate rows and to launch screens on tap. The chat branch casts it to Activity, so
	 * it must be an Activity context whenever a row with a non-negative role can be tapped.
	 */
	public Context context;
	/**
	 * Replaced by reference in setGroups and may become null there; getItemCount then reports zero
	 * rows.
	 */
	public List<MyFamInfo> groups;
	
	public KingdomListAdapter(Context context) {
		this.context = context;
		groups = new ArrayList<MyFamInfo>();
	}
	
	@Override
	public int getItemCount() {
		if (groups != null) {
			return groups.size();
		}
		
		return 0;
	}
	
	@Override
	public void onBindViewHolder(GroupViewHolder holder, int position) {
		final MyFamInfo famInfo = groups.get(position);
		// bindGroupInfo overwrites this name with the group's userNickName whenever the group has
		// user info.
		holder.nameText.setText(famInfo.group.getUserName());
		holder.goIcon.setVisibility(View.GONE);
		bindGroupAvatar(holder, famInfo);
		bindGroupInfo(holder, famInfo);
		
		// Hides all three slots. A recycled holder may still show avatars from an earlier row.
		if (famInfo.members == null || famInfo.members.isEmpty()) {
			for (int i = 0; i < holder.userAvatars.length; i++) {
				holder.userAvatars[i].setVisibility(View.GONE);
			}
		} else {
			List<UserInfo> members = famInfo.members;
			int existCount = 0;
			// existCount counts filled slots, and members with no icon are skipped without using a
			// slot. Example: members A, B (no icon), C, D, E fill slots 0, 1, 2 with A, C, D. E is
			// read with existCount 3, matches no case, and is ignored.
			for (int i = 0; i < members.size(); i++) {
				UserInfo info = members.get(i);
				switch (existCount) {
				case 0:
					if (info != null && !TextUtils.isEmpty(info.icon)) {
						loadUserAvatar(holder.userAvatars[0], info.icon);
						existCount++;
					}
					break;
				case 1:
					if (info != null && !TextUtils.isEmpty(info.icon)) {
						loadUserAvatar(holder.userAvatars[1], info.icon);
						existCount++;
					}
					break;
				case 2:
					if (info != null && !TextUtils.isEmpty(info.icon)) {
						loadUserAvatar(holder.userAvatars[2], info.icon);
						existCount++;
					}
					break;
				}
			}
			// Hides the slots that got no avatar, because loadUserAvatar made them visible on an
			// earlier bind of this holder.
			for (int i = existCount; i < holder.userAvatars.length; i++) {
				holder.userAvatars[i].setVisibility(View.GONE);
			}
		}
		
		holder.rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A negative role opens the group info screen for the group's user id. Any other
				// role opens the chat screen.
				if (famInfo.group.getMyRole() < 0) {
					GroupInfoActivity.startGroupInfo(getContext(), famInfo.group.getUserInfo().userId, 1);
				} else {
					// Sets the chat fields on the UserInfo object that getUserInfo returns before
					// passing it to startChat.
					UserInfo userInfo = famInfo.group.getUserInfo();
					userInfo.userType = 4;
					userInfo.role = famInfo.group.getRole();
					userInfo.memberCount = famInfo.group.getMemberCount();
					userInfo.ownerId = famInfo.group.getOwnerUid();
					LetterChatAct.startChat((Activity)getContext(), 204, userInfo, 204);
				}
			}
		});
	}
	
	private Context getContext() {
		return context;
	}
	
	@Override
	public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_fam_list_layout, parent, false);
		return new GroupViewHolder(view, viewType);
	}
	
	/**
	 * Keeps the caller's list itself rather than a copy. Null is accepted and shows an empty list.
	 */
	public void setGroups(List<MyFamInfo> groups) {
		this.groups = groups;
		this.notifyDataSetChanged();
	}
	
	/**
	 * Leaves the group image unchanged when the info, the group or the group's user info is
	 * missing.
	 */
	public final void bindGroupAvatar(GroupViewHolder holder, MyFamInfo famInfo) {
		if (famInfo == null) {
			return;
		}
		
		GroupDetailBo group = famInfo.group;
		if (group == null) {
			return;
		}
		
		UserInfo userInfo = famInfo.group.getUserInfo();
		if (userInfo == null) {
			return;
		}
		
		if (holder.groupImage != null) {
			holder.groupImage.loadImage(famInfo.group.getUserInfo().icon, R.drawable.default_icon);
		}
	}
	
	/**
	 * If famInfo.group is null, nothing in the row is changed here.
	 */
	public final void bindGroupInfo(GroupViewHolder holder, MyFamInfo famInfo) {
		GroupDetailBo group = famInfo.group;
		if (group != null) {
			UserInfo userInfo = group.getUserInfo();
			if (userInfo != null) {
				holder.nameText.setText(userInfo.userNickName);
			}
			
			// The count is shown only when the member list is non-empty, but the number shown is
			// the group's member count, not the size of that list.
			if (famInfo.members != null && famInfo.members.size() > 0) {
				holder.countText.setVisibility(View.VISIBLE);
				holder.countText.setText("" + group.getMemberCount());
			} else {
				holder.countText.setVisibility(View.GONE);
			}
			
			List<GroupTagInfo> tags = group.getTags();
			// Stays empty when there are no tags, which hides the tag view below. Only the first
			// tag is looked up by its id.
			String tagText = "";
			if (tags != null && !tags.isEmpty()) {
				holder.tagText.setVisibility(View.VISIBLE);
				tagText = GroupTagHelper.getInstance().findTagName(tags.get(0).tagId);
			}

			if(LanguageUtil.isLayoutRTL()){
				holder.tagText.setBackgroundResource(R.drawable.bg_group_tag_yellow_rtl);
			}else{
				holder.tagText.setBackgroundResource(R.drawable.bg_group_tag_yellow_ltr);
			}

			if (!TextUtils.isEmpty(tagText)) {
				holder.tagText.setVisibility(View.VISIBLE);
				holder.tagText.setText(tagText);
			} else {
				holder.tagText.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Forces the slot visible, since an earlier bind of this holder may have hidden it.
	 */
	public final void loadUserAvatar(RoundImageView roundImageView, String avatarUrl) {
		roundImageView.setVisibility(View.VISIBLE);
		roundImageView.loadImage(avatarUrl, R.drawable.default_icon);
	}
	
	public class GroupViewHolder extends RecyclerView.ViewHolder {
		
		public View rootView;
		public RoundImageView groupImage;
		/**
		 * Fixed at three slots, which onBindViewHolder fills in order from the member list.
		 */
		public RoundImageView[] userAvatars = new RoundImageView[3]; // 显示3个用户头像
		public TextView nameText;
		public TextView tagText;
		public TextView countText;
		public AutoRtlImageView goIcon;
		
		public GroupViewHolder(View itemView, int viewType) {
			super(itemView);
			rootView = itemView.findViewById(R.id.view_root);
			initGroupImage(itemView);
			initTextViews(itemView);
			userAvatars[0] = (RoundImageView) itemView.findViewById(R.id.group_user1);
			userAvatars[1] = (RoundImageView) itemView.findViewById(R.id.group_user2);
			userAvatars[2] = (RoundImageView) itemView.findViewById(R.id.group_user3);
			goIcon = (AutoRtlImageView) itemView.findViewById(R.id.aiv_go);
		}
		
		public final void initGroupImage(View itemView) {
			groupImage = (RoundImageView) itemView.findViewById(R.id.group_img);
		}
		
		public final void initTextViews(View itemView) {
			nameText = (TextView) itemView.findViewById(R.id.group_name);
			tagText = (TextView) itemView.findViewById(R.id.group_tag);
			countText = (TextView) itemView.findViewById(R.id.group_user_count);
		}
	}
}
