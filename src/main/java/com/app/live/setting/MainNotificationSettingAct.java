/*
 * Shows the notification settings screen, where four rows each open their own settings screen and
 * a hidden view opens a country-code dialog after seven rapid taps. onCreate inflates the layout,
 * wires the views through initView and sends one report. The dialog is built once into mDialog.
 * Its OK button dismisses it before submitCountryCode reads mCountryInput, which is set only once
 * the dialog has been built.
 */
package com.app.live.setting;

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

import com.app.common.util.ToastUtils;
import com.app.live.activity.BaseActivity;
import com.app.live.utils.DimenUtils;
import com.app.matchui.R;
import com.app.user.PushTipManager;
import com.app.user.login.view.ui.ActCustomTitleLayout;
import com.app.util.PermissionUtil;
import com.live.security.util.MemoryDialog;

import app.live.setting.listener.TitleClickListener2;
import app.live.setting.listener.DismissListener;

public class MainNotificationSettingAct extends BaseActivity {

    public ActCustomTitleLayout mTitleLayout;
    /**
     * Length of the current run of quick taps on the hidden view; set to 0 when the dialog opens
     * and to 1 when a tap comes too late.
     */
    public int mClickCount;
    /**
     * Starts at 0, so the very first tap always falls into the branch that starts a new run.
     */
    public long mLastClickTime;
    /**
     * Holds the built country code dialog; showCountryCodeDialog builds no new one while this is
     * non-null.
     */
    public MemoryDialog mDialog;
    public EditText mCountryInput;
    public final void initView(){
        mTitleLayout = (ActCustomTitleLayout) findViewById(R.id.layout_title);
        mTitleLayout.setupLeft().setupTitle().setTitleText(getString(R.string.notifications));
        mTitleLayout.setOnComponentClicked(new TitleClickListener2(this));
        findViewById(R.id.item_setting_letter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationManagerAct.launch(MainNotificationSettingAct.this);
            }
        });
        findViewById(R.id.item_setting_living).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LivingNotificationSettingAct.launch(MainNotificationSettingAct.this);
            }
        });
        findViewById(R.id.item_setting_platform).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlatformNotificationSettingAct.launch(MainNotificationSettingAct.this);
            }
        });
        findViewById(R.id.item_setting_rich).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RichNoticeSettingAct.launch(MainNotificationSettingAct.this);
            }
        });
        View debugFunc = findViewById(R.id.debug_fun);
        // Seven quick taps open the country code debug dialog
        debugFunc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long now = System.currentTimeMillis();
                Log.d("NotifyDebug", "MainNotificationSettingAct :: onClick() mClickCount = " + mClickCount);
                // A tap within 300 ms of the previous one extends the run. With taps 250 ms apart
                // the count reaches 7 on the seventh tap and the dialog opens. The count then
                // drops to 0, so the next quick tap counts as 1.
                if (now - mLastClickTime < 300L) {
                    mClickCount++;
                    if (mClickCount == 7) {
                        showCountryCodeDialog();
                        mClickCount = 0;
                    }
                } else {
                    // A gap of 300 ms or more starts a new run with this tap as its first.
                    mClickCount = 1;
                }
                // Updated on every tap, so each gap is measured from the tap just before, not from
                // the start of the run.
                mLastClickTime = now;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_notification_setting_main);
        initView();
        // The sixth argument is 1 when notifications are enabled and 2 otherwise; the other
        // arguments are fixed values.
        PushTipManager.report_kewl_notice_sr(1, 1, 999, 999, 999, PermissionUtil.isNotificationEnable() ? 1 : 2, 999, 999, 999);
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

    public final void showCountryCodeDialog() {
        // Further runs of seven taps do nothing while an earlier dialog is still held here.
        if (mDialog != null) {
            return;
        }
        mDialog = new MemoryDialog(this);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View singleView = LayoutInflater.from(this).inflate(R.layout.dialog_debug_country_code_fun, null);
        mDialog.setContentView(singleView);
        mDialog.setCanceledOnTouchOutside(false);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new BitmapDrawable());
        WindowManager.LayoutParams lp = window.getAttributes();
        // Fixed size of 288 by 212 dp, converted to pixels for this device.
        lp.height = DimenUtils.dp2px(212.0F);
        lp.width = DimenUtils.dp2px(288.0F);
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        mCountryInput = (EditText) singleView.findViewById(R.id.input_et);
        mCountryInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSoftInput(v);
            }
        });

        TextView okButton = (TextView) singleView.findViewById(R.id.ok_button);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first. The text field keeps its content, so
                // submitCountryCode can still read it afterwards.
                mDialog.dismiss();
                submitCountryCode();
            }
        });
        mDialog.setOnDismissListener(new DismissListener(this));
        mDialog.show();
    }

    public final void submitCountryCode() {
        // Trimmed and upper-cased, so " us " becomes "US"; input that is only whitespace counts as
        // empty.
        String code = mCountryInput.getText().toString().trim();
        code = code.toUpperCase();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showToast(this, "You did not enter anything!", Toast.LENGTH_SHORT);
        } else {
            ToastUtils.showToast(this, "you have set the country code to " + code, Toast.LENGTH_SHORT);
        }
    }
}
