/*
 * Card showing a title row inflated from view_follow_title, built only through the RecyclerView
 * methods, since getView returns null. The holder finds the title text and spacer views once and
 * stores itself as the view's plain tag, which configView later reads back. configView picks the
 * title from the FeedGroup tag carried in the item's extra field. It shows the spacer for every
 * title row except the one at position 0.
 */
package app.homepage.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.context.AppState;
import d.g.z0.v0.data.FeedGroup;
import app.refresh.index.VideoListItem;
import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.live.utils.CommonsSDK;

public class FollowTitleCard extends BaseCard {

    public static class FollowTitleViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final View spaceView;

        public FollowTitleViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.follow_title_tv);
            spaceView = view.findViewById(R.id.item_space);
            // configView reaches the holder through this tag; without it nothing would be bound.
            view.setTag(this);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, String dataType, Context context) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context context, String dataType) {
        View tagView = LayoutInflater.from(context).inflate(R.layout.view_follow_title, parent, false);
        tagView.setTag(R.id.card_id, this);
        return new FollowTitleViewHolder(tagView);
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
        mCardDataBO = data;
        // Binding is skipped quietly when the view lacks the holder tag or the item's extra is not
        // a FeedGroup, leaving the row as it was.
        Object tag = view.getTag();
        if (tag != null && tag instanceof FollowTitleViewHolder) {
            if (data.extra != null && data.extra instanceof FeedGroup) {
                FollowTitleViewHolder followTitleViewHolder = (FollowTitleViewHolder) tag;
                FeedGroup group = (FeedGroup) data.extra;
                // Tags "6" and "9" each choose a string, and any other tag changes neither the
                // text nor the spacer, so a recycled row keeps what it showed before. For example,
                // tag "9" at position 0 sets the recommended title and hides the spacer.
                switch (group.tag) {
                    case "6":
                        followTitleViewHolder.spaceView.setVisibility(position > 0 ? View.VISIBLE : View.GONE);
                        followTitleViewHolder.titleView.setText(AppState.getApplication().getString(R.string.followed_broadcasts));
                        break;
                    case "9":
                        followTitleViewHolder.spaceView.setVisibility(position > 0 ? View.VISIBLE : View.GONE);
                        followTitleViewHolder.titleView.setText(AppState.getApplication().getString(R.string.live_recommonded));
                        break;
                    default:
                        break;
                }

                // Checked after the switch so that, in this flavor, the spacer is hidden whatever
                // the tag or position.
                if(CommonsSDK.isSpecialFlavor()) {
                    followTitleViewHolder.spaceView.setVisibility(View.GONE);
                }
            }
        }
    }
}
