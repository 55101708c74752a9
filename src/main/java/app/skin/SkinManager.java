/*
 * Process-wide entry point for skin themes. It owns one SkinThemeStore and answers lookups by
 * scene name. buildImageUrl and getColor both resolve the scene's SkinTheme and turn it into an
 * image URL or a color int. When the scene has no theme they fall back to an empty string or to
 * the caller's default.
 */
package app.skin;

import android.text.TextUtils;

import app.config.EventLogger;
import app.skin.model.SkinTheme;
import app.skin.text.SkinResolver;

public class SkinManager {
    public static volatile SkinManager instance;
    public SkinThemeStore themeStore;

    public SkinManager() {
        themeStore = new SkinThemeStore();
    }

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads once assigned.
     */
    public static SkinManager getInstance() {
        if (instance == null) {
            synchronized (SkinManager.class) {
                if (instance == null) {
                    instance = new SkinManager();
                }
            }
        }
        return instance;
    }

    public SkinTheme getTheme(String sceneName) {
        return themeStore.getTheme(sceneName);
    }

    public String buildImageUrl(String sceneName, SkinTheme skinEntity, String skinImageResName) {
        // A theme passed in takes priority; the store is consulted only when it is null.
        if (skinEntity == null) {
            skinEntity = themeStore.getTheme(sceneName);
        }
        if (skinEntity == null) {
            return "";
        }
        String imgHost = skinEntity.imgHostName;
        // Example: host "h", name "bg" and timestamp 5 give "h/bg?t=5"; a host already ending in a
        // slash is used as is.
        if (!imgHost.endsWith("/")) {
            imgHost += "/";
        }
        return imgHost + skinImageResName + "?t=" + skinEntity.timestamp;
    }

    public int getColor(String sceneName, String colorKey, final int defaultColor) {
        SkinTheme skinEntity = getTheme(sceneName);
        if (skinEntity == null || skinEntity.colors == null) {
            return defaultColor;
        }
        for (SkinTheme.SkinEntry colorEntry : skinEntity.colors) {
            // Only the first entry whose key equals colorKey is used.
            if (!TextUtils.equals(colorKey, colorEntry.key)) {
                continue;
            }
            try {
                EventLogger.logEvent(SkinResolver.TAG,"[SkinManager] getColorByResName, sceneName:" + sceneName + ", color = " + colorEntry.value);
                int color = SkinResolver.parseColor(colorEntry.value.toString());
                // parseColor returns 0 on bad input, so 0 is treated as missing; a value that
                // parses to 0 (fully transparent black) therefore also falls back to the default.
                if (color == 0) {
                    color = defaultColor;
                }
                return color;
            } catch (Exception e) {
                e.printStackTrace();
                // A failed parse ends the search instead of trying later entries with the same
                // key.
                break;
            }
        }
        return defaultColor;
    }
}
