/*
 * Converts a share channel code into a compact value and reports it to kewl_trivia_share_channel
 * with the page type, the logged-in user's id, the given uid and the live id.
 */
package com.cmcm.util;

import com.cm.kinfoc.BaseTracerImpl;
import com.cmcm.user.account.AccountManager;

public class TriviaReportUtil {


    public static void reportShareChannel(int type, String uid, String liveId, int shareChannel) {
        int  sharechannel = 14;
        // The 13 listed codes map to 1 to 13 in a fixed, non-sequential order (for example 109 to
        // 1, 111 to 2, 100 to 6); every other code, including 102 and 103, becomes 14.
        switch (shareChannel) {
            case 109:
                sharechannel = 1;
                break;
            case 111:
                sharechannel = 2;
                break;
            case 105:
                sharechannel = 3;
                break;
            case 104:
                sharechannel = 4;
                break;
            case 106:
                sharechannel = 5;
                break;
            case 100:
                sharechannel = 6;
                break;

            case 101:
                sharechannel = 7;
                break;
            case 107:
                sharechannel = 8;
                break;
            case 108:
                sharechannel = 9;
                break;
            case 110:
                sharechannel = 10;
                break;
            case 112:
                sharechannel = 11;
                break;
            case 113:
                sharechannel = 12;
                break;
            case 114:
                sharechannel = 13;
                break;
            default:
                sharechannel = 14;
                break;
        }
        BaseTracerImpl baseTracer = new BaseTracerImpl("kewl_trivia_share_channel");
        // The current account's uid goes into userid2, while the uid argument is sent as userid3.
        final String userId = AccountManager.getInstance().getUid();
        baseTracer.putString("userid2", userId).putInt("page", type)
                .putString("userid3", uid).putString("liveid2", liveId).putInt("sharechannel", sharechannel).report();
    }

}
