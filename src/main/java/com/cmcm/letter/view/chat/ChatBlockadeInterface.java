/*
 * Implementers receive a single boolean that turns a blockade on or off.
 */
package com.cmcm.letter.view.chat;

public interface ChatBlockadeInterface {

  public void setBlockade(boolean block);
}
