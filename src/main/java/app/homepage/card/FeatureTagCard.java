/*
 * Card backed by a FeatureTagLayout that it builds in code rather than inflating. getView returns
 * null and builds nothing, so the view comes from onCreateViewHolder. onBindViewHolder fetches the
 * home-page item for the position. configView stores that item in mCardDataBO, then hands it to
 * the layout's bindTags.
 */
package app.homepage.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.refresh.index.VideoListItem;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.live.uicommon.R;
import com.app.user.view.FeatureTagLayout;

public class FeatureTagCard extends BaseCard {

    @Override
    public View getView(int position, View convertView, ViewGroup parent, String dataType, Context context) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context context, String dataType) {
        View tagView = new FeatureTagLayout(context);
        tagView.setTag(R.id.card_id, this);
        return new FeatureTagViewHolder(tagView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String dataType) {
        if (holder == null || holder.itemView == null || context == null) {
            return;
        }
        int dataSize = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, dataType).size();
        // Rejects positions outside 0 to size - 1, so an empty list binds nothing.
        if (position < 0 || position > dataSize - 1) {
            return;
        }
        VideoListItem data = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, dataType).get(position);
        configView(holder.itemView, data, position, context);
    }

    @Override
    public void configView(View view, VideoListItem data, int position, Context context) {
        this.mCardDataBO = data;
        // The cast assumes the view came from onCreateViewHolder above; any other view throws
        // ClassCastException.
        FeatureTagLayout tagLayout = (FeatureTagLayout) view;
        tagLayout.bindTags(mCardDataBO);
    }

    public static class FeatureTagViewHolder extends RecyclerView.ViewHolder {

        public FeatureTagViewHolder(View view) {
            super(view);
        }
    }
}
