/*
 * Bottom dialog fragment that hosts a country list whose views and data belong to a
 * WorldCountryListVM. Callers obtain one through getInstance with a FragmentManager, register
 * select and dismiss listeners, then call show. The fragment builds a transparent full-width
 * window in onCreateDialog and lets the view model inflate the content in onCreateView. In
 * onViewCreated it hands the view model the root view and the child fragment manager. Dismissing
 * the dialog reaches onDismiss, which notifies the dismiss listener.
 */
package com.app.user.dialog;

import android.app.Activity;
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

import com.app.livesdk.R;
import com.app.user.WorldCountryListVM;
import com.app.view.RTLDialogFragment;
import com.ralviria.recordlib.service.util.LogHelper;

import app.net.callback.DensityUtil;
import app.dialog.ManagedDialog;

public class WorldCountryListDialog extends RTLDialogFragment implements IWorldCountryListDialog {
    private static final String TAG = "WorldCountryListDialog";
    private Dialog mDialog;
    private IDialogDismissListener dismissListener;
    /**
     * Only the FragmentManager constructor sets this field; with the no-argument constructor it
     * stays null, so show(View) depends on an instance built through getInstance.
     */
    private FragmentManager fragmentManager;
    /**
     * Captured in onAttach and used as the dialog's context in onCreateDialog, which the fragment
     * lifecycle runs after attach.
     */
    private Activity mActivity;
    /**
     * Created together with the fragment, so a select listener set before show is already held
     * when the list view is built.
     */
    private WorldCountryListVM worldCountryListVM = new WorldCountryListVM();

    public WorldCountryListDialog() {
        LogHelper.d(TAG, "construct");
    }

    public WorldCountryListDialog(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        LogHelper.d(TAG, "construct fragmentManager");
    }

    public static IWorldCountryListDialog getInstance(FragmentManager fragmentManager) {
        return new WorldCountryListDialog(fragmentManager);
    }

    @Override
    public void setCurrentCountry(String countryId) {

    }

    @Override
    public void setOnCountrySelectListener(WorldCountryListVM.CountrySelectListener listener) {
        if(worldCountryListVM != null){
            worldCountryListVM.setListener(listener);
        }
    }

    @Override
    public void setOnDialogDismissListener(IDialogDismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void show(View anchor) {
        // The anchor is not used; the fragment is added under the tag "WorldCountryListDialog"
        // through the stored manager.
        show(fragmentManager,"WorldCountryListDialog");
    }

    @Override
    public void hide() {
        // The state-loss-tolerant dismiss does not throw when hiding after the host has saved its
        // state.
        dismissAllowingStateLoss();
    }

    @Override
    public boolean isShowing() {
        // Reports false until onCreateDialog has built the dialog.
        if (mDialog != null)
            return mDialog.isShowing();
        return false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        LogHelper.d(TAG,"onAttach");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDialog = new ManagedDialog(mActivity, R.style.AdminManageDialog);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window win = mDialog.getWindow();
        if (win != null) {
            win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            win.setGravity(Gravity.BOTTOM);
            win.setWindowAnimations(R.style.live_choice_dialog_anim);
            win.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = win.getAttributes();
            // Full width with a fixed 382 dp height converted to pixels, anchored at the bottom
            // with the window animation style from resources.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = DensityUtil.dpToPx(382.f);
            win.setAttributes(lp);
        }
        return mDialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return worldCountryListVM.onCreateView(inflater, container,false);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null)
            dismissListener.onDismiss();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(worldCountryListVM != null && view != null){
            // getChildFragmentManager requires an attached fragment, which holds by the time
            // onViewCreated runs.
            worldCountryListVM.initView(view);
            worldCountryListVM.initData(getChildFragmentManager());
        }
    }


    /**
     * Writes the same field as setOnDialogDismissListener, so whichever call runs last wins.
     */
    public void setDismissListener(IDialogDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }
}
