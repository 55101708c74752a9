/*
 * Binds a list of contributor entries to the rows of a RecyclerView. setData replaces the
 * adapter's own copy of the list and refreshes it. onCreateViewHolder inflates a row, and
 * ContributionViewHolder looks up that row's views once. onBindViewHolder fills in the medal,
 * avatar, name and diamond count, and sends row taps to the listener that
 * LeaderBoardContributionView shares.
 */
package com.torrovex.lvvideo.chat.leaderboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.livesdk.R;
import com.app.user.view.RoundImageView;

import java.util.ArrayList;

/**
 *  贡献榜适配器
 */
public class LeaderBoardContributionAdapter extends RecyclerView.Adapter {
    public Context mContext;
    /**
     * The adapter owns this list: setData copies the caller's elements into it, so later changes
     * to the caller's list appear only after another setData call.
     */
    public ArrayList<ContributionUserInfo> mData = new ArrayList<>();
    public LeaderBoardContributionView.OnItemClickListener mItemClickListener;

    public LeaderBoardContributionAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(ArrayList<ContributionUserInfo> list) {
        // A null list is ignored, and the rows already shown stay as they are.
        if (list == null) {
            return;
        }
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A holder that is not a ContributionViewHolder, or a position outside mData, leaves the
        // row untouched.
        if ((holder == null) || !(holder instanceof ContributionViewHolder) ||
                position < 0 || position >= mData.size()) {
            return;
        }
        ContributionViewHolder contributionViewHolder =
                (ContributionViewHolder) holder;

        final ContributionUserInfo userInfo = mData.get(position);

        contributionViewHolder.rankPlaceIcon.setImageResource(getMedalResource(userInfo.rank));
        contributionViewHolder.avatarIv.loadImage(userInfo.face, R.drawable.default_icon);
        contributionViewHolder.nameTv.setText(userInfo.name);
        // The empty-string prefix turns the diamond count into a String before it reaches setText.
        contributionViewHolder.diamondTv.setText("" + userInfo.diamond);
        contributionViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the tap happens, so a listener set after binding still
                // receives clicks, while userInfo stays fixed to this row's entry.
                if (mItemClickListener != null) {
                    mItemClickListener.onContributionClick(userInfo);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contributionView = LayoutInflater.from(mContext)
                .inflate(R.layout.item_leader_board_contribution, parent, false);
        return new LeaderBoardContributionAdapter.ContributionViewHolder(contributionView);
    }

    public void setOnItemClickListener(LeaderBoardContributionView.OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * Ranks 1, 2 and 3 each get their own medal. Any other rank, such as 0 or 4, falls to the
     * default and shows the first-place medal.
     */
    public final int getMedalResource(int rank) {
        int resId;
        switch (rank) {
            case 1:
                resId = R.drawable.leaderboard_medal_1;
                break;
            case 2:
                resId = R.drawable.leaderboard_medal_2;
                break;
            case 3:
                resId = R.drawable.leaderboard_medal_3;
                break;
            default:
                resId = R.drawable.leaderboard_medal_1;
                break;
        }
        return resId;
    }

   /**
    * Holds the four row views found once at inflation, so binding does no view lookups.
    */
   static class ContributionViewHolder extends RecyclerView.ViewHolder {
        public final ImageView rankPlaceIcon;
        public final RoundImageView avatarIv;
        public final TextView nameTv;
        public final TextView diamondTv;

       public ContributionViewHolder(View itemView) {
           super(itemView);
           rankPlaceIcon = (ImageView) itemView.findViewById(R.id.rank_place_icon);
           avatarIv = (RoundImageView) itemView.findViewById(R.id.avatar_iv);
           nameTv = (TextView) itemView.findViewById(R.id.name_tv);
           diamondTv = (TextView) itemView.findViewById(R.id.diamond_tv);
       }
   }
}
