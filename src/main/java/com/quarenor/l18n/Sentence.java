/*
 * Fills placeholders in a translation pattern taken from a string resource or passed in directly.
 * Callers chain put calls, then format() substitutes statics from the "statics" preferences, then
 * double- and single-brace variables, then gender and plural functions. The result is cached until
 * another put. Any exception while formatting yields the raw pattern.
 */
package com.quarenor.l18n;

import android.content.Context;
import android.content.SharedPreferences;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import android.view.View;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Sentence {

  /**
   * Matches __name(key, "a", "b")__ forms: group 1 is the function name, group 2 the value key,
   * group 3 the options without their outer quotes; the dot allows one character after the comma.
   */
  private static final Pattern underscorefunctionpattern =
          Pattern.compile("\\_\\_([a-z]*)\\((.*?),.\"(.*?)\"\\)\\_\\_");
  private static final Pattern functionpattern = Pattern.compile("\\{\\{([a-z]*)\\((.*?),.\"(.*?)\"\\)\\}\\}");
  /**
   * The lookahead keeps gender( and plural( calls out of variable matches, so only the function
   * passes handle them.
   */
  private static final Pattern variablepattern = Pattern.compile("\\{\\{((?!gender\\(|plural\\().*?)\\}\\}");

  private static final Pattern functionpattern_single = Pattern.compile("\\{([a-z]*)\\((.*?),.\"(.*?)\"\\)\\}");
  private static final Pattern variablepattern_single = Pattern.compile("\\{((?!gender\\(|plural\\().*?)\\}");

  private final Map<String, String> keysToValues = new HashMap<>();
  private final SharedPreferences statics;
  private final CharSequence pattern;
  private boolean useUnderscoreFunctions;
  private String formatted;
  private final Language language;

  public static Sentence from(Fragment f, @StringRes int patternResourceId) {
    return from(f.getContext(), patternResourceId);
  }

  public static Sentence from(View v, @StringRes int patternResourceId) {
    return from(v.getContext(), patternResourceId);
  }

  public static String get(Fragment f, @StringRes int patternResourceId) {
    return from(f.getContext(), patternResourceId).format();
  }

  public static String get(View v, @StringRes int patternResourceId) {
    return from(v.getContext(), patternResourceId).format();
  }

  public static String get(Context c, @StringRes int patternResourceId) {
    return from(c, patternResourceId).format();
  }

  public static Sentence from(Context context, @StringRes int patternResourceId) {
    return new Sentence(context, patternResourceId);
  }

  public static Sentence from(Fragment f, String pattern) {
    return from(f.getContext(), pattern);
  }

  public static Sentence from(View v, String pattern) {
    return from(v.getContext(), pattern);
  }

  public static String get(Fragment f, String pattern) {
    return from(f.getContext(), pattern).format();
  }

  public static String get(View v, String pattern) {
    return from(v.getContext(), pattern).format();
  }

  public static String get(Context c, String pattern) {
    return from(c, pattern).format();
  }

  public static Sentence from(Context context, String pattern) {
    return new Sentence(context, pattern);
  }

  private Sentence(Context context, @StringRes int patternResourceId) {
    statics = context.getSharedPreferences("statics", Context.MODE_PRIVATE);
    language = new Language(context);
    pattern = context.getString(patternResourceId);
  }

  private Sentence(Context context, String pattern) {
    statics = context.getSharedPreferences("statics", Context.MODE_PRIVATE);
    language = new Language(context);
    this.pattern = pattern;
  }

  /**
   * Switches format() to the underscore function syntax and skips both brace function patterns.
   */
  public Sentence useUnderscoreFunctions() {
    this.useUnderscoreFunctions = true;
    return this;
  }

  public Sentence put(String key, String value) {
    keysToValues.put(key, value);
    formatted = null;
    return this;
  }

  public Sentence put(String key, int value) {
    keysToValues.put(key, Integer.toString(value));
    formatted = null;
    return this;
  }

  public Sentence put(Map<String, Object> map) {
    for (Map.Entry<String, Object> entry : map.entrySet()) {
      put(entry.getKey(), String.valueOf(entry.getValue()));
    }
    return this;
  }

  public Sentence putAll(Map<String, String> map) {
    keysToValues.putAll(map);
    formatted = null;
    return this;
  }

  public String format() {

    if (formatted != null) return formatted;

    try {

      StringBuffer sb = new StringBuffer(pattern);

      // STATICS
      Map<String, ?> statics = this.statics.getAll();
      for (Map.Entry<String, ?> entry : statics.entrySet()) {
        // Every occurrence of {{key}} is replaced for each stored static, using the value's
        // toString().
        replaceAll(sb, "{{" + entry.getKey() + "}}", entry.getValue()
                .toString());
      }

      // VARIABLES
      Matcher matcher = variablepattern.matcher(pattern);
      // Matches are found on the original pattern while replacements go into the buffer; each
      // match replaces the first remaining copy, so a placeholder written twice is replaced twice.
      // Placeholders whose key was never put stay as written.
      while (matcher.find()) {
        for (String key : keysToValues.keySet()) {
          if (key.equals(matcher.group(1))) {
            replace(sb, matcher.group(0), keysToValues.get(key));
            break;
          }
        }
      }

      // Runs after the double-brace pass, so {{name}} is already gone; on a leftover {{name}} this
      // pattern captures {name, which matches no key.
      matcher = variablepattern_single.matcher(pattern);
      while (matcher.find()) {
        for (String key : keysToValues.keySet()) {
          if (key.equals(matcher.group(1))) {
            replace(sb, matcher.group(0), keysToValues.get(key));
            break;
          }
        }
      }


      // FUNCTIONS
      if (useUnderscoreFunctions) {
        matcher = underscorefunctionpattern.matcher(pattern);
        while (matcher.find()) {
          replaceWithSupportedFunctions(sb, matcher);
        }
      } else {
        matcher = functionpattern.matcher(pattern);
        while (matcher.find()) {
          replaceWithSupportedFunctions(sb, matcher);
        }

        matcher = functionpattern_single.matcher(pattern);
        while (matcher.find()) {
          replaceWithSupportedFunctions(sb, matcher);
        }
      }

      formatted = sb.toString();

    } catch (Exception e) {
      // formatted stays null here, so the next call tries again; a non-numeric plural value ends
      // up here through Float.parseFloat.
      return toString();
    }

    return formatted;
  }

  private void replaceWithSupportedFunctions(StringBuffer sb, Matcher matcher) {

    String value = keysToValues.get(matcher.group(2));
    String entry = matcher.group(0);

    String g3 = matcher.group(3);

    // Splits the options on a quote, comma, quote separator: for {{gender(user, "him", "her")}}
    // group 3 is him", "her, which yields [him, her].
    String[] split = g3.split("\",[ ]*\"");

    // GENDERS
    if (entry.contains("gender(")) {

      // A missing value is treated as male and selects the first option; any value containing
      // "female", in any case, picks the second.
      if (value == null) {
        value = "male";
      }

      try {
        replace(sb, entry, split[(value.toLowerCase().contains("female")) ? 1 : 0]);
      } catch (ArrayIndexOutOfBoundsException e) {
        // A pattern with too few options collapses the whole call to an empty string.
        replace(sb, entry, "");
      }
    }

    // PLURALS
    if (entry.contains("plural(")) {

      // The value is rounded to the nearest integer, so "2.6" becomes 3; a missing value counts as
      // 0.
      int val = (value == null) ? 0 : Math.round(Float.parseFloat(value));

      StringBuffer rsb;

      try {
        // Language decides which option index applies to the count; an index beyond the options
        // falls back to the first one.
        rsb = new StringBuffer(split[language.getPluralIndex(val)]);
      } catch (ArrayIndexOutOfBoundsException e) {
        rsb = new StringBuffer(split[0]);
      }

      // Inside the chosen option, %d becomes the count, %b the count in bold tags and %i the count
      // in italic tags; "%d items" with 3 gives "3 items".
      replaceAll(rsb, "%d", "" + val);
      replaceAll(rsb, "%b", "<b>" + val + "</b>");
      replaceAll(rsb, "%i", "<i>" + val + "</i>");

      replace(sb, entry, rsb.toString());
    }
  }

  public StringBuffer replace(StringBuffer sb, String toReplace, CharSequence replacement) {
    // Replaces only the first occurrence; a missing target or a null replacement leaves the buffer
    // unchanged.
    int index = sb.indexOf(toReplace);
    if (replacement != null && index > -1) {
      sb.replace(index, index + toReplace.length(), replacement.toString());
    }
    return sb;
  }

  public StringBuffer replaceAll(StringBuffer sb, String toReplace, CharSequence replacement) {
    if (replacement != null) {
      final int len = toReplace.length();

      int index;
      // Scans from the end with lastIndexOf, replacing until no occurrence remains; a null
      // replacement skips the loop entirely.
      while ((index = sb.lastIndexOf(toReplace)) != -1) {
        sb.replace(index, index + len, replacement.toString());
      }
    }
    return sb;
  }

  @Override
  public String toString() {
    // Returns the unformatted pattern, which is also what format() falls back to on failure.
    return pattern.toString();
  }
}
