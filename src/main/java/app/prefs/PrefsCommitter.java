package app.prefs;

import android.content.SharedPreferences;

/**
 * Writes a preferences edit: commit writes it now and says whether it was stored, apply writes
 * it in the background.
 */
public class PrefsCommitter {

    public static boolean commit(SharedPreferences.Editor editor) {
        return editor != null && editor.commit();
    }

    public static void apply(SharedPreferences.Editor editor) {
        if (editor != null) {
            editor.apply();
        }
    }
}
