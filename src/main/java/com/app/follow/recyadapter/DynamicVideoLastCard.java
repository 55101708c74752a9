/*
 * Renders the footer row of a paged list as end-of-list, connection error or loading, driven by
 * the single status field set through setBottomStatus. There are two paths: getView and configView
 * serve adapter-view lists and recycle a convertView only when its tag matches the code, while
 * onCreateViewHolder and onBindViewHolder serve RecyclerView lists. The paths differ: configView
 * treats any status other than end or error as loading, whereas onBindViewHolder hides the row for
 * unknown values. A status change shows only on the next bind.
 */
package com.app.follow.recyadapter;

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
import com.app.homepage.view.card.BaseCard;

import app.refresh.index.VideoListItem;
import app.util.common.TextUtil;

public class DynamicVideoLastCard extends BaseCard {

    public static int STATUS_END = 1;//end
    public static int STATUS_ERROR = 2;//error
    public static int STATUS_LOADING = 0;// loading

    /**
     * Defaults to end, so a footer bound before any setBottomStatus call shows the no-more text.
     */
    public int status = STATUS_END;

    @Override
    public void configView(View itemView, VideoListItem model, int position, Context context) {
        // Reads the code that getView stored under the layout id as a tag key.
        final String tag = (String) itemView.getTag(R.layout.item_video_info_lat_loadmore);
        final TextView txtState = (TextView) itemView.findViewById(R.id.txt_loading_state);
        final LinearLayout bodyView = (LinearLayout) itemView.findViewById(R.id.img_load_more);
        // For code "10", a non-end status restores a full-width, wrap-content row, undoing the 0
        // by 1 collapse applied below while the footer was at end.
        if (status != STATUS_END && TextUtils.equals(tag, "10")) {
            txtState.setVisibility(View.VISIBLE);
            itemView.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (status == STATUS_END) {
            txtState.setText(R.string.video_list_end_no_more);
            if (TextUtils.equals(tag, "10")) {
                txtState.setVisibility(View.INVISIBLE);
                // A 0 by 1 pixel size plus INVISIBLE removes the footer from view for code "10"
                // while it stays in the list.
                itemView.setLayoutParams(new AbsListView.LayoutParams(0, 1));
                itemView.setVisibility(View.INVISIBLE);
            }
            bodyView.setVisibility(View.INVISIBLE);
        } else if (status == STATUS_ERROR) {
            txtState.setText(R.string.tips_connection_error);
            bodyView.setVisibility(View.INVISIBLE);
            itemView.setVisibility(View.VISIBLE);
        } else {//loading
            txtState.setText(R.string.video_list_end_loading);
            bodyView.setVisibility(View.VISIBLE);
            itemView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent, String code,
                        Context context) {
        // A recycled view is reused only if it carries this exact code as a String tag; otherwise
        // a fresh view is inflated and tagged, so footers for different codes never share a view.
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.item_video_info_lat_loadmore, null);
            convertView.setTag(R.layout.item_video_info_lat_loadmore, code);
        } else {
            Object tag = convertView.getTag(R.layout.item_video_info_lat_loadmore);
            if (null == tag || !(tag instanceof String) || !TextUtils.equals(code,
                    (String) tag)) {
                convertView = View.inflate(context, R.layout.item_video_info_lat_loadmore, null);
                convertView.setTag(R.layout.item_video_info_lat_loadmore, code);
            }
        }

        // No data model is passed; configView reads only the status field and the view's tag.
        configView(convertView, null, position, context);

        return convertView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Context context,
                                 String code) {
        // check the param
        if (null == holder || null == holder.itemView || null == context) {
            return;
        }

        // In a staggered grid the footer spans all columns instead of taking a single one.
        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams)
                    holder.itemView.getLayoutParams();
            lp.setFullSpan(true);
        }

        View itemView = holder.itemView;
        // When TextUtil.isCodeEqual matches the code against 67, the footer is hidden whatever the
        // status.
        if (TextUtil.isCodeEqual(code, 67)) {
            itemView.setVisibility(View.GONE);
            return;
        } else {
            final TextView txtState = (TextView) itemView.findViewById(R.id.txt_loading_state);
            final LinearLayout bodyView = (LinearLayout) itemView.findViewById(R.id.img_load_more);
            if (status == STATUS_END) {
                itemView.setVisibility(View.VISIBLE);
                txtState.setText(R.string.video_list_end_no_more);
                bodyView.setVisibility(View.GONE);
            } else if (status == STATUS_ERROR) {
                itemView.setVisibility(View.VISIBLE);
                txtState.setText(R.string.tips_connection_error);
                bodyView.setVisibility(View.GONE);
                itemView.setVisibility(View.VISIBLE);
            } else if (status == STATUS_LOADING) {
                itemView.setVisibility(View.VISIBLE);
                txtState.setText("");
                bodyView.setVisibility(View.VISIBLE);
                itemView.setVisibility(View.VISIBLE);
            } else {//other
                itemView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType,
                                                      Context context, String code) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.load_more_provider, parent, false);
        // Stores this card on its view under card_id, so code holding only the view can get back
        // to the card.
        view.setTag(R.id.card_id, this);
        return new VideoLastCardHolder(view);
    }

    /**
     * Only records the value; the caller must rebind the footer, for example with
     * notifyItemChanged, before the new state is shown.
     */
    public void setBottomStatus(int status) {
        this.status = status;
    }

    public static class VideoLastCardHolder extends RecyclerView.ViewHolder {

        public VideoLastCardHolder(View itemView) {
            super(itemView);
        }
    }
}
