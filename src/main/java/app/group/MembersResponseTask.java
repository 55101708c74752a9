/*
 * Parses one page of a group member reply on the main thread and reports it through the owner's
 * callback. Any non-string, empty, malformed or non-200 reply gives (2, null). Success fills the
 * owner's GroupDetailBo with members, pending count and final-page flag and gives (1, detail).
 */
package app.group;

import android.text.TextUtils;

import com.app.letter.data.UserInfo;

import app.user.session.UserSession;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MembersResponseTask implements Runnable {

    public final GroupMembersCallback owner;
    public final Object response;

    public MembersResponseTask(GroupMembersCallback owner, Object response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void run() {
        // With no callback there is nobody to report to, so the reply is not parsed at all.
        if (owner.callback == null) {
            return;
        }

        if (response == null || !(response instanceof String)) {
            owner.callback.onResult(2, null);
        } else {
            String json = (String) response;
            if (TextUtils.isEmpty(json)) {
                owner.callback.onResult(2, null);
            } else {
                try {
                    JSONObject dataJson = new JSONObject(json);
                    // A missing status reads as 0 and so fails, as does a missing or non-object
                    // data field.
                    int status = dataJson.optInt("status");
                    JSONObject respData = dataJson.optJSONObject("data");
                    if (status != 200 || respData == null) {
                        owner.callback.onResult(2, null);
                        return;
                    }

                    List<UserInfo> users = owner.groupDetail.getMembers();
                    // Page 1 empties the detail's existing list in place, so later pages append:
                    // 20 users on page 1 then 20 on page 2 give 40, less any duplicates.
                    if (owner.page == 1) {
                        users.clear();
                    }
                    JSONArray fanListArray = respData.optJSONArray("Users");
                    if (fanListArray != null && fanListArray.length() > 0) {
                        for (int i = 0; i < fanListArray.length(); i++) {
                            UserInfo usrBo = new UserInfo();
                            // optString never returns null, so the equals call below always has a
                            // string to work on.
                            usrBo.userId = fanListArray.getJSONObject(i).optString("uid");
                            usrBo.level = fanListArray.getJSONObject(i).optInt("level");
                            usrBo.icon = fanListArray.getJSONObject(i).optString("avatar");
                            usrBo.userNickName = fanListArray.getJSONObject(i).optString("name");
                            usrBo.role = fanListArray.getJSONObject(i).optInt("role");
                            usrBo.userSex = fanListArray.getJSONObject(i).optInt("sex");
                            usrBo.verifyType = fanListArray.getJSONObject(i).optInt("is_verified");
                            usrBo.isGroupMember = 1;
                            usrBo.followStatus = fanListArray.getJSONObject(i).optInt("relation");
                            usrBo.worn_badge = fanListArray.getJSONObject(i).optString("worn_badge");
                            usrBo.primeGname = fanListArray.getJSONObject(i).optString("prime_gname");
                            usrBo.primeGavatar = fanListArray.getJSONObject(i).optString("prime_gavatar");
                            // The signed-in user's own entry sets the role held on the group
                            // detail.
                            if (usrBo.userId.equals(UserSession.getInstance().getUserId())) {
                                owner.groupDetail.setRole(usrBo.role);
                            }
                            // UserInfo.equals decides whether a repeated user is skipped.
                            if (!users.contains(usrBo)) {
                                users.add(usrBo);
                            }
                        }
                    }
                    int cur = respData.optInt("cur");
                    boolean finalpage = respData.optBoolean("finalpage");
                    owner.groupDetail.setMembers(users);
                    owner.groupDetail.setPendingCount(cur);
                    owner.groupDetail.setNotifyFlag(finalpage);
                    owner.callback.onResult(1, owner.groupDetail);
                } catch (JSONException e) {
                    e.printStackTrace();
                    owner.callback.onResult(2, null);
                    return;
                }
            }
        }
    }
}
