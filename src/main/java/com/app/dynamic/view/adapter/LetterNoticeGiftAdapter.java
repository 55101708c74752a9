/*
 * Binds gift notices, one GiftFeedItem per row, into rows showing the sender, the gold and star
 * gift totals, the gifted video's cover and a thanks button. getView inflates or reuses a row and
 * bindView fills it, wiring the avatar to the sender's page, the cover to video playback, and the
 * thanks button to the host through GiftActionListener. Each item's gift.visible and gift.reply
 * fields form a small state machine: a thanks tap clears visible, enableThanks sets it again, and
 * markGiftSent sets reply to 1, which switches the button to its sent look and disables it. Both
 * of those lookups match rows by feed id and sender uid and redraw the list.
 */
package com.app.dynamic.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.live.uicommon.R;
import com.app.user.BaseAnchorAct;
import com.app.user.account.AccountInfo;
import com.app.user.view.RoundImageView;
import com.app.util.UIUtil;
import com.app.util.UserUtils;
import com.app.view.LowMemImageView;

import app.dynamic.feed.detail.model.GiftFeedItem;
import app.util.helper.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class LetterNoticeGiftAdapter extends BaseAdapter {

    /**
     * Host callbacks: a thanks request for one row, and closing the thanks input when that row's
     * video opens.
     */
    public interface GiftActionListener {

        /**
         * The row's cover image URL arrives as replayUrl, with the feed id, the sender uid and the
         * feed's vid.
         */
        void onThanksRequested(String replayUrl, String feedId, String uid, String vid);

        // Opening a row's video closes the host's thanks input.
        void hideInputArea();
    }

    public List<GiftFeedItem> items;
    public Context context;
    public GiftActionListener listener;

    /**
     * Appends rather than replaces and does not redraw; a null list is ignored.
     */
    public void addItems(List<GiftFeedItem> items) {
        if (items != null) {
            this.items.addAll(items);
        }
    }

    /**
     * Re-arms thanks for the first row whose feed id and sender uid both match, then redraws and
     * stops; with no match nothing changes. The thanks tap clears this flag, so without this call
     * a row accepts only one request.
     */
    public void enableThanks(String feedId, String uid) {
        int size = items.size();
        if (size <= 0) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).feed.feedId.equals(feedId) && items.get(i).user.uid.equals(uid)) {
                items.get(i).gift.visible = true;
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Marks the first matching row as answered; bindView then shows the sent label and the thanks
     * tap does nothing for that row.
     */
    public void markGiftSent(String feedId, String uid) {
        int size = items.size();
        if (size <= 0) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).feed.feedId.equals(feedId) && items.get(i).user.uid.equals(uid)) {
                items.get(i).gift.reply = 1;
                notifyDataSetChanged();
                break;
            }
        }
    }

    public void clearItems() {
        items.clear();
    }

    /**
     * Rows are recycled, so each visible or hidden state is set on every bind; positions outside
     * the list and null items leave the row unchanged.
     */
    public final void bindView(GiftViewHolder holder, int position) {
        if (holder == null || position < 0 || position > items.size() - 1) {
            return;
        }
        final GiftFeedItem item = items.get(position);
        if (item == null) {
            return;
        }
        holder.avatarImage.loadImage(item.user.avatar, R.drawable.default_icon);
        holder.avatarImage.setVirefiedType(item.user.verified);
        holder.avatarImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseAnchorAct.openAnchorPageWithVideo(context, item.user.uid, null, 14, true, -1);
            }
        });
        holder.nameText.setText(item.user.nickname);
        String sex = "" + item.user.sex;
        int resId = AccountInfo.getGenderIcon(sex, 3);
        if (resId != -1) {
            holder.genderIcon.setVisibility(View.VISIBLE);
            holder.genderIcon.setImageResource(resId);
        } else {
            holder.genderIcon.setVisibility(View.GONE);
        }
        // The gender and age container is shown only for a positive age; a row with a gender icon
        // but no age hides both.
        if (item.tag.age > 0) {
            holder.genderAgeLayout.setVisibility(View.VISIBLE);
            UIUtil.setGenderBackground(holder.genderAgeLayout, sex);
            holder.ageText.setText(String.valueOf(item.tag.age));
        } else {
            holder.genderAgeLayout.setVisibility(View.GONE);
        }

        // The level is cast to int for setLevelViewSrc, and the text is then cleared so only what
        // that call applies is shown.
        UserUtils.setLevelViewSrc(holder.levelText, (int) item.user.level);
        holder.levelText.setText("");

        // Count texts are written only for positive values, but each container is shown only when
        // both of its values are positive, so a visible container never keeps a recycled row's
        // text; e.g. gold 5 and goldCount 3 show "+5" and "X3", while gold 5 with goldCount 0
        // hides the gold container.
        if (item.gift.gold > 0) {
            holder.goldAddCount.setText(String.valueOf("+" + item.gift.gold));
        }

        if (item.gift.goldCount > 0) {
            holder.goldUpCount.setText(String.valueOf("X" + item.gift.goldCount));
        }

        if (item.gift.star > 0) {
            holder.starAddCount.setText(String.valueOf("+" + item.gift.star));
        }

        if (item.gift.starCount > 0) {
            holder.starUpCount.setText(String.valueOf("X" + item.gift.starCount));
        }

        if (item.gift.gold > 0 && item.gift.goldCount > 0) {
            holder.goldUpLayout.setVisibility(View.VISIBLE);
        } else {
            holder.goldUpLayout.setVisibility(View.GONE);
        }
        if (item.gift.star > 0 && item.gift.starCount > 0) {
            holder.starUpLayout.setVisibility(View.VISIBLE);
        } else {
            holder.starUpLayout.setVisibility(View.GONE);
        }

        // With no icon URL, the old image is cleared before the placeholder background is set, so
        // a recycled row does not keep another gift's icon.
        if (!TextUtils.isEmpty(item.gift.lastGoldIcon)) {
            holder.coinGiftIcon.displayImage(item.gift.lastGoldIcon, 0);
        } else {
            holder.coinGiftIcon.setImageDrawable(null);
            holder.coinGiftIcon.setBackgroundResource(R.drawable.live_remind_coingift_icn);
        }
        if (!TextUtils.isEmpty(item.gift.lastStartIcon)) {
            holder.starGiftIcon.displayImage(item.gift.lastStartIcon, 0);
        } else {
            holder.starGiftIcon.setImageDrawable(null);
            holder.starGiftIcon.setBackgroundResource(R.drawable.live_remind_stargift_icn);
        }
        // A reply value of 1 means thanks were already sent; any other value shows the active
        // thanks style.
        if (item.gift.reply == 1) {
            holder.thanksButton.setText(context.getResources().getString(R.string.short_video_gift_Sent));
            holder.thanksButton.setTextColor(context.getResources().getColor(R.color
                    .gender_card_text_color_normal));
            holder.thanksButton.setBackground(context.getResources().getDrawable(R.drawable.shape_shots_gift_sent));
        } else {
            holder.thanksButton.setText(context.getResources().getString(R.string.short_video_gift_thanks));
            holder.thanksButton.setTextColor(Color.BLACK);
            holder.thanksButton.setBackground(context.getResources().getDrawable(R.drawable.shape_shots_gift_thanks));
        }
        holder.timeText.setText(TimeUtils.formatRelativeTimestamp(item.gift.lastSendTime));
        holder.coverImage.displayImage(item.feed.replay.cover, 0);

        holder.thanksButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A request goes out only for a row that is not yet answered, is armed, has a
                // listener, and has both a cover URL and a feed id. Clearing visible before the
                // callback makes repeat taps do nothing until enableThanks sets it again.
                if (item.gift.reply != 1) {
                    if (item.gift.visible && listener != null && !TextUtils.isEmpty(item.feed.replay.cover) &&
                            !TextUtils.isEmpty(item.feed.feedId)) {
                        item.gift.visible = false;
                        listener.onThanksRequested(item.feed.replay.cover, item.feed.feedId, item.user.uid,
                                item.feed.vid);
                    }
                }
            }
        });

        holder.coverImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Playback is skipped when the feed id is empty; otherwise the video is opened by
                // that id and the host closes its thanks input.
                if (!TextUtils.isEmpty(item.feed.feedId)) {
                    VideoDataInfo data = new VideoDataInfo("");
                    data.proxy.access_vid(item.feed.feedId, 2);
                    LiveVideoPlayerFragment.startVideoFromIntentSimple(context, new Intent(), data, null, null, 32,
                            "32");
                    if (listener != null) {
                        listener.hideInputArea();
                    }
                }
            }
        });
    }

    public LetterNoticeGiftAdapter(Context mContext, GiftActionListener listener) {
        context = mContext;
        this.listener = listener;
        items = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Unlike getItem, the id is the row position itself.
        return position;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        GiftViewHolder holder = null;
        View view = null;
        if (convertView == null) {
            holder = new GiftViewHolder();
            // Inflating against the parent without attaching keeps the root's layout parameters
            // from the list; the holder saved as the tag lets recycled rows skip these lookups.
            view = LayoutInflater.from(context).inflate(R.layout.item_notice_gift, parent, false);
            holder.avatarImage = (RoundImageView) view.findViewById(R.id.item_notice_head_img);
            holder.coverImage = (LowMemImageView) view.findViewById(R.id.item_notice_cover);
            holder.starGiftIcon = (LowMemImageView) view.findViewById(R.id.iv_up_star);
            holder.coinGiftIcon = (LowMemImageView) view.findViewById(R.id.iv_up_gold);

            holder.genderAgeLayout = (RelativeLayout) view.findViewById(R.id.ll_gender_age);
            holder.genderIcon = (LowMemImageView) view.findViewById(R.id.item_notice_gender);
            holder.ageText = (TextView) view.findViewById(R.id.txt_age);

            holder.nameText = (TextView) view.findViewById(R.id.item_notice_name);
            holder.levelText = (TextView) view.findViewById(R.id.item_notice_level);
            holder.timeText = (TextView) view.findViewById(R.id.item_notice_time);
            holder.goldUpCount = (TextView) view.findViewById(R.id.tv_gold_up_count);
            holder.goldAddCount = (TextView) view.findViewById(R.id.tv_gold_add_count);
            holder.starUpCount = (TextView) view.findViewById(R.id.tv_star_up_count);
            holder.starAddCount = (TextView) view.findViewById(R.id.tv_star_add_count);

            holder.thanksButton = (TextView) view.findViewById(R.id.tv_thanks);
            holder.goldUpLayout = (LinearLayout) view.findViewById(R.id.ll_up_gold_gift);
            holder.starUpLayout = (LinearLayout) view.findViewById(R.id.ll_up_star_gift);
            LinearLayout rootView = (LinearLayout) view.findViewById(R.id.ll_rootView);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (GiftViewHolder) view.getTag();
        }
        bindView(holder, pos);
        return view;
    }

    /**
     * Cache of one gift row's views, filled once in getView and rebound by bindView on every
     * reuse.
     */
    public class GiftViewHolder {
        public RoundImageView avatarImage;
        public LowMemImageView coverImage;
        public LowMemImageView coinGiftIcon;
        public LowMemImageView starGiftIcon;
        public RelativeLayout genderAgeLayout;
        public LowMemImageView genderIcon;
        public TextView ageText;
        public TextView nameText;
        public TextView levelText;
        public TextView timeText;
        public TextView goldUpCount;
        public TextView goldAddCount;
        public TextView starUpCount;
        public TextView starAddCount;
        public LinearLayout goldUpLayout;
        public LinearLayout starUpLayout;
        public TextView thanksButton;
    }
}
