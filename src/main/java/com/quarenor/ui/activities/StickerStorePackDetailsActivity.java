/*
 * Shows one sticker pack taken from the launching intent: its image, texts and a grid of its
 * stickers, plus one action button whose label and behavior depend on the pack. onCreate and
 * onActionClick check the pack in the same order: a non-empty rule first, then a positive price,
 * then the free case. The paid paths start a request through ActionFragment and store its id, and
 * the free path sends an AddPackRequest and stores that id. Main-thread event handlers match
 * incoming events against these ids and, on success, set RESULT_OK and close the screen.
 */
package com.quarenor.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarenor.R;
import com.quarenor.model.busevents.ActionEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.data.Pack;
import com.quarenor.model.data.Sticker;
import com.quarenor.system.action.ActionFragment;
import com.quarenor.system.action.actions.BuyStickerPack;
import com.quarenor.system.action.actions.BuyUnlimitedForStickerPack;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.AddPackRequest;
import com.quarenor.system.event.Bus;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.adapter.BindableAdapter;
import com.quarenor.ui.base.AbstractActionBarActivity;
import com.quarenor.ui.helper.Image;
import com.quarenor.ui.helper.IntentHelper;
import com.quarenor.ui.stickers.ListStickerItem;
import com.quarenor.util.StringUtil;

public class StickerStorePackDetailsActivity extends AbstractActionBarActivity {

    /**
     * Intent extra key for a serializable Pack. onCreate casts and uses it directly, so callers
     * must supply it.
     */
    public static final String EXTRA_PACK = "extra_pack";
    /**
     * Id of the latest purchase request, compared in onEventMainThread(ActionEvent). Both paid
     * paths write it, and it stays 0 until a click.
     */
    private int mBuyStickerRequestId;
    /**
     * Id returned by Requestor.send for the free-pack request, matched against CommFinishedEvent
     * ids.
     */
    private int mAddPackRequestId;
    /**
     * Package-visible so the Bundle state helper in this package can save and restore it.
     */
    protected Pack mPack;

    @Bind(R.id.sticker_pack_details_image)
    ImageView stickerPackDetailsImage;
    @Bind(R.id.sticker_pack_details_title)
    TextView stickerPackDetailsTitle;
    @Bind(R.id.sticker_pack_details_subtitle)
    TextView stickerPackDetailsSubtitle;
    @Bind(R.id.sticker_pack_details_desc)
    TextView stickerPackDetailsDesc;
    @Bind(R.id.sticker_pack_details_action)
    Button stickerPackDetailsAction;
    @Bind(R.id.sticker_pack_details_grid)
    GridView stickerPackDetailsGrid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903095);
        ButterKnife.bind(this);

        mPack = (Pack) getIntent().getSerializableExtra(EXTRA_PACK);

        Image.set(stickerPackDetailsImage, mPack.getThumbImage());
        stickerPackDetailsTitle.setText(mPack.getFirstName());
        stickerPackDetailsSubtitle.setText(mPack.getName());
        stickerPackDetailsDesc.setText(mPack.getDescription());

        // Example: a pack with a rule and a price of 5 still gets the premium label, because the
        // rule is checked first. The price branch runs only for packs without a rule.
        if(!StringUtil.isEmpty(mPack.getRule())) {
            stickerPackDetailsAction.setText(Sentence.get(R.string.stickers_action_downloadpremium));
            stickerPackDetailsAction.setBackgroundResource(2130837624);
        } else if (mPack.getPrice() > 0) {
            stickerPackDetailsAction.setText(Sentence
                    .from(R.string.stickers_action_downloadbuy)
                    .put("count", mPack.getPrice()).format());
            stickerPackDetailsAction.setBackgroundResource(2130837631);
        } else if (mPack.isAdded()) {
            stickerPackDetailsAction.setEnabled(false);
            stickerPackDetailsAction.setText(Sentence
                    .get(R.string.stickers_action_downloaded));
            stickerPackDetailsAction.setBackgroundResource(2130837626);
        } else {
            stickerPackDetailsAction.setText(Sentence
                    .get(R.string.stickers_action_download));
        }

        // The adapter reads the sticker array from mPack on every count and item call, and uses
        // the position as the item id.
        BindableAdapter<Sticker> adapter = new BindableAdapter<Sticker>(this) {

            @Override
            public View newView(LayoutInflater inflater, int position, ViewGroup container) {
                return new ListStickerItem(container.getContext());
            }

            @Override
            public void bindView(Sticker item, int position, View view) {
                ((ListStickerItem) view).bind(item);
            }

            @Override
            public int getCount() {
                // A zero-length sticker array gives an empty grid.
                return mPack.getStickers().length;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public Sticker getItem(int position) {
                return mPack.getStickers()[position];
            }
        };

        stickerPackDetailsGrid.setAdapter(adapter);
        setTitle(Sentence.get(R.string.stickers_store_pack_title));
    }

    @Override
    public void registerToEventBus() {
        // The comm bus delivers the free-pack completion, and the component bus delivers purchase
        // progress as ActionEvent.
        Bus.COMM.register(this, CommFinishedEvent.class);
        Bus.COMPONENT.register(this, ComponentEvent.class, ActionEvent.class);
    }

    @Override
    public void unRegisterFromEventBus() {
        Bus.COMM.unregister(this);
        Bus.COMPONENT.unregister(this);
    }

    public void onEventMainThread(ActionEvent actionEvent) {
        // Events for other requests are ignored. Only ACTION_COMPLETED for the stored purchase id
        // closes the screen; other modifiers leave it open.
        if (actionEvent.requestId == mBuyStickerRequestId) {

            if (actionEvent.modifier.equals(ActionEvent.Modifier.ACTION_COMPLETED)) {
                setResult(RESULT_OK, new Intent());
                finish();
            }
        }
    }

    public void onEventMainThread(CommFinishedEvent commFinishedEvent) {
        // Any CommFinishedEvent with the matching id closes the screen with RESULT_OK; the event's
        // contents are not inspected.
        if (commFinishedEvent.requestId == mAddPackRequestId) {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }


    @OnClick(R.id.sticker_pack_details_action)
    protected void onActionClick() {

        // Premium pack: unlock it through an unlimited upgrade
        if(!StringUtil.isEmpty(mPack.getRule())) {
            // A fresh id is generated before the request so the later ActionEvent can be told
            // apart from events for other requests.
            mBuyStickerRequestId = IntentHelper.generateServiceRequestId();
            ActionFragment.makeRequest(mBuyStickerRequestId, new BuyUnlimitedForStickerPack(getState(), mPack.getRule()));
        }
        // Buy the pack with credits
        else if (mPack.getPrice() > 0) {
            mBuyStickerRequestId = IntentHelper.generateServiceRequestId();
            ActionFragment.makeRequest(mBuyStickerRequestId, new BuyStickerPack(mPack));
        }
        // Get the free pack
        else {
            // The id returned by Requestor.send is what the CommFinishedEvent handler compares
            // against.
            mAddPackRequestId = Requestor.send(this, new AddPackRequest(mPack.getId()));
        }
    }
}
