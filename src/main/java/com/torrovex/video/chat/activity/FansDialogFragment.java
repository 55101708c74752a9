/*
 * Shows a full-width dialog anchored to the screen bottom, whose body is a child
 * WelviLioInfoFragment built from vuid and groupId. onCreateView sizes and styles the dialog
 * window. onViewCreated then places the child fragment into the container. onDismiss passes the
 * dismissal on to an optional listener that the caller sets.
 */
package com.torrovex.video.chat.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.app.live.uicommon.R;
import com.app.user.welvilio.WelviLioInfoFragment;
import com.app.view.RTLDialogFragment;

import app.net.callback.DensityUtil;

public class FansDialogFragment extends RTLDialogFragment {
   public Context context;
   public String groupId;
   public DialogInterface.OnDismissListener onDismissListener;
   public View view;
   public String vuid;

   public final void showWelviLioInfo() {
      // The child transaction is skipped when the host activity is missing, finishing or
      // destroyed, or when this fragment is not added, because the transaction would then have no
      // live host.
      if (this.getActivity() != null && !this.getActivity().isFinishing() && !this.getActivity().isDestroyed() && this.isAdded()) {
         WelviLioInfoFragment fra = WelviLioInfoFragment.Companion.newInstance(this.vuid, this.groupId, false, 104, null);
         FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
         transaction.replace(R.id.fragment_container, fra);
         transaction.addToBackStack((String)null);
         // commitAllowingStateLoss avoids an exception if the state was already saved, at the cost
         // that the change may be lost when the state is restored.
         transaction.commitAllowingStateLoss();
      }
   }

   @Override
   public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
      this.context = this.getContext();
      this.view = layoutInflater.inflate(R.layout.fragment_dialog_fans, viewGroup, false);
      this.getDialog().setCanceledOnTouchOutside(true);
      // The no-title feature has to be requested before the dialog content is set.
      this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
      Window window = this.getDialog().getWindow();
      View v = window.getDecorView();
      // Zero padding on the decor view removes the default inset, so the width set below really
      // spans the screen.
      v.setPaddingRelative(0, 0, 0, 0);
      WindowManager.LayoutParams attrs = window.getAttributes();
      attrs.width = DensityUtil.getScreenWidth();
      // The height wraps the content and the gravity is bottom, so the dialog sits full width at
      // the screen bottom.
      attrs.height = WindowManager.LayoutParams.WRAP_CONTENT;
      window.setAttributes(attrs);
      window.setWindowAnimations(R.style.recharge_dialog_anim);
      window.setGravity(Gravity.BOTTOM);
      window.setBackgroundDrawableResource(R.drawable.transparent_drawable);
      return this.view;
   }

   @Override
   public void onDismiss(DialogInterface dialog) {
      super.onDismiss(dialog);
      // The listener is optional. super runs first, so the fragment's own dismissal completes
      // before the caller is told.
      if (this.onDismissListener != null) {
         this.onDismissListener.onDismiss(dialog);
      }

   }

   @Override
   public void onViewCreated(View view, @Nullable Bundle bundle) {
      super.onViewCreated(view, bundle);
      // This must run after the view exists, so that the transaction can find
      // R.id.fragment_container.
      this.showWelviLioInfo();
   }
}
