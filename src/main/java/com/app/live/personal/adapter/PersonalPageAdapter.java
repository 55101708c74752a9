/*
 * Shows the personal page cards that HomePageDataMgr holds for this user and page, reading the
 * list again from the manager's singleton on every count, type and view call instead of keeping a
 * copy. The list is found by the HOME_PAGE data type and a key built from mUid and mHashCode. When
 * the manager reports a change through dataChanged, the list view is refreshed. getView sorts each
 * position by getItemViewType, then either returns an empty placeholder or builds a fresh
 * PersonalFixedItemCard for it.
 */
package com.app.live.personal.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.presenter.bo.CardDataBO;
import com.app.homepage.view.card.BaseCard;
import com.app.homepage.view.card.OnCardListener;
import com.app.live.personal.card.PersonalFixedItemCard;
import com.app.matchui.R;
import com.app.user.account.AccountManager;
import com.app.util.HandlerUtils;

import java.util.ArrayList;

public class PersonalPageAdapter extends BaseAdapter implements HomePageDataMgr.DataChangeListener {
    public Activity mAct = null;

    public String mUid;


    public int mHashCode;

    /**
     * 卡片触发外部动作的接口
     */
    public OnCardListener cardListener = null;

    /**
     * The uid is read from AccountManager only once, here, so the data key stays tied to whichever
     * user was signed in when the adapter was built.
     */
    public PersonalPageAdapter(Activity act, int hashCode) {
        this.mAct = act;
        this.mUid = AccountManager.getInst().getCurrentUserId();
        this.mHashCode = hashCode;
    }


    @Override
    public void dataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A missing list counts as zero rows, so an empty or not-yet-loaded page shows nothing
        // rather than failing.
        ArrayList<CardDataBO> list = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, HomePageDataMgr.anchorPageKey(mUid, mHashCode));
        if (null != list) {
            return list.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        ArrayList<CardDataBO> list = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, HomePageDataMgr.anchorPageKey(mUid, mHashCode));
        // -1 is the ignore type for Android adapter views, so rows outside the list or of unknown
        // kinds are never recycled as cards.
        if (null == list || position >= list.size()) {
            return -1;
        }
        CardDataBO bo = list.get(position);
        // The last-video flag is checked before mType, so an entry with isLastVideoItem true and
        // mType 1008 gets CARD_VIDEO_LAST.
        if (bo.isLastVideoItem) {
            return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
        } else {
                // 1008: personal fixed item card data
                if (bo.mType == 1008){
                    return BaseCard.CardType.CARD_PERSONAL_FIXED_ITEM.ordinal();
                }

        }
        return -1;
    }

    @Override
    public int getViewTypeCount() {
        // Reserves one view type per CardType value, so every ordinal returned by getItemViewType
        // falls in the range the list view expects.
        return BaseCard.CardType.values().length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PersonalFixedItemCard card = null;
        int viewType = getItemViewType(position);
        if (viewType == -1) {
            // A recycled view is reused when one is given, otherwise a bare View stands in for the
            // skipped row.
            return convertView != null ? convertView : new View(parent.getContext());
        } else {
            // Any type other than -1, CARD_VIDEO_LAST included, is drawn by a new
            // PersonalFixedItemCard, and the card is stored in the view's card_id tag.
            card = new PersonalFixedItemCard();
            card.setOnComponentClickListener(cardListener);
            card.setBaseHandler(HandlerUtils.getBaseHandlerForContext(mAct));
            View view = card.getView(position, convertView, parent, HomePageDataMgr.anchorPageKey(mUid, mHashCode), mAct);
            view.setTag(R.id.card_id, card);
            return view;
        }

    }

    /**
     * 设置卡片触发外部动作的接口
     */
    public void setCardListener(OnCardListener listener) {
        this.cardListener = listener;
    }

}
