/*
 * Declares an empty public class that holds no state or behavior.
 */
package com.cmcm.game.trivia.calendar;

public class CalendarPresenter {
}
