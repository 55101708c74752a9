package com.torrovex.video.chat.guide;

/**
 * The new user's send-gift guide, stage by stage; values rise in guide order, so a stage is
 * reached when the current value is at least its value.
 */
public enum GuideStage {
    NOT_SHOW(-1),
    NEED_SHOW(0),
    FIRST(1),
    FIRST_ANIMATION_START(2),
    FIRST_ANIMATION_END(3),
    SECOND(4),
    SECOND_ANIMATION_START(5),
    SECOND_ANIMATION_END(6),
    SEND_GIFT_GUIDE_END(7),
    FIRST_CHARGE_GUIDE_START(8),
    FIRST_CHARGE_GUIDE_END(9);

    private final int value;

    GuideStage(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
