/*
 * Immutable pair of a step number and the total steps.
 */
package com.quarenor.model.data;

public class PhotoStep
{
    public final int step;
    public final int total;

    public PhotoStep(int step, int total)
    {
        this.step = step;
        this.total = total;
    }
}
