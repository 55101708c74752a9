package com.quarenor.system.translations;

/**
 * The enumerated language codes available for translations.
 * 
 */
public enum Language {
	/**
	 * Names must equal the two-letter locale codes exactly, because TranslationStore resolves them
	 * with valueOf.
	 */
	bg, da, de, el, en, es, et, fi, he, hi, hu, it, nb, nl, no, pt, sq, sv, fr, tl, tr, ar, id, ja, ko, ms, th,
	vi, zh, my, pl, ro, bs, hr, lt, ru, sr, uk, lv, cs, in, sk, sl
}
