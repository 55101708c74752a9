/*
 * Signs a user in with email and password or through the Facebook wrapper, and offers registration
 * and password recovery. Both login paths end in doLogin, which locks the form, hashes the
 * password and sends a LoginUserRequest. The FACEBOOK_ACCESS_LOGIN preference records which path
 * started the login, which decides the button that shows loading and how the result is read.
 * Results arrive as bus events matched against stored request ids. A referrer saved in preferences
 * triggers an SSO dialog whose confirmation runs an auto-login.
 */
package com.quarenor.ui.activities;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnLogoutListener;
import com.quarenor.R;
import com.quarenor.model.busevents.CommErrorEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.DialogEvent;
import com.quarenor.model.constant.ApiResultError;
import com.quarenor.model.data.User;
import com.quarenor.system.analytics.Tracker;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.LoginUserRequest;
import com.quarenor.system.api.request.RecoverPasswordRequest;
import com.quarenor.system.api.request.Request;
import com.quarenor.system.event.Bus;
import com.quarenor.system.logging.Timber;
import com.quarenor.system.storage.preference.Preference;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.base.AbstractActivity;
import com.quarenor.ui.custom.ProgressButton;
import com.quarenor.ui.dialog.ForgotPasswordDialog;
import com.quarenor.ui.helper.ActivityHelper;
import com.quarenor.ui.helper.DialogHelper;
import com.quarenor.ui.helper.IntentHelper;
import com.quarenor.ui.helper.LaunchHelper;
import com.quarenor.ui.helper.Toaster;
import com.quarenor.util.AccountsUtil;
import com.quarenor.util.EncryptionUtil;
import com.quarenor.util.UserUtil;

import java.util.List;

public class LoginActivity extends AbstractActivity {
	/**
	 * The first extra, when present, opens the forgot-password dialog at creation; the second
	 * carries a Location sent with login requests.
	 */
	public static String EXTRA_SHOW_FORGETPASS = "EXTRA_SHOW_FORGETPASS";
	public static String EXTRA_LOGIN_LOCATION = "EXTRA_LOGIN_LOCATION";

	@Bind(R.id.login_loginbutton)
	ProgressButton mLoginbutton;

	@Bind(R.id.login_facebookloginbutton)
	ProgressButton mFacebookLoginbutton;

	@Bind(R.id.login_registerbutton)
	Button mRegisterbutton;

	@Bind(R.id.login_edittext_email)
	AutoCompleteTextView mEmailEdit;

	@Bind(R.id.login_edittext_password)
	EditText mPasswordEdit;

	/**
	 * Ids stay -1 until a request is sent or the SSO dialog is shown, and event handlers compare
	 * against them.
	 */
	protected int mForgotPasswordRequestId = -1;
	protected int mSsoDialogRequestId = -1;

	private int mLoginRequestId = -1;

	private SimpleFacebook mSimpleFacebook;

	private Preference appPreference;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_login);
		ButterKnife.bind(this);

		if (getIntent().hasExtra(EXTRA_SHOW_FORGETPASS)) {
			// Runs before the email field is filled from preferences below, so this dialog opens
			// without a prefilled email.
			onForgotClick();
		}

		appPreference = new Preference(this, Preference.APP);

		mLoginbutton.setText(Sentence.get(R.string.login_button));
		mRegisterbutton.setText(Sentence.get(R.string.login_register_button));

		// Restores the last saved username, or an empty field if none is stored.
		mEmailEdit.setText(appPreference.get("com.quarenor.preferences.LOGIN_USERNAME", ""));

		ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line,
				AccountsUtil.getEmailAddresses(this));
		mEmailEdit.setAdapter(adapter);

		mPasswordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// The keyboard's Go action on the password field acts like tapping the login
				// button.
				if (actionId == EditorInfo.IME_ACTION_GO) {
					onLoginClick();
					handled = true;
				}
				return handled;
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Fetched on each resume; onActivityResult also fetches it if a result arrives while it is
		// still null.
		mSimpleFacebook = SimpleFacebook.getInstance(LoginActivity.this);
		// The SSO dialog is shown on every resume while the referrer flag is true; its id is kept
		// so the DialogEvent handler can match the confirmation.
		if (appPreference.get("PREF_REFERRER", false)) {
			mSsoDialogRequestId = IntentHelper.generateServiceRequestId();
			DialogHelper.showSSODialog(getSupportFragmentManager(), mSsoDialogRequestId,
					appPreference.get("PREF_REFERRER_FIRSTNAME", ""),
					appPreference.get("PREF_REFERRER_AVATARURL", ""));
		}
	}

	@Override
	public void registerToEventBus() {
		Bus.DIALOG.register(this, DialogEvent.class);
		Bus.COMM.register(this, CommErrorEvent.class, CommFinishedEvent.class);
	}

	@Override
	public void unRegisterFromEventBus() {
		Bus.DIALOG.unregister(this);
		Bus.COMM.unregister(this);
	}

	@OnClick(R.id.login_facebookloginbutton)
	protected void onFBLoginClick() {
		Tracker.getTracker().trackEvent("facebook", "connect", "login", 0);

		OnLoginListener onLoginListener = new OnLoginListener() {
			@Override
			public void onLogin(String accessToken, List<Permission> acceptedPermissions,
					List<Permission> declinedPermissions) {
				Timber.i("Logged in");

				appPreference.put("com.quarenor.preferences.FACEBOOK_ACCESS_TOKEN", accessToken);
				// The flag is set before doLogin so that doLogin and both result handlers treat
				// this as a Facebook login.
				appPreference.put("com.quarenor.preferences.FACEBOOK_ACCESS_LOGIN", true);

				doLogin();
			}

			@Override
			public void onCancel() {
				// Cancel, failure and exception all reset the same button states so the user can
				// retry.
				mFacebookLoginbutton.disableLoadingState();
				mLoginbutton.setEnabled(true);
			}

			@Override
			public void onFail(String reason) {
				Timber.e("Couldn't log into Facebook: " + reason);
				mFacebookLoginbutton.disableLoadingState();
				mLoginbutton.setEnabled(true);
			}

			@Override
			public void onException(Throwable throwable) {
				Timber.e(throwable);
				mFacebookLoginbutton.disableLoadingState();
				mLoginbutton.setEnabled(true);
			}
		};

		mSimpleFacebook.login(onLoginListener);
	}

	@OnClick(R.id.login_loginbutton)
	protected void onLoginClick() {
		// The email is checked first, so at most one toast is shown. A valid form clears the
		// Facebook flag so the result is read as a password login.
		if (mEmailEdit.getText().length() == 0) {
			Toaster.show(this, R.string.error_login_username_required);
		} else if (mPasswordEdit.getText().length() == 0) {
			Toaster.show(this, R.string.error_login_password_required);
		} else {
			appPreference.put("com.quarenor.preferences.FACEBOOK_ACCESS_LOGIN", false);
			doLogin();
		}
	}

	@OnClick(R.id.login_registerbutton)
	protected void onRegisterClick() {
		Intent registerIntent = IntentHelper.getIntentRegister(this);
		// Prefills registration with whatever is typed, leaving out empty fields.
		if (!TextUtils.isEmpty(mEmailEdit.getText().toString())) {
			registerIntent.putExtra(RegisterActivity.EXTRA_EMAIL, mEmailEdit.getText().toString());
		}
		if (!TextUtils.isEmpty(mPasswordEdit.getText().toString())) {
			registerIntent.putExtra(RegisterActivity.EXTRA_PASSWORD, mPasswordEdit.getText().toString());
		}
		startActivity(registerIntent);
	}

	@OnClick(R.id.login_forgot_password)
	protected void onForgotClick() {
		// The generated dialog id is not stored; the recovery request id is set only when the
		// dialog's positive action arrives as a DialogEvent.
		if (mEmailEdit.getText().length() > 0) {
			DialogHelper.showForgotPasswordDialog(getSupportFragmentManager(),
					IntentHelper.generateServiceRequestId(), mEmailEdit.getText().toString());
		} else {
			DialogHelper.showForgotPasswordDialog(getSupportFragmentManager(),
					IntentHelper.generateServiceRequestId());
		}
	}

	/**
	 * The button matching the login path shows loading and the other is disabled. Both text fields
	 * are locked until a CommError or CommFinished event for mLoginRequestId releases them.
	 */
	private void doLogin() {
		if (appPreference.get("com.quarenor.preferences.FACEBOOK_ACCESS_LOGIN", false)) {
			mFacebookLoginbutton.enableLoadingState();
			mLoginbutton.setEnabled(false);
		} else {
			mLoginbutton.enableLoadingState();
			mFacebookLoginbutton.setEnabled(false);
		}
		ActivityHelper.hideSoftKeyboard(this);
		mPasswordEdit.setEnabled(false);
		mEmailEdit.setEnabled(false);

		Location loginLocation = null;
		if (getIntent().hasExtra(EXTRA_LOGIN_LOCATION)) {
			// A location is attached only when the launching intent supplied one; otherwise the
			// request gets null.
			loginLocation = getIntent().getParcelableExtra(EXTRA_LOGIN_LOCATION);
		}

		// Hashes the password text as typed, even on the Facebook path, where it may be empty.
		String hashedPassword = EncryptionUtil.createBase64HashFromString(this, mPasswordEdit.getText().toString());

		// Keeping the returned id is what lets the bus handlers recognise this login's result.
		mLoginRequestId = Requestor.send(this, new LoginUserRequest(mEmailEdit.getText().toString(), hashedPassword,
				loginLocation));
	}

	public void onEventMainThread(CommErrorEvent event) {
		Timber.i(event.toString());
		// A recovery error shows the translated message followed by the error's owner string.
		if (event.requestId == mForgotPasswordRequestId) {
			ApiResultError resource = event.exception.getMessageEnum();
			DialogHelper.showErrorDialog(
					getSupportFragmentManager(),
					IntentHelper.generateServiceRequestId(),
					Sentence.get(resource.getMessageRes()) + resource.getOwnerString());
		}
		if (event.requestId == mLoginRequestId) {
			// Reverses doLogin's locking, using the same flag to pick which button stops loading.
			if (appPreference.get("com.quarenor.preferences.FACEBOOK_ACCESS_LOGIN", false)) {
				mFacebookLoginbutton.disableLoadingState();
				mLoginbutton.setEnabled(true);
			} else {
				mLoginbutton.disableLoadingState();
				mFacebookLoginbutton.setEnabled(true);
			}
			mPasswordEdit.setEnabled(true);
			mEmailEdit.setEnabled(true);

			// An expired Facebook token logs out of Facebook, and the logout listener restarts the
			// Facebook login.
			if (event.exception.getMessageEnum().equals(ApiResultError.ERROR_FB_REFRESH_TOKEN)) {
				OnLogoutListener onLogoutListener = new OnLogoutListener() {
					@Override
					public void onLogout() {
						Timber.i("You are logged out");
						onFBLoginClick();
					}
				};
				mSimpleFacebook.logout(onLogoutListener);
			} else {
				ApiResultError resource = event.exception.getMessageEnum();
				DialogHelper.showErrorDialog(
						getSupportFragmentManager(),
						IntentHelper.generateServiceRequestId(),
						Sentence.get(resource.getMessageRes()) + resource.getOwnerString());
			}
		}
	}

	public void onEventMainThread(CommFinishedEvent event) {
		Timber.i(event.toString());
		if (event.requestId == mForgotPasswordRequestId) {
			Toaster.show(this, R.string.recover_pass_success);
		}
		if (event.requestId == mLoginRequestId) {
			// Reset so a later event carrying the old id is no longer treated as this login's
			// result.
			mLoginRequestId = 0;
			boolean isFacebookLogin = appPreference.get("com.quarenor.preferences.FACEBOOK_ACCESS_LOGIN", false);
			boolean result = event.bundle.getBoolean(Request.RESULT_SUCCESS, false);
			boolean isLogin = event.bundle.getBoolean(LoginUserRequest.RESULT_IS_LOGIN, false);

			if (isFacebookLogin) {
				mFacebookLoginbutton.disableLoadingState();
				mLoginbutton.setEnabled(true);
			} else {
				mLoginbutton.disableLoadingState();
				mFacebookLoginbutton.setEnabled(true);
			}
			mPasswordEdit.setEnabled(true);
			mEmailEdit.setEnabled(true);

			if (result) {
				// Goes home when the server reports a login on the Facebook path, or a non-login
				// on the password path. Example: isLogin false with Facebook leads to registration
				// or pictures; isLogin true with password leads to the error toast.
				if ((isLogin && isFacebookLogin) || (!isLogin && !isFacebookLogin)) {
					Intent intent = IntentHelper.getIntentHome(this);
					Bundle resultBundle = event.bundle;
					// A start-page URI replaces the home intent only if it resolves to an intent.
					if (resultBundle.containsKey(LoginUserRequest.RESULT_START_PAGE)) {
						Intent intentStartpage = LaunchHelper.getIntentForURI(this,
								resultBundle.getString(LoginUserRequest.RESULT_START_PAGE));
						if (intentStartpage != null) {
							intent = intentStartpage;
						}
					}
					startActivity(intent);
				} else {
					if (isFacebookLogin) {
						User fbUser = (User) event.bundle.getSerializable(LoginUserRequest.RESULT_FB_USER);
						// An incomplete Facebook user goes to registration, prefilled and marked
						// as from Facebook; a complete one goes to adding Facebook pictures.
						if (!UserUtil.isUserComplete(fbUser)) {
							Intent intent = IntentHelper.getIntentRegister(this);
							intent.putExtra(RegisterActivity.EXTRA_IS_FROMFACEBOOK, true);
							intent.putExtra(RegisterActivity.EXTRA_PREFILLEDUSER, fbUser);
							startActivity(intent);
						} else {
							startActivity(IntentHelper.getIntentAddFacebookPictures(this));
						}
					} else {
						Toaster.show(this, R.string.error_login_error);
					}
				}
			} else {
				Toaster.show(this, R.string.error_login_error);
			}
		}
	}

	public void onEventMainThread(DialogEvent event) {
		// The recovery dialog is matched by class, not request id, and its selected data is the
		// email string.
		if (event.dialogclass.equals(ForgotPasswordDialog.class) && event.action == DialogEvent.Action.POSITIVE) {
			mForgotPasswordRequestId = Requestor.send(this,
					new RecoverPasswordRequest((String) event.selectedData));
		}
		if (event.requestId == mSsoDialogRequestId && event.action == DialogEvent.Action.POSITIVE) {
			Location loginLocation = null;
			if (getIntent().hasExtra(EXTRA_LOGIN_LOCATION)) {
				loginLocation = getIntent().getParcelableExtra(EXTRA_LOGIN_LOCATION);
			}

			// Copies the referrer's keys into the login keys that the auto-login reads. Its
			// returned id goes into mLoginRequestId, so its result is handled like a normal login.
			appPreference.put("com.quarenor.preferences.LOGIN_KEY", appPreference.get("PREF_REFERRER_LOGINKEY", ""));
			appPreference.put("com.quarenor.preferences.RANDOM_KEY", appPreference.get("PREF_REFERRER_RANDOMKEY", ""));

			mLoginRequestId = UserUtil.doAutoLoginByAnyMeans(this, loginLocation);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The wrapper can be null if a result arrives before onResume; it needs the result to
		// finish the Facebook login and call the listener.
		if (mSimpleFacebook == null) {
			mSimpleFacebook = SimpleFacebook.getInstance(LoginActivity.this);
		}
		mSimpleFacebook.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
}
