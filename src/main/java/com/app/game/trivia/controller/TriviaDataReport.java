/*
 * Declares an empty class with no fields or methods.
 */
package com.app.game.trivia.controller;

public class TriviaDataReport {
}
