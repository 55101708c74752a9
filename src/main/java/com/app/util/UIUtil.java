/*
 * Helpers for Android views, bitmaps, strings, numbers and files. Each method is static and works
 * alone, reading only its arguments, the system clock, the application context from AppState, or
 * the framework's activity records. Most methods turn null or empty input into a fixed fallback
 * such as 0, "", false or null instead of throwing. The nested classes hold byte status codes with
 * string parsers, null-safe numeric unboxing and parsing, file copy, delete and cache-folder
 * creation, and no-op listener bases.
 */
package com.app.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;

import androidx.core.view.ViewCompat;

import com.app.livesdk.R;

import app.context.AppState;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

public final class UIUtil {

    /**
     * 计算透明度变化后的颜色值
     */
    public static int calculateAlphaValue(int from, int to, int alpha) {
        int rA = Color.red(from);
        int rB = Color.red(to);
        int gA = Color.green(from);
        int gB = Color.green(to);
        int bA = Color.blue(from);
        int bB = Color.blue(to);
        // Blends the RGB channels linearly, weighting "to" by alpha/255 and "from" by the rest,
        // and always returns an opaque colour; e.g. red 200 to 100 at alpha 128 gives
        // (200*127+100*128)/255 = 149 after integer division.
        int nA = 255 - alpha;
        return Color.argb(255, (rA * nA + rB * alpha) / 255, (gA * nA + gB
                * alpha) / 255, (bA * nA + bB * alpha) / 255);
    }

    /**
     * 动态创建状态选择器
     *
     * @param normal      默认情况下使用的Drawable
     * @param pressedFoal 按下的时候使用的Drawable
     */
    public static Drawable createDrawableSelector(Drawable normal,
            Drawable pressedFoal) {
        StateListDrawable sd = new StateListDrawable();
        // The pressed state must be added before the empty state set, because StateListDrawable
        // picks the first entry that matches and an empty set matches every state.
        sd.addState(new int[] { android.R.attr.state_pressed }, pressedFoal);
        sd.addState(new int[] {}, normal);
        return sd;
    }

    /**
     * 创建圆形Bitmap
     */
    public static Bitmap getCircleBitmap(Bitmap bitmap) {
        // A null input yields null, so callers must check the result.
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The output is a square whose side is the shorter side of the input, and the circle's
        // radius is half of that.
        int target = width > height ? height : width;

        int radius = target / 2;
        final Bitmap roundedBitmap = Bitmap.createBitmap(target, target,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundedBitmap);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, target, target);
        RectF rectf = new RectF(rect);

        paint.setAntiAlias(true);
        // Clears the new bitmap to fully transparent so everything outside the circle stays
        // see-through.
        canvas.drawARGB(0, 0, 0, 0);
        // Only the alpha of this mask matters under SRC_IN, so any opaque colour would give the
        // same result.
        paint.setColor(0xFF424242);
        canvas.drawRoundRect(rectf, radius, radius, paint);

        // SRC_IN keeps the source pixels only where the circle mask is opaque, which cuts the
        // picture to a circle.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The same rect is used as source and destination, so the top-left target-by-target region
        // is copied without scaling; for a 200x100 input the left 100x100 part is used.
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return roundedBitmap;
    }

    /**
     * Uses reflection to read the framework's activity records and returns the activity of the
     * first record whose paused flag is false.
     */
    public static Activity getCurrentActivity() {
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map activities = (Map) activitiesField.get(activityThread);

            // When several records are unpaused, the result is whichever one the map yields first.
            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");

                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");

                    activityField.setAccessible(true);
                    return (Activity) activityField.get(activityRecord);
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Reached when every record is paused, the map is empty, or one of the caught reflection
        // errors occurred.
        return null;
    }

    public static float getFontHeight(Paint paint) {
        if (paint == null) {
            return 0;
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Ascent is negative, so descent minus ascent is the glyph span; ascent -30, descent 8 and
        // leading 2 give 40.
        return fm.descent - fm.ascent + fm.leading;
    }

    public static String getFromAppText(String text) {

        // Needs AppState to already hold the application, and inserts text as the format argument
        // of the from_app string resource.
        return AppState.getApplication().getString(R.string.from_app,  text);

    }

    /**
     * Maps both null and "" to "", so the result is never null.
     */
    public static String getNonNullString(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return text;
    }

    public static String getStringCopy(String origin) {
        if (TextUtils.isEmpty(origin)) {
            return "";
        }
        // The builder produces a new String object, so a non-empty result is a distinct instance
        // with equal content.
        StringBuilder sb = new StringBuilder();
        sb.append(origin);
        return sb.toString();
    }

    /**
     * Age in whole 365-day years from a birthday given as epoch seconds; empty, non-numeric, zero
     * or future values give 0.
     */
    public static int getUserAge(String birthday) {
        int age = 0;
        if (TextUtils.isEmpty(birthday)) {
            return age;
        }

        // birthday is a timestamp in seconds
        long time = 0;
        try {
            time = Long.valueOf(birthday);
        } catch (NumberFormatException e) {
            return 0;
        }

        // Converts seconds to milliseconds to match System.currentTimeMillis.
        long birthTime = time * 1000L;
        if (birthTime == 0) {
            return age;
        }

        long difTime = System.currentTimeMillis() - birthTime;
        if (difTime < 0) {
            return age;
        }
        // A year counts as exactly 31,536,000,000 ms and the division truncates, so a difference
        // of that many ms gives 1 and one ms less gives 0.
        long ageMillis = 365 * 24 * 60 * 60 * 1000L;
        age = (int) (difTime / ageMillis);
        return age;
    }

    public static int getUserAge(String birthDay, String format) {
        int age = 0;
        try {
            // The pattern is parsed with the default locale and time zone, and any failure,
            // including a bad pattern, a null or an unparsable date, is swallowed and gives 0.
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            Date d = sdf.parse(birthDay);
            long birthTime = d.getTime();
            long difTime = System.currentTimeMillis() - birthTime;
            if (difTime < 0) {
                return age;
            }
            long ageMillis = 365 * 24 * 60 * 60 * 1000L;
            age = (int) (difTime / ageMillis);
        } catch (Exception e) {
        }
        return age;
    }

    /**
     * 是否有NULL值
     */
    public static boolean hasNULLView(View... view) {
        // An untyped null argument arrives as a null array and gives false, while a single (View)
        // null arrives as a one-element array and gives true.
        if (view == null) {
            return false;
        }
        if (view.length > 0) {
            for (View v : view) {
                if (v == null) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true only when the alpha actually changed; Float.compare treats NaN as equal to NaN
     * but 0.0f and -0.0f as different.
     */
    public static boolean setAlpha(View view, float alpha) {
        if (view == null) {
            return false;
        }
        if (Float.compare(alpha, ViewCompat.getAlpha(view)) == 0) {
            return false;
        }
        ViewCompat.setAlpha(view, alpha);
        return true;
    }

    public static void setGenderBackground(View view, String gender) {
        if (view == null || gender == null) {
            return;
        }
        // Only "0" and "1" select a gendered background; any other non-null string gets the
        // default one, and a null gender leaves the background untouched.
        switch (gender) {
            case "0":
                view.setBackgroundResource(R.drawable.gender_female_bg);
                break;
            case "1":
                view.setBackgroundResource(R.drawable.gender_male_bg);
                break;
            default:
                view.setBackgroundResource(R.drawable.gender_default_bg);
                break;
        }
    }

    /**
     * Returns true only when the view existed and its visibility was different, which lets callers
     * tell whether anything changed.
     */
    public static boolean setVisibility(View view, int visibility) {
        if (view == null) {
            return false;
        }
        if (visibility == view.getVisibility()) {
            return false;
        }
        view.setVisibility(visibility);
        return true;
    }

    /**
     * Byte codes for a three-state flag in which UNKNOWN is the zero value.
     */
    public static final class BooleanStatus {
        public static final byte UNKNOWN = 0;
        public static final byte TRUE = 1;
        public static final byte FALSE = 2;
    }

    public static final class Digital {

        /**
         * The unboxing helpers below return the type's zero value for null instead of throwing.
         */
        public static boolean booleanValue(Boolean num) {
            return num == null ? false : num.booleanValue();
        }

        public static byte byteValue(Byte num) {
            return num == null ? (byte) 0 : num.byteValue();
        }

        public static double doubleValue(Double num) {
            return num == null ? 0.0d : num.doubleValue();
        }

        public static float floatValue(Float num) {
            return num == null ? 0.0f : num.floatValue();
        }

        public static String getFormatCount(int count) {
            if (count < 0) {
                count = 0;
            }
            // Counts under 1000 are shown as is, and negative counts are first clamped to 0.
            if (count < 1000) {
                return String.valueOf(count);
            }
            else if (count < 1000 * 1000) {
                // Keeps one decimal of thousands by truncation: 12345 becomes 123, temp 12 and
                // remainder 3, giving "12.3k", while 5000 gives "5k" with no ".0".
                count = count / 100;
                int temp = count / 10;
                count = count - temp * 10;
                if (count == 0) {
                    return String.valueOf(temp) + "k";
                }
                else {
                    return String.format("%d.%dk", temp, count);
                }
            }
            else {
                // Every count from one million upward shows the same capped text.
                return "999k+";
            }
        }

        public static int intValue(Integer num) {
            return num == null ? 0 : num.intValue();
        }

        public static long longValue(Long num) {
            return num == null ? 0L : num.longValue();
        }

        public static double parseDouble(String num) {
            return parseDouble(num, 0.0d);
        }

        public static float parseFloat(String num) {
            return parseFloat(num, 0.0f);
        }

        public static int parseInt(String num) {
            return parseInt(num, 0);
        }

        public static long parseLong(String num) {
            return parseLong(num, 0L);
        }

        /**
         * The parse helpers return defaultValue for null, empty or malformed text, so for example
         * parseInt("1.5", 7) returns 7.
         */
        public static double parseDouble(String num, double defaultValue) {
            if (TextUtils.isEmpty(num)) {
                return defaultValue;
            }
            try {
                return Double.parseDouble(num);
            } catch (NumberFormatException e) {
            }
            return defaultValue;
        }

        public static float parseFloat(String num, float defaultValue) {
            if (TextUtils.isEmpty(num)) {
                return defaultValue;
            }
            try {
                return Float.parseFloat(num);
            } catch (NumberFormatException e) {
            }
            return defaultValue;
        }

        public static int parseInt(String num, int defaultValue) {
            if (TextUtils.isEmpty(num)) {
                return defaultValue;
            }
            try {
                return Integer.parseInt(num);
            } catch (NumberFormatException e) {
            }
            return defaultValue;
        }

        public static long parseLong(String num, long defaultValue) {
            if (TextUtils.isEmpty(num)) {
                return defaultValue;
            }
            try {
                return Long.parseLong(num);
            } catch (NumberFormatException e) {
            }
            return defaultValue;
        }

        public static byte bool2byte(boolean value) {
            return value ? (byte) 1 : (byte) 0;
        }

        /**
         * Any non-zero byte is true, while bool2byte only ever produces 0 or 1.
         */
        public static boolean byte2bool(byte value) {
            return value == (byte) 0 ? false : true;
        }
    }

    public static final class FileUtils {

        /**
         * 拷贝文件
         *
         * @param oldPath 源文件路径
         * @param newPath 目标路径
         */
        public static boolean copyFile(String oldPath, String newPath) {
            boolean result = false;

            if (TextUtils.isEmpty(oldPath) || TextUtils.isEmpty(newPath)) {
                return false;
            }

            else if (oldPath.equalsIgnoreCase(newPath)) {
                // Paths equal apart from letter case count as success without any copy.
                return true;
            }

            File oldFile = new File(oldPath);
            // The source must be an existing regular file, not a directory.
            if (!oldFile.exists() || !oldFile.isFile()) {
                return false;
            }

            File newFile = new File(newPath);
            // The destination may be absent or an existing file, but never a directory.
            if (newFile.isDirectory()) {
                return false;
            }

            try {
                // createNewFile throws IOException when the parent folder is missing, and that
                // case ends in a false result.
                if (newFile.exists() || newFile.createNewFile()) {
                    int byteread = 0;
                    byte[] buffer = new byte[1024];
                    // FileOutputStream truncates an existing destination, and try-with-resources
                    // closes both streams even when a read or write fails.
                    try (InputStream inputStream = new FileInputStream(oldPath);
                         OutputStream outputStream = new FileOutputStream(newPath)) {
                        while ((byteread = inputStream.read(buffer)) > 0) {
                            outputStream.write(buffer, 0, byteread);
                        }
                    }
                    // Set only after the whole stream has been copied; if an error stops the copy
                    // the result stays false and the destination is not removed.
                    result = true;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return result;
        }

        /**
         * 删除文件夹下面的所有文件
         */
        public static void deleteDir(String path) {
            if (TextUtils.isEmpty(path)) {
                return ;
            }
            File file = new File(path);
            if (!file.exists() || !file.isDirectory()) {
                return;
            }

            File[] files = file.listFiles();
            if (files == null || files.length == 0) {
                return;
            }

            // Only direct regular-file children are deleted; subfolders, their contents and the
            // folder itself stay, and each delete result is ignored.
            for (File childFile : files) {
                if (childFile != null && childFile.exists()
                        && childFile.isFile()) {
                    childFile.delete();
                }
            }
        }

        /**
         * 删除文件的便利方法
         *
         * @see {@link File#delete()}
         */
        public static boolean deleteFile(String path) {
            if (TextUtils.isEmpty(path)) {
                return true;
            }

            File file = new File(path);
            // Returns true for an empty path, a missing path or a directory, so only a failed
            // delete of a regular file gives false.
            return file.exists() && file.isFile() ? file.delete() : true;
        }

        /**
         * 创建一个再数据包下面的文件夹
         */
        public static File ensureCacheDir(String key) {
            // Creates or reuses the key folder inside the app's internal cache folder, with the
            // same null results as ensureDirFile.
            return ensureDirFile(
                    AppState.getAppContext().getCacheDir(),
                    key);
        }

        /**
         * 确认文件夹
         */
        public static File ensureDirFile(File dirFile, String key) {
            if (dirFile == null || !dirFile.exists() || !dirFile.isDirectory()) {
                return null;
            }
            if (TextUtils.isEmpty(key)) {
                return null;
            }
            // Adds a trailing separator so the key joins as a child: "/data/cache" and "img" give
            // "/data/cache/img".
            String cachedPath = wrapSeparator(dirFile.getAbsolutePath());
            if (TextUtils.isEmpty(cachedPath)) {
                return null;
            }

            File result = new File(cachedPath + key);
            // mkdir creates one level only, so a key naming nested folders needs its parents to
            // exist, and an existing plain file with that name gives null.
            if ((result.exists() && result.isDirectory()) || result.mkdir()) {
                return result;
            }

            return null;
        }

        /**
         * 给提供的key创建一个在独立扩展空间上的文件夹
         */
        public static File ensureSDCardCacheDir(String key) {
            // getExternalCacheDir can return null when shared storage is not available, which
            // makes this method return null.
            return ensureDirFile(
                    AppState.getAppContext().getExternalCacheDir(),
                    key);
        }

        public static boolean moveFile(String oldPath, String newPath) {
            // The source is deleted only after the copy succeeds and only when the paths differ
            // beyond letter case, and the delete result becomes the return value.
            return copyFile(oldPath, newPath)
                    && (oldPath.equalsIgnoreCase(newPath) || new File(oldPath).delete());
        }

        /**
         * Adds a trailing separator only when it is missing: "/a" gives "/a/", "/a/" stays the
         * same, and null or "" gives null.
         */
        public static String wrapSeparator(String path) {
            if (TextUtils.isEmpty(path))
                return null;
            String separator = File.separator;
            if (path.endsWith(separator))
                return path;
            else
                return path + separator;
        }

        /**
         * Skips empty entries and paths that are not regular files, and ignores the result of each
         * delete.
         */
        public static void deleteFile(Collection<String> path) {
            if (path == null || path.isEmpty())
                return;
            for (String file : path) {
                if (TextUtils.isEmpty(file)) {
                    continue;
                }

                File targetFile = new File(file);
                if (!targetFile.exists()
                        || !targetFile.isFile())
                    continue;

                targetFile.delete();
            }
        }

    }

    public static final class LikeStatus {
        public static final byte UNLIKED = 0;
        public static final byte LIKED = 1;

        public static byte getStatus(String value) {
            if (TextUtils.isEmpty(value)) {
                return UNLIKED;
            }
            // Only the exact string "1" means liked; any other value, such as "true" or "2", maps
            // to UNLIKED.
            if("1".equals(value)){
                return LIKED;
            }else
            return UNLIKED;
        }
    }

    public static final class ShowStatus {
        public static final byte UNKNOWN = 0;
        public static final byte NORMAL = 1;
        public static final byte REFUSE = 2;
        public static final byte UNAUDITED = 3;

        /**
         * Matching is exact and case-sensitive, and an empty value returns 0, the same code as
         * UNKNOWN.
         */
        public static byte getShowStatus(String show) {
            if (TextUtils.isEmpty(show)) {
                return 0;
            }

            if("Normal".equals(show)){
                return NORMAL;
            }else if("Unaudited".equals(show)){
                return UNAUDITED;
            }else if("Refuse".equals(show)){
                return REFUSE;
            }else{
                return UNKNOWN;
            }

        }
    }

    /**
     * Empty bodies for every callback, so a subclass overrides only the ones it needs.
     */
    public static class SimpleAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationEnd(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

    }

    /**
     * A TextWatcher with no-op callbacks, so an anonymous subclass can implement just one of the
     * three.
     */
    public static class SimpleTextWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

    }
}
