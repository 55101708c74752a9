/*
 * Supplies a fixed home page card that shows no item data. onCreateViewHolder inflates its layout
 * and tags the view with both the card and the holder. onBindViewHolder runs the same position
 * check as the other cards and then calls configView, which does nothing, so binding never changes
 * the view.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import app.refresh.index.VideoListItem;

public class VideoFollowEmptyCard extends HomeCommonCard {

    @Override
    public View getView(int position, View convertView, ViewGroup parent , String handlerId, Context context) {
        return null;
    }

    /**
     * Unlike the other cards, this does not call the base configView, so nothing from the item
     * reaches the view.
     */
    @Override
    public void configView(@NonNull View view, VideoListItem mCardDataBO, int position, Context context) {
       //nothing to do with this
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position , @NonNull Context context, String handlerId) {
        if (null == holder || null == holder.itemView || null == context) {
            return;
        }
        // Positions outside 0 to size minus one return early. The item fetched afterwards is
        // passed on but ignored by configView, and no video index is updated here.
        int size = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, handlerId).size();
        size--;
        if ((position < 0) || (position > size)) {
            return;// 只是为了规避不可预料到的崩溃
        }
        VideoListItem cardListItem;
        cardListItem = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, handlerId).get(position);
        configView(holder.itemView, cardListItem, position, context);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType, @NonNull Context context, String handlerId) {
        View view = LayoutInflater.from(context).inflate(R.layout.video_follow_empty, parent, false);
        view.setTag(R.id.card_id, this);
        return new VideoFollowEmptyCardHolder(view);
    }

    public static class VideoFollowEmptyCardHolder extends HomeCommonCardHolder {

        public VideoFollowEmptyCardHolder(View view) {
            super(view);
            // 把holder设置到view中
            view.setTag(this);
        }


    }
}
