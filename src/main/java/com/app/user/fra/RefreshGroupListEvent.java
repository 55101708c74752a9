package com.app.user.fra;

/**
 * 刷新群组列表
 *
 */
public class RefreshGroupListEvent {
}
