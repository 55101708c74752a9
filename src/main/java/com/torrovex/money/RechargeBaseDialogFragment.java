/*
 * Abstract base for recharge dialog screens. It holds the selected product's id and name and two
 * flags, each set through a setter. Static helpers read the cloud-configured service style and
 * compare it with fixed values. The callback, type, dismiss-listener and start hooks have empty
 * bodies here, so they do nothing unless a subclass overrides them.
 */
package com.torrovex.money;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.app.util.CloudConfigDefine;
import com.app.util.OnActivityResultHandler;
import com.app.view.RTLDialogFragment;

/**
 * 充值页面的基类
 */
public abstract class RechargeBaseDialogFragment extends RTLDialogFragment implements OnActivityResultHandler {

    public String productId;
    public String productName;

    public boolean needsRefresh;

    /** Opened from the lucky-card H5 page for a viewer (srcName "LuckyCardAudience"). */
    public boolean luckyCardAudience;


    /**
     * Events a recharge flow reports back: success with a coin count and order id, failure with an
     * error and extra data, a gold refresh result, and openGarteVia with a price string.
     */
    public interface RechargeCallback {

        void onRechargeSuccess(int coins, String orderId);

        void onRecharegeFaild(String error, String data);

        void onRefreshGoldSuccess(boolean fromVerify, int coins, String purchase);

        void openGarteVia(String price);
    }

    public static boolean isServiceStyle4() {
        int style = CloudConfigDefine.getServiceStyle();
        return style == 4;
    }

    /**
     * A null or empty productId returns false before the config is read. Otherwise the id is not
     * used, and the result depends only on the style being 2 or 3.
     */
    public static boolean isServiceStyle2Or3(String productId) {
        if(TextUtils.isEmpty(productId)) {
            return false;
        }
        int serviceStyle = CloudConfigDefine.getServiceStyle();
        return  serviceStyle == 2 || serviceStyle == 3;
    }

    public static boolean isServiceStyle1Or3() {
        int serviceStyle = CloudConfigDefine.getServiceStyle();
        return  serviceStyle == 1 || serviceStyle == 3;
    }



    public static boolean isServiceStyle5() {
        int style = CloudConfigDefine.getServiceStyle();
        return style == 5;
    }


    public void setNeedsRefresh(boolean needsRefresh) {
        this.needsRefresh = needsRefresh;
    }

    public void setLuckyCardAudience(boolean luckyCardAudience) {
        this.luckyCardAudience = luckyCardAudience;
    }

    /**
     * The body is empty, so the callback is dropped unless a subclass overrides this method.
     */
    public void setRechargeCallback(RechargeCallback cb) {
    }

    public void setRechargeType(short mRechargeType) {
    }

    /**
     * Both public fields are overwritten as given. Nothing is validated, so null or empty values
     * are stored unchanged.
     */
    public void setProductInfo(String id, String name) {
        productId = id;
        productName = name;
    }

    public void onRechargeStart() {
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
    }

}
