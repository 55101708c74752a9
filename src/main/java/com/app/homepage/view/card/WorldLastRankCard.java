/*
 * Renders a home-page card with up to three ranked rooms and a minutes/seconds countdown. Each
 * room shows an avatar, a crown background and the avatar of the first entry in that room's
 * quality list. onBindViewHolder finds the VideoListItem for the position in HomePageDataMgr and
 * passes it to configView, which reads a RankInfo from the item's extra. Each bind resets the
 * CustomTimer field's total from the RankInfo, gives it a new listener and starts it. Ticks write
 * the remaining time back into the RankInfo. On finish, the ItemActionListener receives event 35.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.notification.ActivityAct;
import com.app.user.World.bean.QualityRankListBean;
import com.app.user.World.bean.RankListBean;
import com.app.user.World.widget.CustomTimer;
import com.app.user.view.RoundImageView;
import com.app.util.LanguageUtil;
import com.app.util.MyCountDownTimer;
import com.app.util.PostALGDataUtil;
import com.app.view.ServerImageView;

import app.refresh.index.VideoListItem;
import app.homepage.card.ItemActionListener;
import app.world.request.RankInfo;

import java.util.List;

public class WorldLastRankCard extends HomeCommonCard {

    /**
     * Receives the countdown finish event. It is set through setOnComponentClickListener and may
     * be null, in which case the finish event is dropped.
     */
    private ItemActionListener mListener;
    /**
     * Starts at 30 minutes (30 * 60 * 1000 = 1,800,000 ms). configView overwrites it with the
     * RankInfo countdown before passing it to the timer.
     */
    private long totalTime = 30 * 60 * 1000L;
    /**
     * Obtained once per card instance. Every configView call on this card sets a new total and
     * listener on this same timer before starting it again.
     */
    private CustomTimer timer = CustomTimer.getInstance();

    @Override
    public void configView(View view, final VideoListItem mCardDataBO, int position, final Context context) {
        // Stored before any early return, because onFinish reads the item type through the outer
        // instance rather than through the captured parameter.
        this.mCardDataBO = mCardDataBO;

        Object tag = view.getTag();
        // Views not built by onCreateViewHolder carry no WorldLastRankHolder tag and are left
        // untouched.
        if (!(tag instanceof WorldLastRankHolder)) {
            return;
        }

        WorldLastRankHolder holder = (WorldLastRankHolder) tag;

        // A null extra returns before the time text is cleared, so the previous countdown text and
        // images stay on a recycled view.
        final RankInfo rankInfo = (RankInfo) mCardDataBO.extra;
        if (rankInfo == null) {
            return;
        }

        final TextView minuteView = holder.getMinuteView();
        final TextView secView = holder.getSecView();

        // Cleared so a recycled view does not show the previous item's time before the first tick
        // arrives.
        minuteView.setText("");
        secView.setText("");

        List<RankListBean> rankList = rankInfo.getRankList();

        // The layout has exactly three slots, and all of them are hidden first. For a list of 2
        // entries, slots 0 and 1 become visible and slot 2 stays hidden.
        if (rankList != null && rankList.size() > 0) {
            for (int i = 0; i < 3; i++) {
                holder.getAnchorImgs()[i].setVisibility(View.INVISIBLE);
                holder.getBgImgs()[i].setVisibility(View.INVISIBLE);
                holder.getUserImgs()[i].setVisibility(View.INVISIBLE);
            }

            // Bounded by both the list size and the three slots, so entries after the third are
            // ignored.
            for (int i = 0; i < rankList.size() && i < 3; i++) {
                List<QualityRankListBean> qualityRankList = rankList.get(i).getQuality_rank_list();
                holder.getAnchorImgs()[i].setVisibility(View.VISIBLE);
                holder.getBgImgs()[i].setVisibility(View.VISIBLE);

                holder.getAnchorImgs()[i].displayImage(rankList.get(i).getFace(), R.drawable.default_round_img);
                holder.getBgImgs()[i].displayImage(rankList.get(i).getCrown_image(), 0);

                // Mirrors the crown background in right-to-left layouts and resets it otherwise,
                // since a recycled view keeps its rotation from an earlier bind.
                if (LanguageUtil.isLayoutRTL()) {
                    holder.getBgImgs()[i].setRotationY(180);
                } else {
                    holder.getBgImgs()[i].setRotationY(0);
                }

                // The user avatar uses the first quality-list entry. With no entries, the avatar
                // stays hidden from the loop above.
                if (qualityRankList != null && qualityRankList.size() > 0) {
                    holder.getUserImgs()[i].setVisibility(View.VISIBLE);
                    holder.getUserImgs()[i].displayImage(qualityRankList.get(0).getFace(), R.drawable.default_round_img);
                }
            }
        } else {
            // No ranking data, so all three slots are hidden.
            for (int i = 0; i < 3; i++) {
                holder.getAnchorImgs()[i].setVisibility(View.INVISIBLE);
                holder.getBgImgs()[i].setVisibility(View.INVISIBLE);
                holder.getUserImgs()[i].setVisibility(View.INVISIBLE);
            }
        }

        // Each bind installs a new listener that captures this item's RankInfo and Context.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports code 705 before checking the link, so a click with an empty link is
                // still reported.
                PostALGDataUtil.postLmFunction(705);
                String link = rankInfo.getLink();
                if (TextUtils.isEmpty(link)) {
                    return;
                }
                ActivityAct.launchH5ActivitySingleBack(context, link, true);
            }
        });


        // The countdown is updated on every tick. Rebinding the same item therefore resumes from
        // the last reported remaining time, not the first value.
        totalTime = rankInfo.getCountdown();

        timer.setTotalMill(totalTime);
        timer.setScrollListener(new CustomTimer.CountDownListener() {

            @Override
            public void onTick(long millisUntilFinished) {

                // Writing the value back lets a later bind of this item start from the remaining
                // time.
                rankInfo.setCountdown(millisUntilFinished);

                if (minuteView != null && secView != null) {
                    String time = MyCountDownTimer.formatTimeOneMin3(millisUntilFinished);
                    String[] timeText = time.split(":");

                    // The formatted text is split on ':'. If it yields fewer than two parts, the
                    // previous minute and second text stays.
                    if (timeText.length >= 2) {
                        minuteView.setText(timeText[0]);
                        secView.setText(timeText[1]);
                    }

                }
            }

            @Override
            public void onFinish() {
                // Shows 00 and 00 whatever value the last tick displayed.
                if (minuteView != null && secView != null) {
                    minuteView.setText("00");
                    secView.setText("00");
                }

                if (mListener != null) {
                    // Carries the RankInfo and the type of the most recently bound item, read
                    // through the outer instance.
                    mListener.onItemEvent((byte) 35, rankInfo, WorldLastRankCard.this.mCardDataBO.type);
                }
            }
        });

        timer.start();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String key) {
        if (holder == null || holder.itemView == null || context == null) {
            return;
        }

        // Positions outside 0..count-1 are skipped. For example, with 5 items, position 5 returns
        // without binding.
        int count = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, key).size();
        if (position < 0 || position > count - 1) {
            return;
        }

        VideoListItem item = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, key).get(position);
        configView(holder.itemView, item, position, context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type, Context context, String key) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.card_world_last_rank, parent, false);
        // The card_id tag points to this card, while the holder constructor sets the plain tag
        // that configView checks.
        view.setTag(R.id.card_id, this);
        return new WorldLastRankHolder(view);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container, String pageId, Context context) {
        // Returns null; this card builds its views only through onCreateViewHolder.
        return null;
    }

    @Override
    public void setOnComponentClickListener(ItemActionListener listener) {
        mListener = listener;
    }

    public class WorldLastRankHolder extends HomeCommonCardHolder {
        // 分钟、秒
        public TextView minuteView;
        public TextView secView;

        // 房间头像
        public RoundImageView[] anchorImgs = new RoundImageView[3];
        // 房间皇冠背景
        public ServerImageView[] bgImgs = new ServerImageView[3];
        // 个人头像
        public RoundImageView[] userImgs = new RoundImageView[3];

        /**
         * Index i in each of the three arrays belongs to the same slot, and configView fills index
         * i from the i-th rank entry.
         */
        public WorldLastRankHolder(View itemView) {
            super(itemView);

            minuteView = itemView.findViewById(R.id.last_rank_minute);
            secView = itemView.findViewById(R.id.last_rank_sec);

            anchorImgs[0] = itemView.findViewById(R.id.last_anchor_img1);
            bgImgs[0] = itemView.findViewById(R.id.last_bg1);
            userImgs[0] = itemView.findViewById(R.id.last_user_img1);

            anchorImgs[1] = itemView.findViewById(R.id.last_anchor_img2);
            bgImgs[1] = itemView.findViewById(R.id.last_bg2);
            userImgs[1] = itemView.findViewById(R.id.last_user_img2);

            anchorImgs[2] = itemView.findViewById(R.id.last_anchor_img3);
            bgImgs[2] = itemView.findViewById(R.id.last_bg3);
            userImgs[2] = itemView.findViewById(R.id.last_user_img3);

            // Stored as the view tag so configView can recover the holder from the item view.
            itemView.setTag(this);
        }


        public TextView getMinuteView() {
            return minuteView;
        }

        public TextView getSecView() {
            return secView;
        }

        public RoundImageView[] getAnchorImgs() {
            return anchorImgs;
        }

        public ServerImageView[] getBgImgs() {
            return bgImgs;
        }

        public RoundImageView[] getUserImgs() {
            return userImgs;
        }
    }
}
