/*
 * Requests several kinds of profile data and turns them into an ordered list of board and badge
 * cards. requestData resets the shared state, queues five loaders, and startRequests hands each
 * loader this object as its listener. Each onResult stores a successful payload under its type key
 * and counts down pendingCount. When the count reaches zero, the finish callback fires and
 * buildCards reads the results map by key, builds every card from whatever payload it finds there,
 * and passes cardList to the DataRequestListener. A new requestData call clears the results and
 * cards of the previous round.
 */
package app.homepage.data;

import android.os.Handler;
import android.text.TextUtils;

import com.app.homepage.IDataRequestCallback;
import com.app.homepage.view.card.DynamicCommentHelper;
import com.app.homepage.view.card.PersonalBadgeCard;
import com.app.homepage.view.card.PersonalBoardCard;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.live.uicommon.R;
import com.app.user.follow.listener.DataRequestListener;
import com.app.user.guardin.message.GuardFansInfo;
import com.app.user.guardin.message.GuardInfos;
import com.torrovex.video.chat.recycler.HeadIcon;
import com.torrovex.video.chat.request.param.RequestTopContributeList;
import com.torrovex.video.chat.request.result.IconListResult;

import com.app.user.MsgSessionHelper;
import app.context.AppState;
import app.fans.model.FansMember;
import fans.tag.GetMyFansRequest;
import app.data.loader.StringListLoader;
import app.data.loader.SimpleInfoLoader;
import app.data.loader.GroupDetailListLoader;
import app.data.loader.GuardInfosLoader;
import app.data.loader.TopContributeLoader;
import app.user.session.UserSession;
import app.refresh.index.VideoListItem;
import app.prefs.AppPreferences;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class HomepageDataLoader implements DataResultListener {
	public DataRequestListener dataRequestListener;
	/**
	 * Number of requests still owed a result; set to the requester count at start and decremented
	 * by each onResult call with non-null data.
	 */
	public int pendingCount;
	public IDataRequestCallback dataRequestCallback;
	/**
	 * Start time of the current round, set in startRequests.
	 */
	public long requestStartTime;
	// result of each request, keyed by its type
	public LinkedHashMap<Integer, Object> results = new LinkedHashMap<>();
	/**
	 * Cards built by buildCards, in display order; cleared by reset.
	 */
	public ArrayList<VideoListItem> cardList = new ArrayList<>();
	/**
	 * Loaders queued for the next round; startRequests removes each one as it issues it, so the
	 * list is empty afterwards.
	 */
	public List<DataRequester> requesters = new ArrayList<>();
	/**
	 * Passed to every request issued in startRequests.
	 */
	public Handler handler;
	public String userId;

	public HomepageDataLoader(Handler handler, String userId) {
		this.handler = handler;
		this.userId = userId;
	}

	@Override
	public void onResult(boolean success, Object data, int type, boolean fromCache) {
		// A call with null data returns before the countdown, so it does not count toward
		// completion.
		if (data == null) {
			return;
		}
		pendingCount--;
		// Failed results still count down but leave no entry, so buildCards finds that key missing
		// and builds the card with no icons.
		if (success) {
			results.put(type, data);
		}
		// The finish callback fires before the cards are built and delivered.
		if (pendingCount == 0) {
			IDataRequestCallback callback = this.dataRequestCallback;
			if (callback != null) {
				callback.onRequestFinished();
			}
			buildCards();
		}
	}

	/**
	 * Each payload is used only when it has the expected type under its key; otherwise the card is
	 * still added, with an empty icon list.
	 */
	public final void buildCards() {
		String costTime = "" + (System.currentTimeMillis() - this.requestStartTime);
		// When isPersonalBoardShown is false for the signed-in session user (not this loader's
		// userId), the listener gets cardList as it stands, which reset leaves empty in a
		// requestData round, and no cards are built.
		if (!AppPreferences.getInstance(AppState.getApplication()).isPersonalBoardShown(UserSession.getInstance().getUserId())) {
			DataRequestListener listener = this.dataRequestListener;
			if (listener != null) {
				listener.onDataRequestResult(cardList, false);
			}
			return;
		}
		// top fans board
		PersonalBoardCard.BoardData topFansBoard = new PersonalBoardCard.BoardData();
		topFansBoard.bgUrl = "live_gift_img.webp";
		topFansBoard.title = AppState.getApplication().getString(R.string.top_fans);
		topFansBoard.type = 1;
		List<String> topFansIcons = new ArrayList<>();
		// Key 1: every contributor face becomes an icon, with no cap.
		if (results.get(1) instanceof RequestTopContributeList.Result) {
			IconListResult result = (RequestTopContributeList.Result) results.get(1);
			if (result != null) {
				topFansBoard.data = result;
				ArrayList<IconListResult.Data> data = result.data;
				if (data != null && data.size() > 0) {
					for (int i = 0; i < data.size(); i++) {
						topFansIcons.add(result.data.get(i).face);
					}
				}
			}
		}
		topFansBoard.imageUrls = topFansIcons;
		VideoListItem topFansItem = new VideoListItem();
		topFansItem.type = 1070;
		topFansItem.extra = topFansBoard;
		cardList.add(topFansItem);

		// fans tag board
		PersonalBoardCard.BoardData fansTagBoard = new PersonalBoardCard.BoardData();
		fansTagBoard.bgUrl = "live_topfans_img.webp";
		fansTagBoard.title = AppState.getApplication().getString(R.string.fanstag_title);
		fansTagBoard.type = 2;
		List<String> fansTagIcons = new ArrayList<>();
		// Key 2: at most three fan faces; a member with no user info adds an empty string in its
		// place.
		boolean isFansTagResult = results.get(2) instanceof GetMyFansRequest.FansListResult;
		// Cap for the guard icons further down; lowered to the list size when there are fewer than
		// three.
		int maxIcons = 3;
		if (isFansTagResult) {
			GetMyFansRequest.FansListResult fansTagResult = (GetMyFansRequest.FansListResult) results.get(2);
			if (fansTagResult != null) {
				fansTagBoard.data = fansTagResult;
				ArrayList<FansMember> members = fansTagResult.fansList;
				if (members != null && members.size() > 0) {
					// With five members this gives three icons; with two members, two.
					int count = fansTagResult.fansList.size() > 3 ? 3 : fansTagResult.fansList.size();
					for (int i = 0; i < count; i++) {
						HeadIcon icon = fansTagResult.fansList.get(i).getUserInfo();
						fansTagIcons.add(icon == null ? "" : icon.faceUrl);
					}
				}
			}
		}
		fansTagBoard.imageUrls = fansTagIcons;
		VideoListItem fansTagItem = new VideoListItem();
		fansTagItem.type = 1070;
		fansTagItem.extra = fansTagBoard;
		cardList.add(fansTagItem);

		// kingdom board and group badge
		PersonalBoardCard.BoardData kingdomBoard = new PersonalBoardCard.BoardData();
		kingdomBoard.bgUrl = "live_kingdom_img.webp";
		kingdomBoard.title = AppState.getApplication().getString(R.string.other_page_profile_kingdom);
		kingdomBoard.type = 3;
		List kingdomGroups = new ArrayList<>();
		List<String> kingdomIcons = new ArrayList<>();
		PersonalBadgeCard.BadgeData groupBadge = new PersonalBadgeCard.BadgeData();
		groupBadge.title = AppState.getApplication().getString(R.string.group);
		groupBadge.badgeType = 3;
		List otherGroups = new ArrayList<>();
		List<String> groupIcons = new ArrayList<>();
		// Key 5: one pass collects type 1 groups for the kingdom board and a second collects type
		// 0 groups for the group badge; each keeps every matching group as data but only the first
		// three icons, and other types are dropped. Example: types 1,0,1,1,1 give four kingdom
		// groups with three icons and one group icon.
		if (results.get(5) instanceof List) {
			List groups = (List) results.get(5);
			if (groups != null && groups.size() > 0) {
				for (int i = 0; i < groups.size(); i++) {
					if (((GroupDetailBo) groups.get(i)).type == 1) {
						kingdomGroups.add(groups.get(i));
						if (kingdomIcons.size() < 3) {
							kingdomIcons.add(((GroupDetailBo) groups.get(i)).userInfo.icon);
						}
					}
				}
				for (int i = 0; i < groups.size(); i++) {
					if (((GroupDetailBo) groups.get(i)).type == 0) {
						otherGroups.add(groups.get(i));
						if (groupIcons.size() < 3) {
							groupIcons.add(((GroupDetailBo) groups.get(i)).userInfo.icon);
						}
					}
				}
			}
		}
		kingdomBoard.data = kingdomGroups;
		kingdomBoard.imageUrls = kingdomIcons;
		groupBadge.iconUrls = groupIcons;
		VideoListItem kingdomItem = new VideoListItem();
		kingdomItem.type = 1070;
		kingdomItem.extra = kingdomBoard;
		cardList.add(kingdomItem);

		// my badge
		PersonalBadgeCard.BadgeData myBadge = new PersonalBadgeCard.BadgeData();
		myBadge.title = AppState.getApplication().getString(R.string.other_page_my_badge);
		myBadge.badgeType = 1;
		List badgeIcons = new ArrayList<>();
		// Key 3: the whole list becomes both the payload and the icon list, uncapped.
		if (results.get(3) instanceof List) {
			List badges = (List) results.get(3);
			myBadge.payload = badges;
			badgeIcons.addAll(badges);
		}
		myBadge.iconUrls = badgeIcons;
		VideoListItem myBadgeItem = new VideoListItem();
		myBadgeItem.type = 1071;
		myBadgeItem.extra = myBadge;
		cardList.add(myBadgeItem);

		// guard badge
		PersonalBadgeCard.BadgeData guardBadge = new PersonalBadgeCard.BadgeData();
		guardBadge.title = AppState.getApplication().getString(R.string.guard_bar_title);
		guardBadge.badgeType = 2;
		List<String> guardIcons = new ArrayList<>();
		if (results.get(4) instanceof GuardInfos) {
			GuardInfos infos = (GuardInfos) results.get(4);
			if (infos != null) {
				List<GuardFansInfo> fansInfos = infos.getFansInfos();
				// Example: four guard fans keep the cap at 3 and take the first three avatars; two
				// fans lower it to 2.
				if (fansInfos.size() <= 3) {
					maxIcons = fansInfos.size();
				}
				for (int i = 0; i < maxIcons; i++) {
					guardIcons.add(fansInfos.get(i).getAvatar());
				}
			}
		}
		guardBadge.iconUrls = guardIcons;
		VideoListItem guardItem = new VideoListItem();
		guardItem.type = 1071;
		guardItem.extra = guardBadge;
		cardList.add(guardItem);
		// iconUrls was assigned a list above, so the group badge is appended even with no icons,
		// and it is always last.
		if (groupBadge.iconUrls != null) {
			VideoListItem groupItem = new VideoListItem();
			groupItem.type = 1071;
			groupItem.extra = groupBadge;
			cardList.add(groupItem);
		}
		// Final order: three boards (top fans, fans tag, kingdom) as type 1070, then the my badge,
		// guard and group badges as type 1071.
		DataRequestListener listener = this.dataRequestListener;
		if (listener != null) {
			listener.onDataRequestResult(cardList, false);
		}
	}

	public final void startRequests() {
		List<DataRequester> requesters = this.requesters;
		if (requesters != null && !requesters.isEmpty()) {
			// The count is set before any request goes out, so a result delivered synchronously
			// from request() is already counted against it.
			pendingCount = this.requesters.size();
			this.requestStartTime = System.currentTimeMillis();
			// The instance hash code is the tag shared by every request of the round and by the
			// begin/commit session pair around them.
			String tag = "" + hashCode();
			MsgSessionHelper.getInstance().beginSession(tag);
			// Walking from the end and removing by index drains the list without shifting, so
			// loaders start in reverse order of queuing, last added first.
			for (int i = this.requesters.size() - 1; i >= 0; i--) {
				DataRequester requester = this.requesters.remove(i);
				if (requester != null) {
					requester.request(true, tag, handler, this);
				}
			}
			MsgSessionHelper.getInstance().commitSession(tag);
		}
	}

	public void requestData(IDataRequestCallback dataRequestCallback, DataRequestListener dataRequestListener) {
		// Does nothing, not even storing the listeners, when userId is null or empty.
		if (TextUtils.isEmpty(userId)) {
			return;
		}
		this.dataRequestCallback = dataRequestCallback;
		this.dataRequestListener = dataRequestListener;
		// Must run before queuing, since it clears the requester list.
		reset();
		requesters.add(new TopContributeLoader(userId));
		requesters.add(new SimpleInfoLoader(userId));
		requesters.add(new StringListLoader(userId));
		requesters.add(new GuardInfosLoader(userId));
		requesters.add(new GroupDetailListLoader(userId));
		startRequests();
	}

	/**
	 * Clears the per-round state so results and cards from an earlier round do not carry into the
	 * next.
	 */
	public void reset() {
		pendingCount = 0;
		requesters.clear();
		results.clear();
		cardList.clear();
		DynamicCommentHelper.resetCommentReadRecord(1);
	}
}
