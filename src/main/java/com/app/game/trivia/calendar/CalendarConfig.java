/*
 * Plain holder for a calendar event's title, description, time range and reminder settings;
 * reminderTime defaults to 300000.
 */
package com.app.game.trivia.calendar;

public class CalendarConfig {
    public String title = "";
    public String description = "";
    public long startTime = 0;
    public long endTime = 0;
    public int reminderTime = 5 * 60 * 1000;
    public int reminderType = 0;
}
