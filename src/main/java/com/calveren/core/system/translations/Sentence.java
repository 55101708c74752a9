package com.calveren.core.system.translations;

import com.quarenor.system.logging.Timber;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Model class representing a sentence that has needs to have itself translated. It uses double-curly brackets
 * to define the variables that can be replaced by other strings.
 */
public class Sentence {

	private final CharSequence pattern; // Original pattern with format variables
    private String formatted; // Formatted pattern, references pattern
	private Map<String, String> keysToValues;
	
	/**
	 * Groups are 1 the function name, 2 the variable key and 3 the raw choices. {{plural(count,
	 * "item", "items")}} gives plural, count and item", "items. The single . after the comma needs
	 * exactly one character, usually a space, before the first quote.
	 */
	private static Pattern functionpattern = Pattern.compile("\\{\\{([a-z]*)\\((.*?),.\"(.*?)\"\\)\\}\\}");
	/**
	 * Same groups with __ delimiters instead of {{ }}. Used only after useUnderscoreFunctions().
	 */
	private static Pattern underscorefunctionpattern = Pattern.compile("\\_\\_([a-z]*)\\((.*?),.\"(.*?)\"\\)\\_\\_");
	/**
	 * Matches {{name}} but not {{gender(...)}} or {{plural(...)}}. Group 1 is the key.
	 */
	private static Pattern variablepattern = Pattern.compile("\\{\\{((?!gender\\(|plural\\().*?)\\}\\}");
	private boolean useUnderscoreFunctions;
	
	private Sentence(CharSequence pattern) {
		this.pattern = pattern;
		this.keysToValues = new HashMap<String, String>();
	}

	public static Sentence from(CharSequence pattern) {
		return new Sentence(pattern);
	}
	
	public Sentence useUnderscoreFunctions() {
		this.useUnderscoreFunctions = true;
		return this;
	}
	
	public static Sentence from(int patternResourceId) {
		return from(TranslationStore.getString(patternResourceId));
	}
	
	/**
     * Convenience method to do everything necessary to get translated, generally in place string. If parsing gets out of control, 
     * an exception handler has been provided
     * 
     * @param patternResourceId int defining a string resource in the translations
     * @return String result of the Sentence.from method
     */
    public static String get(int patternResourceId) {
    	return from(TranslationStore.getString(patternResourceId)).format();
    }
	
	/**
	 * Method to create a key, and put a value into the mapping. Note that using this method will clear out any 
	 * cached version of the formatted pattern.
	 * @param key String to be mapped to a value
	 * @param value String that will be stuck in at its place
	 * @return Sentence back to allow for chaining
	 */
	public Sentence put(String key, String value) {
		keysToValues.put(key, value);
		// Any new value invalidates the cached result, so format() rebuilds it.
		formatted = null;
		return this;
	}
	
	public Sentence put(String key, int value) {
		keysToValues.put(key, Integer.toString(value));
		formatted = null;
		return this;
	}
	
	public Sentence put(Map<String, Object> map) {
		for (final Map.Entry<String, Object> entry : map.entrySet()) {
			put(entry.getKey(), String.valueOf(entry.getValue()));
		}
		return this;
	}
	
	/**
     * Returns a formatted string containing the original pattern with variables replaced with String.valueOf() of args.
     * 
     * @return formatted string
     */
    public String format() {

    	if (formatted == null) {

    		// All manipulations are done on a StringBuffer copy of the pattern
    		try {	
    			StringBuffer sb = new StringBuffer(pattern);
	    		// Overrides are applied to the whole buffer first. An override key equal to a
	    		// put() key therefore wins, and the later variable pass finds nothing left to
	    		// replace.
	    		HashMap<String,String> overrideTranslations = TranslationStore.getOverrides();
	            
	            // This will check for overrides
	            for (Map.Entry<String, String> entry : overrideTranslations.entrySet()) {
	            	replaceAll(sb, "{{"+entry.getKey()+"}}", entry.getValue());
	            }

	            // First find all happy vanilla variables and replace them
	            Matcher m = variablepattern.matcher(pattern);
	            // Matches run over the original pattern, not the buffer, so text inserted by
	            // overrides or values is never scanned again. Each match replaces the first
	            // remaining occurrence in the buffer. A {{key}} with no put() value stays as
	            // written.
	            while (m.find()) {
	            	for(String key : keysToValues.keySet()) {
	            		if(key.equals(m.group(1))) {
	            			replace(sb, m.group(0), keysToValues.get(key));
	            			break;
	            		}
	            	}
	            }

	    		if(useUnderscoreFunctions) {
	    			m = underscorefunctionpattern.matcher(pattern);
	    		} else {
	    			m = functionpattern.matcher(pattern);
	    		}

	            // Now repeat for functions
	            while (m.find()) {
	            	// Because we're using matchers we have to pull values ahead of time; otherwise we lose our
	            	// place in the find() call
	            	String var = keysToValues.get(m.group(2));
	            	String original = m.group(0);
	            	String choicesString = m.group(3);
	            	// Splits on quote, comma, optional spaces, quote. For example, item", "items
	            	// gives item and items.
	            	String[] choices = choicesString.split("\",[ ]*\"");

	            	// Do gender stuff first; male is the default
	            	if("gender".equals(m.group(1))) {
		            	if(var == null) {
		            		var = "male";
		            	}
		            	try {
		            		// A value containing female in any letter case picks the second
		            		// choice. Anything else, including a missing value, picks the first.
		            		replace(sb, original, choices[var.toLowerCase().contains("female") ? 1 : 0]);
		            	} catch(ArrayIndexOutOfBoundsException aiex) {
		            		replace(sb, original, "");
		            		reportException(aiex);
		            	}
	            	}

	            	if("plural".equals(m.group(1))) {
		            	// Same pattern as gender
		            	int val;
		            	
		            	if(var == null) {
		            		val = 0;
		            	} else {
		            		// A non-numeric value throws NumberFormatException. The outer catch
		            		// handles it, and format() returns the raw pattern.
		            		val = Integer.valueOf(var); // Parse it as an int
		            	}

		            	StringBuffer replacesb;
		            	
		            	try {
			            	replacesb = new StringBuffer(choices[getPluralIndex(val)]);
		            	} catch(ArrayIndexOutOfBoundsException aiex) {
			            	// If there are fewer choices than the language needs, the first choice
			            	// is used and the pattern is logged.
			            	replacesb = new StringBuffer(choices[0]);
			            	reportException(aiex);
		            	}
		            	
		            	// With val 3, %d becomes 3, %b becomes <b>3</b> and %i becomes <i>3</i>.
		            	replaceAll(replacesb, "%d", "" + val);
		            	replaceAll(replacesb, "%b", "<b>"+val+"</b>");
		            	replaceAll(replacesb, "%i", "<i>"+val+"</i>");

		            	// Now replace this instance of the plural in
		            	replace(sb, original, replacesb.toString());
	            	}
	            }

	    		// done
	    		formatted = sb.toString();
    		} catch(Exception e) {
    			reportException(e);
    			// formatted stays null here, so the next call tries again.
    			return toString(); // If all else fails, return the whole format
    		}
    	}
    	// Return the string
        return formatted;
    }
    
    private void reportException(Exception e) {
    	// The message carries the language, the raw pattern and every put() pair.
    	String exString = "("+TranslationStore.language+") Problem with translation \""+pattern+"\". Map contains ";
    	if(keysToValues.isEmpty()) {
			exString += "nothing.";
		} else {
			for(Map.Entry<String, String> e2 : keysToValues.entrySet()) {
				exString += e2.getKey() + " -> " + e2.getValue() + ". ";
			}
		}
        TranslationServiceException ex = new TranslationServiceException(exString, e);
        Timber.e(ex, exString);
    }
    
    public StringBuffer replace(StringBuffer sb, String key, CharSequence value) {
    	// Replaces only the first occurrence. A null value or an absent key leaves the buffer
    	// unchanged.
    	int i = sb.indexOf(key);
    	if(value != null && i > -1) {
    		sb.replace(i, key.length()+i, value.toString());
    	}
    	return sb;
    }
    
    public StringBuffer replaceAll(StringBuffer sb, String key, CharSequence value) {
    	if(value != null) {
    		while(true) {
    			// Scans from the end and repeats until key no longer occurs. A null value leaves
    			// the buffer unchanged.
    			int j = sb.lastIndexOf(key);
    			if(j == -1) {
    				break;
    			}
    	    	sb.replace(j, key.length()+j, value.toString());
    		}
    	}
    	return sb;
    }

    /**
     * Method for determining the index of the plural form to use for a number, based on the plural rules of
     * the current language.
     * 
     * @param plural a plural number to compute the reference index for
     * @return an integer that represents the returned index
     */
	private int getPluralIndex(int plural) {
		// With no language set, every count maps to index 0.
		if (TranslationStore.language != null) {
			switch (TranslationStore.language) {
				case bg: // Bulgarian
				case da: // Danish
				case de: // German
				case el: // Greek
				case en: // English
				case es: // Spanish
				case et: // Estonian
				case fi: // Finnish
				case he: // Hebrew
				case hi: // Hindi
				case hu: // Hungarian
				case it: // Italian
				case nb: // Norwegian (Bokmal)
				case nl: // Dutch
				case no: // Norwegian (Nynorsk)
				case pt: // Portuguese
				case sq: // Albanian
				case sv: // Swedish
					return plural == 1 ? 0 : 1;
				case fr: // French
				case tl: // Filipino/Tagalog
				case tr: // Turkish
					// Here 0 takes the singular form: 0 and 1 give 0, and 2 gives 1.
					return plural > 1 ? 1 : 0;
				case ar: // Arabic
					// Arabic uses six forms. 105 gives 3 because 105 % 100 = 5, 111 gives 4, and
					// 100 gives 5.
					if(plural == 0) {
						return 0;
					} else if(plural == 1) {
						return 1;
					} else if(plural == 2) {
						return 2;
					} else if(plural % 100 >= 3 && plural % 100 <= 10) {
						return 3;
					} else if(plural % 100 >= 11) {
						return 4;
					} else {
						return 5;
					}
				case id: // Bahasa Indonesian
				case ja: // Japanese
				case ko: // Korean
				case ms: // Malay
				case th: // Thai
				case vi: // Vietnamese
				case zh: // Chinese
				case my: // Burmese
					return 0;
				case pl: // Polish
					// Polish examples: 1 gives 0, 22 gives 1, and 12 and 5 give 2.
					if(plural == 1) {
						return 0;
					} else if(plural % 10 >= 2 && plural % 10 <= 4 && (plural % 100 < 10 || plural % 100 >= 20)) {
						return 1;
					} else {
						return 2;
					}
				case ro: // Romanian
					if(plural == 1) {
						return 0;
					} else if(plural == 0 || (plural % 100 > 0 && plural % 100 < 20)) {
						return 1;
					} else {
						return 2;
					}
				case bs: // Bosnian
				case hr: // Croatian
				case lt: // Lithuanian
				case ru: // Russian
				case sr: // Serbian
				case uk: // Ukrainian
					// Examples: 21 gives 0, 22 gives 1, and 11, 12 and 25 give 2.
					if (plural % 10 == 1 && plural % 100 != 11) {
						return 0;
					} else if (plural % 10 >= 2 && plural % 10 <= 4 && (plural % 100 < 10 || plural % 100 >= 20)) {
						return 1;
					} else {
						return 2;
					}
				case lv: // Latvian
					// Latvian examples: 21 gives 0, 0 gives 2, and 11 gives 1.
					if(plural % 10 == 1 && plural % 100 != 11) {
						return 0;
					} else if(plural == 0) {
						return 2;
					} else {
						return 1;
					}
				case cs: // Czech
				case sk: // Slovak
					if(plural == 1) {
						return 0;
					} else if(plural >= 2 && plural <= 4) {
						return 1;
					} else {
						return 2;
					}
				case sl: // Slovenian
					// Keyed on the last two digits: 101 gives 0, 102 gives 1, 104 gives 2, and 5
					// gives 3.
					if (plural % 100 == 1) {
						return 0;
					} else if (plural % 100 == 2) {
						return 1;
					} else if (plural % 100 == 3 || plural % 100 == 4) {
						return 2;
					} else {
						return 3;
					}
				default:
					return 0;
			}
		}
		return 0;
	}
    
	/**
	 * Returns the raw pattern, before any substitutions
	 */
	@Override
    public String toString() {
        return pattern.toString();
    }

}
