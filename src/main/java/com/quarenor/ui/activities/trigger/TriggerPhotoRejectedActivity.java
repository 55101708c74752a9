/*
 * Shows a user's rejected photo and lets them upload a replacement avatar or leave through an
 * options menu item. onCreate tracks the display and loads the optional rejected Photo extra into
 * mOldPhoto. The upload tap starts an avatar upload through mUploader. Any UploadedPhotoEvent that
 * was not cancelled, received through the bus registration, sets the event's photo on the current
 * user, tracks success, shows a toast and finishes.
 */
package com.quarenor.ui.activities.trigger;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarenor.R;
import com.quarenor.model.busevents.UploadedPhotoEvent;
import com.quarenor.model.data.Photo;
import com.quarenor.system.analytics.Tracker;
import com.quarenor.system.event.Bus;
import com.quarenor.ui.base.AbstractActionBarActivity;
import com.quarenor.ui.helper.Image;
import com.quarenor.ui.helper.Toaster;

public class TriggerPhotoRejectedActivity extends AbstractActionBarActivity {

    public static final String EXTRA_REJECTED_PHOTO = "com.quarenor.extra.EXTRA_REJECTED_PHOTO";

    @Bind(R.id.old_photo)
    ImageView mOldPhoto;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903251);
        ButterKnife.bind(this);
        Tracker.getTracker().trackEvent("splash-photorejected", "show", "no-avatar", 0);
        getSupportActionBar().setTitle(R.string.register_avatar_title);

        // Without the extra, the old-photo view is left as the layout sets it.
        if (getIntent().hasExtra(EXTRA_REJECTED_PHOTO)) {
            Photo rejectedPhoto = (Photo) getIntent().getSerializableExtra(EXTRA_REJECTED_PHOTO);
            Image.set(mOldPhoto, rejectedPhoto);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case 2131559186:
                Tracker.getTracker().trackEvent("splash-photorejected", "complete", "", 0);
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

    @Override
    public void registerToEventBus() {
        Bus.COMPONENT.register(this, UploadedPhotoEvent.class);
    }

    @Override
    public void unRegisterFromEventBus() {
        Bus.COMPONENT.unregister(this);
    }

    @OnClick(R.id.upload)
    protected void onUploadClick() {
        Tracker.getTracker().trackEvent("splash-no-avatar", "select", "upload", 0);
        mUploader.startUploadAvatar(200, true);
    }

    public void onEventMainThread(UploadedPhotoEvent event) {
        // Unlike the no-avatar screen, this handler does not check availability: any upload that
        // was not cancelled updates the current user's avatar and closes the screen.
        if (!event.isCancelled) {
            // The avatar is only set on the state's current user here; this class sends no request
            // for it.
            getState().getCurrentUser().setAvatar(event.photo);
            Tracker.getTracker().trackEvent("splash-photorejected", "show", "splash-photorejected-success", 0);
            Toaster.show(this, R.string.trigger_nophotosuccess_body);
            finish();
        }
    }
}
