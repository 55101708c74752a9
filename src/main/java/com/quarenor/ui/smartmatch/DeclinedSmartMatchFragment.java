/*
 * Shows a screen for a user after the vote. onCreateView inflates the layout, binds the view
 * fields and fills the fixed texts from translated sentences. onUserBound then fills the avatar
 * and a title that names the user, and the goto button opens the game. newInstance stores the user
 * in the inherited user field, which onUserBound reads, so a fragment made any other way has no
 * user to show.
 */
package com.quarenor.ui.smartmatch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarenor.R;
import com.quarenor.model.data.User;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.base.TwooUserBindableFragment;
import com.quarenor.ui.helper.Image;
import com.quarenor.ui.helper.IntentHelper;

/**
 * Shown after voting on the user
 */
public class DeclinedSmartMatchFragment extends TwooUserBindableFragment {

    @Bind(R.id.smartmatch_declined_frame)
    LinearLayout mDeclinedFrame;
    @Bind(R.id.smartmatch_declined_title)
    TextView mDeclinedTitle;
    @Bind(R.id.smartmatch_declined_avatar)
    ImageView mDeclinedAvatar;
    @Bind(R.id.smartmatch_declined_nexttitle)
    TextView mDeclinedNextTitle;
    @Bind(R.id.smartmatch_declined_nexttext)
    TextView mDeclinedNextText;
    @Bind(R.id.smartmatch_declined_goto)
    Button mDeclinedGoto;

    /**
     * Assigns the user straight to the inherited field; no arguments bundle is set on the
     * fragment.
     */
    public static DeclinedSmartMatchFragment newInstance(User user) {

        DeclinedSmartMatchFragment smartMatchFragment = new DeclinedSmartMatchFragment();
        smartMatchFragment.user = user;
        return smartMatchFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_declined_smartmatch, container, false);
        // Binding has to come before the setText calls below, because they dereference the bound
        // fields.
        ButterKnife.bind(this, v);
        mDeclinedGoto.setText(Sentence.get(R.string.empty_play_button));
        mDeclinedNextTitle.setText(Sentence.get(R.string.smartmatch_declined_nexttitle));
        mDeclinedNextText.setText(Sentence.get(R.string.smartmatch_declined_nexttext));
        return v;
    }

    @Override
    public void onUserBound() {
        Image.setAvatar(mDeclinedAvatar, user);
        // The username placeholder in the translated title is filled with the user's first name.
        mDeclinedTitle.setText(Sentence.from(R.string.smartmatch_declined_title).put("username", user.getFirstName()).format());
    }

    @OnClick(R.id.smartmatch_declined_goto)
    protected void onClickDeclindedGoto() {
        // Uses the host activity as the context for the game intent.
        startActivity(IntentHelper.getIntentToGame(getActivity()));
    }

    @Override
    public void registerToEventBus() {

    }

    @Override
    public void unRegisterFromEventBus() {

    }

}
