package com.app.util;

import com.ralviria.recordlib.service.util.LogHelper;

import app.context.AppState;

/**
 * LETTER_DB_OP 信件DB操作相关
 * WEB_SOCKET_OP 推送相关
 * REALTIME_REPORT 埋点相关
 * CLOUDRES cloudres资源相关
 * LOSE_PERMISSIONTOOP 权限相关
 * WORD_CHECK_PATTERN 字段检查相关
 * GENTEXTURES_ERROR genTextures相关
 * DOWNLOAD_ERROR 下载相关
 * IMAGE_WRONG_SIZE 图片大小相关
 * PROCESS_CHECK 进程检查相关
 * DOWNLOAD_DB 下载DB操作相关
 * TEXTVIEW_CRASH textview崩溃相关
 * SENDMSG_FAILED 发送消息失败相关
 * FRESCO_INIT_FAILED fresco初始化失败
 * JOB_INTENT_SERVICE JobIntentService相关
 * LETTER_LIST 信件列表相关
 * PAYPAL PayPal相关
 * VCALL_AVATAR 视频通话获取头像相关
 * CHANGE_ICON 桌面图标相关
 * PARCEL_EXCEPTION Parcel异常相关
 * SENSOR_LOGIN 传感器相关
 * LIVE_DISCONNECT 直播断开
 * UPLIVE_NO_VID 直播发起时vid为空
 */

public class BugReportUtil {
    /**
     * MainCode : BugType and Different 大类型和区分
     * SubCode :  Specific Problem Lists 具体问题列表
     * ReportInfo: Info about this bug 更多信息
     */

    public static final int MAIN_CODE_LETTER_DB_OP = 2000;
    /**
     * Main codes are sent as they stand, so each value must stay unique. The 2000 series runs
     * without gaps up to 2025; 3027, 3028 and 4000 stand apart, and 4000 is listed before the
     * 3000s.
     */
    public static final int MAIN_CODE_WEB_SOCKET_OP = 2001;
    public static final int MAIN_CODE_APP_START_UP = 2002;
    public static final int MAIN_CODE_FRESCO = 2003;
    public static final int MAIN_CODE_REALTIME_REPORT = 2004;
    public static final int MAIN_CODE_CLOUDRES = 2005;
    public static final int MAIN_CODE_GAME_ENGINE = 2006;
    public static final int MAIN_CODE_LOSE_PERMISSIONTOOP = 2007;
    public static final int MAIN_CODE_GENTEXTURES_ERROR = 2008;
    public static final int MAIN_CODE_WORD_CHECK_PATTERN = 2009;
    public static final int MAIN_CODE_DOWNLOAD_ERROR = 2010;
    public static final int MAIN_CODE_IMAGE_WRONG_SIZE = 2011;
    public static final int MAIN_CODE_PROCESS_CHECK = 2012;
    public static final int MAIN_CODE_DOWNLOAD_DB = 2013;
    public static final int MAIN_CODE_TEXTVIEW_CRASH = 2014;
    public static final int MAIN_CODE_SENDMSG_FAILED = 2015;
    public static final int MAIN_CODE_FRESCO_INIT_FAILED = 2016;
    public static final int MAIN_JOB_INTENT_SERVICE = 2017;
    public static final int MAIN_CODE_LETTER_LIST = 2018;
    public static final int MAIN_CODE_PAYPAL = 2019;
    public static final int MAIN_CODE_VCALL_AVATAR = 2020;
    public static final int MAIN_CODE_CHANGE_ICON = 2021;
    public static final int MAIN_CODE_PARCEL_EXCEPTION = 2022;
    public static final int MAIN_CODE_SENSOR_LOGIN = 2023;
    public static final int MAIN_CODE_LIVE_DISCONNECT = 2024;
    public static final int MAIN_CODE_UPLIVE_NO_VID = 2025;
    public static final int MAIN_CODE_IMAGE_CROP = 4000;
    public static final int MAIN_CODE_NO_UI_THREAD = 3027;
    public static final int MAIN_CODE_NOT_HEAD_IMAGE = 3028;

    /**
     * Sends the three values to AppState.reportEvent and also writes them to the local log under
     * the tag BugReport.
     */
    public static void reportBug(int mainCode, int subCode, String reportInfo) {
        AppState.reportEvent(mainCode, subCode, reportInfo);
        LogHelper.x("BugReport", "mainCode : " + mainCode + ", subCode : " + subCode + ", reportInfo : " + reportInfo);
    }

    /**
     * Engine bugs always use MAIN_CODE_GAME_ENGINE; the ROM info is sent prefixed with "RomInfo :
     * ", with two spaces after the colon.
     */
    public static void reportEngineBug(int subCode, String romInfo) {
        reportBug(MAIN_CODE_GAME_ENGINE, subCode, "RomInfo :  " + romInfo);
    }
}
