/*
 * Shows HeadIcon entries in a CustomRecyclerView, keeping the backing linked list sorted from
 * highest count to lowest. Callers add or bump entries through addOrUpdateIcon. It either moves an
 * existing entry through updateIcon or builds a new one and passes it to insertIcon. Both place
 * entries with findInsertPosition and send fine-grained notify calls, plus a rebind of the first
 * four rows so the top-three badges stay correct. setRecyclerView wires scrollCallback into the
 * view; until it is called, no scroll events arrive and no scroll to the top happens. The
 * IconProvider is told about entries 0 to 9 as they bind, and about later visible entries in a
 * delayed pass after scrolling stops.
 */
package com.torrovex.video.chat.recycler;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.app.CalvaTraCommonFlavor;
import com.app.livesdk.R;
import com.app.util.HandlerUtils;
import com.app.util.LogUtils;

import java.util.LinkedList;
import java.util.List;

public class HeadIconAdapter extends RecyclerView.Adapter<HeadIconViewHolder> {
    public Context context;
    /**
     * Position in this list is the adapter position, so every change below must be paired with a
     * matching notify call to keep the view in sync.
     */
    public LinkedList<HeadIcon> icons;
    public ItemClickListener clickListener;
    public CustomRecyclerView recyclerView;
    /**
     * Set on the first user drag and never cleared here; until then onScrolled3 keeps the list
     * pinned to the top.
     */
    public boolean scrollingState = false;
    public Handler handler = null;
    public IconProvider provider;
    /**
     * Mirrors the view's scrolling flag, true while dragging or settling; the delayed provider
     * pass stops as soon as it turns true.
     */
    public boolean loading;
    /**
     * Latest visible range reported by onScrolled3; it can be -1 when nothing is visible.
     */
    public int firstVisible;
    public int lastVisible;

    public HeadIconAdapter(Context ctx) {
        context = ctx;
        handler = HandlerUtils.getBaseHandlerForContext(ctx);
        icons = new LinkedList<>();
        // Stable ids come from getItemId, which uses the key's hash, so an entry keeps its id when
        // it moves.
        setHasStableIds(true);
    }

    /**
     * Rounds up to one decimal place. For example, 1234 gives ceil(12.34) = 13, then 1.3, so
     * "1.3K"; 2,500,001 gives ceil(25.00001) = 26, so "2.6M". String.format uses the default
     * locale, so the decimal separator can vary.
     */
    public static String formatCount(long count) {
        if (count >= 1000 * 1000){
            double tmp = Math.ceil(count / (100 * 1000.0)) / 10.0;
            return String.format("%.1fM", tmp);
        } else if (count >= 1000) {
            double tmp = Math.ceil(count / (100 * 1.0)) / 10.0;
            return String.format("%.1fK", tmp);
        } else {
            return count + "";
        }
    }

    public CustomRecyclerView.ScrollCallback scrollCallback = new CustomRecyclerView.ScrollCallback() {
        @Override
        public void onScrollStateChanged3(boolean isScrolling, int newState) {
            // Only a user drag sets scrollingState; settling from a programmatic scroll does not.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                scrollingState = true;
            }
            loading = isScrolling;

            // A new pass is posted every time scrolling stops. An older pass still runs, but it
            // checks loading before and during its loop, so it stops if scrolling has resumed.
            if (provider != null && !loading) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Uses the range from the latest onScrolled3, not the range at posting
                        // time, and skips positions below 10, which onBindViewHolder already
                        // reports. For example, firstVisible 4 and lastVisible 15 gives calls for
                        // positions 10 to 14, leaving out lastVisible itself.
                        if (!loading && lastVisible > 10 && lastVisible > firstVisible
                                && lastVisible < getItemCount()) {
                            for (int i = Math.max(firstVisible, 10); i < lastVisible && !loading; i++) {
                                provider.onIconBound(icons.get(i));
                            }
                        }
                    }
                }, 500);
            }
        }

        @Override
        public void onScrolled3(int firstVisibleItem, int lastVisibleItem) {
            firstVisible = firstVisibleItem;
            lastVisible = lastVisibleItem;

            // Before the first user drag, any scroll event whose first visible position is not 0,
            // including -1, snaps the list back to the top.
            if (!scrollingState && firstVisible != 0) {
                recyclerView.scrollToPosition(0);
            }
        }
    };

    @Override
    public HeadIconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HeadIconViewHolder(LayoutInflater.from(context).inflate(R.layout.chat_icon_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(HeadIconViewHolder holder, int position) {
        if (holder == null) {
            return;
        }

        // The icon is stored as the view tag so the click handler reads whatever entry is bound
        // when the click happens, not a captured position.
        holder.avatarImage.setTag(icons.get(position));
        HeadIcon icon = icons.get(position);
        // Only positions 0 to 9 are reported during binding; later positions are left to the
        // delayed pass in scrollCallback.
        if (provider != null && position < 10) {
            provider.onIconBound(icon);
        }

        holder.avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v != null){
                    Object obj = v.getTag();
                    if (obj instanceof HeadIcon) {
                        HeadIcon icon = (HeadIcon) obj;
                        if (clickListener != null) {
                            clickListener.onItemClick(icon);
                        }
                    }
                }
            }
        });
        // The empty verification URL hides verImage on every bind.
        this.bindHead(holder, icon.faceUrl, R.drawable.default_icon, true, "");

        // A top-three badge needs a count above zero. Otherwise the normal background is set,
        // which also resets a recycled holder.
        if (isTopThree(icons.get(position), position)) {
            switch (position) {
                case 0:
                    holder.contributionText.setBackgroundResource(R.drawable.chat_icon_top1_bg);
                    break;
                case 1:
                    holder.contributionText.setBackgroundResource(R.drawable.chat_icon_top2_bg);
                    break;
                case 2:
                    holder.contributionText.setBackgroundResource(R.drawable.chat_icon_top3_bg);
                    break;
            }
        } else {
            holder.contributionText.setBackgroundResource(R.drawable.chat_icon_normal_bg);
        }
        String extra = CalvaTraCommonFlavor.isDarkMode() ? icon.getExtra() : "";
        // Type 4501 takes bindImage's visible branch, so frontBg is always shown; only the url
        // changes, and it is empty outside dark mode.
        this.bindImage(holder, 4501, extra);

        // A count of zero or less hides the badge text completely.
        if (icon.count <= 0) {
            holder.contributionText.setVisibility(View.GONE);
        } else {
            holder.contributionText.setVisibility(View.VISIBLE);
            holder.contributionText.setText(formatCount(icon.count));
        }
    }

    @Override
    public int getItemCount() {
        return icons != null?icons.size():0;
    }

    @Override
    public long getItemId(int position) {
        return icons.get(position).hashCode();
    }

    public void clear() {
        if (icons != null) {
            icons.clear();
            notifyDataSetChanged();
        }
    }

    public void setClickListener(ItemClickListener listener) {
        clickListener = listener;
    }

    public void setRecyclerView(CustomRecyclerView rv) {
        recyclerView = rv;
        if (recyclerView != null) {
            recyclerView.setOnCustomScrollListener(scrollCallback);
        }
    }

    public void setProvider(IconProvider ip) {
        provider = ip;
    }

    public final boolean isTopThree(HeadIcon icon, int position) {
        return position < 3 && icon != null && icon.count > 0;
    }

    public final void notifyTopChanged(int position) {
        if (position < 3) {
            // Rebinding rows 0 to 3 refreshes badges when an item enters, leaves or moves within
            // the top three; the fourth row covers an item pushed out of third place.
            notifyItemRangeChanged(0, 4);
        }
    }

    /**
     * Returns true when rid already existed and was updated, or when rid is empty. Returns false
     * when a new icon was handed to insertIcon, which may still drop it. For an existing entry
     * only addNum is applied; the other arguments are ignored.
     */
    public boolean addOrUpdateIcon(String rid, String name, String face, int score, String flag, int level, int totalCount, int addNum) {
        if (icons != null && !TextUtils.isEmpty(rid)) {
            // A probe keyed by rid; equals compares keys only, so the other values do not affect
            // indexOf.
            HeadIcon dummy = new HeadIcon(rid, null, null, null, 2, 0);
            int pos  = icons.indexOf(dummy);
            if(pos != -1){
                updateIcon(rid, addNum, pos);
                return true;
            }
            HeadIcon icon = new HeadIcon(rid, name, face, flag, level, totalCount + addNum);
            icon.setScore(score);
            insertIcon(icon, false, true);
            return false;
        }
        return true;
    }

    /**
     * Copies the entry at pos with its count raised by addNum, then moves it if its sorted slot
     * changed. pos must be the entry's current index; -1 or an empty list does nothing.
     */
    public final void updateIcon(String rid, int addNum, int pos) {
        if (icons == null || icons.size() <= 0) {
            return;
        }

        HeadIcon dummy = new HeadIcon(rid, null, null, null, 2, 0);
        if(pos == -1){
            return;
        }

        HeadIcon src = icons.get(pos);
        dummy.key = src.key;
        dummy.userName = src.userName;
        dummy.faceUrl = src.faceUrl;
        dummy.level = src.level;
        dummy.flag = src.flag;
        dummy.count = src.count + addNum;
        dummy.setScore(src.getScore());
        dummy.setSortOrder(src.getSortOrder());
        dummy.setExtra(src.getExtra());
        // newPos is computed while the old entry is still in the list. After removal the entries
        // below the old position shift up, so a position past it is pulled back by one.
        int newPos = findInsertPosition(dummy);
        // Example: counts [50, 30, 20], with the entry at pos 2 gaining 25 to reach 45.
        // findInsertPosition returns 1, removal gives [50, 30], and inserting at 1 gives [50, 45,
        // 30].
        if (newPos != pos) {
            // removeIcon sends its own removal notice first, so RecyclerView sees a remove
            // followed by an insert, not a move.
            removeIcon(dummy.key);
            if (newPos > pos) {
                newPos--;
            }

            icons.add(newPos, dummy);
            notifyItemInserted(newPos);
            notifyTopChanged(newPos);
            if (newPos == 0 && recyclerView != null) {
                recyclerView.scrollToPosition(0);
            }
        } else {
            // Same slot: only the count is copied onto the object already in the list.
            HeadIcon icon = icons.get(pos);
            icon.count = dummy.count;
            notifyItemChanged(newPos);
        }
    }

    /**
     * manual suppresses the scroll to the top; check lets the provider reject the icon and supply
     * its sort order and extra.
     */
    public void insertIcon(HeadIcon icon, boolean manual, boolean check) {
        LogUtils.d("HeadIconAdapter", "addHeadIcon");
        if (icon != null) {
            int countLimit = 100;
            int count = icons.size();
            // Once the list holds more than 80 entries, icons with a count or a score below 3 are
            // dropped.
            if ((icon.count < 3 || icon.getScore() < 3) && count > (countLimit - 20)) {
                return;
            }

            // An entry with the same key is replaced in place without re-sorting, and the whole
            // list is rebound.
            int position = icons.indexOf(icon);
            if (position != -1) {
                icons.set(position, icon);
                notifyDataSetChanged();
                return;
            }

            if (provider != null && check) {
                // A nonzero provider count for this key rejects the icon.
                if (provider.getCount(icon.key) != 0) {
                    return;
                }

                icon.setSortOrder(provider.getLevel(icon.key));
                icon.setExtra(provider.getIconUrl(icon.key));
            }

            // Zero-count icons are dropped once the list reaches 100. A flagged icon is appended.
            // A normal icon is sorted in only when the list is empty or already ends in a zero
            // count; otherwise it is appended.
            if (icon.count == 0) {
                if (count >= countLimit) {
                    return;
                }

                if (!icon.isNormal()) {
                    icons.addLast(icon);
                } else if (icons.size() <= 0 || icons.getLast().count <= 0) {
                    position = findInsertPosition(icon);
                    icons.add(position, icon);
                } else {
                    icons.addLast(icon);
                }

                // indexOf finds the new slot, because the earlier lookup proved no other entry has
                // this key.
                notifyItemInserted(icons.indexOf(icon));
            } else {
                position = findInsertPosition(icon);
                LogUtils.d("HeadIconAdapter", "addHeadIcon position = " + position);
                // Below the limit the icon is inserted. At the limit it replaces the last entry
                // only if it sorts before it; otherwise it is not added.
                if (count < countLimit) {
                    icons.add(position, icon);
                    notifyItemInserted(position);
                } else if (position < count) {
                    icons.remove(count - 1);
                    notifyItemRemoved(count - 1);
                    icons.add(position, icon);
                    notifyItemInserted(position);
                }

                notifyTopChanged(position);
                // The automatic scroll to the top happens only for non-manual inserts that land
                // first and have a non-null flag other than "1".
                if (!manual && position == 0 && recyclerView != null && icon.flag != null && !icon.flag.equals("1")) {
                    recyclerView.scrollToPosition(0);
                }
            }
        }
    }

    /**
     * Removes by key; an absent key changes nothing and sends no notification.
     */
    public void removeIcon(String rid) {
        HeadIcon dummy = new HeadIcon(rid, null, null, null, 2, 0);
        int pos = icons.indexOf(dummy);
        icons.remove(dummy);
        if (pos != -1) {
            notifyItemRemoved(pos);
            notifyTopChanged(pos);
        }
    }

    public List<HeadIcon> getIconList() {
        return icons;
    }

    public void bindImage(HeadIconViewHolder holder, int type, String url) {
        // Clearing the drawable and background first keeps a recycled holder from showing its
        // previous image before the new one loads.
        holder.frontBg.setImageDrawable(null);
        holder.frontBg.setBackground(null);
        if (type == 4501 || type == 4502) {
            holder.frontBg.setVisibility(View.VISIBLE);
            holder.frontBg.displayImage(url, 0);
        } else {
            holder.frontBg.setVisibility(View.GONE);
        }
    }

    public void bindHead(HeadIconViewHolder holder, String avatarURL, int defImgID, boolean isUser, String userVerURL) {
        // The avatar loads with defImgID as its fallback image.
        holder.avatarImage.loadImage(avatarURL, defImgID);
        if (TextUtils.isEmpty(userVerURL)) {
            holder.verImage.setVisibility(View.GONE);
        } else {
            holder.verImage.setVisibility(View.VISIBLE);
            holder.verImage.displayImage(userVerURL, 0);
        }
    }

    // Binary search in the list, which is kept in descending order of count
    public final int findInsertPosition(HeadIcon insertIcon) {
        // An icon whose count is at least the first entry's goes to 0, even on a tie; one below
        // the last entry goes to the end. Otherwise, ties with a nonzero count go after the
        // existing equal entries. For a normal icon with count 0, the search returns the first
        // zero-count slot. Example: counts [9, 5, 5, 2], inserting 5: mid 1 ties, so low is 2; mid
        // 2 ties, so low is 3; mid 3 holds 2, so high is 2; the result is 3.
        if (icons == null || icons.isEmpty()) {
            return 0;
        }
        HeadIcon first = icons.getFirst();
        if (insertIcon.count >= first.count) {
            return 0;
        }
        HeadIcon last = icons.getLast();
        if (insertIcon.count < last.count) {
            return icons.size();
        }
        int low = 0, high = icons.size() - 1;
        while (low <= high) {
            int mid = low + (high - low) / 2;
            HeadIcon midIcon = icons.get(mid);
            if (insertIcon.count <= midIcon.count) {
                if (insertIcon.count < midIcon.count) {
                    low = mid + 1;
                } else if (insertIcon.count != 0 || midIcon.isNormal() && !insertIcon.isNormal()) {
                    low = mid + 1;
                } else if (mid == 0) {
                    return mid;
                } else if (mid > 0 && icons.get(mid - 1).count != insertIcon.count) {
                    return mid;
                } else {
                    high = mid - 1;
                }
            } else {
                high = mid - 1;
            }
        }
        return low;
    }

    /**
     * A nonzero getCount rejects an insert; getLevel and getIconUrl fill in the sort order and
     * extra; onIconBound is called for entries that bind or come into view.
     */
    public interface IconProvider {
        int getCount(String rid);
        String getIconUrl(String rid);
        int getLevel(String rid);
        void onIconBound(HeadIcon icon);
    }

    public interface ItemClickListener {
        void onItemClick(HeadIcon icon);
    }
}
