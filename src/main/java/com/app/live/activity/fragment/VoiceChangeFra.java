/*
 * Lets the user change the pitch of an edited video's voice through a semitone seek bar and a
 * horizontal voice list. The bar calls onPitchChanged, which shows loading, asks the
 * VoiceChangePresenter to process with this fragment as listener, and stores the pitch in the
 * MediaEditHelper; onVoiceChanged hides the loading again. The helper is fetched in onCreate,
 * before initView reads its semitones, and the list adapter is built in initData once the views
 * exist. The semitones seen at edit start are kept, so a confirmed discard restores them.
 */
package com.app.live.activity.fragment;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.live.config.ToastUtils;
import app.bgm.VoiceChangePresenter;
import com.app.live.uicommon.R;
import com.app.shortvideo.view.adapter.VoiceAdapter;
import com.app.shortvideo.view.ui.ChangeVoiceSeekBar;
import com.ralviria.recordlib.service.util.MediaEditHelper;

public class VoiceChangeFra extends EditBaseFra implements View.OnClickListener, VoiceChangePresenter.VoiceChangeListener {
    /**
     * Snapshot of the helper's semitones taken in onEditResume; onDiscardConfirmed writes it back,
     * undoing pitch changes made since.
     */
    public float semiTones;
    public View rootView;
    public LinearLayout boardLayout;
    public FrameLayout topLayout;
    public ChangeVoiceSeekBar semiToneBar;
    public RecyclerView voiceList;

    public MediaEditHelper mediaHelper;
    public VoiceChangePresenter voiceProcessor;
    public VoiceAdapter voiceAdapter;

    public static VoiceChangeFra newInstance() {
        final Bundle args = new Bundle();
        final VoiceChangeFra playbackFragment = new VoiceChangeFra();
        playbackFragment.setArguments(args);
        return playbackFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateView, because initView reads the helper's semitones to place the
        // seek bar.
        initMediaHelper();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_voice_change, container, false);
        initView();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPitchChanged(float pitch) {
        // The loading view is shown through mBaseHandler, and onVoiceChanged hides it the same way
        // once the presenter reports back.
        mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                showLoading();
            }
        });
        // The presenter gets mBaseHandler and this fragment as listener; the bar and the helper
        // then record the new pitch, so a later discard or edit sees it.
        voiceProcessor.changeVoice(mBaseHandler, pitch, VoiceChangeFra.this);
        semiToneBar.setSemiTones(pitch);
        mediaHelper.setSemiTones(pitch);
    }

    @Override
    public void onEditResume() {
        super.onEditResume();
        semiTones = mediaHelper.getSemiTones();
    }

    @Override
    public void onDiscardConfirmed() {
        super.onDiscardConfirmed();
        mediaHelper.setSemiTones(semiTones);
    }

    /**
     * Runs from onViewCreated after initView has bound voiceList. It builds the adapter over the
     * edit-state presenter and the helper, takes the discard snapshot through onEditResume, and
     * shows a toast when the music stream volume is 0.
     */
    public final void initData() {
        voiceProcessor = getEditState();
        voiceAdapter = new VoiceAdapter(act, voiceProcessor, mediaHelper, this);
        voiceList.setAdapter(voiceAdapter);
        onEditResume();

        if (isActivityAlive()) {
            AudioManager audioManager = (AudioManager) act.getSystemService(Context.AUDIO_SERVICE);
            final boolean volumeZero = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0;
            if(volumeZero) {
                ToastUtils.showToastFromRes(act, R.string.increase_volume, Toast.LENGTH_SHORT);
            }
        }

    }

    /**
     * Both layouts get this fragment as click listener. When a drag on the seek bar finishes, its
     * value is applied and the adapter's selection is cleared; this relies on initData having
     * created voiceAdapter first.
     */
    public final void initView() {
        boardLayout = rootView.findViewById(R.id.layout_board);
        boardLayout.setOnClickListener(this);

        topLayout = rootView.findViewById(R.id.layout_top);
        topLayout.setOnClickListener(this);

        semiToneBar = rootView.findViewById(R.id.bar_change_voice);
        semiToneBar.setSemiTones(mediaHelper.getSemiTones());
        semiToneBar.setOnVoiceSeekBarListener(new ChangeVoiceSeekBar.VoiceChangeListener() {
            @Override
            public void onChangeFinished(SeekBar changeVoiceSeekBar) {
                onPitchChanged(semiToneBar.getSemiTones());
                voiceAdapter.clearSelection();
            }
        });

        voiceList = rootView.findViewById(R.id.list_change_voice);
        LinearLayoutManager manager = new LinearLayoutManager(act);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        voiceList.setLayoutManager(manager);
    }

    @Override
    public void onVoiceChanged() {
        mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                hideLoading();
            }
        });
    }


    public final void initMediaHelper() {
        mediaHelper = getMediaEditHelper();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the top area closes the editor. Clicks on the board reach this method but do
        // nothing, and the board's listener keeps them from falling through to views below.
        if (id != R.id.layout_board && id == R.id.layout_top) {
            finish();
        }
    }
}
