/*
 * Lists coin records in a RecyclerView and adds one footer row after them. Records build up
 * through addRecords and are removed by clearRecords. The list then reports one extra position
 * with view type 2, and onBindViewHolder sends that position to LoadMoreViewHolder, which draws
 * the state held in bottomStatus. Each normal row shows the sender, the amount and a description
 * that depends on the record's status. Tapping a row passes that row's record to the
 * OnRecordClickListener given to the constructor. Neither addRecords nor clearRecords notifies the
 * RecyclerView, so callers must trigger a refresh themselves.
 */
package com.torrovex.video.chat.bonus;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.context.AppState;
import app.live.redpacket.CoinRecordsRequest;
import com.app.livesdk.R;
import com.app.user.view.RoundImageView;

import java.util.ArrayList;

public class BonusRecordAdapter extends RecyclerView.Adapter<BonusRecordAdapter.BaseViewHolder> {
    /**
     * Stays null until the first addRecords call, and its size is also the footer's position.
     */
    public ArrayList<CoinRecordsRequest.CoinRecord> records;
    public Context context;
    /**
     * Written by LoadMoreViewHolder.bind with the position it receives.
     */
    public int footerPosition;

    /**
     * Read on each footer bind: 1 gives an empty footer, 2 gives the connection-error text, and
     * any other value shows the loading indicator.
     */
    public int bottomStatus = 1;

    public OnRecordClickListener listener;

    public BonusRecordAdapter(Context context, OnRecordClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The count is the records plus one footer, so 10 records give 11 positions; when records
        // is null or empty it returns 0, so a footer never appears on its own.
        return records != null && records.size() > 0 ? records.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits at the index equal to the record count, so with 10 records position 10
        // is type 2 and positions 0 to 9 are type 1.
        if (position == records.size()) { // 最后一条是loadmore
            return 2;
        } else {
            return 1;
        }
    }

    public void addRecords(ArrayList<CoinRecordsRequest.CoinRecord> records) {
        // The list is created on first use, and later calls append to it, so a fresh set of pages
        // needs clearRecords first.
        if (this.records == null) this.records = new ArrayList<>();
        this.records.addAll(records);
    }

    public void clearRecords() {
        // Empties the existing list in place, so the adapter keeps the same instance.
        if (records != null) this.records.clear();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof LoadMoreViewHolder) {
            LoadMoreViewHolder loadMoreViewHolder = (LoadMoreViewHolder)holder;
            // The footer has no record, so it gets null, and its content depends only on
            // bottomStatus.
            loadMoreViewHolder.bind(null, 0);
        } else {
            // Only the last position is type 2, so this position is always below records.size().
            holder.bind(records.get(position), position);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        BaseViewHolder result = null;
        // These cases match getItemViewType: 1 inflates a record row, 2 inflates the footer, and
        // any other value returns null.
        switch (viewType) {
            case 1:
                itemView = LayoutInflater.from(context).inflate(R.layout.dialog_records_item, parent, false);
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

    /**
     * 设置底部状态
     */
    public void setBottomStatus(int bottomStatus) {
        // The new status shows at the next footer bind; this setter does not redraw anything
        // itself.
        this.bottomStatus = bottomStatus;
    }

    public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(CoinRecordsRequest.CoinRecord record, int position);
    }

    public interface OnRecordClickListener {
        void onRecordClick(CoinRecordsRequest.CoinRecord record);
    }

    /**
     * Each bind creates a new instance that holds the record, so a recycled row reports whichever
     * record was bound to it last.
     */
    public class OnItemClickListener implements View.OnClickListener {
        public CoinRecordsRequest.CoinRecord record;

        public OnItemClickListener(CoinRecordsRequest.CoinRecord record) {
            this.record = record;
        }

        @Override
        public void onClick(View v) {
            // Does nothing when the adapter was built with a null listener.
            if (listener != null) listener.onRecordClick(record);
        }
    }

    public class NormalViewHolder extends BaseViewHolder implements View.OnClickListener {
        public View rootView;
        public RoundImageView avatar;
        public TextView nameView;
        public TextView goldNumView;
        public ImageView statusIcon;
        public TextView descView;

        public NormalViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            avatar = (RoundImageView)itemView.findViewById(R.id.iv_head);
            nameView = (TextView)itemView.findViewById(R.id.tv_name);
            goldNumView = (TextView)itemView.findViewById(R.id.tv_gold_num);
            statusIcon = (ImageView)itemView.findViewById(R.id.iv_bonus_status);
            descView = (TextView)itemView.findViewById(R.id.tv_bonus_desc);
        }

        @Override
        public void onClick(View v) {

        }

        @Override
        public void bind(CoinRecordsRequest.CoinRecord record, int position) {
            // Reads the sender's fields directly, so every record must carry a non-null sender.
            CoinRecordsRequest.CoinSender coinSender = record.sender;
            avatar.loadImage(coinSender.avatar, R.drawable.default_icon);
            avatar.setVirefiedType(coinSender.verified);
            nameView.setText(coinSender.name);
            goldNumView.setText("" + record.amount);
            rootView.setOnClickListener(new OnItemClickListener(record));
            // Status 1 shows the chest icon, the remaining count and an arrow; 0 shows the
            // processing text; 2 shows the finished text in grey. Any other value changes none of
            // the views, so the row keeps what an earlier bind of this recycled view set.
            int recordStatus = record.status;
            if (recordStatus == 1) { // 有未领取的打赏红包
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.drawable.ic_bonus_little_chest);
                // The remaining count is turned into a string and placed into the formatted
                // bonus_new_left text.
                descView.setText(AppState.getApplication().getString(R.string.bonus_new_left, "" + record.remaining));
                descView.setTextColor(Color.parseColor("#FF333333"));
                // 右边箭头
                Drawable rightDrawable = context.getResources().getDrawable(R.drawable.com_arrow);
                descView.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);

            } else if (recordStatus == 0) { // 打赏处理中
                statusIcon.setVisibility(View.GONE);
                descView.setText(AppState.getApplication().getString(R.string.bonus_new_processing));
                // The arrow is cleared here because a recycled row may still carry it from an
                // earlier status-1 bind.
                descView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                descView.setTextColor(Color.parseColor("#FF333333"));
            } else if (recordStatus == 2) { // 已领完
                statusIcon.setVisibility(View.GONE);
                descView.setText(AppState.getApplication().getString(R.string.bonus_new_done));
                descView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                descView.setTextColor(Color.parseColor("#FF999999"));
            }
        }
    }

    public class LoadMoreViewHolder extends BaseViewHolder {
        public LoadMoreViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(CoinRecordsRequest.CoinRecord record, int position) {
            footerPosition = position;
            // Under a staggered grid the footer spans all columns; other layout managers skip this
            // step.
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
            // Status 1 hides the indicator and leaves the view's own visibility as it is; status 2
            // and the other values also force the footer VISIBLE.
            if (bottomStatus == 1) {
                txtLoadingState.setText("");
                imgLoadMore.setVisibility(View.INVISIBLE);
            } else if (bottomStatus == 2) {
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
