/*
 * Copies string resources into shared preferences at construction and lets callers store statics.
 * Each public field name of the given class is looked up as a string resource: its text goes into
 * "strings" keyed by the numeric id, and the name-to-id pair goes into "stringnames". Statics go
 * into the "statics" file that Sentence reads while formatting.
 */
package com.quarenor.l18n;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.lang.reflect.Field;

import timber.log.Timber;

public class TranslationsStorageImpl implements TranslationStorage{
    private Context context;
    private SharedPreferences statics;
    private SharedPreferences stringNames;

    public TranslationsStorageImpl(Context ctx, Class Rclass){
        this.context = ctx;

        final SharedPreferences strings = ctx.getSharedPreferences(TranslationStorage.STRINGS, Context.MODE_PRIVATE);
        this.statics = ctx.getSharedPreferences(TranslationStorage.STATICS, Context.MODE_PRIVATE);
        this.stringNames = ctx.getSharedPreferences("stringnames", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = strings.edit();
        SharedPreferences.Editor nameseditor = stringNames.edit();

        // Only public fields are seen, and only their names are used, not their values.
        Field[] r_strings = Rclass.getFields();

        for (Field f : r_strings ) {
            int resourceId = ctx.getResources().getIdentifier(f.getName(), "string", ctx.getPackageName ());
            // getIdentifier returns 0 when no string of that name exists, so such fields are
            // skipped.
            if (resourceId > 0) {
                try {
                    editor.putString(String.valueOf(resourceId), ctx.getString(resourceId));
                } catch (Resources.NotFoundException e) {
                    Timber.e(e,"Couldn't store (" + resourceId + ") : " + f.getName());
                }

                try {
                    nameseditor.putInt(f.getName(), resourceId);
                } catch (Resources.NotFoundException e) {
                    Timber.e(e, "Couldn't store lookup (" + resourceId + ") : " + f.getName());
                }
            }
        }

        // Both editors are applied once, after the loop; apply writes asynchronously, and keys not
        // touched in this pass are kept.
        editor.apply();
        nameseditor.apply();
    }

    @Override
    public void addStatic(String key, String value){
        SharedPreferences.Editor editor = statics.edit();
        editor.putString(key, value);
        editor.apply();
    }


}
