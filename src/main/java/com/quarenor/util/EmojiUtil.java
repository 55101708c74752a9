/*
 * Turns text emoticons and bracketed tags into Unicode emoji strings. A static block fills one
 * lookup table once, when the class loads, and then freezes it. addEmoji walks every entry and
 * replaces each literal occurrence of that entry's key in the given text with its value. Several
 * keys share one value, so different spellings of the same mood end up as the same character.
 */
package com.quarenor.util;

import android.content.Context;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class EmojiUtil {
	/**
	 * Each key is the literal text to find and each value is the emoji text that replaces it,
	 * written as UTF-16 escapes; the table is read-only once the static block ends.
	 */
	private static final Map<String, String> UTFMAP;
	static {
		Map<String, String> aMap = new HashMap<String, String>();
		// Keys are matched case-sensitively, so both the bare form and the hyphen form of each
		// face are listed; ":o" and ":-O" also differ in case, so ":O" or ":-o" stay unchanged.
		aMap.put(":(", "\ud83d\ude1e");
		aMap.put(":-(", "\ud83d\ude1e");
		aMap.put(":)", "\ud83d\ude0a");
		aMap.put(":-)", "\ud83d\ude0a");
		aMap.put(":-p", "\ud83d\ude1b");
		aMap.put(":p", "\ud83d\ude1b");
		aMap.put("(a)", "\ud83d\ude07");
		aMap.put(":#", "\ud83d\ude21");
		aMap.put(":-#", "\ud83d\ude21");
		aMap.put(":\\", "\ud83d\ude15");
		aMap.put(":-\\", "\ud83d\ude15");
		aMap.put(":$", "\ud83d\ude0a");
		aMap.put(":-$", "\ud83d\ude0a");
		aMap.put("(h)", "\ud83d\ude0e");
		aMap.put(";(", "\ud83d\ude2d");
		aMap.put(";-(", "\ud83d\ude2d");
		aMap.put("(6)", "\ud83d\udc7f");
		aMap.put("(k)", "\ud83d\ude18");
		aMap.put(":D", "\ud83d\ude04");
		aMap.put(":-D", "\ud83d\ude04");
		aMap.put("XD", "\ud83d\ude01");
		aMap.put("(l)", "\ud83d\ude01");
		aMap.put(":|", "\ud83d\ude27");
		aMap.put(":-|", "\ud83d\ude27");
		aMap.put(":o", "\ud83d\ude26");
		aMap.put(":-O", "\ud83d\ude26");
		aMap.put(";)", "\ud83d\ude09");
		aMap.put(";-)", "\ud83d\ude09");

		// Bracketed names match only with both brackets, so a plain word such as heart inside a
		// message is never replaced.
		aMap.put("[boring]", "\ud83d\ude2e");
		aMap.put("[carefree]", "\ud83d\ude00");
		aMap.put("[crazy]", "\ud83d\ude1c");
		aMap.put("[devil_laugh]", "\ud83d\ude08");
		aMap.put("[fools]", "\ud83d\ude06");
		aMap.put("[geek]", "\ud83d\ude37");
		aMap.put("[ghost]", "\ud83d\udc7b");
		aMap.put("[hey]", "\ud83d\ude00");
		aMap.put("[innocent]", "\ud83d\ude10");
		aMap.put("[james]", "\ud83d\ude0e");
		aMap.put("[meow]", "\ud83d\ude0f");
		aMap.put("[minishock]", "\ud83d\ude31");
		aMap.put("[offended]", "\ud83d\ude12");
		aMap.put("[oh]", "\ud83d\ude2e");
		aMap.put("[please]", "\ud83d\ude0c");
		aMap.put("[sick]", "\ud83d\ude37");
		aMap.put("[silent_cry]", "\ud83d\ude22");
		aMap.put("[silly]", "\ud83d\ude1d");
		aMap.put("[sleeping]", "\ud83d\ude34");
		aMap.put("[speechless]", "\ud83d\ude2f");
		aMap.put("[teasing]", "\ud83d\ude1b");
		aMap.put("[thankyou]", "\ud83d\ude0a");
		aMap.put("[total_shock]", "\ud83d\ude31");
		aMap.put("[zipit]", "\ud83d\ude36");

		aMap.put("[heart]", "\u2764\ufe0f");
		aMap.put("[why_thank_you]", "\ud83d\ude0a");

		// This is a space-separated alias of "[devil_laugh]" above, mapped to the same value so
		// that either spelling converts.
		aMap.put("[devil laugh]", "\ud83d\ude08");

		aMap.put("[rv_confused]", "\ud83d\ude15");
		aMap.put("[rv_in_love]", "\ud83d\ude0d");
		aMap.put("[rv_lol]", "\ud83d\ude03");
		aMap.put("[rv_mad]", "\ud83d\ude21");
		aMap.put("[rv_sad]", "\ud83d\ude22");
		aMap.put("[rv_sleeping]", "\ud83d\ude34");
		aMap.put("[rv_smile]", "\ud83d\ude00");
		aMap.put("[rv_smiles]", "\ud83d\ude04");
		aMap.put("[rv_smiling]", "\ud83d\ude01");
		aMap.put("[rv_waiting]", "\ud83d\ude12");
		aMap.put("[rv_wink_2]", "\ud83d\ude1c");
		aMap.put("[rv_wink]", "\ud83d\ude09");

		aMap.put("[ani_angel]", "\ud83d\ude07");
		aMap.put("[ani_bear]", "\ud83d\udc3b");
		aMap.put("[ani_blush]", "\ud83d\ude0a");
		aMap.put("[ani_brokenheart]", "\ud83d\udc94");
		aMap.put("[ani_cake]", "\ud83c\udf82");
		aMap.put("[ani_call]", "\ud83d\ude2e");
		aMap.put("[ani_clapping]", "\ud83d\udc4f");
		aMap.put("[ani_flower]", "\ud83c\udf39");
		aMap.put("[ani_fubar]", "\ud83d\ude1c");
		aMap.put("[ani_heart]", "\u2764\ufe0f");
		aMap.put("[ani_hi]", "\ud83d\udc4b");
		aMap.put("[ani_inlove]", "\ud83d\ude0d");
		aMap.put("[ani_itwasntme]", "\ud83d\ude07");
		aMap.put("[ani_kiss]", "\ud83d\ude18");
		aMap.put("[ani_makeup]", "\ud83d\ude18");
		aMap.put("[ani_muscle]", "\ud83d\udcaa");
		aMap.put("[ani_rock]", "\ud83c\udfb8");
		aMap.put("[ani_whew]", "\ud83d\ude33");

		// Wrapping the map makes any later put throw UnsupportedOperationException, so the table
		// cannot change after class initialisation.
		UTFMAP = Collections.unmodifiableMap(aMap);
	}

	  /**
	   * Returns a new String; text must not be null, because the first replaceAll call would throw
	   * NullPointerException. Entries come from a HashMap, so the order in which keys are tried is
	   * unspecified, and each entry costs one full scan of the text.
	   */
	  public static CharSequence addEmoji(Context context, String text) {
		  for (Map.Entry<String, String> entry : UTFMAP.entrySet()) {
			    // Pattern.quote makes characters such as (, ), $, | and \ in the keys match
			    // literally instead of acting as regex syntax; without it "(a)" would match any
			    // lone "a".
			    text = text.replaceAll(Pattern.quote(entry.getKey()),entry.getValue());
			}

		  return text;
	  }
}
