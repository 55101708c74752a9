/*
 * Lets the user edit a recorded video's audio: set the original-track and background-music
 * volumes, drop sound effects from a scrollable list onto a timeline, undo the last effect, and
 * either keep or discard the changes. Setup runs in a fixed order. onCreate fetches the shared
 * editHelper, onCreateView builds the widgets from it, and onViewCreated binds the list, snapshots
 * the current audio state and rewinds the player. Edits go straight into editHelper while the
 * fragment is open; the saved* fields let a discard restore them. Playback is paused during
 * timeline drags and while an effect is applied, and setEditorFlag keeps the play icon in step
 * with that.
 */
package com.app.live.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.live.uicommon.R;
import com.app.shortvideo.view.adapter.BgmAdapter;
import com.app.shortvideo.view.ui.SoundEffectBar;
import com.app.shortvideo.view.ui.SoundSeekBar;
import com.ralviria.recordlib.service.model.base.SoundEffectSec;
import com.ralviria.recordlib.service.model.processor.Mp4InputProcessor;
import com.ralviria.recordlib.service.util.MediaEditHelper;
import com.ralviria.recordlib.service.util.MediaInfoParser;

import app.net.callback.ResultCallback;
import app.live.config.ToastUtils;
import app.bgm.BgmPresenter;
import app.resource.model.ResourceItem;
import app.home.request.NetworkToastHelper;

import java.util.ArrayList;

/**
 * Receives click events from its own views and list callbacks from BgmPresenter; most work is
 * delegated to editHelper, bgmManager and the Mp4InputProcessor supplied by the base class.
 */
public class SoundEditFra extends EditBaseFra implements View.OnClickListener,BgmPresenter.BgmListener {
    public static final String TAG = SoundEditFra.class.getCanonicalName();
    public View rootView;
    public SoundEffectBar soundEffectBar;
    public SoundSeekBar soundEffectSeekBar;
    public SoundSeekBar soundTrackSeekBar;
    public RecyclerView bgmList;
    /**
     * True only between touch-down and release on the timeline seek bar; it decides whether
     * progress changes seek the player or playback moves the bar.
     */
    public boolean dragging;
    /**
     * Last timeline progress at which a seek was considered, used to throttle seek calls.
     */
    public int lastProgress;
    /**
     * The three saved* fields are a snapshot taken in onEditResume and written back by
     * onDiscardConfirmed.
     */
    public float savedOriginalVolume;
    public float savedBgmVolume;
    public ArrayList<SoundEffectSec> savedSoundEffects = new ArrayList<SoundEffectSec>();
    public MediaEditHelper editHelper;
    public ViewGroup boardLayout;
    /**
     * Set on the first committed change; it decides whether going back asks for confirmation.
     */
    public boolean edited;
    public BgmPresenter bgmManager;
    public BgmAdapter bgmAdapter;
    public ImageView backView,finishView,revokeView,playView;
    /**
     * Guards loadBgmList so that scroll events do not start overlapping page requests; cleared
     * when the request's result is handled.
     */
    public boolean loading;

    /**
     * Attaches an empty argument bundle; the fragment reads nothing from it.
     */
    public static SoundEditFra newInstance() {
        SoundEditFra fragment = new SoundEditFra();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    /** Maps the effect bar's seek position onto the video duration. */
    public final long getSeekTimestampMs() {
        // Works from the bar's progress-to-max ratio rather than absolute ticks, so it does not
        // depend on the bar's max.
        SeekBar seekBar = soundEffectBar.getSeekBar();
        // For example, progress 250 of max 1000 gives 0.25; with an 8000 ms duration the result is
        // 2000 ms.
        float percentage = (float) seekBar.getProgress() / seekBar.getMax();
        Mp4InputProcessor mp4InputProcessor = getMp4InputProcessor();
        if(mp4InputProcessor != null) {
            MediaInfoParser mediaInfoParser = mp4InputProcessor.getMediaInfoParser();
            if(mediaInfoParser != null) {
                return (long) (mediaInfoParser.getDurations() * percentage);
            }
        }
        // Falls back to zero when there is no processor or no parsed media info yet.
        return 0L;
    }

    /**
     * Must run before initView, which reads editHelper to fill the timeline and sliders.
     */
    public final void initEditor() {
        hasChanges = true;
        editHelper = getMediaEditHelper();
    }

    /**
     * Shows the play icon only when playback was actually running and got paused here.
     */
    public final void pauseIfPlaying() {
        Mp4InputProcessor mp4InputProcessor = getMp4InputProcessor();
        if(mp4InputProcessor != null) {
            if(mp4InputProcessor.isPlaying()) {
                mp4InputProcessor.pause();
                setEditorFlag(true);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        pauseIfPlaying();
    }

    /**
     * Depends on initView having already created bgmList and soundEffectBar.
     */
    public final void initData() {
        bgmManager = getEditController();
        bgmAdapter = new BgmAdapter(act, mBaseHandler, bgmManager, this);
        bgmList.setAdapter(bgmAdapter);
        bgmList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                final RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();

                // Load more once the last item is visible
                if (lm instanceof LinearLayoutManager &&
                        ((LinearLayoutManager) lm).findLastVisibleItemPosition() ==
                                lm.getItemCount() - 1 &&
                        ResourceItem.instanceCount != 0 && !loading) {

                    // Fires when the last item is visible, ResourceItem.instanceCount is non-zero
                    // and no request is in flight.
                    loadBgmList();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
        });

        // Only fetches a page when the presenter holds no cached entries, so returning to the
        // screen reuses the earlier list.
        if(bgmManager.getBgmList().size() == 0) {
            loadBgmList();
        }
        soundEffectBar.setScreenShotList(editHelper.getSoundScreenShotList());

        // Snapshots volumes and effects before any new edit, so a later discard restores this
        // state.
        onEditResume();

        Mp4InputProcessor mp4InputProcessor = getMp4InputProcessor();
        if(mp4InputProcessor != null) {
            // Rewinds both the player and the timeline so they start out aligned.
            mp4InputProcessor.seek(0, Integer.MAX_VALUE, true);
            soundEffectBar.getSeekBar().setProgress(0);
        }
    }

    /**
     * Wires the click targets, then the timeline and the two volume sliders, each initialized from
     * editHelper's current values.
     */
    public final void initView() {
        rootView.setOnClickListener(this);
        boardLayout = rootView.findViewById(R.id.layout_board);
        boardLayout.setOnClickListener(this);
        backView = rootView.findViewById(R.id.img_back);
        backView.setOnClickListener(this);
        finishView = rootView.findViewById(R.id.img_finish);
        finishView.setOnClickListener(this);
        revokeView = rootView.findViewById(R.id.img_revoke);
        revokeView.setOnClickListener(this);
        playView = rootView.findViewById(R.id.img_play);

        soundEffectBar = rootView.findViewById(R.id.bar_sound_effect);
        soundEffectBar.addEffects(editHelper.getSoundEffectSecs());
        soundEffectBar.setSeekBarType(1);
        Mp4InputProcessor mp4InputProcessor = getMp4InputProcessor();
        if(mp4InputProcessor != null) {
            MediaInfoParser mediaInfoParser = mp4InputProcessor.getMediaInfoParser();
            if(mediaInfoParser != null) {
                final long durationMs = mediaInfoParser.getDurations();
                // Without the duration the timeline cannot place effect sections against time.
                soundEffectBar.setDurationMs(durationMs);
            }
        }
        soundEffectBar.getSeekBar().setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {

                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Seeks only after the bar has moved more than 30 ticks since the last
                        // recorded position; from 100, a move to 120 is ignored, but a move to 131
                        // seeks and records 131.
                        if ( Math.abs(lastProgress - progress) > 30 ) {
                            long ts = getSeekTimestampMs();
                            // lastProgress also advances on changes made by playback, but only
                            // user drags issue a seek.
                            if (dragging ) {
                                String message = "dragSeek ts : " + ts;
                                getMp4InputProcessor().dragSeek(ts, Integer.MAX_VALUE, true);
                            }
                            lastProgress = progress;
                        }
                    }

                    // Pauses playback as the drag begins so that onProgress stops moving the bar
                    // under the finger.
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        dragging = true;
                        Mp4InputProcessor mp4InputProcessor = getMp4InputProcessor();
                        if(mp4InputProcessor != null) {
                            if(mp4InputProcessor.isPlaying()) {
                                mp4InputProcessor.pause();
                                setEditorFlag(true);
                            }
                        }
                    }

                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Playback stays paused after release; the user resumes it explicitly.
                        getMp4InputProcessor().pause();
                        dragging = false;
                    }
                });

        soundEffectSeekBar = rootView.findViewById(R.id.prg_sound_effect);
        // The effect slider is usable only once at least one effect section exists.
        soundEffectSeekBar.setEnabled(editHelper.getSoundEffectSecs().size() != 0);
        soundEffectSeekBar.setSoundTxt(R.string.sound_effect);
        // Despite its label, this slider drives the background-music volume: a stored 0.5 on a bar
        // whose max is 100 shows as 50.
        soundEffectSeekBar.setProgress((int) (editHelper.getBgmVolume() * soundEffectSeekBar.getMax()));
        soundEffectSeekBar.setOnSeekBarChangeListener(new SoundSeekBar.OnSoundProgressListener() {
            @Override
            public void onProgressCommitted(int progress) {
                enableFinishButton();

                // Converts back to a 0–1 fraction on release, such as 30 of 100 giving 0.3, and
                // marks the edit as changed.
                editHelper.setBgmVolume((float) progress / (float) soundEffectSeekBar.getMax());
            }
        });

        soundTrackSeekBar = rootView.findViewById(R.id.prg_sound_track);
        soundTrackSeekBar.setEnabled(true);
        soundTrackSeekBar.setSoundTxt(R.string.sound_track);
        // The track slider maps the original audio volume in the same way.
        soundTrackSeekBar.setProgress((int) (editHelper.getOriginalVolume() * soundTrackSeekBar.getMax()));
        soundTrackSeekBar.setOnSeekBarChangeListener(new SoundSeekBar.OnSoundProgressListener() {
            @Override
            public void onProgressCommitted(int progress) {
                enableFinishButton();
                editHelper.setOriginalVolume((float) progress / (float) soundTrackSeekBar.getMax());
            }
        });

        bgmList = rootView.findViewById(R.id.list_bgm);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(act);
        // Horizontal layout matches the onScrolled check, which only handles a
        // LinearLayoutManager.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        bgmList.setLayoutManager(linearLayoutManager);
    }

    public final void loadBgmList() {
        loading = true;
        bgmManager.requestBgmList(1, new ResultCallback() {
            @Override
            public void onResult(final int resultCode, Object resultObj) {
                // The callback may arrive on another thread, so the adapter and toast work is
                // posted to the fragment's handler.
                mBaseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isActivityAlive() ) {
                            // Code 1 refreshes the list, code 2 shows a network warning, and any
                            // other code updates nothing.
                            if (resultCode == 1) {
                                bgmAdapter.notifyDataSetChanged();
                            } else if (resultCode == 2) {
                                NetworkToastHelper.showNetworkUnstable(TAG);
                            }
                        }

                        // Cleared even when the activity is gone, so a later scroll can retry.
                        loading = false;
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clicks on the board layer are swallowed with no action, which keeps them from reaching
        // the views behind it.
        int id = v.getId();
        if (id != R.id.layout_board) {
            if (id == R.id.layout_container) {
                isEditInProgress();
            } else if (id == R.id.img_back) {
                onEditStart();
            } else if (id == R.id.img_finish) {
                exitEditor();
            } else if (id == R.id.img_revoke) {
                revokeSoundEffect();
            }
        }
    }

    @Override
    public boolean isEditInProgress() {
        // Mirrors the base class's in-progress state onto the play icon.
        boolean editInProgress = super.isEditInProgress();
        setEditorFlag(editInProgress);
        return editInProgress;
    }

    @Override
    public void onEditStart() {
        super.onEditStart();

        // Only asks for confirmation when something was committed; otherwise it leaves at once.
        if (edited) {
            showConfirmDialog(R.string.give_up_sound_effect, R.string.give_up, R.string.keep);
        } else {
            finish();
        }
    }

    /**
     * Once anything changes, the finish button turns on with its confirm icon; nothing here turns
     * it off again.
     */
    public final void enableFinishButton() {
        edited = true;
        finishView.setEnabled(true);
        finishView.setImageResource(R.drawable.live_shootvideo_edit_ok_ico);
    }

    @Override
    public void onEditResume() {
        super.onEditResume();

        // Records the values that onDiscardConfirmed will write back.
        savedOriginalVolume = editHelper.getOriginalVolume();
        savedBgmVolume = editHelper.getBgmVolume();
        ArrayList<SoundEffectSec> soundEffectSecs = editHelper.getSoundEffectSecs();
        for (int i = 0; i < soundEffectSecs.size(); i++) {
            SoundEffectSec soundEffect = soundEffectSecs.get(i);
            // Stores copy() results rather than the helper's own section objects.
            SoundEffectSec newSoundEffect = soundEffect.copy();
            savedSoundEffects.add(newSoundEffect);
        }
    }

    @Override
    public void onDiscardConfirmed() {
        // Restores both volumes, empties the helper's sections by removing the last one until
        // removal reports false, then re-adds the snapshot in its original order.
        editHelper.setOriginalVolume(savedOriginalVolume);
        editHelper.setBgmVolume(savedBgmVolume);
        while (editHelper.removeLastSoundEffectSec());

        for (int i = 0; i < savedSoundEffects.size(); i++) {
            SoundEffectSec soundEffectSec = savedSoundEffects.get(i);
            editHelper.addSoundEffectSec(soundEffectSec);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initEditor();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned view.
        rootView = inflater.inflate(R.layout.fra_sound_edit,null);
        initView();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    @Override
    public void onProgress(long cur, long max) {
        super.onProgress(cur, max);

        String s = String.format("onProgress: \uff05d", cur);

        Mp4InputProcessor mp4InputProcessor = getMp4InputProcessor();
        // Progress can arrive before the view exists or after the processor is gone.
        if (mp4InputProcessor == null || soundEffectBar == null) {
            return;
        }
        // Follows playback only while the user is not dragging and the player is running.
        if (!dragging && mp4InputProcessor.isPlaying()) {
            final SeekBar seekBar = soundEffectBar.getSeekBar();
            // Multiplies in long before dividing, so cur 3000 of max 12000 on a 1000-tick bar
            // gives 3000*1000/12000 = 250.
            int progress = (int) (cur * seekBar.getMax() / max);
            seekBar.setProgress(progress);
        }
    }

    @Override
    public void onItemAdded(final ResourceItem resourceItem) {
        // Ignored unless the fragment is visible and its activity alive; a status of 1 also shows
        // a download toast, and the sound is loaded for every status.
        if(isActivityAlive() && isVisible()) {
            if(resourceItem.status == 1) {
                mBaseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToastFromRes(act, R.string.bgm_downloaded, Toast.LENGTH_SHORT);
                    }
                });
            }
            bgmManager.loadSound(resourceItem);
        }
    }

    @Override
    public void onItemChanged(ResourceItem resourceItem) {
    }

    @Override
    public void onItemSelected(ResourceItem resourceItem) {
    }

    @Override
    public void onItemRemoved(final ResourceItem resourceItem) {
        // At most 10 sound effects can be added
        if(editHelper.getSoundEffectSecs().size() >= 10) {
            mBaseHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isActivityAlive()) {
                        ToastUtils.showToastFromRes(act, R.string.no_effect_add, Toast.LENGTH_SHORT);
                    }
                }
            });
            return;
        }

        // The loading indicator and playback pause cover the time that applyBgm takes.
        mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                showLoading();
            }
        });
        final Mp4InputProcessor mp4InputProcessor = getMp4InputProcessor();
        if(mp4InputProcessor != null) {
            mp4InputProcessor.pause();
        }
        bgmManager.applyBgm(resourceItem, new BgmPresenter.ProcessCallback() {
            @Override
            public void onSuccess() {
                // Places the new section at the timeline's current percentage; a null result means
                // no section was added.
                final SoundEffectSec soundEffectSec = bgmManager.addSectionAtPercent(resourceItem, soundEffectBar.getPercentage());
                mBaseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Mp4InputProcessor currentProcessor = getMp4InputProcessor();
                        if(currentProcessor != null) {
                            MediaInfoParser mediaInfoParser = currentProcessor.getMediaInfoParser();
                            if(mediaInfoParser != null) {
                                // Refreshes the timeline duration after applying, before the
                                // section is drawn.
                                soundEffectBar.setDurationMs(mediaInfoParser.getDurations());
                            }
                        }
                        if (soundEffectSec != null) {
                            soundEffectSeekBar.setEnabled(true);
                            soundEffectBar.addEffect(soundEffectSec, true);
                            enableFinishButton();
                        }
                        hideLoading();

                        // Jumps to the new section's start when one was added, otherwise resumes
                        // playback, and in either case hides the play icon.
                        if(currentProcessor != null) {
                            if(soundEffectSec != null) {
                                currentProcessor.seek(soundEffectSec.startTsMs, Integer.MAX_VALUE, true);
                            } else {
                                currentProcessor.goOnPlay(true);
                            }
                            setEditorFlag(false);
                        }
                    }
                });
            }

            @Override
            public void onError(final String errorMsg) {
                // On failure the same cleanup runs: the spinner hides, playback resumes, and a
                // toast shows if the activity is still alive.
                mBaseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        Mp4InputProcessor currentProcessor = getMp4InputProcessor();
                        if(currentProcessor != null) {
                            currentProcessor.goOnPlay(true);
                            setEditorFlag(false);
                        }
                        if (isActivityAlive()) {
                            ToastUtils.showToastFromRes(act, R.string.failed_to_load, Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
        });
    }

    /**
     * Removes the last section from both the timeline view and the presenter, then disables the
     * effect slider once none remain.
     */
    public final void revokeSoundEffect() {
        enableFinishButton();
        soundEffectBar.removeLastEffect();
        bgmManager.removeLastSoundEffect();
        soundEffectSeekBar.setEnabled(editHelper.getSoundEffectSecs().size() != 0);
    }

    @Override
    public void setEditorFlag(boolean lastFlag) {
        super.setEditorFlag(lastFlag);
        if(lastFlag) {
            playView.setVisibility(View.VISIBLE);
        } else {
            playView.setVisibility(View.GONE);
        }
    }

    public void refreshScreenShots() {
        // Posted to the handler so the timeline is updated on the handler's thread when called
        // from elsewhere.
        mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                soundEffectBar.setScreenShotList(editHelper.getSoundScreenShotList());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen shows the play icon and stops every preview sound the presenter
        // started.
        setEditorFlag(true);
        bgmManager.stopAllSounds();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
