package com.quarenor.locationautocompleter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.fragment.app.Fragment;

/**
 * Builder of LocationAutoCompleterActivity intents (the intent builder's generated form; the
 * screen takes no extras).
 */
final public class LocationAutoCompleterActivityIntent {

  private Intent intent = new Intent();

    public LocationAutoCompleterActivityIntent() {
    }

    public void launch(Context context) {
        this.intent.setClass(context, LocationAutoCompleterActivity.class);
        context.startActivity(this.intent);
    }

    public void launchForResult(Activity activity, int requestCode) {
        this.intent.setClass(activity, LocationAutoCompleterActivity.class);
        this.intent.putExtra("requestcode", requestCode);
        activity.startActivityForResult(this.intent, requestCode);
    }

    public void launchForResult(Fragment fragment, int requestCode) {
        this.intent.setClass(fragment.getActivity(), LocationAutoCompleterActivity.class);
        this.intent.putExtra("requestcode", requestCode);
        fragment.startActivityForResult(this.intent, requestCode);
    }

    public static void inject(LocationAutoCompleterActivity component) {
    }
}
