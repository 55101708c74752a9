/*
 * A base Fragment that ties its lifecycle to a StartupController, a main-thread Handler and a
 * lazily built loading dialog. onAttach keeps the host activity and posts the delayed check
 * through postCheck after five seconds. onCreate builds the controller, and onViewCreated reports
 * startup finished from layout passes. onDestroy clears every pending handler task and can hand
 * finish() to a background thread. Subclasses adjust behaviour by overriding getDescription,
 * shouldDelayStartup, needsBackgroundRelease and finish, and they use the handler helpers to run
 * work on the UI thread.
 */
package com.cmcm.user.fra;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cm.common.util.BackgroundThread;
import com.cmcm.cmlive.activity.BaseActivity;
import com.cmcm.user.login.view.util.LoadingDlgManager;
import com.cmcm.util.IStartup;
import com.cmcm.util.StartupController;
import com.cmcm.view.utils.ViewUtil;
import com.ui.common.R;

public class BaseFra extends Fragment implements IStartup{
    /**
     * Created in onCreate, so it is null before that; every method that uses it copies it to a
     * local and checks for null.
     */
    public StartupController startupController;
    /**
     * Set in onAttach and read by isActivityFinishing and isActivityAlive; both treat null as not
     * attached.
     */
    public Activity attachedActivity;
    public View mRootView;

    public boolean pageReady;
    /**
     * Turned true by the first scheduleDelayedCheck call so that later calls post nothing while it
     * stays true.
     */
    public boolean hasPendingCheck = false;

    public LoadingDlgManager loadingDlgManager;
    public long lastActionTime;

    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread whichever
     * thread posts it.
     */
    public Handler mBaseHandler = new Handler(Looper.getMainLooper());
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        attachedActivity = activity;
        // This five-second post is dropped if onDestroy runs first, because onDestroy clears this
        // handler.
        mBaseHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                postCheck(BaseFra.this);
            }
        }, 5000);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The runtime subclass's simple name keys the controller, so each concrete fragment
        // reports under its own name.
        startupController = new StartupController(this.getClass().getSimpleName(), getDescription(), false);
    }

    public String getDescription(){
        return "";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending five-second check and anything queued through runOnUiThread or
        // postDelayed3, so none of it runs after destruction.
        mBaseHandler.removeCallbacksAndMessages(null);

        if (needsBackgroundRelease()) {
            // finish() then runs off the main thread, so overrides that opt in here must not touch
            // views.
            BackgroundThread.post(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
    }

    public boolean shouldDelayStartup() {
        return false;
    }

    public boolean needsBackgroundRelease() {
        return false;
    }

    @Override
    @CallSuper
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (view != null) {
            try {
                // The listener stays registered, so onStartupFinished is called on each global
                // layout pass of this tree, not only the first.
                view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        StartupController startupController =
                                BaseFra.this.startupController;
                        if (startupController != null) {
                            startupController.onStartupFinished(shouldDelayStartup());
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isTrackingEnabled(){
        return true;
    }

    public void applyStartupState(boolean isStartup) {
        StartupController startupController = BaseFra.this.startupController;
        if (startupController != null) {
            startupController.onStartupFinished(shouldDelayStartup());
        }
    }

    public void beginStartup() {
        StartupController startupController = this.startupController;
        if (startupController != null) {
            startupController.onNetRequestEnd();
        }
    }

    public void endStartup() {
        StartupController startupController = this.startupController;
        if (startupController != null) {
            startupController.onNetRequestStart();
        }
    }

    /**
     * Always returns true, because scheduleDelayedCheck returns true on every path.
     */
    public static boolean postCheck(BaseFra fragment){
        return fragment.scheduleDelayedCheck();
    }

    public final boolean scheduleDelayedCheck(){
        if(!hasPendingCheck){
            mBaseHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 5 * 1000);
            hasPendingCheck = true;
        }

        return true;
    }

    public boolean isPageReady(){
        return pageReady;
    }

    public boolean isViewAttached(View view){
        // A view has a window token only while it is attached to a window, so a detached or null
        // view gives false.
        return view != null && view.getWindowToken() != null;
    }

    public void finish(){

    }

    public void runOnUiThread(Runnable runnable){
        mBaseHandler.post(runnable);
    }

    public final void showLoading(){
        // The manager needs the host activity; with none attached, nothing is created and no
        // dialog is shown.
        if (loadingDlgManager == null) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                loadingDlgManager = new LoadingDlgManager(activity);
            }
        }

        // Skipping show while already showing keeps repeated calls from reopening the dialog.
        if (loadingDlgManager != null && !loadingDlgManager.isShowing()) {
            loadingDlgManager.show(1, R.string.photostrim_tag_str_loading);
        }
    }

    public final void hideLoading(){
        if (loadingDlgManager != null) {
            loadingDlgManager.hide();
        }
    }

    public boolean isActivityFinishing() {
        if (attachedActivity != null) {
            // A BaseActivity host is judged by its own destroyed marker rather than isFinishing;
            // with no host the answer is false.
            if (attachedActivity instanceof BaseActivity) {
                return ((BaseActivity) attachedActivity).isMarkedDestroyed();
            } else {
                return attachedActivity.isFinishing();
            }
        }

        return false;
    }

    public boolean isActivityAlive() {
        // All four conditions must hold: a stored host, the fragment added, and the host neither
        // finishing nor destroyed.
        return (attachedActivity != null) && isAdded() && !attachedActivity.isFinishing() && !attachedActivity.isDestroyed();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // mRootView is cast to ViewGroup, so it must hold a ViewGroup, or null, whenever a
            // visibility hint arrives.
            ViewUtil.traverseViewTree((ViewGroup)mRootView, View.VISIBLE);
        } else {
            ViewUtil.traverseViewTree((ViewGroup)mRootView, View.INVISIBLE);
        }
    }

    public void postDelayed3(Runnable runnable,long d){
        mBaseHandler.postDelayed(runnable,d);
    }

    public String getThreadInfo() {
        return " thread = " + Thread.currentThread().getName();
    }

    public String getInstanceTag() {
        // Example: an instance of a class named FeedFra whose hashCode is 1234 gives
        // "FeedFra_1234", which separates instances of the same class in logs.
        return this.getClass().getSimpleName() + "_" + this.hashCode();
    }
}
