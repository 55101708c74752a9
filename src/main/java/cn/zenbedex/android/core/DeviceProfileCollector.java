/*
 * Runs one device-profiling round and turns its outcome into a report string. collectProfile
 * copies its arguments into the static RuntimeConfig, binds HelperJNI to the context, may register
 * sensor listeners, builds a payload with DeviceInfoProvider and posts it with HttpUtil to a host
 * chosen from the configured URLs. The JSON reply sets the instance fields success, hasError,
 * responseToken and failureBody and the shared FMAgent.mStatus. In its finally block
 * collectProfile counts the latch down, unregisters the sensors and passes buildReport's result to
 * any FMAgent callback, so buildReport reads fields that an earlier collectProfile call on the
 * same instance must have set. Map keys and several values come from decodeString at run time.
 */
package cn.zenbedex.android.core;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.text.TextUtils;

import cn.zenbedex.android.core.config.RuntimeConfig;
import cn.zenbedex.android.core.config.StringConstants;
import cn.zenbedex.android.core.crypto.CryptoProvider;
import cn.zenbedex.android.core.device.DeviceInfo2;
import cn.zenbedex.android.core.device.DeviceInfoProvider;
import cn.zenbedex.android.core.ResponseCache;
import cn.zenbedex.android.core.SensorListener;
import cn.zenbedex.android.core.device2.SystemInfo;
import cn.zenbedex.android.core.http.HttpUtil;
import cn.zenbedex.android.shell.FMAgent;
import cn.zenbedex.android.shell.common.CollectorError;
import cn.zenbedex.android.shell.common.HelperJNI;
import cn.zenbedex.android.shell.common.TimeStampUtil;
import cn.zenbedex.android.shell.inter.FMCallback;
import cn.zenbedex.android.shell.utils.BoxUtil;
import cn.zenbedex.android.shell.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceProfileCollector {

    /**
     * Set just before the upload; the finally block measures collectDuration from this value.
     */
    private long requestStartTime = 0;
    /**
     * Token read from a successful reply; buildReport adds it to the report only when success is
     * true.
     */
    private String responseToken;
    private long collectDuration = 0;
    /**
     * Static, so it is shared by all instances; each collectProfile call overwrites it, and the
     * debug check and ResponseCache.save read it.
     */
    private static Context appContext;
    /**
     * Created anew by each collectProfile call; on a fresh instance buildReport's failure path
     * calls getProfile on null, and the outer catch then returns the catchErr JSON.
     */
    private DeviceInfoProvider requestBuilder;
    /**
     * Reset to false at the start of every round and set true only when the reply carries the
     * recognised success value.
     */
    private boolean success = false;
    /**
     * Chooses buildReport's path: when false and failureBody is non-empty, buildReport returns
     * failureBody unchanged.
     */
    private boolean hasError = false;
    /**
     * Raw reply kept when the server answers with the second recognised status.
     */
    private String failureBody = "";

    /**
     * 同步采集，结束后调用 latch.countDown()，并在 finally 中注销传感器监听。
     */
    public void collectProfile(Context context, String envType, String partnerCode,
                               boolean debug, String customUrl, String proxyUrl, String doubleUrl,
                               boolean offlineMode, boolean secureMode, CountDownLatch latch,
                               String coreDomain, int maxCount, String originalSource, String appName,
                               boolean reportFailure, boolean enableSensor, int timeout) {
        // Starts empty so the JSON catch records whatever reply arrived, or an empty string if
        // none did.
        String response = "";
        long collectStartTime = System.currentTimeMillis();
        long requestEndTime = 0;

        // Only success is reset here; hasError, failureBody and responseToken keep their previous
        // values until this round's reply is parsed.
        success = false;
        // This flag governs both sensor registration below and unregistration in the finally
        // block.
        RuntimeConfig.syncEnabled = enableSensor;
        DeviceProfileCollector.appContext = context;
        requestBuilder = DeviceInfoProvider.create(context);
        // Status moves from COLLECTING to PROFILING once a payload exists, then to SUCCESSFUL or
        // FAILED.
        FMAgent.mStatus = FMAgent.STATUS_COLLECTING;

        // These fields are static and global, so a concurrent round on another instance overwrites
        // them for both.
        RuntimeConfig.envType = envType;
        RuntimeConfig.debugEnabled = debug;
        RuntimeConfig.customUrl = customUrl;
        RuntimeConfig.doubleUrl = doubleUrl;
        RuntimeConfig.proxyUrl = proxyUrl;
        RuntimeConfig.partnerCode = partnerCode;
        RuntimeConfig.offlineMode = offlineMode;
        RuntimeConfig.secureMode = secureMode;
        RuntimeConfig.maxCount = maxCount;
        RuntimeConfig.domain = coreDomain;
        RuntimeConfig.appName = appName;
        RuntimeConfig.reportEnabled = reportFailure;
        RuntimeConfig.readTimeoutMillis = timeout;

        // If setContext throws, the library is loaded and the call retried once; a second failure
        // is swallowed, so the HelperJNI calls in the try fail and end in its catch.
        if (appContext != null) {
            try {
                HelperJNI.setContext(appContext);
            } catch (Throwable th) {
                try {
                    System.loadLibrary(decodeString("", 26));
                    HelperJNI.setContext(appContext);
                } catch (Throwable ignored) {
                }
            }
        }

        SensorManager sensorManager = null;
        SensorListener sensorListener = null;
        if (RuntimeConfig.syncEnabled) {
            SensorListener.reset();
            sensorManager = (SensorManager) context.getSystemService("");
            sensorListener = new SensorListener();
            registerSensors(sensorManager, sensorListener);
        }

        // Clears a leftover short-interval error before this round records its own errors.
        CollectorError.remove(CollectorError.TYPE.ERROR_SHORT_INTERVAL);

        {
            LogUtil.info(decodeString("", 95));
        }

        try {
            // Inside the try, so a native library that failed to load ends in the catch and the
            // finally below, which counts the latch down, like any other failure.
            HelperJNI.exprot(3, 4);
            HelperJNI.exprot(4, 0);
            // profileStartTime is static and is set even when the round stops at the code check
            // below.
            profileStartTime = System.currentTimeMillis();
            // Any code other than 233 ends the round without an upload; the finally block still
            // counts down the latch and fires the callback.
            if (requestBuilder.getCode() != 233) {
                return;
            }

            if (!TextUtils.isEmpty(originalSource)) {
                requestBuilder.setExtra(originalSource);
            }

            // A null payload also ends the round without an upload.
            byte[] payload = requestBuilder.getPayload();
            if (payload == null) {
                return;
            }
            FMAgent.mStatus = FMAgent.STATUS_PROFILING;
            // Recorded before the upload and removed only after the reply is handled, so it stays
            // in CollectorError if the upload or the parsing throws.
            CollectorError.addError(CollectorError.TYPE.ERROR_PROFILE_DELAY, decodeString("", 47));

            Map<String, String> params = new HashMap<String, String>();
            params.put(decodeString("", 17), RuntimeConfig.partnerCode);
            params.put(decodeString("", 51), StringConstants.version);
            params.put(StringConstants.sdkToken, RuntimeConfig.appName);
            requestStartTime = System.currentTimeMillis();

            // In secure mode nothing is sent: a demotion error is recorded and the method returns
            // with FMAgent.mStatus still PROFILING.
            if (RuntimeConfig.secureMode) {
                CollectorError.addError(CollectorError.TYPE.ERROR_ALWAYS_DEMOTION, decodeString("", 58));
                return;
            } else {
                // A non-empty domain wins, with sdkNonce appended; otherwise the sandbox
                // environment selects sdkSalt and every other environment keeps sdkHeader.
                String host = StringConstants.sdkHeader;
                if (TextUtils.isEmpty(RuntimeConfig.domain)) {
                    if (RuntimeConfig.envType != null && RuntimeConfig.envType.equals(FMAgent.ENV_SANDBOX)) {
                        host = StringConstants.sdkSalt;
                    } else if (RuntimeConfig.envType != null && RuntimeConfig.envType.equals(FMAgent.ENV_PRODUCTION)) {
                        // host default
                    }
                } else {
                    host = RuntimeConfig.domain + StringConstants.sdkNonce;
                }

                Random random = new Random();
                // nextInt(999999) returns 0 to 999998; lifting values below 100000 by 100000
                // always gives six digits, from 100000 to 999998, e.g. 4321 becomes 104321.
                int reqRand = random.nextInt(999999);
                if (reqRand < 100000) {
                    reqRand += 100000;
                }
                // The current milliseconds followed by those six digits, stored in a static field
                // and sent as a form parameter.
                requestId = "" + System.currentTimeMillis() + reqRand;
                params.put(decodeString("", 10), "" + requestId);

                String requestBody;
                // Targets are tried in order: customUrl alone; proxyUrl present, with or without
                // doubleUrl, posts to host and mirrors to proxyUrl while keeping only host's
                // reply; doubleUrl alone posts only there; otherwise host alone.
                if (RuntimeConfig.customUrl != null) {
                    response = HttpUtil.postForm(RuntimeConfig.customUrl, params, payload);
                    requestEndTime = System.currentTimeMillis();
                    // The timing text is built only when the app is debuggable.
                    if (SystemInfo.isDebuggable(appContext)) {
                        decodeString("", 2);
                        requestBody = decodeString("", 29)
                            + HttpUtil.buildUrl(RuntimeConfig.customUrl, params) + decodeString("", 104)
                            + decodeString("", 12)
                            + requestStartTime + decodeString("", 71)
                            + requestEndTime + decodeString("", 118)
                            + (requestEndTime - collectStartTime);
                    }
                } else if (RuntimeConfig.doubleUrl != null && RuntimeConfig.proxyUrl != null) {
                    response = HttpUtil.postForm(host, params, payload);
                    HttpUtil.postForm(RuntimeConfig.proxyUrl, params, payload);
                } else if (RuntimeConfig.doubleUrl != null) {
                    response = HttpUtil.postForm(RuntimeConfig.doubleUrl, params, payload);
                } else if (RuntimeConfig.proxyUrl != null) {
                    response = HttpUtil.postForm(host, params, payload);
                    HttpUtil.postForm(RuntimeConfig.proxyUrl, params, payload);
                } else {
                    response = HttpUtil.postForm(host, params, payload);
                }

                JSONObject jsonObject;
                if (response == null || "".equals(response)) {
                    jsonObject = new JSONObject(response);
                } else {
                    jsonObject = new JSONObject(response);
                }

                // A reply field holding the first recognised value means success; a field holding
                // the second keeps the raw body for buildReport; anything else records the reply
                // as a profile-failed error.
                if (decodeString("", 118).equals(jsonObject.optString(decodeString("", 114)))) {
                    success = true;
                    hasError = true;
                    FMAgent.mStatus = FMAgent.STATUS_SUCCESSFUL;
                    // A missing token key makes getString throw JSONException; the JSON catch then
                    // sets status FAILED while success stays true.
                    this.responseToken = jsonObject.getString(decodeString("", 124));
                    // Only rounds sent to customUrl save the second token into ResponseCache.
                    if (RuntimeConfig.customUrl != null) {
                        String cachedToken = jsonObject.optString(decodeString("", 112));
                        if (!TextUtils.isEmpty(cachedToken)) {
                            ResponseCache.getInstance().save(cachedToken, appContext);
                        }
                    }
                } else if (decodeString("", 119).equals(jsonObject.optString(decodeString("", 50)))) {
                    FMAgent.mStatus = FMAgent.STATUS_FAILED;
                    hasError = false;
                    failureBody = response;
                } else {
                    hasError = true;
                    FMAgent.mStatus = FMAgent.STATUS_FAILED;
                    CollectorError.addError(CollectorError.TYPE.ERROR_PROFILE_FAILED, response);
                }
            }

            CollectorError.remove(CollectorError.TYPE.ERROR_PROFILE_DELAY);
        } catch (JSONException jsonError) {
            hasError = true;
            FMAgent.mStatus = FMAgent.STATUS_FAILED;
            CollectorError.addError(CollectorError.TYPE.ERROR_JSONERROR, response);
        } catch (Throwable error) {
            hasError = true;
            FMAgent.mStatus = FMAgent.STATUS_FAILED;
            JSONObject errorObject = CollectorError.catchErr(error);
            CollectorError.addError(CollectorError.TYPE.ERROR_PROFILE_FAILED, errorObject);
        } finally {
            collectDuration = System.currentTimeMillis() - requestStartTime;
            // The latch is counted down before sensors are unregistered and before the callback
            // runs, so a waiting thread can resume while buildReport is still working.
            if (latch != null) {
                latch.countDown();
            }

            if (RuntimeConfig.syncEnabled && sensorManager != null && sensorListener != null) {
                sensorManager.unregisterListener(sensorListener);
            }

            // The callback receives buildReport's output on every path, early returns included.
            FMCallback callback = FMAgent.mfmCallBack;
            if (callback != null) {
                callback.onEvent(buildReport(context));
            }
        }
    }

    /**
     * Registers the single listener for up to six sensor types at the fastest rate, skipping types
     * the device lacks; the first exception stops the remaining registrations and is ignored, and
     * listeners already registered stay until collectProfile's finally unregisters them.
     */
    private void registerSensors(SensorManager sensorManager, SensorListener sensorListener) {
        if (sensorManager == null || sensorListener == null) {
            return;
        }

        try {
            Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (accelerometerSensor != null) {
                sensorManager.registerListener(sensorListener, accelerometerSensor, SensorManager.SENSOR_DELAY_FASTEST);
            }

            Sensor gravitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
            if (gravitySensor != null) {
                sensorManager.registerListener(sensorListener, gravitySensor, SensorManager.SENSOR_DELAY_FASTEST);
            }

            Sensor lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            if (lightSensor != null) {
                sensorManager.registerListener(sensorListener, lightSensor, SensorManager.SENSOR_DELAY_FASTEST);
            }

            Sensor magneticFieldSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            if (magneticFieldSensor != null) {
                sensorManager.registerListener(sensorListener, magneticFieldSensor, SensorManager.SENSOR_DELAY_FASTEST);
            }

            Sensor gyroscopeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            if (gyroscopeSensor != null) {
                sensorManager.registerListener(sensorListener, gyroscopeSensor, SensorManager.SENSOR_DELAY_FASTEST);
            }

            Sensor orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            if (orientationSensor != null) {
                sensorManager.registerListener(sensorListener, orientationSensor, SensorManager.SENSOR_DELAY_FASTEST);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns failureBody unchanged when hasError is false and failureBody is non-empty. Otherwise
     * it builds a JSON root with SDK, package, duration and init-age fields, adding responseToken
     * on success or an error box and trimmed profile on failure, then encodes it with
     * HelperJNI.base64encode or, if that throws, CryptoProvider. Any throwable yields the catchErr
     * JSON instead.
     */
    public String buildReport(Context context) {
        String report;
        JSONObject root = new JSONObject();

        try {
            // Integer division by 86400000 ms per day rounds down, e.g. 40 hours is 144000000 ms
            // and gives 1 day.
            long initAgeMs = System.currentTimeMillis() - FMAgent.mStartInitTime;
            int initAgeDays = (int) (initAgeMs / 86400000L);

            // Past 15 days init is rerun and the calling thread blocks for 2.5 s before the report
            // is built.
            if (initAgeDays > 15 && context != null) {
                FMAgent.init(context, RuntimeConfig.customUrl);
                Thread.sleep(2500);
            }
            root.put(decodeString("", 57), StringConstants.sdkSecret);
            root.put(decodeString("", 100), StringConstants.version);
            root.put(decodeString("", 80), DeviceInfo2.getPackageNameAndVersion(context));
            root.put(decodeString("", 19), collectDuration);
            root.put(decodeString("", 63), initAgeMs);

            if (hasError || TextUtils.isEmpty(failureBody)) {
                if (success) {
                    root.put(decodeString("", 39), responseToken);
                    report = root.toString();
                } else {
                    String rawReport = requestBuilder.getProfile(RuntimeConfig.maxCount);
                    JSONObject errorBox = new JSONObject();
                    String errorCode = CollectorError.getErrorCode();
                    String errorMsg = CollectorError.getErrorMsg();
                    String errorHash;
                    try {
                        // If the native hash throws, a fixed decoded string takes its place.
                        errorHash = HelperJNI.err0r(errorCode, errorMsg);
                    } catch (Throwable th) {
                        errorHash = decodeString("", 5);
                    }

                    errorBox.put(decodeString("", 55), errorCode);
                    errorBox.put(decodeString("", 99), errorHash);
                    // The raw profile is attached only when FMAgent.nativeok is set; an empty
                    // profile instead puts the current time and its stamp into the error box.
                    if (FMAgent.nativeok) {
                        root.put(decodeString("", 46), rawReport);
                    }
                    if (TextUtils.isEmpty(rawReport)) {
                        long nowMs = System.currentTimeMillis();
                        errorBox.put(decodeString("", 21), nowMs);
                        errorBox.put(decodeString("", 127), TimeStampUtil.stamp(context, nowMs));
                    }

                    root.put(decodeString("", 22), errorBox);
                    // limitBox's result replaces rawReport, so the report is the trimmed root
                    // rather than the raw profile.
                    rawReport = BoxUtil.limitBox(root, RuntimeConfig.maxCount);
                    try {
                        // Re-initialises in production when FMAgent's init status is FAILED;
                        // errors are swallowed so the report still returns.
                        if (FMAgent.STATUS_FAILED.equals(FMAgent.getInitStatus())) {
                            FMAgent.initWithOptions(context, FMAgent.ENV_PRODUCTION, FMAgent.mOptions);
                        }
                    } catch (Throwable ignored) {
                    }
                    report = rawReport;
                }

                try {
                    // getBytes here uses the platform default charset, while the fallback encrypts
                    // bytes in a charset named by a decoded string.
                    report = HelperJNI.base64encode(report.getBytes());
                } catch (Throwable th) {
                    report = CryptoProvider.getCrypto()
                        .encrypt(report.getBytes(decodeString("", 62)));
                }

                // Ages of 1 to 14 days rerun init after the report is built, without sleeping; an
                // age of exactly 15 days triggers neither this nor the branch above.
                if (initAgeDays >= 1 && initAgeDays < 15 && context != null) {
                    FMAgent.init(context, RuntimeConfig.customUrl);
                }

                LogUtil.info(decodeString("", 42));
                return report;
            } else {
                report = failureBody;
            }
        } catch (Throwable th) {
            JSONObject errorObj = CollectorError.catchErr(th);
            report = errorObj.toString();
        }

        return report;
    }

    /**
     * Static and shared by all instances; each upload round overwrites it.
     */
    public static String requestId = "";
    public static long profileStartTime = 0;

    /**
     * Turns each pair of input characters into one byte, undoes an XOR chain keyed by times and
     * builds a string in a decoded charset; any exception prints the stack trace and returns null
     * rather than a partial string.
     */
    public static String decodeString(String s, int times) {
        StringBuilder b = new StringBuilder();
        try {
            byte[] bin = new byte[s.length() / 2];
            char[] arr = s.toCharArray();
            for (int i = 0; i < bin.length; i++) {
                // The first character's position in the lookup string supplies the high four bits
                // and the second character's the low four.
                byte a = (byte) (("".indexOf(arr[2 * i])) << 4);
                byte c = (byte) ("".indexOf(arr[2 * i + 1]));
                bin[i] = (byte) (a | c);
            }
            // The key depends only on times, e.g. times 26 gives 26 ^ 41 = 51.
            byte key = (byte) (times ^ 41);
            bin[0] ^= 92;
            byte temp = bin[0];
            // temp holds the previous byte before decoding, so each output byte mixes its own
            // input, the prior input and the key, and changing one input byte changes two output
            // bytes.
            for (int i = 1; i < bin.length; i++) {
                byte temp2 = bin[i];
                bin[i] = (byte) (temp ^ bin[i] ^ key);
                temp = temp2;
            }
            b.append(new String(bin, ""));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return b.toString();
    }
}
