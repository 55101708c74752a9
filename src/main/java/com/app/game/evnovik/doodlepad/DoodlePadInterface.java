/*
 * Receives a doodle pad's text and enabled-state changes plus its sync, report and submit
 * requests, each passing the pad.
 */
package com.app.game.evnovik.doodlepad;

public interface DoodlePadInterface {
    void onDoodleTextChanged(DoodlePad pad, String text);

    void onDoodleEnabledChanged(DoodlePad pad, boolean enable);

    void onDoodleSyncRequested(DoodlePad pad, String data);

    void onDoodleReportRequested(DoodlePad pad, String data);

    void onDoodleSubmitted(DoodlePad pad, String data);
}
