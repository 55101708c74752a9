/*
 * Reads the hand-painted gift settings from one CMS section through PelreTo.getInt, each with a
 * default value and an accepted range. Each getter swaps a value outside its range for the
 * default, so callers always get a value inside the range.
 */
package app.gift.handpainted;

import app.pelreto.PelreTo;

/**
 * cms 参数
 * 读取 cms 参数的工具类
 *
 */
public class HandPaintedGiftConfig {

	/**
	 * cms配置,手绘礼物播放延迟
	 */
	public static int getDelay() {
		int delay = PelreTo.getInt(2, CMS_SECTION, NAME_DELAY, 1000);
		// An out-of-range value falls back to the default instead of being clamped: 6000 gives
		// 1000, not 5000.
		if (delay < 0 || delay > 5000) {
			delay = 1000;
		}
		return delay;
	}


	/**
	 * cms配置,帧间隔
	 */
	public static int getFrameDuration() {
		int duration = PelreTo.getInt(2, CMS_SECTION, NAME_TAG_FRAME_DELAY, 33);
		// Frame durations from 16 to 100 ms are accepted; a configured 10 gives 33.
		if (duration < 16 || duration > 100) {
			duration = 33;
		}
		return duration;
	}

	/**
	 * cms配置,最大送礼数量
	 */
	public static int getMaxNum() {
		// The maximum must lie in 50 to 1000, and the minimum below must lie in 1 to 100, but the
		// two are not checked against each other.
		int num = PelreTo.getInt(2, CMS_SECTION, NAME_LIMIT_MAX_NUM, 150);
		if (num < 50 || num > 1000) {
			num = 150;
		}
		return num;
	}

	/**
	 * cms配置,最小送礼数量
	 */
	public static int getMinNum() {
		int num = PelreTo.getInt(2, CMS_SECTION, NAME_LIMIT_MIN_NUM, 10);
		if (num < 1 || num > 100) {
			num = 10;
		}
		return num;
	}

	/**
	 * cms配置,礼物图标宽度
	 */
	public static int getIconWidth() {
		int width = PelreTo.getInt(2, CMS_SECTION, NAME_ICON_WIDTH, 32);
		if (width < 16 || width > 128) {
			width = 32;
		}
		return width;
	}

	/**
	 * Section shared by every key below; the keys are private and only these getters read them.
	 */
	public static final String CMS_SECTION = "section_hand_painted_gift";
	private static final String NAME_DELAY = "hand_painted_gift_delay";
	private static final String NAME_TAG_FRAME_DELAY = "hand_painted_gift_framedur";
	private static final String NAME_LIMIT_MAX_NUM = "hand_painted_gift_limit_max_num";
	private static final String NAME_LIMIT_MIN_NUM = "hand_painted_gift_limit_min_num";
	private static final String NAME_ICON_WIDTH = "hand_painted_gift_iconw";
}
