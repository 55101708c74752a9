/*
 * Binds home-page video list rows by taking the card object stored in each row's view tag and
 * giving it the adapter's listeners before the card binds itself. Subtype-specific wiring comes
 * first. Every card then gets the same page-show, component-click and handler setup. Finally the
 * card's own onBindViewHolder does the drawing.
 */
package com.app.live.activity.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.homepage.view.card.VideoLastCard;
import com.app.livesdk.R;
import com.app.util.HandlerUtils;

public class SingleRowMainVideoListAdapter extends BaseVideoListAdapter implements HomePageDataMgr.DataChangeListener, View.OnClickListener {
    public SingleRowMainVideoListAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder == null || viewHolder.itemView == null) {
            return;
        }
        View view = viewHolder.itemView;
        // Rows without a BaseCard in the R.id.card_id tag are skipped entirely, so a view holder
        // whose view was never tagged gets nothing bound by this adapter.
        Object tag = view.getTag(R.id.card_id);
        if (tag != null && (tag instanceof BaseCard)) {
            BaseCard baseCard = (BaseCard) tag;
            if (baseCard instanceof com.app.homepage.view.card.SingleRowVideoCard) {
                baseCard.setOnVideoCardListener(this.videoCardListener);
            } else if (baseCard instanceof VideoLastCard) {
                ((VideoLastCard) baseCard).setBottomStatus(this.mBottomStatus);
            } else if (baseCard instanceof com.app.homepage.view.card.BannerCard) {
                ((com.app.homepage.view.card.BannerCard) baseCard).setBannerShowListener(this.bannerShowListener);
            } else if (baseCard instanceof com.app.homepage.view.card.VideoFeatureOperationCard) {
                ((com.app.homepage.view.card.VideoFeatureOperationCard) baseCard).setOperationClick(this.operationClick);
            } else if (baseCard instanceof com.app.homepage.view.card.GameBannerCard) {
                com.app.homepage.view.card.GameBannerCard gameBannerCard = (com.app.homepage.view.card.GameBannerCard) baseCard;
                gameBannerCard.setWrapper(this.mVideoListWrapper);
                gameBannerCard.setCallback(this.callback);
                // Only game banner cards have their page and source overridden here; other card
                // types keep whatever values they already carry.
                baseCard.setPageAndSource((byte) 110, (byte) 110);
            }
            baseCard.setPageShowListener(this.mPageShowListener);
            baseCard.setOnComponentClickListener(this.mCardListener);
            baseCard.setBaseHandler(HandlerUtils.getBaseHandlerForContext(this.mContext));
            // The shared listeners and handler must be set before this call because the card binds
            // with them; the context and the string "1" are passed through unchanged.
            baseCard.onBindViewHolder(viewHolder, i, this.mContext, "1");
        }
    }
}
