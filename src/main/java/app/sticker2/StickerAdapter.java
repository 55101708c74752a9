/*
 * Adapter that fills a list or grid with StickersItemView2 cells, one per sticker, each with a
 * status code based on selection and download state. setItems and setSelectedSticker only change
 * state. Neither calls notifyDataSetChanged, so the cells change only when the adapter is next
 * asked to redraw. getView reuses the view it is given, binds the sticker, picks a status and sets
 * the anchor-level lock badge.
 */
package app.sticker2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.app.CalvaTraCommonFlavor;
import app.download.DownloadUtil;
import com.app.show.pages.photo.camera.face.StickerBean;
import com.app.view.StickersItem;
import com.app.view.StickersItemView2;
import app.user.session.UserSession;

import java.util.ArrayList;
import java.util.List;

public class StickerAdapter extends BaseAdapter {
    public Context context;
    /**
     * The adapter owns its own list. setItems copies entries into it, so later changes to the
     * caller's list do not show here.
     */
    public List<StickersItem> items = new ArrayList<>();
    public StickerBean selectedSticker;

    public StickerAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list is ignored and keeps the current items, while an empty list clears them.
     */
    public void setItems(List<StickersItem> itemList) {
        if (itemList == null) {
            return;
        }
        items.clear();
        items.addAll(itemList);
    }

    public void setSelectedSticker(StickerBean selectedSticker) {
        this.selectedSticker = selectedSticker;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        // getItem and getItemId carry no data (null and 0). Cells are bound by position in getView
        // instead.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled view keeps the status it was given for the sticker it showed before, and the
        // 4 and 3 checks below read that status.
        if (view == null) {
            view = new StickersItemView2(context);
        }
        StickersItem sticker = items.get(i);
        StickersItemView2 stickersItemView = (StickersItemView2) view;
        stickersItemView.setupView(sticker);

        // Status precedence runs in this order. Selected (5) needs both id and url to match; a
        // view still showing 5 for another sticker falls through to the rules below. A downloaded
        // file or id "0" gives 1. A status of 4 is
        // kept only while the url is still downloading. A status of 3 is kept as it is. Everything
        // else gives 2.
        if (selectedSticker != null && TextUtils.equals(sticker.id, selectedSticker.id)
                && TextUtils.equals(sticker.url, selectedSticker.url)) {
            stickersItemView.setStatus((byte) 5);
        } else if (DownloadUtil.getInstance().checkFileAvailable(sticker.url, "stickerSrc", sticker.id, false)
                || TextUtils.equals("0", sticker.id)) {
            stickersItemView.setStatus((byte) 1);
        } else if (4 == stickersItemView.getStatus()
                && DownloadUtil.getInstance().hasPendingTask(sticker.url)) {
            stickersItemView.setStatus((byte) 4);
        } else if (3 == stickersItemView.getStatus()) {
            stickersItemView.setStatus((byte) 3);
        } else {
            stickersItemView.setStatus((byte) 2);
        }

        String from = sticker.type;
        int levels = sticker.getAnchorLevel();
        // The level lock appears only in test mode; outside it every cell has the lock closed. In
        // test mode, an account at level 3 and a sticker needing level 5 shows "BLv.5". An account
        // at level 5 or higher closes the lock.
        if (CalvaTraCommonFlavor.isTestMode()) {
            if (UserSession.getInstance().getCurrentAccount().level < levels) {
                stickersItemView.showAnchorLevelLock("BLv." + levels);
            } else {
                stickersItemView.closeAnchorLevelLock();
            }
        } else {
            stickersItemView.closeAnchorLevelLock();
        }
        return view;
    }
}
