/*
 * Serves one id per process from a singleton: getId loads it from external storage through a
 * native read on first use and caches it, while setId can replace the cached value. The static
 * block decodes storageKey before the instance is created.
 */
package cn.zenbedex.android.core.device;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import cn.zenbedex.android.shell.common.HelperJNI;

public class ExternalIdStore {

    private static final ExternalIdStore instance;
    private static final String storageKey;

    static {
        storageKey = decodeString("", 122);
        instance = new ExternalIdStore();
    }

    /**
     * Stays null until a load or setId supplies a value; a null load result is not cached, so the
     * next getId call tries again.
     */
    private String cachedId = null;

    private ExternalIdStore() {
    }

    private String loadExternal(Context context) {
        return readFromStorage();
    }

    public static ExternalIdStore getInstance() {
        return instance;
    }

    /**
     * Picks the external storage root or a decoded fallback from the storage state and passes that
     * root directly to the native tdread with arguments (15, 0).
     */
    private static String readFromStorage() {
        String state = Environment.getExternalStorageState();
        String fallbackRoot = decodeString("", 0);
        String root = "".equals(state) ? Environment.getExternalStorageDirectory().getAbsolutePath() : fallbackRoot;
        String path = root;
        return HelperJNI.tdread(path, 15, 0);
    }

    /**
     * A null context returns null without touching the cache, even when an id is already cached.
     */
    public String getId(Context context) {
        if (context == null) {
            return null;
        } else {
            if (cachedId == null) {
                cachedId = loadExternal(context);
            }
            return cachedId;
        }
    }

    /**
     * Null or empty ids are ignored, so a value set earlier can never be cleared through this
     * method.
     */
    public void setId(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        } else {
            cachedId = id;
        }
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
            byte xorKey = (byte) (key ^ 0x1A);
            bytes[0] ^= 0x12;
            byte prev = bytes[0];
            for (int i = 1; i < len; i++) {
                byte current = bytes[i];
                bytes[i] = (byte) (prev ^ bytes[i] ^ xorKey);
                prev = current;
            }
            return new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
