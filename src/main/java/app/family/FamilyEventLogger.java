/*
 * Reports family-feature user actions as analytics batch events. Each static method creates an
 * event under its own fixed name, writes the caller's ids and integer codes under fixed keys, adds
 * the signed-in user's id from UserSession and sends it at once. No state is kept between calls.
 * logChat, logInvite and logClick read the user through getUserId(), while the others dereference
 * getCurrentAccount().uid, so those depend on getCurrentAccount() returning an account.
 */
package app.family;

import analytics.EventBuilder;
import analytics.event.BatchEvent;
import app.user.session.UserSession;

public class FamilyEventLogger {

    public static void logChat(String paramString1, String paramString2, int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5) {
        EventBuilder localBatchEvent = BatchEvent.createBatchEvent("kewl_fam_chat");
        localBatchEvent.putString("famid", paramString1);
        localBatchEvent.putString("d_userid2", UserSession.getInstance().getUserId());
        // d_userid2 holds the session user and r_userid2 the second user passed in; the last two
        // ints go out as box_delta and pocket_delta.
        localBatchEvent.putString("r_userid2", paramString2);
        localBatchEvent.putInt("role", paramInt1);
        localBatchEvent.putInt("clicktype", paramInt2);
        localBatchEvent.putInt("act", paramInt3);
        localBatchEvent.putInt("box_delta", paramInt4);
        localBatchEvent.putInt("pocket_delta", paramInt5);
        localBatchEvent.send();
    }

    public static void logCreate(int paramInt1, String paramString1, String paramString2, int paramInt2, String paramString3, String paramString4, int paramInt3) {
        EventBuilder localBatchEvent = BatchEvent.createBatchEvent("kewl_fam_create");
        localBatchEvent.putInt("create_source", paramInt1);
        localBatchEvent.putString("famid", paramString1);
        localBatchEvent.putString("userid2", UserSession.getInstance().getCurrentAccount().uid);
        localBatchEvent.putString("badgeid", paramString2);
        localBatchEvent.putInt("badge_value", paramInt2);
        localBatchEvent.putString("title", paramString3);
        localBatchEvent.putString("describtion", paramString4);
        // result and fail_reason are written as 0 on every call, so this event carries no outcome
        // supplied by the caller.
        localBatchEvent.putInt("result", 0);
        localBatchEvent.putInt("fail_reason", 0);
        localBatchEvent.putInt("update_im_act", paramInt3);
        localBatchEvent.send();
    }

    public static void logInvite(String paramString1, String paramString2, int paramInt1, int paramInt2) {
        // Keys here follow a group_* and uid naming, unlike the famid and userid2 keys of the
        // kewl_fam events, and the last int is sent unchanged as persons1.
        EventBuilder localBatchEvent = BatchEvent.createBatchEvent("lm_family_invite");
        localBatchEvent.putString("group_id", paramString1);
        localBatchEvent.putString("group_owner_uid", paramString2);
        localBatchEvent.putString("uid", UserSession.getInstance().getUserId());
        localBatchEvent.putInt("group_role", paramInt1);
        localBatchEvent.putInt("persons1", paramInt2);
        localBatchEvent.send();
    }

    public static void logMember(String paramString1, String paramString2, int paramInt1, int paramInt2, int paramInt3) {
        EventBuilder localBatchEvent = BatchEvent.createBatchEvent("kewl_fam_member");
        localBatchEvent.putString("famid", paramString1);
        // Same session and second-user pair as logChat, but without the two delta fields.
        localBatchEvent.putString("d_userid2", UserSession.getInstance().getCurrentAccount().uid);
        localBatchEvent.putString("r_userid2", paramString2);
        localBatchEvent.putInt("role", paramInt1);
        localBatchEvent.putInt("clicktype", paramInt2);
        localBatchEvent.putInt("act", paramInt3);
        localBatchEvent.send();
    }

    public static void logSettings(String paramString, int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
        EventBuilder localBatchEvent = BatchEvent.createBatchEvent("kewl_fam_set");
        localBatchEvent.putString("famid", paramString);
        localBatchEvent.putString("userid2", UserSession.getInstance().getCurrentAccount().uid);
        localBatchEvent.putInt("role", paramInt1);
        localBatchEvent.putInt("clicktype", paramInt2);
        // The third int goes under "action" rather than "act", and page is fixed at 3 for every
        // settings event.
        localBatchEvent.putInt("action", paramInt3);
        localBatchEvent.putInt("set_status", paramInt4);
        localBatchEvent.putInt("page", 3);
        localBatchEvent.send();
    }

    public static void logClick(String paramString, int paramInt1, int paramInt2, int paramInt3) {
        EventBuilder localBatchEvent = BatchEvent.createBatchEvent("kewl_fam_click");
        localBatchEvent.putString("famid", paramString);
        localBatchEvent.putString("userid2", UserSession.getInstance().getUserId());
        localBatchEvent.putInt("level", paramInt1);
        // This event spells the key click_type, while logChat, logMember and logSettings use
        // clicktype, so the two spellings cannot share one constant.
        localBatchEvent.putInt("click_type", paramInt2);
        localBatchEvent.putInt("act", paramInt3);
        localBatchEvent.send();
    }
}
