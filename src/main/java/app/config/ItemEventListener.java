package app.config;

/**
 * The share-channel handler ShareChannelRouter asks to fill a ShareChannelRouter.ChannelIdList,
 * one method per share source, under the names the router calls. Native, group, save, share-page
 * and feed also get the video type. None has a default, so implementers must supply all sixteen.
 */
public interface ItemEventListener {

    void addNativeChannels(ShareChannelRouter.ChannelIdList value, int vidType);

    void addGroupChannels(ShareChannelRouter.ChannelIdList value, int vidType);

    void addBaseChannels(ShareChannelRouter.ChannelIdList value);

    void addSocialChannels(ShareChannelRouter.ChannelIdList value);

    void addFacebookChannels(ShareChannelRouter.ChannelIdList value);


    void addEmailChannels(ShareChannelRouter.ChannelIdList value);

    void addSaveChannels(ShareChannelRouter.ChannelIdList value, int vidType);

    void addSharePageChannels(ShareChannelRouter.ChannelIdList value, int vidType);

    void addSmsChannels(ShareChannelRouter.ChannelIdList value);

    void addRouletteChannels(ShareChannelRouter.ChannelIdList value);

    void addMomentChannels(ShareChannelRouter.ChannelIdList value);

    void addLiveChannels(ShareChannelRouter.ChannelIdList value);

    void addGiftChannels(ShareChannelRouter.ChannelIdList value);

    void addCopyLinkChannels(ShareChannelRouter.ChannelIdList value);

    void addFeedChannels(ShareChannelRouter.ChannelIdList value, int vidType);

    void addCommonChannels(ShareChannelRouter.ChannelIdList value);
}
