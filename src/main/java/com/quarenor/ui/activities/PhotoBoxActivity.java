/*
 * Full-screen viewer for one user's photos: a zoomable PhotoViewerFragment plus an option bar and
 * an info bar, driven by events from three buses. Taps on the option bar open dialogs or start
 * actions, and dialog results send API requests such as comment, description update, move, delete
 * and set as avatar. Each request's id is kept in a field, and the CommFinished, CommError and
 * Action handlers compare incoming ids against these fields to tell which reply belongs to which
 * request. The photo a request acts on is taken from the viewer into mCurrentUsedPhoto when the
 * action starts. On back, the caller gets the viewed position and user.
 */
package com.quarenor.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quarenor.R;
import com.quarenor.model.busevents.ActionEvent;
import com.quarenor.model.busevents.CommErrorEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.busevents.DialogEvent;
import com.quarenor.model.busevents.UploadedPhotoEvent;
import com.quarenor.model.constant.ApiResultError;
import com.quarenor.model.constant.PhotoAction;
import com.quarenor.model.constant.PhotoAlbum;
import com.quarenor.model.data.Photo;
import com.quarenor.model.data.PhotoStep;
import com.quarenor.model.data.User;
import com.quarenor.system.action.ActionFragment;
import com.quarenor.system.action.actions.BuyUnlimited;
import com.quarenor.system.action.actions.LikePhoto;
import com.quarenor.system.action.actions.Spotlight;
import com.quarenor.system.action.actions.StartChat;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.DeletePhotosRequest;
import com.quarenor.system.api.request.MovePhotosRequest;
import com.quarenor.system.api.request.PhotoCommentRequest;
import com.quarenor.system.api.request.SetAsAvatarRequest;
import com.quarenor.system.api.request.UpdatePhotoDescriptionRequest;
import com.quarenor.system.event.Bus;
import com.quarenor.system.logging.Timber;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.base.AbstractActionBarActivity;
import com.quarenor.ui.custom.PhotoInfoBar;
import com.quarenor.ui.custom.PhotoOptionBar;
import com.quarenor.ui.dialog.FillInSomethingDialog;
import com.quarenor.ui.dialog.MorePhotoDialog;
import com.quarenor.ui.helper.DialogHelper;
import com.quarenor.ui.helper.IntentHelper;
import com.quarenor.ui.helper.Toaster;
import com.quarenor.ui.photo.PhotoViewerFragment;
import com.quarenor.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class PhotoBoxActivity extends AbstractActionBarActivity {

    public static final String EXTRA_USER = "EXTRA_USER";
    public static final String EXTRA_PHOTO = "EXTRA_PHOTO";

    @Bind(R.id.photo_photooptionbar)
    PhotoOptionBar mPhotoOptionBar;

    @Bind(R.id.photo_photoinfobar)
    PhotoInfoBar mPhotoInfoBar;

    /**
     * Protected rather than private so PhotoBoxActivity$$Icicle, in the same package, can save and
     * restore them.
     */
    protected User mUser;
    protected Photo mCurrentUsedPhoto;

    PhotoViewerFragment photoViewer;

    /**
     * Ids of pending requests or actions. Most are reset to 0 once their reply is handled, so a
     * later event with the same id is not handled twice.
     */
    private int mDeletePhotoRequestId;
    private int mMovePhotoRequestId;
    private int mUpdatePhotoDescRequestId;
    private int mAskPrivateAccessRequestId;
    private int mSetAsAvatarRequestId;
    private int mPhotoVoteFeatureRequestId;
    private int mCommentOnPhotoRequestId;
    /**
     * The delete reply carries only success flags, so the deleted photo's id is kept here to
     * compare against the verification photo.
     */
    private String mDeletedPhotoId;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Full-screen window and hidden action bar give the photo the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_photobox);
        ButterKnife.bind(this);

        // Without EXTRA_USER there is nothing to show, so the error is logged and the activity
        // finishes.
        if (getIntent().getExtras().containsKey(EXTRA_USER)) {
            mUser = (User) getIntent().getExtras().getSerializable(EXTRA_USER);
            // The viewer is declared in the layout, so it can only be found after setContentView.
            photoViewer = (PhotoViewerFragment) getSupportFragmentManager().findFragmentById(R.id.photobox_fragment_photo);
            photoViewer.setZoomable(true);

            // Only a first launch jumps to the EXTRA_PHOTO position; on recreation the user is
            // rebound without moving the viewer.
            if (savedInstanceState == null) {
                int position = getIntent().getExtras().getInt(EXTRA_PHOTO);
                bind(mUser, position);
            } else {
                bind(mUser);
            }
        } else {
            Timber.e("didn't pass user to Photobox");
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        final Intent mIntent = new Intent();
        // The result must be set before super.onBackPressed finishes the activity, or the caller
        // would not receive it.
        mIntent.putExtra("RETURN_VIEWED_PHOTO", photoViewer.getCurrentViewedPosition());
        mIntent.putExtra("RETURN_USER", mUser);
        setResult(RESULT_OK, mIntent);
        super.onBackPressed();
    }

    /**
     * The user is bound first so that the position refers to that user's photo list.
     */
    private void bind(User user, int photoposition) {
        bind(user);
        photoViewer.setToPosition(photoposition);
    }

    private void bind(final User user) {
        photoViewer.bind(user);
        mUser = user;
    }

    @Override
    public void registerToEventBus() {
        // Each registered event class is delivered to the matching onEventMainThread overload
        // below.
        Bus.COMPONENT.register(this, ComponentEvent.class, UploadedPhotoEvent.class, ActionEvent.class);
        Bus.COMM.register(this, CommFinishedEvent.class, CommErrorEvent.class);
        Bus.DIALOG.register(this, DialogEvent.class);
    }

    @Override
    public void unRegisterFromEventBus() {
        Bus.COMPONENT.unregister(this);
        Bus.COMM.unregister(this);
        Bus.DIALOG.unregister(this);
    }

    public void onEventMainThread(final DialogEvent event) {

        // Comment and description both use FillInSomethingDialog, so the request id tells them
        // apart. Sending replaces the dialog id with the Requestor id, which the CommFinished
        // handler then matches.
        if (event.dialogclass.equals(FillInSomethingDialog.class) && event.action.equals(DialogEvent.Action.POSITIVE) && event.requestId == mCommentOnPhotoRequestId) {
            mCommentOnPhotoRequestId = Requestor.send(this, new PhotoCommentRequest(mUser.getUserid(), mCurrentUsedPhoto.getId(), (String) event.selectedData));
        }
        if (event.dialogclass.equals(FillInSomethingDialog.class) && event.action.equals(DialogEvent.Action.POSITIVE) && event.requestId == mUpdatePhotoDescRequestId) {
            mUpdatePhotoDescRequestId = Requestor.send(this, new UpdatePhotoDescriptionRequest(mCurrentUsedPhoto.getId(), (String) event.selectedData));
        }
        // NEUTRAL sends an empty description, which clears the existing one.
        if (event.dialogclass.equals(FillInSomethingDialog.class) && event.action.equals(DialogEvent.Action.NEUTRAL) && event.requestId == mUpdatePhotoDescRequestId) {
            mUpdatePhotoDescRequestId = Requestor.send(this, new UpdatePhotoDescriptionRequest(mCurrentUsedPhoto.getId(), ""));
        }
        // The more-photo dialog is opened with id 0, so any positive result from it acts on
        // mCurrentUsedPhoto without an id check.
        if (event.dialogclass.equals(MorePhotoDialog.class) && event.action.equals(DialogEvent.Action.POSITIVE)) {
            final PhotoAction selectedData = (PhotoAction) event.selectedData;
            switch (selectedData) {
                case PUTINSPOTLIGHT:
                    ActionFragment.makeRequest(IntentHelper.generateServiceRequestId(), new Spotlight(getState(), "photobox"));
                    break;
                case SETASAVATAR:
                    setPhotoAsAvatar();
                    break;
                case MOVETO_PROFILE:
                    movePhoto(PhotoAlbum.PROFILE);
                    break;
                case MOVETO_PUBLIC:
                    movePhoto(PhotoAlbum.PUBLIC);
                    break;
                case MOVETO_PRIVATE:
                    movePhoto(PhotoAlbum.PRIVATE);
                    break;
                case DELETE:
                    deletePhoto();
                    break;
                default:
                    break;
            }
        }
    }

    public void onEventMainThread(final UploadedPhotoEvent event) {
        if (event.isAvailable) {
            // After an upload the viewer is rebound to the current user from app state, so the new
            // photo appears.
            bind(getState().getCurrentUser());
        }
    }

    public void onEventMainThread(final CommErrorEvent event) {

        // Only a failed comment whose error is the conversation limit leads to the buy-unlimited
        // action; other errors are ignored here.
        if (event.requestId == mCommentOnPhotoRequestId && event.exception.getMessageEnum().equals(ApiResultError.ERROR_MAX_AMOUNT_OF_CONVERSATIONS)) {
            ActionFragment.makeRequest(IntentHelper.generateServiceRequestId(), new BuyUnlimited(getState()));
        }
    }

    public void onEventMainThread(final CommFinishedEvent event) {
        if (event.requestId == mSetAsAvatarRequestId) {
            Toaster.show(this, R.string.toast_photo_was_setasavatar);
        }
        if (event.requestId == mDeletePhotoRequestId) {
            mDeletePhotoRequestId = 0;
            // One photo id is sent per delete, so the first flag is that photo's result.
            final boolean[] success = event.bundle.getBooleanArray("RESULT");
            if (success[0]) {
                // Any null along the verification chain throws; the catch treats that as having no
                // verification photo.
                try {
                    if (getState().getCurrentUser().getVerified().getPhoto().getId().equals(mDeletedPhotoId)) {
                        bind(getState().getCurrentUser());
                    }
                } catch (Exception e) {
                    // no verification photo available
                }
                Toaster.show(this, R.string.toast_photowasdeleted);
                // With photos left the viewer is rebound; with none left there is nothing to view,
                // so the activity closes.
                if (getState().getCurrentUser().getPhotos().getPhotoCountTotal() > 0) {
                    bind(getState().getCurrentUser());
                } else {
                    finish();
                }
            } else {
                Toaster.show(this, R.string.photo_delete_error);
            }
        }
        if (event.requestId == mMovePhotoRequestId) {
            mMovePhotoRequestId = 0;

            if (event.bundle.getBoolean("RESULT_SUCCES")) {
                // Defaults to 1 when the reply has no count, since one photo is moved at a time.
                // "item" and "album" fill the placeholders of the success sentence.
                final int countSuccesfullMovedPhoos = event.bundle.getInt("RESULT_SUCCESS_COUNT", 1);
                final PhotoAlbum targetAlbum = (PhotoAlbum) event.bundle.getSerializable("RESULT_ALBUM");
                final HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("item", countSuccesfullMovedPhoos);
                map.put("album", Sentence.get(targetAlbum.getLabelResourceId()));
                Toaster.show(this, Sentence.from(R.string.photo_move_success).put(map).format());
                // The local photo's type becomes the album's enum name, so later deletes look up
                // the new album. The info bar is redrawn only if this photo is still on screen.
                mCurrentUsedPhoto.setType(targetAlbum.name());
                if (photoViewer.isPhotoCurrentlyShown(mCurrentUsedPhoto)) {
                    mPhotoInfoBar.bind(mCurrentUsedPhoto, photoViewer.getCurrentPhotoStep());
                }

            } else {
                final HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("failedPhotosCount", event.bundle.getInt("RESULT_SUCCESS_COUNT"));
                Toaster.show(this, Sentence.from(R.string.photo_move_error).put(map).format());
            }
        }
        if (event.requestId == mUpdatePhotoDescRequestId) {
            mUpdatePhotoDescRequestId = 0;
            Toaster.show(this, R.string.photo_desc_updated);
            // The stored description comes from the reply bundle, not from the dialog text.
            mCurrentUsedPhoto.setDescription(event.bundle.getString("description"));
            if (photoViewer.isPhotoCurrentlyShown(mCurrentUsedPhoto)) {
                mPhotoInfoBar.bind(mCurrentUsedPhoto, photoViewer.getCurrentPhotoStep());
                mPhotoOptionBar.bind(mUser, mCurrentUsedPhoto, getState());
            }
        }
        if (event.requestId == mCommentOnPhotoRequestId) {
            mCommentOnPhotoRequestId = 0;
            // A pending comment leads to the StartChat action under the user's rules instead of a
            // confirmation toast.
            final boolean isPending = event.bundle.getBoolean("result_is_pending", false);
            if (isPending) {
                ActionFragment.makeRequest(IntentHelper.generateServiceRequestId(), new StartChat(mUser, true), mUser.getRules());
            } else {
                Toaster.show(this, R.string.photo_comment_sent);
            }
        }

    }

    public void onEventMainThread(final ComponentEvent event) {
        // When the viewer pages, both bars are rebound to the new photo; selectedData carries that
        // photo's PhotoStep.
        if (event.componentClass.equals(PhotoViewerFragment.class) && event.action.equals(ComponentEvent.Action.UPDATE)) {
            mPhotoOptionBar.bind(mUser, photoViewer.getCurrentViewedPhoto(), getState());
            mPhotoInfoBar.bind(photoViewer.getCurrentViewedPhoto(), (PhotoStep) event.selectedData);
        }
        if (event.componentClass.equals(PhotoOptionBar.class) && event.action.equals(ComponentEvent.Action.ADD_PHOTOMETADATA)) {
            mCurrentUsedPhoto = photoViewer.getCurrentViewedPhoto();
            // The id is created before the dialog so that the dialog's result carries it. The
            // title chosen is "add" for an empty description and "update" otherwise.
            mUpdatePhotoDescRequestId = IntentHelper.generateServiceRequestId();
            if (StringUtil.isEmpty(mCurrentUsedPhoto.getDescription())) {
                DialogHelper.showFillInSomethingDialog(getSupportFragmentManager(), mUpdatePhotoDescRequestId, R.string.photo_add_description, R.string.photo_add_description, mCurrentUsedPhoto.getDescription());

            } else {
                DialogHelper.showFillInSomethingDialog(getSupportFragmentManager(), mUpdatePhotoDescRequestId, R.string.photo_update_description, R.string.photo_update_description, mCurrentUsedPhoto.getDescription());

            }
        }
        if (event.componentClass.equals(PhotoOptionBar.class) && event.action.equals(ComponentEvent.Action.VOTE_ON_PHOTO)) {
            mCurrentUsedPhoto = photoViewer.getCurrentViewedPhoto();
            // An already liked photo is ignored, so no second like is requested.
            if (!mCurrentUsedPhoto.isLiked()) {
                mPhotoVoteFeatureRequestId = IntentHelper.generateServiceRequestId();
                ActionFragment.makeRequest(mPhotoVoteFeatureRequestId, new LikePhoto(mUser, mCurrentUsedPhoto), mUser.getRules());
            }
        }
        if (event.componentClass.equals(PhotoOptionBar.class) && event.action.equals(ComponentEvent.Action.COMMENT_ON_PHOTO)) {
            mCurrentUsedPhoto = photoViewer.getCurrentViewedPhoto();
            mCommentOnPhotoRequestId = IntentHelper.generateServiceRequestId();
            DialogHelper.showFillInSomethingDialog(getSupportFragmentManager(), mCommentOnPhotoRequestId, R.string.photocomment_leave_comment, R.string.photocomment_add);
        }
        if (event.componentClass.equals(PhotoOptionBar.class) && event.action.equals(ComponentEvent.Action.MORE)) {

            mCurrentUsedPhoto = photoViewer.getCurrentViewedPhoto();
            DialogHelper.showMorePhotoDialog(getSupportFragmentManager(), 0, mCurrentUsedPhoto);

        }
    }

    public void onEventMainThread(final ActionEvent event) {
        // Only completed actions count; the viewer is rebound with the user returned by the
        // action, which reflects the like.
        if (event.modifier.equals(ActionEvent.Modifier.ACTION_COMPLETED)) {
            if (event.requestId == mPhotoVoteFeatureRequestId) {
                mPhotoVoteFeatureRequestId = 0;
                bind(event.requestedAction.getWithUser());
            }
            if (event.requestId == mAskPrivateAccessRequestId) {
                mAskPrivateAccessRequestId = 0;
                bind(event.requestedAction.getWithUser());
            }
        }
    }

    private void movePhoto(PhotoAlbum targetAlbum) {
        // The request takes a list of ids; here it holds just the one current photo.
        final ArrayList<String> photo = new ArrayList<String>();
        photo.add(mCurrentUsedPhoto.getId());
        mMovePhotoRequestId = Requestor.send(this, new MovePhotosRequest(targetAlbum, photo));
    }

    private void deletePhoto() {
        final ArrayList<String> photo = new ArrayList<String>();
        photo.add(mCurrentUsedPhoto.getId());
        mDeletedPhotoId = mCurrentUsedPhoto.getId();
        // The source album comes from the photo's type string via PhotoAlbum.getEnum.
        mDeletePhotoRequestId = Requestor.send(this, new DeletePhotosRequest(PhotoAlbum.getEnum(mCurrentUsedPhoto.getType()), photo));
    }

    private void setPhotoAsAvatar() {
        mSetAsAvatarRequestId = Requestor.send(this, new SetAsAvatarRequest(mCurrentUsedPhoto.getId()));
    }
}
