/*
 * Loads images through the Fresco pipeline and searches its caches, with static helpers to get a
 * decoded Bitmap, find the disk file behind a URL, and measure the size a view wants. Each
 * URL-based method first rewrites the host through HostUrls, encodes http(s) strings with toUri,
 * and builds an ImageRequest with auto-rotation, local thumbnail previews and progressive
 * rendering enabled. loadImage and loadFile both pass their request to fetchBitmap, which
 * subscribes to the pipeline and reports through an ImageLoadListener. loadFile then maps a
 * decoded result to its file on disk and posts the outcome to the main thread. Below API 21,
 * fetchBitmap checks and fills the class's own memoryCache. The screen size is computed once and
 * kept in a static field.
 */
package com.app.live.utils;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.animated.base.AnimatedImage;
import com.facebook.imagepipeline.animated.base.AnimatedImageFrame;
import com.facebook.imagepipeline.animated.base.AnimatedImageResult;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.cache.MemoryCache;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableAnimatedImage;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.ralviria.recordlib.service.util.LogHelper;

import app.context.AppState;
import app.common.thread.AppExecutors;
import app.common.thread.MainThreadExecutor;
import app.config.ImageSize;
import app.config.ThrowableHolder;
import app.common.image.config.resolution.ResolutionCache;
import app.resolution.ResolutionKey;
import app.hostcheck.HostUrls;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Executor;

public class ImageUtils {
    /**
     * Read once when the class is initialised, so it holds whatever AppState returns at that
     * moment; loadFile checks it for null before falling back to the screen size.
     */
    public static Application appContext = AppState.getApplication();
    /**
     * Filled lazily by getScreenSize on its first call and returned unchanged after that, so later
     * display changes are not picked up.
     */
    public static ImageSize screenSize;
    /**
     * Constructed with 5 * 1024 * 1024 = 5,242,880; fetchBitmap reads and writes it only when
     * running below API 21.
     */
    public static ResolutionCache memoryCache = new ResolutionCache(5 * 1024 * 1024);

    /**
     * Same lookup as findCachedFile; loadFile's polling loop calls it with the exact request it
     * fetched.
     */
    public static File getCachedFile(final ImageRequest request) {
        return findCachedFile(request);
    }

    public static ResolutionCache getMemoryCache() {
        return memoryCache;
    }

    public enum FrescoScheme {
        /**
         * For local file resources
         */
        FILE("file"),

        HTTP("http"),

        HTTPS("https"),

        RES("res"),

        ASSET("asset"),

        CONTENT("content");

        private final String scheme;
        private final String uriPrefix;

        private FrescoScheme(String scheme) {
            this.scheme = scheme;
            uriPrefix = scheme + "://";
        }

        /**
         * Gets scheme for current type of additional content.
         */
        public String getScheme() {
            return scheme;
        }

        /**
         * Uri prefix for current type of additional content.
         */
        public String getUriPrefix() {
            return uriPrefix;
        }

        public String wrap(String path) {
            return uriPrefix + path;
        }
    }

    /**
     * Returns the file in Fresco's main disk cache that holds the encoded bytes for the request,
     * or null when nothing is cached yet.
     */
    public static File findCachedFile(final ImageRequest imageRequest) {
        final CacheKey cacheKey = DefaultCacheKeyFactory.getInstance()
                .getEncodedCacheKey(imageRequest, null);
        BinaryResource resource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey);
        if (resource != null) {
            // The cast assumes the main file cache hands back file-backed resources.
            FileBinaryResource fileBinaryResource = (FileBinaryResource) resource;
            return fileBinaryResource.getFile();
        }
        return null;
    }

    /**
     * 从BitmapMemoryCache里面拿bitmap
     */
    public static Bitmap getCachedBitmap(final String url, final int width, final int height) {
        // Returns the decoded bitmap only if it is already in Fresco's bitmap memory cache; it
        // never starts a load.
        if (TextUtils.isEmpty(url))
            return null;
        ResizeOptions resizeOptions = null;
        // Resize options apply only when both sides are positive; e.g. 300 and 0 give no resize.
        // The bitmap cache key includes them, so a hit needs the same size the image was loaded
        // with.
        if (width > 0 && height > 0) {
            resizeOptions = new ResizeOptions(width, height);
        }
        ImagePipeline pipeline = getPipeline();
        if (pipeline == null)
            return null;
        // An empty rewrite result means the original URL is used.
        String rewriteHostUrl = HostUrls.rewriteHost(url);
        Uri uri = TextUtils.isEmpty(rewriteHostUrl) ? toUri(url) : toUri(rewriteHostUrl);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setAutoRotateEnabled(true)
                .setLocalThumbnailPreviewsEnabled(true)
                .setResizeOptions(resizeOptions)
                .setProgressiveRenderingEnabled(true)
                .build();
        MemoryCache<CacheKey, CloseableImage> bitmapCache = pipeline.getBitmapMemoryCache();
        if (bitmapCache != null) {
            // The key comes from a request built with the same flags as the loaders, so it can
            // match entries they produced.
            CloseableReference<CloseableImage> ref = bitmapCache.get(DefaultCacheKeyFactory.getInstance().getBitmapCacheKey(request, null));
            if (ref != null) {
                try {
                    CloseableImage cache = ref.get();
                    // Animated or other image kinds give null, not a frame.
                    if (cache != null && cache instanceof CloseableStaticBitmap) {
                        return ((CloseableStaticBitmap) cache).getUnderlyingBitmap();
                    }
                } finally {
                    // The reference obtained from the cache is closed on every path, including the
                    // return above.
                    CloseableReference.closeSafely(ref);
                }
            }
        }
        return null;
    }

    /**
     * 从fresco的diskCache中获取File
     */
    public static File findCachedFileByUri(final String url, final int width, final int height) {
        // Disk counterpart of getCachedBitmap: it builds the request the same way and looks up its
        // encoded-image key in the main file cache.
        if (TextUtils.isEmpty(url))
            return null;
        ResizeOptions resizeOptions = null;
        if (width > 0 && height > 0) {
            resizeOptions = new ResizeOptions(width, height);
        }
        String rewriteHostUrl = HostUrls.rewriteHost(url);
        Uri uri = TextUtils.isEmpty(rewriteHostUrl) ? toUri(url) : toUri(rewriteHostUrl);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setAutoRotateEnabled(true)
                .setLocalThumbnailPreviewsEnabled(true)
                .setResizeOptions(resizeOptions)
                .setProgressiveRenderingEnabled(true)
                .build();
        final CacheKey cacheKey = DefaultCacheKeyFactory.getInstance()
                .getEncodedCacheKey(request, null);
        BinaryResource resource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey);
        if (resource != null) {
            FileBinaryResource fileBinaryResource = (FileBinaryResource) resource;
            return fileBinaryResource.getFile();
        }
        return null;
    }

    public static Uri toUri(String uriStr) {
        if (TextUtils.isEmpty(uriStr) || !uriStr.startsWith(FrescoScheme.HTTP.getScheme())) {
            return Uri.parse(uriStr);
        }
        // pick "@#&=*+-_.,:!?()/~'%" as special characters, won't encode them
        String s = Uri.encode(uriStr, "@#&=*+-_.,:!?()/~'%");
        return Uri.parse(s);
    }

    public static ImagePipeline getPipeline() {
        ImagePipeline pipeline;
        try {
            // Fresco.getImagePipeline throws when Fresco has not been initialised; that case turns
            // into null, which every caller treats as "not available".
            pipeline = Fresco.getImagePipeline();
        } catch (Exception e) {
            e.printStackTrace();
            pipeline = null;
        }
        return pipeline;
    }

    /**
     * 获取ImageView的高度
     * 如果layoutParams不是wrap 则读取view的height，如果高度小于等于0，则读取layoutParams里设置的值，
     * 如果还是小于等于0，最后才使用mMaxHeight。
     */
    public static int getViewHeight(View view) {
        // Returns 0 for a null view or when every source gives no positive height.
        int height = 0;
        if (view != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Under WRAP_CONTENT the measured height is skipped, so a view not laid out yet falls
            // through to the fixed or maximum value.
            if (layoutParams != null && layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                height = view.getHeight();
            }
            // 如果根据getHeight取不出来，则直接用layoutParams设置的高度
            if (height <= 0 && layoutParams != null) {
                // WRAP_CONTENT and MATCH_PARENT are negative constants, so they still leave height
                // at or below 0 and reach the last fallback.
                height = layoutParams.height;
            }
            if (height <= 0) {
                // The cast requires an ImageView once the earlier sources give nothing positive.
                height = getMaxDimension((ImageView) view, "mMaxHeight");
            }
        }
        return height;
    }

    /**
     * Reads an ImageView's maximum width or height by field name and returns it, or 0 when it is
     * unset, unreadable or the object is not an ImageView.
     */
    public static int getMaxDimension(Object imageView, String fieldName) {
        int fieldValue = 0;
        try {

            // Above API 28 the public getters are used and only the two names "mMaxHeight" and
            // "mMaxWidth" are recognised; any other name leaves 0.
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P){
                if(imageView instanceof ImageView){
                    if("mMaxHeight".equals(fieldName)){
                        fieldValue = ((ImageView)imageView).getMaxHeight();
                    }else if("mMaxWidth".equals(fieldName)){
                        fieldValue = ((ImageView)imageView).getMaxWidth();
                    }
                }
            }else{
                // Up to API 28 the private field is read by reflection; a missing field or a wrong
                // type ends in the catch below with fieldValue still 0.
                Field field = ImageView.class.getDeclaredField(fieldName);
                field.setAccessible(true);
                fieldValue = (Integer) field.get(imageView);
            }

        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.d("ImageUtils", e.getMessage());
        }
        int fieldVal = 0;
        // 此处把Integer.MAX_VALUE的值过滤掉
        if (fieldValue > 0 && fieldValue < Integer.MAX_VALUE) {
            fieldVal = fieldValue;
        }
        return fieldVal;
    }

    /**
     * 获取屏幕尺寸
     */
    public static ImageSize getScreenSize(Context context) {
        if (screenSize != null)
            return screenSize;
        // Only the first call's context is used; its display metrics give the pixel size that is
        // then kept for good.
        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        ImageSize screenSize = new ImageSize(width, height);
        ImageUtils.screenSize = screenSize;
        return screenSize;
    }

    /**
     * 获取ImageView的宽度
     */
    public static int getViewWidth(View view) {
        int width = 0;
        if (view != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Mirrors getViewHeight: measured width, then the layout parameter value, then the
            // ImageView maximum width.
            if (layoutParams != null && layoutParams.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
                width = view.getWidth();
            }
            if (width <= 0 && layoutParams != null) {
                width = layoutParams.width;
            }
            // 如果ImageView设置了maxWidth 则用MaxWidth
            if (width <= 0) {
                width = getMaxDimension((ImageView) view, "mMaxWidth");
            }
        }
        return width;
    }


    /**
     * Loads the image at the URI and then finds the file holding it, reporting through callback on
     * the main thread; an empty uriStr fails at once on the calling thread.
     */
    public static void loadFile(final String uriStr, final int width, final int height, final FileLoadCallback callback) {
        if (TextUtils.isEmpty(uriStr)) {
            if (callback != null)
                callback.onFailure(uriStr, new ThrowableHolder(new IllegalArgumentException("uriStr null")));
            return;
        }
        ResizeOptions resizeOptions = null;
        // Without two positive sizes the request is resized to the screen, e.g. -1, -1 on a
        // 1080x1920 display gives ResizeOptions(1080, 1920); if appContext is null, no resize is
        // applied.
        if (width > 0 && height > 0) {
            resizeOptions = new ResizeOptions(width, height);
        } else if (ImageUtils.appContext != null) {
            ImageSize screenSize = ImageUtils.getScreenSize(ImageUtils.appContext);
            if (screenSize != null) {
                resizeOptions = new ResizeOptions(screenSize.getWidth(), screenSize.getHeight());
            }
        }
        String rewriteHostUri = HostUrls.rewriteHost(uriStr);
        Uri uri = TextUtils.isEmpty(rewriteHostUri) ? toUri(uriStr) : toUri(rewriteHostUri);
        final ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setAutoRotateEnabled(true)
                .setLocalThumbnailPreviewsEnabled(true)
                .setProgressiveRenderingEnabled(true)
                .setResizeOptions(resizeOptions)
                .build();
        // This listener runs on the AppExecutors executor given to fetchBitmap, so the sleeps
        // below block that executor thread and not the UI thread.
        ImageLoadListener listener = new ImageLoadListener() {
            @Override
            public void onLoadingComplete(final String imageUri, View view, final Bitmap loadedImage) {
                if (callback != null) {
                    File cacheFile = null;
                    if (imageUri.startsWith(FrescoScheme.FILE.getScheme())) {
                        File file = new File(imageUri.replace(FrescoScheme.FILE.getUriPrefix(), ""));
                        if (file.exists() && file.isFile()) {
                            cacheFile = file;
                        }
                    } else {
                        // The disk cache may be written after the decode completes, so it is
                        // polled. There are six checks with sleeps of 200, 300, 400, 500, 600 and
                        // 700 ms after each miss, at most 2.7 s in total.
                        int retryCount = 0;
                        // 轮询磁盘缓存直到文件写入，最多查询6次
                        do {
                            cacheFile = ImageUtils.getCachedFile(request);
                            if (cacheFile != null) {
                                break;
                            }
                            try {
                                Thread.sleep(200 + retryCount * 100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            retryCount++;
                        } while (retryCount <= 5);
                    }
                    // Copied into a final local so the Runnable can capture it.
                    final File file = cacheFile;
                    MainThreadExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            // A file that is still missing after polling is reported as a failure,
                            // even though the bitmap was decoded.
                            if (file != null) {
                                callback.onSuccess(imageUri, loadedImage, file);
                            } else {
                                callback.onFailure(imageUri, new ThrowableHolder(new NullPointerException("io time out")));
                            }
                        }
                    });
                }
            }

            @Override
            public void onLoadingFailed(final String imageUri, View view, final ThrowableHolder failReason) {
                // Failures are also posted to the main thread, including those fetchBitmap reports
                // synchronously on the caller's thread.
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFailure(imageUri, failReason);
                        }
                    }
                });
            }
        };
        ImageUtils.fetchBitmap(request,listener,AppExecutors.getExecutor());
    }

    /**
     * Negative sizes make the load use the screen-size fallback.
     */
    public static void loadFile(String uriStr, FileLoadCallback callback) {
        loadFile(uriStr, -1, -1, callback);
    }

    /**
     * Callbacks from fetchBitmap; the view argument is always null in this class, and loadedImage
     * may be null for .webp sources.
     */
    public interface ImageLoadListener {
        void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

        void onLoadingFailed(String imageUri, View view, ThrowableHolder failReason);
    }

    /**
     * Result of loadFile; cacheFile is the local file or the disk cache entry found for the
     * request.
     */
    public interface FileLoadCallback {
        void onSuccess(String imageUri, Bitmap loadedImage, File cacheFile);

        void onFailure(String imageUri, ThrowableHolder failReason);
    }

    /**
     * Delegates to the two-argument form, which loads at screen size.
     */
    public static void loadImage(String uriStr, boolean isAutoPlayAnimations, boolean resetViewBeforeLoading, final ImageLoadListener callback) {
        loadImage(uriStr, callback);

    }

    public static void loadImage(String uriStr, final ImageLoadListener callback) {
        loadImage(uriStr, -1, -1, callback);
    }

    /**
     * Loads a decoded bitmap and calls callback through Fresco's UI-thread executor; an empty
     * uriStr fails at once on the caller's thread.
     */
    public static void loadImage(String uriStr, int width, int height, final ImageLoadListener callback) {
        if (TextUtils.isEmpty(uriStr)) {
            if (callback != null)
                callback.onLoadingFailed(uriStr, null, new ThrowableHolder(new IllegalArgumentException("uriStr null")));
            return;
        }
        ResizeOptions resizeOptions = null;
        if (width > 0 && height > 0) {
            resizeOptions = new ResizeOptions(width, height);
        } else {
            // Unlike loadFile, appContext is passed here without a null check.
            ImageSize screenSize = ImageUtils.getScreenSize(ImageUtils.appContext);
            if (screenSize != null) {
                resizeOptions = new ResizeOptions(screenSize.getWidth(), screenSize.getHeight());
            }
        }
        String rewriteHostUri = HostUrls.rewriteHost(uriStr);
        Uri uri = TextUtils.isEmpty(rewriteHostUri) ? toUri(uriStr) : toUri(rewriteHostUri);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setAutoRotateEnabled(true)
                .setLocalThumbnailPreviewsEnabled(true)
                .setProgressiveRenderingEnabled(true)
                .setResizeOptions(resizeOptions)
                .build();
        // UiThreadImmediateExecutorService runs the listener straight away when the result arrives
        // on the UI thread, and posts it there otherwise.
        ImageUtils.fetchBitmap(request, callback, UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * Starts a decode for the request and reports the first outcome to listener on executor, or
     * synchronously when the pipeline or data source is missing.
     */
    public static void fetchBitmap(final ImageRequest request, final ImageLoadListener listener, Executor executor) {
        String imageUri = "";
        // API 21 以下使用自己的内存缓存，不用Fresco的Cache
        String memoryKey = "";
        // Below API 21 the own memory cache is checked first. A hit completes through the given
        // executor and never touches the pipeline.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // The own-cache key combines the source URI with the requested size, and a request
            // without resize options uses 0x0, so the same URL at different sizes is cached
            // separately.
            imageUri = request.getSourceUri().toString();
            ResizeOptions resizeOptions = request.getResizeOptions();
            int width = 0;
            int height = 0;
            if (resizeOptions != null) {
                width = resizeOptions.width;
                height = resizeOptions.height;
            }
            // memoryKey stays "" from API 21 up, where it is never read.
            memoryKey = ((ResolutionKey) null).buildKey(imageUri, new ImageSize(width, height));
            final Bitmap bitmap = memoryCache.get(memoryKey);
            if (bitmap != null && !bitmap.isRecycled()) {
                if (listener != null) {
                    final String hitUri = imageUri;
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            listener.onLoadingComplete(hitUri, null, bitmap);
                        }
                    });
                }
                return;
            }
        }
        ImagePipeline pipeline = getPipeline();
        if (pipeline == null) {
            if (listener != null) {
                // This failure runs on the caller's thread, not on executor.
                listener.onLoadingFailed(request.getSourceUri().toString(), null, new ThrowableHolder(new NullPointerException("not init")));
            }
            return;
        }
        final DataSource<CloseableReference<CloseableImage>> dataSource = pipeline.fetchDecodedImage(request, null);
        if (dataSource != null) {
            final String d = memoryKey;
            dataSource.subscribe(new BaseBitmapDataSubscriber() {
                // Set after the first outcome reaches the listener, so a later cancellation,
                // failure or result for the same subscriber is ignored.
                public boolean notified = false;

                @Override
                public void onCancellation(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    // The base handling runs first, then a cancellation counts as a failure only
                    // if nothing was reported yet.
                    super.onCancellation(dataSource);
                    if (listener != null && !notified) {
                        listener.onLoadingFailed(request.getSourceUri().toString(), null, new ThrowableHolder(new NullPointerException("onCancellation")));
                        notified = true;
                    }
                }

                @Override
                public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    if (listener != null && !notified) {
                        listener.onLoadingFailed(request.getSourceUri().toString(), null, new ThrowableHolder(new NullPointerException("onFailure")));
                        notified = true;
                    }
                }

                @Override
                public void onNewResultImpl(final DataSource<CloseableReference<CloseableImage>> dataSource) {
                    // Animated results are turned into a still bitmap here; static results go to
                    // the base class, which extracts their bitmap and calls
                    // onNewResultImpl(Bitmap).
                    CloseableReference<CloseableImage> closeableReference = dataSource.getResult();
                    Bitmap bitmap = null;
                    if (closeableReference != null && closeableReference.get() instanceof CloseableAnimatedImage) {
                        try {
                            CloseableAnimatedImage closeableAnimatedImage = (CloseableAnimatedImage) closeableReference.get();
                            AnimatedImageResult animatedImageResult = closeableAnimatedImage.getImageResult();
                            if (animatedImageResult != null) {
                                CloseableReference<Bitmap> previewBitmapRef = animatedImageResult.getPreviewBitmap();
                                // The preview reference is closed right after its Bitmap is read.
                                bitmap = previewBitmapRef == null ? null : previewBitmapRef.get();
                                CloseableReference.closeSafely(previewBitmapRef);
                                //如果previewBitmap没有取到，则生成第一帧的动图bitmap
                                if (bitmap == null) {
                                    AnimatedImage animatedImage = animatedImageResult.getImage();
                                    // Without a preview, frame 0 is rendered into a new ARGB_8888
                                    // bitmap of the animation's full size; e.g. 100x50 needs 100 *
                                    // 50 * 4 = 20,000 bytes.
                                    if (animatedImage != null && animatedImage.getFrameCount() > 0) {
                                        AnimatedImageFrame animatedImageFrame = animatedImage.getFrame(0);
                                        if (animatedImageFrame != null) {
                                            int width = animatedImage.getWidth();
                                            int height = animatedImage.getHeight();
                                            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                                            animatedImageFrame.renderFrame(width, height, bitmap);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        if (bitmap != null) {
                            // Called directly for animated images, so it goes past the base
                            // class's own bitmap extraction.
                            onNewResultImpl(bitmap);
                        } else {
                            super.onNewResultImpl(dataSource);
                        }
                    } finally {
                        // The reference is closed on both normal return and exception, once
                        // the result has been delivered.
                        CloseableReference.closeSafely(closeableReference);
                    }
                }

                @Override
                public void onNewResultImpl(Bitmap bitmap) {
                    // Runs on executor, as passed to subscribe.
                    if (listener != null && !notified) {
                        if (bitmap != null) {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                try {
                                    // copy the bitmap and keep the copy in the own memory cache
                                    bitmap = Bitmap.createBitmap(bitmap);
                                    getMemoryCache().put(d, bitmap);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    listener.onLoadingFailed(request.getSourceUri().toString(), null, new ThrowableHolder(new NullPointerException("Bitmap null")));
                                    return;
                                }
                            }
                            listener.onLoadingComplete(request.getSourceUri().toString(), null, bitmap);
                        } else {
                            String imageUri = request.getSourceUri().toString();
                            // The test ignores case, so "A.WEBP" also completes with a null
                            // bitmap; other sources with no bitmap fail.
                            if (!TextUtils.isEmpty(imageUri) && imageUri.toLowerCase().endsWith(".webp")) {
                                //webp图片允许返回空bitmap
                                listener.onLoadingComplete(request.getSourceUri().toString(), null, bitmap);
                            } else {
                                listener.onLoadingFailed(request.getSourceUri().toString(), null, new ThrowableHolder(new NullPointerException("Bitmap null")));
                            }
                        }
                        notified = true;
                    }
                }
            }, executor);
        } else {
            if (listener != null) {
                // A null data source is reported synchronously on the caller's thread.
                listener.onLoadingFailed(request.getSourceUri().toString(), null, new ThrowableHolder(new NullPointerException("DataSource null")));
            }
        }
    }
}
