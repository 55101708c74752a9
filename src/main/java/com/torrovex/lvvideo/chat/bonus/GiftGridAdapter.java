/*
 * Binds a list of IGiftComBo gifts into grid cells, inflating one of two cell layouts and caching
 * its child views in a ViewHolder stored as the cell's tag. For each position, getView draws the
 * icon and a badge for VIP, level, guardian, guardian-height or fans gifts. It picks a star or
 * coin price icon, then dims and locks the cell when the account from AccountManager or the
 * GiftGridInterface callback does not meet the gift's requirement. Callers set type and
 * gridListener directly on the fields, and getView reads both each time it binds a cell.
 */
package com.torrovex.lvvideo.chat.bonus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.livesdk.R;
import com.app.user.account.AccountManager;
import com.app.view.FrescoImageWarpper;
import com.torrovex.lvvideo.chat.gift_v2.bean.IGiftComBo;

import java.util.ArrayList;

public class GiftGridAdapter extends BaseAdapter {

    public final Context context;
    /**
     * Held as passed and read on every getCount and getItem call; a null list counts as empty.
     */
    public ArrayList<IGiftComBo> giftList;
    /**
     * While null, fans, guardian and guardian-height gifts stay locked, and gifts with animation
     * types 4200 to 4202 are shown disabled.
     */
    public GiftGridInterface gridListener = null;

    /**
     * Value 1 inflates chat_gift_chat_item and skips all lock checks; any other value inflates
     * chat_gift_item and runs applyLockState.
     */
    public int type = 1;
    public LayoutInflater inflater;

    public static class GiftClickedEvent{
        
    }

    public GiftGridAdapter(Context context, ArrayList<IGiftComBo> giftList) {
        this.context = context;
        this.giftList = giftList;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Supplies viewer state that the adapter cannot read from AccountManager: guardian,
     * guardian-height and fans status and the Christmas switch.
     */
    public interface GiftGridInterface {
        boolean isChristmasEnabled();
        boolean isGuardian();
        boolean isGuardianHeight();
        boolean isFans();
    }

    /**
     * disabled becomes true only for animation types 4200 to 4202 while the Christmas switch is
     * off or no listener is set.
     */
    public static class ViewHolder {
        public ImageView lockImage;
        public TextView tagText;
        public TextView levelText;
        public FrescoImageWarpper giftImage;
        public ImageView iconImage;
        public TextView goldText;
        public ImageView itemLock;
        public boolean disabled;
    }

    /**
     * 判断是否等级解锁
     */
    public final void applyLockState(IGiftComBo bo, ViewHolder tag) {
        // Checks run in a fixed order and the first unmet requirement locks the cell: VIP, then
        // level, fans, guardian, guardian-height. For example, a gift needing level 10 for a level
        // 8 user shows the lock at 0.4 alpha.
        IGiftComBo inst = bo;
        ViewHolder h = tag;
        if(inst.isVipGift() && !AccountManager.getInst().getAccountInfo().isVip()){
            h.itemLock.setVisibility(View.VISIBLE);
            h.giftImage.setAlpha(0.4f);
        } else if (inst.getLevelRequired() > AccountManager.getInst().getAccountInfo().getUserLevel()) {
            h.itemLock.setVisibility(View.VISIBLE);
            h.giftImage.setAlpha(0.4f);
        } else if (inst.isFansGift() && (gridListener == null || (gridListener != null
                && !gridListener.isFans()))) {
            h.itemLock.setVisibility(View.VISIBLE);
            h.giftImage.setAlpha(0.4f);
        } else if (inst.isGuardianGift() && (gridListener == null ||
                (gridListener != null && !gridListener.isGuardian()
                        && !gridListener.isGuardianHeight()))) {
            // A guardian gift unlocks for either a guardian or a guardian-height viewer, while the
            // guardian-height branch below accepts only guardian-height.
            h.itemLock.setVisibility(View.VISIBLE);
            h.giftImage.setAlpha(0.4f);
        } else if (inst.isGuardianHeightGift() && (gridListener == null ||
                (gridListener != null  && !gridListener.isGuardianHeight()))) {
            h.itemLock.setVisibility(View.VISIBLE);
            h.giftImage.setAlpha(0.4f);
        } else{
            // Cells are recycled, so the unlocked state must be restored explicitly or a lock from
            // an earlier gift would remain.
            h.itemLock.setVisibility(View.GONE);
            h.giftImage.setAlpha(1.0f);
        }
    }

    @Override
    public int getCount() {
        return (null != this.giftList ? this.giftList.size() : 0);
    }

    @Override
    public Object getItem(int position) {
        // Returns null when the list is null or the position is at or beyond its size.
        if (null != this.giftList && this.giftList.size() > position) {
            return this.giftList.get(position);
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout is chosen by type only when a new cell is inflated, so a recycled view keeps
        // the layout it was first built with.
        if (convertView == null) {
            if (type == 1) {
                convertView = inflater.inflate(R.layout.chat_gift_chat_item, null);
            } else {
                convertView = inflater.inflate(R.layout.chat_gift_item, null);
            }

            ViewHolder holder = new ViewHolder();
            holder.giftImage = (FrescoImageWarpper) convertView.findViewById(R.id.gift_item);
            holder.itemLock = (ImageView) convertView.findViewById(R.id.gift_item_lock);
            holder.iconImage = (ImageView) convertView.findViewById(R.id.gift_item_icon);
            holder.goldText = (TextView) convertView.findViewById(R.id.gift_item_text);

            holder.lockImage = (ImageView) convertView.findViewById(R.id.gift_lock);
            holder.tagText = (TextView) convertView.findViewById(R.id.gift_tag);
            holder.levelText = (TextView) convertView.findViewById(R.id.gift_level);
            holder.disabled = false;
            convertView.setTag(holder);
        }

        IGiftComBo item = (IGiftComBo) getItem(position);
        ViewHolder tag = (ViewHolder) convertView.getTag();
        // A non-clickable image does not consume the touch, so taps reach the grid's own item
        // click handling.
        tag.giftImage.setClickable(false);

        tag.giftImage.displayImage(item.getIconUrl(), 0);
        // The gift is stored on the image so code holding that view can get the bound gift back.
        tag.giftImage.setTag(item);

        tag.itemLock.setClickable(false);

        // Badge precedence is VIP, level, guardian, guardian-height, fans. A gift with level 5
        // shows "Lv.5", and the image badges clear the text so a recycled cell does not keep
        // "VIP".
        if (item.isVipGift()) {
            tag.levelText.setVisibility(View.VISIBLE);
            tag.levelText.setText("VIP");
            tag.levelText.setBackgroundResource(R.drawable.gift_bag_level_bg);
        } else if (item.getLevelRequired() > 0) {
            tag.levelText.setVisibility(View.VISIBLE);
            tag.levelText.setText("Lv." + item.getLevelRequired());
            tag.levelText.setBackgroundResource(R.drawable.gift_bag_level_bg);
        } else if (item.isGuardianGift()) {
            tag.levelText.setVisibility(View.VISIBLE);
            tag.levelText.setText("");
            tag.levelText.setBackgroundResource(R.drawable.guardian_gift_bag);
        } else if (item.isGuardianHeightGift()) {
            tag.levelText.setVisibility(View.VISIBLE);
            tag.levelText.setText("");
            tag.levelText.setBackgroundResource(R.drawable.guardian_height_gift_bag);
        } else if (item.isFansGift()) {
            tag.levelText.setVisibility(View.VISIBLE);
            tag.levelText.setText("");
            tag.levelText.setBackgroundResource(R.drawable.fans_gift_bag);
        } else {
            tag.levelText.setVisibility(View.GONE);
        }
        if (item.isStarGift()) {
            tag.iconImage.setImageResource(R.drawable.task_star_icon);
        } else {
            tag.iconImage.setImageResource(R.drawable.com_coin);
        }
        // In chat mode every gift is drawn unlocked at full opacity.
        if (type == 1) {
            tag.itemLock.setVisibility(View.GONE);
            tag.giftImage.setAlpha(1.0f);
        } else {
            applyLockState(item, tag);
        }

        tag.goldText.setText(item.getGold());
        // Both overlays are reset on every bind, and only the branches below may show them again.
        tag.lockImage.setVisibility(View.GONE);
        tag.tagText.setVisibility(View.GONE);
        tag.disabled = false;
        // Animation types 4200, 4201 and 4202 depend on the Christmas switch. When it is on, alpha
        // is forced to 1.0 even if applyLockState dimmed the cell; otherwise the lock image shows,
        // the cell dims and disabled is set.
        if (item.getAnimationType() == 4200 || item.getAnimationType() == 4201 || item.getAnimationType() == 4202) {
            if (gridListener != null && gridListener.isChristmasEnabled()) {
                tag.giftImage.setAlpha(1.0f);
                tag.disabled = false;
            } else {
                tag.lockImage.setVisibility(View.VISIBLE);
                tag.giftImage.setAlpha(0.4f);
                tag.disabled = true;
            }
        }
        // Animation type 3000 and fentetra gifts hide the coin or star icon and show the gift
        // name in place of the price.
        if (item.getAnimationType() == 3000 || item.isFentetraGift()) {
            tag.iconImage.setVisibility(View.GONE);
            tag.goldText.setText(item.getName());
        } else {
            // Restores the icon that a previous name-only gift may have hidden on this recycled
            // cell.
            tag.iconImage.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

}
