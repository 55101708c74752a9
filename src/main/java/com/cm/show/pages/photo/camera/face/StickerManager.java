/*
 * Keeps the fetched sticker list and runs a timed preload of selected stickers through
 * DownloadUtil. init stores the application context and calls fetchStickers, which submits a list
 * request on the background pool. The request task and callback are handed this manager and can
 * reach its list, flags and retry count through the static accessors. preparePreloadList registers
 * urls per download source and queues the beans to preload, and PreloadHandler on the main looper
 * runs doDownload once per message. Each successful preload posts the next message, which keeps up
 * to four downloads going until the queue empties or the delayed end message clears it.
 */
package com.cm.show.pages.photo.camera.face;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import app.face.sticker.list.fetch.request.tasks.StickerListCallback;
import app.face.sticker.list.fetch.request.tasks.StickerListRequestTask;

import com.cm.common.download.DownloadInfo;
import com.cm.common.download.DownloadObserver;
import com.cm.common.download.DownloadRequest;
import com.cm.common.download.DownloadUtil;
import com.cm.common.http.HttpMsg;
import com.cm.common.run.BackgroundThreadPool;
import com.cmcm.CalvaTraCommonFlavor;
import com.ralviria.recordlib.service.util.KewlLiveLogger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 管理贴纸列表及其预加载下载
 *
 */
public class StickerManager {
    public static final String TAG = StickerManager.class.getName();
    /**
     * These types depend on the flavor: the static block builds each one from the flavor prefix
     * followed by 001 or 101 through 106.
     */
    public static final String stickerType001;
    public static final String stickerType101;
    public static final String stickerType102;
    public static final String stickerType103;
    public static final String stickerType104;
    public static final String stickerType105;
    public static final String stickerType106;
    /**
     * Compared against StickerBean.type by isStickerGift and isStickerSrcType.
     */
    public static final String giftStickerType = CalvaTraCommonFlavor.getGiftStickerType();
    public static String pathPrefix = "";
    public ArrayList<StickerBean> stickerList = null;
    //请求列表锁
    public Object stickerLock = new Object();
    /**
     * Set to true by fetchStickers and cleared only through setRequesting; while it is true,
     * further fetch calls are dropped. It is volatile so that a write from the background task is
     * seen on other threads.
     */
    public volatile boolean requesting;
    /**
     * retryFetch refetches while the incremented count is 1 to 3 and stops from the fourth call
     * on.
     */
    public AtomicInteger retryCount = new AtomicInteger(0);
    public Context mContext = null;
    public Object preloadLock = new Object();
    /**
     * Built on the main looper, so preload steps and the end message run on the main thread
     * whichever thread posts them.
     */
    public PreloadHandler handler = new PreloadHandler();
    /**
     * Null means no preload is running. preparePreloadList starts a preload only in that state,
     * and doDownload and the end message set it back to null.
     */
    public ArrayList<StickerBean> preloadList = null;
    /**
     * Milliseconds before message 2 ends preloading: 300000 is 5 minutes. init replaces it when
     * given a delay of 0 or more.
     */
    public int preloadDelayMs = 300000;

    public StickerManager() {
    }

    public static StickerManager getInstance() {
        return StickerManager.SingletonHolder.INSTANCE;
    }

    public static String getDownloadPath() {
        return DownloadUtil.getSensemeModelUrl();
    }

    public void initFlavor() {
        CalvaTraCommonFlavor.init();
    }

    public boolean isFlavorEnabled() {
        return CalvaTraCommonFlavor.isCalvaTraEnabled();
    }

    /**
     * Scans stickerList under stickerLock and returns the url of the first bean whose id matches.
     * It returns null for an empty id, a missing list or no match.
     */
    public String getUrlById(final String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }

        synchronized (stickerLock) {
            if (stickerList != null && stickerList.size() > 0) {
                for (final StickerBean bean : stickerList) {
                    if (id.equals(bean.id)) {
                        return bean.url;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Same scan as getUrlById, but matched on url and returning the bean itself.
     */
    public StickerBean findByUrl(final String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        synchronized (stickerLock) {
            if (stickerList != null && stickerList.size() > 0) {
                for (final StickerBean bean : stickerList) {
                    if (url.equals(bean.url)) {
                        return bean;
                    }
                }
            }
        }

        return null;
    }

    /**
     * 仅支持预加载存缓存贴纸
     */
    public final boolean isPreloadUseType(final String usetype) {
        // Accepts only usetype "1" or "3"; null and empty give false.
        return !TextUtils.isEmpty(usetype) && (usetype.equals("1") || usetype.equals("3"));
    }

    /**
     * A null context leaves the manager untouched. A negative delay keeps the current
     * preloadDelayMs: init(ctx, msg, -1) keeps 300000, while init(ctx, msg, 0) sets it to 0.
     */
    public void init(final Context context, final HttpMsg msg, final int delay) {
        if (context == null) {
            return;
        }

        mContext = context.getApplicationContext();
        if (delay >= 0) {
            preloadDelayMs = delay;
        }

        // getApplicationContext can return null, so the fetch starts only when a context was
        // stored.
        if (mContext != null) {
            fetchStickers(msg);
        }
    }

    /**
     * 加载单个贴纸，type 为 "2" 时按边框下载
     */
    public synchronized void loadGiftSticker(String url, String type2, final DownloadObserver mdListener, String type) {
        try {
            DownloadUtil.getInstance().checkUrl(url);
            StickerBean ret = new StickerBean();
            ret.url = url;
            ret.id = "";
            ret.type = type;
            StickerBean tagetSticker = findByUrl(ret.url);

            if (tagetSticker == null) {
                Log.i("zzww", "StickerManager::loadGiftSticker add " + ret.url);
                synchronized (stickerLock) {
                    if (stickerList == null) {
                        stickerList = new ArrayList<StickerBean>();
                    }

                    stickerList.add(ret);
                }
            }

            if ("2".equals(ret.type)) {
                downloadFrame(ret, mdListener);
            } else {
                downloadSticker(ret, type2, mdListener);
            }

        } catch (final Exception re) {
            re.printStackTrace();
        }
    }

    /**
     * Queues the sticker at priority 1 with unzipping and zip deletion on, tagged with the given
     * source name and the sticker id.
     */
    public final void downloadSticker(StickerBean sticker, String type2, final DownloadObserver observer) {
        if (sticker == null) {
            return;
        }

        final DownloadInfo.Builder builder = new DownloadInfo.Builder(sticker.url)
                .setType2(type2)
                .id(sticker.id)
                .setUnzip(true)
                .setDelZip(true)
                .setBqme(false)
                .priority(1);
        // This is a reference comparison. doDownload passes the literal "stickerSrc", which is the
        // same interned string, so its sticker-source preloads turn unzipping and zip deletion
        // off.
        if (type2 == "stickerSrc") {
            builder.setUnzip(false).setDelZip(false);
        }
        DownloadUtil.getInstance().queueDownloadWithObserver(builder.build(), observer);
    }

    /**
     * Like downloadSticker, but always under frameSrc with setBqme(true); loadGiftSticker uses it
     * for type "2".
     */
    public final void downloadFrame(StickerBean sticker, DownloadObserver observer) {
        if (sticker == null) {
            return;
        }

        final DownloadInfo info = new DownloadInfo.Builder(sticker.url)
                .setType2("frameSrc")
                .id(sticker.id)
                .setUnzip(true)
                .setDelZip(true)
                .setBqme(true)
                .priority(1)
                .build();
        DownloadUtil.getInstance().queueDownloadWithObserver(info, observer);
    }

    /**
     * 从预加载列表取出一个贴纸，按类型下载
     */
    public final void doDownload() {
        KewlLiveLogger.log("StickerManager::doDownload preloadList " + (preloadList == null ? "null" : preloadList.size()));
        StickerBean sticker;
        synchronized (preloadLock) {
            // An empty queue is reset to null so that preparePreloadList, which skips while
            // preloadList is non-null, can run again.
            if (preloadList == null || preloadList.isEmpty()) {
                preloadList = null;
                return;
            }

            // Only the removal holds the lock; the download is queued after the lock is released.
            sticker = preloadList.remove(0);
        }

        if (sticker == null) {
            return;
        }

        // A bean that matches none of the branches below is dropped without a download. No
        // observer then posts message 1 for it, so that download slot stops here, as it also does
        // when a result is not ready to unzip.
        if (isStickerSrcType(sticker.type)) {
            downloadSticker(sticker, "stickerSrc", new PreloadDownloadObserver(handler));
        } else if (sticker.type.equals("9999")) {

            downloadSticker(sticker, "engineSrc", new PreloadDownloadObserver(handler));
        } else if (sticker.type.equals("3") || sticker.type1.equals("10004") || sticker.type.equals("300")
                   || sticker.type.equals("301")
                   || sticker.type1.equals("10003") || sticker.type1.equals("10005")
                   && !sticker.type.equals(stickerType001) && !sticker.type.equals(stickerType101) &&
                                                                        !sticker.type.equals(stickerType102) &&
                                                                        !sticker.type.equals(stickerType103) &&
                                                                        !sticker.type.equals(stickerType104) &&
                                                                        !sticker.type.equals(stickerType105) &&
                                                                        !sticker.type.equals(stickerType106)) {

            // Because && binds tighter than ||, the prefixed-type exclusions apply only to the
            // type1 "10005" test. Type "3", "300" or "301" and type1 "10004" or "10003" qualify on
            // their own.
            downloadSticker(sticker, "frameSrc", new PreloadDownloadObserver(handler));

        }
    }

    /**
     * Types whose files come from the sticker source, both when preloading and when listing urls.
     */
    private boolean isStickerSrcType(String type) {
        // Calls equals on type, so a null type throws; parsed beans carry an empty string instead.
        return type.equals("0") || type.equals(giftStickerType) || type.equals(stickerType001) || type.equals(stickerType101)
                || type.equals(stickerType102) || type.equals(stickerType103) || type.equals(stickerType104)
                || type.equals(stickerType105) || type.equals(stickerType106);
    }

    /**
     * 按类型登记各下载源的地址，并开始预加载需要预下载的贴纸
     */
    public final void preparePreloadList() {
        // Runs only once a list exists and no preload is in progress.
        if (stickerList == null) {
            return;
        }

        synchronized (preloadLock) {
            if (preloadList != null) {
                return;
            }
        }

        ArrayList<String> stickerUrls = new ArrayList<String>();
        ArrayList<String> frameUrls = new ArrayList<String>();
        ArrayList<String> engineUrls = new ArrayList<String>();
        final ArrayList<StickerBean> beans;
        synchronized (stickerLock) {
            // Copies the list under stickerLock so that the classification below works on a fixed
            // snapshot without holding the lock.
            beans = new ArrayList<StickerBean>(stickerList);
        }
        for (final StickerBean bean : beans) {
            // Mirrors the branches of doDownload, so each source's url list holds the beans that
            // doDownload would queue under that source.
            if (isStickerSrcType(bean.type)) {
                stickerUrls.add(bean.url);
            } else if (bean.type.equals("9999")) {
                engineUrls.add(bean.url);
            } else if (bean.type.equals("3") || bean.type1.equals("10004")
                       || bean.type1.equals("10003")
                       || bean.type.equals("300") || bean.type.equals("301")
                       || bean.type1.equals("10005") &&
                          !bean.type.equals(stickerType001) && !bean.type.equals(stickerType101) &&
                          !bean.type.equals(stickerType102) &&
                          !bean.type.equals(stickerType103) &&
                          !bean.type.equals(stickerType104) &&
                          !bean.type.equals(stickerType105) &&
                          !bean.type.equals(stickerType106)) {
                frameUrls.add(bean.url);
            }
        }

        DownloadUtil.registerSources("stickerSrc", stickerUrls);
        DownloadUtil.registerSources("frameSrc", frameUrls);
        DownloadUtil.registerSources("engineSrc", engineUrls);
        synchronized (preloadLock) {
            preloadList = new ArrayList<StickerBean>();
            for (final StickerBean bean : beans) {
                // A bean is preloaded only with needPreload 1, a usetype of 1 or 3, and a type
                // other than "2".
                if (bean.needPreload == 1 && isPreloadUseType(bean.usetype) && !TextUtils.equals(bean.type, "2")) {
                    preloadList.add(bean);
                }
            }

            if (!preloadList.isEmpty()) {
                int count = preloadList.size();
                // 最多同时发起 4 个下载，每完成一个再取下一个
                for (int i = 0; i < 4 && i < count; i++) {
                    handler.sendEmptyMessage(1);
                }

                // 超时后结束预加载
                handler.sendEmptyMessageDelayed(2, preloadDelayMs);
            } else {
                // No preload candidates, so the queue goes back to null and a later call can try
                // again.
                preloadList = null;
            }
        }
    }

    public final void fetchStickers(final HttpMsg msg) {
        // A fetch already in flight makes this call a no-op. The flag is set only after the null
        // check, so a null msg leaves it false.
        if (requesting) {
            return;
        }

        if (msg == null) return;
        requesting = true;
        msg.setCallback(new StickerListCallback(this, msg));
        BackgroundThreadPool.execute2(new StickerListRequestTask(this, msg));
    }

    public final void retryFetch(final HttpMsg msg) {
        // The first three calls refetch, with counts 1, 2 and 3. The fourth gives 4 and returns
        // without a request. A fetch still marked as requesting also drops the retry.
        if (retryCount.incrementAndGet() > 3) {
            return;
        }

        fetchStickers(msg);
    }

    // 供列表请求的回调和任务访问内部状态
    public static void runDownload(StickerManager manager) {
        manager.doDownload();
    }

    public static Object getPreloadLock(StickerManager manager) {
        return manager.preloadLock;
    }

    public static void runPreparePreloadList(StickerManager manager) {
        manager.preparePreloadList();
    }

    public static ArrayList getPreloadList(StickerManager manager) {
        return manager.preloadList;
    }

    public static AtomicInteger getRetryCount(StickerManager manager) {
        return manager.retryCount;
    }

    public static Object getStickerLock(StickerManager manager) {
        return manager.stickerLock;
    }

    /**
     * Each setter returns the value it stored.
     */
    public static ArrayList setStickerList(StickerManager manager, ArrayList list) {
        manager.stickerList = list;
        return list;
    }

    public static ArrayList setPreloadList(StickerManager manager, ArrayList list) {
        manager.preloadList = list;
        return list;
    }

    public static boolean setRequesting(StickerManager manager, boolean requesting) {
        manager.requesting = requesting;
        return requesting;
    }

    public static void runRetryFetch(StickerManager manager, HttpMsg msg) {
        manager.retryFetch(msg);
    }

    /**
     * Holder idiom: the JVM creates INSTANCE when getInstance first touches this class, and class
     * initialization guarantees it is created once.
     */
    private static class SingletonHolder {
        public static final StickerManager INSTANCE = new StickerManager();
    }

    static {
        // Runs at class initialization, so the prefix is read before any instance exists and
        // before initFlavor can be called.
        stickerType001 = CalvaTraCommonFlavor.getStickerTypePrefix() + "001";
        stickerType101 = CalvaTraCommonFlavor.getStickerTypePrefix() + "101";
        stickerType102 = CalvaTraCommonFlavor.getStickerTypePrefix() + "102";
        stickerType103 = CalvaTraCommonFlavor.getStickerTypePrefix() + "103";
        stickerType104 = CalvaTraCommonFlavor.getStickerTypePrefix() + "104";
        stickerType105 = CalvaTraCommonFlavor.getStickerTypePrefix() + "105";
        stickerType106 = CalvaTraCommonFlavor.getStickerTypePrefix() + "106";
    }

    /**
     * Static and holding the handler only weakly, so a pending download does not keep the handler
     * alive through this observer.
     */
    private static class PreloadDownloadObserver implements DownloadObserver {
        public WeakReference<Handler> handlerRef;

        public PreloadDownloadObserver(final Handler handler) {
            handlerRef = new WeakReference<Handler>(handler);
        }

        @Override
        public void onDownloadResult(final DownloadRequest downloadRequest) {
            if (downloadRequest == null || TextUtils.isEmpty(downloadRequest.getDownloadUrl())) {
                return;
            }
            final String stickerUrl = downloadRequest.getDownloadUrl();
            Log.i("zzww", "StickerManager::MyDownloadListener download result " + (downloadRequest.isReadyToUnzip()) +
                          " url " + stickerUrl);
            // Only a result that is ready to unzip posts message 1 for the next bean; any other
            // result ends this slot.
            if (downloadRequest.isReadyToUnzip()) {
                KewlLiveLogger.log("StickerManager::MyDownloadListener download success " + stickerUrl);
                if (handlerRef != null && handlerRef.get() != null) {
                    handlerRef.get().sendEmptyMessage(1);
                }
            }
        }
    }

    /**
     * An inner class that reaches the manager through StickerManager.this. Message 1 downloads the
     * next bean, message 2 ends preloading, and other values are ignored.
     */
    private class PreloadHandler extends Handler {
        public PreloadHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case 1:
                    StickerManager.runDownload(StickerManager.this);
                    break;
                case 2:
                    // Clearing under preloadLock makes later message 1 calls find null and return,
                    // which stops every slot.
                    synchronized (getPreloadLock(StickerManager.this)) {
                        KewlLiveLogger.log("StickerManager::MSG_END preloadList " + (getPreloadList(StickerManager
                                .this) == null ? "null" : getPreloadList(StickerManager.this).size()));
                        if (getPreloadList(StickerManager.this) != null) {
                            getPreloadList(StickerManager.this).clear();
                            setPreloadList(StickerManager.this, null);
                        }

                    }

                    break;
                default:
                    return;
            }
        }
    }
}
