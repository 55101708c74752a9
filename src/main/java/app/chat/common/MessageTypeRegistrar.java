/*
 * Collects the chat room's message content classes into two lists and registers them with
 * MsgTypeRegistry, then calls ChatRoomClient.getInstance. registerMessageTypes is the entry point.
 * It calls messageClasses, which always returns the same 129 classes, and customClasses, which
 * returns 62 classes plus up to 8 more depending on four LVConfigManager.configEnable flags. Both
 * lists are built before the callback is created. Inside the callback they go to addMessageClasses
 * and addCustomClasses respectively. Both builder methods are public and static and return a fresh
 * ArrayList on every call, so nothing is shared between callers.
 */
package app.chat.common;

import app.chatroom.ChatRoomClient;
import app.im.chat.MsgTypeRegistry;
import com.app.game.TempletRewardMsgContent;
import com.app.game.velsara.VelsaRaMsgContent;
import com.app.game.evnovik.msgcontent.EvnoVikBreakGameMsgContent;
import com.app.game.evnovik.msgcontent.EvnoVikChoosingLanguageMsgContent;
import com.app.game.evnovik.msgcontent.EvnoVikChoosingWordsMsgContent;
import com.app.game.evnovik.msgcontent.EvnoVikDoodlePadMsgContent;
import com.app.game.evnovik.msgcontent.EvnoVikDrawingMsgContent;
import com.app.game.evnovik.msgcontent.EvnoVikEndOfRoundMsgContent;
import com.app.game.evnovik.msgcontent.EvnoVikEndShowRankMsgContent;
import com.app.game.evnovik.msgcontent.EvnoVikPreparingMsgContent;
import com.app.game.luckyturnplate.message.EmbeddedGameWinningMsgContent;
import com.app.game.luckyturnplate.message.LuckyFentetraWardMsgContent;
import com.app.game.match.message.GameMatchMessage;
import com.app.game.pk.rendabex.message.PKAgainTipMessage;
import com.app.game.rendabex.message.RendaBexAcceptContent;
import com.app.game.pk.rendabex.message.RendaBexChallangeContent;
import com.app.game.pk.rendabex.message.RendaBexDissmissLiveContent;
import com.app.game.rendabex.message.RendaBexEndMsgContent;
import com.app.game.rendabex.message.RendaBexHostRankContent;
import com.app.game.pk.rendabex.message.RendaBexInviteContent;
import com.app.game.pk.rendabex.message.RendaBexMatchResultContent;
import com.app.game.pk.rendabex.message.RendaBexPlayAgainFaildContent;
import com.app.game.pk.rendabex.message.RendaBexPunishGiftShowContent;
import com.app.game.pk.rendabex.message.RendaBexRankChangeMsgContent;
import com.app.game.pk.rendabex.message.RendaBexSendPunishGift;
import com.app.game.pk.rendabex.message.RendaBexSuccessMsgContent;
import com.app.game.pk.rendabex.message.RendaBexSurpriseContent;
import com.app.game.pk.rendabex.message.RendaBexThanksContent;
import com.app.game.pkgame.message.RendaBexTopListChangeMsgContent;
import com.app.game.pk.rendabex.message.RendaBexUserTopPunishGiftMsgContent;
import com.app.game.pk.rendabex.message.RendaBexWinRewardContent;
import com.app.game.pk.rendabex.message.PKRidiculeMsgContent;
import com.app.game.pk.rendabex.message.PKZalmeRioMessage;
import com.app.game.rendabex_nonscreen.PKNonscreenEndMsgContent;
import com.app.game.rendabex_nonscreen.PKNonscreenRefreshMsgContent;
import com.app.game.rendabex_nonscreen.PKNonscreenStartMsgContent;
import com.app.game.pk.rendabex_team.message.BrabeZaEndContent;
import com.app.game.pk.rendabex_team.message.BrabeZaOneUserQuitContent;
import com.app.game.pk.rendabex_team.message.BrabeZaScoreChangeContent;
import com.app.game.pk.rendabex_team.message.BrabeZaStartContent;
import com.app.letter.message.rong.GroupTxtMsgContent;
import com.app.letter.message.rong.LetterSysMsgContent;
import com.app.letter.message.rong.LetterTxtMsgContent;
import com.app.letter.message.rong.notification.AdminManageMsgContent;
import com.app.letter.message.rong.notification.SelviTecInviteConnectBeamMessage;
import com.app.letter.message.rong.notification.CreateGroupMsgContent;
import com.app.letter.message.rong.notification.CreateKingDomMsgContent;
import com.app.letter.message.rong.notification.DismissGroupMsgContent;
import com.app.letter.message.rong.notification.GroupCardMsgContent;
import com.app.letter.message.rong.notification.GroupInfoMsgContent;
import com.app.letter.message.rong.notification.InviteJoinGroupMsgContent;
import com.app.letter.message.rong.notification.InviteJoinGroupResultMsgContent;
import com.app.letter.message.rong.notification.LeaveGroupMsgContent;
import com.app.letter.message.rong.notification.LeavePrimeFamMsgContent;
import com.app.letter.message.rong.notification.RequestJoinGroupMsgContent;
import com.app.letter.message.rong.notification.RequestJoinGroupResultMsgContent;
import com.app.letter.message.rong.notification.BrabeZaUpLiveInviteMessage;
import com.app.letter.vcall.msg.GroupAudioOperMsgContent;
import com.app.live.activity.UploadCoverLiveMessage;
import com.app.live.audio.webgame.AudioWebGameStateChangeMsgContent;
import com.app.user.bag.message.BagProduceInvalidMsg;
import com.app.user.fansTag.message.GetFansTagMsgContent;
import com.app.user.hostTag.InteractHostTagContent;
import com.app.user.share.ShareContentMessage;
import com.app.user.viplevel.VipExpChangeMsg;
import com.app.user.viplevel.VipLevelUpdateContentMsg;
import com.app.util.configManager.LVConfigManager;
import com.torrovex.video.chat.audio.AudioModeChangeMsgContent;
import com.torrovex.video.chat.guild.GuildChannelMsgContent;
import com.torrovex.video.chat.leaderboard.LeaderBoardChangeContentMessage;
import com.torrovex.video.chat.matchmaker.msg.MatchmakerInviteMsg;
import com.torrovex.video.chat.matchmaker.msg.MatchmakerJoinMsg;
import com.torrovex.video.chat.msgcontent.ActivityMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.ActressAskFollowerMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.AdminForbidMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.AnchorLeaveMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.AnchorLevelUpMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.AnnounceMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.AnnouncectlMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.AudioInteractMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.BonusMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.BonusTaskMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.BulletinMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.BulletinShopMsgContent;
import com.torrovex.video.chat.msgcontent.CardChestMsgContent;
import com.torrovex.video.chat.msgcontent.CardGiftMsgContent;
import com.torrovex.video.chat.msgcontent.ChargePrizeMsgContent;
import com.torrovex.video.chat.msgcontent.ChatConfigMsgContent;
import com.torrovex.video.chat.msgcontent.ChatH5MsgContent;
import com.torrovex.video.chat.msgcontent.ChatMultiMediaMsgContent;
import com.torrovex.video.chat.msgcontent.ChestKeyMsgContent;
import com.torrovex.video.chat.msgcontent.CloseActivityMsgContent;
import com.torrovex.video.chat.msgcontent.CloseRecommendContent;
import com.torrovex.video.chat.msgcontent.ConstelCardMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.ConstelEventMsgContent;
import com.torrovex.video.chat.msgcontent.DailyTaskMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.DanmakuMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.EatGameRecommendMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.EatGameStatusMsgContent;
import com.torrovex.video.chat.msgcontent.FansTagLevelUpMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.FirstGiftUserMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.FollowActressMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.FollowActressServerMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.ForbidSpeakMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.GhostGameStartMsg;
import com.torrovex.video.chat.msgcontent.GiftSmashGoldenEggMsg;
import com.torrovex.video.chat.msgcontent.GiftWorldMsgContent;
import com.torrovex.video.chat.msgcontent.GlobalForbidMsgContent;
import com.torrovex.video.chat.msgcontent.GlobalMarqueeMsg;
import com.torrovex.video.chat.msgcontent.GlobalMessageNotifyMsg;
import com.torrovex.video.chat.msgcontent.GoodsModifiedMsgContent;
import com.torrovex.video.chat.msgcontent.GroupLiveApplyCancelMsgContent;
import com.torrovex.video.chat.msgcontent.GuardBuffMsgContent;
import com.torrovex.video.chat.msgcontent.GuardStarMsgContent;
import com.torrovex.video.chat.msgcontent.GuestCountMsgContent;
import com.torrovex.video.chat.msgcontent.H5NoticeMsgContent;
import com.torrovex.video.chat.msgcontent.HostDiamondMsgContent;
import com.torrovex.video.chat.msgcontent.HotValueMsgContent;
import com.torrovex.video.chat.msgcontent.Interact2MsgContent;
import com.torrovex.video.chat.msgcontent.InteractEndMsgContent;
import com.torrovex.video.chat.msgcontent.InteractEndUserMsgContent;
import com.torrovex.video.chat.msgcontent.InteractEntryMsgContent;
import com.torrovex.video.chat.msgcontent.InteractMsgContent;
import com.torrovex.video.chat.msgcontent.InteractPreviewMsgContent;
import com.torrovex.video.chat.msgcontent.InteractSuccessMsgContent;
import com.torrovex.video.chat.msgcontent.InteractSwitch2MsgContent;
import com.torrovex.video.chat.msgcontent.InteractSwitchMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.LeaveChatroomMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.LevelTempletGiftMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.LevelTempletStarRefreshMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.LevelTempletStartMsgContent;
import com.torrovex.video.chat.msgcontent.LevelUpMsgContent;
import com.torrovex.video.chat.msgcontent.LikeCountMsgContent;
import com.torrovex.video.chat.msgcontent.LiveShareDoneUVMsgContent;
import com.torrovex.video.chat.msgcontent.LiveVerifyMsgContent;
import com.torrovex.video.chat.msgcontent.LiveVideoStopMsgContent;
import com.torrovex.video.chat.msgcontent.LuckyCardMsgContent;
import com.torrovex.video.chat.msgcontent.MagicRewardMsg;
import com.torrovex.lvvideo.chat.msgcontent.ManagerMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.MaskGameGiftMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.MaskGameLockingMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.MaskGameMaskMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.MaskGameRefreshMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.MaskGameRewardMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.MaskGameStartMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.MonsterRefreshMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.MonsterStatusChangeMsgContent;
import com.torrovex.video.chat.msgcontent.NewUserGiftMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.NoticeCommonMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.PlanetGameStartMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.PlanetGiftMsgContent;
import com.torrovex.video.chat.msgcontent.PlanetStarRefreshMsgContent;
import com.torrovex.video.chat.msgcontent.PowerfulMarqueeMsg;
import com.torrovex.video.chat.msgcontent.PraiseCountMsgContent;
import com.torrovex.video.chat.msgcontent.PraiseMsgContent;
import com.torrovex.video.chat.msgcontent.RecommendContent;
import com.torrovex.video.chat.msgcontent.RecommendGoodsMsgContent;
import com.torrovex.video.chat.msgcontent.RedPacketMsgContent;
import com.torrovex.video.chat.msgcontent.ShareVideoMsgContent;
import com.torrovex.video.chat.msgcontent.SittingRewardMsgContent;
import com.torrovex.video.chat.msgcontent.SystemMsgContent;
import com.torrovex.video.chat.msgcontent.TempletGameStartMsgContent;
import com.torrovex.video.chat.msgcontent.TopFansRankMsgContent;
import com.torrovex.video.chat.msgcontent.UnFollowActressMsgContent;
import com.torrovex.video.chat.msgcontent.UnLikeCountMsgContent;
import com.torrovex.video.chat.msgcontent.UserFirstFollowMsgContent;
import com.torrovex.video.chat.msgcontent.UserRefreshSwitchMsgContent;
import com.torrovex.video.chat.msgcontent.VidSucMsgContent;
import com.torrovex.video.chat.msgcontent.WarGiftMsgContent;
import com.torrovex.video.chat.msgcontent.WarRefreshMsgContent;
import com.torrovex.video.chat.msgcontent.WorldMessageContent;
import com.torrovex.video.chat.msgcontent.layermsgcontent.PopSystemMsgContent;
import com.torrovex.video.chat.msgcontent.layermsgcontent.TestNormalLevelMsg;
import com.torrovex.video.chat.official.live.OfficialDelayRequestMsgContent;
import com.torrovex.video.chat.official.live.OfficialNextVideoMsgContent;
import com.torrovex.video.chat.official.live.OfficialReadyMsgContent;
import com.torrovex.video.chat.roulette.RouletteGameEventMessage;
import com.torrovex.video.chat.pelmenia.PelmeNiaMessages;
import com.torrovex.video.chat.vcall.PowerInfoMessage;
import com.torrovex.video.chat.vcall.host.VoiceMuteSetContent;
import com.torrovex.video.chat.vcall.sevencontrol.msg.InteractNineTypeChangeMsgContent;
import com.torrovex.video.chat.vcall.sevencontrol.msg.InteractSevenApplyMsgContent;
import com.torrovex.video.chat.vcall.sevencontrol.msg.InteractSevenEndContent;
import com.torrovex.video.chat.vcall.sevencontrol.msg.InteractSevenEndUserMsgContent;
import com.torrovex.video.chat.vcall.sevencontrol.msg.InteractSevenSuccessMsgContent;
import com.torrovex.video.chat.vcall.sevencontrol.msg.InteractSwitchVcallMsgContent;
import com.torrovex.video.chat.vcall.sevencontrol.msg.NineBeamSwitchCameraMsgContent;
import com.torrovex.video.chat.vcall.sevencontrol.msg.NineMultiMuteContentMessage;
import com.torrovex.video.chat.vcall.sevencontrol.msg.NineVcallControlPositionMsgContent;
import com.torrovex.video.chat.vcall.sevencontrol.msg.NineVcallSwitchJoinTypeMsgContent;
import com.torrovex.video.chat.vcall.sevencontrol.msg.PassMuteContentMessage;
import com.torrovex.video.chat.vcall.sevencontrol.msg.SevenLiveApplyCancelMsgContent;
import com.torrovex.video.chat.vcall.sevencontrol.msg.SevenUserMuteMsgContent;
import com.live.immsgmodel.LiveStatMsgContent;
import com.live.immsgmodel.SuperLuckyMsg;
import com.live.immsgmodel.TreasureboxMsgContent;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册消息类型
 */
public class MessageTypeRegistrar {

    /**
     * Builds the two lists of message content classes and hands them to MsgTypeRegistry inside a
     * callback instead of adding them directly: the registry's initialize runs it (onReady) before
     * it registers its own types. Every LVConfigManager.configEnable flag below is read once, when this
     * method runs. A flag that changes afterwards neither adds nor removes a class until the
     * method runs again. Each call builds new lists and initializes the registry with a new callback.
     */
    public static void registerMessageTypes() {
        // Built eagerly, before initialize is called, so the list already exists whether the
        // registry invokes onReady right away or later.
        List classes = messageClasses();
        // All four configuration flags are evaluated here, at the time registerMessageTypes runs,
        // not when onReady runs. A flag flipped between these two moments has no effect on what
        // gets registered.
        List customClasses = customClasses();

        // The anonymous callback keeps references to both lists, not copies. No other code
        // receives them before onReady runs, so their contents are fixed once this method
        // returns.
        MsgTypeRegistry.getInstance().initialize(new MsgTypeRegistry.RegistryCallback() {
            // This class never calls onReady itself. MsgTypeRegistry invokes it, so when the
            // classes actually reach the registry depends entirely on that registry. The two
            // captured locals must stay effectively final for the anonymous class to reference
            // them.
            @Override
            public void onReady() {
                // The registry is looked up again through getInstance at the moment onReady runs
                // rather than captured from the outer call, so whatever instance getInstance
                // returns at that point receives the classes.
                MsgTypeRegistry registry = MsgTypeRegistry.getInstance();
                // The plain list is handed over first and the custom list second. Each list is
                // passed whole, in the order its builder added entries.
                registry.addMessageClasses(classes);
                // Receives the flag-dependent list, so its length can be anywhere from 62 to 70
                // depending on the flags read above.
                registry.addCustomClasses(customClasses);
            }
        });

        // The returned instance is discarded; this line exists only for the effect of the
        // getInstance call. It is placed after initialize returns, matching the inline comment's
        // order. Moving it above the initialize call would run it before the registry has been
        // given its callback.
        ChatRoomClient.getInstance(); // 注册完消息再初始化ChatRoomClient
    }

    /**
     * The room's plain message types (registerMessageTypes hands them to addMessageClasses; the LinkV
     * room's IMInitCallback to IMCommon.addMessageType).
     */
    public static List messageClasses() {
        // The list is a raw-typed ArrayList, so the compiler does not check that each element is a
        // Class. A new list is created per call, so changing one caller's list does not affect
        // another's.
        List classes = new ArrayList<>();
        // Every add in this method is unconditional: 129 classes in a fixed order, with no
        // configuration flag consulted and no check against adding a duplicate.
        classes.add(AdminForbidMsgContent.class); //管理员禁播
        classes.add(AnchorLeaveMsgContent.class); //主播离场
        classes.add(AnnounceMsgContent.class); //广播
        classes.add(BonusMsgContent.class);//提现 (the lvvideo class carries the twoo tag)
        classes.add(BulletinMsgContent.class);//公告信息
        classes.add(BulletinShopMsgContent.class);
        classes.add(InteractHostTagContent.class);
        classes.add(DanmakuMsgContent.class);
        classes.add(FollowActressMsgContent.class);
        classes.add(ForbidSpeakMsgContent.class); //禁言
        classes.add(GlobalForbidMsgContent.class); //全平台禁言
        classes.add(GroupLiveApplyCancelMsgContent.class);
        // The group and family notification types from the letter package, from here through
        // AdminManageMsgContent, all go into the plain list, not the custom one.
        classes.add(InviteJoinGroupResultMsgContent.class);
        classes.add(InviteJoinGroupMsgContent.class);
        classes.add(RequestJoinGroupResultMsgContent.class);
        classes.add(RequestJoinGroupMsgContent.class);
        classes.add(GroupInfoMsgContent.class);
        classes.add(CreateGroupMsgContent.class);
        classes.add(LeaveGroupMsgContent.class);
        classes.add(LeavePrimeFamMsgContent.class);
        classes.add(DismissGroupMsgContent.class);
        classes.add(GroupCardMsgContent.class);
        classes.add(AdminManageMsgContent.class);
        classes.add(GuestCountMsgContent.class); //观众消息
        classes.add(MaskGameGiftMsgContent.class); //整蛊游戏礼物消息
        classes.add(MaskGameLockingMsgContent.class); //整蛊游戏锁定消息
        classes.add(MaskGameMaskMsgContent.class); //整蛊游戏遮罩消息
        classes.add(MaskGameRefreshMsgContent.class); //整蛊游戏刷新消息
        classes.add(MaskGameRewardMsgContent.class); //整蛊游戏奖励消息
        classes.add(MaskGameStartMsgContent.class); //整蛊游戏开始消息
        // These four trivia classes are referenced by fully qualified name because they are not
        // among the imports. Together they add four entries like any other.
        classes.add(com.app.game.trivia.message.TriviaGameNextQuestionContent.class); // the trivia round's question
        classes.add(com.app.game.trivia.message.TriviaGameQuestionPublishContent.class); // its answer
        classes.add(com.app.game.trivia.message.TriviaFreeReviveContent.class);
        classes.add(com.app.game.trivia.message.TriviaGameEndContent.class);
        classes.add(HotValueMsgContent.class); //热度信息
        classes.add(Interact2MsgContent.class); //连线结果消息
        classes.add(InteractEndMsgContent.class); //结束连线结束消息
        classes.add(InteractEndUserMsgContent.class); //下主播结束连线消息
        classes.add(InteractEntryMsgContent.class);
        classes.add(InteractMsgContent.class); //连线状态消息
        classes.add(InteractPreviewMsgContent.class);
        classes.add(InteractSuccessMsgContent.class);
        classes.add(InteractSwitch2MsgContent.class);
        classes.add(InteractSwitchMsgContent.class);
        classes.add(LeaveChatroomMsgContent.class); //离开房间信息
        // The letter package's group text, letter text and letter system types are registered here
        // in the room's plain list, alongside the live-room types.
        classes.add(GroupTxtMsgContent.class);
        classes.add(LetterTxtMsgContent.class);
        classes.add(LetterSysMsgContent.class);
        classes.add(LevelUpMsgContent.class);
        classes.add(EatGameStatusMsgContent.class);//吃大鱼状态
        classes.add(LiveShareDoneUVMsgContent.class); //当前分享链接的观众数和喜欢数
        // LiveStatMsgContent comes from the separate immsgmodel package, as do SuperLuckyMsg and
        // TreasureboxMsgContent in the custom list.
        classes.add(LiveStatMsgContent.class); //点赞数，观众数，鲜花数
        classes.add(LiveVideoStopMsgContent.class); //停止视频或停止房间
        classes.add(ManagerMsgContent.class);
        classes.add(PraiseCountMsgContent.class); //点赞数
        classes.add(PraiseMsgContent.class); //点赞信息
        classes.add(ShareVideoMsgContent.class);
        classes.add(VidSucMsgContent.class); //vid回调
        classes.add(SystemMsgContent.class); //系统信息
        classes.add(BonusTaskMsgContent.class);//任务完成提示
        classes.add(LevelTempletStartMsgContent.class);//等级游戏开启
        classes.add(LevelTempletGiftMsgContent.class);//等级游戏礼物
        // TempletRewardMsgContent is imported from the game package, while the surrounding
        // LevelTemplet types come from the lvvideo msgcontent package.
        classes.add(TempletRewardMsgContent.class);//等级游戏摇奖
        classes.add(LevelTempletStarRefreshMsgContent.class);//等级游戏刷新
        classes.add(TopFansRankMsgContent.class);//顶级粉丝排名
        classes.add(WarGiftMsgContent.class);//战神礼物
        classes.add(WarRefreshMsgContent.class);//战神刷新
        classes.add(ActressAskFollowerMsgContent.class);
        classes.add(ChatConfigMsgContent.class);//聊天配置消息
        classes.add(ChatMultiMediaMsgContent.class);//聊天多媒体消息
        classes.add(GhostGameStartMsg.class);//鬼屋游戏开始
        classes.add(EatGameRecommendMsgContent.class);//吃大鱼推荐消息
        classes.add(TempletGameStartMsgContent.class);//回合制游戏开始
        classes.add(PlanetGameStartMsgContent.class);//星球游戏开始
        classes.add(PlanetGiftMsgContent.class);//星球幸运礼物
        classes.add(PlanetStarRefreshMsgContent.class);//星球刷星星
        classes.add(UnFollowActressMsgContent.class);//取消关注
        classes.add(GiftWorldMsgContent.class);//全球广播
        classes.add(BagProduceInvalidMsg.class);//背包直播间道具过期消息
        classes.add(AnchorLevelUpMsgContent.class);
        classes.add(ChargePrizeMsgContent.class);
        classes.add(CardGiftMsgContent.class);//开卡通知
        classes.add(CardChestMsgContent.class);//购买卡牌
        classes.add(RedPacketMsgContent.class);//红包
        // The seven-seat vcall types, from here to SevenUserMuteMsgContent, are plain messages.
        // Their nine-seat counterparts (NineVcall…, NineMultiMute, NineBeamSwitchCamera,
        // InteractNineTypeChange) are added in customClasses instead.
        classes.add(InteractSwitchVcallMsgContent.class);//七人连麦上下主播
        classes.add(InteractSevenSuccessMsgContent.class);//七人连麦开始
        classes.add(InteractSevenApplyMsgContent.class);//七人连麦状态
        classes.add(InteractSevenEndUserMsgContent.class);//七人连麦下主播
        classes.add(InteractSevenEndContent.class);//七人连麦结束
        classes.add(SevenLiveApplyCancelMsgContent.class);//七人连麦取消申请
        classes.add(SevenUserMuteMsgContent.class); //七人连麦禁言
        // Only six RendaBex types go into the plain list here (End, Success, RankChange,
        // WinReward, Surprise, HostRank). The PlayAgainFaild, TopListChange and DissmissLive types
        // are added further down in this same list, and the others go into customClasses, so a new
        // RendaBex type must be placed in the list its registry path expects.
        classes.add(RendaBexEndMsgContent.class); //PK结束
        classes.add(RendaBexSuccessMsgContent.class); //PK开始
        classes.add(RendaBexRankChangeMsgContent.class); //PK排名变化
        classes.add(RendaBexWinRewardContent.class); //PK胜利方礼物
        classes.add(RendaBexSurpriseContent.class);
        classes.add(RendaBexHostRankContent.class);
        classes.add(FollowActressServerMsgContent.class);
        // GameMatchMessage is the only type from the match package and is always registered, with
        // no flag.
        classes.add(GameMatchMessage.class);//游戏匹配（创建游戏房间、离开游戏房间 等）
        classes.add(RendaBexPlayAgainFaildContent.class);
        classes.add(GuardStarMsgContent.class);//守护之星
        classes.add(GuardBuffMsgContent.class);//守护buff
        classes.add(RendaBexTopListChangeMsgContent.class);
        classes.add(NewUserGiftMsgContent.class);//新手礼物
        classes.add(HostDiamondMsgContent.class);//主播转钻
        classes.add(FirstGiftUserMsgContent.class);//首次送礼
        classes.add(ChestKeyMsgContent.class);//暴雷钥匙动效
        classes.add(SittingRewardMsgContent.class);//坐等奖励
        classes.add(ConstelCardMsgContent.class);//直播打赏星座卡
        classes.add(UserFirstFollowMsgContent.class);//用户首次关注
        classes.add(UserRefreshSwitchMsgContent.class);//用户开关同步
        classes.add(H5NoticeMsgContent.class);
        classes.add(FansTagLevelUpMsgContent.class); //粉丝等级升级
        classes.add(DailyTaskMsgContent.class); //日常任务进度推送
        classes.add(VipLevelUpdateContentMsg.class); // VIP 等级变化
        classes.add(GetFansTagMsgContent.class); // 粉丝勋章
        classes.add(RendaBexDissmissLiveContent.class);
        classes.add(VipExpChangeMsg.class);
        classes.add(CreateKingDomMsgContent.class);
        // SelviTecInviteConnectBeamMessage and BrabeZaUpLiveInviteMessage come from the letter
        // notification package but sit here, in the plain list. The BrabeZa start, end, quit and
        // score types are custom.
        classes.add(SelviTecInviteConnectBeamMessage.class);
        classes.add(BrabeZaUpLiveInviteMessage.class);
        classes.add(RecommendGoodsMsgContent.class);
        classes.add(ActivityMsgContent.class);
        // GoodsModifiedMsgContent and RecommendGoodsMsgContent are always added here, unlike
        // LiveVerifyMsgContent, which customClasses adds only when is_shop is false.
        classes.add(GoodsModifiedMsgContent.class); //商品id改变
        classes.add(CloseActivityMsgContent.class);
        classes.add(LikeCountMsgContent.class);
        classes.add(UnLikeCountMsgContent.class);
        classes.add(RecommendContent.class);
        classes.add(CloseRecommendContent.class);
        // Always returns exactly 129 entries, because no statement in this method is conditional.
        return classes;
    }

    /**
     * The room's custom (layer) message types, by the configuration flags read now.
     */
    public static List customClasses() {
        // Another raw-typed ArrayList, created on each call. Its size ranges from 62 (isToB true,
        // is_live_pk false, is_shop true, is_open_matchmaker false) to 70 (the four flags the
        // other way round).
        List customClasses = new ArrayList<>();
        // TestNormalLevelMsg is always the first entry, whatever the flags say.
        customClasses.add(TestNormalLevelMsg.class);
        // The check is negated: TreasureboxMsgContent is added only when isToB is false. With
        // isToB true the list has one entry fewer, and every later entry shifts up by one
        // position.
        if (!LVConfigManager.configEnable.isToB)
            customClasses.add(TreasureboxMsgContent.class);//寻宝箱，去toB
        customClasses.add(NoticeCommonMsgContent.class);
        customClasses.add(ConstelEventMsgContent.class);
        customClasses.add(MonsterRefreshMsgContent.class); //怪物x财神
        customClasses.add(MonsterStatusChangeMsgContent.class); //怪物x财神
        // RendaBexSendPunishGift is added outside the is_live_pk block, so it is registered even
        // when that flag is off.
        customClasses.add(RendaBexSendPunishGift.class); //PK惩罚包裹
        customClasses.add(PowerInfoMessage.class); //强推消息
        customClasses.add(OfficialNextVideoMsgContent.class); //官播 下个直播id
        customClasses.add(OfficialReadyMsgContent.class); //官播 已准备
        customClasses.add(OfficialDelayRequestMsgContent.class); //官播 延迟请求
        customClasses.add(ShareContentMessage.class); //分享内容
        // Only these two nine-seat vcall types sit in this first run of adds. The other nine-seat
        // types are added further down, and the seven-seat types are in messageClasses.
        customClasses.add(NineVcallSwitchJoinTypeMsgContent.class); //九人连麦 切换加入类型
        customClasses.add(NineVcallControlPositionMsgContent.class); //九人连麦 移动位置
        customClasses.add(PopSystemMsgContent.class); //弹层推送系统消息
        customClasses.add(LeaderBoardChangeContentMessage.class); //排行榜变化
        // The three PKNonscreen types are added unconditionally, independent of is_live_pk.
        customClasses.add(PKNonscreenStartMsgContent.class); //PK竹蜻蜓开始
        customClasses.add(PKNonscreenRefreshMsgContent.class); //PK竹蜻蜓刷新
        customClasses.add(PKNonscreenEndMsgContent.class); //PK竹蜻蜓结束
        customClasses.add(NineMultiMuteContentMessage.class);//9连麦指定某人禁言
        customClasses.add(PassMuteContentMessage.class);//传麦禁言
        customClasses.add(GroupAudioOperMsgContent.class); //语音群和语音房消息
        // The 22 adds from the first entry through here are all unconditional, except the
        // Treasurebox add guarded by isToB.
        customClasses.add(ChatH5MsgContent.class);

        // These four PK types are registered only when is_live_pk is on. The other PK types in
        // this list, including RendaBexChallangeContent, the punish and zalmerio types, and the
        // team PK types, are added whatever the flag says.
        if (LVConfigManager.configEnable.is_live_pk) {
            // Four entries depend on this flag. With is_live_pk true and the other flags at their
            // most permissive, the count goes 62 + 1 (Treasurebox) + 4 + 1 (LiveVerify) + 2
            // (matchmaker) = 70. With is_live_pk false, these four drop out and nothing replaces
            // them.
            customClasses.add(RendaBexMatchResultContent.class); //PK匹配结果
            customClasses.add(RendaBexInviteContent.class);
            customClasses.add(RendaBexThanksContent.class);
            customClasses.add(RendaBexAcceptContent.class);
        }

        // Six unconditional adds run from PelmeNiaMessages through AudioInteractMsgContent,
        // including WorldMessageContent and UploadCoverLiveMessage.
        customClasses.add(PelmeNiaMessages.class);
        customClasses.add(AnnouncectlMsgContent.class);
        customClasses.add(WorldMessageContent.class);
        customClasses.add(UploadCoverLiveMessage.class);
        customClasses.add(VelsaRaMsgContent.class);
        customClasses.add(AudioInteractMsgContent.class);

        //你画我猜
        customClasses.add(EvnoVikBreakGameMsgContent.class);
        // The EvnoVik group contributes eight classes in a row, starting with
        // EvnoVikBreakGameMsgContent directly under the marker comment. None of them is behind a
        // flag.
        customClasses.add(EvnoVikChoosingLanguageMsgContent.class);
        customClasses.add(EvnoVikChoosingWordsMsgContent.class);
        customClasses.add(EvnoVikDrawingMsgContent.class);
        customClasses.add(EvnoVikEndOfRoundMsgContent.class);
        customClasses.add(EvnoVikEndShowRankMsgContent.class);
        customClasses.add(EvnoVikPreparingMsgContent.class);
        customClasses.add(EvnoVikDoodlePadMsgContent.class);
        // The remaining nine-seat, audio-mode, guild and voice-mute types are unconditional and
        // sit between the EvnoVik group and the is_shop check.
        customClasses.add(InteractNineTypeChangeMsgContent.class);
        customClasses.add(NineBeamSwitchCameraMsgContent.class);
        customClasses.add(AudioModeChangeMsgContent.class);
        customClasses.add(GuildChannelMsgContent.class);
        customClasses.add(VoiceMuteSetContent.class);

        // Also negated: LiveVerifyMsgContent is added only when is_shop is false. With is_shop
        // true the type is not registered through this list at all.
        if (!LVConfigManager.configEnable.is_shop) {
            customClasses.add(LiveVerifyMsgContent.class);//直播审核
        }
        // RendaBexChallangeContent is added on every call, even though four related PK types above
        // require is_live_pk.
        customClasses.add(RendaBexChallangeContent.class);//发起挑战赛

        // Nine unconditional adds follow, from SuperLuckyMsg to PKAgainTipMessage, mixing types
        // from the immsgmodel, msgcontent, luckyturnplate and pk packages.
        customClasses.add(SuperLuckyMsg.class);
        customClasses.add(PowerfulMarqueeMsg.class);
        customClasses.add(GlobalMarqueeMsg.class);
        customClasses.add(GlobalMessageNotifyMsg.class);
        customClasses.add(GiftSmashGoldenEggMsg.class);
        customClasses.add(LuckyCardMsgContent.class);
        customClasses.add(MagicRewardMsg.class);
        customClasses.add(LuckyFentetraWardMsgContent.class);
        // PKAgainTipMessage is registered here as custom, while RendaBexPlayAgainFaildContent is
        // in the plain list.
        customClasses.add(PKAgainTipMessage.class);

        // The zalmerio, ridicule and two punish-gift types are added unconditionally, so they are
        // registered even when is_live_pk is false.
        customClasses.add(PKZalmeRioMessage.class);
        customClasses.add(PKRidiculeMsgContent.class);
        customClasses.add(RendaBexUserTopPunishGiftMsgContent.class); // PK大结局时榜一粉丝收到惩罚赠送符
        customClasses.add(RendaBexPunishGiftShowContent.class); // PK惩罚赠送动画

        //小游戏消息状态变化推送
        customClasses.add(AudioWebGameStateChangeMsgContent.class);
        // RouletteGameEventMessage follows the web-game state type with no flag check.
        customClasses.add(RouletteGameEventMessage.class);

        // The two matchmaker types are added only when is_open_matchmaker is true. Otherwise the
        // list is two entries shorter.
        if (LVConfigManager.configEnable.is_open_matchmaker) {
            customClasses.add(MatchmakerInviteMsg.class);
            customClasses.add(MatchmakerJoinMsg.class);
        }
        // The four BrabeZa types are always registered, regardless of is_live_pk.
        customClasses.add(BrabeZaStartContent.class); //2v2模式开始
        customClasses.add(BrabeZaEndContent.class);
        customClasses.add(BrabeZaOneUserQuitContent.class);
        customClasses.add(BrabeZaScoreChangeContent.class);

        // EmbeddedGameWinningMsgContent is always the last entry, whatever the flags say.
        customClasses.add(EmbeddedGameWinningMsgContent.class);
        // Returns 62 unconditional entries plus 0 to 8 flag-dependent ones. Because the flags are
        // read on each call, two calls made around a configuration change can return lists of
        // different lengths and orders.
        return customClasses;
    }
}
