/*
 * Shows a ranked list of supporters in a RecyclerView, one row each with avatar, nickname, follow
 * button, send icon and a rank badge taken from the row position. setData swaps in a whole new
 * list and redraws everything, while refreshSupporter and updateFollowState patch one stored item
 * and redraw only its row. Taps on the avatar, follow button and send icon go only to the
 * ClickCallBack given to the constructor. The adapter changes no state on a tap, so the caller
 * reports results back through the two update methods.
 */
package com.app.game.rendabex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.game.rendabex.net.RendaBexRankMessage;
import com.app.livesdk.R;
import com.app.user.account.AccountManager;
import com.app.user.dialog.AnchorDialogQueryManager;
import com.app.user.view.RoundImageView;
import com.app.util.UserUtils;
import com.torrovex.lvvideo.chat.recycler.HeadIcon;

import java.util.ArrayList;
import java.util.List;

public class PkRankAdapter extends RecyclerView.Adapter<PkRankAdapter.ViewHolder> {
    /**
     * Row order is rank order, so index 0 is first place. setData replaces this reference rather
     * than copying into it.
     */
    public List<RendaBexRankMessage.Supporter> mList = new ArrayList<>();
    public Context mContext;
    public LayoutInflater mInflater;
    /**
     * Fixed at construction; shows or hides the send icon on every row alike.
     */
    public boolean showSendButton;
    public ClickCallBack clickCallBack;
    public AnchorDialogQueryManager mAnchorDialogQueryManager;
    public String vid;
    public boolean isHost;

    public PkRankAdapter(Context mContext, boolean showSendButton, String vid, boolean isHost, ClickCallBack clickCallBack) {
        this.mContext = mContext;
        this.showSendButton = showSendButton;
        this.mInflater = LayoutInflater.from(mContext);
        this.clickCallBack = clickCallBack;
        this.vid = vid;
        this.isHost = isHost;
        this.mAnchorDialogQueryManager = new AnchorDialogQueryManager();
    }

    /**
     * Finds the first stored item for which supporter.equals returns true, copies its follow and
     * checked flags onto that stored object and redraws that one row. With no match nothing
     * changes. The argument must be non-null.
     */
    public void refreshSupporter(RendaBexRankMessage.Supporter supporter){

        for (int i = 0; i < mList.size(); i++){

            if (supporter.equals(mList.get(i))){

                mList.get(i).isFollow = supporter.isFollow;
                mList.get(i).isChecked =  supporter.isChecked;

                notifyItemChanged(i);
                break;
            }
        }

    }

    /**
     * Works like refreshSupporter but matches by uid and copies only the follow flag. uid must be
     * non-null since equals is called on it, and only the first matching row is updated.
     */
    public void updateFollowState(String uid, boolean isFollow){

        for (int i = 0; i < mList.size(); i++){

            String supporterUid = mList.get(i).uid;

            if (uid.equals(supporterUid)){

                mList.get(i).isFollow = isFollow;

                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Receives row taps; the follow and reward methods get the stored supporter object itself.
     */
    public interface ClickCallBack {

        void onHeadClick(HeadIcon headIcon);

        void onFollowClick(RendaBexRankMessage.Supporter supporter);

        void onRewardClick(RendaBexRankMessage.Supporter supporter);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * The adapter keeps the caller's list object itself, so later changes the caller makes to it
     * show up in getItemCount without a notify call.
     */
    public void setData(List<RendaBexRankMessage.Supporter> list){
        this.mList = list;

        notifyDataSetChanged();
    }

    @Override
    public PkRankAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_pk_rank, null);

        return new PkRankAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PkRankAdapter.ViewHolder holder, final int position) {

        final RendaBexRankMessage.Supporter supporter = mList.get(position);

        // Reset to visible first because a recycled holder may have been hidden for the current
        // user's row.
        holder.followBtn.setVisibility(View.VISIBLE);
        UserUtils.setFollowButton(holder.followBtn, supporter.isFollow);
        holder.nameTv.setText(supporter.nickname);
        holder.headImg.displayImage(supporter.headImgUrl, R.drawable.default_icon);

        // Listeners are set again on every bind so each one captures the supporter now shown, not
        // the one a recycled holder showed before.
        holder.headImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                HeadIcon headIcon = new HeadIcon(supporter.uid, supporter.nickname, supporter.headImgUrl, null, 2, 0);

                PkRankAdapter.this.clickCallBack.onHeadClick(headIcon);
            }
        });

        holder.followBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PkRankAdapter.this.clickCallBack.onFollowClick(supporter);
            }
        });

        if (showSendButton){
            holder.sendBtn.setVisibility(View.VISIBLE);
        } else {
            holder.sendBtn.setVisibility(View.GONE);
        }

        // Hides the follow button on the signed-in user's own row, comparing ids without regard to
        // case; supporter.uid must be non-null.
        if (supporter.uid.equalsIgnoreCase(AccountManager.getInst().getCurrentUserId())){
            holder.followBtn.setVisibility(View.GONE);
        }

        // A checked supporter gets the unsend icon, and the click handler below then ignores taps,
        // so a reward is requested only while isChecked is false.
        holder.sendBtn.setImageResource(supporter.isChecked ? R.drawable.icon_pkend_msg_unsend : R.drawable.broadcast_reward_enable_icon);

        holder.sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!supporter.isChecked) {
                    PkRankAdapter.this.clickCallBack.onRewardClick(supporter);
                }
            }
        });

        // The top three positions show medal images and the rest show a number one above the
        // index, e.g. position 4 shows "5". Every branch sets both views' visibility because
        // holders are recycled.
        switch(position) {
            case 0:
                holder.rankImg.setVisibility(View.VISIBLE);
                holder.rankTv.setVisibility(View.GONE);
                holder.rankImg.setImageResource(R.drawable.top_fan_no1_40);
                break;

            case 1:
                holder.rankImg.setVisibility(View.VISIBLE);
                holder.rankTv.setVisibility(View.GONE);
                holder.rankImg.setImageResource(R.drawable.top_fan_no2_40);
                break;
            case 2:
                holder.rankImg.setVisibility(View.VISIBLE);
                holder.rankTv.setVisibility(View.GONE);
                holder.rankImg.setImageResource(R.drawable.top_fan_no3_40);
                break;
            default:
                holder.rankImg.setVisibility(View.GONE);
                holder.rankTv.setVisibility(View.VISIBLE);

                holder.rankTv.setText(String.valueOf(position + 1));
                break;
        }
    }

    /**
     * Looks up the six child views once when the row view is created, so binds don't search the
     * layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        public TextView nameTv;
        public TextView rankTv;
        public RoundImageView headImg;
        public ImageView followBtn;
        public ImageView rankImg;
        public ImageView sendBtn;

        public ViewHolder(View view) {
            super(view);

            nameTv = (TextView) view.findViewById(R.id.txt_nickname);
            rankTv = (TextView) view.findViewById(R.id.txt_rank);
            headImg = (RoundImageView) view.findViewById(R.id.img_head);
            followBtn = (ImageView) view.findViewById(R.id.img_follow);
            rankImg = (ImageView) view.findViewById(R.id.img_rank);
            sendBtn = (ImageView) view.findViewById(R.id.img_send);
        }
    }
}
