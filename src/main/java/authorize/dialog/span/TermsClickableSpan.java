package authorize.dialog.span;

import android.text.style.ClickableSpan;
import android.view.View;

import com.app.authorize.AboutWebViewActivity;
import com.app.authorize.AuthorizeDialog;

/** The terms part of the authorize dialog's text: opens the terms page. */
public class TermsClickableSpan extends ClickableSpan {
    public final AuthorizeDialog dialog;

    public TermsClickableSpan(AuthorizeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View widget) {
        AboutWebViewActivity.launch(AuthorizeDialog.getContext(dialog), AboutWebViewActivity.TYPE_TERMS);
    }
}
