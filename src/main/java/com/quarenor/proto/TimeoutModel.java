/*
 * Describes a timeout shown to the user: an end time, a type string, a help desk URL, blocked
 * hours, a show flag and time left.
 */
package com.quarenor.proto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class TimeoutModel implements Serializable {

  /**
   * endTime, hoursblocked and timeleft are separate ints, and none is computed from another here.
   * Callers must keep them consistent, and each stays 0 when its JSON key is absent.
   */
  @Expose private int endTime;
  @Expose private String type;
  @Expose private String helpdeskurl;
  @Expose private int hoursblocked;
  /**
   * A missing key leaves show false.
   */
  @Expose private boolean show;
  @Expose private int timeleft;

  public String getType() {
    return type;
  }

  public void setType(String newType) {
    type = newType;
  }

  public int getHoursblocked() {
    return hoursblocked;
  }

  public void setHoursblocked(int newHoursblocked) {
    hoursblocked = newHoursblocked;
  }

  public boolean isShow() {
    return show;
  }

  public void setShow(boolean newShow) {
    show = newShow;
  }

  public int getTimeleft() {
    return timeleft;
  }

  public void setTimeleft(int newTimeleft) {
    timeleft = newTimeleft;
  }

  public int getEndTime() {
    return endTime;
  }

  public void setEndTime(int newEndTime) {
    endTime = newEndTime;
  }

  public String getHelpdeskurl() {
    return helpdeskurl;
  }

  public void setHelpdeskurl(String newHelpdeskurl) {
    helpdeskurl = newHelpdeskurl;
  }
}
