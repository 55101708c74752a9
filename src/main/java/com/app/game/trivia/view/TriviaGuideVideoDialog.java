/*
 * Subclasses MemoryDialog with an empty OnPlayListener and a constructor passing null upward.
 */
package com.app.game.trivia.view;

import com.live.security.util.MemoryDialog;

public class TriviaGuideVideoDialog extends MemoryDialog {

    public interface OnPlayListener {

    }

    protected TriviaGuideVideoDialog() {
        super(null);
    }
}
