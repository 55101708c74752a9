package cn.zenbedex.android.core.device;

import android.content.Context;
import android.os.Build;

import cn.zenbedex.android.core.device2.EmulatorCheck;
import cn.zenbedex.android.core.device2.SystemInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * The device profile the collector uploads: read once from the context; code 233 means it was read.
 */
public class DeviceInfoProvider {
    public static final int CODE_COLLECTED = 233;
    public static final int CODE_NO_CONTEXT = -1;
    public static final int CODE_FAILED = -2;

    private final JSONObject profile = new JSONObject();
    private int code;

    private DeviceInfoProvider(Context context) {
        if (context == null) {
            code = CODE_NO_CONTEXT;
            return;
        }
        try {
            profile.put("os", "Android");
            profile.put("osVersion", Build.VERSION.RELEASE);
            profile.put("sdkInt", Build.VERSION.SDK_INT);
            profile.put("brand", Build.BRAND);
            profile.put("model", Build.MODEL);
            profile.put("app", DeviceInfo2.getPackageNameAndVersion(context));
            profile.put("emulator", EmulatorCheck.isEmulator());
            profile.put("debuggable", SystemInfo.isDebuggable(context));
            code = CODE_COLLECTED;
        } catch (JSONException e) {
            code = CODE_FAILED;
        }
    }

    public static DeviceInfoProvider create(Context context) {
        return new DeviceInfoProvider(context);
    }

    public int getCode() {
        return code;
    }

    public void setExtra(String extra) {
        try {
            profile.put("source", extra);
        } catch (JSONException ignored) {
        }
    }

    public byte[] getPayload() {
        return code == CODE_COLLECTED ? profile.toString().getBytes(StandardCharsets.UTF_8) : null;
    }

    /** The profile as text, at most maxCount characters. */
    public String getProfile(int maxCount) {
        String text = code == CODE_COLLECTED ? profile.toString() : "";
        return maxCount >= 0 && text.length() > maxCount ? text.substring(0, maxCount) : text;
    }
}
