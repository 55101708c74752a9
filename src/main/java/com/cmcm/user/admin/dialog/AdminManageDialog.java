/*
 * Shows a bottom action sheet for managing one viewer. onCreate sets the layout, and initView
 * binds the buttons, makes the window full width and calls updateButtons. updateButtons sets
 * labels and visibility from the TYPE and the three flags given to the constructor. Each click
 * dismisses the dialog first and then reports the choice to the OnComponentClickListener, if one
 * was set. The flags are only read when updateButtons runs, so changing them later has no effect
 * until it runs again.
 */
package com.cmcm.user.admin.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cmcm.livesdk.R;
import com.live.security.util.MemoryDialog;

public class AdminManageDialog extends MemoryDialog implements View.OnClickListener {

  /**
   * ANCHOR shows every action. ADMIN hides the admin and broadcast-block buttons, leaving forbid,
   * report and cancel.
   */
  public static enum TYPE {
    ANCHOR,
    ADMIN
  }

  public interface OnComponentClickListener {
    public void onAdmin();
    public void onBlock();
    public void onForbid();
    public void onReport();
    public void onCancelClick();
  }

  public TextView adminBtn;
  public TextView blockBtn;
  public TextView forbidBtn;
  public TextView reportBtn;
  public TextView cancelBtn;
  public View line1;
  public View line2;

  public TYPE mType;
  public OnComponentClickListener mListener;
  public boolean isAdmin;
  public boolean isBlocked;
  public boolean isBroadcastBlocked;

  /**
   * Delegates to the themed constructor with the dialog style, then stores the mode, flags and
   * listener that initView reads later. mType must be non-null, because a switch on a null enum
   * throws.
   */
  public AdminManageDialog(Context context, TYPE type, boolean isAdmin, boolean isBlocked,
      boolean isBroadcastBlocked, OnComponentClickListener listener) {
    this(context, R.style.AdminManageDialog);
    mType = type;
    this.isAdmin = isAdmin;
    this.isBlocked = isBlocked;
    this.isBroadcastBlocked = isBroadcastBlocked;
    mListener = listener;
  }

  public AdminManageDialog(Context context, int them) {
    super(context, them);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_admin_manage);

    initView();
  }

  public final void updateButtons() {
    // There is no default case; each of the two TYPE values has its own branch.
    switch (mType) {
      case ANCHOR:
        setupAnchorMode();
        break;
      case ADMIN:
        setupAdminMode();
        break;
    }
  }

  /**
   * Admin mode hides the admin and broadcast-block buttons and both separator lines. Only the
   * forbid label depends on a flag, isBlocked.
   */
  public final void setupAdminMode() {
    adminBtn.setVisibility(View.GONE);
    blockBtn.setVisibility(View.GONE);
    line1.setVisibility(View.GONE);
    line2.setVisibility(View.GONE);

    if(isBlocked) {
      forbidBtn.setText(R.string.admin_manage_dialog_un_block);
    } else {
      forbidBtn.setText(R.string.admin_manage_dialog_block);
    }
  }

  public final void setupAnchorMode() {
    // Anchor mode leaves the separator lines at whatever visibility the layout gives them.
    adminBtn.setVisibility(View.VISIBLE);
    blockBtn.setVisibility(View.VISIBLE);

    // Each flag picks one of a pair of labels: isAdmin chooses between cancel and set admin,
    // isBroadcastBlocked between broadcast unblock and block, and isBlocked between un-block and
    // block.
    if(isAdmin) {
      adminBtn.setText(R.string.admin_manage_dialog_cancel);
    } else {
      adminBtn.setText(R.string.admin_manage_dialog_set);
    }

    if(isBroadcastBlocked) {
      blockBtn.setText(R.string.admin_manage_dialog_broadcast_unblock);
    } else {
      blockBtn.setText(R.string.admin_manage_dialog_broadcast_block);
    }

    if(isBlocked) {
      forbidBtn.setText(R.string.admin_manage_dialog_un_block);
    } else {
      forbidBtn.setText(R.string.admin_manage_dialog_block);
    }
  }

  public final void initView() {
    adminBtn = (TextView) findViewById(R.id.admin_btn);
    adminBtn.setOnClickListener(this);

    blockBtn = (TextView) findViewById(R.id.block_btn);
    blockBtn.setOnClickListener(this);

    forbidBtn = (TextView) findViewById(R.id.forbid_btn);
    forbidBtn.setOnClickListener(this);

    line1 = findViewById(R.id.line_1);
    line2 = findViewById(R.id.line_2);

    reportBtn = (TextView) findViewById(R.id.report_btn);
    reportBtn.setOnClickListener(this);

    cancelBtn = (TextView) findViewById(R.id.cancel_btn);
    cancelBtn.setOnClickListener(this);

    View parent = findViewById(R.id.dialogContainer);
    // The container background is cleared to transparent, so only the buttons' own backgrounds
    // show.
    parent.setBackgroundColor(Color.TRANSPARENT);

    setCancelable(true);
    // The back key and taps outside the dialog both dismiss it without calling any listener
    // method.
    setCanceledOnTouchOutside(true);

    Window window = getWindow();
    // Bottom gravity with full width and wrapped height makes the dialog sit as a sheet along the
    // bottom edge.
    window.setGravity(Gravity.BOTTOM);
    WindowManager.LayoutParams lp = window.getAttributes();
    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    window.setAttributes(lp);

    // Must run after every button field above is assigned, because the setup methods write to
    // them.
    updateButtons();
  }

  @Override
  public void onClick(View view) {
    // The dialog is dismissed for every click, even an id with no matching branch, before the
    // listener is checked for null and called.
    dismiss();
    int id = view.getId();
    if (id == R.id.admin_btn) {
      if (mListener != null) {
        mListener.onAdmin();
      }
    } else if (id == R.id.block_btn) {
      if (mListener != null) {
        mListener.onBlock();
      }
    } else if (id == R.id.forbid_btn) {
      if (mListener != null) {
        mListener.onForbid();
      }
    } else if (id == R.id.report_btn) {
      if (mListener != null) {
        mListener.onReport();
      }
    } else if (id == R.id.cancel_btn) {
      if (mListener != null) {
        mListener.onCancelClick();
      }
    }
  }
}
