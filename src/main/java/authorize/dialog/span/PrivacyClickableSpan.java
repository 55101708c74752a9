package authorize.dialog.span;

import android.text.style.ClickableSpan;
import android.view.View;

import com.app.authorize.AboutWebViewActivity;
import com.app.authorize.AuthorizeDialog;

/** The privacy part of the authorize dialog's text: opens the privacy page. */
public class PrivacyClickableSpan extends ClickableSpan {
    public final AuthorizeDialog dialog;

    public PrivacyClickableSpan(AuthorizeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View widget) {
        AboutWebViewActivity.launch(AuthorizeDialog.getContext(dialog), AboutWebViewActivity.TYPE_PRIVACY);
    }
}
