/*
 * Requests guard information for a host and video and parses it into a GuardInfoBean. hostId and
 * videoid go out as GET parameters. onRawResultContent passes the "data" object to parse, which
 * reads pricing, the current guard and the guard queue, with parseGuardBean turning each JSON
 * object into a GuardBean. GuardInfoBean is also the shape filled by GuardinBuyMessage, and
 * copyFrom lets an existing bean take over another bean's values.
 */
package com.app.user.guardin;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过主播号和视频号获取特定主播守护信息
 * 返回值：当前守护人与正在守护的播客信 /guard/guardinfo
 */

public class GuardinInfoMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String hostId;
    public String videoid;

    public GuardinInfoMessage(String hostid, String videoid, AsyncActionCallback callback) {
        super(true);
        this.hostId = hostid;
        this.videoid = videoid;
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/guard/guardinfo";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        HashMap<String, String> argMap = new HashMap<>();
        argMap.put("hostid", hostId);
        argMap.put("videoid", videoid);
        return argMap;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String content) {
        // Returns 2 for empty content, a missing data object or a JSON error, and returns 1 once a
        // bean is set as the result.
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        JSONObject jsonRoot;
        try {
            jsonRoot = new JSONObject(content);
            JSONObject data = jsonRoot.getJSONObject("data");
            GuardInfoBean bean = parse(data);
            if(null != bean) {
                setResultObject(bean);
                return 1;
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return 2;
    }

    public final GuardInfoBean parse(JSONObject dataObj){
        if(null == dataObj){
            return null;
        }
        GuardInfoBean bean = null;
        try {
            bean = new GuardInfoBean();
            bean.guardMinPrice = dataObj.optInt("guardMinPrice",1000);//守护最低钻石
            bean.priceInterval = dataObj.optInt("priceInterval", 1000);//价格变化间隔
            bean.guardDuration = dataObj.optLong("guardDuration",0);//守护时长

            //主播守护的人
            bean.hasGuard = dataObj.optInt("hasGuard",0)==1;
            if(bean.hasGuard){
                bean.myGuard = parseGuardBean(dataObj);
            }else{
                bean.myGuard = null;
            }

            //队列
            JSONArray jsonList = dataObj.getJSONArray("guard_list");
            if(null != jsonList){
                bean.guardList = new ArrayList<GuardBean>();
                for(int i=0;i<jsonList.length();i++){
                    GuardBean guardBean = parseGuardBean(jsonList.getJSONObject(i));
                    // Entries with an empty uid are skipped, so every queued GuardBean has a
                    // non-empty guardUid.
                    if(null != guardBean && !TextUtils.isEmpty(guardBean.guardUid)) {
                        bean.guardList.add(guardBean);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }

    public final GuardBean parseGuardBean(JSONObject jsonObject){
        GuardBean guard = new GuardBean();
        guard.guardUid = jsonObject.optString("uid","");
        guard.guardName = jsonObject.optString("name","");
        guard.avatar = jsonObject.optString("avatar","");
        guard.sex = jsonObject.optString("sex","-1");
        return guard;
    }

    /**
     * 守护人信息
     */
    public static class GuardBean{
        public String guardUid;
        public String guardName;
        public String avatar;
        public String sex;

    }

    /**
     * 整体守护信息
     */
    public static class GuardInfoBean{
        /**
         * These initializers match the 1000 fallbacks in parse, so a bean whose price fields are
         * never read, such as priceInterval in GuardinBuyMessage, still holds 1000.
         */
        public int guardMinPrice = 1000;//最低守护金额
        public int priceInterval = 1000;//守护增加间隔
        public long guardDuration;//守护时长

        public boolean hasGuard;//该主播是否有人正在守护
        public GuardBean myGuard;//当前正在守护的人

        public long lastUpdateTime = 0;//上次更新时间
        public ArrayList<GuardBean> guardList;//守护排队信息

        /**
         * Expects a non-null param. Scalars are copied, but guardList and myGuard are assigned by
         * reference, so both beans then share the same list and GuardBean objects. lastUpdateTime
         * is set to the current time rather than copied from param.
         */
        public void copyFrom(GuardInfoBean param){
            guardMinPrice = param.guardMinPrice;
            priceInterval = param.priceInterval;
            guardDuration = param.guardDuration;

            lastUpdateTime = System.currentTimeMillis();
            guardList = param.guardList;

            hasGuard = param.hasGuard;
            myGuard = param.myGuard;
        }
    }
}
