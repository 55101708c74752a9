/*
 * Feeds StickersItem entries to a GridView as StickersItemView2 cells and picks each cell's status
 * and level badge while binding. setSelectedSticker sets the sticker to highlight, and setData
 * replaces the list. Callers then call notifyDataSetChanged so that getView recomputes every
 * visible cell.
 */
package com.cmcm.sticker.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cm.common.download.DownloadUtil;
import com.cm.show.pages.photo.camera.face.StickerBean;
import com.cmcm.sticker.view.StickersItemView2.StickersStatus;
import com.cmcm.user.account.AccountManager;

import java.util.ArrayList;
import java.util.List;

public class StickersGridAdapter extends BaseAdapter {
    public Context mContext;
    public List<StickersItem> mList = new ArrayList<>();
    public StickerBean selectedSticker;

    public StickersGridAdapter(Context context) {
        mContext = context;
    }

    public void setSelectedSticker(StickerBean selectedSticker) {
        this.selectedSticker = selectedSticker;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object or stable id is exposed, so an item can only be looked up by indexing the
        // list directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells are reused. setupView must run before the status checks below, because it
        // rebinds the cell and getStatus then reads the status stored on the new item rather than
        // the previous one.
        if (convertView == null) {
            convertView = new StickersItemView2(mContext);
        }

        StickersItem item = mList.get(position);
        StickersItemView2 itemView = (StickersItemView2)convertView;
        itemView.setupView(item);
        // The sticker counts as selected only when both id and url match. Otherwise a previously
        // selected item drops to DOWNLOAD_NONE; its download check runs only on a later getView.
        if (selectedSticker != null
                && TextUtils.equals(item.id, selectedSticker.id)
                && TextUtils.equals(item.url, selectedSticker.url)) {
            itemView.setStatus(StickersItemView.StickersStatus.DOWNLOAD_NONE_SELECTED);
        } else if (itemView.getStatus() == StickersStatus.DOWNLOAD_NONE_SELECTED) {
            itemView.setStatus(StickersStatus.DOWNLOAD_NONE);
        } else if (!DownloadUtil.getInstance().isFileAvailable(item.url,
                "stickerSrc", item.id, false)
                && !TextUtils.equals(StickersItem.ID_CLOSE_ICON, item.id)) {
            // Reached when DownloadUtil reports the file unavailable, except for the ID_CLOSE_ICON
            // entry. DOWNLOAD_DOING is kept only while DownloadUtil still reports the url
            // downloading; otherwise the cell falls to DOWNLOAD_NONE_NEW. DOWNLOAD_FAILED stays
            // sticky.
            if (itemView.getStatus() == StickersStatus.DOWNLOAD_DOING
                    && DownloadUtil.getInstance().isDownloading(item.url)) {
                itemView.setStatus(StickersStatus.DOWNLOAD_DOING);
            } else if (itemView.getStatus() == StickersStatus.DOWNLOAD_FAILED) {
                itemView.setStatus(StickersStatus.DOWNLOAD_FAILED);
            } else {
                itemView.setStatus(StickersStatus.DOWNLOAD_NONE_NEW);
            }

        } else {
            itemView.setStatus(StickersStatus.DOWNLOAD_NONE);
        }


        String type = item.type;

        int levelNum = item.getAnchorLevel();
        AccountManager accountManager = AccountManager.getInstance();
        // The badge appears when the account's anchor_level is below the item's level. With an
        // account level of 3 and an item level of 5, the badge reads "BLv.5"; with an account
        // level of 5 and an item level of 3, it is hidden.
        if (accountManager.getCurrentAccount().anchor_level < levelNum) {
            String levelName = "BLv." + levelNum;
            itemView.showLevelBadge(levelName);
        } else {
            itemView.hideLevelBadge();
        }

        return convertView;
    }

    public void setData(List<StickersItem> items) {
        if(items == null){
            return;
        }
        // Copies the element references into the adapter's own list, so later changes to the
        // caller's list are not seen until setData is called again; a null list leaves the old
        // contents in place.
        mList.clear();
        mList.addAll(items);
    }
}
