package com.quarenor.reactmodules;

import android.app.Activity;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.quarenor.utils.ExternalInviteSender;

/**
 * Sends an invite through the channel JS picked from the share sheet's "tools"
 * (ExternalInviteSender.getInstalledInviteTypes: MAIL, SMS, WHATSAPP, FACEBOOK, ...).
 */
public class InviteModule extends BaseModule {
    public static final String NAME = "InviteModule";

    public InviteModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Resolves true once the channel's app is started; rejects when there is no activity or the
     * channel's app is missing. Any other type goes to the system chooser.
     */
    @ReactMethod
    public void sendInvite(String type, String message, String subject, String image, String link,
                           final Promise promise) {
        final Activity activity = getCurrentActivity();
        if (activity == null) {
            promise.reject(new Exception("No current activity"));
            return;
        }
        final boolean[] rejected = {false};
        final ReactCallback callback = e -> {
            rejected[0] = true;
            promise.reject(e);
        };
        final int requestCode = ExternalInviteSender.ACTION_SEND;
        switch (type == null ? "" : type) {
            case "MAIL":
                ExternalInviteSender.sendEmail(activity, message, subject, requestCode, callback);
                break;
            case "SMS":
                ExternalInviteSender.sendMessage(activity, message, requestCode, callback);
                break;
            case "WHATSAPP":
                ExternalInviteSender.sendWhatsApp(activity, message, requestCode, callback);
                break;
            case "SNAPCHAT":
                ExternalInviteSender.sendSnapChat(activity, message, requestCode, callback);
                break;
            default:
                ExternalInviteSender.sendOther(activity, message, image, link, requestCode, callback);
                break;
        }
        if (!rejected[0]) {
            promise.resolve(true);
        }
    }
}
