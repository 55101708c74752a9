package com.app.game.trivia.data;

/**
 * Plain holder with no parsing; all fields are set by the caller.
 */
public class TriviaCheckData {
    public boolean isShow;
    public int day;
    public boolean checked;
    /** The lives the check hands back ("free_live"), when the answer holds them. */
    public Data data;

    public static class Data {
        public int free_live;

        public int getFree_live() {
            return free_live;
        }
    }
}
