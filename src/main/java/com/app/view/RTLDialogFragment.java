/*
 * A DialogFragment base that forces its content to left-to-right layout. It drops show and dismiss
 * calls when the fragment manager is missing, destroyed or has saved state. It records whether
 * state was saved since the last onResume, and dismiss uses that to choose the state-loss-tolerant
 * path.
 */
package com.app.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.ralviria.recordlib.service.util.LogHelper;

public class RTLDialogFragment extends DialogFragment {
    private static final String TAG = "RTLDialogFragment";
    /**
     * True from onSaveInstanceState until the next onResume.
     */
    public boolean hasSaveInstanceState = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        hasSaveInstanceState = false;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        hasSaveInstanceState = true;
    }

    @Override
    public void dismiss() {
        LogHelper.d(TAG, "dismiss = " + getClass().getSimpleName() + "_" + hashCode());

        // Without a fragment manager the fragment is not attached, so there is nothing to remove.
        if (getFragmentManager() == null)
            return;

        // A normal dismiss commit after state is saved would throw IllegalStateException, so the
        // loss-allowing variant is used.
        if (hasSaveInstanceState) {
            dismissAllowingStateLoss();
            return;
        }

        super.dismiss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        LogHelper.d(TAG, "dismissAllowingStateLoss = " + getClass().getSimpleName() + "_" + hashCode());

        if (getFragmentManager() == null)
            return;

        super.dismissAllowingStateLoss();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        LogHelper.d(TAG, "show = " + getClass().getSimpleName() + "_" + hashCode());

        if (manager == null) {
            return;
        }

        if (manager.isDestroyed()) {
            return;
        }

        // Committing a show after state is saved would throw, so the request is dropped without
        // showing.
        if (manager.isStateSaved()) {
            return;
        }

        super.show(manager, tag);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setLayoutDirection(view);
    }

    private void setLayoutDirection(View view) {
        if (view == null) {
            return;
        }
        // Set on the root view, so children that inherit layout direction follow it.
        view.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
    }

}
