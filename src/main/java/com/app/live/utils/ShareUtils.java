/*
 * Helpers for sharing: stamping a watermark onto a bitmap, shrinking a bitmap below a byte budget,
 * mapping share-target codes to report ids, and sending a share report. It also builds a share
 * delegate by reflection from a class registered through setShareImplClazz. createShareImpl
 * returns null until that class is set. The report codes read by getShareKid are the same share
 * types used as keys in ShareResUtil.
 */
package com.app.live.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.app.chatcommon.R;
import com.app.common.runtime.ApplicationDelegate;
import com.app.live.activity.fragment.BaseShareModule;
import com.app.user.account.AccountManager;

import java.lang.reflect.Constructor;

public class ShareUtils {
    /**
     * Must be set before createShareImpl can return anything but null.
     */
    public static Class<? extends IShareDelegate> shareImplClazz;

    public static void setShareImplClazz(Class<? extends IShareDelegate> shareImplClazz) {
        ShareUtils.shareImplClazz = shareImplClazz;
    }

    /**
     * Builds a new IShareDelegate through the class's public no-argument constructor. Returns null when
     * no class is set or construction throws; the exception is only printed.
     */
    public static IShareDelegate createShareImpl() {
        if (shareImplClazz != null) {
            try {
                Constructor<? extends IShareDelegate> constructor = shareImplClazz.getConstructor();
                if (constructor != null) {
                    return constructor.newInstance();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static void cancelLoading(Fragment fragment) {
        createShareImpl();
    }

    public static Bitmap makeWaterMark(Bitmap bitmap, boolean isInBitmap) {
        if (bitmap == null) {
            return null;
        }
        Bitmap bitmap2;
        // Drawing on the caller's bitmap needs it to be mutable, because a Canvas cannot wrap an
        // immutable bitmap. Otherwise a mutable ARGB_8888 copy is drawn on and the input is left
        // untouched.
        if (isInBitmap) {
            bitmap2 = bitmap;
        } else {
            bitmap2 = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        Canvas canvas = new Canvas(bitmap2);
        Paint paint = new Paint();
        int bmBottom = bitmap.getHeight();
        int bmRight = bitmap.getWidth();
        Bitmap watermark = BitmapFactory.decodeResource(ApplicationDelegate.getApplication().getResources(), R.drawable.watermark);
        Matrix matrix = new Matrix();
        int with = watermark.getWidth();
        int height = watermark.getHeight();
        // Scales the watermark to half the image width while keeping its aspect ratio. For
        // example, a 1080-pixel-wide image and a 270-pixel-wide watermark give a ratio of 2, so
        // the mark is drawn 540 pixels wide.
        float ratio_w = (bmRight * 1.0f / 2) / with;
        matrix.postScale(ratio_w, ratio_w);
        Bitmap bitmapScaled = Bitmap.createBitmap(watermark, 0, 0, with, height, matrix, true);
        // Places the mark 6dp in from the left edge, with its bottom 6dp above the image bottom.
        canvas.drawBitmap(bitmapScaled, DimenUtils.dp2px(6f), (float) ((bmBottom - bitmapScaled.getHeight()) - DimenUtils.dp2px(6f)), paint);
        return bitmap2;
    }

    // Scales the bitmap down step by step until it takes no more than 32 KB.
    public static Bitmap compressBitmap(Bitmap originalBitmap) {
        if (originalBitmap == null) {
            return null;
        }
        // Ratio 1 targets about 30720 bytes at four bytes per pixel. Each retry divides that pixel
        // budget by the next integer until getByteCount is at most 32768, and the result is
        // rebuilt from the original each time.
        Bitmap compressedBitmap = compressBitmap(originalBitmap, 1.0f);
        if (compressedBitmap == null) {
            return null;
        }
        int compressRatio = 1;
        while (compressedBitmap.getByteCount() > 32768) {
            compressRatio++;
            compressedBitmap = compressBitmap(originalBitmap, (float) compressRatio);
            if (compressedBitmap == null) {
                return null;
            }
        }
        return compressedBitmap;
    }

    public static Bitmap compressBitmap(Bitmap originalBitmap, float compressRatio) {
        float originRatio = ((float) originalBitmap.getWidth()) / ((float) originalBitmap.getHeight());
        // The pixel count comes out near 30720 / (4 * compressRatio), and the aspect ratio is
        // kept. Despite its name, compressedWidth becomes the height. For example, a 400x200 image
        // at ratio 1 gives originRatio 2 and sqrt(3840) truncated to 61, so the result is 122x61.
        // At four bytes per pixel that is 29768 bytes.
        int compressedWidth = (int) Math.sqrt(30720.0f / (compressRatio * 4.0f * originRatio));
        int compressedHeight = compressedWidth;
        return Bitmap.createScaledBitmap(originalBitmap, (int) (originRatio * ((float) compressedWidth)), compressedHeight, true);
    }

    /**
     * Turns a share-target code into the id used in share reports, and any unlisted code gives 0.
     * For example, 111 gives 2, while 118 and 119 fall to the default 0.
     */
    public static int getShareKid(int shareTo) {
        switch (shareTo) {
            case 100:
                return 5;
            case 101:
                return 6;
            case 103:
                return 13;
            case 104:
                return 12;
            case 105:
                return 3;
            case 106:
                return 4;
            case 107:
                return 7;
            case 108:
                return 8;
            case 109:
                return 1;
            case 110:
                return 9;
            case 111:
                return 2;
            case 112:
                return 14;
            case 113:
                return 15;
            case 114:
                return 16;
            default:
                return 0;
        }
    }

    public static void reportOnShare(BaseShareModule.LiveShareData liveShareData, int status, String reason) {
        // Nothing is reported when the share data or its video info is null.
        if (liveShareData != null && liveShareData.mVideoInfo != null) {
            int kid = getShareKid(liveShareData.shareTo);
            // The owner flag is 1 when the signed-in user owns the shared video and 2 otherwise.
            int owner = TextUtils.equals(AccountManager.getInst().getCurrentUserId(), liveShareData.mVideoInfo.getUserId()) ? 1 : 2;
            ShareCommonReport.reportShare(kid, owner, liveShareData.getScenes(), liveShareData.mVideoInfo.getVideoId(), liveShareData.mVideoInfo.getUserId(), status, liveShareData.mVideoInfo.getWatchLivePerson(), liveShareData.getVidType(), reason);
        }
    }
}
