/*
 * RecyclerView adapter for a user's personal page whose items live in the shared HomePageDataMgr
 * store, under a key built from the uid and the hash code given at construction. getItemCount and
 * getItemViewType reread the HOME_PAGE list on every call. onCreateViewHolder asks CardFactoryImpl
 * for a card of the chosen type. onBindViewHolder takes the BaseCard stored on the item view,
 * gives it account info or bottom status, the click listener and a handler, then lets it bind
 * itself. dataChanged rebinds everything when the data manager reports a change.
 */
package com.app.live.otherperson;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.presenter.bo.CardDataBO;
import com.app.homepage.view.card.BaseCard;
import com.app.homepage.view.card.OnCardListener;
import com.app.homepage.view.card.VideoLastCard;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.live.personal.card.CardFactoryImpl;
import com.app.matchui.R;
import com.app.user.account.AccountInfo;
import com.app.util.HandlerUtils;

import java.util.List;

/**
 * 主播个人页适配器
 *
 */
public class PersonalAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener {
    /**
     * With mUid this forms the data key, so two pages for the same uid keep separate lists when
     * their hash codes differ.
     */
    public int mHashCode;
    public Context mContext;
    public String mUid;
    /**
     * Passed only to VideoLastCard at bind time, so a new value shows on the next bind.
     */
    public int mBottomStatus = 0;
    public AccountInfo accountInfo;

    public OnCardListener cardListener = null;

    @Override
    public void setBottomStatus(int bottomStatus) {
        mBottomStatus = bottomStatus;
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    public PersonalAdapter(Context context, int hashCode, String uid) {
        super();
        mContext = context;
        mHashCode = hashCode;
        mUid = uid;
    }

    public void clear() {
        // Passes this page's key to the data manager; no notify call follows here.
        HomePageDataMgr.getInstance().clearAll(HomePageDataMgr.anchorPageKey(mUid, mHashCode));
    }


    @Override
    public void dataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list, for example before any data exists under this key, counts as zero items.
        List<CardDataBO> list = (List<CardDataBO>) HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, HomePageDataMgr.anchorPageKey(mUid, mHashCode));

        if (null != list) {
            return list.size();
        }

        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        List<CardDataBO> list = (List<CardDataBO>) HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, HomePageDataMgr.anchorPageKey(mUid, mHashCode));

        if (null != list && position < list.size()) {
            CardDataBO cardData = list.get(position);
            // The last-video flag takes precedence over mType. Types 1070, 1071 and 1073 map to
            // the board, badge and message cards; any other type maps to the undefined card.
            if (cardData.isLastVideoItem) {
                // View types are CardType ordinals, which onCreateViewHolder turns back into enum
                // values with values()[viewType].
                return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
            }

            if (cardData.mType == 1070) {
                return BaseCard.CardType.CARD_ANCHOR_PERSONAL_BOARD.ordinal();
            } else if (cardData.mType == 1071) {     // 勋章墙
                return BaseCard.CardType.CARD_ANCHOR_PERSONAL_BADGE.ordinal();
            } else if (cardData.mType == 1073) { // 个性签名
                return BaseCard.CardType.CARD_ANCHOR_PERSONAL_MSG.ordinal();
            }

            return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
        }

        return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null || holder.itemView == null) {
            return;
        }

        View view = holder.itemView;
        // The card must be stored under R.id.card_id on the item view; a view without it is left
        // unbound.
        Object obj = view.getTag(R.id.card_id);
        if (obj instanceof BaseCard) {
            BaseCard baseCard = (BaseCard) obj;

            // Account info goes only to badge and message cards, and bottom status only to the
            // last-video card, all before the card binds.
            if (baseCard instanceof PersonalBadgeCard) {
                ((PersonalBadgeCard) baseCard).setAccountInfo(accountInfo);
            } else if (baseCard instanceof PersonalMsgCard) {
                ((PersonalMsgCard) baseCard).setAccountInfo(accountInfo);
            } else if (baseCard instanceof VideoLastCard) {
                ((VideoLastCard) baseCard).setBottomStatus(mBottomStatus);
            }

            baseCard.setOnComponentClickListener(cardListener);
            baseCard.setBaseHandler(HandlerUtils.getBaseHandlerForContext(mContext));
            baseCard.onBindViewHolder(holder, position, mContext, HomePageDataMgr.anchorPageKey(mUid, mHashCode));
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Relies on getItemViewType returning an index within CardType.values(); each view holder
        // gets its own card instance from the factory.
        return CardFactoryImpl.createCard(BaseCard.CardType.values()[viewType]).
                onCreateViewHolder(parent, viewType, mContext, HomePageDataMgr.anchorPageKey(mUid, mHashCode));
    }
}
