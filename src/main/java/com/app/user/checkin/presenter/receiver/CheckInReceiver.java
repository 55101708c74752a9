/*
 * Handles the check-in broadcast by possibly posting a daily check-in notification. It stops early
 * when gate 4 is allowed, when the PelreTo value task_notification_show is 0, or when action
 * status 2 is nonzero. Otherwise it builds a list of day numbers from notification_day and asks
 * CheckInPresenter for the check-in status. Its callback posts either a text notification or a
 * check-in push, depending on the type of data returned.
 */
package com.app.user.checkin.presenter.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.app.live.uicommon.R;
import com.app.util.NotificationsUtils;

import app.net.callback.ResultCallback;
import app.context.AppState;
import app.pelreto.PelreTo;
import app.gate.GateManager;
import app.user.session.UserSession;
import app.checkin.presenter.CheckInPresenter;
import app.checkin.info.CheckInInfo;
import app.checkin.stats2.CheckInPair;

import java.util.ArrayList;
import java.util.List;

public class CheckInReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Returns before any other check when gate 4 is allowed.
        if (GateManager.getInstance().isAllowed(4)) {
            return;
        }

        if (intent.getAction().equals("com.app.live.receiver.checkin")) {
            // A task_notification_show value of 0 turns the notification off; the default of 1
            // keeps it on.
            if (PelreTo.getInt(2, "task_popup", "task_notification_show", 1) == 0) {
                return;
            }
            String notification_day = PelreTo.getString(2, "task_popup", "notification_day", "1,3,7");

            final List<String> notifyDays = new ArrayList<String>();
            if (!TextUtils.isEmpty(notification_day)) {
                // Pieces are kept as given, without trimming, so 1, 3 stores " 3", which will not
                // match "3" later.
                String[] split = notification_day.split(",");
                for (int i = 0; i < split.length; i++) {
                    notifyDays.add(split[i]);
                }
            }

            // The status query runs only when action status 2 is 0.
            if (AppState.getActions().getActStatusNumber(2) == 0) {
                {
                    CheckInPresenter.getInstance().getCheckInStatus(new ResultCallback() {
                        @Override
                        public void onResult(int ret, Object data) {
                            // Only ret 1 with non-null data leads anywhere; all other results are
                            // dropped.
                            if (ret == 1) {
                                if (data != null) {
                                    if (data instanceof CheckInPair) {
                                        CheckInPair checkInPair = (CheckInPair) data;
                                        // A first value of 0 is required. The second value plus
                                        // one is matched against the day list: 2 becomes "3",
                                        // which is in the default 1,3,7, while 1 becomes "2" and
                                        // posts nothing.
                                        if (checkInPair.getFirstValue() == 0) {
                                            if (notifyDays.contains(String.valueOf((checkInPair.getSecondValue() + 1)))) {
                                                String name = "";
                                                if (UserSession.getInstance().isLoggedIn()) {
                                                    name = UserSession.getInstance().getCurrentAccount().nickname + "!";
                                                }

                                                String content = PelreTo.getString(2, "task_popup", "notification_word", AppState.getApplication().getString(R.string.check_in_notification));
                                                // When logged in, the message is the nickname, "!",
                                                // a space and the content; when logged out, trim
                                                // removes the leading space.
                                                String message = name + " " + content;
                                                NotificationsUtils.setNotification(AppState.getApplication().getString(R.string.daily_check_in), message.trim());
                                            }
                                        }
                                    } else if (data instanceof CheckInInfo) {
                                        CheckInInfo checkInInfo = (CheckInInfo) data;
                                        NotificationsUtils.showCheckInPush(checkInInfo);
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }
    }
}
