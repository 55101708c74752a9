/*
 * Registration step that asks the user for an avatar photo. It shows a gender-based placeholder
 * and a background chosen by country tier, and keeps a headless UploaderFragment to do the upload.
 * The screen leaves for home only through done(), which runs when an UploadedPhotoEvent reports a
 * finished upload or when the user confirms the skip dialog. Back is swallowed, so those two
 * events are the only ways out. Bus subscriptions for both event types are set up in the
 * base-class register hooks.
 */
package com.quarenor.ui.activities;

import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarenor.R;
import com.quarenor.model.busevents.DialogEvent;
import com.quarenor.model.busevents.UploadedPhotoEvent;
import com.quarenor.model.constant.GenderEnum;
import com.quarenor.model.constant.ImageCountryTier;
import com.quarenor.system.analytics.Tracker;
import com.quarenor.system.event.Bus;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.base.AbstractActionBarActivity;
import com.quarenor.ui.dialog.ConfirmSomethingDialog;
import com.quarenor.ui.helper.DialogHelper;
import com.quarenor.ui.helper.FragmentHelper;
import com.quarenor.ui.helper.IntentHelper;
import com.quarenor.ui.helper.Toaster;
import com.quarenor.ui.upload.UploaderFragment;

/**
 * Add Avatar screen
 */
public class AddAvatarActivity extends AbstractActionBarActivity {

    @Bind(R.id.avatar) ImageView mAvatar;
    @Bind(R.id.panel) ImageView mPanel;
    @Bind(R.id.waddaya_look_like) TextView mWaddayaLookLike;
    /**
     * Headless uploader fragment. After recreation it is looked up again by mUploaderTag so the
     * instance that is already running keeps handling the upload.
     */
    private UploaderFragment mUploader;
    private final String mUploaderTag = "uploaderTag";

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903064);
        ButterKnife.bind(this);
        getSupportActionBar().setTitle(R.string.register_avatar_title);
        Tracker.getTracker().trackEvent("register", "add-avatar", "show", 0);

        FragmentTransaction trans = FragmentHelper.getMainTransaction();
        // On first creation the uploader is added to the FragmentHelper transaction without a
        // container. On recreation the fragment manager restores it, so it is fetched by tag
        // instead of being added a second time.
        if (savedInstanceState == null) {
            mUploader = new UploaderFragment();
            trans.add(mUploader, mUploaderTag);
        } else {
            if (getSupportFragmentManager().findFragmentByTag(mUploaderTag) != null) {
                mUploader = (UploaderFragment) getSupportFragmentManager().findFragmentByTag(mUploaderTag);
            }
        }
        mWaddayaLookLike.setText(Sentence.get(R.string.photo_upload_whatyoulooklike));
        // The placeholder depends only on the current user's gender: MALE gets one drawable and
        // every other gender gets the other.
        if (GenderEnum.getGenderByName(getState().getCurrentUser().getGender()).equals(GenderEnum.MALE)) {
            mAvatar.setImageResource(2130837692);
        } else {
            mAvatar.setImageResource(2130837690);
        }

        ImageCountryTier tier;
        // A missing location or country code anywhere in the chain throws NullPointerException,
        // which falls back to tierWE. If getTierForCountry returns null, the panel is left with
        // whatever image the layout gave it.
        try {
            tier = ImageCountryTier.getTierForCountry(getState().getCurrentUser().getLocation().getCountryiso());
        } catch (NullPointerException e) {
            tier = ImageCountryTier.tierWE;
        }

        if (tier != null) {
            mPanel.setImageResource(tier.getBackgroundPeopleRes());
        }
    }

    @Override
    public void registerToEventBus() {
        Bus.DIALOG.register(this, DialogEvent.class);
        Bus.COMPONENT.register(this, UploadedPhotoEvent.class);
    }

    @Override
    public void unRegisterFromEventBus() {
        Bus.DIALOG.unregister(this);
        Bus.COMPONENT.unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On platforms older than ECLAIR_MR1 the back key is sent to onBackPressed by hand, only
        // on its first press (repeat count 0). The super call still runs afterwards.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR_MR1) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Back is disabled on this screen.
    }

    @OnClick(R.id.ThisIsMeButton)
    public void onClickToUpload() {
        // The upload result arrives later as an UploadedPhotoEvent, handled below. The arguments
        // are passed to the uploader exactly as written.
        mUploader.startUploadAvatar(200, true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // Skip opens a confirm dialog with request id 0. A positive answer comes back as a
            // DialogEvent and is handled in onEventMainThread.
            case R.id.action_skip:
                DialogHelper.showConfirmSomethingDialog(
                        getSupportFragmentManager(),
                        0,
                        R.string.required,
                        R.string.register_facebook_skip_message,
                        R.string.ok_button,
                        R.string.go_back,
                        R.string.skip
                );
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(2131623947, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Common exit: opens home, shows the congratulations toast, then finishes so this screen is
     * closed.
     */
    public void done() {
        startActivity(IntentHelper.getIntentHome(this));
        Toaster.show(this, R.string.register_congrats_title);
        finish();
    }

    public void onEventMainThread(final DialogEvent event) {
        // Any positive ConfirmSomethingDialog event counts as a confirmed skip; the request id is
        // not checked.
        if (event.dialogclass.equals(ConfirmSomethingDialog.class) && event.action == DialogEvent.Action.POSITIVE) {
            Tracker.getTracker().trackEvent("register", "add-avatar", "skip", 0);
            done();
        }
    }

    public void onEventMainThread(final UploadedPhotoEvent event) {
        // A cancelled upload keeps the user on this screen. Only a finished one is tracked as
        // success and exits.
        if (!event.isCancelled) {
            Tracker.getTracker().trackEvent("register", "add-avatar", "success", 0);
            done();
        }
    }
}
