/*
 * Saves frames captured in playMode 132 as JPEG files in the generator's snapshot directory,
 * adding each path to the shared list and reporting it. It reads and writes the package-visible
 * fields of GenerateScreenShots directly, so generation must already have set mShortCutprocessor
 * and mMediaEditHelper before frames arrive.
 */
package com.ralviria.recordlib.service.model.processor;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Process;

import app.common.thread.AppExecutors;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class SnapshotSaver implements OffscreenSnapShotter.SnapshotDelegate {

    public Matrix flipMatrix;
    public final GenerateScreenShots generator;
    public final GenerateScreenShots.GenerateScreenShotsProgressCallback callback;
    /**
     * Raw list shared with the caller of generateScreenShotsPicture; picture paths are appended to
     * it.
     */
    public final ArrayList paths;

    public SnapshotSaver(GenerateScreenShots generator, GenerateScreenShots.GenerateScreenShotsProgressCallback callback, ArrayList paths) {
        this.generator = generator;
        this.callback = callback;
        this.paths = paths;
        flipMatrix = new Matrix();
    }

    @Override
    public boolean shouldTakeSnapshot(long timestampMsec) {
        return true;
    }

    @Override
    public void snapShotTaken(Bitmap bitmap, long timestampMsec) {
        // after six snapshots, reset the state and hand over to a background task
        if (generator.mSnapShotCount >= 6) {
            generator.mCutTime = -1;
            generator.mSnapShotCount = 0;
            AppExecutors.startNamedThreadWithPriority(new ResetTask(this), "GenerateScreenShots_snapShotTaken", Process.THREAD_PRIORITY_DEFAULT);
            return;
        }
        generator.mSnapShotCount++;

        // flip the frame vertically
        flipMatrix.reset();
        flipMatrix.preScale(1.0f, -1.0f);

        // Only this flipped copy is recycled below; the incoming bitmap is not recycled here.
        Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), flipMatrix, false);
        String picName = generator.mShortCutprocessor.mPlayerController.getScreenSnapPathDir() +
                generator.mMediaEditHelper.genFileName() + ".jpg";
        String time = " 1000000  == " + (System.currentTimeMillis() - GenerateScreenShots.startTime);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(picName);
            // Quality is 80 here, compared with 100 in the playMode 12 path.
            bitmap1.compress(Bitmap.CompressFormat.JPEG, 80, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // The path is recorded even if the file failed to open, but not if flush or close
            // throws.
            bitmap1.recycle();
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
                paths.add(picName);
                if (callback != null) {
                    callback.onOneShortCutGen(picName);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        String sizeInfo = " bitmapSize=" + bitmap1.getWidth() + "x" + bitmap1.getHeight();


    }

}
