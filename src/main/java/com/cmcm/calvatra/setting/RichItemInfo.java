/*
 * One user entry parsed from the rich-list reply and shown by RichNoticeAdapter.
 */
package com.cmcm.calvatra.setting;

public class RichItemInfo {
    //可返回多个，此为单个的结构
    public String uid;
    public String face;
    public String name;
    public int contribution;//贡献值
    public int remindState;//通知状态
}
