/*
 * Reads a device id from three places (shared preferences, a file in the app's files directory and
 * a directory under external storage), converts each with a key obtained through native calls, and
 * picks one candidate by counting duplicates and ordering them with OrderComparator. If none of
 * the three yields a value, a new id is built from a random UUID. Either way the chosen id is
 * handed to a DeviceIdTask on a background thread. The static failFlags and idCounts record what
 * happened during the last getDeviceId call. Key material and the generated id pass through static
 * fields of O0o0o0o0o that the HelperJNI native calls set or read.
 */
package cn.zenbedex.android.core.device;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import cn.zenbedex.android.core.O0o0o0o0o;
import cn.zenbedex.android.core.crypto.AesCrypto;
import cn.zenbedex.android.core.device2.NetworkUtils;
import cn.zenbedex.android.core.device2.PermissionChecker2;
import cn.zenbedex.android.core.device2.PrefsStore;
import cn.zenbedex.android.shell.common.HelperJNI;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class DeviceIdProvider {

    /**
     * Preference key, internal file name and external directory name, each decoded once when the
     * class loads and shared by the read and write paths.
     */
    private static final String prefsKeyId;
    private static final String fileName;
    private static final String dirName;
    /**
     * Null until a getDeviceId call reaches the counting branch; each such call replaces it with a
     * new map, so getIdCounts reflects only the latest call.
     */
    private static Map<String, Integer> idCounts;
    // Bits 1-3: source was empty; 16 << i: source i failed to decrypt;
    // 0x200 / 0x400: prefs / file value differs from the chosen id.
    private static int failFlags;

    static {
        prefsKeyId = decodeString("", 107);
        fileName = decodeString("", 23);
        dirName = decodeString("", 119);
        failFlags = 0;
    }

    public static Map<String, Integer> getIdCounts() {
        return idCounts;
    }

    /**
     * Public entry to decryptWithKey; idx selects which key the native call loads.
     */
    public static String decryptIndexed(int idx, String data) {
        return decryptWithKey(idx, data);
    }

    /**
     * Chooses the external storage root or a decoded fallback root depending on the storage state,
     * and creates the directory before the permission check, so the directory can exist even when
     * the native write is skipped.
     */
    private static void writeToSdCard(Context context, String value) {
        String state = Environment.getExternalStorageState();
        String fallbackRoot = decodeString("", 122);
        String externalRoot = "".equals(state) ? Environment.getExternalStorageDirectory().getAbsolutePath() : fallbackRoot;
        String filePath = externalRoot + File.separator + dirName;
        File isExist = new File(filePath);
        if (!isExist.exists()) {
            isExist.mkdirs();
        }
        if (PermissionChecker2.hasPermission(context, "")) {
            HelperJNI.tdwrite(filePath, 1, 1, value);
        }
    }

    public static void saveToSdCard(Context context, String value) {
        writeToSdCard(context, value);
    }

    private static void savePrefs(Context context, String value) {
        PrefsStore.savePref(context, prefsKeyId, value);
    }

    private static void writeToFile(Context context, String value) {
        File idFile = new File(context.getFilesDir().getAbsolutePath(), fileName);
        writeFileText(idFile, value);
    }

    public static void saveToFile(Context context, String value) {
        writeToFile(context, value);
    }

    public static void saveAll(Context context, String value) {
        savePrefs(context, value);
    }

    /**
     * The UUID must be stored in O0o0o0o0o before the native call, and the result is then read
     * back from a different static field, so both steps share global state rather than a return
     * value.
     */
    private static String generateUuid() {
        O0o0o0o0o.o0ooo0oo0oo0o = UUID.randomUUID().toString();
        // The native call turns the stored UUID into the returned id.
        HelperJNI.exprot(2, 0);
        return O0o0o0o0o.o0o0oo;
    }

    private static String readFromSdCard() {
        String state = Environment.getExternalStorageState();
        String fallbackRoot = decodeString("", 17);
        String externalRoot = "".equals(state) ? Environment.getExternalStorageDirectory().getAbsolutePath() : fallbackRoot;
        String filePath = externalRoot + File.separator + dirName;
        File isExist = new File(filePath);
        if (!isExist.exists()) {
            isExist.mkdirs();
        }
        // Reads through the native helper with the same (1, 1) arguments that writeToSdCard passes
        // to tdwrite.
        return HelperJNI.tdread(filePath, 1, 1);
    }

    /**
     * Returns null if the key field is still null after two native calls, if data is null, or if
     * AesCrypto.encrypt or a charset conversion throws; unlike encryptWithKey, a failure here sets
     * no failFlags bit.
     */
    private static String decryptWithKey(int idx, String data) {
        // The native call provides the key; retry once if it is still unset.
        HelperJNI.exprot(3, idx);
        if (O0o0o0o0o.o0OOO0ooo0o == null) {
            HelperJNI.exprot(3, idx);
        }
        if (O0o0o0o0o.o0OOO0ooo0o == null) {
            return null;
        } else if (data == null) {
            return null;
        } else {
            try {
                byte[] ciphertext = data.getBytes(decodeString("", 11));
                byte[] keyBytes = O0o0o0o0o.o0OOO0ooo0o.getBytes(decodeString("", 111));
                byte[] decrypted = AesCrypto.encrypt(ciphertext, keyBytes);
                String result = new String(decrypted, decodeString("", 27));
                return result;
            } catch (Exception e) {
            }
            return null;
        }
    }

    /**
     * Slot 0 of both arrays is a placeholder: the empty-check loop starts at 1 and sources[0] is
     * never assigned, so it stays null and the counting loop skips it.
     */
    public static String getDeviceId(Context context) {
        failFlags = 0;
        String[] sources = new String[4];
        String[] rawValues = new String[]{"", readPrefs(context), readFromFile(context), readFromSdCard()};

        // Example: preferences empty, file present and external copy empty gives failFlags = (1 <<
        // 1) | (1 << 3) = 2 | 8 = 10.
        for (int i = 1; i < 4; ++i) {
            String v = rawValues[i];
            if (v == null || v.length() == 0) {
                int flag = 1 << i;
                failFlags |= flag;
            }
        }

        // Each raw value goes through encryptWithKey with its own index, so a failed conversion of
        // source i sets bit 16 << i, for example 64 for the file at i = 2.
        sources[1] = encryptWithKey(1, rawValues[1]);
        sources[2] = encryptWithKey(2, rawValues[2]);
        sources[3] = encryptWithKey(3, rawValues[3]);
        // A new id is generated only when NetworkUtils.allBlank returns true for these converted
        // values.
        boolean allNull = NetworkUtils.allBlank(sources);

        if (allNull) {
            String newId = generateUuid();
            // The id is returned at once while DeviceIdTask runs on its own named thread, so
            // callers do not wait for it.
            Thread thread = new Thread(new DeviceIdTask(context, newId));
            thread.setName(decodeString("", 38));
            thread.start();
            return newId;
        } else {
            // Example: sources [null, "A", "A", "B"] give the counts {A: 2, B: 1}; empty strings
            // and values equal to the decoded sentinel are not counted.
            idCounts = new HashMap<String, Integer>();
            for (int i = 0; i < 4; ++i) {
                String candidate = sources[i];
                if (!TextUtils.isEmpty(candidate) && !decodeString("", 101).equals(candidate)) {
                    if (idCounts.containsKey(candidate)) {
                        int cnt = idCounts.get(candidate);
                        idCounts.put(candidate, cnt + 1);
                    } else {
                        idCounts.put(candidate, 1);
                    }
                }
            }

            TreeMap<String, Integer> sorted = new TreeMap<String, Integer>(new OrderComparator());
            sorted.putAll(idCounts);
            // The winner is the first key under OrderComparator's ordering of the counted entries,
            // so that comparator alone decides which candidate is chosen.
            String mostFrequent = sorted.firstKey();
            Thread thread = new Thread(new DeviceIdTask(context, mostFrequent));
            thread.setName(decodeString("", 95));
            thread.start();

            // Example: preferences held "A" but "B" was chosen, so 512 is set; the external copy
            // in sources[3] gets no such check.
            if (sources[1] != null && !mostFrequent.equals(sources[1])) {
                failFlags |= 512;
            }

            if (sources[2] != null && !mostFrequent.equals(sources[2])) {
                failFlags |= 1024;
            }

            return mostFrequent;
        }
    }

    /**
     * Passes the value through AesCrypto.decrypt with the native-provided key; null or empty input
     * returns null without a flag, while an exception sets bit (1 << idx) << 4, for example 32 for
     * idx 1.
     */
    private static String encryptWithKey(int idx, String data) {
        // The native call provides the key; retry once if it is still unset.
        HelperJNI.exprot(3, idx);
        if (O0o0o0o0o.o0OOO0ooo0o == null) {
            HelperJNI.exprot(3, idx);
        }

        if (O0o0o0o0o.o0OOO0ooo0o == null) {
            return null;
        } else if (TextUtils.isEmpty(data)) {
            return null;
        } else {
            try {
                byte[] ciphertext = data.getBytes(decodeString("", 79));
                byte[] keyBytes = O0o0o0o0o.o0OOO0ooo0o.getBytes(decodeString("", 97));
                byte[] decrypted = AesCrypto.decrypt(ciphertext, keyBytes);
                String result = new String(decrypted, decodeString("", 22));
                return result;
            } catch (Exception e) {
                int bit = 1 << idx;
                failFlags |= bit << 4;
            }
            return null;
        }
    }

    private static String readPrefs(Context context) {
        String stored = (String) PrefsStore.getValue(context, prefsKeyId, "");
        return stored.equals("") ? null : stored;
    }

    private static String readFromFile(Context context) {
        File idFile = new File(context.getFilesDir().getAbsolutePath(), fileName);
        return readFileText(idFile);
    }

    public static int getFailFlags() {
        return failFlags;
    }

    /**
     * Returns null if the file is missing, unreadable, empty or fails to read; only one read of up
     * to 1024 bytes is made, so anything beyond the first 1024 bytes is not returned.
     */
    private static String readFileText(File file) {
        try {
            if (!file.exists()) {
                return null;
            } else if (!file.canRead()) {
                return null;
            } else {
                FileInputStream fis = new FileInputStream(file);
                byte[] buffer = new byte[1024];
                int bytesRead = fis.read(buffer);
                fis.close();
                if (bytesRead == -1) {
                    return null;
                } else {
                    return new String(buffer, 0, bytesRead, decodeString("", 118));
                }
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns true only after the bytes are written and the read-permission step completes without
     * an exception; false if the file is not writable, value is null or any step throws.
     */
    private static boolean writeFileText(File file, String value) {
        try {
            File parent = new File(file.toString());
            if (!parent.exists()) {
                parent.createNewFile();
            }
            if (file.canWrite()) {
                FileOutputStream fos = new FileOutputStream(file);
                if (value == null) {
                    return false;
                } else {
                    fos.write(value.getBytes(decodeString("", 30)));
                    fos.close();

                    // From SDK level 9 it calls setReadable(true, false) and falls back to
                    // executing a decoded command on the path if that returns false; below level 9
                    // it invokes a decoded method name by reflection with the same two boolean
                    // arguments.
                    if (PermissionChecker2.isSdkAtLeast(9)) {
                        if (!file.setReadable(true, false)) {
                            Runtime.getRuntime().exec(decodeString("", 23) + file.getAbsolutePath());
                        }
                    } else {
                        Method setReadablePermission = file.getClass().getMethod(decodeString("", 54), new Class[]{Boolean.TYPE, Boolean.TYPE});
                        setReadablePermission.invoke(file, new Object[]{Boolean.TRUE, Boolean.FALSE});
                    }

                    return true;
                }
            }
        } catch (Exception e) {
        }

        return false;
    }

    // Decodes a hex string, then undoes the chained XOR with the given key.
    public static String decodeString(String hexStr, int key) {
        try {
            int len = hexStr.length() / 2;
            char[] chars = hexStr.toCharArray();
            byte[] bytes = new byte[len];
            for (int i = 0; i < len; i++) {
                int firstNibble = "".indexOf(chars[i * 2]) << 4;
                int secondNibble = "".indexOf(chars[i * 2 + 1]);
                bytes[i] = (byte) (firstNibble | secondNibble);
            }
            // The per-call key is truncated to one byte, for example 107 ^ 9 = 98.
            byte xorKey = (byte) (key ^ 9);
            bytes[0] ^= 115;
            byte prev = bytes[0];
            for (int i = 1; i < len; i++) {
                byte current = bytes[i];
                bytes[i] = (byte) (prev ^ bytes[i] ^ xorKey);
                // prev takes the undecoded byte, so each output depends on the previous encoded
                // byte rather than on the previous decoded one.
                prev = current;
            }
            return new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
