/*
 * Turns an operation banner item, given directly or converted from a feed or game-operation
 * object, into a GotoPage target. The source is always OPERATION. The item's type string picks
 * inner, outer or error. For inner items, the url string is read as a page id. The constructors
 * only fill mItem, and every getter reads it, so it must be non-null.
 */
package com.cmcm.cmlive.activity.adapter;

import android.text.TextUtils;

import com.cmcm.dynamic.presenter.bo.FeedBO;
import com.cmcm.live.utils.GotoStaticUtil;
import com.torrovex.tasksystem.banner.BannerItemData;
import com.torrovex.tasksystem.operation.GameOperationBo;

public class OperationGotoAdapter implements GotoPage {
    public BannerItemData mItem;

    public OperationGotoAdapter(BannerItemData item) {
        this.mItem = item;
    }

    public OperationGotoAdapter(FeedBO data) {
        mItem = GotoStaticUtil.convertFeedToBanner(data);
    }

    public OperationGotoAdapter(GameOperationBo data) {
        mItem = GotoStaticUtil.getBannerItemData(data);
    }

    @Override
    public GotoStaticUtil.SOURCE getSource() {
        return GotoStaticUtil.SOURCE.OPERATION;
    }

    @Override
    public GotoStaticUtil.TYPE getType() {
        // Type "2" is inner and "1" is outer; any other value, including null, gives ERROR.
        return TextUtils.equals(mItem.type, "2") ? GotoStaticUtil.TYPE.INNER : (TextUtils.equals(mItem.type, "1") ? GotoStaticUtil.TYPE.OUTER : GotoStaticUtil.TYPE.ERROR);
    }

    @Override
    public int getPage() {

        // Outer items link elsewhere and have no inner page, so they return -1 at once.
        if (TextUtils.equals(mItem.type, "1")) {
            return -1;
        }

        String key = mItem.url;
        try {
            // A numeric url above 100 is returned as it stands: "150" gives 150. Smaller numbers
            // and non-numeric or null strings fall through to the switch. Integer.parseInt throws
            // NumberFormatException for null, and that is caught here.
            int targetPage = Integer.parseInt(key);
            if (targetPage > 100) {
                return targetPage;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // This check keeps the string switch below from throwing on a null key.
        if (key == null) {
            return -1;
        }

        // Maps the operation's page key to an inner page id
        switch (key) {
            case "1":
                return 1;
            case "2":
                return 2;
            case "3":
                return 3;
            case "4":
                return 4;
            case "5":
                return 5;
            case "6":
                return 6;
            case "7":
                return 7;
            case "8":
                return 8;
            case "9":
                return 9;
            case "10":
                return 10;
            case "11":
                return 11;
            case "13":
                return 13;
            case "19":
                return 19;
            case "21":
                return 21;
            // From here on, keys map to different ids: "25" gives 29, "29" gives 35, "33" gives 41
            // and "34" gives 42; unlisted keys such as "12" give -1.
            case "25":
                return 29;
            case "29":
                return 35;
            case "33":
                return 41;
            case "34":
                return 42;
            default:
                return -1;
        }
    }
}
