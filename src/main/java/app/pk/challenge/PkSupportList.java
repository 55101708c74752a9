package app.pk.challenge;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * The supporters of a PK: who sent the teams diamonds and stars, shown in the end-of-PK ranking
 * where the viewer can follow or thank them.
 */
public class PkSupportList {

    public static class SupportUser {
        public String userId;
        public String nickname;
        public String avatarUrl;
        public int diamondCount;
        public int starCount;
        public boolean following;
        /** Picked in the ranking to be thanked. */
        public boolean selected;

        /** A supporter from one entry of the server's list; null without a user id. */
        public static SupportUser parseFromName(JSONObject json) {
            if (json == null) {
                return null;
            }
            SupportUser user = new SupportUser();
            user.userId = json.optString("uid");
            if (TextUtils.isEmpty(user.userId)) {
                return null;
            }
            user.nickname = json.optString("nickname");
            user.avatarUrl = json.optString("face");
            user.diamondCount = json.optInt("diamonds");
            user.starCount = json.optInt("star");
            user.following = json.optInt("isfollow") == 1;
            return user;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof SupportUser && TextUtils.equals(userId, ((SupportUser) o).userId);
        }

        @Override
        public int hashCode() {
            return userId == null ? 0 : userId.hashCode();
        }
    }
}
