/*
 * Prepares image messages and restores them from received data, keeping copies under the app's
 * private files directory. encodeMessage first reloads the tuning values from integer resources.
 * For file-scheme URIs only, it then builds a small JPEG thumbnail, stored both as Base64 in the
 * content and in the thumbnail folder. It also copies or downscales the full image into the local
 * folder and points each URI at the saved copy. decodeMessage looks up those copies by a
 * message-id-based file name, writes a Base64 thumbnail to disk if none is there yet, and then
 * normally drops the Base64. The static settings are shared by all instances and are rewritten on
 * every encode.
 */
package io.linkv.message;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import io.linkv.common.FileUtils;
import io.linkv.imlib.model.Message;
import io.linkv.message.util.BitmapUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Title: ImageMessageHandler
 * <p>
 * Description: 图片消息的编解码、辅助处理程序
 */

public class ImageMessageHandler extends MessageHandler<ImageMessage> {
    public static final String TAG = "ImageMessageHandler";

    // 原图大小(KB)不超过该值时发送原图；否则，按照|COMPRESSED_SIZE|压缩图片
    public static int MAX_ORIGINAL_IMAGE_SIZE = 200;

    // jpg压缩成文件的大小阈值
    public static final int MAX_FILE_LENGTH = 20 * 1024;

    // 图片压缩的质量[0-100]
    public static int COMPRESSED_QUALITY = 85;

    // 图片压缩的大小
    public static int COMPRESSED_SIZE = 960;

    // 缩略图压缩的质量
    public static int THUMB_COMPRESSED_QUALITY = 30;

    // 缩略图压缩的大小
    public static int THUMB_COMPRESSED_SIZE = 240;

    // 缩略图最小尺寸
    public static int THUMB_COMPRESSED_MIN_SIZE = 100;

    // 本地原图地址
    public static final String IMAGE_LOCAL_PATH = "/image/local/";

    // 缩略图地址
    public static final String IMAGE_THUMBNAIL_PATH = "/image/thumbnail/";

    public ImageMessageHandler(Context context) {
        super(context);
    }

    /**
     * Absolute internal files directory with no trailing slash. Every saved thumbnail and local
     * copy lives under it.
     */
    private String getSavePath() {
        return getContext().getFilesDir().getAbsolutePath();
    }

    /**
     * Reads only the header bounds, with no pixel memory. BitmapFactory leaves outWidth at -1 when
     * the bytes are not a decodable image. Null or empty input returns false, which also covers a
     * failed Base64 decode in decodeMessage.
     */
    public static boolean isImageFile(byte[] imgByte) {
        boolean result = true;
        // 根据Bitmap 的 outWidth 判断
        if (imgByte == null || imgByte.length == 0) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length, options);
        if (options.outWidth == -1) {
            result = false;
        }
        return result;
    }


    @Override
    public void encodeMessage(Message message) {
        ImageMessage content = (ImageMessage) message.getContent();
        // The message id names both the thumbnail and the local copy, so decodeMessage can find
        // them again with the same name.
        String name = message.getMessageId() + ".jpg";
        // This bounds-only Options object is reused by the thumbnail and local-image passes. Each
        // decodeFile call overwrites its width, height and mime type.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Resources resources = getContext().getResources();
        try {
            // If a resource is missing, getIdentifier returns 0 and getInteger throws. Values
            // assigned before the missing one keep their new value, and the rest keep their
            // previous value.
            COMPRESSED_QUALITY = resources.getInteger(resources.getIdentifier("rc_image_quality",
                    "integer", getContext().getPackageName()));
            COMPRESSED_SIZE = resources.getInteger(resources.getIdentifier("rc_image_size",
                    "integer", getContext().getPackageName()));
            MAX_ORIGINAL_IMAGE_SIZE = resources.getInteger(resources.getIdentifier("rc_max_original_image_size",
                    "integer", getContext().getPackageName()));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        // 生成缩略图
        if (content.getThumUri() != null && content.getThumUri().getScheme() != null
                && content.getThumUri().getScheme().equals(ContentResolver.SCHEME_FILE)) {
            File file = new File(getSavePath() + IMAGE_THUMBNAIL_PATH + name);
            if (file.exists()) {
                content.setThumUri(Uri.parse("file://" + getSavePath() + IMAGE_THUMBNAIL_PATH + name));
                byte[] thumbnail = FileUtils.file2byte(file);
                if (thumbnail != null) {
                    content.setBase64(Base64.encodeToString(thumbnail, Base64.NO_WRAP));
                }
            } else {
                try {
                    String thumbnailTemp = content.getThumUri().toString().substring(5);
                    Log.d(TAG, "beforeEncodeMessage Thumbnail not save yet! " + thumbnailTemp);
                    BitmapFactory.decodeFile(thumbnailTemp, options);
                    String format = options.outMimeType;
                    Log.d(TAG, "Image format:" + format);

                    if (options.outWidth > THUMB_COMPRESSED_SIZE || options.outHeight > THUMB_COMPRESSED_SIZE) {
                        // A large thumbnail is scaled down by BitmapUtil. The same JPEG bytes at
                        // quality 30 become both the Base64 payload and the saved file.
                        Bitmap bitmap = BitmapUtil.getThumbBitmap(getContext(), content.getThumUri(), THUMB_COMPRESSED_SIZE, THUMB_COMPRESSED_MIN_SIZE);
                        if (bitmap != null) {
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, THUMB_COMPRESSED_QUALITY, stream);
                            byte[] bytes = stream.toByteArray();
                            content.setBase64(Base64.encodeToString(bytes, Base64.NO_WRAP));
                            stream.close();
                            FileUtils.byte2File(bytes, getSavePath() + IMAGE_THUMBNAIL_PATH, name);
                            content.setThumUri(Uri.parse("file://"
                                    + getSavePath() + IMAGE_THUMBNAIL_PATH + name));
                            if (!bitmap.isRecycled()) bitmap.recycle();
                        }
                    } else {
                        // At this point both sides are within THUMB_COMPRESSED_SIZE, so the file
                        // format decides the handling.
                        switch (format) {
                            case "image/gif":
                            case "image/webp":
                                BitmapFactory.Options optionsTemp = new BitmapFactory.Options();
                                optionsTemp.inJustDecodeBounds = false;
                                // gif and webp are fully decoded and re-encoded as JPEG at quality
                                // 100 for the Base64. The disk copy is written separately from the
                                // bitmap.
                                Bitmap bitmapTmp = BitmapFactory.decodeFile(thumbnailTemp, optionsTemp);
                                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                bitmapTmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                                byte[] bytes = stream.toByteArray();
                                stream.close();
                                if (bytes != null) {
                                    content.setBase64(Base64.encodeToString(bytes, Base64.NO_WRAP));
                                    String tmpPath = getSavePath() + IMAGE_THUMBNAIL_PATH;
                                    File saveFile = FileUtils.convertBitmap2File(bitmapTmp, tmpPath, name);
                                    if (saveFile != null) {
                                        content.setThumUri(Uri.parse("file://" + tmpPath + name));
                                    }
                                }
                                if (!bitmapTmp.isRecycled()) bitmapTmp.recycle();
                                break;
                            default:
                                File tmpFile = new File(thumbnailTemp);
                                // The larger side is passed as the target size, so 200x150 gives
                                // 200. The thumbnail is then recompressed at quality 30 rather
                                // than reduced in dimensions here.
                                if (FileUtils.getFileSize(tmpFile) > MAX_FILE_LENGTH) { // 大于20k执行压缩过程
                                    Bitmap bitmap = BitmapUtil.getThumbBitmap(getContext(), content.getThumUri(),
                                            options.outWidth > options.outHeight ? options.outWidth : options.outHeight,
                                            THUMB_COMPRESSED_MIN_SIZE);
                                    if (bitmap != null) {
                                        ByteArrayOutputStream steam = new ByteArrayOutputStream();
                                        bitmap.compress(Bitmap.CompressFormat.JPEG, THUMB_COMPRESSED_QUALITY, steam);
                                        byte[] result = steam.toByteArray();
                                        content.setBase64(Base64.encodeToString(result, Base64.NO_WRAP));
                                        steam.close();
                                        FileUtils.byte2File(result, getSavePath() + IMAGE_THUMBNAIL_PATH, name);
                                        content.setThumUri(Uri.parse("file://"
                                                + getSavePath() + IMAGE_THUMBNAIL_PATH + name));
                                        if (!bitmap.isRecycled()) bitmap.recycle();
                                    }
                                } else { // 原图
                                    // Files of 20480 bytes or less are sent byte for byte, and
                                    // copied unchanged into the thumbnail folder.
                                    byte[] result = FileUtils.file2byte(tmpFile);
                                    if (result != null) {
                                        content.setBase64(Base64.encodeToString(result, Base64.NO_WRAP));
                                        String tmpPath = getSavePath() + IMAGE_THUMBNAIL_PATH;
                                        File saveFile = FileUtils.copyFile(tmpFile, tmpPath, name);
                                        if (saveFile != null) {
                                            content.setThumUri(Uri.parse("file://" + tmpPath + name));
                                        }
                                    }
                                }
                                break;
                        }
                    }
                } catch (Exception e) {
                    // Any failure in this pass, including an unreadable file, leaves whatever
                    // Base64 and thumbnail URI were already set.
                    e.printStackTrace();
                }
            }
        }

        if (content.getLocalUri() != null && content.getLocalUri().getScheme() != null
                && content.getLocalUri().getScheme().equals(ContentResolver.SCHEME_FILE)) {

            // Like the thumbnail, an existing local copy for this id is reused without reading the
            // source again.
            File file1 = new File(getSavePath() + IMAGE_LOCAL_PATH + name);
            if (file1.exists()) {
                content.setLocalUri(Uri.parse("file://"
                        + getSavePath() + IMAGE_LOCAL_PATH + name));
            } else {
                try {
                    String localPathTemp = content.getLocalUri().toString().substring(5);
                    // inJustDecodeBounds is still true, so this call only refreshes outWidth and
                    // outHeight for the full image.
                    BitmapFactory.decodeFile(localPathTemp, options);
                    long origSize = (new File(localPathTemp)).length() / 1024;
                    // 原图
                    if ((options.outWidth <= COMPRESSED_SIZE && options.outHeight <= COMPRESSED_SIZE)
                            || content.isFull() || origSize <= MAX_ORIGINAL_IMAGE_SIZE) {
                        // The image is copied unchanged if both sides fit within COMPRESSED_SIZE,
                        // if the full flag is set, or if its size is within the KB limit. For
                        // example, a 3000x2000 image of 150 KB is copied, while one of 900 KB is
                        // resized.
                        if (FileUtils.copyFile(new File(localPathTemp), getSavePath() + IMAGE_LOCAL_PATH, name) != null) {
                            content.setLocalUri(Uri.parse("file://"
                                    + getSavePath() + IMAGE_LOCAL_PATH + name));
                        }
                    } else { // 压缩图
                        // The resized bitmap is written as JPEG at COMPRESSED_QUALITY. The folder
                        // is created first, because FileOutputStream needs the parent directory to
                        // exist.
                        Bitmap mp = BitmapUtil.getResizedBitmap(getContext(), content.getLocalUri(), COMPRESSED_SIZE, COMPRESSED_SIZE);
                        if (mp != null) {
                            String temp = getSavePath() + IMAGE_LOCAL_PATH;
                            File fTemp = new File(temp);
                            if (!fTemp.exists()) {
                                fTemp.mkdirs();
                            }
                            File out = new File(temp + name);
                            BufferedOutputStream stream = new BufferedOutputStream(
                                    new FileOutputStream(out));
                            mp.compress(Bitmap.CompressFormat.JPEG, COMPRESSED_QUALITY, stream);
                            stream.close();
                            content.setLocalUri(Uri.parse("file://" + temp + name));
                            if (!mp.isRecycled()) mp.recycle();
                        }
                    }
                } catch (IOException e) {
                    // Only IOException is caught in the local pass, unlike the thumbnail pass,
                    // which catches every Exception.
                    e.printStackTrace();
                    Log.e(TAG, "beforeEncodeMessage IOException");
                }
            }
        }
    }

    @Override
    public void decodeMessage(Message message, ImageMessage content) {
        String localName = message.getMessageId() + ".jpg";
        // Falls back to the sent time as the file name when the message has no id. encodeMessage
        // always uses the id.
        if (message.getMessageId() == 0) {
            localName = message.getSentTime() + ".jpg";
        }
        String thumbName = localName;
        String prefix = getSavePath() + IMAGE_THUMBNAIL_PATH;
        String localPrefix = getSavePath() + IMAGE_LOCAL_PATH;

        // Cleared first, so the local URI ends up non-null only when a local copy already exists
        // on disk.
        content.setLocalUri(null);
        if (new File(localPrefix + localName).exists()) {
            content.setLocalUri(Uri.parse("file://" + localPrefix + localName));
        }

        File thumbFile = new File(prefix + thumbName);
        // The Base64 is written to disk only when no thumbnail file exists, so an existing file is
        // never overwritten.
        if (!TextUtils.isEmpty(content.getBase64()) && !thumbFile.exists()) {
            byte[] bytes = null;
            try {
                // A malformed string leaves bytes null, so isImageFile returns false and the
                // method returns early.
                bytes = Base64.decode(content.getBase64(), Base64.NO_WRAP);
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "afterDecodeMessage Not Base64 Content!");
                e.printStackTrace();
            }
            if (isImageFile(bytes)) {
                FileUtils.byte2File(bytes, prefix, thumbName);
            } else {
                Log.e(TAG, "afterDecodeMessage Not Image File!");
                // Returning here leaves the thumbnail URI unchanged and keeps the Base64 in the
                // content.
                return;
            }
        }

        // Points at the expected thumbnail path, then drops the inline Base64 so the content no
        // longer carries the image data.
        content.setThumUri(Uri.parse("file://" + prefix + thumbName));
        content.setBase64(null);

    }

}
