package app.game.match.bridge;

import analytics.ClientEvent;
import analytics.EventBuilder;
import app.user.session.UserSession;

public class GameEntranceReporter {

    public static byte entranceType = (byte) 101;

    /**
     * "rendabex_entrance" always takes the static entranceType, which is 101 unless reassigned. The
     * entrance argument is recorded as "page".
     */
    public static final void reportGameEntrance(byte entrance, int act,String gameId) {

        EventBuilder eventAnLive = new ClientEvent("kewl_H5Game");
        eventAnLive.putByte("rendabex_entrance", entranceType);
        eventAnLive.putString("userid2", UserSession.getInstance().getUserId());
        eventAnLive.putByte("page", entrance);
        eventAnLive.putInt("act", act);
        eventAnLive.putString("game_id", gameId);
        eventAnLive.report();
    }
}
