/*
 * Lists goods with image, title and price in a RecyclerView. Only when source is "WATCH_LIVE" does
 * tapping an item do anything: the bean is turned into a map by a Gson JSON round trip and passed
 * to the SDK's commodity-click interface, and then a goods-click query is sent with the room id,
 * the goods id and a play type derived from sourceType. The goods list is held by reference and is
 * not copied.
 */
package com.app.live.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.livesdk.LinkliveSDK;
import com.app.livesdk.R;
import com.app.lmshop.config.LMShopConfigManager;
import com.app.util.FlavorUtils;
import com.app.view.LowMemImageView;
import com.google.gson.Gson;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.video.chat.bean.ChatEndGoodsBean;

import java.util.List;
import java.util.Map;

public class VideoEndShopListAdapter extends RecyclerView.Adapter {

    public List<ChatEndGoodsBean.DataBean.ListBean> goodsList;
    public Context context;
    public String source;
    public String roomId;
    public int sourceType;

    public VideoEndShopListAdapter(Context context, List<ChatEndGoodsBean.DataBean.ListBean> goodsList, String source, String roomId, int sourceType) {
        this.context = context;
        // Held by reference, so changes the caller makes appear after a notify call.
        this.goodsList = goodsList;
        this.source = source;
        this.roomId = roomId;
        this.sourceType = sourceType;
    }

    @Override
    public int getItemCount() {
        return goodsList != null ? goodsList.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GoodsViewHolder goodsViewHolder = (GoodsViewHolder) holder;
        final ChatEndGoodsBean.DataBean.ListBean bean = goodsList.get(position);

        String path = bean.getImg();
        goodsViewHolder.image.displayImage(path, R.drawable.goods_icon);

        String name = bean.getTitle();
        // An empty title or price clears the view's current text.
        goodsViewHolder.name.setText(TextUtils.isEmpty(name) ? "" : name);

        String currencySymbol = bean.getCurrency();
        String price = bean.getCurprice();
        // The currency symbol is shown only together with a non-empty price, so an empty price
        // leaves the view blank even when a currency is set.
        goodsViewHolder.price.setText(TextUtils.isEmpty(price) ? "" : currencySymbol + price);

        // Click handling is attached only for this source; items from any other source get no
        // listener from this method.
        if ("WATCH_LIVE".equals(source)) {
            goodsViewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Gson gson = new Gson();
                    String json = gson.toJson(bean);
                    LogHelper.d("bean to map ", json.toString());
                    // json => map
                    Map<String, Object> map = gson.fromJson(json, Map.class);
                    LogHelper.d("bean to map ", map.toString());
                    LinkliveSDK.getInstance().getCalvaTraInterface().onClickCommodity(context, map);

                    // sourceType 1 gives "replay"; every other value gives "live".
                    String playType = sourceType == 1 ? "replay" : "live";
                    LMShopConfigManager configs = FlavorUtils.createLMShopConfig(context, null);
                    // If no shop config is created, the click query is skipped, but the SDK
                    // callback above has already run.
                    if (configs != null)
                        configs.queryGoodsClickMsg(roomId, bean.getGid(), playType);
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.iteam_video_end_goods, parent, false);
        return new GoodsViewHolder(view);
    }

    /**
     * Inner (non-static) class, so each holder keeps a reference to its adapter.
     */
    public class GoodsViewHolder extends RecyclerView.ViewHolder {
        public final LowMemImageView image;
        public final TextView name;
        public final TextView price;
        public final RelativeLayout container;

        public GoodsViewHolder(@NonNull View itemView) {
            super(itemView);
            image = (LowMemImageView) itemView.findViewById(R.id.img_goods);
            name = (TextView) itemView.findViewById(R.id.tv_goods_name);
            price = (TextView) itemView.findViewById(R.id.tv_goods_price);
            container = (RelativeLayout) itemView.findViewById(R.id.rl_goods);
        }
    }
}
