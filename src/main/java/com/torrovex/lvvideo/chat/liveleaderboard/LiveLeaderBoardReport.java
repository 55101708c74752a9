/*
 * Sends one sensor event with five fields, reporting a relation value of 1 when act is 18 or below
 * and 2 otherwise, together with act and the three id strings.
 */
package com.torrovex.lvvideo.chat.liveleaderboard;

import com.app.kdatareport.base.DualTracerImpl;

public class LiveLeaderBoardReport {

    public static void reportLeaderBoard(int types,
                                         int act, String uidB, String vid, String uidC) {
        int relation = 2;
        if (act <= 18) {
            relation = 1;
        }

        DualTracerImpl
                .createSensorTracer("lm_bikini")
                .setV("types", relation)
                .setV("act", act)
                .setV("uidb", uidB)
                .setV("vid", vid)
                .setV("uidc", uidC)
                .report();
    }
}
