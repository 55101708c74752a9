/*
 * Builds analytics events from account, session, preference and attribution state and hands each
 * one to the analytics library to report. Most methods fill one event under a fixed name and call
 * report(). Some methods chain: reportLiveState calls reportActive and then reportUserEntry,
 * reportFollowResult calls reportFollow, which calls reportFollowAll, and reportUserProfile uses
 * mapTypeCode for its login code. Yes/no flags are mostly sent as 1 for true and 2 for false.
 * reportActive also writes the shared static pageMode on the analytics library's reporter.
 */
package app.user.session;

import android.content.Context;
import android.text.TextUtils;

import analytics.EventBuilder;
import analytics.event.BatchEvent;
import analytics.event.SensorsTracker;
import app.context.AppState;
import app.prefs.AppPreferences;

import com.app.user.account.AccountInfo;

public class EventReporter {

	/**
	 * Registers level, anchor level, verification and mapped login type as super properties on a
	 * "super" tracker, so later tracked events can carry them; a null account registers nothing.
	 */
	public static void reportUserProfile (AccountInfo info)
	{
		if (info == null) {
			return;
		}

		SensorsTracker st = new SensorsTracker("super");
		st.putLong("ulevel", info.level);
		st.putInt("blevel", info.anchorLevel);
		st.putInt("bverify", info.isVerified);
		// The raw login type value goes through mapTypeCode, so for example 103 is stored as 2 and
		// any unlisted value as 99.
		st.putInt("islogin", mapTypeCode(info.loginType.value));
		st.registerSuperProperties2();
	}

	/**
	 * Reports scene 3 through reportActive, then a user entry with kid 4 and source 0, filled from
	 * the current account when logged in or with empty and zero values otherwise.
	 */
	public static void reportLiveState() {
		reportActive((byte)3);

		if(UserSession.getInstance().isLoggedIn() && UserSession.getInstance().getCurrentAccount() != null)
		{
			// Gender "0" is sent as sex "1", "1" as "2" and "-1" as "3"; any other gender string
			// sends no user entry, although reportActive has already run.
			switch (UserSession.getInstance().getCurrentAccount().getGender())
			{
				case "0":
				{
					reportUserEntry(4, 0,"1",UserSession.getInstance().getCurrentAccount().birthday,UserSession.getInstance().getCurrentAccount().level,
							UserSession.getInstance().getCurrentAccount().followingCount,UserSession.getInstance().getCurrentAccount().followerCount,
							UserSession.getInstance().getCurrentAccount().anchorLevel,UserSession.getInstance().getCurrentAccount().isVip);
				}
				break;
				case "1":
				{
					reportUserEntry(4, 0,"2",UserSession.getInstance().getCurrentAccount().birthday,UserSession.getInstance().getCurrentAccount().level,
							UserSession.getInstance().getCurrentAccount().followingCount,UserSession.getInstance().getCurrentAccount().followerCount,
							UserSession.getInstance().getCurrentAccount().anchorLevel,UserSession.getInstance().getCurrentAccount().isVip);
				}
				break;
				case "-1":
				{
					reportUserEntry(4, 0,"3",UserSession.getInstance().getCurrentAccount().birthday,UserSession.getInstance().getCurrentAccount().level,
							UserSession.getInstance().getCurrentAccount().followingCount,UserSession.getInstance().getCurrentAccount().followerCount,
							UserSession.getInstance().getCurrentAccount().anchorLevel,UserSession.getInstance().getCurrentAccount().isVip);
				}
				break;
				default:
				{
				}
				break;
			}
		}
		else
		{
			// A logged-out session, or a logged-in one with no account, still reports an entry,
			// with blank sex and birthday and all counts zero.
			reportUserEntry(4, 0,"","",0,0,0,0,0);
		}
	}

	public static void reportBroadcastEnd(short act,
										  byte vtype,
										  String vid,
										  byte needpay,
										  int needpaygold,
										  String title,
										  String desc,
										  long vtimes,
										  int fans,
										  long diamonds,
										  int share,
										  long length,
										  long lengthtime,
										  boolean isBirthday)
	{
		EventBuilder event = BatchEvent.createBatch("lm_broadcast_end");
		event.addShort("act", act);
		event.addByte("vtype", vtype);
		event.addString("vid", vid);
		event.addByte("needpay", needpay);
		event.addInt("needpaygold", needpaygold);
		event.addString("title", title);
		event.addLong("vtimes", vtimes);
		event.addInt("fansadd", fans);
		event.addLong("diamonds", diamonds);
		event.addInt("share", share);
		event.addLong("length", length);
		event.addLong("lengthall", lengthtime);
		// True is sent as 1 and false as 2, not 0.
		event.addByte("is_birthday", isBirthday ? (byte)1 : (byte)2);
		event.report();
	}

	public static void reportBroadcastPush(int vtype,
										   String vid,
										   int vid_result,
										   long create_to_surface_created,
										   long create_to_net_start,
										   long create_to_net_end,
										   long create_to_click,
										   long create_to_record,
										   long create_to_push,
										   long create_time,
										   long pushcompletetime)
	{
		EventBuilder event = BatchEvent.createBatch("lm_broadcast_push");
		event.addInt("vtype", vtype);
		event.addString("vid", vid);
		event.addInt("vid_result", vid_result);
		event.addLong("create_to_surface_created", create_to_surface_created);
		event.addLong("create_to_net_start", create_to_net_start);
		event.addLong("create_to_net_end", create_to_net_end);
		event.addLong("create_to_click", create_to_click);
		event.addLong("create_to_record", create_to_record);
		event.addLong("create_to_push", create_to_push);
		event.addLong("create_time", create_time);
		event.addLong("pushcompletetime", pushcompletetime);

		event.report();
	}

	public static void reportBroadcastStart(short act,
											byte entr,
											byte vtype,
											String vid,
											byte needpay,
											int needpaygold,
											String title)
	{
		EventBuilder event = BatchEvent.createBatch("lm_broadcast_start");
		event.addShort("act", act);
		event.addByte("entr", entr);
		event.addByte("vtype", vtype);
		event.addString("vid", vid);
		event.addByte("needpay", needpay);
		event.addInt("needpaygold", needpaygold);
		event.addString("title", title);
		event.report();
	}

	//2.直播的加关注的打点(kewl_follow_all)
	public static void reportFollow (int kid, int source, String blbraryUserid, String selfUserId)
	{
		// Delegates with sn -1, the same sn value that reportOfficialFollow sends.
		reportFollowAll(kid, source, blbraryUserid, selfUserId, -1);
	}

	/**
	 * Sends "kewl_follow_all" with enqueue off and report-now on, with officialid fixed to "0";
	 * reportOfficialFollow builds the same event but takes officialid from its caller.
	 */
	public static void reportFollowAll(int kid, int source, String blibraryUserId, String selfUserId, int sn)
	{
		analytics.event.BatchEvent event = new analytics.event.BatchEvent("kewl_follow_all");
		event.setEnqueue(false);
		event.setReportNow(true);

		event.addInt("kid", kid);
		event.addInt("source", source);
		event.addString("f_userid", blibraryUserId);
		event.addString("userid2", selfUserId);

		event.addInt("sn",sn);
		event.addString("officialid", "0");
		event.report();
	}

	public static void reportFollowResult(boolean isFollow, int source, String blbraryUserid)
	{
		// Reports only for a logged-in user and a non-empty target id; kid is 2 when following and
		// 1 otherwise, and the current user's id fills userid2.
		if (UserSession.getInstance().isLoggedIn() && !TextUtils.isEmpty(blbraryUserid))
			reportFollow(isFollow ? 2 : 1, source, blbraryUserid, UserSession.getInstance().getUserId());
	}

	/**
	 * Gathers notification settings, system notification permission and install attribution
	 * fields, then sends them under "kewl_1" together with the caller's profile values.
	 */
	public static void reportUserEntry(int kid, int source, String sex, String birthday, long level, int follow, int following, int level2, int vip)
	{
		int notice;
		// Each preference flag below is read from its own initInstance call and encoded as 1 when
		// true and 2 when false.
		boolean notifiManagerOpened = app.prefs.AppPreferences.initInstance(app.context.AppState.getApplication()).isNotifiManagerOpened();
		if(notifiManagerOpened)
		{
			notice = 1;
		}
		else
		{
			notice = 2;
		}

		int pinterruption;
		boolean blockTime = app.prefs.AppPreferences.initInstance(app.context.AppState.getApplication()).isNotifiBlockTime();
		if(blockTime)
		{
			pinterruption = 1;
		}
		else
		{
			pinterruption = 2;
		}

		int stranger;
		boolean blockUser = app.prefs.AppPreferences.initInstance(app.context.AppState.getApplication()).isNotifiBlockUser();
		if(blockUser)
		{
			stranger = 1;
		}
		else
		{
			stranger = 2;
		}

		int system;
		boolean notificationEnable = com.app.util.PermissionUtil.isNotificationEnable();
		if(notificationEnable)
		{
			system = 1;
		}
		else
		{
			system = 2;
		}

		String AFStatus = app.stats2.AttributionStore.getInstance(app.context.AppState.getApplication()).getAfStatus();
		String mediaSouce = app.stats2.AttributionStore.getInstance(app.context.AppState.getApplication()).getMediaSource();
		String installTime = app.stats2.AttributionStore.getInstance(app.context.AppState.getApplication()).getInstallTime();
		String agency = app.stats2.AttributionStore.getInstance(app.context.AppState.getApplication()).getAgency();
		String campaignId = app.stats2.AttributionStore.getInstance(app.context.AppState.getApplication()).getCampaignId();
		String campaigne = app.stats2.AttributionStore.getInstance(app.context.AppState.getApplication()).getCampaign();
		String afSiteId = app.stats2.AttributionStore.getInstance(app.context.AppState.getApplication()).getAfSiteId();
		String adId = app.stats2.AttributionStore.getInstance(app.context.AppState.getApplication()).getAdId();
		String userId;
		String loginType;
		// A logged-in user is identified by user id with logintype2 "1"; otherwise the Android ID
		// is sent with logintype2 "2".
		if(app.user.session.UserSession.getInstance().isLoggedIn())
		{
			userId = app.user.session.UserSession.getInstance().getUserId();
			loginType = "1";
		}
		else
		{
			userId = com.app.live.utils.CommonsSDK.getAndroidId(app.context.AppState.getApplication());
			loginType = "2";
		}

		EventBuilder event = new BatchEvent("kewl_1");
		event.addString("logintype2", loginType);
		event.addString("userid2", userId);
		event.addInt("kid", kid);
		event.addInt("source", source);

		event.addString("sex", sex);
		event.addString("birthday", birthday);
		event.addLong("level", level);
		event.addInt("follow", follow);
		event.addInt("following", following);
		event.addInt("level2", level2);
		event.addInt("vip", vip);
		event.addInt("notice", notice);
		event.addInt("pinterruption", pinterruption);
		event.addInt("stranger", stranger);
		event.addInt("system", system);
		event.addString("af_status", AFStatus);


		event.addString("media_souce", mediaSouce);
		event.addString("install_time", installTime);
		event.addString("agency", agency);
		event.addString("campaign_id", campaignId);
		event.addString("campaign", campaigne);
		event.addString("af_siteid", afSiteId);
		event.addString("ad_id", adId);

		event.report();
	}

	/**
	 * Sends the same event name and fields as reportFollowAll, with kid from isFollow (2 for
	 * follow, 1 otherwise), the session's own user id, and the caller's officialid in place of
	 * "0".
	 */
	public static void reportOfficialFollow (boolean isFollow, int source, String blbraryUserid, String officialid)
	{
		analytics.event.BatchEvent event = new analytics.event.BatchEvent("kewl_follow_all");
		event.setEnqueue(false);
		event.setReportNow(true);

		event.addInt("kid", isFollow ? 2 : 1);
		event.addInt("source", source);
		event.addString("f_userid", blbraryUserid);
		event.addString("userid2", UserSession.getInstance().getUserId());

		event.addInt("sn", -1);
		event.addString("officialid", officialid);
		event.report();
	}


	/**lm_active
	 */
	public static void reportActive(byte scene)
	{
		// pageMode is set before the account check, so it changes even when no account exists and
		// nothing is reported.
		analytics.event.EventReporter.pageMode = scene;

		// With no current account, no "lm_active" event is sent.
		if (UserSession.getInstance().getCurrentAccount() == null) {
			return;
		}

		Context context = app.context.AppState.getAppContext();
		byte isFirst,notice,nodisturb,stranger,system, vip;
		boolean first = AppPreferences.initInstance(context).isFirstToOpen();
		if (first)
		{
			isFirst = 1;
		}
		else
		{
			isFirst = 2;
		}

		boolean notifiManagerOpened = AppPreferences.initInstance(context).isNotifiManagerOpened();
		if (notifiManagerOpened)
		{
			notice = 1;
		}
		else
		{
			notice = 2;
		}

		boolean notifiBlockTime = AppPreferences.initInstance(context).isNotifiBlockTime();
		if (notifiBlockTime)
		{
			nodisturb = 1;
		}
		else
		{
			nodisturb = 2;
		}

		boolean notifiBlockUser = AppPreferences.initInstance(context).isNotifiBlockUser();
		if (notifiBlockUser)
		{
			stranger = 1;
		}
		else
		{
			stranger = 2;
		}

		boolean notificationEnable = com.app.util.PermissionUtil.isNotificationEnable();
		if (notificationEnable)
		{
			system = 1;
		}
		else
		{
			system = 2;
		}

		int vipNum = UserSession.getInstance().getCurrentAccount().isVip;
		// Only an isVip of exactly 1 counts as VIP; 0 or any other value is sent as 2.
		if (vipNum == 1)
		{
			vip = 1;
		}
		else
		{
			vip = 2;
		}

		BatchEvent  event = BatchEvent.createBatch("lm_active");
		// Asks the batch to flush right away instead of waiting for later batching.
		event.setFlushImmediately(true);
		event.addByte("scene", scene);
		event.addByte("is_first", isFirst);
		event.addByte("notice", notice);
		event.addByte("nodisturb", nodisturb);
		event.addByte("stranger", stranger);//阻止陌生人消息
		event.addByte("system", system);
		event.addByte("vip", vip);
		event.report();
	}

	public static void reportRelationshipShow(int source, int page, String b_userid)
	{
		BatchEvent event = new BatchEvent("kewl_relationship_show");
		// Sent with report-now on, like the follow events.
		event.setReportNow(true);
		event.addInt("source", source);
		event.addInt("page", page);
		event.addString("uid", b_userid);
		event.report();
	}

	public static void reportStream(int page,String vid,String b_uid,int sn,byte showtype,short labelid,String labelname,byte livetype,byte act)
	{
		EventBuilder event  = BatchEvent.createBatch("lm_stream");

		event.addInt("page", page);
		event.addString("vid", vid);
		event.addString("b_uid", b_uid);
		event.addInt("sn", sn);
		event.addByte("showtype", showtype);
		event.addShort("labelid", labelid);
		event.addString("labelname", labelname);
		event.addByte("livetype", livetype);
		event.addByte("act", act);
		// vidtag is always sent empty.
		event.addString("vidtag", "");
		// status is 1 when the app's action registry holds the login main activity and 0
		// otherwise.
		event.addInt("status", AppState.getActions().containLoginMainAct() ? 1 : 0);
		event.report();
	}

	// Maps a source type (and, for type 2, the channel type) to its reported code; 0 when unknown.
	public static byte mapSourceType(int type, int channelType, boolean isFromNews) {
		byte value = 0;
		// For example, type 8 gives 6 and type 6 gives 13; an unlisted type such as 3 keeps the
		// initial 0.
		switch (type) {
			case 10:
				value = (byte) 10;
				break;
			case 8:
				value = (byte) 6;
				break;
			case 6:
				value = (byte) 13;
				break;
			case 4:
				value = (byte) 5;
				break;
			case 2:
				// For type 2, isFromNews takes priority: it gives 4 whatever the channel;
				// otherwise channel 2 gives 2 and any other channel gives 3.
				if (isFromNews) {
					value = (byte) 4;
				} else {
					switch (channelType) {
						case 2:
							value = (byte) 2;
							break;
						default:
							value = (byte) 3;
							break;
					}
				}
				break;
			// Type 1 is the last case, so falling out of it without a break has no effect.
			case 1:
				value = (byte) 1;
		}

		return value;
	}

	// Maps a login type to the code reported as "islogin"; 99 when unknown.
	public static int mapTypeCode (int loginType) {
		// Each listed code returns at once, for example 102 gives 3 and 301 gives 20; any unlisted
		// login type, including 0, gives 99.
		switch (loginType)
		{
			case 101:
			{
				return 1;
			}
			case 103:
			{
				return 2;
			}
			case 102:
			{
				return 3;
			}
			case 105:
			{
				return 5;
			}
			case 104:
			{
				return 6;
			}
			case 108:
			{
				return 9;
			}
			case 110:
			{
				return 11;
			}
			case 301:
			{
				return 20;
			}

			default:
			{
				return 99;
			}
		}
	}
}
