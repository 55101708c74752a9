/*
 * Shows the result of a smart match against one user: a match or no-match title and text naming
 * that user, both users' avatars, and buttons that open a chat with that user or go to the games
 * screen. newInstance sets the user and the match flag directly on the instance, and only the flag
 * is written to and read back from the saved state bundle. Views are bound in onCreateView. All
 * text and avatars are filled in onUserBound, the override of the base class's hook.
 */
package com.quarenor.ui.smartmatch;

import android.os.Bundle;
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
import com.quarenor.model.data.User;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.base.TwooUserBindableFragment;
import com.quarenor.ui.helper.Image;
import com.quarenor.ui.helper.IntentHelper;

public class SmartMatchResultFragment extends TwooUserBindableFragment {

    @Bind(R.id.smartmatch_result_avatar) ImageView mUserAvatar;
    @Bind(R.id.smartmatch_result_avatar_own) ImageView mOwnAvatar;
    @Bind(R.id.smartmatch_result_title) TextView mUserTitle;
    @Bind(R.id.smartmatch_result_subtitle) TextView mUserSubTitle;
    @Bind(R.id.smartmatch_result_chat) Button mGotoChat;
    @Bind(R.id.smartmatch_result_games) Button mGotoGames;

    private static final String STATE_IS_MATCH = "state_is_match";

    /**
     * Lives on the instance rather than in fragment arguments, so onSaveInstanceState and onCreate
     * carry it across recreation.
     */
    private boolean mIsMatch;

    /**
     * Creates a new instance of {@link com.quarenor.ui.smartmatch.SmartMatchResultFragment}
     * @param user Instance of user currentUser to show
     * @return {@link com.quarenor.ui.smartmatch.SmartMatchResultFragment}
     */
    public static SmartMatchResultFragment newInstance(User user, boolean isMatch) {
        SmartMatchResultFragment smartMatchResultFragment = new SmartMatchResultFragment();
        smartMatchResultFragment.user = user;
        smartMatchResultFragment.mIsMatch = isMatch;
        return smartMatchResultFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Falls back to the current field value if the key is missing, and after recreation
            // that value is the default false.
            mIsMatch = savedInstanceState.getBoolean(STATE_IS_MATCH, mIsMatch);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_IS_MATCH, mIsMatch);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_smartmatch_result, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onUserBound() {
        int titleId;
        int subTitleId;
        // The flag picks a pair of string resources. For example, true gives the match title and
        // text, and false gives the no-match pair.
        if (mIsMatch) {
            titleId = R.string.smartmatch_result_match_title;
            subTitleId = R.string.smartmatch_result_match_text;
        } else {
            titleId = R.string.smartmatch_result_nomatch_title;
            subTitleId = R.string.smartmatch_result_nomatch_text;
        }
        // Both strings get the shown user's first name under the username placeholder. Only the
        // subtitle also receives the gender value.
        mUserTitle.setText(Sentence.from(titleId).put("username", user.getFirstName()).format());
        mUserSubTitle.setText(Sentence.from(subTitleId).put("username", user.getFirstName()).put("gender", user.getGender()).format());

        Image.setAvatar(mUserAvatar, user);
        // The second avatar is the current user from getState(), not the user being shown.
        Image.setAvatar(mOwnAvatar, getState().getCurrentUser());

        mGotoChat.setText(Sentence.get(R.string.general_start_chatting));
        mGotoGames.setText(Sentence.get(R.string.empty_play_button));
    }

    @Override
    public void registerToEventBus() {
        //Nothing to do
    }

    @Override
    public void unRegisterFromEventBus() {
        //Nothing to do
    }

    @OnClick(R.id.smartmatch_result_chat) protected void onClickGotoChat() {
        startActivity(IntentHelper.getIntentConversation(getActivity(), user.getUserid()));
        // Finishing the host activity after starting the conversation means going back from the
        // chat does not return to this result screen. The games button below leaves the activity
        // in place.
        getActivity().finish();
    }

    @OnClick(R.id.smartmatch_result_games) protected void onClickGotoGames() {
        startActivity(IntentHelper.getIntentToGame(getActivity()));
    }
}
