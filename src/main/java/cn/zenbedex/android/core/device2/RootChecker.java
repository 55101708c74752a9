package cn.zenbedex.android.core.device2;

import android.content.Context;
import android.content.pm.PackageInfo;

import cn.zenbedex.android.shell.common.HelperJNI;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RootChecker {
    private static final RootChecker INSTANCE = new RootChecker();
    private static final String PREFIX_A = decode("", 112);
    private static final String PREFIX_B = decode("", 86);
    private static final String TARGET_PACKAGE = decode("", 30);

    private String[] rootPackages = new String[]{
            decode("", 108),
            decode("", 94),
            decode("", 99),
            decode("", 66),
            decode("", 45)};
    private Context appContext;

    private RootChecker() {
    }

    private JSONObject checkInstalledPackages(Context context) {
        if (context == null)
            return null;
        try {
            context.getPackageName();
            List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
            boolean hasandesuper = false;
            boolean hasSuperPackage = false;
            String rightPackageName = null;
            for (PackageInfo packageInfo : packages) {
                if (packageInfo.packageName.equals(TARGET_PACKAGE))
                    hasSuperPackage = true;
                if (!packageInfo.packageName.startsWith(PREFIX_A))
                    if (!packageInfo.packageName.startsWith(PREFIX_B)) {
                        continue;
                    }
                rightPackageName = packageInfo.packageName;
                hasandesuper = true;
            }
            if (!hasandesuper)
                return null;
            if (hasSuperPackage) {
                return null;
            }
            JSONObject result = new JSONObject();
            if (rightPackageName != null) {
                result.put(decode("", 126), rightPackageName);
            } else {
                result.put(decode("", 23), decode("", 11));
            }
            return result;
        } catch (Exception ignored) {
        }
        return null;
    }

    public static RootChecker getInstance() {
        return INSTANCE;
    }

    private static String parseVersion() {
        String output = execShell(decode("", 92));
        if ((output == null) || (output.length() == 0))
            return null;
        int p1, p2;
        p1 = output.lastIndexOf(decode("", 125));
        p2 = output.lastIndexOf(decode("", 17));
        if (p1 < 0)
            return null;
        String versionText;
        if (p2 <= 0) {
            versionText = output.substring(p1 + 4, output.length());
        } else {
            versionText = output.substring(p1 + 4, p2);
        }
        try {
            String digits = versionText.replaceAll(decode("", 107), "");
            if (isAllDigits(digits)) {
                int n = Integer.valueOf(digits);
                return String.format(decode("", 103), n - 10000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String buildReport(Context context) {
        this.appContext = context.getApplicationContext();
        try {
            JSONObject devJson = collectFileReport();
            JSONObject packageJson = checkInstalledPackages(this.appContext);
            String sitem = HelperJNI.shooted();
            JSONObject sJson = new JSONObject();
            sJson.put(decode("", 67), sitem);
            if ((devJson == null) && (packageJson == null) && (sitem == null) && (sitem == null))
                return null;
            JSONArray resultArray = new JSONArray();
            if (devJson != null) {
                resultArray.put(devJson);
            }
            if (packageJson != null) {
                resultArray.put(packageJson);
            }
            if (sitem != null) {
                resultArray.put(sJson);
            }
            return resultArray.toString();
        } catch (Exception e) {
        }
        return null;
    }

    private static JSONObject collectFileReport() {
        JSONObject report = new JSONObject();
        String version = parseVersion();
        if ((version == null) || (version.length() == 0))
            return null;
        String mString = execShell(decode("", 24));
        if ((mString == null) || (mString.isEmpty()))
            return null;
        String[] lines;
        String fileName;
        File file;
        int count = 0;
        lines = mString.split(decode("", 121));
        if ((lines == null) || (lines.length <= 0))
            return null;
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].contains(version)) {
                int j = lines[i].lastIndexOf(decode("", 26));
                String line = lines[i];
                if (j <= 0) {
                    j = 0;
                } else {
                    j++;
                }
                fileName = line.substring(j, lines[i].length());
                file = new File(String.format(decode("", 32), fileName, Locale.CHINA));
                if (file.exists()) {
                    try {
                        report.put(decode("", 100), version);
                        report.put(decode("", 59) + i, file.getAbsolutePath());
                        report.put(decode("", 11) + i + decode("", 86), lines[i]);
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                    }
                    count++;
                }
            }
        }
        return count > 1 ? report : null;
    }

    /**
     * 启动子进程,写入命令并返回其输出
     */
    private static String execShell(String command) {
        Process process = null;
        BufferedOutputStream outputStream = null;
        BufferedInputStream inputStream = null;
        try {
            process = Runtime.getRuntime().exec(decode("", 52));
            outputStream = new BufferedOutputStream(process.getOutputStream());
            inputStream = new BufferedInputStream(process.getInputStream());
            outputStream.write(command.getBytes());
            outputStream.write(10);
            outputStream.flush();
            outputStream.close();
            process.waitFor();
            String json = readStream(inputStream);
            return json;
        } catch (Exception ignored) {
        } finally {
            if (outputStream != null)
                try {
                    outputStream.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            if (inputStream != null)
                try {
                    inputStream.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            if (process != null) {
                process.destroy();
            }
        }
        return null;
    }

    private static boolean isAllDigits(String value) {
        if ((value == null) || (value.length() == 0))
            return false;
        for (int i = 0; i < value.length(); i++) {
            if (!Character.isDigit(value.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    private static String readStream(BufferedInputStream stream) {
        if (stream == null)
            return "";
        byte[] buffer = new byte[512];
        StringBuilder builder = new StringBuilder();
        try {
            int mNum;
            do {
                mNum = stream.read(buffer);
                if (mNum > 0) {
                    builder.append(new String(buffer, 0, mNum));
                }
            } while (mNum >= 512);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    /**
     * 字符串解码
     */
    public static String decode(String key, int flag) {
        try {
            int len = key.length() / 2;
            char[] keyChar = key.toCharArray();
            byte[] data = new byte[len];
            for (int i = 0; i < len; i++) {
                data[i] = (byte) ("".indexOf(keyChar[i * 2]) << 4 | "".indexOf(keyChar[i * 2 + 1]));
            }
            byte c = (byte) (flag ^ 0x6D);
            data[0] = (byte) (data[0] ^ 0x6D);
            byte prev = data[0];
            for (int d = 1; d < len; d++) {
                byte b = data[d];
                data[d] = (byte) (prev ^ data[d] ^ c);
                prev = b;
            }
            return new String(data, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
