/*
 * Serializable game round pairing two users, with a game text, a vote text and the two mode flags
 * isdotheymatch and ishotornot. The public fields are also reachable through getters and setters,
 * which are named differently, for example isDotheymatch and setIsdotheymatch. The three transient
 * flags hold local state only: they start false and come back false after deserialization.
 */
package com.quarenor.model.data;

import java.io.Serializable;

public class Game implements Serializable
{
    private static final long serialVersionUID = -4522857409621729988L;
    
    public String gameid;
    public String gametext;
    public boolean isdotheymatch;
    public boolean ishotornot;
    public User userone;
    public User usertwo;
    public String votetext;

    /**
     * These flags are transient, so Java serialization does not write them. They track local
     * progress and context for this round.
     */
    public transient boolean finished = false;
    public transient boolean isprofilegame = false;
    public transient boolean iscommunityvote = false;

    public boolean isFinished()
    {
        return finished;
    }

    public void setFinished(boolean finished)
    {
        this.finished = finished;
    }

    public String getGameid()
    {
        return gameid;
    }

    public void setGameid(String gameid)
    {
        this.gameid = gameid;
    }

    public String getGametext()
    {
        return gametext;
    }

    public void setGametext(String gametext)
    {
        this.gametext = gametext;
    }

    public boolean isDotheymatch()
    {
        return isdotheymatch;
    }

    public void setIsdotheymatch(boolean isdotheymatch)
    {
        this.isdotheymatch = isdotheymatch;
    }

    public boolean isHotornot()
    {
        return ishotornot;
    }

    public void setIshotornot(boolean ishotornot)
    {
        this.ishotornot = ishotornot;
    }

    public boolean isProfileGame()
    {
        return isprofilegame;
    }

    public void setIsProfileGame(boolean isprofilegame)
    {
        this.isprofilegame = isprofilegame;
    }
    
    public boolean isCommunityVote() {
        return iscommunityvote;
    }
    
    public void setIsCommunityVote(boolean pIscommunityvote) {
        iscommunityvote = pIscommunityvote;
    }
    
    public User getUserone()
    {
        return userone;
    }

    public void setUserone(User userone)
    {
        this.userone = userone;
    }

    public User getUsertwo()
    {
        return usertwo;
    }

    public void setUsertwo(User usertwo)
    {
        this.usertwo = usertwo;
    }

    public String getVotetext()
    {
        return votetext;
    }

    public void setVotetext(String votetext)
    {
        this.votetext = votetext;
    }

    @Override
    public String toString() {
        // Requires userone to be set, because its first name is read directly. The other user and
        // the remaining fields are left out of the text.
        return "Game (ishotornot=" + isHotornot() + ", user1=" +userone.getFirstName()+")";
    }

}
