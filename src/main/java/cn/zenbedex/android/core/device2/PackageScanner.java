package cn.zenbedex.android.core.device2;

import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Description : 软件包扫描类
 */
public class PackageScanner {

    private static final String encodedName1 = decrypt("", 116);
    private static final String encodedName2 = decrypt("", 83);
    private static final String encodedName3 = decrypt("", 59);
    private static final String encodedName4 = decrypt("", 45);
    private static final String encodedName5 = decrypt("", 11);
    private static final String encodedName6 = decrypt("", 73);
    private static final String encodedName7 = decrypt("", 121);
    private static final String encodedName8 = decrypt("", 39);
    private static final String encodedName9 = decrypt("", 112);
    private static final String encodedName10 = decrypt("", 72);
    private static final String encodedName11 = decrypt("", 104);
    private static final String encodedName12 = decrypt("", 60);

    private List packageNames = null;

    private static final PackageScanner instance = new PackageScanner();

    private PackageScanner() {
        packageNames = new ArrayList();
        packageNames.add(encodedName1);
        packageNames.add(encodedName2);
        packageNames.add(encodedName3);
        packageNames.add(encodedName4);
        packageNames.add(encodedName5);
        packageNames.add(encodedName6);
        packageNames.add(encodedName7);
        packageNames.add(encodedName8);
        packageNames.add(encodedName9);
        packageNames.add(encodedName10);
        packageNames.add(encodedName11);
        packageNames.add(encodedName12);
    }

    public static PackageScanner getInstance() {
        return instance;
    }

    /**
     * 返回已安装包在列表中的下标（JSON数组字符串）
     */
    public String scan(PackageManager pm) {
        int size;
        int i;
        JSONArray result;
        result = new JSONArray();
        if (packageNames != null) {
            size = packageNames.size();
            for (i = 0; i < size; i++) {
                if (SystemInfo.getPackageInfoSafe(pm, (String) packageNames.get(i)) != null) {
                    result.put(i);
                }
            }
        }
        return result.toString();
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
            key = key ^ 0x38;
            dataArray[0] = (byte) (dataArray[0] ^ 0x49);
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
