/*
 * Maps an integer share type to the package name or names of the app that handles that share.
 * getSharePackageByType fills a new SharePackage for codes 100, 101 and 104 through 113. Any other
 * code returns an object whose package names stay null and whose shouldInstall is false.
 */
package com.app.user.share;

public class SharePackage {

    public static final String PACKAGE_NAME_FACEBOOK = "com.facebook.katana";

    public static final String PACKAGE_NAME_TWITTER = "com.twitter.android";

    public static final String PACKAGE_NAME_WECHAT = "com.tencent.mm";

    public static final String PACKAGE_NAME_LINE = "jp.naver.line.android";

    public static final String PACKAGE_NAME_SNAPCHAT = "com.snapchat.android";

    public static final String PACKAGE_NAME_INSTAGRAM = "com.instagram.android";

    public static final String PACKAGE_NAME_SKYPE_1 = "com.skype.raider";

    public static final String PACKAGE_NAME_SKYPE_2 = "com.skype.polaris";

    public static final String PACKAGE_NAME_KIK = "kik.android";

    public static final String PACKAGE_NAME_MESSENGER = "com.facebook.orca";

    public static final String PACKAGE_NAME_PINTEREST = "com.pinterest";

    public static final String PACKAGE_NAME_WHAPSAPP = "com.whatsapp";

    public static final String PACKAGE_NAME_VK = "com.vkontakte.android";

    public String packageName;

    /**
     * Set only for type 107, which has two possible package names; null for every other type.
     */
    public String packageName2;

    /**
     * True for each mapped type and false only for codes that hit the default branch.
     */
    public boolean shouldInstall;

    public static SharePackage getSharePackageByType(int shareType) {
        SharePackage sharePackage = new SharePackage();
        // Set to true first so that only the default branch has to turn it off.
        sharePackage.shouldInstall = true;
        switch (shareType) {
            case 100:
                sharePackage.packageName = PACKAGE_NAME_FACEBOOK;
                break;
            case 101:
                sharePackage.packageName = PACKAGE_NAME_TWITTER;
                break;
            case 104:
                sharePackage.packageName = PACKAGE_NAME_LINE;
                break;
            case 105:
                sharePackage.packageName = PACKAGE_NAME_SNAPCHAT;
                break;
            case 106:
                sharePackage.packageName = PACKAGE_NAME_INSTAGRAM;
                break;
            case 107:
                // Type 107 fills both package fields, giving callers a second package name to try.
                sharePackage.packageName = PACKAGE_NAME_SKYPE_1;
                sharePackage.packageName2 = PACKAGE_NAME_SKYPE_2;
                break;
            case 108:
                sharePackage.packageName = PACKAGE_NAME_KIK;
                break;
            case 109:
                sharePackage.packageName = PACKAGE_NAME_MESSENGER;
                break;
            case 110:
                sharePackage.packageName = PACKAGE_NAME_PINTEREST;
                break;
            case 111:
                sharePackage.packageName = PACKAGE_NAME_WHAPSAPP;
                break;
            case 112:
                sharePackage.packageName = PACKAGE_NAME_WECHAT;
                break;
            case 113:
                sharePackage.packageName = PACKAGE_NAME_VK;
                break;

            // Codes such as 102 or 103 land here: shouldInstall becomes false and both package
            // names stay null.
            default:
                sharePackage.shouldInstall = false;
                break;
        }
        return sharePackage;
    }

}
