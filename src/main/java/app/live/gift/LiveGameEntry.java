/*
 * LiveGameEntry holds the state of one live game: its name, icon, subtitle, visibility and
 * progress, plus the server-side status, code and levels. create and createNamed are factories.
 * copyStatusFrom carries only the server-side values from a restored entry onto an existing one,
 * so local display fields are kept.
 */
package app.live.gift;

import com.app.game.LiveGame;

public class LiveGameEntry {

    public String gameName = "";
    public int status = 0; //0 没激活 , 1激活
    public boolean enabled = true;
    public String iconName = "";
    public String subtitle = "";
    /**
     * Starts false. LiveGameManager switches it on or off from preferences and cloud
     * configuration.
     */
    public boolean visible = false;

    public int code = -1;
    public int anchorLevel = 0;
    public int level = 0;

    /**
     * -1 marks that no progress has been set yet. Only LiveGameManager.setProgress changes it.
     */
    public float progress = -1;

    public LiveGameEntry() {
        super();
    }

    public static LiveGameEntry create(LiveGame game, String iconName, String subtitle) {
        LiveGameEntry entry = new LiveGameEntry();
        entry.gameName = game.getName();
        entry.iconName = iconName;
        entry.subtitle = subtitle;
        return entry;
    }

    public static LiveGameEntry createNamed(String name) {
        LiveGameEntry entry = new LiveGameEntry();
        entry.gameName = name;
        return entry;
    }

    /**
     * Only status, code, anchorLevel and level are copied. Name, icon, subtitle, enabled, visible
     * and progress are left as they were.
     */
    public void copyStatusFrom(LiveGameEntry status) {
        this.status = status.status;

        this.code = status.code;
        this.anchorLevel = status.anchorLevel;
        this.level = status.level;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(" name = ").append(gameName);
        builder.append(" status = ").append(status);
        builder.append(" code = ").append(code);
        builder.append(" anchorLevel = ").append(anchorLevel);
        builder.append(" level = ").append(level);
        return builder.toString();
    }
}
