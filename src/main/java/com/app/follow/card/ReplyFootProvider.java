/*
 * Binds the footer row shown below a reply list, picking one of three arrow-and-label states or a
 * loading state from the bean's image status. createViewHolder inflates the row and caches its
 * three views. bind then sets visibility and content for the matching state, so one recycled
 * holder can move between states.
 */
package com.app.follow.card;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.follow.bean.ReplyFootBean;
import com.app.homepage.R;
import com.app.view.CircleRotateLoadingView;
import com.app.view.LowMemImageView;

import app.context.AppState;
import app.recycler.binder.ItemViewBinder;

public class ReplyFootProvider extends ItemViewBinder<ReplyFootBean,ReplyFootProvider.ViewHolder>
{

    @Override
    public void bind(@NonNull ViewHolder viewHolder, @NonNull ReplyFootBean info)
    {
        // Each bind first restores the arrow-and-label layout, because a recycled holder may still
        // be showing the spinner from an earlier loading state.
        viewHolder.loadingView.setVisibility(View.GONE);
        viewHolder.image.setVisibility(View.VISIBLE);
        viewHolder.tipText.setVisibility(View.VISIBLE);

        // Only status 0 uses the bean's footer tip, passing it as the format argument of the
        // view_all_replies string; statuses 1 and 2 use fixed strings.
        if(info.getImgStatus() == 0)
        {
            viewHolder.image.displayImage(R.drawable.dynamic_reply_more);
            viewHolder.tipText.setText(
                    AppState.getApplication().getString(R.string.view_all_replies,info.getFootTip()));
        }else if(info.getImgStatus() == 1)
        {
            viewHolder.image.displayImage(R.drawable.dynamic_reply_more);
            viewHolder.tipText.setText(
                            AppState.getApplication().getString(R.string.view_more_replies));
        }else if(info.getImgStatus() == 2)
        {
            viewHolder.image.displayImage(R.drawable.dynamic_reply_up);
            viewHolder.tipText.setText(AppState.getApplication().getString(R.string.collapse));

        }else
        {
            // Any status other than 0, 1 or 2, including negative values, hides the arrow and
            // label and leaves only the spinner visible.
            viewHolder.image.setVisibility(View.GONE);
            viewHolder.tipText.setVisibility(View.GONE);
            viewHolder.loadingView.setVisibility(View.VISIBLE);
        }

    }

    @NonNull
    @Override
    public ViewHolder createViewHolder(@NonNull LayoutInflater layoutInflater,
                                          @NonNull ViewGroup viewGroup)
    {
        View view = layoutInflater.inflate(R.layout.reply_foot_provider,viewGroup,false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        public ViewHolder(@NonNull View itemView)
        {
            super(itemView);
            tipText = itemView.findViewById(R.id.reply_footer_tip);
            image = itemView.findViewById(R.id.reply_footer_img);
            loadingView = itemView.findViewById(R.id.loading_watch);

            // Tagging the row with its holder lets code that has only the item view get back to
            // these cached views.
            itemView.setTag(this);
        }

        public TextView tipText;
        public LowMemImageView image;
        public CircleRotateLoadingView loadingView;
    }
}
