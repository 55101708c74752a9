/*
 * Builds and sends analytics events for push messages, account broadcasts and family tasks through
 * EventBuilder, and maps integer type codes to the byte codes that reports use. reportPushEvent is
 * the main path: it reads a PushMessage's extras, picks an event name from a stage code, fills the
 * common fields, adds stage-specific ones, sends, and then records arrivals and clicks in the
 * app's action list. toStatusCode also writes the shared EventReporter.flagValue as a side effect.
 */
package analytics.event;

import analytics.EventBuilder;
import android.os.SystemClock;
import android.text.TextUtils;
import app.context.AppState;
import app.push.util.ForegroundStatus;
import app.push.util.PushKeys;
import com.app.user.account.AccountReportUtil;
import app.user.session.UserSession;
import com.torrovex.push.common.bean.PushMessage;

public class PushLogUtil
{
    public static void ignore(byte paramByte1, byte paramByte2, byte paramByte3) {}

    /**
     * Login type value to its report code (the older copy's AccountReportUtil.toReportCode);
     * 99 for any other type, the guest 100 included.
     */
    public static byte toLoginTypeCode(int loginType) {
        // The pairs are crossed: 102 gives 3 but 103 gives 2, and 104 gives 6 but 105 gives 5.
        switch (loginType) {
            case 101: return 1;
            case 102: return 3;
            case 103: return 2;
            case 104: return 6;
            case 105: return 5;
            case 108: return 9;
            case 110: return 11;
            default: return 99;
        }
    }

    public static byte toPushType(int paramInt, boolean paramBoolean)
    {
        // Only 2 and 6 map to nonzero codes, and the flag picks the higher code of each pair: (2,
        // true) gives 26 and (6, false) gives 22. Any other value gives 0.
        if (paramInt == 2)
        {
            if (paramBoolean) {
                return 26;
            }
            return 23;
        }
        if (paramInt == 6)
        {
            byte b;
            if (paramBoolean) {
                b = 25;
            } else {
                b = 22;
            }
            return b;
        }
        return 0;
    }

    // Maps a push type to its report code and stores it in EventReporter.flagValue
    public static byte toStatusCode(int paramInt)
    {
        int i;
        // Several inputs share a code: 5, 108 and 109 all give 5, and 104, 106 and 107 give 6. Any
        // unlisted value, such as 7, gives 1.
        switch (paramInt)
        {
        case 0:
            i = 0;
            break;
        case 5:
        case 108:
        case 109:
            i = 5;
            break;
        case 8:
            i = 8;
            break;
        case 9:
            i = 9;
            break;
        case 10:
            i = 10;
            break;
        case 101:
            i = 2;
            break;
        case 102:
            i = 4;
            break;
        case 103:
            i = 3;
            break;
        case 104:
        case 106:
        case 107:
            i = 6;
            break;
        case 105:
            i = 7;
            break;
        case 110:
            i = 11;
            break;
        default:
            i = 1;
            break;
        }
        // The last call's code stays in the field for other readers. Every code here lies between
        // 0 and 11, so the byte cast keeps it unchanged.
        EventReporter.flagValue = i;
        return (byte) i;
    }

    public static String orEmpty(String paramString)
    {
        // TextUtils.isEmpty is true for null as well as "", so this helper turns null into "".
        if (TextUtils.isEmpty(paramString)) {
            paramString = "";
        }
        return paramString;
    }

    public static void forwardEvent(short paramShort, byte paramByte1, byte paramByte2, String paramString1, byte paramByte3, int paramInt, String paramString2)
    {
        // The arguments pass through unchanged and in the same order.
        AccountReportUtil.reportBroadcastStart(paramShort, paramByte1, paramByte2, paramString1, paramByte3, paramInt, paramString2);
    }

    public static void reportFamilyTask(String paramString, int paramInt1, int paramInt2)
    {
        EventBuilder builder = new EventBuilder("kewl_fam_task");
        builder.putString("famid", paramString);
        builder.putInt("click_type", paramInt1);
        builder.putInt("act", paramInt2);
        // Reads the uid of the session's current account at the moment the event is sent.
        builder.putString("userid2", UserSession.getInstance().getCurrentAccount().uid);
        builder.send();
    }

    public static void reportIllegal(int paramInt, String paramString1, String paramString2)
    {
        // Only uid, inapp, pform, code and reason vary between calls; the caller supplies the last
        // three.
        EventBuilder builder = new EventBuilder("lm_push_illegal");
        builder.putString("object", orEmpty("non action"));
        builder.putString("notifyid", orEmpty("123456789abc"));
        builder.putString("pushtype", orEmpty("12"));
        builder.putString("picurl", orEmpty("www.baidu.com"));
        builder.putString("text", orEmpty("数据解析失败"));
        builder.putString("b_uid", orEmpty("12345678"));
        builder.putString("uid", UserSession.getInstance().getUserId());
        builder.putInt("inapp", ForegroundStatus.getForegroundFlag());
        builder.putString("vid", orEmpty("12345678"));
        builder.putString("pform", paramString2);
        builder.putInt("code", paramInt);
        builder.putString("reason", paramString1);
        builder.send();
    }

    public static void reportIllegalFcm(int paramInt, String paramString)
    {
        reportIllegal(paramInt, paramString, "fcm");
    }

    public static void reportPushEvent(int paramInt1, PushMessage paramPushMessage, String paramString1, int paramInt2, String paramString2)
    {
        // A null message sends no event and skips the action record below.
        if (paramPushMessage == null) {
            return;
        }
        String str8;
        // The stage code picks the event: 1 arrival, 5 receive, 2 click, 6 or -1 illegal. Any
        // other code leaves the name empty, and the method returns before reading any extras.
        if (paramInt1 == 1)
        {
            str8 = "lm_push_arrival";
        }
        else if (paramInt1 == 5)
        {
            str8 = "lm_push_receive";
        }
        else if (paramInt1 == 2)
        {
            str8 = "lm_push_click";
        }
        else if ((paramInt1 != 6) && (paramInt1 != -1))
        {
            str8 = "";
        }
        else
        {
            str8 = "lm_push_illegal";
        }
        if (TextUtils.isEmpty(str8)) {
            return;
        }
        String str1 = paramPushMessage.getExtra(PushKeys.pushIdKey);
        String str2 = paramPushMessage.getExtra(PushKeys.actionKey);
        String str3 = paramPushMessage.getExtra(PushKeys.sourceKey);
        String str4 = paramPushMessage.getExtra(PushKeys.urlKey);
        String str5 = paramPushMessage.getExtra(PushKeys.contentKey);
        String str6 = paramPushMessage.getExtra(PushKeys.uidKey);
        String str7 = paramPushMessage.getExtra(PushKeys.vidKey);
        String str9 = paramPushMessage.getExtra(PushKeys.uniqIdKey);
        String str10 = paramPushMessage.getExtra(PushKeys.shortCKey);
        String str11 = paramPushMessage.getExtra(PushKeys.shortDKey);
        String str12 = paramPushMessage.getExtra(PushKeys.stateKey);
        // The unique id is both an event field and the first argument to addAndPostPush, so it is
        // normalised to "" once here.
        if (TextUtils.isEmpty(str9)) {
            str9 = "";
        }
        int passthrough;
        // Display flag 2 reports passthrough 2; every other flag reports 1.
        if (paramPushMessage.getDisplayFlag() == 2) {
            passthrough = 2;
        } else {
            passthrough = 1;
        }
        String status = str12;
        // A missing state extra reports status "2".
        if (TextUtils.isEmpty(str12)) {
            status = "2";
        }
        EventBuilder localEventBuilder = new EventBuilder(str8);
        localEventBuilder.putString("object", orEmpty(str2));
        localEventBuilder.putString("notifyid", orEmpty(str1));
        localEventBuilder.putString("pushtype", orEmpty(str3));
        localEventBuilder.putString("picurl", orEmpty(str4));
        localEventBuilder.putString("text", orEmpty(str5));
        localEventBuilder.putString("b_uid", orEmpty(str6));
        localEventBuilder.putString("uid", UserSession.getInstance().getUserId());
        localEventBuilder.putInt("inapp", ForegroundStatus.getForegroundFlag());
        localEventBuilder.putString("vid", orEmpty(str7));
        localEventBuilder.putString("pform", paramString1);
        localEventBuilder.putInt("passthrough", passthrough);
        localEventBuilder.putString("status", status);
        // The extra's key name is also used as the event's field name.
        localEventBuilder.putString(PushKeys.uniqIdKey, str9);
        if (paramInt1 == 2)
        {
            long l1 = paramPushMessage.getTimestamp();
            // Gives whole seconds since the message timestamp, measured against
            // SystemClock.elapsedRealtime, so the timestamp must be in that clock's milliseconds.
            // For example, a timestamp of 10000 with now at 75500 gives 65, and a timestamp later
            // than now is clamped to 0.
            long l2 = (SystemClock.elapsedRealtime() - l1) / 1000L;
            if (l2 < 0L) {
                l2 = 0L;
            }
            localEventBuilder.putLong("length", l2);
        }
        else if ((paramInt1 == 6) || (paramInt1 == -1))
        {
            // Only illegal events carry code and reason; the other stages ignore paramInt2 and
            // paramString2.
            localEventBuilder.putInt("code", paramInt2);
            localEventBuilder.putString("reason", paramString2);
        }
        localEventBuilder.send();
        // After the send, arrivals (action 23) and clicks (action 24) are also added to the action
        // list with the unique id and the two short extras. Receive and illegal stages are not
        // added.
        if ((paramInt1 == 1) || (paramInt1 == 2))
        {
            int actionType;
            if (paramInt1 == 1) {
                actionType = 23;
            } else {
                actionType = 24;
            }
            AppState.getActions().addAndPostPush(str9, str10, str11, "", actionType);
        }
    }
}
