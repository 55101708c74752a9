/*
 * Shows the like and favorite actions for another user's profile and turns taps on them into bus
 * events. Once views are bound, updateUI reads the user's rules and relation to set each row's
 * visibility, label and on/off icon. updateFragmentUI swaps in a new user and runs the same pass
 * again. Each click handler posts a UserActionEvent on the component bus that reverses the current
 * relation state, and does nothing while the relation is null.
 */
package com.quarenor.ui.profile;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calveren.core.system.translations.Sentence;
import com.quarenor.util.UIUtil;
import com.quarenor.R;
import com.quarenor.model.busevents.UserActionEvent;
import com.quarenor.model.constant.Relation;
import com.quarenor.model.data.Rule;
import com.quarenor.model.data.User;
import com.quarenor.system.action.actions.Action;
import com.quarenor.system.event.Bus;
import com.quarenor.ui.base.TwooProfileFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_useroptions)
public class OtherUserOptionsFragment extends TwooProfileFragment {


    /**
     * Filled from the "user" fragment argument and later replaced by updateFragmentUI; every
     * method reads rules, details and relation from it, so it must be set before views bind.
     */
    @FragmentArg("user")
    protected User mUser;

    @ViewById(R.id.useroptions_like_action)
    ViewGroup mLikeButton;
    @ViewById(R.id.useroptions_like_icon)
    ImageView mLikeIcon;
    @ViewById(R.id.useroptions_like_text)
    TextView mLike;


    @ViewById(R.id.useroptions_favor_action)
    ViewGroup mFavoButton;
    @ViewById(R.id.useroptions_favor_icon)
    ImageView mAddToFavoIcon;
    @ViewById(R.id.useroptions_favor_text)
    TextView mAddToFavo;

    @ViewById(R.id.useroptions_divider)
    View mDivider;


    @AfterViews
    protected void updateUI() {
        // The like rule governs both the like row and the divider; the favorite row has no rule
        // check and is filled in on every pass.
        Rule likeRule = mUser.getRules().getRuleFor(Action.Name.LIKE_PROFILE);
        UIUtil.switchVisibility(mLikeButton, likeRule.isShow());
        if (likeRule.isShow()) {
            mLike.setText(Sentence.from(R.string.like_someone).put("user", mUser.getGender()).format());

            // Starts from the "off" icon and the like_someone label, and switches both to the "on"
            // variants only when the relation holds an i-like relationship.
            Drawable likeIcon = getResources().getDrawable(R.drawable.icon_like_off);
            if (Relation.containsiLikeRelationship(mUser.getDetails().getRelation())) {
                likeIcon = getResources().getDrawable(R.drawable.icon_like_on);
                mLike.setText(Sentence.from(R.string.you_like_someone).put("user", mUser.getGender()).format());
            }
            mLikeIcon.setImageDrawable(likeIcon);
        }

        // Hidden together with the like row, so no divider sits above the favorite row on its own.
        UIUtil.switchVisibility(mDivider, likeRule.isShow());


        // This label is keyed by first name, while the like labels are keyed by gender.
        mAddToFavo.setText(Sentence.from(R.string.add_to_favorites).put("userfirstname", mUser.getFirstName()).format());
        Drawable favoIcon = getResources().getDrawable(R.drawable.icon_fav_off);
        if (Relation.containFavorite(mUser.getDetails().getRelation())) {
            favoIcon = getResources().getDrawable(R.drawable.icon_fav_on);
            mAddToFavo.setText(Sentence.from(R.string.added_to_favorites).put("userfirstname", mUser.getFirstName()).format());
        }
        mAddToFavoIcon.setImageDrawable(favoIcon);
    }


    @Override
    public void registerToEventBus() {

    }

    @Override
    public void unRegisterFromEventBus() {

    }

    @Override
    public void updateFragmentUI(User user) {
        // Rebinding goes through the same path as the first bind, so both rows reflect the new
        // user's relation.
        this.mUser = user;
        updateUI();
    }

    @Override
    public void isLoading(boolean isLoading) {

    }

    @Click(R.id.useroptions_like_action)
    protected void onLikeClick() {
        // With no relation the toggle direction cannot be chosen, so no event is posted.
        if (mUser.getDetails().getRelation() == null)
            return;

        // An existing like posts VOTE_NO and anything else posts VOTE_YES; the row is not redrawn
        // here and only changes on a later updateFragmentUI.
        if (Relation.containsiLikeRelationship(mUser.getDetails().getRelation())) {
            Bus.COMPONENT.post(new UserActionEvent(UserActionEvent.Action.VOTE_NO, mUser));
        } else {
            Bus.COMPONENT.post(new UserActionEvent(UserActionEvent.Action.VOTE_YES, mUser));
        }

    }

    @Click(R.id.useroptions_favor_action)
    protected void onFavorClick() {
        if (mUser.getDetails().getRelation() == null)
            return;


        // No favorite posts ADD_TO_FAVORITES and an existing one posts REMOVE_FROM_FAVORITES,
        // again leaving the redraw to updateFragmentUI.
        if (!Relation.containFavorite(mUser.getDetails().getRelation())) {
            Bus.COMPONENT.post(new UserActionEvent(UserActionEvent.Action.ADD_TO_FAVORITES, mUser));
        } else {
            Bus.COMPONENT.post(new UserActionEvent(UserActionEvent.Action.REMOVE_FROM_FAVORITES, mUser));
        }

    }
}
