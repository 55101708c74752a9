package cn.zenbedex.android.core.device2;

import android.text.TextUtils;

/**
 * Description : 标记检测类
 */
public class MarkerChecker {
    private static final String encodedName1 = decrypt("", 69);

    public static boolean containsMarker(String marker) {
        return !TextUtils.isEmpty(marker) && marker.contains(encodedName1);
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
            key = key ^ 0x6C;
            dataArray[0] = (byte) (dataArray[0] ^ 0x2D);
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
