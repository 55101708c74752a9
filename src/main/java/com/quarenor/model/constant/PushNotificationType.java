/*
 * Turns an incoming push into an Android Notification, choosing icons and text templates by push
 * kind. build reads the cursor of stored notifications to choose between a plain notification with
 * the given texts, a rich one for several pushes from one sender, and a combined summary naming
 * the senders when more than one user is involved. createDefaultBuilder supplies the shared
 * settings and large icon for all three paths. getId hands out notification ids, fixed per kind
 * except for negative-id kinds, which draw a fresh id from a static counter on each call.
 */
package com.quarenor.model.constant;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.Settings;
import androidx.core.app.NotificationCompat;

import com.squareup.picasso.Picasso;
import com.quarenor.R;
import com.quarenor.system.logging.Timber;
import com.quarenor.system.storage.sql.pushnotifications.PushnotificationsCursor;
import com.quarenor.system.translations.Sentence;
import com.quarenor.util.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public enum PushNotificationType {

	/**
	 * RUNAPP and TRIGGER have id -1, which makes them unique: each call to getId gives them a new
	 * notification id and build always treats them as a single notification.
	 */
	RUNAPP(-1, R.drawable.ic_push, R.drawable.push_twent_faces,
			R.string.push_combined_notifications_title, R.string.push_combined_notifications_ticker,
			R.string.push_combined_from_one,
			R.string.push_combined_from_two, R.string.push_combined_from_three, R.string.push_combined_from_more),
	LIKE(1, R.drawable.ic_push, R.drawable.push_face_gray_and_black,
			R.string.push_combined_likes_title, R.string.push_combined_likes_ticker, R.string.push_combined_from_one,
			R.string.push_combined_from_two, R.string.push_combined_from_three, R.string.push_combined_from_more),
	MESSAGE(2, R.drawable.ic_push, R.drawable.push_message,
			R.string.push_combined_messages_title, R.string.push_combined_messages_ticker, R.string.push_combined_from_one,
			R.string.push_combined_from_two, R.string.push_combined_from_three, R.string.push_combined_from_more),
	VISITOR(3, R.drawable.ic_push, R.drawable.push_profile_visitors,
			R.string.push_combined_visitors_title, R.string.push_combined_visitors_ticker,
            R.string.push_combined_from_one,
            R.string.push_combined_from_two, R.string.push_combined_from_three, R.string.push_combined_from_more),
	MATCH(4, R.drawable.ic_push, R.drawable.push_face_pink_and_heart,
			R.string.push_combined_matches_title, R.string.push_combined_matches_ticker, R.string.push_combined_with_one,
			R.string.push_combined_with_two, R.string.push_combined_with_three, R.string.push_combined_with_more),
	/**
	 * TRIGGER's text resources are 0; build never reads them because its unique status forces the
	 * single-notification path, which uses only the given texts and the icon resources.
	 */
	TRIGGER(-1, R.drawable.ic_push, R.drawable.push_twent_faces, 0, 0, 0, 0, 0, 0);

	/**
	 * Counter shared by all constants, seeded with the number of constants (6), so the first
	 * unique id handed out is 7, clear of the fixed ids 1 to 4.
	 */
	private static int mUniqueId = PushNotificationType.values().length;

	private int id;
	private int smallIconRes;
	private int largeIconRes;
    private int combinedContextTitleRes;
    private int conbinedTickerRes;
    private int withOneUserRes;
    private int withTwoUserRes;
    private int withThreeUserRes;
    private int withMoreUserRes;

	private PushNotificationType(int id, int smallIconRes, int largeIconRes,
								int combinedContextTitleRes, int conbinedTickerRes,
								int withOneUserRes, int withTwoUserRes, int withThreeUserRes, int withMoreUserRes) {
		this.id = id;
		this.smallIconRes = smallIconRes;
		this.largeIconRes = largeIconRes;
        this.combinedContextTitleRes = combinedContextTitleRes;
        this.conbinedTickerRes = conbinedTickerRes;
        this.withOneUserRes = withOneUserRes;
        this.withTwoUserRes = withTwoUserRes;
        this.withThreeUserRes = withThreeUserRes;
        this.withMoreUserRes = withMoreUserRes;
	}

	/**
	 * Returns the first constant in declaration order whose name contains aType ignoring case, so
	 * "like" gives LIKE and "mess" gives MESSAGE; with no match it falls back to RUNAPP. aType
	 * must be non-null.
	 */
	public static PushNotificationType fromString(String aType) {
		for (PushNotificationType type : values()) {
			if (type.name().toLowerCase().contains(aType.toLowerCase())) {
				return type;
			}
		}
		return RUNAPP;
	}

	public int getId() {
		// unique types get a fresh id on every call
		if (id < 0) {
			// Pre-increment, so successive calls return 7, 8, 9 and so on.
			return ++mUniqueId;
		}
		return id;
	}

	public boolean isUnique() {
		return id < 0;
	}

    /**
     * Create a customized String for the Notification title based on the given amount.
     * @param amount of push notifications
     * @return customized String
     */
    private String getCombinedContentTitle(int amount) {
        // Fills the "amount" placeholder of this kind's title template, e.g. amount 3 on LIKE
        // formats push_combined_likes_title with 3.
        return Sentence.from(combinedContextTitleRes).put("amount", amount).format();
    }

    /**
     * Create a customized String for the Notification ticker based on the given amount.
     * @param amount of push notifications
     * @return customized String
     */
    private String getCombinedTickerText(int amount) {
        return Sentence.from(conbinedTickerRes).put("amount", amount).format();
    }

	/**
	 * Precondition: moreNotifications is non-null and open. amount starts as the cursor's row
	 * count of stored pushes; for unique kinds it is forced to 1 so they are never combined.
	 */
	public Notification build(Context ctx, PendingIntent notifyIntent, String bigIcon, String givenTicker, String givenTitle, String givenText, PushnotificationsCursor moreNotifications) {
		int amount = moreNotifications.getCount();

		if (isUnique()) {
			amount = 1;
		}

		Notification notification;
		if (amount <= 1) {
			moreNotifications.moveToFirst();
			NotificationCompat.Builder builder = createDefaultBuilder(ctx, notifyIntent, bigIcon, givenTicker, givenTitle, givenText);
            notification = builder.build();
		} else {
			ArrayList<Long> userIds = new ArrayList<>();
			ArrayList<String> usernames = new ArrayList<>();

			// moveToNext walks forward from the cursor's current position, so rows at or before
			// that position are not read. User ids and names are collected without duplicates, in
			// first-seen order, using contains on the lists.
			while (moreNotifications.moveToNext()) {
				if (!userIds.contains(moreNotifications.getUserid())) {
					userIds.add(moreNotifications.getUserid());
				}
				if (!usernames.contains(moreNotifications.getUsername())) {
					usernames.add(moreNotifications.getUsername());
				}
			}

            // Several distinct senders: the summary passes no bigIcon, so the large icon falls
            // back to largeIconRes, and uses the counted ticker and title; e.g. 4 pushes from 3
            // users give the amount-4 title and a subtitle naming those 3 users.
            if (userIds.size() > 1) {
                String subtitle = createSubtitleWithUsers(usernames);
                NotificationCompat.Builder builder = createDefaultBuilder(ctx, notifyIntent, null, getCombinedTickerText(amount), getCombinedContentTitle(amount), subtitle);
                notification = builder.build();
            } else {
                // Create a notification with rich content (name + face)
                NotificationCompat.Builder builder = createDefaultBuilder(ctx, notifyIntent, bigIcon, givenTicker, givenTitle, givenText);
                if(amount > 1){
                    // One sender sent several pushes, so the given text is replaced by the counted
                    // title, e.g. 3 messages from one user show the messages title formatted with
                    // 3.
                    builder.setContentText(getCombinedContentTitle(amount));
                }else{
                    builder.setContentText(givenText);
                }

                notification = builder.build();
            }

		}

		return notification;
	}

	/**
	 * Picks the template by name count and fills placeholders from the list in order; four or more
	 * names show the first name plus amount size - 1, e.g. 5 names give the first name and 4. From
	 * build, names holds at least one entry because at least two rows were read.
	 */
	private String createSubtitleWithUsers(ArrayList<String> names) {
		String result;
		final int size = names.size();
		Iterator<String> iterator = names.iterator();
		switch (size) {
			case 1:
				result = Sentence.from(withOneUserRes).put("username", iterator.next()).format();
				break;
			case 2:
				result = Sentence.from(withTwoUserRes).put("username", iterator.next()).put("username2", iterator.next()).format();
				break;
			case 3:
				result = Sentence.from(withThreeUserRes).put("username", iterator.next()).put("username2", iterator.next()).put("username3", iterator.next()).format();
				break;
			default:
				result = Sentence.from(withMoreUserRes).put("username", iterator.next()).put("amount", size - 1).format();
				break;
		}
		return result;
	}

	private NotificationCompat.Builder createDefaultBuilder(Context ctx, PendingIntent notifyIntent, String bigIcon, String givenTicker, String givenTitle, String givenText) {
		// Settings shared by every path: a tap opens notifyIntent and dismisses the notification,
		// the default notification sound plays, and BigTextStyle lets a long givenText expand.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx)
				.setContentIntent(notifyIntent)
				.setTicker(givenTicker)
				.setContentTitle(givenTitle)
				.setContentText(givenText)
				.setSmallIcon(smallIconRes)
				.setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(givenText))
				.setAutoCancel(true);

		//If there is an icon in the notification load it by Picasso
		Bitmap bitmap;
		// Picasso's get() loads the image synchronously, blocking the calling thread until the
		// download ends; an IOException is logged and replaced by this kind's bundled largeIconRes
		// drawable, which is also used when StringUtil.isEmpty reports bigIcon as empty.
		if (!StringUtil.isEmpty(bigIcon)) {
			try {
				bitmap = Picasso.with(ctx).load(bigIcon).get();
			} catch (IOException e) {
				Timber.e(e);
				bitmap = BitmapFactory.decodeResource(ctx.getResources(), largeIconRes);
			}
		} else {
			bitmap = BitmapFactory.decodeResource(ctx.getResources(), largeIconRes);
		}
		builder.setLargeIcon(bitmap);

		return builder;
	}


}
