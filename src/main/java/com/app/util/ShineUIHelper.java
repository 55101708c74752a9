/*
 * Static helpers for an Android UI layer. They build a fade-and-scale "like" animation, unbox and
 * parse numbers leniently, and format counts compactly. They also copy, move and delete files,
 * create cache subdirectories, map server string codes to byte constants, and change a view's
 * alpha or visibility only when the value differs. No nested class holds state beyond constants.
 * Helpers that reach the app context, preferences or current account call AppState and UserSession
 * and dereference what they return. The only call dependency is that moveFile relies on copyFile's
 * result.
 */
package com.app.util;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

import androidx.core.view.ViewCompat;

import com.app.livesdk.R;
import com.app.user.account.AccountInfo;

import app.context.AppState;
import app.prefs.AppPreferences;
import app.user.session.UserSession;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Collection;

public final class ShineUIHelper
{
    public static final class AnimFactory
    {
        public static final Animation createLikeAnim(Animation.AnimationListener animationListener)
        {
            // Passing true makes every child animation share the set's interpolator.
            AnimationSet animationSet = new AnimationSet(true);

            AlphaAnimation alphaAni = new AlphaAnimation(1f, 0f);
            // Only the fade gets an explicit 500 ms. The scale's timing comes from the
            // R.anim.scale_out resource, so the two children can run for different lengths.
            alphaAni.setDuration(500L);
            animationSet.addAnimation(alphaAni);

            Animation scaleAni = AnimationUtils.loadAnimation(AppState.getAppContext(), R.anim.scale_out);
            animationSet.addAnimation(scaleAni);

            // The listener goes on the set, not on a child, so its start and end callbacks fire
            // once for the combined fade and scale.
            animationSet.setAnimationListener(animationListener);

            return animationSet;
        }
    }

    public final static class BooleanStatus
    {
        /**
         * FALSE is 2 rather than 0, which keeps UNKNOWN (0) distinct from an explicit false. These
         * codes differ from the 0/1 bytes that Digital.bool2byte produces.
         */
        public static final byte FALSE = 2;
        public static final byte TRUE = 1;
        public static final byte UNKNOWN = 0;
    }

    public final static class Digital
    {
        public static boolean booleanValue(Boolean value)
        {
            return value == null ? false : value.booleanValue();
        }

        public static byte bool2byte(boolean value)
        {
            return (byte) (value ? 1 : 0);
        }

        public static boolean byte2bool(byte value)
        {
            // Any non-zero byte counts as true.
            return value != 0;
        }

        public static byte byteValue(Byte value)
        {
            return value == null ? (byte) 0 : value.byteValue();
        }

        public static double doubleValue(Double value)
        {
            return value == null ? 0d : value.doubleValue();
        }

        public static float floatValue(Float value)
        {
            return value == null ? 0f : value.floatValue();
        }

        /**
         * Negative input is clamped to 0 and values below 1000 print as plain digits. Values from
         * 1000 to 999999 print as thousands with one truncated decimal, and anything at or above
         * 1,000,000 prints the fixed text "999k+".
         */
        public static String getFormatCount(int value)
        {
            String str;

            if (value < 0)
            {
                value = 0;
            }
            if (value < 1000)
            {
                str = String.valueOf(value);
            }
            else if (value >= 1000000)
            {
                str = "999k+";
            }
            else
            {
                // Tenths of a thousand are found by integer division: 12345 gives 123 hundreds, i2
                // = 12 and i3 = 3, so "12.3k". 2050 gives 20, i2 = 2 and i3 = 0, so "2k". Digits
                // are truncated, so 999999 gives "999.9k", not "1000k".
                int hundreds = value / 100;
                int i2 = hundreds / 10;
                int i3 = hundreds - i2 * 10;

                // A zero tenths digit is dropped, so the output is "5k" rather than "5.0k".
                if (i3 == 0)
                {
                    str = String.valueOf(i2).concat("k");
                }
                else
                {
                    // String.format here uses the default locale.
                    str = String.format("%d.%dk", new Object[]
                            {
                                    Integer.valueOf(i2), Integer.valueOf(i3)
                            });
                }
            }
            return str;
        }

        public static int intValue(Integer value)
        {
            return value == null ? 0 : value.intValue();
        }

        public static long longValue(Long value)
        {
            return value == null ? 0L : value.longValue();
        }

        public static double parseDouble(String value)
        {
            return parseDouble(value, 0d);
        }

        /**
         * Null or empty input returns defaultValue without trying to parse. Malformed text also
         * returns defaultValue, because the NumberFormatException is swallowed. The int and long
         * overloads below follow the same pattern.
         */
        public static double parseDouble(String value, double defaultValue)
        {
            double ret = defaultValue;

            if (TextUtils.isEmpty(value))
            {

            }
            else
            {
                try
                {
                    ret = Double.parseDouble(value);
                }
                catch (NumberFormatException ignore)
                {

                }
            }
            return ret;
        }

        public static float parseFloat(String value)
        {
            return parseFloat(value, 0f);
        }

        public static float parseFloat(String value, float defaultValue)
        {
            float ret = defaultValue;

            if (TextUtils.isEmpty(value))
            {

            }
            else
            {
                try
                {
                    ret = Float.parseFloat(value);
                }
                catch (NumberFormatException ignore)
                {

                }
            }
            return ret;
        }

        public static int parseInt(String value)
        {
            return parseInt(value, 0);
        }

        public static int parseInt(String value, int defaultValue)
        {
            int ret = defaultValue;

            if (TextUtils.isEmpty(value))
            {

            }
            else
            {
                try
                {
                    // Out-of-range text such as "2147483648" throws inside parseInt and so yields
                    // defaultValue.
                    ret = Integer.parseInt(value);
                }
                catch (NumberFormatException ignore)
                {

                }
            }
            return ret;
        }

        public static long parseLong(String value)
        {
            return parseLong(value, 0L);
        }

        public static long parseLong(String value, long defaultValue)
        {
            long ret = defaultValue;

            if (TextUtils.isEmpty(value))
            {

            }
            else
            {
                try
                {
                    ret = Long.parseLong(value);
                }
                catch (NumberFormatException ignore)
                {

                }
            }
            return ret;
        }
    }

    /**
     * No-op adapter, so callers override only the callbacks they need, for example onAnimationEnd
     * on the listener passed to createLikeAnim.
     */
    public static class SimpleAnimationListener implements Animation.AnimationListener
    {
        @Override
        public void onAnimationEnd(Animation animation)
        {

        }

        @Override
        public void onAnimationRepeat(Animation animation)
        {

        }

        @Override
        public void onAnimationStart(Animation animation)
        {

        }
    }

    /**
     * No-op TextWatcher, so subclasses override only the callbacks they use.
     */
    public static class SimpleTextWatcher implements TextWatcher
    {
        @Override
        public void afterTextChanged(Editable editable)
        {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {

        }
    }

    public static final class FileUtils
    {
        /**
         * Returns true after the whole source has been copied, or at once without copying when the
         * paths differ only in letter case. An existing destination file is overwritten, and a
         * destination that is a directory, or empty paths, give false.
         */
        public static boolean copyFile(String srcPath, String destPath)
        {
            boolean ret = false;

            // Either path being null or empty leaves ret false.
            if (TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(destPath))
            {

            }
            else if (srcPath.equalsIgnoreCase(destPath))
            {
                // Paths that match ignoring case count as success without touching the file
                // system, even if neither file exists.
                ret = true;
            }
            else
            {
                File file1 = new File(srcPath);

                // The source must be an existing regular file. Otherwise the method returns false.
                if (file1.exists() && file1.isFile())
                {
                    File file2 = new File(destPath);
                    if (file2.isDirectory())
                    {

                    }
                    else
                    {
                        try
                        {
                            // createNewFile throws IOException when the parent directory is
                            // missing. The catch below turns that into false.
                            if (file2.exists() || file2.createNewFile())
                            {
                                int byteread = 0;

                                byte[] buffer = new byte[1024];

                                // Try-with-resources closes both streams on every path.
                                // FileOutputStream truncates an existing destination before the
                                // copy.
                                try (InputStream inStream = new FileInputStream(file1);
                                     FileOutputStream fs = new FileOutputStream(file2))
                                {
                                    while ((byteread = inStream.read(buffer)) > 0)
                                    {
                                        fs.write(buffer, 0, byteread);
                                    }
                                }
                                // This line is reached only when copying finished without an
                                // exception. A failure mid-copy leaves the partly written
                                // destination in place and returns false.
                                ret = true;
                            }
                        }
                        catch (FileNotFoundException e)
                        {
                            e.printStackTrace();

                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return ret;
        }

        /**
         * Deletes the plain files directly inside the given directory; subdirectories are left alone.
         */
        public static void deleteDir(String dirPath)
        {
            if (TextUtils.isEmpty(dirPath))
            {

            }
            else
            {
                File file = new File(dirPath);

                if (file.exists() && file.isDirectory())
                {
                    // listFiles returns null when the directory cannot be read, so the null check
                    // skips deletion. The result of each delete is ignored.
                    File[] files = file.listFiles();

                    if (files != null && files.length > 0)
                    {
                        for (File f : files)
                        {
                            if (f != null && f.exists() && f.isFile())
                            {
                                f.delete();
                            }
                        }
                    }
                }
            }
        }

        public static boolean deleteFile(String path)
        {
            // Starts true, so a null or empty path, a missing path or a directory all report true.
            // False means an existing regular file could not be deleted.
            boolean ret = true;

            if (TextUtils.isEmpty(path))
            {

            }
            else
            {
                File f = new File(path);

                if (f.exists() && f.isFile())
                {
                    ret = f.delete();
                }
            }
            return ret;
        }

        /**
         * Null or empty entries are skipped. Failed deletes are not reported.
         */
        public static void deleteFile(Collection<String> paths)
        {
            if (paths != null && !paths.isEmpty())
            {
                for (String name : paths)
                {
                    if (!TextUtils.isEmpty(name))
                    {
                        File f = new File(name);
                        if (f.exists() && f.isFile())
                        {
                            f.delete();
                        }
                    }
                }
            }
        }

        public static File ensureCacheDir(String dirName)
        {
            // Subdirectory of the app's internal cache directory, or null if it cannot be created.
            return ensureDirFile(AppState.getAppContext().getCacheDir(), dirName);
        }

        public static File ensureDirFile(File parentDir, String dirName)
        {
            File file;

            // The parent must be an existing directory and the name non-empty. Otherwise the
            // result is null.
            if (parentDir == null || !parentDir.exists() || !parentDir.isDirectory() || TextUtils.isEmpty(dirName))
            {
                file = null;
            }
            else
            {
                // wrapSeparator guarantees a trailing separator before concatenation, so
                // "/data/cache" plus "img" becomes "/data/cache/img".
                String absPath = wrapSeparator(parentDir.getAbsolutePath());
                if (TextUtils.isEmpty(absPath))
                {
                    file = null;
                }
                else
                {
                    file = new File(absPath.concat(dirName));
                    // An existing directory is returned as is. If a plain file already sits at
                    // that path, mkdir fails and the result is null.
                    if (file.exists() && file.isDirectory())
                    {

                    }
                    else if (!file.mkdir())
                    {
                        // mkdir creates one level only, so a name like "a/b" fails unless "a"
                        // already exists.
                        file = null;
                    }
                }
            }
            return file;
        }

        public static File ensureSDCardCacheDir(String dirName)
        {
            // getExternalCacheDir can return null when external storage is unavailable.
            // ensureDirFile then returns null.
            return ensureDirFile(AppState.getAppContext().getExternalCacheDir(), dirName);
        }

        /**
         * The source is deleted only when copyFile reports success and the paths differ beyond
         * letter case. The result is the outcome of that delete, or true when they do not.
         */
        public static boolean moveFile(String srcPath, String destPath)
        {
            boolean ret = false;

            if (copyFile(srcPath, destPath))
            {
                // srcPath is non-null here because copyFile returns true only for non-empty paths.
                ret = srcPath.equalsIgnoreCase(destPath) || new File(srcPath).delete();
            }
            return ret;
        }

        public static String wrapSeparator(String path)
        {
            String str;

            if (TextUtils.isEmpty(path))
            {
                // Null or empty input yields null, not an empty string. ensureDirFile checks for
                // this.
                str = null;
            }
            else if (!path.endsWith(File.separator))
            {
                str = path.concat(File.separator);
            }
            else
            {
                str = path;
            }
            return str;
        }
    }

    public final static class Gender
    {
        public static final byte FEMALE = 2;
        public static final byte MALE = 1;
        public static final byte UNKNOWN = 0;

        /**
         * Reads the current account from the session singleton. A missing session or account gives
         * UNKNOWN.
         */
        public static byte getGender()
        {
            UserSession session = UserSession.getInstance();
            byte gender;

            if (session == null)
            {
                gender = UNKNOWN;
            }
            else
            {
                AccountInfo account = session.getCurrentAccount();
                if (account == null)
                {
                    gender = UNKNOWN;
                }
                else
                {
                    gender = getGender(account.getGender());
                }
            }
            return gender;
        }

        public static byte getGender(String gender)
        {
            byte ret;

            // Only the exact strings "1" and "2" are recognised. Null or any other text gives
            // UNKNOWN.
            if ("1".equals(gender))
            {
                ret = MALE;
            }
            else if ("2".equals(gender))
            {
                ret = FEMALE;
            }
            else
            {
                ret = UNKNOWN;
            }
            return ret;
        }
    }

    public final static class LikeStatus
    {
        public static final byte LIKED = 1;
        public static final byte UNLIKED = 0;

        /**
         * Only the exact string "1" counts as LIKED. Null, empty and every other value give
         * UNLIKED.
         */
        public static byte getStatus(String status)
        {
            byte ret = UNLIKED;

            if (TextUtils.isEmpty(status))
            {

            }
            else if ("1".equals(status))
            {
                ret = LIKED;
            }
            return ret;
        }
    }

    public final static class ShowStatus
    {
        public static final byte NORMAL = 1;
        public static final byte REFUSE = 2;
        public static final byte UNAUDITED = 3;
        public static final byte UNKNOWN = 0;

        public static byte getShowStatus(String status)
        {
            byte ret;

            // Matching is exact and case-sensitive, so "normal" maps to UNKNOWN.
            if (TextUtils.isEmpty(status))
            {
                ret = UNKNOWN;
            }
            else if ("Normal".equals(status))
            {
                ret = NORMAL;
            }
            else if ("Unaudited".equals(status))
            {
                ret = UNAUDITED;
            }
            else if ("Refuse".equals(status))
            {
                ret = REFUSE;
            }
            else
            {
                ret = UNKNOWN;
            }

            return ret;
        }
    }

    public static Drawable createDrawableSelector(Drawable normalDrawable, Drawable pressedDrawable)
    {
        StateListDrawable drawable = new StateListDrawable();

        // StateListDrawable uses the first state set that matches the current state. The pressed
        // entry must therefore be added before the empty set.
        drawable.addState(new int[]
                {
                        android.R.attr.state_pressed
                }, pressedDrawable);
        // An empty state set matches every state, so it acts as the fallback and must stay last;
        // added first, it would hide the pressed drawable.
        drawable.addState(new int[0], normalDrawable);

        return drawable;
    }

    public static float getFontHeight(Paint paint)
    {
        float fontTotalHeight;

        if (paint == null)
        {
            fontTotalHeight = 0f;
        }
        else
        {
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();

            // ascent is negative, so descent minus ascent is the glyph height, with leading added
            // on top. For example, ascent -28, descent 7 and leading 0 give 35.
            fontTotalHeight = fontMetrics.descent - fontMetrics.ascent + fontMetrics.leading;
        }

        return fontTotalHeight;
    }

    public static String getNonNullString(String value)
    {
        // Null is normalised to "". Any other value is returned unchanged.
        return TextUtils.isEmpty(value) ? "" : value;
    }

    public static String getResNew()
    {
        long registTime = AppPreferences.initInstance(AppState.getApplication()).getUserRegistTime();

        // Returns "2" when more than 24 hours (86,400,000 ms) have passed since the stored
        // registration time, otherwise "1". The time is subtracted from currentTimeMillis, so it
        // is used as milliseconds.
        return System.currentTimeMillis() - registTime > 24 * 60 * 60 * 1000 ? "2" : "1";
    }

    public static AppPreferences getServCfgMgr()
    {
        AppState.getAppContext();
        // Returns the preferences instance obtained from initInstance with the application object.
        return AppPreferences.initInstance(AppState.getApplication());
    }

    public static String getStringCopy(String value)
    {
        // Null or empty input gives "". Otherwise the result is a string with the same content.
        return TextUtils.isEmpty(value) ? "" : "" + value;
    }

    /**
     * The value is read as seconds since the epoch, since it is multiplied by 1000 below.
     */
    public static int getUserAge(String value)
    {
        int age = 0;

        if (TextUtils.isEmpty(value))
        {

        }
        else
        {
            long timestamp = 0L;
            try
            {
                // Unparseable text leaves timestamp at 0, which the check below turns into age 0.
                timestamp = Long.valueOf(value);
            }
            catch (NumberFormatException ignore)
            {
                age = 0;
            }

            // Seconds become milliseconds. A negative value, meaning a birth before 1970, still
            // gives a positive difference later.
            timestamp *= 1000L;
            if (timestamp == 0L)
            {

            }
            else
            {
                timestamp = System.currentTimeMillis() - timestamp;
                // A time in the future yields age 0.
                if (timestamp < 0L)
                {

                }
                else
                {
                    // Whole years use 365-day years and truncate. About 30 × 365.25 days divided
                    // by 365 gives 30.02, so the result is 30.
                    age = (int) (timestamp / (365 * 24 * 3600L * 1000L));
                }
            }
        }
        return age;
    }

    public static int getUserAge(String timestamp, String format)
    {
        int age = 0;

        try
        {
            // SimpleDateFormat uses the default locale. A null argument, a bad pattern or
            // unparseable text all throw and are swallowed, leaving age 0.
            long timeValue = new SimpleDateFormat(format).parse(timestamp).getTime();

            timeValue = System.currentTimeMillis() - timeValue;
            if (timeValue >= 0L)
            {
                // Same 365-day truncated year as the seconds-based overload. A date in the future
                // stays 0.
                age = (int) (timeValue / (365 * 24 * 3600L * 1000L));
            }

        }
        catch (Exception ignore)
        {

        }
        return age;
    }

    public static boolean setAlpha(View view, float alpha)
    {
        boolean ret = false;

        if (view == null)
        {

        }
        else
        {
            // Float.compare is used instead of ==, so -0f and 0f count as different and NaN counts
            // as equal to NaN.
            int negValue = Float.compare(alpha, ViewCompat.getAlpha(view));
            if (negValue == 0)
            {

            }
            else
            {
                ViewCompat.setAlpha(view, alpha);
                // True reports that the alpha was actually changed. Callers can use it to skip
                // follow-up work.
                ret = true;
            }
        }
        return ret;
    }

    public static boolean setVisibility(View view, int visibility)
    {
        boolean ret = false;
        if (view == null)
        {

        }
        else
        {
            // The view is touched only when the visibility differs, and the return value tells the
            // caller whether a change was applied.
            if (visibility == view.getVisibility())
            {

            }
            else
            {
                view.setVisibility(visibility);
                ret = true;
            }
        }
        return ret;
    }
}
