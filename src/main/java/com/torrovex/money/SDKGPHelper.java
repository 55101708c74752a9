package com.torrovex.money;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Google Play payment helper of the SDK: the letter that tells of a failed Play payment
 * ("gp_failed_msg") opens its link, where the user settles the payment.
 */
public class SDKGPHelper {
    private static final SDKGPHelper INS = new SDKGPHelper();

    public static SDKGPHelper getIns() {
        return INS;
    }

    /** Opens the failed-payment letter's url. */
    public void openFailedPaymentUrl(String url, Activity activity) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
