/*
 * Stand-in for the live SDK's server-side store: what the SDK's clients sent, kept in memory for SdkApi to answer from
 * (accounts and their sessions, profiles and photos, follows, letters, lives, coins and orders, families, moments; the
 * server's own catalogs of gifts, coin packs, live topics, family crests, tasks, VIP plans, badges and the private-room
 * privilege's price are the only things no client made).
 */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class SdkStore {
    /** An account: made the first time a session names its uid (the host's log-in hands the SDK its token). */
    static final class Account {
        final String uid;
        final long made = System.currentTimeMillis();
        String token;
        String imToken = "";
        String nickname;
        String face = "";
        String sex = "";
        String sign = "";
        String birthday = "";
        long coins;
        final Set<String> following = new LinkedHashSet<>();
        final Set<String> fans = new LinkedHashSet<>();
        final Set<String> blocked = new LinkedHashSet<>();
        final Set<String> gagged = new LinkedHashSet<>(); // muted in this account's rooms
        final Set<String> hidden = new LinkedHashSet<>(); // whom this account hides itself from (privacy lists)
        final Set<String> topics = new LinkedHashSet<>(); // followed topic ids
        final Set<String> flags = new LinkedHashSet<>(); // one-time flags already asked for
        final Map<String, Object> switches = new LinkedHashMap<>();
        final Map<String, String> details = new LinkedHashMap<>(); // the profile's other edited fields (work, school, ...)
        final Map<String, String> tasksDone = new LinkedHashMap<>(); // task id -> the day its reward was taken
        String badge = ""; // the badge worn
        int freeRaises = 1; // free raises of a family's member limit left

        Account(String uid, String token) {
            this.uid = uid;
            this.token = token;
            this.nickname = "user" + uid;
        }
    }

    /** A live: made by create, on air from the start push until its end (or until its heartbeat stops for five minutes). */
    static final class Live {
        final String vid;
        final String uid;
        final int vtype;
        final int line, playMode; // a seated room (vtype 8, 10) plays over the RTC line 4; other lives are a stream (0, none)
        String title = "";
        int status = -1; // -1 made, 0 on air, 1 ended (its replay), as the watch side reads status
        long start, beat;
        String pvt = "0", price = "0", pdesc = "", password = ""; // a private (password) or paid live, as its start push set it
        final Set<String> viewers = new LinkedHashSet<>();
        final Set<String> watched = new LinkedHashSet<>(); // everyone who came in, gone or not
        final Map<String, Long> gifters = new LinkedHashMap<>();
        final Map<String, Integer> seats = new LinkedHashMap<>(); // uid -> the seat's position (the host's 0 is not kept here)
        final Set<String> muted = new LinkedHashSet<>(); // seated users (the host among them) whose voice is shut

        Live(String vid, String uid, int vtype) {
            this.vid = vid;
            this.uid = uid;
            this.vtype = vtype;
            this.line = vtype == 8 || vtype == 10 ? 4 : 0;
            this.playMode = line == 4 ? 1 : -1;
        }
    }

    /** A letter between two accounts; handed to its receiver over IM once they are signed in. */
    static final class Letter {
        final String from, to, text;
        final int type;
        final long time = System.currentTimeMillis();
        boolean delivered;

        Letter(String from, String to, String text, int type) {
            this.from = from;
            this.to = to;
            this.text = text;
            this.type = type;
        }
    }

    /** A family (a group chat with an owner): made by its owner, joined by the members it adds. */
    static final class Group {
        final String gid, owner;
        String name, desc, avatar = "";
        int limit = 100; // members at most
        final Set<String> members = new LinkedHashSet<>();

        Group(String gid, String owner, String name, String desc) {
            this.gid = gid;
            this.owner = owner;
            this.name = name;
            this.desc = desc;
            members.add(owner);
        }
    }

    /** A moment: its author's text and, for a video moment, the video's address. */
    static final class Moment {
        final String id, uid, text, video;
        final long time = System.currentTimeMillis();

        Moment(String id, String uid, String text, String video) {
            this.id = id;
            this.uid = uid;
            this.text = text;
            this.video = video;
        }
    }

    /**
     * An item of the server's catalogs: a gift (its name, its price in coins), a coin pack (its price, its coins), a family
     * crest (its price in coins), a task (its title, the coins it gives), a VIP plan (its price, its price in coins), a badge.
     */
    static final class Item {
        final String id, label;
        final int coins;

        Item(String id, String label, int coins) {
            this.id = id;
            this.label = label;
            this.coins = coins;
        }
    }

    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, Live> lives = new LinkedHashMap<>();
    final List<Letter> letters = new ArrayList<>();
    final List<Item> gifts = List.of(new Item("1", "Rose", 1), new Item("2", "Heart", 10), new Item("3", "Car", 500));
    final List<String> topics = List.of("Chat", "Music");
    final List<Item> products = List.of(new Item("coins_60", "0.99", 60), new Item("coins_300", "4.99", 300));
    final Item privateRoom = new Item("private_room", "Private room", 100); // the private-room privilege, bought with coins
    final List<Item> crests = List.of(new Item("1", "Shield", 0), new Item("2", "Crown", 100));
    final List<Item> tasks = List.of(new Item("1", "Daily sign-in", 5), new Item("2", "Go live", 10)); // 1 taken once a day
    final List<Item> vipPlans = List.of(new Item("vip_month", "9.99", 300));
    final List<Item> badges = List.of(new Item("1", "Newcomer", 0), new Item("2", "Broadcaster", 0)); // 2: once live
    final Map<String, String> orders = new LinkedHashMap<>();
    final Map<String, Group> groups = new LinkedHashMap<>();
    final Map<String, Moment> moments = new LinkedHashMap<>();
    final Map<String, byte[]> photos = new LinkedHashMap<>();
    private int next = 100;

    synchronized String nextId(String prefix) {
        return prefix + next++;
    }

    Account account(String uid) {
        return uid == null ? null : accounts.get(uid);
    }

    /** The lives on air, newest first. */
    List<Live> onAir() {
        List<Live> list = new ArrayList<>();
        long since = System.currentTimeMillis() - 5 * 60_000;
        for (Live live : lives.values()) if (live.status == 0 && live.beat > since) list.add(0, live);
        return list;
    }
}
