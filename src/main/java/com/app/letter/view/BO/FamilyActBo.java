/*
 * Builds family activity card data from JSON extra strings. fromExtra fills a full card with split
 * start and end dates and times, while fromExtra2 fills a ranked card with a position and number
 * icon. getNumberText maps ranks 1 to 3 to localized strings, and image URLs join a server prefix,
 * a key and ".png".
 */
package com.app.letter.view.BO;

import com.app.chatcommon.R;
import com.app.common.runtime.ApplicationDelegate;
import com.app.view.ServerImageUtils;

import org.json.JSONObject;

public class FamilyActBo {
    /**
     * Computed once when the class loads; an img value of "a" yields this prefix + "a.png".
     */
    public static final String bgImageUrlPrefix = ServerImageUtils.DEFAULT_SERVER_NEW()+ "bg_family_act_";
    /**
     * fromExtra2 appends pos and ".png", so pos 2 yields this + "2.png".
     */
    public static final String numberIconUrl = ServerImageUtils.DEFAULT_SERVER_NEW() +"icon_family_act_number";

    public String title;
    public String imgUrl;
    public String imgUrl2;

    public String familyname;
    public String gid;
    public String aid;

    public String startTime1;
    public String startTime2;
    public String endTime1;
    public String endTime2;
    public String headImg1;
    public String headImg2;
    public String headImg3;

    /**
     * Stays -1 unless fromExtra2 sets it; fromExtra never changes it.
     */
    public int pos = -1;

    /**
     * Any exception returns null, including invalid JSON or a start or end time with no space,
     * where index [1] throws.
     */
    public static FamilyActBo fromExtra(String extra) {
        FamilyActBo bo = new FamilyActBo();
        try {
            JSONObject json = new JSONObject(extra);
            bo.title = json.optString("title");

            bo.imgUrl = bgImageUrlPrefix + json.optString("img") + ".png";

            String start = json.optString("starttime");
            String end = json.optString("endtime");

            // The text before the first space becomes the date with "-" replaced by "/", so "A-B
            // C" yields "A/B" and then "C".
            bo.startTime1 = start.split(" ")[0].replace("-", "/");
            bo.startTime2 = start.split(" ")[1];

            bo.endTime1 = end.split(" ")[0].replace("-", "/");
            bo.endTime2 = end.split(" ")[1];

            bo.headImg1 = json.optString("headimg1");
            bo.headImg2 = json.optString("headimg2");
            bo.headImg3 = json.optString("headimg3");

            bo.familyname = json.optString("gname");
            bo.gid = json.optString("gid");
            bo.aid = json.optString("actid");
            return bo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null only when the JSON fails to parse; the remaining opt calls fall back to
     * defaults and do not throw.
     */
    public static FamilyActBo fromExtra2(String extra) {
        FamilyActBo bo = null;
        try {
            JSONObject json = new JSONObject(extra);
            bo = new FamilyActBo();
            // A missing top gives -1, so imgUrl2 ends in "-1.png".
            bo.pos = json.optInt("top", -1);
            bo.imgUrl = bgImageUrlPrefix + json.optString("img") + ".png";
            bo.imgUrl2 = numberIconUrl + bo.pos + ".png";
            bo.title = json.optString("title");
            bo.aid = json.optString("actid");
            bo.gid = json.optString("gid");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bo;
    }

    /**
     * Only ranks 1 to 3 map to resource strings; every other value, including -1, returns "".
     */
    public static String getNumberText(int pos) {
        if (pos == 1) {
            return ApplicationDelegate.getApplication().getString(R.string.family_activity_end_number1);
        } else if (pos == 2) {
            return ApplicationDelegate.getApplication().getString(R.string.family_activity_end_number2);
        } else if (pos == 3) {
            return ApplicationDelegate.getApplication().getString(R.string.family_activity_end_number3);
        }
        return "";
    }
}
