package com.quarenor.ui.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import androidx.core.app.TaskStackBuilder;

import com.quarenor.R;
import com.quarenor.model.constant.PushNotificationType;
import com.quarenor.model.constant.SettingsMode;
import com.quarenor.ui.activities.LoginActivity;
import com.quarenor.ui.verification.VerificationFragment;

import net.hockeyapp.android.ExceptionHandler;

public class LaunchHelper
{
    /**
     * Fires an intent. On pre-Honeycomb devices the calling activity is finished when the intent is marked as main launched.
     * 
     * @param act the activity context
     * @param i the intent
     */
    public static void launchIntent(final Activity act, final Intent i)
    {
        act.startActivity(i);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB && i.getBooleanExtra("INTENT_IS_MAIN_LAUNCHED", false))
        {
            act.finish();
        }
    }

    /**
     * Use this to get a task stack in for example a push notification pending intent when you want to relaunch an app. This method uses the
     * intent's component name to create the stack.
     * 
     * @param ctx the Context
     * @param i the intent
     * @return the TaskStackBuilder
     */
    public static TaskStackBuilder getTaskStackForIntent(final Context ctx, final Intent i)
    {
        TaskStackBuilder stackBuilder = null;
        try
        {
            final Class<?> activityClass = Class.forName(i.getComponent().getClassName());
            stackBuilder = createStackBuilderFor(ctx, i, activityClass);
        }
        catch (ClassNotFoundException e)
        {
            ExceptionHandler.saveException(e, null);
        }
        return stackBuilder;
    }

    /**
     * Use this to get a task stack in for example a push notification pending intent when you want to relaunch the app. This method uses a deep link
     * to check what activity should be used, use this when not using the getTaskStackForIntent method.
     * 
     * @param ctx the Context
     * @param uri the deep link uri to go to
     * @return the TaskStackBuilder
     */
    public static TaskStackBuilder getTaskStackForURI(final Context ctx, final String uri)
    {
        Intent i = getIntentForURI(ctx, uri);
        if (i == null)
        {
            // no host: go to splash, as for an empty uri
            i = IntentHelper.getIntentSplash(ctx);
        }
        TaskStackBuilder stackBuilder = null;
        try
        {
            final Class<?> activityClass = Class.forName(i.getComponent().getClassName());
            stackBuilder = createStackBuilderFor(ctx, i, activityClass);
        }
        catch (ClassNotFoundException e)
        {
            ExceptionHandler.saveException(e, null);
        }
        return stackBuilder;
    }

    /**
     * Use this to get a task stack in for example a push notification pending intent when you want to relaunch the app. This method uses a deep link
     * to check what activity should be used, use this when not using the getTaskStackForIntent method.
     * 
     * @param ctx the Context
     * @param uri the deep link uri to go to
     * @param type the pushnotificationtype to know what we want to go to. Can be null.
     * @param actualtype from what type we came from. Can be LIKE, VISITOR etc etc
     * @param amountOfType amount of that type so like 1 or 2 or 3 etc
     * @return the TaskStackBuilder
     */
    public static TaskStackBuilder getTaskStackForURI(final Context ctx, final String uri, final PushNotificationType type, final String actualtype, final int amountOfType)
    {
        Intent i = getIntentForURI(ctx, uri, type, amountOfType);
        if (i == null)
        {
            // no host: go to splash, as for an empty uri
            i = IntentHelper.getIntentSplash(ctx);
        }
        i.putExtra("EXTRA_FROM_PUSHNOTIFICATIONTYPE", actualtype);
        TaskStackBuilder stackBuilder = null;
        try
        {
            final Class<?> activityClass = Class.forName(i.getComponent().getClassName());
            stackBuilder = createStackBuilderFor(ctx, i, activityClass);
        }
        catch (ClassNotFoundException e)
        {
            ExceptionHandler.saveException(e, null);
        }
        return stackBuilder;
    }

    /**
     * uses getIntentForURI(final Context ctx, final String uri, final PushNotificationType type, final int amountOfType) to find out info. For the
     * last 2 parameters it uses the safe parameters null and 1.
     * 
     * @param ctx the context
     * @param uri the uri to get the intent for
     * @return the intent
     */
    public static Intent getIntentForURI(final Context ctx, final String uri)
    {
        return getIntentForURI(ctx, uri, null, 1);
    }

    /**
     * Parses an url to give an intent back linking in to the app, if the uri has no host no intent is returned
     * 
     * @param ctx the context
     * @param uri the String url
     * @param type the type to get. Can be null. Optional when the type is one from {LIKE,VISITOR,MESSAGE,MATCH} then the app will try to create the
     *            intent from the pushnotif type if the amount >= 2 else it uses the default url given
     * @param amountOfType the amount
     * @return the intent to launch or null if no intent could be made
     */
    public static Intent getIntentForURI(final Context ctx, final String uri, final PushNotificationType type, final int amountOfType)
    {
        // let's assume to go to splash when there is no intent given
        Intent i = IntentHelper.getIntentSplash(ctx);
        // fall back to the splash deep link when no url is given
        Uri u = Uri.parse((uri == null || uri.equals("")) ? ctx.getString(R.string.app_name).toLowerCase() + "://splash" : uri);
        if (u.getHost() == null)
        {
            i = null;
        }
        else
        {
            // the user want to goto a pushnotification type IF more than ONE and the type is one of the BIG 4
            if (type != null && amountOfType > 1 && (type == PushNotificationType.VISITOR || type == PushNotificationType.LIKE || type == PushNotificationType.MATCH || type == PushNotificationType.MESSAGE))
            {
                switch (type)
                {
                    case VISITOR:
                        i = IntentHelper.getIntentVisitors(ctx);
                        break;
                    case LIKE:
                        i = IntentHelper.getIntentPeopleWhoLikeMe(ctx);
                        break;
                    case MATCH:
                        i = IntentHelper.getIntentMyMatches(ctx);
                        break;
                    case MESSAGE:
                        i = IntentHelper.getIntentInbox(ctx);
                        break;
                    default:
                        // not a supported type in the big 4
                        break;
                }
                i.putExtra("EXTRA_FROM_PUSHNOTIFICATION", type.name());
            }
            else
            {
                // now check which host is requested like inbox,game,search etc etc
                if (u.getHost().equals("inbox"))
                {
                    if (u.getLastPathSegment() != null && u.getLastPathSegment().contains("conversation") && amountOfType == 1)
                    {
                        i = IntentHelper.getIntentConversation(ctx, u.getQueryParameter("id"));
                    }
                    else
                    {
                        i = IntentHelper.getIntentInbox(ctx);
                    }
                }
                if (u.getHost().equals("game"))
                {
                    i = IntentHelper.getIntentToGame(ctx);
                }
                if (u.getHost().equals("search"))
                {
                    i = IntentHelper.getIntentHome(ctx);
                }
                if (u.getHost().equals("register"))
                {
                    i = IntentHelper.getIntentRegister(ctx);
                }
                // we are going to show the settings detail with params
                if (u.getHost().equals("about"))
                {
                    i = IntentHelper.getIntentSettingsDetail(ctx, SettingsMode.ABOUT);
                }
                if (u.getHost().equals("termsconditions"))
                {
                    i = IntentHelper.getIntentSettingsDetail(ctx, SettingsMode.TERMS);
                }
                if (u.getHost().equals("privacy"))
                {
                    i = IntentHelper.getIntentSettingsDetail(ctx, SettingsMode.PRIVACY);
                }
                if (u.getHost().equals("safety"))
                {
                    i = IntentHelper.getIntentSettingsDetail(ctx, SettingsMode.SAFETY);
                }
                if (u.getHost().equals("codeofconduct"))
                {
                    i = IntentHelper.getIntentSettingsDetail(ctx, SettingsMode.CODE);
                }
                // open the login screen with the forgot password part shown
                if (u.getHost().equals("forgotpassword"))
                {
                    i = IntentHelper.getIntentLogin(ctx);
                    i.putExtra(LoginActivity.EXTRA_SHOW_FORGETPASS, true);
                }
                if (u.getHost().equals("me"))
                {
                    i = IntentHelper.getIntentMyProfile(ctx);
                    // show the credits, optionally with a promo
                    if (u.getPath() != null && u.getPath().contains("credits"))
                    {
                        String productId = u.getQueryParameter("promoId");
                        i.putExtra("EXTRA_SHOW_CREDITS", true);
                        if (productId != null)
                        {
                            try
                            {
                                i.putExtra("EXTRA_PROMOID", Integer.valueOf(productId));
                            }
                            catch (NumberFormatException e)
                            {
                                ExceptionHandler.saveException(e, null);
                            }
                        }
                    }
                    // show unlimited, optionally with a promo
                    if (u.getPath() != null && u.getPath().contains("unlimited"))
                    {
                        String productId = u.getQueryParameter("promoId");
                        i.putExtra("EXTRA_SHOW_UNLIMITED", true);
                        if (productId != null)
                        {
                            try
                            {
                                i.putExtra("EXTRA_PROMOID", Integer.valueOf(productId));
                            }
                            catch (NumberFormatException e)
                            {
                                ExceptionHandler.saveException(e, null);
                            }
                        }
                    }
                    if (u.getQueryParameter("upload") != null)
                    {
                        // automatically move to the upload
                        i.putExtra("EXTRA_SHOW_UPLOAD", true);
                    }
                    if (u.getPath() != null && u.getPath().contains("edit"))
                    {
                        i.putExtra("EXTRA_SHOW_EDIT", true);
                    }
                    if (u.getQueryParameter("uploadverified") != null)
                    {
                        // show the verify screen
                        i = IntentHelper.getIntentShowGetReal(ctx, VerificationFragment.Mode.NOT_VERIFIED_YET);
                    }
                    if (u.getPath() != null && u.getPath().contains("qa"))
                    {
                        // show my own qa profile
                        i = IntentHelper.getIntentMyQAProfile(ctx);
                    }
                }
                if (u.getHost().equals("settings"))
                {
                    i = IntentHelper.getIntentSettings(ctx);
                }
                if (u.getHost().equals("profile"))
                {
                    i = IntentHelper.getIntentShowProfile(ctx, u.getQueryParameter("id"));
                }
                if (u.getHost().equals("mymatches"))
                {
                    i = IntentHelper.getIntentMyMatches(ctx);
                }
                if (u.getHost().equals("likesme"))
                {
                    i = IntentHelper.getIntentPeopleWhoLikeMe(ctx);
                }
                if (u.getHost().equals("visitors"))
                {
                    i = IntentHelper.getIntentVisitors(ctx);
                }
                if (u.getHost().equals("whoilike"))
                {
                    i = IntentHelper.getIntentPeopleWhoILike(ctx);
                }
                if (u.getHost().equals("spotlight"))
                {
                    i = IntentHelper.getIntentAddSpotlight(ctx);
                }
                if (u.getHost().equals("smartmatch"))
                {
                    i = IntentHelper.getIntentSmartMatch(ctx);
                }
                if (type != null)
                {
                    // the user gave us a singular type, but lets save the pushnotificationtype here that user is coming from as well
                    i.putExtra("EXTRA_FROM_PUSHNOTIFICATION", type.name());
                }
                // if a login key is given, we append the autologin details to the intent
                if (u.getQueryParameter("lk") != null)
                {
                    i = IntentHelper.addAutoLoginDetailsToIntent(i, u.getQueryParameter("lk"), u.getQueryParameter("rk"));
                }
            }
        }
        return i;
    }

    /**
     * Creates the TaskStackBuilder for an intent and activity given. The parent stack of the given activity class is added before the intent.
     * 
     * @param ctx the context
     * @param i the intent to start
     * @param goingTo The activity class where we are going to
     * @return TaskStackBuilder
     */
    public static TaskStackBuilder createStackBuilderFor(final Context ctx, final Intent i, @SuppressWarnings("rawtypes") final Class goingTo)
    {
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(ctx);
        stackBuilder.addParentStack(goingTo);
        stackBuilder.addNextIntent(i);
        return stackBuilder;
    }
}
