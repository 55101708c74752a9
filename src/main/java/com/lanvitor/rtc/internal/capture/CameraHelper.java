/*
 * Holds process-wide static camera data: a keyed table of Camera.Size lists, a camera count, and
 * three CPU-name lists that the labels mark as high, low and medium tiers. The class only declares
 * this data and never reads or fills it. Some names appear in more than one list, and at least two
 * appear in all three, so any lookup has to choose which list it checks first.
 */
package com.lanvitor.rtc.internal.capture;

import android.hardware.Camera;

import java.util.HashMap;
import java.util.List;

/**
 * Every member is static, so all callers share one copy, and changing an array element changes it
 * for every reader.
 */
public class CameraHelper {

    /**
     * The 2 is only an initial capacity, not a limit. As a plain static HashMap, it does no
     * locking of its own for concurrent access.
     */
    public static HashMap<Integer, List<Camera.Size>> camearSizeTable = new HashMap<>(2);
    /**
     * -1 lies outside any real camera count, which is zero or more, so it can stand for a count
     * that has not been stored.
     */
    public static int numberOfCameras = -1;

    // 高端机型
    public static String[] mBatterQ_CPU_List = {"450", "626", "Kirin955", "APQ8064", "APQ8076",
            "APQ8084", "DELUXE", "Exynos7420", "EXYNOS5430", "EXYNOS5433", "Exynos7580", "FJDEV",
            "hi6210", "hi6250", "Kirin920", "Kirin925", "Kirin930", "Kirin935", "Kirin950", "m7",
            "MSM8216", "MSM8239", "MSM8626", "MSM8917", "MSM8920", "MSM8929", "MSM8937", "MSM8939",
            "MSM8940", "MSM8952", "MSM8953", "MSM8974", "MSM8976", "MSM8992", "MSM8994", "MSM8996",
            "MSM8998", "MT6735", "MT6755", "MT6757", "MT6771", "MT6797", "mt6799", "P10", "quark", "SAMSUNGJF",
            "SDM450", "SDM845", "SMDK4x12", "UNIVERSAL3470", "UNIVERSAL5260", "UNIVERSAL5410",
            "universal5422"};

    // 低端机型
    public static String[] mBadQ_CPU_List = {"APQ8016", "APQ8026", "APQ8064", "java", "Lab126",
            "MSM8226", "MSM8610", "MSM8939", "MSM8209", "MSM8212", "MSM8226",
            "MSM8609", "MSM8909", "MSM8916", "MSM8926", "MSM8928",
            "MSM8939", "MSM8952", "MSM8956", "MSM8994", "MT6572", "MT6580",
            "MT6582", "MT6589", "MT6591", "MT6732", "MT6735", "MT6737",
            "MT6739", "MT6750", "MT6757", "MT6763", "MT8127", "MT8135",
            "MT8163", "MT8173", "MT8321", "MT8382", "MT8735", "MT8752",
            "OctaCore1.4GHz", "Odin", "P25", "PXA1908", "k3v2",
            "PXA1928", "RK3126", "sc7731", "sc7731g", "sc8830", "sc9830",
            "sc9832", "SDM630", "SDM636", "SonyMobilefusion3", "sun50iw1",
            "sun8i", "UNIVERSAL3475"};

    // 中端机型
    public static String[] mMediumQ_CPU_List = {"hi6620", "Kirin920", "M86", "MSM8228", "MSM8628",
            "MSM8909", "MSM8917", "MSM8939", "MT6582", "MT6592",
            "MT6595", "MT6735", "MT6737", "MT6738", "MT6739",
            "MT6750", "MT6752", "MT6753", "MT6755", "MT6757",
            "MT6762", "MT6763", "MT6765", "MT6795", "MT6795",
            "MT6797", "MT8176", "MT8392", "MT8735", "MT8783",
            "MTK6757", "placeholder", "RK30board", "SamsungEXYNOS5420", "sc9850",
            "SDM450", "SDM630", "SDM636"};
}
