/*
 * Base for the skin helpers, giving them a shared log tag, hex color parsing and lookup of app
 * resource ids by name.
 */
package app.skin.text;

import app.context.AppState;

public abstract class SkinResolver {
    public static final String TAG = "SkinEngine";

    public static int parseColor(String color) {
        int ret;
        try {
            // Example: "#FF0000FF" parses to the long 4278190335, which the cast to int turns into
            // -16776961; a six-digit value gets alpha 0, and an empty string throws inside and
            // returns 0.
            if (color.charAt(0) == '#') {
                color = color.substring(1);
            }
            ret = (int)Long.parseLong(color, 16);
        } catch (Exception e){
            e.printStackTrace();
            return 0;
        }
        return ret;
    }

    public int getResourceId(String name, String type) {
        int resId = 0;
        try
        {
            // getIdentifier returns 0 when no resource matches, and any exception also leaves 0.
            resId = AppState.getApplication().getResources()
                    .getIdentifier(name, type, AppState.getApplication().getPackageName());
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return resId;
    }

}
