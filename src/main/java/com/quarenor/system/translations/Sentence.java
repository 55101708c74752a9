package com.quarenor.system.translations;

import com.calveren.core.system.translations.TranslationServiceException;
import com.quarenor.system.logging.Timber;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility class to sanitize and format translations from a pattern against a map of keys and values
 *
 */
public class Sentence {
	private final CharSequence pattern;
	/**
	 * Group 1 is the variable name; names starting with gender( or plural( are left to the
	 * function pattern.
	 */
	private static Pattern variablepattern = Pattern.compile("\\{\\{((?!gender\\(|plural\\().*?)\\}\\}");
	/**
	 * For {{plural(count, "one","many")}}, group 1 is plural, group 2 is count and group 3 is
	 * one","many. The single dot takes the one character between the comma and the quote.
	 */
	private static Pattern functionpattern = Pattern.compile("\\{\\{([a-z]*)\\((.*?),.\"(.*?)\"\\)\\}\\}");
	/**
	 * Same groups as functionpattern, delimited by double underscores.
	 */
	private static Pattern underscorefunctionpattern = Pattern.compile("\\_\\_([a-z]*)\\((.*?),.\"(.*?)\"\\)\\_\\_");

	private Map<String, String> keysToValues;
	private String formatted;
	private boolean useUnderscoreFunctions;

	private Sentence(CharSequence s) {
		this.pattern = s;
		keysToValues = new HashMap<String, String>();
	}

	/**
	 * Creates a new sentence translation parser
	 * 
	 * @param s The CharSequence representation of the sentence
	 * 
	 * @return A {@link Sentence} object which can hold a map of keys to values
	 */
	public static Sentence from(CharSequence s) {
		return new Sentence(s);
	}

	/**
	 * Configures the {@link Sentence} parser to match double underscore functions such as __plural(%p, "me", "us")__
	 * instead of double-curly brace functions.
	 * 
	 * @return This {@link Sentence} object
	 */
	public Sentence useUnderscoreFunctions() {
		useUnderscoreFunctions  = true;
		return this;
	}

	/**
	 * Creates a new sentence translation parser
	 * 
	 * @param id The resource id of the translation
	 * 
	 * @return A {@link Sentence} object which can hold a map of keys to values
	 */
	public static Sentence from(int id) {
		return from(TranslationStore.getString(id));
	}

	/**
	 * Creates and formats the translation in one go and returns the {@link String} representation
	 * 
	 * @param id The resource id of the translation
	 * 
	 * @return The formatted translation
	 */
	public static String get(int id) {
		return from(TranslationStore.getString(id)).format();
	}

	/**
	 * Add a key to value pair to the {@link Map}
	 * 
	 * @param key The name of the variable (as in <b>{{name}}</b>) you want to replace in the translations
	 * @param value The value to insert into the translations
	 * 
	 * @return The {@link Sentence} object to keep building keys and values
	 */
	public Sentence put(String key, String value) {
		keysToValues.put(key, value);
		// Clears the cached result so the next format() uses the new value.
		formatted = null;
		return this;
	}

	/**
	 * Add a key to value pair to the {@link Map}
	 * 
	 * @param key The name of the variable (as in <b>{{name}}</b>) you want to replace in the translations
	 * @param value The value to insert into the translations
	 * 
	 * @return The {@link Sentence} object to keep building keys and values
	 */
	public Sentence put(String key, int value) {
		keysToValues.put(key, Integer.toString(value));
		formatted = null;
		return this;
	}

	/**
	 * Add key-value pairs to the {@link Map}
	 * 
	 * @param store The key-value pairs to insert into the translation
	 * 
	 * @return The {@link Sentence} object to keep building keys and values
	 */
	public Sentence put(Map<String, Object> store) {
		for (Entry<String, Object> entry : store.entrySet()) {
			put(entry.getKey(), String.valueOf(entry.getValue()));
		}
		return this;
	}

	/**
	 * Format the stored pattern with the overrides and the stored keys and values
	 */
	public String format() {
		// The result is cached until a put() changes the values.
		if (formatted == null) {
			try {
				StringBuffer translation = new StringBuffer(pattern);
				// Overrides replace every occurrence in the buffer before the variables are filled
				// in.
				for (Entry<String, String> entry : TranslationStore.getOverrides().entrySet()) {
					replaceAll(translation, "{{"+entry.getKey()+"}}", entry.getValue());
				}
				// Matches are found in the original pattern, not the buffer. Each match replaces
				// the next remaining occurrence, and unknown keys stay as literal {{name}}.
				Matcher matcher = variablepattern.matcher(pattern);
				/**
				 * Replace the plain {{variable}} placeholders with their stored values.
				 */
				while (matcher.find()) {
					for (String key : keysToValues.keySet()) {
						if (key.equals(matcher.group(1))) {
							replace(translation, matcher.group(0), keysToValues.get(key));
							break;
						}
					}
				}
				matcher =  useUnderscoreFunctions ? underscorefunctionpattern.matcher(pattern) : functionpattern.matcher(pattern);
				/**
				 * Now we parse the special functions we have set up
				 */
				while (matcher.find()) {
					String value = keysToValues.get(matcher.group(2));
					String function = matcher.group(0);
					// The options one","many split into [one, many].
					String[] options = matcher.group(3).split("\",[ ]*\"");
					if ("gender".equals(matcher.group(1))) {
						// A missing gender counts as male (options[0]). Any value containing
						// "female", in any case, picks options[1].
						if (value == null) {
							value = "male";
						}
						try {
							replace(translation, function, value.toLowerCase().contains("female") ? options[1] : options[0]);
						} catch (ArrayIndexOutOfBoundsException e) {
							// With fewer than two options, the placeholder is removed and
							// reported.
							replace(translation, function, "");
							reportException(e);
						}

					}
					if ("plural".equals(matcher.group(1))) {
						// A missing count is 0. A non-numeric value throws into the outer catch.
						int count = value == null ? 0 : Integer.valueOf(value);
						StringBuffer method;
						try {
							method = new StringBuffer(options[getPluralIndex(count)]);
						} catch (ArrayIndexOutOfBoundsException e) {
							// A plural index beyond the given options falls back to the first
							// option.
							method = new StringBuffer(options[0]);
							reportException(e);
						}
					
						// For count 3, "%b photos" becomes "<b>3</b> photos".
						replaceAll(method, "%d", ""+count);
						replaceAll(method, "%b", "<b>"+count+"</b>");
						replaceAll(method, "%i", "<i>"+count+"</i>");
						replace(translation, function, method.toString());
					}
				}

				formatted = translation.toString();
			} catch (Exception e) {
				reportException(e);
				// On any error the unformatted pattern is returned and nothing is cached, so the
				// next call tries again.
				return this.toString();
			}
		}
		return formatted;
	}

	private void reportException(Exception e) {
		String clarification = "(" + TranslationStore.language + ") Problem with translation \"" + pattern + "\". Map contains ";
		clarification = keysToValues.isEmpty() ? clarification+"nothing." : clarification;
		for (Entry<String, String> entries : keysToValues.entrySet()) {
	        clarification += entries.getKey() + " -> " + entries.getValue() + ". ";
	    }
		Timber.e(new TranslationServiceException(clarification, e), clarification);
	}

	/**
	 * Replace the first occurring <b>toReplace</b> argument with the <b>replacement</b>
	 * , using StringBuffers
	 */
	public StringBuffer replace(StringBuffer buf, String toReplace, CharSequence replacement) {
		// A null replacement or an absent target leaves the buffer unchanged.
		int index = buf.indexOf(toReplace);
		if (replacement != null && index > -1) {
			buf.replace(index, index + toReplace.length(), replacement.toString());
		}
		return buf;
	}

	/**
	 * Replace all occurrences of the <b>toReplace</b> argument with the <b>replacement</b>
	 * . Like {@link String#replace(java.lang.CharSequence, java.lang.CharSequence)}, but with StringBuffers
	 */
	public StringBuffer replaceAll(StringBuffer buf, String toReplace, CharSequence replacement) {
		// Searches from the end on each pass. The replacement must not contain toReplace, or the
		// loop never ends.
		int index = -1;
		if (replacement != null) {
			do {
				index = buf.lastIndexOf(toReplace);
				if (index != -1) {
					buf.replace(index, index + toReplace.length(), replacement.toString());
				} else {
					break;
				}
			} while (true);
		}
		return buf;
	}

	/**
	 * Returns the option index for count in the current language. A null or unlisted language
	 * (e.g. ja, zh) always gives 0. Examples: ru 21→0, 22→1, 11→2; ar 105→3, 111→4, 100→5; lv 0→2;
	 * sl 102→1.
	 */
	private int getPluralIndex(int count) {
		return getPluralIndex(TranslationStore.language, count);
	}

	/** The option index for count in the given language (M's l18n sentences use it too). */
	public static int getPluralIndex(Language language, int count) {
		int plural = 0;
		
		if (language != null) {
			switch (language) {
				// one, other
				case bg:
				case da:
				case de:
				case el:
				case en:
				case es:
				case et:
				case fi:
				case he:
				case hi:
				case hu:
				case it:
				case nb:
				case nl:
				case no:
				case pt:
				case sq:
				case sv:
					plural = count == 1 ? 0 : 1;
					break;
				// French: 0 and 1 are singular, > 1 is plural
				// Same for Filipino and Turkish
				case fr:
				case tl:
				case tr:
					plural = count <= 1 ? 0 : 1;
					break;
				case ar: // Arabic:
					plural = count == 0 ? 0 : count == 1 ? 1 : count == 2 ? 2 : count % 100 >= 3 && count % 100 <= 10 ? 3 : count % 100 >= 11 ? 4 : 5;
					break;
				case pl: // Polish:
					plural = count == 1 ? 0 : count % 10 >= 2 && count % 10 <= 4 && (count % 100 < 10 || count % 100 >= 20) ? 1 : 2;
					break;
				case ro: // Romanian:
					plural = count == 1 ? 0 : (count == 0 || (count % 100 > 0 && count % 100 < 20)) ? 1 : 2;
					break;
				case bs: // one, few, many
				case hr:
				case lt:
				case ru:
				case sr:
				case uk:
					plural = count % 10 == 1 && count % 100 != 11 ? 0 : count % 10 >= 2 && count % 10 <= 4 && (count % 100 < 10 || count % 100 >= 20) ? 1 : 2;
					break;
				case lv: // Latvian: one, many, zero
					plural = count % 10 == 1 && count % 100 != 11 ? 0 : count != 0 ? 1 : 2;
					break;
				case cs:
				case sk: // one, few, many
					plural = count == 1 ? 0 : count >= 2 && count <= 4 ? 1 : 2;
					break;
				case sl: // Slovenian: singular, dual, few, other
					plural = count % 100 == 1 ? 0 : count % 100 == 2 ? 1 : count % 100 == 3 || count % 100 == 4 ? 2 : 3;
					break;
			}
		}

		return plural;
	}

	@Override
	public String toString() {
		return pattern.toString();
	}
}
