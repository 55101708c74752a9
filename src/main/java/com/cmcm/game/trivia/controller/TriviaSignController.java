/*
 * Declares an empty callback interface and an empty event class.
 */
package com.cmcm.game.trivia.controller;

public class TriviaSignController {

    public interface TriviaCallBack {
    }

    public static class TriviaAnimatEvent{
    }
}
