/*
 * Holds one playground game as parsed from the game list: id, type, name, image, link, player
 * count, player avatars, cover colors and small preview images. GameListRequest fills it through
 * the setters and keeps it only if isValid accepts its type. The list fields stay null unless the
 * JSON carried a non-empty array for them.
 */
package app.playground.data;

import java.util.ArrayList;

public class GameInfo {
    public int gameId;
    public String name;
    public int gameType;
    public String img;
    public String link;
    /**
     * Set only when the JSON "playerList" array is non-empty; otherwise null.
     */
    public ArrayList<GameInfoPlayer> players;
    public int playerNum;

    public ArrayList<Integer> getCoverColors() {
        return coverColors;
    }

    public void setCoverColors(ArrayList<Integer> coverColors) {
        this.coverColors = coverColors;
    }

    public ArrayList<GameInfoPlayer> getPlayers() {
        return players;
    }

    public void setPlayers(ArrayList<GameInfoPlayer> players) {
        this.players = players;
    }

    /**
     * Colors already converted to int values by Color.parseColor. Null when absent or when any
     * entry failed to parse.
     */
    public ArrayList<Integer> coverColors;
    public ArrayList<SmallImage> smallImages;

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGameType() {
        return gameType;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getPlayerNum() {
        return playerNum;
    }

    public void setPlayerNum(int playerNum) {
        this.playerNum = playerNum;
    }

    public ArrayList<SmallImage> getSmallImages() {
        return smallImages;
    }

    public void setSmallImages(ArrayList<SmallImage> smallImages) {
        this.smallImages = smallImages;
    }

    /**
     * Only game types 2, 1001, 6 and 9 count as valid. For example, a type of 3 makes the game
     * drop out of the parsed list.
     */
    public boolean isValid() {
        return gameType == 2 || gameType == 1001 || gameType == 6 || gameType == 9;
    }

    public void setPriority(int priority) {
    }

    /**
     * One player avatar shown for a game. Only the face URL is kept.
     */
    public static class GameInfoPlayer {
        public String face;

        public GameInfoPlayer(String face, String uid) {
            this.face = face;
        }

        public String getFace() {
            return face;
        }
    }
}
