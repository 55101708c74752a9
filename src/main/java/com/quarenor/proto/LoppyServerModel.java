/*
 * Bundles server connection data, a user id, a signature string and three counters into one object
 * that Gson and Java serialization can both carry. The class only stores these values: it computes
 * and checks none of them.
 */
package com.quarenor.proto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class LoppyServerModel implements Serializable {

  @Expose private String server;
  /**
   * Under Gson's default naming the JSON keys are these exact all-lowercase field names. The
   * counters are int, so a key absent from the JSON leaves 0, which can't be told apart from a
   * real 0.
   */
  @Expose private int chatsequenceid;
  @Expose private int lastmessageid;
  @Expose private int eventsequenceid;
  @Expose private String url;
  @Expose private int uid;
  /**
   * Kept as an opaque string and passed through unchanged.
   */
  @Expose private String sig;

  public String getServer() {
    return server;
  }

  public void setServer(String newServer) {
    server = newServer;
  }

  public int getChatsequenceid() {
    return chatsequenceid;
  }

  public void setChatsequenceid(int newChatsequenceid) {
    chatsequenceid = newChatsequenceid;
  }

  public int getLastmessageid() {
    return lastmessageid;
  }

  public void setLastmessageid(int newLastmessageid) {
    lastmessageid = newLastmessageid;
  }

  public int getEventsequenceid() {
    return eventsequenceid;
  }

  public void setEventsequenceid(int newEventsequenceid) {
    eventsequenceid = newEventsequenceid;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String newUrl) {
    url = newUrl;
  }

  public int getUid() {
    return uid;
  }

  public void setUid(int newUid) {
    uid = newUid;
  }

  public String getSig() {
    return sig;
  }

  public void setSig(String newSig) {
    sig = newSig;
  }
}
