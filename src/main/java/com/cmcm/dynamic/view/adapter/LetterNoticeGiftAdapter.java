/*
 * Backs a list of gift notices, each showing the sender's avatar, name, gender, age and level, the
 * gold and star gift totals on a feed, the feed cover and a thanks button. Notices are appended
 * into an internal list with addItems and drawn by getView, which reuses row views through a
 * holder and leaves all filling to bindView. Tapping thanks hands the feed's cover url, feed id,
 * sender uid and vid to the Callback and locks the button. The host later calls enableClick to
 * unlock it or markReplied to switch it to the sent state. Both match on feed id plus sender uid
 * and both trigger a redraw.
 */
package com.cmcm.dynamic.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcm.chatview.R;
import com.cmcm.dynamic.presenter.bo.NoticeGiftBo;
import com.cmcm.dynamic.view.utils.TimeUtil;
import com.cmcm.dynamic.view.utils.UIUtil;
import com.cmcm.letter.util.ChatSDKUtil;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.user.view.RoundImageView;
import com.cmcm.util.UserUtils;
import com.cmcm.view.LowMemImageView;

import java.util.ArrayList;
import java.util.List;

public class LetterNoticeGiftAdapter extends BaseAdapter {

    /**
     * Rows in display order. The list is created empty in the constructor and never replaced, so
     * it is never null.
     */
    public List<NoticeGiftBo> mList;
    public Context mContext = null;
    public Callback mCallback = null;

    /**
     * Views of one row, looked up once when the row is inflated and stored as the row's tag, so
     * recycled rows skip findViewById.
     */
    class GiftViewHolder {
        public RoundImageView headImg;
        public LowMemImageView item_notice_cover;
        public TextView timeText;

        public LowMemImageView iv_sex;
        public TextView item_notice_name;
        public TextView levelText;//等级
        public RelativeLayout ll_gender_age;
        public TextView txt_age;

        public TextView tv_gold_up_count;
        public TextView tv_gold_add_count;
        public TextView tv_star_up_count;
        public TextView tv_star_add_count;
        public LinearLayout ll_up_gold_gift;
        public LinearLayout ll_up_star_gift;
        public LinearLayout ll_rootView;
        public LowMemImageView iv_up_star;
        public LowMemImageView iv_up_gold;
        public TextView tv_thanks;
    }


    public interface Callback {

        /**
         * Receives thanks taps, with targetId holding the gift sender's uid. It is called only
         * when the cover url and feed id are both non-empty.
         */
        void onThanksClick(String coverUrl, String feedId, String targetId, String vid);
    }


    public LetterNoticeGiftAdapter(Context context, Callback callback) {
        mContext = context;
        mCallback = callback;
        mList = new ArrayList<>();
    }

    /**
     * Reopens the thanks button that bindView locked on tap. Only the first notice whose feed id
     * and sender uid both match is changed and redrawn. An empty list or no match leaves
     * everything as it is.
     */
    public void enableClick(String feedid, String uid) {
        if (mList.size() <= 0) {
            return;
        }
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).feed.feedId.equals(feedid) && mList.get(i).from.uid.equals(uid)) {
                mList.get(i).giftInfo.clickable = true;
                this.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Sets reply to 1 on the first notice matching feed id and sender uid. From then on bindView
     * shows the sent label and the thanks tap handler returns early.
     */
    public void markReplied(String feedid, String uid) {
        if (mList.size() <= 0) {
            return;
        }
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).feed.feedId.equals(feedid) && mList.get(i).from.uid.equals(uid)) {
                mList.get(i).giftInfo.reply = 1;
                this.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Neither clear nor addItems calls notifyDataSetChanged, so callers must call it themselves
     * for the list to redraw.
     */
    public void clear() {
        mList.clear();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows are not exposed through getItem; bindView reads mList directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftViewHolder holder;
        // A null convertView means a fresh row: it is inflated against parent without being
        // attached, and its views are cached in a holder.
        if (convertView == null) {
            holder = new GiftViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_notice_gift, parent, false);
            holder.headImg = (RoundImageView) convertView.findViewById(R.id.item_notice_head_img);
            holder.item_notice_cover = (LowMemImageView) convertView.findViewById(R.id.item_notice_cover);
            holder.iv_up_star = (LowMemImageView) convertView.findViewById(R.id.iv_up_star);
            holder.iv_up_gold = (LowMemImageView) convertView.findViewById(R.id.iv_up_gold);
            holder.ll_gender_age = (RelativeLayout) convertView.findViewById(R.id.ll_gender_age);

            holder.iv_sex = (LowMemImageView) convertView.findViewById(R.id.item_notice_gender);
            holder.txt_age = (TextView) convertView.findViewById(R.id.txt_age);
            holder.item_notice_name = (TextView) convertView.findViewById(R.id.item_notice_name);
            holder.levelText = (TextView) convertView.findViewById(R.id.item_notice_level);
            holder.timeText = (TextView) convertView.findViewById(R.id.item_notice_time);

            holder.tv_gold_up_count = (TextView) convertView.findViewById(R.id.tv_gold_up_count);
            holder.tv_gold_add_count = (TextView) convertView.findViewById(R.id.tv_gold_add_count);
            holder.tv_star_up_count = (TextView) convertView.findViewById(R.id.tv_star_up_count);
            holder.tv_star_add_count = (TextView) convertView.findViewById(R.id.tv_star_add_count);
            holder.tv_thanks = (TextView) convertView.findViewById(R.id.tv_thanks);
            holder.ll_up_gold_gift = (LinearLayout) convertView.findViewById(R.id.ll_up_gold_gift);
            holder.ll_up_star_gift = (LinearLayout) convertView.findViewById(R.id.ll_up_star_gift);
            holder.ll_rootView = (LinearLayout) convertView.findViewById(R.id.ll_rootView);
            convertView.setTag(holder);
        } else {
            holder = (GiftViewHolder) convertView.getTag();
        }
        bindView(holder, position);
        return convertView;
    }

    public void addItems(List<NoticeGiftBo> list) {
        // A null list is ignored. Items are appended after the existing ones, and duplicates are
        // kept.
        if (list != null) {
            mList.addAll(list);
        }
    }

    public final void bindView(final GiftViewHolder holder, int position) {
        // An out-of-range position, a null holder or a null entry leaves the row untouched.
        if (holder == null || position < 0 || position > mList.size() - 1) {
            return;
        }

        final NoticeGiftBo message = mList.get(position);
        if (message == null)
            return;

        holder.headImg.loadImage(message.from.face, R.drawable.default_icon);
        holder.headImg.setVirefiedType(message.from.is_verified);
        // Listeners are recreated on every bind, so a recycled row always acts on the notice it
        // currently shows, captured as the final message.
        holder.headImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatSDKUtil.getInstance().getChatInterface().openUserProfile(mContext, message.from.uid, 14,
                        true);
            }
        });


        holder.item_notice_name.setText(message.from.nickname);
        //正常性别
        int genderIconRes = AccountInfo.getGenderIcon("" + message.from.sex, 3);
        // getGenderIcon returns -1 when it has no icon for the sex value, and the icon view is
        // then hidden.
        if (genderIconRes != -1) {
            holder.iv_sex.setVisibility(View.VISIBLE);
            holder.iv_sex.setImageResource(genderIconRes);
        } else {
            holder.iv_sex.setVisibility(View.GONE);
        }

        //性别年龄背景，年龄取自标签
        if (message.tag.age <= 0) {
            // Age is read from the tag, not from the sender. Zero or a negative age hides the
            // whole gender/age badge; otherwise the badge background follows the sender's sex.
            holder.ll_gender_age.setVisibility(View.GONE);
        } else {
            holder.ll_gender_age.setVisibility(View.VISIBLE);
            UIUtil.setGenderBackground(holder.ll_gender_age, "" + message.from.sex);
            holder.txt_age.setText(String.valueOf(message.tag.age));
        }

        // The level is drawn as a bitmap background built from the level cast to int. The text is
        // cleared so only that image shows.
        holder.levelText.setBackground(new BitmapDrawable(UserUtils.createMessageIcon((int) message.from.level)));
        holder.levelText.setText("");

        // Each count label is written only when its value is positive; for example, gold 5 and
        // goldCount 3 give "+5" and "X3".
        if (message.giftInfo.gold > 0) {
            holder.tv_gold_add_count.setText(String.valueOf("+" + message.giftInfo.gold));
        }
        if (message.giftInfo.goldCount > 0) {
            holder.tv_gold_up_count.setText(String.valueOf("X" + message.giftInfo.goldCount));
        }
        if (message.giftInfo.star > 0) {
            holder.tv_star_add_count.setText(String.valueOf("+" + message.giftInfo.star));
        }
        if (message.giftInfo.starCount > 0) {
            holder.tv_star_up_count.setText(String.valueOf("X" + message.giftInfo.starCount));
        }

        // A gift row is shown only when both its amount and its count are positive. Gold 5 with
        // goldCount 0 hides the gold row even though "+5" was written above.
        if (message.giftInfo.gold > 0 && message.giftInfo.goldCount > 0) {
            holder.ll_up_gold_gift.setVisibility(View.VISIBLE);
        } else {
            holder.ll_up_gold_gift.setVisibility(View.GONE);
        }

        if (message.giftInfo.star > 0 && message.giftInfo.starCount > 0) {
            holder.ll_up_star_gift.setVisibility(View.VISIBLE);
        } else {
            holder.ll_up_star_gift.setVisibility(View.GONE);
        }

        // Without a last-gift icon url, the image is cleared and a bundled gold icon is set as the
        // background instead. The star icon below follows the same rule.
        if (!TextUtils.isEmpty(message.giftInfo.lastGoldIcon)) {
            holder.iv_up_gold.displayImage(message.giftInfo.lastGoldIcon, 0);
        } else {
            holder.iv_up_gold.setImageDrawable(null);
            holder.iv_up_gold.setBackgroundResource(R.drawable.live_remind_coingift_icn);
        }
        if (!TextUtils.isEmpty(message.giftInfo.lastStartIcon)) {
            holder.iv_up_star.displayImage(message.giftInfo.lastStartIcon, 0);
        } else {
            holder.iv_up_star.setImageDrawable(null);
            holder.iv_up_star.setBackgroundResource(R.drawable.live_remind_stargift_icn);
        }


        // A reply of 1 shows the sent label, color and shape; any other value shows the thanks
        // label on a black-text style.
        if (message.giftInfo.reply == 1) {
            holder.tv_thanks.setText(mContext.getResources().getString(R.string.short_video_gift_Sent));
            holder.tv_thanks.setTextColor(mContext.getResources().getColor(R.color.gender_card_text_color_normal));
            holder.tv_thanks.setBackground(mContext.getResources().getDrawable(R.drawable.shape_shots_gift_sent));
        } else {
            holder.tv_thanks.setText(mContext.getResources().getString(R.string.short_video_gift_thanks));
            holder.tv_thanks.setTextColor(Color.BLACK);
            holder.tv_thanks.setBackground(mContext.getResources().getDrawable(R.drawable.shape_shots_gift_thanks));
        }

        // Shown as time elapsed since the last gift was sent.
        holder.timeText.setText(TimeUtil.formatTimeSince(message.giftInfo.lastSendTime));
        holder.item_notice_cover.displayImage(message.feed.replayInfo.coverUrl, 0);

        holder.tv_thanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored once the notice is replied or while clickable is false.
                if (message.giftInfo.reply == 1 || !message.giftInfo.clickable) {
                    return;
                }
                if (null != mCallback && !TextUtils.isEmpty(message.feed.replayInfo.coverUrl) && !TextUtils.isEmpty(message.feed.feedId)) {
                    // clickable is cleared before the callback, so repeat taps are dropped until
                    // enableClick or markReplied is called for this feed and sender.
                    message.giftInfo.clickable = false;
                    mCallback.onThanksClick(message.feed.replayInfo.coverUrl, message.feed.feedId, message.from.uid, message.feed.vid);
                }
            }
        });

        holder.item_notice_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

}
