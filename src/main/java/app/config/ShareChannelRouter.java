/*
 * Chooses which share channels a share screen offers for a given share source code.
 * getShareChannels collects channel ids into a ChannelIdList by calling the method of the
 * registered channelHandler that matches the source. It then resolves those ids through
 * ShareChannels.getChannels into channel objects, and ids with no registered channel are dropped
 * there.
 */
package app.config;

import java.util.ArrayList;

/**
 * 分享渠道路由调度器。
 */
public class ShareChannelRouter {

    /**
     * This is registered from outside the class. While it is null, every source gets an empty
     * list, because idList.channelIds stays null and getChannels returns nothing for a null array.
     */
    public static ItemEventListener channelHandler;

    /**
     * 根据分享类型获取渠道列表。
     */
    public static ArrayList<ShareChannels.ShareChannel> getShareChannels(int shareFrom, int vidType) {
        ChannelIdList idList = new ChannelIdList();
        if (channelHandler == null) {
            return ShareChannels.getChannels(idList);
        }
        // Several source codes share one handler method, and any code not listed falls through to
        // addCommonChannels. Only the native, group, save, share-page and feed methods receive
        // vidType.
        switch (shareFrom) {
            case 214:
                channelHandler.addBaseChannels(idList);
                break;
            case 211:
                channelHandler.addNativeChannels(idList, vidType);
                break;
            case 207:
            case 227:
                channelHandler.addSocialChannels(idList);
                break;
            case 210:
                channelHandler.addFacebookChannels(idList);
                break;
            case 205:
            case 215:
            case 217:
                channelHandler.addGroupChannels(idList, vidType);
                break;
            case 208:
                channelHandler.addEmailChannels(idList);
                break;
            case 209:
                channelHandler.addSmsChannels(idList);
                break;
            case 213:
                channelHandler.addSaveChannels(idList, vidType);
                break;
            case 226:
                channelHandler.addRouletteChannels(idList);
                break;
            case 225:
                channelHandler.addMomentChannels(idList);
                break;
            case 228:
            case 206:
            case 216:
            case 218:
            case 201:
            case 202:
                channelHandler.addSharePageChannels(idList, vidType);
                break;
            case 219:
                channelHandler.addFeedChannels(idList, vidType);
                break;
            case 222:
                channelHandler.addLiveChannels(idList);
                break;
            case 223:
            case 224:
                channelHandler.addGiftChannels(idList);
                break;
            case 212:
                channelHandler.addCopyLinkChannels(idList);
                break;
            default:
                channelHandler.addCommonChannels(idList);
                break;
        }
        return ShareChannels.getChannels(idList);
    }

    /**
     * 渠道 ID 列表容器。
     */
    public static class ChannelIdList {
        /**
         * This stays null until a handler fills it. Its order is the order of the returned
         * channels, and unknown ids in it are silently skipped.
         */
        public int[] channelIds;
    }
}
