/*
 * Enumerates the display modes of the profile bars across profile views and games.
 */
package com.quarenor.model.constant;

public enum ProfileBarsMode {
	INVISIBLE,
	PROFILE_OTHER,
	PROFILE_OTHERLIKESME,
	PROFILE_MINE,
	GAME_HOT_OR_NOT,
	GAME_DO_THEY_MATCH,
	GAME_PICK_ME,
	GAME_ON_PROFILE,
	GAME_COMMUNITY_VOTE
}
