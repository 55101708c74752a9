/*
 * Dialog fragment base that reports whether the cloud-configured service style is 4. It declares
 * recharge hooks for the request, the type, a result listener and a dismiss listener, and their
 * bodies here do nothing.
 */
package com.app.user.ad.view.dialog;

import android.content.DialogInterface;

import com.app.util.CloudConfigDefine;
import com.app.view.RTLDialogFragment;

public class RechargeBaseDialogFragment extends RTLDialogFragment {
    public static boolean isServiceStyleFour(){
        if(CloudConfigDefine.getServiceStyle() == 4){
            return true;
        }
        return false;
    }

    public interface OnRechargeResunltListener {

    }

    public void onRechargeRequested() {

    }

    public void setRechargeType(short rechargeType) {

    }

    public void setRechargeListener(OnRechargeResunltListener listener) {

    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {

    }

}
