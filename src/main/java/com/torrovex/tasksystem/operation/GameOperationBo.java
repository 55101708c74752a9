package com.torrovex.tasksystem.operation;

import com.torrovex.tasksystem.banner.BannerItemData;

import org.json.JSONObject;

/**
 * An operation slot of the game video list: one entry of the list's "banner_info" array, shown as a
 * card at its banner's 1-based order.
 */
public class GameOperationBo {
    public BannerItemData bannerItemData;
    public String operationTitle;

    public static GameOperationBo fromJson(JSONObject object) {
        if (object == null) {
            return null;
        }
        GameOperationBo bo = new GameOperationBo();
        bo.bannerItemData = BannerItemData.fromJson(object);
        bo.operationTitle = object.optString("title");
        return bo;
    }
}
