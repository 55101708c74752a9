/*
 * Describes the shape of the project configuration that LVConfigManager fills from a decrypted
 * JSON file or from per-flavour defaults. ProjectInfo groups the IM, web, sensor and shop endpoint
 * settings plus the live switches. The nested classes are inner, not static, so outside code must
 * create them through an enclosing instance, as in configInfo.new CongifIm(). Their field
 * initialisers supply the values used whenever nothing overwrites them.
 */
package com.app.util.configManager;

public class LVConfigInfo {
    //项目信息 app数据
    public  class ProjectInfo {
        /**
         * Package number 8 unless the loaded or default config sets another.
         */
        public int pkg = 8;
        public String sdk_version;
        public CongifIm im;
        public ConfigWeb web;
        public ConfigSensor sensor;
        public ConfigShop shop;
        public Switch switches;

    }
    //私信http请求
    public class CongifIm {
        public String app_id = "YOUR_IM_APP_ID";
        public String app_key = "YOUR_IM_APP_KEY";
        public String url = "https://bramble-imapi.ferncastnet.example";
    }
    //直播、视频http请求和web页面
    public class ConfigWeb {
        public String app_id = "YOUR_WEB_APP_ID";
        public String url = "https://bramble.corvid.example";
        public String android = "https://bramble.corvid.example";
        public String ios = "https://bramble.corvid.example";
    }
    //直播和视频打点上报等等
    public class ConfigSensor {
        public String app_id = "YOUR_SENSOR_APP_ID";
        public String alias = "bramble";
        public String mtype = "800";
        public String url = "http://bramblelcn.ferncastnet.example";
    }
    //shop http请求和web页面,如果存在
    public class ConfigShop {
        public String app_id = "";
        public String url = "http://kestrel.ferncast.example";
        public String h5_url = "https://web.ferncast.example/kestrel";

    }

    //直播具体项配置
    public class Switch {
       public boolean is_private_letter = true;
       public boolean is_live_config = true;

       public boolean is_live_tool = true;
       public boolean is_live_base = true;// 直播基础功能控制项
       public boolean is_live_financial = true;// 直播珍宝相关控制项

    }




}
