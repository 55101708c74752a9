/*
 * Binds a list of AnnounceInfo announcements to rows showing the user's level icon, the name, a
 * line made of type and title, and a gift image loaded from the item's URL unless status is 4.
 * Rows reuse recycled views through a ViewHolder kept in the view's tag, and setData swaps in a
 * whole list and refreshes.
 */
package com.cmcm.game.turnplate.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.livesdk.R;
import com.cmcm.market.fragment.AnnounceInfo;
import com.cmcm.util.UserUtils;
import com.cmcm.view.LowMemImageView;

import java.util.ArrayList;

/**
 * 福袋转盘中奖广播Adapter
 */
public class FentetraInformAdapter extends BaseAdapter {

	public ArrayList<AnnounceInfo> mList    = new ArrayList<AnnounceInfo>();
	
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
		// The position doubles as the ID, so an item's ID changes whenever setData reorders the
		// list.
		return position;
	}
	
	public class ViewHolder {
        public TextView name;
        public TextView content;
        public LowMemImageView level;
        public LowMemImageView img;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final AnnounceInfo announceInfo = (AnnounceInfo)getItem(position);
		// A null entry makes this row return null instead of a view.
		if (null == announceInfo)
		    return null;
        if (convertView == null) {
            holder = new ViewHolder();
            // The row is inflated with the application context and no parent, so the layout_*
            // attributes on the row's root are not applied.
            convertView = View.inflate(ApplicationDelegate.getApplication().getApplicationContext(), R.layout.market_tuenplate_view, null);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.level = (LowMemImageView)convertView.findViewById(R.id.level);
            holder.img = (LowMemImageView)convertView.findViewById(R.id.img_gift);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        
        // A recycled view without a tag yields a null holder and is returned unchanged, still
        // showing its old data.
        if (holder != null) {
            holder.level.setImageBitmap(UserUtils.createMessageIcon(announceInfo.userLevel));
            holder.name.setText(announceInfo.userName);
            holder.content.setText(announceInfo.type + " " + announceInfo.title);
            // Status 4 hides the gift image; any other status shows it and loads url, with
            // default_bmp as the default image.
            if (announceInfo.status != 4) {
                holder.img.setVisibility(View.VISIBLE);
                holder.img.displayImage(announceInfo.url, R.drawable.default_bmp);
            } else {
                holder.img.setVisibility(View.GONE);
            }
        }
        return convertView;
	}
	
	public void setData(ArrayList<AnnounceInfo> list) {
		// The caller's list reference is kept rather than copied, so later changes the caller
		// makes to that list appear on the next refresh.
		this.mList = list;
		notifyDataSetChanged();
	}
}
