/*
 * Binds the suggestion text view inside a suggestion view and releases it on unbind.
 */
package com.quarenor.jobautocompleter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarenor.R;

public class JobSuggestionView_ViewBinding implements Unbinder {
  private JobSuggestionView target;

  @UiThread
  public JobSuggestionView_ViewBinding(JobSuggestionView target) {
    // The view is its own source, so the text view is searched for within the view itself.
    this(target, target);
  }

  @UiThread
  public JobSuggestionView_ViewBinding(JobSuggestionView target, View source) {
    this.target = target;

    target.itemSuggestionText =
        Utils.findRequiredViewAsType(source, R.id.item_suggestion_text, "field 'itemSuggestionText'",
            TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JobSuggestionView target = this.target;
    // Unbinding twice throws because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemSuggestionText = null;
  }
}
