package com.quarenor.system.action.actions;

import com.quarenor.model.constant.Vote;
import com.quarenor.model.data.Game;
import com.quarenor.model.data.GameVoteResponse;
import com.quarenor.model.data.User;

/**
 * A vote on the game's user; the game's answer and whether a profile photo was uploaded on the
 * way are set when the vote has gone through.
 */
public class VoteOnGame extends Action {

    private final Vote mVote;
    private final Game mGame;
    private GameVoteResponse mResponse;
    private boolean mUploadedPic;

    public VoteOnGame(User user, Vote vote, Game game) {
        super(Name.LIKE_ON_GAME, user);
        mVote = vote;
        mGame = game;
    }

    public Vote getVote() {
        return mVote;
    }

    public Game getGame() {
        return mGame;
    }

    public GameVoteResponse getResponse() {
        return mResponse;
    }

    public void setResponse(GameVoteResponse response) {
        mResponse = response;
    }

    public boolean hasUploadedPic() {
        return mUploadedPic;
    }

    public void setUploadedPic(boolean uploadedPic) {
        mUploadedPic = uploadedPic;
    }
}
