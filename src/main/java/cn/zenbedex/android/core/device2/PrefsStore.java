package cn.zenbedex.android.core.device2;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 简单 SharedPreferences 存储器,非加密,仅用于读写持久化内容
 */
public class PrefsStore {
    /**
     * 默认配置文件名
     */
    private static final String DEFAULT_PREFS = decode("", 25);

    /**
     * 存储单个配置值
     */
    private static void putValue(SharedPreferences.Editor editor, String key, Object value) {
        if ((value instanceof Boolean)) {
            editor.putBoolean(key, ((Boolean) value).booleanValue());
        } else if ((value instanceof Integer)) {
            editor.putInt(key, ((Integer) value).intValue());
        } else if ((value instanceof Float)) {
            editor.putFloat(key, ((Float) value).floatValue());
        } else if ((value instanceof Long)) {
            editor.putLong(key, ((Long) value).longValue());
        } else if ((value instanceof String)) {
            editor.putString(key, (String) value);
        }
    }

    /**
     * 存储单个配置,String
     *
     * @param ctx       context
     * @param sharedkey sharedkey
     * @param key       configkey
     * @param val       configval
     */
    public static void savePref(Context ctx, String sharedkey, String key, String val) {
        SharedPreferences.Editor sp = ctx.getSharedPreferences(sharedkey, 0).edit();
        putValue(sp, key, val);
        sp.commit();
    }


    /**
     * 存储单个配置,String
     *
     * @param ctx context
     * @param key configkey
     * @param val configval
     */
    public static void savePref(Context ctx, String key, String val) {
        savePref(ctx, DEFAULT_PREFS, key, val);
    }

    /**
     * 读出单个配置值
     */
    private static Object readValue(SharedPreferences preferences, String key, Object defaultValue) {
        if ((defaultValue instanceof Boolean)) {
            return Boolean.valueOf(preferences.getBoolean(key, ((Boolean) defaultValue).booleanValue()));
        }
        if ((defaultValue instanceof Integer)) {
            return Integer.valueOf(preferences.getInt(key, ((Integer) defaultValue).intValue()));
        }
        if ((defaultValue instanceof Float)) {
            return Float.valueOf(preferences.getFloat(key, ((Float) defaultValue).floatValue()));
        }
        if ((defaultValue instanceof Long)) {
            return Long.valueOf(preferences.getLong(key, ((Long) defaultValue).longValue()));
        }
        if ((defaultValue instanceof String)) {
            return preferences.getString(key, (String) defaultValue);
        }
        return null;
    }

    /**
     * 读出单个配置值
     *
     * @param ctx         context
     * @param prefsappKey 共享
     * @param key         key
     * @param val         默认值
     * @return 读出结果
     */
    public static Object getValue(Context ctx, String prefsappKey, String key, Object val) {
        return readValue(ctx.getSharedPreferences(prefsappKey, 0), key, val);
    }

    /**
     * 读出单个配置值
     *
     * @param ctx context
     * @param key key
     * @param val 默认值
     * @return 读出结果
     */
    public static Object getValue(Context ctx, String key, Object val) {
        return getValue(ctx, DEFAULT_PREFS, key, val);
    }

    /**
     * byte string decode
     */
    public static String decode(String key, int flag) {
        try {
            int len = key.length() / 2;
            char[] keyChar = key.toCharArray();
            byte[] data = new byte[len];
            for (int i = 0; i < len; i++) {
                data[i] = (byte) ("".indexOf(keyChar[i * 2]) << 4 | "".indexOf(keyChar[i * 2 + 1]));
            }
            byte c = (byte) (flag ^ 0x30);
            data[0] = (byte) (data[0] ^ 0xd);
            byte prev = data[0];
            for (int d = 1; d < len; d++) {
                byte b = data[d];
                data[d] = (byte) (prev ^ data[d] ^ c);
                prev = b;
            }
            return new String(data, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
