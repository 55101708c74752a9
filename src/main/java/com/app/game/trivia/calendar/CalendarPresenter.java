/*
 * Declares an empty class with no fields or methods.
 */
package com.app.game.trivia.calendar;

public class CalendarPresenter {
}
