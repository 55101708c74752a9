/*
 * Manages a live video's text bulletin and shop entry by sending add, hide and list requests
 * through HttpManager and saving the results per user in AppPreferences. saveBulletin and
 * addShopBulletin hand work to a pool task, which checks its input, updates saved state and sends
 * an AnnouncementAddRequest. The request's callback then stores the bulletin or reports the
 * outcome to the weakly held view. pendingBulletin is set before each text add and reset by
 * clearCurrent or by that add failing, so an equal resend is dropped only while it is set.
 * loadBulletins replaces the list and shop, merges saved per-id contents into it and delivers the
 * result through the handler.
 */
package app.live.bulletin;

import android.os.Handler;
import android.text.TextUtils;

import com.app.common.http.HttpManager;
import app.common.thread.AppExecutors;
import com.app.livesdk.R;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.video.chat.bulletin.BulletinInfo;
import com.torrovex.video.chat.wordcheck.WordChecker;

import app.config.FeatureFlags;
import app.context.AppState;
import app.live.config.ToastUtils;
import app.net.callback.ResultCallback;
import app.prefs.AppPreferences;
import app.user.session.UserSession;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BulletinPresenter2 implements BulletinPresenter {

    public static final String TAG = "d.t.f.a.p.f";
    /**
     * Held weakly so the presenter does not keep the view alive; every path that reports to the
     * view checks get() for null first.
     */
    public WeakReference<BulletinViewCallback> viewRef = null;
    /**
     * Bulletin the server last accepted, set by storeBulletin and nulled by clearCurrent;
     * persistBulletin saves it, or an empty string when it is null.
     */
    public BulletinInfo currentBulletin = null;
    /**
     * Assigned only from a loadBulletins result; addShopBulletin sends a shop but leaves this
     * field unchanged.
     */
    public ShopInfo shopInfo;
    /**
     * Bulletin of the most recent add request; it stays set after success, so sending an equal
     * bulletin again is skipped.
     */
    public BulletinInfo pendingBulletin = null;
    /**
     * Replaced as a whole by loadBulletins; storeBulletin and restoreContents write hintContent
     * into the entry whose id matches.
     */
    public List<BulletinInfo.BulletinRes> bulletinList = new ArrayList<>();
    /**
     * Maps bulletin id to its text, saved as a JSON array by persistContents and read back by
     * deleteBulletin.
     */
    public HashMap<String, String> announcements = new HashMap<>();
    public Handler handler;

    /**
     * Registers itself with the view through setPresenter, so the view can call back into this
     * presenter.
     */
    public BulletinPresenter2(BulletinViewCallback viewCallback, Handler handler) {
        this.viewRef = new WeakReference<BulletinViewCallback>(viewCallback);
        this.handler = handler;
        viewCallback.setPresenter(this);
    }

    /** Binds (or rebinds) the view that receives the results, held weakly as in the constructor. */
    @Override
    public void bindData(BulletinViewCallback viewCallback) {
        this.viewRef = new WeakReference<BulletinViewCallback>(viewCallback);
        viewCallback.setPresenter(this);
    }

    /** Shows the current bulletin again on the bound view. */
    @Override
    public void onResume() {
        BulletinViewCallback callback = viewRef.get();
        if (callback != null && currentBulletin != null) {
            callback.showLocalBulletin(currentBulletin);
        }
    }

    /**
     * Returns at once; ShopSendTask does the checks and the request on the pool.
     */
    @Override
    public void addShopBulletin(String videoId, ShopInfo shopInfo) {
        AppExecutors.runOnPool(new ShopSendTask(this, shopInfo, videoId));
    }

    @Override
    public ShopInfo getShopInfo() {
        return shopInfo;
    }

    /**
     * Returns the current bulletin's 1-based position with the shop entry counted first, or -1
     * when there is none. Example: current bulletin at index 2 with a shop gives 2 + 1 + 1 = 4. If
     * its id is not in the list, the result is 0, or 1 with a shop.
     */
    @Override
    public int getBulletinCount() {
        int currentIndex = -1;
        if (null != currentBulletin) {
            for (int i = 0; i < this.bulletinList.size(); i++) {
                if (TextUtils.equals(currentBulletin.res.id, bulletinList.get(i).id)) {
                    currentIndex = i;
                    break;
                }
            }
            if (shopInfo != null) {
                currentIndex++;
            }
            currentIndex++;
        }
        return currentIndex;
    }

    /**
     * Sends type 2 to show and 1 to hide. Hiding with no current bulletin sends nothing. Any
     * status-1 reply clears the current bulletin, whichever flag was passed. Status 2 reports a
     * DEL failure. Other statuses do nothing.
     */
    @Override
    public void setBulletinVisible(String videoId, final boolean visible) {
        if (TextUtils.isEmpty(videoId)) {
            if (FeatureFlags.debugEnabled) {
                throw new IllegalArgumentException("video id null");
            }
            return;
        }

        if (currentBulletin == null && !visible) {
            return;
        }
        int type = visible ? 2 : 1;

        AnnouncementDeleteRequest bulletinHintRequest = new AnnouncementDeleteRequest(videoId, type, new ResultCallback() {
            @Override
            public void onResult(int status, Object object) {
                if (status == 1) {
                    clearCurrent();
                } else if(status == 2){
                    reportFailure(BulletinInfo.BulletinOps.DEL);
                }
            }
        });
        HttpManager.getInstance().send(bulletinHintRequest);
    }

    /**
     * The reply is posted to handler before it touches the view or the fields. Status 1 with the
     * expected result type replaces bulletinList and shopInfo, runs restoreContents, then reports
     * success. Status 2 reports failure. Any other reply gives no callback.
     */
    @Override
    public void loadBulletins() {
        AnnouncementListRequest listRequest = new AnnouncementListRequest(new ResultCallback() {
            @Override
            public void onResult(final int status, final Object object) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(null != viewRef){
                            BulletinViewCallback callback = viewRef.get();
                            if(null != callback){
                                if(status == 1 && object instanceof AnnouncementListRequest.AnnouncementListResult){
                                    AnnouncementListRequest.AnnouncementListResult result = (AnnouncementListRequest.AnnouncementListResult)object;
                                    bulletinList = result.bulletins;
                                    shopInfo = result.shopInfo;
                                    restoreContents();
                                    callback.bulletinLoadComplete(true, bulletinList);
                                }else if(status == 2){
                                    callback.bulletinLoadComplete(false, null);
                                }
                            }
                        }
                    }
                });

            }
        });
        HttpManager.getInstance().send(listRequest);
    }

    @Override
    public List<BulletinInfo.BulletinRes> getBulletinResList() {
        return bulletinList;
    }

    @Override
    public BulletinInfo getLocalBulletin() {
        return currentBulletin;
    }

    /**
     * Reloads saved state and sends it again. Saved id/content pairs are merged into
     * announcements, overwriting equal ids. A JSONException keeps the pairs read before it.
     */
    @Override
    public void deleteBulletin(final String videoId) {
        String announcementContent = AppPreferences.initInstance(AppState.getApplication()).getLocalBulletinContent(UserSession.getInstance().getUserId());
        if (!TextUtils.isEmpty(announcementContent)) {
            try {
                JSONArray jsonArray = new JSONArray(announcementContent);
                int length = jsonArray.length();
                if (length != 0) {
                    for (int i = 0; i < length; i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String id = jsonObject.optString("key_announcement_id");
                        String content = jsonObject.optString("key_announcement_content");
                        announcements.put(id, content);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // A valid saved bulletin is resent with showLocal and isUpdate false, so the request uses
        // type 1 and nothing is shown on success.
        String bulletinString = AppPreferences.initInstance(AppState.getApplication()).getLocalBulletin(UserSession.getInstance().getUserId());
        if (!TextUtils.isEmpty(bulletinString)) {
            BulletinInfo bulletinInfo = BulletinInfo.fromJson(bulletinString);
            if (bulletinInfo.isValid()) {
                saveBulletin(videoId, bulletinInfo, false, false);
            }
        }
        String shopString = AppPreferences.initInstance(AppState.getApplication()).getLocalShopBulletin(UserSession.getInstance().getUserId());
        if (!TextUtils.isEmpty(shopString)) {
            // ShopInfo.fromJson returns an object even for bad JSON, so this send always runs once
            // a non-empty shop string is saved.
            ShopInfo tmpShopInfo = ShopInfo.fromJson(shopString);
            addShopBulletin(videoId, tmpShopInfo);
        }
    }

    /**
     * isUpdate becomes request type 2, otherwise 1. showLocal decides whether the view shows the
     * bulletin after the server accepts it.
     */
    @Override
    public void saveBulletin(String videoId, BulletinInfo bulletinInfo, boolean showLocal, boolean isUpdate) {
        AppExecutors.runOnPool(new AddBulletinTask(this, bulletinInfo, videoId, isUpdate, showLocal));
    }

    public final boolean isSameBulletin(BulletinInfo bulletinInfo) {
        // A bulletin equal to the pending one is dropped. clearCurrent and a failed add reset
        // pendingBulletin, so an equal resend after a failure is sent.
        return bulletinInfo != null && pendingBulletin != null && bulletinInfo.equals(pendingBulletin);
    }

    /**
     * Calls the view on the calling thread, without going through handler.
     */
    public final void reportFailure(BulletinInfo.BulletinOps ops) {
        BulletinViewCallback callback = viewRef.get();
        if (null != callback) {
            callback.failureCallback(ops);
        }
    }

    public final void reportSuccess(BulletinInfo.BulletinOps ops) {
        BulletinViewCallback callback = viewRef.get();
        if (null != callback) {
            callback.successCallback(ops);
        }
    }

    public final void reportShopSuccess(ShopInfo shopInfo) {
        BulletinViewCallback callback = viewRef.get();
        if (null != callback) {
            callback.shopSuccessCallback(shopInfo, 1);
        }
    }

    /**
     * Runs after a successful add. It keeps a clone as currentBulletin, records its content under
     * its id and in the matching list entry, then saves both. The view is shown the bulletinInfo
     * that was passed in, not the clone.
     */
    public final void storeBulletin(BulletinInfo bulletinInfo, boolean needShow) {
        currentBulletin = bulletinInfo.clone();
        if (currentBulletin != null) {
            announcements.put(currentBulletin.res.id, currentBulletin.content);
            for (int i = 0;i < bulletinList.size(); i ++){
                if(TextUtils.equals(currentBulletin.res.id, bulletinList.get(i).id)){
                    bulletinList.get(i).hintContent = currentBulletin.content;
                    break;
                }
            }
        }
        persistBulletin();
        persistContents();
        //是否需要立即-显示- 公告
        if (needShow) {
            if(null != viewRef){
                BulletinViewCallback callback = viewRef.get();
                if(null != callback){
                    callback.showLocalBulletin(bulletinInfo);
                }
            }
        }
    }

    /**
     * Resetting pendingBulletin lets an equal bulletin be sent again. The saved bulletin becomes
     * an empty string. announcements is left unchanged.
     */
    public final void clearCurrent() {
        if (null != currentBulletin) {
            currentBulletin = null;
        }
        pendingBulletin = null;
        persistBulletin();
    }

    /**
     * Copies each saved content into the matching list entry's hintContent. Because the inner loop
     * has no break, the last matching index wins. Ids missing from the list are removed through
     * iterator.remove, which avoids a ConcurrentModificationException. The removal is not saved
     * until persistContents runs again.
     */
    public final void restoreContents(){
        Iterator<Map.Entry<String, String>> iterator = announcements.entrySet().iterator();

        while(iterator.hasNext()){
            Map.Entry<String, String> entry = iterator.next();
            String id = entry.getKey();
            boolean visible = false;
            int position = 0;
            for(int i = 0;i < bulletinList.size(); i ++){
                if(TextUtils.equals(bulletinList.get(i).id, id)){
                    visible = true;
                    position = i;
                }
            }
            if(visible){
                bulletinList.get(position).hintContent = entry.getValue();
            }else{
                iterator.remove();
            }
        }
    }

    /**
     * Writes one object per entry, using the same keys deleteBulletin reads. An entry whose put
     * fails is still appended, possibly missing fields.
     */
    public final void persistContents(){
        JSONArray jsonArray = new JSONArray();
        for(Map.Entry<String, String> entry : announcements.entrySet()){
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("key_announcement_id", entry.getKey());
                jsonObject.put("key_announcement_content", entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
        }
        AppPreferences.initInstance(AppState.getApplication()).setLocalBulletinContent(UserSession.getInstance().getUserId(), jsonArray.toString());

    }

    public final void persistBulletin() {
        if (currentBulletin == null) {
            AppPreferences.initInstance(AppState.getApplication()).setLocalBulletin(UserSession.getInstance().getUserId(), "");
        } else {
            AppPreferences.initInstance(AppState.getApplication()).setLocalBulletin(UserSession.getInstance().getUserId(), currentBulletin.toJson());
        }
    }

    /**
     * A null shop is saved as an empty string. Text adds pass null here, and shop sends clear the
     * current bulletin, so saved state holds a text bulletin or a shop, not both.
     */
    public final void persistShopInfo(ShopInfo shopInfo) {
        if (shopInfo == null) {
            AppPreferences.initInstance(AppState.getApplication()).setLocalShopBulletin(UserSession.getInstance().getUserId(), "");
        } else {
            AppPreferences.initInstance(AppState.getApplication()).setLocalShopBulletin(UserSession.getInstance().getUserId(), shopInfo.toJson());
        }
    }

    /**
     * Throws on bad input only in debug builds, and then on the pool thread. Otherwise it returns
     * silently without sending.
     */
    private static class ShopSendTask implements Runnable{

        private final BulletinPresenter2 presenter;
        private final ShopInfo shopInfo;
        private final String videoId;

        public ShopSendTask(BulletinPresenter2 presenter, ShopInfo shopInfo, String videoId) {
            this.presenter = presenter;
            this.shopInfo = shopInfo;
            this.videoId = videoId;
        }

        @Override
        public void run() {
            if (shopInfo == null) {
                if (FeatureFlags.debugEnabled) {
                    throw new NullPointerException("shopInfo null");
                }

                return;
            }

            if (TextUtils.isEmpty(videoId)) {

                if (FeatureFlags.debugEnabled) {
                    throw new IllegalArgumentException("video id null");
                }

                return;
            }
            // Saved state changes before the request is sent, so the bulletin stays cleared and
            // the shop stays saved even if the request fails.
            presenter.clearCurrent();
            presenter.persistShopInfo(shopInfo);

            // Sends no bulletin with type 2; the shop itself is not passed to the request.
            AnnouncementAddRequest bulletinRequest = new AnnouncementAddRequest(videoId, null, 2, new ShopSendCallback(this));
            HttpManager.getInstance().send(bulletinRequest);
        }

        private static class ShopSendCallback implements ResultCallback{

            private final ShopSendTask task;

            public ShopSendCallback(ShopSendTask task) {
                this.task = task;
            }

            /**
             * Success reports the task's shop with code 1. Status 2 reports an ADD failure. Other
             * statuses do nothing.
             */
            @Override
            public void onResult(int status, Object object) {
                if (status == 1) {
                    task.presenter.reportShopSuccess(task.shopInfo);
                } else if(status == 2){
                    task.presenter.reportFailure(BulletinInfo.BulletinOps.ADD);
                }
            }
        }
    }

    /**
     * Checks run in order: null, invalid, empty video id, equal to pending, bad words. The first
     * that fails returns without a request. Toasts are posted to handler because run executes on
     * the pool.
     */
    private static class AddBulletinTask implements Runnable {

        private final BulletinPresenter2 presenter;
        private final BulletinInfo bulletin;
        private final String videoId;
        private final boolean replace;
        private final boolean showLocal;

        public AddBulletinTask(BulletinPresenter2 presenter, BulletinInfo bulletinInfo, String videoId, boolean isReplace, boolean showLocal) {
            this.presenter = presenter;
            this.bulletin = bulletinInfo;
            this.videoId = videoId;
            this.replace = isReplace;
            this.showLocal = showLocal;
        }

        @Override
        public void run() {
            if (bulletin == null) {
                if (FeatureFlags.debugEnabled) {
                    final Runnable task = new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToastFromText(AppState.getApplication(), "bulletinInfo null", 1);
                        }
                    };
                    presenter.handler.post(task);
                } else {
                    LogHelper.d(" bulletinfo ", " bulletinInfo is null");
                }

                return;
            }

            if (!bulletin.isValid()) {
                // the string form is built but not used
                bulletin.toString();
                if (FeatureFlags.debugEnabled) {
                    final Runnable task = new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToastFromText(AppState.getApplication(), "illegal bulletin parameters", 1);
                        }
                    };

                    presenter.handler.post(task);
                } else {
                    LogHelper.d(" bulletinfo ", " bulletinInfo is invalid");
                }

                return;
            }

            if (TextUtils.isEmpty(videoId)) {
                if (FeatureFlags.debugEnabled) {
                    final Runnable task = new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToastFromText(AppState.getApplication(), "video id null", 1);
                        }
                    };

                    presenter.handler.post(task);
                } else {
                    LogHelper.d(" bulletinfo ", " bulletinInfo is empty");
                }

                return;
            }

            // Drops the bulletin when it equals pendingBulletin, which blocks a resend of an
            // already accepted bulletin until clearCurrent runs.
            if (presenter.isSameBulletin(bulletin)) {
                LogHelper.d(" bulletinfo ", " bulletinInfo is equal");
                return;
            }


            // The bad-word toast shows in every build, unlike the debug-only toasts above.
            boolean containBadWord = WordChecker.getInstance().check(bulletin.content);
            if (containBadWord) {
                final Runnable task = new Runnable() {
                    @Override
                    public void run() {

                        ToastUtils.showToastFromRes(AppState.getApplication(),  R.string.contain_bad_words, 0);
                    }
                };

                presenter.handler.post(task);
                LogHelper.d(" bulletinfo ", " bulletinInfo is sensitive");
                return;

            }
            int type;
            if (replace) {
                type = 2;
            } else {
                type = 1;
            }
            // Clears the saved shop and marks this bulletin pending before sending, so a second
            // equal save started meanwhile is dropped.
            presenter.persistShopInfo(null);
            presenter.pendingBulletin = bulletin;
            AnnouncementAddRequest addRequest = new AnnouncementAddRequest(videoId, bulletin, type, new AddBulletinCallback(this));
            HttpManager.getInstance().send(addRequest);
        }

        private static class AddBulletinCallback implements ResultCallback {

            private final AddBulletinTask task;

            public AddBulletinCallback(AddBulletinTask task) {
                this.task = task;
            }

            @Override
            public void onResult(int status, Object object) {
                // Status 1 stores the bulletin before reporting ADD success, so the view sees the
                // updated state. Other statuses besides 2 do nothing.
                if (status == 1) {
                    task.presenter.storeBulletin(task.bulletin, task.showLocal);
                    task.presenter.reportSuccess(BulletinInfo.BulletinOps.ADD);
                    if (task.replace) {
                    } else {
                    }
                } else if(status == 2){
                    // Compares references, so a failure does not clear a newer pending bulletin
                    // sent by a later task.
                    if (task.presenter.pendingBulletin == task.bulletin) task.presenter.pendingBulletin = null;
                    task.presenter.reportFailure(BulletinInfo.BulletinOps.ADD);
                }
            }
        }

    }

}
