package app.video.chat.room.bonus;

import app.chat.common.BonusDialogManager;

/** The red packet the user taps (id, type, where from), as the bonus item the bonus dialog shows. */
public class BonusItemBean extends BonusDialogManager.BonusItem {
    public String bonusType;
    public String from;
}
