package com.calveren.core.system.translations;

/**
 * Constants are lowercase language codes matched in Sentence.getPluralIndex. A constant without a
 * case there, such as in, gets plural index 0.
 */
public enum Language {
	
	bg, da, de, el, en, es, et, fi, he, hi, hu, it, nb, nl, no, pt, sq, sv,

	// French
	fr,

	// Filipino, Turkish
	tl, tr,

	// Arabic, Bahasa Indonesia, Japanese, Korean, Malay, Thai, Vietnamese, Chinese
	ar, id, ja, ko, ms, th, vi, zh,

	// Burmese, Polish, Romanian
	my, pl, ro,

	// Bosnian, Croatian, Lithuanian, Russian, Serbian
	bs, hr, lt, ru, sr,
	
	// Ukrainian, Latvian, Czech, Indonesian (legacy code), Slovak
	uk, lv, cs, in, sk,
	
	// Slovenian
	sl
}
