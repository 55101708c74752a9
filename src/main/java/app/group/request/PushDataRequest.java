/*
 * Posts one conversation message to the converse push endpoint: sender id, receiver id, type,
 * content, an extra field and version numbers. Four shorter constructors fill in defaults and all
 * end in the full constructor, which calls build(). The defaults are type 1, an empty extra1, the
 * group and vcall levels from ChatRules, and no callback. On a 200 reply the data object's code
 * string becomes the result, and relation and time are updated from the same object. The instance
 * therefore carries server state after the reply is handled.
 */
package app.group.request;

import app.chat.common.CommonParams;
import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.letter.dispatch.ChatRules;
import app.im.chat.IMSessionManager;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PushDataRequest extends SessionManager.BaseSessionHttpMsg {

    public int type;
    public String sid;
    public String rid;
    public String content;
    public String extra1;
    public int version;
    public int miniVersion;
    public long time = -1; //-1 表示服务器还没有响应回来
    public long sequence;
    public int relation = -1;//-1:未初始化的默认值

    public String getContent() {
        return content;
    }

    public int getType3() {
        return type;
    }

    public String getRid() {
        return rid;
    }

    public String getSid() {
        return sid;
    }

    public long getTime() {
        return time;
    }


    /**
     * Lets callers overwrite the time that onRawResultContent sets; it stays -1 until one of them
     * writes it.
     */
    public void setTime(long time){
        this.time=time;
    }
    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }


    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/converse/pushConverseData";
    }

    public PushDataRequest(String sid, String rid, String content) {
        this(sid, rid, content, 1);
    }

    public PushDataRequest(String sid, String rid, String content, int type) {
        // The ChatRules levels are read when this constructor runs, so a later change to them does
        // not affect a request that already exists.
        this(sid, rid, content, type, "", ChatRules.groupLevel, ChatRules.vcallLevel, null);
    }

    public PushDataRequest(String sid, String rid, String content, int type,
                           ResultCallback callback) {
        this(sid, rid, content, type, "", ChatRules.groupLevel, ChatRules.vcallLevel, callback);
    }

    public PushDataRequest(String sid, String rid, String content, int type, String extra1,
                           int version, int miniVersion) {
        this(sid, rid, content, type, extra1, version, miniVersion, null);
    }


    public PushDataRequest(String sid, String rid, String content, int type, String extra1,
                           int version, int miniVersion, ResultCallback callback) {
        super(false);
        this.sid = sid;
        this.rid = rid;
        this.content = content;
        this.type = type;
        this.extra1 = extra1;
        this.version = version;
        this.miniVersion = miniVersion;
        setCallback(callback);
        build();
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<>();
        params.put("sid", sid);
        params.put("rid", rid);
        params.put("type", type + "");
        params.put("content", content);
        params.put("extra1", extra1);
        params.put("version", version + "");
        params.put("miniversion", miniVersion + "");
        // The device id and the chatSystem flag come from IMSessionManager here, not from LVIMSDK
        // as in the group requests.
        params.put("cmimDeviceId", IMSessionManager.getInstance().getDeviceId() + "");
        if (IMSessionManager.getInstance().isPrivateEnabled2()) {
            params.put("chatSystem", "3");
        }

        // Common parameters go in last, so one that uses a key set above replaces the message's
        // own value.
        Map<String, String> map = CommonParams.getCommonParams();
        if (null != map) {
            params.putAll(map);
        }

        return QueryUtil.buildQuery(params);
    }

    @Override
    public int onRawResultContent(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // getInt, getJSONObject and getString throw when status, data or code is missing or
            // has the wrong type, and that path returns 261. A reply that parses but has a status
            // other than 200 returns 260.
            if (jsonObject.getInt("status") == 200) {
                JSONObject jData = jsonObject.getJSONObject("data");
                String checkCode = jData.getString("code");
                // When the reply leaves them out, relation falls back to -1 and time to the device
                // clock in milliseconds, so time is no longer -1 once a 200 reply is handled.
                relation = jData.optInt("relation", -1);
                time = jData.optLong("time", System.currentTimeMillis());
                setResultObject(checkCode);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 261;
        }
        return 260;
    }
}
