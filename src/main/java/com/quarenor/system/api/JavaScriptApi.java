package com.quarenor.system.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.quarenor.system.logging.Timber;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JavaScript Interface for webviews
 */
public class JavaScriptApi {

    private static final int MY_SCAN_REQUEST_CODE = 48954; // arbitrary int
    private final Handler handler;
    private final Activity context;
    private WebView WebView;
    private String cardIOjsCallback;

    public JavaScriptApi(Activity context) {
        this.context = context;
        this.handler = new Handler(Looper.getMainLooper());
    }

    public void bindToView(WebView WebView) {
        this.WebView = WebView;
    }

    @JavascriptInterface
    public void scanCreditCard(String jsonstring) {
        Timber.d("scanCrediCard (" + jsonstring + ")");

        try {
            JSONObject param = new JSONObject(jsonstring);

            Intent scanIntent = new Intent(context, CardIOActivity.class);

            //Gets the necessary fields
            cardIOjsCallback = param.getString("callback");

            scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, param.has("expiry") && param.getBoolean("expiry"));
            scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, param.has("cvv") && param.getBoolean("cvv"));
            scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, param.has("postal") && param.getBoolean("postal"));

            context.startActivityForResult(scanIntent, MY_SCAN_REQUEST_CODE);

        } catch (JSONException e) {
            Timber.e(e, "Coudln't start activity to start Card.IO");
        }
    }

    /**
     * Calls a method in javascript!
     * @param method The javascript method to call
     * @param json The associated json object
     * */
    public void callJavascriptMethod(final String method, final JSONObject json) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(WebView != null) {
                    //Quoted as a javascript string literal
                    String jsonstring = JSONObject.quote(json.toString());

                    String url = "javascript:" + method + "(" + jsonstring + ")";

                    Timber.i("Calling " + method);

                    WebView.loadUrl(url);
                }
            }
        });
    }

    /**
     * Processes the result of the intent
     * @param requestCode The requestCode with which the intent was started
     * @param resultCode The resultcode given by the system
     * @param returnIntent The intent with the extra parameters if any
     */
    public void onActivityResult(int requestCode, int resultCode, Intent returnIntent) {
        if (requestCode == MY_SCAN_REQUEST_CODE) {
            if (returnIntent != null && returnIntent.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
                CreditCard scanResult = returnIntent.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);

                //Call the javascript method
                if(cardIOjsCallback != null)
                    callJavascriptMethod(cardIOjsCallback, convert(scanResult));

            } else {
                //User probably pressed back
                if(cardIOjsCallback != null)
                    callJavascriptMethod(cardIOjsCallback, convert(false, 0));
            }
        }
    }

    /**
     * Converts the CreditCard object in a succcessful JsonObject
     * @param scanResult The scanresult
     * @return The associated json object
     */
    private JSONObject convert(CreditCard scanResult) {
        JSONObject json = new JSONObject();
        try {
            json.put("success", true);
            json.put("cardnumber", scanResult.getFormattedCardNumber());
            json.put("cardtype", scanResult.getCardType());

            if (scanResult.isExpiryValid()) {
                json.put("expiremonth", scanResult.expiryMonth);
                json.put("expireyear", scanResult.expiryYear);
            }

            if (scanResult.cvv != null) {
                json.put("cvv", scanResult.cvv);
            }

            if (scanResult.postalCode != null) {
                json.put("postal", scanResult.postalCode);
            }

        } catch (JSONException e) {
            Timber.e(e, "Couldn't create json object");
            json = null;
        }

        return json;
    }

    /**
     * If the task was not successful or the customer backpressed outside of the intent
     * @return A Json object
     */
    private JSONObject convert(boolean success, int reason) {
        JSONObject json = new JSONObject();

        try {
            json.put("success", success);
            if (reason > 0) {
                json.put("reason", reason);
            }
        } catch (JSONException e) {
            Timber.e(e, "Couldn't create json object");
            json = null;
        }

        return json;
    }
}
