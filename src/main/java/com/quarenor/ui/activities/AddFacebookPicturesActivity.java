/*
 * Registration step that lets the user pick a Facebook photo. On every resume it logs in through
 * SimpleFacebook, then requests the user's photos and passes a non-empty list to the
 * AddFacebookPhotoFragment inside the FbWallFragment container. A cancelled or failed login, a
 * failed photo request, an empty list or a confirmed skip dialog all go through skipThisStep,
 * which records a skip, opens home and finishes. onActivityResult passes results on to
 * SimpleFacebook, which needs them to complete its login flow.
 */
package com.quarenor.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.ButterKnife;

import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Photo;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnPhotosListener;
import com.quarenor.R;
import com.quarenor.model.busevents.DialogEvent;
import com.quarenor.system.analytics.Tracker;
import com.quarenor.system.event.Bus;
import com.quarenor.system.logging.Timber;
import com.quarenor.ui.base.AbstractActionBarActivity;
import com.quarenor.ui.dialog.ConfirmSomethingDialog;
import com.quarenor.ui.facebook.AddFacebookPhotoFragment;
import com.quarenor.ui.helper.DialogHelper;
import com.quarenor.ui.helper.FragmentHelper;
import com.quarenor.ui.helper.IntentHelper;
import com.quarenor.ui.helper.Toaster;

import java.util.List;

/**
 * Activity for selecting a facebook picture.
 */
public class AddFacebookPicturesActivity extends AbstractActionBarActivity {


    /**
     * Obtained in onResume, or in onActivityResult if a result arrives first.
     */
    private SimpleFacebook mSimpleFacebook;

    /**
     * Receives the photo list. Its tag is how the restored instance is found after recreation.
     */
    public AddFacebookPhotoFragment mFacebookPhotoFragment;
    public String mFacebookPicturesFragmentTag = "FacebookPictureFragment";

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903065);
        ButterKnife.bind(this);
        getSupportActionBar().setTitle(R.string.register_facebook_pictures_title);

        // After recreation the restored fragment is reused; otherwise a new one is created. It is
        // the one that receives the photo list.
        if (savedInstanceState != null) {
            mFacebookPhotoFragment = (AddFacebookPhotoFragment) getSupportFragmentManager().findFragmentByTag(mFacebookPicturesFragmentTag);
        }
        if (mFacebookPhotoFragment == null) {
            mFacebookPhotoFragment = new AddFacebookPhotoFragment();
            FragmentTransaction trans = FragmentHelper.getMainTransaction();
            trans.add(R.id.FbWallFragment, mFacebookPhotoFragment, mFacebookPicturesFragmentTag);
        }

        Tracker.getTracker().trackEvent("register", "add-facebook", "show", 0);
        Tracker.getTracker().trackEvent("facebook", "get-photos", "register", 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Login and the photo request run again on every resume, not only on the first creation.
        mSimpleFacebook = SimpleFacebook.getInstance(this);
        OnLoginListener onLoginListener = new OnLoginListener() {

            @Override
            public void onLogin(final String accessToken, final List<Permission> acceptedPermissions, final List<Permission> declinedPermissions) {
                Timber.i("Logged in");

                // A non-empty list goes to the fragment. An empty list, onFail or onException
                // skips the step. onFail wraps the reason in a RuntimeException so both kinds of
                // error share one logging and skip path.
                OnPhotosListener onYourInfoListener = new OnPhotosListener() {
                    @Override
                    public void onComplete(final List<Photo> response) {
                        Timber.i("Number of photos = " + response.size());
                        if (response.isEmpty()) {
                            skipThisStep();
                        } else {
                            mFacebookPhotoFragment.setCollection(response);
                        }
                    }

                    @Override
                    public void onFail(final String reason) {
                        onException(new RuntimeException(reason));
                    }

                    @Override
                    public void onException(final Throwable throwable) {
                        Timber.e(throwable);
                        skipThisStep();
                    }
                };
                mSimpleFacebook.getPhotos(onYourInfoListener);
            }

            @Override
            public void onCancel() {
                skipThisStep();
            }

            @Override
            public void onFail(final String reason) {
                Timber.e("Couldn't log into Facebook: " + reason);
                skipThisStep();
            }

            @Override
            public void onException(final Throwable throwable) {
                Timber.e(throwable);
                skipThisStep();
            }
        };

        // Starts the login. The photo request is chained inside onLogin, so it only runs after a
        // successful login.
        mSimpleFacebook.login(onLoginListener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.action_skip:
                // Skip confirm dialog with request id 0. Only its positive answer is acted on, in
                // onEventMainThread.
                DialogHelper.showConfirmSomethingDialog(
                        getSupportFragmentManager(),
                        0,
                        R.string.required,
                        R.string.register_facebook_skip_message,
                        R.string.ok_button,
                        R.string.cancel_button,
                        R.string.skip
                );
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(2131623947, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void registerToEventBus() {
        Bus.DIALOG.register(this, DialogEvent.class);
    }

    @Override
    public void unRegisterFromEventBus() {
        Bus.DIALOG.unregister(this);
    }

    public void onEventMainThread(final DialogEvent event) {
        // A positive answer from any ConfirmSomethingDialog skips the step; the request id is not
        // compared.
        if (event.dialogclass.equals(ConfirmSomethingDialog.class) && event.action == DialogEvent.Action.POSITIVE) {
            skipThisStep();
        }
    }

    /**
     * Also reached on login or photo failures and on an empty photo list, so all of those are
     * tracked as "skip" as well.
     */
    private void skipThisStep() {
        Tracker.getTracker().trackEvent("register", "add-facebook", "skip", 0);
        startActivity(IntentHelper.getIntentHome(this));
        Toaster.show(this, R.string.register_congrats_title);
        finish();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // SimpleFacebook must receive the result for its login flow to finish. The result can
        // arrive before onResume after recreation, so the instance is obtained here if needed.
        if (mSimpleFacebook == null) {
            mSimpleFacebook = SimpleFacebook.getInstance(this);
        }
        mSimpleFacebook.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
