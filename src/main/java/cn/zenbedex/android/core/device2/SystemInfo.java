package cn.zenbedex.android.core.device2;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * 用于读取系统(Android OS)级别信息
 * 
 *
 */
public class SystemInfo {

	/**
	 * 用于IO命令读取
	 */
	public static String execCommand(String command) {
		StringBuilder sb = new StringBuilder();
		if (NetworkUtils.isBlank(command)) return sb.toString();
		
		Process process = null;
		try {
			process = Runtime.getRuntime().exec(command);
			BufferedReader br = new BufferedReader(new InputStreamReader(
					process.getInputStream(),
					decode("", 16)));
			String line;
			while ((line = br.readLine()) != null) {
				if (!NetworkUtils.isBlank(line)) {
					if (sb.length() > 0) {
						sb.append(decode("", 15));	// 行之间的分隔符
					}
					sb.append(line);
				}
			}
		} catch (IOException e) {
		} finally {
			if (process != null) {
				try {
					process.waitFor();
				} catch (InterruptedException e) {
					process.destroy();
				}
			}
		}
		return sb.toString();
	}
	
	public static PackageInfo getPackageInfoSafe(PackageManager packageManager, String packageName) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = packageManager.getPackageInfo(packageName, 0);
		} catch (Exception e) {
		}
		return packageInfo;
	}

	/**
	 * 用于读取指定网络接口的硬件地址
	 */
	@TargetApi(Build.VERSION_CODES.M)
	public static String getMacAddress() {
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M) {
			try {
				List<NetworkInterface> allNetInterfaces = Collections
						.list(NetworkInterface.getNetworkInterfaces());
				for (NetworkInterface netInterface : allNetInterfaces) {
					if (netInterface.getName().equalsIgnoreCase(decode("", 43))) {
						byte[] bytes = netInterface.getHardwareAddress();
						if (bytes == null) {
							return "";
						}
						StringBuilder mHardWareAddress = new StringBuilder();
						for (byte b : bytes) {
							mHardWareAddress.append(String.format(decode("", 56), b));
						}
						// 移除末尾的分隔符
						if (mHardWareAddress.length() > 0) {
							mHardWareAddress.deleteCharAt(mHardWareAddress.length() - 1);
						}
						return mHardWareAddress.toString().toLowerCase();
					}
				}
			} catch (Exception e) {
			}
		}
		return "";
	}

	public static boolean isDebuggable(Context context) {
		return (context.getApplicationInfo() != null)
				&& 0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
	}
	
	public static String decode(String hex, int key) {

        try {
        	int length = hex.length() / 2;
        	char[] chars = hex.toCharArray();
        	byte[] bytes = new byte[length];

        	for (int i = 0; i < length; i++)
        		bytes[i] = (byte) ("".indexOf(chars[i * 2]) << 4 | "".indexOf(chars[i * 2 + 1]));

        	byte mask = (byte) (key ^ 0x0039);
        	bytes[0] ^= 0x005a;
        	byte previous = bytes[0];

        	for (int i = 1, current; i < length; i++) {
        		current = bytes[i];
        		bytes[i] = (byte) (previous ^ bytes[i] ^ mask);
        		previous = (byte) current;
        	}

        	return new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
