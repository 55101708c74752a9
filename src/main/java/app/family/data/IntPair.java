package app.family.data;

/**
 * Two mutable ints, both starting at 0. There is no equals, so two pairs are equal only when they
 * are the same object.
 */
public class IntPair {

    public int first;
    public int second;
}
