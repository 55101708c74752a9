/*
 * Shared static helpers: product-flavor tests on CalvaTraCommonFlavor.getProduct(), heap and CPU
 * tiers, tap debouncing, pass-throughs to ImageUtils, intent launching, and the parameters and
 * headers sent with network requests. State lives in public static fields that are filled lazily
 * on first use and kept for the life of the process, such as maxMemory, androidIdCache, paramCache
 * and lmBeautyState. Every memory tier reads the heap size through getMaxMemory, so setting
 * lowMemoryMode makes every later check see 128 MiB. Many methods only forward to one underlying
 * check, so callers using different names get the same answer. getRequestParams is synchronized
 * around its shared map; the other caches are plain static fields.
 */
package com.app.live.utils;

import com.app.live.activity.UpLiveActivity;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.app.CalvaTraCommonFlavor;
import com.app.riskcontrol.RiskControl;
import com.app.util.CloudConfigDefine;
import com.ralviria.recordlib.service.util.LogHelper;
import com.ralviria.recordlib.service.util.NetworkMonitor;

import app.global.CountryCodes;
import app.config.FeatureFlags;
import app.config.ThrowableHolder;
import app.config.ImageSize;
import app.device.AppEnvUtils;
import app.device.DeviceUtils;
import app.context.AppState;
import app.prefs.DeviceUtil;
import app.stats2.AppChannel;
import app.batch.BatchChecker;
import app.net.callback.DensityUtil;
import app.user.session.UserSession;

import java.io.File;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

public class CommonsSDK
{
  /**
   * Filled on the first getViewConfiguration call from the application context and returned from
   * then on.
   */
  public static ViewConfiguration viewConfig;
  /**
   * Time of the last tap accepted by isRapidClick. It starts at 0, so the first call is always
   * accepted, and one value is shared by every screen that calls it.
   */
  public static long lastClickTime = 0L;
  /**
   * Cache for getPackageName2; a null or empty value means it has not been resolved yet.
   */
  public static String packageName;
  /**
   * Overwritten on each getRequestParams call with whatever the flavor class currently returns,
   * including null.
   */
  public static RiskControl riskControl;
  /**
   * The map getRequestParams hands out. Callers receive this instance itself, not a copy, so any
   * key they add or change stays in later requests.
   */
  public static Map<String, String> paramCache;
  /**
   * 0 means not read yet; logDeviceInfo asks DeviceUtils again on each call for as long as the
   * stored value is still 0.
   */
  public static int cpuCores = 0;
  public static int cpuFrequency = 0;
  /**
   * deviceInfo and androidId are written only as a side effect of getEncodedDeviceInfo computing
   * encodedDeviceInfo; an empty encodedDeviceInfo means that has not happened yet.
   */
  public static String deviceInfo = "";
  public static String androidId = "";
  public static String encodedDeviceInfo = "";
  /**
   * Created on the first randomInRange call.
   */
  public static Random random;
  /**
   * Heap limit in bytes, 0 until getMaxMemory first reads it.
   */
  public static long maxMemory = 0L;
  /**
   * When true, getMaxMemory overwrites maxMemory with 128 MiB. Because the real limit is read only
   * while maxMemory is 0, clearing the flag later leaves the 128 MiB value in place.
   */
  public static boolean lowMemoryMode = false;
  // -1 = not evaluated yet, 0 = disabled, 1 = enabled
  public static int lmBeautyState = -1;
  /**
   * getAndroidId keeps a non-empty result here; a null or empty value makes the next call read
   * Settings again.
   */
  public static String androidIdCache;
  /**
   * One Paint reused by ellipsizeText, which sets its text size on each call before measuring.
   */
  public static Paint textPaint = new Paint();
  public static boolean sessionFlag = false;
  /**
   * When set, the next getRequestParams call rereads the locale language into "cl" and clears the
   * flag.
   */
  public static boolean languageSent = false;
  
  /**
   * 268435456 bytes is 256 MiB; a heap of exactly that size counts as low, and a forced
   * lowMemoryMode always counts as low.
   */
  public static boolean isLowMemoryDevice()
  {
    getMaxMemory();
    return maxMemory <= 268435456L;
  }
  
  /**
   * True while the user broadcasts: the foreground activity is UpLiveActivity and it records.
   */
  public static boolean isLiving()
  {
    // A null foreground activity fails the instanceof test, so the method returns false rather
    // than throwing.
    Activity activity = AppState.getInstance().getForegroundAct();
    return activity instanceof UpLiveActivity && ((UpLiveActivity) activity).isRecording();
  }

  /** Sounds and animations of the in-live games are left out below the cloud's low-memory line. */
  public static boolean isCloseSomeFunc()
  {
    return isExtremeLowMemory();
  }

  public static boolean isCollectionEmpty(Collection collection)
  {
    return (collection == null) || (collection.isEmpty());
  }
  
  /**
   * The cloud value is treated as MiB and scaled to bytes. With a cloud value of 200 the line is
   * 209715200 bytes, and a heap of exactly that size is not extremely low because the test is
   * strict.
   */
  public static boolean isExtremeLowMemory()
  {
    getMaxMemory();
    return maxMemory < CloudConfigDefine.getExtremeLowMemory() * 1024 * 1024;
  }
  
  public static boolean isFrillFlavor()
  {
    return CalvaTraCommonFlavor.getProduct() == CalvaTraCommonFlavor.Product.Frill;
  }
  
  /**
   * The suffix test is case-sensitive and looks at the whole string, so "a.WEBP" and "a.webp?w=1"
   * both give false.
   */
  public static boolean isWebpUrl(String url)
  {
    return (!TextUtils.isEmpty(url)) && (url.endsWith(".webp"));
  }
  
  /**
   * The CPU readings are cached in the static fields; the log flag only decides whether the
   * summary line is written, not the result.
   */
  public static boolean logDeviceInfo(boolean log)
  {
    if (cpuCores == 0) {
      cpuCores = DeviceUtils.getCpuCoreCount();
    }
    if (cpuFrequency == 0) {
      cpuFrequency = DeviceUtils.getCpuMaxFreq();
    }
    int sdkVersion = Build.VERSION.SDK_INT;
    String info = "coreOfCPU : " + cpuCores + ", kHzOfCPU : " + cpuFrequency + ", sdkVersion : " + sdkVersion;
    if (log) {
      LogHelper.d("DEVICE INFO", info);
    }
    // All three must hold. For example 8 cores at 2000000 kHz on API 28 passes, while 4 cores at
    // exactly 1400000 kHz fails because the frequency test is strict.
    return (cpuCores >= 4) && (cpuFrequency > 1400000) && (sdkVersion >= Build.VERSION_CODES.LOLLIPOP);
  }
  
  /** Whether a feed may show its video address rather than its capture: a high-memory heap. */
  public static boolean canUseLargeCache()
  {
    return isHighMemory();
  }
  
  /**
   * The heap must be strictly above the cloud threshold in MiB; a heap equal to it is not high.
   */
  public static boolean isHighMemory()
  {
    boolean high = true;
    getMaxMemory();
    if (maxMemory <= CloudConfigDefine.getHighMemory() * 1024 * 1024) {
      high = false;
    }
    return high;
  }
  
  public static boolean isHoyaFlavor()
  {
    return CalvaTraCommonFlavor.getProduct() == CalvaTraCommonFlavor.Product.Hoya;
  }
  
  public static boolean isLinkvFlavor()
  {
    return CalvaTraCommonFlavor.getProduct() == CalvaTraCommonFlavor.Product.Linkv;
  }
  
  public static boolean isLinkvShopFlavor()
  {
    return CalvaTraCommonFlavor.getProduct() == CalvaTraCommonFlavor.Product.LinkvShop;
  }
  
  /**
   * 136314880 bytes is 130 MiB, and the bound is inclusive.
   */
  public static boolean isVeryLowMemory()
  {
    getMaxMemory();
    return getMaxMemory() <= 136314880L;
  }
  
  public static boolean isCalvaTraFlavor()
  {
    // True for the CalvaTra product and also for any build the flavor class reports under one of
    // these store or web variants, whatever its product value.
    return (CalvaTraCommonFlavor.getProduct() == CalvaTraCommonFlavor.Product.CalvaTra) || (CalvaTraCommonFlavor.isHuawei()) || (CalvaTraCommonFlavor.isVivoGlobal()) || (CalvaTraCommonFlavor.isSamsung()) || (CalvaTraCommonFlavor.isXiaomi()) || (CalvaTraCommonFlavor.isOppo()) || (CalvaTraCommonFlavor.isWeb());
  }
  
  public static boolean isLmproFlavor()
  {
    return CalvaTraCommonFlavor.getProduct() == CalvaTraCommonFlavor.Product.Lmpro;
  }
  
  public static boolean isMeetFlavor()
  {
    return CalvaTraCommonFlavor.getProduct() == CalvaTraCommonFlavor.Product.Meet;
  }
  
  public static boolean isArRegion(String region)
  {
    // The constant is the receiver, so a null region simply gives false; the match is exact apart
    // from letter case.
    return "A_AR".equalsIgnoreCase(region);
  }
  
  public static boolean isMemoryAndSdkSufficient()
  {
    getMaxMemory();
    // 314572800 bytes is 300 MiB. Both tests are strict, so the SDK must be API 23 or above.
    return (maxMemory > 314572800L) && (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
  }
  
  /**
   * The 500 ms window runs from the last accepted click. Rejected taps don't move lastClickTime,
   * so a steady stream of taps gets through once every 500 ms.
   */
  // The click, device and thread checks under the names the screens call them by.
  /** A tap within 500 ms of the caller's last accepted tap. */
  public static boolean isFastClick(long lastClickTime)
  {
    return System.currentTimeMillis() - lastClickTime < 500L;
  }

  public static boolean isQuickDoubleClick(long lastClickTime)
  {
    return isFastClick(lastClickTime);
  }

  public static boolean isFastDoubleClick(long lastClickTime)
  {
    return isFastClick(lastClickTime);
  }

  public static boolean isTabletDevice(android.content.Context context)
  {
    // The context argument is not read; the answer comes only from DensityUtil.isTablet().
    return app.net.callback.DensityUtil.isTablet();
  }

  public static boolean isHightMemory()
  {
    return isHighMemory();
  }

  public static boolean isEmulator()
  {
    return cn.zenbedex.android.core.device2.EmulatorCheck.isEmulator();
  }

  public static boolean isRunOnSimulator()
  {
    return isEmulator();
  }

  public static void checkMainThreadDebug()
  {
    checkMainThread();
  }

  public static void runOnHandler(Handler handler, Runnable runnable)
  {
    runOnMainThread(handler, runnable);
  }

  /**
   * Unlike isFastClick, this records the accepted time itself in the shared static field, so a tap
   * on one screen can block a tap on another within 500 ms.
   */
  public static boolean isRapidClick()
  {
    long now = System.currentTimeMillis();
    if (now - lastClickTime < 500L) {
      return true;
    }
    lastClickTime = now;
    return false;
  }
  
  public static boolean isWithinRapidWindow(long time)
  {
    // Inclusive bound: a gap of exactly 500 ms counts as within the window here, whereas
    // isFastClick treats the same gap as not fast.
    return System.currentTimeMillis() - time <= 500;
  }
  
  public static boolean isRoyalFlavor()
  {
    return (CalvaTraCommonFlavor.getProduct() == CalvaTraCommonFlavor.Product.Royal) || (isLmproFlavor());
  }
  
  public static boolean isNoxLauncher()
  {
    String launcher = DeviceUtil.getLauncherName(AppState.getApplication());
    // Exact comparison against two launcher names, so any other spelling or a null name gives
    // false.
    if ((TextUtils.equals("Nox Launcher", launcher)) || (TextUtils.equals("夜神桌面", launcher))) {
      return true;
    }
    return false;
  }
  
  public static boolean isSamsungShopFlavor()
  {
    return CalvaTraCommonFlavor.getProduct() == CalvaTraCommonFlavor.Product.SamsungShop;
  }
  
  public static boolean isTwooFlavor()
  {
    return CalvaTraCommonFlavor.getProduct() == CalvaTraCommonFlavor.Product.Twoo;
  }
  
  public static boolean isUsRegion(String region)
  {
    return "A_US".equalsIgnoreCase(region);
  }
  
  public static boolean isYinBaoDianFlavor()
  {
    return CalvaTraCommonFlavor.getProduct() == CalvaTraCommonFlavor.Product.YinBaoDian;
  }
  
  /**
   * Each wrapper forwards both callbacks unchanged; when the caller passes null, ImageUtils
   * receives null as well.
   */
  public static void downloadImage(String url, final ImageUtils.FileLoadCallback callback)
  {
    ImageUtils.FileLoadCallback wrapper = null;
    if (callback != null) {
      wrapper = new ImageUtils.FileLoadCallback()
      {
        @Override
        public void onFailure(String imageUrl, ThrowableHolder reason)
        {
          callback.onFailure(imageUrl, reason);
        }
        
        @Override
        public void onSuccess(String imageUrl, Bitmap bitmap, File file)
        {
          callback.onSuccess(imageUrl, bitmap, file);
        }
      };
    }
    ImageUtils.loadFile(url, wrapper);
  }
  
  public static void loadImageSized(String url, int width, int height, final ImageUtils.ImageLoadListener listener)
  {
    ImageUtils.ImageLoadListener wrapper = null;
    if (listener != null) {
      wrapper = new ImageUtils.ImageLoadListener()
      {
        @Override
        public void onLoadingComplete(String imageUrl, View view, Bitmap bitmap)
        {
          listener.onLoadingComplete(imageUrl, view, bitmap);
        }
        
        @Override
        public void onLoadingFailed(String imageUrl, View view, ThrowableHolder reason)
        {
          listener.onLoadingFailed(imageUrl, view, reason);
        }
      };
    }
    ImageUtils.loadImage(url, width, height, wrapper);
  }
  
  public static void checkMainThread()
  {
    // The check only throws while FeatureFlags.enabled is set; otherwise calls from other threads
    // return without effect.
    if ((Looper.myLooper() != Looper.getMainLooper()) && (FeatureFlags.enabled)) {
      throw new IllegalStateException("Only the original thread that created a view hierarchy can touch its views.");
    }
  }
  
  public static void loadImage(String url, final ImageUtils.ImageLoadListener listener)
  {
    ImageUtils.ImageLoadListener wrapper = null;
    if (listener != null) {
      wrapper = new ImageUtils.ImageLoadListener()
      {
        @Override
        public void onLoadingComplete(String imageUrl, View view, Bitmap bitmap)
        {
          listener.onLoadingComplete(imageUrl, view, bitmap);
        }
        
        @Override
        public void onLoadingFailed(String imageUrl, View view, ThrowableHolder reason)
        {
          listener.onLoadingFailed(imageUrl, view, reason);
        }
      };
    }
    // Passes -1 for both sizes, the same values decodeImage and getImageFile pass for their cache
    // lookups.
    ImageUtils.loadImage(url, -1, -1, wrapper);
  }
  
  /**
   * Values are truncated to one decimal, not rounded: 999 gives "999", 1050 gives "1K", 1999 gives
   * "1.9K", 2500000 gives "2.5M" and 3000000000 gives "3B". A negative count misses the first
   * three ranges and ends in the last branch, so -5 gives "0B".
   */
  public static String formatCount(long count)
  {
    StringBuffer buffer = new StringBuffer();
    if ((count >= 0L) && (count < 1000L)) {
      return buffer.append(count).toString();
    }
    if ((count >= 1000L) && (count < 1000000L))
    {
      int whole = (int)(count / 1000L);
      int fraction = (int)(count % 1000L) / 100;
      if (fraction == 0) {
        return buffer.append(whole).append("K").toString();
      }
      return buffer.append(whole).append(".").append(fraction).append("K").toString();
    }
    if ((count >= 1000000L) && (count < 1000000000L))
    {
      int whole = (int)(count / 1000000L);
      int fraction = (int)(count % 1000000L) / 100000;
      if (fraction == 0) {
        return buffer.append(whole).append("M").toString();
      }
      return buffer.append(whole).append(".").append(fraction).append("M").toString();
    }
    int whole = (int)(count / 1000000000L);
    int fraction = (int)(count % 1000000000L) / 100000000;
    if (fraction == 0) {
      return buffer.append(whole).append("B").toString();
    }
    return buffer.append(whole).append(".").append(fraction).append("B").toString();
  }
  
  public static void openUrl(Context context, String url)
  {
    // The new-task flag is set here as well, so the intent starts in a new task even from an
    // activity; a missing handler is absorbed by startActivitySafely.
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivitySafely(context, intent);
  }
  
  /**
   * Returns false on any exception, such as no activity matching the intent; openMarket depends on
   * that false to try its web fallback. The caller's intent object gets the new-task flag added
   * when the context is not an activity.
   */
  public static boolean startActivitySafely(Context context, Intent intent)
  {
    try
    {
      // Starting an activity from a non-activity context without FLAG_ACTIVITY_NEW_TASK throws, so
      // the flag is added for application and service contexts.
      if (!(context instanceof Activity)) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      context.startActivity(intent);
      return true;
    }
    catch (Exception e) {}
    return false;
  }
  
  public static int getAndroidIdAsInt(Context context)
  {
    long value;
    try
    {
      // The id is read as hexadecimal into a long and then cut to its low 32 bits: "1ffffffff" is
      // 8589934591, which becomes -1 as an int. Empty or non-hex text gives 0, as do 16-digit ids
      // starting with 8 to f, which exceed Long.MAX_VALUE.
      value = Long.parseLong(getAndroidId(context), 16);
    }
    catch (Exception e)
    {
      return 0;
    }
    return (int)value;
  }
  
  public static int parseColorSafe(String color, int defaultColor)
  {
    try
    {
      // Color.parseColor throws on text it cannot read, such as a missing '#' before hex digits;
      // any such exception returns defaultColor instead.
      return Color.parseColor(color);
    }
    catch (Exception e) {}
    return defaultColor;
  }
  
  public static String getAndroidIDstring(Context context)
  {
    return getAndroidId(context);
  }

  /**
   * A read that throws returns "" and caches nothing, so the next call tries Settings again.
   */
  public static String getAndroidId(Context context)
  {
    if (!TextUtils.isEmpty(androidIdCache)) {
      return androidIdCache;
    }
    try
    {
      androidIdCache = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
      return androidIdCache;
    }
    catch (Exception e)
    {
      return "";
    }
  }
  
  public static void displayImage(String url, ImageSize imageSize, boolean cacheInMemory, boolean cacheOnDisk, final ImageUtils.ImageLoadListener listener)
  {
    ImageUtils.ImageLoadListener wrapper = null;
    if (listener != null) {
      wrapper = new ImageUtils.ImageLoadListener()
      {
        @Override
        public void onLoadingComplete(String imageUrl, View view, Bitmap bitmap)
        {
          listener.onLoadingComplete(imageUrl, view, bitmap);
        }
        
        @Override
        public void onLoadingFailed(String imageUrl, View view, ThrowableHolder reason)
        {
          listener.onLoadingFailed(imageUrl, view, reason);
        }
      };
    }
    // With a size, its width and height are passed on; without one, the overload that takes no
    // size is used.
    if (imageSize != null)
    {
      ImageUtils.loadImage(url, imageSize.getWidth(), imageSize.getHeight(), wrapper);
      return;
    }
    ImageUtils.loadImage(url, wrapper);
  }
  
  /**
   * For an empty type the external-files result is returned as is and may be null. For a named
   * type, a null external directory falls back to a subdirectory of the app's cache directory;
   * neither path is created here.
   */
  public static File getExternalDir(String type)
  {
    if (TextUtils.isEmpty(type)) {
      return AppState.getApplication().getExternalFilesDir(type);
    }
    File dir = AppState.getApplication().getExternalFilesDir(type);
    String before = " f = " + dir;
    if (dir == null) {
      dir = new File(AppState.getApplication().getCacheDir(), type);
    }
    String after = " f = " + dir.getAbsolutePath();
    return dir;
  }
  
  public static void preloadImage(String url, boolean cacheInMemory, boolean cacheOnDisk, final ImageUtils.ImageLoadListener listener)
  {
    ImageUtils.ImageLoadListener wrapper = null;
    if (listener != null) {
      wrapper = new ImageUtils.ImageLoadListener()
      {
        @Override
        public void onLoadingComplete(String imageUrl, View view, Bitmap bitmap)
        {
          listener.onLoadingComplete(imageUrl, view, bitmap);
        }
        
        @Override
        public void onLoadingFailed(String imageUrl, View view, ThrowableHolder reason)
        {
          listener.onLoadingFailed(imageUrl, view, reason);
        }
      };
    }
    ImageUtils.loadImage(url, wrapper);
  }
  
  /**
   * Only asks ImageUtils for a bitmap it already holds; no download is started.
   */
  public static Bitmap decodeImage(String url)
  {
    return ImageUtils.getCachedBitmap(url, -1, -1);
  }
  
  /**
   * Both ends are inclusive: min 3 and max 5 call nextInt(3) and give 3, 4 or 5. max must be at
   * least min, since nextInt rejects a bound of zero or less.
   */
  public static int randomInRange(int min, int max)
  {
    if (random == null) {
      random = new Random();
    }
    return min + random.nextInt(max - min + 1);
  }
  
  /**
   * Only a BitmapDrawable yields a bitmap; any other drawable, or none, returns null.
   */
  public static Bitmap getBitmapFromView(ImageView imageView)
  {
    Bitmap bitmap = null;
    if (imageView == null) {
      return null;
    }
    Drawable drawable = imageView.getDrawable();
    if ((drawable != null) && ((drawable instanceof BitmapDrawable))) {
      bitmap = ((BitmapDrawable)drawable).getBitmap();
    }
    if (bitmap == null)
    {
      drawable = imageView.getDrawable();
      if ((drawable != null) && ((drawable instanceof BitmapDrawable))) {
        bitmap = ((BitmapDrawable)drawable).getBitmap();
      }
    }
    return bitmap;
  }
  
  /**
   * When the caller is already on the handler's looper the runnable finishes before this method
   * returns; otherwise it is queued and runs later on that looper.
   */
  public static void runOnMainThread(Handler handler, Runnable runnable)
  {
    if (handler.getLooper() == Looper.myLooper())
    {
      runnable.run();
      return;
    }
    handler.post(runnable);
  }
  
  /**
   * A new map is built on each call, so callers may change it freely. The app version here is
   * written as a literal, as is "ver" in getRequestParams, so the two must be kept in step.
   */
  public static HashMap<String, String> getDeviceHeaders()
  {
    HashMap<String, String> headers = new HashMap<String, String>();
    headers.put("appversion", "4.3.65");
    headers.put("deviceid", AppEnvUtils.getAndroidId(AppState.getApplication()));
    headers.put("phone_brand", AppEnvUtils.getEncodedBrand());
    headers.put("phone_type", AppEnvUtils.getModel());
    return headers;
  }
  
  public static void openMarket(Context context, String packageId)
  {
    Intent intent;
    // For these two flavors a plain market intent is sent to whichever store app handles it, with
    // no web fallback if none does.
    if ((CalvaTraCommonFlavor.isHuawei()) || (CalvaTraCommonFlavor.isVivoGlobal()))
    {
      intent = new Intent();
      intent.setAction(Intent.ACTION_VIEW);
      intent.setData(Uri.parse("market://details?id=" + packageId));
      startActivitySafely(context, intent);
      return;
    }
    if (CalvaTraCommonFlavor.isSamsung())
    {
      openSamsungApps(context, packageId);
      return;
    }
    // Otherwise the Play Store activity is named explicitly; if it cannot be started, the store's
    // web page is opened instead.
    intent = new Intent(Intent.ACTION_VIEW);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.setClassName("com.android.vending", "com.google.android.finsky.activities.MainActivity");
    intent.setData(Uri.parse("market://details?id=" + packageId));
    if (!startActivitySafely(context, intent))
    {
      // Play Store app not available, fall back to the web page
      Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageId));
      webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivitySafely(context, webIntent);
    }
  }
  
  /**
   * The first call, or any call after the map has been emptied, fills every key; later calls
   * refresh only country code, channel, session id, black box and, when flagged, the language.
   * Values such as mcc, mnc, the network type, time zone and "alias" stay as first read for the
   * rest of the process.
   */
  public static synchronized Map<String, String> getRequestParams()
  {
    if (paramCache == null) {
      paramCache = new HashMap<String, String>();
    }
    // These three values are read on every call because both the full build and the refresh path
    // store them.
    String sessionId = AppState.getActions().getSessionId();
    String blackBox = "";
    riskControl = CalvaTraCommonFlavor.getRiskControl();
    if (riskControl != null) {
      blackBox = riskControl.getBlackBox();
    }
    if (paramCache.isEmpty())
    {
      Configuration configuration = AppState.getApplication().getResources().getConfiguration();
      // Android reports 0 when the mobile country or network code is undefined, so these can be
      // "0".
      String mcc = "" + configuration.mcc;
      String language = configuration.locale.getLanguage();
      String api = "" + Build.VERSION.SDK_INT;
      String model = Build.MODEL;
      String channel = AppChannel.getChannel();
      String mnc = "" + configuration.mnc;
      paramCache.put("cl", language);
      paramCache.put("mcc", mcc);
      paramCache.put("ver", "4.3.65");
      paramCache.put("vercode", "43651215");
      paramCache.put("api", api);
      paramCache.put("ptvn", "" + getPlatformType());
      paramCache.put("model", URLEncoder.encode(model));
      paramCache.put("os", "android");
      paramCache.put("channelid", channel);
      paramCache.put("countryCode", URLEncoder.encode(CountryCodes.getIsoCode()));
      paramCache.put("mnc", mnc);
      // Stored as the code from getNetworkType, read once when the map is first built.
      paramCache.put("data", "" + getNetworkType());
      paramCache.put("tmx_session_id", sessionId);
      paramCache.put("zenbedex_black_box", blackBox);
      paramCache.put("tz", URLEncoder.encode(getTimeZoneOffset()));
      // The alias key is added only when the flavor reports a non-empty channel, and only during
      // the first build.
      if (!TextUtils.isEmpty(CalvaTraCommonFlavor.getChannel())) {
        paramCache.put("alias", CalvaTraCommonFlavor.getChannel());
      }
      return paramCache;
    }
    // Cached params: refresh only the values that may change at runtime
    paramCache.put("countryCode", URLEncoder.encode(CountryCodes.getIsoCode()));
    paramCache.put("channelid", AppChannel.getChannel());
    paramCache.put("tmx_session_id", sessionId);
    paramCache.put("zenbedex_black_box", blackBox);
    if (languageSent)
    {
      paramCache.put("cl", AppState.getApplication().getResources().getConfiguration().locale.getLanguage());
      languageSent = false;
    }
    return paramCache;
  }
  
  /**
   * Uses the zone's raw offset, so daylight saving is ignored. UTC+5:30 gives 19800 seconds, 5
   * hours and 30 minutes, formatted "GMT 05:30"; UTC-3:30 gives -12600 seconds, -3 hours (integer
   * division truncates toward zero) and -30 minutes, formatted "GMT-03:30". The positive form has
   * a space where the negative form has its sign.
   */
  public static String getTimeZoneOffset()
  {
    String offset = "";
    try
    {
      int seconds = TimeZone.getDefault().getRawOffset() / 1000;
      long hours = seconds / 3600;
      long minutes = (seconds - 3600L * hours) / 60L;
      if (seconds >= 0) {
        offset = String.format("GMT %02d:%02d", new Object[] { Long.valueOf(hours), Long.valueOf(minutes) });
      } else {
        offset = String.format("GMT%03d:%02d", new Object[] { Long.valueOf(hours), Long.valueOf(Math.abs(minutes)) });
      }
    }
    catch (AssertionError | Exception e) {}
    return offset;
  }
  
  /**
   * Evaluated once and cached in lmBeautyState, so later changes to the cloud switch are not seen
   * while the process lives. Enabling needs the Royal, CalvaTra or Twoo flavor plus the cloud
   * switch.
   */
  public static boolean isLmBeautyEnabled()
  {
    if (lmBeautyState >= 0) {
      return lmBeautyState == 1;
    }
    if ((!isRoyalFlavor() && !isCalvaTraFlavor() && !isTwooFlavor()) || !CloudConfigDefine.enableLMBeauty()) {
      lmBeautyState = 0;
    } else {
      lmBeautyState = 1;
    }
    return lmBeautyState == 1;
  }
  
  /**
   * ComponentName reads the package from the application context; the value is cached once it is
   * non-empty.
   */
  public static String getPackageName2()
  {
    if (!TextUtils.isEmpty(packageName)) {
      return packageName;
    }
    Application application = AppState.getApplication();
    packageName = new ComponentName(application, application.getClass()).getPackageName();
    return packageName;
  }
  
  /**
   * The constant is sent as the "ptvn" request parameter.
   */
  public static int getPlatformType()
  {
    return 2;
  }
  
  /**
   * Text is measured in pixels at the given sp size and compared with the width limit converted
   * from dp. A width equal to the limit counts as too wide, and the appended "..." is not part of
   * the measurement.
   */
  public static String ellipsizeText(String text, int textSizeSp, int maxWidthDp)
  {
    if (TextUtils.isEmpty(text)) {
      return text;
    }
    Rect bounds = new Rect();
    textPaint.setAntiAlias(true);
    textPaint.setTextSize(DensityUtil.spToPixels(AppState.getApplication(), textSizeSp));
    textPaint.getTextBounds(text, 0, text.length(), bounds);
    int width = bounds.width();
    float maxWidth = maxWidthDp;
    if (width < DensityUtil.dpToPixels(maxWidth)) {
      return text;
    }
    // Drop trailing characters until the text fits, then append an ellipsis
    do
    {
      text = text.substring(0, text.length() - 1);
      textPaint.getTextBounds(text, 0, text.length(), bounds);
    } while (bounds.width() >= DensityUtil.dpToPixels(maxWidth));
    return text + "...";
  }
  
  /**
   * Codes: 1 for Wi-Fi, 3 when neither Wi-Fi nor mobile is reported, 4 for fast mobile data and 5
   * for other mobile data; no branch returns 2.
   */
  public static int getNetworkType()
  {
    if (NetworkMonitor.wifiNetwork()) {
      return 1;
    }
    if (!NetworkMonitor.mobileNetwork()) {
      return 3;
    }
    if (NetworkMonitor.isFastNetDataNetWork()) {
      return 4;
    }
    return 5;
  }
  
  public static File getImageFile(String url)
  {
    return ImageUtils.findCachedFileByUri(url, -1, -1);
  }
  
  /**
   * Runtime.maxMemory gives the heap limit in bytes, or Long.MAX_VALUE when the runtime sets no
   * limit.
   */
  public static long getMaxMemory()
  {
    if (maxMemory == 0L) {
      maxMemory = Runtime.getRuntime().maxMemory();
    }
    // Simulates a 128 MB heap when low memory mode is forced
    if (lowMemoryMode) {
      maxMemory = 134217728L;
    }
    return maxMemory;
  }
  
  /**
   * The current account's country code and the given ids are inserted without URL encoding, and a
   * null uid or liveId becomes the text "null". A url "abc" gets "?country_code=…", while
   * "abc?a=1" gets "&country_code=…".
   */
  public static String appendUrlParams(String url, String uid, String liveId)
  {
    if (TextUtils.isEmpty(url)) {
      return "";
    }
    StringBuilder builder = new StringBuilder();
    builder.append(url);
    String params = String.format("country_code=%s&uid=%s&liveID=%s", new Object[] { UserSession.getInstance().getCurrentAccount().countryCode, uid, liveId });
    if (!url.contains("?"))
    {
      builder.append("?");
      builder.append(params);
    }
    else
    {
      builder.append("&");
      builder.append(params);
    }
    return builder.toString();
  }
  
  /**
   * Returns null for a null context, a finishing activity, a silent ringer or any exception.
   * Vibrate mode is not silent, so it still returns the service.
   */
  public static Vibrator getVibrator(Context context)
  {
    if (context == null) {
      return null;
    }
    if ((context instanceof Activity))
    {
      Activity activity = (Activity)context;
      if ((activity.isFinishing()) || (activity.isFinishing())) {
        return null;
      }
    }
    try
    {
      if (((AudioManager)AppState.getApplication().getSystemService(Context.AUDIO_SERVICE)).getRingerMode() != AudioManager.RINGER_MODE_SILENT)
      {
        return (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
      }
      return null;
    }
    catch (Exception e) {}
    return null;
  }
  
  /**
   * Taken from the application context, so it does not follow a single activity's configuration.
   */
  public static ViewConfiguration getViewConfiguration()
  {
    if (viewConfig != null) {
      return viewConfig;
    }
    viewConfig = ViewConfiguration.get(AppState.getApplication());
    return viewConfig;
  }
  
  /**
   * Serial number and Android id are joined with no separator and URL-encoded. getXD computes the
   * same string into its own field, so the two caches fill independently.
   */
  public static String getEncodedDeviceInfo()
  {
    if (TextUtils.isEmpty(encodedDeviceInfo))
    {
      deviceInfo = AppEnvUtils.getSerialNumber();
      androidId = Settings.System.getString(AppState.getApplication().getContentResolver(), Settings.System.ANDROID_ID);
      encodedDeviceInfo = URLEncoder.encode(deviceInfo + androidId);
      return encodedDeviceInfo;
    }
    return encodedDeviceInfo;
  }
  
  /**
   * Aimed at one store activity by class name; if that app is missing, startActivitySafely returns
   * false and nothing else is tried.
   */
  public static void openSamsungApps(Context context, String packageId)
  {
    Uri uri = Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId=" + packageId);
    Intent intent = new Intent();
    intent.setClassName("com.sec.android.app.samsungapps", "com.sec.android.app.samsungapps.Main");
    intent.setData(uri);
    startActivitySafely(context, intent);
  }
  
  public static boolean isBatchEnabled()
  {
    // BatchChecker is asked only while the cloud switch is open.
    if (CloudConfigDefine.isBatchCloudSwitchOpen()) {
      return BatchChecker.isBatchAllowed();
    }
    return false;
  }
  
  /**
   * The account refresh reads the profile API (LiveApi.ProfileRequest) when the cloud switch is on,
   * else the account fetch.
   */
  public static boolean useProfileApi()
  {
    return CloudConfigDefine.isProfileApiSwitchOpen();
  }
  
  public static boolean isBatchWaitEnabled()
  {
    // Needs both batch checks above and the separate wait switch.
    if (isBatchEnabled()) {
      return CloudConfigDefine.isBatchWaitSwitchOpen();
    }
    return false;
  }
  
  /**
   * These product tests compare the enum exactly; unlike isCalvaTraFlavor, no store or platform
   * variant is included.
   */
  public static boolean isBoloFlavor()
  {
    return CalvaTraCommonFlavor.getProduct() == CalvaTraCommonFlavor.Product.Bolo;
  }
  
  public static boolean isWelvarexFlavor()
  {
    return CalvaTraCommonFlavor.getProduct() == CalvaTraCommonFlavor.Product.Welvarex;
  }
  
  public static boolean isCorvidFlavor()
  {
    return CalvaTraCommonFlavor.getProduct() == CalvaTraCommonFlavor.Product.Corvid;
  }

  public static boolean isBrambleFlavor()
  {
    return CalvaTraCommonFlavor.getProduct() == CalvaTraCommonFlavor.Product.Bramble;
  }

  public static boolean isFerncastFlavor()
  {
    return CalvaTraCommonFlavor.getProduct() == CalvaTraCommonFlavor.Product.Ferncast;
  }

  public static boolean isQuillmartFlavor()
  {
    return CalvaTraCommonFlavor.getProduct() == CalvaTraCommonFlavor.Product.Quillmart;
  }

  public static boolean isTallowFlavor()
  {
    return CalvaTraCommonFlavor.getProduct() == CalvaTraCommonFlavor.Product.Tallow;
  }

  public static boolean isMossgateFlavor()
  {
    return CalvaTraCommonFlavor.getProduct() == CalvaTraCommonFlavor.Product.Mossgate;
  }

  public static boolean isPebbleFlavor()
  {
    return CalvaTraCommonFlavor.getProduct() == CalvaTraCommonFlavor.Product.Pebble;
  }

  public static boolean isOrchidcoFlavor()
  {
    return CalvaTraCommonFlavor.getProduct() == CalvaTraCommonFlavor.Product.Orchidco;
  }

  public static boolean isLenovoProduct()
  {
    return CalvaTraCommonFlavor.getProduct() == CalvaTraCommonFlavor.Product.Lenovo;
  }

  public static boolean isCalvaTraProduct()
  {
    return isCalvaTraFlavor();
  }

  public static boolean isMeetProduct()
  {
    return isMeetFlavor();
  }

  // The main flavor is the SDK's own product, the partner flavor the host's.
  public static boolean isMainFlavor()
  {
    return isCalvaTraFlavor();
  }

  public static boolean isPartnerFlavor()
  {
    return isTwooFlavor();
  }

  public static boolean isSecondaryFlavor()
  {
    return isRoyalFlavor();
  }

  // Other names the screens call the flavour checks by: the product types by name, "primary" the
  // main flavour, "alternate" the secondary one (both checked beside the main flavour, as in
  // CloudConfigDefine), "partner build" the partner flavour.
  public static boolean isTwooProduct()
  {
    return isTwooFlavor();
  }

  public static boolean isLinkvProduct()
  {
    return isLinkvFlavor();
  }

  public static boolean isMatchProduct()
  {
    // The only direct test for Match; isMatchFlavor and isFollowAddEnabled forward here.
    return CalvaTraCommonFlavor.getProduct() == CalvaTraCommonFlavor.Product.Match;
  }

  public static boolean isMatchFlavor()
  {
    return isMatchProduct();
  }

  public static boolean isTvbsProduct()
  {
    return CalvaTraCommonFlavor.getProduct() == CalvaTraCommonFlavor.Product.Tvbs;
  }

  public static boolean isPrimaryFlavor()
  {
    return isMainFlavor();
  }

  public static boolean isAltFlavor()
  {
    return isSecondaryFlavor();
  }

  // The letter reminder dialog is shown by the SDK's own home page (HomePageFra): the main flavour.
  public static boolean isDialogFlavor()
  {
    return isMainFlavor();
  }

  public static boolean isAlternateFlavor()
  {
    return isSecondaryFlavor();
  }

  public static boolean isAlternateBrand()
  {
    return isSecondaryFlavor();
  }

  // The home list as a staggered (waterfall) grid with the host's item space: the partner
  // flavour, whose host hands that space (getCommonItemSpace); fixed 16 dp spacing: the secondary one.
  public static boolean isStaggeredFlavor()
  {
    return isPartnerFlavor();
  }

  public static boolean isFixedSpacingFlavor()
  {
    return isSecondaryFlavor();
  }

  // The letter list's bold user names and grey, unlined recent-list title: the partner flavour's
  // (the host's) letter style; nothing in the tree decides it otherwise.
  public static boolean useBoldUserName()
  {
    return isPartnerFlavor();
  }

  public static boolean useGreyTitleStyle()
  {
    return isPartnerFlavor();
  }

  public static boolean isPartnerBuild()
  {
    return isPartnerFlavor();
  }

  public static boolean isProFlavor()
  {
    return isLmproFlavor();
  }

  public static boolean isFrillStyle()
  {
    return isFrillFlavor();
  }

  public static boolean isBeautyEnabled()
  {
    return isLmBeautyEnabled();
  }

  public static boolean isBatchCloudSwitchOpen()
  {
    return isBatchEnabled();
  }

  /**
   * The flag only controls logging; the call also fills the cached CPU fields on first use.
   */
  public static boolean isHighEndDevice(boolean writeLog)
  {
    return logDeviceInfo(writeLog);
  }

  public static boolean isClickTooFast(long lastClickTime)
  {
    return isFastClick(lastClickTime);
  }

  // The lite version the host asks for (CommonInfoImpl.isLiteVersion) is a low-memory device.
  public static boolean isLiteMode()
  {
    return isLowMemoryDevice();
  }

  // The lite flavour is that lite version; the multi-mode seat layouts (one to eight seats by the
  // room's max_num) are the SDK's own product's; the thin record ring is a style of the Frill one.
  public static boolean isLiteFlavor()
  {
    return isLiteMode();
  }

  public static boolean isMultiModeFlavor()
  {
    return isMainFlavor();
  }

  public static boolean isThinRingStyle()
  {
    return isFrillStyle();
  }

  /** Nine seats only: the cloud config hides the broadcast's other seat modes (as the prepare screen does). */
  public static boolean isFixedNineMode()
  {
    // Read from the cloud config on each call, so a change to the switch takes effect at once.
    return !com.app.util.CloudConfigDefine.getNineBeamShowOtherMode();
  }

  // The home tab's extra rank card stays out in lite mode, as the home list's other inserted items do.
  public static boolean isHomeExtraEnabled()
  {
    return !isLiteMode();
  }

  /** The fans group (WelviLio) is on where the SDK's switch enables it. */
  public static boolean isWelviLioEnabled()
  {
    // Reads the config field on every call, so unlike isLmBeautyEnabled nothing is cached here.
    return com.app.util.configManager.LVConfigManager.configEnable.is_support_fan_group;
  }

  // Sharing is hidden where the switch is off or in the Twoo flavour, as AnchorAct checks it.
  public static boolean isShareRestricted()
  {
    return isTwooFlavor();
  }

  public static boolean isShareDisabled()
  {
    // True when sharing is not supported by config or when the build is the Twoo flavor; either
    // alone is enough.
    return !com.app.util.configManager.LVConfigManager.configEnable.is_support_share || isShareRestricted();
  }

  // The to-B project (the SDK inside a partner's app) leaves out the treasure box's messages
  // (MessageTypeRegistrar); the restricted screens leave out the chest bonuses, world ranks and thanks with them.
  public static boolean isRestrictedFlavor()
  {
    return com.app.util.configManager.LVConfigManager.configEnable.isToB;
  }

  // GateManager holds back the SDK's own banners, reminders and pop-ups there too.
  public static boolean isFeatureGateOn()
  {
    return isRestrictedFlavor();
  }

  // Home cards and user screens, by the checks their neighbours make at the same place: the older
  // copy drew the feature label with 6 dp corners (main flavour); Frill's label keeps one rounded
  // corner (VideoNewCard); Frill and Royal share the trapezoid label (VideoWorldCard); the older
  // follow card added its 54 dp follow area for Match only; the yellow #FFD500 theme and the 16 dp
  // list offset are the secondary flavour's; the SDK flavour is the to-B project (the SDK inside a
  // partner's app), and the partner flavour hides the follow titles' spacer and VIP extras.
  public static boolean isWideCornerFlavor()
  {
    return isMainFlavor();
  }

  public static boolean isSquareLabelFlavor()
  {
    return isFrillFlavor();
  }

  public static boolean isFrillStyleVariant()
  {
    return isRoyalFlavor();
  }

  public static boolean isFollowAddEnabled()
  {
    return isMatchProduct();
  }

  public static boolean isTintedThemeFlavor()
  {
    return isSecondaryFlavor();
  }

  public static boolean isVariantBuild()
  {
    return isSecondaryFlavor();
  }

  public static boolean isSdkFlavor()
  {
    return isRestrictedFlavor();
  }

  public static boolean isSpecialFlavor()
  {
    return isPartnerFlavor();
  }

  // Checks of the older copy (com.cmcm.live.utils.CommonsSDK) under its names.
  public static boolean isEmpty(Collection collection)
  {
    return isCollectionEmpty(collection);
  }

  public static boolean isHeapBelow256Mb()
  {
    return isLowMemoryDevice();
  }

  /**
   * Same inclusive 500 ms test as isWithinRapidWindow.
   */
  public static boolean isRecentEvent(long time)
  {
    return System.currentTimeMillis() - time <= 500L;
  }

  /**
   * Cache for getXD, separate from encodedDeviceInfo.
   */
  public static String encodedDeviceId;

  /**
   * Builds the same encoded string as getEncodedDeviceInfo but leaves the static deviceInfo and
   * androidId fields untouched; the local androidId hides the static field of that name.
   */
  public static String getXD() {
    if (TextUtils.isEmpty(encodedDeviceId)) {
      String deviceSerial = AppEnvUtils.getSerialNumber();
      String androidId = Settings.System.getString(AppState.getApplication().getContentResolver(), Settings.System.ANDROID_ID);
      encodedDeviceId = URLEncoder.encode(deviceSerial + androidId);
    }
    return encodedDeviceId;
  }

  public static boolean isClachanFlavor()
  {
    return CalvaTraCommonFlavor.getProduct() == CalvaTraCommonFlavor.Product.Clachan;
  }
  
  /**
   * Each constant pairs a numeric index with a string key; both can be changed through the
   * setters.
   */
  public enum GiftType
  {
    COMMON(1, "1"),
    VCALL(2, "2"),
    /**
     * RENDABEX's key is a JSON object string, unlike the numeric keys of the other two.
     */
    RENDABEX(3, "{ \"pkGiftOther\": true }");
    
    private int index;
    private String key;
    
    GiftType(int index, String key)
    {
      this.index = index;
      this.key = key;
    }
    
    public int getIndex()
    {
      return index;
    }
    
    public String getKey()
    {
      return key;
    }
    
    /**
     * Enum constants are single shared instances, so a setter changes the value for every user in
     * the process.
     */
    public void setIndex(int index)
    {
      this.index = index;
    }
    
    public void setKey(String key)
    {
      this.key = key;
    }
  }
}
