/*
 * Lists RedPacketSummary entries with one footer row after them, using the same pattern as a paged
 * list. No constructor is shown, so callers assign items, context, imageUrl and bottomStatus
 * directly. Each normal row takes its avatar URL from subtitle, its verified type from type, its
 * name from title, its gender code from count, its level from total and its gift count from
 * status. All rows share one gift image. The footer shows loading, error or empty according to
 * bottomStatus.
 */
package com.torrovex.video.chat.bonus;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.live.redpacket.RedPacketSummary;
import com.app.livesdk.R;
import com.app.user.view.RoundImageView;
import com.app.util.UserUtils;
import com.app.view.LowMemImageView;

import java.util.ArrayList;

public class BonusTaskCompleteAdapter extends RecyclerView.Adapter<BonusTaskCompleteAdapter.BaseViewHolder> {
    /**
     * Stays null until a caller assigns it, and its size is also the footer's position.
     */
    public ArrayList<RedPacketSummary> items;
    /**
     * Must be set before the first onCreateViewHolder, because both layouts are inflated from it.
     */
    public Context context;
    public int footerPosition;

    /**
     * Defaults to 0, which is neither STATE_NORMAL nor STATE_ERROR, so a new adapter's footer
     * shows the loading indicator.
     */
    public int bottomStatus;
    /**
     * One image URL used by every row; when it is null or empty, the gift icon is left untouched.
     */
    public String imageUrl;

    /**
     * Values that bottomStatus is compared against in the footer.
     */
    public static int STATE_NORMAL = 1;
    public static int STATE_ERROR = 2;

    @Override
    public int getItemCount() {
        // The count is the items plus one footer, so 5 items give 6 positions; when items is null
        // or empty it returns 0.
        return items != null && items.size() > 0 ? items.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The position equal to the item count is the footer; with 5 items, position 5 is type 2.
        if (position == items.size()) { // 最后一条是loadmore
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof LoadMoreViewHolder) {
            LoadMoreViewHolder loadMoreViewHolder = (LoadMoreViewHolder)holder;
            // The footer has no summary, so it gets null.
            loadMoreViewHolder.bind(null, 0);
        } else {
            holder.bind(items.get(position), position);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        BaseViewHolder result = null;
        // 1 inflates a summary row, 2 inflates the footer, and any other value returns null.
        switch (viewType) {
            case 1:
                itemView = LayoutInflater.from(context).inflate(R.layout.dialog_bonus_complete_item, parent, false);
                result = new NormalViewHolder(itemView);
                break;
            case 2:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_video_info_lat_loadmore, parent, false);
                result = new LoadMoreViewHolder(itemView);
            default:
                break;
        }

        return result;
    }

    public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(RedPacketSummary record, int position);
    }

    public class NormalViewHolder extends BaseViewHolder implements View.OnClickListener {
        public View rootView;
        public RoundImageView avatar;
        public TextView nameView;
        public ImageView genderIcon;
        public TextView levelView;
        public LowMemImageView giftIcon;
        public TextView giftNumView;

        public NormalViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            avatar = (RoundImageView)itemView.findViewById(R.id.iv_head);
            nameView = (TextView)itemView.findViewById(R.id.tv_name);
            genderIcon = (ImageView)itemView.findViewById(R.id.iv_gender);
            levelView = (TextView)itemView.findViewById(R.id.tv_level);
            ImageView moneyIcon = (ImageView)itemView.findViewById(R.id.iv_chest_icon);
            EditText moneyNumView = (EditText)itemView.findViewById(R.id.et_gold_num);
            giftIcon = (LowMemImageView)itemView.findViewById(R.id.iv_gift_icon);
            giftNumView = (TextView)itemView.findViewById(R.id.tv_gift_num);
        }

        @Override
        public void onClick(View v) {

        }

        @Override
        public void bind(RedPacketSummary record, int position) {
            // subtitle is loaded as the avatar image, with default_icon as the placeholder.
            avatar.loadImage(record.subtitle, R.drawable.default_icon);
            avatar.setVirefiedType(record.type);
            nameView.setText(record.title);
            // count is read as the gender code and total as the level.
            setGender(genderIcon, record.count);
            setLevel(levelView, record.total);

            // When imageUrl is empty nothing is loaded, so a recycled row keeps any image it
            // showed before.
            if (!TextUtils.isEmpty(imageUrl)) giftIcon.displayImage(imageUrl, 0);
            // The gift count is shown with an "x" in front, so a status of 3 reads "x3".
            giftNumView.setText("x" + record.status);
        }

        public final void setGender(ImageView genderView, int genderType) {
            // 0 shows female and 1 shows male. Other values hide the icon.
            if (genderType == 0) {
                genderView.setImageResource(R.drawable.ic_dialog_female);
                genderView.setVisibility(View.VISIBLE);
            } else if (genderType == 1) {
                genderView.setImageResource(R.drawable.ic_dialog_male);
                genderView.setVisibility(View.VISIBLE);
            } else {
                genderView.setVisibility(View.GONE);
            }
        }

        public final void setLevel(TextView levelView, int level) {
            // The helper sets the level's appearance, and the text is then emptied, which
            // overrides any text the helper set.
            UserUtils.setLevelViewSrc(levelView, level);
            levelView.setText("");
        }
    }

    public class LoadMoreViewHolder extends BaseViewHolder {
        public LoadMoreViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(RedPacketSummary record, int position) {
            footerPosition = position;
            // Under a staggered grid the footer spans all columns.
            if (itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
                layoutParams.setFullSpan(true);
            }


            // itemView just like the ListView footerview
            View view = itemView;
            TextView txtLoadingState = (TextView) view
                    .findViewById(R.id.txt_loading_state);
            LinearLayout imgLoadMore = (LinearLayout) view
                    .findViewById(R.id.img_load_more);
            // STATE_NORMAL hides the indicator and leaves the view's own visibility as it is;
            // STATE_ERROR and the other values also force the footer VISIBLE.
            if (bottomStatus == STATE_NORMAL) {
                txtLoadingState.setText("");
                imgLoadMore.setVisibility(View.INVISIBLE);
            } else if (bottomStatus == STATE_ERROR) {
                txtLoadingState.setText(R.string.tips_connection_error);
                imgLoadMore.setVisibility(View.INVISIBLE);
                view.setVisibility(View.VISIBLE);
            } else {
                txtLoadingState.setText("");
                imgLoadMore.setVisibility(View.VISIBLE);
                view.setVisibility(View.VISIBLE);
            }
        }
    }
}
