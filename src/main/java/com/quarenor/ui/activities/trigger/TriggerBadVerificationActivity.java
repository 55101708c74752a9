/*
 * Shows a rejected verification photo under a translated title and lets the user start a new
 * verification photo upload or leave through an options menu item. A tap on the upload view tracks
 * the choice, stores a fresh request id and hands it to mUploader. The screen then stays open
 * until an UploadedPhotoEvent arrives through the bus registration below. Back presses are
 * swallowed, so within this class the screen closes only through the menu item or a successful
 * upload event.
 */
package com.quarenor.ui.activities.trigger;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarenor.R;
import com.quarenor.model.busevents.UploadedPhotoEvent;
import com.quarenor.model.data.Photo;
import com.quarenor.system.analytics.Tracker;
import com.quarenor.system.event.Bus;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.base.AbstractActionBarActivity;
import com.quarenor.ui.helper.Image;
import com.quarenor.ui.helper.IntentHelper;
import com.quarenor.ui.helper.Toaster;

public class TriggerBadVerificationActivity extends AbstractActionBarActivity {

    public static final String EXTRA_REJECTED_PHOTO = "com.quarenor.extra.EXTRA_REJECTED_PHOTO";
    public static final String EXTRA_PREVIOUS_ACTIVITY = "com.quarenor.extra.EXTRA_PREVIOUS_ACTIVITY";

    @Bind(R.id.photo_rejected)
    ImageView mRejectedPhoto;
    @Bind(R.id.title)
    TextView mTitle;

    /**
     * Holds the id passed to mUploader on the latest upload tap; every tap generates a new one and
     * replaces the old value.
     */
    private int mUploadPhotoRequestId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903254);
        ButterKnife.bind(this);

        getSupportActionBar().setTitle(R.string.register_avatar_title);

        mTitle.setText(Sentence.get(R.string.verified_rejected_title));

        // The photo extra is optional; without it the image view keeps whatever the layout gives
        // it.
        if (getIntent().hasExtra(EXTRA_REJECTED_PHOTO)) {
            Photo rejectedPhoto = (Photo) getIntent().getSerializableExtra(EXTRA_REJECTED_PHOTO);
            Image.set(mRejectedPhoto, rejectedPhoto);
        }
    }

    @OnClick(R.id.upload)
    protected void onTakePhotoClick() {
        Tracker.getTracker().trackEvent("splash-rejected-verification", "select", "", 0);
        mUploadPhotoRequestId = IntentHelper.generateServiceRequestId();
        mUploader.startUploadVerificationPhoto(mUploadPhotoRequestId);
    }

    @Override
    public void registerToEventBus() {
        Bus.COMPONENT.register(this, UploadedPhotoEvent.class);
    }

    @Override
    public void unRegisterFromEventBus() {
        Bus.COMPONENT.unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            // The matching menu item is the only exit this class offers besides a successful
            // upload, because back presses are ignored.
            case 2131559186:
                Tracker.getTracker().trackEvent("splash-rejected-verification", "skip", "", 0);
                finish();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(2131623947, menu);
        return super.onCreateOptionsMenu(menu);
    }

    public void onEventMainThread(UploadedPhotoEvent event) {
        // A cancelled or unavailable upload leaves the screen open, so the user can tap upload
        // again.
        if (!event.isCancelled && event.isAvailable) {
            Tracker.getTracker().trackEvent("splash-rejected-verification", "finish", "", 0);
            Toaster.show(this, R.string.verified_submit_photo);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int code, KeyEvent paramKeyEvent) {
        // Below ECLAIR (API 5) the platform has no onBackPressed dispatch, so a first press with
        // repeat count 0 calls it by hand, while a held key with repeat count 1 or more does not.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR && code == KeyEvent.KEYCODE_BACK && paramKeyEvent.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(code, paramKeyEvent);
    }

    @Override
    public void onBackPressed() {
        // ignore
    }
}
