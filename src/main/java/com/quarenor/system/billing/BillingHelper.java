/*
 * Drives one purchase from creating a server order to handing a result to the listener. request()
 * stores the caller's id and the Billing, subscribes to the COMM bus and sends a create-order
 * request chosen by Billing subtype. A matching CommFinishedEvent yields an Order that
 * purchaseOrder hands to an activity started for result by payment provider. The host must forward
 * onActivityResult, which routes the result code to done, polling or cancel; a server error for a
 * create-order request also leads to cancel. Each of those three builds a BillingEvent and
 * unsubscribes, and the event is passed to the listener only at the next onResume.
 */
package com.quarenor.system.billing;

import android.app.Activity;
import android.content.Intent;
import androidx.fragment.app.FragmentActivity;

import com.quarenor.model.busevents.BillingEvent;
import com.quarenor.model.busevents.CommErrorEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.data.Order;
import com.quarenor.system.analytics.Tracker;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.CreateCreditsOrderRequest;
import com.quarenor.system.api.request.CreateDiamondOrderRequest;
import com.quarenor.system.api.request.CreatePackageOrderRequest;
import com.quarenor.system.api.request.CreateProductOrderRequest;
import com.quarenor.system.api.request.Request;
import com.quarenor.system.billing.billingtype.Billing;
import com.quarenor.system.billing.billingtype.CreditBilling;
import com.quarenor.system.billing.billingtype.PackageBilling;
import com.quarenor.system.billing.billingtype.ProductBilling;
import com.quarenor.system.billing.billingtype.UnlimitedBilling;
import com.quarenor.system.event.Bus;
import com.quarenor.ui.billing.PaymentPollingFragment;
import com.quarenor.ui.helper.IntentHelper;

public class BillingHelper {
    // request ids
    private int mCreateCreditsOrderRequestId;
    /**
     * Each create-order id field holds the id that Requestor.send returned, and the bus handlers
     * compare replies against all of them; all start at 0.
     */
    private int mCreateUnlimitedOrderRequestId;
    private int mCreateProductOrderRequestId;
    private int mCreatePackageOrderRequestId;
    /**
     * The caller's own id, copied into every BillingEvent so the listener can tell which request()
     * it answers.
     */
    private int mRequestId;
    

    /**
     * Set by request(); purchaseOrder, done, polling and cancel all read it, so they rely on
     * request() having run first.
     */
    private Billing mBilling;
    
    /**
     * Non-null only between a result and the next onResume, which delivers it and clears it.
     */
    private BillingEvent mCreatedBillingEvent;
    FragmentActivity mActivity;
    
    BillingEventListener listener;
    
    // -----------------------------------------------------------------------------------------------------------------
    // interface
    // -----------------------------------------------------------------------------------------------------------------
    
    public interface BillingEventListener {
        void onBillingEvent(BillingEvent event);
    }
    
    public BillingHelper(FragmentActivity activity, BillingEventListener listener) {
        this.mActivity = activity;
        this.listener = listener;
    }
    
    public void registerToEventBus() {
        Bus.COMM.register(this, CommErrorEvent.class, CommFinishedEvent.class);
    }

    public void unRegisterFromEventBus() {
        Bus.COMM.unregister(this);
    }
    
    /**
     * Registration comes before startOrder so that the handlers are already subscribed when the
     * create-order reply is posted.
     */
    public void request(int requestId, Billing billing) {
        mRequestId = requestId;
        mBilling = billing;
        registerToEventBus();
        startOrder();
    }
    
    /**
     * Calling this again sends a fresh order and overwrites the stored id, so replies to the
     * earlier request stop matching.
     */
    public void startOrder() {
        // The subtype checks are separate ifs, so each one that matches sends its own order.
        if (mBilling instanceof CreditBilling) {
            createCreditOrder((CreditBilling) mBilling);
            Tracker.getTracker().trackEvent("credits", "payflow-init", ((CreditBilling) mBilling).getProduct().getName(),((CreditBilling) mBilling).getPricePoint().getCredits());
        }
        
        if (mBilling instanceof UnlimitedBilling) {
            Tracker.getTracker().trackEvent("unlimited", "payflow-init", ((UnlimitedBilling) mBilling).getUnlimitedTrigger().getType(), ((UnlimitedBilling) mBilling).getPricePoint().getPackageid());
            createUnlimitedOrder((UnlimitedBilling) mBilling);
        }
        
        if (mBilling instanceof ProductBilling) {
            createProductOrder((ProductBilling) mBilling);
        }

        if (mBilling instanceof PackageBilling) {
            createPackageOrder((PackageBilling) mBilling);
        }
    }
    
    /**
     * request package order at the server
     */
    private void createPackageOrder(PackageBilling billing) {
            // Besides the price point, this request also carries the package type, the trigger and
            // the price point's promo code.
            mCreatePackageOrderRequestId = Requestor.send(mActivity, new CreatePackageOrderRequest(billing.getPricePoint(), billing.getPackageType(), billing.getTrigger(), billing.getPricePoint().getPromoCode()));
    }

    /**
     * request product order at the server
     */
    private void createProductOrder(ProductBilling billing) {
        mCreateProductOrderRequestId = Requestor.send(mActivity, new CreateProductOrderRequest(billing.getPricePoint()));
    }

    /**
     * request unlimited order at the server
     */
    private void createUnlimitedOrder(UnlimitedBilling billing) {
        mCreateUnlimitedOrderRequestId = Requestor.send(mActivity, new CreateDiamondOrderRequest(billing.getPricePoint(), billing.getUnlimitedTrigger().getType()));
    }

    /**
     * request credit order at the server
     */
    private void createCreditOrder(CreditBilling billing) {
        // A product id above 0 is sent as is and any other id is sent as 0. Example: product id 0
        // with item id 7 sends (pricePoint, 0, 7, null, trigger).
        if (billing.getProduct() != null) {
            if (billing.getProduct().getId() > 0) {
                mCreateCreditsOrderRequestId = Requestor.send(mActivity, new CreateCreditsOrderRequest(billing.getPricePoint(), billing.getProduct().getId(), billing.getProduct().getItemId(), null, billing.getTrigger()));
            } else {
                mCreateCreditsOrderRequestId = Requestor.send(mActivity, new CreateCreditsOrderRequest(billing.getPricePoint(), 0, billing.getProduct().getItemId(), null, billing.getTrigger()));
            }
        } else {
            // With no product, both ids are fixed: 0 for the product and -1L for the item.
            mCreateCreditsOrderRequestId = Requestor.send(mActivity, new CreateCreditsOrderRequest(billing.getPricePoint(), 0, -1L, null, billing.getTrigger()));
        }
    }
    
    /**
     * next step in the buying process: start the payment provider's screen
     */
    private void purchaseOrder(Order order) {
        // The provider picks both the intent builder and the request code, and onActivityResult
        // decides by that code which result codes it accepts.
        switch (mBilling.getPaymentProvider()){
            case GOOGLE_PLAY:
            case GOOGLE_PLAY_EKKO:
            case GOOGLE_PLAY_HAWAYA:
                // Three provider constants share this intent and request code 1796.
                mActivity.startActivityForResult(IntentHelper.getIntentForGooglePlay(mActivity,order), 1796);
                break;
            case CELLPHONE:
                mActivity.startActivityForResult(IntentHelper.getIntentForCellPhone(mActivity,order), 1791);
                break;
            case BELTANIA:
                mActivity.startActivityForResult(IntentHelper.getIntentForBeltaNia(mActivity, order), 1792);
                break;
            case FORTUMO:
                mActivity.startActivityForResult(IntentHelper.getIntentForFortumo(mActivity,order), 1794);
                break;
            case PAYPAL:
            case ADYEN:
            case ADYEN_IDEAL:
            case ADYEN_MRCASH:
            case ADYEN_SOFOR:
            case KLARNA:
            case ONEBIPDSL:
            case ONEBIP:
            case CASHU:
            case ALLPAGO:
                // The ten web-view providers share code 1797, and their provider is passed on so
                // the intent builder knows which one to open.
                mActivity.startActivityForResult(IntentHelper.getIntentForPayWebView(mActivity, mBilling.getPaymentProvider(), order), 1797);
                break;
            // An unlisted provider starts no activity, so no BillingEvent is produced and the
            // helper stays subscribed.
            default:
                break;
        }
    }
    
    /**
     * Records a payment still awaiting confirmation. It tracks the same purchase events as done,
     * but the BillingEvent carries true and the given polling count.
     */
    protected void polling(Order order, int pollingcount) {
        if (mBilling instanceof UnlimitedBilling) {
            Tracker.getTracker().trackEvent("unlimited", "payflow-purchase", ((UnlimitedBilling) mBilling).getUnlimitedTrigger().getType(),
                    ((UnlimitedBilling) mBilling).getPricePoint().getPackageid());
        }

        if (mBilling instanceof CreditBilling) {
            Tracker.getTracker().trackEvent("credits", "buy", ((CreditBilling) mBilling).getProduct().getName(),
                    ((CreditBilling) mBilling).getPricePoint().getCredits());
        }
        mCreatedBillingEvent = new BillingEvent(mRequestId, order, true, pollingcount);
        unRegisterFromEventBus();
    }
    
    protected void done(Order order) {
        if (mBilling instanceof UnlimitedBilling) {
            Tracker.getTracker().trackEvent("unlimited", "payflow-purchase", ((UnlimitedBilling) mBilling).getUnlimitedTrigger().getType(),
                    ((UnlimitedBilling) mBilling).getPricePoint().getPackageid());
        }
        
        if (mBilling instanceof CreditBilling) {
            Tracker.getTracker().trackEvent("credits", "buy", ((CreditBilling) mBilling).getProduct().getName(), ((CreditBilling) mBilling).getPricePoint().getCredits());
        }
        // A completed payment is marked with false and always uses POLLING_LONG as its count.
        mCreatedBillingEvent = new BillingEvent(mRequestId, order, false, PaymentPollingFragment.POLLING_LONG);
        unRegisterFromEventBus();
    }
    
    protected void cancel() {
        if (mBilling instanceof UnlimitedBilling) {
            Tracker.getTracker().trackEvent("unlimited", "payflow-cancel", ((UnlimitedBilling) mBilling).getUnlimitedTrigger().getType(), ((UnlimitedBilling) mBilling).getPricePoint().getPackageid());
        }
        
        if (mBilling instanceof CreditBilling) {
            Tracker.getTracker().trackEvent("credits", "payflow-cancel", ((CreditBilling) mBilling).getProduct().getName(), ((CreditBilling) mBilling).getPricePoint().getCredits());
        }
        // A cancel carries only the request id and no Order.
        mCreatedBillingEvent = new BillingEvent(mRequestId);
        unRegisterFromEventBus();
    }

    /**
     * The created Order comes back serialized in the reply bundle under Request.RESULT_REASON.
     */
    public void onEventMainThread(CommFinishedEvent event) {
        if (event.requestId == mCreateCreditsOrderRequestId || event.requestId == mCreateUnlimitedOrderRequestId || event.requestId == mCreateProductOrderRequestId || event.requestId == mCreatePackageOrderRequestId) {
            purchaseOrder((Order) event.bundle.getSerializable(Request.RESULT_REASON));
        }
    }
    
    public void onEventMainThread(CommErrorEvent event) {
        if (event.requestId == mCreateCreditsOrderRequestId || event.requestId == mCreateUnlimitedOrderRequestId || event.requestId == mCreateProductOrderRequestId || event.requestId == mCreatePackageOrderRequestId) {
            // Only the credits id is cleared, so later replies with that id are ignored; the other
            // ids keep their values.
            mCreateCreditsOrderRequestId = 0;
            cancel();
        }
    }

    /**
     * Clearing after delivery means each event reaches the listener at most once, and a result
     * that arrives while the host is paused waits until it resumes.
     */
    public void onResume() {
        if (mCreatedBillingEvent != null) {
            listener.onBillingEvent(mCreatedBillingEvent);
            mCreatedBillingEvent = null;
        }
    }

    
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // These request codes are the ones purchaseOrder uses for the non-1796 providers, and they
        // accept three outcomes.
        if (requestCode == 1791 ||
            requestCode == 1792 ||
            requestCode == 1794 ||
            requestCode == 1797) {
            
            
            if (resultCode == Activity.RESULT_CANCELED) { // canceled
                cancel();
            }
            if (resultCode == Activity.RESULT_OK) { // ok
                // For OK and polling, data must be non-null, since the processed Order is read
                // from its RETURN_PROCESSED_ORDER extra.
                done((Order) data.getSerializableExtra("RETURN_PROCESSED_ORDER"));
            }
            // Two custom result codes select the polling count: 1786 gives POLLING_LONG and 1787
            // gives POLLING_SHORT, so 1787 calls polling(order, POLLING_SHORT). Any other result
            // code does nothing.
            if (resultCode == 1786 || resultCode == 1787) { // polling
                polling((Order) data.getSerializableExtra("RETURN_PROCESSED_ORDER"),
                        ((resultCode == 1786)
                                ? PaymentPollingFragment.POLLING_LONG
                                : PaymentPollingFragment.POLLING_SHORT));
            }
        }
        // Code 1796 accepts only cancel and OK and has no polling outcome.
        if (requestCode == 1796) {
            if (resultCode == Activity.RESULT_CANCELED) { // canceled
                cancel();
            }
            if (resultCode == Activity.RESULT_OK) { // ok
                done((Order) data.getSerializableExtra("RETURN_PROCESSED_ORDER"));
            }
        }
    }
}
