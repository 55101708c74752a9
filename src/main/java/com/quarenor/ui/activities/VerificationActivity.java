/*
 * Hosts the verification screen: a VerificationFragment in the main container plus an
 * UploaderFragment added without a view, both found again by tag after recreation. Bus events
 * drive the flow: an UPDATE from the fragment starts a photo upload, whose matching
 * UploadedPhotoEvent opens the submitted dialog. A service-item click or that dialog's positive
 * button starts the twoo action, a Facebook login followed by a VerifyWithFacebookRequest, or a
 * contacts import from a device account. Request ids kept in fields tie each result event back to
 * the request this activity sent, and handlers reset them to 0 once handled.
 */
package com.quarenor.ui.activities;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.quarenor.R;
import com.quarenor.TwooApp;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.busevents.DialogEvent;
import com.quarenor.model.busevents.UploadedPhotoEvent;
import com.quarenor.model.data.User;
import com.quarenor.system.action.ActionFragment;
import com.quarenor.system.action.actions.VerifyWithTwoo;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.InviteImportListRequest;
import com.quarenor.system.api.request.VerifyWithFacebookRequest;
import com.quarenor.system.event.Bus;
import com.quarenor.system.logging.Timber;
import com.quarenor.system.storage.preference.Preference;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.base.AbstractActionBarActivity;
import com.quarenor.ui.dialog.VerificationSubmittedDialog;
import com.quarenor.ui.helper.DialogHelper;
import com.quarenor.ui.helper.FragmentHelper;
import com.quarenor.ui.helper.IntentHelper;
import com.quarenor.ui.helper.Threading;
import com.quarenor.ui.helper.Toaster;
import com.quarenor.ui.upload.UploaderFragment;
import com.quarenor.ui.verification.VerificationFragment;
import com.quarenor.ui.verification.VerificationService;
import com.quarenor.ui.verification.VerifiedServiceItem;
import com.quarenor.util.AccountsUtil;

import java.util.ArrayList;
import java.util.List;

public class VerificationActivity extends AbstractActionBarActivity {

	/**
	 * Intent extra keys read in onCreate: EXTRA_MODE holds a serialized VerificationFragment.Mode
	 * and EXTRA_ABOUT_USER a serialized User.
	 */
	public static String EXTRA_MODE = "extra-mode";
	public static String EXTRA_ABOUT_USER = "extra-about-user";

	private String mVerificationFragmentTag = "VerificationFragmentTag";
	private String mUploaderFragmentTag = "UploaderFragmentTag";
	private VerificationFragment mVerificationFragment;
	private UploaderFragment mUploaderFragment;
	/**
	 * User whose verification is shown; after a successful Facebook request the CommFinishedEvent
	 * handler marks facebook as verified in this user's services map.
	 */
	private User mUser;
	/**
	 * Fetched again in onResume and onActivityResult so that login calls and result forwarding use
	 * an instance bound to this activity.
	 */
	private SimpleFacebook mSimpleFacebook;

	/**
	 * Ids of outstanding requests; the result handlers ignore events whose id differs and clear
	 * the matching field to 0 once its result arrives.
	 */
	private int mUploadPhotoRequestId;
	private int mVerifyWithFBRequestId;
	private int mImportRequestId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_single);
		ButterKnife.bind(this);

		getSupportActionBar().setTitle(R.string.verified_getready);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		FragmentTransaction ft = FragmentHelper.getMainTransaction();

		User user = null;
		// The extra takes precedence over the session's current user, so a caller can open the
		// screen about another user.
		if (getIntent().hasExtra(EXTRA_ABOUT_USER)) {
			user = (User) getIntent().getSerializableExtra(EXTRA_ABOUT_USER);
		} else {
			user = getState().getCurrentUser();
		}
		mUser = user;

		// Fragments are added only on a fresh start; after recreation the fragment manager
		// restores them, so they are looked up by tag instead of being added twice.
		if (savedInstanceState == null) {

			if(getIntent().hasExtra(EXTRA_MODE)) {
				// Only the mode-aware constructor receives the user; without the extra the default
				// constructor is used and no user is passed.
				mVerificationFragment = VerificationFragment.newInstance(user, (VerificationFragment.Mode) getIntent().getSerializableExtra(EXTRA_MODE));
			} else {
				mVerificationFragment = new VerificationFragment();
			}

			// Added without a container because it only performs uploads and shows nothing.
			mUploaderFragment = new UploaderFragment();

			ft.add(mUploaderFragment, mUploaderFragmentTag);
			ft.add(R.id.main_fragment_container, mVerificationFragment, mVerificationFragmentTag);
		} else {
			mVerificationFragment = (VerificationFragment) getSupportFragmentManager().findFragmentByTag(mVerificationFragmentTag);
			mUploaderFragment = (UploaderFragment) getSupportFragmentManager().findFragmentByTag(mUploaderFragmentTag);
		}


		// The caller gets RESULT_OK however the screen is left, since no other result is set in
		// this activity.
		setResult(Activity.RESULT_OK);
	}


	@Override
	public void onResume() {
		super.onResume();

		mSimpleFacebook = SimpleFacebook.getInstance(this);
	}


	@Override
	public void registerToEventBus() {
		Bus.COMPONENT.register(this, ComponentEvent.class, UploadedPhotoEvent.class);
		Bus.DIALOG.register(this, DialogEvent.class);
		Bus.COMM.register(this, CommFinishedEvent.class);
	}

	@Override
	public void unRegisterFromEventBus() {
		Bus.COMPONENT.unregister(this);
		Bus.DIALOG.unregister(this);
		Bus.COMM.unregister(this);
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(ComponentEvent event) {
		if (event.componentClass.equals(VerificationFragment.class)) {
			if(event.action.equals(ComponentEvent.Action.UPDATE)) {
				mUploadPhotoRequestId = IntentHelper.generateServiceRequestId();
				mUploaderFragment.startUploadVerificationPhoto(mUploadPhotoRequestId);
			}
		}

		if (event.componentClass.equals(VerifiedServiceItem.class)) {
			if(event.action.equals(ComponentEvent.Action.CLICK)) {

				VerificationService service = (VerificationService) event.selectedData;

				switch(service) {
					case twoo:
						ActionFragment.makeRequest(IntentHelper.generateServiceRequestId(), new VerifyWithTwoo(getState()));
						break;
					case facebook:

						// Login completes asynchronously, and only onLogin continues the flow. It
						// saves the token in app preferences and sends the verification request
						// whose id the CommFinishedEvent handler matches. Failures are only
						// logged, and cancel does nothing.
						OnLoginListener onLoginListener = new OnLoginListener() {

							@Override
							public void onFail(String reason) {
								Timber.e("Couldn't log into Facebook: " + reason);
							}

							@Override
							public void onException(Throwable throwable) {
								Timber.e(throwable);
							}

							@Override
							public void onLogin(String accessToken, List<Permission> acceptedPermissions, List<Permission> declinedPermissions) {
								Timber.i("Logged in");
								Preference prefs = new Preference(getApplicationContext(), Preference.APP);
								prefs.put("com.quarenor.preferences.FACEBOOK_ACCESS_TOKEN", accessToken);

								mVerifyWithFBRequestId = Requestor.send(
										getApplicationContext(),
										new VerifyWithFacebookRequest(accessToken));
							}

							@Override
							public void onCancel() {

							}
						};
						mSimpleFacebook.login(onLoginListener);

						break;
					case googleplus:
						// The progress dialog stays up until something hides it; importGoogleList
						// hides it itself when no account yields a request.
						DialogHelper.showProgressDialog(getSupportFragmentManager(), 0);

						importGoogleList();

						break;
				}
			}
		}
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(CommFinishedEvent event) {
		if(event.requestId == mVerifyWithFBRequestId) {
			mVerifyWithFBRequestId = 0;

			if(event.bundle.getBoolean(VerifyWithFacebookRequest.RESULT_SUCCESS, false)) {
				Toaster.show(this, Sentence.get(R.string.verification_facebook_success));
				mUser.getVerified().getServices().put(VerificationService.facebook.getId(), true);
			} else {
				Toaster.show(this, Sentence.get(R.string.verification_facebook_fail));
			}
		}
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(DialogEvent event) {

		if (event.dialogclass.equals(VerificationSubmittedDialog.class)) {
			if(event.action.equals(DialogEvent.Action.POSITIVE)) {

				VerificationService service = (VerificationService) event.selectedData;

				switch(service) {
					case twoo:
						ActionFragment.makeRequest(IntentHelper.generateServiceRequestId(), new VerifyWithTwoo(getState()));
						break;
					case facebook:

						OnLoginListener onLoginListener = new OnLoginListener() {

							@Override
							public void onFail(String reason) {
								Timber.e("Couldn't log into Facebook: " + reason);
							}

							@Override
							public void onException(Throwable throwable) {
								Timber.e(throwable);
							}

							@Override
							public void onLogin(String accessToken, List<Permission> acceptedPermissions, List<Permission> declinedPermissions) {
								Timber.i("Logged in");
								Preference prefs = new Preference(getApplicationContext(), Preference.APP);
								prefs.put("com.quarenor.preferences.FACEBOOK_ACCESS_TOKEN", accessToken);

								mVerifyWithFBRequestId = Requestor.send(
										getApplicationContext(),
										new VerifyWithFacebookRequest(accessToken));
							}

							@Override
							public void onCancel() {

							}
						};
						mSimpleFacebook.login(onLoginListener);

						break;
					case googleplus:
						DialogHelper.showProgressDialog(getSupportFragmentManager(), 0);

						importGoogleList();
						break;
				}
			}
		}

		if (event.dialogclass.equals(VerificationSubmittedDialog.class)) {
			if(event.action.equals(DialogEvent.Action.NEGATIVE)) {
				finish();
			}
		}
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(UploadedPhotoEvent event) {
		if(event.requestId == mUploadPhotoRequestId) {
			mUploadPhotoRequestId = 0;

			if(!event.isCancelled) {
				DialogHelper.showVerificationSubmittedDialog(getSupportFragmentManager(), 0, getState());
			}
		}
	}



	/**
	 * Account lookup runs off the main thread and imports only the first account that has
	 * contacts; with two such accounts, only index 0 is used. The request id is written from that
	 * background thread.
	 */
	protected void importGoogleList() {
		Threading.onBackground(new Runnable() {
			@Override
			public void run() {
				Context context = TwooApp.getAppContext();
				if (AccountsUtil.hasAccounts(context)) {
					ArrayList<Account> accounts = AccountsUtil.accountsWithContacts(context);
					if (accounts.size() >= 1) {
						String accountType = accounts.get(0).type;
						String accountName = accounts.get(0).name;

						mImportRequestId = Requestor.send(
								context, new InviteImportListRequest(accountType, accountName, true, true));
						return;
					}
				}
				// No request was sent, so no result will close the progress dialog.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						DialogHelper.hideProgressDialog(getSupportFragmentManager());
					}
				});
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// onActivityResult runs before onResume, so after recreation the field may still be unset;
		// the instance is fetched before the login result is forwarded.
		mSimpleFacebook = SimpleFacebook.getInstance(this);
		mSimpleFacebook.onActivityResult(requestCode, resultCode, data);

		super.onActivityResult(requestCode, resultCode, data);
	}
}
