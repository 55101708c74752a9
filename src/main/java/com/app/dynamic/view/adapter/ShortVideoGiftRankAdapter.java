/*
 * Shows a gift ranking of `GiftRankUser` rows. `addRankItems` appends users not already present
 * and `replaceRankItems` clears first; both skip entries for which `contains` finds an equal one,
 * then refresh the list. `getView` reuses a cached `GiftRankViewHolder` and binds the avatar, name
 * and star and gold counts, plus the time elapsed since the user's last gift. Tapping the avatar
 * opens that user's anchor page.
 */
package com.app.dynamic.view.adapter;

import android.text.TextUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.live.uicommon.R;
import com.app.user.BaseAnchorAct;
import com.app.user.view.RoundImageView;
import com.app.util.UserUtils;

import app.util.helper.TimeUtils;
import app.gift.GiftRankUser;

import java.util.ArrayList;
import java.util.List;

public class ShortVideoGiftRankAdapter extends BaseAdapter {

    /**
     * Kept in arrival order. Duplicates are detected with `contains`, so they depend on
     * `GiftRankUser` equality.
     */
    public List<GiftRankUser> rankList = new ArrayList<GiftRankUser>();

    public Context context;

    /**
     * 构造方法
     * 
     * @param context 上下文
     */
    public ShortVideoGiftRankAdapter(Context context, String lastgiftId) {
        super();
        this.context = context;
    }

    /**
     * 追加排行项
     * 
     * @param list 原数据
     */
    public void addRankItems(List<GiftRankUser> list) {
        // `list` must be non-null because it is read by index. A user already in `rankList`, or
        // repeated earlier in `list`, is skipped.
        for (int i = 0; i < list.size(); ++i) {
            if (!rankList.contains(list.get(i)))
                rankList.add(list.get(i));
        }
        notifyDataSetChanged();
    }

    /**
     * 替换排行项
     * 
     * @param list 新数据
     */
    public void replaceRankItems(List<GiftRankUser> list) {
        // Clearing first means only repeats within the new list are dropped, e.g. [A, B, A]
        // becomes [A, B].
        rankList.clear();
        for (int i = 0; i < list.size(); ++i) {
            if (!rankList.contains(list.get(i)))
                rankList.add(list.get(i));
        }
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        return rankList.size();
    }

    /**
     * ViewHolder用于缓存控件
     */
    public static class GiftRankViewHolder {
        public TextView nameView; // 昵称控件
        public RoundImageView avatarView; // 头像控件
        public ImageView coinsIcon; // 金币标识控件
        public TextView coinsCountView; // 金币数控件
        public ImageView starIcon; // 星光标识控件
        public TextView starCountView; // 星光数控件
        public TextView timeView; // 时间控件
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftRankViewHolder holder;
        // A recycled view whose tag is not a `GiftRankViewHolder` is not reused; a fresh row is
        // inflated instead.
        if (convertView != null && convertView.getTag() instanceof GiftRankViewHolder) {
            holder = (GiftRankViewHolder) convertView.getTag();
        } else {
            holder = new GiftRankViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gift_rank, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.rank_user_name);
            holder.avatarView = (RoundImageView) convertView.findViewById(R.id.rank_user_img);
            holder.coinsIcon = (ImageView) convertView.findViewById(R.id.rank_coins_img);
            holder.coinsCountView = (TextView) convertView.findViewById(R.id.rank_coins_count);
            holder.starIcon = (ImageView) convertView.findViewById(R.id.rank_star_img);
            holder.starCountView = (TextView) convertView.findViewById(R.id.rank_star_count);
            holder.timeView = (TextView) convertView.findViewById(R.id.rank_gift_time);
            convertView.setTag(holder);
        }

        final GiftRankUser user = rankList.get(position);
        // The position tag is not read by the click handler below, which uses the captured `user`
        // instead.
        holder.avatarView.setTag(position);
        holder.avatarView.loadImage(user.getFace(), R.drawable.default_icon);
        // is_verified comes as text; an absent one shows no mark.
        holder.avatarView.setVirefiedType(TextUtils.isEmpty(user.getVerified()) ? 0 : Integer.parseInt(user.getVerified()));

        // 点击头像进入主播详情
        holder.avatarView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the anchor page for this row's uid; the other arguments are fixed.
                BaseAnchorAct.openAnchorPageWithVideo(context, user.getUid(), null, 0, false, -1);
            }
        });
        holder.nameView.setText(user.getNickname());
        // 设置星光数和标识
        if (user.getStarCount() == 0) {
            holder.starCountView.setVisibility(View.GONE);
            holder.starIcon.setVisibility(View.GONE);
        } else {
            holder.starCountView.setVisibility(View.VISIBLE);
            holder.starIcon.setVisibility(View.VISIBLE);
            holder.starCountView.setText("+" + user.getStar());
        }
        // 设置金币数和标识
        if (user.getGoldCount() == 0) {
            holder.coinsCountView.setVisibility(View.GONE);
            holder.coinsIcon.setVisibility(View.GONE);
        } else {
            holder.coinsCountView.setVisibility(View.VISIBLE);
            holder.coinsIcon.setVisibility(View.VISIBLE);
            if (user.getStarCount() == 0) { // 若星光计数为零，则此项结尾不添加","
                holder.coinsCountView.setText("+" + UserUtils.followNumFormat(user.getGold())
                        + " ");
            } else {
                holder.coinsCountView.setText("+" + UserUtils.followNumFormat(user.getGold())
                        + " ,");
            }
        }
        // `getLastAddTime()` is subtracted from the current time in seconds. For example, now =
        // 1000 and last = 940 passes 60 to `formatElapsedSeconds`.
        holder.timeView.setText(TimeUtils.formatElapsedSeconds(System.currentTimeMillis() / 1000
                - user.getLastAddTime()));
        return convertView;
    }
}
