/*
 * Turns a batch of received push notifications into one Android notification. from picks a type
 * from the first notification's type string and returns a new configured builder; build then
 * decides whether to show a single notification or combine the batch, choosing titles, ticker and
 * a subtitle naming users from localized Sentence resources. createBuilder assembles the
 * NotificationCompat builder, the tap PendingIntent and a round large icon loaded from the given
 * URL, falling back to the type's drawable. Types holds per-type ids and resources; types with a
 * negative id get a fresh id per getId call and are never combined.
 */
package com.quarenor.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.provider.Settings;
import androidx.core.app.NotificationCompat;

import com.squareup.picasso.Transformation;
import com.quarenor.R;
import com.quarenor.gcm.Notification;
import com.quarenor.l18n.Sentence;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import timber.log.Timber;

public class PushNotificationBuilder {

    private Context context;
    private Types type;
    private List<? extends Notification> notifications;
    private Intent notifyIntent;

    /**
     * Returns a fresh builder and leaves this one unchanged, so the result must be used. The list
     * must be non-empty, since its first element decides the type for the whole batch.
     */
    public PushNotificationBuilder from(Context context, Intent notifyIntent, List<Notification> notifications) {
        PushNotificationBuilder builder = new PushNotificationBuilder();
        builder.type = Types.fromString(notifications.get(0).getTypeString());
        builder.context = context;
        builder.notifications = notifications;
        builder.notifyIntent = notifyIntent;
        return builder;
    }

    public int getId() {
        return type.getId();
    }

    /**
     * For negative-id types, the getId calls inside build and createBuilder each draw a new
     * number, distinct from any number getId gave the caller.
     */
    public android.app.Notification build() {
        // create notification for one push
        int numberOfNotifications = notifications.size();
        // The first notification supplies the content only in the single case; the combined cases
        // use the last one or generated text.
        final Notification notification = notifications.get(0);

        android.app.Notification android;

        // get how many notifications need to be combined. (Types without a fixed id, like triggers, are kept separated)
        numberOfNotifications = (type.getId() < 0) ? 1 : numberOfNotifications;

        // if one notification is to be created we create a single notification
        if (numberOfNotifications <= 1) {
            android = createBuilder(type, notification.getIcon(), notification.getTicker(), notification.getTitle(), notification.getSubtitle()).build();
        } else {
            // create a map of <userid, username>
            Map<Long, String> usernames = new HashMap<>();
            // Collapses the batch by user id, keeping the first username seen for each id. HashMap
            // gives no ordering, so the names passed on later are not in arrival order.
            for (Notification loop : notifications) {
                if (!usernames.containsKey(loop.getUserid())) {
                    usernames.put(loop.getUserid(), loop.getUsername());
                }
            }

            // Messages count every notification, other types count distinct users. Example: LIKE
            // from users 5, 7, 5 gives 2; MESSAGE from the same users gives 3.
            numberOfNotifications = type.equals(Types.MESSAGE) ?  numberOfNotifications : usernames.size();

            ArrayList<String> usernameValues = new ArrayList<>(usernames.values());
            // With two or more distinct users, the ticker, title and subtitle are all generated
            // and the icon is the first notification's.
            if (usernames.size() > 1) {
                // if more than one user, create a notification with all the users
                android = createBuilder(type, notification.getIcon(), getCombinedTickerText(type, numberOfNotifications), getCombinedContentTitle(type, numberOfNotifications),
                        createSubtitleWithUsers(type, usernameValues)).build();
            } else {
                // there is only one user so show the last notification's picture and title
                Notification lastNotification = notifications.get(notifications.size() - 1);
                NotificationCompat.Builder builder = createBuilder(type, lastNotification.getIcon(), lastNotification.getTicker(),
                        lastNotification.getTitle(),
                        createSubtitleWithUsers(type, usernameValues));
                // One user: three MESSAGE items from that user give amount 3 and a combined title,
                // while three LIKE items give 1 and keep the last notification's own title.
                if (numberOfNotifications > 1) {
                    builder.setContentTitle(getCombinedContentTitle(type, numberOfNotifications));
                } else {
                    builder.setContentTitle(lastNotification.getTitle());
                }
                android = builder.build();
            }
        }
        return android;
    }

    private String getCombinedContentTitle(Types type, int amount) {
        return Sentence.from(context, type.combinedContextTitleRes).put("amount", amount).format();
    }

    private String getCombinedTickerText(Types type, int amount) {
        return Sentence.from(context, type.conbinedTickerRes).put("amount", amount).format();
    }

    /**
     * Precondition: names is non-empty, which build guarantees; an empty list would reach the
     * default branch, where previous() would throw.
     */
    private String createSubtitleWithUsers(Types type, ArrayList<String> names) {
        String subtitle;
        int knownusers = names.size();
        // Starts after the last element so previous() walks the names from the end; with four or
        // more names only the last one is named, plus an amount, so five names give amount 4.
        ListIterator<String> name = names.listIterator(names.size());
        switch (knownusers) {
            case 1:
                subtitle = Sentence.from(context, type.withOneUserRes).put("username", name.previous()).format();
                break;
            case 2:
                subtitle = Sentence.from(context, type.withTwoUserRes).put("username", name.previous()).put("username2", name.previous()).format();
                break;
            case 3:
                subtitle = Sentence.from(context, type.withThreeUserRes).put("username", name.previous()).put("username2", name.previous()).
                        put("username3", name.previous()).format();
                break;
            default:
                subtitle = Sentence.from(context, type.withMoreUserRes).put("username", name.previous()).put("amount", knownusers - 1).format();
                break;
        }
        return subtitle;
    }

    private NotificationCompat.Builder createBuilder(Types type, String iconUrl, String givenTicker, String givenTitle, String givenText) {
        // Id of the notification channel.
        String CHANNEL_ID = "twoo_01";
        // Notification channels exist only from Android O, so the channel is registered there on
        // every call before the builder uses its id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, "Twoo Notifications", NotificationManager.IMPORTANCE_DEFAULT);

            mNotificationManager.createNotificationChannel(mChannel);
        }

        // The type id is the request code, so a combined LIKE notification reuses code 1 each
        // time; FLAG_ONE_SHOT lets the intent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, type.getId(), notifyIntent, PendingIntent.FLAG_ONE_SHOT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentIntent(pendingIntent)
                .setTicker(givenTicker)
                .setContentTitle(givenTitle)
                .setContentText(givenText)
                .setSmallIcon(type.smallIconRes)
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(givenText))
                .setAutoCancel(true);
        Bitmap bitmap;
        // Any failure while loading the remote icon, including a bad URL, is logged and replaced
        // by the type's large icon, so build does not fail on image errors.
        if (!StringUtil.isEmpty(iconUrl)) {
            try {

                // The oval transformation makes the downloaded picture round, and it is sized to
                // the platform's large-icon dimensions.
                Transformation transformation = new RoundedTransformationBuilder().oval(true).build();
                bitmap = Painter.paintNoFit(context, iconUrl)
                        .transform(transformation)
                        .resizeDimen(android.R.dimen.notification_large_icon_width, android.R.dimen.notification_large_icon_height)
                        .get();

            } catch (Exception e) {
                RuntimeException exception = new IllegalStateException("Bad url: " + iconUrl, e);
                Timber.e(new RuntimeException(exception), "Couldn't load bitmap for push notification.");
                bitmap = BitmapFactory.decodeResource(context.getResources(), type.largeIconRes);
            }
        } else {
            bitmap = BitmapFactory.decodeResource(context.getResources(), type.largeIconRes);
        }
        builder.setLargeIcon(bitmap);
        return builder;
    }

    /**
     * Per-type notification id and resources. Negative ids mark types that are never combined:
     * build forces their count to 1, so TRIGGER's zero string resources are not read there.
     */
    private enum Types {
        // @formatter:off
        DEFAULT(
            -1,
            R.drawable.ic_app_white_24,
            R.drawable.ic_generic_40,
            R.string.push_combined_notifications_title,
            R.string.push_combined_notifications_ticker,
            R.string.push_combined_from_one,
            R.string.push_combined_from_two,
            R.string.push_combined_from_three,
            R.string.push_combined_from_more
        ),
        LIKE(
            1,
            R.drawable.ic_app_white_24,
            R.drawable.ic_like_40,
            R.string.push_combined_likes_title,
            R.string.push_combined_likes_ticker,
            R.string.push_combined_from_one,
            R.string.push_combined_from_two,
            R.string.push_combined_from_three,
            R.string.push_combined_from_more
        ),
        MESSAGE(
            2,
            R.drawable.ic_app_white_24,
            R.drawable.ic_message_40,
            R.string.push_combined_messages_title,
            R.string.push_combined_messages_ticker,
            R.string.push_combined_from_one,
            R.string.push_combined_from_two,
            R.string.push_combined_from_three,
            R.string.push_combined_from_more
        ),
        VISITOR(
            3,
            R.drawable.ic_app_white_24,
            R.drawable.ic_visitor_40,
            R.string.push_combined_visitors_title,
            R.string.push_combined_visitors_ticker,
            R.string.push_combined_from_one,
            R.string.push_combined_from_two,
            R.string.push_combined_from_three,
            R.string.push_combined_from_more
        ),
        MATCH(
            4,
            R.drawable.ic_app_white_24,
            R.drawable.ic_match_40,
            R.string.push_combined_matches_title,
            R.string.push_combined_matches_ticker,
            R.string.push_combined_with_one,
            R.string.push_combined_with_two,
            R.string.push_combined_with_three,
            R.string.push_combined_with_more
        ),
        TRIGGER(
            -1,
            R.drawable.ic_app_white_24,
            R.drawable.ic_generic_40,
            0,0,0,0,0,0
        )
        // @formatter:on
        ;

        private int id;
        private int smallIconRes;
        private int largeIconRes;
        private int combinedContextTitleRes;
        private int conbinedTickerRes;
        private int withOneUserRes;
        private int withTwoUserRes;
        private int withThreeUserRes;
        private int withMoreUserRes;

        Types(int id, int smallIcon, int largeIcon, int combinedContentTitle, int combinedTickerRes, int withOneUserRes, int withTwoUserRes, int withThreeUserRes, int withMoreUserRes) {
            this.id = id;
            this.smallIconRes = smallIcon;
            this.largeIconRes = largeIcon;
            this.combinedContextTitleRes = combinedContentTitle;
            this.conbinedTickerRes = combinedTickerRes;
            this.withOneUserRes = withOneUserRes;
            this.withTwoUserRes = withTwoUserRes;
            this.withThreeUserRes = withThreeUserRes;
            this.withMoreUserRes = withMoreUserRes;
        }

        /**
         * Starts at the number of constants, 6, so the first negative-id getId returns 7, above
         * the fixed ids 1 to 4. One counter is shared by all constants.
         */
        private static int uniqueId = Types.values().length;

        /**
         * Returns the first constant, in declaration order, whose lowercased name contains the
         * lowercased argument: "mess" gives MESSAGE, an unmatched string gives DEFAULT. A null
         * argument throws.
         */
        public static Types fromString(String name) {
            Types[] types = Types.values();

            for (Types type : types) {
                if (type.name().toLowerCase().contains(name.toLowerCase())) return type;
            }
            return DEFAULT;
        }

        public int getId() {
            // Prefix increment: each call on a negative-id type advances the shared counter and
            // returns the new value.
            return (this.id < 0) ? ++uniqueId : this.id;
        }
    }
}
