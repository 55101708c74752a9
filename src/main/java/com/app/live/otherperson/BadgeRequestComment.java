/*
 * Fetches a user's badge images as a profile request command. execute starts the badge request for
 * uid with a callback holding this command, the handler and the listener, and parseBadgeList turns
 * the reply into a list of strings.
 */
package com.app.live.otherperson;

import android.os.Handler;

import com.app.live.badge.BadgeMsgs;

import app.live.profile.callback.BadgeCommentCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class BadgeRequestComment implements ProfileRequestCommand<List<String>> {

    public String uid;

    public BadgeRequestComment(String uid) {
        this.uid = uid;
    }

    @Override
    public void execute(boolean isNetAvailable, String toastMsg, Handler handler, final ProfileRequestListenr<List<String>> listenr) {

        new BadgeMsgs().requestBadgeImg(uid, new BadgeCommentCallback(this, handler, isNetAvailable, listenr));
    }


    /**
     * Returns an empty list unless mCmd is 1 and data is non-null; a payload that does not parse
     * as a JSON array is caught and also leaves the list empty.
     */
    public List<String> parseBadgeList(boolean isNetAvailable, int mCmd, Object data) {
        List<String> badgeList = new ArrayList<String>();
        if (mCmd == 1) {
            if (data != null) {
                try {
                    JSONArray array = new JSONArray(data.toString());
                    for (int i = 0; i < array.length(); i++) {
                        String url = array.optString(i);
                        badgeList.add(url);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return badgeList;
    }
}
