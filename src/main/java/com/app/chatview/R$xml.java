/*
 * Holds one XML resource id, whose type byte is 0x15.
 */
package com.app.chatview;

public final class R$xml {
  public static final int network_security_config = 0x7f150002;

  private R$xml() {
  }
}
