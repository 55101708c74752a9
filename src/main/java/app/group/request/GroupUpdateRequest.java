/*
 * Sends a group's editable profile to the basic-info endpoint in one request: name, description,
 * avatar, invite policy and tag ids. The constructor copies every value out of the GroupDetailBo
 * at once, so later edits to the bo do not reach this request. The tag ids are gathered into a
 * JSON array and posted as its text form. Whenever the reply parses, its status is stored as the
 * result object, whether or not it is 200.
 */
package app.group.request;

import android.text.TextUtils;

import com.app.letter.view.BO.GroupDetailBo;
import com.app.letter.view.BO.GroupTagInfo;
import com.im.imlogic.LVIMSDK;

import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;
import app.user.session.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupUpdateRequest extends SessionManager.BaseSessionHttpMsg {

    public String groupId;
    /**
     * Created here so the constructor can append to it; with no tags it is posted as [].
     */
    public JSONArray tags = new JSONArray();
    public int invitePolicy;
    public String desc;
    public String name;
    public String avatar;
    /**
     * An empty string means no channel info. The constructor replaces it only with a non-empty
     * argument, and the body leaves out chinfo while it stays empty.
     */
    public String chinfo = "";


    /**
     * 群信息编辑接口
     *
     * @param groupDetailBo 一些基本信息，目前是所有字段都发送
     */
    public GroupUpdateRequest(GroupDetailBo groupDetailBo, String chanelInfo, ResultCallback callback) {
        super(false);
        this.groupId = groupDetailBo.getUserInfo().groupId;
        this.name = groupDetailBo.getUserInfo().userNickName;
        this.desc = groupDetailBo.getDesc();
        this.avatar = groupDetailBo.getUserInfo().icon;
        this.invitePolicy = groupDetailBo.getInvitePolicy();
        // Each element of getTags() is cast to GroupTagInfo, so an element of any other type
        // throws ClassCastException here. Only its tagId goes into the array.
        for (int i = 0; i < groupDetailBo.getTags().size(); i++) {
            tags.put(((GroupTagInfo) groupDetailBo.getTags().get(i)).tagId);
        }
        if (chanelInfo != null && chanelInfo.length() > 0) {
            this.chinfo = chanelInfo;
        }
        addSignature();
        build();
        setCallback(callback);
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.groupBasicInfoUrl();
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserSession.getInstance().getUserId());
        params.put("gid", groupId);
        params.put("invitepolicy", invitePolicy + "");
        params.put("desc", desc);
        params.put("name", name);
        params.put("avatar", avatar);
        // The array is posted as its JSON text, so the server receives the whole tag list in one
        // field.
        params.put("tags", tags.toString());
        if (!TextUtils.isEmpty(chinfo)) {
            params.put("chinfo", chinfo);
        }
        params.put("cmimDeviceId", LVIMSDK.sharedInstance().getDeviceID() + "");
        if (LVIMSDK.sharedInstance().isGroupEnabled()) {
            params.put("chatSystem", "3");
        }
        return QueryUtil.buildQuery(params);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String result) {
        if (TextUtils.isEmpty(result)) {
            return 2;
        } else {
            try {
                JSONObject jsonObject = new JSONObject(result);
                int status = jsonObject.optInt("status");
                // The status is stored before the 200 check, so callers can read the server's
                // status even when 2 is returned. Nothing is stored for an empty body or JSON that
                // does not parse.
                setResultObject(status);
                if (status == 200) {
                    return 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return 2;
            }
            return 2;
        }
    }
}
