/*
 * Requests the member list for the group identified by key and hands the reply to a
 * GroupDetailCallback. That callback's task later calls parseGroupList, which casts the returned
 * data to a list without checking its element type.
 */
package app.data.loader;

import android.os.Handler;

import app.group.GroupApi;
import app.homepage.data.DataResultListener;
import app.homepage.data.DataRequester;

import com.app.letter.view.BO.GroupDetailBo;

import java.util.List;

public class GroupDetailListLoader implements DataRequester<List<GroupDetailBo>> {
    public String key;

    public GroupDetailListLoader(String key) {
        this.key = key;
    }

    @Override
    public void request(boolean refresh, String tag, Handler handler, DataResultListener<List<GroupDetailBo>> resultCallback) {
        GroupApi.getInstance().requestMembersList(this.key, new GroupDetailCallback(this, handler, refresh, resultCallback));
    }

    public List<GroupDetailBo> parseGroupList(boolean refresh, int code, Object data) {
        return (List) data;
    }
}
