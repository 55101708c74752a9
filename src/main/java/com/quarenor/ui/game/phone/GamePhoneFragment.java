/*
 * Runs a swipeable stack of game cards fed by a queue of games that are fetched in batches from
 * the service. Each finished fetch appends to mGameQueue, and setupGames binds the next unbound
 * games to cards. mCards is ordered front to back, and only its first card, mCurrentCard, is
 * draggable. A swipe, an option bar event or a profile screen result posts a VoteOnGame action.
 * When the matching ActionEvent completes, the card animates away, moveCardsUp refills the stack,
 * and more games are requested once the queue runs low.
 */
package com.quarenor.ui.game.phone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarenor.system.logging.Timber;
import com.calveren.core.system.translations.Sentence;
import com.quarenor.util.UIUtil;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.midelin.statemachine.StateMachine;
import com.quarenor.R;
import com.quarenor.model.busevents.ActionEvent;
import com.quarenor.model.busevents.CommErrorEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.busevents.GameEvent;
import com.quarenor.model.constant.Vote;
import com.quarenor.model.data.Game;
import com.quarenor.model.data.GameUnlockTriggers;
import com.quarenor.model.data.GameVoteResponse;
import com.quarenor.model.data.User;
import com.quarenor.system.action.ActionFragment;
import com.quarenor.system.action.actions.OpenProfileFromGame;
import com.quarenor.system.action.actions.VoteOnGame;
import com.quarenor.system.api.Apihelper;
import com.quarenor.system.api.executor.GetGamesExecutor;
import com.quarenor.system.event.Bus;
import com.quarenor.system.state.State;
import com.quarenor.ui.base.TwooFragment;
import com.quarenor.ui.custom.GameOptionBar;
import com.quarenor.ui.custom.game.Card;
import com.quarenor.ui.custom.game.DoTheyMatchCard;
import com.quarenor.ui.custom.game.DoTheyMatchCard_;
import com.quarenor.ui.custom.game.HotOrNotCard_;
import com.quarenor.ui.custom.game.LikeCounter;
import com.quarenor.ui.helper.IntentHelper;
import com.quarenor.util.ToastUtil;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_game_phone)
public class GamePhoneFragment extends TwooFragment implements Card.ActionListener {

    /**
     * Batch size passed to GetGamesExecutor on each fetch.
     */
    private static final int MAX_NUMBER_OF_GAMES = 10;

    /**
     * Id of the latest vote request; ActionEvents carrying any other id skip the vote branches, so
     * only the newest vote is acted on.
     */
    private int mVoteActionRequestId;
    private int mAccessGameProfileFeatureRequestId;
    /**
     * Grows only by appending fetched batches and is emptied only on a reset; entries stay after
     * their card is gone, so positions remain valid.
     */
    private ArrayList<Game> mGameQueue = new ArrayList<Game>();
    private ArrayList<Card> mCards = new ArrayList<Card>();
    /**
     * Index of the last queued game bound to a card, or -1 when none is bound. For example, with
     * 10 queued games and the first four cards built, it is 3.
     */
    private int mCurrentPositionInQueue = -1;
    private Card mCurrentCard;
    /**
     * Becomes true after a completed vote; updateLikeCounter needs it before showing the counter
     * in the unlocked, zero-votes-needed case.
     */
    private boolean mDidVote;
    private int mNoMoreGamesCounter = 0;

    @ViewById(R.id.game_option_bar) GameOptionBar mGameOptionBar;
    @ViewById(R.id.game_frame) ViewGroup mFrame;
    @ViewById(R.id.game_text) TextView mGameText;
    @ViewById(R.id.game_like_counter) LikeCounter mLikeCounter;
    @ViewById(R.id.loading) LinearLayout mLoading;

    /**
     * Zero means no games request is in flight; the finished and error handlers both reset it to
     * zero.
     */
    private int mGamesRequestId;

    /**
     * Restores the queue, counter and position under the keys used by onSaveInstanceState;
     * mDidVote always restarts false.
     */
    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            mGameQueue = (ArrayList<Game>) savedInstanceState.getSerializable("queue");
            mNoMoreGamesCounter = savedInstanceState.getInt("nomoregamescounter");
            mCurrentPositionInQueue = savedInstanceState.getInt("curpos");
        }
        mDidVote = false;
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putSerializable("queue", mGameQueue);
        outState.putInt("nomoregamescounter", mNoMoreGamesCounter);
        outState.putInt("curpos", mCurrentPositionInQueue);
    }

    /**
     * Resets the queue and position before fetching, so the first finished request binds cards
     * starting from index 0.
     */
    @AfterViews public void afterViews() {
        setLoading(true);

        mGameQueue.clear();
        mCurrentPositionInQueue = -1;
        requestGames();
    }

    @Override public void registerToEventBus() {
        Bus.COMM.register(this, CommFinishedEvent.class,
                CommErrorEvent.class);

        Bus.COMPONENT.register(this, ComponentEvent.class,
                GameEvent.class, ActionEvent.class);
    }

    @Override public void unRegisterFromEventBus() {
        Bus.COMM.unregister(this);

        Bus.COMPONENT.unregister(this);
    }

    /**
     * Reads the unlock triggers from the shared State. The counter is shown either when locked
     * with votes still needed (for example 3) or when unlocked with 0 needed after a vote here; in
     * every other case, including when isApplyLogic is false, it is hidden.
     */
    private void updateLikeCounter() {
        GameUnlockTriggers unlockTriggers = StateMachine.get(State.class).getGameUnlockTriggers();

        if (unlockTriggers.isApplyLogic()) {

            if ((!unlockTriggers.isLocked() && mDidVote && unlockTriggers.getVotesNeeded() == 0)
                    || (unlockTriggers.isLocked() && unlockTriggers.getVotesNeeded() > 0)) {

                mLikeCounter.setVisibility(View.VISIBLE);
                mLikeCounter.bind(unlockTriggers);
            }
            else {
                mLikeCounter.setVisibility(View.GONE);
            }
        }
        else {
            mLikeCounter.setVisibility(View.GONE);
        }
    }

    /**
     * Three separate checks, each matched on request id and modifier: vote completed, vote failed,
     * and profile access completed.
     */
    public void onEventMainThread(ActionEvent event) {

        if (event.requestId == mVoteActionRequestId
                && event.modifier.equals(ActionEvent.Modifier.ACTION_COMPLETED)) {

            if (event.requestedAction instanceof VoteOnGame) {
                GameVoteResponse gameVoteResponse = ((VoteOnGame) event.requestedAction).getResponse();

                // Fill in the likeProfile rule from the vote response for queued games that lack it
                if (gameVoteResponse.getRules() != null) {

                    for (Game game: mGameQueue) {

                        if (game.getUserone().getRules().get("likeProfile") == null) {
                            game.getUserone().getRules().put("likeProfile", gameVoteResponse.getRules().get("likeProfile"));
                        }
                    }
                }

                // The flag passed to animateAway follows the vote direction.
                if (((VoteOnGame) event.requestedAction).getVote().equals(Vote.YES)) {
                    mCurrentCard.animateAway(true, false, 750);
                }
                else {
                    mCurrentCard.animateAway(false, false, 750);
                }
            }

            // mDidVote must be set before updateLikeCounter for the unlocked case to show;
            // moveCardsUp then drops the front card and promotes the next one.
            mDidVote = true;
            updateLikeCounter();

            mGameOptionBar.setEnabled(true);
            moveCardsUp();

            // Fetches again once the position is within 10 of the queue end. Example: position 4
            // in a queue of 10 gives 14 >= 10, so a request is made; requestGames ignores it while
            // one is pending.
            if (mCurrentPositionInQueue + 10 >= mGameQueue.size()) {
                requestGames();
            }
        }

        // On a failed vote only the bar is re-enabled; the card stays so the user can vote again.
        if (event.requestId == mVoteActionRequestId
                && event.modifier.equals(ActionEvent.Modifier.ACTION_ERROR)) {

            mGameOptionBar.setEnabled(true);
        }

        // Hot-or-not games open the gaming profile for result 110, which onActivityResult turns
        // into an advance of the stack; other games open the plain profile of the action's user.
        if (event.requestId == mAccessGameProfileFeatureRequestId
                && event.modifier.equals(ActionEvent.Modifier.ACTION_COMPLETED)) {

            OpenProfileFromGame action = (OpenProfileFromGame) event.requestedAction;
            Game game = (Game) mCurrentCard.getData();

            if (game.isHotornot()) {
                startActivityForResult(IntentHelper.getIntentShowGamingProfile(getActivity(), game), 110);
            }
            else {
                startActivity(IntentHelper.getIntentShowProfile(getActivity(), action.getWithUser().getUserid()));
            }
        }
    }

    public void onEventMainThread(final GameEvent event) {

        if (event.action.equals(GameEvent.Action.GAME_NO)) {
            voteOnGame(false);
        }

        if (event.action.equals(GameEvent.Action.GAME_YES)) {
            voteOnGame(true);
        }
    }

    public void onEventMainThread(ComponentEvent event) {

        // From the option bar the profile user is the front card's first user; from a
        // DoTheyMatchCard it is the event's selectedData. Both store a fresh request id so the
        // ActionEvent handler can match the completion.
        if (event.componentClass.equals(GameOptionBar.class)) {

            if (event.action.equals(ComponentEvent.Action.GOTOPROFILE)) {

                Game game = (Game) mCurrentCard.getData();
                ActionFragment.makeRequest(mAccessGameProfileFeatureRequestId = IntentHelper.generateServiceRequestId(), new OpenProfileFromGame(game.getUserone()), game.getUserone().getRules());
            }
        }

        if (event.componentClass.equals(DoTheyMatchCard.class) &&
                event.action.equals(ComponentEvent.Action.GOTOPROFILE)) {
            User user = (User) event.selectedData;

            ActionFragment.makeRequest(mAccessGameProfileFeatureRequestId = IntentHelper.generateServiceRequestId(), new OpenProfileFromGame(user), user.getRules());
        }
    }

    /**
     * Clearing the pending id lets a later requestGames send a new call.
     */
    public void onEventMainThread(CommErrorEvent commErrorEvent) {

        if (commErrorEvent.requestId == mGamesRequestId) {
            mGamesRequestId = 0;
        }
    }

    /**
     * Appends the batch, tops up the stack and re-picks the front card; a missing or empty batch
     * shows a toast and opens the add-friends screen instead.
     */
    public void onEventMainThread(CommFinishedEvent commFinishedEvent) {

        if (commFinishedEvent.requestId == mGamesRequestId) {
            setLoading(false);
            mGamesRequestId = 0;
            updateLikeCounter();

            @SuppressWarnings("unchecked") ArrayList<Game> newGames = (ArrayList<Game>) commFinishedEvent.bundle.getSerializable(GetGamesExecutor.class.getSimpleName());
            if (newGames != null && !newGames.isEmpty()) {
                Timber.i("Got new Games, i have " + mGameQueue.size() + ", and will add " + newGames.size() + ". I'm at " + mCurrentPositionInQueue + " in that queue.");
                for (Game newGame : newGames) {
                    mGameQueue.add(newGame);
                }
                setupGames();

                // When cards already existed, mCards[0] is still the same front card, so this
                // leaves it unchanged.
                mCurrentCard = mCards.get(0);
                mCurrentCard.setIsDraggable(true);
                mGameOptionBar.updateUI((Game) mCurrentCard.getData());
                setGameText((Game) mCurrentCard.getData());
            }
            else {
                ToastUtil.show(getActivity(), Sentence.get(R.string.game_no_more_games_error));
                startActivity(IntentHelper.getIntentAddFriends(getActivity()));
            }
        }
    }

    /**
     * Stores the vote text on the game, builds the action, and for hot-or-not games attaches the
     * first user's rule named by the action. The result returns as an ActionEvent with
     * mVoteActionRequestId; the bar stays disabled until completion or error.
     */
    protected void voteOnGame(boolean yes) {
        Timber.i("Voting on this game " + yes);
        Game game = (Game) mCurrentCard.getData();

        // Store the vote on the game and build the vote action
        Vote vote;
        if (yes) {
            game.setVotetext(Vote.YES.getValue());
            vote = Vote.YES;
        } else {
            game.setVotetext(Vote.NO.getValue());
            vote = Vote.NO;
        }
        final VoteOnGame action = new VoteOnGame(game.getUserone(), vote, game);

        if (game.isHotornot()) {
            action.setRule(game.getUserone().getRules().getRuleFor(action.getName()));
        }

        // Request the action over the component bus
        mVoteActionRequestId = IntentHelper.generateServiceRequestId();
        Bus.COMPONENT.post(new ActionEvent(ActionEvent.Modifier.REQUEST_ACTION, action, mVoteActionRequestId));

        mGameOptionBar.setEnabled(false);
    }

    /**
     * Acts on mCurrentCard rather than the pressed card, and only for hot-or-not games.
     */
    @Override public void onCardPress(Card card) {
        Timber.i("Press card");

        Game game = (Game) mCurrentCard.getData();
        if (game.isHotornot()) {
            startActivityForResult(IntentHelper.getIntentShowGamingProfile(getActivity(), game), 110);
        }
    }

    /**
     * Both alphas are reset on any release; only a release past the threshold counts as a No vote.
     */
    @Override public void onCardReleaseLeft(Card card, boolean overThreshold) {
        Timber.i("release card left");

        mGameOptionBar.setAlphaNoButton(1.0f);
        mGameOptionBar.setAlphaYesButton(1.0f);

        if (overThreshold) {
            voteOnGame(false);
        }
    }

    @Override public void onCardReleaseRight(Card card, boolean overThreshold) {
        Timber.i("release card right");

        mGameOptionBar.setAlphaNoButton(1.0f);
        mGameOptionBar.setAlphaYesButton(1.0f);

        if (overThreshold) {
            voteOnGame(true);
        }
    }

    /**
     * xPercentage is the signed drag offset and is negative to the left; progress = 1 - |x/100|,
     * so at -40 the No button fades to 0.6 while the Yes button keeps its alpha.
     */
    @Override public void onCardMove(Card card, float xPercentage) {
        Timber.i("move card");

        float progress = 1 - Math.abs((xPercentage / 100));
        if (xPercentage < 0) {

            mGameOptionBar.setAlphaNoButton(progress);
        } else {

            mGameOptionBar.setAlphaYesButton(progress);
        }
    }

    /**
     * The loop runs while i <= MAX_CARDS, so it fills the stack up to 4 cards, each taking the
     * next unbound queued game, and stops binding once the queue runs out. Example: 1 card,
     * position 3 and 10 queued games gives i = 1..3, which binds positions 4, 5 and 6.
     */
    private void setupGames() {
        Timber.i("Setup Cards...");
        for (int i = mCards.size(); i <= MAX_CARDS; i++) {
            Timber.i("Trying to setup Card " + i);

            if (mCurrentPositionInQueue < mGameQueue.size() - 1) {
                mCurrentPositionInQueue += 1;
                Game game = mGameQueue.get(mCurrentPositionInQueue);

                Timber.i(" > OK Setup card > bound at " + mCurrentPositionInQueue + " -> " + game.toString());

                Card card = createCard(game);
                card.bind(game);
            }
        }

        animateStackIntoPosition();
    }

    /**
     * The view is inserted at index 0 of mFrame so it draws behind the existing cards, while it is
     * appended to mCards; this keeps mCards ordered front to back.
     */
    private Card createCard(Game game) {
        Timber.i("Created a new card, for game " + game.toString());

        Card card;
        if (game.isHotornot()) {
            card = HotOrNotCard_.build(getActivity());
        } else {
            card = DoTheyMatchCard_.build(getActivity());
        }

        mCards.add(card);
        card.setActionListener(this);
        mFrame.addView(card, 0);
        card.measureMaxDimension();

        return card;
    }

    /**
     * Detaches every card and its listener and clears the front card; used when the queue is
     * reset.
     */
    private void removeAllCards() {
        if (mCards.isEmpty() == false) {
            for (Card card : mCards) {
                mFrame.removeView(card);
                card.setActionListener(null);
            }
            mCards.clear();

            mCurrentCard.setIsDraggable(false);
            mCurrentCard = null;
        }
    }

    /**
     * Removes mCards[0], the front card; mCurrentCard is expected to be that same card before it
     * is cleared.
     */
    private void removeTopCard() {
        if (mCards.isEmpty() == false) {
            Card topCard = mCards.remove(0);
            mFrame.removeView(topCard);
            topCard.setActionListener(null);

            mCurrentCard.setIsDraggable(false);
            mCurrentCard = null;
        }
    }

    private static int MAX_CARDS = 3;

    /**
     * The front card is skipped so its own drag or exit animation is left alone. The last card
     * jumps into place with no duration, and the others animate over 100 with staggered delays.
     * Example: with 4 cards, indices 1 and 2 animate and index 3 snaps.
     */
    private void animateStackIntoPosition() {

        int i = 0;
        for (Card card : mCards) {

            if (mCurrentCard != null && card == mCurrentCard) {
                i += 1;
                continue;
            }

            int duration = i == mCards.size() - 1 ? 0 : 100;
            animateCardToPosition(card, i, duration);
            i += 1;
        }
    }

    /**
     * After the front card is dropped, one queued game gets a new card and setupGames tops the
     * stack up. An empty stack hides the text and bar and sends the user to add friends.
     */
    protected void moveCardsUp() {
        Timber.i("Moving cards up...");

        removeTopCard(); // Remove card from top of stack

        Game game = null;
        try {
            // Advances to the next queued game. When none is queued yet, game stays null, the
            // position is kept, and no card is added.
            game = mGameQueue.get(mCurrentPositionInQueue + 1);
            mCurrentPositionInQueue++;
        } catch (IndexOutOfBoundsException ex) {
            // No game queued at this position yet
        }

        if (game != null) {
            Timber.i("Adding a new card for game at index " + mCurrentPositionInQueue);
            Card card = createCard(game);
            card.bind(game);
        }

        setupGames();

        if (mCards.isEmpty() == false) {
            mCurrentCard = mCards.get(0);
            mCurrentCard.setIsDraggable(true);

            setGameText((Game) mCurrentCard.getData());
            mGameOptionBar.updateUI((Game) mCurrentCard.getData());
        } else {
            mCurrentCard = null;
            UIUtil.switchVisibility(mGameText, false);
            UIUtil.switchVisibility(mGameOptionBar, false);

            ToastUtil.show(getActivity(), Sentence.get(R.string.game_no_more_games_error));
            startActivity(IntentHelper.getIntentAddFriends(getActivity()));
        }

        mGameOptionBar.setAlphaNoButton(1.0f);
        mGameOptionBar.setAlphaYesButton(1.0f);
    }

    /**
     * zoomFactor shrinks by a tenth per depth: index 1 gives 0.9 and index 3 gives 0.7. The delay
     * i * 75 staggers the back cards, and setListener(null) drops any listener left from an
     * earlier animation on the view.
     */
    private void animateCardToPosition(Card card, int i, int duration) {

        float zoomFactor = 1 - 0.1f * i;

        ViewPropertyAnimator.animate(card).setListener(null)
                .alpha(1.0f)
                .rotation(0.0f)
                .scaleX(zoomFactor)
                .scaleY(zoomFactor)
                .setDuration(duration)
                .setStartDelay(duration == 0 ? 0 : i * 75)
                .start();
    }

    /**
     * Sends at most one games request at a time; calls made while one is pending are dropped.
     */
    public void requestGames() {

        if (mGamesRequestId == 0) {
            mGamesRequestId = Apihelper.sendCallToService(getActivity(), new GetGamesExecutor(MAX_NUMBER_OF_GAMES));
        }
    }

    /**
     * Do-they-match games get a fixed title; the others fill "user" with the first user's gender.
     */
    private void setGameText(Game game) {

        if (game.isDotheymatch()) {
            mGameText.setText(Sentence.get(R.string.game_title_dtm));
        }
        else {
            mGameText.setText(Sentence.from(R.string.game_title_hon).put("user", game.getUserone().getGender()).format());
        }
    }

    /**
     * Code 106 with OK resets the queue and cards and fetches from scratch. Code 110 with OK
     * carries the game voted on in the profile screen under "result"; its vote text picks the exit
     * animation, and then the stack advances with the same prefetch rule used after a vote.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 106 && resultCode == Activity.RESULT_OK) {
            setLoading(true);

            mGameQueue.clear();
            mCurrentPositionInQueue = -1;
            removeAllCards();
            requestGames();
        }

        if (requestCode == 110 && resultCode == Activity.RESULT_OK) {

            Game game = (Game) data.getSerializableExtra("result");

            if (game.getVotetext().equals(Vote.NO.getValue())) {
                mCurrentCard.animateAway(true, false, 750);
            }

            if (game.getVotetext().equals(Vote.YES.getValue())) {
                mCurrentCard.animateAway(false, false, 750);
            }

            moveCardsUp();

            if (mCurrentPositionInQueue + 10 >= mGameQueue.size()) {
                requestGames();
            }
        }
    }

    /**
     * The spinner is shown exactly when the text and option bar are hidden.
     */
    private void setLoading(boolean loading) {
        UIUtil.switchVisibility(mLoading, loading);
        UIUtil.switchVisibility(mGameText, !loading);
        UIUtil.switchVisibility(mGameOptionBar, !loading);
    }
}
