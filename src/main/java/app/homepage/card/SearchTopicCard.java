/*
 * Shows one HOME_PAGE list item in a SearchTopicView. onCreateViewHolder builds the view and tags
 * it with this card. onBindViewHolder looks up the item at the given position in the list kept for
 * the caller key who, then hands it to configView, which binds the data and sets the divider.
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
import com.app.search.view.SearchTopicView;

public class SearchTopicCard extends BaseCard {

    public static class SearchTopicViewHolder extends RecyclerView.ViewHolder {

        public SearchTopicViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context context, String who) {
        View itemView = new SearchTopicView(context);
        // The keyed card_id tag lets code that holds only the item view get back the card that
        // created it.
        itemView.setTag(R.id.card_id, this);
        return new SearchTopicViewHolder(itemView);
    }

    @Override
    public void configView(View targetView, VideoListItem itemData, int position, Context context) {
        SearchTopicView topicView = (SearchTopicView) targetView;
        topicView.bindData(itemData);
        // The divider shows for every position but the first, so the top card at position 0 has
        // none.
        topicView.setDividerVisible(position > 0);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String who) {
        if (null == holder || null == holder.itemView || null == context) {
            return;
        }

        int dataSize = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, who).size();
        // Only positions 0 to size-1 pass; for an empty list size-1 is -1, so every position
        // returns here without binding.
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
