package com.kewl.cmlive.activity;

import android.view.View;
import app.filter.model.BeautyData;
import app.filter.model.FilterItem;
import com.app.live.activity.UpLiveActivity;
import com.app.sticker.view.StickersTabDialogFragment;
import com.app.view.StickersItem;
import com.ralviria.recordlib.service.core.KsyRecordClient;

/**
 * UpLiveActivity: the sticker dialog's choices: the page, a sticker, a filter, the beauty levels.
 */
public class StickerSelectListener implements StickersTabDialogFragment.StickersTabListener {
    private final UpLiveActivity activity;

    public StickerSelectListener(UpLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onStickerClick(View view, StickersItem stickersItem) {
        activity.selectSticker(stickersItem);
    }

    @Override
    public boolean onFilterClick(View view, FilterItem filterItem, int index) {
        UpLiveActivity.accessSetStickerSelectedIndex(activity, index);
        return true;
    }

    @Override
    public void onBeautyChanged(BeautyData beautyData) {
        // The engine's beauty keys: 1 whitening, 3 smoothing.
        KsyRecordClient client = UpLiveActivity.accessKsyClient(activity);
        if (client != null && beautyData != null) {
            client.setBeautyParam(1, beautyData.getWhite());
            client.setBeautyParam(3, beautyData.getBuff());
        }
    }
}
