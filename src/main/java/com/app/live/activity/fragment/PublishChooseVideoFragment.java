/*
 * Screen for choosing a video cover once the short video's generation has succeeded. A strip of
 * small sound screenshots is made first, then three cover frames that loop as an animation.
 * Dragging the seek bar previews the video on a SurfaceView, and releasing it makes new cover
 * frames at that point. The original volume, background volume and seek time are saved in onCreate
 * and muted during the preview. They are restored on confirm or on onEditStart, and each of those
 * paths reports to VideoEditActivity through showPublishOption. The screenshot stages chain
 * through callbacks posted on mBaseHandler: sound strip, then cover frames, then effect bar setup.
 */
package com.app.live.activity.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.live.activity.VideoEditActivity;
import com.app.live.uicommon.R;
import app.net.callback.BaseUtils;
import app.net.callback.DensityUtil;
import app.context.AppState;
import com.app.shortvideo.ShortVideoGenerateManager;
import com.app.shortvideo.view.ui.SoundEffectBar;
import com.ralviria.recordlib.service.model.base.Processor;
import com.ralviria.recordlib.service.model.processor.GLRenderer;
import com.ralviria.recordlib.service.model.processor.GenerateScreenShots;
import com.ralviria.recordlib.service.model.processor.Mp4InputProcessor;
import com.ralviria.recordlib.service.model.processor.SurfaceWrapper;
import com.ralviria.recordlib.service.util.MediaEditHelper;

import java.util.ArrayList;
import java.util.List;

public class PublishChooseVideoFragment extends EditBaseFra implements View.OnClickListener, SurfaceHolder.Callback {

    public View rootView;
    public TextView tipsView;
    public Mp4InputProcessor mediaProcessor;
    public GLRenderer renderer;

    public String videoPath;

    /**
     * Decoded cover frames in the order they were produced. CoverCallback or loadCoverBitmaps fill
     * it, and clearCoverBitmaps empties it before each new cover.
     */
    public List<Bitmap> coverBitmaps;

    /**
     * Looping drawable built from coverBitmaps. onDestroy sets it to null, which turns
     * playCoverAnimation into a no-op, and clearCoverBitmaps swaps in a fresh empty instance.
     */
    public AnimationDrawable animationDrawable;

    public ImageView coverView;

    /**
     * Links the SurfaceView to the renderer: the surface callbacks report to it, and createPlayer
     * registers it as the renderer's frame listener.
     */
    public SurfaceWrapper surfaceWrapper = new SurfaceWrapper();

    public GenerateScreenShots screenShots;

    public SurfaceView surfaceView;

    public ImageView okView;

    /**
     * Set in onPause and cleared at the end of onResume, so onResume can tell a return from pause
     * from a first resume.
     */
    public boolean paused;
    public SoundEffectBar soundEffectBar;
    public MediaEditHelper mediaEditHelper;
    /**
     * This volume, the one below and seekTime are captured in onCreate, before this fragment mutes
     * anything, and written back by onOkClicked or onEditStart.
     */
    public float originalVolume;
    public float bgmVolume;
    public int seekTime;

    /**
     * Registered in onCreate and removed in onDestroy; it receives the outcome of the generation
     * job.
     */
    public ShortVideoGenerateManager.GenFileListener genListener = new ShortVideoGenerateManager.GenFileListener() {

        @Override
        public void onGenSuccess(ShortVideoGenerateManager.GenerateTask task) {
            // The generated file replaces any path taken earlier from mediaEditHelper, and later
            // players and screenshot jobs read videoPath.
            videoPath = task.getClient().getMediaRecHelper().getOutputPath();

            String.format("onGenFileListener onSuccess: ");
            String.format("taskid: %s", task.getTaskId());

            // Muting and the screenshot chain run through the handler, while the z-order call
            // below runs directly in this callback.
            mBaseHandler.post(new Runnable() {
                @Override
                public void run() {
                    mediaEditHelper.setOriginalVolume(0);
                    mediaEditHelper.setBgmVolume(0);
                    resetAndGenerateScreenShots();

                }
            });
            surfaceView.setZOrderMediaOverlay(true);
        }

        @Override
        public void onGenFailure(ShortVideoGenerateManager.GenerateTask task, int errorCode, String msg) {
            String.format("onGenFileListener  onFailure: ");

            // A failed generation takes the same exit as leaving the screen: volumes and seek time
            // restored, false reported, loading hidden.
            onEditStart();

        }

    };
    public int progressValue;

    /**
     * CoverCallback uses this to post its completion runnable.
     */
    public Handler getBaseHandler() {
        return mBaseHandler;
    }

    @Override
    public void onEditStart() {
        super.onEditStart();
        screenShots.deleteLastPic(3, mediaEditHelper.getCoverAnimationPaths());
        //restore seektime originalVolume bgmVolume
        mediaEditHelper.setOriginalVolume(originalVolume);
        mediaEditHelper.setSeekTime(seekTime);
        mediaEditHelper.setBgmVolume(bgmVolume);

        finishWithResult(false);

        hideLoading();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_ok) {
            onOkClicked();
            String.format("onClick: ");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        String.format("onCreate: ");
        super.onCreate(savedInstanceState);
        hasChanges = true;
        ShortVideoGenerateManager.getInstance().addGenFileListener(genListener);
        mediaEditHelper = getMediaEditHelper();
        screenShots = new GenerateScreenShots(mediaEditHelper);
        coverBitmaps = new ArrayList<>();
        animationDrawable = new AnimationDrawable();

        // Read before any muting by this fragment, so the restore paths bring back the values the
        // user had.
        originalVolume = mediaEditHelper.getOriginalVolume();
        bgmVolume = mediaEditHelper.getBgmVolume();
        seekTime = mediaEditHelper.getSeekTime();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_publish_choose_cover, container, false);
        okView = rootView.findViewById(R.id.iv_ok);
        soundEffectBar = rootView.findViewById(R.id.bar_sound_effect);
        soundEffectBar.setSeekBarType(2);
        tipsView = rootView.findViewById(R.id.tv_tips);
        okView.setOnClickListener(this);
        coverView = rootView.findViewById(R.id.image_cover_view);
        coverView.setScaleType(ImageView.ScaleType.FIT_XY);
        surfaceView = rootView.findViewById(R.id.surface_cover_view);
        surfaceView.getHolder().addCallback(this);

        // prepareCover touches okView, tipsView and soundEffectBar, so it must run after all the
        // lookups above.
        prepareCover();
        return rootView;
    }


    @Override
    public void onDestroy() {
        // Stops any preview and releases the generator. Because animationDrawable is set to null
        // first, clearCoverBitmaps leaves it null instead of recreating it.
        super.onDestroy();
        stopPlayers();

        String.format("onDestroy: ");
        if (screenShots != null) {
            screenShots.release();
        }
        animationDrawable = null;
        clearCoverBitmaps();
        ShortVideoGenerateManager.getInstance().removeGenFileListener(genListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        if (animationDrawable != null) {
            animationDrawable.stop();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        String.format("onResume: ");
        // This only acts when no new cover is pending and generation has succeeded. On a first
        // resume it reuses saved cover paths, or makes new covers when there are none. After a
        // pause it only restarts the animation.
        if (!mediaEditHelper.isNeedCreateCover() && ShortVideoGenerateManager.getInstance().isGenSuccess()) {
            mediaEditHelper.setOriginalVolume(0);
            mediaEditHelper.setBgmVolume(0);
            if (!paused) {
                if (mediaEditHelper.getCoverAnimationPaths().size() > 0) {
                    setSurfaceViewPara();
                    loadCoverBitmaps();
                    playCoverAnimation();
                    setupEffectBar();
                } else {
                    // -1 picks the default cut time in generateCover. false skips the extra
                    // playCoverAnimation in ShortCutOverRunnable, though setupEffectBar still
                    // plays it.
                    generateCover(-1, false);
                }

            } else {
                if (animationDrawable != null) {
                    animationDrawable.start();
                }
            }

        }
        paused = false;

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        String.format("surfaceChanged: width = " + width + " height = " + height);
        // The wrapper hears about every size change, including the zero-width ones skipped below.
        surfaceWrapper.surfaceReady(holder.getSurface(), width, height);


        // A player is built only once the video exists and the surface has width; any earlier
        // player and renderer are stopped first, so a resize leaves just one running.
        if (ShortVideoGenerateManager.getInstance().isGenSuccess() && width != 0) {

            stopPlayers();
            createPlayer(mediaEditHelper.getWidth(), mediaEditHelper.getHeight());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        String.format("surfaceCreated: ");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        String.format("surfaceDestroyed: ");
        surfaceWrapper.surfaceDestroyed(holder.getSurface());
    }

    /**
     * The null checks cover the case where surfaceChanged never built a player; the fields keep
     * their stopped instances.
     */
    public final void stopPlayers() {

        if (mediaProcessor != null) {
            String.format("stopPlayer: mplayer");
            mediaProcessor.stop();
        }

        if (renderer != null) {
            String.format("stopPlayer: renderer");
            renderer.stop();
        }
    }

    /**
     * Confirms the cover. It calls deleteStartPic with count 3 on the cover paths, restores both
     * volumes and reports true; the seek time keeps whatever the seek bar last stored.
     */
    public final void onOkClicked() {
        screenShots.deleteStartPic(3, mediaEditHelper.getCoverAnimationPaths());
        //restore original volume;
        mediaEditHelper.setOriginalVolume(originalVolume);
        mediaEditHelper.setBgmVolume(bgmVolume);
        finishWithResult(true);
    }


    /**
     * Builds the preview: an Mp4InputProcessor reads videoPath in play mode 2 with looping and
     * feeds a GLRenderer sized to the video. The renderer sends its frames to surfaceWrapper. Both
     * volumes are muted first.
     */
    public final void createPlayer(int width, int height) {
        mediaEditHelper.setOriginalVolume(0);
        mediaEditHelper.setBgmVolume(0);
        String.format("createPlayer: ");
        mediaProcessor = new Mp4InputProcessor();
        mediaProcessor.setMediaEditHelper(mediaEditHelper);
        mediaProcessor.setDataSource(BaseUtils.getUriFromFile(videoPath), "");
        mediaProcessor.setPlayMode(2);
        mediaProcessor.setLoop(true);
        renderer = new GLRenderer(width, height, 0);
        renderer.addFrameListener(surfaceWrapper);
        // The renderer is started and attached before the processor gets its listener, and the
        // processor starts last.
        renderer.start();
        mediaProcessor.setSurfaceProcessor(renderer);
        mediaProcessor.setInfoListener(new Processor.InfoListener() {
            @Override
            public void onProcessorError(int errorCode, String desc) {
                String.format("onProcessorError: ");
            }

            @Override
            public void onProcessorReady() {
                String.format("onProcessorReady: ");
            }

            @Override
            public void onProcessorDestroyed() {
                String.format("onProcessorDestroyed: ");
            }

            @Override
            public void onProgress(long progress, long durationLong) {

                String str = "onprogress = " + progress + " max = "
                        + durationLong;
                // Playback pauses once reported progress passes 1000000; dragSeek from the seek
                // bar listener moves it afterwards.
                if (progress > 1000000L) {
                    mediaProcessor.pause();
                }
            }

            @Override
            public void onProcessorQosStats(Processor.QosStats qosStats) {
                String.format("onProcessorQosStats: " + qosStats);
            }
        });
        mediaProcessor.start();
    }

    public final void finishWithResult(boolean publishResult) {
        // Only a VideoEditActivity host is told; with any other host, or none, nothing happens.
        if (act != null && act instanceof VideoEditActivity) {
            ((VideoEditActivity) act).showPublishOption(publishResult);
        }
    }

    /**
     * Replacing the drawable drops its old frames, so the next playCoverAnimation starts from an
     * empty frame list. The bitmap list is then emptied from the front, one element at a time.
     */
    public final void clearCoverBitmaps() {
        if (animationDrawable != null) {
            animationDrawable.stop();
            animationDrawable = null;
            animationDrawable = new AnimationDrawable();
        }
        while (!coverBitmaps.isEmpty()) {
            Bitmap bitmap = coverBitmaps.get(0);
            coverBitmaps.remove(0);
        }
    }

    /**
     * Called from onCreateView. If generation has succeeded, a missing videoPath falls back to the
     * helper's output path. When no new cover is needed, it shows the OK button and returns
     * without the loading state; otherwise it mutes and starts the screenshot chain. When
     * generation is still pending, or the chain was started, loading is shown while tips and the
     * effect bar stay hidden.
     */
    public void prepareCover() {
        if (ShortVideoGenerateManager.getInstance().isGenSuccess()) {
            String.format("register: generateScreenshot");
            if (videoPath == null || videoPath.isEmpty()) {
                videoPath = mediaEditHelper.getOutputPath();
            }

            String.format("isNeedCreateCover: = %b", mediaEditHelper.isNeedCreateCover());
            if (!mediaEditHelper.isNeedCreateCover()) {
                okView.setVisibility(View.VISIBLE);
                return;
            }


            mediaEditHelper.setOriginalVolume(0);
            mediaEditHelper.setBgmVolume(0);
            resetAndGenerateScreenShots();

        }

        showLoading();
        setLoadingVisibility(View.INVISIBLE);


    }

    /**
     * Decodes each saved cover path in order and appends it without clearing the list first.
     */
    public final void loadCoverBitmaps() {
        for (int i = 0; i < mediaEditHelper.getCoverAnimationPaths().size(); i++) {
            Bitmap bitmap = BitmapFactory.decodeFile(mediaEditHelper.getCoverAnimationPaths().get(i));
            coverBitmaps.add(bitmap);
        }
    }


    /**
     * Adds each bitmap as a 120 ms frame and loops the drawable; three bitmaps give a 360 ms
     * cycle. It returns early once onDestroy has set the drawable to null.
     */
    public void playCoverAnimation() {
        if (animationDrawable == null) {
            return;
        }
        for (int i = 0; i < coverBitmaps.size(); i++) {
            animationDrawable.addFrame(new BitmapDrawable(coverBitmaps.get(i)), 120);
        }
        animationDrawable.setOneShot(false);

        coverView.setImageDrawable(animationDrawable);
        animationDrawable.start();
    }


    /**
     * Shows the tips and effect bar, sizes both views, plays the animation, gives the bar the
     * sound screenshots and restores the last seek position.
     */
    public final void setupEffectBar() {
        setLoadingVisibility(View.VISIBLE);
        setSurfaceViewPara();
        String.format("setEffectBar: ");
        playCoverAnimation();

        soundEffectBar.setScreenShotList(mediaEditHelper.getSoundScreenShotList());
        soundEffectBar.getSeekBar().setProgress(mediaEditHelper.getSeekTime());


        soundEffectBar.getSeekBar().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // only seek the preview when the progress moved far enough
                if (Math.abs(progressValue - progress) > 30) {
                    // Progress becomes a fraction of the bar, then of the media duration: progress
                    // 250 on max 1000 with a duration of 8000 seeks to 2000.
                    float ratio = (float) seekBar.getProgress() / (float) seekBar.getMax();

                    if (mediaProcessor != null) {
                        int currentPlayTime = (int) (mediaProcessor.getMediaInfoParser().getDurations() * ratio);
                        String.format("onProgressChanged: currentPlayTime = " + currentPlayTime);
                        mediaProcessor.dragSeek(currentPlayTime, Integer.MAX_VALUE, true);
                    }

                    // progressValue only moves when a seek happens, so the threshold of 30 is
                    // measured from the last seek, not from the last event.
                    progressValue = progress;
                }
                // The cover image is hidden while the bar moves; onStopTrackingTouch shows it
                // again.
                if (coverView.getVisibility() == View.VISIBLE) {
                    coverView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                String.format("onStopTrackingTouch: ");
                // The image is cleared before it is shown again, so the old animation does not
                // reappear while new frames are being made.
                if (coverView.getVisibility() == View.INVISIBLE) {
                    coverView.setVisibility(View.VISIBLE);
                    coverView.setImageDrawable(null);
                }

                float ratio = (float) seekBar.getProgress() / (float) seekBar.getMax();
                // Makes new covers at the released fraction; isClick true makes
                // ShortCutOverRunnable play them once ready.
                generateCover(ratio, true);
                showLoading();
                // The raw bar progress is stored, and setupEffectBar restores the bar from it next
                // time.
                mediaEditHelper.setSeekTime(seekBar.getProgress());
            }
        });

        // Clearing the flag makes later onResume and prepareCover calls reuse the existing cover
        // instead of making a new one.
        mediaEditHelper.setNeedCreateCover(false);

    }

    /**
     * The tips and the sound effect bar always share one visibility.
     */
    public void setLoadingVisibility(int visibility) {
        tipsView.setVisibility(visibility);
        soundEffectBar.setVisibility(visibility);
    }

    /**
     * Gives the cover image and the preview surface the same size, chosen by height over width as
     * a float. Above 1 gives 198x350 dp with a 6 dp top margin, exactly 1 gives 265x265 with 60,
     * and below 1 gives 360x202 with 100. For example, 720x1280 gives 1.78, so the first size. A
     * 0/0 ratio is NaN, matches no branch and leaves everything at 0.
     */
    public final void setSurfaceViewPara() {
        String.format("setSurfaceViewPara: width = %d heigh = %d", mediaEditHelper.getWidth(), mediaEditHelper.getHeight());
        RelativeLayout.LayoutParams coverViewParams = (RelativeLayout.LayoutParams) coverView.getLayoutParams();
        RelativeLayout.LayoutParams surfaceViewParams = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
        int width = 0;
        int height = 0;
        int marginTop = 0;
        if ((float) mediaEditHelper.getHeight() / mediaEditHelper.getWidth() > 1) {
            String.format("surface > 1: " + mediaEditHelper.getWidth() / mediaEditHelper.getHeight());
            width = DensityUtil.dp2px(198);
            height = DensityUtil.dp2px(350);
            marginTop = DensityUtil.dp2px(6);
        } else if ((float) mediaEditHelper.getHeight() / mediaEditHelper.getWidth() == 1) {
            String.format("surface = 1: " + mediaEditHelper.getWidth() / mediaEditHelper.getHeight());
            width = DensityUtil.dp2px(265);
            height = DensityUtil.dp2px(265);
            marginTop = DensityUtil.dp2px(60);
        } else if ((float) mediaEditHelper.getHeight() / mediaEditHelper.getWidth() < 1) {
            String.format("surface < 1: " + mediaEditHelper.getWidth() / mediaEditHelper.getHeight());
            width = DensityUtil.dp2px(360);
            height = DensityUtil.dp2px(202);
            marginTop = DensityUtil.dp2px(100);
        }
        // When AppState.lastLaunchTime is below 1000, all three values shrink to 80% and are
        // truncated, so a 700 px height becomes 560.
        if (AppState.lastLaunchTime < 1000) {
            width = (int) (width * 0.8);
            height = (int) (height * 0.8);
            marginTop = (int) (marginTop * 0.8);
        }

        coverViewParams.height = height;
        coverViewParams.width = width;
        coverViewParams.setMargins(0, marginTop, 0, 0);
        // Start and end margins are zeroed too, because relative margins take precedence over left
        // and right when they are set.
        coverViewParams.setMarginStart(0);
        coverViewParams.setMarginEnd(0);


        surfaceViewParams.height = height;
        surfaceViewParams.width = width;
        surfaceViewParams.setMargins(0, marginTop, 0, 0);
        surfaceViewParams.setMarginStart(0);
        surfaceViewParams.setMarginEnd(0);

    }

    /**
     * A negative ratio sets the cut time to 0.3; otherwise it is the duration times the ratio over
     * 1000, so 10000 at 0.5 gives 5.0. Old frames are cleared, then three shots go into the
     * helper's cover paths, with CoverCallback collecting each frame.
     */
    public final void generateCover(float ratio, boolean isClick) {
        if (ratio < 0) {
            mediaEditHelper.setCutTime(0.3f);
        } else {
            mediaEditHelper.setCutTime(mediaEditHelper.getDurationMs() * ratio / 1000);
        }
        clearCoverBitmaps();
        screenShots.setCutCoverTime(ratio);
        screenShots.generateScreenShotsPicture(getContext(), ratio, 3, BaseUtils.getUriFromFile(videoPath), mediaEditHelper.getWidth(),
                mediaEditHelper.getHeight(), mediaEditHelper.getCoverAnimationPaths(), new CoverCallback(this, isClick), 132);
    }

    /**
     * Empties the helper's list in place before new sound screenshots are added to it.
     */
    public final void resetAndGenerateScreenShots() {
        while (!mediaEditHelper.getSoundScreenShotList().isEmpty()) {
            mediaEditHelper.getSoundScreenShotList().remove(0);
        }
        String.format("generateScreenShot: videopath = %s", mediaEditHelper.getOutputPath());
        generateSoundScreenShots();

    }

    /**
     * First stage of the chain: two 40x40 dp shots at ratio -1 go into the sound list. On success
     * it moves on to generateCover(-1, false); on failure loading is hidden and the tips and bar
     * are shown again.
     */
    public final void generateSoundScreenShots() {

        screenShots.generateScreenShotsPicture(getContext(), -1, 2, BaseUtils.getUriFromFile(videoPath), DensityUtil.dp2px(40), DensityUtil.dp2px(40), mediaEditHelper.getSoundScreenShotList(),
                new GenerateScreenShots.GenerateScreenShotsProgressCallback() {

                    @Override
                    public void onProgress(long cur, long total) {

                        mBaseHandler.post(new Runnable() {
                            @Override
                            public void run() {

                            }
                        });

                    }

                    @Override
                    public void generateShortCutOver(final boolean success) {
                        String.format("generateShortCutOver1: success = %b", success);
                        mBaseHandler.post(new Runnable() {
                            @Override
                            public void run() {

                                if (success) {
                                    generateCover(-1, false);

                                } else {
                                    hideLoading();

                                    setLoadingVisibility(View.VISIBLE);

                                    String.format("generateShortCutOver1: success = false");
                                }
                            }
                        });
                    }

                    @Override
                    public void onOneShortCutGen(String path) {

                    }
                }, 12);

    }
}
