/*
 * Adapts operation content to GotoPage. A FeedBO or GameOperationBo is converted to a
 * BannerItemData through GotoStaticUtil, or a banner item is taken as it is. getPage turns the
 * item's url string into a page code. The source is always OPERATION, and the type follows the
 * same "2" and "1" mapping as banners.
 */
package com.app.live.activity.adapter;

import android.text.TextUtils;

import com.app.dynamic.presenter.bo.FeedBO;
import com.app.live.utils.GotoStaticUtil;
import com.torrovex.tasksystem.banner.BannerItemData;
import com.torrovex.tasksystem.operation.GameOperationBo;

public class OperationGotoAdapter implements GotoPage {
    public BannerItemData mItem;

    public OperationGotoAdapter(FeedBO item) {
        this.mItem = GotoStaticUtil.convertFeedToBanner(item);
    }

    public OperationGotoAdapter(GameOperationBo item) {
        this.mItem = GotoStaticUtil.getBannerFromOperation(item);
    }

    public OperationGotoAdapter(BannerItemData item) {
        this.mItem = item;
    }

    /**
     * Type "1" (outer) has no page and returns -1. A null url gets past parseInt's catch and also
     * returns -1.
     */
    @Override
    public int getPage() {
        if(TextUtils.equals(mItem.type, "1")) {
            return -1;
        }
        int otherTab = -1;
        String url = mItem.url;
        try {
            // A numeric url above 100 is returned as it is: "150" gives 150. Values of 100 or less
            // fall through to the table below.
            int parsedTab = Integer.parseInt(url);
            if (parsedTab > 100) {
                return parsedTab;
            }
        }catch (NumberFormatException e) {
            // A non-numeric url ends up here and is then looked up in the table.
            e.printStackTrace();
        }

        if (url == null) {
            return -1;
        }
        // The table works on the url text, not the parsed number. Most codes map to themselves,
        // but "33" gives 41, "34" gives 42, "25" gives 29 and "29" gives 35. Any unlisted text,
        // such as "12" or "007", leaves -1.
        switch (url) {
            case "9":
                otherTab = 9;
                break;
            case "33":
                otherTab = 41;
                break;
            case "34":
                otherTab = 42;
                break;
            case "25":
                otherTab = 29;
                break;
            case "8":
                otherTab = 8;
                break;
            case "7":
                otherTab = 7;
                break;
            case "6":
                otherTab = 6;
                break;
            case "5":
                otherTab = 5;
                break;
            case "4":
                otherTab = 4;
                break;
            case "1":
                otherTab = 1;
                break;
            case "2":
                otherTab = 2;
                break;
            case "3":
                otherTab = 3;
                break;
            case "19":
                otherTab = 19;
                break;
            case "10":
                otherTab = 10;
                break;
            case "11":
                otherTab = 11;
                break;
            case "13":
                otherTab = 13;
                break;
            case "21":
                otherTab = 21;
                break;
            case "29":
                otherTab = 35;
                break;

        }
        return otherTab;
    }

    @Override
    public GotoStaticUtil.SOURCE getSource() {
        return GotoStaticUtil.SOURCE.OPERATION;
    }

    @Override
    public GotoStaticUtil.TYPE getType() {
        // A null type is handled by TextUtils.equals and yields ERROR.
        if(TextUtils.equals(mItem.type,"2")){
            return GotoStaticUtil.TYPE.INNER;
        }
        if(TextUtils.equals(mItem.type,"1")){
            return GotoStaticUtil.TYPE.OUTER;
        }
        return GotoStaticUtil.TYPE.ERROR;
    }
}
