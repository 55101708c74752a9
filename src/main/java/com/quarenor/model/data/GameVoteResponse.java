/*
 * Serializable result of a game vote, holding a success flag, a new-match flag and a Rules object.
 * Each value is stored and returned as given, and rules stays null until setRules runs.
 */
package com.quarenor.model.data;

import java.io.Serializable;

public class GameVoteResponse implements Serializable
{
    private static final long serialVersionUID = 6187512886375594920L;
    
    private boolean newmatch;
    private boolean success;
    private Rules rules;

    public boolean isNewmatch()
    {
        return newmatch;
    }

    public void setNewmatch(boolean newmatch)
    {
        this.newmatch = newmatch;
    }

    public boolean isSuccess()
    {
        return success;
    }

    public void setSuccess(boolean success)
    {
        this.success = success;
    }

    public Rules getRules()
    {
        return rules;
    }

    public void setRules(Rules rules)
    {
        this.rules = rules;
    }
}
