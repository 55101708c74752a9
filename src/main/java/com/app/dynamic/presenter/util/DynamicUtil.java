/*
 * Sends two tracking events through BaseTracerImpl, each named by a fixed event key, with the uid
 * under "vid" and further integer fields.
 */
package com.app.dynamic.presenter.util;

import com.app.kdatareport.BaseTracerImpl;

public class DynamicUtil {

    public static void reportMomentsConClick(String uid, int from) {
        new BaseTracerImpl("kewl_moments_con_cl").setV("vid", uid).setV("kid", from).report();
    }

    /**
     * isMyMoments goes under "kid", the same key reportMomentsConClick uses for from.
     */
    public static void reportProfileInsConClick(String uid, int isMyMoments, int source) {
        new BaseTracerImpl("kewl_profileins_con").setV("vid", uid).setV("kid", isMyMoments).setV("source", source).report();
    }


}
