/*
 * Runs the purchase flow for one package: it reads the wanted package type and order id from the
 * launching intent, shows a price point fragment, and requests package details to fill the header
 * views. A CONTINUE selection pays through an alias payment request. A CLICK selection starts a
 * billing request whose result either finishes at once or switches to a polling fragment. Each
 * network, billing or polling reply is matched against the id stored when its request was sent,
 * and the processing flag blocks back navigation while a payment is in flight. Success may lead to
 * an upsell lookup before done() returns the chosen price point to the caller.
 */
package com.quarenor.ui.activities.payments;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quarenor.R;
import com.quarenor.model.busevents.ActionEvent;
import com.quarenor.model.busevents.BillingEvent;
import com.quarenor.model.busevents.CommErrorEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.busevents.PaymentPollingEvent;
import com.quarenor.model.data.PackageDetails;
import com.quarenor.model.data.PackagePricePoint;
import com.quarenor.model.data.PaymentSelection;
import com.quarenor.model.data.UpsellAddonResponse;
import com.quarenor.system.analytics.Tracker;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.DoProductAliasPaymentRequest;
import com.quarenor.system.api.request.GetPackageDetailsRequest;
import com.quarenor.system.api.request.GetUpsellAddonRequest;
import com.quarenor.system.api.request.Request;
import com.quarenor.system.billing.BillingHelper;
import com.quarenor.system.billing.billingtype.PackageBilling;
import com.quarenor.system.event.Bus;
import com.quarenor.system.logging.Timber;
import com.quarenor.system.storage.preference.Preference;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.base.AbstractActionBarActivity;
import com.quarenor.ui.billing.PaymentPollingFragment;
import com.quarenor.ui.billing.PricePointSelectionFragment;
import com.quarenor.ui.helper.FragmentHelper;
import com.quarenor.ui.helper.IntentHelper;
import com.quarenor.ui.helper.Toaster;

public class PackagePaymentActivity extends AbstractActionBarActivity implements BillingHelper.BillingEventListener {

    /**
     * Created in the constructor with this activity as both context and listener; onResume and
     * onActivityResult forward to it, and its outcomes arrive through onBillingEvent.
     */
    protected BillingHelper mBillingHelper;

    // Extras in
    protected String mWantedPackageType;
    /**
     * Copied from the intent extras in onCreate and passed to the details, price point and alias
     * payment requests; it is null when the order extra is absent.
     */
    protected String mAssociatedOrderId;

    // Payment transactions
    protected String mCurrentOrderId;
    /**
     * True from the moment a price point is chosen until an outcome is handled; while it is set,
     * back presses are ignored and the up arrow is hidden.
     */
    protected boolean processing;

    /**
     * Request ids from Requestor.send or generated for billing and polling; incoming events are
     * routed by comparing their requestId with these.
     */
    private int mGetPackageDetailsRequestId;
    private int mGetAddonRequestId;
    protected int mDoPackageAliasPaymentRequestId;
    private int mBillingRequestId;
    protected int mPollingRequestId;

    /**
     * Saved through the state helper together with mPackage, so done() can still return the chosen
     * price point after recreation.
     */
    protected PackagePricePoint mPackagePricePoint;
    protected PackageDetails mPackage;

    private PricePointSelectionFragment mPricePointSelectionFragment;
    /**
     * Tag used to find the price point fragment again after recreation; the polling fragment has
     * its own tag.
     */
    private String mPaymentFragmentTag = "mPaymentFragmentTag";

    private PaymentPollingFragment mPollingFragment;
    private String mPollingFragmentTag = "mPollingFragmentTag";

    @Bind(R.id.package_detail_icon)
    ImageView packageDetailIcon;
    @Bind(R.id.package_detail_header)
    TextView packageDetailHeader;
    @Bind(R.id.package_detail_body)
    TextView packageDetailBody;
    @Bind(R.id.package_detail_background)
    RelativeLayout packageDetailBackground;

    public PackagePaymentActivity() {
        mBillingHelper = new BillingHelper(this, this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_payment);
        ButterKnife.bind(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Set up Package details
        FragmentTransaction fragmentTransaction = FragmentHelper.getMainTransaction();

        // Without the package type extra the activity reports 79846, the code fail() uses, and
        // calls finish(). finish() does not stop this method, so the fragment and details request
        // below are still set up with a null type.
        if (getIntent().hasExtra("EXTRA_WANTED_PACKAGETYPE")) {
            mWantedPackageType = getIntent().getStringExtra("EXTRA_WANTED_PACKAGETYPE");
            mAssociatedOrderId = getIntent().getStringExtra("EXTRA_WANTED_ORDERID");

        } else {
            setResult(79846, null);
            finish();
        }

        // Only a fresh start adds the price point fragment. After recreation both fragments are
        // looked up by tag instead, and mPollingFragment stays null if polling never started.
        if (savedInstanceState == null) {
            mPricePointSelectionFragment = PricePointSelectionFragment.newInstance(mWantedPackageType, mAssociatedOrderId);
            fragmentTransaction.add(R.id.fragment_container, mPricePointSelectionFragment, mPaymentFragmentTag);
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            mPricePointSelectionFragment = (PricePointSelectionFragment) fragmentManager.findFragmentByTag(mPaymentFragmentTag);
            mPollingFragment = (PaymentPollingFragment) fragmentManager.findFragmentByTag(mPollingFragmentTag);
        }

        // Sent on every creation, including after recreation, so the header views are filled again
        // from the reply in onEventMainThread(CommFinishedEvent).
        mGetPackageDetailsRequestId = Requestor.send(this, new GetPackageDetailsRequest(mWantedPackageType, mAssociatedOrderId));
    }

    // ---------------------------------------------------------------------------------------------
    // Menu

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();

        // The terms menu appears only when the intent carries the terms extra;
        // onOptionsItemSelected reads the same extra as the package type to show.
        if (getIntent().hasExtra("EXTRA_PAYMENT_TERMS")) {
            menuInflater.inflate(R.menu.menu_payment_package, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean processed;
        switch (item.getItemId()) {
            case R.id.menu_terms:

                String packageType = getIntent().getStringExtra("EXTRA_PAYMENT_TERMS");
                if (packageType != null) {
                    startActivity(IntentHelper.getIntentForTermsConditionsWithData(this, packageType));
                }

                processed = true;
                break;
            default:
                processed = super.onOptionsItemSelected(item);
        }
        return processed;
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored while processing is true; the flag is cleared in
        // doneWithPayment and when an alias payment or a non-polling billing attempt fails.
        if (!processing) {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mBillingHelper.onResume();
    }

    // ---------------------------------------------------------------------------------------------
    // BUS

    @Override
    public void registerToEventBus() {
        // Network replies arrive on the COMM bus, and component, action and polling events on the
        // COMPONENT bus; the onEventMainThread overloads below receive them.
        Bus.COMM.register(this,
                CommErrorEvent.class,
                CommFinishedEvent.class
        );

        Bus.COMPONENT.register(this, ComponentEvent.class, ActionEvent.class, PaymentPollingEvent.class);
    }

    @Override
    public void unRegisterFromEventBus() {
        Bus.COMM.unregister(this);
        Bus.COMPONENT.unregister(this);
    }

    // ---------------------------------------------------------------------------------------------
    // Event handlers

    private void doAliasPayment(PaymentSelection<PackagePricePoint> paymentSelection) {
        // Shows the fragment's loading state and keeps the chosen price point before sending;
        // mPackage must already be set by the details reply.
        mPricePointSelectionFragment.isLoading(true);
        mPackagePricePoint = paymentSelection.pricepoint;
        // Only the package type and associated order id are sent; the selected price point is kept
        // locally for done() to return.
        mDoPackageAliasPaymentRequestId = Requestor.send(this, new DoProductAliasPaymentRequest(mPackage.getPackageType(), mAssociatedOrderId));
    }

    // [EVENT BUS]
    public void onEventMainThread(CommErrorEvent ev) {
        // Only failures of the alias payment are handled; errors for other request ids fall
        // through untouched.
        if (ev.requestId == mDoPackageAliasPaymentRequestId) {
            // Cleared so a repeated event with the same id is not handled twice.
            mDoPackageAliasPaymentRequestId = 0;
            Toaster.show(this, Sentence.get(R.string.recover_purchase_transaction_fail));
            fail();
        }
    }

    // [EVENT BUS]
    public void onEventMainThread(CommFinishedEvent ev) {
        // The three checks below are separate ifs, so one event is compared with every stored id.
        // The details reply fills the title, header, body and icon.
        if (ev.requestId == mGetPackageDetailsRequestId) {
            mPackage = (PackageDetails) ev.bundle.getSerializable("package");

            // Track transaction, shows details screen
            Tracker.getTracker().trackEvent("package", "paywall-show", mPackage.getPackageType(), 0);

            // Setup view
            getSupportActionBar().setTitle(mPackage.getTitle());
            packageDetailHeader.setText(mPackage.getTitle());
            packageDetailBody.setText(mPackage.getBody());

            // Icon ids 0 and 1 each pick their own drawable; any other value, including a negative
            // one, gets the default drawable.
            switch (mPackage.getIconId()) {
                case 0:
                    packageDetailIcon.setImageResource(2130837800);
                    break;
                case 1:
                    packageDetailIcon.setImageResource(2130837799);
                    break;
                default:
                    packageDetailIcon.setImageResource(2130837801);
                    break;
            }
        }

        if (ev.requestId == mDoPackageAliasPaymentRequestId) {
            mDoPackageAliasPaymentRequestId = 0;
            // On success the order id from the reply is kept for the upsell lookup, the number of
            // credits bought is tracked, and doneWithPayment takes over.
            if (ev.bundle.getBoolean(Request.RESULT_SUCCESS)) {
                mCurrentOrderId = ev.bundle.getString(Request.RESULT_ORDERID);

                // Tracker: you bought a package, track the credits you bought.
                Tracker
                        .getTracker()
                        .trackEvent("package", "buy", mPackage.getPackageType(), ev.bundle.getInt("RESULT_CREDITS_AMOUNT_BOUGHT"));

                Toaster.show(this, Sentence.get(R.string.recover_purchase_transaction_ok));
                doneWithPayment();
            } else {
                // On failure the flow returns to selection: back and up are enabled again, and the
                // fragment stops loading, is told the alias payment failed and reloads its price
                // points.
                processing = false;
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);

                mPricePointSelectionFragment.isLoading(false);
                mPricePointSelectionFragment.setPreviousAliasPaymentFailed(true);
                mPricePointSelectionFragment.requestPricePoints();
            }
        }

        // The upsell reply either opens the upsell screen with request code 107, whose return
        // calls done() in onActivityResult, or calls done() directly.
        if (ev.requestId == mGetAddonRequestId) {
            mGetAddonRequestId = 0;
            UpsellAddonResponse response = (UpsellAddonResponse) ev.bundle.getSerializable("com.quarenor.services.executor.RESPONSE");
            if (response.isSuccess()) {
                startActivityForResult(IntentHelper.getIntentUpsell(this, mCurrentOrderId, response.getAddon()), 107);
            } else {
                done();
            }
        }
    }

    // [EVENT BUS]
    public void onEventMainThread(PaymentPollingEvent ev) {
        // A completed poll continues like a direct success; any other outcome ends in fail(),
        // which finishes with the failure code.
        if (ev.requestId == mPollingRequestId) {
            if (ev.completed) {
                doneWithPayment();
            } else {
                fail();
            }
        }
    }

    // [EVENT BUS]
    public void onEventMainThread(ComponentEvent ev) {
        Timber.i("onEventMainThread (" + ev + ")");
        // From the price point fragment, CONTINUE pays by alias and CLICK starts a provider
        // billing flow. Both set processing and hide the up arrow before any request is sent.
        if (ev.componentClass.equals(PricePointSelectionFragment.class) &&
                ev.action.equals(ComponentEvent.Action.CONTINUE)) {
            processing = true;
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            doAliasPayment((PaymentSelection<PackagePricePoint>) ev.selectedData);
        }

        if (ev.componentClass.equals(PricePointSelectionFragment.class) &&
                ev.action.equals(ComponentEvent.Action.CLICK)) {
            processing = true;
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            PaymentSelection<PackagePricePoint> selectedData = (PaymentSelection<PackagePricePoint>) ev.selectedData;

            // Combines the chosen provider and price point with the package type and trigger from
            // the details reply, so mPackage must be loaded first.
            PackageBilling billing = new PackageBilling();
            billing.setPaymentProvider(selectedData.provider);
            billing.setPricePoint(selectedData.pricepoint);
            billing.setPackageType(mPackage.getPackageType());
            billing.setTrigger(mPackage.getTrigger());

            mPackagePricePoint = selectedData.pricepoint;
            // The fresh id is stored before the request is made so onBillingEvent can recognise
            // the matching result.
            mBillingRequestId = IntentHelper.generateServiceRequestId();
            mBillingHelper.request(mBillingRequestId, billing);
        }
    }

    // [EVENT BUS]
    public void onEventMainThread(ActionEvent ev) {
        // An ACTION_COMPLETED action ends the payment the same way a direct success does.
        if (ev.modifier.equals(ActionEvent.Modifier.ACTION_COMPLETED)) {
            doneWithPayment();
        }
    }

// ---------------------------------------------------------------------------------------------
// Billing

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The billing helper sees every activity result first. Request code 107 is the upsell
        // screen, and its return always ends with done() whatever its result code.
        mBillingHelper.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 107) {
            done();
        }
    }

    @Override
    public void onBillingEvent(BillingEvent ev) {
        if (ev.requestId == mBillingRequestId) {
            if (ev.completed) {
                // The order id is recorded whenever billing completed, even when polling follows,
                // so doneWithPayment can pass it to the upsell lookup.
                mCurrentOrderId = ev.order.getOrderId();
            }

            // There are three outcomes: completed without polling finishes now; any polling
            // request, completed or not, swaps in a polling fragment under a new id; anything else
            // re-enables selection. For example, completed=false with doPolling=true still polls.
            if (ev.completed && !ev.doPolling) {
                doneWithPayment();
            } else if (ev.doPolling) {
                mPollingRequestId = IntentHelper.generateServiceRequestId();
                // The polling fragment receives the order, the polling count from the event and
                // the saved price point's success copy; its outcome returns as a
                // PaymentPollingEvent carrying mPollingRequestId.
                mPollingFragment = PaymentPollingFragment.newInstance(mPollingRequestId, ev.order, ev.pollingcount, mPackagePricePoint.getSuccessCopy());
                FragmentHelper.replace(getSupportFragmentManager(), mPollingFragment, R.id.fragment_container);
            } else {

                mPricePointSelectionFragment.isLoading(false);
                processing = false;

                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    /**
     * Clears processing and then asks the server for an upsell addon tied to mCurrentOrderId, or
     * ends at once, depending on an app preference that defaults to false.
     */
    public void doneWithPayment() {

        processing = false;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        boolean checkAddonAfterPayment = new Preference(this, Preference.APP).get("com.quarenor.preferences.CHECK_ADDON_AFTER_PAYMENT", false);
        if (checkAddonAfterPayment) {
            mGetAddonRequestId = Requestor.send(this, new GetUpsellAddonRequest(mCurrentOrderId));
        } else {
            done();
        }
    }

    /**
     * Returns 79845 with the processed price point under RETURN_PROCESSED_PRICEPOINT. fail()
     * returns 79846 and cancel() returns 79847, both with an empty intent, and all three track the
     * paywall dismissal before finishing.
     */
    public void done() {

        Tracker.getTracker().trackEvent("package", "paywall-dismiss", mPackage.getPackageType(), 0);
        Intent resultIntent = new Intent();
        resultIntent.putExtra("RETURN_PROCESSED_PRICEPOINT", mPackagePricePoint);
        setResult(79845, resultIntent);
        finish();
    }

    public void fail() {

        Tracker.getTracker().trackEvent("package", "paywall-dismiss", mPackage.getPackageType(), 0);
        Intent resultIntent = new Intent();
        setResult(79846, resultIntent);
        finish();
    }

    public void cancel() {

        Tracker.getTracker().trackEvent("package", "paywall-dismiss", mPackage.getPackageType(), 0);
        Intent resultIntent = new Intent();
        setResult(79847, resultIntent);
        finish();
    }
}
