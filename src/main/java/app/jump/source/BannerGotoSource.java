/*
 * Adapts a banner item to the GotoSource contract: the page comes straight from the banner, the
 * source is always BANNER, and the banner's type string picks the jump type.
 */
package app.jump.source;

import android.text.TextUtils;

import com.app.live.utils.GotoStaticUtil;
import com.torrovex.tasksystem.banner.BannerItemData;

public class BannerGotoSource implements GotoSource {
    public BannerItemData banner = null;
    public BannerGotoSource(BannerItemData data) {
        super();
        banner = data;
    }

    @Override
    public int getPage() {
        return banner.getPage();
    }

    @Override
    public GotoStaticUtil.SOURCE getSource() {
        return GotoStaticUtil.SOURCE.BANNER;
    }

    @Override
    public GotoStaticUtil.TYPE getType() {
        // Type "2" gives INNER and "1" gives OUTER; any other value, null included, stays ERROR.
        GotoStaticUtil.TYPE type = GotoStaticUtil.TYPE.ERROR;
        if (TextUtils.equals(banner.type, "2")) {
            type = GotoStaticUtil.TYPE.INNER;
        } else if (TextUtils.equals(banner.type, "1")) {
            type = GotoStaticUtil.TYPE.OUTER;
        }
        return type;
    }
}
