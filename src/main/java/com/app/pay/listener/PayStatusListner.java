/*
 * Receives payment status events from the pay library and turns them into UI callbacks and
 * reporter steps. onPaymentStatusListner runs each event through the activity's UI thread. One
 * status value carries a report, and its response detail and data go to reporteData. Every other
 * status clears the wait screen and reports an init outcome to the UICallback. reporteData
 * converts the data into a ReportParameter and copies its repair flags, silent-repair count and
 * pending order id into fields. It then dispatches to begin a step, begin a payment, regenerate
 * the order id, stop or abort the consume, or end the step, and later steps read that shared
 * state.
 */
package com.app.pay.listener;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import app.config.FeatureFlags;
import app.live.config.ToastUtils;
import app.pay.response.PaymentResponse;
import app.recharge2.PayReporter;
import app.recharge2.RechargeStatus;
import app.live.gift2.PayResult;

import com.app.pay.base.PayMager;
import com.app.pay.base.ReportParameter;
import com.app.pay.requs.QueryOrderOptionalResult;
import com.zentetec.basepaylibrary.pay.base.ResponseConverter;
import com.zentetec.basepaylibrary.pay.listner.PaymentStatusListner;
import com.zentetec.basepaylibrary.pay.utils.PayLogger;

/**
 * Each instance is tied to one Activity, and every UICallback call it makes runs through that
 * activity's runOnUiThread.
 */
@Keep
public class PayStatusListner implements PaymentStatusListner {
    /**
     * 当前是否为订单重复提交流程中
     */
    private boolean mIsRepairConsumeMode;

    /**
     * 当前是否为订单重复提交流程中(不弹Toast提示)
     */
    private boolean mIsSilenceRepairConsumeMode;
    
    /**
     * 静默订单重复提交流程的总次数
     */
    private int mSilenceRepairConsumeCount;

    /**
     * Used only to post work to the UI thread and as the context for error toasts.
     */
    private final Activity mActivity;

    //商品id
    public String skuId;

    /**
     * Replaced on each reporteData call by ResponseConverter's result, which receives the previous
     * instance; abortConsume also writes its cleared flags back into it.
     */
    private ReportParameter reportParameter;

    /**
     * Set through setGPBillingReporter; it must be set before any report event reaches endStep,
     * beginStep, beginPayment or regenerateOrderId, since those calls use it directly.
     */
    private PayReporter mReporter;


    /**
     * Pending order id from the latest report event; addIabResultInfo attaches it to each
     * PayResult as its extra.
     */
    private String pendingorder_id;

    /**
     * Receives the UI callback once initialization succeeds with status 101.
     */
    private final PayMager payMager;

    /**
     * Target of every UI notification in this class; each call to it is made inside a
     * runOnUiThread Runnable.
     */
    private final UICallback innerPayUICallback;

    /**
     * May be null; it is notified only after the pay manager has been given the UI callback on a
     * successful init.
     */
    private ReadyCallback listner;

    /**
     * Signals that initialization succeeded and the PayMager is already wired to the UI callback.
     */
    public interface ReadyCallback {
        void onReady();
    }

    /**
     * Starts with an empty ReportParameter so the first reporteData call has an instance to pass
     * to the converter.
     */
    public PayStatusListner(@NonNull Activity activity, @NonNull PayMager payMager, @NonNull UICallback innerPayUICallback, ReadyCallback listner) {
        this.mActivity = activity;
        this.payMager = payMager;
        this.innerPayUICallback = innerPayUICallback;
        this.listner = listner;
        reportParameter =  new ReportParameter();
    }

    /**
     * 取消处理
     */
    private void abortConsume(final int actIndex, long step1, long step2, long step3, long step4, final String errorMessage, String responseData) {
        //取消消耗
         if(FeatureFlags.enabled&&(!TextUtils.isEmpty(errorMessage))){
             // With the feature flag on, a non-empty error message is shown as a short toast.
             mActivity.runOnUiThread(new Runnable() {
                 @Override
                 public void run() {
                     ToastUtils.showToastFromText(mActivity, errorMessage, Toast.LENGTH_SHORT);
                 }
             });
        }else{
             // Reached when the flag is off or the message is empty; only the flag-off case logs
             // the message and response, so an empty message with the flag on produces no output.
             if(!FeatureFlags.enabled){
                 PayLogger.e(errorMessage+"\n"+responseData);
             }
         }
        // Builds a failure result with code -10000, tagged with the pending order id and, when a
        // reporter is set, its session summary.
        final PayResult iabResult = addIabResultInfo(pendingorder_id, new PayResult(-10000, "iabResult = null"));
        // The wait screen is closed on every abort, whatever the repair mode.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                innerPayUICallback.setWaitScreen(false, "");
            }
        });

        // In a repair abort, only the repair flag is cleared, locally and in reportParameter, and
        // no result is sent. A normal non-silent abort notifies the UI with state 0 and step2 and
        // step3 as the time window. A silent repair abort notifies nothing.
        if (mIsRepairConsumeMode) {
            mIsRepairConsumeMode = false;
            reportParameter.setIsRepairConsumeMode(mIsRepairConsumeMode);
        } else if (!mIsSilenceRepairConsumeMode) {
            final RechargeStatus status = new RechargeStatus();
            status.setState(0);
            status.setStartTime(step2);
            status.setEndTime(step3);
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    innerPayUICallback.onNotifyResult(false, iabResult, actIndex, skuId, status);
                }
            });
            // Keeps reportParameter's silent flag in step with the field.
            mIsSilenceRepairConsumeMode = false;
            reportParameter.setIsSilenceRepairConsumeMode(mIsSilenceRepairConsumeMode);
        }

        // Every abort path ends here; a null response is reported as an empty string.
        endStep(false, step1, step2, step3, step4, errorMessage, (responseData == null ? "" : responseData.toString()));
    }

    /**
     * 将辅助结果信息添加到IAB的结果中
     */
    private PayResult addIabResultInfo(String orderId, PayResult iabResult) {
        // Mutates and returns the same PayResult; a null result or an unset reporter leaves it
        // untouched, otherwise the order id becomes its extra and a session summary becomes its
        // token.
        if ((iabResult != null) && (mReporter != null)) {
            iabResult.setExtra(orderId);
            if (mReporter != null) {
                iabResult.setToken("--mSessionID: " + mReporter.getSessionId() +
                        " mCPayID: " + mReporter.getPayId() +
                        " mStepIndex: " + mReporter.getStep() +
                        " mActionIndex: " + mReporter.getActIndex());
            }
        }
        return iabResult;
    }

    /**
     * 停止处理
     */
    private void stopConsume(final boolean success, final PayResult iabResult, final Object paymentResult, final int actIndex,
                             long step1, long step2, long step3, long step4, String errorMessage, String responseData) {
        // The sku id is captured now because the Runnable runs later and a following reporteData
        // call can overwrite the public field.
        final String tempSkuId = skuId;
        //停止消耗
        addIabResultInfo(pendingorder_id, iabResult);

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                innerPayUICallback.setWaitScreen(false, "");
            }
        });

        // Silent repair runs notify nothing; otherwise the status state is 1 during a repair and 0
        // in a normal flow.
        if (!mIsSilenceRepairConsumeMode) {
            final RechargeStatus status = new RechargeStatus();
            if (mIsRepairConsumeMode) {
                status.setState(1);
            } else {
                status.setState(0);
            }
            if (null != paymentResult) {
                // Only a QueryOrderOptionalResult adds values. Its order gold, optional gold,
                // bind-award gold and award URL go into the status through onCancel,
                // onStateChanged, onProgress and onMessage, in that order.
                if (paymentResult instanceof QueryOrderOptionalResult) {
                    QueryOrderOptionalResult result = (QueryOrderOptionalResult) paymentResult;
                    if (null != result) {
                        status.onCancel(result.mOrderGold);
                        status.onStateChanged(result.mOptionalGold);
                        status.onProgress(result.mBindAwardGold);
                        status.onMessage(result.mBindAwardUrl);
                    }
                }
            }

            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    innerPayUICallback.onNotifyResult(success, iabResult, actIndex, tempSkuId, status);
                }
            });
        }

        // The repair flag is cleared after every stop, while the silent flag keeps the value
        // reporteData last set.
        mIsRepairConsumeMode = false;

        endStep(success, step1, step2, step3, step4, errorMessage, responseData);
    }

    /**
     * In silent repair the reporter step is closed only when mSilenceRepairConsumeCount is
     * positive, so a count of 0 drops the report and 1 sends it; outside silent repair every call
     * is forwarded.
     */
    public void endStep(boolean success, long step1, long step2, long step3, long step4, String errorMessage, String responseData) {
        if (mIsSilenceRepairConsumeMode) {
            if (mSilenceRepairConsumeCount > 0) {                
                mReporter.endStep(success, step1, step2, step3, step4, errorMessage, responseData);
            }
            
        } else {
            mReporter.endStep(success, step1, step2, step3, step4, errorMessage, responseData);
        }
    }

    @Override
    public void onPaymentStatusListner(final int status, final PaymentResponse response) {
        // All handling goes through runOnUiThread, so UI callbacks and the report state updates
        // made by reporteData happen on the activity's UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 上报数据状态
                if (status == 666666666) {
                    // This status carries a report event, not an init result: the response detail
                    // is used as the sku id and its data as the report payload.
                    reporteData(response.getDetail(), response.getData());
                } else {
                    // Every init outcome first clears the wait screen.
                    innerPayUICallback.setWaitScreen(false, "");
                    switch (status) {
                        // Both 130000 and any unrecognized status report a failed init with the
                        // response's code and message and event id 130000.
                        case 130000:
                            if (innerPayUICallback != null) {
                                innerPayUICallback.initFinished(false, response.getCode(), 130000, response.getMessage());
                            }
                            break;

                        case 101:
                            //初始化成功
                            if (payMager != null) {
                                // The manager gets the UI callback before onReady fires, so ready
                                // listeners see a wired manager.
                                payMager.setOuterUICallBack(innerPayUICallback);
                                if (listner != null) {
                                    listner.onReady();
                                }
                            }
                            if (innerPayUICallback != null) {
                                // Success is reported with code 0, event 0 and a null message.
                                innerPayUICallback.initFinished(true, 0, 0, null);
                            }
                            break;

                        default:
                            if (innerPayUICallback != null) {
                                innerPayUICallback.initFinished(false, response.getCode(), 130000, response.getMessage());
                            }
                            break;
                    }
                }
            }
        });

    }

    /**
     * Entry point for report events; a null payload reports a failed init with code -1 and event
     * 130000 and leaves every field unchanged.
     */
    public void reporteData(String skuId, Object result) {
        if (null == result) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    innerPayUICallback.initFinished(false, -1, 130000, "上报埋点没有数据");
                }
            });
            return;
        }
        // Stored before dispatch so stopConsume and abortConsume report against this sku.
        this.skuId = skuId;
        reportParameter = ResponseConverter.getResponseBean(result, reportParameter);

        // type selects the action below; etype is the action index passed to stopConsume or
        // abortConsume and on to UICallback.onNotifyResult as ec.
        int actIndex = reportParameter.getType();
        int endIndex = reportParameter.getEtype();
        long step1 = reportParameter.getEcode1();
        long step2 = reportParameter.getEcode2();
        long step3 = reportParameter.getEcode3();
        long step4 = reportParameter.getEcode4();
        int reporteState = reportParameter.getReprotState();
        String rMsg = reportParameter.getRmsg();
        String eMsg = reportParameter.getEmsg();
        // The repair flags, silent count and pending order id are overwritten on every event,
        // including events that only begin a step.
        mIsRepairConsumeMode = reportParameter.getIsRepairConsumeMode();
        mIsSilenceRepairConsumeMode = reportParameter.getIsSilenceRepairConsumeMode();
        mSilenceRepairConsumeCount = reportParameter.getSilenceRepairConsumeCount();
        pendingorder_id = reportParameter.getPendingorderId();
        Object paymentResult = reportParameter.getPaymentResult();
        // type -1 ends the step, 3 begins a step with the report state, 2 begins a payment for the
        // sku, 1 stops the consume and 4 regenerates the order id. Any other value, for example 0,
        // aborts the consume.
        switch (actIndex) {
            case -1:
                endStep(reportParameter.getSucc(), step1, step2, step3, step4, eMsg, rMsg == null ? "" : rMsg.toString());
                break;

            case 3:
                mReporter.beginStep(reporteState);
                break;

            case 2:
                mReporter.beginPayment(skuId, null, null, null);
                break;

            case 1:
                // No PayResult is passed here, so onNotifyResult receives null for the result on
                // this path.
                stopConsume(reportParameter.getSucc(), null, paymentResult, endIndex, step1, step2, step3, step4, eMsg, rMsg);
                break;

            case 4:
                mReporter.regenerateOrderId();
                break;

            default:
                abortConsume(endIndex, step1, step2, step3, step4, eMsg, rMsg == null ? "" : rMsg.toString());
                break;
        }
    }

    public static final int PAY_STOP_CODE_NO_REPAIR = 40001;

    public void setGPBillingReporter(PayReporter mReporter) {
        this.mReporter = mReporter;
    }
}
