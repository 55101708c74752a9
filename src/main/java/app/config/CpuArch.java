/*
 * Turns numeric CPU architecture codes into names and memoizes the CPU family and runtime bit
 * width read from CDumper in two shared static fields. Each getter caches only a positive result,
 * so while CDumper reports zero or less the native call is repeated on every request.
 */
package app.config;

import com.app.cdumper.CDumper;

public class CpuArch {

    public static int cpuFamilyCache = 0;
    public static int archBitCache = 0;


    public static String getArchName(int arch) {
        // Codes outside 0 to 7 fall back to their decimal text, e.g. 9 gives "9".
        String str = arch + "";
        switch (arch) {
            case 0:
                str = "UNKNOWN";
                break;
            case 1:
                str = "ARM";
                break;
            case 2:
                str = "X86";
                break;
            case 3:
                str = "MIPS";
                break;
            case 4:
                str = "ARM64";
                break;
            case 5:
                str = "X86_64";
                break;
            case 6:
                str = "MIPS64";
                break;
            case 7:
                str = "MAX";
                break;
        }
        return str;
    }


    public static int getCpuFamilyId() {
        if (cpuFamilyCache > 0) {
            return cpuFamilyCache;
        }
        cpuFamilyCache = CDumper.getCpuFamilyID();
        return cpuFamilyCache;
    }

    public static int getArchBit() {
        if (archBitCache > 0) {
            return archBitCache;
        }
        archBitCache = CDumper.getRuntimeArchBit();
        return archBitCache;
    }

}
