/*
 * Shows one HOME_PAGE list item in a TopicVideoHorizontalScrollView. onCreateViewHolder builds the
 * view and tags it with this card. onBindViewHolder checks the position against the list kept for
 * the caller key who and passes the item to configView. configView hands the view the card's
 * page-show listener, binds the data, and hides the divider on the first row.
 */
package app.homepage.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.refresh.index.VideoListItem;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.livesdk.R;
import com.app.user.topic.view.TopicVideoHorizontalScrollView;

public class TopicVideoCard extends BaseCard {

    public static class TopicVideoViewHolder extends RecyclerView.ViewHolder {

        public TopicVideoViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context context, String who) {
        View itemView = new TopicVideoHorizontalScrollView(context);
        itemView.setTag(R.id.card_id, this);
        return new TopicVideoViewHolder(itemView);
    }

    @Override
    public void configView(View targetView, VideoListItem itemData, int position, Context context) {
        // The cast needs the view that onCreateViewHolder made; any other view throws
        // ClassCastException.
        TopicVideoHorizontalScrollView topicVideoView = (TopicVideoHorizontalScrollView) targetView;
        // Set on every bind, so a recycled view takes the listener this card holds at that moment.
        topicVideoView.setPageShowListener(mPageShowListener);
        topicVideoView.bindData(itemData);
        topicVideoView.setDividerVisible(position > 0);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String who) {
        if (null == holder || null == holder.itemView || null == context) {
            return;
        }

        int dataSize = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, who).size();
        // Only positions 0 to size-1 bind; an empty list rejects all of them.
        if (position < 0 || position > dataSize - 1) {
            return;
        }
        VideoListItem cardData = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, who).get(position);
        configView(holder.itemView, cardData, position, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, String who, Context context) {
        return null;
    }
}
