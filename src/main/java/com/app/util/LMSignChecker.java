/*
 * Computes an MD5 digest over the app's own signing certificates, optionally masking each
 * certificate with the MD5 of the package name first. isValidSign then compares that digest with
 * reference buffers from LiveFlavor. The constructor computes the digest once into mCurCer and
 * records the package name as a side effect. Static helpers keep an install time and a last-check
 * time in a private SharedPreferences file and read the package's last update time. The time
 * getters return negative codes when no value is available.
 */
package com.app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;
import android.text.TextUtils;

import app.global.LiveFlavor;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * 验签类
 */
public class LMSignChecker {
    /**
     * Set as a side effect of getCertificateSHA1Fingerprint; it stays null if the context is null
     * or that step is not reached.
     */
    private String mPackageName;

    /**
     * Raw 16-byte MD5 digest computed by the constructor, or null when any step failed;
     * isValidSign treats null as invalid.
     */
    private byte[] mCurCer;

    /**
     * Name of the preferences file; the two constants below are keys inside it.
     */
    private static final String LM_SIGN_CHECKER_KEY = "lm_52af7d96";

    private static final String LM_SIGN_LAST_INSTALL_TIME = "lm_9a0f3f5e";

    private static final String LM_SIGN_LAST_CHECK_TIME = "lm_25e13586";

    public LMSignChecker(Context context, boolean useMd5) {
        mPackageName = null;
        mCurCer = null;
        mCurCer = getCertificateSHA1Fingerprint(context, useMd5);
    }

    public static long getLastInstallTime(Context context) {
        // Returns -1 for a null context, -2 when no preferences are available, and -3 when nothing
        // is stored or the value is not positive. Otherwise it returns the milliseconds value
        // written by updateLastInstallTime.
        long ret = 0;
        if (context == null) {
            ret = -1;
            return ret;
        }

        SharedPreferences prefs = context.getSharedPreferences(LM_SIGN_CHECKER_KEY,
                Context.MODE_PRIVATE);
        if (prefs == null) {
            ret = -2;
            return ret;
        }

        ret = prefs.getLong(LM_SIGN_LAST_INSTALL_TIME, 0);
        if (ret <= 0) {
            ret = -3;
            return ret;
        }

        return ret;
    }

    public static long getPackageLastUpdateTime(Context context) {
        long ret = 0;
        String strPackageName = context.getPackageName();
        try {
            // lastUpdateTime is in milliseconds since the epoch; any failure inside the lookup
            // yields 0.
            ret = context.getPackageManager().getPackageInfo(strPackageName, 0).lastUpdateTime;
        } catch (Exception e) {
            e.printStackTrace();
            ret = 0;
        }

        return ret;
    }

    public static long getLastSignCheckTime(Context context) {
        // Uses the same return codes as getLastInstallTime, but reads the key written by
        // updateLastSignCheckTime.
        long ret = 0;
        if (context == null) {
            ret = -1;
            return ret;
        }

        SharedPreferences prefs = context.getSharedPreferences(LM_SIGN_CHECKER_KEY,
                Context.MODE_PRIVATE);
        if (prefs == null) {
            ret = -2;
            return ret;
        }

        ret = prefs.getLong(LM_SIGN_LAST_CHECK_TIME, 0);
        if (ret <= 0) {
            ret = -3;
            return ret;
        }

        return ret;
    }

    public static boolean updateLastInstallTime(Context context, long lastInstallTime) {
        // Returns false for a null context, preferences or editor, and true once the value has
        // been put and saved.
        boolean ret = false;
        if (context == null) {
            return ret;
        }

        SharedPreferences prefs = context.getSharedPreferences(LM_SIGN_CHECKER_KEY,
                Context.MODE_PRIVATE);
        if (prefs == null) {
            return ret;
        }

        SharedPreferences.Editor edit = prefs.edit();
        if (edit == null) {
            return ret;
        }

        edit.putLong(LM_SIGN_LAST_INSTALL_TIME, lastInstallTime);
        edit.apply();
        edit.commit();

        ret = true;
        return ret;
    }

    public static boolean updateLastSignCheckTime(Context context) {
        boolean ret = false;
        if (context == null) {
            return ret;
        }

        SharedPreferences prefs = context.getSharedPreferences(LM_SIGN_CHECKER_KEY,
                Context.MODE_PRIVATE);
        if (prefs == null) {
            return ret;
        }

        SharedPreferences.Editor edit = prefs.edit();
        if (edit == null) {
            return ret;
        }

        // Stores the current wall-clock time in milliseconds, so getLastSignCheckTime later
        // returns the moment of this call.
        edit.putLong(LM_SIGN_LAST_CHECK_TIME, System.currentTimeMillis());
        edit.apply();
        edit.commit();

        ret = true;
        return ret;
    }

    /**
     * Recomputes the digest instead of reading mCurCer, and refreshes mPackageName as it does so.
     * It returns colon-separated upper-case hex, or null on failure. For example, the bytes 0x0A,
     * 0xFF, 0x03 give "0A:FF:03".
     */
    public String getCertificateSHA1FingerprintString(Context context, boolean useMd5) {
        String ret = null;

        // The do/while(false) block lets each failed check break out to the single return, with
        // ret still null.
        do {
            byte[] vSig = getCertificateSHA1Fingerprint(context, useMd5);
            if (vSig == null || vSig.length <= 0) {
                break;
            }

            ret = byte2HexFormatted(vSig);
            if (TextUtils.isEmpty(ret)) {
                ret = null;
                break;
            }
        } while (false);

        return ret;
    }

    public String getPackageName() {
        return mPackageName;
    }

    private byte[] getCertificateSHA1Fingerprint(Context context, boolean useMd5) {
        byte[] ret = null;

        do {
            if (context == null) {
                break;
            }

            //获得包管理器
            PackageManager pm = context.getPackageManager();
            if (pm == null) {
                break;
            }

            //获得当前应用包名
            mPackageName = context.getPackageName();
            if (TextUtils.isEmpty(mPackageName)) {
                break;
            }

            // The 16-byte MD5 of the UTF-8 package name, used as a repeating XOR key when useMd5
            // is true.
            byte[] md5PkgName = getStringMD5(mPackageName);
            if (md5PkgName == null || md5PkgName.length <= 0) {
                break;
            }

            PackageInfo packageInfo = null;
            try {
                // API 28 and later read signers through GET_SIGNING_CERTIFICATES and SigningInfo;
                // older releases read the signatures field filled by GET_SIGNATURES.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    packageInfo = pm.getPackageInfo(mPackageName, PackageManager.GET_SIGNING_CERTIFICATES);
                } else {
                    packageInfo = pm.getPackageInfo(mPackageName, PackageManager.GET_SIGNATURES);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }

            if (packageInfo == null) {
                break;
            }

            Signature[] signs = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                SigningInfo signingInfo = packageInfo.signingInfo;
                if (signingInfo == null) {
                    break;
                }

                // getApkContentsSigners returns the certificates that sign the current APK
                // contents, not the rotation history.
                signs = signingInfo.getApkContentsSigners();
            } else {
                signs = packageInfo.signatures;
            }

            if (signs == null) {
                break;
            }

            if (signs.length <= 0) {
                break;
            }

            MessageDigest msgDigest = null;
            try {
                // The digest algorithm is MD5, so the result is 16 bytes whatever the method name
                // says.
                msgDigest = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (msgDigest == null) {
                break;
            }

            boolean bFailed = false;
            // Every certificate feeds one running digest in array order, so the result depends on
            // both the set and the order of signers. A certificate that is empty or fails to
            // convert aborts the method with null.
            for (int i = 0; i < signs.length; i++) {
                byte[] cert = null;
                try {
                    cert = signs[i].toByteArray();
                    if (cert == null || cert.length <= 0) {
                        bFailed = true;
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    bFailed = true;
                    break;
                }

                if (useMd5) {
                    int iKeyIdx = 0;
                    byte[] xorBuf = new byte[cert.length];
                    // Byte j is XORed with key byte j % 16, so byte 17 uses key byte 1. The key
                    // always has 16 bytes because MD5 output is 16 bytes.
                    for (int j = 0; j < cert.length; j++) {
                        iKeyIdx = j % 16;
                        xorBuf[j] = (byte) (cert[j] ^ md5PkgName[iKeyIdx]);
                    }

                    cert = xorBuf;
                }

                try {
                    msgDigest.update(cert);
                } catch (Exception e) {
                    e.printStackTrace();

                    bFailed = true;
                    break;
                }
            }

            if (bFailed) {
                break;
            }

            try {
                // digest() also resets the MessageDigest; if it throws, ret stays null.
                ret = msgDigest.digest();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return ret;
        } while (false);

        return ret;
    }

    /**
     * Returns true only if some buffer from LiveFlavor.getPushBuffers has the same length as
     * mCurCer and matches it byte for byte. Null and empty buffers are skipped.
     */
    public boolean isValidSign() {
        boolean ret = false;

        do {
            if (mCurCer == null || mCurCer.length <= 0) {
                break;
            }

            List<byte[]> bufs = LiveFlavor.getPushBuffers();

            if (bufs == null || bufs.isEmpty()) {
                break;
            }

            for (int i = 0; i < bufs.size(); i++) {
                byte[] item = bufs.get(i);
                if (item != null && item.length > 0) {
                    if (mCurCer.length != item.length) {
                        continue;
                    }

                    boolean bEquil = true;
                    for (int j = 0; j < mCurCer.length; j++) {
                        // The XOR of two bytes is zero exactly when they are equal, so this is a
                        // byte comparison that stops at the first difference.
                        byte val = (byte) (mCurCer[j] ^ item[j]);
                        if (val != 0) {
                            bEquil = false;
                            break;
                        }
                    }

                    if (bEquil) {
                        ret = true;
                        break;
                    }
                }
            }
        } while (false);

        return ret;
    }

    private String byte2HexFormatted(byte[] arr) {
        String ret = null;

        do {
            if (arr == null || arr.length <= 0) {
                break;
            }

            StringBuilder str = new StringBuilder(arr.length * 2);
            String sTemp = null;
            int iLen = 0;
            for (int i = 0; i < arr.length; i++) {
                // Integer.toHexString sign-extends negative bytes, so (byte)0xAB yields "ffffffab"
                // and only its last two characters are kept. Single-digit values such as 0x05
                // receive a leading zero and become "05".
                sTemp = Integer.toHexString(arr[i]);
                iLen = sTemp.length();
                if (iLen == 1) {
                    sTemp = "0" + sTemp;
                }

                if (iLen > 2) {
                    sTemp = sTemp.substring(iLen - 2, iLen);
                }

                str.append(sTemp.toUpperCase());
                // Adds a colon between bytes but none after the last one.
                if (i < (arr.length - 1)) {
                    str.append(':');
                }
            }

            ret = str.toString();
        } while (false);

        return ret;
    }


    //从字符串拿到md5的byte array
    private byte[] getStringMD5(String sc) {
        // Returns null for empty input or when hashing fails; otherwise returns the 16-byte MD5
        // digest.
        byte[] ret = null;
        do {
            if (TextUtils.isEmpty(sc)) {
                break;
            }

            byte[] sc_byte_array = null;
            try {
                sc_byte_array = sc.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (sc_byte_array == null || sc_byte_array.length <= 0) {
                break;
            }

            MessageDigest msgDigest = null;
            try {
                msgDigest = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (msgDigest == null) {
                break;
            }

            try {
                msgDigest.update(sc_byte_array);
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }

            byte[] md5_values = null;
            md5_values = msgDigest.digest();
            if (md5_values == null || md5_values.length <= 0) {
                break;
            }

            ret = md5_values;
        } while (false);

        return ret;
    }

}
