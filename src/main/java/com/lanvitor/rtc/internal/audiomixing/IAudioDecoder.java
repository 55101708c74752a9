package com.lanvitor.rtc.internal.audiomixing;

import android.net.Uri;

import com.lanvitor.rtc.LVConstants;

/** Plays a music file into the room's audio (audio mixing); RtcEngine delegates to one. */
public interface IAudioDecoder {
    int startAudioMixing(String path, LVConstants.LVAudioMixingMode mode, int loopCount);

    int startAudioMixing(Uri uri, LVConstants.LVAudioMixingMode mode, int loopCount);

    int pauseAudioMixing();

    int resumeAudioMixing();

    int stopAudioMixing();

    int adjustAudioMixingVolume(int volume);

    int getAudioMixingVolume();

    long getAudioMixingCurrentPosition();

    long getAudioMixingTotalLength();

    int setAudioMixingPosition(int msec);

    void setAudioMixingMode(LVConstants.LVAudioMixingMode mode);
}
