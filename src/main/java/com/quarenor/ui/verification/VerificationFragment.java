/*
 * Shows a screen for a user whose verification is still missing: an avatar, a title that depends
 * on the mode, and an upload button. newInstance stores the user and Mode both in fields and in
 * the arguments Bundle. onCreateView reads them back and binds the views, and onUserBound then
 * fills the title for the mode. A tap on upload only posts an UPDATE ComponentEvent on
 * Bus.COMPONENT.
 */
package com.quarenor.ui.verification;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarenor.R;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.data.User;
import com.quarenor.system.event.Bus;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.base.TwooUserBindableFragment;

import java.util.HashMap;

/**
 * Fragment to display when user is not verified yet
 *
 */
public class VerificationFragment
        extends TwooUserBindableFragment
{
    @Bind(R.id.avatar_thumb)
    ImageView mAvatar;

    @Bind(R.id.upload_button)
    Button mUpload;

    @Bind(R.id.mode_title)
    TextView mModeTitle;

    /**
     * This default stays in place when the arguments carry no mode.
     */
    protected Mode mMode = Mode.NOT_VERIFIED_YET;

    private static final String ARG_MODE = "arg_mode";
    private static final String ARG_USER = "arg_user";

    /**
     * Sets the user and mode on the new instance and keeps both in the arguments Bundle, so a
     * recreated fragment gets them back.
     */
    public static VerificationFragment newInstance(User verifiedUser, final Mode pMode)
    {
        VerificationFragment fragment = new VerificationFragment();
        fragment.user = verifiedUser;
        fragment.mMode = pMode;
        Bundle args = new Bundle();
        args.putSerializable(ARG_MODE, pMode);
        args.putSerializable(ARG_USER, verifiedUser);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The mode argument gates both restores. The user is restored only while the field is
        // still null, so a user already set on this instance wins over the Bundle copy.
        if (getArguments() != null && getArguments().getSerializable(ARG_MODE) != null)
        {
            mMode = (Mode) getArguments().getSerializable(ARG_MODE);
            if (user == null) user = (User) getArguments().getSerializable(ARG_USER);
        }
        // attachToRoot is false because the fragment's container adds the returned view itself.
        // ButterKnife.bind must follow, so the fields that onUserBound uses are filled.
        View view = inflater.inflate(2130903196, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void registerToEventBus()
    {
    }

    @Override
    public void unRegisterFromEventBus()
    {
    }

    @Override
    public void onUserBound()
    {
        // Needs a non-null user and the views bound in onCreateView. First name and gender go to
        // Sentence for the two modes whose strings take parameters; NOT_VERIFIED_YET uses its
        // string as is.
        final HashMap<String, Object> params = new HashMap<>();
        params.put("username", user.getFirstName());
        params.put("gender", user.getGender());

        mAvatar.setImageResource(2130837824);

        // Html.fromHtml renders any markup in the translated string instead of showing it as text.
        switch (mMode)
        {
            case NOT_VERIFIED_YET:
                mModeTitle.setText(Html.fromHtml(Sentence.get(R.string.verified_yougoingtoverify)));
                break;

            case ASK_VERIFICATION_BUT_NOT_VERIFIED_YET:
                mModeTitle.setText(Html.fromHtml(Sentence.from(R.string.verified_youneedtoverify).put(params).format()));
                break;

            case SEE_VERIFICATION_AND_NOT_VERIFIED_YET:
                mModeTitle.setText(Html.fromHtml(Sentence.from(R.string.verified_otherisverified).put(params).format()));
        }
    }

    @OnClick(R.id.upload_button)
    public void onClick()
    {
        Bus.COMPONENT.post(new ComponentEvent(VerificationFragment.class, ComponentEvent.Action.UPDATE));
    }

    /**
     * Chooses which title onUserBound shows. Enums are Serializable, which lets the mode travel in
     * the arguments Bundle.
     */
    public enum Mode {NOT_VERIFIED_YET, ASK_VERIFICATION_BUT_NOT_VERIFIED_YET, SEE_VERIFICATION_AND_NOT_VERIFIED_YET}
}
