package app.hostcheck;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.app.appmultilibrary.utils.APPUtils;
import com.app.http.check.LMNetworkHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.ConnectionPool;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class HostReporter {
    public static Handler handler;
    public static String country;
    public static String appPackage;
    public static String hostReportUrl;
    public static int appVersion;
    public static final ConnectionPool connectionPool = new ConnectionPool(4, 4L, TimeUnit.SECONDS);

    public static String urlEncode(String str) {
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return str;
        }
    }

    /**
     * Builds the JSON report for a failed host and returns it Base64-encoded and URL-encoded.
     */
    public static String buildReport(String url, String host, String reason) {
        if(TextUtils.isEmpty(host)) {
            return null;
        } else {
            JSONObject report;
            try {
                report = new JSONObject("{}");
            } catch (JSONException e) {
                e.printStackTrace();
                report = null;
            } catch (Exception e) {
                e.printStackTrace();
                report = null;
            }

            if(report == null) {
                return null;
            } else {
                String dev = Build.MODEL + '-' + Build.BOARD + '-' + Build.BRAND + '-' + Build.HARDWARE + '-' + Locale.getDefault().getLanguage();
                String value = null;
                byte[] bytes = null;

                try {
                    report.put("country", "" + country);
                    report.put("dev", dev);
                    report.put("apppkg", "" + appPackage);
                    report.put("appver", "" + getAppVersion());
                    report.put("osver", Build.VERSION.SDK_INT + "," + Build.VERSION.RELEASE);
                    report.put("ostype", "1");
                    report.put("host", "" + host);
                    report.put("emsg", "" + reason);
                    report.put("tm", "" + System.currentTimeMillis());
                    report.put("net", "" + getNetworkInfo());
                    report.put("gsm0", "" + getSimInfo());
                    value = report.toString();
                    bytes = value.getBytes(StandardCharsets.UTF_8);
                } catch (JSONException e) {
                    e.printStackTrace();
                    bytes = null;
                } catch (Exception e) {
                    e.printStackTrace();
                    bytes = null;
                }

                if(bytes == null) {
                    return null;
                } else {
                    byte[] encoded = Base64.encode(bytes, Base64.DEFAULT);
                    if(encoded == null) {
                        return null;
                    } else {
                        String encodedString = null;

                        try {
                            encodedString = new String(encoded, StandardCharsets.UTF_8);
                        } catch (Exception e) {
                            e.printStackTrace();
                            encodedString = null;
                        }

                        return TextUtils.isEmpty(encodedString)?urlEncode(value):urlEncode(encodedString);
                    }
                }
            }
        }
    }

    public static boolean forceReplaceDefaultHosts(Map<String, String> maps, int version) {
        if(maps != null && !maps.isEmpty()) {
            synchronized(HostReporter.class) {
                for (Map.Entry<String, String> entry : maps.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        HostConfig hostConfig = HostConfig.INSTANCE;
                        hostConfig.setHostForNetwork(true, key, value);
                        hostConfig.setHostForNetwork(false, key, value);
                        logHostCheck("forceReplaceDefaultHosts[" + version + "](" + key + ") -> (" + value + ")");
                    }
                }

                HostConfig config = HostConfig.INSTANCE;
                config.setDefaultHostsState(true, version);
                config.setDefaultHostsState(false, version);
                return true;
            }
        } else {
            return false;
        }
    }

    public static int getAppVersion() {
        return appVersion;
    }

    public static String getNetworkInfo() {
        final LMNetworkHelper.NetworkState st = LMNetworkHelper.getInstance().getNetworkState(true);
        if(st == null) {
            return "UNKNOW";
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(st.type.getName() + "|").append(st.typeCode + "|").append(st.available?"1|":"0|").append(!st.connected?"0|":"1|").append(st.changeCount + "");
            return sb.toString();
        }
    }

    public static String getSimInfo() {
        StringBuilder sb = new StringBuilder();
        String string = APPUtils.getSystemProperty("gsm.sim.state");
        if(!TextUtils.isEmpty(string)) {
            sb.append(string);
        }

        sb.append('|');
        string = APPUtils.getSystemProperty("gsm.current.phone-type");
        if(!TextUtils.isEmpty(string)) {
            sb.append(string);
        }

        sb.append('|');
        string = APPUtils.getSystemProperty("gsm.network.type");
        if(!TextUtils.isEmpty(string)) {
            sb.append(string);
        }

        sb.append('|');
        string = APPUtils.getSystemProperty("gsm.operator.alpha");
        if(!TextUtils.isEmpty(string)) {
            sb.append(string);
        }

        sb.append('|');
        string = APPUtils.getSystemProperty("gsm.operator.numeric");
        if(!TextUtils.isEmpty(string)) {
            sb.append(string);
        }

        sb.append('|');
        string = APPUtils.getSystemProperty("gsm.operator.iso-country");
        if(!TextUtils.isEmpty(string)) {
            sb.append(string);
        }

        sb.append('|');
        string = APPUtils.getSystemProperty("gsm.operator.isroaming");
        if(!TextUtils.isEmpty(string)) {
            sb.append(string);
        }

        sb.append('|');
        string = APPUtils.getSystemProperty("gsm.sim.operator.alpha");
        if(!TextUtils.isEmpty(string)) {
            sb.append(string);
        }

        sb.append('|');
        string = APPUtils.getSystemProperty("gsm.sim.operator.numeric");
        if(!TextUtils.isEmpty(string)) {
            sb.append(string);
        }

        sb.append('|');
        string = APPUtils.getSystemProperty("gsm.sim.operator.iso-country");
        if(!TextUtils.isEmpty(string)) {
            sb.append(string);
        }

        sb.append('|');
        return sb.toString();
    }

    public static void logHostCheck(String message) {
        HostCheckFacade.logDebug("host-check", message);
    }

    public static void postCall(Call call) {
        if(call != null) {
            if(handler == null) {
                return;
            }

            Message message = Message.obtain();
            message.what = 1;
            message.obj = call;
            handler.sendMessage(message);
        }
    }

    public static void sendReport(boolean post, String url, String host, String reason) {
        String reportUrl = hostReportUrl;
        if(TextUtils.isEmpty(reportUrl)) {
            return;
        }

        String report = buildReport(url, host, reason);
        if(TextUtils.isEmpty(report)) {
            return;
        }

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.MILLISECONDS;
        clientBuilder.connectTimeout(10000L, unit);
        clientBuilder.readTimeout(10000L, unit);
        clientBuilder.writeTimeout(10000L, unit);
        clientBuilder.cache(null);
        clientBuilder.connectionPool(connectionPool);
        clientBuilder.protocols(Collections.singletonList(Protocol.HTTP_1_1));
        OkHttpClient client = clientBuilder.build();
        StringBuilder query = new StringBuilder();
        query.append(reportUrl).append("?x-vc=").append(getAppVersion()).append("&x-tm=").append(System.currentTimeMillis()).append("&x-country=").append(country).append("&x-rpt=").append(report);
        reportUrl = query.toString();
        Request request;
        if(post) {
            request = (new Request.Builder()).url(reportUrl).post(RequestBody.create(MediaType.parse("text/plain"), "")).build();
        } else {
            request = (new Request.Builder()).url(reportUrl).get().build();
        }
        postCall(client.newCall(request));
    }

    public static void setCountry(String value) {
        country = value;
    }

    public static void setHostReportUrl(String value) {
        hostReportUrl = value;
    }
}
