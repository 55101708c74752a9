/*
 * Keeps one static in-memory table from Android string resource ids to text, filled from the app's
 * own resources by cacheLocals and then updated key by key by overrideLocals from a parsed file or
 * stream. getString reads that table. A separate static key/value map is filled by override and
 * emptied by clearOverrides. The current Language is taken from the device locale, falling back to
 * en.
 */
package com.calveren.core.system.translations;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseArray;

import com.quarenor.system.logging.Timber;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

/**
 * Translation store holds both the local translations and the overrides
 */
public class TranslationStore {

    public static Language language;

    private static SparseArray<String> localstore = new SparseArray<>();
    private static HashMap<String, String> overrides = new HashMap<>();

    public static void setLanguage(Context ctx) {
        Locale locale = ctx.getResources().getConfiguration().locale;
        setLanguage(locale.getLanguage().substring(0, 2));
    }

    public static void setLanguage(String language) {
        try {
            // valueOf throws for a name with no matching constant, so a code such as "xx" ends up
            // as en.
            TranslationStore.language = Language.valueOf(language);
        } catch (Exception e) {
            TranslationStore.language = Language.en;
        }
    }

    public static void cacheLocals(Context ctx, Class Rclass) {
        Field[] strings = Rclass.getFields();

        for (Field f : strings) {
            // getIdentifier returns 0 when no string resource has this field's name, and
            // getString(0) then throws NotFoundException, which is logged and skipped.
            int id = ctx.getResources().getIdentifier(f.getName(), "string", ctx.getPackageName());
            try {
                localstore.put(id, ctx.getString(id));
            } catch (Resources.NotFoundException e) {
                Timber.e(e, "Didn't find (" + id + ") : " + f.getName(), new Object[0]);
            }
        }
    }

    public static void overrideLocals(Context ctx, File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            overrideLocals(ctx, in);
        } catch (Exception e) {
            // Any failure while opening, reading or parsing deletes the file, so a bad file is not
            // read again.
            file.delete();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static void overrideLocals(Context ctx, InputStream file) throws Exception {
        Parser parser = new Parser();
        HashMap<String, String> parsed = parser.parse(file);

        Iterator<String> iterator = parsed.keySet().iterator();

        while (iterator.hasNext()) {
            String key = iterator.next();
            // A parsed key with no matching string resource is stored under id 0.
            localstore.put(
                    ctx.getResources().getIdentifier(key, "string", ctx.getPackageName()),
                    parsed.get(key)
            );
        }
    }

    public static CharSequence getString(int resId) {
        // Ids that were never cached or overridden yield the literal "NOT_FOUND".
        return localstore.get(resId, "NOT_FOUND");
    }

    public static void override(String... args) {
        // Arguments are read as key/value pairs; an odd trailing key is dropped, so ("a", "1",
        // "b") stores only a→1.
        for (int j = 0; j < args.length; j += 2) {
            if (args.length > j + 1) {
                overrides.put(args[j], args[j + 1]);
            }
        }
    }

    public static void clearOverrides() {
        overrides.clear();
    }

    public static HashMap<String, String> getOverrides() {
        // Hands out the live map, so changes made by callers affect the stored overrides.
        return overrides;
    }
}
