package com.app.user.adapter;

import org.json.JSONObject;

/**
 * Reads the discovery answers: the top ranks (the follower, sender and receiver entries), as the
 * discovery page's data and the "/rank/top" answer hold them.
 */
public class DiscoverDataParser {

    public static class RankTopInfo {
        public String follower;
        public String sender;
        public String receiver;
    }

    public static RankTopInfo parse(JSONObject data) {
        RankTopInfo rank = new RankTopInfo();
        if (data == null) {
            return rank;
        }
        rank.follower = data.optString("follower");
        rank.sender = data.optString("sender");
        rank.receiver = data.optString("receiver");
        return rank;
    }
}
