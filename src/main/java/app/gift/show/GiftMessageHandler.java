/*
 * Turns incoming IM message contents into GiftShowItemBean items and feeds them to one
 * GiftAnimator, which it also exposes controls for. createAnimator has to run first: until the
 * animator exists, the forwarding methods do nothing and handleMessage drops messages.
 * handleMessage picks a to*Bean converter by the content's runtime type. For gift and star
 * messages it first fills in a missing trans and gift type, chosen by the vcall type from
 * vcallTypeProvider, and then enqueues the bean with addGift. Converters give fixed placeholder
 * values to messages that carry no sender or price.
 */
package app.gift.show;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.bonus2.GiftImageItem;
import app.config.FeatureFlags;
import app.hostcheck.HostUrls;
import app.live.config.StringUtils;
import com.app.live.utils.CommonsSDK;
import com.torrovex.video.chat.gift.GiftShowItemBean;
import com.torrovex.video.chat.giftanim.GiftAnimator;
import com.torrovex.video.chat.hand.LMJalviVelView;
import com.live.immsgmodel.BirthdayAnimMsgContent;
import com.live.immsgmodel.GiftMsgContent;
import com.live.immsgmodel.GiftsFallMsgContent;
import com.live.immsgmodel.GuardinMsgContent;
import com.live.immsgmodel.JoinChatroomMsgContent;
import com.live.immsgmodel.LiveTipsMsgContent;
import com.live.immsgmodel.MonopolyDiceMsgContent;
import com.live.immsgmodel.StarMsgContent;
import com.live.immsgmodel.TreasureboxMsgContent;
import com.live.immsgmodel.WarAnimMsgContent;

import io.rong.imlib.model.MessageContent;

/**
 * 礼物消息处理分发器
 * 根据消息类型将不同的消息转化为可以识别的礼物展示类型 {@link GiftShowItemBean}
 *
 */

public class GiftMessageHandler {
    /**
     * Created lazily by createAnimator and not set back to null anywhere in this class; while it
     * is null, every call that needs it is skipped.
     */
    public GiftAnimator animator;
    /**
     * Read by isVcallMode; when null, isVcallMode is false and missing trans values become COMMON.
     */
    public GiftAnimator.GiftAnimatorCallback vcallTypeProvider;

    /**
     * Concatenates HostUrls.getEsxUrl() with a fixed archive path; guardian beans use it as their
     * zip URL through getDefaultZipUrl.
     */
    public static String getEmojiZipPath() {
        return HostUrls.getEsxUrl() + "/live/emoji/2017-03-10_12:58:14/gudia3.zip";
    }

    public static String getDefaultZipUrl() {
        // Returns getEmojiZipPath() whether or not the debug flag is set.
        return FeatureFlags.debugEnabled ? getEmojiZipPath() : getEmojiZipPath();
    }

    public GiftMessageHandler() {
    }

    /**
     * The listener is not stored here, so a call made before createAnimator has no effect.
     */
    public void setGiftListener(GiftAnimator.EngineGiftListener listener) {
        if (animator != null) {
            animator.setEngineCallback(listener);
        }
    }

    /**
     * The callback is stored even without an animator, so isVcallMode can use it before
     * createAnimator runs.
     */
    public void setVcallTypeProvider(GiftAnimator.GiftAnimatorCallback callback) {
        this.vcallTypeProvider = callback;
        if (animator != null) {
            animator.setGiftCallback(callback);
        }
    }

    public void setPlayEnabled(boolean enable) {
        if (animator != null) {
            animator.setLive(enable);
        }
    }

    public void setMuted(boolean muted) {
        if (animator != null) {
            animator.setExpensiveMode(muted);
        }
    }

    public void showGift(GiftShowItemBean item) {
        if (animator != null) {
            animator.addGift(item);
        }
    }

    public void handleMessage(MessageContent content) {
        // Messages that arrive before createAnimator are discarded, not queued.
        if (content == null || animator == null) {
            return;
        }
        GiftShowItemBean bean;
        if (content instanceof GiftMsgContent) {
            GiftMsgContent giftMsgContent = (GiftMsgContent) content;
            if (giftMsgContent != null && giftMsgContent.getUid() != null
                    && giftMsgContent.getGold() != null) {
                // A display value of 0 drops the message before any conversion.
                if (giftMsgContent.getDisplay() == 0) {
                    return;
                }
                // Changes the message object in place. toGiftBean later copies getGiftType, so
                // this choice decides the bean's gift type: vcall type 4 or 8 gives VCALL,
                // anything else gives COMMON.
                if (StringUtils.isEmpty(giftMsgContent.getTrans())) {
                    if (isVcallMode()) {
                        giftMsgContent.setTrans(CommonsSDK.GiftType.VCALL.getKey());
                        giftMsgContent.setGiftType(CommonsSDK.GiftType.VCALL);
                    } else {
                        giftMsgContent.setTrans(CommonsSDK.GiftType.COMMON.getKey());
                        giftMsgContent.setGiftType(CommonsSDK.GiftType.COMMON);
                    }
                }
                bean = toGiftBean(giftMsgContent);
                // A nonzero vote count together with a receiver name overrides the gift name with
                // "vote" and marks the bean visible. For example, voteCnt 2 with receiver "Ann" is
                // affected, but voteCnt 0 is not.
                if (giftMsgContent.getVoteCnt() != 0 && !TextUtils.isEmpty(giftMsgContent.getReceiverName())) {
                    bean.setGiftName("vote");
                    bean.setVisible(true);
                }
            } else {
                return;
            }
        } else if (content instanceof GiftsFallMsgContent) {
            GiftsFallMsgContent msgContent = (GiftsFallMsgContent) content;
            // A gift-fall message without a logo is dropped.
            if (msgContent != null && msgContent.getLogo() != null) {
                bean = toGiftsFallBean(msgContent);
            } else {
                return;
            }
        } else if (content instanceof GuardinMsgContent) {
            GuardinMsgContent msgContent = (GuardinMsgContent) content;
            if (msgContent != null) {
                bean = toGuardinBean(msgContent);
            } else {
                return;
            }
        } else if (content instanceof StarMsgContent) {
            StarMsgContent msgContent = (StarMsgContent) content;
            // Same trans fill as gift messages, but star messages get no uid or gold check before
            // conversion.
            if (StringUtils.isEmpty(msgContent.getTrans())) {
                if (isVcallMode()) {
                    msgContent.setTrans(CommonsSDK.GiftType.VCALL.getKey());
                    msgContent.setGiftType(CommonsSDK.GiftType.VCALL);
                } else {
                    msgContent.setTrans(CommonsSDK.GiftType.COMMON.getKey());
                    msgContent.setGiftType(CommonsSDK.GiftType.COMMON);
                }
            }
            bean = toStarBean(msgContent);
        } else if (content instanceof JoinChatroomMsgContent) {
            JoinChatroomMsgContent msgContent = (JoinChatroomMsgContent) content;
            if (msgContent != null) {
                bean = toJoinChatroomBean(msgContent);
            } else {
                return;
            }
        } else if (content instanceof WarAnimMsgContent) {
            WarAnimMsgContent msgContent = (WarAnimMsgContent) content;
            if (msgContent != null) {
                bean = toWarAnimBean(msgContent);
            } else {
                return;
            }
        } else if (content instanceof LiveTipsMsgContent) {
            LiveTipsMsgContent msgContent = (LiveTipsMsgContent) content;
            bean = toLiveTipsBean(msgContent);
        } else if (content instanceof MonopolyDiceMsgContent) {
            MonopolyDiceMsgContent msgContent = (MonopolyDiceMsgContent) content;
            bean = toMonopolyDiceBean(msgContent);
        } else if (content instanceof BirthdayAnimMsgContent) {
            BirthdayAnimMsgContent msgContent = (BirthdayAnimMsgContent) content;
            bean = toBirthdayBean(msgContent);
        } else if (content instanceof TreasureboxMsgContent) {
            TreasureboxMsgContent msgContent = (TreasureboxMsgContent) content;
            if (msgContent != null) {
                bean = toTreasureboxBean(msgContent);
            } else {
                return;
            }
        } else {
            // Any message type not listed above is ignored.
            return;
        }
        // bean is non-null here: each branch either returns or converts a content object that
        // passed instanceof, and the converters return null only for null input.
        animator.addGift(bean);
    }

    /**
     * pause, resume, clearGifts and release delegate to animator methods with other names
     * (onTeachClicked, release, resume and pause, in that order), so check GiftAnimator before
     * changing which one a caller uses.
     */
    public void pause() {
        if (animator != null) {
            animator.onTeachClicked();
        }
    }

    public void resume() {
        if (animator != null) {
            animator.release();
        }
    }

    /**
     * Without an animator this returns (1, 1) instead of null, so callers can read first and
     * second without a null check.
     */
    public Pair<Integer, Integer> getGiftSize() {
        return animator != null ? animator.getCounts() : new Pair<>(1, 1);
    }

    /**
     * If an animator already exists, it is kept and all arguments are ignored. Creation is
     * refused, returning false, when the activity is null, destroyed or finishing, or when root is
     * null. The containers and lmJalviVelView are passed on without checks.
     */
    public boolean createAnimator(Activity activity,
                                  LinearLayout leftContainer, LinearLayout rightContainer,
                                  boolean isLive, String roomPid, String uid, String pid, String streamId, ViewGroup root, LMJalviVelView lmJalviVelView) {
        if (animator == null) {
            if (activity == null || activity.isDestroyed() || activity.isFinishing() || root == null) {
                return false;
            }
            animator = new GiftAnimator(activity, leftContainer, rightContainer, isLive, roomPid, uid, pid, streamId, root, lmJalviVelView);
        }
        // animator is non-null at this point, so this returns true.
        return animator != null;
    }

    public boolean isPlaying() {
        return animator != null ? animator.isExpensiveActive() : false;
    }

    /**
     * Calls onGetVcallType up to twice. For example, type 8 fails the first comparison and passes
     * the second, giving true; type 5 gives false.
     */
    public final boolean isVcallMode() {
        if (vcallTypeProvider == null) {
            return false;
        }
        return vcallTypeProvider.onGetVcallType() == 4 || vcallTypeProvider.onGetVcallType() == 8;
    }

    public boolean isShowing() {
        return animator != null ? animator.isTeachVisible(): false;
    }

    /**
     * uid is passed through unchecked; a call before createAnimator removes nothing.
     */
    public void removeGiftsOf(String uid) {
        if (animator != null)
            animator.removeLeaveUser(uid);
    }

    public void clearGifts() {
        if (animator != null) {
            animator.resume();
        }
    }

    public void release() {
        if (animator != null) {
            animator.pause();
        }
    }

    /**
     * Hands the bean to animator.onShowCancel, not addGift; showGift and handleMessage are the
     * paths that call addGift.
     */
    public void enqueueGift(GiftShowItemBean bean) {
        if (animator != null) {
            animator.onShowCancel(bean);
        }
    }

    public void onShowEnd(GiftShowItemBean bean, ShowResult result) {
        if (animator != null) {
            animator.onShowEnd(bean, result);
        }
    }

    /**
     * Builds a sender-only bean: identity, logo and zip come from the message, and gift fields get
     * placeholders with animation type 6700. The key is uid plus the current millisecond, e.g. uid
     * "42" at time 1000 gives "421000"; a null uid gives "null1000".
     */
    public final GiftShowItemBean toBirthdayBean(BirthdayAnimMsgContent content) {
        if (content == null) {
            return null;
        }
        GiftShowItemBean bean = new GiftShowItemBean();
        bean.setUserId(content.getUid());
        bean.setUserName(content.getName());
        bean.setUserLogo(content.getLogo());
        bean.setUserVerifyType(0);
        bean.setGiftUrl("");
        bean.setGiftIcon("");
        bean.setGiftName("BirthdayAnimMsgContent");
        bean.setMsgContentGold("0");
        bean.setZipUrl(content.getZipUrl());
        bean.setAnimationType(6700);
        bean.setMine(false);
        bean.setComboCount(0);
        bean.setComboIndex(0);
        bean.setRepeatCount(0);
        bean.setUserItemKey(content.getUid() + System.currentTimeMillis());
        bean.setLayoutMode(0);
        bean.setItemGold(0);
        bean.ignoreLevel(0);
        bean.setMessageType("BirthdayAnimMsgContent");
        bean.setShowContent("");
        bean.setShowLogo("");
        return bean;
    }

    /**
     * Copies sender, receiver, gift, price and display-style fields from a gift message into a new
     * bean, and stores the message itself as the payload.
     */
    public final GiftShowItemBean toGiftBean(GiftMsgContent content) {
        if (content == null) {
            return null;
        }
        GiftShowItemBean bean = new GiftShowItemBean();
        bean.setUserId(content.getUid());
        bean.setUserName(content.getName());
        bean.setUserLogo(content.getLogo());
        bean.setUserVerifyType(content.getVerifyType());
        bean.setGiftUrl(content.getGiftImage());
        bean.setGiftIcon(content.getParam1());
        bean.setGiftName(content.getParam2());
        bean.setGiftId(content.getGiftId());
        bean.setMsgContentGold(content.getGold());
        bean.setZipUrl(content.getGiftUrl());
        bean.setAnimationType(content.getAnimationType());
        bean.setMine(content.getIsMine());
        bean.setGradeCount(content.getGradeCount());
        int giftCount = content.getGiftCount();
        // When the animator exists and isCountVisible accepts this animation type, grade count and
        // expensive mode, comboIndex and repeatCount take the raw count and comboCount keeps the
        // bean default. Otherwise a nonzero count sets comboCount and comboIndex to it, and
        // repeatCount to gradeCount × giftCount when gradeCount > 0. For example, count 3 with
        // grade 5 gives 15, and count 3 with grade 0 gives 3.
        if (animator != null && GiftAnimator.isCountVisible(content.getAnimationType(), content.getGradeCount(), animator.isInExpensiveMode(), false)) {
            bean.setComboIndex(giftCount);
            bean.setRepeatCount(giftCount);
        } else {
            if (content.getGiftCount() != 0) {
                bean.setComboCount(content.getGiftCount());
                bean.setComboIndex(content.getGiftCount());
                bean.setRepeatCount(content.getGradeCount() > 0 ?
                        (content.getGradeCount() * content.getGiftCount()) : content.getGiftCount());
            }
        }
        // The key joins uid, param2 and the order stamp as strings, e.g. "u1", "rose" and 77 give
        // "u1rose77"; identical inputs give identical keys.
        bean.setUserItemKey(content.getUid() + content.getParam2() + content.getOrderStamp());
        int giftGold = 0;
        // A null or non-integer gold string leaves giftGold at 0, e.g. "120" gives 120 but "12.5"
        // gives 0.
        try {
            giftGold = Integer.parseInt(content.getGold());
        } catch (Exception e) {
        }
        // The price goes to layoutMode, while the parsed gold goes to both itemGold and startX;
        // originPrice goes to startY below.
        bean.setLayoutMode(content.getPrice());
        bean.setItemGold(giftGold);
        bean.setStartX(giftGold);
        // set receive uid
        bean.setReceiverUid(content.getrUid());
        bean.setReceiverName(content.getrName());
        bean.setReceiverLogo(content.getrLogo());
        bean.setGiftType(content.getGiftType());
        bean.setGiftOnFailed(true);
        bean.setRetryCount(content.getTryCount());
        // Falls back to "GiftMsgContent" when the message has no type of its own.
        bean.setMessageType(TextUtils.isEmpty(content.getMessageType()) ? "GiftMsgContent" : content.getMessageType());
        bean.setStartY(content.getOriginPrice());
        bean.setSortRank(content.getExpAdd());
        bean.setLockType(content.getLockType());
        // The family icon is set only when commonData is present; otherwise the bean keeps its
        // default.
        if (content.getCommonData() != null) {
            bean.setFamilyIcon(content.getCommonData().familyBadgeUrl);
        }
        bean.setShowContent(content.getShowContent());
        bean.setShowLogo(content.getShowLogo());
        bean.setShowContentBg(content.getShowContentBg());
        bean.setShowTxtColor(content.getShowTxtColor());
        bean.setShowHeadBg(content.getShowHeadBg());
        bean.setPayload(content);
        bean.setSlot(content.getEggType());
        bean.setTag(content.getShowHeadBg());
        bean.setRemark(content.getEggIconUrl());
        bean.setEntries(GiftImageItem.fromList(content.getEggGiftList()));
        bean.setBadgeText(content.getTextShadowColor());
        // Lock type 20, or a high-five message whose from-flag is 1, selects the V2 animation; in
        // every other case animType is left unchanged.
        if (content.getLockType() == 20) {
            bean.setAnimType(GiftShowItemBean.VideoAnimType.V2);
        } else if (content.isHighFive() && content.getHighFiveFromFlag() == 1) {
            bean.setAnimType(GiftShowItemBean.VideoAnimType.V2);
        }
        bean.setRank(content.getNewUserSendGiftGuideType());
        bean.setBonusEnabled(content.isHighFive());
        bean.setRuleId(content.getHighFiveFromFlag());
        bean.setExtra(content.getExtra());
        return bean;
    }

    /**
     * Gift-fall beans have no sender, use animation type 500000, and pass the message type to
     * ignoreLevel. The key is id + zipUrl + current millis, e.g. "7", "a.zip" and 1000 give
     * "7a.zip1000".
     */
    public final GiftShowItemBean toGiftsFallBean(GiftsFallMsgContent content) {
        if (content == null) {
            return null;
        }
        GiftShowItemBean bean = new GiftShowItemBean();
        bean.setUserId("");
        bean.setUserName("");
        bean.setUserLogo("");
        bean.setUserVerifyType(0);
        bean.setGiftUrl(content.getGiftImage());
        bean.setGiftIcon(content.getLogo());
        bean.setGiftName("GiftsFallMsgContent");
        bean.setGiftId(content.getId());
        bean.setMsgContentGold("0");
        bean.setZipUrl(content.getZipUrl());
        bean.setAnimationType(500000);
        bean.setMine(false);
        bean.setComboCount(0);
        bean.setComboIndex(0);
        bean.setRepeatCount(0);
        bean.setUserItemKey(content.getId() + content.getZipUrl() + System.currentTimeMillis());
        bean.setLayoutMode(0);
        bean.setItemGold(0);
        bean.setStartX(0);
        bean.ignoreLevel(content.getType());
        bean.setGiftOnFailed(true);
        bean.setMessageType("GiftsFallMsgContent");
        bean.setShowContent("");
        bean.setShowLogo("");
        return bean;
    }

    /**
     * Guardian beans take their zip from getDefaultZipUrl and use animation type 6500.
     */
    public final GiftShowItemBean toGuardinBean(GuardinMsgContent content) {
        if (content == null) {
            return null;
        }
        GiftShowItemBean bean = new GiftShowItemBean();
        bean.setUserId(content.getUid());
        bean.setUserName(content.getName());
        // A null or empty avatar becomes "".
        bean.setUserLogo(TextUtils.isEmpty(content.getAvatar()) ? "" : content.getAvatar());
        bean.setUserVerifyType(0);
        bean.setGiftUrl("");
        bean.setGiftIcon("");
        bean.setGiftName("GuardinMsgContent");
        bean.setGiftId("GuardinMsgContent");
        bean.setMsgContentGold("0");
        bean.setZipUrl(getDefaultZipUrl());
        bean.setAnimationType(6500);
        bean.setMine(false);
        bean.setComboCount(0);
        bean.setComboIndex(0);
        bean.setRepeatCount(0);
        bean.setUserItemKey(content.getUid() + System.currentTimeMillis());
        bean.setLayoutMode(0);
        bean.setItemGold(0);
        bean.setStartX(0);
        bean.setMessageType("GuardinMsgContent");
        bean.setShowContent("");
        bean.setShowLogo("");
        return bean;
    }

    public final GiftShowItemBean toJoinChatroomBean(JoinChatroomMsgContent content) {
        if (content == null) {
            return null;
        }
        GiftShowItemBean bean = new GiftShowItemBean();
        bean.setUserId(content.getUid());
        bean.setUserName(content.getName());
        bean.setUserLogo(content.getLogo());
        bean.setUserVerifyType(content.getVerifyType());
        bean.setGiftUrl("");
        bean.setGiftIcon("");
        bean.setGiftName("JoinChatroomMsgContent " + content.getJoinEffect());
        bean.setMsgContentGold("0");
        // The first entry of the effect source list wins; a null or empty list falls back to the
        // single joinEffectSrc.
        if (content.getJoinEffectSrcList() != null && content.getJoinEffectSrcList().size() > 0) {
            bean.setZipUrl(content.getJoinEffectSrcList().get(0));
        } else {
            bean.setZipUrl(content.getJoinEffectSrc());
        }
        // Effect 2506 maps to animation type 6700; any other value, including 0, maps to 6500.
        bean.setAnimationType(content.getJoinEffect() == 2506 ? 6700 : 6500);
        bean.setMine(false);
        bean.setComboCount(0);
        bean.setComboIndex(0);
        bean.setRepeatCount(0);
        bean.setUserItemKey(content.getUid() + System.currentTimeMillis());
        bean.setLayoutMode(0);
        bean.setItemGold(0);
        bean.setStartX(0);
        bean.setMessageType("JoinChatroomMsgContent");
        bean.setShowContent("");
        bean.setShowLogo("");
        bean.setPayload(content);
        // Gift, star and gift-fall beans set this flag to true; join beans set it to false.
        bean.setGiftOnFailed(false);
        return bean;
    }

    public final GiftShowItemBean toLiveTipsBean(LiveTipsMsgContent content) {
        if (content == null) {
            return null;
        }
        GiftShowItemBean bean = new GiftShowItemBean();
        bean.setUserId("");
        bean.setUserName("");
        bean.setUserLogo("");
        bean.setUserVerifyType(0);
        bean.setGiftUrl("");
        bean.setGiftIcon("");
        bean.setGiftName("LiveTipsMsgContent");
        bean.setMsgContentGold("0");
        // The only value taken from the message is its reward-type source, which becomes the zip
        // URL.
        bean.setZipUrl(content.getRewardTypeSrc());
        bean.setAnimationType(6500);
        bean.setMine(false);
        bean.setComboCount(0);
        bean.setComboIndex(0);
        bean.setRepeatCount(0);
        // The key is just the current millisecond as a string, e.g. "1000".
        bean.setUserItemKey(System.currentTimeMillis() + "");
        bean.setItemGold(0);
        bean.setStartX(0);
        bean.setMessageType("LiveTipsMsgContent");
        // Copied from the bean's own userName and userLogo set above, not from the message.
        bean.setShowContent(bean.getUserName());
        bean.setShowLogo(bean.getUserLogo());
        return bean;
    }

    /**
     * Sender and gift fields come from the message, with the animation type it supplies, and the
     * bean is marked hidden. The key is the empty string.
     */
    public final GiftShowItemBean toMonopolyDiceBean(MonopolyDiceMsgContent content) {
        if (content == null) {
            return null;
        }
        GiftShowItemBean bean = new GiftShowItemBean();
        bean.setUserId(content.getmSendId());
        bean.setUserName(content.getmSendName());
        bean.setUserLogo(content.getmSendImg());
        bean.setUserVerifyType(0);
        bean.setGiftUrl("");
        bean.setGiftIcon(content.getGiftImg());
        bean.setGiftName(content.getGiftName());
        bean.setMsgContentGold("0");
        bean.setZipUrl(content.getZipUrl());
        bean.setAnimationType(content.getGiftAnimType());
        bean.setMine(false);
        bean.setComboCount(0);
        bean.setComboIndex(0);
        bean.setRepeatCount(0);
        bean.setUserItemKey("");
        bean.setItemGold(0);
        bean.ignoreLevel(0);
        bean.setHidden(true);
        bean.setMessageType("MonopolyDiceMsgContent");
        bean.setShowContent(bean.getUserName());
        bean.setShowLogo(bean.getUserLogo());
        return bean;
    }

    /**
     * Mirrors toGiftBean except for three things: the star string takes the place of gold, there
     * is no isCountVisible branch, and the message type is always "StarMsgContent".
     */
    public final GiftShowItemBean toStarBean(StarMsgContent content) {
        if (content == null) {
            return null;
        }
        GiftShowItemBean bean = new GiftShowItemBean();
        bean.setUserId(content.getUid());
        bean.setUserName(content.getMyName());
        bean.setUserLogo(content.getLogo());
        bean.setUserVerifyType(0);
        bean.setGiftUrl(content.getGiftImage());
        bean.setGiftIcon(content.getParam1());
        bean.setGiftName(content.getParam2());
        bean.setMsgContentGold(content.getStar());
        bean.setZipUrl(content.getGiftUrl());
        bean.setAnimationType(content.getAnimationType());
        bean.setMine(content.getIsMine());
        bean.setGradeCount(content.getGradeCount());
        if (content.getGiftCount() != 0) {
            bean.setComboCount(content.getGiftCount());
            bean.setComboIndex(content.getGiftCount());
            bean.setRepeatCount(content.getGradeCount() > 0 ?
                    (content.getGradeCount() * content.getGiftCount()) : content.getGiftCount());
        }
        bean.setUserItemKey(content.getUid() + content.getParam2() + content.getOrderStamp());
        int starNum = 0;
        // A null or non-integer star string gives 0. The same number is used for layoutMode,
        // itemGold and startX, unlike toGiftBean, which puts the price in layoutMode.
        try {
            starNum = Integer.parseInt(content.getStar());
        } catch (Exception e) {
        }
        bean.setLayoutMode(starNum);
        bean.setItemGold(starNum);
        bean.setStartX(starNum);
        // set Receive uid
        bean.setReceiverUid(content.getrUid());
        bean.setReceiverName(content.getrName());
        bean.setReceiverLogo(content.getrLogo());
        bean.setGiftType(content.getGiftType());
        bean.setGiftOnFailed(true);
        bean.setMessageType("StarMsgContent");
        bean.setStartY(content.getOriginPrice());
        bean.setSortRank(content.getExpAdd());
        bean.setLockType(content.getLockType());
        if (content.getCommonData() != null) {
            bean.setFamilyIcon(content.getCommonData().familyBadgeUrl);
        }
        bean.setShowContent(content.getShowContent());
        bean.setShowLogo(content.getShowLogo());
        bean.setShowContentBg(content.getShowContentBg());
        bean.setShowTxtColor(content.getShowTxtColor());
        bean.setShowHeadBg(content.getShowHeadBg());
        bean.setPayload(content);
        return bean;
    }

    /**
     * Only the message's public animationUrl field is read; it becomes the zip URL, with animation
     * type 6700 and a current-millisecond key.
     */
    public final GiftShowItemBean toTreasureboxBean(TreasureboxMsgContent content) {
        if (content == null) {
            return null;
        }
        GiftShowItemBean bean = new GiftShowItemBean();
        bean.setUserId("");
        bean.setUserName("");
        bean.setUserLogo("");
        bean.setUserVerifyType(0);
        bean.setGiftUrl("");
        bean.setGiftIcon("");
        bean.setGiftName("TreasureboxMsgContent");
        bean.setMsgContentGold("0");
        bean.setZipUrl(content.animationUrl);
        bean.setAnimationType(6700);
        bean.setMine(false);
        bean.setComboCount(0);
        bean.setComboIndex(0);
        bean.setRepeatCount(0);
        bean.setUserItemKey(System.currentTimeMillis() + "");
        bean.setItemGold(0);
        bean.setStartX(0);
        bean.setMessageType("TreasureboxMsgContent");
        bean.setShowContent("");
        bean.setShowLogo("");
        bean.setPayload(content);
        return bean;
    }

    /**
     * Nothing is read from the message beyond the null check; every bean it returns is anonymous,
     * with animation type 6500 and an empty key.
     */
    public final GiftShowItemBean toWarAnimBean(WarAnimMsgContent content) {
        if (content == null) {
            return null;
        }
        GiftShowItemBean bean = new GiftShowItemBean();
        bean.setUserId("");
        bean.setUserName("");
        bean.setUserLogo("");
        bean.setUserVerifyType(0);
        bean.setGiftUrl("");
        bean.setGiftIcon("");
        bean.setGiftName("WarAnimMsgContent");
        bean.setMsgContentGold("0");
        bean.setAnimationType(6500);
        bean.setMine(false);
        bean.setComboCount(0);
        bean.setComboIndex(0);
        bean.setRepeatCount(0);
        bean.setUserItemKey("");
        bean.setLayoutMode(0);
        bean.setItemGold(0);
        bean.ignoreLevel(0);
        bean.setShowContent(bean.getUserName());
        bean.setShowLogo(bean.getUserLogo());
        return bean;
    }
}
