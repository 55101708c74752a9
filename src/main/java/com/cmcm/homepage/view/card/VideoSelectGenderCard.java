/*
 * Shows a gender choice card with a radio group of all, female and male buttons. createViewHolder
 * inflates the layout, tags the root view with this card and the holder, and sets the starting
 * checked button. When mFrom is 1, it reads a stored value from ServiceConfigManager, where "1"
 * checks male, "0" checks female and anything else checks all; any other mFrom checks all. Check
 * changes then go to a GenderCheckedChangeListener built with this card. bindViewHolder only
 * bounds-checks the position against HomePageDataMgr's home-page list and stores the card data, so
 * the checked button set at creation is not reset on rebinding.
 */
package com.cmcm.homepage.view.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.app.home.card.listener.GenderCheckedChangeListener;

import com.cm.common.runtime.ApplicationDelegate;
import com.cm.crash.ServiceConfigManager;
import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.livesdk.R;

/**
 * Gender select card of video
 */

public class VideoSelectGenderCard extends BaseCard {

	/**
	 * Read only in createViewHolder, so it has to be set before holders are created to change the
	 * starting selection. The default 0 leaves all checked.
	 */
	public int mFrom = 0;

    /**
     * Holds the radio group and its three buttons, and stores itself as the root view's plain tag.
     */
    public static class VideoSelectGenderCardHolder extends RecyclerView.ViewHolder {
        public final RadioGroup genderGroup;
        public final RadioButton allButton;
        public final RadioButton femaleButton;
        public final RadioButton maleButton;

        public VideoSelectGenderCardHolder(View view) {
            super(view);
            genderGroup = (RadioGroup) view.findViewById(R.id.layout_rb);
            allButton = (RadioButton) view.findViewById(R.id.btn_all);
            femaleButton = (RadioButton) view.findViewById(R.id.btn_female);
            maleButton = (RadioButton) view.findViewById(R.id.btn_male);
            view.setTag(this);
        }
    }

    public OnCardListener mListener;

    @Override
    public void setCardListener(OnCardListener listener) {
        this.mListener = listener;
    }

    /**
     * Stores the card data for this card. bindViewHolder calls it once the position has been
     * checked.
     */
    public void setCardData(View view, CardDataBO cardData, int position, Context context) {
        this.cardData = cardData;

        VideoSelectGenderCardHolder holder = (VideoSelectGenderCardHolder) view.getTag();

    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context
            context, String requestFlag) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_select_gender_card,
                parent, false);

        view.setTag(R.id.card_id, this);
        VideoSelectGenderCardHolder holder = new VideoSelectGenderCardHolder(view);
        // "-1" is a fallback that matches neither "1" nor "0", so it leads to all being checked.
        String strGender = "-1";
        if (mFrom == 1) {
            strGender = ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).getVideoNewSelect();
        }
        // Every branch sets all three buttons, so exactly one starts checked.
        if ("1".equals(strGender)) {
            holder.maleButton.setChecked(true);
            holder.femaleButton.setChecked(false);
            holder.allButton.setChecked(false);
        } else if ("0".equals(strGender)) {
            holder.maleButton.setChecked(false);
            holder.femaleButton.setChecked(true);
            holder.allButton.setChecked(false);
        } else {
            holder.maleButton.setChecked(false);
            holder.femaleButton.setChecked(false);
            holder.allButton.setChecked(true);
        }
        // The listener is attached after the setChecked calls above, so setting the starting state
        // does not fire it.
        holder.genderGroup.setOnCheckedChangeListener(new GenderCheckedChangeListener(this));
        return holder;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, final int position, final Context context, final String requestFlag) {

        if (holder == null || holder.itemView == null || context == null) {
            return;
        }

        // A position outside 0 to totalCount - 1 returns without storing anything, and an empty
        // list rejects every position.
        int totalCount = HomePageDataMgr.getInstance().getCards(
                HomePageDataMgr.DataType.HOME_PAGE, requestFlag).size();

        if (((position < 0) || (position > totalCount - 1))) {
            return;
        }

        CardDataBO cardData = (CardDataBO) HomePageDataMgr.getInstance().getCards(
                HomePageDataMgr.DataType.HOME_PAGE, requestFlag).get(position);

        setCardData(holder.itemView, cardData, position, context);
    }
    public static class SlectData {

    }
}
