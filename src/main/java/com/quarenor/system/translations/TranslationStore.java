/*
 * Holds process-wide translation state in static fields: the current Language, a map from string
 * resource id to text, and name-to-value overrides that Sentence.format substitutes for {{name}}
 * placeholders. cacheLocals fills the id map from a resource class's public fields. overrideLocals
 * then replaces entries with those parsed from a downloaded file, and getString reads them back.
 */
package com.quarenor.system.translations;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseArray;

import com.quarenor.R;
import com.quarenor.system.logging.Timber;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * A static utility class to store and retrieve or override translations.
 * 
 */
public class TranslationStore {
	public static Language language;
	private static SparseArray<String> localstore = new SparseArray<String>();
	private static HashMap<String, String> overrides = new HashMap<String, String>();

	public static void setLanguage(Context context) {
		// Only the first two letters of the locale's language code are kept.
		String lang = context.getResources().getConfiguration().locale.getLanguage().substring(0, 2);
		setLanguage(lang);
	}

	/**
	 * Any failure, such as an unknown code or null, falls back to English.
	 */
	public static void setLanguage(String lang) {
		try {
			language = Language.valueOf(lang);
		} catch (Exception e) {
			language = Language.en;
		}
	}

	public static void cacheLocals(Context context, Class clazz) {
		Field[] android_string_fields = clazz.getFields();
		for (Field f : android_string_fields) {
			// A field name with no matching string resource gives id 0, so getString throws
			// NotFoundException, which is logged, and the loop goes on.
			int id = context.getResources().getIdentifier(f.getName(), "string", context.getPackageName());
			try {
				localstore.put(id, context.getString(id));
			} catch (Resources.NotFoundException e) {
				Timber.e(e, "Didn't find (" + id + ") : " + f.getName());
			}
		}
	}

	public static void overrideLocals(Context context, File custom) {

		InputStream in = null;
		try {
			in = new FileInputStream(custom);
			overrideLocals(context, in);
			// After a successful parse, the app and premium names are registered as overrides for
			// _siteName and _premiumName.
			override("_siteName", context.getString(R.string.app_name), "_premiumName", context.getString(R.string.premium_name));

		} catch (Exception e) {
			// Any failure deletes the file, which also makes the next updateRequired check return
			// true.
			custom.delete();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception ignored) {
				}
			}
		}
	}

	public static void overrideLocals(Context context, InputStream custom) throws Exception {
		Parser p = new Parser();
		// A null result from a failed parse makes keySet throw, which sends the File overload to
		// its delete path.
		HashMap<String, String> parsed = p.parse(custom);
		for (String stringName : parsed.keySet()) {
			// Names without a matching resource all resolve to id 0 and overwrite one another
			// there.
			int id = context.getResources().getIdentifier(stringName, "string", context.getPackageName());
			localstore.put(id, parsed.get(stringName));
		}
	}

	public static CharSequence getString(int id) {
		// Ids never stored return the text NOT_FOUND.
		return localstore.get(id, "NOT_FOUND");
	}

	/**
	 * Arguments are read as key, value pairs; a trailing unpaired key is ignored, so override("a",
	 * "1", "b") stores only a -> 1.
	 */
	public static void override(String... colored) {
		for (int i = 0; i < colored.length; i = i + 2) {
			if (colored.length > i + 1) {
				overrides.put(colored[i], colored[i + 1]);
			}
		}
	}

	public static void clearOverrides() {
		overrides.clear();
	}

	public static HashMap<String, String> getOverrides() {
		// The live map is returned, so changes by callers affect every later format.
		return overrides;
	}
}
