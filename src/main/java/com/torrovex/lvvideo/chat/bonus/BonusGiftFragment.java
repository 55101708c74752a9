/*
 * Shows the bonus gifts for a video in a four-column grid. onCreate sends
 * QueryBonusGiftListMessageV2 for mVid with a GiftListQueryCallback bound to this fragment, which
 * can reach its handler through getBaseHandler. onCreateView creates the RecyclerView, and
 * showGiftList attaches an adapter over mGiftList. mVid must therefore be set before onCreate, and
 * showGiftList needs the view to exist.
 */
package com.torrovex.lvvideo.chat.bonus;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.common.http.HttpManager;
import com.app.common.runtime.ApplicationDelegate;
import com.app.livesdk.R;
import com.app.user.fra.BaseFra;
import com.app.view.FrescoImageWarpper;
import com.torrovex.lvvideo.chat.gift_v2.QueryBonusGiftListMessageV2;
import com.torrovex.lvvideo.chat.gift_v2.bean.IGiftComBo;

import support.live.video.chat.bonus.GiftListQueryCallback;

import java.util.ArrayList;

public class BonusGiftFragment extends BaseFra {
    /**
     * The adapter keeps this same list reference, so a new adapter built by showGiftList shows
     * whatever the list holds at that moment.
     */
    public ArrayList<IGiftComBo> mGiftList = new ArrayList<>();
    public String mVid;
    public RecyclerView recyclerView;

    // Gives the query callback access to the fragment's handler.
    public static Handler getBaseHandler(BonusGiftFragment fragment) {
        return fragment.mBaseHandler;
    }

    /**
     * Display-only adapter: it binds icon, price, currency icon and one badge per gift.
     */
    class GiftListAdapter extends RecyclerView.Adapter<GiftListAdapter.GiftViewHolder> {
        public Context mContext;
        public LayoutInflater inflater;
        public ArrayList<IGiftComBo> mGiftList;

        public GiftListAdapter(ArrayList<IGiftComBo> list, Context context) {
            mGiftList = list;
            mContext = context;
            // showGiftList always passes the application context, so the inflater is set for its
            // adapters.
            if (context != null) {
                inflater = LayoutInflater.from(context);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull GiftViewHolder holder, int position) {
            IGiftComBo iGiftComBo = mGiftList.get(position);
            // The image and lock are made non-clickable, so taps on them do nothing here.
            holder.giftImage.setClickable(false);
            holder.giftImage.displayImage(iGiftComBo.getIconUrl(), 0);
            holder.giftImage.setTag(iGiftComBo);
            holder.itemLock.setClickable(false);
            // Only the first matching badge is shown. For example, a VIP gift that also needs
            // level 5 shows "VIP", not "Lv.5".
            if (iGiftComBo.isVipGift()) {
                holder.levelText.setVisibility(View.VISIBLE);
                holder.levelText.setText("VIP");
                holder.levelText.setBackgroundResource(R.drawable.gift_bag_level_bg);
            } else if (iGiftComBo.getLevelRequired() > 0) {
                holder.levelText.setVisibility(View.VISIBLE);
                holder.levelText.setText("Lv." + iGiftComBo.getLevelRequired());
                holder.levelText.setBackgroundResource(R.drawable.gift_bag_level_bg);
            } else if (iGiftComBo.isGuardianGift()) {
                holder.levelText.setVisibility(View.VISIBLE);
                // Guardian and fans badges show only their background drawable, with empty text.
                holder.levelText.setText("");
                holder.levelText.setBackgroundResource(R.drawable.guardian_gift_bag);
            } else if (iGiftComBo.isGuardianHeightGift()) {
                holder.levelText.setVisibility(View.VISIBLE);
                holder.levelText.setText("");
                holder.levelText.setBackgroundResource(R.drawable.guardian_height_gift_bag);
            } else if (iGiftComBo.isFansGift()) {
                holder.levelText.setVisibility(View.VISIBLE);
                holder.levelText.setText("");
                holder.levelText.setBackgroundResource(R.drawable.fans_gift_bag);
            } else {
                // Hiding the badge explicitly clears one left over when a recycled holder is
                // rebound.
                holder.levelText.setVisibility(View.GONE);
            }

            // Star gifts show the star icon as their price unit; all others show the coin.
            if (iGiftComBo.isStarGift()) {
                holder.giftIcon.setImageResource(R.drawable.task_star_icon);
            } else {
                holder.giftIcon.setImageResource(R.drawable.com_coin);
            }
            // getGold is passed straight to setText.
            holder.goldText.setText(iGiftComBo.getGold());
            // The lock and tag views from the shared item layout are always hidden in this grid.
            holder.giftLock.setVisibility(View.GONE);
            holder.tagText.setVisibility(View.GONE);
        }

        @Override
        public int getItemCount() {
            return mGiftList.size();
        }

        @NonNull
        @Override
        public GiftViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View vg;
            // Inflating with a null parent means layout_ attributes on the item root are ignored,
            // and the grid's default params apply.
            vg = inflater.inflate(R.layout.chat_gift_item, null);
            return new GiftViewHolder(vg);
        }


        class GiftViewHolder extends RecyclerView.ViewHolder {
            public FrescoImageWarpper giftImage;
            public ImageView itemLock;
            public TextView levelText;
            public ImageView giftIcon;
            public TextView goldText;
            public ImageView giftLock;
            public TextView tagText;

            public GiftViewHolder(View view) {
                super(view);
                giftImage = (FrescoImageWarpper) view.findViewById(R.id.gift_item);
                itemLock = (ImageView) view.findViewById(R.id.gift_item_lock);
                giftIcon = (ImageView) view.findViewById(R.id.gift_item_icon);
                goldText = (TextView) view.findViewById(R.id.gift_item_text);
                giftLock = view.findViewById(R.id.gift_lock);
                tagText = view.findViewById(R.id.gift_tag);
                levelText = view.findViewById(R.id.gift_level);
            }
        }
    }

    /**
     * Each call creates a fresh adapter and replaces the previous one rather than notifying it.
     */
    public void showGiftList() {
        GiftListAdapter mAdapter = new GiftListAdapter(mGiftList, ApplicationDelegate.getApplication());
        this.recyclerView.setAdapter(mAdapter);
    }


    /**
     * Sends the query asynchronously, and results come back through GiftListQueryCallback.
     */
    public final void initData() {
        QueryBonusGiftListMessageV2 bonusGiftListMessage = new QueryBonusGiftListMessageV2(this.mVid, new GiftListQueryCallback(this));
        HttpManager.getInstance().send(bonusGiftListMessage);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The query starts before onCreateView has created the grid.
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Built from the application context instead of the inflater's context.
        this.recyclerView = new RecyclerView(ApplicationDelegate.getApplication());
        // Four gifts per row.
        GridLayoutManager layoutManager = new GridLayoutManager(ApplicationDelegate.getApplication(), 4);
        this.recyclerView.setLayoutManager(layoutManager);
        return this.recyclerView;
    }

}
