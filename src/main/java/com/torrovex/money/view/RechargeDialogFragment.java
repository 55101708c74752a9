/*
 * Shows a bottom-anchored recharge dialog whose body is a child fragment chosen by a
 * RechargeManager. onViewCreated sizes the content area and calls initData, which builds the
 * manager with controllerCallback. The manager then pushes web or recharge fragments back through
 * that callback into showFragment, and toggles the progress view. Events from a recharge fragment
 * are relayed to the RechargeCallback set by setRechargeCallback. Activity results and
 * request-code checks are handed to whichever recharge fragment the manager currently holds, and
 * the fullHeight flag decides both the window height and the container height.
 */
package com.torrovex.money.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.app.live.activity.fragment.WebViewFragment;
import com.app.live.uicommon.R;
import com.app.util.UaHelper;
import com.torrovex.money.RechargeBaseDialogFragment;

import app.live.report.FinishCallback;
import app.context.AppState;
import app.net.callback.DensityUtil;
import app.recharge2.RechargeManager;

public class RechargeDialogFragment extends RechargeBaseDialogFragment {
    /**
     * Defaults to true, so newInstance gives a full-screen dialog; only newInstanceWithHeight
     * turns it off, and it must be set before onCreateView reads it.
     */
    public boolean fullHeight = true;
    /**
     * Stays null until initData runs from onViewCreated, which is why every forwarding method
     * checks it first.
     */
    public RechargeManager rechargeController = null;
    public DialogInterface.OnDismissListener dismissListener;

    public RechargeCallback rechargeListener;
    public long launchTime;
    public int srcType;
    public String srcName;
    public View rootView;
    /**
     * Found in onCreateView; setLoading skips the call while it is still null.
     */
    public View progressView;

    public short rechargeMode;

    /**
     * Passed to the manager in initData; it is the only route by which the manager places
     * fragments in this dialog or shows loading.
     */
    public RechargeManager.ManagerCallback controllerCallback = new RechargeManager.ManagerCallback() {

        @Override
        public void showWebFragment(WebViewFragment webFragment) {
            showFragment(webFragment);
        }

        @Override
        public boolean isActive() {
            return fullHeight;
        }

        @Override
        public void setLoading(boolean v) {
            if (progressView != null) {
                progressView.setVisibility(v ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public void showRechargeFragment(RechargeBaseFragment rechargeFragment) {
            // Each recharge fragment gets a fresh listener that reads rechargeListener at the time
            // of the event, so a callback set after the fragment is shown is still reached.
            rechargeFragment.setListener(new RechargeBaseFragment.RechargeListener() {
                @Override
                public void onRechargeFailed(int code, String message) {
                    if (rechargeListener != null) {
                        // The numeric failure code is turned into a string for the callback, e.g.
                        // code 3 becomes "3".
                        rechargeListener.onRecharegeFaild("" + code, message);
                    }
                }

                @Override
                public void onRechargeSuccess(int code, String message) {
                    if(rechargeListener != null) {
                        rechargeListener.onRechargeSuccess(code, message);
                    }
                }

                @Override
                public void onRefreshGoldSuccess(boolean close, int code, String message) {
                    if(rechargeListener != null) {
                        rechargeListener.onRefreshGoldSuccess(close, code, message);
                    }
                }

                @Override
                public void openGarteVia(String msg) {
                    if(rechargeListener != null) {
                        rechargeListener.openGarteVia(msg);
                    }
                }
            });
            showFragment(rechargeFragment);
        }
    };

    /**
     * Returns null when RechargeManager.canShowRecharge() is false, so callers must check the
     * result before showing it. launchTime records the creation moment and later goes into the
     * order parameters.
     */
    public static RechargeDialogFragment newInstance(int srcType, String srcName) {
        if (!RechargeManager.canShowRecharge()) {
            return null;
        }

        RechargeDialogFragment f = new RechargeDialogFragment();
        f.launchTime = System.currentTimeMillis();
        f.srcType = srcType;
        f.srcName = srcName;
        return f;
    }

    public static RechargeDialogFragment newInstanceWithHeight(int srcType, String srcName, boolean needsRefresh, boolean fullHeight) {
        if (!RechargeManager.canShowRecharge()) {
            return null;
        }

        RechargeDialogFragment f = new RechargeDialogFragment();
        f.launchTime = System.currentTimeMillis();
        f.srcType = srcType;
        f.srcName = srcName;
        f.fullHeight = fullHeight;
        // needsRefresh is inherited and is later passed to setSkipWebView in initData.
        f.needsRefresh = needsRefresh;
        return f;
    }

    @Override
    public void onRechargeStart() {
        // Refreshes the current recharge fragment; does nothing before initData or while the
        // manager has no recharge fragment.
        if (rechargeController != null && rechargeController.getRechargeFragment() != null) {
            rechargeController.getRechargeFragment().onRefresh();
        }
    }

    @Override
    public boolean dispatchActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Returns false when there is no manager or recharge fragment, so the caller treats the
        // result as not handled.
        return rechargeController != null
                && rechargeController.getRechargeFragment() != null
                && rechargeController.getRechargeFragment().dispatchActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setRechargeCallback(RechargeCallback rechargeCallback) {
        this.rechargeListener = rechargeCallback;
    }

    @Override
    public void setRechargeType(short rechargeType) {
        this.rechargeMode = rechargeType;
    }

    /**
     * Builds a new manager from the current activity, sets its pay info from the inherited
     * productId and productName plus rechargeMode, then starts it. setRechargeType must run before
     * this to affect the pay info, and each call replaces any earlier manager.
     */
    public final void initData() {
        rechargeController = new RechargeManager(getActivity(),
                controllerCallback, true, null);
        rechargeController.setPayInfo(2, rechargeMode, productId,productName);
        rechargeController.setOrderParams(srcType, srcName, launchTime);
        rechargeController.setSkipWebView(needsRefresh);
        rechargeController.start();
    }

    @Override
    public boolean isRequestCodeMatch(int requestCode) {
        return rechargeController != null
                && rechargeController.getRechargeFragment() != null
                && rechargeController.getRechargeFragment().isRequestCodeMatch(requestCode);
    }

    public final void showFragment(Fragment fragment) {
        // Skips the transaction when the host activity is gone or this fragment is detached, since
        // a child transaction can't run then.
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed() || !isAdded()) {
            return;
        }

        if (fragment instanceof WebViewFragment) {
            ((WebViewFragment) fragment).setFinishListener(new FinishCallback() {
                @Override
                public void onFinish() {
                    closeDialog(false);
                }
            });
        }

        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        // Adding to the back stack lets back navigation return to the previous child fragment.
        transaction.addToBackStack(null);
        // commitAllowingStateLoss avoids the IllegalStateException that commit throws after the
        // host has saved its state, at the cost of possibly losing this transaction on restore.
        transaction.commitAllowingStateLoss();
    }

    public void closeDialog(boolean isCoinFull) {
        dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only forward results whose request code carries no child fragment index
        if ((requestCode >> 16) == 0 && rechargeController != null && rechargeController.getRechargeFragment() != null) {
            rechargeController.getRechargeFragment().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.christmasResultDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Tapping outside the dialog dismisses it.
        getDialog().setCanceledOnTouchOutside(true);
        rootView = inflater.inflate(R.layout.fragment_dialog_recharge, container, false);
        Window window = getDialog().getWindow();
        View dialogView = window.getDecorView();
        // Zero decor padding together with the full screen width makes the dialog span edge to
        // edge along the bottom.
        dialogView.setPaddingRelative(0, 0, 0, 0);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = DensityUtil.getScreenWidth();
        layoutParams.height = fullHeight ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT;
        window.setWindowAnimations(R.style.bonus_dialog_anim);
        window.setAttributes(layoutParams);

        progressView = rootView.findViewById(R.id.layout_recharge_progress);
        // Writes the launch details into the host activity's own intent, so later readers of
        // getActivity().getIntent() see source 2 and this dialog's srcType and srcName.
        if (getActivity() != null && getActivity().getIntent() != null) {
            Intent intent = getActivity().getIntent();
            intent.putExtra("source", 2);
            intent.putExtra("launchBeginTime", System.currentTimeMillis());
            intent.putExtra("srcType", srcType);
            intent.putExtra("srcName", srcName);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The base class handles the dismissal first, then the external listener hears of it.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The container gets the same height rule as the window: MATCH_PARENT or WRAP_CONTENT by
        // fullHeight.
        ViewGroup container = (ViewGroup) rootView.findViewById(R.id.fragment_container);
        if (container != null && container.getLayoutParams() != null) {
            container.getLayoutParams().height = fullHeight ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        // Runs here rather than in onCreate because the manager's callbacks need progressView and
        // the fragment container, which exist only after onCreateView.
        initData();

        // Records the page-open event each time the view is created.
        UaHelper.getInstance(AppState.getApplication().getApplicationContext()).trackEventOpen("enter_recharge_page", null);
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }
}
