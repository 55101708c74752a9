package com.app.report;

import com.app.kdatareport.base.DualTracerImpl;
import com.app.user.account.AccountManager;

/**
 * 公会相关
 */
public class GroupReport {

    /**
     * 公会聊天
     *
     * @param famid                famid
     * @param userId               接收者id
     * @param role                 0, 工会成员 1, 公会长 2, 非公会成员
     * @param clicktype            0,点击⬅️返回按钮回到群列表 1,点击家族主页 2,点击发送消息 3,点击消息列表里的消息进入对应用户聊天框\n 4,点击箱子进入鹰眼 5,点击通票进入放映厅或者首页 6,点击口袋进入道具包或者主页
     * @param act                  0, 进入页面 1, 离开页面
     * @param box_delta            当前箱子事件数
     * @param pocket_delta         当前口袋事件数
     */
    public static void famChat(String famid, String userId, int role, int clicktype, int act, int box_delta, int pocket_delta) {
        // The sender id comes from the logged-in account via getCurrentUserId, and the receiver is
        // whatever userId the caller passes in.
        DualTracerImpl
                .createSensorDatareportTracer("kewl_fam_chat")
                .setV("famid", famid)
                .setV("d_userid2", AccountManager.getInst().getCurrentUserId())
                .setV("r_userid2", userId)
                .setV("role", role)
                .setV("clicktype", clicktype)
                .setV("act", act)
                .setV("box_delta", box_delta)
                .setV("pocket_delta", pocket_delta)
                .report();
    }


    /**
     * 创建公会
     *
     * @param create_source 0注册登录聊天框微推送,1注册登录聊天框在线,2游猎大厅创建公会提示框公会创建入口,3游猎大厅创建公会提示框红点创建入口,4家族大哥我的家族创建公会按钮,5家族大哥创建公会提示框创建按钮,6恭喜升级家族提示框创建按钮,7公会认证大师页面--创建入口
     * @param famid         famid
     * @param badgeid       badgeid
     * @param badge_value   badge等级值
     * @param title         title
     * @param describtion   家族介绍
     * @param update_im_act update_im_act（result 和 fail_reason 固定上报 0）
     */
    public static void famCreate(int create_source, String famid, String badgeid, int badge_value, String title, String describtion, int update_im_act) {
        // The user id is read from getAccountInfo().uid. result and fail_reason are always sent as
        // 0, whatever the outcome of the creation.
        DualTracerImpl
                .createSensorDatareportTracer("kewl_fam_create")
                .setV("create_source", create_source)
                .setV("famid", famid)
                .setV("userid2", AccountManager.getInst().getAccountInfo().uid)
                .setV("badgeid", badgeid)
                .setV("badge_value", badge_value)
                .setV("title", title)
                .setV("describtion", describtion)
                .setV("result", 0)
                .setV("fail_reason", 0)
                .setV("update_im_act", update_im_act)
                .report();
    }

    /**
     * 公会成员页
     *
     * @param famid     公会id
     * @param userId    接收者id
     * @param role      0, 公会成员 1, 工会长 2, 非公会成员
     * @param clicktype  0,点击返回按钮回到群列表 1,点击添加备注名 2 申请管理权限 3,申请管理权限-取消申请4申请管理权限-管理员处理
     * @param act   0, 进入页面 1, 离开页面
     */
    public static void famMember(String famid, String userId, int role, int clicktype, int act) {
        // Like famChat, this sends d_userid2 (the current account) and r_userid2 (the passed
        // userId) as two separate fields.
        DualTracerImpl
                .createSensorDatareportTracer("kewl_fam_member")
                .setV("famid", famid)
                .setV("d_userid2", AccountManager.getInst().getAccountInfo().uid)
                .setV("r_userid2", userId)
                .setV("role", role)
                .setV("clicktype", clicktype)
                .setV("act", act)
                .report();
    }

    /**
     * 公会维度-设置
     *
     * @param famid      家族id
     * @param role       0, 公会成员 1, 工会长 2, 非公会成员
     * @param action     0, 进入页面 1, 离开页面
     * @param set_status 0, 不允许任何人进入 1, 允许公会成员进入 2, 允许所有人进入
     */
    public static void famSet(String famid, int role, int clicktype, int action, int set_status) {
        // This event uses the key "action", not "act" as the other events here do. clicktype is
        // sent as given, with no fixed value list in the doc above.
        DualTracerImpl
                .createSensorDatareportTracer("kewl_fam_set")
                .setV("famid", famid)
                .setV("userid2", AccountManager.getInst().getAccountInfo().uid)
                .setV("role", role)
                .setV("clicktype", clicktype)
                .setV("action", action)
                .setV("set_status", set_status)
                .report();
    }

    /**
     * 公会任务页
     *
     * @param famid      家族id
     * @param level      0, 抬头 1, 底部导航
     * @param clickType  0, 在线分页点击 1, top分页点击 2, 进行任务点立即参演 3, 分享 4,分享弹窗点击微信 5,分享弹窗点击朋友圈 6, 分享弹窗点击QQ 7,分享弹窗点击复制链接按钮 8,狮子行动
     * @param act        0, 进入页面 1, 离开页面
     */
    public static void reportClick(String famid, int level, int clickType, int act) {
        // The clickType parameter is sent under the key "click_type", and level separates header
        // clicks (0) from bottom-navigation clicks (1).
        DualTracerImpl
                .createSensorDatareportTracer("kewl_fam_click")
                .setV("famid", famid)
                .setV("userid2", AccountManager.getInst().getCurrentUserId())
                .setV("level", level)
                .setV("click_type", clickType)
                .setV("act", act)
                .report();
    }

}
