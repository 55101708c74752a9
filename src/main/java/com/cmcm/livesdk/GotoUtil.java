/*
 * Routes a navigation request to the screen it describes. The request is a GotoPage's type, page
 * number and source, plus a loosely typed data object. jumpToPage is the only public entry: it
 * dispatches by type and page number to private jump methods. Each of those checks the runtime
 * class of data (BannerItemData, LetterChatInfo.SysSkipInfo, String or Uri) to pull out the video
 * id, URL or game id it needs before starting an activity. The class holds no instance fields and
 * is reached through a lazily created singleton. openExternalUrl can also be used on its own, to
 * fire a view intent only when some app can handle it.
 */
package com.cmcm.livesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.cmcm.cmlive.activity.CMVideoPlayerFragment;
import com.cmcm.cmlive.activity.UpLiveActivity;
import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.cmlive.activity.adapter.GotoPage;
import com.cmcm.cmlive.activity.fragment.CMVideoPlayerActivity;
import com.cmcm.letter.view.activity.MsgVisitListActivity;
import com.cmcm.letter.view.chat.LetterChatInfo;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.live.utils.GotoStaticUtil;
import com.cmcm.notification.ActivityAct;
import com.cmcm.user.account.AccountManager;
import com.cmcm.util.UIUtil;
import com.torrovex.money.SDKGPHelper;
import com.torrovex.tasksystem.banner.BannerItemData;

import java.util.List;

public class GotoUtil {
    /**
     * Holder idiom: the JVM initialises InstanceHolder only on the first getInstance call, so the
     * single instance is created lazily without explicit locking.
     */
    private static class InstanceHolder {
        public static final GotoUtil INSTANCE = new GotoUtil();
    }

    public static GotoUtil getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * INNER requests pick a target by page number: 1 live, 6 video, 7 web activity, 14 visit list,
     * 15 favourites, 16 visitor list; any other number is ignored. OUTER goes to jumpOuter, ERROR
     * is only logged, and any other type does nothing. Example: INNER, page 6 with data "abc"
     * plays video abc.
     */
    public void jumpToPage(Activity activity, GotoPage gotoPage, Object data) {
        if (activity == null || gotoPage == null) {
            // Only activity and gotoPage are required; data may be null. jumpVideo and
            // jumpActivities return at once on null, while the live and list targets do not need
            // it.
            throw new NullPointerException("parameter is null");
        }
        if (gotoPage.getType() == GotoStaticUtil.TYPE.INNER) {
            switch (gotoPage.getPage()) {
                case 1:
                    jumpLive(activity, gotoPage, data);
                    break;
                case 6:
                    jumpVideo(activity, data);
                    break;
                case 7:
                    jumpActivities(activity, gotoPage, data);
                    break;
                case 14:
                    jumpVisitList(activity);
                    break;
                case 15:
                    jumpBroadcastMy(activity);
                    break;
                case 16:
                    jumpBroadcastRank(activity);
                    break;
                default:
                    break;
            }
        } else if (gotoPage.getType() == GotoStaticUtil.TYPE.OUTER) {
            jumpOuter(activity, gotoPage, data);
        } else if (gotoPage.getType() == GotoStaticUtil.TYPE.ERROR) {
            Log.e(GotoUtil.class.getCanonicalName(), "TYPE ERROR");
        }
    }

    private void jumpVideo(Activity activity, Object data) {
        if (data == null) {
            return;
        }
        // These defaults are what String and Uri data use. The banner and letter branches override
        // both, and an unknown data class zeroes them but also leaves vid empty, so nothing
        // starts.
        int fromType = 5;
        int startSource = 21;
        String vid;
        int programmeId;
        if (data instanceof BannerItemData) {
            BannerItemData bannerItemData = (BannerItemData) data;
            vid = bannerItemData.title;
            fromType = 8;
            // For banners the title carries the video id and extra carries the programme id.
            programmeId = UIUtil.Digital.parseInt(bannerItemData.extra);
            startSource = 23;
        } else if (data instanceof LetterChatInfo.SysSkipInfo) {
            vid = ((LetterChatInfo.SysSkipInfo) data).skipParam;
            fromType = 14;
            programmeId = 0;
            startSource = 7;
        } else if (data instanceof String) {
            vid = (String) data;
            programmeId = 0;
        } else if (data instanceof Uri) {
            // getQueryParameter returns null when the vid parameter is absent, and the isEmpty
            // check below treats that as no video.
            vid = ((Uri) data).getQueryParameter("vid");
            programmeId = 0;
        } else {
            vid = "";
            programmeId = 0;
            startSource = 0;
            fromType = 0;
        }
        // Only a non-empty vid launches the player; otherwise the method returns without any
        // visible effect.
        if (!TextUtils.isEmpty(vid)) {
            VideoDataInfo videoDataInfo = new VideoDataInfo("");
            videoDataInfo.videoData.access_vid(vid, 2);
            videoDataInfo.videoData.access_programme_id(programmeId, 2);
            videoDataInfo.build();
            Intent intent = CMVideoPlayerFragment.fillIntent(activity,
                    new Intent(activity, CMVideoPlayerActivity.class), videoDataInfo, null, fromType);
            intent.putExtra("lm_view_start_page", (byte) 0);
            // The start source is cast to byte; every value chosen above (0, 7, 21, 23) fits in a
            // byte unchanged.
            intent.putExtra("lm_view_start_source", (byte) startSource);
            activity.startActivity(intent);
        }
    }

    private void jumpActivities(Activity activity, GotoPage gotoPage, Object data) {
        if (data == null) {
            return;
        }
        // Letter-sourced requests are handled only for SysSkipInfo data and always return here, so
        // the String and Uri handling below never sees them.
        if (gotoPage.getSource() == GotoStaticUtil.SOURCE.LETTER) {
            if (data instanceof LetterChatInfo.SysSkipInfo) {
                LetterChatInfo.SysSkipInfo skipInfo = (LetterChatInfo.SysSkipInfo) data;
                // A skip parameter equal to gp_failed_msg, ignoring case, sends the URL to
                // handleFailedMessage instead of opening it as a web page.
                if ("gp_failed_msg".equalsIgnoreCase(skipInfo.skipParam)) {
                    SDKGPHelper.getIns().handleFailedMessage(skipInfo.url, activity);
                } else {
                    ActivityAct.launchH5Activity(activity, skipInfo.url, false);
                }
            }
            return;
        }
        String url = "";
        if (data instanceof String) {
            url = (String) data;
        } else if (data instanceof Uri) {
            // For a Uri, the page to open comes from its url query parameter; a missing parameter
            // yields null and stops at the check below.
            url = ((Uri) data).getQueryParameter("url");
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ActivityAct.launchH5Activity(activity, url, false);
    }

    private void jumpLive(Activity activity, GotoPage gotoPage, Object data) {
        // When no user is logged in the request is dropped, not deferred.
        if (AccountManager.getInstance().isLoggedIn()) {
            // Maps the request source to the number passed to UpLiveActivity: LETTER 4, BANNER 5,
            // SPLASH 6, OPERATION 9, WEB_LINK 3, FB_DEEPLINK 99, and 0 for any other source.
            int gotoSource = 0;

            if (gotoPage.getSource() == GotoStaticUtil.SOURCE.LETTER) {
                gotoSource = 4;
            } else if (gotoPage.getSource() == GotoStaticUtil.SOURCE.BANNER) {
                gotoSource = 5;
            } else if (gotoPage.getSource() == GotoStaticUtil.SOURCE.SPLASH) {
                gotoSource = 6;
            } else if (gotoPage.getSource() == GotoStaticUtil.SOURCE.OPERATION) {
                gotoSource = 9;
            } else if (gotoPage.getSource() == GotoStaticUtil.SOURCE.WEB_LINK) {
                gotoSource = 3;
            } else if (gotoPage.getSource() == GotoStaticUtil.SOURCE.FB_DEEPLINK) {
                gotoSource = 99;
            }

            int gameId = 0;

            // Only Uri data supplies a game id. A missing or non-numeric gametype makes parseInt
            // throw NumberFormatException, which is caught so gameId stays 0. Example: gametype=12
            // gives 12, while gametype=abc gives 0.
            if (data instanceof Uri) {
                Uri uri = (Uri) data;
                String liveType = uri.getQueryParameter("gametype");
                try {
                    gameId = Integer.parseInt(liveType);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            UpLiveActivity.launch(activity, null, gotoSource, 1, false, gameId);
        }
    }

    private void jumpVisitList(Activity activity) {
        MsgVisitListActivity.launchVisitList(activity);
    }

    private void jumpBroadcastMy(Activity activity) {
        CalvaTraClient.getInstance().getLiveInterface().launchFavorAct(activity);
    }

    private void jumpBroadcastRank(Activity activity) {
        // Page 16 uses launchVisitorList, a different entry point from page 14's launchVisitList
        // on the same activity.
        MsgVisitListActivity.launchVisitorList(activity);
    }

    private void jumpOuter(Activity activity, GotoPage gotoPage, Object data) {
        // Outer jumps act only for BANNER or OPERATION sources carrying BannerItemData; any other
        // source or data is ignored.
        if (gotoPage.getSource() == GotoStaticUtil.SOURCE.BANNER || gotoPage.getSource() == GotoStaticUtil.SOURCE.OPERATION) {
            if (data instanceof BannerItemData) {
                BannerItemData bannerItemData = (BannerItemData) data;
                if (null != bannerItemData) {
                    // A non-empty extra is tried first as an external URL, and the banner url is
                    // the fallback when nothing handles it. With an empty extra, the url opens
                    // inside ActivityAct instead.
                    if (!TextUtils.isEmpty(bannerItemData.extra)) {
                        boolean flag = openExternalUrl(activity, bannerItemData.extra);
                        if (!flag) {
                            openExternalUrl(activity, bannerItemData.url);
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(activity, ActivityAct.class);
                        intent.putExtra("url", bannerItemData.url);
                        activity.startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * Returns true only when the package manager lists at least one default-category activity for
     * the view intent; it then starts the intent through CommonsSDK.startActivitySafely. Otherwise
     * it starts nothing and returns false, so callers can try another URL.
     */
    public static boolean openExternalUrl(Context context, String url) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // FLAG_ACTIVITY_NEW_TASK lets the intent start from any Context, because this static
        // method is not tied to an Activity.
        browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        List<ResolveInfo> ris = context.getPackageManager().queryIntentActivities(browserIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (null != ris && ris.size() > 0) {
            CommonsSDK.startActivitySafely(context, browserIntent);
            return true;
        }
        return false;
    }

}
