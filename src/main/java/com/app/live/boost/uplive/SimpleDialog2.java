/*
 * Shows a dialog with a close button and left and right buttons, inflated from dialog_simple2, and
 * reports the user's choice to an ActionCallback. Each button calls its matching callback and then
 * dismisses the dialog. A back press or an outside touch cancels the dialog, which reaches the
 * callback through onCancel instead. onCreate sets a no-title style, onCreateDialog makes the
 * dialog cancelable, and onStart gives the window a transparent background and a 300 dp width.
 */
package com.app.live.boost.uplive;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.app.live.activity.fragment.BaseDialogFra;
import com.app.livesdk.R;

import app.net.callback.DensityUtil;
import app.dialog.ManagedDialog;

public class SimpleDialog2 extends BaseDialogFra {

    /**
     * Receives one call per user action: onClose, onLeft or onRight for a button tap, and onCancel
     * for a cancel.
     */
    public abstract static class ActionCallback {

        public abstract void onCancel();

        public abstract void onClose();

        public abstract void onLeft();

        public abstract void onRight();

    }

    /**
     * May be null, in which case every action only dismisses the dialog.
     */
    public ActionCallback callback;

    private void onCloseClicked(@NonNull View closeButton) {
        // The callback runs before dismiss is called.
        if (callback != null) {
            callback.onClose();
        }
        dismiss();
    }

    private void onLeftClicked(@NonNull View closeButton) {
        if (callback != null) {
            callback.onLeft();
        }
        dismiss();
    }

    private void onRightClicked(@NonNull View closeButton) {
        if (callback != null) {
            callback.onRight();
        }
        dismiss();
    }

    public SimpleDialog2() {
    }

    /**
     * The callback is stored in a field rather than passed through arguments.
     */
    public static SimpleDialog2 newInstance(ActionCallback callback) {
        SimpleDialog2 dialog = new SimpleDialog2();
        dialog.setCallback(callback);
        return dialog;
    }

    public final void setCallback(ActionCallback callback) {
        this.callback = callback;
    }

    /**
     * Expects the layout to contain close, leftButton and rightButton views; if one is missing,
     * findViewById returns null and setOnClickListener throws.
     */
    public final void initView(View rootView) {
        rootView.findViewById(R.id.close)
                .setOnClickListener((v) -> {
                    onCloseClicked(v);
                });
        rootView.findViewById(R.id.leftButton)
                .setOnClickListener((v) -> {
                    onLeftClicked(v);
                });
        rootView.findViewById(R.id.rightButton)
                .setOnClickListener((v) -> {
                    onRightClicked(v);
                });
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        // Runs when the dialog is cancelled, not when dismiss() is called, so a button tap does
        // not also trigger onCancel.
        super.onCancel(dialog);
        if (callback != null) {
            callback.onCancel();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BaseDialogFra.STYLE_NO_TITLE, R.style.sayhi_style_dialog);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new ManagedDialog(requireContext(), getTheme());
        // Both a back press and a touch outside the window cancel the dialog.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is stored in rootView and its buttons are wired before it is returned.
        rootView = inflater.inflate(R.layout.dialog_simple2, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Skips styling when there is no dialog or no window.
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }

        // Replaces the window's default background with a transparent one, so only the inflated
        // layout is visible. The width is 300 dp converted to pixels, and the height is left as it
        // is.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = DensityUtil.dp2px(300.0f);
        window.setAttributes(layoutParams);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        super.show(manager, tag);
    }


}
