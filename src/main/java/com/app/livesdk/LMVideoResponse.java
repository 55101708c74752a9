/*
 * Carries one page of live videos back to the integrator: a response code, whether more pages
 * follow, the source kind and the ResultInfo list, alongside int constants for source kind,
 * content view type and gender filter.
 */
package com.app.livesdk;

import app.core.ResultInfo;

import java.util.ArrayList;

/**
 * SDK提供的直播视频响应
 */
public class LMVideoResponse {
    //-- 【直播视频代理类型】功能视频
    public static int LMVideoFeature = 1;
    //-- 【直播视频代理类型】关注视频
    public static int LMVideoFollow = 2;
    //-- 直播间内容视图类型：推流
    public static int LMLiveRoomContentViewTypeStream = 0;
    //-- 直播间内容视图类型：播放器
    public static int LMLiveRoomContentViewTypePlayer = 1;
    //-- 【直播视频获取类型】性别参数：所有
    public static int LMRequestGenderAll = 1;
    //-- 【直播视频获取类型】性别参数：男
    public static int LMRequestGenderMale = 2;
    //-- 【直播视频获取类型】性别参数：女
    public static int LMRequestFemale = 3;

    /**
     * Filled by whoever builds the response; this class defines no code values for it.
     */
    public int responseCode;
    /*是否还有下一页，有则为真
     * */
    public boolean hasNextPage;

    /*源数据类型：LMVideoFeature/LMVideoFollow
     * */
    public int source;

    /*返回的视频数组
     * */
    public ArrayList<ResultInfo> data;
}
