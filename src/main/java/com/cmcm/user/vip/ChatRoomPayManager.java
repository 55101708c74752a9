/*
 * Drives an in-room purchase or recharge described by a RoomPayBean through a BasePayMgr obtained
 * from the live interface. startPay records the bean and the source context, then either calls
 * startPurchase at once when the pay manager is already set up, or creates and initializes a
 * manager without calling startPurchase in that call. startPurchase checks the bean, the activity
 * and Play services availability, and reports a failure through the pay manager's reporter when
 * services are missing. Otherwise it shows the cash dialog while the manager isn't ready, then
 * calls purchase for type 1 or recharge for type 2. uiCallback forwards pay events to the external
 * callback and pushes commodity lists into the open dialog on the main thread.
 */
package com.cmcm.user.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.cm.common.run.MainThreadHandler;
import com.cmcm.gpbilling.GPBillingHelper;
import com.cmcm.livesdk.CalvaTraClient;
import com.cmcm.user.ad.view.dialog.RechargeBaseDialogFragment;
import com.cmcm.user.dialog.CashDialog;
import com.cmcm.util.CloudConfigDefine;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.money.BasePayMgr;
import com.torrovex.money.GPBillingReporter;
import com.torrovex.money.util.Commodity;

import java.util.List;

/**
 * 用于在直播间中购买VIP等调取支付支付管理器。
 */
public class ChatRoomPayManager {

    public Activity mActivity;
    /**
     * Created in startPay and reused while setupDone is true; callers check it for null because
     * getGPPayMgr may return null.
     */
    public BasePayMgr payMgr;
    /**
     * Set by showPayDialog and cleared on cancel; commodity lists from uiCallback are applied to
     * it only while it is non-null.
     */
    public CashDialog cashDialog; //购买对话框
    public Handler mHandler;
    public RoomPayBean roomPay;
    /**
     * Filled from the activity intent in startPay; its source decides whether a type 1 purchase
     * attaches coin and extra info.
     */
    public final GPBillingReporter.GPBillingUIDataContext uiDataContext = new GPBillingReporter.GPBillingUIDataContext();

    public BasePayMgr.UICallback externalCallback;
    public View view;

    public ChatRoomPayManager(Activity activity,View targetView, BasePayMgr.UICallback callback) {
        this.mActivity = activity;
        this.view = targetView;
        externalCallback = callback;
        mHandler = MainThreadHandler.getMainHandler();
    }

    public final boolean isActivityAlive() {
        // The methods that show UI or start payment return early unless the activity exists and is
        // neither finishing nor destroyed.
        return mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed();
    }

    public final void startPurchase() {
        // Nothing happens without a bean carrying a non-empty goodsId.
        if(roomPay != null) {
            if(roomPay != null && TextUtils.isEmpty(roomPay.goodsId)) {
                return;
            }
        }else{
            return;
        }

        if(!isActivityAlive()){
            return;
        }
        int type = roomPay.type;
        String goodsId = roomPay.goodsId;
        int coin = roomPay.coins;
        String key = roomPay.extraInfo;
        // Recharge counts as open when the cloud config value is 1 or the recharge dialog's own
        // switch is on; the negation is passed to checkPlayServices.
        int rechargeOnly = CloudConfigDefine.getChatServiceNormal();
        boolean rechargeOpen = RechargeBaseDialogFragment.isRechargeEnabled() || rechargeOnly == 1 ;
        boolean enable = GPBillingHelper.checkPlayServices(mActivity, !rechargeOpen);
        if (!enable) {
            // 无法使用Google服务
            int errorCode = type == 1 ? 8901 : 8902;
            String errorMessage = "Google service is unavailable!";
            CalvaTraClient.getInstance().getLiveInterface().onGpPayFailed(mActivity,goodsId,errorCode,errorMessage, 1);
            if (payMgr != null) {
                int resultCode = GPBillingHelper.isGooglePlayServicesAvailable(mActivity);
                // 先上报一下失败
                if (type == 1) {
                    int from = uiDataContext.source;
                    // Coin and extra info are attached only when the source is 0 or below, or 902
                    // and above; source 5 skips setPurchaseExtra, while 0 or 902 calls it.
                    if(from <= 0 || from >= 902){
                        payMgr.setPurchaseExtra(coin,key);
                    }
                    payMgr.getReporter().report(goodsId, null, null,
                            null,
                            8901L,
                            payMgr.payScene,
                            "Google service is unavailable! ECODE(" + resultCode + ") " +ChatRoomPayManager.class.getCanonicalName());
                } else {
                    payMgr.getReporter().report(goodsId, null, null,
                            null,
                            8902L,
                            payMgr.payScene,
                            "Google service is unavailable! ECODE(" + resultCode + ") " +ChatRoomPayManager.class.getCanonicalName());
                }
            }
            return;
        }

        // When the manager is missing or not set up, the cash dialog is shown first; a non-null
        // manager still receives the purchase or recharge call below.
        if (payMgr == null || !payMgr.setupDone) {
            // 去购买
            showPayDialog();
        }

        if (payMgr == null) {
            return;
        }
        // Type 1 buys a commodity by product id; type 2 recharges the goods id and always attaches
        // coin and extra info; any other type does nothing more.
        if (type == 1) {
            // 购买商品
            Commodity cm = new Commodity();
            cm.productId = goodsId;
            // 购买商品上报数据
            int from = uiDataContext.source;
            if(from <= 0 || from >= 902){
                payMgr.setPurchaseExtra(coin,key);
            }
            payMgr.purchase(cm);
        } else if (type == 2) {
            // 充值
            if (payMgr != null && !TextUtils.isEmpty(goodsId)) {

                payMgr.setPurchaseExtra(coin,key);
                payMgr.recharge(goodsId);
            }
        }
    }

    public final void showPayDialog() {
        if(!isActivityAlive()) return;
        cashDialog = BasePayMgr.createCashDialog(mActivity);
        cashDialog.setCallback(new CashDialog.CashDialogCallback() {
            @Override
            public void onPurchase(Commodity commodity) {
                if (payMgr != null) {
                    payMgr.purchase(commodity);
                }
            }

            @Override
            public void onJustAsk(Commodity commodity) {

            }

            @Override
            public void onCancel() {
                if (payMgr != null) {
                    payMgr.dismiss();
                }
                // Dropping the reference stops later commodity lists from being pushed into a
                // dismissed dialog.
                cashDialog = null;
            }

            @Override
            public void onRefreshComdity(String key) {
                if (payMgr != null) {
                    payMgr.refreshComdity(key);
                }
            }
            @Override
            public void onChargePageShow() {

            }

            @Override
            public int getCurrentSubTab() {
                return 0;
            }
        });
        cashDialog.show();

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (payMgr != null) {
            payMgr.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onDestroy() {
        if (payMgr != null) {
            payMgr.onDestroy();
        }
    }

    public final void logMessage(String msg) {
        KewlLiveLogger.log("ChatRoomPayManager", msg);
    }


    public void dismissDialog() {
        if (cashDialog != null) {
            cashDialog.dismiss();
        }
    }

    /**
     * 设置点击支付时当前房间要带上的参数
     */
    public void startPay(RoomPayBean roomPay) {
        if(!isActivityAlive()){
            return;
        }

        if (roomPay == null) {
            return;
        }

        this.roomPay = roomPay;

        // The source context is refreshed from the activity intent on every call; a source of 0
        // gets the live-room label as its name.
        uiDataContext.fromIntent(mActivity.getIntent());
        if (uiDataContext.source == 0) {
            uiDataContext.sourceName  = "直播间" ;
        }

        // A ready manager starts the purchase right away; otherwise a new manager is requested and
        // initialized, and startPurchase is not called from here.
        if ( payMgr != null && payMgr.setupDone) {
            startPurchase();
        } else {
            // The manager is requested with the fixed argument 8, this class's uiCallback and the
            // main handler; a null result is only logged, and no purchase starts.
            payMgr = CalvaTraClient.getInstance().getLiveInterface().getGPPayMgr(8, mActivity, uiCallback, mHandler, true,true);
            if (payMgr != null) {
                payMgr.initialize();
                payMgr.bindActivity(mActivity);
            } else {
                logMessage("mPayMgr init fail");
            }

        }

    }

    /**
     * Wraps the external callback instead of handing it straight to the manager, so commodity
     * lists also reach the cash dialog.
     */
    public BasePayMgr.UICallback uiCallback = new BasePayMgr.UICallback() {

        @Override
        public void onPayStatus(int status, String key,int from) {
            if (externalCallback != null) {
                externalCallback.onPayStatus(status, key,from);
            }
        }

        @Override
        public void onCommodityList(final List<Commodity> list, final String key) {
            if (externalCallback != null) {
                externalCallback.onCommodityList(list, key);
            }
            // The external callback is notified even when the activity is gone; only the dialog
            // update is skipped.
            if(!isActivityAlive()){
                return;
            }
            // Posted to the main handler because the dialog is a UI object; cashDialog is read
            // again inside run, so a dialog cancelled in the meantime is left alone.
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    if (list != null) {
                        if (cashDialog != null) {
                            cashDialog.setCommodityList(list,key);
                        }
                    }
                }
            });
        }

    };

    /**
     * Parameters for one room payment: type 1 purchases goodsId, type 2 recharges it, and coins
     * and extraInfo go to setPurchaseExtra.
     */
    public static class RoomPayBean {
        public int type;
        public String goodsId;
        public int coins;
        public String extraInfo;
        public RoomPayBean(int type,String goodsId,int coins,String extraInfo){
            this.type = type;
            this.goodsId = goodsId;
            this.coins = coins;
            this.extraInfo = extraInfo;
        }

    }

}
