/*
 * Loads the two-level group tag tree for the signed-in user. Each tags entry becomes a
 * GroupTagNode whose header comes from level1 and whose children come from level2. The body
 * carries the user id, the IM device id and, when groups are enabled, chatSystem.
 * onRawResultContent returns 1 with the node list only for status 200 with a tags array, and 2
 * otherwise.
 */
package app.group.request;

import android.text.TextUtils;

import com.app.letter.view.BO.GroupTagInfo;
import com.im.imlogic.LVIMSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.net.callback.ResultCallback;
import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.letter.chat2.GroupTagNode;
import app.user.session.UserSession;
import app.user.session.SessionManager.BaseSessionHttpMsg;

public class GroupTagsRequest extends BaseSessionHttpMsg {

    public GroupTagsRequest(ResultCallback callback) {
        super(false);

        setCallback(callback);
        addSignature();
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.groupTagsUrl();
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", UserSession.getInstance().getUserId());
        map.put("cmimDeviceId",""+ LVIMSDK.sharedInstance().getDeviceID());
        if (LVIMSDK.sharedInstance().isGroupEnabled()){
            map.put("chatSystem","3");
        }
        return QueryUtil.buildQuery(map);
    }

    @Override
    public int onRawResultContent(String rawResultContent) {

        if (TextUtils.isEmpty(rawResultContent)) return 2;

        try{

            JSONObject jsonObject = new JSONObject(rawResultContent);

            int errorCode = jsonObject.optInt("status");
            if (errorCode == 200){
                List<GroupTagNode> list = new ArrayList<>();
                JSONObject data = jsonObject.optJSONObject("data");
                JSONArray tags = null == data ? null : data.optJSONArray("tags");
                // A status-200 reply without data or tags counts as failure here: it returns 2 and
                // sets no result, unlike the group list requests.
                if (null == tags) return 2;

                for (int i = 0; i < tags.length(); ++i){

                    JSONObject tag = tags.optJSONObject(i);
                    // Non-object entries in tags are skipped, so a three-element tags array
                    // containing one string yields two nodes.
                    if (null != tag) {

                        GroupTagNode tagNode = new GroupTagNode();

                        // A missing level1 passes null to GroupTagInfo.fromJson.
                        tagNode.header = GroupTagInfo.fromJson(tag.optJSONObject("level1"));
                        JSONArray children = tag.optJSONArray("level2");
                        // children is always a non-null list, empty when level2 is missing, so
                        // consumers can iterate it without a null check.
                        tagNode.children = new ArrayList<>();
                        if (null != children) {
                            for (int j = 0; j < children.length(); ++j) {
                                // Non-object level2 elements are not filtered out; optJSONObject
                                // gives null, and that null goes to GroupTagInfo.fromJson.
                                tagNode.children.add(GroupTagInfo.fromJson(children.optJSONObject(j)));
                            }
                        }
                        list.add(tagNode);
                    }

                }

                setResultObject(list);

                return 1;
            }

        }catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;

    }
}
