package com.letter.chat.view.callback;

import android.view.View;

import com.app.letter.util.AmrAudioEngine;
import com.app.letter.view.chat.LetterChatAct;
import com.app.letter.view.chat.LetterChatAudioSendView;

import java.io.File;

/**
 * The hold-to-talk button: a press starts recording to a new file (shown by the recording hint),
 * moving into the cancel area switches the hint, releasing sends the voice letter, cancelling
 * drops the file.
 */
public class AudioViewMoveCallback implements LetterChatAudioSendView.AudioViewMoveListener {
    public final LetterChatAct act;

    public AudioViewMoveCallback(LetterChatAct act) {
        this.act = act;
    }

    public final void showHint(View shown) {
        View[] hints = {LetterChatAct.audioRecordViewOf(act), LetterChatAct.audioReleaseViewOf(act),
                LetterChatAct.audioLongTimeViewOf(act)};
        for (View hint : hints) {
            if (hint != null) {
                hint.setVisibility(hint == shown ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public boolean checkCanStart() {
        if (!act.canSendMessage(false)) {
            return false;
        }
        final File file = AmrAudioEngine.createAudioSaveFile();
        if (file == null) {
            return false;
        }
        AmrAudioEngine engine = new AmrAudioEngine();
        engine.setOnAmrAudioListener(new AmrAudioEngine.OnAmrAudioListener() {
            @Override
            public void onRecordSuccess(long duration) {
                act.sendVoiceMessage(file, duration);
            }

            @Override
            public void onError(int id) {
                LetterChatAct.setRecording(act, false);
            }
        });
        LetterChatAct.setAmrEngine(act, engine);
        engine.startRecording(file);
        LetterChatAct.setRecording(act, true);
        showHint(LetterChatAct.audioRecordViewOf(act));
        return true;
    }

    @Override
    public void onRelease() {
        AmrAudioEngine engine = LetterChatAct.amrEngineOf(act);
        showHint(null);
        if (engine != null && LetterChatAct.isRecordingOf(act)) {
            LetterChatAct.setRecording(act, false);
            engine.stopRecordingWithSuccess();
        }
    }

    @Override
    public void onCancel() {
        AmrAudioEngine engine = LetterChatAct.amrEngineOf(act);
        showHint(null);
        if (engine != null && LetterChatAct.isRecordingOf(act)) {
            LetterChatAct.setRecording(act, false);
            engine.stopRecording(true);
        }
    }

    @Override
    public void onEnterCancelArea() {
        showHint(LetterChatAct.audioReleaseViewOf(act));
    }

    @Override
    public void onLeaveCancelArea() {
        showHint(LetterChatAct.audioRecordViewOf(act));
    }
}
