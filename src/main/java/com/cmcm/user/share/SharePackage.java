/*
 * Maps an integer share type to the Android package name of the app that handles it, with a second
 * package name for one type. fromType returns a new object on each call.
 */
package com.cmcm.user.share;

public class SharePackage {

    public String packageName;
    public String secondaryPackageName;
    public boolean supported;

    public static SharePackage fromType(int type) {
        SharePackage packageObj = new SharePackage();

        // supported starts true and is cleared only by the default branch, so any code outside the
        // listed ones returns unsupported with null names.
        packageObj.supported = true;

        switch (type) {
        case 100:
            packageObj.packageName = "com.facebook.katana";
            break;
        case 106:
            packageObj.packageName = "com.instagram.android";
            break;
        case 108:
            packageObj.packageName = "kik.android";
            break;
        case 104:
            packageObj.packageName = "jp.naver.line.android";
            break;
        case 109:
            packageObj.packageName = "com.facebook.orca";
            break;
        case 110:
            packageObj.packageName = "com.pinterest";
            break;
        case 107:
            packageObj.packageName = "com.skype.raider";
            // Only this type fills secondaryPackageName; for every other type it stays null.
            packageObj.secondaryPackageName = "com.skype.polaris";
            break;
        case 105:
            packageObj.packageName = "com.snapchat.android";
            break;
        case 101:
            packageObj.packageName = "com.twitter.android";
            break;
        case 113:
            packageObj.packageName = "com.vkontakte.android";
            break;
        case 112:
            packageObj.packageName = "com.tencent.mm";
            break;
        case 111:
            packageObj.packageName = "com.whatsapp";
            break;
        default:
            packageObj.supported = false;
            break;
        }

        return packageObj;
    }

}
