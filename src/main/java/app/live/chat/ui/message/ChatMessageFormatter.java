/*
 * Static helpers that turn chat room data into display text and views. They build colored spans
 * for join messages, a top-anchored notification toast, compact count strings and h:m:s durations,
 * and a fraction of the screen height. They also pull sender id and name from IM messages into a
 * LinkInfo and test whether a view lies past the right screen edge. The methods share no state;
 * each reads resources and screen sizes through AppState and DensityUtil at call time.
 */
package app.live.chat.ui.message;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;

import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import com.torrovex.lvvideo.chat.msgcontent.AudioInteractMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.BonusMsgContent;
import com.torrovex.video.chat.msgcontent.ChatMsgContent;
import com.torrovex.video.chat.msgcontent.ChatMultiMediaMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.FollowActressMsgContent;
import com.torrovex.video.chat.msgcontent.GuideFollowMsgContent;
import com.torrovex.video.chat.msgcontent.NewUserGiftMsgContent;
import com.torrovex.video.chat.msgcontent.PraiseCountMsgContent;
import com.torrovex.video.chat.msgcontent.PraiseMsgContent;
import com.torrovex.video.chat.msgcontent.ShareVideoMsgContent;
import com.live.immsgmodel.GiftMsgContent;
import com.live.immsgmodel.JoinChatroomMsgContent;
import com.live.immsgmodel.StarMsgContent;
import com.live.immsgmodel.TreasureboxMsgContent;

import app.context.AppState;
import app.live.room.chat.common.LinkInfo;
import app.live.config.ToastUtils;
import app.net.callback.DensityUtil;

import io.rong.imlib.model.MessageContent;

public class ChatMessageFormatter {

    /**
     * Colors the range from start up to start + length; setSpan throws IndexOutOfBoundsException
     * if that end passes the text length. For "Hello world", start 6 and length 5 color "world".
     */
    public static CharSequence buildColoredSpan(String text, @ColorInt int color, int start, int length) {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(
                new ForegroundColorSpan(color),
                start,
                start + length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
        );
        return spannable;
    }


    /**
     * ========== 静态工具方法 ==========
     */

    public static void applyJoinChatroomStyle(JoinChatroomMsgContent content, android.widget.TextView view, int maxWidth, int minWidth) {
        String starJoinTag = AppState.getApplication().getResources().getString(R.string.voice_star_join);
        String userName = content.getName();
        // The name is shortened before it goes into salt, so every span offset below counts the
        // shortened length, not the raw one.
        userName = CommonsSDK.ellipsizeText(userName, maxWidth, minWidth);
        String join = AppState.getApplication().getResources().getString(R.string.guest_join);
        String standTag = AppState.getApplication().getResources().getString(R.string.voice_star_listen);
        int guardType = content.getJoinEffectOld();
        String salt;
        // verifyType 7 wins over any join-effect code, both here and in the coloring below. Codes
        // 2060, 2062 and 2064 pick a suffix here but have no coloring branch, so they fall to the
        // white default colors.
        if (content.getVerifyType() == 7) {
            salt = starJoinTag + " " + userName + " " + standTag;
        } else if (guardType == 2061) {
            salt = userName + " " + AppState.getApplication().getString(R.string.pokemon_join);
        } else if (guardType == 2060 || guardType == 2064) {
            salt = userName + " " + AppState.getApplication().getString(R.string.guanrdian_join_msg);
        } else if (guardType == 2062) {
            salt = userName + " " + AppState.getApplication().getString(R.string.guanrdian_join_msg_height);
        } else {
            salt = userName + " " + join;
        }

        final int starJoinTagColor = AppState.getApplication().getResources().getColor(R.color.govoice_star_join);

        SpannableString ss = new SpannableString(salt);
        if (content.getVerifyType() == 7) {
            // Offsets skip the single spaces that join the parts. With tag "Star", name "Ann" and
            // suffix "listening", salt is "Star Ann listening" (18 chars), and the spans cover 0
            // to 4, 5 to 8 and 9 to 18.
            ss.setSpan(new ForegroundColorSpan(Color.WHITE),
                    0,
                    starJoinTag.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(starJoinTagColor),
                    starJoinTag.length() + 1,
                    starJoinTag.length() + 1 + userName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.WHITE), starJoinTag.length() + 2 + userName.length(), salt.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        } else if (guardType == 2040) {
            // Name and suffix are colored separately, skipping the joining space; for "Ann joined"
            // the spans cover 0 to 3 and 4 to 10.
            ss.setSpan(new ForegroundColorSpan(0xFF333333),
                    0,
                    userName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(0xFF333333), userName.length() + 1, salt.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        } else if (guardType == 2030) {
            ss.setSpan(new ForegroundColorSpan(0xFF333333),
                    0,
                    userName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(0xFF333333), userName.length() + 1, salt.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        } else if (guardType == 2050) {
            ss.setSpan(new ForegroundColorSpan(0xFF7C6034),
                    0,
                    userName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(0xFFFFFFFF), userName.length() + 1, salt.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        } else if (guardType == 2020 || guardType == 2001 || guardType == 2070 || guardType == 2002 || guardType == 2058 || guardType == 2054 || guardType == 2057 || guardType == 2080) {
            ss.setSpan(new ForegroundColorSpan(0xFFFFE656),
                    0,
                    userName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(0xFFFFFFFF), userName.length() + 1, salt.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        } else if (guardType == 2061) {// 宝可梦
            // Only the name is colored here, so the suffix keeps the TextView's own text color.
            ss.setSpan(new ForegroundColorSpan(0xFF00FFFF), 0, userName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        } else {
            ss.setSpan(new ForegroundColorSpan(0xFFFFFFFF),
                    0,
                    userName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(0xFFFFFFFF), userName.length() + 1, salt.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        view.setText(ss);
    }

    public static Toast createNotificationToast(String content) {
        // The toast is created with text, but setView below replaces its content with the inflated
        // layout, so the text shown is content, set on tv_content.
        Toast toast = ToastUtils.makeToastFromText(AppState.getApplication(), "hello", Toast.LENGTH_LONG);

        //加载布局文件
        LayoutInflater inflater = LayoutInflater.from(AppState.getApplication());
        View v = inflater.inflate(R.layout.toast_official_notification, null);

        //初始化布局控件
        TextView mTextView = (TextView) v.findViewById(R.id.tv_content);
        //为控件设置属性
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.getScreenWidth() - DensityUtil.dpToPx(20.0F), ViewGroup.LayoutParams.MATCH_PARENT);
        // The text view is the screen width less 20 dp wide; if dpToPx(20.0F) returns 60 on a 1080
        // screen, that is 1020 px.
        mTextView.setLayoutParams(params);
        mTextView.setText(content);

        toast.setView(v);

        // Anchors the toast to the top edge with zero offsets; the caller still has to call
        // show().
        toast.setGravity(Gravity.TOP, 0, 0);

        return toast;
    }

    /**
     * Negative input yields "0". From 1000 up, the value is truncated, not rounded, to one
     * decimal, and a zero decimal is dropped: 1000 gives "1K", 1250 gives "1.2K", 999999 gives
     * "999.9K", 1050000 gives "1M" and 2345678 gives "2.3M".
     */
    public static String formatLargeCount(long number) {
        StringBuffer sb = new StringBuffer();
        if (number < 0) {
            return "0";
        } else if (number >= 0 && number < 1000) {
            sb.append(number);
        } else if (number >= 1000 && number < 1000000) {
            int k = (int) (number / 1000);
            // r is the hundreds digit: (1250 % 1000) / 100 = 2.
            int r = (int) (number % 1000) / 100;
            if (r == 0) {
                sb.append(k).append("K");
            } else {
                sb.append(k).append(".").append(r).append("K");
            }
        } else if (number >= 1000000) {
            int m = (int) (number / 1000000);
            int r = (int) (number % 1000000) / 100000;
            if (r == 0) {
                sb.append(m).append("M");
            } else {
                sb.append(m).append(".").append(r).append("M");
            }
        }
        return sb.toString();
    }


    /**
     * Negative input returns null, so callers must check for it. Hours are not wrapped at 24: 3725
     * gives "01:02:05" and 90000 gives "25:00:00".
     */
    public static String formatDuration(int totalSeconds) {
        if (totalSeconds < 0) {
            return null;
        }
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = (totalSeconds / 60) / 60;
        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }


    /**
     * Returns 30% of the screen height. Multiplying by 3 before dividing by 10 truncates only
     * once, so 2345 gives 703 (7035 / 10) rather than 702.
     */
    public static int getThirtyPercentWidth() {
        int screenHeight = DensityUtil.getScreenHeight();
        return screenHeight * 3 / 10;
    }

    /**
     * Values up to 99999, negatives included, print as they are. Above that, the thousands and the
     * hundreds digit are truncated and one decimal is always kept: 123456 gives "123.4k" and
     * 100000 gives "100.0k". Unlike formatLargeCount, there is no M step and the suffix is
     * lowercase.
     */
    public static String formatShortNumber(int num) {
        String count;
        if (num <= 99999) {
            count = "" + num;
        } else {
            int hundred = (num / 100) % 10;
            int thousand = num / 1000;
            count = thousand + "." + hundred + "k";
        }
        return count;
    }

    /**
     * Walks the instanceof chain to pull sender id and name, and only ChatMsgContent also supplies
     * message text. A null or unmatched content, or a treasure-box message with sceneType 3,
     * leaves all three as empty strings.
     */
    public static LinkInfo buildUserInfo(MessageContent content) {
        String uId = "";
        String userName = "";
        String message = "";
        if (content instanceof ChatMsgContent) {
            userName = ((ChatMsgContent) content).getName();
            uId = ((ChatMsgContent) content).getsUid();
            message = ((ChatMsgContent) content).getMessage();
        } else if (content instanceof ChatMultiMediaMsgContent) {
            userName = ((ChatMultiMediaMsgContent) content).getName();
            uId = ((ChatMultiMediaMsgContent) content).getUid();
        } else if (content instanceof JoinChatroomMsgContent) {
            userName = ((JoinChatroomMsgContent) content).getName();
            uId = ((JoinChatroomMsgContent) content).getUid();
        } else if (content instanceof PraiseCountMsgContent) {
            userName = ((PraiseCountMsgContent) content).getName();
            uId = ((PraiseCountMsgContent) content).getId();
        } else if (content instanceof FollowActressMsgContent) {
            userName = ((FollowActressMsgContent) content).getName();
            uId = ((FollowActressMsgContent) content).getUid();
        } else if (content instanceof ShareVideoMsgContent) {
            userName = ((ShareVideoMsgContent) content).getMyName();
            uId = ((ShareVideoMsgContent) content).getUid();
        } else if (content instanceof GiftMsgContent) {
            userName = ((GiftMsgContent) content).getName();
            uId = ((GiftMsgContent) content).getUid();
        } else if (content instanceof PraiseMsgContent) {
            userName = ((PraiseMsgContent) content).getName();
            uId = ((PraiseMsgContent) content).getId();
        } else if (content instanceof BonusMsgContent) {
            userName = ((BonusMsgContent) content).getUserNickname();
            uId = ((BonusMsgContent) content).getUserId();
        } else if (content instanceof StarMsgContent) {
            userName = ((StarMsgContent) content).getMyName();
            uId = ((StarMsgContent) content).getUid();
        } else if (content instanceof NewUserGiftMsgContent) {
            userName = ((NewUserGiftMsgContent) content).getName();
            uId = ((NewUserGiftMsgContent) content).getUid();
        } else if (content instanceof TreasureboxMsgContent) {
            TreasureboxMsgContent treasureboxMsgContent = (TreasureboxMsgContent) content;
            if (treasureboxMsgContent.sceneType != 3) {
                uId = treasureboxMsgContent.senderUid;
                userName = treasureboxMsgContent.senderNickName;
            }
        } else if (content instanceof GuideFollowMsgContent) {
            userName = ((GuideFollowMsgContent) content).getName();
            uId = ((GuideFollowMsgContent) content).getUid();
        } else if (content instanceof AudioInteractMsgContent) {
            userName = ((AudioInteractMsgContent) content).getUname();
            uId = ((AudioInteractMsgContent) content).getUid();
        }
        LinkInfo.Builder builder = new LinkInfo.Builder();
        // uId goes into the first argument of setTitleAndUrl, userName into the second and the
        // message text into setIcon, so readers of the LinkInfo must take the values from those
        // slots.
        builder.setTitleAndUrl(uId, userName);
        builder.setIcon(message);
        return builder.build();
    }


    // 判断view是否在屏幕外
    public static boolean isViewOffScreen(View view) {
        // A null view is reported as not off screen.
        if (view == null) {
            return false;
        }
        int[] position = new int[2];
        view.getLocationInWindow(position);
        // Only the left edge is tested against the screen width. A view whose left edge is past
        // the screen width counts as off screen, while one at exactly that width, off the left
        // side or off vertically returns false.
        return position[0] > DensityUtil.getScreenWidth();
    }
}
