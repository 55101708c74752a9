/*
 * Collects device facts from a Context into a shared instance: device id and user agent from
 * DeviceUtil, a language from the system locale, the display density and the app's version. Until
 * build runs, the getters return null or the field defaults. build never sets location, which
 * changes only through setLocation.
 */
package com.quarenor.system.state;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.quarenor.system.logging.Timber;
import com.quarenor.model.constant.Language;
import com.quarenor.model.data.Location;
import com.quarenor.util.DeviceUtil;

import java.util.Locale;

public enum Device {
	INSTANCE;

	private String deviceId;
	private String userAgent;
	private int dpiClassification = 0;
	private int versionCode = 0;
	private String versionName = "UNKNOWN";
	private Language language;
	private Location location;

	public void build(Context context) {
		deviceId = DeviceUtil.id(context);
		userAgent = DeviceUtil.buildUserAgent(context);

		Locale systemLocal = context.getResources().getConfiguration().locale;

		try {
			// The first two letters of the locale language pick the Language constant; a code with
			// no matching constant, or one shorter than two letters, falls back to en.
			language = Language.valueOf(systemLocal.getLanguage().substring(0, 2));
		} catch (Exception ex) {
			language = Language.en;
		}

		// Dpi classification
		WindowManager w = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
	    w.getDefaultDisplay().getMetrics(metrics);
		// densityDpi is stored as reported, not mapped to a classification bucket.
		dpiClassification = metrics.densityDpi;

		try {
			PackageInfo info = context
				.getPackageManager()
				.getPackageInfo(context.getPackageName(), 0);

			versionCode = info.versionCode;
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException ex) {
            // On failure versionCode and versionName keep their defaults of 0 and UNKNOWN, unless
            // an earlier build set them.
            Timber.e(ex, "No Package Manager", new Object[0]);
		}
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getUserAgent() {
		return userAgent;
	}

	public int getDpiClassification() {
		return dpiClassification;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public Language getLanguage() {
		return language;
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	@Override
	public String toString() {
		// User agent, dpi and location are left out of this text.
		return "{Device, deviceid: " + deviceId +
			", language: " + language +
			", versioncode: " + versionCode +
			", versionname: " + versionName + " }";
	}
}
