/*
 * Callback for sticker on/off changes, registered through
 * StickerEffectController.setmStickerEventListener.
 */
package app.sticker;

public interface StickerEventListener {
    void onStickerToggled(boolean enabled);
}
