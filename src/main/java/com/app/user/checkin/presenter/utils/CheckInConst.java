package com.app.user.checkin.presenter.utils;

/**
 * 签到工具类
 */
@Deprecated
public class CheckInConst {

}
