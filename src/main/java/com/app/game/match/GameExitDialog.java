/*
 * Shows a bottom-anchored exit dialog with confirm, cancel and close controls. newInstance stores
 * one click listener that confirm and cancel share, so it must tell the two apart by the clicked
 * view, while close only dismisses. onCreateDialog builds a ManagedDialog that spans the screen
 * width, sits at the bottom with a transparent background and a slide animation, and sends the
 * back key to the host activity. onActivityCreated then widens the window to full size in both
 * directions.
 */
package com.app.game.match;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.app.live.activity.fragment.BaseDialogFra;
import com.app.live.uicommon.R;

import app.net.callback.DensityUtil;
import app.dialog.ManagedDialog;

/**
 * 退出对话框
 */
public class GameExitDialog extends BaseDialogFra {

    public static GameExitDialog newInstance(View.OnClickListener clickListener) {
        GameExitDialog gameExitDialog = new GameExitDialog();
        gameExitDialog.clickListener = clickListener;
        return gameExitDialog;
    }

    public TextView confirmView;
    public TextView cancelView;
    public ImageView closeView;
    public View.OnClickListener clickListener;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Runs after the dialog and its content exist and replaces the width set in onCreateDialog
        // with MATCH_PARENT for both width and height.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ManagedDialog dialog = new ManagedDialog(getActivity(), R.style.recordShareDialog) {
            @Override
            public void onBackPressed() {
                // The back key is routed to the host activity's own back handling instead of
                // simply dismissing the dialog.
                GameExitDialog.this.getActivity().onBackPressed();
            }
        };
        dialog.setBottomEntryDialog(true);
        dialog.setCanceledOnTouchOutside(true);

        Window win = dialog.getWindow();
        if (win != null) {
            WindowManager.LayoutParams params = win.getAttributes();
            // The width comes from DensityUtil's screen width so the dialog spans edge to edge.
            // Zeroing the decor padding removes the window's default inset.
            params.width = DensityUtil.getScreenWidth();
            win.setAttributes(params);
            win.getDecorView().setPaddingRelative(0, 0, 0, 0);
            win.setGravity(Gravity.BOTTOM);
            win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            win.setWindowAnimations(R.style.bonus_dialog_anim);
        }

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_game_exit, container, false);
        closeView = rootView.findViewById(R.id.dialog_game_close);
        confirmView = rootView.findViewById(R.id.dialog_game_confirm);
        cancelView = rootView.findViewById(R.id.dialog_game_cancel);
        // Confirm and cancel both go to the same listener. If newInstance received null, neither
        // button does anything when tapped.
        cancelView.setOnClickListener(clickListener);
        confirmView.setOnClickListener(clickListener);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // show can throw, for example IllegalStateException once the host has saved its state. The
        // exception is swallowed, so the dialog simply does not appear.
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            // ignore
        }
    }

}
