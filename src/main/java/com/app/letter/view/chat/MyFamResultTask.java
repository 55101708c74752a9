/*
 * Handles one fam request result on the fragment's handler, always hiding the loading indicator
 * before branching on the result type. Type 1 shows the result text in a dialog, lowers the group
 * state count by one, refreshes the member list and sends an analytics event. Types 8 and 4 show
 * fixed toasts, and type 5 marks the fam info disabled and refreshes the list. Any other type
 * shows a network-unstable notice tagged with that type.
 */
package com.app.letter.view.chat;

import com.app.live.uicommon.R;

import analytics.ClientEvent;
import analytics.EventBuilder;
import app.home.request.NetworkToastHelper;
import app.user.session.UserSession;

public class MyFamResultTask implements Runnable {

    public final MyFamResultListener listener;
    public final int type;
    public final Object result;

    public MyFamResultTask(MyFamResultListener listener, int type, Object result) {
        this.listener = listener;
        this.type = type;
        this.result = result;
    }

    @Override
    public void run() {
        listener.act.hideLoading();
        if(type==1){
            // For type 1 the result must be a String, the dialog text.
            listener.act.showErrorDialog((String) result);
            // Example: a state of 1 becomes 0, so the call below passes false and the list is
            // hidden.
            listener.act.groupInfo.setState(listener.act.groupInfo.getState()-1);
            // The list's edit mode is recomputed from the decremented count, so it turns off once
            // the count reaches zero.
            listener.act.setFamListVisible(listener.act.groupInfo.getState()>0);
            listener.act.onFamMembersUpdated();
            EventBuilder eventBuilder = new ClientEvent("kewl_anchor_fam");
            eventBuilder.putParam("userid2", UserSession.getInstance().getUserId());
            eventBuilder.putInt("logs",2);
            // The famid parameter is the user id of the fam group's user info, while userid2 is
            // the current session user.
            eventBuilder.putParam("famid", listener.info.group.getUserInfo().userId);

            eventBuilder.send();
        }else if(type == 8){
            listener.act.showToastRes(R.string.group_no_owner);
        }else if(type==5){
            listener.info.enabled = false;
            listener.act.onFamMembersUpdated();
            listener.act.showToastText(listener.act.getString(R.string.fam_max_reach));
        }else if(type == 4){
            listener.act.showToastRes(R.string.group_no_free_chance);
        }else{
            // The tag joins "1:" with the type, so an unknown type 3 is reported as "1:3".
            NetworkToastHelper.showNetworkUnstable("MyFamAct","1:"+ type);
        }
    }
}
