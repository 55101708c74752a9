package com.chat.room.core.bonus;

/**
 * Asks the screen that holds the live room to show a bonus (red packet) dialog; the player
 * fragment answers it with its showBonusDialog(first, second).
 */
public interface BonusDialogListener {
    void onBonus(String first, String second);
}
