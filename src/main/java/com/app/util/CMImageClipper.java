/*
 * Turns images into size-limited JPEG data and collects them by name for one JSON payload.
 * addImageDataBase64 decodes Base64 into bytes, and addImageData decodes bytes into a bitmap. Each
 * passes the work on to addImageObject, which uses one fixed scale and quality, or to
 * addImageObjectAuto, which searches the size and quality tables until the JPEG fits maxSize; both
 * encode through bitmapToJpegByteArray. A successful add stores the JPEG bytes and a string info
 * map under the same name in two instance maps, replacing any earlier entry with that name, and
 * getMergeBase64JsonArray later joins them into one array. Failures return distinct negative codes
 * and success returns 0.
 */
package com.app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class CMImageClipper {
    /* CMIC size table */
    private static final int[] CMIC_SIZE_TABLE = {
        1920,
        1280,
        1080,
        960,
        720,
        540,
        480,
        320,
        240
    };

    /* CMIC quality table */
    private static final int[] CMIC_QUALITY_TABLE = {
        90,
        80
    };

    /**
     * A missing key makes get return null, and that NullPointerException is caught just like a
     * non-array value, so any lookup failure yields defaultValue.
     */
    public static JsonArray getJsonObjectArray(JsonObject jsonObject, String name, JsonArray defaultValue) {
        /* check input parameters */
        if (jsonObject == null) {
            return defaultValue;
        }
        if (TextUtils.isEmpty(name)) {
            return defaultValue;
        }

        JsonArray checkedAttributeValue = defaultValue;
        try {
            checkedAttributeValue = jsonObject.get(name).getAsJsonArray();
        } catch (Exception e) {
            checkedAttributeValue = defaultValue;
            e.printStackTrace();
        } catch (Throwable e) {
            checkedAttributeValue = defaultValue;
            e.getStackTrace();
        }

        return checkedAttributeValue;
    }

    /**
     * Same fallback rules as getJsonObjectArray; a value Gson cannot read as an int also yields
     * defaultValue.
     */
    public static int getJsonObjectInteger(JsonObject jsonObject, String name, int defaultValue) {
        /* check input parameters */
        if (jsonObject == null) {
            return defaultValue;
        }
        if (TextUtils.isEmpty(name)) {
            return defaultValue;
        }

        int checkedAttributeValue = defaultValue;
        try {
            checkedAttributeValue = jsonObject.get(name).getAsInt();
        } catch (Exception e) {
            checkedAttributeValue = defaultValue;
            e.printStackTrace();
        } catch (Throwable e) {
            checkedAttributeValue = defaultValue;
            e.getStackTrace();
        }

        return checkedAttributeValue;
    }

    /**
     * Same fallback rules; a JSON null or a JSON object under the key also yields defaultValue,
     * since Gson cannot read either as a string.
     */
    public static String getJsonObjectString(JsonObject jsonObject, String name, String defaultValue) {
        /* check input parameters */
        if (jsonObject == null) {
            return defaultValue;
        }
        if (TextUtils.isEmpty(name)) {
            return defaultValue;
        }

        String checkedAttributeValue = defaultValue;
        try {
            checkedAttributeValue = jsonObject.get(name).getAsString();
        } catch (Exception e) {
            checkedAttributeValue = defaultValue;
            e.printStackTrace();
        } catch (Throwable e) {
            checkedAttributeValue = defaultValue;
            e.getStackTrace();
        }

        return checkedAttributeValue;
    }

    /**
     * Both maps are keyed by image name and written together on each successful add, so every data
     * key has an info entry whose "name" matches; getMergeBase64JsonArray relies on this.
     */
    private Map<String, byte[]> mImageDataTable = new HashMap<>();
    private Map<String, Map<String, String>> mImageInfoTable = new HashMap<>();

    public CMImageClipper() {
        /* do nothing */
    }

    /**
     * Returns -101 for null or empty bytes and -102 when BitmapFactory cannot decode them (it
     * returns null); otherwise it passes on the delegate's code unchanged. The name is checked
     * only by the delegate.
     */
    public int addImageData(String name, byte[] imageData, int maxSize, int maxWidth, int maxHeight, int quality, boolean isAutoResultSize) {
        /* check parameters */
        if ((imageData == null) || (imageData.length <= 0)) {
            return -101;
        }

        /* clip image data to bitmap */
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
        } catch (Exception e) {
            bitmap = null;
            e.printStackTrace();
        } catch (Throwable e) {
            bitmap = null;
            e.getStackTrace();
        }
        if (bitmap == null) {
            return -102;
        }

        /* check auto-resulting size mode */
        int resultCode = 0;
        // Only the auto path requires maxSize above 0; addImageObject treats 0 or less as no size
        // limit.
        if (!isAutoResultSize) {
            resultCode = addImageObject(name, bitmap, maxSize, maxWidth, maxHeight, quality);
        } else {
            resultCode = addImageObjectAuto(name, bitmap, maxSize, maxWidth, maxHeight, quality);
        }

        /* return result */
        if (resultCode != 0) {
            return resultCode;
        }
        return 0;
    }

    /**
     * Returns -1001 for null or empty text and -1002 when Base64 decoding throws on malformed
     * input or yields no bytes; later failures pass through from addImageData.
     */
    public int addImageDataBase64(String name, String imageDataBase64, int maxSize, int maxWidth, int maxHeight, int quality, boolean isAutoResultSize) {
        /* check parameters */
        if (TextUtils.isEmpty(imageDataBase64)) {
            return -1001;
        }

        /* clip image data base64 to data */
        byte[] imageData = null;
        try {
            imageData = android.util.Base64.decode(imageDataBase64, android.util.Base64.DEFAULT);
        } catch (Exception e) {
            imageData = null;
            e.printStackTrace();
        } catch (Throwable e) {
            imageData = null;
            e.getStackTrace();
        }
        if ((imageData == null) || (imageData.length <= 0)) {
            return -1002;
        }

        /* add image data */
        int resultCode = addImageData(name, imageData, maxSize, maxWidth, maxHeight, quality, isAutoResultSize);

        /* return result */
        if (resultCode != 0) {
            return resultCode;
        }
        return 0;
    }

    /**
     * Codes: -1 empty name, -2 null bitmap, -3 recycled bitmap, -5 or -6 non-positive bounds, -10
     * failed resize, -11 failed encode, -12 JPEG larger than a positive maxSize.
     */
    public int addImageObject(String name, Bitmap bitmap, int maxSize, int maxWidth, int maxHeight, int quality) {
        /* check parameters */
        if (TextUtils.isEmpty(name)) {
            return -1;
        }
        if (bitmap == null) {
            return -2;
        }
        if (bitmap.isRecycled()) {
            return -3;
        }
        if (maxWidth <= 0) {
            return -5;
        }
        if (maxHeight <= 0) {
            return -6;
        }

        /* clamp to valid range */
        if (maxWidth < 32) {
            maxWidth = 32;
        } else if (maxWidth > 4096) {
            maxWidth = 4096;
        }
        if (maxHeight < 32) {
            maxHeight = 32;
        } else if (maxHeight > 4096) {
            maxHeight = 4096;
        }

        /* calculate the scale of image */
        float scaleW = 1.0f;
        float scaleH = 1.0f;
        // maxWidth bounds the longer side and maxHeight the shorter one: a landscape or square
        // image checks its width against maxWidth, while a portrait image checks its width against
        // maxHeight. Each factor stays 1 when the side already fits, so images are never enlarged.
        if (bitmap.getWidth() >= bitmap.getHeight()) {
            if (bitmap.getWidth() > maxWidth) {
                scaleW = (float) maxWidth / (float) bitmap.getWidth();
            } else {
                scaleW = 1.0f;
            }
            if (bitmap.getHeight() > maxHeight) {
                scaleH = (float) maxHeight / (float) bitmap.getHeight();
            } else {
                scaleH = 1.0f;
            }
        } else {
            if (bitmap.getWidth() > maxHeight) {
                scaleW = (float) maxHeight / (float) bitmap.getWidth();
            } else {
                scaleW = 1.0f;
            }
            if (bitmap.getHeight() > maxWidth) {
                scaleH = (float) maxWidth / (float) bitmap.getHeight();
            } else {
                scaleH = 1.0f;
            }
        }

        /* use the smaller scale of image */
        float scaleA = 1.0f;
        // The smaller factor keeps the aspect ratio while meeting both bounds. With bounds 1920
        // and 1080, a 3000x2000 image gives 0.64 and 0.54 and becomes 1620x1080, and a 2000x3000
        // image becomes 1080x1620.
        if (scaleW < scaleH) {
            scaleA = scaleW;
        } else {
            scaleA = scaleH;
        }

        /* resize image object */
        Matrix matrix = new Matrix();
        matrix.postScale(scaleA, scaleA);
        Bitmap bitmapResized = null;
        try {
            bitmapResized = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (Exception e) {
            bitmapResized = null;
            e.printStackTrace();
        } catch (Throwable e) {
            bitmapResized = null;
            e.getStackTrace();
        }
        if (bitmapResized == null) {
            return -10;
        }
        int dataWidth = bitmapResized.getWidth();
        int dataHeight = bitmapResized.getHeight();

        /* encode bitmap to jpeg data */
        byte[] jpegData = bitmapToJpegByteArray(bitmapResized, quality);
        // createBitmap may return the source itself when the matrix leaves it unchanged, so only a
        // new bitmap is recycled and the caller's bitmap is left alone.
        if (bitmapResized != bitmap) {
            bitmapResized.recycle();
        }
        if (jpegData == null) {
            return -11;
        }

        /* check maximum data size */
        if ((maxSize > 0) && (jpegData.length > maxSize)) {
            return -12;
        }

        /* record image info and data */
        Map<String, String> imageInfo = new HashMap<>();
        imageInfo.put("name", name);
        imageInfo.put("size", "" + jpegData.length);
        imageInfo.put("width", "" + dataWidth);
        imageInfo.put("height", "" + dataHeight);
        imageInfo.put("quality", "" + quality);
        mImageInfoTable.put(name, imageInfo);
        mImageDataTable.put(name, jpegData);

        /* create result */
        return 0;
    }

    /**
     * Codes follow addImageObject, plus -4 when maxSize is 0 or less and -50 when no size and
     * quality combination yields a JPEG within maxSize. A -10 or -11 ends the search at once
     * instead of trying the next combination.
     */
    public int addImageObjectAuto(String name, Bitmap bitmap, int maxSize, int maxWidth, int maxHeight, int quality) {
        /* check parameters */
        if (TextUtils.isEmpty(name)) {
            return -1;
        }
        if (bitmap == null) {
            return -2;
        }
        if (bitmap.isRecycled()) {
            return -3;
        }
        if (maxSize <= 0) {
            return -4;
        }
        if (maxWidth <= 0) {
            return -5;
        }
        if (maxHeight <= 0) {
            return -6;
        }

        /* clamp to valid range */
        if (maxWidth < 32) {
            maxWidth = 32;
        } else if (maxWidth > 4096) {
            maxWidth = 4096;
        }
        if (maxHeight < 32) {
            maxHeight = 32;
        } else if (maxHeight > 4096) {
            maxHeight = 4096;
        }

        /* find out the longest side of image */
        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();
        int maximumSide = imageWidth;
        if (imageHeight > imageWidth) {
            maximumSide = imageHeight;
        } else {
            maximumSide = imageWidth;
        }

        /* filter the lowest size in CMIC size table */
        int lowestSizeIndex = 0;
        // lowestSizeIndex ends at the last entry greater than the longest side, or at 0 when that
        // side is at least 1920. A 1000-pixel side stops at 960 and keeps index 2 (1080). A side
        // under 240 never breaks out of the loop and ends at index 8.
        for (int nIndex = 0; nIndex < CMIC_SIZE_TABLE.length; nIndex++) {
            if (maximumSide >= CMIC_SIZE_TABLE[nIndex]) {
                break;
            }
            lowestSizeIndex = nIndex;
        }

        /* enum CMIC size table */
        int index = lowestSizeIndex;
        // The outer loop picks the long-side bound and skips entries above maxWidth. For each such
        // entry, up to three consecutive entries starting at the same index serve as the
        // short-side bound, skipping any above maxHeight, so larger sizes are tried before smaller
        // ones. With maxWidth 1080, maxHeight 720 and a 1000-pixel side, index 2 pairs 1080 only
        // with 720, and index 3 then pairs 960 with 720 and 540.
        while (index < CMIC_SIZE_TABLE.length) {
            /* check CMIC size */
            final int newSide = CMIC_SIZE_TABLE[index];
            if (newSide > maxWidth) {
                index++;
                continue;
            }

            /* try 3 types of CMIC sizes */
            for (int i = index; i < index + 3; i++) {
                if (i >= CMIC_SIZE_TABLE.length) {
                    break;
                }

                /* check same dimension size */
                final int newSide2 = CMIC_SIZE_TABLE[i];
                if (newSide2 > maxHeight) {
                    continue;
                }

                /* enum CMIC quality table */
                for (int i2 = 0; i2 < CMIC_QUALITY_TABLE.length; i2++) {
                    /* skip higher quality */
                    final float newQuality = CMIC_QUALITY_TABLE[i2];
                    // Qualities above the requested one are skipped, so a requested quality below
                    // 80 skips every attempt and the method ends with -50.
                    if (newQuality > quality) {
                        continue;
                    }

                    /* calculate scale */
                    final float scaleW;
                    final float scaleH;
                    float scale;
                    // Same long-side and short-side scaling as addImageObject, with newSide as the
                    // long-side bound and newSide2 as the short-side bound.
                    if (bitmap.getWidth() >= bitmap.getHeight()) {
                        if (bitmap.getWidth() > newSide) {
                            scaleW = (float) newSide / (float) bitmap.getWidth();
                        } else {
                            scaleW = 1.0f;
                        }
                        if (bitmap.getHeight() > newSide2) {
                            scaleH = (float) newSide2 / (float) bitmap.getHeight();
                        } else {
                            scaleH = 1.0f;
                        }
                    } else {
                        if (bitmap.getWidth() > newSide2) {
                            scaleW = (float) newSide2 / (float) bitmap.getWidth();
                        } else {
                            scaleW = 1.0f;
                        }
                        if (bitmap.getHeight() > newSide) {
                            scaleH = (float) newSide / (float) bitmap.getHeight();
                        } else {
                            scaleH = 1.0f;
                        }
                    }
                    if (scaleW < scaleH) {
                        scale = scaleW;
                    } else {
                        scale = scaleH;
                    }

                    /* resize image object */
                    Matrix matrix = new Matrix();
                    matrix.postScale(scale, scale);
                    Bitmap resBitmap = null;
                    try {
                        resBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    } catch (Exception e) {
                        resBitmap = null;
                        e.printStackTrace();
                    } catch (Throwable e) {
                        resBitmap = null;
                        e.getStackTrace();
                    }
                    if (resBitmap == null) {
                        return -10;
                    }
                    int dataWidth = resBitmap.getWidth();
                    int dataHeight = resBitmap.getHeight();

                    /* encode bitmap to jpeg data */
                    byte[] jpegData = bitmapToJpegByteArray(resBitmap, (int) newQuality);
                    if (resBitmap != bitmap) {
                        resBitmap.recycle();
                    }
                    if (jpegData == null) {
                        return -11;
                    }

                    /* check maximum data size */
                    if (jpegData.length > maxSize) {
                        // An oversized JPEG moves on to the next quality or size rather than
                        // failing.
                        continue;
                    }

                    /* record image info and data */
                    Map<String, String> imageInfo = new HashMap<>();
                    imageInfo.put("name", name);
                    imageInfo.put("size", "" + jpegData.length);
                    imageInfo.put("width", "" + dataWidth);
                    imageInfo.put("height", "" + dataHeight);
                    // newQuality is a float, so this records a string such as "90.0", whereas
                    // addImageObject records "90".
                    imageInfo.put("quality", "" + newQuality);
                    mImageInfoTable.put(name, imageInfo);
                    mImageDataTable.put(name, jpegData);
                    return 0;
                }
            }

            /* turn to next CMIC size */
            index++;
        }

        /* failed to get suitable size */
        return -50;
    }

    /**
     * Returns null for a null or recycled bitmap, a quality of 0 or below, or failed compression.
     * quality is only checked for sign and is passed on to compression, capped at 100.
     */
    public byte[] bitmapToJpegByteArray(Bitmap bitmap, int quality) {
        /* check input parameter (bitmap) */
        if (bitmap == null) {
            return null;
        }
        if (bitmap.isRecycled()) {
            return null;
        }

        /* check input parameter (quality) */
        if (quality <= 0) {
            return null;
        }

        /* create memory output stream */
        ByteArrayOutputStream stream = null;
        try {
            stream = new ByteArrayOutputStream();
        } catch (Exception e) {
            stream = null;
            e.printStackTrace();
        } catch (Throwable e) {
            stream = null;
            e.getStackTrace();
        }
        if (stream == null) {
            return null;
        }

        /* compress bitmap to jpeg stream */
        boolean bRet = false;
        try {
            bRet = bitmap.compress(Bitmap.CompressFormat.JPEG, Math.min(quality, 100), stream);
        } catch (Exception e) {
            bRet = false;
            e.printStackTrace();
        } catch (Throwable e) {
            bRet = false;
            e.getStackTrace();
        }
        if (!bRet) {
            // The stream is closed on the failure path as well; the success path reads the bytes
            // with toByteArray before closing.
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        /* get jpeg data from memory out-put stream */
        byte[] jpegData = null;
        try {
            jpegData = stream.toByteArray();
            stream.close();
        } catch (IOException e) {
            jpegData = null;
            e.printStackTrace();
        } catch (Exception e) {
            jpegData = null;
            e.printStackTrace();
        } catch (Throwable e) {
            jpegData = null;
            e.getStackTrace();
        }

        return jpegData;
    }

    /**
     * Returns null when either map is empty, when a stored name is empty, or when an image's bytes
     * have no info object with its name. Array order follows HashMap iteration rather than the
     * order of adding. Every image added so far is included, because nothing in the class removes
     * entries.
     */
    public JsonArray getMergeBase64JsonArray() {
        /* check image data table */
        if ((mImageDataTable == null) || (mImageDataTable.size() <= 0)) {
            return null;
        }
        if ((mImageInfoTable == null) || (mImageInfoTable.size() <= 0)) {
            return null;
        }

        /* create json-array and init by image info */
        JsonArray imagesArray = new JsonArray();
        for (String key : mImageInfoTable.keySet()) {
            Map<String, String> imageInfo = mImageInfoTable.get(key);
            JsonObject jsonObject = new JsonObject();
            // Every info value becomes a JSON string property, so size, width and height arrive as
            // strings.
            for (String attrName : imageInfo.keySet()) {
                jsonObject.addProperty(attrName, imageInfo.get(attrName));
            }
            imagesArray.add(jsonObject);
        }

        /* merge image data into json-array */
        for (String key : mImageDataTable.keySet()) {
            byte[] imageData = mImageDataTable.get(key);
            for (int i = 0; i < imagesArray.size(); i++) {
                JsonElement jsonElement = imagesArray.get(i);
                if (!jsonElement.isJsonObject()) {
                    return null;
                }
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                if (jsonObject == null) {
                    return null;
                }
                String imageName = jsonObject.get("name").getAsString();
                if (TextUtils.isEmpty(imageName)) {
                    return null;
                }
                if (key.contentEquals(imageName)) {
                    // Base64.DEFAULT inserts line breaks into long output, so the data string
                    // contains newlines.
                    String base64Data = Base64.encodeToString(imageData, Base64.DEFAULT);
                    if (TextUtils.isEmpty(base64Data)) {
                        return null;
                    }
                    jsonObject.addProperty("data", base64Data);
                    // Clearing imageData marks this key as matched for the check after the inner
                    // loop.
                    imageData = null;
                    break;
                }
            }
            /* image data without matching info */
            if (imageData != null) {
                return null;
            }
        }

        return imagesArray;
    }
}
