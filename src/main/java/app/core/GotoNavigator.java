/*
 * Routes a jump request to a screen based on the GotoSource's type, page and source, reading the
 * target from whatever object is passed as targetSource. Inner jumps open live streaming, an
 * anchor page, video playback or an H5 page. Outer jumps from banners or operation slots try the
 * banner's links in another app, or fall back to ActivityAct. Pages and types that are not
 * handled, including ERROR, do nothing.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.app.letter.view.chat.LetterChatInfo;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.UpLiveActivity;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.GotoStaticUtil;
import com.app.notification.ActivityAct;
import com.app.util.UIUtil;
import com.torrovex.tasksystem.banner.BannerItemData;

import app.context.AppState;
import app.jump.source.GotoSource;
import app.model.codename.CodeNamePair;
import app.user.session.UserSession;

import java.util.List;

public class GotoNavigator {
    /**
     * The holder class is initialized on first access, so the single instance is created lazily,
     * and the JVM's class initialization makes that thread-safe.
     */
    public static class InstanceHolder {
        public static final GotoNavigator INSTANCE = new GotoNavigator();

        public static GotoNavigator getInstance() {
            return INSTANCE;
        }
    }

    public static GotoNavigator getInstance() {
        return InstanceHolder.getInstance();
    }

    public GotoNavigator() {
    }

    public void navigate(Activity activity, GotoSource src, Object targetSource) {
        // Only activity and src are required. targetSource may be null, which cases 6 and 7 treat
        // as nothing to do.
        if (activity == null || src == null) {
            throw new NullPointerException("parameter is null");
        }

        if (src.getType() == GotoStaticUtil.TYPE.INNER) {
            switch (src.getPage()) {
                // start live
                case 1:
                    // Nothing happens unless a user is logged in. The jump source maps to a
                    // numeric source code, with 0 for any source not listed; for example, SPLASH
                    // gives 6.
                    if (UserSession.getInstance().isLoggedIn()) {
                        int sourceType = 0;
                        if (src.getSource() == GotoStaticUtil.SOURCE.LETTER) {
                            sourceType = 4;
                        } else if (src.getSource() == GotoStaticUtil.SOURCE.BANNER) {
                            sourceType = 5;
                        } else if (src.getSource() == GotoStaticUtil.SOURCE.SPLASH) {
                            sourceType = 6;
                        } else if (src.getSource() == GotoStaticUtil.SOURCE.OPERATION) {
                            sourceType = 9;
                        } else if (src.getSource() == GotoStaticUtil.SOURCE.WEB_LINK) {
                            sourceType = 3;
                        } else if (src.getSource() == GotoStaticUtil.SOURCE.FB_DEEPLINK) {
                            sourceType = 99;
                        }
                        int gameType = 0;
                        // The game type is read only from a Uri target. A query of "?gametype=3"
                        // gives 3, while a missing or non-numeric value makes parseInt throw
                        // NumberFormatException and leaves 0.
                        if (targetSource instanceof Uri) {
                            String gameString = ((Uri) targetSource).getQueryParameter("gametype");
                            try {
                                gameType = Integer.parseInt(gameString);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        UpLiveActivity.startLive(activity, null, sourceType, 1, false, gameType);
                    }
                    break;

                // anchor page
                case 5:
                    AppState.getActions().bannerGotoAnchor(activity, targetSource);
                    break;

                // video playback
                case 6:
                    if (targetSource == null) {
                        return;
                    }

                    // The defaults apply to String and Uri targets: a String is the video id
                    // itself, and a Uri supplies its vid parameter. Banner items use title as the
                    // id and extra as the programme id, and system skip info uses extend. Any
                    // other target type leaves vid empty, so nothing opens.
                    String vid = "";
                    int programId = 0;
                    int sourceType = 21;
                    int parentLogicPos = 5;
                    if (targetSource instanceof BannerItemData) {
                        BannerItemData bannerItemData = (BannerItemData) targetSource;
                        vid = bannerItemData.title;
                        programId = UIUtil.Digital.parseInt(bannerItemData.extra);
                        sourceType = 23;
                        parentLogicPos = 8;
                    } else if (targetSource instanceof LetterChatInfo.SysSkipInfo) {
                        vid = ((LetterChatInfo.SysSkipInfo) targetSource).extend;
                        sourceType = 7;
                        parentLogicPos = 14;
                    } else if (targetSource instanceof String) {
                        vid = (String) targetSource;
                    } else if (targetSource instanceof Uri) {
                        Uri uri = (Uri) targetSource;
                        vid = uri.getQueryParameter("vid");
                    }

                    // A Uri without a vid parameter yields null, which isEmpty also treats as
                    // empty. The source code is later stored as a byte, which holds every value
                    // used here.
                    if (!TextUtils.isEmpty(vid)) {
                        VideoDataInfo data = new VideoDataInfo("");
                        data.proxy.access_vid(vid, 2);
                        data.proxy.access_programme_id(programId, 2);
                        data.reload();

                        Intent intent = new Intent(activity, LiveVideoPlayerActivity.class);
                        // buildWatchIntent returns the intent to use, so its result replaces the
                        // local one.
                        intent = LiveVideoPlayerFragment.buildWatchIntent(activity, intent, data, null, parentLogicPos);
                        intent.putExtra("lm_view_start_page", (byte) 0);
                        intent.putExtra("lm_view_start_source", (byte) sourceType);
                        activity.startActivity(intent);
                    }
                    break;

                // web page
                case 7:
                    if (targetSource == null) {
                        return;
                    }
                    // The URL comes from a String as-is, a Uri's url parameter, system skip info's
                    // url field or a CodeNamePair's name. Other target types, or an empty result,
                    // end the call.
                    String targetUrl = "";
                    if (targetSource instanceof String) {
                        targetUrl = (String) targetSource;
                    } else if (targetSource instanceof Uri) {
                        Uri uri = (Uri) targetSource;
                        targetUrl = uri.getQueryParameter("url");
                    } else if (targetSource instanceof LetterChatInfo.SysSkipInfo) {
                        targetUrl = ((LetterChatInfo.SysSkipInfo) targetSource).url;
                    } else if (targetSource instanceof CodeNamePair) {
                        targetUrl = ((CodeNamePair) targetSource).getName();
                    }

                    if (TextUtils.isEmpty(targetUrl)) {
                        return;
                    }
                    com.app.notification.ActivityAct.launchH5Activity(activity, targetUrl, false);
                    break;
            }
        } else if (src.getType() == GotoStaticUtil.TYPE.OUTER) {
            // Only banner and operation sources with a BannerItemData target are handled; anything
            // else is ignored.
            if (src.getSource() == GotoStaticUtil.SOURCE.BANNER || src.getSource() == GotoStaticUtil.SOURCE.OPERATION) {
                if (targetSource instanceof BannerItemData) {
                    BannerItemData data = (BannerItemData) targetSource;
                    if (data != null) {
                        // A non-empty extra is tried first, and url only if no app resolves extra;
                        // the second attempt's result is not checked. With an empty extra, the url
                        // is opened in ActivityAct instead.
                        if (!TextUtils.isEmpty(data.extra)) {
                            // first of all try to open extra
                            if (!tryOpenUrl(activity, data.extra)) {
                                tryOpenUrl(activity, data.url);
                            }
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(activity, ActivityAct.class);
                            intent.putExtra("url", data.url);
                            activity.startActivity(intent);
                        }
                    }
                }
            }
        } else if (src.getType() == GotoStaticUtil.TYPE.ERROR) {

        }
    }

    /**
     * Opens url with ACTION_VIEW only when at least one activity can handle it. It returns whether
     * a handler was found, not whether the start succeeded. FLAG_ACTIVITY_NEW_TASK lets a
     * non-Activity context start the activity.
     */
    public static boolean tryOpenUrl(Context ctx, String url) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        boolean valid = false;
        List<ResolveInfo> list = ctx.getPackageManager().queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);
        if (list != null && list.size() > 0) {
            valid = true;
        }

        if (valid) {
            CommonsSDK.startActivitySafely(ctx, i);
        }
        return valid;
    }

}
