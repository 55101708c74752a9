/*
 * A fragment lets the user pick one of four playback modes for a clip being edited: normal (1),
 * reverse (2), motion (8) or repeat (16). For motion and repeat it also lets the user place the
 * effect window with a draggable thumb. A second seek bar scrubs through the video, and playback
 * progress moves that bar back. onCreate caches the edit helper. onCreateView wires the views and
 * reads the controller's current mode and window into effectType, startTime and endTime.
 * onViewCreated then rewinds to the start. Mode buttons, thumb drags and scrubbing all share
 * playMode, changed and dragging, and together these decide what playback is started and whether
 * leaving asks for confirmation.
 */
package com.app.live.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.live.uicommon.R;
import com.app.shortvideo.view.MoreThumbSeekBar;
import com.app.shortvideo.view.ui.SoundEffectBar;
import com.app.user.view.RoundImageView;
import com.app.view.LowMemImageView;
import com.ralviria.recordlib.service.model.processor.MediaPlayerController;
import com.ralviria.recordlib.service.model.processor.Mp4InputProcessor;
import com.ralviria.recordlib.service.util.MediaEditHelper;
import com.ralviria.recordlib.service.util.MediaInfoParser;

import app.net.callback.DensityUtil;

public class SpecialEffectsFra extends EditBaseFra implements View.OnClickListener {
    /**
     * Fraction of the track reported by the effect thumb while it moves; onThumbReleased
     * multiplies it by videoDuration to get the window start.
     */
    public float processNum;
    public static final String TAG = SpecialEffectsFra.class.getCanonicalName();
    /**
     * Mode the controller was in when the view opened; onDiscardConfirmed uses it with startTime
     * and endTime to restore that playback.
     */
    public int effectType = 0;
    /**
     * Window read from the controller at open; in reverse mode (2) it comes from the reverse
     * getters, otherwise from the effect getters.
     */
    public Long startTime = 0l;
    public Long endTime = 0l;
    /**
     * Clip length from the media parser, also handed to the scrub bar through setDurationMs; it
     * scales thumb positions and window starts.
     */
    public long videoDuration;
    /**
     * Default windows start at the clip midpoint, e.g. duration 10000 gives motion 5000–6000 and
     * repeat 5000–5500.
     */
    public long motionStart = 0;
    public long motionEnd = 0;
    public long motionLength = 1000;
    public long repeatLength = 500;
    public long repeatEnd = 0;
    public long repeatStart = 0;
    public View rootView;
    public ImageView backView, finishView, playView;
    public Animation hintAnimation;
    public TextView hintText;
    public RoundImageView reverseButton, normalButton, motionButton, repeatButton;
    public LowMemImageView reverseCheck, normalCheck, motionCheck, repeatCheck;
    public ViewGroup boardLayout;
    public MoreThumbSeekBar effectSeekBar;
    public SoundEffectBar soundEffectBar;
    /**
     * Scrub bar progress at the last handled change; onProgressChanged only seeks once progress
     * moves more than 30 steps from it.
     */
    public int lastProgress;
    public View thumbView, repeatBg;
    /**
     * Currently selected mode, one of 1, 2, 8 or 16 as set by the mode buttons or read from the
     * controller.
     */
    public int playMode;
    public MediaEditHelper editHelper;
    /**
     * dragging is true between start and stop of a scrub touch; it gates drag seeks and stops
     * onProgress from moving the bar under the finger. changed is set by mode switches and thumb
     * moves and decides whether back asks to discard.
     */
    public boolean dragging, changed;

    /**
     * Attaches an empty argument bundle.
     */
    public static SpecialEffectsFra newInstance() {
        SpecialEffectsFra fragment = new SpecialEffectsFra();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Maps the scrub bar position to a media time: progress/max times the parser duration. For
     * example, progress 250 of max 1000 on an 8000 duration gives 2000. Returns 0 when there is no
     * processor or parser.
     */
    public final long calcSeekTime() {
        SeekBar seekBar = soundEffectBar.getSeekBar();
        float p = (float) seekBar.getProgress() / (float) seekBar.getMax();

        Mp4InputProcessor inputProcessor = getMp4InputProcessor();
        if (inputProcessor != null) {
            MediaInfoParser parser = inputProcessor.getMediaInfoParser();
            if (parser != null) {
                return (long) (p * parser.getDurations());
            }
        }

        return 0;
    }

    /**
     * Runs from onCreate, so editHelper is set before initView reads sound effect seconds and
     * initData reads screenshots from it.
     */
    public final void initState() {
        hasChanges = true;
        editHelper = getMediaEditHelper();
    }

    /**
     * Only sets the editor flag, which shows the play icon, when playback was actually running and
     * got paused.
     */
    public final void pauseIfPlaying() {
        Mp4InputProcessor mp4InputProcessor = getMp4InputProcessor();
        if (mp4InputProcessor != null) {
            if (mp4InputProcessor.isPlaying()) {
                mp4InputProcessor.pause();
                setEditorFlag(true);
            }
        }
    }

    /**
     * Cancels and clears any running hint fade first so animations don't overlap. Each fade lasts
     * 200 ms. With hideOnComplete the end callback starts a 0.1→1.0 fade with hideOnComplete
     * false, so the dip-and-return happens once and stops.
     */
    public final void animateHint(final boolean hideOnComplete, float start, float end) {
        if (hintAnimation != null) {
            hintAnimation.cancel();
        }
        hintText.clearAnimation();
        hintAnimation = new AlphaAnimation(start, end);
        hintAnimation.setDuration(200);
        hintAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                if (hideOnComplete) {
                    animateHint(false, 0.1f, 1.0f);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        hintText.startAnimation(hintAnimation);
    }

    /**
     * Dims the hint and brings it back while applyMode swaps its text right away.
     */
    public void refreshMode(int newMode) {
        animateHint(true, 1.0f, 0.1f);
        applyMode(newMode);
    }

    /**
     * Shows exactly one check mark for the chosen mode. The effect thumb bar is shown only for 8
     * and 16. Reverse (2) disables the scrub bar and shows repeatBg over it. A mode outside these
     * four cases changes nothing.
     */
    public final void applyMode(int newMode) {
        switch (newMode) {
            case 1:
                hintText.setText(R.string.short_video_effects_normal_toast);
                soundEffectBar.getSeekBar().setEnabled(true);

                repeatBg.setVisibility(View.GONE);
                effectSeekBar.setVisibility(View.GONE);
                motionCheck.setVisibility(View.GONE);
                normalCheck.setVisibility(View.VISIBLE);
                repeatCheck.setVisibility(View.GONE);
                reverseCheck.setVisibility(View.GONE);
                break;
            case 8:
                hintText.setText(R.string.short_video_effects_motion_toast);
                soundEffectBar.getSeekBar().setEnabled(true);
                repeatBg.setVisibility(View.GONE);
                effectSeekBar.setThumbBackground(0, R.drawable.live_specialeffects_slowmotion_img);
                effectSeekBar.setVisibility(View.VISIBLE);
                motionCheck.setVisibility(View.VISIBLE);
                normalCheck.setVisibility(View.GONE);
                repeatCheck.setVisibility(View.GONE);
                reverseCheck.setVisibility(View.GONE);
                if (getMp4InputProcessor() != null && getMp4InputProcessor().mPlayerController != null) {
                    thumbView = effectSeekBar.getThumb();
                    // Thumb x is the start time scaled to the bar width, which is the screen width
                    // less 20dp. For example, a 1020px width, a 10000 duration and a start of 2500
                    // give x = 255.
                    float path = (float) (DensityUtil.getScreenWidth() - DensityUtil.dp2px(20.0f));
                    float scaleWidth = (float) videoDuration;
                    long time = getMp4InputProcessor().mPlayerController.getEffectPlayStartTime();
                    thumbView.setX((path / scaleWidth) * time);
                }
                break;
            case 16:
                hintText.setText(R.string.short_video_effects_repeat_toast);
                soundEffectBar.getSeekBar().setEnabled(true);

                effectSeekBar.setThumbBackground(0, R.drawable.live_specialeffects_repeat_img);
                repeatBg.setVisibility(View.GONE);
                effectSeekBar.setVisibility(View.VISIBLE);
                motionCheck.setVisibility(View.GONE);
                normalCheck.setVisibility(View.GONE);
                repeatCheck.setVisibility(View.VISIBLE);
                reverseCheck.setVisibility(View.GONE);
                if (getMp4InputProcessor() != null && getMp4InputProcessor().mPlayerController != null) {
                    thumbView = effectSeekBar.getThumb();
                    // Same placement as the motion case, using the controller's effect start time.
                    float path = (float) (DensityUtil.getScreenWidth() - DensityUtil.dp2px(20.0f));
                    float scaleWidth = (float) videoDuration;
                    long time = getMp4InputProcessor().mPlayerController.getEffectPlayStartTime();
                    thumbView.setX((path / scaleWidth) * time);
                }
                break;

            case 2:
                hintText.setText(R.string.short_video_effects_normal_toast);
                soundEffectBar.getSeekBar().setEnabled(false);

                repeatBg.setVisibility(View.VISIBLE);
                effectSeekBar.setVisibility(View.GONE);
                motionCheck.setVisibility(View.GONE);
                normalCheck.setVisibility(View.GONE);
                repeatCheck.setVisibility(View.GONE);
                reverseCheck.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Back press: with unsaved effect changes a confirm dialog asks whether to give them up;
     * otherwise the screen closes at once.
     */
    @Override
    public void onEditStart() {
        super.onEditStart();
        if (changed) {
            showConfirmDialog(com.app.live.uicommon.R.string.give_up_video_effect, com.app.live.uicommon.R.string.yes, com.app.live.uicommon.R.string.no);
        } else {
            finish();
        }
    }

    /**
     * Mirrors the base class's answer into the play icon through setEditorFlag before returning
     * it.
     */
    @Override
    public boolean isEditInProgress() {
        boolean p = super.isEditInProgress();
        setEditorFlag(p);
        return p;
    }

    /**
     * After closing, hands the processor's player controller back to editHelper when all three are
     * present.
     */
    @Override
    public void finish() {
        super.finish();
        if (editHelper != null && getMp4InputProcessor() != null && getMp4InputProcessor().mPlayerController != null) {
            editHelper.setMediaPlayerController(getMp4InputProcessor().mPlayerController);
        }
    }

    /**
     * Restores the playback captured when the view opened. Reverse replays its reverse window,
     * motion and repeat replay their effect window, and any other mode seeks to 0 and resumes
     * normal play.
     */
    @Override
    public void onDiscardConfirmed() {
        if (getMp4InputProcessor() != null) {
            if (effectType == 2) {
                getMp4InputProcessor().reversePlay(startTime, endTime);
            } else if (effectType == 16 || effectType == 8) {
                getMp4InputProcessor().effectsPlay(startTime, endTime, effectType, 2);
            } else {
                getMp4InputProcessor().seek(0, Integer.MAX_VALUE, false);
                getMp4InputProcessor().goOnPlay(false);
            }
        }
    }

    /**
     * A true flag means playback is held, so the play icon is shown; false hides it.
     */
    @Override
    public void setEditorFlag(boolean b) {
        super.setEditorFlag(b);
        if (b) {
            playView.setVisibility(View.VISIBLE);
        } else {
            playView.setVisibility(View.GONE);
        }
    }

    /**
     * Called from onViewCreated after initView has found soundEffectBar. It loads the screenshot
     * strip, then rewinds playback and the scrub bar to 0.
     */
    public final void initData() {
        soundEffectBar.setScreenShotList(editHelper.getSoundScreenShotList());
        onEditResume();
        Mp4InputProcessor mp4InputProcessor = getMp4InputProcessor();
        if (mp4InputProcessor != null) {
            mp4InputProcessor.seek(0, Integer.MAX_VALUE, true);
            soundEffectBar.getSeekBar().setProgress(0);
        }
    }

    /**
     * Needs rootView inflated and editHelper set; called from onCreateView.
     */
    public final void initView() {
        rootView.setOnClickListener(this);

        boardLayout = (ViewGroup) rootView.findViewById(R.id.layout_board);
        boardLayout.setOnClickListener(this);

        backView = (ImageView) rootView.findViewById(R.id.img_back);
        backView.setOnClickListener(this);

        finishView = (ImageView) rootView.findViewById(R.id.img_finish);
        finishView.setOnClickListener(this);

        reverseButton = (RoundImageView) rootView.findViewById(R.id.bt_reverse);
        normalButton = (RoundImageView) rootView.findViewById(R.id.bt_normal);
        motionButton = (RoundImageView) rootView.findViewById(R.id.bt_motion);
        repeatButton = (RoundImageView) rootView.findViewById(R.id.bt_repeat);

        reverseButton.setOnClickListener(this);
        normalButton.setOnClickListener(this);
        motionButton.setOnClickListener(this);
        repeatButton.setOnClickListener(this);

        hintText = (TextView) rootView.findViewById(R.id.effect_hint);

        reverseCheck = (LowMemImageView) rootView.findViewById(R.id.check_reverse);
        normalCheck = (LowMemImageView) rootView.findViewById(R.id.check_normal);
        motionCheck = (LowMemImageView) rootView.findViewById(R.id.check_motion);
        repeatCheck = (LowMemImageView) rootView.findViewById(R.id.check_repeat);

        this.effectSeekBar = (MoreThumbSeekBar) rootView.findViewById(R.id.bar_button_effect);
        effectSeekBar.addThumb(R.drawable.live_specialeffects_repeat_img, 1);

        playView = (ImageView) rootView.findViewById(R.id.img_play);
        repeatBg = rootView.findViewById(R.id.effect_re_bg);
        soundEffectBar = (SoundEffectBar) rootView.findViewById(R.id.bar_sound_effect);
        soundEffectBar.addEffects(editHelper.getSoundEffectSecs());
        soundEffectBar.setSeekBarType(1);

        // repeatBg takes a copy of soundEffectBar's layout params with 13dp side margins, so the
        // overlay matches the bar's span.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(soundEffectBar.getLayoutParams());
        layoutParams.setMargins(DensityUtil.dp2px(13.0f), 0, DensityUtil.dp2px(13.0f), 0);
        layoutParams.setMarginStart(DensityUtil.dp2px(13.0f));
        layoutParams.setMarginEnd(DensityUtil.dp2px(13.0f));
        repeatBg.setLayoutParams(layoutParams);

        Mp4InputProcessor inputProcessor = getMp4InputProcessor();
        if (inputProcessor != null) {
            MediaInfoParser parser = inputProcessor.getMediaInfoParser();
            MediaPlayerController controller = inputProcessor.mPlayerController;
            // The controller's current mode becomes both the selected mode and the mode restored
            // on discard.
            playMode = controller.mVideoPlayMode;
            effectType = playMode;
            startTime = effectType == 2 ? controller.getReversePlayStartTime() : controller.getEffectPlayStartTime();
            endTime = effectType == 2 ? controller.getReversePlayEndTime() : controller.getEffectPlayEndTime();

            if (parser != null) {
                videoDuration = parser.getDurations();
                soundEffectBar.setDurationMs(videoDuration);
                // Windows are only set when the parser exists; otherwise they keep their zero
                // starts and ends.
                repeatStart = (videoDuration) / 2;
                motionStart = (videoDuration) / 2;
                repeatEnd = repeatStart + repeatLength;
                motionEnd = motionStart + motionLength;
            }
            // After the duration is read: applyMode places the effect thumb by it.
            applyMode(playMode);
        }

        // Pressing the thumb pauses playback and locks the scrub bar. Moving it records the
        // fraction and marks changes. Releasing it starts the effect over the new window.
        effectSeekBar.setOnSeekBarChangeListener(new MoreThumbSeekBar.OnThumbChangeListener() {
            @Override
            public void onThumbPressed(final MoreThumbSeekBar seekBar, View thumb, int index) {
                Mp4InputProcessor mp4InputProcessor = getMp4InputProcessor();
                if (mp4InputProcessor != null) {
                    mp4InputProcessor.pause();
                    setEditorFlag(true);
                    soundEffectBar.getSeekBar().setEnabled(false);
                }
            }

            @Override
            public void onThumbMoved(final MoreThumbSeekBar seekBar, View thumb, int index, float processNum) {
                SpecialEffectsFra.this.processNum = processNum;
                SpecialEffectsFra.this.changed = true;
                soundEffectBar.getSeekBar().setEnabled(false);
            }

            @Override
            public void onThumbReleased(final MoreThumbSeekBar seekBar, View thumb, int index) {
                Mp4InputProcessor mp4InputProcessor = getMp4InputProcessor();
                if (mp4InputProcessor != null) {
                    MediaInfoParser parser = mp4InputProcessor.getMediaInfoParser();
                    if (parser != null) {
                        // The window is clamped to end at the clip's end. With duration 10000 and
                        // fraction 0.95 the start is 9500. For motion, 500 left is less than 1000,
                        // so the start becomes 9000 and the window 9000–10000. For repeat, 500 is
                        // not less than 500, so the window stays 9500–10000.
                        long start_time = (long) (videoDuration * processNum);
                        if (playMode == 8) {
                            if ((videoDuration - start_time) < motionLength) {
                                start_time = videoDuration - motionLength;
                            }
                            String log = "start----::" + start_time + "----video_duration::" + videoDuration + "------processnum::" + processNum;
                            mp4InputProcessor.effectsPlay(start_time, start_time + motionLength, playMode, 2);
                        } else if (playMode == 16) {
                            if ((videoDuration - start_time) < repeatLength) {
                                start_time = videoDuration - repeatLength;
                            }

                            mp4InputProcessor.effectsPlay(start_time, start_time + repeatLength, playMode, 2);
                        }
                        // Unlocks the scrub bar and hides the play icon once the window has been
                        // handed to effectsPlay.
                        soundEffectBar.getSeekBar().setEnabled(true);
                        setEditorFlag(false);
                    }
                }
            }
        });

        // Every scrub handler returns at once in reverse mode (2), where the bar is also disabled
        // by applyMode.
        soundEffectBar.getSeekBar().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (2 == playMode) {
                    return;
                }
                String log = "progress : " + progress;
                // Seek only after the progress moved far enough since the last seek
                if (Math.abs(lastProgress - progress) > 30) {
                    long seekTime = calcSeekTime();
                    if (dragging && getMp4InputProcessor() != null) {
                        String log2 = "dragSeek ts : " + seekTime;
                        getMp4InputProcessor().dragSeek(seekTime, Integer.MAX_VALUE, true);
                    }
                    lastProgress = progress;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (2 == playMode) {
                    return;
                }
                // Locks the effect thumb while scrubbing, so the two bars can't be dragged at
                // once.
                effectSeekBar.setAble(false);
                dragging = true;
                Mp4InputProcessor inputProcessor = getMp4InputProcessor();
                if (inputProcessor != null) {
                    if (inputProcessor.isPlaying()) {
                        inputProcessor.pause();
                        setEditorFlag(true);
                    }
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (2 == playMode) {
                    return;
                }
                effectSeekBar.setAble(true);
                dragging = false;
                Mp4InputProcessor inputProcessor = getMp4InputProcessor();
                if (inputProcessor != null) {
                    MediaPlayerController media = inputProcessor.mPlayerController;
                    if (media != null) {
                        // Sets the controller back to the selected mode after drag seeks, then
                        // leaves playback paused.
                        media.setVideoPlaMode(playMode);
                    }
                    inputProcessor.pause();
                }
            }
        });
    }

    /**
     * Returns false when the mode is already selected, so tapping the active mode button again
     * does nothing.
     */
    public boolean setModeIfChanged(int newMode) {
        if (newMode == playMode) {
            return false;
        }
        playMode = newMode;
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks on the effects board are consumed with no action.
        if (id == R.id.layout_board) {
            return;
        }
        if (id == R.id.layout_container) {
            // Reports whether editing is in progress, which also syncs the play icon.
            isEditInProgress();
        } else if (id == R.id.img_back) {
            onEditStart();
        } else if (id == R.id.img_finish) {
            exitEditor();
        } else if (id == R.id.bt_reverse) {
            if (setModeIfChanged(2)) {
                changed = true;
                if (getMp4InputProcessor() != null) {
                    // Reverses the whole clip, from 0 up to Integer.MAX_VALUE as the end.
                    getMp4InputProcessor().reversePlay(0l, Integer.MAX_VALUE);
                    setEditorFlag(false);
                }
                refreshMode(playMode);
            }
        } else if (id == R.id.bt_normal) {
            if (setModeIfChanged(1)) {
                changed = true;
                if (getMp4InputProcessor() != null) {
                    getMp4InputProcessor().goOnPlay(false);
                    getMp4InputProcessor().seek(0, 2147483, false);
                    setEditorFlag(false);
                }
                refreshMode(playMode);
            }
        } else if (id == R.id.bt_motion) {
            if (setModeIfChanged(8)) {
                changed = true;
                if (getMp4InputProcessor() != null) {
                    // Motion and repeat buttons start from the stored default windows, not from
                    // the last thumb release.
                    getMp4InputProcessor().effectsPlay(motionStart, motionEnd, 8, 2);
                    setEditorFlag(false);
                }
                refreshMode(playMode);
            }
        } else if (id == R.id.bt_repeat) {
            if (setModeIfChanged(16)) {
                changed = true;
                playMode = 16;
                if (getMp4InputProcessor() != null) {
                    getMp4InputProcessor().effectsPlay(repeatStart, repeatEnd, 16, 2);
                    setEditorFlag(false);
                }
                refreshMode(playMode);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initState();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so onCreateView's container plays no part in layout
        // inflation.
        rootView = inflater.inflate(R.layout.fra_effects_edit, null);
        initView();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Resumes playback and hides the play icon once this editor's views are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getMp4InputProcessor() != null) {
            getMp4InputProcessor().goOnPlay(true);
        }
        setEditorFlag(false);
    }

    /**
     * Moves the scrub bar with playback, but only while playing and not dragging. Progress is
     * scaled to the bar's max, multiplying before dividing in long arithmetic. For example, 3000
     * of 12000 with max 1000 gives 250, and in reverse the bar shows 1000 − 250 = 750.
     */
    @Override
    public void onProgress(long progress, long duration) {
        super.onProgress(progress, duration);
        Mp4InputProcessor inputProcessor = getMp4InputProcessor();
        if (inputProcessor != null) {
            if (soundEffectBar != null) {
                if (!dragging && inputProcessor.isPlaying()) {
                    SeekBar seekBar = soundEffectBar.getSeekBar();
                    long target = progress * seekBar.getMax() / duration;

                    if (inputProcessor.mPlayerController.isReverse()) {
                        seekBar.setProgress(soundEffectBar.getSeekBar().getMax() - (int) target);
                    } else {
                        seekBar.setProgress((int) target);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Entering the screen pauses any running playback.
     */
    @Override
    public void onStart() {
        super.onStart();
        pauseIfPlaying();
    }

    @Override
    public void onStop() {
        // Pauses playback and shows the play icon whenever the screen stops.
        super.onStop();
        if (getMp4InputProcessor() != null) {
            getMp4InputProcessor().pause();
        }
        setEditorFlag(true);
    }

    /**
     * Data setup waits until here because initView, run from onCreateView, must have bound
     * soundEffectBar first.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

}
