/*
 * In the list-adapter path, this card inflates item_personal_ins_empty, keeps its empty-text view
 * in a plain holder object and records the item at the position in mCardDataBO. The RecyclerView
 * methods build and bind nothing: onCreateViewHolder returns null and the others are empty.
 */
package app.homepage.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.refresh.index.VideoListItem;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.live.uicommon.R;

public class PersonalInsEmptyCard extends BaseCard{
    /**
     * A plain holder, not a RecyclerView.ViewHolder, stored as the view's tag so getView can reuse
     * the view without searching it again.
     */
    public static class PersonalInsEmptyHolder {
        public View emptyText;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, String dataType, Context context) {
        PersonalInsEmptyHolder viewHolder;
        // Any recycled view whose tag is not this holder type is replaced by a fresh inflation.
        if (convertView == null || !(convertView.getTag() instanceof PersonalInsEmptyHolder)) {
            viewHolder = new PersonalInsEmptyHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_personal_ins_empty, null);
            viewHolder.emptyText = convertView.findViewById(R.id.ins_img_empty_txt);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PersonalInsEmptyHolder) convertView.getTag();
        }
        mCardDataBO = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, dataType).get(position);
        return convertView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context context, String dataType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String dataType) {

    }

    @Override
    public void configView(View view, VideoListItem data, int position, Context context) {

    }
}
