/*
 * Runs a photo upload as a step-by-step flow. An entry point sets the album, origin, rules-shown
 * and avatar or verification flags, then checkFlow shows the dialog for the first missing choice;
 * each positive DialogEvent fills that choice in and calls checkFlow again, until a camera,
 * gallery or external tool activity is launched. Camera and gallery results are copied into one
 * local capture file, size-checked, scaled, rotated and recompressed on a background thread, then
 * sent as an UploadPhotoRequest. Comm events for that request drive the progress UI and the final
 * UploadedPhotoEvent. Request ids tie dialog and upload events to the current flow, and finish
 * resets the flow for the next start.
 */
package com.quarenor.ui.upload;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Pair;

import com.quarenor.R;
import com.quarenor.model.busevents.CommErrorEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.CommStartedEvent;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.busevents.DialogEvent;
import com.quarenor.model.busevents.UploadedPhotoEvent;
import com.quarenor.model.constant.ApiResultError;
import com.quarenor.model.constant.PhotoAlbum;
import com.quarenor.model.constant.PhotoOrigin;
import com.quarenor.model.data.Photo;
import com.quarenor.model.data.PhotoUploadParams;
import com.quarenor.model.data.UploaderFragmentRequest;
import com.quarenor.system.analytics.Tracker;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.UploadPhotoRequest;
import com.quarenor.system.event.Bus;
import com.quarenor.system.logging.Timber;
import com.quarenor.system.storage.file.FileStorage;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.base.TwooFragment;
import com.quarenor.ui.dialog.ErrorDialog;
import com.quarenor.ui.dialog.PhotoRulesDialog;
import com.quarenor.ui.dialog.SelectPhotoAlbumDialog;
import com.quarenor.ui.dialog.SelectPhotoOriginDialog;
import com.quarenor.ui.helper.ActivityHelper;
import com.quarenor.ui.helper.BitmapHelper;
import com.quarenor.ui.helper.DialogHelper;
import com.quarenor.ui.helper.IntentHelper;
import com.quarenor.ui.helper.Threading;
import com.quarenor.ui.helper.Toaster;
import com.quarenor.util.FileUtil;
import com.quarenor.util.MediaUtil;
import com.quarenor.util.NotificationsUtil;

import java.io.File;
import java.io.IOException;
import java.util.EnumSet;

import icepick.Icicle;

public class UploaderFragment extends TwooFragment {

    /**
     * Request codes that onActivityResult uses to route each result to its handler.
     */
    private final static int CAMERA_REQUEST_CODE = 1000;
    private final static int GALLERY_REQUEST_CODE = 2000;

    /**
     * Id of the upload progress notification, shown in uploadCurrentPhoto and removed in finish.
     */
    private final static int NOTIFICATION_ID = 14981;

    /**
     * Result code and intent of an activity that did not end in a local upload, set from
     * onActivityResult and consumed in onResume; it is not in the saved Bundle and lives only in
     * this retained instance.
     */
    private Pair<Integer, Intent> mExternalData;

    // State objects
    @Icicle
    protected boolean startedFlow;

    /**
     * Caller's id, echoed in every UploadedPhotoEvent so the caller can match the outcome to its
     * request.
     */
    @Icicle
    protected int uploadRequestId;

    /**
     * Sent as the avatar flag of the upload and reported in the result events; finish clears it.
     */
    @Icicle
    protected boolean needtosetavatar;

    /**
     * Passed to the upload parameters as the verification flag; only startUploadVerificationPhoto
     * sets it.
     */
    @Icicle
    protected boolean isforverification;

    /**
     * Null means no album chosen yet, which makes checkFlow ask for one first.
     */
    @Icicle
    protected PhotoAlbum album;

    /**
     * Null means no origin chosen yet; checkFlow asks for it only after the album and rules steps.
     */
    @Icicle
    protected PhotoOrigin origin;

    /**
     * False makes checkFlow show the photo rules dialog before the origin dialog.
     */
    @Icicle
    protected boolean mHaveRulesBeenShown;

    /**
     * Id returned by Requestor.send for the current upload; Comm events carrying any other id are
     * ignored.
     */
    @Icicle
    protected int mUploadRequestId;

    /**
     * Replaced on every checkFlow call, so only a DialogEvent from the most recent dialog is acted
     * on.
     */
    @Icicle
    protected int mDialogRequestId;

    /**
     * Origins offered by the origin dialog; several entry points narrow it to camera and library,
     * and finish restores the full set.
     */
    protected EnumSet<PhotoOrigin> mValidOrigins = EnumSet.allOf(PhotoOrigin.class);


    /**
     * Used by compressAndSend's background task; created in onCreate, so an upload relies on
     * onCreate having run.
     */
    BitmapHelper mBitmapHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBitmapHelper = new BitmapHelper(getActivity());
        // Retaining the instance keeps mExternalData and mBitmapHelper, which are not saved in the
        // Bundle, across configuration changes.
        setRetainInstance(true);
    }

    @Override
    public void registerToEventBus() {
        // Comm events are filtered by mUploadRequestId, dialog events by mDialogRequestId and
        // component events by their action.
        Bus.COMM.register(this, CommStartedEvent.class, CommErrorEvent.class, CommFinishedEvent.class);
        Bus.DIALOG.register(this, DialogEvent.class);
        Bus.COMPONENT.register(this, ComponentEvent.class);
    }

    @Override
    public void unRegisterFromEventBus() {
        Bus.COMM.unregister(this);
        Bus.DIALOG.unregister(this);
        Bus.COMPONENT.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Check to see if we were in the upload flow and this is an external activity responding.
        if (mExternalData != null) {

            // Check if external activity finished okay.
            if (mExternalData.first == Activity.RESULT_OK) {

                // The count defaults to 1 when the tool sends none; for example 3 posts the
                // amount-based event, while 0 or 1 posts the event carrying the avatar flag.
                int amount = mExternalData.second.getIntExtra("RETURN_EXTRA_AMOUNT", 1);
                // Album and origin from the returned intent replace the flow's own choices and
                // feed the tracking label below.
                album = (PhotoAlbum) mExternalData.second.getSerializableExtra("EXTRA_ALBUM");
                origin = (PhotoOrigin) mExternalData.second.getSerializableExtra("EXTRA_ORIGIN");
                Toaster.show(getActivity(), Sentence.from(R.string.photo_upload_external_success).put("amount", amount).format());

                if (amount <= 1) {
                    Bus.COMPONENT.post(new UploadedPhotoEvent(uploadRequestId, origin, needtosetavatar));
                } else {
                    Bus.COMPONENT.post(new UploadedPhotoEvent(uploadRequestId, origin, amount));
                }

                Tracker.getTracker().trackEvent("photoUpload", "complete", album.toString().toLowerCase() + "-" + origin.getCode().toLowerCase(), amount);

                finish();
            } else {
                // Any result other than RESULT_OK, including a cancelled camera or gallery, ends
                // the flow as a user cancel.
                cancel(true);
            }
        }
    }

    public void startUploadVerificationPhoto(int requestid) {
        // Verification skips the rules dialog and offers only camera or library, uploading into
        // the profile album.
        mValidOrigins = EnumSet.of(PhotoOrigin.CAMERA, PhotoOrigin.LIBRARY);
        album = PhotoAlbum.PROFILE;
        isforverification = true;
        mHaveRulesBeenShown = true;
        startUpload(requestid);
    }

    public void startUploadInAlbum(int requestid, PhotoAlbum album, boolean immediateUse) {
        this.album = album;

        // Immediate use limits the origin dialog to camera and library.
        if (immediateUse) {
            mValidOrigins = EnumSet.of(PhotoOrigin.CAMERA, PhotoOrigin.LIBRARY);
        }

        startUpload(requestid);
    }

    public void startUploadAvatar(int requestid, boolean showrules) {
        album = PhotoAlbum.PROFILE;
        needtosetavatar = true;
        mValidOrigins = EnumSet.of(PhotoOrigin.CAMERA, PhotoOrigin.LIBRARY);
        // showrules false marks the rules as seen; for example startUploadAvatar(7, true) shows
        // the rules dialog, then an origin dialog limited to camera and library.
        mHaveRulesBeenShown = !showrules;
        startUpload(requestid);
    }

    /**
     * With the album and origin already set, checkFlow shows only the rules dialog when the rules
     * flag is false; otherwise it launches the origin's activity directly.
     */
    public void startUploadAvatar(int requestid, PhotoOrigin origin) {
        album = PhotoAlbum.PROFILE;
        this.origin = origin;
        needtosetavatar = true;
        startUpload(requestid);
    }

    /**
     * Shared end of every entry point; the fields must be set before this call, since checkFlow
     * reads them immediately.
     */
    public void startUpload(int requestid) {
        startedFlow = true;

        Tracker.getTracker().trackEvent("photoUpload", "show", "", 0);
        uploadRequestId = requestid;

        checkFlow();
    }

    private void cancel(boolean fromuser) {
        // Only user cancels of a started flow are tracked; error paths pass false.
        if (fromuser && startedFlow) {
            Tracker.getTracker().trackEvent("photoUpload", "cancel", "", 0);
        }

        // The event carries only the request id and origin, with no photo, telling the caller that
        // nothing was uploaded.
        Bus.COMPONENT.post(new UploadedPhotoEvent(uploadRequestId, origin));
        finish();
    }

    /**
     * Clears the choices so the next start asks again; uploadRequestId, mUploadRequestId and
     * mDialogRequestId keep their values.
     */
    private void finish() {
        NotificationsUtil.remove(getActivity(), NOTIFICATION_ID);
        startedFlow = false;
        album = null;
        origin = null;
        mExternalData = null;
        mHaveRulesBeenShown = false;
        needtosetavatar = false;
        mValidOrigins = EnumSet.allOf(PhotoOrigin.class);
    }

    /**
     * Called from all entry points (start upload and after positive dialogs) to determine the next step
     * in the flow.
     */
    private void checkFlow() {
        mDialogRequestId = IntentHelper.generateServiceRequestId();

        // Order is fixed: album, then rules, then origin. For example, a verification start
        // already has its album and rules flag set, so only the origin dialog appears.
        if (album == null) {
            // No album yet, start by asking this.
            DialogHelper.showSelectPhotoAlbumDialog(getFragmentManager(), mDialogRequestId);
            return;
        }

        if (mHaveRulesBeenShown == false) {
            // We've set an album but the rules have not been shown yet, show these first thing.
            DialogHelper.showPhotoRulesDialog(getFragmentManager(), mDialogRequestId, album);
            return;
        }

        if (origin == null) {
            // Album is set, rules have been shown, no origin yet, ok ask this.
            DialogHelper.showSelectPhotoOriginDialog(getFragmentManager(), mDialogRequestId, mValidOrigins);
            return;
        }

        startSelectPhotoFromOrigin();
    }

    private Uri getLocalPhotoUri() {
        // Every origin uses the same file name, so each new capture or gallery copy overwrites the
        // previous file.
        return Uri.fromFile(FileStorage.getFile(getActivity(), "capture.jpg"));
    }

    private void startSelectPhotoFromOrigin() {
        Timber.i("Starting upload from origin (" + origin.toString() + "), to album (" + album.toString() + ")");
        Uri photoUri = getLocalPhotoUri();
        Intent intent;

        switch (origin) {
            case CAMERA:
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes into the capture file; onCameraResult reads it from there, not
                // from the returned intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                intent.putExtra("return-data", true);
                startActivityForResult(intent, CAMERA_REQUEST_CODE);
                break;

            case LIBRARY:
                intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/jpeg");
                // The action is replaced by ACTION_GET_CONTENT with a JPEG type, and the chooser
                // lets the user pick the app; onGalleryResult copies the chosen file into the
                // capture file.
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, Sentence.get(R.string.photo_upload_importtitle)), GALLERY_REQUEST_CODE);


                break;

            case FACEBOOK:
                // The tool performs the upload itself; its result returns with request code 204
                // and is stored in mExternalData for onResume.
                intent = IntentHelper.getIntentToUploadWithTool(getActivity(), origin, album);
                startActivityForResult(intent, 204);
                // Falls through: the flow state is reset, the external result comes back through onActivityResult.

            default:
                // Origins other than the three above end the flow without launching anything or
                // posting an event.
                finish();
                break;
        }
    }


    public void onEventMainThread(ComponentEvent event) {
        // Only UPLOAD actions start a flow; any other component event is ignored.
        if (event.action.equals(ComponentEvent.Action.UPLOAD)) {
            Timber.i("Starting a normal request to upload a photo (" + event.selectedData + ")");

            if (event.selectedData == null) {
                // Without request data the flow uses request id 200 and asks every choice by
                // dialog.
                startUpload(200);
            } else {
                // An avatar request takes precedence over one naming an album, and an album
                // request always limits the origins to camera and library.
                UploaderFragmentRequest request = (UploaderFragmentRequest) event.selectedData;
                if (request.setAsAvatar) {
                    startUploadAvatar(request.requestid, request.showRules);
                } else if (request.album != null) {
                    startUploadInAlbum(request.requestid, request.album, true);
                } else {
                    startUpload(request.requestid);
                }
            }

        }
    }

    public void onEventMainThread(DialogEvent event) {
        // The checks below are independent, so a NEGATIVE from any dialog cancels the flow
        // regardless of which dialog sent it.
        if (mDialogRequestId == event.requestId) {

            // Cancel completely when the user presses cancel in any dialog.
            if (event.action == DialogEvent.Action.NEGATIVE) {
                cancel(true);
            }

            // Cancel when error dialog is OK'd.
            if (event.dialogclass.equals(ErrorDialog.class) && event.action == DialogEvent.Action.POSITIVE) {
                cancel(false);
            }

            // When a dialog is confirmed, store its result and check-flow to continue.
            if (event.dialogclass.equals(SelectPhotoOriginDialog.class) && event.action == DialogEvent.Action.POSITIVE) {
                origin = (PhotoOrigin) event.selectedData;
                checkFlow();
            }

            if (event.dialogclass.equals(SelectPhotoAlbumDialog.class) && event.action == DialogEvent.Action.POSITIVE) {
                album = (PhotoAlbum) event.selectedData;
                checkFlow();
            }

            if (event.dialogclass.equals(PhotoRulesDialog.class) && event.action == DialogEvent.Action.POSITIVE) {
                mHaveRulesBeenShown = true;
                checkFlow();
            }
        }
    }

    public void onEventMainThread(CommStartedEvent event) {
        Timber.i(event.toString());

        // Progress is shown only for this fragment's own upload request.
        if (event.requestId == mUploadRequestId) {
            ActivityHelper.showProgress(getActivity());
        }
    }

    public void onEventMainThread(CommErrorEvent event) {
        Timber.i(event.toString());

        if (event.requestId == mUploadRequestId) {
            ActivityHelper.hideProgress(getActivity());

            // The enum is read before the try so that the catch can still show its message if the
            // comparison throws.
            ApiResultError errorMessage = event.exception.getMessageEnum();

            try {
                if (event.exception.getMessageEnum().equals(ApiResultError.ERROR_UPLOAD_PHOTO_SMALL)) {
                    Toaster.show(getActivity(), Sentence.get(R.string.error_photo_upload_small));
                } else {
                    Toaster.show(getActivity(), Sentence.get(errorMessage.getMessageRes()));
                }
            } catch (Exception e) {
                Toaster.show(getActivity(), Sentence.get(errorMessage.getMessageRes()));
            }

            Tracker.getTracker().trackEvent("photoUpload", "fail", "", 0);

            // Failures end the flow as a non-user cancel, posting the photo-less event.
            cancel(false);
        }
    }

    public void onEventMainThread(CommFinishedEvent event) {

        Timber.i(event.toString());


        if (event.requestId == mUploadRequestId) {
            ActivityHelper.hideProgress(getActivity());
            Toaster.show(getActivity(), R.string.upload_successful);

            // The tracking label is the lowercased album name and origin code joined by a hyphen.
            Tracker.getTracker().trackEvent("photoUpload", "complete", album.toString().toLowerCase() + "-" + origin.getCode().toLowerCase(), 0);

            // The uploaded photo is read from the result bundle under the upload executor's key.
            Photo photo = (Photo) event.bundle.getSerializable("com.quarenor.services.UploadPhotoExecutor.RESULT_PHOTO");
            // The avatar flag is true when the flow asked for an avatar or the returned photo
            // reports itself as one.
            Bus.COMPONENT.post(new UploadedPhotoEvent(uploadRequestId, photo, origin, needtosetavatar || photo.isAvatar()));

            Timber.d("Upload photo -> photo:" + (photo == null ? false : true));

            // Delete cached photo files
            Uri localPhotoUri = getLocalPhotoUri();
            // Only camera captures are deleted here; a gallery copy stays until the next copy
            // overwrites it.
            if (localPhotoUri != null) {
                if (origin.equals(PhotoOrigin.CAMERA)) {
                    File captureFile = new File(localPhotoUri.getPath());
                    if (captureFile.exists()) {
                        captureFile.delete();
                    }
                }
            }

            finish();
        }
    }

    protected void compressAndSend(final Uri uri) {
        // Decoding and rewriting run off the main thread, and the request is then sent from that
        // same background thread.
        Threading.onBackground(new Runnable() {
            @Override
            public void run() {

                File file = new File(uri.getPath());

                try {

                    // Sample and scale the photo down
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    // BitmapHelper sizes the options from the file, loads and scales the bitmap,
                    // rotates it from its EXIF data and writes it back over the same file as a
                    // JPEG at quality 80.
                    opts.inJustDecodeBounds = false;
                    opts = mBitmapHelper.setSampleSize(opts, uri.getPath(), 2);
                    opts.inPurgeable = true;
                    opts.inInputShareable = true;
                    mBitmapHelper.load(uri.getPath(), opts).scaleToBelow(2);

                    // Rotate bitmap if exif requires it
                    mBitmapHelper.rotateFromExifData(uri.getPath());

                    // Save the jpeg
                    mBitmapHelper.apply().jpeg(80, file);

                    // Recycle, just in case.
                    mBitmapHelper.recycle();

                } catch (IOException e) {
                    // On an IO failure the flow ends here and no request is sent.
                    Toaster.show(getActivity(), Sentence.get(R.string.photoshow_error_dunno));
                    cancel(false);
                    return;
                }

                // Now upload it.
                uploadCurrentPhoto(uri);
            }
        });
    }

    private void checkImageAndUpload(Uri uri) {

        // Photos that fail BitmapHelper's 400 by 400 check are rejected as too small before
        // existence is checked.
        boolean isBigEnough = BitmapHelper.isLargerThen(uri.getPath(), 400, 400);

        if (isBigEnough) {
            if (new File(uri.getPath()).exists()) {
                compressAndSend(uri);
            } else {
                Toaster.show(getActivity(), Sentence.get(R.string.error_photo_upload_no_photo));
                Tracker.getTracker().trackEvent("photoUpload", "fail", "", 0);
                cancel(false);
            }
        } else {
            Toaster.show(getActivity(), Sentence.get(R.string.error_photo_upload_small));
            Tracker.getTracker().trackEvent("photoUpload", "fail", "", 0);
            cancel(false);
        }
    }

    private void uploadCurrentPhoto(Uri uri) {
        // Tracked before the request is sent, using the same album-origin label as the completion
        // event.
        Tracker.getTracker().trackEvent("photoUpload", "start", album.toString().toLowerCase() + "-" + origin.getCode().toLowerCase(), 0);

        try {
            // A notification failure is only logged and does not stop the upload.
            NotificationsUtil.notifyIndeterminateProgress(getActivity(), null, NOTIFICATION_ID, false, Sentence.get(R.string.photo_upload_inprogress_ticker), Sentence.get(R.string.photo_upload_inprogress_text));
        } catch (Exception e) {
            Timber.e(e, "Error showing upload notification.");
        }

        PhotoUploadParams params = new PhotoUploadParams();
        params.setAlbum(album);
        params.setAvatar(needtosetavatar);
        params.setFilePath(uri.getPath());
        params.setPhotoOrigin(origin);
        params.setForVerfication(isforverification);
        // Comm event handlers compare against the returned id to recognise this upload.
        mUploadRequestId = Requestor.send(getActivity(), new UploadPhotoRequest(params));
    }

    /* ********************************************************
     * Results of the camera, gallery and external upload activities
     * ******************************************************** */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Timber.d("Upload photo -> Request code : "+requestCode+" Result code: "+resultCode);

        // Request codes not listed here are ignored.
        switch (requestCode) {

            case CAMERA_REQUEST_CODE:
                onCameraResult(resultCode, data);
                break;

            case GALLERY_REQUEST_CODE:
                onGalleryResult(resultCode, data);
                break;

            case 204:
                onExternalUpload(resultCode, data);
                break;

        }

    }

    private void onExternalUpload(int resultCode, Intent data) {
        // Only stored here; onResume acts on it once the fragment resumes.
        mExternalData = new Pair<>(resultCode, data);
    }

    private void onCameraResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            checkImageAndUpload(getLocalPhotoUri());
        } else {
            // A failed or cancelled capture is stored like an external result, so onResume sees a
            // non-OK code and cancels as a user action.
            onExternalUpload(resultCode, data);
        }
    }

    private void onGalleryResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            Uri uri = getLocalPhotoUri();
            try {
                // MediaUtil resolves the returned content Uri to a file path, which is copied into
                // the capture file so camera and gallery share the rest of the flow.
                String path = Uri.parse(MediaUtil.getPath(getActivity(), data.getData())).getPath();
                FileUtil.copyFile(path, uri.getPath());

                // Continue with upload flow.
                checkImageAndUpload(uri);
            } catch (RuntimeException e) {

                // Any RuntimeException while resolving or copying ends the flow as a non-user
                // cancel.
                Timber.e(e, "Problem with uri " + data.getData());

                Toaster.show(getActivity(), Sentence.get(R.string.error_photo_upload_no_photo));
                Tracker.getTracker().trackEvent("photoUpload", "fail", "", 0);
                cancel(false);
            }
        } else {
            onExternalUpload(resultCode, data);
        }
    }
}
