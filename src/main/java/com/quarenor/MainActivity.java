package com.quarenor;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.quarenor.utils.ReactStorage;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The launcher: one React screen, laid out by TwooReactActivityDelegate (activity_main). A push's
 * notification opens it with the push's parameters as extras; they are kept for
 * IntentModule.getLastRemoteMessage.
 */
public class MainActivity extends ReactActivity {

    @Override
    protected String getMainComponentName() {
        return "Twoo";
    }

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        return new TwooReactActivityDelegate(this, getMainComponentName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        storeCallingParams(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        storeCallingParams(intent);
    }

    private void storeCallingParams(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            Map<String, Object> params = new HashMap<>();
            for (String key : extras.keySet()) {
                params.put(key, extras.get(key));
            }
            ReactStorage.saveLastRemoteMessage(this, new JSONObject(params));
        }
    }
}
