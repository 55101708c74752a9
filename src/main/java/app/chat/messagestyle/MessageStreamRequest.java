/*
 * Posts a list of name/number pairs to the message-stream test endpoint as a form query, with no
 * GET parameters, and ignores whatever the server returns, always answering 0 from
 * onRawResultContent.
 */
package app.chat.messagestyle;

import app.config.ServerUrls;
import app.user.session.SessionManager;
import app.chat.common.QueryUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageStreamRequest extends SessionManager.BaseSessionHttpMsg {
    public List<Map.Entry<String, Integer>> entries;

    public MessageStreamRequest(List<Map.Entry<String, Integer>> entrySet) {
        super(false);
        this.entries = entrySet;
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase()+"/test/messagestream";
    }

    @Override
    public String getPostTextParam() {
        // Entries go through a HashMap, so a repeated key keeps its last value and the query order
        // need not follow the list order.
        HashMap<String, String> params = new HashMap<>();
        for (Map.Entry<String, Integer> entry : entries) {
            params.put(entry.getKey(), entry.getValue()+"");
        }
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
