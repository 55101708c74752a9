/*
 * Shows a section title row whose text is picked from the type string in the item's FollowData. A
 * spacer above the title is shown on every row except the first. Rows are built through
 * onCreateViewHolder and bound by onBindViewHolder, which looks up the item in HomePageDataMgr's
 * home-page list. getView returns null.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.common.runtime.ApplicationDelegate;
import com.app.homepage.presenter.HomePageDataMgr;
import app.refresh.index.VideoListItem;
import com.app.livesdk.R;
import com.app.user.follow.bean.FollowData;

public class FollowTitleItemCard extends BaseCard {
    @Override
    public void configView(View convertView, VideoListItem dataBO, int position, Context context) {
        // mCardDataBO is updated even when the checks below make the method return early.
        this.mCardDataBO = dataBO;
        Object tag = convertView.getTag();
        if(!(tag instanceof FollowTitleHolder))
        {
            return;
        }
        FollowTitleHolder holder = (FollowTitleHolder) tag;
        // instanceof is already false for null, so either check alone would reject a null extra;
        // the view is then left as it was.
        if(dataBO.extra == null || !(dataBO.extra instanceof FollowData))
        {
            return;
        }
        String type = ((FollowData)dataBO.extra).type;
        // A switch on a null String throws NullPointerException. Any type other than "9", "6" or
        // "7" leaves the title and spacer unchanged from the row's previous binding.
        switch (type){
            case "9":
                // Position 0 hides the spacer; any later position, such as 3, shows it.
                holder.getSpaceView().setVisibility(position>0?View.VISIBLE:View.GONE);
                holder.getTitleView().setText(ApplicationDelegate.getApplication().getString(R.string.follow_recommend_live_title));
                break;
            case "6":
                holder.getSpaceView().setVisibility(position>0?View.VISIBLE:View.GONE);
                holder.getTitleView().setText(ApplicationDelegate.getApplication().getString(R.string.topic_follow_living));
                break;
            case "7":
                holder.getSpaceView().setVisibility(position>0?View.VISIBLE:View.GONE);
                holder.getTitleView().setText(ApplicationDelegate.getApplication().getString(R.string.moments_latest));
                break;
        }
    }

    /**
     * Stores itself as the root view's plain tag, which configView checks before binding.
     */
    static class FollowTitleHolder extends RecyclerView.ViewHolder
    {
        public final TextView titleTxt;
        public final View spaceView;

        public FollowTitleHolder(View view) {
            super(view);
            titleTxt = view.findViewById(R.id.follow_title_tv);
            spaceView = view.findViewById(R.id.item_space);
            view.setTag(this);
        }

        public View getSpaceView() {
            return spaceView;
        }

        public TextView getTitleView() {
            return titleTxt;
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position, Context context, String suffix) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.view_follow_title,parent,false);
        convertView.setTag(R.id.card_id, this);
        return new FollowTitleHolder(convertView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String suffix) {
        if (holder == null || holder.itemView == null || context == null) {
            return;
        }
        // Positions outside 0 to size minus 1 are ignored, so an empty list binds nothing.
        int maxIndex = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, suffix).size()-1;
        if (position < 0 || position > maxIndex) {
            return;
        }
        VideoListItem dataBO = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, suffix).get(position);
        configView(holder.itemView, dataBO, position, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, String suffix, Context context) {
        return null;
    }
}
