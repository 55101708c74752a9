/*
 * Screen for writing a message in a bottle: the user types a text, picks a bottle count from the
 * spinner and taps throw. Throw posts the text and count on the component bus once the text is
 * long enough. The suggestion button sends a request and remembers its id; the matching
 * CommFinishedEvent then fills the text box. Typing updates a characters-left counter and hides
 * the length error.
 */
package com.quarenor.ui.messagebottle;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.quarenor.R;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.constant.SupportedProduct;
import com.quarenor.model.data.Suggestion;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.GetSuggestionMIABRequest;
import com.quarenor.system.event.Bus;
import com.quarenor.system.logging.Timber;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.base.TwooFragment;

public class MIABComposerFragment extends TwooFragment implements TextWatcher {

    /**
     * Used only by the characters-left counter: at 240 typed characters it shows 15.
     */
    private static final int MAXIMUM_NUMBER_OF_CHARACTERS = 255;
    /**
     * Throw is refused below this length: 14 characters shows the error, while 15 posts the event.
     */
    private static final int MINIMUM_NUMBER_OF_CHARACTERS = 15;

    @InjectView(R.id.message_in_a_bottle_spinner) Spinner mBottleSpinner;
    @InjectView(R.id.message_in_a_bottle_characters_left) TextView mCharatersLeft;
    @InjectView(R.id.message_in_a_bottle_message) EditText mMessageEditText;
    @InjectView(R.id.message_in_a_bottle_button) Button mThrowBottleButton;
    @InjectView(R.id.message_in_a_bottle_error) TextView mErrorMessage;
    @InjectView(R.id.message_in_a_bottle_cost) TextView mCost;

    /**
     * Id of the latest suggestion request; it is 0 until one is sent.
     */
    int mGetSuggestionsRequestId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_message_in_a_bottle, container, false);
        MIABComposerFragment$$ViewInjector.inject(ButterKnife.Finder.VIEW, this, v);
        // The per-bottle cost is read from the user's settings for the MIAB product and put into
        // the cost_each sentence under the key credits.
        mCost.setText(Sentence.from(R.string.cost_each)
                .put("credits", getState().getUserSettings().getProductById(SupportedProduct.MIAB.getId()).getCredits())
                .format());
        // Starts with amount 1 to match the spinner's first item; the selection listener below
        // relabels it after each pick.
        mThrowBottleButton.setText(Sentence.from(R.string.message_in_a_bottle_button).put("amount", 1).format());
        mErrorMessage.setVisibility(View.INVISIBLE);
        mMessageEditText.addTextChangedListener(this);
        mMessageEditText.clearFocus();
        mBottleSpinner.setAdapter(new MIABSpinnerAdapter(getActivity()));
        mBottleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The spinner's items are Integers (1, 5, 10), so picking position 2 labels the
                // button with amount 10.
                mThrowBottleButton.setText(Sentence.from(R.string.message_in_a_bottle_button).put("amount", ((Integer)mBottleSpinner.getAdapter().getItem(i)).intValue()).format());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        return v;
    }

    @OnClick(R.id.message_in_a_bottle_suggestion_button)
    public void onSuggestionButton() {
        // Each tap overwrites the stored id, so only the answer to the latest request fills the
        // text box.
        mGetSuggestionsRequestId = Requestor.send(getActivity(), new GetSuggestionMIABRequest());
    }

    @OnClick(R.id.message_in_a_bottle_button)
    public void onThrowBottleButton() {
        if (mMessageEditText.getText().length() < MINIMUM_NUMBER_OF_CHARACTERS) {
            mErrorMessage.setVisibility(View.VISIBLE);
        } else {
            // The payload pairs the typed text with the selected spinner item, an Integer count
            // such as 5.
            Bus.COMPONENT.post(new ComponentEvent(MIABComposerFragment.class,
                    ComponentEvent.Action.THROW_MESSAGE_IN_A_BOTTLE,
                    new Pair(mMessageEditText.getText().toString(), mBottleSpinner.getSelectedItem())));
        }
    }

    @Override
    public void registerToEventBus() {
        Bus.COMM.register(this, CommFinishedEvent.class);
    }

    @Override
    public void unRegisterFromEventBus() {
        Bus.COMM.unregister(this);
    }

    public void onEventMainThread(CommFinishedEvent event) {
        // Answers to other requests also arrive on the COMM bus, and the id check keeps them away
        // from the text box. A result without RESULT_SUGGESTION leaves the text unchanged.
        if(event.requestId == mGetSuggestionsRequestId) {
            if (event.bundle.containsKey("RESULT_SUGGESTION")) {
                mMessageEditText.setText(((Suggestion) event.bundle.getSerializable("RESULT_SUGGESTION")).getSuggestion());
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        Timber.i("beforeTextChanged");
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        Timber.i("onTextChanged");
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Past 255 characters the counter is not updated, so it keeps the last value it showed
        // instead of going negative.
        if (editable.length() <= MAXIMUM_NUMBER_OF_CHARACTERS) {
            mCharatersLeft.setText(String.valueOf(MAXIMUM_NUMBER_OF_CHARACTERS - editable.length()));
        }
        // This only hides the error; showing it is left to onThrowBottleButton.
        if (editable.length() >= MINIMUM_NUMBER_OF_CHARACTERS) {
            mErrorMessage.setVisibility(View.INVISIBLE);
        }
    }
}
