/*
 * A game category record as parsed from the server list. It has helpers that build each type's tag
 * keys for the video lists.
 */
package com.app.game;

/**
 * @description 游戏类型
 */
public class GameType {
    public int typeId;
    public String typeName;
    public int status;
    public int order;
    public String area;

    public GameType() {
    }

    /**
     * Type 3 gives "game_video3".
     */
    public static String getVideoTagName(int typeId) {
        return "game_video" + typeId;
    }

    /**
     * Type 3 gives "game_video_for_home_3".
     */
    public static String getHomeVideoTagName(int typeId) {
        return "game_video_for_home_" + typeId;
    }

    public GameType(int typeId, String typeName) {
        this.typeId = typeId;
        this.typeName = typeName;
    }

    /**
     * Only typeId is compared, so list lookups such as contains or indexOf match types with the
     * same id even when their names differ.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof GameType) {
            return this.typeId == ((GameType) o).typeId;
        } else {
            return false;
        }
    }
}
