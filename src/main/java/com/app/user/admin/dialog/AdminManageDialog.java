/*
 * Shows a full-width dialog pinned to the bottom of the screen, with actions to grant or revoke
 * admin and super-admin, toggle block and forbid states, block from the room, report, or cancel.
 * The constructor stores a TYPE and the target's status flags. onCreate inflates the layout and
 * runs initView, which binds the buttons, sizes the window and then calls initData. initData picks
 * one of three setup methods, which choose which buttons show and what they say. Each click
 * dismisses the dialog and then forwards to the listener.
 */
package com.app.user.admin.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.CalvaTraCommonFlavor;
import com.app.livesdk.R;
import com.app.util.configManager.LVConfigManager;

import app.dialog.ManagedDialog;
import app.user.session.UserSession;

public class AdminManageDialog extends ManagedDialog implements View.OnClickListener {


    private TextView mSuperAdminBT;
    private TextView mAdminBtn;
    private TextView mBlockBtn, mForbidBtn, mBlockRoomBtn;
    private TextView mReportBtn, mCancelBtn;
    /**
     * Chooses which of the three setup methods initData runs; it is read once, during onCreate.
     */
    private TYPE mType;
    private boolean isAdmin, isForbid, isBlock;
    private boolean isSuperAdmin;
    private boolean isCanShowBlock;
    /**
     * Minimum account level needed to see the super-admin button, checked only in test mode; zero
     * or below always hides it.
     */
    private int superLevel;
    /**
     * May be null: each callback in onClick is guarded, so a click then only dismisses.
     */
    private OnComponentClickListener mListener;
    /**
     * Divider views; only the admin and super-admin setups change their visibility, and the anchor
     * setup leaves the layout's default.
     */
    private View mLine1, mLine2;

    public enum TYPE {
        ANCHOR,
        ADMIN,
        SUPER_ADMIN
    }

    public interface OnComponentClickListener {
        /**
         * Receives true when the super-admin button was pressed and false for the plain admin
         * button, so one callback serves both.
         */
        void onClickAdmin(boolean superAdmin);

        void onClickBlock();

        void onClickForbid();

        void onClickReport();

        void onClickCancel();

        void onClickBlockRoom();
    }

    /**
     * Passes the AdminManageDialog style to the theme constructor and keeps the flags until
     * onCreate reads them, so the buttons reflect the values given here.
     */
    public AdminManageDialog(Context context, TYPE type, boolean isAdmin, boolean isSuperAdmin, boolean isForbid,
                             boolean isBlock, boolean isCanShowBlock, int superLevel, OnComponentClickListener listener
    ) {
        this(context, R.style.AdminManageDialog);
        this.mType = type;
        this.isAdmin = isAdmin;
        this.isForbid = isForbid;
        this.isBlock = isBlock;
        this.isSuperAdmin = isSuperAdmin;
        this.isCanShowBlock = isCanShowBlock;
        this.mListener = listener;
        this.superLevel = superLevel;
    }

    private void initData() {
        switch (mType) {
            case ANCHOR:
                setAnchorData();
                break;
            case ADMIN:
                setAdminData();
                break;
            case SUPER_ADMIN:
                setSuperAdminData();
                break;
        }
    }

    /**
     * Must run after setContentView, because every findViewById here looks in the inflated dialog
     * layout.
     */
    private void initView() {
        mAdminBtn = findViewById(R.id.admin_btn);
        mAdminBtn.setOnClickListener(this);
        mSuperAdminBT = findViewById(R.id.superadmin_btn);
        mSuperAdminBT.setOnClickListener(this);
        mBlockBtn = findViewById(R.id.block_btn);
        mBlockBtn.setOnClickListener(this);
        mForbidBtn = findViewById(R.id.forbid_btn);
        mForbidBtn.setOnClickListener(this);
        mBlockRoomBtn = findViewById(R.id.block_room_btn);
        mBlockRoomBtn.setOnClickListener(this);
        mLine1 = findViewById(R.id.line_1);
        mLine2 = findViewById(R.id.line_2);
        mReportBtn = findViewById(R.id.report_btn);
        mReportBtn.setOnClickListener(this);
        mCancelBtn = findViewById(R.id.cancel_btn);
        mCancelBtn.setOnClickListener(this);
        // Only the layout's own backgrounds show.
        findViewById(R.id.dialogContainer).setBackgroundColor(Color.TRANSPARENT);
        // Back press and a touch outside the dialog both close it.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Bottom gravity with MATCH_PARENT width and WRAP_CONTENT height makes the dialog span the
        // screen width at the bottom edge.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // Runs last because the setup methods use the button fields assigned above.
        initData();
    }

    /**
     * isAdmin, isSuperAdmin and isBlock play no part here; only isForbid (for the label) and
     * isCanShowBlock (for the room-block button) are read.
     */
    private void setAdminData() {
        mAdminBtn.setVisibility(View.GONE);
        mSuperAdminBT.setVisibility(View.GONE);
        mBlockBtn.setVisibility(View.GONE);
        mLine1.setVisibility(View.GONE);
        mLine2.setVisibility(View.GONE);
        mBlockRoomBtn.setVisibility(isCanShowBlock ? View.VISIBLE : View.GONE);
        if (isForbid) {
            mForbidBtn.setText(R.string.admin_manage_dialog_un_block);
        } else {
            mForbidBtn.setText(R.string.admin_manage_dialog_block);
        }
    }

    private void setAnchorData() {
        // The is_shop config flag hides the admin button, though a later branch may hide or
        // relabel it again.
        if (LVConfigManager.configEnable.is_shop) {
            mAdminBtn.setVisibility(View.GONE);
        } else {
            mAdminBtn.setVisibility(View.VISIBLE);
        }
        // Outside test mode the super-admin button is always hidden, whatever the level.
        if(CalvaTraCommonFlavor.isTestMode()){
            // The super admin option only shows when the current account's level reaches superLevel
            if (superLevel > 0 && UserSession.getInstance().getCurrentAccount().level >= superLevel) {
                mSuperAdminBT.setVisibility(View.VISIBLE);
            } else {
                mSuperAdminBT.setVisibility(View.GONE);
            }
        }else{
            mSuperAdminBT.setVisibility(View.GONE);
        }
        mBlockBtn.setVisibility(isCanShowBlock ? View.VISIBLE : View.GONE);
        mBlockRoomBtn.setVisibility(isCanShowBlock ? View.VISIBLE : View.GONE);
        // This runs after the visibility checks, so it can override them. Example: test mode,
        // superLevel 5, account level 7 and isAdmin true shows the super-admin button at 136, and
        // this branch then hides it at 150. If the target holds neither role, only the labels
        // change.
        if (isSuperAdmin) {
            mSuperAdminBT.setText(R.string.super_admin_manage_dialog_cancel);
            mAdminBtn.setVisibility(View.GONE);
        } else if (isAdmin) {
            mAdminBtn.setText(R.string.admin_manage_dialog_cancel);
            mSuperAdminBT.setVisibility(View.GONE);
        } else {
            mAdminBtn.setText(R.string.admin_manage_dialog_set);
            mSuperAdminBT.setText(R.string.super_admin_manage_dialog_set);
        }

        // isBlock picks the unblock or the block wording for the block button.
        if (isBlock) {
            mBlockBtn.setText(R.string.admin_manage_dialog_broadcast_unblock);
        } else {
            mBlockBtn.setText(R.string.admin_manage_dialog_broadcast_block);
        }
        if (isForbid) {
            mForbidBtn.setText(R.string.admin_manage_dialog_un_block);
        } else {
            mForbidBtn.setText(R.string.admin_manage_dialog_block);
        }
    }

    /**
     * Shows the same block and forbid labels as the anchor setup but never the admin or
     * super-admin buttons. It shows the first divider and hides the second.
     */
    private void setSuperAdminData() {
        mAdminBtn.setVisibility(View.GONE);
        mSuperAdminBT.setVisibility(View.GONE);
        mBlockBtn.setVisibility(isCanShowBlock ? View.VISIBLE : View.GONE);
        mBlockRoomBtn.setVisibility(isCanShowBlock ? View.VISIBLE : View.GONE);
        mLine1.setVisibility(View.VISIBLE);
        mLine2.setVisibility(View.GONE);

        if (isBlock) {
            mBlockBtn.setText(R.string.admin_manage_dialog_broadcast_unblock);
        } else {
            mBlockBtn.setText(R.string.admin_manage_dialog_broadcast_block);
        }
        if (isForbid) {
            mForbidBtn.setText(R.string.admin_manage_dialog_un_block);
        } else {
            mForbidBtn.setText(R.string.admin_manage_dialog_block);
        }
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before any callback runs, so a listener that opens another dialog
        // never stacks on this one.
        dismiss();

        int id = v.getId();
        if (id == R.id.admin_btn) {
            if (mListener != null)
                mListener.onClickAdmin(false);
        } else if (id == R.id.block_btn) {
            if (mListener != null)
                mListener.onClickBlock();
        } else if (id == R.id.forbid_btn) {
            if (mListener != null)
                mListener.onClickForbid();
        } else if (id == R.id.report_btn) {
            if (mListener != null)
                mListener.onClickReport();
        } else if (id == R.id.cancel_btn) {
            if (mListener != null)
                mListener.onClickCancel();
        } else if (id == R.id.superadmin_btn) {
            if (mListener != null)
                mListener.onClickAdmin(true);
        } else if (id == R.id.block_room_btn) {
            if (mListener != null)
                mListener.onClickBlockRoom();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_admin_manage);
        initView();
    }

    /**
     * Sets no TYPE or flags; only the longer constructor fills them.
     */
    public AdminManageDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Replaces any listener given at construction; null leaves the buttons only dismissing.
     */
    public void setOnComponentClickListener(OnComponentClickListener listener) {
        mListener = listener;
    }
}
