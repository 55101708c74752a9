package app.family.data;

import com.app.chatview.R;
import com.app.view.ServerImageUtils;
import app.context.AppState;

import org.json.JSONObject;

public class FamilyActivity {
    /**
     * Both prefixes are built once, when the class loads. Each instance appends its own name and
     * ".png" to them.
     */
    public static final String BG_URL_PREFIX = ServerImageUtils.DEFAULT_SERVER_NEW() + "bg_family_act_";
    public static final String NUMBER_ICON_URL_PREFIX = ServerImageUtils.DEFAULT_SERVER_NEW() + "icon_family_act_number";

    public static final int RANK_1ST = 1;
    public static final int RANK_2ST = 2;
    public static final int RANK_3ST = 3;
    /**
     * RANK_DEFAULT means no top rank. getEndedText returns an empty string for it, and for any
     * value outside 1 to 3.
     */
    public static final int RANK_DEFAULT = -1;

    public String title;
    public String groupName;
    public String groupId;
    public String activityId;
    public String imageUrl;
    public String headImage1;
    public String headImage2;
    public String headImage3;
    public String startDate;
    public String startTime;
    public String endDate;
    public String endTime;

    public String numberIconUrl;
    public int rank = RANK_DEFAULT;

    /**
     * Returns null when the text is not valid JSON. It also returns null when either time has no
     * part after a space, and an absent time counts as that case. Each time must read "date time";
     * dashes in the date part become slashes.
     */
    public static FamilyActivity fromJson(String rtfs) {
        FamilyActivity bapt = new FamilyActivity();
        try {
            JSONObject jo = new JSONObject(rtfs);
            bapt.title = jo.optString("title");
            // An absent img key still produces a URL, which then ends in "bg_family_act_.png".
            bapt.imageUrl = BG_URL_PREFIX + jo.optString("img") + ".png";
            String sTime = jo.optString("starttime");
            String eTime = jo.optString("endtime");

            bapt.startDate = sTime.split(" ")[0].replace("-", "/");
            bapt.startTime = sTime.split(" ")[1];
            bapt.endDate = eTime.split(" ")[0].replace("-", "/");
            bapt.endTime = eTime.split(" ")[1];

            bapt.headImage1 = jo.optString("headimg1");
            bapt.headImage2 = jo.optString("headimg2");
            bapt.headImage3 = jo.optString("headimg3");

            bapt.groupName = jo.optString("gname");
            bapt.groupId = jo.optString("gid");
            bapt.activityId = jo.optString("actid");
        } catch (Exception e) {
            bapt = null;
            e.printStackTrace();
        }
        return bapt;
    }

    /**
     * Returns null only when the text is not valid JSON. When "top" is absent, rank stays
     * RANK_DEFAULT and numberIconUrl ends in "number-1.png".
     */
    public static FamilyActivity fromRankJson(String rtfs) {
        FamilyActivity bapt = new FamilyActivity();
        try {
            JSONObject jo = new JSONObject(rtfs);
            bapt.rank = jo.optInt("top", RANK_DEFAULT);
            bapt.imageUrl = BG_URL_PREFIX + jo.optString("img") + ".png";
            bapt.numberIconUrl = NUMBER_ICON_URL_PREFIX + bapt.rank + ".png";
            bapt.title = jo.optString("title");

            bapt.activityId = jo.optString("actid");
            bapt.groupId = jo.optString("gid");
        } catch (Exception e) {
            bapt = null;
            e.printStackTrace();
        }
        return bapt;
    }

    /**
     * Only ranks 1 to 3 have ended text. Every other rank gives an empty string, not null.
     */
    public static String getEndedText(int rank) {
        String endStr = "";
        if (rank == RANK_1ST) {
            endStr = AppState.getApplication().getString(R.string.family_activity_end_number1);
        } else if (rank == RANK_2ST) {
            endStr = AppState.getApplication().getString(R.string.family_activity_end_number2);
        } else if (rank == RANK_3ST) {
            endStr = AppState.getApplication().getString(R.string.family_activity_end_number3);
        }
        return endStr;
    }
}
