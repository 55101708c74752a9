/*
 * Stand-in for the live SDK's REST API (HttpManager -> HttpDispatcher, the BaseSessionHttpMsg/BaseSessionHttpMsg2
 * messages): form POSTs (a few GETs, multipart uploads) answered {"status": 200, "data": ...} in the shape each
 * message parses. A request names its session in its form (tuid and token); the answers are computed from the request
 * and SdkStore. Paths it does not serve get {"status": 404}, which handleSessionStatus hands on as "not found".
 */
package standin;

import com.app.check.HostDefine;
import com.app.check.HostPreference;
import com.app.util.configManager.LVConfigInfo;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import app.hostcheck.HostReporter;
import app.hostcheck.HostUrls;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import standin.SdkStore.Account;
import standin.SdkStore.Live;

final class SdkApi implements HttpHandler {
    /** One request: its path, its parameters (query, form or multipart text parts), the caller (null for a guest). */
    static final class Call {
        final String path, host;
        final Map<String, String> p;
        final Account me;

        Call(String path, String host, Map<String, String> p, Account me) {
            this.path = path;
            this.host = host;
            this.p = p;
            this.me = me;
        }

        String p(String key) {
            String value = p.get(key);
            return value == null ? "" : value;
        }

        int n(String key, int otherwise) {
            try {
                return Integer.parseInt(p(key));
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
        // accounts: profiles and their edits, nickname check, search, the IM token, switches
        routes.put("/user/getinfo", c -> ok(profile(who(c, "userid"), c.me)));
        routes.put("/home/getprofile", c -> ok(profile(who(c, "userid"), c.me)));
        routes.put("/user/editnew", this::editProfile);
        routes.put("/user/uploadface", this::uploadFace);
        routes.put("/user/isNickNameExist", this::nicknameCheck);
        routes.put("/search/searchkeyword", this::search);
        routes.put("/serverapi/getimtoken", this::imToken);
        routes.put("/user/vipstate", c -> ok(new JSONObject().put("vipState", 0).put("list", new JSONArray())).put("code", 0)); // nobody is VIP
        routes.put("/offon/all", c -> ok(new JSONObject(me(c).switches)));
        routes.put("/offon/set", this::setSwitch);
        routes.put("/offon/setAutoFollowMsg", this::setSwitch);
        // follows and fans
        routes.put("/follow/following", c -> follow(c, true));
        routes.put("/follow/unfollowing", c -> follow(c, false));
        routes.put("/follow/getFollowerListShip", c -> ok(people(me(c).fans, c.me)));
        routes.put("/follow/getFollowingListShip", c -> ok(people(me(c).following, c.me)));
        routes.put("/follow/getFriendListShip", c -> ok(people(friends(me(c)), c.me)));
        routes.put("/live/followdot", c -> ok(new JSONObject().put("status", lives(c, l -> me(c).following.contains(l.uid)).length() > 0 ? 1 : 0)));
        // letters, and whom a user keeps out of them
        routes.put("/converse/pushConverseData", this::letter);
        routes.put("/converse/setHostidBlack", c -> block(c, true));
        routes.put("/converse/delHostidBlack", c -> block(c, false));
        routes.put("/converse/getHostidBlacklist", c -> ok(people(me(c).blocked, c.me)));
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
        routes.put("/live/getVideoStatus", c -> ok(liveNamed(c).status));
        routes.put("/live/getreplayvideos", c -> ok(page(replays(c, who(c, "userid"))).put("time", System.currentTimeMillis() / 1000)));
        routes.put("/live/featurelist", c -> ok(page(lives(c, l -> true))));
        routes.put("/live/hotnew", c -> ok(page(lives(c, l -> true))));
        routes.put("/live/homepageNew", c -> ok(page(lives(c, l -> true))));
        routes.put("/live/nearby", c -> ok(page(lives(c, l -> true))));
        routes.put("/live/recommend", c -> ok(page(lives(c, l -> !l.vid.equals(c.p("vid"))))));
        routes.put("/live/boys", c -> ok(page(lives(c, l -> "1".equals(store.account(l.uid).sex)))));
        routes.put("/live/girls", c -> ok(page(lives(c, l -> "0".equals(store.account(l.uid).sex)))));
        routes.put("/live/getUserFollowersVideo", c -> ok(page(lives(c, l -> c.me != null && c.me.following.contains(l.uid)))));
        routes.put("/discovery/hotlive", c -> ok(page(lives(c, l -> true))));
        routes.put("/discovery/videolist", c -> ok(new JSONObject().put("rid", store.nextId("r")).put("hot_live", lives(c, l -> true))));
        routes.put("/Index/world", c -> ok(new JSONObject().put("around", page(lives(c, l -> true)))));
        routes.put("/live/talent", c -> ok(onAirPeople(c)));
        routes.put("/liveFriends/niceList", c -> ok(new JSONObject().put("list", people(me(c).fans, c.me)).put("next", 0)
                .put("role", c.p("role")).put("offset", "").put("remaincount", 0)));
        routes.put("/feed/unread", c -> ok(new JSONObject().put("unread_num", 0))); // no feeds kept
        routes.put("/feed-app/v1/user/talentlist", c -> ok(onAirPeople(c)));
        routes.put("/batch/custom", this::batch);
        routes.put("/norvoRia/online", c -> seat(c, true));
        routes.put("/norvoRia/onlineConfirm", c -> seat(c, true));
        routes.put("/norvoRia/outline", c -> seat(c, false));
        routes.put("/tqav/SetNullTqavUser", c -> ok(new JSONObject()));
        routes.put("/NewTask/live", c -> ok(new JSONObject().put("red", 0).put("lasttime", System.currentTimeMillis() / 1000)));
        routes.put("/Host/getTops", this::tops);
        routes.put("/Topic/getTopicList", c -> ok(topics()));
        routes.put("/fanstag/v1/fans/getMyFanTags", c -> ok(new JSONObject().put("hostHasTag", 0).put("isHaveTag", 0).put("myTags", new JSONArray())));
        // gifts and coins: the catalog, sends paid from the coins, the (empty) bag, recharge products and orders
        routes.put("/giftV2/liveGiftList", c -> ok(giftTabs()));
        routes.put("/giftV2/sendGift", this::sendGift);
        routes.put("/giftV2/bagGiftList", c -> ok(new JSONArray()));
        routes.put("/finan/recharge/control", c -> ok(new JSONObject().put("type", 0)));
        routes.put("/com/lists", this::products);
        routes.put("/payx/V2/create", this::order);
        // cloud config and the live config: nothing a job reads
        routes.put("/init/getconfig", c -> ok(new JSONObject().put("ddconfig", new JSONObject().put("video_config", new JSONArray()))));
        routes.put("/init/getcmsconfig", c -> ok(new JSONObject()));
        routes.put("/offon/liveRoomIcons", c -> ok(new JSONObject().put("1", new JSONObject()).put("2", new JSONObject())));
        routes.put("/dialog/getDialogInfo", c -> ok(new JSONObject()));
        routes.put("/banner/bannerToList", c -> ok(new JSONArray()));
        routes.put("/material/getHostStickerList", c -> ok(new JSONArray()));
        routes.put("/video/stickers", c -> ok(new JSONArray()));
        routes.put("/navigation", c -> ok(new JSONArray()));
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
        Account a = c.p(key).isEmpty() ? c.me : store.account(c.p(key));
        if (a == null) {
            throw new Refused(404, "no such user");
        }
        return a;
    }

    // ---- accounts

    private JSONObject user(Account a, Account viewer) throws Exception {
        int relation = viewer != null && viewer.following.contains(a.uid) ? 1 : 0;
        return new JSONObject().put("uid", a.uid).put("nickname", a.nickname).put("face", a.face).put("big_face", a.face)
                .put("sex", a.sex).put("usign", a.sign).put("birthday", a.birthday).put("short_id", a.uid)
                .put("gold", a == viewer ? "" + a.coins : "").put("is_relation", relation).put("ship", relation)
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

    /** The text fields of a profile edit (nickname, sex, signature, birthday) as sent. */
    private JSONObject editProfile(Call c) throws Exception {
        Account a = who(c, "userid");
        if (a != me(c)) {
            throw new Refused(403, "not yours");
        }
        a.nickname = c.p.getOrDefault("nickname", a.nickname);
        a.sex = c.p.getOrDefault("sex", a.sex);
        a.sign = c.p.getOrDefault("usign", a.sign);
        a.birthday = c.p.getOrDefault("birthday", a.birthday);
        return ok(new JSONObject().put("user", user(a, a)));
    }

    /** A profile photo upload: the photo is kept and served at an address on this server, which the profile then names. */
    private JSONObject uploadFace(Call c) throws Exception {
        Account a = me(c);
        if (c.p("face").isEmpty()) {
            throw new Refused(400, "no photo");
        }
        String path = "/face/" + store.nextId(a.uid + "-") + ".jpg";
        store.photos.put(path, c.p("face").getBytes(StandardCharsets.ISO_8859_1));
        a.face = "http://" + c.host + path;
        return ok(new JSONObject().put("user", user(a, a)));
    }

    /** 200 when free, 400 for an empty one, 603 when another account has it. */
    private JSONObject nicknameCheck(Call c) throws Exception {
        String name = c.p("nickname");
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
        String word = c.p("keyword").toLowerCase();
        JSONArray found = new JSONArray();
        for (Account a : c.n("type", 1) == 1 ? store.accounts.values() : List.<Account>of()) {
            if (!word.isEmpty() && (a.nickname.toLowerCase().contains(word) || a.uid.equals(word))) {
                found.put(new JSONObject().put("user_id", a.uid).put("nickname", a.nickname).put("face", a.face)
                        .put("follower_count", a.fans.size()).put("is_followed", c.me != null && c.me.following.contains(a.uid) ? 1 : 0)
                        .put("is_live", live(a) != null ? 1 : 0).put("sex", a.sex));
            }
        }
        return ok(new JSONObject().put("type", c.n("type", 1)).put("keyword", c.p("keyword")).put("next_page", 0)
                .put("data_info", found).put("location", new JSONArray()));
    }

    private JSONObject imToken(Call c) throws Exception {
        Account a = me(c);
        a.imToken = store.nextId("im" + a.uid + "-");
        return ok(new JSONObject().put("code", 200).put("userId", a.uid).put("token", a.imToken));
    }

    /** offon/set names a switch and, for some, its value; without one the switch flips. */
    private JSONObject setSwitch(Call c) throws Exception {
        Account a = me(c);
        String key = c.path.endsWith("AutoFollowMsg") ? "autoFollowMsg" : c.p("key");
        String value = c.p.containsKey("value") ? c.p("value") : c.p.containsKey("status") ? c.p("status")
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

    /** A letter is kept unless its receiver keeps its sender out. */
    private JSONObject letter(Call c) throws Exception {
        Account from = me(c);
        Account to = who(c, "rid");
        if (to.blocked.contains(from.uid)) {
            throw new Refused(2442, "blocked");
        }
        SdkStore.Letter letter = new SdkStore.Letter(from.uid, to.uid, c.p("content"));
        store.letters.add(letter);
        return ok(new JSONObject().put("code", "200").put("time", letter.time).put("relation", from.following.contains(to.uid) ? 1 : 0));
    }

    private JSONObject block(Call c, boolean on) throws Exception {
        Account a = me(c);
        String other = who(c, "blackuid").uid;
        if (on) {
            a.blocked.add(other);
        } else {
            a.blocked.remove(other);
        }
        return ok(new JSONObject().put("code", "200"));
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
                .put("TCRoomId", l.vid).put("sdk_type", "4").put("chatSystem", 4).put("shareurl", "http://" + c.host + "/share/" + l.vid);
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

    /** The hosts on air, as the active users' strips list them. */
    private JSONArray onAirPeople(Call c) throws Exception {
        JSONArray list = new JSONArray();
        for (Live live : store.onAir()) list.put(user(store.account(live.uid), c.me));
        return list;
    }

    private JSONObject createLive(Call c) throws Exception {
        Live l = new Live(store.nextId("v"), me(c).uid, c.n("vtype", 1));
        store.lives.put(l.vid, l);
        return ok(new JSONObject().put("vid", l.vid).put("pushurlmore", stream(l, c)).put("shareurl", "http://" + c.host + "/share/" + l.vid)
                .put("chatSystem", 4).put("sdk_type", "4").put("TCRoomId", l.vid));
    }

    /** The broadcaster's start push and heartbeat put its live on air, its end ends it (-2: an update, as it stands). */
    private JSONObject liveState(Call c, int status) throws Exception {
        Live l = store.lives.get(c.p("videoid").isEmpty() ? c.p("vid") : c.p("videoid"));
        if (l == null || !l.uid.equals(me(c).uid) || l.status == 1) {
            return refusal(1101, "no such live");
        }
        l.title = c.p.getOrDefault("title", l.title);
        l.status = status == -2 ? l.status : status;
        l.beat = System.currentTimeMillis();
        return ok(new JSONObject().put("online", l.viewers.size()).put("total", l.viewers.size()));
    }

    private Live liveNamed(Call c) {
        Live l = store.lives.get(c.p("videoid").isEmpty() ? c.p("vid") : c.p("videoid"));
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
        }
        return ok(new JSONObject().put("video_info", video(l, c)).put("user_info", user(store.account(l.uid), c.me)));
    }

    /** A seat in a live's room (an audio room's mic): taken by the caller, left again. */
    private JSONObject seat(Call c, boolean take) throws Exception {
        Live l = store.lives.get(c.p("roomid"));
        if (l == null) {
            throw new Refused(404, "no such live");
        }
        if (take) {
            l.seats.add(me(c).uid);
        } else {
            l.seats.remove(me(c).uid);
        }
        return ok(new JSONObject().put("time", System.currentTimeMillis() / 1000));
    }

    /** The live's gifters, most coins first. */
    private JSONObject tops(Call c) throws Exception {
        Live l = store.lives.get(c.p("videoid"));
        JSONArray ranks = new JSONArray();
        for (Map.Entry<String, Long> g : l == null ? List.<Map.Entry<String, Long>>of() : sorted(l.gifters)) {
            Account a = store.account(g.getKey());
            ranks.put(new JSONObject().put("rank", ranks.length() + 1).put("uid", a.uid).put("nickname", a.nickname).put("face", a.face)
                    .put("diamond_num", g.getValue()));
        }
        return ok(new JSONObject().put("rank_list", ranks));
    }

    private static List<Map.Entry<String, Long>> sorted(Map<String, Long> gifters) {
        List<Map.Entry<String, Long>> list = new ArrayList<>(gifters.entrySet());
        list.sort(Map.Entry.<String, Long>comparingByValue().reversed());
        return list;
    }

    private JSONArray topics() throws Exception {
        JSONArray list = new JSONArray();
        for (int i = 0; i < store.topics.size(); i++) list.put(new JSONObject().put("topicid", i + 1).put("topicname", store.topics.get(i)));
        return list;
    }

    private JSONObject liveDetails(Call c) throws Exception {
        Live l = store.lives.get(c.p("vid"));
        if (l == null) {
            throw new Refused(404, "no such live");
        }
        JSONArray gifters = new JSONArray();
        for (Map.Entry<String, Long> g : l.gifters.entrySet()) {
            Account a = store.account(g.getKey());
            gifters.put(new JSONObject().put("uid", a.uid).put("nickname", a.nickname).put("face", a.face).put("contribution", g.getValue()));
        }
        return ok(new JSONObject().put("gifter_list", gifters).put("live_diamonds", l.gifters.values().stream().mapToLong(v -> v).sum())
                .put("live_fans", store.account(l.uid).fans.size()));
    }

    /** Several requests in one: each part ({rid, api, post}) answered as its own path would be. */
    private JSONObject batch(Call c) throws Exception {
        JSONArray parts = new JSONArray(c.p("p"));
        JSONObject answers = new JSONObject();
        for (int i = 0; i < parts.length(); i++) {
            JSONObject part = parts.getJSONObject(i);
            Map<String, String> params = new HashMap<>(c.p);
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
        for (SdkStore.Item g : store.gifts) if (g.id.equals(c.p("giftId"))) gift = g;
        if (gift == null) {
            throw new Refused(404, "no such gift");
        }
        long price = (long) gift.coins * Math.max(1, c.n("send_num", 1));
        boolean paid = price <= a.coins;
        Live live = store.lives.get(c.p("resourceId"));
        if (paid) {
            a.coins -= price;
            if (live != null) {
                live.gifters.merge(a.uid, price, Long::sum);
            }
        }
        return ok(new JSONObject().put("status", paid ? 1 : 0).put("remainValue", a.coins).put("send_num", c.n("send_num", 1)));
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
        store.orders.put(id, me(c).uid + " " + c.p("product_id"));
        return ok(new JSONObject().put("order_id", id));
    }
}
