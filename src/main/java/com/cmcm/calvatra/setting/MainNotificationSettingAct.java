/*
 * Shows the notification settings screen: the title bar's back button closes it, four rows each
 * open a separate settings screen, and a hidden debug view opens a dialog after a quick run of
 * taps. The dialog has a text field, and its OK button closes the dialog and toasts the trimmed,
 * upper-cased text. mDialog is the shared state here: it is non-null only while a dialog exists,
 * and the dismiss listener clears it. countryCodeInput is only assigned when showDebugDialog
 * builds its layout, so showEnteredCountryCode depends on that having run first. onCreate also
 * reports a stats event that includes whether notifications are enabled.
 */
package com.cmcm.calvatra.setting;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cm.common.util.ToastUtils;
import com.cmcm.cmlive.activity.BaseActivity;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.matchui.R;
import com.cmcm.user.PushTipManager;
import com.cmcm.user.login.view.ui.ActCustomTitleLayout;
import com.cmcm.util.PermissionUtil;
import com.live.security.util.MemoryDialog;

public class MainNotificationSettingAct extends BaseActivity {
    /**
     * Null until showDebugDialog first runs; after a dismissal it still points at the last
     * dialog's field, which the OK handler reads just after dismissing.
     */
    public EditText countryCodeInput;

    public ActCustomTitleLayout mTitleLayout;

    /**
     * Set when the dialog is built and cleared by its dismiss listener, so showDebugDialog can
     * tell whether a dialog is already open.
     */
    public MemoryDialog mDialog;
    /**
     * Length of the current run of quick taps on the debug view; with mLastClickTime it decides
     * when the dialog opens.
     */
    public int mClickCount;
    public long mLastClickTime;

    /**
     * Uses findViewById, so it must run after setContentView, as onCreate does.
     */
    public final void initView() {
        mTitleLayout = (ActCustomTitleLayout) findViewById(R.id.layout_title);
        mTitleLayout.withTitleBack().withTitleText().setTitleText(getString(R.string.notifications));
        mTitleLayout.setOnComponentClicked(new ActCustomTitleLayout.OnViewComponentClicked() {
            @Override
            public void onBackClicked() {
                finish();
            }

            @Override
            public void onTitleClicked() {

            }
        });
        findViewById(R.id.item_setting_letter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationManagerAct.start(MainNotificationSettingAct.this);
            }
        });
        findViewById(R.id.item_setting_living).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LivingNotificationSettingAct.start(MainNotificationSettingAct.this);
            }
        });
        findViewById(R.id.item_setting_platform).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlatformNotificationSettingAct.start(MainNotificationSettingAct.this);
            }
        });
        findViewById(R.id.item_setting_rich).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RichNoticeSettingAct.start(MainNotificationSettingAct.this);
            }
        });
        findViewById(R.id.debug_fun).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                Log.d("dev", "MainNotificationSettingAct :: onClick() mClickCount = " + mClickCount);
                // seven taps, each within 300 ms of the last, open the debug dialog
                if (currentTime - mLastClickTime < 300) {
                    mClickCount++;
                    if (mClickCount == 7) {
                        showDebugDialog();
                        // Reset so that another full run of seven taps is needed; showDebugDialog
                        // also returns early while a dialog is still open.
                        mClickCount = 0;
                    }
                } else {
                    // A slow tap counts as the first of a new run. mLastClickTime starts at 0, so
                    // the very first tap always lands here and sets the count to 1; six more quick
                    // taps then reach 7.
                    mClickCount = 1;
                }
                mLastClickTime = currentTime;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_notification_setting_main);
        initView();
        // The sixth argument is 1 when notifications are enabled and 2 when they are not; the
        // other arguments are passed as fixed values.
        PushTipManager.reportNoticeStats(1, 1, 999, 999 ,999 , PermissionUtil.isNotificationEnabled() ? 1 : 2, 999, 999, 999);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Input such as " us " becomes "US"; empty or whitespace-only input shows a warning toast
     * instead.
     */
    public final void showEnteredCountryCode() {
        String code = countryCodeInput.getText().toString().trim().toUpperCase();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showToast(this, "You did not enter anything!", Toast.LENGTH_SHORT);
            return;
        }

        ToastUtils.showToast(this, "you have set the country code to " + code, Toast.LENGTH_SHORT);
    }

    public final void showDebugDialog() {
        // A dialog is already open, so no second one is stacked on top of it.
        if (mDialog != null) {
            return;
        }
        mDialog = new MemoryDialog(this);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogLayout = inflater.inflate(R.layout.dialog_debug_country_code_fun, null);
        mDialog.setContentView(dialogLayout);
        mDialog.setCanceledOnTouchOutside(false);

        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        // Replaces the dialog window's default background with an empty drawable.
        dialogWindow.setBackgroundDrawable(new BitmapDrawable());
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The window is 288 by 212 dp, converted to pixels for the current screen density.
        lp.height = DimenUtils.dp2px(212.f);
        lp.width = DimenUtils.dp2px(288.f);
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);

        countryCodeInput = (EditText)dialogLayout.findViewById(R.id.input_et);
        countryCodeInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard(v);
            }
        });
        TextView okButton = (TextView) dialogLayout.findViewById(R.id.ok_button);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first runs the listener that nulls mDialog; the text is read
                // afterwards through countryCodeInput, which still holds the field.
                mDialog.dismiss();
                showEnteredCountryCode();
            }
        });
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clearing the reference lets the next seven-tap run build a fresh dialog.
                mDialog = null;
            }
        });
        mDialog.show();
    }
}
