/*
 * Shows a row of action buttons for a user or a game and turns their clicks into bus events or
 * action requests. Each bind method picks a ProfileBarsMode from game flags or the user's
 * relation, fills in texts and icons, and lets setVisibilityByMode choose which buttons appear.
 * The mode and user stored by bind are shared with the click handlers, which use them to choose
 * between game events and user vote events. Until bind runs the mode stays INVISIBLE and every
 * button is hidden.
 */
package com.quarenor.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarenor.R;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.busevents.GameEvent;
import com.quarenor.model.busevents.UserActionEvent;
import com.quarenor.model.constant.ProfileBarsMode;
import com.quarenor.model.constant.Relation;
import com.quarenor.model.data.Game;
import com.quarenor.model.data.Rule;
import com.quarenor.model.data.User;
import com.quarenor.system.action.ActionFragment;
import com.quarenor.system.action.actions.Action;
import com.quarenor.system.action.actions.BuyCredits;
import com.quarenor.system.action.actions.StartChat;
import com.quarenor.system.event.Bus;
import com.quarenor.system.state.State;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.helper.IntentHelper;
import com.quarenor.util.UIUtil;

/**
 * Bar of profile and game actions, such as opening photos, buying credits, chatting and voting.
 */
public class ProfileOptionBar extends FrameLayout {

    @Bind(R.id.semiprofile_userlistitem_toggleprofile) TextView mToggleProfile;
    @Bind(R.id.semiprofile_userlistitem_chat) TextView mChat;
    @Bind(R.id.semiprofile_userlistitem_liker) TextView mLiker;
    @Bind(R.id.semiprofile_userlistitem_openphotos) TextView mOpenPhotos;
    @Bind(R.id.semiprofile_userlistitem_unlimited) TextView mUnlimited;
    @Bind(R.id.semiprofile_userlistitem_buycredits) TextView mBuyCredits;
    @Bind(R.id.semiprofile_userlistitem_no) TextView mVoteNo;
    @Bind(R.id.semiprofile_userlistitem_yes) TextView mVoteYes;

    /**
     * Set by both bind methods and read by the click handlers, so it is null until the first bind.
     */
    private User mUser;
    private ProfileBarsMode mMode = ProfileBarsMode.INVISIBLE;

    public ProfileOptionBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // The bar inflates its own layout into itself, so the views exist for ButterKnife.bind on
        // the next line.
        inflate(context, 2130903122, this);
        ButterKnife.bind(this);

        // With the mode still INVISIBLE the switch takes its default branch and never reads the
        // state, so null is allowed here; PROFILE_MINE is the one case that reads it.
        setVisibilityByMode(null);
    }

    public void bind(final Game game, final State state) {
        // The bar acts for the user returned by game.getUserone(), and the click handlers later
        // use that user.
        mUser = game.getUserone();

        // The checks run in order and the first true flag wins, e.g. a game that is both community
        // vote and hot-or-not gets GAME_COMMUNITY_VOTE. Hot-or-not is split by isProfileGame: with
        // it GAME_ON_PROFILE, without it GAME_HOT_OR_NOT; a game with none of these flags ends as
        // GAME_PICK_ME.
        if (game.isCommunityVote()) {
            mMode = ProfileBarsMode.GAME_COMMUNITY_VOTE;
        } else if (game.isDotheymatch()) {
            mMode = ProfileBarsMode.GAME_DO_THEY_MATCH;
        } else if (game.isHotornot() && !game.isProfileGame()) {
            mMode = ProfileBarsMode.GAME_HOT_OR_NOT;
        } else if (game.isProfileGame() && game.isHotornot()) {
            mMode = ProfileBarsMode.GAME_ON_PROFILE;
        } else {
            mMode = ProfileBarsMode.GAME_PICK_ME;
        }

        // The setters fill in text and icons. setVisibilityByMode runs after them, and the chat
        // rule can then still hide the chat button.
        setToggleProfile();
        setChat();
        setVoting();
        setVisibilityByMode(state);
        // setVisibilityByMode sets every button GONE, then shows chat for community vote,
        // hot-or-not and on-profile games without checking the rule, which discards what setChat
        // did; this check reapplies the rule.
        if (!mUser.getRules().getRuleFor(Action.Name.CHAT).isShow()) {
            mChat.setVisibility(View.GONE);
        }
    }

    public void bind(final User user, final State state) {
        mUser = user;

        // equals is called on the shown user's id, so that id must not be null; a match means the
        // viewer is looking at their own profile.
        if (user.getUserid().equals(state.getCurrentUser().getUserid())) {
            mMode = ProfileBarsMode.PROFILE_MINE;
        } else if (Relation.containsOtherLikeRelationship(user.getDetails().getRelation())) {
            mMode = ProfileBarsMode.PROFILE_OTHERLIKESME;
        } else if (user.getDetails().getCommunityVoters() != null && user.getDetails().getCommunityVoters().size() > 0) {
            mMode = ProfileBarsMode.PROFILE_OTHERLIKESME;
        } else {
            mMode = ProfileBarsMode.PROFILE_OTHER;
        }

        // Unlike the game bind, visibility is set before the setters, so the chat rule applied in
        // setChat has the last word on the chat button.
        setVisibilityByMode(state);

        setToggleProfile();
        setOpenPhotos();
        // Fills only the buttons the mode shows, e.g. PROFILE_OTHER sets the liker and chat,
        // PROFILE_MINE the credit and premium buttons.
        switch (mMode) {
            case PROFILE_MINE:
                setBuyStuff(state);
                break;
            case PROFILE_OTHER:
                setLiker();
                setChat();
                break;
            case PROFILE_OTHERLIKESME:
                setChat();
                setVoting();
                break;
            default:
                break;
        }
    }

    private void setOpenPhotos() {
        mOpenPhotos.setText(Sentence.get(R.string.their_profile_header_photos));
    }

    private void setToggleProfile() {
        // The top compound drawable shows whether the user is verified; the zeros leave the left,
        // right and bottom drawables empty.
        if (mUser.getVerified().isVerified()) {
            mToggleProfile.setCompoundDrawablesWithIntrinsicBounds(0, 2130837960, 0, 0);
        } else {
            mToggleProfile.setCompoundDrawablesWithIntrinsicBounds(0, 2130837959, 0, 0);
        }
        mToggleProfile.setText(Sentence.get(R.string.profile));
    }

    private void setLiker() {
        // Icon and text follow Relation.containsiLikeRelationship, the same test onClickVote uses
        // to pick its vote; the text is formatted with the user's gender under the key user.
        if (Relation.containsiLikeRelationship(mUser.getDetails().getRelation())) {
            mLiker.setCompoundDrawablesWithIntrinsicBounds(0, 2130837956, 0, 0);
            mLiker.setText(Sentence.from(R.string.you_like_someone).put("user", mUser.getGender()).format());
        } else {
            mLiker.setCompoundDrawablesWithIntrinsicBounds(0, 2130837955, 0, 0);
            mLiker.setText(Sentence.from(R.string.like_someone).put("user", mUser.getGender()).format());
        }
    }

    // The chat button is only shown when the user's chat rule allows it.
    private void setChat() {
        mChat.setText(Sentence.get(R.string.chat_now));
        Rule rule = mUser.getRules().getRuleFor(Action.Name.CHAT);
        UIUtil.switchVisibility(mChat, rule.isShow());
    }

    private void setVoting() {
        mVoteNo.setText(R.string.game_no);
        mVoteYes.setText(R.string.game_yes);
    }

    private void setBuyStuff(final State state) {
        // The credit count becomes a string for the amount placeholder, e.g. 25 credits give
        // amount = "25".
        mBuyCredits.setText(Sentence.from(R.string.buy_credits_optionbar).put("amount", String.valueOf(state.getUserSettings().getCredits())).format());
        // Only the icon depends on unlimited; whether the button shows at all is decided in
        // setVisibilityByMode.
        if (state.getUserSettings().getUnlimited()) {
            mUnlimited.setCompoundDrawablesWithIntrinsicBounds(0, 2130837962, 0, 0);
        } else {
            mUnlimited.setCompoundDrawablesWithIntrinsicBounds(0, 2130837961, 0, 0);
        }
        mUnlimited.setText(Sentence.get(R.string.premium_name));
    }

    @OnClick(R.id.semiprofile_userlistitem_toggleprofile)
    protected void onClickToggleProfile() {
        Bus.COMPONENT.post(new ComponentEvent(ProfileOptionBar.class, ComponentEvent.Action.TOGGLE_PROFILE));
    }

    @OnClick(R.id.semiprofile_userlistitem_openphotos)
    protected void onClickGotoPhotos() {
        Bus.COMPONENT.post(new ComponentEvent(ProfileOptionBar.class, ComponentEvent.Action.GOTOPHOTO));
    }

    @OnClick(R.id.semiprofile_userlistitem_liker)
    protected void onClickVote() {
        // Works as a toggle: if the relation already contains the like it posts VOTE_NO, otherwise
        // VOTE_YES, both for mUser, so it relies on bind having run.
        if (Relation.containsiLikeRelationship(mUser.getDetails().getRelation())) {
            Bus.COMPONENT.post(new UserActionEvent(UserActionEvent.Action.VOTE_NO, mUser));
        } else {
            Bus.COMPONENT.post(new UserActionEvent(UserActionEvent.Action.VOTE_YES, mUser));
        }
    }

    @OnClick(R.id.semiprofile_userlistitem_yes)
    protected void onClickVoteYes() {
        // Every game mode sends a GameEvent without the user; the profile modes and INVISIBLE fall
        // to default and send a user vote for mUser.
        switch (mMode) {
            case GAME_COMMUNITY_VOTE:
            case GAME_DO_THEY_MATCH:
            case GAME_HOT_OR_NOT:
            case GAME_ON_PROFILE:
            case GAME_PICK_ME:
                Bus.COMPONENT.post(new GameEvent(GameEvent.Action.GAME_YES));
                break;
            default:
                Bus.COMPONENT.post(new UserActionEvent(UserActionEvent.Action.VOTE_YES, mUser));
                break;
        }
    }

    @OnClick(R.id.semiprofile_userlistitem_no)
    protected void onClickVoteNo() {
        switch (mMode) {
            case GAME_COMMUNITY_VOTE:
            case GAME_DO_THEY_MATCH:
            case GAME_HOT_OR_NOT:
            case GAME_ON_PROFILE:
            case GAME_PICK_ME:
                Bus.COMPONENT.post(new GameEvent(GameEvent.Action.GAME_NO));
                break;
            default:
                Bus.COMPONENT.post(new UserActionEvent(UserActionEvent.Action.VOTE_NO, mUser));
                break;
        }
    }

    @OnClick(R.id.semiprofile_userlistitem_chat)
    protected void onClickChat() {
        // Requests a chat with mUser through ActionFragment under a freshly generated request id,
        // passing the user's rules along with the action.
        ActionFragment.makeRequest(
                IntentHelper.generateServiceRequestId(),
                new StartChat(mUser, true),
                mUser.getRules()
        );
    }

    @OnClick(R.id.semiprofile_userlistitem_buycredits)
    protected void onBuyCredits() {
        // Unlike chat, this request carries no user or rules, only the string "profile".
        ActionFragment.makeRequest(
                IntentHelper.generateServiceRequestId(),
                new BuyCredits("profile")
        );
    }

    @OnClick(R.id.semiprofile_userlistitem_unlimited)
    protected void onUnlimited() {
        Bus.COMPONENT.post(new ComponentEvent(ProfileOptionBar.class, ComponentEvent.Action.BUY_UNLIMITED));
    }

    /**
     * Hides every button and then shows the set for mMode; state is read only for PROFILE_MINE.
     */
    private void setVisibilityByMode(final State state) {
        boolean isProfile = false;

        // The profile toggle is hidden in landscape when photos are laid out vertically.
        if (!isInEditMode()) {
            // Reached only outside the layout editor; there isProfile stays false and the toggle
            // is never hidden by it.
            final boolean verticalPhotos = getResources().getBoolean(2131165187);
            if (verticalPhotos) {
                isProfile = UIUtil.isLandscape(getContext());
            }
        }

        // Resetting everything to GONE first keeps buttons from a previous mode from staying
        // visible when the bar is bound again.
        mOpenPhotos.setVisibility(View.GONE);
        mToggleProfile.setVisibility(View.GONE);
        mLiker.setVisibility(View.GONE);
        mChat.setVisibility(View.GONE);
        mBuyCredits.setVisibility(View.GONE);
        mUnlimited.setVisibility(View.GONE);
        mVoteNo.setVisibility(View.GONE);
        mVoteYes.setVisibility(View.GONE);

        // E.g. GAME_DO_THEY_MATCH and GAME_PICK_ME show only the toggle and both vote buttons,
        // PROFILE_OTHER shows toggle, photos, liker and chat, and INVISIBLE keeps everything
        // hidden.
        switch (mMode) {
            case PROFILE_MINE:
                UIUtil.switchVisibility(mToggleProfile, !isProfile);
                mOpenPhotos.setVisibility(View.VISIBLE);
                mBuyCredits.setVisibility(View.VISIBLE);
                // Premium appears only when the settings ask for it and isFreeTwooEnabled is
                // false.
                if (state.getUserSettings().showUnlimited() && !state.getUserSettings().isFreeTwooEnabled()) {
                    mUnlimited.setVisibility(View.VISIBLE);
                }
                break;
            case PROFILE_OTHER:
                UIUtil.switchVisibility(mToggleProfile, !isProfile);
                mOpenPhotos.setVisibility(View.VISIBLE);
                mLiker.setVisibility(View.VISIBLE);
                mChat.setVisibility(View.VISIBLE);
                break;
            case PROFILE_OTHERLIKESME:
                UIUtil.switchVisibility(mToggleProfile, !isProfile);
                mOpenPhotos.setVisibility(View.VISIBLE);
                mVoteNo.setVisibility(View.VISIBLE);
                mVoteYes.setVisibility(View.VISIBLE);
                mChat.setVisibility(View.VISIBLE);
                break;
            case GAME_COMMUNITY_VOTE:
                UIUtil.switchVisibility(mToggleProfile, !isProfile);
                mOpenPhotos.setVisibility(View.VISIBLE);
                mVoteNo.setVisibility(View.VISIBLE);
                mVoteYes.setVisibility(View.VISIBLE);
                mChat.setVisibility(View.VISIBLE);
                break;
            case GAME_DO_THEY_MATCH:
                UIUtil.switchVisibility(mToggleProfile, !isProfile);
                mVoteNo.setVisibility(View.VISIBLE);
                mVoteYes.setVisibility(View.VISIBLE);
                break;
            case GAME_HOT_OR_NOT:
                UIUtil.switchVisibility(mToggleProfile, !isProfile);
                mVoteNo.setVisibility(View.VISIBLE);
                mVoteYes.setVisibility(View.VISIBLE);
                mChat.setVisibility(View.VISIBLE);
                break;
            case GAME_ON_PROFILE:
                UIUtil.switchVisibility(mToggleProfile, !isProfile);
                mVoteNo.setVisibility(View.VISIBLE);
                mVoteYes.setVisibility(View.VISIBLE);
                mChat.setVisibility(View.VISIBLE);
                break;
            case GAME_PICK_ME:
                UIUtil.switchVisibility(mToggleProfile, !isProfile);
                mVoteYes.setVisibility(View.VISIBLE);
                mVoteNo.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    public ProfileBarsMode getMode() {
        return mMode;
    }

}
