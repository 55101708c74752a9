package com.quarenor.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.quarenor.payment.PaywallData;

/**
 * Builder of WebviewActivity intents (the intent builder's generated form for its @Extra and
 * @ExtraOptional fields). The extra keys are the field names that inject reads.
 */
final public class WebviewActivityIntent {

  private Intent intent = new Intent();

    public WebviewActivityIntent(boolean isPaywall) {
        this.intent.putExtra("isPaywall", isPaywall);
    }

    public WebviewActivityIntent paywallData(PaywallData paywallData) {
        this.intent.putExtra("paywallData", paywallData);
        return this;
    }

    public void launch(Context context) {
        this.intent.setClass(context, WebviewActivity.class);
        context.startActivity(this.intent);
    }

    public void launchForResult(Activity activity, int requestCode) {
        this.intent.setClass(activity, WebviewActivity.class);
        this.intent.putExtra("requestcode", requestCode);
        activity.startActivityForResult(this.intent, requestCode);
    }

    public void launchForResult(Fragment fragment, int requestCode) {
        this.intent.setClass(fragment.getActivity(), WebviewActivity.class);
        this.intent.putExtra("requestcode", requestCode);
        fragment.startActivityForResult(this.intent, requestCode);
    }

    public static void inject(WebviewActivity component) {
        Bundle extras = component.getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("isPaywall")) {
                component.isPaywall = extras.getBoolean("isPaywall");
            }
            if (extras.containsKey("title")) {
                component.title = extras.getString("title");
            }
            if (extras.containsKey("url")) {
                component.url = extras.getString("url");
            }
            if (extras.containsKey("paywallData")) {
                component.paywallData = (PaywallData) extras.get("paywallData");
            }
        }
    }
}
