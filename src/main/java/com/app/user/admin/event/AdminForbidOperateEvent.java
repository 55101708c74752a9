package com.app.user.admin.event;

/**
 * @Description: 管理员禁言操作事件
 */

public class AdminForbidOperateEvent {

}
