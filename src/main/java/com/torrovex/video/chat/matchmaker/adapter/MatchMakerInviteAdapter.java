/*
 * Lists online and recent users so the host can pick whom to invite, with each row showing avatar,
 * nickname, levels, a sex and age badge and a selection mark. setUsers replaces the list and ends
 * it with a null placeholder that binds to a hidden row, while addUsers appends new entries. Both
 * refresh every user's isInvite flag from MatchmakerManager for this liveId before redrawing. A
 * row tap reports to the listener and then flips the user's isSelect flag, and toggleSelected
 * flips it by uid without calling the listener.
 */
package com.torrovex.video.chat.matchmaker.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.livesdk.R;
import com.app.user.view.RoundImageView;
import com.app.util.UserUtils;
import com.torrovex.video.chat.matchmaker.bean.OnlineAudienceAndRecentBean;

import app.context.AppState;
import app.net.callback.DensityUtil;
import app.matchmaker.MatchmakerManager;

import java.util.ArrayList;
import java.util.List;

public class MatchMakerInviteAdapter extends RecyclerView.Adapter<MatchMakerInviteAdapter.VcallInviteHolder> {

    private LayoutInflater inflater;

    /**
     * Passed with each uid to MatchmakerManager.isInvited to decide which users are already
     * invited to this live.
     */
    private int liveId;

    /**
     * Can hold a null entry. After setUsers it is normally the last element and binds as a hidden
     * row.
     */
    private List<OnlineAudienceAndRecentBean.DataBean.UserBean> users = new ArrayList<OnlineAudienceAndRecentBean.DataBean.UserBean>();
    private Context context;
    private UserActionListener listener;
    public MatchMakerInviteAdapter(Context context, int liveId, UserActionListener listener) {
        this.context = context;
        this.liveId = liveId;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public MatchMakerInviteAdapter.VcallInviteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MatchMakerInviteAdapter.VcallInviteHolder holder = null;

        View view = inflater.inflate(R.layout.item_match_maker_invite_user, null);
        holder = new MatchMakerInviteAdapter.VcallInviteHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(final MatchMakerInviteAdapter.VcallInviteHolder holder, int position) {

        final OnlineAudienceAndRecentBean.DataBean.UserBean user = users.get(position);
        // A null entry is the trailing placeholder. Its content is hidden, so its row shows
        // nothing.
        if (user == null) {
            holder.contentView.setVisibility(View.GONE);
        } else {
            holder.contentView.setVisibility(View.VISIBLE);
            holder.avatarView.displayImage(user.getFace(), R.drawable.default_icon);
            holder.nameView.setText(user.getNickname());

            // An empty level string falls back to "0". A non-numeric value makes parseInt throw
            // NumberFormatException.
            String levelStr = user.getUserlevel();
            if (TextUtils.isEmpty(levelStr)) {
                levelStr = "0";
            }
            UserUtils.setLevelViewSrc(holder.levelView, Integer.parseInt(levelStr));
            // Stays 0 when the anchor level string is empty, so the badge lookups get the lowest
            // level.
            int anchorLevel = 0;
            if (!TextUtils.isEmpty(user.getAnchorlevel())) {
                anchorLevel = Integer.parseInt(user.getAnchorlevel());
            }
            /** 主播等级显示信息*/
            holder.anchorLevelLayout.setBackgroundResource(UserUtils.getUserClassLevelBgResId(anchorLevel));
            holder.anchorLevelImage.setImageResource(UserUtils.getUserClassLevelResId(anchorLevel));
            holder.anchorLevelText.setText(UserUtils.getUserClassLevelNameResId(anchorLevel));
            // Only the value "0" picks the female badge, and any other value picks the male one.
            // equals is called on getSex(), so a null sex throws.
            if (user.getSex().equals("0")){
                holder.sexAgeLayout.setBackgroundResource(R.drawable.sex_female_bg);
                holder.sexView.setBackgroundResource(R.drawable.female);
            } else {
                holder.sexAgeLayout.setBackgroundResource(R.drawable.sex_male_bg);
                holder.sexView.setBackgroundResource(R.drawable.male);
            }
            holder.ageView.setText(user.getAge());

            // Invited wins over selected: an invited row shows the disabled mark and is made
            // unclickable, whatever isSelect holds.
            if(user.isInvite) {
                holder.selectView.setImageResource(R.drawable.icon_select_unable);
                holder.contentView.setClickable(false);
            } else if (user.isSelect) {
                holder.selectView.setImageResource(R.drawable.group_select);
                holder.nameView.setTextColor(AppState.getApplication().getResources().getColor(R.color.feature_card_reserve_time_text_color_normal));
                holder.contentView.setClickable(true);
            } else {
                holder.selectView.setImageResource(R.drawable.live_shot_post_unsave_icn);
                holder.nameView.setTextColor(AppState.getApplication().getResources().getColor(R.color.feature_card_reserve_time_text_color_normal));
                holder.contentView.setClickable(true);
            }

            // Re-created on each bind so it acts on the user currently bound to this recycled
            // holder. listener is called without a null check.
            holder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (user.isInvite) {
                        return;
                    }
                    // The listener sees the user before the flag flips, so onUserDeselected gets a
                    // user whose isSelect is still true.
                    if (user.isSelect) {
                        listener.onUserDeselected(user);
                    } else {
                        listener.onUserSelected(user);
                    }
                    user.isSelect = !user.isSelect;
                    // Redraws every row, not just this one, so each row's mark matches its flag.
                    notifyDataSetChanged();
                }
            });

            // Opens the user through the listener with uid, nickname and face. It works even for
            // invited rows, because only the content view was made unclickable.
            holder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onUserClick(user.getUid(), user.getNickname(), user.getFace());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public static class VcallInviteHolder extends RecyclerView.ViewHolder {

        private RoundImageView avatarView;
        private TextView nameView;
        private ImageView levelView;
        private ImageView selectView;
        private View contentView;
        private View textLayout;
        private View anchorLevelLayout;
        private TextView anchorLevelText;
        private ImageView anchorLevelImage;
        private final LinearLayout sexAgeLayout;
        private ImageView sexView;
        private TextView ageView;

        public VcallInviteHolder(View itemView) {
            super(itemView);
            avatarView = (RoundImageView) itemView.findViewById(R.id.img_user);
            nameView = (TextView) itemView.findViewById(R.id.txt_name);
            ImageView friendView = (ImageView)itemView.findViewById(R.id.img_friend);
            selectView = (ImageView)itemView.findViewById(R.id.img_select);
            contentView = itemView.findViewById(R.id.layout_content);
            textLayout = itemView.findViewById(R.id.layout_txt);
            levelView = (ImageView) itemView.findViewById(R.id.img_level);
            anchorLevelLayout = itemView.findViewById(R.id.layout_anchor_level);
            anchorLevelText = (TextView) itemView.findViewById(R.id.txt_anchor_level);
            anchorLevelImage = (ImageView) itemView.findViewById(R.id.img_anchor_level);
            sexAgeLayout = (LinearLayout) itemView.findViewById(R.id.layout_sex_age);
            sexView = (ImageView) itemView.findViewById(R.id.img_sex);
            ageView = (TextView) itemView.findViewById(R.id.txt_age);
            int maxNameWidth = DensityUtil.getScreenWidth() - DensityUtil.dpToPx(200f);
            nameView.setMaxWidth(maxNameWidth);

        }
    }

    /**
     * Unlike setUsers, no placeholder is added here. New users land after any placeholder already
     * present, so the null is then no longer last.
     */
    public void addUsers(List<OnlineAudienceAndRecentBean.DataBean.UserBean> datas) {
        for (int i = 0; i < datas.size(); i++) {
            if (!users.contains(datas.get(i))) {
                users.add(datas.get(i));
            }
        }
        updateInviteStates();
        notifyDataSetChanged();
    }

    public void setUsers(List<OnlineAudienceAndRecentBean.DataBean.UserBean> datas) {
        users.clear();
        for (int i = 0; i < datas.size(); i++) {
            if (!users.contains(datas.get(i))) {
                users.add(datas.get(i));
            }
        }
        //末尾追加一个空的占位项
        if (users.size() > 0 && users.get(users.size() - 1) != null) {
            // Added only when the list is non-empty and does not already end in null, which
            // happens if datas itself ended with null. An empty datas leaves an empty list with no
            // placeholder.
            users.add(null);
        }
        updateInviteStates();
        notifyDataSetChanged();
    }

    /**
     * Overwrites isInvite on every non-null user each time, so a user who is no longer invited
     * becomes selectable again.
     */
    private void updateInviteStates() {
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i) != null) {
                users.get(i).isInvite = MatchmakerManager.isInvited(users.get(i).getUid(), liveId);
            }
        }
    }

    /**
     * Flips only the first user whose uid matches and redraws just that row. The listener is not
     * called, and an unknown uid changes nothing.
     */
    public void toggleSelected(String uid) {
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i) != null && users.get(i).getUid().equals(uid)) {
                users.get(i).isSelect = !users.get(i).isSelect;
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * onUserClick comes from avatar taps. onUserSelected and onUserDeselected come from row taps
     * on users who are not invited, before their flag flips.
     */
    public interface UserActionListener {
        void onUserClick(String uid, String userName, String photoUrl);

        void onUserSelected(OnlineAudienceAndRecentBean.DataBean.UserBean user);

        void onUserDeselected(OnlineAudienceAndRecentBean.DataBean.UserBean user);
    }
}
