/*
 * Maps a numeric code string to the name field of a SnsName constant. Six codes are recognised:
 * 101 through 105, and 108. A null, empty or unrecognised code, such as "106", returns "". For
 * example, "104" yields SnsName.Phone.name.
 */
package app.sns.convert;

import android.text.TextUtils;

import com.app.user.account.social.presenter.util.SocialConst;

public class SnsNameConverter {
    public static String snsNameFromCode(String code) {
        String result = "";
        if (TextUtils.isEmpty(code)) {
            return result;
        }

        if (code.equals("105")) {
            return SocialConst.SnsName.Instagram.name;
        } else if (code.equals("103")) {
            return SocialConst.SnsName.Twitter.name;
        } else if (code.equals("102")) {
            return SocialConst.SnsName.YouTube.name;
        } else if (code.equals("101")) {
            return SocialConst.SnsName.Facebook.name;
        } else if (code.equals("104")) {
            return SocialConst.SnsName.Phone.name;
        } else if (code.equals("108")) {
            return SocialConst.SnsName.Email.name;
        }


        return result;
    }
}
