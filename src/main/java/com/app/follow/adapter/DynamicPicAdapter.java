/*
 * Shows a DynamicBean's pictures as a list of image cards, all of the single CARD_DYNAMIC_IMG_ITEM
 * type. bindBean copies the full-size and thumbnail URLs from the bean's content into two parallel
 * lists by index and refreshes. onBindViewHolder then gives each card its own thumbnail and the
 * card style, plus the whole full-size list and the bean.
 */
package com.app.follow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.follow.bean.DynamicBean;
import com.app.follow.bean.DynamicContentBean;
import com.app.follow.card.DynamicPicCard;
import com.app.homepage.view.card.BaseCard;
import com.app.homepage.view.card.CardFactory;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.livesdk.R;

import java.util.ArrayList;
import java.util.List;

public class DynamicPicAdapter extends AbsRecyclerViewAdapter {

    /**
     * Both lists are final and reused: each bindBean clears and refills them, and the same
     * full-size list instance is handed to every card.
     */
    public final List<String> picUrls = new ArrayList<>();

    public final List<String> thumbnailUrls = new ArrayList<>();

    public Context context;

    public DynamicBean bean;

    public int cardStyle;

    public DynamicPicAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return picUrls == null ? 0 : picUrls.size();
    }

    @Override
    public int getItemViewType(int position) {
        return BaseCard.CardType.CARD_DYNAMIC_IMG_ITEM.ordinal();
    }

    public void bindBean(DynamicBean bean, int cardStyle) {
        this.bean = bean;
        this.cardStyle = cardStyle;
        picUrls.clear();
        thumbnailUrls.clear();
        // The bean must be non-null; picture i and thumbnail i are read at the same index, so the
        // thumbnail list needs at least as many entries as the picture list.
        DynamicContentBean contentBean = bean.getContent();
        if (contentBean != null && contentBean.getPic() != null && contentBean.getPic().size() > 0) {
            for (int i = 0; i < contentBean.getPic().size(); i++) {
                picUrls.add(contentBean.getPic().get(i).getPic_url());
                thumbnailUrls.add(contentBean.getThumbnail().get(i).getPic_url());
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder == null)
            return;
        View itemView = holder.itemView;
        if (itemView == null)
            return;

        Object tag = itemView.getTag(R.id.card_id);
        if (tag == null || !(tag instanceof BaseCard))
            return;
        BaseCard baseCard = (BaseCard) tag;
        if (baseCard instanceof DynamicPicCard) {
            DynamicPicCard picCard = (DynamicPicCard) baseCard;
            // The thumbnail is picked per position, while the style comes from the last bindBean.
            picCard.setImageUrlAndHeight(thumbnailUrls.get(position), cardStyle);
            if (bean != null) {
                picCard.setPicUrls(picUrls);
                picCard.setBean(bean);
            }
        }
        baseCard.onBindViewHolder(holder, position, context, "");
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With one view type, this always builds the image card for that type.
        return CardFactory.createCard(BaseCard.CardType.values()[viewType])
                .onCreateViewHolder(parent, viewType, context, "");
    }

}
