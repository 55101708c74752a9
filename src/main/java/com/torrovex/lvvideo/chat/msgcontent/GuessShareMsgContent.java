/*
 * Plain share-message holder with tip text, share text and a source code that defaults to the
 * trivia-game source; it has no encode or Parcel code.
 */
package com.torrovex.lvvideo.chat.msgcontent;

import android.annotation.SuppressLint;

import com.live.immsgmodel.BaseContent;

@SuppressLint("ParcelCreator")
public class GuessShareMsgContent extends BaseContent {

	public static final int SHARE_FROM_TRIVIA_GAME = 1;
	public String tipTxt;
	public String shareTxt;
	public int shareFrome;

	/**
	 * shareFrome starts at SHARE_FROM_TRIVIA_GAME (1); tipTxt and shareTxt stay null until
	 * assigned.
	 */
	public GuessShareMsgContent() {
		shareFrome = SHARE_FROM_TRIVIA_GAME;
	}

	@Override
	public double probabilityOfSend(int userRole) {
		return 1.0;
	}

	@Override
	public double probabilityOfShow(int userRole) {
		return 1.0;
	}

}
