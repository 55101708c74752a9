package com.cmcm.game.eat;

import com.cmcm.shortvideo.presenter.VidInfo;

/**
 * Holds only the nested listener through which an eating game reports video readiness, score
 * changes, food hits, pause or resume, start and game over.
 */
public interface IEatGameControl {

	interface OnEatGameListener {
		void onVideoReady(boolean success, VidInfo videoInfo);

		void onScoreChanged(int score, boolean isIncrement);

		void onFoodHit(final int type, final boolean good);

		void onPaused(boolean isResumed);

		void onGameStarted(boolean success);

		void onGameOver();
	}
}
