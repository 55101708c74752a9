/*
 * Binds chat rows in a RecyclerView adapter and routes their clicks. Its bind methods read a
 * LetterChatInfo, often through MessageTools parsers of its extra fields, and write into a
 * LetterChatViewHolder: user cards, live and replay badges, image progress overlays, system
 * image-and-text rows and plain text bodies. The adapter's fields supply shared state: context for
 * resources, userInfo or userInfoMap for the session peer, and mType for type-support checks.
 * accountInfo and accountInfo2 are reused across user-card binds, and itemClickListener is
 * attached to system rows. Clicks go to static helpers that take the adapter, or open pages
 * through ChatSDKUtil's chat interface. bindLiveStatus casts context to LetterChatAct.
 */
package com.cmcm.letter.view.chat;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import app.letter.view.chat.listener.ItemLongClickListener;

import com.cm.common.common.AsyncActionCallback;
import com.cm.common.common.DimenUtils;
import com.cm.kinfoc.BaseTracerImpl;
import com.cm.kinfoc.base.InfocUtil;
import com.cmcm.chatview.R;
import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.dynamic.view.utils.UIUtil;
import com.cmcm.letter.data.UserInfo;
import com.cmcm.letter.message.rong.MessageTools;
import com.cmcm.letter.util.ChatSDKUtil;
import com.cmcm.letter.util.LetterVersionUtil;
import com.cmcm.live.utils.UTCTimeHelper;
import com.cmcm.shortvideo.presenter.VidInfo;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.user.account.AccountManager;
import com.cmcm.util.LocationUtil;
import com.cmcm.util.UserUtils;
import com.cmcm.view.LowMemImageView;
import com.cmcm.view.ServerFrescoImage;
import com.live.security.util.MemoryDialog;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.cmvideo.chat.vcall.sevencontrol.invite.InviteVcallReport;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class LetterChatAdapter extends RecyclerView.Adapter<LetterChatViewHolder> implements LetterChatMessageHandler.IHandlerMsg{

    /**
     * Supplies strings, colors and inflaters. bindLiveStatus casts it to LetterChatAct, so live
     * rows need it to be that activity.
     */
    public Context context;
    /**
     * When non-null, this user is shown on left-side cards and userInfoMap is not consulted.
     */
    public UserInfo userInfo;

    /**
     * Chat type passed with each message's type to LetterVersionUtil.isTypeSupported when text
     * content is bound.
     */
    public int mType;

    // key: sid
    public Map<String, UserInfo> userInfoMap;

    /**
     * Right-side cards show this account. It is also the reference that accountInfo2 is compared
     * against when deciding whether to rebuild the left-side account.
     */
    public AccountInfo accountInfo;
    // account shown on the user card
    public AccountInfo accountInfo2;

    /**
     * Set on each system image-and-text row, whose tag is that row's LetterChatInfo, so one
     * listener can tell which message was tapped.
     */
    public View.OnClickListener itemClickListener;

    /**
     * Fills a user-card row. Follower count, following count and location come from info.extra,
     * and avatar, name, gender, age and level come from accountInfo2. When the extra does not
     * parse, an empty CardMsg stands in, so the counts print its defaults. A left-side card with
     * no session user returns before any view is touched, so the holder keeps its earlier content.
     */
    public final void bindUserCard(LetterChatViewHolder vh,LetterChatInfo info,boolean isRight) {
        MessageTools.CardMsg msg = MessageTools.parseCardMsg(info.extra);
        if (msg == null) {
            msg = new MessageTools.CardMsg();
        }

        // accountInfo2 is a single field shared by every card row. A right-side card points it at
        // accountInfo. A left-side card builds it while it is null or still points at accountInfo,
        // so the first left-side card to bind fixes the account that later left-side cards show.
        if (isRight) {
            accountInfo2 = accountInfo;
        } else {
            if (accountInfo2 == null || accountInfo2 == accountInfo) {
                // Here userInfoMap must be non-null whenever userInfo is null, because the lookup
                // by info.sid dereferences it.
                UserInfo sessionInfo = userInfo != null ? userInfo : userInfoMap.get(info.sid);
                if (sessionInfo == null) return;
                accountInfo2 = new AccountInfo();
                accountInfo2.cover = sessionInfo.icon;
                accountInfo2.uid = sessionInfo.userId;
                accountInfo2.nickName = sessionInfo.userNickName;
                accountInfo2.mUserLevel = sessionInfo.level;
                // The int fields become strings through concatenation, for example an age of 24
                // becomes "24".
                accountInfo2.gender = (sessionInfo.userSex + "");
                accountInfo2.age = (sessionInfo.age + "");
                // false sends the location block below into the address-and-distance branch rather
                // than the fixed unknown-location text.
                accountInfo2.showDistance = false;
            }
        }

        vh.img_avatar.loadImageUrl(accountInfo2.cover, R.drawable.chat_msg_head_default);
        vh.contentText.setText(context.getResources().getString(R.string.view_his_page));
        vh.chat_item_nicname.setText(accountInfo2.nickName);

        // The helper returns -1 when no gender icon applies, and the image is then hidden rather
        // than left showing a recycled icon.
        int genderType = AccountInfo.getGenderIcon(accountInfo2.getGender(), 3);
        if (genderType != -1) {
            vh.img_gender.setVisibility(View.VISIBLE);
            vh.img_gender.setImageResource(genderType);
        } else {
            vh.img_gender.setVisibility(View.GONE);
        }

        UIUtil.setGenderBackground(vh.ll_gender_age, accountInfo2.getGender());

        String age = accountInfo2.age;
        if (age != null && !TextUtils.isEmpty(age)) {
            vh.txt_age.setText(accountInfo2.age);
        }

        vh.txt_level.setVisibility(View.VISIBLE);
        // Level is cast to int and drawn as a bitmap background. The text is cleared so only the
        // rendered icon shows.
        vh.txt_level.setBackground(new BitmapDrawable(UserUtils.createMessageIcon((int) accountInfo2.mUserLevel)));
        vh.txt_level.setText("");

        // 粉丝数量
        vh.fans_tv.setText(msg.followerCount+"");
        // 关注数量
        vh.follow_tv.setText(msg.followingCount+"");

        // With showDistance set, the address line always reads as unknown and the parsed address
        // is ignored.
        if (accountInfo2.showDistance) {
            vh.ll_address.setVisibility(View.VISIBLE);
            vh.txt_address.setText(context.getString(R.string.nearby_header_location_unknown));
        } else {
            StringBuffer locInfo = new StringBuffer();

            // 拼接位置信息
            String address = msg.address;
            if (address != null && !TextUtils.isEmpty(address)) {
                // Only the part after the first comma is kept. For example, "Region,Some City"
                // gives "Some City". With no comma, or a comma at index 0, simpleAddress stays
                // empty.
                int indexComma = msg.address.indexOf(",");
                String simpleAddress = "";
                if(indexComma > 0 && msg.address.length() > indexComma) {
                    simpleAddress = msg.address.substring(msg.address.indexOf(",") + 1);
                }
                if (simpleAddress == null) {
                    simpleAddress = "";
                }
                // Names over 15 characters are cut to 15 plus "...". A 20-character city shows its
                // first 15 characters followed by "...".
                if (simpleAddress.length() > 15) {
                    locInfo.append(simpleAddress.substring(0, 15) + "...");
                } else {
                    locInfo.append(simpleAddress);
                }

                // 拼接距离字段
                boolean needShowDistance = (msg.latitude != 0 && msg.latitude != 404
                        && msg.longitude != 0 && msg.longitude != 404);
                // A latitude or longitude of 0 or 404 counts as absent. In that case the whole
                // buffer, including any address just appended, is replaced by the unknown-location
                // text.
                if (needShowDistance) {
                    String uid = accountInfo2.uid;
                    // A card for the logged-in user shows "0km" without any distance calculation.
                    if (uid != null && uid.equals(AccountManager.getInstance().getUid())) {
                        if (locInfo.length() > 0) {
                            locInfo.append(", ");
                        }
                        locInfo.append("0km");
                    } else {
                        // For other users the distance is measured from the device's last known
                        // location. With no location, only the address part remains.
                        Location lastL = LocationUtil.getInstance().getLastLocation();
                        if (lastL != null) {
                            LocationUtil.getInstance();
                            // distanceKm takes longitude before latitude for both points. The
                            // double is appended unrounded, for example "3.2517km".
                            double distance = LocationUtil.distanceKm(msg.longitude, msg.latitude,
                                    lastL.getLongitude(), lastL.getLatitude());
                            if (locInfo.length() > 0) {
                                locInfo.append(", ");
                            }
                            locInfo.append(distance + "km");
                        }
                    }
                } else {
                    locInfo = new StringBuffer(
                            context.getString(R.string.nearby_header_location_unknown));
                }
            } else {
                // An empty or null address shows the unknown-location text even when coordinates
                // are present.
                locInfo.append(context.getString(R.string.nearby_header_location_unknown));
            }

            // The address row is only made visible here. When the buffer ends up empty, for
            // example with no comma and no device location, its visibility is left unchanged.
            if (locInfo.length() > 0) {
                vh.ll_address.setVisibility(View.VISIBLE);
                vh.txt_address.setText(locInfo);
            }
        }

        // The uid is captured now, so the click opens the account bound at this moment even if a
        // later bind replaces accountInfo2.
        final String uid = accountInfo2.uid;
        vh.contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatSDKUtil.getInstance().getChatInterface().launchUserHomePage(LetterChatAdapter.getContext(LetterChatAdapter.this),uid,0,true);
            }
        });
    }

    /**
     * Styles a shared-video row from info.type. Types 1048585 and 1048589 get the live badge,
     * white text and the share background, with time and watch count hidden, and they set familyId
     * to 1 on the activity. Types 1048587 and 1048588 get the replay badge, dark text and a
     * visible relative start time. Type 1048597 hides the badge but otherwise matches the replay
     * styling. Other types, or a null holder or info, change nothing.
     */
    public final void bindLiveStatus(LetterChatViewHolder vh,LetterChatInfo info,MessageTools.LiveMsg liveMsg) {
        if (vh != null && info != null) {
            switch (info.type) {
                case 1048585:
                case 1048589:
                    vh.tv_live_status.setTextColor(Color.WHITE);
                    vh.tv_live_status.setText(R.string.video_live_flag);
                    vh.tv_live_status.setBackgroundResource(R.drawable.bg_anchor_live);
                    vh.layout_content.setBackgroundResource(R.drawable.chat_msg_left_share_bg);
                    vh.contentText.setTextColor(Color.WHITE);
                    vh.tv_watch_num.setTextColor(Color.WHITE);
                    if (liveMsg != null) {
                        // The watch count text is set even though the view is hidden two lines
                        // below.
                        vh.tv_watch_num.setText(liveMsg.watchNum);
                    }
                    vh.tv_live_time.setVisibility(View.GONE);
                    vh.tv_watch_num.setVisibility(View.GONE);
                    ((LetterChatAct)context).familyId = 1;
                    break;
                case 1048587:
                case 1048588:
                    vh.tv_live_status.setTextColor(Color.rgb(0x33, 0x33, 0x33));
                    vh.tv_live_status.setText(R.string.video_replay_flag);
                    vh.tv_live_status.setBackgroundResource(R.drawable.bg_item_replay);
                    vh.layout_content.setBackgroundResource(R.drawable.chat_msg_left_normal_bg);
                    vh.contentText.setTextColor(Color.BLACK);
                    vh.tv_watch_num.setTextColor(context.getResources().getColor(R.color.letter_chat_time_color));
                    vh.tv_live_time.setTextColor(context.getResources().getColor(R.color.letter_chat_time_color));
                    if (liveMsg != null) {
                        vh.tv_watch_num.setText(liveMsg.watchNum);
                        if (!TextUtils.isEmpty(liveMsg.startTime)) {
                            // startTime must be a numeric string of a long, or Long.parseLong
                            // throws NumberFormatException. An empty value leaves the previous
                            // time text.
                            vh.tv_live_time.setText(UTCTimeHelper.formatRelativeDate(Long.parseLong(liveMsg.startTime)));
                        }
                    }
                    vh.tv_live_time.setVisibility(View.VISIBLE);
                    break;
                case 1048597:
                    vh.tv_live_status.setVisibility(View.GONE);
                    vh.layout_content.setBackgroundResource(R.drawable.chat_msg_left_normal_bg);
                    vh.contentText.setTextColor(Color.BLACK);
                    vh.tv_watch_num.setTextColor(context.getResources().getColor(R.color.letter_chat_time_color));
                    vh.tv_live_time.setTextColor(context.getResources().getColor(R.color.letter_chat_time_color));
                    if (liveMsg != null) {
                        vh.tv_watch_num.setText(liveMsg.watchNum);
                        if (!TextUtils.isEmpty(liveMsg.startTime)) {
                            vh.tv_live_time.setText(UTCTimeHelper.formatRelativeDate(Long.parseLong(liveMsg.startTime)));
                        }
                    }
                    vh.tv_live_time.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    // 将进度布局的大小设为图片的大小（最大 145dp），返回大小是否有效
    public final boolean resizeProgressLayout(LetterChatViewHolder vh) {
        // Measured sizes are 0 before the image has been laid out, so a call made too early gives
        // a zero-size overlay and returns false. For example, at density 3 the cap is 435px, so a
        // 600x400 image yields a 435x400 overlay and returns true.
        if (vh != null && vh.contentPicImg != null && vh.ll_progress != null) {
            int width = vh.contentPicImg.getMeasuredWidth();
            int height = vh.contentPicImg.getMeasuredHeight();

            int max = DimenUtils.dp2px(context, 145.0F);
            if (width > max) {
                width = max;
            }
            if (height > max) {
                height = max;
            }

            // The new params are RelativeLayout params, which matches ll_progress sitting in a
            // RelativeLayout.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    width, height);
            vh.ll_progress.setLayoutParams(lp);
            return (width > 0 && height > 0);
        }

        return false;
    }

    // 点击事件绑定
    public final void bindItemClick(final int itemType, RelativeLayout rl_content, final LetterChatInfo chatInfo, final boolean isRing) {
        // 设置条目点击
        rl_content.setOnClickListener(new View.OnClickListener() {
            // Branches are tested in order and the first match wins. itemType 258/514 comes first,
            // then the message-type checks on chatInfo.type, then the remaining itemType checks.
            // An item with itemType 259 and chatInfo.type 1048585 therefore takes the live-video
            // branch.
            @Override
            public void onClick(View v) {
                if (itemType == 258 || itemType == 514) {
                    LetterChatAdapter.forwardClick(LetterChatAdapter.this, chatInfo, rl_content);
                } else if (chatInfo.type == 1048585
                        || chatInfo.type == 1048589
                        || chatInfo.type == 1048588) { // 是视频的直播状态
                    // Without a videoId the tap does nothing. Type 1048588 additionally calls
                    // access_status(1, 2) on the video info.
                    if (chatInfo.videoId != null) {
                        VideoDataInfo videoInfo = new VideoDataInfo("");
                        videoInfo.proxy.access_vid(chatInfo.videoId, 2);
                        if (chatInfo.type == 1048588) {
                            videoInfo.proxy.access_status(1, 2);
                        }
                        // After the launch, familyId on the hosting LetterChatAct is set to 2,
                        // which requires the adapter's context to be that activity.
                        ChatSDKUtil.getInstance().getChatInterface().launchLiveVideo(LetterChatAdapter.getContext(LetterChatAdapter.this), videoInfo, null, 0
                                , -1, (byte) 7, (byte) 7);

                        ((LetterChatAct)LetterChatAdapter.getContext(LetterChatAdapter.this)).familyId = 2;
                    }
                } else if (chatInfo.type == 1048587) {
                    // Builds a minimal account from the sender id and name only. A null name is
                    // logged through AccountInfo.logEvent(4, uid) before the account page opens.
                    final AccountInfo account = new AccountInfo();
                    account.uid = chatInfo.sid;
                    account.nickName = chatInfo.uname;
                    if (account.nickName == null) {
                        AccountInfo.logEvent(4, account.uid);
                    }

                    ChatSDKUtil.getInstance().getChatInterface().launchAccountPage(LetterChatAdapter.getContext(LetterChatAdapter.this), 2, account);
                } else if (chatInfo.type == 1048597) {
                    // The video info is built from chat fields, and chatInfo.face fills both the
                    // capture and the user-face slots.
                    VideoDataInfo videoDataInfo = new VideoDataInfo("");
                    videoDataInfo.proxy.access_vid(chatInfo.videoId, 2);
                    videoDataInfo.proxy.access_videocapture(chatInfo.face, 2);
                    videoDataInfo.proxy.access_videosource(chatInfo.videoSrc, 2);
                    videoDataInfo.proxy.access_uface(chatInfo.face, 2);


                    // The intent carries only the comment-like extra, set to 0.
                    Intent i = new Intent();
                    i.putExtra("extra_dynamic_comment_like", 0);
                    ChatSDKUtil.getInstance().getChatInterface().launchVideoDetail(LetterChatAdapter.getContext(LetterChatAdapter.this),
                            i,videoDataInfo,null,0,"0",
                            (byte) 7, (byte) 7, -1);

                }else if (itemType == 259) {
                    // For 259 the tap is forwarded only when the parsed video has a local
                    // videoPath. For 515 (below) a videoUrl is needed instead. After forwarding,
                    // forwardVideoOpened(true) is called.
                    VidInfo videoInfo = MessageTools.parseNormalVidInfo(chatInfo.extra1);
                    if(videoInfo != null && !TextUtils.isEmpty(videoInfo.videoPath)) {
                        LetterChatAdapter.forwardClick(LetterChatAdapter.this, chatInfo, rl_content);
                        LetterChatAdapter.forwardVideoOpened(LetterChatAdapter.this,true);
                    }
                } else if(itemType == 515) {
                    VidInfo videoInfo = MessageTools.parseNormalVidInfo(chatInfo.extra1);
                    if(videoInfo != null && !TextUtils.isEmpty(videoInfo.videoUrl)) {
                        LetterChatAdapter.forwardClick(LetterChatAdapter.this, chatInfo, rl_content);
                        LetterChatAdapter.forwardVideoOpened(LetterChatAdapter.this,true);
                    }
                } else if (itemType == 260 || itemType == 516) {
                    // Both item types are forwarded to forwardInsert with false as the last
                    // argument.
                    LetterChatAdapter.forwardInsert(LetterChatAdapter.this, itemType,chatInfo,false);
                } else if (itemType == 518) {
                    ChatSDKUtil.getInstance().getChatInterface().launchUserHomePage(LetterChatAdapter.getContext(LetterChatAdapter.this),chatInfo.sid,0,true);
                } else if (itemType == 272 || itemType == 528) {
                    // Only thanks messages of type 1 or 2 with a non-empty feedId open the video
                    // detail. Others ignore the tap.
                    MessageTools.ThanksMsg msg = MessageTools.parseThanksMsg(chatInfo.extra);
                    if (msg != null && (msg.type == 1 || msg.type == 2)
                            && !TextUtils.isEmpty(msg.feedId)) {
                        VideoDataInfo videoDataInfo = new VideoDataInfo("");
                        videoDataInfo.proxy.access_vid(msg.feedId, 2);
                        Intent i = new Intent();
                        ChatSDKUtil.getInstance().getChatInterface().launchVideoDetail(LetterChatAdapter.getContext(LetterChatAdapter.this),i,videoDataInfo,null,0,"0",
                                (byte) 7, (byte) 7, -1);
                    }
                } else if (itemType == 522) {
                    // 1 秒内不重复处理点击
                    if (System.currentTimeMillis() - LetterChatAdapter.getLastActiveTime(LetterChatAdapter.this) < 1000) {
                        return;
                    }
                    // The click time is recorded before forwardProcess runs, so a repeat tap is
                    // checked against it even if processing is slow.
                    LetterChatAdapter.setLastMsgTime(LetterChatAdapter.this, System.currentTimeMillis());
                    LetterChatAdapter.forwardProcess(LetterChatAdapter.this, chatInfo);
                } else if (itemType == 529) {
                    // 1 秒内不重复处理点击
                    if (System.currentTimeMillis() - LetterChatAdapter.getLastActiveTime(LetterChatAdapter.this) < 1000) {
                        return;
                    }
                    // The invite report is sent with the vid and letter count parsed from extra
                    // before the video check. A tap on a message with a null videoId is still
                    // reported and time-stamped but opens nothing.
                    String vid = MessageTools.parseVid(chatInfo.extra);
                    int recvCredit = MessageTools.parseLetterCount(chatInfo.extra);
                    InviteVcallReport.reportInvite(chatInfo.sid, vid,
                            AccountManager.getInstance().getUid(), 0, 0, 0, 0,
                            7, 1,
                            recvCredit);

                    LetterChatAdapter.setLastMsgTime(LetterChatAdapter.this, System.currentTimeMillis());
                    if (chatInfo.videoId != null) {
                        VideoDataInfo videoInfo = new VideoDataInfo("");
                        videoInfo.proxy.access_vid(chatInfo.videoId, 2);
                        ChatSDKUtil.getInstance().getChatInterface().launchLiveVideo(LetterChatAdapter.getContext(LetterChatAdapter.this), videoInfo, null, 0, -1,
                                (byte) 7, (byte) 7);
                    }
                }
            }
        });

        // Long press goes to ItemLongClickListener only when isRing is true. Otherwise any
        // listener left from an earlier bind stays.
        if (rl_content != null && isRing) {
            rl_content.setOnLongClickListener(new ItemLongClickListener(this,rl_content, chatInfo));
        }
    }

    /**
     * Builds a report dialog but does not show it, so the caller must call show(). It records
     * reportLiveResult(kid, 1, 0) as soon as it is built. Each reason view is tagged 1 to 9, and
     * tapping one dismisses the dialog, logs the tag as Click with kid, and passes onResult(1,
     * reasonText). Cancel logs Click 0 and passes onResult(5, null). The infringement reason (tag
     * 9) is visible and clickable only when showReportInfringement is true.
     */
    public static Dialog showReportDialog(@NonNull final Activity activity, final int kid, boolean showReportInfringement, final AsyncActionCallback reportCallback) {
        Dialog dialog = new MemoryDialog(activity, R.style.PhoneEmailDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_msg_report);
        InfocUtil.reportLiveResult(kid, 1, 0);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = null;

        // The window is anchored to the bottom edge at offset 0,0. Width -1 is MATCH_PARENT and
        // height -2 is WRAP_CONTENT, so the dialog spans the screen width and fits its content
        // height.
        lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        lp.x = 0;// 新位置X坐标
        lp.y = 0;// 新位置Y坐标
        lp.width = -1; // 宽度
        lp.height = -2; // 高度
        window.setAttributes(lp);

        final TextView reportTextLanguage = (TextView) dialog.findViewById(R.id.id_select_language);
        // The tag is the Click value sent when that reason is tapped. For example, tapping spam
        // reports Click 3.
        reportTextLanguage.setTag(1);
        TextView reportTextSex = (TextView) dialog.findViewById(R.id.id_select_sex);
        reportTextSex.setTag(2);
        TextView reportTextSpam = (TextView) dialog.findViewById(R.id.id_select_spam);
        reportTextSpam.setTag(3);
        TextView reportTextOthers = (TextView) dialog.findViewById(R.id.id_select_others);
        reportTextOthers.setTag(4);
        TextView reportTextFirearms = (TextView) dialog.findViewById(R.id.id_select_firearms);
        reportTextFirearms.setTag(5);
        TextView reportTextSuicide = (TextView) dialog.findViewById(R.id.id_select_suicide);
        reportTextSuicide.setTag(6);
        TextView reportTextChild =(TextView) dialog.findViewById(R.id.id_select_child_bullying);
        reportTextChild.setTag(7);
        TextView reportTextSevereViolence = (TextView) dialog.findViewById(R.id.id_select_severe_violence);
        reportTextSevereViolence.setTag(8);
        final TextView reportTextInfringement = (TextView) dialog.findViewById(R.id.id_select_infringement);
        reportTextInfringement.setTag(9);
        if (showReportInfringement) {
            reportTextInfringement.setVisibility(View.VISIBLE);
        } else {
            reportTextInfringement.setVisibility(View.GONE);
        }

        // The anonymous listeners need a final reference to capture the dialog.
        final Dialog finalDialog = dialog;

        View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialog.dismiss();

                new BaseTracerImpl("kewl_report_cl")
                        .put("kid", kid)
                        .put("Click", ((Integer) v.getTag()).intValue())
                        .report();

                if (reportCallback != null) {
                    // The callback receives the reason's displayed text, not its numeric tag.
                    reportCallback.onResult(1, ((TextView) v).getText().toString());
                }
            }
        };
        reportTextLanguage.setOnClickListener(itemClickListener);
        reportTextSex.setOnClickListener(itemClickListener);
        reportTextSpam.setOnClickListener(itemClickListener);
        reportTextOthers.setOnClickListener(itemClickListener);
        reportTextFirearms.setOnClickListener(itemClickListener);
        reportTextSuicide.setOnClickListener(itemClickListener);
        reportTextChild.setOnClickListener(itemClickListener);
        reportTextSevereViolence.setOnClickListener(itemClickListener);
        if (showReportInfringement) {
            reportTextInfringement.setOnClickListener(itemClickListener);
        }

        final Dialog finalDialog1 = dialog;
        ((LinearLayout)dialog.findViewById(R.id.id_report_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialog1.dismiss();
                new BaseTracerImpl("kewl_report_cl")
                        .put("kid", kid)
                        .put("Click", 0)
                        .report();

                if (reportCallback != null) {
                    reportCallback.onResult(5, null);
                }
            }
        });

        return dialog;
    }

    /**
     * Rebuilds the container's single child from a freshly inflated layout each time, so nothing
     * from an earlier bind remains. Title and details text come from the message and its
     * sysSkipInfo. The row is tagged with chatInfo and wired to itemClickListener.
     * rectImageAndText.type selects the image area: 1 shows the level overlay, 2 hides it, and 4,
     * 5 and 6 hide it and load a remote image. Any other type leaves the container at its layout
     * default.
     */
    public final void bindRectImageAndText(ViewGroup vg, LetterChatInfo chatInfo) {
        if (vg == null || chatInfo == null || chatInfo.rectImageAndText == null) {
            return;
        }

        vg.removeAllViews();
        View view = LayoutInflater.from(context).inflate(R.layout.letter_sys_rect_image_and_text, null);
        LowMemImageView img = (LowMemImageView) view.findViewById(R.id.sys_rect_image_and_text_img);
        TextView title = (TextView) view.findViewById(R.id.sys_rect_image_and_text_content);
        title.setText(chatInfo.content);

        FrameLayout mt_fl_fore = (FrameLayout) view.findViewById(R.id.sys_rect_image_and_text_img_container);

        view.findViewById(R.id.letter_sys_details);
        TextView openTvMm = (TextView) view.findViewById(R.id.letter_sys_details_text);

        bindTextContent(openTvMm, chatInfo.rectImageAndText.sysSkipInfo);

        view.setTag(chatInfo);
        view.setOnClickListener(itemClickListener);
        vg.addView(view);
        if (chatInfo.rectImageAndText.type == 1) {
            mt_fl_fore.setVisibility(View.VISIBLE);
            img.setImageResource(R.drawable.letter_sys_exp_bg);
            // The level overlay is inflated into the new container on each bind. Because the row
            // itself is new, the container never holds an earlier overlay.
            LayoutInflater.from(context).inflate(R.layout.letter_sys_point_container, mt_fl_fore, true);

            ServerFrescoImage mImgLevelIcon = (ServerFrescoImage) mt_fl_fore.findViewById(R.id.letter_sys_level_icon);
            String extendJson = chatInfo.rectImageAndText.extend;
            if (!TextUtils.isEmpty(extendJson)) {
                try {
                    JSONObject json = new JSONObject(extendJson);
                    // optLong yields 0 when "level" is absent. Malformed JSON is caught and
                    // printed, leaving the icon and level text unset.
                    long level = json.optLong("level");
                    mImgLevelIcon.displayImageByTag(AccountInfo.getLevelIconName(level));
                    TextView mTvExpValue = (TextView) mt_fl_fore.findViewById(R.id.letter_sys_level_tv);
                    mTvExpValue.setText(level+"");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        } else if (chatInfo.rectImageAndText.type == 2){
            mt_fl_fore.setVisibility(View.GONE);
        }else if (chatInfo.rectImageAndText.type == 4
                || chatInfo.rectImageAndText.type == 5
                || chatInfo.rectImageAndText.type == 6) {
            mt_fl_fore.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(chatInfo.rectImageAndText.image)) {
                // chat_pic_bg is the placeholder shown while the image loads. An empty URL leaves
                // the layout's own image.
                img.displayImage(chatInfo.rectImageAndText.image, R.drawable.chat_pic_bg);
            }
        }
    }

    public void setUnsupportedText(TextView tv) {
        if (tv != null) {
            tv.setText(context.getString(R.string.letter_unsupport_msg_type));
        }
    }

    /**
     * Shows the body for message types 1, 1048577 and 2 when both the mini-version and the type
     * are supported under mType. Every other case shows the unsupported-type string and writes a
     * debug log. The click listener re-checks support at tap time and calls invokeReportAppInfo
     * when the message is not supported. Supported messages ignore the tap.
     */
    public final void bindTextContent(TextView tv, LetterChatInfo chatInfo) {
        if (tv != null && chatInfo != null) {
            tv.setTag(chatInfo);
            tv.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    if (v != null && v.getTag() != null
                            && v.getTag() instanceof LetterChatInfo) {
                        LetterChatInfo chatInfo = (LetterChatInfo) v.getTag();
                        // The check reads the message from the view's tag rather than the bound
                        // argument, and the chat type from getChatType rather than mType.
                        if (!LetterVersionUtil.isVersionSupported(chatInfo.miniversion) || !LetterVersionUtil.isTypeSupported(LetterChatAdapter.getChatType(LetterChatAdapter.this),chatInfo.type) ) {
                            LetterChatAdapter.invokeReportAppInfo(LetterChatAdapter.this);
                            return;
                        }
                    }
                }
            });
            // Both checks must pass before any type is shown. A supported version with an
            // unsupported type still falls to the unsupported-type string below.
            if (LetterVersionUtil.isVersionSupported(chatInfo.miniversion) && LetterVersionUtil.isTypeSupported(mType,chatInfo.type)) {
                if (chatInfo.type == 1 || chatInfo.type == 1048577) {
                    tv.setText(chatInfo.content);
                } else if (chatInfo.type == 2) {
                    tv.setText(chatInfo.content);
                } else {
                    tv.setText(context.getString(R.string.letter_unsupport_msg_type));
                    LogHelper.d("Letter","NotSupportLetter : "+ (chatInfo!=null ? chatInfo.toString():""));
                }

            } else {
                tv.setText(context.getString(R.string.letter_unsupport_msg_type));
                LogHelper.d("Letter","NotSupportLetter : "+ (chatInfo!=null ? chatInfo.toString():""));
            }
        }

    }
}
