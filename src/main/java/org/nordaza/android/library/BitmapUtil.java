/*
 * Two static bitmap helpers that catch exceptions instead of propagating them, returning null in
 * most failure cases. One scales a bitmap so its shorter side equals a target size and then cuts
 * out the centered square. The other opens a Uri through the context's content resolver and
 * decodes the stream.
 */
package org.nordaza.android.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap相关工具类
 */
public class BitmapUtil {

    /**
     * <br> 功能简述: 把指定Bitmap裁剪为当前image_size大小的正方形Bitmap
     *
     * @param oldBitmap 要裁剪的Bitmap
     * @param image_size    需要获取的正方形边长
     * @return 裁剪成功的正方形Bitmap；宽或高不大于image_size时返回原Bitmap；否则返回null
     */
    public static Bitmap cropSquareScaleBitmap(Bitmap oldBitmap, int image_size) {
        if (oldBitmap == null || image_size <= 0) {
            return null;
        }
        Bitmap img_6;
        int width = oldBitmap.getWidth(); // 得到图片的宽，高
        int height = oldBitmap.getHeight();
        // If either side is already at or below the target size, no square is made and the same
        // bitmap object is returned, so callers may get a non-square result that is not a new
        // instance.
        if (width <= image_size || height <= image_size) {
            return oldBitmap;
        }

        // 按照给定的正方形边长进行图片缩放
        int n_width;
        int n_height;
        if (width > height) {
            n_height = image_size;
            // The shorter side becomes image_size and the longer side keeps the aspect ratio using
            // integer division; for example, 1920x1080 at 720 gives n_width = 1920*720/1080 =
            // 1280.
            n_width = width * n_height / height;
            try {
                img_6 = Bitmap.createScaledBitmap(oldBitmap, n_width, n_height, true);
            } catch (Exception e) {
                return null;
            }

        } else {
            n_width = image_size;
            n_height = height * n_width / width;
            try {
                img_6 = Bitmap.createScaledBitmap(oldBitmap, n_width, n_height, true);
            } catch (Exception e) {
                return null;
            }
        }

        // 对给定过宽度的图片进行裁剪
        int retX = (n_width - image_size) / 2;
        int retY = (n_height - image_size) / 2;
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(img_6, retX, retY, image_size, image_size);
        } catch (Exception e) {
            return null;
        }
        return bitmap;
    }

    /**
     * 根据Uri解码得到Bitmap
     *
     * @param context 上下文
     * @param uri     Uri对象
     * @return 解码得到的Bitmap，失败返回null
     */
    public static Bitmap decodeUriAsBitmap(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }

        Bitmap bitmap = null;
        // Try-with-resources closes the stream. An IOException raised there is only logged, so a
        // bitmap that was already decoded is still returned.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {

            // decodeStream yields null when the data cannot be decoded, and that null is returned
            // unchanged.
            bitmap = BitmapFactory.decodeStream(in);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

}
