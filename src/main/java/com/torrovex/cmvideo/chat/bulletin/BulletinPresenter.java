/*
 * Manages the chat bulletin for the current account by keeping the selected bulletin, the optional
 * shop entry, the resource list and a map of per-resource announcement texts, and persisting each
 * of these through ServiceConfigManager under the user id. requestBulletin restores all three from
 * storage and replays the stored bulletin and shop info through sendBulletin and sendShopInfo,
 * which hand the work to background runnables that receive this presenter. The save methods write
 * the state back, and the notify methods and saveBulletin push results to the view through a weak
 * reference. The fields are public and have no synchronization, so callers need to keep the order
 * of reads and writes consistent.
 */
package com.torrovex.cmvideo.chat.bulletin;

import android.os.Handler;
import android.text.TextUtils;

import client.video.app.chat.bulletin.DeleteBulletinCallback;
import client.video.app.chat.bulletin.ResListCallback;
import client.video.app.chat.bulletin.SendBulletinRunnable;
import client.video.app.chat.bulletin.SendShopInfoRunnable;

import com.cm.common.http.HttpManager;
import com.cm.common.run.BackgroundThreadPool;
import com.cm.common.runtime.ApplicationDelegate;
import com.cm.crash.ServiceConfigManager;
import com.cmcm.live.utils.CommonConflict;
import com.cmcm.user.account.AccountManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BulletinPresenter implements BulletinContract.Presenter {
    public static final String TAG = BulletinPresenter.class.getName();
    /**
     * Held weakly so the presenter does not keep the view alive, which means every use has to
     * check for null.
     */
    public WeakReference<BulletinContract.View> viewRef = null;
    public BulletinInfo bulletinInfo = null;
    public BulletinShopInfo shopInfo;
    public Handler mHandler;
    /**
     * Read only by isLastInfo and reset to null by clearCurrent.
     */
    public BulletinInfo lastInfo = null;
    public List<BulletinInfo.BulletinRes> resList = new ArrayList<>();
    /**
     * Maps a resource id to the last bulletin text used with that resource, and is persisted as a
     * JSON array by saveAnnouncements.
     */
    public HashMap<String, String> announcementMap = new HashMap<>();

    public BulletinPresenter(BulletinContract.View view, Handler handler) {
        viewRef = new WeakReference<>(view);
        mHandler = handler;
        // Registers this presenter with the view as soon as it is built, so the view can call back
        // before any request is made.
        view.setPresenter(this);
    }

    /**
     * 返回当前公告在资源列表中的位置（从1开始，有商店入口时再加1）
     * -1无公告
     */
    @Override
    public int getBulletinType() {
        // Example: the current bulletin's resource is at list index 2, so this returns 4 with a
        // shop entry and 3 without one. If the id is not in the list, index stays -1 and the
        // result is 1 or 0, not -1.
        if (bulletinInfo != null) {
            int index = -1;
            for (int i = 0; i < resList.size(); i++) {
                if (TextUtils.equals(bulletinInfo.res.id, resList.get(i).id)) {
                    index = i;
                    break;
                }
            }
            if (shopInfo != null) {
                return index + 2;
            } else {
                return index + 1;
            }
        }
        return -1;
    }

    @Override
    public void requestBulletin(String videoId) {
        // The stored value is a JSON array of id and content pairs, which is the format
        // saveAnnouncements writes. Entries are merged into the map, so a repeated id keeps its
        // last content.
        String localContent = ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).getLocalBulletinContent(AccountManager.getInstance().getUid());
        if (!TextUtils.isEmpty(localContent)) {
            try {
                JSONArray jsonArray = new JSONArray(localContent);
                int length = jsonArray.length();
                if (length != 0) {
                    for (int i = 0; i < length; i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String id = jsonObject.optString("key_announcement_id");
                        String content = jsonObject.optString("key_announcement_content");
                        announcementMap.put(id, content);
                    }
                }
            } catch (JSONException e) {
                // Entries parsed before a malformed element are kept in the map.
                e.printStackTrace();
            }
        }
        String localBulletin = ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).getLocalBulletin(AccountManager.getInstance().getUid());
        if (!TextUtils.isEmpty(localBulletin)) {
            BulletinInfo info = BulletinInfo.fromJson(localBulletin);
            // The cached bulletin is replayed with show and replace both false.
            if (info.isValid()) {
                sendBulletin(videoId, info, false, false);
            }
        }
        String localShopInfo = ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).getLocalShopBulletin(AccountManager.getInstance().getUid());
        if (!TextUtils.isEmpty(localShopInfo)) {
            BulletinShopInfo info = BulletinShopInfo.fromJson(localShopInfo);
            sendShopInfo(videoId, info);
        }
    }

    @Override
    public BulletinInfo getBulletinInfo() {
        return bulletinInfo;
    }

    @Override
    public BulletinShopInfo getShopInfo() {
        return shopInfo;
    }

    @Override
    public void deleteBulletin() {
        BulletinMsg.ResList getResList = new BulletinMsg.ResList(new ResListCallback(this));
        HttpManager.getInstance().sendRequest(getResList);
    }

    public final void clearCurrent() {
        if (bulletinInfo != null) {
            // Storage is cleared too, because saveCurrentBulletin writes an empty string once
            // bulletinInfo is null.
            bulletinInfo = null;
        }
        lastInfo = null;
        saveCurrentBulletin();
    }

    public final void applyAnnouncements() {
        // Uses an explicit iterator because entries are removed inside the loop; calling remove on
        // the map directly would make iteration fail.
        Iterator<Map.Entry<String, String>> iterator = announcementMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String key = entry.getKey();
            boolean have = false;
            int index = 0;
            // The loop does not break, so if an id appears more than once, the last match receives
            // the content.
            for (int i = 0; i < resList.size(); i++) {
                if (TextUtils.equals(resList.get(i).id, key)) {
                    have = true;
                    index = i;
                }
            }
            if (have) {
                resList.get(index).defaultContent = entry.getValue();
            } else {
                // Announcements whose resource is no longer in resList are dropped, which keeps
                // the map limited to current resources.
                iterator.remove();
            }
        }
    }

    public final void saveCurrentBulletin() {
        if (bulletinInfo == null) {
            // Storing an empty string makes requestBulletin's isEmpty check skip the restore.
            ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).setLocalBulletin(AccountManager.getInstance().getUid(), "");
        } else {
            ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).setLocalBulletin(AccountManager.getInstance().getUid(), bulletinInfo.toJson());
        }
    }

    public final void saveAnnouncements() {
        JSONArray jsonArray = new JSONArray();
        for (Map.Entry<String, String> entry : announcementMap.entrySet()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("key_announcement_id", entry.getKey());
                jsonObject.put("key_announcement_content", entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
        }
        // The whole map is rewritten on every call, so storage always mirrors announcementMap
        // exactly.
        ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).setLocalBulletinContent(AccountManager.getInstance().getUid(), jsonArray.toString());
    }

    @Override
    public List<BulletinInfo.BulletinRes> getBulletinResList() {
        return resList;
    }

    @Override
    public void requestResList(String videoId, boolean bActivity) {
        // With an empty id, this throws only when the main-thread check flag is set. Otherwise it
        // returns without sending anything.
        if (TextUtils.isEmpty(videoId)) {
            if (CommonConflict.mainThreadCheckEnabled) {
                throw new IllegalArgumentException("video id null");
            }
            return;
        }
        if (bulletinInfo != null || bActivity) {
            // A request goes out only when a bulletin is current or bActivity is set; type 2 is
            // used for activity requests and type 1 otherwise.
            int type = bActivity ? 2 : 1;
            BulletinMsg.Delete resList = new BulletinMsg.Delete(videoId, type, new DeleteBulletinCallback(this));
            HttpManager.getInstance().sendRequest(resList);
        }
    }

    @Override
    public void sendBulletin(String videoId, BulletinInfo info, boolean show, boolean replace) {
        // The runnable takes replace before show, which is the reverse of this method's parameter
        // order.
        BackgroundThreadPool.execute2(new SendBulletinRunnable(this, info, videoId, replace, show));
    }

    @Override
    public void sendShopInfo(String videoId, BulletinShopInfo shopInfo) {
        BackgroundThreadPool.execute2(new SendShopInfoRunnable(this, shopInfo, videoId));
    }

    public final boolean isLastInfo(BulletinInfo info) {
        if (info == null) {
            return false;
        }
        // Comparison uses equals, so an equal but separate BulletinInfo also counts as the last
        // one.
        return lastInfo != null && info.equals(lastInfo);
    }

    public final void notifyOpsShown(BulletinInfo.BulletinOps ops) {
        BulletinContract.View view = viewRef.get();
        if (view != null) {
            view.showOps(ops);
        }
    }

    public final void notifyOpsRemoved(BulletinInfo.BulletinOps ops) {
        BulletinContract.View view = viewRef.get();
        if (view != null) {
            view.updateOps(ops);
        }
    }

    public final void notifyShopInfo(BulletinShopInfo info) {
        BulletinContract.View view = viewRef.get();
        if (view != null) {
            // Always passes 1 as the second argument.
            view.showShop(info, 1);
        }
    }

    public final void saveShopInfo(BulletinShopInfo info) {
        if (info == null) {
            ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).setLocalShopBulletin(AccountManager.getInstance().getUid(), "");
        } else {
            ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).setLocalShopBulletin(AccountManager.getInstance().getUid(), info.toJson());
        }
    }

    public final void saveBulletin(BulletinInfo info, boolean needShow) {
        // info must not be null, because clone is called on it. The presenter keeps a clone, so
        // later changes to the caller's object do not affect the stored bulletin.
        this.bulletinInfo = info.clone();
        if (bulletinInfo != null) {
            announcementMap.put(bulletinInfo.res.id, bulletinInfo.content);
            for (int i = 0; i < resList.size(); i++) {
                if (TextUtils.equals(bulletinInfo.res.id, resList.get(i).id)) {
                    // Only the first matching resource is updated here, while applyAnnouncements
                    // updates the last match.
                    resList.get(i).defaultContent = bulletinInfo.content;
                    break;
                }
            }
        }

        // The bulletin and the announcements are both persisted before the view is told, so a
        // restore started from the callback sees the new state.
        saveCurrentBulletin();
        saveAnnouncements();
        if (needShow && viewRef != null) {
            BulletinContract.View view = viewRef.get();
            if (view != null) {
                // The view is given the caller's original object, not the stored clone.
                view.showBulletin(info);
            }
        }
    }
}
