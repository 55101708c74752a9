/*
 * Shows a selectable nearby entry on the home page, whose container can be disabled and which
 * reports taps to the component listener. onBindViewHolder fetches the item for listType from
 * HomePageDataMgr and passes it to bindView. bindView marks the container selected, applies the
 * disabled flag, sets the click handler, and only at the end calls configView, which stores the
 * item in mCardDataBO. The click handler reads mCardDataBO when the tap happens, so it sends the
 * item from the card's latest bind.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.util.PostALGDataUtil;

import app.refresh.index.VideoListItem;
import app.homepage.card.ItemActionListener;

public class VideoNearBySelectCard extends BaseCard
{
    public ItemActionListener componentClickListener;

    /**
     * Read on each bind, so setDisabled changes the container only when the card is next bound.
     */
    public boolean disabled;

    public static class VideoNearBySelectCardHolder extends RecyclerView.ViewHolder
    {
        public final ConstraintLayout container;

        public VideoNearBySelectCardHolder(View itemView)
        {
            super(itemView);

            container = itemView.findViewById(R.id.nearby_select);

            itemView.setTag(this);
        }

        /**
         * Has an empty body, so an index change leaves the holder as it is.
         */
        public void onIndexChanged(int nRealPos) {

        }
    }

    public void bindView(View convertView, VideoListItem videoListItem, int nRealPos, Context context, String listKey) {
        // Assumes the plain tag holds this holder, which the holder constructor sets; no type
        // check is made before the cast.
        final VideoNearBySelectCardHolder holder = (VideoNearBySelectCardHolder) convertView.getTag();
        // The container is marked selected on every bind whatever listKey is, as markSelected
        // ignores its listType argument.
        markSelected(holder, listKey);
        if (disabled) {
            holder.container.setEnabled(false);
        }
        else {
            holder.container.setEnabled(true);
        }
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads mCardDataBO from the card at tap time, not from this bind, so a later bind
                // of another item changes what a tap sends.
                markSelected(holder, listKey);
                // The post and the item event happen only when a component listener is set; with
                // none, a tap only reselects the container.
                if (componentClickListener != null) {
                    PostALGDataUtil.postLmFunction(17);
                    componentClickListener.onItemEvent((byte) 31, mCardDataBO,
                            mCardDataBO.type);
                }
            }
        });
        // configView is called last, so mCardDataBO is set only after the listener is attached,
        // though before any tap can reach it.
        configView(convertView, videoListItem, nRealPos, context);
    }


    @Override
    public void configView(View convertView, VideoListItem cardDataBO, int nRealPos, Context context) {
        mCardDataBO = cardDataBO;
    }

    public final void markSelected(VideoNearBySelectCardHolder holder, String listType) {
        holder.container.setSelected(true);
    }

    @Override
    public void setOnComponentClickListener(ItemActionListener l) {
        componentClickListener = l;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder recyclerHolder, int position, Context context, String listType) {
        if (recyclerHolder == null || recyclerHolder.itemView == null || context == null)
            return;
        // Positions outside 0 to size-1 of the list for listType return without binding.
        if (position < 0 || position > HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, listType).size() - 1)
            return;
        VideoListItem itemBean = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, listType).get(position);
        View convertView = recyclerHolder.itemView;
        bindView(convertView, itemBean, position, context, listType);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context context, String listType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_video_nearby_select_card, parent, false);
        rootView.setTag(R.id.card_id, this);
        return new VideoNearBySelectCardHolder(rootView);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, String listType,  Context context) {
        return null;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }
}
