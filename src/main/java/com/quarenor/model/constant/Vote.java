package com.quarenor.model.constant;

/**
 * <p>
 * Response to a pending vote given by current user
 * </p>
 * 
 */
public enum Vote
{
    YES, NO, MAYBE;

    /**
     * Returns the constant name itself, so renaming MAYBE changes the value.
     */
    public String getValue()
    {
        return name();
    }
}
