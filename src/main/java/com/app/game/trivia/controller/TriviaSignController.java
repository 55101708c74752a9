/*
 * Holds an empty callback interface and an empty event class as nested types.
 */
package com.app.game.trivia.controller;

public class TriviaSignController {
    public interface TriviaCallBack {
    }

    public static class TriviaAnimatEvent {
    }
}
