/*
 * Loads images through the Fresco image pipeline and reports results to callbacks, with helpers to
 * read view sizes, find cached files or bitmaps and parse image URIs. Each load entry point builds
 * an ImageRequest from a parsed URI, with auto-rotation, thumbnail previews, progressive rendering
 * and resize options that default to the screen size. It then passes the request to fetchImage.
 * fetchImage checks a private LRU below API 21, gets the pipeline without throwing, and subscribes
 * on the executor the caller picked: the UI thread for loadImage, a single background thread for
 * loadDiskFile.
 */
package com.cmcm.live.utils;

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

import common.kit.util.callback.DiskFileImageCallback;
import common.kit.util.callback.ImageDataSubscriber;
import common.kit.util.callback.ScaledImageCallback;

import com.cm.common.run.NamedThreadFactory;
import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.live.utils.cache.LruMemoryCache;
import com.cmcm.live.utils.cache.MemoryCacheUtils;
import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.disk.FileCache;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.cache.MemoryCache;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.ralviria.recordlib.service.util.LogHelper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ImageUtils {

    /**
     * 手机屏幕大小，会在获取时初始化.
     */
    public static ImageSize cachedImageSize;
    /**
     * Captured once at class initialization. loadDiskFile checks it for null, while loadImage
     * passes it straight to getScreenImageSize.
     */
    public static Application application = ApplicationDelegate.getApplication();
    /**
     * 图片加载线程池（SingleThreadExecutor）.
     */
    public static final Executor THREAD_POOL_EXECUTOR = Executors.newSingleThreadExecutor(new NamedThreadFactory("ImageUtils.loadDiskFile"));



    /**
     * 5MB bitmap cache.
     */
    public static LruMemoryCache bitmapLruCache = new LruMemoryCache(5 * 1024 * 1024);


    /**
     * Image callback.
     */
    public interface LoadImageCallback {
        /**
         * Every call made inside this class passes null for view.
         */
        void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

        void onLoadingFailed(String imageUri, View view, FailReason failReason);
    }


    /**
     * 磁盘缓存文件回调.
     */
    public interface DiskCacheCallback {
    }

    /**
     * 加载磁盘文件回调.
     */
    public interface LoadDiskFileCallback {
        /**
         * 磁盘文件结果回调
         *
         * @param uriStr   图片路径
         * @param bitmap   解码后的bitmap
         * @param diskFile 缓存的文件
         */
        void onDiskFileLoaded(String uriStr, Bitmap bitmap, File diskFile);

        /**
         * 加载失败回调.
         */
        void onDiskFileFailed(String uriStr, FailReason failReason);
    }

    /**
     * FrescoURI, 根据scheme分类.
     */
    public enum FrescoScheme {
        FILE("file"),
        HTTP("http"),
        HTTPS("https"),
        RES("res"),
        ASSET("asset"),
        CONTENT("content");

        public final String scheme;
        public final String uriPrefix;

        FrescoScheme(String scheme) {
            this.scheme = scheme;
            this.uriPrefix = scheme + "://";
        }

        public String getUriPrefix() {
            return uriPrefix;
        }

        public String prependScheme(String uri) {
            return uriPrefix + uri;
        }

        public String getScheme() {
            return scheme;
        }
    }

    /**
     * 获取 View 高度，取不到时使用 ImageView 的最大高度.
     */
    public static int getViewHeight(View view) {
        int i = 0;
        if (view != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // The fallbacks run in order: measured height unless the params say WRAP_CONTENT (-2),
            // then the layout height, then the ImageView maximum. A view not yet laid out with
            // layout height 120 has getHeight() 0 and returns 120. With MATCH_PARENT (-1) it falls
            // through to the maximum, which is 0 for a non-ImageView.
            if (layoutParams != null && layoutParams.height != -2) {
                i = view.getHeight();
            }
            if (i <= 0 && layoutParams != null) {
                i = layoutParams.height;
            }
            if (i <= 0) {
                return getImageViewMaxDimension(view, "mMaxHeight");
            }
        }
        return i;
    }

    /**
     * Get width .
     * correct the width when calling getWidth() in onCreate() or onLaunch.
     */
    public static int getWidth(View view) {
        // Same fallback chain as getViewHeight, using width, WRAP_CONTENT and mMaxWidth.
        int i = 0;
        if (view != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams != null && layoutParams.width != -2) {
                i = view.getWidth();
            }
            if (i <= 0 && layoutParams != null) {
                i = layoutParams.width;
            }
            if (i <= 0) {
                return getImageViewMaxDimension(view, "mMaxWidth");
            }
        }
        return i;
    }

    /**
     * 读取 ImageView 的最大宽高，新系统走公开方法，旧系统走反射.
     */
    public static int getImageViewMaxDimension(Object obj, String name) {
        int i = 0;
        try {
            int _value = 0;
            // Above API 28 only the public getters are used, and only for an ImageView with one of
            // the two known names; anything else stays 0. Older levels read the declared field by
            // reflection. There a non-ImageView object makes Field.get throw, and the catch
            // returns 0.
            if (Build.VERSION.SDK_INT > 28) {
                if (obj instanceof ImageView && "mMaxHeight".equals(name)) {
                    _value = ((ImageView) obj).getMaxHeight();
                } else if (obj instanceof ImageView && "mMaxWidth".equals(name)) {
                    _value = ((ImageView) obj).getMaxWidth();
                }
            } else {
                Field filed = ImageView.class.getDeclaredField(name);
                filed.setAccessible(true);
                _value = (Integer) filed.get(obj);
            }

            // Values of 0 or less and Integer.MAX_VALUE are both reported as 0.
            if (_value > 0 && _value < Integer.MAX_VALUE) {
                i = _value;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.d("ImageUtils", e.getMessage());
        }
        return i;
    }

    /**
     * 获取磁盘本地file.
     */
    public static File getDiskCachedFile(ImageRequest imageRequest) {
        return findDiskCachedFile(imageRequest);
    }

    public static File findDiskCachedFile(ImageRequest imageRequest) {
        // Looks only in the main disk cache, under the encoded-image key rather than the bitmap
        // memory key. Null means the image is not stored there.
        CacheKey key = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, null);

        ImagePipelineFactory imagePipelineFactory = ImagePipelineFactory.getInstance();
        FileCache cache = imagePipelineFactory.getMainFileCache();
        BinaryResource resource = cache.getResource(key);
        if (resource != null) {
            // The cast assumes the main file cache holds file-backed resources.
            return ((FileBinaryResource) resource).getFile();
        }
        return null;
    }

    /**
     * Get Cached bitmap from fresco.
     * Note: This method should be triggered on demand (i.e. when users need the bitmap)
     * If need Cache, please consider use {@link #fetchImage(ImageRequest imageRequest, LoadImageCallback callback, Executor executor)}.
     *
     * @param url    target uri
     * @param width  target width
     * @param height target height
     * @return cached bitmap
     */
    public static Bitmap getCachedBitmap(String url, int width, int height) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        ResizeOptions resizeOptions;
        // Resize options are set only when both sides are positive. The cache key below is derived
        // from this request, so the URI and options must match the earlier load for a hit.
        if (width > 0 && height > 0) {
            resizeOptions = new ResizeOptions(width, height);
        } else {
            resizeOptions = null;
        }

        ImagePipeline imagePipeline = getImagePipelineSafe();
        if (imagePipeline == null) {
            return null;
        }

        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(parseUri(url))
                .setAutoRotateEnabled(true)
                .setLocalThumbnailPreviewsEnabled(true)
                .setResizeOptions(resizeOptions)
                .setProgressiveRenderingEnabled(true)
                .build();


        // Only the in-memory bitmap cache is read and no fetch starts, so a miss returns null even
        // when the image is on disk.
        MemoryCache<CacheKey, CloseableImage> cache = imagePipeline.getBitmapMemoryCache();
        if (cache == null) {
            return null;
        }
        CloseableReference<CloseableImage> reference =
                cache.get(DefaultCacheKeyFactory.getInstance().getBitmapCacheKey(imageRequest, null));
        if (reference != null) {
            try {
                CloseableImage closeableImage = reference.get();
                // Only a CloseableStaticBitmap yields a bitmap, so animated or other image kinds
                // return null.
                if (closeableImage != null && closeableImage instanceof CloseableStaticBitmap) {
                    CloseableStaticBitmap bitmapReference = (CloseableStaticBitmap) closeableImage;
                    return bitmapReference.getUnderlyingBitmap();
                }
            } finally {
                CloseableReference.closeSafely(reference);
            }
        }
        return null;
    }

    /**
     * 解析图片地址，http 开头的地址先做编码.
     */
    public static Uri parseUri(String url) {
        if (!TextUtils.isEmpty(url) && url.startsWith(FrescoScheme.HTTP.getScheme())) {
            return Uri.parse(Uri.encode(url, "@#&=*+-_.,:!?()/~'%"));
        } else {
            return Uri.parse(url);
        }
    }

    /**
     * Get image pipeline in exception safe mode.
     *
     * @return imagepipeline
     */
    public static ImagePipeline getImagePipelineSafe() {
        ImagePipeline imagePipeline;
        try {
            // Any exception, for example when Fresco is not initialized, becomes null, so callers
            // can report a failure instead of crashing.
            imagePipeline = Fresco.getImagePipeline();
        } catch (Exception e) {
            imagePipeline = null;
            e.printStackTrace();
        }
        return imagePipeline;
    }

    /**
     * 两个布尔参数不参与加载.
     */
    public static void loadImage(String uriStr, boolean firstOption, boolean secondOption, LoadImageCallback callback) {
        loadImage(uriStr, callback);
    }

    /**
     * 加载磁盘图片.
     */
    public static void loadDiskFile(String uriStr, LoadDiskFileCallback callback) {
        // The -1 sizes fall through to the screen-size default in the overload below.
        loadDiskFile(uriStr, -1, -1, callback);
    }

    public static void loadDiskFile(String uriStr, int width, int height
            , LoadDiskFileCallback callback) {
        // Empty or null strings fail at once through the callback, on the caller's thread.
        if (TextUtils.isEmpty(uriStr)) {
            if (callback != null) {
                callback.onDiskFileFailed(
                        uriStr,
                        new FailReason(new IllegalArgumentException("uriStr null")));
            }
            return;
        }
        ResizeOptions resizeOptions = null;
        // Both sides must be positive to be used, so a 200x0 request is replaced by the full
        // screen size, such as 1080x1920.
        if (width > 0 && height > 0) {
            resizeOptions = new ResizeOptions(width, height);
        } else {
            if (application != null) {
                ImageSize size = getScreenImageSize(application);
                if (size != null) {
                    resizeOptions = new ResizeOptions(size.getWidth(), size.getHeight());
                }
            }
        }
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(parseUri(uriStr))
                .setAutoRotateEnabled(true)
                .setLocalThumbnailPreviewsEnabled(true)
                .setProgressiveRenderingEnabled(true) // 支持渐进式显示
                .setResizeOptions(resizeOptions)
                .build();

        // DiskFileImageCallback wraps the disk-file callback as a LoadImageCallback. Delivery runs
        // on the single background thread, so disk-file results arrive one after another, off the
        // UI thread.
        fetchImage(request, new DiskFileImageCallback(callback, request), THREAD_POOL_EXECUTOR);

    }

    /**
     * 新版获取图片.
     */
    public static void loadImage(String uriStr, final LoadImageCallback callback) {
        loadImage(uriStr, -1, -1, callback);
    }

    /**
     * 按目标宽高和拉伸方式获取图片.
     *
     * @param uriStr     图片网址
     * @param scaleType  ImageView 拉伸效果
     * @param width      最大宽度
     * @param height     最大高度
     * @param onImageGet 图片结果回调
     */
    public static void loadImageScaled(String uriStr, ImageView.ScaleType scaleType, int width, int height, LoadImageCallback onImageGet) {
        // ScaledImageCallback wraps onImageGet with the scale type and target size, and width and
        // height also set the resize options.
        loadImage(uriStr, width, height, new ScaledImageCallback(scaleType, width, height, onImageGet));
    }

    /**
     * Fetch image information from fresco disk cache & memory cache.
     *
     * @param uriStr         image string
     * @param width          target image width
     * @param height         target image height
     * @param loadImageUtils call back for this fetch process
     */
    public static void loadImage(String uriStr, int width, int height, final LoadImageCallback loadImageUtils) {
        if (TextUtils.isEmpty(uriStr)) {
            if (loadImageUtils != null) {
                loadImageUtils.onLoadingFailed(uriStr, null,
                        new FailReason(new IllegalArgumentException("uriStr null")));
            }
            return;
        }
        ResizeOptions resizeOptions = null;
        if (width > 0 && height > 0) {
            resizeOptions = new ResizeOptions(width, height);
        } else {
            // Non-positive sizes fall back to the screen size cached by getScreenImageSize.
            ImageSize size = ImageUtils.getScreenImageSize(application);
            if (size != null) {
                resizeOptions = new ResizeOptions(size.getWidth(), size.getHeight());
            }
        }

        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(parseUri(uriStr))

                .setAutoRotateEnabled(true)
                .setLocalThumbnailPreviewsEnabled(true)

                .setProgressiveRenderingEnabled(true) // 支持渐进式显示

                .setResizeOptions(resizeOptions)

                .build();

        // UiThreadImmediateExecutorService runs callbacks at once if already on the UI thread and
        // posts them there otherwise.
        fetchImage(request, loadImageUtils, UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * request image load from fresco.
     *
     * @param imageRequest   request
     * @param callback       call back
     * @param executorEntity call back execute executor
     */
    public static void fetchImage(ImageRequest imageRequest, final LoadImageCallback callback, Executor executorEntity) {
        // uriStr is the parsed Uri's string, so for http sources the callbacks receive the encoded
        // form, not the caller's original text.
        final String uriStr = imageRequest.getSourceUri().toString();
        // Stays empty on API 21 and above, and the subscriber receives it either way.
        String cacheKey = "";
        // Below API 21 the class's own LRU is checked first, keyed by URI and requested size (0x0
        // without resize options). A hit calls back synchronously on the caller's thread rather
        // than on executorEntity, and Fresco is skipped.
        if (Build.VERSION.SDK_INT < 21) {
            ResizeOptions size = imageRequest.getResizeOptions();
            int width = 0;
            int height = 0;
            if (size != null) {
                width = size.width;
                height = size.height;
            }
            cacheKey = MemoryCacheUtils.buildCacheKey(uriStr, new ImageSize(width, height));
            Bitmap cachedMap = bitmapLruCache.get(cacheKey);
            if (cachedMap != null && !cachedMap.isRecycled()) {
                if (callback != null) {
                    callback.onLoadingComplete(uriStr, null, cachedMap);
                }
                return;
            }
        }

        ImagePipeline imagePipeline = getImagePipelineSafe();
        if (imagePipeline == null) {
            if (callback != null) {
                // Failure callbacks for an absent pipeline or data source also run directly on the
                // calling thread.
                callback.onLoadingFailed(uriStr, null, new FailReason(new NullPointerException("not init")));
            }
            return;
        }
        DataSource<CloseableReference<CloseableImage>> dataSource =
                imagePipeline.fetchDecodedImage(imageRequest, null);
        final String finalCacheKey = cacheKey;
        if (dataSource != null) {
            // ImageDataSubscriber gets the callback, request and LRU key, and the data source
            // notifies it on executorEntity when loading finishes.
            dataSource.subscribe(new ImageDataSubscriber(callback, imageRequest, finalCacheKey), executorEntity);
        } else {
            if (callback != null) {
                callback.onLoadingFailed(uriStr, null, new FailReason(new NullPointerException("DataSource null")));
            }
        }
    }

    public static ImageSize getScreenImageSize(Context context) {
        // The first call fixes the size from that context's pixel metrics. Later calls ignore
        // their context, so a later rotation or resize is not reflected.
        if (cachedImageSize != null) {
            return cachedImageSize;
        }

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        cachedImageSize = new ImageSize(width, height);

        return cachedImageSize;
    }
}
