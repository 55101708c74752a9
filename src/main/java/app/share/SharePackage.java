/*
 * Describes the app package a share target uses. forPlatform maps a platform id to a package name
 * and marks the result enabled, or disabled for unknown ids.
 */
package app.share;

public class SharePackage {
    public String packageName;
    /**
     * Set only for id 107, as an alternative to the primary package; it stays null for every other
     * id.
     */
    public String secondaryPackageName;
    public boolean enabled;

    public static SharePackage forPlatform(int platformId) {
        SharePackage shareItem = new SharePackage();
        // enabled is set first and only the default branch clears it. Ids 100, 101 and 104 to 113
        // come back enabled, while 102, 103 and any other id come back disabled with both package
        // names null.
        shareItem.enabled = true;
        switch (platformId) {
            case 100:
                shareItem.packageName = "com.facebook.katana";
                break;
            case 101:
                shareItem.packageName = "com.twitter.android";
                break;
            case 104:
                shareItem.packageName = "jp.naver.line.android";
                break;
            case 105:
                shareItem.packageName = "com.snapchat.android";
                break;
            case 106:
                shareItem.packageName = "com.instagram.android";
                break;
            case 107:
                shareItem.packageName = "com.skype.raider";
                shareItem.secondaryPackageName = "com.skype.polaris";
                break;
            case 108:
                shareItem.packageName = "kik.android";
                break;
            case 109:
                shareItem.packageName = "com.facebook.orca";
                break;
            case 110:
                shareItem.packageName = "com.pinterest";
                break;
            case 111:
                shareItem.packageName = "com.whatsapp";
                break;
            case 112:
                shareItem.packageName = "com.tencent.mm";
                break;
            case 113:
                shareItem.packageName = "com.vkontakte.android";
                break;
            default:
                shareItem.enabled = false;
                break;
        }
        return shareItem;
    }
}
