/*
 * Shows a profile's signature in a recycler list card and lets the user toggle it between three
 * lines and a longer view with an arrow icon. onCreateViewHolder inflates the layout and stores
 * the holder as the item view's tag. onBindViewHolder looks the item up by position in the home
 * page data list, and configView reads the signature from the item's AccountInfo extra. The public
 * expanded, canExpand and expandedMaxLines fields are shared by the pre-draw listener, which is
 * handed this card, and by the arrow's click handler. Taps do nothing while canExpand keeps its
 * initial false value.
 */
package com.app.live.otherperson;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.matchui.R;
import com.app.user.account.AccountInfo;
import com.torrovex.lvvideo.chat.emoji.view.EmojiTextView;

import app.live.profile.callback.PageExpandPreDrawListener;
import app.refresh.index.VideoListItem;

public class AnchorPageAboutMeCard extends BaseCard {

    /**
     * Toggle state belongs to the card instance, not the holder, so every bind through this card
     * shares it; expanded tracks which arrow is shown.
     */
    public boolean expanded = false;
    public boolean canExpand = false;
    /**
     * Line limit used when expanding; zero means unset, and the click handler then falls back to
     * five.
     */
    public int expandedMaxLines = 0;

    public class AboutMeViewHolder extends RecyclerView.ViewHolder {

        public EmojiTextView contentText;
        public final ImageView expandArrow;

        /**
         * Stores the holder as the item view's plain tag, which configView reads back to reach the
         * two views.
         */
        public AboutMeViewHolder(@NonNull View itemView) {
            super(itemView);
            expandArrow = itemView.findViewById(R.id.expand_txt);
            contentText = itemView.findViewById(R.id.next_broadcast_detail);
            itemView.setTag(this);
        }
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent, String callfrom, Context mContext) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context mContext, String callfrom) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View iconView = inflater.inflate(R.layout.item_anchor_page_about_me, parent, false);
        // The keyed card_id tag lets code holding only the view reach this card; it is separate
        // from the plain tag the holder sets.
        iconView.setTag(R.id.card_id, this);
        return new AboutMeViewHolder(iconView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, Context mContext, String callfrom) {
        if (viewHolder != null && viewHolder.itemView != null && mContext != null) {
            // The position is checked against the list selected by callfrom, so a stale position
            // such as 5 in a five-item list (last index 4) returns without binding.
            int maxsize = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, callfrom).size();
            if (position < 0 || position > maxsize - 1) {
                return;
            }
            mCardDataBO = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, callfrom).get(position);
            this.configView(viewHolder.itemView, mCardDataBO, position, mContext);
        }
    }

    @Override
    public void configView(View itemView, VideoListItem mCardDataBO, int position, Context mContext) {
        this.mCardDataBO = mCardDataBO;
        Object tag = itemView.getTag();
        // Views without a holder tag were not built by onCreateViewHolder and are left as they
        // are.
        if (!(tag instanceof AboutMeViewHolder)) return;
        AboutMeViewHolder holder = (AboutMeViewHolder) tag;

        // Only items whose extra is an AccountInfo have a signature to show.
        if (mCardDataBO == null || !(mCardDataBO.extra instanceof AccountInfo))
            return;

        AccountInfo accountInfo = (AccountInfo) mCardDataBO.extra;
        String sign = AccountInfo.getValueOrFallback(accountInfo.signature, "");
        holder.contentText.setText(sign);
        holder.contentText.getViewTreeObserver().addOnPreDrawListener(new PageExpandPreDrawListener(this, holder));
        holder.expandArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canExpand) {
                    return;
                }
                // Collapsing always returns to three lines; expanding uses expandedMaxLines, so a
                // value of 0 becomes 5 on the first expand and stays 5 afterwards.
                if (expanded) {
                    expanded = false;
                    holder.expandArrow.setImageResource(R.drawable.ic_arrow_down_black);
                    holder.contentText.setMaxLines(3);
                } else {
                    expanded = true;
                    holder.expandArrow.setImageResource(R.drawable.ic_arrow_up_black);
                    if (expandedMaxLines == 0)
                        expandedMaxLines = 5;
                    holder.contentText.setMaxLines(expandedMaxLines);
                }
            }
        });
    }
}
