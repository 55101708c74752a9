/*
 * Offers six voice presets as ItemKey entries and applies the chosen pitch shift to the edited
 * video's audio. Each preset pairs a name string, a semitone offset and an icon taken from the
 * same index of three parallel arrays. For a zero shift, changeVoice reopens the original audio
 * directly; otherwise it renders a pitch-shifted copy with the shared APPSoundTouch on a worker
 * thread and hands that copy to the activity's Mp4InputProcessor. A counter raised on every call
 * ensures that only the newest request replaces the audio.
 */
package app.bgm;

import android.os.Handler;
import android.widget.Toast;

import com.app.appmultilibrary.audio.APPSoundTouch;
import com.app.live.activity.BaseActivity;
import com.app.live.activity.VideoEditActivity;
import com.app.live.uicommon.R;
import com.ralviria.recordlib.service.model.processor.Mp4InputProcessor;
import com.ralviria.recordlib.service.util.MediaEditHelper;

import app.resource.model.ItemKey;
import app.config.FeatureFlags;
import app.context.AppState;
import app.common.thread.AppExecutors;
import app.live.config.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VoiceChangePresenter {
    private MediaEditHelper mediaHelper;
    private BaseActivity activity;
    private List<ItemKey> voiceItems = new ArrayList<ItemKey>();
    /**
     * Incremented under this object's lock on every changeVoice call; a worker applies its result
     * only if its number is still the latest.
     */
    private int voiceRequest;

    public List<ItemKey> getVoiceItems() {
        return voiceItems;
    }

    public interface VoiceChangeListener {
        void onPitchChanged(float pitch);
        void onVoiceChanged();
    }

    /**
     * Index-aligned with SEMITONES and VOICE_ICONS. The constructor loops over this array's length
     * and reads all three arrays with the same index, so they must keep the same length and order.
     */
    private static final int[] VOICE_NAMES = new int[]{
            R.string.original,
            R.string.alien,
            R.string.monster,
            R.string.girl,
            R.string.uncle,
            R.string.robot
    };


    /**半音*/
    private static final float[] SEMITONES = new float[]{
            0f,
            6f,
            -8f,
            2f,
            -2f,
            4f
    };

    private static final int[] VOICE_ICONS = new int[]{
            R.drawable.live_shootvideo_edit_voicechange_1_ico,
            R.drawable.live_shootvideo_edit_voicechange_5_ico,
            R.drawable.live_shootvideo_edit_voicechange_2_ico,
            R.drawable.live_shootvideo_edit_voicechange_6_ico,
            R.drawable.live_shootvideo_edit_voicechange_4_ico,
            R.drawable.live_shootvideo_edit_voicechange_3_ico
    };

    public VoiceChangePresenter(BaseActivity activity, MediaEditHelper mediaEditHelper) {
        this.activity = activity;
        this.mediaHelper = mediaEditHelper;
        for (int i = 0; i < VOICE_NAMES.length; i++) {
            ItemKey item = new ItemKey();
            item.label = this.activity.getString(VOICE_NAMES[i]);
            item.ratio = SEMITONES[i];
            // The icon's resource id is stored in the item's index field.
            item.index = VOICE_ICONS[i];
            this.voiceItems.add(item);
        }
    }

    public void changeVoice(final Handler handler, final float semiTones, final VoiceChangeListener listener) {
        // Pitch and speech mode are set on the shared instance on the worker thread, together
        // with processFile, while holding its lock.
        final APPSoundTouch soundTouch = APPSoundTouch.getInstance();
        final int request;
        synchronized (this) {
            request = ++voiceRequest;
        }

        final String originalPath = mediaHelper.getOriginalAudioPath();
        // A zero shift needs no processing, so the original audio is opened at once on the calling
        // thread. Because the counter was raised above, any render still running will discard its
        // result.
        if (semiTones == 0) {
            // Only a VideoEditActivity that is not finishing provides the Mp4InputProcessor used
            // to swap the audio.
            if (!(activity != null && activity instanceof VideoEditActivity)
                    || activity.isFinishing()) {
                return;
            }
            Mp4InputProcessor mp4InputProcessor = ((VideoEditActivity)activity).getVideoProcessor();
            if (mp4InputProcessor != null) {
                mp4InputProcessor.openNewAudio(originalPath);
                if (listener != null) {
                    listener.onVoiceChanged();
                }
            }
            return;
        }
        String fileName = mediaHelper.genFileName();
        // The output path comes from a generated name. Any file already at that path is deleted
        // and an empty one is created before processing.
        final String voicePath = mediaHelper.genAudioPath("bgm", fileName + "_voice_tmp", true);

        final File outputFile = new File(voicePath);
        if (outputFile.exists()) {
            outputFile.delete();
        }

        // A failure to create the file is only logged, and processing still runs.
        try {
            outputFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Rendering runs on a named background thread. In debug builds, start and finish toasts,
        // the latter with the elapsed milliseconds, are posted through the caller's handler.
        AppExecutors.startNamedThreadWithPriority(new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                if (FeatureFlags.debug) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToastFromText(AppState.getApplication(), "start process", Toast.LENGTH_SHORT);
                        }
                    });
                }
                // The lock is held for the whole render so that another call cannot change the
                // pitch partway through this one.
                synchronized (soundTouch) {
                    soundTouch.setPitchSemiTones(semiTones);
                    soundTouch.setSpeech(true);
                    soundTouch.processFile(originalPath, voicePath);
                }
                long endTime = System.currentTimeMillis();
                if (FeatureFlags.debug) {
                    final long duration = endTime - startTime;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToastFromText(AppState.getApplication(),
                                    "process finish, duration : " + duration + " MS", Toast.LENGTH_SHORT);
                        }
                    });
                }
                // Checked again after the render, because the activity may have finished while it
                // ran.
                if (!(activity != null && (activity instanceof VideoEditActivity))
                        || activity.isFinishing()) {
                    return;
                }

                Mp4InputProcessor mp4InputProcessor = ((VideoEditActivity)activity).getVideoProcessor();
                if (mp4InputProcessor != null) {
                    // The counter check and the audio swap share the lock used for the increment,
                    // so a newer call cannot slip in between them. For example, if calls 1 and 2
                    // both start rendering, call 1's worker sees voiceRequest equal to 2 and
                    // returns without opening its file.
                    synchronized (VoiceChangePresenter.this) {
                        if (request != voiceRequest) {
                            return;
                        }
                        mp4InputProcessor.openNewAudio(voicePath);
                    }
                    // The listener is called on the worker thread, not through the handler.
                    if (listener != null) {
                        listener.onVoiceChanged();
                    }
                }
            }
        },"VoicePresenter_selectVoice", 0);
    }
}
