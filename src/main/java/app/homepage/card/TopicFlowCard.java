/*
 * Shows one HOME_PAGE list item as a TopicFlowView. onCreateViewHolder builds the view and tags it
 * with this card. onBindViewHolder checks the position against the list kept for the caller key
 * who and passes the item to configView, which only binds the data.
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
import com.app.user.topic.view.TopicFlowView;

public class TopicFlowCard extends BaseCard {

    public static class TopicFlowViewHolder extends RecyclerView.ViewHolder {

        public TopicFlowViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context context, String who) {
        View itemView = new TopicFlowView(context);
        // The keyed card_id tag lets code that holds only the view find this card again.
        itemView.setTag(R.id.card_id, this);
        return new TopicFlowViewHolder(itemView);
    }

    @Override
    public void configView(View targetView, VideoListItem itemData, int position, Context context) {
        // targetView must be the TopicFlowView that onCreateViewHolder made; any other view makes
        // this cast throw ClassCastException.
        TopicFlowView topicVideoView = (TopicFlowView) targetView;
        topicVideoView.bindData(itemData);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String who) {
        if (null == holder || null == holder.itemView || null == context) {
            return;
        }

        int dataSize = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, who).size();
        // Positions outside 0 to size-1 bind nothing; with an empty list every position is
        // rejected.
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
