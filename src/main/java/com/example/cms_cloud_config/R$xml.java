/*
 * Holds one integer identifier for an XML resource, as a constant.
 */
package com.example.cms_cloud_config;

public final class R$xml {
  public static final int network_security_config = 0x7f150002;

  private R$xml() {}
}
