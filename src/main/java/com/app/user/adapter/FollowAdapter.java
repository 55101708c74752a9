/*
 * Lists users as ListView rows with avatar, name, badges, level, live marker and a follow toggle.
 * getView tags the avatar and row with the AccountInfo and tags the follow controls with a fresh
 * UserItem. onClick reads those tags and either opens the user's page through onItemClicked or
 * flips the follow state and sends a request. That request's FollowCallback posts HideLoadingTask,
 * ToggleFollowTask or UpdateFriendTask to this adapter's handler. setPageInfo and setCurrentUser
 * set the values getView and onClick branch on, and rows bound afterwards use them.
 */
package com.app.user.adapter;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.CalvaTraCommonFlavor;
import com.app.live.activity.BaseActivity;
import com.app.live.activity.VideoEditActivity;
import com.app.live.uicommon.R;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.LinkliveSDK;
import com.app.user.account.AccountInfo;
import com.app.user.account.AnchorFriend;
import com.app.user.view.RoundImageView;
import com.app.util.HandlerUtils;
import com.app.util.UserUtils;
import com.app.util.UserUtils.FollowType;
import com.app.util.UserUtils.PageKind;
import com.app.util.UserUtils.PageType;
import com.app.view.AnchorLevelView;

import app.user.session.UserSession;
import app.user.session.EventReporter;
import app.recommend.model.UserItem;
import app.user.follow.FollowHelper;
import analytics.EventBuilder;
import analytics.ClientEvent;
import app.context.AppState;

import java.util.ArrayList;
import java.util.List;

public class FollowAdapter extends BaseAdapter implements View.OnClickListener {

	public interface FollowListener {
		void onFollowToggled(UserItem friend);

		void onAnchorClicked(AccountInfo accountInfo);
	}

	public List<AnchorFriend> friends = new ArrayList<AnchorFriend>();
	public Activity activity = null;
	public Handler handler = null;
	public PageType pageType;
	public FollowType followType;
	public FollowListener listener;
	public PageKind pageKind;
	/**
	 * The two group flags record whether a friend with newFans 1 or 2 has already been added. They
	 * persist across addFriends calls until clearFriends.
	 */
	public boolean hasSecondGroup=false;
	public int ownFlag = 0;
	public boolean isSelf;
	public boolean hasFirstGroup=false;

	public FollowAdapter(Activity context) {
		activity = context;
		handler = HandlerUtils.getBaseHandlerForContext(activity);
	}

	/**
	 * These static accessors let FollowCallback and the tasks it posts reach this adapter's
	 * activity, handler and list.
	 */
	public static Activity getActivity(FollowAdapter adapter) {
		return adapter.activity;
	}

	public static Handler getHandler(FollowAdapter adapter) {
		return adapter.handler;
	}

	public static List<AnchorFriend> getFriends(FollowAdapter adapter) {
		return adapter.friends;
	}

	/**
	 * A ship value of 1 becomes the follow flag the code names verified, and any other value gives
	 * false.
	 */
	public static boolean isFlagSet(int flag){
		return flag==1;
	}

	/**
	 * Skips friends already in the list, including repeats within one batch, since added entries
	 * are checked too. Only the first friend with newFans 1 and the first with newFans 2 keep that
	 * value; later ones are reset to 0. For example, incoming values 1, 1, 2, 0, 2 are stored as
	 * 1, 0, 2, 0, 0.
	 */
	public void addFriends(List<AnchorFriend> addFriends) {
		if (addFriends != null) {
			for (AnchorFriend friend : addFriends) {

				if (friends.contains(friend)) {
					continue;
				}else {
					if (friend.newFans==1&&hasFirstGroup){
						friend.newFans=0;
					}else if (friend.newFans==1&&!hasFirstGroup){
						hasFirstGroup=true;
					}else if (friend.newFans==2&&hasSecondGroup){
						friend.newFans=0;
					}else if (friend.newFans==2&&!hasSecondGroup){
						hasSecondGroup=true;
					}
					friends.add(friend);

				}
			}
		}
	}

	/**
	 * Also resets both group flags, so the next addFriends marks the first newFans 1 and 2 entries
	 * again.
	 */
	public void clearFriends()
	{
		friends.clear();
		hasSecondGroup=false;
		hasFirstGroup=false;
	}

	@Override
	public int getCount() {
		return friends.size();
	}

	@Override
	public Object getItem(int position) {
		return friends.get(position);
	}

	@Override
	public long getItemId(int position) {
		return friends.get(position).hashCode();
	}

	/**
	 * 用于复用的View的holder
	 */
	public static class FollowViewHolder {
		public RoundImageView avatar;
		public RoundImageView sexBadge;
		public RoundImageView nameBadge;
		public TextView nameText;
		public ImageView levelIcon;
		public AnchorLevelView levelView;
		public View rootView;
		public View followingButton;
		public View followButton;
		public ImageView statusIcon;
		public View liveLayout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FollowViewHolder followViewHolder=null;
		AnchorFriend friend = friends.get(position);
		View retView=convertView;
		// A new row inflates the layout, wires every clickable view to this adapter and stores the
		// holder as the row's tag. A recycled row reads the holder back.
		if (retView == null) {
			followViewHolder = new FollowViewHolder();
			LayoutInflater layoutInflater = LayoutInflater.from(activity);
			retView = layoutInflater.inflate(R.layout.item_follow_layout, parent, false);

			followViewHolder.rootView = retView.findViewById(R.id.follow_list_root);
			followViewHolder.avatar = (RoundImageView) retView.findViewById(R.id.follow_list_img);
			followViewHolder.rootView.setOnClickListener(this);
			followViewHolder.avatar.setOnClickListener(this);

			followViewHolder.nameText = (TextView) retView.findViewById(R.id.follow_name);
			TextView userSign = (TextView) retView.findViewById(R.id.follow_user_sign);
			followViewHolder.liveLayout = retView.findViewById(R.id.live_layout);
			followViewHolder.levelIcon = (ImageView) retView.findViewById(R.id.follow_user_level);
			followViewHolder.levelView = (AnchorLevelView) retView.findViewById(R.id.class_level);
			followViewHolder.followingButton = retView.findViewById(R.id.following_follow);
			followViewHolder.followButton =  retView.findViewById(R.id.follow_btn);
			followViewHolder.statusIcon = (ImageView) retView.findViewById(R.id.follow_status);
			followViewHolder.followingButton.setOnClickListener(this);
			followViewHolder.statusIcon.setOnClickListener(this);
			followViewHolder.followButton.setOnClickListener(this);
			followViewHolder.sexBadge = (RoundImageView) retView.findViewById(R.id.follow_sex);
			followViewHolder.nameBadge = (RoundImageView) retView.findViewById(R.id.follow_name_badge);
			retView.setTag(followViewHolder);
		} else {
			followViewHolder = (FollowViewHolder) retView.getTag();
		}

		if (followViewHolder == null || friend == null || friend.accountInfo == null) {
			return retView;
		}

		followViewHolder.avatar.loadImage(friend.accountInfo.face, R.drawable.default_icon);
		// onItemClicked reads these AccountInfo tags when the avatar or row is tapped.
		followViewHolder.avatar.setTag(friend.accountInfo);
		followViewHolder.rootView.setTag(friend.accountInfo);

		// This visibility is set on every bind, before updateFollowButton may hide the control, so
		// a recycled row does not keep an earlier user's hidden state. The control is invisible on
		// the signed-in user's own row.
		if (TextUtils.equals(UserSession.getInstance().getUserId(), friend.accountInfo.uid)) {
			followViewHolder.followingButton.setVisibility(View.INVISIBLE);
		} else {
			followViewHolder.followingButton.setVisibility(View.VISIBLE);
		}


		followViewHolder.nameText.setText(friend.accountInfo.nickname);

		// Following lists and the recommend page hide the level icon and show the level view only
		// in test mode. Other lists show the icon, fed with createTime cast to int.
		if (followType==FollowType.FOLLOWING || PageType.RECOMMEND==pageType){
			followViewHolder.levelIcon.setVisibility(View.GONE);
			if (CalvaTraCommonFlavor.isTestMode()) {
				followViewHolder.levelView.setVisibility(View.VISIBLE);
				followViewHolder.levelView.setLevel(friend.accountInfo.anchorLevel);
			} else {
				followViewHolder.levelView.setVisibility(View.GONE);
			}
		}else{
			followViewHolder.levelIcon.setVisibility(View.VISIBLE);
			followViewHolder.levelView.setVisibility(View.GONE);
			UserUtils.setLevelViewSrc(followViewHolder.levelIcon,(int) friend.accountInfo.createTime);
		}

		// A fresh UserItem per bind carries this row's uid and follow flag to the three follow
		// controls, so a recycled view acts on the right user.
		UserItem item = new UserItem();
		item.verified = isFlagSet(friend.ship);
		item.uid = friend.accountInfo.uid;

		followViewHolder.followingButton.setTag(item);
		followViewHolder.followButton.setTag(item);
		followViewHolder.statusIcon.setTag(item);

		// Only the signed-in user's own friend list passes forFriend true, which hides the
		// following button for users already followed.
		if(isSelf && followType == FollowType.FRIEND){
			updateFollowButton(followViewHolder.followButton, followViewHolder.statusIcon, followViewHolder.followingButton, item.verified, true);
		}else{
			updateFollowButton(followViewHolder.followButton, followViewHolder.statusIcon, followViewHolder.followingButton, item.verified, false);
		}

		followViewHolder.sexBadge.setVisibility(View.VISIBLE);
		if (CommonsSDK.isAltFlavor()) {
			followViewHolder.sexBadge.setVisibility(View.GONE);
			followViewHolder.nameBadge.setVisibility(View.GONE);
		} else {
			followViewHolder.sexBadge.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(friend.accountInfo.wornBadge)) {
				followViewHolder.nameBadge.setVisibility(View.VISIBLE);
				followViewHolder.nameBadge.displayImage(friend.accountInfo.wornBadge, 0);
			} else {
				followViewHolder.nameBadge.setVisibility(View.GONE);
			}
		}
		if (friend.accountInfo.gender.equals("1")) {
			followViewHolder.sexBadge.setImageResource(R.drawable.ic_male_badge);
		} else if (friend.accountInfo.gender.equals("0")) {
			followViewHolder.sexBadge.setImageResource(R.drawable.ic_female_badge);
		} else {
			followViewHolder.sexBadge.setImageResource(R.drawable.ic_unknow_badge);
		}

		// With the default ownFlag of 0, a friend whose isLive is 0 gets no live marker, and any
		// other value shows it.
		if (friend.accountInfo.isLive == ownFlag) {
			followViewHolder.liveLayout.setVisibility(View.GONE);
		} else {
			followViewHolder.liveLayout.setVisibility(View.VISIBLE);
		}

		// This check runs last, so the ME_TAG page hides the following button and level icon
		// whatever the earlier steps set.
		if (pageType == PageType.ME_TAG) {
			followViewHolder.followingButton.setVisibility(View.GONE);
			followViewHolder.levelIcon.setVisibility(View.GONE);
		}

		return retView;
	}

	/**
	 * Returns unchanged if the button or status view is null. A followed user gets the unfollow
	 * background and following icon; otherwise the follow background and unfollowing icon.
	 * followers is only ever hidden here, so callers reset its visibility first.
	 */
	public static void updateFollowButton(View followButton, ImageView status, View followers, boolean verified, boolean forFriend) {
		if (followButton == null || status == null) {
			return;
		}
		if (verified) {
			followButton.setBackgroundResource(R.drawable.follow_recommend_live_unfollow_btn_bg);
			status.setImageResource(R.drawable.following_icon);

			if(forFriend){
				followers.setVisibility(View.GONE);
			}

		} else {
			followButton.setBackgroundResource(R.drawable.follow_recommend_live_follow_btn_bg);
			status.setImageResource(R.drawable.unfollowing_icon);
		}
	}

	public void setListener(FollowListener l) {
		listener = l;
	}

	public void setPageInfo(PageType type, FollowType ship, PageKind kind) {
		pageType = type;
		followType = ship;
		pageKind = kind;
	}

	/**
	 * Finds the first friend with the item's uid, skipping null entries, and sets its ship to 1 or
	 * 0 from item.verified. If no uid matches, the list is left unchanged.
	 */
	public static void updateFriendFollowState(List<AnchorFriend> list, UserItem item) {
		if (item == null || list == null) {
			return;
		}
		for (AnchorFriend f : list) {
			if (f == null || f.accountInfo == null) {
				continue;
			}
			if (TextUtils.equals(f.accountInfo.uid, item.uid)) {
				if (item.verified) {
					f.ship = 1;
				} else {
					f.ship = 0;
				}
				break;
			}
		}
	}

	/**
	 * The tag is cast to AccountInfo, so only the views tagged that way in getView route here. On
	 * the ME_TAG page inside a live VideoEditActivity, the user goes to showPublishFragment. On
	 * the recommend page, the listener is told and the anchor page opens. Otherwise followType
	 * picks the scene number passed to launchAnchorAct, and other follow types open nothing.
	 */
	public final void onItemClicked(View view){
		if (view != null ) {
			Object tag = view.getTag();
			if (tag != null) {
				AccountInfo accountInfo = (AccountInfo) tag;
				if (pageType == PageType.ME_TAG
						&& activity instanceof VideoEditActivity && !activity.isFinishing() && !activity.isDestroyed()
						) {
					((VideoEditActivity) activity).showPublishFragment(accountInfo);
				}else {
					if(pageType == PageType.RECOMMEND){
						if (listener != null) {
							listener.onAnchorClicked(accountInfo);
						}
						LinkliveSDK.getInstance().getCalvaTraInterface().launchAnchorAct(activity, accountInfo.uid, null, 4,true,-1);
					}else {
						if (followType==FollowType.FOLLOWERS){
							LinkliveSDK.getInstance().getCalvaTraInterface().launchAnchorAct(activity,accountInfo.uid,null, 4,true,-1);
						}else if (followType==FollowType.FOLLOWING){
							LinkliveSDK.getInstance().getCalvaTraInterface().launchAnchorAct(activity,accountInfo.uid,null, 3,true,-1);
						}else if (followType==FollowType.FRIEND){
							LinkliveSDK.getInstance().getCalvaTraInterface().launchAnchorAct(activity,accountInfo.uid,null, 25,true,-1);
						}
					}

				}
			}
		}
	}
	@Override
	public void onClick(View view) {
		int id = view.getId();

		if (id == R.id.following_follow || id == R.id.follow_btn
			|| id == R.id.follow_status) {
			// A follow tap while signed out starts the login flow and changes nothing.
			if (!UserSession.getInstance().isLoggedIn()) {
				AppState.getActions().startLogin(AppState.getApplication(), 2, 4);
				return;
			}
			if (view != null) {
				Object tag = view.getTag();
				if (tag != null && tag instanceof UserItem) {
					UserItem obj = (UserItem) tag;
					if (TextUtils.equals(UserSession.getInstance().getUserId(), obj.uid)) {
						return;
					}
					
					if (pageType == PageType.ME && followType == FollowType.FOLLOWERS) {
						// The event uses the state before the flip: kid 1 when the user was not
						// followed, 2 when followed.
						EventBuilder eventBuilder = new ClientEvent("kewl_40010");
						eventBuilder.putInt("kid", !obj.verified ? 1 : 2);
						eventBuilder.report();
					}

					// The flip happens before the request, so the listener, FollowHelper and the
					// follow report all see the new value. Since this UserItem is the controls'
					// tag, the tag carries it too, and ToggleFollowTask flips it back on failure.
					obj.verified = !obj.verified;

					if (activity != null && activity instanceof BaseActivity) {
						((BaseActivity)activity).showLoading();
					}

					// The listener hears only about unfollows.
					if (listener != null && !obj.verified) {
						listener.onFollowToggled(obj);
					}

					FollowHelper.requestFollowWithTipAndScene(obj.uid, obj.verified, obj,
							6,new FollowCallback(this, (UserItem)tag));
					// Source stays 21 for the recommend page and any other kind, and is 22 for
					// following and 23 for followers.
					int source = 21;
					if (pageKind==PageKind.FOLLOWERS){
						source = 23;
					}else if (pageKind==PageKind.FOLLOWING){
						source = 22;
					}else if (pageKind==PageKind.RECOMMEND){

					}
					// Report type 2 is sent when the new state is followed, and 3 when it is not.
					if (obj.verified){
						EventReporter.reportFollow(2,source,obj.uid,
								UserSession.getInstance().getUserId());
					}else {
						EventReporter.reportFollow(3,source,obj.uid,
								UserSession.getInstance().getUserId());
					}

				}
			}
		} else if(id == R.id.follow_list_img){
			onItemClicked(view);
		}else if (id ==R.id.follow_list_root ){
			onItemClicked(view);
		}
	}

	/**
	 * isSelf is true only when the given id is the signed-in user's. getView combines it with the
	 * friend type to choose forFriend.
	 */
	public void setCurrentUser(String currentUser){
		if(TextUtils.equals(currentUser, UserSession.getInstance().getUserId())){
			isSelf = true;
		}else{
			isSelf = false;
		}
	}
}
