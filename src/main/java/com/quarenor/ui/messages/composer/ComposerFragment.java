/*
 * Drives the chat composer: a text input with a send button, a priority toggle, a clip button, and
 * an expandable panel holding a gift tab and a sticker tab. onCreateView binds the views and then
 * wires the adapters and listeners; onStart shows or hides the clip button and sends a gift
 * request and a sticker-pack request whose ids are kept, so the matching CommFinishedEvent fills
 * the pagers. Sending posts either a SendMessageEvent or a SendGiftEvent on the component bus,
 * chosen by whether a gift is selected, and then resets the text, the gift, the priority flag and
 * the panel. mSelectedGift and the trimmed input text together decide whether send is enabled.
 */
package com.quarenor.ui.messages.composer;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarenor.R;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.busevents.SendGiftEvent;
import com.quarenor.model.busevents.SendMessageEvent;
import com.quarenor.model.busevents.SendStickerEvent;
import com.quarenor.model.constant.Relation;
import com.quarenor.model.data.GetPacksResponse;
import com.quarenor.model.data.Gift;
import com.quarenor.model.data.Pack;
import com.quarenor.model.data.Sticker;
import com.quarenor.model.exception.SendMessageException;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.GetHighlightedStickerPacksRequest;
import com.quarenor.system.api.request.GiftRetrieveRequest;
import com.quarenor.system.event.Bus;
import com.quarenor.system.logging.Timber;
import com.quarenor.system.state.State;
import com.quarenor.system.storage.preference.Preference;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.adapter.GiftsAdapter;
import com.quarenor.ui.adapter.StickersSelectionPageAdapter;
import com.quarenor.ui.base.AbstractActionBarActivity;
import com.quarenor.ui.base.TwooUserBindableFragment;
import com.quarenor.ui.custom.CirclePageIndicator;
import com.quarenor.ui.custom.KeyboardSensitiveEditText;
import com.quarenor.ui.helper.ActivityHelper;
import com.quarenor.ui.helper.DialogHelper;
import com.quarenor.ui.helper.Image;
import com.quarenor.ui.helper.IntentHelper;
import com.quarenor.util.UIUtil;

import java.util.ArrayList;

public class ComposerFragment extends TwooUserBindableFragment implements GiftsAdapter.OnGiftSelectedListener, StickersSelectionPageAdapter.OnStickerSelectedListener {

    /**
     * Passed to the sticker store activity and checked again in onActivityResult to decide whether
     * to refetch sticker packs.
     */
    static final int OPEN_STICKERSTORE_REQUEST = 1;

    /**
     * These fields are set by ButterKnife.bind in onCreateView and nulled by the view binder's
     * unbind, so they are usable only while the view exists.
     */
    @Bind(R.id.btn_toggle_gifts) ImageView mToggleGifts;
    @Bind(R.id.btn_make_clip) ImageView mMakeClip;
    @Bind(R.id.input) KeyboardSensitiveEditText mInput;
    @Bind(R.id.btn_send) ImageView mSend;

    @Bind(R.id.extra_options) ViewGroup mExtraOptions;
    @Bind(R.id.gift_tab) ViewGroup mGiftsTab;
    @Bind(R.id.gift_pager) ViewPager mGiftPager;
    @Bind(R.id.gift_pager_indicator) CirclePageIndicator mGiftPageIndicator;
    @Bind(R.id.stickers_tab) ViewGroup mStickersTab;
    @Bind(R.id.stickers_pager) ViewPager mStickersPager;

    @Bind(R.id.userview_selected_gift) ImageView mSelectGiftView;
    @Bind(R.id.btn_send_as_prio) ImageView mSendAsPrio;
    @Bind(R.id.new_stickers_count) TextView mNewStickersCounter;

    @Bind(R.id.gift_price) TextView mGiftPrice;
    @Bind(R.id.sticker_pack_selector) LinearLayout mStickerPackSelector;


    /**
     * Created in afterCreateView, with this fragment as its selection listener.
     */
    private GiftsAdapter mGiftAdapter;

    private StickersSelectionPageAdapter mStickerAdapter;

    /**
     * When non-null, the next send posts a gift instead of a plain message. It is set by
     * onGiftSelected and cleared by onClickSelectedGift.
     */
    private Gift mSelectedGift;

    // Whether the next message is sent as priority message
    private boolean mDoSendAsPrio;

    /**
     * Ids returned by Requestor.send; onEventMainThread(CommFinishedEvent) compares incoming
     * replies against them to tell gifts from sticker packs.
     */
    private int mGetGiftsRequestId;
    private int mGetStickersRequestId;
    /**
     * Replaced on every sticker reply; it builds both the pack thumbnails and the sticker pager.
     */
    private ArrayList<Pack> mCurrentPacks;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view for the framework to attach.
        View view = inflater.inflate(R.layout.chat_fragment_composer, container, false);

        // Must come before afterCreateView, which dereferences the bound fields.
        ButterKnife.bind(this, view);
        afterCreateView();

        return view;
    }

    protected void afterCreateView() {
        mInput.setHint(Sentence.get(R.string.chat_screen_default_input));

        mGiftAdapter = new GiftsAdapter();
        mGiftAdapter.setOnGiftSelectedListener(this);

        mStickerAdapter = new StickersSelectionPageAdapter();
        mStickerAdapter.setOnStickerSelectedListener(this);

        mGiftPager.setAdapter(mGiftAdapter);
        mGiftPageIndicator.setViewPager(mGiftPager);
        mStickersPager.setAdapter(mStickerAdapter);

        mInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the IME send action is consumed. Returning false for any other action
                // leaves it to the editor's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    onSendClick();
                    handled = true;
                }
                return handled;
            }
        });

        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so whitespace alone keeps send disabled unless a gift is
                // selected. The IME send action calls onSendClick directly, whatever the button
                // state.
                updateSendButton();
            }
        });

        // Reuses onClickToggleGifts to change the panel when the keyboard opens over it; which
        // outcome follows depends on the tab showing, as traced in that method.
        mInput.setOnKeyboardVisibilityEventListener(new KeyboardSensitiveEditText.OnKeyboardVisibilityEventListener() {
            @Override
            public void onKeyboardVisibilityChange(TextView v, boolean keyBoardVisible) {
                if (keyBoardVisible && mExtraOptions.getVisibility() == View.VISIBLE) {
                    onClickToggleGifts();
                }
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();

        // Assumes the host activity is an AbstractActionBarActivity; any other host makes this
        // cast throw.
        State state = ((AbstractActionBarActivity) getContext()).getState();

        // Without a camera the clip button is hidden whatever the user setting says; with one, its
        // visibility follows isFeatureClips.
        if (!getContext().getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA)) {
            mMakeClip.setVisibility(View.GONE);
        } else {
            UIUtil.switchVisibility(mMakeClip, state.getUserSettings().isFeatureClips());
        }

        // Runs on every start, so each return to the fragment sends both requests again and
        // overwrites the stored ids.
        mGetGiftsRequestId = Requestor.send(getActivity(), new GiftRetrieveRequest());
        mGetStickersRequestId = Requestor.send(getActivity(), new GetHighlightedStickerPacksRequest());
    }

    @Override
    public void registerToEventBus() {
        // Replies arrive on COMM and UI actions on COMPONENT; each is handled by the
        // onEventMainThread overload for its event type.
        Bus.COMM.register(this, CommFinishedEvent.class);
        Bus.COMPONENT.register(this, ComponentEvent.class);
    }

    @Override
    public void unRegisterFromEventBus() {
        Bus.COMM.unregister(this);
        Bus.COMPONENT.unregister(this);
    }

    @OnClick(R.id.btn_make_clip)
    protected void onClickMakeClip() {

        // With no bound user the button does nothing.
        if (user != null) {

            // Only matches may create clips --> show a dialog explaining this
            if (!Relation.contains(user.getDetails().getRelation(), Relation.MATCH)) {
                DialogHelper.showConfirmSomethingDialog(
                        getFragmentManager(), IntentHelper.generateServiceRequestId(), R.string.clips_explanation_title, R.string.clips_explanation_nomatch_body);

            } else { // show the correct screen in the clip flow

                State state = ((AbstractActionBarActivity) getContext()).getState();
                // The preference is scoped to the current user's id, so each account sees
                // onboarding once.
                Preference pref = new Preference(getContext(), state.getCurrentUser().getUserid());
                if (!pref.get("com.quarenor.preferences.HASSEENCLIPSONBOARDING", false)) {
                    // The flag is written before the activity starts, so leaving onboarding early
                    // still sends the next tap straight to recording.
                    pref.put("com.quarenor.preferences.HASSEENCLIPSONBOARDING", true);
                    startActivity(IntentHelper.getIntentClipsOnboarding(getActivity(), user));

                } else {
                    startActivity(IntentHelper.getIntentRecordClip(getActivity(), user));
                }
            }
        }

    }

    public void onEventMainThread(ComponentEvent event) {
        // MORE reacts only when aimed at this fragment's class, but TAPPED_STICKER toggles
        // stickers whichever component posted it.
        if (event.componentClass.equals(ComposerFragment.class) && event.action.equals(ComponentEvent.Action.MORE)) {
            onClickToggleGifts();
        }

        if (event.action.equals(ComponentEvent.Action.TAPPED_STICKER)) {
            onClickToggleStickers();
        }
    }

    @OnClick(R.id.btn_send_as_prio)
    protected void onClickTogglePrio() {
        // The flag is read only for plain messages in onSendClick; gift sends never pass it on.
        mDoSendAsPrio = !mDoSendAsPrio;
        if (mDoSendAsPrio) {
            mSendAsPrio.setImageResource(R.drawable.priority_selected);
        } else {
            mSendAsPrio.setImageResource(R.drawable.priority);
        }
    }

    @OnClick(R.id.btn_toggle_gifts)
    protected void onClickToggleGifts() {
        // A three-way toggle. A hidden panel is shown; an open panel showing stickers switches to
        // gifts and stays open; an open panel showing gifts is hidden. The two lines after the
        // branches then force the gift tab on and the sticker tab off in every case.
        if (mExtraOptions.getVisibility() == View.GONE) {
            mExtraOptions.setVisibility(View.VISIBLE);
        } else if (mStickersTab.getVisibility() == View.VISIBLE) {
            mStickersTab.setVisibility(View.GONE);
        } else {
            mExtraOptions.setVisibility(View.GONE);
        }

        mGiftsTab.setVisibility(View.VISIBLE);
        mStickersTab.setVisibility(View.GONE);
        // The price text always formats a count of 100 into the translated sentence.
        mGiftPrice.setText(Sentence.from(R.string.sending_gifts_cost).put("count", 100).format());
        // Hiding the keyboard and clearing focus keeps the keyboard from covering the panel that
        // was just opened.
        ActivityHelper.hideSoftKeyboard(getActivity());
        mInput.clearFocus();
    }

    @OnClick(R.id.btn_toggle_stickers)
    protected void onClickToggleStickers() {
        // The same three-way toggle with the roles of the two tabs swapped.
        if (mExtraOptions.getVisibility() == View.GONE) {
            mExtraOptions.setVisibility(View.VISIBLE);
        } else if (mGiftsTab.getVisibility() == View.VISIBLE) {
            mGiftsTab.setVisibility(View.GONE);
        } else {
            mExtraOptions.setVisibility(View.GONE);
        }

        mStickersTab.setVisibility(View.VISIBLE);
        mGiftsTab.setVisibility(View.GONE);
        ActivityHelper.hideSoftKeyboard(getActivity());
        mInput.clearFocus();
    }

    @Override
    public void onGiftSelected(Gift gift) {
        // Replaces any earlier selection. A selected gift enables send even when the text is
        // empty.
        mSelectedGift = gift;
        mSelectGiftView.setVisibility(View.VISIBLE);
        Image.set(mSelectGiftView, gift.getImageURL());
        updateSendButton();
    }

    private void updateSendButton() {
        // The text is trimmed first, so "  " counts as length 0 and leaves send disabled unless a
        // gift is selected.
        String text = mInput.getText().toString().trim();
        boolean canSend = text.length() > 0 || mSelectedGift != null;
        mSend.setEnabled(canSend);
        mSend.setImageResource(canSend ? R.drawable.send : R.drawable.send_grey);
    }


    @Override
    public void onStickerSelected(Sticker sticker) {
        // A sticker goes out at once on selection, with no send tap, and ignores the typed text
        // and the priority flag.
        mExtraOptions.setVisibility(View.GONE);
        Bus.COMPONENT.post(new SendStickerEvent(sticker));
    }

    @OnClick(R.id.userview_selected_gift)
    protected void onClickSelectedGift() {
        // Tapping the preview deselects the gift. onSendClick calls this too, to reset the gift
        // after every send.
        mSelectGiftView.setImageDrawable(null);
        mSelectGiftView.setVisibility(View.GONE);
        mSelectedGift = null;
        updateSendButton();
    }

    @OnClick(R.id.btn_send)
    protected void onSendClick() {
        try {
            // Uses the same trim rule as updateSendButton, so an IME send on whitespace alone with
            // no gift posts nothing.
            String input = mInput.getText().toString().trim();

            if (input.length() > 0 || mSelectedGift != null) {

                // A selected gift takes precedence: the text goes along with the gift, and
                // mDoSendAsPrio is not passed.
                if (mSelectedGift == null) {
                    Bus.COMPONENT.post(new SendMessageEvent(input, mDoSendAsPrio));
                } else {
                    Bus.COMPONENT.post(new SendGiftEvent(mSelectedGift, input));

                }

                // Clearing the text fires afterTextChanged, which calls updateSendButton.
                mInput.getText().clear();

                mDoSendAsPrio = false;
                // Clears the gift preview and refreshes the send button in one step.
                onClickSelectedGift();

                // Applies the gift toggle only when the panel is open; see onClickToggleGifts for
                // how the result depends on the visible tab.
                if (mExtraOptions.getVisibility() == View.VISIBLE) {
                    onClickToggleGifts();
                }

                mInput.clearFocus();
                ActivityHelper.hideSoftKeyboard(getActivity());

            }
        } catch (Exception e) {
            // Any exception from posting or resetting is logged wrapped in SendMessageException
            // and not rethrown, so the later reset steps are skipped.
            Timber.e(new SendMessageException("Couldn't start SendMessageEvent", e));
        }
    }

    @OnClick(R.id.btn_stickerstore)
    protected void onStickerStoreClick() {
        // The result arrives in onActivityResult under OPEN_STICKERSTORE_REQUEST.
        startActivityForResult(IntentHelper.getIntentStickerStore(getActivity()), OPEN_STICKERSTORE_REQUEST);
    }


    public void onEventMainThread(CommFinishedEvent event) {

        // The two checks are independent; a reply changes the gifts or the stickers according to
        // which stored id it carries.
        if (event.requestId == mGetGiftsRequestId) {
            // The bundle value is cast unchecked to a gift list and added to the gift adapter.
            mGiftAdapter.addAll((ArrayList<Gift>) event.bundle.getSerializable("com.quarenor.services.executor.GiftRetrieveExecutor.RESULT_KEY"));
        }

        if (event.requestId == mGetStickersRequestId) {
            GetPacksResponse response = (GetPacksResponse) event.bundle.getSerializable("com.quarenor.services.executor.GetHighlightedStickerPacksRequest.RESULT_KEY");
            mCurrentPacks = response.getPacks();
            // Concatenating with "" passes a String; TextView.setText(int) would treat the number
            // as a resource id.
            mNewStickersCounter.setText("" + response.getNewCount());
            UIUtil.switchVisibility(mNewStickersCounter, response.getNewCount() > 0);

            // Old thumbnails are removed so that a refresh from onActivityResult rebuilds the row
            // instead of appending to it.
            mStickerPackSelector.removeAllViews();
            // The 8dp margin is converted to pixels, while the 100 by 100 thumbnail size is given
            // in raw pixels.
            int marginInDips = (int) UIUtil.getDipToPixel(getContext(), 8);
            int i = 0;
            for (Pack pack : mCurrentPacks) {
                LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(100, 100);
                logoParams.setMargins(marginInDips, marginInDips, marginInDips, marginInDips);
                final ImageView packThumb = new ImageView(getContext());
                packThumb.setLayoutParams(logoParams);
                mStickerPackSelector.addView(packThumb);
                // Captures the loop index for the listener, since Java lambdas need an effectively
                // final value; tapping thumbnail i moves the pager to page i. This relies on the
                // adapter keeping mCurrentPacks in order.
                final int finalCount = i;
                Image.set(packThumb, pack.getThumbImage());
                packThumb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mStickersPager.setCurrentItem(finalCount, true);
                    }
                });
                i++;
            }

            // The pager receives the same list the thumbnails were built from, which keeps
            // thumbnail positions and pages aligned.
            mStickerAdapter.addAll(mCurrentPacks);
        }
    }

    @Override
    public void onUserBound() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result refetches packs; a cancelled store visit leaves the current packs in
        // place.
        if(requestCode == OPEN_STICKERSTORE_REQUEST && resultCode == Activity.RESULT_OK) {
            // Stickerstore has been closed, refresh the ui
            mGetStickersRequestId = Requestor.send(getActivity(), new GetHighlightedStickerPacksRequest());
        }
    }
}
