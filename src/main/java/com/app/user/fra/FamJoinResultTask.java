/*
 * Applies the outcome of a join request to the GroupFra that sent it, on the thread of that
 * fragment's handler. It always ends the loading state first, then picks one reaction by result
 * code: a toast for codes 4 and 8, disabling the entry for 5, and for 1 a dialog, a state
 * decrement and an analytics report. Any other code, and code 1 without group info, shows the
 * network-unstable toast.
 */
package com.app.user.fra;

import com.app.live.uicommon.R;

import analytics.ClientEvent;
import analytics.EventBuilder;
import app.home.request.NetworkToastHelper;
import app.user.session.UserSession;

public class FamJoinResultTask implements Runnable {
    public final int code;
    public final Object data;
    public final FamJoinCallback callback;

    public FamJoinResultTask(FamJoinCallback callback, int code, Object data) {
        this.callback = callback;
        this.code = code;
        this.data = data;
    }

    @Override
    public void run() {
        this.callback.owner.hideLoading();
        switch (code) {
            case 4: {
                callback.owner.showToastRes(R.string.group_no_free_chance);
            }
            break;
            case 5: {
                callback.info.enabled = false;
                callback.owner.onFamMembersUpdated();
                callback.owner.showToastText(callback.owner.getString(R.string.fam_max_reach));
            }
            break;
            case 1: {
                if (callback.owner.groupInfo != null) {
                    // For code 1, data is cast to String, so it must be a String or null here.
                    callback.owner.showErrorDialog((String) data);
                    // A state of 1 drops to 0, and the next line then turns edit mode off in the
                    // list.
                    callback.owner.groupInfo.setState(callback.owner.groupInfo.getState() - 1);
                    callback.owner.setFamListVisible(callback.owner.groupInfo.getState() > 0);
                    callback.owner.onFamMembersUpdated();
                    EventBuilder event = new ClientEvent("kewl_anchor_fam");
                    event.putString("userid2", UserSession.getInstance().getUserId());
                    event.putInt("logs", 2);
                    event.putString("famid", callback.info.group.getUserInfo().userId);
                    event.report();
                } else {
                    NetworkToastHelper.showNetworkUnstable("GroupFra", "1:" + code);
                }
            }
            break;
            case 8: {
                callback.owner.showToastRes(R.string.group_no_owner);
            }
            break;
            default: {
                NetworkToastHelper.showNetworkUnstable("GroupFra", "1:" + code);
            }
            break;
        }
    }
}
