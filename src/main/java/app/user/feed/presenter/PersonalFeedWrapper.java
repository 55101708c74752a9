/*
 * Routes feed and group-activity queries to their data sources and turns the asynchronous replies
 * into Handler messages. Feed queries go to FeedRepository, and group queries send a
 * FamilyLivingMembersRequest through HttpManager. Each reply callback posts a task to the caller's
 * Handler; that task parses the result on the Handler's thread and sends a Message whose obj is a
 * MsgResultInfo. parseGroupActivityCenter writes group results into the shared HomePageDataMgr
 * under the toWho key, while placeholder and title rows are handed to the FeedCache singleton.
 */
package app.user.feed.presenter;

import android.os.Handler;
import android.os.Message;

import app.dynamic.feed.detail.FeedRepository;
import app.group.request.FamilyLivingMembersRequest;
import app.live.config.UIUtils;
import app.net.callback.ResultCallback;

import com.app.common.http.HttpManager;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.VideoDataInfo;
import com.app.matchui.R;
import com.app.user.VideoListDownloadWrapper;
import com.app.user.World.bean.WorldTitleItemBean;

public class PersonalFeedWrapper extends VideoListDownloadWrapper {

	@Override
	public void queryPlaygroundInfo(final Handler h, boolean appendFollow, int fromType, int gender, int country) {
	}

	@Override
	public void queryPersonalFeed(Handler handler, int type,String key, int what, int pos, int draft) {
		// The draft argument becomes the callback's anchor and pos becomes its page; when the
		// reply arrives, anchor and key are combined into the page key used for parsing, and the
		// message carries the caller's what.
		FeedRepository.getInstance().loadFeedsByType(key, type, new FeedResultCallback(this, handler, key, draft, type, pos, what));
	}

	@Override
	public void queryPersonalFeed(Handler handler, int type, String tag, int pos, String where) {
		// tag is the key given to the repository, while where is the key the reply is parsed
		// under; replies to this overload are always sent with what 101.
		FeedRepository.getInstance().loadFeedsByType(tag, type, new FeedStringResultCallback(this, handler, where, type, pos));
	}

	@Override
	public void addPersonalEmptyItem(String tag) {
		FeedCache.getInstance().addEmptyItem(tag);
	}

	@Override
	public void queryGroupActivityCenter(
			Handler handler,
			boolean refresh,
			String ownerId,
			int chatId,
			int start,
			String toWho,
			final int what
	) {
		// The callback keeps refresh and toWho, so the reply is parsed against the same cache key
		// that the request was made for.
		FamilyLivingMembersRequest cmd = new FamilyLivingMembersRequest(ownerId, chatId, start, new GroupActivityResultCallback(this, handler, refresh, toWho, what));
		HttpManager.getInstance().send(cmd);
	}

	@Override
	public void addPersonalInsNotBindItem(String tag, int maxId) {
		// maxId is used as the index checked for an existing type-1011 row, not as the place the
		// row is inserted.
		FeedCache.getInstance().addInsNotBindItem(tag, maxId);
	}

	@Override
	public void addPersonalInsTokenExpireItem(String tag, int maxId) {
		FeedCache.getInstance().addInsTokenExpireItem(tag, maxId);
	}

	@Override
	public void addPlaygroundVideosTitleData(String tag) {
		// Adds a title row whose extra text is the localized playground video title string.
		FeedCache.getInstance().addTitleItem(tag, UIUtils.getStringById(R.string.playground_item_video_title));
	}

	/**
	 * Returns a MsgResultInfo for any result code, but only code 1 with a non-null object reaches
	 * the cache writes; for any other code the info gets a null object and no other field is set
	 * here.
	 */
	public final MsgResultInfo parseGroupActivityCenter(boolean refresh, String toWho, Object o, int p2) {
		if (p2 != 1) {
			MsgResultInfo info = new MsgResultInfo();
			info.object = null;
			return info;
		}

		MsgResultInfo info = new MsgResultInfo();
		info.object = o;
		info.result = p2;

		if (info.object != null) {
			try {
				if (info.object instanceof FamilyLivingMembersRequest.LivingMembersResult) {
					int pos;
					FamilyLivingMembersRequest.LivingMembersResult r = (FamilyLivingMembersRequest.LivingMembersResult) info.object;
					// The count is read before any clear, so after a refresh the stored position
					// is based on the size the key had before.
					pos = HomePageDataMgr.getInstance().getCountOf(toWho);
					if (refresh) {
						HomePageDataMgr.getInstance().clearAll(toWho);
					}

					// Activity rows and their title row are added only on refresh; a call for a
					// later page ignores activityList.
					if (refresh && r.activityList != null && r.activityList.size() > 0) {
						WorldTitleItemBean itemBean = new WorldTitleItemBean(4);
						HomePageDataMgr.getInstance().addEntry1067(toWho, itemBean);

						for (int i = 0; i < r.activityList.size(); i++) {
							FamilyLivingMembersRequest.ActivityItem item = r.activityList.get(i);
							if (item != null) {
								HomePageDataMgr.getInstance().addEntryOfType(toWho, item, 1068);
							}
						}
					}

					// Only the living list sets mHasData, so a reply with activities but no living
					// members leaves the position unchanged and triggers no change notification.
					if (r.livingList != null && r.livingList.size() > 0) {
						if (refresh) {
							WorldTitleItemBean itemBean = new WorldTitleItemBean(5);
							HomePageDataMgr.getInstance().addEntry1067(toWho, itemBean);
						}

						for (int i = 0; i < r.livingList.size(); i++) {
							VideoDataInfo item = r.livingList.get(i);
							if (item != null) {
								HomePageDataMgr.getInstance().addOrUpdateVideo(HomePageDataMgr.DataType.HOME_PAGE, toWho, item);
							}
						}

						info.mHasData = true;
					}

					// Example: a count of 3 with a non-empty living list stores position 4; with
					// no living members it stores 3.
					if (info.mHasData) pos = pos + 1;
					HomePageDataMgr.getInstance().setPosition(toWho, pos);
				}
			} catch (Exception e) {
				e.printStackTrace();
				info.result = 2;
			}
		} else {
			// A code of 1 with a null object is also reported as 2; an object of any other type
			// leaves result at 1 with nothing written.
			info.result = 2;
		}

		// Observers are notified only when living members were added.
		if (info.mHasData) {
			notifyDataSetChanged(toWho);
		}

		return info;
	}

	//region 回调

	private class FeedResultCallback implements ResultCallback {
		private final PersonalFeedWrapper outer;
		private final Handler handler;
		private final String key;
		private final int anchor;
		private final int feedType;
		private final int page;
		private final int what;

		FeedResultCallback(PersonalFeedWrapper outer, Handler handler, String key, int anchor, int feedType, int page, int what) {
			this.outer = outer;
			this.handler = handler;
			this.key = key;
			this.anchor = anchor;
			this.feedType = feedType;
			this.page = page;
			this.what = what;
		}

		@Override
		public void onResult(int result, Object object) {
			// With no handler the reply is dropped, because parsing happens only inside the posted
			// task.
			if (handler != null) {
				handler.post(new FeedResultTask(this, result, object));
			}
		}
	}

	private class FeedResultTask implements Runnable {
		private final FeedResultCallback callback;
		private final int result;
		private final Object object;

		FeedResultTask(FeedResultCallback callback, int result, Object object) {
			this.callback = callback;
			this.result = result;
			this.object = object;
		}

		@Override
		public void run() {
			if (callback.handler != null) {
				// feedType == 1 fills both boolean parameters, so type 1 turns both on together
				// and every other type turns both off.
				MsgResultInfo info = callback.outer.parseFeedResult(
						result,
						object,
						HomePageDataMgr.anchorPageKey(callback.key,callback.anchor),
						callback.feedType == 1,
						callback.page,
						callback.feedType == 1
				);

				Message msg = callback.handler.obtainMessage();
				msg.what = callback.what;
				msg.obj = info;
				callback.handler.sendMessage(msg);
			}
		}
	}

	private class FeedStringResultCallback implements ResultCallback {
		private final PersonalFeedWrapper outer;
		private final Handler handler;
		private final String tag;
		private final int feedType;
		private final int page;

		FeedStringResultCallback(PersonalFeedWrapper outer, Handler handler, String tag, int feedType, int page) {
			this.outer = outer;
			this.handler = handler;
			this.tag = tag;
			this.feedType = feedType;
			this.page = page;
		}

		@Override
		public void onResult(int result, Object object) {
			if (handler != null) {
				handler.post(new FeedStringResultTask(this, result, object));
			}
		}
	}

	private class FeedStringResultTask implements Runnable {
		private final FeedStringResultCallback callback;
		private final int result;
		private final Object object;

		FeedStringResultTask(FeedStringResultCallback callback, int result, Object object) {
			this.callback = callback;
			this.result = result;
			this.object = object;
		}

		@Override
		public void run() {
			if (callback.handler != null) {
				MsgResultInfo info = callback.outer.parseFeedResult(
						result,
						object,
						callback.tag,
						callback.feedType == 1,
						callback.page,
						callback.feedType == 1
				);

				Message msg = callback.handler.obtainMessage();
				msg.what = 101;
				msg.obj = info;
				callback.handler.sendMessage(msg);
			}
		}
	}

	private class GroupActivityResultCallback implements ResultCallback {
		private final PersonalFeedWrapper outer;
		private final Handler handler;
		private final boolean refresh;
		private final String toWho;
		private final int what;

		GroupActivityResultCallback(PersonalFeedWrapper outer, Handler handler, boolean refresh, String toWho, int what) {
			this.outer = outer;
			this.handler = handler;
			this.refresh = refresh;
			this.toWho = toWho;
			this.what = what;
		}

		@Override
		public void onResult(int result, Object object) {
			if (handler != null) {
				// Note the argument order here: the object comes before the result code, unlike
				// the other two task types.
				handler.post(new GroupActivityResultTask(this, object, result));
			}
		}
	}

	private class GroupActivityResultTask implements Runnable {
		private final GroupActivityResultCallback callback;
		private final Object object;
		private final int result;

		GroupActivityResultTask(GroupActivityResultCallback callback, Object object, int result) {
			this.callback = callback;
			this.object = object;
			this.result = result;
		}

		@Override
		public void run() {
			if (callback.handler != null) {
				// Parsing goes through the static delegate, which calls parseGroupActivityCenter
				// on the wrapper that sent the request.
				MsgResultInfo info = delegateParseGroupActivity(
						callback.outer,
						callback.refresh,
						callback.toWho,
						object,
						result
				);

				Message msg = callback.handler.obtainMessage();
				msg.what = callback.what;
				msg.obj = info;
				callback.handler.sendMessage(msg);
			}
		}
	}

	//endregion

	//region 委托

	public static MsgResultInfo delegateParseGroupActivity(
			PersonalFeedWrapper outer,
			boolean refresh,
			String toWho,
			Object object,
			int result
	) {
		return outer.parseGroupActivityCenter(
				refresh,
				toWho,
				object,
				result
		);
	}

	//endregion
}
