/*
 * Fills list rows from AnnounceInfo records, each showing a user level badge, the user name, a
 * "count name" prize line and, except for prize type 4, a prize image. Rows are recycled through a
 * ViewHolder kept in each view's tag, and setData swaps the whole list, then asks the list to
 * redraw.
 */
package com.app.game.turnplate.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.common.runtime.ApplicationDelegate;
import com.app.livesdk.R;
import com.app.market.fragment.AnnounceInfo;
import com.app.util.UserUtils;
import com.app.view.LowMemImageView;

import java.util.ArrayList;

public class FentetraInformAdapter extends BaseAdapter {
    /**
     * Starts empty so getCount is 0 before setData; setData stores the caller's reference, and a
     * null list would make getCount throw.
     */
    public ArrayList<AnnounceInfo> mList = new ArrayList<>();

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AnnounceInfo item = (AnnounceInfo) getItem(position);
        // Only a null element in the list reaches this, and the row then gets no view.
        if (item == null) {
            return null;
        }
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // New rows are inflated with the application context and no parent; their child views
            // are cached in the holder.
            convertView = View.inflate(ApplicationDelegate.getApplication().getApplicationContext(),
                    R.layout.market_tuenplate_view, null);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.level = (LowMemImageView) convertView.findViewById(R.id.level);
            holder.img = (LowMemImageView)convertView.findViewById(R.id.img_gift);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The holder can only be null when a recycled view carries no tag, and the row is then
        // returned unbound.
        if (holder == null)
            return convertView;

        holder.level.setImageBitmap(UserUtils.getUserLevelBitMap(item.userLevel));
        holder.name.setText(item.userName);
        // Count and name are joined by one space; for example, count 3 and name "Rose" give "3
        // Rose".
        holder.content.setText(item.prizeCount + " " + item.prizeName);
        // The image is set visible explicitly because a recycled row may have been hidden by a
        // type-4 item. Other types load prizeImg, with default_bmp as the placeholder.
        if(item.prizeType != 4) {
            holder.img.setVisibility(View.VISIBLE);
            holder.img.displayImage(item.prizeImg,R.drawable.default_bmp);
        } else {
            holder.img.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Keeps the given list itself rather than a copy, then notifies so the attached list rebinds
     * its rows.
     */
    public void setData(ArrayList<AnnounceInfo> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public class ViewHolder {
        public TextView name;
        public TextView content;
        public LowMemImageView level;
        public LowMemImageView img;
    }
}
