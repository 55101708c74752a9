/*
 * Serves as the notification settings hub, where each row opens another settings screen and a
 * hidden row opens a debug dialog for setting the country code. onCreate builds the title bar and
 * click handlers, then sends a screen report whose sixth value is 1 when notifications are enabled
 * and 2 when they are not. The dialog is held in countryDialog while open and cleared on dismiss,
 * which keeps a second copy from opening.
 */
package com.app.notification;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.app.live.activity.BaseActivity;
import com.app.live.boost.view.BoostSwitchActivity;
import com.app.live.uicommon.R;
import com.app.live.utils.CommonsSDK;
import com.app.user.PushTipManager;
import com.app.user.login.view.ui.ActCustomTitleLayout;
import com.app.util.PermissionUtil;

import app.global.CountryCodeSetter;
import app.live.config.ToastUtils;
import app.net.callback.DensityUtil;
import app.dialog.ManagedDialog;

public class MainNotificationSettingAct extends BaseActivity {
	// 标题
	public ActCustomTitleLayout titleLayout;
	/**
	 * Fast-tap counter and time of the previous tap for the hidden debug row.
	 */
	public int mClickCount = 0;
	public long mLastClickTime;
	public ManagedDialog countryDialog;
	public EditText countryInput;

	/**
	 * Trims and upper-cases the input, so " us " becomes "US". Blank input only shows a toast and
	 * leaves the country code unchanged.
	 */
	public final void applyCountryCode() {
		String text = countryInput.getText().toString().trim().toUpperCase();
		if (TextUtils.isEmpty(text)) {
			ToastUtils.showToastFromText(this, "You did not enter anything!", 0);
			return;
		}
		CountryCodeSetter.setCountryCode(text);
		ToastUtils.showToastFromText(this, "you have set the country code to " + text, 0);
	}

	/**
	 * Returns at once while a dialog is open; countryDialog is cleared in onDismiss, so the next
	 * seven fast taps can open it again.
	 */
	public final void showCountryDialog() {
		if (countryDialog != null) {
			return;
		}
		ManagedDialog dialog = new ManagedDialog(this);
		countryDialog = dialog;
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = LayoutInflater.from(this);
		View layout = inflater.inflate(R.layout.dialog_debug_country_code_fun, null);
		dialog.setContentView(layout);
		dialog.setCanceledOnTouchOutside(false);

		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setBackgroundDrawable(new BitmapDrawable());

		WindowManager.LayoutParams params = window.getAttributes();
		// The window is fixed at 288 by 212 dp and centred.
		params.height = DensityUtil.dpToPx(212.0f);
		params.width = DensityUtil.dpToPx(288.0f);
		window.setGravity(Gravity.CENTER);
		window.setAttributes(params);
		// countryInput is replaced with the new dialog's field each time the dialog is built.
		countryInput = layout.findViewById(R.id.input_et);
		countryInput.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSoftInput(v);
			}
		});
		TextView okBtn = layout.findViewById(R.id.ok_button);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the code is applied, and the input is still read
				// through countryInput afterwards.
				countryDialog.dismiss();
				applyCountryCode();
			}
		});

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				countryDialog = null;
			}
		});
		dialog.show();
	}

	public final void initView() {
		titleLayout = findViewById(R.id.layout_title);
		titleLayout.withTitleBack();
		titleLayout.withTitleText();
		titleLayout.setTitleText(getString(R.string.notifications));
		titleLayout.setOnComponentClicked(new ActCustomTitleLayout.ComponentClickListener() {
			@Override
			public void onComponentClicked(View view, byte componentIndex) {
				switch (componentIndex) {
					case 2: // 返回按钮被点击
						onBackPressed();
						break;
					default:
						break;
				}
			}
		});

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
				PlatformNotificationSettingAct.start(MainNotificationSettingAct.this);
			}
		});
		// Hidden in the Welvarex flavor; the click listener is still set.
		findViewById(R.id.item_setting_rich).setVisibility(CommonsSDK.isWelvarexFlavor() ? View.GONE : View.VISIBLE);
		findViewById(R.id.item_setting_rich).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RichNoticeSettingAct.launch(MainNotificationSettingAct.this);
			}
		});

		//国家改变: 快速连续点击7次打开调试对话框
		findViewById(R.id.debug_fun).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				long now = System.currentTimeMillis();
				String message = "MainNotificationSettingAct :: onClick() mClickCount = " + mClickCount;
				// Each tap within 300 ms of the previous one adds one, and a slower tap restarts
				// the count at 1. Example: seven taps 200 ms apart count 1 to 7, which opens the
				// dialog and resets the count to 0, so the next fast tap counts as 1 again.
				if (now - mLastClickTime < 300) {
					mClickCount++;
					if (mClickCount == 7) {
						showCountryDialog();
						mClickCount = 0; // 重置计数
					}
				} else {
					mClickCount = 1;
				}
				mLastClickTime = now;
			}
		});
		findViewById(R.id.item_boost).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BoostSwitchActivity.start(MainNotificationSettingAct.this);
			}
		});

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_notification_setting_main);
		initView();

		PushTipManager.report_kewl_notice_sr(1, 1, 999, 999, 999, PermissionUtil.isNotificationEnable() ? 1 : 2, 999, 999, 999);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
