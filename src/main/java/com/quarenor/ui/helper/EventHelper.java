/*
 * Keeps a persisted queue of server-sent events, at most one per EventType, and turns them one at
 * a time into activity launches. addEventsToStack maps each event's id to an EventType, puts it in
 * the shared static map and saves the whole map. checkAndLaunchFirstAvailable takes out one entry,
 * saves the shortened map and starts that type's activity with extras decoded from the event's
 * params. Both load the map from storage on first use, and every change is written back at once.
 */
package com.quarenor.ui.helper;

import android.content.Context;
import android.content.Intent;

import com.google.gson.reflect.TypeToken;
import com.quarenor.TwooApp;
import com.quarenor.model.constant.EventType;
import com.quarenor.model.data.Event;
import com.quarenor.model.data.Photo;
import com.quarenor.system.analytics.Tracker;
import com.quarenor.system.api.parser.GsonParser;
import com.quarenor.system.logging.Timber;
import com.quarenor.system.storage.file.FileStorage;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EventHelper {

    private static final String FILENAME = "events.bin";

    /**
     * Keyed by type, so a second event of the same type replaces the first instead of queueing
     * behind it.
     */
    private static HashMap<EventType, Event> events;

    /**
     * Takes the first pending event from the stack and launches the activity that belongs to it.
     * New apiEvents can be added to the stack, (@see addEventsToStack).
     */
    public static void checkAndLaunchFirstAvailable(final Context context) {
        // The entry is removed and saved before anything launches, so it is consumed even when no
        // activity starts, as happens for an UPLOADPHOTOS id that starts with a digit other than 1
        // or 2.
        Map.Entry<EventType, Event> entry = pickFirstFromStack();
        if (entry != null) {
            switch (entry.getKey()) {
                case FRIENDCONNECT:
                    Tracker.getTracker().trackEvent("invite", "trigger", "bigsplash", 0);
                    context.startActivity(IntentHelper.getIntentTrigger(context, entry.getKey().getActivityClass()));
                    break;
                case INVITEFACEBOOKFRIENDS:
                    Intent fbIntent = IntentHelper.getIntentTrigger(context, entry.getKey().getActivityClass());
                    // Params hold loosely typed values, so each one is written back to JSON and
                    // parsed into the wanted type: here a String, and below a Photo or a photo
                    // list.
                    String jsonEl = GsonParser.getInstance().format(entry.getValue().getParams().get("imageUrl"));
                    String imageUrl = GsonParser.getInstance().parse(jsonEl, String.class);

                    jsonEl = GsonParser.getInstance().format(entry.getValue().getParams().get("inviteUrl"));
                    String inviteUrl = GsonParser.getInstance().parse(jsonEl, String.class);

                    fbIntent.putExtra("com.quarenor.extra.EXTRA_IMAGEURL", imageUrl);
                    fbIntent.putExtra("com.quarenor.extra.EXTRA_INVITEURL", inviteUrl);

                    context.startActivity(fbIntent);
                    break;
                case RATEOURAPP:
                    context.startActivity(IntentHelper.getIntentTrigger(context, entry.getKey().getActivityClass()));
                    break;
                case PHOTOREJECTED:
                    jsonEl = GsonParser.getInstance().format(entry.getValue().getParams().get("photo"));
                    Photo photo = GsonParser.getInstance().parse(jsonEl, Photo.class);

                    Intent intent = IntentHelper.getIntentTrigger(context, entry.getKey().getActivityClass());
                    intent.putExtra("com.quarenor.extra.EXTRA_REJECTED_PHOTO", photo);
                    context.startActivity(intent);
                    break;
                case VERIFICATIONREJECTED:
                    Intent verificationRejectedIntent = IntentHelper.getIntentTrigger(context, entry.getKey().getActivityClass());

                    jsonEl = GsonParser.getInstance().format(entry.getValue().getParams().get("photo"));
                    verificationRejectedIntent.putExtra("com.quarenor.extra.EXTRA_REJECTED_PHOTO", (Photo) GsonParser.getInstance().parse(jsonEl, Photo.class));
                    context.startActivity(verificationRejectedIntent);
                    break;

                case UPLOADPHOTOS:
                    int explanation = 1;
                    try {
                        // Only the first character of the id counts, so "2..." gives 2 and sends
                        // the photo list. A missing id (NullPointerException), an empty one
                        // (StringIndexOutOfBoundsException) or a non-digit (NumberFormatException)
                        // all keep the default 1.
                        explanation = Integer.parseInt(entry.getValue().getParams().get("id").toString()
                                .substring(0, 1));
                    } catch (RuntimeException e) {
                        // ignore: a non-numeric, empty or missing id keeps the default 1
                    }
                    switch (explanation) {
                        case 1:
                            context.startActivity(IntentHelper.getIntentTrigger(context, entry.getKey().getActivityClass()));
                            break;
                        case 2:
                            // get photolist.
                            jsonEl = GsonParser.getInstance().format(entry.getValue().getParams().get("photos"));
                            // The anonymous TypeToken keeps the generic type, so Gson builds Photo
                            // elements rather than untyped maps.
                            Type t = new TypeToken<ArrayList<Photo>>() {
                            }.getType();
                            ArrayList<Photo> list = GsonParser.getInstance().parse(jsonEl, t);
                            Intent photoIntent = IntentHelper.getIntentTrigger(context, entry.getKey().getActivityClass());
                            photoIntent.putExtra("com.quarenor.extra.EXTRA_LIST", list);
                            context.startActivity(photoIntent);
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The first entry is whatever the HashMap iterator yields, which follows hashing and not the
     * order events were added. Returns null when the stack is empty.
     */
    private static Map.Entry<EventType, Event> pickFirstFromStack() {
        if (events == null) {
            events = loadEvents();
        }
        if (!events.isEmpty()) {
            final Map.Entry<EventType, Event> entry = events.entrySet().iterator().next();
            events.remove(entry.getKey());
            save(events);
            return entry;
        }
        return null;
    }

    /**
     * Loads the stored stack of events, or an empty one if none is stored.
     */
    private static HashMap<EventType, Event> loadEvents() {
        // A null result means nothing was stored yet, and gives a fresh empty map.
        final Object object = FileStorage.load(TwooApp.getAppContext(), FILENAME);
        if (object == null) {
            return new HashMap<EventType, Event>();
        }
        //noinspection unchecked
        return (HashMap<EventType, Event>) object;
    }

    /**
     * Adds the supplied apiEvents to the event stack.
     */
    public static void addEventsToStack(final Event[] newApiEvents) {
        // A null array throws here, before the stored map is loaded.
        Timber.i("addEventsToStack (" + newApiEvents.length + " events)");
        if (events == null) {
            events = loadEvents();
        }
        for (Event event : newApiEvents) {
            try {
                // valueOf needs the id to match a constant name exactly. An unknown id throws
                // IllegalArgumentException and a null id throws NullPointerException; both are
                // caught, so only that event is skipped.
                EventType enumType = EventType.valueOf(event.getId());
                Timber.i("addEventToStack " + enumType.name());
                events.put(enumType, event);
            } catch (Exception e) {
                Timber.i("Didn't know apiEvents with type (" + event.getId() + ")");
            }
        }
        Timber.d(" Now there are  " + events.size() + " events in the stack.");
        // Saved once per batch, even when every event was skipped.
        save(events);
    }


    /**
     * Save the new stack of events.
     */
    private static void save(final HashMap<EventType, Event> events) {
        FileStorage.save(TwooApp.getAppContext(), FILENAME, events);
    }

}
