/*
 * Static facade over two pluggable implementations. impl, a FlavorDelegate, is created
 * reflectively when the class is initialised. flavor, the host's Flavor, must be assigned
 * elsewhere before any method that forwards to it, or those methods throw NullPointerException.
 * Product, sticker, face-model and feedback queries go to impl; account, device, locale and
 * app-state queries go to flavor. fetchGoldNum reaches impl on the main thread, and getRiskControl
 * builds a new risk-control object on every call.
 */
package com.app;

import app.common.thread.MainThreadExecutor;
import com.app.riskcontrol.RiskControl;
import com.app.user.account.OnGoldNumCallback;
import com.ralviria.recordlib.service.util.KewlLiveLogger;

public class CalvaTraCommonFlavor {
    
    /**
     * Every is* helper below compares impl's product type against one constant, so all of them
     * need impl to be loaded.
     */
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

    /**
     * Host-side contract read through the static flavor field. Its fetchGoldNum is not used by
     * this class; fetchGoldNum below goes to impl instead.
     */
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
    
    /**
     * The SDK's own flavour (alias, product type, stickers, switches), loaded below.
     */
    public interface FlavorDelegate {
        String getAlias();

        Product getProductType();

        int getStickerType();

        String getGiftStickerType();

        String getPkStickerPrex();

        void getGoldNum(OnGoldNumCallback onGoldNumCallback);

        boolean isFaceModelExist();

        boolean needUnzipStickerRes();

        void downloadFaceModelSync();

        String getFeedbackEmail();

        void setSwitch();
    }

    /**
     * Public and non-final: the static block sets it once, but other code can replace it.
     */
    public static FlavorDelegate impl;

    /** The host's Flavor; none is set in this tree. */
    public static Flavor flavor;

    static {
        // If the class is absent, has no usable no-arg constructor or is not a FlavorDelegate, the
        // error is printed and impl stays null. From then on every impl-forwarding method throws
        // NullPointerException.
        try {
            Class cls = Class.forName("com.app.live.CalvaTraCommonFlavorImpl");
            impl = (FlavorDelegate) cls.newInstance();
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
        return flavor.isEnabled();
    }
    
    public static void init() {
        flavor.init();
    }
    
    public static void refresh() {
        flavor.refresh();
    }
    
    public static void reset() {
        flavor.reset();
    }

    /**
     * Returns the host Flavor held in flavor, not the FlavorDelegate in impl.
     */
    public static Flavor getImpl() {
        return flavor;
    }
    
    /**
     * Creates a fresh instance by reflection on every call, without caching. Any failure is logged
     * and null is returned, so callers must check for null.
     */
    public static RiskControl getRiskControl() {
        try {
            return (RiskControl) Class.forName("com.app.riskcontrol.RiskControlManager").newInstance();
        } catch (Exception e) {
            KewlLiveLogger.log("RiskControl:" + e.toString());
        }
        return null;
    }
    
    public static void clearCache() {
        flavor.clearCache();
    }
    
    public static String getChannel() {
        return flavor.getChannel();
    }
    
    public static String getLanguage() {
        return flavor.getLanguage();
    }
    
    public static String getAppId() {
        return flavor.getAppId();
    }
    
    public static String getRegion() {
        return flavor.getRegion();
    }
    
    public static String getPlatformName() {
        return flavor.getPlatformName();
    }
    
    public static int getBuildType() {
        return flavor.getBuildType();
    }
    
    public static int getPlatformId() {
        return flavor.getPlatformId();
    }

    public static String getUserAgent() {
        return flavor.getUserAgent();
    }

    /**
     * Posts the call to the main thread and returns at once. impl is read when the runnable runs,
     * not when it is posted.
     */
    public static void fetchGoldNum(final OnGoldNumCallback callback) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                impl.getGoldNum(callback);
            }
        });
    }
    
    public static String getUid() {
        return flavor.getUid();
    }
    
    public static String getCountry() {
        return flavor.getCountry();
    }
    
    /**
     * Same result as getProductType; both read the delegate, not Flavor.getProduct.
     */
    public static Product getProduct() {
        return impl.getProductType();
    }

    public static Product getProductType() {
        return impl.getProductType();
    }

    public static String getAlias() {
        return impl.getAlias();
    }

    public static int getStickerType() {
        return impl.getStickerType();
    }

    public static String getGiftStickerType() {
        return impl.getGiftStickerType();
    }

    public static String getPkStickerPrex() {
        return impl.getPkStickerPrex();
    }

    public static boolean isFaceModelExist() {
        return impl.isFaceModelExist();
    }

    public static boolean needUnzipStickerRes() {
        return impl.needUnzipStickerRes();
    }

    public static String getFeedbackEmail() {
        return impl.getFeedbackEmail();
    }

    public static void downloadFaceModelSync() {
        impl.downloadFaceModelSync();
    }
    
    public static String getToken() {
        return flavor.getToken();
    }
    
    public static int getVersionCode() {
        return flavor.getVersionCode();
    }
    
    public static String getDeviceId() {
        return flavor.getDeviceId();
    }
    
    public static int getSdkVersion() {
        return flavor.getSdkVersion();
    }
    
    public static boolean isTestMode() {
        return flavor.isTestMode();
    }

    public static boolean isPrivacyAccepted() {
        return flavor.isPrivacyAccepted();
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
        return flavor.isDarkMode();
    }

    public static boolean isVivoGlobal() {
        return getProduct() == Product.VivoGlobal;
    }
}
