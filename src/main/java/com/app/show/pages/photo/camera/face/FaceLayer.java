package com.app.show.pages.photo.camera.face;

/**
 * The face sticker layer of the broadcast preview. Its callback tells the chat layer which sticker
 * to show when the record engine isn't drawing the faces itself.
 */
public class FaceLayer {

    public interface FaceShowCallback {
        void onStickerUrl(String url);
    }
}
