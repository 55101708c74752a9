/*
 * Lists the completion status of a bonus task, one row per user, followed by one footer row whose
 * text and loading indicator follow mBottomStatus. There is no constructor. The caller sets
 * mContext, statuses, mGiftUrl and mBottomStatus directly, then notifies the adapter. Each normal
 * row shows the user's avatar, name, gender icon and level image, plus a count next to a gift icon
 * loaded from mGiftUrl, which is the same for every row.
 */
package com.torrovex.lvvideo.chat.bonus;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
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

import com.app.livesdk.R;
import com.app.user.view.RoundImageView;
import com.app.util.UserUtils;
import com.app.view.LowMemImageView;

import java.util.ArrayList;

public class BonusTaskCompleteAdapter extends RecyclerView.Adapter<BonusTaskCompleteAdapter.BaseViewHolder> {
    /**
     * Footer states compared in LoadMoreViewHolder.bind. mBottomStatus starts at 0, which matches
     * neither, so the footer first shows the loading indicator.
     */
    public static int STATUS_END = 1;
    public static int STATUS_ERROR = 2;
    public int lastPosition;
    /**
     * Null or empty means no rows at all, not even the footer. The adapter reads this list as the
     * caller left it.
     */
    public ArrayList<BonusCompletionStatusMessage.BonusCompletionStatus> statuses;
    /**
     * 最底部LoadMoreViewHolder显示状态
     */
    public int mBottomStatus;
    public Context mContext;
    /**
     * A single image URL used for the gift icon on every row.
     */
    public String mGiftUrl;

    @Override
    public int getItemCount() {
        // For example, 5 statuses give 6 rows, and position 5 is the footer.
        return (statuses != null && statuses.size() > 0) ? statuses.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // No null check is needed: view types are only requested when getItemCount is above 0.
        if (position == statuses.size()) {
            return BaseViewHolder.ITEM_TYPE_LOADMORE;
        } else {
            return BaseViewHolder.ITEM_TYPE_NORMAL;
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // mContext must be set before any row is created, because it is the inflater's context.
        BaseViewHolder viewHolder = null;
        switch (viewType) {
            case BaseViewHolder.ITEM_TYPE_LOADMORE:
                View view2 = LayoutInflater.from(mContext).inflate(
                        R.layout.item_video_info_lat_loadmore, parent,
                        false);
                viewHolder = new LoadMoreViewHolder(view2);
                break;
            case BaseViewHolder.ITEM_TYPE_NORMAL:
                View view = LayoutInflater.from(mContext).inflate(
                        R.layout.dialog_bonus_complete_item, parent, false);
                viewHolder = new NormalViewHolder(view);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The footer is bound with null and 0. Normal rows use the status at the same position,
        // since the footer is last.
        if (holder instanceof LoadMoreViewHolder) {
            ((LoadMoreViewHolder) holder).bind(null, 0);
        } else {
            holder.bind(statuses.get(position), position);
        }
    }

    abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        final static int ITEM_TYPE_NORMAL = 1;

        final static int ITEM_TYPE_LOADMORE = 2;

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(BonusCompletionStatusMessage.BonusCompletionStatus status, int pos);

    }

    class LoadMoreViewHolder extends BaseViewHolder {

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(BonusCompletionStatusMessage.BonusCompletionStatus status, int pos) {
            lastPosition = pos;
            // Under a staggered grid the footer spans all columns, so it sits below the rows.
            if (itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams()).setFullSpan(true);
            }
            TextView textView = (TextView) itemView.findViewById(R.id.txt_loading_state);
            LinearLayout loadImage = (LinearLayout) itemView.findViewById(R.id.img_load_more);


            // STATUS_END blanks the text and hides the indicator but leaves the row's visibility
            // unchanged. STATUS_ERROR shows the connection-error text. Any other value, including
            // the initial 0, shows the indicator.
            if (mBottomStatus == STATUS_END) {
                textView.setText("");
                loadImage.setVisibility(View.INVISIBLE);
            } else if (mBottomStatus == STATUS_ERROR) {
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
        public ImageView gender;
        public TextView level;

        public ImageView chestIcon;
        public EditText goldNumEdit;

        public LowMemImageView giftIcon;
        public TextView giftNumText;

        public NormalViewHolder(View itemView) {
            // Child views are looked up once here, so bind only sets values on recycled rows.
            super(itemView);
            this.itemView = itemView;
            head = (RoundImageView) itemView.findViewById(R.id.iv_head);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            gender = (ImageView) itemView.findViewById(R.id.iv_gender);
            level = (TextView) itemView.findViewById(R.id.tv_level);
            chestIcon = (ImageView) itemView.findViewById(R.id.iv_chest_icon);
            goldNumEdit = (EditText) itemView.findViewById(R.id.et_gold_num);
            giftIcon = (LowMemImageView) itemView.findViewById(R.id.iv_gift_icon);
            giftNumText = (TextView) itemView.findViewById(R.id.tv_gift_num);
        }

        @Override
        public void bind(BonusCompletionStatusMessage.BonusCompletionStatus status, int pos) {
            // The avatar falls back to default_icon. Gender and level are drawn by the two helper
            // methods below.
            head.loadImage(status.face, R.drawable.default_icon);
            head.setVirefiedType(status.verified);
            name.setText(status.name);
            setGenderIcon(gender, status.gender);
            setLevelIcon(level, status.level);

            // The gift icon loads only when mGiftUrl has text. Otherwise the view keeps whatever
            // image it already had.
            if (!TextUtils.isEmpty(mGiftUrl)) {
                giftIcon.displayImage(mGiftUrl, 0);
            }
            // The count gets an x prefix; for example, 3 becomes "x3".
            giftNumText.setText("x" + status.count);
        }

        @Override
        public void onClick(View v) {

        }

        /**
         * Draws the level as a bitmap background from UserUtils and clears the text so only the
         * image shows.
         */
        public final void setLevelIcon(TextView levelView, int level) {
            levelView.setBackground(new BitmapDrawable(UserUtils.getUserLevelBitMap(level)));
            levelView.setText("");
        }

        /**
         * 0 shows the female icon and 1 the male icon. Other values hide the icon.
         */
        public final void setGenderIcon(ImageView genderView, int gender) {
            if (gender == 0) {
                genderView.setImageResource(R.drawable.ic_dialog_female);
                genderView.setVisibility(View.VISIBLE);
            } else if (gender == 1) {
                genderView.setImageResource(R.drawable.ic_dialog_male);
                genderView.setVisibility(View.VISIBLE);
            } else {
                genderView.setVisibility(View.GONE);
            }
        }
    }
}
