/*
 * Shows one received bottle: the sender's avatar, first name with age and message, plus a reply
 * box. The Bottle comes in through newInstance and is kept across recreation by the Icepick field.
 * Views are filled in onViewStateRestored, after onCreateView has bound them. Reply and rethrow
 * post component events carrying the bottle id, and no bus subscriptions are made.
 */
package com.quarenor.ui.messagebottle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.quarenor.R;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.data.Bottle;
import com.quarenor.model.data.ReplyToMIABData;
import com.quarenor.model.data.User;
import com.quarenor.system.event.Bus;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.base.TwooFragment;
import com.quarenor.ui.helper.Image;
import com.quarenor.util.DateUtil;

import icepick.Icicle;

import java.util.HashMap;

public class MIABOpenFragment extends TwooFragment {

    @InjectView(R.id.message_in_a_bottle_open_profile_pictures) ImageView mProfilePicture;
    @InjectView(R.id.message_in_a_bottle_open_username) TextView mUserName;
    @InjectView(R.id.message_in_a_bottle_open_message) TextView mMessage;
    @InjectView(R.id.message_in_a_bottle_open_reply) Button mReply;
    @InjectView(R.id.message_in_a_bottle_open_write_message) EditText mMessageReply;
    /**
     * Must be non-null by the time onViewStateRestored runs, because that method reads it
     * directly.
     */
    @Icicle protected Bottle mBottle;

    /**
     * The bottle goes straight into the field rather than into arguments; the Icicle helper
     * carries it through saved instance state.
     */
    public static MIABOpenFragment newInstance(Bottle bottle) {
        MIABOpenFragment frag = new MIABOpenFragment();
        frag.mBottle = bottle;
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_message_in_a_bottle_open, container, false);
        MIABOpenFragment$$ViewInjector.inject(ButterKnife.Finder.VIEW, this, v);
        return v;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // This runs after onCreateView, so the injected views exist here.
        Image.setAvatar(mProfilePicture, mBottle.getUser());
        mUserName.setText(buildProfileName(mBottle.getUser()));
        mMessage.setText(mBottle.getMessage());
        final HashMap<String, Object> replacerMap = new HashMap<String, Object>();
        replacerMap.put("username", mBottle.getUser().getFirstName());
        mReply.setText(Sentence.from(R.string.message_in_a_bottle_open_button).put(replacerMap).format());
        mMessageReply.clearFocus();
    }

    @Override
    public void registerToEventBus() {

    }

    @Override
    public void unRegisterFromEventBus() {

    }

    private String buildProfileName(User mOwnerUser) {
        // Produces the first name, a comma and the age parsed from the raw birthdate, as in
        // "<first name>, 27".
        return mOwnerUser.getFirstName() + ", " + DateUtil.parseAgeFromRawDate(mOwnerUser.getBirthdate());
    }

    @OnClick(R.id.message_in_a_bottle_open_rethrow)
    public void onBottleRethrow() {
        // The rethrow event carries only the bottle id.
        Bus.COMPONENT.post(new ComponentEvent(MIABOpenFragment.class, ComponentEvent.Action.RETHROW_MESSAGE_IN_A_BOTTLE, mBottle.getBottleid()));
    }

    @OnClick(R.id.message_in_a_bottle_open_reply)
    public void onBottleReply() {
        // Posts an OPENCHAT action whose data is the bottle id as a long, the typed reply text
        // (which may be empty) and the sender's user id.
        Bus.COMPONENT.post(new ComponentEvent(MIABOpenFragment.class, ComponentEvent.Action.OPENCHAT,
                new ReplyToMIABData(mBottle.getBottleid().longValue(), mMessageReply.getText().toString(), mBottle.getUser().getUserid())));
    }
}
