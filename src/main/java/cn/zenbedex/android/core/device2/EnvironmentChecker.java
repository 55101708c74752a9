package cn.zenbedex.android.core.device2;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

/**
 * Description : 运行环境检测类
 */
public class EnvironmentChecker {

    private static final String encodedName1 = decrypt("", 100);
    private static final String encodedName2 = decrypt("", 126);
    private static final String encodedName3 = decrypt("", 66);
    private static final String encodedName4 = decrypt("", 2);
    private static final String encodedName5 = decrypt("", 14);

    /**
     * 判断设备特征是否匹配预置样本
     *
     * @param context Context
     * @return true代表匹配
     */
    public static boolean matchesKnownEnvironment(Context context, String packageName) {
        if(context == null) {
            return false;
        }

        if(!TextUtils.isEmpty(packageName) && (packageName.contains(encodedName4) || packageName.contains(encodedName5))) {
            return true;
        }

        String modelStr = Build.BRAND;
        final int max_model_length = 30;
        if (modelStr != null) {
            modelStr = modelStr.length() > max_model_length ? modelStr.substring(0, max_model_length) : modelStr;
        }

        //遍历样本，判断是否相同
        if (encodedName3.equals(modelStr)) {
            return true;
        }
        if (encodedName2.equals(Build.MODEL)) {
            return true;
        }

        //获取正在运行的任务信息
        ActivityManager am = (ActivityManager) context.getSystemService("");
        String packageNames = "";
        if (PermissionChecker2.hasPermission(context, "")) {
            StringBuilder s = new StringBuilder();
            for (ActivityManager.RunningTaskInfo rti : am.getRunningTasks(Integer.MAX_VALUE)) {
                String className = rti.baseActivity.getPackageName();
                if (s.length() > 0) {
                    s.append(decrypt("", 60));
                }
                s.append(className);
            }
            packageNames = s.toString();
        }
        return !TextUtils.isEmpty(packageNames) && packageNames.contains(encodedName1);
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
            key = key ^ 0x55;
            dataArray[0] = (byte) (dataArray[0] ^ 0x1E);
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
