/*
 * Draws the footer at the end of a video list, whose text and spinner follow mBottomStatus, set
 * through setBottomStatus, with a default of STATUS_END. Two paths lead here: getView and
 * configView serve an AbsListView and reuse a view only when it was built for the same listKey,
 * while onCreateViewHolder and onBindViewHolder serve a RecyclerView. The two paths differ. For a
 * status that is not one of the three constants, configView shows the loading text, but
 * onBindViewHolder hides the footer. In the RecyclerView path the footer spans every column of a
 * staggered grid and is hidden when listType matches code 67.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.app.homepage.R;

import app.refresh.index.VideoListItem;
import app.util.common.TextUtil;

/**
 * End of Video list card
 */
public class VideoLastCard extends BaseCard
{
    /**
     * The status constants are plain ints compared with ==, so setBottomStatus accepts any int,
     * including values not listed here.
     */
    public static int STATUS_NORMAL = 0;

    public static int STATUS_END = 1;

    public static int STATUS_ERROR = 2;

    /**
     * One status per card instance, shared by every view this card binds.
     */
    private int mBottomStatus = STATUS_END;

    public static class VideoLastCardHolder extends RecyclerView.ViewHolder
    {
        public VideoLastCardHolder(View itemView)
        {
            super(itemView);
        }
    }
    

    @Override
    public void configView(View convertView, VideoListItem cardDataBO, int nRealPos, Context context) {
        // Reads back the listKey that getView stored under the layout id; it is null for a view
        // from another source.
        String tag = (String) convertView.getTag(R.layout.item_video_info_lat_loadmore);
        final TextView txtLoadingState = (TextView) convertView.findViewById(R.id.txt_loading_state);
        final LinearLayout imgLoadMore = (LinearLayout) convertView.findViewById(R.id.img_load_more);
        
        // Only for listKey "10": the footer is restored to full width and content height when the
        // status is not END, undoing the 0 by 1 collapse below.
        if (mBottomStatus != STATUS_END && TextUtils.equals(tag, "10")) {
            txtLoadingState.setVisibility(View.VISIBLE);
            convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (mBottomStatus == STATUS_END) {// end of list
            txtLoadingState.setText(R.string.video_list_end_no_more);

            // For listKey "10", the end state shrinks the footer to 0 by 1 and hides it rather
            // than showing the no-more text.
            if (TextUtils.equals(tag, "10")) {
                txtLoadingState.setVisibility(View.INVISIBLE);
                convertView.setLayoutParams(new AbsListView.LayoutParams(0, 1));
                convertView.setVisibility(View.INVISIBLE);
            }

            imgLoadMore.setVisibility(View.INVISIBLE);
        }
        else if (mBottomStatus == STATUS_ERROR) {//error
            txtLoadingState.setText(R.string.tips_connection_error);
            imgLoadMore.setVisibility(View.INVISIBLE);
            convertView.setVisibility(View.VISIBLE);
        }
        else {//normal
            txtLoadingState.setText(R.string.video_list_end_loading);
            imgLoadMore.setVisibility(View.VISIBLE);
            convertView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, String listKey, Context context) {
        if (convertView == null) {
            convertView = View.inflate(context,
                    R.layout.item_video_info_lat_loadmore,
                    null);
            // The tag is keyed by the layout id and holds listKey, so a later reuse can check that
            // the view was built for the same list.
            convertView.setTag(R.layout.item_video_info_lat_loadmore, listKey);
        } else {//复用
            Object object = convertView.getTag(R.layout.item_video_info_lat_loadmore);
            // A recycled view is discarded and a new one inflated whenever its stored key is
            // missing, not a String, or a different listKey.
            if (object == null || !(object instanceof String) || !TextUtils.equals(listKey, (String) object)) {
                convertView = View.inflate(context,
                        R.layout.item_video_info_lat_loadmore,
                        null);
                convertView.setTag(R.layout.item_video_info_lat_loadmore, listKey);
            }
        }
        // The footer needs no item data, so null is passed as the card data.
        configView(convertView, null, position, context);
        return convertView;
    }

    // ===========新的recyclerview调用===========//
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder recyclerHolder, int position, Context context, String listType) {
        if (recyclerHolder == null)
            return;
        View convertView = recyclerHolder.itemView;
        if (convertView == null || context == null)
            return;
        // In a staggered grid the footer is stretched across all columns instead of filling one
        // cell.
        if (recyclerHolder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) recyclerHolder.itemView.getLayoutParams()).setFullSpan(true);
        }
        // When listType matches code 67 under TextUtil.isCodeEqual, the footer is hidden and no
        // status is applied.
        if (TextUtil.isCodeEqual(listType, 67)) {
            convertView.setVisibility(View.GONE);
            return;
        }
        final TextView txtLoadingState = (TextView) convertView.findViewById(R.id.txt_loading_state);
        final LinearLayout imgLoadMore = (LinearLayout) convertView.findViewById(R.id.img_load_more);
        if (mBottomStatus == STATUS_END) {// end of list
            convertView.setVisibility(View.VISIBLE);
            txtLoadingState.setText(R.string.video_list_end_no_more);
            imgLoadMore.setVisibility(View.GONE);
        } else if (mBottomStatus == STATUS_ERROR) {//error
            convertView.setVisibility(View.VISIBLE);
            txtLoadingState.setText(R.string.tips_connection_error);
            imgLoadMore.setVisibility(View.GONE);
            convertView.setVisibility(View.VISIBLE);
        } else if (mBottomStatus == STATUS_NORMAL) {//normal
            convertView.setVisibility(View.VISIBLE);
            // In the RecyclerView path the normal state shows only the spinner with empty text,
            // unlike configView, which shows the loading text.
            txtLoadingState.setText("");
            imgLoadMore.setVisibility(View.VISIBLE);
            convertView.setVisibility(View.VISIBLE);
        } else {
            // 隐藏，不需要显示
            convertView.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context context, String listType) {
        // Inflated against the parent for layout params without attaching; unlike getView, no
        // listKey tag is stored here.
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_video_info_lat_loadmore, parent, false);
        rootView.setTag(R.id.card_id, this);
        return new VideoLastCardHolder(rootView);
    }

    /**
     * Takes effect only when the footer is next bound; views already on screen keep their state
     * until then.
     */
    public void setBottomStatus(int bottomStatus) {
        this.mBottomStatus = bottomStatus;
    }
}
