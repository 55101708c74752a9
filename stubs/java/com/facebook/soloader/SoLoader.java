// Stand-in for SoLoader (com.facebook.soloader), Facebook's loader of the native libraries an APK
// carries (replaces the soloader dependency): on the JVM there is no APK and no native library
// directory, and the real init fails on the missing directory, which left Fresco uninitialised.
// init has nothing to unpack; loadLibrary asks System.loadLibrary, which finds no Android library here,
// so Fresco's native parts stay unloaded as they would without their .so files.
package com.facebook.soloader;

import android.content.Context;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class SoLoader {
  private static final Set<String> loaded = new HashSet<>();

  public static synchronized void init(Context context, int flags) throws IOException {
  }

  public static synchronized boolean loadLibrary(String shortName) {
    if (loaded.contains(shortName)) {
      return false;
    }
    System.loadLibrary(shortName);
    loaded.add(shortName);
    return true;
  }
}
