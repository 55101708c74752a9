/*
 * Bundles the activity, event name, send-now flag and extras describing one report start.
 */
package com.app.kinfoc;

import android.app.Activity;
import android.os.Bundle;

public class ActivityReportStartInfo {
	public Activity activity = null;
	public String eventName = null;
	public boolean sendImmediately = false;
	public Bundle extras = null;
}
