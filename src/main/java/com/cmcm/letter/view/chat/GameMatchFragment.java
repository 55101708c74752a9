/*
 * Shows a game-match pager page. onCreateView inflates the pager layout. onViewCreated then looks
 * up the view pager and dot group, and afterwards calls updateDotIndicator, which checks whether
 * games has entries. The games list and keyboard callback are supplied by callers.
 */
package com.cmcm.letter.view.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cmcm.chatview.R;
import com.cmcm.game.match.dao.GameBean;
import com.cmcm.view.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class GameMatchFragment extends Fragment {
    @Nullable
    public LetterChatKeyboardView.ILetterChatKeyboardViewCallBack keyboardCallback;

    /**
     * The reference is final, so callers must add to or clear this list in place rather than
     * replace it.
     */
    public final List<GameBean> games=new ArrayList<>();

    public CustomViewPager viewPager;
    public LinearLayout llDotGroup;




    public final void updateDotIndicator() {
        if(games.size()>0)
        {

        }
    }

    /**
     * Must run after inflation; both view fields stay null until onViewCreated calls it.
     */
    public final void initViews(View parent) {
        viewPager = parent.findViewById(R.id.viewpager);
        llDotGroup = parent.findViewById(R.id.ll_dot_group);

    }


    /**
     * Sets the {@link LetterChatKeyboardView.ILetterChatKeyboardViewCallBack} of this GameMatchFragment.
     *
     * @param callback {@link LetterChatKeyboardView.ILetterChatKeyboardViewCallBack}
     */
    public void setKeyboardCallback(@Nullable LetterChatKeyboardView.ILetterChatKeyboardViewCallBack callback) {
        this.keyboardCallback = callback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Passing no parent means the root's layout params are not resolved against the container.
        return View.inflate(getActivity(), R.layout.fragment_game_match_pager, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        updateDotIndicator();
    }



}
