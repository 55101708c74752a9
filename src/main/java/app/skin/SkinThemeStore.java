/*
 * Holds parsed skin themes keyed by scene name in a public map; getTheme returns null for an
 * unknown key.
 */
package app.skin;

import android.util.ArrayMap;

import app.skin.model.SkinTheme;

import java.util.Map;

public class SkinThemeStore {

    public Map<String, SkinTheme> themes = new ArrayMap<>();

    public SkinTheme getTheme(String key) {
        return themes.get(key);
    }

}
