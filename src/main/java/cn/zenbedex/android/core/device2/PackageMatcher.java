package cn.zenbedex.android.core.device2;

import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * Description : 已安装软件包匹配类
 */
public class PackageMatcher {

    private static final String encodedName2 = decrypt("", 51);
    private static final String encodedName1 = decrypt("", 44);

    /**
     * 判断是否有目标app
     *
     * @param pm          PackageManager
     * @param cGraceFully 待匹配的字符串
     * @return true表示匹配
     */
    public static boolean matches(PackageManager pm, String cGraceFully) {
        return SystemInfo.getPackageInfoSafe(pm, encodedName2) != null ||
                (!TextUtils.isEmpty(cGraceFully) && cGraceFully.contains(encodedName1));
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
            key = key ^ 0x3D;
            dataArray[0] = (byte) (dataArray[0] ^ 0x6C);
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
