package com.app.letter.view.chat;

import com.app.live.uicommon.R;

import analytics.ClientEvent;
import analytics.EventBuilder;
import app.home.request.NetworkToastHelper;
import app.user.session.UserSession;

/**
 * Applies a family request result on the act's handler thread. Loading is hidden first for every
 * type.
 */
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
            // For type 1 the result must be a String member id.
            MyFamAct.removeMember(listener.act,(String) result);
            MyFamAct.getMembers(listener.act).setCount(MyFamAct.getMembers(listener.act).getCount()-1);
            // The adapter's hasItems flag is recomputed from the decremented count, so it turns
            // false once the count reaches zero.
            MyFamAct.getAdapter(listener.act).setHasItems(MyFamAct.getMembers(listener.act).getCount()>0);
            MyFamAct.getAdapter(listener.act).notifyDataSetChanged();
            EventBuilder eventBuilder = new ClientEvent("kewl_anchor_fam");
            eventBuilder.putParam("userid2", UserSession.getInstance().getUserId());
            eventBuilder.putInt("logs",2);
            eventBuilder.putParam("famid", listener.info.group.getGroupInfo().groupId);

            eventBuilder.send();
        }else if(type == 8){
            listener.act.showToast(R.string.group_no_owner);
        }else if(type==5){
            // Type 5 disables this entry and redraws the list before showing the limit toast.
            listener.info.enabled = false;
            MyFamAct.getAdapter(listener.act).notifyDataSetChanged();
            listener.act.showToast(listener.act.getString(R.string.fam_max_reach));
        }else if(type == 4){
            listener.act.showToast(R.string.group_no_free_chance);
        }else{
            // Any type that is not handled is reported with a "1:" prefix.
            NetworkToastHelper.showNetworkUnstable("MyFamAct","1:"+ type);
        }
    }
}
