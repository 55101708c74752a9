package com.app.show.pages.photo.camera.face;

/**
 * Declares no methods; setStickerListener accepts any implementer.
 */
public interface IStickerEventListener {
}
