/*
 * LIKE_PROFILE action on a user, carrying the vote to apply; rule and product stay default.
 */
package com.quarenor.system.action.actions;

import com.quarenor.model.constant.Vote;
import com.quarenor.model.data.User;

public class LikeOnProfile extends Action {

    private Vote mVote;

    public LikeOnProfile(User user, Vote vote) {
        super(Name.LIKE_PROFILE, user);
        mVote = vote;
    }

    public Vote getVote() {
        return mVote;
    }
}
