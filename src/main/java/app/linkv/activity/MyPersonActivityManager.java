package app.linkv.activity;

import android.text.TextUtils;

import com.app.util.CloudConfigDefine;

import java.util.ArrayList;
import java.util.List;

/**
 * The own page's activity entries: the configured activity center entrance (its picture and the
 * page it opens), while the server says the entries show.
 */
public class MyPersonActivityManager {

    public static List<FollowUserItem> getActivityEntries(boolean show) {
        List<FollowUserItem> entries = new ArrayList<>();
        if (!show || !CloudConfigDefine.getActivityCenterFiveYearsIsShow()) {
            return entries;
        }
        String img = CloudConfigDefine.getActivityCenterFiveYearsIcon();
        String url = CloudConfigDefine.getActivityCenterFiveYearsH5();
        if (!TextUtils.isEmpty(img) && !TextUtils.isEmpty(url)) {
            entries.add(new FollowUserItem(img, url));
        }
        return entries;
    }
}
