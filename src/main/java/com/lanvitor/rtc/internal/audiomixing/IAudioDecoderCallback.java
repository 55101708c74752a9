package com.lanvitor.rtc.internal.audiomixing;

/** Progress and end of the audio-mixing player. */
public interface IAudioDecoderCallback {
    void audioMixerCurrentPlayingTime(int time);

    void audioMixerPlayerDidFinished();
}
