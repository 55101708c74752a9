/*
 * Callbacks that the owner of a DoodlePad implements to receive canvas events; each one passes the
 * originating pad together with the payload string or flag.
 */
package com.cmcm.game.evnovik.doodlepad;

public interface DoodlePadInterface {
    void onContentChanged(DoodlePad pad, String jsonString);
    void onStrokeChanged(DoodlePad pad, String jsonString);
    void onExecuteCommand(DoodlePad pad, String commandString);
    void onColorChanged(DoodlePad pad, String jsonString);
    void onReadOnlyChanged(DoodlePad pad, boolean isReadOnly);
}
