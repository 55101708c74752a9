/*
 * Card whose view is a FollowActiveView built in code. The view takes the inherited
 * mStartWatchPage and mStartWatchSource values as they stand when the holder is created. Binding
 * looks up the home-page item for the position, checks its range and passes it to the view's
 * bindData. getView returns null and builds nothing.
 */
package app.homepage.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.refresh.index.VideoListItem;
import com.app.follow.card.FollowActiveView;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.livesdk.R;

public class FollowActiveCard extends BaseCard {

    public static class FollowActiveViewHolder extends RecyclerView.ViewHolder {
        public FollowActiveViewHolder(View itemView) {
            super(itemView);
            // The plain tag holding the holder is separate from the card_id key set in
            // onCreateViewHolder, so both lookups work on the same view.
            itemView.setTag(this);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, String dataType, Context context) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context context, String dataType) {
        FollowActiveView tagView = new FollowActiveView(context, mStartWatchPage, mStartWatchSource);
        tagView.setTag(R.id.card_id, this);
        return new FollowActiveViewHolder(tagView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String dataType) {
        if (holder == null || holder.itemView == null || context == null) {
            return;
        }
        int dataSize = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, dataType).size();
        if (position < 0 || position > dataSize - 1) {
            return;
        }
        VideoListItem data = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, dataType).get(position);
        configView(holder.itemView, data, position, context);
    }

    @Override
    public void configView(View view, VideoListItem data, int position, Context context) {
        // Unlike the other cards here, this one does not copy the item into mCardDataBO; it only
        // forwards it to the view.
        FollowActiveView followActiveTagLayout = (FollowActiveView) view;
        followActiveTagLayout.bindData(data);
    }
}
