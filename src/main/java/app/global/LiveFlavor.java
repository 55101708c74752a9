/*
 * Routes push handling, push payload retrieval and list-section creation to a FlavorApi
 * implementation chosen by reflection when the class loads; each static method forwards its
 * arguments unchanged.
 */
package app.global;

import android.content.Context;

import app.live.accountdecor.model.ListSection;

import com.torrovex.push.common.bean.PushMessage;

import java.util.List;

public class LiveFlavor {
    public static ListSection createSession(Context ctx, int enable) {
        return flavorImpl.createController(ctx, enable);
    }

    public static void sendPush(int ping, PushMessage msg, int num, int idx, String groupId) {
        flavorImpl.handlePush(ping, msg, num, idx, groupId);
    }

    public static List<byte[]> getPushBuffers() {
        return flavorImpl.getPushPayloads();
    }

    public interface FlavorApi {
        void handlePush(int ping, PushMessage msg, int num, int idx, String groupId);

        List<byte[]> getPushPayloads();

        ListSection createController(Context ctx, int enable);
    }

    public static FlavorApi flavorImpl;

    static {
        try {
            // The named class needs a public no-argument constructor. On any failure, including a
            // wrong type, the exception is printed, flavorImpl stays null, and the forwarders then
            // throw NullPointerException.
            flavorImpl = (FlavorApi) Class.forName("com.app.live.CalvaTraAppFlavorImpl").newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
