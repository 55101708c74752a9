/*
 * Static view and number helpers. setGenderBackground picks a background drawable from a gender
 * code string. The nested Digital class unboxes nullable wrappers to zero or false, parses strings
 * with a fallback value, and shortens counts into a "k" form.
 */
package com.app.dynamic.view.utils;

import android.text.TextUtils;
import android.view.View;

import com.app.chatcommon.R;

public final class UIUtil {

    public static void setGenderBackground(View view, String gender) {
        // A null view or gender returns without touching the current background.
        if (view == null || gender == null) {
            return;
        }

        switch (gender) {
            case "1":
                view.setBackgroundResource(R.drawable.gender_male_bg);
                break;

            case "0":
                view.setBackgroundResource(R.drawable.gender_female_bg);
                break;

            // Any other string, including an empty one, gets the default drawable.
            default:
                view.setBackgroundResource(R.drawable.gender_default_bg);
                break;
        }
    }

    public static final class Digital {

        public static byte bool2byte(boolean value) {
            return value ? (byte) 1 : (byte) 0;
        }

        /**
         * Any nonzero byte counts as true, so bool2byte(byte2bool((byte) 5)) gives 1, not 5.
         */
        public static boolean byte2bool(byte value) {
            return value != 0;
        }

        /**
         * Each of these value helpers maps null to false or zero instead of throwing on
         * auto-unboxing.
         */
        public static boolean booleanValue(Boolean value) {
            return value == null ? false : value;
        }

        public static int intValue(Integer value) {
            return value == null ? 0 : value;
        }

        public static float floatValue(Float value) {
            return value == null ? 0f : value;
        }

        public static double doubleValue(Double value) {
            // The 0f literal widens to 0.0 for the double result.
            return value == null ? 0f : value;
        }

        public static byte byteValue(Byte value) {
            return value == null ? 0 : value;
        }

        public static long longValue(Long value) {
            return value == null ? 0 : value;
        }

        public static String getFormatCount(int count) {
            // Negative counts are clamped and shown as "0".
            if (count < 0) {
                count = 0;
            }
            if (count < 1000) {
                return String.valueOf(count);
            } else if (count >= 1000000) {
                return "999k+";
            }else{
                // left is the hundreds digit, truncated rather than rounded: 1999 gives "1.9k",
                // while 2050 gives left 0 and "2k".
                int left = count % 1000 / 100;
                if (left == 0) {
                    return new StringBuilder().append(count / 1000).append("k").toString();
                } else {
                    return String.format("%d.%dk", count / 1000, left);
                }
            }
        }

        /**
         * Null or empty text and unparsable text both return the default, which is 0 in this
         * overload.
         */
        public static float parseFloat(String str) {
            return parseFloat(str, 0);
        }

        public static float parseFloat(String str, float defaultValue) {
            if (TextUtils.isEmpty(str)) {
                return defaultValue;
            }
            float result;
            try {
                // Float.parseFloat trims surrounding whitespace, so " 1.5 " parses to 1.5.
                result = Float.parseFloat(str);
            } catch (NumberFormatException e) {
                result = defaultValue;
            }
            return result;
        }

        public static double parseDouble(String str) {
            return parseDouble(str, 0);
        }

        public static double parseDouble(String str, double defaultValue) {
            if (TextUtils.isEmpty(str)) {
                return defaultValue;
            }
            double result;
            try {
                // Double.parseDouble also accepts "NaN" and "Infinity", which pass through instead
                // of the default.
                result = Double.parseDouble(str);
            } catch (NumberFormatException e) {
                result = defaultValue;
            }
            return result;
        }

        public static int parseInt(String str) {
            return parseInt(str, 0);
        }

        public static int parseInt(String str, int defaultValue) {
            if (TextUtils.isEmpty(str)) {
                return defaultValue;
            }
            int result;
            try {
                // Integer.parseInt does not trim, so " 5" returns the default, as do "12.5" and
                // values beyond int range such as 2147483648.
                result = Integer.parseInt(str);
            } catch (NumberFormatException e) {
                result = defaultValue;
            }
            return result;
        }

        public static long parseLong(String str) {
            return parseLong(str, 0);
        }

        public static long parseLong(String str, long defaultValue) {
            if (TextUtils.isEmpty(str)) {
                return defaultValue;
            }
            long result;
            try {
                // Decimal text and values beyond long range throw here and fall back to the
                // default.
                result = Long.parseLong(str);
            } catch (NumberFormatException e) {
                result = defaultValue;
            }
            return result;
        }
    }
}
