/*
 * Shows one page of gifts in a grid and passes taps to GiftItemClickListener. newInstance fills
 * the fragment's fields: gift list, callback, column count and type. onViewCreated builds the
 * GridView from those fields, and the inner adapter reads the same fields on every bind. Each cell
 * shows an icon, a price or a name, and a badge for VIP, level, guardian or fans gifts. A cell
 * looks locked according to the current account and the callback's rights, and type 1 skips that
 * check. The callback may be null, and then gifts gated on fan, guardian or animation rights look
 * locked.
 */
package com.torrovex.cmvideo.chat.activity;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import chat.video.app.activity.listener.GiftItemClickListener;

import com.cmcm.chatcommon.R;
import com.cmcm.report.FrescoReportHelper;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.fra.BaseFra;
import com.cmcm.view.FrescoImageWarpper;
import com.torrovex.cmvideo.chat.gift_v2.bean.IGiftComBo;

import java.util.ArrayList;

public class GiftGridFragment extends BaseFra {

    /**
     * Supplied by the host: it receives taps together with a Rect, and it answers the rights and
     * animation questions that decide which cells look locked or disabled.
     */
    public interface GiftGridInterface {
        void onItemClicked(int i, GiftClickedEvent giftClickedEvent, Rect rect);

        boolean hasFansRight();

        boolean hasGuardianRight();

        boolean hasHighGuardianRight();

        boolean isAnimationEnabled();
    }

    /**
     * Caches the views of one grid cell and is stored as the cell view's tag, so recycled views
     * skip findViewById; disabled is set true only when an animation-type gift cannot play.
     */
    public static class GiftItemHolder {
        public FrescoImageWarpper giftImage;
        public ImageView iconView;
        public ImageView lockIcon;
        public ImageView lockView;
        public TextView goldText;
        public TextView levelText;
        public boolean disabled;
        public TextView tagText;
    }

    /**
     * Wraps the tapped gift; the constructor does not set index, so it stays 0 until something
     * assigns it.
     */
    public static class GiftClickedEvent {
        public IGiftComBo gift;
        public int index;

        public GiftClickedEvent(IGiftComBo giftComBo) {
            this.gift = giftComBo;
        }
    }

    /**
     * An inner class, so it reads the fragment's giftList, type and callback directly, and each
     * bind sees their current values.
     */
    public class GiftGridAdapter extends BaseAdapter {
        public final Context context;
        public LayoutInflater inflater;

        public GiftGridAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return giftList != null ? giftList.size() : 0;
        }

        public Object getItem(int position) {
            // A null list, or a position past the end, gives null instead of throwing.
            if (giftList == null || giftList.size() <= position) {
                return null;
            }
            return giftList.get(position);
        }

        public long getItemId(int position) {
            return (long) position;
        }

        public View getView(int position, View convertView, ViewGroup viewgroup) {
            View view;
            GiftItemHolder giftItemHolder;
            IGiftComBo giftComBo;
            // Type 1 uses the chat cell layout; both layouts must contain every id looked up
            // below, or the holder gets null views.
            if (convertView == null) {
                if (type == 1) {
                    view = inflater.inflate(R.layout.chat_gift_chat_item, null);
                } else {
                    view = inflater.inflate(R.layout.chat_gift_item, null);
                }

                giftItemHolder = new GiftItemHolder();
                giftItemHolder.giftImage = view.findViewById(R.id.gift_item);
                giftItemHolder.lockIcon = view.findViewById(R.id.gift_item_lock);
                giftItemHolder.iconView = view.findViewById(R.id.gift_item_icon);
                giftItemHolder.goldText = view.findViewById(R.id.gift_item_text);
                giftItemHolder.lockView = view.findViewById(R.id.gift_lock);
                giftItemHolder.tagText = view.findViewById(R.id.gift_tag);
                giftItemHolder.levelText = view.findViewById(R.id.gift_level);
                giftItemHolder.disabled = false;
                view.setTag(giftItemHolder);


            } else {
                view = convertView;
            }
            // The holder comes from the tag whether the view was just inflated or recycled.
            giftComBo = (IGiftComBo) getItem(position);
            giftItemHolder = (GiftItemHolder) view.getTag();
            giftItemHolder.giftImage.setClickable(false);
            giftItemHolder.giftImage.displayImage(giftComBo.getIconUrl(), 0, FrescoReportHelper.INSTANCE.createReportFrescoListener(giftComBo.getIconUrl(), 1));
            giftItemHolder.giftImage.setTag(giftComBo);
            giftItemHolder.lockIcon.setClickable(false);
            // The order settles gifts with several flags: VIP beats level, level beats guardian,
            // then high guardian, then fans. A gift that is both VIP and limited to level 10 shows
            // "VIP", and a fans gift with level limit 5 shows "Lv.5".
            if (giftComBo.isVipGift()) {
                giftItemHolder.levelText.setVisibility(View.VISIBLE);
                giftItemHolder.levelText.setText("VIP");
                giftItemHolder.levelText.setBackgroundResource(R.drawable.gift_bag_level_bg);
            } else if (giftComBo.getLevelLimit() > 0) {
                giftItemHolder.levelText.setVisibility(View.VISIBLE);
                giftItemHolder.levelText.setText("Lv." + giftComBo.getLevelLimit());
                giftItemHolder.levelText.setBackgroundResource(R.drawable.gift_bag_level_bg);
            } else if (giftComBo.isGuardianGift()) {
                giftItemHolder.levelText.setVisibility(View.VISIBLE);
                giftItemHolder.levelText.setText("");
                giftItemHolder.levelText.setBackgroundResource(R.drawable.guardian_gift_bag);
            } else if (giftComBo.isHighGuardianGift()) {
                giftItemHolder.levelText.setVisibility(View.VISIBLE);
                giftItemHolder.levelText.setText("");
                giftItemHolder.levelText.setBackgroundResource(R.drawable.guardian_height_gift_bag);
            } else if (giftComBo.isFansGift()) {
                giftItemHolder.levelText.setVisibility(View.VISIBLE);
                giftItemHolder.levelText.setText("");
                giftItemHolder.levelText.setBackgroundResource(R.drawable.fans_gift_bag);
            } else {
                giftItemHolder.levelText.setVisibility(View.GONE);
            }
            if ((giftComBo).isStarGift()) {
                giftItemHolder.iconView.setImageResource(R.drawable.task_star_icon);
            } else {
                giftItemHolder.iconView.setImageResource(R.drawable.com_coin);
            }
            // Type 1 cells never show the lock icon and are drawn fully opaque, whatever the
            // rights.
            if (type == 1) {
                giftItemHolder.lockIcon.setVisibility(View.GONE);
                giftItemHolder.giftImage.setAlpha(1f);
            } else {
                updateLockState(giftComBo, giftItemHolder);
            }
            giftItemHolder.goldText.setText((giftComBo).getGold());
            // These resets run on every bind because a recycled cell may still carry the lock
            // view, hidden icon or disabled flag of the gift it showed before.
            giftItemHolder.lockView.setVisibility(View.GONE);
            giftItemHolder.tagText.setVisibility(View.GONE);
            giftItemHolder.iconView.setVisibility(View.VISIBLE);
            giftItemHolder.disabled = false;

            // Runs after the lock state, so for these animation types it overrides the alpha
            // chosen above; with no callback the gift is treated as unable to play.
            if ((giftComBo).getAnimationType() == 4200 || (giftComBo).getAnimationType() == 4201 || (giftComBo).getAnimationType() == 4202) {
                if (callback == null || !callback.isAnimationEnabled()) {
                    giftItemHolder.lockView.setVisibility(View.VISIBLE);
                    giftItemHolder.giftImage.setAlpha(0.4f);
                    giftItemHolder.disabled = true;
                } else {
                    giftItemHolder.giftImage.setAlpha(1f);
                    giftItemHolder.disabled = false;
                }
            }

            // The name replaces the price set above and the coin or star icon is hidden.
            if ((giftComBo).getAnimationType() == 3000 || (giftComBo).showsName()) {
                giftItemHolder.iconView.setVisibility(View.GONE);
                giftItemHolder.goldText.setText((giftComBo).getName());
            }

            return view;
        }

        /**
         * The lock rules are checked in order and the first match wins. A VIP gift is locked for a
         * non-VIP account before anything else is checked. Next, a level limit above the user's
         * level locks, e.g. limit 10 against user level 8. Fans gifts need hasFansRight, guardian
         * gifts need either guardian right, and high guardian gifts need hasHighGuardianRight; a
         * null callback fails all three.
         */
        public final void updateLockState(IGiftComBo giftComBo, GiftItemHolder giftItemHolder2) {
            if (!giftComBo.isVipGift() || AccountManager.getInstance().getCurrentAccount().isVip()) {
                if (giftComBo.getLevelLimit() > AccountManager.getInstance().getCurrentAccount().mUserLevel) {
                    giftItemHolder2.lockIcon.setVisibility(View.VISIBLE);
                    giftItemHolder2.giftImage.setAlpha(0.4f);
                } else if (giftComBo.isFansGift() && (callback == null || (callback != null && !callback.hasFansRight()))) {
                    giftItemHolder2.lockIcon.setVisibility(View.VISIBLE);
                    giftItemHolder2.giftImage.setAlpha(0.4f);
                } else if (giftComBo.isGuardianGift() && (callback == null || (callback != null && !callback.hasGuardianRight() && !callback.hasHighGuardianRight()))) {
                    giftItemHolder2.lockIcon.setVisibility(View.VISIBLE);
                    giftItemHolder2.giftImage.setAlpha(0.4f);
                } else if (!giftComBo.isHighGuardianGift() || (callback != null && callback.hasHighGuardianRight())) {
                    giftItemHolder2.lockIcon.setVisibility(View.GONE);
                    giftItemHolder2.giftImage.setAlpha(1.0f);
                } else {
                    giftItemHolder2.lockIcon.setVisibility(View.VISIBLE);
                    giftItemHolder2.giftImage.setAlpha(0.4f);
                }
                return;
            }
            giftItemHolder2.lockIcon.setVisibility(View.VISIBLE);
            giftItemHolder2.giftImage.setAlpha(0.4f);
        }
    }

    public GridView gridView;
    public int numColumns = 4;
    public GiftGridInterface callback = null;
    public int type = 0;
    public ArrayList<IGiftComBo> giftList;
    public int currentIndex;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return View.inflate(getActivity(), R.layout.gift_grid_view, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gridView = view.findViewById(R.id.gift_grid_view);
        // numColumns must be set through newInstance before the view is created; a later change is
        // not applied to the grid.
        gridView.setNumColumns(numColumns);
        gridView.setAdapter(new GiftGridAdapter(view.getContext()));
        gridView.setOnItemClickListener(new GiftItemClickListener(this));
    }

    /**
     * Fields are assigned directly, so the fragment keeps the very list instance the caller
     * passes.
     */
    public static GiftGridFragment newInstance(ArrayList<IGiftComBo> giftList, GiftGridInterface callback, int numColumns, int type) {
        GiftGridFragment fragment = new GiftGridFragment();
        fragment.callback = callback;
        fragment.giftList = giftList;
        fragment.numColumns = numColumns;
        fragment.type = type;
        return fragment;
    }

    /**
     * Static accessors that take the fragment and return its fields unchanged.
     */
    public static int getType(GiftGridFragment fragment) {
        return fragment.type;
    }

    public static ArrayList getGiftList(GiftGridFragment fragment) {
        return fragment.giftList;
    }

    public static int getCurrentIndex(GiftGridFragment fragment) {
        return fragment.currentIndex;
    }


}
