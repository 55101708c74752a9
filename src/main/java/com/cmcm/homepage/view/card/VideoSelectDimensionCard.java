/*
 * Renders a card with two opposing options, a live layout and a profile layout, each holding a
 * text button and an arrow icon. createViewHolder inflates the layout and tags the root view with
 * both this card (under card_id) and the holder. bindViewHolder looks up the card at the given
 * position in HomePageDataMgr's home-page list for the request flag and hands it to bindView.
 * bindView picks the starting option from the type string, enables or disables both layouts from
 * optionsDisabled, and installs click listeners. Each listener switches the selection, rotates the
 * chosen side's arrow and reports action code 31 or 32 to mListener, using the cardData that
 * setCardData stores at the end of bindView.
 */
package com.cmcm.homepage.view.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.livesdk.R;
import com.cmcm.user.login.presenter.util.StringUtil;

/**
 * Live/profile select card of video
 */

public class VideoSelectDimensionCard extends BaseCard {

    /**
     * Looks up the child views once and stores itself as the root view's plain tag, which is how
     * bindView gets the holder back through view.getTag().
     */
    public static class VideoSelectGenderCardHolder extends RecyclerView.ViewHolder {
        public final View liveLayout;
        public final View profileLayout;
        public final TextView liveButton;
        public final TextView peopleButton;
        public final ImageView profileArrow;
        public final ImageView liveArrow;

        public VideoSelectGenderCardHolder(View view) {
            super(view);
            liveLayout = view.findViewById(R.id.layout_live);
            profileLayout = view.findViewById(R.id.layout_profile);
            liveButton = (TextView) view.findViewById(R.id.btn_live);
            peopleButton = (TextView) view.findViewById(R.id.btn_people);
            profileArrow = (ImageView) view.findViewById(R.id.icon_arrow_profile);
            liveArrow = (ImageView) view.findViewById(R.id.icon_arrow_live);
            view.setTag(this);
        }
    }

    /**
     * Delegates straight to startRotateAnimation.
     */
    public static void rotateArrow(View view) {
        startRotateAnimation(view);
    }

    /**
     * Turns a view 180 degrees around its own center over 300 ms at a constant rate, and
     * setFillAfter keeps it at the turned angle afterwards. Null, detached or non-visible views
     * are skipped, such as an arrow that applyFirstOption or applySecondOption has set to GONE.
     * Because clearAnimation runs first and the animation always goes from 0 to 180, repeated taps
     * replay the same half turn instead of turning back.
     */
    public static void startRotateAnimation(View view) {
        if (view != null && view.isAttachedToWindow()
                && view.getVisibility() == View.VISIBLE) {
            view.clearAnimation();
            RotateAnimation ra = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            LinearInterpolator lin = new LinearInterpolator();
            ra.setInterpolator(lin);
            ra.setDuration(300);
            ra.setFillAfter(true);
            view.startAnimation(ra);
        }
    }

    /**
     * Read on every bind, so a change only shows on the next bind, when both layouts are enabled
     * or disabled together.
     */
    public boolean optionsDisabled;

    /**
     * May be null; both click handlers check it before calling.
     */
    public OnCardListener mListener;

    @Override
    public void setCardListener(OnCardListener listener) {
        this.mListener = listener;
    }

    /**
     * Only stores the card data. The click handlers read this field when a click happens, so they
     * see the card from the most recent bind on this card object.
     */
    public void setCardData(View view, CardDataBO cardData, int position, Context context) {
        this.cardData = cardData;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context
            context, String requestFlag) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_video_profile_select_card,
                parent, false);

        // The card is kept under the card_id key, while the holder constructor sets the untagged
        // slot, so both can be looked up from the same root view.
        view.setTag(R.id.card_id, this);
        return new VideoSelectGenderCardHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, final int position, final Context context, final String requestFlag) {

        // A missing holder, item view or context ends the bind with nothing changed.
        if (holder == null || holder.itemView == null || context == null) {
            return;
        }

        // A position outside 0 to totalCount - 1 is dropped, so with 5 cards position 5 returns,
        // and with an empty list every position returns.
        int totalCount = HomePageDataMgr.getInstance().getCards(
                HomePageDataMgr.DataType.HOME_PAGE, requestFlag).size();

        if (((position < 0) || (position > totalCount - 1))) {
            return;
        }

        CardDataBO cardData = (CardDataBO) HomePageDataMgr.getInstance().getCards(
                HomePageDataMgr.DataType.HOME_PAGE, requestFlag).get(position);

        bindView(holder.itemView, cardData, position, context, requestFlag);
    }

    public void bindView(View view, CardDataBO cardData, final int position, final Context context, final String type) {
        final VideoSelectGenderCardHolder holder = (VideoSelectGenderCardHolder) view.getTag();
        // If the type string matches 9, 11 or 13 through StringUtil.equalsIntIgnoreCase, the card
        // starts with the live side selected. Any other type starts with the profile side
        // selected.
        if(StringUtil.equalsIntIgnoreCase(type, 9) || StringUtil.equalsIntIgnoreCase(type, 11) || StringUtil.equalsIntIgnoreCase(type, 13)) {
            applySecondOption(holder, type);
        }else{
            applyFirstOption(holder, type);
        }
        // Both branches set the state explicitly because a recycled view keeps whatever enabled
        // state it had before.
        if (optionsDisabled) {
            holder.liveLayout.setEnabled(false);
            holder.profileLayout.setEnabled(false);
        } else {
            holder.liveLayout.setEnabled(true);
            holder.profileLayout.setEnabled(true);
        }

        // The listeners are replaced on every bind, so they capture the holder and the type string
        // of the latest bind.
        holder.liveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applySecondOption(holder, type);
                rotateArrow(holder.liveArrow);
                if (mListener != null) {
                    CardDataBO current = VideoSelectDimensionCard.this.cardData;
                    // The action is sent with the stored card and that card's mType.
                    mListener.onCardAction((byte) 31, current, current.mType);
                }
            }
        });
        holder.profileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyFirstOption(holder, type);
                rotateArrow(holder.profileArrow);
                if (mListener != null) {
                    CardDataBO current = VideoSelectDimensionCard.this.cardData;
                    mListener.onCardAction((byte) 32, current, current.mType);
                }
            }
        });
        // The card data is stored last, after the starting selection and the listeners are set.
        setCardData(view, cardData, position, context);
    }

    /**
     * Selects the profile side and clears the live side, hiding the live arrow. The profile arrow
     * is hidden only when the type equals "63".
     */
    public final void applyFirstOption(VideoSelectGenderCardHolder holder, String type) {
        holder.profileLayout.setSelected(true);
        holder.peopleButton.setSelected(true);

        if (TextUtils.equals(type, "63")) {
            holder.profileArrow.setVisibility(View.GONE);
        } else {
            holder.profileArrow.setVisibility(View.VISIBLE);
        }

        holder.liveLayout.setSelected(false);
        holder.liveButton.setSelected(false);
        holder.liveArrow.setVisibility(View.GONE);
    }

    /**
     * Mirrors applyFirstOption: selects the live side, clears the profile side and hides the
     * profile arrow. The live arrow is hidden only when the type equals "9".
     */
    public final void applySecondOption(VideoSelectGenderCardHolder holder, String type) {
        holder.liveLayout.setSelected(true);
        holder.liveButton.setSelected(true);
        if (TextUtils.equals(type, "9")) {
            holder.liveArrow.setVisibility(View.GONE);
        } else {
            holder.liveArrow.setVisibility(View.VISIBLE);
        }
        holder.peopleButton.setSelected(false);
        holder.profileLayout.setSelected(false);
        holder.profileArrow.setVisibility(View.GONE);
    }
}
