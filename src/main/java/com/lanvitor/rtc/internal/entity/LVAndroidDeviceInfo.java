/*
 * Reports facts about the running Android app and device as strings or numbers. The values come
 * from the Context stored by setContext, from Build constants, and from reading /proc/meminfo and
 * /proc/cpuinfo. Total memory is cached in a static field after the first successful read. Methods
 * that use the Context only work once setContext has been called.
 */
package com.lanvitor.rtc.internal.entity;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.device.AppEnvUtils;
import com.app.common.util.NetworkUtil;
import com.lanvitor.rtc.internal.utils.LVFileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LVAndroidDeviceInfo {

    public static float cpuUsage = 0;
    /**
     * Total RAM in kB; the value 1 means not yet read, so getMemoryKb reads the file again on each
     * call until a read succeeds.
     */
    private static float memoryKb = 1;
    private static Context context;
    private static final String TAG = "LVAndroidDeviceInfo";

    // 设置Context, 在使用前一定要先设置这个参数
    public static void setContext(Context context) {
        LVAndroidDeviceInfo.context = context;
    }

    // 当前应用包名
    public static String appPackageName() {
        return context.getPackageName();
    }

    // 当前应用版本号
    public static String appVersion() {
        return AppEnvUtils.getAppVersion(context);
    }

    // 配置目录路径
    private static String configPath() {
        File logFile = LVFileUtils.getConfigDir(context);

        // Returns null when the config directory cannot be obtained, otherwise its absolute path.
        if (logFile != null) {
            return logFile.getAbsolutePath();
        }

        return null;
    }

    // 手机网络类型
    public static int netType() {
        return NetworkUtil.getNetworkType(context);
    }

    public static int micStatus() {
        return 1;
    }

    private static float getMemoryKb() {
        // Any value above 1 is a cached result from an earlier read of /proc/meminfo.
        if (memoryKb > 1.f) {
            return memoryKb;
        } else {
            try {
                FileReader fr = new FileReader("/proc/meminfo");
                BufferedReader br = new BufferedReader(fr, 8192);
                String memInfo = br.readLine();
                // The first line holds a label, a number and a unit separated by whitespace, so
                // index 1 is the total in kB.
                String totalMemory = memInfo.split("\\s+")[1];
                br.close();
                if (totalMemory != null) {
                    memoryKb = Float.valueOf(totalMemory);
                }
            } catch (Exception e) {
                // On a failed read memoryKb stays 1, and the next call tries again.
                e.printStackTrace();
            }

            return memoryKb;
        }
    }

    public static float memoryUsage() {
        return 0;
    }

    // 运行内存信息
    public static String memory() {
        // Converts kB to GB by dividing by 1024 twice and rounds up: 3800000 kB / 1048576 = 3.62,
        // ceil gives 4, and the method returns "4GB". If memory could not be read, the cached 1
        // gives "1GB".
        float mg = getMemoryKb() / (1024f * 1024f);
        mg = new Float(Math.ceil(mg)).intValue();
        return (int) mg+ "GB";
    }

    // CPU信息; 读取出错时保留最后读到的一行
    public static String cpu() {
        String cpu = null;
        FileReader fr = null;
        BufferedReader br = null;
        try {
            fr = new FileReader("/proc/cpuinfo");
            br = new BufferedReader(fr);
            // Scans lines until the first one containing Hardware and keeps the text after the
            // first colon; if no line matches, cpu ends as null and the Build.HARDWARE fallback
            // below is used.
            while ((cpu = br.readLine()) != null) {
                if (cpu.contains("Hardware")) {
                    cpu = cpu.split(":")[1].trim();
                    break;
                }
            }
        } catch (IOException e) {
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (!TextUtils.isEmpty(cpu)) {
            return cpu;
        } else {
            return Build.HARDWARE;
        }
    }

    public static float cpuUsage() {
        // Returns whatever was last stored in the public cpuUsage field; this class does not
        // compute it.
        return cpuUsage;
    }

    // 手机系统
    public static String systemVersion() {
        return Build.VERSION.SDK_INT + "";
    }

    // GPU信息
    public static String gpu() {
        return null;
    }

    // Camera信息
    public static String cameraInfo() {
        return null;
    }

    // 手机品牌商
    public static String brand() {
        return Build.BRAND;
    }

    // 手机型号
    public static String model() {
        return Build.MODEL;
    }

    // abis
    public static String abis() {
        List<String> abis = new ArrayList<>();
        // From API 21 every supported ABI is listed in preference order; older releases only offer
        // the primary and secondary ABI fields.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            abis.addAll(Arrays.asList(Build.SUPPORTED_ABIS));
        } else {
            abis.add(Build.CPU_ABI);
            abis.add(Build.CPU_ABI2);
        }

        int size = abis.size();
        if (size == 0) {
            return null;
        }

        // Joins with single spaces and no trailing separator, so [arm64-v8a, armeabi-v7a] gives
        // "arm64-v8a armeabi-v7a".
        StringBuilder r = new StringBuilder();
        for (int i = 0; i < size; i++) {
            String abi = abis.get(i);
            r.append(abi);
            if (i != size - 1) {
                r.append(" ");
            }
        }

        return r.toString();
    }

}
