/*
 * Caches gift lists per area in one shared instance and fetches missing areas over HTTP.
 * queryGifts stores an empty list as a pending marker before sending, so repeat calls see the key
 * and skip a second request. Success fills the marker and hands the whole map to the listener.
 * Failure drops the marker and retries once after 500 ms. Null and empty area names share the
 * empty-string key.
 */
package com.cmcm.letter.view.chat;

import android.os.Handler;
import android.text.TextUtils;

import com.cm.common.http.HttpManager;
import com.cm.common.http.HttpResponseInfo;
import com.cm.common.http.IHttpListener;
import com.torrovex.cmvideo.chat.gift_v2.QueryAreaGiftListMessageV2;
import com.torrovex.cmvideo.chat.gift_v2.bean.GiftV2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChatGiftsListManager {

  public String TAG = "ChatGiftsListManager";

  public static ChatGiftsListManager instance;

  public List<GiftV2> giftList = null;
  public Map<String, List<GiftV2>> areaGiftsMap = null;
  
  public String target;
  /**
   * Shared by every area: the first failure sets it to 1 and schedules a retry, and a failure that
   * finds it at 1 resets it to 0 without retrying.
   */
  public int retryCount = 0;
  /**
   * Bound to the looper of the thread that first calls getInstance, so retries run on that thread.
   */
  public Handler mHandler = new Handler();

  public static ChatGiftsListManager getInstance() {
    if (instance == null) {
      synchronized (ChatGiftsListManager.class) {
        if (instance == null) {
          instance = new ChatGiftsListManager();
        }
      }
    }
    return instance;
  }

  /**
   * Returns null both for an area never queried and for one still holding its empty pending list.
   */
  public List<GiftV2> getGiftsByArea(String area) {
    String tag = nullToEmpty(area);
    List<GiftV2> res = null;
    if (areaGiftsMap != null && areaGiftsMap.size() > 0
        && areaGiftsMap.containsKey(tag)) {
      res = areaGiftsMap.get(tag);
      if (res != null && res.size() > 0) {
        return res;
      }
    }
    return null;
  }

  public void queryGifts(final String target, final String area, final QueryGiftsListener listener, boolean isReset) {
    final String tag = nullToEmpty(area);
    // Example: two quick calls for "US" send one request. The second call finds the pending key
    // and, unless isReset is true, gets the current map at once, possibly with an empty "US" list.
    boolean query = areaGiftsMap == null || !areaGiftsMap.containsKey(tag);
    if (query) {
      QueryAreaGiftListMessageV2 task = new QueryAreaGiftListMessageV2(target, 2, area, new IHttpListener.Stub() {
        @Override
        public void onHttpFailure(HttpResponseInfo failedInfo) {
          if (areaGiftsMap != null) {
            List<GiftV2> pending = areaGiftsMap.get(tag);
            if (pending != null && pending.isEmpty()) {
              areaGiftsMap.remove(tag);
            }
          }
          if(retryCount < 1) {
            retryCount ++;
            
            final String oldTarget = target;
            
            mHandler.postDelayed(new Runnable() {
              
              @Override
              public void run() {
                queryGifts(oldTarget, area, listener, false);
              }
            }, 500);
          }else{
            retryCount = 0;
          }
          super.onHttpFailure(failedInfo);
        }
        @Override
        public void onHttpSuccess(HttpResponseInfo info) {
          QueryAreaGiftListMessageV2.QueryAreaGiftListResultV2 result = (QueryAreaGiftListMessageV2.QueryAreaGiftListResultV2) info.rspData;
          if (result != null && result.status == 0) {
            if (result != null && result.gifts != null
                && result.gifts.size() > 0) {
              // A non-empty cached list is kept. An empty result leaves the pending marker, so
              // later calls for that area take the cached branch instead of requesting again.
              if (areaGiftsMap != null && areaGiftsMap.containsKey(tag)) {
                List<GiftV2> gifts = areaGiftsMap.get(tag);
                if (gifts == null || gifts.size() == 0) {
                  if (areaGiftsMap == null) {
                    areaGiftsMap = new LinkedHashMap<String, List<GiftV2>>();
                  }
                  areaGiftsMap.put(tag, result.gifts);
                }
              } else {
                if (areaGiftsMap == null) {
                  areaGiftsMap = new LinkedHashMap<String, List<GiftV2>>();
                }
                areaGiftsMap.put(tag, result.gifts);
              }
            }
            // The listener is called only for status 0; the failure path here never calls it.
            if (listener != null) {
              listener.onGiftsLoaded(areaGiftsMap);
            }
          }
        }
      });
      if (areaGiftsMap == null) {
        areaGiftsMap = new LinkedHashMap<>();
      }
      areaGiftsMap.put(tag, new ArrayList<GiftV2>());
      HttpManager.getInstance().d(task);
    } else {
      if (!isReset && listener != null) {
        listener.onGiftsLoaded(areaGiftsMap);
      }
    }
  }

  public static String nullToEmpty(String countryName) {
    return TextUtils.isEmpty(countryName) ? "" : countryName;
  }

  public interface QueryGiftsListener {
    public void onGiftsLoaded(Map<String, List<GiftV2>> map);
  }
}
