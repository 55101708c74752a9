/*
 * Binds a list of StickersItem to StickersItemView2 cells, working out each cell's status code and
 * anchor-level lock on every bind. The selected sticker is set through setSelectedView, and
 * callers call notifyDataSetChanged to redraw.
 */
package com.app.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.app.common.download.DownloadUtil;
import com.app.show.pages.photo.camera.face.StickerBean;
import com.app.user.account.AccountManager;

import java.util.ArrayList;
import java.util.List;

public class StickersGridAdapter extends BaseAdapter {

    /**
     * The adapter's own list, filled by copying in setData.
     */
    public List<StickersItem> mList = new ArrayList<StickersItem>();
    public StickerBean curSticker;
    public Context mContext;

    public StickersGridAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<StickersItem> list) {
        // A null list is ignored and the current items are kept.
        if (list == null) {
            return;
        }

        mList.clear();
        mList.addAll(list);
    }

    public void setSelectedView(StickerBean bean) {
        curSticker = bean;
    }

    @Override
    public Object getItem(int position) {
        // Items are never looked up through getItem or getItemId. getView reads mList directly,
        // and the click handlers read their own lists by position.
        return null;
    }

    @Override
    public long getItemId(int id) {
        return 0;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell keeps the status from its previous bind, which the chain below reads.
        if (convertView == null) {
            convertView = new StickersItemView2(mContext);
        }
        final StickersItem item = mList.get(position);
        StickersItemView2 view = (StickersItemView2) convertView;
        // Conditions are checked in order and the first match wins. Both id and url equal to the
        // selected sticker give 5. A cell still at 5 from an earlier bind drops to 1. A file
        // reported by DownloadUtil, or an id of "0", gives 1. A 4 stays only while DownloadUtil
        // still reports the url downloading. A 3 stays. Anything else gives 2.
        view.setupView(item);

        //设置当前贴纸选中
        if (curSticker != null && TextUtils.equals(item.id, curSticker.id) && TextUtils.equals(item.url, curSticker.url)) {
            view.setStatus((byte) 5);
        } else if (5 == view.getStatus()) {
            view.setStatus((byte) 1);
        } else if (DownloadUtil.getInstance().isFileExisted(item.url, "stickerSrc", item.id, false) || TextUtils.equals("0", item.id)) {
            view.setStatus((byte) 1);
        } else if (4 == view.getStatus() && DownloadUtil.getInstance().isDownloading(item.url)) {
            view.setStatus((byte) 4);
        } else if (3 == view.getStatus()) {
            view.setStatus((byte) 3);
        } else {
            view.setStatus((byte) 2);
        }

        //设置贴纸是否需要主播等级解锁
        String text = item.type;
        // An item locks when the account's anchor level is below the item's level. For example,
        // account level 3 and item level 5 show "BLv.5". Equal levels unlock.
        int level = item.getAnchorLevel();
        if (AccountManager.getInst().getAccountInfo().anchorLevel < level) {
            view.showAnchorLevelLock("BLv." + level);
        } else {
            view.closeAnchorLevelLock();
        }
        return convertView;
    }


}
