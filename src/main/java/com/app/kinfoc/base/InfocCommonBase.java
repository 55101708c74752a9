/*
 * Declares an abstract bridge to the host application for the reporting code: preferences, files,
 * stream and file reading, device, battery and network state, debug and test flags, and common
 * parameters and headers. One subclass is registered through setInstance and read through
 * getInstance, which throws a RuntimeException while no non-null instance is stored, so
 * registration has to come before the first use.
 */
package com.app.kinfoc.base;

import android.app.Application;

import java.io.File;
import java.io.InputStream;
import java.util.Map;

public abstract class InfocCommonBase {
   /**
    * Becomes true on any setInstance call, even one passing null, so it shows that registration
    * happened, not that getInstance will succeed.
    */
   public static boolean instanceSet = false;
   public static InfocCommonBase mInstance = null;

   public static void setInstance(InfocCommonBase instance) {
      instanceSet = true;
      mInstance = instance;
   }

   public static InfocCommonBase getInstance() {
      // Tests the reference rather than instanceSet, so a null registration still throws here.
      if(mInstance == null) {
         throw new RuntimeException("Virtual Commmon Base is null");
      } else {
         return mInstance;
      }
   }

   public abstract int clamp(int value, int bound);

   public abstract void flushCache();

   public abstract int getVersionCode();

   public abstract double random();

   public abstract boolean isLoggedIn();
   public abstract boolean isSdCardMounted();
   public abstract boolean isFirstLaunch();
   public abstract long getLongPref(String key);
   public abstract void putPref(String key, String value);
   public abstract Application getApplication();

   public abstract void putLong(String key, long value);
   public abstract File getFilesDir();

   public abstract Map<String, String> getCommonParams();

   public abstract String readFileText(File file);

   public abstract Map<String, String> getExtraHeaders();
   public abstract int getWindowHeight();
   public abstract int getWindowWidth();
   public abstract double getBatteryLevel();
   public abstract int mapErrorCode(int code);
   public abstract void setSessionTimeout(long timeout);
   public abstract int getScreenDensity();
   public abstract long getStartTime();
   public abstract void setSensorsEnabled(boolean enabled);
   public abstract String getStringPref(String key);
   public abstract void setLogLevel(int level);
   public abstract boolean isDebug();
   public abstract boolean isNetworkConnected();
   public abstract int getNetworkType();
   public abstract boolean uploadFile(String path, File file, boolean flag);

   public abstract String readStreamToString(InputStream inputStream);
   public abstract boolean setDebugEnabled(boolean z);

   public abstract boolean isTestMode();

   public abstract boolean isDataSending();
}
