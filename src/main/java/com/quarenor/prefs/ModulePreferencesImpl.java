package com.quarenor.prefs;

import android.content.Context;

import net.grandcentrix.tray.TrayPreferences;

/**
 * A Tray preference module; subclasses import older values in onCreate.
 */
public class ModulePreferencesImpl extends TrayPreferences implements ModulePreferences {

    public ModulePreferencesImpl(Context context, String module, int version) {
        super(context, module, version);
    }
}
