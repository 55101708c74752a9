package app.message2;

/**
 * Posted on the event bus when an H5 page has opened the recharge panel
 * (JsInterface.openChargePanel).
 */
public class MessageTag2 {
}
