/*
 * Binds a home-page card that hands a list of board entries to a WorldBoardView. onBindViewHolder
 * fetches the item for the position from HomePageDataMgr and calls configView. configView notifies
 * the adapter listener, then passes the item's extra list to the board view when it is non-empty.
 * Component click listeners are not kept.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.user.World.widget.WorldBoardView;

import app.refresh.index.VideoListItem;
import app.homepage.card.ItemActionListener;

import java.util.List;

public class WorldLeaderBoardCard extends HomeCommonCard {

    @Override
    public void configView(View view, final VideoListItem mCardDataBO, int position, final Context context) {
        this.mCardDataBO = mCardDataBO;

        Object tag = view.getTag();
        if (!(tag instanceof WorldLeaderBoardHolder)) {
            return;
        }

        // Notified after the holder check but before the data check, so the adapter listener hears
        // of the bind even when the list is empty.
        if (mAdapterListener != null) {
            mAdapterListener.onItemBound(mCardDataBO, position);
        }

        WorldLeaderBoardHolder holder = (WorldLeaderBoardHolder) tag;

        // Raw List cast. A null or empty list leaves the board view with whatever data it was last
        // given.
        List worldIBeans = (List) mCardDataBO.extra;
        if (worldIBeans != null && worldIBeans.size() > 0) {
            holder.getBoardView().setData(worldIBeans);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String key) {
        if (holder == null || holder.itemView == null || context == null) {
            return;
        }

        int count = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, key).size();
        // Positions outside 0..count-1 are skipped. With 3 items, position 3 returns without
        // binding.
        if (position < 0 || position > count - 1) {
            return;
        }

        VideoListItem item = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, key).get(position);
        configView(holder.itemView, item, position, context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type, Context context, String key) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.card_world_board, parent, false);
        // The card_id tag points to this card, while the holder sets the plain tag used by
        // configView.
        view.setTag(R.id.card_id, this);
        return new WorldLeaderBoardHolder(view);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container, String pageId, Context context) {
        return null;
    }

    @Override
    public void setOnComponentClickListener(ItemActionListener listener) {

    }

    public class WorldLeaderBoardHolder extends HomeCommonCardHolder {
        public WorldBoardView boardView;

        public WorldLeaderBoardHolder(View itemView) {
            super(itemView);
            boardView = itemView.findViewById(R.id.world_board_view);
            // Stored as the view tag so configView's holder check passes.
            itemView.setTag(this);
        }

        public WorldBoardView getBoardView() {
            return boardView;
        }
    }
}
