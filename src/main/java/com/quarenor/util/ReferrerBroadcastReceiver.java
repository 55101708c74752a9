/*
 * Stores referral data delivered as a "referrer" intent extra. The extra is URL-safe Base64 text
 * holding a JSON object, and its keys, name, avatar and instant flag are saved to the app
 * preferences that UserUtil reads.
 */
package com.quarenor.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.quarenor.system.logging.Timber;
import com.quarenor.system.storage.preference.Preference;

import org.json.JSONObject;

public class ReferrerBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.hasExtra("referrer")) {

			try {

				String cs = new String(Base64.decode(intent.getStringExtra("referrer"), Base64.URL_SAFE));
				JSONObject clickStreamObject = new JSONObject(cs);
				Preference pref = new Preference(context, Preference.APP);

				Timber.i("We have a referrer.");

				// Any missing field or decode error jumps to the catch, but puts already done are
				// kept; without "instant", for example, the first four values are stored and
				// PREF_REFERRER is never set.
				if (clickStreamObject.has("lk") && clickStreamObject.has("rk")) {

					pref.put("PREF_REFERRER_FIRSTNAME", clickStreamObject.getString("firstname"));
					pref.put("PREF_REFERRER_AVATARURL", clickStreamObject.getString("avatar"));

					pref.put("PREF_REFERRER_LOGINKEY", clickStreamObject.getString("lk"));
					pref.put("PREF_REFERRER_RANDOMKEY", clickStreamObject.getString("rk"));
					pref.put("PREF_REFERRER_INSTANT", clickStreamObject.getBoolean("instant"));
					pref.put("PREF_REFERRER", true);
				}
			} catch (Exception e) {
				Timber.e(e, "Can't parse referrer.");
			}
		}
	}
}
