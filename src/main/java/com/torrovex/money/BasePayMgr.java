/*
 * Base payment manager that stores the caller's source code, activity, UI callback and UI handler,
 * and defines pay-type, source and error-code constants. Most hooks here (initPay, startConsume,
 * refreshCommoditys, onActivityResult, the broadcast methods) do nothing or return null or false.
 * Only the wait-screen path does real work. updateInitServer stores the server-wait flag and calls
 * refreshInitWait. refreshInitWait shows the wait screen while either wait flag is set.
 * setWaitScreen then reaches UICallback.setWaitScreen directly on the main thread, or posts a
 * WaitScreenTask to the UI handler from any other thread.
 */
package com.torrovex.money;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.app.common.runtime.ApplicationDelegate;
import com.app.livesdk.R;
import com.app.user.dialog.CashDialog;
import com.torrovex.money.util.Commodity;
import com.torrovex.money.util.IabHelper;
import com.torrovex.money.util.IabResult;
import com.torrovex.money.util.Purchase;

import app.pay.billing.WaitScreenTask;

import java.util.List;

public class BasePayMgr {
    public static final int PAY_TYPE_BUY = 1;
    public static final int PAY_TYPE_SUBSCRIBE = 2;
    public static final int SOURCE_FROM_GARTEVIA_H5 = 9;
    public static final int SOURCE_FROM_LIVE_RECHARGE_DIALOG = 2;
    public static final int SOURCE_FROM_LIVE_RECHARGE_FRA = 1;
    public static final int SOURCE_FROM_ME_RECHARGE = 3;
    public static final int SOURCE_FROM_MYATTRIBUTE = 5;
    public static final int SOURCE_FROM_MYBAG = 6;
    public static final int SOURCE_FROM_OTHERS = 4;
    public static final int SOURCE_FROM_VIDEOLIST = 7;
    public static final int SOURCE_FROM_WATCHLIVE = 8;
    public static final String TAG = "BasePayMgr";
    /**
     * Result codes for querying unfinished purchases, numbered 16 through 21, apart from the abort
     * codes 1 to 4 declared below.
     */
    public static final int PAY_QUERY_UNFINISH_IAB_BUSY = 16;
    public static final int PAY_QUERY_UNFINISH_QUERY_FAIL = 17;
    public static final int PAY_QUERY_UNFINISH_UNKNOWN_ERR = 18;
    public static final int PAY_QUERY_UNFINISH_SERVER_FAIL = 19;
    public static final int PAY_QUERY_UNFINISH_CONFIRM_FAIL = 20;
    public static final int PAY_QUERY_UNFINISH_NOPRO = 21;
    public boolean mIsEnableReporter;
    public View mProgressView;
    public String mSessionid;
    public static final int PAY_ABORT_CODE_HELPER_NULL = 1;
    public static final int PAY_ABORT_CODE_PAY_INIT_WAIT = 2;
    public static final int PAY_ABORT_CODE_PAY_LAUNCH_ERR = 3;
    public static final int PAY_ABORT_CODE_NO_PURCHASE = 4;
    /**
     * Read from a string resource when the class is initialized, so
     * ApplicationDelegate.getApplication() must already return the application before BasePayMgr
     * is first loaded.
     */
    public static final String PAY_PRODUCT_PRICE_GARTEVIA = ApplicationDelegate.getApplication().getString(R.string.gartevia_price);
    public boolean mServerInitWait = false;
    public boolean initPayResult = false;
    public Handler mUiHandler = null;
    public boolean mPayInitWait = false;
    public UICallback mUICallBack = null;
    public int mResultValue = -10;
    public int mSource = -1;
    public Activity mContext = null;
    public boolean mIsSilenceRepairConsumeMode = false;
    public int mSilenceRepairConsumeCount = 0;

    /**
     * A null context fails the instanceof test and throws IllegalArgumentException. userEdit is
     * accepted but not stored.
     */
    public BasePayMgr(int source, Activity context, UICallback uiCallback, Handler handler, boolean enableReporter, boolean userEdit) {
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException("context must be activity!");
        }
        this.mContext = context;
        this.mUiHandler = handler;
        this.mUICallBack = uiCallback;
        this.mSource = source;
        this.mIsEnableReporter = enableReporter;
    }

    /**
     * Behaves the same as the other constructor. The reporter argument is not kept, so getReporter
     * still returns null.
     */
    public BasePayMgr(int source, Activity context, UICallback uiCallback, Handler handler, GPBillingReporter reporter, boolean enableReporter, boolean userEdit) {
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException("context must be activity!");
        }
        this.mContext = context;
        this.mUiHandler = handler;
        this.mUICallBack = uiCallback;
        this.mSource = source;
        this.mIsEnableReporter = enableReporter;
    }

    /**
     * Returns null for a null context. Otherwise it builds the init-failed dialog from its layout,
     * sets the title and explanation from string resources, and forces the reason area visible so
     * the explanation shows.
     */
    public static CashDialog createInitFailedDialog(Context context) {
        if (context == null) {
            return null;
        }
        CashDialog cashDlg = new CashDialog(context);
        cashDlg.getCashDialog(R.layout.dlg_pay_init_failed);
        TextView txtTitle = (TextView) cashDlg.findViewById(R.id.cash_title);
        txtTitle.setText(R.string.init_pay_failed_title);
        View reasonArea = cashDlg.findViewById(R.id.area_reason);
        TextView txtReason = (TextView) cashDlg.findViewById(R.id.id_withdraw_reason);
        reasonArea.setVisibility(View.VISIBLE);
        txtReason.setText(R.string.init_pay_failed_explainion);
        return cashDlg;
    }

    public void PrepareSubscription(String aId) {
    }

    public void complain(String aMsg) {
        Log.d(TAG, aMsg);
    }

    /**
     * The base class tracks no pending server order and answers null.
     */
    public String getLastPendingServerOrderID() {
        return null;
    }

    public GPBillingReporter getReporter() {
        return null;
    }

    public void initPay() {
    }

    /**
     * Returning false tells the caller that the base class handled no activity result.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void onDestroy() {
    }

    public void onPageLaunchCompleted(boolean isSuccess, GPBillingReporter.GPBillingUIDataContext context, long launchBeginTime, long launchEndTime, long loadBeginTime, long loadEndTime, String eMSG, String rMSG) {
    }

    public void refreshCommoditys(List<Commodity> commodityList, IabHelper.QueryInventoryFinishedListener inner_listener) {
    }

    /**
     * The wait screen stays up while either the server init or the pay init is pending. For
     * example, mServerInitWait false and mPayInitWait true gives setWaitScreen(true); only both
     * false gives setWaitScreen(false).
     */
    public void refreshInitWait() {
        if (this.mServerInitWait || this.mPayInitWait) {
            setWaitScreen(true);
        } else {
            setWaitScreen(false);
        }
    }

    public void registerPurchaseBroadcast() {
    }

    public void resetSource(int source, String sourceName) {
    }

    /**
     * Applies the same activity check as the constructors: a null or non-activity context throws
     * IllegalArgumentException and leaves mContext unchanged.
     */
    public void setContext(Activity context) {
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException("context must be activity!");
        }
        this.mContext = context;
    }

    public void setSessionid(String sessionid) {
        this.mSessionid = sessionid;
    }

    public void setWaitScreen(boolean isWait) {
        // Off the main thread the callback is not invoked directly. A WaitScreenTask holding this
        // manager and the flag is posted to mUiHandler instead. On the main thread the callback
        // runs at once.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            this.mUiHandler.post(new WaitScreenTask(this, isWait));
        } else {
            this.mUICallBack.setWaitScreen(isWait);
        }
    }

    public void startConsume(Commodity commodityDetail) {
    }

    public void unRegisterPurchaseBroadcast() {
    }

    /**
     * The flag is stored before refreshInitWait reads it, so the wait screen reflects the new
     * server state right away.
     */
    public void updateInitServer(boolean initWait) {
        this.mServerInitWait = initWait;
        refreshInitWait();
    }

    /**
     * Reads the payload and returns true for every non-null purchase. A null purchase throws
     * NullPointerException at getDeveloperPayload.
     */
    public boolean verifyDeveloperPayload(Purchase p) {
        p.getDeveloperPayload();
        return true;
    }

    /**
     * Implemented by the payment UI. Within this class only setWaitScreen is called, directly on
     * the main thread or through the posted task.
     */
    public interface UICallback {
        void initFinished(boolean isSuccess, int price, int gold, String message);

        void onNotifyResult(boolean isSuccess, IabResult result, int iabResultCode, String message);

        void onRefreshCurrentGold(String accountId, int gold);

        void onServerOrderCompleted(boolean isSuccess, boolean isRetry, String purchaseData);

        void setWaitScreen(boolean isWait);
    }
}
