/*
 * Shows one page of gifts as a grid and reports taps on enabled gifts to a listener. newInstance
 * stores the gift list, listener, column count and display mode, and onViewCreated builds the grid
 * with GiftGridAdapter. The adapter's getView fills each recycled cell, picks a badge, dims the
 * gifts the user may not send and marks some cells as disabled. The click handler reads that
 * disabled flag from the cell's holder tag, so the adapter and the click path share state through
 * GiftViewHolder, and a tap on a disabled cell shows a toast instead. Display mode 1 uses a chat
 * layout and skips lock dimming.
 */
package com.torrovex.video.chat.activity;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.livesdk.R;
import com.app.user.fra.BaseFra;
import com.app.view.FrescoImageWarpper;

import app.live.config.ToastUtils;
import app.family.ImageLoadTracker;
import app.user.session.UserSession;
import gift.model.GiftData;

import java.util.ArrayList;

public class GiftGridFragment extends BaseFra {
    /**
     * The list passed to newInstance is stored as is; a null list counts as an empty grid.
     */
    public ArrayList<GiftData> gifts;
    public GridView gridView;
    /**
     * This is the page index passed to onGiftSelected. It is only read in this class, so it stays
     * 0 unless outside code sets it.
     */
    public int position;
    public int columnCount = 4;
    /**
     * A value of 1 selects the chat cell layout and turns lock dimming off. Any other value uses
     * the regular layout with applyLockState.
     */
    public int displayMode = 0;
    /**
     * With a null listener, taps do nothing, and every check that asks the listener treats the
     * user as lacking the right.
     */
    public GiftClickListener listener = null;

    public interface GiftClickListener {
        boolean isHighGuardian();

        boolean isGuardian();

        boolean isWelviLioMember();

        boolean isPkAvailable();

        void onGiftSelected(int i, GiftCell giftCell, Rect rect);
    }

    /**
     * Caches the views of one cell and is stored as that cell's tag. disabled is rewritten on each
     * getView and read by the click handler.
     */
    public static class GiftViewHolder {
        public ImageView lockBackground;
        public FrescoImageWarpper iconImage;
        public ImageView typeIcon;
        public TextView nameText;
        public ImageView lockIcon;
        public TextView tagText;
        public TextView levelText;
        public boolean disabled;
    }

    /**
     * These values live only in fields. A fragment rebuilt through the no-argument constructor
     * starts with a null list, a null listener, 4 columns and mode 0.
     */
    public static GiftGridFragment newInstance(ArrayList<GiftData> arrayList, GiftClickListener giftClickListener, int i, int i2) {
        GiftGridFragment giftGridFragment = new GiftGridFragment();
        giftGridFragment.listener = giftClickListener;
        giftGridFragment.gifts = arrayList;
        giftGridFragment.columnCount = i;
        giftGridFragment.displayMode = i2;
        return giftGridFragment;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return View.inflate(getActivity(), R.layout.gift_grid_view, null);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        GridView gridView = (GridView) view.findViewById(R.id.gift_grid_view);
        this.gridView = gridView;
        gridView.setNumColumns(this.columnCount);
        this.gridView.setAdapter(new GiftGridAdapter(view.getContext()));
        this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view2, int i, long j) {
                // Any exception in the tap path is swallowed, so a bad item or a listener failure
                // ends the tap silently.
                try {
                    boolean z = false;
                    Object tag = view2.getTag();
                    // A cell without a holder tag counts as enabled.
                    if (tag != null && (tag instanceof GiftViewHolder)) {
                        z = ((GiftViewHolder) tag).disabled;
                    }
                    if (!z) {
                        // The rectangle is the tapped cell's frame in the grid's own coordinates.
                        Rect rect = new Rect(view2.getLeft(), view2.getTop(), view2.getRight(), view2.getBottom());
                        if (GiftGridFragment.this.listener != null) {
                            // getItemAtPosition returns null past the end of the list, which gives
                            // a GiftCell with a null gift.
                            GiftCell giftCell = new GiftCell((GiftData) adapterView.getItemAtPosition(i));
                            GiftClickListener giftClickListener = GiftGridFragment.this.listener;
                            giftClickListener.onGiftSelected(GiftGridFragment.this.position, giftCell, rect);
                            return;
                        }
                        return;
                    }
                    // Disabled cells are the PK gifts marked in getView while PK is unavailable;
                    // they show a toast instead of being selected.
                    ToastUtils.showToastFromRes(GiftGridFragment.this.getActivity(), R.string.ghost_coming_soon, 0);
                } catch (Exception unused) {
                }
            }
        });
    }

    public class GiftGridAdapter extends BaseAdapter {
        public final Context context;
        public LayoutInflater inflater;

        public GiftGridAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        // Dims gifts the current user is not allowed to send
        public final void applyLockState(GiftData giftData, GiftViewHolder giftViewHolder) {
            // The checks run in order, and the first one that fails dims the icon to 0.4 alpha:
            // the VIP lock, then the account level, then the type 5, 3 and 4 locks checked against
            // the listener. Only a gift that passes every check gets full alpha, and the lock
            // background is hidden in every branch. Example: a gift that needs level 10 is dimmed
            // for a level 7 account even if it has no type lock.
            if (giftData.isLockType2() && !UserSession.getInstance().getCurrentAccount().isVip()) {
                giftViewHolder.lockBackground.setVisibility(View.GONE);
                giftViewHolder.iconImage.setAlpha(0.4f);
            } else if (giftData.getLevelRequired() > UserSession.getInstance().getCurrentAccount().level) {
                giftViewHolder.lockBackground.setVisibility(View.GONE);
                giftViewHolder.iconImage.setAlpha(0.4f);
            } else {
                if (giftData.isLockType5()) {
                    GiftClickListener giftClickListener = GiftGridFragment.this.listener;
                    if (giftClickListener == null || !giftClickListener.isWelviLioMember()) {
                        giftViewHolder.lockBackground.setVisibility(View.GONE);
                        giftViewHolder.iconImage.setAlpha(0.4f);
                        return;
                    }
                }
                if (giftData.isLockType3()) {
                    GiftClickListener giftClickListener2 = GiftGridFragment.this.listener;
                    // Type 3 accepts either a guardian or a high guardian, while type 4 below
                    // accepts only a high guardian.
                    if (giftClickListener2 == null || (!giftClickListener2.isGuardian() && !GiftGridFragment.this.listener.isHighGuardian())) {
                        giftViewHolder.lockBackground.setVisibility(View.GONE);
                        giftViewHolder.iconImage.setAlpha(0.4f);
                        return;
                    }
                }
                if (giftData.isLockType4()) {
                    GiftClickListener giftClickListener3 = GiftGridFragment.this.listener;
                    if (giftClickListener3 == null || !giftClickListener3.isHighGuardian()) {
                        giftViewHolder.lockBackground.setVisibility(View.GONE);
                        giftViewHolder.iconImage.setAlpha(0.4f);
                        return;
                    }
                }
                giftViewHolder.lockBackground.setVisibility(View.GONE);
                giftViewHolder.iconImage.setAlpha(1.0f);
            }
        }

        @Override
        public int getCount() {
            // A null list gives zero cells.
            if (GiftGridFragment.this.gifts != null) {
                return GiftGridFragment.this.gifts.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int i) {
            if (GiftGridFragment.this.gifts != null && GiftGridFragment.this.gifts.size() > i) {
                return GiftGridFragment.this.gifts.get(i);
            }
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new cell is inflated only when no recycled view is offered. Its layout is chosen
            // from displayMode at that moment, and a recycled cell keeps the layout it was first
            // built with.
            if (view == null) {
                view = GiftGridFragment.this.displayMode == 1 ? this.inflater.inflate(R.layout.chat_gift_chat_item, (ViewGroup) null) : this.inflater.inflate(R.layout.chat_gift_item, (ViewGroup) null);
                GiftViewHolder giftViewHolder2 = new GiftViewHolder();
                giftViewHolder2.iconImage = (FrescoImageWarpper) view.findViewById(R.id.gift_item);
                giftViewHolder2.lockBackground = (ImageView) view.findViewById(R.id.gift_item_lock);
                giftViewHolder2.typeIcon = (ImageView) view.findViewById(R.id.gift_item_icon);
                giftViewHolder2.nameText = (TextView) view.findViewById(R.id.gift_item_text);
                giftViewHolder2.lockIcon = (ImageView) view.findViewById(R.id.gift_lock);
                giftViewHolder2.tagText = (TextView) view.findViewById(R.id.gift_tag);
                giftViewHolder2.levelText = (TextView) view.findViewById(R.id.gift_level);
                giftViewHolder2.disabled = false;
                view.setTag(giftViewHolder2);
            }
            GiftData giftData = (GiftData) getItem(i);
            GiftViewHolder giftViewHolder3 = (GiftViewHolder) view.getTag();
            giftViewHolder3.iconImage.setClickable(false);
            giftViewHolder3.iconImage.displayImage(giftData.getImgUrl(), 0, ImageLoadTracker.INSTANCE.createListener(giftData.getImgUrl(), 1));
            giftViewHolder3.iconImage.setTag(giftData);
            giftViewHolder3.lockBackground.setClickable(false);
            // Only one badge is shown, picked in priority order: VIP, then level (level 15 shows
            // "Lv.15"), then the type 3, 4 and 5 locks, and otherwise no badge.
            if (giftData.isLockType2()) {
                giftViewHolder3.levelText.setVisibility(View.VISIBLE);
                giftViewHolder3.levelText.setText("VIP");
                giftViewHolder3.levelText.setBackgroundResource(R.drawable.gift_bag_level_bg);
            } else if (giftData.getLevelRequired() > 0) {
                giftViewHolder3.levelText.setVisibility(View.VISIBLE);
                TextView textView = giftViewHolder3.levelText;
                textView.setText("Lv." + giftData.getLevelRequired());
                giftViewHolder3.levelText.setBackgroundResource(R.drawable.gift_bag_level_bg);
            } else if (giftData.isLockType3()) {
                giftViewHolder3.levelText.setVisibility(View.VISIBLE);
                giftViewHolder3.levelText.setText("");
                giftViewHolder3.levelText.setBackgroundResource(R.drawable.guardian_gift_bag);
            } else if (giftData.isLockType4()) {
                giftViewHolder3.levelText.setVisibility(View.VISIBLE);
                giftViewHolder3.levelText.setText("");
                giftViewHolder3.levelText.setBackgroundResource(R.drawable.guardian_height_gift_bag);
            } else if (giftData.isLockType5()) {
                giftViewHolder3.levelText.setVisibility(View.VISIBLE);
                giftViewHolder3.levelText.setText("");
                giftViewHolder3.levelText.setBackgroundResource(R.drawable.fans_gift_bag);
            } else {
                giftViewHolder3.levelText.setVisibility(View.GONE);
            }
            // The currency icon next to the price follows the financial type: 102, 103, or a coin
            // for anything else.
            if (giftData.isFinanType102()) {
                giftViewHolder3.typeIcon.setImageResource(R.drawable.task_star_icon);
            } else if (giftData.isFinanType103()) {
                giftViewHolder3.typeIcon.setImageResource(R.drawable.icon_diamond);
            } else {
                giftViewHolder3.typeIcon.setImageResource(R.drawable.com_coin);
            }
            if (GiftGridFragment.this.displayMode == 1) {
                giftViewHolder3.lockBackground.setVisibility(View.GONE);
                giftViewHolder3.iconImage.setAlpha(1.0f);
            } else {
                applyLockState(giftData, giftViewHolder3);
            }
            // Every field below is reset on each bind, because a recycled cell still carries the
            // previous gift's state.
            giftViewHolder3.nameText.setText(giftData.getGold());
            giftViewHolder3.lockIcon.setVisibility(View.GONE);
            giftViewHolder3.tagText.setVisibility(View.GONE);
            giftViewHolder3.typeIcon.setVisibility(View.VISIBLE);
            giftViewHolder3.disabled = false;
            // Animation types 4200 to 4202 need PK to be available. Without it the cell gets a
            // lock icon, 0.4 alpha and disabled=true, overriding the alpha from applyLockState.
            // With PK available the alpha is forced to 1.0 even if applyLockState dimmed it.
            if (giftData.getAnimationType() == 4200 || giftData.getAnimationType() == 4201 || giftData.getAnimationType() == 4202) {
                GiftClickListener giftClickListener = GiftGridFragment.this.listener;
                if (giftClickListener == null || !giftClickListener.isPkAvailable()) {
                    giftViewHolder3.lockIcon.setVisibility(View.VISIBLE);
                    giftViewHolder3.iconImage.setAlpha(0.4f);
                    giftViewHolder3.disabled = true;
                } else {
                    giftViewHolder3.iconImage.setAlpha(1.0f);
                    giftViewHolder3.disabled = false;
                }
            }
            // For animation type 3000 or type 10 locked gifts, the name replaces the price and the
            // currency icon is hidden.
            if (giftData.getAnimationType() == 3000 || giftData.isLockType10()) {
                giftViewHolder3.typeIcon.setVisibility(View.GONE);
                giftViewHolder3.nameText.setText(giftData.getName());
            }
            return view;
        }
    }

    /**
     * Wraps the tapped GiftData for onGiftSelected. A new wrapper is built on each tap.
     */
    public static class GiftCell {
        public GiftData gift;

        public GiftCell(GiftData giftData) {
            this.gift = giftData;
        }
    }
}
