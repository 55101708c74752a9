/*
 * Footer card shown at the end of a RecyclerView list. createViewHolder inflates the footer layout
 * and tags it with this card. bindViewHolder reads the shared status field, set through setStatus,
 * to choose the footer's text and whether the loading indicator shows. Under a
 * StaggeredGridLayoutManager the footer spans every column.
 */
package com.cmcm.homepage.view.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.cmcm.livesdk.R;
import com.cmcm.user.login.presenter.util.StringUtil;

/**
 * List底部显示卡片
 */
public class VideoLastCard extends BaseCard {

    /**
     * Status codes compared in bindViewHolder; any value other than these three hides the whole
     * footer.
     */
    public static int STATUS_NORMAL = 0; //加载更多
    public static int STATUS_END = 1; //无更多数据
    public static int STATUS_ERROR = 2; //加载更多错误

    /**
     * Read on every bind; the starting value STATUS_END shows the no-more-data text until
     * setStatus changes it.
     */
    public int status = STATUS_END;

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String cardId) {
        final View bottomItem =
                LayoutInflater.from(context).inflate(R.layout.item_video_info_lat_loadmore, parent, false);
        // Stores this card on the view under R.id.card_id so code holding only the view can get
        // back to the card that built it.
        bottomItem.setTag(R.id.card_id, this);
        return new VideoLastCardHolder(bottomItem);
    }

    /**
     * Touches no views, so the footer only shows the new status when bindViewHolder runs again for
     * it.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position, Context context, String cardId) {
        if (viewHolder == null || viewHolder.itemView == null || context == null) {
            return;
        }

        // Full span stretches the footer across all spans; other layout params are left as they
        // are.
        if (viewHolder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) viewHolder.itemView.getLayoutParams()).setFullSpan(true);
        }

        View convertView = viewHolder.itemView;
        // A cardId that StringUtil.equalsIntIgnoreCase matches to 67 hides the footer and skips
        // all text setup.
        if (StringUtil.equalsIntIgnoreCase(cardId, 67)) {
            convertView.setVisibility(View.GONE);
            return;
        }

        // The holder caches no child views, so both are looked up on each bind.
        TextView txtState = (TextView) convertView.findViewById(R.id.txt_loading_state);
        LinearLayout imgState = (LinearLayout) convertView.findViewById(R.id.img_load_more);

        // Example: status 2 shows the connection-error text with the indicator hidden; status 1
        // shows the end text, also with the indicator hidden.
        if (status == STATUS_END) {
            convertView.setVisibility(View.VISIBLE);
            txtState.setText(R.string.video_list_end_no_more);
            imgState.setVisibility(View.GONE);
        } else if (status == STATUS_ERROR) {
            convertView.setVisibility(View.VISIBLE);
            txtState.setText(R.string.tips_connection_error);
            imgState.setVisibility(View.GONE);

            convertView.setVisibility(View.VISIBLE);
        } else if (status == STATUS_NORMAL) {
            convertView.setVisibility(View.VISIBLE);
            txtState.setText("");
            imgState.setVisibility(View.VISIBLE);
            convertView.setVisibility(View.VISIBLE);
        } else {
            // Unknown status, for example 5, hides the footer entirely.
            convertView.setVisibility(View.GONE);
        }
    }

    public static class VideoLastCardHolder extends RecyclerView.ViewHolder {

        public VideoLastCardHolder(View itemView) {
            super(itemView);
        }
    }

}
