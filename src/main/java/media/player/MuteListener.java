/*
 * Single callback that receives the requested mute state as a boolean.
 */
package media.player;

public interface MuteListener
{
    void setMuted(boolean mute);
}
