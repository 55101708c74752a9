/*
 * Binds a ranked list of PK supporters into RecyclerView rows. Each row shows an avatar, nickname,
 * diamond and star counts, a rank badge, and follow and thank buttons. Follow and thank taps go to
 * the shared PkRankAdapter.OnRankActionListener. updateItem copies a user's following and selected
 * flags back onto the matching stored row and refreshes only that row, while setItems swaps in a
 * whole new list.
 */
package com.app.game.pk.rendabex;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.livesdk.R;
import com.app.user.view.RoundImageView;
import com.app.view.LowMemImageView;

import app.net.callback.DensityUtil;
import app.pk.challenge.PkSupportList;
import app.user.session.EventReporter;
import app.user.session.UserSession;

import java.util.ArrayList;
import java.util.List;

public class NewPkRankAdapter extends RecyclerView.Adapter<NewPkRankAdapter.ViewHolder> {
    public Context context;
    public boolean enableThank;
    public boolean inPk;
    public LayoutInflater inflater;
    /**
     * Starts empty so getItemCount works before setItems. setItems replaces this reference with
     * the caller's list rather than copying it.
     */
    public List<PkSupportList.SupportUser> items = new ArrayList<>();
    /**
     * May be null; in that case a follow tap only reports its event and a send tap does nothing.
     */
    public PkRankAdapter.OnRankActionListener listener;

    public NewPkRankAdapter(Context context, boolean enableThank, boolean inPk, PkRankAdapter.OnRankActionListener listener){
        this.context = context;
        this.enableThank = enableThank;
        this.inPk = inPk;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root gets no layout params from the XML; ViewHolder sets
        // its width and height itself.
        View itemView = inflater.inflate(R.layout.item_pk_rank_new, null);
        return new NewPkRankAdapter.ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PkSupportList.SupportUser item = items.get(position);

        holder.nicknameText.setText(item.nickname);
        holder.headImage.displayImage(item.avatarUrl, R.drawable.default_icon);
        holder.headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The signed-in user's own row hides the follow button. TextUtils.equals compares the two
        // ids.
        holder.followLayout.setVisibility(TextUtils.equals(item.userId, UserSession.getInstance().getUserId()) ? View.GONE : View.VISIBLE);
        // Every visual state is set on each bind because rows are recycled and would otherwise
        // keep another user's look.
        holder.followLayout.setBackgroundResource(item.following ? R.drawable.bg_bottom_follow : R.drawable.bg_bottom_unfollow);
        holder.followLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is reported before the listener check and regardless of it. The first
                // argument is 3 when the user is already followed and 2 otherwise.
                EventReporter.reportFollowAll(item.following ? 3 : 2, 25, item.userId, UserSession.getInstance().getUserId(), 0);
                if (null != listener) {
                    listener.onFollowClick(item);
                }
            }
        });
        holder.followIcon.setImageResource(item.following ? R.drawable.profile_follow_yes_ico : R.drawable.profile_follow_ico);

        // The thank button appears only when thanking is enabled and a PK is in progress.
        holder.sendLayout.setVisibility((enableThank && inPk) ? View.VISIBLE : View.GONE);
        holder.sendLayout.setBackgroundResource(item.selected ? R.drawable.bg_pk_thank_send : R.drawable.bg_pk_thank_unsend);
        holder.sendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While selected is true the tap does nothing, so a thank cannot be sent again
                // from this row.
                if (null != listener && !item.selected) {
                    listener.onSendClick(item);
                }
            }
        });
        holder.sendIcon.setImageResource(item.selected ? R.drawable.icon_pk_like_grey : R.drawable.icon_pk_like);

        // When a count is zero or negative, both its icon and its number are hidden.
        holder.diamondIcon.setVisibility(item.diamondCount > 0 ? View.VISIBLE : View.GONE);
        holder.diamondText.setVisibility(item.diamondCount > 0 ? View.VISIBLE : View.GONE);
        holder.diamondText.setText(String.valueOf(item.diamondCount));

        holder.ticketIcon.setVisibility(item.starCount > 0 ? View.VISIBLE : View.GONE);
        holder.ticketText.setVisibility(item.starCount > 0 ? View.VISIBLE : View.GONE);
        holder.ticketText.setText(String.valueOf(item.starCount));

        // The first three positions show a medal image, and later ones show the 1-based rank as
        // text; for example, position 3 shows 4.
        switch (position) {
            case 0: {
                holder.rankImage.setVisibility(View.VISIBLE);
                holder.rankText.setVisibility(View.GONE);
                holder.rankImage.setImageResource(R.drawable.icon_pk_topfans_1);
                break;
            }
            case 1: {
                holder.rankImage.setVisibility(View.VISIBLE);
                holder.rankText.setVisibility(View.GONE);
                holder.rankImage.setImageResource(R.drawable.icon_pk_topfans_2);
                break;
            }
            case 2: {
                holder.rankImage.setVisibility(View.VISIBLE);
                holder.rankText.setVisibility(View.GONE);
                holder.rankImage.setImageResource(R.drawable.icon_pk_topfans_3);
                break;
            }
            default: {
                holder.rankImage.setVisibility(View.GONE);
                holder.rankText.setVisibility(View.VISIBLE);
                holder.rankText.setText(String.valueOf(position + 1));
                break;
            }
        }
    }

    public void updateItem(PkSupportList.SupportUser user){
        // Matches by SupportUser.equals, copies only following and selected onto the stored
        // object, and refreshes just that row. It stops at the first match and does nothing if
        // none is found.
        for(int i = 0; i < items.size(); i++){
            if(user.equals(items.get(i))){
                items.get(i).following = user.following;
                items.get(i).selected = user.selected;
                notifyItemChanged(i);
                break;
            }
        }

    }

    public void setItems(List<PkSupportList.SupportUser> items) {
        this.items = items;
        // Rebinds every row, since the new list may differ in any way.
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nicknameText;
        public TextView rankText;
        public LowMemImageView rankImage;
        public RoundImageView headImage;
        public TextView diamondText;
        public TextView ticketText;
        public ImageView diamondIcon;
        public ImageView ticketIcon;
        public ImageView sendIcon;
        public ImageView followIcon;
        public View sendLayout;
        public View followLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            // Width is forced to the screen width and height to 80 dp whether or not the view
            // already had layout params.
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(DensityUtil.getScreenWidth(), DensityUtil.dpToPx(80.0F));
            }
            layoutParams.width = DensityUtil.getScreenWidth();
            layoutParams.height = DensityUtil.dpToPx(80.0F);
            itemView.setLayoutParams(layoutParams);

            rankText = itemView.findViewById(R.id.txt_rank);
            rankImage = itemView.findViewById(R.id.img_rank);
            nicknameText = itemView.findViewById(R.id.txt_nickname);
            headImage = itemView.findViewById(R.id.img_head);
            diamondText = itemView.findViewById(R.id.txt_diamond);
            ticketText = itemView.findViewById(R.id.txt_ticket);
            diamondIcon = itemView.findViewById(R.id.img_diamond);
            ticketIcon = itemView.findViewById(R.id.img_ticket);
            followIcon = itemView.findViewById(R.id.img_follow);
            sendIcon = itemView.findViewById(R.id.img_send);
            sendLayout = itemView.findViewById(R.id.layout_send);
            followLayout = itemView.findViewById(R.id.layout_follow);
        }
    }
}
