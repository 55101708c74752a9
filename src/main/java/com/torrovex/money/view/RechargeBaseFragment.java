/*
 * Base for recharge screens that hand purchase work to a RechargePresenter built in the
 * constructor and report outcomes to a RechargeListener. Lifecycle hooks drive the presenter:
 * onStart attaches it, onViewCreated reloads commodities, onResume schedules an account refresh
 * 1500 ms later, and onDestroy releases it and unregisters from EventBus. Closing is routed to a
 * parent RechargeDialogFragment first, then a RechargActivity host, then any other BaseActivity.
 * Subclasses supply the wait-screen views, and setWaitScreen touches each only when it is
 * non-null.
 */
package com.torrovex.money.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.live.activity.BaseActivity;
import com.app.pay.base.PayMager;
import com.app.pay.listener.UICallback;
import com.app.user.fra.BaseFra;
import com.app.util.OnActivityResultHandler;
import com.zentetec.basepaylibrary.pay.sku.Commodity;

import app.recharge.PayResultEvent;
import app.user.session.UserSession;
import app.recharge2.PayReporter;
import app.recharge2.RechargePresenter;
import app.recharge2.RechargeStatus;
import app.live.banner.BannerCallback;
import app.live.gift2.PayResult;

import de.greenrobot.event.EventBus;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class RechargeBaseFragment extends BaseFra implements UICallback, BannerCallback, OnActivityResultHandler {
    public AtomicBoolean initFlag = new AtomicBoolean(false);

    public View contentView = null;
    public View waitScreenView = null;
    public TextView waitTextView = null;

    public RechargePresenter payPresenter;

    public PayReporter payInfo;
    public RechargeListener listener;
    public boolean fromDialog;
    public int amount;
    public short sourceKey;
    public String payChannel;
    public RechargActivity.RechargeCallback backHandler;

    /**
     * Lets the host pop this fragment when it accepts the back action; otherwise the fragment
     * closes its container without a success result.
     */
    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (backHandler != null && backHandler.handleBack()) {
                getFragmentManager().popBackStack();
                backHandler.onFragmentStateChanged(false);
            }else {
                finishFragment(RechargeBaseFragment.this,false);
            }
        }
    };

    public RechargeBaseFragment(Activity context, PayMager payManager, PayReporter.LaunchInfo info, Handler handler) {
        // fromDialog, amount, sourceKey and payInfo are passed while still at their defaults
        // (false, 0, 0, null); the later setters update only this fragment's fields, while
        // setPayChannel also forwards to the presenter.
        payPresenter = new RechargePresenter(context, payManager, handler, fromDialog, amount, sourceKey, info, payInfo, this, this);
    }

    @Override
    public void onRefresh() {
        if (listener != null && payPresenter != null
                && payPresenter.getSelectedCommodity() != null) {
            // mGold is parsed with parseInt, so a non-numeric value throws NumberFormatException;
            // the refresh is reported with isSucc false.
            int gold = Integer.parseInt(payPresenter.getSelectedCommodity().mGold);
            this.listener.onRefreshGoldSuccess(false, gold, UserSession.getInstance().getCurrentAccount().gold);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (payPresenter != null) {
            payPresenter.refreshAccountAfterDelay(1500);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (payPresenter != null) {
            payPresenter.onAttached();
        }
    }

    public final void closeSelf(boolean success) {
        // Does nothing once the activity is gone; a RechargActivity host receives the success
        // flag, whereas another BaseActivity is simply finished.
        if (!isActivityAlive()) {
            return;
        }
        if (getParentFragment() != null && getParentFragment() instanceof RechargeDialogFragment) {
            ((RechargeDialogFragment) getParentFragment()).closeDialog(success);
        } else if (getActivity() instanceof RechargActivity) {
            ((RechargActivity) getActivity()).finishWithResult(success);
        } else if (getActivity() instanceof BaseActivity) {
            getActivity().finish();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        payPresenter.reloadCommodities();
    }

    public static void finishFragment(RechargeBaseFragment fragment, boolean withResult) {
        fragment.closeSelf(withResult);
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
        if (payPresenter != null) {
            // Forwards the channel to the presenter as its host id; calling this before the
            // presenter exists only stores the field.
            payPresenter.setHostId(payChannel);
        }
    }

    public void setFromDialog(boolean fromDialog) {
        this.fromDialog = fromDialog;
    }

    public void setBackHandler(RechargActivity.RechargeCallback backHandler) {
        this.backHandler = backHandler;
    }

    public void setPayInfo(PayReporter info) {
        this.payInfo = info;
    }

    @Override
    public boolean dispatchActivityResult(int req, int res, @Nullable Intent data) {
        // Reports unhandled when there is no presenter.
        return this.payPresenter != null && payPresenter.dispatchActivityResult(req, res, data);
    }

    public void setSourceKey(short sourceKey) {
        this.sourceKey = sourceKey;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setCommodity(Commodity commodity) {
        if (commodity != null && payPresenter != null) {
            // Starts a purchase at once; a null commodity is ignored.
            payPresenter.startPurchase(commodity);
        }
    }

    public void setVideoId(String videoId) {
        if (payPresenter != null) {
            payPresenter.setVideoId(videoId);
        }
    }

    @Override
    public boolean isRequestCodeMatch(int requestCode) {
        return payPresenter != null && payPresenter.isRequestCodeMatch(requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super.onActivityResult runs only after the presenter reports that it handled the result.
        if (payPresenter != null && payPresenter.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with EventBus.getDefault().unregister(this) in onDestroy().
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (payPresenter != null) {
            this.payPresenter.release();
        }
        if (backHandler != null) {
            backHandler = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Empty on purpose here; subclasses can override it to react to PayResultEvent on the main
     * thread.
     */
    public void onEventMainThread(PayResultEvent result) {
    }

    @Override
    public void setWaitScreen(boolean set, String loadingText) {
        // Each view is updated only when a subclass has assigned it.
        if (waitScreenView != null) {
            waitScreenView.setVisibility(set ? View.VISIBLE : View.GONE);
        }

        if (waitTextView != null) {
            waitTextView.setText(loadingText);
        }
    }

    @Override
    public void onNotifyResult(boolean success, PayResult iabResult, int scene, String orderId,
                               RechargeStatus rechargeStatus) {
        if (success) {
            if (listener != null && payPresenter != null && payPresenter.getSelectedCommodity() != null) {
                listener.onRechargeSuccess(Integer.parseInt(payPresenter.getSelectedCommodity().mGold),
                        UserSession.getInstance().getCurrentAccount().gold);
            }
        } else {
            if (listener != null) {
                // Without a result the failure is reported with code -10000 and the text
                // "iabResult = null"; otherwise the message is joined directly with the token.
                listener.onRechargeFailed(iabResult != null ? iabResult.getResponseCode() : -10000, iabResult != null ? (iabResult.getMessage() + iabResult.getToken()) : "iabResult = null");
            }
        }
    }

    public void setListener(RechargeListener listener) {
        this.listener = listener;
    }

    public interface RechargeListener {
        void onRechargeFailed(int errorCode, String msg);

        void onRechargeSuccess(int goldNum, String goldStr);

        void onRefreshGoldSuccess(boolean isSucc, int goldNum, String goldStr);

        void openGarteVia(String code);
    }
}
