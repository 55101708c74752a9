package app.game.pk.helper;

import android.net.Uri;

import com.app.live.boost.view.CommonWebViewDialog;

import app.config.ServerUrls;
import app.net.callback.DensityUtil;

/**
 * The team PK's H5 gift ranking ("melee") page: its address and the bottom web dialog showing it.
 */
public class PkWebViewHelper {

    public static final String MELEE_PATH = "/app/melee/dist/index.html";

    /**
     * groupId is the team whose ranking opens, myGroupId the team of the viewer's side (group 0);
     * type is "2" for the host, "1" for an audience member.
     */
    public static String buildMeleeUrl(String uid, String sessionId, String battleId, String groupId,
                                       String myGroupId, String type) {
        return Uri.parse(ServerUrls.h5BaseUrl() + MELEE_PATH).buildUpon()
                .appendQueryParameter("uid", uid)
                .appendQueryParameter("sessionid", sessionId)
                .appendQueryParameter("battleid", battleId)
                .appendQueryParameter("groupid", groupId)
                .appendQueryParameter("mygroupid", myGroupId)
                .appendQueryParameter("type", type)
                .build().toString();
    }

    /**
     * Built like the other in-room H5 dialogs (bottom, transparent, no title); the caller shows it.
     */
    public static CommonWebViewDialog showGiftListDialog(String url, CommonWebViewDialog.WebViewCallback callback) {
        CommonWebViewDialog.H5Param.Builder builder = new CommonWebViewDialog.H5Param.Builder();
        builder.setUrl(url);
        builder.setShowTitle(false);
        builder.setTransparent(true);
        builder.setHeight(DensityUtil.dp(450.0F));
        builder.setGravity(CommonWebViewDialog.H5Param.Gravity.BOTTOM);
        return CommonWebViewDialog.newInstance(builder.build(), callback);
    }
}
