package app.global;

import android.content.res.Resources;

import java.util.Locale;

public class LocaleHelper {
    /**
     * The first locale of the system configuration.
     */
    public static Locale getLocale() {
        return Resources.getSystem().getConfiguration().getLocales().get(0);
    }
}
