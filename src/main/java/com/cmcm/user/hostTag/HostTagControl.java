/*
 * Process-wide access point for host tags. It keeps a local record of tags per host through
 * ConfigManager and sends the tag-list and set-tag requests through HttpManager. Tag-list replies
 * reach the caller's HostTagAllListCallBcck through a TagListCallback that also receives this
 * control. Both local keys and values mix in the current account uid, so records depend on who is
 * logged in.
 */
package com.cmcm.user.hostTag;

import shared.live.user.hosttag.TagListCallback;

import com.cm.common.common.AsyncActionCallback;
import com.cm.common.http.HttpManager;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.config.ConfigManager;
import com.cmcm.user.hostTag.model.HostTagMessage;
import com.cmcm.user.hostTag.model.TagModel;

import java.util.List;

public class HostTagControl {

    public boolean initialized = false;

    public interface HostTagAllListCallBcck {

        void onTagsLoaded(List<TagModel> tagModelList);

        void onTagsError(int statusCode);

    }

    public interface HostTagTopCallBcak {

    }

    /**
     * Holder idiom: the instance is created lazily and thread-safely on the first getInstance
     * call.
     */
    private static final class InstanceHolder {
        public static final HostTagControl INSTANCE = new HostTagControl();
    }

    public static HostTagControl getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public HostTagControl() {

    }

    /**
     * 保存在本地
     */
    public void saveTags(final String uid, String tags) {
        // Stores, under the host uid as key, the tags followed by ";" and the current account uid;
        // for example, tags "3,7" for account "42" become "3,7;42".
        ConfigManager.getIns().setHostTag(uid, tags + ";" + AccountManager.getInstance().getUid());
    }

    /**
     * 获取本地保存的Tags
     */
    public String getSavedTags(String uid) {
        // Looks up the key built as host uid, ";", current account uid; for example, host "100"
        // and account "42" give "100;42".
        String hostTag = ConfigManager.getIns().getHostTag(uid + ";" + AccountManager.getInstance().getUid());
        return hostTag;
    }

    /**
     * 获取所有Tags
     */
    public void getTagList(final String uid, final HostTagAllListCallBcck callBcck) {
        requestTagList(uid, callBcck);
    }

    /**
     * 请求数据
     *
     * @param callback 回调
     */
    public final void requestTagList(String uid, final HostTagAllListCallBcck callback) {
        // The raw callback is wrapped so replies pass through TagListCallback together with this
        // control.
        HostTagMessage.GetTagListMessage message = new HostTagMessage.GetTagListMessage(uid, new TagListCallback(this, callback));
        HttpManager.getInstance().send(message);
    }

    /**
     * 请求设置Tag选项到服务器
     */
    public final void requestSetTag(String vid, String tagId, String hostUid, AsyncActionCallback callBcck) {
        // The message constructor takes hostUid before tagId, unlike this method's parameter
        // order.
        HostTagMessage.SetTagMessage setTagMessage = new HostTagMessage.SetTagMessage(vid, hostUid, tagId, callBcck);
        HttpManager.getInstance().send(setTagMessage);
    }

    public void setTags(String vid, String tagId, String hostUid, AsyncActionCallback callBcck) {
        requestSetTag(vid, tagId, hostUid, callBcck);
    }
}
