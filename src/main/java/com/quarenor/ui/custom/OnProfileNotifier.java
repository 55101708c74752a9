/*
 * A notification banner on a profile screen that shows one of two messages: that another user
 * likes the viewer, or which community members voted on a profile. AndroidAnnotations inflates the
 * layout and injects the @ViewById fields, so callers use updateUI only after that injection.
 * updateUI picks the branch from the given mode and fills in the avatars, title and text.
 * showWithDelayedHide makes the banner visible and schedules hide, which clears mIsShown, and
 * isIsShown reports that flag.
 */
package com.quarenor.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calveren.core.system.translations.Sentence;
import com.midelin.statemachine.StateMachine;
import com.quarenor.R;
import com.quarenor.model.constant.Relation;
import com.quarenor.model.data.User;
import com.quarenor.system.state.State;
import com.quarenor.util.ImageUtil;

import java.util.HashMap;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup (R.layout.custom_profile_notifier)
public class OnProfileNotifier extends LinearLayout
{

    public enum Mode
    {
        COMMUNITYVOTERS, OTHERLIKESME
    }

    private Mode mMode = Mode.OTHERLIKESME;
    // Tracks whether the banner was last shown or hidden through these methods; setVisibility
    // calls made elsewhere do not update it.
    private boolean mIsShown = true;
    @ViewById (R.id.custom_cpn_user_one)
    ImageView mUserOne;
    @ViewById (R.id.custom_cpn_user_two)
    ImageView mUserTwo;
    @ViewById (R.id.custom_cpn_text)
    TextView mNotifyText;
    @ViewById (R.id.custom_cpn_title)
    TextView mNotifyTitle;

    public OnProfileNotifier(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void showWithDelayedHide()
    {
        mIsShown = true;
        setVisibility(View.VISIBLE);
        // delayedHide is annotated, so this call returns at once and the hide runs on the UI
        // thread about four seconds later.
        delayedHide();
    }

    @UiThread (delay = 4000)
    public void delayedHide()
    {
        hide();
    }

    public void hide()
    {
        mIsShown = false;
        setVisibility(View.GONE);
    }

    // Each branch only sets views when its data condition holds; otherwise views keep whatever
    // state a previous call left.
    public void updateUI(User user, Mode mode)
    {
        switch (mode)
        {
            case COMMUNITYVOTERS:

                updateUIforCommunityVoters(user);
                break;
            case OTHERLIKESME:

                updateUIforOtherLikesMe(user);

                break;
        }
    }

    private void updateUIforOtherLikesMe(User user)
    {
        // The banner is text only, so both avatar views are collapsed.
        if (Relation.containsOtherLikeRelationship(user.getDetails().getRelation()))
        {
            mUserOne.setVisibility(View.GONE);
            mUserTwo.setVisibility(View.GONE);
            mNotifyTitle.setVisibility(View.VISIBLE);
            mNotifyTitle.setText(Sentence.get(R.string.another_likes_you_title));
            mNotifyText.setVisibility(View.VISIBLE);
            mNotifyText.setText(Sentence.from(R.string.another_likes_you).put("username", user.getFirstName()).format());
        }
    }

    private void updateUIforCommunityVoters(User user)
    {
        // Up to two voter avatars are shown; with three voters, both avatars appear and the plural
        // text receives amount 3.
        if (user.getDetails().getCommunityVoters() != null && user.getDetails().getCommunityVoters().size() > 0)
        {
            if (user.getDetails().getCommunityVoters().size() >= 1)
            {
                addAvatarToImageview(user.getDetails().getCommunityVoters().get(0), mUserOne);
            }

            if (user.getDetails().getCommunityVoters().size() >= 2)
            {
                addAvatarToImageview(user.getDetails().getCommunityVoters().get(1), mUserTwo);
            }

            HashMap<String, Object> replacer = new HashMap<String, Object>();
            mNotifyText.setVisibility(View.VISIBLE);
            // With one voter the text names that voter; with two or more it gives the voter count
            // instead.
            if (user.getDetails().getCommunityVoters().size() > 1)
            {
                replacer.put("amount", user.getDetails().getCommunityVoters().size());
                replacer.put("username", user.getFirstName());
                mNotifyText.setText(Sentence.from(R.string.community_vote_notifier_plural).put(replacer).format());
            }
            else
            {
                replacer.put("otherusername", user.getDetails().getCommunityVoters().get(0).getFirstName());
                replacer.put("username", user.getFirstName());
                mNotifyText.setText(Sentence.from(R.string.community_vote_notifier_single).put(replacer).format());
            }

            mNotifyTitle.setVisibility(View.VISIBLE);
            // The title is built from the current signed-in user's gender, taken from the shared
            // state, not from the profile being shown.
            mNotifyTitle.setText(Sentence.from(R.string.game_title_profile).put("login",
                                                                                StateMachine.get(State.class).getCurrentUser().getGender()).format());
        }
    }

    private void addAvatarToImageview(User user, ImageView imageView)
    {
        // A null voter leaves the image view as it was, hidden or showing an older avatar.
        if (user != null)
        {
            imageView.setVisibility(View.VISIBLE);
            ImageUtil.setAvatarThumbnail(imageView, user);
        }
    }

    public boolean isIsShown()
    {
        return mIsShown;
    }

}
