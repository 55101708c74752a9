/*
 * Asks a user without an avatar to pick one, either from a grid of photos passed in EXTRA_LIST or
 * by starting an upload through mUploader. Tapping a grid photo, or receiving an
 * UploadedPhotoEvent for an available photo, sends a SetAsAvatarRequest for that photo's id. The
 * screen then closes with a success toast through finishUp. An unavailable upload of Facebook
 * origin also ends in finishUp but sends no request, and any other unavailable upload leaves the
 * screen open. An options menu item closes it directly.
 */
package com.quarenor.ui.activities.trigger;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarenor.R;
import com.quarenor.model.busevents.UploadedPhotoEvent;
import com.quarenor.model.constant.PhotoOrigin;
import com.quarenor.model.data.Photo;
import com.quarenor.system.analytics.Tracker;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.SetAsAvatarRequest;
import com.quarenor.system.event.Bus;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.adapter.PhotoAdapter;
import com.quarenor.ui.base.AbstractActionBarActivity;
import com.quarenor.ui.custom.ExpandableHeightGridView;
import com.quarenor.ui.helper.Toaster;

import java.util.ArrayList;

public class TriggerNoAvatarActivity extends AbstractActionBarActivity implements AdapterView.OnItemClickListener {

    public static final String EXTRA_LIST = "com.quarenor.extra.EXTRA_LIST";

    @Bind(R.id.container)
    ViewGroup mContainer;
    @Bind(R.id.no_avatar_grid)
    ExpandableHeightGridView mGridView;
    @Bind(R.id.body)
    TextView mBody;

    /**
     * Null unless EXTRA_LIST was present. onItemClick can only run in that case, because the grid
     * listener is set in the same branch.
     */
    private PhotoAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903250);
        ButterKnife.bind(this);
        Tracker.getTracker().trackEvent("splash-no-avatar", "show", "no-avatar", 0);

        getSupportActionBar().setTitle(R.string.your_profile_add_photo);

        mBody.setText(Sentence.get(R.string.trigger_nophoto_body));

        if (getIntent().hasExtra(EXTRA_LIST)) {
            mGridView.setExpanded(true);
            // The unchecked cast relies on the sender having put an ArrayList of Photo under this
            // key.
            ArrayList<Photo> photos = (ArrayList<Photo>) getIntent().getSerializableExtra(EXTRA_LIST);
            mAdapter = new PhotoAdapter(this, 0, photos);
            mGridView.setOnItemClickListener(this);
            mGridView.setAdapter(mAdapter);
            // Visibility is only changed in this branch; without the extra the grid keeps the
            // visibility set in the layout.
            mGridView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case 2131559186:
                Tracker.getTracker().trackEvent("splash-no-avatar", "complete", "", 0);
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

    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        Tracker.getTracker().trackEvent("splash-no-avatar", "select", "publicpictures", 0);
        // position indexes the adapter's list, so the tapped grid cell maps directly to its Photo.
        setAsAvatarAndFinish(mAdapter.getItem(position));
    }

    public void onEventMainThread(UploadedPhotoEvent event) {
        // Uploaded
        if (event.isAvailable) {
            setAsAvatarAndFinish(event.photo);
        } else if (event.origin.equals(PhotoOrigin.FACEBOOK)) {
            // An unavailable upload of Facebook origin still closes the screen with the success
            // event and toast, but no avatar request is sent.
            finishUp();
        }
    }

    /**
     * Sends the request and finishes at once; this code neither waits for nor checks any reply
     * from Requestor.
     */
    private void setAsAvatarAndFinish(Photo photo) {
        Requestor.send(this, new SetAsAvatarRequest(photo.getId()));
        finishUp();
    }

    private void finishUp() {
        Tracker.getTracker().trackEvent("splash-no-avatar", "show", "no-avatar-success", 0);
        Toaster.show(this, R.string.trigger_nophotosuccess_body);
        finish();
    }
}
