/*
 * Holds the main event codes for bug reports and sends each report both to the application event
 * channel and to the log.
 */
package com.cmcm.util;

import com.cm.common.runtime.ApplicationDelegate;
import com.ralviria.recordlib.service.util.LogHelper;

public class BugReportUtil {
    /**
     * Main codes run from 2000 upward, with the subcode passed to reportBug carrying the detail
     * within each one.
     */
    public static final int MAIN_CODE_LETTER_DB_OP = 2000;
    public static final int MAIN_CODE_WEB_SOCKET_OP = 2001;
    public static final int MAIN_CODE_APP_START_UP = 2002;
    public static final int MAIN_CODE_FRESCO = 2003;
    public static final int MAIN_CODE_REALTIME_REPORT = 2004;
    public static final int MAIN_CODE_CLOUDRES = 2005;
    public static final int MAIN_CODE_GAME_ENGINE = 2006;
    public static final int MAIN_CODE_LOSE_PERMISSIONTOOP = 2007;
    public static final int MAIN_CODE_GENTEXTURES_ERROR = 2008;     //生成纹理失败
    public static final int MAIN_CODE_WORD_CHECK_PATTERN = 2009;   //检测到敏感词
    public static final int MAIN_CODE_DOWNLOAD_ERROR = 2010;       //下载资源包出错
    public static final int MAIN_CODE_IMAGE_WRONG_SIZE = 2011;     //原图比例不合法
    public static final int MAIN_CODE_PROCESS_CHECK = 2012;
    public static final int MAIN_CODE_DOWNLOAD_DB = 2013;
    public static final int MAIN_CODE_TEXTVIEW_CRASH = 2014;
    public static final int MAIN_CODE_SENDMSG_FAILED = 2015;
    public static final int MAIN_CODE_FRESCO_INIT_FAILED = 2016;
    public static final int MAIN_JOB_INTENT_SERVICE = 2017;    //JobIntentService的异常上报
    public static final int MAIN_CODE_LETTER_LIST = 2018;
    public static final int MAIN_CODE_PAYPAL = 2019;
    public static final int MAIN_CODE_VCALL_AVATAR = 2020;
    public static final int MAIN_CODE_CHANGE_ICON = 2021;    //修改应用图标
    public static final int MAIN_CODE_PARCEL_EXCEPTION = 2022;   //Parcel解析异常
    public static final int MAIN_CODE_SENSOR_LOGIN = 2023;
    public static final int MAIN_CODE_LIVE_DISCONNECT = 2024;
    public static final int MAIN_CODE_UPLIVE_NO_VID = 2025;   //开播之前vid为空
    /**
     * Sits outside the consecutive 2000–2025 run; a new code needs a value not already used here.
     */
    public static final int MAIN_CODE_NO_UI_THREAD = 3027; // 上报没有在UI线程进行UI操作的异常


    /**
     * Each report goes to ApplicationDelegate.reportEvent first and is then logged under the
     * BugReport tag with all three values.
     */
    public static void reportBug(int maincode, int subcode, String msg) {
        ApplicationDelegate.reportEvent(maincode, subcode, msg);
        LogHelper.x("BugReport", "mainCode : " + maincode + ", subCode : " + subcode + ", reportInfo : " + msg);
    }

    /**
     * Engine failures use the game engine main code, with the reason as subcode and the error line
     * prefixed by RomInfo.
     */
    public static void reportEngineBug(int reason, String errorLine) {
        reportBug(MAIN_CODE_GAME_ENGINE, reason, "RomInfo :  " + errorLine);
    }

}
