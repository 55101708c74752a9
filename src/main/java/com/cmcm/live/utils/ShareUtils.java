/*
 * Helpers for sharing: building an IShareDelegate by reflection from a class that must be assigned
 * first, stamping a scaled watermark into the lower-left corner of a bitmap, and sending a share
 * report. reportShare turns the share data's live type into a report code with toReportType, picks
 * the sharer role by comparing the logged-in uid with the video owner's uid, and hands everything
 * to ShareCommonReport.
 */
package com.cmcm.live.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.chatcommon.R;
import com.cmcm.cmlive.activity.fragment.BaseShareModule;
import com.cmcm.user.account.AccountManager;

import java.lang.reflect.Constructor;

/**
 * 用来辅助分享的工具类
 */
public class ShareUtils {

    /**
     * Must be set before newShareDelegate or shareFragment can do anything; while it is null both
     * return without creating an instance.
     */
    public static Class<? extends IShareDelegate> shareDelegateClass;

    /**
     * 通过反射创建一个IShareDelegate实例,未设置或创建失败时返回null
     */
    public static IShareDelegate newShareDelegate() {
        if (shareDelegateClass != null) {
            Constructor<? extends IShareDelegate> constructor = null;
            try {
                // getConstructor only finds a public no-argument constructor; if there is none, or
                // the constructor throws, the catch is reached and the method returns null.
                constructor = shareDelegateClass.getConstructor();
                if (constructor != null) {
                    return constructor.newInstance();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 绘制水印
     */
    public static Bitmap addWatermark(Bitmap originBitmap, boolean onlyCanvas) {
        if (originBitmap == null) {
            return null;
        }
        Bitmap resultBitmap;
        if (!onlyCanvas) {
            // Copying to a mutable ARGB_8888 bitmap leaves the caller's bitmap untouched; with
            // onlyCanvas the watermark is drawn straight onto originBitmap, which then has to be
            // mutable for the Canvas.
            resultBitmap = originBitmap.copy(Bitmap.Config.ARGB_8888, true);
        } else {
            resultBitmap = originBitmap;
        }
        Canvas canvas = new Canvas(resultBitmap);

        int height = originBitmap.getHeight();
        int width = originBitmap.getWidth();

        Resources res = ApplicationDelegate.getApplication().getResources();
        Bitmap watermarkBitmap = BitmapFactory.decodeResource(res, R.drawable.watermark);
        int wmWidth = watermarkBitmap.getWidth();
        int wmHeight = watermarkBitmap.getHeight();

        Matrix matrix = new Matrix();
        // The same factor on both axes keeps the watermark's aspect ratio while making it half the
        // image width: a 1080-wide image and a 270-wide watermark give 1080 / 2 / 270 = 2, so the
        // watermark is drawn 540 wide.
        matrix.postScale(width * 1f / 2 / wmWidth, width * 1f / 2 / wmWidth);//按比例缩放

        Bitmap dst = Bitmap.createBitmap(watermarkBitmap, 0, 0, wmWidth, wmHeight, matrix, true);
        int dstHeight = dst.getHeight();
        int dstWidth = dst.getWidth();
        // The watermark's left edge is 6dp from the image's left side, and its top is height minus
        // scaled height minus 6dp, so its bottom sits 6dp above the image's bottom.
        canvas.drawBitmap(dst,
                DimenUtils.dp2px(6.0f),
                height - dstHeight - DimenUtils.dp2px(6.0f), new Paint());

        return resultBitmap;
    }

    public static void shareFragment(Fragment fragment) {
        // A new delegate is built on every call, so no delegate state carries over between calls.
        IShareDelegate shareDelegate = newShareDelegate();
        if (shareDelegate != null) {
            shareDelegate.onFragmentDetached(fragment);
        }
    }

    public static void reportShare(final BaseShareModule.LiveShareData shareData, int shareType, String method) {
        if (shareData == null || shareData.videoData == null) {
            return;
        }
        int ALF = toReportType(shareData.liveType);
        int type;
        String uid = AccountManager.getInstance().getUid();
        // TextUtils.equals treats two nulls as equal, so with no uid and no owner id the share
        // still gets type 1.
        if (!TextUtils.equals(uid, shareData.videoData.getUserId())) {
            type = 2;// 观众分享
        } else {
            type = 1;// 主播分享
        }
        ShareCommonReport.reportShare(
                ALF,
                type,
                shareData.getShareTag(),
                shareData.videoData.getVideoId(),
                shareData.videoData.getUserId(),
                shareType,
                shareData.videoData.getReportValue(),
                shareData.getShareId(),
                method
        );
    }

    /**
     * Lookup table from a live type to its report code; for 109 the result is 1, and any value not
     * listed, such as 102, falls through to 0.
     */
    public static int toReportType(int liveType) {
        int ALF = 0;
        switch (liveType) {
            case 109:
                ALF = 1;
                break;
            case 111:
                ALF = 2;
                break;
            case 105:
                ALF = 3;
                break;
            case 106:
                ALF = 4;
                break;
            case 100:
                ALF = 5;
                break;
            case 101:
                ALF = 6;
                break;
            case 107:
                ALF = 7;
                break;
            case 108:
                ALF = 8;
                break;
            case 110:
                ALF = 9;
                break;
            case 104:
                ALF = 12;
                break;
            case 103:
                ALF = 13;
                break;
            case 112:
                ALF = 14;
                break;
            case 113:
                ALF = 15;
                break;
            case 114:
                ALF = 16;
                break;
        }
        return ALF;
    }
}
