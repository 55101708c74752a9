/*
 * List adapter for the users returned with growth data, showing rank, avatar, badge, name, coin
 * total and a follow toggle per row. Rows are recycled through an ItemViewHolder stored as the
 * view tag. Every row's follow area shares this adapter as its click listener and carries the
 * row's HotList as its tag. A click flips the icon at once and asks FollowCommonManager to follow
 * or unfollow; its callback writes the new relation ("1" or "0") back into the HotList and redraws
 * the icon.
 */
package com.cmcm.user.anchor.level;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cmcm.cmlive.activity.BaseActivity;
import com.cmcm.livesdk.R;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.dialog.FollowCommonManager;
import com.cmcm.user.view.RoundImageView;
import com.cmcm.util.UserUtils;

import java.util.ArrayList;
import java.util.List;

public class AnchorLevelPayListAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Items are only appended through addItems, and a row's position is its index into this list.
     */
    public List<AnchorLevelGrowthMessage.HotList> items = new ArrayList<AnchorLevelGrowthMessage.HotList>();
    public Context context;
    /**
     * Set only when the context is a BaseActivity; otherwise it stays null.
     */
    public BaseActivity mAct;
    public PopupWindow popupWindow = null;
    public String mVid;

    /**
     * 正在点击关注、取消关注
     */
    public static boolean isClicking;

    public AnchorLevelPayListAdapter(Context context) {
        this.context = context;
        if (context != null && context instanceof BaseActivity) {
            mAct = (BaseActivity) context;
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an item's id changes if items are reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        AnchorLevelGrowthMessage.HotList item = items.get(position);

        // Inflation, view lookups and the click listener happen once per new row; recycled rows
        // reuse the holder from the tag.
        if (convertView == null) {
            holder = new ItemViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_broadcast_reward, null);
            holder.rankImage = (ImageView) convertView.findViewById(R.id.ranking_list_item_num_img);
            holder.rankText = (TextView) convertView.findViewById(R.id.ranking_list_item_num_text);
            holder.avatar = (RoundImageView) convertView.findViewById(R.id.ranking_list_item_image);
            holder.verified = (RoundImageView) convertView.findViewById(R.id.ranking_list_verified_image);
            holder.nameView = (TextView) convertView.findViewById(R.id.ranking_list__item_name);
            holder.levelImage = (ImageView)convertView.findViewById(R.id.ranking_list_item_level_img);
            holder.contriLabel = (TextView) convertView.findViewById(R.id.ranking_list_item_no1_contri);
            holder.contriNumView = (TextView) convertView.findViewById(R.id.ranking_list_item_no1_contri_num);

            holder.rankTypeImage = (ImageView) convertView.findViewById(R.id.ranking_list_item_ranking_type);
            holder.followImage = (ImageView) convertView.findViewById(R.id.ranking_list_item_follow_img);
            holder.followArea = (LinearLayout) convertView.findViewById(R.id.ranking_list_follow_click_area);
            holder.followArea.setOnClickListener(this);
            holder.thanksImage = (ImageView) convertView.findViewById(R.id.thanks_iv);

            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        if (item != null) {
            // Positions 0–2 get a medal image. From position 3 on, the rank is shown as one-based
            // text, so position 3 shows "4".
            if (position < 3) {
                holder.rankText.setVisibility(View.GONE);
                holder.rankImage.setVisibility(View.VISIBLE);
                holder.rankImage.setImageResource(getMedalIcon(position));
            } else {
                holder.rankImage.setVisibility(View.GONE);
                holder.rankText.setVisibility(View.VISIBLE);
                holder.rankText.setText(String.valueOf(position + 1));
            }

            holder.avatar.loadImage(item.face, R.drawable.default_icon);

            // An empty badgeUrl hides the badge view, which also clears a badge left over on a
            // recycled row.
            if (!TextUtils.isEmpty(item.badgeUrl)) {
                holder.verified.setVisibility(View.VISIBLE);
                holder.verified.displayImage(item.badgeUrl,0);
            } else {
                holder.verified.setVisibility(View.GONE);
            }

            holder.nameView.setText(item.uname);
            updateFollowIcon(holder.followImage, item.relation, item.uid);
            // The tag is rewritten on every bind, so a click on a recycled row acts on the item it
            // now shows.
            holder.followArea.setTag(item);

            bindCoinLabel(holder.contriLabel, holder.rankTypeImage, holder.contriNumView, item);
            // thanksImage is hidden for every row regardless of isThanks.
            holder.thanksImage.setVisibility(View.GONE);

        }

        return convertView;
    }

    /**
     * Only called for positions below 3; any position other than 0 or 1 returns the third medal.
     */
    public final int getMedalIcon(int position) {
        int ids = 0;
        if (position == 0) {
            ids = R.drawable.leaderboard_medal_1;
        } else if (position == 1) {
            ids = R.drawable.leaderboard_medal_2;
        } else {
            ids = R.drawable.leaderboard_medal_3;
        }
        return ids;
    }


    @Override
    public void onClick(View v) {
        isClicking = true;
        if (v.getId() == R.id.ranking_list_follow_click_area) {
            Object obj = v.getTag();
            if (obj != null && obj instanceof AnchorLevelGrowthMessage.HotList) {
                final AnchorLevelGrowthMessage.HotList hotList = (AnchorLevelGrowthMessage.HotList) obj;
                // The icon is looked up inside the clicked follow area, so it has to sit within
                // that area in the row layout.
                final ImageView followIcon  = (ImageView) v.findViewById(R.id.ranking_list_item_follow_img);
                // The icon flips before the request: a relation of "1" is drawn as "0", and
                // anything else as "1". hotList.relation itself changes only in the callback.
                updateFollowIcon(followIcon, toggleFollow(hotList.relation), hotList.uid);
                // Computed from the unchanged relation: "1" means unfollow (false), while "0",
                // null, empty or any other value means follow (true).
                boolean isFollow = needFollow(hotList.relation);
                FollowCommonManager.follow(hotList.uid, isFollow, new FollowCommonManager.FollowCallback() {
                    @Override
                    public void follow(String uid, boolean isFollow) {
                        // The isFollow passed to the callback, not the one requested, decides the
                        // stored relation.
                        hotList.relation = isFollow ? "1" : "0";
                        updateFollowIcon(followIcon, hotList.relation, hotList.uid);
                    }
                });
            }
            isClicking = false;
        }
    }

    /**
     * Null or empty input is ignored, and duplicates are not filtered out.
     */
    public void addItems(List<AnchorLevelGrowthMessage.HotList> lists) {
        if (lists != null && lists.size() > 0) {
            items.addAll(lists);
        }
    }

    public void setVid(String vId) {
        mVid = vId;
    }


    /**
     * The label and icon are fixed and only the number varies; gold 12345 is passed as "12345" to
     * formatLargeNumber.
     */
    public static void bindCoinLabel(TextView label, ImageView icon, TextView numView, AnchorLevelGrowthMessage.HotList item) {
            label.setText(R.string.ranking_list_send);
            numView.setText(formatCoin("" + item.gold));
            icon.setImageResource(R.drawable.com_coin);
    }

    public boolean needFollow(String relation) {
        if (relation != null && !TextUtils.isEmpty(relation)) {
            switch (relation) {
                case "1":
                    // 已关注更新按钮
                    return false;
                case "0":
                    return true;
            }
        }
        return true;
    }

    /**
     * "1" becomes "0"; null, empty, "0" or any other value becomes "1".
     */
    public static String toggleFollow(String relation) {
        if (relation != null && !TextUtils.isEmpty(relation)) {
            if ("1".equals(relation)) {
                return "0";
            }
        }
        return "1";
    }


    /**
     * The icon is hidden when the relation is null or empty, or when the row's uid is the
     * signed-in account's uid. Relation "0" shows the follow icon and "1" the following icon; any
     * other value leaves visibility and image as they were.
     */
    public void updateFollowIcon(ImageView followIcon, String relation, String mUid) {
        if (relation == null || TextUtils.isEmpty(relation) ) {
            followIcon.setVisibility(View.GONE);
        } else if (mUid != null && !TextUtils.isEmpty(mUid) && mUid.equals(
                AccountManager.getInstance().getUid())) {
            followIcon.setVisibility(View.GONE);
        } else {
            switch (relation) {
                case "0":
                    followIcon.setVisibility(View.VISIBLE);
                    followIcon.setImageResource(R.drawable.follow);
                    break;
                case "1":
                    followIcon.setVisibility(View.VISIBLE);
                    followIcon.setImageResource(R.drawable.leaderboard_discover_following_ico);
                    break;
            }
        }
    }

    class ItemViewHolder {
        public ImageView rankImage;
        public TextView rankText;
        public RoundImageView avatar;
        public RoundImageView verified;
        public TextView nameView;
        public ImageView levelImage;
        public TextView contriLabel;
        public TextView contriNumView;
        public ImageView rankTypeImage;
        public ImageView followImage;
        public View followArea;
        public ImageView thanksImage;
    }

    /**
     * Returns a one-based rank by uid match. It returns 0 when hotList is null, the list is empty
     * or no uid matches, and it skips null entries. With items whose uids are a, b, c, a HotList
     * with uid "b" gives 2.
     */
    public final int positionOf(AnchorLevelGrowthMessage.HotList hotList) {
        if (hotList == null || items == null || items.isEmpty()) {
            return 0;
        }
        for (int i = 0; i < items.size(); i++) {
            AnchorLevelGrowthMessage.HotList iItem = items.get(i);
            if (iItem == null) {
                continue;
            }
            if (TextUtils.equals(iItem.uid, hotList.uid)) {
                return i + 1;
            }
        }
        return 0;
    }

    /**
     * Returns 1 when relation equals "1" and 2 for every other value, including null.
     */
    public final int relationTypeOf(AnchorLevelGrowthMessage.HotList hotList) {
        boolean follow = TextUtils.equals(hotList.relation, "1");
        return follow ? 1 : 2;
    }

    /**
     * Delegates to UserUtils.formatLargeNumber, the same formatter the live-data dialog uses for
     * the watch count.
     */
    public static String formatCoin(String s) {
        return UserUtils.formatLargeNumber(s);
    }
}
