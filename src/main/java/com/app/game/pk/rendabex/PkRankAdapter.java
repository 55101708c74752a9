/*
 * Binds PK supporters into RecyclerView rows with an avatar, nickname, rank badge, follow button
 * and an optional send button. Head, follow and send taps go to an OnRankActionListener. The class
 * declares no constructor, so items, inflater and listener must be assigned through the public
 * fields before the RecyclerView asks for rows or a tap occurs.
 */
package com.app.game.pk.rendabex;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.livesdk.R;
import com.app.user.view.RoundImageView;
import com.app.util.UserUtils;
import com.torrovex.video.chat.recycler.HeadIcon;

import app.pk.challenge.PkSupportList;
import app.user.session.UserSession;

import java.util.List;

public class PkRankAdapter extends RecyclerView.Adapter<PkRankAdapter.ViewHolder>  {
    /**
     * Must be non-null once attached, since getItemCount calls size on it directly.
     */
    public List<PkSupportList.SupportUser> items;
    /**
     * When false, every row hides its send button.
     */
    public boolean showSend;
    public LayoutInflater inflater;
    /**
     * Every click handler calls this without a null check.
     */
    public OnRankActionListener listener;

    public interface OnRankActionListener {
        void onFollowClick(PkSupportList.SupportUser user);

        void onSendClick(PkSupportList.SupportUser user);

        void onHeadClick(HeadIcon icon);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nicknameText;
        public TextView rankText;
        public RoundImageView headImage;
        public ImageView followIcon;
        public ImageView rankIcon;
        public ImageView sendIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            nicknameText = itemView.findViewById(R.id.txt_nickname);
            rankText = itemView.findViewById(R.id.txt_rank);
            headImage = itemView.findViewById(R.id.img_head);
            followIcon = itemView.findViewById(R.id.img_follow);
            rankIcon = itemView.findViewById(R.id.img_rank);
            sendIcon = itemView.findViewById(R.id.img_send);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the row root gets no layout params from the XML.
        View itemView = inflater.inflate(R.layout.item_pk_rank, null);
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final PkSupportList.SupportUser user = items.get(position);
        // Made visible on every bind, before the own-user check below hides it again. This way a
        // recycled row never keeps another user's hidden follow button.
        holder.followIcon.setVisibility(View.VISIBLE);
        UserUtils.setFollowButton(holder.followIcon, user.following);
        holder.nicknameText.setText(user.nickname);
        holder.headImage.displayImage(user.avatarUrl, R.drawable.default_icon);
        holder.headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a HeadIcon from the row's id, nickname and avatar for the listener; the
                // remaining arguments are fixed values.
                HeadIcon icon = new HeadIcon(user.userId, user.nickname, user.avatarUrl, null, 2, 0);
                listener.onHeadClick(icon);
            }
        });
        holder.followIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFollowClick(user);
            }
        });
        if (showSend) {
            holder.sendIcon.setVisibility(View.VISIBLE);
        } else {
            holder.sendIcon.setVisibility(View.GONE);
        }

        // The own-row check ignores case and needs a non-null userId on the item.
        if (user.userId.equalsIgnoreCase(UserSession.getInstance().getUserId())) {
            holder.followIcon.setVisibility(View.GONE);
        }

        // A selected user shows the sent icon, and the send tap below is ignored.
        if (user.selected) {
            holder.sendIcon.setImageResource(R.drawable.icon_pkend_msg_unsend);
        } else {
            holder.sendIcon.setImageResource(R.drawable.broadcast_reward_enable_icon);
        }
        holder.sendIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!user.selected) {
                    listener.onSendClick(user);
                }
            }
        });

        // Positions 0 to 2 get medal icons, and any later row shows position + 1; for example,
        // position 5 shows 6.
        switch (position) {
            case 0: {
                holder.rankIcon.setVisibility(View.VISIBLE);
                holder.rankText.setVisibility(View.GONE);
                holder.rankIcon.setImageResource(R.drawable.top_fan_no1_40);
                break;
            }
            case 1: {
                holder.rankIcon.setVisibility(View.VISIBLE);
                holder.rankText.setVisibility(View.GONE);
                holder.rankIcon.setImageResource(R.drawable.top_fan_no2_40);
                break;
            }
            case 2: {
                holder.rankIcon.setVisibility(View.VISIBLE);
                holder.rankText.setVisibility(View.GONE);
                holder.rankIcon.setImageResource(R.drawable.top_fan_no3_40);
                break;
            }
            default: {
                holder.rankIcon.setVisibility(View.GONE);
                holder.rankText.setVisibility(View.VISIBLE);
                holder.rankText.setText(String.valueOf(position + 1));
                break;
            }
        }
    }
}
