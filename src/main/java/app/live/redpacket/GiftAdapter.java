/*
 * Shows GiftData items as cells, choosing one of two layouts by layoutMode and marking each gift
 * as locked or free. getView reuses a GiftViewHolder kept in the view's tag. It draws the image, a
 * badge for the gift's requirement, and the price or the name, then dims gifts the user may not
 * send. Lock checks use the current account from UserSession and an optional GiftPermissions set
 * by the caller; with no permissions set, every permission-based lock stays on.
 */
package app.live.redpacket;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.livesdk.R;
import com.app.view.FrescoImageWarpper;

import app.user.session.UserSession;
import gift.model.GiftData;

import java.util.ArrayList;

public class GiftAdapter extends BaseAdapter {
    /**
     * Reports which special gift groups the user can use; applyLockState and getView treat a null
     * instance as having none of them.
     */
    public interface GiftPermissions {
        boolean hasGuardian();

        boolean hasHighGuardian();

        boolean hasFans();

        boolean hasTask();
    }

    public final Context context;
    public LayoutInflater inflater;
    public ArrayList<GiftData> gifts;
    public GiftPermissions permissions = null;
    /**
     * With mode 1, applyLockState is skipped, so only the task-type check in getView can dim a
     * cell.
     */
    public int layoutMode = 1; // 1: chat_gift_chat_item, otherwise chat_gift_item

    public GiftAdapter(Context context, ArrayList<GiftData> dollars) {
        this.context = context;
        this.gifts = dollars;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Shows the lock icon and 40% opacity for the first unmet requirement, checked in this order:
     * VIP-only, account level, fans, guardian (either guardian kind is enough), high guardian. For
     * example, a gift with isLockType3 under permissions where hasGuardian is false but
     * hasHighGuardian is true falls through to the else branch and is shown unlocked at full
     * opacity.
     */
    public final void applyLockState(GiftData item, GiftViewHolder holder) {
        if (item.isLockType2()
                && !UserSession.getInstance().getCurrentAccount().isVip()) {
            holder.lockIcon.setVisibility(View.VISIBLE);
            holder.icon.setAlpha(0.4f);
        } else if (item.getLevelRequired() > UserSession.getInstance().getCurrentAccount().level) {
            holder.lockIcon.setVisibility(View.VISIBLE);
            holder.icon.setAlpha(0.4f);
        } else if (item.isLockType5()
                && (null == permissions || (null != permissions && !permissions.hasFans()))) {
            holder.lockIcon.setVisibility(View.VISIBLE);
            holder.icon.setAlpha(0.4f);
        } else if (item.isLockType3()
                && (null == permissions || (null != permissions && !permissions.hasGuardian() && !permissions.hasHighGuardian()))) {
            holder.lockIcon.setVisibility(View.VISIBLE);
            holder.icon.setAlpha(0.4f);
        } else if (item.isLockType4()
                && (null == permissions || (null != permissions && !permissions.hasHighGuardian()))) {
            holder.lockIcon.setVisibility(View.VISIBLE);
            holder.icon.setAlpha(0.4f);
        } else {
            // Both views are reset here because a recycled cell may still carry the locked look of
            // a previous item.
            holder.lockIcon.setVisibility(View.GONE);
            holder.icon.setAlpha(1f);
        }
    }

    @Override
    public int getCount() {
        return gifts != null ? gifts.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end yield null instead of throwing.
        if (gifts != null && gifts.size() > position) {
            return gifts.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell gets its holder once; later calls reuse convertView and read the holder back
        // from its tag.
        if (convertView == null) {
            if (layoutMode == 1) {
                convertView = inflater.inflate(R.layout.chat_gift_chat_item, null);
            } else {
                convertView = inflater.inflate(R.layout.chat_gift_item, null);
            }
            GiftViewHolder holder = new GiftViewHolder();
            holder.icon = (FrescoImageWarpper) convertView.findViewById(R.id.gift_item);
            holder.lockIcon = (ImageView) convertView.findViewById(R.id.gift_item_lock);
            holder.typeIcon = (ImageView) convertView.findViewById(R.id.gift_item_icon);
            holder.name = (TextView) convertView.findViewById(R.id.gift_item_text);

            holder.lockOverlay = (ImageView) convertView.findViewById(R.id.gift_lock);
            holder.tag = (TextView) convertView.findViewById(R.id.gift_tag);
            holder.level = (TextView) convertView.findViewById(R.id.gift_level);
            holder.locked = false;
            convertView.setTag(holder);
        }

        GiftData item = (GiftData) getItem(position);
        GiftViewHolder holder = (GiftViewHolder) convertView.getTag();

        holder.icon.setClickable(false);
        holder.icon.displayImage(item.getImgUrl(), 0);
        // Keeps the item on the image view, so code holding only the view can reach its gift.
        holder.icon.setTag(item);

        holder.lockIcon.setClickable(false);
        // VIP is checked first, then level: a gift with getLevelRequired of 12 shows "Lv.12", and
        // a value of 0 or less shows no level badge. The guardian, high guardian and fans kinds
        // use drawable badges without text.
        if (item.isLockType2()) {
            holder.level.setVisibility(View.VISIBLE);
            holder.level.setText("VIP");
            holder.level.setBackgroundResource(R.drawable.gift_bag_level_bg);
        } else if (item.getLevelRequired() > 0) {
            holder.level.setVisibility(View.VISIBLE);
            holder.level.setText("Lv." + item.getLevelRequired());
            holder.level.setBackgroundResource(R.drawable.gift_bag_level_bg);
        } else if (item.isLockType3()) {
            holder.level.setVisibility(View.VISIBLE);
            holder.level.setText("");
            holder.level.setBackgroundResource(R.drawable.guardian_gift_bag);
        } else if (item.isLockType4()) {
            holder.level.setVisibility(View.VISIBLE);
            holder.level.setText("");
            holder.level.setBackgroundResource(R.drawable.guardian_height_gift_bag);
        } else if (item.isLockType5()) {
            holder.level.setVisibility(View.VISIBLE);
            holder.level.setText("");
            holder.level.setBackgroundResource(R.drawable.fans_gift_bag);
        } else {
            holder.level.setVisibility(View.GONE);
        }

        if (item.isFinanType102()) {
            holder.typeIcon.setImageResource(R.drawable.task_star_icon);
        } else {
            holder.typeIcon.setImageResource(R.drawable.com_coin);
        }
        // Layout mode 1 ignores VIP, level and permission locks and shows the icon at full
        // opacity.
        if (layoutMode == 1) {
            holder.lockIcon.setVisibility(View.GONE);
            holder.icon.setAlpha(1f);
        } else {
            applyLockState(item, holder);
        }
        // Price text by default; for some gifts it is replaced with the gift name further down.
        holder.name.setText(item.getGold());

        // The task overlay, tag and locked flag are reset on every bind, so a recycled cell does
        // not keep them.
        holder.lockOverlay.setVisibility(View.GONE);
        holder.tag.setVisibility(View.GONE);
        holder.locked = false;

        // these animation types are locked unless the task permission is granted
        if (item.getAnimationType() == 4200
                || item.getAnimationType() == 4201
                || item.getAnimationType() == 4202) {
            // Task-type gifts get full opacity when the task permission is present, overriding any
            // dimming from applyLockState. Without it they get the overlay and locked is set to
            // true.
            if (permissions != null && permissions.hasTask()) {
                holder.icon.setAlpha(1.0f);
                holder.locked = false;
            } else {
                holder.lockOverlay.setVisibility(View.VISIBLE);
                holder.icon.setAlpha(0.4f);
                holder.locked = true;
            }
        }
        // These gifts show their name instead of the price and hide the coin or star icon.
        if (item.getAnimationType() == 3000 || item.isLockType10()) {
            holder.typeIcon.setVisibility(View.GONE);
            holder.name.setText(item.getName());
        } else {
            holder.typeIcon.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public static class GiftViewHolder {
        public FrescoImageWarpper icon;
        public ImageView lockIcon, typeIcon;
        public TextView name, tag, level;

        public ImageView lockOverlay;

        /**
         * True only for a task-type gift shown without the task permission; VIP, level and the
         * other locks never set it.
         */
        public boolean locked;
    }

}
