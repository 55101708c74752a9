/*
 * Shows a bottom share sheet as a DialogFragment that hosts a share fragment in a child container.
 * onCreateView inflates the root, then sizes the window, wires the close icon and swaps in a new
 * share fragment, in that order because initView reads rootView. Callers set dynamicBean and
 * shareCallback before the view is created, since both are handed to the child fragment at that
 * point.
 */
package com.app.dynamic.view.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import app.core.SuccessCallback;
import com.app.dynamic.view.fragment.DynamicShareFragment;
import com.app.follow.bean.DynamicBean;
import com.app.live.uicommon.R;
import app.net.callback.DensityUtil;

public class DynamicShareDialog extends DialogFragment {
    public View rootView;

    public View closeView;

    public DynamicShareFragment shareFragment;

    public DynamicBean dynamicBean;

    /**
     * Read only in showShareFragment, so it must be assigned before the dialog's view is created.
     */
    public SuccessCallback shareCallback;

    /**
     * Runs from onCreateView, after the DialogFragment has built its dialog. Clearing the decor
     * padding and using the reported screen width lets the sheet span edge to edge.
     */
    public final void setupWindow() {
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.getDecorView().setPaddingRelative(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = DensityUtil.getScreenWidth();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }

    /**
     * Each call creates a fresh fragment, and replace() drops any earlier one in container_share.
     * commitAllowingStateLoss lets the commit proceed even after state is saved, at the cost of
     * losing it on restore.
     */
    public final void showShareFragment() {
        shareFragment = new DynamicShareFragment();
        shareFragment.setSuccessCallback(shareCallback);
        shareFragment.bindBean(dynamicBean);
        getChildFragmentManager().beginTransaction().replace(R.id.container_share, shareFragment).commitAllowingStateLoss();
    }

    public final void initView() {
        closeView = rootView.findViewById(R.id.img_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is STYLE_NORMAL, so the look comes entirely from the given theme.
        setStyle(0, R.style.OtherShareDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_dialog_share_dynamic, container, false);
        setupWindow();
        initView();
        showShareFragment();
        return rootView;
    }
}
