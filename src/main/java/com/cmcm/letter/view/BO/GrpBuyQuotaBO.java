/*
 * A plain holder of int quota counters and a status, with an activity string that defaults to "".
 */
package com.cmcm.letter.view.BO;

public class GrpBuyQuotaBO {

    public int action;

    public int maxPerUser;

    public int quota;

    public int used;

    public int status;

    public String activity = "";
}
