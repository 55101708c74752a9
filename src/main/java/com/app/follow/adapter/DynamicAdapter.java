/*
 * Feeds a list of DynamicBean items into RecyclerView cards. getItemViewType maps each bean's type
 * to a card-type ordinal, onCreateViewHolder turns that ordinal back into a card through
 * CardFactory, and onBindViewHolder finds the card kept in the item view's tag and hands it the
 * bean, mode and callbacks. The list, mode, both callbacks and bottomStatus are shared fields read
 * at bind time, so they should be set before binding. setBeans and setBottomStatus each trigger a
 * full refresh.
 */
package com.app.follow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.follow.DynamicType;
import com.app.follow.bean.DynamicBean;
import com.app.follow.card.DynamicCard;
import com.app.follow.card.DynamicVideoCard;
import com.app.follow.recyadapter.DynamicVideoLastCard;
import com.app.homepage.view.card.BaseCard;
import com.app.homepage.view.card.CardFactory;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.livesdk.R;
import com.app.util.HandlerUtils;

import feed.events.PlaybackCallback;
import feed.events.StateCallback;

import java.util.List;

public class DynamicAdapter extends AbsRecyclerViewAdapter {


    public Context context;

    public StateCallback actionHandler;

    public PlaybackCallback listener;

    /**
     * Passed unchanged to every DynamicCard and DynamicVideoCard on bind.
     */
    public int mode;

    public int bottomStatus = 0;


    public DynamicAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
        // Stable ids let RecyclerView match views to items across notifyDataSetChanged; the ids
        // come from getItemId.
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return beans == null ? 0 : beans.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the bean's int hashCode widened to long, so it depends on how DynamicBean
        // defines hashCode.
        return beans.get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        // A null list or an out-of-range position falls through to the plain item card at the end.
        if (beans != null && position < beans.size()) {
            DynamicBean bean = beans.get(position);
            int type = bean.getType();
            // PIC and TEXT both map to CARD_DYNAMIC_ITEM, so the same card renders both; only
            // VIDEO gets its own card.
            if (DynamicType.getValOf(type) == DynamicType.PIC) {
                return BaseCard.CardType.CARD_DYNAMIC_ITEM.ordinal();
            } else if (DynamicType.getValOf(type) == DynamicType.VIDEO) {
                return BaseCard.CardType.CARD_DYNAMIC_VIDEO.ordinal();
            } else if (DynamicType.getValOf(type) == DynamicType.TEXT) {
                return BaseCard.CardType.CARD_DYNAMIC_ITEM.ordinal();
            } else {
                // any other type is shown as the list footer
                return BaseCard.CardType.DYNAMIC_CARD_FOOTER.ordinal();
            }
        }
        return BaseCard.CardType.CARD_DYNAMIC_ITEM.ordinal();
    }


    public List<DynamicBean> beans;

    /**
     * Empties the list in place, which is the same list object given to setBeans, and does not
     * itself call notifyDataSetChanged.
     */
    public void clearBeans() {
        if (beans == null)
            return;
        beans.clear();
    }

    public void setBeans(List<DynamicBean> data) {
        // The list is kept by reference, so later changes by the caller show up on the next bind.
        beans = data;
        notifyDataSetChanged();
    }

    public void setActionHandler(StateCallback actionHandler) {
        this.actionHandler = actionHandler;
    }

    public void setListener(PlaybackCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        View itemView = holder.itemView;
        if (itemView == null) {
            return;
        }
        if (beans == null || beans.size() <= 0) {
            return;
        }
        // The card object is stored on its item view under R.id.card_id; views without such a tag
        // are left unbound.
        Object tag = itemView.getTag(R.id.card_id);
        if (tag == null || !(tag instanceof BaseCard)) {
            return;
        }
        BaseCard baseCard = (BaseCard) tag;
        if (baseCard instanceof DynamicCard) {
            DynamicBean bean = beans.get(position);
            DynamicCard dynamicCard = (DynamicCard) baseCard;
            // The item card receives the playback callback as its card listener and the state
            // callback as its click listener, while the video card below receives the playback
            // callback through setActionListener and the state callback through setCardListener.
            dynamicCard.setBeanAndMode(bean, mode);
            dynamicCard.setCardListener(listener);
            dynamicCard.setItemClickListener(actionHandler);
        } else if (baseCard instanceof DynamicVideoCard) {
            DynamicBean bean = beans.get(position);
            DynamicVideoCard dynamicVideoCard = (DynamicVideoCard) baseCard;
            dynamicVideoCard.setData(bean, mode);
            dynamicVideoCard.setActionListener(listener);
            dynamicVideoCard.setCardListener(actionHandler);
            // Only the video card gets a handler, derived from the adapter's context.
            baseCard.setBaseHandler(HandlerUtils.getBaseHandlerForContext(context));
        } else if (baseCard instanceof DynamicVideoLastCard) {
            ((DynamicVideoLastCard) baseCard).setBottomStatus(bottomStatus);
        }
        // Every tagged card, including footers and card types not matched above, still runs its
        // own bind.
        baseCard.onBindViewHolder(holder, position, context, "");
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the ordinal produced by getItemViewType, so values()[viewType] recovers the
        // same enum constant.
        return CardFactory.createCard(BaseCard.CardType.values()[viewType])
                .onCreateViewHolder(parent, viewType, context, "");
    }

    @Override
    public void setBottomStatus(int bottomStatus) {
        // Only DynamicVideoLastCard reads bottomStatus; the full refresh makes it rebind with the
        // new value.
        this.bottomStatus = bottomStatus;
        notifyDataSetChanged();
    }

}
