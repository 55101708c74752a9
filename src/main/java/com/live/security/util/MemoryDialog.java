/*
 * Android dialog that routes showing and dismissing through a dialog manager taken from the
 * context when one exists, and otherwise shows and dismisses directly after checking that the
 * owning Activity is still alive. The constructors look up the manager once. show and dismiss hand
 * the dialog to that manager, while realShow and realDismiss go straight to the platform Dialog.
 * Dismiss listeners set by callers are held in a field instead of replacing the listener installed
 * at construction. Every content view is forced left-to-right, and clearListener uses reflection
 * to drop the platform's stored show, cancel and dismiss messages.
 */
package com.live.security.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.app.live.utils.CommonConflict;
import com.app.util.configManager.LVConfigManager;
import com.torrovex.lvvideo.chat.manager.ILiveContext;
import com.torrovex.lvvideo.chat.manager.ILiveContextWrapper;
import com.torrovex.lvvideo.chat.manager.dialog.IDialogManager;

import dialog.support.callback.listener.MemoryDialogDismissListener;

import java.lang.reflect.Field;

public class MemoryDialog extends Dialog {

    /**
     * Callback type whose one method receives a URL string.
     */
    public interface OpenH5BtnCallBack{
        public void onOpenH5Url(String h5Url);
    }

    /**
     * Set by every constructor; isContextAvailable reads it to decide whether a direct show may
     * proceed.
     */
    public Context mContext;
    /**
     * Null unless the context is an ILiveContextWrapper with a non-null live context; when set,
     * show and dismiss delegate to it.
     */
    public IDialogManager mDialogManager;

    /**
     * Holds whatever a caller passes to setOnDismissListener, because the override below stores it
     * here rather than on the platform Dialog.
     */
    public DialogInterface.OnDismissListener mDismissListener = null;

    /**
     * Created during field initialization, before the constructor bodies run, so it already exists
     * when each constructor installs it.
     */
    public DialogInterface.OnDismissListener listener = new MemoryDialogDismissListener(this);

    public MemoryDialog(@NonNull Context context) {
        super(context);
        // Calls the super method directly because this class's own setOnDismissListener only
        // stores into mDismissListener; this is what makes the platform dialog report dismissal to
        // the listener above.
        super.setOnDismissListener(listener);
        init(context);
    }

    public MemoryDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        super.setOnDismissListener(listener);
        init(context);
    }

    public MemoryDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        super.setOnDismissListener(listener);
        init(context);
    }

    private void init(Context context) {
        mContext = context;

        initLiveDialog(mContext);
    }

    private void initLiveDialog(Context context) {
        // Any other context leaves mDialogManager null, which makes show and dismiss act on the
        // dialog directly.
        if(context instanceof ILiveContextWrapper) {
            ILiveContext liveContext = ((ILiveContextWrapper)context).getLiveContext();
            if(liveContext != null) {
                // The manager is looked up by the key "MANAGER_DIALOG" and cast; a result of
                // another type would throw ClassCastException here, during construction.
                mDialogManager = (IDialogManager) liveContext.getManager("MANAGER_DIALOG");
            }
        }
    }

    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        // Replaces any previously stored listener, and null clears it; the listener installed by
        // the constructors stays in place either way.
        this.mDismissListener = listener;
    }

    /**
     * Static check with no link to mContext: false for null or for an Activity that is finishing
     * or destroyed.
     */
    public static boolean isActivityValid(Activity activity) {
        if (activity == null) {
            return false;
        }
        return !activity.isFinishing() && !activity.isDestroyed();
    }

    @Override
    public void show() {
        // The not-focusable flag is set before the window is shown, so the dialog does not take
        // input focus while is_shop is true.
        if(LVConfigManager.configEnable.is_shop){
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            );
        }

        // With a manager, the availability check below is skipped and the dialog is handed to the
        // manager instead.
        if(mDialogManager != null) {
            mDialogManager.showDialog(this);
        } else {
            // A finishing or destroyed Activity makes the call return without showing anything.
            if(!isContextAvailable()){
                return ;
            }
            super.show();
        }
    }

    /**
     * Only a null context or a finishing or destroyed Activity counts as unavailable; any other
     * non-null context, such as an application context, passes.
     */
    public boolean isContextAvailable() {
        if(mContext == null){
            return false;
        }
        if(mContext instanceof Activity){
            if(((Activity)mContext).isFinishing() || ((Activity)mContext).isDestroyed()){
                return false;
            }
        }
        return true;
    }

    /**
     * Shows through the platform Dialog regardless of mDialogManager, after the same availability
     * check that show uses.
     */
    public void realShow() {
        if(!isContextAvailable()){
            return ;
        }
        super.show();
    }

    @Override
    public void dismiss() {
        // Mirrors show: with a manager the dialog is handed over, otherwise the platform dismiss
        // runs at once.
        if(mDialogManager != null) {
            mDialogManager.dismissDialog(this);
        } else {
            super.dismiss();
        }
    }

    /**
     * Bypasses the manager and makes no availability check.
     */
    public void realDismiss() {
        super.dismiss();
    }


    /**
     * Clears the three message fields in the order dismiss, show, cancel; each step handles its
     * own errors, so a failure in one does not stop the others.
     */
    public final void clearListener(){
        clearDismissMessage();
        clearShowMessage();
        clearCancelMessage();
    }

    private void clearDismissMessage() {
        Field field = null;
        try {
            // Reads the platform Dialog's private field by name; if the running platform has no
            // such field, NoSuchFieldException is printed and nothing changes.
            field = Dialog.class.getDeclaredField("mDismissMessage");
            field.setAccessible(true);
            Message message = (Message ) field.get(this);
            if (message != null) {
                try {
                    // Recycling returns the Message to the shared pool; any error from it is
                    // printed and the field is still handled afterwards.
                    message.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // When CommonConflict.DEBUG_SERVER_ENV is true, the recycled Message stays referenced
            // by the field.
            if (!CommonConflict.DEBUG_SERVER_ENV) {
                field.set(this, null);
            }
            return;
        } catch (NoSuchFieldException e1) {
            e1.printStackTrace();
        } catch (IllegalArgumentException e2) {
            e2.printStackTrace();
        } catch (IllegalAccessException e3) {
            e3.printStackTrace();
        }
    }

    private void clearShowMessage() {
        Field field = null;
        try {
            // Same steps as clearDismissMessage, applied to the stored show message.
            field = Dialog.class.getDeclaredField("mShowMessage");
            field.setAccessible(true);
            Message message = (Message ) field.get(this);
            if (message != null) {
                try {
                    message.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!CommonConflict.DEBUG_SERVER_ENV) {
                field.set(this, null);
            }
            return;
        } catch (NoSuchFieldException e1) {
            e1.printStackTrace();
        } catch (IllegalArgumentException e2) {
            e2.printStackTrace();
        } catch (IllegalAccessException e3) {
            e3.printStackTrace();
        }
    }

    private void clearCancelMessage() {
        Field field = null;
        try {
            // Same steps again, for the stored cancel message.
            field = Dialog.class.getDeclaredField("mCancelMessage");
            field.setAccessible(true);
            Message message = (Message ) field.get(this);
            if (message != null) {
                try {
                    message.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!CommonConflict.DEBUG_SERVER_ENV) {
                field.set(this, null);
            }
            return;
        } catch (NoSuchFieldException e1) {
            e1.printStackTrace();
        } catch (IllegalArgumentException e2) {
            e2.printStackTrace();
        } catch (IllegalAccessException e3) {
            e3.printStackTrace();
        }
    }

    /**
     * Only stored and returned by the two accessors below.
     */
    public boolean mBottomEntryDialog = false;

    public void setBottomEntryDialog(boolean bottomEntryDialog){
        mBottomEntryDialog = bottomEntryDialog;
    }

    public boolean isBottomEntryDialog(){
        return mBottomEntryDialog;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after every setContentView variant so the decor view is forced left-to-right even
        // in right-to-left locales.
        setLayoutDirection();
    }

    @Override
    public void setContentView(@NonNull View view) {
        super.setContentView(view);
        setLayoutDirection();
    }

    @Override
    public void setContentView(@NonNull View view, @Nullable ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        setLayoutDirection();
    }

    private void setLayoutDirection() {
        Window window = getWindow();
        if(window != null) {
            View decorView = window.getDecorView();
            // Children inherit this direction unless they set their own.
            decorView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

}
