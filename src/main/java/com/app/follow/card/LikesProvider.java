/*
 * Binds a FeedInfo to a small row with an avatar and a name. The image comes from info.getFeedId()
 * and the name from getTag(), and a tap on the avatar launches the anchor screen for
 * info.getLabel() through the LinkliveSDK singleton, using the application from AppState.
 */
package com.app.follow.card;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.R;
import com.app.livesdk.LinkliveSDK;
import com.app.user.view.RoundImageView;

import app.context.AppState;
import app.recycler.binder.ItemViewBinder;
import feed.info.FeedInfo;

public class LikesProvider extends ItemViewBinder<FeedInfo, LikesProvider.ViewHolder> {


    @Override
    public void bind(@NonNull ViewHolder holder, @NonNull final FeedInfo info) {
        holder.avatar.displayImage(info.getFeedId(), R.drawable.default_icon);
        holder.nameText.setText(info.getTag());
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinkliveSDK.getInstance().getCalvaTraInterface()
                        .launchAnchorAct(AppState.getApplication(), info.getLabel(), null, 0, true, -1);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The view is not attached to the parent, so the RecyclerView can add it itself.
        View view = inflater.inflate(R.layout.likes_provider, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Looks up both child views once and tags the item view with itself.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        RoundImageView avatar;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.likes_user_name);
            avatar = itemView.findViewById(R.id.likes_user_header);
            itemView.setTag(this);
        }
    }
}
