/*
 * Wraps Android's Dialog so that showing and dismissing either go through an IDialogManager found
 * on the host context or happen directly with guards. The manager is looked up once at
 * construction from a context that implements HasPanelManager; without one, show checks the
 * context and both show and dismiss catch any exception. Each constructor registers an internal
 * dismiss listener that forwards to the caller's listener and then uses reflection to recycle
 * Dialog's stored show, dismiss and cancel Messages. Each setContentView overload then forces the
 * decor view to left-to-right.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import app.config.FeatureFlags;
import app.live.panel.HasPanelManager;
import app.live.panel.PanelManager;

import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.video.chat.manager.dialog.IDialogManager;

import java.lang.reflect.Field;

/**
 * 用于给某些页面显示无内存泄露的dialog
 */
public class ManagedDialog extends Dialog {

    private static final String TAG = "MemoryDialog";
    /**
     * The caller's listener; setOnDismissListener stores it here instead of replacing the internal
     * listener registered with Dialog.
     */
    private DialogInterface.OnDismissListener mDismissListener = null;
    public boolean mBottomEntryDialog = false;//默认是非半屏弹窗
    private Context mContext;//实际用户的显示dialog界面的context，不是dialog内mContext
    /**
     * Null when the context has no panel manager or no "MANAGER_DIALOG" panel; show and dismiss
     * then act on the dialog directly.
     */
    private IDialogManager mDialogManager;

    /**
     * Hears of a link tapped in a managed dialog (LevelTempletInfoDialog hands its links on).
     */
    public interface LinkListener {
        void onLink(String url);
    }

    public ManagedDialog(@NonNull Context context) {
        super(context);
        // The listener field is already set here, because field initializers run right after the
        // superclass constructor and before this line.
        super.setOnDismissListener(listener);
        init(context);
    }

    public ManagedDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        super.setOnDismissListener(listener);
        init(context);
    }

    public ManagedDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        super.setOnDismissListener(listener);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        initLiveDialog(context);
    }

    private DialogInterface.OnDismissListener listener = new DialogInterface.OnDismissListener() {

        @Override
        public void onDismiss(DialogInterface dialog) {
            if (mDismissListener != null) {
                mDismissListener.onDismiss(dialog);
            }
            clearListener();
        }
    };

    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        mDismissListener = listener;
    }

    private void initLiveDialog(Context context) {
        if (context instanceof HasPanelManager) {
            PanelManager panelManager = ((HasPanelManager) context).getPanelManager();
            if (panelManager != null) {
                // The panel is cast without a check, so the "MANAGER_DIALOG" panel must implement
                // IDialogManager or construction throws ClassCastException.
                mDialogManager = (IDialogManager) panelManager.getPanel("MANAGER_DIALOG");
            }
        }
    }

    private void setLayoutDirection() {
        Window window = getWindow();
        if (window != null) {
            // keep the dialog window left-to-right
            window.getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    @Override
    public void setContentView(@NonNull View view, @Nullable ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        // Applied after content is set, so each setContentView route ends with the decor view
        // left-to-right even under a right-to-left locale.
        setLayoutDirection();
    }

    @Override
    public void setContentView(@NonNull View view) {
        super.setContentView(view);
        setLayoutDirection();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        setLayoutDirection();
    }

    // 设置为true，才意味着外层是半屏弹窗
    public void setBottomEntryDialog(boolean bottom) {
        mBottomEntryDialog = bottom;
    }

    public boolean isBottomEntryDialog() {
        return mBottomEntryDialog;
    }

    @Override
    public void show() {
        LogHelper.d(TAG, "show = " + this.getClass().getSimpleName() + "_" + this.hashCode());
        if (mDialogManager != null) {
            // With a manager present, the dialog goes to the manager's removeDialog and
            // super.show() is not called here.
            mDialogManager.removeDialog(this);
        } else {
            // Skips showing when no context was kept or the host activity is finishing or
            // destroyed.
            if (!isContextAvailable()) {
                return;
            }
            try {
                super.show();
            } catch (Exception e) {
                // Any exception from Dialog.show is printed and logged, so callers never see show
                // fail.
                e.printStackTrace();
                LogHelper.d(TAG, "show Exception = " + e);
            }
        }
    }

    @Override
    public void dismiss() {
        LogHelper.d(TAG, "dismiss = " + this.getClass().getSimpleName() + "_" + this.hashCode());
        if (mDialogManager != null) {
            // With a manager present, dismissal is left to its dismissDialog; otherwise
            // Dialog.dismiss runs with exceptions caught and logged.
            mDialogManager.dismissDialog(this);
        } else {
            try {
                super.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
                LogHelper.d(TAG, "dismiss Exception = " + e);
            }
        }
    }

    /**
     * Goes straight to Dialog.dismiss, bypassing the dialog manager, with exceptions caught and
     * logged.
     */
    public void realDismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.d(TAG, "realDismiss Exception = " + e);
        }
    }

    /**
     * Shows through Dialog directly, bypassing the manager, with the same context check and
     * exception catch as show.
     */
    public void realShow() {
        if(!isContextAvailable()) return;

        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.d(TAG, "realShow Exception = " + e);
        }
    }

    private void clearListener() {
        // Each helper reads one private Dialog field by reflection; a failure in one is printed
        // and does not stop the next.
        clearDismissMessage();
        clearShowMessage();
        clearCancelMessage();
    }

    private void clearDismissMessage() {
        try {
            // Looks the field up by name on Dialog; if it isn't there, NoSuchFieldException is
            // printed and nothing else happens.
            Field mDismissField = Dialog.class.getDeclaredField("mDismissMessage");
            mDismissField.setAccessible(true);
            Message message = (Message) mDismissField.get(this);
            if (message != null) {
                // Recycle errors are caught on their own so the field can still be nulled below.
                try {
                    message.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // With FeatureFlags.enabled true the recycled Message stays in the field; only
                // when the flag is false is the field set to null.
                if(!FeatureFlags.enabled) {
                    mDismissField.set(this, null);
                }
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private void clearShowMessage() {
        try {
            // Same steps as clearDismissMessage, applied to mShowMessage.
            Field mShowField = Dialog.class.getDeclaredField("mShowMessage");
            mShowField.setAccessible(true);
            Message message = (Message) mShowField.get(this);
            if (message != null) {
                try {
                    message.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(!FeatureFlags.enabled) {
                    mShowField.set(this, null);
                }
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private void clearCancelMessage() {
        try {
            // Same steps as clearDismissMessage, applied to mCancelMessage.
            Field cancelField = Dialog.class.getDeclaredField("mCancelMessage");
            cancelField.setAccessible(true);
            Message message = (Message) cancelField.get(this);
            if (message != null) {
                try {
                    message.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(!FeatureFlags.enabled) {
                    cancelField.set(this, null);
                }
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public static boolean isActivityValid(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (activity.isFinishing()) {
            return false;
        }
        if (activity.isDestroyed()) {
            return false;
        }
        return true;
    }

    /**
     * @return true contextv可用，false不可用
     */
    public boolean isContextAvailable() {
        if (mContext == null) {
            return false;
        }

        // Only an Activity can be finishing or destroyed; any other non-null context counts as
        // available.
        if (mContext instanceof Activity) {
            if (((Activity) mContext).isFinishing() || ((Activity)mContext).isDestroyed())
                return false;
        }

        return true;
    }
}
