/*
 * Reads the signing certificate of an installed package and reduces it to two strings: an MD5 hex
 * fingerprint and the issuer's distinguished name. getSignatures looks the package up through the
 * PackageManager of CrashHandler's context. getCertificateInfo parses the first signature as
 * X.509, and md5 with toHex turn the digest bytes into lowercase hex.
 */
package app.crash.signature;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import app.crash.CrashHandler;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class SignatureHelper {
    /**
     * Returns 32 lowercase hex characters with no separator, or null when the MD5 algorithm is
     * unavailable.
     */
    public String md5(byte[] data) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(data);
            byte[] bytes = md.digest();
            return toHex(bytes, "");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Returns the MD5 of the signing certificate and its issuer DN for the given package.
     */
    public String[] getSignatures(String packageName) {
        PackageManager pm = CrashHandler.getDependence().getContext().getApplicationContext().getPackageManager();
        if (pm == null) {
            return null;
        }
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // An unknown package name returns null instead of throwing.
            return getCertificateInfo(packageInfo.signatures);
        } catch (PackageManager.NameNotFoundException exception) {
            return null;
        }
    }


    public String[] getCertificateInfo(Signature[] signatures) {
        // Only the first signature is examined; any further signers are ignored.
        if (signatures.length == 0) {
            return null;
        }
        if (signatures[0] == null) {
            return null;
        }
        // Blob
        byte[] cert = signatures[0].toByteArray();
        if (cert.length <= 0) {
            return null;
        }
        ByteArrayInputStream input = new ByteArrayInputStream(cert);
        X509Certificate x509Cert;

        // Index 0 holds the hash and index 1 the issuer. If parsing fails the array is still
        // returned, with its entries left null.
        String[] certInfo = new String[2];
        try {
            CertificateFactory certFactory = CertificateFactory.getInstance("X509");
            x509Cert = (X509Certificate) certFactory.generateCertificate(input);
            // HASH
            byte[] publicKey = Base64.encodeToString(x509Cert.getEncoded(), Base64.NO_WRAP).getBytes();
            certInfo[0] = md5(publicKey);
            // DN
            certInfo[1] = x509Cert.getIssuerDN().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return certInfo;
    }

    public final String toHex(byte[] bytes, String split) {
        StringBuilder hex = new StringBuilder();
        String temp;
        for (byte aByte : bytes) {
            // Masking with 0xFF maps negative bytes into 0..255: byte -1 gives "ff", and byte 10
            // gives "a", which is then padded to "0a".
            temp = Integer.toHexString(aByte & 0xFF);
            if (temp.length() == 1) {
                hex.append('0');
            }
            // The separator follows every byte, including the last: toHex({1, 2}, ":") returns
            // "01:02:".
            hex.append(temp).append(split);
        }
        return hex.toString();
    }
}
