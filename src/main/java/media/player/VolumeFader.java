/*
 * Chooses between a fixed scale and 1.0 using two thresholds, where a negative index turns its
 * threshold off.
 */
package media.player;

public class VolumeFader implements VolumeCurve {
   public float scale = 1.0F;
   public int highIndex = -1;
   public int lowIndex = -1;

   public VolumeFader(float scale, int highIndex, int lowIndex) {
      this.scale = scale;
      this.highIndex = highIndex;
      this.lowIndex = lowIndex;
   }

   public VolumeFader() {
      this(1.0F, -1, -1);
   }

   @Override
   public float getVolumeScale(int volume, boolean useScale) {
      // The thresholds override the caller's flag. With scale 0.5, high 10 and low 4, volume 12
      // gives 0.5, volume 3 gives 1.0, and volume 7 gives 0.5 only if useScale was true.
      if(volume > this.highIndex && this.highIndex >= 0) {
         useScale = true;
      } else if(volume <= this.lowIndex && this.lowIndex >= 0) {
         useScale = false;
      }

      return useScale?this.scale:1.0F;
   }

   public void setHighIndex(int highIndex) {
      this.highIndex = highIndex;
   }
}
