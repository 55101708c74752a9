/*
 * Holds one on/off flag, set at construction and read through isEnabled.
 */
package vip;

public class SwitchState {

    public boolean enabled = false;

    public SwitchState(boolean enabled){
        this.enabled = enabled;
    }

    public boolean isEnabled(){
        return  enabled;
    }
}
