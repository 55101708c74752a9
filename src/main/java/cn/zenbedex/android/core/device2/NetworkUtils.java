package cn.zenbedex.android.core.device2;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description : 网络工具类
 */
public class NetworkUtils {

    private static final Pattern pattern = Pattern.compile(decrypt("", 65));

    /**
     * 前缀转换成子网掩码
     */
    public static String prefixToNetmask(int prefix) {
        int mask = 0xffffffff << (32 - prefix);
        int partMask;
        partMask = (mask >> 24) & 0xff;
        String maskString = partMask + decrypt("", 93);
        partMask = (mask >> 16) & 0xff;
        maskString += partMask + decrypt("", 11);
        partMask = (mask >> 8) & 0xff;
        maskString += partMask + decrypt("", 95);
        partMask = mask & 0xff;
        maskString += partMask;
        return maskString;
    }

    /**
     * 输入一个int型的ip值，输出String类型的ip值
     *
     * @param ip ip address in a integer type
     * @return ip address in a String type
     */
    public static String intToIp(int ip) {
        String IpString;
        int idx = ip & 0xFF;
        IpString = idx + decrypt("", 53);
        idx = (ip >> 8) & 0xFF;
        IpString += idx + decrypt("", 6);
        idx = (ip >> 16) & 0xFF;
        IpString += idx + decrypt("", 81);
        idx = (ip >> 24) & 0xFF;
        IpString += idx;
        return IpString;
    }


    /**
     * 判断字符串是否完整匹配预置的正则
     *
     * @param address 待匹配的字符串
     * @return 是否匹配
     */
    public static boolean matchesPattern(String address) {
        Matcher matcher = pattern.matcher(address);
        return matcher.matches();
    }


    public static String bytesToHex(byte[] bytes) {
        if (null != bytes) {
            StringBuffer sb = new StringBuffer(bytes.length);
            for (byte b : bytes) {
                String hex = Integer.toHexString(b & 0xFF);
                if (hex.length() == 1) {
                    sb.append(decrypt("", 120));
                    sb.append(hex);
                } else {
                    sb.append(hex);
                }
                sb.append(decrypt("", 88));
            }

            return String.valueOf(sb.substring(0, sb.length() - 1));
        }
        return "";
    }

    /**
     * 字符串是否为空
     *
     * @param str The str to be checked
     * @return Whether the str is null, or str's length is zero, or str is all white spaces
     */
    public static boolean isBlank(String str) {
        return null == str || "".equals(str.trim()) || str.length() == 0;
    }

    /**
     * 字符串数组是否为空
     *
     * @param strs The array to be checked
     * @return Whether the array is null, or all elements of the array are null or empty
     */
    public static boolean allBlank(String... strs) {
        if (null == strs) {
            return true;
        }

        for (String str : strs) {
            if (null != str && !"".equals(str) && str.length() > 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * 字符串分割
     */
    public static List split(String str, String spe) {
        List list = new ArrayList();
        boolean loopFlag = true;
        if (null == str || str.length() == 0) {
            return list;
        }
        if (null == spe || spe.length() == 0) {
            ((ArrayList) list).add(str);
            return list;
        }
        if (str.equals(spe)) {
            return list;
        }
        while (loopFlag) {
            int nPos = str.indexOf(spe);
            if (nPos == -1) {
                String tmpStr = str;
                if (!isBlank(tmpStr)) {
                    ((ArrayList) list).add(tmpStr);
                }
                return list;
            }
            if (nPos == 0) {
                String tmpStr = str;
                str = tmpStr.substring(nPos + spe.length());
                continue;
            } else if (nPos >= 1) {
                String tmpStr = str;
                String cell = str.substring(0, nPos);
                str = tmpStr.substring(nPos + spe.length());
                ((ArrayList) list).add(cell);
            }
        }
        return list;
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
            key = key ^ 0xD;
            dataArray[0] = (byte) (dataArray[0] ^ 0x44);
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
