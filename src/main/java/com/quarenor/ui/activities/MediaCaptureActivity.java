/*
 * Records a video, shows it in a looping player for review, and uploads it either as a clip to
 * another user or as an answer to a video-bio question, as chosen by the mode extra. Taps on the
 * capture button start recording and, once the minimum length is reached, stop it. RxMedia hands
 * over the file in onNext, then onCompleted swaps the capture controls for the review controls.
 * Retry goes back to the camera preview. Send stores an upload request id, which the bus handlers
 * match to close the screen or re-enable the buttons.
 */
package com.quarenor.ui.activities;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quarenor.R;
import com.quarenor.model.busevents.CommErrorEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.data.User;
import com.quarenor.model.data.VideoBioQuestion;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.AnswerVideoBioQuestionRequest;
import com.quarenor.system.api.request.Request;
import com.quarenor.system.api.request.UploadClipRequest;
import com.quarenor.system.event.Bus;
import com.quarenor.system.logging.Timber;
import com.quarenor.system.media.MediaException;
import com.quarenor.system.media.MediaResourceGetter;
import com.quarenor.system.media.RxMedia;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.base.AbstractActivity;
import com.quarenor.ui.custom.AdaptiveVideoView;
import com.quarenor.ui.custom.CaptureControls;
import com.quarenor.ui.custom.ReviewControls;
import com.quarenor.ui.helper.Toaster;
import com.quarenor.ui.media.OnMediaCaptureListener;
import com.quarenor.util.StringUtil;
import com.quarenor.util.UIUtil;
import com.quarenor.util.ViewUtil;

import java.io.File;

public class MediaCaptureActivity extends AbstractActivity {

    /**
     * Values read from EXTRA_MODE; a missing extra reads as 0, which matches neither mode.
     */
    public static int MODE_CLIPS = 1;
    public static int MODE_VIDEOBIO = 2;
    public static final String EXTRA_MODE = "EXTRA_MODE";
    public static final String EXTRA_TOUSER = "EXTRA_TOUSER";
    public static final String EXTRA_VIDEOBIOQUESTION = "EXTRA_VIDEOBIOQUESTION";
    /**
     * If we should record audio.
     */
    boolean shouldRecordAudio = true;
    /**
     * Changed only by flipRecordingState, which also updates the controls; endVideoRecoding stops
     * RxMedia only while this is true.
     */
    boolean isRecording;
    /**
     * The final resource that was captured and should be uploaded.
     */
    File mCapturedFile;

    @Bind(R.id.captureVideo_video) AdaptiveVideoView videoView;
    @Bind(R.id.capture_controls) CaptureControls captureControls;
    @Bind(R.id.review_controls) ReviewControls reviewControls;
    @Bind(R.id.video_bio_info) TextView info;

    /**
     * The maximum recording time, in seconds
     */
    int maxlength;
    /**
     * In seconds
     */
    int minlength;

    /**
     * Created in onCreate for this activity and released in onDestroy.
     */
    RxMedia mRxMedia;

    private MediaPlayer mediaPlayer;
    /**
     * Id of the last upload sent from the send button; the bus handlers ignore events with any
     * other id.
     */
    private int mUploadVideoRequestId;
    private boolean fromFrontCamera;

    @Override
    public void onCreate (Bundle bundle) {
        super.onCreate(bundle);

        getComponent().inject(this);

        super.setContentView(2130903069);

        mRxMedia = new RxMedia(this);

        ButterKnife.bind(this);
        getComponent().inject(this);

        // user has to send a clip to at least 1 person
        if (!getIntent().hasExtra(EXTRA_TOUSER)) {
            // Only clips mode closes without a recipient; video-bio mode continues, and the upload
            // then targets the current user.
            if (getIntent().getIntExtra(EXTRA_MODE, 0) == MODE_CLIPS) {
                Timber.e(new NullPointerException("User not set to send clip to."));
                finish();
            }
        }

        // Settings values are divided by 1000 into seconds, truncating: 45500 gives 45. With no
        // settings the defaults are 5 and 45 seconds.
        int settingsMinLength = getState().getUserSettings() == null ? 5 : getState().getUserSettings().getVideoBioMinLength() / 1000;
        int settingsMaxLength = getState().getUserSettings() == null ? 45 : getState().getUserSettings().getVideoBioMaxLength() / 1000;

        int activityMode = getIntent().getIntExtra(EXTRA_MODE, 0);

        // Clips get fixed limits of 2 to 15 seconds; any other mode, including a missing one, uses
        // the settings values.
        maxlength = activityMode == MODE_CLIPS ? 15 : settingsMaxLength;
        minlength = activityMode == MODE_CLIPS ? 2 : settingsMinLength;

        // Video-bio shows the timer and the question text; clips show the audio and camera
        // switches instead.
        captureControls.toggleTimer(activityMode == MODE_VIDEOBIO);
        captureControls.toggleAudioSwitch(activityMode == MODE_CLIPS);
        captureControls.toggleCameraSwitch(activityMode == MODE_CLIPS);
        UIUtil.switchVisibility(info, activityMode == MODE_VIDEOBIO);

        if (activityMode == MODE_VIDEOBIO) {
            // Video-bio mode needs EXTRA_VIDEOBIOQUESTION; its question text fills the info view.
            info.setText(((VideoBioQuestion) getIntent().getSerializableExtra(EXTRA_VIDEOBIOQUESTION)).getQuestion());
        }

        toggleCaptureControlsState(false);

        // Plays back the recorded file: the player is kept in a field and loops until playback is
        // stopped.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared (MediaPlayer mp) {
                Timber.i("onPrepared!");
                MediaCaptureActivity.this.mediaPlayer = mp;

                mp.setLooping(true);
                mp.start();
            }
        });

        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo (MediaPlayer mp, int what, int extra) {
                Timber.w("onInfo (" + mp + ", " + what + ", " + extra + ")");

                switch (what) {
                    // When the first frame renders, the captured file's size is read and applied
                    // to the view together with the camera flag. If reading fails the size is left
                    // as it was, and the event still counts as handled.
                    case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START: {

                        MediaResourceGetter.MediaMetadata metadata = MediaResourceGetter.extractMediaMetadata(
                                MediaCaptureActivity.this, mCapturedFile.getAbsolutePath());
                        if (metadata.isSuccess()) {
                            videoView.setVideoSize(metadata.getWidth(), metadata.getHeight(), false, fromFrontCamera);
                        }

                        return true;
                    }
                    default:
                        return false;
                }
            }
        });

        captureControls.getCaptureAction().setOnTouchListener(new OnMediaCaptureListener(this) {
            @Override
            public void onSingleTap () {

                // Example: with minlength 2, a tap at 1 second of recording does nothing, and a
                // tap at 2 seconds ends the recording.
                if (!isRecording) {
                    startVideoRecording();
                } else {

                    // Not all taps can stop the recording: only once the minimum length is reached.
                    if (captureControls.getRecordingTime() >= minlength) {
                        endVideoRecoding();
                    }
                }
            }

            @Override
            public void onRelease () {
            }

            @Override
            public void onLongPress () {
            }
        });

        captureControls.getCaptureToggleAudio()
                       .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                           @Override
                           public void onCheckedChanged (CompoundButton buttonView, boolean isChecked) {
                               // Read only when a recording starts, so a change during a recording
                               // applies to the next one.
                               shouldRecordAudio = isChecked;
                               Timber.i("Should record audio? " + shouldRecordAudio);
                           }
                       });

        captureControls.getSwitchCamera().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                mRxMedia.switchCamera();
            }
        });

        reviewControls.getRetryButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {

                // The view is reattached to RxMedia before stopVideoRecording restarts the
                // preview.
                mRxMedia.attachVideoView(videoView);
                stopVideoRecording();
            }

        });

        reviewControls.getSendVideoButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {

                // Both buttons stay disabled while the upload runs; only the error handler enables
                // them again.
                reviewControls.getExplainVideo().setText(Sentence.get(R.string.clips_sending));
                reviewControls.getSendVideoButton().setEnabled(false);
                reviewControls.getRetryButton().setEnabled(false);

                int mode = getIntent().getIntExtra(EXTRA_MODE, 0);
                User toUser = (User) getIntent().getSerializableExtra(EXTRA_TOUSER);

                Timber.d("Uploading video: " +
                                 StringUtil.humanReadableByteCount(mCapturedFile.length(), false)
                );

                videoView.stopPlayback();

                // Clips use the recipient from EXTRA_TOUSER, whose presence onCreate checks for
                // this mode.
                if (mode == MODE_CLIPS) {
                    mUploadVideoRequestId = Requestor.send(MediaCaptureActivity.this, new UploadClipRequest(mCapturedFile, toUser.getUserid()));
                }

                if (mode == MODE_VIDEOBIO) {
                    VideoBioQuestion videoBioQuestion = (VideoBioQuestion) getIntent().getSerializableExtra(EXTRA_VIDEOBIOQUESTION);
                    // Without a recipient the answer goes to the current user's own profile; with
                    // one, to that user's profile.
                    String encryptedProfileType = toUser == null ? "ownprofile" : "theirprofile";
                    String encryptedUserId = toUser == null ? getState().getCurrentUser().getUserid() : toUser.getUserid();

                    mUploadVideoRequestId = Requestor.send(MediaCaptureActivity.this,
                                                           new AnswerVideoBioQuestionRequest(
                                                                   videoBioQuestion.getQuestionId(),
                                                                   encryptedProfileType,
                                                                   encryptedUserId,
                                                                   mCapturedFile
                                                           )
                    );


                    // send the user back
                    Toaster.show(MediaCaptureActivity.this, Sentence.get(R.string.video_bio_modinfo));
                    // Video-bio does not wait for the bus events: it finishes at once with
                    // RETURN_SUCCESS set to true.
                    Intent i = new Intent();
                    i.putExtra("RETURN_SUCCESS", true);
                    setResult(RESULT_OK, i);
                    finish();
                }

            }
        });

        setDefaultSendButton();
        reviewControls.setVisibility(View.GONE);

        mRxMedia.attachVideoView(videoView);
    }

    @Override
    public void onPause () {
        super.onPause();

        // When the screen is left, a recording of at least minlength seconds is ended normally.
        // Otherwise the recording is stopped and the screen is reset to capture mode.
        if (captureControls.getRecordingTime() >= minlength) {
            endVideoRecoding();
        } else {
            endVideoRecoding();
            stopVideoRecording();
        }
    }

    /**
     * Goes back from review to capture: stops playback, restarts the preview, hides the review
     * controls and shows the capture controls in the not-recording state.
     */
    private void stopVideoRecording () {
        videoView.stopPlayback();
        mRxMedia.startCameraPreview();
        reviewControlsVisibility(false);
        captureControls.toggle(false, getIntent().getIntExtra(EXTRA_MODE, 0) == MODE_VIDEOBIO, minlength, maxlength);
        captureControlsVisibility(true);
    }

    private void startVideoRecording () {

        // The flag is flipped before recording starts, so the controls show recording at once and
        // later taps reach the stop branch.
        flipRecordingState();

        // maxlength and the audio choice made before this call are passed to RxMedia.
        mRxMedia.recordVideo(new RxMedia.MediaCaptureListener() {

            @Override
            public void onError (MediaException e) {
                Timber.i("onError (" + e + ")");
                // An error resets the flag through endVideoRecoding, which also asks RxMedia to
                // stop.
                endVideoRecoding();
            }

            @Override
            public void onNext (File file) {
                Timber.i("onNext (" + file + ")");
                // The last file delivered is the one shown for review and uploaded.
                mCapturedFile = file;
            }

            @Override
            public void onCompleted () {
                Timber.i("onCompleted");

                // Prevents a second flip when endVideoRecoding has already cleared the flag.
                if (isRecording) {
                    flipRecordingState();
                }

                mRxMedia.stopCameraPreview();

                Timber.d("Captured video: " +
                                 StringUtil.humanReadableByteCount(mCapturedFile.length(), false)
                );

                reviewControlsVisibility(true);
                captureControlsVisibility(false);
            }
        }, maxlength, shouldRecordAudio);
    }

    /**
     * Stops the recording, if any, and resets the capture controls.
     */
    private void endVideoRecoding () {

        // While not recording this does nothing, so repeated calls, such as from onPause after
        // onCompleted, change nothing. A failure in stopRecording is logged and not rethrown, and
        // the flag is already cleared by then.
        if (isRecording) {
            flipRecordingState();

            try {
                mRxMedia.stopRecording();
            } catch (Exception e) {
                Timber.e(e, "Stop recording failed");
            }
        }
    }

    /**
     * Flips a boolean to indicate if we're currently recording or not
     */
    private void flipRecordingState () {
        isRecording = !isRecording;
        toggleCaptureControlsState(isRecording);
    }

    public void captureControlsVisibility (boolean visibility) {
        ViewUtil.switchVisibility(captureControls, visibility);
    }

    public void reviewControlsVisibility (boolean visibility) {
        ViewUtil.switchVisibility(reviewControls, visibility);
        reviewControls.show(visibility);
    }

    public void toggleCaptureControlsState (boolean isRecording) {
        // Besides the recording state, the controls get whether video-bio mode is on and the
        // minimum and maximum lengths.
        captureControls.toggle(isRecording, getIntent().getIntExtra(EXTRA_MODE, 0) == MODE_VIDEOBIO, minlength, maxlength);
    }

    @Override
    public void registerToEventBus () {
        Bus.COMM.register(this, CommFinishedEvent.class, CommErrorEvent.class);
    }

    @Override
    public void unRegisterFromEventBus () {
        Bus.COMM.unregister(this);
    }

    @Override
    public void onDestroy () {
        super.onDestroy();
        mRxMedia.releaseResources();
    }

    public void onEventMainThread (CommErrorEvent e) {
        // A failed upload restores the send text and enables send and retry, so the user can try
        // again.
        if (e.requestId == mUploadVideoRequestId) {
            setDefaultSendButton();
            reviewControls.getSendVideoButton().setEnabled(true);
            reviewControls.getRetryButton().setEnabled(true);
        }
    }

    private void setDefaultSendButton () {

        int activityMode = getIntent().getIntExtra(EXTRA_MODE, 0);

        if (activityMode == MODE_CLIPS) {
            reviewControls.getExplainVideo().setText(Sentence.get(R.string.clips_send));
        }

        if (activityMode == MODE_VIDEOBIO) {
            reviewControls.getExplainVideo().setText(Sentence.get(R.string.video_bio_upload));
        }
    }

    public void onEventMainThread (CommFinishedEvent e) {
        if (e.requestId == mUploadVideoRequestId) {

            // Only a successful clip upload deletes the local file; in any other case the file is
            // kept.
            boolean success = e.bundle.getBoolean(Request.RESULT_SUCCESS);
            int mode = getIntent().getIntExtra(EXTRA_MODE, 0);

            if (success && mode == MODE_CLIPS) {
                mCapturedFile.delete();    // delete if success
            }

            // The screen closes with RESULT_OK either way; RETURN_SUCCESS carries the real
            // outcome.
            Intent i = new Intent();
            i.putExtra("RETURN_SUCCESS", success);
            setResult(RESULT_OK, i);
            finish();
        }
    }
}
