/*
 * Shows a rotating strip of leaderboard cards (top rank, rank countdown, PK text and fan group) in
 * an AdapterViewFlipper. setData and updateRank copy incoming values onto four long-lived RankItem
 * objects. Each refresh method then adds or removes its card from the items list, which
 * RankAdapter reads directly. updateFlipperState runs last and auto-flips only when at least two
 * cards are present. A MyCountDownTimer rewrites the countdown card each tick and removes it when
 * finished, and clicks are routed by card type to a RankClickListener.
 */
package com.torrovex.video.chat.leaderboard;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterViewFlipper;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import com.app.util.MyCountDownTimer;
import com.app.util.PostALGDataUtil;
import com.app.util.configManager.LVConfigManager;
import app.live.leaderboard.FanGroup;

import java.util.ArrayList;
import java.util.List;

public class LearerBoardRankView extends FrameLayout {
    public AdapterViewFlipper flipper;
    public RankAdapter adapter;
    /**
     * Shared by reference with RankAdapter, so every add or remove must be followed by
     * notifyDataSetChanged. Cards appear in the order they were first added.
     */
    public final List<RankItem> items = new ArrayList<>();
    /**
     * Seconds left in the rank period; setData sets it only when the contribution list is
     * non-empty, otherwise the previous value stays.
     */
    public int countdownSeconds;
    /**
     * Decides whether topItem may be shown; changed through setSwitch.
     */
    public boolean switchOn = false;
    /**
     * Gates the countdown card, but it is read only inside refreshCountdownItem, so setTopSwitch
     * alone neither adds nor removes that card.
     */
    public boolean topSwitchOn = false;
    /**
     * Each card is one instance reused across updates. RankItem does not override equals, so
     * containsItem matches by identity and a card is in the list at most once.
     */
    public RankItem topItem;
    public RankItem pkItem;
    public RankItem countdownItem;
    public RankItem welviLioItem;
    public MyCountDownTimer countDownTimer;

    public LearerBoardRankView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }


    public LearerBoardRankView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Appends only if this exact instance is absent, and drops fan-group cards unless the
     * fan-group config flag is on. The adapter is notified only when the list actually changed.
     */
    public final void addItem(RankItem item) {
        if (!containsItem(item) && (LVConfigManager.configEnable.is_support_fan_group || RankItem.getItemType(item) != RankItem.TYPE_FANS_GROUP)) {
            items.add(item);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears the listener before cancelling so no late tick or finish callback touches
     * countdownItem, then nulls the field so the next start builds a new timer.
     */
    public final void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.setCountDownListener(null);
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public final boolean containsItem(RankItem item) {
        if (items == null) {
            return false;
        }
        return items.contains(item);
    }

    /**
     * Runs from both constructors. The adapter is bound to the still-empty items list, and the
     * card objects are created here once; later updates change only their fields.
     */
    public final void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.new_view_leader_board_rank, this);
        flipper = findViewById(R.id.view_flipper_first);
        flipper.setInAnimation(context, R.animator.push_down_in);
        flipper.setOutAnimation(context, R.animator.push_up_out);

        adapter = new RankAdapter(items);
        flipper.setAdapter(adapter);

        topItem = new RankItem(RankItem.TYPE_TOP);
        countdownItem = new RankItem(RankItem.TYPE_COUNTDOWN);
        pkItem = new RankItem(RankItem.TYPE_PK);
        // for fans group
        welviLioItem = new RankItem(RankItem.TYPE_FANS_GROUP);
    }

    public boolean isSwitchOn() {
        return switchOn;
    }

    /**
     * No FanGroup removes the card. With one set, isPlaceholder is false by the same null check,
     * so the else branch always adds it.
     */
    public final void refreshWelviLioItem() {
        if (RankItem.getWelviLioInfo(welviLioItem) == null) {
            removeItem(welviLioItem);
        } else if (!welviLioItem.isPlaceholder()) {
            addItem(welviLioItem);
        }
    }

    /**
     * The countdown is shown only when the top switch is on and seconds remain. Example:
     * topSwitchOn true and countdownSeconds 0 stops the timer and removes the card.
     */
    public final void refreshCountdownItem() {
        if (!topSwitchOn || countdownSeconds <= 0) {
            cancelCountDown();
            removeItem(countdownItem);
        } else {
            restartCountdown();
        }
    }

    /**
     * Null or empty PK text removes the card, and non-empty text adds it, since isPlaceholder
     * tests the same emptiness.
     */
    public final void refreshPkItem() {
        if (TextUtils.isEmpty(RankItem.getPkText(pkItem))) {
            removeItem(pkItem);
        } else if (!pkItem.isPlaceholder()) {
            addItem(pkItem);
        }
    }

    /**
     * With the switch on, an empty rank, or rankType 1 under the ToB config, returns early;
     * neither case removes a card already in the list. With the switch off, the card is removed.
     */
    public final void refreshTopItem() {
        if (switchOn) {
            if (topItem.isPlaceholder()) {
                return;
            }
            if (LVConfigManager.configEnable.isToB && topItem.rankType == 1) {
                return;
            } else {
                addItem(topItem);
            }
        } else {
            removeItem(topItem);
        }
    }

    public final void removeItem(RankItem item) {
        if (containsItem(item)) {
            items.remove(item);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Negative input is ignored. The timer gets the total in milliseconds with a one-second
     * interval, e.g. 90 gives 90000 ms.
     */
    public final void startCountDown(long second) {
        if (second < 0) {
            return;
        }
        cancelCountDown();
        countDownTimer = new MyCountDownTimer(second * 1000, 1000);
        countDownTimer.setCountDownListener(new MyCountDownTimer.CountDownLitener() {
            @Override
            public void onTick(long millisUntilFinished) {
                // Truncates to whole seconds (59999 ms gives 59) and refreshes the whole adapter
                // so the shown card redraws its text.
                RankItem.setCountdownValue(countdownItem, millisUntilFinished / 1000);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                // countdownSeconds is left as is, so a later setData or refreshCountdownItem with
                // seconds above zero adds the card back and starts a new timer.
                removeItem(countdownItem);
            }
        });
        countDownTimer.start();
    }

    /**
     * Stops flipping and the timer. setData and updateRank ignore input while detached, so neither
     * can restart them until the view is attached again.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopFlipping();
        cancelCountDown();
    }

    /**
     * Starts only when attached and not already flipping. showNext advances one card at once, and
     * after that the flipper moves on every 7000 ms.
     */
    public void startFlipping() {
        if (flipper != null && !flipper.isFlipping() && isAttachedToWindow()) {
            flipper.showNext();
            flipper.setAutoStart(true);
            flipper.setFlipInterval(7000);
            flipper.startFlipping();
        }
    }

    /**
     * The countdown card is used only for rankType 1 or 2; any other type removes it. Otherwise it
     * is added first, then a new timer replaces any running one, starting from countdownSeconds.
     */
    public final void restartCountdown() {
        if (countdownItem.rankType != 1 && countdownItem.rankType != 2) {
            cancelCountDown();
            removeItem(countdownItem);
        } else {
            addItem(countdownItem);
            cancelCountDown();
            startCountDown(countdownSeconds);
        }
    }

    public void stopFlipping() {
        if (flipper != null && flipper.isFlipping()) {
            flipper.stopFlipping();
        }
    }

    /**
     * With zero or one card, flipping stops so a single card stays still.
     */
    public final void updateFlipperState() {
        if (items == null) {
            return;
        } else if (items.size() <= 1) {
            stopFlipping();
        } else {
            startFlipping();
        }
    }

    /**
     * Copies the payload onto the card objects, then refreshes top, countdown, PK and fan group in
     * that fixed order, so new cards are appended in that order. Flipping is updated last so it
     * sees the final count. A null payload or a detached view changes nothing.
     */
    public void setData(LeaderBoardInfo data) {
        if (data != null && isAttachedToWindow()) {
            RankItem.setWelviLioInfo(welviLioItem, data.fanGroup);
            countdownItem.rankType = data.rankType;
            topItem.rankType = data.rankType;
            topItem.link = data.linkUrl;
            topItem.rank = data.rank;
            if (data.contributionList != null && !data.contributionList.isEmpty()) {
                countdownSeconds = data.rankLeftTime;
            }
            // When pkInfo is null, the PK card keeps its previous text and link.
            if (data.pkInfo != null) {
                RankItem.setPkText(pkItem, data.pkInfo.getText());
                RankItem.setNewLink(pkItem, data.pkInfo.getLink());
            }
            refreshTopItem();
            refreshCountdownItem();
            refreshPkItem();
            refreshWelviLioItem();
            updateFlipperState();
        }
    }

    public void setOnRankClickListener(RankClickListener listener) {
        if (adapter != null) {
            RankAdapter.setListener(adapter, listener);
        }
    }

    /**
     * Only a real change refreshes, so passing the current value again adds or removes nothing.
     */
    public void setSwitch(boolean switchOn) {
        if (switchOn != this.switchOn) {
            this.switchOn = switchOn;
            refreshTopItem();
            updateFlipperState();
        }
    }

    public void setTopSwitch(boolean switchOn) {
        topSwitchOn = switchOn;
        updateFlipperState();
    }

    /**
     * Applies a live change to one card. Rank types 1 to 3 update the top card, 5 stores data.rank
     * as the PK text, and any other type only re-checks flipping.
     */
    public void updateRank(LeaderBoardChangeContentMessage data) {
        if (data == null || !isAttachedToWindow()) {
            return;
        }
        switch (data.rankType) {
            case 1:
            case 2:
            case 3:
                topItem.rank = data.rank;
                topItem.rankType = data.rankType;
                topItem.link = data.newLink;
                refreshTopItem();
                break;
            case 5:
                RankItem.setPkText(pkItem, data.rank);
                RankItem.setNewLink(pkItem, data.newLink);
                refreshPkItem();
                break;
            default:
        }
        updateFlipperState();
    }

    /**
     * Carries the fields for every card type, and itemType decides which ones a card uses. The
     * static helpers read or write a single field, and each setter returns the value it stored.
     */
    public static class RankItem {
        public int rankType = -1;
        public final int itemType;
        public String link = "";
        public String rank = "";
        static final int TYPE_TOP = 0;
        static final int TYPE_COUNTDOWN = 1;
        static final int TYPE_PK = 2;
        static final int TYPE_FANS_GROUP = 3;
        public String pkText = "";
        public String newLink = "";
        public long countdownValue = 0;
        public FanGroup fanGroupInfo;

        public RankItem(int itemType) {
            this.itemType = itemType;
        }

        public static String getPkText(RankItem item) {
            return item.pkText;
        }

        public static String setPkText(RankItem item, String text) {
            item.pkText = text;
            return text;
        }

        public static String getNewLink(RankItem item) {
            return item.newLink;
        }

        public static String setNewLink(RankItem item, String text) {
            item.newLink = text;
            return text;
        }

        public static long setCountdownValue(RankItem item, long value) {
            item.countdownValue = value;
            return value;
        }

        public static long getCountdownValue(RankItem item) {
            return item.countdownValue;
        }

        public static FanGroup getWelviLioInfo(RankItem item) {
            return item.fanGroupInfo;
        }

        public static FanGroup setWelviLioInfo(RankItem item, FanGroup fanGroup) {
            item.fanGroupInfo = fanGroup;
            return fanGroup;
        }

        public static int getItemType(RankItem item) {
            return item.itemType;
        }

        /**
         * True when the field this card type displays is empty: rank for top, a non-positive value
         * for countdown, PK text for PK, and a null FanGroup for fan group. Unknown types are
         * never placeholders.
         */
        public boolean isPlaceholder() {
            switch (itemType) {
                case TYPE_TOP:
                    return TextUtils.isEmpty(rank);
                case TYPE_COUNTDOWN:
                    return countdownValue <= 0;
                case TYPE_PK:
                    return TextUtils.isEmpty(pkText);
                case TYPE_FANS_GROUP:
                    return fanGroupInfo == null;
                default:
                    return false;
            }
        }
    }

    /**
     * Reads the view's list with no copy, so it reflects each add and remove once notified. The
     * card type serves as the view type and picks both the bind method and the click branch.
     */
    public static class RankAdapter extends BaseAdapter {
        public List<RankItem> items;
        public RankClickListener listener;

        public RankAdapter(List<RankItem> items) {
            this.items = items;
        }

        /**
         * Returns early when CommonsSDK reports a rapid click. Each branch posts a function code
         * and passes the card's link to the listener if one is set. For the top card the code
         * depends on rankType, and types outside 1 to 3 post nothing but still forward the link.
         * The fan-group branch takes its link from the FanGroup and stops if none is set.
         */
        private void dispatchClick(int id, RankItem itemData, View v) {
            if (CommonsSDK.isRapidClick()) {
                return;
            }
            if (id == RankItem.TYPE_TOP) {
                switch (itemData.rankType) {
                    case 1:
                        PostALGDataUtil.postLmFunction(50302);
                        break;
                    case 2:
                        PostALGDataUtil.postLmFunction(50301);
                        break;
                    case 3:
                        PostALGDataUtil.postLmFunction(50300);
                        break;
                }
                if (listener != null) {
                    listener.onRankClick(v, itemData.link);
                }
            } else if (id == RankItem.TYPE_COUNTDOWN) {
                PostALGDataUtil.postLmFunction(50304);
                if (listener != null) {
                    listener.onCountdownClick(v, itemData.link);
                }
            } else if (id == 2) {
                PostALGDataUtil.postLmFunction(50303);
                if (listener != null) {
                    listener.onPkClick(v, RankItem.getNewLink(itemData));
                }
            } else if (id == RankItem.TYPE_FANS_GROUP) {
                if (RankItem.getWelviLioInfo(itemData) == null) {
                    return;
                }
                if (listener != null) {
                    listener.onWelviLioClick(RankItem.getWelviLioInfo(itemData).getLink());
                }
            }
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * A null entry gives -1, which matches no bind case in getView.
         */
        @Override
        public int getItemViewType(int position) {
            RankItem data = items.get(position);
            return data == null ? -1 : RankItem.getItemType(data);
        }

        /**
         * Reuses an inflated row through the RankViewHolder stored in its tag. Each bind method
         * sets its own icon, background, text and arrow on the reused views.
         */
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            RankViewHolder holder;
            if (view == null) {
                holder = new RankViewHolder();
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_leader_board_rank, parent, false);
                holder.rootLayout = view.findViewById(R.id.rank_root_item);
                holder.rankText = view.findViewById(R.id.rank_tv);
                holder.tagImage = view.findViewById(R.id.rank_tag_img);
                holder.arrowImage = view.findViewById(R.id.rank_arrow);
                view.setTag(holder);
            } else {
                holder = (RankViewHolder) view.getTag();
            }

            RankItem itemData = items.get(position);
            final int id = getItemViewType(position);
            switch (id) {
                case RankItem.TYPE_TOP:
                    holder.bindRank(itemData);
                    break;
                case RankItem.TYPE_COUNTDOWN:
                    holder.bindCountdown(itemData);
                    break;
                case 2:
                    holder.bindPkPopular(itemData);
                    break;
                case RankItem.TYPE_FANS_GROUP:
                    holder.bindWelviLio(itemData);
                    break;
            }

            // Either config condition hides the whole row after it has been bound.
            if (LVConfigManager.configEnable.is_shop || !LVConfigManager.configEnable.is_show_live_leaderboard) {
                holder.getRootLayout().setVisibility(GONE);
            }

            // A new listener is set on every bind, so a reused row clicks through to the item at
            // its current position rather than the one it first showed.
            holder.getRootLayout().setOnClickListener(v -> dispatchClick(id, itemData, v));
            return view;
        }

        public static RankClickListener setListener(RankAdapter adapter, RankClickListener listener) {
            adapter.listener = listener;
            return listener;
        }

        public static class RankViewHolder {
            public TextView rankText;
            public ImageView tagImage;
            public LinearLayout rootLayout;
            public ImageView arrowImage;

            public LinearLayout getRootLayout() {
                return rootLayout;
            }

            public LinearLayout setRootLayout(LinearLayout rootLayout) {
                this.rootLayout = rootLayout;
                return this.rootLayout;
            }

            /**
             * Picks the string, icon and background by rankType and inserts the rank into the
             * string. Any other type clears the icon and background, hides the arrow and sets
             * empty text.
             */
            public void bindRank(RankItem itemData) {
                arrowImage.setVisibility(VISIBLE);
                String rank = itemData.rank;
                String text = "";
                switch (itemData.rankType) {
                    case 1:
                        text = app.context.AppState.getApplication().getString(R.string.rank_type_popular_tip, rank);
                        tagImage.setImageResource(R.drawable.leader_board_popular_icon);
                        rootLayout.setBackgroundResource(R.drawable.bg_leader_board_rank_popular);
                        break;
                    case 2:
                        text = app.context.AppState.getApplication().getString(R.string.rank_type_rising_tip, rank);
                        tagImage.setImageResource(R.drawable.leader_board_rising_icon);
                        rootLayout.setBackgroundResource(R.drawable.bg_leader_board_rank_rising);
                        break;
                    case 3:
                        text = app.context.AppState.getApplication().getString(R.string.rank_type_new_star_tip, rank);
                        tagImage.setImageResource(R.drawable.leader_board_new_star_icon);
                        rootLayout.setBackgroundResource(R.drawable.bg_leader_board_rank_new_star);
                        break;
                    default:
                        tagImage.setImageResource(0);
                        rootLayout.setBackgroundColor(Color.TRANSPARENT);
                        arrowImage.setVisibility(GONE);
                        break;
                }
                rankText.setText(text);
            }

            /**
             * A negative value returns with nothing changed. The background is set only for
             * rankType 1 and 2, so other types keep the row's current background. The seconds are
             * cast to int before formatting.
             */
            public void bindCountdown(RankItem itemData) {
                if (RankItem.getCountdownValue(itemData) < 0) {
                    return;
                }
                tagImage.setImageResource(R.drawable.studio_list_countdown_icon);
                switch (itemData.rankType) {
                    case 1:
                        rootLayout.setBackgroundResource(R.drawable.bg_leader_board_rank_popular);
                        break;
                    case 2:
                        rootLayout.setBackgroundResource(R.drawable.bg_leader_board_rank_rising);
                        break;
                }
                arrowImage.setVisibility(VISIBLE);
                rankText.setText(app.context.AppState.getApplication().getString(R.string.rank_top_countdonwn_time, MyCountDownTimer.formatString((int) RankItem.getCountdownValue(itemData))));
            }

            public void bindPkPopular(RankItem itemData) {
                // Inserts the PK text, which updateRank fills from data.rank, into the tip string.
                String text = app.context.AppState.getApplication().getString(R.string.rank_pk_contribution_tip, RankItem.getPkText(itemData));
                rootLayout.setBackgroundResource(R.drawable.bg_leader_board_pk_rank_popular);
                tagImage.setImageResource(R.drawable.live_h2h_ico);
                rankText.setText(text);
                arrowImage.setVisibility(VISIBLE);
            }

            /**
             * Shows fixed text and an image; nothing is read from the item.
             */
            public void bindWelviLio(RankItem itemData) {
                rootLayout.setBackgroundResource(R.drawable.bg_leader_board_welvilio);
                tagImage.setBackgroundResource(R.drawable.welvilio_rank);
                rankText.setText(R.string.welvilio_broadcast_enter);
                arrowImage.setVisibility(VISIBLE);
            }

            public ImageView setArrowImage(ImageView arrowImage) {
                this.arrowImage = arrowImage;
                return this.arrowImage;
            }

            public ImageView setTagImage(ImageView tagImage) {
                this.tagImage = tagImage;
                return this.tagImage;
            }

            public TextView setRankText(TextView rankText) {
                this.rankText = rankText;
                return this.rankText;
            }
        }
    }

    /**
     * Each callback receives the link of the clicked card, and onWelviLioClick gets no view.
     */
    public interface RankClickListener {
        void onRankClick(View v, String link);

        void onCountdownClick(View view, String link);

        void onPkClick(View view, String link);

        void onWelviLioClick(String link);
    }
}
