package com.app.game.trivia.view;

/**
 * Declares no methods.
 */
public interface TriviaShareFrCallBack {

}
