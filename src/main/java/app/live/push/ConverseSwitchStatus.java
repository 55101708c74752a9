/*
 * Holds the follow and user switch values read from the host switch list.
 */
package app.live.push;

public class ConverseSwitchStatus {
    public int userOff;
    public int followOff;
}
