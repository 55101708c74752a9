/*
 * Resolves two channel identifiers for reporting. Each is looked up in order in an in-memory
 * cache, then in stored preferences or service configuration, then in a one-line asset file. An
 * asset value is written back so later runs skip the file. The numeric id lives in DatareportSP
 * and falls back to DEFAULT_CHANNEL; the string id falls back to "0".
 */
package com.app.datareport;

import android.content.ContextWrapper;
import android.text.TextUtils;

import com.app.common.runtime.ApplicationDelegate;
import com.app.common.io.IoUtils;
import com.app.crash.ServiceConfigManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ChannelUtils {

    /**
     * Returned by getId whenever the stored id is 0, that is, never set.
     */
    public static final int DEFAULT_CHANNEL = 200001;

    /**
     * Zero means not yet loaded; initChannelIdFromCN fills it once and afterwards returns early.
     */
    public static int cachedChannelId;

    /**
     * Null or empty means not yet loaded; after initChannelId2FromCN2 it is never empty, since its
     * last fallback is "0".
     */
    public static String cachedChannelId2;

    public static int getId() {
        int chId = DatareportSP.getInstance(ApplicationDelegate.getApplication()).getChannelId();
        if (chId == 0) {
            return DEFAULT_CHANNEL;
        }
        return chId;
    }

    /**
     * Zero is ignored, and the stored id is replaced only while it equals DEFAULT_CHANNEL: with
     * 200001 stored, setId(7) stores 7, but a stored 0 or 5 is left untouched.
     */
    public static void setId(int chId) {
        if (chId != 0) {
            DatareportSP pref = DatareportSP.getInstance(ApplicationDelegate.getApplication());
            if (pref != null && pref.getChannelId() == DEFAULT_CHANNEL) {
                pref.setChannelId(chId);
            }
        }
    }

    /**
     * Zero is ignored; DatareportSP keeps the first non-empty value, so later calls cannot change
     * an id already stored.
     */
    public static void setId2(int chId2) {
        if (chId2 != 0) {
            DatareportSP pref = DatareportSP.getInstance(ApplicationDelegate.getApplication());
            pref.setChannelId2(String.valueOf(chId2));
        }
    }

    public static String getIdString() {
        return "" + getId();
    }

    public static String getId2() {
        return DatareportSP.getInstance(ApplicationDelegate.getApplication()).getChannelId2();
    }

    public static String getChannelId2String() {
        return initChannelId2FromCN2();
    }

    public synchronized static void initChannelIdFromCN() {
        if (cachedChannelId != 0) {
            return;
        }
        DatareportSP pref = DatareportSP.getInstance(ApplicationDelegate.getApplication());
        if (pref != null) {
            int chId = pref.getChannelId();
            if (chId != 0) {
                cachedChannelId = chId;
                return;
            }
        }

        String cn = readAssetLine("cn");
        if (TextUtils.isEmpty(cn)) {
            return;
        }

        // A non-numeric first line makes parseInt throw NumberFormatException, which this method
        // does not catch.
        cachedChannelId = Integer.parseInt(cn);
        int chId = cachedChannelId;
        if (pref != null) {
            pref.setChannelId(chId);
        }
    }

    public synchronized static String initChannelId2FromCN2() {
        if (!TextUtils.isEmpty(cachedChannelId2)) {
            return cachedChannelId2;
        }
        ServiceConfigManager sm = ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication());
        if (null != sm) {
            cachedChannelId2 = sm.getAppChannelId2();
            if (!TextUtils.isEmpty(cachedChannelId2)) {
                return cachedChannelId2;
            }
        }
        // Reached only when the config had no value; a value read from the asset is copied into
        // the config so the next lookup finds it there.
        cachedChannelId2 = readAssetLine("cn2");
        if (!TextUtils.isEmpty(cachedChannelId2)) {
            sm.setAppChannelId2(cachedChannelId2);
        } else {
            cachedChannelId2 = "0";
        }
        return cachedChannelId2;
    }

    /**
     * 读取 assets 文件的第一行
     */
    public static String readAssetLine(final String file) {
        // Gives null when there is no application context, when opening or reading throws an
        // IOException, or when the file has no lines; otherwise only the first line, trimmed, is
        // kept.
        ContextWrapper context = ApplicationDelegate.getApplication();
        if (context == null) {
            return null;
        }
        InputStream is = null;
        BufferedReader br = null;
        InputStreamReader isr = null;
        String asset = null;

        try {
            is = context.getAssets().open(file);
            if (is != null) {
                isr = new InputStreamReader(is);
                br = new BufferedReader(isr);
                String line = null;
                while ((line = br.readLine()) != null) {
                    line = line.trim();
                    asset = line;
                    break;
                }
            }

        } catch (IOException e) {
            System.err.println("Commons.readAssetsFileLineString :" + file + "错误");
        } finally {
            // The reader, its wrapper and the stream are closed in that order in the finally
            // block, whether reading succeeded or not.
            IoUtils.closeQuietly(br);
            IoUtils.closeQuietly(isr);
            IoUtils.closeQuietly(is);
        }
        return asset;
    }
}
