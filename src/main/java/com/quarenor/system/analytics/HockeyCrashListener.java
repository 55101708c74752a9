/*
 * Supplies the crash manager with extra report data and settings: crashes upload automatically and
 * the default handler is bypassed. getDescription builds one text report from the current log, the
 * static getters of Environment, the shared State, app and user shared preferences and the device
 * configuration, in that fixed order. The contact and user id come from the same State and are
 * filled only when a user is logged in.
 */
package com.quarenor.system.analytics;

import android.os.Environment;

import com.quarenor.TwooApp;
import com.quarenor.system.analytics.collector.ConfigurationCollector;
import com.quarenor.system.analytics.collector.ReflectionCollector;
import com.quarenor.system.analytics.collector.SharedPreferencesCollector;
import com.quarenor.system.logging.ProductionTree;
import com.quarenor.system.state.State;
import com.quarenor.system.storage.preference.Preference;

import net.hockeyapp.android.CrashManagerListener;

/**
 * Custom crash listener
 *
 */
public class HockeyCrashListener extends CrashManagerListener {

    /**
     * Read by getDescription, getContact and getUserID; the last two tolerate null, getDescription
     * does not.
     */
    private final State state;

    /**
     *
     * @param state The state so that we can collect all the useful variables
     */
    public HockeyCrashListener(State state) {
        this.state = state;
    }

    @Override
    public boolean ignoreDefaultHandler() {
        return true;
    }

    @Override
    public boolean shouldAutoUploadCrashes() {
        return true;
    }

    @Override
    public String getDescription() {
        // Each section is a title plus two newlines, then its content; the preference sections
        // append no trailing blank lines, so the next title follows their collected text directly.
        String description = "";

        description += "CURRENT LOG\n\n";
        description += ProductionTree.readLog(TwooApp.getAppContext()) + "\n\n";

        description += "CURRENT ENVIRONMENT\n\n";
        description += ReflectionCollector.collectStaticGettersResults(Environment.class) + "\n\n";

        //Current state
        description += "CURRENT STATE\n\n";
        description += state.toString() + "\n\n";

        //Some shared preferences
        description += "CURRENT SHARED PREFERENCES - APP\n\n";
        Preference appPreference = new Preference(TwooApp.getAppContext(), Preference.APP);
        description += SharedPreferencesCollector.collect(TwooApp.getAppContext(), appPreference.getPreferences());

        description += "CURRENT SHARED PREFERENCES - USER\n\n";
        // The user title is always written, but its preferences are read only when a current user
        // exists, using that user's id as the preference name.
        if (state.getCurrentUser() != null) {
            Preference userPreference = new Preference(TwooApp.getAppContext(), state.getCurrentUser().getUserid());
            description += SharedPreferencesCollector.collect(TwooApp.getAppContext(), userPreference.getPreferences());
        }

        //Current configuration
        description += "CURRENT CONFIGURATION\n\n";
        description += ConfigurationCollector.collectConfiguration(TwooApp.getAppContext()) + "\n\n";

        return description;
    }

    @Override
    public String getContact() {
        // Falls back to an empty string when there is no State or nobody is logged in; being
        // logged in is taken to mean getCurrentUser is non-null.
        return (state != null && state.isLoggedIn()) ? "http://www.app.example/" + state.getCurrentUser().getUserid() : "";
    }

    @Override
    public String getUserID() {
        // Same condition as getContact, but the fallback is a fixed readable message instead of an
        // empty string.
        return (state != null && state.isLoggedIn()) ? state.getCurrentUser().getUserid() : "No Logged-in User found";
    }

}
