/*
 * Recovers a stored device identifier from four sources: a Settings.System entry, a preference
 * value, a file searched across storage directories, and a file at the external storage root. Each
 * raw value is decrypted with AesCrypto using the key for its source. It is kept only if it starts
 * with that same key string, and then loses its first eight characters. The first non-blank result
 * wins, and a second preference lookup answers when all four are blank.
 */
package cn.zenbedex.android.core.device;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;

import cn.zenbedex.android.core.crypto.AesCrypto;
import cn.zenbedex.android.core.device2.NetworkUtils;
import cn.zenbedex.android.core.device2.PermissionChecker2;
import cn.zenbedex.android.core.device2.PrefsStore;
import cn.zenbedex.android.shell.common.HelperJNI;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class DeviceIdReader {
    /**
     * Each constant is decoded once at class load, and decodeString returns null whenever decoding
     * throws.
     */
    private static final String settingKey = decodeString("", 45);
    private static final String fallbackKey = decodeString("", 125);
    private static final String serviceKey = decodeString("", 13);
    private static final String fileName = decodeString("", 37);
    private static final String prefixA = decodeString("", 94);
    private static final String prefixB = decodeString("", 32);
    private static final String prefixC = decodeString("", 125);
    private static final String prefixD = decodeString("", 63);

    public static String readDeviceId(Context context) {
        String values = "";
        String setting = readSettingsId(context);

        // All four sources are read and decrypted before any is checked. Each array index is also
        // the key index passed to lookupValue and stripPrefix.
        String[] allDeviceIDs = new String[]{stripPrefix(lookupValue(setting, 0), 0), stripPrefix(lookupValue(readContextValue(context), 1), 1),
                stripPrefix(lookupValue(findIdInStorage(fileName), 2), 2), stripPrefix(lookupValue(readExternalId(fileName), 3), 3)};

        // Array order sets priority, so index 0 beats index 1 and so on.
        for (String tID : allDeviceIDs) {
            if (!NetworkUtils.isBlank(tID)) {
                values = tID;
                break;
            }
        }

        if (NetworkUtils.isBlank(values)) {
            values = (String) PrefsStore.getValue(context, serviceKey, fallbackKey, "");
        }
        return values;
    }

    /**
     * Page 0 to 3 selects prefixA to prefixD as the decryption key. A blank key or any other page
     * gives the empty string.
     */
    private static String lookupValue(String key, int page) {
        if (NetworkUtils.isBlank(key)) {
            return "";
        }
        String result = "";
        switch (page) {
            case 0: {
                result = AesCrypto.decryptString(key, prefixA);
                break;
            }
            case 1: {
                result = AesCrypto.decryptString(key, prefixB);
                break;
            }
            case 2: {
                result = AesCrypto.decryptString(key, prefixC);
                break;
            }
            case 3: {
                result = AesCrypto.decryptString(key, prefixD);
                break;
            }
        }
        return result;
    }

    /**
     * A value survives only if it starts with the prefix that decrypted it. For example, with
     * index 2 a value lacking prefixC becomes empty. Null passes through unchanged, and an index
     * outside 0 to 3 gives empty.
     */
    private static String stripPrefix(String value, int indexPrefix) {
        if (value != null) {
            switch (indexPrefix) {
                case 0: {
                    if (value.startsWith(prefixA)) {
                        value = value.substring(8);
                    } else {
                        value = "";
                    }
                    break;
                }
                case 1: {
                    if (value.startsWith(prefixB)) {
                        value = value.substring(8);
                    } else {
                        value = "";
                    }
                    break;
                }
                case 2: {
                    if (value.startsWith(prefixC)) {
                        value = value.substring(8);
                    } else {
                        value = "";
                    }
                    break;
                }
                case 3: {
                    if (value.startsWith(prefixD)) {
                        value = value.substring(8);
                    } else {
                        value = "";
                    }
                    break;
                }
                default: {
                    value = "";
                }
            }
        }
        return value;
    }

    /**
     * Uses the same settingKey as readSettingsId, but reads it from PrefsStore.
     */
    private static String readContextValue(Context context) {
        return (String) PrefsStore.getValue(context, settingKey, "");
    }

    /**
     * Settings.System is read only when PermissionChecker2 grants the permission, and an absent
     * setting (null) becomes empty.
     */
    private static String readSettingsId(Context context) {
        boolean hasPermission = PermissionChecker2.hasPermission(context, "");
        String id;
        if (!hasPermission) {
            id = "";
        } else {
            id = Settings.System.getString(context.getContentResolver(), settingKey);
        }
        if (id == null) {
            id = "";
        }
        return id;
    }

    /**
     * Returns the first non-blank file content found in a fixed directory, then in each listed
     * directory, then in each of their subdirectories. Only writable directories are read, but
     * subdirectories are listed either way.
     */
    private static String findIdInStorage(String defaultFileName) {
        File defaultFile = new File(decodeString("", 95));
        String[] dirs;
        String id = "";
        if (defaultFile.canWrite()) {
            id = readFileContent(new File(defaultFile, defaultFileName));
            if (!NetworkUtils.isBlank(id)) {
                return id;
            }
        }
        dirs = HelperJNI.td_listfiles(decodeString("", 68), 10);
        if (dirs != null) {
            // A listing stops at its first null entry, and one fixed decoded path is skipped.
            for (int index = 0; index < dirs.length && dirs[index] != null; index++) {
                File baseDirs = new File(dirs[index]);
                if (decodeString("", 93).equals(baseDirs.getAbsolutePath())) {
                    continue;
                }
                if (baseDirs.canWrite()) {
                    File defaultFile2 = new File(baseDirs, defaultFileName);
                    id = readFileContent(defaultFile2);
                    if (!NetworkUtils.isBlank(id)) {
                        return id;
                    }
                }
                String[] sonDirs = HelperJNI.td_listfiles(baseDirs.getAbsolutePath(), 10);
                if (sonDirs == null) {
                    continue;
                }
                for (int son = 0; son < sonDirs.length && sonDirs[son] != null; son++) {
                    File sonFile = new File(sonDirs[son]);
                    if (sonFile.canWrite()) {
                        File defaultFile3 = new File(sonFile, defaultFileName);
                        id = readFileContent(defaultFile3);
                        if (!NetworkUtils.isBlank(id)) {
                            return id;
                        }
                    }
                }
            }
            if (id == null) {
                id = "";
            }
            return id;
        }
        // A null listing means only the fixed directory was searched.
        return "";
    }

    private static String readExternalId(String fileName) {
        String id = "";
        if ("".equals(Environment.getExternalStorageState())) {
            File newFile = new File(Environment.getExternalStorageDirectory(), fileName);
            id = readFileContent(newFile);
        }
        return id;
    }

    /**
     * Makes a single read of at most 1024 bytes, so longer content is cut short. A missing or
     * unreadable file, or an IOException, gives empty.
     */
    private static String readFileContent(File file) {
        String content = "";
        FileInputStream inputStream;
        try {
            if (file.exists() && file.canRead()) {
                inputStream = new FileInputStream(file);
                byte[] data = new byte[1024];
                int len = inputStream.read(data);
                inputStream.close();
                if (len > 0) {
                    content = new String(data, 0, len, decodeString("", 21));
                }
            }
        } catch (IOException ignored) {
        }
        return content;
    }

    // Hex-decodes the input, then undoes the XOR chain keyed on the previous encoded byte.
    public static String decodeString(String input, int key) {
        try {
            int len = input.length() / 2;
            byte[] source = new byte[len];
            char[] chars = input.toCharArray();
            int i1, c;
            for (int i = 0; i < len; i++) {
                i1 = 2 * i;
                // Each character pair becomes one byte, with the first character's position in the
                // alphabet giving the high four bits.
                c = ("".indexOf(chars[i1]) << 4) | ("".indexOf(chars[i1 + 1]));
                source[i] = (byte) c;
            }
            // The first byte is unmasked with a constant. Each later byte is XORed with the
            // previous encoded byte, saved in temp, and with key2. For example, key 45 gives key2
            // = 0x2D ^ 0x32 = 0x1F.
            byte key2 = (byte) (key ^ 0x32);
            source[0] = (byte) (source[0] ^ 0x4e);
            byte prev = source[0];
            for (c = 1; c < source.length; c++) {
                byte temp = source[c];
                source[c] = (byte) (source[c] ^ prev ^ key2);
                prev = temp;
            }
            return new String(source, "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
