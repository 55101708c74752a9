/*
 * Shows the list that HomePageDataMgr holds under anchorPageKey(dataKey, sourceId) as
 * personal-page cards in a grid. Types 1070 to 1073 map to the board, badge, tag and message
 * cards, and selected items map to the last card. Each view type is a CardType ordinal that
 * onCreateViewHolder turns back into a card through CardCreator. On bind, accountInfo goes to the
 * board, badge and message cards and bottomStatus to the last card, before binding is delegated to
 * the card. The count, view type and span lookups each fetch the list again from the data manager,
 * so every lookup reflects its current contents.
 */
package com.app.user.anchorpage.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.homepage.card.CardCreator;
import app.homepage.card.ItemActionListener;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.homepage.view.card.PersonalBadgeCard;
import com.app.homepage.view.card.PersonalBoardCard;
import com.app.homepage.view.card.PersonalMsgCard;
import com.app.homepage.view.card.VideoLastCard;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.live.uicommon.R;
import app.config.AppDiagnostics;
import app.refresh.index.VideoListItem;
import com.app.user.account.AccountInfo;

import java.util.ArrayList;

public class PersonalAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener {
    public ItemActionListener componentClickListener = null;
    /**
     * Read only at bind time, so setAccountInfo reaches cards that are bound afterwards.
     */
    public AccountInfo accountInfo;
    public Context context;

    public String dataKey;
    public int sourceId;
    public int bottomStatus = 0;

    public PersonalAdapter(Context context, int sourceId, String dataKey) {
        this.context = context;
        this.sourceId = sourceId;
        this.dataKey = dataKey;
    }

    public void clear() {
        // Clears the data manager's entries for this page's key without notifying, so the view
        // refreshes only when dataChanged or another notify runs.
        HomePageDataMgr.getInstance().clearAll(HomePageDataMgr.anchorPageKey(dataKey, sourceId));
    }

    @Override
    public void dataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        ArrayList<VideoListItem> items = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, HomePageDataMgr.anchorPageKey(dataKey, sourceId));
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        ArrayList<VideoListItem> items = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, HomePageDataMgr.anchorPageKey(dataKey, sourceId));
        if (items != null) {
            // A position past the end gets the undefined card rather than throwing.
            if (position >= items.size()) {
                return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
            }
            VideoListItem item = items.get(position);
            if (item.selected) {
                return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
            }
            int type = item.type;
            // 1070 maps to the board card, 1071 to the badge card, 1072 to the tag card and 1073
            // to the message card. Any other type gets the undefined card.
            if(type == 1070) {
                return BaseCard.CardType.CARD_ANCHOR_PERSONAL_BOARD.ordinal();
            } else if(type == 1071) {
                return BaseCard.CardType.CARD_ANCHOR_PERSONAL_BADGE.ordinal();
            } else if(type == 1072) {
                return BaseCard.CardType.CARD_ANCHOR_PERSONAL_TAG.ordinal();
            } else if(type == 1073) {
                return BaseCard.CardType.CARD_ANCHOR_PERSONAL_MSG.ordinal();
            }
        }
        return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
    }

    /**
     * Only stores the account and does not notify, so cards already bound keep the previous
     * account until they are bound again.
     */
    public void setAccountInfo(AccountInfo account) {
        this.accountInfo = account;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    ArrayList<VideoListItem> items = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, HomePageDataMgr.anchorPageKey(dataKey, sourceId));
                    if (items != null && position < items.size()) {
                        VideoListItem item = items.get(position);
                        // A selected item spans 3 columns.
                        if (item.selected) {
                            return 3;
                        }
                        int type = item.type;
                        // The board (1070) spans one column so it can share a row, while the
                        // badge, tag and message cards span 3. Any other type spans 1.
                        if(type == 1070) {
                            return 1;
                        } else if(type == 1071) {
                            return 3;
                        } else if(type == 1072) {
                            return 3;
                        } else if(type == 1073) {
                            return 3;
                        }
                        return 1;
                    }
                    // A null list or a position past the end spans 3 here, whereas MomontAdapter
                    // returns 1 in that case.
                    return 3;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null && holder.itemView != null) {
            Object tag = holder.itemView.getTag(R.id.card_id);
            if (tag instanceof BaseCard) {
                BaseCard card = (BaseCard) tag;
                // The tag card (1072) is not given the account; only the board, badge and message
                // cards receive it.
                if(card instanceof PersonalBoardCard) {
                    ((PersonalBoardCard) card).setAccountInfo(accountInfo);
                } else if(card instanceof PersonalBadgeCard) {
                    ((PersonalBadgeCard) card).setAccount(accountInfo);
                } else if(card instanceof PersonalMsgCard) {
                    ((PersonalMsgCard) card).setAccountInfo(accountInfo);
                } else if(card instanceof VideoLastCard) {
                    ((VideoLastCard) card).setBottomStatus(bottomStatus);
                }
                // Every card, whatever its type, gets the click listener and the handler looked up
                // for this context before it binds itself.
                card.setOnComponentClickListener(componentClickListener);
                card.setBaseHandler(AppDiagnostics.getBaseHandlerForContext(context));
                card.onBindViewHolder(holder, position, context, HomePageDataMgr.anchorPageKey(dataKey, sourceId));
            }
        }
    }

    @Override
    public void setBottomStatus(int bottomStatus) {
        this.bottomStatus = bottomStatus;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the CardType ordinal returned by getItemViewType, so values()[viewType]
        // selects the card type that CardCreator builds.
        return CardCreator.createCard(BaseCard.CardType.values()[viewType]).onCreateViewHolder(parent, viewType, context, HomePageDataMgr.anchorPageKey(dataKey, sourceId));
    }
}
