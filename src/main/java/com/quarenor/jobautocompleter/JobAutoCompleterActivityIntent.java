package com.quarenor.jobautocompleter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

/**
 * Builder of JobAutoCompleterActivity intents (the intent builder's generated form for its @Extra
 * field). The extra key is the field name that inject reads.
 */
final public class JobAutoCompleterActivityIntent {

  private Intent intent = new Intent();

    public JobAutoCompleterActivityIntent(boolean isMale) {
        this.intent.putExtra("isMale", isMale);
    }

    public void launch(Context context) {
        this.intent.setClass(context, JobAutoCompleterActivity.class);
        context.startActivity(this.intent);
    }

    public void launchForResult(Activity activity, int requestCode) {
        this.intent.setClass(activity, JobAutoCompleterActivity.class);
        this.intent.putExtra("requestcode", requestCode);
        activity.startActivityForResult(this.intent, requestCode);
    }

    public void launchForResult(Fragment fragment, int requestCode) {
        this.intent.setClass(fragment.getActivity(), JobAutoCompleterActivity.class);
        this.intent.putExtra("requestcode", requestCode);
        fragment.startActivityForResult(this.intent, requestCode);
    }

    public static void inject(JobAutoCompleterActivity component) {
        Bundle extras = component.getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("isMale")) {
                component.isMale = extras.getBoolean("isMale");
            }
        }
    }
}
