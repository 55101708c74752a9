/*
 * Static helpers shared across the app. They cover count formatting, thread checks, image-loading
 * entry points that wrap caller callbacks before handing them to ImageUtils, activity launching,
 * device identifiers and the common request parameter map, and device-capability tests. Much of
 * the state is cached in static fields, including the heap size, CPU figures, device ids and the
 * parameter map. Each memory test first calls getMaxMemory so that maxHeapSize is filled before it
 * is compared.
 */
package com.cmcm.live.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import common.kit.image.callback.DefaultSizeCallbackWrapper;
import common.kit.image.callback.DiskFileCallbackWrapper;
import common.kit.image.callback.FixedSizeCallbackWrapper;
import common.kit.image.callback.ImageCallbackWrapper;
import common.kit.image.callback.ImageSizeCallbackWrapper;
import common.kit.image.callback.ScaleTypeCallbackWrapper;

import com.app.infoc.ChannelUtils;
import com.cm.common.common.DimenUtils;
import com.cm.common.device.AppEnvUtils;
import com.cm.common.device.DeviceUtils;
import com.cm.common.runtime.ApplicationDelegate;
import com.cm.crash.SystemUtils;
import com.cmcm.GlobalEnv;
import com.cmcm.CalvaTraCommonFlavor;
import com.cmcm.live.utils.http.BatchCheckMgr;
import com.cmcm.user.account.AccountManager;
import com.cmcm.util.CloudConfigDefine;
import com.cmcm.util.configManager.LVConfigManager;
import com.ralviria.recordlib.service.util.LogHelper;
import com.ralviria.recordlib.service.util.NetworkMonitor;

import java.io.File;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class CommonsSDK
{
  /**
   * Built once by getCommonRequestParams and returned to callers as the same shared instance.
   */
  public static Map<String, String> commonParams;
  public static String androidId = "";
  /**
   * Filled together with deviceSerial and androidId by getXD; while empty, getXD recomputes all
   * three.
   */
  public static String encodedDeviceId = "";
  public static String deviceSerial = "";
  /**
   * Filled by getAndroidId; null or empty means the id is read again on the next call.
   */
  public static String cachedAndroidId;
  public static long lastClickTime = 0L;
  /**
   * Zero means "not read yet" for this and cpuMaxFrequency, which isHighEndDevice fills lazily.
   */
  public static int cpuCoreCount = 0;
  public static int cpuMaxFrequency = 0;
  /**
   * Zero means not cached yet; getMaxMemory fills it and may override it.
   */
  public static long maxHeapSize = 0L;
  /**
   * Shared by ellipsizeText, which resets the antialias flag and text size on every call.
   */
  public static Paint textPaint = new Paint();
  public static boolean lowMemoryMode = false;
  public static boolean debugLogEnabled = false;

  /**
   * Truncates to one decimal: 1500 gives "1.5K", 1999 gives "1.9K", 1049 gives "1K", and 2300000
   * gives "2.3M". Negative counts reach the billions branch, so -5 yields "0B".
   */
  public static String formatCount(long count)
  {
    StringBuffer buffer = new StringBuffer();
    if ((count >= 0L) && (count < 1000L)) {
      return buffer.append(count).toString();
    }
    if ((count >= 1000L) && (count < 1000000L))
    {
      int thousands = (int)(count / 1000L);
      int decimal = (int)(count % 1000L) / 100;
      if (decimal == 0) {
        return buffer.append(thousands).append("K").toString();
      }
      return buffer.append(thousands).append(".").append(decimal).append("K").toString();
    }
    if ((count >= 1000000L) && (count < 1000000000L))
    {
      int millions = (int)(count / 1000000L);
      int decimal = (int)(count % 1000000L) / 100000;
      if (decimal == 0) {
        return buffer.append(millions).append("M").toString();
      }
      return buffer.append(millions).append(".").append(decimal).append("M").toString();
    }
    int billions = (int)(count / 1000000000L);
    int decimal = (int)(count % 1000000000L) / 100000000;
    if (decimal == 0) {
      return buffer.append(billions).append("B").toString();
    }
    return buffer.append(billions).append(".").append(decimal).append("B").toString();
  }

  public static void checkMainThread()
  {
    // Throws only off the main looper, and only while CommonConflict.mainThreadCheckEnabled is
    // true.
    if (Looper.myLooper() != Looper.getMainLooper() && CommonConflict.mainThreadCheckEnabled) {
      throw new IllegalStateException("Only the original thread that created a view hierarchy can touch its views.");
    }
  }
  
  public static int getNetworkType() {
    // Codes: 1 for Wi-Fi, 3 when neither Wi-Fi nor mobile data, 4 for fast mobile data, 5 for
    // other mobile data.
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
  public static void runOnUiThread(Handler handler, Runnable runnable) {
    // Runs inline when already on the handler's thread, otherwise later, so a caller can't assume
    // the runnable has run when this returns.
    if (handler.getLooper() == Looper.myLooper()) {
      runnable.run();
      return;
    }
    handler.post(runnable);
  }
  
  public static void loadImage(String url, boolean unusedFlag, boolean unusedOption, ImageUtils.LoadImageCallback callback) {
    ImageCallbackWrapper callbackWrapper;
    // Each loader wraps the caller's callback in a matching wrapper type for ImageUtils; a null
    // callback is passed on as null.
    if (callback == null)
    {
      callbackWrapper = null;
    }else
    {
      callbackWrapper = new ImageCallbackWrapper(callback);
    }
    ImageUtils.loadImage(url, callbackWrapper);
  }
  
  public static void loadImageWithSize(String url, ImageSize imageSize, boolean unusedFlag, boolean unusedOption, ImageUtils.LoadImageCallback callback) { ImageSizeCallbackWrapper callbackWrapper;
    if (callback == null) {
      callbackWrapper = null;
    } else {
      callbackWrapper = new ImageSizeCallbackWrapper(callback);
    }
    // Without an ImageSize the load falls back to the unsized ImageUtils call.
    if (imageSize != null) {
      ImageUtils.loadImage(url, imageSize.getWidth(), imageSize.getHeight(), callbackWrapper);
      return;
    }
    ImageUtils.loadImage(url, callbackWrapper);
  }

  public static void loadImageSized(String url, int width, int height, ImageUtils.LoadImageCallback callbackWrapper) {
    FixedSizeCallbackWrapper loadImageCallback;
    if (callbackWrapper == null) {
      loadImageCallback = null;
    } else {
      loadImageCallback = new FixedSizeCallbackWrapper(callbackWrapper);
    }
    ImageUtils.loadImage(url, width, height, loadImageCallback);
  }
  
  public static Bitmap loadBitmap(String url) {
    // Returns only what ImageUtils yields for the url, passing -1 for both dimensions as
    // loadImageSimple does.
    return ImageUtils.getCachedBitmap(url, -1, -1);
  }
  
  public static void loadImageSimple(String url, ImageUtils.LoadImageCallback callbackWrapper) {
    DefaultSizeCallbackWrapper loadImageCallback;
    if (callbackWrapper == null) {
      loadImageCallback = null;
    } else {
      loadImageCallback = new DefaultSizeCallbackWrapper(callbackWrapper);
    }
    ImageUtils.loadImage(url, -1, -1, loadImageCallback);
  }

  public static void loadImageScaled(String url, ImageView.ScaleType scaleType, int width, int height, ImageUtils.LoadImageCallback callbackWrapper) {
    ScaleTypeCallbackWrapper loadImageCallback;
    if (callbackWrapper == null) {
      loadImageCallback = null;
    } else {
      loadImageCallback = new ScaleTypeCallbackWrapper(callbackWrapper);
    }
    ImageUtils.loadImageScaled(url, scaleType, width, height, loadImageCallback);
  }

  public static void loadDiskFile(String url, ImageUtils.LoadDiskFileCallback callback) {
    DiskFileCallbackWrapper loadDiskFileCallback;
    if (callback == null) {
      loadDiskFileCallback = null;
    } else {
      loadDiskFileCallback = new DiskFileCallbackWrapper(callback);
    }
    ImageUtils.loadDiskFile(url, loadDiskFileCallback);
  }

  public static boolean startActivitySafely(Context context, Intent intent) {
    boolean started = false;
    try {
      // Modifies the caller's intent by adding this flag when the context is not an Activity.
      if (!(context instanceof Activity)) {
        intent.addFlags(268435456);
      }
      context.startActivity(intent);
      started = true;
    } catch (Exception ignored) { }
    return started;
  }

  /**
   * Opens the app's page in the Play Store app, falling back to the Play Store website.
   */
  public static void openGooglePlay(Context context, String packageName) {
    Intent marketIntent = new Intent("android.intent.action.VIEW");
    marketIntent.setFlags(268435456);
    marketIntent.setClassName("com.android.vending", "com.google.android.finsky.activities.MainActivity");
    marketIntent.setData(Uri.parse("market://details?id=" + packageName));
    // startActivitySafely returns false when the store app can't be launched, which triggers the
    // web fallback.
    if (startActivitySafely(context, marketIntent)) {
      return;
    }
    Intent webIntent = new Intent("android.intent.action.VIEW",
        Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
    webIntent.setFlags(268435456);
    startActivitySafely(context, webIntent);
  }
  
  public static Bitmap getBitmapFromImageView(ImageView imageView)
  {
    Bitmap bitmap = null;
    if (imageView == null) {
      return null;
    }
    Drawable drawable = imageView.getDrawable();
    // Anything other than a BitmapDrawable yields null.
    if ((drawable != null) && ((drawable instanceof BitmapDrawable))) {
      bitmap = ((BitmapDrawable)drawable).getBitmap();
    }
    if (bitmap == null) {
      Drawable retryDrawable = imageView.getDrawable();
      if ((retryDrawable != null) && ((retryDrawable instanceof BitmapDrawable))) {
        bitmap = ((BitmapDrawable)retryDrawable).getBitmap();
      }
    }
    return bitmap;
  }
  
  public static String getAndroidId(Context context) {
    // Only a non-empty id is served from the cache; an exception returns "" without caching.
    if (!TextUtils.isEmpty(cachedAndroidId)) {
      return cachedAndroidId;
    }
    try {
      cachedAndroidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
      return cachedAndroidId;
    }catch (Exception ignored){}
    return "";
  }
  
  public static HashMap<String, String> getDeviceInfoMap()
  {
    // A new map on every call, unlike the cached map from getCommonRequestParams.
    HashMap<String, String> paramsMap = new HashMap<>();
    paramsMap.put("appversion", "4.1.71");
    paramsMap.put("deviceid", AppEnvUtils.getAndroidID(ApplicationDelegate.getApplication()));
    paramsMap.put("phone_brand", AppEnvUtils.getPhoneBrand());
    paramsMap.put("phone_type", AppEnvUtils.getPhoneType());
    return paramsMap;
  }
  
  /**
   * Synchronized because every caller shares the one static map.
   */
  public static synchronized Map<String, String> getCommonRequestParams() {
    if (commonParams == null) {
      commonParams = new HashMap<>();
    }
    // After the first fill, only countryCode and channelid are refreshed; the network type,
    // language, time zone and other values keep their first-call values.
    if (!commonParams.isEmpty()) {
      commonParams.put("countryCode", URLEncoder.encode(GlobalEnv.getIsoCountryCode()));
      commonParams.put("channelid", "" + ChannelUtils.getId());
      return commonParams;
    }
    Configuration configuration = ApplicationDelegate.getApplication().getResources().getConfiguration();
    String mcc = "" + configuration.mcc;
    String language = configuration.locale.getLanguage();
    String api = "" + Build.VERSION.SDK_INT;
    String model = Build.MODEL;
    String channelid = "" + ChannelUtils.getId();
    String cn2 = ChannelUtils.getSecondChannel();
    String mnc = "" + configuration.mnc;
    String networkType = "" + getNetworkType();
    // Free-text values (model, cn2, countryCode, tz) are URL-encoded before they are stored; the
    // rest are stored as they are.
    commonParams.put("cl", language);
    commonParams.put("mcc", mcc);
    commonParams.put("ver", "4.1.71");
    commonParams.put("vercode", "41711979");
    commonParams.put("api", api);
    commonParams.put("ptvn", "" + getProtocolVersion());
    commonParams.put("model", URLEncoder.encode(model));
    commonParams.put("os", "android");
    commonParams.put("channelid", channelid);
    commonParams.put("cn2", URLEncoder.encode(cn2));
    commonParams.put("countryCode", URLEncoder.encode(GlobalEnv.getIsoCountryCode()));
    commonParams.put("mnc", mnc);
    commonParams.put("data", networkType);
    commonParams.put("tz", URLEncoder.encode(getTimeZoneOffsetString()));
    commonParams.put("alias", LVConfigManager.projectInfo.sensor.alias);
    return commonParams;
  }
  
  public static File getAvailableDir(String type)
  {
    // For an empty type, the external files root is returned directly with no fallback, so it may
    // be null.
    if (TextUtils.isEmpty(type)) {
      return ApplicationDelegate.getApplication().getExternalFilesDir(type);
    }
    File dir = ApplicationDelegate.getApplication().getExternalFilesDir(type);
    Log.d("getAvailableDir1111 ", " f = " + dir);
    if (dir == null) {
      // The fallback is a subfolder of the internal cache dir; constructing the File does not
      // create the directory.
      dir = new File(ApplicationDelegate.getApplication().getCacheDir(), type);
    }
    Log.d("getAvailableDir", " f = " + dir.getAbsolutePath());
    return dir;
  }
  
  public static String getXD() {
    if (TextUtils.isEmpty(encodedDeviceId)) {
      deviceSerial = AppEnvUtils.getSerial();
      androidId = Settings.System.getString(ApplicationDelegate.getApplication().getContentResolver(), "android_id");
      // The serial and the Android id are concatenated and then URL-encoded as one string.
      encodedDeviceId = URLEncoder.encode(deviceSerial + androidId);
    }
    return encodedDeviceId;
  }
  
  public static String getTimeZoneOffsetString()
  {
    String offset = "";
    try
    {
      int offsetSeconds = TimeZone.getDefault().getRawOffset() / 1000;
      // Integer division truncates toward zero: for -3:30, offsetSeconds is -12600, hours -3 and
      // minutes -30.
      long hours = offsetSeconds / 3600;
      long minutes = (offsetSeconds - 3600L * hours) / 60L;
      // "%03d" prints the sign inside three characters, e.g. -8 becomes "GMT-08:00", while
      // positive offsets use a space, e.g. "GMT 05:30". If formatting throws, the empty string is
      // returned.
      offset = offsetSeconds >= 0 ? String.format("GMT %02d:%02d", Long.valueOf(hours), Long.valueOf(minutes))
          : String.format("GMT%03d:%02d", Long.valueOf(hours), Long.valueOf(Math.abs(minutes)));
    }
    catch (AssertionError | Exception e)
    {
    }
    return offset;
  }
  
  public static int getProtocolVersion()
  {
    return 2;
  }
  
  public static boolean isCalvaTraProduct()
  {
    return CalvaTraCommonFlavor.getProduct() == CalvaTraCommonFlavor.Product.CalvaTra;
  }
  
  public static boolean isLenovoProduct()
  {
    return CalvaTraCommonFlavor.getProduct() == CalvaTraCommonFlavor.Product.Lenovo;
  }
  
  public static boolean isMatchProduct()
  {
    return CalvaTraCommonFlavor.getProduct() == CalvaTraCommonFlavor.Product.Match;
  }
  
  public static long getMaxMemory()
  {
    if (maxHeapSize == 0L) {
      // The runtime limit is read only while the cache is 0.
      maxHeapSize = Runtime.getRuntime().maxMemory();
    }
    if (lowMemoryMode) {
      // 134217728 is 128 × 1024 × 1024. Once written, this value stays cached even if
      // lowMemoryMode is later cleared.
      maxHeapSize = 134217728L;
    }
    return maxHeapSize;
  }
  
  public static boolean isHighEndDevice(boolean writeLog)
  {
    if (cpuCoreCount == 0) {
      cpuCoreCount = DeviceUtils.getCpuCoreCount();
    }
    if (cpuMaxFrequency == 0) {
      cpuMaxFrequency = DeviceUtils.getCpuMaxFreqKHz();
    }
    int sdkVersion = Build.VERSION.SDK_INT;
    String info = "coreOfCPU : " + cpuCoreCount + ", kHzOfCPU : " + cpuMaxFrequency + ", sdkVersion : " + sdkVersion;
    Log.d("DEVICE INFO", info);
    if (writeLog) {
      LogHelper.d("DEVICE INFO", info);
    }
    // Requires at least 4 cores, a maximum frequency above 1,400,000 kHz, and API level 21 or
    // higher; the CPU figures are read once and then cached.
    return (cpuCoreCount >= 4) && (cpuMaxFrequency > 1400000) && (sdkVersion >= 21);
  }
  
  public static boolean isNoxLauncher()
  {
    String launcherName = SystemUtils.getLauncherName(ApplicationDelegate.getApplication());
    // True only when the launcher label equals one of two fixed strings.
    return (TextUtils.equals("Nox Launcher", launcherName)) || (TextUtils.equals("夜神桌面", launcherName));
  }
  
  public static boolean isHeapBelow256Mb()
  {
    getMaxMemory();
    // 268435456 is 256 × 1024 × 1024; exactly 256 MB counts as below.
    return maxHeapSize <= 268435456L;
  }
  
  public static boolean isUsCountry(String countryCode)
  {
    return "A_US".equalsIgnoreCase(countryCode);
  }
  
  public static boolean isArabicCountry(String countryCode)
  {
    return "A_AR".equalsIgnoreCase(countryCode);
  }
  
  public static boolean isWebpUrl(String url)
  {
    return (!TextUtils.isEmpty(url)) && (url.endsWith(".webp"));
  }
  
  public static boolean isRecentEvent(long time)
  {
    // Also true for any time in the future, because the difference is then negative.
    return System.currentTimeMillis() - time <= 500L;
  }
  
  public static boolean isEmpty(Collection collection)
  {
    return (collection == null) || (collection.isEmpty());
  }
  
  public static boolean isMemoryBelowThreshold()
  {
    getMaxMemory();
    // The configured thresholds are in megabytes and are converted to bytes before comparison.
    return maxHeapSize < CloudConfigDefine.getLowMemoryThreshold() * 1024 * 1024;
  }
  
  public static boolean isMemoryAboveThreshold()
  {
    getMaxMemory();
    return maxHeapSize > CloudConfigDefine.getHighMemoryThreshold() * 1024 * 1024;
  }
  
  public static boolean canUseLargeCache()
  {
    getMaxMemory();
    // 314572800 is 300 × 1024 × 1024; both a heap above that and API level above 22 are required.
    return (maxHeapSize > 314572800L) && (Build.VERSION.SDK_INT > 22);
  }
  
  public static boolean isBatchCheckEnabled()
  {
    if (CloudConfigDefine.isMsgCanBatch()) {
      return BatchCheckMgr.canBatch();
    }
    return false;
  }
  
  public static boolean isCloudFeatureEnabled()
  {
    // Requires both the batch check and the message-wait setting from the cloud config.
    if (isBatchCheckEnabled()) {
      return CloudConfigDefine.isMsgCanWait();
    }
    return false;
  }
  
  public static int parseColorOrDefault(String colorString, int defaultColor)
  {
    int color = defaultColor;
    try
    {
      // Unparseable or null input falls back to defaultColor.
      color = Color.parseColor(colorString);
    }
    catch (Exception e)
    {
    }
    return color;
  }
  
  public static String ellipsizeText(String text, int textSizeSp, int maxWidth)
  {
    if (TextUtils.isEmpty(text)) {
      return text;
    }

    String str = text;
    Rect bounds = new Rect();
    textPaint.setAntiAlias(true);
    // The text is measured in pixels from an sp size and compared with maxWidth converted from dp.
    textPaint.setTextSize(DimenUtils.sp2px(ApplicationDelegate.getApplication(), textSizeSp));
    textPaint.getTextBounds(str, 0, str.length(), bounds);
    if (bounds.width() >= DimenUtils.dp2px(maxWidth))
    {
      // Drops one trailing character at a time until the text is narrower than the limit; if
      // nothing fits, the loop ends at the empty string and the result is "...".
      do {
        str = str.substring(0, str.length() - 1);
        textPaint.getTextBounds(str, 0, str.length(), bounds);
      }while (bounds.width() >= DimenUtils.dp2px(maxWidth));
      str = str + "...";
    }
    return str;
  }

  /**
   * Appends country code, uid and live id as query parameters to the url.
   */
  public static String appendLiveParams(String url, String uid, String liveId) {
    if (TextUtils.isEmpty(url)) {
      return "";
    }
    StringBuilder builder = new StringBuilder();
    builder.append(url);
    // The account's country code and the given ids are inserted as they are, without URL encoding.
    String query = String.format("country_code=%s&uid=%s&liveID=%s", AccountManager.getInst().getCurrentAccount().countryCode, uid, liveId);
    // A url without '?' starts a query string; one that already has '?' gets the parameters
    // appended with '&'.
    if (!url.contains("?")) {
      builder.append("?");
      builder.append(query);
    } else {
      builder.append("&");
      builder.append(query);
    }
    return builder.toString();
  }
  
  public static boolean isDebouncedClick() {
    long now = System.currentTimeMillis();
    long elapsed = now - lastClickTime;
    // Returns true and records the time only when less than 500 ms have passed since
    // lastClickTime; otherwise it returns false and leaves lastClickTime unchanged.
    if (elapsed >= 500L) {
      return false;
    }
    lastClickTime = now;
    return true;
  }

  public static boolean isLowRamDevice() {
    getMaxMemory();
    // 136314880 is 130 × 1024 × 1024; exactly 130 MB counts as low.
    return getMaxMemory() <= 136314880L;
  }
  
  public static class FeedBackType
  {
  }
  
  public static enum GiftType
  {

    COMMON(1, "1"),
    VCALL(2, "2"),
    /**
     * Unlike the numeric keys of the other constants, this key is a JSON object string.
     */
    RENDABEX(3, "{ \"pkGiftOther\": true }");
    public int index;
    public String key;
    
    private GiftType(int index, String key){
      this.index = index;
      this.key = key;
    }

    public String getKey()
    {
      return key;
    }
  }
}
