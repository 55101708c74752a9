/*
 * Sends commands to the realtime service as start intents that each carry one boolean extra, and
 * keeps a per-user connection URI in preferences. Connect and reconnect rebuild the stored URI
 * before the intent goes out, so the service reads the current value when it handles the command.
 * Saving server details writes the new server fields and then rebuilds the URI from them.
 */
package com.quarenor.system.loppy;

import android.content.Context;
import android.content.Intent;

import com.quarenor.model.data.LoppyServerDetails;
import com.quarenor.system.loppy.service.RealtimeService;
import com.quarenor.system.state.State;
import com.quarenor.system.storage.preference.Preference;

public class LoppyHelper {

    /**
     * The service does not check this extra, so this call only makes sure the service is created.
     */
    public static void startLoppy(Context ctx) {
        Intent i = new Intent(Intent.ACTION_SYNC, null, ctx, RealtimeService.class);
        i.putExtra("com.quarenor.extra.LOPPY_EXTRA_START", true);
        ctx.startService(i);
    }

    public static void saveDetailsForLoppy(Context ctx, State state, LoppyServerDetails details) {
        buildUri(ctx, state, details);
    }

    public static void connectLoppy(Context ctx, State state) {
        Intent i = new Intent(Intent.ACTION_SYNC, null, ctx, RealtimeService.class);
        i.putExtra("com.quarenor.extra.LOPPY_EXTRA_CONNECT_CLIENT", true);
        // The URI is rebuilt before startService, so the stored value is current when the service
        // handles the connect command.
        buildUri(ctx, state, null);
        ctx.startService(i);
    }

    public static void reconnectLoppy(Context ctx, State state) {
        Intent i = new Intent(Intent.ACTION_SYNC, null, ctx, RealtimeService.class);
        i.putExtra("com.quarenor.extra.LOPPY_EXTRA_RECONNECT_CLIENT", true);
        buildUri(ctx, state, null);
        ctx.startService(i);
    }

    public static void disconnectLoppy(Context ctx) {
        Intent i = new Intent(Intent.ACTION_SYNC, null, ctx, RealtimeService.class);
        i.putExtra("com.quarenor.extra.LOPPY_EXTRA_DISCONNECT_CLIENT", true);
        ctx.startService(i);
    }

    /**
     * Does nothing unless state is non-null and logged in. With a null details argument the values
     * already stored are reused. Example: base B, last message 12, chat sequence 40, event
     * sequence 7 gives B + "&chat=12%7C40&event=7", where %7C is a URL-encoded "|". Missing ids
     * default to "0".
     */
    private static void buildUri(Context ctx, State state, LoppyServerDetails details) {
        if (state != null && state.isLoggedIn()) {
            Preference mUserPreference = new Preference(ctx, state.getCurrentUser().getUserid());
            String uri = "No URI Set";
            if(details != null){
                mUserPreference.put("com.stepout.pref.LOPPY_BASE_URI", details.getServer());
                mUserPreference.put("com.stepout.pref.LOPPY_LASTMESSAGEID", details.getLastmessageid());
                mUserPreference.put("com.stepout.pref.LOPPY_CURRENTCHATSEQUENCEID", details.getChatsequenceid());
                mUserPreference.put("com.stepout.pref.LOPPY_CURRENTEVENTSEQUENCEID", details.getEventsequenceid());
            }
            String baseUri = mUserPreference.get("com.stepout.pref.LOPPY_BASE_URI", "");
            // An empty base leaves the placeholder text, and that text is written below.
            if (!baseUri.equals("")) {
                StringBuilder uriBuilder = new StringBuilder();
                uriBuilder.append(baseUri);
                uriBuilder.append("&chat=");
                uriBuilder.append(mUserPreference.get("com.stepout.pref.LOPPY_LASTMESSAGEID", "0"));
                uriBuilder.append("%7C");
                uriBuilder.append(mUserPreference.get("com.stepout.pref.LOPPY_CURRENTCHATSEQUENCEID", "0"));
                uriBuilder.append("&");
                uriBuilder.append("event");
                uriBuilder.append("=");
                uriBuilder.append(mUserPreference.get("com.stepout.pref.LOPPY_CURRENTEVENTSEQUENCEID", "0"));
                uri = uriBuilder.toString();
            }
            // This key is always overwritten, so an empty base replaces any older URI with the
            // placeholder.
            mUserPreference.put("com.stepout.pref.URI", uri);
        }
    }

}
