/*
 * Runs a mobile payment for an Order passed in the intent, first asking the server for payment
 * details. Depending on those details it shows a phone-number form for the web or MO-web flows, or
 * hands off directly to the SMS app. Requests go out through Requestor, and their results return
 * as CommFinishedEvent or CommErrorEvent on the bus. Each event is matched to its request by a
 * stored id that is reset to 0 once handled. The caller gets the order back under
 * "RETURN_PROCESSED_ORDER": with code 1786 after the SMS screen returns, or with RESULT_CANCELED
 * on back, a missing extra or any communication error.
 */
package com.quarenor.ui.activities.payments.providers;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarenor.R;
import com.quarenor.model.busevents.CommErrorEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.constant.NTHStartResponse;
import com.quarenor.model.data.NTHDetails;
import com.quarenor.model.data.Order;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.GetNTHServiceDetailsRequest;
import com.quarenor.system.api.request.StartNTHMoWebPaymentRequest;
import com.quarenor.system.api.request.StartNTHWebPaymentRequest;
import com.quarenor.system.event.Bus;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.base.AbstractActionBarActivity;
import com.quarenor.ui.custom.MultiStateView;
import com.quarenor.ui.helper.Toaster;
import com.quarenor.util.PricePointUtil;

import java.util.HashMap;

public class MobileActivity extends AbstractActionBarActivity {

    /**
     * Intent key for the Serializable Order; when it is absent, onCreate cancels immediately.
     */
    public static final String EXTRA_WANTED_ORDER       = "EXTRA_WANTED_ORDER";

    @Bind(R.id.layout_state)
    MultiStateView      mState;
    @Bind(R.id.layout_phone_number)
    LinearLayout        mPhoneNumberFrame;
    @Bind(R.id.layout_phone_number_text)
    EditText            mPhoneNumberText;
    @Bind(R.id.layout_phone_number_country_code)
    TextView            mPhoneNumberCountryCode;
    @Bind(R.id.layout_button_pay)
    Button              mPayButton;
    @Bind(R.id.layout_web_mo_label)
    TextView            mMoLabel;
    @Bind(R.id.layout_web_conditions)
    WebView             mConditionsWebview;
    @Bind(R.id.layout_web_instructions)
    TextView            mInstructions;

    /**
     * The order being paid, returned to the caller on every exit path; it stays null if the
     * activity cancelled for lack of the extra.
     */
    private Order       mOrder;

    /**
     * Each of these holds the id that Requestor.send returned for an outstanding request, or 0
     * when none is pending; the event handlers compare event.requestId against them.
     */
    private int         mGetNTHServiceDetailsRequestId;
    private int         mStartNTHWebPaymentRequestId;
    private int         mStartNTHMoWebPaymentRequestId;

    /**
     * Server payment details; null until the details response arrives, yet onClickPay dereferences
     * it.
     */
    private NTHDetails  mNTHDetails;
    /**
     * The entered number with any "+countrycode" prefix removed before it is sent to the server.
     */
    private String      mPhoneNumber;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_payments_mobile);
        // Binding must follow setContentView so that the views exist to be looked up.
        ButterKnife.bind(this);

        getSupportActionBar().setTitle(Sentence.get(R.string.unlimited_title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Extract the desired order parameter
        if (!getIntent().hasExtra(EXTRA_WANTED_ORDER)) {
            // Returning here keeps requestNTHDetails from dereferencing a null mOrder.
            cancel();
            return;
        }

        mOrder = (Order) getIntent().getSerializableExtra(EXTRA_WANTED_ORDER);

        // Change visibility until details are loaded
        mPhoneNumberFrame.setVisibility(View.GONE);
        // The phone form and MO label stay hidden until the details response decides which flow
        // applies.
        mMoLabel.setVisibility(View.GONE);

        // Request payment details
        requestNTHDetails();
    }


    /*******************************************************************************
     * Show it
     *******************************************************************************/

    @Override
    public void registerToEventBus() {
        // Both event types are delivered to the onEventMainThread overloads below.
        Bus.COMM.register(this, CommFinishedEvent.class, CommErrorEvent.class);
    }

    @Override
    public void unRegisterFromEventBus() {
        Bus.COMM.unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Back goes through cancel so the caller still receives the order together with
        // RESULT_CANCELED.
        cancel();
    }


    /*******************************************************************************
     * OnClick
     *******************************************************************************/

    public void cancel() {
        // Indicate that the payment flow was canceled
        Intent data = new Intent();
        data.putExtra("RETURN_PROCESSED_ORDER", mOrder);
        setResult(RESULT_CANCELED, data);
        this.finish();
    }

    public void done() {
        // Indicate that a payment was successfully processed
        Intent data = new Intent();
        data.putExtra("RETURN_PROCESSED_ORDER", mOrder);
        // 1786 is the result code this activity uses to report a processed payment, as opposed to
        // RESULT_CANCELED.
        setResult(1786, data);
        this.finish();
    }

    @OnClick(R.id.layout_button_pay)
    public void onClickPay() {
        // Three cases: a number entered starts a server request; an empty field in either web mode
        // shows an error toast; otherwise the SMS app is opened directly.
        if (mPhoneNumberText.getText().toString().length() > 0) {

            mState.setState(MultiStateView.ContentState.LOADING);
            // Start the selected web NTH payment process
            mPhoneNumber = mPhoneNumberText.getText().toString().replace("+" + mNTHDetails.getCountrycode(), "");

            // The web-initiated flag is checked first, so it wins when both flags are set.
            if (mNTHDetails.isWebinitiated()) {
                mInstructions.setVisibility(View.VISIBLE);
                mStartNTHWebPaymentRequestId = Requestor.send(this, new StartNTHWebPaymentRequest(mPhoneNumber, mOrder.getOrderId(), false));
            } else if (mNTHDetails.isMowebinitiated()) {
                mInstructions.setVisibility(View.GONE);
                mStartNTHMoWebPaymentRequestId = Requestor.send(this, new StartNTHMoWebPaymentRequest(mPhoneNumber, mOrder.getOrderId(), false));
            }
            mPayButton.setVisibility(View.GONE);
        } else if (mNTHDetails.isMowebinitiated() || mNTHDetails.isWebinitiated()) {
            Toaster.show(this, R.string.mobile_error);
        }
        else {
            // Start the payment on the device / using an App
            // Construct the SMS element
            Uri uri = Uri.parse("smsto:" + mNTHDetails.getBusinessnumber());
            Intent smsIntent = new Intent(Intent.ACTION_SENDTO, uri);
            smsIntent.putExtra("sms_body", mNTHDetails.getCustomKeyword());
            startActivityForResult(smsIntent, 1795);

            mState.setState(MultiStateView.ContentState.CONTENT);
            mPayButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not checked, so any return from the SMS screen completes the flow through
        // done.
        if (requestCode == 1795) {
            done();
        }
    }

    /*******************************************************************************
     * Work it
     *******************************************************************************/

    public void onEventMainThread(CommFinishedEvent event) {

        if (event.requestId == mGetNTHServiceDetailsRequestId) {
            // Resetting the id to 0 means a later event that matches no pending request is ignored
            // here.
            mGetNTHServiceDetailsRequestId = 0;
            mState.setState(MultiStateView.ContentState.CONTENT);

            // Extract and process the NTH details to decide what payment to display
            mNTHDetails = (NTHDetails) event.bundle.getSerializable("RESULT_NTH_DETAILS");

            // Instructions are shown only for the web-initiated flow.
            if (mNTHDetails.isWebinitiated()) {
                mInstructions.setVisibility(View.VISIBLE);
            } else {
                mInstructions.setVisibility(View.GONE);
            }

            // Decide what we will show depending on the NTHDetails
            if (mNTHDetails.isMowebinitiated() || mNTHDetails.isWebinitiated()) {
                // Both server-assisted flows show the country-code prefix and prefill a number if
                // the server already knows one.
                mPhoneNumberCountryCode.setText("+" + mNTHDetails.getCountrycode());
                if (mNTHDetails.getPhoneNumber() != null) {
                    mPhoneNumberText.setText(mNTHDetails.getPhoneNumber());
                }
                mPhoneNumberFrame.setVisibility(View.VISIBLE);
                mMoLabel.setVisibility(View.VISIBLE);

                // The MO label text is filled in only for diamond price points; orders with a
                // credit price point keep the label's layout text.
                if (mOrder.getDiamondPricePoint() != null) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("package", mOrder.getDiamondPricePoint().getPackageDescription());
                    // The price shown combines the price point's price with its package period
                    // through PricePointUtil.
                    map.put("price", PricePointUtil.generateUnlimitedPricePointPrice(mOrder.getDiamondPricePoint().getPrice(), mOrder.getDiamondPricePoint().getPackagePeriod()));
                    map.put("currency", mOrder.getDiamondPricePoint().getCurrencyCode());

                    // The package, price and currency values are handed to the translated
                    // sentence, which formats them into the label.
                    mMoLabel.setText(Sentence.from(R.string.mobile_mo_label).put(map).format());

                }
            }

            // The conditions page is loaded in every flow, including the direct-SMS one.
            mConditionsWebview.loadUrl(mNTHDetails.getConditionsUrl());
            mConditionsWebview.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning true stops any URL containing "@" from loading in the view; other
                    // URLs are loaded in the same view.
                    if (url.contains("@")) {
                        return true;
                    } else {
                        view.loadUrl(url);
                        return false;
                    }
                }
            });


        }

        // Server Web-Initiated
        if (event.requestId == mStartNTHWebPaymentRequestId) {
            mStartNTHWebPaymentRequestId = 0;
            // A "poller" view means the server accepted the number, so the SMS app opens with the
            // opt-in text; any other view is shown as an error, and the pay button returns so the
            // user can retry.
            if (((NTHStartResponse) event.bundle.getSerializable("RESPONSE_RESULT")).getView().equals("poller")) {
                // Construct the SMS element
                Uri uri = Uri.parse("smsto:" + mNTHDetails.getBusinessnumber());
                Intent smsIntent = new Intent(Intent.ACTION_SENDTO, uri);
                smsIntent.putExtra("sms_body", mNTHDetails.getOptin());
                startActivityForResult(smsIntent, 1795);
            } else {
                showErrorMessage(((NTHStartResponse) event.bundle.getSerializable("RESPONSE_RESULT")).getView());
                mState.setState(MultiStateView.ContentState.CONTENT);
                mPayButton.setVisibility(View.VISIBLE);
            }
        }

        // Server Mobile-Initiated
        if (event.requestId == mStartNTHMoWebPaymentRequestId) {
            mStartNTHMoWebPaymentRequestId = 0;
            // For the MO-web flow, the server must answer with the "instructions" view before the
            // SMS with the keyword is opened.
            if (((NTHStartResponse) event.bundle.getSerializable("RESPONSE_RESULT")).getView().equals("instructions")) {
                // Construct the SMS element
                Uri uri = Uri.parse("smsto:" + mNTHDetails.getBusinessnumber());
                Intent smsIntent = new Intent(Intent.ACTION_SENDTO, uri);
                smsIntent.putExtra("sms_body", mNTHDetails.getKeyword());
                startActivityForResult(smsIntent, 1795);
            } else {
                showErrorMessage(((NTHStartResponse) event.bundle.getSerializable("RESPONSE_RESULT")).getView());
                mState.setState(MultiStateView.ContentState.CONTENT);
                mPayButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Maps server view codes to translated toasts; a code that is not listed shows nothing.
     */
    private void showErrorMessage(String optionView) {
        if (optionView.equals("invalidPhone")) {
            Toaster.show(this, Sentence.get(R.string.nth_error_invalidphone));
        } else if (optionView.equals("recurringActive")) {
            Toaster.show(this, Sentence.get(R.string.nth_error_recurringactive));
        } else if (optionView.equals("notAgreedWithTerms")) {
            Toaster.show(this, Sentence.get(R.string.nth_error_notagreedactive));
        } else if (optionView.equals("phoneInUse")) {
            Toaster.show(this, Sentence.get(R.string.nth_error_phoneinuse));
        } else if (optionView.equals("invalidResponse")) {
            Toaster.show(this, Sentence.get(R.string.nth_error_invalidresponse));
        } else if (optionView.equals("unableToSaveSubscription")) {
            Toaster.show(this, Sentence.get(R.string.nth_error_unabletosavesubscription));
        } else if (optionView.equals("invalidPin")) {
            Toaster.show(this, Sentence.get(R.string.nth_error_invalidpin));
        }
    }

    public void onEventMainThread(CommErrorEvent event) {

        // Only the matching id is cleared, but cancel below runs for every CommErrorEvent
        // received, whether or not it matched.
        if (event.requestId == mGetNTHServiceDetailsRequestId) {
            mGetNTHServiceDetailsRequestId = 0;
        }

        if (event.requestId == mStartNTHWebPaymentRequestId) {
            mStartNTHWebPaymentRequestId = 0;
        }

        if (event.requestId == mStartNTHMoWebPaymentRequestId) {
            mStartNTHMoWebPaymentRequestId = 0;
        }

        cancel();
    }


    /*******************************************************************************
     * Refresh it
     *******************************************************************************/

    private void requestNTHDetails() {
        // An order will have either a diamond pricepoint OR a credit pricepoint
        mState.setState(MultiStateView.ContentState.LOADING);

        // The details request uses the diamond price point id when there is one and the credit
        // price point id otherwise; the LOADING state lasts until the response sets CONTENT.
        if (mOrder.getDiamondPricePoint() != null) {
            mGetNTHServiceDetailsRequestId = Requestor.send(this, new GetNTHServiceDetailsRequest(mOrder.getOrderId(), mOrder.getDiamondPricePoint().getPricepointId()));
        } else {
            mGetNTHServiceDetailsRequestId = Requestor.send(this, new GetNTHServiceDetailsRequest(mOrder.getOrderId(), mOrder.getCreditPricePoint().getPricepointId()));
        }
    }
}
