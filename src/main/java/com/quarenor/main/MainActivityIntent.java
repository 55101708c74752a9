/*
 * Builds and launches intents for MainActivity through chained setters, and copies the route and
 * pushNotificationType extras back into the activity's fields. Each builder wraps one Intent, so a
 * builder reused after build or launch keeps its earlier extras and flags.
 */
package com.quarenor.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

final public class MainActivityIntent {

  private Intent intent = new Intent();

    public MainActivityIntent action(String action){
        this.intent.setAction(action);
        return this;
    }

    public MainActivityIntent data(Uri data){
        this.intent.setData(data);
        return this;
    }

    public MainActivityIntent type(String type){
        this.intent.setType(type);
        return this;
    }

    /**
     * Adds a single flag by passing it to the varargs form.
     */
    public MainActivityIntent flag(int flags){
        return flags(flags);
    }

    /**
     * Flags are ORed in with addFlags, so existing ones stay; for example, flags(A, B) sets both A
     * and B.
     */
    public MainActivityIntent flags(int ... flags){
      for(int flag: flags){
        this.intent.addFlags(flag);
      }
        return this;
    }

    public MainActivityIntent route(String route){
        this.intent.putExtra("route", route);
        return this;
    }

    public MainActivityIntent pushNotificationType(String pushNotificationType){
        this.intent.putExtra("pushNotificationType", pushNotificationType);
        return this;
    }

    public MainActivityIntent putExtra(String key, boolean value){
        this.intent.putExtra(key, value);
        return this;
    }

    public MainActivityIntent putExtra(String key, byte value){
        this.intent.putExtra(key, value);
        return this;
    }

    public MainActivityIntent putExtra(String key, char value){
        this.intent.putExtra(key, value);
        return this;
    }

    public MainActivityIntent putExtra(String key, double value){
        this.intent.putExtra(key, value);
        return this;
    }

    public MainActivityIntent putExtra(String key, float value){
        this.intent.putExtra(key, value);
        return this;
    }

    public MainActivityIntent putExtra(String key, int value){
        this.intent.putExtra(key, value);
        return this;
    }

    public MainActivityIntent putExtra(String key, long value){
        this.intent.putExtra(key, value);
        return this;
    }

    public MainActivityIntent putExtra(String key, short value){
        this.intent.putExtra(key, value);
        return this;
    }

    public Bundle getExtras(){
      return this.intent.getExtras();
    }

    /**
     * The target class is set only here because it needs a Context. The Intent the builder holds
     * is returned, not a copy.
     */
    public Intent build(Context context){
        this.intent.setClass(context, MainActivity.class);
        return this.intent;
    }

    public void launch(Context context){
        this.intent.setClass(context, MainActivity.class);
        context.startActivity(this.intent);
    }

    /**
     * Also stores the request code as the requestcode extra before starting for a result.
     */
    public void launchForResult(Activity activity, int requestCode){
        this.intent.setClass(activity, MainActivity.class);
        this.intent.putExtra("requestcode", requestCode);
        activity.startActivityForResult(this.intent, requestCode);
    }

    public void launchForResult(Fragment fragment, int requestCode){
        // Uses the fragment's activity as the context for the target class.
        this.intent.setClass(fragment.getActivity(), MainActivity.class);
        this.intent.putExtra("requestcode", requestCode);
        fragment.startActivityForResult(this.intent, requestCode);
    }

    /**
     * Both short forms pass defaults as false, so absent extras leave the fields unchanged.
     */
    public static void inject(MainActivity component) {
        MainActivityIntent.inject(component.getIntent(), component, false);
    }

    public static void inject(Intent intent, MainActivity component) {
        MainActivityIntent.inject(intent, component, false);
    }

    /**
     * With no extras bundle nothing is touched, whatever defaults says. With defaults true, a
     * missing key resets its field to null. A present key is cast to String, so a value of another
     * type throws ClassCastException.
     */
    public static void inject(Intent intent, MainActivity component, boolean defaults) {

        Bundle extras = intent.getExtras();

        if (extras != null) {


            if(extras.containsKey("route")){
                component.route = (String) extras.get("route");
            }else if (defaults){
                component.route = null;
            }

            if(extras.containsKey("pushNotificationType")){
                component.pushNotificationType = (String) extras.get("pushNotificationType");
            }else if (defaults){
                component.pushNotificationType = null;
            }

        }

    }

}
