/*
 * Renders a two-option selector card, with a live option and a profile option, inside a home-page
 * RecyclerView. onCreateViewHolder inflates the layout and builds a holder that caches the views
 * and stores itself as the item view's plain tag. onBindViewHolder looks the item up in
 * HomePageDataMgr by position and hands it to bindCardView. bindCardView picks the initially
 * selected option from the page type, applies the disabled flag, and wires click listeners that
 * switch the selection, spin the arrow and report an event to the ItemActionListener. That
 * listener must be set through setOnComponentClickListener before a click for any event to be
 * sent.
 */
package com.app.homepage.view.card;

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

import com.app.homepage.presenter.HomePageDataMgr;
import app.homepage.card.ItemActionListener;
import app.refresh.index.VideoListItem;
import com.app.livesdk.R;
import com.app.user.login.presenter.util.StringUtil;

public class VideoSelectDimensionCard extends BaseCard {

    // When set, both options are shown but cannot be clicked.
    public boolean disabled ;
    /**
     * Receives the option click events; while it is null a click only changes the visual state.
     */
    public ItemActionListener mListener;


    /**
     * Only stores the item; the click handlers read it back from this field when a click happens.
     */
    @Override
    public void configView(View view, VideoListItem mCardDataBO, int position, Context context) {
        this.mCardDataBO = mCardDataBO;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, final String type) {
        if (holder == null || holder.itemView == null || context == null) {
            return;
        }

        // size is the last valid index, so a list of 5 items gives 4 and positions 0 to 4 pass; an
        // empty list gives -1 and every position is rejected.
        int size = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, type).size() - 1;
        if (position < 0 || position > size) {
            return;
        }
        // The list is fetched from the manager a second time, and the item at this position drives
        // the bind.
        VideoListItem mCardDataBO = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, type).get(position);
        bindCardView(holder.itemView, mCardDataBO, position, context, type);
    }


    /**
     * This card builds no view through this path and returns null.
     */
    @Override
    public View getView(int position, View view, ViewGroup viewGroup, String type, Context context) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context context, String type) {
        // The card stores itself under the card_id key, which is separate from the plain tag that
        // the holder constructor sets to the holder.
        final View v = LayoutInflater.from(context).inflate(R.layout.item_video_profile_select_card, parent, false);
        v.setTag(R.id.card_id, this);
        return new VideoSelectGenderCardHolder(v);
    }

    @Override
    public void setOnComponentClickListener(ItemActionListener mListener) {
        this.mListener = mListener;
    }


    /**
     * Caches both option containers, their labels and their arrow icons once per item view, and
     * stores itself as the plain tag so bindCardView can fetch it with getTag.
     */
    public static class VideoSelectGenderCardHolder extends RecyclerView.ViewHolder {

        public final View layoutLive;
        public final View layoutProfile;
        public final TextView btnLive;
        public final TextView btnPeople;
        public final ImageView iconArrowProfile;
        public final ImageView iconArrowLive;

        public VideoSelectGenderCardHolder(View itemView) {
            super(itemView);
            layoutLive = itemView.findViewById(R.id.layout_live);
            layoutProfile = itemView.findViewById(R.id.layout_profile);

            btnLive = itemView.findViewById(R.id.btn_live);
            btnPeople = itemView.findViewById(R.id.btn_people);

            iconArrowProfile = itemView.findViewById(R.id.icon_arrow_profile);
            iconArrowLive = itemView.findViewById(R.id.icon_arrow_live);

            itemView.setTag(this);
        }
    }

    public void bindCardView(View view, VideoListItem mCardDataBO, final int position, final Context context, final String type) {

        // The plain tag is cast without a check, so the view must be one made by
        // onCreateViewHolder.
        final VideoSelectGenderCardHolder holder = (VideoSelectGenderCardHolder) view.getTag();

        //este listing live.
        if (StringUtil.equalsToString(type, 9) || StringUtil.equalsToString(type, 11) || StringUtil.equalsToString(type, 13)) {
            selectLiveOption(holder, type);
        } else {
            selectProfileOption(holder, type);
        }

        // Both branches set the enabled state explicitly because item views are recycled and may
        // still carry the previous bind's state.
        if (this.disabled){
            holder.layoutLive.setEnabled(false);
            holder.layoutProfile.setEnabled(false);
        }else {
            holder.layoutLive.setEnabled(true);
            holder.layoutProfile.setEnabled(true);
        }

        // Listeners are replaced on each bind and capture this bind's holder and type.
        holder.layoutLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectLiveOption(holder, type);
                rotateArrow(holder.iconArrowLive);
                if (getListener() != null) {
                    // Reads the card's field rather than the mCardDataBO parameter, so the event
                    // carries whichever item configView stored last.
                    VideoListItem cardData = VideoSelectDimensionCard.this.mCardDataBO;
                    // The live click sends event code 31 and the profile click sends 32.
                    getListener().onItemEvent((byte) 31, cardData, cardData.type);
                }
            }
        });

        holder.layoutProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectProfileOption(holder, type);
                rotateArrow(holder.iconArrowProfile);
                if (getListener() != null) {
                    VideoListItem cardData = VideoSelectDimensionCard.this.mCardDataBO;
                    getListener().onItemEvent((byte) 32, cardData, cardData.type);
                }
            }
        });

        // configView runs last, after the listeners are attached, and stores the item that the
        // click handlers read.
        configView(view, mCardDataBO, position, context);
    }

    /**
     * Selects the profile side and clears the live side, so only one side shows as selected; the
     * profile arrow is hidden when type is "63".
     */
    public final void selectProfileOption(VideoSelectGenderCardHolder holder, String type) {

        //  Layout selected
        holder.layoutProfile.setSelected(true);
        holder.btnPeople.setSelected(true);

        if (TextUtils.equals(type, "63")) {
            holder.iconArrowProfile.setVisibility(View.GONE);
        } else {
            holder.iconArrowProfile.setVisibility(View.VISIBLE);
        }

        //  Layout not selected
        holder.layoutLive.setSelected(false);
        holder.btnLive.setSelected(false);
        holder.iconArrowLive.setVisibility(View.GONE);
    }

    /**
     * With type "9" the live arrow is GONE, so a live click then calls rotateArrow on a hidden
     * view and nothing animates.
     */
    public final void selectLiveOption(VideoSelectGenderCardHolder holder, String type) {
        //  Layout selected
        holder.layoutLive.setSelected(true);
        holder.btnLive.setSelected(true);

        if (TextUtils.equals(type, "9")) {
            holder.iconArrowLive.setVisibility(View.GONE);
        } else {
            holder.iconArrowLive.setVisibility(View.VISIBLE);
        }

        //  Layout not selected
        holder.btnPeople.setSelected(false);
        holder.layoutProfile.setSelected(false);
        holder.iconArrowProfile.setVisibility(View.GONE);
    }

    private ItemActionListener getListener() {
        return this.mListener;
    }

    /**
     * Delegates to rotateArrowView.
     */
    public static void rotateArrow(View view) {
        rotateArrowView(view);
    }


    public static void rotateArrowView(View view) {

        // Views that are null, detached or not VISIBLE (for example a GONE arrow) are skipped.
        if (view != null && view.isAttachedToWindow() && view.getVisibility() == View.VISIBLE) {
            // clearAnimation drops any running or filled rotation, so each call starts again from
            // 0 degrees.
            view.clearAnimation();
            // Rotates from 0 to 180 degrees about the view's centre, since both pivots are 0.5
            // relative to the view itself.
            RotateAnimation rotateY = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateY.setInterpolator(new LinearInterpolator());
            rotateY.setDuration(300);
            // fillAfter keeps the arrow at 180 degrees after the 300 ms run ends.
            rotateY.setFillAfter(true);
            view.startAnimation(rotateY);
        }
    }

}
