/*
 * Handles an install-referrer broadcast. The intent is first handed to Adjust's referrer receiver;
 * then the "referrer" extra is read as URL-safe Base64 that holds JSON. When the JSON has both
 * "lk" and "rk", firstname, avatar, lk, rk and instant are copied into a SingleSignOn and a
 * SingleSignOnDataModel. Those are saved to LocalUserConfig and UserCache. Decoding and parsing
 * failures are only logged.
 */
package com.quarenor.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.adjust.sdk.AdjustReferrerReceiver;
import com.quarenor.MassiveApplication;
import com.quarenor.config.LocalUserConfig;
import com.quarenor.proto.SingleSignOnDataModel;
import com.quarenor.user.SingleSignOn;
import com.quarenor.user.cache.UserCache;

import javax.inject.Inject;

import org.json.JSONObject;

import timber.log.Timber;

public class ReferrerBroadcastReceiver extends BroadcastReceiver {

  @Inject LocalUserConfig localUserConfig;
  @Inject UserCache userCache;

  @Override public void onReceive(Context context, Intent intent) {
    Timber.i("onReceive > intent \"" + intent.getAction() + "\" received.");

    ((MassiveApplication) context.getApplicationContext()).getApplicationComponent().inject(this);

    // Adjust receives every intent, whether or not the referrer below decodes; localUserConfig and
    // userCache, used further down, were injected just above.
    AdjustReferrerReceiver adjustReferrerReceiver = new AdjustReferrerReceiver();
    adjustReferrerReceiver.onReceive(context, intent);

    if (intent.hasExtra("referrer") && intent.getStringExtra("referrer") != null) {
      byte[] base64Decoded;
      try {
        base64Decoded = Base64.decode(intent.getStringExtra("referrer"), Base64.URL_SAFE);
        // new String uses the platform default charset, which is UTF-8 on Android.
        String decoded = new String(base64Decoded);
        JSONObject jsonObject = new JSONObject(decoded);
        // The referrer carries sign-on keys, so its content is not logged.
        Timber.i("We have a referrer.");
        // Only lk and rk are checked for presence; if firstname, avatar or instant is missing,
        // getString or getBoolean throws JSONException, the generic catch logs it, and nothing is
        // saved.
        if (jsonObject.has("lk") && jsonObject.has("rk")) {
          SingleSignOn singleSignOn = new SingleSignOn();
          singleSignOn.firstName = jsonObject.getString("firstname");
          singleSignOn.avatarUrl = jsonObject.getString("avatar");
          singleSignOn.lk = jsonObject.getString("lk");
          singleSignOn.rk = jsonObject.getString("rk");
          singleSignOn.instant = jsonObject.getBoolean("instant");

          SingleSignOnDataModel singleSignOnDataModel = new SingleSignOnDataModel();
          singleSignOnDataModel.setFirstName(jsonObject.getString("firstname"));
          singleSignOnDataModel.setAvatarUrl(jsonObject.getString("avatar"));
          singleSignOnDataModel.setLk(jsonObject.getString("lk"));
          singleSignOnDataModel.setRk(jsonObject.getString("rk"));
          singleSignOnDataModel.setInstant(jsonObject.getBoolean("instant"));

          localUserConfig.saveSingleSignOn(singleSignOn);
          userCache.saveSingleSignOn(singleSignOnDataModel);

          Timber.i("saved referrer...");
        }
      } catch (IllegalArgumentException e) {
        // Base64.decode throws IllegalArgumentException on bad characters or padding; JSON errors
        // fall to the next catch instead.
        Timber.i("bad base-64: " + intent.getStringExtra("referrer"));
      } catch (Exception e) {
        Timber.i("Can't parse referrer: " + e.getMessage());
      }
    }

  }
}
