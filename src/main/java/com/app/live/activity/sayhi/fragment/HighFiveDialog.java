/*
 * Shows a dialog anchored to the bottom of the screen with a single call button. Tapping the
 * button hands the stored session and its From value to the listener and then closes the dialog.
 * Callers build it with create, which sets the listener, session and origin directly on fields
 * rather than through arguments, and then show it. onStart sizes the window each time the dialog
 * becomes visible.
 */
package com.app.live.activity.sayhi.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import app.dialog.ManagedDialog;
import app.net.callback.DensityUtil;

import com.app.live.activity.fragment.BaseDialogFra;
import com.app.live.activity.sayhi.highfive.HighFiveManager;
import com.app.livesdk.R;

import gift.model.GiftSession;

public class HighFiveDialog extends BaseDialogFra {


    public interface OnHighFiveListener {
        void onHighFive(GiftSession u, HighFiveManager.From from);
    }

    /**
     * Filled only by create; the default constructor leaves all three null, and the click handler
     * then skips the callback but still dismisses.
     */
    private HighFiveDialog.OnHighFiveListener listener;
    private GiftSession user;
    private HighFiveManager.From from;


    public HighFiveDialog() {

    }

    public static HighFiveDialog create(HighFiveDialog.OnHighFiveListener listener, GiftSession user, HighFiveManager.From from) {
        HighFiveDialog highFiveDialog = new HighFiveDialog();
        highFiveDialog.listener = listener;
        highFiveDialog.user = user;
        highFiveDialog.from = from;
        return highFiveDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.sayhi_style_dialog);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The dialog can be cancelled by back or by tapping outside, so it can close without the
        // listener ever being called.
        Dialog dialog = new ManagedDialog(requireContext(), getTheme());
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_say_hi_high_five, container, false);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        // Either the dialog or its window may be null, in which case the window keeps its default
        // size and position.
        if (dialog == null) {
            return;
        }

        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //此处去掉window的默认的padding
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Spans the full screen width at a fixed height of 242dp; at a density of 3 that is 726
        // pixels tall.
        lp.width = DensityUtil.getScreenWidth();
        lp.height = DensityUtil.dpToPx(242f);
        window.setAttributes(lp);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.callButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    // The callback runs before dismiss, so the listener receives the same session
                    // and origin that were passed to create.
                    listener.onHighFive(user, from);
                }
                dismiss();
            }
        });
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        super.show(manager, tag);
    }
}
