/*
 * Tags a title item with one of six type constants, numbered 1 to 6. The constructor stores any
 * int it is given without checking it against them.
 */
package com.app.user.World.bean;

public class WorldTitleItemBean {
	public int mType;

	/**
	 * 排行榜
	 */
	public final static int TYPE_LEADERBOARD = 0x1;
	/**
	 * 当前主播
	 */
	public final static int TYPE_STAR = 0x2;
	/**
	 * 附近主播
	 */
	public final static int TYPE_AROUND = 0x3;

	/**
	 * 国家社区活动
	 */
	public final static int TYPE_GROUP_ACT = 0x4;

	/**
	 * 国家视频
	 */
	public final static int TYPE_GROUP_VIDEO = 0x5;

	/**
	 * 全球
	 */
	public final static int TYPE_WORLD_GLOBAL = 0x6;

	public WorldTitleItemBean(int type) {
		mType = type;
	}
}
