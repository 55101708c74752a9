package cn.zenbedex.android.core.collector;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.view.Display;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

public class ReflectionCheck {

    public static String log = "";
    public static final List checks = new ArrayList<>();
    private Map callSites = new HashMap<>();
    public Class[] paramTypes;
    public int index;
    public String className;
    public String methodName;

    static {
        
        checks.add(new ReflectionCheck(0, android.provider.Settings.System.class.getName(), decodeString("", 21), new Class[]{ContentResolver.class, String.class}));

        
        checks.add(new ReflectionCheck(1, SharedPreferences.Editor.class.getName(), decodeString("", 76), new Class[]{String.class, String.class}));

        
        checks.add(new ReflectionCheck(3, TelephonyManager.class.getName(), decodeString("", 25), new Class[0]));

        
        checks.add(new ReflectionCheck(4, TelephonyManager.class.getName(), decodeString("", 23), new Class[0]));

        
        checks.add(new ReflectionCheck(5, TelephonyManager.class.getName(), decodeString("", 9), new Class[0]));

        
        checks.add(new ReflectionCheck(6, TelephonyManager.class.getName(), decodeString("", 26), new Class[0]));

        
        checks.add(new ReflectionCheck(7, TelephonyManager.class.getName(), decodeString("", 60), new Class[0]));

        
        checks.add(new ReflectionCheck(8, TelephonyManager.class.getName(), decodeString("", 56), new Class[0]));

        
        checks.add(new ReflectionCheck(9, TelephonyManager.class.getName(), decodeString("", 80), new Class[0]));

        
        checks.add(new ReflectionCheck(10, TelephonyManager.class.getName(), decodeString("", 67), new Class[0]));

        
        checks.add(new ReflectionCheck(11, TelephonyManager.class.getName(), decodeString("", 91), new Class[0]));

        
        checks.add(new ReflectionCheck(12, TelephonyManager.class.getName(), decodeString("", 11), new Class[0]));

        
        checks.add(new ReflectionCheck(13, TelephonyManager.class.getName(), decodeString("", 113), new Class[0]));

        
        checks.add(new ReflectionCheck(14, TelephonyManager.class.getName(), decodeString("", 40), new Class[0]));

        
        checks.add(new ReflectionCheck(15, WifiInfo.class.getName(), decodeString("", 32), new Class[0]));

        
        checks.add(new ReflectionCheck(16, WifiInfo.class.getName(), decodeString("", 89), new Class[0]));

        
        checks.add(new ReflectionCheck(17, WifiInfo.class.getName(), decodeString("", 10), new Class[0]));

        
        checks.add(new ReflectionCheck(18, WifiInfo.class.getName(), decodeString("", 5), new Class[0]));

        
        checks.add(new ReflectionCheck(19, WifiManager.class.getName(), decodeString("", 26), new Class[0]));

        
        checks.add(new ReflectionCheck(20, WifiManager.class.getName(), decodeString("", 43), new Class[0]));

        
        checks.add(new ReflectionCheck(21, WifiManager.class.getName(), decodeString("", 11), new Class[0]));

        
        checks.add(new ReflectionCheck(22, java.net.NetworkInterface.class.getName(), decodeString("", 44), new Class[0]));

        
        checks.add(new ReflectionCheck(23, Proxy.class.getName(), decodeString("", 24), new Class[]{Context.class}));

        
        checks.add(new ReflectionCheck(24, Proxy.class.getName(), decodeString("", 53), new Class[]{Context.class}));

        
        checks.add(new ReflectionCheck(25, System.class.getName(), decodeString("", 53), new Class[]{String.class}));

        
        checks.add(new ReflectionCheck(26, PackageManager.class.getName(), decodeString("", 3), new Class[]{String.class}));

        
        checks.add(new ReflectionCheck(27, PackageManager.class.getName(), decodeString("", 87), new Class[]{String.class,int.class}));

        
        checks.add(new ReflectionCheck(28, PackageManager.class.getName(), decodeString("", 67), new Class[]{int.class}));

        
        checks.add(new ReflectionCheck(29, java.io.File.class.getName(), decodeString("", 7), new Class[0]));

        
        checks.add(new ReflectionCheck(30, ActivityManager.class.getName(), decodeString("", 27), new Class[]{int.class}));

        
        checks.add(new ReflectionCheck(31, ComponentName.class.getName(), decodeString("", 77), new Class[0]));

        
        checks.add(new ReflectionCheck(32, java.lang.reflect.Modifier.class.getName(), decodeString("", 0), new Class[]{int.class}));

        
        checks.add(new ReflectionCheck(33, android.os.Debug.class.getName(), decodeString("", 109), new Class[0]));

        
        checks.add(new ReflectionCheck(34, android.os.Process.class.getName(), decodeString("", 59), new Class[0]));

        
        checks.add(new ReflectionCheck(35, TimeZone.class.getName(), decodeString("", 85), new Class[0]));

        
        checks.add(new ReflectionCheck(36, TimeZone.class.getName(), decodeString("", 78), new Class[0]));

        
        checks.add(new ReflectionCheck(37, Locale.class.getName(), decodeString("", 0), new Class[0]));

        
        checks.add(new ReflectionCheck(38, Intent.class.getName(), decodeString("", 25), new Class[]{String.class}));

        if (android.os.Build.VERSION.SDK_INT < 28) {

        
            checks.add(new ReflectionCheck(39, Intent.class.getName(), decodeString("", 63), new Class[]{String.class}));

        
            checks.add(new ReflectionCheck(2, decodeString("", 78), decodeString("", 36), new Class[]{String.class, String.class}));

        
            checks.add(new ReflectionCheck(63, decodeString("", 120), decodeString("", 96), new Class[]{String.class}));

        }

        
        checks.add(new ReflectionCheck(40, Intent.class.getName(), decodeString("", 66), new Class[]{String.class, boolean.class}));

        
        checks.add(new ReflectionCheck(41, Intent.class.getName(), decodeString("", 10), new Class[]{String.class, byte.class}));

        
        checks.add(new ReflectionCheck(42, Intent.class.getName(), decodeString("", 45), new Class[]{String.class, short.class}));

        
        checks.add(new ReflectionCheck(43, Intent.class.getName(), decodeString("", 114), new Class[]{String.class, char.class}));

        
        checks.add(new ReflectionCheck(44, Intent.class.getName(), decodeString("", 48), new Class[]{String.class, int.class}));

        
        checks.add(new ReflectionCheck(45, Intent.class.getName(), decodeString("", 68), new Class[]{String.class, long.class}));

        
        checks.add(new ReflectionCheck(46, Intent.class.getName(), decodeString("", 66), new Class[]{String.class, float.class}));

        
        checks.add(new ReflectionCheck(47, Intent.class.getName(), decodeString("", 35), new Class[]{String.class, double.class}));

        
        checks.add(new ReflectionCheck(48, Intent.class.getName(), decodeString("", 43), new Class[]{String.class}));

        
        checks.add(new ReflectionCheck(49, Display.class.getName(), decodeString("", 84), new Class[0]));

        
        checks.add(new ReflectionCheck(50, Display.class.getName(), decodeString("", 65), new Class[0]));

        
        checks.add(new ReflectionCheck(51, android.bluetooth.BluetoothAdapter.class.getName(), decodeString("", 41), new Class[0]));

        
        checks.add(new ReflectionCheck(52, android.provider.Settings.Secure.class.getName(), decodeString("", 118), new Class[]{ContentResolver.class, String.class}));

        
        checks.add(new ReflectionCheck(53, ActivityManager.class.getName(), decodeString("", 98), new Class[]{ActivityManager.MemoryInfo.class}));

        
        checks.add(new ReflectionCheck(54, android.os.StatFs.class.getName(), decodeString("", 61), new Class[0]));

        
        checks.add(new ReflectionCheck(55, android.os.StatFs.class.getName(), decodeString("", 83), new Class[0]));

        
        checks.add(new ReflectionCheck(56, android.os.StatFs.class.getName(), decodeString("", 63), new Class[0]));

        
        checks.add(new ReflectionCheck(57, android.os.StatFs.class.getName(), decodeString("", 57), new Class[0]));

        
        checks.add(new ReflectionCheck(58, android.os.StatFs.class.getName(), decodeString("", 51), new Class[0]));

        
        checks.add(new ReflectionCheck(59, android.os.StatFs.class.getName(), decodeString("", 111), new Class[0]));

        
        checks.add(new ReflectionCheck(60, Location.class.getName(), decodeString("", 90), new Class[0]));

        
        checks.add(new ReflectionCheck(61, Location.class.getName(), decodeString("", 75), new Class[0]));

        
        checks.add(new ReflectionCheck(62, InetAddress.class.getName(), decodeString("", 62), new Class[0]));


        
        checks.add(new ReflectionCheck(64, LocationManager.class.getName(), decodeString("", 115), new Class[]{String.class}));

    }

    public ReflectionCheck(int index, String className,
                            String methodName, Class[] paramTypes) {
        this.index = index;
        this.className = className;
        this.methodName = methodName;
        this.paramTypes = paramTypes;

    }

    public static void scanReflectedMethods() {
        try {
            for (Object c : checks) {
                ReflectionCheck check = (ReflectionCheck) c;
                // Get the reflected class and method.

                Class<?> clazz = Class.forName(check.className);

                Method method = clazz.getDeclaredMethod(check.methodName, check.paramTypes);
                if ((method.getModifiers() & Modifier.NATIVE) != 0 && (!decodeString("", 0).equals(check.methodName))) {
                    log += check.methodName + "";
                }
            }

        } catch (Exception e) {
        }
    }

    // Stack scan - check the app stack for unusual / unexpected native calls.
    public static void scanStackForNatives() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        if (stack != null) {
            for (int ix = 0; ix < stack.length - 1; ix++) {
                String method = stack[ix].getMethodName();
                String clazz = stack[ix].getClassName();
                if (method != null) {
                    if (method.equals(stack[ix + 1].getMethodName())) {
                        if (clazz.equals(stack[ix + 1].getClassName())) {
                            if (stack[ix + 1].isNativeMethod()) {


                                if (!clazz.contains(decodeString("", 76)))
                                // 'method' is invoked by a native method of the same class and name.
                                    log += decodeString("", 8) + clazz + decodeString("", 108) + method;
                            }
                        }
                    }
                }
            }
        }
    }

    public String toString() {
        return new JSONObject(callSites).toString();
    }

    public void clear() {
        callSites.clear();
    }

    public void addIndex(String method, int index) {
        if (callSites.containsKey(method))
            ((List) callSites.get(method)).add(index);
        else {
            List list = new ArrayList();
            list.add(index);
            callSites.put(method, list);
        }
    }

    public ReflectionCheck() {
    }


    public static String decodeString(String asciiToDecode, int key) {
        try {
            int len = asciiToDecode.length() / 2;
            char[] cs = asciiToDecode.toCharArray();
            byte[] dest = new byte[len];
            for (int i = 0; i < len; i++) {
                dest[i] = (byte) (("").indexOf(cs[i * 2]) << 4 | ("")
                        .indexOf(cs[i * 2 + 1]));
            }


            byte k = (byte) (key ^ 0x71);

            dest[0] = (byte) (dest[0] ^ 0x21);
            byte lm = dest[0];
            for (int i = 1; i < dest.length; i++) {
                byte oldCipherByte = dest[i];
                dest[i] = (byte) (dest[i] ^ lm ^ k);
                lm = oldCipherByte;
            }
            String des = new String(dest, "");

            return des;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public static int indexOfCheck(String logStr) {
        for (Object c : checks) {
            ReflectionCheck check = (ReflectionCheck) c;
            if (logStr.contains(check.className) && logStr.contains(check.methodName) && logStr.contains(joinTypeNames(check.paramTypes))) {
                return check.index;
            }
        }
        return -1;
    }

    private static String joinTypeNames(Class[] paramTypes){
        StringBuilder sb = new StringBuilder();
        for (Class c:paramTypes){
            if (sb.length()>0)
                sb.append(decodeString("", 112));
            sb.append(c.getName());
        }
        return sb.toString();
    }
}
