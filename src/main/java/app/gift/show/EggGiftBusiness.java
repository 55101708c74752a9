/*
 * Prepares and plays the egg video gift. start5 first runs prepareAll, which checks that the
 * downloaded package holds both videos, a matrix config named after the entry count and a
 * description background. It then builds a LogoInfo list: the background, a rendered name bitmap,
 * the sender avatar, an optional tag image and one image per entry. Network images load in
 * parallel. A private HandlerThread receives either the all-loaded message or a timeout message,
 * fills any missing images with placeholders or the default gift bitmap, and calls the callback
 * once, which runs endRunnable.
 */
package app.gift.show;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;

import app.config.ThrowableHolder;
import app.context.AppState;
import app.download.DownloadUtil;
import app.bonus2.GiftImageItem;
import app.net.callback.BaseUtils;
import app.net.callback.DensityUtil;

import com.app.live.utils.CommonsSDK;
import com.app.live.utils.ImageUtils;
import com.torrovex.video.chat.R;
import com.torrovex.video.chat.gift.GiftShowItemBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class EggGiftBusiness extends GiftBusiness {
    /**
     * The rendered name text may be at most 200 dp wide, in pixels; longer text is cut with an
     * ellipsis at the end.
     */
    public static final float MAX_TEXT_WIDTH = DensityUtil.dpToPx(200);

    /**
     * Runs on the worker thread and turns a PendingDispatch into the final callback, both on
     * normal completion and on timeout.
     */
    public static class WorkerHandler extends Handler {

        public WorkerHandler(Looper loop) {
            super(loop);
        }

        /**
         * Fills each entry whose image is still null with its placeholder, or else with the
         * owner's default bitmap, then passes the whole list to the callback. Null entries are
         * skipped, and the list is changed in place.
         */
        public final void dispatchResult(PendingDispatch message) {
            if (message == null) {
                return;
            }
            List<LogoInfo> images = message.images;
            int size = images.size();
            for (int index = 0; index < size; index++) {
                LogoInfo info = images.get(index);
                if (info == null || info.image != null) {
                    continue;
                }
                if (info.placeholder != null) {
                    info.image = info.placeholder;
                } else {
                    info.image = getDefaultBitmap(message.owner);
                }
            }
            if (message.callback != null) {
                message.callback.onImagesReady(images);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Completion and timeout are handled alike; the once-only wrapper from loadImages
            // stops the second of them from calling back again.
            switch (msg.what) {
                case MSG_LOAD_COMPLETE:
                case MSG_LOAD_TIME_OUT:
                    PendingDispatch message = toBusiness(msg.obj);
                    dispatchResult(message);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Each instance starts its own worker thread in the constructor; it lives until onRelease
     * quits it.
     */
    public HandlerThread workerThread;
    public WorkerHandler handler;
    /**
     * Fallback for entries with neither a loaded image nor a placeholder; set through the load
     * listener in loadDefaultBitmap and null until then.
     */
    public Bitmap defaultBitmap;

    public EggGiftBusiness() {
        workerThread = new HandlerThread("smash_golden_egg");
        workerThread.start();
        handler = new WorkerHandler(workerThread.getLooper());
    }

    @Override
    public void onRelease() {
        super.onRelease();
        // Quitting the looper and clearing the queue drops any pending timeout or completion, so a
        // callback still waiting then does not run.
        workerThread.quit();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void start5(final Runnable endRunnable) {
        GiftShowItemBean bean = getBean();
        // A null bean returns without running endRunnable or reporting any status.
        if (bean == null) {
            return;
        }
        // On failure the host is sent error 1 at step 0, and endRunnable is not run.
        if (!prepareAll()) {
            GiftLogUtils.logMessageWithFileOption("EggVideoGiftBusiness", "init fail", true);
            dispatchStatus(bean, 1, 0);
            return;
        }
        GiftLogUtils.logWithFileOption("EggVideoGiftBusiness", "init success", true);

        // The default bitmap starts loading before the images so it may be there for fallbacks;
        // loadImages delivers after at most 3000 ms.
        loadDefaultBitmap();
        loadImages(getImageInfos(), 3 * 1000L, new EggGiftBusiness.BusinessCallback() {
            @Override
            public void onImagesReady(List<LogoInfo> images) {
                endRunnable.run();
            }
        });
    }

    @Override
    public void onStop() {

    }



    @Override
    public boolean initMatrix() {
        GiftShowItemBean bean = getBean();
        if (bean == null || bean.getEntries() == null) {
            GiftLogUtils.logMessageWithFileOption("EggVideoGiftBusiness", "initFileVVMatrix fail", true);
            return false;
        }
        List<GiftImageItem> items = bean.getEntries();
        // The config name comes from the entry count: three entries give the frameSrc directory
        // plus vvgift_3.cfg. The path is stored only when that file exists and is non-empty.
        String rootPath = PathHelper.getFrameSrcDir(bean.getZipUrl());
        int size = items.size();
        String filePath = "";
        if (size > 0) {
            filePath = rootPath + "vvgift_" + size + ".cfg";
        }
        boolean result;
        if (DownloadUtil.getInstance().isFileNonEmpty(filePath)) {
            setCfgPath(filePath);
            result = true;
        } else {
            GiftLogUtils.logMessageWithFileOption("EggVideoGiftBusiness", "initFileVVMatrix fail", true);
            result = false;
        }
        return result;
    }

    @Override
    public boolean initVideo() {
        GiftShowItemBean bean = getBean();
        if (bean == null) {
            return false;
        }
        // Both videos must exist and be non-empty; neither path is stored unless both pass.
        Pair<String, String> videos = PathHelper.getVideoPaths(bean.getZipUrl());
        boolean result;
        if (videos != null) {
            String mainVideoPath = videos.first;
            String secondVideoPath = videos.second;
            boolean mainValidate = DownloadUtil.getInstance().isFileNonEmpty(mainVideoPath);
            boolean secondValidate = DownloadUtil.getInstance().isFileNonEmpty(secondVideoPath);
            if (mainValidate && secondValidate) {
                setMainVideoPath(mainVideoPath);
                setSecondVideoPath(secondVideoPath);
                result = true;
            } else {
                result = false;
            }
        } else {
            result = false;
        }
        if (!result) {
            GiftLogUtils.logMessageWithFileOption("EggVideoGiftBusiness", "initFileVideo fail", true);
        }
        return result;
    }

    @Override
    public boolean initLayout() {
        GiftShowItemBean bean = getBean();
        boolean result;
        if (bean != null) {
            // Only the bean is checked here; this step does not test whether the layout file
            // exists.
            setLayoutPath(PathHelper.getLayoutPath(bean.getZipUrl()));
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public boolean initImages() {
        GiftShowItemBean bean = getBean();
        boolean result = false;

        if (bean != null && bean.getEntries() != null) {
            List<LogoInfo> infoList = new ArrayList<LogoInfo>();
            // The adders run in this order and stop at the first false. Only the description
            // background can fail, so its absence leaves out every later image, yet the partial
            // list is still stored.
            result = addDescBackground(infoList)
                    && addGiftNameImage(infoList)
                    && addUserImages(infoList)
                    && addTopImage(infoList)
                    && addGiftImages(infoList);
            setImageInfos(infoList);

            if (!result) {
                GiftLogUtils.logMessageWithFileOption("EggVideoGiftBusiness", "initImageKeyInfoList fail", true);
            }
        }
        return result;
    }


    /**
     * 描述文字的背景图
     */
    public final boolean addDescBackground(List<LogoInfo> audioInfoList) {
        String desBgImgPath = PathHelper.getFrameSrcDir(getBean().getZipUrl()) + "egg_des_bg.png";
        if (!DownloadUtil.getInstance().isFileNonEmpty(desBgImgPath)) {
            GiftLogUtils.logWithFileOption("EggVideoGiftBusiness", "createDesBGImageInfo fail", true);
            return false;
        }
        LogoInfo imageInfo = new LogoInfo();
        imageInfo.source = LogoInfo.ImageSource.NETWORK;
        imageInfo.key = "img2";
        imageInfo.url = "file://" + desBgImgPath;
        audioInfoList.add(imageInfo);
        return true;
    }

    public final boolean addGiftImages(List<LogoInfo> audioInfoList) {
        // Each entry becomes a NETWORK image keyed from img4 upward, so entries 0, 1 and 2 get
        // img4, img5 and img6. An empty URL is replaced by the packaged default gift URL, which is
        // itself empty when that file is missing.
        List<GiftImageItem> giftImageItems = getBean().getEntries();
        int giftImageSize = 0;
        if (giftImageItems != null) {
            giftImageSize = giftImageItems.size();
            for (int i = 0; i < giftImageSize; i++) {
                GiftImageItem item = giftImageItems.get(i);
                String url = item.getUrl();

                LogoInfo imageInfo = new LogoInfo();
                imageInfo.url = url;
                imageInfo.source = LogoInfo.ImageSource.NETWORK;
                imageInfo.key = "img" + (i + 4);
                if (TextUtils.isEmpty(url)) {
                    GiftLogUtils.logDebugOrFile("EggVideoGiftBusiness", "createGiftImageImageInfo fail", true);
                    imageInfo.url = getDefaultGiftPath();
                }

                audioInfoList.add(imageInfo);
            }
        }
        return true;
    }

    public final boolean addGiftNameImage(List<LogoInfo> audioInfoList) {
        GiftShowItemBean bean = getBean();

        // The localized text is filled with the sender name and the gift name. The badge text
        // becomes the shadow color, and the ready bitmap is marked BITMAP so no network load is
        // tried.
        String name = AppState.getApplication().getResources().getString(R.string.egg_open_gift, bean.getUserName(),
                bean.getGiftName());
        String badge = bean.getBadgeText();

        LogoInfo imageInfo = new LogoInfo();
        imageInfo.source = LogoInfo.ImageSource.BITMAP;
        imageInfo.key = "img3";
        imageInfo.image = renderTextBitmap(name, badge);

        audioInfoList.add(imageInfo);
        return true;
    }

    public final boolean addTopImage(List<LogoInfo> audioInfoList) {
        GiftShowItemBean bean = getBean();
        // The tag image is optional: with no tag nothing is added and the step still succeeds.
        String url = bean.getTag();
        if (TextUtils.isEmpty(url)) {
            return true;
        }

        LogoInfo imageInfo = new LogoInfo();
        imageInfo.url = url;
        imageInfo.key = "img1";
        imageInfo.source = LogoInfo.ImageSource.NETWORK;
        audioInfoList.add(imageInfo);
        return true;
    }

    public final boolean addUserImages(List<LogoInfo> audioInfoList) {
        GiftShowItemBean bean = getBean();
        LogoInfo imageInfo = new LogoInfo();
        imageInfo.url = bean.getUserLogo();
        imageInfo.key = "userLogo";
        imageInfo.source = LogoInfo.ImageSource.NETWORK;

        // With inScaled false the mask and the placeholder decode at their stored pixel size,
        // without density scaling.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inScaled = false;

        imageInfo.mask = BitmapFactory.decodeResource(AppState.getApplication().getResources(), R.drawable.icon_round_mask, opts);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        imageInfo.placeholder = BitmapFactory.decodeResource(AppState.getApplication().getResources(), R.drawable.default_icon_150, options);
        // With no avatar URL the placeholder is used directly, and the source becomes BITMAP so
        // filterNetworkImages skips this entry.
        if (TextUtils.isEmpty(imageInfo.url)) {
            imageInfo.source = LogoInfo.ImageSource.BITMAP;
            imageInfo.image = imageInfo.placeholder;
            GiftLogUtils.logDebugOrFile("EggVideoGiftBusiness", "createSendUserImageInfo fail", true);
        }
        audioInfoList.add(imageInfo);

        return true;
    }


    public final Bitmap renderTextBitmap(String text, String shadowColor) {
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(DensityUtil.dpToPx(14));

        float shadowRadius = DensityUtil.dpToPx(5);
        float shadowDy = DensityUtil.dpToPx(1);
        // The badge text is parsed as a hex color after a '#' is put in front. If parsing fails,
        // or the color is white, no shadow is drawn, because white is also the fallback value.
        int shadowColorValue = BaseUtils.parseColorOrDefault('#' + shadowColor, Color.WHITE);
        if (shadowColorValue != Color.WHITE) {
            textPaint.setShadowLayer(shadowRadius, 0, shadowDy, shadowColorValue);
        }

        CharSequence result = TextUtils.ellipsize(text, textPaint, MAX_TEXT_WIDTH, TextUtils.TruncateAt.END);

        Paint.FontMetrics metrics = textPaint.getFontMetrics();

        int letterSpace = DensityUtil.dpToPx(4);
        Rect bounds = new Rect();
        // The width is the measured text plus 4 dp, and the height spans the font top to bottom.
        // Example: top -20 and bottom 5 give height 25 and a baseline of 12 + 10 - 2.5 = 19.5,
        // since height / 2 is integer division.
        textPaint.getTextBounds(text, 0, result.length(), bounds);
        int width = bounds.width() + letterSpace;
        int height = (int) (Math.abs(metrics.top) + Math.abs(metrics.bottom));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        float baseX = DensityUtil.dpToPx(1);
        float baseY = height / 2 - metrics.top / 2 + -metrics.bottom / 2;
        canvas.drawText(result.toString(), baseX, baseY, textPaint);
        return bitmap;
    }

    public final String getDefaultGiftPath() {
        GiftShowItemBean bean = getBean();
        if (bean == null) {
            return "";
        }
        String rootPath = PathHelper.getFrameSrcDir(bean.getZipUrl());
        String path = rootPath + "egg_gift_default.png";
        String fileUrl = "file://" + path;
        return DownloadUtil.getInstance().isFileNonEmpty(path) ? fileUrl : "";
    }

    public final void loadDefaultBitmap() {
        if (getBean() == null) {
            return;
        }
        // Loads at most once while the bitmap is held; a failed load leaves it null, so a later
        // start5 tries again.
        if (defaultBitmap == null) {
            String url = getDefaultGiftPath();
            if (!TextUtils.isEmpty(url)) {
                CommonsSDK.preloadImage(url, true, true, new ImageUtils.ImageLoadListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        setDefaultBitmap(EggGiftBusiness.this, loadedImage);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, ThrowableHolder failReason) {
                    }
                });
            }
        }
    }

    public void loadImages(final List<LogoInfo> infos, long timeout, final BusinessCallback callback) {
        // Null or empty input reports null at once, without going through the worker thread.
        if (infos == null || infos.isEmpty()) {
            callback.onImagesReady(null);
            return;
        }
        try {
            // Only NETWORK entries are fetched; BITMAP entries already hold their image.
            List<LogoInfo> networkFetchInfo = filterNetworkImages(infos);
            final int source = networkFetchInfo.size();
            final AtomicBoolean delivered = new AtomicBoolean(false);
            // Wraps the callback so that it fires at most once, for whichever of completion or
            // timeout reaches the worker thread first.
            final BusinessCallback once = new BusinessCallback() {
                @Override
                public void onImagesReady(List<LogoInfo> images) {
                    if (callback != null && delivered.compareAndSet(false, true)) {
                        callback.onImagesReady(images);
                    }
                }
            };
            // The timeout message is queued before any load starts and carries the same list, so
            // on timeout the worker fills whatever is still missing and delivers it.
            Message message = handler.obtainMessage(MSG_LOAD_TIME_OUT);
            PendingDispatch dispatch = new PendingDispatch();
            dispatch.owner = EggGiftBusiness.this;
            dispatch.callback = once;
            dispatch.images = infos;
            message.obj = dispatch;
            handler.sendMessageDelayed(message, timeout);

            // Each load, success or failure, adds one to the count; the load that reaches the
            // number of network entries posts completion and removes the timeout. With no network
            // entries nothing loads, and delivery waits for the full timeout.
            final AtomicInteger progress = new AtomicInteger(0);
            for (int index = 0; index < source; index++) {
                final LogoInfo info = networkFetchInfo.get(index);
                CommonsSDK.loadImage(info.url, new ImageUtils.ImageLoadListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        info.image = loadedImage;
                        progress.incrementAndGet();
                        if (progress.get() == source) {
                            dispatchImages(EggGiftBusiness.this, infos, once);
                            getHandler(EggGiftBusiness.this).removeMessages(MSG_LOAD_TIME_OUT);
                        }
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, ThrowableHolder failReason) {
                        // A failed load keeps the placeholder when there is one; otherwise the
                        // image stays null until dispatchResult puts in the default bitmap.
                        if (info.placeholder != null) {
                            info.image = info.placeholder;
                        }
                        progress.incrementAndGet();
                        if (progress.get() == source) {
                            dispatchImages(EggGiftBusiness.this, infos, once);
                            getHandler(EggGiftBusiness.this).removeMessages(MSG_LOAD_TIME_OUT);
                        }
                    }
                });
            }
        } catch (Exception e) {
            GiftLogUtils.logInfo("EggVideoGiftBusiness", e.getMessage());
            // If setting up the loads throws, the original callback gets null directly, skipping
            // the once-only wrapper.
            if (callback != null) {
                callback.onImagesReady(null);
            }
        }
    }

    /**
     * Keeps list order; any entry whose source is not NETWORK is left out.
     */
    public final List<LogoInfo> filterNetworkImages(@NonNull  List<LogoInfo> infos) {
        int total = infos.size();
        List<LogoInfo> logoInfos = new ArrayList<>();
        for (int k = 0; k < total; k++) {
            LogoInfo info = infos.get(k);
            if (info.source == LogoInfo.ImageSource.NETWORK) {
                logoInfos.add(info);
            }
        }
        return logoInfos;
    }

    /**
     * Posts a completion message, so results reach the callback from the worker thread.
     */
    public final void sendImagesMessage(List<LogoInfo> images, BusinessCallback callback) {
        Message message = handler.obtainMessage(MSG_LOAD_COMPLETE);
        PendingDispatch pending = new PendingDispatch();
        pending.owner = EggGiftBusiness.this;
        pending.callback = callback;
        pending.images = images;
        message.obj = pending;
        handler.sendMessage(message);
    }

    public static WorkerHandler getHandler(EggGiftBusiness business) {
        return business.handler;
    }

    /**
     * Returns null for any other object, and dispatchResult ignores null.
     */
    public static PendingDispatch toBusiness(Object any) {
        return any instanceof PendingDispatch ? (PendingDispatch) any : null;
    }

    public static Bitmap setDefaultBitmap(EggGiftBusiness business, Bitmap bitmap) {
        return business.defaultBitmap = bitmap;
    }

    public static Bitmap getDefaultBitmap(EggGiftBusiness business) {
        return business.defaultBitmap;
    }

    public static void dispatchImages(EggGiftBusiness business, final List<LogoInfo> infos, final BusinessCallback callback) {
        business.sendImagesMessage(infos, callback);
    }

    /**
     * Message payload linking the image list, the callback to run and the business whose default
     * bitmap fills gaps.
     */
    public static class PendingDispatch {
        public EggGiftBusiness owner;
        public BusinessCallback callback;
        public List<LogoInfo> images;
    }

    /**
     * Message codes: 1 when every network image has been handled, 100 when the load timeout fires.
     */
    private static final int MSG_LOAD_COMPLETE = 1;
    private static final int MSG_LOAD_TIME_OUT = 100;
}
