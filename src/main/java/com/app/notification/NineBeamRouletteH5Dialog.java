/*
 * Configures an H5DialogFragment as a bottom sheet that is 70% of the screen height, with top-only
 * rounded corners and no close button. It relays the page's roulette callbacks to one
 * RouletteListener, which is set through setResultListener. onRouletteCost becomes onSubmit, while
 * onReducePageSize and every dismiss become onCancel.
 */
package com.app.notification;

import android.content.DialogInterface;

import androidx.annotation.NonNull;

import com.ralviria.recordlib.service.util.KewlLiveLogger;

import app.net.callback.DensityUtil;

public class NineBeamRouletteH5Dialog extends H5DialogFragment {
    public RouletteListener resultListener2;

    public static void logRouletteEvent(String content) {
        StringBuilder sb = new StringBuilder();
        sb.append("log: [ ");
        sb.append(content);
        sb.append(" ]");
        KewlLiveLogger.log("RouletteH5==" + content);
    }

    public NineBeamRouletteH5Dialog(EventListener2 listener) {
        super(listener);
        int t = DensityUtil.getScreenHeight();
        H5DialogFragment.WindowSize.Builder sizeBuilder = new H5DialogFragment.WindowSize.Builder();
        // Height is the screen height times 0.7, truncated toward zero, so a 2340 px screen gives
        // 1638 px; only the height is set on the builder.
        sizeBuilder.setHeight((int) (((double) t) * 0.7d));
        H5DialogFragment.WindowSize windowSize = sizeBuilder.build();
        setCloseHidden(true);
        setSize(windowSize);
        setTopOnlyRound(true);
    }

    public void setResultListener(RouletteListener resultListener2) {
        this.resultListener2 = resultListener2;
    }

    @Override
    public void initView() {
        super.initView();

        if (getDialog() != null) {
            // Turning off both outside-touch cancel and back-key cancel means a stray tap or back
            // press cannot close the dialog.
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setCancelable(false);
        }
    }

    @Override
    public void onRouletteCost(String eventData) {
        // Without a listener, the cost event is dropped.
        if (this.resultListener2 != null) {
            this.resultListener2.onSubmit(eventData);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);

        // This runs on every dismiss, including after onSubmit or onReducePageSize. A listener can
        // therefore get onCancel("") after a submit, or a second cancel.
        if (this.resultListener2 != null) {
            this.resultListener2.onCancel("");
        }
    }

    @Override
    public void onReducePageSize(String eventData) {
        // The page's event data passes through unchanged, unlike the empty string sent on dismiss.
        if (this.resultListener2 != null) {
            this.resultListener2.onCancel(eventData);
        }
    }

    public interface RouletteListener {
        void onSubmit(String str);

        void onCancel(String str);
    }
}
