/*
 * Describes the three photo albums with their server code and the string and array resources used
 * to label them, list their rules and offer moving a photo into them. An album is resolved from a
 * code or from a URL, and outputRuleSet renders its rules array as numbered HTML lines.
 */
package com.quarenor.model.constant;

import android.content.res.Resources;

import com.quarenor.R;

public enum PhotoAlbum {
	PROFILE("PROFILE", R.string.photo_type_profile, R.array.photo_rules_profile, R.string.photo_type_a_profile_picture, R.string.photo_move_profile_option),
	PUBLIC("PUBLIC", R.string.photo_type_public, R.array.photo_rules_public, R.string.photo_type_a_public_picture, R.string.photo_move_public_option),
	PRIVATE("PRIVATE", R.string.photo_type_private, R.array.photo_rules_private, R.string.photo_type_a_private_picture, R.string.photo_move_private_option);

	private PhotoAlbum(String aCode, int aLabelResourceId, int aRulesResourceId, int aOnePictureResourceId, int aMoveOptionResourceId) {
		code = aCode;
		rulesResourceId = aRulesResourceId;
		moveOptionResourceId = aMoveOptionResourceId;
		labelResourceId = aLabelResourceId;
		onePictureResourceId = aOnePictureResourceId;
	}

	public String getCode() {
		return code;
	}

	/**
	 * Exact, case-sensitive match on the code; returns null when nothing matches.
	 */
	public static PhotoAlbum getEnum(String aCode) {
		for (PhotoAlbum pe : PhotoAlbum.values()) {
			if (pe.getCode().equals(aCode)) {
				return pe;
			}
		}
		return null;
	}

	/**
	 * Tests whether the URL contains the lowercased code, so a path with "/public/" maps to
	 * PUBLIC; declaration order decides when several codes appear, so a URL holding both "profile"
	 * and "private" yields PROFILE. Returns null when no code appears.
	 */
	public static PhotoAlbum getEnumFromUrl(String aUrl) {
		for (PhotoAlbum pe : PhotoAlbum.values()) {
			if (aUrl.contains(pe.getCode().toLowerCase())) {
				return pe;
			}
		}
		return null;
	}

	/**
	 * Example: rules ["A", "B"] give "1. A<br/>2. B<br/>", with a break after every rule including
	 * the last; an empty array gives an empty string.
	 */
	public String outputRuleSet(Resources aRes) {
		String[] ruleSet = aRes.getStringArray(rulesResourceId);
		String firstRule = "";
		for (int i = 0; i < ruleSet.length; i++) {
			firstRule += (i + 1) + ". " + ruleSet[i] + "<br/>";
		}
		return firstRule;
	}

	public int getRulesResourceId() {
		return rulesResourceId;
	}

	public int getMoveOptionResourceId() {
		return moveOptionResourceId;
	}

	public int getLabelResourceId() {
		return labelResourceId;
	}

	public int getOnePictureResourceId() {
		return onePictureResourceId;
	}

	private String code;

	private int rulesResourceId;
	private int moveOptionResourceId;
	private int labelResourceId;

	private int onePictureResourceId;
}
