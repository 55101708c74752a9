/*
 * Reads from a JSON object whether trivia and doll may invite friends; each flag is true only when
 * its field is exactly 1.
 */
package com.app.game.trivia.data;

import org.json.JSONObject;

public class InvitateStatusBean {
    public boolean trivia = false;//trivia是否可以邀请好友参加:true=可以,false=不可以
    public boolean doll = false;//doll是否可以邀请好友参加:true=可以,false=不可以

    public static InvitateStatusBean parse(JSONObject jsonObject) {
        InvitateStatusBean invitateStatusBean = new InvitateStatusBean();
        // A null object yields an instance with both flags false, as does a missing key.
        if(jsonObject != null){
            invitateStatusBean.trivia = (jsonObject.optInt("trivia")==1);
            invitateStatusBean.doll = (jsonObject.optInt("doll") == 1);
        }
        return invitateStatusBean;
    }
}
