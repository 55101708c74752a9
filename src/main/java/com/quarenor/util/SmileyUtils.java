/*
 * Maps text emoticons such as ":-)" or "[ani_bear]" to drawable resources and back, and turns
 * matching text into inline image spans. One shared instance, created on first request, builds all
 * lookup tables and a single regular expression in its constructor, and none of its methods change
 * them afterwards. addSmileySpans runs that expression over a text and attaches an ImageSpan for
 * each hit, using the text-to-small-drawable map. getPlaceHolder goes the other way, from a
 * drawable id to one canonical text, trying the small table before the big one. The two resource
 * arrays give callers the distinct drawable ids.
 */
package com.quarenor.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

import com.quarenor.R;

import java.util.HashMap;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds only lookup tables filled in the private constructor, so every caller of getInstance
 * shares the same maps, pattern and arrays.
 */
public class SmileyUtils
{

	/**
	 * Key-set view of mSmileyToRes, so it is exactly the set of texts the pattern is built from;
	 * it has to be assigned before buildPattern runs, because buildPattern reads it.
	 */
	private Set<String> mSmileyTexts;
	/**
	 * Every recognised text mapped to its small drawable. Several texts share one drawable: ":-("
	 * and ":(" both give emo_sad_small, and ani variants such as "[ani_angel]" reuse
	 * emo_angel_small.
	 */
	private HashMap<String, Integer> mSmileyToRes;
	/**
	 * One alternation of all quoted texts. By construction every match is a key of mSmileyToRes,
	 * and addSmileySpans relies on that when it unboxes the lookup result.
	 */
	private Pattern mPattern;

	/**
	 * Small drawable id to a single text. Where two puts in buildResToSmiley share an id, the
	 * later one wins, so this is not a plain inverse of mSmileyToRes.
	 */
	private HashMap<Integer, String> mResToSmiley;
	/**
	 * Distinct small drawable ids in HashMap iteration order, which is not the order of the puts.
	 */
	private Integer[] mSmileyResources;

	/**
	 * Big drawable id to a single text, with the same later-put-wins rule as mResToSmiley; after
	 * the constructor it is only read as the fallback in getPlaceHolder.
	 */
	private HashMap<Integer, String> mResToBigSmiley;
	/**
	 * Distinct big drawable ids, also in HashMap iteration order.
	 */
	private Integer[] mBigSmileyResources;

	/**
	 * Stays null until the first getInstance call; once set it is not replaced.
	 */
	private static SmileyUtils sInstance = null;

	/**
	 * Creates the shared instance lazily, so the cost of building the tables falls on the first
	 * caller, and returns that same object on every later call.
	 */
	public static SmileyUtils getInstance()
	{
		if (sInstance == null)
		{
			// No Context is needed, because the R.drawable ids are plain int constants, so the
			// tables can be built before any view exists.
			sInstance = new SmileyUtils();
		}
		return sInstance;
	}

	/**
	 * Order matters here. The arrays come from the reverse maps rather than the forward ones, so
	 * each drawable appears once even when several texts point to it.
	 */
	private SmileyUtils()
	{
		// Built first because mSmileyTexts, and through it the pattern, are derived from this map.
		mSmileyToRes = buildSmileyToRes();
		// keySet returns a view rather than a copy, so the set follows the map; nothing in this
		// class changes the map after this point.
		mSmileyTexts = mSmileyToRes.keySet();
		mResToSmiley = buildResToSmiley();
		// toArray with a zero-length array allocates a new Integer[] sized to the key count;
		// HashMap iteration fixes the element order.
		mSmileyResources = mResToSmiley.keySet().toArray(new Integer[0]);

		// The big reverse map supplies mBigSmileyResources and the fallback lookup in
		// getPlaceHolder.
		mResToBigSmiley = buildResToBigSmiley();
		mBigSmileyResources = mResToBigSmiley.keySet().toArray(new Integer[0]);

		// Must come after mSmileyTexts is set, since buildPattern iterates it and it is null
		// before the keySet assignment above.
		mPattern = buildPattern();
	}

	/**
	 * Builds the forward table used for matching. Keys are exact, case-sensitive texts. A second
	 * put with the same key would replace the first drawable, so each text appears once here.
	 */
	private HashMap<String, Integer> buildSmileyToRes()
	{
		HashMap<String, Integer> stringMap = new HashMap<String, Integer>();

		// Each pair of spellings, with and without the hyphen, maps to the same drawable, so ":-("
		// and ":(" render identically.
		stringMap.put(PLACEHOLDER_SAD_1, R.drawable.emo_sad_small);
		stringMap.put(PLACEHOLDER_SAD_2, R.drawable.emo_sad_small);
		stringMap.put(PLACEHOLDER_SMILE_1, R.drawable.emo_smile_small);
		stringMap.put(PLACEHOLDER_SMILE_2, R.drawable.emo_smile_small);
		// "[silly]" joins the two face spellings, so three texts share emo_silly_small.
		stringMap.put(PLACEHOLDER_SILLY_1, R.drawable.emo_silly_small);
		stringMap.put(PLACEHOLDER_SILLY_2, R.drawable.emo_silly_small);
		stringMap.put(PLACEHOLDER_SILLY_3, R.drawable.emo_silly_small);
		stringMap.put(PLACEHOLDER_ANGEL, R.drawable.emo_angel_small);
		stringMap.put(PLACEHOLDER_ANGRY_1, R.drawable.emo_angry_small);
		stringMap.put(PLACEHOLDER_ANGRY_2, R.drawable.emo_angry_small);
		stringMap.put(PLACEHOLDER_ANNOYED, R.drawable.emo_annoyed_small);
		stringMap.put(PLACEHOLDER_BLUSH_1, R.drawable.emo_blush_small);
		stringMap.put(PLACEHOLDER_BLUSH_2, R.drawable.emo_blush_small);
		stringMap.put(PLACEHOLDER_BORING, R.drawable.emo_boring_small);
		stringMap.put(PLACEHOLDER_CAREFREE, R.drawable.emo_carefree_small);
		stringMap.put(PLACEHOLDER_COOL, R.drawable.emo_cool_small);
		stringMap.put(PLACEHOLDER_CRAZY, R.drawable.emo_crazy_small);
		stringMap.put(PLACEHOLDER_CRY_1, R.drawable.emo_cry_small);
		stringMap.put(PLACEHOLDER_CRY_2, R.drawable.emo_cry_small);
		stringMap.put(PLACEHOLDER_DEVIL_LAUGH_1, R.drawable.emo_devil_laugh_small);
		stringMap.put(PLACEHOLDER_DEVIL_LAUGH_2, R.drawable.emo_devil_laugh_small);
		stringMap.put(PLACEHOLDER_DEVIL_SMILE, R.drawable.emo_devil_smile_small);
		stringMap.put(PLACEHOLDER_FOOLS, R.drawable.emo_fools_small);
		stringMap.put(PLACEHOLDER_GEEK, R.drawable.emo_geek_small);
		stringMap.put(PLACEHOLDER_HEY, R.drawable.emo_hey_small);
		stringMap.put(PLACEHOLDER_INNOCENT, R.drawable.emo_innocent_small);
		stringMap.put(PLACEHOLDER_KISSY, R.drawable.emo_kissy_small);
		stringMap.put(PLACEHOLDER_LAUGH_1, R.drawable.emo_laugh_small);
		stringMap.put(PLACEHOLDER_LAUGH_2, R.drawable.emo_laugh_small);
		// "XD" gets its own drawable, separate from the two ":D" spellings above.
		stringMap.put(PLACEHOLDER_LAUGH_XD, R.drawable.emo_laugh_xd_small);
		stringMap.put(PLACEHOLDER_LOVE, R.drawable.emo_love_small);
		stringMap.put(PLACEHOLDER_MEOW, R.drawable.emo_meow_small);
		stringMap.put(PLACEHOLDER_MINISHOCK, R.drawable.emo_minishock_small);
		stringMap.put(PLACEHOLDER_OFFENDED, R.drawable.emo_offended_small);
		stringMap.put(PLACEHOLDER_PLEASE, R.drawable.emo_please_small);
		stringMap.put(PLACEHOLDER_SICK, R.drawable.emo_sick_small);
		stringMap.put(PLACEHOLDER_SILENT_CRY, R.drawable.emo_silent_cry_small);
		stringMap.put(PLACEHOLDER_SLEEPING, R.drawable.emo_sleeping_small);
		stringMap.put(PLACEHOLDER_SPEECHLESS, R.drawable.emo_speechless_small);
		stringMap.put(PLACEHOLDER_SUPERSHOCK_1, R.drawable.emo_supershock_small);
		stringMap.put(PLACEHOLDER_SUPERSHOCK_2, R.drawable.emo_supershock_small);
		stringMap.put(PLACEHOLDER_SURPRISED_1, R.drawable.emo_surprised_small);
		stringMap.put(PLACEHOLDER_SURPRISED_2, R.drawable.emo_surprised_small);
		stringMap.put(PLACEHOLDER_TEASING, R.drawable.emo_teasing_small);
		stringMap.put(PLACEHOLDER_THANKYOU, R.drawable.emo_thankyou_small);
		stringMap.put(PLACEHOLDER_TOTAL_SHOCK, R.drawable.emo_total_shock_small);
		stringMap.put(PLACEHOLDER_WINK_1, R.drawable.emo_wink_small);
		stringMap.put(PLACEHOLDER_WINK_2, R.drawable.emo_wink_small);
		stringMap.put(PLACEHOLDER_ZIPIT, R.drawable.emo_zipit_small);
		stringMap.put(PLACEHOLDER_HEART, R.drawable.emo_heart_small);
		stringMap.put(PLACEHOLDER_WHY_THANK_YOU, R.drawable.emo_why_thank_you_small);
		stringMap.put(PLACEHOLDER_OH, R.drawable.emo_oh_small);
		stringMap.put(PLACEHOLDER_JAMES, R.drawable.emo_james_small);
		stringMap.put(PLACEHOLDER_GHOST, R.drawable.emo_ghost_small);

		// Each rv text gets its own drawable; the two wink texts differ, emo_rv_wink_small versus
		// emo_rv_wink_2_small.
		stringMap.put(PLACEHOLDER_RV_CONFUSED, R.drawable.emo_rv_confused_small);
		stringMap.put(PLACEHOLDER_RV_IN_LOVE, R.drawable.emo_rv_in_love_small);
		stringMap.put(PLACEHOLDER_RV_LOL, R.drawable.emo_rv_lol_small);
		stringMap.put(PLACEHOLDER_RV_MAD, R.drawable.emo_rv_mad_small);
		stringMap.put(PLACEHOLDER_RV_SAD, R.drawable.emo_rv_sad_small);
		stringMap.put(PLACEHOLDER_RV_SLEEPING, R.drawable.emo_rv_sleeping_small);
		stringMap.put(PLACEHOLDER_RV_SMILE, R.drawable.emo_rv_smile_small);
		stringMap.put(PLACEHOLDER_RV_SMILES, R.drawable.emo_rv_smiles_small);
		stringMap.put(PLACEHOLDER_RV_SMILING, R.drawable.emo_rv_smiling_small);
		stringMap.put(PLACEHOLDER_RV_WAITING, R.drawable.emo_rv_waiting_small);
		stringMap.put(PLACEHOLDER_RV_WINK_1, R.drawable.emo_rv_wink_small);
		stringMap.put(PLACEHOLDER_RV_WINK_2, R.drawable.emo_rv_wink_2_small);

		// Seven ani texts reuse plain drawables. For instance, "[ani_fubar]" shows emo_crazy_small
		// and "[ani_hi]" shows emo_hey_small; the other eleven have drawables of their own.
		stringMap.put(PLACEHOLDER_ANI_ANGEL, R.drawable.emo_angel_small);
		stringMap.put(PLACEHOLDER_ANI_BEAR, R.drawable.emo_ani_bear_small);
		stringMap.put(PLACEHOLDER_ANI_BLUSH, R.drawable.emo_blush_small);
		stringMap.put(PLACEHOLDER_ANI_BROKENHEART, R.drawable.emo_ani_brokenheart_small);
		stringMap.put(PLACEHOLDER_ANI_CAKE, R.drawable.emo_ani_cake_small);
		stringMap.put(PLACEHOLDER_ANI_CALL, R.drawable.emo_ani_call_small);
		stringMap.put(PLACEHOLDER_ANI_CLAPPING, R.drawable.emo_ani_clapping_small);
		stringMap.put(PLACEHOLDER_ANI_FLOWER, R.drawable.emo_ani_flower_small);
		stringMap.put(PLACEHOLDER_ANI_FUBAR, R.drawable.emo_crazy_small);
		stringMap.put(PLACEHOLDER_ANI_HEART, R.drawable.emo_heart_small);
		stringMap.put(PLACEHOLDER_ANI_HI, R.drawable.emo_hey_small);
		stringMap.put(PLACEHOLDER_ANI_INLOVE, R.drawable.emo_love_small);
		stringMap.put(PLACEHOLDER_ANI_ITWASNTME, R.drawable.emo_innocent_small);
		stringMap.put(PLACEHOLDER_ANI_KISS, R.drawable.emo_ani_kiss_small);
		stringMap.put(PLACEHOLDER_ANI_MAKEUP, R.drawable.emo_ani_makeup_small);
		stringMap.put(PLACEHOLDER_ANI_MUSCLE, R.drawable.emo_ani_muscle_small);
		stringMap.put(PLACEHOLDER_ANI_ROCK, R.drawable.emo_ani_rock_small);
		stringMap.put(PLACEHOLDER_ANI_WHEW, R.drawable.emo_ani_whew_small);

		return stringMap;
	}

	private HashMap<String, Integer> buildBigSmileyToRes()
	{
		HashMap<String, Integer> stringMap = new HashMap<String, Integer>();

		stringMap.put(PLACEHOLDER_SAD_1, R.drawable.emo_sad_big);
		stringMap.put(PLACEHOLDER_SAD_2, R.drawable.emo_sad_big);
		stringMap.put(PLACEHOLDER_SMILE_1, R.drawable.emo_smile_big);
		stringMap.put(PLACEHOLDER_SMILE_2, R.drawable.emo_smile_big);
		stringMap.put(PLACEHOLDER_SILLY_1, R.drawable.emo_silly_big);
		stringMap.put(PLACEHOLDER_SILLY_2, R.drawable.emo_silly_big);
		stringMap.put(PLACEHOLDER_SILLY_3, R.drawable.emo_silly_big);
		stringMap.put(PLACEHOLDER_ANGEL, R.drawable.emo_angel_big);
		stringMap.put(PLACEHOLDER_ANGRY_1, R.drawable.emo_angry_big);
		stringMap.put(PLACEHOLDER_ANGRY_2, R.drawable.emo_angry_big);
		stringMap.put(PLACEHOLDER_ANNOYED, R.drawable.emo_annoyed_big);
		stringMap.put(PLACEHOLDER_BLUSH_1, R.drawable.emo_blush_big);
		stringMap.put(PLACEHOLDER_BLUSH_2, R.drawable.emo_blush_big);
		stringMap.put(PLACEHOLDER_BORING, R.drawable.emo_boring_big);
		stringMap.put(PLACEHOLDER_CAREFREE, R.drawable.emo_carefree_big);
		stringMap.put(PLACEHOLDER_COOL, R.drawable.emo_cool_big);
		stringMap.put(PLACEHOLDER_CRAZY, R.drawable.emo_crazy_big);
		stringMap.put(PLACEHOLDER_CRY_1, R.drawable.emo_cry_big);
		stringMap.put(PLACEHOLDER_CRY_2, R.drawable.emo_cry_big);
		stringMap.put(PLACEHOLDER_DEVIL_LAUGH_1, R.drawable.emo_devil_laugh_big);
		stringMap.put(PLACEHOLDER_DEVIL_LAUGH_2, R.drawable.emo_devil_laugh_big);
		stringMap.put(PLACEHOLDER_DEVIL_SMILE, R.drawable.emo_devil_smile_big);
		stringMap.put(PLACEHOLDER_FOOLS, R.drawable.emo_fools_big);
		stringMap.put(PLACEHOLDER_GEEK, R.drawable.emo_geek_big);
		stringMap.put(PLACEHOLDER_HEY, R.drawable.emo_hey_big);
		stringMap.put(PLACEHOLDER_INNOCENT, R.drawable.emo_innocent_big);
		stringMap.put(PLACEHOLDER_KISSY, R.drawable.emo_kissy_big);
		stringMap.put(PLACEHOLDER_LAUGH_1, R.drawable.emo_laugh_big);
		stringMap.put(PLACEHOLDER_LAUGH_2, R.drawable.emo_laugh_big);
		stringMap.put(PLACEHOLDER_LAUGH_XD, R.drawable.emo_laugh_xd_big);
		stringMap.put(PLACEHOLDER_LOVE, R.drawable.emo_love_big);
		stringMap.put(PLACEHOLDER_MEOW, R.drawable.emo_meow_big);
		stringMap.put(PLACEHOLDER_MINISHOCK, R.drawable.emo_minishock_big);
		stringMap.put(PLACEHOLDER_OFFENDED, R.drawable.emo_offended_big);
		stringMap.put(PLACEHOLDER_PLEASE, R.drawable.emo_please_big);
		stringMap.put(PLACEHOLDER_SICK, R.drawable.emo_sick_big);
		stringMap.put(PLACEHOLDER_SILENT_CRY, R.drawable.emo_silent_cry_big);
		stringMap.put(PLACEHOLDER_SLEEPING, R.drawable.emo_sleeping_big);
		stringMap.put(PLACEHOLDER_SPEECHLESS, R.drawable.emo_speechless_big);
		stringMap.put(PLACEHOLDER_SUPERSHOCK_1, R.drawable.emo_supershock_big);
		stringMap.put(PLACEHOLDER_SUPERSHOCK_2, R.drawable.emo_supershock_big);
		stringMap.put(PLACEHOLDER_SURPRISED_1, R.drawable.emo_surprised_big);
		stringMap.put(PLACEHOLDER_SURPRISED_2, R.drawable.emo_surprised_big);
		stringMap.put(PLACEHOLDER_TEASING, R.drawable.emo_teasing_big);
		stringMap.put(PLACEHOLDER_THANKYOU, R.drawable.emo_thankyou_big);
		stringMap.put(PLACEHOLDER_TOTAL_SHOCK, R.drawable.emo_total_shock_big);
		stringMap.put(PLACEHOLDER_WINK_1, R.drawable.emo_wink_big);
		stringMap.put(PLACEHOLDER_WINK_2, R.drawable.emo_wink_big);
		stringMap.put(PLACEHOLDER_ZIPIT, R.drawable.emo_zipit_big);
		stringMap.put(PLACEHOLDER_HEART, R.drawable.emo_heart_big);
		stringMap.put(PLACEHOLDER_WHY_THANK_YOU, R.drawable.emo_why_thank_you_big);
		stringMap.put(PLACEHOLDER_OH, R.drawable.emo_oh_big);
		stringMap.put(PLACEHOLDER_JAMES, R.drawable.emo_james_big);
		stringMap.put(PLACEHOLDER_GHOST, R.drawable.emo_ghost_big);

		stringMap.put(PLACEHOLDER_RV_CONFUSED, R.drawable.emo_rv_confused_big);
		stringMap.put(PLACEHOLDER_RV_IN_LOVE, R.drawable.emo_rv_in_love_big);
		stringMap.put(PLACEHOLDER_RV_LOL, R.drawable.emo_rv_lol_big);
		stringMap.put(PLACEHOLDER_RV_MAD, R.drawable.emo_rv_mad_big);
		stringMap.put(PLACEHOLDER_RV_SAD, R.drawable.emo_rv_sad_big);
		stringMap.put(PLACEHOLDER_RV_SLEEPING, R.drawable.emo_rv_sleeping_big);
		stringMap.put(PLACEHOLDER_RV_SMILE, R.drawable.emo_rv_smile_big);
		stringMap.put(PLACEHOLDER_RV_SMILES, R.drawable.emo_rv_smiles_big);
		stringMap.put(PLACEHOLDER_RV_SMILING, R.drawable.emo_rv_smiling_big);
		stringMap.put(PLACEHOLDER_RV_WAITING, R.drawable.emo_rv_waiting_big);
		stringMap.put(PLACEHOLDER_RV_WINK_1, R.drawable.emo_rv_wink_big);
		stringMap.put(PLACEHOLDER_RV_WINK_2, R.drawable.emo_rv_wink_2_big);

		stringMap.put(PLACEHOLDER_ANI_ANGEL, R.drawable.emo_angel_big);
		stringMap.put(PLACEHOLDER_ANI_BEAR, R.drawable.emo_ani_bear_big);
		stringMap.put(PLACEHOLDER_ANI_BLUSH, R.drawable.emo_blush_big);
		stringMap.put(PLACEHOLDER_ANI_BROKENHEART, R.drawable.emo_ani_brokenheart_big);
		stringMap.put(PLACEHOLDER_ANI_CAKE, R.drawable.emo_ani_cake_big);
		stringMap.put(PLACEHOLDER_ANI_CALL, R.drawable.emo_ani_call_big);
		stringMap.put(PLACEHOLDER_ANI_CLAPPING, R.drawable.emo_ani_clapping_big);
		stringMap.put(PLACEHOLDER_ANI_FLOWER, R.drawable.emo_ani_flower_big);
		stringMap.put(PLACEHOLDER_ANI_FUBAR, R.drawable.emo_crazy_big);
		stringMap.put(PLACEHOLDER_ANI_HEART, R.drawable.emo_heart_big);
		stringMap.put(PLACEHOLDER_ANI_HI, R.drawable.emo_hey_big);
		stringMap.put(PLACEHOLDER_ANI_INLOVE, R.drawable.emo_love_big);
		stringMap.put(PLACEHOLDER_ANI_ITWASNTME, R.drawable.emo_innocent_big);
		stringMap.put(PLACEHOLDER_ANI_KISS, R.drawable.emo_ani_kiss_big);
		stringMap.put(PLACEHOLDER_ANI_MAKEUP, R.drawable.emo_ani_makeup_big);
		stringMap.put(PLACEHOLDER_ANI_MUSCLE, R.drawable.emo_ani_muscle_big);
		stringMap.put(PLACEHOLDER_ANI_ROCK, R.drawable.emo_ani_rock_big);
		stringMap.put(PLACEHOLDER_ANI_WHEW, R.drawable.emo_ani_whew_big);

		return stringMap;
	}

	/**
	 * Builds the reverse table. HashMap.put replaces the value for an existing key, so the text
	 * kept for a drawable is the one written last. emo_angel_small is first set to "(a)" and then
	 * to "[ani_angel]", so getPlaceHolder returns "[ani_angel]" for it.
	 */
	private HashMap<Integer, String> buildResToSmiley()
	{
		HashMap<Integer, String> stringMap = new HashMap<Integer, String>();

		// Only one spelling per drawable is listed, ":-(" and not ":(", because a key holds a
		// single text.
		stringMap.put(R.drawable.emo_sad_small, PLACEHOLDER_SAD_1);
		stringMap.put(R.drawable.emo_smile_small, PLACEHOLDER_SMILE_1);
		stringMap.put(R.drawable.emo_silly_small, PLACEHOLDER_SILLY_1);
		stringMap.put(R.drawable.emo_angel_small, PLACEHOLDER_ANGEL);
		stringMap.put(R.drawable.emo_angry_small, PLACEHOLDER_ANGRY_1);
		stringMap.put(R.drawable.emo_annoyed_small, PLACEHOLDER_ANNOYED);
		stringMap.put(R.drawable.emo_blush_small, PLACEHOLDER_BLUSH_1);
		stringMap.put(R.drawable.emo_boring_small, PLACEHOLDER_BORING);
		stringMap.put(R.drawable.emo_carefree_small, PLACEHOLDER_CAREFREE);
		stringMap.put(R.drawable.emo_cool_small, PLACEHOLDER_COOL);
		stringMap.put(R.drawable.emo_crazy_small, PLACEHOLDER_CRAZY);
		stringMap.put(R.drawable.emo_cry_small, PLACEHOLDER_CRY_1);
		stringMap.put(R.drawable.emo_devil_laugh_small, PLACEHOLDER_DEVIL_LAUGH_1);
		stringMap.put(R.drawable.emo_devil_smile_small, PLACEHOLDER_DEVIL_SMILE);
		stringMap.put(R.drawable.emo_fools_small, PLACEHOLDER_FOOLS);
		stringMap.put(R.drawable.emo_geek_small, PLACEHOLDER_GEEK);
		stringMap.put(R.drawable.emo_hey_small, PLACEHOLDER_HEY);
		stringMap.put(R.drawable.emo_innocent_small, PLACEHOLDER_INNOCENT);
		stringMap.put(R.drawable.emo_kissy_small, PLACEHOLDER_KISSY);
		stringMap.put(R.drawable.emo_laugh_small, PLACEHOLDER_LAUGH_1);
		stringMap.put(R.drawable.emo_laugh_xd_small, PLACEHOLDER_LAUGH_XD);
		stringMap.put(R.drawable.emo_love_small, PLACEHOLDER_LOVE);
		stringMap.put(R.drawable.emo_meow_small, PLACEHOLDER_MEOW);
		stringMap.put(R.drawable.emo_minishock_small, PLACEHOLDER_MINISHOCK);
		stringMap.put(R.drawable.emo_offended_small, PLACEHOLDER_OFFENDED);
		stringMap.put(R.drawable.emo_please_small, PLACEHOLDER_PLEASE);
		stringMap.put(R.drawable.emo_sick_small, PLACEHOLDER_SICK);
		stringMap.put(R.drawable.emo_silent_cry_small, PLACEHOLDER_SILENT_CRY);
		stringMap.put(R.drawable.emo_sleeping_small, PLACEHOLDER_SLEEPING);
		stringMap.put(R.drawable.emo_speechless_small, PLACEHOLDER_SPEECHLESS);
		stringMap.put(R.drawable.emo_supershock_small, PLACEHOLDER_SUPERSHOCK_1);
		stringMap.put(R.drawable.emo_surprised_small, PLACEHOLDER_SURPRISED_1);
		stringMap.put(R.drawable.emo_teasing_small, PLACEHOLDER_TEASING);
		stringMap.put(R.drawable.emo_thankyou_small, PLACEHOLDER_THANKYOU);
		stringMap.put(R.drawable.emo_total_shock_small, PLACEHOLDER_TOTAL_SHOCK);
		stringMap.put(R.drawable.emo_wink_small, PLACEHOLDER_WINK_1);
		stringMap.put(R.drawable.emo_zipit_small, PLACEHOLDER_ZIPIT);
		stringMap.put(R.drawable.emo_heart_small, PLACEHOLDER_HEART);
		stringMap.put(R.drawable.emo_why_thank_you_small, PLACEHOLDER_WHY_THANK_YOU);
		stringMap.put(R.drawable.emo_oh_small, PLACEHOLDER_OH);
		stringMap.put(R.drawable.emo_james_small, PLACEHOLDER_JAMES);
		stringMap.put(R.drawable.emo_ghost_small, PLACEHOLDER_GHOST);

		stringMap.put(R.drawable.emo_rv_confused_small, PLACEHOLDER_RV_CONFUSED);
		stringMap.put(R.drawable.emo_rv_in_love_small, PLACEHOLDER_RV_IN_LOVE);
		stringMap.put(R.drawable.emo_rv_lol_small, PLACEHOLDER_RV_LOL);
		stringMap.put(R.drawable.emo_rv_mad_small, PLACEHOLDER_RV_MAD);
		stringMap.put(R.drawable.emo_rv_sad_small, PLACEHOLDER_RV_SAD);
		stringMap.put(R.drawable.emo_rv_sleeping_small, PLACEHOLDER_RV_SLEEPING);
		stringMap.put(R.drawable.emo_rv_smile_small, PLACEHOLDER_RV_SMILE);
		stringMap.put(R.drawable.emo_rv_smiles_small, PLACEHOLDER_RV_SMILES);
		stringMap.put(R.drawable.emo_rv_smiling_small, PLACEHOLDER_RV_SMILING);
		stringMap.put(R.drawable.emo_rv_waiting_small, PLACEHOLDER_RV_WAITING);
		stringMap.put(R.drawable.emo_rv_wink_small, PLACEHOLDER_RV_WINK_1);
		stringMap.put(R.drawable.emo_rv_wink_2_small, PLACEHOLDER_RV_WINK_2);

		// The puts for angel, blush, crazy, heart, hey, love and innocent overwrite the texts set
		// for those drawables in the first block; the remaining eleven ani puts add new keys.
		stringMap.put(R.drawable.emo_angel_small, PLACEHOLDER_ANI_ANGEL);
		stringMap.put(R.drawable.emo_ani_bear_small, PLACEHOLDER_ANI_BEAR);
		stringMap.put(R.drawable.emo_blush_small, PLACEHOLDER_ANI_BLUSH);
		stringMap.put(R.drawable.emo_ani_brokenheart_small, PLACEHOLDER_ANI_BROKENHEART);
		stringMap.put(R.drawable.emo_ani_cake_small, PLACEHOLDER_ANI_CAKE);
		stringMap.put(R.drawable.emo_ani_call_small, PLACEHOLDER_ANI_CALL);
		stringMap.put(R.drawable.emo_ani_clapping_small, PLACEHOLDER_ANI_CLAPPING);
		stringMap.put(R.drawable.emo_ani_flower_small, PLACEHOLDER_ANI_FLOWER);
		stringMap.put(R.drawable.emo_crazy_small, PLACEHOLDER_ANI_FUBAR);
		stringMap.put(R.drawable.emo_heart_small, PLACEHOLDER_ANI_HEART);
		stringMap.put(R.drawable.emo_hey_small, PLACEHOLDER_ANI_HI);
		stringMap.put(R.drawable.emo_love_small, PLACEHOLDER_ANI_INLOVE);
		stringMap.put(R.drawable.emo_innocent_small, PLACEHOLDER_ANI_ITWASNTME);
		stringMap.put(R.drawable.emo_ani_kiss_small, PLACEHOLDER_ANI_KISS);
		stringMap.put(R.drawable.emo_ani_makeup_small, PLACEHOLDER_ANI_MAKEUP);
		stringMap.put(R.drawable.emo_ani_muscle_small, PLACEHOLDER_ANI_MUSCLE);
		stringMap.put(R.drawable.emo_ani_rock_small, PLACEHOLDER_ANI_ROCK);
		stringMap.put(R.drawable.emo_ani_whew_small, PLACEHOLDER_ANI_WHEW);

		return stringMap;
	}

	/**
	 * Same construction as buildResToSmiley over the big drawables, with the same later-put-wins
	 * rule. emo_crazy_big ends up mapped to "[ani_fubar]", not "[crazy]".
	 */
	private HashMap<Integer, String> buildResToBigSmiley()
	{
		HashMap<Integer, String> stringMap = new HashMap<Integer, String>();

		stringMap.put(R.drawable.emo_sad_big, PLACEHOLDER_SAD_1);
		stringMap.put(R.drawable.emo_smile_big, PLACEHOLDER_SMILE_1);
		stringMap.put(R.drawable.emo_silly_big, PLACEHOLDER_SILLY_1);
		stringMap.put(R.drawable.emo_angel_big, PLACEHOLDER_ANGEL);
		stringMap.put(R.drawable.emo_angry_big, PLACEHOLDER_ANGRY_1);
		stringMap.put(R.drawable.emo_annoyed_big, PLACEHOLDER_ANNOYED);
		stringMap.put(R.drawable.emo_blush_big, PLACEHOLDER_BLUSH_1);
		stringMap.put(R.drawable.emo_boring_big, PLACEHOLDER_BORING);
		stringMap.put(R.drawable.emo_carefree_big, PLACEHOLDER_CAREFREE);
		stringMap.put(R.drawable.emo_cool_big, PLACEHOLDER_COOL);
		stringMap.put(R.drawable.emo_crazy_big, PLACEHOLDER_CRAZY);
		stringMap.put(R.drawable.emo_cry_big, PLACEHOLDER_CRY_1);
		stringMap.put(R.drawable.emo_devil_laugh_big, PLACEHOLDER_DEVIL_LAUGH_1);
		stringMap.put(R.drawable.emo_devil_smile_big, PLACEHOLDER_DEVIL_SMILE);
		stringMap.put(R.drawable.emo_fools_big, PLACEHOLDER_FOOLS);
		stringMap.put(R.drawable.emo_geek_big, PLACEHOLDER_GEEK);
		stringMap.put(R.drawable.emo_hey_big, PLACEHOLDER_HEY);
		stringMap.put(R.drawable.emo_innocent_big, PLACEHOLDER_INNOCENT);
		stringMap.put(R.drawable.emo_kissy_big, PLACEHOLDER_KISSY);
		stringMap.put(R.drawable.emo_laugh_big, PLACEHOLDER_LAUGH_1);
		stringMap.put(R.drawable.emo_laugh_xd_big, PLACEHOLDER_LAUGH_XD);
		stringMap.put(R.drawable.emo_love_big, PLACEHOLDER_LOVE);
		stringMap.put(R.drawable.emo_meow_big, PLACEHOLDER_MEOW);
		stringMap.put(R.drawable.emo_minishock_big, PLACEHOLDER_MINISHOCK);
		stringMap.put(R.drawable.emo_offended_big, PLACEHOLDER_OFFENDED);
		stringMap.put(R.drawable.emo_please_big, PLACEHOLDER_PLEASE);
		stringMap.put(R.drawable.emo_sick_big, PLACEHOLDER_SICK);
		stringMap.put(R.drawable.emo_silent_cry_big, PLACEHOLDER_SILENT_CRY);
		stringMap.put(R.drawable.emo_sleeping_big, PLACEHOLDER_SLEEPING);
		stringMap.put(R.drawable.emo_speechless_big, PLACEHOLDER_SPEECHLESS);
		stringMap.put(R.drawable.emo_supershock_big, PLACEHOLDER_SUPERSHOCK_1);
		stringMap.put(R.drawable.emo_surprised_big, PLACEHOLDER_SURPRISED_1);
		stringMap.put(R.drawable.emo_teasing_big, PLACEHOLDER_TEASING);
		stringMap.put(R.drawable.emo_thankyou_big, PLACEHOLDER_THANKYOU);
		stringMap.put(R.drawable.emo_total_shock_big, PLACEHOLDER_TOTAL_SHOCK);
		stringMap.put(R.drawable.emo_wink_big, PLACEHOLDER_WINK_1);
		stringMap.put(R.drawable.emo_zipit_big, PLACEHOLDER_ZIPIT);
		stringMap.put(R.drawable.emo_heart_big, PLACEHOLDER_HEART);
		stringMap.put(R.drawable.emo_why_thank_you_big, PLACEHOLDER_WHY_THANK_YOU);
		stringMap.put(R.drawable.emo_oh_big, PLACEHOLDER_OH);
		stringMap.put(R.drawable.emo_james_big, PLACEHOLDER_JAMES);
		stringMap.put(R.drawable.emo_ghost_big, PLACEHOLDER_GHOST);

		stringMap.put(R.drawable.emo_rv_confused_big, PLACEHOLDER_RV_CONFUSED);
		stringMap.put(R.drawable.emo_rv_in_love_big, PLACEHOLDER_RV_IN_LOVE);
		stringMap.put(R.drawable.emo_rv_lol_big, PLACEHOLDER_RV_LOL);
		stringMap.put(R.drawable.emo_rv_mad_big, PLACEHOLDER_RV_MAD);
		stringMap.put(R.drawable.emo_rv_sad_big, PLACEHOLDER_RV_SAD);
		stringMap.put(R.drawable.emo_rv_sleeping_big, PLACEHOLDER_RV_SLEEPING);
		stringMap.put(R.drawable.emo_rv_smile_big, PLACEHOLDER_RV_SMILE);
		stringMap.put(R.drawable.emo_rv_smiles_big, PLACEHOLDER_RV_SMILES);
		stringMap.put(R.drawable.emo_rv_smiling_big, PLACEHOLDER_RV_SMILING);
		stringMap.put(R.drawable.emo_rv_waiting_big, PLACEHOLDER_RV_WAITING);
		stringMap.put(R.drawable.emo_rv_wink_big, PLACEHOLDER_RV_WINK_1);
		stringMap.put(R.drawable.emo_rv_wink_2_big, PLACEHOLDER_RV_WINK_2);

		// As in the small table, the puts for shared big drawables replace the texts written for
		// them in the first block.
		stringMap.put(R.drawable.emo_angel_big, PLACEHOLDER_ANI_ANGEL);
		stringMap.put(R.drawable.emo_ani_bear_big, PLACEHOLDER_ANI_BEAR);
		stringMap.put(R.drawable.emo_blush_big, PLACEHOLDER_ANI_BLUSH);
		stringMap.put(R.drawable.emo_ani_brokenheart_big, PLACEHOLDER_ANI_BROKENHEART);
		stringMap.put(R.drawable.emo_ani_cake_big, PLACEHOLDER_ANI_CAKE);
		stringMap.put(R.drawable.emo_ani_call_big, PLACEHOLDER_ANI_CALL);
		stringMap.put(R.drawable.emo_ani_clapping_big, PLACEHOLDER_ANI_CLAPPING);
		stringMap.put(R.drawable.emo_ani_flower_big, PLACEHOLDER_ANI_FLOWER);
		stringMap.put(R.drawable.emo_crazy_big, PLACEHOLDER_ANI_FUBAR);
		stringMap.put(R.drawable.emo_heart_big, PLACEHOLDER_ANI_HEART);
		stringMap.put(R.drawable.emo_hey_big, PLACEHOLDER_ANI_HI);
		stringMap.put(R.drawable.emo_love_big, PLACEHOLDER_ANI_INLOVE);
		stringMap.put(R.drawable.emo_innocent_big, PLACEHOLDER_ANI_ITWASNTME);
		stringMap.put(R.drawable.emo_ani_kiss_big, PLACEHOLDER_ANI_KISS);
		stringMap.put(R.drawable.emo_ani_makeup_big, PLACEHOLDER_ANI_MAKEUP);
		stringMap.put(R.drawable.emo_ani_muscle_big, PLACEHOLDER_ANI_MUSCLE);
		stringMap.put(R.drawable.emo_ani_rock_big, PLACEHOLDER_ANI_ROCK);
		stringMap.put(R.drawable.emo_ani_whew_big, PLACEHOLDER_ANI_WHEW);

		return stringMap;
	}

	/**
	 * Joins every text into one capturing group of alternatives, "(t1|t2|...|tn)". Alternatives
	 * come in HashMap iteration order. No text here is a prefix of another: bracketed texts end at
	 * their only "]", and the face texts differ before either ends. So that order does not change
	 * which text matches at a given position.
	 */
	private Pattern buildPattern()
	{
		// The capacity is only a starting size. Every quoted text is at least six characters, so
		// the StringBuilder grows as they are appended.
		StringBuilder patternString = new StringBuilder(mSmileyTexts.size() * 3);
		patternString.append('(');
		for (String s : mSmileyTexts)
		{
			// Pattern.quote wraps each text in \Q...\E, so regex characters such as the
			// parentheses in "(a)", the "$" in ":-$" or the backslash in ":-\" are matched
			// literally.
			patternString.append(Pattern.quote(s));
			// A separator follows every text, including the last; the replace below swaps that
			// final "|" for the closing parenthesis.
			patternString.append('|');
		}
		// Needs at least one text. With none, the opening parenthesis itself would be replaced,
		// leaving ")", which Pattern.compile rejects. The set built here always has entries.
		patternString.replace(patternString.length() - 1, patternString.length(), ")");

		// Compiled without flags or word boundaries, so matching is case-sensitive and ignores
		// word edges. ":-o" stays plain text, ":-O" matches, and "XDR" gets an image over its
		// first two characters.
		return Pattern.compile(patternString.toString());
	}

	/**
	 * Convenience overload that aligns each image with the bottom of the line.
	 */
	public CharSequence addSmileySpans(Context context, CharSequence text)
	{
		return addSmileySpans(context, text, DynamicDrawableSpan.ALIGN_BOTTOM);
	}

	/**
	 * Returns a SpannableStringBuilder copy of text with one ImageSpan per match. Matches are
	 * found left to right without overlap: "hi :-) XD" gets spans over 3..6 and 7..9.
	 */
	public CharSequence addSmileySpans(Context context, CharSequence text, int iconSpanVerticalAlignment)
	{
		// An empty text gives an empty builder, and the loop below does not run; a text with no
		// match comes back as an unstyled copy.
		SpannableStringBuilder builder = new SpannableStringBuilder(text);

		// The matcher reads the original text while spans go on the copy. The offsets line up
		// because the copy has the same characters, and nothing in the loop changes its length.
		Matcher matcher = mPattern.matcher(text);
		while (matcher.find())
		{
			// matcher.group() is exactly one of the quoted keys, so the lookup finds a value and
			// unboxing it to int does not meet null.
			int resId = mSmileyToRes.get(matcher.group());
			// ImageSpan loads the drawable through the given Context and draws it in place of the
			// matched characters, which remain in the text. SPAN_EXCLUSIVE_EXCLUSIVE keeps text
			// inserted right before or after a match outside the span.
			builder.setSpan(new ImageSpan(context, resId, iconSpanVerticalAlignment), matcher.start(), matcher.end(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		// Declared as CharSequence but is a SpannableStringBuilder, so callers can still add or
		// remove spans on it.
		return builder;
	}

	/**
	 * Maps a drawable id back to its text, trying the small table and then the big one; an id in
	 * neither gives null. For emo_smile_big the small lookup is null, so the result is ":-)" from
	 * the big table.
	 */
	public String getPlaceHolder(Integer resId)
	{
		// When the small table has the id it is queried twice; both calls give the same value,
		// since the maps do not change.
		return mResToSmiley.get(resId) == null ? mResToBigSmiley.get(resId) : mResToSmiley.get(resId);
	}

	/**
	 * Returns the array held by the instance itself, not a copy, so every caller works on the same
	 * array.
	 */
	public Integer[] getSmileysResources()
	{
		return mSmileyResources;
	}

	/**
	 * Shares its array in the same way as getSmileysResources, over the big drawable ids.
	 */
	public Integer[] getBigSmileysResources()
	{
		return mBigSmileyResources;
	}

	/**
	 * The texts below are what users type, compared character for character. They are static
	 * constants, so they are set before any instance is built, even though they are declared after
	 * the methods that use them.
	 */
	private static final String PLACEHOLDER_SAD_1 = ":-(";
	private static final String PLACEHOLDER_SAD_2 = ":(";

	private static final String PLACEHOLDER_SMILE_1 = ":-)";
	private static final String PLACEHOLDER_SMILE_2 = ":)";

	/**
	 * Lowercase p only: ":-P" does not match, because the pattern is case-sensitive.
	 */
	private static final String PLACEHOLDER_SILLY_1 = ":-p";
	private static final String PLACEHOLDER_SILLY_2 = ":p";
	/**
	 * Bracketed words match only together with their brackets, so the word "silly" alone stays
	 * plain text.
	 */
	private static final String PLACEHOLDER_SILLY_3 = "[silly]";

	private static final String PLACEHOLDER_ANGEL = "(a)";

	private static final String PLACEHOLDER_ANGRY_1 = ":#";
	private static final String PLACEHOLDER_ANGRY_2 = ":-#";

	/**
	 * The Java escape stands for one backslash, so users type three characters: colon, hyphen,
	 * backslash.
	 */
	private static final String PLACEHOLDER_ANNOYED = ":-\\";

	private static final String PLACEHOLDER_BLUSH_1 = ":-$";
	private static final String PLACEHOLDER_BLUSH_2 = ":$";

	private static final String PLACEHOLDER_BORING = "[boring]";

	private static final String PLACEHOLDER_CAREFREE = "[carefree]";

	private static final String PLACEHOLDER_COOL = "(h)";

	private static final String PLACEHOLDER_CRAZY = "[crazy]";

	private static final String PLACEHOLDER_CRY_1 = ";-(";
	private static final String PLACEHOLDER_CRY_2 = ";(";

	private static final String PLACEHOLDER_DEVIL_LAUGH_1 = "[devil_laugh]";
	/**
	 * Maps to the same drawable as the underscore form; this spelling contains exactly one space,
	 * and the quoted pattern requires exactly that.
	 */
	private static final String PLACEHOLDER_DEVIL_LAUGH_2 = "[devil laugh]";

	private static final String PLACEHOLDER_DEVIL_SMILE = "(6)";

	private static final String PLACEHOLDER_FOOLS = "[fools]";

	private static final String PLACEHOLDER_GEEK = "[geek]";

	private static final String PLACEHOLDER_HEY = "[hey]";

	private static final String PLACEHOLDER_INNOCENT = "[innocent]";

	private static final String PLACEHOLDER_KISSY = "(k)";

	private static final String PLACEHOLDER_LAUGH_1 = ":D";
	private static final String PLACEHOLDER_LAUGH_2 = ":-D";

	/**
	 * The only text made solely of letters, so it is also found inside ordinary uppercase words.
	 */
	private static final String PLACEHOLDER_LAUGH_XD = "XD";

	private static final String PLACEHOLDER_LOVE = "(l)";

	private static final String PLACEHOLDER_MEOW = "[meow]";

	private static final String PLACEHOLDER_MINISHOCK = "[minishock]";

	private static final String PLACEHOLDER_OFFENDED = "[offended]";

	private static final String PLACEHOLDER_PLEASE = "[please]";

	private static final String PLACEHOLDER_SICK = "[sick]";

	private static final String PLACEHOLDER_SILENT_CRY = "[silent_cry]";

	private static final String PLACEHOLDER_SLEEPING = "[sleeping]";

	private static final String PLACEHOLDER_SPEECHLESS = "[speechless]";

	/**
	 * The pipe would mean alternation in a bare regex; quoting keeps it a literal character within
	 * the joined pattern.
	 */
	private static final String PLACEHOLDER_SUPERSHOCK_1 = ":-|";
	private static final String PLACEHOLDER_SUPERSHOCK_2 = ":|";

	private static final String PLACEHOLDER_SURPRISED_1 = ":-O";
	private static final String PLACEHOLDER_SURPRISED_2 = ":O";

	private static final String PLACEHOLDER_TEASING = "[teasing]";

	private static final String PLACEHOLDER_THANKYOU = "[thankyou]";

	private static final String PLACEHOLDER_TOTAL_SHOCK = "[total_shock]";

	private static final String PLACEHOLDER_WINK_1 = ";-)";
	private static final String PLACEHOLDER_WINK_2 = ";)";

	private static final String PLACEHOLDER_ZIPIT = "[zipit]";

	private static final String PLACEHOLDER_HEART = "[heart]";

	private static final String PLACEHOLDER_WHY_THANK_YOU = "[why_thank_you]";

	private static final String PLACEHOLDER_OH = "[oh]";

	private static final String PLACEHOLDER_JAMES = "[james]";

	private static final String PLACEHOLDER_GHOST = "[ghost]";

	/**
	 * The rv and ani texts below share a bracketed prefix_name form; each appears in the forward
	 * table and, through its drawable, as a value in both reverse tables.
	 */
	private static final String PLACEHOLDER_RV_CONFUSED = "[rv_confused]";

	private static final String PLACEHOLDER_RV_IN_LOVE = "[rv_in_love]";

	private static final String PLACEHOLDER_RV_LOL = "[rv_lol]";

	private static final String PLACEHOLDER_RV_MAD = "[rv_mad]";

	private static final String PLACEHOLDER_RV_SAD = "[rv_sad]";

	private static final String PLACEHOLDER_RV_SLEEPING = "[rv_sleeping]";

	private static final String PLACEHOLDER_RV_SMILE = "[rv_smile]";

	private static final String PLACEHOLDER_RV_SMILES = "[rv_smiles]";

	private static final String PLACEHOLDER_RV_SMILING = "[rv_smiling]";

	private static final String PLACEHOLDER_RV_WAITING = "[rv_waiting]";

	private static final String PLACEHOLDER_RV_WINK_1 = "[rv_wink]";
	/**
	 * Differs from "[rv_wink]" before the closing bracket, so neither text is a prefix of the
	 * other, and each maps to its own drawable.
	 */
	private static final String PLACEHOLDER_RV_WINK_2 = "[rv_wink_2]";

	private static final String PLACEHOLDER_ANI_ANGEL = "[ani_angel]";

	private static final String PLACEHOLDER_ANI_BEAR = "[ani_bear]";

	private static final String PLACEHOLDER_ANI_BLUSH = "[ani_blush]";

	private static final String PLACEHOLDER_ANI_BROKENHEART = "[ani_brokenheart]";

	private static final String PLACEHOLDER_ANI_CAKE = "[ani_cake]";

	private static final String PLACEHOLDER_ANI_CALL = "[ani_call]";

	private static final String PLACEHOLDER_ANI_CLAPPING = "[ani_clapping]";

	private static final String PLACEHOLDER_ANI_FLOWER = "[ani_flower]";

	/**
	 * Shows the crazy drawable; because the reverse tables keep the last put, getPlaceHolder
	 * returns this text for that drawable instead of "[crazy]".
	 */
	private static final String PLACEHOLDER_ANI_FUBAR = "[ani_fubar]";

	private static final String PLACEHOLDER_ANI_HEART = "[ani_heart]";

	private static final String PLACEHOLDER_ANI_HI = "[ani_hi]";

	private static final String PLACEHOLDER_ANI_INLOVE = "[ani_inlove]";

	/**
	 * Shares the innocent drawable, and it is also this text, not "[innocent]", that
	 * getPlaceHolder returns for that id.
	 */
	private static final String PLACEHOLDER_ANI_ITWASNTME = "[ani_itwasntme]";

	private static final String PLACEHOLDER_ANI_KISS = "[ani_kiss]";

	private static final String PLACEHOLDER_ANI_MAKEUP = "[ani_makeup]";

	private static final String PLACEHOLDER_ANI_MUSCLE = "[ani_muscle]";

	private static final String PLACEHOLDER_ANI_ROCK = "[ani_rock]";

	/**
	 * Like the other ani texts with their own drawables, its small and big ids are new keys in the
	 * reverse tables, so getPlaceHolder returns this text for either id.
	 */
	private static final String PLACEHOLDER_ANI_WHEW = "[ani_whew]";

}
