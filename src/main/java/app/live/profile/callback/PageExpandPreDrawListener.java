package app.live.profile.callback;

import android.view.View;
import android.view.ViewTreeObserver;

import com.app.live.otherperson.AnchorPageAboutMeCard;

/**
 * Measures the about-me text once it is laid out (then removes itself), as the anchor header's
 * bio does: more than three lines make the card expandable, show the arrow and clamp the text to
 * three lines while collapsed; the largest count measured is the expanded height.
 */
public class PageExpandPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    private final AnchorPageAboutMeCard card;
    private final AnchorPageAboutMeCard.AboutMeViewHolder holder;

    public PageExpandPreDrawListener(AnchorPageAboutMeCard card, AnchorPageAboutMeCard.AboutMeViewHolder holder) {
        this.card = card;
        this.holder = holder;
    }

    @Override
    public boolean onPreDraw() {
        holder.contentText.getViewTreeObserver().removeOnPreDrawListener(this);
        int lineCount = holder.contentText.getLineCount();
        if (lineCount < card.expandedMaxLines) {
            return true;
        }
        card.expandedMaxLines = lineCount;
        card.canExpand = lineCount > 3;
        holder.expandArrow.setVisibility(card.canExpand ? View.VISIBLE : View.GONE);
        if (card.canExpand && !card.expanded) {
            holder.contentText.setMaxLines(3);
        }
        return true;
    }
}
