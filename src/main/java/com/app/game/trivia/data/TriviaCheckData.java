package com.app.game.trivia.data;

/**
 * Plain holder with no parsing; all fields are set by the caller.
 */
public class TriviaCheckData {
    public boolean isShow;
    public int day;
    public boolean checked;
}
