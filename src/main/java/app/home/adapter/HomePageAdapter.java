/*
 * Backs a ListView with the HOME_PAGE list that HomePageDataMgr holds under a key built from the
 * user id and tab type, and keeps no copy of its own. Every count and view-type query fetches the
 * list again, and dataChanged only calls notifyDataSetChanged. Rows that are selected or whose
 * type is 1008 get a card view; every other row gets view type -1 and no card.
 */
package app.home.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.live.personal.card.PersonalFixedItemCard;
import com.app.matchui.R;
import com.app.util.HandlerUtils;

import app.homepage.card.ItemActionListener;
import app.refresh.index.VideoListItem;
import app.user.session.UserSession;

import java.util.ArrayList;

public class HomePageAdapter extends BaseAdapter implements HomePageDataMgr.DataChangeListener {

    public Activity mContext;
    public String uid;
    public int mTabType;
    public ItemActionListener mListener = null;
    public HomePageAdapter(Activity context,int tabType) {
        this.mContext = context;
        // The user id is read once here, so the page key keeps this id for the adapter's lifetime.
        uid = UserSession.getInstance().getUserId();
        this.mTabType = tabType;
    }


    public void setListener(ItemActionListener l) {
        this.mListener = l;
    }

    @Override
    public void dataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        ArrayList<VideoListItem> listItemTemp = HomePageDataMgr.getInstance().
                getListFor(HomePageDataMgr.DataType.HOME_PAGE, HomePageDataMgr.anchorPageKey(uid, mTabType));
        int size = 0;
        if (null != listItemTemp)    {
            size = listItemTemp.size();
        }

        return size;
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
        ArrayList<VideoListItem> listItemTemp = HomePageDataMgr.getInstance().
                getListFor(HomePageDataMgr.DataType.HOME_PAGE, HomePageDataMgr.anchorPageKey(uid, mTabType));
        if (null != listItemTemp        && position < listItemTemp.size()) {
            VideoListItem videoInfo = listItemTemp.get(position);

            // selected is tested first, so a selected row of type 1008 still gets CARD_VIDEO_LAST.
            if (videoInfo.selected)  {
                return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
            } else if (videoInfo.type == 1008) {
                return BaseCard.CardType.CARD_PERSONAL_FIXED_ITEM.ordinal();
            }
        }
        // -1 equals AdapterView.ITEM_VIEW_TYPE_IGNORE, so ListView does not recycle these rows. It
        // also covers a null list and an out-of-range position.
        return -1;
    }

    @Override
    public int getViewTypeCount() {
        // This count must exceed every ordinal that getItemViewType returns; the full enum size
        // guarantees that.
        return BaseCard.CardType.values().length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Ignored rows hand back convertView, or an empty view when there is none.
        if (getItemViewType(position) == -1) {
            return convertView != null ? convertView : new View(mContext);
        }
        // Both card types get a new PersonalFixedItemCard, and the card is stored on its view
        // under R.id.card_id.
        BaseCard card = new PersonalFixedItemCard();
        card.setOnComponentClickListener(mListener);
        card.setBaseHandler(HandlerUtils.getBaseHandlerForContext(mContext));
        View cardView = card.getView(position, convertView, parent, HomePageDataMgr.anchorPageKey(uid, mTabType), mContext);
        cardView.setTag(R.id.card_id, card);
        return cardView;
    }

}
