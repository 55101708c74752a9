/*
 * Holds a single mutable int that starts at zero.
 */
package app.video.topic;

public class IntHolder {

	public int value = 0;
}
