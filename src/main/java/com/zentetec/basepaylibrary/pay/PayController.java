/*
 * Passes each payment operation on to the ServerPayCallback given at construction, and when that
 * object is null reports the code 130000 with a per-method second code to the ResultCallback
 * instead. The static with method hands out one shared PaymentConfiguration, whose builder creates
 * this controller. Methods that return a value give null or -1 when no callback object is held.
 * destroy releases the held object and clears the shared configuration, so every later call on
 * this controller takes the error path.
 */
package com.zentetec.basepaylibrary.pay;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.zentetec.basepaylibrary.pay.base.PayContext;
import com.zentetec.basepaylibrary.pay.sku.Commodity;
import com.zentetec.basepaylibrary.pay.sku.SkuDetail;

import app.pay.callback.ResultCallback;
import app.pay.callback.StatusCallback;
import app.pay.server2.ServerPayCallback;

import java.util.Collection;

/**
 * 暴露出来的以及对外操作
 */
@SuppressWarnings("unused")
@Keep
public class PayController {

    /**
     * Set only in the constructor and cleared by destroy; each forwarding method checks it for
     * null first, so calls after destroy report an error rather than throw.
     */
    private ServerPayCallback basePayProcessMgr;

    /**
     * May be null; every report site checks it, so without a listener the errors are dropped.
     */
    private final ResultCallback errorListner;

    /**
     * One configuration for all callers; with fills it lazily and destroy sets it back to null.
     */
    private static PaymentConfiguration paymentConfiguration;

    /**
     * A null context is reported as 130000/2310001, but construction still completes and both
     * other arguments are kept.
     */
    public PayController(PayContext context, ServerPayCallback basePayProcessMgr, ResultCallback errorListner) {
        this.basePayProcessMgr = basePayProcessMgr;
        this.errorListner = errorListner;
        if (context != null)
            context.isInitPayMgr = true;
        else {
            if (errorListner != null)
                errorListner.onResult(130000, 2310001, "paycontenxt is null");
        }
    }


    /**
     * 获取支付配置 (单例)
     *
     * @param activity 当前 Activity
     * @return action
     */
    public static PaymentConfiguration with(@NonNull Activity activity) {
        // The check and the assignment share the class lock, so two threads calling with at once
        // get the same instance.
        synchronized (PayController.class) {
            if (paymentConfiguration == null) {
                // Only the first caller's Activity is kept; later calls with another Activity get
                // this same configuration until destroy clears it.
                paymentConfiguration = new PaymentConfiguration(activity);
            }
        }
        return paymentConfiguration;
    }

    /**
     * 释放资源
     */
    public void destroy() {
        if (null != basePayProcessMgr) {
            basePayProcessMgr.destroy();
            basePayProcessMgr = null;
        }
        // The next with call then builds a fresh PaymentConfiguration with a new PayContext.
        paymentConfiguration = null;
    }

    /**
     * 获取 价格 信息
     *
     * @param sku 商品 id
     * @return Sku 价格信息, 未初始化时返回 null
     */
    public SkuDetail findSkuDetail(String sku) {

        // Each method uses its own second code (2310006 here, 2310007 for getAllSkuDetails, and so
        // on), so the code alone tells which call had no manager.
        if (null == basePayProcessMgr) {
            if (errorListner != null) {
                errorListner.onResult(130000, 2310006, "findSkuDetail error :basePayProcessMgr is null");
            }
            return null;
        }
        return basePayProcessMgr.findSkuDetail(sku);
    }

    /**
     * 获取当前所有SKULits 已经 查询到了的。
     *
     * @return Sku 价格信息, 未初始化时返回 null
     */
    public Collection<SkuDetail> getAllSkuDetails() {

        if (null == basePayProcessMgr) {

            if (errorListner != null) {
                errorListner.onResult(130000, 2310007, "getAllSkuDetails error :basePayProcessMgr is null");
            }
            return null;
        }
        return basePayProcessMgr.getAllSkuDetails();
    }

    /**
     * 转发 onActivityResult 的结果
     *
     * @param requestCode 回调代码
     * @param resultCode  回调代码
     * @param data        数据
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The three values are passed on unchanged.
        if (null != basePayProcessMgr) {
            basePayProcessMgr.onActivityResult(requestCode, resultCode, data);
        } else {
            if (errorListner != null) {
                errorListner.onResult(130000, 2310002, "onActivityResult error :basePayProcessMgr is null");
            }
        }

    }

    /**
     * 刷新当前商品信息
     *
     * @param statusListener 对操作的监听
     */
    public void refreshCommoditys(Object args, StatusCallback statusListener) {
        if (null != basePayProcessMgr) {
            // args is untyped and passed through as given.
            basePayProcessMgr.refreshCommoditys(args, statusListener);
        } else {
            if (errorListner != null) {
                errorListner.onResult(130000, 2310005, "refreshCommoditys error :basePayProcessMgr is null");
            }
        }
    }

    /**
     * 开始支付流程
     *
     * @param commoditie 商品信息
     * @return 未初始化时返回 -1
     */
    public int startConsume(final Commodity commoditie) {
        if (null != basePayProcessMgr) {
            // The manager's result is returned as is; -1 below is only reached when no manager is
            // held.
            return basePayProcessMgr.startConsume(commoditie);
        } else {
            if (errorListner != null) {
                errorListner.onResult(130000, 2310004, "startConsume error :basePayProcessMgr is null");
            }
        }
        return -1;
    }

    /**
     * 开始订阅流程
     *
     * @param subs_id 订阅商品 id
     */
    public void startSubscription(boolean upgraed, String subs_id) {
        if (null != basePayProcessMgr) {
            // The call is forwarded to prepareSubscription, with upgraed first and the id second.
            basePayProcessMgr.prepareSubscription(upgraed, subs_id);
        } else {
            if (errorListner != null) {
                errorListner.onResult(130000, 2310003, "startSubscription error :basePayProcessMgr is null");
            }
        }
    }

    /**
     * 恢复订单
     *
     * @param reConsume 是否需要额外帮忙确认
     * @return 未初始化时返回 -1
     */
    public int repairUnFinishOrders(boolean reConsume) {
        if (null != basePayProcessMgr) {
            // reConsume is passed through as given.
            return basePayProcessMgr.repairUnFinishOrders(reConsume);
        } else {
            if (errorListner != null) {
                errorListner.onResult(130000, 2310008, "repairUnFinishOrders error :basePayProcessMgr is null");
            }
        }
        return -1;
    }

}
