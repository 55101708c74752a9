package app.pk.team.control;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A team (2 vs 2) PK battle as the team battle messages carry it (start, score change, end): the
 * battle's phase and times (seconds), and two teams of two anchors each with their score, result,
 * gift ranking and MVPs. JSON keys are the field names, as in the battle's other messages.
 * After putUserTeamFirst (or setHostUid) the given user's team is team A (index 0) and the user
 * its first anchor, so getAllUsers lists that anchor, the teammate, then the other team's two.
 */
public class BrabeZaInfoData {

    /** A user in the battle: an anchor of a team, or a gifter in a team's ranking. */
    public static class TeamUserInfo {
        public String uid;
        public String vid;
        public String streamId;
        public String nickName;
        public String avatar;
        /** 1: the anchor has left the battle. */
        public int status;
        public int diamond;
        public int score;

        public static TeamUserInfo fromJson(JSONObject o) {
            TeamUserInfo u = new TeamUserInfo();
            u.uid = o.optString("uid");
            u.vid = o.optString("vid");
            u.streamId = o.optString("streamId");
            u.nickName = o.optString("nickName");
            u.avatar = o.optString("avatar");
            u.status = o.optInt("status");
            u.diamond = o.optInt("diamond");
            u.score = o.optInt("score");
            return u;
        }

        public String getUid() {
            return uid;
        }

        public String getVid() {
            return vid;
        }

        public String getStreamId() {
            return streamId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getStatus() {
            return status;
        }

        public int getDiamond() {
            return diamond;
        }

        public int getDiamonds() {
            return diamond;
        }

        public int getScore() {
            return score;
        }
    }

    /** One team: its anchors, score, result (0 lost, 1 won, 2 draw), gift ranking and MVPs. */
    public static class TeamInfo {
        public String groupId;
        public int score;
        public int resultStatus;
        public TeamUserInfo[] users = new TeamUserInfo[0];
        public TeamUserInfo[] topList = new TeamUserInfo[0];
        public TeamUserInfo[] mvpUsers = new TeamUserInfo[0];

        public static TeamInfo fromJson(JSONObject o) {
            TeamInfo t = new TeamInfo();
            t.groupId = o.optString("groupId");
            t.score = o.optInt("score");
            t.resultStatus = o.optInt("resultStatus");
            t.users = usersFromJson(o.optJSONArray("users"));
            t.topList = usersFromJson(o.optJSONArray("topList"));
            t.mvpUsers = usersFromJson(o.optJSONArray("mvpUsers"));
            return t;
        }

        public String getGroupId() {
            return groupId;
        }

        public int getScore() {
            return score;
        }

        public TeamUserInfo[] getUsers() {
            return users;
        }

        public TeamUserInfo[] getAnchors() {
            return users;
        }

        public TeamUserInfo[] getTopList() {
            return topList;
        }

        public TeamUserInfo[] getTopUsers() {
            return topList;
        }

        public TeamUserInfo[] getMvpUsers() {
            return mvpUsers;
        }
    }

    public String battleId;
    public String hostUid;
    public int phaseState;
    public int battleTotalTime;
    public int pkRestTime;
    public int punishRestTime;
    public int normalPlayTime;
    public int netPlayTime;
    public int critRatio;
    public TeamInfo[] groups = new TeamInfo[0];

    public static BrabeZaInfoData fromJson(JSONObject o) {
        if (o == null) {
            return null;
        }
        BrabeZaInfoData d = new BrabeZaInfoData();
        d.battleId = o.optString("battleId");
        d.phaseState = o.optInt("phaseState");
        d.battleTotalTime = o.optInt("battleTotalTime");
        d.pkRestTime = o.optInt("pkRestTime");
        d.punishRestTime = o.optInt("punishRestTime");
        d.normalPlayTime = o.optInt("normalPlayTime");
        d.netPlayTime = o.optInt("netPlayTime");
        d.critRatio = o.optInt("critRatio");
        JSONArray arr = o.optJSONArray("groups");
        List<TeamInfo> teams = new ArrayList<>();
        for (int i = 0; arr != null && i < arr.length(); i++) {
            JSONObject t = arr.optJSONObject(i);
            if (t != null) {
                teams.add(TeamInfo.fromJson(t));
            }
        }
        d.groups = teams.toArray(new TeamInfo[0]);
        return d;
    }

    static TeamUserInfo[] usersFromJson(JSONArray arr) {
        List<TeamUserInfo> users = new ArrayList<>();
        for (int i = 0; arr != null && i < arr.length(); i++) {
            JSONObject u = arr.optJSONObject(i);
            if (u != null) {
                users.add(TeamUserInfo.fromJson(u));
            }
        }
        return users.toArray(new TeamUserInfo[0]);
    }

    /** Moves the team holding uid to index 0, and uid to the head of its team. */
    public void putUserTeamFirst(String uid) {
        for (int t = 0; t < groups.length; t++) {
            TeamUserInfo[] users = groups[t].users;
            for (int i = 0; i < users.length; i++) {
                if (users[i] != null && uid != null && uid.equals(users[i].uid)) {
                    TeamUserInfo u = users[i];
                    users[i] = users[0];
                    users[0] = u;
                    TeamInfo team = groups[t];
                    groups[t] = groups[0];
                    groups[0] = team;
                    return;
                }
            }
        }
    }

    public void setHostUid(String hostUid) {
        this.hostUid = hostUid;
        putUserTeamFirst(hostUid);
    }

    public TeamUserInfo[] getAllUsers() {
        List<TeamUserInfo> all = new ArrayList<>();
        for (TeamInfo team : groups) {
            for (TeamUserInfo u : team.users) {
                all.add(u);
            }
        }
        return all.toArray(new TeamUserInfo[0]);
    }

    public TeamUserInfo findUser(String uid) {
        for (TeamUserInfo u : getAllUsers()) {
            if (u != null && u.uid != null && u.uid.equals(uid)) {
                return u;
            }
        }
        return null;
    }

    /** Whether uid is one of the battle's anchors (a gift can target them). */
    public boolean containsUser(String uid) {
        return findUser(uid) != null;
    }

    public String getBattleId() {
        return battleId;
    }

    public int getPhaseState() {
        return phaseState;
    }

    public TeamInfo[] getGroups() {
        return groups;
    }

    public TeamInfo[] getTeams() {
        return groups;
    }

    public void setGroups(TeamInfo[] groups) {
        this.groups = groups;
    }

    public int getBattleTotalTime() {
        return battleTotalTime;
    }

    public int getPkRestTime() {
        return pkRestTime;
    }

    public int getPunishRestTime() {
        return punishRestTime;
    }

    public int getNormalPlayTime() {
        return normalPlayTime;
    }

    public int getNetPlayTime() {
        return netPlayTime;
    }

    public int getCritRatio() {
        return critRatio;
    }

    public int getTeamAScore() {
        return groups.length > 0 ? groups[0].score : 0;
    }

    public int getTeamBScore() {
        return groups.length > 1 ? groups[1].score : 0;
    }

    public int getLeftScore() {
        return getTeamAScore();
    }

    public int getRightScore() {
        return getTeamBScore();
    }

    /** Team A's result: 0 lost, 1 won, 2 draw. */
    public int getTeamAResultStatus() {
        return groups.length > 0 ? groups[0].resultStatus : 0;
    }
}
