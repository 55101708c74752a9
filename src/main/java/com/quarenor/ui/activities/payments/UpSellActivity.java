/*
 * Shows an add-on offer in one of two layouts, chosen by the addon's type, and buys the chosen
 * price point. The splash layout offers the first price point and pays through BillingHelper with
 * Google Play, possibly handing over to a polling fragment; the list layout lets the user pick a
 * price point and sends an alias payment request whose reply arrives as a bus event and may open a
 * package purchase screen. Every successful or failed outcome ends in done(), which finishes with
 * RESULT_OK, or cancel(), which finishes with RESULT_CANCELED. Request ids kept in fields tie each
 * asynchronous reply to the request this activity sent.
 */
package com.quarenor.ui.activities.payments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarenor.R;
import com.quarenor.model.busevents.BillingEvent;
import com.quarenor.model.busevents.CommErrorEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.PaymentPollingEvent;
import com.quarenor.model.constant.PaymentProvider;
import com.quarenor.model.data.ProductPricePoint;
import com.quarenor.model.data.UpsellAddon;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.DoProductAliasPaymentRequest;
import com.quarenor.system.api.request.Request;
import com.quarenor.system.billing.BillingHelper;
import com.quarenor.system.billing.billingtype.ProductBilling;
import com.quarenor.system.event.Bus;
import com.quarenor.system.logging.Timber;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.base.AbstractActionBarActivity;
import com.quarenor.ui.billing.PaymentPollingFragment;
import com.quarenor.ui.billing.PricepPointProductItem;
import com.quarenor.ui.custom.ProgressButton;
import com.quarenor.ui.helper.FragmentHelper;
import com.quarenor.ui.helper.IntentHelper;
import com.quarenor.ui.helper.Toaster;
import com.quarenor.util.StringUtil;

public class UpSellActivity extends AbstractActionBarActivity implements View.OnClickListener, BillingHelper.BillingEventListener {
    public static final String EXTRA_ORDERID = "EXTRA_ORDERID";
    public static final String EXTRA_ADDON = "EXTRA_ADDON";

    protected UpsellAddon upsellAddon;
    protected String orderId;

    /**
     * Created as a field with this activity as both context and listener; onResume and
     * onActivityResult forward to it.
     */
    protected BillingHelper mBillingHelper = new BillingHelper(this, this);
    /**
     * Id of the latest billing request; onBillingEvent ignores events carrying any other id.
     */
    private int mBillingRequestId;
    /**
     * Holds the pending alias payment's id and is reset to 0 once its finish or error event
     * arrives.
     */
    private int mDoAliasPaymentRequestId;

    @Bind(R.id.activity_addon_list_title) TextView addonListTitle;
    @Bind(R.id.activity_addon_list_body) TextView addonListBody;
    @Bind(R.id.activity_addon_list_items) LinearLayout addonListItems;
    @Bind(R.id.activity_addon_list_buy) ProgressButton addonListPurchaseButton;
    @Bind(R.id.activity_addon_list_cancel) Button addonListCancelButton;
    
    @Bind(R.id.activity_addon_splash_image) ImageView addonSplashImage;
    @Bind(R.id.activity_addon_splash_title) TextView addonSplashTitle;
    @Bind(R.id.activity_addon_splash_body) TextView addonSplashBody;
    @Bind(R.id.activity_addon_splash_buy) ProgressButton addonSplashPurchaseButton;
    @Bind(R.id.activity_addon_splash_cancel) Button addonSplashCancelButton;

    private ProductPricePoint selectedPricePoint;
    private PaymentPollingFragment mPollingFragment;
    private String mPollingFragmentTag = "mPollingFragmentTag";
    /**
     * Id given to the polling fragment; PaymentPollingEvents with other ids are ignored.
     */
    private int mPollingRequestId;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The addon extra must be present, since its type is read immediately to pick the layout.
        upsellAddon = (UpsellAddon)getIntent().getSerializableExtra(EXTRA_ADDON);
        orderId = getIntent().getStringExtra(EXTRA_ORDERID);

        // Any type other than splash, compared ignoring case, gets the list layout.
        setContentView(upsellAddon.getType().equalsIgnoreCase("splash") ? R.layout.activity_addon_splash : R.layout.activity_addon_list);
        // Binding must follow setContentView so the views of the inflated layout exist.
        ButterKnife.bind(this);
        updateUI();

        getSupportActionBar().setTitle(Sentence.get(R.string.app_name));

        if(savedInstanceState == null) {
            mPollingFragment = (PaymentPollingFragment)getSupportFragmentManager().findFragmentByTag(mPollingFragmentTag);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_general, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.menu_tc:
                // Opens terms and conditions with the addon's own terms data.
                startActivity(IntentHelper.getIntentForTermsConditionsWithData(this, upsellAddon.getTerms()));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        mBillingHelper.onResume();
    }

    @Override
    public void registerToEventBus() {
        // Handlers below receive these events for every request, so each one filters by its stored
        // request id.
        Bus.COMM.register(this, CommFinishedEvent.class, CommErrorEvent.class);
        Bus.COMPONENT.register(this, PaymentPollingEvent.class);
    }
    
    @Override
    public void unRegisterFromEventBus() {
        Bus.COMM.unregister(this);
        Bus.COMPONENT.unregister(this);
    }

    /**
     * Fills the views of whichever layout was inflated and sets selectedPricePoint, which both buy
     * paths and done() read.
     */
    private void updateUI() {
        String type = upsellAddon.getType();
        if(type.equals("splash")) {
            // The splash offer always uses the first price point, so the list must not be empty.
            selectedPricePoint = upsellAddon.getPricepoint().get(0);
            // An image value other than boost or spotlight leaves the image view unchanged.
            if(selectedPricePoint.getImage().equals("boost"))
                addonSplashImage.setImageResource(R.drawable.upsell_powerpoints);
            if(selectedPricePoint.getImage().equals("spotlight"))
                addonSplashImage.setImageResource(R.drawable.upsell_points);
            addonSplashTitle.setText(selectedPricePoint.getTitleCopy());
            addonSplashBody.setText(selectedPricePoint.getBodyCopy());
            addonSplashPurchaseButton.setText(upsellAddon.getButtonCopy());
            addonSplashCancelButton.setText(upsellAddon.getCancelCopy());
        }
        if(type.equals("list")) {
            addonListTitle.setText(upsellAddon.getTitleCopy());
            addonListBody.setText(upsellAddon.getBodyCopy());
            addonListPurchaseButton.setText(upsellAddon.getButtonCopy());
            addonListCancelButton.setText(upsellAddon.getCancelCopy());
            
            // Clears rows before rebuilding so a second call does not duplicate them.
            addonListItems.removeAllViews();
            for(ProductPricePoint price : upsellAddon.getPricepoint()) {
                PricepPointProductItem item = new PricepPointProductItem(this);
                item.bind(price);
                item.setOnClickListener(this);
                addonListItems.addView(item);
                // Each flagged price point is highlighted and the last one wins; for example,
                // flags on rows 1 and 3 leave row 3 as selectedPricePoint.
                if(price.isSelected()) {
                    item.setSelected(true);
                    selectedPricePoint = item.getProductPricePoint();
                }
            }
            
            //When none is selected choose the first one
            if(selectedPricePoint == null) {
                // With an empty price point list there is no child here and firstItem is null.
                View firstItem = addonListItems.getChildAt(0);
                firstItem.setSelected(true);
                selectedPricePoint = ((PricepPointProductItem)firstItem).getProductPricePoint();
            }
        }
    }
    
    @OnClick(R.id.activity_addon_splash_buy)
    protected void onClickBuyOnSplash() {
        // The splash purchase goes through Google Play for the first price point.
        ProductBilling billing = new ProductBilling();
        billing.setPaymentProvider(PaymentProvider.GOOGLE_PLAY);
        billing.setPricePoint(upsellAddon.getPricepoint().get(0));
        // The id is stored before the request is sent so the matching billing event is recognised.
        mBillingRequestId = IntentHelper.generateServiceRequestId();
        mBillingHelper.request(mBillingRequestId, billing);
        addonSplashPurchaseButton.enableLoadingState();
    }
    
    @OnClick(R.id.activity_addon_list_buy)
    protected void onClickBuyOnList() {
        // updateUI always picks a price point for a non-empty list, so this guard only matters
        // when none was set.
        if(selectedPricePoint != null) {
            // The returned id is kept so the CommFinishedEvent or CommErrorEvent for this request
            // can be told apart.
            mDoAliasPaymentRequestId = Requestor.send(this, new DoProductAliasPaymentRequest(selectedPricePoint.getPackageType(), orderId));
            addonListPurchaseButton.enableLoadingState();
        }
    }
    
    @OnClick(R.id.activity_addon_splash_cancel)
    protected void onClickSplashCancel() {
        cancel();
    }
    
    @OnClick(R.id.activity_addon_list_cancel)
    protected void onClickListCancel() {
        cancel();
    }

    //EventBus receivers
    public void onEventMainThread(CommFinishedEvent event) {
        // Comm events for other requests share the bus, hence the id check.
        if(event.requestId == mDoAliasPaymentRequestId) {
            // Clearing the id makes a later event with the same id fall through the check.
            mDoAliasPaymentRequestId = 0;
            addonListPurchaseButton.disableLoadingState();
            // Kept so onActivityResult can still finish with success after the purchase screen
            // returns.
            wasLastAliasPaymentSuccessful = event.bundle.getBoolean(Request.RESULT_SUCCESS);
            
            // When the reply asks for a paywall, the package purchase screen opens for the
            // selected package with request code 116, handled in onActivityResult.
            if(event.bundle.getBoolean(Request.TRIGGER_PAYWALL)) {
                startActivityForResult(IntentHelper.getIntentBuyPackage(this, selectedPricePoint.getPackageType(), orderId, upsellAddon.getTerms()), 116);
            } else {
                if(wasLastAliasPaymentSuccessful) {
                    done();
                } else {
                    Toaster.show(this, R.string.error_general);
                    cancel();
                }
            }
        }
    }

    public void onEventMainThread(CommErrorEvent event) {
        if(event.requestId == mDoAliasPaymentRequestId) {
            mDoAliasPaymentRequestId = 0;
            addonListPurchaseButton.disableLoadingState();
            Toaster.show(this, R.string.error_general);
            cancel();
        }
    }

    /**
     * UpSellActivity$$Icicle saves and restores this flag together with upsellAddon and orderId.
     */
    boolean wasLastAliasPaymentSuccessful = false;
    public void onEventMainThread(PaymentPollingEvent event) {
        // A completed polling result finishes with success; any other result shows an error and
        // cancels.
        if(event.requestId == mPollingRequestId) {
            if(event.completed) {
                done();
            } else {
                Toaster.show(this, R.string.error_general);
                cancel();
            }
        }
    }
    
    //Listen for clicks in dynamic list
    @Override
    public void onClick(View v) {
        // Single selection: every row is cleared, then the tapped one is highlighted. Only
        // PricepPointProductItem rows register this listener in updateUI, so the cast holds.
        for(int i = 0; i < addonListItems.getChildCount(); i++)
            addonListItems.getChildAt(i).setSelected(false);
        v.setSelected(true);
        selectedPricePoint = ((PricepPointProductItem)v).getProductPricePoint();
    }
    
    private void done() {
        // The success toast appears only when the selected price point has non-empty success copy.
        if(!StringUtil.isEmpty(selectedPricePoint.getSuccessCopy()))
            Toaster.show(this, selectedPricePoint.getSuccessCopy());
        
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }
    
    private void cancel() {
        setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
    }
    
    //Billing
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing helper gets every result first, so it can handle its own purchase flow's
        // results.
        super.onActivityResult(requestCode, resultCode, data);
        mBillingHelper.onActivityResult(requestCode, resultCode, data);
        
        // Request code 116 is the package purchase screen; the activity finishes with success when
        // the result code equals 79845 or the earlier alias payment succeeded, and otherwise stays
        // open.
        if(requestCode == 116) {
            if(resultCode == 79845 || (wasLastAliasPaymentSuccessful) ) {
                done();
            }
        }
    }

    @Override
    public void onBillingEvent(BillingEvent event) {
        // Three outcomes: completed without polling calls done(); polling requested swaps in a
        // PaymentPollingFragment whose PaymentPollingEvent later ends the activity; neither
        // completed nor polling also calls done().
        if(event.requestId == mBillingRequestId) {
            Timber.i(event.toString());
            if(event.completed && !event.doPolling) {
                done();
            } else if(event.doPolling) {

                // A fresh id is generated before the fragment is created so the event it posts
                // matches mPollingRequestId.
                mPollingRequestId = IntentHelper.generateServiceRequestId();
                mPollingFragment = PaymentPollingFragment.newInstance(mPollingRequestId, event.order, event.pollingcount, selectedPricePoint.getSuccessCopy());
                FragmentHelper.replace(getSupportFragmentManager(), mPollingFragment, R.id.activity_fragmentcontainer);
                
            } else {
                done();
            }
        }
    }
}
