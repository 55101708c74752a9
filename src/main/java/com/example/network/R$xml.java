/*
 * Exposes one static int identifier, named for a network security configuration.
 */
package com.example.network;

public final class R$xml {
    public static final int network_security_config = 0x7f150002;

    private R$xml() {
    }
}
