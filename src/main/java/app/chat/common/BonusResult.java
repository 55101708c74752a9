package app.chat.common;

/**
 * A red packet grab's answer (grab type, gold won, the sender) as the bonus result the bonus task
 * dialog shows: {@link #toDialog()} fills the dialog's fields from it.
 */
public class BonusResult extends BonusDialogManager.BonusResult {
    /** 2: already grabbed, the link opens the history page. */
    public int grabType;
    public int gold;
    public int remainGold;
    public String face;
    public String nickname;
    public String sponsorLink;
    public String link;
    public String bonusId;

    /** A won grab shows as the lucky result with its gold, any other as the empty result. */
    public BonusResult toDialog() {
        this.status = this.success && this.gold > 0 ? 1 : 0;
        this.bonusType = this.gold;
        this.url = this.sponsorLink;
        return this;
    }
}
