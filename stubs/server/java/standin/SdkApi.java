/*
 * Stand-in for the live SDK's REST API (HttpManager -> HttpDispatcher, the BaseSessionHttpMsg/BaseSessionHttpMsg2
 * messages): form POSTs (a few GETs, multipart uploads) answered {"status": 200, "data": ...} in the shape each
 * message parses. A request names its session in its form (tuid and token); the answers are computed from the request
 * and SdkStore. Paths it does not serve get {"status": 404}, which handleSessionStatus hands on as "not found". A letter
 * it accepts is pushed to its receiver over the IM client stand-in's LinkV connection once the receiver is signed in there;
 * a change of an audio room's seats is broadcast to the room's chatroom over the IM layer's in-process chatroom.
 */
package standin;

import com.app.check.HostDefine;
import com.app.check.HostPreference;
import com.app.util.configManager.LVConfigInfo;
import com.im.imlogic.IMMsg;
import com.im.imlogic.LVIMSDK;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import app.hostcheck.HostReporter;
import app.hostcheck.HostUrls;

import io.linkv.imlib.LinkVIMClient;
import io.linkv.imlib.model.Conversation;
import io.linkv.imlib.model.Message;
import io.linkv.message.UnknownMessage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import standin.SdkStore.Account;
import standin.SdkStore.Live;

final class SdkApi implements HttpHandler {
    /** One request: its path, its parameters (query, form or multipart text parts), the caller (null for a guest). */
    static final class Call {
        final String path, host;
        final Map<String, String> params;
        final Account me;

        Call(String path, String host, Map<String, String> p, Account me) {
            this.path = path;
            this.host = host;
            this.params = p;
            this.me = me;
        }

        String param(String key) {
            String value = params.get(key);
            return value == null ? "" : value;
        }

        int intParam(String key, int otherwise) {
            try {
                return Integer.parseInt(param(key));
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }
    }

    interface Route {
        JSONObject answer(Call c) throws Exception;
    }

    /** A refusal, answered with its status as the SDK's handleSessionStatus reads it. */
    static final class Refused extends RuntimeException {
        final int status;

        Refused(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    /** The IM message type of a letter, as the letter module registers it. */
    private static final String LETTER_TYPE = "app:lettermsgcontent";
    /** The IM message type of a room's seat broadcast: a layer message carrying the seat message's type and content. */
    private static final String LAYER_TYPE = "app:highlvmsgcontent", SEATS_TYPE = "calvatra:familychatroom";

    final SdkStore store = new SdkStore();
    private final Map<String, Route> routes = new HashMap<>();

    /**
     * Points the clients at baseUrl through the SDK's own host map, read on every call. Its two stores both take both
     * REST hosts (HostUrls' api, HostDefine's live api): HostReporter's (read by HostUrls.mapHost, both network types)
     * and HostPreference's (read by HostDefine.getHost, the current network type). A mapping replaces a whole origin,
     * so the https live api is plain http here.
     */
    static void pointClients(String baseUrl) {
        Map<String, String> hosts = new HashMap<>();
        hosts.put(HostUrls.apiBaseUrl, baseUrl);
        hosts.put(new LVConfigInfo().new ConfigSensor().url, baseUrl); // the API base that the SDK's config sets at its start
        hosts.put(HostDefine.LIVE_LINKV_NET, baseUrl);
        HostReporter.forceReplaceDefaultHosts(hosts, 2);
        hosts.forEach(HostPreference.INSTANCE::replaceHost);
    }

    SdkApi() {
        // the letters waiting for a user are pushed when its IM connection comes up, as after each request
        LinkVIMClient.getInstance().setServerListener(s -> {
            if (s == LinkVIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                synchronized (this) {
                    try {
                        pushLetters();
                    } catch (Exception e) {
                        System.out.println("[stand-in] letters not pushed: " + e);
                    }
                }
            }
        });
        // accounts: profiles and their edits, nickname check, search, the IM token, switches
        routes.put("/user/getinfo", c -> ok(profile(who(c, "userid"), c.me)));
        routes.put("/home/getprofile", c -> ok(profile(who(c, "userid"), c.me)));
        routes.put("/user/editnew", this::editProfile);
        routes.put("/user/uploadface", this::uploadFace);
        routes.put("/user/isNickNameExist", this::nicknameCheck);
        routes.put("/search/searchkeyword", this::search);
        routes.put("/serverapi/getimtoken", this::imToken);
        routes.put("/user/vipstate", c -> ok(new JSONObject().put("vipState", 0).put("list", vipPlans())).put("code", 0)); // nobody is VIP
        routes.put("/offon/all", c -> ok(new JSONObject(me(c).switches)));
        routes.put("/offon/set", this::setSwitch);
        routes.put("/offon/setAutoFollowMsg", this::setSwitch);
        routes.put("/home/editprofile", this::editProfile);
        routes.put("/user/livestatus", this::liveStatus);
        routes.put("/user/authToken", c -> ok(new JSONObject().put("token", c.me == null ? "" : c.me.token)));
        routes.put("/user/isNewUser", c -> ok(new JSONObject().put("isNew", who(c, "tuid").made > System.currentTimeMillis() - 86_400_000L ? 1 : 0)
                .put("totalGold", who(c, "tuid").coins)));
        // badges (the catalog's, each with whether the user has it and wears it), the bag's effects (the bag is empty)
        routes.put("/Badge/getList", c -> ok(new JSONObject().put("nickname", who(c, "uid").nickname).put("badgecount", badges(who(c, "uid"), false).length())
                .put("honorlist", badges(who(c, "uid"), true)).put("activitylist", new JSONArray())));
        routes.put("/Badge/getImg", c -> ok(new JSONObject().put("list", new JSONArray()))); // no badge pictures kept
        routes.put("/Badge/chose", this::wearBadge);
        routes.put("/user/effectlist", c -> ok(new JSONObject().put("list", new JSONArray()).put("initStatus", 0)));
        routes.put("/anchor/getTag", c -> ok(new JSONObject().put("list", new JSONArray()))); // no anchor tags kept
        routes.put("/bag/newChoseAttr", c -> refusal(404, "not in the bag"));
        // follows and fans
        routes.put("/follow/following", c -> follow(c, true));
        routes.put("/follow/unfollowing", c -> follow(c, false));
        routes.put("/follow/getFollowerListShip", c -> ok(people(who(c, "access_token").fans, c.me)));
        routes.put("/follow/getFollowingListShip", c -> ok(people(who(c, "access_token").following, c.me)));
        routes.put("/follow/getFriendListShip", c -> ok(people(friends(who(c, "access_token")), c.me)));
        routes.put("/follow/getRecommendFollowList", c -> ok(new JSONObject().put("rid", "").put("recommendList", people(unfollowed(who(c, "uid")), c.me))));
        routes.put("/recommend/lists", c -> ok(new JSONObject().put("list", people(unfollowed(me(c)), c.me)).put("total", unfollowed(me(c)).size())));
        routes.put("/fanstag/v1/fans/getMyFans", c -> ok(new JSONObject().put("fansNum", 0).put("fansList", new JSONArray()))); // no fan groups kept
        routes.put("/fanstag/v1/fans/getFansInfo", c -> ok(new JSONObject().put("tagStatus", 0)));
        routes.put("/fanstag/v1/fans/choseMyFansTag", c -> ok(new JSONObject().put("status", 0))); // no tag to wear
        routes.put("/newGuard/guardingList", c -> ok(new JSONObject().put("fansInfo", new JSONArray()))); // no guards kept
        routes.put("/live/followdot", c -> ok(new JSONObject().put("status", lives(c, l -> me(c).following.contains(l.uid)).length() > 0 ? 1 : 0)));
        // letters, and whom a user keeps out of them
        routes.put("/converse/pushConverseData", this::letter);
        routes.put("/converse/pushConverseMixData", this::letter);
        routes.put("/ping", c -> ok(new JSONObject().put("time", System.currentTimeMillis() / 1000)));
        routes.put("/converse/setHostidBlack", c -> block(c, true));
        routes.put("/converse/delHostidBlack", c -> block(c, false));
        routes.put("/converse/getHostidBlacklist", c -> ok(people(caller(c, "hostid").blocked, c.me)));
        routes.put("/converse/setUserMessageOff", c -> ok(new JSONObject().put("code", "200")));
        routes.put("/converse/setUserMessageOn", c -> ok(new JSONObject().put("code", "200")));
        // lives: create, start push, heartbeat, end; the watch side's query; the home and follow lists
        routes.put("/live/createvideo", this::createLive);
        routes.put("/live/createVideoInfo", this::createLive);
        routes.put("/live/videostartpush", c -> liveState(c, 0));
        routes.put("/live/videoheartbeat", c -> liveState(c, 0));
        routes.put("/live/upstreamend", c -> liveState(c, 1));
        routes.put("/live/updateinfo", c -> liveState(c, -2));
        routes.put("/live/dataReport", c -> ok(new JSONObject()));
        routes.put("/live/queryinfo", this::queryLive);
        routes.put("/live/getdetails", this::liveDetails);
        routes.put("/live/getVideoStatus", c -> ok(store.onAir().contains(liveNamed(c)) || liveNamed(c).status == -1 ? 0 : 2)); // 2: ended
        routes.put("/live/getreplayvideos", c -> ok(page(replays(c, who(c, "userid"))).put("time", System.currentTimeMillis() / 1000)));
        routes.put("/live/featurelist", c -> ok(page(lives(c, l -> true))));
        routes.put("/live/hotnew", c -> ok(page(lives(c, l -> true))));
        routes.put("/live/homepageNew", c -> ok(page(lives(c, l -> true))));
        routes.put("/live/nearby", c -> ok(page(lives(c, l -> true))));
        routes.put("/live/recommend", c -> ok(page(lives(c, l -> !l.vid.equals(c.param("vid"))))));
        routes.put("/live/boys", c -> ok(page(lives(c, l -> "1".equals(store.account(l.uid).sex)))));
        routes.put("/live/girls", c -> ok(page(lives(c, l -> "0".equals(store.account(l.uid).sex)))));
        routes.put("/live/getUserFollowersVideo", c -> ok(page(lives(c, l -> c.me != null && c.me.following.contains(l.uid)))));
        routes.put("/discovery/hotlive", c -> ok(page(lives(c, l -> true))));
        routes.put("/discovery/videolist", c -> ok(new JSONObject().put("rid", store.nextId("r")).put("hot_live", lives(c, l -> true))));
        routes.put("/Index/world", c -> ok(new JSONObject().put("around", page(lives(c, l -> true)))));
        routes.put("/GlobalMain/getLists", c -> ok(new JSONObject().put("regional_data", new JSONArray()).put("video_info", world(c)))); // no regional boards kept
        routes.put("/GlobalMain/getVideoList", c -> ok(world(c)));
        routes.put("/index/followRecommend", this::followRecommend);
        routes.put("/live/talent", c -> ok(onAirPeople(c)));
        routes.put("/liveFriends/niceList", c -> ok(new JSONObject().put("list", people(me(c).fans, c.me)).put("next", 0)
                .put("role", c.param("role")).put("offset", "").put("remaincount", 0)));
        routes.put("/feed/unread", c -> ok(new JSONObject().put("unread_num", 0))); // no feeds kept
        routes.put("/feed-app/v1/user/talentlist", c -> ok(onAirPeople(c)));
        routes.put("/batch/custom", this::batch);
        routes.put("/norvoRia/online", c -> seat(c, true));
        routes.put("/norvoRia/onlineConfirm", c -> seat(c, true));
        routes.put("/norvoRia/outline", c -> seat(c, false));
        routes.put("/norvoRia/shutVoice", c -> voice(c, true));
        routes.put("/norvoRia/openVoice", c -> voice(c, false));
        routes.put("/tqav/SetNullTqavUser", c -> ok(new JSONObject()));
        routes.put("/NewTask/live", c -> ok(new JSONObject().put("red", 0).put("lasttime", System.currentTimeMillis() / 1000)));
        routes.put("/Host/getTops", this::tops);
        routes.put("/Topic/getTopicList", c -> ok(topics(c.me)));
        routes.put("/fanstag/v1/fans/getMyFanTags", c -> ok(new JSONObject().put("hostHasTag", 0).put("isHaveTag", 0).put("myTags", new JSONArray())));
        // rooms: an audio room's seat heartbeat, the host's fans by period, the paid live's price, the host's private-room
        // privilege, the live's sponsor, trivia (no game is kept), the anchor's experience at the end, a guild channel's next live
        routes.put("/norvoRia/heart", this::seatHeart);
        routes.put("/contribution/getTopHalfHourContribute", c -> board(c, 30 * 60_000L));
        routes.put("/contribution/getTopWeekContribute", c -> board(c, 7 * 24 * 3600_000L));
        routes.put("/contribution/getTopContribute", c -> board(c, Long.MAX_VALUE));
        routes.put("/live/getPdesc", c -> {
            Live l = live(c, "vid");
            return ok(new JSONObject().put("ispvt", l.pvt).put("pgold", l.price).put("pdesc", l.pdesc).put("passwd", l.password));
        });
        routes.put("/Enjoy/getPrivate", c -> ok(new JSONObject().put("pay_room", new JSONObject().put("is_private", 0))
                .put("private_room", new JSONObject().put("is_private", 0).put("gold", store.privateRoom.coins).put("orig_gold", store.privateRoom.coins))));
        routes.put("/redPacket/sponsor", this::sponsor);
        routes.put("/liveGameTrivia/initCheck", c -> ok(new JSONObject().put("vid", c.param("vid")).put("uid", c.me == null ? "" : c.me.uid).put("hasStart", 0)
                .put("server_time", System.currentTimeMillis() / 1000)));
        routes.put("/liveGameTrivia/checkin", c -> ok(new JSONObject().put("show", 0).put("days", 0).put("receive", 0)));
        routes.put("/liveGameTrivia/submitAnswer", c -> refusal(404, "no such game"));
        routes.put("/liveGameTrivia/revive", c -> refusal(404, "no such game"));
        routes.put("/growth/getEndLiveExp", this::endLiveExp);
        routes.put("/unionLive/nextlive", c -> ok(new JSONObject().put("next_vid", "").put("expire", -1))); // no guild channels kept
        // gifts and coins: the catalog, sends paid from the coins, the (empty) bag, recharge products and orders
        routes.put("/giftV2/liveGiftList", c -> ok(giftTabs()));
        routes.put("/giftV2/sendGift", this::sendGift);
        routes.put("/giftV2/bagGiftList", c -> ok(new JSONArray()));
        routes.put("/finan/recharge/control", c -> ok(new JSONObject().put("type", 0)));
        routes.put("/com/lists", this::products);
        routes.put("/payx/V2/create", this::order);
        // tasks (the catalog's; the daily sign-in's coins are taken once a day) and recharge: the offers no one runs here
        routes.put("/task/taskToList", this::tasks);
        routes.put("/com/listsV2", this::products);
        routes.put("/gartevia/status", c -> ok(new JSONObject().put("status", 0)));
        routes.put("/finan/goldcard/Status", c -> ok(new JSONObject().put("is_show", 0)));
        routes.put("/orderMsg/errorNotify", c -> ok(new JSONObject()));
        // cloud config and the live config: nothing a job reads
        routes.put("/init/getconfig", c -> ok(new JSONObject().put("ddconfig", new JSONObject().put("video_config", new JSONArray()))));
        routes.put("/init/getcmsconfig", c -> ok(new JSONObject()));
        routes.put("/offon/liveRoomIcons", c -> ok(new JSONObject().put("1", new JSONObject()).put("2", new JSONObject())));
        routes.put("/dialog/getDialogInfo", c -> ok(new JSONObject()));
        routes.put("/banner/bannerToList", c -> ok(new JSONArray()));
        routes.put("/material/getHostStickerList", c -> ok(new JSONArray()));
        routes.put("/video/stickers", c -> ok(new JSONArray()));
        routes.put("/navigation", c -> ok(new JSONArray()));
        // the watch and broadcast rooms: viewers coming and going, seats, whom to invite, a viewer's coins given, the end pages
        routes.put("/message/videocount", c -> ok(new JSONObject().put("nowusercount", viewer(c, true).viewers.size())));
        routes.put("/message/videoleavecount", c -> ok(new JSONObject().put("nowusercount", viewer(c, false).viewers.size())));
        routes.put("/GroupLive/getBeam", this::beam);
        routes.put("/norvoRia/onlineList", c -> ok(seats(live(c, "roomid"))));
        routes.put("/liveFriends/tqavList", c -> ok(new JSONObject().put("list", people(liveNamed(c).viewers, c.me)).put("remaincount", 0)));
        routes.put("/contribution/getContributionInfo", this::contribution);
        routes.put("/contribution/getTopContributeUsers", c -> ok(givers(l -> l.uid.equals(c.param("hostid")), "cnt")));
        routes.put("/contribution/getTopDayContribute", c -> ok(givers(l -> l.uid.equals(c.param("hostid")), "cnt")));
        routes.put("/growth/getGrowthData", this::growth);
        routes.put("/message/getHostCurrency", this::hostCurrency);
        routes.put("/manager/gag", c -> ok(mark(me(c).gagged, c.param("userid"), c.intParam("optype", 1) == 1)));
        routes.put("/manager/gagList", c -> ok(people(who(c, "hostid").gagged, c.me)));
        routes.put("/BigR/lists", c -> ok(new JSONObject().put("userlist", givers(l -> l.uid.equals(me(c).uid), "contribution")).put("nextpage", 0)));
        routes.put("/gameHub/delPool", c -> ok(1));
        routes.put("/gameHub/inviteFriendPlayGame", c -> { // an invite to play, to a user the server knows (data 1: sent)
            who(c, "friend_uid");
            return ok(1);
        });
        for (String path : List.of("/finan/fentetra/info", "/finan/fentetra/toplist", "/finan/fentetra/play")) {
            routes.put(path, c -> refusal(404, "no such plate")); // no lucky plates kept
        }
        routes.put("/feed-app/v1/comment/list", c -> ok(new JSONArray()).put("has_more", 0).put("last_id", "")); // no comments kept
        routes.put("/livePk/challengeNotice", c -> ok(new JSONObject().put("accept", c.intParam("accept", 0))));
        routes.put("/redPacket/grab", c -> refusal(404, "no such red packet")); // nobody here sends one
        routes.put("/task/getTaskWorks", this::takeTask);
        // topics (the catalog's, with the ones the caller follows), families, moments, letters' first-chat state, privacy
        routes.put("/topic/getTopic", c -> ok(topics(c.me)));
        routes.put("/topic/subTopic", c -> ok(mark(me(c).topics, c.param("topicid"), c.intParam("type", 0) == 1)));
        routes.put("/topic/getTopicFollowList", c -> ok(new JSONObject().put("doclist", topicDocs(c, "videoinfo", c.me == null ? Set.of() : c.me.topics))));
        routes.put("/topic/getTopicSet", c -> ok(new JSONObject().put("doclist", topicDocs(c, "uinfo", null))));
        routes.put("/topic/getTopicInfo", this::topicInfo);
        routes.put("/family/create", this::createGroup);
        routes.put("/family/iconlist", c -> ok(new JSONObject().put("list", crests())));
        routes.put("/igrp/1/grp/post/free/update/lmtcnt", this::expandGroup);
        routes.put("/family/getLivingMembers", c -> ok(new JSONObject().put("living_list", lives(c, l -> group(c).members.contains(l.uid)))
                .put("activity_list", new JSONArray())));
        routes.put("/family/info", c -> ok(group(group(c), c.me)));
        routes.put("/igrp/1/grp/get/basicinfo", c -> ok(group(group(c), c.me)));
        routes.put("/igrp/1/grp/get/list", c -> ok(new JSONObject().put("grps", groups(c, g -> g.members.contains(who(c, "uid").uid)))));
        routes.put("/igrp/1/grp/get/members", this::members);
        routes.put("/igrp/1/grp/get/quota", c -> ok(new JSONObject().put("used", groups(c, g -> g.owner.equals(me(c).uid)).length())
                .put("freeUpdateGrpLmtcnt", me(c).freeRaises)));
        routes.put("/igrp/1/grp/get/pref", c -> ok(new JSONObject().put("notifymode", 0).put("pin", 0).put("gid", group(c).gid)));
        routes.put("/igrp/1/grp/post/basicinfo", this::editGroup);
        routes.put("/igrp/2/grp/post/addmbrreq", c -> addMembers(c, "uidtoadd"));
        routes.put("/igrp/2/grp/post/addmbrconfirm", c -> c.intParam("opinion", 0) == 1 ? addMembers(c, "uidtoadd") : ok(""));
        routes.put("/feed-app/v1/feed/add", this::addMoment);
        routes.put("/feed-app/v1/feed/detail", c -> ok(moment(store.moments.get(c.param("feed_id")))));
        routes.put("/feed-app/v1/user/feedlist", c -> moments(c, m -> m.uid.equals(who(c, "user_id").uid)));
        routes.put("/feed-app/v1/feed/videolist", c -> moments(c, m -> !m.video.isEmpty()));
        routes.put("/feed/getlist", this::feeds);
        routes.put("/feed/del", this::deleteMoment);
        routes.put("/like/getlist", c -> ok(new JSONObject().put("total", 0).put("list", new JSONArray()))); // no likes kept
        routes.put("/feed-app/v1/feed/likelist", c -> ok(new JSONArray()).put("has_more", 0).put("last_id", ""));
        routes.put("/video/audio", c -> ok(new JSONObject().put("list", new JSONArray()).put("hasnext", 0))); // no music kept
        routes.put("/video/videoReport", c -> ok(new JSONObject()));
        routes.put("/FeedNotifyV2/num", c -> ok(new JSONObject().put("total", noLikes()).put("unread", noLikes())));
        routes.put("/converse/selruidoff", this::chatInfo);
        routes.put("/common/flag", c -> ok(new JSONObject().put("ok", me(c).flags.add(c.param("key")) ? 1 : 0)));
        routes.put("/UserPrivacy/userList", c -> ok(privacy(me(c), "fans".equals(c.param("type")) ? me(c).fans : friends(me(c)))));
        routes.put("/UserPrivacy/setUserInvisibleBlack", c -> ok(mark(me(c).hidden, who(c, "target_uid").uid, c.intParam("optype", 0) == 1)));
        routes.put("/sns/userAppeal", c -> ok(new JSONObject().put("appealid", store.nextId("appeal-")).put("lasttime", System.currentTimeMillis() / 1000)));
        routes.put("/programme/subscribe", c -> ok(new JSONObject().put("follow", c.intParam("cancel", 0) == 1 ? 0 : 1)));
        // catalogs and records the stand-in doesn't keep (the server's games and game topics, music, tags, interests, short
        // videos, country and game lives, guards, programmes, comments, room admins (named over the room's IM)): an empty
        // list where the message reads it
        String[][] none = {{"", "/CountryLive/getCountryList", "/anchor/beautyFilterConfig", "/bag/homelist2", "/gameHub/hubList", "/game/gTypeList",
                "/Topic/getGameTopicList", "/manager/getmanagerlist"},
                {"list", "/VideoActivity/getActionList", "/comment/getList", "/home/interestlist", "/message/collectList",
                        "/video/bgm", "/video/index", "/video/getUidFollowsListV2", "/beamParty/getUserList", "/FeedNotifyV2/check",
                        "/programme/getByID"},
                {"video_info", "/CountryLive/getCountryVideoThree", "/CountryLive/getCountryVideoList", "/gameChannel/liveGameVideoList",
                        "/game/gVideoList"},
                {"games", "/Playground/gameList"}, {"videos", "/videoTopic/getVideos"},
                {"fansInfo", "/newGuard/rankList"}, {"top_square", "/discovery/gametopiclist"},
                {"tags", "/igrp/1/grp/get/tags"}};
        for (String[] paths : none) {
            for (String path : List.of(paths).subList(1, paths.length)) {
                routes.put(path, c -> ok(paths[0].isEmpty() ? new JSONArray() : new JSONObject().put(paths[0], new JSONArray())));
            }
        }
        // states the stand-in doesn't keep (check-ins, match pools, fan groups, interests, feedback): an empty object, every
        // field at the message's default
        for (String path : List.of("/NewSign/status", "/gameHub/addPool", "/welviLio/info", "/discovery/topiclist", "/feedback/send")) {
            routes.put(path, c -> ok(new JSONObject()));
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        form(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = StandInServer.body(exchange);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("boundary=")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9), params);
        } else {
            form(new String(body, StandardCharsets.UTF_8), params);
        }
        String path = exchange.getRequestURI().getPath();
        byte[] photo = store.photos.get(path);
        if (photo != null) { // an uploaded profile photo, as sent
            exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
            exchange.sendResponseHeaders(200, photo.length);
            exchange.getResponseBody().write(photo);
            exchange.close();
            return;
        }
        String answer;
        try {
            answer = answer(path, exchange.getRequestHeaders().getFirst("Host"), params).toString();
        } catch (Exception e) {
            answer = "{\"status\":500,\"msg\":\"" + e.getClass().getSimpleName() + "\"}";
        }
        StandInServer.send(exchange, answer);
    }

    private synchronized JSONObject answer(String path, String host, Map<String, String> params) throws Exception {
        Route route = routes.get(path);
        if (route == null) {
            return refusal(404, "unknown path");
        }
        String uid = params.getOrDefault("tuid", "");
        String token = params.getOrDefault("token", "");
        Account me;
        if (!uid.isEmpty() && !token.isEmpty()) { // a session: its account is made when first named (the host's log-in)
            me = store.accounts.computeIfAbsent(uid, id -> new Account(id, token));
            me.token = token; // a new log-in hands on a new token: a new session
        } else { // the com.app family's messages carry no session data: the known user they name, else a guest
            me = store.account(uid.isEmpty() ? params.get("userid") : uid);
        }
        try {
            return route.answer(new Call(path, host, params, me));
        } catch (Refused r) {
            return refusal(r.status, r.getMessage());
        } finally {
            pushLetters();
        }
    }

    private static void form(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    /** Multipart parts become parameters: text parts URL-decoded (the SDK encodes them), a file part's bytes as Latin-1. */
    private static void multipart(byte[] body, String boundary, Map<String, String> into) {
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split("--" + boundary)) {
            int gap = part.indexOf("\n\n");
            int name = part.indexOf("name=\"");
            if (gap < 0 || name < 0 || name > gap) {
                continue;
            }
            String key = part.substring(name + 6, part.indexOf('"', name + 6));
            String value = part.substring(gap + 2);
            boolean file = part.substring(0, gap).contains("filename=");
            into.put(key, file ? value.replaceAll("\n+$", "") : decode(value.strip())); // a part ends in line breaks
        }
    }

    static JSONObject ok(Object data) throws Exception {
        return new JSONObject().put("status", 200).put("data", data);
    }

    static JSONObject refusal(int status, String msg) throws Exception {
        return new JSONObject().put("status", status).put("msg", msg);
    }

    /** The caller's account; a guest is refused as an ended session. */
    private static Account me(Call c) {
        if (c.me == null) {
            throw new Refused(410, "log in first");
        }
        return c.me;
    }

    /** The account a parameter names (the caller when it names none). */
    private Account who(Call c, String key) {
        Account a = c.param(key).isEmpty() ? c.me : store.account(c.param(key));
        if (a == null) {
            throw new Refused(404, "no such user");
        }
        return a;
    }

    /** The caller: the session's account, else the account the request names under key (messages that carry no session). */
    private Account caller(Call c, String key) {
        return c.me != null ? c.me : who(c, key);
    }

    // ---- accounts

    /**
     * The viewer's relation to a, in the codes the SDK reads (AccountInfo.isRoomModeA: following is 50001 or 50008): 50001
     * the viewer follows a, 50008 both follow each other, 50003 only a follows the viewer, 50009 neither.
     */
    private static int relation(Account viewer, Account a) {
        boolean follows = viewer != null && viewer.following.contains(a.uid);
        boolean followed = viewer != null && a.following.contains(viewer.uid);
        return follows ? followed ? 50008 : 50001 : followed ? 50003 : 50009;
    }

    private JSONObject user(Account a, Account viewer) throws Exception {
        int relation = relation(viewer, a);
        return new JSONObject(a.details).put("uid", a.uid).put("nickname", a.nickname).put("face", a.face).put("big_face", a.face)
                .put("sex", a.sex).put("usign", a.sign).put("birthday", a.birthday).put("short_id", a.uid)
                .put("gold", a == viewer ? "" + a.coins : "").put("is_relation", relation).put("ship", viewer != null && viewer.following.contains(a.uid) ? 1 : 0)
                .put("relation", relation).put("is_live", live(a) != null ? 1 : 0).put("live_status", live(a) != null ? 1 : 0);
    }

    private JSONObject profile(Account a, Account viewer) throws Exception {
        Live live = live(a);
        return new JSONObject().put("user_info", user(a, viewer)).put("videoid", live == null ? "" : live.vid)
                .put("count_info", new JSONObject().put("follower_count", a.fans.size()).put("following_count", a.following.size())
                        .put("friends_count", friends(a).size()));
    }

    private JSONArray people(Iterable<String> uids, Account viewer) throws Exception {
        JSONArray list = new JSONArray();
        for (String uid : uids) list.put(user(store.account(uid), viewer));
        return list;
    }

    /** The text fields of a profile edit (nickname, sex, signature, birthday, work, school, interests, what to show) as sent. */
    private JSONObject editProfile(Call c) throws Exception {
        Account a = who(c, "userid");
        if (a != me(c)) {
            throw new Refused(403, "not yours");
        }
        a.nickname = c.params.getOrDefault("nickname", a.nickname);
        a.sex = c.params.getOrDefault("sex", a.sex);
        a.sign = c.params.getOrDefault("usign", a.sign);
        a.birthday = c.params.getOrDefault("birthday", a.birthday);
        for (String key : List.of("work", "school", "interest", "show_birthday", "show_interest", "show_work", "show_school", "show_distance")) {
            if (c.params.containsKey(key)) a.details.put(key, c.param(key));
        }
        if (c.params.containsKey("setlivetime")) a.details.put("livetime", c.param("setlivetime"));
        return ok(new JSONObject().put("user", user(a, a)));
    }

    /** A profile photo upload: the photo is kept and served at an address on this server, which the profile then names. */
    private JSONObject uploadFace(Call c) throws Exception {
        Account a = me(c);
        if (c.param("face").isEmpty()) {
            throw new Refused(400, "no photo");
        }
        String path = "/face/" + store.nextId(a.uid + "-") + ".jpg";
        store.photos.put(path, c.param("face").getBytes(StandardCharsets.ISO_8859_1));
        a.face = "http://" + c.host + path;
        return ok(new JSONObject().put("user", user(a, a)));
    }

    /** 200 when free, 400 for an empty one, 603 when another account has it. */
    private JSONObject nicknameCheck(Call c) throws Exception {
        String name = c.param("nickname");
        if (name.isBlank()) {
            return refusal(400, "empty");
        }
        for (Account a : store.accounts.values()) {
            if (a.nickname.equalsIgnoreCase(name) && a != c.me) {
                return refusal(603, "taken");
            }
        }
        return ok(new JSONObject());
    }

    /** Search type 1: the accounts whose nickname or id holds the keyword. */
    private JSONObject search(Call c) throws Exception {
        String word = c.param("keyword").toLowerCase();
        JSONArray found = new JSONArray();
        for (Account a : c.intParam("type", 1) == 1 ? store.accounts.values() : List.<Account>of()) {
            if (!word.isEmpty() && (a.nickname.toLowerCase().contains(word) || a.uid.equals(word))) {
                found.put(new JSONObject().put("user_id", a.uid).put("nickname", a.nickname).put("face", a.face).put("praise", 0) // no likes kept
                        .put("follower_count", a.fans.size()).put("is_followed", c.me != null && c.me.following.contains(a.uid) ? 1 : 0)
                        .put("is_live", live(a) != null ? 1 : 0).put("sex", a.sex));
            }
        }
        return ok(new JSONObject().put("type", c.intParam("type", 1)).put("keyword", c.param("keyword")).put("next_page", 0)
                .put("data_info", found).put("location", new JSONArray()));
    }

    private JSONObject imToken(Call c) throws Exception {
        Account a = me(c);
        a.imToken = store.nextId("im" + a.uid + "-");
        return ok(new JSONObject().put("code", 200).put("userId", a.uid).put("token", a.imToken));
    }

    /** The user's live on air (vid) and the live whose seat they hold (hostvid); empty when neither. */
    private JSONObject liveStatus(Call c) throws Exception {
        Account a = who(c, "userid");
        Live live = live(a);
        String seat = "";
        for (Live l : store.onAir()) seat = l.seats.containsKey(a.uid) ? l.vid : seat;
        return ok(new JSONObject().put("vid", live == null ? "" : live.vid).put("hostvid", seat));
    }

    /** Whether a has the catalog's badge: everyone has the first, the second once they have gone live. */
    private boolean hasBadge(Account a, String id) {
        return id.equals("1") || id.equals("2") && store.lives.values().stream().anyMatch(l -> l.uid.equals(a.uid) && l.start > 0);
    }

    /** The catalog's badges (only those a has, when had), each with whether a has and wears it (no pictures kept). */
    private JSONArray badges(Account a, boolean all) throws Exception {
        JSONArray list = new JSONArray();
        for (SdkStore.Item b : store.badges) {
            if (all || hasBadge(a, b.id)) {
                list.put(new JSONObject().put("badgeid", b.id).put("badgename", b.label).put("has_get", hasBadge(a, b.id) ? 1 : 0)
                        .put("is_dress", a.badge.equals(b.id) ? 1 : 0));
            }
        }
        return list;
    }

    /** Wears a badge the caller has (an empty id takes it off); one they don't have is refused. */
    private JSONObject wearBadge(Call c) throws Exception {
        Account a = caller(c, "uid");
        String id = c.param("badgeid");
        if (!id.isEmpty() && !hasBadge(a, id)) {
            throw new Refused(403, "badge not had");
        }
        a.badge = id;
        return ok(new JSONObject());
    }

    /** The VIP plans: each is bought through billing (which answers unpaid) or with its price in coins. */
    private JSONArray vipPlans() throws Exception {
        JSONArray list = new JSONArray();
        for (SdkStore.Item p : store.vipPlans) {
            list.put(new JSONObject().put("product_id", p.id).put("moneyCast", "$" + p.label).put("moneydesc", "$" + p.label).put("coinCast", p.coins));
        }
        return list;
    }

    /** offon/set names a switch and, for some, its value; without one the switch flips. */
    private JSONObject setSwitch(Call c) throws Exception {
        Account a = me(c);
        String key = c.path.endsWith("AutoFollowMsg") ? "autoFollowMsg" : c.param("key");
        String value = c.params.containsKey("value") ? c.param("value") : c.params.containsKey("status") ? c.param("status")
                : "1".equals(String.valueOf(a.switches.get(key))) ? "0" : "1";
        a.switches.put(key, value);
        return ok(new JSONObject().put("ok", 1).put(key, value));
    }

    // ---- follows, letters

    private JSONObject follow(Call c, boolean on) throws Exception {
        Account a = me(c);
        Account other = who(c, "open_id");
        if (on) {
            a.following.add(other.uid);
            other.fans.add(a.uid);
        } else {
            a.following.remove(other.uid);
            other.fans.remove(a.uid);
        }
        return ok(new JSONObject().put("relation", on ? 1 : 0).put("follow_count", a.following.size()));
    }

    private List<String> friends(Account a) {
        List<String> both = new ArrayList<>(a.following);
        both.retainAll(a.fans);
        return both;
    }

    /** The accounts a doesn't follow yet (nor is): whom to recommend to a. */
    private List<String> unfollowed(Account a) {
        List<String> list = new ArrayList<>(store.accounts.keySet());
        list.removeAll(a.following);
        list.remove(a.uid);
        return list;
    }

    /** A letter (its sender named as sid, the SDK's letters carry no session) is kept unless its receiver keeps its sender out. */
    private JSONObject letter(Call c) throws Exception {
        Account from = caller(c, "sid");
        Account to = who(c, "rid");
        if (to.blocked.contains(from.uid)) {
            throw new Refused(2442, "blocked");
        }
        SdkStore.Letter letter = new SdkStore.Letter(from.uid, to.uid, c.param("content"), c.intParam("type", 1));
        store.letters.add(letter);
        return ok(new JSONObject().put("code", "200").put("time", letter.time).put("relation", relation(from, to)));
    }

    /**
     * The server's push of the letters not yet handed on, to those of their receivers signed in to IM: the IM client
     * stand-in's LinkV connection gets each as a private message from the sender, with the letter as the letter module
     * reads it and the relation as the receiver sees it.
     */
    private void pushLetters() throws Exception {
        LinkVIMClient im = LinkVIMClient.getInstance();
        for (SdkStore.Letter l : store.letters) {
            if (l.delivered || im.getCurrentConnectionStatus() != LinkVIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED
                    || !l.to.equals(im.getCurrentUserId())) {
                continue;
            }
            l.delivered = true;
            Account from = store.account(l.from);
            String letter = new JSONObject().put("sid", l.from).put("rid", l.to).put("uname", from.nickname).put("face", from.face)
                    .put("sex", from.sex).put("relation", relation(store.account(l.to), from)).put("type", l.type).put("content", l.text)
                    .put("time", "" + l.time).toString();
            Message msg = Message.obtain(l.from, Conversation.ConversationType.PRIVATE, new UnknownMessage(letter.getBytes(StandardCharsets.UTF_8)));
            msg.setObjectName(LETTER_TYPE);
            msg.setSenderUserId(l.from);
            msg.setSentTime(l.time);
            msg.setMessageDirection(Message.MessageDirection.RECEIVE);
            im.deliver(msg);
        }
    }

    /** A block (or its end): the SDK's blacklist messages name their user as hostid; data.status 1 is done. */
    private JSONObject block(Call c, boolean on) throws Exception {
        Account a = caller(c, "hostid");
        mark(a.blocked, who(c, "blackuid").uid, on);
        return ok(new JSONObject().put("status", 1));
    }

    // ---- lives

    private Live live(Account a) {
        for (Live live : store.onAir()) if (live.uid.equals(a.uid)) return live;
        return null;
    }

    private JSONObject video(Live l, Call c) throws Exception {
        Account host = store.account(l.uid);
        return new JSONObject().put("vid", l.vid).put("userid", l.uid).put("uid", l.uid).put("uname", host.nickname)
                .put("uface", host.face).put("title", l.title).put("status", l.status).put("vtype", l.vtype)
                .put("watchnumber", l.viewers.size()).put("videosource", stream(l, c)).put("videocapture", host.face)
                .put("TCRoomId", l.vid).put("sdk_type", "4").put("chatSystem", 4).put("shareurl", "http://" + c.host + "/share/" + l.vid)
                .put("isTCLine", l.line).put("playMode", l.playMode).put("ispvt", l.pvt).put("vtime", l.start / 1000).put("videolength", seconds(l));
    }

    /** How long the live has been (or was) on air, in seconds: from its start push to its last heartbeat or its end. */
    private static long seconds(Live l) {
        return l.start == 0 ? 0 : (l.beat - l.start) / 1000;
    }

    private static String stream(Live l, Call c) {
        return "rtmp://" + c.host + "/live/" + l.vid;
    }

    private JSONArray lives(Call c, Predicate<Live> which) throws Exception {
        JSONArray list = new JSONArray();
        for (Live live : store.onAir()) if (which.test(live)) list.put(video(live, c));
        return list;
    }

    private static JSONObject page(JSONArray lives) throws Exception {
        return new JSONObject().put("next_page", "0").put("video_info", lives);
    }

    /**
     * The world list's one page: no user's country is kept, so no live is in the country asked (video_list) and every
     * live on air is the world's (global_video_list).
     */
    private JSONObject world(Call c) throws Exception {
        return new JSONObject().put("rid", store.nextId("r")).put("video_list", new JSONArray()).put("global_video_list", lives(c, l -> true))
                .put("current_num", 0).put("supplement", 0).put("original_page", 0).put("next_page", 0);
    }

    /** The follow page's recommended lives: hosts on air the caller doesn't follow, of the gender asked (2 men, 3 women). */
    private JSONObject followRecommend(Call c) throws Exception {
        String sex = c.intParam("gender", 1) == 2 ? "1" : c.intParam("gender", 1) == 3 ? "0" : null;
        return ok(new JSONObject().put("rid", store.nextId("r")).put("video_info", lives(c, l -> (c.me == null
                || !l.uid.equals(c.me.uid) && !c.me.following.contains(l.uid)) && (sex == null || sex.equals(store.account(l.uid).sex)))));
    }

    /** The hosts on air, as the active users' strips list them. */
    private JSONArray onAirPeople(Call c) throws Exception {
        JSONArray list = new JSONArray();
        for (Live live : store.onAir()) list.put(user(store.account(live.uid), c.me));
        return list;
    }

    private JSONObject createLive(Call c) throws Exception {
        Live l = new Live(store.nextId("v"), me(c).uid, c.intParam("vtype", 1));
        store.lives.put(l.vid, l);
        return ok(new JSONObject().put("vid", l.vid).put("pushurlmore", stream(l, c)).put("shareurl", "http://" + c.host + "/share/" + l.vid)
                .put("chatSystem", 4).put("sdk_type", "4").put("TCRoomId", l.vid).put("isTCLine", "" + l.line));
    }

    /** The broadcaster's start push and heartbeat put its live on air, its end ends it (-2: an update, as it stands). */
    private JSONObject liveState(Call c, int status) throws Exception {
        Live l = store.lives.get(c.param("videoid").isEmpty() ? c.param("vid") : c.param("videoid"));
        if (l == null || !l.uid.equals(me(c).uid) || l.status == 1) {
            return refusal(1101, "no such live");
        }
        l.title = c.params.getOrDefault("title", l.title);
        if (c.path.endsWith("startpush")) { // a private (password) or paid live says so at its start
            l.pvt = c.params.getOrDefault("ispvt", l.pvt);
            l.price = c.params.getOrDefault("pgold", l.price);
            l.pdesc = c.params.getOrDefault("pdesc", l.pdesc);
            l.password = c.params.getOrDefault("passwd", l.password);
        }
        l.beat = System.currentTimeMillis();
        l.start = status == 0 && l.status != 0 ? l.beat : l.start;
        l.status = status == -2 ? l.status : status;
        return ok(new JSONObject().put("online", l.viewers.size()).put("total", l.viewers.size()));
    }

    private Live liveNamed(Call c) {
        return live(c, c.param("videoid").isEmpty() ? "vid" : "videoid");
    }

    /** The live a parameter names. */
    private Live live(Call c, String key) {
        Live l = store.lives.get(c.param(key));
        if (l == null) {
            throw new Refused(404, "no such live");
        }
        return l;
    }

    /** A user's ended lives, newest first: their replays. */
    private JSONArray replays(Call c, Account a) throws Exception {
        JSONArray list = new JSONArray();
        List<Live> all = new ArrayList<>(store.lives.values());
        Collections.reverse(all);
        for (Live l : all) if (l.uid.equals(a.uid) && l.status == 1) list.put(video(l, c));
        return list;
    }

    /** The watch side's query: a viewer who asks counts as one of the live's viewers. */
    private JSONObject queryLive(Call c) throws Exception {
        Live l = liveNamed(c);
        if (c.me != null && !c.me.uid.equals(l.uid)) {
            l.viewers.add(c.me.uid);
            l.watched.add(c.me.uid);
        }
        return ok(new JSONObject().put("video_info", video(l, c)).put("user_info", user(store.account(l.uid), c.me)));
    }

    /**
     * A seat in a live's room (an audio room's mic): taken by the caller at the position asked (one another holds, the
     * host's 0 among them, is refused with 2451; the host's own 0 is always its), or left by the user it names (muid: the
     * caller, or anyone for the host). A seat taken or left is broadcast to the room.
     */
    private JSONObject seat(Call c, boolean take) throws Exception {
        Live l = live(c, "roomid");
        Account a = me(c);
        int position = c.intParam("position", -1);
        if (take && l.uid.equals(a.uid) && position == 0) {
            l.seats.remove(a.uid);
        } else if (take) {
            Integer mine = l.seats.get(a.uid);
            if (position <= 0 || l.seats.containsValue(position) && (mine == null || mine != position)) {
                return refusal(2451, "seat taken");
            }
            if (!Integer.valueOf(position).equals(l.seats.put(a.uid, position))) {
                pushSeats(l, "online", a.uid, a);
            }
        } else {
            String uid = seatUser(c, l, a);
            l.muted.remove(uid);
            if (l.seats.remove(uid) != null) {
                pushSeats(l, "outline", uid, a);
            }
        }
        return ok(new JSONObject().put("time", System.currentTimeMillis() / 1000));
    }

    /** The user whose seat a request names (muid: the caller, or anyone for the host). */
    private static String seatUser(Call c, Live l, Account a) {
        String uid = c.param("muid").isEmpty() ? a.uid : c.param("muid");
        if (!uid.equals(a.uid) && !l.uid.equals(a.uid)) {
            throw new Refused(403, "not your seat");
        }
        return uid;
    }

    /** A seated user's voice shut (or opened again) by the user it names (muid), as for leaving; broadcast to the room. */
    private JSONObject voice(Call c, boolean shut) throws Exception {
        Live l = live(c, "roomid");
        Account a = me(c);
        String uid = seatUser(c, l, a);
        if (!l.uid.equals(uid) && !l.seats.containsKey(uid)) {
            throw new Refused(404, "not seated");
        }
        if (shut ? l.muted.add(uid) : l.muted.remove(uid)) {
            pushSeats(l, shut ? "shut" : "open", uid, a);
        }
        return ok(new JSONObject().put("time", System.currentTimeMillis() / 1000));
    }

    /**
     * The room's seat broadcast, as its seat message reads it: what was done (action: online, outline, shut, open) to
     * whose seat (operid), by that user (reason 1) or by the host (2), when, and the seats held then. It is sent to the
     * live's chatroom (the vid) over the IM layer's in-process chatroom, which hands it to this process's connection
     * while that has joined the room.
     */
    private void pushSeats(Live l, String action, String uid, Account by) throws Exception {
        String seats = new JSONObject().put("action", action).put("operid", uid).put("reason", uid.equals(by.uid) ? 1 : 2)
                .put("time", System.currentTimeMillis() / 1000).put("list", seats(l).getJSONArray("list")).toString();
        String layer = new JSONObject().put("type", SEATS_TYPE).put("content", seats).toString();
        LVIMSDK.sharedInstance().sendMessage(IMMsg.buildChatRoomMessage(l.vid, LAYER_TYPE, layer), null, null);
    }

    /** A seated user's heartbeat: answered while the caller holds a seat in the room (the host holds 0). */
    private JSONObject seatHeart(Call c) throws Exception {
        Live l = live(c, "roomid");
        Account a = me(c);
        if (!l.uid.equals(a.uid) && !l.seats.containsKey(a.uid)) {
            throw new Refused(404, "not seated");
        }
        return ok(new JSONObject().put("position", l.uid.equals(a.uid) ? 0 : l.seats.get(a.uid)));
    }

    /**
     * The live's gifters, most coins first, and the host's standing as the room's leaderboard bar reads it: the live's
     * place among the lives on air by the coins they were given (pos_info, the popular board), and the host's place
     * among all hosts by all the coins their lives were given (pk_info).
     */
    private JSONObject tops(Call c) throws Exception {
        Live l = store.lives.get(c.param("videoid"));
        JSONArray ranks = new JSONArray();
        for (Map.Entry<String, Long> g : l == null ? List.<Map.Entry<String, Long>>of() : sorted(l.gifters)) {
            Account a = store.account(g.getKey());
            ranks.put(new JSONObject().put("rank", ranks.length() + 1).put("uid", a.uid).put("nickname", a.nickname).put("face", a.face)
                    .put("diamond_num", g.getValue()));
        }
        long mine = given(l);
        int place = 1;
        for (Live other : store.onAir()) place += other != l && given(other) > mine ? 1 : 0;
        Map<String, Long> hosts = new HashMap<>();
        for (Live other : store.lives.values()) hosts.merge(other.uid, given(other), Long::sum);
        long host = hosts.getOrDefault(c.param("video_uid"), 0L);
        int hostPlace = 1;
        for (Map.Entry<String, Long> h : hosts.entrySet()) hostPlace += !h.getKey().equals(c.param("video_uid")) && h.getValue() > host ? 1 : 0;
        return ok(new JSONObject().put("rank_list", ranks).put("pos_info", new JSONObject().put("rank", "No." + place).put("pos_type", 1).put("position", place))
                .put("pk_info", new JSONObject().put("rank", "No." + hostPlace).put("pos_type", 5)));
    }

    private static List<Map.Entry<String, Long>> sorted(Map<String, Long> gifters) {
        List<Map.Entry<String, Long>> list = new ArrayList<>(gifters.entrySet());
        list.sort(Map.Entry.<String, Long>comparingByValue().reversed());
        return list;
    }

    private JSONObject liveDetails(Call c) throws Exception {
        Live l = live(c, "vid");
        JSONArray gifters = new JSONArray();
        for (Map.Entry<String, Long> g : l.gifters.entrySet()) {
            Account a = store.account(g.getKey());
            gifters.put(new JSONObject().put("uid", a.uid).put("nickname", a.nickname).put("face", a.face).put("contribution", g.getValue()));
        }
        return ok(new JSONObject().put("gifter_list", gifters).put("live_diamonds", given(l))
                .put("live_fans", store.account(l.uid).fans.size()));
    }

    /** Several requests in one: each part ({rid, api, post}) answered as its own path would be. */
    private JSONObject batch(Call c) throws Exception {
        JSONArray parts = new JSONArray(c.param("p"));
        JSONObject answers = new JSONObject();
        for (int i = 0; i < parts.length(); i++) {
            JSONObject part = parts.getJSONObject(i);
            Map<String, String> params = new HashMap<>(c.params);
            JSONObject post = part.optJSONObject("post");
            for (String key : post == null ? List.<String>of() : iterable(post)) params.put(key, post.optString(key));
            Route route = routes.get(URI.create(part.optString("api")).getPath());
            answers.put(part.optString("rid"), route == null ? refusal(404, "unknown path") : route.answer(new Call(c.path, c.host, params, c.me)));
        }
        return ok(answers);
    }

    private static List<String> iterable(JSONObject object) {
        List<String> keys = new ArrayList<>();
        object.keys().forEachRemaining(keys::add);
        return keys;
    }

    // ---- gifts and coins

    private JSONObject giftTabs() throws Exception {
        JSONArray gifts = new JSONArray();
        for (SdkStore.Item g : store.gifts) gifts.put(new JSONObject().put("id", g.id).put("name", g.label).put("gold", "" + g.coins));
        return new JSONObject().put("dataList", new JSONArray().put(new JSONObject().put("tabID", 1).put("tabTitle", "Gifts").put("giftList", gifts)));
    }

    /** A send the sender's coins can't pay is refused (data status 0: not enough coins); the coins start at zero. */
    private JSONObject sendGift(Call c) throws Exception {
        Account a = me(c);
        SdkStore.Item gift = null;
        for (SdkStore.Item g : store.gifts) if (g.id.equals(c.param("giftId"))) gift = g;
        if (gift == null) {
            throw new Refused(404, "no such gift");
        }
        long price = (long) gift.coins * Math.max(1, c.intParam("send_num", 1));
        boolean paid = price <= a.coins;
        Live live = store.lives.get(c.param("resourceId"));
        if (paid) {
            a.coins -= price;
            if (live != null) {
                live.gifters.merge(a.uid, price, Long::sum);
            }
        }
        return ok(new JSONObject().put("status", paid ? 1 : 0).put("remainValue", a.coins).put("send_num", c.intParam("send_num", 1)));
    }

    private JSONObject products(Call c) throws Exception {
        JSONArray list = new JSONArray();
        for (SdkStore.Item p : store.products) {
            list.put(new JSONObject().put("product_id", p.id).put("money", p.label).put("gold", "" + p.coins).put("moneydesc", "$" + p.label));
        }
        return ok(new JSONObject().put("gold", me(c).coins).put("list", list));
    }

    /** An order is kept unpaid: the billing stand-in answers unpaid, so no order ever adds coins. */
    private JSONObject order(Call c) throws Exception {
        String id = store.nextId("order-");
        store.orders.put(id, me(c).uid + " " + c.param("product_id"));
        return ok(new JSONObject().put("order_id", id));
    }

    // ---- tasks

    /** The catalog's tasks, each with the times its reward can still be taken (pacecount): the sign-in's once a day. */
    private JSONObject tasks(Call c) throws Exception {
        Account a = caller(c, "uid");
        JSONArray list = new JSONArray();
        for (SdkStore.Item t : store.tasks) {
            list.put(new JSONObject().put("id", t.id).put("title", t.label).put("desc", t.label).put("gold", "" + t.coins)
                    .put("pacecount", LocalDate.now().toString().equals(a.tasksDone.get(t.id)) ? 0 : 1));
        }
        return ok(list);
    }

    /** Takes the daily sign-in's coins, once a day; the other tasks' rewards are not taken by hand. */
    private JSONObject takeTask(Call c) throws Exception {
        Account a = caller(c, "uid");
        SdkStore.Item t = store.tasks.get(0);
        if (!t.id.equals(c.param("tid")) || LocalDate.now().toString().equals(a.tasksDone.get(t.id))) {
            throw new Refused(403, "not to be taken now");
        }
        a.tasksDone.put(t.id, LocalDate.now().toString());
        a.coins += t.coins;
        return ok(new JSONObject().put("gold", t.coins));
    }

    // ---- rooms: viewers, seats, what was given

    /** A viewer's entry (or exit) as the room reports it: the live's viewers gain (or lose) the user it names. */
    private Live viewer(Call c, boolean join) {
        Live l = liveNamed(c);
        if (join && !l.uid.equals(c.param("uid"))) {
            l.viewers.add(c.param("uid"));
            l.watched.add(c.param("uid"));
        } else {
            l.viewers.remove(c.param("uid"));
        }
        return l;
    }

    /** An audio room's (vtype 10) seat list, with its room type; a camera live has none. */
    private JSONObject beam(Call c) throws Exception {
        Live l = liveNamed(c);
        if (l.vtype != 10) {
            throw new Refused(404, "no seats in this live");
        }
        return ok(new JSONObject().put("vid", l.vid).put("roomtype", l.vtype).put("beaminfo", seats(l)));
    }

    /**
     * A room's seats, as its seat list (beam info) reads them: the host at position 0 (role 0), then each seated user at
     * the position taken (role 2), voice 0 where it is shut; a seat's heartbeat every 30 seconds.
     */
    private JSONObject seats(Live l) throws Exception {
        JSONArray list = new JSONArray().put(user(store.account(l.uid), null).put("position", 0).put("role", 0).put("voice", l.muted.contains(l.uid) ? 0 : 1));
        List<Map.Entry<String, Integer>> seated = new ArrayList<>(l.seats.entrySet());
        seated.sort(Map.Entry.comparingByValue());
        for (Map.Entry<String, Integer> s : seated) {
            list.put(user(store.account(s.getKey()), null).put("position", s.getValue()).put("role", 2).put("voice", l.muted.contains(s.getKey()) ? 0 : 1));
        }
        return new JSONObject().put("roomid", l.vid).put("chatroomid", l.vid).put("heart_interval", 30).put("list", list);
    }

    /** The coins given in the lives that which holds, per giver, most first; each giver's sum under countKey. */
    private JSONArray givers(Predicate<Live> which, String countKey) throws Exception {
        Map<String, Long> all = new HashMap<>();
        for (Live l : store.lives.values()) if (which.test(l)) l.gifters.forEach((uid, coins) -> all.merge(uid, coins, Long::sum));
        JSONArray list = new JSONArray();
        for (Map.Entry<String, Long> g : sorted(all)) list.put(user(store.account(g.getKey()), null).put(countKey, g.getValue()));
        return list;
    }

    private static long given(Live l) {
        return l == null ? 0 : l.gifters.values().stream().mapToLong(v -> v).sum();
    }

    /** What a viewer has given in the live (the room's contribution line); this answer also carries a msg. */
    private JSONObject contribution(Call c) throws Exception {
        Live l = liveNamed(c);
        Account a = who(c, "userid");
        return ok(new JSONObject().put("uid", a.uid).put("nickname", a.nickname).put("face", a.face)
                .put("contribution", l.gifters.getOrDefault(a.uid, 0L))).put("msg", "");
    }

    /** The broadcaster's end page: the live's length, viewers and gifts. */
    private JSONObject growth(Call c) throws Exception {
        Live l = liveNamed(c);
        return ok(new JSONObject().put("videolength", seconds(l)).put("watchnumpv", l.watched.size())
                .put("gifter", l.gifters.size()).put("gold", given(l)).put("userinfo", givers(x -> x == l, "gold")));
    }

    /** The watch side's end page: what the host and the live were given, and the other lives on air. */
    private JSONObject hostCurrency(Call c) throws Exception {
        Account host = who(c, "hostid");
        long all = 0;
        for (Live l : store.lives.values()) all += l.uid.equals(host.uid) ? given(l) : 0;
        return ok(new JSONObject().put("hostcurrencynum", all).put("videocurrencynum", given(store.lives.get(c.param("videoid"))))
                .put("video_info", lives(c, l -> !l.uid.equals(host.uid))));
    }

    /** A host's top fans (hostid) over the lives on air within the last window of time, with the caller's place among them. */
    private JSONObject board(Call c, long window) throws Exception {
        long since = System.currentTimeMillis() - window;
        JSONArray list = givers(l -> l.uid.equals(c.param("hostid")) && l.beat >= since && l.start > 0, "cnt");
        JSONObject board = ok(list).put("myRank", -1);
        for (int i = 0; c.me != null && i < list.length(); i++) {
            if (list.getJSONObject(i).getString("uid").equals(c.me.uid)) {
                long cnt = list.getJSONObject(i).getLong("cnt");
                board.put("myRank", i + 1).put("myContribute", cnt).put("myGap", i == 0 ? 0 : list.getJSONObject(i - 1).getLong("cnt") - cnt);
            }
        }
        return board;
    }

    /** A live's sponsor: its biggest giver, when it has one. */
    private JSONObject sponsor(Call c) throws Exception {
        JSONArray givers = givers(l -> l.vid.equals(c.param("videoid")), "contribution");
        return ok(givers.length() == 0 ? new JSONObject() : new JSONObject().put("info", givers.getJSONObject(0)));
    }

    /**
     * The anchor's experience at a live's end: a point a minute on air, a viewer who came and a coin given, over all the
     * anchor's lives; a level every 100 points (next_exp: the points still missing); the live's rating by its own points.
     */
    private JSONObject endLiveExp(Call c) throws Exception {
        Live l = liveNamed(c);
        long exp = 0;
        for (Live x : store.lives.values()) exp += x.uid.equals(l.uid) ? points(x) : 0;
        long added = points(l);
        long level = exp / 100 + 1;
        int rate = added >= 100 ? 1 : added >= 50 ? 2 : added >= 20 ? 3 : added >= 10 ? 4 : added >= 5 ? 5 : 6;
        return ok(new JSONObject().put("exp", exp).put("add_exp", added).put("level", level).put("next_level", level + 1)
                .put("next_exp", level * 100 - exp).put("upgrade", (exp - added) / 100 + 1 < level ? 1 : 0).put("rate", rate));
    }

    private static long points(Live l) {
        return seconds(l) / 60 + l.watched.size() + given(l);
    }

    /** Adds value to (or takes it from) a set kept in the store. */
    private static JSONObject mark(Set<String> set, String value, boolean on) {
        if (on) {
            set.add(value);
        } else {
            set.remove(value);
        }
        return new JSONObject();
    }

    // ---- topics, families, moments, letters' state, privacy

    /** The catalog's topics (ids from 1), each with whether the viewer follows it. */
    private JSONArray topics(Account viewer) throws Exception {
        JSONArray list = new JSONArray();
        for (int i = 0; i < store.topics.size(); i++) {
            list.put(new JSONObject().put("topicid", i + 1).put("topicname", store.topics.get(i))
                    .put("isfollow", viewer != null && viewer.topics.contains("" + (i + 1)) ? 1 : 0));
        }
        return list;
    }

    /** The catalog's topics (those of only, when given) as the topic pages' doclist reads them; listKey an empty list. */
    private JSONArray topicDocs(Call c, String listKey, Set<String> only) throws Exception {
        JSONArray docs = new JSONArray();
        JSONArray all = topics(c.me);
        for (int i = 0; i < all.length(); i++) {
            if (only == null || only.contains(all.getJSONObject(i).optString("topicid"))) {
                docs.put(new JSONObject().put("topicinfo", all.getJSONObject(i)).put(listKey, new JSONArray()));
            }
        }
        return docs;
    }

    private JSONObject topicInfo(Call c) throws Exception {
        JSONArray all = topics(c.me);
        int i = c.intParam("topicid", 0) - 1;
        if (i < 0 || i >= all.length()) {
            throw new Refused(404, "no such topic");
        }
        return ok(new JSONObject().put("topicInfo", all.getJSONObject(i)).put("uinfo", new JSONArray()).put("videos", new JSONArray()));
    }

    private SdkStore.Group group(Call c) {
        SdkStore.Group g = store.groups.get(c.params.containsKey("gid") ? c.param("gid") : c.param("family_id"));
        if (g == null) {
            throw new Refused(404, "no such family");
        }
        return g;
    }

    /** A family as its detail reads it; role and myrole are the viewer's (1 owner, 0 member, -1 outside). */
    private JSONObject group(SdkStore.Group g, Account viewer) throws Exception {
        int role = viewer == null || !g.members.contains(viewer.uid) ? -1 : g.owner.equals(viewer.uid) ? 1 : 0;
        return new JSONObject().put("gid", g.gid).put("name", g.name).put("desc", g.desc).put("avatar", g.avatar).put("type", 1)
                .put("uidowner", g.owner).put("owner_face", store.account(g.owner).face).put("mbrcnt", g.members.size()).put("mbrlmt", g.limit)
                .put("role", role).put("myrole", role);
    }

    private JSONArray groups(Call c, Predicate<SdkStore.Group> which) throws Exception {
        JSONArray list = new JSONArray();
        for (SdkStore.Group g : store.groups.values()) if (which.test(g)) list.put(group(g, c.me));
        return list;
    }

    /** The catalog's family crests, each with its price in coins (no pictures kept). */
    private JSONArray crests() throws Exception {
        JSONArray list = new JSONArray();
        for (SdkStore.Item crest : store.crests) list.put(new JSONObject().put("icon_id", Integer.parseInt(crest.id)).put("icon", "").put("price", "" + crest.coins));
        return list;
    }

    /** A family (one an owner) is made with a crest of the catalog, paid from the coins (35221: not enough coins). */
    private JSONObject createGroup(Call c) throws Exception {
        Account a = me(c);
        if (store.groups.values().stream().anyMatch(g -> g.owner.equals(a.uid))) {
            throw new Refused(51000, "one family an owner");
        }
        SdkStore.Item crest = store.crests.stream().filter(i -> i.id.equals(c.param("icon_id"))).findFirst().orElse(store.crests.get(0));
        if (crest.coins > a.coins) {
            throw new Refused(35221, "not enough coins");
        }
        a.coins -= crest.coins;
        SdkStore.Group g = new SdkStore.Group(store.nextId("g"), a.uid, c.param("name"), c.param("detail"));
        store.groups.put(g.gid, g);
        return ok(new JSONObject().put("family_id", g.gid).put("redpkt_id", ""));
    }

    /** A member's free raise of the family's member limit (each account has one): 456 when none is left. */
    private JSONObject expandGroup(Call c) throws Exception {
        Account a = me(c);
        SdkStore.Group g = group(c);
        if (!g.members.contains(a.uid)) {
            throw new Refused(403, "not a member");
        }
        if (a.freeRaises < 1) {
            throw new Refused(456, "no free raise left");
        }
        a.freeRaises--;
        g.limit += 50;
        return ok(new JSONObject().put("limitcount", "" + g.limit));
    }

    /** The owner's edit of the name, description and picture. */
    private JSONObject editGroup(Call c) throws Exception {
        SdkStore.Group g = group(c);
        if (!g.owner.equals(me(c).uid)) {
            throw new Refused(403, "not yours");
        }
        g.name = c.params.getOrDefault("name", g.name);
        g.desc = c.params.getOrDefault("desc", g.desc);
        g.avatar = c.params.getOrDefault("avatar", g.avatar);
        return ok(new JSONObject());
    }

    private JSONObject members(Call c) throws Exception {
        SdkStore.Group g = group(c);
        JSONArray users = new JSONArray();
        for (String uid : g.members) {
            Account a = store.account(uid);
            users.put(new JSONObject().put("uid", uid).put("name", a.nickname).put("avatar", a.face).put("role", uid.equals(g.owner) ? 1 : 0));
        }
        return ok(new JSONObject().put("Users", users).put("finalpage", true));
    }

    /** The users a list parameter names ([a, b] or a,b) join the family; unknown ones are left out. */
    private JSONObject addMembers(Call c, String key) throws Exception {
        SdkStore.Group g = group(c);
        for (String uid : c.param(key).replaceAll("[\\[\\]\" ]", "").split(",")) if (store.account(uid) != null) g.members.add(uid);
        return ok(new JSONObject());
    }

    private JSONObject addMoment(Call c) throws Exception {
        SdkStore.Moment m = new SdkStore.Moment(store.nextId("f"), me(c).uid, c.param("text"), c.param("video_url"));
        store.moments.put(m.id, m);
        return ok(moment(m));
    }

    /** A moment as the moments pages read it (type 1 a text and pictures moment, 3 a video one). */
    private JSONObject moment(SdkStore.Moment m) throws Exception {
        if (m == null) {
            throw new Refused(404, "no such moment");
        }
        Account a = store.account(m.uid);
        JSONObject content = new JSONObject().put("text", m.text);
        return new JSONObject().put("feed_id", m.id).put("type", m.video.isEmpty() ? 1 : 3).put("user_id", m.uid)
                .put("user", new JSONObject().put("uid", a.uid).put("nickname", a.nickname).put("face", a.face)).put("create_time", m.time / 1000)
                .put("content", m.video.isEmpty() ? content : content.put("video", new JSONObject().put("video_url", m.video)))
                .put("like_count", "0").put("comment_count", "0");
    }

    /** The moments which holds, newest first, in one page (the list's paging fields at the top). */
    private JSONObject moments(Call c, Predicate<SdkStore.Moment> which) throws Exception {
        List<SdkStore.Moment> all = new ArrayList<>(store.moments.values());
        Collections.reverse(all);
        JSONArray list = new JSONArray();
        for (SdkStore.Moment m : all) if (which.test(m)) list.put(moment(m));
        return ok(list).put("has_more", 0).put("last_id", "");
    }

    /** A user's moments (uid) as the own page's moment list reads them, newest first, in one page. */
    private JSONObject feeds(Call c) throws Exception {
        List<SdkStore.Moment> all = new ArrayList<>(store.moments.values());
        Collections.reverse(all);
        JSONArray list = new JSONArray();
        for (SdkStore.Moment m : all) {
            if (m.uid.equals(c.param("uid"))) {
                Account a = store.account(m.uid);
                list.put(new JSONObject().put("feed", new JSONObject().put("feed_id", m.id).put("uid", m.uid).put("nickname", a.nickname)
                                .put("face", a.face).put("text", m.text).put("add_time", m.time / 1000).put("type", m.video.isEmpty() ? "IMG" : "VIDEO")
                                .put("path", m.video).put("style", m.video.isEmpty() ? "image" : "video"))
                        .put("like", new JSONObject().put("list", new JSONArray()).put("count", 0))
                        .put("comment", new JSONObject().put("list", new JSONArray()).put("count", 0)));
            }
        }
        return ok(new JSONObject().put("list", list).put("count", list.length()).put("hasnext", 0));
    }

    /** The author deletes a moment. */
    private JSONObject deleteMoment(Call c) throws Exception {
        SdkStore.Moment m = store.moments.get(c.param("feed_id"));
        if (m == null || !m.uid.equals(caller(c, "uid").uid)) {
            throw new Refused(404, "no such moment");
        }
        store.moments.remove(m.id);
        return ok(new JSONObject());
    }

    /** No likes, comments or gifts on moments are kept. */
    private static JSONObject noLikes() throws Exception {
        return new JSONObject().put("comment", 0).put("like", 0).put("gift", 0);
    }

    /** What the letter page knows of a peer: blocks, follows and whether either has written to the other. */
    private JSONObject chatInfo(Call c) throws Exception {
        Account a = me(c);
        Account peer = who(c, "rid");
        boolean sent = false, got = false;
        for (SdkStore.Letter l : store.letters) {
            sent |= l.from.equals(a.uid) && l.to.equals(peer.uid);
            got |= l.from.equals(peer.uid) && l.to.equals(a.uid);
        }
        return ok(new JSONObject().put("isblack", peer.blocked.contains(a.uid) ? 1 : 0).put("relation", a.following.contains(peer.uid) ? 1 : 0)
                .put("sid_hasChat_rid", sent ? 1 : 0).put("rid_hasChat_sid", got ? 1 : 0).put("isfirstchat", sent || got ? 0 : 1));
    }

    /** The privacy page's lists: each user with whether the caller hides from them. */
    private JSONArray privacy(Account a, Iterable<String> uids) throws Exception {
        JSONArray list = people(uids, a);
        for (int i = 0; i < list.length(); i++) {
            JSONObject u = list.getJSONObject(i);
            u.put("invisible", a.hidden.contains(u.getString("uid")) ? 1 : 0);
        }
        return list;
    }
}
