package app.pk.challenge;

import android.text.TextUtils;

import com.torrovex.video.chat.SignatureGen;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;
import app.user.session.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Switches one kind of PK invite ("friend", "challenge") on or off, as the PK game's invite switch
 * (RendaBexInviteManageMessage) does for a vid. Returns 1 only for status 200.
 */
public class InviteManageRequest extends SessionManager.BaseSessionHttpMsg {

    public String type;
    public String vid;
    public boolean isOpen;

    public InviteManageRequest(boolean needSession, String type, String vid, boolean isOpen, ResultCallback callback) {
        super(needSession);
        this.type = type;
        this.vid = vid;
        this.isOpen = isOpen;
        addSignature();
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/livePk/inviteManage";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("vid", vid);
        map.put("open", isOpen ? "1" : "0");
        map.put("uid", UserSession.getInstance().getUserId());
        return SignatureGen.getRequestString(map);
    }

    @Override
    public int onRawResultContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        try {
            return new JSONObject(content).optInt("status") == 200 ? 1 : 2;
        } catch (JSONException e) {
            return 2;
        }
    }
}
