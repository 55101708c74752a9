package com.app.game.evnovik;

/**
 * Doodle 数据管理的统一接口
 */
public interface IDoodlePadData {
}
