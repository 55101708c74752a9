/*
 * Dialog fragment that, once its view exists, forces that view's layout direction to
 * left-to-right, whatever the locale's direction.
 */
package com.cmcm.view;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

public class RTLDialogFragment extends DialogFragment {

    private void setLayoutDirection(View view) {
        // A dialog fragment can have no view; the null check skips that case.
        if (view != null) {
            view.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setLayoutDirection(view);
    }

}
