/*
 * Reports whether a package is installed by asking the PackageManager for its application info;
 * any exception yields false.
 */
package com.cmcm.live.utils;

import android.content.pm.PackageManager;

import com.cm.common.runtime.ApplicationDelegate;

public class AppInstallUtils
{

  public static Boolean isAppInstalled(String packageName)
  {
    Boolean notInstalled = Boolean.valueOf(false);
    PackageManager packageManager = ApplicationDelegate.getApplication().getPackageManager();
    try
    {
      Boolean installed = Boolean.valueOf(true);
      // The returned info is ignored; only whether this call throws decides the result.
      packageManager.getApplicationInfo(packageName, 0);
      return installed;
    }
    catch (Exception e)
    {
    }
    return notInstalled;
  }
}
