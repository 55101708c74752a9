/*
 * Holds per-host guard UI state: the host id, a source code, an int state reset to 0 by the
 * constructor, an optional confirmation dialog and a listener for guard events. The static
 * hostLastTimes map is shared by all instances. onDestroy releases the dialog through
 * dismissDialog.
 */
package com.app.user.guardin;

import com.live.immsgmodel.GuardinMsgContent;

import java.util.HashMap;

public class GuardinManager {
    /**
     * Static, so every GuardinManager reads and writes the same map.
     */
    public static HashMap<String,Long> hostLastTimes = new HashMap<>();

    public String hostid;//主播号
    public int from;//行为来源

    public GuardinManager(String hostid,int from){
        this.hostid = hostid;
        this.from = from;

        state = 0;
    }

    public GuardInfoDialog dialog;//守护确认弹窗
    
    public GuardinInterface listener;

    public static interface GuardinInterface{
        public void onNeedShowGuardinAnim(GuardinMsgContent msg);
        public void onBuyGold();
        public void onClickGuardHead(String hostid,String videoid);//点击守护左右插头
        public void onNewGuardinCome(GuardinMsgContent msg);//新守护消息来临
        public void onGuardinInfoChange(GuardinInfoMessage.GuardInfoBean guardBean);//守护相应消息变化
    }

    public void setListener(GuardinInterface listener) {
        this.listener = listener;
    }

    public void dismissDialog(){
        if(null != dialog){
            // dialog is cleared after dismiss, so a second call does nothing.
            dialog.dismiss();
            dialog = null;
        }
    }

    public void onDestroy(){
        dismissDialog();
    }


    public void onStageChanged(String hostid){

    }

    public void onResume(){
        
    }

    public int state = 0;
    
    public void onReceiveGuardMessage(GuardinMsgContent msg){
    }

}
