/*
 * Shows sticker packs in a tabbed pager. onCreate sets up the adapter and the header, then
 * requests all packs. The CommFinishedEvent reply with the matching id fills the adapter and
 * attaches the header. Clicking a pack item opens its details screen for a result, and an OK
 * result is forwarded to this activity's caller while the packs are requested again.
 */
package com.quarenor.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quarenor.R;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.data.Pack;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.GetStickerPacksRequest;
import com.quarenor.system.event.Bus;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.adapter.StickerStorePageAdapter;
import com.quarenor.ui.base.AbstractActionBarActivity;
import com.quarenor.ui.custom.SlidingTabLayout;
import com.quarenor.ui.helper.IntentHelper;
import com.quarenor.ui.stickers.ListPackItem;

import java.util.ArrayList;

public class StickerStoreActivity extends AbstractActionBarActivity {

    /**
     * Request code that identifies results returned by the pack details screen.
     */
    static final int OPEN_PACK_DETAILS_REQUEST = 1;

    private StickerStorePageAdapter pageAdapter;

    @Bind(R.id.activity_sticker_store_header)
    SlidingTabLayout pagerHeader;

    @Bind(R.id.activity_sticker_store_pager)
    ViewPager pager;

    private int mGetStickersRequestId;
    /**
     * Latest list of packs from the server, replaced on each matching reply.
     */
    private ArrayList<Pack> mCurrentPacks;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_store);
        ButterKnife.bind(this);
        pageAdapter = new StickerStorePageAdapter();
        pager.setAdapter(pageAdapter);

        // Tabs use a custom title layout and share the header width evenly.
        pagerHeader.setCustomTabView(R.layout.view_pagertitle_layout, R.id.view_pagertitle_layout_title);
        pagerHeader.setDistributeEvenly(true);

        setTitle(Sentence.get(R.string.stickers_store_title));
        // The header is linked to the pager only when the packs arrive, after the adapter has
        // content.
        getAllStickers();
    }

    @Override
    public void registerToEventBus() {
        Bus.COMM.register(this, CommFinishedEvent.class);
        Bus.COMPONENT.register(this, ComponentEvent.class);
    }

    @Override
    public void unRegisterFromEventBus() {
        Bus.COMM.unregister(this);
        Bus.COMPONENT.unregister(this);
    }

    private void getAllStickers() {
        // Each call replaces the id, so only the reply to the latest request is applied.
        mGetStickersRequestId = Requestor.send(this, new GetStickerPacksRequest());
    }

    public void onEventMainThread(CommFinishedEvent event) {
        if (event.requestId == mGetStickersRequestId) {
            // The packs are read as a serializable ArrayList under the result key of
            // GetStickerPacksRequest.
            mCurrentPacks = (ArrayList<Pack>) event.bundle.getSerializable("com.quarenor.services.executor.GetStickerPacksRequest.RESULT_KEY");
            pageAdapter.addAll(mCurrentPacks);
            pagerHeader.setViewPager(pager);
        }
    }

    public void onEventMainThread(ComponentEvent event) {
        // Only clicks on ListPackItem components open the details screen.
        if (event.componentClass.equals(ListPackItem.class) && event.action.equals(ComponentEvent.Action.CLICK)) {
            Pack pack = (Pack)event.selectedData;
            /** open pack details screen **/
            Intent packDetailsIntent = IntentHelper.getIntentStickerStorePackDetails(this, pack);

            startActivityForResult(packDetailsIntent, OPEN_PACK_DETAILS_REQUEST);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == OPEN_PACK_DETAILS_REQUEST) {
            if (resultCode == RESULT_OK) {
                //the pack details reported a change: pass the result on and reload the packs
                setResult(RESULT_OK, new Intent());
                getAllStickers();
            }
        }
    }
}
