/*
 * Holds two mutable int counters, both starting at zero.
 */
package app.video.topic;

public class CounterPair {
	public int firstValue = 0;
	public int secondValue = 0;
}
