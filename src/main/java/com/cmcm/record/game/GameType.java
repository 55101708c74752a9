/*
 * Game category record; equals compares only gtype, so entries with equal gtype but different
 * names match. The static helpers build tags, e.g. gameVideoTag(5) gives "game_video5" and
 * gameVideoHomeTag(5) gives "game_video_for_home_5".
 */
package com.cmcm.record.game;

public class GameType {
    public int gtype;
    public String typeName;
    public int order;

    public int status;

    public String area;

    public static String gameVideoTag(int gType) {
        return "game_video" + gType;
    }

    public static String gameVideoHomeTag(int gType) {
        return "game_video_for_home_" + gType;
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof GameType) {
            return gtype == ((GameType)other).gtype;
        }
        return false;
    }

    public GameType() {
    }

    public GameType(int type, String name) {
        this.gtype = type;
        this.typeName = name;
    }
}
