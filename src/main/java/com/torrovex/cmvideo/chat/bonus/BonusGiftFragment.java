/*
 * Shows the bonus gifts of one video as a four-column grid whose cells cannot be clicked. onCreate
 * sends a QueryBonusGiftListMessageV2 through HttpManager with a b_2 built from this fragment, and
 * showGiftList binds a new GiftAdapter over mGiftList. recyclerView is only created in
 * onCreateView, so showGiftList must run after the view exists. The adapter keeps a reference to
 * the fragment's list, not a copy.
 */
package com.torrovex.cmvideo.chat.bonus;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.t.a.a.b.b_2;

import com.app.common.http.HttpManager;
import com.app.common.runtime.ApplicationDelegate;
import com.app.livesdk.R;
import com.app.user.fra.BaseFra;
import com.app.view.FrescoImageWarpper;
import com.torrovex.cmvideo.chat.gift_v2.QueryBonusGiftListMessageV2;
import com.torrovex.cmvideo.chat.gift_v2.bean.IGiftComBo;

import java.util.ArrayList;

/**
 * Grid preview of the bonus gifts of a live video.
 */

public class BonusGiftFragment extends BaseFra {
    /**
     * Must be set before onCreate, because initData reads it there to build the request.
     */
    public String mVid;
    public ArrayList<IGiftComBo> mGiftList = new ArrayList<>();
    public RecyclerView recyclerView;

    public final void initData() {
        // The request is sent from onCreate, before onCreateView has created recyclerView.
        QueryBonusGiftListMessageV2 r = new QueryBonusGiftListMessageV2(mVid, new b_2(this));
        HttpManager.getInstance().d(r);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The RecyclerView and its GridLayoutManager both use the application context, and the
        // span count of 4 gives four columns.
        recyclerView = new RecyclerView(ApplicationDelegate.getApplication());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(ApplicationDelegate.getApplication(), 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        return recyclerView;
    }

    public void showGiftList(){
        // Each call installs a new adapter over the same mGiftList. recyclerView is still null
        // before onCreateView, so this must not be called earlier.
        GiftAdapter adapter = new GiftAdapter(mGiftList, ApplicationDelegate.getApplication());
        recyclerView.setAdapter(adapter);
    }


    class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.GiftViewHolder> {
        public LayoutInflater inflater;
        public ArrayList<IGiftComBo> mGiftList;
        public Context mContext;

        public GiftAdapter(ArrayList<IGiftComBo> list, Context context) {
            mGiftList = list;
            mContext = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void onBindViewHolder(GiftViewHolder holder, int position) {
            IGiftComBo gift = mGiftList.get(position);
            // The image and the lock view are made unclickable, and the image's tag carries the
            // bound gift.
            holder.giftImage.setClickable(false);
            holder.giftImage.displayImage(gift.getIconUrl(), 0);
            holder.giftImage.setTag(gift);
            holder.lockView.setClickable(false);
            // The badge comes from the first check that matches, in this order, so a gift that
            // passes both Bb() and Ed() > 0 shows "VIP". An Ed() of 5 shows "Lv.5", and the Zd(),
            // Yf() and V() cases show only a background with empty text.
            if (gift.Bb()){
                holder.levelText.setVisibility(View.VISIBLE);
                holder.levelText.setText("VIP");
                holder.levelText.setBackgroundResource(R.drawable.gift_bag_level_bg);
            } else if (gift.Ed() > 0){
                holder.levelText.setVisibility(View.VISIBLE);
                holder.levelText.setText("Lv."+gift.Ed());
                holder.levelText.setBackgroundResource(R.drawable.gift_bag_level_bg);
            } else if (gift.Zd()){
                holder.levelText.setVisibility(View.VISIBLE);
                holder.levelText.setText("");
                holder.levelText.setBackgroundResource(R.drawable.guardian_gift_bag);
            } else if (gift.Yf()){
                holder.levelText.setVisibility(View.VISIBLE);
                holder.levelText.setText("");
                holder.levelText.setBackgroundResource(R.drawable.guardian_height_gift_bag);
            }else if (gift.V()){
                holder.levelText.setVisibility(View.VISIBLE);
                holder.levelText.setText("");
                holder.levelText.setBackgroundResource(R.drawable.fans_gift_bag);
            } else {
                // Every branch sets visibility because holders are reused; without this, a
                // recycled cell would keep the badge of an earlier gift.
                holder.levelText.setVisibility(View.GONE);
            }

            // When lb() is true the star icon appears beside the gold text; otherwise the coin
            // icon does.
            if (gift.lb()) {
                holder.iconView.setImageResource(R.drawable.task_star_icon);
            } else {
                holder.iconView.setImageResource(R.drawable.com_coin);
            }
            holder.goldText.setText(gift.getGold());
            // The lock icon and the tag are hidden for every gift in this grid.
            holder.lockIcon.setVisibility(View.GONE);
            holder.tagText.setVisibility(View.GONE);
        }

        @Override
        public int getItemCount() {
            return mGiftList.size();
        }

        @Override
        public GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.chat_gift_item, null);
            GiftViewHolder holder = new GiftViewHolder(view);
            return holder;
        }

        class GiftViewHolder extends RecyclerView.ViewHolder {
            public FrescoImageWarpper giftImage;
            public ImageView lockView;
            public ImageView iconView;
            public TextView goldText;
            public ImageView lockIcon;
            public TextView tagText;
            public TextView levelText;

            public GiftViewHolder(View itemView) {
                super(itemView);
                // Each view is looked up once per holder, so binding a cell needs no further
                // lookups.
                giftImage = (FrescoImageWarpper) itemView.findViewById(R.id.gift_item);
                lockView = (ImageView) itemView.findViewById(R.id.gift_item_lock);
                iconView = (ImageView) itemView.findViewById(R.id.gift_item_icon);
                goldText = (TextView) itemView.findViewById(R.id.gift_item_text);
                lockIcon = (ImageView) itemView.findViewById(R.id.gift_lock);
                tagText = (TextView) itemView.findViewById(R.id.gift_tag);
                levelText = (TextView) itemView.findViewById(R.id.gift_level);
            }
        }
    }
}
