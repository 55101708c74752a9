package com.quarenor.model.data;

/**
 * The answer to a SmartMatch vote: the user voted on, whether it made a match, and (set by the
 * request) whether the vote was a like.
 */
public class SmartMatchVoteResponse extends SuccessResponse {

    private static final long serialVersionUID = 1L;

    private User user;
    private boolean match;
    private boolean liked;

    public User getUser() {
        return user;
    }

    public boolean isMatch() {
        return match;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }
}
