/*
 * The result of a browse-anonymously request: a success flag and an integer state, both plain
 * fields with getters and setters.
 */
package com.quarenor.model.data;

public class BrowseAnonymouslyResponse
{
    private boolean success;

    private int state;

    public boolean isSuccess()
    {
        return success;
    }

    public void setSuccess(boolean sucess)
    {
        this.success = sucess;
    }

    public void setState(int param)
    {
        state = param;
    }

    public int getState()
    {
        return state;
    }

}
