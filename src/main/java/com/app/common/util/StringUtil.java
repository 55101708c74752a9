package com.app.common.util;

import com.app.common.io.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public class StringUtil {


    /**
     * 将 InputStream 转化为 String，适合正常的文件读取。
     *
     * @param is         输入流，注意输入流会在方法内部被自动关闭
     * @param charsetSet 编码格式：“UTF-8”，“GBK”，“GB2312”等
     * @return 根据编码格式返回对应的字符串
     */
    public static String inputStream2String(InputStream is, String charsetSet) throws UnsupportedEncodingException {
        // Reads until read returns a negative count.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[8192];
            int count = 0;
            while ((count = is.read(buffer)) >= 0) {
                out.write(buffer, 0, count);
            }
            out.flush();
            byte[] data = out.toByteArray();

            return new String(data, charsetSet);
        } catch (EOFException e) {
            try {
                out.flush();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            byte[] data = out.toByteArray();

            return new String(data, charsetSet);
        } catch (UnsupportedEncodingException e) {
            throw e;
        } catch (Throwable t) {
            t.printStackTrace();

            throw new RuntimeException(t);
        } finally {
            // The stream is closed on every path.
            IoUtils.closeQuietly(is);
            IoUtils.closeQuietly(out);
        }
    }


    /**
     * 判断字符是否可打印，注意空格是可打印字符，0X20（32）= SPACE
     *
     * @param c 源字符
     * @return true 可打印，false 不可打印
     */
    public static boolean isAsciiPrintable(final char c) {
        // Accepts 32 through 126, i.e. space through '~'. DEL and all non-ASCII characters are
        // rejected.
        return c >= 32 && c < 127;
    }

    /**
     * 判断字符串是否可打印，注意空格是可打印字符，0X20（32）= SPACE
     *
     * @param s 源字符串
     * @return true 可打印，false 不可打印
     */
    public static boolean isAsciiPrintable(final String s) {
        // Null gives false, and an empty string gives true.
        if (s == null) {
            return false;
        }
        final int sz = s.length();
        for (int i = 0; i < sz; i++) {
            if (! isAsciiPrintable(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断字符串是否是“空字符串”。
     *
     * @param s 为空，返回 true，否则返回 false
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }


    /**
     * Null, non-numeric or out-of-range input returns the default. Surrounding spaces are not
     * trimmed, so " 5" also yields the default.
     */
    public static long string2Long(String str, long defaultvalue) {
        long result = defaultvalue;
        try {
            if (str != null) {
                result = Long.valueOf(str);
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 将一个列表中的对象使用指定的连接符拼成字符。
     * 例如：转化 [ "vmax", "iM" ] 列表为 "vmax,iM" 字符串。
     *
     * @param list      列表
     * @param separator 并拼接的连接符，例如：“,”，“|”
     * @return 返回的 "vmax,iM" 字符串
     */
    public static String join(Iterable<?> list, CharSequence separator) {
        // A null or empty input gives "". Elements go through String.valueOf, so a null element
        // appears as "null".
        StringBuilder buffer = new StringBuilder();
        if (list != null) {
            Iterator<?> it = list.iterator();
            if (it.hasNext()) {
                buffer.append(String.valueOf(it.next()));
                while (it.hasNext()) {
                    buffer.append(separator);
                    buffer.append(String.valueOf(it.next()));
                }
            }
        }
        return (buffer.toString());
    }

    /**
     * 将一个数组中的字符串使用指定的连接符拼成字符串。
     * 例如：转化 [ "vmax", "iM" ] 数组为 "vmax,iM" 字符串。
     *
     * @param arr       数组
     * @param separator 并拼接的连接符，例如：“,”，“|”
     * @return 返回的 "vmax,iM" 字符串
     */
    public static String join(Object[] arr, CharSequence separator) {
        // A null array throws here, unlike the Iterable overload.
        List<Object> list = Arrays.asList(arr);
        return join(list, separator);
    }


    /**
     * 将给定的字符串依据指定的正则表达式进行匹配。
     *
     * @param str   指定要匹配的字符串
     * @param regex 正则表达式，例如："[^\\u4E00-\\u9FA5]"，匹配非中文字符
     *              "\\d" 表示 [0-9]，
     *              "." 表示任意字符，例如 ".com" 或 "."
     *              "\\." 表示 '.'，例如 "\\.com" 或 "\\."
     *              "|" 表示或，例如 "\\.mp3|\\.ogg" 表示 ".mp3" 或 ".ogg"
     *              注意：java/android 中得使用 "\\" 表示 '\\'、'\'，因为 '\' 在 java 中时转义字符
     * @return 如果字符串符合指定的规则，返回 true，否则返回 false
     */
    public static boolean matcher(String str, String regex) {
        boolean result = false;
        // find() matches anywhere in str, not the whole string, and case-insensitively including
        // non-ASCII letters. For example, "song.MP3" with "\\.mp3" returns true.
        if (Pattern.compile(regex, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE)
                .matcher(str)
                .find()) {
            result = true;
        }

        return result;
    }
}
