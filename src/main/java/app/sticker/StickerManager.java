package app.sticker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.app.CalvaTraCommonFlavor;
import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import app.common.thread.AppExecutors;
import app.context.AppState;
import app.download.DownloadInfo;
import app.download.DownloadListener;
import app.download.DownloadRequest;
import app.download.DownloadUtil;
import app.prefs.AppPreferences;
import com.app.show.pages.photo.camera.face.StickerBean;
import app.user.session.UserSession;
import com.app.util.configManager.LVConfigManager;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.ralviria.recordlib.service.util.LogHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public class StickerManager {
    /**
     * Log tag used by the lucky-zip download callbacks in preloadLuckyZip.
     */
    private static final String TAG = "d.g.u0.a.a.a.a.d";

    /**
     * A sticker whose type equals this value is treated like type "0". It is filed under
     * stickerSrc both in buildPreloadList and in preloadNext.
     */
    public static final String DEFAULT_TYPE = CalvaTraCommonFlavor.getUserAgent();

    /**
     * Each base type is the flavor's country string followed by a three-digit suffix. For example,
     * a country value "xx" gives "xx001". isBaseSticker compares a bean's type against all nine of
     * these, ignoring case.
     */
    private static final String TYPE_BASE_001 = CalvaTraCommonFlavor.getCountry() + "001";

    private static final String TYPE_BASE_101 = CalvaTraCommonFlavor.getCountry() + "101";

    private static final String TYPE_BASE_102 = CalvaTraCommonFlavor.getCountry() + "102";

    private static final String TYPE_BASE_103 = CalvaTraCommonFlavor.getCountry() + "103";

    private static final String TYPE_BASE_104 = CalvaTraCommonFlavor.getCountry() + "104";

    private static final String TYPE_BASE_105 = CalvaTraCommonFlavor.getCountry() + "105";

    private static final String TYPE_BASE_106 = CalvaTraCommonFlavor.getCountry() + "106";

    private static final String TYPE_BASE_110 = CalvaTraCommonFlavor.getCountry() + "110";

    private static final String TYPE_BASE_111 = CalvaTraCommonFlavor.getCountry() + "111";

    public static String cachedKey = "";

    /**
     * The current sticker list. It stays null until the first good response or the first gift
     * sticker. It is replaced as a whole on each good response, and writes and the lookups hold
     * stickerLock.
     */
    private ArrayList<StickerBean> stickers = null;

    private Object stickerLock = new Object();

    /**
     * Counts retries across failed requests and is reset to 0 only when a response parses. Because
     * it is not reset on failure, once three retries are used up no more retries happen until a
     * request succeeds.
     */
    private AtomicInteger retryCount = new AtomicInteger(0);

    /**
     * Keeps only one sticker request in flight. It is cleared before each retry so that
     * requestStickers' guard lets the retry through.
     */
    private volatile boolean loading;

    private Context appContext = null;

    private Object preloadLock = new Object();

    private PreloadHandler preloadHandler = new PreloadHandler();

    /**
     * Queue of beans still to preload, guarded by preloadLock. Null means no preload session is
     * running. A non-null list makes buildPreloadList return early, so a second response cannot
     * start a second session.
     */
    private ArrayList<StickerBean> preloadList = null;

    /**
     * Milliseconds before MSG_END drops whatever is still queued; 300000 ms is five minutes.
     * initialize replaces it with any non-negative value.
     */
    private int preloadDelay = 300000;//default is 300000

    /**
     * Only use types "1" and "3" qualify for preloading; a null or empty value fails.
     */
    private boolean isValidUseType(String useType) {
        return !TextUtils.isEmpty(useType) && (useType.equals("1") || useType.equals("3"));
    }

    /**
     * Sends msg on the executor pool and parses the JSON reply into stickers. On error, timeout or
     * an unusable reply it re-enters itself through retryRequest with the same msg. A call made
     * while a request is running, or with a null msg, is dropped.
     */
    private void requestStickers(final HttpMsg msg) {
        if (loading || msg == null) {
            return;
        }
        // Set before the listener is attached and the send is queued, so an overlapping call
        // returns at the guard above.
        loading = true;
        msg.setListener(new HttpMsg.ListenerAdapter() {
            @Override
            public void onError(Exception e) {
                loading = false;
                retryRequest(msg);
            }

            @Override
            public void onResponse(int msgTag, HashMap<String, String> headers, int statusCode, String response, int successCode) {
                // Stays false unless a new list is swapped in. An empty body, a status other than
                // 200, an empty data array or any parse exception all lead to a retry.
                boolean result = false;
                try {
                    if (!TextUtils.isEmpty(response)) {
                        JSONObject obj = new JSONObject(response);
                        // getJSONArray throws when "data" is missing; the catch below turns that
                        // into a retry.
                        JSONArray data = obj.getJSONArray("data");
                        if (obj.optInt("status") == 200 && data != null && data.length() > 0) {
                            retryCount.set(0);
                            ArrayList<StickerBean> tmpStickers = new ArrayList<StickerBean>();
                            for (int i = 0; i < data.length(); i++) {
                                StickerBean bean = StickerBean.parse(data.getJSONObject(i));
                                if (bean != null) {
                                    tmpStickers.add(bean);
                                }
                                // A face-model entry's url becomes DownloadUtil's base dir and is
                                // saved in preferences, so initialize can restore it on the next
                                // start. If several entries match, the last one wins.
                                if (bean != null && isFaceModelSticker(bean)) {
                                    String bytePath = bean.url;
                                    DownloadUtil.setBaseDir(bytePath);
                                    AppPreferences.initInstance(AppState.getApplication()).setByteResourceUrl(bytePath);
                                }
                            }
                            // The swap and buildPreloadList run under stickerLock.
                            // buildPreloadList removes the guide entry from this list, and holding
                            // the lock keeps getUrlById and findByUrl from iterating during that
                            // change.
                            synchronized (stickerLock) {
                                stickers = tmpStickers;
                                buildPreloadList();
                                result = true;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Cleared before retrying, because requestStickers returns at once while loading
                // is true.
                loading = false;
                if (!result) {
                    retryRequest(msg);
                }
            }

            @Override
            public void onSocketTimeOut(Exception e) {
                loading = false;
                retryRequest(msg);
            }

            // Connection-phase callbacks are ignored. Only onError, onSocketTimeOut and an
            // unusable response lead to a retry.
            @Override
            public void connectFailed() {
            }

            @Override
            public void dnsEnd() {
            }

            @Override
            public void dnsStart() {
            }

            @Override
            public void secureConnectEnd() {
            }

            @Override
            public void secureConnectStart() {
            }
        });
        // The HTTP send runs on the executor pool, off the calling thread.
        AppExecutors.runOnPool(new Runnable() {
            @Override
            public void run() {
                HttpManager.getInstance().send(msg);
            }
        });

    }

    /**
     * 直接下载贴纸zip
     *
     * @param url          贴纸zip
     * @param type         贴纸下载目录类型
     * @param downListener 贴纸下载返回
     * @param stickerType   贴纸type
     */
    public synchronized void loadGiftSticker(String url, String type, DownloadListener downListener, String stickerType) {
        try {
            // Clears DownloadUtil's cached path for this url before the download is requested
            // again.
            DownloadUtil.getInstance().removePathCache(url);
            //更新新的贴纸信息
            StickerBean bean = new StickerBean();
            bean.url = url;
            bean.id = "";
            bean.type = stickerType;
            // The bean is added only when no entry has this url yet, so repeated gift loads do not
            // duplicate entries. findByUrl takes stickerLock itself, so the check and the add are
            // two separate locked steps.
            StickerBean giftSticker = findByUrl(url);
            if (giftSticker == null) {
                String message = "StickerManager::loadGiftSticker add " + url;
                synchronized (stickerLock) {
                    if (stickers == null) {
                        stickers = new ArrayList<StickerBean>();
                    }
                    stickers.add(bean);
                }
            }
            //开始下载贴纸
            if ("2".equals(stickerType)) {
                loadFrameSticker(bean, downListener);
            } else {
                startDownload(bean, type, downListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A bean is a preload candidate if its needPreload flag is 1 or it is a face-model sticker.
     */
    private boolean needsPreload(StickerBean bean) {
        return bean.needPreload == 1 || isFaceModelSticker(bean);
    }

    /**
     * Called from onResponse with stickerLock held. It first drops the guide entry, then records
     * the three file lists by category, and then fills preloadList and starts the download chains.
     */
    private void buildPreloadList() {
        if (stickers == null) {
            return;
        }
        synchronized (preloadLock) {
            if (preloadList != null) {
                return;
            }
        }

        // Runs before categorizing because the guide entry has type "301", which would otherwise
        // land in frameFileLst.
        playWelvarexGuide();
        //贴纸： 名称为stickerSrc的特殊list
        ArrayList<String> stickersFileLst = new ArrayList<String>();
        //背景框： 名称为frameSrc特殊的list
        ArrayList<String> frameFileLst = new ArrayList<String>();
        //美颜引擎文件列表：名称为美颜engineSrc特殊的list
        ArrayList<String> engineFileLst = new ArrayList<String>();
        // The branch order matters. A base sticker goes to stickerSrc and never reaches the frame
        // branch; for example, a type1 "10005" bean with a base type counts as a sticker, not a
        // frame.
        for (StickerBean bean : stickers) {
            if (bean.type.equals("0") || bean.type.equals(DEFAULT_TYPE)
                    || isBaseSticker(bean)) {
                stickersFileLst.add(bean.url);
            } else if (bean.type.equals("9999")) {
                engineFileLst.add(bean.url);
            } else if (bean.type.equals("3") ||
                    bean.type1.equals("10004") || bean.type1.equals("10003")
                    || bean.type.equals("300") || bean.type.equals("301")
                    || (bean.type1.equals("10005") && !isBaseSticker(bean))) {
                frameFileLst.add(bean.url);
            }
        }
        // These keys are the same directory keys that startDownload passes as the download type.
        DownloadUtil.recordFileList("stickerSrc", stickersFileLst);
        DownloadUtil.recordFileList("frameSrc", frameFileLst);
        DownloadUtil.recordFileList("engineSrc", engineFileLst);

        synchronized (preloadLock) {
            preloadList = new ArrayList<StickerBean>();
            for (StickerBean bean : stickers) {
                // Face-model beans are inserted at the head so they download first. startDownload
                // also gives them priority 3 instead of 1.
                if (needsPreload(bean)
                        && isValidUseType(bean.usetype)
                        && !TextUtils.equals(bean.type, "2")
                        && !TextUtils.isEmpty(bean.url)
                        && !TextUtils.equals(bean.type1, "20002")
                        ) {
                    if (isFaceModelSticker(bean)) {
                        preloadList.add(0, bean);
                    } else {
                        preloadList.add(bean);
                    }
                }
            }
            if (!preloadList.isEmpty()) {
                int size = preloadList.size();
                // Starts up to four chains. Each MSG_PRELOAD_NEXT takes one bean, and each
                // successful download posts the next message, so at most four queued downloads run
                // at once. For example, ten entries send four messages and two entries send two. A
                // failed download ends its chain.
                for (int i = 0; i < 4 && i < size; i++) {
                    preloadHandler.sendEmptyMessage(PreloadHandler.MSG_PRELOAD_NEXT);
                }
                // After preloadDelay, MSG_END clears whatever is still queued.
                preloadHandler.sendEmptyMessageDelayed(PreloadHandler.MSG_END, preloadDelay);
            } else {
                // An empty queue is reset to null so that a later response can build a new
                // session.
                preloadList = null;
            }
        }
    }

    /**
     * Worked example: the first failure makes the count 1 and retries; the third failure makes it
     * 3 and still retries; the fourth makes it 4 and gives up.
     */
    private void retryRequest(HttpMsg msg) {
        if (retryCount.incrementAndGet() <= 3) {
            requestStickers(msg);
        }
    }

    /**
     * 预加载lucky 贴纸
     */
    public void preloadLuckyZip(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The bean has no id or type; startDownload's face-model check uses TextUtils.equals,
        // which accepts null fields. The listener only logs the outcome.
        StickerBean bean = new StickerBean();
        bean.url = url;
        bean.needPreload = 1;

        startDownload(bean, "frameSrc", new DownloadListener() {
            @Override
            public void onRequestUpdated(DownloadRequest downloadInfo) {
                if (downloadInfo == null) {
                    return;
                }
                // Only the final outcome is logged. Updates that are neither successful nor
                // finished are ignored.
                if (downloadInfo.isDownloadSuccess()) {
                    LogHelper.d(TAG, "download lucky zip success, zipUrl = "
                            + downloadInfo.getDownloadUrl());
                } else if (downloadInfo.isFinished()) {
                    LogHelper.d(TAG, "download lucky zip error, zipUrl = "
                            + downloadInfo.getDownloadUrl() + ", error code = " + downloadInfo.getErrorCode());
                }
            }
        });
    }

    /**
     * 预加载背景框
     */
    public void preloadFrame(String url, DownloadListener listener) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Same as preloadLuckyZip but with the caller's listener; it does not touch the sticker
        // list or the preload queue.
        StickerBean bean = new StickerBean();
        bean.url = url;
        bean.needPreload = 1;

        startDownload(bean, "frameSrc", listener);
    }

    /**
     * Runs on the main looper through PreloadHandler. It takes the head of the queue and starts
     * one download, whose listener posts the next step on success.
     */
    private void preloadNext() {
        StickerBean bean = null;
        synchronized (preloadLock) {
            if (preloadList != null && !preloadList.isEmpty()) {
                bean = preloadList.remove(0);
            } else {
                // An empty or already-cleared queue ends the session by nulling the list. Chains
                // still in flight then stop here.
                preloadList = null;
                return;
            }
        }
        if (bean == null) {
            return;
        } else if (isFaceModelSticker(bean)) {//针对字联网络模型的预加载
            startDownload(bean, "faceModel", new DownloadHandlerListener(preloadHandler));
        } else if (bean.type.equals("0") || bean.type.equals(DEFAULT_TYPE)
                || isBaseSticker(bean)) {
            startDownload(bean, "stickerSrc", new DownloadHandlerListener(preloadHandler));
        } else if (bean.type.equals("9999")) {
            startDownload(bean, "engineSrc", new DownloadHandlerListener(preloadHandler));
        } else if (bean.type.equals("3")
                || bean.type1.equals("10004") || bean.type.equals("300")
                || bean.type.equals("301") || bean.type1.equals("10003")
                || (bean.type1.equals("10005") && !isBaseSticker(bean))) {
            startDownload(bean, "frameSrc", new DownloadHandlerListener(preloadHandler));
        } else if (TextUtils.equals(bean.type1, "20000") && TextUtils.equals(bean.type, "9003")) {
            startDownload(bean, "welvarexGuide", new DownloadHandlerListener(preloadHandler));
            // WelvarexAdManager finds the guide files under this url (getUserId).
            DownloadUtil.getInstance().setUserId(bean.url);
        } else {
            // A bean with no matching category is skipped by posting the next step at once, so its
            // chain keeps going.
            preloadHandler.sendEmptyMessage(PreloadHandler.MSG_PRELOAD_NEXT);
        }
    }

    private void loadFrameSticker(StickerBean bean, DownloadListener listener) {
        if (bean == null) {
            return;
        }
        DownloadInfo.Builder builder = new DownloadInfo.Builder(bean.url);
        builder.setType("frameSrc");
        builder.setId(bean.id);
        builder.setUnzip(true);
        builder.setDelZip(true);
        // Unlike startDownload, this sets setBqme(true) and always uses priority 1.
        builder.setBqme(true);
        builder.setPriority(1);
        DownloadInfo downloadInfo = builder.build();
        DownloadUtil.getInstance().sendDownloadMessageWithListener(downloadInfo, listener);
    }

    public static String getBaseDir() {
        return DownloadUtil.getBaseDir();
    }

    /**
     * Reports CalvaTraCommonFlavor.isPrivacyAccepted(); no state of this class is involved.
     */
    public boolean isFlavorEnabled() {
        return CalvaTraCommonFlavor.isPrivacyAccepted();
    }

    /**
     * 初始化flavor信息
     */
    public void initFlavor() {
        CalvaTraCommonFlavor.clearCache();
    }

    /**
     * 命中cheez新手引导时，如用户已登录则下载，并从列表中移除
     */
    private void playWelvarexGuide() {
        if (stickers == null) {
            return;
        }

        // Only the first entry with type "301" and type1 "20002" is handled, and the loop stops
        // there. The iterator's remove avoids a ConcurrentModificationException. Because the entry
        // leaves the list whether or not the user is logged in, the categorizing and preload steps
        // that follow never see it.
        for (Iterator<StickerBean> iterator = stickers.iterator(); iterator.hasNext(); ) {
            StickerBean stickerBean = iterator.next();

            if (TextUtils.equals(stickerBean.type, "301") &&
                    TextUtils.equals(stickerBean.type1, "20002")) {
                if (UserSession.getInstance().isLoggedIn()) {
                    startDownload(stickerBean, "frameSrc",
                            new DownloadHandlerListener(preloadHandler));
                }
                iterator.remove();
                break;
            }
        }
    }

    /**
     * Every preload path funnels through here. Face-model beans get priority 3, all others
     * priority 1. Unzip and delete-zip default to true.
     */
    private void startDownload(StickerBean bean, String dirKey, DownloadListener listener) {
        if (bean == null) {
            return;
        }
        int priority = isFaceModelSticker(bean) ? 3 : 1;
        DownloadInfo.Builder builder = new DownloadInfo.Builder(bean.url);
        builder.setType(dirKey);
        builder.setId(bean.id);
        builder.setUnzip(true);
        builder.setDelZip(true);
        builder.setBqme(false);
        builder.setPriority(priority);
        // For the sticker directory, unzip and delete-zip follow CalvaTraCommonFlavor.isEnabled()
        // instead of staying true.
        if (dirKey == "stickerSrc") {
            builder.setUnzip(CalvaTraCommonFlavor.isEnabled());
            builder.setDelZip(CalvaTraCommonFlavor.isEnabled());
        }
        DownloadInfo downloadInfo = builder.build();
        DownloadUtil.getInstance().sendDownloadMessageWithListener(downloadInfo, listener);
    }

    /**
     * Linear scan under stickerLock that returns the url of the first entry with this id. It
     * returns null for an empty id, a missing list or no match. Gift stickers have an empty id, so
     * an empty lookup never reaches them.
     */
    public String getUrlById(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        synchronized (stickerLock) {
            if (stickers != null && stickers.size() > 0) {
                for (StickerBean sticker : stickers) {
                    if (id.equals(sticker.id)) {
                        return sticker.url;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Linear scan returning the first entry with this url as the list's own object, not a copy. It
     * returns null for an empty url, a missing list or no match.
     */
    public StickerBean findByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        synchronized (stickerLock) {
            if (stickers != null && stickers.size() > 0) {
                for (StickerBean sticker : stickers) {
                    if (url.equals(sticker.url)) {
                        return sticker;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 是网络模型贴纸？
     */
    private boolean isFaceModelSticker(StickerBean bean) {
        if (LVConfigManager.configEnable.isToB) {
            return TextUtils.equals(bean.type1, "20000") && TextUtils.equals(bean.type, "9004");
        } else {
            return TextUtils.equals(bean.type1, "20000") && TextUtils.equals(bean.type, "9002");
        }
    }

    /**
     * A null bean or a null type returns false instead of throwing.
     */
    public static boolean isBaseSticker(StickerBean bean) {
        return bean != null && bean.type != null && (bean.type.equalsIgnoreCase(TYPE_BASE_001)
                || bean.type.equalsIgnoreCase(TYPE_BASE_101)
                || bean.type.equalsIgnoreCase(TYPE_BASE_102)
                || bean.type.equalsIgnoreCase(TYPE_BASE_103)
                || bean.type.equalsIgnoreCase(TYPE_BASE_104)
                || bean.type.equalsIgnoreCase(TYPE_BASE_105)
                || bean.type.equalsIgnoreCase(TYPE_BASE_106)
                || bean.type.equalsIgnoreCase(TYPE_BASE_110)
                || bean.type.equalsIgnoreCase(TYPE_BASE_111));
    }

    /**
     * A null context returns before anything is set. A negative preloadDelay keeps the previous
     * delay. The base dir saved by an earlier face-model response is restored here; since the send
     * runs on the pool, a new face-model response in this session can overwrite it later.
     */
    public void initialize(Context context, HttpMsg msg, int preloadDelay) {
        if (context == null) {
            return;
        }
        appContext = context.getApplicationContext();
        if (preloadDelay >= 0) {
            this.preloadDelay = preloadDelay;
        }
        if (appContext != null) {
            requestStickers(msg);
        }
        DownloadUtil.setBaseDir(AppPreferences.initInstance(AppState.getApplication()).getByteResourceUrl());
    }

    /**
     * Holds the singleton. The JVM creates INSTANCE on first use of this holder, and class
     * initialization makes that creation thread-safe.
     */
    private static class InstanceHolder {
        private static final StickerManager INSTANCE = new StickerManager();

        public static StickerManager getInstance() {
            return INSTANCE;
        }
    }

    public static StickerManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Bound to the main looper, so preloadNext and MSG_END always run on the main thread, even
     * though download callbacks may post from other threads.
     */
    private class PreloadHandler extends Handler {
        private static final int MSG_PRELOAD_NEXT = 1;
        private static final int MSG_END = 2;

        PreloadHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Clearing the queue does not cancel downloads in flight. When they succeed, their
                // next messages reach preloadNext, which finds null and returns.
                case MSG_END:
                    synchronized (preloadLock) {
                        KewlLiveLogger.log("StickerManager::MSG_END preloadList " + (preloadList == null ? "null" : preloadList.size()));
                        if (preloadList != null) {
                            preloadList.clear();
                            preloadList = null;
                        }
                    }
                    break;
                case MSG_PRELOAD_NEXT:
                    preloadNext();
                    break;
            }
        }
    }

    /**
     * Holds the handler weakly and advances the preload chain only after a successful download;
     * failures and progress updates post nothing.
     */
    private static class DownloadHandlerListener implements DownloadListener {

        private WeakReference<Handler> handlerRef;

        public DownloadHandlerListener(Handler handler) {
            handlerRef = new WeakReference<Handler>(handler);
        }

        @Override
        public void onRequestUpdated(DownloadRequest info) {
            if (info == null) {
                return;
            }
            // Updates without a download url are ignored.
            if (TextUtils.isEmpty(info.getDownloadUrl())) {
                return;
            }
            String url = info.getDownloadUrl();
            String message = "StickerManager::MyDownloadListener download result " + info.isDownloadSuccess() + " url " + url;
            if (info.isDownloadSuccess() && handlerRef != null && handlerRef.get() != null) {
                handlerRef.get().sendEmptyMessage(PreloadHandler.MSG_PRELOAD_NEXT);
            }
        }
    }
}
