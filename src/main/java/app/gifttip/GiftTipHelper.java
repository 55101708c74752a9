package app.gifttip;

/**
 * The gift panel's tip helper; the panel hands it out through its accessor.
 */
public class GiftTipHelper {
}
