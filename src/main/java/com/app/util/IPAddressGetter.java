/*
 * Reports the device's public IP addresses, looked up from two JSON IP services, to the backend,
 * and a cache file's modification time limits this to one round per 24 hours. report() checks the
 * user, the monitor mode and the cache age, then claims mState with compareAndSet and sends one
 * GET per service. Each callback records or removes its address in the shared mResponseIPAddresses
 * map and decrements mState. The last callback creates the cache file, sends an IPReportMessage
 * through HttpManager and resets mState to 0. saveToCache and getCacheFileContent write and read a
 * JSON object in the same file, and reading applies the same 24-hour expiry.
 */
package com.app.util;

import android.text.TextUtils;

import app.user.session.UserSession;
import app.net.callback.ResultCallback;
import com.app.common.http.HttpManager;
import app.config2.RecorderConfig;
import com.app.user.account.AccountInfo;
import com.im.imhttp.IMHttpClient;
import com.im.imhttp.IMHttpHelper;
import com.im.imhttp.IMHttpRequest;
import com.im.imhttp.IMHttpResponse;
import com.im.imlogic.IMBaseHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class IPAddressGetter {
    /**
     * File name that getCacheFileName joins onto IMBaseHelper's disk cache directory.
     */
    public static final String IPAG_CACHE_FNAME = "ipag.cache";
    /**
     * Each entry pairs a lookup URL with the JSON key that holds the address. The URL also keys
     * mResponseIPAddresses, and the length sets both the mState count and the size that
     * report(String, ...) requires.
     */
    public static final IPServiceJsonConfig mJsonFormatConfig[] = {
            new IPServiceJsonConfig("https://wtfismyip.com/json", "YourFuckingIPAddress"),
            new IPServiceJsonConfig("https://api.ipify.org?format=json", "ip")
    };
    /**
     * 0 means idle. A round sets this to length + 1, and when the last response brings it down to
     * 1 it is reset to 0.
     */
    public static final AtomicInteger mState = new AtomicInteger(0);
    /**
     * Written from callback threads; every put and remove synchronizes on the map itself.
     */
    public static final Map<String, String> mResponseIPAddresses = new HashMap<>();

    private IPAddressGetter() {
    }

    /**
     * Deleting first and then creating an empty file sets lastModified to now. Returns false when
     * no path is available, the old file cannot be deleted, or creation fails.
     */
    private static boolean createCacheFile() {
        File file = getCacheFile();
        if (file == null) {
            return false;
        }

        if (file.exists()) {
            if (!file.delete()) {
                return false;
            }
        }


        try {
            if (file.createNewFile()) {
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
            throwable.getStackTrace();
        }

        return false;
    }

    /**
     * Returns null when the cache directory is unknown or the path exists as something other than
     * a regular file; a file that does not exist yet is still returned.
     */
    private static File getCacheFile() {
        String fName = getCacheFileName();
        if (TextUtils.isEmpty(fName)) {
            return null;
        }

        File file = new File(fName);
        if (file.exists() && !file.isFile()) {
            return null;
        }

        return file;
    }

    /**
     * Returns null when the file is unavailable, expired, empty, unreadable or not valid JSON.
     */
    public static JSONObject getCacheFileContent() {
        File file = getCacheFile();
        if (file == null) {
            return null;
        }

        //  1.超过24小时失效
        //  2.时间往前调 --> 缓存文件的lastModify增大
        //  3.时间往后调 --> 缓存文件的lastModify减小
        {
            long nowMillis = System.currentTimeMillis();
            long cacheMillis = file.lastModified();
            long diffMillis = nowMillis - cacheMillis;
            // 24 * 3600 * 1000 = 86,400,000 ms, which fits in an int. Example: a file written 25
            // hours ago gives 90,000,000 and is deleted. Taking the absolute value also expires a
            // file whose time lies more than a day in the future.
            if (Math.abs(diffMillis) > (24 * 3600 * 1000)) {
                file.delete();
                return null;
            }
        }

        // 0x10000 is 65,536 bytes, and only one read call is made, so at most this much is read.
        final int kCacheFileBufLen = 0x10000;
        byte buf[] = new byte[kCacheFileBufLen];
        int wasBufLen = 0;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            wasBufLen = fis.read(buf);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
            throwable.getStackTrace();
        } finally {
            if (null != fis) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Throwable throwable) {
                    throwable.getStackTrace();
                }
                fis = null;
            }
        }

        // read returns -1 for an empty file, such as the one createCacheFile leaves, so that case
        // yields null.
        if (wasBufLen <= 0) {
            return null;
        }

        try {
            String wasString = new String(buf, "UTF-8");
            return new JSONObject(wasString);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable t) {
            t.getStackTrace();
        }

        return null;
    }

    /**
     * The path is the disk cache directory plus "/ipag.cache", or null when the directory is
     * empty.
     */
    private static String getCacheFileName() {
        String dirName = IMBaseHelper.getInstance().getDiskCachePath();
        if (TextUtils.isEmpty(dirName)) {
            return null;
        }

        return dirName + "/" + IPAG_CACHE_FNAME;
    }

    /**
     * Returns 0 once the GET is handed to easyGET, -1 for a null config, -2 for a null callback,
     * and -10 when easyGET reports failure. A null response reaches the callback as error -20 on
     * failure or -30 on success, with HTTP code 0 and a null body.
     */
    private static int getPublicIPAddress(final IPServiceJsonConfig config, final IPServiceCallback callback) {
        if (null == config) {
            return -1;
        }

        if (null == callback) {
            return -2;
        }

        boolean ok = IMHttpHelper.easyGET(config.mUrl, null, new IMHttpClient.CMHttpEventListener() {
            @Override
            public void onCMHttpEventFailed(IMHttpRequest cmHttpRequest, IMHttpResponse cmHttpResponse) {
                if (null != cmHttpResponse) {
                    callback.onIPServiceResponse(
                            cmHttpResponse.mErrorCode,
                            cmHttpResponse.mResponseCode,
                            cmHttpResponse.getStringContent());
                } else {
                    callback.onIPServiceResponse(-20, 0, null);
                }
            }

            @Override
            public void onCMHttpEventSuccessed(IMHttpRequest cmHttpRequest, IMHttpResponse cmHttpResponse) {
                if (null == cmHttpResponse) {
                    callback.onIPServiceResponse(-30, 0, null);
                } else {
                    callback.onIPServiceResponse(
                            cmHttpResponse.mErrorCode,
                            cmHttpResponse.mResponseCode,
                            cmHttpResponse.getStringContent());
                }
            }
        });

        if (!ok) {
            return -10;
        }

        return 0;
    }

    /**
     * Uses the same 24-hour rule as getCacheFileContent but checks only the file's age, so an
     * empty file counts as valid.
     */
    private static boolean isCacheFileValid() {
        File file = getCacheFile();
        if (file == null) {
            return false;
        }

        //  1.超过24小时失效
        //  2.时间往前调 --> 缓存文件的lastModify增大
        //  3.时间往后调 --> 缓存文件的lastModify减小
        {
            long nowMillis = System.currentTimeMillis();
            long cacheMillis = file.lastModified();
            long diffMillis = nowMillis - cacheMillis;
            if (Math.abs(diffMillis) > (24 * 3600 * 1000)) {
                file.delete();
                return false;
            }
        }

        return true;
    }

    private static int report(String uid, String ucountry, boolean guest, Map<String, String> ipAddresses, boolean toCache) {
        // Returns -1 for an empty uid, -2 when no address was collected, and -3 unless there is
        // exactly one address per service. Only then does it send a message; 0 means only that the
        // message was handed to HttpManager, since the result callback does nothing.
        if (TextUtils.isEmpty(uid)) {
            return -1;
        }

        if (null == ipAddresses || ipAddresses.size() <= 0) {
            return -2;
        }

        int iterLen1 = ipAddresses.size();
        if (iterLen1 != mJsonFormatConfig.length) {
            return -3;
        }

        // Index 0 and index 1 line up with the two entries of mJsonFormatConfig, and the -3 check
        // above guarantees an address for each.
        String ipAddress1 = ipAddresses.get(mJsonFormatConfig[0].mUrl);
        String ipAddress2 = ipAddresses.get(mJsonFormatConfig[1].mUrl);
        IPReportMessage message = new IPReportMessage(ipAddress1, ipAddress2, new ResultCallback() {
            @Override
            public void onResult(int errorCode, Object result) {
            }
        });
        HttpManager.getInstance().send(message);

        return 0;
    }

    /**
     * Returns -1 for null input, -3 for an empty string, -4 with no path, -5 if the old file
     * cannot be deleted, -10 if the stream cannot be opened, -20 if encoding or writing fails, and
     * 0 on success. Rewriting the file also restarts its 24-hour window.
     */
    public static int saveToCache(JSONObject jObj) {
        if (null == jObj) {
            return -1;
        }

        // JSON转换为字符串
        String jsonStrPre = jObj.toString();

        if (TextUtils.isEmpty(jsonStrPre)) {
            return -3;
        }

        // 写入文件
        File file = getCacheFile();
        if (null == file) {
            return -4;
        }
        if (file.exists()) {
            if (!file.delete()) {
                return -5;
            }
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable t) {
            t.getStackTrace();
        }

        if (null == fos) {
            return -10;
        }

        boolean ok = false;
        byte[] wasBuf = null;

        // 全转换为utf-8，读取后可用new String(byte[], charset)的方式还原
        try {
            wasBuf = jsonStrPre.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable t) {
            t.getStackTrace();
        }
        if (null != wasBuf && wasBuf.length > 0) {
            try {
                fos.write(wasBuf);
                ok = true;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable t) {
                t.getStackTrace();
            }
        } // if (null != wasBuf && wasBuf.length > 0)

        if (null != fos) {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable t) {
                t.getStackTrace();
            }
        }

        if (!ok) {
            return -20;
        }

        return 0;
    }


    /**
     * Returns -1 without a user id or account, 0 without sending anything when monitor mode is not
     * 1 or the cache is still fresh, and -10 while a round is in progress. Otherwise it returns 0
     * as soon as the requests are started, before any answers arrive.
     */
    public static int report() {
        String uid = UserSession.getInstance().getUserId();
        AccountInfo current = UserSession.getInstance().getCurrentAccount();
        if (TextUtils.isEmpty(uid)
                || null == current) {
            return -1;
        }
        // 100: guest login
        boolean guest = (current.loginType.value == 100);
        String ucountry = current.province;

        final int monitorMode = RecorderConfig.getMonitorMode(0);
        // Reporting runs only when the monitor mode equals 1.
        if (1 != monitorMode) {
            return 0;
        }

        if (isCacheFileValid()) {
            return 0;
        }

        // one pending slot per IP service plus one; the last response triggers the report
        boolean cas = mState.compareAndSet(0, mJsonFormatConfig.length + 1);
        // compareAndSet fails until the previous round resets mState to 0, so concurrent calls
        // cannot start a second round.
        if (!cas) {
            return -10;
        }

        for (final IPServiceJsonConfig config : mJsonFormatConfig) {

            // Each callback captures its own config, so it files the address under that service's
            // URL.
            int getResult = getPublicIPAddress(config, new IPServiceCallback() {
                @Override
                public void onIPServiceResponse(int errCode, int httpRspCode, String httpRspBody) {
                    // A response counts only when errCode is 0, the HTTP code is 200 and the body
                    // is non-empty. optString returns an empty string for a missing key, and that
                    // entry is then removed like a failure.
                    if (0 == errCode
                            && 200 == httpRspCode
                            && !TextUtils.isEmpty(httpRspBody)) {
                        String ipResponse = null;
                        try {
                            JSONObject rspParser = new JSONObject(httpRspBody);
                            ipResponse = rspParser.optString(config.mKey);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } catch (Throwable t) {
                            t.getStackTrace();
                        }

                        // Every service either puts or removes its entry, so an address left over
                        // from an earlier round cannot pass report's size check.
                        synchronized (mResponseIPAddresses) {
                            if (!TextUtils.isEmpty(ipResponse)) {
                                mResponseIPAddresses.put(config.mUrl, ipResponse);
                            } else {
                                mResponseIPAddresses.remove(config.mUrl);
                            }
                        } // synchronized (mResponseIPAddresses)
                    } else {
                        synchronized (mResponseIPAddresses) {
                            mResponseIPAddresses.remove(config.mUrl);
                        }
                    } // if error code is 0 and HTTP response code is 200

                    // Holding the mState lock makes the decrement, report and reset one step, so
                    // exactly one callback sees 1. Example with two services: 3 goes to 2 on the
                    // first answer and to 1 on the second, which triggers the report.
                    synchronized (mState) {
                        if (1 == mState.decrementAndGet()) {
                            // The cache file is created before reporting, so even when report
                            // returns -3 the fresh file suppresses new rounds for 24 hours.
                            createCacheFile();
                            report(uid, ucountry, guest, mResponseIPAddresses, true);
                            mState.set(0);
                        }
                    }
                }
            });
            // A request that was never queued will not call back, so its slot is released here in
            // the same way a callback would release it.
            if (0 != getResult) {
                synchronized (mResponseIPAddresses) {
                    mResponseIPAddresses.remove(config.mUrl);
                }
                synchronized (mState) {
                    if (1 == mState.decrementAndGet()) {
                        createCacheFile();
                        report(uid, ucountry, guest, mResponseIPAddresses, true);
                        mState.set(0);
                    }
                }
            } // if (0 != getResult)
        }

        return 0;
    }

    public interface IPServiceCallback {
        void onIPServiceResponse(int errCode, int rspCode, String rspBody);
    }

    public static class IPServiceJsonConfig {
        public String mUrl;
        public String mKey;

        public IPServiceJsonConfig(String url, String key) {
            mUrl = url;
            mKey = key;
        }
    }

}
