/*
 * Plain mutable holder of calendar fields; the timeout defaults to 300000 ms, which is five
 * minutes.
 */
package com.cmcm.game.trivia.calendar;

public class CalendarConfig {
    public String title = "";
    public String description = "";
    public long startTime = 0;
    public long endTime = 0;
    public int timeoutMillis = 300000;
    public int statusCode = 0;
}
