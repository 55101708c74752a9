/*
 * Mutable holder for a single enabled flag, which is false until set.
 */
package app.live.request;

public class ToggleState {
	public boolean enabled;
}
