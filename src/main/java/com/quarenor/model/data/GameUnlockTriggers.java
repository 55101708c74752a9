/*
 * Serializable lock state for features gated behind game votes. It holds an isLocked flag, a
 * locked feature name, vote counters, and justUnlocked, which names a feature that was just
 * unlocked. A feature counts as locked only when isLocked is true and locked names it, compared
 * case-insensitively. The just-unlocked checks read justUnlocked alone and ignore isLocked. The
 * vote counters and applyLogic are stored as given, with no derivation.
 */
package com.quarenor.model.data;

import com.quarenor.util.StringUtil;

import java.io.Serializable;

public class GameUnlockTriggers implements Serializable {

    private static final long serialVersionUID = 3681801413270044633L;
    private boolean applyLogic;
    private boolean isLocked;
    private String locked;
    private int votesDone;
    private int votesNecessaryToUnlock;
    private int votesNeeded;

    private String justUnlocked = "";
    // is at the moment one of this games triggers has just changed, and those flags are set true for game ad one time

    public boolean isLikesLocked() {
        // Example: isLocked true and locked "LIKES" gives true. isLocked false, or an empty locked
        // name, gives false. The emptiness check short-circuits before equalsIgnoreCase is
        // reached.
        return isLocked && !StringUtil.isEmpty(locked) && locked.equalsIgnoreCase("likes");
    }

    public boolean isVisitorsLocked() {
        // Both "visitors" and "limitedVisitors" count as visitors being locked. On the unlocked
        // side these two names are reported by separate methods.
        return isLocked && !StringUtil.isEmpty(locked) && (locked.equalsIgnoreCase("visitors") || locked.equalsIgnoreCase("limitedVisitors"));
    }

    public boolean isLikesUnLocked() {
        return !StringUtil.isEmpty(justUnlocked) && justUnlocked.equalsIgnoreCase("likes");
    }

    public boolean isVisitorsUnLocked() {
        // Matches only "visitors". The name "limitedVisitors" is reported by
        // isLimitedVisitorsUnLocked instead, unlike isVisitorsLocked, which accepts both names.
        return !StringUtil.isEmpty(justUnlocked) && justUnlocked.equalsIgnoreCase("visitors");
    }

    public boolean isLimitedVisitorsUnLocked() {
        return !StringUtil.isEmpty(justUnlocked) && justUnlocked.equalsIgnoreCase("limitedVisitors");
    }

    public boolean isApplyLogic() {
        return applyLogic;
    }

    public void setApplyLogic(boolean applyLogic) {
        this.applyLogic = applyLogic;
    }

    public boolean isLocked() {
        return isLocked;
    }

    /**
     * setLocked is overloaded: the boolean form sets the isLocked flag, and the String form sets
     * the feature name. The locked checks need both to be set.
     */
    public void setLocked(boolean isLocked) {
        this.isLocked = isLocked;
    }

    public String getLocked() {
        return locked;
    }

    public void setLocked(String locked) {
        this.locked = locked;
    }

    public int getVotesDone() {
        return votesDone;
    }

    public void setVotesDone(int votes) {
        this.votesDone = votes;
    }

    public int getVotesNeeded() {
        return votesNeeded;
    }

    public void setVotesNeeded(int votesNeeded) {
        this.votesNeeded = votesNeeded;
    }

    public String getJustUnlocked() {
        return justUnlocked;
    }

    public void setJustUnlocked(String justUnlocked) {
        this.justUnlocked = justUnlocked;
    }
    

    public int getVotesNecessaryToUnlock() {
        return votesNecessaryToUnlock;
    }

    public void setVotesNecessaryToUnlock(int votesNecessaryToUnlock) {
        this.votesNecessaryToUnlock = votesNecessaryToUnlock;
    }


}
