/*
 * Runs a payment checkout for one order and provider. On create it sends a checkout-URL request,
 * waits for the matching CommFinishedEvent or CommErrorEvent on the COMM bus, and then loads the
 * returned URL in the web view or opens it in an external browser. Inside the web view, page URLs
 * are compared against the returned finish URLs, and a match ends the activity through done().
 * mOpenedBrowser survives recreation, so the next onResume after the browser also calls done().
 * Every exit returns the order under RETURN_PROCESSED_ORDER, with RESULT_CANCELED from cancel() or
 * one of two custom codes from done().
 */
package com.quarenor.ui.activities.payments.providers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import icepick.State;

import com.quarenor.R;
import com.quarenor.model.busevents.CommErrorEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.constant.PaymentProvider;
import com.quarenor.model.data.Order;
import com.quarenor.system.api.JavaScriptApi;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.Request;
import com.quarenor.system.api.request.RequestPaymentCheckoutUrlRequest;
import com.quarenor.system.event.Bus;
import com.quarenor.system.logging.Timber;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.base.AbstractActionBarActivity;
import com.quarenor.ui.custom.MultiStateView;
import com.quarenor.util.DeviceUtil;

public class PayWebViewActivity extends AbstractActionBarActivity {

    public static final String EXTRA_WANTED_ORDER = "EXTRA_WANTED_ORDER";
    public static final String EXTRA_WANTED_PROVIDER = "EXTRA_WANTED_PROVIDER";

    @Bind(R.id.state)
    MultiStateView mState;
    @Bind(R.id.paymentWebView)
    WebView mPaymentWebView;
    @Bind(R.id.debug)
    TextView mDebug;


    /**
     * Created in onCreate and bound to the web view; it is also exposed to page scripts under the
     * name Native and receives every onActivityResult call.
     */
    private JavaScriptApi javaScriptApi;

    /**
     * Set when the checkout was opened in the external browser<br>
     * When we come back in {@link #onResume()} the activity is finished with {@link #done()}
     */
    @State
    protected boolean mOpenedBrowser;

    /**
     * mCheckoutUrl and mFinishUrls stay null until a successful checkout response sets them.
     */
    private String      mCheckoutUrl;
    private String[]    mFinishUrls;
    private Order       mOrder;
    private PaymentProvider mProvider;
    /**
     * Id returned by Requestor.send for the checkout request, used to pick its reply out of other
     * bus events; it is set to 0 once a reply is handled.
     */
    private int         mCheckoutResponseRequestId;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_webview);
        ButterKnife.bind(this);

        // Both extras are required; without either one the activity returns RESULT_CANCELED at
        // once, with mOrder still null in the result.
        if (!getIntent().hasExtra(EXTRA_WANTED_ORDER) || !getIntent().hasExtra(EXTRA_WANTED_PROVIDER)) {
            cancel();
            return;
        }

        mOrder = (Order) getIntent().getSerializableExtra(EXTRA_WANTED_ORDER);
        mProvider = (PaymentProvider) getIntent().getSerializableExtra(EXTRA_WANTED_PROVIDER);

        // The title is the translated name of the chosen provider, and the state view shows
        // loading until a page finishes or the request fails.
        getSupportActionBar().setTitle(Sentence.get(mProvider.getResourceId()));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mState.setState(MultiStateView.ContentState.LOADING);

        javaScriptApi = new JavaScriptApi(this);
        javaScriptApi.bindToView(mPaymentWebView);

        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().startSync();

        // JavaScript has to be on for the Native interface to be callable from the checkout pages.
        mPaymentWebView.getSettings().setJavaScriptEnabled(true);
        mPaymentWebView.addJavascriptInterface(javaScriptApi, "Native");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        }

        mPaymentWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Timber.d("I'm started with with " + url);
                updateDebug(url);
                // providers other than PayPal and CashU are checked as soon as a page starts
                if (mProvider.equals(PaymentProvider.PAYPAL) == mProvider.equals(PaymentProvider.CASHU))
                    checkIfFinishUrl(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Timber.d("I'm done with with " + url);
                // Any finished page switches the state view to content, so the loading indicator
                // goes away after the first load.
                mState.setState(MultiStateView.ContentState.CONTENT);
                if (mProvider.equals(PaymentProvider.PAYPAL) || mProvider.equals(PaymentProvider.CASHU))
                    checkIfFinishUrl(url);
            }

        });

        // Nothing is loaded here; the web view waits until onEventMainThread receives a successful
        // reply carrying this id.
        mCheckoutResponseRequestId = getCheckoutMethodCall();
    }


    @Override public void onResume() {
        super.onResume();
        // Because mOpenedBrowser is restored from saved state, this also holds when the activity
        // was recreated while the browser was in front.
        if (mOpenedBrowser) {
            //back from the browser: done
            done();
        }
    }

    // -------------------------------------------------------------------------------------
    // BaseActivity ooo
    // -------------------------------------------------------------------------------------

    @Override public void onBackPressed() {
        // Back always cancels, even while a checkout page is showing; the web view's own history
        // is not navigated.
        cancel();
    }

    /**
     * Cancels the {@link PayWebViewActivity} for the {@link PaymentProvider}<br>
     * <br>
     * Returns the order with a canceled result
     */
    @SuppressWarnings("unused")
    public void cancel() {
        Intent i = new Intent();
        i.putExtra("RETURN_PROCESSED_ORDER", mOrder);
        setResult(Activity.RESULT_CANCELED, i);
        finish();
    }

    /**
     * Finishes the {@link PayWebViewActivity} for the {@link PaymentProvider}<br>
     * <br>
     * Returns the order; the result code tells whether the checkout was opened in the browser
     */
    @SuppressWarnings("unused")
    public void done() {
        Intent i = new Intent();
        i.putExtra("RETURN_PROCESSED_ORDER", mOrder);
        // For example, a checkout that went to the external browser returns 1787, and one finished
        // inside the web view returns 1786.
        setResult(mOpenedBrowser ? 1787 : 1786, i);
        finish();
    }


    // -------------------------------------------------------------------------------------
    // Private ooo
    // -------------------------------------------------------------------------------------

    /**
     * If we match a finish_url the {@link PayWebViewActivity} is finished with {@link #done()}<br>
     * A "*" finish_url matches every URL other than the checkout URL
     *
     * @param currentUrl current URL
     */
    private void checkIfFinishUrl(String currentUrl) {
        // Finish URLs are tried in order and the loop stops at the first match, so done() runs at
        // most once per call. Example: with finish URLs {"*"} and checkout URL A, loading A does
        // nothing but a redirect to B calls done(); with {"/success"}, any URL containing /success
        // matches.
        for (int i = 0; i < mFinishUrls.length; i++) {
            if (mFinishUrls[i].equals("*") && !currentUrl.equals(mCheckoutUrl)) {
                done();
                break;
            }
            // Matching is by substring, so a finish URL matches anywhere in the current URL,
            // including its query string.
            if (currentUrl.contains(mFinishUrls[i])) {
                done();
                break;
            }
        }
    }

    /**
     * Debug hook for the current URL; does nothing
     *
     * @param currentUrl current URL
     */
    private void updateDebug(String currentUrl) {
    }


    // -------------------------------------------------------------------------------------
    // EventBus ooo
    // -------------------------------------------------------------------------------------

    @Override public void registerToEventBus() {
        // Only communication results are received; the two onEventMainThread methods handle them
        // and ignore replies to other requests.
        Bus.COMM.register(this, CommFinishedEvent.class, CommErrorEvent.class);
    }

    @Override public void unRegisterFromEventBus() {
        Bus.COMM.unregister(this);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(CommFinishedEvent event) {
        if (event.requestId == mCheckoutResponseRequestId) {
            mCheckoutResponseRequestId = 0;
            // A reply that is not successful is handled like a communication error: loading stops
            // and the activity cancels.
            if (event.bundle.getBoolean(Request.RESULT_SUCCESS)) {
                // A missing RESULT_OPENINBROWSER key counts as false, so the page is then loaded
                // inside the web view.
                boolean openBrowser = event.bundle.getBoolean("RESULT_OPENINBROWSER", false);
                mFinishUrls = event.bundle.getStringArray("RESULT_FINISH_URL");
                mCheckoutUrl = event.bundle.getString("RESULT_CHECKOUT_URL");

                if (openBrowser) {
                    // The flag is set before the browser starts, so the following onResume
                    // finishes with done().
                    mOpenedBrowser = true;
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mCheckoutUrl)));
                } else {
                    mPaymentWebView.loadUrl(mCheckoutUrl);
                }
                updateDebug(null);
            } else {
                mState.setState(MultiStateView.ContentState.CONTENT);
                cancel();
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(CommErrorEvent event) {
        if (event.requestId == mCheckoutResponseRequestId) {
            mState.setState(MultiStateView.ContentState.CONTENT);
            mCheckoutResponseRequestId = 0;
            cancel();
        }
    }


    // -------------------------------------------------------------------------------------
    // REQ ooo
    // -------------------------------------------------------------------------------------

    private int getCheckoutMethodCall() {
        // Each provider maps to its own server method name, and the three Adyen variants share
        // one. A provider not listed returns -1, which is then stored as
        // mCheckoutResponseRequestId.
        switch (mProvider) {
            case KLARNA: {
                return Requestor.send(this, new RequestPaymentCheckoutUrlRequest("payment.requestKlarnaCheckoutUrl", mOrder.getOrderId(), DeviceUtil.getDeviceLocale()));
            }
            case ONEBIP: {
                return Requestor.send(this, new RequestPaymentCheckoutUrlRequest("payment.requestOnebipCheckoutUrl", mOrder.getOrderId(), DeviceUtil.getDeviceLocale()));
            }
            case ONEBIPDSL: {
                return Requestor.send(this, new RequestPaymentCheckoutUrlRequest("payment.requestOnebipDslCheckoutUrl", mOrder.getOrderId(), DeviceUtil.getDeviceLocale()));
            }
            case CASHU: {
                return Requestor.send(this, new RequestPaymentCheckoutUrlRequest("payment.requestCashuCheckoutUrl", mOrder.getOrderId(), DeviceUtil.getDeviceLocale()));
            }
            case PAYPAL: {
                return Requestor.send(this, new RequestPaymentCheckoutUrlRequest("Payment.requestPaypalExpressCheckoutUrl", mOrder.getOrderId(), DeviceUtil.getDeviceLocale()));
            }
            case ADYEN: {
                return Requestor.send(this, new RequestPaymentCheckoutUrlRequest("payment.requestAdyenCreditCardCheckoutUrl", mOrder.getOrderId(), DeviceUtil.getDeviceLocale()));
            }
            case ADYEN_IDEAL:
            case ADYEN_MRCASH:
            case ADYEN_SOFOR: {
                return Requestor.send(this, new RequestPaymentCheckoutUrlRequest("Payment.requestAdyenCheckoutUrl", mOrder.getOrderId(), DeviceUtil.getDeviceLocale()));
            }
            case ALLPAGO: {
                return Requestor.send(this, new RequestPaymentCheckoutUrlRequest("payment.requestAllpagoPaypalExpressCheckoutUrl", mOrder.getOrderId(), DeviceUtil.getDeviceLocale()));
            }
        }
        return -1;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded only to the JavaScript bridge; the base class's onActivityResult
        // is not called here.
        javaScriptApi.onActivityResult(requestCode, resultCode, data);
    }
}
