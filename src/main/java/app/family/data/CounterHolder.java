package app.family.data;

/**
 * Mutable int that other code can update through a shared reference. It starts at 0.
 */
public class CounterHolder {

    public int value;
}
