package com.app.follow.card;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.follow.bean.DynamicNoticeInfo;
import com.app.homepage.R;
import com.app.view.MentionTextView;

import app.context.AppState;
import app.recycler.binder.ItemClickListener;
import app.recycler.binder.ItemViewBinder;
import app.util.helper.TimeUtils;

/**
 * Shows one notice row with sender-coloured text, a relative time and an unread dot.
 */
public class NoticeProvider extends ItemViewBinder<DynamicNoticeInfo, NoticeProvider.ViewHolder> {

    ItemClickListener itemClickListener;


    @Override
    public void bind(@NonNull ViewHolder holder, @NonNull DynamicNoticeInfo info) {
        // Without a sender the text isn't set, so a recycled row keeps the text from its earlier
        // bind.
        if(info.getSender() != null) {
            holder.contentText.setColorText(info.getText(), info.getSender().getNickname(), AppState.getApplication().getResources().getColor(R.color.black));
        }
        holder.timeText.setText(TimeUtils.formatTimeAgo(info.getCreated_at()));
        // The dot is hidden only when is_read is 1. Any other value shows it.
        holder.redPoint.setVisibility(info.getIs_read() == 1 ? View.GONE : View.VISIBLE);
    }

    @NonNull
    @Override
    public ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.dynamic_notice_item, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        View redPoint;
        TextView timeText;
        MentionTextView contentText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            redPoint = itemView.findViewById(R.id.follow_notice_red_point);
            TextView detailText = itemView.findViewById(R.id.to_dynamic_detaile);
            timeText = itemView.findViewById(R.id.follow_notice_time);
            contentText = itemView.findViewById(R.id.follow_notice_content);
            contentText.setOnClickListener(this);
            itemView.setTag(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time. RecyclerView returns NO_POSITION (-1) while the
            // item is pending removal, and that value is passed on as it is.
            int position = getAdapterPosition();
            if(v == contentText){
                // The listener field is read at click time, so setItemClickListener must have been
                // called before the first tap.
                itemClickListener.onItemClick(v, position);
            }
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
