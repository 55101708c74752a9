package app.message2;

/**
 * Posted on the event bus when an H5 game page closes itself to start its VS game
 * (JsInterface.gameVS).
 */
public class MessageMarker {
}
