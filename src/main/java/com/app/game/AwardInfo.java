package com.app.game;

/**
 * @description 奖励信息
 */
public class AwardInfo {
}
