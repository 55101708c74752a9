/*
 * Chooses a camera preview size from the list a camera reports. The public entry takes a suggested
 * width and height and returns an exact match as is. Otherwise a usable pixel budget goes to an
 * area-window search that favours 4:3, while a zero dimension or a small budget falls back to a
 * device lookup. That lookup ranks CpuInfo's hardware string, then Build.MODEL, against fixed
 * high, medium and low lists. The resulting PreviewQuality supplies a target resolution that
 * getOptimal tries to match exactly before falling back to the same 4:3 search, and the static
 * flags isCludeCPU and isCludeMODEL record which kind of list decided the last lookup.
 */
package com.ralviria.recordlib.service.core;

import android.os.Build;
import android.util.Size;

import com.ralviria.recordlib.service.model.processor.CpuInfo;
import com.ralviria.recordlib.service.util.KewlLiveLogger;

import com.app.common.util.StringUtil;

import java.util.Arrays;
import java.util.List;

public class Camera2PreviewHelper {
    /**
     * True only when the last device lookup found the hardware name in a CPU list. It is reset to
     * false at the start of every call to the private getRealOptimalPreviewSize overload,
     * including calls that return through the pixel-budget path without any lookup.
     */
    public static boolean isCludeCPU;
    /**
     * Same as isCludeCPU but for Build.MODEL. It can only become true when no CPU list matched, so
     * at most one of the two flags is true after a call.
     */
    public static boolean isCludeMODEL;
    public static String TAG = "CameraPreviewHelper_publish";
    /**
     * Hardware names compared case-insensitively with CpuInfo's hardware string. A match selects
     * HIGH, and this list is checked before the medium and low lists, so a name found here wins. A
     * repeated entry changes nothing because a second match just sets the same values again.
     */
    private static String[] mHighQ_CPU_List = {"APQ8084 ES1.1", "DELUXE", "FJDEV", "mocha", "hi6210sft", "Hisilicon Kirin 920", "Hisilicon Kirin 925", "Hisilicon Kirin 930", "Hisilicon Kirin 935", "Hisilicon Kirin 950", "Hisilicon Kirin 955", "Kirin925", "m7", "MSM8917", "MSM8920", "MSM8937", "MSM8940", "MSM8952", "MSM8953", "MSM8974AC ES1.1", "MSM8992", "MSM8996", "MSM8998 2.1 (0)", "MSM8998 2.1 (4)", "MT6735M", "MT6755BM", "MT6755M", "MT6771V/C", "MT6797T", "MT6797X", "mt6799", "MTK Helio P10", "QCT APQ8064 MTP", "Qualcomm APQ8084", "Qualcomm MSM 8939 HUAWEI ALE", "Qualcomm MSM 8939 HUAWEI H710VL", "Qualcomm MSM 8939 HUAWEI H715BL", "Qualcomm MSM 8939 HUAWEI KII-L05", "Qualcomm MSM 8939 HUAWEI KIW-L22", "Qualcomm MSM 8939 HUAWEI KIW-L24", "Qualcomm MSM 8939 HUAWEI RIO-L01", "Qualcomm MSM 8974 (Flattened Device Tree)", "Qualcomm MSM 8974 HAMMERHEAD (Flattened Device Tree)", "Qualcomm MSM8940", "Qualcomm MSM8974", "Qualcomm MSM8974", "Qualcomm MSM8974PRO-AA", "Qualcomm MSM8974PRO-AC", "Qualcomm Technologies, Inc APQ8076", "Qualcomm Technologies, Inc MSM8216", "Qualcomm Technologies, Inc MSM8239", "Qualcomm Technologies, Inc MSM8929", "Qualcomm Technologies, Inc MSM8937", "Qualcomm Technologies, Inc MSM8940", "Qualcomm Technologies, Inc MSM8952", "Qualcomm Technologies, Inc MSM8953", "Qualcomm Technologies, Inc MSM8953MSM8953", "Qualcomm Technologies, Inc MSM8976", "Qualcomm Technologies, Inc MSM8996", "Qualcomm Technologies, Inc MSM8996pro", "Qualcomm Technologies, Inc MSM8998", "Qualcomm Technologies, Inc SDM450", "Qualcomm Technologies, Inc SDM845", "Samsung EXYNOS5433", "SAMSUNG Exynos7420", "SAMSUNG Exynos7580", "SAMSUNG JF", "SMDK4x12", "UNIVERSAL3470", "UNIVERSAL5260", "UNIVERSAL5410", "universal5422", "hi6250", "MSM8626 CS", "MSM8939", "MSM8994", "MT6755V/CM", "MT6755V/W", "MT6757WD", "MT6771V/W", "MT6797", "Qualcomm MSM 8939 HUAWEI KIW-L21", "Qualcomm MSM 8939 HUAWEI TEXAS-A1", "Qualcomm MSM8974PRO-AB", "Qualcomm Technologies, Inc 450", "Qualcomm Technologies, Inc 626", "Qualcomm Technologies, Inc MSM8920", "Qualcomm Technologies, Inc MSM8976SG", "Qualcomm Technologies, Inc MSM8992", "Qualcomm Technologies, Inc. MSM8952 QRD SKUM", "Qualcomm Technologies, Inc. MSM8994v2.1 MTP", "quark", "Samsung EXYNOS5430", "Samsung JADE LTE CHN board based on MT6757V/CD", "Samsung JADE LTE CHN rev03 board based on MT6757", "Samsung JADE LTE SEA rev03Y/Z/W board based on MT6757", "UNKNOWN", "unknownH"};
    /**
     * Checked last among the CPU lists, only when neither the high nor the medium list matched; a
     * match selects LOW (640x480).
     */
    private static String[] mLowQ_CPU_List = {"Amazon/Lab126 URSA Board (Flattened Device Tree)", "java", "MSM8212 CS", "MSM8226 CS", "MSM8916", "MSM8916 ES1.0", "MT6572", "MT6580", "MT6580M", "MT6589", "MT6591", "MT6732", "MT6735P", "MT6737T", "MT6739CW", "MT6750T", "MT6763V/CT", "MT8127", "MT8135", "MT8163", "k3v2oem1", "MT8173", "MT8321", "MT8382", "MT8735A", "MT8735M", "MT8735P", "MT8752", "MTK Helio P25", "Odin", "PANTECH APQ8064 EF51L", "PANTECH APQ8064 EF52L", "PANTECH APQ8064 EF52S", "PXA1928", "QCT APQ8064 MAKO", "Qualcomm", "Qualcomm APQ8026", "Qualcomm MSM 8226 (Flattened Device Tree)", "Qualcomm MSM 8610 (Flattened Device Tree)", "Qualcomm MSM 8939 HUAWEI ATH-UL01", "Qualcomm MSM8926", "Qualcomm Technologies, Inc APQ8016", "Qualcomm Technologies, Inc MSM8209", "Qualcomm Technologies, Inc MSM8609", "Qualcomm Technologies, Inc MSM8909", "Qualcomm Technologies, Inc MSM8916", "Qualcomm Technologies, Inc MSM8939", "Qualcomm Technologies, Inc MSM8952MSM8952", "Qualcomm Technologies, Inc MSM8956", "Qualcomm Technologies, Inc MSM8994", "Qualcomm Technologies, Inc Octa Core 1.4GHz", "Qualcomm Technologies, Inc SDM636", "Rockchip RK3126", "Samsung GrandPrimePlus LTE CIS rev04 board based on MT6737T", "Samsung GrandPrimePlus LTE LTN DTV rev04 board based on MT6737T", "Samsung J7 Max LTE SWA rev02a board based on MT6757", "sc7731g", "sc8830", "Sony Mobile fusion3", "sun50iw1", "sun8i", "UNIVERSAL3475", "Mediatek MT6582", "MSM8926", "MT6580WP", "MT6750V/C", "MT6757CH", "MT6757V", "MT6757W", "MT6757WH", "MT8321M", "PXA1908", "Qualcomm MSM8212", "Qualcomm MSM8226", "Qualcomm MSM8928", "Qualcomm Technologies, Inc MSM8916MSM8916", "Qualcomm Technologies, Inc SDM630", "Qualcomm Technologies, Inc SDM660", "Qualcomm Technologies, Inc SDM660 AIE", "sc7731", "sc7731c", "sc9830", "sc9832", "sc9832a"};
    /**
     * Checked second, only when no high entry matched; a match selects MEDIUM (960x720).
     */
    private static String[] mMediumQ_CPU_List = {"hi6620oem", "Kirin920", "M86", "MT6582", "MT6592", "MT6735", "MT6737", "MT6737M", "MT6738", "MT6739WW", "MT6750", "MT6750V/W", "MT6753", "MT6755V/WM", "MT6755V/WT", "MT6762", "MT6762V/CB", "MT6763V/V", "MT6765", "MT6795M", "MT6795MM", "MT8176", "MT8392", "MT8735", "MT8783", "MTK6757", "Qualcomm MSM 8939 HUAWEI KIW-CL00", "Qualcomm MSM 8939 HUAWEI RIO-L02", "Qualcomm MSM 8939 HUAWEI RIO-L03", "Qualcomm MSM8228", "Qualcomm MSM8628", "Qualcomm Technologies, Inc MSM8909MSM8909", "Qualcomm Technologies, Inc MSM8917", "Qualcomm Technologies, Inc MSM8917MSM8917", "RK30board", "Samsung EXYNOS5420", "sc9850", "sc9850k", "SDM450", "SDM630 1.0 (0)", "SDM630 1.0 (2)", "SDM630 1.0 (6)", "SDM636 1.0 (1)", "MT6592T", "MT6595", "MT6737H", "MT6739WA", "MT6750V/DN", "MT6750V/WT", "MT6752", "MT6752M", "MT6753T", "MT6755", "MT6755V/B", "MT6755V/BM", "MT6755V/C", "MT6757", "MT6757CD", "MT6795", "MT6795T", "MT6797M", "MT8735B", "placeholder", "Samsung GrandPrimePlus LTE LTN OPEN rev04 board based on MT6737T"};
    /**
     * Model names compared case-insensitively with Build.MODEL, consulted only when the CPU lists
     * gave no tier; a match selects HIGH.
     */
    private static String[] mBetterQ_MODEL_List = {"2PS64", "ATU-L11", "ATU-L21", "ATU-L22", "ATU-L31", "AUM-AL20", "AUM-L29", "AUM-L41", "HTC 10", "HTC 2PS6200", "HTC U Ultra", "HTC_M10h", "HTC_U-1u", "HTC6545LVW", "HTV32", "LDN-L01", "LDN-L21", "LDN-LX2", "LG-F500L", "LG-F700L", "LG-F700S", "LG-H810", "LG-H811", "LG-H812", "LG-H815", "LG-H818", "LG-H820", "LG-H830", "LG-H831", "LG-H850", "LG-H900", "LG-H901", "LG-H960", "LGLS991", "LGLS992", "LGUS991", "LGUS992", "LND-AL30", "LND-L29", "Pixel", "Pixel XL", "Robin", "SC-04J", "SM-A520F", "SM-A520K", "SM-A520L", "SM-A520S", "SM-A520W", "SM-A530F", "SM-A530W", "SM-A600F", "SM-A600FN", "SM-A600G", "SM-A720F", "SM-A730F", "SM-G930F", "SM-G930K", "SM-G930S", "SM-G930W8", "SM-G935F", "SM-G935K", "SM-G935L", "SM-G935S", "SM-G935W8", "SM-G950F", "SM-G950N", "SM-G955F", "SM-G955N", "SM-G960F", "SM-G965F", "SM-G965N", "SM-J737P", "SM-J737V", "SM-N935F", "SM-N950F", "SM-N950N", "VS986", "VS987", "VS990"};
    /**
     * Last model list, tried only after the better and medium model lists fail; a match selects
     * LOW.
     */
    private static String[] mLowQ_MODEL_List = {"501SO", "ASUS_Z00UD", "E6553", "E6603", "E6683", "E6883", "MI 5C", "SO-01H", "SO-02H", "SO-03H", "SOV31", "SOV32", "Z2131", "ZUK Z2121", "ZUK Z2132", "HUAWEI P6-T00"};
    /**
     * Second model list, tried only when no better-list entry matched; a match selects MEDIUM.
     */
    private static String[] mMediumQ_MODEL_List = {"ZATEC-Z-7", "0PJA2", "502SO", "506SH", "608HW", "ALP-AL00", "ALP-L09", "ALP-L29", "ANE-AL00", "ANE-LX1", "ANE-LX2", "ANE-LX2J", "ANE-LX3", "BAC-AL00", "BAC-L03", "BAC-L21", "BAC-L23", "BAC-TL00", "BBA100-1", "BBA100-2", "BKL-AL00", "BKL-AL20", "BKL-L09", "BLA-A09", "BLA-L09", "BLA-L29", "BLL-L21", "BLL-L22", "BLL-L23", "BLN-AL10", "BLN-AL40", "BLN-L21", "BLN-L22", "BLN-L24", "BND-AL10", "BND-L21", "BND-L24", "BND-L34", "BTV-DL09", "CLT-L04", "CLT-L09", "CLT-L29", "COL-AL10", "COL-L29", "DUK-AL20", "DUK-L09", "EML-L09", "EML-L29", "EVA-AL10", "EVA-L09", "EVA-L19", "F-02H", "F-04G", "F8132", "FIG-LA1", "FIG-LX1", "FIG-LX3", "FLA-LX1", "FLA-LX2", "FRD-AL00", "FRD-AL10", "FRD-L02", "FRD-L04", "FRD-L09", "FRD-L14", "FRD-L19", "GM 8", "GM 8 d", "HTC One M9", "HTC6535LVW", "HTV31", "HUAWEI NMO-L22", "HUAWEI NMO-L31", "HUAWEI NXT-AL10", "HUAWEI NXT-L09", "HUAWEI NXT-L29", "HUAWEI NXT-TL00", "HUAWEI VNS-L21", "HUAWEI VNS-L22", "HUAWEI VNS-L23", "HUAWEI VNS-L31", "HUAWEI VNS-L53", "HWV31", "KNT-AL10", "LLD-AL10", "LLD-L21", "LLD-L31", "LON-L29", "MHA-L09", "MHA-L29", "NEM-L21", "NEM-L22", "NEM-L51", "PIC-LX9", "PIC-TL00", "PRA-AL00", "PRA-AL00X", "PRA-LA1", "PRA-LX1", "PRA-LX2", "PRA-LX3", "PRA-TL10", "Redmi 3", "RNE-L01", "RNE-L02", "RNE-L03", "RNE-L21", "RNE-L22", "RNE-L23", "SAMSUNG-SM-J326AZ", "SAMSUNG-SM-J327A", "SAMSUNG-SM-J327AZ", "SAMSUNG-SM-J727A", "SAMSUNG-SM-J727AZ", "SHV34", "SM-A320F", "SM-A320FL", "SM-A320Y", "SM-G390F", "SM-G390W", "SM-G390Y", "SM-G570F", "SM-G570M", "SM-G570Y", "SM-G600F", "SM-G610F", "SM-G610L", "SM-G610M", "SM-G610Y", "SM-G611F", "SM-G611FF", "SM-G611MT", "SM-G930L", "SM-G960N", "SM-J327F", "SM-J327T", "SM-J327T1", "SM-J327U", "SM-J327W", "SM-J330F", "SM-J330FN", "SM-J330G", "SM-J337A", "SM-J337P", "SM-J337V", "SM-J400F", "SM-J400M", "SM-J530F", "SM-J530FM", "SM-J530G", "SM-J530GM", "SM-J530K", "SM-J530S", "SM-J530Y", "SM-J530YM", "SM-J600F", "SM-J600FN", "SM-J600G", "SM-J701F", "SM-J701M", "SM-J701MT", "SM-J710F", "SM-J710FQ", "SM-J710GN", "SM-J710K", "SM-J710MN", "SM-J720F", "SM-J727S", "SM-J727T", "SM-J727T1", "SM-J727U", "SM-J730F", "SM-J730FM", "SM-J730G", "SM-J730GM", "SM-J730K", "SM-N930F", "SM-P585M", "SM-P585Y", "SM-S337TL", "SM-S737TL", "SM-T580", "SM-T585", "SO-04H", "SOV33", "STF-AL10", "STF-L09", "SW001SH", "VIE-AL10", "VIE-L09", "VIE-L29", "VKY-AL00", "VKY-L09", "VKY-L29", "VTR-AL00", "VTR-L09", "VTR-L29", "WAS-L03T", "WAS-LX1", "WAS-LX1A", "WAS-LX2", "WAS-LX2J", "WAS-LX3", "WAS-TL10"};

    /**
     * Turns a quality tier into a concrete size from sizeList. A known tier first scans for an
     * exact width and height match, e.g. 960x720 for MEDIUM. Without one, it searches with the
     * tier's area (960*720 = 691200) as the upper bound, then with 1000000. The NULL tier goes
     * straight to the 1000000 bound.
     */
    private static Size getOptimal(final PreviewQuality cameraPreviewQuality, List<Size> sizeList) {
        Size size = null;
        if (cameraPreviewQuality != PreviewQuality.NULL) {
            // Index scan that stops at the first entry whose dimensions equal the tier's; null
            // entries are skipped.
            int i = 0;
            while (true) {
                int i2 = i;
                if (i2 >= sizeList.size()) {
                    break;
                } else if (sizeList.get(i2) != null && cameraPreviewQuality.w == sizeList.get(i2).getWidth() && cameraPreviewQuality.h == sizeList.get(i2).getHeight()) {
                    size = sizeList.get(i2);
                    KewlLiveLogger.log(TAG, "CameraPreviewSize 支持列表 getOptimal: for:  " + size.getWidth() + "   " + size.getHeight());
                    break;
                } else {
                    i = i2 + 1;
                }
            }
            if (size == null) {
                // The tier's area caps the search, so a HIGH tier without an exact 1280x720
                // accepts sizes up to 921600 pixels.
                size = getOptimalPreviewSize(sizeList, cameraPreviewQuality.w * cameraPreviewQuality.h);
                // Falls back to the wider 1000000-pixel bound if the tier-area search gives no
                // size.
                if (size == null) {
                    size = getOptimalPreviewSize(sizeList, 1000000);
                }
            }
        } else {
            // With no tier, any size from 300000 to 1000000 pixels competes on closeness to 4:3.
            size = getOptimalPreviewSize(sizeList, 1000000);
            if (size == null) {
                size = getOptimalPreviewSize(sizeList, 1000000);
            }
        }
        KewlLiveLogger.log(TAG, "CameraPreviewSizegetOptimal:  real  size:  " + size.getWidth() + "  " + size.getHeight());
        return size;
    }

    /**
     * Picks the size closest to 4:3 among those whose area lies between 300000 and maxSize. The
     * first list entry is the default, so it comes back unchanged when no size falls in the
     * window, for instance when maxSize is below 300000 or every size is smaller than 300000
     * pixels.
     */
    private static Size getOptimalPreviewSize(List<Size> sizes, int maxSize) {
        KewlLiveLogger.log(TAG, "CameraPreviewSizegetOptimalPreviewSize:  maxSize:  " + maxSize);
        double ASPECT_RATIO = 1.3333333333333333d;
        // Index 0 is the fixed lower area bound and index 1 the caller's upper bound; both ends
        // are inclusive.
        int[] mFiveInchRatio = new int[]{300000, maxSize};
        Size outputSize = sizes.get(0);
        if (outputSize != null) {
            KewlLiveLogger.log(TAG, "CameraPreviewSizegetOptimalPreviewSize:  getSize 0 :  " + outputSize.getWidth() + "   " + outputSize.getHeight());
        }
        // Any in-window size whose width-to-height ratio is under about 10001 scores below this
        // starting value and so replaces the default.
        int rRatio = 100000000;
        int area = 0;
        // Among sizes with an area in [300000, maxSize], take the one closest to 4:3, the larger one on ties
        for (Size size : sizes) {
            int tempArea = size.getWidth() * size.getHeight();
            if (tempArea >= mFiveInchRatio[0] && tempArea <= mFiveInchRatio[1]) {
                // The score is the distance from 4:3, scaled by 10000 and truncated. For example,
                // 960x720 scores 0, while 1280x720 and 1920x1080 both score about 4444. Because
                // the maths is done in float, ratios that differ by less than 0.0001 tie.
                int rTempRatio = (int) Math.abs((((float) size.getWidth()) / size.getHeight() - ((float) ASPECT_RATIO)) * 10000.0f);
                if (rTempRatio < rRatio) {
                    outputSize = size;
                    area = tempArea;
                    rRatio = rTempRatio;
                    continue;
                }
                // On an equal score the larger area wins: 640x480 and 960x720 both score 0, so
                // with maxSize at or above 691200 the result is 960x720.
                if (rTempRatio == rRatio && tempArea > area) {
                    outputSize = size;
                    area = tempArea;
                }
            }
        }
        if (outputSize != null) {
            KewlLiveLogger.log(TAG, "CameraPreviewSizegetOptimalPreviewSize:  outputsize:  " + outputSize.getWidth() + "   " + outputSize.getHeight());
        }
        // Trace with maxSize 921600 and sizes 1280x720, 960x720, 640x480, 320x240. 320x240 (76800)
        // is outside the window, and 960x720 beats 1280x720 (score 0 against 4444) and 640x480
        // (same score, larger area), so 960x720 is returned.
        return outputSize;
    }

    /**
     * Public entry. It returns the reported size exactly equal to cwidth by cheight when one
     * exists. Otherwise it delegates to the private overload with the suggested area, or with -1
     * when either dimension is 0 so the device tier decides.
     */
    public static Size getRealOptimalPreviewSize(Size[] outputSizes, int cwidth, int cheight) {
        //不支持这个尺寸,再选中，避免自己的尺寸与输出流尺寸不支持
        KewlLiveLogger.log(TAG, "getRealOptimalPreviewSize:  start:   sugWidth: " + cwidth + "  sugHeight:  " + cheight);
        // -1 is not above 10000, so the overload skips the area search and uses the CPU and model
        // lists.
        if (cwidth == 0 || cheight == 0) {
            return getRealOptimalPreviewSize(outputSizes, -1);
        }
        Size sugSize = null;
        // Arrays.asList gives a fixed-size list view backed by outputSizes, which the later
        // searches iterate.
        List<Size> mSizes = Arrays.asList(outputSizes);
        for (int i = 0; i < mSizes.size(); i++) {
            // Null entries are skipped, and both dimensions must match, so 720x1280 does not
            // satisfy a request for 1280x720.
            if (!(mSizes.get(i) == null || cwidth != mSizes.get(i).getWidth() || cheight != mSizes.get(i).getHeight())) {
                sugSize = mSizes.get(i);
                break;
            }
        }
        if (sugSize != null) {
            KewlLiveLogger.log(TAG, "getRealOptimalPreviewSize:  return size:   sizeWidth: " + sugSize.getWidth() + "  sizeHeight:  " + sugSize.getHeight());
            return sugSize;
        }
        // The product becomes the upper area bound: a 1280x720 request with no exact match
        // searches up to 921600 pixels. A product of 10000 or less, such as 100x100, goes to the
        // device lookup instead. A product from 10001 to 299999 leaves the window empty, so the
        // first reported size is returned.
        return getRealOptimalPreviewSize(outputSizes, cwidth * cheight);
    }

    /**
     * Resolves a size from a pixel budget or, when the budget is 10000 or below, from the device's
     * quality tier.
     */
    private static Size getRealOptimalPreviewSize(Size[] outputSizes, int targetPixel) {
    	// Cleared before the early return below, so a call that takes the budget path leaves both
    	// flags false.
    	isCludeMODEL = false;
    	isCludeCPU = false;
        List<Size> mSizes = Arrays.asList(outputSizes);
        if (targetPixel > 10000) {
            return getOptimalPreviewSize(mSizes, targetPixel);
        }
        // NULL remains when no list matches, which makes getOptimal search with the 1000000-pixel
        // bound.
        PreviewQuality cameraPreviewQuality = PreviewQuality.NULL;
        String cpuName = CpuInfo.getInstance().getHardware();
        // An empty hardware string skips all CPU lists and leads straight to the model lookup.
        if (!StringUtil.isEmpty(cpuName)) {
            KewlLiveLogger.log(TAG, "CameraPreviewSizegetRealOptimalPreviewSize:  使用CPUG过滤  cpuName:   " + cpuName);
            int i;
            // The loops do not break; within one list every match sets the same tier and flag, so
            // the outcome equals stopping at the first match.
            for (i = 0; i < mHighQ_CPU_List.length; i++) {
                if (mHighQ_CPU_List[i].equalsIgnoreCase(cpuName)) {
                    cameraPreviewQuality = PreviewQuality.HIGH;
                    isCludeCPU = true;
                }
            }
            // Each later list runs only while the tier is still NULL, which fixes the precedence
            // high, then medium, then low.
            if (cameraPreviewQuality == PreviewQuality.NULL) {
                for (i = 0; i < mMediumQ_CPU_List.length; i++) {
                    if (mMediumQ_CPU_List[i].equalsIgnoreCase(cpuName)) {
                        cameraPreviewQuality = PreviewQuality.MEDIUM;
                        isCludeCPU = true;
                    }
                }
            }
            if (cameraPreviewQuality == PreviewQuality.NULL) {
                for (i = 0; i < mLowQ_CPU_List.length; i++) {
                    if (mLowQ_CPU_List[i].equalsIgnoreCase(cpuName)) {
                        cameraPreviewQuality = PreviewQuality.LOW;
                        isCludeCPU = true;
                    }
                }
            }
        }
        // Build.MODEL is used only when the CPU lookup produced no tier, whether the hardware name
        // was empty or simply unlisted.
        if (cameraPreviewQuality == PreviewQuality.NULL) {
            String model = Build.MODEL;
            KewlLiveLogger.log(TAG, "CameraPreviewSizegetRealOptimalPreviewSize:  使用MODEL过滤  model:   " + model);
            int j;
            for (j = 0; j < mBetterQ_MODEL_List.length; j++) {
                if (mBetterQ_MODEL_List[j].equalsIgnoreCase(model)) {
                    cameraPreviewQuality = PreviewQuality.HIGH;
                    isCludeMODEL = true;
                }
            }
            if (cameraPreviewQuality == PreviewQuality.NULL) {
                for (j = 0; j < mMediumQ_MODEL_List.length; j++) {
                    if (mMediumQ_MODEL_List[j].equalsIgnoreCase(model)) {
                        cameraPreviewQuality = PreviewQuality.MEDIUM;
                        isCludeMODEL = true;
                    }
                }
            }
            if (cameraPreviewQuality == PreviewQuality.NULL) {
                for (j = 0; j < mLowQ_MODEL_List.length; j++) {
                    if (mLowQ_MODEL_List[j].equalsIgnoreCase(model)) {
                        cameraPreviewQuality = PreviewQuality.LOW;
                        isCludeMODEL = true;
                    }
                }
            }
        }
        KewlLiveLogger.log(TAG, "CameraPreviewSizegetRealOptimalPreviewSize: cameraPreviewQuality:   " + cameraPreviewQuality);
        // getOptimal receives the tier, NULL included, and the same view of outputSizes.
        return getOptimal(cameraPreviewQuality, mSizes);
    }

    /**
     * Quality tiers with their target preview resolutions; NULL(0, 0) marks that no list matched
     * and is tested by identity, not by its dimensions.
     */
    public enum PreviewQuality {
        HIGH(1280, 720),
        MEDIUM(960, 720),
        LOW(640, 480),
        NULL(0, 0);
        
        /**
         * getOptimal reads w and h both for the exact-match scan and, multiplied, as the area
         * bound of the fallback search.
         */
        public int w = 0;
        public int h = 0;

        private PreviewQuality(int w, int h) {
            this.w = w;
            this.h = h;
        }

        @Override
        public String toString() {
            // Used when the chosen tier is logged, printing width and height such as "960   720"
            // for MEDIUM.
            return this.w + "   " + this.h;
        }
    }
}
