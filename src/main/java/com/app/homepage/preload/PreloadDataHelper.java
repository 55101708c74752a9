/*
 * Prefetches several home-page lists ahead of time and keeps each result in a key-to-PreloadInfo
 * map until a consumer picks it up. preloadAndCacheData seeds the map with three entries, stamps
 * preloadTime and opens a message session. sendPreloadRequests then marks each seeded entry as
 * requesting and sends one HTTP message per key, and every callback lands in storeResult. A
 * consumer calls getCachedData: a finished entry is removed and returned, while an in-flight one
 * is returned so a PreloadListener can be attached; storeResult later hands that entry to the
 * listener instead of keeping it. The map is guarded by synchronizing on this helper.
 */
package com.app.homepage.preload;

import com.app.common.common.AsyncCancelCallBack;
import com.app.common.http.HttpManager;
import com.app.common.runtime.ApplicationDelegate;
import com.app.common.util.NetworkUtil;
import com.app.crash.ServiceConfigManager;
import com.app.dynamic.presenter.FeedPresenter;
import com.app.user.MsgSessionHelper;
import com.app.user.NewVideoMessage;
import com.app.user.World.bean.CountryBean;
import com.app.user.World.bean.QueryWorldMsg;
import com.app.user.World.bean.WorldCountryBean;
import com.app.user.account.AccountManager;
import com.app.user.account.SessionManager;
import com.app.user.follow.message.FollowBatchMessage;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PreloadDataHelper {

    /**
     * Lifetime of a preload in milliseconds: 2 * 60 * 1000 = 120000, i.e. two minutes, compared
     * against preloadTime by isCacheOutOfDate.
     */
    public static final int CACHED_VALID_TIME = 2 * 60 * 1000;
    
    /**
     * Wall-clock time of the last preload that passed the network check, or of construction if
     * none has run yet.
     */
    public long preloadTime;
    /**
     * Entries keyed by the CACHE_* strings; every read and write goes through a synchronized
     * (this) block, and sendPreloadRequests iterates only over a copy.
     */
    public HashMap<String, PreloadInfo> cache;
    
    /**
     * Tag attached to every request of the current preload and used to begin and commit the
     * session around them; replaced on each preloadAndCacheData that passes the network check.
     */
    public String sessionTag;
    /**
     * Passed to the new-live, world-live and follow-batch requests; starts at 1, and a change via
     * setGender only affects requests sent afterwards.
     */
    public int gender;
    
    /**
     * Cache keys; preloadAndCacheData seeds only CACHE_FOLLOW_BATCH, CACHE_NEW_LIVE and
     * CACHE_WORLD_LIVE, and sendPreloadRequests has a request case only for those three plus
     * CACHE_FOLLOW_FEED.
     */
    public static final String CACHE_FOLLOW_HEAD_SHORT_VIDEO = "1";
    public static final String CACHE_FOLLOW_LIVE = "2";
    public static final String CACHE_FOLLOW_FEED = "3";
    public static final String CACHE_FOLLOW_RECOMMEND_LIVE = "4";
    public static final String CACHE_FOLLOW_TOPIC = "5";
    public static final String CACHE_NEW_LIVE = "6";
    public static final String CACHE_WORLD_LIVE = "7";
    public static final String CACHE_FOLLOW_BATCH = "8";
    
    public PreloadDataHelper() {
        cache = new HashMap<String, PreloadInfo>();
        preloadTime = System.currentTimeMillis();
        gender = 1;
    }
    
    /**
     * Drops the entry so a later getCachedData returns null; a result arriving afterwards is still
     * stored, because storeResult recreates missing entries.
     */
    public void clearCachedDataForKey(String key) {
        synchronized (this) {
            cache.remove(key);
        }
    }
    
    /**
     * 获取缓存内数据：若请求完成则返回，并清空缓存；若请求中则返回当前信息；反之返回null；
     */
    public PreloadInfo getCachedData(String requestTag) {
        // Holding the lock keeps a callback's storeResult from completing or removing the entry
        // between the lookup and the removal below.
        synchronized (this) {
            PreloadInfo cachedData = cache.get(requestTag);
            if(cachedData == null) {
                return null;
            } else {
                // Removing a finished entry makes each result consumable once; a second call for
                // the same tag returns null.
                if(cachedData.isRequestComplete()) {
                    return cache.remove(requestTag);
                } else if(cachedData.isRequesting()) {
                    return cachedData;
                } else {
                    // Reached for an entry still in REQUEST_STATE_IDLE, i.e. seeded but not yet
                    // sent.
                    return null;
                }
            }
        }
    }
    
    public long getPreloadTime() {
        return preloadTime;
    }

    /**
     * Strict comparison: with preloadTime = 0 the cache is still valid at 120000 ms and out of
     * date from 120001 ms.
     */
    public boolean isCacheOutOfDate() {
        long curTime = System.currentTimeMillis();
        return curTime - preloadTime > CACHED_VALID_TIME;
    }
    
    /**
     * 预拉取指定数据
     */
    public void preloadAndCacheData() {
        // Without a network the previous cache, preloadTime and sessionTag are left untouched.
        if (!NetworkUtil.isNetworkAvailable(ApplicationDelegate
                .getApplication())) {
            return;
        }

        preloadTime = System.currentTimeMillis();
        synchronized (this) {
            // Clearing first discards unconsumed results and listeners from an earlier preload;
            // the three fresh idle entries decide which requests sendPreloadRequests sends.
            cache.clear();
            cache.put(CACHE_FOLLOW_BATCH, new PreloadInfo());
            cache.put(CACHE_NEW_LIVE, new PreloadInfo());
            cache.put(CACHE_WORLD_LIVE, new PreloadInfo());
        }

        // For a HashMap the hash code sums the entries' hashes, and PreloadInfo does not override
        // hashCode, so the fresh entries usually give each preload a tag different from the last.
        sessionTag = "" + cache.hashCode();
        // All requests are sent between beginSession and commitSession under this tag, and each
        // request is also stamped with it via setSessionTag.
        MsgSessionHelper.getInstance().beginSession(sessionTag);

        sendPreloadRequests();
        
        MsgSessionHelper.getInstance().commitSession(sessionTag);
    }
    
    public final void sendPreloadRequests() {
        HashMap<String, PreloadInfo> snapshot;
        synchronized (this) {
            // Copying under the lock lets the loop run without holding it, so callbacks can call
            // storeResult meanwhile; the copy shares the PreloadInfo objects, so the status set
            // below is seen through cache.
            snapshot = new HashMap<String, PreloadInfo>(cache);
        }
        Iterator<Map.Entry<String, PreloadInfo>> iter = snapshot.entrySet().iterator();
        while (iter.hasNext()) {
            @SuppressWarnings("rawtypes")
            Map.Entry entry = (Map.Entry) iter.next();
            String key = (String) entry.getKey();
            PreloadInfo info = (PreloadInfo) entry.getValue();
            // Set before sending so getCachedData treats the entry as in flight until its response
            // arrives.
            info.mRequestStatus = PreloadInfo.REQUEST_STATE_REQUESTING;
            
            switch (key) {
            case CACHE_FOLLOW_FEED:
                // The result comes back through onFollowFeedResult into the CACHE_FOLLOW_FEED
                // entry.
                FeedPresenter.getInstance().loadFollowFeedData(1, sessionTag,
                        (result, object) -> { this.onFollowFeedResult(result, object); });
                
                break;
            case CACHE_NEW_LIVE:
                SessionManager.BaseSessionHttpMsg2 newLiveMsg = new NewVideoMessage(true, 1, 30, gender,
                        (result, object) -> { this.onNewLiveResult(result, object); });
                newLiveMsg.setSessionTag(sessionTag);
                HttpManager.getInstance().send(newLiveMsg);
                
                break;
            case CACHE_WORLD_LIVE:
                // Reads the country code saved for the current user; the response handled below
                // may overwrite it.
                String countryCode = ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).getSelectCountryCode(AccountManager.getInst().getCurrentUserId());
                QueryWorldMsg msg = new QueryWorldMsg(1, countryCode, 0,
                        -1, -1, gender, new AsyncCancelCallBack() {

                            @Override
                            public void onResult(int result, Object object) {
                                // The response is stored before parsing under the literal "7",
                                // which equals CACHE_WORLD_LIVE, so a consumer gets it whatever
                                // the parsing does; only result code 1 goes on to be parsed.
                                storeResult(result, object, "7");
                                if (result != 1) {
                                    return;
                                }
                                if (object instanceof JSONObject) {
                                    JSONObject root = (JSONObject) object;
                                    JSONObject data = root.optJSONObject("data");
                                    if(data==null){
                                     return;   
                                    }
                                    // Expected shape is {"data": {"country_list": {...}}}; a
                                    // missing level or an unparseable list ends the callback
                                    // without changing the saved country.
                                    JSONObject countryList = data.optJSONObject("country_list");
                                    WorldCountryBean wBean = WorldCountryBean.parseJson(countryList);
                                    if(wBean==null){
                                        return;
                                    }
                                 // 当前国家信息
                                    CountryBean currentCountry = wBean.getCurrent_country();
                                    if(currentCountry!=null){
                                    // The response's current country becomes the saved selection
                                    // for the current user, and the ChangeTabCountry event carries
                                    // its name to EventBus subscribers.
                                    ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).setSelectCountryCode(AccountManager.getInst().getCurrentUserId(),currentCountry.countryCode);
                                    ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).setSelectCountry(AccountManager.getInst().getCurrentUserId(),currentCountry.countryName);
                                    EventBus.getDefault().post(new ChangeTabCountry(currentCountry.countryName));
                                    }
                                    
                                }
                            }

                            @Override
                            public void onCancel(JSONObject object) {
                                // A cancel is stored as result code 5 with a null object, which
                                // still marks the entry complete; since 5 is not 1, nothing is
                                // parsed.
                                onResult(5, null);
                            }
                        });
                msg.setSessionTag(sessionTag);
                HttpManager.getInstance().send(msg);
                break;
            case CACHE_FOLLOW_BATCH:
                SessionManager.BaseSessionHttpMsg2 followBatchMsg = new FollowBatchMessage(gender,
                        (result, object) -> { this.onFollowBatchResult(result, object); });
                followBatchMsg.setSessionTag(sessionTag);
                HttpManager.getInstance().send(followBatchMsg);
                
                break;
            }
        }
    }
    
    /**
     * EventBus payload posted after the world-live response changes the saved country; as a
     * non-static inner class each instance keeps a reference to the helper that created it.
     */
    public class ChangeTabCountry{
        
        public String name;

        public ChangeTabCountry(String name){
            this.name=name;
        }
        
        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
        
    }
    
    private void onFollowFeedResult(int result, Object object) {
        storeResult(result, object, CACHE_FOLLOW_FEED);
    }
    
    private void onNewLiveResult(int result, Object object) {
        storeResult(result, object, CACHE_NEW_LIVE);
    }
    
    private void onFollowBatchResult(int result, Object object) {
        storeResult(result, object, CACHE_FOLLOW_BATCH);
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    /**
     * Writes a response into the entry for key, creating the entry if it was removed or never
     * seeded, and marks it complete. If a listener was attached through getCachedData, the entry
     * is removed again and passed to it, so the result reaches the listener instead of a later
     * getCachedData; the listener runs while this helper's lock is held.
     */
    public final void storeResult(int result, Object object, String key) {
        synchronized (this) {
            PreloadInfo info = cache.get(key);
            if(info == null) {
                info = new PreloadInfo();
            }
            info.mResultCode = result;
            info.mObject = object;
            info.mRequestStatus = PreloadInfo.REQUEST_STATE_COMPLETE;
            cache.put(key, info);
            
            if(info.mPreloadListener != null) {
                PreloadInfo copyInfo = cache.remove(key);
                info.mPreloadListener.onRequestComplete(copyInfo);
            }
        }
    }
    
}
