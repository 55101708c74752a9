/*
 * Callback that reports whether a sticker is attached or detached.
 */
package com.cm.show.pages.photo.camera.face;

/**
 * 对外的回调监听
 *
 */

public interface IStickerEventListener {
    void onStickerStateChanged(boolean isAttached);
}
