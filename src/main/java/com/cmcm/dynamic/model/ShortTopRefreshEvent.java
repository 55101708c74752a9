/*
 * Event holding a time parsed from a string; input that fails to parse leaves time at 0.
 */
package com.cmcm.dynamic.model;

public class ShortTopRefreshEvent {
    public ShortTopRefreshEvent(String time_A) {
         try{
              // Long.valueOf throws on null or non-numeric text; the exception is caught and
              // logged, and time keeps its default of 0.
              this.time = Long.valueOf(time_A);
         }catch (Exception e){
              e.printStackTrace();
         }
    }

    public long time;
}
