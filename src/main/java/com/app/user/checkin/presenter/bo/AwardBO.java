package com.app.user.checkin.presenter.bo;

/**
 * 签到奖励的包裹
 */
@Deprecated
public class AwardBO {

}
