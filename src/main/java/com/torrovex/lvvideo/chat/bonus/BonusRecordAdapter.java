/*
 * Shows a paged list of bonus records in a RecyclerView, followed by one footer row that shows the
 * loading state. Callers append pages with addRecords, empty the list with clearRecords and set
 * the footer state with setBottomStatus. None of these methods notify the adapter, so the caller
 * must refresh it. Each normal row shows the sender's avatar, name, coin count and status text. A
 * tap on a row passes that record to the OnRecordItemClickListener given to the constructor.
 */
package com.torrovex.lvvideo.chat.bonus;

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

import com.app.common.runtime.ApplicationDelegate;
import com.app.livesdk.R;
import com.app.user.view.RoundImageView;

import java.util.ArrayList;

public class BonusRecordAdapter extends
        RecyclerView.Adapter<BonusRecordAdapter.BaseViewHolder> {

    /**
     * Value 1 selects the footer branch that blanks the text and hides the loading indicator.
     * mBottomStatus starts at this value.
     */
    public final int defaultStatus = 1;
    public int lastPosition;
    /**
     * Stays null until the first addRecords call. addRecords copies incoming items into this list
     * with addAll, so later changes to the caller's list do not appear here.
     */
    public ArrayList<BonusRecordsMessage.BonusRecord> records;
    /**
     * 最底部LoadMoreViewHolder显示状态
     *
     * @see BonusRecordAdapter#setBottomStatus(int)
     */
    public int mBottomStatus = defaultStatus;
    public Context mContext;
    public OnRecordItemClickListener mListener;

    public BonusRecordAdapter(Context context, OnRecordItemClickListener listener) {
        mContext = context;
        mListener = listener;
    }


    /**
     * A null or empty list gives 0 rows, so a lone footer never shows. Otherwise there is one row
     * per record plus the footer; for example, 3 records give 4 rows.
     */
    @Override
    public int getItemCount() {
        return (records != null && records.size() > 0) ? records
                .size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits at index records.size(): with 3 records, position 3 is the footer and 0
        // to 2 are records. No null check is needed, because RecyclerView only asks for view types
        // when getItemCount is above 0, and that requires a non-empty list.
        if (position == records.size()) {
            return BaseViewHolder.ITEM_TYPE_LOADMORE;
        } else {
            return BaseViewHolder.ITEM_TYPE_NORMAL;
        }
    }

    /**
     * Keeps the same list instance. getItemCount then drops to 0 and the footer disappears until
     * records are added again.
     */
    public void clearRecords() {
        if (records != null) {
            records.clear();
        }
    }

    /**
     * The new value only shows when the footer is bound again, because LoadMoreViewHolder.bind
     * reads it. The caller must notify the adapter to redraw that row.
     */
    public void setBottomStatus(int bottomStatus) {
        this.mBottomStatus = bottomStatus;
    }

    /**
     * Creates the backing list on first use and appends in order, so pages build up one after
     * another. A null argument makes addAll throw.
     */
    public void addRecords(ArrayList<BonusRecordsMessage.BonusRecord> records) {
        if (this.records == null) {
            this.records = new ArrayList<>();
        }

        this.records.addAll(records);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = null;
        // The two cases cover both values getItemViewType can return, so the null starting value
        // is not returned for this adapter's own types.
        switch (viewType) {
            case BaseViewHolder.ITEM_TYPE_LOADMORE:
                View view2 = LayoutInflater.from(mContext).inflate(
                        R.layout.item_video_info_lat_loadmore, parent,
                        false);
                viewHolder = new LoadMoreViewHolder(view2);
                break;
            case BaseViewHolder.ITEM_TYPE_NORMAL:
                View view = LayoutInflater.from(mContext).inflate(
                        R.layout.dialog_records_item, parent, false);
                viewHolder = new NormalViewHolder(view);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The footer is bound with a null record and position 0. Normal rows take the record at
        // the same index, which works because the footer is always the last position.
        if (holder instanceof LoadMoreViewHolder) {
            ((LoadMoreViewHolder) holder).bind(null, 0);
        } else {
            holder.bind(records.get(position), position);
        }
    }

    /**
     * Shared base so the adapter can hold both row kinds. bind receives a record, or null for the
     * footer.
     */
    abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        final static int ITEM_TYPE_NORMAL = 1;

        final static int ITEM_TYPE_LOADMORE = 2;

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(BonusRecordsMessage.BonusRecord record, int pos);

    }

    class LoadMoreViewHolder extends BaseViewHolder {

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(BonusRecordsMessage.BonusRecord record, int pos) {
            lastPosition = pos;
            // Under a StaggeredGridLayoutManager the footer spans every column, so it sits below
            // the grid instead of inside one column.
            if (itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams()).setFullSpan(true);
            }
            TextView textView = (TextView) itemView.findViewById(R.id.txt_loading_state);
            LinearLayout loadImage = (LinearLayout) itemView.findViewById(R.id.img_load_more);


            // Status 1 blanks the text and hides the indicator but leaves the row's own visibility
            // unchanged. Status 2 shows the connection-error text. Any other value shows the
            // loading indicator.
            if (mBottomStatus == 1) {
                textView.setText("");
                loadImage.setVisibility(View.INVISIBLE);
            } else if (mBottomStatus == 2) {
                textView.setText(R.string.tips_connection_error);
                loadImage.setVisibility(View.INVISIBLE);
                itemView.setVisibility(View.VISIBLE);
            } else {
                textView.setText("");
                loadImage.setVisibility(View.VISIBLE);
                itemView.setVisibility(View.VISIBLE);
            }
        }
    }

    class NormalViewHolder extends BaseViewHolder implements View.OnClickListener {
        public View itemView;

        public RoundImageView head;
        public TextView name;
        public TextView goldNumText;
        public ImageView bonusStatusIcon;
        public TextView bonusDescText;

        /**
         * Child views are looked up once here, so bind only sets values on a recycled row.
         */
        public NormalViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            head = (RoundImageView) itemView.findViewById(R.id.iv_head);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            goldNumText = (TextView) itemView.findViewById(R.id.tv_gold_num);
            bonusStatusIcon = (ImageView) itemView.findViewById(R.id.iv_bonus_status);
            bonusDescText = (TextView) itemView.findViewById(R.id.tv_bonus_desc);
        }

        @Override
        public void bind(BonusRecordsMessage.BonusRecord record, int pos) {
            // sender is used without a null check. Records from BonusRecordsMessage.parse always
            // have a sender, because entries without a coin_sender object are dropped there.
            BonusRecordsMessage.BonusTaskSender sender = record.sender;
            head.loadImage(sender.face, R.drawable.default_icon);
            head.setVirefiedType(sender.verified);
            name.setText(sender.name);
            // Joining with an empty string turns the int into its decimal text; for example, 500
            // becomes "500".
            goldNumText.setText("" + record.coinNumber);

            // A new listener is made on every bind, so a recycled row reports the record it shows
            // now, not the one it showed before.
            itemView.setOnClickListener(new OnItemClickListener(record));

            // Each branch sets the icon visibility, text, text colour and trailing arrow, so a
            // recycled row does not keep the previous record's look.
            if (record.coinStatus == 1) {
                // 未领取
                bonusStatusIcon.setVisibility(View.VISIBLE);
                bonusStatusIcon.setImageResource(R.drawable.ic_bonus_little_chest);
                // The remaining coin count is passed as text to the format argument of
                // bonus_new_left.
                bonusDescText.setText(ApplicationDelegate.getApplication().getString(R.string.bonus_new_left, "" + record.coinLeftNumber));
                bonusDescText.setTextColor(Color.parseColor("#FF333333"));
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.com_arrow);
                bonusDescText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            } else if (record.coinStatus == 0) {
                // 领取中
                bonusStatusIcon.setVisibility(View.GONE);
                bonusDescText.setText(ApplicationDelegate.getApplication().getString(R.string.bonus_new_processing));
                bonusDescText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                bonusDescText.setTextColor(Color.parseColor("#FF333333"));
            } else if (record.coinStatus == 2) {
                // 已结束
                bonusStatusIcon.setVisibility(View.GONE);
                bonusDescText.setText(ApplicationDelegate.getApplication().getString(R.string.bonus_new_done));
                bonusDescText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                bonusDescText.setTextColor(Color.parseColor("#FF999999"));
            }
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Holds the record captured at bind time and passes it on only when a listener was supplied.
     */
    private class OnItemClickListener implements View.OnClickListener {

        public BonusRecordsMessage.BonusRecord mRecord;


        public OnItemClickListener(BonusRecordsMessage.BonusRecord record) {
            mRecord = record;
        }

        @Override
        public void onClick(View view) {
            if (mListener != null) {
                mListener.onRecordClick(mRecord);
            }
        }
    }

    public interface OnRecordItemClickListener {
        void onRecordClick(BonusRecordsMessage.BonusRecord task);
    }
}
