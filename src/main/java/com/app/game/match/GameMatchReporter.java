/*
 * Reports one analytics event per call on the kewl_H5Game tracer, carrying the shared
 * entranceType, the current user id, the page, the action code and the game id.
 */
package com.app.game.match;

import com.app.kdatareport.BaseTracerImpl;
import com.app.user.account.AccountManager;

public class GameMatchReporter {
    public static byte entranceType = 101;

    public static final void reportEntrance(byte page, int entrance, String gameid) {
        new BaseTracerImpl("kewl_H5Game").putInt("rendabex_entrance", (short) entranceType)
                                         .putString("userid2", AccountManager.getInst().getCurrentUserId()).putInt("page", (short) page)

                                         .putInt("act", entrance).putString("game_id", gameid).report();
    }
}
