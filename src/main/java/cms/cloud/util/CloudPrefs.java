/*
 * Wraps a key-value store opened from a context, reading strings and writing each put with an
 * immediate commit.
 */
package cms.cloud.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.mmkv.MmkvStore;

public class CloudPrefs {

    public MmkvStore prefs;

    public SharedPreferences.Editor editor;

    public CloudPrefs(Context context) {
        if (context != null) {
            prefs = MmkvStore.openMultiProcess(context, new String("cms_cloud_preferences"));
            editor = prefs.edit();
        }
    }

    public String getString(String key, String defVal) {
        String res;
        if (prefs == null) {
            // Without a context the store is absent, so this returns null rather than defVal.
            res = null;
        }else {
            res = prefs.getString(key, defVal);
        }
        return res;
    }

    public void putString(String key, String val) {
        if (editor != null) {
            editor.putString(key, val);
            editor.commit();
        }
    }
}
