package com.app;

import app.common.thread.MainThreadExecutor;
import com.app.riskcontrol.RiskControl;
import com.app.user.account.OnGoldNumCallback;
import com.ralviria.recordlib.service.util.KewlLiveLogger;

public class CalvaTraCommonFlavor {
    
    static public enum Product {
        CalvaTra,
        Match, 
        Frill, 
        Royal, 
        Welvarex, 
        Huawei, 
        VivoGlobal, 
        Samsung, 
        Web, 
        OPPO, 
        Xiaomi, 
        Lmpro, 
        Twoo, 
        Lenovo, 
        Tvbs,
        Meet,
        Linkv,
        Bolo,
        LongQi,
        LinkvShop,
        YinBaoDian,
        Clachan,
        Hoya,
        SamsungShop,
        Corvid,
        Bramble,
        Ferncast,
        Quillmart,
        Tallow,
        Mossgate,
        Pebble,
        Orchidco;
    }

    public interface Flavor {
        boolean isEnabled();

        void init();

        void refresh();

        void reset();

        boolean isTestMode();

        String getUid();
        
        void clearCache();
        
        String getDeviceId();

        Product getProduct();
        
        String getToken();
        
        int getBuildType();

        int getPlatformId();
        
        String getPlatformName();
        
        String getCountry();
        
        int getVersionCode();
        
        int getSdkVersion();
        
        String getAppId(); 

        String getRegion();

        String getChannel();
        
        String getLanguage();

        boolean isPrivacyAccepted();

        boolean isDarkMode();

        void fetchGoldNum(OnGoldNumCallback runnable);

        String getUserAgent();
    }
    
    public static Flavor impl;

    static {
        try {
            Class cls = Class.forName("com.app.live.CalvaTraCommonFlavorImpl");
            impl = (Flavor) cls.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static boolean isWeb() {
        return getProduct() == Product.Web;
    }
    
    public static boolean isXiaomi() {
        return getProduct() == Product.Xiaomi;
    }
    
    public static boolean isEnabled() {
        return impl.isEnabled();
    }
    
    public static void init() {
        impl.init();
    }
    
    public static void refresh() {
        impl.refresh();
    }
    
    public static void reset() {
        impl.reset();
    }

    public static Flavor getImpl() {
        return impl;
    }
    
    public static RiskControl getRiskControl() {
        try {
            return (RiskControl) Class.forName("com.app.riskcontrol.RiskControlManager").newInstance();
        } catch (Exception e) {
            KewlLiveLogger.log("RiskControl:" + e.toString());
        }
        return null;
    }
    
    public static void clearCache() {
        impl.clearCache();
    }
    
    public static String getChannel() {
        return impl.getChannel();
    }
    
    public static String getLanguage() {
        return impl.getLanguage();
    }
    
    public static String getAppId() {
        return impl.getAppId();
    }
    
    public static String getRegion() {
        return impl.getRegion();
    }
    
    public static String getPlatformName() {
        return impl.getPlatformName();
    }
    
    public static int getBuildType() {
        return impl.getBuildType();
    }
    
    public static int getPlatformId() {
        return impl.getPlatformId();
    }

    public static String getUserAgent() {
        return impl.getUserAgent();
    }

    public static void fetchGoldNum(final OnGoldNumCallback callback) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                impl.fetchGoldNum(callback);
            }
        });
    }
    
    public static String getUid() {
        return impl.getUid();
    }
    
    public static String getCountry() {
        return impl.getCountry();
    }
    
    public static Product getProduct() {
        return impl.getProduct();
    }
    
    public static String getToken() {
        return impl.getToken();
    }
    
    public static int getVersionCode() {
        return impl.getVersionCode();
    }
    
    public static String getDeviceId() {
        return impl.getDeviceId();
    }
    
    public static int getSdkVersion() {
        return impl.getSdkVersion();
    }
    
    public static boolean isTestMode() {
        return impl.isTestMode();
    }

    public static boolean isPrivacyAccepted() {
        return impl.isPrivacyAccepted();
    }

    public static boolean isHuawei() {
        return getProduct() == Product.Huawei;
    }

    public static boolean isOppo() {
        return getProduct() == Product.OPPO;
    }

    public static boolean isSamsung() {
        return getProduct() == Product.Samsung;
    }

    public static boolean isDarkMode() {
        return impl.isDarkMode();
    }

    public static boolean isVivoGlobal() {
        return getProduct() == Product.VivoGlobal;
    }
}
