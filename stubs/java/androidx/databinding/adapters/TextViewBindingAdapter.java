// Stand-in for the data-binding adapters library (not served): android:text set from a binding,
// left alone when the text is unchanged (so the cursor and spans stay).
package androidx.databinding.adapters;

import android.text.TextUtils;
import android.widget.TextView;

public class TextViewBindingAdapter {

  public static void setText(TextView view, CharSequence text) {
    if (!TextUtils.equals(view.getText(), text)) {
      view.setText(text);
    }
  }
}
