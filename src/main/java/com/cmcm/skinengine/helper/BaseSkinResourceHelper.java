/*
 * Gives skin helpers two shared tools: a lookup of resource ids by name in the application's own
 * package, and parsing of hex colour strings into ARGB ints.
 */
package com.cmcm.skinengine.helper;

import com.app.common.runtime.ApplicationDelegate;

public abstract class BaseSkinResourceHelper {
    /**
     * Returns 0 when the name is not found or the lookup throws, so callers apply only ids above
     * 0.
     */
    public int getResourceId(String name, String defType) {
        try {
            return ApplicationDelegate.getApplication().getResources().getIdentifier(name, defType, ApplicationDelegate.getApplication().getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Strips one leading '#', parses the rest as hex into a long and keeps the low 32 bits.
     * "#FF112233" gives 0xFF112233 and "112233" gives alpha 0. Null, empty or non-hex input
     * returns 0.
     */
    public static int parseColor(String colorString) {
        long color = 0;
        try {
            String toParse;
            if (colorString.charAt(0) == '#') {
                toParse = colorString.substring(1);
            } else {
                toParse = colorString;
            }

            color = Long.parseLong(toParse, 16);
        }catch (Exception e) {
            e.printStackTrace();
        }

        return (int) color;
    }
}
