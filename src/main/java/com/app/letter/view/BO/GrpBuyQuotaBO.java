/*
 * Plain data holder: five int fields default to 0, activity to "".
 */
package com.app.letter.view.BO;

/**
 * 群组购买配置信息
 */
public class GrpBuyQuotaBO {
    public int action;
    public int status;
    public int quota;
    public int used;
    public int mbrLmt;
    public String activity = "";
}
