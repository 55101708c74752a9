/*
 * Turns an operation entry, given as a feed object, a banner item or a game operation, into a
 * single banner item and answers page, source and type from it. The feed and game-operation
 * constructors convert through GotoStaticUtil, while the banner constructor keeps the item as
 * given. getPage decodes the banner url into a page id, and getType reads the banner type by the
 * same rule the banner source uses.
 */
package app.jump.source;

import android.text.TextUtils;

import com.app.dynamic.presenter.bo.FeedBO;
import com.app.live.utils.GotoStaticUtil;
import com.torrovex.tasksystem.banner.BannerItemData;
import com.torrovex.tasksystem.operation.GameOperationBo;

public class OperationGotoSource implements GotoSource {
    public BannerItemData banner;

    public OperationGotoSource(FeedBO bo) {
        super();
        this.banner = GotoStaticUtil.convertFeedToBanner(bo);
    }

    public OperationGotoSource(BannerItemData bannerItemData) {
        super();
        this.banner = bannerItemData;
    }

    public OperationGotoSource(GameOperationBo operation) {
        super();
        this.banner = GotoStaticUtil.getBannerFromOperation(operation);
    }

    @Override
    public int getPage() {
        // Type "1" always gives -1. Otherwise a url that parses to more than 100 is returned as
        // is, so "150" gives 150. Smaller codes go through the table, where most keep their number
        // but "25", "33" and "34" become 29, 41 and 42. Anything unmatched gives -1, for example
        // "12", "007", or a null url, which is read as "".
        int pageId = -1;
        if (TextUtils.equals(this.banner.type, "1")) {
            pageId = -1;
        } else {
            String fullPath = this.banner.url == null ? "" : this.banner.url;
            // Numeric URLs above 100 are page ids themselves.
            try {
                int parsedPage = Integer.parseInt(fullPath);
                if (parsedPage > 100) {
                    return parsedPage;
                }
            } catch (NumberFormatException e) {
                // A non-numeric url is only logged here and still goes on to the table below.
                e.printStackTrace();
            }
            switch (fullPath) {
                case "1":
                    pageId = 1;
                    break;
                case "2":
                    pageId = 2;
                    break;
                case "3":
                    pageId = 3;
                    break;
                case "4":
                    pageId = 4;
                    break;
                case "5":
                    pageId = 5;
                    break;
                case "6":
                    pageId = 6;
                    break;
                case "7":
                    pageId = 7;
                    break;
                case "8":
                    pageId = 8;
                    break;
                case "9":
                    pageId = 9;
                    break;
                case "10":
                    pageId = 10;
                    break;
                case "11":
                    pageId = 11;
                    break;
                case "13":
                    pageId = 13;
                    break;
                case "19":
                    pageId = 19;
                    break;
                case "21":
                    pageId = 21;
                    break;
                case "25":
                    pageId = 29;
                    break;
                case "33":
                    pageId = 41;
                    break;
                case "34":
                    pageId = 42;
                    break;
            }
        }
        return pageId;
    }

    @Override
    public GotoStaticUtil.SOURCE getSource() {
        return GotoStaticUtil.SOURCE.OPERATION;
    }

    @Override
    public GotoStaticUtil.TYPE getType() {
        // "2" gives INNER, "1" gives OUTER, and anything else stays ERROR.
        GotoStaticUtil.TYPE type = GotoStaticUtil.TYPE.ERROR;
        if (TextUtils.equals(this.banner.type, "2")) {
            type = GotoStaticUtil.TYPE.INNER;
        } else if (TextUtils.equals(this.banner.type, "1")) {
            type = GotoStaticUtil.TYPE.OUTER;
        }
        return type;
    }
}
