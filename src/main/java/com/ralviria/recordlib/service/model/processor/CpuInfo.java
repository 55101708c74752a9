package com.ralviria.recordlib.service.model.processor;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * The device's CPU as the stream reports name it: the "Hardware" line of /proc/cpuinfo (the
 * build's hardware name where the file has none), read once, and a one-line summary with the
 * core count.
 */
public class CpuInfo {

    private static CpuInfo sInstance;

    private String mHardware;

    public static synchronized CpuInfo getInstance() {
        if (sInstance == null) {
            sInstance = new CpuInfo();
        }
        return sInstance;
    }

    private CpuInfo() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Hardware")) {
                    int colon = line.indexOf(':');
                    if (colon >= 0) {
                        mHardware = line.substring(colon + 1).trim();
                    }
                    break;
                }
            }
        } catch (Exception e) {
            // no /proc/cpuinfo: the build's hardware name below
        }
        if (TextUtils.isEmpty(mHardware)) {
            mHardware = Build.HARDWARE;
        }
    }

    public String getHardware() {
        return mHardware;
    }

    /** "hardware,cores", e.g. "qcom,8". */
    public String getInfomation() {
        return mHardware + "," + Runtime.getRuntime().availableProcessors();
    }
}
