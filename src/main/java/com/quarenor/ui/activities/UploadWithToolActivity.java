/*
 * Lets the user pick photos from an external source for upload. Only the Facebook origin starts
 * work, and any other origin closes the screen with RESULT_CANCELED. On first creation the origin
 * and album come from string intent extras; on recreation they come from saved state, and the grid
 * fragment is looked up by tag. The first resume with no grid shown starts a Facebook login, and a
 * successful login fetches the photos, turns each into an ExternalPhoto and shows them in a
 * PhotoGridFragment. Cancels and failures at login or fetch close the screen as cancelled.
 */
package com.quarenor.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Photo;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnPhotosListener;
import com.quarenor.R;
import com.quarenor.model.constant.PhotoAlbum;
import com.quarenor.model.constant.PhotoOrigin;
import com.quarenor.model.data.ExternalPhoto;
import com.quarenor.system.analytics.Tracker;
import com.quarenor.system.logging.Timber;
import com.quarenor.ui.base.AbstractActionBarActivity;
import com.quarenor.ui.helper.FragmentHelper;
import com.quarenor.ui.upload.PhotoGridFragment;

import java.util.ArrayList;
import java.util.List;

public class UploadWithToolActivity extends AbstractActionBarActivity {

    /**
     * These extras carry enum constant names converted with valueOf, which throws
     * IllegalArgumentException for a name that matches no constant.
     */
    public static final String EXTRA_ORIGIN = "EXTRA_ORIGIN";
    public static final String EXTRA_ALBUM = "EXTRA_ALBUM";
    public static final String RETURN_EXTRA_AMOUNT = "RETURN_EXTRA_AMOUNT";
    protected PhotoOrigin mPhotoOrigin;
    protected PhotoAlbum mAlbumType;
    private SimpleFacebook mSimpleFacebook;
    private PhotoGridFragment mGridFragment;
    /**
     * Tag under which the grid fragment is added and by which it is found again after recreation.
     */
    private final String mGridFragmentTag = "GridFragmentTag";
    /**
     * True while checkWhatToDo still has to run. onCreate sets it, and the first resume that runs
     * the check clears it.
     */
    private boolean mCheckPending;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(2130903091);
        ButterKnife.bind(this);

        getSupportActionBar().setTitle(R.string.photo_upload_importtitle);
        mSimpleFacebook = SimpleFacebook.getInstance(this);

        // First creation: read the extras. A missing extra leaves its field null.
        if (savedInstanceState == null) {

            final Intent intent = getIntent();

            final String originExtra = intent.getStringExtra(EXTRA_ORIGIN);
            if (originExtra != null) {
                mPhotoOrigin = PhotoOrigin.valueOf(originExtra);
            }

            final String albumExtra = intent.getStringExtra(EXTRA_ALBUM);
            if (albumExtra != null) {
                mAlbumType = PhotoAlbum.valueOf(albumExtra);
            }
            mCheckPending = true;
        } else {
            mGridFragment = (PhotoGridFragment) getSupportFragmentManager()
                    .findFragmentByTag(mGridFragmentTag);
            // If the grid was added before recreation, the flow is not restarted. If it was not
            // yet shown, login is tried again on the next resume.
            mCheckPending = mGridFragment == null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onActivityResult relies on this instance being set. checkWhatToDo runs only on the
        // first resume while no grid is shown, so the login flow does not start again each time
        // the screen returns.
        mSimpleFacebook = SimpleFacebook.getInstance(this);
        if (mCheckPending) {
            mCheckPending = false;
            checkWhatToDo();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        getWindow().setBackgroundDrawableResource(2131492938);
    }

    private void checkWhatToDo(){
        switch (mPhotoOrigin) {
            case FACEBOOK:

                // Every login outcome other than success sets RESULT_CANCELED and finishes.
                final OnLoginListener simpleListener = new OnLoginListener() {

                    @Override
                    public void onCancel() {
                        setResult(RESULT_CANCELED);
                        finish();
                    }

                    @Override
                    public void onLogin(final String accessToken, final List<Permission> acceptedPermissions,
                                        final List<Permission> declinedPermissions) {

                        Timber.i("Logged in");
                        // The indeterminate progress stays on until the photo fetch completes or
                        // fails.
                        setSupportProgressBarIndeterminateVisibility(true);

                        final OnPhotosListener photoListener = new OnPhotosListener() {

                            @Override
                            public void onException(final Throwable throwable) {
                                Timber.e(throwable);
                                setSupportProgressBarIndeterminateVisibility(false);
                                setResult(RESULT_CANCELED);
                                finish();
                            }

                            @Override
                            public void onFail(final String reason) {
                                // The failure reason is wrapped so it takes the exception path:
                                // log, hide progress, cancel, finish.
                                onException(new RuntimeException(reason));
                            }

                            @Override
                            public void onComplete(final List<Photo> response) {
                                // A null list cancels the screen, while an empty list still opens
                                // an empty grid.
                                if (response != null) {

                                    Timber.i("Number of externalPhotos = " + response.size());
                                    final ArrayList<ExternalPhoto> mList = new ArrayList<ExternalPhoto>();

                                    for (Photo photo : response) {
                                        // Photos without image variants are skipped. The first
                                        // variant's source becomes the full image URL and the
                                        // picture field becomes the thumbnail; for example, 10
                                        // photos with 2 lacking images give 8 grid entries.
                                        if (photo.getImages() == null || photo.getImages().isEmpty()) {
                                            continue;
                                        }

                                        final ExternalPhoto externalPhoto = new ExternalPhoto();
                                        externalPhoto.setImageURL(photo.getImages().get(0).getSource());
                                        externalPhoto.setThumbnailURL(photo.getPicture());
                                        mList.add(externalPhoto);
                                    }

                                    mGridFragment = PhotoGridFragment.newInstance(mAlbumType, mPhotoOrigin, mList);
                                    // The fragment is added under the same tag that onCreate
                                    // searches for after recreation.
                                    FragmentHelper.add(getSupportFragmentManager(), mGridFragment, R.id.ac_linear_layout_main, mGridFragmentTag);

                                    // The event is tracked only for a non-null reply, before the
                                    // progress is hidden.
                                    Tracker.getTracker().trackEvent("facebook", "get-externalPhotos", "upload", 0);
                                    setSupportProgressBarIndeterminateVisibility(false);
                                } else {
                                    setResult(RESULT_CANCELED);
                                    finish();
                                }
                            }
                        };
                        mSimpleFacebook.getPhotos(photoListener);
                    }

                    @Override
                    public void onFail(final String reason) {
                        // The progress bar is not touched here, because it is shown only after a
                        // successful login.
                        Timber.e("Couldn't log into Facebook: " + reason);
                        setResult(RESULT_CANCELED);
                        finish();

                    }

                    @Override
                    public void onException(final Throwable throwable) {
                        Timber.e(throwable);
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                };
                mSimpleFacebook.login(simpleListener);
                break;
            // Any origin other than FACEBOOK ends the screen at once as cancelled.
            default:
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }

    /**
     * Nothing to register: this screen gets its results through listeners, not the bus.
     */
    @Override
    public void registerToEventBus() {

    }

    @Override
    public void unRegisterFromEventBus() {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Every result goes to SimpleFacebook first, whatever the request code, and then to the
        // base class.
        mSimpleFacebook.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

}
