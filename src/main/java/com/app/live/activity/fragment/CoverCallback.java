/*
 * Collects the results of a cover screenshot job. Each generated frame file is decoded and
 * appended to the fragment's coverBitmaps. When the job ends, its success flag is posted to the
 * fragment's handler inside a ShortCutOverRunnable.
 */
package com.app.live.activity.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ralviria.recordlib.service.model.processor.GenerateScreenShots;

public class CoverCallback implements GenerateScreenShots.GenerateScreenShotsProgressCallback {
    public final PublishChooseVideoFragment fragment;
    /**
     * True when the job was started by releasing the seek bar; ShortCutOverRunnable then plays the
     * animation before calling setupEffectBar.
     */
    public final boolean playAnimation;

    public CoverCallback(PublishChooseVideoFragment fragment, boolean playAnimation) {
        this.fragment = fragment;
        this.playAnimation = playAnimation;
    }

    @Override
    public void onProgress(long l, long l1) {
    }

    @Override
    public void onOneShortCutGen(String path) {
        String.format("onOneShortCutGen: path =%s", path);
        // BitmapFactory returns null for a file it cannot decode, and that null is appended as it
        // is.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        fragment.coverBitmaps.add(bitmap);
    }

    @Override
    public void generateShortCutOver(final boolean success) {
        String.format("generateShortCutOver2: success = %b", success);
        fragment.getBaseHandler().post(new ShortCutOverRunnable(this, success));
    }

}
