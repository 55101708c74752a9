/*
 * Generates app or SDK log archives, uploads them to the backend and reports each attempt as an
 * analytics event. uploadAppLog and uploadSdkLog have DebugInfoGen build a zip, read its path and
 * pass the file to uploadLogFile under a millisecond-stamped name. uploadLogFile assembles user,
 * device, locale and network fields, JSON device info from buildDeviceInfo and any caller params.
 * It posts them through HttpUploader and counts the upload as successful only when the reply JSON
 * has status 200.
 */
package app.logupload

import analytics.DeviceUtils
import analytics.event.BatchEvent
import android.content.Context
import android.os.Build
import android.text.TextUtils
import app.config.ServerUrls
import com.app.common.runtime.ApplicationDelegate
import app.prefs.DeviceUtil
import com.app.crash.ServiceConfigManager
import app.stats2.AppChannel
import com.app.CalvaTraCommonFlavor
import com.app.debug.DebugInfoGen
import com.app.live.utils.CommonsSDK
import app.user.session.UserSession
import com.ralviria.recordlib.service.util.LogHelper
import java.io.File
import java.util.LinkedHashMap
import org.json.JSONObject

object LogUploadHelper {

    fun getContext(): Context {
        return ApplicationDelegate.getApplication().applicationContext;
    }
    /**
     * JSONObject.put can throw JSONException; uploadLogFile catches any exception here and sends
     * an empty jsdata instead.
     */
    fun buildDeviceInfo(): String {
        val jsonObject = JSONObject();
        jsonObject.put("aid", DeviceUtil.getAndroidId(getContext()))
        jsonObject.put("prodid", CalvaTraCommonFlavor.getRegion())
        jsonObject.put("cn", AppChannel.getChannel())
        jsonObject.put("sdk", Build.VERSION.SDK_INT.toString())
        jsonObject.put("mcc", DeviceUtils.getCarrierCode(getContext()))
        jsonObject.put("fingerprint",  Build.FINGERPRINT);
        jsonObject.put("firstInstTime", ServiceConfigManager.getInstanse(getContext()).firstInstallTime);
        jsonObject.put("memory", CommonsSDK.getMaxMemory())
        return jsonObject.toString();
    }

    fun getUploadUrl(): String {
        return ServerUrls.getApiBase() + "/backserver/upload";
    }

    fun uploadAppLog():Boolean{
        log("uploadAppLog start")
        //如果还没生成文件的话，直接返回失败吧，这个很少出现吧，所以没处理
        LogHelper.getInstance().flush();
        // uploadAppLog passes (true, false) where uploadSdkLog passes (false, true). Both then
        // read the same getLogZipPath, so the path reflects the most recent generation.
        DebugInfoGen.generateDebugInfo(true, false);

        var zipPath: String? = DebugInfoGen.getLogZipPath();
        var logZip: File? = null;
        // A null or empty path returns false without uploading. The file's existence is not
        // checked here; a missing file fails inside HttpUploader, which is caught in uploadLogFile
        // and yields false.
        if (!TextUtils.isEmpty(zipPath)) {
            logZip= File(zipPath);
        }
        if (logZip != null) {
            // The upload name follows the form "Android_<millis>_Log.zip".
            return uploadLogFile(logZip, "Android_"+ System.currentTimeMillis()+"_Log.zip");
        } else {
            return false;
        }
    }

    fun uploadLogFile(file: File, uploadName: String, paramMap: Map<String, String> = mapOf()): Boolean {

        log("uploadLog file: "+file.absolutePath);

        val startTime = System.currentTimeMillis();
        var result2 = false ;
        var errorString = "";
        var json = "";
        // LinkedHashMap keeps insertion order, so fields are sent and reported in this order.
        // paramMap is added last, so its entries overwrite same-named defaults while keeping their
        // original position.
        val params = LinkedHashMap<String, String>()
        val account = UserSession.getInstance()
        val reportVer = 1;
        params["tuid"] = account.userId
        params["os"] = "android"
        params["uptime"] = System.currentTimeMillis().toString()
        params["ver"] = "4.3.65"
        params["model"] = Build.MODEL
        params["countrycode"] = getContext().resources.configuration.locale.country
        params["net"] = NetworkTypeHelper.getNetworkType().toString()
        params["sver"] = Build.VERSION.RELEASE
        params["nickname"] = account.currentAccount.nickname
        params["verifytype"] = account.currentAccount.isVerified.toString()
        var ver = ""
        try {
            ver = buildDeviceInfo()
        } catch (e: Exception) {
            // Device info is optional, an empty value is sent instead
        }
        params.put("jsdata", ver);
        params.putAll(paramMap)

        log("uploadLog param: $params")
        try {
            // "filelog" is the form field name under which the file part is sent.
            json = HttpUploader.postFile(uploadName, getUploadUrl(), "filelog", file, params)
            log("result: $json")
            var jsonObj = JSONObject(json)
            // getInt throws if status is missing or not numeric. The catch block then records the
            // error and the result stays false.
            val status = jsonObj.getInt("status")
            if (status == 200) {
                result2 = true
            }

        } catch ( e: Exception) {
            e.printStackTrace()
            result2 = false
            // json keeps whatever was assigned: empty if postFile threw, or the raw reply if
            // parsing failed.
            errorString = e.toString()
        }

        try {
            // The event is sent whatever the upload outcome. Its own failures are caught and don't
            // change the returned result.
            val uploadLogEvent = BatchEvent.createBatch("log_upload_info_sensor")

            for(pt in params.entries) {
                // A key exactly equal to "countryCode", for example from paramMap, is stored under
                // "countrycode"; every other key is copied unchanged.
                if (TextUtils.equals(pt.key,"countryCode")) {
                    uploadLogEvent.putString("countrycode", pt.value)
                } else {
                    uploadLogEvent.putString(pt.key, pt.value)
                }
            }

            uploadLogEvent.putBoolean("upload_result", result2);
            // Elapsed milliseconds since uploadLogFile began, covering parameter assembly as well
            // as the POST.
            uploadLogEvent.putLong("upload_time", System.currentTimeMillis()-startTime);
            uploadLogEvent.putString("json_reuslt", json);
            uploadLogEvent.putInt("report_ver", reportVer);
            // File.length() returns 0 for a missing file, so a failed upload of an absent archive
            // reports size 0.
            uploadLogEvent.putLong("file_size", file.length());
            uploadLogEvent.putString("error_text", errorString);

            uploadLogEvent.send();
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return result2;
    }
    fun uploadSdkLog(): Boolean{
        log("uploadSdkLog start")
        //如果还没生成文件的话，直接返回失败吧，这个很少出现吧，所以没处理
        DebugInfoGen.generateDebugInfo(false, true)
        var zipPath: String? = DebugInfoGen.getLogZipPath();
        var logZip: File? = null;
        if (!TextUtils.isEmpty(zipPath)) {
            logZip = File(zipPath)
        }
        if (logZip != null) {
            return uploadLogFile(logZip, "Android_"+ System.currentTimeMillis()+"_Sdk_Log.zip");
        } else {
            return false;
        }
    }
    fun log(message: String) {
        // Logging is disabled
    }

}
