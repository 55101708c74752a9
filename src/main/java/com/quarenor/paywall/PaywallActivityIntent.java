package com.quarenor.paywall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.quarenor.proto.GenericPaywallRequestModel;

/**
 * Builder of PaywallActivity intents (the intent builder's generated form for its @Extra field).
 * The extra key is the field name that inject reads.
 */
final public class PaywallActivityIntent {

  private Intent intent = new Intent();

    public PaywallActivityIntent(GenericPaywallRequestModel paywallRequestModel) {
        this.intent.putExtra("paywallRequestModel", paywallRequestModel);
    }

    public void launch(Context context) {
        this.intent.setClass(context, PaywallActivity.class);
        context.startActivity(this.intent);
    }

    public void launchForResult(Activity activity, int requestCode) {
        this.intent.setClass(activity, PaywallActivity.class);
        this.intent.putExtra("requestcode", requestCode);
        activity.startActivityForResult(this.intent, requestCode);
    }

    public void launchForResult(Fragment fragment, int requestCode) {
        this.intent.setClass(fragment.getActivity(), PaywallActivity.class);
        this.intent.putExtra("requestcode", requestCode);
        fragment.startActivityForResult(this.intent, requestCode);
    }

    public static void inject(PaywallActivity component) {
        Bundle extras = component.getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("paywallRequestModel")) {
                component.paywallRequestModel = (GenericPaywallRequestModel) extras.get("paywallRequestModel");
            }
        }
    }
}
