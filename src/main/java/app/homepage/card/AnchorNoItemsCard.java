/*
 * Card that inflates one static layout and binds no data to it. It can be built through the
 * list-adapter path (getView) or the RecyclerView path (onCreateViewHolder, then
 * onBindViewHolder). getView records the item at the position in the inherited mCardDataBO. The
 * RecyclerView path looks up the home-page item, checks its range and passes it to configView,
 * which sets nothing.
 */
package app.homepage.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.refresh.index.VideoListItem;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.live.uicommon.R;

public class AnchorNoItemsCard extends BaseCard{
    @Override
    public View getView(int position, View convertView, ViewGroup parent, String dataType, Context context) {
        AnchorNoItemsViewHolder viewHolder;
        // A recycled view is reused only when its plain tag is this card's holder. Any other view,
        // or none, gets a fresh inflation, so the cast in the else branch cannot fail.
        if (convertView == null || !(convertView.getTag() instanceof AnchorNoItemsViewHolder)) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_anchor_no_items, null);
            viewHolder = new AnchorNoItemsViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AnchorNoItemsViewHolder) convertView.getTag();
        }
        mCardDataBO = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, dataType).get(position);
        return convertView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context context, String dataType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_anchor_no_items, parent, false);
        // The keyed card_id tag lets CardCreator.createCardForView return this same card instance
        // for the view instead of building a new one.
        view.setTag(R.id.card_id, this);
        return new AnchorNoItemsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String dataType) {
        if (holder == null || holder.itemView == null || context == null) {
            return;
        }
        int dataSize = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, dataType).size();
        // Same as position >= dataSize: with 3 items only positions 0 to 2 pass, and an empty list
        // rejects every position.
        if (position < 0 || position > dataSize - 1) {
            return;
        }
        VideoListItem data = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, dataType).get(position);
        configView(holder.itemView, data, position, context);

    }

    @Override
    public void configView(View view, VideoListItem data, int position, Context context) {
    }

    public static class AnchorNoItemsViewHolder extends RecyclerView.ViewHolder {
        public View rootView;


        public AnchorNoItemsViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
        }
    }
}
