/*
 * Turns a GotoPage target plus a loosely typed payload into an Android navigation, either starting
 * an in-app screen or opening an outside URL. gotoPage first checks the target's type. INNER
 * targets are chosen by page number and read their details from the payload, which may be a Uri, a
 * String, a BannerItemData or a LetterChatInfo.SysSkipInfo. OUTER targets are handled only for
 * banner or operation sources, through openExternalUrl or the H5 activity, and ERROR is only
 * logged. The class holds no state, so the shared instance and any separately constructed one
 * behave the same.
 */
package com.app.livesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.app.letter.view.activity.MsgVisitListActivity;
import com.app.letter.view.chat.LetterChatInfo;
import com.app.live.activity.LVVideoPlayerFragment;
import com.app.live.activity.UpLiveActivity;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.GotoPage;
import com.app.live.activity.fragment.CMVideoPlayerActivity;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.GotoStaticUtil;
import com.app.notification.ActivityAct;
import com.app.user.account.AccountManager;
import com.app.util.UIUtil;
import com.app.util.configManager.LVConfigManager;
import com.torrovex.money.SDKGPHelper;
import com.torrovex.tasksystem.banner.BannerItemData;

import java.util.List;

public class GotoUtil
{
    /**
     * Lazy holder: the JVM builds INSTANCE only when getInstance first touches this nested class,
     * and class initialization guarantees that happens once even across threads.
     */
    private static class InstanceHolder
    {
        public static final GotoUtil INSTANCE = new GotoUtil();
    }

    public static GotoUtil getInstance()
    {
        return InstanceHolder.INSTANCE;
    }

    public GotoUtil()
    {
    }

    /**
     * Hands a VIEW intent to CommonsSDK only when the package manager reports at least one
     * default-capable handler for the URL, and returns true in that case and false otherwise.
     * NEW_TASK lets a plain Context, not just an Activity, start it. The true result means a
     * handler was found, not that the launch itself succeeded.
     */
    public static boolean openExternalUrl(Context context, String url)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (list != null && list.size() > 0)
        {
            CommonsSDK.startActivitySafely(context, intent);

            return true;
        }

        return false;
    }

    /**
     * 跳转到指定页面
     *
     * @param activity
     * @param gotoPage 目标页面
     * @param data 跳转参数
     */
    public void gotoPage(Activity activity, GotoPage gotoPage, Object data)
    {
        // Both arguments are required, but data may be null; several branches below simply return
        // when it is.
        if (activity == null || gotoPage == null)
        {
            throw new NullPointerException("parameter is null");
        }

        if (gotoPage.getType() == GotoStaticUtil.TYPE.INNER)
        {
            switch (gotoPage.getPage())
            {
                case 16:
                    MsgVisitListActivity.launchShareList(activity);
                break;
                // Acts only for a logged-in user; otherwise the case reaches break without showing
                // any screen.
                case 1:
                    // 开播页
                    if (AccountManager.getInst().isAccountLogIn())
                    {
                        // Maps the caller's source to the integer code passed to UpLiveActivity.
                        // Any source not listed keeps 0; for example, SPLASH becomes 6.
                        int mSource = 0;

                        if (gotoPage.getSource() == GotoStaticUtil.SOURCE.LETTER)
                        {
                            mSource = 4;
                        }
                        else if (gotoPage.getSource() == GotoStaticUtil.SOURCE.BANNER)
                        {
                            mSource = 5;
                        }
                        else if (gotoPage.getSource() == GotoStaticUtil.SOURCE.SPLASH)
                        {
                            mSource = 6;
                        }
                        else if (gotoPage.getSource() == GotoStaticUtil.SOURCE.OPERATION)
                        {
                            mSource = 9;
                        }
                        else if (gotoPage.getSource() == GotoStaticUtil.SOURCE.WEB_LINK)
                        {
                            mSource = 3;
                        }
                        else if (gotoPage.getSource() == GotoStaticUtil.SOURCE.FB_DEEPLINK)
                        {
                            //FB deeplink
                            mSource = 99;
                        }

                        int gameType = 0;
                        // An optional gametype query value replaces 0. A missing parameter yields
                        // null, and Integer.parseInt(null) throws NumberFormatException just as
                        // text like "abc" does, so both cases leave gameType at 0.
                        if (data instanceof Uri)
                        {
                            Uri uri = (Uri) data;
                            String params = uri.getQueryParameter("gametype");
                            try
                            {
                                gameType = Integer.parseInt(params);
                            }
                            catch (NumberFormatException e)
                            {
                                e.printStackTrace();
                            }
                        }

                        UpLiveActivity.launch(activity, null, mSource, 1, false, gameType);
                    }
                    break;
                case 6:
                {
                    // 直播间 deep link
                    if (data == null)
                    {
                        return;
                    }
                    // These defaults apply to String and Uri payloads: source 21, live type 5 and
                    // programme id 0. A BannerItemData switches to source 23 and type 8, with the
                    // programme id parsed from its extra field. Any other payload type leaves
                    // deep_lnk empty, so nothing opens.
                    String deep_lnk = "";
                    int source = 21, liveType = 5;
                    int programme_id = 0;
                    if (data instanceof BannerItemData)
                    {
                        BannerItemData itemData = (BannerItemData) data;
                        source = 23;
                        deep_lnk = itemData.title;
                        liveType = 8;
                        programme_id = UIUtil.Digital.parseInt(itemData.extra);
                    }
                    else if (data instanceof LetterChatInfo.SysSkipInfo)
                    {
                        //站内信
                        LetterChatInfo.SysSkipInfo info = (LetterChatInfo.SysSkipInfo) data;

                        source = 7;
                        deep_lnk = info.extend;
                        liveType = 14;
                    }
                    else if (data instanceof String)
                    {
                        deep_lnk = (String) data;
                    }
                    else if (data instanceof Uri)
                    {
                        Uri uri = (Uri) data;
                        // A Uri with no vid parameter yields null here, which the isEmpty check
                        // below treats as empty.
                        deep_lnk = uri.getQueryParameter("vid");
                    }

                    if (!TextUtils.isEmpty(deep_lnk))
                    {
                        // The record is filled through its proxy and build() runs before it
                        // reaches getStartLiveIntent, so the intent is made from the finished
                        // record.
                        VideoDataInfo video = new VideoDataInfo("");
                        video.proxy.access_vid(deep_lnk, 2);
                        video.proxy.access_programme_id(programme_id, 2);
                        video.build();

                        Intent startIntent = LVVideoPlayerFragment.getStartLiveIntent(activity, new Intent(activity, CMVideoPlayerActivity.class), video, null, liveType);
                        startIntent.putExtra("lm_view_start_page", (byte) 0);
                        // Both extras are stored as bytes, and the source values used here (7, 21,
                        // 23) fit a byte unchanged.
                        startIntent.putExtra("lm_view_start_source", (byte) source);
                        // The override, set to false, is added only when the rotation flag is on;
                        // otherwise the extra is absent.
                        if (LVConfigManager.configEnable.is_rotation)
                        {
                            startIntent.putExtra("extra_override_pending_transition_oncreate", false);
                        }
                        activity.startActivity(startIntent);
                    }
                }
                break;
                case 15:
                    CalvaTraClient.getInstance().getCalvaTraInterface().launchFavorAct(activity);
                    break;
                case 14:
                {
                    MsgVisitListActivity.launchVisitList(activity);
                }
                break;
                case 7:
                {
                    // H5 页面
                    if (data == null)
                    {
                        return;
                    }
                    String url = "";
                    // Letter-sourced H5 requests always end in this branch: a SysSkipInfo opens
                    // its url, and any other payload type is silently dropped.
                    if (gotoPage.getSource() == GotoStaticUtil.SOURCE.LETTER)
                    {
                        //站内信
                        if (data instanceof LetterChatInfo.SysSkipInfo)
                        {
                            LetterChatInfo.SysSkipInfo info = (LetterChatInfo.SysSkipInfo) data;

                            // Calling equalsIgnoreCase on the literal keeps a null extend from
                            // throwing. A match in any letter case sends the url to the payment
                            // helper instead of the H5 screen.
                            if ("gp_failed_msg".equalsIgnoreCase(info.extend))
                            {
                                //GP Failed Message
                                SDKGPHelper.getIns().openFailedPaymentUrl(info.url, activity);
                            }
                            else
                            {
                                ActivityAct.launchH5Activity(activity, info.url, false);
                            }
                        }

                        return;
                    }
                    else if (data instanceof String)
                    {
                        url = (String) data;
                    }
                    else if (data instanceof Uri)
                    {
                        Uri uri = (Uri) data;
                        url = uri.getQueryParameter("url");
                    }

                    // A payload of any other type, or a Uri without a url parameter, leaves url
                    // empty or null, so no page opens.
                    if (TextUtils.isEmpty(url))
                    {
                        return;
                    }

                    ActivityAct.launchH5Activity(activity, url, false);
                }
                break;
            }
        }
        else if (gotoPage.getType() == GotoStaticUtil.TYPE.OUTER)
        {
            // Only banner and operation sources carrying a BannerItemData are handled here; every
            // other combination does nothing.
            if (gotoPage.getSource() == GotoStaticUtil.SOURCE.BANNER || gotoPage.getSource() == GotoStaticUtil.SOURCE.OPERATION)
            {
                //banner 站外
                if (data instanceof BannerItemData)
                {
                    BannerItemData bannerItemData = (BannerItemData) data;
                    if (bannerItemData == null)
                    {
                        return;
                    }
                    // 打开某个app
                    if (!TextUtils.isEmpty(bannerItemData.extra))
                    {
                        // The non-empty extra is tried as a URL first, and if nothing can handle
                        // it, url is tried next. That second result is not checked, so if both
                        // fail, nothing opens.
                        if (!openExternalUrl(activity, bannerItemData.extra))
                        {
                            openExternalUrl(activity, bannerItemData.url);
                        }
                    }
                    else
                    {
                        // 打开H5
                        Intent intent = new Intent();
                        // Without an extra, the banner's url is shown in ActivityAct, passed under
                        // the "url" key.
                        intent.setClass(activity, ActivityAct.class);
                        intent.putExtra("url", bannerItemData.url);
                        activity.startActivity(intent);
                    }
                }
            }
        }
        else if (gotoPage.getType() == GotoStaticUtil.TYPE.ERROR)
        {
            // Only logs; no page is opened.
            Log.e(GotoUtil.class.getCanonicalName(), "TYPE ERROR");
        }
    }

}
