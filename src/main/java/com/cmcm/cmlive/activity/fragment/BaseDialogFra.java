/*
 * Base dialog fragment that gives subclasses a main-thread handler, a check on whether the host
 * activity is still usable, and a MemoryDialog built with the fragment's theme as its dialog.
 */
package com.cmcm.cmlive.activity.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;

import com.cmcm.view.RTLDialogFragment;
import com.live.security.util.MemoryDialog;

public class BaseDialogFra extends RTLDialogFragment {

  public View mRootView;
  /**
   * Bound to the main looper, so posted work runs on the UI thread whichever thread posts it.
   */
  public Handler mBaseHandler = new Handler(Looper.getMainLooper());

  public BaseDialogFra() {
    super();
  }

  /**
   * True only when the fragment is added and its activity exists and is neither finishing nor
   * destroyed.
   */
  public boolean isActivityUsable() {
    Activity activity = getActivity();
    return (activity != null && isAdded() && !activity.isFinishing()
        && !activity.isDestroyed());
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    return new MemoryDialog(getActivity(),getTheme());
  }
}
