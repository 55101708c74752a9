/*
 * Returns a volume multiplier for a volume value and a flag that asks for scaling.
 */
package media.player;

public interface VolumeCurve
{
    float getVolumeScale(int volume, boolean useScale);
}
