/*
 * Plays a clip or a video-bio answer that is first downloaded to a local file. onResume picks the
 * kind from the intent extras. A video bio is downloaded straight from its URL, while a clip is
 * first fetched with GetClipRequest and its video downloaded once that response arrives. Bus
 * events are matched to these requests by id. Two flags let playback start on whichever comes
 * last, the player being prepared or the file being ready. The file is deleted and the screen
 * closed when playback completes.
 */
package com.quarenor.ui.activities;

import android.animation.ObjectAnimator;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.quarenor.R;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.data.Clip;
import com.quarenor.model.data.VideoBioQuestion;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.GetClipRequest;
import com.quarenor.system.api.request.SetClipSeenRequest;
import com.quarenor.system.event.Bus;
import com.quarenor.system.logging.Timber;
import com.quarenor.system.media.MediaResourceGetter;
import com.quarenor.system.storage.file.DownloadFile;
import com.quarenor.system.storage.file.FileStorage;
import com.quarenor.ui.base.AbstractActivity;
import com.quarenor.ui.custom.AdaptiveVideoView;
import com.quarenor.ui.helper.Image;
import com.quarenor.ui.helper.IntentHelper;
import com.quarenor.ui.helper.Threading;

import java.io.File;

public class MediaViewActivity extends AbstractActivity {

   /**
    * Created in onCreate and used by both setup paths. The event handler below waits for a
    * CommFinishedEvent carrying the id passed to download.
    */
   DownloadFile downloadFile;
   @Bind(R.id.video)
   AdaptiveVideoView mVideo;
   @Bind(R.id.videoLoader)
   View mVideoLoader;
   @Bind(R.id.videoPreview)
   ImageView mVideoPreview;
   @Bind(R.id.timeline)
   ProgressBar mTimeline;
   @Bind(R.id.info)
   TextView mInfo;
   public static final String EXTRA_CLIP = "EXTRA_CLIP";
   public static final String EXTRA_VIDEOBIO = "EXTRA_VIDEOBIO";
   String videoPath;
   Picasso mPicasso;
   MediaController mediaController;
   /**
    * Set once the player reports it is prepared, so a later showMedia call starts playback
    * directly.
    */
   boolean mVideoIsPrepared;
   /**
    * Set by showMedia when the file is ready but the player is not yet prepared, telling
    * onPrepared to start playback itself.
    */
   boolean mVideoCanBePlayed;
   /**
    * Ids that match CommFinishedEvents to the requests this activity sent. Both stay 0 until a
    * request is made.
    */
   private int mDownloadVideoRequestId;
   private int mGetVideoRequestId;

   @Override
   public void onCreate(final Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_media);
      ButterKnife.bind(this);
      getComponent().inject(this);

      final MediaController controller = new MediaController(this);
      controller.setAnchorView(mVideo);
      controller.setVisibility(View.GONE);

      downloadFile = new DownloadFile(this);

      // Hidden until one of the setupMedia calls shows it.
      mTimeline.setVisibility(View.GONE);

      mVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

         @Override
         public void onPrepared(final MediaPlayer mp) {
            Timber.w("onPrepared (" + mp + ")");
            mVideoIsPrepared = true;

            if (MediaResourceGetter.extractMediaMetadata(MediaViewActivity.this, videoPath).isSuccess()) {
            }
            // If showMedia already ran, playback starts now. Otherwise only the loader is hidden,
            // and the preview stays until showMedia.
            if (mVideoCanBePlayed) {
               startVideoPlayback();
            } else {
               mVideoLoader.setVisibility(View.GONE);
            }
         }

      });

      mVideo.setOnInfoListener(new MediaPlayer.OnInfoListener() {

         @Override
         public boolean onInfo(final MediaPlayer mp, final int what, final int extra) {
            Timber.w("onInfo (" + mp + ", " + what + ", " + extra + ")");

            switch (what) {
               // First frame drawn: the loader goes away and the progress bar animates from 0 to
               // the duration over that same number of milliseconds. For example, a 10000 ms clip
               // fills the bar in 10 seconds.
               case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                  mVideoLoader.setVisibility(View.GONE);

                  final ObjectAnimator animation = ObjectAnimator.ofInt(mTimeline, "progress", 0, mVideo.getDuration());
                  animation.setDuration(mVideo.getDuration());
                  animation.start();

                  if (MediaViewActivity.this.getIntent().hasExtra(EXTRA_CLIP)) {
                     // mark the clip as seen once half of it has played
                     Threading.onMain(new Runnable() {

                        @Override
                        public void run() {
                           Requestor.send(MediaViewActivity.this, new SetClipSeenRequest(((Clip) getIntent().getSerializableExtra(EXTRA_CLIP)).getClipId()));
                        }
                     }, mVideo.getDuration() / 2);
                  }
                  // Returning true marks this info event as handled; every other code returns
                  // false.
                  return true;
               default:
                  return false;
            }
         }

      });

      mVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

         @Override
         public void onCompletion(final MediaPlayer mp) {
            Timber.i("onCompletion (" + mp + ")");
            // The downloaded file is deleted once played through and the screen closes, so
            // watching again needs a fresh download.
            FileStorage.destroy(MediaViewActivity.this, videoPath);
            finish();
         }

      });
   }

   @Override
   public void onResume() {
      super.onResume();

      // Both extras are checked independently and this runs on every resume, so coming back to the
      // screen starts the request chain again.
      if (getIntent().hasExtra(EXTRA_CLIP)) {
         setupMedia((Clip) getIntent().getSerializableExtra(EXTRA_CLIP));
      }

      if (getIntent().hasExtra(EXTRA_VIDEOBIO)) {
         setupMedia((VideoBioQuestion) getIntent().getSerializableExtra(EXTRA_VIDEOBIO));
      }
   }

   /**
    * A video bio already carries its video URL, so the download starts at once and the question
    * text is shown.
    */
   private void setupMedia(final VideoBioQuestion videoBioQuestion) {
      mVideo.setVisibility(View.VISIBLE);
      mVideoPreview.setVisibility(View.VISIBLE);
      mTimeline.setVisibility(View.VISIBLE);
      Image.set(mVideoPreview, videoBioQuestion.getThumbUrl(), 0);
      mVideoLoader.setVisibility(View.VISIBLE);
      mInfo.setVisibility(View.VISIBLE);
      mInfo.setText(videoBioQuestion.getQuestion());
      mDownloadVideoRequestId = IntentHelper.generateServiceRequestId();
      downloadFile.download(mDownloadVideoRequestId, videoBioQuestion.getVideoUrl());
   }

   /**
    * A clip must be fetched first. The returned id is matched in onEventMainThread, which then
    * starts the download. The info text stays hidden for clips.
    */
   public void setupMedia(final Clip clip) {
      mVideo.setVisibility(View.VISIBLE);
      mVideoPreview.setVisibility(View.VISIBLE);
      mTimeline.setVisibility(View.VISIBLE);
      Image.set(mVideoPreview, clip.getThumbUrl(), 0);
      mVideoLoader.setVisibility(View.VISIBLE);
      mInfo.setVisibility(View.GONE);
      mGetVideoRequestId = Requestor.send(this, new GetClipRequest(clip.getClipId()));
   }

   /**
    * Called once the file is set. Together with onPrepared it makes the video start only after
    * both the file and the player are ready.
    */
   public void showMedia() {
      if (mVideoIsPrepared) {
         startVideoPlayback();
      } else {
         mVideoCanBePlayed = true;
      }
   }

   /**
    * Setting the path starts the player's preparation, which later fires onPrepared. videoPath is
    * kept so the file can be deleted on completion.
    */
   public void prepareVideo(final File file) {
      videoPath = file.getAbsolutePath();
      mVideo.setVideoPath(videoPath);
   }

   private void startVideoPlayback() {
      mVideo.requestFocus();
      mVideoPreview.setVisibility(View.GONE);
      mVideoLoader.setVisibility(View.GONE);
      mVideo.start();
      // The max equals the duration, so the animator's progress values from 0 to that duration
      // span the full bar.
      mTimeline.setMax(mVideo.getDuration());
   }

   @Override
   public void registerToEventBus() {
      // Only CommFinishedEvent is registered, and it carries both the clip lookup and the download
      // results.
      Bus.COMM.register(this, CommFinishedEvent.class);
   }

   @Override
   public void unRegisterFromEventBus() {
      Bus.COMM.unregister(this);
   }

   @SuppressWarnings("unused")
   public void onEventMainThread(final CommFinishedEvent event) {
      // First stage of the clip chain: the Clip is taken from the response bundle and its video
      // downloaded under a new id.
      if (event.requestId == mGetVideoRequestId) {
         mDownloadVideoRequestId = IntentHelper.generateServiceRequestId();
         final Clip clip = (Clip) event.bundle.getSerializable("com.quarenor.services.executor.GetClipRequest.CLIP");
         downloadFile.download(mDownloadVideoRequestId, clip.getVideoUrl());
      }

      // Final stage for both kinds: the downloaded file arrives under RETURN_FILE, is handed to
      // the player and then shown.
      if (event.requestId == mDownloadVideoRequestId) {
         prepareVideo((File) event.bundle.getSerializable("RETURN_FILE"));
         showMedia();
      }
   }

}
