/*
 * Empty callback interface that declares no methods for implementers.
 */
package com.cmcm.game.trivia.view;

public interface TriviaShareFrCallBack {

}
