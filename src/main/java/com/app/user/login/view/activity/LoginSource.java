/*
 * Integer codes that name the screen or event that led to a login, together with the key
 * LOGIN_PARAM_FROM, whose value is the same text as its name.
 */
package com.app.user.login.view.activity;

public class LoginSource {
    public static final String LOGIN_PARAM_FROM = "LOGIN_PARAM_FROM";
    /**
     * The codes run from 5 to 16 without gaps. No values below 5 are defined here.
     */
    public static final int FROM_INTERACTIVE = 5;// 动态
    public static final int FROM_OTHER_LOGIN = 6;// 其他第三方登陆页面
    public static final int FROM_TASK_ACTIVITY = 7;// task_system
    public static final int FROM_CHAT_WITHOUT_LOGIN = 8;//免login直播
    public static final int FROM_NOTIFICATION = 9;// 开启直播的通知栏
    public static final int FROM_ACTIVITY = 10;// 点击待审核活动，跳转登陆
	public static final int FROM_LOGOUT = 11;// 点击iphone登录跳转到主界面
    public static final int FROM_CHECK_IN = 12;//新人签到弹窗点击登录入口
    public static final int FROM_LOCAL_PIC_PUSH= 13;//点击本地推送跳转登录
    public static final int FROM_DEEP_LINK= 14;//deep link方式跳转登录
    public static final int FROM_OUT_WEB_BROWSER = 15;//外链分享至浏览器登录
    public static final int FROM_OUT_VISITOR = 16;//访客登录

}
