/*
 * Keeps the sticker catalogue in stickerList and preloads sticker files in the background.
 * initialize stores the application context and starts one HTTP request on the IO pool, handing
 * this manager to the request task and its listener. preparePreload copies stickerList, registers
 * each sticker's URL with DownloadUtil under one of three source categories, then fills
 * preloadList and posts up to four MSG_PRELOAD messages to a main-looper handler. Each message
 * makes doDownload pop one sticker and start a download whose success posts the next message, so
 * up to four download chains run at once until a delayed MSG_PRELOAD_END drops whatever is left.
 * stickerLock guards stickerList and preloadLock guards preloadList.
 */
package com.app.show.pages.photo.camera.face;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.app.CalvaTraCommonFlavor;
import com.app.common.download.DownloadInfo;
import com.app.common.download.DownloadObserver;
import com.app.common.download.DownloadRequest;
import com.app.common.download.DownloadUtil;
import com.app.common.http.HttpMsg;
import com.app.common.run.BackgroundThreadPool;
import com.app.sticker.config.request.http.task.HttpMsgListener;
import com.app.sticker.config.request.http.task.HttpRequestTask;
import com.ralviria.recordlib.service.util.KewlLiveLogger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

public class StickerManager {
    public static final String TAG = StickerManager.class.getName();
    /**
     * Set true by startHttpRequest, after which further startHttpRequest calls return without
     * sending; this class never sets it back to false.
     */
    public volatile boolean downloadStarted;
    /**
     * Null until filled; this class reads and writes it under stickerLock, and loadGiftSticker
     * creates it if needed.
     */
    public ArrayList<StickerBean> stickerList = null;
    public Object stickerLock = new Object();
    /**
     * Counts retryHttpRequest calls; only the first three are passed on to startHttpRequest.
     */
    public AtomicInteger retryCount = new AtomicInteger(0);
    /**
     * Holds the application context rather than the caller's context, so the singleton does not
     * keep an activity alive.
     */
    public Context mContext = null;
    public Object preloadLock = new Object();
    /**
     * These type strings are built from the flavor config once, at class load; the PK types are
     * the flavor's PK prefix followed by 001 or 101 to 106, and preparePreload and doDownload
     * treat all of them as "stickerSrc" stickers.
     */
    public static final String giftStickerType = CalvaTraCommonFlavor.getGiftStickerType();
    public static final String pkSticker001Type = CalvaTraCommonFlavor.getPkStickerPrex()+"001";
    public static final String pkSticker101Type = CalvaTraCommonFlavor.getPkStickerPrex()+"101";
    public static final String pkSticker102Type = CalvaTraCommonFlavor.getPkStickerPrex()+"102";
    public static final String pkSticker103Type = CalvaTraCommonFlavor.getPkStickerPrex()+"103";
    public static final String pkSticker104Type = CalvaTraCommonFlavor.getPkStickerPrex()+"104";
    public static final String pkSticker105Type = CalvaTraCommonFlavor.getPkStickerPrex()+"105";
    public static final String pkSticker106Type = CalvaTraCommonFlavor.getPkStickerPrex()+"106";

    /**
     * Each instance gets its own handler bound to the main looper, so every preload step runs on
     * the main thread.
     */
    public PreloadHandler preloadHandler = new PreloadHandler();

    /**
     * Null means no preload round is running; preparePreload returns early while it is non-null,
     * so only one round runs at a time. Guarded by preloadLock.
     */
    public ArrayList<StickerBean> preloadList = null;

    /**
     * 5 * 60 * 1000 = 300000 ms; initialize replaces it with any delayMs of zero or more.
     */
    public int preloadDelayMs = 5 * 60 * 1000;             // 默认5分钟
    public static String currentTypeFilter = "";


    /**
     * Holder idiom: INSTANCE is created the first time getInstance runs, and the JVM's class
     * initialization makes that creation happen once across threads.
     */
    private static class InstanceHolder {
        public static final StickerManager INSTANCE = new StickerManager();
    }

    public StickerManager() {};

    public static StickerManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static String FACE_MODEL_URL() {
        return DownloadUtil.FACE_MODEL_URL();
    }

    public void downloadFaceModelSync() {
        CalvaTraCommonFlavor.downloadFaceModelSync();
    }

    /**
     * A null context returns without changing anything. A negative delayMs keeps the current
     * delay, so -1 leaves 300000 ms, while 0 makes the end message run right after the first batch
     * of preload messages.
     */
    public void initialize(final Context context, HttpMsg msg, int delayMs) {
        if (context == null) {
            return;
        }
        mContext = context.getApplicationContext();
        if (delayMs >= 0) {
            preloadDelayMs = delayMs;
        }
        if (mContext != null) {
            startHttpRequest(msg);
        }
    }

    /**
     * A null msg returns without setting downloadStarted, so a later call with a real message can
     * still start. The listener is attached before the task is queued, so it is in place when the
     * task runs on the IO pool.
     */
    public final void startHttpRequest(HttpMsg msg) {
        if (!downloadStarted && msg != null) {
            downloadStarted = true;
            msg.setListener(new HttpMsgListener(this, msg));
            BackgroundThreadPool.executeIoTask(new HttpRequestTask(this, msg));
        }
    }

    /**
     * incrementAndGet yields 1, 2 and 3 for the first three calls, which go through; the fourth
     * call and every later one is ignored. Even an allowed retry sends only if downloadStarted is
     * false.
     */
    public final void retryHttpRequest(HttpMsg msg) {
        if (retryCount.incrementAndGet() <= 3) {
            startHttpRequest(msg);
        }
    }

    /**
     * Needs a non-null stickerList. Every sticker needs a non-null type, and a non-null type1 if
     * it reaches the third test, because equals is called on both.
     */
    public final void preparePreload() {
        ArrayList<String> stickerSrcList = new ArrayList<>();
        ArrayList<String> frameSrcList = new ArrayList<>();
        ArrayList<String> engineSrcList = new ArrayList<>();
        if (stickerList == null) {
            return;
        }
        // If a round is already running, returns without registering URLs or posting messages
        // again.
        synchronized (preloadLock) {
            if (preloadList != null) {
                return;
            }
        }
        final ArrayList<StickerBean> stickers;
        // Copies the list under the lock so that loadGiftSticker adding entries cannot disturb the
        // loop below.
        synchronized (stickerLock) {
            stickers = new ArrayList<>(stickerList);
        }
        // A sticker's URL goes to at most one list: gift, PK and type "0" go to stickerSrc; "9999"
        // goes to engineSrc; types "3", "300" and "301", or type1 "10003", "10004" and "10005", go
        // to frameSrc. For example, type "5" with type1 "10003" goes to frameSrc, and type "5"
        // with type1 "1" goes to no list.
        for (StickerBean sticker: stickers) {
            if (sticker.type.equals("0") || sticker.type.equals(giftStickerType) || sticker.type.equals(pkSticker001Type)
                    || sticker.type.equals(pkSticker101Type) || sticker.type.equals(pkSticker102Type) || sticker.type.equals(pkSticker103Type)
                            || sticker.type.equals(pkSticker104Type) || sticker.type.equals(pkSticker105Type)
                                    || sticker.type.equals(pkSticker106Type))
                stickerSrcList.add(sticker.url);
            else if(sticker.type.equals("9999"))
                engineSrcList.add(sticker.url);
            else if(sticker.type.equals("3") || sticker.type1.equals("10004") || sticker.type.equals("300") ||sticker.type.equals("301") || sticker.type1.equals("10003")
                    || (sticker.type1.equals("10005") && !sticker.type.equals(pkSticker001Type) && !sticker.type.equals(pkSticker101Type)
                    &&!sticker.type.equals(pkSticker102Type)
                    && !sticker.type.equals(pkSticker103Type) && !sticker.type.equals(pkSticker104Type) && !sticker.type.equals(pkSticker105Type)
                    && !sticker.type.equals(pkSticker106Type)) )
                frameSrcList.add(sticker.url);
        }
        // The category names are the same type strings that downloadByType later passes to
        // DownloadInfo.
        DownloadUtil.addDelSrcList("stickerSrc", stickerSrcList);
        DownloadUtil.addDelSrcList("frameSrc", frameSrcList);
        DownloadUtil.addDelSrcList("engineSrc", engineSrcList);

        // Only stickers with needPreload 1, usetype "1" or "3", and a type other than "2" are
        // queued; TextUtils.equals accepts a null type here.
        synchronized (preloadLock) {
            preloadList = new ArrayList<>();
            for (StickerBean sticker: stickers) {
                if (sticker.needPreload == 1 && isPreloadUsetype(sticker.usetype)
                        && !TextUtils.equals(sticker.type,"2")) { //需要预加载的
                    preloadList.add(sticker);
                }
            }

            // Starts min(4, size) chains: 10 queued stickers post 4 messages and 2 stickers post
            // 2. Each chain goes on only through download success.
            if (!preloadList.isEmpty()) {
                final int maxDownloadNum = 4;
                int listSize = preloadList.size();
                for (int i = 0; i < maxDownloadNum && i < listSize; i++) {
                    preloadHandler.sendEmptyMessage(PreloadHandler.MSG_PRELOAD);
                }
                //设定一定延时后清理掉剩未下载的sticker
                preloadHandler.sendEmptyMessageDelayed(PreloadHandler.MSG_PRELOAD_END, preloadDelayMs);
            } else {
                // Resetting to null lets a later preparePreload call start a new round.
                preloadList = null;
            }
        }

    }

    /**
     * Null or empty gives false; "1" and "3" give true, and any other value, such as "2", gives
     * false.
     */
    public final boolean isPreloadUsetype(String usetype) {
        return !TextUtils.isEmpty(usetype) && (usetype.equals("1") || usetype.equals("3"));
    }

    /**
     * Linear search under stickerLock that returns the first sticker whose url equals the
     * argument; it returns null for an empty url, a missing list or no match.
     */
    public StickerBean findByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        synchronized (stickerLock) {
            if (stickerList != null && stickerList.size() > 0) {
                for (StickerBean sticker: stickerList) {
                    if (url.equals(sticker.url)) {
                        return sticker;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same search as findByUrl but matches on id and returns that sticker's url, or null.
     */
    public String getUrlById(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }

        synchronized (stickerLock) {
            if (stickerList != null && stickerList.size() > 0) {
                for (StickerBean sticker: stickerList) {
                    if (id.equals(sticker.id)) {
                        return sticker.url;
                    }
                }
            }
        }
        return null;
    }

    public boolean isFaceModelExist() {
        return CalvaTraCommonFlavor.isFaceModelExist();
    }

    /**
     * for gift sticker load
     * @param giftUrl
     * @param srcType
     */
    public synchronized void loadGiftSticker(String giftUrl, String srcType, DownloadObserver downloadStateListener, String type) {
        // The method is synchronized on the instance, so gift loads run one at a time. Every
        // exception is caught and printed below, so the observer is not called for a failure that
        // happens in this block.
        try {
            /**
             * 手动清掉下载缓存
             */
            DownloadUtil.getInstance().removeDownloadCache(giftUrl);
            // The download always uses this new bean with an empty id. If the URL is already in
            // stickerList, the existing entry stays unchanged and the new bean is not added.
            final StickerBean tempStickerBean = new StickerBean();
            tempStickerBean.url = giftUrl;
            tempStickerBean.id = "";
            tempStickerBean.type = type;

            final StickerBean stickerBean = findByUrl(giftUrl);

            if (stickerBean == null) {
                Log.i("zzww","StickerManager::loadGiftSticker add " + giftUrl);
                //把这个贴纸放到全局贴纸列表中
                synchronized (stickerLock) {
                    if (stickerList == null) {
                        stickerList = new ArrayList<StickerBean>();
                    }
                    stickerList.add(tempStickerBean);
                }
            }

            // Type "2" is downloaded through downloadFrame; every other type uses the caller's
            // srcType.
            if ("2".equals(type)) {
                downloadFrame(tempStickerBean, downloadStateListener);
            } else  {
                downloadByType(tempStickerBean,srcType,downloadStateListener);
            }

        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Defaults are unzip and delete the zip, bqme false and priority 1. A null bean returns
     * without downloading or calling the observer.
     */
    public final void downloadByType(StickerBean stickerBean, String type, DownloadObserver downloadListener) {
        if(stickerBean == null) {
            return ;
        }
        DownloadInfo.Builder downloadInfoBuilder = new DownloadInfo.Builder(stickerBean.url)
                .type(type)
                .id(stickerBean.id)
                .unzip(true).delZip(true)
                .bqme(false)
                .priority(1);

        // This compares references, so it holds for the "stickerSrc" literal that doDownload
        // passes; for that type the archive is neither unzipped nor deleted.
        if (type == "stickerSrc") {
            downloadInfoBuilder.unzip(false).delZip(false);
        }
        DownloadInfo downloadInfo = downloadInfoBuilder.build();
        DownloadUtil.getInstance().download(downloadInfo, downloadListener);
    }

    /**
     * Always uses the "frameSrc" type with bqme true, whereas the frameSrc path through
     * downloadByType sets bqme false.
     */
    public final void downloadFrame(StickerBean stickerBean, DownloadObserver downloadListener) {
        if(stickerBean == null) {
            return ;
        }
        DownloadInfo downloadInfo = new DownloadInfo.Builder(stickerBean.url)
                .type("frameSrc")
                .id(stickerBean.id)
                .unzip(true).delZip(true)
                .bqme(true)
                .priority(1)
                .build();
        DownloadUtil.getInstance().download(downloadInfo, downloadListener);
    }

    /**
     * Runs on the main looper for each MSG_PRELOAD. It takes the head of preloadList under the
     * lock and starts its download outside the lock.
     */
    public final void doDownload() {
        StickerBean tmpSticker = null;
        KewlLiveLogger.log("StickerManager::doDownload preloadList " + (preloadList == null ? "null" : preloadList.size()));

        synchronized (preloadLock) {
            // An empty list is set to null here, which ends this chain and lets a new
            // preparePreload round start.
            if (preloadList == null || preloadList.isEmpty()) {
                preloadList = null;
                return;
            }
            tmpSticker = preloadList.remove(0);
        }

        if (tmpSticker == null) {
            return;
        }
        //如果是礼物贴纸要进行特殊处理,礼物贴纸不需要删除源文件
        if (tmpSticker.type.equals("0") || tmpSticker.type.equals(giftStickerType) || tmpSticker.type.equals(pkSticker001Type)
                || tmpSticker.type.equals(pkSticker101Type) || tmpSticker.type.equals(pkSticker102Type)
                || tmpSticker.type.equals(pkSticker103Type) || tmpSticker.type.equals(pkSticker104Type)
                || tmpSticker.type.equals(pkSticker105Type) || tmpSticker.type.equals(pkSticker106Type)
                ) {
            // Each download gets a new listener that posts the next MSG_PRELOAD on success, which
            // continues this chain.
            downloadByType(tmpSticker, "stickerSrc", new DownloadStateListener(preloadHandler));
        } else if (tmpSticker.type.equals("9999")) {
            downloadByType(tmpSticker, "engineSrc", new DownloadStateListener(preloadHandler));
        } else if(tmpSticker.type.equals("3") || tmpSticker.type1.equals("10004") || tmpSticker.type.equals("300") || tmpSticker.type.equals("301") || tmpSticker.type1.equals("10003")
                || (tmpSticker.type1.equals("10005") && !tmpSticker.type.equals(pkSticker001Type) && !tmpSticker.type.equals(pkSticker101Type)
                && !tmpSticker.type.equals(pkSticker102Type)
                && !tmpSticker.type.equals(pkSticker103Type) && !tmpSticker.type.equals(pkSticker104Type) && !tmpSticker.type.equals(pkSticker105Type)
                && !tmpSticker.type.equals(pkSticker106Type))) {
            downloadByType(tmpSticker, "frameSrc", new DownloadStateListener(preloadHandler));
        } else {
            // A sticker that matches no category is skipped by posting the next message right
            // away, so the chain does not stop. For example, type "5" with type1 "1" is dropped
            // and the following sticker is tried.
            preloadHandler.sendEmptyMessage(PreloadHandler.MSG_PRELOAD);
        }
    }

    /**
     * 下载成功后通知继续预加载下一个贴纸
     */
    private static class DownloadStateListener implements DownloadObserver{

        /**
         * Held weakly so a pending download does not keep the handler reachable through this
         * listener.
         */
        public WeakReference<Handler> handlerRef;

        public DownloadStateListener(Handler handler) {
            handlerRef = new WeakReference<Handler>(handler);
        }

        @Override
        public void onDownloadStateChanged(DownloadRequest downloadRequest) {
            // A null request or empty URL is ignored.
            if(downloadRequest == null || TextUtils.isEmpty(downloadRequest.getDownLoadUrl())) {
                return;
            }
            final String currentUrl = downloadRequest.getDownLoadUrl();
            Log.i("zzww","StickerManager::MyDownloadListener download result " + downloadRequest.isDownloadSuccess() + " url " + currentUrl);
            // Only success posts the next message; a failed download ends its chain, so after
            // failures fewer than four chains keep running.
            if (downloadRequest.isDownloadSuccess()) {
                KewlLiveLogger.log("StickerManager::MyDownloadListener download success " + currentUrl);
                if (handlerRef != null && handlerRef.get() != null) {
                    handlerRef.get().sendEmptyMessage(PreloadHandler.MSG_PRELOAD);
                }
            }
        }
    }

    /**
     * A non-static inner class, so messages can reach doDownload and preloadList on this instance;
     * the main looper processes them one at a time, in order.
     */
    private final class PreloadHandler extends Handler {
        private static final int MSG_PRELOAD = 1;

        private static final int MSG_PRELOAD_END = 2;

        public PreloadHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PRELOAD: {
                    doDownload();
                    break;
                }
                // Clearing and nulling under preloadLock makes later MSG_PRELOAD messages return
                // at once in doDownload and lets preparePreload run again.
                case MSG_PRELOAD_END: {
                    synchronized (preloadLock) {
                        KewlLiveLogger.log("StickerManager::MSG_END preloadList " + (preloadList == null ? "null" : preloadList.size()));
                        if (preloadList != null) {
                            preloadList.clear();
                            preloadList = null;
                        }
                    }
                    break;
                }
            }
        }
    }


}
