package com.beltania.android;

import java.security.MessageDigest;

/* Stand-in for the carrier-billing SDK's core (its billing server can't be had): every payment answers unpaid. */
// The request hash: SHA-1 (hex) of the installation id, the client secret and the call's salt.
public final class BillingHelper2 {
    public static String computeHs(String installationId, String secret, String salt) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-1").digest((installationId + secret + salt).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static String computeHash(String installationId, String secret, String salt) {
        return computeHs(installationId, secret, salt);
    }

    public static String buildHash(String installationId, String secret, String salt) {
        return computeHs(installationId, secret, salt);
    }
}
