/*
 * A dialog for editing the current account's gender and birthday, built as a wrapper that owns a
 * MemoryDialog. initDialog inflates the layout, preselects the account's gender and leaves save
 * disabled. Tapping the birthday field opens a MyDatePickDialog seeded from year, month and day.
 * onDateSelected parses the picked date, shows it, and enables save only if
 * UserUtils.isBirthdayValid2 accepts it. Save reads the gender from the selector, dismisses, sends
 * the edited account, and caches the account when the send succeeds; cancelling notifies an
 * optional IBirthdayCancelListener.
 */
package com.cmcm.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cmcm.livesdk.R;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.AttribEditHelper;
import com.cmcm.user.login.view.ui.GenderSelectLayout;
import com.cmcm.util.UserUtils;
import com.live.security.util.MemoryDialog;
import com.torrovex.cmvideo.chat.util.MyDatePickDialog;

public class BirthdayDialog implements DialogInterface.OnCancelListener , DialogInterface.OnDismissListener ,
		View.OnClickListener , MyDatePickDialog.DatePickerListener {

	public Context context ;

	public Dialog mDialog ;
	public GenderSelectLayout genderLayout;
	public TextView birthdayText;
	public TextView saveButton;
	public String gender ;
	public String birthday;
	public boolean dirty = false;
	public int genderIndex = 0;
	public int editClicked = 0;
	public int saveClicked = 0;

	public MyDatePickDialog datePickDialog;

	/**
	 * Seed for the date picker; updated from each picked date and reset to these values when
	 * parsing fails.
	 */
	public int year = 1990, month = 1, day = 1;
	public Dialog tipDialog;
	public IBirthdayCancelListener mListener;

	public BirthdayDialog(Context context) {
		this.context = context ;
		initDialog() ;
	}

	public final void initDialog() {
		mDialog = new MemoryDialog(context) ;
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_birthday,null) ;                                                          
		mDialog.setContentView(view);
		// Touches outside the dialog do not cancel it.
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setOnCancelListener(this);
		mDialog.setOnDismissListener(this);

		genderLayout = (GenderSelectLayout) view.findViewById(R.id.layout_select_gender);
		genderLayout.setOnGenderClickListener(genderClickListener);

		birthdayText = (TextView)view.findViewById(R.id.edit_birthday);
		saveButton = (TextView)view.findViewById(R.id.txt_save);

		birthdayText.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		// Save stays disabled until a date that passes validation is picked.
		saveButton.setEnabled(false);

		AccountInfo account = AccountManager.getInstance().getCurrentAccount() ;
		gender = account.gender ;

		// Account gender is a string: "1" maps to male, "0" to female, and anything else,
		// including null, to secret.
		if ("1".equals(gender)) {
			genderLayout.setGender(GenderSelectLayout.GENDER.MALE);
		} else if ("0".equals(gender)) {
			genderLayout.setGender(GenderSelectLayout.GENDER.FEMALE);
		} else {
			genderLayout.setGender(GenderSelectLayout.GENDER.SECRET);
		}
	}

	public GenderSelectLayout.OnClickGenderListener genderClickListener = new GenderSelectLayout.OnClickGenderListener() {
		@Override
		public void onMaleClicked() {
			gender = "1";
			dirty = true;
		}

		@Override
		public void onFemaleClicked() {
			gender = "0";
			dirty = true;
		}

		@Override
		public void onSecretClicked() {
			gender = "-1";
			dirty = true;
		}
	};

	@Override
	public void onDismiss(DialogInterface dialog) {
	}

	@Override
	public void onDateSelected(String birthday) {
		// Expects year-month-day joined by hyphens, e.g. "1995-07-20" gives year 1995, month 7,
		// day 20; a string without exactly three parts keeps the previous values, and any
		// non-numeric part resets all three to the defaults.
		try {
			String[] s = birthday.split("-");
			if (s.length == 3) {
				year = Integer.parseInt(s[0]);
				month = Integer.parseInt(s[1]);
				day = Integer.parseInt(s[2]);
			}

		} catch (Exception e) {
			e.printStackTrace();
			year = 1990;
			month = 1;
			day = 1;
		}

		// The raw string is kept and shown even when parsing failed or the date is rejected.
		this.birthday = birthday;

		birthdayText.setTextColor(Color.rgb(0x33, 0x33, 0x33));
		birthdayText.setText(this.birthday);
		if (!UserUtils.isBirthdayValid2(year, month, day)) {
			showInvalidDateDialog();
			saveButton.setEnabled(false);
		} else {
			saveButton.setEnabled(true);
		}
	}

	public final void saveBirthday() {
		// 保存gender
		if (genderLayout.getGender() == GenderSelectLayout.GENDER.MALE) {
			gender = "1";
		} else if (genderLayout.getGender() == GenderSelectLayout.GENDER.FEMALE) {
			gender = "0";
		} else {
			gender = "-1";
		}

		mDialog.dismiss();

		// Edits go to the object returned by clone(); the current account is cached only when the
		// callback reports ok.
		AccountInfo account = AccountManager.getInstance().getCurrentAccount().clone();
		account.birthday = birthday;
		account.gender = gender;

		AttribEditHelper.sendTextAttrib(account, null, new AttribEditHelper.OnAttribEditCallback() {
			@Override
			public void onResult(boolean ok, int errorCode) {
				if (ok) {
					AccountManager.getInstance().cacheCurrentAccount();
				}
			}
		});
	}

	public final void showInvalidDateDialog() {
		// Only one tip dialog at a time; its dismiss listener clears the field so a later invalid
		// pick can show it again.
		if (tipDialog != null) {
			return;
		}
		tipDialog = DialogSdkUtil.createAgeLimitDialog(this.context);
		tipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				tipDialog = null;
			}
		});
		tipDialog.setCanceledOnTouchOutside(false);
		tipDialog.show();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (mListener != null) {
			mListener.onCancelled();
		}
	}

	public void setCancelListener(IBirthdayCancelListener l) {
		mListener = l;
	}

	@Override
	public void onClick(View view) {
		int i = view.getId() ;
		if (i ==  R.id.edit_birthday) {
			openDatePicker();
			editClicked = 1;

		} else if (i == R.id.txt_save) {
			saveBirthday();
			saveClicked = 1;

		}
	}

	/**
	 * A new picker is built on every open so it starts at the latest year, month and day.
	 */
	public final void openDatePicker() {
		createDatePicker();
		datePickDialog.showPicker();
	}

	public final void createDatePicker() {
		datePickDialog = new MyDatePickDialog(context, year, month, day);
		datePickDialog.setDatePickerListener(this);
	}

	public interface IBirthdayCancelListener {
		void onCancelled();
	}

	@Override
	public void onPickerClosed() {
		
	}
}
