/*
 * Requests pages of home-page video, feed and social data through HttpManager, parses each JSON or
 * feed response into the shared HomePageDataMgr singleton, and reports the outcome as a
 * MsgResultInfo. A query method builds a message with a callback object, or first reuses a
 * preloaded PreloadInfo entry. Completion is posted to the caller's Handler so parsing runs on
 * that handler's thread, and the result goes either to an IDataRequestCallback or to the handler
 * as a Message with a fixed what code. Most parsers follow one pattern: return an empty result
 * unless the request result is 1, clear the tab on a head load, add entries, advance the tab's
 * page position only when data arrived, then call notifyDataSetChanged. Listeners register per tab
 * type as weak references in a static map guarded by the HomePageDataMgr instance's monitor, and
 * marshall/unMarshall park instances in a static map under an integer key.
 */
package com.app.user;

import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.app.common.http.HttpManager;
import com.app.dynamic.model.FeedMessage;
import com.app.dynamic.presenter.bo.FeedBO;
import com.app.dynamic.presenter.bo.UserBO;
import com.app.game.match.dao.GameBean;
import com.app.homepage.IDataRequestCallback;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.CommonsSDK;
import com.app.user.World.bean.QueryWorldRankMsg;
import com.app.user.World.bean.WorldListParameter;
import com.app.user.World.bean.WorldTitleItemBean;
import com.app.user.account.AccountInfo;
import com.app.util.HomeUtil;
import com.app.util.LogUtils;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.tasksystem.banner.BannerData;
import com.torrovex.tasksystem.banner.BannerItemData;
import com.torrovex.tasksystem.operation.GameOperationBo;

import com.app.live.activity.ReplayVideoListMessage;
import com.app.live.utils.UTCTimeHelper;
import app.dynamic.feed.request.FeedListResult;
import com.app.dynamic.presenter.FeedPresenter;
import com.app.game.GameType;
import com.app.game.GameVideoListMessage;
import com.app.homepage.bo.FeatureGameBean;
import app.refresh.index.VideoListItem;
import app.pk.userlist.PkTeamState;
import com.app.game.pkgame.message.PKVideoListMessage;
import media.player.PreloadManager;
import app.context.AppState;

import app.net.callback.ResultCallback;
import com.app.user.FollowShortVideoHeadMessage;
import com.app.homepage.preload.PreloadInfo;
import app.live.gender.LiveGenderHelper;
import com.app.common.common.AsyncCancelCallBack;
import app.home.request.AvailabilityCheck;
import com.app.user.ShortVideoUpdateUnreadMessage;
import com.app.user.account.AccountManager;
import com.app.user.account.AccountActionUtil;
import com.app.user.World.bean.QueryWorldListMsg;
import app.social.match.GameBeanList;
import app.social.match.ScoreHolder;
import com.app.user.social.msg.SocialInfoMessage;
import com.app.user.login.presenter.util.StringUtil;
import com.app.user.message.QueryFollowVideoMessage;
import com.app.user.message.QueryGirlVideoMessage;
import com.torrovex.video.chat.sevencontrol.NineVideoListMessage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instance state is limited to the feed filter fields and the marshall suffix; the stored lists
 * live in HomePageDataMgr and the listener and holder maps are static, so separate instances share
 * both.
 */
public class VideoListDownloadWrapper extends BaseVideoListDownloadWrapper {
	/**
	 * Same value that queryWhetherNewFollowerComing sends as an empty message once the account
	 * refresh succeeds.
	 */
	public static final int MSG_REFRESH_TAG = 104;
	private static final String TAG = "VideoListDownload";
	/**
	 * Instances parked by marshall under the key it returned; unMarshall removes the entry, so
	 * each key can be redeemed once.
	 */
	private static Map<Integer, Object> mManangedHolders = new HashMap<>();
	/**
	 * Maps a tab type to weakly held listeners, so registration does not keep a listener alive;
	 * every read and write of this map happens inside a block synchronized on
	 * HomePageDataMgr.getInstance().
	 */
	private static Map<String, ArrayList<WeakReference<HomePageDataMgr.DataChangeListener>>> mAdaptersMap = new HashMap<>();
	/**
	 * Feed pinned by the filtering path of parseFeedResult: removed from the tab before a page is
	 * added, dropped from here once the server returns the same feed id, and appended after the
	 * last page if it never appeared.
	 */
	public FeedBO mFilterFeedBO;
	/**
	 * Added to hashCode() in marshall and incremented after each use, so marshalling the same
	 * instance twice gives different keys; a hash of 1000 yields 1001, then 1002.
	 */
	private int sHashCodeSuffix = 1;
	/**
	 * Set by parseFeedResult when the pinned feed turns up in server data; while true it stops the
	 * pinned feed from being appended again.
	 */
	public boolean isFilter = false;

	/**
	 * Runs on the handler's thread through onRecentlyRequestComplete. Unlike handleRequestResult
	 * it parses with the caller's type and calls onRequestFinished only after parsing. The message
	 * is always obtained from the handler but goes to the callback when one exists, so with a
	 * callback the handler never receives what 101.
	 */
	private void handleRecentlyResult(String type, boolean fromHead, Object object, int result,
			IDataRequestCallback callback, Handler handler, int stepType, boolean isFromCache) {
		MsgResultInfo info = parseResult("" + type, fromHead, object, result);
		if (fromHead && callback != null) {
			callback.onRequestFinished();
		}
		Message message = handler.obtainMessage();
		message.what = 101;
		message.obj = info;
		// steptype and isFromCache are stamped after parsing because parseResult builds a fresh
		// MsgResultInfo without them.
		info.steptype = stepType;
		info.isFromCache = isFromCache;
		if (callback != null) {
			callback.onProcessFinished(message);
		} else {
			handler.sendMessage(message);
		}
	}

	/**
	 * Same delivery as handleRecentlyResult, but onRequestFinished fires before parsing and the
	 * response is always parsed as tab type 9.
	 */
	private void handleRequestResult(boolean fromHead, IDataRequestCallback callback, Object object, int result,
			Handler handler, int stepType, boolean isFromCache) {
		if (fromHead && callback != null) {
			callback.onRequestFinished();
		}
		MsgResultInfo info = parseResult("9", fromHead, object, result);
		Message message = handler.obtainMessage();
		message.what = 101;
		message.obj = info;
		info.steptype = stepType;
		info.isFromCache = isFromCache;
		if (callback != null) {
			callback.onProcessFinished(message);
		} else {
			handler.sendMessage(message);
		}
	}

	/**
	 * Builds a VideoDataInfo from a loose JSON object with a fresh random vid and status 3,
	 * copying each JSON key into the proxy field beside it. If the programme key exists but is not
	 * an object, optJSONObject returns null, the resulting NullPointerException is caught, and the
	 * method returns null. syncFields runs only after all proxy writes.
	 */
	private VideoDataInfo castToVideoDataInfo(JSONObject object) {
		if (object == null) {
			return null;
		}
		VideoDataInfo info = new VideoDataInfo("");
		info.proxy.access_vid(UUID.randomUUID().toString(), 2);
		info.proxy.access_status(3, 2);
		try {
			info.proxy.access_title(object.optString("title"), 2);
			info.proxy.access_videocapture(object.optString("img"), 2);
			info.proxy.access_addr(object.optString("url"), 2);
			info.proxy.access_shareurl(object.optString("type"), 2);
			info.proxy.access_videosource(object.optString("status"), 2);
			info.proxy.access_uname(object.optString("order"), 2);
			info.proxy.access_uface(object.optString("extra"), 2);
			info.proxy.access_userid(object.optString("id"), 2);
			if (object.has("programme")) {
				JSONObject programme = object.optJSONObject("programme");
				info.proxy.access_programme_name(programme.optString("programme_title"), 2);
				info.proxy.access_programme_border(programme.optString("programme_border"), 2);
			}
			info.syncFields();
			return info;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Keeps one slot per video, judged by VideoDataInfo equality. The first occurrence keeps its
	 * slot; a later equal entry overwrites that slot only when it has no audience uid, otherwise
	 * it is dropped. Example: [A with audience uid, B, A without] gives [A without, B]; if the
	 * third entry also had an audience uid the result stays [A with, B]. Entries that fail to
	 * parse take the else branch, so all of them are kept and share the null key.
	 */
	public static JSONArray deleteAudienceVideo(JSONArray array) {
		if (array == null) {
			return null;
		}
		JSONArray result = new JSONArray();
		Map<VideoDataInfo, Integer> positions = new HashMap<>();
		for (int i = 0; i < array.length(); i++) {
			VideoDataInfo info = VideoDataInfo.fromJson(array.optJSONObject(i));
			if (info != null && positions.containsKey(info)) {
				// a duplicate without audience id replaces the earlier entry
				if (TextUtils.isEmpty(info.getAudienceUid())) {
					int index = positions.get(info);
					try {
						// put at an existing index replaces the element there, so the order of
						// first appearance is kept.
						result.put(index, array.optJSONObject(i));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else {
				result.put(array.optJSONObject(i));
				positions.put(info, result.length() - 1);
			}
		}
		return result;
	}

	/**
	 * Returns the stored list itself, or null when the type has no listeners; changing the
	 * returned list changes the registry.
	 */
	public static ArrayList<WeakReference<HomePageDataMgr.DataChangeListener>> getAdapters(String type) {
		synchronized (HomePageDataMgr.getInstance()) {
			return mAdaptersMap.get(type);
		}
	}

	/**
	 * Calls dataChanged on every listener still reachable, holding the HomePageDataMgr lock for
	 * the whole pass. Cleared references are skipped but left in the list for removeAdapter to
	 * prune. dataChanged runs synchronously on whatever thread called the parser.
	 */
	public static void notifyDataSetChanged(String type) {
		synchronized (HomePageDataMgr.getInstance()) {
			ArrayList<WeakReference<HomePageDataMgr.DataChangeListener>> adapters = getAdapters(type);
			if (adapters != null) {
				for (int i = 0; i < adapters.size(); i++) {
					WeakReference<HomePageDataMgr.DataChangeListener> reference = adapters.get(i);
					if (reference != null && reference.get() != null) {
						reference.get().dataChanged();
					}
				}
			}
		}
	}

	/**
	 * Moves parsing onto the handler's thread by posting; with a null handler the result is
	 * dropped and neither callback method runs. Cached preload results and fresh network results
	 * both arrive here, told apart only by isFromCache.
	 */
	void onRecentlyRequestComplete(Handler handler, String type, boolean fromHead, int result, Object object,
			int stepType, boolean isFromCache, IDataRequestCallback callback) {
		if (handler != null) {
			handler.post(() -> handleRecentlyResult(type, fromHead, object, result, callback, handler, stepType,
					isFromCache));
		}
	}

	/**
	 * Same hand-off as onRecentlyRequestComplete, for responses that are always parsed as type 9.
	 */
	void onRequestComplete(Handler handler, boolean fromHead, int result, Object object, int stepType,
			boolean isFromCache, IDataRequestCallback callback) {
		if (handler != null) {
			handler.post(() -> handleRequestResult(fromHead, callback, object, result, handler, stepType,
					isFromCache));
		}
	}

	/**
	 * Parses one page of the around list. A head load empties list 75 and puts a title entry built
	 * from WorldTitleItemBean(3) there, while the videos go into the caller's type with source
	 * type 107. Ranks continue at 30 per page: with a page count of 3 the offset is (3 - 1) * 30 =
	 * 60, so the first video gets rank 61; counts of 0 or 1 give offset 0.
	 */
	final MsgResultInfo parseAround(String type, Object object, int result, boolean fromHead) {
		// Any result other than 1 returns an info with object null and result at its default 0,
		// and changes no stored data.
		if (result != 1) {
			MsgResultInfo info = new MsgResultInfo();
			info.object = null;
			return info;
		}
		MsgResultInfo info = new MsgResultInfo();
		info.object = object;
		info.result = result;
		if (object != null) {
			try {
				JSONObject data = ((JSONObject) object).optJSONObject("data");
				if (data != null) {
					JSONObject around = data.optJSONObject("around");
					if (around != null) {
						String rid = around.optString("rid");
						JSONArray array = around.optJSONArray("video_info");
						int pageIndex = HomePageDataMgr.getInstance().getCountOf(type);
						int rankOffset = pageIndex > 1 ? (pageIndex - 1) * 30 : 0;
						if (array != null && array.length() > 0) {
							if (fromHead) {
								HomePageDataMgr.getInstance().clearAll("75");
								WorldTitleItemBean bean = new WorldTitleItemBean(3);
								// The VideoListItem only carries the bean; only item.extra reaches
								// the store.
								VideoListItem item = new VideoListItem();
								item.type = 1067;
								item.extra = bean;
								HomePageDataMgr.getInstance().addEntry1067("75", item.extra);
							}
							for (int i = 0; i < array.length(); i++) {
								VideoDataInfo video = VideoDataInfo.fromJson(array.getJSONObject(i));
								if (video != null) {
									video.setRid(rid);
									video.setRank(i + 1 + rankOffset);
									video.setSourceType(107);
									HomePageDataMgr.getInstance().addOrUpdateVideo(HomePageDataMgr.DataType.HOME_PAGE, type,
											video);
								}
							}
							info.mHasData = true;
						}
						// Only an integer 1 counts as more data; a missing next_page reads as 0.
						// The position then advances only if this page had videos, so an empty
						// page leaves the index unchanged.
						info.mHasMoreData = around.optInt("next_page") == 1;
						int nextIndex = info.mHasData ? pageIndex + 1 : pageIndex;
						HomePageDataMgr.getInstance().setPosition(type, nextIndex);
					}
				}
			} catch (Exception e) {
				// Any failure, including a payload that is not a JSONObject, sets result 2; videos
				// added before the failure stay in the store.
				e.printStackTrace();
				info.result = 2;
			}
		} else {
			info.result = 2;
		}
		if (info.mHasData) {
			notifyDataSetChanged(type);
		}
		return info;
	}

	/**
	 * Parses the follow head response, a FeedMessage.Result, into the given type. Feeds are added
	 * in server order, but mHasData reflects only whether the user list is non-empty. On a head
	 * load the tab is cleared before the cast, so a payload of the wrong class leaves the tab
	 * empty; that failure nulls info.object but keeps result 1. Listeners are notified whenever
	 * result was 1.
	 */
	private MsgResultInfo parseFollowHeadData(int result, Object object, String type, boolean fromHead, int source) {
		if (result != 1) {
			MsgResultInfo info = new MsgResultInfo();
			info.object = null;
			return info;
		}
		MsgResultInfo info = new MsgResultInfo();
		info.object = object;
		info.result = result;
		if (object != null) {
			if (fromHead) {
				HomePageDataMgr.getInstance().clearAll(type);
			}
			try {
				FeedMessage.Result feedResult = (FeedMessage.Result) object;
				List<FeedBO> feeds = feedResult.mFeedBoList;
				List<UserBO> users = feedResult.mUserBoList;
				info.mHasMoreData = feedResult.hasNext;
				// The cursor is a single value on the manager, not keyed by type.
				HomePageDataMgr.getInstance().setLastCursor(feedResult.lastTime);
				if (!feeds.isEmpty()) {
					for (FeedBO bo : feeds) {
						HomePageDataMgr.getInstance().addShortVideoInternal(type, bo, false, -1);
					}
				}
				if (!users.isEmpty()) {
					for (UserBO bo : users) {}
					info.mHasData = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				info.object = null;
			}
		} else {
			info.result = 2;
		}
		notifyDataSetChanged(type);
		return info;
	}

	/**
	 * Parses a game-tab page. Banner operations are collected only on a head load, before the tab
	 * is cleared, and are inserted after all videos so their orders refer to the filled list.
	 */
	final MsgResultInfo parseHomeGameVideoListResult(String type, boolean fromHead, Object object, int result) {
		if (result != 1) {
			MsgResultInfo info = new MsgResultInfo();
			info.fromHead = fromHead;
			info.object = null;
			return info;
		}
		MsgResultInfo info = new MsgResultInfo();
		info.object = object;
		info.result = result;
		info.fromHead = fromHead;
		// currentPageIndex records the page count before this page is stored.
		info.currentPageIndex = HomePageDataMgr.getInstance().getCountOf(type);
		if (object != null) {
			try {
				JSONObject data = (JSONObject) ((JSONObject) object).get("data");
				long time = data.optLong("time");
				String rid = data.optString("rid");
				UTCTimeHelper.refreshUTCServerTime(time);
				// optString returns an empty string for a missing key, which is not "0", so here a
				// missing next_page counts as more data, unlike in parseResult.
				String nextPage = data.optString("next_page");
				if (nextPage != null) {
					info.mHasMoreData = !TextUtils.equals("0", data.optString("next_page"));
				} else {
					info.mHasMoreData = false;
				}
				ArrayList<GameOperationBo> operations = new ArrayList<>();
				if (fromHead) {
					try {
						// Banner parsing has its own catch, so a malformed banner_info only loses
						// the operations, not the page.
						JSONArray array = (JSONArray) data.opt("banner_info");
						if (array != null && array.length() > 0) {
							for (int i = 0; i < array.length(); i++) {
								GameOperationBo bo = GameOperationBo.fromJson(array.optJSONObject(i));
								if (bo != null) {
									operations.add(bo);
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (fromHead) {
					HomePageDataMgr.getInstance().clearAll(type);
				}
				JSONArray array = (JSONArray) data.opt("video_info");
				if (array != null && array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						VideoDataInfo video = VideoDataInfo.fromJson(array.getJSONObject(i));
						if (i == 0 && video != null) {
							info.currentPageFirstVideo = video;
						}
						if (video != null) {
							video.setRid(rid);
							if (nextPage == null) {
								info.mHasMoreData = true;
							}
							// Short videos share the store with other videos, but on later pages
							// the upload entry is removed first, and any preload URL is handed to
							// PreloadManager.
							if (video.isShortVideo()) {
								if (!fromHead) {
									HomePageDataMgr.getInstance().removeUploadEntry(type);
								}
								HomePageDataMgr.getInstance().addOrUpdateVideo(HomePageDataMgr.DataType.HOME_PAGE, type, video);
								if (!TextUtils.isEmpty(video.getPreloadUrl())) {
									PreloadManager.getInstance(AppState.getApplication()).preload(video.getPreloadUrl());
								}
							} else {
								HomePageDataMgr.getInstance().addOrUpdateVideo(HomePageDataMgr.DataType.HOME_PAGE, type, video);
							}
						}
					}
					// mHasData is set once the array is non-empty, even if every element failed to
					// parse.
					info.mHasData = true;
					if (!operations.isEmpty()) {
						// each inserted operation shifts the positions of the following ones
						int inserted = 0;
						for (int i = 0; i < operations.size(); i++) {
							// Orders are 1-based: orders "2" and "5" give position 1, then 5 - 1 +
							// 1 = 5 once the first insert succeeds; an order of "0" gives -1 and
							// is skipped. A non-numeric order throws NumberFormatException into
							// the outer catch, which sets result 2 while the videos stay added.
							int position = Integer.parseInt(operations.get(i).bannerItemData.order) - 1 + inserted;
							if (position >= 0) {
								GameOperationBo bo = operations.get(i);
								if (bo != null && HomePageDataMgr.getInstance().insertGameOperation(type, bo, position)) {
									inserted++;
								}
							}
						}
					}
				}
				// The index advances by one only when this page had videos.
				int pageIndex = HomePageDataMgr.getInstance().getCountOf(type);
				int nextIndex = info.mHasData ? pageIndex + 1 : pageIndex;
				HomePageDataMgr.getInstance().setPosition(type, nextIndex);
			} catch (Exception e) {
				e.printStackTrace();
				info.result = 2;
			}
		} else {
			info.result = 2;
		}
		if (info.mHasData) {
			notifyDataSetChanged(type);
		}
		return info;
	}

	/**
	 * Parses a PK list into pairs of videos that share one PkTeamState. It needs result 1 and a
	 * JSONObject payload; anything else returns the empty info. Only JSONException,
	 * ClassCastException and NullPointerException are caught, so other runtime exceptions reach
	 * the caller.
	 */
	final MsgResultInfo parsePkResult(String type, boolean fromHead, Object result0, int result) {
		if (result == 1 && result0 instanceof JSONObject) {
			JSONObject object = (JSONObject) result0;
			MsgResultInfo info = new MsgResultInfo();
			info.object = object;
			info.result = result;
			info.fromHead = fromHead;
			info.currentPageIndex = HomePageDataMgr.getInstance().getCountOf(type);
			if (object != null) {
				try {
					JSONObject data = object.optJSONObject("data");
					// A missing data object makes this line throw NullPointerException, which is
					// caught and gives result 2.
					UTCTimeHelper.refreshUTCServerTime(data.optLong("time"));
					// next_page must be the string "1"; a missing key reads as an empty string and
					// so as no more data.
					info.mHasMoreData = data.optString("next_page").equals("1");
					JSONArray array = data.optJSONArray("pklist");
					if (fromHead) {
						HomePageDataMgr.getInstance().clearAll(type);
					}
					if (array != null && array.length() > 0) {
						for (int i = 0; i < array.length(); i++) {
							JSONObject jsonObject = array.getJSONObject(i);
							VideoDataInfo videoA;
							if (jsonObject.optJSONObject("a_live") != null) {
								videoA = VideoDataInfo.fromJson(jsonObject.optJSONObject("a_live"));
							} else {
								videoA = null;
							}
							VideoDataInfo videoB;
							if (jsonObject.optJSONObject("b_live") != null) {
								videoB = VideoDataInfo.fromJson(jsonObject.optJSONObject("b_live"));
							} else {
								videoB = null;
							}
							// A pair with either side missing or unparseable is skipped without a
							// trace.
							if (videoA != null && videoB != null) {
								PkTeamState pkInfo = new PkTeamState();
								pkInfo.leftScore = jsonObject.optInt("a_score");
								pkInfo.rightScore = jsonObject.optInt("b_score");
								// For a finished PK (is_pk 0), gameId holds the higher scorer's
								// user id, or an empty string on a tie; scores 5 and 3 pick side
								// a. For other is_pk values gameId is left as PkTeamState set it.
								if ((pkInfo.status = jsonObject.optInt("is_pk")) == 0) {
									int scoreA = pkInfo.leftScore;
									int scoreB = pkInfo.rightScore;
									if (scoreA > scoreB) {
										pkInfo.gameId = videoA.getUserId();
									} else if (scoreA < scoreB) {
										pkInfo.gameId = videoB.getUserId();
									} else {
										pkInfo.gameId = "";
									}
								}
								// A supporter entry that is not an object throws
								// NullPointerException, which stops the page with result 2; pairs
								// already added stay.
								JSONArray supportA = jsonObject.optJSONArray("a_support");
								if (supportA != null) {
									for (int j = 0; j < supportA.length(); j++) {
										JSONObject supporter = supportA.optJSONObject(j);
										pkInfo.leftUsers.add(supporter.optString("face"));
									}
								}
								JSONArray supportB = jsonObject.optJSONArray("b_support");
								if (supportB != null) {
									for (int j = 0; j < supportB.length(); j++) {
										JSONObject supporter = supportB.optJSONObject(j);
										pkInfo.rightUsers.add(supporter.optString("face"));
									}
								}
								// the leading side goes first
								VideoDataInfo first;
								// After this block first holds the leader and videoA holds the
								// other side: with scores 3 and 7 the sides are swapped and b goes
								// first; when a leads or ties, a goes first and videoA is
								// reassigned to b.
								if (pkInfo.leftScore < pkInfo.rightScore) {
									pkInfo.swapSides();
									first = videoB;
								} else {
									first = videoA;
									videoA = videoB;
								}
								int sourceType;
								// Tab 69 gives source type 105, tab 61 gives 104, and any other
								// tab 0; both videos of the pair get the same value.
								if (StringUtil.equalsToString(type, 69)) {
									sourceType = 105;
								} else if (StringUtil.equalsToString(type, 61)) {
									sourceType = 104;
								} else {
									sourceType = 0;
								}
								first.setSourceType(sourceType);
								videoA.setSourceType(sourceType);
								// Each pair goes into both the home page and live room stores,
								// sharing the same PkTeamState object.
								HomePageDataMgr.getInstance().addPairToHome(HomePageDataMgr.DataType.HOME_PAGE, type, first,
										videoA, pkInfo);
								HomePageDataMgr.getInstance().addPairToHome(HomePageDataMgr.DataType.LIVE_ROOM, type, first,
										videoA, pkInfo);
							}
						}
						// trimSentinels and rebuildPairIndex run once after all pairs are added. mHasData
						// is true even if every entry was skipped.
						HomePageDataMgr.getInstance().trimSentinels(type);
						HomePageDataMgr.getInstance().rebuildPairIndex(type);
						info.mHasData = true;
					} else {
						info.mHasData = false;
					}
					int pageIndex = HomePageDataMgr.getInstance().getCountOf(type);
					int nextIndex = info.mHasData ? pageIndex + 1 : pageIndex;
					HomePageDataMgr.getInstance().setPosition(type, nextIndex);
				} catch (JSONException e) {
					e.printStackTrace();
					info.result = 2;
				} catch (ClassCastException e) {
					e.printStackTrace();
					info.result = 2;
				} catch (NullPointerException e) {
					e.printStackTrace();
					info.result = 2;
				}
			} else {
				info.result = 2;
			}
			if (info.mHasData) {
				notifyDataSetChanged(type);
			}
			return info;
		}
		// Non-success results and successful non-JSONObject payloads both end here, with result
		// left at 0.
		MsgResultInfo info = new MsgResultInfo();
		info.fromHead = fromHead;
		info.object = null;
		return info;
	}

	/**
	 * Rebuilds tab 71 from the social response in three optional sections, each preceded by a 1058
	 * header entry: the game hub (ScoreHolder(1)), multi-beam videos (ScoreHolder(3)) and
	 * head-to-head pairs (ScoreHolder(2)). The tab is cleared on every successful call, not only
	 * on head loads. Errors inside are printed and swallowed with result left at 1, and listeners
	 * of 71 are notified whenever result was 1.
	 */
	final MsgResultInfo parseSocialInfoResult(Object object, int result) {
		if (result != 1) {
			MsgResultInfo info = new MsgResultInfo();
			info.object = null;
			return info;
		}
		MsgResultInfo info = new MsgResultInfo();
		info.object = object;
		info.result = result;
		if (object != null && object instanceof JSONObject) {
			try {
				HomePageDataMgr.getInstance().clearListsFor("71");
				JSONObject data = ((JSONObject) object).optJSONObject("data");
				if (data != null) {
					JSONArray gameHub = data.optJSONArray("gamehub");
					// Visitor mode skips the game hub, and a hub whose entries all fail to parse
					// adds nothing, header included.
					if (gameHub != null && !AccountManager.getInst().isVisitorMode()) {
						ArrayList<GameBean> games = new ArrayList<>();
						for (int i = 0; i < gameHub.length(); i++) {
							GameBean bean = GameBean.fromJson(gameHub.optJSONObject(i));
							if (bean != null) {
								games.add(bean);
							}
						}
						if (games.size() > 0) {
							HomePageDataMgr.getInstance().addEntry1058("71", new ScoreHolder(1));
							GameBeanList hubItem = new GameBeanList();
							hubItem.games.addAll(games);
							HomePageDataMgr.getInstance().addEntry1059("71", hubItem);
						}
					}
					JSONObject multiBeam = data.optJSONObject("multi_beam");
					if (multiBeam != null) {
						JSONArray videos = multiBeam.optJSONArray("video_info");
						if (videos != null && videos.length() > 0) {
							HomePageDataMgr.getInstance().addEntry1058("71", new ScoreHolder(3));
							// i is incremented before setRank, so ranks here start at 1.
							int i = 0;
							while (i < videos.length()) {
								VideoDataInfo video = VideoDataInfo.fromJson(videos.optJSONObject(i));
								i++;
								if (video != null) {
									video.setRank(i);
									video.setSourceType(100);
									HomePageDataMgr.getInstance().addOrUpdateVideo(HomePageDataMgr.DataType.HOME_PAGE, "71", video);
								}
							}
						}
					}
					JSONObject headToHead = data.optJSONObject("h2h");
					if (headToHead != null) {
						JSONArray pkList = headToHead.optJSONArray("pklist");
						if (pkList != null && pkList.length() > 0) {
							HomePageDataMgr.getInstance().addEntry1058("71", new ScoreHolder(2));
							for (int i = 0; i < pkList.length(); i++) {
								JSONObject pk = pkList.optJSONObject(i);
								JSONObject liveA = pk.optJSONObject("a_live");
								VideoDataInfo videoA;
								if (liveA != null) {
									videoA = VideoDataInfo.fromJson(liveA);
								} else {
									videoA = null;
								}
								JSONObject liveB = pk.optJSONObject("b_live");
								VideoDataInfo videoB;
								if (liveB != null) {
									videoB = VideoDataInfo.fromJson(liveB);
								} else {
									videoB = null;
								}
								// Pair building matches parsePkResult, except both videos get rank
								// i + 1 and source type 103, and pairs are stored through
								// addLivePair instead of addPairToHome.
								if (videoA != null && videoB != null) {
									PkTeamState pkInfo = new PkTeamState();
									pkInfo.leftScore = pk.optInt("a_score");
									pkInfo.rightScore = pk.optInt("b_score");
									if ((pkInfo.status = pk.optInt("is_pk")) == 0) {
										int scoreA = pkInfo.leftScore;
										int scoreB = pkInfo.rightScore;
										if (scoreA > scoreB) {
											pkInfo.gameId = videoA.getUserId();
										} else if (scoreA < scoreB) {
											pkInfo.gameId = videoB.getUserId();
										} else {
											pkInfo.gameId = "";
										}
									}
									JSONArray supportA = pk.optJSONArray("a_support");
									if (supportA != null) {
										for (int j = 0; j < supportA.length(); j++) {
											JSONObject supporter = supportA.optJSONObject(j);
											pkInfo.leftUsers.add(supporter.optString("face"));
										}
									}
									JSONArray supportB = pk.optJSONArray("b_support");
									if (supportB != null) {
										for (int j = 0; j < supportB.length(); j++) {
											JSONObject supporter = supportB.optJSONObject(j);
											pkInfo.rightUsers.add(supporter.optString("face"));
										}
									}
									VideoDataInfo first;
									if (pkInfo.leftScore < pkInfo.rightScore) {
										pkInfo.swapSides();
										first = videoB;
									} else {
										first = videoA;
										videoA = videoB;
									}
									int rank = i + 1;
									first.setRank(rank);
									first.setSourceType(103);
									videoA.setRank(rank);
									videoA.setSourceType(103);
									HomePageDataMgr.getInstance().addLivePair(HomePageDataMgr.DataType.HOME_PAGE, "71",
											first, videoA, pkInfo);
									HomePageDataMgr.getInstance().addLivePair(HomePageDataMgr.DataType.LIVE_ROOM, "71",
											first, videoA, pkInfo);
								}
							}
							HomePageDataMgr.getInstance().trimSentinels("71");
							HomePageDataMgr.getInstance().rebuildPairIndex("71");
							// Only this section sets mHasData, so a response holding only a hub or
							// multi-beam list reports no data.
							info.mHasData = true;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			info.result = 2;
		}
		notifyDataSetChanged("71");
		return info;
	}

	/**
	 * Parses one page of the world ranking for type into the LIVE_ROOM store, with ranks
	 * continuing at 30 per page as in parseAround. An optional global list adds its title to list
	 * 106 only if absent, its videos to type, and then a closing sentinel to 106. Either list
	 * having videos sets mHasData and advances the position.
	 */
	final MsgResultInfo parseWorld(String type, String listKey, Object object, int result) {
		if (result != 1) {
			MsgResultInfo info = new MsgResultInfo();
			info.object = null;
			return info;
		}
		MsgResultInfo info = new MsgResultInfo();
		info.object = object;
		info.result = result;
		if (object != null) {
			try {
				JSONObject data = ((JSONObject) object).optJSONObject("data");
				if (data != null) {
					String rid = data.optString("rid");
					JSONArray array = data.optJSONArray("video_list");
					int pageIndex = HomePageDataMgr.getInstance().getCountOf(type);
					int rankOffset = pageIndex > 1 ? (pageIndex - 1) * 30 : 0;
					if (array != null && array.length() > 0) {
						for (int i = 0; i < array.length(); i++) {
							VideoDataInfo video = VideoDataInfo.fromJson(array.getJSONObject(i));
							if (video != null) {
								video.setRid(rid);
								video.setRank(i + 1 + rankOffset);
								HomePageDataMgr.getInstance().addOrUpdateVideo(HomePageDataMgr.DataType.LIVE_ROOM, type, video);
							}
						}
						info.mHasData = true;
					}
					JSONArray globalArray = data.optJSONArray("global_video_list");
					if (globalArray != null && globalArray.length() > 0) {
						WorldTitleItemBean bean = new WorldTitleItemBean(6);
						VideoListItem item = new VideoListItem();
						item.type = 1067;
						item.extra = bean;
						// The global title is added to "106" before its videos, and
						// addSentinel closes the list after all of them.
						HomePageDataMgr.getInstance().addEntry1067IfAbsent("106", item.extra);
						for (int i = 0; i < globalArray.length(); i++) {
							VideoDataInfo video = VideoDataInfo.fromJson(globalArray.optJSONObject(i));
							if (video != null) {
								video.setRid(rid);
							}
							HomePageDataMgr.getInstance().addOrUpdateVideo(HomePageDataMgr.DataType.LIVE_ROOM, type, video);
						}
						HomePageDataMgr.getInstance().addSentinel("106");
						info.mHasData = true;
					}
					// The paging values read from data are written back to WorldListParameter;
					// they are the same four values continueQueryWorldCurrentRankList takes.
					WorldListParameter.Parameter parameter
 = WorldListParameter.getInstance().getParameter();
					parameter.listKey = listKey;
					parameter.currentNum = data.optInt("current_num");
					parameter.supplement = data.optInt("supplement");
					parameter.originalPage = data.optInt("original_page");
					WorldListParameter.getInstance().setParameter(parameter);
					// Next page only when next_page is the integer 1.
					info.mHasMoreData = data.optInt("next_page") == 1;
					int nextIndex = info.mHasData ? pageIndex + 1 : pageIndex;
					HomePageDataMgr.getInstance().setPosition(type, nextIndex);
				}
			} catch (Exception e) {
				e.printStackTrace();
				info.result = 2;
			}
		} else {
			info.result = 2;
		}
		if (info.mHasData) {
			notifyDataSetChanged(type);
		}
		return info;
	}

	/**
	 * Removes and returns the instance stored under key, or returns null for an unknown or already
	 * redeemed key.
	 */
	public static VideoListDownloadWrapper unMarshall(int key) {
		Object holder = mManangedHolders.get(key);
		if (holder != null) {
			mManangedHolders.remove(Integer.valueOf(key));
		}
		return (VideoListDownloadWrapper) holder;
	}

	/**
	 * Registers observer for type at most once, comparing by identity; a match ends the call
	 * early. Cleared references are not pruned here.
	 */
	public void addAdapter(String type, HomePageDataMgr.DataChangeListener observer) {
		synchronized (HomePageDataMgr.getInstance()) {
			ArrayList<WeakReference<HomePageDataMgr.DataChangeListener>> adapters = getAdapters(type);
			if (adapters != null) {
				for (int i = 0; i < adapters.size(); i++) {
					WeakReference<HomePageDataMgr.DataChangeListener> reference = adapters.get(i);
					if (reference != null && reference.get() == observer) {
						return;
					}
				}
				adapters.add(new WeakReference<>(observer));
			} else {
				ArrayList<WeakReference<HomePageDataMgr.DataChangeListener>> list = new ArrayList<>();
				list.add(new WeakReference<>(observer));
				mAdaptersMap.put(type, list);
			}
		}
	}

	/**
	 * Its body only passes its own name to checkAccessState; parseFeedResult calls it for empty
	 * head pages.
	 */
	public void addPersonalEmptyItem(String type) {
		checkAccessState("addPersonalEmptyItem");
	}

	/**
	 * Called by parseFeedResult for feed type 2 head loads with code 3001; its body only passes
	 * its name to checkAccessState.
	 */
	public void addPersonalInsNotBindItem(String type, int position) {
		checkAccessState("addPersonalInsNotBindItem");
	}

	/**
	 * Called by parseFeedResult for feed type 2 head loads with code 1; its body only passes its
	 * name to checkAccessState.
	 */
	public void addPersonalInsTokenExpireItem(String type, int position) {
		checkAccessState("addPersonalInsTokenExpireItem");
	}

	/**
	 * Requests pages of 30, the same size parseAround assumes for its rank offset.
	 */
	public void continueQueryAroundMsg(Handler handler, int page, boolean fromHead) {
		QueryWorldListMsg message = new QueryWorldListMsg(page, 30,
				new AroundVideoListCallback(this, handler, fromHead));
		HttpManager.getInstance().send(message);
	}

	/**
	 * Takes the same four paging values that parseWorld writes to WorldListParameter;
	 * WorldRankListCallback receives listKey with this wrapper and handler.
	 */
	public void continueQueryWorldCurrentRankList(Handler handler, int page, String listKey, int currentNum,
			int supplement, int originalPage) {
		QueryWorldRankMsg msg = new QueryWorldRankMsg(page, listKey, currentNum, supplement, originalPage,
				new WorldRankListCallback(this, handler, listKey));
		HttpManager.getInstance().send(msg);
	}

	/**
	 * Integer.hashCode returns the value itself, so hash 500 with suffix 1 gives key 501. A key
	 * already in the map is overwritten by put, replacing the instance stored earlier.
	 */
	public Integer marshall() {
		Integer key = Integer.valueOf(hashCode() + sHashCodeSuffix++).hashCode();
		mManangedHolders.put(key, this);
		return key;
	}

	/**
	 * Delegates with filterEnabled false, so the pinned feed is neither removed nor appended.
	 */
	public MsgResultInfo parseFeedResult(int result, Object object, String type, boolean fromHead, int feedType,
			boolean unused) {
		return parseFeedResult(result, object, type, fromHead, feedType, unused, false);
	}

	/**
	 * General page parser for most tabs. Besides videos, a head load of type 1 gathers three kinds
	 * of extra items, 1061 banners, 1069 featured games and 1062 second banners, which are
	 * inserted only after the videos. The outer level catches only JSONException and
	 * ClassCastException, so other runtime exceptions from the manager reach the caller.
	 */
	public MsgResultInfo parseResult(String type, boolean fromHead, Object object, int result) {
		LogHelper.d("VideoListDownload",
				"parseResult type = " + type + ", bFromHead = " + fromHead + ", result = " + result + ", thread = "
				+ Thread.currentThread().getName());
		JSONArray array = null;
		// A failed request returns an info with object null, result 0 and fromHead kept, and
		// changes no stored lists.
		if (result != 1) {
			MsgResultInfo info = new MsgResultInfo();
			info.fromHead = fromHead;
			info.object = null;
			return info;
		}
		MsgResultInfo info = new MsgResultInfo();
		info.object = object;
		info.result = result;
		info.fromHead = fromHead;
		info.currentPageIndex = HomePageDataMgr.getInstance().getCountOf(type);
		if (object != null) {
			try {
				// get, unlike opt, throws JSONException when data is missing, which the catch
				// below turns into result 2.
				JSONObject data = (JSONObject) ((JSONObject) object).get("data");
				long time = data.optLong("time");
				String rid = data.optString("rid");
				UTCTimeHelper.refreshUTCServerTime(time);
				String nextPage = data.optString("next_page");
				// A non-empty next_page other than "0" means more data; "0" or a missing key means
				// none.
				if (!TextUtils.isEmpty(nextPage)) {
					info.mHasMoreData = !TextUtils.equals("0", data.optString("next_page"));
				} else {
					info.mHasMoreData = false;
				}
				// A missing or non-array video_info leaves array null, so the page counts as
				// having no data and the position stays put.
				try {
					array = (JSONArray) data.get("video_info");
				} catch (Exception e) {}
				ArrayList<VideoListItem> items = new ArrayList<>();
				if (StringUtil.equalsToString(type, 1) && fromHead) {
					try {
						JSONArray banners = (JSONArray) data.opt("banner_info");
						if (banners != null) {
							int length = banners.length();
							if (length > 0) {
								for (int i = 0; i < length; i++) {
									BannerItemData banner = BannerItemData.fromJson(banners.optJSONObject(i));
									if (banner != null) {
										VideoListItem item = new VideoListItem();
										item.type = 1061;
										// item.key mirrors the banner order, but the insertion
										// later reads banner.order.
										item.key = banner.order;
										item.extra = banner;
										items.add(item);
									}
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						JSONObject games = (JSONObject) data.opt("games_video_info");
						if (games != null) {
							int location = games.optInt("location");
							String bgPic1 = games.optString("bgpic1");
							String bgPic2 = games.optString("bgpic2");
							String keywords = games.optString("game_keywords");
							String portraitColor = games.optString("portrait_color");
							String keywordsBgColor = games.optString("game_keywords_bgcolor");
							JSONArray gameVideos = games.optJSONArray("video_info");
							FeatureGameBean gamesInfo = new FeatureGameBean();
							gamesInfo.setLocation(location);
							gamesInfo.setBgpic1(bgPic1);
							gamesInfo.setBgpic2(bgPic2);
							gamesInfo.setGame_keywords(keywords);
							gamesInfo.setPortrait_color(portraitColor);
							gamesInfo.setGame_keywords_bgcolor(keywordsBgColor);
							List<VideoDataInfo> videos = new ArrayList<>();
							if (gameVideos != null && gameVideos.length() > 0) {
								for (int i = 0; i < gameVideos.length(); i++) {
									VideoDataInfo video = VideoDataInfo.fromJson(gameVideos.optJSONObject(i));
									if (video != null) {
										video.setRid(rid);
										videos.add(video);
									}
								}
							}
							gamesInfo.setList(videos);
							// Featured games also refill list 74 with the same videos, replacing
							// whatever it held.
							if (!videos.isEmpty()) {
								VideoListItem item = new VideoListItem();
								item.type = 1069;
								item.key = String.valueOf(location);
								item.extra = gamesInfo;
								items.add(item);
								HomePageDataMgr.getInstance().clearLists("74");
								for (int i = 0; i < videos.size(); i++) {
									HomePageDataMgr.getInstance().addLiveVideo("74", videos.get(i));
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						JSONObject secondBanner = (JSONObject) data.opt("second_banner_info");
						if (secondBanner != null) {
							String location = secondBanner.optString("location");
							JSONArray banners = secondBanner.optJSONArray("banner");
							if (banners != null) {
								int length = banners.length();
								if (length > 0) {
									ArrayList<BannerItemData> bannerItems = new ArrayList<>();
									for (int i = 0; i < length; i++) {
										BannerItemData banner = BannerItemData.fromJson(banners.optJSONObject(i));
										if (banner != null) {
											bannerItems.add(banner);
										}
									}
									if (bannerItems.size() > 0) {
										BannerData bannerData = new BannerData();
										bannerData.order = location;
										bannerData.data = bannerItems;
										VideoListItem item = new VideoListItem();
										item.type = 1062;
										item.key = location;
										item.extra = bannerData;
										items.add(item);
									}
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Head loads empty the tab before the new page is added. Which store is cleared
				// depends on the tab type. This must run before deleteAudienceVideo and addOrUpdateVideo
				// below.
				if (fromHead) {
					// Tabs 13, 11 and 16 clear only their lists; 1, 9, 25, 26, 108, 27 and the two
					// game tag names use clearListsFor; 42 clears its lists, home markers, 1020
					// entries and sentinels separately; every other tab is fully cleared.
					if (StringUtil.equalsToString(type, 13) || StringUtil.equalsToString(type, 11)
							|| StringUtil.equalsToString(type, 16)) {
						HomePageDataMgr.getInstance().clearLists(type);
					} else if (StringUtil.equalsToString(type, 1) || StringUtil.equalsToString(type, 9)
							|| StringUtil.equalsToString(type, 25) || StringUtil.equalsToString(type, 26)
							|| StringUtil.equalsToString(type, 108) || StringUtil.equalsToString(type, 27)
							|| TextUtils.equals(type, GameType.getVideoTagName(0))
							|| TextUtils.equals(type, GameType.getHomeVideoTagName(0))) {
						HomePageDataMgr.getInstance().clearListsFor(type);
					} else if (StringUtil.equalsToString(type, 42)) {
						HomePageDataMgr.getInstance().clearLists(type);
						HomePageDataMgr.getInstance().clearHomeMarkers(type);
						HomePageDataMgr.getInstance().clearEntries1020(type);
						HomePageDataMgr.getInstance().removeHomeSentinels(type);
					} else {
						HomePageDataMgr.getInstance().clearAll(type);
					}
				}
				// Tab 10 is deduplicated before parsing, as described at deleteAudienceVideo.
				if (StringUtil.equalsToString(type, 10)) {
					array = deleteAudienceVideo(array);
				}
				if (array != null && array.length() > 0) {
					// Tab 42 head pages get a title first; addPlaygroundVideosTitleData is empty
					// in this class.
					if (StringUtil.equalsToString(type, 42) && fromHead) {
						addPlaygroundVideosTitleData(type);
					}
					for (int i = 0; i < array.length(); i++) {
						VideoDataInfo video = VideoDataInfo.fromJson(array.getJSONObject(i));
						if (i == 0 && video != null) {
							info.currentPageFirstVideo = video;
						}
						if (video != null) {
							video.setRid(rid);
							// Tabs 66 and 70 tag their videos with source types 101 and 102; other
							// tabs keep what fromJson set.
							if (StringUtil.equalsToString(type, 66)) {
								video.setSourceType(101);
							} else if (StringUtil.equalsToString(type, 70)) {
								video.setSourceType(102);
							}
							if (nextPage == null) {
								info.mHasMoreData = true;
							}
							if (video.isShortVideo()) {
								// The trailing placeholder is removed before the short video is added,
								// and only on pages after the head.
								if (!fromHead) {
									HomePageDataMgr.getInstance().removeUploadEntry(type);
								}
								HomePageDataMgr.getInstance().addOrUpdateVideo(HomePageDataMgr.DataType.HOME_PAGE, type, video);
								if (!TextUtils.isEmpty(video.getPreloadUrl())) {
									PreloadManager.getInstance(AppState.getApplication()).preload(video.getPreloadUrl());
								}
							} else {
								HomePageDataMgr.getInstance().addOrUpdateVideo(HomePageDataMgr.DataType.HOME_PAGE, type, video);
							}
						}
					}
					info.mHasData = true;
					try {
						// Extras are skipped in lite mode, and items is empty on any load other
						// than a type 1 head.
						if (!items.isEmpty() && !CommonsSDK.isLiteMode()) {
							// Insertions run between removeUploadEntry and addSentinel. Any exception in
							// this block is swallowed, and the videos added above are kept.
							HomePageDataMgr.getInstance().removeUploadEntry(type);
							int size = items.size();
							// positions shift by one when the list already holds an item of type 1020
							int offset;
							if (HomePageDataMgr.getInstance().indexOfTypeHome(type, 1020) < 0) {
								offset = 0;
							} else {
								offset = 1;
							}
							for (int i = 0; i < size; i++) {
								VideoListItem item = items.get(i);
								if (item != null) {
									int itemType = item.type;
									// Banner orders go through Integer.parseInt; a non-numeric
									// order throws into the catch below, skipping the remaining
									// insertions and the sentinel.
									if (itemType == 1061) {
										Object itemData = item.extra;
										if (itemData != null && itemData instanceof BannerItemData) {
											BannerItemData banner = (BannerItemData) itemData;
											HomePageDataMgr.getInstance().insertBannerItem(type, banner,
													Integer.parseInt(banner.order) + offset);
										}
									} else if (itemType == 1062) {
										Object itemData = item.extra;
										if (itemData != null && itemData instanceof BannerData) {
											BannerData bannerData = (BannerData) itemData;
											int position = Integer.parseInt(bannerData.order) + offset;
											// Second banners land on an even index when there is
											// no 1020 item and on an odd one when there is: order
											// "3" with offset 0 gives 3, bumped to 4; with offset
											// 1 it gives 4, bumped to 5.
											if (offset == 0) {
												if (position % 2 != 0) {
													position++;
												}
											} else if (position % 2 == 0) {
												position++;
											}
											HomePageDataMgr.getInstance().insertBannerData(type, bannerData, position);
										}
									} else if (itemType == 1069) {
										Object itemData = item.extra;
										if (itemData instanceof FeatureGameBean) {
											FeatureGameBean gamesInfo = (FeatureGameBean) itemData;
											HomePageDataMgr.getInstance().insertGamesVideo(type, gamesInfo,
													gamesInfo.getLocation() + offset);
										}
									}
								}
							}
							HomePageDataMgr.getInstance().addSentinel(type);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Entry 1077 is added on type 1 head loads when the extra is enabled,
					// regardless of lite mode.
					if (CommonsSDK.isHomeExtraEnabled() && fromHead && StringUtil.equalsToString(type, 1)) {
						HomePageDataMgr.getInstance().insertEntry1077(type);
					}
				}
				// The index advances by one only when the page had videos.
				int pageIndex = HomePageDataMgr.getInstance().getCountOf(type);
				int nextIndex = info.mHasData ? pageIndex + 1 : pageIndex;
				HomePageDataMgr.getInstance().setPosition(type, nextIndex);
			} catch (JSONException e) {
				e.printStackTrace();
				info.result = 2;
			} catch (ClassCastException e) {
				e.printStackTrace();
				info.result = 2;
			}
		} else {
			info.result = 2;
		}
		if (info.mHasData) {
			notifyDataSetChanged(type);
		}
		return info;
	}

	/**
	 * Its body only passes the method name to checkAccessState; the other parameters are unused
	 * here.
	 */
	public void querShortVideoActivity(Handler handler, boolean fromHead, int page, int pageSize, String activityId) {
		checkAccessState("querShortVideoActivity");
	}

	/**
	 * FollowRequestCallback receives this wrapper, the handler, fromHead, the callback and the tab
	 * type.
	 */
	public void queryAudioList(String type, boolean fromHead, int page, int pageSize, Handler handler,
			IDataRequestCallback callback) {
		AudioListMessage message = new AudioListMessage(page, pageSize,
				new FollowRequestCallback(this, handler, fromHead, callback, type));
		HttpManager.getInstance().send(message);
	}

	public void queryBoyVideoList(Handler handler, boolean fromHead, int page, int pageSize) {
		checkAccessState("queryBoyVideoList");
	}

	/**
	 * Loads the follow feed through FeedPresenter with an empty second argument;
	 * FollowFeedCallback also receives the page number.
	 */
	public void queryFollowFeed(Handler handler, int page, boolean fromHead) {
		FeedPresenter.getInstance().loadFollowFeedData(page, "",
				new FollowFeedCallback(this, handler, page, fromHead));
	}

	/**
	 * An offset of "0" is treated as a head load and clears tab 36 while parsing. Parsing runs on
	 * the handler's thread, and the result is always sent as what 103, whether or not info.object
	 * survived parsing; with a null handler the response is dropped.
	 */
	public void queryFollowHeadData(Handler handler, String offset) {
		FollowShortVideoHeadMessage message = new FollowShortVideoHeadMessage("8", offset, new ResultCallback() {
			@Override
			public void onResult(int result, Object object) {
				if (handler != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							MsgResultInfo info = VideoListDownloadWrapper.this.parseFollowHeadData(result, object,
									String.valueOf(36), TextUtils.equals("0", offset), 1);
							if (info.object != null) {
								Message message = handler.obtainMessage();
								message.what = 103;
								message.obj = info;
								handler.sendMessage(message);
							} else {
								Message message = handler.obtainMessage();
								message.what = 103;
								message.obj = info;
								handler.sendMessage(message);
							}
						}
					});
				}
			}
		});
		HttpManager.getInstance().send(message);
	}

	public void queryFollowVideoInfo(Handler handler, boolean fromHead, int page, int pageSize, int stepType) {
		QueryFollowVideoMessage message = new QueryFollowVideoMessage(page, pageSize,
				new FollowVideoInfoCallback(this, handler, fromHead, stepType));
		HttpManager.getInstance().send(message);
	}

	public void queryGameTopicVideo(Handler handler, boolean fromHead, int topicId, int page, int pageSize) {
		checkAccessState("queryGameTopicVideo");
	}

	/**
	 * Its body only passes the method name to checkAccessState; none of the parameters are used
	 * here.
	 */
	public void queryGameVideoInfo(Handler handler, boolean fromHead, int page, int pageSize, int tabType, int source,
			int stepType) {
		checkAccessState("queryGameVideoInfo");
	}

	/**
	 * GameVideoInfoCallback receives tabType along with fromHead and the callback; source is
	 * passed to the message itself.
	 */
	public void queryGameVideoInfoForHome(Handler handler, boolean fromHead, int page, int pageSize, int tabType,
			int source, IDataRequestCallback callback) {
		GameVideoListMessage message = new GameVideoListMessage(fromHead, page, pageSize, tabType,
				new GameVideoInfoCallback(this, handler, fromHead, callback, tabType), source);
		HttpManager.getInstance().send(message);
	}

	/**
	 * GirlVideoListCallback receives the tab type, so the response can be stored under it.
	 */
	public void queryGirlVideoList(Handler handler, boolean fromHead, int page, int pageSize, int source,
			String type) {
		QueryGirlVideoMessage message = new QueryGirlVideoMessage(page, pageSize,
				new GirlVideoListCallback(this, handler, type, fromHead), source);
		HttpManager.getInstance().send(message);
	}

	public void queryGlobalCountry(Handler handler, int page, boolean fromHead, int pageSize, int source) {
		checkAccessState("queryGlobalCountry");
	}

	public void queryGlobalVideoInfo(Handler handler, boolean fromHead, int page, int pageSize, String countryCode,
			String type, int stepType) {
		checkAccessState("queryGlobalVideoInfo");
	}

	public void queryGroupActivityCenter(Handler handler, boolean fromHead, String groupId, int page, int pageSize,
			String type, int stepType) {
		checkAccessState("queryGroupActivityCenter");
	}

	/**
	 * HomeShortVideoCallback receives this wrapper, the handler, fromHead and the callback.
	 */
	public void queryHomeShortVideo(Handler handler, boolean fromHead, int page, int pageSize,
			IDataRequestCallback callback) {
		HomeShortVideoMessage message = new HomeShortVideoMessage(fromHead, page, pageSize,
				new HomeShortVideoCallback(this, handler, fromHead, callback));
		HttpManager.getInstance().send(message);
	}

	public void queryHotLiveVideoList(Handler handler, boolean fromHead, int page, int pageSize) {
		checkAccessState("queryHotLiveVideoList");
	}

	public void queryHotNewLive(Handler handler, boolean fromHead, int page, IDataRequestCallback callback) {
		LogHelper.d("VideoListDownload", "queryHotNewLive , thread = " + Thread.currentThread().getName());
		HotNewLiveMessage message = new HotNewLiveMessage(page,
				new HotNewLiveInfoCallback(this, handler, fromHead, callback));
		HttpManager.getInstance().send(message);
	}

	/**
	 * tabType, subType and extra go straight into MainPageMessage; stepType goes only to
	 * MainPageInfoCallback.
	 */
	public void queryMainPageInfo(Handler handler, boolean fromHead, int pageIndex, int pageSize, int stepType,
			int tabType, int subType, String extra, IDataRequestCallback callback) {
		LogHelper.d("VideoListDownload", "queryMainPageInfo bFromHead = " + fromHead + ", pageIndex = " + pageIndex);
		MainPageMessage message = new MainPageMessage(fromHead, pageIndex, pageSize, tabType, subType, extra,
				new MainPageInfoCallback(this, handler, fromHead, callback, stepType));
		HttpManager.getInstance().send(message);
	}

	/**
	 * Gender and paging pass straight through to NearbyVideoMessage along with the coordinates.
	 */
	public void queryNearbyVideoInfo(Handler handler, boolean fromHead, int page, int pageSize, int gender,
			int stepType, Location location, IDataRequestCallback callback) {
		LogHelper.d("VideoListDownload", "queryNearbyVideoInfo , thread = " + Thread.currentThread().getName());
		double longitude;
		double latitude;
		if (location != null) {
			longitude = location.getLongitude();
			latitude = location.getLatitude();
		} else {
			// out-of-range coordinates mark an unknown location
			longitude = 404.0;
			latitude = 404.0;
		}
		LogUtils.d("locationaa", " location = " + location + " longitude = " + longitude + " latitude = " + latitude);
		NearbyVideoMessage message = new NearbyVideoMessage(fromHead, page, pageSize, longitude, latitude, gender,
				new NearbyVideoInfoCallback(this, handler, fromHead, callback, stepType));
		HttpManager.getInstance().send(message);
	}

	/**
	 * Serves the new-video list from preload entry "6" of the cache for the current gender
	 * parameter when possible. A finished preload is replayed through onRequestComplete with
	 * isFromCache true; one still in flight gets a listener and no new request is sent. Otherwise
	 * a NewVideoMessage is sent; filter must be an integer string, or parseInt throws before
	 * sending.
	 */
	public void queryNewVideoInfo(Handler handler, boolean fromHead, int page, int pageSize, String filter,
			int stepType, IDataRequestCallback callback) {
		PreloadInfo entry = HomePageDataMgr.getInstance().getPreloadDataHelper(LiveGenderHelper.getLiveGenderSexParameter())
				.getCachedData("6");
		if (entry != null) {
			if (entry.isRequestComplete()) {
				onRequestComplete(handler, fromHead, entry.mResultCode, entry.mObject, stepType, true, callback);
				return;
			}
			if (entry.isRequesting()) {
				entry.setPreloadListener(new NewVideoPreloadCallback(this, handler, fromHead, stepType, callback));
				return;
			}
		}
		NewVideoMessage message = new NewVideoMessage(fromHead, page, pageSize, Integer.parseInt(filter), new AsyncCancelCallBack() {

			@Override
			public void onCancel(JSONObject object) {
				LogHelper.d("VideoListDownload", "queryNewVideoInfo onCancel");
				// A cancel is reported as result 5 with no payload, which the parser turns into an
				// empty info.
				VideoListDownloadWrapper.this.onRequestComplete(handler, fromHead, 5, null, stepType, false, callback);
			}

			@Override
			public void onResult(int result, Object object) {
				VideoListDownloadWrapper.this.onRequestComplete(handler, fromHead, result, object, stepType, false,
						callback);
			}
		});
		HttpManager.getInstance().send(message);
	}

	public void queryNineVcallVideoList(int tabType, Handler handler, boolean fromHead, int page, int pageSize,
			String type, int stepType, IDataRequestCallback callback) {
		NineVideoListMessage message = new NineVideoListMessage(tabType, page, pageSize,
				new NineVcallVideoListCallback(this, handler, callback, type, fromHead, stepType));
		HttpManager.getInstance().send(message);
	}

	/**
	 * Reuses MainPageMessage with fixed tab type 1, sub type 1 and an empty extra; the tabType
	 * argument only reaches GatedResultListener together with the availability check.
	 */
	public void queryOtherPageInfo(Handler handler, int tabType, boolean fromHead, int page, int pageSize,
			int stepType, AvailabilityCheck listener) {
		MainPageMessage message = new MainPageMessage(fromHead, page, pageSize, 1, 1, "",
				new GatedResultListener(this, handler, listener, tabType, fromHead, stepType));
		HttpManager.getInstance().send(message);
	}

	public void queryPKVideoList(int tabType, Handler handler, boolean fromHead, int page, int pageSize, String type,
			int stepType, IDataRequestCallback callback) {
		PKVideoListMessage message = new PKVideoListMessage(tabType, page, pageSize,
				new PkVideoListCallback(this, handler, fromHead, callback, type, stepType));
		HttpManager.getInstance().send(message);
	}

	public void queryPersonalFeed(Handler handler, int page, String uid, int pageSize, int feedType, int stepType) {
		checkAccessState("queryPersonalFeed");
	}

	public void queryPlaygroundInfo(Handler handler, boolean fromHead, int page, int pageSize, int stepType) {
		checkAccessState("queryPlaygroundInfo");
	}

	/**
	 * Same cache-then-network flow as queryNewVideoInfo, but with cache entry "9", and results are
	 * parsed as tab 79 through the recently path. A null info sends an empty vid and uid.
	 */
	public void queryRecentlyVideoInfo(Handler handler, VideoDataInfo info, boolean fromHead, int page, int pageSize,
			int stepType, IDataRequestCallback callback) {
		PreloadInfo entry = HomePageDataMgr.getInstance().getPreloadDataHelper(LiveGenderHelper.getLiveGenderSexParameter())
				.getCachedData("9");
		if (entry != null) {
			if (entry.isRequestComplete()) {
				onRecentlyRequestComplete(handler, "79", fromHead, entry.mResultCode, entry.mObject, stepType, true, callback);
				return;
			}
			if (entry.isRequesting()) {
				entry.setPreloadListener(new RecentlyVideoPreloadCallback(this, handler, fromHead, stepType, callback));
				return;
			}
		}
		String vid;
		String uid;
		if (info != null) {
			vid = info.getVid();
			uid = info.getUserId();
		} else {
			vid = "";
			uid = "";
		}
		RecommendVideoMessage message = new RecommendVideoMessage(vid, uid, 3001, page, pageSize,
				new AsyncCancelCallBack() {
					@Override
					public void onCancel(JSONObject object) {
						VideoListDownloadWrapper.this.onRecentlyRequestComplete(handler, "79", fromHead, 5, null,
								stepType, false, callback);
					}

					@Override
					public void onResult(int result, Object object) {
						VideoListDownloadWrapper.this.onRecentlyRequestComplete(handler, "79", fromHead, result, object,
								stepType, false, callback);
					}
				});
		HttpManager.getInstance().send(message);
	}

	public void queryRecommendShortVideo(Handler handler, boolean fromHead, int page, int pageSize) {
		checkAccessState("queryRecommendShortVideo");
	}

	/**
	 * Same flow with cache entry "10"; results are parsed as the caller's type and always with
	 * step type 1.
	 */
	public void queryRecommentForYouList(Handler handler, String vid, String uid, String type, boolean fromHead,
			int page, int pageSize, IDataRequestCallback callback) {
		PreloadInfo entry = HomePageDataMgr.getInstance().getPreloadDataHelper(LiveGenderHelper.getLiveGenderSexParameter())
				.getCachedData("10");
		if (entry != null) {
			if (entry.isRequestComplete()) {
				onRecentlyRequestComplete(handler, type, fromHead, entry.mResultCode, entry.mObject, 1, true, callback);
				return;
			}
			if (entry.isRequesting()) {
				entry.setPreloadListener(new RecommendPreloadCallback(this, handler, type, fromHead, callback));
				return;
			}
		}
		RecommendVideoMessage message = new RecommendVideoMessage(vid, uid, 8032, page, pageSize,
				new AsyncCancelCallBack() {
					@Override
					public void onCancel(JSONObject object) {
						VideoListDownloadWrapper.this.onRecentlyRequestComplete(handler, type, fromHead, 5, null, 1,
								false, callback);
					}

					@Override
					public void onResult(int result, Object object) {
						VideoListDownloadWrapper.this.onRecentlyRequestComplete(handler, type, fromHead, result, object,
								1, false, callback);
					}
				});
		HttpManager.getInstance().send(message);
	}

	/**
	 * SimpleResultCallback receives only this wrapper and the handler.
	 */
	public void queryReplayVideoInfo(Handler handler, int page, int pageSize) {
		ReplayVideoListMessage message = new ReplayVideoListMessage(page, pageSize,
				new SimpleResultCallback(this, handler));
		HttpManager.getInstance().send(message);
	}

	public void querySearchInterestVideo(String keyword, boolean fromHead, Handler handler, int page, int pageSize,
			int source, int stepType) {
		checkAccessState("querySearchInterestVideo");
	}

	/**
	 * SocialInfoCallback receives this wrapper, the handler and the callback.
	 */
	public void querySocialInfo(Handler handler, IDataRequestCallback callback) {
		SocialInfoMessage message = new SocialInfoMessage(
				new SocialInfoCallback(this, handler, callback));
		HttpManager.getInstance().send(message);
	}

	public void queryTagShortVideo(Handler handler, boolean fromHead, int page, int pageSize, String tag, String type,
			FeedBO filterFeed, boolean filterEnabled) {
		checkAccessState("queryTagShortVideo");
	}

	public void queryTalentVideoList(Handler handler, boolean fromHead, int page, int pageSize) {
		checkAccessState("queryTalentVideoList");
	}

	public void queryTopicDetailVideoList(Handler handler, boolean fromHead, String topicId, int page, int pageSize,
			String type) {
		checkAccessState("queryTopicDetailVideoList");
	}

	public void queryUserShortVideo(Handler handler, String uid, int page) {
		checkAccessState("queryUserShortVideo");
	}

	/**
	 * On success this updates the new-follower delta count and then sends MSG_REFRESH_TAG; any
	 * other result sends nothing.
	 */
	public void queryWhetherNewFollowerComing(Handler handler) {
		AccountActionUtil.queryAnchorInfo(AccountManager.getInst().getCurrentUserId(), new ResultCallback() {
			@Override
			public void onResult(int result, Object object) {
				if (result == 1) {
					AccountInfo info = (AccountInfo) object;
					HomeUtil.calcNewFollowerDeltaCount(info);
					// When the returned record is the current user's, the stored login type and
					// third-party flag are copied into it before saving, so the save keeps them.
					if (AccountManager.getInst().getCurrentUserId().equals(info.uid)) {
						info.loginType.value = AccountManager.getInst().getAccountInfo().loginType.value;
						info.loginType.thirdPartyLogin = AccountManager.getInst().getAccountInfo().loginType.thirdPartyLogin;
						AccountManager.getInst().save(info);
					}
					if (handler != null) {
						handler.sendEmptyMessage(104);
					}
				}
			}
		}, null);
	}

	/**
	 * Walks the list backwards so removals do not shift unvisited entries; cleared references met
	 * along the way are dropped, and the walk stops at the first entry for observer. An emptied
	 * list removes the type from the map, so a later addAdapter starts a new list.
	 */
	public void removeAdapter(String type, HomePageDataMgr.DataChangeListener observer) {
		synchronized (HomePageDataMgr.getInstance()) {
			ArrayList<WeakReference<HomePageDataMgr.DataChangeListener>> adapters = getAdapters(type);
			if (adapters != null) {
				for (int i = adapters.size() - 1; i >= 0; i--) {
					WeakReference<HomePageDataMgr.DataChangeListener> reference = adapters.get(i);
					if (reference != null && reference.get() != null) {
						if (reference.get() == observer) {
							adapters.remove(i);
							break;
						}
					} else {
						adapters.remove(i);
					}
				}
				if (adapters.isEmpty()) {
					mAdaptersMap.remove(type);
				}
			}
		}
	}

	public void searchTagVideo(Handler handler, boolean fromHead, String tag, int page, int pageSize) {
		checkAccessState("searchTagVideo");
	}

	public void searchTopicVideo(Handler handler, boolean fromHead, int topicId, int page, int pageSize) {
		checkAccessState("searchTopicVideo");
	}

	/**
	 * Sends the unread flag for id; nothing is reported back to the caller.
	 */
	public void updateUnreadFlag(String id, int flag) {
		ShortVideoUpdateUnreadMessage message = new ShortVideoUpdateUnreadMessage(id, flag, new ResultCallback() {
			@Override
			public void onResult(int result, Object object) {
				String log = " updateUnreadFlag result:" + result;
			}
		});
		HttpManager.getInstance().send(message);
	}

	/**
	 * Parses a FeedListResult into tab type, with feedType selecting behaviour: types 1, 3, 4 and
	 * 6 wrap additions in removeUploadEntry and addSentinel; 4, 5 and 6 report hasNext; 3, 4, 5
	 * and 6 advance the position; types other than 1 are cleared on head loads. A failure nulls
	 * info.object but keeps result 1, and listeners are notified whenever result was 1.
	 */
	public MsgResultInfo parseFeedResult(int result, Object object, String type, boolean fromHead, int feedType,
			boolean unused, boolean filterEnabled) {
		if (result != 1) {
			MsgResultInfo info = new MsgResultInfo();
			info.fromHead = fromHead;
			info.object = null;
			info.extraObj = null;
			return info;
		}
		MsgResultInfo info = new MsgResultInfo();
		info.fromHead = fromHead;
		info.object = object;
		info.result = result;
		if (object != null) {
			try {
				// Runs before the cast, so a head load with a payload of the wrong class still
				// clears the tab.
				if (fromHead && feedType != 1) {
					HomePageDataMgr.getInstance().removeFeedsOfTypes(type);
				}
				FeedListResult feedResult = (FeedListResult) object;
				// Type 2 head loads add a status item by response code: 1 adds the token-expired
				// item and 3001 the not-bound item, both at position 1.
				if (feedType == 2 && fromHead) {
					int code = feedResult.code;
					if (code == 1) {
						addPersonalInsTokenExpireItem(type, 1);
					} else if (code == 3001) {
						addPersonalInsNotBindItem(type, 1);
					}
				}
				List<FeedBO> feeds = feedResult.feeds;
				// The pinned feed is removed first, so it reappears either where the server lists
				// it or at the end.
				if (this.mFilterFeedBO != null && filterEnabled) {
					HomePageDataMgr.getInstance().removeFeedById(type, this.mFilterFeedBO.getFeedId());
				}
				if (feeds != null && !feeds.isEmpty()) {
					if (fromHead && feedType != 4 && feedType != 5 && feedType != 1 && feedType != 6) {
						// Types outside 1, 4, 5 and 6 are cleared again here, right before their
						// feeds are added.
						HomePageDataMgr.getInstance().removeFeedsOfTypes(type);
					}
					// Types 1, 3, 4 and 6 batch their additions between removeUploadEntry and addSentinel.
					// Other types add without batching.
					if (feedType == 1 || feedType == 4 || feedType == 3 || feedType == 6) {
						HomePageDataMgr.getInstance().removeUploadEntry(type);
					}
					for (int i = 0; i < feeds.size(); i++) {
						FeedBO bo = feeds.get(i);
						if (bo != null) {
							FeedBO mFilterFeedBO = this.mFilterFeedBO;
							// A feed id match marks the pinned feed as found and drops it from the
							// field, so the server's copy is the one kept.
							if (mFilterFeedBO != null && mFilterFeedBO.getFeedId() != null
									&& this.mFilterFeedBO.getFeedId().equals(bo.getFeedId()) && filterEnabled) {
								isFilter = true;
								this.mFilterFeedBO = null;
							}
							HomePageDataMgr.getInstance().addFeedIfAbsent(type, bo);
						}
					}
					// Only on the last page (hasNext false) is a pinned feed that never appeared
					// appended after all server feeds, before the sentinel.
					if (this.mFilterFeedBO != null && !isFilter && filterEnabled && !feedResult.hasNext) {
						HomePageDataMgr.getInstance().addFeedIfAbsent(type, this.mFilterFeedBO);
					}
					if (feedType == 1 || feedType == 4 || feedType == 3 || feedType == 6) {
						HomePageDataMgr.getInstance().addSentinel(type);
					}
					info.mHasData = true;
					// Types 1, 2 and 3 leave mHasMoreData false.
					if (feedType == 4 || feedType == 5 || feedType == 6) {
						info.mHasMoreData = feedResult.hasNext;
					}
					int pageIndex = HomePageDataMgr.getInstance().getCountOf(type);
					if (feedType == 4 || feedType == 3 || feedType == 5 || feedType == 6) {
						int nextIndex = pageIndex + 1;
						HomePageDataMgr.getInstance().setPosition(type, nextIndex);
					}
				} else if (this.mFilterFeedBO != null && !isFilter && filterEnabled && !feedResult.hasNext) {
					// A last page with no feeds can still place the pinned feed, with its own
					// upload-entry and sentinel wrap.
					HomePageDataMgr.getInstance().removeUploadEntry(type);
					HomePageDataMgr.getInstance().addFeedIfAbsent(type, this.mFilterFeedBO);
					HomePageDataMgr.getInstance().addSentinel(type);
				}
				// Empty head pages of types outside 1, 4, 5 and 6 get the personal empty item.
				if (fromHead && (feeds == null || feeds.isEmpty()) && feedType != 1 && feedType != 4 && feedType != 5
						&& feedType != 6) {
					addPersonalEmptyItem(type);
				}
			} catch (Exception e) {
				e.printStackTrace();
				info.object = null;
			}
		} else {
			info.result = 2;
		}
		notifyDataSetChanged(type);
		return info;
	}

	/**
	 * Its body only passes a label to checkAccessState, distinct from the other overload's label.
	 */
	public void queryPersonalFeed(Handler handler, int page, String uid, int pageSize, String type) {
		checkAccessState("queryPersonalFeed2");
	}

	/**
	 * Pins mFilterFeedBO with filtering turned on.
	 */
	public void queryTagShortVideo(Handler handler, boolean fromHead, int page, int pageSize, String tag,
			String type) {
		queryTagShortVideo(handler, fromHead, page, pageSize, tag, type, mFilterFeedBO, true);
	}

	/**
	 * Empty here; parseResult calls it on tab 42 head loads.
	 */
	public void addPlaygroundVideosTitleData(String type) {}

	/**
	 * Outcome of one parse. result is 1 on success, 2 in most parsers when the payload was missing
	 * or failed to parse, and stays 0 when the request itself did not return 1; object is the raw
	 * payload, or null on those early exits. mHasData means entries were added, and
	 * currentPageIndex is the page count read before the page was stored.
	 */
	public static class MsgResultInfo {
		public VideoDataInfo currentPageFirstVideo;
		public int currentPageIndex;
		public Object extraObj;
		public boolean fromHead;
		public boolean isFromCache;
		public boolean mHasMoreData;
		public Object object;
		public int result;
		/**
		 * Filled by the handle methods after parsing, not by the parsers.
		 */
		public int steptype;
		public boolean mHasData = false;
	}
}
