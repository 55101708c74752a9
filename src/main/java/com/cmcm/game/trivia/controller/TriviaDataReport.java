/*
 * Declares an empty public class that holds no state or behavior.
 */
package com.cmcm.game.trivia.controller;

public class TriviaDataReport {
}
