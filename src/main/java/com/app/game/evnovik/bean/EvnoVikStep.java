/*
 * Integer codes 0 to 6 for game steps. The parsers store the raw "step" value in mGameStep without
 * checking it against these codes.
 */
package com.app.game.evnovik.bean;

public class EvnoVikStep {
    public static final int NONE = 0;
    public static final int PREPARING = 1;
    public static final int CHOOSING_LANGUAGE = 2;
    public static final int CHOOSING_WORD = 3;
    public static final int DRAWING_AND_GUESSING = 4;
    public static final int GIFT_REWARDING = 5;
    public static final int END_SHOW_RANK = 6;
}
