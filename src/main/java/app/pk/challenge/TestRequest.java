package app.pk.challenge;

import com.live.immsgmodel.BaseContent;

import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.user.session.SessionManager;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads one room message for the message report (LiveStatistics.uploadContent, beside
 * MessageStreamRequest's tag counts): its type and its encoded body. The response is not read.
 */
public class TestRequest extends SessionManager.BaseSessionHttpMsg {
    public BaseContent content;

    public TestRequest(BaseContent content) {
        super(false);
        this.content = content;
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/test/message";
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", content.getClass().getSimpleName());
        params.put("content", new String(content.encode(), StandardCharsets.UTF_8));
        return QueryUtil.buildQuery(params);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String rawContent) {
        return 0;
    }
}
