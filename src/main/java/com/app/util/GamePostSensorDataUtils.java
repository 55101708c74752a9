/*
 * Sends one batched analytics event per call, named by NAME_SENSOR_NAME, carrying an action code,
 * room id, room type and level plus some fixed fields. Callers reach the single instance through
 * getInstance().
 */
package com.app.util;

import analytics.EventBuilder;
import analytics.event.BatchEvent;

/**
 * 游戏--神策数据收集
 */
public class GamePostSensorDataUtils {

    public static final int ACT_GAME_ROULETTE = 1;//转盘
    public static final int ACT_GAME_ROULETTE_EXCEPTION = 5;   // 转盘异常情况
    public static final int ACT_DRAWER = 11;//打开抽屉
    public static final int ACT_GAME_DRAWER = 12;//打开抽屉游戏

    public static final int TYPE_DEFAULT = 0;//默认
    public static final int TYPE_ROULETTLE = 3;//转盘游戏

    //游戏失败
    public static final int GM_TYPE_FAIL = 0;
    //游戏成功
    public static final int GM_TYPE_SUCCESS = 1;


    /***
     * 神策名称 kewl_lm_game
     */
    public static final  String NAME_SENSOR_NAME = "kewl_lm_game";

    public static GamePostSensorDataUtils getInstance() {
        return InnnerGameSingleton.instance();
    }

    /**
     * Holder class: the JVM builds the instance when this class is first initialized, normally
     * through getInstance(), and class initialization guarantees it is built once.
     */
    public static class InnnerGameSingleton {
        private static GamePostSensorDataUtils postSensorDataUtils = new GamePostSensorDataUtils();

        public static GamePostSensorDataUtils instance() {
            return postSensorDataUtils;
        }
    }

    private GamePostSensorDataUtils() {
    }


    /****
     * 转盘数据上传
     *
     * @param  roomId    房间id
     * @param  roomType  房间类型
     * @param  anchor_level 主播等级
     **/
    public void reportRouletteData(int act, String roomId, int roomType, int anchor_level, int typeForFail, String errDesc) {
        EventBuilder event = BatchEvent.createBatch(NAME_SENSOR_NAME);
        event.putInt("act", act);
        event.putString("vid", roomId);
        event.putString("contents", "");
        event.putInt("room_type", roomType);
        event.putInt("anchor_level", anchor_level);
        event.putString("game_id", "");
        // game_id stays empty, and game_id2 carries the wall-clock time in milliseconds at the
        // moment of the report.
        event.putLong("game_id2", System.currentTimeMillis());
        // typeForFail fills game_type. gm_type below is fixed to GM_TYPE_SUCCESS even for
        // ACT_GAME_ROULETTE_EXCEPTION reports or a non-empty errDesc.
        event.putInt("game_type", typeForFail);
        event.putInt("gm_type", GM_TYPE_SUCCESS);//默认成功提交
        event.putString("gm_quit_errdesc", errDesc);
        event.report();
    }

}
