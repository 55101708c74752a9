/*
 * Loads the app's project configuration at startup and publishes it through static fields that the
 * rest of the app reads. loadLocalConfig decrypts and parses a JSON config into project_info; if
 * nothing usable results, setDefaultConfig builds one from the current build flavour and the QA
 * flag. It then copies the IM, API and web base URLs into HostUrls, lets the flavour apply its
 * switches, and hands the IM credentials to the IM helper.
 */
package com.app.util.configManager;

import android.content.Context;

import com.app.CalvaTraCommonFlavor;
import com.app.live.utils.CommonsSDK;
import com.app.util.CipherUtil;
import com.facebook.common.util.Hex;
import com.google.gson.Gson;
import com.im.imlogic.IMBaseHelper;

import app.config.FeatureFlags;
import app.hostcheck.HostUrls;

import org.json.JSONObject;

public class LVConfigManager {
    public static String appId;
    public static String appSecret;
    //项目信息
    public static LVConfigInfo.ProjectInfo project_info;
    //配置文件
    public static LVConfigEnable configEnable = new LVConfigEnable();
    //SDK初始化时传入的上下文
    public static Context mContext;

    /**
     * Only stores the context; it loads nothing, so loadLocalConfig must still be called.
     */
    public static void init(Context context) {
        mContext = context;
    }

    /**
     * Builds a fresh ProjectInfo with new IM, web, sensor and shop objects, each carrying its
     * class defaults, and replaces any previous project_info. setConfig depends on these
     * sub-objects existing.
     */
    private static void initConfigInfo() {
        LVConfigInfo configInfo = new LVConfigInfo();
        project_info = configInfo.new ProjectInfo();
        project_info.im = configInfo.new CongifIm();
        project_info.web = configInfo.new ConfigWeb();
        project_info.sensor = configInfo.new ConfigSensor();
        project_info.shop = configInfo.new ConfigShop();
    }
    //加载本地文件,如果为空,提供默认配置
    public static void loadLocalConfig(String appId,String appSecret){
        LVConfigManager.appId = appId;
        LVConfigManager.appSecret = appSecret;
        Gson gson = new Gson();
        try {
            JSONObject jsonObject = readAesFile(appId,appSecret);
            String str1 = jsonObject + "--";
            if (jsonObject != null){
                str1 = jsonObject + "-解析成功-";
                // Gson maps JSON keys onto ProjectInfo field names such as pkg, im, web, sensor
                // and shop.
                project_info = gson.fromJson(jsonObject.toString(),LVConfigInfo.ProjectInfo.class);



            }else{
                str1 = jsonObject + "-解析失败,走默认-";
            }
        }catch (Exception e){
            e.printStackTrace();
            String str1  = e + "-解析失败,走默认-";
        }

        // Covers both a null result from readAesFile and an exception thrown while parsing, as
        // long as no earlier config is present.
        if (project_info == null){
            setDefaultConfig();
        }

        //设置config文件防止修改后,其他地方获取不到
        setProjectInfo();
        // The host flavour's switches (custom share and purchase, user agent, tabs).
        CalvaTraCommonFlavor.impl.setSwitch();

        //设置IM的appId和key
        IMBaseHelper.getInstance().setIMAppIDKey(project_info.im.app_id,project_info.im.app_key,project_info.im.app_key);
    }
    //解析AES加密的配置
    public static JSONObject readAesFile(String filePath,String appSecret) {
        // Hex-decodes appSecret into the key bytes; for example, 32 hex characters give a 16-byte
        // AES-128 key. It then decrypts the input named by filePath with AES in CBC mode with
        // PKCS7 padding and parses the UTF-8 text as JSON. Any failure along the way, such as bad
        // hex, a wrong key, bad padding or invalid JSON, is printed and turns into a null return.
        JSONObject resultJson = null;
        try {
            byte[] key = Hex.decodeHex(appSecret);

            byte[] decryptResult = CipherUtil.decrypt(key, "AES", "AES/CBC/PKCS7Padding", filePath);
            String decryptString = new String(decryptResult,"UTF-8");
            resultJson = new JSONObject(decryptString);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultJson;
    }
    /**
     * Overwrites the endpoint fields of project_info and also writes the IM, API and web base URLs
     * into HostUrls. It requires initConfigInfo to have run so that the sub-objects are not null.
     * The sensor URL serves as both the API base and the feature-mix URL, while act, salis and af
     * fill the sensor, web and shop app ids.
     */
    private static void setConfig(final int pkg,
                                  final String appId, final String appKey,final String imUrl,
                                  final String act,final String mtype,final String alias,final String sensorUrl,
                                  final String salis,final String webBaseUrl,final String weChatScheme,
                                  final String af,final String shopUrl,final String shopH5Url) {
        project_info.pkg = pkg;
        project_info.im.app_id = appId;
        project_info.im.app_key = appKey;
        project_info.im.url = imUrl;
        //设置im部分域名
        HostUrls.imBaseUrl = imUrl;
        HostUrls.qaImUrl = imUrl;

        project_info.sensor.url = sensorUrl;
        project_info.sensor.alias = alias;
        project_info.sensor.app_id = act;
        project_info.sensor.mtype = mtype;
        
        //设置api
        HostUrls.apiBaseUrl = sensorUrl;
        HostUrls.qaFeatureMixUrl = sensorUrl;

        project_info.web.app_id = salis;
        project_info.web.url = webBaseUrl;
        // web.android takes the weChatScheme argument; web.ios is never touched here and keeps its
        // class default.
        project_info.web.android = weChatScheme;
        //设置web部分域名
        HostUrls.webBaseUrl = webBaseUrl;
        HostUrls.qaNetworkUrl = webBaseUrl;

        project_info.shop.app_id = af;
        project_info.shop.url = shopUrl;
        project_info.shop.h5_url = shopH5Url;


    }
    /**
     * 设置不同渠道的默认配置
     * 包含了im配置,web配置,sensor配置;this确保app可以运行起来
     * */
    private static void setDefaultConfig(){
        // Starting from fresh objects means a flavour that sets nothing still gets the class
        // defaults from LVConfigInfo.
        initConfigInfo();
        // Each flavour check is a separate if, not an else-if, so if several checks were true the
        // last matching block would win. When none matches, project_info keeps the class defaults.
        if (CommonsSDK.isCorvidFlavor()){
            // Passes empty IM and sensor URLs, so this flavour leaves HostUrls with empty IM and
            // API base URLs.
            setConfig(9,"YOUR_IM_APP_ID","YOUR_IM_APP_KEY","",
                    "YOUR_SENSOR_APP_ID","800","corvid","",
                    "YOUR_WEB_APP_ID","https://www.corvid.example","","","","");

        }
        if (CommonsSDK.isBrambleFlavor()){
            // FeatureFlags.isQaEnv chooses between QA and production endpoints within a flavour;
            // here the package number is the same for both.
            if (FeatureFlags.isQaEnv) {
                setConfig(8,"YOUR_IM_APP_ID","YOUR_IM_APP_KEY","http://bramble-imapi-qa.ferncastnet.example",
                        "YOUR_SENSOR_APP_ID","800","bramble","http://featuremix-qa.stream.corvid.example",
                        "YOUR_WEB_APP_ID","http://qabramble.corvid.example","","","","");
            } else {
                setConfig(8,"YOUR_IM_APP_ID","YOUR_IM_APP_KEY","https://bramble-imapi.ferncastnet.example",
                        "YOUR_SENSOR_APP_ID","800","bramble","http://bramblelcn.ferncastnet.example",
                        "YOUR_WEB_APP_ID","https://bramble.corvid.example","","","","");
            }
        }

        if (CommonsSDK.isFerncastFlavor()){
            if (FeatureFlags.isQaEnv) {
                setConfig(10029,"YOUR_IM_APP_ID","YOUR_IM_APP_KEY","https://im-api.halcyon.example",
                        "YOUR_SENSOR_APP_ID","-1","ferncastmain","http://featuremix-qa.ferncast.example",
                        "YOUR_WEB_APP_ID","http://qa-web.ferncast.example/default","","","","");
            } else {
                setConfig(10029,"YOUR_IM_APP_ID","YOUR_IM_APP_KEY","https://im-api.halcyon.example",
                        "YOUR_SENSOR_APP_ID","-1","ferncastmain","https://thr.corvid.example",
                        "YOUR_WEB_APP_ID","https://web.ferncast.example/default","https://web.ferncast.example/default","","","");
            }
        }
        if (CommonsSDK.isQuillmartFlavor()){
            if (FeatureFlags.isQaEnv) {
                setConfig(10101,"YOUR_IM_APP_ID","YOUR_IM_APP_KEY","http://imapi-qa.halcyon.example",
                        "YOUR_SENSOR_APP_ID","890","quillmart","http://featuremix-qa.ferncast.example",
                        "","http://qa-web.ferncast.example/default","http://qa-web.ferncast.example/default","","http://shop.ferncast.example","http://web.ferncast.example/quillmart");
            } else {
                setConfig(10101,"YOUR_IM_APP_ID","YOUR_IM_APP_KEY","https://im-api.halcyon.example",
                        "YOUR_SENSOR_APP_ID","836","quillmart","https://thr.ferncast.example",
                        "","https://web.ferncast.example/default","https://web.ferncast.example/default","","https://shop.ferncast.example","https://web.ferncast.example/quillmart");
            }
        }

        if (CommonsSDK.isTallowFlavor()){

            if (FeatureFlags.isQaEnv){
                setConfig(10122,"YOUR_IM_APP_ID","YOUR_IM_APP_KEY","http://imapi-qa.halcyon.example",
                        "YOUR_SENSOR_APP_ID","899","tallowtrial","http://test-thr.ferncast.example",
                        "YOUR_WEB_APP_ID","http://qa-web.ferncast.example/tallowtrial","http://qa-web.ferncast.example/tallowtrial/android","","","");

            }else{
                setConfig(10122,"YOUR_IM_APP_ID","YOUR_IM_APP_KEY","https://imapi.halcyon.example",
                        "YOUR_SENSOR_APP_ID","845","tallowtrial","https://thr.ferncast.example",
                        "YOUR_WEB_APP_ID","https://web.ferncast.example/tallowtrial","https://web.ferncast.example/tallowtrial/android","","","");
            }
        }
        if (CommonsSDK.isMossgateFlavor()){
            if (FeatureFlags.isQaEnv){
                setConfig(10029,"YOUR_IM_APP_ID","YOUR_IM_APP_KEY","https://im-api.halcyon.example",
                        "YOUR_SENSOR_APP_ID","-1","ferncastmain","http://featuremix-qa.ferncast.example",
                        "YOUR_WEB_APP_ID","http://qa-web.ferncast.example/default","","","","");
            }else{
                setConfig(10102,"YOUR_IM_APP_ID","YOUR_IM_APP_KEY","https://imapi.halcyon.example",
                        "YOUR_SENSOR_APP_ID","837","mossgate","https://thr.ferncast.example",
                        "YOUR_WEB_APP_ID","https://web.ferncast.example/mossgate","https://web.ferncast.example/mossgate/android","","","");
            }
        }
        if (CommonsSDK.isPebbleFlavor()){
            if (FeatureFlags.isQaEnv){
                // QA and production differ here only in package number, sensor app type and alias;
                // the endpoints are the same.
                setConfig(10156,"YOUR_IM_APP_ID","YOUR_IM_APP_KEY","https://imapi.halcyon.example",
                        "YOUR_SENSOR_APP_ID","868","pebbletrial1","https://thr.ferncast.example",
                        "","https://web.ferncast.example/default","https://web.ferncast.example/default","","","");
            }else{
                setConfig(10155,"YOUR_IM_APP_ID","YOUR_IM_APP_KEY","https://imapi.halcyon.example",
                        "YOUR_SENSOR_APP_ID","866","pebbleway","https://thr.ferncast.example",
                        "","https://web.ferncast.example/default","https://web.ferncast.example/default","","","");
            }
        }

        if(CommonsSDK.isOrchidcoFlavor()){
            if (FeatureFlags.isQaEnv){
                // This block and the one with package 10101 are the only ones that pass shop URLs;
                // every other flavour sets shop url and h5_url to empty strings.
                setConfig(10139,"YOUR_IM_APP_ID","YOUR_IM_APP_KEY","http://imapi-qa.halcyon.example",
                        "YOUR_SENSOR_APP_ID","905","orchidco","http://test-thr.ferncast.example",
                        "","http://qa-web.ferncast.example/default","http://qa-web.ferncast.example/default","","https://qa-orchidco.ferncast.example","https://qa-web.ferncast.example/orchidco");
            }else{
                setConfig(10139,"YOUR_IM_APP_ID","YOUR_IM_APP_KEY","https://imapi.halcyon.example",
                        "YOUR_SENSOR_APP_ID","849","orchidco","https://thr.ferncast.example",
                        "","https://web.ferncast.example/default","https://web.ferncast.example/default","","https://orchidco.ferncast.example","https://web.ferncast.example/orchidco");
            }
        }
    }

    //设置config文件防止修改后,其他地方获取不到
    private static void setProjectInfo() {
        // Re-copies the final project_info URLs into HostUrls so they match a config loaded from
        // the file, which never goes through setConfig. On the default path it repeats what
        // setConfig already wrote.
        HostUrls.apiBaseUrl = project_info.sensor.url;
        HostUrls.qaFeatureMixUrl = project_info.sensor.url;
        HostUrls.webBaseUrl = project_info.web.url;
        HostUrls.qaNetworkUrl = project_info.web.url;
        HostUrls.imBaseUrl = project_info.im.url;
        HostUrls.qaImUrl = project_info.im.url;
    }


}
