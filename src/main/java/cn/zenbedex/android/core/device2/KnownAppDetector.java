package cn.zenbedex.android.core.device2;

import android.content.pm.PackageManager;

/**
 * Description : 已安装应用检测器
 */
public class KnownAppDetector {

    private static final String encodedName1 = decrypt("", 86);
    private static final String encodedName2 = decrypt("", 14);
    private static final String encodedName3 = decrypt("", 86);
    private static final String encodedName4 = decrypt("", 124);
    private static final String encodedName5 = decrypt("", 102);

    private static final String[] knownPackages = {
            encodedName1,
            encodedName2,
            encodedName3,
            encodedName4,
            encodedName5};

    /**
     * 至少安装了其中3个包时返回true
     */
    public static boolean hasKnownApps(PackageManager pm) {
        int count = 0;
        for (String p : knownPackages) {
            if (SystemInfo.getPackageInfoSafe(pm, p) != null) {
                count++;
            }
        }
        return count >= 3;
    }

    /**
     * 解码混淆字符串
     */
    public static String decrypt(String input, int key) {
        try {

            String allowed = "";
            int tempLength = input.length();
            int dataArrayLength = tempLength / 2;
            char tempCharArray[] = input.toCharArray();
            byte dataArray[] = new byte[dataArrayLength];
            for (int idx = 0; idx < dataArrayLength; idx++) {
                dataArray[idx] = (byte) ((allowed.indexOf(tempCharArray[idx * 2]) << 4) | allowed.indexOf(tempCharArray[idx * 2 + 1]));
            }
            key = key ^ 0x22;
            dataArray[0] = (byte) (dataArray[0] ^ 0x40);
            byte last = dataArray[0];
            byte temp;
            for (int idx = 1; idx < dataArray.length; idx++) {
                temp = dataArray[idx];
                dataArray[idx] = (byte) (dataArray[idx] ^ last ^ key);
                last = temp;
            }
            return new String(dataArray, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
