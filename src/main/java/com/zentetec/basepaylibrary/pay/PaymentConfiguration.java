/*
 * Collects payment settings through chained setters and turns them into a PayController in
 * builder. The manager comes from setPayMgr with an instance or, when none is set, from the class
 * named by setPayMgr(String), created by reflection through its no-argument constructor; if
 * neither works a plain ServerPayCallback is used. builder gives the manager the shared
 * PayContext, status listener and server callback, then posts initPay 50 ms later on a Handler.
 * The listeners must therefore be set before builder, while mActivity and isDebug are read only
 * when the posted task runs.
 */
package com.zentetec.basepaylibrary.pay;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.zentetec.basepaylibrary.pay.base.PayContext;
import com.zentetec.basepaylibrary.pay.listner.CallPayFromServer;
import com.zentetec.basepaylibrary.pay.listner.PaymentStatusListner;
import com.zentetec.basepaylibrary.pay.utils.PayLogger;

import app.pay.callback.ResultCallback;
import app.pay.server2.ServerPayCallback;

/**
 * 支付的 信息 配置 这里
 */
@SuppressWarnings("WeakerAccess")
@Keep
public class PaymentConfiguration {

    /**
     * Takes priority over path: when set, path is ignored and no reflection happens.
     */
    private ServerPayCallback basePayProcessMgr;

    private PayController payController;

    private Activity mActivity;

    private ResultCallback errorListner;

    private boolean isDebug;

    /**
     * Fully qualified class name loaded by createInstance, used only when no manager instance was
     * set.
     */
    private String path;

    private PaymentStatusListner paymentStatusListner;

    private CallPayFromServer apiCallBack;

    /**
     * One object per configuration, handed to both the controller and the manager so both read the
     * same flags.
     */
    public PayContext payContext;


    public PaymentConfiguration(Activity activity) {
        this.mActivity = activity;
        payContext = new PayContext();
    }


    /**
     * Class.newInstance needs an accessible no-argument constructor; any failure, such as an
     * unknown class or an abstract one, is reported as 100040/100042 (or logged without a
     * listener), and null is returned.
     */
    private Object createInstance(String baseClassName) {

        Class enforcer;
        Object objectInstance = null;
        try {
            enforcer = Class.forName(baseClassName);
            objectInstance = enforcer.newInstance();


        } catch (Exception e) {
            if (errorListner != null) {
                errorListner.onResult(100040, 100042, e.getMessage());
            } else {
                PayLogger.e("100040" + e.getMessage() + "1000402");
            }
            PayLogger.e(e.getMessage());
            e.printStackTrace();
        }
        return objectInstance;
    }

    /**
     * Each call makes a new PayController and schedules another initPay; a manager created from
     * path is stored in basePayProcessMgr, so a second call takes the first branch.
     */
    public PayController builder() {

        //path 和处理类都未设置时上报错误
        if (TextUtils.isEmpty(path) && basePayProcessMgr == null) {
            if (errorListner != null) {
                errorListner.onResult(100040, 100041, "path 和 BasePayProcessMgr 不能同时为null");
            } else {
                PayLogger.e("path 和 BasePayProcessMgr 不能同时为null 1000401");
            }
        }

        if (basePayProcessMgr != null) {

            payController = new PayController(payContext, this.basePayProcessMgr, errorListner);
            this.basePayProcessMgr.setPayContext(payContext);
            this.basePayProcessMgr.setPaymentStatusListner(paymentStatusListner);
            this.basePayProcessMgr.setResponseCallBack(apiCallBack);
            // new Handler() binds to the calling thread's Looper, so builder must run on a thread
            // that has one, and initPay later runs on that thread.
            Handler handler = new Handler();
            // builder returns the controller before initPay starts.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    basePayProcessMgr.initPay(mActivity, isDebug);
                }
            }, 50);
        } else {
            if (!TextUtils.isEmpty(path)) {
                Object object = createInstance(path);
                // A null from a failed createInstance also fails this test, so a load failure is
                // reported twice: 100042, then 100043.
                if (object instanceof ServerPayCallback) {
                    basePayProcessMgr = (ServerPayCallback) object;
                } else {
                    if (errorListner != null) {
                        errorListner.onResult(100040, 100043, "path 路径 没有继承 BasePayProcessMgr 或者 path路径错误");
                    } else {
                        PayLogger.e("100040" + "path 路径 没有继承 BasePayProcessMgr 或者 path路径错误" + "1000403");
                    }
                    basePayProcessMgr = new ServerPayCallback();
                }
            } else {
                basePayProcessMgr = new ServerPayCallback();
            }

            if (payContext != null) {
                // The PayController constructor on the next line sets this back to true, since
                // payContext is non-null here.
                payContext.isInitPayMgr = false;
            }
            payController = new PayController(payContext, this.basePayProcessMgr, this.errorListner);
            this.basePayProcessMgr.setPayContext(payContext);
            this.basePayProcessMgr.setPaymentStatusListner(paymentStatusListner);
            this.basePayProcessMgr.setResponseCallBack(apiCallBack);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    basePayProcessMgr.initPay(mActivity, isDebug);
                }
            }, 50);
        }

        return payController;
    }

    /**
     * 设置错误回调
     *
     * @param errorListner 错误回调
     * @return action
     */
    public PaymentConfiguration setErrorListner(ResultCallback errorListner) {
        this.errorListner = errorListner;
        return this;
    }

    /**
     * 设置 PAY 核心 类
     *
     * @param payApiCallBack 核心类实例
     * @return action
     */
    public PaymentConfiguration setPayMgr(ServerPayCallback payApiCallBack) {
        // Both overloads can be set; builder uses this instance and ignores path.
        this.basePayProcessMgr = payApiCallBack;
        return this;
    }

    /**
     * 设置 PAY 核心 类
     *
     * @param path 自定义类位置
     * @return action
     */
    public PaymentConfiguration setPayMgr(String path) {
        this.path = path;
        return this;
    }

    /**
     * 这里设置是否打开 debug log
     *
     * @param isDebug debug log 显示
     * @return action
     */
    public PaymentConfiguration setDebug(boolean isDebug) {
        // Read only when the posted initPay task runs.
        this.isDebug = isDebug;
        return this;
    }

    /**
     * @param listner PaymentStatusListner 用于接收状态类 等
     * @return action
     */
    public PaymentConfiguration setPaymentStatusListner(PaymentStatusListner listner) {
        // Handed to the manager only inside builder, so it must be set before builder is called.
        this.paymentStatusListner = listner;
        return this;
    }

    /**
     * 设置 callBack 接口
     *
     * @param apiCallBack 服务端请求回调
     * @return action
     */
    public PaymentConfiguration setApiCallBack(CallPayFromServer apiCallBack) {
        // Like the status listener, only reaches the manager if set before builder.
        this.apiCallBack = apiCallBack;
        return this;
    }


}
