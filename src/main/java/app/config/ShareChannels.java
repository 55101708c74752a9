/*
 * Keeps a fixed registry of share channels keyed by integer id and turns id lists into channel
 * objects. The static block fills channelMap once at class load, and each key equals the channelId
 * of its entry. getChannels walks a ChannelIdList in order and returns the map's own ShareChannel
 * instances, not copies. ShareHelper also reads labels from this map by id.
 */
package app.config;

import com.app.livesdk.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ShareChannels {

    /**
     * This map is public and mutable. Any put or remove made elsewhere changes what every later
     * getChannels and label lookup returns.
     */
    public static HashMap<Integer, ShareChannel> channelMap;

    static {
        channelMap = new HashMap<Integer, ShareChannel>();
        channelMap.put(100, new ShareChannel(100, R.drawable.share_facebook, R.string.facebook, "com.facebook.katana", "Facebook"));
        channelMap.put(101, new ShareChannel(101, R.drawable.share_twitters, R.string.twitter, "com.twitter.android", "Twitter"));
        channelMap.put(105, new ShareChannel(105, R.drawable.share_snapchat, R.string.snapchat, "com.snapchat.android", "Snapchat"));
        channelMap.put(106, new ShareChannel(106, R.drawable.share_instagram, R.string.instagram, "com.instagram.android", "Instagram"));
        // This is the only entry built with the six-argument constructor, so its second package
        // name lands in altPackageName. Every other entry gets "" there.
        channelMap.put(107, new ShareChannel(107, R.drawable.share_skype, R.string.skype, "com.skype.polaris", "com.skype.raider", "Skype"));
        channelMap.put(108, new ShareChannel(108, R.drawable.share_kiki, R.string.kik, "kik.android", "Kik"));
        channelMap.put(109, new ShareChannel(109, R.drawable.share_messenger, R.string.messenger, "com.facebook.orca", "Messenger"));
        channelMap.put(110, new ShareChannel(110, R.drawable.share_pinterest, R.string.pinterest, "com.pinterest", "Pinterest"));
        channelMap.put(111, new ShareChannel(111, R.drawable.share_whatsapp, R.string.whatsapp, "com.whatsapp", "Whatsapp"));
        channelMap.put(112, new ShareChannel(112, R.drawable.share_wechat, R.string.wechat, "com.tencent.mm", "Wechat"));
        channelMap.put(113, new ShareChannel(113, R.drawable.share_icon_vk, R.string.vk, "com.vkontakte.android", "VK"));
        channelMap.put(104, new ShareChannel(104, R.drawable.icon_share_line, R.string.line, "jp.naver.line.android", "Line"));
        // Ids 114, 118 and 119 carry an empty packageName.
        channelMap.put(114, new ShareChannel(114, R.drawable.live_fam_share_ico, R.string.group, "", "GROUP"));
        channelMap.put(118, new ShareChannel(118, R.drawable.login_icon_big_email, R.string.email_login_title, "", "Email"));
        channelMap.put(119, new ShareChannel(119, R.drawable.share_icon_message, R.string.permgrouplab_sms, "", "Sms"));


        // Id 103 has both an empty package and an empty label, so ShareHelper.getShareToName
        // returns "" for it, just as it does for an unknown id.
        channelMap.put(103, new ShareChannel(103, R.drawable.share_icon_link, R.string.share_dialog_copy_link, "", ""));
        channelMap.put(116, new ShareChannel(116, R.drawable.share_save_local, R.string.save, "", "SAVE"));

    }

    /**
     * 分享渠道
     */
    public static class ShareChannel {
        public int channelId;
        public int nameRes;

        public int iconRes;



        public String packageName;

        public String altPackageName;
        public String label;

        /**
         * Neither constructor sets supportsImage or supportsText, so both stay false unless
         * assigned elsewhere.
         */
        public boolean supportsImage;
        public boolean supportsText;

        public ShareChannel() {

        }

        /**
         * The five-argument form delegates with "" as altPackageName.
         */
        public ShareChannel(int shareWhomId, int channelIconId, int nameRes, String pkgName, String label) {
            this(shareWhomId, channelIconId, nameRes, pkgName, "", label);
        }

        public ShareChannel(int shareWhomId, int channelIconId, int nameRes, String pkgName, String pkgHuaWei, String label) {
            channelId = shareWhomId;
            iconRes = channelIconId;
            this.nameRes = nameRes;
            packageName = pkgName;
            altPackageName = pkgHuaWei;
            this.label = label;
        }
    }

    /**
     * A null list or a null id array yields an empty list rather than null. Duplicates are kept:
     * ids {100, 999, 100} give two references to the same channel-100 object and nothing for 999.
     */
    public static ArrayList<ShareChannel> getChannels(ShareChannelRouter.ChannelIdList channelIdList) {
        ArrayList<ShareChannel> shareChannels = new ArrayList<ShareChannel>();
        if (channelIdList == null) {
            return shareChannels;
        }

        if (channelIdList.channelIds == null) {
            return shareChannels;
        }

        int size = channelIdList.channelIds.length;
        for (int i = 0; i < size; i++) {
            int channelId = channelIdList.channelIds[i];
            ShareChannel channel = channelMap.get(channelId);
            if (channel != null) {
                shareChannels.add(channel);
            }
        }
        return shareChannels;
    }

    /**
     * Returns the live map itself, so changes made through it affect this registry.
     */
    public static HashMap<Integer, ShareChannel> getChannelMap() {
        return channelMap;
    }

}
