package app.push.util;

import app.prefs.PrefsCommitter;

/**
 * Writes the push settings' preference edits; the same as PrefsCommitter.
 */
public class EditorHelper extends PrefsCommitter {
}
