package com.quarenor.l18n;

import android.content.Context;

import com.quarenor.system.translations.Sentence;

/**
 * The language of the device, as a sentence's plural forms are picked for it (the translations'
 * plural rules; a language without rules always takes the first form).
 */
public class Language {

  private final com.quarenor.system.translations.Language language;

  public Language(Context context) {
    com.quarenor.system.translations.Language found = null;
    try {
      found = com.quarenor.system.translations.Language.valueOf(
          context.getResources().getConfiguration().getLocales().get(0).getLanguage());
    } catch (IllegalArgumentException e) {
      // no plural rules for this language
    }
    language = found;
  }

  public int getPluralIndex(int count) {
    return Sentence.getPluralIndex(language, count);
  }
}
