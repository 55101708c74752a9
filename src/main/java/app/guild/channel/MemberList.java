/*
 * Turns a JSON array of member objects into a MemberList of UnionMember entries, each starting
 * unselected; member list and search requests use it as their result.
 */
package app.guild.channel;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberList {
    public List<UnionMember> members;

    public List<UnionMember> getMembers() {
        return members;
    }

    public void setMembers(List<UnionMember> members) {
        this.members = members;
    }

    public static MemberList parseMembers(String data) throws JSONException {
        MemberList memberList = new MemberList();
        // Empty or null input returns a MemberList whose members field is still null, not an empty
        // list, so UnionMemberLoader then skips its callback.
        if(TextUtils.isEmpty(data)) {
            return memberList;
        }
        JSONArray array = new JSONArray(data);
        List<UnionMember> members = new ArrayList<>(array.length());
        JSONObject jsonObject;
        for (int i = 0; i < array.length(); i++) {
            jsonObject = array.getJSONObject(i);
            UnionMember member = new UnionMember();
            member.setSelected(false);
            // optString gives "" for a missing key, so an absent field becomes an empty string
            // rather than an error.
            member.setUserId(jsonObject.optString("user_id"));
            member.setNickname(jsonObject.optString("nickname"));
            member.setFace(jsonObject.optString("face"));
            members.add(member);
        }
        memberList.setMembers(members);
        return memberList;
    }
}
