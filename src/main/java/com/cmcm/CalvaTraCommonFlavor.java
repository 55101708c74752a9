/*
 * Exposes build-flavor settings such as product, app id, server url, host, signature and version
 * code through static methods. Each of these forwards to one shared FlavorDelegate, which is
 * created as a CalvaTraCommonFlavorImpl when the class loads.
 */
package com.cmcm;

import com.cmcm.calvatra.CalvaTraCommonFlavorImpl;

public class CalvaTraCommonFlavor {
    /**
     * Public and mutable, so replacing it changes what every static accessor returns from then on.
     */
    public static FlavorDelegate sDelegate = new CalvaTraCommonFlavorImpl();

    public enum Product {
        CalvaTra,
        Match,
        Lenovo
    }

    public static interface FlavorDelegate {
        public void init();

        public boolean isDebugBuild();

        public Product getProduct();

        public String getAppId();

        public String getServerUrl();

        public String getHost();

        public String getSignature();

        public boolean isCalvaTraEnabled();

        public int getVersionCode();
    }

    public static void init() {
        sDelegate.init();
    }

    public static Product getProduct() {
        return sDelegate.getProduct();
    }

    public static String getAppId() {
        return sDelegate.getAppId();
    }

    public static String getServerUrl() {
        return sDelegate.getServerUrl();
    }

    public static String getSignature() {
        return sDelegate.getSignature();
    }

    public static boolean isCalvaTraEnabled() {
        return sDelegate.isCalvaTraEnabled();
    }

    public static int getVersionCode() {
        return sDelegate.getVersionCode();
    }

    public static String getHost() {
        return sDelegate.getHost();
    }

    public static boolean isDebugBuild() {
        return sDelegate.isDebugBuild();
    }
}
