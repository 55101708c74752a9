/*
 * Turns incoming chat messages into animation beans for one lazily created GiftAnimator.
 * addGiftToList picks a converter by message type, each converter copies the message into a new
 * GiftShowItemBean with fixed defaults, and the bean is queued with animator.addGift. The other
 * methods forward control calls to the animator; while no animator exists they do nothing or
 * return a fixed default. initAnimator must succeed before any message is accepted, and
 * setAnimatorInterface decides video-call mode, which the gift and star paths read when they fill
 * in an empty trans value.
 */
package com.torrovex.lvvideo.chat.giftanim;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.app.check.HostDefine;
import com.app.common.util.StringUtil;
import com.app.live.utils.CommonConflict;
import com.app.live.utils.CommonsSDK;
import com.torrovex.lvvideo.chat.gift.GiftShowItemBean;
import com.live.immsgmodel.BirthdayAnimMsgContent;
import com.live.immsgmodel.GiftMsgContent;
import com.live.immsgmodel.GiftsFallMsgContent;
import com.live.immsgmodel.GuardinMsgContent;
import com.live.immsgmodel.JoinChatroomMsgContent;
import com.live.immsgmodel.LiveTipsMsgContent;
import com.live.immsgmodel.MonopolyDiceMsgContent;
import com.live.immsgmodel.StarMsgContent;
import com.live.immsgmodel.WarAnimMsgContent;

import io.rong.imlib.model.MessageContent;

public class GiftAnimatorHelper {
    /**
     * Created only by initAnimator and never cleared here; every forwarding method null-checks it
     * first.
     */
    public GiftAnimator animator;
    /**
     * Stored even when no animator exists yet. isVideoCallMode reads it, and initAnimator does not
     * pass it to a newly created animator.
     */
    public GiftAnimator.GiftAnimatorInterface animatorInterface;

    /**
     * The host returned by HostDefine plus a fixed archive path.
     */
    public static String getDefaultGiftZipUrl() {
        return HostDefine.hostStoreLivelinkVNet() + "/live/emoji/2017-03-10_12:58:14/gudia3.zip";
    }

    /**
     * Returns getDefaultGiftZipUrl(); toGuardinBean takes its archive URL from here rather than
     * from the message.
     */
    public static String getGuardinZipUrl() {
        if (CommonConflict.DEBUG_SERVER_ENV) {
        }
        return getDefaultGiftZipUrl();
    }

    /**
     * 清除动画
     */
    public void clearAnimations() {
        // Forwards to the animator's onTeachClick; with no animator nothing happens.
        if (animator != null) {
            animator.onTeachClick();
        }
    }

    /**
     * 获取动画位置
     */
    public Pair<Integer, Integer> getAnimPosition() {
        // Without an animator the position falls back to the pair (1, 1); otherwise it is the
        // animator's getGiftCounts result.
        if (animator != null) {
            return animator.getGiftCounts();
        }
        return new Pair<>(1, 1);
    }


    public boolean isAnimating() {
        if (animator != null) {
            return animator.hasBigGift();
        }
        return false;
    }

    public boolean isGiftPlaying() {
        if (animator != null) {
            return animator.isTeaching();
        }
        return false;
    }

    public void pauseAnimation() {
        // Delegates to the animator's startLive; a call before initAnimator is dropped, not
        // deferred.
        if (animator != null) {
            animator.startLive();
        }
    }


    public void resumeAnimation() {

        // Delegates to releaseResources; like the other forwarding methods here, it does nothing
        // without an animator.
        if (animator != null) {
            animator.releaseResources();
        }
    }

    /**
     * 更新房间
     */
    public void setLiveRoomId(String liveRoomId) {
        // The room id goes to postRestartPending and is not stored, so an id set before
        // initAnimator is lost.
        if (animator != null) {
            animator.postRestartPending(liveRoomId);
        }
    }

    public final boolean isVideoCallMode() {
        // True only when a callback is set and its getGiftLimit returns 4 or 8. A limit of 6, or
        // no callback, gives false. The gift and star paths use this to choose VCALL over COMMON.
        if (animatorInterface == null)
            return false;
        return animatorInterface.getGiftLimit() == 4
                || animatorInterface.getGiftLimit() == 8;
    }


    public boolean initAnimator(Activity activity, LinearLayout left, LinearLayout right, boolean nineGridMode, String remoteUid, String remoteName, String remoteLogo, String localUid, FrameLayout root) {
        // Creates the animator only once; later calls skip every check, ignore their arguments and
        // return true.
        if (animator == null) {
            // A null, destroyed or finishing activity, or a null root, leaves animator null and
            // returns false, so a later call runs these checks again.
            if (activity == null || activity.isDestroyed() || activity.isFinishing() || root == null) {
                return false;
            }
            animator = new GiftAnimator(activity, left, right, nineGridMode, remoteUid, remoteName, remoteLogo, localUid, root);
        }
        // True at this point on every path, since either an existing animator was kept or the
        // constructor returned a new one.
        return animator != null;
    }

    public void addGiftToList(MessageContent message) {
        // Messages are dropped when the message or the animator is null, or when the type is not
        // one of the nine handled below. Every other message becomes one bean handed to
        // animator.addGift.
        if (message != null) {
            if (animator != null) {
                GiftShowItemBean item = null;
                if (message instanceof GiftMsgContent) {
                    GiftMsgContent msg = (GiftMsgContent) message;
                    // A gift without a sender id or gold value, or with display 0, is discarded
                    // before conversion.
                    if (msg == null || msg.getUid() == null || msg.getGold() == null) {
                        return;
                    }
                    if (msg.getDisplay() == 0) {
                        return;
                    }
                    //if it's a video call mode, set trans value when is null
                    if (StringUtil.isEmpty(msg.getTrans())) {
                        // This writes into the incoming message itself, so later readers of the
                        // same message see the filled trans and gift type. The choice depends on
                        // animatorInterface having been set beforehand.
                        if (isVideoCallMode()) {
                            msg.setTrans(CommonsSDK.GiftType.VCALL.getKey());
                            msg.setGiftType(CommonsSDK.GiftType.VCALL);
                        } else {
                            msg.setTrans(CommonsSDK.GiftType.COMMON.getKey());
                            msg.setGiftType(CommonsSDK.GiftType.COMMON);
                        }
                    }
                    item = toGiftBean(msg);
                    // A nonzero vote count together with a receiver name turns the bean into a
                    // vote entry: the name taken from param2 is replaced by "vote" and showing is
                    // set.
                    if (msg.getVoteCnt() != 0 &&
                            !TextUtils.isEmpty(msg.getReceiverName())) {
                        item.setGiftName("vote");
                        item.setShowing(true);
                    }
                } else if (message instanceof GiftsFallMsgContent) {
                    GiftsFallMsgContent msg = (GiftsFallMsgContent) message;
                    // A gift fall needs a logo; one without it is not queued.
                    if (msg == null || msg.getLogo() == null) {
                        return;
                    }
                    item = toGiftsFallBean(msg);
                }
                else if (message instanceof GuardinMsgContent) {
                    GuardinMsgContent msg = (GuardinMsgContent) message;
                    if (msg == null) {
                        return;
                    }
                    item = toGuardinBean(msg);
                }
                else if (message instanceof StarMsgContent) {
                    StarMsgContent msg = (StarMsgContent) message;
                    //if it's a video call mode, set trans value when is null
                    if (StringUtil.isEmpty(msg.getTrans())) {
                        // Same in-place defaulting as the gift path; star messages get no uid,
                        // gold or display check before conversion.
                        if (isVideoCallMode()) {
                            msg.setTrans(CommonsSDK.GiftType.VCALL.getKey());
                            msg.setGiftType(CommonsSDK.GiftType.VCALL);
                        } else {
                            msg.setTrans(CommonsSDK.GiftType.COMMON.getKey());
                            msg.setGiftType(CommonsSDK.GiftType.COMMON);
                        }
                    }
                    item = toStarBean(msg);
                }
                else if (message instanceof JoinChatroomMsgContent) {
                    JoinChatroomMsgContent msg = (JoinChatroomMsgContent) message;
                    if (msg == null) {
                        return;
                    }
                    item = toJoinChatroomBean(msg);
                }
                else if (message instanceof WarAnimMsgContent) {
                    WarAnimMsgContent msg = (WarAnimMsgContent) message;
                    if (msg == null) {
                        return;
                    }
                    item = toWarAnimBean(msg);
                } else if (message instanceof LiveTipsMsgContent) {
                    // LiveTips, MonopolyDice and Birthday messages go straight to their converters
                    // with no field checks.
                    LiveTipsMsgContent msg = (LiveTipsMsgContent) message;
                    item = toLiveTipsBean(msg);
                } else if (message instanceof MonopolyDiceMsgContent) {
                    MonopolyDiceMsgContent msg = (MonopolyDiceMsgContent) message;
                    item = toMonopolyDiceBean(msg);
                } else if (message instanceof BirthdayAnimMsgContent) {
                    BirthdayAnimMsgContent msg = (BirthdayAnimMsgContent) message;
                    item = toBirthdayBean(msg);
                } else {
                    return;
                }

                // item is non-null here: each converter returns null only for a null argument, and
                // a value that passed instanceof cannot be null.
                animator.addGift(item);


            }
        }
    }

    public GiftShowItemBean toStarBean(StarMsgContent starMsg) {
        if (starMsg == null) {
            return null;
        }
        GiftShowItemBean mdl = new GiftShowItemBean();
        // 赠送礼物用户ID
        mdl.setUserId(starMsg.getUid());
        // The sender name comes from getMyName, and the verify type is fixed at 0, unlike
        // toGiftBean.
        mdl.setUserName(starMsg.getMyName());
        mdl.setUserLogo(starMsg.getLogo());
        mdl.setUserVerifyType(0);
        // 礼物图片
        mdl.setGiftUrl(starMsg.getGiftImage());
        mdl.setGiftIcon(starMsg.getParam1());
        mdl.setGiftName(starMsg.getParam2());

        mdl.setMsgContentGold(starMsg.getStar());
        // ZipUrl
        mdl.setZipUrl(starMsg.getGiftUrl());
        // 动画类型
        mdl.setAnimationType(starMsg.getAnimationType());
        mdl.setMine(starMsg.getIsMine());

        mdl.setGradeCount(starMsg.getGradeCount());
        // With a gift count of 0, display times, sort order and multiplier keep the bean's
        // defaults. Otherwise the multiplier is grade times count when grade is positive: count 3
        // with grade 2 gives 6, and count 3 with grade 0 gives 3.
        if (starMsg.getGiftCount() != 0) {
            mdl.setDisplayTimes(starMsg.getGiftCount());
            mdl.setSortOrder(starMsg.getGiftCount());
            if (starMsg.getGradeCount() > 0) {
                mdl.setMultiplier(starMsg.getGradeCount() * starMsg.getGiftCount());
            }else {
                mdl.setMultiplier(starMsg.getGiftCount());
            }
        }
        // The key joins uid, param2 and order stamp as text with no separator, so "u1", "rose" and
        // "99" give "u1rose99".
        mdl.setUserItemKey(starMsg.getUid() + starMsg.getParam2() + starMsg.getOrderStamp());
        int gold = 0;
        // A star value that is null or not a whole number makes parseInt throw, and both gold
        // fields then stay 0; "120" gives 120 for each.
        try {
            gold = Integer.parseInt(starMsg.getStar());
            mdl.setItemGold(gold);
            mdl.setOnePrice(gold);
        } catch (Exception e) {
            mdl.setItemGold(gold);
            mdl.setOnePrice(gold);

        }

        // Every converter in this class sets this same protocol version constant.
        mdl.setProtocolVersion(161);

        mdl.setrUid(starMsg.getrUid());
        mdl.setrName(starMsg.getrName());
        mdl.setrLogo(starMsg.getrLogo());
        mdl.setGiftType(starMsg.getGiftType());

        // Only the star, gift and gift-fall beans set giftOnFailed; the other converters leave it
        // at the bean default.
        mdl.setGiftOnFailed(true);
        mdl.setMessageType("StarMsgContent");

        mdl.setOriginPrice(starMsg.getOriginPrice());
        mdl.setExpAdd(starMsg.getExpAdd());
        mdl.setLockType(starMsg.getLockType());

        // The family icon is copied only when common data is present; otherwise it keeps the bean
        // default.
        if (starMsg.getCommonData() != null) {
            mdl.setFamilyIcon(starMsg.getCommonData().familyBadgeUrl);
        }
        mdl.setShowContent(starMsg.getShowContent());
        mdl.setShowLogo(starMsg.getShowLogo());
        mdl.setShowContentBg(starMsg.getShowContentBg());
        mdl.setShowTxtColor(starMsg.getShowTxtColor());
        mdl.setShowHeadBg(starMsg.getShowHeadBg());
        return mdl;
    }

    public void showGift(GiftShowItemBean giftItemBean) {
        // Passes the bean straight to the animator's onGiftShow, bypassing the message conversion
        // in addGiftToList.
        if (animator != null) {
            animator.onGiftShow(giftItemBean);
        }
    }

    /**turn gift message content into giftshow bean
     * @return gift show bean
     */
    public GiftShowItemBean toGiftBean(GiftMsgContent item) {
        if (item == null) {
            return null;
        }
        GiftShowItemBean mdl = new GiftShowItemBean();
        // 赠送礼物用户
        mdl.setUserId(item.getUid());
        mdl.setUserName(item.getName());
        mdl.setUserLogo(item.getLogo());
        // Unlike the star converter, the verify type comes from the message, and the gift id is
        // copied.
        mdl.setUserVerifyType(item.getVerifyType());
        // 礼物图片
        mdl.setGiftUrl(item.getGiftImage());
        mdl.setGiftIcon(item.getParam1());
        mdl.setGiftName(item.getParam2());
        mdl.setGiftId(item.getGiftId());

        mdl.setMsgContentGold(item.getGold());
        // ZipUrl
        mdl.setZipUrl(item.getGiftUrl());
        // 动画类型
        mdl.setAnimationType(item.getAnimationType());
        mdl.setMine(item.getIsMine());

        mdl.setGradeCount(item.getGradeCount());
        // Same count handling as toStarBean: a count of 0 leaves display times, sort order and
        // multiplier untouched.
        if (item.getGiftCount() != 0) {
            mdl.setDisplayTimes(item.getGiftCount());
            mdl.setSortOrder(item.getGiftCount());
            if (item.getGradeCount() > 0) {
                mdl.setMultiplier(item.getGradeCount() * item.getGiftCount());
            }else {
                mdl.setMultiplier(item.getGiftCount());
            }
        }
        mdl.setUserItemKey(item.getUid() + item.getParam2() + item.getOrderStamp());

        // itemGold and allGold always hold the same value; an unparsable or null gold string
        // leaves both at 0.
        int itemGold = 0;
        int allGold = 0;
        try {
            itemGold = Integer.parseInt(item.getGold());
            allGold = itemGold;
            mdl.setItemGold(itemGold);
            mdl.setOnePrice(allGold);
        } catch (Exception e) {
            mdl.setItemGold(itemGold);
            mdl.setOnePrice(allGold);

        }
        mdl.setProtocolVersion(161);

        mdl.setrUid(item.getrUid());
        mdl.setrName(item.getrName());
        mdl.setrLogo(item.getrLogo());
        mdl.setGiftType(item.getGiftType());
        mdl.setGiftOnFailed(true);
        // The retry count carries over from the message's try count.
        mdl.setRetryCount(item.getTryCount());
        // An empty message type on the message falls back to the text "GiftMsgContent".
        mdl.setMessageType(TextUtils.isEmpty(item.getMessageType()) ? "GiftMsgContent" : item.getMessageType());


        mdl.setOriginPrice(item.getOriginPrice());
        mdl.setExpAdd(item.getExpAdd());
        mdl.setLockType(item.getLockType());

        if (item.getCommonData() != null) {
            mdl.setFamilyIcon(item.getCommonData().familyBadgeUrl);
        }
        mdl.setShowContent(item.getShowContent());
        mdl.setShowLogo(item.getShowLogo());
        mdl.setShowContentBg(item.getShowContentBg());
        mdl.setShowTxtColor(item.getShowTxtColor());
        mdl.setShowHeadBg(item.getShowHeadBg());

        return mdl;
    }

    public void setSuspended(boolean isSuspended) {
        // The suspended flag is forwarded as the animator's nine-grid mode.
        if (animator != null) {
            animator.setNineGridMode(isSuspended);
        }
    }


    public void onActivityStop() {
        if (animator != null) {
            animator.onActivityStop();
        }
    }


    public void setLiveState(boolean enable) {
        if (animator != null) {
            animator.setLiveState(enable);
        }
    }


    public void setAnimatorInterface(GiftAnimator.GiftAnimatorInterface animatorInterface) {
        // The interface is kept even without an animator and forwarded only if one exists, so
        // calling this again after initAnimator is what gives a new animator its callback.
        this.animatorInterface = animatorInterface;
        if (animator != null) {
            animator.setGiftCallback(this.animatorInterface);
        }
    }

    public void setEngineGiftListener(GiftAnimator.EngineGiftInterface listener) {
        // Unlike setAnimatorInterface, the listener is not stored, so one set before initAnimator
        // is lost.
        if (animator != null) {
            animator.setEngineGift(listener);
        }
    }


    public void dispatchResult(GiftShowItemBean mdl, GiftAnimResult ret) {
        // Hands a finished result to the animator's onGiftResult; the result is dropped when no
        // animator exists.
        if (animator != null) {
            animator.onGiftResult(mdl, ret);
        }
    }

    public GiftShowItemBean toGiftsFallBean(GiftsFallMsgContent msg) {
        if (msg == null) {
            return null;
        }
        GiftShowItemBean mdl = new GiftShowItemBean();
        // 赠送礼物用户ID
        mdl.setUserId("");
        // A gift fall has no sender, so the user fields are empty strings rather than null.
        mdl.setUserName("");
        mdl.setUserLogo("");
        mdl.setUserVerifyType(0);
        // 礼物图片
        mdl.setGiftUrl(msg.getGiftImage());
        mdl.setGiftIcon(msg.getLogo());
        // The name and the message type are both the fixed text "GiftsFallMsgContent", and the
        // gift id is the message id.
        mdl.setGiftName("GiftsFallMsgContent");
        mdl.setGiftId(msg.getId());
        mdl.setMsgContentGold("0");
        // ZipUrl
        mdl.setZipUrl(msg.getZipUrl());
        // 动画类型
        mdl.setAnimationType(500000);
        mdl.setMine(false);

        mdl.setDisplayTimes(0);
        mdl.setSortOrder(0);
        mdl.setMultiplier(0);
        // The key is the id, then the zip URL, then the current millisecond count, so falls with
        // the same id and archive sent in different milliseconds get different keys.
        mdl.setUserItemKey(msg.getId() + msg.getZipUrl() + System.currentTimeMillis());

        int itemGold = 0;
        int allGold = 0;

        mdl.setItemGold(itemGold);
        mdl.setOnePrice(allGold);

        // The fall's type is stored as the bean state; the birthday, war and dice converters set
        // state 0, and the rest leave it unset.
        mdl.setState(msg.getType());
        mdl.setProtocolVersion(161);

        mdl.setGiftOnFailed(true);
        mdl.setMessageType("GiftsFallMsgContent");

        mdl.setShowContent("");
        mdl.setShowLogo("");
        return mdl;
    }

    public GiftShowItemBean toGuardinBean(GuardinMsgContent msg) {
        if (msg == null) {
            return null;
        }
        GiftShowItemBean mdl = new GiftShowItemBean();
        // 赠送礼物用户ID
        mdl.setUserId(msg.getUid());
        mdl.setUserName(msg.getName());
        // A null or empty avatar becomes an empty string.
        mdl.setUserLogo(TextUtils.isEmpty(msg.getAvatar()) ? "" : msg.getAvatar());
        mdl.setUserVerifyType(0);
        // 礼物图片
        mdl.setGiftUrl("");
        mdl.setGiftIcon("");
        mdl.setGiftName("GuardinMsgContent");
        // The gift name and gift id are both the fixed class-name text, and the archive comes from
        // getGuardinZipUrl rather than the message.
        mdl.setGiftId("GuardinMsgContent");
        mdl.setMsgContentGold("0");
        // ZipUrl
        mdl.setZipUrl(getGuardinZipUrl());
        // 动画类型
        mdl.setAnimationType(6500);
        mdl.setMine(false);

        mdl.setDisplayTimes(0);
        mdl.setSortOrder(0);
        mdl.setMultiplier(0);
        // The key is the uid plus the current millisecond count, so repeated messages from one
        // user still get new keys.
        mdl.setUserItemKey(msg.getUid() + System.currentTimeMillis());

        int itemGold = 0;
        int allGold = 0;

        mdl.setItemGold(itemGold);
        mdl.setOnePrice(allGold);

        mdl.setProtocolVersion(161);

        mdl.setMessageType("GuardinMsgContent");

        mdl.setShowContent("");
        mdl.setShowLogo("");
        return mdl;
    }


    public GiftShowItemBean toJoinChatroomBean(JoinChatroomMsgContent msg) {
        if (msg == null) {
            return null;
        }
        GiftShowItemBean mdl = new GiftShowItemBean();
        // 赠送礼物用户
        mdl.setUserId(msg.getUid());
        mdl.setUserName(msg.getName());
        mdl.setUserLogo(msg.getLogo());
        mdl.setUserVerifyType(msg.getVerifyType());
        // 礼物图片
        mdl.setGiftUrl("");
        mdl.setGiftIcon("");
        // The join effect number is appended after a space, so effect 2506 gives
        // "JoinChatroomMsgContent 2506".
        mdl.setGiftName("JoinChatroomMsgContent " + msg.getJoinEffect());
        mdl.setMsgContentGold("0");

        // ZipUrl
        String zipUrl = "";
        // The first entry of a non-empty source list wins: ["a.zip", "b.zip"] gives "a.zip", and a
        // null or empty list falls back to getJoinEffectSrc.
        if (msg.getJoinEffectSrcList() != null && msg.getJoinEffectSrcList().size() > 0) {
            zipUrl = msg.getJoinEffectSrcList().get(0);
        } else {
            zipUrl = msg.getJoinEffectSrc();
        }

        // The animation type below is 6700 only for join effect 2506, and 6500 for any other
        // effect.
        mdl.setZipUrl(zipUrl);
        // 动画类型
        mdl.setAnimationType(msg.getJoinEffect() == 2506 ?
                6700 : 6500);
        mdl.setMine(false);

        mdl.setDisplayTimes(0);
        mdl.setSortOrder(0);
        mdl.setMultiplier(0);
        mdl.setUserItemKey(msg.getUid() + System.currentTimeMillis());

        int itemGold = 0;
        int allGold = 0;

        mdl.setItemGold(itemGold);
        mdl.setOnePrice(allGold);

        mdl.setProtocolVersion(161);
        mdl.setMessageType("JoinChatroomMsgContent");
        // The show content and logo are read back from the bean, so they repeat the user's name
        // and logo.
        mdl.setShowContent(mdl.getUserName());
        mdl.setShowLogo(mdl.getUserLogo());

        return mdl;
    }

    public GiftShowItemBean toBirthdayBean(BirthdayAnimMsgContent msg) {
        if (msg == null) {
            return null;
        }
        GiftShowItemBean mdl = new GiftShowItemBean();
        mdl.setUserId(msg.getUid());
        mdl.setUserName(msg.getName());
        mdl.setUserLogo(msg.getLogo());
        mdl.setUserVerifyType(0);

        mdl.setGiftUrl("");
        mdl.setGiftIcon("");
        mdl.setGiftName("BirthdayAnimMsgContent");

        mdl.setMsgContentGold("0");
        // ZipUrl
        mdl.setZipUrl(msg.getZipUrl());
        // 动画类型
        mdl.setAnimationType(6700);
        mdl.setMine(false);

        mdl.setDisplayTimes(0);
        mdl.setSortOrder(0);
        mdl.setMultiplier(0);
        mdl.setUserItemKey(msg.getUid() + System.currentTimeMillis());

        // Only item gold is zeroed; onePrice is not set here, unlike in the gift-fall, guard, join
        // and tips converters.
        mdl.setItemGold(0);
        mdl.setState(0);
        mdl.setProtocolVersion(161);

        mdl.setMessageType("BirthdayAnimMsgContent");

        mdl.setShowContent("");
        mdl.setShowLogo("");
        return mdl;
    }

    public GiftShowItemBean toWarAnimBean(WarAnimMsgContent msg) {
        if (msg == null) {
            return null;
        }
        GiftShowItemBean mdl = new GiftShowItemBean();
        // 赠送礼物用户ID
        mdl.setUserId("");
        // The sender, gift and key fields are empty and no zip URL is set, so the bean carries
        // only the fixed name, animation type 6500 and zero values.
        mdl.setUserName("");
        mdl.setUserLogo("");
        mdl.setUserVerifyType(0);
        // 礼物图片
        mdl.setGiftUrl("");
        mdl.setGiftIcon("");
        mdl.setGiftName("WarAnimMsgContent");
        mdl.setMsgContentGold("0");
        // 动画类型
        mdl.setAnimationType(6500);
        mdl.setMine(false);

        mdl.setDisplayTimes(0);
        mdl.setSortOrder(0);
        mdl.setMultiplier(0);
        mdl.setUserItemKey("");

        int itemGold = 0;

        mdl.setItemGold(itemGold);
        mdl.setState(0);
        mdl.setProtocolVersion(161);

        mdl.setMessageType("WarAnimMsgContent");

        // The user name and logo above are empty, so the show content and logo are empty strings
        // too.
        mdl.setShowContent(mdl.getUserName());
        mdl.setShowLogo(mdl.getUserLogo());

        return mdl;
    }

    public GiftShowItemBean toMonopolyDiceBean(MonopolyDiceMsgContent msg) {
        if (msg == null) {
            return null;
        }
        GiftShowItemBean mdl = new GiftShowItemBean();
        // The sender fields come from the message's mSend getters. The gift image goes to
        // giftIcon, while giftUrl stays empty.
        mdl.setUserId(msg.getmSendId());
        mdl.setUserName(msg.getmSendName());
        mdl.setUserLogo(msg.getmSendImg());
        // 认证类型
        mdl.setUserVerifyType(0);
        // 礼物图片
        mdl.setGiftUrl("");
        mdl.setGiftIcon(msg.getGiftImg());
        mdl.setGiftName(msg.getGiftName());

        // Unlike the converters with a fixed animation type, this one takes both the zip URL and
        // the animation type from the message.
        mdl.setMsgContentGold("0");
        // ZipUrl
        mdl.setZipUrl(msg.getZipUrl());
        // 动画类型
        mdl.setAnimationType(msg.getGiftAnimType());
        mdl.setMine(false);

        mdl.setDisplayTimes(0);
        mdl.setSortOrder(0);
        mdl.setMultiplier(0);
        mdl.setUserItemKey("");

        mdl.setItemGold(0);
        mdl.setState(0);
        // This is the only converter in this class that sets needConfirm.
        mdl.setNeedConfirm(true);
        mdl.setProtocolVersion(161);
        mdl.setMessageType("MonopolyDiceMsgContent");

        mdl.setShowContent(mdl.getUserName());
        mdl.setShowLogo(mdl.getUserLogo());

        return mdl;
    }


    public GiftShowItemBean toLiveTipsBean(LiveTipsMsgContent msg) {
        if (msg == null) {
            return null;
        }
        GiftShowItemBean mdl = new GiftShowItemBean();
        // 赠送礼物用户ID
        mdl.setUserId("");
        mdl.setUserName("");
        mdl.setUserLogo("");
        mdl.setUserVerifyType(0);
        // 礼物图片
        mdl.setGiftUrl("");
        mdl.setGiftIcon("");
        mdl.setGiftName("LiveTipsMsgContent");
        // The archive URL comes from the message's reward type source; every other field is fixed.
        mdl.setMsgContentGold("0");
        // ZipUrl
        mdl.setZipUrl(msg.getRewardTypeSrc());
        // 动画类型
        mdl.setAnimationType(6500);
        mdl.setMine(false);

        mdl.setDisplayTimes(0);
        mdl.setSortOrder(0);
        mdl.setMultiplier(0);
        // The key is just the current millisecond count as text.
        mdl.setUserItemKey(System.currentTimeMillis() + "");

        int itemGold = 0;
        int allGold = 0;

        mdl.setItemGold(itemGold);
        mdl.setOnePrice(allGold);

        mdl.setProtocolVersion(161);

        mdl.setMessageType("LiveTipsMsgContent");

        mdl.setShowContent(mdl.getUserName());
        mdl.setShowLogo(mdl.getUserLogo());

        return mdl;
    }
}
