/*
 * Shows the nearby list header and, when displayMode is 2, a prompt to turn location on. Binding
 * looks up the item in HomePageDataMgr's HOME_PAGE list, and configView stores it, wires the open
 * button and sets the prompt group's visibility. Tapping the open button forwards the last bound
 * item to componentClickListener, if one is set.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;

import app.refresh.index.VideoListItem;
import app.homepage.card.ItemActionListener;

public class NearbyLocationCard extends BaseCard implements View.OnClickListener {
    public ItemActionListener componentClickListener;
    /**
     * Read only inside configView, so a new mode shows only after the row is bound again; values
     * other than 0 to 3 leave the group's visibility as it was.
     */
    public int displayMode;

    public void setDisplayMode(int mode) {
        displayMode = mode;
    }

    @Override
    public void configView(View view, VideoListItem mCardDataBO, int position, final Context context) {
        // The item lives in this field rather than on the view, so onClick reports whichever item
        // this card bound last.
        this.mCardDataBO = mCardDataBO;
        VideoNearbyHeaderCardHolder holder = (VideoNearbyHeaderCardHolder) view.getTag();
        VideoNearbyHeaderCardHolder.getLocationOpenView(holder).setOnClickListener(this);

        // Only mode 2 shows the location prompt; modes 0, 1 and 3 hide it
        switch (displayMode) {
            case 0:
            case 1:
            case 3:
                VideoNearbyHeaderCardHolder.getLocationGroup(holder).setVisibility(View.GONE);
                break;
            case 2:
                VideoNearbyHeaderCardHolder.getLocationGroup(holder).setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Returns early on a null holder, item view or context; positions outside 0..size-1 of the
     * key's list skip binding and leave the header as it was.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, Context context, String key) {
        if (viewHolder == null || viewHolder.itemView == null || context == null) {
            return;
        }
        HomePageDataMgr mgr = HomePageDataMgr.getInstance();
        int size = mgr.getListFor(HomePageDataMgr.DataType.HOME_PAGE, key).size();
        if (position < 0 || position > size - 1) {
        } else {
            View view = viewHolder.itemView;
            VideoListItem item = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, key).get(position);
            configView(view, item, position, context);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) return;
        int id = v.getId();
        // Only the location open button is handled, and nothing is reported when no listener has
        // been set.
        if (id == R.id.nearby_header_location_open) {
            if (componentClickListener != null) {
                componentClickListener.onItemEvent((byte) 21, mCardDataBO, mCardDataBO.index);
            }
        }
    }

    /**
     * The card goes under the card_id key so the plain tag stays free for the holder, which
     * configView casts back.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context context, String key) {
        View view = LayoutInflater.from(context).inflate(R.layout.nearby_layout_header, parent, false);
        view.setTag(R.id.card_id, this);
        return new VideoNearbyHeaderCardHolder(view);
    }

    @Override
    public void setOnComponentClickListener(ItemActionListener componentClickListener) {
        this.componentClickListener = componentClickListener;
    }

    @Override
    public View getView(int position, View oldV, ViewGroup group, String key, Context context) {
        return null;
    }

    /**
     * Setting the group's ids in code ties exactly four views to it: the icon, the text, the open
     * button and the recommend text, which hide and show together.
     */
    public static class VideoNearbyHeaderCardHolder extends RecyclerView.ViewHolder {

        public final Group locationGroup;
        public final View locationOpenView;

        public VideoNearbyHeaderCardHolder(View view) {
            super(view);
            locationGroup = view.findViewById(R.id.location_group);
            locationGroup.setReferencedIds(new int[]{R.id.imageView7, R.id.textView7, R.id.nearby_header_location_open, R.id.recommend_tv});
            locationOpenView = view.findViewById(R.id.nearby_header_location_open);
            view.setTag(this);
        }

        /**
         * Static accessors that configView uses to reach the holder's views.
         */
        public static View getLocationOpenView(VideoNearbyHeaderCardHolder holder) {
            return holder.locationOpenView;
        }

        public static Group getLocationGroup(VideoNearbyHeaderCardHolder holder) {
            return holder.locationGroup;
        }
    }
}
