/*
 * Dialog subclass built with a null context, declaring an empty listener interface.
 */
package com.cmcm.game.trivia.view;

import com.live.security.util.MemoryDialog;

public class TriviaGuideVideoDialog extends MemoryDialog {

	protected TriviaGuideVideoDialog() {
		super(null);
	}

	public interface OnPlayListener {
	}

}
