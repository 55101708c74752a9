/*
 * Carries icon and guard-fan lists alongside content. hasContent is true only when content is a
 * non-null MenuItem2; the two lists never affect it.
 */
package app.live.accountdecor.model;

import com.app.user.guardin.message.GuardFansInfo;
import com.torrovex.video.chat.request.result.IconListResult;

import java.util.ArrayList;

public class MixedContentHolder extends ContentHolder {
    public ArrayList<IconListResult.Data> iconList;
    public ArrayList<GuardFansInfo> guardFans;

    @Override
    public boolean hasContent() {
        return super.hasContent() && content instanceof MenuItem2;
    }
}
