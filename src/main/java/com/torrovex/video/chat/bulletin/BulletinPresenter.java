/*
 * Drives the bulletin screen: it keeps the current bulletin, the server list and a map of
 * per-bulletin draft text, and mirrors them into per-user storage through ServiceConfigManager,
 * keyed by the current user id. Saving runs as background IO tasks and deleting or refreshing as
 * HTTP requests, each given this presenter, whose public methods such as setCurrentBulletin,
 * clearCurrentBulletin and applyLocalContents update that state. The view is held only weakly, and
 * every forward to it checks it is still alive. loadLocalBulletin restores the drafts, then the
 * saved bulletin, then the saved shop bulletin.
 */
package com.torrovex.video.chat.bulletin;

import android.os.Handler;
import android.text.TextUtils;

import com.app.common.http.HttpManager;
import com.app.common.run.BackgroundThreadPool;
import com.app.common.runtime.ApplicationDelegate;
import com.app.crash.ServiceConfigManager;
import com.app.live.utils.CommonConflict;
import com.app.user.account.AccountManager;

import dispatch.presenter.chat.async.bulletin.DeleteCallback;
import dispatch.presenter.chat.async.bulletin.ResListCallback;
import dispatch.presenter.chat.async.bulletin.SaveBulletinTask;
import dispatch.presenter.chat.async.bulletin.SaveShopBulletinTask;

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
    public final static String TAG = BulletinPresenter.class.getName();

    /**
     * Weak, so the presenter does not keep its view alive; each use null-checks get().
     */
    public WeakReference<BulletinContract.View> viewRef = null;
    public Handler mHandler;

    public BulletinInfo currentBulletin = null;
    /**
     * Compared in isSameAsPending and reset by clearCurrentBulletin; this class never sets it to a
     * non-null value.
     */
    public BulletinInfo pendingBulletin = null;
    public List<BulletinInfo.BulletinRes> bulletinList = new ArrayList<>();
    /**
     * Maps announcement id to the latest text entered for it; written as a JSON array by
     * saveLocalContents and pruned by applyLocalContents.
     */
    public HashMap<String, String> localContents = new HashMap<>();
    public BulletinShopInfo shopInfo;

    public BulletinPresenter(BulletinContract.View view, Handler mHandler) {
        this.viewRef = new WeakReference<>(view);
        this.mHandler = mHandler;

        view.setPresenter(this);
    }

    @Override
    public void loadLocalBulletin(String videoId) {
        // 加载网络公告的备选文字
        String optionStr = ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication())
                .getLocalBulletinContent(AccountManager.getInst().getCurrentUserId());

        if (!TextUtils.isEmpty(optionStr)) {
            try {
                JSONArray jsonArray = new JSONArray(optionStr);
                int len = jsonArray.length();
                if (len != 0) {
                    for (int i = 0; i < len; i++) {
                        JSONObject json = jsonArray.getJSONObject(i);
                        // An absent key reads as an empty string through optString, and a later
                        // duplicate id overwrites an earlier one; a parse error part-way keeps the
                        // entries already read.
                        String k = json.optString("key_announcement_id");
                        String v = json.optString("key_announcement_content");

                        localContents.put(k, v);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // 恢复本地公告
        String localBulletin = ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication())
                .getLocalBulletin(AccountManager.getInst().getCurrentUserId());

        if (!TextUtils.isEmpty(localBulletin)) {
            BulletinInfo info = BulletinInfo.fromJson(localBulletin);
            // Only a bulletin that passes isValid is re-saved, with needPush and createBulletin
            // both false.
            if (info.isValid()) {
                saveBulletin(videoId, info, false, false);
            }
        }

        // 加载并保存小店公告
        String localShopBulletin = ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication())
                .getLocalShopBulletin(AccountManager.getInst().getCurrentUserId());

        if (!TextUtils.isEmpty(localShopBulletin)) {
            saveShopBulletin(videoId, BulletinShopInfo.fromJsonStr(localShopBulletin));
        }
    }

    @Override
    public BulletinShopInfo getShopInfo() {
        return shopInfo;
    }

    @Override
    public List<BulletinInfo.BulletinRes> getBulletinList() {
        return bulletinList;
    }

    @Override
    public void deleteBulletin(String videoId, boolean isFakeLocal) {
        // In a debug server environment an empty id throws; elsewhere the call is dropped without
        // notice.
        if (TextUtils.isEmpty(videoId)) {
            if (CommonConflict.DEBUG_SERVER_ENV) {
                throw new IllegalArgumentException("video id null");
            }
            return;
        }

        // Without a current bulletin only a local-only delete (isFakeLocal) goes ahead; it is sent
        // as content_type 2, a normal delete as 1.
        if (currentBulletin == null && !isFakeLocal) {
            return;
        }

        BulletinMsg.Delete msg = new BulletinMsg.Delete(videoId,
                isFakeLocal ? 2 : 1, new DeleteCallback(BulletinPresenter.this));
        HttpManager.getInstance().send(msg);
    }

    public final void successCallback(BulletinInfo.BulletinOps opAction) {
        BulletinContract.View view = viewRef.get();
        if (view != null) {
            view.successCallback(opAction);
        }
    }

    public final void failureCallback(BulletinInfo.BulletinOps opAction) {
        BulletinContract.View view = viewRef.get();
        if (view != null) {
            view.failureCallback(opAction);
        }
    }

    @Override
    public void saveBulletin(final String videoId, BulletinInfo info,
                             boolean needPush, boolean createBulletin) {
        // The task takes createBulletin before needPush, the reverse of this method's parameter
        // order.
        BackgroundThreadPool.executeIoTask(
                new SaveBulletinTask(BulletinPresenter.this, info, videoId, createBulletin, needPush));
    }

    @Override
    public void saveShopBulletin(final String videoId, BulletinShopInfo info) {
        BackgroundThreadPool.executeIoTask(new SaveShopBulletinTask(BulletinPresenter.this, info, videoId));
    }

    /**
     * A null shop bulletin is stored as an empty string, which loadLocalBulletin skips on the next
     * restore.
     */
    public final void saveLocalShopBulletin(BulletinShopInfo info) {
        if (info == null) {
            ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).setLocalShopBulletin(
                    AccountManager.getInst().getCurrentUserId(), "");
        } else {
            ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).setLocalShopBulletin(
                    AccountManager.getInst().getCurrentUserId(), info.buildJsonStr());
        }
    }

    /**
     * info must be non-null because clone() is called on it before any check. The clone becomes
     * current, its content is recorded as the draft for its id and copied into the matching list
     * entry's hintContent, then both the bulletin and the draft map are written to storage. The
     * view is shown the passed info, not the clone.
     */
    public final void setCurrentBulletin(BulletinInfo info, boolean needRefresh) {
        currentBulletin = info.clone();
        if (currentBulletin != null) {
            localContents.put(currentBulletin.res.id, currentBulletin.content);
            for (int i = 0; i < bulletinList.size(); i ++) {
                if (TextUtils.equals(currentBulletin.res.id, bulletinList.get(i).id)) {
                    bulletinList.get(i).hintContent = currentBulletin.content;
                    break;
                }
            }
        }

        saveCurrentBulletinLocally();
        saveLocalContents();

        if (needRefresh) {
            if (viewRef != null) {
                BulletinContract.View view = viewRef.get();
                if (view != null) {
                    view.showLocalBulletin(info);
                }
            }
        }
    }

    /**
     * Clears both the current and pending bulletin and stores an empty bulletin, but leaves the
     * draft map as it is.
     */
    public final void clearCurrentBulletin() {
        if (currentBulletin != null) {
            currentBulletin = null;
        }

        pendingBulletin = null;
        saveCurrentBulletinLocally();
    }

    public final boolean isSameAsPending(BulletinInfo info) {
        return info != null && pendingBulletin != null && info.equals(pendingBulletin);
    }

    public final void saveCurrentBulletinLocally() {
        if (currentBulletin == null) {
            ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).setLocalBulletin(
                    AccountManager.getInst().getCurrentUserId(), "");
        } else {
            ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).setLocalBulletin(
                    AccountManager.getInst().getCurrentUserId(), currentBulletin.toJson());
        }
    }

    public final void saveLocalContents() {
        // Rebuilds the whole array each time, so storage holds exactly the current map; if a put
        // fails, the partly filled object is still appended.
        JSONArray array = new JSONArray();
        Iterator<Map.Entry<String, String>> it = localContents.entrySet().iterator();
        while(it.hasNext()) {
            Map.Entry<String, String> entry = it.next();

            JSONObject ob = new JSONObject();
            try {
                ob.put("key_announcement_id", entry.getKey());
                ob.put("key_announcement_content", entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            array.put(ob);
        }

        ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).setLocalBulletinContent(
                AccountManager.getInst().getCurrentUserId(), array.toString());
    }

    // 将从网络列表中还原的编辑内容和临时保存的相关内容关联上
    public final void applyLocalContents() {
        // Drops drafts whose id is not in the fetched list, removing through the iterator so the
        // map can change during the loop; for a match the draft becomes that entry's hintContent.
        // The inner loop does not break, so with duplicate ids the last match wins.
        Iterator<Map.Entry<String, String>> it = localContents.entrySet().iterator();
        while(it.hasNext()) {
            Map.Entry<String, String> entry = it.next();

            String id = entry.getKey();
            int index = -1;

            for (int i = 0; i < bulletinList.size(); i ++) {
                if (TextUtils.equals(bulletinList.get(i).id, id)) {
                    index = i;
                }
            }

            if (index != -1) {
                bulletinList.get(index).hintContent = entry.getValue();
            } else {
                it.remove();
            }
        }
    }

    @Override
    public void refreshBulletins() {
        BulletinMsg.ResList msg = new BulletinMsg.ResList(new ResListCallback(BulletinPresenter.this));
        HttpManager.getInstance().send(msg);
    }

    @Override
    public int getCurrentIndex() {
        // Returns -1 when there is no current bulletin. Otherwise it adds 1 to the list position,
        // or 2 when shopInfo is set: a match at list index 1 gives 3 with a shop and 2 without. An
        // id not found in the list stays -1 before the addition.
        int index = -1;
        if (currentBulletin != null) {
            for (int i = 0; i < bulletinList.size(); i ++) {
                if (TextUtils.equals(currentBulletin.res.id, bulletinList.get(i).id)) {
                    index = i;
                    break;
                }
            }

            // 前面再加一个小店公告
            if (shopInfo != null) {
                index = index + 2;
            } else {
                index = index + 1;
            }
        }
        return index;
    }

    @Override
    public BulletinInfo getCurrentBulletin() {
        return currentBulletin;
    }

    public final void notifyShopSuccess(BulletinShopInfo info) {
        BulletinContract.View view = viewRef.get();
        if (view != null) {
            view.shopSuccessCallback(info, 1);
        }
    }
}
