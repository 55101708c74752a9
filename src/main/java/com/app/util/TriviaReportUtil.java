/*
 * Sends a trivia share event to the tracer, tagged with the current user, the page flag, the host,
 * the live room and a normalized share channel.
 */
package com.app.util;

import com.app.kdatareport.BaseTracerImpl;
import com.app.user.account.AccountManager;

public class TriviaReportUtil {

    public static void reportTriviaShare(int isQuiz, String hostID, String liveID, int shareChannel) {
        // Raw channel codes 100 to 114 are renumbered 1 to 13 in a fixed, non-sequential order,
        // and any other code becomes 14. For example, 109 gives 1, 100 gives 6, and 102 gives 14.
        shareChannel = switch (shareChannel) {
            case 109 -> 1;
            case 111 -> 2;
            case 105 -> 3;
            case 104 -> 4;
            case 106 -> 5;
            case 100 -> 6;
            case 101 -> 7;
            case 107 -> 8;
            case 108 -> 9;
            case 110 -> 10;
            case 112 -> 11;
            case 113 -> 12;
            case 114 -> 13;
            default -> 14;
        };
        new BaseTracerImpl("kewl_trivia_share_channel")
                .setV("userid2", AccountManager.getInst().getCurrentUserId())
                .setV("page", isQuiz)
                .setV("userid3", hostID)
                .setV("liveid2", liveID)
                .setV("sharechannel", shareChannel)
                .report();
    }

}
